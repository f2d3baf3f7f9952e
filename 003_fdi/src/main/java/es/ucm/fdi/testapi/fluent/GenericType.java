/*
 * Expected parameterized type: a base type plus an ordered list of argument types. Each argument
 * is itself a Type, so a type such as Map<String, List<Integer>> forms a tree. Matching against
 * reflection accepts only a ParameterizedType, then compares the raw type with baseType and the
 * arguments pairwise.
 */
package es.ucm.fdi.testapi.fluent;

import java.lang.reflect.ParameterizedType;
import java.util.List;

/**
 * Tipo esperado con parámetros de tipo, como
 * {@code java.util.Map<java.lang.String, java.lang.Integer>}.
 */
public class GenericType implements Type {

	private Type baseType;

	private List<Type> parameterTypes;

	public GenericType(Type baseType, List<Type> parameterTypes) {
		this.baseType = baseType;
		this.parameterTypes = parameterTypes;
	}

	@Override
	public boolean equals(java.lang.reflect.Type type) {
		if (!(type instanceof ParameterizedType)) {
			return false;
		}

		ParameterizedType pt = (ParameterizedType) type;
		java.lang.reflect.Type[] arguments = pt.getActualTypeArguments();
		// The length check comes first so the loop never indexes past parameterTypes. Example:
		// expected Map<String> against a reflected Map<String, Integer> gives 1 != 2, so the
		// result is false.
		boolean same = baseType.equals(pt.getRawType()) && arguments.length == parameterTypes.size();

		// The loop stops at the first argument that does not match.
		for (int i = 0; same && i < arguments.length; i++) {
			same = parameterTypes.get(i).equals(arguments[i]);
		}

		return same;
	}

	@Override
	public Class<?> getTypeClass() {
		return baseType.getTypeClass();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof GenericType)) {
			return false;
		}

		GenericType other = (GenericType) obj;
		// The cast to Object selects the equals(Object) overload, which compares two expected
		// types, not the reflection match. List.equals also compares its elements through
		// equals(Object).
		return baseType.equals((Object) other.baseType) && parameterTypes.equals(other.parameterTypes);
	}

	@Override
	public int hashCode() {
		return 31 * baseType.hashCode() + parameterTypes.hashCode();
	}

	@Override
	public String toString() {
		// Produces text such as "java.util.Map<java.lang.String, java.lang.Integer>", the same
		// form the test finds in its failure reports.
		StringBuilder buffer = new StringBuilder(baseType.toString()).append("<");

		for (int i = 0; i < parameterTypes.size(); i++) {
			buffer.append(i > 0 ? ", " : "").append(parameterTypes.get(i));
		}

		return buffer.append(">").toString();
	}
}
