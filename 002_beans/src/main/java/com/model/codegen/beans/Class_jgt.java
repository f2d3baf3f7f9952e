/*
 * Builds a template bean that describes a generated Java class: a package clause, a class header
 * that implements one interface, field sections, an all-arguments constructor with its
 * assignments, getters, and a region marked for hand-written code. Three text variables are filled
 * through chained setters. Two nested helper objects, foreachAttribute and foreachAttributeList,
 * hold the child beans that the part list refers to at several places. Both constructors run the
 * field initializers that create those helpers and register their identifier-to-class maps, and
 * then initialize(), which declares the variable and structure names and builds the ordered part
 * list.
 */
package com.model.codegen.beans;

import com.jiowa.template.bean.ID2ClassMap;
import com.jiowa.template.bean.TemplateBean;
import com.jiowa.template.bean.TemplateBeanList;
import com.jiowa.template.bean.part.SubTemplateStructurePart;
import com.jiowa.template.bean.part.TextOperatorPart;
import com.jiowa.template.bean.part.TextPart;
import com.jiowa.template.bean.part.VariablePart;
import com.jiowa.template.text.operator.DeleteTrailingWhitespaceLinesOperator;
import com.jiowa.template.variable.VariableOperator;

/**
 * TemplateBean
 */
public class Class_jgt extends TemplateBean
{
    /**
     * Template identifier returned by id(); the nested maps key their child classes by strings of
     * the same shape, such as "Attribute.", so the trailing dot belongs to the identifier.
     */
    public static final String ID = "Class.";

    /**
     * Overrides the base accessor so code that holds only a TemplateBean reference can still read
     * this bean's identifier.
     */
    public String id() { return ID; }

    /**
     * Attaches the new bean to the given parent. Java runs super(parent) first, then the field
     * initializers that build foreachAttribute and foreachAttributeList, and only then
     * initialize(), so both helper maps are registered before any variable or part is declared.
     */
    public Class_jgt(final TemplateBean parent)
    {
        super(parent);
        // Without this call the bean would declare no variables, no structure names and no parts.
        initialize();
    }

    /**
     * Creates a bean with no parent; the base class's no-argument constructor runs first, and the
     * same initializer order follows.
     */
    public Class_jgt()
    {
        initialize();
    }

    //--------------------------------------------------
    // --- variables
    //--------------------------------------------------
    public String getPackageName() { return this.variableValue("PackageName"); }
    /**
     * Stores the value under "PackageName", the key that initialize() declares and the first
     * VariablePart names; returning this allows chains such as
     * setPackageName(p).setClassName(c).setInterfaceName(i).
     */
    public Class_jgt setPackageName(final String value)
    {
        this.variableMap.put("PackageName", value);
        return this;
    }

    public String getClassName() { return this.variableValue("ClassName"); }
    /**
     * ClassName is named by two VariableParts, the class header and the constructor name, so this
     * one call sets both places.
     */
    public Class_jgt setClassName(final String value)
    {
        this.variableMap.put("ClassName", value);
        return this;
    }

    public String getInterfaceName() { return this.variableValue("InterfaceName"); }
    /**
     * The part list holds the text " implements " before this variable unconditionally, so the
     * interface name is expected to be set for a well-formed header.
     */
    public Class_jgt setInterfaceName(final String value)
    {
        this.variableMap.put("InterfaceName", value);
        return this;
    }

    //--------------------------------------------------
    // sub template structure
    //--------------------------------------------------
    public final foreachAttribute foreachAttribute = new foreachAttribute(this);

    /**
     * Helper bound to one Class_jgt that manages the beans stored under the structure name
     * "foreachAttribute". Its typed add methods accept the four bean types listed in its map; each
     * returns either the owning Class_jgt, for chaining, or the new child, so the caller can fill
     * in the child's own values next.
     */
    public static class foreachAttribute
    {
        /**
         * Static, so one map is shared by every foreachAttribute instance; each instance registers
         * this same map object with its own parent.
         */
        protected static ID2ClassMap ID_2_CLASS_MAP = new ID2ClassMap();

