/*
 * Stand-in for the r-osgi remote services library (ch.ethz.iks.r_osgi), which no package registry
 * serves. One TCP connection between two frameworks: messages are Object arrays written with Java
 * serialization; classes are resolved through the stand-in bundle, which imports any package.
 */
package ch.ethz.iks.r_osgi.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicLong;

class Channel {

	static final String ANNOUNCE = "ANNOUNCE", DISCARD = "DISCARD", CALL = "CALL", RESULT = "RESULT";

	private final Socket socket;
	private final ObjectOutputStream out;
	private final ObjectInputStream in;
	private final AtomicLong callIds = new AtomicLong();
	private final Map<Long, CompletableFuture<Object[]>> pending = new ConcurrentHashMap<Long, CompletableFuture<Object[]>>();
	private volatile boolean closed = false;

	Channel(Socket socket) throws IOException {
		this.socket = socket;
		this.out = new ObjectOutputStream(socket.getOutputStream());
		out.flush();
		this.in = new BundleObjectInputStream(socket.getInputStream());
	}

	/** Writes one message; each is written whole, so objects sent twice carry their new state. */
	synchronized void send(Object... message) throws IOException {
		out.writeObject(message);
		out.reset();
		out.flush();
	}

	Object[] read() throws IOException, ClassNotFoundException {
		return (Object[]) in.readObject();
	}

	/**
	 * Sends a call and waits for its result: {RESULT, id, value, error}; the error is an
	 * IOException when the connection is lost.
	 */
	Object[] call(Object... request) throws InterruptedException {
		Long id = callIds.incrementAndGet();
		CompletableFuture<Object[]> result = new CompletableFuture<Object[]>();
		pending.put(id, result);
		try {
			Object[] message = new Object[request.length + 2];
			message[0] = CALL;
			message[1] = id;
			System.arraycopy(request, 0, message, 2, request.length);
			try {
				send(message);
			} catch (IOException ex) {
				close();
			}
			if (closed) {
				complete(new Object[] { RESULT, id, null, new IOException("connection closed") });
			}
			return result.get();
		} catch (ExecutionException ex) {
			throw new IllegalStateException(ex);
		} finally {
			pending.remove(id);
		}
	}

	void complete(Object[] result) {
		CompletableFuture<Object[]> future = pending.get(result[1]);
		if (future != null) {
			future.complete(result);
		}
	}

	boolean isClosed() {
		return closed;
	}

	void close() {
		closed = true;
		try {
			socket.close();
		} catch (IOException ex) {
		}
		for (Long id : pending.keySet()) {
			complete(new Object[] { RESULT, id, null, new IOException("connection closed") });
		}
	}

	private static class BundleObjectInputStream extends ObjectInputStream {

		BundleObjectInputStream(InputStream in) throws IOException {
			super(in);
		}

		@Override
		protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
			try {
				return Class.forName(desc.getName(), false, Channel.class.getClassLoader());
			} catch (ClassNotFoundException ex) {
				return super.resolveClass(desc);
			}
		}
	}
}
