/*
 * Holds one radio's mobility settings (mobility state, direction state, RSSI threshold,
 * end-of-line marker, radio interface index and sequence number) and converts them to and from a
 * nested TLV block. Every setter records user edits in the chgStatus bitmask unless it is called
 * with the parse-time flag, so values loaded from a device do not look edited. createTlvs reads
 * that mask to decide whether to write a parent TLV and its sub-TLVs into the builder's buffer,
 * then either clears the mask or marks the master config as modified. parseTlvs walks the sub-TLVs
 * of a received block and writes each value into the per-radio slot array of the node's system
 * config, choosing the slot from the radio index entry. The remaining methods validate, format and
 * hash the current values.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

public class MobilityConfig implements TlvConstants, Serializable, Cloneable, TlvCreateParseOperations, DbOperations{

	private byte mobilityState;
	private byte dirState;
	private int rssiThreshold;
	private byte eolMarker;
	/**
	 * -1 means no radio is assigned; isValidMobilityConfg rejects a config that still holds it.
	 */
	private int radioIndex;
	private int seqNumber;
	//tlv status tag
	private int chgStatus;
	
	/**
	 * The fields start at zero, so of these calls only setRadioIndex(-1) changes a value. It goes
	 * through the tracking setter, so a new object starts with chgStatus equal to 1.
	 */
	public MobilityConfig()
	{
		setMobilityState((byte)0);
		setDirState((byte)0);
		setEolMarker((byte)0);
		setRssiThreshold(0);
		setRadioIndex(-1);
		setSeqNumber(0);
		
	}
	/**
	 * Restores the constructor's values through the tracking setters, then ORs in 0xf3 (bits 0, 1
	 * and 4 to 7). Because bit 0 is set, the next createTlvs call emits the block even if no value
	 * changed.
	 */
	public void disableState()
	{
		setMobilityState((byte)0);
		setDirState((byte)0);
		setEolMarker((byte)0);
		setRssiThreshold(0);
		setRadioIndex(-1);
		setSeqNumber(0);
		
		chgStatus |= 0xf3;
		
	}
	/**
	 * @return the radioIndex
	 */
	public int getRadioIndex() {
		return radioIndex;
	}

	/**
	 * @param radioIndex the radioIndex to set
	 */
	public void setRadioIndex(int radioIndex) {
		// Setters without the flag count as user edits.
		setRadioIndex(radioIndex, false);
	}

	/**
	 * Bit 0 of chgStatus is set only when the value actually changes and isParseTime is false.
	 * parseTlvs passes true, so device values load without marking the config edited. The other
	 * five setter pairs follow the same rule.
	 */
	public void setRadioIndex(int radioIndex, boolean isParseTime) {
		if (this.radioIndex != radioIndex) {
			this.radioIndex = radioIndex;
			if (!isParseTime)
				chgStatus |= 1;
		}
	}
	/**
	 * @return the seqNumber
	 */
	public int getSeqNumber() {
		return seqNumber;
	}

	/**
	 * @param seqNumber the seqNumber to set
	 */
	public void setSeqNumber(int seqNumber) {
		setSeqNumber(seqNumber, false);
	}

	public void setSeqNumber(int seqNumber, boolean isParseTime) {
		if (this.seqNumber != seqNumber) {
			this.seqNumber = seqNumber;
			if (!isParseTime)
				chgStatus |= 1;
		}
	}
	/**
	 * @return the dirState
	 */
	public byte getDirState() {
		return dirState;
	}

	/**
	 * @param dirState the dirState to set
	 */
	public void setDirState(byte dirState) {
		setDirState(dirState, false);
	}
	public void setDirState(byte dirState, boolean isParseTime) {
		if (this.dirState != dirState) {
			this.dirState = dirState;
			if (!isParseTime)
				chgStatus |= 1;
		}
	}
	/**
	 * @return the chgStatus
	 */
	public int getChgStatus() {
		return chgStatus;
	}

	/**
	 * @param chgStatus the chgStatus to set
	 */
	public void setChgStatus(int chgStatus) {
		// Replaces the whole mask; createTlvs calls it with 0 after a successful default-mode
		// insert.
		this.chgStatus = chgStatus;
	}
	/**
	 * @return the rssiThreshold
	 */
	public int getRssiThreshold() {
		return rssiThreshold;
	}

	/**
	 * @param rssiThreshold the rssiThreshold to set
	 */
	public void setRssiThreshold(int rssiThreshold) {
		setRssiThreshold(rssiThreshold, false);
	}
	public void setRssiThreshold(int rssiThreshold, boolean isParseTime) {
		if (this.rssiThreshold != rssiThreshold) {
			this.rssiThreshold = rssiThreshold;
			if (!isParseTime)
				chgStatus |= 1;
		}
	}

	/**
	 * @return the eolMarker
	 */
	public byte getEolMarker() {
		return eolMarker;
	}

	/**
	 * @param eolMarker the eolMarker to set
	 */
	public void setEolMarker(byte eolMarker, boolean isParseTime) {
		if (this.eolMarker != eolMarker) {
			this.eolMarker = eolMarker;
			if (!isParseTime)
				chgStatus |= 1;
		}
	}
	public void setEolMarker(byte eolMarker) {
		setEolMarker(eolMarker, false);
	}

	/**
	 * @return the mobilityState
	 */
	public byte getMobilityState() {
		return mobilityState;
	}

	/**
	 * @param mobilityState the mobilityState to set
	 */
	public void setMobilityState(byte mobilityState) {
		setMobilityState(mobilityState, false);
	}

	public void setMobilityState(byte mobilityState, boolean isParseTime) {
		if (this.mobilityState != mobilityState) {
			this.mobilityState = mobilityState;
			if (!isParseTime)
				chgStatus |= 1;
		}
	}
	
	/**
	 * Copies each field through the tracking setters, so bit 0 is set if any field differs. It
	 * then ORs in 0xf3 regardless, so the result is flagged as edited even when the source
	 * matched.
	 */
	public void copyFrom(int mobilityConfigState, MobilityConfig mConfg) {

		setMobilityState(mConfg.getMobilityState());
		setDirState(mConfg.getDirState());
		setRssiThreshold(mConfg.getRssiThreshold());
		setEolMarker(mConfg.getEolMarker());
		setRadioIndex(mConfg.getRadioIndex());
		setSeqNumber(mConfg.getSeqNumber());
		chgStatus |= 0xf3;
	}
	/**
	 * All fields are primitives, so the shallow copy made by Object.clone shares no state with
	 * this object. If clone throws, the exception is dropped and null is returned.
	 */
	public MobilityConfig getClone() {
		MobilityConfig retVal = null;
	    try {
	        retVal = (MobilityConfig) this.clone();
	    }catch(Exception e) {
	        //suppress
	    }
	    return retVal;
	}
	
	/**
	 * Valid only when dirState is 1 or 2 and radioIndex is not -1. For example, a freshly
	 * constructed object (dirState 0, radioIndex -1) is invalid, while dirState 1 with radioIndex
	 * 3 is valid.
	 */
	public boolean isValidMobilityConfg() {

		// direction state must be 1 or 2 and a radio must be assigned
		 if (getDirState() == 2 ||
				 getDirState() == 1) {
			if (getRadioIndex() == -1)
				return false;
			return true;
		}
		return false;
	}
	/**
	 * Writes nothing and returns true when chgStatus is 0. Otherwise index 0 of tlvs becomes the
	 * parent TLV (0x600000) and sub-TLVs follow it; these indexes assume tlvs is empty on entry.
	 * gp_setting 1 writes the current values. gp_setting 0 writes the same sub-TLV types with
	 * value type 0 and no value. Any other gp_setting, or a mask without bit 0, yields the parent
	 * alone.
	 */
	public boolean createTlvs(int nodeInstance,
			ArrayList<InsertTlvStruct> tlvs, TlvCreate tlvCreate, Connection dbConnection) throws NmsException {

		int i = 0;

		short newTlvLen = 0;

		byte gp_setting = tlvCreate.getGs();
		NodeSysConfig sc = tlvCreate.getSc();
		// insert the tlvs and change the tlv lengths
		if (getChgStatus() != 0) {
			tlvs.add(new InsertTlvStruct());
			tlvs.get(i).setTlvType(6291456);// 0x600000
			tlvs.get(i).setTlvValueType((byte) 0);
			// newTlvLen is both the next index to fill and, at the end, the number of filled
			// entries including the parent. Each filled entry is followed by an add, so the list
			// always holds one spare empty struct at index newTlvLen.
			newTlvLen = (short) (i + 1);

			tlvs.add(new InsertTlvStruct());

			// copy: sub tlvs carry the current values
			if (gp_setting == 1
					&& ((getChgStatus() & 1) != 0)) {
				tlvs.get(newTlvLen).setTlvType(
						6292736);
				tlvs.get(newTlvLen).setTlvValueType((byte) 3);
				tlvs.get(newTlvLen).setBTlvValue(getMobilityState());
				
				newTlvLen++;
				tlvs.add(new InsertTlvStruct());
				tlvs.get(newTlvLen)
						.setTlvType(6292480);
				tlvs.get(newTlvLen).setTlvValueType((byte) 1);
				tlvs.get(newTlvLen).setITlvValue(getRadioIndex());

				newTlvLen++;
				tlvs.add(new InsertTlvStruct());
				tlvs.get(newTlvLen).setTlvType(
						6291712);
				tlvs.get(newTlvLen).setTlvValueType((byte) 3);
				tlvs.get(newTlvLen).setBTlvValue(getDirState());
				
				newTlvLen++;
				tlvs.add(new InsertTlvStruct());
				tlvs.get(newTlvLen).setTlvType(
						6291968);
				tlvs.get(newTlvLen).setTlvValueType((byte) 1);
				tlvs.get(newTlvLen).setITlvValue(getRssiThreshold());
				
				newTlvLen++;
				tlvs.add(new InsertTlvStruct());
				// sequence number sub tlv only from tlv version 13 on
				if(sc.getOc().getTlvVersion() >= 13) {
					tlvs.get(newTlvLen).setTlvType(6292992);
					tlvs.get(newTlvLen).setTlvValueType((byte) 1);
					tlvs.get(newTlvLen).setITlvValue(getSeqNumber());
					newTlvLen++;
					tlvs.add(new InsertTlvStruct());
				}
				tlvs.get(newTlvLen).setTlvType(
						6292224);
				tlvs.get(newTlvLen).setTlvValueType((byte) 3);
				tlvs.get(newTlvLen).setBTlvValue(getEolMarker());

				newTlvLen++;
				tlvs.add(new InsertTlvStruct());
			}

			// default
			if (gp_setting == 0
					&& ((getChgStatus() & 1) != 0)) {
				tlvs.get(newTlvLen).setTlvType(
						6292736);
				tlvs.get(newTlvLen).setTlvValueType((byte) 0);

				newTlvLen++;
				tlvs.add(new InsertTlvStruct());
				tlvs.get(newTlvLen)
						.setTlvType(6292480);
				tlvs.get(newTlvLen).setTlvValueType((byte) 0);

				newTlvLen++;
				tlvs.add(new InsertTlvStruct());
				tlvs.get(newTlvLen).setTlvType(
						6291712);
				tlvs.get(newTlvLen).setTlvValueType((byte) 0);

				newTlvLen++;
				tlvs.add(new InsertTlvStruct());
				tlvs.get(newTlvLen).setTlvType(
						6291968);
				tlvs.get(newTlvLen).setTlvValueType((byte) 0);

				newTlvLen++;
				tlvs.add(new InsertTlvStruct());
				if(tlvCreate.getSc().getOc().getTlvVersion() >= 13) {
					tlvs.get(newTlvLen).setTlvType(6292992);
					tlvs.get(newTlvLen).setTlvValueType((byte) 0);
					newTlvLen++;
					tlvs.add(new InsertTlvStruct());
				}
				tlvs.get(newTlvLen).setTlvType(
						6292224);
				tlvs.get(newTlvLen).setTlvValueType((byte) 0);

				newTlvLen++;
				tlvs.add(new InsertTlvStruct());
			}

			// The parent's length field holds the entry count, not a byte length; for example, it
			// is 7 for a full copy-mode block at version 13.
			tlvs.get(i).setTlvLen(newTlvLen);

			TlvInsert tlvInsert = new TlvInsert(tlvCreate.getBb(), tlvCreate
					.getOffset(), tlvCreate.getMaxBufLen(), tlvs, newTlvLen,
					tlvCreate.getFirstTlv());
			// On failure, the builder's offset and this object's chgStatus are left untouched and
			// false is returned.
			if (!tlvInsert.startInsert()) {
				NmsLogManager.getLogger().severe(
						"error inserting tlvs for linear group config "
								+ tlvCreate.getOffset() + " numTlvs "
								+ newTlvLen);
				return false;
			}
			// The builder's offset and total length both advance to the end of what was written,
			// so the next config's TLVs are placed after this block.
			tlvCreate.setOffset(tlvInsert.getOffsetLength());
			tlvCreate.setLength(tlvCreate.getOffset());

			// default: clear chg status; copy: mark master config as modified

			if (gp_setting == 0) {
				// Default mode clears every bit of the mask after a successful insert, so the
				// block is not emitted again until another edit.
				setChgStatus(0);
			} else if (gp_setting == 1) {
				// set master node config's chg status to modified.
				int chgStatus = tlvCreate.getSc().getMm()
						.getChgStatus();
				// Copy mode leaves this object's mask as it is and ORs the value 4 into the master
				// config's mask.
				chgStatus |= 4;
				tlvCreate.getSc().getMm().setChgStatus(chgStatus);
				if (DbConnectionMgr.isUseDbFlag()) {
					// updateDb in this class returns at once.
					this.updateDb(dbConnection, nodeInstance);
				}
			}
		}
		return true;
	}

	/**
	 * Index 0 of tlvs is the parent, so reading starts at 1 and stops before getNumTlvs. Values
	 * are written into the per-radio slot array of whichever of the three node config types sc is.
	 * myRadioIndex starts at 0, so entries that arrive before the radio index land in slot 0. Any
	 * exception is logged and rethrown wrapped in NmsException.
	 */
	public void parseTlvs(int nodeInstance, ArrayList<ExtractTlvStruct> tlvs,
			TlvParser tlvParser, Connection dbConnection)
			throws NmsException {

		try {
			int count = 1;
			int myRadioIndex = 0;
			byte myPrevState = 0;
			// Slot 0's own state, kept while a state entry that came before the radio index sits there.
			Byte slot0State = null;
			boolean indexRead = false;
			NodeSysConfig sc = tlvParser.getSc();
			GeminiNodeSysConfig gSc = null;
			LeoNodeSysConfig lSc = null;
			LeoAceNodeSysConfig lAceSc = null;
			// Only the first matching type is used; if sc is none of these, the value branches
			// below write nothing.
			if (sc instanceof GeminiNodeSysConfig) 
				gSc = (GeminiNodeSysConfig) sc;
			else if (sc instanceof LeoNodeSysConfig)
				lSc = (LeoNodeSysConfig) sc;
			else if (sc instanceof LeoAceNodeSysConfig)
				lAceSc = (LeoAceNodeSysConfig) sc;
			
			while (count < tlvParser.getNumTlvs()) {
				switch (tlvs.get(count).getTlvType()) {
				case 6292736: // mobility state
					{
						// The first state entry seen before any radio index saves slot 0's current
						// state. That entry is about to overwrite slot 0 while the real target
						// slot is still unknown.
						if (!indexRead && slot0State == null) {
							if (gSc != null)
								slot0State = gSc.getMobilityConfig()[0].getMobilityState();
							else if (lSc != null)
								slot0State = lSc.getMobilityConfig()[0].getMobilityState();
							else if (lAceSc != null)
								slot0State = lAceSc.getMobilityConfig()[0].getMobilityState();
						}
						if (gSc != null) {
							gSc
							.getMobilityConfig()[myRadioIndex]
							.setMobilityState(tlvs.get(count).getEbb()
									.removeByte(), true);
							// myPrevState carries the parsed state forward so the radio index
							// entry can copy it to the right slot.
							myPrevState = gSc
							.getMobilityConfig()[myRadioIndex]
							.getMobilityState();
							NmsLogManager.getLogger().fine(
									"Mobility State is "
											+ gSc
													.getMobilityConfig()[myRadioIndex]
													.getMobilityState());
						}else  if (lSc != null) {	
							lSc
							.getMobilityConfig()[myRadioIndex]
							.setMobilityState(tlvs.get(count).getEbb()
									.removeByte(), true);
							myPrevState = lSc
							.getMobilityConfig()[myRadioIndex]
							.getMobilityState();
							NmsLogManager.getLogger().fine(
									"Mobility State is "
											+lSc
													.getMobilityConfig()[myRadioIndex]
													.getMobilityState());
						}else  if (lAceSc != null) {	
							lAceSc
							.getMobilityConfig()[myRadioIndex]
							.setMobilityState(tlvs.get(count).getEbb()
									.removeByte(), true);
							myPrevState = lAceSc
							.getMobilityConfig()[myRadioIndex]
							.getMobilityState();
							NmsLogManager.getLogger().fine(
									"Mobility State is "
											+ lAceSc
													.getMobilityConfig()[myRadioIndex]
													.getMobilityState());
						}
						
					}
					break;
				case 6292480: { // radio index
					// The interface index is cast to byte before it is mapped to a slot number.
					int rIntfIndex = tlvs.get(count).getEbb().removeInt();
					myRadioIndex = NodeSysConfig
							.getRadioNumGivenRadioIfIndex((byte) rIntfIndex);
					// Example: slot 0 held state 0, a state entry of 1 arrived first and was
					// written to slot 0, then the index maps to radio 1. Slot 0 is set back to 0
					// and slot 1 receives state 1 below. If the index maps to slot 0, the parsed
					// state stays there and nothing is restored.
					if (slot0State != null && myRadioIndex != 0) {
						if (gSc != null)
							gSc.getMobilityConfig()[0].setMobilityState(slot0State, true);
						else if (lSc != null)
							lSc.getMobilityConfig()[0].setMobilityState(slot0State, true);
						else if (lAceSc != null)
							lAceSc.getMobilityConfig()[0].setMobilityState(slot0State, true);
					}
					slot0State = null;
					indexRead = true;
					if (gSc != null) {
						
						gSc.getMobilityConfig()[myRadioIndex].setRadioIndex(
								rIntfIndex, true);
						NmsLogManager.getLogger().fine(
								"Mobility Radio Index is "
										+ gSc.getMobilityConfig()[myRadioIndex]
												.getRadioIndex());
						// This uses the tracking setter, so if myPrevState differs from the slot's
						// state, that slot's chgStatus gets bit 0. When the index arrives before
						// any state entry, myPrevState is still 0.
						gSc.getMobilityConfig()[myRadioIndex].setMobilityState(
								myPrevState);
						
					}
					else if (lSc != null) {
						
						lSc.getMobilityConfig()[myRadioIndex].setRadioIndex(
								rIntfIndex, true);
						NmsLogManager.getLogger().fine(
								"Mobility Radio Index is "
										+ lSc.getMobilityConfig()[myRadioIndex]
												.getRadioIndex());
						lSc.getMobilityConfig()[myRadioIndex].setMobilityState(
								myPrevState);
						
					}else if (lAceSc != null) {
						
						lAceSc.getMobilityConfig()[myRadioIndex].setRadioIndex(
								rIntfIndex, true);
						NmsLogManager.getLogger().fine(
								"Mobility Radio Index is "
										+ lAceSc.getMobilityConfig()[myRadioIndex]
												.getRadioIndex());
						lAceSc.getMobilityConfig()[myRadioIndex].setMobilityState(
								myPrevState);
						
					}
					
				}
				break;
				case 6291712: // direction state
				{
					byte state = tlvs.get(count).getEbb().removeByte();
					if (gSc != null) {
						gSc.getMobilityConfig()[myRadioIndex].setDirState(
								state, true);
						NmsLogManager.getLogger().fine(
								"Mobility State is "
										+ gSc.getMobilityConfig()[myRadioIndex]
												.getDirState());
					}else if (lSc != null) {
						lSc.getMobilityConfig()[myRadioIndex].setDirState(
								state, true);
						NmsLogManager.getLogger().fine(
								"Mobility State is "
										+ lSc.getMobilityConfig()[myRadioIndex]
												.getDirState());
					}else if (lAceSc != null) {
						lAceSc.getMobilityConfig()[myRadioIndex].setDirState(
								state, true);
						NmsLogManager.getLogger().fine(
								"Mobility State is "
										+ lAceSc.getMobilityConfig()[myRadioIndex]
												.getDirState());
					}
				
				}
				break;
				case 6291968: // rssi threshold
					if (gSc != null) {
						
						gSc
								.getMobilityConfig()[myRadioIndex]
								.setRssiThreshold(tlvs.get(count).getEbb()
										.removeInt(), true);
						NmsLogManager.getLogger().fine(
								"Mobility  Rssi  Threshold is "
										+ gSc.getMobilityConfig()[myRadioIndex]
												.getRssiThreshold());
						
					}else if (lSc != null) {
						
						lSc
						.getMobilityConfig()[myRadioIndex]
						.setRssiThreshold(tlvs.get(count).getEbb()
								.removeInt(), true);
						NmsLogManager.getLogger().fine(
								"Mobility  Rssi  Threshold is "
										+ lSc.getMobilityConfig()[myRadioIndex]
												.getRssiThreshold());
						
					}
					else if (lAceSc != null) {
						
						lAceSc
						.getMobilityConfig()[myRadioIndex]
						.setRssiThreshold(tlvs.get(count).getEbb()
								.removeInt(), true);
						NmsLogManager.getLogger().fine(
								"Mobility  Rssi  Threshold is "
										+ lAceSc.getMobilityConfig()[myRadioIndex]
												.getRssiThreshold());
						
					}
					break;
					
				case 6292992: // sequence number
					if (gSc != null) {
						
						gSc
								.getMobilityConfig()[myRadioIndex]
								.setSeqNumber(tlvs.get(count).getEbb()
										.removeInt(), true);
						NmsLogManager.getLogger().fine(
								"Mobility Sequence Number is "
										+ gSc.getMobilityConfig()[myRadioIndex]
												.getSeqNumber());
						
					}else if (lSc != null) {
						
						lSc
						.getMobilityConfig()[myRadioIndex]
						.setSeqNumber(tlvs.get(count).getEbb()
								.removeInt(), true);
						NmsLogManager.getLogger().fine(
								"Mobility Sequence Number is "
										+ lSc.getMobilityConfig()[myRadioIndex]
												.getSeqNumber());
						
					}else if (lAceSc != null) {
						
						lAceSc
						.getMobilityConfig()[myRadioIndex]
						.setSeqNumber(tlvs.get(count).getEbb()
								.removeInt(), true);
						NmsLogManager.getLogger().fine(
								"Mobility Sequence Number is "
										+ lAceSc.getMobilityConfig()[myRadioIndex]
												.getSeqNumber());
						
					}
			    break;
				case 6292224: // eol marker
					if (gSc != null) {
						
						gSc
								.getMobilityConfig()[myRadioIndex]
								.setEolMarker(tlvs.get(count).getEbb()
										.removeByte(), true);
						NmsLogManager.getLogger().fine(
								"Mobility  EOL Marker is "
										+ gSc.getMobilityConfig()[myRadioIndex]
												.getEolMarker());
						
					}else if (lSc != null) {
						
						lSc
						.getMobilityConfig()[myRadioIndex]
						.setEolMarker(tlvs.get(count).getEbb()
								.removeByte(), true);
						NmsLogManager.getLogger().fine(
								"Mobility  EOL Marker is "
										+ lSc.getMobilityConfig()[myRadioIndex]
												.getEolMarker());
						
					}else if (lAceSc != null) {
						
						lAceSc
						.getMobilityConfig()[myRadioIndex]
						.setEolMarker(tlvs.get(count).getEbb()
								.removeByte(), true);
						NmsLogManager.getLogger().fine(
								"Mobility  EOL Marker is "
										+ lAceSc.getMobilityConfig()[myRadioIndex]
												.getEolMarker());
						
					}
					
					break;
				// Unknown sub-types are logged and skipped; count still advances past them.
				default:
					NmsLogManager.getLogger().severe(
							"unknown sub-type "
									+ tlvs.get(count).getTlvType()
									+ " in Mobility Direction config tlv");
				}
				count++;
			} // end of while
			// insertIntoDb runs on this object, not on the slot objects that were filled.
			if (DbConnectionMgr.isUseDbFlag())
				this.insertIntoDb(dbConnection, nodeInstance);

		} catch (Exception e) {
			NmsLogManager.getLogger().severe(e);
			throw new NmsException(e.getMessage(),e);
		}

	}

	/**
	 * Reports failure only for an edited config whose dirState is outside 0 to 2. An unedited
	 * config passes whatever it holds, and the message is set only on failure.
	 */
	public NmsResult validateLinearMobilityConfig() {
		
		int MAX_MAC_ADDR_LEN = 64;
		NmsResult retVal = new NmsResult();
		retVal.setReturnStatus(false);
		// check edited
		if (getChgStatus() != 0) {
			if (dirState != 1 && dirState != 2 && dirState != 0) {
				retVal.setReturnMessage("Invalid Mobility State configuration");
				return retVal;
			}
				
		}
		retVal.setReturnStatus(true);
		return retVal;
	}
	
	
	/**
	 * The DbOperations methods in this class all return at once without touching the connection.
	 */
	public void deleteFromDb(Connection dbConnection, int nodeInstance)
		throws NmsException{
		return;
	}

	public void insertIntoDb(Connection dbConnection, int nodeInstance)
			throws NmsException {

		return;
		
	}

	public void updateDb(Connection dbConnection, int nodeInstance)
			throws NmsException {

			return;

		}


	public void queryDb(Connection dbConnection, int nodeInstance,
			int queryType) throws NmsException {
		return;
	}
	
	/**
	 * Builds state:dir:radio: and, when dirState is 1 or 2, appends rssi:eol:seq: after it.
	 * Example: state 1, dir 2, radio 3, rssi -70, eol 0 and seq 5 give 1:2:3:-70:0:5:. The default
	 * object gives 0:0:-1:, and dirState 3 gives 0:3:-1:: because only the trailing colon is
	 * added.
	 */
	public String getSingleGroupString() {
		
		StringBuffer buf = new StringBuffer();
		buf.append(mobilityState);
		buf.append(":");
		buf.append(dirState);
		buf.append(":");
		buf.append(radioIndex);
		buf.append(":");
		
		if (dirState != 0) {
			
			 if (dirState == 1 || dirState == 2) {
				buf.append(rssiThreshold);
				buf.append(":");
				buf.append(eolMarker);
				buf.append(":");
				buf.append(seqNumber);
			}
			buf.append(":");
		}
		
		return buf.toString();
	}
	
	/**
	 * A 31-multiplier hash seeded with 31*79 = 2449; byte fields enter sign-extended and overflow
	 * wraps. The last three fields count only when dirState is 1 or 2, matching what
	 * getSingleGroupString prints.
	 */
	public int getGwiIpAddrMapHashCode() {
		
		int result = 31 * 79;
		result = 31 * result + mobilityState;
		result = 31 * result + dirState;
		result = 31 * result + radioIndex;
		if (dirState == 1) {
			
			result = 31 * result + rssiThreshold;
			result = 31 * result + eolMarker;
			result = 31 * result + seqNumber;
		}
		else if (dirState == 2) {
			result = 31 * result + rssiThreshold;
			result = 31 * result + eolMarker;
			result = 31 * result + seqNumber;
		}	
		
		return result;
	}
	
}
