/*
 * Holds the process-wide RMI setup and client lookup state as static fields and methods. A static
 * block reads the SSL and compression switches, ports and object names from FtRmiConfigCollection.
 * Those switches then pick one of four socket-factory pairings wherever a registry is made, an
 * object is bound or unbound, or a remote registry is looked up. On the server side,
 * startRmiRegistry must run before the bind methods in the three factory modes, since they bind
 * into the registry it stores. On the client side, controllers and remote objects are looked up
 * once, cached, and reused until the release or refresh methods null them.
 */
package com.renrator.nms.rmi;

import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsLogManager;

import java.rmi.Naming;
import java.rmi.RMISecurityManager;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

public abstract class NmsRmiUtil {
	public static final String NMS_DEFAULT_SERVER = "127.0.0.1";

	public static String SERVER_OBJECT_NAME = "NmsRmiServerController";

	public static String SERVER_LICENSE_OBJECT_NAME = "NmsRmiLicenseServerController";

	/**
	 * Cached client-side controller from the last successful lookup; null means the next
	 * getRmiRemoteObjectController call looks it up again.
	 */
	public static INmsConfigRemoteController iNmsConfigRemoteController = null;

	public static INmsConfigRemoteController iNmsLicenseRemoteController = null;

	/**
	 * Server-side controllers, set only by the bind methods; getNmsRmiServerObject and
	 * getNmsRmiLicenseServerObject read them.
	 */
	private static NmsConfigRemoteController nmsConfigRemoteController = null;

	private static NmsConfigRemoteController nmsLicenseRemoteController = null;
	
	/**
	 * One flag shared by both bind methods and both unbind methods: a successful bind of either
	 * object sets it, and either unbind clears it.
	 */
	private static boolean boundOk = false;
	private static INmsConfigRemote iNmsConfigRemote = null;
	private static INmsLicenseRemote iNmsLicenseRemote = null;
	
	public static int RMI_PORT = 1921;

	public static int RMI_SERVER_PORT = 1922;

	public static int RMI_CONTROLLER_PORT = 1923;

	public static final int RMI_CLIENT_REMOTE_OBJECT_EXPORT_PORT = 1930;

	private static String RMI_SERVER_OBJECT_URL = "//" + NMS_DEFAULT_SERVER
			+ ":" + RMI_PORT + "/" + SERVER_OBJECT_NAME;

	private static String RMI_SERVER_LICENSE_OBJECT_URL = "//"
			+ NMS_DEFAULT_SERVER + ":" + RMI_PORT + "/"
			+ SERVER_LICENSE_OBJECT_NAME;
	
	/**
	 * Stored only in the three factory modes; in the plain mode the registry is created but not
	 * kept, and bind and unbind use Naming with the URLs instead.
	 */
	private static Registry registry = null;

	// SSL Settings
	static boolean useSsl = true;

	static boolean useCompression = false;

	private static NmsRmiSslSocketFactory ssf = null;
	private static CompressedSslClientSocketFactory cscsf = null;
	private static CompressedSslServerSocketFactory csssf = null;
	private static CompressedClientSocketFactory ccsf = null;
	private static CompressedServerSocketFactory cssf = null;
	static FtRmiConfigCollection rcc = null;
	
	static {
		// Each property is read with the field's current value passed as the default text.
		// Boolean.valueOf yields false for anything but "true" in any letter case. A non-numeric
		// port makes Integer.valueOf throw during class initialization, so the class fails to
		// load.
		rcc = FtRmiConfigCollection.getInstance();
		useSsl = Boolean.valueOf(rcc.getRmiProperty("useSsl", Boolean
				.toString(NmsRmiUtil.useSsl)));
		useCompression = Boolean.valueOf(rcc.getRmiProperty("useCompression",
				Boolean.toString(NmsRmiUtil.useCompression)));

		RMI_PORT = Integer.valueOf(rcc.getRmiProperty("rmiPort", Integer
				.toString(NmsRmiUtil.RMI_PORT)));
		
		RMI_SERVER_PORT = Integer.valueOf(rcc.getRmiProperty("rmiServerPort",
				Integer.toString(NmsRmiUtil.RMI_SERVER_PORT)));
		
		RMI_CONTROLLER_PORT = Integer.valueOf(rcc.getRmiProperty(
				"rmiControllerPort", Integer
						.toString(NmsRmiUtil.RMI_CONTROLLER_PORT)));

		SERVER_OBJECT_NAME = rcc.getRmiProperty("serverName",
				NmsRmiUtil.SERVER_OBJECT_NAME);
		
		SERVER_LICENSE_OBJECT_NAME = rcc.getRmiProperty("serverLicenseName",
				NmsRmiUtil.SERVER_LICENSE_OBJECT_NAME);
		
	}

