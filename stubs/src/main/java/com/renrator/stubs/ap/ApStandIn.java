/*
 * Stand-in for a standalone access point as the NMS server dials it (the device end of the
 * mesh transport: plain TCP 6610 and SSL 32000 on the AP's own address). Not part of the product:
 * it lets the server's AP paths run and be tested without an access point.
 */
package com.renrator.stubs.ap;

import com.renrator.common.util.FtSerialNumber;
import com.renrator.nms.ap.tlv.ApTlvExtract;
import com.renrator.nms.ap.tlv.ApTlvInsert;
import com.renrator.nms.ap.tlv.BytesBuffer;
import com.renrator.nms.ap.tlv.ExtractTlvStruct;
import com.renrator.nms.ap.tlv.InsertTlvStruct;
import com.renrator.nms.mnmtransport.FtCertificateManager;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.stubs.cpe.CpeStandIn;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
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
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

/**
 * Every message is the 24-byte header of FtMsgHeader and a TLV body (root 0xFFF2, then groups).
 * The AP answers public info (57) with group 0x8B, LOGIN (1, on SSL) after checking the user and
 * password of group 0x7A against its admin fields, GET (6) with the requested fields of its table
 * (the VAP groups once per VAP, the CPE behind it as group 0x8E), the VAP page GET (162) the same
 * way, SET (5) by storing the fields, COMMIT (7), COUNTRY_CODE (55) into its radio group (0x72),
 * GET_ALL_STATS (31) and then STATS pushes (11) counting the messages and bytes of its links, CLI
 * (18) with a ping or an iperf of its CPE, channel usage (157) for its radio channel, a firmware
 * download (15, 16, 17) and its activation (23), FACTORY_RESET (54) back to its first table, and REBOOT
 * (19) by closing its links. Every 20 s it pushes an uptime event (28); on request it pushes an
 * NMAP_NOTIFY (56) with two rogue BSSIDs and the config-ready event (95) of a CPE behind it, whose
 * requests (addressed to the CPE's serial or address) it hands to that CPE stand-in; it reports
 * that CPE's statistics (11) and its reboot (93, then 95).
 */
public class ApStandIn implements AutoCloseable
{
	/** The transport of a device the server dials: accepts, reads and writes whole messages. */
	public abstract static class Device implements AutoCloseable
	{
		public static final int PLAIN_PORT = 6610;
		public static final int SSL_PORT = 32000;

		protected final String name;
		protected final String ip;
		protected final long startTime = System.currentTimeMillis();
		/** Its plain and SSL listeners, on its address and any it listens on as well. */
		private final List<ServerSocket> servers = new ArrayList<ServerSocket>();
		private final List<Link> links = new ArrayList<Link>();
		/** The last plain link the server opened: events go there. */
		protected volatile Link eventLink;
		public final Timer timer = new Timer(true);
		private int eventTransId = 0;
		protected long rxMsgs, rxBytes, txMsgs, txBytes;

		/** One connection from the server. */
		public class Link
		{
			final Socket socket;
			final boolean isSecure;
			private final DataOutputStream out;

			Link(Socket socket, boolean isSecure) throws IOException
			{
				this.socket = socket;
				this.isSecure = isSecure;
				out = new DataOutputStream(socket.getOutputStream());
			}

			/** Header and body in one write: the server's selector reads until it gets 0 bytes. */
			public synchronized void send(FtMsgHeader h, byte[] body) throws IOException
			{
				h.setLength(body.length);
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				h.writeHeader(new DataOutputStream(bos));
				bos.write(body);
				out.write(bos.toByteArray());
				out.flush();
				synchronized (Device.this)
				{
					txMsgs++;
					txBytes += bos.size();
				}
			}
		}

		protected Device(String name, String ip) throws Exception
		{
			this.name = name;
			this.ip = ip;
			listen(ip);
		}

		/** Listens on ip (an address of this machine) as well; its links join the others. */
		public void listen(String ip) throws Exception
		{
			ServerSocket plain = new ServerSocket();
			plain.setReuseAddress(true);
			plain.bind(new InetSocketAddress(ip, PLAIN_PORT));
			// the code's own keystore and key (FtCertificateManager); TLSv1 only, which the server still enables
			KeyStore ks = KeyStore.getInstance("JKS");
			try (InputStream in = Device.class.getResourceAsStream(FtCertificateManager.KEYSTORE_FILE))
			{
				ks.load(in, FtCertificateManager.KEYSTORE_PASSWORD.toCharArray());
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, FtCertificateManager.KEY_PASSWORD.toCharArray());
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(kmf.getKeyManagers(), null, null);
			SSLServerSocket s = (SSLServerSocket) ctx.getServerSocketFactory().createServerSocket();
			s.setReuseAddress(true);
			s.setEnabledProtocols(new String[] { "TLSv1" });
			s.bind(new InetSocketAddress(ip, SSL_PORT));
			servers.add(plain);
			servers.add(s);
			accept(plain, false);
			accept(s, true);
		}

