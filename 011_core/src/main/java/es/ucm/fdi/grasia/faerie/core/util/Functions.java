/*
 * Static predicates that rule conditions apply to a ContextEvent, plus helpers for authority
 * matching and configuration properties. Each added-or-removed predicate first masks the event
 * type with 3 and then tests the event's argument. The string overloads compare exact class names,
 * while the Class overload accepts subclasses through isInstance. obtainProperties reads files
 * under the configured directory, and formatProperties renders a map as indented key = value
 * lines.
 */
package es.ucm.fdi.grasia.faerie.core.util;

import es.ucm.fdi.grasia.faerie.core.Attribute;
import es.ucm.fdi.grasia.faerie.core.ContextElement;
import es.ucm.fdi.grasia.faerie.core.ContextEvent;
import es.ucm.fdi.grasia.faerie.core.Entity;
import es.ucm.fdi.grasia.faerie.core.Relationship;
import es.ucm.fdi.grasia.faerie.core.model.Constants;

import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * A class for usual context condition functions.
 */
public class Functions {

    private Functions() {
    }

    public static boolean contextElementAddedOrRemoved(String classStr, ContextEvent event) {
        boolean result = false;
        // 3 = added or removed event type bits
        if ((event.getEventType() & 3) != 0) {
            ContextElement arg = event.getContextElementArg();
            if (arg != null) {
                // getName is an exact match, so subclasses of the named class do not count; a null
                // argument leaves the result false.
                result = arg.getClass().getName().equals(classStr);
            }
        }
        return result;
    }

    public static boolean contextElementAddedOrRemoved(Class<? extends ContextElement> contextElementClass, ContextEvent event) {
        boolean result = false;
        if ((event.getEventType() & 3) != 0) {
            ContextElement arg = event.getContextElementArg();
            // isInstance returns false for a null argument and true for subclasses, so no separate
            // null check is needed here.
            result = contextElementClass.isInstance(arg);
        }
        return result;
    }

    public static boolean contextElementAll(Class<? extends ContextElement> contextElementClass, ContextEvent event) {
        // The event type is not checked: any event whose argument or source is of the given class
        // matches.
        ContextElement arg = event.getContextElementArg();
        ContextElement source = event.getSource();

        return contextElementClass.isInstance(arg) || contextElementClass.isInstance(source);
    }

    public static boolean attributeInstanceOfEntityAddedOrRemoved(String entityIdStr, String attributeStr, ContextEvent event) {
        boolean result = false;
        if ((event.getEventType() & 3) != 0) {
            Attribute arg = event.getAttributeInstanceArg();
            if (arg != null) {
                // Both the full entity id string and the exact attribute class name must match.
                result = arg.getEntity().getId().toString().equals(entityIdStr) && arg.getClass().getName().equals(attributeStr);
            }
        }
        return result;
    }

    public static boolean attributeInstanceOfEntityLocalIdAddedOrRemoved(String entityLocalIdStr, String attributeStr, ContextEvent event) {
        boolean result = false;
        if ((event.getEventType() & 3) != 0) {
            Attribute arg = event.getAttributeInstanceArg();
            if (arg != null) {
                result = arg.getEntity().getLocalId().toString().equals(entityLocalIdStr) && arg.getClass().getName().equals(attributeStr);
            }
        }
        return result;
    }

    public static boolean relationshipInstanceOfEntityClassAddedOrRemoved(Class<? extends Entity> entityClass, String relationshipStr, ContextEvent event) {
        boolean result = false;
        if ((event.getEventType() & 3) != 0) {
            Relationship arg = event.getRelationshipInstanceArg();
            if (arg != null) {
                // Uses class equality, not isInstance, so a relationship whose source entity is a
                // subclass of entityClass does not match.
                result = arg.getSourceEntity().getClass().equals(entityClass) && arg.getClass().getName().equals(relationshipStr);
            }
        }
        return result;
    }

    public static boolean relationshipInstanceOfEntityAddedOrRemoved(String entityIdStr, String relationshipStr, ContextEvent event) {
        boolean result = false;
        if ((event.getEventType() & 3) != 0) {
            Relationship arg = event.getRelationshipInstanceArg();
            if (arg != null) {
                result = arg.getSourceEntity().getId().toString().equals(entityIdStr) && arg.getClass().getName().equals(relationshipStr);
            }
        }
        return result;
    }

    /**
     * Returns the shared authority, or the concrete one when the other is the wildcard; e.g.
     * ("h:3282", anyRemoteContainer) gives "h:3282", two different concrete authorities give null,
     * and two wildcards return the wildcard. first must be non-null.
     */
    public static String matchAuthority(String first, String second) {
        if (first.equals(second)) {
            return first;
        }
        if (first.equals(ContextURIs.ANY_REMOTE_CONTAINER)) {
            return second;
        }
        if (second.equals(ContextURIs.ANY_REMOTE_CONTAINER)) {
            return first;
        }
        // No match can be found
        return null;
    }

    public static Properties obtainProperties(String path) {
        try {
            Properties props = new Properties();

            // The path is taken relative to CONFIG_PATH, which is read once from a system
            // property.
            FileReader reader = new FileReader(Constants.CONFIG_PATH + "/" + path);
            try {
                props.load(reader);
            } finally {
                // Closed in finally so the file handle is released even when load fails.
                reader.close();
            }
            return props;

        } catch (IOException ex) {
            // Any read failure is logged and rethrown unchecked, so callers get either a loaded
            // Properties or an exception, never a partial result.
            Logger.getLogger(Functions.class).error(ex.getLocalizedMessage(), ex);
            throw new RuntimeException(ex);
        }
    }

    public static String formatProperties(Map<String, Object> properties) {
        StringBuilder builder = new StringBuilder();

        for (Map.Entry<String, Object> entry : properties.entrySet()) {
            builder.append("\n\t").append(entry.getKey()).append(" = ");
            Object value = entry.getValue();
            // Values must be non-null; array values, primitive ones such as int[] included, are
            // listed element by element.
            if (value.getClass().isArray()) {
                // Wrapping the array in an Object[] lets deepToString handle primitive arrays too;
                // int[]{1, 2} gives "[[1, 2]]", and the next line drops the outer brackets,
                // leaving "[1, 2]".
                String arrayStr = Arrays.deepToString(new Object[] { value });
                builder.append(arrayStr, 1, arrayStr.length() - 1);
            } else {
                builder.append(value);
            }
        }

        return builder.toString();
    }
}
