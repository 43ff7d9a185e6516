/*
 * Stand-in for a mesh of two nodes (a head node and a second node behind it): the device end of
 * the server's mesh links. Not part of the product: it lets the server's mesh jobs run and be
 * tested without mesh hardware.
 */
package com.renrator.stubs.mesh;

import com.renrator.common.util.FtSerialNumber;
import com.renrator.nms.crypt.Password;
import com.renrator.nms.mnmtransport.FtCertificateManager;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.tlv.BytesBuffer;
import com.renrator.nms.tlv.ExtractTlvStruct;
import com.renrator.nms.tlv.InsertTlvStruct;
import com.renrator.nms.tlv.TlvExtract;
import com.renrator.nms.tlv.TlvInsert;
import com.renrator.nms.util.Debug;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

/**
 * Listens on one address (default 127.0.0.1) where the server dials the head node: SSL 32000 (the
 * code's own keystore), TCP 6610 (the head node's link) and TCP 6613 (one link per other node,
 * named by its HELLO). Every message is a 24-byte header and a TLV body (see FtMsgHeader,
 * TlvInsert). Each node keeps its configuration as TLV values: single values by id, lists of
 * repeated sub-TLVs per group (each radio's settings led by its interface index), and tables
 * (ports, VLANs, MAC filters, Ethernet directs, each source node's static routes, bridge and
 * multicast groups, eliminated links, each radio's mobility) as one run per entry, its key first, added, changed
 * and removed as SET names them by their key and add flag; strings are kept zero-terminated. GET
 * reads it, SET stages runs that COMMIT applies and REJECT drops. The head node checks LOGIN and LOGIN2 against its own admin and guest accounts
 * (NACK error 4 otherwise), reports the edge to the second node in GET_TOPO (and as edge down and up
 * a moment after a COMMIT changes the radio mode between bonded and single), and reports that node
 * and the edge to it down and up again around its reboot. Nodes push NODE_UPTIME every 20 s, STATS every 10 s and on
 * GET_ALL_STATS (counters of the messages and bytes the node exchanged with the server, its
 * neighbour and its Ethernet port), and a port link fault when they come back from a reboot. A
 * firmware download is kept and printed; on COMMIT_UPGRADE the node reboots and comes back running
 * the image's version. CONFIGURE_AS_GWAY_SRV makes a node a gateway server (model 2009) from its
 * next boot, its reverse a mesh node again; CHANNEL_ALLOC_START in automatic channel mode moves
 * the radio to a candidate channel and reports it in CONFIG_CHG; the node reports the assignment's
 * state (running, then assigned with no node failed; disabled while its radio is bonded) in
 * GET, STATS and FAULT events. Each node has one Ethernet port and one A/B/G radio in country 840
 * and reports its channel bounds.
 *
 * Run: java -Djava.security.properties=src/main/resources/tls.security
 * com.renrator.stubs.mesh.MeshNodeStandIn [user [password [address]]] (default admin renrator
 * 127.0.0.1).
 */
public class MeshNodeStandIn implements AutoCloseable
{
	private static final int SSL_PORT = 32000, HEAD_PORT = 6610, NODE_PORT = 6613, REBOOT_SECONDS = 15,
			RADIO_RESTART_SECONDS = 2;

	static final int CMD_LOGIN = 1, CMD_MASTER_HELLO = 2, CMD_HELLO = 4, CMD_SET = 5, CMD_GET = 6,
			CMD_COMMIT = 7, CMD_REJECT = 8, CMD_ACK = 9, CMD_NACK = 10, CMD_STATS = 11, CMD_FAULT = 12,
			CMD_EDGE_UP = 13, CMD_EDGE_DOWN = 14, CMD_REQ_DOWNLOAD = 15, CMD_DOWNLOAD = 16, CMD_FIN_DOWNLOAD = 17,
			CMD_REBOOT = 19, CMD_RMT_NODE_UP = 21, CMD_RMT_NODE_DOWN = 22, CMD_COMMIT_UPGRADE = 23, CMD_NODE_UPTIME = 28,
			CMD_LOGIN2 = 29, CMD_GET_ALL_STATS = 31, CMD_GWAY_SRV = 32, CMD_NO_GWAY_SRV = 33, CMD_GET_TOPO = 34,
			CMD_CONFIG_CHG = 42, CMD_CHANNEL_ALLOC = 58, CMD_STATS_RESET = 124;

	/** TLV ids: group << 16 | sub << 8. */
	static final int TOPO = 1 << 16, MISC = 3 << 16, WIRELESS = 4 << 16, LOGIN = 5 << 16, MESH = 6 << 16,
			PERF = 7 << 16, PORT_FAULT = 9 << 16, PORT_PERF = 10 << 16, NEIGHBOURS = 11 << 16, MESH_IP = 12 << 16,
			PORT = 13 << 16, BOUNDS = 22 << 16, AES = 24 << 16, RADIO2 = 42 << 16, RADIO = 43 << 16, VLAN = 44 << 16;

	/**
	 * The tables, one run per entry, by group: the key's sub number (0: the run's first sub-TLV),
	 * the add flag's (0 removes the entry, 1 replaces it; none: the run changes the entry), and for
	 * entries listed inside a run (VLANs of a port) the sub that starts one and its add flag.
	 */
	static final Map<Integer, int[]> TABLES = new TreeMap<Integer, int[]>();
	static {
		// ports by interface, VLANs of each interface by VLAN id
		TABLES.put(PORT, new int[] { 1, 0, 0, 0 });
		TABLES.put(VLAN, new int[] { 1, 0, 4, 6 });
		// Ethernet directs by tunnel name, MAC filters by MAC, static routes by route id (of their
		// source node, see source)
		TABLES.put(15 << 16, new int[] { 0, 2, 0, 0 });
		TABLES.put(16 << 16, new int[] { 1, 3, 0, 0 });
		TABLES.put(26 << 16, new int[] { 1, 5, 0, 0 });
		// bridge groups by group id, multicast groups by address
		TABLES.put(35 << 16, new int[] { 2, 1, 0, 0 });
		TABLES.put(37 << 16, new int[] { 1, 4, 0, 0 });
		// eliminated links by neighbour, mobility settings by radio (interface index)
		TABLES.put(0x1C << 16, new int[] { 1, 2, 0, 0 });
		TABLES.put(0x60 << 16, new int[] { 4, 0, 0, 0 });
	}

	/**
	 * The radio settings kept per radio (interface index, bandwidth, mode, channel): the node's
	 * radio list holds them, one run per radio led by its interface index.
	 */
	static final List<Integer> PER_RADIO = Arrays.asList(RADIO2 | 9 << 8, RADIO2 | 13 << 8, RADIO2 | 2 << 8,
			RADIO2 | 1 << 8);

