/*
 * Builds an outgoing TLV request for one CPE by appending to a shared BytesBuffer. It first writes
 * a fixed 4-byte outer header, then may add a block of credential TLVs for each entry in a
 * supplied list. Depending on the request-type byte gs, it then asks the user-management, CpeMm,
 * MAC filter, AP priority and other configuration objects held by the CpeSysConfig to append their
 * own TLVs. Those objects receive this instance and the shared tlvStructList, so offset and length
 * carry the fill position between calls. startTlvCreation resets its counters on each call, but it
 * only ever appends to the buffer.
 */
package com.renrator.nms.cpe.tlv;

import com.renrator.nms.cpe.config.BasicCpeInfo;
import com.renrator.nms.cpe.tlv.data.CpeApPriorityConfig;
import com.renrator.nms.cpe.tlv.data.CpeMacFilterConfig;
import com.renrator.nms.cpe.util.CpeException;
import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.upgrade.UpgradeManager;
import com.renrator.nms.util.NmsException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class CpeTlvCreate implements CpeTlvConstants {

	private byte buffer[];

	/* pointer to tlv message structure */
	private CpeTlvMessageStruct pTlv;

	/* buffer to write to */

	private BytesBuffer bb;

	/* first tlv to be written into the buffer */
	private int firstTlv;

	/* length of the buffer */
	private int length;

	/* starting offset to be written into buffer */

	private short offset;
	/**
	 * Number of entries filled in tlvStructList for the current CPE block; it restarts at zero for
	 * each list entry and is also stored as the length of the block's first entry.
	 */
	private short numTlvs;
	private int i;
	/**
	 * Source of every configuration group written by startTlvCreation and of the serial passed to
	 * each createTlvs call.
	 */
	private CpeSysConfig cpeSc;
	/**
	 * Upper bound handed to each CpeTlvInsert.
	 */
	private int maxBufLen;
	/**
	 * Inserter for the most recent per-CPE credential block; a new one is created for each list
	 * entry.
	 */
	private CpeTlvInsert ti;
	/**
	 * Request type, which selects the groups startTlvCreation emits: 4 gives user management, 2
	 * and 3 give CpeMm, and 0 and 1 give the general configuration. Type 1 also sends MAC filter
	 * and AP priority changes, and types 1 and 2 are refused while an upgrade runs.
	 */
	private byte gs;

	/**
	 * Counters start at zero here, and startTlvCreation zeroes them again, so values set through
	 * setOffset or setLength before a call are overwritten.
	 */
	public CpeTlvCreate(CpeSysConfig cpeSc, BytesBuffer bb, int maxBufLen,
			int firstTlv, byte gs) {
		this.bb = bb;
		this.firstTlv = firstTlv;
		this.offset = 0;
		this.length = 0;
		this.numTlvs = 0;
		this.pTlv = new CpeTlvMessageStruct();
		this.cpeSc = cpeSc;
		this.maxBufLen = maxBufLen;
		this.gs = gs;
	}

	public void setBb(BytesBuffer bb) {
		this.bb = bb;
	}

	/** Gets BytesBuffer object. */

	public BytesBuffer getBb() {
		return bb;
	}

	/** sets CPE GS. */

	public void setReqType(byte gs) {
		this.gs = gs;
	}

	/** gets CPE GS. */

	public byte getReqType() {
		return this.gs;
	}

	/** gets the Length */

	public int getLength() {
		return length;
	}

	/** Gets First Tlv */

	public int getFirstTlv() {
		return firstTlv;
	}

	/** Sets First Tlv */

	public void setFirstTlv(int firstTlv) {
		this.firstTlv = firstTlv;
	}

	/** Sets the Length */

	public void setLength(int length) {
		this.length = length;
	}

	/** Gets Offset. */
	public short getOffset() {
		return offset;
	}

	/** Sets Offset. */
	public void setOffset(short offset) {
		this.offset = offset;
	}

	/** Gets CPE Systme Configuration */
	public CpeSysConfig getCpeSc() {
		return cpeSc;
	}

	public void setCpeSc(CpeSysConfig cpeSc) {
		this.cpeSc = cpeSc;
	}

	/** Gets Maximum Buffer Length */
	public int getMaxBufLen() {
		return maxBufLen;
	}

	/** Sets Maximum Buffer Length */
	public void setMaxBufLen(int maxBufLen) {
		this.maxBufLen = maxBufLen;
	}

	/** gets CPE GS. */
	public byte getGs() {
		return gs;
	}

	/** sets CPE GS. */
	public void setGs(byte gs) {
		this.gs = gs;
	}

	/**
	 * Variant with no credential list, so after the header only the groups selected by gs are
	 * written.
	 */
	public boolean startTlvCreation(Connection conn) throws CpeException {
		return startTlvCreation(null,conn);
	}

	/**
	 * Starts TLV Creation Process.
	 */
	public boolean startTlvCreation(ArrayList<BasicCpeInfo> cpeInfoList,Connection conn) throws CpeException 
	{
		DbConnectionMgr.isUseDbFlag();
		try {
			// Set requests of type 1 or 2 are refused while UpgradeManager reports an upgrade for
			// this serial; the catch below wraps the NmsException as a CpeException.
			if ((gs == 1 || gs == 2)
					&& UpgradeManager.getInstance().isUpgradeInProgress(
							cpeSc.getCpeSerialInt())) {
				throw new NmsException("Upgrade is in progress for this node");

			}
			// Reset on each call so that a reused instance counts again from the header.
			this.offset = 0;
			this.length = 0;
			this.numTlvs = 0;

			// Only a firstTlv of 2 is handled; any other value logs and returns false before
			// anything is appended to bb.
			if (this.firstTlv != 2) {
				CpeLogManager.severe("First TLV is unknown type");
				return false;
			}

			// Outer header: a type and a length of 1, each appended as a short, so the header
			// takes 4 bytes and inner TLVs start at offset 4.
			pTlv.setTlvType(pTlv.TLV_TYPE1(-917504));
			pTlv.setTlvLen((short) 1);

			bb.appendShort(pTlv.getTlvType());
			bb.appendShort(pTlv.getTlvLen());
			/* tlv header: type and length */
			offset += 4;

			this.length = offset;
			ArrayList<InsertTlvStruct> tlvStructList = new ArrayList<InsertTlvStruct>();
			// Each CPE in the list gets its own group, passed to CpeTlvInsert at the current
			// offset: a leading entry whose length holds the entry count, then IP address, user
			// name, password, old user name, old password and a closing entry.
			if (cpeInfoList != null && cpeInfoList.size() > 0) {
				Iterator iter=cpeInfoList.iterator();
				while(iter.hasNext())
				{
					BasicCpeInfo cpeInfo = (BasicCpeInfo) iter.next();
					// Indices restart at zero for each CPE, so the entries at the front of
					// tlvStructList are overwritten with this CPE's values.
					numTlvs=0;
					tlvStructList.add(new InsertTlvStruct());
					tlvStructList
							.get(numTlvs)
							.setTlvType(1048576);
					tlvStructList
							.get(numTlvs)
							.setTlvValueType((byte) 0);
					numTlvs++;
					
					//for ip address
					tlvStructList.add(new InsertTlvStruct());
					tlvStructList
							.get(numTlvs)
							.setTlvType(1050112);
					tlvStructList
							.get(numTlvs)
							.setTlvValueType((byte) 1);
					tlvStructList
							.get(numTlvs)
							.setITlvValue(cpeInfo.getCpeIpAddress());
					numTlvs++;
					
					//for user name
					tlvStructList.add(new InsertTlvStruct());
					// The returned name must be non-null, because its UTF-8 length is taken before
					// any check.
					String userName = cpeInfo.retrieveUserName();
					tlvStructList
							.get(numTlvs)
							.setTlvType(1048832);
					tlvStructList
							.get(numTlvs)
							.setTlvValueType((byte) 7);
					tlvStructList
							.get(numTlvs)
							.setTlvLen((short)32);
					int userNamelen= userName.getBytes("UTF-8").length;
					// Names of up to 32 characters are sent whole with their UTF-8 byte length, so
					// "admin" gives length 5; longer names are cut to their first 32 characters
					// and given length 32.
					if(userName.length()<=32){
						tlvStructList
								.get(numTlvs)
								.setStrTlvValue(userName);
						tlvStructList
								.get(numTlvs)
								.setTlvLen((short)userNamelen);
					}
					else{
						tlvStructList
								.get(numTlvs)
								.setStrTlvValue(userName.substring(0,32));
						
						tlvStructList
								.get(numTlvs)
								.setTlvLen((short)32);
					}numTlvs++;
					
					//for password
					tlvStructList.add(new InsertTlvStruct());
					// Passwords have no 32-character cap; the length is the UTF-8 byte count, so
					// an 8-character ASCII password gives 8.
					String password = cpeInfo.retrieveClearTextPwd();
					int passwordlen= password.getBytes("UTF-8").length;
					tlvStructList.add(new InsertTlvStruct());
					tlvStructList
							.get(numTlvs)
							.setTlvType(1049088);
					tlvStructList
							.get(numTlvs)
							.setTlvValueType((byte) 7);
					tlvStructList
							.get(numTlvs)
							.setStrTlvValue(password);
					tlvStructList
							.get(numTlvs)
					.setTlvLen((short)passwordlen);
					numTlvs++;
					
					//for oldUserName
					tlvStructList.add(new InsertTlvStruct());
					// Same 32-character rule as the user name applies to the old user name.
					String oldUserName = cpeInfo.retrieveOldUserName();
					tlvStructList
							.get(numTlvs)
							.setTlvType(1049344);
					tlvStructList
							.get(numTlvs)
							.setTlvValueType((byte) 7);
					tlvStructList
							.get(numTlvs)
							.setTlvLen((short)32);
					int oldUserNamelen= oldUserName.getBytes("UTF-8").length;
					if(oldUserName.length()<=32){
						tlvStructList
								.get(numTlvs)
								.setStrTlvValue(oldUserName);
						tlvStructList
								.get(numTlvs)
								.setTlvLen((short)oldUserNamelen);
					}
					else{
						tlvStructList
								.get(numTlvs)
								.setStrTlvValue(oldUserName.substring(0,32));
						
						tlvStructList
								.get(numTlvs)
								.setTlvLen((short)32);
					}
					numTlvs++;
					
					//for oldPassword
					tlvStructList.add(new InsertTlvStruct());
					String oldPassword = cpeInfo.retrieveOldClearTextPwd();
					int oldPasswordlen= oldPassword.getBytes("UTF-8").length;
					tlvStructList.add(new InsertTlvStruct());
					tlvStructList
							.get(numTlvs)
							.setTlvType(1049600);
					tlvStructList
							.get(numTlvs)
							.setTlvValueType((byte) 7);
					tlvStructList
							.get(numTlvs)
							.setStrTlvValue(oldPassword);
					tlvStructList
							.get(numTlvs)
					.setTlvLen((short)oldPasswordlen);
					numTlvs++;
					
					tlvStructList.add(new InsertTlvStruct());
					tlvStructList.add(new InsertTlvStruct());
					tlvStructList.get(numTlvs)
							.setTlvType(1049856);
					tlvStructList.get(numTlvs)
							.setTlvValueType((byte) 0);
					numTlvs++;
					tlvStructList.add(new InsertTlvStruct());

					// The leading entry's length carries the entry count, which is 7 once the
					// closing entry is counted.
					tlvStructList.get(0)
							.setTlvLen(numTlvs);

					// The end offset reported by the inserter becomes the start position for the
					// next CPE's block.
					ti = new CpeTlvInsert(bb, offset, maxBufLen, tlvStructList,
							numTlvs, firstTlv);

					// An insert failure aborts the whole request with false, and bytes already
					// appended to bb stay there.
					if (!ti.startInsert()) {
						CpeLogManager.severe("error inserting tlvs for cpe Info List "
										+ offset + " numTlvs " + numTlvs);
						return false;
					}
					this.offset = ti.getOffsetLength();
					this.length = offset;
				}
			}
			// Each gs value matches only one of the following branches; only the user management
			// and CpeMm results can make this method return false.
			if(gs==4)
			{
				if (!cpeSc.getCpeUserMgmt().createTlvs(cpeSc.getCpeSerialInt(),tlvStructList,
						this,conn)) {
					return false;
				}
			}
			if(gs==2 || gs==3)
			{
				if (!cpeSc.getCpeMm().createTlvs(cpeSc.getCpeSerialInt(),tlvStructList,
						this)) {
					return false;
				}
			}
			if (gs == 1 || gs == 0)
			{
				// Only type 1 requests stamp the set time and push MAC filter and AP priority
				// changes.
				if (gs == 1) {
					cpeSc.getCpeMiscConfig().setLastSetConfigTime(
							java.util.Calendar.getInstance().getTimeInMillis());
					
					HashMap macFilterHashMap =cpeSc.getCpeCommonParam().getMacFilter();

					if (macFilterHashMap != null
							&& macFilterHashMap.size() > 0) {
						// MAC addresses of changed entries with add flag 0 are collected and
						// removed from the map only after both loops, so the values view is never
						// changed while it is being iterated.
						ArrayList macRemoveList=new ArrayList();
						//The following section deals with add or remove acl entries
						Collection<CpeMacFilterConfig> aclValues= macFilterHashMap.values();
						// Two passes over the changed entries: entries with add flag 0 emit their
						// TLVs first, then entries with a non-zero flag, so removals come before
						// additions in the buffer.
						for (CpeMacFilterConfig msc : aclValues) {
							if (msc != null
									&& msc.getChgStatus() != 0) {
								if (msc.getAclAddFlag() == 0) {
									msc
											.createTlvs(cpeSc.getCpeSerialInt(),tlvStructList,this);
									macRemoveList.add(msc.getMacAddress());

								}
							}
						}
						for (CpeMacFilterConfig msc : aclValues) {
							if (msc != null
									&& msc.getChgStatus() != 0) {
								if (msc.getAclAddFlag() != 0) {
									msc
											.createTlvs(cpeSc.getCpeSerialInt(),tlvStructList,this);
								}
							}
						}
						// The ACL database update runs while the map still holds the entries that
						// are about to be dropped.
						if (DbConnectionMgr.isUseDbFlag()) {
							cpeSc.getCpeCommonParam().updateAclListDb(
									conn, cpeSc
											.getCpeSerialInt());
						}
						//The following section removes the entries with a zero acl add flag from macFilterHashMap
						for(int x=0;x<macRemoveList.size();x++)
						{
							macFilterHashMap.remove(macRemoveList.get(x));
						}
						
						// Sets bit 0x10 in the CpeMm change status and leaves its other bits as
						// they are.
						cpeSc.getCpeMm().setChgStatus(
								cpeSc.getCpeMm().getChgStatus() | 0x10);

					}
					// AP priority changes need TLV version 2 or later; entries with add flag 0 go
					// first, then those with flag 1, and any other flag value is skipped.
					if (cpeSc.getCpeApPriorityConfig() != null && cpeSc.getCpeMiscConfig().getTlvVersion() >= 2) 
					{
						Collection<CpeApPriorityConfig> apPriorityConfigCollection= cpeSc.getCpeApPriorityConfig();
						for (CpeApPriorityConfig ap : apPriorityConfigCollection) {
							if (ap.getChgStatus() != 0) {
								if (ap.getAddFlag() == 0) {
									ap
											.createTlvs(cpeSc.getCpeSerialInt(),tlvStructList,this,conn);
								}
							}
						}
						for (CpeApPriorityConfig ap : apPriorityConfigCollection) {
							if (ap.getChgStatus() != 0) {
								if (ap.getAddFlag() == 1) {
									ap
											.createTlvs(cpeSc.getCpeSerialInt(),tlvStructList,this,conn);
								}
							}
						}
					}
				}

				// For type 0 requests with bit 0 of the CPE change status set, a fresh
				// CpeApPriorityConfig marked as changed emits its TLVs.
				if (gs == 0 && (cpeSc.getChgStatus() & 1) != 0) {
					if (cpeSc.getCpeMiscConfig().getTlvVersion() >= 2) {
						CpeApPriorityConfig ap = new CpeApPriorityConfig();
						ap.setChgStatus(1);
						ap.createTlvs(cpeSc.getCpeSerialInt(),tlvStructList,this, conn);
					}
				}
				/* create tlv for autoconfig parameters */
				if (cpeSc.getCpeAutoConfigParam() != null) {
					if (cpeSc.getCpeAutoConfigParam().getChgStatus() != 0) {
						cpeSc.getCpeAutoConfigParam()
								.createTlvs(cpeSc.getCpeSerialInt(),tlvStructList,this, conn);
					}
				}
				/* create tlv for preconfig parameters */
				if (cpeSc.getCpePreConfigParam() != null) {
					if (cpeSc.getCpePreConfigParam().getChgStatus() != 0) {
						cpeSc.getCpePreConfigParam()
								.createTlvs(cpeSc.getCpeSerialInt(),tlvStructList,this, conn);
					}
				}
				/* for parameters in CpeCommonParam */
				if (cpeSc.getCpeCommonParam().getChgStatus() != 0) {
					cpeSc.getCpeCommonParam().createTlvs(cpeSc.getCpeSerialInt(),tlvStructList,this, conn);
				}
				//fill tlvs for vap config
				if(cpeSc.getCpeVapConfig()!=null)
				{
					if (cpeSc.getCpeVapConfig().getChgStatus()!= 0) 
					{	
						cpeSc.getCpeVapConfig().createTlvs(cpeSc.getCpeSerialInt(),tlvStructList,this, conn);
					}
					// The VAP security settings are checked on their own, so they are sent even
					// when the VAP config itself is unchanged.
					if(cpeSc.getCpeVapConfig().getCpeSecurityConfig().getChgStatus()!= 0) 
					{
						cpeSc.getCpeVapConfig().getCpeSecurityConfig().createTlvs(cpeSc.getCpeSerialInt(),tlvStructList,this, conn);
					}	
				}
				// create tlv for cpe misc configuration parameters
				if (cpeSc.getCpeMiscConfig().getChgStatus() != 0) {
					cpeSc.getCpeMiscConfig()
							.createTlvs(cpeSc.getCpeSerialInt(),tlvStructList,this, conn);
				}
				// create tlv for user management parameters
				if (cpeSc.getCpeUserMgmt().getChgStatus() != 0) {
					cpeSc.getCpeUserMgmt().createTlvs(cpeSc.getCpeSerialInt(),tlvStructList,this, conn);
				}
			}
		} 
		catch (Exception e) 
		{
			// Any exception, including the upgrade refusal and string encoding errors, is logged
			// and rethrown as a CpeException with the original as its cause.
			CpeLogManager.error(e);
			throw new CpeException(e.getMessage(),e);
		}
		// The createTlvs calls in the gs 0 and 1 branch do not affect this return value.
		return true;
	}

}
