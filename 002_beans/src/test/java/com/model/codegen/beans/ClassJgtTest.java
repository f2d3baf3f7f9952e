/*
 * Fills a Class_jgt by hand with one plain attribute and one list attribute, then checks the
 * rendered source: the header with both fields and their CSV annotations, a constructor taking
 * both attributes in order, and a getter for each.
 */
package com.model.codegen.beans;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ClassJgtTest {

	@Test
	public void filledClassRendersFieldsConstructorAndGetters() {
		Class_jgt bean = new Class_jgt().setPackageName("p").setClassName("Item").setInterfaceName("I");
		// Each attribute gets the same four appends (field, argument, assignment, getter) so that
		// it shows up in every place the asserts look at.
		bean.foreachAttribute.append_Attribute_jgt().setDataType("long").setAttributeName("id");
		bean.foreachAttribute.append_Argument_jgt().setDataType("long").setAttributeName("id");
		bean.foreachAttribute.append_AttributeInit_jgt().setAttributeName("id");
		bean.foreachAttribute.append_Getter_jgt().setDataType("long").setAttributeName("id");
		bean.foreachAttributeList.append_AttributeList_jgt().setDataType("Long").setAttributeName("parts");
		bean.foreachAttributeList.append_ArgumentList_jgt().setDataType("Long").setAttributeName("parts");
		bean.foreachAttributeList.append_AttributeListInit_jgt().setAttributeName("parts");
		bean.foreachAttributeList.append_GetterList_jgt().setDataType("Long").setAttributeName("parts");

		String text = bean.toString();

		// startsWith pins the exact whitespace, including trailing spaces, so any change to the
		// template text breaks it. The plain field comes before the list field.
		assertTrue(text, text.startsWith("package p;    \n  \npublic class Item implements I\n{ \n"
				+ "    @CsvBindByName\n    public long id;\n\n"
				+ "    @CsvBindAndSplitByName(elementType= Long.class, splitOn=\"\\\\|\")\n    public List<Long> parts;\n"));
		// The constructor takes plain attributes first, then list attributes, separated by ", ".
		assertTrue(text, text.contains("    public Item(long id, List<Long> parts)  \n    {\n"
				+ "        this.id = id;\n        this.parts = parts;\n    }\n"));
		assertTrue(text, text.contains("    public long getId()   \n    {\n        return this.id;\n    }\n"));
		// The capitalised getParts comes from GetterList_jgt.
		assertTrue(text, text.contains("    public List<Long> getParts()   \n    {\n        return this.parts;\n    }\n"));
	}
}
