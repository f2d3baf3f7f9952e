/*
 * Holds the data for one constructor text template: a ClassName value and two ordered child lists,
 * stored under the keys foreachAttribute and foreachAttributeList. The two nested helper classes
 * are created by field initializers with this bean as parent, so they register their ID-to-class
 * maps before initialize() fills the variable names, the structure identifiers and the ordered
 * partList. Callers fill the bean through setClassName and through the helpers' append, prepend
 * and set methods, all of which write into the inherited subTemplateStructureMap. Each child list
 * is referenced twice in partList: once between the parentheses and once inside the braces.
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
 * Both constructors call initialize() only after the helper fields have been initialized, so
 * partList is built once per instance and the ID-to-class maps are already registered by then.
 */
public class Constructor_jgt extends TemplateBean 
{
    /**
     * The trailing dot is part of the identifier and has the same form as the keys in the helpers'
     * ID_2_CLASS_MAP, such as Argument.
     */
    public static final String ID = "Constructor.";
    
    public Constructor_jgt()                        {            initialize(); }
    public Constructor_jgt(TemplateBean parent)     { super(parent); initialize(); }
    
    public String id() { return ID; }
    
    public String getClassName()                { return variableValue("ClassName");  }
    /**
     * Writes into variableMap under the same key that getClassName reads and initialize registers,
     * and returns this so that setter calls can be chained.
     */
    public Constructor_jgt setClassName(String value) { variableMap.put("ClassName",value); return this; }
    
    //// SubTemplates ////////////////////////////////////////////////////////
    
    /**
     * SubTemplate: foreachAttribute
     */    
    public final foreachAttribute foreachAttribute = new foreachAttribute(this);
    /**
     * Static helper bound to one Constructor_jgt through its parent field. Every method works on
     * that parent's single foreachAttribute entry, which can hold both Argument_jgt and
     * AttributeInit_jgt beans in one list.
     */
    public static class foreachAttribute 
    {
        /**
         * Static and not final, so every helper instance shares this one map object; anything
         * added to it affects all Constructor_jgt beans.
         */
        protected static ID2ClassMap ID_2_CLASS_MAP = new ID2ClassMap();
        static
        {
            ID_2_CLASS_MAP.put("Argument.",Argument_jgt.class);
            ID_2_CLASS_MAP.put("AttributeInit.",AttributeInit_jgt.class);
        }
        protected Constructor_jgt parent = null;
        /**
         * With a null parent nothing is registered, but every other method dereferences parent, so
         * they all need it to be non-null.
         */
        protected foreachAttribute(Constructor_jgt parent) 
        { 
            this.parent = parent; 
            if (this.parent != null) { this.parent.putID2ClassMap("foreachAttribute",ID_2_CLASS_MAP); }
        }
        protected Constructor_jgt parent() { return this.parent; }
        
        /**
         * Returns whatever is currently stored under foreachAttribute, as last written by setAll,
         * set, clear or the prepend and append methods.
         */
        public  TemplateBeanList getAll() { return parent.subTemplateStructureMap().get("foreachAttribute"); }
        public Constructor_jgt setAll(TemplateBeanList beanList)
        { 
            parent.subTemplateStructureMap.put("foreachAttribute", beanList); 
            return this.parent;
        }
        
        /**
         * Delegates to the parent with this helper's structure name fixed, so the caller supplies
         * only the sub-template identifier.
         */
        public TemplateBean setSubTemplate(String subTemplateIdentifier)
        {
            return this.parent.setSubTemplate("foreachAttribute", subTemplateIdentifier);
        }
        
        public TemplateBean setSubTemplate(String subTemplateIdentifier, TemplateBean parentBean)
        {
            return this.parent.setSubTemplate("foreachAttribute", subTemplateIdentifier, parentBean); 
        }
        
        /**
         * Installs a fresh, empty TemplateBeanList under foreachAttribute instead of going through
         * setAll.
         */
        public void clear() { this.parent.subTemplateStructureMap().put("foreachAttribute", new TemplateBeanList()); }
        