	/** The sub-TLVs the server sends as strings without their NUL (value type 7). */
	static final List<Integer> STRINGS = Arrays.asList(0x31200, 0x31300, 0x41300, 0x50100, 0x50300, 0x50600,
			0x50800, 0x50900, 0x67000, 0x6B000, 0xF0A00, 0x1F0400, 0x231300, 0x261300, 0x261400, 0x261B00,
			0x270E00, 0x3D0100, 0x3E0200, 0x3E0A00);

	/** The radio's interface index (its first radio). */
	static final byte RADIO_IF = 5;

	/** One node: its identity, its configuration table and the link the server reaches it by. */
	public class Node
	{
		/** The node's address by the serial rule, also its serial as the protocol sends it. */
		public final int ip;
		volatile int version;
		/** The model the node runs from its next boot (0: unchanged). */
		volatile int nextProdId;
		/** The single values by id. */
		final TreeMap<Integer, byte[]> config = new TreeMap<Integer, byte[]>();
		/** The repeated sub-TLVs of a group (as a radio's candidate channels), by group. */
		final TreeMap<Integer, Run> lists = new TreeMap<Integer, Run>();
		/** The entries of the tables (see TABLES), by group. */
		final TreeMap<Integer, List<Run>> tables = new TreeMap<Integer, List<Run>>();
		final List<Run> staged = new ArrayList<Run>();
		/** The radio's modes and channels in country 840, as the node reports its radio bounds. */
		final List<Integer> boundsIds = new ArrayList<Integer>();
		final List<byte[]> boundsValues = new ArrayList<byte[]>();
		volatile Socket link;
		volatile boolean up = true;
		volatile boolean faultDue = false;
		volatile boolean topoSent = false;
		long bootTime = System.currentTimeMillis();
		int meshByte = 0;
		long msgsIn, msgsOut, bytesIn, bytesOut, statsBase[] = new long[4];
		/** The last channel assignment's state (0: none ran, 1 running, 2 assigned). */
		int chanAlloc;
		/** The radio's signal and noise levels (dBm). */
		long rssi = -55, noise = -95;
		/** The image received by the last download: its header, then its chunks. */
		public volatile ByteArrayOutputStream image;
		/** The version of the activated image, which the node runs from its next boot. */
		volatile byte[] activated;

		Node(String serial, String name, int prodId, int ver, String user, String password)
		{
			ip = RenratorIpAddress.getIpAddress(FtSerialNumber.convertSerialToIp(null, serial.substring(serial.length() - 8)));
			version = prodId << 8 | ver;
			config.put(MISC | 1 << 8, cString("4.5.0.5"));
			config.put(MISC | 3 << 8, cString(serial));
			config.put(MISC | 4 << 8, cString("MESH-NODE"));
			config.put(MISC | 16 << 8, BytesOf.i(prodId));
			config.put(MISC | 18 << 8, cString(name));
			config.put(MISC | 19 << 8, cString("lab"));
			config.put(MISC | 7 << 8, cString("840"));
			// telnet access enabled (user management group); the node's root (enabled), support and
			// CLI accounts, passwords DES-hashed as the code sends them
			config.put(0x1E << 16 | 9 << 8, new byte[] { 1 });
			config.put(0x1E << 16 | 1 << 8, cString("root"));
			config.put(0x1E << 16 | 2 << 8, cString(Password.DESCrypt(password, "1H")));
			config.put(0x1E << 16 | 10 << 8, new byte[] { 1 });
			config.put(0x1E << 16 | 3 << 8, cString("support"));
			config.put(0x1E << 16 | 4 << 8, cString(Password.DESCrypt(password, "1H")));
			config.put(0x1E << 16 | 7 << 8, new byte[] { 0 });
			config.put(0x1E << 16 | 5 << 8, cString("cli"));
			config.put(0x1E << 16 | 6 << 8, cString(Password.DESCrypt(password, "1H")));
			config.put(0x1E << 16 | 8 << 8, new byte[] { 0 });
			// the mesh's read-only account and its administrator's, passwords hashed as the code sends them
			config.put(LOGIN | 1 << 8, cString("guest"));
			config.put(LOGIN | 2 << 8, cString(Password.crypt("guest", "$1$1HAL8")));
			config.put(LOGIN | 3 << 8, cString(user));
			config.put(LOGIN | 4 << 8, cString(Password.crypt(password, "$1$1HAL8")));
			config.put(LOGIN | 8 << 8, cString("standin-mesh"));
			config.put(MESH | 7 << 8, BytesOf.i(1));
			config.put(MESH_IP | 1 << 8, BytesOf.i(meshIp));
			config.put(MESH_IP | 2 << 8, BytesOf.i(0xff000000));
			config.put(MESH_IP | 3 << 8, BytesOf.i(meshIp));
			// the mesh's ESSID, no WEP or AES key
			config.put(WIRELESS | 5 << 8, cString("standin-mesh"));
			config.put(WIRELESS | 2 << 8, cString(""));
			// roaming thresholds: RSSI -80 dBm, hysteresis 3, normal noise floor, no extended range
			config.put(WIRELESS | 32 << 8, BytesOf.i(-80));
			config.put(WIRELESS | 48 << 8, new byte[] { 3 });
			config.put(WIRELESS | 25 << 8, BytesOf.i(2));
			config.put(WIRELESS | 21 << 8, new byte[] { 0 });
			config.put(AES | 1 << 8, new byte[] { 0 });
			config.put(AES | 2 << 8, cString(""));
			// one A/B/G radio on 802.11g channel 6
			config.put(RADIO | 1 << 8, new byte[] { RADIO_IF });
			config.put(RADIO | 2 << 8, cString(String.format("0200%08X", ip)));
			config.put(RADIO | 4 << 8, new byte[] { 20 });
			config.put(RADIO | 6 << 8, cString("3"));
			config.put(RADIO2 | 8 << 8, new byte[] { 1 });
			Run radio = lists.computeIfAbsent(RADIO2, Run::new);
			add(radio.ids, radio.values, RADIO2, 9, new byte[] { RADIO_IF }, 1, BytesOf.s(6), 2, BytesOf.s(2));
			// the Ethernet port (interface 1): its MAC; enabled, auto-negotiated, untagged in VLAN 1
			config.put(2 << 16 | 2 << 8, cString(String.format("0300%08X", ip)));
			Run port = new Run(PORT);
			add(port.ids, port.values, PORT, 1, new byte[] { 1 }, 2, new byte[] { 1 }, 3, new byte[] { 0 }, 4,
					new byte[] { 0 }, 5, new byte[] { 0 }, 6, new byte[] { 1 }, 7, new byte[] { 0 });
			tables.put(PORT, new ArrayList<Run>(Arrays.asList(port)));
			Run vlan = new Run(VLAN);
			add(vlan.ids, vlan.values, VLAN, 1, new byte[] { 1 }, 2, BytesOf.s(1), 3, new byte[] { 0 });
			tables.put(VLAN, new ArrayList<Run>(Arrays.asList(vlan)));
			// 802.11b and 802.11g channels 1-11, 802.11a channels 36-165 (52-140 with DFS)
			int[][] channels = { { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 }, { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 },
					{ 36, 40, 44, 48, 52, 56, 60, 64, 100, 104, 108, 112, 116, 120, 124, 128, 132, 136, 140, 149, 153,
							157, 161, 165 } };
			add(boundsIds, boundsValues, BOUNDS, 8, new byte[] { RADIO_IF }, 1, new byte[] { (byte) channels.length });
			for (int p = 0; p < channels.length; p++) {
				add(boundsIds, boundsValues, BOUNDS, 2, new byte[] { (byte) channels[p].length }, 3,
						new byte[] { (byte) p });
				for (int c : channels[p]) {
					boolean dfs = c >= 52 && c <= 140;
					add(boundsIds, boundsValues, BOUNDS, 4, BytesOf.s(c), 5, new byte[] { 23 }, 7, BytesOf.s(dfs ? 1 : 0),
							9, BytesOf.s(c < 36 ? 2407 + 5 * c : 5000 + 5 * c), 6, new byte[] { 5 });
				}
			}
		}

