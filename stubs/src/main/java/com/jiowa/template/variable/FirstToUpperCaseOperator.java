/*
 * Stand-in for the template engine's FirstToUpperCaseOperator (com.jiowa.template, not served by
 * any reachable registry): upper-cases a value's first character, as in "name" to "Name".
 */
package com.jiowa.template.variable;

public class FirstToUpperCaseOperator implements VariableOperator
{
    private static final FirstToUpperCaseOperator INSTANCE = new FirstToUpperCaseOperator();

    public static FirstToUpperCaseOperator getInstance() { return INSTANCE; }

    public String apply(String value)
    {
        return value.isEmpty() ? value : Character.toUpperCase(value.charAt(0)) + value.substring(1);
    }
}
