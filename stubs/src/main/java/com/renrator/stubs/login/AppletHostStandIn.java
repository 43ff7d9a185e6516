/*
 * Stand-in for the web browser that hosts the login applet. Not part of the product: it gives the
 * applet the code base (the web server serving LoginSuccessServlet) and an applet context whose
 * showDocument fetches the page and prints it, so that the applet's browser flow runs without a
 * browser.
 */
package com.renrator.stubs.login;

import com.renrator.nms.common.login.LoginJApplet;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Run: java com.renrator.stubs.login.AppletHostStandIn [codeBase] (default http://127.0.0.1:8080/).
 */
public class AppletHostStandIn {

	public static void main(String[] args) throws Exception {
		final URL codeBase = new URL(args.length > 0 ? args[0] : "http://127.0.0.1:8080/");
		final AppletContext context = (AppletContext) Proxy.newProxyInstance(
				AppletContext.class.getClassLoader(), new Class<?>[] { AppletContext.class },
				(proxy, method, margs) -> {
					if (method.getName().equals("showDocument")) {
						showDocument((URL) margs[0]);
					}
					return null;
				});
		LoginJApplet applet = new LoginJApplet();
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return codeBase; }
			public URL getCodeBase() { return codeBase; }
			public String getParameter(String name) { return null; }
			public AppletContext getAppletContext() { return context; }
			public void appletResize(int width, int height) { }
		});
		applet.init();
	}

	private static void showDocument(URL url) {
		System.out.println("showDocument " + url);
		try (InputStream in = url.openStream()) {
			System.out.println(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			System.out.println("showDocument failed: " + e);
		}
	}
}
