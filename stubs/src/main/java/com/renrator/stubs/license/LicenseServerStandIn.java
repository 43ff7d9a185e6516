/*
 * Stand-in for the outside licensing server that license requests are posted to (permanent
 * license, license and registration servlets). It runs on this machine only and refuses every
 * request: no license file is ever handed out.
 */
package com.renrator.stubs.license;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class LicenseServerStandIn {

	public static final int DEFAULT_PORT = 8095;
	private static final byte[] REFUSAL = "License request refused".getBytes(StandardCharsets.US_ASCII);

	private final HttpServer server;
	private final AtomicInteger requestCount = new AtomicInteger();

	/** Binds to 127.0.0.1 on the given port (0 picks a free one); call start() to serve. */
	public LicenseServerStandIn(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				requestCount.incrementAndGet();
				InputStream in = exchange.getRequestBody();
				byte[] buf = new byte[8192];
				while (in.read(buf) >= 0) {
					// the request is read and dropped
				}
				exchange.sendResponseHeaders(403, REFUSAL.length);
				OutputStream out = exchange.getResponseBody();
				out.write(REFUSAL);
				out.close();
			}
		});
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** Base URL to put in the License_Server_URL setting. */
	public String getUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	/** Number of requests received (and refused) so far. */
	public int getRequestCount() {
		return requestCount.get();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		LicenseServerStandIn standIn = new LicenseServerStandIn(port);
		standIn.start();
		System.out.println("License server stand-in refusing all requests at " + standIn.getUrl());
	}
}
