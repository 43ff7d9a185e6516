/*
 * Holds per-node settings and license values that are queued as change flags in chgStatus and
 * later written out as TLVs. Each flag-setting setter stores its value and ORs one bit into
 * chgStatus, unless the caller passes suppressChangeReporting. createTlvs then turns the set bits
 * into a header TLV plus one sub-TLV per bit and appends them through TlvInsert into the shared
 * TlvCreate buffer. setUptime turns a hex uptime into a boot timestamp that
 * getUptimeForStatsStorage later turns back into a live uptime.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

/**
 * Besides the queued fields, nodeSerial, the packed tlvVersion and the nodeLicense* fields are
 * kept here without any chgStatus bit, so createTlvs never sends them.
 */
public class NodeOtherConfig implements TlvConstants, Serializable, TlvCreateParseOperations {

	private String uptime;
	private long nodeBootupTime;
	private byte readStats, readFaults, resetStats;
	private String forceProtoChatStr;
	private long licenseTime;
	private byte licenseFlag;
	private int licenseDays;
	private int licenseReboots;
	private int nodeLicenseDays;
	private int nodeLicenseReboots;
	private long nodeLicenseTime;
	private int tlvVersion, nodeSerial;
	/**
	 * Bit mask of fields waiting to be sent: 0x2 resetStats, 0x4 readStats, 0x8 readFaults, 0x20
	 * forceProtoChatStr, 0x200 licenseTime, 0x400 licenseFlag, 0x800 licenseDays, 0x1000
	 * licenseReboots.
	 */
	private int chgStatus = 0;
	
