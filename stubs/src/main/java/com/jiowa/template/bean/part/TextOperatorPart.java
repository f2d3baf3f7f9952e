/*
 * Stand-in for the template engine's TextOperatorPart (com.jiowa.template, not served by any
 * reachable registry): an operator applied to the text of the part before it.
 */
package com.jiowa.template.bean.part;

import com.jiowa.template.text.operator.DeleteTrailingWhitespaceLinesOperator;

public class TextOperatorPart
{
    private final DeleteTrailingWhitespaceLinesOperator operator;

    public TextOperatorPart(DeleteTrailingWhitespaceLinesOperator operator)
    {
        this.operator = operator;
    }

    public DeleteTrailingWhitespaceLinesOperator getOperator() { return operator; }
}
