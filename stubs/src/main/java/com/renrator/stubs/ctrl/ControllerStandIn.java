/*
 * Stand-in for a wireless controller (the device end of the NMS's controller link: TCP 6610 and
 * SSL 32000). Not part of the product: it lets the server's controller code run and be tested
 * without a controller. CisNodeStandIn builds a CIS node on the same transport.
 */
package com.renrator.stubs.ctrl;

import com.renrator.common.util.FtSerialNumber;
import com.renrator.nms.ctrl.tlv.BytesBuffer;
import com.renrator.nms.ctrl.tlv.ControllerTlvExtract;
import com.renrator.nms.ctrl.tlv.ControllerTlvInsert;
import com.renrator.nms.ctrl.tlv.ExtractTlvStruct;
import com.renrator.nms.ctrl.tlv.InsertTlvStruct;
import com.renrator.nms.mnmtransport.FtCertificateManager;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.util.RenratorIpAddress;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

/**
 * A controller on its own address. The server dials it: TCP 6610 and SSL 32000 (33000 for
 * products 2024/2025). Every message is a 24-byte FtMsgHeader and a TLV body (root 0xFFF2, groups
 * of sub-TLVs). The controller answers public info (71), LOGIN (1, user and password checked),
 * MASTER_HELLO (2), GET (6, its whole table, version and uptime), SET (5, held until COMMIT 7, dropped by REJECT 8),
 * GET_ALL_STATS (31, then STATS 11 pushes counting its own traffic), GET_TOPO (34), REBOOT (19,
 * all connections closed and refused for the given seconds), FACTORY_RESET (54: the table it
 * started with, then a reboot) and a firmware download (15 with the image header, the chunks 16,
 * 17; COMMIT_UPGRADE 23 reboots it into the header's version); other commands are refused. Every
 * 20 s it pushes NODE_UPTIME (28) on the server's plain connection, and addMobileNode pushes a
 * new-mobile-node event (78). Replies carry the unique id the server derives from the serial; its
 * public info carries the id of its table (a set Controller ID shows at the next login).
 *
 * Run: java -Djava.security.properties=src/main/resources/tls.security
 * com.renrator.stubs.ctrl.ControllerStandIn [address [user [password]]] (default 127.0.0.4 admin
 * renrator). Its serial ends in the address's last number and its id is 1000 + that number (1004 on
 * 127.0.0.4), in the controller range 1001-1100 the client uses, above the mesh indexes. Stdin: "mobile MESHID IP NAME SERIAL" adds a mobile node, "quit" ends (without a
 * stdin it runs until killed).
 */
public class ControllerStandIn implements AutoCloseable
{
	public static final int ACK = 9;
	public static final int NACK = 10;
	public static final int LOGIN = 1;
	public static final int MASTER_HELLO = 2;
	public static final int SET = 5;
	public static final int GET = 6;
	public static final int COMMIT = 7;
	public static final int REJECT = 8;
	public static final int STATS = 11;
	public static final int REQ_DOWNLOAD = 15;
	public static final int DOWNLOAD = 16;
	public static final int FIN_DOWNLOAD = 17;
	public static final int REBOOT = 19;
	public static final int COMMIT_UPGRADE = 23;
	public static final int NODE_UPTIME = 28;
	public static final int GET_ALL_STATS = 31;
	public static final int GET_TOPO = 34;
	public static final int FACTORY_RESET = 54;
	public static final int PUBLIC_INFO = 71;
	public static final int NEW_MOBILE_NODE = 78;
	/** errorCode of a refused login */
	public static final int LOGIN_REFUSED = 4;

	/** the software version it reports: the one it starts with, then that of an upgrade image */
	private volatile String version = "4.5.0.5";
	/** the image of the last download: its header, then its chunks */
	private ByteArrayOutputStream image;

	public static final int USER_TLV = 0x100000;
	public static final int PUBLIC_INFO_TLV = 0x110000;
	public static final int SPECIFIC_TLV = 0x120000;
	public static final int MOBILE_TLV = 0x210000;
	public static final int CTRL_TUNNEL_TLV = 0x220000;
	public static final int GW_TUNNEL_TLV = 0x240000;
	public static final int MISC_TLV = 0x270000;
	public static final int STATS_TLV = 0x290000;
	public static final int RADIUS_DB_TLV = 0x350000;
	public static final int DHCP_TLV = 0x390000;

