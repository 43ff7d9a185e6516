/*
 * Holds an NTP server IP and an NTP state byte, tracks which of them changed, and converts them to
 * and from TLV records. The setters set bit 0x01 (state) or 0x02 (IP) in chgStatus when a value
 * actually changes, unless latchChgStatus is true; parseTlvs passes true so parsed values never
 * mark changes. createTlvs reads those bits to decide which TLVs to write, and its opcode 0 path
 * clears them afterwards.
 */
package com.renrator.nms.cis.tlv.data;

import com.renrator.nms.cis.tlv.CisTlvConstants;
import com.renrator.nms.cis.tlv.CisTlvCreate;
import com.renrator.nms.cis.tlv.CisTlvCreateParseOptions;
import com.renrator.nms.cis.tlv.CisTlvInsert;
import com.renrator.nms.cis.tlv.CisTlvParser;
import com.renrator.nms.cis.tlv.ExtractTlvStruct;
import com.renrator.nms.cis.tlv.InsertTlvStruct;
import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.util.RenratorIpAddress;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

public class CisNTPConfig implements Cloneable, Serializable,
	CisTlvConstants, CisTlvCreateParseOptions {

    private int ntpServerIP;
    private byte ntpState;

    private int chgStatus; // bit 0x01 state, bit 0x02 ip
	
    /**
     * Tags the chgStatus bean property with the "transient" attribute, which java.beans
     * persistence such as XMLEncoder honors by not writing that property.
     */
    public CisNTPConfig() {
    	try {
		BeanInfo info = Introspector.getBeanInfo(getClass());
		PropertyDescriptor[] pda = info.getPropertyDescriptors();
		for (int i = 0; i < pda.length; i++) {
		    PropertyDescriptor pd = pda[i];
		    if( pd.getName().equals("chgStatus"))
			pd.setValue("transient", Boolean.TRUE);
		}
	    } catch (IntrospectionException e) {
		CisLogManager.error(e);
	    }

	}

    public byte getNtpState() {
	return ntpState;
    }

    /**
     * A change bit is set only when the new value differs, so setting the current value again
     * leaves chgStatus untouched.
     */
    public void setNtpState(byte ntpState, boolean latchChgStatus) {

	if(this.ntpState != ntpState) {
	    this.ntpState = ntpState;
	    if(!latchChgStatus) {
		this.chgStatus |= 0x01;
	    }
	}
    }

    public void setNtpState(byte ntpState) {
    	setNtpState(ntpState,false);
    }


    

    public int getNtpServerIP() {
	return ntpServerIP;
    }

    public void setNtpServerIP(int ntpServerIP, boolean latchChgStatus) {
	if(ntpServerIP!=this.ntpServerIP){
	    this.ntpServerIP = ntpServerIP;
	    if(!latchChgStatus) {
		chgStatus |= 0x02;
	    }
	}
    }

    public void setNtpServerIP(int ntpServerIP) {
	setNtpServerIP(ntpServerIP,false);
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
        this.chgStatus = chgStatus;
    }

    public boolean createTlvs(int flags, ArrayList<InsertTlvStruct> inserts,
	    CisTlvCreate cisTlvCreate, Connection conn) throws CisException {

	int index = 0;
	byte opcode = cisTlvCreate.getGs();
	int status = -1;
	try {
	    // Below TLV version 10 nothing is written and the call still counts as a success.
	    if(cisTlvCreate.getCSc().getCisMiscConfig().getTlvVersion() < 10)
	    	return true;

	    // Opcode 1 writes a header TLV with no value, then one TLV for each field whose change bit
	    // is set.
	    if (opcode == 1) {

		inserts.add(new InsertTlvStruct());
		inserts.get(index)
			.setTlvType(2621440);
		inserts.get(index).setTlvValueType((byte) 0);
		index++;
		// now add ntp state and ip tlv
		inserts.add(new InsertTlvStruct());
		if ((getChgStatus() & 0x01) != 0) {
		    inserts.get(index).setTlvType(
			    2621696);
		    inserts.get(index).setTlvValueType(
			    (byte) 3);
		    inserts.get(index).setBTlvValue(getNtpState());
		    index++;
		    inserts.add(new InsertTlvStruct());
		    cisTlvCreate
			    .getCSc()
			    .getCisMm()
			    .setChgStatus(
				    cisTlvCreate.getCSc().getCisMm()
					    .getChgStatus()
					    | 0);
		}

		if ((getChgStatus() & 0x02) != 0) {
		    inserts.get(index).setTlvType(
			    2621952);
		    inserts.get(index).setTlvValueType(
			    (byte) 1);
		    inserts.get(index).setITlvValue(getNtpServerIP());
		    index++;
		    inserts.add(new InsertTlvStruct());
		    cisTlvCreate
			    .getCSc()
			    .getCisMm()
			    .setChgStatus(
				    cisTlvCreate.getCSc().getCisMm()
					    .getChgStatus()
					    | 0);
		}
		// The header's length field holds the number of TLVs written, header included, such as 3
		// in the example above.
		inserts.get(0).setTlvLen((short) index);
		CisTlvInsert cisTlvInsert = new CisTlvInsert(
			cisTlvCreate.getBb(), cisTlvCreate.getOffset(),
			cisTlvCreate.getMaxBufLen(), inserts, index,
			cisTlvCreate.getFirstTlv());

		status = (cisTlvInsert.startInsert() == true) ? 0 : 1;
		
		  if (status != 0) { 
			  CisLogManager.severe( "error inserting tlvs for CisNTPConfig " +
		  cisTlvCreate.getOffset()+ " numTlvs " +  index);
		 return false; }
		 
		// Moves the shared offset past the bytes just written, and the length with it, so the next
		// writer appends after this block.
		cisTlvCreate.setOffset(cisTlvInsert.getOffsetLength());

		cisTlvCreate.setLength(cisTlvCreate.getOffset());
		return true;
	    }

	    else if (opcode == 0 && (getChgStatus() != 0)) {
		// insert update header
		inserts.add(new InsertTlvStruct());
		// Opcode 0 with pending changes writes only the header, whose length is then 1.
		inserts.get(index)
			.setTlvType(2621440);
		inserts.get(index).setTlvValueType((byte) 0);
		index++;
		
		inserts.get(0).setTlvLen((short) index);
		CisTlvInsert cisTlvInsert = new CisTlvInsert(
			cisTlvCreate.getBb(), cisTlvCreate.getOffset(),
			cisTlvCreate.getMaxBufLen(), inserts, index,
			cisTlvCreate.getFirstTlv());

		status = (cisTlvInsert.startInsert() == true) ? 0 : 1;
		
		  if (status !=0 ) { 
			  CisLogManager.severe( "error inserting tlvs for CisNTPConfig " +
		cisTlvCreate.getOffset()+ " numTlvs " + index);
		 
		return false; }
		 
		// Unlike the opcode 1 path, this one clears chgStatus once the header is written.
		cisTlvCreate.setOffset(cisTlvInsert.getOffsetLength());

		cisTlvCreate.setLength(cisTlvCreate.getOffset());
		
		// reset change status after a modify
		setChgStatus(0);
		return true;
	    }
	   
	} catch (Exception e) {
	    CisLogManager.error(e);
	    // Any failure, including one from startInsert or a null returned by the getter chain, is
	    // logged and rethrown as CisException.
	    throw new CisException(e.getMessage(), e);

	}
	// Reached for any other opcode, or for opcode 0 with no changes, without writing anything.
	return true;
    }

    public void parseTlvs(int flags, ArrayList<ExtractTlvStruct> extracts,
	    CisTlvParser cisTlvParser, Connection conn) throws CisException {

	try {
	    // skip the first
	    for (int i = 1; i < cisTlvParser.getNumTlvs(); i++) {
		switch (extracts.get(i).getTlvType()) {
		case 2621696:
		    // Passing true stores the parsed value without setting a change bit.
		    setNtpState(extracts.get(i).getEbb().removeByte(), true);
		    CisLogManager.info("FMC NTP state is: " + getNtpState());
		    break;
		case 2621952:
		    setNtpServerIP(extracts.get(i).getEbb().removeInt(), true);
		    CisLogManager.info("FMC NTP server IP is "
			    + RenratorIpAddress
				    .getIpAddressString(getNtpServerIP()));
		    break;
		default:
		}

	    }
	} catch (Exception e) {
	    CisLogManager.error(e);
	    throw new CisException(e.getMessage(), e);
	}

    }

}
