package es.ucm.fdi.grasia.faerie.examples.bottomUp.abs;

import es.ucm.fdi.grasia.faerie.core.AbstractAttributeUpdaterComponent;
import es.ucm.fdi.grasia.faerie.core.Attribute;
import es.ucm.fdi.grasia.faerie.core.ContextElement;
import es.ucm.fdi.grasia.faerie.core.ContextEvent;
import es.ucm.fdi.grasia.faerie.core.ContextValue;
import es.ucm.fdi.grasia.faerie.core.model.BasicContextValue;
import es.ucm.fdi.grasia.faerie.core.util.ContextURIs;
import es.ucm.fdi.grasia.faerie.core.util.Functions;
import es.ucm.fdi.grasia.faerie.examples.bottomUp.model.Attribute1;
import es.ucm.fdi.grasia.faerie.examples.bottomUp.model.Attribute2;
import es.ucm.fdi.grasia.faerie.examples.bottomUp.model.Sensor;

import java.net.URI;
import java.util.Map;
import java.util.Properties;

/**
 * When {@link Attribute1} attributes are added, two
 * {@link Attribute2} attributes are linked to it, each one
 * attached to a different entity (a local and a remote sensor).
 * A new attribute value of the first attribute (i.e., "Hello [+ value of
 * {@link Attribute2} in s1 + ] & [+ value of {@link Attribute2} in s2 +]!")
 * is set.
 */
public class BottomUpEvalAbs extends AbstractAttributeUpdaterComponent{

    private static Properties properties = 
	Functions.obtainProperties("teacherFinding.properties");

	/**
	 * Both sensors stay null until addMyReferencedEntities runs, and elementAdded and
	 * attributeInstanceLinkedElementsUpdated dereference them, so that method must run first.
	 */
	private Sensor s1 = null;
	private Sensor s2 = null;
	
	/**
	 * Adds two sensor entities: one residing locally, and another
	 * located at the authority given by the "location.url" property.
	 */
	@Override
	public void addMyReferencedEntities(){
		// Sensor located at the configured remote authority
		s1 = (Sensor)this.addReferencedEntity(new Sensor(URI.create(properties.getProperty("location.url")),
				 										 URI.create(("/example/")),
				 										 URI.create("s1")));
		
		// A local sensor
		s2 = (Sensor)this.addReferencedEntity(new Sensor(ContextURIs.localAuthority(),
								 						 URI.create(("/example/")),
								 						 URI.create("s2")));
	}

	@Override
	public int handle(ContextEvent event) {
		// Only additions or removals of Attribute1 elements are handled. Every other event returns
		// 0.
		return Functions.contextElementAddedOrRemoved(Attribute1.class.getName(), event)? 2 : 0;
	}
	
	@Override
	public void elementAdded(Attribute attributeInstance, ContextEvent event) {
		putUpdatedAttributeInstance(attributeInstance);
		// An Attribute2 attribute is created for each sensor
		// and linked to the Attribute1 instance.
		URI attInstanceId = attributeInstance.getId();
		// Only the attribute on s1 is marked remotely updateable. The one on s2 keeps its default.
		Attribute2 att2s1 = new Attribute2(s1);
		// This means that it will be remotely created as soon as it is
		// linked to another element locally.
		att2s1.setRemotelyUpdateable(true);
		addAttributeInstanceLinkedElement(attInstanceId, att2s1);
		
		Attribute2 att2s2 = new Attribute2(s2);
		addAttributeInstanceLinkedElement(attInstanceId, att2s2);
		// The instance is updated so that:
		// 1. Its linked elements are replicated to other authorities
		// 2. And subject to the method attributeInstanceLinkedElementsUpdated 
		// when the values of the linked elements are known (i.e., when
		// they are updated)
		updateAttributeInstance(attInstanceId);
	}
	
	/**
	 * Synchronized so concurrent updates on this component are applied one at a time.
	 */
	@Override
	synchronized public void attributeInstanceLinkedElementsUpdated(
			Attribute attributeInstance, Map<URI, ContextElement> linkedElements) {
		// The attribute values are extracted (assuming that they exist) and 
		// combined into a unique value.
		Attribute2 s1Att2 = (Attribute2)linkedElements.get(ContextURIs.attributeInstanceURI(Attribute2.class, s1.getId()));
		Attribute2 s2Att2 = (Attribute2)linkedElements.get(ContextURIs.attributeInstanceURI(Attribute2.class, s2.getId()));
		ContextValue v1 = s1Att2.getValue(), v2 = s2Att2.getValue();
		
		// A null value or data is concatenated as "null", e.g. data1 "a" and data2 null give
		// "Hello a & null!".
		Object data1 = (v1)!=null? v1.getData() : null, data2 = (v2)!=null? v2.getData():null;
		
		attributeInstance.update(new BasicContextValue("Hello " + data1 + " & " + data2 + "!",
													   1.0,
													   getBundleEntity()));
	}
	
}