		private void accept(final ServerSocket server, final boolean isSecure)
		{
			Thread t = new Thread(() -> {
				while (!server.isClosed())
				{
					try
					{
						Link link = new Link(server.accept(), isSecure);
						synchronized (links)
						{
							links.add(link);
						}
						if (!isSecure)
							eventLink = link;
						Thread r = new Thread(() -> read(link), "read " + ip + (isSecure ? " ssl" : " tcp"));
						r.setDaemon(true);
						r.start();
					} catch (IOException e)
					{
						// closed
					}
				}
			}, "accept " + ip + ":" + server.getLocalPort());
			t.setDaemon(true);
			t.start();
		}

		private void read(Link link)
		{
			try
			{
				DataInputStream in = new DataInputStream(link.socket.getInputStream());
				while (true)
				{
					FtMsgHeader h = FtMsgHeader.readHeader(in);
					byte[] body = new byte[Math.max(0, h.getLength())];
					in.readFully(body);
					synchronized (this)
					{
						rxMsgs++;
						rxBytes += FtMsgHeader.HEADER_SIZE + body.length;
					}
					log("<- cmd " + h.getCmdType() + " trans " + h.getTransId() + " ip " + h.getIpAddr() + " data "
							+ h.getData() + " len " + body.length + (link.isSecure ? " (ssl)" : ""));
					handle(link, h, body);
				}
			} catch (Exception e)
			{
				// the server closed the link
			} finally
			{
				drop(link);
			}
		}

		private void drop(Link link)
		{
			synchronized (links)
			{
				links.remove(link);
			}
			if (eventLink == link)
				eventLink = null;
			try
			{
				link.socket.close();
			} catch (IOException e)
			{
			}
		}

		/** Closes every link from the server (as a reboot does); the device keeps listening. */
		public void dropLinks()
		{
			List<Link> all;
			synchronized (links)
			{
				all = new ArrayList<Link>(links);
			}
			for (Link l : all)
				drop(l);
		}

		/** Handles one request from the server. */
		protected abstract void handle(Link link, FtMsgHeader req, byte[] body) throws Exception;

		/** ACK (9) or NACK (10) of a request: same transId, lastCmd = the request's command. */
		public void reply(Link link, FtMsgHeader req, int cmd, int error, int ipAddr, int data, int generic,
				byte[] body) throws IOException
		{
			FtMsgHeader h = new FtMsgHeader(FtMsgHeader.HEADER_VERSION, cmd, req.getTransId(), body.length);
			h.setLastCmd(req.getCmdType());
			h.setErrorCode(error);
			h.setIpAddr(ipAddr);
			h.setData(data);
			h.setGeneric(generic);
			log("-> " + (cmd == 9 ? "ACK" : "NACK " + error) + " of cmd " + req.getCmdType() + " len " + body.length);
			link.send(h, body);
		}

		/** An unsolicited event (lastCmd 0) on the server's plain link; false when there is none. */
		public boolean event(int cmd, int ipAddr, int data, int generic, byte[] body) throws IOException
		{
			Link link = eventLink;
			if (link == null)
				return false;
			FtMsgHeader h = new FtMsgHeader(FtMsgHeader.HEADER_VERSION, cmd, ++eventTransId & 0xFFFFFF, body.length);
			h.setIpAddr(ipAddr);
			h.setData(data);
			h.setGeneric(generic);
			log("-> event " + cmd + " len " + body.length);
			link.send(h, body);
			return true;
		}

		public void log(String s)
		{
			System.out.println(name + " " + ip + " " + s);
		}

		public void close() throws IOException
		{
			timer.cancel();
			for (ServerSocket s : servers)
				s.close();
			dropLinks();
		}
	}

	/** The AP-wide module and the user management module (ids are group << 16 | sub << 8). */
	static final int APWIDE = 0x71, USER = 0x7A, PUBLIC = 0x8B, NMAP = 0x72, ETH_PERF = 0x85, UPTIME = 0x06,
			CPE_LIST = 0x8D, CPE = 0x8E, MISC = 0x84, FILE = 0x22, CHAN_USAGE = 0x9F;
	/** Groups whose first sub-TLV names the VAP they belong to. */
	static final int[] VAP_GROUPS = { 0x74, 0x75, 0x76, 0x80, 0x81, 0x8F };

