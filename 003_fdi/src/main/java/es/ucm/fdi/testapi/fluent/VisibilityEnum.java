package es.ucm.fdi.testapi.fluent;

/**
 * Enumerado donde guardamos el tipo de visibilidad esperado para un determinado tipo
 */
public enum VisibilityEnum {
	/**
	 * PACKAGE stands for no access modifier at all.
	 */
	PUBLIC, PROTECTED, PACKAGE, PRIVATE
}
