/*
 * Renders the getter of a list attribute: a doc comment, then a method that returns List<DataType>
 * and is named get plus AttributeName with its first letter upper-cased. initialize registers the
 * two variable names and fills partList with text and variable parts in output order. The setters
 * store values in variableMap, and the variable parts read those values when the bean is rendered.
 */
package com.model.codegen.beans;

import com.jiowa.template.bean.TemplateBean;
import com.jiowa.template.bean.part.TextPart;
import com.jiowa.template.bean.part.VariablePart;
import com.jiowa.template.variable.FirstToUpperCaseOperator;
import com.jiowa.template.variable.VariableOperator;

/**
 * Template bean for the getter of a List attribute and its doc comment, built from DataType (the
 * element type) and AttributeName.
 */
public class GetterList_jgt extends TemplateBean 
{
    public static final String ID = "GetterList.";
    
    public GetterList_jgt()                        {            initialize(); }
    public GetterList_jgt(TemplateBean parent)     { super(parent); initialize(); }
    
    public String id() { return ID; }
    
    public String getDataType()                { return variableValue("DataType");  }
    /**
     * Setters return this so they can be chained, as in ClassExample:
     * setDataType("String").setAttributeName("tags").
     */
    public GetterList_jgt setDataType(String value) { variableMap.put("DataType",value); return this; }
    
    public String getAttributeName()                { return variableValue("AttributeName");  }
    public GetterList_jgt setAttributeName(String value) { variableMap.put("AttributeName",value); return this; }
    
    
    /**
     * The parts render in the order they are added. For example, with DataType "Long" and
     * AttributeName "parts" they produce "public List<Long> getParts()", as ClassJgtTest expects.
     */
    protected void initialize()
    {
    	variables.add("DataType");
    	variables.add("AttributeName");
           
		partList.add(new TextPart("/**\n * Returns the list of ",0));
		partList.add(new VariablePart("DataType","<<DataType>>",24,new VariableOperator[0]));
		partList.add(new TextPart(" for attribute ",40));
		partList.add(new VariablePart("AttributeName","<<AttributeName>>",55,new VariableOperator[0]));
		partList.add(new TextPart(".\n * @return value of ",76));
		partList.add(new VariablePart("AttributeName","<<AttributeName>>",20,new VariableOperator[0]));
		partList.add(new TextPart("\n */\npublic List<",41));
		partList.add(new VariablePart("DataType","<<DataType>>",12,new VariableOperator[0]));
		partList.add(new TextPart("> get",28));
		// Only this placeholder carries FirstToUpperCaseOperator, which turns "parts" into
		// "Parts". The other AttributeName parts keep the name exactly as it was set.
		partList.add(new VariablePart("AttributeName","<<+AttributeName>>",33, new VariableOperator[] { FirstToUpperCaseOperator.getInstance()}));
		partList.add(new TextPart("()   \n{\n    return this.",55));
		partList.add(new VariablePart("AttributeName","<<AttributeName>>",16,new VariableOperator[0]));
		partList.add(new TextPart(";\n}\n\n",37));
	}
}
