/*
 * Holds the VAP bit, VAP burst, user bit and user burst rates for one named VAP, plus a change
 * mask, and moves them between the caller, an AP TLV buffer and the VapDataRateConfig table.
 * Setters called without a flag record each real change in chgStatus (0x01 VAP bit, 0x02 VAP
 * burst, 0x04 user bit, 0x08 user burst). Setters called with true, as parseTlvs does for values
 * read from the AP, leave the mask alone. createTlvs reads the mask to build a set or get request
 * in the ApTlvCreate buffer. updateDb uses the same mask to write only the changed columns, while
 * insertIntoDb replaces the whole row.
 */
package com.renrator.nms.ap.tlv.data;

import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.ApTlvCreate;
import com.renrator.nms.ap.tlv.ApTlvInsert;
import com.renrator.nms.ap.tlv.ApTlvParser;
import com.renrator.nms.ap.tlv.ExtractTlvStruct;
import com.renrator.nms.ap.tlv.InsertTlvStruct;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.database.DbConnectionMgr;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

public class DataRateConfig implements Cloneable, Serializable, ApTlvConstants 
{
	private int vapBitRate;
	private int vapBurstRate;
	private int userBitRate;
	private int userBurstRate;
	private int chgStatus;
	
	public DataRateConfig() {
		try {

			// Marks the chgStatus bean property with the transient attribute, which java.beans
			// encoders such as XMLEncoder skip; an introspection failure is only printed and
			// construction still completes.
			PropertyDescriptor[] proDes = Introspector.getBeanInfo(DataRateConfig.this.getClass())
			.getPropertyDescriptors();

			for (int i = 0; i < proDes.length; i++) {
				if (proDes[i].getName().equals("chgStatus")) {
					proDes[i].setValue("transient", Boolean.TRUE);
				}
			}
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}

	}

