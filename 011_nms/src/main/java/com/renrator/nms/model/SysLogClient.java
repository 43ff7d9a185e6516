/*
 * Forwards fault structs to a syslog server through syslog4j, mapping each fault's severity to a
 * syslog level. A single lazily created instance reads protocol, host and port from the MRM
 * properties when it is built. It opens the syslog instance only if syslogAutoLoad is true;
 * otherwise every send returns false. The addToSyslog methods check the same property again before
 * delegating to sysConfig on the shared instance, and addToSyslogAsInfo sends free text at info
 * level.
 */
package com.renrator.nms.model;

import com.renrator.nms.ap.util.ApFaultStruct;
import com.renrator.nms.cis.util.CisFaultStruct;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.tlv.NmsFaultStruct;

import org.productivity.java.syslog4j.Syslog;
import org.productivity.java.syslog4j.SyslogIF;

public class SysLogClient {

	/**
	 * Serializes sends across threads; notifyAll wakes any code waiting on this same object after
	 * each message.
	 */
	private Object addElementLock = "addElementLock";
	MrmConfigCollection mcc;
	/**
	 * Stays null when auto start was off at construction, and sysConfig then returns false.
	 */
	private SyslogIF syslog = null;
	private static SysLogClient instance = null;

	/**
	 * Settings are read once here, so later changes to the host, port or protocol properties do
	 * not reach an existing instance.
	 */
	private SysLogClient() {
		if (getSyslogAutoStart()) {
			syslog = Syslog.getInstance(getSyslogProtocolType());
			syslog.getConfig().setHost(getSyslogHostIp());
			syslog.getConfig().setPort(getSyslogIntPort());
		}
	}

	/**
	 * Creates the instance on the first call without synchronization and returns that same
	 * instance afterwards.
	 */
	public static SysLogClient getSysLogger() {
		if (instance == null) {
			instance = new SysLogClient();
		}
		return instance;
	}

	/**
	 * Passes event id 0, since sysConfig does not read its eventId argument.
	 */
	public boolean addToSyslog(NmsFaultStruct faultStruct) {
		if (getSysLogger().getSyslogAutoStart()) {
			return getSysLogger().sysConfig(faultStruct, 0);
		}
		return false;
	}

	public boolean addToSyslog(ApFaultStruct faultStruct) {
		if (getSysLogger().getSyslogAutoStart()) {
			return getSysLogger().sysConfig(faultStruct, 0);
		}
		return false;
	}

	public boolean addToSyslog(CisFaultStruct faultStruct) {
		if (getSysLogger().getSyslogAutoStart()) {
			return getSysLogger().sysConfig(faultStruct, 0);
		}
		return false;
	}

	/**
	 * Severity 1 goes out as critical, 2 as warning, 3 as alert, 4 as info, and any other value as
	 * debug, so severity 0 or 5 is logged at debug.
	 */
	public boolean sysConfig(NmsFaultStruct faultStruct, int eventId) {
		boolean added = false;
		if (syslog == null) {
			return added;
		}

		synchronized (addElementLock) {
			int faultSeverity = faultStruct.getSeverity();
			switch (faultSeverity) {
			case 1:
				syslog.critical(faultStruct.getDescription(true));
				break;
			case 2:
				syslog.warn(faultStruct.getDescription(true));
				break;
			case 3:
				syslog.alert(faultStruct.getDescription(true));
				break;
			case 4:
				syslog.info(faultStruct.getDescription(true));
				break;
			default:
				syslog.debug(faultStruct.getDescription(true));
				break;
			}
			// Called while holding the lock, as notifyAll requires; otherwise it throws
			// IllegalMonitorStateException.
			addElementLock.notifyAll();
			added = true;
		}
		return added;
	}

	/**
	 * Uses the same severity mapping as the NMS overload, with the message text taken from
	 * getDescription for the fault's own type.
	 */
	public boolean sysConfig(ApFaultStruct faultStruct, int eventId) {
		boolean added = false;
		if (syslog == null) {
			return added;
		}

		synchronized (addElementLock) {
			int faultSeverity = faultStruct.getSeverity();
			switch (faultSeverity) {
			case 1:
				syslog.critical(faultStruct.getDescription(faultStruct.getTypeOfFault()));
				break;
			case 2:
				syslog.warn(faultStruct.getDescription(faultStruct.getTypeOfFault()));
				break;
			case 3:
				syslog.alert(faultStruct.getDescription(faultStruct.getTypeOfFault()));
				break;
			case 4:
				syslog.info(faultStruct.getDescription(faultStruct.getTypeOfFault()));
				break;
			default:
				syslog.debug(faultStruct.getDescription(faultStruct.getTypeOfFault()));
				break;
			}
			addElementLock.notifyAll();
			added = true;
		}
		return added;
	}

	/**
	 * Uses the same mapping for CIS faults, with the text chosen by the fault's type.
	 */
	public boolean sysConfig(CisFaultStruct faultStruct, int eventId) {
		boolean added = false;
		if (syslog == null) {
			return added;
		}

		synchronized (addElementLock) {
			int faultSeverity = faultStruct.getSeverity();
			switch (faultSeverity) {
			case 1:
				syslog.critical(faultStruct.getDescription(faultStruct.getTypeOfFault()));
				break;
			case 2:
				syslog.warn(faultStruct.getDescription(faultStruct.getTypeOfFault()));
				break;
			case 3:
				syslog.alert(faultStruct.getDescription(faultStruct.getTypeOfFault()));
				break;
			case 4:
				syslog.info(faultStruct.getDescription(faultStruct.getTypeOfFault()));
				break;
			default:
				syslog.debug(faultStruct.getDescription(faultStruct.getTypeOfFault()));
				break;
			}
			addElementLock.notifyAll();
			added = true;
		}
		return added;
	}

	/**
	 * Checks both the property and that the syslog instance exists, since the property may be true
	 * now but false at construction.
	 */
	public void addToSyslogAsInfo(String info) {
		if (getSysLogger().getSyslogAutoStart() && syslog != null) {
			syslog.info(info);
		}
	}

	public boolean getSyslogAutoStart() {
		// A missing property defaults to false, and any value other than true in any letter case
		// counts as off.
		if ((MrmConfigCollection.getInstance().getMrmProperty("syslogAutoLoad", "false")).equalsIgnoreCase("true")) {
			return true;
		} else {
			return false;
		}
	}

	public String getSyslogPort() {
		return MrmConfigCollection.getInstance().getMrmProperty("syslogPort", "syslogPort");
	}

	/**
	 * An empty or null property gives port 0; any other text must parse as an integer, or
	 * Integer.valueOf throws NumberFormatException.
	 */
	public int getSyslogIntPort() {
		int port = 0;
		String portNo = getSyslogPort();
		if ((portNo == null) || portNo.isEmpty()) {
			port = 0;
		} else {
			port = Integer.valueOf(portNo);
		}
		return port;
	}

	public String getSyslogProtocolType() {
		return MrmConfigCollection.getInstance().getMrmProperty("syslogProtocol", "syslogProtocol");
	}

	public String getSyslogHostIp() {
		return MrmConfigCollection.getInstance().getMrmProperty("syslogHostIp", "syslogHostIp");
	}
}
