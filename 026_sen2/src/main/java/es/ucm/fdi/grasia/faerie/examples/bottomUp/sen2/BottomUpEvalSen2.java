/*
 * Handles the addition or removal of an Attribute2 instance of entity /example/s2: on addition it
 * stores the instance and starts a daemon thread that keeps updating it with two alternating
 * sensor values. On removal, the shared volatile finish flag and removals counter end those
 * threads' loops.
 */
package es.ucm.fdi.grasia.faerie.examples.bottomUp.sen2;

import es.ucm.fdi.grasia.faerie.core.AbstractAttributeUpdaterComponent;
import es.ucm.fdi.grasia.faerie.core.Attribute;
import es.ucm.fdi.grasia.faerie.core.ContextEvent;
import es.ucm.fdi.grasia.faerie.core.NotAccessibleContextException;
import es.ucm.fdi.grasia.faerie.core.model.BasicContextValue;
import es.ucm.fdi.grasia.faerie.core.util.Functions;
import es.ucm.fdi.grasia.faerie.examples.bottomUp.model.Attribute2;

import java.net.URI;

import org.apache.log4j.Logger;

public class BottomUpEvalSen2 extends AbstractAttributeUpdaterComponent {	
	private volatile boolean finish = false;
	private volatile int removals = 0;

	public int handle(ContextEvent event) {
		// Any other event yields 0.
		return (Functions.attributeInstanceOfEntityLocalIdAddedOrRemoved("/example/s2", Attribute2.class.getName(), event)) ? 2 : 0;
	}

	@SuppressWarnings("unchecked")
	public void elementAdded(Attribute attributeInstance, ContextEvent event) {
		putUpdatedAttributeInstance(attributeInstance);
		final URI attributeInstanceId = attributeInstance.getId();
		// A later removal changes the counter, which ends this thread's loop even after a newer
		// addition has reset finish to false.
		final int removalsAtStart = removals;
		finish = false;
		// Alternates the sensor value every 1.5 seconds until the attribute is removed
		Thread t = new Thread() {
			public void run() {
				Attribute att = getUpdatedAttributeInstance(attributeInstanceId);
				// The stop condition is checked only after both updates, so up to two updates can
				// follow a removal.
				while (!finish && removalsAtStart == removals) {
					try {
						try {
							Thread.sleep(1500);								
						} catch (InterruptedException iex) {		}
						att.update(new BasicContextValue("Sensor 2", 1.0, getBundleEntity()));
						try {
							Thread.sleep(1500);								
						} catch (InterruptedException iex) {		}
						att.update(new BasicContextValue("Sensor 2 NEXT", 1.0, getBundleEntity()));
						Logger.getLogger(getClass()).trace("finish = " + finish);
					} catch (NotAccessibleContextException ex) { }
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void elementRemoved(Attribute attributeInstance, ContextEvent event) {
		finish = true;
		removals++;
		super.elementRemoved(attributeInstance, event);
	}

}
