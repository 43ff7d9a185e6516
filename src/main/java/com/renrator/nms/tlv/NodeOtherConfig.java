/*
 * Holds a node's miscellaneous settings and license values and turns the changed ones into TLV
 * entries. Each value setter ORs its own bit into chgStatus unless called with skipChgStatus true.
 * createTlvs reads those bits and appends one entry per set bit after a header entry. It then
 * hands the list to TlvInsert, which writes it into the TlvCreate buffer, and clears chgStatus or
 * not depending on the TlvCreate gs value. setUptime derives a boot timestamp that
 * getUptimeForStatsStorage turns back into elapsed time.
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

public class NodeOtherConfig implements TlvConstants, Serializable,
		TlvCreateParseOperations {
	private String uptime;// marked transient in the constructor
	private long nodeBootupTime;
	private byte readStats;
	private byte readFaults;
	private byte resetStats;
	private String forceProtoChatStr;
	private long licenseTime;
	private byte licenseFlag;
	private int licenseDays;
	private int licenseReboots;
	private int nodeLicenseDays;
	private int nodeLicenseReboots;
	private long nodeLicenseTime;
	private int tlvVersion;
	private int nodeSerial;
	/**
	 * Bits of values waiting to be sent: 2 resetStats, 4 readStats, 8 readFaults, 0x20
	 * forceProtoChatStr, 0x200 licenseTime, 0x400 licenseFlag, 0x800 licenseDays, 0x1000
	 * licenseReboots; bits 1 and 0x2000 have no setter of their own and come only through
	 * setChgStatus.
	 */
	private int chgStatus = 0;

	public NodeOtherConfig() {
		this.tlvVersion = 0;
		try {
			// Setting the "transient" attribute on these property descriptors is the java.beans
			// way to tell encoders such as XMLEncoder to leave uptime and chgStatus out.
			BeanInfo beanInfo = Introspector.getBeanInfo(this.getClass());
			PropertyDescriptor[] descriptor = beanInfo
					.getPropertyDescriptors();
			for (int i = 0; i < descriptor.length; i++) {
				PropertyDescriptor p = descriptor[i];
				if ((p.getName().equals("uptime"))||(p.getName().equals("chgStatus"))) {
					p.setValue("transient", Boolean.TRUE);
				}
			}
		} catch (IntrospectionException e) {
			// An introspection failure is only printed; construction still completes.
			e.printStackTrace();
		}
	}

	// uptime is "days hours minutes" in hex, separated by spaces
	public void setUptime(String uptime) {
		this.uptime = uptime;
		// Needs at least three space-separated hex fields: fewer throws
		// ArrayIndexOutOfBoundsException and a non-hex field throws NumberFormatException, both
		// after uptime has already been stored.
		String str[] = this.uptime.split(" ");
		// Example: "1 2 3" gives 86400000 + 7200000 + 180000 = 93780000 ms, so the boot time lands
		// 1 day 2 hours 3 minutes before now.
		long x=Integer.parseInt(str[0], 16) * 86400000L
				+ Integer.parseInt(str[1], 16) * 3600000L
				+ Integer.parseInt(str[2], 16) * 60 * 1000L;
		this.nodeBootupTime=System.currentTimeMillis()-x;
	}

	public String getUptime() {
		return uptime;
	}
	/**
	 * Recomputed on each call, so it keeps growing; before any setUptime the boot time is 0 and
	 * this returns the current epoch time.
	 */
	public long getUptimeForStatsStorage(){		
		return (System.currentTimeMillis()-this.getNodeBootupTime());
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	public int getChgStatus() {
		return this.chgStatus;
	}

	public byte getResetStats() {
		return resetStats;
	}

	public void setResetStats(byte resetStats) {
		this.resetStats = resetStats;
		this.chgStatus |= 2;
	}

	public byte getReadStats() {
		return readStats;
	}

	public void setReadStats(byte readStats) {
		this.readStats = readStats;
		this.chgStatus |= 4;
	}

	public byte getReadFaults() {
		return readFaults;
	}

	public void setReadFaults(byte readFaults) {
		this.readFaults = readFaults;
		this.chgStatus |= 8;
	}

	public long getNodeBootupTime() {
		return nodeBootupTime;
	}

	public String getForceProtoChatStr() {
		return forceProtoChatStr;
	}

	public void setForceProtoChatStr(String forceProtoChatStr) {
		setForceProtoChatStr(forceProtoChatStr, false);
	}

	public void setForceProtoChatStr(String forceProtoChatStr,
			boolean skipChgStatus) {
		this.forceProtoChatStr = forceProtoChatStr;
		if (!skipChgStatus) {
			this.chgStatus |= 0x20;
		}
	}

	public long getLicenseTime() {
		return licenseTime;
	}

	/**
	 * skipChgStatus true stores the value without queueing it for the next createTlvs; each
	 * one-argument form passes false.
	 */
	public void setLicenseTime(long licenseTime, boolean skipChgStatus) {
		this.licenseTime = licenseTime;
		if (!skipChgStatus) {
			this.chgStatus |= 0x200;
		}
	}

	public void setLicenseTime(long licenseTime) {
		setLicenseTime(licenseTime, false);
	}

	public byte getLicenseFlag() {
		return licenseFlag;
	}

	public void setLicenseFlag(byte licenseFlag, boolean skipChgStatus) {
		this.licenseFlag = licenseFlag;
		if (!skipChgStatus) {
			this.chgStatus |= 0x400;
		}
	}

	public void setLicenseFlag(byte licenseFlag) {
		setLicenseFlag(licenseFlag, false);
	}

	public int getLicenseDays() {
		return licenseDays;
	}

	public void setLicenseDays(int licenseDays, boolean skipChgStatus) {
		this.licenseDays = licenseDays;
		if (!skipChgStatus) {
			this.chgStatus |= 0x800;
		}
	}

	public void setLicenseDays(int licenseDays) {
		setLicenseDays(licenseDays, false);
	}

	public int getLicenseReboots() {
		return licenseReboots;
	}

	public void setLicenseReboots(int licenseReboots, boolean skipChgStatus) {
		this.licenseReboots = licenseReboots;
		if (!skipChgStatus) {
			this.chgStatus |= 0x1000;
		}
	}

	public void setLicenseReboots(int licenseReboots) {
		setLicenseReboots(licenseReboots, false);
	}

	public int getNodeSerial() {
		return nodeSerial;
	}

	public void setNodeSerial(int nodeSerial) {
		this.nodeSerial = nodeSerial;
	}

	/**
	 * Example: for 0x03012A05 this returns 0x05, getTlvProdId returns 0x12A and getTlvSubVersion
	 * returns 0x3; bits 28 to 31 reach only getTlvVersionComplete.
	 */
	public int getTlvVersion() {
		return tlvVersion & 0xff;
	}
	public int getTlvVersionComplete() {
		return tlvVersion ;
	}


	public void setTlvVersion(int tlvVersion) {
		this.tlvVersion = tlvVersion;
	}

	public int getTlvProdId() {
		return ((tlvVersion & 0xffff00) >> 8);
	}

	public int getTlvSubVersion() {
		return ((tlvVersion & 0xf000000) >> 24);
	}

	/**
	 * Returns true without writing when chgStatus is 0, and false only when TlvInsert fails,
	 * leaving tc's offset and chgStatus unchanged.
	 */
	public boolean createTlvs(int gOffset, ArrayList<InsertTlvStruct> ilist,
			TlvCreate tc, Connection con) throws NmsException {
		byte gs = tc.getGs();
		if(this.getChgStatus()!=0){

			// composite header entry; its length is set to the entry count below
			short numTlvs = 0;
			// ilist must be empty on entry, since slots are addressed by numTlvs from index 0;
			// each filled slot is followed by a fresh empty one, so get(numTlvs) exists for the
			// next entry and the last slot stays blank and uncounted.
			ilist.add(new InsertTlvStruct());
			ilist.get(numTlvs).setTlvType(393216);
			ilist.get(numTlvs).setTlvValueType((byte) 0);
			numTlvs++;
			ilist.add(new InsertTlvStruct());

			if ((this.getChgStatus() & 1) != 0) {
				ilist.get(numTlvs).setTlvType(393472);
				ilist.get(numTlvs).setTlvValueType((byte) 0);
				numTlvs++;
				ilist.add(new InsertTlvStruct());

			}

			if ((this.getChgStatus() & 2) != 0) {
				ilist.get(numTlvs).setTlvType(
						393728);
				ilist.get(numTlvs).setTlvValueType((byte) 3);
				ilist.get(numTlvs).setBTlvValue(this.getResetStats());
				numTlvs++;
				ilist.add(new InsertTlvStruct());

			}

			if ((this.getChgStatus() & 4) != 0) {
				ilist.get(numTlvs).setTlvType(
						393984);
				ilist.get(numTlvs).setTlvValueType((byte) 3);
				ilist.get(numTlvs).setBTlvValue(this.getReadStats());
				numTlvs++;
				ilist.add(new InsertTlvStruct());

			}

			if ((this.getChgStatus() & 8) != 0) {
				ilist.get(numTlvs).setTlvType(
						394240);
				ilist.get(numTlvs).setTlvValueType((byte) 3);
				ilist.get(numTlvs).setBTlvValue(this.getReadFaults());
				numTlvs++;
				ilist.add(new InsertTlvStruct());

			}
			
			// Bit 0x2000 yields its two type-only entries only when gs is 0; with another gs it
			// adds nothing.
			if ((this.getChgStatus() & 0x2000) != 0) {
				if(gs == 0) 
				{
					ilist.get(numTlvs).setTlvType(396800);
					ilist.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					ilist.add(new InsertTlvStruct());

					ilist.get(numTlvs).setTlvType(397568);
					ilist.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					ilist.add(new InsertTlvStruct());
				}
			}

			if ((this.getChgStatus() & 0x20) != 0) {
				ilist.get(numTlvs).setTlvType(394752);
				ilist.get(numTlvs).setTlvValueType((byte) 4);
				ilist.get(numTlvs).setTlvLen((short)128);
				// The length field is fixed at 128 and longer strings are cut to their first 128
				// characters; a null string fails here, so bit 0x20 needs a value set.
				if(getForceProtoChatStr().length()<=128){
					ilist.get(numTlvs).setStrTlvValue(
							this.getForceProtoChatStr());
				}else{
					ilist.get(numTlvs).setStrTlvValue(
						this.getForceProtoChatStr().substring(0, 128));				
				}
				numTlvs++;
				ilist.add(new InsertTlvStruct());
			}
			if ((this.getChgStatus() & 0x400) != 0) {
				ilist.get(numTlvs).setTlvType(396032);
				ilist.get(numTlvs).setTlvValueType((byte) 3);
				ilist.get(numTlvs).setBTlvValue(this.getLicenseFlag());
				numTlvs++;
				ilist.add(new InsertTlvStruct());
			}
			if ((this.getChgStatus() & 0x800) != 0) {
				ilist.get(numTlvs).setTlvType(396288);
				ilist.get(numTlvs).setTlvValueType((byte) 1);
				ilist.get(numTlvs).setITlvValue(this.getLicenseDays());
				numTlvs++;
				ilist.add(new InsertTlvStruct());
			}
			if ((this.getChgStatus() & 0x1000) != 0) {
				ilist.get(numTlvs).setTlvType(396544);
				ilist.get(numTlvs).setTlvValueType((byte) 1);
				ilist.get(numTlvs).setITlvValue(this.getLicenseReboots());
				numTlvs++;
				ilist.add(new InsertTlvStruct());
			}
			if ((this.getChgStatus() & 0x200) != 0) {
				ilist.get(numTlvs).setTlvType(395776);
				ilist.get(numTlvs).setTlvValueType((byte) 5);
				ilist.get(numTlvs).setLTlvValue(
						this.getLicenseTime());
				numTlvs++;
				ilist.add(new InsertTlvStruct());
			}

			
			if ((this.getChgStatus() & 0x100000) != 0)  {
			}
			
			// The header's length counts every entry including itself: chgStatus 2|8 gives header,
			// resetStats and readFaults, so 3.
			ilist.get(0).setTlvLen(numTlvs);
			TlvInsert tInsert = new TlvInsert(tc.getBb(), tc.getOffset(), tc
					.getMaxBufLen(), ilist, numTlvs, tc.getFirstTlv());
			if (!tInsert.startInsert()) {
				NmsLogManager.getLogger().severe(
						"error inserting tlvs for node other config "
								+ tc.getOffset() + " numTlvs " + numTlvs);
				return false;
			}
			// Offset and length of tc both move to the end of what TlvInsert wrote, so a following
			// createTlvs appends after it.
			tc.setOffset(tInsert.getOffsetLength());
			tc.setLength(tc.getOffset());
			// With gs 0 the queued bits are cleared so each value is sent once; with gs 1 they
			// stay set and 0x80 is ORed into the chgStatus of tc.getSc().getMm(); other gs values
			// change neither.
			if(gs == 0)
			{
				this.setChgStatus(0);
			}
			else if(gs == 1)
			{
				tc.getSc().getMm().setChgStatus(tc.getSc().getMm().getChgStatus() | 0x80);
			}
			
		}
		return true;
	}

	public void parseTlvs(int gOffset, ArrayList<ExtractTlvStruct> elist,
			TlvParser tp, Connection conn) throws NmsException {
	}
	/**
	 * The nodeLicense values are plain properties: their setters leave chgStatus alone and
	 * createTlvs does not read them.
	 */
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
