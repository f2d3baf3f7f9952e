package es.ucm.fdi.grasia.faerie.examples.bottomUp.sen1;

import es.ucm.fdi.grasia.faerie.core.AbstractAttributeUpdaterComponent;
import es.ucm.fdi.grasia.faerie.core.Attribute;
import es.ucm.fdi.grasia.faerie.core.ContextEvent;
import es.ucm.fdi.grasia.faerie.core.NotAccessibleContextException;
import es.ucm.fdi.grasia.faerie.core.model.BasicContextValue;
import es.ucm.fdi.grasia.faerie.core.util.Functions;
import es.ucm.fdi.grasia.faerie.examples.bottomUp.model.Attribute2;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

public class BottomUpEvalSen1 extends AbstractAttributeUpdaterComponent{

	/**
	 * Volatile because elementRemoved sets it on another thread than the one reading it. The loops
	 * started in elementAdded each check their own entry in loops instead.
	 */
	private volatile boolean finish = false;
	
	private final Map<URI, Object> loops = new ConcurrentHashMap<URI, Object>();
	
	@Override
	public int handle(ContextEvent contextevent) {
		// Returns 2 only when an Attribute2 under /example/s1 is added or removed, otherwise 0.
		if( Functions.attributeInstanceOfEntityLocalIdAddedOrRemoved("/example/s1",
				Attribute2.class.getName(), contextevent) ){
			return 2;
		}else
			return 0; 
	
	}
	
	@Override
	public void elementAdded(Attribute attributeInstance, ContextEvent event) {
		putUpdatedAttributeInstance(attributeInstance);
		
		final URI attributeInstanceId = attributeInstance.getId();
		
		finish = false;
		final Object loop = new Object();
		loops.put(attributeInstanceId, loop);
		
		// alternates the sensor value every 3 seconds until the element is removed
		Thread tl = new Thread(){
			public void run(){
				Attribute att = getUpdatedAttributeInstance(attributeInstanceId);
				// The entry is checked only after both updates, so stopping can take up to about 6
				// seconds.
				while(loops.get(attributeInstanceId) == loop){
					try {
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {}
						att.update(new BasicContextValue("Sensor 1", 1.0, getBundleEntity()));
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {}
						att.update(new BasicContextValue("Sensor 1 NEXT", 1.0, getBundleEntity()));
						Logger.getLogger(getClass()).trace("finish = "+finish);
					} catch (NotAccessibleContextException e) {
					}
				}
			}
		};
		
		// A daemon thread, so this loop never keeps the JVM running.
		tl.setDaemon(true);
		tl.start();
	}

	@Override
	public void elementRemoved(Attribute attributeInstance, ContextEvent event) {
		this.finish = true;
		loops.remove(attributeInstance.getId());
		
		super.elementRemoved(attributeInstance, event);
	}

}
