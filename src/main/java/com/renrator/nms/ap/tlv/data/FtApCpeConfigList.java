/*
 * Holds the list of per-CPE settings for one AP, encodes them into TLV structures for sending,
 * rebuilds them from parsed TLVs, and mirrors them into the ApCpeConfig table. Each entry's
 * operation byte drives all flows: 0 marks an entry for deletion, 1 marks it for addition, and -1
 * marks an existing entry whose fields may be updated. copyFtApCpeConfigList sets those marks,
 * then createTlvs and updateDb act on them, and resetCpeConfigList clears them afterwards. The
 * list-level chgStatus bit mask decides which optional field TLVs are written.
 */
package com.renrator.nms.ap.tlv.data;

import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.ApTlvCreate;
import com.renrator.nms.ap.tlv.ApTlvCreateParseOperations;
import com.renrator.nms.ap.tlv.ApTlvInsert;
import com.renrator.nms.ap.tlv.ApTlvParser;
import com.renrator.nms.ap.tlv.ExtractTlvStruct;
import com.renrator.nms.ap.tlv.InsertTlvStruct;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.database.DbConnectionMgr;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

public class FtApCpeConfigList implements Cloneable, Serializable, ApTlvConstants, ApTlvCreateParseOperations {
	/**
	 * Entries may hold the same CPE twice at once, once marked 0 and once marked 1, after
	 * copyFtApCpeConfigList.
	 */
	private ArrayList<ApCpeConfig> cpeConfigList = new ArrayList<ApCpeConfig>();
	/**
	 * Bit mask read by createTlvs. Bit 0x10 gates the priority TLV, 2 the upload-rate TLV, 4 the
	 * download-rate TLV and 8 the guarantee-type TLV; any nonzero value lets the gs == 0 path run.
	 */
	private int chgStatus;
	
