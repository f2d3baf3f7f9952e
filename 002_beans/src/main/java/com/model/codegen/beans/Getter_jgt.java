/*
 * Holds the data for one getter text template, with DataType and AttributeName values set through
 * chained setters and stored in variableMap. initialize() registers both names and builds partList
 * in output order, mixing literal text with placeholders; AttributeName is used four times and
 * DataType twice.
 */
package com.model.codegen.beans;

import com.jiowa.template.bean.TemplateBean;
import com.jiowa.template.bean.part.TextPart;
import com.jiowa.template.bean.part.VariablePart;
import com.jiowa.template.variable.FirstToUpperCaseOperator;
import com.jiowa.template.variable.VariableOperator;

public class Getter_jgt extends TemplateBean 
{
    public static final String ID = "Getter.";
    
    public Getter_jgt()                        {            initialize(); }
    public Getter_jgt(TemplateBean parent)     { super(parent); initialize(); }
    
    public String id() { return ID; }
    
    public String getDataType()                { return variableValue("DataType");  }
    /**
     * Returns this so that setDataType and setAttributeName can be chained.
     */
    public Getter_jgt setDataType(String value) { variableMap.put("DataType",value); return this; }
    
    public String getAttributeName()                { return variableValue("AttributeName");  }
    public Getter_jgt setAttributeName(String value) { variableMap.put("AttributeName",value); return this; }
    
    
    protected void initialize()
    {
    	variables.add("DataType");
    	variables.add("AttributeName");
           
		partList.add(new TextPart("/**\n * Returns the value of type ",0));
		partList.add(new VariablePart("DataType","<<DataType>>",29,new VariableOperator[0]));
		partList.add(new TextPart(" for attribute ",45));
		partList.add(new VariablePart("AttributeName","<<AttributeName>>",60,new VariableOperator[0]));
		partList.add(new TextPart(".\n * @return value of ",81));
		partList.add(new VariablePart("AttributeName","<<AttributeName>>",20,new VariableOperator[0]));
		partList.add(new TextPart("\n */\npublic ",41));
		partList.add(new VariablePart("DataType","<<DataType>>",7,new VariableOperator[0]));
		partList.add(new TextPart(" get",23));
		// This is the only part given an operator, FirstToUpperCaseOperator, with the placeholder
		// written as <<+AttributeName>>. It follows the literal " get", so with DataType String
		// the line reads public String get followed by the operated AttributeName. Every other
		// AttributeName part uses an empty operator array.
		partList.add(new VariablePart("AttributeName","<<+AttributeName>>",27, new VariableOperator[] { FirstToUpperCaseOperator.getInstance()}));
		partList.add(new TextPart("()   \n{\n    return this.",49));
		partList.add(new VariablePart("AttributeName","<<AttributeName>>",16,new VariableOperator[0]));
		partList.add(new TextPart(";\n}\n\n",37));
	}
}
