package es.ucm.fdi.testapi.fluent;

/**
 * An unchecked exception thrown when a validation process can not continue.
 *
 */
public class CantContinueValidationException extends RuntimeException {

	/**
	 * Generated serial version uid.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor that accepts a descriptive message about the error.
	 * 
	 * @param message
	 *            an error message.
	 */
	public CantContinueValidationException(final String message) {
		// Unchecked, so it can leave doCheck without being declared; ClassAPICheckerBuilder.check
		// catches it and reports its message as an error.
		super (message);
	}

	/**
	 * Constructor that accept a descriptive message about the error and a
	 * cause.
	 * 
	 * @param message
	 *            an error message.
	 * @param cause
	 *            the cause.
	 */
	public CantContinueValidationException(final String message,
			final Throwable cause) {
		super (message, cause);
	}
}
