package es.ucm.fdi.testapi.fluent;

import es.ucm.fdi.utils.i18n.I18N;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * Expectation for an interface. Constructors, implemented interfaces and an abstract flag are all
 * rejected as meaningless for this kind.
 */
public class InterfaceAPICheckerBuilder extends ClassAPICheckerBuilder implements Serializable {

	private static final long serialVersionUID = 1L;

	// /////////////////////////////////////
	// CONSTRUCTOR'S AND FIELD'S ALL TYPES
	// /////////////////////////////////////

	private List<String> extendedInterfaces;

	// /////////////////////////////////////
	// CONSTRUCTOR
	// /////////////////////////////////////

	/**
	 * Builder constructor.
	 * 
	 * @param interfaceName
	 *            the fully qualified interface name.
	 */
	public InterfaceAPICheckerBuilder(final String interfaceName) {
		super (interfaceName);
		// A list keeps insertion order and allows duplicates.
		this.extendedInterfaces = new LinkedList<String>();
	}

	// /////////////////////////////////////
	// BUILDER METHODS
	// /////////////////////////////////////

	/**
	 * {@inheritDoc}
	 * <p>
	 * This operation ends throwing an {@link UnsupportedOperationException}
	 * since interfaces can not have constructors.
	 */
	@Override
	public ClassAPICheckerBuilder hasConstructor(
			final ConstructorAPICheckerBuilder constructorBuilder) {
		// Throws before looking at the argument, so even null gets UnsupportedOperationException.
		throw new UnsupportedOperationException (
				Messages.interfaces_cannot_have_constructors);
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * This operation ends throwing an {@link UnsupportedOperationException}
	 * since interfaces can not implements other interfaces.
	 */
	@Override
	public ClassAPICheckerBuilder implementz(final String... classNames) {
		throw new UnsupportedOperationException (
				Messages.interfaces_cannot_implements);
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * This operation ends throwing an {@link UnsupportedOperationException}
	 * since interfaces can not be abstract.
	 */
	@Override
	public ClassAPICheckerBuilder isAbstract() {
		throw new UnsupportedOperationException (
				Messages.interfaces_cannot_be_abstract);
	}

	/**
	 * Builder method that adds a fully qualified interface name in the extended
	 * interfaces list.
	 * <p>
	 * A qualified name of the extended interface in object.<br>
	 * That interface name <code>className</code> is appended to the interfaces
	 * list in this Interface API Builder.
	 * 
	 * @param className
	 *            the qualified name of the extended interface.
	 * @return this builder.
	 */
	@Override
	public InterfaceAPICheckerBuilder extendz(final String className) {
		// Unlike the inherited version, this can be called any number of times. The superclass
		// field stays unset, so doCheck skips its superclass comparison.
		if (className == null) {
			throw new NullPointerException(
					I18N.bind(Messages.argument_must_not_be_null, "className")); //$NON-NLS-1$
		}

		this.extendedInterfaces.add (className);

		return this;
	}

	/**
	 * Builder method that adds a list of fully qualified interface names in the
	 * extended interfaces list.
	 * <p>
	 * An array of qualified names of the extended interface in object.<br>
	 * That interface names <code>classNames</code> are appended to the
	 * interfaces list in this Interface API Builder.
	 * 
	 * @param classNames
	 *            an array of the qualified names of the extended interface
	 * @return this builder.
	 */
	public InterfaceAPICheckerBuilder extendz(final String... classNames) {
		// The names are appended in the order given, after any added earlier.
		if (classNames == null) {
			throw new NullPointerException(
					I18N.bind(Messages.argument_must_not_be_null,
							"classNames")); //$NON-NLS-1$
		}

		for (String className : classNames) {
			this.extendedInterfaces.add (className);
		}

		return this;
	}

	// /////////////////////////////////////
	// HELPERS TO IMPLEMENT VALIDATORS
	// /////////////////////////////////////

	@Override
	protected String createErrorHeader(final String fqcn) {
		// Only the error header changes; warnings keep the class header.
		return I18N.bind(Messages.some_interface_tests_failed, fqcn);
	}

        @Override
	protected void doCheckType(final Class<?> clazz, List<String> errors) {
		// A non-interface type is recorded as an error, and the remaining checks still run.
		if (!clazz.isInterface()) {
			errors.add(I18N.bind(Messages.type_must_be_an_interface, this
					.getClassName()));
		}
		List<String> actualInterfaces = new LinkedList<String>();
		for (Class<?> itf : clazz.getInterfaces()) {
			actualInterfaces.add(itf.getName());
		}
		for (String expected : this.extendedInterfaces) {
			if (!actualInterfaces.contains(expected)) {
				errors.add(I18N.bind(Messages.class_not_extends, expected));
			}
		}
	}
}
