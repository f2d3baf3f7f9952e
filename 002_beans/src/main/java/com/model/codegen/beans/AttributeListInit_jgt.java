/*
 * Has exactly the same parts as AttributeInit_jgt, producing "this.x = x;" and a newline. Only the
 * ID, "AttributeListInit.", is different, so the two beans are told apart by id(). AttributeName
 * is the only registered variable.
 */
package com.model.codegen.beans;

import com.jiowa.template.bean.TemplateBean;
import com.jiowa.template.bean.part.TextPart;
import com.jiowa.template.bean.part.VariablePart;
import com.jiowa.template.variable.VariableOperator;

/**
 * Template text:
 * 
 * 	"<@Text text="this."/><<AttributeName>><@Text text=" = "/><<AttributeName>><@Text text=";\n"/>"
 */
@SuppressWarnings("squid:ClassVariableVisibilityCheck")
public class AttributeListInit_jgt  extends TemplateBean {

	public static final String ID = "AttributeListInit.";

	public AttributeListInit_jgt() {
		initialize();
	}

	public AttributeListInit_jgt(TemplateBean parentBean) {
		super(parentBean);
		initialize();
	}

	@Override
	public String id() {
		return ID;
	}

	public String getAttributeName() {
		return variableValue("AttributeName");
	}

	public AttributeListInit_jgt setAttributeName(String value) {
		// The value fills both sides of the assignment because both parts refer to AttributeName.
		variableMap.put("AttributeName", value);
		return this;
	}

	@Override
	protected void initialize() {
		variables.add("AttributeName");

		// For AttributeName "ids" the parts spell "this.ids = ids;" followed by a newline.
		partList.add(new TextPart("this.", 0));
		partList.add(new VariablePart("AttributeName", "<<AttributeName>>", 5, new VariableOperator[0]));
		partList.add(new TextPart(" = ", 26));
		partList.add(new VariablePart("AttributeName", "<<AttributeName>>", 29, new VariableOperator[0]));
		partList.add(new TextPart(";\n", 50));
	}

}