        static
        {
            // These four keys are the same strings that initialize() passes to the four
            // SubTemplateStructureParts over "foreachAttribute", pairing each identifier with a
            // bean class.
            ID_2_CLASS_MAP.put("Argument.", Argument_jgt.class);
            ID_2_CLASS_MAP.put("Attribute.", Attribute_jgt.class);
            ID_2_CLASS_MAP.put("AttributeInit.", AttributeInit_jgt.class);
            ID_2_CLASS_MAP.put("Getter.", Getter_jgt.class);
        }

        /**
         * Owning bean; every method dereferences it without a null check.
         */
        protected Class_jgt parent = null;

        protected foreachAttribute(final Class_jgt _parent)
        {
            parent = _parent;
            // Registers the map under this helper's structure name; the outer class always passes
            // this, so the check only matters for other callers.
            if (parent != null)
                parent.putID2ClassMap("foreachAttribute", ID_2_CLASS_MAP);
        }

        protected Class_jgt parent() { return parent; }

        //--------------------------------------------------
        // foreachAttribute: get, set, clear
        //--------------------------------------------------

        public TemplateBeanList getAll()
        {
            // Looks up the parent's current entry for "foreachAttribute".
            return parent.subTemplateStructureMap().get("foreachAttribute");
        }

        /**
         * Installs a whole list at once, for example one built elsewhere, and returns the parent
         * for chaining.
         */
        public Class_jgt setAll(final TemplateBeanList beanList)
        {
            parent.subTemplateStructureMap.put("foreachAttribute", beanList);
            return parent;
        }

        public TemplateBean setSubTemplate(final String subTemplateIdentifier)
        {
            // Delegates with the structure name fixed, so callers pass only the child identifier,
            // such as "Getter."; the result is typed only as TemplateBean.
            return parent.setSubTemplate("foreachAttribute", subTemplateIdentifier);
        }

        public TemplateBean setSubTemplate(
                    final String subTemplateIdentifier,
                    final TemplateBean parentBean)
        {
            // Same delegation, with a caller-chosen parent bean passed through as well.
            return parent.setSubTemplate("foreachAttribute", subTemplateIdentifier, parentBean);
        }

        public void clear()
        {
            // Puts a fresh empty TemplateBeanList under the name instead of emptying the old list
            // object, so this call leaves a list returned by an earlier getAll() untouched.
            parent.subTemplateStructureMap().put("foreachAttribute", new TemplateBeanList());
        }

        //--------------------------------------------------
        // foreachAttribute: prepend, append, set
        //--------------------------------------------------

        public Class_jgt prepend(final Argument_jgt bean)
        {
            // Inserts at the front: prepending A and then B yields B, A, the reverse of what two
            // appends give.
            parent.subTemplateStructureMap.prepend("foreachAttribute", bean);
            return parent;
        }

        /**
         * Creates an Argument_jgt whose parent is the owning Class_jgt, inserts it first, and
         * returns the child.
         */
        public Argument_jgt prepend_Argument_jgt()
        {
            final TemplateBean parentBean = parent;
            final Argument_jgt bean = new Argument_jgt(parentBean);
            prepend(bean);
            return bean;
        }

        /**
         * For a child whose parent bean is not the owning Class_jgt; the child still goes into
         * this Class_jgt's list.
         */
        public Argument_jgt prepend_Argument_jgt(final TemplateBean parentBean)
        {
            final Argument_jgt bean = new Argument_jgt(parentBean);
            prepend(bean);
            return bean;
        }

        public Class_jgt append(final Argument_jgt bean)
        {
            // Adds at the end, so appended beans keep call order: appending A and then B yields A,
            // B.
            parent.subTemplateStructureMap.append("foreachAttribute", bean);
            return parent;
        }

        /**
         * Creates a child of the owning bean, appends it and returns it for further setup.
         */
        public Argument_jgt append_Argument_jgt()
        {
            final TemplateBean parentBean = parent;
            final Argument_jgt bean = new Argument_jgt(parentBean);
            append(bean);
            return bean;
        }

