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
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.stubs.ctrl.ControllerStandIn;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A CIS node (product 2026) on its own address, on the controller stand-in's transport and
 * commands (public info, LOGIN, MASTER_HELLO, GET, SET/COMMIT/REJECT, GET_ALL_STATS and STATS,
 * REBOOT, NODE_UPTIME and STATS every 20 s), with its own table (serial, CIS id, name, group) and the CIS
 * codec.
 *
 * Run: java -Djava.security.properties=src/main/resources/tls.security
 * com.renrator.stubs.cis.CisNodeStandIn [address [user [password]]] (default 127.0.0.5 admin
 * renrator), serial and id from the address as for the controller (id 2005 on 127.0.0.5, in the CIS range 2001-2100 the client uses); "quit" on stdin ends it (without a stdin it runs until killed).
 */
public class CisNodeStandIn extends ControllerStandIn
{
	public CisNodeStandIn(String address, String user, String password) throws IOException
	{
		super(address, String.format("CIS%08d", octets(address)[3]), 2000 + octets(address)[3], 2026, user, password);
		put(SPECIFIC_TLV, 1, cString(serial), 2, intValue(id), 3, intValue(RenratorIpAddress.getIpAddress(address)), 6,
				cString("standin-cis"), 10, cString("cis-group"));
		statsUnasked = true;
		listen(32000);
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
			CisTlvInsert insert = new CisTlvInsert(bb, offset, 300000, list, list.size(), 2);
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
