/*
 * Sends fault records to a syslog server through syslog4j, with host, port, protocol and an on/off
 * flag read from MrmConfigCollection properties. A single instance is created lazily by
 * getSysLogger. Its constructor builds the syslog connection only when auto-start is on; otherwise
 * syslog stays null and every send returns false. Each fault's severity picks a syslog level, and
 * its description is sent under a lock.
 */
package com.renrator.nms.model;

import com.renrator.nms.ap.util.ApFaultStruct;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.tlv.NmsFaultStruct;

import org.productivity.java.syslog4j.Syslog;
import org.productivity.java.syslog4j.SyslogIF;

public class SysLogClient {

	MrmConfigCollection mcc;
	private Object addElementLock = "addElementLock";
	private SyslogIF syslog = null;

	private static SysLogClient instance = null;

	private SysLogClient() {
		// Checked only once here; if the property is switched on later, syslog stays null and
		// sends still return false.
		if (getSyslogAutoStart()) {
			syslog = Syslog.getInstance(getSyslogProtocolType());
			syslog.getConfig().setHost(getSyslogHostIp());
			syslog.getConfig().setPort(getSyslogIntPort());
		}

	}

	public static SysLogClient getSysLogger() {
		if (instance == null) {
			instance = new SysLogClient();
		}

		return instance;
	}

	public boolean addToSyslog(NmsFaultStruct fs) {

		// The flag is re-read from configuration on each call, and the send goes to the singleton
		// rather than to this object.
		if (SysLogClient.getSysLogger().getSyslogAutoStart()) {
			return SysLogClient.getSysLogger().sysConfig(fs, 0);
		} else {
			return false;
		}
	}

        public boolean addToSyslog(ApFaultStruct fs) {

		if (SysLogClient.getSysLogger().getSyslogAutoStart()) {
			return SysLogClient.getSysLogger().sysConfig(fs, 0);
		} else {
			return false;
		}
	}


	public boolean sysConfig(NmsFaultStruct fs, int level) {

		if (syslog == null) {
			return false;
		}
		
		synchronized (addElementLock) {
			
			// Map the fault severity (1 = most severe) onto a syslog level
			switch (fs.getSeverity()) {
			case 1: 
				syslog.critical(fs.getDescription(true));
				break;
			case 2: 
				syslog.warn(fs.getDescription(true));
				break;
			case 3: 
				syslog.notice(fs.getDescription(true));
				break;
			case 4: 
				syslog.info(fs.getDescription(true));
				break;
			default:
				syslog.debug(fs.getDescription(true));
			}
			
			addElementLock.notifyAll();
		}
		return true;
	}
        
        public boolean sysConfig(ApFaultStruct fs, int level) {

		if (syslog == null) {
			return false;
		}
		
		synchronized (addElementLock) {
			
			// Same mapping as for NmsFaultStruct: 1 critical, 2 warn, 3 notice, 4 info, anything
			// else debug; the description text depends on the fault's type.
			switch (fs.getSeverity()) {
			case 1: 
				syslog.critical(fs.getDescription(fs.getTypeOfFault()));
				break;
			case 2: 
				syslog.warn(fs.getDescription(fs.getTypeOfFault()));
				break;
			case 3: 
				syslog.notice(fs.getDescription(fs.getTypeOfFault()));
				break;
			case 4: 
				syslog.info(fs.getDescription(fs.getTypeOfFault()));
				break;
			default:
				syslog.debug(fs.getDescription(fs.getTypeOfFault()));
			}
			
			addElementLock.notifyAll();
		}
		return true;
	}

	
	public boolean getSyslogAutoStart() {
		boolean retValue = false;

		String retStr = MrmConfigCollection.getInstance().getMrmProperty("syslogAutoLoad", "false");
		
		// The comparison ignores case, so "TRUE" enables sending while "yes" or "1" do not.
		if (retStr.equalsIgnoreCase("true")) {
			retValue =  true;
		}
		
		return retValue;
	}

	public String getSyslogPort() {
		return MrmConfigCollection.getInstance().getMrmProperty("syslogPort", "syslogPort");
	}

	public int getSyslogIntPort() {
		int rport = 0;
		String strPort = getSyslogPort();
		
		// Null or empty gives 0; other text is parsed as a decimal int, and Integer.valueOf throws
		// NumberFormatException for non-numeric text.
		if (strPort != null && !strPort.isEmpty()) {
			rport = Integer.valueOf(strPort);
		}
		
		return rport;
	}

	public String getSyslogProtocolType() {
		return MrmConfigCollection.getInstance().getMrmProperty("syslogProtocol", "syslogProtocol");		
	}

	public String getSyslogHostIp() {
		return MrmConfigCollection.getInstance().getMrmProperty("syslogHostIp", "syslogHostIp");
	}	

}
