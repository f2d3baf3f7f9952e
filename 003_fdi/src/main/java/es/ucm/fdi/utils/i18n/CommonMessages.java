/*
 * Holds common message strings in public static fields, which are handed with this class's name to
 * I18N when the class loads.
 */
package es.ucm.fdi.utils.i18n;

/**
 * Mensajes de uso común en cualquier programa
 * 
 */
public class CommonMessages {

	public static String argument_must_not_be_null;
	public static String argument_has_invalid_value;
	public static String argument_has_invalid_type;
	public static String argument_must_be;
	public static String error_during_clonation;
	public static String unexpected_error;

	static {
		// Runs once, at class initialization, before any of these fields can be read.
		I18N.initializeMessages(CommonMessages.class.getName(), CommonMessages.class);
	}
}