        /**
         * Overloaded by bean type: the compile-time type of the argument selects this version or
         * the AttributeInit_jgt one, and both target the same list. It returns the outer
         * Constructor_jgt so that calls chain back to it.
         */
        public Constructor_jgt prepend(Argument_jgt bean)
        {
            parent.subTemplateStructureMap.prepend("foreachAttribute", bean);
            return this.parent;
        }
        /**
         * The local variable shadows the field only to pass it as a TemplateBean. It returns the
         * new child rather than the parent, so the caller can set the child's variables next.
         */
        public Argument_jgt prepend_Argument_jgt()
        {
            TemplateBean parent = this.parent;
            Argument_jgt bean = new Argument_jgt(parent); prepend(bean);
            return bean;
        }
        /**
         * Like the no-argument form, but the caller chooses the new bean's parent, while the bean
         * is still stored in this helper's Constructor_jgt list.
         */
        public Argument_jgt prepend_Argument_jgt(TemplateBean parent) 
        {
            Argument_jgt bean = new Argument_jgt(parent); prepend(bean); 
            return bean;
        }
        
        /**
         * Counterpart of prepend that adds the bean at the other end of the same foreachAttribute
         * list.
         */
        public Constructor_jgt append(Argument_jgt bean)
        {
            parent.subTemplateStructureMap.append("foreachAttribute", bean);
            return this.parent;
        }
        public Argument_jgt append_Argument_jgt()
        {
            TemplateBean parent = this.parent;
            Argument_jgt bean = new Argument_jgt(parent); append(bean);
            return bean;
        }
        public Argument_jgt append_Argument_jgt(TemplateBean parent) 
        {
            Argument_jgt bean = new Argument_jgt(parent); append(bean); 
            return bean;
        }
        
        /**
         * Uses the put overload that takes a single bean instead of a TemplateBeanList, under the
         * same key that setAll writes.
         */
        public Constructor_jgt set(Argument_jgt bean)
        {
            parent.subTemplateStructureMap.put("foreachAttribute", bean);
            return this.parent;
        }
        public Argument_jgt set_Argument_jgt()
        {
            TemplateBean parent = this.parent;
            Argument_jgt bean = new Argument_jgt(parent); set(bean);
            return bean;
        }
        public Argument_jgt set_Argument_jgt(TemplateBean parent) 
        {
            Argument_jgt bean = new Argument_jgt(parent); set(bean); 
            return bean;
        }
        
        /**
         * Goes into the same list as the Argument_jgt overloads. In partList, the foreachAttribute
         * part naming AttributeInit. sits inside the braces, and the one naming Argument. sits
         * between the parentheses.
         */
        public Constructor_jgt prepend(AttributeInit_jgt bean)
        {
            parent.subTemplateStructureMap.prepend("foreachAttribute", bean);
            return this.parent;
        }
        public AttributeInit_jgt prepend_AttributeInit_jgt()
        {
            TemplateBean parent = this.parent;
            AttributeInit_jgt bean = new AttributeInit_jgt(parent); prepend(bean);
            return bean;
        }
        public AttributeInit_jgt prepend_AttributeInit_jgt(TemplateBean parent) 
        {
            AttributeInit_jgt bean = new AttributeInit_jgt(parent); prepend(bean); 
            return bean;
        }
        
        /**
         * Appends to the shared foreachAttribute list, so the Argument_jgt and AttributeInit_jgt
         * beans end up interleaved in call order.
         */
        public Constructor_jgt append(AttributeInit_jgt bean)
        {
            parent.subTemplateStructureMap.append("foreachAttribute", bean);
            return this.parent;
        }
        public AttributeInit_jgt append_AttributeInit_jgt()
        {
            TemplateBean parent = this.parent;
            AttributeInit_jgt bean = new AttributeInit_jgt(parent); append(bean);
            return bean;
        }
        public AttributeInit_jgt append_AttributeInit_jgt(TemplateBean parent) 
        {
            AttributeInit_jgt bean = new AttributeInit_jgt(parent); append(bean); 
            return bean;
        }
        
        /**
         * Same key as set(Argument_jgt), so whichever set call comes last determines the stored
         * entry.
         */
        public Constructor_jgt set(AttributeInit_jgt bean)
        {
            parent.subTemplateStructureMap.put("foreachAttribute", bean);
            return this.parent;
        }
        public AttributeInit_jgt set_AttributeInit_jgt()
        {
            TemplateBean parent = this.parent;
            AttributeInit_jgt bean = new AttributeInit_jgt(parent); set(bean);
            return bean;
        }
        public AttributeInit_jgt set_AttributeInit_jgt(TemplateBean parent) 
        {
            AttributeInit_jgt bean = new AttributeInit_jgt(parent); set(bean); 
            return bean;
        }
        
    }
    
