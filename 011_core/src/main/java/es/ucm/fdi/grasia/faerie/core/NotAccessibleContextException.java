/*
 * Unchecked exception with the four usual constructors: none, message, cause, and message with
 * cause. As a RuntimeException, it need not appear in throws clauses.
 */
package es.ucm.fdi.grasia.faerie.core;

public class NotAccessibleContextException extends RuntimeException {

    private static final long serialVersionUID = 8476537177145858178L;

    public NotAccessibleContextException() {        
    }

    public NotAccessibleContextException(String message) {
        super(message);
    }

    public NotAccessibleContextException(Throwable cause) {
        super(cause);
    }

    public NotAccessibleContextException(String message, Throwable cause) {
        super(message, cause);
    }

}
