/*
 * Describes one change in the context as three final fields: the source element, an int event type
 * and an optional argument. Typed getters cast the source or the argument to Entity, Attribute,
 * Relationship or ContextElement, and yield null when the cast does not fit. The static toString
 * and fromString convert between the int codes and their names, and the instance toString uses
 * them for readable output.
 */
package es.ucm.fdi.grasia.faerie.core;

import java.io.Serializable;

public class ContextEvent implements Serializable {

    /**
     * Serializing an event also serializes source and arg. An arg that is not Serializable makes
     * writeObject throw NotSerializableException.
     */
    private static final long serialVersionUID = 8071652546445169490L;
    /**
     * fromString returns this for any unrecognized or null name. It has no case in toString, whose
     * default still maps 0 to the same name.
     */
    private static final int UNKNOWN_EVENT = 0;
    private static final String UNKNOWN_EVENT_STR = "UNKNOWN_EVENT";
    /**
     * Entity related
     */
    public static final int ELEMENT_ADDED = 1;
    /**
     * Each _STR constant is the name toString returns and fromString accepts for the matching
     * code.
     */
    public static final String ELEMENT_ADDED_STR = "ELEMENT_ADDED";
    /**
     * ELEMENT_ADDED (1) and this code (2) occupy bits 0 and 1, and the codes below run up to 1 <<
     * 14 = 16384, so every type has its own bit. Nothing here combines them, and toString of an OR
     * such as 4 | 1024 returns UNKNOWN_EVENT.
     */
    public static final int ELEMENT_REMOVED = 2;
    public static final String ELEMENT_REMOVED_STR = "ELEMENT_REMOVED";
    /**
     * AttributeInstance related
     */
    public static final int ATTINSTANCE_PUT = 1 << 2;
    public static final String ATTINSTANCE_PUT_STR = "ATTINSTANCE_PUT";
    public static final int ATTINSTANCE_UPDATED = 1 << 3;
    public static final String ATTINSTANCE_UPDATED_STR = "ATTINSTANCE_UPDATED";
    public static final int ATTINSTANCE_REMOVED = 1 << 4;
    public static final String ATTINSTANCE_REMOVED_STR = "ATTINSTANCE_REMOVED";
    public static final int ALL_ATTINSTANCES_REMOVED = 1 << 5;
    public static final String ALL_ATTINSTANCES_REMOVED_STR = "ALL_ATTINSTANCES_REMOVED";
    public static final int RELINSTANCE_PUT = 1 << 6;
    public static final String RELINSTANCE_PUT_STR = "RELINSTANCE_PUT";
    public static final int RELINSTANCE_UPDATED = 1 << 7;
    public static final String RELINSTANCE_UPDATED_STR = "RELINSTANCE_UPDATED";
    public static final int RELINSTANCE_REMOVED = 1 << 8;
    public static final String RELINSTANCE_REMOVED_STR = "RELINSTANCE_REMOVED";
    public static final int ALL_RELINSTANCES_REMOVED = 1 << 9;
    public static final String ALL_RELINSTANCES_REMOVED_STR = "ALL_RELINSTANCES_REMOVED";
    /**
     * ContextValue related
     */
    public static final int VALUE_UPDATED = 1 << 10;
    public static final String VALUE_UPDATED_STR = "VALUE_UPDATED";
    /**
     * RelationshipInstance related
     */
    public static final int TARGETENTITY_PUT = 1 << 11;
    public static final String TARGETENTITY_PUT_STR = "TARGETENTITY_PUT";
    public static final int ALL_TARGETENTITIES_PUT = 1 << 12;
    public static final String ALL_TARGETENTITIES_PUT_STR = "ALL_TARGETENTITIES_PUT";
    public static final int TARGETENTITY_REMOVED = 1 << 13;
    public static final String TARGETENTITY_REMOVED_STR = "TARGETENTITY_REMOVED";
    public static final int ALL_TARGETENTITIES_REMOVED = 1 << 14;
    public static final String ALL_TARGETENTITIES_REMOVED_STR = "ALL_TARGETENTITIES_REMOVED";
    /**
     * Set once by the constructor, which does not check for null.
     */
    private final ContextElement source;
    private final int eventType;
    private final Object arg;

    public ContextEvent(ContextElement source, int eventType, Object arg) {
        this.source = source;
        this.eventType = eventType;
        this.arg = arg;
    }

    public ContextElement getSource() {
        return source;
    }

    /**
     * Casting null succeeds, so a null source gives null, and a source of another type is caught
     * and also gives null. Callers cannot tell these two cases apart. The other typed getters
     * below, on source and arg, follow the same pattern.
     */
    public Entity getSourceEntity() {
        try {
            return (Entity) source;
        } catch (ClassCastException ex) {
            return null;
        }
    }

    public Attribute getSourceAttributeInstance() {
        try {
            return (Attribute) source;
        } catch (ClassCastException ex) {
            return null;
        }
    }

    public Relationship getSourceRelationshipInstance() {
        try {
            return (Relationship) source;
        } catch (ClassCastException ex) {
            return null;
        }
    }

    public int getEventType() {
        return eventType;
    }

    public Object getArg() {
        return arg;
    }

    public ContextElement getContextElementArg() {
        try {
            return (ContextElement) arg;
        } catch (ClassCastException ex) {
            return null;
        }
    }

    public Entity getEntityArg() {
        try {
            return (Entity) arg;
        } catch (ClassCastException ex) {
            return null;
        }
    }

