package es.ucm.fdi.testapi.fluent;

import es.ucm.fdi.utils.i18n.I18N;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import junit.framework.Assert;

/**
 * Clase que permite construir fácilmente un <i>Test API Checker</i>
 * a la hora de comprobar la API pública de una clase. 
 * A través de esta clase somos capaces de configurar una REGLA donde 
 * crear tests validadores NIVEL MÉTODO.<br/>
 * En general, esta clase <b>debe ser usada a través de sus métodos públicos</b>. 
 * Cada una de las llamadas simboliza una <b>regla</b>. Si llamamos dos veces al mismo
 * método de configuración, la segunda llamada lanza una {@code IllegalStateException}.<br/>
 * Cuando se invoca el método <i>check()</i>, se comprueban todas las reglas contra la 
 * clase bajo prueba. Si <b>todas ellas se satisfacen</b>, entonces pasamos el test.
 */
public class MethodAPICheckerBuilder implements Serializable{
	/**
	 * Rules with the same method name and expected parameter types are equal, whatever their other
	 * rules; see hashCode and equals.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Nombre del método donde aplicar una regla sobre su API pública.
	 */
	private String methodName;
	
	/**
	 * Tipo de visibilidad que queremos esperar o que se satisfaga en una API pública en 
	 * un método concreto. Si no se indica, se considera PUBLIC.
	 */
	private VisibilityEnum visibility;
	
	/**
	 * Indica si queremos que se cumpla que el método declarado en la API pública
	 * sea abstracto o no.
	 */
	private Boolean isAbstract;
	
	/**
	 * Indica si queremos que se cumpla que el método declarado en la API pública
	 * sea estático o no.
	 */
	private Boolean isStatic;
	
	/**
	 * Indica si queremos que se cumpla que el método declarado en la API pública
	 * sea sincronizado o no.
	 */
	private Boolean isSynch;
	
	/**
	 * Tipo que esperamos como tipo de retorno del método.
	 */
	private Type returnType;
	
	/**
	 * Lista de parámetros determinados a la hora de verificar que un determinado
	 * método cuando lista como parámetros se corresponde con el orden determinado.
	 */
	private LinkedList<Type> paramTypes;
	
	/**
	 * Constructor de reglas de la clase a la que pertenece este método.
	 */
	private ClassAPICheckerBuilder parentClass;
	
	/**
	 * Lista de excepciones a verificar en un método.
	 */
	private LinkedList<Class<?>> thrownExceptions;
	
	/**
	 * Indica si se puede considerar que un método 
	 * es obsoleto o no. Es nulo mientras no se haya ejecutado
	 * el método {@code deprecate()} de esta clase.
	 */
	private Boolean deprecate;
	
	/**
	 * Constructor de esta clase que permite configurar a partir de un nombre de método 
	 * sobre el que definir una serie de reglas.
	 * @param methodName Nombre del método al que se quiere aplicar reglas de API como 
	 * 		  es el caso del tipo de retorno, sus parámetros, excepciones lanzadas, si se
	 * 		  ha marcado como obsoleto, etc. Nunca debe ser null.
	 * @throws NullPointerException En el caso de que el parámetro {@code methodName}
	 * 		   sea null. 
	 */
	protected MethodAPICheckerBuilder(String methodName) {
		if(methodName == null){
			throw new NullPointerException(I18N.bind(Messages.argument_must_not_be_null, "methodName"));
		}
		
		this.methodName = methodName;
		// Both lists start empty, so a rule without params() expects a method with no parameters,
		// and one without throwz() expects a method declaring no exceptions.
		paramTypes = new LinkedList<Type>();
		thrownExceptions = new LinkedList<Class<?>>();
	}

	/**
	 * Constructor usado para crear instancias de esta clase. Esta clase, 
	 * si no se declara ninguna regla sobre el método que se quiere aplicar
	 * o comprobar tiene un nombre de método y un tipo de retorno asociado.
	 * @param methodName Nombre del método. Nunca debe ser null.
	 * @param returnType Regla sobre el tipo de retorno que esperamos del método en
	 * 		  una API pública. Nunca debe ser null.
	 * @throws NullPointerException En el caso de que el parámetro {@code methodName}
	 * 		   o bien el parámetro {@code returnType} sean null. 
	 */
	public MethodAPICheckerBuilder(String methodName, String returnType){
		// The name is checked by the delegated constructor first, so a null name is reported
		// before a null return type.
		this(methodName);
		
		if(returnType == null){
			throw new NullPointerException(I18N.bind(Messages.argument_must_not_be_null, "returnType"));
		}		
		
		// Resolving the text may throw CantContinueValidationException when a class name cannot be
		// loaded.
		this.returnType = computeType(returnType);
	}
	
