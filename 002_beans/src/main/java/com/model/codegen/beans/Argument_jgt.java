/*
 * Has the same shape as ArgumentList_jgt, but no collection type wraps DataType, so the parts
 * spell a plain argument such as "String name, ". Each constructor runs initialize(), which
 * registers the two variable names and the parts. The setters store values in the inherited
 * variableMap and the getters read them back through variableValue.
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
 *  <@Text text=""/><<DataType>><@Text text=" "/><<AttributeName>><@Text text=", "/>"
 */
@SuppressWarnings("squid:ClassVariableVisibilityCheck")
public class Argument_jgt  extends TemplateBean {

	public static final String ID = "Argument.";

	public Argument_jgt() {
		initialize();
	}

	public Argument_jgt(TemplateBean parentBean) {
		super(parentBean);
		// The parent is handed to super before initialize() builds this bean's own parts.
		initialize();
	}

	@Override
	public String id() {
		return ID;
	}

	public String getDataType() {
		return variableValue("DataType");
	}

	public Argument_jgt setDataType(String value) {
		variableMap.put("DataType", value);
		return this;
	}

	public String getAttributeName() {
		return variableValue("AttributeName");
	}

	public Argument_jgt setAttributeName(String value) {
		variableMap.put("AttributeName", value);
		return this;
	}

	@Override
	protected void initialize() {
		variables.add("DataType");
		variables.add("AttributeName");

		// These two empty text parts mirror the two empty Text entries in the template text and
		// add no characters to the spelled output.
		partList.add(new TextPart("", 0));
		partList.add(new TextPart("", 0));
		partList.add(new VariablePart("DataType", "<<DataType>>", 0, new VariableOperator[0]));
		partList.add(new TextPart(" ", 16));
		partList.add(new VariablePart("AttributeName", "<<AttributeName>>", 17, new VariableOperator[0]));
		// The trailing ", " lets several argument beans follow one another in a parameter list.
		partList.add(new TextPart(", ", 92));
	}

}
