/*
 * Stand-in for the r-osgi remote services library (ch.ethz.iks.r_osgi), which no package registry
 * serves. The bundle activator: registers the RemoteOSGiService, listens on the port of the
 * setting ch.ethz.iks.r_osgi.port (loopback), offers the local services registered with the
 * property service.remote.registration to every peer that connects, and connects to each peer of
 * the setting ch.ethz.iks.r_osgi.peers (host:port, comma separated; retried every second). What a
 * peer offers or withdraws is told to every ServiceDiscoveryListener service; a peer whose
 * connection ends has all its services withdrawn.
 */
package ch.ethz.iks.r_osgi.impl;

import ch.ethz.iks.r_osgi.RemoteOSGiService;
import ch.ethz.iks.r_osgi.RemoteServiceReference;
import ch.ethz.iks.r_osgi.URI;
import ch.ethz.iks.r_osgi.service_discovery.ServiceDiscoveryListener;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceReference;

public class RemoteOSGiServiceImpl implements BundleActivator, RemoteOSGiService, ServiceListener {

	static final String PORT = "ch.ethz.iks.r_osgi.port";
	static final String PEERS = "ch.ethz.iks.r_osgi.peers";
	static final String REGISTRATION = "service.remote.registration";
	static final String SERVICE_URI = "service.uri";
	static final String LISTENER = ServiceDiscoveryListener.class.getName();

	private BundleContext context;
	private volatile boolean running;
	private ServerSocket server;
	private final ExecutorService threads = Executors.newCachedThreadPool();
	/** Announcements and withdrawals reach the listeners one at a time, in order. */
	private final ExecutorService discovery = Executors.newSingleThreadExecutor();
	private final Map<Long, ServiceReference> exported = new ConcurrentHashMap<Long, ServiceReference>();
	/** The peers connected to this one, which are told of what this one offers. */
	private final Set<Channel> clients = ConcurrentHashMap.newKeySet();
	/** The connections to the peers of the setting. */
	private final Set<Channel> peers = ConcurrentHashMap.newKeySet();
	private final Map<URI, RemoteReference> remote = new ConcurrentHashMap<URI, RemoteReference>();

	@Override
	public void start(BundleContext context) throws Exception {
		this.context = context;
		running = true;
		String port = context.getProperty(PORT);
		// This stub listens on the loopback address only, with 3282 as the default port, whereas
		// R-OSGi itself listens on every interface and defaults to port 9278.
		server = new ServerSocket(port != null ? Integer.parseInt(port) : 3282, 50, InetAddress.getLoopbackAddress());
		threads.execute(this::accept);
		String filter = "(|(" + REGISTRATION + "=*)(" + Constants.OBJECTCLASS + "=" + LISTENER + "))";
		context.addServiceListener(this, filter);
		ServiceReference[] refs = context.getServiceReferences((String) null, "(" + REGISTRATION + "=*)");
		for (int i = 0; refs != null && i < refs.length; i++) {
			export(refs[i]);
		}
		String peers = context.getProperty(PEERS);
		for (String peer : peers != null ? peers.split("[,\\s]+") : new String[0]) {
			if (!peer.isEmpty()) {
				threads.execute(() -> connect(peer.substring(0, peer.lastIndexOf(':')),
						Integer.parseInt(peer.substring(peer.lastIndexOf(':') + 1))));
			}
		}
		context.registerService(RemoteOSGiService.class.getName(), this, null);
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		running = false;
		context.removeServiceListener(this);
		for (ServiceReference ref : exported.values()) {
			withdraw(ref);
		}
		server.close();
		for (Channel channel : clients) {
			channel.close();
		}
		for (Channel channel : peers) {
			channel.close();
		}
		threads.shutdownNow();
		discovery.shutdownNow();
	}

	@Override
	public void serviceChanged(ServiceEvent event) {
		ServiceReference ref = event.getServiceReference();
		if (Arrays.asList((String[]) ref.getProperty(Constants.OBJECTCLASS)).contains(LISTENER)) {
			if (event.getType() == ServiceEvent.REGISTERED) {
				discovery.execute(() -> {
					for (RemoteReference r : remote.values()) {
						tell(ref, r, true);
					}
				});
			}
		} else if (event.getType() == ServiceEvent.REGISTERED) {
			export(ref);
		} else if (event.getType() == ServiceEvent.UNREGISTERING) {
			withdraw(ref);
		}
	}

	private static Object[] announcement(ServiceReference ref) {
		Map<String, Object> properties = new HashMap<String, Object>();
		for (String key : ref.getPropertyKeys()) {
			if (ref.getProperty(key) instanceof Serializable) {
				properties.put(key, ref.getProperty(key));
			}
		}
		return new Object[] { Channel.ANNOUNCE, ref.getProperty(Constants.SERVICE_ID), ref.getProperty(Constants.OBJECTCLASS), properties };
	}

	private void export(ServiceReference ref) {
		exported.put((Long) ref.getProperty(Constants.SERVICE_ID), ref);
		for (Channel channel : clients) {
			send(channel, announcement(ref));
		}
	}

	private void withdraw(ServiceReference ref) {
		if (exported.remove(ref.getProperty(Constants.SERVICE_ID)) != null) {
			for (Channel channel : clients) {
				send(channel, Channel.DISCARD, ref.getProperty(Constants.SERVICE_ID));
			}
		}
	}

	private static void send(Channel channel, Object... message) {
		try {
			channel.send(message);
		} catch (IOException ex) {
			channel.close();
		}
	}

	/** Serves one peer: announces the offered services, then runs the peer's calls. */
	private void accept() {
		while (running) {
			try {
				Channel channel = new Channel(server.accept());
				clients.add(channel);
				threads.execute(() -> serve(channel));
			} catch (IOException ex) {
				// closed on stop
			}
		}
	}