	public ClassAPICheckerBuilder getParentClass(){
		return parentClass;
	}
	
	public void setParentClass(ClassAPICheckerBuilder parentClass){
		this.parentClass = parentClass;
	}
	
	protected VisibilityEnum getVisibility() {
		return visibility;
	}
	
	protected String getMethodName() {
		return methodName;
	}
	
	protected void setMethodName(String methodName){
		this.methodName = methodName;
	}

	/**
	 * Método que se encarga de establecer/determinar qué tipo de visibilidad se
	 * espera que tenga el método en la API pública.
	 * @param visibility Ámbito de visibilidad. Nunca debe ser null.
	 * @throws IllegalStateException En el caso de que se esté invocando 
	 * 		   más de una vez.
	 * @throws NullPointerException En el caso de que el parámetro {@code visibility}
	 * 		   sea null.
	 * @return Esta misma instancia.
	 */
	public MethodAPICheckerBuilder visibility(VisibilityEnum visibility){
		if(visibility == null){
			throw new NullPointerException(I18N.bind(Messages.argument_must_not_be_null, "visibility"));
		}
		else if(this.visibility == null){
			this.visibility = visibility;
		
			return this;
		}
		else{
			throw new IllegalStateException(I18N.bind(Messages.builder_method_must_be_only_invoked_once, "visibility"));
		}
	}
	
	/**
	 * Método que se encarga de establecer/determinar que el método en la API pública
	 * debe ser <i>abstracto</i>.
	 * @throws IllegalStateException En el caso de que se esté invocando más de una vez. 
	 * @return Esta misma instancia.
	 */
	public MethodAPICheckerBuilder isAbstract(){
		if(isAbstract == null){
			isAbstract = Boolean.TRUE;
		
			return this;
		}
		else{
			throw new IllegalStateException(I18N.bind(Messages.builder_method_must_be_only_invoked_once, "isAbstract"));
		}
	}
	
	/**
	 * Método que se encarga de establecer/determinar que el método en la API pública
	 * debe ser <i>estático</i>.
	 * @throws IllegalStateException En el caso de que se esté invocando más de una vez. 
	 * @return Esta misma instancia.
	 */
	public MethodAPICheckerBuilder isStatic(){
		if(isStatic == null){
			isStatic = Boolean.TRUE;
		
			return this;
		}
		else{
			throw new IllegalStateException(I18N.bind(Messages.builder_method_must_be_only_invoked_once, "isStatic"));
		}
	}
	
	/**
	 * Método que se encarga de establecer/determinar que el método en la API pública
	 * debe ser <i>synchronized</i>.
	 * @throws IllegalStateException En el caso de que se esté invocando más de una vez. 
	 * @return Esta misma instancia.
	 */
	public MethodAPICheckerBuilder isSynchronized(){
		if(isSynch == null){
			isSynch = Boolean.TRUE;
		
			return this;
		}
		else{
			throw new IllegalStateException(I18N.bind(Messages.builder_method_must_be_only_invoked_once, "isSynchronized"));
		}
	}
	
	/**
	 * Método que se encarga de establecer/determinar qué tipo de parámetros 
	 * se esperan para el método que se corresponde en la API.
	 * @param types Lista donde se define el orden de parámetros, por tanto
	 * 		  tanto el tipo como el orden en el método definido en la API 
	 * 		  deben ser los mismos que en esta secuencia. Nunca debe ser null.
	 * @throws NullPointerException En el caso de que el parámetro {@code types}
	 * 		   sea null.
	 * @return Esta misma instancia.
	 */
	public MethodAPICheckerBuilder params(String...types){
		// Unlike the flag setters, repeated calls are allowed and append, so
		// params("int").params("long") expects (int, long).
		if(types == null){
			throw new NullPointerException(I18N.bind(Messages.argument_must_not_be_null, "types"));
		}
				
		for(String type : types){
			paramTypes.add(computeType(type));
		}
		
		return this;
	}

