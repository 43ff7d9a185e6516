/*
 * Launches the NT manager's main in a separate JVM with its own settings folder. RMI on SSL, the
 * access point port and manage-all ACL are written as property files before launch. The test waits
 * for the remote object to appear in that process's registry and starts the listener through it.
 * An access point then registers and sends a keepalive, and the ACL fetched over RMI must list
 * that node as managed. The process is destroyed after each test.
 */
package com.renrator.nms.nt.mgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;

import com.renrator.nms.nt.common.NtMgrConstants;
import com.renrator.nms.nt.common.mgr.INtMgrRemoteObject;
import com.renrator.nms.nt.common.mgr.model.NodeDetails;
import com.renrator.nms.nt.mgr.transport.NtMgrMsgHeader;
import com.renrator.nms.rmi.NmsRmiSslSocketFactory;
import com.renrator.stubs.nt.ApNodeStandIn;

/**
 * Starts the NT manager on its own (its main, in its own JVM with the programs' java.policy and a
 * scratch home folder), makes it listen through its remote object, and lets an access point
 * register with every node managed.
 */
public class NtMgrRemoteStartTest
{
	/**
	 * The process is null until the launch succeeds, which the cleanup checks.
	 */
	private Process ntMgr;

	/**
	 * The port is only known to be free when this method returns; the OS picked it for a socket
	 * that is closed at once.
	 */
	private static int freePort() throws Exception
	{
		try (ServerSocket s = new ServerSocket(0))
		{
			return s.getLocalPort();
		}
	}

	@After
	public void stopNtMgr() throws Exception
	{
		if (ntMgr != null)
		{
			// waitFor after destroy makes sure the process has ended before the next test runs.
			ntMgr.destroy();
			ntMgr.waitFor();
		}
	}

	@Test
	public void startServerThroughRemoteObjectAndRegisterAp() throws Exception
	{
		// Two separate free ports are needed, one for RMI and one for the access point listener.
		int rmiPort = freePort();
		int apPort = freePort();
		File home = Files.createTempDirectory("ntmgr-remote").toFile();
		File settings = new File(home, ".renrator");
		settings.mkdir();
		// NT_MGR_USE_SSL=true means the registry has to be reached through the SSL socket factory
		// below.
		Files.write(new File(settings, "FtRMIProperties.ftb").toPath(),
				("NT_MGR_RMI_PORT=" + rmiPort + "\nNT_MGR_DEFAULT_SERVER=127.0.0.1\nNT_MGR_USE_SSL=true\n").getBytes());
		// ACL_MANAGE_ALL=true is what makes the new node come out as managed in the final check.
		Files.write(new File(settings, "NtMgrProperties.ftb").toPath(),
				("NTMGR_SERVER_PORT=" + apPort + "\nACL_MANAGE_ALL=true\n").getBytes());

		// The policy file is the java.policy resource on the test classpath, passed to the child
		// as a file path.
		File policy = new File(getClass().getResource("/java.policy").toURI());
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// The child reuses this JVM's java binary and classpath. java.security.manager=allow lets
		// it install a security manager at run time on JDKs that otherwise refuse to. Its output
		// goes to ntmgr.out in the scratch home folder.
		ntMgr = new ProcessBuilder(java, "-Djava.security.manager=allow", "-Djava.security.policy=" + policy.getPath(),
				"-Duser.home=" + home.getPath(), "-cp", System.getProperty("java.class.path"), NtMgrMain.class.getName())
				.redirectErrorStream(true).redirectOutput(new File(home, "ntmgr.out")).start();

		INtMgrRemoteObject remote = null;
		// Lookups are retried every 200 ms for up to 150 tries, about 30 s, while the child
		// starts.
		for (int i = 0; i < 150 && remote == null; i++)
		{
			Thread.sleep(200);
			try
			{
				// Failures before the object is bound are swallowed; the assertion after the loop
				// reports if it never appeared.
				remote = (INtMgrRemoteObject) LocateRegistry.getRegistry("127.0.0.1", rmiPort, new NmsRmiSslSocketFactory())
						.lookup("NtMgrRemoteObject");
			}
			catch (Exception notYet)
			{
			}
		}
		assertTrue("NT manager did not come up", remote != null);

		// The access point listener only runs after startServer is called through the remote
		// object.
		assertTrue(remote.startServer());
		assertTrue(remote.isServerRunning());
		try (ApNodeStandIn ap = new ApNodeStandIn("127.0.0.1", apPort, "WAB071320100021"))
		{
			assertEquals(NtMgrMsgHeader.HEADER_CMD_TYPE_REGISTER_NODE_ACK, ap.register().cmd);
			assertEquals(NtMgrMsgHeader.HEADER_CMD_TYPE_NODE_KEEP_ALIVE_ACK, ap.keepAlive("0 days 00:00:05").cmd);
		}
		// The ACL list is fetched from the other process over RMI, not read from this JVM.
		HashMap<String, NodeDetails> acl = remote.getNodeAclList();
		assertTrue(acl.containsKey("WAB071320100021"));
		assertEquals(NtMgrConstants.MANAGED_NODE, acl.get("WAB071320100021").getAclStatus());
		// stopServer has to report success here, while the process itself is ended in cleanup.
		assertTrue(remote.stopServer());
	}
}