    public Attribute getAttributeInstanceArg() {
        try {
            return (Attribute) arg;
        } catch (ClassCastException ex) {
            return null;
        }
    }

    public Relationship getRelationshipInstanceArg() {
        try {
            return (Relationship) arg;
        } catch (ClassCastException ex) {
            return null;
        }
    }

    @Override
    public int hashCode() {
        // Example: with a null source, ELEMENT_ADDED and a null arg, the steps give 59*5 = 295,
        // then 59*295+1 = 17406, then 59*17406 = 1026954. Int overflow simply wraps.
        int hash = 5;
        hash = 59 * hash + (this.source != null ? this.source.hashCode() : 0);
        hash = 59 * hash + this.eventType;
        hash = 59 * hash + (this.arg != null ? this.arg.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // ContextEvent.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ContextEvent other = (ContextEvent) obj;
        // Source is compared by identity while arg uses equals, so events with equal but distinct
        // source objects are unequal. Identical sources still hash alike, which keeps hashCode
        // consistent.
        if (this.source != other.source) {
            return false;
        }
        if (this.eventType != other.eventType) {
            return false;
        }
        if (this.arg != other.arg && (this.arg == null || !this.arg.equals(other.arg))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Example: a null source with ELEMENT_ADDED and a null arg prints "null ->
        // ELEMENT_ADDED(null)".
        return this.source + " -> " + toString(eventType) + "(" + arg + ")";
    }

    public static String toString(int eventType) {
        switch (eventType) {
            case ELEMENT_ADDED:
                return ELEMENT_ADDED_STR;
            case ELEMENT_REMOVED:
                return ELEMENT_REMOVED_STR;
            case ATTINSTANCE_PUT:
                return ATTINSTANCE_PUT_STR;
            case ATTINSTANCE_UPDATED:
                return ATTINSTANCE_UPDATED_STR;
            case ATTINSTANCE_REMOVED:
                return ATTINSTANCE_REMOVED_STR;
            case ALL_ATTINSTANCES_REMOVED:
                return ALL_ATTINSTANCES_REMOVED_STR;
            case RELINSTANCE_PUT:
                return RELINSTANCE_PUT_STR;
            case RELINSTANCE_UPDATED:
                return RELINSTANCE_UPDATED_STR;
            case RELINSTANCE_REMOVED:
                return RELINSTANCE_REMOVED_STR;
            case ALL_RELINSTANCES_REMOVED:
                return ALL_RELINSTANCES_REMOVED_STR;
            case VALUE_UPDATED:
                return VALUE_UPDATED_STR;
            case TARGETENTITY_PUT:
                return TARGETENTITY_PUT_STR;
            case ALL_TARGETENTITIES_PUT:
                return ALL_TARGETENTITIES_PUT_STR;
            case TARGETENTITY_REMOVED:
                return TARGETENTITY_REMOVED_STR;
            case ALL_TARGETENTITIES_REMOVED:
                return ALL_TARGETENTITIES_REMOVED_STR;
            default:
                return UNKNOWN_EVENT_STR;
        }
    }

    public static int fromString(String eventTypeStr) {
        // Putting the constant first makes a null argument fall through every test to
        // UNKNOWN_EVENT, and the matching is case-sensitive. For each listed code,
        // fromString(toString(code)) returns that code.
        if (ELEMENT_ADDED_STR.equals(eventTypeStr)) {
            return ELEMENT_ADDED;
        } else if (ELEMENT_REMOVED_STR.equals(eventTypeStr)) {
            return ELEMENT_REMOVED;
        } else if (ATTINSTANCE_PUT_STR.equals(eventTypeStr)) {
            return ATTINSTANCE_PUT;
        } else if (ATTINSTANCE_UPDATED_STR.equals(eventTypeStr)) {
            return ATTINSTANCE_UPDATED;
        } else if (ATTINSTANCE_REMOVED_STR.equals(eventTypeStr)) {
            return ATTINSTANCE_REMOVED;
        } else if (ALL_ATTINSTANCES_REMOVED_STR.equals(eventTypeStr)) {
            return ALL_ATTINSTANCES_REMOVED;
        } else if (RELINSTANCE_PUT_STR.equals(eventTypeStr)) {
            return RELINSTANCE_PUT;
        } else if (RELINSTANCE_UPDATED_STR.equals(eventTypeStr)) {
            return RELINSTANCE_UPDATED;
        } else if (RELINSTANCE_REMOVED_STR.equals(eventTypeStr)) {
            return RELINSTANCE_REMOVED;
        } else if (ALL_RELINSTANCES_REMOVED_STR.equals(eventTypeStr)) {
            return ALL_RELINSTANCES_REMOVED;
        } else if (VALUE_UPDATED_STR.equals(eventTypeStr)) {
            return VALUE_UPDATED;
        } else if (TARGETENTITY_PUT_STR.equals(eventTypeStr)) {
            return TARGETENTITY_PUT;
        } else if (ALL_TARGETENTITIES_PUT_STR.equals(eventTypeStr)) {
            return ALL_TARGETENTITIES_PUT;
        } else if (TARGETENTITY_REMOVED_STR.equals(eventTypeStr)) {
            return TARGETENTITY_REMOVED;
        } else if (ALL_TARGETENTITIES_REMOVED_STR.equals(eventTypeStr)) {
            return ALL_TARGETENTITIES_REMOVED;
        }
        return UNKNOWN_EVENT;
    }
}
