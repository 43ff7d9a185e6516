/*
 * Keeps a secure socket connection for one mesh node and decides when socket failures should tear
 * it down. It builds on the connection base class and holds a reader-thread reference for that
 * class to use. close() shuts the socket, clears the inherited streams and open flag, notifies
 * listeners, then deregisters from the thread manager. handleSocketException() sorts exceptions
 * into timeouts, which are reported but keep the socket, and fatal errors, which call close().
 * Static helpers and main only log SSL-related system properties and check a path.
 */
package com.renrator.smt.transport;

import com.renrator.smt.util.Debug;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLException;

public class FtSecureConnection extends FtConnection {

	public static String TEST_HOST = "192.168.224.150";
	
	public static int SSL_PORT = 32000;

	/**
	 * Copied from SSL_PORT once at class initialization, so later assignments to SSL_PORT do not
	 * change PORT.
	 */
	public static int PORT = SSL_PORT;

	/**
	 * 15000 ms is 15 seconds.
	 */
	public static final int SOCKET_TIMEOUT = 15000; // in msec
	
	public static final int SSL_HANDSHAKE_TIMEOUT = 60000;
	
	private boolean toSetIpAddr = false;
	
	/*
	 * SSL connection failure codes 
	 */
	public static final int SSL_FAILURE_CODE_NONE = 0;
	
	public static final int SSL_FAILURE_CODE_UNTRUSTED_CERT = 1;
	
	/**
	 * One greater than the highest defined code, 1.
	 */
	public static final int SSL_FAILURE_CODE_MAX = 2;
	

	
	/*
	 * Reader thread that reads on the socket  
	 */
	FtReaderThread readerThread;

	/*
	 * The SSL failure code for use by the application
	 */
	private int sslFailureCode = SSL_FAILURE_CODE_NONE;
	

	/**
	 * Adds no setup of its own; host, port, node address and manager all go to the base
	 * constructor.
	 */
	public FtSecureConnection(int meshIndex, String host, int port, String nodeIpAddr, FtConnectionMgr connMgr ) throws IOException {
		
		super(meshIndex, host, port, nodeIpAddr, connMgr);

		String fn = "FtSecureConnection::FtSecureConnection:";
		
	}
	
	public void setReaderThread(FtReaderThread readerThread) {
		this.readerThread = readerThread;
	}
	
	public FtReaderThread getReaderThread() {
		return this.readerThread;
	}
	
	
	public void dump() {

		// mConnectionType must be a valid index into CONNECTION_TYPE_STRINGS, or this throws
		// ArrayIndexOutOfBoundsException.
		Debug.D3_COMM("FtSecureConnection.mConnectionType    = " + CONNECTION_TYPE_STRINGS[mConnectionType]);
		Debug.D3_COMM("FtSecureConnection.mHost              = " + mHost);
		Debug.D3_COMM("FtSecureConnection.mPort              = " + mPort);
		Debug.D3_COMM("FtSecureConnection.mNodeIpAddr        = " + mNodeIpAddr);
		
		if(mSocket != null) Debug.D3_COMM("FtSecureConnection.mSocket            = " + mSocket);
	}
	
	public void close() {
		String fn = "FtSecureConnection::close:" + mNodeIpAddr;

		Debug.D3_COMM(fn + ": closing connection to host=" + mHost + ", port=" + mPort);

		if(mSocket != null) {
			if(mSocket.isConnected()) {
				Debug.D3_COMM(fn + ": channel is connected. => close.");
			}
			else {
				Debug.D3_COMM(fn + ": channel is not connected. => ignore close.");
			}

			try {
				
				Debug.D3_COMM(fn + ": Before close. socket = " + mSocket);

				// If this throws, the catch below only logs it, so the fields keep their values
				// and no closed notification is sent.
				mSocket.close();
				
				Debug.D3_COMM(fn + ": After close. socket = " + mSocket);

				/*
				 * Clear the socket and streams before notifying that the
				 * connection is closed.
				 */
				mSocket = null;
				mIn = null;
				mOut = null;
				mIsOpen = false;
	
				// Runs after the fields are cleared, so listeners see the connection as closed
				// with no socket or streams.
				notifyConnClosed();
				
			} catch (Exception e) {
				Debug.D3_COMM("FtSecureConnection::Close: " + e);
			}
		}
		else {
			Debug.D3_COMM(fn + ": channel is already null");
		}

		// Runs even when the socket was already null, so calling close() again still deregisters
		// this connection.
		FtThreadMgr.getInstance().deregisterReaderThread(this);
	}

