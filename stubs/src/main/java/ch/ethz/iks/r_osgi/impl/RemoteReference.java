/*
 * Stand-in for the r-osgi remote services library (ch.ethz.iks.r_osgi), which no package registry
 * serves. A service a peer announced; as the invocation handler of its local proxy it runs each
 * call in the peer and returns what the peer's service returned.
 */
package ch.ethz.iks.r_osgi.impl;

import ch.ethz.iks.r_osgi.RemoteServiceReference;
import ch.ethz.iks.r_osgi.URI;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;

import org.osgi.framework.ServiceRegistration;

class RemoteReference implements RemoteServiceReference, InvocationHandler {

	final URI uri;
	final Channel channel;
	final Long serviceId;
	final String[] interfaces;
	final Map<String, Object> properties;
	ServiceRegistration registration = null;
	Object proxy = null;

	RemoteReference(URI uri, Channel channel, Long serviceId, String[] interfaces, Map<String, Object> properties) {
		this.uri = uri;
		this.channel = channel;
		this.serviceId = serviceId;
		this.interfaces = interfaces;
		this.properties = properties;
	}

	@Override
	public String[] getPropertyKeys() {
		return properties.keySet().toArray(new String[0]);
	}

	@Override
	public Object getProperty(String key) {
		return properties.get(key);
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if (method.getDeclaringClass() == Object.class) {
			if (method.getName().equals("equals")) {
				return proxy == args[0];
			}
			return method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : toString();
		}
		Class<?>[] types = method.getParameterTypes();
		String[] typeNames = new String[types.length];
		for (int i = 0; i < types.length; i++) {
			typeNames[i] = types[i].getName();
		}
		Object[] result = channel.isClosed() ? null : channel.call(serviceId, method.getName(), typeNames, args);
		if ((result == null || result[3] instanceof IOException) && method.getReturnType() == void.class) {
			// A notification to a peer that has just gone is lost, as the peer itself is.
			System.err.println("r-osgi: " + uri + " is gone; " + method.getName() + " not delivered");
			return null;
		} else if (result == null) {
			throw new IllegalStateException(uri + " is gone");
		} else if (result[3] != null) {
			throw (Throwable) result[3];
		}
		return result[2];
	}

	@Override
	public String toString() {
		return "RemoteServiceReference" + java.util.Arrays.toString(interfaces) + " " + uri;
	}
}
