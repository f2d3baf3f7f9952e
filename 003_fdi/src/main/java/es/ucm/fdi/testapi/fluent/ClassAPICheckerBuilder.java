package es.ucm.fdi.testapi.fluent;

import es.ucm.fdi.utils.i18n.I18N;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import junit.framework.Assert;

/**
 * Fluent description of the API a class is expected to have. check() loads the class by name and
 * fails a JUnit assertion that lists every error found. Equality and hash code depend only on the
 * class name.
 */
public class ClassAPICheckerBuilder implements Serializable {

	private static final long serialVersionUID = 1L;

	// /////////////////////////////////////
	// CONSTRUCTOR'S AND FIELD'S ALL TYPES
	// /////////////////////////////////////

	/**
	 * Fully qualified class name that should match the class under test.
	 */
	private String fqcn;

	/**
	 * Cached class under test.
	 */
	private Class<?> clazz;

	/**
	 * Fully qualified extended class name..
	 */
	private String fqExtendedClassName;

	/**
	 * Set of fully qualified interfaces that should match some of the
	 * interfaces declared on the class definition.
	 */
	private Set<String> fqImplementedInterfaces;

	/**
	 * Flag that indicates if the class under test should be abstract or not.
	 */
	private Boolean isAbstract;

	/**
	 * Expected visibility.
	 */
	private VisibilityEnum visibility;

	/**
	 * Set of constructors builders.
	 */
	private Set<ConstructorAPICheckerBuilder> constructorBuilders;

	/**
	 * Set of methods builders.
	 */
	private Set<MethodAPICheckerBuilder> methodsBuilders;

	// /////////////////////////////////////
	// CONSTRUCTOR
	// /////////////////////////////////////

	/**
	 * Builder constructor.
	 * 
	 * @param className
	 *            fully qualified class name.
	 */
	public ClassAPICheckerBuilder(final String className) {
		super ();

		// The name is rejected up front because check, the report headers and toString all read
		// it.
		if (className == null) {
			throw new NullPointerException(
					I18N.bind(Messages.argument_must_not_be_null, "className")); //$NON-NLS-1$
		}

		this.fqcn = className;

		// Expected constructors, methods and interfaces start empty. Builders added to these hash
		// sets are compared through their own equals and hashCode, which is how a duplicate is
		// detected.
		this.constructorBuilders = new HashSet<ConstructorAPICheckerBuilder>();
		this.methodsBuilders = new HashSet<MethodAPICheckerBuilder>();
		this.fqImplementedInterfaces = new HashSet<String>();
	}

	// /////////////////////////////////////
	// BUILDER METHODS
	// /////////////////////////////////////

	/**
	 * Builder method that sets the fully qualified extended class name.
	 * 
	 * @param className
	 *            the fully qualified extended class name.
	 * @return this builder.
	 */
	public ClassAPICheckerBuilder extendz(final String className) {
		if (className == null) {
			throw new NullPointerException(
					I18N.bind(Messages.argument_must_not_be_null, "className")); //$NON-NLS-1$
		}
		// A second call throws IllegalStateException, even when it passes the same name.
		if (this.fqExtendedClassName == null) {
			this.fqExtendedClassName = className;
		} else {
			throw new IllegalStateException(
					I18N.bind(Messages.builder_method_must_be_only_invoked_once,
							"extendz")); //$NON-NLS-1$
		}
		return this;
	}

	/**
	 * Builder method that adds a set of fully qualified implemented interface
	 * names.
	 * 
	 * @param classNames
	 *            set of fully qualified implemented interface names.
	 * @return this builder.
	 */
	public ClassAPICheckerBuilder implementz(final String... classNames) {
		if (classNames == null) {
			throw new NullPointerException(
					I18N.bind(Messages.argument_must_not_be_null,
							"classNames")); //$NON-NLS-1$
		}

		// Calls add to earlier ones rather than replacing them, and duplicate names collapse into
		// one entry.
		for (String className : classNames) {
			this.fqImplementedInterfaces.add(className);
		}

		return this;
	}

