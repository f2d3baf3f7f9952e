/*
 * Stand-in for the template engine's SubTemplateStructurePart (com.jiowa.template, not served by
 * any reachable registry): where a structure's beans of the named sub-templates are rendered.
 */
package com.jiowa.template.bean.part;

import java.util.Arrays;
import java.util.List;

public class SubTemplateStructurePart
{
    private final String structureName;
    private final int column;
    private final List<String> subTemplateIdentifiers;

    public SubTemplateStructurePart(String structureName, int column, String[] subTemplateIdentifiers)
    {
        this.structureName = structureName;
        this.column = column;
        this.subTemplateIdentifiers = Arrays.asList(subTemplateIdentifiers);
    }

    public String getStructureName() { return structureName; }

    public int getColumn() { return column; }

    public List<String> getSubTemplateIdentifiers() { return subTemplateIdentifiers; }
}