	/**
	 * Created on the first call and then reused, so the registry, bound objects and client lookups
	 * in a mode share one factory instance; the SSL factory alone serves both the client and
	 * server roles.
	 */
	public static NmsRmiSslSocketFactory getSslSocketFctory() {
		
		if (ssf == null) {
			ssf = new NmsRmiSslSocketFactory();
		}
		return ssf;
	}
	
	public static CompressedSslClientSocketFactory getCsslcSocketFctory() {

		if (cscsf == null) {
			cscsf = new CompressedSslClientSocketFactory();
		}
		return cscsf;
	}

	
	public static CompressedSslServerSocketFactory getCsslsSocketFctory() {

		if (csssf == null) {
			csssf = new CompressedSslServerSocketFactory();
		}
		return csssf;
	}

	
	public static CompressedClientSocketFactory getCcSocketFctory() {

		if (ccsf == null) {
			ccsf = new CompressedClientSocketFactory();
		}
		return ccsf;
	}
	

	public static CompressedServerSocketFactory getCsSocketFctory() {

		if (cssf == null) {
			cssf = new CompressedServerSocketFactory();
		}
		return cssf;
	}
	
	
	private static String currentHostAddress = null;

	public static String getCurrentHostAddress() {
		NmsLogManager.getLogger().fine("Returning Current Host Address : " +currentHostAddress);
		return currentHostAddress;
	}

	public static void setCurrentHostAddress(String currentHostAddress) {
		Debug.printlnWithLocationInfo("Set Current Host Address called with " + currentHostAddress);
		NmsRmiUtil.currentHostAddress = currentHostAddress;
	}

	
	/**
	 * Example: with useSsl true and useCompression false, the second branch exports the registry
	 * on RMI_PORT with the same NmsRmiSslSocketFactory for clients and server. A creation failure,
	 * such as the port already being in use, is thrown rather than returned, so the result is
	 * always true.
	 */
	public static boolean startRmiRegistry() throws Exception {

		boolean started = true;

		if (useCompression && useSsl) {
			registry = LocateRegistry.createRegistry(RMI_PORT,
					getCsslcSocketFctory(), getCsslsSocketFctory());
		} else if (useSsl) {
			registry = LocateRegistry.createRegistry(RMI_PORT,
					getSslSocketFctory(), getSslSocketFctory());
		} else if (useCompression) {
			registry = LocateRegistry.createRegistry(RMI_PORT,
					getCcSocketFctory(), getCsSocketFctory());
		} else {
			LocateRegistry.createRegistry(RMI_PORT);
		}
		
		return started;

	}

	public static void bindRmiServerObject() throws Exception {
		// An RMISecurityManager is installed only if none is present, so an existing manager is
		// kept.
		if (System.getSecurityManager() == null) {
			System.setSecurityManager(new RMISecurityManager());
		}

		try {

			try {

				if (useCompression && useSsl) {
					nmsConfigRemoteController = 
								new NmsConfigRemoteController(
									RMI_CONTROLLER_PORT, RMI_SERVER_PORT,
									getCsslcSocketFctory(),
									getCsslsSocketFctory());
					// registry.bind throws AlreadyBoundException if the name is taken, and fails
					// with NullPointerException if startRmiRegistry has not stored a registry.
					registry.bind(SERVER_OBJECT_NAME, nmsConfigRemoteController);
				} else if (useSsl) {
					nmsConfigRemoteController = new NmsConfigRemoteController(
							RMI_CONTROLLER_PORT, RMI_SERVER_PORT,
							getSslSocketFctory());
					registry.bind(SERVER_OBJECT_NAME, nmsConfigRemoteController);
				} else if (useCompression) {
					nmsConfigRemoteController = new NmsConfigRemoteController(
							RMI_CONTROLLER_PORT, RMI_SERVER_PORT,
							getCcSocketFctory(), getCsSocketFctory());
					registry.bind(SERVER_OBJECT_NAME, nmsConfigRemoteController);
				} else {
					nmsConfigRemoteController = new NmsConfigRemoteController();
					Naming.bind(RMI_SERVER_OBJECT_URL,
							nmsConfigRemoteController);
				}

			} catch (Exception e) {
				// Logged here and rethrown, so the outer handler also logs it and boundOk stays
				// unchanged.
				Debug.print("Could not connect to host Firetidenms. Using Localhost");
				throw e;
			}
			System.out.println("nmsConfigRemoteController bound");
			boundOk = true;
		} catch (Exception e) {
			System.err.println("nmsConfigRemoteController exception: "
					+ e.getMessage());
			Debug.error(e);
			throw e;
		}
	}

