package es.ucm.fdi.testapi.fluent;

import java.lang.reflect.GenericArrayType;

/**
 * Tipo esperado que es un array de otro tipo esperado, como {@code int[]}
 * o {@code java.util.List<java.lang.String>[]}.
 */
public class ArrayType implements Type {

	private Type componentType;

	public ArrayType(Type componentType) {
		this.componentType = componentType;
	}

	@Override
	public boolean equals(java.lang.reflect.Type type) {
		// Reflection reports an array of a generic type as GenericArrayType, any other as a Class.
		if (type instanceof GenericArrayType) {
			return componentType.equals(((GenericArrayType) type).getGenericComponentType());
		}
		return type instanceof Class && ((Class<?>) type).isArray()
				&& componentType.equals((java.lang.reflect.Type) ((Class<?>) type).getComponentType());
	}

	@Override
	public Class<?> getTypeClass() {
		return componentType.getTypeClass().arrayType();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ArrayType && componentType.equals((Object) ((ArrayType) obj).componentType);
	}

	@Override
	public int hashCode() {
		return 31 * componentType.hashCode() + 1;
	}

	@Override
	public String toString() {
		return componentType + "[]";
	}
}