	/**
	 * Método que se encarga de establecer/determinar qué excepciones
	 * se espera que declare el método.
	 * @param types Lista de clases de excepciones comprobadas en el método.
	 * @throws NullPointerException En el caso de que el parámetro {@code types}
	 * 		   sea null.
	 * @return Esta misma instancia.
	 */
	public MethodAPICheckerBuilder throwz(String...types){
		if(types == null){
			throw new NullPointerException(I18N.bind(Messages.argument_must_not_be_null, "types"));
		}
		
		// Repeated calls append here too; order does not matter for exceptions.
		for(String type : types){
			thrownExceptions.add(computeType(type).getTypeClass());
		}
		
		return this;
	}
	
	/**
	 * Método que se encarga de determinar que este método
	 * debe ser considerado como un método obsoleto: si no se encuentra
	 * en la clase no se considera un error, y si se encuentra se 
	 * genera una advertencia.
	 * @throws IllegalStateException En el caso de que se esté invocando 
	 * 		   más de una vez.
	 * @return Esta misma instancia.
	 */
	public MethodAPICheckerBuilder deprecate(){
		if(deprecate == null){
			deprecate = Boolean.TRUE;
		
			return this;
		}
		else{
			throw new IllegalStateException(I18N.bind(Messages.builder_method_must_be_only_invoked_once, "deprecate"));
		}
	}
	
	/**
	 * Método principal que se encarga de verificar/chequear una serie de reglas
	 * sobre la API pública de una clase concreta. 
	 * @throws AssertionFailedError En el caso de que se haya ejecutado el método {@code fail()} de JUnit
	 * 		   cuando se ha encontrado alguna regla sobre la API que no se satisface.
	 * @throws CantContinueValidationException En el caso de que no podamos continuar con el análisis de la API.
	 */
	public void check(){
		// Requires setParentClass() to have been called first; parentClass is dereferenced without
		// a check.
		Class<?> clazz = parentClass.getClassUnderTest();
		List<String> errors = new LinkedList<String>();
		List<String> warnings = new LinkedList<String>();
		
		check(clazz, errors, warnings);
		
		// Warnings are printed before errors are evaluated because Assert.fail throws and nothing
		// after it runs.
		if(!warnings.isEmpty()){
			StringBuilder buffer = new StringBuilder(I18N.bind(Messages.some_method_tests_generate_warnings, toString()));
			
			int counter = 1;
			for(String e : warnings){
				// Entries are numbered from 1, each on its own line, e.g. "\n1. message".
				buffer.append("\n").append(counter).append(". ").append(e);
				counter++;
			}
			
			System.out.println(buffer);
		}
		
		if(!errors.isEmpty()){
			StringBuilder buffer = new StringBuilder(I18N.bind(Messages.some_method_tests_failed, toString()));
			
			int counter = 1;
			for(String e : errors){
				buffer.append("\n").append(counter).append(". ").append(e);
				counter++;
			}
			
			Assert.fail(buffer.toString());
		}
	}
	
	void check(Class<?> clazz, List<String> errors, List<String> warnings){
		Set<MethodOrConstructor> methods = calculateMethods(clazz);
		
		int i = 0;
		boolean found = false;
		Iterator<MethodOrConstructor> it = methods.iterator();
		MethodOrConstructor method = null;
		
		// Stops at the first match in the set's name-then-parameters order.
		while(!found && it.hasNext()){
			method = it.next();
			found = isSameMethod(method);
			i++;
		}
		
		if(found){
			try{
				checkMethod(method, errors, warnings);
			} 
			catch(CantContinueValidationException ccve){
				errors.add(ccve.getMessage());
			} 
		}
		else if(deprecate == null || !deprecate){
			errors.add(I18N.bind(Messages.method_not_found, toString()));
		}
	}
	