	public static void unbindRmiServerObject() {
		if (System.getSecurityManager() == null) {
			System.setSecurityManager(new RMISecurityManager());
		}
		// Skipped unless a bind succeeded; unbind failures are logged, not thrown, and boundOk is
		// cleared either way, so a second call does nothing.
		if (boundOk) {
			try {

				if (useCompression && useSsl) {
					registry.unbind(SERVER_OBJECT_NAME);
				} else if (useSsl) {
					registry.unbind(SERVER_OBJECT_NAME);
				} else if (useCompression) {
					registry.unbind(SERVER_OBJECT_NAME);
				} else {
					Naming.unbind(RMI_SERVER_OBJECT_URL);
				}

				System.out.println("nmsConfigRemoteController unbound");
			} catch (Exception e) {
				System.err.println("nmsConfigRemoteController exception: "
						+ e.getMessage());
				Debug.error(e);
			}
		}
		boundOk = false;
	}

	/**
	 * Same flow as bindRmiServerObject, but under the license name and URL; it builds a
	 * NmsConfigRemoteController with the same ports and factories.
	 */
	public static void bindRmiLicenseServerObject() throws Exception {
		if (System.getSecurityManager() == null) {
			System.setSecurityManager(new RMISecurityManager());
		}

		try {

			try {

				if (useCompression && useSsl) {
					nmsLicenseRemoteController = new NmsConfigRemoteController(
							RMI_CONTROLLER_PORT, RMI_SERVER_PORT,
							getCsslcSocketFctory(), getCsslsSocketFctory());
					registry.bind(SERVER_LICENSE_OBJECT_NAME,
							nmsLicenseRemoteController);
				} else if (useSsl) {
					nmsLicenseRemoteController = new NmsConfigRemoteController(
							RMI_CONTROLLER_PORT, RMI_SERVER_PORT,
							getSslSocketFctory());
					registry.bind(SERVER_LICENSE_OBJECT_NAME,
							nmsLicenseRemoteController);
				} else if (useCompression) {
					nmsLicenseRemoteController = new NmsConfigRemoteController(
							RMI_CONTROLLER_PORT, RMI_SERVER_PORT,
							getCcSocketFctory(), getCsSocketFctory());
					registry.bind(SERVER_LICENSE_OBJECT_NAME,
							nmsLicenseRemoteController);
				} else {
					nmsLicenseRemoteController = new NmsConfigRemoteController();
					Naming.bind(RMI_SERVER_LICENSE_OBJECT_URL,
							nmsLicenseRemoteController);
				}

			} catch (Exception e) {
				Debug.print("Could not connect to host Firetidenms. Using Localhost");
				throw e;
			}
			System.out.println("nmsConfigRemoteController bound");
			boundOk = true;
		} catch (Exception e) {
			System.err.println("nmsConfigRemoteController exception: "
					+ e.getMessage());
			Debug.error(e);
			throw e;
		}
	}

	public static void unbindRmiLicenseServerObject() {
		if (System.getSecurityManager() == null) {
			System.setSecurityManager(new RMISecurityManager());
		}
		if (boundOk) {
			try {

				if (useCompression && useSsl) {
					registry.unbind(SERVER_LICENSE_OBJECT_NAME);
				} else if (useSsl) {
					registry.unbind(SERVER_LICENSE_OBJECT_NAME);
				} else if (useCompression) {
					registry.unbind(SERVER_LICENSE_OBJECT_NAME);
				} else {
					Naming.unbind(RMI_SERVER_LICENSE_OBJECT_URL);
				}

				System.out.println("nmsConfigRemoteController unbound");
			} catch (Exception e) {
				System.err.println("nmsConfigRemoteController exception: "
						+ e.getMessage());
				Debug.error(e);
			}
		}
		boundOk = false;
	}

