/*
 * Decodes one received TLV message into the configuration and diagnostics objects held by
 * CpeSysConfig and CpeSysDiagnostics. startParsing extracts the outer TLV at offset 0, accepts
 * only three main types, and takes its length less one as the number of groups that follow. Each
 * group is then extracted from the shared offset into a fresh list, its declared length is checked
 * against the extracted count, and it is dispatched on its header type to a handler that receives
 * this parser. numTlvs and offset are overwritten for each group and read by handlers, so they
 * describe only the most recent group.
 */
package com.renrator.nms.cpe.tlv;

import com.renrator.nms.cpe.tlv.data.CpeApPriorityConfig;
import com.renrator.nms.cpe.tlv.data.CpeMacFilterConfig;
import com.renrator.nms.cpe.tlv.data.CpeSecurityConfig;
import com.renrator.nms.cpe.tlv.data.CpeVapConfig;
import com.renrator.nms.cpe.util.CpeException;
import com.renrator.nms.cpe.util.CpeExceptionStrings;
import com.renrator.nms.cpe.util.CpeFaultStruct;
import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.util.RenratorMacAddress;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

public class CpeTlvParser implements CpeTlvConstants, CpeExceptionStrings , Serializable
{
	/**
	 * Count of TLVs extracted in the latest group, header included; handlers read it through
	 * getNumTlvs as the bound of their loops over tlvArray.
	 */
	private short numTlvs = 0;
	private BytesBuffer bb ;
	private int length;
	private int index;
	private int count;
	/**
	 * Groups still to read: the outer TLV's length less one, counted down once per group.
	 */
	private short totalTlvs;
	private short typeLen;
	/**
	 * Read position in bb after the last extraction, and the start of the next group.
	 */
	private short offset = 0;
	private ArrayList<ExtractTlvStruct> tlvArray;
	private CpeSysConfig cpeSc;
	private CpeSysDiagnostics cpeSd;
	private int mainTlvType;
	
	public CpeTlvParser(CpeSysConfig cpeSc, CpeSysDiagnostics cpeSd, BytesBuffer bb, int length)
	{
		this.bb = bb;
		this.length = length;
		this.cpeSc = cpeSc;
		this.cpeSd = cpeSd;
	}
	
	public void setBb(BytesBuffer bb)
	{
		this.bb = bb;
	}

	public BytesBuffer getBb()
	{
		return bb;
	}
	
	public void setLength(int length)
	{
		this.length = length;
	}

	public void setCpeSd(CpeSysDiagnostics cpeSd)
	{
		this.cpeSd = cpeSd;
	}

	public CpeSysDiagnostics getCpeSd()
	{
		return cpeSd;
	}