        /**
         * Appends a child created with a caller-chosen parent bean.
         */
        public Argument_jgt append_Argument_jgt(final TemplateBean parentBean)
        {
            final Argument_jgt bean = new Argument_jgt(parentBean);
            append(bean);
            return bean;
        }

        public Class_jgt set(final Argument_jgt bean)
        {
            // Hands a single bean to put under the structure name, where setAll hands a whole
            // TemplateBeanList.
            parent.subTemplateStructureMap.put("foreachAttribute", bean);
            return parent;
        }

        /**
         * Creates a child of the owning bean, routes it through put rather than prepend or append,
         * and returns it.
         */
        public Argument_jgt set_Argument_jgt()
        {
            final TemplateBean parentBean = parent;
            final Argument_jgt bean = new Argument_jgt(parentBean);
            set(bean);
            return bean;
        }

        /**
         * Same as set_Argument_jgt() but with a caller-chosen parent bean.
         */
        public Argument_jgt set_Argument_jgt(final TemplateBean parentBean)
        {
            final Argument_jgt bean = new Argument_jgt(parentBean);
            set(bean);
            return bean;
        }

        public Class_jgt prepend(final Attribute_jgt bean)
        {
            // All four bean types go to the same "foreachAttribute" list, so Argument, Attribute,
            // AttributeInit and Getter beans may be interleaved in it.
            parent.subTemplateStructureMap.prepend("foreachAttribute", bean);
            return parent;
        }

        /**
         * Creates an Attribute_jgt under the owning bean and inserts it first.
         */
        public Attribute_jgt prepend_Attribute_jgt()
        {
            final TemplateBean parentBean = parent;
            final Attribute_jgt bean = new Attribute_jgt(parentBean);
            prepend(bean);
            return bean;
        }

        public Attribute_jgt prepend_Attribute_jgt(final TemplateBean parentBean)
        {
            final Attribute_jgt bean = new Attribute_jgt(parentBean);
            prepend(bean);
            return bean;
        }

        public Class_jgt append(final Attribute_jgt bean)
        {
            // Appends an Attribute_jgt to the shared list and returns the owning bean.
            parent.subTemplateStructureMap.append("foreachAttribute", bean);
            return parent;
        }

        public Attribute_jgt append_Attribute_jgt()
        {
            final TemplateBean parentBean = parent;
            final Attribute_jgt bean = new Attribute_jgt(parentBean);
            append(bean);
            return bean;
        }

        public Attribute_jgt append_Attribute_jgt(final TemplateBean parentBean)
        {
            final Attribute_jgt bean = new Attribute_jgt(parentBean);
            append(bean);
            return bean;
        }

        public Class_jgt set(final Attribute_jgt bean)
        {
            // Hands one Attribute_jgt to put under "foreachAttribute".
            parent.subTemplateStructureMap.put("foreachAttribute", bean);
            return parent;
        }

        public Attribute_jgt set_Attribute_jgt()
        {
            final TemplateBean parentBean = parent;
            final Attribute_jgt bean = new Attribute_jgt(parentBean);
            set(bean);
            return bean;
        }

        public Attribute_jgt set_Attribute_jgt(final TemplateBean parentBean)
        {
            final Attribute_jgt bean = new Attribute_jgt(parentBean);
            set(bean);
            return bean;
        }

        public Class_jgt prepend(final AttributeInit_jgt bean)
        {
            // Inserts an AttributeInit_jgt first in the shared list.
            parent.subTemplateStructureMap.prepend("foreachAttribute", bean);
            return parent;
        }

        public AttributeInit_jgt prepend_AttributeInit_jgt()
        {
            final TemplateBean parentBean = parent;
            final AttributeInit_jgt bean = new AttributeInit_jgt(parentBean);
            prepend(bean);
            return bean;
        }

        public AttributeInit_jgt prepend_AttributeInit_jgt(final TemplateBean parentBean)
        {
            final AttributeInit_jgt bean = new AttributeInit_jgt(parentBean);
            prepend(bean);
            return bean;
        }