	/** The AP's fields outside the VAPs, by TLV id, as raw values. */
	final Map<Integer, byte[]> table = new LinkedHashMap<Integer, byte[]>();
	/** The fields of each VAP, by VAP name. */
	final Map<String, Map<Integer, byte[]>> vaps = new LinkedHashMap<String, Map<Integer, byte[]>>();
	/** The table and VAPs as the constructor left them, for a factory reset. */
	private final Map<Integer, byte[]> firstTable;
	private final Map<String, Map<Integer, byte[]>> firstVaps = new LinkedHashMap<String, Map<Integer, byte[]>>();
	/** The firmware image of the last download (header, then chunks). */
	private ByteArrayOutputStream image;
	final Device dev;
	final String serial;
	final int serialInt;
	/** TLV version in the LOGIN answer, AP type in its generic field. */
	public int tlvVersion = 12, apType = 0;
	private boolean loggedIn;
	/** The CPE associated with this AP (null for none): the AP relays the server's requests to it. */
	public CpeStandIn cpe;
	/** Rogue access points it has "seen" (BSSID, ESSID, channel), for NMAP_NOTIFY. */
	public final List<Object[]> rogues = new ArrayList<Object[]>();

	public ApStandIn(String ip, String serial, String group, String user, String password) throws Exception
	{
		dev = new Device("AP", ip)
		{
			protected void handle(Link link, FtMsgHeader req, byte[] body) throws Exception
			{
				ApStandIn.this.handle(link, req, body);
			}
		};
		this.serial = serial;
		serialInt = FtSerialNumber.convertFullSerialToIpInt(serial);
		String mac = String.format("0018C2%06X", serialInt & 0xFFFFFF);
		put(table, PUBLIC, 1, cstr(serial));
		put(table, PUBLIC, 2, cstr(group));
		put(table, PUBLIC, 3, cstr(mac));
		put(table, APWIDE, 2, intValue(0xFFFFFF00));
		put(table, APWIDE, 3, cstr(group));
		put(table, APWIDE, 5, cstr("ap-" + serial.substring(serial.length() - 5)));
		put(table, APWIDE, 8, cstr(serial));
		put(table, APWIDE, 0x10, intValue(1));
		put(table, MISC, 0x14, cstr(mac));
		put(table, MISC, 1, cstr("4.6.0.0"));
		// its one radio: country code and channel
		put(table, NMAP, 2, intValue(840));
		put(table, NMAP, 3, intValue(6));
		put(table, USER, 1, cstr("guest"));
		put(table, USER, 2, cstr("guest"));
		put(table, USER, 3, cstr(user));
		put(table, USER, 4, cstr(password));
		addVap("vap-data", "ath0", "data");
		addVap("vap-guest", "ath1", "guest");
		rogues.add(new Object[] { 0x0018C2AA0001L, "rogue-one", 6 });
		rogues.add(new Object[] { 0x0018C2AA0002L, "rogue-two", 11 });
		firstTable = new LinkedHashMap<Integer, byte[]>(table);
		for (Map.Entry<String, Map<Integer, byte[]>> v : vaps.entrySet())
			firstVaps.put(v.getKey(), new LinkedHashMap<Integer, byte[]>(v.getValue()));
		dev.timer.schedule(new TimerTask()
		{
			public void run()
			{
				try
				{
					if (loggedIn)
						dev.event(28, serialInt, 0, 0, build(group(UPTIME, 1, cstr(uptime()))));
				} catch (IOException e)
				{
				}
			}
		}, 20000, 20000);
	}

	private void addVap(String name, String ifName, String ssid)
	{
		Map<Integer, byte[]> v = new LinkedHashMap<Integer, byte[]>();
		put(v, 0x74, 1, cstr(name));
		put(v, 0x74, 4, cstr(ifName));
		put(v, 0x74, 5, cstr(ssid));
		put(v, 0x74, 0x0D, new byte[] { 1 });
		put(v, 0x75, 1, cstr(name));
		put(v, 0x81, 1, cstr(name));
		put(v, 0x8F, 1, cstr(name));
		vaps.put(name, v);
	}

