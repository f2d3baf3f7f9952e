/*
 * Stand-in for the template engine's VariableOperator (com.jiowa.template, not served by any
 * reachable registry): rewrites a variable's value before it is rendered.
 */
package com.jiowa.template.variable;

public interface VariableOperator
{
    String apply(String value);
}