	public FtApCpeConfigList() {
		try {
			// Marks the chgStatus bean property with the "transient" attribute, which java.beans
			// XMLEncoder honours by skipping it, so the change mask is not persisted with the
			// list. Introspection failure is only printed and construction continues.
			BeanInfo beanInfo = Introspector.getBeanInfo(this.getClass());
			PropertyDescriptor[] pds = beanInfo.getPropertyDescriptors();
			for (int i =0 ; i < pds.length ; i++) {
				PropertyDescriptor pd = pds[i];
				if (pd.getName().equals("chgStatus")) {
					pd.setValue("transient", Boolean.TRUE);
				}
			}
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
		
	}

	public int getChgStatus() {
		return chgStatus;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	public void clearCpCpeConfigList() {
		cpeConfigList.clear();
	}
	/**
	 * Run after a change has been applied: entries marked 0 are dropped and every other entry has
	 * its operation reset. Example: A(0), B(1), C(-1) leaves B and C, each reset.
	 */
	public void resetCpeConfigList() {
		ArrayList<ApCpeConfig> deleteList = new ArrayList<ApCpeConfig>();
		for (ApCpeConfig apc : getCpeConfigList()) {
			if (apc.getOperation() == 0) {
				deleteList.add(apc);
			} else {
				apc.resetOperation();
			}
		}
		getCpeConfigList().removeAll(deleteList);
		
	}
	
	/**
	 * Keys are the decimal text of getCpeSerialInt; when two entries share that value, the later
	 * one in the list wins.
	 */
	public HashMap<String, ApCpeConfig> getCpeConfigMap() {
		HashMap<String, ApCpeConfig> map = new HashMap<String, ApCpeConfig>();
		for (ApCpeConfig apc : getCpeConfigList()) {
			map.put(apc.getCpeSerialInt() + "", apc);
		}
		return map;
	}
	
	public ArrayList<ApCpeConfig> getCpeConfigList() {
		return cpeConfigList;
	}
	public void setCpeConfigList(ArrayList<ApCpeConfig> cpeConfigList) {
		this.cpeConfigList = cpeConfigList;
	}

	/**
	 * Uses Object.clone, a shallow copy, so the clone shares the same cpeConfigList and entry
	 * objects. Returns null if cloning fails, after logging the error.
	 */
	public FtApCpeConfigList getClone() {
		FtApCpeConfigList c = null;
		
		try {
			c = (FtApCpeConfigList) this.clone();
		} catch (Exception e) {
			ApLogManager.error(e);
		} 
		return c;
	}
	
	/**
	 * Wraps each entry's string in colons. Example: entries "A" and "B" give ":A:B::", and an
	 * empty list gives "::".
	 */
	public String getApCpeCfgString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append(":");
		for (ApCpeConfig a : cpeConfigList) {
			sb.append(a.getApCpeString())
				.append(":");
		}
		sb.append(":");
		return sb.toString();
	}

	/**
	 * Fills insertTlvStruct from index 0, so the caller must pass an empty list. tlvIndex counts
	 * the filled structs, and a blank struct is always appended ahead of the next fill, so the
	 * list ends one longer than tlvIndex. Returns false if the insert fails; any other exception
	 * is logged and rethrown as ApException.
	 */
	public boolean createTlvs(int serialInt, ArrayList<InsertTlvStruct> insertTlvStruct,
			ApTlvCreate apTlvCreate, Connection conn) throws ApException {
		short tlvIndex = 0;
		InsertTlvStruct its = null;
		byte gs = apTlvCreate.getGs();
		
		try {
			// gs values other than 1 and 0 fall through and return true without writing anything.
			if (gs == 1) {
				tlvIndex = 0;
				//set primary tlv
				insertTlvStruct.add(new InsertTlvStruct());
				insertTlvStruct.get(tlvIndex).setTlvType(9240576);
				insertTlvStruct.get(tlvIndex).setTlvValueType((byte) 0);
				tlvIndex++;
				//Adding cpe serial string
				insertTlvStruct.add(new InsertTlvStruct());
				// Deletions are written first, each as serial plus operation TLV. Example: one
				// entry marked 0 gives primary, serial and operation, so tlvIndex ends at 3 with
				// four structs in the list.
				for (ApCpeConfig config : getCpeConfigList()) {
					if (config.getOperation() == 0) {
						insertTlvStruct.get(tlvIndex).setTlvType(9241600);
						insertTlvStruct.get(tlvIndex).setTlvValueType((byte) 4);
						// The length comes from the Java string length cast to short.
						insertTlvStruct.get(tlvIndex).setTlvLen((short) config.getCpeSerialStr().length());
						insertTlvStruct.get(tlvIndex).setStrTlvValue(config.getCpeSerialStr());
						tlvIndex++;
						//Adding operation value field
						insertTlvStruct.add(new InsertTlvStruct());
						insertTlvStruct.get(tlvIndex).setTlvType(9241856);
						insertTlvStruct.get(tlvIndex).setTlvValueType((byte) 3);
						insertTlvStruct.get(tlvIndex).setBTlvValue(config.getOperation());
						tlvIndex++;
						//Adding current index set
						insertTlvStruct.add(new InsertTlvStruct());
					}
				}
				
				// Additions follow, each as serial plus operation, then the optional fields
				// selected by the list's chgStatus bits, in the order priority, upload, download,
				// guarantee.
				for (ApCpeConfig config : getCpeConfigList()) {
					if (config.getOperation() == 1) {
						insertTlvStruct.get(tlvIndex).setTlvType(9241600);
						insertTlvStruct.get(tlvIndex).setTlvValueType((byte) 4);
						insertTlvStruct.get(tlvIndex).setTlvLen((short) config.getCpeSerialStr().length());
						insertTlvStruct.get(tlvIndex).setStrTlvValue(config.getCpeSerialStr());
						tlvIndex++;
						//Adding operation value field
						insertTlvStruct.add(new InsertTlvStruct());
						insertTlvStruct.get(tlvIndex).setTlvType(9241856);
						insertTlvStruct.get(tlvIndex).setTlvValueType((byte) 3);
						insertTlvStruct.get(tlvIndex).setBTlvValue(config.getOperation());
						tlvIndex++;
						
						insertTlvStruct.add(new InsertTlvStruct());
						if ((0x10 & this.getChgStatus()) != 0) {
							insertTlvStruct.get(tlvIndex).setTlvType(9242112);
							insertTlvStruct.get(tlvIndex).setTlvValueType((byte) 3);
							insertTlvStruct.get(tlvIndex).setBTlvValue(config.getPriority());
							tlvIndex++;
							insertTlvStruct.add(new InsertTlvStruct());
						}
						if ((2 & this.getChgStatus()) != 0) {
							insertTlvStruct.get(tlvIndex).setTlvType(9240832);
							insertTlvStruct.get(tlvIndex).setTlvValueType((byte) 2);
							insertTlvStruct.get(tlvIndex).setSTlvValue(config.getApCpeSlaUploadRate());
							tlvIndex++;
							insertTlvStruct.add(new InsertTlvStruct());
						}
						if ((4 & this.getChgStatus()) != 0) {
							insertTlvStruct.get(tlvIndex).setTlvType(9241088);
							insertTlvStruct.get(tlvIndex).setTlvValueType((byte) 2);
							insertTlvStruct.get(tlvIndex).setSTlvValue(config.getApCpeSlaDownloadRate());
							tlvIndex++;
							insertTlvStruct.add(new InsertTlvStruct());
						}
						if ((8 & this.getChgStatus()) != 0) {
							insertTlvStruct.get(tlvIndex).setTlvType(9241344);
							insertTlvStruct.get(tlvIndex).setTlvValueType((byte) 3);
							insertTlvStruct.get(tlvIndex).setBTlvValue(config.getApCpeSlaGuaranteeType());
							tlvIndex++;
							insertTlvStruct.add(new InsertTlvStruct());
						}
					}
				}
				
				// Unchanged-operation entries are sent only when their own chgStatus is nonzero,
				// with no operation TLV; which fields follow is still decided by the list's
				// chgStatus, not the entry's.
				for (ApCpeConfig config : getCpeConfigList()) {
					if (config.getOperation() == -1 && config.getChgStatus() != 0) {
						insertTlvStruct.get(tlvIndex).setTlvType(9241600);
						insertTlvStruct.get(tlvIndex).setTlvValueType((byte) 4);
						insertTlvStruct.get(tlvIndex).setTlvLen((short) config.getCpeSerialStr().length());
						insertTlvStruct.get(tlvIndex).setStrTlvValue(config.getCpeSerialStr());
						tlvIndex++;
						insertTlvStruct.add(new InsertTlvStruct());
						if ((0x10 & this.getChgStatus()) != 0) {
							insertTlvStruct.get(tlvIndex).setTlvType(9242112);
							insertTlvStruct.get(tlvIndex).setTlvValueType((byte) 3);
							insertTlvStruct.get(tlvIndex).setBTlvValue(config.getPriority());
							tlvIndex++;
							insertTlvStruct.add(new InsertTlvStruct());
						}
						if ((2 & this.getChgStatus()) != 0) {
							insertTlvStruct.get(tlvIndex).setTlvType(9240832);
							insertTlvStruct.get(tlvIndex).setTlvValueType((byte) 2);
							insertTlvStruct.get(tlvIndex).setSTlvValue(config.getApCpeSlaUploadRate());
							tlvIndex++;
							insertTlvStruct.add(new InsertTlvStruct());
						}
						if ((4 & this.getChgStatus()) != 0) {
							insertTlvStruct.get(tlvIndex).setTlvType(9241088);
							insertTlvStruct.get(tlvIndex).setTlvValueType((byte) 2);
							insertTlvStruct.get(tlvIndex).setSTlvValue(config.getApCpeSlaDownloadRate());
							tlvIndex++;
							insertTlvStruct.add(new InsertTlvStruct());
						}
						if ((8 & this.getChgStatus()) != 0) {
							insertTlvStruct.get(tlvIndex).setTlvType(9241344);
							insertTlvStruct.get(tlvIndex).setTlvValueType((byte) 3);
							insertTlvStruct.get(tlvIndex).setBTlvValue(config.getApCpeSlaGuaranteeType());
							tlvIndex++;
							insertTlvStruct.add(new InsertTlvStruct());
						}
					}
				}
				// The primary TLV's length is the filled-struct count including itself, and the
				// same count tells ApTlvInsert how many structs to write.
				insertTlvStruct.get(0).setTlvLen(tlvIndex);
				ApTlvInsert it = new ApTlvInsert(apTlvCreate.getBb(), apTlvCreate.getOffset(), 
						apTlvCreate.getMaxBufLen(), insertTlvStruct, tlvIndex, apTlvCreate.getFirstTlv());
				
				if (it.startInsert() == false) {
					ApLogManager.severe("error inserting tlvs for apWc config " + apTlvCreate.getOffset() + " numTlvs " + tlvIndex);
					return false;
				} else {
					// Advances the shared create offset past the written bytes and sets the total
					// length to it, so the next writer appends after this block.
					apTlvCreate.setOffset(it.getOffsetLength());
					apTlvCreate.setLength(apTlvCreate.getOffset());
					//mark the AP config to change
					apTlvCreate.getApSc().getApMm().
						setChgStatus(apTlvCreate.getApSc().getApMm().getChgStatus() | 1);
					if (DbConnectionMgr.isUseDbFlag())
						updateDb(conn, serialInt);
				}
			} else if (gs == 0) {
				// Nothing is written when no change is pending, and true is still returned.
				if (this.getChgStatus() == 0)
					return true;
				tlvIndex =0;
				
				//set another primary tlv
				insertTlvStruct.add(new InsertTlvStruct());
				insertTlvStruct.get(tlvIndex).setTlvType(9240576);
				insertTlvStruct.get(tlvIndex).setTlvValueType((byte) 0);
				tlvIndex++;
				
				// The operation TLV here has value type 0 and no value set, so only the type is
				// sent.
				insertTlvStruct.add(new InsertTlvStruct());
				insertTlvStruct.get(tlvIndex).setTlvType(9241856);
				insertTlvStruct.get(tlvIndex).setTlvValueType((byte) 0);
				tlvIndex++;
				
				insertTlvStruct.add(new InsertTlvStruct());
				// Two filled structs (primary and operation), so the primary length and insert
				// count are both 2.
				insertTlvStruct.get(0).setTlvLen(tlvIndex);
				
				ApTlvInsert it = new ApTlvInsert(apTlvCreate.getBb(), apTlvCreate.getOffset(), 
						apTlvCreate.getMaxBufLen(), insertTlvStruct, tlvIndex, apTlvCreate.getFirstTlv());
				
				if (it.startInsert() == false) {
					ApLogManager.severe("error inserting tlvs for FtApCpeConfigList config " + apTlvCreate.getOffset() + " numTlvs " + tlvIndex);
					return false;
				} else {
					apTlvCreate.setOffset(it.getOffsetLength());
					apTlvCreate.setLength(apTlvCreate.getOffset());
					// Clears the mask only after a successful insert, so a failed insert leaves
					// the change pending.
					this.setChgStatus(0);
				}
				
			}
		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
		
		return true;
	}

	/*
	 * subTlvId 9241600 CPE serial string
	 * subTlvId 9241856 AP CPE operation
	 * subTlvid 9242112 CPE priority
	 * subTlvid 9240832 CPE SLA upload rate
	 * subTlvId 9241088 CPE SLA download rate
	 * subTlvId 9241344 CPE SLA guarantee type
	 */
	public void parseTlvs(int serialInt, ArrayList<ExtractTlvStruct> extractTlvStruct,
			ApTlvParser apTlvParser, Connection conn) throws ApException {
		int tlvIndex = 0;
		try {
			String serialStr = "";
			byte priority = 0;
			short uploadRate = 0;
			short downloadRate = 0;
			byte guaranteeType = 0;
			// Index 0 is the primary TLV and is skipped; the bound is the parser's TLV count, not
			// the list size.
			for (tlvIndex =1; tlvIndex < apTlvParser.getNumTlvs(); tlvIndex++) {
				switch (extractTlvStruct.get(tlvIndex).getTlvType()) {
				// Field values are held in locals until an operation TLV arrives, and they are not
				// reset between entries, so an entry lacking a field inherits the previous entry's
				// value.
				case 9242112: 
					priority = extractTlvStruct.get(tlvIndex).getEbb().removeByte();
					ApLogManager.info("ap cpe priority is " + priority);
					break;
				case 9240832:
					uploadRate = extractTlvStruct.get(tlvIndex).getEbb().removeShort();
					ApLogManager.info("ap cpe sla upload rate is " + uploadRate);
					break;
				case 9241088:
					downloadRate = extractTlvStruct.get(tlvIndex).getEbb().removeShort();
					ApLogManager.info("ap cpe sla download rate is " + downloadRate);
					break;
				case 9241344:
					guaranteeType = extractTlvStruct.get(tlvIndex).getEbb().removeByte();
					ApLogManager.info("ap cpe sla guarantee type is " + guaranteeType);
					break;		

				case 9241600:
					serialStr = extractTlvStruct.get(tlvIndex).getEbb().removeString();
					ApLogManager.info("cpe serial num is " + serialStr);
					break;
					
				// the operation sub-tlv closes one CPE entry
				case 9241856:
					// The operation TLV's own value is not read. An entry that matches an existing
					// one under ApCpeConfig's equality replaces it, moving it to the end of the
					// list.
					ApCpeConfig config = new ApCpeConfig();
					config.setCpeSerialStr(serialStr);
					config.setPriority(priority, true);
					config.setApCpeSlaUploadRate(uploadRate, true);
					config.setApCpeSlaDownloadloadRate(downloadRate, true);
					config.setApCpeSlaGuaranteeType(guaranteeType, true);
					if (getCpeConfigList().contains(config))
						getCpeConfigList().remove(config);
					getCpeConfigList().add(config);
					break;
				default: 
					ApLogManager.info("unknown sub-type in AP_CPE_TLV");
				}
			}
			// After parsing, the whole stored set for this AP is replaced with the merged list.
			if (DbConnectionMgr.isUseDbFlag())
				insertIntoDb(conn, serialInt);			
		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
	}

	public void deleteFromDb(Connection conn, int serialInt) throws ApException {
		try {
			// Removes every CPE row for the AP in one statement.
			PreparedStatement st = conn.prepareStatement("delete " +
					"from ApCpeConfig " +
					"where apSerialInt = ?");
			
			st.setInt(1, serialInt);
			st.executeUpdate();
			st.close();
		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
		
	}

	public void insertIntoDb(Connection conn, int serialInt) throws ApException {
		try {
			// Full replace: clears the AP's rows, then writes each current entry regardless of its
			// operation mark.
			deleteFromDb(conn, serialInt);

			for (ApCpeConfig config : getCpeConfigList()) {
				config.insertIntoDb(conn, serialInt, config.getCpeSerialInt());
			}
		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
		
	}

	public void updateDb(Connection conn, int serialInt) throws ApException {
		try {
			// Deletions run before insertions so that a CPE present both as 0 (old) and 1 (new)
			// ends with the new row stored. Entries marked -1 are left untouched in the table.
			for (ApCpeConfig config : getCpeConfigList()) {
				if (config.getOperation() == 0) {
					config.deleteFromDb(conn, serialInt, config.getCpeSerialInt());
				}
			}
			
			for (ApCpeConfig config : getCpeConfigList()) {
				if (config.getOperation() == 1) {
					config.insertIntoDb(conn, serialInt, config.getCpeSerialInt());
				} 
			}
		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
		
	}

	/**
	 * Rows are merged into the current list rather than replacing it; a row matching an existing
	 * entry replaces that entry.
	 */
	public void queryDb(Connection conn, int serialInt, int nmsServerId) throws ApException {
		try {
			PreparedStatement st = conn.prepareStatement("select " +
					"cpeSerialInt, " +
					"cpeSerialStr, " +
					"priority, " +
					"apCpeSlaUploadRate, " +
					"apCpeSlaDownloadRate, " +
					"apCpeSlaGuaranteeType  " +
					"from ApCpeConfig " +
					"where apSerialInt = ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			st.setInt(1, serialInt);
			ResultSet rs = st.executeQuery();
			int cpeSerialInt;
			String cpeSerialStr;
			byte priority;
			short uploadRate;
			short downloadRate;
			byte guaranteeType;
			while (rs.next()) {
				cpeSerialInt = rs.getInt("cpeSerialInt");
				cpeSerialStr = rs.getString("cpeSerialStr");
				// Priority and guarantee type are read as short and narrowed to byte.
				priority = (byte) rs.getShort("priority");
				uploadRate = rs.getShort("apCpeSlaUploadRate");
				downloadRate = rs.getShort("apCpeSlaDownloadRate");
				guaranteeType = (byte) rs.getShort("apCpeSlaGuaranteeType");
				ApCpeConfig config = new ApCpeConfig();
				config.setCpeSerialStr(cpeSerialStr);
				config.setPriority(priority, true);
				config.setApCpeSlaUploadRate(uploadRate, true);
				config.setApCpeSlaDownloadloadRate(downloadRate, true);
				config.setApCpeSlaGuaranteeType(guaranteeType, true);
				if (getCpeConfigList().contains(config))
					getCpeConfigList().remove(config);
				getCpeConfigList().add(config);	
			}
			rs.close();
			st.close();
		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
		
	}
	
	
	/**
	 * Builds a diff in place: current entries are marked 0 and the entries of c are appended
	 * marked 1. The same objects are appended, so c's entries have their operation changed too.
	 * Example: this holds A, B and c holds B, C, giving A(0), B(0), B(1), C(1).
	 */
	public void copyFtApCpeConfigList(FtApCpeConfigList c) {
		for (ApCpeConfig config : this.getCpeConfigList()) {
			config.setOperation((byte) 0);
		}
		for (ApCpeConfig config : c.getCpeConfigList()) {
			config.setOperation((byte) 1);
			this.getCpeConfigList().add(config);
		}
	}

	/**
	 * The result starts as failed, so the early return reports failure with its message.
	 */
	public ApResult validateFtApCpeConfigList() {
		ApResult apResult = new ApResult();
		boolean returnFlag = false;
		apResult.setReturnStatus(returnFlag);
		
		
		for (ApCpeConfig apc: getCpeConfigList()) {
			
		}
		
		ArrayList<String> cpeSerialList = new ArrayList<String>();
		
		int enabledRules = 0;
		// Only entries not marked for deletion count toward the limit. Example: 193 such entries
		// exceed 192 and fail, while 192 pass.
		for (ApCpeConfig apc: getCpeConfigList()) {
			if (apc.getOperation() != 0)
				enabledRules++;
		}
		
		if (enabledRules > 192) {
			apResult.setReturnMessage("Only maximum of 192 rules are allowed");
			return apResult;
		}
		apResult.setReturnStatus(true);
		return apResult;
	}
}
