/*
 * Stand-in for the template engine's TextPart (com.jiowa.template, not served by any reachable
 * registry): literal template text and the column it starts at in the template.
 */
package com.jiowa.template.bean.part;

public class TextPart
{
    private final String text;

    /** The column only places the text in the template source; rendering does not need it. */
    public TextPart(String text, int column)
    {
        this.text = text;
    }

    public String getText() { return text; }
}
