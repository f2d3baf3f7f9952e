/*
 * Describes one method argument of list type as an ordered list of fixed text parts and variable
 * parts that matches the template text in the class comment. Callers build the bean and fill
 * DataType and AttributeName through the chained setters. The inherited TemplateBean works from
 * the variable names and the part list that initialize() registers.
 */
package com.model.codegen.beans;

import com.jiowa.template.bean.TemplateBean;
import com.jiowa.template.bean.part.TextPart;
import com.jiowa.template.bean.part.VariablePart;
import com.jiowa.template.variable.VariableOperator;

/**
 * Template text:
 * 
 * 	"<@Text text=""/>
 *  <@Text text="List<"/><<DataType>><@Text text="> "/><<AttributeName>><@Text text=", "/>"
 */
@SuppressWarnings("squid:ClassVariableVisibilityCheck")
public class ArgumentList_jgt  extends TemplateBean {

	public static final String ID = "ArgumentList.";

	public ArgumentList_jgt() {
		// initialize() runs in both constructors because the variable names and parts are added
		// only there.
		initialize();
	}

	public ArgumentList_jgt(TemplateBean parentBean) {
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
	 * Returns this so that calls chain, for example
	 * setDataType("String").setAttributeName("tags").
	 */
	public ArgumentList_jgt setDataType(String value) {
		variableMap.put("DataType", value);
		return this;
	}

	public String getAttributeName() {
		return variableValue("AttributeName");
	}

	public ArgumentList_jgt setAttributeName(String value) {
		variableMap.put("AttributeName", value);
		return this;
	}

	@Override
	protected void initialize() {
		variables.add("DataType");
		variables.add("AttributeName");

		// Parts are appended in template order. With DataType "String" and AttributeName "tags"
		// they spell "List<String> tags, ", and the trailing comma separates it from any following
		// argument.
		partList.add(new TextPart("", 0));
		partList.add(new TextPart("List<", 0));
		partList.add(new VariablePart("DataType", "<<DataType>>", 5, new VariableOperator[0]));
		partList.add(new TextPart("> ", 21));
		partList.add(new VariablePart("AttributeName", "<<AttributeName>>", 23, new VariableOperator[0]));
		partList.add(new TextPart(", ", 92));
	}

}
