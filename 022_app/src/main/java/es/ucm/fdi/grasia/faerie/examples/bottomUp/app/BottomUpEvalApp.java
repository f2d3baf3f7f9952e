/*
 * Registers one generic entity, then on activation requests an Attribute1 for it, observes the
 * returned instance and logs it, and logs the value data on each later update.
 */
package es.ucm.fdi.grasia.faerie.examples.bottomUp.app;

import es.ucm.fdi.grasia.faerie.core.AbstractContextObserverComponent;
import es.ucm.fdi.grasia.faerie.core.Attribute;
import es.ucm.fdi.grasia.faerie.core.ContextEvent;
import es.ucm.fdi.grasia.faerie.core.util.ContextURIs;
import es.ucm.fdi.grasia.faerie.examples.bottomUp.model.Attribute1;
import es.ucm.fdi.grasia.faerie.examples.bottomUp.model.GenericEntity;

import java.net.URI;

import org.apache.log4j.Logger;

public class BottomUpEvalApp extends AbstractContextObserverComponent
{
	/**
	 * Stays null until addMyReferencedEntities runs, and doActivate builds its attribute from it.
	 */
	private GenericEntity entity= null;

	@Override
	protected void addMyReferencedEntities()
	{
		this.entity= (GenericEntity) this.addReferencedEntity(
			new GenericEntity(
				ContextURIs.localAuthority(), URI.create("/example/"), URI.create("ent1")
			)
		);
	}

	@Override
	protected void doActivate()
	{
		Attribute1 att= new Attribute1(this.entity);
		// The request's result replaces the locally built attribute, so the returned instance is
		// the one observed.
		att= (Attribute1) super.contextRequest(att);
		super.putObservedElement(att);
		Logger.getLogger(this.getClass()).info("Initial attInstance: "+att);
	}

	@Override
	public void elementUpdated(Attribute att, ContextEvent event)
	{
		// Logs only the value's data, not the whole attribute.
		Logger.getLogger(this.getClass()).info("AttInstance updated: "+att.getValue().getData());
	}

}