        public Class_jgt append(final AttributeInit_jgt bean)
        {
            // Appends an AttributeInit_jgt to the shared list.
            parent.subTemplateStructureMap.append("foreachAttribute", bean);
            return parent;
        }

        public AttributeInit_jgt append_AttributeInit_jgt()
        {
            final TemplateBean parentBean = parent;
            final AttributeInit_jgt bean = new AttributeInit_jgt(parentBean);
            append(bean);
            return bean;
        }

        public AttributeInit_jgt append_AttributeInit_jgt(final TemplateBean parentBean)
        {
            final AttributeInit_jgt bean = new AttributeInit_jgt(parentBean);
            append(bean);
            return bean;
        }

        public Class_jgt set(final AttributeInit_jgt bean)
        {
            // Hands one AttributeInit_jgt to put under "foreachAttribute".
            parent.subTemplateStructureMap.put("foreachAttribute", bean);
            return parent;
        }

        public AttributeInit_jgt set_AttributeInit_jgt()
        {
            final TemplateBean parentBean = parent;
            final AttributeInit_jgt bean = new AttributeInit_jgt(parentBean);
            set(bean);
            return bean;
        }

        public AttributeInit_jgt set_AttributeInit_jgt(final TemplateBean parentBean)
        {
            final AttributeInit_jgt bean = new AttributeInit_jgt(parentBean);
            set(bean);
            return bean;
        }

        public Class_jgt prepend(final Getter_jgt bean)
        {
            // Inserts a Getter_jgt first in the shared list.
            parent.subTemplateStructureMap.prepend("foreachAttribute", bean);
            return parent;
        }

        public Getter_jgt prepend_Getter_jgt()
        {
            final TemplateBean parentBean = parent;
            final Getter_jgt bean = new Getter_jgt(parentBean);
            prepend(bean);
            return bean;
        }

        public Getter_jgt prepend_Getter_jgt(final TemplateBean parentBean)
        {
            final Getter_jgt bean = new Getter_jgt(parentBean);
            prepend(bean);
            return bean;
        }

        public Class_jgt append(final Getter_jgt bean)
        {
            // Appends a Getter_jgt to the shared list.
            parent.subTemplateStructureMap.append("foreachAttribute", bean);
            return parent;
        }

        public Getter_jgt append_Getter_jgt()
        {
            final TemplateBean parentBean = parent;
            final Getter_jgt bean = new Getter_jgt(parentBean);
            append(bean);
            return bean;
        }

        public Getter_jgt append_Getter_jgt(final TemplateBean parentBean)
        {
            final Getter_jgt bean = new Getter_jgt(parentBean);
            append(bean);
            return bean;
        }

        public Class_jgt set(final Getter_jgt bean)
        {
            // Hands one Getter_jgt to put under "foreachAttribute".
            parent.subTemplateStructureMap.put("foreachAttribute", bean);
            return parent;
        }

        public Getter_jgt set_Getter_jgt()
        {
            final TemplateBean parentBean = parent;
            final Getter_jgt bean = new Getter_jgt(parentBean);
            set(bean);
            return bean;
        }

        public Getter_jgt set_Getter_jgt(final TemplateBean parentBean)
        {
            final Getter_jgt bean = new Getter_jgt(parentBean);
            set(bean);
            return bean;
        }

    }

    //--------------------------------------------------
    // sub template structure
    //--------------------------------------------------
    public final foreachAttributeList foreachAttributeList = new foreachAttributeList(this);

    /**
     * Same pattern as foreachAttribute, but for the structure name "foreachAttributeList" and the
     * four List bean types; because the names differ, the two helpers read and write separate
     * entries of the parent's map.
     */
    public static class foreachAttributeList
    {
        /**
         * A separate static map, so the List identifiers are registered only under
         * "foreachAttributeList".
         */
        protected static ID2ClassMap ID_2_CLASS_MAP = new ID2ClassMap();

