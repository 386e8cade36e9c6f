package com.quavevia.manyshops;

import org.junit.rules.ExternalResource;

import backend.BackendServer;

/** Starts the server replacement (fresh data) before each test and stops it after. */
public class ServerRule extends ExternalResource {
	@Override
	protected void before() throws Throwable {
		BackendServer.start(Integer.getInteger("backend.port", 18080));
	}

	@Override
	protected void after() {
		BackendServer.stop();
	}
}