	/**
	 * Uses the host set by setCurrentHostAddress, else NMS_DEFAULT_SERVER. Lookup errors are
	 * caught inside the one-argument overload, so this returns null on failure rather than
	 * throwing.
	 */
	public static INmsConfigRemoteController getRmiRemoteObjectController() {
		INmsConfigRemoteController iNmsConfigRemoteController = null;
		try {
			iNmsConfigRemoteController = NmsRmiUtil.getRmiRemoteObjectController(
									NmsRmiUtil.currentHostAddress != null ? 
											NmsRmiUtil.currentHostAddress :
											NmsRmiUtil.NMS_DEFAULT_SERVER
							);
		} catch (Exception e) {
			Debug.error(e);
		}

		return iNmsConfigRemoteController;

	}
	
	
	public static INmsConfigRemoteController getRmiRemoteLicenseController(
			String serverHost) {

		// Only the first call after a release does a lookup; later calls return the cached stub
		// whatever serverHost they pass.
		if (iNmsLicenseRemoteController == null) {
			// Closes every client socket tracked by the SSL factory before the fresh lookup, so
			// sockets opened for an earlier controller are closed first.
			NmsRmiSslSocketFactory.closeAllClients();
			
			
			if (System.getSecurityManager() == null) {
				System.setSecurityManager(new RMISecurityManager());
			}

			String bindingName = "//" + serverHost + ":" + RMI_PORT + "/"
					+ SERVER_LICENSE_OBJECT_NAME;

			try {
				Debug.print("HTTP DEBUG: " + "NONSSL: bindingName = "
						+ bindingName);
				// Looks up through Naming with the URL in every mode, not through a registry built
				// with the configured client factory. On failure the field stays null, so the next
				// call tries again.
				iNmsLicenseRemoteController = (INmsConfigRemoteController) Naming
						.lookup(bindingName);
			} catch (Exception e) {
				System.out.println("exception occured in "
						+ "getRmiRemoteObjectController for server "
						+ serverHost);
			}
		}

		return iNmsLicenseRemoteController;
	}

	public static INmsConfigRemoteController getRmiRemoteObjectController(
			String serverHost) {

		if (iNmsConfigRemoteController == null) {
			NmsRmiSslSocketFactory.closeAllClients();
			
			
			if (System.getSecurityManager() == null) {
				System.setSecurityManager(new RMISecurityManager());
			}

			// Used only by the plain branch; the factory branches look up SERVER_OBJECT_NAME in a
			// registry stub for serverHost and RMI_PORT.
			String bindingName = "//" + serverHost + ":" + RMI_PORT + "/"
					+ SERVER_OBJECT_NAME;

			try {

				if (useCompression && useSsl) {
					// getRegistry makes a local stub without contacting the server; the first
					// network traffic, through the given client factory, happens in lookup.
					Registry registry = LocateRegistry.getRegistry(serverHost,
							RMI_PORT, getCsslcSocketFctory());
					Debug.print("HTTP DEBUG: " + "SSL: bindingName = "
							+ SERVER_OBJECT_NAME + "; serverName:" + serverHost
							+ "; RMI_PORT:" + RMI_PORT + ";registry:"
							+ registry);
					iNmsConfigRemoteController = (INmsConfigRemoteController) registry
							.lookup(SERVER_OBJECT_NAME);
				} else if (useSsl) {
					Registry registry = LocateRegistry.getRegistry(serverHost,
							RMI_PORT, getSslSocketFctory());
					Debug.print("HTTP DEBUG: " + "SSL: bindingName = "
							+ SERVER_OBJECT_NAME + "; serverName:" + serverHost
							+ "; RMI_PORT:" + RMI_PORT + ";registry:"
							+ registry);
					iNmsConfigRemoteController = (INmsConfigRemoteController) registry
							.lookup(SERVER_OBJECT_NAME);
				} else if (useCompression) {
					Registry registry = LocateRegistry.getRegistry(serverHost,
							RMI_PORT, getCcSocketFctory());
					Debug.print("HTTP DEBUG: " + "SSL: bindingName = "
							+ SERVER_OBJECT_NAME + "; serverName:" + serverHost
							+ "; RMI_PORT:" + RMI_PORT + ";registry:"
							+ registry);
					iNmsConfigRemoteController = (INmsConfigRemoteController) registry
							.lookup(SERVER_OBJECT_NAME);
				} else {
					Debug.print("HTTP DEBUG: " + "NONSSL: bindingName = "
							+ bindingName);
					iNmsConfigRemoteController = (INmsConfigRemoteController) Naming
							.lookup(bindingName);
				}

			} catch (Exception e) {
				// Failures are logged and leave the cache null, so the method returns null and a
				// later call retries.
				System.out.println("exception occured in "
						+ "getRmiRemoteObjectController for server "
						+ serverHost);
				Debug.error(e);
			}
		}

		return iNmsConfigRemoteController;
	}