	/**
	 * Builder method that marks the current class as abstract.
	 * 
	 * @return this builder.
	 */
	public ClassAPICheckerBuilder isAbstract() {
		// Null means no abstract expectation at all. The flag can be set only once.
		if (this.isAbstract == null) {
			this.isAbstract = Boolean.TRUE;
		} else {
			throw new IllegalStateException(
					I18N.bind(Messages.builder_method_must_be_only_invoked_once,
							"isAbstract")); //$NON-NLS-1$
		}
		return this;
	}

	/**
	 * Builder method that declares the modifier for the current class.
	 * 
	 * @param visibility
	 *            expected visibility.
	 * @return this builder.
	 */
	public ClassAPICheckerBuilder visibility(final VisibilityEnum visibility) {
		if (visibility == null) {
			throw new NullPointerException(
					I18N.bind(Messages.argument_must_not_be_null,
							"visibility")); //$NON-NLS-1$
		}
		// Can be set only once. If it is never set, doCheck expects PUBLIC.
		if (this.visibility == null) {
			this.visibility = visibility;
		} else {
			throw new IllegalStateException(
					I18N.bind(Messages.builder_method_must_be_only_invoked_once,
							"visibility")); //$NON-NLS-1$
		}
		return this;
	}

	/**
	 * Builder method that adds a new expected constructor to the class.
	 * 
	 * @param constructorBuilder
	 *            the expected constructor.
	 * @return this builder.
	 */
	public ClassAPICheckerBuilder hasConstructor(
			final ConstructorAPICheckerBuilder constructorBuilder) {
		if (constructorBuilder == null) {
			throw new NullPointerException(
					I18N.bind(Messages.argument_must_not_be_null,
							"constructorBuilder")); //$NON-NLS-1$
		}

		// The parent is assigned before the duplicate test because a constructor builder takes its
		// name from the parent class (see getMethodName). A rejected builder therefore still
		// refers to this class.
		constructorBuilder.setParentClass(this);

		if (!this.constructorBuilders.contains(constructorBuilder)) {
			this.constructorBuilders.add(constructorBuilder);
		} else {
			throw new IllegalStateException(
					I18N.bind(Messages.constructor_already_defined,
							constructorBuilder.toString()));
		}
		return this;
	}

	/**
	 * Builder method that adds a new expected method to the class.
	 * 
	 * @param methodBuilder
	 *            the expected method.
	 * @return this builder.
	 */
	public ClassAPICheckerBuilder hasMethod(
			final MethodAPICheckerBuilder methodBuilder) {
		if (methodBuilder == null) {
			throw new NullPointerException(
					I18N.bind(Messages.argument_must_not_be_null,
							"methodBuilder")); //$NON-NLS-1$
		}

		// A builder equal to one already added is rejected with IllegalStateException. The parent
		// is set only on a builder that is accepted.
		if (!this.methodsBuilders.contains(methodBuilder)) {
			methodBuilder.setParentClass(this);
			this.methodsBuilders.add(methodBuilder);
		} else {
			throw new IllegalStateException(
					I18N.bind(Messages.method_already_defined,
							methodBuilder.toString()));
		}
		return this;
	}

	// /////////////////////////////////////
	// OPERATIONS
	// /////////////////////////////////////

	/**
	 * Triggers the class validation against the class under test. This
	 * operation fail if there is at least one error in the validation process.
	 */
	public final void check() {
		// A CantContinueValidationException stops doCheck early. The errors found so far are kept,
		// followed by its message and a closing note.
		List<String> errors = new LinkedList<String>();
		List<String> warnings = new LinkedList<String>();
		try {
			doCheck (errors, warnings);
		} catch (CantContinueValidationException ie) {
			errors.add (ie.getMessage());
			errors.add (Messages.check_can_not_continue);
		}

		// Warnings are only printed to standard output and never fail the test. They are numbered
		// from 1 under the header, e.g. "1. first" and "2. second" on separate lines.
		if (!warnings.isEmpty()) {
			StringBuilder buffer = new StringBuilder(createWarningHeader(fqcn));
			int i = 1;
			for (String e : warnings) {
				buffer.append("\n").append(i).append(". ").append(e); //$NON-NLS-1$//$NON-NLS-2$
				i++;
			}
			System.out.println (buffer);
		}

		if (!errors.isEmpty()) {
			StringBuilder buffer = new StringBuilder(createErrorHeader(fqcn));
			int i = 1;
			for (String e : errors) {
				buffer.append("\n").append(i).append(". ").append(e); //$NON-NLS-1$ //$NON-NLS-2$
				i++;
			}

			// All errors go into a single failure message, so one run shows every mismatch, not
			// just the first.
			Assert.fail (buffer.toString());
		}
	}