        static
        {
            // These keys match the identifiers that initialize() passes to the four
            // SubTemplateStructureParts over "foreachAttributeList".
            ID_2_CLASS_MAP.put("ArgumentList.", ArgumentList_jgt.class);
            ID_2_CLASS_MAP.put("AttributeList.", AttributeList_jgt.class);
            ID_2_CLASS_MAP.put("AttributeListInit.", AttributeListInit_jgt.class);
            ID_2_CLASS_MAP.put("GetterList.", GetterList_jgt.class);
        }

        protected Class_jgt parent = null;

        protected foreachAttributeList(final Class_jgt _parent)
        {
            parent = _parent;
            // Field initializers run in declaration order, so this registration comes right after
            // the foreachAttribute one and before initialize().
            if (parent != null)
                parent.putID2ClassMap("foreachAttributeList", ID_2_CLASS_MAP);
        }

        protected Class_jgt parent() { return parent; }

        //--------------------------------------------------
        // foreachAttributeList: get, set, clear
        //--------------------------------------------------

        public TemplateBeanList getAll()
        {
            // Looks up the parent's current entry for "foreachAttributeList".
            return parent.subTemplateStructureMap().get("foreachAttributeList");
        }

        public Class_jgt setAll(final TemplateBeanList beanList)
        {
            // Installs a whole list under "foreachAttributeList" and returns the parent.
            parent.subTemplateStructureMap.put("foreachAttributeList", beanList);
            return parent;
        }

        public TemplateBean setSubTemplate(final String subTemplateIdentifier)
        {
            // Delegates with "foreachAttributeList" fixed; callers pass identifiers such as
            // "GetterList.".
            return parent.setSubTemplate("foreachAttributeList", subTemplateIdentifier);
        }

        public TemplateBean setSubTemplate(
                    final String subTemplateIdentifier,
                    final TemplateBean parentBean)
        {
            return parent.setSubTemplate("foreachAttributeList", subTemplateIdentifier, parentBean);
        }

        public void clear()
        {
            // Replaces the entry with a fresh empty list; the old list object is not modified by
            // this call.
            parent.subTemplateStructureMap().put("foreachAttributeList", new TemplateBeanList());
        }

        //--------------------------------------------------
        // foreachAttributeList: prepend, append, set
        //--------------------------------------------------

        public Class_jgt prepend(final ArgumentList_jgt bean)
        {
            // Inserts at the front of the "foreachAttributeList" list.
            parent.subTemplateStructureMap.prepend("foreachAttributeList", bean);
            return parent;
        }

        /**
         * Creates an ArgumentList_jgt under the owning bean, inserts it first and returns it.
         */
        public ArgumentList_jgt prepend_ArgumentList_jgt()
        {
            final TemplateBean parentBean = parent;
            final ArgumentList_jgt bean = new ArgumentList_jgt(parentBean);
            prepend(bean);
            return bean;
        }

        public ArgumentList_jgt prepend_ArgumentList_jgt(final TemplateBean parentBean)
        {
            final ArgumentList_jgt bean = new ArgumentList_jgt(parentBean);
            prepend(bean);
            return bean;
        }

        public Class_jgt append(final ArgumentList_jgt bean)
        {
            // Adds at the end, keeping call order.
            parent.subTemplateStructureMap.append("foreachAttributeList", bean);
            return parent;
        }

        public ArgumentList_jgt append_ArgumentList_jgt()
        {
            final TemplateBean parentBean = parent;
            final ArgumentList_jgt bean = new ArgumentList_jgt(parentBean);
            append(bean);
            return bean;
        }

        public ArgumentList_jgt append_ArgumentList_jgt(final TemplateBean parentBean)
        {
            final ArgumentList_jgt bean = new ArgumentList_jgt(parentBean);
            append(bean);
            return bean;
        }

        public Class_jgt set(final ArgumentList_jgt bean)
        {
            // Hands one ArgumentList_jgt to put under "foreachAttributeList".
            parent.subTemplateStructureMap.put("foreachAttributeList", bean);
            return parent;
        }

