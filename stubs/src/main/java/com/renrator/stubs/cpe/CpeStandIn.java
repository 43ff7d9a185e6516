/*
 * Stand-in for a CPE as the NMS server reaches it: standalone on its own address (plain TCP 6610
 * and SSL 32000), or behind an access point stand-in that relays the server's requests to it. Not
 * part of the product: it lets the server's CPE paths run and be tested without a CPE.
 */
package com.renrator.stubs.cpe;

import com.renrator.common.util.FtSerialNumber;
import com.renrator.nms.cpe.tlv.BytesBuffer;
import com.renrator.nms.cpe.tlv.CpeTlvExtract;
import com.renrator.nms.cpe.tlv.CpeTlvInsert;
import com.renrator.nms.cpe.tlv.ExtractTlvStruct;
import com.renrator.nms.cpe.tlv.InsertTlvStruct;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.stubs.ap.ApStandIn;

import static com.renrator.stubs.ap.ApStandIn.cstr;
import static com.renrator.stubs.ap.ApStandIn.intValue;
import static com.renrator.stubs.ap.ApStandIn.id;
import static com.renrator.stubs.ap.ApStandIn.longValue;
import static com.renrator.stubs.ap.ApStandIn.text;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * The CPE answers basic info (98) with group 0x12, LOGIN (1) after checking the user and password
 * of group 5 against its admin fields (its TLV version in the answer's data), GET (6) with the
 * requested fields of its table (its AP priority list as group 0xC) and the access points it hears
 * (group 0xB), SET (5) by storing them, COMMIT (7: it listens on its LAN address as well when that
 * is one of this machine; a new country code reboots it two seconds later),
 * GET_ALL_STATS (31) followed by a STATS push (11) counting the messages it answered, and REBOOT
 * (19). Its config state (basic info 6) is its config mode
 * (common 1), its uptime (common 0x0B) counts from its last boot, its misc group (9) carries its
 * firmware, MACs, model and country code (a short, 840 at start). Standalone it pushes its
 * uptime (28) every 20 s.
 */
public class CpeStandIn implements AutoCloseable
{
	static final int INFO = 0x12, USER = 0x05, COMMON = 0x02, PRECONFIG = 0x03, PERF = 0x04, MISC = 0x09,
			NEIGHBORS = 0x0B, PRIORITY = 0x0C;

	/** The CPE's fields by TLV id (group << 16 | sub << 8), as raw values. */
	final Map<Integer, byte[]> table = new LinkedHashMap<Integer, byte[]>();
	public final String serial;
	public final int serialInt;
	public final int ipInt;
	public final long mac;
	public int tlvVersion = 5;
	/** Its AP priority list by index: the BSSID, RSSI and index sub-TLVs of each entry. */
	final TreeMap<Integer, Group> priority = new TreeMap<Integer, Group>();
	/** The access points it hears (BSSID, SSID, channel, RSSI in dBm). */
	public final List<Object[]> neighbors = new ArrayList<Object[]>();
	/** rebooting: set by a REBOOT, its links drop after the answer; countrySet: a SET of a new country code, which the COMMIT takes with a reboot. */
	private boolean rebooting, countrySet;
	/** The addresses it listens on: its own, and its LAN address when that is one of this machine. */
	private final java.util.Set<String> listening = new java.util.HashSet<String>();
	/** Null behind an access point: the AP's links carry the messages then. */
	final ApStandIn.Device dev;
	private boolean loggedIn;
	/** When it last booted. */
	private long bootTime = System.currentTimeMillis();
	/** Requests and bytes it received and answered, the counters of its STATS. */
	private long rxFrames, rxBytes, txFrames, txBytes;

	/** A standalone CPE listening on its own address. */
	public CpeStandIn(String ip, String serial, String user, String password) throws Exception
	{
		this(ip, serial, user, password, true);
	}

	/** Standalone, or (false) behind an access point that relays to it, with ip on the AP's side. */
	public CpeStandIn(String ip, String serial, String user, String password, boolean standalone) throws Exception
	{
		this.serial = serial;
		serialInt = FtSerialNumber.convertFullSerialToIpInt(serial);
		byte[] a = java.net.InetAddress.getByName(ip).getAddress();
		ipInt = ((a[0] & 0xFF) << 24) | ((a[1] & 0xFF) << 16) | ((a[2] & 0xFF) << 8) | (a[3] & 0xFF);
		mac = 0x0018C2000000L | (serialInt & 0xFFFFFF);
		put(INFO, 1, cstr(serial));
		put(INFO, 2, new byte[] { 0, 0x18, (byte) 0xC2, (byte) (mac >> 16), (byte) (mac >> 8), (byte) mac });
		put(INFO, 3, intValue(2012));
		put(INFO, 4, intValue(ipInt));
		put(INFO, 5, intValue(tlvVersion));
		put(INFO, 6, null); // its config mode, COMMON 1
		// config mode 2: pre-config IP/NAT, with the address and mask of group 3
		put(COMMON, 1, new byte[] { 2 });
		put(COMMON, 7, cstr("cpe-" + serial.substring(serial.length() - 5)));
		put(COMMON, 0x0A, cstr("2.1.0"));
		put(COMMON, 0x0B, null); // its uptime
		put(MISC, 2, null); // its firmware, COMMON 0x0A
		put(MISC, 3, cstr(String.format("%012X", mac)));
		put(MISC, 4, cstr(String.format("%012X", mac + 1)));
		put(MISC, 0x0B, null); // its model, INFO 3
		put(MISC, 0x0E, new byte[] { 0x03, 0x48 }); // its country code, 840, a short as the server sends it
		put(PRECONFIG, 1, intValue(ipInt));
		put(PRECONFIG, 0x10, intValue(0xFF000000));
		put(USER, 1, cstr(user));
		put(USER, 2, cstr(password));
		if (standalone)
		{
			dev = new ApStandIn.Device("CPE", ip)
			{
				protected void handle(Link link, FtMsgHeader req, byte[] body) throws Exception
				{
					if (req.getCmdType() == 5 || req.getCmdType() == 6)
						log((req.getCmdType() == 5 ? "SET " : "GET ") + describe(parse(body)));
					byte[][] answer = answer(req, body);
					if (answer != null)
						reply(link, req, answer[0][0], answer[0][1], serialInt, req.getCmdType() == 1 ? tlvVersion : req.getData(), 0, answer[1]);
					if (req.getCmdType() == 31)
						pushStats();
					if (rebooting)
						dropLinks();
					rebooting = false;
				}
			};
			dev.timer.schedule(new TimerTask()
			{
				public void run()
				{
					try
					{
						if (loggedIn)
							dev.event(28, serialInt, 0, 0, build(group(COMMON, 0x0B)));
					} catch (IOException e)
					{
					}
				}
			}, 20000, 20000);
			listening.add(ip);
		} else
		{
			dev = null;
		}
	}

	/**
	 * The answer to one request: {{command, error}, body}, or null for none (REJECT). The AP
	 * stand-in calls it for the requests it relays.
	 */
	public synchronized byte[][] answer(FtMsgHeader req, byte[] body)
	{
		rxFrames++;
		rxBytes += FtMsgHeader.HEADER_SIZE + (body == null ? 0 : body.length);
		byte[][] a = answer0(req, body);
		if (a != null)
		{
			txFrames++;
			txBytes += FtMsgHeader.HEADER_SIZE + a[1].length;
		}
		return a;
	}

	private byte[][] answer0(FtMsgHeader req, byte[] body)
	{
		switch (req.getCmdType())
		{
			case 98: // basic info
				return ack(build(group(INFO, 1, 2, 3, 4, 5, 6)));
			case 1: // LOGIN
				Map<Integer, byte[]> login = new LinkedHashMap<Integer, byte[]>();
				for (Group g : parse(body))
					login.putAll(g.subs);
				loggedIn = text(login.get(id(USER, 3))).equals(text(table.get(id(USER, 1))))
						&& text(login.get(id(USER, 4))).equals(text(table.get(id(USER, 2))));
				return loggedIn ? new byte[][] { { 9, 0 }, new byte[0] } : new byte[][] { { 10, 4 }, new byte[0] };
			case 6: // GET: the requested fields the table holds (behind an AP the server logs in to the AP only)
				if (!loggedIn && dev != null)
					return new byte[][] { { 10, 4 }, new byte[0] };
				List<Group> answer = new ArrayList<Group>();
				for (Group g : parse(body))
				{
					Group a = new Group(g.type);
					for (Integer k : table.keySet())
						if ((k >>> 16) == g.type && (g.subs.isEmpty() || g.subs.containsKey(k)) && g.type != USER)
						{
							byte[] v = field(k >>> 16, (k >>> 8) & 0xFF);
							// the server's GET names a string without a value and reads it up to its
							// NUL, which its SET does not send (CpeTlvInsert)
							if (g.subs.containsKey(k) && g.subs.get(k).length == 0 && v.length > 0 && v[v.length - 1] != 0)
								v = Arrays.copyOf(v, v.length + 1);
							a.subs.put(k, v);
						}
					if (!a.subs.isEmpty())
						answer.add(a);
					if (g.type == PRIORITY)
						answer.addAll(priority.values());
				}
				answer.add(neighbors());
				return ack(build(answer));
			case 5: // SET: a priority entry (group 0xC) is added, or removed with add flag 0
				for (Group g : parse(body))
				{
					byte[] index = g.subs.get(id(PRIORITY, 3)), country = g.subs.get(id(MISC, 0x0E));
					countrySet |= country != null && !Arrays.equals(country, table.get(id(MISC, 0x0E)));
					if (g.type == PRIORITY && index != null)
					{
						priority.remove((int) index[0]);
						byte[] add = g.subs.remove(id(PRIORITY, 4));
						if (add == null || add[0] != 0)
							priority.put((int) index[0], g);
					} else
						table.putAll(g.subs);
				}
				return ack(new byte[0]);
			case 7: // COMMIT: its LAN address; a new country code takes a reboot once the answer is out
				listenOnLan();
				if (countrySet && dev != null)
					dev.timer.schedule(new TimerTask()
					{
						public void run()
						{
							synchronized (CpeStandIn.this)
							{
								reboot();
								dev.dropLinks();
								rebooting = false;
							}
						}
					}, 2000);
				else if (countrySet)
					reboot();
				countrySet = false;
				return ack(new byte[0]);
			case 8: // REJECT needs no answer
				return null;
			case 19: // REBOOT
				reboot();
				return ack(new byte[0]);
			default: // GET_ALL_STATS 31, ...
				return ack(new byte[0]);
		}
	}

	/** Listens on its LAN address as well when that is an address of this machine. */
	synchronized void listenOnLan()
	{
		String lan = null;
		try
		{
			lan = java.net.InetAddress.getByAddress(table.get(id(PRECONFIG, 1))).getHostAddress();
			if (dev != null && listening.add(lan))
				dev.listen(lan);
		} catch (Exception e)
		{
			listening.remove(lan);
			System.out.println("CPE LAN address " + lan + " is not one of this machine: " + e.getMessage());
		}
	}

	private void reboot()
	{
		loggedIn = false;
		rebooting = true;
		bootTime = System.currentTimeMillis();
	}

	/**
	 * STATS (11): group 4, the bytes and frames of the requests it received and answered, and
	 * the access points it hears.
	 */
	public synchronized byte[] stats()
	{
		Group g = new Group(PERF);
		g.subs.put(id(PERF, 1), longValue(rxBytes));
		g.subs.put(id(PERF, 2), longValue(txBytes));
		g.subs.put(id(PERF, 3), longValue(rxFrames));
		g.subs.put(id(PERF, 4), longValue(txFrames));
		return build(g, neighbors());
	}

	/**
	 * Group 0xB: their count, then per access point its SSID, RSSI and channel, closed by its
	 * BSSID. The low byte of an id tells the repeats apart; the codec writes only group and sub.
	 */
	private Group neighbors()
	{
		Group g = new Group(NEIGHBORS);
		g.subs.put(id(NEIGHBORS, 5), intValue(neighbors.size()));
		int n = 0;
		for (Object[] ap : neighbors)
		{
			n++;
			g.subs.put(id(NEIGHBORS, 1) | n, cstr((String) ap[1]));
			g.subs.put(id(NEIGHBORS, 3) | n, intValue((Integer) ap[3] + 95));
			g.subs.put(id(NEIGHBORS, 4) | n, intValue((Integer) ap[2]));
			g.subs.put(id(NEIGHBORS, 2) | n, longValue((Long) ap[0]));
		}
		return g;
	}

	public boolean pushStats() throws IOException
	{
		return dev != null && dev.event(11, serialInt, 0, 0, stats());
	}

	/** A field of its table (for the AP it is behind); the ones that follow others are worked out. */
	public byte[] field(int type, int sub)
	{
		int k = id(type, sub);
		if (k == id(INFO, 6))
			return table.get(id(COMMON, 1));
		if (k == id(MISC, 2))
			return table.get(id(COMMON, 0x0A));
		if (k == id(MISC, 0x0B))
			return table.get(id(INFO, 3));
		if (k == id(COMMON, 0x0B))
		{
			// days, hours and minutes since its boot, in hex
			long m = (System.currentTimeMillis() - bootTime) / 60000;
			return cstr(Long.toHexString(m / 1440) + " " + Long.toHexString(m / 60 % 24) + " " + Long.toHexString(m % 60));
		}
		return table.get(k);
	}

	private static byte[][] ack(byte[] body)
	{
		return new byte[][] { { 9, 0 }, body };
	}

	public void close() throws IOException
	{
		if (dev != null)
			dev.close();
	}

	/* ---------------- TLV bodies with the CPE family's codec ---------------- */

	static class Group
	{
		final int type;
		final Map<Integer, byte[]> subs = new LinkedHashMap<Integer, byte[]>();

		Group(int type)
		{
			this.type = type;
		}
	}

	private Group group(int type, int... subs)
	{
		Group g = new Group(type);
		for (int s : subs)
			g.subs.put(id(type, s), field(type, s));
		return g;
	}

	static byte[] build(Group... groups)
	{
		List<Group> l = new ArrayList<Group>();
		for (Group g : groups)
			l.add(g);
		return build(l);
	}

	/** Root TLV 0xFFF2 and the groups, each sub-TLV a binary value (type 6). */
	static byte[] build(List<Group> groups)
	{
		BytesBuffer bb = new BytesBuffer();
		short offset = 0;
		for (Group g : groups)
		{
			ArrayList<InsertTlvStruct> list = new ArrayList<InsertTlvStruct>();
			InsertTlvStruct head = new InsertTlvStruct();
			head.setTlvType(g.type << 16);
			head.setTlvValueType((byte) 0);
			head.setTlvLen((short) (g.subs.size() + 1));
			list.add(head);
			for (Map.Entry<Integer, byte[]> e : g.subs.entrySet())
			{
				InsertTlvStruct s = new InsertTlvStruct();
				s.setTlvType(e.getKey());
				s.setTlvValueType((byte) 6);
				s.setTlvLen((short) e.getValue().length);
				s.setBinTlvValue(ByteBuffer.wrap(e.getValue()));
				list.add(s);
			}
			CpeTlvInsert ins = new CpeTlvInsert(bb, offset, FtMsgHeader.MAX_LENGTH, list, list.size(), 2);
			ins.startInsert();
			offset = ins.getOffsetLength();
		}
		if (bb.getBuffer() == null)
		{
			bb.appendShort((short) 0xFFF2);
			bb.appendShort((short) 1);
		}
		return bb.getBuffer();
	}

	/** The groups of a body, read with CpeTlvExtract. */
	static List<Group> parse(byte[] body)
	{
		List<Group> groups = new ArrayList<Group>();
		if (body == null || body.length < 4)
			return groups;
		BytesBuffer bb = new BytesBuffer(body.clone());
		ArrayList<ExtractTlvStruct> tlvs = new ArrayList<ExtractTlvStruct>();
		CpeTlvExtract ex = new CpeTlvExtract(bb, body.length, (short) 0, tlvs);
		if (!ex.startExtract())
			return groups;
		short offset = ex.getOffset();
		while (offset < body.length)
		{
			tlvs = new ArrayList<ExtractTlvStruct>();
			ex = new CpeTlvExtract(bb, body.length, offset, tlvs);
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

	void put(int type, int sub, byte[] value)
	{
		table.put(id(type, sub), value);
	}

	/**
	 * Run: java -Djava.security.properties=src/main/resources/tls.security
	 * com.renrator.stubs.cpe.CpeStandIn [ip] [serial] [user] [password] [LAN address, ip if none]; on its input
	 * "ap BSSID SSID CHANNEL RSSI" (BSSID in hex, RSSI in dBm) adds an access point it hears and
	 * reports it (STATS), "quit" ends it.
	 */
	public static void main(String[] args) throws Exception
	{
		String ip = args.length > 0 ? args[0] : "127.0.0.3";
		String serial = args.length > 1 ? args[1] : "WAB071338000001";
		String user = args.length > 2 ? args[2] : "admin";
		String password = args.length > 3 ? args[3] : "renrator";
		try (CpeStandIn cpe = new CpeStandIn(ip, serial, user, password))
		{
			cpe.put(PRECONFIG, 1, java.net.InetAddress.getByName(args.length > 4 ? args[4] : ip).getAddress());
			cpe.listenOnLan();
			cpe.dev.log("serial " + serial + " listening");
			java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(System.in));
			String line;
			while ((line = in.readLine()) != null && !line.trim().equals("quit"))
			{
				String[] w = line.trim().split("\\s+");
				if (w[0].equals("ap") && w.length == 5)
				{
					synchronized (cpe)
					{
						cpe.neighbors.add(new Object[] { Long.parseLong(w[1].replace(":", ""), 16), w[2],
								Integer.parseInt(w[3]), Integer.parseInt(w[4]) });
					}
					cpe.dev.log("neighbors sent: " + cpe.pushStats());
				}
			}
		}
	}
}