	public NodeOtherConfig() {
		tlvVersion = 0;
		// Sets the "transient" attribute on the uptime and chgStatus descriptors, which
		// java.beans.XMLEncoder honours by leaving those properties out when the bean is encoded.
		try {
			BeanInfo info = Introspector.getBeanInfo(getClass());
			PropertyDescriptor[] pds = info.getPropertyDescriptors();
			for (int i = 0; i < pds.length; i++) {
				PropertyDescriptor pd = pds[i];
				if ( pd.getName().equals("uptime") || pd.getName().equals("chgStatus") )
					pd.setValue("transient", Boolean.TRUE);
			}
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expects at least three space-separated hex fields; fewer throws
	 * ArrayIndexOutOfBoundsException, non-hex throws NumberFormatException and null throws
	 * NullPointerException.
	 */
	public void setUptime(String uptime) {
		this.uptime = uptime;
		String uptimeVal[] = this.uptime.split(" ");
		long currentTime = System.currentTimeMillis();
		// uptime is "days hours minutes" in hex
		long uptimeTime = (Integer.parseInt(uptimeVal[0], 16) * 86400000L) + (Integer.parseInt(uptimeVal[1], 16) * 3600000L) + (Integer.parseInt(uptimeVal[2], 16) * 60000L);
		// Example: "a 1 1e" is 10 days + 1 hour + 30 minutes = 864000000 + 3600000 + 1800000 =
		// 869400000 ms, which is subtracted from the current time to give the boot time.
		this.nodeBootupTime = currentTime - uptimeTime;
	}

	public String getUptime() {
		return uptime;
	}
	
	/**
	 * Returns the current time minus the stored boot time, so the value keeps growing after
	 * setUptime; before any setUptime the boot time is 0 and the current epoch millis come back.
	 */
	public long getUptimeForStatsStorage() {
		long currentTime = System.currentTimeMillis();
		return currentTime - this.getNodeBootupTime();
	}
	
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}
	
	public int getChgStatus() {
		return chgStatus;
	}

	public byte getResetStats() {
		return resetStats;
	}
	
	public void setResetStats(byte resetStats){
		this.resetStats = resetStats;
		this.chgStatus = this.chgStatus | 0x2;
	}

	public byte getReadStats() {
		return readStats;
	}
	
	public void setReadStats(byte readStats){
		this.readStats = readStats;
		this.chgStatus = this.chgStatus | 0x4;
	}
	
	public byte getReadFaults() {
		return readFaults;
	}
	
	public void setReadFaults(byte readFaults){
		this.readFaults = readFaults;
		this.chgStatus = this.chgStatus | 0x8;
	}

	public long getNodeBootupTime() {
		return nodeBootupTime;
	}

	public String getForceProtoChatStr() {
		return forceProtoChatStr;
	}
	
	public void setForceProtoChatStr(String forceProtoChatStr) {
		this.setForceProtoChatStr(forceProtoChatStr, false);
	}

	/**
	 * Passing true stores the value without queuing it for sending, for example when loading a
	 * known value. The string must be non-null when bit 0x20 is set, since createTlvs calls
	 * length() on it.
	 */
	public void setForceProtoChatStr(String forceProtoChatStr, boolean suppressChangeReporting) {
		this.forceProtoChatStr = forceProtoChatStr;
		if (!suppressChangeReporting) // only marked as changed when not suppressed
			this.chgStatus = this.chgStatus | 0x20;
	}

	public long getLicenseTime() {
		return licenseTime;
	}

	public void setLicenseTime(long licenseTime, boolean suppressChangeReporting) {
		this.licenseTime = licenseTime;
		if (!suppressChangeReporting)
			this.chgStatus = this.chgStatus | 0x200;
	}
	public void setLicenseTime(long licenseTime) {
		this.setLicenseTime(licenseTime, false);
	}

	public byte getLicenseFlag() {
		return licenseFlag;
	}

	public void setLicenseFlag(byte licenseFlag, boolean suppressChangeReporting) {
		this.licenseFlag = licenseFlag;
		if (!suppressChangeReporting)
			this.chgStatus = this.chgStatus | 0x400;
	}
	
	public void setLicenseFlag(byte licenseFlag) {
		this.setLicenseFlag(licenseFlag, false);
	}

	public int getLicenseDays() {
		return licenseDays;
	}

	public void setLicenseDays(int licenseDays, boolean suppressChangeReporting) {
		this.licenseDays = licenseDays;
		if (!suppressChangeReporting)
			this.chgStatus = this.chgStatus | 0x800;
	}
	

	public void setLicenseDays(int licenseDays) {
		this.setLicenseDays(licenseDays, false);
	}

	public int getLicenseReboots() {
		return licenseReboots;
	}

	public void setLicenseReboots(int licenseReboots, boolean suppressChangeReporting) {
		this.licenseReboots = licenseReboots;
		if (!suppressChangeReporting)
			this.chgStatus = this.chgStatus | 0x1000;
	}

	public void setLicenseReboots(int licenseReboots) {
		this.setLicenseReboots(licenseReboots, false);
	}

	public int getNodeSerial() {
		return nodeSerial;
	}

	public void setNodeSerial(int nodeSerial) {
		this.nodeSerial = nodeSerial;
	}

	/**
	 * tlvVersion packs the version in bits 0–7, a product id in bits 8–23 and a sub-version in
	 * bits 24–27; for 0x03001205 this gives 5, 0x12 (18) and 3.
	 */
	public int getTlvVersion() {
		return (this.tlvVersion & 0xff);
	}
	
	public int getTlvVersionComplete() {
		return this.tlvVersion;
	}

	public void setTlvVersion(int tlvVersion) {
		this.tlvVersion = tlvVersion;
	}

	public int getTlvProdId() {
		return ((this.tlvVersion & 0xffff00)>>8);
	}

	public int getTlvSubVersion() {
		return ((this.tlvVersion & 0x0f000000)>>24);
	}

	/**
	 * Does nothing and returns true when no bit is pending. Otherwise slot 0 holds the header and
	 * each set bit fills the next slot in a fixed order, with licenseTime last. Each filled slot
	 * is followed by appending a fresh empty one, so count is always the number of filled entries,
	 * header included. Example: chgStatus 0x6 gives header, resetStats and readStats, so count is
	 * 3. Returns false, leaving chgStatus unchanged, if the buffer insert fails.
	 */
	public boolean createTlvs(int baseTlv, ArrayList<InsertTlvStruct> tlvsToInsert, TlvCreate tlvCreate, Connection conn) throws NmsException {

		byte gs = tlvCreate.getGs();
		int i=0,count=0;

		if (getChgStatus() != 0) {

			// node other config header tlv
			tlvsToInsert.add(new InsertTlvStruct());
			tlvsToInsert.get(i).setTlvType(393216);
			tlvsToInsert.get(i).setTlvValueType((byte)0);

			count=i+1;tlvsToInsert.add(new InsertTlvStruct());
			if ((getChgStatus() & 0x1) != 0){
				tlvsToInsert.get(count).setTlvType(393472);
				tlvsToInsert.get(count).setTlvValueType((byte)0);
				count++;tlvsToInsert.add(new InsertTlvStruct());				
			}
			if ((getChgStatus() & 0x2) != 0){
				tlvsToInsert.get(count).setTlvType(393728);
				// Value type 3 is paired with the byte setter; elsewhere 1 goes with int, 4 with a
				// string and 5 with long.
				tlvsToInsert.get(count).setTlvValueType((byte)3);
				tlvsToInsert.get(count).setBTlvValue(getResetStats());
				count++;tlvsToInsert.add(new InsertTlvStruct());				
			}
			if ((getChgStatus() & 0x4) != 0){
				tlvsToInsert.get(count).setTlvType(393984);
				tlvsToInsert.get(count).setTlvValueType((byte)3);
				tlvsToInsert.get(count).setBTlvValue(getReadStats());
				count++;tlvsToInsert.add(new InsertTlvStruct());				
			}
			if ((getChgStatus() & 0x8) != 0){
				tlvsToInsert.get(count).setTlvType(394240);
				tlvsToInsert.get(count).setTlvValueType((byte)3);
				tlvsToInsert.get(count).setBTlvValue(getReadFaults());
				count++;tlvsToInsert.add(new InsertTlvStruct());				
			}
			if ((getChgStatus() & 0x20) != 0){
				tlvsToInsert.get(count).setTlvType(394752);
				tlvsToInsert.get(count).setTlvValueType((byte)4);
				// The string field is always declared 128 long, and longer values are cut to their
				// first 128 characters.
				tlvsToInsert.get(count).setTlvLen((short)128);
				if (this.getForceProtoChatStr().length() <= 128) {
					tlvsToInsert.get(count).setStrTlvValue(getForceProtoChatStr());
				} else {
					String substr = getForceProtoChatStr().substring(0, 128);
					tlvsToInsert.get(count).setStrTlvValue(substr);
				}
				count++;tlvsToInsert.add(new InsertTlvStruct());				
			}
			if ((getChgStatus() & 0x400) != 0){
				tlvsToInsert.get(count).setTlvType(396032);
				tlvsToInsert.get(count).setTlvValueType((byte)3);
				tlvsToInsert.get(count).setBTlvValue(getLicenseFlag());
				count++;tlvsToInsert.add(new InsertTlvStruct());				
			}
			if ((getChgStatus() & 0x800) != 0){
				tlvsToInsert.get(count).setTlvType(396288);
				tlvsToInsert.get(count).setTlvValueType((byte)1);
				tlvsToInsert.get(count).setITlvValue(getLicenseDays());
				count++;tlvsToInsert.add(new InsertTlvStruct());				
			}
			if ((getChgStatus() & 0x1000) != 0){
				tlvsToInsert.get(count).setTlvType(396544);
				tlvsToInsert.get(count).setTlvValueType((byte)1);
				tlvsToInsert.get(count).setITlvValue(getLicenseReboots());
				count++;tlvsToInsert.add(new InsertTlvStruct());				
			}
			if ((getChgStatus() & 0x200) != 0){
				tlvsToInsert.get(count).setTlvType(395776);				
				tlvsToInsert.get(count).setTlvValueType((byte)5);
				tlvsToInsert.get(count).setLTlvValue(getLicenseTime());
				count++;tlvsToInsert.add(new InsertTlvStruct());				
			}
			// The header's length is the entry count including itself, and the same count tells
			// TlvInsert how many list entries to write.
			tlvsToInsert.get(0).setTlvLen((short)count);

			TlvInsert tlvInsert = new TlvInsert(tlvCreate.getBb(),tlvCreate.getOffset(),tlvCreate.getMaxBufLen(),tlvsToInsert,(short)count,tlvCreate.getFirstTlv());

			if(tlvInsert.startInsert() != true) {
				NmsLogManager.getLogger().severe("error inserting tlvs for node other config "+tlvCreate.getOffset()+ " numTlvs "+count);
				return false;
			}

			// Advances the shared offset past the inserted TLVs so the next config block appends
			// after them; length is set equal to that offset.
			tlvCreate.setOffset(tlvInsert.getOffsetLength());
			tlvCreate.setLength(tlvCreate.getOffset());

			// gs 0: clear pending changes; gs 1: flag the poll bit on the mesh
			if(gs == 0)
				setChgStatus(0);
			else if(gs== 1)
				tlvCreate.getSc().getMm().setChgStatus(tlvCreate.getSc().getMm().getChgStatus()|0x80);
	    }

	    return true;
	}

	public void parseTlvs(int baseTlv, ArrayList<ExtractTlvStruct> tlvsToParse, TlvParser tlvParser, Connection conn) throws NmsException {
	}
	
	public int getNodeLicenseDays() {
		return nodeLicenseDays;
	}

	public void setNodeLicenseDays(int nodeLicenseDays) {
		this.nodeLicenseDays = nodeLicenseDays;
	}

	public int getNodeLicenseReboots() {
		return nodeLicenseReboots;
	}

	public void setNodeLicenseReboots(int nodeLicenseReboots) {
		this.nodeLicenseReboots = nodeLicenseReboots;
	}

	public long getNodeLicenseTime() {
		return nodeLicenseTime;
	}

	public void setNodeLicenseTime(long nodeLicenseTime) {
		this.nodeLicenseTime = nodeLicenseTime;
	}

}
