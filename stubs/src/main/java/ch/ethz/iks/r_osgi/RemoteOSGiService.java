/*
 * Stand-in for the r-osgi remote services library (ch.ethz.iks.r_osgi), which no package registry
 * serves. Services registered with the property service.remote.registration are offered to the
 * peer frameworks; a fetched remote service is registered here as a local proxy whose calls run in
 * the peer. The work is done by ch.ethz.iks.r_osgi.impl.RemoteOSGiServiceImpl.
 */
package ch.ethz.iks.r_osgi;

public interface RemoteOSGiService {

	/** The reference of a service a peer announced, or null when none is known at that URI. */
	RemoteServiceReference getRemoteServiceReference(URI serviceURI);

	/** Registers (once) and returns the local proxy of the remote service. */
	Object getRemoteService(RemoteServiceReference reference);

	/** Unregisters the local proxy of the remote service. */
	void ungetRemoteService(RemoteServiceReference reference);
}