		/** Days, hours and minutes since boot, in hex, as NodeOtherConfig reads them. */
		String uptime()
		{
			long m = (System.currentTimeMillis() - bootTime) / 60000;
			return Long.toHexString(m / 1440) + " " + Long.toHexString(m / 60 % 24) + " " + Long.toHexString(m % 60);
		}
	}

	/** One group instance: its sub-TLVs in order. */
	static class Run
	{
		final int group;
		final List<Integer> ids = new ArrayList<Integer>();
		final List<byte[]> values = new ArrayList<byte[]>();

		Run(int group)
		{
			this.group = group;
		}

		/** The value of the first sub-TLV with this id, or null. */
		byte[] get(int id)
		{
			int i = ids.indexOf(id);
			return i < 0 ? null : values.get(i);
		}
	}

	/** Big-endian values as TLV bytes. */
	static class BytesOf
	{
		static byte[] i(int v)
		{
			BytesBuffer bb = new BytesBuffer();
			bb.appendInt(v);
			return bb.getBuffer();
		}

		static byte[] s(int v)
		{
			BytesBuffer bb = new BytesBuffer();
			bb.appendShort((short) v);
			return bb.getBuffer();
		}

		static byte[] l(long v)
		{
			BytesBuffer bb = new BytesBuffer();
			bb.appendLong(v);
			return bb.getBuffer();
		}
	}

	public final Node head;
	public final Node second;
	/** The mesh's management address: the address the head node listens on. */
	private final int meshIp;
	private final ServerSocket sslServer, headServer, nodeServer;
	final ScheduledExecutorService timer = Executors.newScheduledThreadPool(2);
	/** Backup and restore, CLI, statistics chart, FMRP route and Ethernet loop test. */
	final MeshNodeJobs jobs = new MeshNodeJobs(this);
	/** The nodes' telnet shell. */
	private final MeshNodeShell shell;
	private volatile Socket sslLink;
	private volatile boolean closed = false;
	private int eventCounter = 0;

