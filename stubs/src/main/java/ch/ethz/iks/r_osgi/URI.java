/*
 * Stand-in for the r-osgi remote services library (ch.ethz.iks.r_osgi), which no package registry
 * serves. Address of a remote service: r-osgi://host:port#serviceId.
 */
package ch.ethz.iks.r_osgi;

public final class URI {

	private final java.net.URI uri;

	public URI(String uri) {
		this.uri = java.net.URI.create(uri);
	}

	public String getHost() {
		return uri.getHost();
	}

	public int getPort() {
		return uri.getPort();
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof URI && uri.equals(((URI) other).uri);
	}

	@Override
	public int hashCode() {
		return uri.hashCode();
	}

	@Override
	public String toString() {
		return uri.toString();
	}
}
