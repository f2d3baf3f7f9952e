package es.ucm.fdi.testapi.fluent;

import es.ucm.fdi.utils.i18n.I18N;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Expectation for an enum. The constants given to enums() must match the enum's constants exactly,
 * in both directions.
 */
public class EnumAPICheckerBuilder extends ClassAPICheckerBuilder implements Serializable {

	private static final long serialVersionUID = 1L;

	// /////////////////////////////////////
	// CONSTRUCTOR'S AND FIELD'S ALL TYPES
	// /////////////////////////////////////

	private Set<String> values;

	// /////////////////////////////////////
	// CONSTRUCTOR
	// /////////////////////////////////////

	/**
	 * Builder constructor.
	 * 
	 * @param enumName
	 *            the fully qualified enum name.
	 */
	public EnumAPICheckerBuilder(final String enumName) {
		super (enumName);
		this.values = new HashSet<String>();
	}

	// /////////////////////////////////////
	// BUILDER METHODS
	// /////////////////////////////////////

	/**
	 * {@inheritDoc}
	 * <p>
	 * This operation ends throwing an {@link UnsupportedOperationException}
	 * since enums can not be abstract.
	 */
	@Override
	public EnumAPICheckerBuilder isAbstract() {
		// Always throws, whatever the builder state.
		throw new UnsupportedOperationException (
				Messages.enums_cannot_be_abstract);
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Returns a subtype builder to chain builder like operations.
	 */
	@Override
	public EnumAPICheckerBuilder visibility(final VisibilityEnum visibility) {
		return (EnumAPICheckerBuilder) super.visibility (visibility);
	}

	/**
	 * Builder method that adds a new expected constructor to the class.
	 * 
	 * @param constructorBuilder
	 *            the expected constructor.
	 * @return this builder.
	 */
	@Override
	public EnumAPICheckerBuilder hasConstructor(
			final ConstructorAPICheckerBuilder constructorBuilder) {
		return (EnumAPICheckerBuilder) super.hasConstructor (constructorBuilder);
	}

	/**
	 * Builder method that adds a new expected method to the class.
	 * 
	 * @param methodBuilder
	 *            the expected method.
	 * @return this builder.
	 */
	@Override
	public EnumAPICheckerBuilder hasMethod(
		    final MethodAPICheckerBuilder methodBuilder) {
		return (EnumAPICheckerBuilder) super.hasMethod (methodBuilder);
	}

	/**
	 * Builder method that adds a list of enum constants to the current enum
	 * builder.
	 * 
	 * @param enums
	 *            the enum constants.
	 * @return this builder.
	 */
	public EnumAPICheckerBuilder enums(final String... enums) {
		if (enums == null) {
			throw new NullPointerException(
					I18N.bind(Messages.argument_must_not_be_null, "enums")); //$NON-NLS-1$
		}

		// Calls add to earlier ones, and duplicate names collapse into one entry.
		for (String e : enums) {
			this.values.add (e);
		}

		return this;
	}

	// /////////////////////////////////////
	// HELPERS TO IMPLEMENT VALIDATORS
	// /////////////////////////////////////

        @Override
	protected void doCheckType(final Class<?> clazz, List<String> errors) {
		// Requires Class.isEnum. A non-enum type gets an error here, but the check goes on.
		if (!clazz.isEnum()) {
			errors.add(I18N.bind(Messages.type_must_be_an_interface, this
					.getClassName()));
		}
	}

        @Override
	protected void doCheck(List<String> errors, List<String> warnings) {
		// The shared checks run first. If the class cannot be loaded, an exception leaves before
		// any constants are read.
		super.doCheck (errors, warnings);

		// Check that all the declared constants exist in the enum.
		Class<?> clazz = getClassUnderTest();
		Object[] constants = clazz.getEnumConstants();

		// A type that is not an enum has no constants; doCheckType has already reported it.
		if (constants == null) {
			return;
		}

		// Check each defined constant against the declared ones.
		for (String enumName : this.values) {
			// Each declared name must equal the name() of some constant, found by a linear search.
			boolean found = false;
			int i = 0;
			while (!found && (i < constants.length)) {
				String enumConstantName = ((Enum) constants[i]).name();
				found = enumName.equals (enumConstantName);
				i++;
			}
			if (!found) {
				errors.add (I18N.bind (Messages.enum_constant_not_found, enumName));
			}
		}

		// Check that each enum constant has a definition.
		boolean found = true;
		// The search stops at the first undeclared constant, in declaration order. With extra
		// constants X and Y, only X is reported.
		int i = 0;
		String enumConstantName = null;
		while (found && (i < constants.length)) {
			enumConstantName = ((Enum) constants[i]).name();
			found = this.values.contains (enumConstantName);
			i++;
		}
		// found starts true, so an enum with no constants adds no error here.
		if (!found) {
			errors.add (I18N.bind (Messages.unexpected_enum_constant, enumConstantName));
		}
	}
}