        public ArgumentList_jgt set_ArgumentList_jgt()
        {
            final TemplateBean parentBean = parent;
            final ArgumentList_jgt bean = new ArgumentList_jgt(parentBean);
            set(bean);
            return bean;
        }

        public ArgumentList_jgt set_ArgumentList_jgt(final TemplateBean parentBean)
        {
            final ArgumentList_jgt bean = new ArgumentList_jgt(parentBean);
            set(bean);
            return bean;
        }

        public Class_jgt prepend(final AttributeList_jgt bean)
        {
            // ArgumentList, AttributeList, AttributeListInit and GetterList beans all share this
            // one list.
            parent.subTemplateStructureMap.prepend("foreachAttributeList", bean);
            return parent;
        }

        public AttributeList_jgt prepend_AttributeList_jgt()
        {
            final TemplateBean parentBean = parent;
            final AttributeList_jgt bean = new AttributeList_jgt(parentBean);
            prepend(bean);
            return bean;
        }

        public AttributeList_jgt prepend_AttributeList_jgt(final TemplateBean parentBean)
        {
            final AttributeList_jgt bean = new AttributeList_jgt(parentBean);
            prepend(bean);
            return bean;
        }

        public Class_jgt append(final AttributeList_jgt bean)
        {
            // Appends an AttributeList_jgt and returns the owning bean.
            parent.subTemplateStructureMap.append("foreachAttributeList", bean);
            return parent;
        }

        public AttributeList_jgt append_AttributeList_jgt()
        {
            final TemplateBean parentBean = parent;
            final AttributeList_jgt bean = new AttributeList_jgt(parentBean);
            append(bean);
            return bean;
        }

        public AttributeList_jgt append_AttributeList_jgt(final TemplateBean parentBean)
        {
            final AttributeList_jgt bean = new AttributeList_jgt(parentBean);
            append(bean);
            return bean;
        }

        public Class_jgt set(final AttributeList_jgt bean)
        {
            parent.subTemplateStructureMap.put("foreachAttributeList", bean);
            return parent;
        }

        public AttributeList_jgt set_AttributeList_jgt()
        {
            final TemplateBean parentBean = parent;
            final AttributeList_jgt bean = new AttributeList_jgt(parentBean);
            set(bean);
            return bean;
        }

        public AttributeList_jgt set_AttributeList_jgt(final TemplateBean parentBean)
        {
            final AttributeList_jgt bean = new AttributeList_jgt(parentBean);
            set(bean);
            return bean;
        }

        public Class_jgt prepend(final AttributeListInit_jgt bean)
        {
            // Inserts an AttributeListInit_jgt first in the shared list.
            parent.subTemplateStructureMap.prepend("foreachAttributeList", bean);
            return parent;
        }

        public AttributeListInit_jgt prepend_AttributeListInit_jgt()
        {
            final TemplateBean parentBean = parent;
            final AttributeListInit_jgt bean = new AttributeListInit_jgt(parentBean);
            prepend(bean);
            return bean;
        }

        public AttributeListInit_jgt prepend_AttributeListInit_jgt(final TemplateBean parentBean)
        {
            final AttributeListInit_jgt bean = new AttributeListInit_jgt(parentBean);
            prepend(bean);
            return bean;
        }

        public Class_jgt append(final AttributeListInit_jgt bean)
        {
            // Appends an AttributeListInit_jgt to the shared list.
            parent.subTemplateStructureMap.append("foreachAttributeList", bean);
            return parent;
        }

        public AttributeListInit_jgt append_AttributeListInit_jgt()
        {
            final TemplateBean parentBean = parent;
            final AttributeListInit_jgt bean = new AttributeListInit_jgt(parentBean);
            append(bean);
            return bean;
        }

        public AttributeListInit_jgt append_AttributeListInit_jgt(final TemplateBean parentBean)
        {
            final AttributeListInit_jgt bean = new AttributeListInit_jgt(parentBean);
            append(bean);
            return bean;
        }