	public void handleSocketException(Exception e) {
		String fn = "FtSecureConnection::handleSocketException:" + getNodeIpAddr() + ":";

		Debug.error(e);

		// SocketTimeoutException is a subclass of InterruptedIOException, and both are
		// IOExceptions, so these checks must come before the IOException branch or timeouts would
		// be handled as general I/O errors.
		if (e instanceof SocketTimeoutException) {
			Debug.D3_COMM(fn + " SocketTimeoutException.  *** DON'T CLOSE ***");
			notifyConnTimeout();
		}
		else if (e instanceof InterruptedIOException) {
			Debug.D3_COMM(fn + " InterruptedIOException.  *** DON'T CLOSE ***");
			notifyConnTimeout();
		}
		else if (e instanceof IOException) {
			Debug.D3_COMM(fn + " IOException on connection");
			if (e instanceof SocketException) {
				Debug.D3_COMM(fn + " SocketException.  *** CLOSE ***");
				if (e instanceof BindException) {
					Debug.D3_COMM(fn + " BindException");
				}
				else if (e instanceof ConnectException) {
					Debug.D3_COMM(fn + " ConnectException");
				}
				else if (e instanceof NoRouteToHostException) {
					Debug.D3_COMM(fn + " NoRouteToHostException");
				}
				else if (e instanceof PortUnreachableException) {
					Debug.D3_COMM(fn + " PortUnreachableException");
				}
				else {
					Debug.D3_COMM(fn + " UNKNOWN SocketException: " + e.getMessage());
				}
				// Every SocketException subtype, the four named ones included, ends here, so the
				// connection is always closed.
				close();
			} 
			else if (e instanceof EOFException) {
				Debug.D3_COMM(fn + " EOFException.  *** CLOSE ***");
				close();
			} else if (e instanceof SSLException) {
				close();
			} 
			else {
				// Any other IOException is only logged and the socket stays open.
				Debug.D3_COMM(fn + " UNKNOWN IOException .  *** DON'T CLOSE ***");
			}
		} else {
			Debug.D3_COMM(fn + " UNKNOWN exception .  *** DON'T CLOSE ***");
		}

	}
	
	public static void test_dump_system_properties() {
		
		 Debug.D3_COMM( System.getProperty("java.home") );
		
		 String trustFilePath = System.getProperty("javax.net.ssl.trustStore");
		 if (trustFilePath == null) {
			 Debug.D3_COMM("javax.net.ssl.trustStore is not defined");
		 }
		 else {
			 Debug.D3_COMM("javax.net.ssl.trustStore = " + trustFilePath);
		 }
		    
		 try {
		     Class.forName("com.sun.net.ssl.internal.ssl.Provider");
		 }
		 catch (Exception e) {
			 Debug.D3_COMM("JSSE is NOT installed correctly!");
		     // Ends the whole JVM with status 1 when the provider class cannot be loaded, so the
		     // success message below is logged only if loading worked.
		     System.exit(1);
		 }
		 Debug.D3_COMM("JSSE is installed correctly!");

	}

	public static void main(String[] args) {
		
		test_dump_system_properties();
		
		String renratorKeystorePath = System.getProperty("java.home");

		Debug.D3_COMM("Renrator Keystore path is: " + renratorKeystorePath);
		
		// The path checked here is java.home itself; file.length() on a directory has no defined
		// meaning.
		File file = new File( renratorKeystorePath );
		
		boolean fileExists = file.exists();
		if (fileExists) {
			Debug.D3_COMM("Renrator Keystore file exists: " + renratorKeystorePath);
			Debug.D3_COMM("Renrator Keystore file size: " + file.length());
		}
		else {
			Debug.D3_COMM("Renrator Keystore path does NOT exist: " + renratorKeystorePath);
		}
		
	}
	
} // FtSecureConnection