	private Set<MethodOrConstructor> calculateMethods(Class<?> clazz) {
		// The set orders and deduplicates by compareTo (name, then parameter types), not by
		// declaring class. The first member added for a signature is kept and later steps never
		// replace it, so the call order below decides which one wins.
		Set<MethodOrConstructor> methods = new TreeSet<MethodOrConstructor>();
		
		VisibilityEnum v = visibility;
		
		// No visibility rule means PUBLIC, here and in every other switch on visibility.
		if(v == null){
			v = VisibilityEnum.PUBLIC;
		}

		// PUBLIC and PROTECTED collect the same private and package members and differ only in the
		// modifier filtered in calculatePublicOrProtectedMethods. Those members come before the
		// package ones, so a public or protected override of a superclass's package method is the
		// one kept. A member outside the collected sets is reported as not found rather than as
		// having the wrong visibility.
		switch(v){
			case PUBLIC:
				calculatePrivateMethods(clazz, methods);
				calculatePublicOrProtectedMethods(clazz, methods);
				calculatePackageMethods(clazz, methods);
				
				break;
			case PROTECTED:
				calculatePrivateMethods(clazz, methods);
				calculatePublicOrProtectedMethods(clazz, methods);
				calculatePackageMethods(clazz, methods);
				
				break;
			case PACKAGE:
				calculatePrivateMethods(clazz, methods);
				calculatePackageMethods(clazz, methods);
				
				break;
			case PRIVATE:
				calculatePrivateMethods(clazz, methods);
				
				break;
			default:
				// Only reached if a new constant is added to VisibilityEnum without a case here.
				throw new CantContinueValidationException(Messages.unexpected_error);
		}
				
		return methods;
	}

	/**
	 * Los métodos públicos y protegidos funcionan igual.
	 * Sólo varían según su modificador. Se recorren la clase y sus superclases
	 * (o sus interfaces padre) a la hora de calcular sus métodos <i>públicos</i> o <i>protegidos</i>.
	 * @param clazz Clase a analizar.
	 * @param methods Lista donde se guardan todos los métodos <i>públicos</i> o <i>protegidos</i> encontrados.
	 */
	protected void calculatePublicOrProtectedMethods(Class<?> clazz,
			Set<MethodOrConstructor> methods) {
		VisibilityEnum v = visibility;
		
		if(v == null){
			v = VisibilityEnum.PUBLIC;
		}

		// Only the requested modifier is taken at each level; PROTECTED never picks up a public
		// method.
		switch(v){
			case PUBLIC:
				for(MethodOrConstructor m : getMethodsOrConstructors(clazz)){
					int mod = m.getModifiers();
					
					if (Modifier.isPublic(mod) && !methods.contains(m)) {
						methods.add(m);
					}
				}
				
				break;
			case PROTECTED:
				for(MethodOrConstructor m : getMethodsOrConstructors(clazz)){
					int mod = m.getModifiers();
					
					if (Modifier.isProtected(mod) && !methods.contains(m)) {
						methods.add(m);
					}
				}
				
				break;
			default:
				break;
		}
			
		// The recursion climbs the whole hierarchy: superclasses for a class, superinterfaces for
		// an interface.
		Class<?>[] sclazzes = getSuperClazz(clazz);
		
		if(sclazzes.length > 0){
			for(Class<?> sclazz : sclazzes){
				calculatePublicOrProtectedMethods(sclazz, methods);	
			}
		}
	}

	/**
	 * Método de utilidad que determina los tipos padre directos de una clase:
	 * sus interfaces padre si es un interfaz o su superclase en caso contrario.
	 * @param clazz Clase de la cual se quiere averiguar su o sus vínculos de
	 * 		  herencia con otras clases superiores en su jerarquía.
	 * @return Secuencia de clases que determina la relación de herencia.
	 */
	protected Class<?>[] getSuperClazz(Class<?> clazz) {
		Class<?>[] result = null;
		
		// A class's implemented interfaces are not returned, so their methods are never searched
		// when starting from a class.
		if(clazz.isInterface()){
			result = clazz.getInterfaces();
		}
		else{
			// Null for Object, primitives and void, which ends the recursion with an empty array.
			Class<?> sclazz = clazz.getSuperclass();
			
			if(sclazz != null){
				result = new Class<?>[]{sclazz};
			}
			else{
				result = new Class<?>[0];
			}
		}
		
		return result;
	}

