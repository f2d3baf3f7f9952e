/*
 * Stand-in for the r-osgi remote services library (ch.ethz.iks.r_osgi), which no package registry
 * serves. The properties of a service registered in another framework, as its peer announced them.
 */
package ch.ethz.iks.r_osgi;

public interface RemoteServiceReference {

	String[] getPropertyKeys();

	Object getProperty(String key);
}
