/*
 * Stand-in for the template engine's TemplateBean (com.jiowa.template, not served by any
 * reachable registry). Only the members the generated *_jgt beans call, plus toString(),
 * which renders the bean's parts to text.
 */
package com.jiowa.template.bean;

import com.jiowa.template.bean.part.SubTemplateStructurePart;
import com.jiowa.template.bean.part.TextOperatorPart;
import com.jiowa.template.bean.part.TextPart;
import com.jiowa.template.bean.part.VariablePart;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A filled template: variable values, sub-template lists and the parts that make its text.
 */
public abstract class TemplateBean
{
    /** Sub-template lists by structure name. */
    public static class SubTemplateStructureMap extends HashMap<String, TemplateBeanList>
    {
        public void put(String structure, TemplateBean bean)
        {
            TemplateBeanList list = new TemplateBeanList();
            list.add(bean);
            put(structure, list);
        }

        public void prepend(String structure, TemplateBean bean)
        {
            computeIfAbsent(structure, k -> new TemplateBeanList()).add(0, bean);
        }

        public void append(String structure, TemplateBean bean)
        {
            computeIfAbsent(structure, k -> new TemplateBeanList()).add(bean);
        }
    }

    protected TemplateBean parent;
    protected List<String> variables = new ArrayList<>();
    protected Map<String, String> variableMap = new HashMap<>();
    protected List<String> subTemplateStructureIdentifiers = new ArrayList<>();
    protected SubTemplateStructureMap subTemplateStructureMap = new SubTemplateStructureMap();
    protected List<Object> partList = new ArrayList<>();
    private Map<String, ID2ClassMap> id2ClassMaps = new HashMap<>();

    protected TemplateBean() { }

    protected TemplateBean(TemplateBean parent) { this.parent = parent; }

    public abstract String id();

    protected abstract void initialize();

    protected String variableValue(String name) { return variableMap.get(name); }

    protected SubTemplateStructureMap subTemplateStructureMap() { return subTemplateStructureMap; }

    protected void putID2ClassMap(String structure, ID2ClassMap map) { id2ClassMaps.put(structure, map); }

    protected TemplateBean setSubTemplate(String structure, String subTemplateIdentifier)
    {
        return setSubTemplate(structure, subTemplateIdentifier, this);
    }

    /**
     * Creates the bean that the structure's map names for the identifier and makes it the
     * structure's only entry.
     */
    protected TemplateBean setSubTemplate(String structure, String subTemplateIdentifier, TemplateBean parentBean)
    {
        Class<? extends TemplateBean> beanClass = id2ClassMaps.get(structure).get(subTemplateIdentifier);
        if (beanClass == null)
            throw new IllegalArgumentException(subTemplateIdentifier + " is no sub-template of " + structure);
        try
        {
            TemplateBean bean = beanClass.getConstructor(TemplateBean.class).newInstance(parentBean);
            subTemplateStructureMap.put(structure, bean);
            return bean;
        }
        catch (NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Renders the parts in order: text as it is, variables through their operators (an unset one
     * keeps its placeholder), each structure's beans of the named sub-templates in list order,
     * their later lines indented to the part's column; a text operator rewrites the output of
     * the part before it.
     */
    @Override
    public String toString()
    {
        StringBuilder text = new StringBuilder();
        int lastPartStart = 0;
        for (Object part : partList)
        {
            if (part instanceof TextOperatorPart operatorPart)
            {
                String last = text.substring(lastPartStart);
                text.setLength(lastPartStart);
                text.append(operatorPart.getOperator().apply(last));
                continue;
            }
            lastPartStart = text.length();
            if (part instanceof TextPart textPart)
                text.append(textPart.getText());
            else if (part instanceof VariablePart variablePart)
                text.append(variablePart.render(variableValue(variablePart.getVariableName())));
            else if (part instanceof SubTemplateStructurePart structurePart)
                text.append(renderStructure(structurePart));
        }
        return text.toString();
    }

    private String renderStructure(SubTemplateStructurePart part)
    {
        StringBuilder text = new StringBuilder();
        TemplateBeanList beans = subTemplateStructureMap.get(part.getStructureName());
        if (beans != null)
            for (TemplateBean bean : beans)
                if (part.getSubTemplateIdentifiers().contains(bean.id()))
                    text.append(bean);
        return text.toString().replace("\n", "\n" + " ".repeat(part.getColumn()));
    }
}