	// /////////////////////////////////////
	// PROTECTED OPERATIONS
	// /////////////////////////////////////

	/**
	 * Creates and returns the error report header.
	 * 
	 * @param fqcn
	 *            the fully qualified class name.
	 * @return the header.
	 */
	protected String createErrorHeader(final String fqcn) {
		// Overridable hook. InterfaceAPICheckerBuilder replaces this header; the warning header
		// stays the same for every subtype.
		return I18N.bind(Messages.some_class_tests_failed, fqcn);
	}

	/**
	 * Creates and returns the report header.
	 * 
	 * @param fqcn
	 *            the fully qualified class name.
	 * @return the header.
	 */
	protected String createWarningHeader(final String fqcn) {
		return I18N.bind(Messages.some_class_generate_warnings, fqcn);
	}

	// /////////////////////////////////////
	// GETTERS AND SETTERS
	// /////////////////////////////////////

	public String getClassName() {
		return fqcn;
	}

	public Class<?> getClassUnderTest() {
		// The class is loaded once and cached. Class.forName also initializes it, so its static
		// initializers run here. A missing class becomes a CantContinueValidationException, which
		// check reports as an error.
		if (this.clazz == null) {
			try {
				this.clazz = Class.forName(this.fqcn);
			} catch (ClassNotFoundException e) {
				throw new CantContinueValidationException(I18N.bind(Messages.class_not_found,
						this.fqcn), e);
			}
		}

		return this.clazz;
	}

	// /////////////////////////////////////
	// HELPERS TO IMPLEMENT VALIDATORS
	// /////////////////////////////////////