	void handle(Device.Link link, FtMsgHeader req, byte[] body) throws Exception
	{
		// requests for the CPE behind it name the CPE's serial or address; the answers name its serial
		if (cpe != null && req.getIpAddr() != 0 && (req.getIpAddr() == cpe.serialInt || req.getIpAddr() == cpe.ipInt))
		{
			byte[][] a = cpe.answer(req, body);
			if (a != null)
				dev.reply(link, req, a[0][0], a[0][1], cpe.serialInt, req.getData(), 0, a[1]);
			if (req.getCmdType() == 31) // the CPE's statistics, as the AP reports them
				dev.event(11, cpe.serialInt, 0, 0, cpe.stats());
			else if (req.getCmdType() == 19)
				rebootCpe();
			return;
		}
		switch (req.getCmdType())
		{
			case 57: // public info, no body
				dev.reply(link, req, 9, 0, serialInt, 0, 0, build(group(PUBLIC, table)));
				break;
			case 1: // LOGIN over SSL
				Map<Integer, byte[]> login = new LinkedHashMap<Integer, byte[]>();
				for (Group g : parse(body))
					login.putAll(g.subs);
				// sub 7 of the user module: 1 the admin logged in, 2 the guest
				byte userType = 0;
				if (text(login.get(id(USER, 5))).equals(text(table.get(id(USER, 3))))
						&& text(login.get(id(USER, 6))).equals(text(table.get(id(USER, 4)))))
					userType = 1;
				else if (text(login.get(id(USER, 5))).equals(text(table.get(id(USER, 1))))
						&& text(login.get(id(USER, 6))).equals(text(table.get(id(USER, 2)))))
					userType = 2;
				if (userType != 0)
				{
					loggedIn = true;
					table.put(id(USER, 7), new byte[] { userType });
					dev.reply(link, req, 9, 0, serialInt, tlvVersion, apType, build(group(USER, 7, new byte[] { userType })));
				} else
				{
					dev.reply(link, req, 10, 4, serialInt, 0, 0, new byte[0]);
				}
				break;
			case 6: // GET: the requested fields the table holds
			case 162: // the VAP page GET, answered the same way
				if (!loggedIn)
				{
					dev.reply(link, req, 10, 4, serialInt, 0, 0, new byte[0]);
					break;
				}
				List<Group> get = parse(body);
				dev.log("GET " + describe(get));
				List<Group> answer = answerGet(get);
				dev.log("answer " + describe(answer));
				dev.reply(link, req, 9, 0, serialInt, 0, 0, build(answer));
				break;
			case 5: // SET: store the fields sent
				List<Group> set = parse(body);
				dev.log("SET " + describe(set));
				for (Group g : set)
					store(g);
				dev.reply(link, req, 9, 0, serialInt, 0, 0, new byte[0]);
				break;
			case 7: // COMMIT
				dev.reply(link, req, 9, 0, serialInt, req.getData(), 0, new byte[0]);
				break;
			case 8: // REJECT needs no answer
				break;
			case 116: // licence state from the server (data 1 enabled)
				dev.reply(link, req, 9, 0, serialInt, req.getData(), 0, new byte[0]);
				break;
			case 55: // COUNTRY_CODE: the code in data goes to its radio
				put(table, NMAP, 2, intValue(req.getData()));
				dev.reply(link, req, 9, 0, serialInt, req.getData(), 0, new byte[0]);
				break;
			case 18: // CLI: the command's output in one final segment
				String command = "";
				for (Group g : parse(body))
					if (g.type == FILE)
						command = text(g.subs.get(id(FILE, 1)));
				Group out = new Group(FILE);
				out.subs.put(id(FILE, 1), cstr(command));
				out.subs.put(id(FILE, 2), intValue(0));
				out.subs.put(id(FILE, 3), new byte[] { 1 });
				out.subs.put(id(FILE, 4), run(command).getBytes(StandardCharsets.UTF_8));
				out.subs.put(id(FILE, 5), new byte[] { 3 });
				dev.reply(link, req, 9, 0, serialInt, 0, 0, build(out));
				break;
			case 157: // channel usage of its radio
				dev.reply(link, req, 9, 0, serialInt, 0, 0, build(channelUsage(parse(body))));
				break;
			case 15: // firmware download: the request carries the image header
				image = new ByteArrayOutputStream();
				image.write(body);
				dev.reply(link, req, 9, 0, serialInt, req.getData(), 0, new byte[0]);
				break;
			case 16: // a chunk at offset data
			case 17: // the download is complete
				if (image == null)
				{
					dev.reply(link, req, 10, 0, serialInt, 0, 0, new byte[0]);
					break;
				}
				image.write(body);
				dev.reply(link, req, 9, 0, serialInt, req.getData() + body.length, 0, new byte[0]);
				break;
			case 23: // activate the image: it comes back running the image's version
				dev.reply(link, req, 9, 0, serialInt, 0, 0, new byte[0]);
				if (image != null && image.size() >= 20)
				{
					put(table, MISC, 1, cstr(text(Arrays.copyOfRange(image.toByteArray(), 4, 20))));
					image = null;
					restart(500);
				}
				break;
			case 54: // FACTORY_RESET: the first table, then down for data seconds
				dev.reply(link, req, 9, 0, serialInt, req.getData(), 0, new byte[0]);
				table.clear();
				table.putAll(firstTable);
				vaps.clear();
				for (Map.Entry<String, Map<Integer, byte[]>> v : firstVaps.entrySet())
					vaps.put(v.getKey(), new LinkedHashMap<Integer, byte[]>(v.getValue()));
				restart(Math.max(500, req.getData() * 1000L));
				break;
			case 31: // GET_ALL_STATS, then the STATS push
				dev.reply(link, req, 9, 0, serialInt, 0, 0, new byte[0]);
				pushStats();
				break;
			case 19: // REBOOT: the links go down
				dev.reply(link, req, 9, 0, serialInt, 0, 0, new byte[0]);
				restart(500);
				break;
			default:
				dev.reply(link, req, 10, 0, serialInt, 0, 0, new byte[0]);
				break;
		}
	}