        public Class_jgt set(final AttributeListInit_jgt bean)
        {
            parent.subTemplateStructureMap.put("foreachAttributeList", bean);
            return parent;
        }

        public AttributeListInit_jgt set_AttributeListInit_jgt()
        {
            final TemplateBean parentBean = parent;
            final AttributeListInit_jgt bean = new AttributeListInit_jgt(parentBean);
            set(bean);
            return bean;
        }

        public AttributeListInit_jgt set_AttributeListInit_jgt(final TemplateBean parentBean)
        {
            final AttributeListInit_jgt bean = new AttributeListInit_jgt(parentBean);
            set(bean);
            return bean;
        }

        public Class_jgt prepend(final GetterList_jgt bean)
        {
            // Inserts a GetterList_jgt first in the shared list.
            parent.subTemplateStructureMap.prepend("foreachAttributeList", bean);
            return parent;
        }

        public GetterList_jgt prepend_GetterList_jgt()
        {
            final TemplateBean parentBean = parent;
            final GetterList_jgt bean = new GetterList_jgt(parentBean);
            prepend(bean);
            return bean;
        }

        public GetterList_jgt prepend_GetterList_jgt(final TemplateBean parentBean)
        {
            final GetterList_jgt bean = new GetterList_jgt(parentBean);
            prepend(bean);
            return bean;
        }

        public Class_jgt append(final GetterList_jgt bean)
        {
            // Appends a GetterList_jgt to the shared list.
            parent.subTemplateStructureMap.append("foreachAttributeList", bean);
            return parent;
        }

        public GetterList_jgt append_GetterList_jgt()
        {
            final TemplateBean parentBean = parent;
            final GetterList_jgt bean = new GetterList_jgt(parentBean);
            append(bean);
            return bean;
        }

        public GetterList_jgt append_GetterList_jgt(final TemplateBean parentBean)
        {
            final GetterList_jgt bean = new GetterList_jgt(parentBean);
            append(bean);
            return bean;
        }

        public Class_jgt set(final GetterList_jgt bean)
        {
            // Hands one GetterList_jgt to put under "foreachAttributeList".
            parent.subTemplateStructureMap.put("foreachAttributeList", bean);
            return parent;
        }

        public GetterList_jgt set_GetterList_jgt()
        {
            final TemplateBean parentBean = parent;
            final GetterList_jgt bean = new GetterList_jgt(parentBean);
            set(bean);
            return bean;
        }

        public GetterList_jgt set_GetterList_jgt(final TemplateBean parentBean)
        {
            final GetterList_jgt bean = new GetterList_jgt(parentBean);
            set(bean);
            return bean;
        }

    }

