/*
 * Stand-in for a CIS node (the device end of the NMS's CIS link: TCP 6610 and SSL 32000). Not
 * part of the product: it lets the server's CIS code run and be tested without a CIS node.
 */
package com.renrator.stubs.cis;

import com.renrator.nms.cis.tlv.BytesBuffer;
import com.renrator.nms.cis.tlv.CisTlvExtract;
import com.renrator.nms.cis.tlv.CisTlvInsert;
import com.renrator.nms.cis.tlv.ExtractTlvStruct;
import com.renrator.nms.cis.tlv.InsertTlvStruct;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.stubs.ctrl.ControllerStandIn;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A CIS node (product 2026) on its own address, on the controller stand-in's transport and
 * commands (public info, LOGIN, MASTER_HELLO, GET, SET/COMMIT/REJECT, GET_ALL_STATS and STATS,
 * REBOOT, FACTORY_RESET, firmware download, NODE_UPTIME and STATS every 20 s), with its own table
 * (serial, CIS id, name, group, mobile nodes) and the CIS codec. It answers besides: the node list
 * (136, its mobile nodes), the mobile nodes' firmware list and upgrade status (142, 139: they run
 * its own version, no upgrade pending), its event log (144: the events it has sent), a GET naming
 * mobile nodes' configuration groups with only those nodes' configuration (a node joins with two
 * Ethernet ports, the second off), and the configuration file: 90 sends its encoded table in
 * event 153 (generic = length, data = offset) and reports the backup done (event 152); restore
 * chunks (153) and their end (91) replace its table.
 *
 * Run: java -Djava.security.properties=src/main/resources/tls.security
 * com.renrator.stubs.cis.CisNodeStandIn [address [user [password]]] (default 127.0.0.5 admin
 * renrator), serial and id from the address as for the controller (id 2005 on 127.0.0.5, in the CIS range 2001-2100 the client uses); "quit" on stdin ends it (without a stdin it runs until killed).
 */
public class CisNodeStandIn extends ControllerStandIn
{
	public static final int GET_FILE = 90;
	public static final int PUT_FILE_END = 91;
	public static final int NODE_INFO = 136;
	public static final int NODES_UPGRADE_STATUS = 139;
	public static final int FIRMWARE_LIST = 142;
	public static final int EVENT_LOG = 144;
	public static final int BACKUP_STATUS = 152;
	public static final int FILE_TRANSFER = 153;

	public static final int NODE_LIST_TLV = 0x160000;
	public static final int BACKUP_TLV = 0x230000;
	public static final int FIRMWARE_LIST_TLV = 0x3C0000;
	public static final int NODE_CONFIG_TLV = 0x3D0000;
	public static final int EVENT_LOG_TLV = 0x3E0000;

	/** the events it has sent: time in seconds and command */
	private final List<int[]> events = new ArrayList<>();
	/** the configuration file being restored */
	private byte[] restore = new byte[0];

	public CisNodeStandIn(String address, String user, String password) throws IOException
	{
		super(address, String.format("CIS%08d", octets(address)[3]), 2000 + octets(address)[3], 2026, user, password);
		put(SPECIFIC_TLV, 1, cString(serial), 2, intValue(id), 3, intValue(RenratorIpAddress.getIpAddress(address)), 6,
				cString("standin-cis"), 10, cString("cis-group"));
		statsUnasked = true;
		entryKeys.put(NODE_LIST_TLV, NODE_LIST_TLV | 0x200);
		entryKeys.put(NODE_CONFIG_TLV, NODE_CONFIG_TLV | 0x100);
		listen(32000);
	}

	/**
	 * A mobile node (type 1) attached to mesh meshId joins its node list, with its configuration:
	 * node type 2, two Ethernet ports, the second one off.
	 */
	@Override
	public synchronized void addMobileNode(int meshId, int ip, String name, String nodeSerial)
	{
		put(NODE_LIST_TLV, 1, intValue(1), 2, intValue(ip), 4, cString(nodeSerial), 5, cString(name), 7,
				intValue(meshId), 13, intValue(1));
		put(NODE_CONFIG_TLV, 1, cString(nodeSerial), 2, intValue(2), 6, intValue(1), 7, new byte[] { 1 }, 6,
				intValue(2), 7, new byte[] { 0 });
	}

