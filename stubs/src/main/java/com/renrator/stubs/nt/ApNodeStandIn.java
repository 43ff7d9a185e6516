/*
 * Stand-in for an access point talking to the NT manager (the device end of its TCP link). Not
 * part of the product: it lets the NT manager run and be tested without access points.
 */
package com.renrator.stubs.nt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Every message is a 28-byte big-endian header (version 1 byte, header length 1, flags 2, command
 * 2, body length 2, sequence number 4, node serial 16 NUL-padded) and a body of the given length.
 * The access point registers (command 1), sends keepalives (4) and events (e.g. a fault, 101); the
 * NT manager answers REGISTER_ACK (2) with the ACL password (32) and the keepalive count and delay
 * (two ints), or REGISTER_NACK (3); KEEP_ALIVE_ACK (5) with count and delay, or NACK (6); and
 * EVENT_DATA_ACK (7).
 */
public class ApNodeStandIn implements AutoCloseable
{
	public static final int CMD_REGISTER = 1;
	public static final int CMD_KEEP_ALIVE = 4;
	public static final int CMD_FAULT = 101;

	/** One message read from the NT manager. */
	public static class Reply
	{
		public int cmd;
		public int sequence;
		public String serial;
		public byte[] body;
	}

	private final Socket socket;
	private final DataInputStream in;
	private final DataOutputStream out;
	private final String serial;
	private int sequence = 0;

	public String apName = "standin-ap";
	public String groupName = "default";
	public String aclPassword = "";
	public int productId = 2017;
	public int ip = (127 << 24) | 1;

	public ApNodeStandIn(String host, int port, String serial) throws IOException
	{
		this.serial = serial;
		socket = new Socket(host, port);
		socket.setSoTimeout(10000);
		in = new DataInputStream(socket.getInputStream());
		out = new DataOutputStream(socket.getOutputStream());
	}

	/** Registration: version 1 and the node's identity, 200 bytes. */
	public Reply register() throws IOException
	{
		ByteBuffer b = ByteBuffer.allocate(200);
		b.putInt(1);
		putText(b, apName, 32);
		putText(b, groupName, 32);
		putText(b, "00:18:C2:51:00:01", 16);
		putText(b, "00:18:C2:51:00:02", 16);
		putText(b, "00:18:C2:51:00:03", 16);
		putText(b, "840", 16); // country code
		putText(b, "1.0.0", 20); // firmware
		b.putInt(1).putInt(productId).putInt(0).putInt(ip);
		putText(b, aclPassword, 32);
		send(CMD_REGISTER, b.array());
		return read();
	}

	/** Keepalive: version 1 and the uptime text, 65 bytes. */
	public Reply keepAlive(String uptime) throws IOException
	{
		ByteBuffer b = ByteBuffer.allocate(65);
		b.put((byte) 1);
		putText(b, uptime, 64);
		send(CMD_KEEP_ALIVE, b.array());
		return read();
	}

	/** An event with no TLVs. */
	public Reply fault() throws IOException
	{
		send(CMD_FAULT, new byte[0]);
		return read();
	}

	private void send(int cmd, byte[] body) throws IOException
	{
		ByteBuffer h = ByteBuffer.allocate(28);
		h.put((byte) 0).put((byte) 28).putShort((short) 0).putShort((short) cmd).putShort((short) body.length)
				.putInt(++sequence);
		putText(h, serial, 16);
		out.write(h.array());
		out.write(body);
		out.flush();
	}

	public Reply read() throws IOException
	{
		byte[] header = new byte[28];
		in.readFully(header);
		ByteBuffer h = ByteBuffer.wrap(header);
		h.get();
		h.get();
		h.getShort();
		Reply reply = new Reply();
		reply.cmd = h.getShort();
		int length = h.getShort() & 0xFFFF;
		reply.sequence = h.getInt();
		byte[] s = new byte[16];
		h.get(s);
		int end = 0;
		while (end < s.length && s[end] != 0)
			end++;
		reply.serial = new String(s, 0, end, StandardCharsets.US_ASCII);
		reply.body = new byte[length];
		in.readFully(reply.body);
		return reply;
	}

	private static void putText(ByteBuffer b, String text, int size)
	{
		byte[] bytes = new byte[size];
		byte[] t = text.getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(t, 0, bytes, 0, Math.min(t.length, size - 1));
		b.put(bytes);
	}

	public void close() throws IOException
	{
		socket.close();
	}

	/** Run: java com.renrator.stubs.nt.ApNodeStandIn [host] [port] [serial] [ACL password] */
	public static void main(String[] args) throws Exception
	{
		String host = args.length > 0 ? args[0] : "127.0.0.1";
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 6625;
		String serial = args.length > 2 ? args[2] : "WAB071320100001";
		try (ApNodeStandIn ap = new ApNodeStandIn(host, port, serial))
		{
			if (args.length > 3)
				ap.aclPassword = args[3];
			Reply r = ap.register();
			System.out.println("register -> " + r.cmd);
			r = ap.keepAlive("0 days 00:00:05");
			System.out.println("keepalive -> " + r.cmd);
			r = ap.fault();
			System.out.println("fault -> " + r.cmd);
		}
	}
}
