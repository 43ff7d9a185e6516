package com.renrator.nms.cpe.util;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.util.RenratorIpAddress;

import java.io.Serializable;
import java.util.Date;

/**
 * One CPE fault log entry. Severity is 1 critical, 2 major, 3 minor, 4 info; the fault types
 * follow the events that raise them: 5 an NMS error, 6 the CPE associated or its basic config is
 * ready, 7 the CPE disassociated.
 */
public class CpeFaultStruct implements Serializable {

	public static final int NMS_ERROR_ENCOUNTERED = 5;
	public static final int CPE_ASSOCIATED = 6;
	public static final int CPE_DISASSOCIATED = 7;

	/**
	 * Indexed by severity (1 to 4) and by fault type (5 to 7), with 0 as Unknown.
	 */
	public static String[] fieldNames = new String[] {
			NmsclGuiUtils.getBundleString("Unknown"),
			NmsclGuiUtils.getBundleString("Critical"), NmsclGuiUtils.getBundleString("Major"),
			NmsclGuiUtils.getBundleString("Minor"), NmsclGuiUtils.getBundleString("Info"),
			NmsclGuiUtils.getBundleString("NMS_Error_Encountered"),
			NmsclGuiUtils.getBundleString("CPE_Associated"),
			NmsclGuiUtils.getBundleString("CPE_Disassociated")
	};

	private int cpeSerial;
	private String serialNoStr;
	private String cpeName;
	private int ipAddr;
	private int typeOfFault;
	private int severity;
	/** Epoch milliseconds. */
	private long date;
	private long faultIndexFromStartOfNms;
	private String description = null;
	private Object value;

	public int getCpeSerial() {
		return cpeSerial;
	}

	public void setCpeSerial(int cpeSerial) {
		this.cpeSerial = cpeSerial;
	}

	public String getSerialNoStr() {
		return serialNoStr;
	}

	public void setSerialNoStr(String serialNoStr) {
		this.serialNoStr = serialNoStr;
	}

	public void setCpeName(String cpeName) {
		this.cpeName = cpeName;
	}

	public void setIpAddr(int ipAddr) {
		this.ipAddr = ipAddr;
	}

	public int getTypeOfFault() {
		return typeOfFault;
	}

	public void setTypeOfFault(int typeOfFault) {
		this.typeOfFault = typeOfFault;
	}

	public int getSeverity() {
		return severity;
	}

	public void setSeverity(int severity) {
		this.severity = severity;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setFaultIndexFromStartOfNms(long faultIndexFromStartOfNms) {
		this.faultIndexFromStartOfNms = faultIndexFromStartOfNms;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns the description set on this fault if there is one, otherwise a text for the given
	 * fault type naming the CPE.
	 */
	public String getDescription(int faultType) {
		if (this.description != null)
			return this.description;

		String cpe = "CPE " + (cpeName != null ? cpeName : serialNoStr) + " ("
				+ RenratorIpAddress.getIpAddressString(ipAddr) + ")";
		if (faultType == NMS_ERROR_ENCOUNTERED) {
			return "NMS error encountered for " + cpe + (value != null ? ": " + value : "");
		} else if (faultType == CPE_ASSOCIATED) {
			return cpe + " associated";
		} else if (faultType == CPE_DISASSOCIATED) {
			return cpe + " disassociated";
		}
		return (faultType >= 0 && faultType < fieldNames.length) ? fieldNames[faultType] : fieldNames[0];
	}

	public String toString() {
		return "CPE fault " + faultIndexFromStartOfNms + " " + new Date(date) + " serial " + serialNoStr
				+ " severity " + severity + " type " + typeOfFault;
	}
}