	/** Logged out; its links drop after delay ms (a reboot). */
	private void restart(long delay)
	{
		loggedIn = false;
		dev.timer.schedule(new TimerTask()
		{
			public void run()
			{
				dev.dropLinks();
			}
		}, delay);
	}

	/**
	 * The output of a CLI command: a ping (as "ping -c N target") is answered by the CPE behind it
	 * (by its address or serial), each reply the time the CPE takes to give its statistics; an iperf
	 * (as "iperf [-u] -c target ...") connects only to that CPE.
	 */
	String run(String command)
	{
		String[] w = command.trim().split("\\s+");
		if (w[0].equals("iperf"))
			return iperf(Arrays.asList(w));
		if (!w[0].equals("ping") || w.length < 2)
			return "sh: " + w[0] + ": not found\n";
		String target = w[w.length - 1];
		int count = w.length > 3 && w[1].equals("-c") ? Integer.parseInt(w[2]) : 5;
		boolean answers = reaches(target);
		StringBuilder sb = new StringBuilder("PING " + target + " (" + target + "): 56 data bytes\n");
		double min = Double.MAX_VALUE, max = 0, sum = 0;
		for (int k = 0; answers && k < count; k++)
		{
			long t = System.nanoTime();
			cpe.stats();
			double ms = (System.nanoTime() - t) / 1e6;
			min = Math.min(min, ms);
			max = Math.max(max, ms);
			sum += ms;
			sb.append(String.format("64 bytes from %s: seq=%d ttl=64 time=%.3f ms%n", target, k, ms));
		}
		int received = answers ? count : 0;
		sb.append("\n--- " + target + " ping statistics ---\n");
		sb.append(count + " packets transmitted, " + received + " packets received, "
				+ (count - received) * 100 / count + "% packet loss\n");
		if (received > 0)
			sb.append(String.format("round-trip min/avg/max = %.3f/%.3f/%.3f ms%n", min, sum / received, max));
		return sb.toString();
	}

	/** Whether target (an address or serial) is the CPE behind it. */
	private boolean reaches(String target)
	{
		return cpe != null && (target.equals(RenratorIpAddress.getIpAddressString(cpe.ipInt))
				|| target.equals(RenratorIpAddress.getIpAddressString(cpe.serialInt)));
	}

	/**
	 * An iperf to the CPE behind it and back (-r; -d at once; -L the port it listens on for the
	 * way back): each way the rate at which it reads the CPE's statistics for 100 ms, a UDP test
	 * (-u) held to its -b bandwidth. Another target is not connected.
	 */
	private String iperf(List<String> w)
	{
		String target = w.get(w.indexOf("-c") + 1);
		boolean udp = w.contains("-u");
		String back = w.contains("-L") ? w.get(w.indexOf("-L") + 1) : "5001";
		StringBuilder sb = new StringBuilder("Client connecting to " + target + ", " + (udp ? "UDP" : "TCP") + " port 5001\n");
		if (!reaches(target))
			return sb.append("connect failed: No route to host\n").toString();
		for (int k = 3; k < 5; k++) // there, and back to it
		{
			long bytes = 0, t = System.nanoTime(), end = t + 100000000L;
			while (System.nanoTime() < end)
				bytes += cpe.stats().length;
			double sec = (System.nanoTime() - t) / 1e9, mbits = bytes * 8 / sec / 1e6;
			for (String b : w)
				if (udp && b.startsWith("-b"))
					mbits = Math.min(mbits, Double.parseDouble(b.replaceAll("[^0-9.]", "")));
			sb.append(String.format("[  %d] local %s port 5001 connected with %s port %s%n", k, dev.ip, target, back));
			sb.append(String.format("[  %d]  0.0-%4.1f sec  %.1f KBytes  %.1f Mbits/sec", k, sec, mbits * sec * 125, mbits));
			long datagrams = Math.round(mbits * sec * 1e6 / 8 / 1470);
			sb.append(udp ? String.format("   0/%d (0%%)%n", datagrams) : String.format("%n"));
		}
		return sb.toString();
	}

