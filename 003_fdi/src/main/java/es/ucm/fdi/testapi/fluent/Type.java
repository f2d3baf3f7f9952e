package es.ucm.fdi.testapi.fluent;

/**
 * Interfaz que determina la estructura de un tipo 
 * que debe ser comprobado a la hora de evaluar una API.
 */
public interface Type {
	/**
	 * Overloads rather than overrides Object.equals, comparing against a reflection type.
	 */
	boolean equals(java.lang.reflect.Type type);
	public Class<?> getTypeClass();
}
