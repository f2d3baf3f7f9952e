/*
 * Runs four API checks and prints either OK with the class name or FAILED with the report. The
 * last check cannot pass: a class cannot declare toString returning int, because Object's toString
 * returns String.
 */
package es.ucm.fdi.testapi.fluent;

/**
 * Ejemplo de uso: comprueba una clase, un interfaz y un enumerado del propio proyecto que
 * cumplen lo descrito, y una descripción que no se cumple, cuyo informe numera cada fallo.
 */
public class APICheckerExample {

	public static void main(String[] args) {
		// Types are written as fully qualified names. Arrays use [] and generics use <...>, both
		// in parameter types and in return types.
		run(new ClassAPICheckerBuilder("es.ucm.fdi.testapi.fluent.MethodAPICheckerBuilder")
				.extendz("java.lang.Object")
				.implementz("java.io.Serializable")
				.hasConstructor(new ConstructorAPICheckerBuilder().params("java.lang.String", "java.lang.String"))
				.hasMethod(new MethodAPICheckerBuilder("params", "es.ucm.fdi.testapi.fluent.MethodAPICheckerBuilder")
						.params("java.lang.String[]"))
				.hasMethod(new MethodAPICheckerBuilder("processParameterTypes",
						"java.util.List<es.ucm.fdi.testapi.fluent.Type>")
						.visibility(VisibilityEnum.PRIVATE).params("java.lang.String")));
		run(new InterfaceAPICheckerBuilder("es.ucm.fdi.testapi.fluent.Type")
				.hasMethod(new MethodAPICheckerBuilder("equals", "boolean").isAbstract()
						.params("java.lang.reflect.Type")));
		run(new EnumAPICheckerBuilder("es.ucm.fdi.testapi.fluent.VisibilityEnum")
				.enums("PUBLIC", "PROTECTED", "PACKAGE", "PRIVATE"));
		run(new ClassAPICheckerBuilder("es.ucm.fdi.utils.Pointer")
				.isAbstract()
				.implementz("java.io.Serializable")
				.hasConstructor(new ConstructorAPICheckerBuilder().params("java.lang.Object"))
				.hasMethod(new MethodAPICheckerBuilder("toString", "int").throwz("java.io.IOException")));
	}

	/**
	 * check signals failure only by throwing AssertionError, whose message is the numbered report.
	 * Any other exception is not caught here, so it propagates and ends main.
	 */
	private static void run(ClassAPICheckerBuilder builder) {
		try {
			builder.check();
			System.out.println("OK: " + builder.getClassName());
		} catch (AssertionError e) {
			System.out.println("FAILED: " + e.getMessage());
		}
	}
}