	/** One sub-TLV: type (group << 16 | sub << 8) and raw value. */
	public static final class Tlv
	{
		public final int type;
		public final byte[] value;

		public Tlv(int type, byte[] value)
		{
			this.type = type;
			this.value = value;
		}
	}

	protected final String address;
	protected final String serial;
	protected final int id;
	protected final int productId;
	protected final int uniqueId;
	private final String user;
	private final String password;
	/** The configuration: per group type, its entries (the group's sub-TLVs, in order). */
	protected final Map<Integer, List<List<Tlv>>> table = new LinkedHashMap<>();
	/** Per entry group, the sub-TLV whose value names an entry. */
	protected final Map<Integer, Integer> entryKeys = new LinkedHashMap<>();
	private final List<List<Tlv>> pending = new ArrayList<>();
	/** the table it started with, which a factory reset restores */
	private final Map<Integer, List<List<Tlv>>> defaults = new LinkedHashMap<>();

	private final List<ServerSocket> listeners = new ArrayList<>();
	private SSLContext sslContext;
	private int sslPort;
	private volatile boolean closed;
	private final List<Socket> sockets = new CopyOnWriteArrayList<>();
	/** messages and bytes sent and received, per interface: 0 plain TCP, 1 SSL */
	private final long[][] counters = new long[2][4];
	private volatile DataOutputStream eventOut;
	private volatile int eventIdBits;
	private volatile boolean statsRequested;
	/** pushes STATS with every NODE_UPTIME, asked or not (a CIS node) */
	protected boolean statsUnasked;
	private volatile long bootTime = System.currentTimeMillis();
	private volatile long rebootUntil;
	private int eventCounter;
	private final Thread ticker;

	public ControllerStandIn(String address, String user, String password) throws IOException
	{
		this(address, String.format("CTL%08d", octets(address)[3]), 1000 + octets(address)[3], 2014, user, password);
		int ip = RenratorIpAddress.getIpAddress(address);
		put(SPECIFIC_TLV, 1, cString(serial), 2, intValue(id), 3, intValue(ip), 4, intValue(0xFFFFFF00),
				6, cString("standin-controller"), 10, cString("ctrl-group"));
		// its own tunnel (the Controller Tunnel tab): address, mask, gateway, AES types and keys; the
		// server refuses loopback tunnel addresses, so a 10.0.N.0/24 the server never dials
		put(CTRL_TUNNEL_TLV, 1, intValue(0x0A000001 | (ip & 0xFF) << 8), 2, intValue(0xFFFFFF00), 3,
				intValue(0x0A0000FE | (ip & 0xFF) << 8), 4, new byte[] { 0 }, 5, cString(""), 6, new byte[] { 0 }, 7, cString(""));
		entryKeys.put(GW_TUNNEL_TLV, GW_TUNNEL_TLV | 0x100);
		put(GW_TUNNEL_TLV, 1, intValue(1), 2, intValue(ip + 16), 3, intValue(ip + 17), 4,
				intValue(0xFFFFFFFC), 5, intValue(ip + 18), 6, new byte[] { 1 }, 8, cString("tunnel-mesh1"),
				11, new byte[] { 0 }, 10, new byte[0]);
		put(RADIUS_DB_TLV, 1, cString(address), 2, cString("radius"), 3, cString("radius"), 4, cString("radius"));
		put(DHCP_TLV, 1, cString("dhcp-group"), 2, intValue(0xFFFFFF00), 3, intValue(ip), 6,
				intValue(ip + 100), 7, intValue(ip + 150), 9, intValue(86400), 14,
				intValue(ip));
		entryKeys.put(DHCP_TLV, DHCP_TLV | 0x100);
		entryKeys.put(MOBILE_TLV, MOBILE_TLV | 0x200);
		listen(productId == 2024 || productId == 2025 ? 33000 : 32000);
	}

	/**
	 * A device of the family's own table; the subclass fills the table and then calls listen.
	 */
	protected ControllerStandIn(String address, String serial, int id, int productId, String user, String password)
	{
		this.address = address;
		this.serial = serial;
		this.id = id;
		this.productId = productId;
		this.user = user;
		this.password = password;
		this.uniqueId = FtSerialNumber.convertFullSerialToIpInt(serial);
		ticker = new Thread(this::tick, getClass().getSimpleName() + "-events");
		ticker.setDaemon(true);
		// its one account is the administrator (role bit 0)
		put(USER_TLV, 7, new byte[] { 1 });
	}

