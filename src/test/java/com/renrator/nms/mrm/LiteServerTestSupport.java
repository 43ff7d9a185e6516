package com.renrator.nms.mrm;

import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.util.RenratorUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Starts one lite server per test JVM, as "RenratorNMS -lite" does, in a fresh settings folder
 * whose settings point every mesh address at this machine.
 */
public final class LiteServerTestSupport {

	private static File home;

	private LiteServerTestSupport() {
	}

	public static synchronized File start() throws Exception {
		RenratorUtil.setModeHotviewLite(true);
		if (home != null) {
			return home;
		}
		home = Files.createTempDirectory("nms-home").toFile();
		System.setProperty("user.home", home.getPath());
		File settings = new File(home, ".renrator");
		settings.mkdir();
		// mesh address of the login dialog (LoginDialog reads HomeNmsIPAddress)
		Files.write(new File(settings, "NmsProperties.ftb").toPath(),
				"HomeNmsIPAddress=127.0.0.1\n".getBytes(StandardCharsets.ISO_8859_1));
		// preloaded mesh of the server (MeshLoginInfoMgr), 2130706433 is 127.0.0.1
		Files.write(new File(settings, "MeshLoginInfo.xml").toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<java class=\"java.beans.XMLDecoder\">\n"
				+ " <array class=\"com.renrator.nms.config.MeshLoginInfo\" length=\"1\">\n"
				+ "  <void index=\"0\"><object class=\"com.renrator.nms.config.MeshLoginInfo\">\n"
				+ "   <void property=\"meshIp\"><int>2130706433</int></void>\n"
				+ "   <void property=\"preLoadedMesh\"><boolean>true</boolean></void>\n"
				+ "  </object></void>\n"
				+ " </array>\n"
				+ "</java>\n").getBytes(StandardCharsets.UTF_8));
		// the server installs an RMI security manager; it needs the shipped policy
		System.setProperty("java.security.policy",
				LiteServerTestSupport.class.getResource("/java.policy").toString());
		// no network manager in this run: it would start a second registry
		MrmConfigCollection.getInstance().setMrmProperty("ntmgrStandaloneMode", "true");
		// simulated hardware: no device managers, pings or heartbeats towards nodes
		new MrmMain(true, null);
		return home;
	}
}
