package com.renrator.nms.rmi;

import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsLogManager;

import java.rmi.Naming;
import java.rmi.RMISecurityManager;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
 * Utility class for handling the RMI related issues.
 */
public abstract class NmsRmiUtil {

	public static final String 						NMS_DEFAULT_SERVER = "127.0.0.1"; // default assumes the local nms server.
	public static String 							SERVER_OBJECT_NAME = "NmsRmiServerController";
	public static INmsConfigRemoteController 		iNmsConfigRemoteController = null;
	private static NmsConfigRemoteController 		nmsConfigRemoteController = null;
	private static boolean							boundOk = false;
	private static INmsConfigRemote 				iNmsConfigRemote = null;

	public static final int							RMI_PORT = 1921;
	public static final int							RMI_SERVER_PORT = 1922;
	public static final int							RMI_CONTROLLER_PORT = 1923;
	private static String 							RMI_SERVER_OBJECT_URL = "//" + NMS_DEFAULT_SERVER +":" + RMI_PORT + "/" + SERVER_OBJECT_NAME;
	private static Registry 						registry = null;

	private static boolean 							useSsl = true; /* use SSL calls by default */

	private static NmsRmiSslSocketFactory 			ssf = null;

	private static String 							currentHostAddress=null;


	public static NmsRmiSslSocketFactory getSslSocketFctory() {
		if (ssf == null) {
			ssf = new NmsRmiSslSocketFactory();
		}
		return ssf;
	}

	/**
	 * Returns the current host address. This gives the host address of the client that connected
	 * recently to this server.
	 * @return the current host address, or null if none is set.
	 */
	public static String getCurrentHostAddress() {
		NmsLogManager.getLogger().fine("Returning Current Host Address : " + currentHostAddress);
		return currentHostAddress;
	}

	/**
	 * Sets the current host address.
	 * @param currentHostAddress
	 */
	public static void setCurrentHostAddress(String currentHostAddress) {
		Debug.printlnWithLocationInfo("Set Current Host Address called with " + currentHostAddress);
		NmsRmiUtil.currentHostAddress = currentHostAddress;
	}

	/**
	 * Starts the RMI listener with default port.
	 * @return always true.
	 */
	public static boolean startRmiRegistry() throws Exception {
		boolean returnValue = true;
		if (useSsl) {
			registry = LocateRegistry.createRegistry(RMI_PORT, getSslSocketFctory(), getSslSocketFctory());
		}
		else {
			LocateRegistry.createRegistry(RMI_PORT);
		}
		return returnValue;
	}

	/**
	 * Bind the RMI Server Object. This will start listening to all the RMI calls from the client.
	 * @throws Exception
	 */
	public static void bindRmiServerObject() throws Exception {
		if (System.getSecurityManager() == null) { 
			System.setSecurityManager(new RMISecurityManager()); 
		}
		try {
			try {
				if (useSsl) {
					nmsConfigRemoteController = new NmsConfigRemoteController(getSslSocketFctory());
					registry.bind(SERVER_OBJECT_NAME, nmsConfigRemoteController);
				}
				else {
					nmsConfigRemoteController = new NmsConfigRemoteController();
					Naming.bind(RMI_SERVER_OBJECT_URL, nmsConfigRemoteController); 
				}

			}
			catch (Exception ex) {
				Debug.print("Could not connect to host nms-server.example. Using Localhost");
				throw ex;
			}
			System.out.println("nmsConfigRemoteController bound");
			boundOk = true;

		}catch(Exception e) {
			System.err.println("nmsConfigRemoteController exception: " + e.getMessage());
			Debug.error(e);
			throw e;
		}
	}

	/**
	 * Unbinds the RMI Server Object.
	 */
	public static void unbindRmiServerObject() {

		if (System.getSecurityManager() == null) { 
			System.setSecurityManager(new RMISecurityManager()); 
		}
		if (boundOk) {
			try {
				if (useSsl) {
					registry.unbind(SERVER_OBJECT_NAME);
				}
				else {
					Naming.unbind(RMI_SERVER_OBJECT_URL); 
				}
				System.out.println("nmsConfigRemoteController unbound");
			}catch(Exception e) {
				System.err.println("nmsConfigRemoteController exception: " + e.getMessage());
				Debug.error(e);
			}
		}
		boundOk = false;
	}

	/**
	 * Returns an INmsConnfigRemoteController based on the setting of the CurrentHostAddress.
	 * @return returns the nmsConfigRemoteController.
	 */
	public static INmsConfigRemoteController getRmiRemoteObjectController() {
		INmsConfigRemoteController iNmsConfigRemoteController = null;
		try {
			String serverName = "";
			if (currentHostAddress != null) {
				serverName = currentHostAddress;
			}
			else {
				serverName = NMS_DEFAULT_SERVER;
			}
			iNmsConfigRemoteController = getRmiRemoteObjectController(serverName);
		}
		catch (Exception e) {
			Debug.error(e);
		}
		return iNmsConfigRemoteController;
	}

