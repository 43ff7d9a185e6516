/*
 * Part of the mesh node stand-in (see MeshNodeStandIn): not part of the product.
 */
package com.renrator.stubs.mesh;

import com.renrator.nms.util.RenratorIpAddress;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The nodes' telnet shell, on the mesh address at the port of property node.telnet.port (default
 * 23, the node's telnet port). A connection reaches the head node: a login and password prompt
 * checked against the node's accounts ("Login incorrect" and the login prompt again otherwise),
 * then a "#" prompt with the node's name (">>" for its enabled CLI account). The shell echoes what
 * it reads (not the password) and knows clear, exit, and telnet to the other node (which logs in
 * again and returns on exit); any other command is not found.
 */
class MeshNodeShell
{
	private final MeshNodeStandIn mesh;
	private ServerSocket server;

	MeshNodeShell(MeshNodeStandIn mesh, InetAddress bind)
	{
		this.mesh = mesh;
		int port = Integer.getInteger("node.telnet.port", 23);
		try {
			server = new ServerSocket(port, 5, bind);
		} catch (IOException e) {
			System.err.println("no telnet shell on port " + port + " (set node.telnet.port): " + e.getMessage());
			return;
		}
		Thread accept = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Socket s = server.accept();
					Thread session = new Thread(() -> session(s), "node shell");
					session.setDaemon(true);
					session.start();
				} catch (IOException e) {
					// closed
				}
			}
		}, "node shell accept");
		accept.setDaemon(true);
		accept.start();
	}

	private void session(Socket s)
	{
		try (Socket c = s) {
			login(mesh.head, c.getInputStream(), c.getOutputStream());
		} catch (IOException e) {
			// the user went away
		}
	}

	/** Logs in to the node and runs its shell; false when the input ended. */
	private boolean login(MeshNodeStandIn.Node node, InputStream in, OutputStream out) throws IOException
	{
		while (true) {
			write(out, "\r\n" + name(node) + " login: ");
			String user = readLine(in, out, true);
			write(out, "Password: ");
			String password = readLine(in, out, false);
			if (user == null || password == null) {
				return false;
			}
			write(out, "\r\n");
			if (node.up && mesh.accountOk(node, user, password)) {
				return shell(node, in, out, "#");
			}
			if (node.up && mesh.cliAccountOk(node, user, password)) {
				return shell(node, in, out, ">>");
			}
			write(out, "Login incorrect\r\n");
		}
	}

	/** The node's command prompt, until exit (true) or the end of input (false). */
	private boolean shell(MeshNodeStandIn.Node node, InputStream in, OutputStream out, String prompt) throws IOException
	{
		while (true) {
			write(out, name(node) + prompt + " ");
			String line = readLine(in, out, true);
			if (line == null) {
				return false;
			}
			String[] words = line.trim().split("\\s+");
			if (words[0].isEmpty()) {
				continue;
			}
			switch (words[0]) {
			case "exit":
				return true;
			case "clear":
				write(out, "\033[H\033[J");
				break;
			case "telnet":
				MeshNodeStandIn.Node to = words.length < 2 ? null : mesh.byIp(RenratorIpAddress.getIpAddress(words[1]));
				if (to == null || !to.up) {
					write(out, "telnet: can't connect to remote host (" + (words.length < 2 ? "" : words[1])
							+ "): No route to host\r\n");
				} else if (!login(to, in, out)) {
					return false;
				} else {
					write(out, "Connection closed by foreign host\r\n");
				}
				break;
			default:
				write(out, "-sh: " + words[0] + ": not found\r\n");
			}
		}
	}

	private static String name(MeshNodeStandIn.Node node)
	{
		return MeshNodeStandIn.text(node.config.get(MeshNodeStandIn.MISC | 18 << 8));
	}

	/** One line, echoed as typed when echo is set (backspace erases); null at the end of input. */
	private static String readLine(InputStream in, OutputStream out, boolean echo) throws IOException
	{
		StringBuilder line = new StringBuilder();
		for (int c; (c = in.read()) != '\n';) {
			if (c == -1) {
				return null;
			} else if (c == '\b' || c == 0x7f) {
				if (line.length() > 0) {
					line.setLength(line.length() - 1);
					if (echo) {
						write(out, "\b \b");
					}
				}
			} else if (c >= ' ') {
				line.append((char) c);
				if (echo) {
					out.write(c);
					out.flush();
				}
			}
		}
		if (echo) {
			write(out, "\r\n");
		}
		return line.toString();
	}

	private static void write(OutputStream out, String text) throws IOException
	{
		out.write(text.getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	void close()
	{
		try {
			if (server != null) {
				server.close();
			}
		} catch (IOException e) {
		}
	}
}
