/*
 * Stand-in for the TelnetD daemon library (net.wimpi.telnetd) in the form the server calls it:
 * createTelnetD(), start() and the shared instance's processVector of spawned child processes.
 * It listens on the telnet port that the client dials (property telnetd.port, default 6666, on
 * the address of property telnetd.host, default 127.0.0.1), greets each connection and closes it:
 * the node-side shell the real daemon relays to is a device and is not rebuilt here.
 */
package net.wimpi.telnetd;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

public class TelnetD {

	public static TelnetD instance;

	/** Processes started for telnet sessions; the server destroys them when it exits. */
	public Vector<Process> processVector = new Vector<Process>();

	private ServerSocket serverSocket;

	private TelnetD() {
	}

	public static synchronized TelnetD createTelnetD() {
		if (instance == null) {
			instance = new TelnetD();
		}
		return instance;
	}

	public synchronized void start() throws IOException {
		if (serverSocket != null) {
			return;
		}
		int port = Integer.getInteger("telnetd.port", 6666);
		InetAddress host = InetAddress.getByName(System.getProperty("telnetd.host", "127.0.0.1"));
		serverSocket = new ServerSocket(port, 5, host);
		Thread acceptor = new Thread(this::acceptLoop, "TelnetD");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public synchronized void stop() throws IOException {
		if (serverSocket != null) {
			serverSocket.close();
			serverSocket = null;
		}
	}

	private void acceptLoop() {
		ServerSocket socket = serverSocket;
		while (socket != null && !socket.isClosed()) {
			try (Socket s = socket.accept()) {
				OutputStream out = s.getOutputStream();
				out.write("No node shell is attached to this telnet service.\r\n".getBytes(StandardCharsets.US_ASCII));
				out.flush();
			} catch (IOException e) {
				// socket closed by stop(), or the peer went away
			}
		}
	}
}