    /**
     * SubTemplate: foreachAttributeList
     */    
    public final foreachAttributeList foreachAttributeList = new foreachAttributeList(this);
    /**
     * Mirrors foreachAttribute for the foreachAttributeList key, with ArgumentList_jgt and
     * AttributeListInit_jgt as child types and its own static ID_2_CLASS_MAP.
     */
    public static class foreachAttributeList 
    {
        protected static ID2ClassMap ID_2_CLASS_MAP = new ID2ClassMap();
        static
        {
            ID_2_CLASS_MAP.put("ArgumentList.",ArgumentList_jgt.class);
            ID_2_CLASS_MAP.put("AttributeListInit.",AttributeListInit_jgt.class);
        }
        protected Constructor_jgt parent = null;
        protected foreachAttributeList(Constructor_jgt parent) 
        { 
            this.parent = parent; 
            // Registers under foreachAttributeList, the same literal that initialize adds to
            // subTemplateStructureIdentifiers.
            if (this.parent != null) { this.parent.putID2ClassMap("foreachAttributeList",ID_2_CLASS_MAP); }
        }
        protected Constructor_jgt parent() { return this.parent; }
        
        /**
         * Reads the list that the foreachAttributeList parts in partList refer to.
         */
        public  TemplateBeanList getAll() { return parent.subTemplateStructureMap().get("foreachAttributeList"); }
        public Constructor_jgt setAll(TemplateBeanList beanList)
        { 
            parent.subTemplateStructureMap.put("foreachAttributeList", beanList); 
            return this.parent;
        }
        
        public TemplateBean setSubTemplate(String subTemplateIdentifier)
        {
            return this.parent.setSubTemplate("foreachAttributeList", subTemplateIdentifier);
        }
        
        public TemplateBean setSubTemplate(String subTemplateIdentifier, TemplateBean parentBean)
        {
            return this.parent.setSubTemplate("foreachAttributeList", subTemplateIdentifier, parentBean); 
        }
        
        /**
         * Installs a new empty TemplateBeanList under foreachAttributeList.
         */
        public void clear() { this.parent.subTemplateStructureMap().put("foreachAttributeList", new TemplateBeanList()); }
        
        /**
         * Returns the outer bean; the prepend_ArgumentList_jgt variants below return the new child
         * instead.
         */
        public Constructor_jgt prepend(ArgumentList_jgt bean)
        {
            parent.subTemplateStructureMap.prepend("foreachAttributeList", bean);
            return this.parent;
        }
        public ArgumentList_jgt prepend_ArgumentList_jgt()
        {
            TemplateBean parent = this.parent;
            ArgumentList_jgt bean = new ArgumentList_jgt(parent); prepend(bean);
            return bean;
        }
        public ArgumentList_jgt prepend_ArgumentList_jgt(TemplateBean parent) 
        {
            ArgumentList_jgt bean = new ArgumentList_jgt(parent); prepend(bean); 
            return bean;
        }
        
        public Constructor_jgt append(ArgumentList_jgt bean)
        {
            parent.subTemplateStructureMap.append("foreachAttributeList", bean);
            return this.parent;
        }
        public ArgumentList_jgt append_ArgumentList_jgt()
        {
            TemplateBean parent = this.parent;
            ArgumentList_jgt bean = new ArgumentList_jgt(parent); append(bean);
            return bean;
        }
        public ArgumentList_jgt append_ArgumentList_jgt(TemplateBean parent) 
        {
            ArgumentList_jgt bean = new ArgumentList_jgt(parent); append(bean); 
            return bean;
        }
        
        public Constructor_jgt set(ArgumentList_jgt bean)
        {
            parent.subTemplateStructureMap.put("foreachAttributeList", bean);
            return this.parent;
        }
        public ArgumentList_jgt set_ArgumentList_jgt()
        {
            TemplateBean parent = this.parent;
            ArgumentList_jgt bean = new ArgumentList_jgt(parent); set(bean);
            return bean;
        }
        public ArgumentList_jgt set_ArgumentList_jgt(TemplateBean parent) 
        {
            ArgumentList_jgt bean = new ArgumentList_jgt(parent); set(bean); 
            return bean;
        }
        
