package com.renrator.nms.cpe.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Minimal telnet session to a CPE, used before an upgrade to switch off the CPE's watchdog reset.
 * It logs in with the CPE default account and sends one command line. The command is the CPE's
 * own CLI text, which this code does not carry: it comes from the system property
 * cpe.watchdog.disable.command, and without it the call fails with IOException.
 */
public class FtCpeTelnetClient {

	public static final int TELNET_PORT = 23;
	private static final int TIMEOUT_MS = 10000;
	private static final String DEFAULT_USER = "admin";
	private static final String DEFAULT_PASSWORD = "renrator";

	private static final int IAC = 255;
	private static final int DONT = 254;
	private static final int DO = 253;
	private static final int WONT = 252;
	private static final int WILL = 251;

	public static void doDisableWatchdogResetInCpe(String host) throws IOException {
		String command = System.getProperty("cpe.watchdog.disable.command");
		if (command == null || command.trim().length() == 0) {
			throw new IOException("No watchdog disable command configured (cpe.watchdog.disable.command)");
		}
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host, TELNET_PORT), TIMEOUT_MS);
			socket.setSoTimeout(TIMEOUT_MS);
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			waitFor(in, out, "login:");
			sendLine(out, DEFAULT_USER);
			waitFor(in, out, "assword:");
			sendLine(out, DEFAULT_PASSWORD);
			sendLine(out, command);
			sendLine(out, "exit");
			CpeLogManager.info("FtCpeTelnetClient: watchdog reset disabled on " + host);
		} finally {
			socket.close();
		}
	}

	private static void sendLine(OutputStream out, String line) throws IOException {
		out.write((line + "\r\n").getBytes("ASCII"));
		out.flush();
	}

	/**
	 * Reads until the prompt text has been seen, refusing every telnet option the CPE offers.
	 */
	private static void waitFor(InputStream in, OutputStream out, String prompt) throws IOException {
		StringBuilder seen = new StringBuilder();
		while (seen.indexOf(prompt) < 0) {
			int b = in.read();
			if (b < 0) {
				throw new IOException("Connection closed before \"" + prompt + "\"");
			}
			if (b == IAC) {
				int verb = in.read();
				int option = in.read();
				if (verb == DO) {
					out.write(new byte[] { (byte) IAC, (byte) WONT, (byte) option });
				} else if (verb == WILL) {
					out.write(new byte[] { (byte) IAC, (byte) DONT, (byte) option });
				}
				out.flush();
				continue;
			}
			seen.append((char) b);
		}
	}
}