	/**
	 * Returns remote object controller interface for the server object name.
	 * 
	 * @param serverName
	 * @return INmsConfigRemoteController interface
	 */
	public static INmsConfigRemoteController getRmiRemoteObjectController(String serverName) {

		if (iNmsConfigRemoteController == null) {

			//close the connection with any other client.
			NmsRmiSslSocketFactory.closeAllClients();

			if(System.getSecurityManager() == null) {
				System.setSecurityManager(new RMISecurityManager());
			}
			// URL of the remote object.
			String bindingName = "//" + serverName + ":" + RMI_PORT + "/" + SERVER_OBJECT_NAME;

			try {

				if (useSsl) {
					Registry registry = LocateRegistry.getRegistry(serverName, RMI_PORT, getSslSocketFctory());
					Debug.print("HTTP DEBUG: SSL: bindingName = " + SERVER_OBJECT_NAME + "; serverName:" + serverName + "; RMI_PORT:" + RMI_PORT + ";registry:" + registry);
					iNmsConfigRemoteController = (INmsConfigRemoteController) registry.lookup(SERVER_OBJECT_NAME);
				}
				else {
					Debug.print("HTTP DEBUG: NONSSL: bindingName = " + bindingName);
					iNmsConfigRemoteController = (INmsConfigRemoteController) Naming.lookup(bindingName);
				}

			}catch(Exception ne) {

				System.out.println("exception occured in getRmiRemoteObjectController for server " + serverName);
			}
		}

		return iNmsConfigRemoteController;
	}

	/**
	 * Returns a remote object for this connection.
	 * @param serverName
	 * @return the remote object, or the previous one if it could not be created.
	 */
	private static INmsConfigRemote createRmiRemoteObject(String serverName) {

		try {
			INmsConfigRemoteController  iNmsConfigRemoteController = NmsRmiUtil.getRmiRemoteObjectController(serverName);
			iNmsConfigRemote = iNmsConfigRemoteController.getRemoteObject();
		}catch (Exception ex){
			System.out.println("Cannot create Rmi Remote Object for server " + serverName);
		}
		return iNmsConfigRemote;
	}

	/**
	 * Creates the Remote object instance.
	 * @return the remote object.
	 */
	public synchronized static INmsConfigRemote getRmiRemoteObject(String serverName) {
		if (iNmsConfigRemote == null) {
			return createRmiRemoteObject(serverName);
		}
		return iNmsConfigRemote;
	}

	/**
	 * Creates the Remote object instance.
	 * @return the remote object.
	 */
	public synchronized static INmsConfigRemote getRmiRemoteObject() {
		if (iNmsConfigRemote == null) {
			String serverName = "";
			if (currentHostAddress != null) {
				serverName = currentHostAddress;
			}
			else {
				serverName = NMS_DEFAULT_SERVER;
			}
			return createRmiRemoteObject(serverName);
		}
		return iNmsConfigRemote;
	}

	/**
	 * To release the remote object.
	 */
	public static void releaseRemoteObject() {
		try {
			if (iNmsConfigRemoteController != null) {
				Debug.print("HTTP DEBUG: trying to release " + iNmsConfigRemoteController);
				iNmsConfigRemoteController.releaseRemoteObject();
			}
		}
		catch (Exception e) {
			Debug.error(e);
		}
		iNmsConfigRemoteController = null;
	}

	/**
	 * Tells the rest of the programs to refresh the instances and bind with the remote instance.
	 */
	public static void refreshRmiInstance() {
		iNmsConfigRemoteController = null;
	}

	/**
	 * Clears all the existing instances and refreshes forces it to bind to a new remote object.
	 */
	public static void refreshRmiInstances() {
		iNmsConfigRemoteController = null;
		iNmsConfigRemote = null;
	}

	/**
	 * Returns the NMS config remote controller.
	 * @return the controller bound by this server.
	 */
	public static NmsConfigRemoteController getNmsConfigRemoteController() {
		return nmsConfigRemoteController;
	}

	/**
	 * Returns the server object.
	 * @return the server object of the bound controller.
	 */
	public static NmsRmiServerObject getNmsRmiServerObject() {
		return nmsConfigRemoteController.getNmsRmiServerObject();
	}

	/**
	 * Returns a file packet based on the file given and creates a memory copy
	 * of the file.
	 * @param fileNameWithPath
	 * @return the file packet with the file contents.
	 */
	public static FilePacket createFilePacket(String fileNameWithPath) {
		FilePacket filePacket = null;
		try {
			filePacket = new FilePacket(fileNameWithPath);
			filePacket.readIn();
		}
		catch (Exception ex) {
			Debug.error(ex);
		}
		return filePacket;
	}
}