	@Override
	protected void handle(FtMsgHeader request, byte[] body, DataOutputStream out, int intf) throws IOException
	{
		switch (request.getCmdType())
		{
		case NODE_INFO:
			reply(out, intf, request, ACK, 0, 0, entries(NODE_LIST_TLV, null));
			break;
		case FIRMWARE_LIST:
		case NODES_UPGRADE_STATUS:
			reply(out, intf, request, ACK, 0, 0, firmwareList());
			break;
		case EVENT_LOG:
			reply(out, intf, request, ACK, 0, 0, List.of(eventLog()));
			break;
		case GET:
			// a GET naming mobile nodes' configuration groups: only the configuration of those nodes
			List<List<Tlv>> asked = new ArrayList<>();
			for (List<Tlv> group : decode(body))
				if (group.get(0).type == NODE_CONFIG_TLV)
					asked.add(group);
			if (asked.isEmpty())
				super.handle(request, body, out, intf);
			else
				reply(out, intf, request, ACK, 0, 0, entries(NODE_CONFIG_TLV, asked));
			break;
		case GET_FILE:
			reply(out, intf, request, ACK, 0, 0, null);
			byte[] file = encode(configuration());
			sendEvent(FILE_TRANSFER, 0, file.length, file);
			sendEvent(BACKUP_STATUS, 0, 0, List.of(backupStatus(1)));
			break;
		case FILE_TRANSFER:
			synchronized (this)
			{
				restore = Arrays.copyOf(restore, Math.max(restore.length, request.getData() + body.length));
				System.arraycopy(body, 0, restore, request.getData(), body.length);
			}
			reply(out, intf, request, ACK, 0, request.getData(), null);
			break;
		case PUT_FILE_END:
			restore();
			reply(out, intf, request, ACK, 0, 0, null);
			sendEvent(BACKUP_STATUS, 0, 0, List.of(backupStatus(2)));
			break;
		default:
			super.handle(request, body, out, intf);
		}
	}

	/**
	 * The entries of group that agree with one of the selectors (all without selectors): each
	 * sub-TLV the selector gives a value has it in the entry.
	 */
	private synchronized List<List<Tlv>> entries(int group, List<List<Tlv>> selectors)
	{
		List<List<Tlv>> found = new ArrayList<>();
		for (List<Tlv> entry : table.getOrDefault(group, List.of()))
		{
			boolean match = selectors == null;
			for (List<Tlv> selector : selectors == null ? List.<List<Tlv>>of() : selectors)
			{
				boolean agrees = true;
				for (Tlv tlv : entry)
					for (Tlv given : selector.subList(1, selector.size()))
						if (tlv.type == given.type && given.value.length > 0 && !same(tlv.value, given.value))
							agrees = false;
				match |= agrees;
			}
			if (match)
			{
				List<Tlv> tlvs = new ArrayList<>();
				tlvs.add(new Tlv(group, null));
				tlvs.addAll(entry);
				found.add(tlvs);
			}
		}
		return found;
	}

	/** One group: per mobile node its address, type, serial, active image (its own version) and no new image. */
	private synchronized List<List<Tlv>> firmwareList()
	{
		List<Tlv> group = new ArrayList<>();
		group.add(new Tlv(FIRMWARE_LIST_TLV, null));
		for (List<Tlv> node : table.getOrDefault(NODE_LIST_TLV, List.of()))
		{
			// the address starts a node's record
			for (int[] sub : new int[][] { { 2, 3 }, { 1, 4 }, { 4, 5 } })
				for (Tlv tlv : node)
					if (tlv.type == (NODE_LIST_TLV | sub[0] << 8))
						group.add(new Tlv(FIRMWARE_LIST_TLV | sub[1] << 8, tlv.value));
			group.add(new Tlv(FIRMWARE_LIST_TLV | 0x600, new byte[] { 1 }));
			group.add(new Tlv(FIRMWARE_LIST_TLV | 0x700, cString(version())));
			group.add(new Tlv(FIRMWARE_LIST_TLV | 0xC00, new byte[] { 0 }));
		}
		return group.size() == 1 ? List.of() : List.of(group);
	}