	private void serve(Channel channel) {
		try {
			for (ServiceReference ref : exported.values()) {
				channel.send(announcement(ref));
			}
			while (running) {
				Object[] call = channel.read();
				threads.execute(() -> send(channel, invoke(call)));
			}
		} catch (IOException | ClassNotFoundException ex) {
			// the peer has gone
		} finally {
			clients.remove(channel);
			channel.close();
		}
	}

	/** Runs {CALL, id, serviceId, method, parameter types, arguments} on the offered service. */
	private Object[] invoke(Object[] call) {
		ServiceReference ref = exported.get(call[2]);
		Object service = ref != null ? context.getService(ref) : null;
		try {
			if (service == null) {
				throw new IllegalStateException("no service " + call[2]);
			}
			for (Method m : service.getClass().getMethods()) {
				String[] types = Arrays.stream(m.getParameterTypes()).map(Class::getName).toArray(String[]::new);
				if (m.getName().equals(call[3]) && Arrays.equals(types, (String[]) call[4])) {
					return new Object[] { Channel.RESULT, call[1], m.invoke(service, (Object[]) call[5]), null };
				}
			}
			throw new NoSuchMethodException(call[3] + Arrays.toString((String[]) call[4]));
		} catch (InvocationTargetException ex) {
			return new Object[] { Channel.RESULT, call[1], null, ex.getCause() };
		} catch (Exception ex) {
			return new Object[] { Channel.RESULT, call[1], null, ex };
		} finally {
			if (service != null) {
				context.ungetService(ref);
			}
		}
	}

	/** Keeps a connection to one peer, taking in what it offers; reconnects while running. */
	private void connect(String host, int port) {
		while (running) {
			Channel channel = null;
			try {
				channel = new Channel(new Socket(host, port));
				peers.add(channel);
				while (running) {
					Object[] message = channel.read();
					URI uri = new URI("r-osgi://" + host + ":" + port + "#" + message[1]);
					if (message[0].equals(Channel.ANNOUNCE)) {
						RemoteReference r = new RemoteReference(uri, channel, (Long) message[1], (String[]) message[2],
								(Map<String, Object>) message[3]);
						remote.put(uri, r);
						discovery.execute(() -> tellAll(r, true));
					} else if (message[0].equals(Channel.DISCARD)) {
						discard(remote.get(uri));
					} else {
						channel.complete(message);
					}
				}
			} catch (IOException | ClassNotFoundException ex) {
				// not there yet, or gone
			}
			if (channel != null) {
				peers.remove(channel);
				channel.close();
				for (RemoteReference r : remote.values()) {
					if (r.channel == channel) {
						discard(r);
					}
				}
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException ex) {
				return;
			}
		}
	}

	private void discard(RemoteReference r) {
		// On stop the framework unregisters the proxies itself.
		if (r != null && running) {
			discovery.execute(() -> {
				tellAll(r, false);
				ungetRemoteService(r);
				remote.remove(r.uri);
			});
		}
	}

	private void tellAll(RemoteReference r, boolean announce) {
		try {
			ServiceReference[] listeners = context.getServiceReferences(LISTENER, null);
			for (int i = 0; listeners != null && i < listeners.length; i++) {
				tell(listeners[i], r, announce);
			}
		} catch (InvalidSyntaxException ex) {
			throw new IllegalStateException(ex);
		}
	}

	private void tell(ServiceReference listenerRef, RemoteReference r, boolean announce) {
		ServiceDiscoveryListener listener = (ServiceDiscoveryListener) context.getService(listenerRef);
		if (listener != null) {
			try {
				for (String serviceInterface : r.interfaces) {
					if (announce) {
						listener.announceService(serviceInterface, r.uri);
					} else {
						listener.discardService(serviceInterface, r.uri);
					}
				}
			} finally {
				context.ungetService(listenerRef);
			}
		}
	}

	@Override
	public RemoteServiceReference getRemoteServiceReference(URI serviceURI) {
		return remote.get(serviceURI);
	}

	@Override
	public synchronized Object getRemoteService(RemoteServiceReference reference) {
		RemoteReference r = (RemoteReference) reference;
		if (r.registration == null) {
			try {
				Class<?>[] types = new Class<?>[r.interfaces.length];
				for (int i = 0; i < types.length; i++) {
					// This stub loads each announced interface with this bundle's own class
					// loader, so the peer's interfaces must already be visible locally or the call
					// fails with IllegalStateException, whereas R-OSGi itself builds a proxy
					// bundle from the interface classes the peer ships.
					types[i] = Class.forName(r.interfaces[i], false, getClass().getClassLoader());
				}
				r.proxy = Proxy.newProxyInstance(getClass().getClassLoader(), types, r);
			} catch (ClassNotFoundException ex) {
				throw new IllegalStateException(ex);
			}
			Hashtable<String, Object> properties = new Hashtable<String, Object>(r.properties);
			properties.remove(Constants.OBJECTCLASS);
			properties.remove(Constants.SERVICE_ID);
			properties.remove(REGISTRATION);
			properties.put(SERVICE_URI, r.uri.toString());
			r.registration = context.registerService(r.interfaces, r.proxy, properties);
		}
		return r.proxy;
	}

	@Override
	public synchronized void ungetRemoteService(RemoteServiceReference reference) {
		RemoteReference r = (RemoteReference) reference;
		if (r != null && r.registration != null) {
			try {
				r.registration.unregister();
			} catch (IllegalStateException ex) {
				// already gone with the framework
			}
			r.registration = null;
		}
	}
}