	/**
	 * @return Returns the vapBitRate.
	 */
	public int getVapBitRate() {
		return vapBitRate;
	}
	/**
	 * @param vapBitRate The vapBitRate to set.
	 */
	public void setVapBitRate(int vapBitRate,boolean flag) {
		if(this.vapBitRate != vapBitRate) {
			this.vapBitRate = vapBitRate;
			if (!flag) {
				chgStatus = chgStatus | 0x01;
			}
		}
	}
	/**
	 * Caller-side setter: always records the change in the mask.
	 */
	public void setVapBitRate(int vapBitRate) {
		setVapBitRate(vapBitRate, false);
	}
	/**
	 * @return Returns the vapBurstRate.
	 */
	public int getVapBurstRate() {
		return vapBurstRate;
	}
	/**
	 * @param vapBurstRate The vapBurstRate to set.
	 */
	public void setVapBurstRate(int vapBurstRate,boolean flag) {
		if(this.vapBurstRate != vapBurstRate) {
			this.vapBurstRate = vapBurstRate;
			if (!flag) {
				chgStatus = chgStatus | 0x02;
			}
		}
	}
	public void setVapBurstRate(int vapBurstRate) {
		setVapBurstRate(vapBurstRate, false);
	}
	/**
	 * @return Returns the userBitRate.
	 */
	public int getUserBitRate() {
		return userBitRate;
	}
	/**
	 * @param userBitRate The userBitRate to set.
	 */
	public void setUserBitRate(int userBitRate,boolean flag) {
		if(this.userBitRate != userBitRate) {
			this.userBitRate = userBitRate;
			if (!flag) {
				chgStatus = chgStatus | 0x04;
			}
		}
	}
	public void setUserBitRate(int userBitRate) {
		setUserBitRate(userBitRate, false);
	}
	/**
	 * @return Returns the userBurstRate.
	 */
	public int getUserBurstRate() {
		return userBurstRate;
	}
	/**
	 * @param userBurstRate The userBurstRate to set.
	 */
	public void setUserBurstRate(int userBurstRate,boolean flag) {
		if(this.userBurstRate != userBurstRate) {
			this.userBurstRate = userBurstRate;
			if (!flag) {
				chgStatus = chgStatus | 0x08;
			}
		}
	}
	public void setUserBurstRate(int userBurstRate) {
		setUserBurstRate(userBurstRate, false);
	}
	/**
	 * @return Returns the chgStatus.
	 */
	public int getChgStatus() {
		return chgStatus;
	}
	/**
	 * @param chgStatus The chgStatus to set.
	 */
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}
	/**
	 * Joins the four rates in field order with a colon after each, the last included, e.g.
	 * "128:0:256:0:".
	 */
	public String getDataRateString() {
		StringBuffer buf = new StringBuffer();
		buf.append(vapBitRate);
		buf.append(":");
		buf.append(vapBurstRate);
		buf.append(":");
		buf.append(userBitRate);
		buf.append(":");
		buf.append(userBurstRate);
		buf.append(":");
		return buf.toString();
	}
	/**
	 * Compares only the user bit rate, and only when the VAP's CPE state is 0; in any other state
	 * it returns true without comparing.
	 */
	public boolean compareDataRateConfig(DataRateConfig dataRate, VapConfig v) {
		boolean returnVal = true;
		if (v.getVapCpeState() == 0) {
			if (getUserBitRate() != dataRate.getUserBitRate()) {
				ApLogManager.info("##### Conflict User Bit Rate " + getUserBitRate() + " " +dataRate.getUserBitRate());
				return false;
			}
		}
		return returnVal;
	}

	public boolean createTlvs(int apSerialInt, String vapName,	ArrayList<InsertTlvStruct> insertTlvStructs, ApTlvCreate tlvCreate, Connection conn) throws ApException {
		byte gs = tlvCreate.getGs();
		try {
			// A null or blank name returns false before any entry is added to the list.
			if(vapName == null || vapName.trim().equals("")) {
				return false;
			}
			/* set request: send the changed values */
			if(gs == 0x01) {

				if (getChgStatus() != 0) {
					// j indexes the next entry and ends as the TLV count; the list must be empty
					// on entry, because entries are addressed from index 0, and an empty struct is
					// appended after each filled one.
					short j = 0;
					insertTlvStructs.add(new InsertTlvStruct());
					insertTlvStructs.get(j).setTlvType(8912896);
					insertTlvStructs.get(j).setTlvValueType((byte) 0);
					j++;
					insertTlvStructs.add(new InsertTlvStruct());
					insertTlvStructs.get(j).setTlvType(8913152);
					insertTlvStructs.get(j).setTlvValueType((byte) 4);
					insertTlvStructs.get(j).setTlvLen((short) 32);
					// The name entry has a fixed length of 32, and longer names are cut to their
					// first 32 characters.
					if (vapName.length() <= 32) {
						insertTlvStructs.get(j).setStrTlvValue(vapName);
					} else {
						insertTlvStructs.get(j).setStrTlvValue(vapName.substring(0, 32));
					}
					j++;
					insertTlvStructs.add(new InsertTlvStruct());
					// Only VAP bit rate (0x01) and user bit rate (0x04) get entries here. For
					// example, a mask of 0x05 yields header, name, VAP bit rate and user bit rate,
					// so j ends at 4.
					if ((getChgStatus() & 0x01) != 0) {
						ApLogManager.info("Set VAP Bit Rate to " + getVapBitRate());
						insertTlvStructs.get(j).setTlvType(8913408);
						insertTlvStructs.get(j).setTlvValueType((byte) 1);
						insertTlvStructs.get(j).setITlvValue(getVapBitRate());
						j++;
						insertTlvStructs.add(new InsertTlvStruct());
					}
					if ((getChgStatus() & 0x04) != 0) {
						ApLogManager.info("Set User Bit Rate to " + getUserBitRate());
						insertTlvStructs.get(j).setTlvType(8913920);
						insertTlvStructs.get(j).setTlvValueType((byte) 1);
						insertTlvStructs.get(j).setITlvValue(getUserBitRate());
						j++;
						insertTlvStructs.add(new InsertTlvStruct());
					}				
					
					
					
					// The header's length is the entry count including itself, 4 in the example
					// above.
					insertTlvStructs.get(0).setTlvLen(j);
					// Writes j entries into the shared buffer from its current offset; the
					// trailing empty struct lies past the count and is not written.
					ApTlvInsert tlvInsert = new ApTlvInsert(tlvCreate.getBb(),
							tlvCreate.getOffset(), tlvCreate.getMaxBufLen(),
							insertTlvStructs, j, tlvCreate.getFirstTlv());
					if(!tlvInsert.startInsert()) {
						ApLogManager.severe("error inserting tlvs for vapDataRate config " + tlvCreate.getOffset() +" numTlvs "+j);
						return false;
					}
					// Advances offset and length so the next config's TLVs are appended after
					// these.
					tlvCreate.setOffset(tlvInsert.getOffsetLength());
					tlvCreate.setLength(tlvCreate.getOffset());
					// Sets bit 0x01 in the mask of the object returned by getApSc().getApMm(),
					// keeping its other bits.
					tlvCreate.getApSc().getApMm().setChgStatus(tlvCreate.getApSc().getApMm().getChgStatus() | 0x01);
					if(DbConnectionMgr.isUseDbFlag()) {
						// The set path does not clear chgStatus, so updateDb still sees which
						// fields changed.
						updateDb(conn, apSerialInt, vapName);
					}
					return true;
				}
				return true;
			} else if(gs == 0x0) {
				/* get request: ask for the changed fields */
				if(getChgStatus() == 0) {
					return true;
				}
				// Same header and name entries as the set path, but each changed field is named
				// with value type 0 and no value.
				short j = 0;
					insertTlvStructs.add(new InsertTlvStruct());
					insertTlvStructs.get(j).setTlvType(8912896);
					insertTlvStructs.get(j).setTlvValueType((byte) 0);
					j++;
					insertTlvStructs.add(new InsertTlvStruct());
					insertTlvStructs.get(j).setTlvType(8913152);
					insertTlvStructs.get(j).setTlvValueType((byte) 4);
					insertTlvStructs.get(j).setTlvLen((short) 32);
					if (vapName.length() <= 32) {
						insertTlvStructs.get(j).setStrTlvValue(vapName);
					} else {
						insertTlvStructs.get(j).setStrTlvValue(vapName.substring(0, 32));
					}
					j++;
					insertTlvStructs.add(new InsertTlvStruct());
					
					if ((getChgStatus() & 0x01) != 0) {
						insertTlvStructs.get(j).setTlvType(8913408);
						insertTlvStructs.get(j).setTlvValueType((byte) 0);
						j++;
						insertTlvStructs.add(new InsertTlvStruct());
					}
					
					if ((getChgStatus() & 0x04) != 0) {
						insertTlvStructs.get(j).setTlvType(8913920);
						insertTlvStructs.get(j).setTlvValueType((byte) 0);
						j++;
						insertTlvStructs.add(new InsertTlvStruct());
					}
					
					
					insertTlvStructs.get(0).setTlvLen(j);
					ApTlvInsert tlvInsert = new ApTlvInsert(tlvCreate.getBb(),
							tlvCreate.getOffset(), tlvCreate.getMaxBufLen(),
							insertTlvStructs, j, tlvCreate.getFirstTlv());
					if(tlvInsert.startInsert()) {
						tlvCreate.setOffset(tlvInsert.getOffsetLength());
						tlvCreate.setLength(tlvCreate.getOffset());
						// Clearing the mask only after a successful write keeps the fields pending
						// for another attempt if insertion fails.
						setChgStatus(0);
						return true;
					} else { 
						ApLogManager.severe("error inserting tlvs for vap DataRate config " + tlvCreate.getOffset() +" numTlvs " +j);
					return false;					
					} 

				} else {
					// Any gs other than 0 or 1 writes nothing and reports success.
					return true;
				}
		} catch (Exception e) {
			// Any runtime failure, such as an index error on the list, is logged and rethrown as
			// ApException, so callers handle a single exception type.
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
	}

	public void parseTlvs(int apSerialInt, String vapName, ArrayList<ExtractTlvStruct> extractTlvStructs,  ApTlvParser tlvParser, Connection conn) throws ApException {
		try {
			// Starts at index 2, skipping the first two entries; values are applied with flag
			// true, so the change mask is not altered.
			for (int i = 2; i < tlvParser.getNumTlvs(); i++) {
				switch (extractTlvStructs.get(i).getTlvType()) {
				case 8913408:
					// removeInt consumes four bytes from the entry's buffer.
					setVapBitRate(extractTlvStructs.get(i).getEbb().removeInt(),true);
					ApLogManager.info("VAP Bit Rate is " + getVapBitRate());
					break;
				case 8913920:
					setUserBitRate(extractTlvStructs.get(i).getEbb().removeInt(),true);
					ApLogManager.info("User Bit Rate is " + getUserBitRate());
					break;

				default:
					// Unknown sub-types are logged and skipped without stopping the loop.
					ApLogManager.severe("unknown sub-type in VAP_DATA_RATE_TLV" + extractTlvStructs.get(i).getTlvType());
					break;
				}
			}
			if(DbConnectionMgr.isUseDbFlag()) {
				// The whole row is replaced with the parsed values when database use is enabled.
				insertIntoDb(conn, apSerialInt, vapName);
			}
		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
	}

	/**
	 * Shallow copy through Object.clone, change mask included; it returns null if cloning throws.
	 */
	public DataRateConfig getClone() {
		DataRateConfig rateConfig=null;
		try {
			rateConfig  = (DataRateConfig)this.clone();
		} catch (Exception e) {
			ApLogManager.error(e);
		}
		return rateConfig;
	}
	
	/**
	 * Removes every row for this AP serial and VAP name.
	 */
	public void deleteFromDb(Connection conn, int apSerialInt, String vapName) throws ApException {
		try {
		PreparedStatement pstmt = conn
			.prepareStatement("delete from VapDataRateConfig where apSerialInt = ? and vapName = ?");
			pstmt.setInt(1, apSerialInt);
			pstmt.setString(2, vapName);
			pstmt.executeUpdate();
			pstmt.close();
		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
	}

	/**
	 * Deleting first keeps a single row per AP serial and VAP name; all four rates are written
	 * whatever the mask holds.
	 */
	public void insertIntoDb(Connection conn, int apSerialInt, String vapName) throws ApException {
		try {
			deleteFromDb(conn, apSerialInt, vapName);
			PreparedStatement pstmt = conn
			.prepareStatement("insert into VapDataRateConfig (apSerialInt, vapName, vapBitRate, vapBurstRate, userBitRate , userBurstRate ) values (?, ?, ?, ?, ?, ?)");
			pstmt.setInt(1, apSerialInt);
			pstmt.setString(2, vapName);
			pstmt.setInt(3, vapBitRate);
			pstmt.setInt(4, vapBurstRate);
			pstmt.setInt(5, userBitRate);
			pstmt.setInt(6, userBurstRate);
		
			pstmt.executeUpdate();
			pstmt.close();
		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
	}

	public void updateDb(Connection conn, int apSerialInt, String vapName) throws ApException {
		try {
			
			// With an empty mask no statement runs.
			if (chgStatus != 0) { 
				StringBuffer sqlBuffer = new StringBuffer("update VapDataRateConfig set");

				if ((getChgStatus() & 0x01) != 0) {
					// Each chosen column ends with a comma, and the dateTime assignment always
					// closes the list. For example, mask 0x04 with userBitRate 256 and serial 7
					// gives "update VapDataRateConfig set userBitRate =  256, dateTime = ? where
					// apSerialInt = 7 and vapName = ?".
					sqlBuffer.append(" vapBitRate =  "+vapBitRate+",");
				}
				if ((getChgStatus() & 0x02) != 0) {
					sqlBuffer.append(" vapBurstRate =  "+vapBurstRate+",");
				}
				if ((getChgStatus() & 0x04) != 0) {
					sqlBuffer.append(" userBitRate =  "+userBitRate+",");
				}
				if ((getChgStatus() & 0x08) != 0) {
					sqlBuffer.append(" userBurstRate =  "+userBurstRate+",");
				}
				sqlBuffer.append(" dateTime = ? where apSerialInt = " + apSerialInt + " and vapName = ?");
				PreparedStatement pstmt = conn.prepareStatement(sqlBuffer.toString());
				pstmt.setTimestamp(1, new Timestamp(Calendar.getInstance().getTimeInMillis()));
				pstmt.setString(2, vapName);
				pstmt.executeUpdate();
				pstmt.close();
			}			

		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
	}

	public void queryDb(Connection conn, int apSerialInt, String vapName, int radioBand) throws ApException {
		try {
			PreparedStatement pstmt = conn
			.prepareStatement("select vapBitRate, vapBurstRate, userBitRate , userBurstRate  from VapDataRateConfig where apSerialInt = ? and vapName = ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

			pstmt.setInt(1, apSerialInt);
			pstmt.setString(2, vapName);
			ResultSet rs = pstmt.executeQuery();
			// Fields are assigned directly, bypassing the setters, so the mask is unchanged; with
			// several matching rows the last one wins, and with none the fields keep their values.
			while (rs.next()) {
				vapBitRate = rs.getInt("vapBitRate");
				vapBurstRate = rs.getInt("vapBurstRate");
				userBitRate = rs.getInt("userBitRate");
				userBurstRate = rs.getInt("userBurstRate");
			}
			rs.close();
			pstmt.close();
		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
	}
	
	public ApResult validateDataRateConfig() {
		ApResult apResult = new ApResult();
		// The result starts as failure and becomes success only after every check passes.
		apResult.setReturnStatus(false);
		if (getChgStatus() != 0) {
			if ((getChgStatus() & 0x01) != 0) {
				// A changed rate of 0 is accepted; any other value must lie in 64..5120 inclusive,
				// so 32 fails and 64 passes.
				if(vapBitRate != 0) {
					if(vapBitRate < 64 || vapBitRate > 5120) {
						apResult.setReturnMessage("Invalid Vap Bit Rate");
						return apResult;
					}
				}
			} if ((getChgStatus() & 0x04) != 0) {
				if(userBitRate != 0) {
					if(userBitRate < 64 || userBitRate > 5120) {
						apResult.setReturnMessage("Invalid User Bit Rate");
						return apResult;
					}
				}
			} 
		}
		apResult.setReturnStatus(true);
		return apResult;
	}
}