	/** First and last index and time, count, then per event "1.0|index|time|level|type|source type|source|text". */
	private synchronized List<Tlv> eventLog()
	{
		List<Tlv> group = new ArrayList<>();
		group.add(new Tlv(EVENT_LOG_TLV, null));
		int[] first = events.isEmpty() ? new int[3] : events.get(0);
		int[] last = events.isEmpty() ? new int[3] : events.get(events.size() - 1);
		group.add(new Tlv(EVENT_LOG_TLV | 0x100, intValue(first[0])));
		group.add(new Tlv(EVENT_LOG_TLV | 0x200, intValue(first[1])));
		group.add(new Tlv(EVENT_LOG_TLV | 0x300, intValue(last[0])));
		group.add(new Tlv(EVENT_LOG_TLV | 0x400, intValue(last[1])));
		group.add(new Tlv(EVENT_LOG_TLV | 0x500, intValue(events.size())));
		for (int[] event : events)
			group.add(new Tlv(EVENT_LOG_TLV | 0x600,
					cString("1.0|" + event[0] + "|" + event[1] + "|6|0|0|" + address + "|sent event " + event[2])));
		return group;
	}

	/** A finished backup (1) or restore (2). */
	private static List<Tlv> backupStatus(int operation)
	{
		return List.of(new Tlv(BACKUP_TLV, null), new Tlv(BACKUP_TLV | 0x100, intValue(1)),
				new Tlv(BACKUP_TLV | 0x200, intValue(0)), new Tlv(BACKUP_TLV | 0x300, intValue(100)),
				new Tlv(BACKUP_TLV | 0x400, intValue(operation)));
	}

	/** The restored file's groups become its table (the version and uptime group is not kept). */
	private synchronized void restore()
	{
		List<List<Tlv>> groups = decode(restore);
		restore = new byte[0];
		if (groups.isEmpty())
			return;
		table.clear();
		for (List<Tlv> group : groups)
			if (group.get(0).type != MISC_TLV)
				table.computeIfAbsent(group.get(0).type, g -> new ArrayList<>()).add(new ArrayList<>(group.subList(1, group.size())));
	}

	/** Keeps the last 100 events it sends. */
	@Override
	protected void sendEvent(int cmd, int data, int generic, byte[] body) throws IOException
	{
		synchronized (this)
		{
			int index = events.isEmpty() ? 1 : events.get(events.size() - 1)[0] + 1;
			events.add(new int[] { index, (int) (System.currentTimeMillis() / 1000), cmd });
			if (events.size() > 100)
				events.remove(0);
		}
		super.sendEvent(cmd, data, generic, body);
	}

	@Override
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
					s.setBinTlvValue(tlv.value);
				}
				list.add(s);
			}
			CisTlvInsert insert = new CisTlvInsert(bb, offset, FtMsgHeader.MAX_LENGTH, list, list.size(), 2);
			if (!insert.startInsert())
				throw new IllegalStateException("group " + group.get(0).type + " does not fit");
			offset = insert.getOffsetLength();
		}
		return bb.getBuffer();
	}

	@Override
	protected List<List<Tlv>> decode(byte[] body)
	{
		List<List<Tlv>> groups = new ArrayList<>();
		if (body.length < 4)
			return groups;
		BytesBuffer bb = new BytesBuffer(body);
		ArrayList<ExtractTlvStruct> list = new ArrayList<>();
		CisTlvExtract extract = new CisTlvExtract(bb, body.length, (short) 0, list);
		extract.startExtract();
		int count = list.get(0).getTlvLen() - 1;
		short offset = extract.getOffset();
		while (count-- > 0 && offset < body.length)
		{
			list = new ArrayList<>();
			extract = new CisTlvExtract(bb, body.length, offset, list);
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

	public static void main(String[] args) throws Exception
	{
		try (CisNodeStandIn cis = new CisNodeStandIn(args.length > 0 ? args[0] : "127.0.0.5",
				args.length > 1 ? args[1] : "admin", args.length > 2 ? args[2] : "renrator"))
		{
			System.out.println("CIS node on " + cis.address + ":6610 and SSL, unique id "
					+ (cis.getUniqueId() >>> 24) + "." + (cis.getUniqueId() >> 16 & 255) + "."
					+ (cis.getUniqueId() >> 8 & 255) + "." + (cis.getUniqueId() & 255));
			cis.console();
		}
	}
}