	/**
	 * Los métodos con modificadores de acceso de tipo paquete funcionan de la siguiente
	 * manera:<br/>
	 * Se calculan los de la clase y, si su superclase directa está <b>en el mismo 
	 * paquete</b>, también los de ésta. En caso contrario, no procede calcular los 
	 * métodos <i>package</i> de la superclase.
	 * @param clazz Clase cuyos métodos queremos averiguar.
	 * @param methods Lista donde se guardan todos los métodos <i>package</i> encontrados.
	 */
	protected void calculatePackageMethods(Class<?> clazz,
			Set<MethodOrConstructor> methods) {
		calculatePackageMethodsBase(clazz, methods);
		
		// Only the direct superclass is considered, one level up, even if further ancestors share
		// the package.
		Class<?> sclazz = clazz.getSuperclass();
		
		if(sclazz != null && clazz.getPackage().equals(sclazz.getPackage())){
			calculatePackageMethodsBase(sclazz, methods);
		}
	}

	protected void calculatePackageMethodsBase(Class<?> clazz,
			Set<MethodOrConstructor> methods) {
		for(MethodOrConstructor m : getMethodsOrConstructors(clazz)){
			int mod = m.getModifiers();
			
			// No access modifier at all means package visibility.
			if (!Modifier.isPublic(mod) && !Modifier.isProtected(mod) && !Modifier.isPrivate(mod)
					&& !methods.contains(m)) {
				methods.add(m);
			}
		}
	}

	/**
	 * Calcula los métodos privados declarados en una clase y los almacena en <i>methods</i>.
	 * @param clazz Clase a analizar.
	 * @param methods Lista donde se guardan todos los métodos <i>privados</i> encontrados.
	 */
	protected void calculatePrivateMethods(Class<?> clazz, Set<MethodOrConstructor> methods) {
		// Private members are taken from this class only, since they are not inherited.
		for(MethodOrConstructor m : getMethodsOrConstructors(clazz)){
			if (Modifier.isPrivate(m.getModifiers()) && !methods.contains(m)) {
				methods.add(m);
			}
		}
	}
	
	/**
	 * Método de utilidad de esta clase que devuelve una lista con los
	 * métodos declarados directamente en la clase {@code clazz}.
	 * @param clazz Clase de la cual se quieren calcular sus métodos.
	 */
	protected List<MethodOrConstructor> getMethodsOrConstructors(Class<?> clazz){
		// Declared methods only: inherited ones come from the recursive walk, and constructors are
		// never wrapped here.
		Method[] methods = clazz.getDeclaredMethods();
		List<MethodOrConstructor> result = new LinkedList<MethodOrConstructor>();
		
		for(Method m : methods){
			result.add(new MethodOrConstructor(m));
		}
		
		return result;
	}

	/**
	 * Método que determina si un determinado método de una
	 * clase se corresponde o se puede considerar igual al asociado
	 * en esta clase.
	 * @return Es {@code true} si y solo sí coinciden el nombre del 
	 * 		   método y los tipos de sus parámetros, en el mismo orden.
	 */
	private boolean isSameMethod(MethodOrConstructor method){
		boolean same = getMethodName().equals(method.getName());
		
		if(same){
			java.lang.reflect.Type[] genericTypes = method.getGenericParameterTypes();
			int i = 0;
			
			// Equal lengths are required before indexing, so the loop never runs past either list.
			same = genericTypes.length == this.paramTypes.size();
			
			while(same && i < genericTypes.length){
				// Matches against the generic parameter types as reflection reports them, in
				// declaration order.
				same = this.paramTypes.get(i).equals(genericTypes[i]);
				i++;
			}
		}	
		
		return same;
	}
	
