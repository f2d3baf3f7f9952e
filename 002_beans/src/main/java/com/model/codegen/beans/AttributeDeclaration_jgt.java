/*
 * Holds a bare type-and-name pair "DataType AttributeName" with no separator or semicolon after
 * it. It registers the same two variables as the argument beans and builds its parts in
 * initialize(), which both constructors call. The chained setters fill the inherited variableMap,
 * and the getters read values back through variableValue.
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
 *  <<DataType>><@Text text=" "/><<AttributeName>>"
 */
@SuppressWarnings("squid:ClassVariableVisibilityCheck")
public class AttributeDeclaration_jgt  extends TemplateBean {

	public static final String ID = "AttributeDeclaration.";

	public AttributeDeclaration_jgt() {
		initialize();
	}

	public AttributeDeclaration_jgt(TemplateBean parentBean) {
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
	 * Returns this so that the name setter can be chained directly after it.
	 */
	public AttributeDeclaration_jgt setDataType(String value) {
		variableMap.put("DataType", value);
		return this;
	}

	public String getAttributeName() {
		return variableValue("AttributeName");
	}

	public AttributeDeclaration_jgt setAttributeName(String value) {
		variableMap.put("AttributeName", value);
		return this;
	}

	@Override
	protected void initialize() {
		variables.add("DataType");
		variables.add("AttributeName");

		// With DataType "int" and AttributeName "count" the parts spell "int count". The leading
		// empty part corresponds to the empty Text entry in the template.
		partList.add(new TextPart("", 0));
		partList.add(new VariablePart("DataType", "<<DataType>>", 0, new VariableOperator[0]));
		partList.add(new TextPart(" ", 16));
		partList.add(new VariablePart("AttributeName", "<<AttributeName>>", 17, new VariableOperator[0]));
	}

}