	/**
	 * Channel usage (0x9F) of its radio for the request's radio and analysis type: the share in
	 * percent of the access points it hears (itself and its rogues) that use its channel.
	 */
	Group channelUsage(List<Group> request)
	{
		Group req = new Group(CHAN_USAGE);
		for (Group g : request)
			if (g.type == CHAN_USAGE)
				req = g;
		int channel = ByteBuffer.wrap(table.get(id(NMAP, 3))).getInt();
		int same = 1;
		for (Object[] r : rogues)
			if ((Integer) r[2] == channel)
				same++;
		Group a = new Group(CHAN_USAGE);
		for (int sub : new int[] { 1, 2, 3 })
			a.subs.put(id(CHAN_USAGE, sub), req.subs.getOrDefault(id(CHAN_USAGE, sub), new byte[] { 0 }));
		a.subs.put(id(CHAN_USAGE, 4), new byte[] { (byte) (channel >> 8), (byte) channel });
		a.subs.put(id(CHAN_USAGE, 6), new byte[] { (byte) (same * 100 / (rogues.size() + 1)) });
		a.subs.put(id(CHAN_USAGE, 8), req.subs.getOrDefault(id(CHAN_USAGE, 8), new byte[] { 1 }));
		return a;
	}

	/** STATS (11): the Ethernet counters are the messages and bytes of its own links. */
	public boolean pushStats() throws IOException
	{
		Group g = new Group(ETH_PERF);
		synchronized (dev)
		{
			g.subs.put(id(ETH_PERF, 1), longValue(dev.txMsgs + 1));
			g.subs.put(id(ETH_PERF, 2), longValue(dev.txBytes));
			g.subs.put(id(ETH_PERF, 3), intValue(0));
			g.subs.put(id(ETH_PERF, 4), longValue(dev.rxMsgs));
			g.subs.put(id(ETH_PERF, 5), longValue(dev.rxBytes));
			g.subs.put(id(ETH_PERF, 6), intValue(0));
		}
		return dev.event(11, serialInt, 0, 0, build(g));
	}

	/** NMAP_NOTIFY (56): the rogue access points, each ended by sub 0x10. */
	public boolean pushNmap() throws IOException
	{
		InsertList list = new InsertList(NMAP);
		list.add(0x0B, intValue(rogues.size()));
		for (Object[] r : rogues)
		{
			list.add(0x0C, longValue((Long) r[0]));
			list.add(0x0D, cstr((String) r[1]));
			list.add(0x0E, intValue((Integer) r[2]));
			list.add(0x10, new byte[0]);
		}
		BytesBuffer bb = new BytesBuffer();
		list.insert(bb, (short) 0);
		return dev.event(56, serialInt, 0, 0, bb.getBuffer());
	}

	/** The config-ready event (95) of the CPE behind it: the AP's CPE list, generic = CPE serial. */
	public boolean pushCpe() throws IOException
	{
		return dev.event(95, serialInt, 0, cpe.serialInt, build(cpeGroup()));
	}

	/** The CPE behind it reboots: it is gone (93), and back (95) two seconds later. */
	private void rebootCpe() throws IOException
	{
		dev.event(93, serialInt, 0, cpe.serialInt, build(cpeGroup()));
		dev.timer.schedule(new TimerTask()
		{
			public void run()
			{
				try
				{
					pushCpe();
				} catch (IOException e)
				{
				}
			}
		}, 2000);
	}

	/** Its CPE list entry (0x8E) for the CPE behind it, ended by sub 0x0E. */
	Group cpeGroup()
	{
		Group g = new Group(CPE);
		g.subs.put(id(CPE, 1), cstr(cpe.serial));
		g.subs.put(id(CPE, 2), intValue(cpe.ipInt));
		g.subs.put(id(CPE, 3), intValue(0xFFFFFF00));
		g.subs.put(id(CPE, 5), intValue(cpe.tlvVersion));
		g.subs.put(id(CPE, 6), cpe.field(0x12, 6));
		g.subs.put(id(CPE, 7), longValue(cpe.mac));
		g.subs.put(id(CPE, 0x0D), cpe.field(0x02, 7));
		g.subs.put(id(CPE, 0x0E), new byte[0]);
		return g;
	}

	/** The AP name of its table (as the last SET left it). */
	public String apName()
	{
		return text(table.get(id(APWIDE, 5)));
	}