	protected void doCheck(List<String> errors, List<String> warnings) {
		// Throws CantContinueValidationException if the class cannot be loaded, so none of the
		// later checks run.
		Class<?> clazz = getClassUnderTest();

		// Hook for the kind of type. This class rejects interfaces; the enum and interface
		// builders demand their own kind.
		this.doCheckType (clazz, errors);

		int clazzModifiers = clazz.getModifiers();

		// Checking for a valid abstract class.
		if (this.isAbstract != null) {
			// Only a required abstract modifier is checked. A class that is abstract without being
			// declared so here passes.
			if (this.isAbstract.booleanValue()) {
				// If this is an abstract class so modifiers should indicate
				// 'abstract'.
				if (!Modifier.isAbstract(clazzModifiers)) {
					errors.add(I18N.bind(Messages.class_must_be_abstract, fqcn));
				}
			}
		}

		// An unset visibility is treated as PUBLIC.
		VisibilityEnum v = this.visibility;
		if (this.visibility == null) {
			v = VisibilityEnum.PUBLIC;
		}

		// Check that modifiers have the declared visibility.
		switch (v) {
		case PUBLIC:
			if (!Modifier.isPublic(clazzModifiers)) {
				errors.add(I18N.bind(Messages.class_must_have_visibility, fqcn,
						v));
			}
			break;
			case PROTECTED:
			if (!Modifier.isProtected(clazzModifiers)) {
				errors.add(I18N.bind(Messages.class_must_have_visibility, fqcn,
						v));
			}
			break;
		// Package-private means none of the public, protected or private modifiers is present.
		case PACKAGE:
			if (Modifier.isPublic(clazzModifiers)
					|| Modifier.isProtected(clazzModifiers)
					|| Modifier.isPrivate(clazzModifiers)) {
				errors.add(I18N.bind(Messages.class_must_have_visibility, fqcn,
						v));
			}
			break;
		case PRIVATE:
			if (!Modifier.isPrivate(clazzModifiers)) {
				errors.add(I18N.bind(Messages.class_must_have_visibility, fqcn,
						v));
			}
			break;
		default:
			// Reached only if VisibilityEnum has a constant this switch does not handle.
			throw new CantContinueValidationException(Messages.unexpected_error);
		}

		// Checks that the extended class name matches the current superclass.
		if ((this.fqExtendedClassName != null)
				&& ((clazz.getSuperclass() == null)
						|| !this.fqExtendedClassName.equals(clazz.getSuperclass()
								.getName()))) {
			// Only the direct superclass is compared, by exact name. An ancestor higher up the
			// hierarchy does not satisfy the expectation.
			errors.add(I18N.bind(Messages.class_not_extends,
					this.fqExtendedClassName));
		}

		// Every expected interface is looked up on the class and then on each of its superclasses.
		for (String interfaceName : this.fqImplementedInterfaces) {
			this.checkImplementsInferface (clazz, interfaceName, errors, warnings);
		}

		// //////////////////////////
		// CHECKING CONSTRUCTORS //
		// //////////////////////////

		for (ConstructorAPICheckerBuilder constructor : this.constructorBuilders) {
			// Evaluate the constructor to extract errors and warnings.
			List<String> auxErrors = new LinkedList<String>();
			List<String> auxWarnings = new LinkedList<String>();
			// Each constructor gets its own lists, so its findings can be grouped under one
			// heading. The outer lists then receive a single combined entry per constructor.
			constructor.check (clazz, auxErrors, auxWarnings);

			if (!auxErrors.isEmpty()) {
				StringBuilder buffer = new StringBuilder(
						I18N.bind(Messages.some_method_tests_failed, constructor
								.toString()));

				int counter = 1;
				// Nested items use a tab and their own count, e.g. "\n\t1. msg" and then "\n\t2.
				// msg".
				for (String e : auxErrors) {
					buffer.append("\n\t").append(counter).append(". ") //$NON-NLS-1$ //$NON-NLS-2$
							.append(e);
					counter++;
				}

				errors.add(buffer.toString());
			}

			if (!auxWarnings.isEmpty()) {
				StringBuilder buffer = new StringBuilder(
						I18N.bind(Messages.some_method_tests_generate_warnings, constructor
								.toString()));

				int counter = 1;
				for (String e : auxWarnings) {
					buffer.append("\n\t").append(counter).append(". ") //$NON-NLS-1$ //$NON-NLS-2$
							.append(e);
					counter++;
				}

				warnings.add(buffer.toString());
			}
		} // for constructors

		// /////////////////////////
		// CHECKING METHODS //
		// /////////////////////////

		for (MethodAPICheckerBuilder method : this.methodsBuilders) {
			// Evaluate the method to extract errors and warnings.
			List<String> auxErrors = new LinkedList<String>();
			List<String> auxWarnings = new LinkedList<String>();
			// Same grouping as for constructors: one combined error entry and one combined warning
			// entry per method builder.
			method.check (clazz, auxErrors, auxWarnings);

			if (!auxErrors.isEmpty()) {
				StringBuilder buffer = new StringBuilder(
						I18N.bind(Messages.some_method_tests_failed, method
								.toString()));

				int counter = 1;
				for (String e : auxErrors) {
					buffer.append("\n\t").append(counter).append(". ") //$NON-NLS-1$ //$NON-NLS-2$
							.append(e);
					counter++;
				}

				errors.add(buffer.toString());
			}

			if (!auxWarnings.isEmpty()) {
				StringBuilder buffer = new StringBuilder(
						I18N.bind(Messages.some_method_tests_generate_warnings, method
								.toString()));

				int counter = 1;
				for (String e : auxWarnings) {
					buffer.append("\n\t").append(counter).append(". ") //$NON-NLS-1$ //$NON-NLS-2$
							.append(e);
					counter++;
				}

				warnings.add(buffer.toString());
			}
		} // for methods
	}

	/**
	 * Validates that the class under test implements the declared interface.
	 * 
	 * @param clazz
	 *            the {@link Class} under test.
	 * @param interfaceName
	 *            the fully qualified interface name to check.
	 * @param errors
	 *            errors list.
	 * @param warnings
	 *            warnings list.
	 */
	private void checkImplementsInferface(final Class<?> clazz,
			final String interfaceName, final List<String> errors,
			final List<String> warnings) {
		// Missing interfaces are reported as errors and never as warnings.
		boolean found = recursiveCheckImplementsInterface (clazz, interfaceName);

		if (!found) {
			errors.add (I18N.bind (Messages.class_not_implements, interfaceName));
		}
	}

