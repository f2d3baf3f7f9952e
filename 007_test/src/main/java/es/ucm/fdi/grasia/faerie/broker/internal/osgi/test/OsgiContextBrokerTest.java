/*
 * Checks, inside a running OSGi framework, that the registered context broker service returns a
 * non-null context, looking the service up afresh before each test.
 */
package es.ucm.fdi.grasia.faerie.broker.internal.osgi.test;

import es.ucm.fdi.grasia.faerie.core.Context;
import es.ucm.fdi.grasia.faerie.core.ContextBroker;

import org.apache.felix.ipojo.junit4osgi.OSGiTestCase;

public class OsgiContextBrokerTest extends OSGiTestCase {
    
    private ContextBroker tested;

    public void setUp() {
        System.out.println("setUp");
        // The null filter accepts any service registered under the ContextBroker interface name.
        this.tested = (ContextBroker) getServiceObject(ContextBroker.class.getName(), null);
    }
    
    public void testGetContext() {
        System.out.println("getContext");
        Context result = this.tested.getContext();
        assertNotNull(result);
    }
    
}
