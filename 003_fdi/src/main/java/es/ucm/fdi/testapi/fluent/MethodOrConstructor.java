/*
 * Wraps either a reflected method or a constructor; exactly one field is set, chosen by the
 * constructor used, and every query is forwarded to it. Ordering is by name, then parameter count,
 * then each parameter type's string, so a sorted set of wrappers keeps only one member per name
 * and parameter list, whichever class declared it.
 */
package es.ucm.fdi.testapi.fluent;

import es.ucm.fdi.utils.i18n.I18N;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class MethodOrConstructor implements Comparable<MethodOrConstructor>{
	private Method method;
	private Constructor<?> constructor;
	
	public MethodOrConstructor(Method method){
		if(method == null){
			throw new NullPointerException(I18N.bind(Messages.argument_must_not_be_null, "method"));
		}
		
		this.method = method;
	}
	
	public MethodOrConstructor(Constructor<?> constructor){
		if(constructor == null){
			throw new NullPointerException(I18N.bind(Messages.argument_must_not_be_null, "constructor"));
		}
		
		this.constructor = constructor;
	}

	@Override
	public boolean equals(Object o) {
		// Compare against the wrapped member when given another wrapper
		if(o instanceof MethodOrConstructor){
			MethodOrConstructor other = (MethodOrConstructor) o;
			o = other.method != null ? other.method : other.constructor;
		}
		
		// A wrapper also equals the raw Method or Constructor it holds. Reflection equality
		// includes the declaring class, which compareTo ignores, so two wrappers can compare as 0
		// without being equal.
		if(method != null){
			return method.equals(o);
		}
		else{
			return constructor.equals(o);
		}
	}

	@Override
	public int hashCode() {
		if(method != null){
			return method.hashCode();
		}
		else{
			return constructor.hashCode();
		}
	}

	@Override
	public String toString() {
		if(method != null){
			return method.toString();
		}
		else{
			return constructor.toString();
		}
	}

	public int getModifiers(){
		if(method != null){
			return method.getModifiers();
		}
		else{
			return constructor.getModifiers();
		}
	}
	
	public String getName() {
		if(method != null){
			return method.getName();
		}
		else{
			return constructor.getName();
		}
	}
	
	public java.lang.reflect.Type[] getGenericParameterTypes() {
		if(method != null){
			return method.getGenericParameterTypes();
		}
		else{
			return constructor.getGenericParameterTypes();
		}
	}
	
	public java.lang.reflect.Type getGenericReturnType(){
		if(method != null){
			return method.getGenericReturnType();
		}
		else{
			// Constructors have no return type, so asking for one stops validation instead of
			// returning a value.
			throw new CantContinueValidationException(Messages.constructors_does_not_have_return_type);
		}
	}
	
	public Class<?>[] getThrownExceptions(){
		if(method != null){
			return method.getExceptionTypes();
		}
		else{
			return constructor.getExceptionTypes();
		}
	}

	@Override
	public int compareTo(MethodOrConstructor o) {
		int result = getName().compareTo(o.getName());
		
		if(result == 0){
			java.lang.reflect.Type[] t1 = getGenericParameterTypes();
			java.lang.reflect.Type[] t2 = o.getGenericParameterTypes();
			
			// The shorter parameter list sorts first: foo(int) against foo(int, String) gives 1 -
			// 2 = -1.
			result = t1.length - t2.length;
			
			for(int i=0; result == 0 && i < t1.length; i++){
				// Types are compared by their toString text, which yields a stable order but not a
				// type hierarchy.
				result = t1[i].toString().compareTo(t2[i].toString());
			}
		}
		
		return result;
	}
}
