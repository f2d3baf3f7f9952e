/*
 * Tests ClassAPICheckerBuilder and its interface and enum variants against nested fixtures with
 * known signatures. A passing check simply returns. A failing check throws AssertionError, and
 * failure returns its message so the tests can assert on its lines. Class-level failures are
 * numbered on new lines as "1.", "2." and so on. A method's failures appear nested under it,
 * tab-indented and numbered again from 1.
 */
package es.ucm.fdi.testapi.fluent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class APICheckerTest {

	/**
	 * Binary name, with $ before the nested class name.
	 */
	private static final String SAMPLE = "es.ucm.fdi.testapi.fluent.APICheckerTest$Sample";

	/**
	 * Sample's members exist only for their signatures: a constructor taking int[], a generic
	 * protected static synchronized method that throws IOException, and an implementation of
	 * Comparable<Sample>.
	 */
	public static class Sample implements Comparable<Sample> {
		public Sample(int[] values) {
		}

		protected static synchronized Map<String, List<Integer>> group(String[] keys, long n) throws IOException {
			return null;
		}

		public int compareTo(Sample o) {
			return 0;
		}
	}

	/**
	 * Task's run is package-private, and PublicTask widens it to public. The run expectation below
	 * sets no visibility, and the test expects the check to pass on PublicTask.
	 */
	static class Task {
		void run() {
		}
	}

	public static class PublicTask extends Task {
		@Override
		public void run() {
		}
	}

	/**
	 * If check passes, fail throws, so the final return null is never reached.
	 */
	private static String failure(ClassAPICheckerBuilder builder) {
		try {
			builder.check();
		} catch (AssertionError e) {
			return e.getMessage();
		}
		fail("check passed");
		return null;
	}

	/**
	 * Builds an expectation that matches Sample.group in everything except the return type, which
	 * each test chooses.
	 */
	private static MethodAPICheckerBuilder group(String returnType) {
		return new MethodAPICheckerBuilder("group", returnType).visibility(VisibilityEnum.PROTECTED)
				.isStatic().isSynchronized().params("java.lang.String[]", "long").throwz("java.io.IOException");
	}

	@Test
	public void classMatchingItsDescriptionPasses() {
		// implementz names the raw Comparable, and the check still passes even though Sample
		// implements Comparable<Sample>.
		new ClassAPICheckerBuilder(SAMPLE).extendz("java.lang.Object").implementz("java.lang.Comparable")
				.hasConstructor(new ConstructorAPICheckerBuilder().params("int[]"))
				.hasMethod(group("java.util.Map<java.lang.String, java.util.List<java.lang.Integer>>"))
				.check();
	}

	@Test
	public void eachMismatchIsListedByNumber() {
		// This description has three mismatches: Sample is not abstract, it does not extend
		// Number, and group returns List<Integer>, not List<String>. The first two are numbered at
		// class level; the third is nested under the method.
		String report = failure(new ClassAPICheckerBuilder(SAMPLE).isAbstract().extendz("java.lang.Number")
				.hasMethod(group("java.util.Map<java.lang.String, java.util.List<java.lang.String>>")));

		assertTrue(report, report.startsWith("Some API checks failed for class " + SAMPLE + ":"));
		assertTrue(report, report.contains("\n1. Class " + SAMPLE + " must be abstract"));
		assertTrue(report, report.contains("\n2. Class does not extend java.lang.Number"));
		assertTrue(report, report.contains("\n\t1. Return type java.util.Map<java.lang.String, "
				+ "java.util.List<java.lang.String>> expected"));
	}

	@Test
	public void expectedSuperclassOfObjectIsReported() {
		// java.lang.Object has no superclass, and the report still ends with the numbered extends
		// failure.
		String report = failure(new ClassAPICheckerBuilder("java.lang.Object").extendz("java.lang.Number"));

		assertTrue(report, report.endsWith("\n1. Class does not extend java.lang.Number"));
	}

	@Test
	public void methodModifiersAndExceptionsAreChecked() {
		// Exceptions are checked in both directions: one that is declared but not expected, and
		// one that is expected but not declared.
		String report = failure(new ClassAPICheckerBuilder(SAMPLE).hasMethod(
				new MethodAPICheckerBuilder("group", "java.util.Map<java.lang.String, java.util.List<java.lang.Integer>>")
						.visibility(VisibilityEnum.PROTECTED).isAbstract().params("java.lang.String[]", "long")
						.throwz("java.lang.InterruptedException")));

		assertTrue(report, report.contains("Method group must be abstract"));
		assertTrue(report, report.contains("Exception java.io.IOException is not expected"));
		assertTrue(report, report.contains("Exception java.lang.InterruptedException must be declared"));
	}

	@Test
	public void publicOverrideOfAPackageMethodIsPublic() {
		new ClassAPICheckerBuilder("es.ucm.fdi.testapi.fluent.APICheckerTest$PublicTask")
				.hasMethod(new MethodAPICheckerBuilder("run", "void")).check();
	}

	@Test
	public void parameterTypesMustMatchToFindTheMethod() {
		// Integer[] is not int[], so the constructor is not found. The report gives the signature
		// in the form "public <name>(<params>)".
		String report = failure(new ClassAPICheckerBuilder(SAMPLE).hasConstructor(
				new ConstructorAPICheckerBuilder().params("java.lang.Integer[]")));

		assertTrue(report, report.contains("Method public " + SAMPLE + "(java.lang.Integer[]) not found"));
	}

	@Test
	public void missingClassStopsTheCheck() {
		// A class that cannot be found produces exactly two items, and nothing further is checked.
		String report = failure(new ClassAPICheckerBuilder("no.such.Clazz"));

		assertTrue(report, report.endsWith("1. Class no.such.Clazz not found\n2. The check cannot continue"));
	}

	/**
	 * Two expectations with the same name and parameter types are rejected when they are added,
	 * even though their return types differ.
	 */
	@Test(expected = IllegalStateException.class)
	public void sameMethodTwiceIsRejected() {
		new ClassAPICheckerBuilder(SAMPLE)
				.hasMethod(new MethodAPICheckerBuilder("m", "void").params("java.util.List<java.lang.String>"))
				.hasMethod(new MethodAPICheckerBuilder("m", "int").params("java.util.List<java.lang.String>"));
	}

	@Test
	public void interfaceIsChecked() {
		new InterfaceAPICheckerBuilder("es.ucm.fdi.testapi.fluent.Type")
				.hasMethod(new MethodAPICheckerBuilder("equals", "boolean").isAbstract().params("java.lang.reflect.Type"))
				.check();
	}

	@Test
	public void interfaceCheckRejectsAClass() {
		// On a class, the interface check's whole report is a single item.
		String report = failure(new InterfaceAPICheckerBuilder(SAMPLE));

		assertEquals("Some API checks failed for interface " + SAMPLE + ":\n1. " + SAMPLE + " must be an interface",
				report);
	}

	@Test
	public void interfaceMustExtendTheNamedInterfaces() {
		// For an interface, extendz checks its superinterfaces, but the failure text still reads
		// "Class does not extend".
		new InterfaceAPICheckerBuilder("java.util.List").extendz("java.util.Collection").check();

		String report = failure(new InterfaceAPICheckerBuilder("java.util.List").extendz("java.lang.Runnable"));

		assertEquals("Some API checks failed for interface java.util.List:\n1. Class does not extend java.lang.Runnable",
				report);
	}

	@Test
	public void enumConstantsAreChecked() {
		new EnumAPICheckerBuilder("es.ucm.fdi.testapi.fluent.VisibilityEnum")
				.enums("PUBLIC", "PROTECTED", "PACKAGE", "PRIVATE").check();

		String report = failure(new EnumAPICheckerBuilder("es.ucm.fdi.testapi.fluent.VisibilityEnum")
				.enums("PUBLIC", "PROTECTED", "PACKAGE", "INTERNAL"));

		// A missing constant is reported before an unexpected one.
		assertTrue(report, report.contains("1. Enum constant INTERNAL not found\n2. Unexpected enum constant PRIVATE"));
	}

	@Test
	public void enumCheckOnAClassFailsWithItsReport() {
		// On a class, the enum check reports the same "must be an interface" item as the interface
		// check.
		String report = failure(new EnumAPICheckerBuilder(SAMPLE).enums("A"));

		assertTrue(report, report.endsWith("\n1. " + SAMPLE + " must be an interface"));
	}
}
