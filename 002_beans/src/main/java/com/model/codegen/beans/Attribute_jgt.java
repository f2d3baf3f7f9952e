/*
 * Emits a public single-valued field declaration preceded by a @CsvBindByName annotation line, the
 * scalar counterpart of AttributeList_jgt. initialize() registers DataType and AttributeName and
 * appends the parts in template order. The chained setters fill the inherited variableMap, and the
 * getters read values back through variableValue.
 */
package com.model.codegen.beans;

import com.jiowa.template.bean.TemplateBean;
import com.jiowa.template.bean.part.TextPart;
import com.jiowa.template.bean.part.VariablePart;
import com.jiowa.template.variable.VariableOperator;

/**
 * Template text:
 * 
 * 	"<@Text text="@CsvBindByName\npublic "/><@Text text=""/><<DataType>><@Text text=" "/><<AttributeName>><@Text text=";\n"/>"
 */
@SuppressWarnings("squid:ClassVariableVisibilityCheck")
public class Attribute_jgt  extends TemplateBean {

	public static final String ID = "Attribute.";

	public Attribute_jgt() {
		initialize();
	}

	public Attribute_jgt(TemplateBean parentBean) {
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

	/**
	 * Set the full field type, such as "int" or "String", because no collection text surrounds it
	 * here.
	 */
	public Attribute_jgt setDataType(String value) {
		variableMap.put("DataType", value);
		return this;
	}

	public String getAttributeName() {
		return variableValue("AttributeName");
	}

	public Attribute_jgt setAttributeName(String value) {
		variableMap.put("AttributeName", value);
		return this;
	}

	@Override
	protected void initialize() {
		variables.add("DataType");
		variables.add("AttributeName");

		// With DataType "int" and AttributeName "count" the parts spell "@CsvBindByName", a
		// newline, then "public int count;" and a newline. The empty part that follows mirrors an
		// empty Text entry.
		partList.add(new TextPart("@CsvBindByName\npublic ", 0));
		partList.add(new TextPart("", 0));
		partList.add(new VariablePart("DataType", "<<DataType>>", 7, new VariableOperator[0]));
		partList.add(new TextPart(" ", 16));
		partList.add(new VariablePart("AttributeName", "<<AttributeName>>", 24, new VariableOperator[0]));
		partList.add(new TextPart(";\n", 39));
	}

}
