/*
 * Builds SSL sockets for Java RMI on both ends from one JKS keystore, which supplies both key and
 * trust material. Each server or client socket request calls getSslContext, which reloads the
 * keystore and builds a new SSLContext. Client sockets go to the host set in NmsRmiUtil when one
 * is set. Each client socket is recorded in a static list shared by all instances, so
 * closeAllClients can close them, as NmsRmiUtil does before a fresh controller lookup.
 */
package com.renrator.nms.rmi;

import com.renrator.nms.mnmtransport.FtCertificateManager;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsLogManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.security.KeyStore;
import java.util.ArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class NmsRmiSslSocketFactory implements RMIServerSocketFactory,
		RMIClientSocketFactory, Serializable {

	/**
	 * Static, so sockets from every factory instance land in one list; all access goes through the
	 * two static synchronized methods, which lock on the class.
	 */
	private static ArrayList<Socket> clientSocketArray = new ArrayList<Socket>();

	public static synchronized void closeAllClients()
	{
		Debug.print("Closing (" + clientSocketArray.size() + ") client sockets in the socket list.");
		
		for(Socket socket: clientSocketArray)
		{
			try {
				NmsLogManager.getLogger().fine("Found socket : " + socket + " in the socket map.");
				if(!socket.isClosed())
				{
					Debug.print("Closing socket : " + socket + " in the socket map.");
					socket.close();
				}
			} catch (Exception e) {
				// Logged and swallowed so one failed close does not stop the others; the list is
				// still cleared afterwards.
				Debug.error(e);
			}
		}
		
		clientSocketArray.clear();
	}
	
	public static synchronized void addClient(Socket socket)
	{
		NmsLogManager.getLogger().fine("Adding client socket " + socket + "to the sockets list.");
		// Closed sockets are gathered first and removed after the loop, because removing from
		// clientSocketArray inside the for-each would throw ConcurrentModificationException. The
		// pruning keeps dead sockets from piling up between closeAllClients calls.
		ArrayList<Socket> closedSockets = new ArrayList<Socket>();
		
		for (Socket s : clientSocketArray) {
			NmsLogManager.getLogger().fine("Found socket : " + s + " in the socket map.");

			if (s.isClosed()) {
				NmsLogManager.getLogger().fine("Socket " + s
						+ " is already closed.");
				closedSockets.add(s);
			} 
		}
		
		clientSocketArray.removeAll(closedSockets);
		
		clientSocketArray.add(socket);

	}

	public SSLContext getSslContext() throws Exception {
		
		NmsLogManager.getLogger().fine("1. creating key manager.");
		// Set up key manager factory
		KeyManagerFactory keyMgr = KeyManagerFactory.getInstance("sunx509");
		char[] key;

		// Use KeyStore stuff
		KeyStore ks;

		NmsLogManager.getLogger().fine("2. loading keystore file <"+ FtCertificateManager.KEYSTORE_FILE + ">");
		ks = KeyStore.getInstance("JKS");
		
		
		try (InputStream keystoreStream = FtCertificateManager.openKeystore()) {
			ks.load(keystoreStream,
					FtCertificateManager.KEYSTORE_PASSWORD.toCharArray());
		}

		key = FtCertificateManager.KEY_PASSWORD.toCharArray();

		// Set up the key manager factory
		keyMgr.init(ks, key);

		NmsLogManager.getLogger().fine("3. Creating trust manager");
		// Set up the trust manager factory
		TrustManagerFactory trustMgr = TrustManagerFactory
				.getInstance("sunx509");
		// The same keystore also serves as the trust store, so peers are checked against
		// certificates held in it.
		trustMgr.init(ks);

		NmsLogManager.getLogger().fine("4. Creating SSL context of type SSL");
		SSLContext sc = SSLContext.getInstance("SSL");

		NmsLogManager.getLogger().fine("5. Init SSL context with key mgr and trust mgr");
		
		sc.init(keyMgr.getKeyManagers(), trustMgr.getTrustManagers(), null);

		return sc;

	}

	public ServerSocket createServerSocket(int port) throws java.io.IOException {

		ServerSocket s = null;
		SSLContext ctx = null;
		
		try {
			ctx = getSslContext();
		} catch (Exception e) {
			Debug.error(e);
			// The original exception is logged but not attached as the cause, so the thrown
			// IOException carries only this message.
			throw new IOException("Error initializing SSL Context");
		} 

		SSLServerSocketFactory sslServerFactory = ctx.getServerSocketFactory();
		s = sslServerFactory.createServerSocket(port);

		NmsLogManager.getLogger().info("Created Server Socket bound to " + port);

		return s;
	}

	public Socket createSocket(String host, int port) throws java.io.IOException {

		// Create the initial SSL socket
		Socket s = null;

		SSLContext ctx = null;

		NmsLogManager.getLogger().fine("Create Socket called " + host + ":" + port);
		
		try {
			ctx = getSslContext();
		} catch (Exception e) {
			Debug.error(e);
			throw new IOException("Error initializing SSL Context");
		} 

		
		
		// Example: RMI asks for host A, but setCurrentHostAddress was given host B, so the socket
		// goes to B; host A is used only when nothing was set.
		String hostAddress = NmsRmiUtil.getCurrentHostAddress();
		
		// if the current host address is set take that instead of the one used
		// for the remote calls
		if(hostAddress == null)
		{
			hostAddress = host; 
		}
		
		// shouldTryHostAddress returns true for every host, so this goes on to create the socket;
		// a false result would hand RMI null.
		if(!shouldTryHostAddress(hostAddress))
		{
			return null;
		}
		
		SSLSocketFactory factory = ctx.getSocketFactory();

		s = factory.createSocket(hostAddress, port);

		NmsLogManager.getLogger().fine("Created Socket " + hostAddress + ":" + port);
		
		// track the socket so closeAllClients() can close it later
		addClient(s);

		return s;
	}

	private boolean shouldTryHostAddress(String host) {
		return true;
	}
	
}
