/*
 * Holds the localized text for the report and exception messages of the fluent API checkers as
 * public static strings. The static block passes this class and its name to
 * I18N.initializeMessages, which fills the fields. Callers such as ClassAPICheckerBuilder then
 * pass these strings to I18N.bind, together with arguments like the class name.
 */
package es.ucm.fdi.testapi.fluent;

import es.ucm.fdi.utils.i18n.CommonMessages;
import es.ucm.fdi.utils.i18n.I18N;

/**
 * Package-private, so only the checker builders in this package read these strings.
 */
class Messages extends CommonMessages {
	public static String builder_method_must_be_only_invoked_once;
	public static String some_class_tests_failed;
	public static String some_class_generate_warnings;
	public static String some_interface_tests_failed;
	public static String some_method_tests_failed;
	public static String class_not_found;
	public static String method_already_defined;
	public static String constructor_already_defined;
	public static String interfaces_cannot_have_constructors;
	public static String interfaces_cannot_implements;
	public static String interfaces_cannot_be_abstract;
	public static String type_must_be_a_class;
	public static String class_must_be_abstract;
	public static String unexpected_error;
	public static String class_must_have_visibility;
	public static String method_not_found;
	public static String type_not_found;
	public static String method_must_be_abstract;
	public static String method_must_be_static;
	public static String method_must_be_synchronized;
	public static String method_must_have_visibility;
	public static String class_not_extends;
	public static String class_not_implements;
	public static String check_can_not_continue;
	public static String method_return_type_expected;
	public static String enums_cannot_be_abstract;
	public static String type_must_be_an_interface;
	public static String enum_constant_not_found;
	public static String unexpected_enum_constant;
	public static String argument_must_have_at_least;
	public static String constructors_does_not_have_return_type;
	public static String method_exception_not_expected;
	public static String method_exception_must_be_thrown;
	public static String some_method_tests_generate_warnings;
	public static String deprecated_method;

	static {
		// Java runs this initializer on the first read of any field, so callers see the values set
		// here rather than the initial null.
		I18N.initializeMessages (Messages.class.getName(),
				Messages.class);
	}
}
