/*
 * Stand-in for the template engine's DeleteTrailingWhitespaceLinesOperator (com.jiowa.template,
 * not served by any reachable registry).
 */
package com.jiowa.template.text.operator;

/**
 * Deletes the blank lines at the end of a text, with the line break before them, and then, when
 * given, a trailing separator such as the "," after the last argument.
 */
public class DeleteTrailingWhitespaceLinesOperator
{
    private final String trailingSeparator;

    public DeleteTrailingWhitespaceLinesOperator(String trailingSeparator)
    {
        this.trailingSeparator = trailingSeparator;
    }

    public String apply(String text)
    {
        int lastLineEnd = text.indexOf('\n', text.stripTrailing().length());
        if (lastLineEnd >= 0)
            text = text.substring(0, lastLineEnd);
        if (trailingSeparator != null && text.stripTrailing().endsWith(trailingSeparator))
        {
            String stripped = text.stripTrailing();
            text = stripped.substring(0, stripped.length() - trailingSeparator.length());
        }
        return text;
    }
}