	/**
	 * Answers a GET: per requested group the requested sub-TLVs it holds (all when none named).
	 * A complete GET (one with the AP-wide group) that names no VAP group gets every VAP too, as
	 * the server learns the VAPs from it, and the CPE behind it. A VAP group whose first sub-TLV
	 * names a VAP gets that VAP only.
	 */
	List<Group> answerGet(List<Group> request)
	{
		List<Group> answer = new ArrayList<Group>();
		boolean complete = false, namesVap = false;
		for (Group g : request)
		{
			complete |= g.type == APWIDE;
			namesVap |= isVapGroup(g.type);
		}
		if (complete && !namesVap)
		{
			request = new ArrayList<Group>(request);
			for (int t : VAP_GROUPS)
				request.add(new Group(t));
		}
		for (Group g : request)
		{
			if (isVapGroup(g.type))
			{
				String named = text(g.subs.get(id(g.type, 1)));
				for (Map<Integer, byte[]> v : vaps.values())
				{
					Group a = pick(g, v);
					if (a.subs.size() > 0 && (named.isEmpty() || named.equals(text(v.get(id(g.type, 1))))))
						answer.add(a);
				}
			} else
			{
				Group a = pick(g, table);
				if (a.subs.size() > 0)
					answer.add(a);
			}
		}
		if (complete && cpe != null)
			answer.add(cpeGroup());
		return answer;
	}

	private Group pick(Group request, Map<Integer, byte[]> from)
	{
		Group a = new Group(request.type);
		for (Map.Entry<Integer, byte[]> e : from.entrySet())
			if ((e.getKey() >>> 16) == request.type && (request.subs.isEmpty() || request.subs.containsKey(e.getKey())
					|| isVapGroup(request.type) && (e.getKey() & 0xFF00) == 0x100 || e.getKey() == id(USER, 7)))
				a.subs.put(e.getKey(), e.getValue());
		return a;
	}

	/** A SET group: VAP groups go to the VAP their first sub-TLV names. */
	void store(Group g)
	{
		Map<Integer, byte[]> to = table;
		if (isVapGroup(g.type) && !g.subs.isEmpty())
		{
			String name = text(g.subs.values().iterator().next());
			to = vaps.get(name);
			if (to == null)
			{
				to = new LinkedHashMap<Integer, byte[]>();
				vaps.put(name, to);
			}
		}
		for (Map.Entry<Integer, byte[]> e : g.subs.entrySet())
			to.put(e.getKey(), e.getValue());
	}

	/** Group and sub-TLV numbers in hex, for the log. */
	static String describe(List<Group> groups)
	{
		StringBuilder sb = new StringBuilder();
		for (Group g : groups)
		{
			sb.append(Integer.toHexString(g.type)).append('[');
			for (Integer k : g.subs.keySet())
				sb.append(Integer.toHexString((k >>> 8) & 0xFF)).append(' ');
			sb.append("] ");
		}
		return sb.toString();
	}

	static boolean isVapGroup(int type)
	{
		for (int t : VAP_GROUPS)
			if (t == type)
				return true;
		return false;
	}

	private String uptime()
	{
		long s = (System.currentTimeMillis() - dev.startTime) / 1000;
		return String.format("%d days %02d:%02d:%02d", s / 86400, s / 3600 % 24, s / 60 % 60, s % 60);
	}

	/* ---------------- TLV bodies with the AP family's codec ---------------- */

	/** One group of a body: its module type and its sub-TLVs by id. */
	static class Group
	{
		final int type;
		final Map<Integer, byte[]> subs = new LinkedHashMap<Integer, byte[]>();

		Group(int type)
		{
			this.type = type;
		}
	}

	/** Sub-TLVs in order, repeats allowed (an NMAP list), inserted with ApTlvInsert. */
	static class InsertList
	{
		final ArrayList<InsertTlvStruct> list = new ArrayList<InsertTlvStruct>();

		InsertList(int type)
		{
			InsertTlvStruct head = new InsertTlvStruct();
			head.setTlvType(type << 16);
			head.setTlvValueType((byte) 0);
			list.add(head);
		}

		void add(int sub, byte[] value)
		{
			InsertTlvStruct s = new InsertTlvStruct();
			s.setTlvType((list.get(0).getTlvType() & 0xFFFF0000) | (sub << 8));
			s.setTlvValueType((byte) 9);
			s.setTlvLen((short) value.length);
			s.setBinTlvValue(value);
			list.add(s);
		}

		short insert(BytesBuffer bb, short offset)
		{
			list.get(0).setTlvLen((short) list.size());
			ApTlvInsert ins = new ApTlvInsert(bb, offset, FtMsgHeader.MAX_LENGTH, list, list.size(), 2);
			ins.startInsert();
			return ins.getOffsetLength();
		}
	}

	static Group group(int type, int sub, byte[] value)
	{
		Group g = new Group(type);
		g.subs.put(id(type, sub), value);
		return g;
	}

	static Group group(int type, Map<Integer, byte[]> from)
	{
		Group g = new Group(type);
		for (Map.Entry<Integer, byte[]> e : from.entrySet())
			if ((e.getKey() >>> 16) == type)
				g.subs.put(e.getKey(), e.getValue());
		return g;
	}

