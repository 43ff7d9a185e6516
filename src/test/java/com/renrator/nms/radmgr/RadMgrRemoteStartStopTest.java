package com.renrator.nms.radmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.nio.file.Files;
import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * Starts the RADIUS manager in its own JVM (it owns the registry on 127.0.0.1:1925 and exits on
 * shutdown) and drives the RADIUS server through its remote object. Needs a FreeRADIUS server
 * on the PATH as "radiusd".
 */
public class RadMgrRemoteStartStopTest
{
	private Process radMgr;

	private static boolean radiusdInstalled()
	{
		for (String dir : System.getenv("PATH").split(File.pathSeparator))
			if (new File(dir, "radiusd").canExecute())
				return true;
		return false;
	}

	/** Starts the manager in its own JVM, its output going to log. */
	private static Process startRadMgr(File log) throws Exception
	{
		// The manager installs an RMI security manager; its JVM gets a policy that lets it work.
		File policy = File.createTempFile("radmgr", ".policy");
		Files.write(policy.toPath(), "grant { permission java.security.AllPermission; };\n".getBytes());
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		return new ProcessBuilder(java, "-Djava.security.manager=allow",
				"-Djava.security.policy==" + policy.getPath(),
				"-cp", System.getProperty("java.class.path"), RadMgrMain.class.getName())
				.redirectErrorStream(true).redirectOutput(log).start();
	}

	@After
	public void stopRadMgr() throws Exception
	{
		if (radMgr != null)
		{
			radMgr.destroy();
			radMgr.waitFor();
		}
	}

	@Test
	public void startAndStopRadiusThroughRemoteObject() throws Exception
	{
		assumeTrue("radiusd not installed", radiusdInstalled());

		File log = File.createTempFile("radmgr", ".log");
		radMgr = startRadMgr(log);

		// Looked up once the manager has started its registry and had a moment to bind, as a user
		// starts it before the server uses it: a call that reaches the registry while the manager
		// installs its security manager and binds can make the JDK's serialization filter fail to
		// initialise in that JVM, and no later call is read.
		for (int i = 0; i < 100 && !new String(Files.readAllBytes(log.toPath())).contains("RMI registry started ok."); i++)
		{
			Thread.sleep(200);
		}
		Thread.sleep(1000);
		IRadMgrRemoteObject remote = null;
		for (int i = 0; i < 100 && remote == null; i++)
		{
			Thread.sleep(200);
			try
			{
				remote = (IRadMgrRemoteObject) Naming.lookup(RadMgrRmiUtil.RMI_SERVER_OBJECT_URL);
			}
			catch (Exception notYet)
			{
			}
		}
		assertTrue("RADIUS manager did not come up", remote != null && remote.isRadMgrUp());

		// The manager starts RADIUS itself; a second start while it runs is refused.
		boolean running = false;
		for (int i = 0; i < 50 && !running; i++)
		{
			running = remote.isRadiusRunning();
			if (!running)
				Thread.sleep(100);
		}
		assertTrue(running);
		assertFalse(remote.startRadius());

		assertTrue(remote.stopRadius());
		for (int i = 0; i < 50 && remote.isRadiusRunning(); i++)
			Thread.sleep(100);
		assertFalse(remote.isRadiusRunning());

		assertTrue(remote.startRadius());
		assertTrue(remote.isRadiusRunning());
		assertTrue(remote.stopRadius());
	}

	@Test
	public void startWithTheRegistryPortTakenReportsTheFailure() throws Exception
	{
		File log = File.createTempFile("radmgr", ".log");
		Registry taken = LocateRegistry.createRegistry(RadMgrRmiUtil.RMI_PORT); // as a running manager holds it
		try
		{
			radMgr = startRadMgr(log);
			assertTrue("RADIUS manager did not exit", radMgr.waitFor(60, TimeUnit.SECONDS));
		}
		finally
		{
			UnicastRemoteObject.unexportObject(taken, true);
		}
		assertEquals(1, radMgr.exitValue());
		assertTrue(new String(Files.readAllBytes(log.toPath())).contains("Error starting RADIUS Manager"));
	}
}
