/*
 * OSGi declarative-services component that exposes a ContextProxy as its Context, manages bundles
 * and creates component instances. The framework binds a context container and component
 * factories, with factories keyed by their "component.name" property, then calls activate with the
 * ComponentContext. getBundleEntity lazily requests, through the proxy, an entity for the bundle
 * using this component, and deactivate releases it. installBundle installs and starts a bundle
 * from a URL and records it in the context as a BundleObject. uninstallBundle later reads that
 * object back to release and uninstall the bundle. instantiateComponent creates instances from the
 * bound factories under generated names that disposeComponent uses to dispose them.
 */
package es.ucm.fdi.grasia.faerie.broker.internal.osgi;

import es.ucm.fdi.grasia.faerie.container.ContextContainer;
import es.ucm.fdi.grasia.faerie.core.Context;
import es.ucm.fdi.grasia.faerie.core.ContextBroker;
import es.ucm.fdi.grasia.faerie.core.Entity;
import es.ucm.fdi.grasia.faerie.core.model.BasicContextValue;
import es.ucm.fdi.grasia.faerie.core.model.BundleEntity;
import es.ucm.fdi.grasia.faerie.core.model.BundleObject;
import es.ucm.fdi.grasia.faerie.core.util.ContextURIs;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.service.component.ComponentContext;
import org.osgi.service.component.ComponentFactory;
import org.osgi.service.component.ComponentInstance;

public class OsgiContextBroker implements ContextBroker {
	private final ContextProxy contextProxy = setUpContextProxy();
	private final HashMap<String, ComponentFactory> componentFactories = setUpComponentFactories();
	private final HashMap<String, ComponentInstance> componentInstances = setUpComponentInstances();
	private ComponentContext componentContext = null;
	private BundleEntity bundleEntity = null;
	
	ContextProxy setUpContextProxy() {
		return new ContextProxy();
	}
	
	HashMap<String, ComponentFactory> setUpComponentFactories() {
		return new HashMap<String, ComponentFactory>();
	}

	HashMap<String, ComponentInstance> setUpComponentInstances() {
		return new HashMap<String, ComponentInstance>();
	}

	/**
	 * @return the hash code of this object for convenience tracing
	 */
	protected String strHashCode() {
		return Integer.toHexString(hashCode());
	}

	public synchronized void bindContextContainer(ContextContainer contextContainer) {
		Logger.getLogger(getClass()).trace("(" + contextContainer + ") * " + strHashCode());
		contextProxy.setContextContainer(contextContainer);
	}
	