    //--------------------------------------------------
    // TemplateBean
    //--------------------------------------------------
    protected void initialize()
    {
        // These keys must match the strings used by the setters and by the VariableParts below,
        // because all of them refer to a value by this exact name.
        variables.add("PackageName");
        variables.add("ClassName");
        variables.add("InterfaceName");

        // Declares the two structure names that the nested helpers use as keys and that the
        // SubTemplateStructureParts below refer to.
        subTemplateStructureIdentifiers.add("foreachAttribute");
        subTemplateStructureIdentifiers.add("foreachAttributeList");

        // Parts are added in output order: package clause, class header, field sections,
        // constructor, getters, then the marked region, so reordering these calls reorders the
        // generated source.
        partList.add(new TextPart("package ", 0));
        // Inserts the PackageName value; the empty VariableOperator array gives this variable no
        // operators.
        partList.add(new VariablePart("PackageName", "<<PackageName>>", 8, new VariableOperator[0]));
        partList.add(new TextPart(";    \n  \npublic class ", 27));
        // First of two places that use ClassName; the constructor name further down is the second.
        partList.add(new VariablePart("ClassName", "<<ClassName>>", 13, new VariableOperator[0]));
        partList.add(new TextPart(" implements ", 30));
        // InterfaceName follows the fixed " implements " text, giving a header such as "public
        // class Foo implements Bar".
        partList.add(new VariablePart("InterfaceName", "<<InterfaceName>>", 42, new VariableOperator[0]));
        partList.add(new TextPart("\n{ \n    ", 63));
        // First use of the "foreachAttribute" list, naming "Attribute."; the same list is named
        // again below with "Argument.", "AttributeInit." and "Getter.", so one list of beans feeds
        // four sections of the output.
        partList.add(new SubTemplateStructurePart("foreachAttribute", 4, new String[]{"Attribute."}));
        // Each structure part here is followed by an operator part; this one is built with null,
        // while the two constructor-argument sections pass "," instead.
        partList.add(new TextOperatorPart(new DeleteTrailingWhitespaceLinesOperator(null)));
        partList.add(new TextPart("\n\n    ", 44));
        // Field section from the list-based structure, naming "AttributeList.".
        partList.add(new SubTemplateStructurePart("foreachAttributeList", 4, new String[]{"AttributeList."}));
        partList.add(new TextOperatorPart(new DeleteTrailingWhitespaceLinesOperator(null)));
        partList.add(new TextPart("\n    \n    ", 52));
        // Starts the all-arguments constructor; its name is the ClassName variable again, so it
        // always matches the class header.
        partList.add(new TextPart("/**\n     * Constructor with all attributes.\n     */\n    public ", 0));
        partList.add(new VariablePart("ClassName", "<<ClassName>>", 11, new VariableOperator[0]));
        partList.add(new TextPart("(", 24));
        // Argument section from the attribute list; a ", " text part and the list-based argument
        // section follow, and each section gets an operator built with ",".
        partList.add(new SubTemplateStructurePart("foreachAttribute", 29, new String[]{"Argument."}));
        partList.add(new TextOperatorPart(new DeleteTrailingWhitespaceLinesOperator(",")));
        partList.add(new TextPart(", ", 64));
        partList.add(new SubTemplateStructurePart("foreachAttributeList", 70, new String[]{"ArgumentList."}));
        partList.add(new TextOperatorPart(new DeleteTrailingWhitespaceLinesOperator(",")));
        partList.add(new TextPart(")  \n    {\n        ", 189));
        // Constructor body: an assignment section from each list, each followed by its own
        // operator part built with null.
        partList.add(new SubTemplateStructurePart("foreachAttribute", 8, new String[]{"AttributeInit."}));
        partList.add(new TextOperatorPart(new DeleteTrailingWhitespaceLinesOperator(null)));
        partList.add(new TextPart("\n        ", 48));
        partList.add(new SubTemplateStructurePart("foreachAttributeList", 8, new String[]{"AttributeListInit."}));
        partList.add(new TextOperatorPart(new DeleteTrailingWhitespaceLinesOperator(null)));
        partList.add(new TextPart("\n    }\n    ", 56));
        // An operator part that follows the constructor's closing-brace text directly, with no
        // structure part in between.
        partList.add(new TextOperatorPart(new DeleteTrailingWhitespaceLinesOperator(null)));
        partList.add(new TextPart("\n    \n    ", 37));
        // Getter sections from both lists, in the same order as the field sections above.
        partList.add(new SubTemplateStructurePart("foreachAttribute", 4, new String[]{"Getter."}));
        partList.add(new TextOperatorPart(new DeleteTrailingWhitespaceLinesOperator(null)));
        partList.add(new TextPart("\n\n    ", 41));
        partList.add(new SubTemplateStructurePart("foreachAttributeList", 4, new String[]{"GetterList."}));
        partList.add(new TextOperatorPart(new DeleteTrailingWhitespaceLinesOperator(null)));
        // Closing text: a region bounded by ProtectedRegionStart and ProtectedRegionEnd comments
        // named ManuallyWrittenCode, then the class's closing brace.
        partList.add(new TextPart("\n    \n    // {{ProtectedRegionStart::ManuallyWrittenCode}}    \n        // ...\n        // insert your customized code here!        \n        // ... \n    // {{ProtectedRegionEnd}}\n}\n", 49));
    }
}