	protected void listen(int sslPort) throws IOException
	{
		copy(table, defaults);
		try
		{
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			keyStore.load(FtCertificateManager.class.getResourceAsStream(FtCertificateManager.KEYSTORE_FILE),
					FtCertificateManager.KEYSTORE_PASSWORD.toCharArray());
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keyStore, FtCertificateManager.KEY_PASSWORD.toCharArray());
			sslContext = SSLContext.getInstance("TLS");
			sslContext.init(kmf.getKeyManagers(), null, null);
		}
		catch (Exception e)
		{
			throw new IOException(e);
		}
		this.sslPort = sslPort;
		open();
		ticker.start();
	}

	/** Listens on 6610 and the SSL port (again after a reboot, which closes both). */
	private synchronized void open() throws IOException
	{
		if (closed)
			return;
		InetAddress bind = InetAddress.getByName(address);
		listeners.add(new ServerSocket(6610, 5, bind));
		SSLServerSocket ssl = (SSLServerSocket) sslContext.getServerSocketFactory().createServerSocket(sslPort, 5, bind);
		ssl.setEnabledProtocols(new String[] { "TLSv1" });
		listeners.add(ssl);
		for (int i = 0; i < listeners.size(); i++)
		{
			final ServerSocket listener = listeners.get(i);
			final int intf = i;
			Thread t = new Thread(() -> accept(listener, intf), getClass().getSimpleName() + "-" + listener.getLocalPort());
			t.setDaemon(true);
			t.start();
		}
	}

	public int getUniqueId()
	{
		return uniqueId;
	}

	/** The values of sub-TLV type in the entries of its group, in table order. */
	public synchronized List<byte[]> values(int type)
	{
		List<byte[]> found = new ArrayList<>();
		List<List<Tlv>> entries = table.get(type & 0xFFFF0000);
		if (entries != null)
			for (List<Tlv> entry : entries)
				for (Tlv tlv : entry)
					if (tlv.type == type)
						found.add(tlv.value);
		return found;
	}

	public static String text(byte[] value)
	{
		int end = 0;
		while (end < value.length && value[end] != 0)
			end++;
		return new String(value, 0, end, StandardCharsets.UTF_8);
	}

	/**
	 * A mobile node joins mesh meshId: the controller lists it and tells the server (event 78,
	 * data = mesh id, generic = node address).
	 */
	public void addMobileNode(int meshId, int ip, String name, String nodeSerial) throws IOException
	{
		List<Tlv> entry;
		synchronized (this)
		{
			entry = put(MOBILE_TLV, 1, intValue(meshId), 2, intValue(ip), 3, intValue(meshId), 11, cString(name), 12,
					cString(nodeSerial), 10, new byte[0]);
		}
		List<Tlv> group = new ArrayList<>();
		group.add(new Tlv(MOBILE_TLV, null));
		group.addAll(entry);
		sendEvent(NEW_MOBILE_NODE, meshId, ip, List.of(group));
	}

	private static void copy(Map<Integer, List<List<Tlv>>> from, Map<Integer, List<List<Tlv>>> to)
	{
		to.clear();
		for (Map.Entry<Integer, List<List<Tlv>>> group : from.entrySet())
			for (List<Tlv> entry : group.getValue())
				to.computeIfAbsent(group.getKey(), g -> new ArrayList<>()).add(new ArrayList<>(entry));
	}

	/** Adds an entry to group: pairs of sub number and value. */
	protected List<Tlv> put(int group, Object... subs)
	{
		List<Tlv> entry = new ArrayList<>();
		for (int i = 0; i < subs.length; i += 2)
			entry.add(new Tlv(group | ((Integer) subs[i] << 8), (byte[]) subs[i + 1]));
		table.computeIfAbsent(group, g -> new ArrayList<>()).add(entry);
		return entry;
	}

	/* ---------------------------------------------------------------- transport */

	private void accept(ServerSocket listener, int intf)
	{
		while (!listener.isClosed())
		{
			try
			{
				final Socket socket = listener.accept();
				sockets.add(socket);
				Thread t = new Thread(() -> serve(socket, intf), getClass().getSimpleName() + "-conn");
				t.setDaemon(true);
				t.start();
			}
			catch (IOException e)
			{
				// listener closed
			}
		}
	}

	private void serve(Socket socket, int intf)
	{
		try
		{
			DataInputStream in = new DataInputStream(socket.getInputStream());
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			while (true)
			{
				FtMsgHeader request = FtMsgHeader.readHeader(in);
				byte[] body = new byte[request.getLength()];
				in.readFully(body);
				count(intf, 2, FtMsgHeader.HEADER_SIZE + body.length);
				if (intf == 0)
				{
					eventOut = out;
					eventIdBits = request.getTransId() & 0xFFF00000;
				}
				handle(request, body, out, intf);
			}
		}
		catch (Exception e)
		{
			// connection closed by the server or by a reboot
		}
		finally
		{
			sockets.remove(socket);
			try
			{
				socket.close();
			}
			catch (IOException e)
			{
			}
		}
	}

	private synchronized void count(int intf, int index, int bytes)
	{
		counters[intf][index]++;
		counters[intf][index + 1] += bytes;
	}

	protected void send(DataOutputStream out, int intf, int cmd, int transId, int lastCmd, int errorCode, int data,
			int generic, List<List<Tlv>> groups) throws IOException
	{
		send(out, intf, cmd, transId, lastCmd, errorCode, data, generic, groups == null ? new byte[0] : encode(groups));
	}

	private void send(DataOutputStream out, int intf, int cmd, int transId, int lastCmd, int errorCode, int data,
			int generic, byte[] body) throws IOException
	{
		FtMsgHeader header = new FtMsgHeader(FtMsgHeader.HEADER_VERSION, cmd, transId, body.length);
		header.setIpAddr(uniqueId);
		header.setLastCmd(lastCmd);
		header.setErrorCode(errorCode);
		header.setData(data);
		header.setGeneric(generic);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream message = new DataOutputStream(bytes);
		header.writeHeader(message);
		message.write(body);
		synchronized (out)
		{
			out.write(bytes.toByteArray());
			out.flush();
		}
		count(intf, 0, bytes.size());
	}

	protected void reply(DataOutputStream out, int intf, FtMsgHeader request, int cmd, int errorCode, int data,
			List<List<Tlv>> groups) throws IOException
	{
		send(out, intf, cmd, request.getTransId(), request.getCmdType(), errorCode, data, 0, groups);
	}

	protected void sendEvent(int cmd, int data, int generic, List<List<Tlv>> groups) throws IOException
	{
		sendEvent(cmd, data, generic, groups == null ? new byte[0] : encode(groups));
	}

	/** An event with a body of raw bytes, on the server's plain connection. */
	protected void sendEvent(int cmd, int data, int generic, byte[] body) throws IOException
	{
		DataOutputStream out = eventOut;
		if (out == null)
			return;
		int transId;
		synchronized (this)
		{
			transId = eventIdBits | (++eventCounter & 0xFFFFF);
		}
		send(out, 0, cmd, transId, 0, 0, data, generic, body);
	}

	/* ---------------------------------------------------------------- requests */

	protected void handle(FtMsgHeader request, byte[] body, DataOutputStream out, int intf) throws IOException
	{
		switch (request.getCmdType())
		{
		case PUBLIC_INFO:
			reply(out, intf, request, ACK, 0, 0, List.of(publicInfo()));
			break;
		case LOGIN:
			if (loginAccepted(decode(body)))
				reply(out, intf, request, ACK, 0, 12, loginReply());
			else
				reply(out, intf, request, NACK, LOGIN_REFUSED, 0, null);
			break;
		case MASTER_HELLO:
			reply(out, intf, request, ACK, 0, 0, null);
			break;
		case GET:
			reply(out, intf, request, ACK, 0, 0, configuration());
			break;
		case SET:
			synchronized (this)
			{
				pending.addAll(decode(body));
			}
			reply(out, intf, request, ACK, 0, 0, null);
			break;
		case COMMIT:
			commit();
			reply(out, intf, request, ACK, 0, request.getData(), null);
			break;
		case REJECT:
			synchronized (this)
			{
				pending.clear();
			}
			break;
		case GET_ALL_STATS:
			statsRequested = true;
			reply(out, intf, request, ACK, 0, 0, null);
			sendEvent(STATS, 0, 0, List.of(statistics()));
			break;
		case GET_TOPO:
			reply(out, intf, request, ACK, 0, 0, new ArrayList<>());
			break;
		case REBOOT:
			reply(out, intf, request, ACK, 0, 0, null);
			reboot(Math.max(request.getData(), 2));
			break;
		case FACTORY_RESET:
			reply(out, intf, request, ACK, 0, 0, null);
			synchronized (this)
			{
				copy(defaults, table);
			}
			reboot(Math.max(request.getData(), 2));
			break;
		case REQ_DOWNLOAD:
			// the request carries the image header, the chunks the rest
			synchronized (this)
			{
				image = new ByteArrayOutputStream();
				image.write(body);
			}
			reply(out, intf, request, ACK, 0, 0, null);
			break;
		case DOWNLOAD:
		case FIN_DOWNLOAD:
			synchronized (this)
			{
				if (image != null)
					image.write(body);
			}
			reply(out, intf, request, image == null ? NACK : ACK, 0, request.getData(), null);
			break;
		case COMMIT_UPGRADE:
			// boots the received image: the version field of its header (bytes 4 to 19)
			if (image != null && image.size() >= 20)
			{
				version = text(Arrays.copyOfRange(image.toByteArray(), 4, 20)).trim();
				image = null;
				reboot(Math.max(request.getData(), 2));
			}
			break;
		default:
			System.out.println(getClass().getSimpleName() + ": command " + request.getCmdType() + " not supported");
			reply(out, intf, request, NACK, 0, 0, null);
		}
	}

	protected List<Tlv> publicInfo()
	{
		String mac = String.format("0050C2%06X", uniqueId & 0xFFFFFF);
		return List.of(new Tlv(PUBLIC_INFO_TLV, null), new Tlv(PUBLIC_INFO_TLV | 0x100, cString(mac)),
				new Tlv(PUBLIC_INFO_TLV | 0x200, cString(serial)), new Tlv(PUBLIC_INFO_TLV | 0x300, values(SPECIFIC_TLV | 0x200).get(0)),
				new Tlv(PUBLIC_INFO_TLV | 0x400, intValue(productId)));
	}

	private boolean loginAccepted(List<List<Tlv>> groups)
	{
		String givenUser = null;
		String givenPassword = null;
		for (List<Tlv> group : groups)
			for (Tlv tlv : group)
				if (tlv.type == (USER_TLV | 0x500))
					givenUser = text(tlv.value);
				else if (tlv.type == (USER_TLV | 0x600))
					givenPassword = text(tlv.value);
		return user.equals(givenUser) && password.equals(givenPassword);
	}

	/** model, capability and software version (misc group) */
	protected List<List<Tlv>> loginReply()
	{
		List<List<Tlv>> groups = new ArrayList<>();
		groups.add(List.of(new Tlv(MISC_TLV, null), new Tlv(MISC_TLV | 0x100, cString(version)),
				new Tlv(MISC_TLV | 0x1000, intValue(productId)), new Tlv(MISC_TLV | 0x1A00, intValue(0))));
		return groups;
	}

	protected String version()
	{
		return version;
	}

	/** the misc group's uptime since the last (re)boot: days, hours, minutes in hex */
	private Tlv uptime()
	{
		long seconds = (System.currentTimeMillis() - bootTime) / 1000;
		return new Tlv(MISC_TLV | 0x1600,
				cString(String.format("%x %x %x", seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60)));
	}

	protected synchronized List<List<Tlv>> configuration()
	{
		List<List<Tlv>> groups = new ArrayList<>();
		groups.add(List.of(new Tlv(MISC_TLV, null), new Tlv(MISC_TLV | 0x100, cString(version)), uptime()));
		for (Map.Entry<Integer, List<List<Tlv>>> group : table.entrySet())
			for (List<Tlv> entry : group.getValue())
			{
				List<Tlv> tlvs = new ArrayList<>();
				tlvs.add(new Tlv(group.getKey(), null));
				tlvs.addAll(entry);
				groups.add(tlvs);
			}
		return groups;
	}

	/**
	 * Applies the held SET groups: an entry group's entry is found by its key sub-TLV (a new key
	 * adds an entry), other groups have one entry; each sub-TLV with a value replaces the entry's
	 * value of that type or is added before the entry's end marker.
	 */
	private synchronized void commit()
	{
		for (List<Tlv> group : pending)
		{
			int type = group.get(0).type;
			List<List<Tlv>> entries = table.computeIfAbsent(type, g -> new ArrayList<>());
			Integer key = entryKeys.get(type);
			List<Tlv> entry = null;
			if (key == null)
				entry = entries.isEmpty() ? null : entries.get(0);
			else
				for (List<Tlv> candidate : entries)
					for (Tlv tlv : candidate)
						for (Tlv given : group)
							if (tlv.type == key && given.type == key && same(tlv.value, given.value))
								entry = candidate;
			if (entry == null)
			{
				entry = new ArrayList<>();
				entries.add(entry);
			}
			for (Tlv given : group.subList(1, group.size()))
			{
				// an empty value, or the tunnel's set cookie (it marks the SET, it is no setting)
				if (given.value.length == 0 || given.type == (CTRL_TUNNEL_TLV | 0x800))
					continue;
				int at = -1;
				for (int i = 0; i < entry.size(); i++)
					if (entry.get(i).type == given.type)
						at = i;
				if (at >= 0 && isCString(entry.get(at).value) && !isCString(given.value))
					// a string sent without its NUL keeps the table's form
					entry.set(at, new Tlv(given.type, Arrays.copyOf(given.value, given.value.length + 1)));
				else if (at >= 0)
					entry.set(at, given);
				else if (!entry.isEmpty() && entry.get(entry.size() - 1).value.length == 0)
					entry.add(entry.size() - 1, given);
				else
					entry.add(given);
			}
		}
		pending.clear();
	}

	/** Whether a given value is the stored one; a string may come without its NUL. */
	protected static boolean same(byte[] stored, byte[] given)
	{
		return Arrays.equals(stored, given) || Arrays.equals(stored, Arrays.copyOf(given, given.length + 1));
	}

	private static boolean isCString(byte[] value)
	{
		return value.length > 0 && value[value.length - 1] == 0;
	}

	/** One entry per interface (0 plain TCP, 1 SSL) with the messages and bytes it carried. */
	protected synchronized List<Tlv> statistics()
	{
		List<Tlv> group = new ArrayList<>();
		group.add(new Tlv(STATS_TLV, null));
		for (int intf = 0; intf < 2; intf++)
		{
			group.add(new Tlv(STATS_TLV | 0x200, longValue(counters[intf][0])));
			group.add(new Tlv(STATS_TLV | 0x300, longValue(counters[intf][1])));
			group.add(new Tlv(STATS_TLV | 0x500, longValue(counters[intf][2])));
			group.add(new Tlv(STATS_TLV | 0x600, longValue(counters[intf][3])));
			group.add(new Tlv(STATS_TLV | 0x1000, intValue(intf)));
		}
		return group;
	}

	private void reboot(int seconds)
	{
		rebootUntil = System.currentTimeMillis() + seconds * 1000L;
		synchronized (this)
		{
			pending.clear();
			statsRequested = false;
			eventOut = null;
			for (long[] intf : counters)
				Arrays.fill(intf, 0);
		}
		bootTime = rebootUntil;
		closeListeners();
		for (Socket socket : sockets)
			try
			{
				socket.close();
			}
			catch (IOException e)
			{
			}
		// no listener while it reboots: connections are refused until it is up again
		Thread up = new Thread(() -> {
			try
			{
				Thread.sleep(seconds * 1000L);
				open();
			}
			catch (InterruptedException | IOException e)
			{
			}
		}, getClass().getSimpleName() + "-boot");
		up.setDaemon(true);
		up.start();
	}

	private synchronized void closeListeners()
	{
		for (ServerSocket listener : listeners)
			try
			{
				listener.close();
			}
			catch (IOException e)
			{
			}
		listeners.clear();
	}

	/** NODE_UPTIME every 20 s (the server marks a silent device down after 45 s), STATS when asked. */
	private void tick()
	{
		while (true)
		{
			try
			{
				Thread.sleep(20000);
				if (System.currentTimeMillis() < rebootUntil)
					continue;
				sendEvent(NODE_UPTIME, 0, 0, List.of(List.of(new Tlv(MISC_TLV, null), uptime())));
				if (statsRequested || statsUnasked)
					sendEvent(STATS, 0, 0, List.of(statistics()));
			}
			catch (InterruptedException e)
			{
				return;
			}
			catch (IOException e)
			{
				eventOut = null;
			}
		}
	}

	@Override
	public void close() throws IOException
	{
		closed = true;
		ticker.interrupt();
		closeListeners();
		for (Socket socket : sockets)
			socket.close();
	}

	/* ---------------------------------------------------------------- codec */

	/** Root TLV and one group per list (element 0 the group header), with the controller codec. */
	protected byte[] encode(List<List<Tlv>> groups)
	{
		BytesBuffer bb = new BytesBuffer();
		short offset = 0;
		if (groups.isEmpty())
		{
			bb.appendShort((short) 0xFFF2);
			bb.appendShort((short) 1);
		}
		for (List<Tlv> group : groups)
		{
			ArrayList<InsertTlvStruct> list = new ArrayList<>();
			for (Tlv tlv : group)
			{
				InsertTlvStruct s = new InsertTlvStruct();
				s.setTlvType(tlv.type);
				if (list.isEmpty())
				{
					s.setTlvValueType((byte) 0);
					s.setTlvLen((short) group.size());
				}
				else
				{
					s.setTlvValueType((byte) (tlv.value.length == 0 ? 0 : 6));
					s.setTlvLen((short) tlv.value.length);
					s.setBinTlvValue(ByteBuffer.wrap(tlv.value));
				}
				list.add(s);
			}
			ControllerTlvInsert insert = new ControllerTlvInsert(bb, offset, FtMsgHeader.MAX_LENGTH, list, list.size(), 2);
			if (!insert.startInsert())
				throw new IllegalStateException("group " + group.get(0).type + " does not fit");
			offset = insert.getOffsetLength();
		}
		return bb.getBuffer();
	}

	protected List<List<Tlv>> decode(byte[] body)
	{
		List<List<Tlv>> groups = new ArrayList<>();
		if (body.length < 4)
			return groups;
		BytesBuffer bb = new BytesBuffer(body);
		ArrayList<ExtractTlvStruct> list = new ArrayList<>();
		ControllerTlvExtract extract = new ControllerTlvExtract(bb, body.length, (short) 0, list);
		extract.startExtract();
		int count = list.get(0).getTlvLen() - 1;
		short offset = extract.getOffset();
		while (count-- > 0 && offset < body.length)
		{
			list = new ArrayList<>();
			extract = new ControllerTlvExtract(bb, body.length, offset, list);
			if (!extract.startExtract() || list.isEmpty())
				break;
			offset = extract.getOffset();
			List<Tlv> group = new ArrayList<>();
			for (ExtractTlvStruct s : list)
				group.add(new Tlv(s.getTlvType(), s.getEbb() == null ? new byte[0] : s.getEbb().getBuffer()));
			groups.add(group);
		}
		return groups;
	}

	/* ---------------------------------------------------------------- values */

	public static byte[] cString(String s)
	{
		byte[] text = s.getBytes(StandardCharsets.UTF_8);
		return Arrays.copyOf(text, text.length + 1);
	}

	public static byte[] intValue(int i)
	{
		return ByteBuffer.allocate(4).putInt(i).array();
	}

	public static byte[] longValue(long l)
	{
		return ByteBuffer.allocate(8).putLong(l).array();
	}

	protected static int[] octets(String address)
	{
		return Arrays.stream(address.split("\\.")).mapToInt(Integer::parseInt).toArray();
	}

	/** Reads stdin commands until "quit". */
	protected void console() throws IOException
	{
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("quit"))
		{
			String[] words = line.trim().split("\\s+");
			if (words[0].equals("mobile") && words.length == 5)
				addMobileNode(Integer.parseInt(words[1]), RenratorIpAddress.getIpAddress(words[2]), words[3], words[4]);
			else if (!words[0].isEmpty())
				System.out.println("commands: mobile MESHID IP NAME SERIAL | quit");
		}
		if (line == null)
			try
			{
				// no console (started in the background): run until killed
				Thread.sleep(Long.MAX_VALUE);
			}
			catch (InterruptedException e)
			{
			}
	}

	public static void main(String[] args) throws Exception
	{
		try (ControllerStandIn controller = new ControllerStandIn(args.length > 0 ? args[0] : "127.0.0.4",
				args.length > 1 ? args[1] : "admin", args.length > 2 ? args[2] : "renrator"))
		{
			System.out.println("controller on " + controller.address + ":6610 and SSL, unique id "
					+ (controller.uniqueId >>> 24) + "." + (controller.uniqueId >> 16 & 255) + "."
					+ (controller.uniqueId >> 8 & 255) + "." + (controller.uniqueId & 255));
			controller.console();
		}
	}
}
