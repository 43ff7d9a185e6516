/*
 * Supplies SSL sockets for RMI on both the server and the client side. createServerSocket and
 * createSocket each build a fresh SSLContext from the keystore opened by FtCertificateManager and
 * use its socket factories. Each client socket it creates goes into a static list shared by every
 * instance; closed ones are pruned on each add, and closeAllClients closes the open ones and
 * empties the list. createSocket connects to NmsRmiUtil's current host address when one is set, in
 * place of the host RMI passes in.
 */
package com.renrator.nms.rmi;

import com.renrator.nms.mnmtransport.FtCertificateManager;
import com.renrator.nms.mnmtransport.FtSecureConnection;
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
import javax.net.ssl.TrustManagerFactory;

/*
 * This class is the basis of making the renrator RMI communication secure using SSL. 
 */
public class NmsRmiSslSocketFactory implements RMIServerSocketFactory, RMIClientSocketFactory, Serializable {

	// maintaining the list of the sockets in a list.
	private static ArrayList<Socket> clientSocketArray =  new ArrayList<Socket>();

	/**
	 * Close errors are logged per socket, so one failing close does not stop the rest, and the
	 * list is cleared afterwards even if some closes failed.
	 */
	public static void closeAllClients() {

		Debug.print("Closing (" + clientSocketArray.size() + ") client sockets in the socket list.");
		for (Socket clientSocket : clientSocketArray) {
			try {

				NmsLogManager.getLogger().fine("Found socket : " + clientSocket + " in the socket map.");
				// only close the ones which are open.
				if (!clientSocket.isClosed()) {
					Debug.print("Closing socket : " + clientSocket + " in the socket map.");
					clientSocket.close();
				}

			}
			catch (Exception e) {
				Debug.error(e);
			}
		}
		clientSocketArray.clear();
	}

	public static void addClient(Socket newClientSocket) {
		// Closed sockets are first collected and then removed after the loop, because removing
		// from the list inside a for-each over it would throw ConcurrentModificationException.
		NmsLogManager.getLogger().fine("Adding client socket " + newClientSocket + "to the sockets list.");

		//list of client sockets from which we will delete the dead one;
		ArrayList<Socket> deadSockets =  new ArrayList<Socket>();

		// lets cleanup the dead sockets first.
		for (Socket socket : clientSocketArray) {
			NmsLogManager.getLogger().fine("Found socket : " + socket + " in the socket map.");
			if (socket.isClosed())	 {
				NmsLogManager.getLogger().fine("Socket " + socket + " is already closed.");
				deadSockets.add(socket);
			}
		}

		// remove all the dead sockets from the list.
		clientSocketArray.removeAll(deadSockets);
		// The new socket is appended after pruning and stays in the list until a later add or
		// closeAllClients finds it closed.
		clientSocketArray.add(newClientSocket);
	}

	public SSLContext getSslContext() throws Exception {

		NmsLogManager.getLogger().fine("1. creating key manager.");
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("sunx509");

		NmsLogManager.getLogger().fine("2. loading keystore file <" + FtCertificateManager.KEYSTORE_FILE + ">");

		KeyStore ks = KeyStore.getInstance("JKS");
		// try-with-resources closes the keystore stream once it has loaded, even if load throws.
		try (InputStream keystoreStream = FtCertificateManager.openKeystore()) {
			ks.load(keystoreStream,FtCertificateManager.KEYSTORE_PASSWORD.toCharArray());
		}

		// The store password opens the keystore; this separate key password unlocks the private
		// keys within it.
		kmf.init(ks, FtCertificateManager.KEY_PASSWORD.toCharArray());


		NmsLogManager.getLogger().fine("3. Creating trust manager");  
		TrustManagerFactory tmf = TrustManagerFactory.getInstance("sunx509");  
		tmf.init(ks); 

		NmsLogManager.getLogger().fine("4. Creating SSL context of type " + "SSL");  
		SSLContext sslContext = SSLContext.getInstance("SSL");  

		NmsLogManager.getLogger().fine("5. Init SSL context with key mgr and trust mgr");  
		// Trust decisions come from FtSecureConnection.createDefaultTrustManager, and a null
		// SecureRandom lets the JSSE choose its default source.
		sslContext.init(kmf.getKeyManagers(),FtSecureConnection.createDefaultTrustManager(),null);
		return sslContext;
	}


	public ServerSocket createServerSocket(int port) throws IOException {

		SSLContext sslContext = null;
		try {
			sslContext = getSslContext();
		}
		catch (Exception e) {
			Debug.error(e);
			// Any failure in context setup is rethrown as IOException, the only checked exception
			// the RMI factory method may throw.
			throw new IOException("Error initializing SSL Context");
		}

		ServerSocket ss = sslContext.getServerSocketFactory().createServerSocket(port);

		NmsLogManager.getLogger().info("Created Server Socket bound to " + port);
		return ss;
	}

	public Socket createSocket(String host, int port) throws IOException {
		SSLContext sslContext = null;

		NmsLogManager.getLogger().fine("Create Socket called " + host + ":" + port);

		try {
			sslContext = getSslContext();
		}
		catch (Exception e) {
			Debug.error(e);
			throw new IOException("Error initializing SSL Context");
		}

		// The address set through NmsRmiUtil.setCurrentHostAddress overrides the host RMI
		// supplies; the given host is used only when none is set.
		String currentHostAddress = NmsRmiUtil.getCurrentHostAddress();
		if (currentHostAddress == null) {
			currentHostAddress = host;
		}

		if (!shouldTryHostAddress(currentHostAddress)) {
			return null;
		}

		Socket s = sslContext.getSocketFactory().createSocket(currentHostAddress, port);

		NmsLogManager.getLogger().fine("Created Socket " + currentHostAddress + ":" + port);
		// Only client sockets are tracked, so NmsRmiUtil can drop them via closeAllClients before
		// it looks up a new controller.
		addClient(s);
		return s;
	}

	private boolean shouldTryHostAddress(String hostAddress) {

		boolean hasAccess = true;
		return hasAccess;
	}

}