	private String propertiesToString(Map<String, Object> properties) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> e : properties.entrySet()) {
			sb.append("\n\t").append(e.getKey()).append(" = ");
			Object v = e.getValue();
			if( v.getClass().isArray()) {
				// Wrapping the value in a one-element array lets deepToString also print primitive
				// arrays; for an int array {1, 2} it yields "[[1, 2]]", and trimming the outer
				// brackets leaves "[1, 2]".
				String arrayStr = Arrays.deepToString(new Object[] { v });
				sb.append(arrayStr, 1, arrayStr.length() - 1);
			} else {
				sb.append(v);
			}
		}		
		return sb.toString();
	}

	
	public synchronized void bindComponentFactory(
			ComponentFactory componentFactory, Map<String, Object> properties) {
		Logger.getLogger(getClass()).trace(
				"("+componentFactory+", " + propertiesToString(properties) + ") * " + 
				strHashCode());
		// A second factory with the same component name replaces the first.
		componentFactories.put((String) properties.get("component.name"), componentFactory);
	}

	public synchronized void activate(ComponentContext componentContext) {
		Logger.getLogger(getClass()).debug(
			"(" + ContextBroker.class.getSimpleName() + ") Activating * " + strHashCode());
		this.componentContext = componentContext;
	}

	public synchronized void deactivate(ComponentContext componentContext) {
		Logger.getLogger(getClass()).debug("(" + ContextBroker.class.getSimpleName() + ") Deactivating * " +
				strHashCode());
		if (bundleEntity != null ) {
			// Releases the entity that getBundleEntity requested, so that a later activation
			// requests a new one.
			contextProxy.release(bundleEntity.getId());
			bundleEntity = null;
		}
		this.componentContext = null;
	}
	
	// The factory name is taken as the third word of the factory's string form
	public synchronized void unbindComponentFactory(ComponentFactory componentFactory) {
		Logger.getLogger(getClass()).trace("(" + componentFactory + ") * " + strHashCode());
		String[] words = componentFactory.toString().split(" ");
		componentFactories.remove(words[2]);
	}
	
	public synchronized void unbindContextContainer(ContextContainer contextContainer) {
		Logger.getLogger(getClass()).trace("(" + contextContainer + ") * " + strHashCode());
		contextProxy.setContextContainer(null);
	}
	
	public synchronized Context getContext() {
		return contextProxy;
	}
	
	public synchronized BundleEntity getBundleEntity() {
		// The entity is requested only once per activation; it stays null until activate has
		// supplied a ComponentContext.
		if ((bundleEntity == null) && (componentContext != null) && (contextProxy!=null)){
			Bundle bundle = componentContext.getUsingBundle();
			// The symbolic name becomes a path: "a.b.c" gives "/a/b/c", which is split into
			// namespace and name URIs.
			URI id = URI.create("/" + bundle.getSymbolicName().replace(".", "/"));
			bundleEntity = (BundleEntity) contextProxy.request(
					new BundleEntity( 
							ContextURIs.authorityURI(ContextURIs.localURI()),
							ContextURIs.namespaceURI(id),
							ContextURIs.nameURI(id)
					));
		}
		return bundleEntity;
	}
	
	public Entity installBundle(URL bundleURL) throws IOException {
		if (componentContext != null){
			try {
				BundleContext bcontext = componentContext.getBundleContext();
				String index = bundleURL.toString();
				Bundle bundle = bcontext.installBundle(index, bundleURL.openStream());
				URI id = URI.create("/" + bundle.getSymbolicName().replace(".", "/"));
				BundleEntity installedBundleEntity = new BundleEntity( 
						ContextURIs.authorityURI(ContextURIs.localURI()),
						ContextURIs.namespaceURI(id),
						ContextURIs.nameURI(id));
				BundleObject installedBundleObjectInstance = new BundleObject(installedBundleEntity);
				// The Bundle itself is stored as the value's data, which uninstallBundle casts
				// back to Bundle.
				installedBundleObjectInstance.update(new BasicContextValue(bundle, 1.0, getBundleEntity()));
				// A bundle whose object the context already holds is neither requested again nor
				// restarted.
				if (!contextProxy.contains(installedBundleObjectInstance.getId())) {
					contextProxy.request(installedBundleObjectInstance);
					bundle.start();
				}
				// The entity held by the context, which carries the BundleObject that
				// uninstallBundle reads (a bundle whose entity was already there keeps that one).
				return contextProxy.peek(installedBundleEntity.getId());
			} catch (BundleException ex) {
				Logger.getLogger(getClass()).error(ex.getLocalizedMessage(), ex);
			}
		}
		// Null means the component is not activated or the install failed with a BundleException;
		// an IOException from opening the URL propagates instead.
		return null;
	}


	public void uninstallBundle(Entity bundleEntity) {
		try {
			BundleObject componentObject = bundleEntity.getAttributeInstance(BundleObject.class);
			if (componentObject != null) {
				Bundle bundle = (Bundle) componentObject.getValue().getData();
				// Decrements this proxy's request count and forwards the release to the container
				// only when the count reaches zero; the bundle is uninstalled in either case.
				contextProxy.release(componentObject.getId());
				bundle.uninstall();
			}
		} catch (BundleException ex) {
			Logger.getLogger(getClass()).error(ex.getLocalizedMessage(), ex);				
		}
	}

	public String instantiateComponent(String componentId) {
		ComponentFactory factory;
		synchronized (this) {
			// Only the factory lookup holds the lock, so newInstance runs unlocked.
			factory = componentFactories.get(componentId);
		}
		if (factory != null) {
			ComponentInstance instance = factory.newInstance(null);
			int instanceId = instance.hashCode();
			// The name joins the component id and the instance's hash code, e.g. "comp#12345", and
			// is the key disposeComponent expects.
			String instanceName = componentId + '#' + instanceId;
			componentInstances.put(instanceName, instance);
			return instanceName;
		}
		return null;
	}

	@Override
	public void disposeComponent(String componentName) {
		// Removing the entry first means a second dispose with the same name finds nothing and
		// does nothing.
		ComponentInstance instance = componentInstances.remove(componentName);
		if (instance != null) {			
			instance.dispose();
		}
	}
}
