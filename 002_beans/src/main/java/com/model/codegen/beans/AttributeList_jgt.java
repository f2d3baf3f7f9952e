/*
 * Emits a public list-typed field declaration preceded by a @CsvBindAndSplitByName annotation
 * line. DataType is used twice, once as the annotation's elementType class and once inside List<>,
 * so a single setDataType call keeps the two consistent. initialize() registers both variables and
 * appends the parts in template order. The setters chain, and the getters read values back through
 * the inherited variableValue.
 */
package com.model.codegen.beans;

import com.jiowa.template.bean.TemplateBean;
import com.jiowa.template.bean.part.TextPart;
import com.jiowa.template.bean.part.VariablePart;
import com.jiowa.template.variable.VariableOperator;

/**
 * Template text:
 * 
 * 	"<@Text text="@CsvBindAndSplitByName(elementType= "/><<DataType>><@Text text=".class, splitOn=\"\\\\|\")\npublic "/><@Text text="List<"/><<DataType>><@Text text="> "/><<AttributeName>><@Text text=";\n"/>"
 */
@SuppressWarnings("squid:ClassVariableVisibilityCheck")
public class AttributeList_jgt  extends TemplateBean {

	public static final String ID = "AttributeList.";

	public AttributeList_jgt() {
		initialize();
	}

	public AttributeList_jgt(TemplateBean parentBean) {
		super(parentBean);
		initialize();
	}

	@Override
	public String id() {
		return ID;
	}

	public String getDataType() {
		return variableValue("DataType");
	}

	public AttributeList_jgt setDataType(String value) {
		variableMap.put("DataType", value);
		return this;
	}

	public String getAttributeName() {
		return variableValue("AttributeName");
	}

	public AttributeList_jgt setAttributeName(String value) {
		variableMap.put("AttributeName", value);
		return this;
	}

	@Override
	protected void initialize() {
		variables.add("DataType");
		variables.add("AttributeName");

		// With DataType "String" and AttributeName "tags" the parts spell the annotation line,
		// then a newline, then "public List<String> tags;" and a newline.
		partList.add(new TextPart("@CsvBindAndSplitByName(elementType= ", 0));
		partList.add(new VariablePart("DataType", "<<DataType>>", 36, new VariableOperator[0]));
		// The Java escapes put splitOn="\\|" into the generated source. That is itself a Java
		// string holding the regular expression \| which matches a literal pipe character.
		partList.add(new TextPart(".class, splitOn=\"\\\\|\")\npublic ", 52));
		partList.add(new TextPart("List<", 0));
		partList.add(new VariablePart("DataType", "<<DataType>>", 12, new VariableOperator[0]));
		partList.add(new TextPart("> ", 21));
		partList.add(new VariablePart("AttributeName", "<<AttributeName>>", 30, new VariableOperator[0]));
		partList.add(new TextPart(";\n", 43));
	}

}
