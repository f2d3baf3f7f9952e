package com.model.codegen.beans;

/**
 * Example: fills a Class_jgt with two plain attributes and one list attribute and prints the
 * generated source.
 */
public class ClassExample
{
    public static void main(String[] args)
    {
        Class_jgt bean = new Class_jgt()
                .setPackageName("com.example.model")
                .setClassName("Person")
                .setInterfaceName("java.io.Serializable");

        addAttribute(bean, "String", "name");
        addAttribute(bean, "int", "age");

        bean.foreachAttributeList.append_AttributeList_jgt().setDataType("String").setAttributeName("tags");
        bean.foreachAttributeList.append_ArgumentList_jgt().setDataType("String").setAttributeName("tags");
        bean.foreachAttributeList.append_AttributeListInit_jgt().setAttributeName("tags");
        bean.foreachAttributeList.append_GetterList_jgt().setDataType("String").setAttributeName("tags");

        System.out.print(bean);
    }

    /**
     * Each section of the class (field, argument, assignment, getter) is its own sub-template in
     * the same structure.
     */
    private static void addAttribute(Class_jgt bean, String dataType, String name)
    {
        bean.foreachAttribute.append_Attribute_jgt().setDataType(dataType).setAttributeName(name);
        bean.foreachAttribute.append_Argument_jgt().setDataType(dataType).setAttributeName(name);
        bean.foreachAttribute.append_AttributeInit_jgt().setAttributeName(name);
        bean.foreachAttribute.append_Getter_jgt().setDataType(dataType).setAttributeName(name);
    }
}
