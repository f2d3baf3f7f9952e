/*
 * Expected type that matches exactly one Class object. Reflection reports a parameterized type as
 * a ParameterizedType, not a Class, so a type such as List<String> never matches a BasicType. The
 * constants cover the primitive types and void.
 */
package es.ucm.fdi.testapi.fluent;

/**
 * Tipo esperado que se corresponde con una única clase: un tipo primitivo,
 * {@code void} o una clase o interfaz sin parámetros de tipo.
 */
public class BasicType implements Type {

	public static final BasicType BOOLEAN = new BasicType(boolean.class);
	public static final BasicType BYTE = new BasicType(byte.class);
	public static final BasicType CHAR = new BasicType(char.class);
	public static final BasicType SHORT = new BasicType(short.class);
	public static final BasicType INT = new BasicType(int.class);
	public static final BasicType LONG = new BasicType(long.class);
	public static final BasicType FLOAT = new BasicType(float.class);
	public static final BasicType DOUBLE = new BasicType(double.class);
	public static final BasicType VOID = new BasicType(void.class);

	private Class<?> clazz;

	public BasicType(Class<?> clazz) {
		this.clazz = clazz;
	}

	@Override
	public boolean equals(java.lang.reflect.Type type) {
		// Class.equals is identity, so int.class does not match Integer.class and a primitive
		// never matches its wrapper.
		return clazz.equals(type);
	}

	@Override
	public Class<?> getTypeClass() {
		return clazz;
	}

	/**
	 * This equals(Object) overload compares two expected types, not an expected type against
	 * reflection. hashCode uses the same class, so it stays consistent with it.
	 */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof BasicType && clazz.equals(((BasicType) obj).clazz);
	}

	@Override
	public int hashCode() {
		return clazz.hashCode();
	}

	@Override
	public String toString() {
		return clazz.getName();
	}
}
