package com.renrator.nms.mrm;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;
import static org.junit.Assume.assumeTrue;

import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiServerObject;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.stubs.mesh.MeshNodeStandIn;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collection;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Starts one server per test JVM, lite (as "RenratorNMS -lite") or not, in a fresh settings
 * folder whose settings point every mesh address at this machine. A test that needs the other
 * mode than the server already running in its JVM is skipped.
 */
public final class ServerTestSupport {

	private static Boolean liteServer;

	private ServerTestSupport() {
	}

	public static synchronized void start(boolean lite) throws Exception {
		start(lite, lite);
	}

	/**
	 * Lite, as start(true), but without simulated hardware: the AP, CPE, controller and CIS
	 * managers run and dial the devices (stand-ins on 127.0.0.x).
	 */
	public static synchronized void startLiteWithDevices() throws Exception {
		start(true, false);
	}

	private static synchronized void start(boolean lite, boolean simulateHw) throws Exception {
		if (liteServer != null) {
			assumeTrue("a server of the other mode runs in this JVM", liteServer == lite);
			RenratorUtil.setModeHotviewLite(lite);
			return;
		}
		File home = Files.createTempDirectory("nms-home").toFile();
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
				ServerTestSupport.class.getResource("/java.policy").toString());
		// no network manager in this run: it would start a second registry
		MrmConfigCollection.getInstance().setMrmProperty("ntmgrStandaloneMode", "true");
		RenratorUtil.setModeHotviewLite(lite);
		// lite: simulated hardware, no device managers, pings or heartbeats towards nodes;
		// not lite: the device managers run as in a plain start (the configuration dialog needs them)
		new MrmMain(simulateHw, null);
		liteServer = lite;
	}

	/**
	 * Answers OK to every message box of this process from now on (licence and registration
	 * warnings the GUI shows while a test drives it).
	 */
	public static void answerMessageBoxes() {
		answerMessageBoxes(null);
	}

	/** As above, adding each box answered to shown (when not null); interrupt the thread to stop. */
	public static Thread answerMessageBoxes(Collection<Window> shown) {
		Thread answer = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()
							&& ((JDialog) w).getContentPane().getComponentCount() > 0
							&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
						if (shown != null) {
							shown.add(w);
						}
						w.dispose();
					}
				}
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					return;
				}
			}
		}, "answer message boxes");
		answer.setDaemon(true);
		answer.start();
		return answer;
	}

	/**
	 * Polls the server's events for a session, as the client's NmsFaultConfigChangeMonitor does;
	 * the server completes the session's pending operations (set, commit) inside that poll.
	 */
	public static void pollEvents(INmsConfigRemote remote, long sessionId) {
		Thread poll = new Thread(() -> {
			long last = 0;
			try {
				while (true)
					for (NmsFaultOrConfigChange change : remote.getNmsFaultsOrConfigChanges(-1, sessionId, last))
						last = Math.max(last, change.getEventId());
			} catch (Exception e) {
				// server gone
			}
		}, "event poll");
		poll.setDaemon(true);
		poll.start();
	}

	/**
	 * A session of the default administrator over RMI, as the client's login opens it (its id is
	 * RenratorUtil.getClientId()), with the client's event poll running.
	 */
	public static INmsConfigRemote adminSession() throws Exception {
		NmsRmiUtil.setCurrentHostAddress("127.0.0.1");
		INmsConfigRemote remote = NmsRmiUtil.getRmiRemoteObject("127.0.0.1");
		long clientId = remote.getNewClientId();
		RenratorUtil.setClientId(clientId);
		LoginInfo admin = new LoginInfo(MrmConfigCollection.DEFAULT_MRM_ADMIN_USER_NAME, "renrator",
				RenratorIpAddress.getIpAddress("127.0.0.1"));
		admin.setContext(1);
		assertTrue(remote.createNewSession(clientId, admin, false).getReturnStatus());
		pollEvents(remote, clientId);
		return remote;
	}

	/**
	 * The lite start's mesh login to the mesh stand-in (admin / renrator at 127.0.0.1, as the login
	 * dialog sends it) in the admin session; returns once the server has loaded the second node.
	 */
	public static INmsConfigRemote meshSession(MeshNodeStandIn mesh) throws Exception {
		startLiteWithDevices();
		INmsConfigRemote remote = adminSession();
		LoginInfo login = new LoginInfo("admin", "renrator", RenratorIpAddress.getIpAddress("127.0.0.1"));
		login.setContext(2);
		NmsResult result = remote.createNewSession(RenratorUtil.getClientId(), login, false);
		assertTrue(result.getReturnMessage(), result.getReturnStatus());
		while (!NodeDataCollection.isNodeLoaded(mesh.second.ip)) {
			Thread.sleep(500);
		}
		return remote;
	}

	/**
	 * A licensed server (its device managers run) without a licence file, and a session of
	 * hv_admin with the client's event poll: the device tests begin behind the licence check.
	 */
	public static NmsRmiServerObject licensedSession(long session) throws Exception {
		assumeFalse("the licensed server shows its licence error in a message box", GraphicsEnvironment.isHeadless());
		answerMessageBoxes();
		start(false);
		assertTrue(MrmMain.getInstance().isHVLicenseInvalid());
		NmsRmiServerObject server = NmsRmiUtil.getNmsRmiServerObject();
		LoginInfo login = new LoginInfo("hv_admin", "renrator", RenratorIpAddress.getIpAddress("127.0.0.1"));
		login.setContext(1);
		assertTrue(server.createNewSession(session, login, false).getReturnStatus());
		pollEvents(server, session);
		return server;
	}

	/** A copy of an object as RMI hands it over (serialized and read back). */
	@SuppressWarnings("unchecked")
	public static <T> T copy(T object) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(object);
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			return (T) in.readObject();
		}
	}

	/** A private field of a screen, as the test reads the control a user would use. */
	public static <T> T field(Object owner, String name, Class<T> type) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return type.cast(f.get(owner));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** An object whose constructor never ran, for a screen whose constructor needs the client. */
	public static <T> T unbuilt(Class<T> type) throws Exception {
		Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		unsafeField.setAccessible(true);
		Object unsafe = unsafeField.get(null);
		return type.cast(unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, type));
	}

	/**
	 * Puts a client main window that was never built in place (true; its mesh is none, -1), or
	 * removes it (false).
	 */
	public static void bareMainWindow(boolean on) throws Exception {
		Field instance = NmsView.class.getDeclaredField("m_nmsInstance");
		instance.setAccessible(true);
		instance.set(null, on ? unbuilt(NmsView.class) : null);
	}
}
