/*
 * Answers SNMP GET and SET requests on the AP radio table by turning a column number into a call
 * on an ApRadioEntry. The constructor installs an ApRadioTableModelListener, so rows are created
 * as ApRadioEntry objects, which getVarbind and setVarbind rely on when they cast the entry. Every
 * column travels as an SnmpInt: GET wraps the entry's Integer, and SET checks the varbind type
 * before passing its int on. Unknown columns go to AgentUtil.throwNoSuchInstance. Two lazily built
 * tables map column names to column numbers and to type codes.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.snmp.table.RenratorTableRequestHandler;

import java.util.Hashtable;

public class ApRadioTableRequestHandler extends RenratorTableRequestHandler {
	/**
	 * Column sub-identifiers: 1 to 12 run consecutively, and status sits at 20, leaving 13 to 19
	 * unassigned.
	 */
	public static final int APRADIOCOUNTRYCODE = 1;
	public static final int APRADIOMODE = 2;
	public static final int APCHANNELAUTOSELECTENABLE = 3;
	public static final int APRADIOCHANNEL = 4;
	public static final int APRADIODATARATE = 5;
	public static final int APRADIOTRANSMITPOWER = 6;
	public static final int APRADIOBEACONINTERVAL = 7;
	public static final int APRADIOANTENNATYPE = 8;
	public static final int APROGUEAPDETECTION = 9;
	public static final int APROGUEAPDETECTIONPERIODICTY = 10;
	public static final int APROGUEAPDETECTIONLEVEL = 11;
	public static final int APRADIOEXTRANGE = 12;
	public static final int APRADIOSTATUS = 20;
	
	/**
	 * Base OID of the table. getOidRep returns this same static array, so changing the returned
	 * array changes it for every caller.
	 */
	private static final int[] apRadioTableOidRep = new int[] { 1, 3, 6, 1, 4,
			1, 22835, 2, 3, 1, 1 };
	/**
	 * Agent passed to the constructor.
	 */
	RenratorSnmpAgent agentName = null;

	/**
	 * Column name to column number; built on first use by getObjectHash.
	 */
	private Hashtable objectHash;

	private Hashtable objectTypeHash;

	public static int[] getApRadioTableOidRep() {
		return apRadioTableOidRep;
	}

	public int[] getOidRep() {
		return getApRadioTableOidRep();
	}

	/**
	 * Columns in ascending order, the same set as the constants. A new column must also be added
	 * to both hashes, getVarbind and setVarbind.
	 */
	protected int[] getSubidList() {
		return new int[] { APRADIOCOUNTRYCODE, APRADIOMODE,
				APCHANNELAUTOSELECTENABLE, APRADIOCHANNEL, APRADIODATARATE,
				APRADIOTRANSMITPOWER, APRADIOBEACONINTERVAL,
				APRADIOANTENNATYPE, APROGUEAPDETECTION,
				APROGUEAPDETECTIONPERIODICTY, APROGUEAPDETECTIONLEVEL,
				APRADIOEXTRANGE, APRADIOSTATUS };
	}

	/**
	 * The listener decides which entry class rows get; replacing it would break the ApRadioEntry
	 * casts below.
	 */
	public ApRadioTableRequestHandler(RenratorSnmpAgent agentName) {
		super();
		ApRadioTableModelListener listener = new ApRadioTableModelListener();
		setRenratorTableListener(listener);
		this.agentName = agentName;
	}

	/**
	 * Built on the first call and reused afterwards. Each value equals the matching constant, for
	 * example "APRADIOSTATUS" maps to 20.
	 */
	public Hashtable getObjectHash() {
		if (objectHash == null) {
			objectHash = new Hashtable();
			objectHash.put("APRADIOCOUNTRYCODE", new Integer(1));
			objectHash.put("APRADIOMODE", new Integer(2));
			objectHash.put("APCHANNELAUTOSELECTENABLE", new Integer(3));
			objectHash.put("APRADIOCHANNEL", new Integer(4));
			objectHash.put("APRADIODATARATE", new Integer(5));
			objectHash.put("APRADIOTRANSMITPOWER", new Integer(6));
			objectHash.put("APRADIOBEACONINTERVAL", new Integer(7));
			objectHash.put("APRADIOANTENNATYPE", new Integer(8));
			objectHash.put("APROGUEAPDETECTION", new Integer(9));
			objectHash.put("APROGUEAPDETECTIONPERIODICTY", new Integer(10));
			objectHash.put("APROGUEAPDETECTIONLEVEL", new Integer(11));
			objectHash.put("APRADIOEXTRANGE", new Integer(12));
			objectHash.put("APRADIOSTATUS", new Integer(20));
		}
		return objectHash;
	}

	/**
	 * Every column carries the same type code 2, which matches getVarbind returning an SnmpInt for
	 * each column.
	 */
	public Hashtable getObjectTypeHash() {
		if (objectTypeHash == null) {
			objectTypeHash = new Hashtable();
			objectTypeHash.put("APRADIOCOUNTRYCODE", new Integer(2));
			objectTypeHash.put("APRADIOMODE", new Integer(2));
			objectTypeHash.put("APCHANNELAUTOSELECTENABLE", new Integer(2));
			objectTypeHash.put("APRADIOCHANNEL", new Integer(2));
			objectTypeHash.put("APRADIODATARATE", new Integer(2));
			objectTypeHash.put("APRADIOTRANSMITPOWER", new Integer(2));
			objectTypeHash.put("APRADIOBEACONINTERVAL", new Integer(2));
			objectTypeHash.put("APRADIOANTENNATYPE", new Integer(2));
			objectTypeHash.put("APROGUEAPDETECTION", new Integer(2));
			objectTypeHash.put("APROGUEAPDETECTIONPERIODICTY", new Integer(2));
			objectTypeHash.put("APROGUEAPDETECTIONLEVEL", new Integer(2));
			objectTypeHash.put("APRADIOEXTRANGE", new Integer(2));
			objectTypeHash.put("APRADIOSTATUS", new Integer(2));
		}
		return objectTypeHash;
	}

	public SnmpVar getVarbind(RenratorTableEntry entry, int column,
			boolean isGet, int reqId) throws AgentException, AgentSnmpException {
		// Safe to cast only because the listener installed by the constructor creates ApRadioEntry
		// rows.
		ApRadioEntry me = (ApRadioEntry) entry;
		switch (column) {
		case APRADIOCOUNTRYCODE:
			// Errors from the entry, such as an unmapped stored code, surface here as
			// AgentException from its getter.
			return (new SnmpInt(me.getApRadioCountryCode()));
		case APRADIOMODE:
			return (new SnmpInt(me.getApRadioMode()));
		case APCHANNELAUTOSELECTENABLE:
			return (new SnmpInt(me.getApChannelAutoSelectEnable()));
		case APRADIOCHANNEL:
			return (new SnmpInt(me.getApRadioChannel()));
		case APRADIODATARATE:
			return (new SnmpInt(me.getApRadioDataRate()));
		case APRADIOTRANSMITPOWER:
			return (new SnmpInt(me.getApRadioTransmitPower()));
		case APRADIOBEACONINTERVAL:
			return (new SnmpInt(me.getApRadioBeaconInterval()));
		case APRADIOANTENNATYPE:
			return (new SnmpInt(me.getApRadioAntennaType()));
		case APROGUEAPDETECTION:
			return (new SnmpInt(me.getApRogueApDetection()));
		case APROGUEAPDETECTIONPERIODICTY:
			return (new SnmpInt(me.getApRogueApDetectionPeriodicty()));
		case APROGUEAPDETECTIONLEVEL:
			return (new SnmpInt(me.getApRogueApDetectionLevel()));
		case APRADIOEXTRANGE:
			return (new SnmpInt(me.getApRadioExtRange()));
		case APRADIOSTATUS:
			return (new SnmpInt(me.getApRadioStatus()));
		default:
			// The return below is reached only if throwNoSuchInstance returns normally.
			AgentUtil.throwNoSuchInstance(reqId);
			return null;
		}
	}

	public void setVarbind(RenratorTableEntry entry, int column, SnmpVar data,
			int reqId) throws AgentException, AgentSnmpException {
		ApRadioEntry me = (ApRadioEntry) entry;
		switch (column) {
		case APRADIOCOUNTRYCODE:
			// The type is checked before the cast, so a non-integer varbind is reported as a wrong
			// type.
			if (!(data instanceof SnmpInt))
				AgentUtil.throwWrongType(reqId);
			// The int is autoboxed into a non-null Integer, so the setters' null checks never fire
			// on this path.
			me.setApRadioCountryCode(((SnmpInt) data).intValue());
			break;
		case APRADIOMODE:
			if (!(data instanceof SnmpInt))
				AgentUtil.throwWrongType(reqId);
			me.setApRadioMode(((SnmpInt) data).intValue());
			break;
		case APCHANNELAUTOSELECTENABLE:
			if (!(data instanceof SnmpInt))
				AgentUtil.throwWrongType(reqId);
			me.setApChannelAutoSelectEnable(((SnmpInt) data).intValue());
			break;
		case APRADIOCHANNEL:
			if (!(data instanceof SnmpInt))
				AgentUtil.throwWrongType(reqId);
			me.setApRadioChannel(((SnmpInt) data).intValue());
			break;
		case APRADIODATARATE:
			if (!(data instanceof SnmpInt))
				AgentUtil.throwWrongType(reqId);
			me.setApRadioDataRate(((SnmpInt) data).intValue());
			break;
		case APRADIOTRANSMITPOWER:
			if (!(data instanceof SnmpInt))
				AgentUtil.throwWrongType(reqId);
			me.setApRadioTransmitPower(((SnmpInt) data).intValue());
			break;
		case APRADIOBEACONINTERVAL:
			if (!(data instanceof SnmpInt))
				AgentUtil.throwWrongType(reqId);
			me.setApRadioBeaconInterval(((SnmpInt) data).intValue());
			break;
		case APRADIOANTENNATYPE:
			if (!(data instanceof SnmpInt))
				AgentUtil.throwWrongType(reqId);
			me.setApRadioAntennaType(((SnmpInt) data).intValue());
			break;
		case APROGUEAPDETECTION:
			if (!(data instanceof SnmpInt))
				AgentUtil.throwWrongType(reqId);
			me.setApRogueApDetection(((SnmpInt) data).intValue());
			break;
		case APROGUEAPDETECTIONPERIODICTY:
			if (!(data instanceof SnmpInt))
				AgentUtil.throwWrongType(reqId);
			me
					.setApRogueApDetectionPeriodicty(((SnmpInt) data)
							.intValue());
			break;
		case APROGUEAPDETECTIONLEVEL:
			if (!(data instanceof SnmpInt))
				AgentUtil.throwWrongType(reqId);
			me.setApRogueApDetectionLevel(((SnmpInt) data).intValue());
			break;
		case APRADIOEXTRANGE:
			if (!(data instanceof SnmpInt))
				AgentUtil.throwWrongType(reqId);
			me.setApRadioExtRange(((SnmpInt) data).intValue());
			break;
		case APRADIOSTATUS:
			if (!(data instanceof SnmpInt))
				AgentUtil.throwWrongType(reqId);
			// A status SET is passed to the entry, which applies it to the AP node's status.
			me.setApRadioStatus(((SnmpInt) data).intValue());
			break;
		default:
			// Columns outside the subid list, such as 13, are answered as no such instance.
			AgentUtil.throwNoSuchInstance(reqId);
			break;

		}
	}
}