	/**
	 * Iterates and interface tree to check if the class under test implements
	 * the given interface name.
	 * 
	 * @param clazz
	 *            current class on the tree.
	 * @param interfaceName
	 *            the interface name to check.
	 * @return a flag that indicates if the interface is implemented or not.
	 */
	private boolean recursiveCheckImplementsInterface(final Class<?> clazz, final String interfaceName) {
		// Only the interfaces each class declares directly are compared. An interface reached
		// through another interface is not followed.
		boolean found = false;

		int i = 0;
		Class[] implementedInterfaces = clazz.getInterfaces();
		while ((!found) && (i < implementedInterfaces.length)) {
			found = interfaceName.equals(implementedInterfaces[i].getName());
			i++;
		}

		if (!found) {
			Class<?> sclass = clazz.getSuperclass();
			// Recursion stops when getSuperclass returns null, as it does for Object and for
			// interfaces.
			if (sclass != null) {
				found = this.recursiveCheckImplementsInterface (sclass, interfaceName);
			}
		}

		return found;
	}

	/**
	 * Operation that perform an specific verification related with the class
	 * type: class, interface or enum.
	 * 
	 * @param clazz
	 *            the current {@link Class} being validated.
	 * @param errors
	 *            errors list.
	 */
	protected void doCheckType(Class<?> clazz, List<String> errors) {
		// Default type rule: an interface is rejected, while enums and ordinary classes pass.
		if (clazz.isInterface()) {
			errors.add (I18N.bind (Messages.type_must_be_a_class, fqcn));
		}
	}

	// /////////////////////////////////////
	// HASH_CODE AND EQUALS FOR COLLECTIONS
	// /////////////////////////////////////

	@Override
	public int hashCode() {
		// Two builders for the same class name collide in hash sets whatever their other
		// expectations are.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((fqcn == null) ? 0 : fqcn.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ClassAPICheckerBuilder other = (ClassAPICheckerBuilder) obj;
		if (fqcn == null) {
			if (other.fqcn != null)
				return false;
		} else if (!fqcn.equals(other.fqcn))
			return false;
		return true;
	}

	// /////////////////////////////////////
	// TO STRING
	// /////////////////////////////////////

	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();

		// Add the modifiers
		if (visibility != null) {
			buffer.append (visibility.toString()).append (" "); //$NON-NLS-1$
		}

		if ((isAbstract != null) && (isAbstract.booleanValue())) {
			buffer.append ("abstract "); //$NON-NLS-1$
		}

		// The name is split at the last dot, e.g. "a.b.C" gives package "a.b" and name "C". With
		// no dot, no package line is written.
		int idx = fqcn.lastIndexOf ('.');
		String packageName = null;
		String name = fqcn;
		if (idx != -1) {
			packageName = fqcn.substring (0, idx);
			name = fqcn.substring (idx + 1);
		}

		// Add the header: package and class.
		if (packageName != null) {
			buffer.append ("package ").append (packageName).append (";").append ("\n\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		buffer.append ("class ").append (name).append (" "); //$NON-NLS-1$ //$NON-NLS-2$

		// Add the extended class name
		if (fqExtendedClassName != null) {
			buffer.append ("extends ").append (fqExtendedClassName).append (" "); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// Add the implemented interfaces
		if (!fqImplementedInterfaces.isEmpty()) {
			buffer.append ("implements "); //$NON-NLS-1$
			for (String fqcn : fqImplementedInterfaces) {
				buffer.append (fqcn).append (" "); //$NON-NLS-1$
			}
		}
		buffer.append ("{").append ("\n"); //$NON-NLS-1$//$NON-NLS-2$

		// Add the constructors.
		for (ConstructorAPICheckerBuilder constructor : this.constructorBuilders) {
			// Constructors are rendered with the simple class name, not the fully qualified one.
			buffer.append (constructor.toString (name)).append ("\n"); //$NON-NLS-1$
		}

		// Add the methods.
		for (MethodAPICheckerBuilder method : this.methodsBuilders) {
			buffer.append (method).append ("\n"); //$NON-NLS-1$
		}

		buffer.append ("}"); //$NON-NLS-1$

		return buffer.toString();
	}
}