        public Constructor_jgt prepend(AttributeListInit_jgt bean)
        {
            parent.subTemplateStructureMap.prepend("foreachAttributeList", bean);
            return this.parent;
        }
        public AttributeListInit_jgt prepend_AttributeListInit_jgt()
        {
            TemplateBean parent = this.parent;
            AttributeListInit_jgt bean = new AttributeListInit_jgt(parent); prepend(bean);
            return bean;
        }
        public AttributeListInit_jgt prepend_AttributeListInit_jgt(TemplateBean parent) 
        {
            AttributeListInit_jgt bean = new AttributeListInit_jgt(parent); prepend(bean); 
            return bean;
        }
        
        public Constructor_jgt append(AttributeListInit_jgt bean)
        {
            parent.subTemplateStructureMap.append("foreachAttributeList", bean);
            return this.parent;
        }
        public AttributeListInit_jgt append_AttributeListInit_jgt()
        {
            TemplateBean parent = this.parent;
            AttributeListInit_jgt bean = new AttributeListInit_jgt(parent); append(bean);
            return bean;
        }
        public AttributeListInit_jgt append_AttributeListInit_jgt(TemplateBean parent) 
        {
            AttributeListInit_jgt bean = new AttributeListInit_jgt(parent); append(bean); 
            return bean;
        }
        
        /**
         * Replaces the entry through the single-bean put overload, under the key shared with
         * set(ArgumentList_jgt).
         */
        public Constructor_jgt set(AttributeListInit_jgt bean)
        {
            parent.subTemplateStructureMap.put("foreachAttributeList", bean);
            return this.parent;
        }
        public AttributeListInit_jgt set_AttributeListInit_jgt()
        {
            TemplateBean parent = this.parent;
            AttributeListInit_jgt bean = new AttributeListInit_jgt(parent); set(bean);
            return bean;
        }
        public AttributeListInit_jgt set_AttributeListInit_jgt(TemplateBean parent) 
        {
            AttributeListInit_jgt bean = new AttributeListInit_jgt(parent); set(bean); 
            return bean;
        }
        
    }
    
    
    /**
     * Fills the inherited lists in output order: literal text, the ClassName placeholder, then
     * each child structure followed by an operator part. For a ClassName of Person, the leading
     * parts yield the Javadoc block and then public Person( before any child output.
     */
    protected void initialize()
    {
    	// These names must match the literal keys used by getClassName and by the two helpers.
    	variables.add("ClassName");
    	subTemplateStructureIdentifiers.add("foreachAttribute");
    	subTemplateStructureIdentifiers.add("foreachAttributeList");
           
		partList.add(new TextPart("/**\n * Constructor with all attributes.\n */\npublic ",0));
		partList.add(new VariablePart("ClassName","<<ClassName>>",7,new VariableOperator[0]));
		partList.add(new TextPart("(",24));
		// foreachAttribute appears twice, here naming only Argument. and later naming only
		// AttributeInit., so one list is referenced both in the parameter list and in the body.
		partList.add(new SubTemplateStructurePart("foreachAttribute",25,new String[] { "Argument." } ));
		// The operator part sits directly after the structure part. The parameter lists get a
		// comma argument, while the body structures get null.
		partList.add(new TextOperatorPart(new DeleteTrailingWhitespaceLinesOperator(",")));
		partList.add(new TextPart(", ",64));
		partList.add(new SubTemplateStructurePart("foreachAttributeList",66,new String[] { "ArgumentList." } ));
		partList.add(new TextOperatorPart(new DeleteTrailingWhitespaceLinesOperator(",")));
		// Closes the parameter list and opens the body, with four spaces of indentation before the
		// first body structure.
		partList.add(new TextPart(")  \n{\n    ",189));
		partList.add(new SubTemplateStructurePart("foreachAttribute",4,new String[] { "AttributeInit." } ));
		partList.add(new TextOperatorPart(new DeleteTrailingWhitespaceLinesOperator(null)));
		partList.add(new TextPart("\n    ",48));
		// The second body structure reuses the foreachAttributeList list, naming only
		// AttributeListInit.
		partList.add(new SubTemplateStructurePart("foreachAttributeList",4,new String[] { "AttributeListInit." } ));
		partList.add(new TextOperatorPart(new DeleteTrailingWhitespaceLinesOperator(null)));
		// Closes the body; nothing follows this part.
		partList.add(new TextPart("\n}\n",56));
	}
}
