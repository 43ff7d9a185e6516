/*
 * Stand-in for a mesh node's antenna alignment service (the device end of the alignment tool's
 * TCP link). Not part of the product: it lets the tool run and be tested without a node.
 */
package com.renrator.stubs.smt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Listens on 127.0.0.1 for the tool. Every message is a 24-byte big-endian header (version 1 byte,
 * command 1, transaction id 4, body length 4, node IP 4, error code 1, data 4, last command 1,
 * generic 4) and a body of the given length. The node answers each request with an ACK (command
 * 2, last command = the request). After START_AAT it sends an AA_INFO (command 4) every interval
 * until STOP_AAT: version 1, home-node size, neighbour size, neighbour count, two reserved words,
 * then one 520-byte record for itself and one per neighbour.
 *
 * Run: java com.renrator.stubs.smt.SmtNodeStandIn [port] (default 26144).
 */
public class SmtNodeStandIn implements Runnable
{
	public static final int CMD_ACK = 2;
	public static final int CMD_AA_INFO = 4;
	public static final int CMD_SET = 10;
	public static final int CMD_START_AAT = 11;
	public static final int CMD_STOP_AAT = 12;
	private static final int HEADER_SIZE = 24;
	private static final int NODE_SIZE = 520;

	private final ServerSocket serverSocket;
	private final Thread thread;
	private volatile boolean aatRunning = false;
	private volatile int intervalMillis = 1000;
	private final AtomicInteger aaInfoSent = new AtomicInteger();
	private final AtomicInteger lastCommand = new AtomicInteger(-1);
	private DataOutputStream out;

	/** This node and its neighbour, as sent in AA_INFO. */
	public String serial = "WMX071304517001";
	public String name = "standin-node";
	public String location = "lab";
	public int ip = (10 << 24) | (1 << 16) | (2 << 8) | 3;
	public String neighbourSerial = "WIU071304517002";
	public int rssi = -55;

	public SmtNodeStandIn(int port) throws IOException
	{
		serverSocket = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"));
		thread = new Thread(this, "SmtNodeStandIn");
		thread.setDaemon(true);
		thread.start();
	}

	public int getPort()
	{
		return serverSocket.getLocalPort();
	}

	public int getAaInfoSent()
	{
		return aaInfoSent.get();
	}

	public int getLastCommand()
	{
		return lastCommand.get();
	}

	public boolean isAatRunning()
	{
		return aatRunning;
	}

	public void close() throws IOException
	{
		aatRunning = false;
		serverSocket.close();
	}

	public void run()
	{
		while (!serverSocket.isClosed())
		{
			try (Socket socket = serverSocket.accept())
			{
				serve(socket);
			}
			catch (IOException e)
			{
				// connection ended; wait for the next one
			}
		}
	}

	private void serve(Socket socket) throws IOException
	{
		DataInputStream in = new DataInputStream(socket.getInputStream());
		synchronized (this)
		{
			out = new DataOutputStream(socket.getOutputStream());
		}
		Thread sender = new Thread(this::sendAaInfoLoop, "SmtNodeStandIn-AA_INFO");
		sender.setDaemon(true);
		sender.start();
		try
		{
			while (true)
			{
				in.readByte(); // version
				int cmd = in.readByte();
				int transId = in.readInt();
				int length = in.readInt();
				in.readInt(); // ip
				in.readByte(); // error code
				in.readInt(); // data
				in.readByte(); // last command
				int generic = in.readInt();
				if (length > 0)
					in.readFully(new byte[length]);
				lastCommand.set(cmd);
				if (cmd == CMD_START_AAT)
					aatRunning = true;
				else if (cmd == CMD_STOP_AAT)
					aatRunning = false;
				else if (cmd == CMD_SET && generic > 0)
					intervalMillis = generic * 1000;
				send(CMD_ACK, transId, cmd, new byte[0]);
			}
		}
		finally
		{
			aatRunning = false;
			synchronized (this)
			{
				out = null;
			}
		}
	}

	private void sendAaInfoLoop()
	{
		try
		{
			while (!serverSocket.isClosed())
			{
				synchronized (this)
				{
					if (out == null)
						return;
				}
				if (aatRunning)
				{
					send(CMD_AA_INFO, 0, 0, aaInfoBody());
					aaInfoSent.incrementAndGet();
				}
				Thread.sleep(aatRunning ? intervalMillis : 50);
			}
		}
		catch (Exception e)
		{
			// connection gone
		}
	}

	private synchronized void send(int cmd, int transId, int lastCmd, byte[] body) throws IOException
	{
		if (out == null)
			return;
		// header and body in one write, as a node sends them
		ByteBuffer message = ByteBuffer.allocate(HEADER_SIZE + body.length);
		message.put((byte) 3).put((byte) cmd).putInt(transId).putInt(body.length).putInt(ip)
				.put((byte) 0).putInt(0).put((byte) lastCmd).putInt(0).put(body);
		out.write(message.array());
		out.flush();
	}

	private byte[] aaInfoBody()
	{
		ByteBuffer b = ByteBuffer.allocate(24 + 2 * NODE_SIZE);
		b.putInt(1).putInt(NODE_SIZE).putInt(NODE_SIZE).putInt(1).putInt(0).putInt(0);
		putNode(b, serial, name, ip, rssi, 25);
		putNode(b, neighbourSerial, "standin-neighbour", ip + 1, rssi - 10, 26);
		return b.array();
	}

	private void putNode(ByteBuffer b, String nodeSerial, String nodeName, int nodeIp, int nodeRssi, int latMinute)
	{
		int start = b.position();
		putText(b, nodeSerial, 16);
		putText(b, nodeName, 132);
		putText(b, location, 260);
		// latitude 37 <latMinute>' 19.200" and longitude -122 5' 2.400" (degree << 22 | minute << 16 | second
		// << 10 | thousandths), altitude 30 m and height 10 m (whole << 14 | ten-thousandths),
		// product id, ip, rssi threshold, rssi window
		b.putInt((37 << 22) | (latMinute << 16) | (19 << 10) | 200).putInt((-122 << 22) | (5 << 16) | (2 << 10) | 400)
				.putInt(30 << 14).putInt(10 << 14).putInt(45).putInt(nodeIp).putInt(-70).putInt(5);
		for (int radio = 1; radio <= 2; radio++)
		{
			// mode (0 = 802.11a), channel, link quality, MIMO quality, rssi, tx rate (kbit/s), MAC (8) and 8 reserved
			b.putInt(0).putInt(radio == 1 ? 36 : 149).putInt(80).putInt(70).putInt(nodeRssi).putInt(54000);
			b.put(new byte[] { 0x00, 0x18, (byte) 0xC2, 0x51, 0x00, (byte) radio, 0, 0 });
			b.put(new byte[8]);
		}
		b.position(start + NODE_SIZE);
	}

	private static void putText(ByteBuffer b, String text, int size)
	{
		byte[] bytes = new byte[size];
		byte[] t = text.getBytes(StandardCharsets.ISO_8859_1);
		System.arraycopy(t, 0, bytes, 0, Math.min(t.length, size - 1));
		b.put(bytes);
	}

	public static void main(String[] args) throws Exception
	{
		int port = (args.length > 0) ? Integer.parseInt(args[0]) : 26144;
		SmtNodeStandIn node = new SmtNodeStandIn(port);
		System.out.println("SMT node stand-in listening on 127.0.0.1:" + node.getPort());
		node.thread.join();
	}
}
