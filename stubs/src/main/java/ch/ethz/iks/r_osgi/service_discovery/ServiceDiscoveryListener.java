/*
 * Stand-in for the r-osgi remote services library (ch.ethz.iks.r_osgi), which no package registry
 * serves. Services of this type are told of each interface that a peer framework offers or
 * withdraws.
 */
package ch.ethz.iks.r_osgi.service_discovery;

import ch.ethz.iks.r_osgi.URI;

public interface ServiceDiscoveryListener {

	void announceService(String serviceInterface, URI uri);

	void discardService(String serviceInterface, URI uri);
}