	private static INmsLicenseRemote createRmiRemoteLicenseObject(
			String serverHost) {
		try {
			// If no controller could be found, the chained call throws NullPointerException, which
			// is caught here; the method then returns the cached iNmsLicenseRemote, which is null
			// when called from getRmiRemoteLicenseObject.
			iNmsLicenseRemote = 
					NmsRmiUtil.getRmiRemoteLicenseController(serverHost)
							.getRemoteLicenseObject();
		} catch (Exception e) {
			System.out.println("Cannot create Rmi Remote Object for server "
					+ serverHost);
		}
		return iNmsLicenseRemote;
	}

	
	private static INmsConfigRemote createRmiRemoteObject(String serverHost) {
		try {
			iNmsConfigRemote = 
					NmsRmiUtil.getRmiRemoteObjectController(serverHost)
							.getRemoteObject();
		} catch (Exception e) {
			System.out.println("Cannot create Rmi Remote Object for server "
					+ serverHost);
		}
		return iNmsConfigRemote;
	}

	/**
	 * Once a remote object is cached, serverHost is ignored; call refreshRmiInstances to look it
	 * up again.
	 */
	public static synchronized INmsConfigRemote getRmiRemoteObject(
			String serverHost) {
		if (iNmsConfigRemote == null)
			return NmsRmiUtil.createRmiRemoteObject(serverHost);
		else {
			return iNmsConfigRemote;
		}
	}

	public static synchronized INmsConfigRemote getRmiRemoteObject() {
		if (iNmsConfigRemote == null)
			return NmsRmiUtil.createRmiRemoteObject(NmsRmiUtil.currentHostAddress != null ? 
								NmsRmiUtil.currentHostAddress :
								NmsRmiUtil.NMS_DEFAULT_SERVER
						);
		else {
			return iNmsConfigRemote;
		}
	}

	public static synchronized INmsLicenseRemote getRmiRemoteLicenseObject(
			String serverHost) {
		if (iNmsLicenseRemote == null)
			return NmsRmiUtil.createRmiRemoteLicenseObject(serverHost);
		else {
			return iNmsLicenseRemote;
		}
	}

	
	public static void releaseRemoteObject() {
		try {
			if (iNmsConfigRemoteController != null) {
				Debug.print("HTTP DEBUG: " + "trying to release " + iNmsConfigRemoteController);
				iNmsConfigRemoteController.releaseRemoteObject();
			}
		} catch (Exception e) {
			Debug.error(e);
		}
		// The controller reference is dropped even when the remote release fails, so the next
		// getRmiRemoteObjectController call does a new lookup; the cached iNmsConfigRemote is not
		// cleared here.
		iNmsConfigRemoteController = null;
	}

	
	public static void releaseRemoteLicenseObject() {
		try {
			if (iNmsLicenseRemoteController != null) {
				Debug.print("HTTP DEBUG: " + "trying to release " + iNmsLicenseRemoteController);
				iNmsLicenseRemoteController.releaseRemoteObject();
			}
		} catch (Exception e) {
			Debug.error(e);
		}
		iNmsLicenseRemoteController = null;
	}

	/**
	 * Clears only the controller, so getRmiRemoteObject still returns its cached object;
	 * refreshRmiInstances also clears that object.
	 */
	public static void refreshRmiInstance() {
		iNmsConfigRemoteController = null;
	}
	
	public static void refreshRmiInstances() {
		iNmsConfigRemoteController = null;
		iNmsConfigRemote = null;
	}
	
	public static NmsRmiLicenseServerObject getNmsRmiLicenseServerObject() {
		// nmsLicenseRemoteController is set only by bindRmiLicenseServerObject, so that bind must
		// have run in this process first.
		return nmsLicenseRemoteController.getNmsRmiLicenseServerObject();
	}

	public static NmsRmiServerObject getNmsRmiServerObject() {
		return nmsConfigRemoteController.getNmsRmiServerObject();
	}

	public static FilePacket createFilePacket(String file_name) {
		FilePacket file = null;

		try {
			// If the constructor fails, null is returned; if only readIn fails, the packet is
			// still returned after the error is logged.
			file = new FilePacket(file_name);
			file.readIn();
		} catch (Exception e) {
			Debug.error(e);
		}

		return (file);
	}
}
