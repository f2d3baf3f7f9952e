/*
 * Produces a list-typed declaration "List<DataType> AttributeName" with no separator, semicolon or
 * annotation. Each constructor runs initialize() to register DataType and AttributeName and to
 * append the four parts in template order. The setters return this for chaining, and the getters
 * read values back through the inherited variableValue.
 */
package com.model.codegen.beans;

import com.jiowa.template.bean.TemplateBean;
import com.jiowa.template.bean.part.TextPart;
import com.jiowa.template.bean.part.VariablePart;
import com.jiowa.template.variable.VariableOperator;

/**
 * Template text:
 * 
 * 	"<@Text text="List<"/><<DataType>><@Text text="> "/><<AttributeName>>"
 */
@SuppressWarnings("squid:ClassVariableVisibilityCheck")
public class AttributeListDeclaration_jgt  extends TemplateBean {

	public static final String ID = "AttributeListDeclaration.";

	public AttributeListDeclaration_jgt() {
		initialize();
	}

	public AttributeListDeclaration_jgt(TemplateBean parentBean) {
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
	 * Set DataType to the element type only, such as "Integer". The "List<" and "> " text parts
	 * supply the surrounding collection syntax.
	 */
	public AttributeListDeclaration_jgt setDataType(String value) {
		variableMap.put("DataType", value);
		return this;
	}

	public String getAttributeName() {
		return variableValue("AttributeName");
	}

	public AttributeListDeclaration_jgt setAttributeName(String value) {
		variableMap.put("AttributeName", value);
		return this;
	}

	@Override
	protected void initialize() {
		variables.add("DataType");
		variables.add("AttributeName");

		// With DataType "Integer" and AttributeName "ids" the parts spell "List<Integer> ids".
		partList.add(new TextPart("List<", 0));
		partList.add(new VariablePart("DataType", "<<DataType>>", 5, new VariableOperator[0]));
		partList.add(new TextPart("> ", 21));
		partList.add(new VariablePart("AttributeName", "<<AttributeName>>", 23, new VariableOperator[0]));
	}

}