	static byte[] build(Group... groups)
	{
		List<Group> l = new ArrayList<Group>();
		for (Group g : groups)
			l.add(g);
		return build(l);
	}

	/** Root TLV 0xFFF2 and the groups; an empty list gives the root alone. */
	static byte[] build(List<Group> groups)
	{
		BytesBuffer bb = new BytesBuffer();
		short offset = 0;
		for (Group g : groups)
		{
			InsertList list = new InsertList(g.type);
			for (Map.Entry<Integer, byte[]> e : g.subs.entrySet())
				list.add((e.getKey() >>> 8) & 0xFF, e.getValue());
			offset = list.insert(bb, offset);
		}
		if (bb.getBuffer() == null)
		{
			bb.appendShort((short) 0xFFF2);
			bb.appendShort((short) 1);
		}
		return bb.getBuffer();
	}

	/** The groups of a body, read with ApTlvExtract. */
	static List<Group> parse(byte[] body)
	{
		List<Group> groups = new ArrayList<Group>();
		if (body.length < 4)
			return groups;
		BytesBuffer bb = new BytesBuffer(body.clone());
		ArrayList<ExtractTlvStruct> tlvs = new ArrayList<ExtractTlvStruct>();
		ApTlvExtract ex = new ApTlvExtract(bb, body.length, (short) 0, tlvs);
		if (!ex.startExtract())
			return groups;
		short offset = ex.getOffset();
		while (offset < body.length)
		{
			tlvs = new ArrayList<ExtractTlvStruct>();
			ex = new ApTlvExtract(bb, body.length, offset, tlvs);
			if (!ex.startExtract() || ex.getOffset() <= offset || tlvs.isEmpty())
				break;
			offset = ex.getOffset();
			Group g = new Group(tlvs.get(0).getTlvType() >>> 16);
			for (int k = 1; k < tlvs.size(); k++)
			{
				BytesBuffer v = tlvs.get(k).getEbb();
				g.subs.put(tlvs.get(k).getTlvType(), v == null || v.getBuffer() == null ? new byte[0] : v.getBuffer());
			}
			groups.add(g);
		}
		return groups;
	}

	public static int id(int type, int sub)
	{
		return (type << 16) | (sub << 8);
	}

	static void put(Map<Integer, byte[]> m, int type, int sub, byte[] value)
	{
		m.put(id(type, sub), value);
	}

	public static byte[] intValue(int v)
	{
		BytesBuffer bb = new BytesBuffer();
		bb.appendInt(v);
		return bb.getBuffer();
	}

	public static byte[] longValue(long v)
	{
		BytesBuffer bb = new BytesBuffer();
		bb.appendLong(v);
		return bb.getBuffer();
	}

	/** A string with its trailing NUL inside the value. */
	public static byte[] cstr(String s)
	{
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		byte[] v = new byte[b.length + 1];
		System.arraycopy(b, 0, v, 0, b.length);
		return v;
	}

	/** The text of a value, up to a NUL. */
	public static String text(byte[] v)
	{
		if (v == null)
			return "";
		int n = 0;
		while (n < v.length && v[n] != 0)
			n++;
		return new String(v, 0, n, StandardCharsets.UTF_8);
	}

	/**
	 * Run: java -Djava.security.properties=src/main/resources/tls.security
	 * com.renrator.stubs.ap.ApStandIn [ip] [serial] [group] [user] [password] [cpe serial [cpe ip]];
	 * then type "nmap", "stats", "cpe" or "quit" on its input.
	 */
	public static void main(String[] args) throws Exception
	{
		String ip = args.length > 0 ? args[0] : "127.0.0.2";
		String serial = args.length > 1 ? args[1] : "WAB071334500001";
		String group = args.length > 2 ? args[2] : "apgroup";
		String user = args.length > 3 ? args[3] : "admin";
		String password = args.length > 4 ? args[4] : "renrator";
		ApStandIn ap = new ApStandIn(ip, serial, group, user, password);
		if (args.length > 5)
			ap.cpe = new CpeStandIn(args.length > 6 ? args[6] : "127.0.0.4", args[5], user, password, false);
		ap.dev.log("serial " + serial + " group " + group + " listening on " + Device.PLAIN_PORT + " and " + Device.SSL_PORT);
		java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("quit"))
		{
			if (line.trim().equals("nmap"))
				ap.dev.log("nmap sent: " + ap.pushNmap());
			else if (line.trim().equals("stats"))
				ap.dev.log("stats sent: " + ap.pushStats());
			else if (line.trim().equals("cpe") && ap.cpe != null)
				ap.dev.log("cpe event sent: " + ap.pushCpe());
		}
		ap.close();
	}

	public void close() throws IOException
	{
		dev.close();
	}
}