	/**
	 * Método que se encarga de verificar un método del declarado
	 * en la API pública. 
	 * @param method Método que se quiere comprobar respecto a lo declarado 
	 * 		  en la API pública.
	 * @throws CantContinueValidationException En el caso de que no podamos continuar 
	 * 		   con el análisis de la API.
	 */
	private void checkMethod(MethodOrConstructor method, List<String> errors, List<String> warnings){
		doReturnTypeCheck(method, errors);
		
		int methodModifiers = method.getModifiers();
		
		// These flags are only ever set to TRUE, so a method that is abstract, static or
		// synchronized without a rule for it is not an error.
		if(isAbstract != null && isAbstract && !Modifier.isAbstract(methodModifiers)){
			errors.add(I18N.bind(Messages.method_must_be_abstract, getMethodName()));
		}
		
		if(isStatic != null && isStatic && !Modifier.isStatic(methodModifiers)){
			errors.add(I18N.bind(Messages.method_must_be_static, getMethodName()));
		}
		
		if(isSynch != null && isSynch && !Modifier.isSynchronized(methodModifiers)){
			errors.add(I18N.bind(Messages.method_must_be_synchronized, getMethodName()));
		}
		
		VisibilityEnum v = visibility;
		
		if(visibility == null){
			v = VisibilityEnum.PUBLIC;
		}
		
		switch(v){
			case PUBLIC:
				if(!Modifier.isPublic(methodModifiers)){
					errors.add(I18N.bind(Messages.method_must_have_visibility, getMethodName(), v.toString().toLowerCase()));
				}
				break;
			case PROTECTED:
				if(!Modifier.isProtected(methodModifiers)){
					errors.add(I18N.bind(Messages.method_must_have_visibility, getMethodName(), v.toString().toLowerCase()));
				}
				break;
			case PACKAGE:
				// PACKAGE means none of the three access modifiers is present.
				if(Modifier.isPublic(methodModifiers) || 
						Modifier.isProtected(methodModifiers) || 
							Modifier.isPrivate(methodModifiers)){
					errors.add(I18N.bind(Messages.method_must_have_visibility, getMethodName(), v.toString().toLowerCase()));
				}
				break;				
			case PRIVATE:
				if(!Modifier.isPrivate(methodModifiers)){
					errors.add(I18N.bind(Messages.method_must_have_visibility, getMethodName(), v.toString().toLowerCase()));
				}
				break;
			default:
				throw new CantContinueValidationException(Messages.unexpected_error);
		}
		
		Class<?>[] exceptions = method.getThrownExceptions();
		
		// Both directions use exact class equality: each declared exception must be expected and
		// each expected one declared. A throws clause of IOException therefore fails a rule
		// expecting Exception.
		for(Class<?> ex : exceptions){
			if(!thrownExceptions.contains(ex)){
				errors.add(I18N.bind(Messages.method_exception_not_expected, ex.getName()));
			}
		}
		
		for(Class<?> exExpected : thrownExceptions){
			boolean found = false;
			
			for(Class<?> ex : exceptions){
				if(ex.equals(exExpected)){
					found = true;
					
					break;
				}
			}
			
			if(!found){
				errors.add(I18N.bind(Messages.method_exception_must_be_thrown, exExpected.getName()));
			}
		}
		
		// Reached only when the method exists, so a deprecated rule warns on presence and stays
		// silent on absence.
		if(deprecate != null && deprecate){
			warnings.add(I18N.bind(Messages.deprecated_method));
		}
	}

	/**
	 * Operación que determina si el tipo de retorno esperado es el mismo que el indicado
	 * en {@code method}.
	 * @param method Método donde determinar el tipo devuelto
	 * @param errors Lista donde se guardan los errores encontrados
	 * @throws NullPointerException En el caso de que el parámetro {@code method} sea null
	 */
	protected void doReturnTypeCheck(MethodOrConstructor method,
			List<String> errors) {
		// Requires a return type; a builder made with the single-argument constructor has none.
		if(!returnType.equals(method.getGenericReturnType())){
			errors.add(I18N.bind(Messages.method_return_type_expected, returnType));
		}
	}
	
