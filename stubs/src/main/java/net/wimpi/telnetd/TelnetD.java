/*
 * Stand-in for the TelnetD daemon library (net.wimpi.telnetd) in the form the server calls it:
 * createTelnetD(), start() and the shared instance's processVector of spawned child processes.
 * It listens on the telnet port that the client dials (property telnetd.port, default 6666, on
 * the address of property telnetd.host, default 127.0.0.1). Each connection is asked for a mesh
 * address and a session timeout (ms), then relayed to the telnet service of that mesh's head
 * node (port of property node.telnet.port, default 23) until either side closes or the user is
 * idle for the timeout.
 */
package net.wimpi.telnetd;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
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
			try {
				Socket s = socket.accept();
				Thread session = new Thread(() -> session(s), "TelnetD session");
				session.setDaemon(true);
				session.start();
			} catch (IOException e) {
				// socket closed by stop()
			}
		}
	}

	/** Asks for the mesh address and timeout, then relays the user to the head node's shell. */
	private void session(Socket user) {
		try (Socket s = user) {
			InputStream in = s.getInputStream();
			OutputStream out = s.getOutputStream();
			write(out, "Press enter to start a telnet session\r\n");
			readLine(in);
			write(out, "Mesh address: ");
			String mesh = readLine(in).trim();
			write(out, "Session timeout (ms): ");
			int timeout = Integer.parseInt(readLine(in).trim());
			Socket node;
			try {
				node = new Socket(mesh, Integer.getInteger("node.telnet.port", 23));
			} catch (IOException e) {
				write(out, "\r\nCannot reach mesh " + mesh + ": " + e.getMessage() + "\r\n");
				return;
			}
			try (Socket n = node) {
				Thread back = new Thread(() -> relay(n, s), "TelnetD relay");
				back.setDaemon(true);
				back.start();
				s.setSoTimeout(timeout);
				relay(s, n);
			}
		} catch (IOException | RuntimeException e) {
			// the user left, went idle or gave no valid timeout
		}
	}

	/** Copies from one socket to the other until either ends, then closes both. */
	private static void relay(Socket from, Socket to) {
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
				out.flush();
			}
		} catch (IOException e) {
			// closed, or idle for the session timeout
		}
		try {
			from.close();
			to.close();
		} catch (IOException e) {
		}
	}

	/** One line, read byte by byte so that nothing after it is taken from the session. */
	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int c; (c = in.read()) != '\n';) {
			if (c == -1) {
				throw new IOException("end of input");
			}
			line.write(c);
		}
		return line.toString(StandardCharsets.US_ASCII.name());
	}

	private static void write(OutputStream out, String text) throws IOException {
		out.write(text.getBytes(StandardCharsets.US_ASCII));
		out.flush();
	}
}