	/**
	 * Any exception inside the try, including the checks below and handler failures, stops
	 * parsing, is logged, and makes this method return false.
	 */
	public boolean startParsing(CpeFaultStruct cpeFault, Connection dbCon) throws CpeException
	{
		boolean status = false;
		
		if(DbConnectionMgr.isUseDbFlag() == true)
		{
			status = true;
		}

		if(dbCon == null)
		{
			status = false;
		}

		try
		{
			//extract the tlvs as a simple array
			tlvArray =  new ArrayList<ExtractTlvStruct>();
			// The first extraction starts at offset 0; the offset it returns is where the group
			// loop resumes.
			CpeTlvExtract tlvExt = new CpeTlvExtract(bb, length, (short)0, tlvArray);
			status = tlvExt.startExtract();
			if (status == false)	{
				throw new CpeException("Failed to extract Tlvs");
			}
			else	{
				numTlvs = tlvExt.getNumTlvs();
				offset = tlvExt.getOffset();
			}

			//match the tlv to the main tlv(s)
			if ((tlvArray.get(0).getTlvType() == -917504) ||
			   (tlvArray.get(0).getTlvType() == -983040) ||
			   (tlvArray.get(0).getTlvType() == -1048576))	{

			}
			else	{
				// Only the three main types above are accepted. This exception is caught and
				// logged below, and callers get false.
				throw new CpeException("First tlv is " + tlvArray.get(0).getTlvType());
			}

			//remove one element for cpe main tlv
			mainTlvType = tlvArray.get(0).getTlvType();
			// For an outer length of 4, three groups follow; a length of 1 leaves 0 and returns
			// true with nothing parsed, and 0 leaves -1, which is rejected.
			totalTlvs = tlvArray.get(0).getTlvLen();
			totalTlvs--;

			if (totalTlvs <= 0)	{
				if (totalTlvs < 0)	{
					throw new CpeException("Invalid no. of tlvs " + totalTlvs);
				}
				else {	//no TLVs present
					return true;
				}	
			}
			
			//extract sub-tlvs
			while (totalTlvs > 0)	{
				// Each group gets a fresh list, so index 0 is the group header whose type selects
				// the case below, and later indices are its sub-TLVs.
				tlvArray =  new ArrayList<ExtractTlvStruct>();
				CpeTlvExtract tlvExt1 = new CpeTlvExtract(bb, length, offset, tlvArray);
				status = tlvExt1.startExtract();
				if (status == true)	{
					numTlvs = tlvExt1.getNumTlvs();
					offset = tlvExt1.getOffset();

					if (numTlvs <= 0)	{
						throw new CpeException("No tlvs extracted at offset " + offset);
					}

					typeLen = tlvArray.get(0).getTlvLen();
					// totalTlvs is counted down before the length check; a mismatch such as a
					// header length of 5 with 4 extracted TLVs ends parsing with false.
					totalTlvs--;
					if (typeLen != numTlvs)	{
						throw new CpeException("The sub-TLV count " + typeLen + "for this message type " + 
										tlvArray.get(0).getTlvType() + " does not match extracted TLV count " + numTlvs);
					}
				}
				else	{
					throw new CpeException("Failed to extract Tlvs");
				}

				//parse sub-tlvs
				switch (tlvArray.get(0).getTlvType())
				{
					case 327680:
					{
						cpeSc.getCpeUserMgmt().parseTlvs(cpeSc.getCpeSerialInt(),tlvArray, this, dbCon);
						break;
					}

					case 262144:
					{
						// Diagnostics groups are skipped when no CpeSysDiagnostics was supplied.
						if (cpeSd != null)	{
							cpeSd.getCpeDiagPerformance().parseTlvs(cpeSd.getCpeSerialInt(),tlvArray, this, dbCon);
						}
						break;
					}

					case 720896:
					{
						if (cpeSd != null)	{
							cpeSd.getCpeAllNeighborInfo().parseTlvs(cpeSd.getCpeSerialInt(),tlvArray, this, dbCon);
						}
						break;
					}

					case 131072:
					{
						cpeSc.getCpeCommonParam().parseTlvs(cpeSc.getCpeSerialInt(),tlvArray, this, dbCon);
						break;
					}

					case 65536:
					{
						cpeSc.getCpeAutoConfigParam().parseTlvs(cpeSc.getCpeSerialInt(),tlvArray, this, dbCon);
						break;
					}

					case 196608:
					{
						cpeSc.getCpePreConfigParam().parseTlvs(cpeSc.getCpeSerialInt(),tlvArray, this, dbCon);
						break;
					}

					case 458752:
					{
						CpeSecurityConfig secCfg;
						// Without a VAP configuration on cpeSc, the group is parsed into a new
						// CpeVapConfig that is not attached to cpeSc, so its values are not kept
						// there.
						if (cpeSc.getCpeVapConfig() == null)	{
							secCfg = new CpeVapConfig().getCpeSecurityConfig();
						}
						else	{
							secCfg = cpeSc.getCpeVapConfig().getCpeSecurityConfig();
						}
						secCfg.parseTlvs(cpeSc.getCpeSerialInt(),tlvArray, this, dbCon);
						break;
					}
		
					case 524288:
					{
						int y,x = 1;
						CpeMacFilterConfig mfc;
						HashMap<Long,CpeMacFilterConfig> macFilter;
						macFilter = cpeSc.getCpeCommonParam().getMacFilter();
						
						// Only MAC sub-TLVs are taken. A MAC already in the map keeps its first
						// entry, and with a null map addresses are logged but not stored; the
						// whole ACL list is written afterwards when the database is in use.
						for(y =x; y < numTlvs; y++)
						{
							switch(tlvArray.get(y).getTlvType())
							{
							case 524544:
								mfc =  new CpeMacFilterConfig();
								mfc.setMacAddress(tlvArray.get(y).getEbb().removeLong(), true);
								if (macFilter != null)	{
									Long mac = mfc.getMacAddress();
									if (macFilter.get(mac) == null)	{
										macFilter.put(mac, mfc);
									}
								}
								
								CpeLogManager.info("ACL MAC Address is " + RenratorMacAddress.getStrMacAddress(mfc.getMacAddress()));
								mfc = null;
								break;
							
							default:
								CpeLogManager.severe("unknown sub-type in CPE_ACL_CONFIG_TLV");		
							}
						}
						if (DbConnectionMgr.isUseDbFlag() == true)	{
							cpeSc.getCpeCommonParam().insertAclListIntoDb(dbCon, cpeSc.getCpeSerialInt());
						}
						break;
					}

					case 393216:
					{
						CpeVapConfig vapCfg = cpeSc.getCpeVapConfig();
						if (vapCfg == null)	{
							vapCfg = new CpeVapConfig();
						}
						vapCfg.parseTlvs(cpeSc.getCpeSerialInt(),tlvArray, this, dbCon);
						break;
					}

					case 1179648:
					{
						cpeSc.getBasicCpeInfo().parseTlvs( cpeSc.getCpeSerialInt(), tlvArray, this);
						break;
					}

					case 786432:
					{
						long bssid;
						int rssi;
						byte index;


						// bssid, rssi and index carry over across sub-TLVs in this group, so the
						// BSSID and RSSI TLVs must come before the index TLV they belong to, in
						// the order createTlvs writes them.
						bssid = rssi = index = 0;
						int y,x = 1;

						for(y = x; y < numTlvs; y++)
						{
							switch(tlvArray.get(y).getTlvType())
							{
								case 786688:
								{
									bssid = tlvArray.get(y).getEbb().removeLong();
									CpeLogManager.fine("cpe ap mac addr is " + Long.toHexString(bssid));
									break;
								}
								
								case 786944:
								{
									rssi = tlvArray.get(y).getEbb().removeInt();
									CpeLogManager.fine("cpe ap rssi is " + rssi);
									break;
								}

								case 787200:
								{
									// Each index TLV completes one entry: it is built from the
									// latest BSSID and RSSI with init true so no change bits are
									// set, placed at position index in cpeSc's list, then stored
									// by its parseTlvs when the database is in use.
									index = tlvArray.get(y).getEbb().removeByte();
									CpeLogManager.fine("cpe ap index is " + index);
									CpeApPriorityConfig apPrioCfg = new CpeApPriorityConfig();
									apPrioCfg.setIndex(index, true);
									apPrioCfg.setBSSID(bssid, true);
									apPrioCfg.setRSSI(rssi, true);
									cpeSc.getCpeApPriorityConfig().add(index, apPrioCfg);
									
									apPrioCfg.parseTlvs(cpeSc.getCpeSerialInt(),tlvArray, this, dbCon);
									apPrioCfg = null;
									break;
								}
								default:
								{
									CpeLogManager.severe("unknown sub-type in CPE_AP_PRIORITY_TLV");
								}
							}						
						}
						break;
					}

					case 589824:
					{
						cpeSc.getCpeMiscConfig().parseTlvs( cpeSc.getCpeSerialInt(), tlvArray, this, dbCon);
						break;
					}

					default:
					{
						// Unknown groups are only logged; the offset has already moved past them,
						// so the loop goes on with the next group.
						CpeLogManager.severe("unknown tlv type " + tlvArray.get(0).getTlvType());
					}
				}
			}
		} 
		catch(Exception e)
		{
			CpeLogManager.severe(e);
			return false;
		}
	
		return true;
	}

	public short getNumTlvs() {
		return numTlvs;
	}

	public void setNumTlvs(short numTlvs) {
		this.numTlvs = numTlvs;
	}

	public int getLength() {
		return length;
	}

	public short getTotalTlvs() {
		return totalTlvs;
	}

	public void setTotalTlvs(short totalTlvs) {
		this.totalTlvs = totalTlvs;
	}

	public short getTypeLen() {
		return typeLen;
	}

	public void setTypeLen(short typeLen) {
		this.typeLen = typeLen;
	}

	public short getOffset() {
		return offset;
	}

	public void setOffset(short offset) {
		this.offset = offset;
	}

	public CpeSysConfig getCpeSc() {
		return cpeSc;
	}

	public void setCpeSc(CpeSysConfig cpeSc) {
		this.cpeSc = cpeSc;
	}

	public int getMainTlvType() {
		return mainTlvType;
	}

	public void setMainTlvType(int mainTlvType) {
		this.mainTlvType = mainTlvType;
	}
}