	protected Type computeType(String type){
		if(type == null){
			throw new NullPointerException(I18N.bind(Messages.argument_must_not_be_null, "type"));
		}
		
		// Primitive names and void are matched by hand because Class.forName does not resolve
		// them.
		if("boolean".equals(type)){
			return BasicType.BOOLEAN;
		}
		else if("byte".equals(type)){
			return BasicType.BYTE;
		}
		else if("char".equals(type)){
			return BasicType.CHAR;
		}
		else if("short".equals(type)){
			return BasicType.SHORT;
		}
		else if("int".equals(type)){
			return BasicType.INT;
		}
		else if("long".equals(type)){
			return BasicType.LONG;
		}
		else if("float".equals(type)){
			return BasicType.FLOAT;
		}
		else if("double".equals(type)){
			return BasicType.DOUBLE;
		}
		else if("void".equals(type)){
			return BasicType.VOID;
		}
		else if(type.length() > 2 && "[]".equals(type.substring(type.length() - 2))){
			return new ArrayType(computeType(type.substring(0, type.length() - 2)));
		}
		else{
			// The first '<' and the last '>' delimit the outermost type arguments. For example,
			// "java.util.Map<java.lang.String, java.util.List<java.lang.Integer>>" gives base
			// java.util.Map and inner text split by processParameterTypes.
			int pos = type.indexOf('<');
			
			if(pos != -1){
				String prev = type.substring(0, pos);
				Type base = computeType(prev);
				List<Type> parameters = processParameterTypes(type.substring(pos + 1, type.lastIndexOf('>')).trim());
				
				return new GenericType(base, parameters);
			}
			else{
				Class<?> clazz = null;
				
				try{
					// Needs a fully qualified binary name such as "java.lang.String", or
					// "java.util.Map$Entry" for a nested class; simple names fail to load.
					clazz = Class.forName(type);
				}
				catch(ClassNotFoundException e){
					throw new CantContinueValidationException(I18N.bind(Messages.type_not_found, type), e);
				}
				
				return new BasicType(clazz);
			}
		}
	}

	/**
	 * Se encarga de procesar la lista de parámetros de un tipo genérico,
	 * separada por comas en el nivel más externo.
	 * @param params Texto entre los símbolos '<' y '>' del tipo genérico.
	 * @return Tipos de los parámetros en el mismo orden.
	 */
	private List<Type> processParameterTypes(String params) {
		List<Type> result = new LinkedList<Type>();
		int start = 0;
		// Nesting depth of '<'. Commas split only at depth 0, so "java.lang.String,
		// java.util.Map<java.lang.String, java.lang.Integer>" gives two entries, not three.
		int pairs = 0;
		int length = params.length();
		
		for(int i=0; i < length; i++){
			char c = params.charAt(i);
			
			if('<' == c){
				pairs++;
			}
			else if('>' == c){
				pairs--;
			}
			else if(',' == c && pairs == 0){
				result.add(computeType(params.substring(start, i).trim()));
				
				start = i + 1;
			}
		}
		
		// Empty argument text yields an empty list rather than one empty type name.
		if(length > 0){
			result.add(computeType(params.substring(start).trim()));
		}
		
		return result;
	}

	@Override
	public int hashCode() {
		// Identity is the method name plus expected parameter types, consistent with equals;
		// visibility, return type, exceptions and flags are ignored.
		final int prime = 31;
		int result = 1;
		
		result = prime * result
				+ ((getMethodName() == null) ? 0 : getMethodName().hashCode());
		result = prime * result
				+ ((paramTypes == null) ? 0 : paramTypes.hashCode());
		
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
		
		MethodAPICheckerBuilder other = (MethodAPICheckerBuilder) obj;
		
		if (getMethodName() == null) {
			if (other.getMethodName() != null)
				return false;
		}
		else if (!getMethodName().equals(other.getMethodName()))
			return false;
		
		if (paramTypes == null) {
			if (other.paramTypes != null)
				return false;
		}
		else if (!paramTypes.equals(other.paramTypes))
			return false;
		
		return true;
	}

	@Override
	public String toString() {
		return toString(getMethodName());
	}
	
	protected String toString(String methodName) {
		// Produces visibility, "abstract " when required, the return type if any, then the name
		// and parameters separated by ", ". Static and synchronized rules are not shown.
		StringBuilder buffer = new StringBuilder();

		VisibilityEnum v = visibility;
		
		if (v == null) {
			v = VisibilityEnum.PUBLIC;
		}
		
		buffer.append(v.toString().toString().toLowerCase()).append(" ");

		if (isAbstract != null && isAbstract) {
			buffer.append("abstract ");
		}

		if (returnType != null) {
			buffer.append(returnType).append(" ");
		}

		buffer.append(getMethodName()).append("(");

		if (paramTypes.size() > 1) {
			buffer.append(paramTypes.getFirst());

			Iterator<Type> it = paramTypes.listIterator(1);
			
			while (it.hasNext()) {
				buffer.append(", ").append(it.next());
			}
		}
		else if (paramTypes.size() == 1) {
			buffer.append(paramTypes.getFirst());
		}

		buffer.append(")");

		return buffer.toString();
	}
}
