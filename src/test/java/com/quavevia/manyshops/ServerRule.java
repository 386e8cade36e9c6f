package com.quavevia.manyshops;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import org.junit.rules.ExternalResource;

import backend.BackendServer;

import com.quavevia.manyshops.volley.VolleyManager;

/** Starts the server replacement (fresh data) before each test and stops it, with the app's request queue, after. */
public class ServerRule extends ExternalResource {
	/**
	 * Static because the JVM accepts the factory only once, across all tests.
	 */
	private static boolean httpsRouted;

	@Override
	protected void before() throws Throwable {
		// Routing is installed before the server starts, so the first https request already goes
		// to it.
		routeHttps();
		BackendServer.start(Integer.getInteger("backend.port", 18080));
	}

	@Override
	protected void after() {
		BackendServer.stop();
		// The app's request queue is static: a fresh one each test, so no answer left in flight holds back its URL later
		try {
			Field instance = VolleyManager.class.getDeclaredField("instance");
			instance.setAccessible(true);
			VolleyManager manager = (VolleyManager) instance.get(null);
			// Stopping the old queue ends its dispatcher threads. Clearing the field makes the
			// next getInstance build a new queue.
			if (manager != null) manager.getRequestQueue().stop();
			instance.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * The app posts to https placeholder hosts; the server replacement speaks plain http only, so
	 * https requests of this JVM go the way http ones do (through the proxy setting to the replacement).
	 * The JVM takes one such factory: a second install (from another sandbox) is let be.
	 */
	private static synchronized void routeHttps() {
		if (httpsRouted) return;
		try {
			// Returning null for other protocols keeps the JVM's default handlers.
			URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
				@Override
				protected URLConnection openConnection(URL u) throws IOException {
					return new URL("http", u.getHost(), u.getPort(), u.getFile()).openConnection();
				}
			});
		} catch (Error alreadySet) {
			// set before in this JVM
		}
		// This is set even when the install was refused, so it is never tried again.
		httpsRouted = true;
	}
}