	public MeshNodeStandIn(String user, String password, String address) throws Exception
	{
		InetAddress bind = InetAddress.getByName(address);
		meshIp = RenratorIpAddress.getIpAddress(bind.getHostAddress());
		head = new Node("WMX071300000101", "standin-head", 2010, 8, user, password);
		second = new Node("WMX071300000102", "standin-node", 2010, 8, user, password);
		KeyStore ks = KeyStore.getInstance("JKS");
		try (InputStream in = MeshNodeStandIn.class.getResourceAsStream(FtCertificateManager.KEYSTORE_FILE)) {
			ks.load(in, FtCertificateManager.KEYSTORE_PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, FtCertificateManager.KEY_PASSWORD.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		sslServer = ssl.getServerSocketFactory().createServerSocket(SSL_PORT, 5, bind);
		((SSLServerSocket) sslServer).setEnabledProtocols(new String[] { "TLSv1", "TLSv1.2" });
		headServer = new ServerSocket(HEAD_PORT, 5, bind);
		nodeServer = new ServerSocket(NODE_PORT, 5, bind);
		accept(sslServer, "ssl");
		accept(headServer, "head");
		accept(nodeServer, "node");
		timer.scheduleAtFixedRate(this::keepalive, 20, 20, TimeUnit.SECONDS);
		timer.scheduleAtFixedRate(this::pushStats, 10, 10, TimeUnit.SECONDS);
		shell = new MeshNodeShell(this, bind);
	}

	public static void main(String[] args) throws Exception
	{
		// the codec's message dumps stay out of the console
		Debug.COMM_level = 1;
		MeshNodeStandIn mesh = new MeshNodeStandIn(args.length > 0 ? args[0] : "admin",
				args.length > 1 ? args[1] : "renrator", args.length > 2 ? args[2] : "127.0.0.1");
		System.out.println("mesh stand-in: head node " + RenratorIpAddress.getIpAddressString(mesh.head.ip) + ", second node "
				+ RenratorIpAddress.getIpAddressString(mesh.second.ip) + ", listening on " + mesh.headServer.getInetAddress().getHostAddress());
		Thread.currentThread().join();
	}

	private void accept(ServerSocket server, String kind)
	{
		Thread t = new Thread(() -> {
			while (!closed) {
				try {
					Socket s = server.accept();
					s.setTcpNoDelay(true);
					if (!head.up) {
						s.close();
						continue;
					}
					new Thread(() -> serve(s, kind), "mesh " + kind + " link").start();
				} catch (IOException e) {
					if (!closed) {
						e.printStackTrace();
					}
				}
			}
		}, "mesh " + kind + " accept");
		t.setDaemon(true);
		t.start();
	}

	/** Reads the requests of one link until it drops. */
	private void serve(Socket s, String kind)
	{
		Node node = kind.equals("head") ? head : null;
		if (node != null) {
			head.link = s;
		} else if (kind.equals("ssl")) {
			sslLink = s;
		}
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			while (true) {
				FtMsgHeader h = FtMsgHeader.readHeader(in);
				byte[] body = new byte[h.getLength()];
				in.readFully(body);
				Node to = nodeOf(h, node);
				if (to != null) {
					synchronized (to) {
						to.msgsIn++;
						to.bytesIn += FtMsgHeader.HEADER_SIZE + body.length;
					}
				}
				if (kind.equals("ssl")) {
					secureRequest(s, h, body);
				} else if (node == null && h.getCmdType() == CMD_HELLO) {
					node = byIp(h.getIpAddr());
					if (node == null || !node.up) {
						break;
					}
					node.link = s;
					reply(s, node, h, CMD_ACK, 0, node.version, node.ip, null);
				} else if (node != null) {
					request(s, node, h, body);
				}
			}
		} catch (Exception e) {
			// the link dropped or was closed
		}
		try {
			s.close();
		} catch (IOException e) {
		}
	}

	private Node nodeOf(FtMsgHeader h, Node link)
	{
		Node n = byIp(h.getIpAddr());
		return n != null ? n : link != null ? link : byIp(h.getData()) != null ? byIp(h.getData()) : head;
	}

	Node byIp(int ip)
	{
		return ip == head.ip ? head : ip == second.ip ? second : null;
	}

	/** LOGIN, LOGIN2, GET and SET on the SSL link, answered once each, in order. */
	private void secureRequest(Socket s, FtMsgHeader h, byte[] body) throws IOException
	{
		Node node = nodeOf(h, null);
		switch (h.getCmdType()) {
		case CMD_LOGIN:
			if (!loginOk(body)) {
				reply(s, head, h, CMD_NACK, 4, 0, 0, null);
				return;
			}
			head.topoSent = false;
			second.topoSent = false;
			reply(s, head, h, CMD_ACK, 0, 0, 0,
					tlvs(new int[] { MESH | 14 << 8, MESH | 8 << 8, MESH | 9 << 8, MESH | 17 << 8 },
							BytesOf.i(head.version), BytesOf.i(0), BytesOf.i(1), BytesOf.i(head.ip)));
			return;
		case CMD_LOGIN2:
			if (node == null || !node.up) {
				reply(s, head, h, CMD_NACK, 0, 0, 0, null);
			} else {
				reply(s, node, h, loginOk(body) ? CMD_ACK : CMD_NACK, loginOk(body) ? 0 : 4, 0, 0, null);
			}
			return;
		default:
			request(s, node, h, body);
		}
	}

	private boolean loginOk(byte[] body)
	{
		Map<Integer, byte[]> login = decode(body);
		byte[] u = login.get(LOGIN | 6 << 8);
		byte[] p = login.get(LOGIN | 9 << 8);
		return u != null && p != null && accountOk(head, text(u), text(p));
	}

	/** Whether the user and password are the node's CLI account, while it is enabled. */
	boolean cliAccountOk(Node node, String u, String p)
	{
		synchronized (node) {
			String hash = text(node.config.get(0x1E << 16 | 6 << 8));
			return node.config.get(0x1E << 16 | 8 << 8)[0] == 1 && text(node.config.get(0x1E << 16 | 5 << 8)).equals(u)
					&& Password.DESCrypt(p, hash).equals(hash);
		}
	}

	/** Whether the user and password are one of the node's accounts (guest, administrator). */
	boolean accountOk(Node node, String u, String p)
	{
		synchronized (node) {
			for (int sub = 1; sub <= 3; sub += 2) {
				byte[] nu = node.config.get(LOGIN | sub << 8), np = node.config.get(LOGIN | sub + 1 << 8);
				if (nu != null && np != null && text(nu).equals(u) && Password.crypt(p, text(np)).equals(text(np))) {
					return true;
				}
			}
			return false;
		}
	}

	/** The node's configuration as a TLV body, as a configuration backup holds it. */
	byte[] configBody(Node node)
	{
		synchronized (node) {
			return body(runs(node, node.config));
		}
	}

	/** Replaces the node's configuration by the one a backup body holds (see configBody). */
	void restoreConfig(Node node, byte[] body)
	{
		synchronized (node) {
			node.config.clear();
			node.lists.clear();
			node.tables.clear();
			for (Run run : decodeRuns(body)) {
				if (TABLES.containsKey(run.group)) {
					node.tables.computeIfAbsent(run.group, g -> new ArrayList<Run>()).add(run);
				} else {
					apply(node, run);
				}
			}
		}
	}

	/**
	 * The configuration as runs, group by group: the single values (of the given table) with the
	 * group's list, then the entries of the tables.
	 */
	private static List<Run> runs(Node node, TreeMap<Integer, byte[]> singles)
	{
		TreeMap<Integer, List<Run>> groups = new TreeMap<Integer, List<Run>>();
		for (Map.Entry<Integer, byte[]> e : singles.entrySet()) {
			List<Run> g = groups.computeIfAbsent(e.getKey() & 0xffff0000, k -> new ArrayList<Run>(Arrays.asList(new Run(k))));
			g.get(0).ids.add(e.getKey());
			g.get(0).values.add(e.getValue());
		}
		for (Run list : node.lists.values()) {
			Run run = groups.computeIfAbsent(list.group, k -> new ArrayList<Run>(Arrays.asList(new Run(k)))).get(0);
			run.ids.addAll(list.ids);
			run.values.addAll(list.values);
		}
		for (Map.Entry<Integer, List<Run>> e : node.tables.entrySet()) {
			groups.computeIfAbsent(e.getKey(), k -> new ArrayList<Run>()).addAll(e.getValue());
		}
		List<Run> runs = new ArrayList<Run>();
		for (List<Run> g : groups.values()) {
			runs.addAll(g);
		}
		return runs;
	}

	/** Applies one run of a SET to the node's configuration. */
	private static void apply(Node node, Run run)
	{
		for (int i = 0; i < run.ids.size(); i++) {
			byte[] v = run.values.get(i);
			if (STRINGS.contains(run.ids.get(i)) && (v.length == 0 || v[v.length - 1] != 0)) {
				run.values.set(i, Arrays.copyOf(v, v.length + 1));
			}
		}
		int[] spec = TABLES.get(run.group);
		if (spec != null) {
			List<Run> rows = node.tables.computeIfAbsent(run.group, g -> new ArrayList<Run>());
			// mobility turned off names no radio (index -1): off on every radio
			if (run.group == 0x60 << 16 && Arrays.equals(run.get(0x60 << 16 | 4 << 8), BytesOf.i(-1))) {
				rows.clear();
				return;
			}
			applyEntry(rows, run, spec);
			return;
		}
		Run list = node.lists.get(run.group);
		List<Integer> listed = new ArrayList<Integer>();
		for (int id : run.ids) {
			if (Collections.frequency(run.ids, id) > 1 || list != null && list.ids.contains(id)
					|| PER_RADIO.contains(id)) {
				listed.add(id);
			}
		}
		if (!listed.isEmpty()) {
			list = node.lists.computeIfAbsent(run.group, Run::new);
			for (int i = list.ids.size() - 1; i >= 0; i--) {
				if (listed.contains(list.ids.get(i))) {
					list.ids.remove(i);
					list.values.remove(i);
				}
			}
		}
		for (int i = 0; i < run.ids.size(); i++) {
			int id = run.ids.get(i);
			byte[] v = run.values.get(i);
			if (listed.contains(id)) {
				node.config.remove(id);
				list.ids.add(id);
				list.values.add(v);
				continue;
			}
			byte[] old = node.config.get(id);
			// strings come without their NUL; the table keeps them as the node sends them
			if (old != null && old.length > 0 && old[old.length - 1] == 0 && (v.length == 0 || v[v.length - 1] != 0)) {
				v = Arrays.copyOf(v, v.length + 1);
			}
			node.config.put(id, v);
		}
	}

	/** Adds, changes or removes the table entry a SET run names by its key (see TABLES). */
	private static void applyEntry(List<Run> rows, Run run, int[] spec)
	{
		if (run.ids.isEmpty()) {
			return;
		}
		int keyId = spec[0] == 0 ? run.ids.get(0) : run.group | spec[0] << 8;
		byte[] flag = spec[1] == 0 ? null : run.get(run.group | spec[1] << 8);
		byte[] source = run.group == ROUTE ? source(run) : null;
		Run row = null;
		for (Run r : rows) {
			if (Arrays.equals(r.get(keyId), run.get(keyId)) && (source == null || Arrays.equals(source(r), source))) {
				row = r;
			}
		}
		// an added entry takes the place of the one it replaces
		int pos = row == null ? rows.size() : rows.indexOf(row);
		if (flag != null && row != null) {
			rows.remove(pos);
			row = null;
		}
		if (flag != null && flag.length > 0 && flag[0] == 0) {
			return;
		}
		if (row == null) {
			row = new Run(run.group);
			rows.add(pos, row);
		}
		int entryId = spec[2] == 0 ? -1 : run.group | spec[2] << 8;
		for (int i = 0; i < run.ids.size();) {
			int id = run.ids.get(i);
			if (id == entryId) {
				// one entry inside the run: its key first, up to the next one
				int end = i + 1;
				while (end < run.ids.size() && run.ids.get(end) != entryId) {
					end++;
				}
				for (int at = row.ids.size() - 1; at >= 0; at--) {
					if (row.ids.get(at) == entryId && Arrays.equals(row.values.get(at), run.values.get(i))) {
						int to = at + 1;
						while (to < row.ids.size() && row.ids.get(to) != entryId) {
							to++;
						}
						row.ids.subList(at, to).clear();
						row.values.subList(at, to).clear();
					}
				}
				int f = run.ids.subList(i, end).indexOf(run.group | spec[3] << 8);
				if (f < 0 || run.values.get(i + f)[0] != 0) {
					row.ids.addAll(run.ids.subList(i, end));
					row.values.addAll(run.values.subList(i, end));
				}
				i = end;
				continue;
			}
			int at = row.ids.indexOf(id);
			if (at >= 0 && Collections.frequency(run.ids, id) == 1) {
				row.values.set(at, run.values.get(i));
			} else {
				row.ids.add(id);
				row.values.add(run.values.get(i));
			}
			i++;
		}
		// the key leads the entry: the parsers take the entry it names
		int k = row.ids.indexOf(keyId);
		if (k > 0) {
			row.ids.add(0, row.ids.remove(k));
			row.values.add(0, row.values.remove(k));
		}
	}

	/** The requests a node answers on its own link (and GET and SET on SSL). */
	private void request(Socket s, Node node, FtMsgHeader h, byte[] body) throws IOException
	{
		int cmd = h.getCmdType();
		switch (cmd) {
		case CMD_GET:
			node.meshByte = h.getTransId() >>> 24;
			List<Run> runs;
			synchronized (node) {
				TreeMap<Integer, byte[]> get = new TreeMap<Integer, byte[]>(node.config);
				// the logged-in user is the node's administrator (user policy bit 1); the node
				// does not tell its administrator's account
				get.put(LOGIN | 10 << 8, new byte[] { 1 });
				get.remove(LOGIN | 3 << 8);
				get.remove(LOGIN | 4 << 8);
				get.put(MESH | 1 << 8, cString(node.uptime()));
				runs = runs(node, get);
				runs.replaceAll(r -> r.group == RADIO2 ? radioRun(node) : r);
				runs.add(operatingFrequency(node));
				runs.replaceAll(r -> r.group == ROUTE ? hopsInOrder(r) : r);
			}
			Run bounds = new Run(BOUNDS);
			bounds.ids.addAll(node.boundsIds);
			bounds.values.addAll(node.boundsValues);
			runs.add(bounds);
			reply(s, node, h, CMD_ACK, 0, 0, 0, body(runs));
			break;
		case CMD_GET_TOPO:
			node.meshByte = h.getTransId() >>> 24;
			Node other = node == head ? second : head;
			if (other.up) {
				reply(s, node, h, CMD_ACK, 0, 0, 0, radioEdge(other, node.config.get(RADIO2 | 8 << 8)[0]));
			} else {
				reply(s, node, h, CMD_ACK, 0, 0, 0, tlvs(new int[] { TOPO | 1 << 8 }, BytesOf.i(0)));
			}
			node.topoSent = true;
			if (node.faultDue) {
				node.faultDue = false;
				// the node's wired port came up again after the reboot
				event(node, CMD_FAULT, 0, tlvs(new int[] { PORT_FAULT | 1 << 8, PORT_FAULT | 2 << 8 },
						new byte[] { 1 }, BytesOf.i(1)));
			}
			break;
		case CMD_MASTER_HELLO:
			Node n = byIp(h.getIpAddr());
			reply(s, node, h, n != null && n.up ? CMD_ACK : CMD_NACK, 0, 0, 0, null);
			break;
		case CMD_SET:
			synchronized (node) {
				node.staged.addAll(decodeRuns(body));
			}
			reply(s, node, h, CMD_ACK, 0, 0, 0, null);
			break;
		case CMD_COMMIT:
			byte wasBonded, bonded;
			synchronized (node) {
				wasBonded = node.config.get(RADIO2 | 8 << 8)[0];
				for (Run run : node.staged) {
					apply(node, run);
				}
				node.staged.clear();
				bonded = node.config.get(RADIO2 | 8 << 8)[0];
			}
			reply(s, node, h, CMD_ACK, 0, 0, 0, null);
			Node peer = node == head ? second : head;
			if (bonded != wasBonded && peer.up) {
				// the radio restarts in its new mode a moment after the ACK, and the radio link changes
				// its type with it: edge down, edge up
				timer.schedule(() -> {
					event(node, CMD_EDGE_DOWN, 0, radioEdge(peer, wasBonded));
					event(node, CMD_EDGE_UP, 0, radioEdge(peer, bonded));
				}, RADIO_RESTART_SECONDS, TimeUnit.SECONDS);
			}
			break;
		case CMD_REJECT:
			synchronized (node) {
				node.staged.clear();
			}
			break;
		case CMD_REBOOT:
			reply(s, node, h, CMD_ACK, 0, 0, 0, null);
			timer.schedule(() -> reboot(node), 1, TimeUnit.SECONDS);
			break;
		case CMD_GET_ALL_STATS:
			reply(s, node, h, CMD_ACK, 0, 0, 0, null);
			timer.execute(() -> stats(node));
			break;
		case CMD_STATS_RESET:
			synchronized (node) {
				node.statsBase = new long[] { node.msgsIn, node.msgsOut, node.bytesIn, node.bytesOut };
			}
			reply(s, node, h, CMD_ACK, 0, 0, 0, null);
			break;
		case CMD_REQ_DOWNLOAD:
			// the request carries the image header, the chunks the rest
			node.image = new ByteArrayOutputStream();
			node.image.write(body);
			System.out.println("node " + RenratorIpAddress.getIpAddressString(node.ip) + ": download of " + h.getData() + " bytes requested");
			reply(s, node, h, CMD_ACK, 0, 0, 0, null);
			break;
		case CMD_DOWNLOAD:
			node.image.write(body);
			reply(s, node, h, CMD_ACK, 0, h.getData() + body.length, 0, null);
			break;
		case CMD_FIN_DOWNLOAD:
			System.out.println("node " + RenratorIpAddress.getIpAddressString(node.ip) + ": image received, " + node.image.size() + " bytes, version "
					+ imageVersion(node.image.toByteArray()));
			reply(s, node, h, CMD_ACK, 0, 0, 0, null);
			break;
		case CMD_COMMIT_UPGRADE:
			// the node boots the received image
			if (node.image != null) {
				System.out.println("node " + RenratorIpAddress.getIpAddressString(node.ip) + ": activating image");
				node.activated = cString(imageVersion(node.image.toByteArray()));
				timer.schedule(() -> reboot(node), 1, TimeUnit.SECONDS);
			}
			break;
		case CMD_GWAY_SRV:
		case CMD_NO_GWAY_SRV:
			// from its next boot the node is a gateway server (2009) or a mesh node (2010)
			reply(s, node, h, CMD_ACK, 0, 0, 0, null);
			node.nextProdId = cmd == CMD_GWAY_SRV ? 2009 : 2010;
			timer.schedule(() -> reboot(node), 1, TimeUnit.SECONDS);
			break;
		case CMD_CHANNEL_ALLOC:
			reply(s, node, h, CMD_ACK, 0, 0, 0, null);
			timer.schedule(() -> startChannelAllocation(node), 1, TimeUnit.SECONDS);
			break;
		default:
			if (!jobs.request(s, node, h, body)) {
				reply(s, node, h, CMD_ACK, 0, 0, 0, null);
			}
		}
	}

	/**
	 * The link drops, the head node reports the node down and its radio link to it down, and after
	 * a while the node up and the link up again.
	 */
	void reboot(Node node)
	{
		System.out.println("node " + RenratorIpAddress.getIpAddressString(node.ip) + ": rebooting");
		node.up = false;
		node.topoSent = false;
		if (node == head) {
			second.topoSent = false;
			closeLinks(sslLink, head.link, second.link);
		} else {
			event(head, CMD_RMT_NODE_DOWN, node.ip, null);
			closeLinks(node.link);
			event(head, CMD_EDGE_DOWN, 0, radioEdge(node, head.config.get(RADIO2 | 8 << 8)[0]));
		}
		timer.schedule(() -> {
			node.bootTime = System.currentTimeMillis();
			synchronized (node) {
				if (node.activated != null) {
					node.config.put(MISC | 1 << 8, node.activated);
					node.activated = null;
				}
				if (node.nextProdId != 0) {
					node.version = node.nextProdId << 8 | node.version & 0xff;
					node.config.put(MISC | 16 << 8, BytesOf.i(node.nextProdId));
					node.nextProdId = 0;
				}
			}
			node.up = true;
			node.faultDue = true;
			System.out.println("node " + RenratorIpAddress.getIpAddressString(node.ip) + ": up again");
			if (node != head) {
				event(head, CMD_RMT_NODE_UP, node.ip, null);
				event(head, CMD_EDGE_UP, 0, radioEdge(node, head.config.get(RADIO2 | 8 << 8)[0]));
			}
		}, REBOOT_SECONDS, TimeUnit.SECONDS);
	}

	/**
	 * In automatic channel mode (not bonded, with candidate channels) the assignment runs: the
	 * node reports it running and allocates the channel a few seconds later.
	 */
	private void startChannelAllocation(Node node)
	{
		synchronized (node) {
			byte[] bonded = node.config.get(RADIO2 | 8 << 8);
			if (bonded == null || bonded[0] != 0 || !radioRun(node).ids.contains(RADIO2 | 3 << 8)) {
				return;
			}
			node.chanAlloc = 1;
		}
		event(node, CMD_FAULT, 0, body(Arrays.asList(channelAllocation(node))));
		timer.schedule(() -> allocateChannel(node), 3, TimeUnit.SECONDS);
	}

	/**
	 * In automatic channel mode (not bonded) the radio takes the first candidate channel other than
	 * its own and reports its radio settings, then the assignment done.
	 */
	private void allocateChannel(Node node)
	{
		Run radio;
		byte[] current;
		synchronized (node) {
			Run list = node.lists.get(RADIO2);
			int at = radioAt(list, RADIO2 | 1 << 8);
			byte[] bonded = node.config.get(RADIO2 | 8 << 8);
			current = list.values.get(at);
			radio = radioRun(node);
			int chan = -1;
			for (int i = 0; i < radio.ids.size(); i++) {
				if (radio.ids.get(i) == (RADIO2 | 3 << 8) && (chan < 0 || Arrays.equals(radio.values.get(chan), current))) {
					chan = i;
				}
			}
			if (bonded == null || bonded[0] != 0 || chan < 0) {
				return;
			}
			int mode = radio.ids.subList(0, chan).lastIndexOf(RADIO2 | 4 << 8);
			current = radio.values.get(chan);
			list.values.set(at, current);
			if (mode >= 0) {
				list.values.set(radioAt(list, RADIO2 | 2 << 8), radio.values.get(mode));
			}
			radio = radioRun(node);
			node.chanAlloc = 2;
		}
		System.out.println("node " + RenratorIpAddress.getIpAddressString(node.ip) + ": channel "
				+ new BytesBuffer(current).removeShort());
		event(node, CMD_CONFIG_CHG, 0, body(Arrays.asList(radio)));
		event(node, CMD_FAULT, 0, body(Arrays.asList(channelAllocation(node))));
	}

	/**
	 * The channel assignment's state (group 8) as the server reads it: no failed node (the count
	 * resets the list the server keeps), then the state, disabled (4) while the radio is bonded.
	 */
	private static Run channelAllocation(Node node)
	{
		Run run = new Run(OPER_FREQ);
		synchronized (node) {
			add(run.ids, run.values, OPER_FREQ, 10, new byte[] { 0 });
			add(run.ids, run.values, OPER_FREQ, 9, BytesOf.i(node.config.get(RADIO2 | 8 << 8)[0] != 0 ? 4 : node.chanAlloc));
		}
		return run;
	}

	/**
	 * The radio link to the other node between the radios' interfaces (the local one as port <<
	 * 16), of bonded radios (type 8) or of a single radio (type 1), as the bonded flag says.
	 */
	private static byte[] radioEdge(Node other, byte bonded)
	{
		return tlvs(new int[] { TOPO | 1 << 8, TOPO | 8 << 8, TOPO | 5 << 8, TOPO | 9 << 8, TOPO | 6 << 8,
				TOPO | 13 << 8, TOPO | 7 << 8 }, BytesOf.i(1), BytesOf.i(other.ip), new byte[] { 1 },
				BytesOf.i(other.version), BytesOf.i(RADIO_IF << 16), BytesOf.i(RADIO_IF),
				new byte[] { (byte) (bonded == 1 ? 8 : 1) });
	}

	/** The position in the node's radio list of a setting of its radio (RADIO_IF). */
	private static int radioAt(Run list, int id)
	{
		int from = 0;
		while (list.ids.get(from) != (RADIO2 | 9 << 8) || list.values.get(from)[0] != RADIO_IF) {
			from++;
		}
		return from + list.ids.subList(from, list.ids.size()).indexOf(id);
	}

	/** The radio settings run as GET reports it: each radio's channel ahead of its mode, which takes it. */
	private static Run radioRun(Node node)
	{
		Run radio = runs(node, node.config).stream().filter(r -> r.group == RADIO2).findFirst().get();
		for (int i = 1; i < radio.ids.size(); i++) {
			if (radio.ids.get(i) == (RADIO2 | 1 << 8) && radio.ids.get(i - 1) == (RADIO2 | 2 << 8)) {
				Collections.swap(radio.ids, i, i - 1);
				Collections.swap(radio.values, i, i - 1);
			}
		}
		return radio;
	}

	private void keepalive()
	{
		for (Node n : new Node[] { head, second }) {
			event(n, CMD_NODE_UPTIME, 0, tlvs(new int[] { MESH | 1 << 8 }, cString(n.uptime())));
		}
	}

	/** TLV ids of the radio's operating frequency and its counters, and of static routes. */
	static final int OPER_FREQ = 8 << 16, RADIO_PERF = 25 << 16, ROUTE = 26 << 16;

	/**
	 * A static route as the node reports it: each hop's node address, interfaces, then its order
	 * (the order the server sends first).
	 */
	private static Run hopsInOrder(Run route)
	{
		Run r = new Run(ROUTE);
		r.ids.addAll(route.ids);
		r.values.addAll(route.values);
		for (int i = r.ids.size() - 4; i >= 0; i--) {
			if (r.ids.get(i) == (ROUTE | 9 << 8) && r.ids.get(i + 1) == (ROUTE | 6 << 8)) {
				r.ids.add(i + 3, r.ids.remove(i));
				r.values.add(i + 3, r.values.remove(i));
			}
		}
		return r;
	}

	/** A static route's source node: the hop of order 0, or the node a removal names (sub 10). */
	private static byte[] source(Run route)
	{
		for (int i = 0; i + 1 < route.ids.size(); i++) {
			if (route.ids.get(i) == (ROUTE | 9 << 8) && route.values.get(i)[0] == 0 && route.ids.get(i + 1) == (ROUTE | 6 << 8)) {
				return route.values.get(i + 1);
			}
		}
		return route.get(ROUTE | 10 << 8);
	}

	private void pushStats()
	{
		for (Node n : new Node[] { head, second }) {
			stats(n);
		}
	}

	/**
	 * The node's channel assignment state and its radio's operating frequency (group 8) from its
	 * settings (the values that follow its interface index): up and enabled (3), mode, channel and
	 * bandwidth (MHz).
	 */
	private static Run operatingFrequency(Node node)
	{
		Run radio = radioRun(node);
		byte[] chan = null, mode = null;
		byte bw = 20;
		for (int i = 0, ifIndex = 0; i < radio.ids.size(); i++) {
			int sub = radio.ids.get(i) >> 8 & 0xff;
			byte[] v = radio.values.get(i);
			if (sub == 9) {
				ifIndex = v[0];
			} else if (ifIndex == RADIO_IF && sub == 1) {
				chan = v;
			} else if (ifIndex == RADIO_IF && sub == 2) {
				mode = v;
			} else if (ifIndex == RADIO_IF && sub == 13) {
				bw = v[v.length - 1];
			}
		}
		Run freq = channelAllocation(node);
		add(freq.ids, freq.values, OPER_FREQ, 12, BytesOf.i(RADIO_IF), 7, BytesOf.i(3), 13,
				new byte[] { mode[mode.length - 1] }, 14, chan, 15, new byte[] { bw });
		return freq;
	}

	/**
	 * The node's counters (messages and bytes it exchanged with the server since the last reset)
	 * on its radio (interface 5) with its operating frequency, and the other node as its
	 * neighbour there while that one is up: its link eliminated (2) while the node's Link
	 * Elimination holds it, else active (0).
	 */
	private void stats(Node n)
	{
		Node other = n == head ? second : head;
		List<Integer> ids = new ArrayList<Integer>();
		List<byte[]> values = new ArrayList<byte[]>();
		synchronized (n) {
			long[] c = { n.msgsIn - n.statsBase[0], n.msgsOut - n.statsBase[1], n.bytesIn - n.statsBase[2],
					n.bytesOut - n.statsBase[3] };
			add(ids, values, PERF, 1, BytesOf.l(0), 2, BytesOf.l(n.rssi), 3, BytesOf.l(n.noise), 4, BytesOf.l(0), 5,
					BytesOf.l(c[1]), 6, BytesOf.l(c[0]), 7, BytesOf.l(c[3]), 8, BytesOf.l(c[2]));
			// the Ethernet port carries the node's traffic with the server
			add(ids, values, PORT_PERF, 1, new byte[] { 1 }, 2, BytesOf.l(c[3]), 3, BytesOf.l(c[2]), 4, BytesOf.l(0), 5,
					BytesOf.l(0), 6, BytesOf.l(c[1]), 7, BytesOf.l(c[0]), 8, BytesOf.l(0), 9, BytesOf.l(0), 10,
					BytesOf.i(100));
			Run freq = operatingFrequency(n);
			ids.addAll(freq.ids);
			values.addAll(freq.values);
			add(ids, values, RADIO_PERF, 1, new byte[] { RADIO_IF }, 2, BytesOf.l(c[3]), 3, BytesOf.l(c[2]), 6,
					BytesOf.l(c[1]), 7, BytesOf.l(c[0]), 11, BytesOf.l(n.rssi), 13, BytesOf.l(n.noise));
			add(ids, values, NEIGHBOURS, 13, new byte[] { 5 }, 1, new byte[] { (byte) (other.up ? 1 : 0) });
			if (other.up) {
				byte flag = 0;
				for (Run r : n.tables.getOrDefault(0x1C << 16, Collections.<Run>emptyList())) {
					if (Arrays.equals(r.get(0x1C << 16 | 1 << 8), BytesOf.i(other.ip))) {
						flag = 2;
					}
				}
				add(ids, values, NEIGHBOURS, 2, BytesOf.i(other.ip), 3, BytesOf.l(0x020000000000L | other.ip & 0xffffffffL),
						4, BytesOf.i((int) n.rssi), 5, BytesOf.i(MeshNodeJobs.LINK_MBPS), 6, BytesOf.l(c[0]), 7, BytesOf.l(c[1]), 8,
						BytesOf.l(c[2]), 9, BytesOf.l(c[3]), 10, BytesOf.l(0), 11, BytesOf.l(0), 12, new byte[] { flag }, 14,
						BytesOf.i((int) (n.rssi - n.noise)));
			}
		}
		event(n, CMD_STATS, 0, tlvs(ids, values));
	}

	/** Appends sub-TLVs of one group: sub number, value, sub number, value... */
	static void add(List<Integer> ids, List<byte[]> values, int group, Object... subValues)
	{
		for (int i = 0; i < subValues.length; i += 2) {
			ids.add(group | (Integer) subValues[i] << 8);
			values.add((byte[]) subValues[i + 1]);
		}
	}

	/** Sends an event (last command 0) on the node's link, once the server has its topology. */
	void event(Node n, int cmd, int data, byte[] body)
	{
		Socket s = n.link;
		if (s == null || s.isClosed() || !n.up || !n.topoSent) {
			return;
		}
		FtMsgHeader h = new FtMsgHeader(FtMsgHeader.HEADER_VERSION, cmd, 0, 0);
		synchronized (this) {
			h.setTransId(n.meshByte << 24 | ++eventCounter & 0xffffff);
		}
		try {
			send(s, n, h, cmd, 0, data, 0, body, 0);
		} catch (IOException e) {
			closeLinks(s);
		}
	}

	void reply(Socket s, Node n, FtMsgHeader req, int cmd, int error, int data, int generic, byte[] body)
			throws IOException
	{
		send(s, n, req, cmd, error, data, generic, body, req.getCmdType());
	}

	private void send(Socket s, Node n, FtMsgHeader req, int cmd, int error, int data, int generic, byte[] body,
			int lastCmd) throws IOException
	{
		int len = body == null ? 0 : body.length;
		FtMsgHeader h = new FtMsgHeader(FtMsgHeader.HEADER_VERSION, cmd, req.getTransId(), len);
		h.setIpAddr(n.ip);
		h.setErrorCode(error);
		h.setData(data);
		h.setLastCmd(lastCmd);
		h.setGeneric(generic);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		h.writeHeader(new DataOutputStream(bytes));
		if (body != null) {
			bytes.write(body);
		}
		synchronized (s) {
			OutputStream out = s.getOutputStream();
			out.write(bytes.toByteArray());
			out.flush();
		}
		synchronized (n) {
			n.msgsOut++;
			n.bytesOut += bytes.size();
		}
	}

	/** A body of a root TLV and one group per run of ids of the same group. */
	static byte[] tlvs(int[] ids, byte[]... values)
	{
		List<Integer> idList = new ArrayList<Integer>();
		for (int id : ids) {
			idList.add(id);
		}
		return tlvs(idList, Arrays.asList(values));
	}

	static byte[] tlvs(List<Integer> ids, List<byte[]> values)
	{
		List<Run> runs = new ArrayList<Run>();
		for (int i = 0; i < ids.size(); i++) {
			int group = ids.get(i) & 0xffff0000;
			if (runs.isEmpty() || runs.get(runs.size() - 1).group != group) {
				runs.add(new Run(group));
			}
			runs.get(runs.size() - 1).ids.add(ids.get(i));
			runs.get(runs.size() - 1).values.add(values.get(i));
		}
		return body(runs);
	}

	/** A body of a root TLV and one group per run. */
	private static byte[] body(List<Run> runs)
	{
		BytesBuffer bb = new BytesBuffer();
		short offset = 0;
		for (Run run : runs) {
			ArrayList<InsertTlvStruct> list = new ArrayList<InsertTlvStruct>();
			list.add(new InsertTlvStruct());
			list.get(0).setTlvType(run.group);
			for (int i = 0; i < run.ids.size(); i++) {
				InsertTlvStruct t = new InsertTlvStruct();
				t.setTlvType(run.ids.get(i));
				t.setTlvValueType((byte) 6);
				t.setTlvLen((short) run.values.get(i).length);
				t.setBinTlvValue(run.values.get(i));
				list.add(t);
			}
			list.get(0).setTlvLen((short) list.size());
			TlvInsert insert = new TlvInsert(bb, offset, FtMsgHeader.MAX_LENGTH, list, (short) list.size(), 2);
			insert.startInsert();
			offset = insert.getOffsetLength();
		}
		return bb.getBuffer();
	}

	/** The sub-TLVs of a request body by id. */
	static Map<Integer, byte[]> decode(byte[] body)
	{
		Map<Integer, byte[]> values = new TreeMap<Integer, byte[]>();
		for (Run run : decodeRuns(body)) {
			for (int i = 0; i < run.ids.size(); i++) {
				values.put(run.ids.get(i), run.values.get(i));
			}
		}
		return values;
	}

	/** The groups of a request body, in order. */
	private static List<Run> decodeRuns(byte[] body)
	{
		List<Run> runs = new ArrayList<Run>();
		BytesBuffer bb = new BytesBuffer(body);
		short offset = 0;
		while (offset < body.length) {
			ArrayList<ExtractTlvStruct> list = new ArrayList<ExtractTlvStruct>();
			TlvExtract extract = new TlvExtract(bb, body.length, offset, list);
			if (!extract.startExtract() || extract.getOffset() == offset) {
				break;
			}
			offset = extract.getOffset();
			Run run = new Run(list.get(0).getTlvType());
			for (int i = 1; i < list.size(); i++) {
				BytesBuffer v = list.get(i).getEbb();
				run.ids.add(list.get(i).getTlvType());
				run.values.add(v == null ? new byte[0] : v.getBuffer());
			}
			// the root TLV opens the body and holds no sub-TLVs
			if (run.group >>> 16 < 0xfff0) {
				runs.add(run);
			}
		}
		return runs;
	}

	/** The firmware version field of an image header (bytes 4 to 19). */
	private static String imageVersion(byte[] image)
	{
		return image.length < 20 ? "" : text(Arrays.copyOfRange(image, 4, 20));
	}

	private static byte[] cString(String s)
	{
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		return Arrays.copyOf(b, b.length + 1);
	}

	static String text(byte[] b)
	{
		return new String(b, StandardCharsets.UTF_8).replace("\0", "");
	}

	private static void closeLinks(Socket... links)
	{
		for (Socket s : links) {
			try {
				if (s != null) {
					s.close();
				}
			} catch (IOException e) {
			}
		}
	}

	@Override
	public void close()
	{
		closed = true;
		timer.shutdownNow();
		shell.close();
		closeLinks(sslLink, head.link, second.link);
		try {
			sslServer.close();
			headServer.close();
			nodeServer.close();
		} catch (IOException e) {
		}
	}
}
