/*
 * Connects local context elements with remote peers. Remote peers register as context observers,
 * keyed by a host:port authority URI built from their service properties. Each attribute is routed
 * by comparing the authority of its id with the local authority. Remote attributes are recorded as
 * updated instances and announced to the registered observers with the same authority. Local
 * attributes that a peer asks for are bound to that peer, obtained through contextRequest, and
 * their updates are forwarded to each bound peer that is registered. Two mirrored maps hold these
 * bindings, so a peer that binds again is sent updates for the elements it asked for earlier.
 */
package es.ucm.fdi.grasia.faerie.observer.internal.remote;

import es.ucm.fdi.grasia.faerie.core.AbstractAttributeUpdaterComponent;
import es.ucm.fdi.grasia.faerie.core.Attribute;
import es.ucm.fdi.grasia.faerie.core.ContextElement;
import es.ucm.fdi.grasia.faerie.core.ContextEvent;
import es.ucm.fdi.grasia.faerie.core.ContextObserver;
import es.ucm.fdi.grasia.faerie.core.util.ContextURIs;

import java.net.URI;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class RemoteObserver extends AbstractAttributeUpdaterComponent implements ContextObserver {
	
	/**
	 * Keyed by the authority URI from obtainAuthorityURI, so each host:port holds one observer,
	 * and a later bind with the same authority replaces the earlier one.
	 */
	private Map<URI, ContextObserver> remoteContextObservers;
	/**
	 * Observer keys here come from ContextURIs.authorityURI, and elementUpdated looks them up in
	 * remoteContextObservers, so updates reach a peer only when both URI forms are equal.
	 */
	private Map<URI, Set<URI>> elementsRequestingObservers; // stores which observers require each element
	private Map<URI, Set<URI>> observersRequestedElements; // stores which elements each observer requires

		
	/**
	 * The three maps come from package-private factory methods instead of direct construction.
	 */
	public RemoteObserver() {
		super();
		this.remoteContextObservers = setUpRemoteContextObservers();
		this.elementsRequestingObservers = setUpElementsRequestingObservers();
		this.observersRequestedElements = setUpObserversRequestedElements();
	}

	Map<URI, ContextObserver> setUpRemoteContextObservers() {
		return new HashMap<URI, ContextObserver>();
	}

	Map<URI, Set<URI>> setUpElementsRequestingObservers() {
		return new HashMap<URI, Set<URI>>();
	}

	Map<URI, Set<URI>> setUpObserversRequestedElements() {
		return new HashMap<URI, Set<URI>>();
	}

	ContextEvent createAddedEvent(ContextElement element) {
		return new ContextEvent(getBundleEntity(), 1, element);
	}

	ContextEvent createRemovedEvent(ContextElement element) {
		return new ContextEvent(getBundleEntity(), 2, element);
	}

	/**
	 * Passes the element first and the bundle entity last, the reverse argument order of the two
	 * factories above.
	 */
	ContextEvent createUpdateEvent(ContextElement source) {
		return new ContextEvent(source, 1024, getBundleEntity());
	}


	/**
	 * Supplies a fresh set the first time a key appears in either binding map.
	 */
	Set<URI> setUpIdSet2() {
		return new HashSet<URI>();
	}
	
	/**
	 * Records the pair in both maps, creating each set on first use. Because the values are sets,
	 * binding the same pair twice changes nothing. The observer is reduced to its authority, so
	 * every requester from one host:port shares one entry.
	 */
	private void bindRequestingObserver(ContextElement element, ContextElement observer) {
		URI elementId = element.getId();
		URI observerId = ContextURIs.authorityURI(observer.getId());
		Set<URI> elementRequestingObservers = this.elementsRequestingObservers.get(elementId);
		if (elementRequestingObservers == null) {
			this.elementsRequestingObservers.put(elementId, elementRequestingObservers = setUpIdSet2());
		}
		elementRequestingObservers.add(observerId);
		Set<URI> observerRequestedElements = this.observersRequestedElements.get(observerId);
		if (observerRequestedElements == null) {
			this.observersRequestedElements.put(observerId, observerRequestedElements = setUpIdSet2());
		}
		observerRequestedElements.add(elementId);
	}
	
	/**
	 * Removes the pair from both sets and ignores entries that are missing. Sets left empty stay
	 * in the maps.
	 */
	private void unbindRequestingObserver(ContextElement element, ContextElement observer) {
		URI elementId = element.getId();
		URI observerId = ContextURIs.authorityURI(observer.getId());
		Set<URI> elementRequestingObservers = this.elementsRequestingObservers.get(elementId);
		if (elementRequestingObservers != null) {
			elementRequestingObservers.remove(observerId);
		}
		Set<URI> observerRequestedElements = this.observersRequestedElements.get(observerId);
		if (observerRequestedElements != null) {
			observerRequestedElements.remove(elementId);
		}
	}

	Map<URI, Attribute> setUpRemoteAttributeInstances() {
		return new HashMap<URI, Attribute>();
	}
	
	/**
	 * Filters all updated attribute instances by authority. For example, observer //h:9000 matches
	 * attribute ids whose authority is h:9000.
	 */
	private Map<URI, Attribute> findRemoteAttributeInstances(URI remoteObsUri) {
		Map<URI, Attribute> result = setUpRemoteAttributeInstances();
		for (Map.Entry<URI, Attribute> entry : this
				.getAllUpdatedAttributeInstances().entrySet()) {
			if (entry.getKey().getAuthority()
					.equals(remoteObsUri.getAuthority())) {
				// add -> authority
				result.put(entry.getKey(), entry.getValue());
			}
		}
		return result;
	}
	
	/**
	 * Uses the same authority filter as findRemoteAttributeInstances, applied to the registered
	 * observers.
	 */
	private Map<URI, ContextObserver> findRemoteObservers(URI remoteElemUri) {
		Map<URI, ContextObserver> result = setUpRemoteContextObservers();
		// find by authority
		for (Map.Entry<URI, ContextObserver> entry : this.remoteContextObservers
				.entrySet()) {
			if (entry.getKey().getAuthority()
					.equals(remoteElemUri.getAuthority())) {
				// add -> authority
				result.put(entry.getKey(), entry.getValue());
			}
		}
		return result;
	}

	/**
	 * Writes one "key = value" per line, each preceded by a newline and a tab.
	 */
	private String propertiesToString(Map<String, Object> properties) {
		StringBuilder builder = new StringBuilder();
		for (Map.Entry<String, Object> entry : properties.entrySet()) {
			builder.append("\n\t");
			builder.append(entry.getKey());
			builder.append(" = ");
			Object value = entry.getValue();
			if (value.getClass().isArray()) {
				// Wraps the array so deepToString also prints nested contents, then drops the
				// outer brackets. For example, String[]{"a","b"} gives "[[a, b]]", and appending
				// from 1 to length-1 leaves "[a, b]".
				String arrayStr = Arrays.deepToString(new Object[] { value });
				builder.append(arrayStr, 1, arrayStr.length() - 1);
			} else {
				builder.append(value);
			}
		}
		return builder.toString();
	}
	
	/**
	 * Obtains the authority URI of the remote component.<br/>
	 * IMPORTANT: the authority URI returned has canonical 'host' part.<br/>
	 * @param properties the service properties of the remote component
	 * @return the authority URI of the remote component
	 * @throws UnknownHostException 
	 */
	private URI obtainAuthorityURI(Map<String, Object> properties) throws UnknownHostException {
		// Prefers the ECF imported endpoint id and falls back to service.uri.
		String uriStr = (String) properties.get("ecf.service.imported.endpoint.id"); 
		if (uriStr == null) {
			uriStr = (String) properties.get("service.uri");
		}
		// Keeps only the host and port. The host is made canonical so that different spellings of
		// one host give the same map key, for example //canonical-host:3282.
		URI uri = URI.create(uriStr);
		String host = ContextURIs.toCanonicalHostName(uri.getHost());
		return URI.create("//"+host+":"+uri.getPort());
	}
	
	/**
	 * Registers the observer, then catches it up. It announces each remote attribute already
	 * recorded for its authority, then sends an update for each local element that this authority
	 * had requested.
	 */
	public void bindRemoteContextObserver(final ContextObserver contextObserver, Map<String, Object> properties) {
		try {
			Logger.getLogger(getClass()).info("Adding Remote "+ContextObserver.class.getSimpleName()+": "+contextObserver + this.propertiesToString(properties));
			URI authorityURI = obtainAuthorityURI(properties);
			this.remoteContextObservers.put(authorityURI, contextObserver);
			Logger.getLogger(getClass()).debug("Binding: "+authorityURI);
			// find all servers matching
			Map<URI, Attribute> remoteAtts = findRemoteAttributeInstances(authorityURI);
			for (Attribute remoteAtt : remoteAtts.values()) {
				Logger.getLogger(getClass()).debug("Remote Request: "+remoteAtt.getId()+" -> "+authorityURI);
				contextObserver.elementAdded(this.createAddedEvent(remoteAtt));
			}
			// find all observables matching
			Set<URI> observerRequestedElements = this.observersRequestedElements.get(authorityURI);
			if (observerRequestedElements != null) {
				for (URI observerRequestedElement : observerRequestedElements) {
					Logger.getLogger(getClass()).debug("Remote Update: "+observerRequestedElement+" -> "+authorityURI);
					contextObserver.elementUpdated(this.createUpdateEvent(this.getObservedElement(observerRequestedElement)));
				}
			}
		} catch (UnknownHostException ex) {
			Logger.getLogger(getClass()).error(ex.getLocalizedMessage(), ex);
		}
	}

	/**
	 * Removes only the observer. The binding maps keep this peer's requested elements so that a
	 * later bind can replay them.
	 */
	public void unbindRemoteContextObserver(ContextObserver contextObserver, Map<String, Object> properties) {
		try {
			Logger.getLogger(getClass()).info("Removing Remote "+ContextObserver.class.getSimpleName()+": "+contextObserver + this.propertiesToString(properties));
			URI authorityURI = obtainAuthorityURI(properties);
			this.remoteContextObservers.remove(authorityURI);
		} catch (UnknownHostException ex) {
			Logger.getLogger(getClass()).error(ex.getLocalizedMessage(), ex);
		}
	}
	
	@Override
	public int handle(ContextEvent ce) {
		// A nonzero result from the superclass wins, and super.handle is called again to return
		// it.
		if (super.handle(ce) != 0) {
			return super.handle(ce);
		}
		
		// Otherwise returns 3 only when there is an attribute argument with a non-local authority
		// that is remotely updateable.
		Attribute elem = ce.getAttributeInstanceArg();
		return (elem!=null) && 
			   (!elem.getId().getAuthority().equals(ContextURIs.localURI().getAuthority())) &&
			   (elem.isRemotelyUpdateable())? 3 : 0;
	}
	
	/**
	 * A non-local id means a remote attribute announced to this node, which is forwarded to
	 * matching observers. A local id means a peer, the event source, is requesting one of this
	 * node's attributes.
	 */
	public void elementAdded(Attribute att, ContextEvent event) {
		Logger.getLogger(getClass()).trace("("+att+", "+event+") * "+this);
		Logger.getLogger(getClass()).trace("localURI() = "+ContextURIs.localURI());
		if (!att.getId().getAuthority().equals(ContextURIs.localURI().getAuthority())) {
			// put attribute in the potentially updated atts map
			this.putUpdatedAttributeInstance(att);
			// notify everybody
			Map<URI, ContextObserver> remoteContObs = findRemoteObservers(att.getId()); 
			for (Map.Entry<URI, ContextObserver> entry : remoteContObs.entrySet()) {
				Logger.getLogger(getClass()).debug("Remote Request: "+att.getId()+" -> "+entry.getKey().getAuthority());
				entry.getValue().elementAdded(this.createAddedEvent(att));
			}
		} else {
			// Any peer requiring this attribute -> bind
			Logger.getLogger(getClass()).debug("Remote Request: "+att.getId()+" <- "+event.getSource().getId().getAuthority());
			// Binding must happen before the initial update, because elementUpdated sends only to
			// peers already bound.
			this.bindRequestingObserver(att, event.getSource());
			// request the actual attribute
			Attribute localAtt = (Attribute) this.contextRequest(att);
			this.putObservedElement(localAtt);
			// send initial update
			this.elementUpdated(this.createUpdateEvent(localAtt));
		}
	}

	/**
	 * Reverses elementAdded. In the remote branch, observers are notified before the instance is
	 * dropped. In the local branch, the attribute is released and forgotten before the peer is
	 * unbound.
	 */
	public void elementRemoved(Attribute att, ContextEvent event) {
		Logger.getLogger(getClass()).trace("("+att+", "+event+") * "+this);
		Logger.getLogger(getClass()).trace("localURI() = "+ContextURIs.localURI());
		if (!att.getId().getAuthority().equals(ContextURIs.localURI().getAuthority())) {
			// notify everybody
			Map<URI, ContextObserver> remoteContObs = findRemoteObservers(att.getId()); 
			for (Map.Entry<URI, ContextObserver> entry : remoteContObs.entrySet()) {
				Logger.getLogger(getClass()).debug("Remote Release: "+att.getId()+" -> "+entry.getKey().getAuthority());
				entry.getValue().elementRemoved(this.createRemovedEvent(att));
			}
			// remove attribute from updated atts map
			this.removeUpdatedAttributeInstance(att);
		} else {
			// Any peer requiring this attribute -> unbind
			Logger.getLogger(getClass()).debug("Remote Release: "+att.getId()+" <- "+event.getSource().getId().getAuthority());
			// release the actual attribute
			this.contextRelease(att.getId());
			this.removeObservedElement(att.getId());
			this.unbindRequestingObserver(att, event.getSource());
		}
	}

	public void elementUpdated(Attribute att, ContextEvent event) {
		Logger.getLogger(getClass()).trace("("+att+", "+event+") * "+this);
		Logger.getLogger(getClass()).trace("localURI() = "+ContextURIs.localURI());
		if (!att.getId().getAuthority().equals(ContextURIs.localURI().getAuthority())) {
			// propagate to the rest of the system (should this one really be remote updateable?)
			Logger.getLogger(getClass()).debug("Remote Update: "+att+" <- "+att.getId().getAuthority());
			// Applies the remote value to the local copy only if one exists. If contextPeek
			// returns null, the update is dropped.
			Attribute localAtt = (Attribute) this.contextPeek(att.getId());
			if (localAtt != null) {
				localAtt.update(att.getValue());
			}
		} else {
			// Any peer requiring this attribute -> update
			Set<URI> elementRequestingObservers = this.elementsRequestingObservers.get(att.getId());
			if (elementRequestingObservers != null) {
				for (URI elementRequestingObserver : elementRequestingObservers) {
					Logger.getLogger(getClass()).debug("Remote Update: "+att+" -> "+elementRequestingObserver.getAuthority());
					ContextObserver obs = this.remoteContextObservers.get(elementRequestingObserver);
					if (obs != null) {
						obs.elementUpdated(event);
					}
				}
			}
		}
	}

}
