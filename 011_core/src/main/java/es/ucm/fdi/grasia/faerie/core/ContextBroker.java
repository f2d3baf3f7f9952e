package es.ucm.fdi.grasia.faerie.core;

import es.ucm.fdi.grasia.faerie.core.model.BundleEntity;

import java.io.IOException;
import java.net.URL;

/**
 * It regulates the information mediation from ContextComponents and Contexts.
 */
public interface ContextBroker {

    /**
     * Access the statically bound context.
     *
     * @return The (static) context.
     */
    public Context getContext();

    /**
     * Access to the statically bound BundleEntity.
     *
     * @return A BundleEntity that represents the bundles instrumentation.
     */
    public BundleEntity getBundleEntity();

    /**
     * Install the bundle at the specified location.
     *
     * @param bundleLocation A bundleLocation as a URL
     * @return The top BundleEntity installed
     * @throws IOException
     */
    public Entity installBundle(URL bundleLocation) throws IOException;

    /**
     * Uninstall the bundles contained in the given Bundle Entity.
     *
     * @param parent The top BundleEntity to be uninstalled
     */
    public void uninstallBundle(Entity parent);

    /**
     * Instantiate a component.
     *
     * @param name The name used to determine the component
     * @return A unique identifier for the instantiated component
     */
    public String instantiateComponent(String name);

    /***
     * Disposes a component.
     *
     * @param id A unique identifier for the instantiated component
     */
    public void disposeComponent(String id);
}
