/*
 * Keeps per-station statistics for one VAP in a map from the station MAC, written as a decimal
 * string, to its StaStat record. parseTlvs walks the parsed TLVs in order, and each station-MAC
 * TLV selects or creates the record that later attribute TLVs update. createTlvs only serializes
 * the VAP name as a two-entry group, and only while chgStatus is nonzero; a successful insert
 * clears chgStatus.
 */
package com.renrator.nms.ap.tlv.data;

import com.renrator.nms.ap.model.StaStat;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.ApTlvCreate;
import com.renrator.nms.ap.tlv.ApTlvCreateParseOperations;
import com.renrator.nms.ap.tlv.ApTlvInsert;
import com.renrator.nms.ap.tlv.ApTlvParser;
import com.renrator.nms.ap.tlv.ExtractTlvStruct;
import com.renrator.nms.ap.tlv.InsertTlvStruct;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.util.RenratorMacAddress;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Station statistics of all station associated to given VAp.
 * All station's statistics are saved in a hashmap. 
 * Station's mac address is used to uniquely identify a station.
 */
public class StationStats extends HashMap<String, StaStat>
    implements Serializable, ApTlvConstants, ApTlvCreateParseOperations {
	private String vapName;
    /**
     * Nonzero marks the VAP name as pending output for createTlvs; it is cleared after a
     * successful insert.
     */
    private int chgStatus;
        
    public int getChgStatus() {
		return chgStatus;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}
    
	@Override
    public boolean createTlvs(int offset, ArrayList<InsertTlvStruct> insertTlvs,
        ApTlvCreate apTlvCreate, Connection con) throws ApException {
        boolean result = true;
        byte gs = apTlvCreate.getGs();
       
        try {
        	// When either test fails nothing is added and the method returns true, leaving the
        	// buffer and offset untouched.
        	if(gs == 0 && getChgStatus() != 0){
	            int i = 0;
	            // Entry 0 heads the group with value type 0 and, set below, a length equal to the
	            // entry count i + 2 = 2; entry 1 carries the VAP name.
	            insertTlvs.add(new InsertTlvStruct());
	            insertTlvs.get(i).setTlvType(8585216);
	            insertTlvs.get(i).setTlvValueType((byte) 0);
	            insertTlvs.add(new InsertTlvStruct());
	            insertTlvs.get(i + 1).setTlvType(8585472);
	            insertTlvs.get(i + 1).setTlvValueType((byte) 4);
	            // The declared length stays 32 even for a shorter name; a null vapName throws just
	            // below and surfaces as an ApException through the catch.
	            insertTlvs.get(i + 1).setTlvLen((short) 32);

	            // VAP name is limited to 32 characters
	            if (vapName.length() <= 32) {
	                insertTlvs.get(i + 1).setStrTlvValue(vapName);
	            } else {
	            	insertTlvs.get(i + 1).setStrTlvValue(vapName.substring(0, 32));
	            }

	            // A third, empty entry is appended, but ApTlvInsert is told the count is i + 2 =
	            // 2.
	            insertTlvs.add(new InsertTlvStruct());
	            insertTlvs.get(0).setTlvLen((short)(i + 2));

	            // Writes into the builder's shared buffer starting at its current offset, bounded
	            // by its maximum length.
	            ApTlvInsert apTlvInsert = new ApTlvInsert(apTlvCreate.getBb(),
	                    apTlvCreate.getOffset(), apTlvCreate.getMaxBufLen(),
	                    insertTlvs, (short)(i + 2), apTlvCreate.getFirstTlv());

	            if (apTlvInsert.startInsert()) {
	                // Moves the builder's offset and total length to the end of what was written,
	                // so the next writer appends after it; chgStatus is then cleared so the name
	                // is not sent again until marked changed.
	                apTlvCreate.setOffset(apTlvInsert.getOffsetLength());
	                apTlvCreate.setLength(apTlvCreate.getOffset());
	                result = true;
	                setChgStatus(0);
	            } else {
	                ApLogManager.severe("error inserting tlvs for apSc config " +
	                    apTlvCreate.getOffset() + " numTlvs " + (short)(i + 2));
	                // chgStatus is left set on failure, so the next call builds the same entries
	                // again.
	                result = false;
	            }
        	}
       } catch (Exception e) {
            ApLogManager.error(e);
            throw new ApException(e.getMessage(), e);
        }

        return result;
    }

	@Override
    public void parseTlvs(int offset, ArrayList<ExtractTlvStruct> extractTlvs,
        ApTlvParser apTlvParser, Connection con) throws ApException {
        try {
            // This starting record is not in the map, so attribute TLVs that arrive before any
            // station-MAC TLV update it and are then lost.
            StaStat staStat = new StaStat();
            for (int i = 1; i < apTlvParser.getNumTlvs(); ++i) {
                switch (extractTlvs.get(i).getTlvType()) {
                case 8585472: // VAP name
                    // A zero-length name leaves the previous vapName in place.
                    if (extractTlvs.get(1).getTlvLen() != 0) {
                        setVapName(extractTlvs.get(1).getEbb().removeCString());
                    }

                    ApLogManager.info("VAP Name is " + getVapName());

                    break;

                case 8585728: // station mac address
                        long staMac = extractTlvs.get(i).getEbb().removeLong();
                        // Keys are the decimal form of the 64-bit MAC, for example 171 for
                        // 0x00000000000000AB; a repeated MAC reuses its existing record, so its
                        // attributes are overwritten rather than duplicated.
                        staStat = get("" + staMac);

                        if (staStat == null) {
                            staStat = new StaStat();
                            put("" + staMac, staStat);
                        }

                        staStat.setMacAddress(staMac);
                        ApLogManager.info("Station Mac Address : " +
                            RenratorMacAddress.getStrMacAddress(staMac));

                    break;

                case 8585984: // station auth mode

                        byte authMode = extractTlvs.get(i).getEbb()
                            .removeByte();
                        // Each attribute applies to the record chosen by the most recent
                        // station-MAC TLV, so TLV order matters.
                        staStat.setAuthMode(authMode);
                        ApLogManager.info("Station Auth Mode : " + authMode);

                    break;

                case 8586240: // station cipher

                        byte cipher = extractTlvs.get(i).getEbb()
                            .removeByte();
                        staStat.setCipherMode(cipher);
                        ApLogManager.info("Station Cipher : " + cipher);

                    break;

                case 8586496: // station association id

                        int assocId = extractTlvs.get(i).getEbb()
                            .removeInt();
                        staStat.setAssocId(assocId);
                        ApLogManager.info("Station Association id : " +
                            assocId);

                    break;

                case 8586752: // station frequency

                        int freq = extractTlvs.get(i).getEbb()
                            .removeInt();
                        staStat.setFrequency(freq);
                        ApLogManager.info("Station Frequency : " + freq);

                    break;

                case 8587008: // station power

                    int power = extractTlvs.get(i).getEbb().removeInt();
                    staStat.setPower(power);
                    ApLogManager.info("Station Power : " + power);

                    break;

                case 8587264: // station signal strength

                        int strength = extractTlvs.get(i).getEbb()
                            .removeInt();
                        staStat.setRssi(strength);
                        ApLogManager.info("Station Strength : " + strength);

                    break;

                default:
                    // Unknown types are only logged; the loop goes on with the next TLV.
                    ApLogManager.severe("unknown sub-type " + extractTlvs.get(i).getTlvType() +
                        " in station stats tlv");
                    break;
                }
            }
        } catch (Exception e) {
            // Any failure stops parsing, keeps records already stored, and is rethrown as
            // ApException with the cause attached.
            ApLogManager.error(e);
            throw new ApException(e.getMessage(), e);
        }
    }

    public String getVapName() {
        return vapName;
    }

    public void setVapName(String vapName) {
        this.vapName = vapName;
    }
}
