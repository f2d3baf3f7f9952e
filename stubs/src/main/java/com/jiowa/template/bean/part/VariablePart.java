/*
 * Stand-in for the template engine's VariablePart (com.jiowa.template, not served by any
 * reachable registry): a variable's place in the template and the operators applied to its value.
 */
package com.jiowa.template.bean.part;

import com.jiowa.template.variable.VariableOperator;

public class VariablePart
{
    private final String variableName;
    private final String placeholder;
    private final VariableOperator[] operators;

    /** The column only places the variable in the template source; rendering does not need it. */
    public VariablePart(String variableName, String placeholder, int column, VariableOperator[] operators)
    {
        this.variableName = variableName;
        this.placeholder = placeholder;
        this.operators = operators;
    }

    public String getVariableName() { return variableName; }

    /** The value after each operator in turn, or the placeholder while the value is unset. */
    public String render(String value)
    {
        if (value == null)
            return placeholder;
        for (VariableOperator operator : operators)
            value = operator.apply(value);
        return value;
    }
}
