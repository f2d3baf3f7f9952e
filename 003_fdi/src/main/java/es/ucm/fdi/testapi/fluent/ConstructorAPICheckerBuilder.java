/*
 * Describes an expected constructor of the class under test by reusing the method-checking logic
 * of its parent builder, so the same params, throwz and visibility rules apply. A class builder
 * attaches it through ClassAPICheckerBuilder.hasConstructor, which sets the parent class that
 * getMethodName reads. ClassAPICheckerBuilder.doCheck later calls check with the loaded class.
 * Candidates come only from the class's own declared constructors, and the return type check is
 * skipped.
 */
package es.ucm.fdi.testapi.fluent;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ConstructorAPICheckerBuilder extends MethodAPICheckerBuilder implements Serializable {

	/**
	 * Generated serial version uid.
	 */
	private static final long serialVersionUID = 1L;

	// /////////////////////////////////////
	// CONSTRUCTOR
	// /////////////////////////////////////

	/**
	 * Builder constructor.
	 */
	public ConstructorAPICheckerBuilder() {
		// The JVM names every constructor "<init>"; this is passed to the parent builder as the
		// expected name.
		super ("<init>");
	}

	// /////////////////////////////////////
	// BUILDER METHODS
	// /////////////////////////////////////

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ConstructorAPICheckerBuilder params(final String... types) {
		// Narrows the return type so that chained calls keep the constructor builder type.
		return (ConstructorAPICheckerBuilder) super.params (types);
	}

	@Override
	public ConstructorAPICheckerBuilder throwz(final String... types) {
		return (ConstructorAPICheckerBuilder) super.throwz (types);
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Returns a specific builder type for chaining methods.
	 */
	@Override
	public ConstructorAPICheckerBuilder visibility(final VisibilityEnum visibility) {
		return (ConstructorAPICheckerBuilder) super.visibility (visibility);
	}

	// /////////////////////////////////////
	// HELPERS TO IMPLEMENT VALIDATORS
	// /////////////////////////////////////

	@Override
	protected void doReturnTypeCheck(MethodOrConstructor method,
			List<String> errors) {
		// Does nothing since a constructor does not have return type.
	}

	@Override
	protected String getMethodName() {
		// Reports the parent class's fully qualified name as the name, so this builder must be
		// attached with hasConstructor before this is called.
		return getParentClass().getClassName();
	}

	@Override
        protected List<MethodOrConstructor> getMethodsOrConstructors(
                    final Class<?> clazz) {
		// getDeclaredConstructors returns every constructor the class itself declares, whatever
		// its visibility, and none from superclasses, since constructors are not inherited.
		Constructor[] constructors = clazz.getDeclaredConstructors();
		List<MethodOrConstructor> result = new LinkedList<MethodOrConstructor>();
		for (Constructor<?> c : constructors) {
			result.add (new MethodOrConstructor(c));
		}
		return result;
	}

	@Override
        protected void calculatePackageMethods (
                    final Class<?> clazz,
                    final Set<MethodOrConstructor> methods) {
		calculatePackageMethodsBase (clazz, methods);
	}

	@Override
        protected void calculatePublicOrProtectedMethods (
                    final Class<?> clazz,
                    final Set<MethodOrConstructor> methods) {
		// An unset visibility counts as PUBLIC, matching the class default in
		// ClassAPICheckerBuilder.doCheck; PACKAGE and PRIVATE reach the default branch and add
		// nothing here.
		VisibilityEnum v = getVisibility();
		if (v == null) {
			v = VisibilityEnum.PUBLIC;
		}
		switch (v) {
		case PUBLIC:
			for (MethodOrConstructor m : getMethodsOrConstructors (clazz)) {
				int mod = m.getModifiers();
				if (Modifier.isPublic (mod)) {
					// Skips a constructor that methods already holds, so it is not added twice.
					if (!methods.contains (m)) {
						methods.add (m);
					}
				}
			}
			break;
		case PROTECTED:
			for (MethodOrConstructor m : getMethodsOrConstructors (clazz)) {
				int mod = m.getModifiers();
				if (Modifier.isProtected (mod)) {
					if (!methods.contains (m)) {
						methods.add (m);
					}
				}
			}
			break;
		default:
			break;
		}
	}
}
