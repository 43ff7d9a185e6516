/*
 * Holds the DHCP and DNS settings of one VAP, keyed by an AP serial number and a VAP name, and
 * records in the bit mask chgStatus which fields were changed locally. createTlvs turns the
 * changed fields into TLV entries and writes them into the buffer held by an ApTlvCreate. With gs
 * 1 it sends the values; with gs 0 it sends only the field types and then clears the mask.
 * parseTlvs reads values back from extracted TLVs without touching the mask, and the Db methods
 * keep the VapDhcpConfig table in step. validateDhcpServerConfig checks only the fields whose
 * change bits are set, so it must run before the mask is cleared.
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
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;

public class DHCPServerConfig 
        implements java.lang.Cloneable, java.io.Serializable,
        ApTlvConstants
{
    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/
    private int dhcpStartIPAddr;
    /**
     * Change bit 2. createTlvs always sends it together with the start address.
     */
    private int dhcpEndIPAddr;
    /**
     * Change bit 4. validateDhcpServerConfig does not range-check it.
     */
    private int dhcpRenewalTime;
    /**
     * Change bit 0x40. It is validated as a mask rather than as a host address.
     */
    private int dhcpSubNetMask;
    /**
     * Change bit 8. Validation accepts only 0 or 1, and it is the last value entry createTlvs
     * writes for gs 1.
     */
    private byte dhcpState;
    /**
     * Change bit 0x10.
     */
    private int dhcpRelayServerIpAddr;
    /**
     * Change bit 0x20. Validation accepts only 0 or 1.
     */
    private byte dhcpRelayState;
    /**
     * Change bit 0x80. It starts as an empty string rather than null, so getSingleGroupIntfString
     * and the inserts have text before any value is set.
     */
    private String dhcpInterface = "";
    /**
     * Change bit 0x200. With gs 1 it is sent as a pair with dnsSecondary when either of their bits
     * is set.
     */
    private int dnsPrimary;
    /**
     * Change bit 0x400.
     */
    private int dnsSecondary;
    /**
     * Change bit 0x100.
     */
    private int dhcpRouterAddr;
    /**
     * Change bit 0x800. It is never read from the table or from parsed TLVs, and createTlvs sends
     * it only when it equals 1.
     */
    private byte dnsReset;
    // bit mask of the fields changed locally
    private int chgStatus;

    
    //----------------/
    //- Constructors -/
    //----------------/

    public DHCPServerConfig() {
        // Bean introspection runs on every construction. Each pass tags the chgStatus property
        // descriptor with the "transient" attribute, which java.beans.XMLEncoder honors, so the
        // local change mask is left out of encoded bean output.
        super();
        try {
            PropertyDescriptor[] props = Introspector.getBeanInfo(this.getClass()).getPropertyDescriptors();
            for(int i=0;i<props.length;i++) {
               PropertyDescriptor currentDesc = props[i] ;
               String name = currentDesc.getName();
               if(name.equals("chgStatus")) {
                  currentDesc.setValue("transient",Boolean.TRUE);
               }
            }
         } catch (IntrospectionException e) {
            // A failed introspection is only printed, and the object is still built with all
            // fields at their defaults.
            e.printStackTrace();
         }     
    }

    
    /**
     * The IPv4 addresses in this class are held as plain ints and are formatted with
     * RenratorIpAddress only when logged.
     */
    public int getDhcpStartIPAddr() {
        return dhcpStartIPAddr;
    }

    
    /**
     * Shared pattern of every two-argument setter: nothing happens when the value is equal.
     * Otherwise the field is stored, and its change bit is ORed into chgStatus unless noChgStatus
     * is true. parseTlvs passes true so that values learned from the device are not reported back
     * as local edits.
     */
    public void setDhcpStartIPAddr(int dhcpStartIPAddr, boolean noChgStatus) {
        if (this.dhcpStartIPAddr != dhcpStartIPAddr){
            this.dhcpStartIPAddr = dhcpStartIPAddr;
            if (!noChgStatus){
                this.chgStatus |= 1;
            }
        }
    }
    
    /**
     * The one-argument form counts as a local edit. For example, setting 5 when the field holds 0
     * turns bit 1 on, and setting 5 again leaves the mask as it is.
     */
    public void setDhcpStartIPAddr(int dhcpStartIPAddr){
        setDhcpStartIPAddr(dhcpStartIPAddr, false);
    }

    
    public int getDhcpEndIPAddr() {
        return dhcpEndIPAddr;
    }

    
    public void setDhcpEndIPAddr(int dhcpEndIPAddr, boolean noChgStatus) {
        if (this.dhcpEndIPAddr != dhcpEndIPAddr){
            this.dhcpEndIPAddr = dhcpEndIPAddr;
            if (!noChgStatus){
                this.chgStatus |= 2;
            }
        }
    }
    public void setDhcpEndIPAddr(int dhcpEndIPAddr){
        setDhcpEndIPAddr(dhcpEndIPAddr, false);
    }

    
    public int getDhcpSubNetMask() {
        return dhcpSubNetMask;
    }

    
    public void setDhcpSubNetMask(int dhcpSubNetMask, boolean noChgStatus) {
        if (this.dhcpSubNetMask != dhcpSubNetMask){
            this.dhcpSubNetMask = dhcpSubNetMask;
            if (!noChgStatus){
                this.chgStatus |= 0x40;
            }
        }
    }
    public void setDhcpSubNetMask(int dhcpSubNetMask){
        setDhcpSubNetMask(dhcpSubNetMask, false);
    }

    
    public int getDhcpRenewalTime() {
        return dhcpRenewalTime;
    }

    
    public void setDhcpRenewalTime(int dhcpRenewalTime, boolean noChgStatus) {
        if (this.dhcpRenewalTime != dhcpRenewalTime){
            this.dhcpRenewalTime = dhcpRenewalTime;
            if (!noChgStatus){
                this.chgStatus |= 4;
            }
        }
    }
    public void setDhcpRenewalTime(int dhcpRenewalTime){
        setDhcpRenewalTime(dhcpRenewalTime, false);
    }

    
    public byte getDhcpState() {
        return dhcpState;
    }

    
    public void setDhcpState(byte dhcpState, boolean noChgStatus) {
        if (this.dhcpState != dhcpState){
            this.dhcpState = dhcpState;
            if (!noChgStatus){
                this.chgStatus |= 8;
            }
        }
    }
    public void setDhcpState(byte dhcpState){
        setDhcpState(dhcpState, false);
    }

    
    public int getDhcpRelayServerIpAddr() {
        return dhcpRelayServerIpAddr;
    }

    
    public void setDhcpRelayServerIpAddr(int dhcpRelayServerIpAddr, boolean noChgStatus) {
        if (this.dhcpRelayServerIpAddr != dhcpRelayServerIpAddr){
            this.dhcpRelayServerIpAddr = dhcpRelayServerIpAddr;
            if (!noChgStatus){
                this.chgStatus |= 0x10;
            }
        }
    }
    public void setDhcpRelayServerIpAddr(int dhcpRelayServerIpAddr){
        setDhcpRelayServerIpAddr(dhcpRelayServerIpAddr, false);
    }

    
    public byte getDhcpRelayState() {
        return dhcpRelayState;
    }

    
    public void setDhcpRelayState(byte dhcpRelayState, boolean noChgStatus) {
        if (this.dhcpRelayState != dhcpRelayState){
            this.dhcpRelayState = dhcpRelayState;
            if (!noChgStatus){
                this.chgStatus |= 0x20;
            }
        }
    }
    public void setDhcpRelayState(byte dhcpRelayState){
        setDhcpRelayState(dhcpRelayState, false);
    }

    
    public int getDnsPrimary() {
        return dnsPrimary;
    }

    
    public void setDnsPrimary(int dnsPrimary, boolean noChgStatus) {
        if (this.dnsPrimary != dnsPrimary){
            this.dnsPrimary = dnsPrimary;
            if (!noChgStatus){
                this.chgStatus |= 0x200;
            }
        }
    }
    public void setDnsPrimary(int dnsPrimary){
        setDnsPrimary(dnsPrimary, false);
    }

    
    public int getDnsSecondary() {
        return dnsSecondary;
    }

    
    public void setDnsSecondary(int dnsSecondary, boolean noChgStatus) {
        if(this.dnsSecondary != dnsSecondary){
            this.dnsSecondary = dnsSecondary;
            if (!noChgStatus){
                this.chgStatus |= 0x400;
            }
        }
    }
    
    public void setDnsSecondary(int dnsSecondary){
        setDnsSecondary(dnsSecondary, false);
    }

    
    public int getDhcpRouterAddr() {
        return dhcpRouterAddr;
    }
    
    public void setDhcpRouterAddr(int dhcpRouterAddr, boolean noChgStatus) {
        if (this.dhcpRouterAddr != dhcpRouterAddr){
            this.dhcpRouterAddr = dhcpRouterAddr;
            if (!noChgStatus){
                this.chgStatus |= 0x100;
            }
        }
    }
    public void setDhcpRouterAddr(int dhcpRouterAddr){
        setDhcpRouterAddr(dhcpRouterAddr, false);
    }

    
    public byte getDnsReset() {
        return dnsReset;
    }

    
    public void setDnsReset(byte dnsReset, boolean noChgStatus) {
        if(this.dnsReset != dnsReset){
            this.dnsReset = dnsReset;
            if (!noChgStatus){
                this.chgStatus |= 0x800;
            }
        }
    }
    
    public void setDnsReset(byte dnsReset){
        setDnsReset(dnsReset, false);
    }
    
    public String getDhcpInterface() {
        return dhcpInterface;
    }

    
    public void setDhcpInterface(String dhcpInterface, boolean noChgStatus) {
        // The comparison is between String references, so passing a different String object with
        // equal text still sets bit 0x80.
        if (this.dhcpInterface != dhcpInterface){
            this.dhcpInterface = dhcpInterface;
            if (!noChgStatus){
                this.chgStatus |= 0x80;
            }
        }
    }
    public void setDhcpInterface(String dhcpInterface){
        setDhcpInterface(dhcpInterface, false);
    }
    
    public int getChgStatus() {
        return chgStatus;
    }

    /**
     * Replaces the whole mask instead of ORing into it. createTlvs uses it with 0 after a
     * types-only send.
     */
    public void setChgStatus(int chgStatus){
        this.chgStatus = chgStatus;
    }
    
    /**
     * Joins every field except chgStatus with ':' in a fixed order, with the mask before the
     * renewal time. Numbers appear as signed decimals; for example, start 10, end 20, mask 0,
     * renewal 3600, state 1 and the rest zero or empty give "10:20:0:3600:1:0:0::0:0:0:0".
     */
    public String getSingleGroupIntfString(){
        StringBuffer buf1 = new StringBuffer();
        buf1.append(dhcpStartIPAddr);
        buf1.append(":");
        buf1.append(dhcpEndIPAddr);
        buf1.append(":");
        buf1.append(dhcpSubNetMask);
        buf1.append(":");
        buf1.append(dhcpRenewalTime);
        buf1.append(":");
        buf1.append(dhcpState);
        buf1.append(":");
        buf1.append(dhcpRelayServerIpAddr);
        buf1.append(":");
        buf1.append(dhcpRelayState);
        buf1.append(":");
        buf1.append(dhcpInterface);
        buf1.append(":");
        buf1.append(dnsPrimary);
        buf1.append(":");
        buf1.append(dnsSecondary);
        buf1.append(":");
        buf1.append(dhcpRouterAddr);
        buf1.append(":");
        buf1.append(dnsReset);

        return buf1.toString();
    }

    
    
    //-----------/
    //- Methods -/
    //-----------/

    
    public boolean createTlvs(int apSerialInt, String vapName, ArrayList<InsertTlvStruct> insrtLst, ApTlvCreate info, Connection con) throws ApException {

        // Counts the filled entries, which is also the index of the entry being written. Because
        // entries are read back with get(curTlv) from index 0, insrtLst must be empty on entry.
        short curTlv = 0;

        byte gs = info.getGs();
        try {
            // A null or blank VAP name produces no entries and returns false before either gs
            // branch runs.
            if( (vapName == null) || (vapName.trim().equals("")) )
                return false;
            // With gs 1, each changed field is sent with its value. A clean object (mask 0) adds
            // nothing and still returns true.
            if (gs == 1){
                // sends the changed values
                if (getChgStatus() != 0){
                    // Entry 0 is a header whose length is filled in later with the total entry
                    // count.
                    curTlv = 0;
                    insrtLst.add(new InsertTlvStruct() );
                    insrtLst.get(curTlv).setTlvType(7733248);
                    insrtLst.get(curTlv).setTlvValueType((byte) 0);
                    curTlv++;

                    insrtLst.add(new InsertTlvStruct() );
                    insrtLst.get(curTlv).setTlvType(7733504);
                    insrtLst.get(curTlv).setTlvValueType((byte) 4);
                    // The name entry has a fixed length of 32, and names longer than that are cut
                    // to their first 32 characters.
                    insrtLst.get(curTlv).setTlvLen((short) 32);
                    if (vapName.length() <= 32)
                        insrtLst.get(curTlv).setStrTlvValue(vapName);
                    else
                        insrtLst.get(curTlv).setStrTlvValue(vapName.substring(0, 32));
                    curTlv++;

                    // An empty entry is always appended ahead of the one about to be filled. The
                    // list therefore ends with one unused trailing entry, and curTlv, not the list
                    // size, is what gets passed on.
                    insrtLst.add(new InsertTlvStruct() );

                    // The start and end addresses go out as a pair whenever either bit is set, so
                    // changing only the end address still sends both.
                    if (((getChgStatus() & 1) != 0) || ((getChgStatus() & 2) != 0)) {
                        insrtLst.get(curTlv).setTlvType(7733760);
                        insrtLst.get(curTlv).setTlvValueType((byte) 1);
                        insrtLst.get(curTlv).setITlvValue(getDhcpStartIPAddr());
                        curTlv++;
                        insrtLst.add(new InsertTlvStruct() );
                        insrtLst.get(curTlv).setTlvType(7734016);
                        insrtLst.get(curTlv).setTlvValueType((byte) 1);
                        insrtLst.get(curTlv).setITlvValue(getDhcpEndIPAddr());
                        curTlv++;
                        insrtLst.add(new InsertTlvStruct() );
                    }
                    if ((getChgStatus() & 0x40) != 0){
                        insrtLst.get(curTlv).setTlvType(7735296);
                        insrtLst.get(curTlv).setTlvValueType((byte) 1);
                        insrtLst.get(curTlv).setITlvValue(getDhcpSubNetMask());
                        curTlv++;
                        insrtLst.add(new InsertTlvStruct() );
                    }
                    if ((getChgStatus() & 4) != 0){
                        insrtLst.get(curTlv).setTlvType(7734272);
                        insrtLst.get(curTlv).setTlvValueType((byte) 1);
                        insrtLst.get(curTlv).setITlvValue(getDhcpRenewalTime());
                        curTlv++;
                        insrtLst.add(new InsertTlvStruct() );
                    }
                    if ((getChgStatus() & 0x100) != 0){
                        insrtLst.get(curTlv).setTlvType(7735808);
                        insrtLst.get(curTlv).setTlvValueType((byte) 1);
                        insrtLst.get(curTlv).setITlvValue(getDhcpRouterAddr());
                        curTlv++;
                        insrtLst.add(new InsertTlvStruct() );
                    }
                    if ((getChgStatus() & 0x80) != 0){
                        insrtLst.get(curTlv).setTlvType(7735552);
                        insrtLst.get(curTlv).setTlvValueType((byte) 4);
                        insrtLst.get(curTlv).setStrTlvValue(getDhcpInterface());
                        curTlv++;
                        insrtLst.add(new InsertTlvStruct() );
                    }
                    if ((getChgStatus() & 0x10) != 0){
                        insrtLst.get(curTlv).setTlvType(7734784);
                        insrtLst.get(curTlv).setTlvValueType((byte) 1);
                        insrtLst.get(curTlv).setITlvValue(getDhcpRelayServerIpAddr());
                        curTlv++;
                        insrtLst.add(new InsertTlvStruct() );
                    }
                    if ((getChgStatus() & 0x20) != 0){
                        insrtLst.get(curTlv).setTlvType(7735040);
                        insrtLst.get(curTlv).setTlvValueType((byte) 3);
                        insrtLst.get(curTlv).setBTlvValue(getDhcpRelayState());
                        curTlv++;
                        insrtLst.add(new InsertTlvStruct() );
                    }
                    // Primary and secondary DNS are likewise sent together if either changed.
                    if ((getChgStatus() & 0x200) != 0 || (getChgStatus() & 0x400) != 0){
                        insrtLst.get(curTlv).setTlvType(7736064);
                        insrtLst.get(curTlv).setTlvValueType((byte) 1);
                        insrtLst.get(curTlv).setITlvValue(getDnsPrimary());
                        curTlv++;
                        insrtLst.add(new InsertTlvStruct() );
                        insrtLst.get(curTlv).setTlvType(7736320);
                        insrtLst.get(curTlv).setTlvValueType((byte) 1);
                        insrtLst.get(curTlv).setITlvValue(getDnsSecondary());
                        curTlv++;
                        insrtLst.add(new InsertTlvStruct() );
                    }
                    // The reset entry goes out only when its bit is set and the value is 1; a
                    // changed reset of 0 adds nothing here.
                    if ((getChgStatus() & 0x800) != 0 && getDnsReset() == 1){
                        insrtLst.get(curTlv).setTlvType(7736576);
                        insrtLst.get(curTlv).setTlvValueType((byte) 3);
                        insrtLst.get(curTlv).setBTlvValue(getDnsReset());
                        curTlv++;
                        insrtLst.add(new InsertTlvStruct() );
                    }

                    if ((getChgStatus() & 8) != 0){
                        insrtLst.get(curTlv).setTlvType(7734528);
                        insrtLst.get(curTlv).setTlvValueType((byte) 3);
                        insrtLst.get(curTlv).setBTlvValue(getDhcpState());
                        curTlv++;
                        insrtLst.add(new InsertTlvStruct() );
                    }

                    // Worked example: a mask of 0x41 yields header, name, start, end and mask.
                    // curTlv is 5, the header length becomes 5, and the list holds 6 entries.
                    insrtLst.get(0).setTlvLen(curTlv);

                    // The entries are written into info's buffer from its current offset, bounded
                    // by its maximum length.
                    ApTlvInsert tlvIns = new ApTlvInsert(info.getBb(), info.getOffset(), info.getMaxBufLen(), insrtLst, curTlv, info.getFirstTlv());
                    if (!tlvIns.startInsert()){
                        ApLogManager.severe("error inserting tlvs for apWc config " + info.getOffset() + " numTlvs " + curTlv);
                        return false;
                    }
                    // On success the buffer offset moves past the new TLVs, and the message length
                    // is set to that same offset.
                    info.setOffset (tlvIns.getOffsetLength());
                    info.setLength(info.getOffset());
                    // This ORs bit 1 into the change mask of the object reached through info, so
                    // the insertion is also recorded there.
                    info.getApSc().getApMm().setChgStatus(info.getApSc().getApMm().getChgStatus() | 1);
                    if (DbConnectionMgr.isUseDbFlag()) {
                        // The table is updated from the still-set mask. This branch never clears
                        // chgStatus, so updateDb can still see which columns to write.
                        updateDb(con, apSerialInt, vapName);
                    }
                }
                return true;
            }

            // With gs 0, only type codes are sent, each with value type 0. The DNS servers are
            // listed separately by their own bits, and the state and reset bits add no entry. For
            // example, a mask of 0x08 yields just the header and the name, so curTlv is 2.
            if (gs == 0){
                // only the types of the changed values, without their values
                if (getChgStatus() != 0){
                    curTlv = 0;
                    insrtLst.add(new InsertTlvStruct() );
                    insrtLst.get(curTlv).setTlvType(7733248);
                    insrtLst.get(curTlv).setTlvValueType((byte) 0);
                    curTlv++;

                    insrtLst.add(new InsertTlvStruct() );
                    insrtLst.get(curTlv).setTlvType(7733504);
                    insrtLst.get(curTlv).setTlvValueType((byte) 4);
                    insrtLst.get(curTlv).setTlvLen((short) 32);
                    if (vapName.length() <= 32)
                        insrtLst.get(curTlv).setStrTlvValue(vapName);
                    else
                        insrtLst.get(curTlv).setStrTlvValue(vapName.substring(0, 32));
                    curTlv++;

                    insrtLst.add(new InsertTlvStruct() );

                    if (((getChgStatus() & 1) != 0) || ((getChgStatus() & 2) != 0)) {
                        insrtLst.get(curTlv).setTlvType(7733760);
                        insrtLst.get(curTlv).setTlvValueType((byte) 0);
                        curTlv++;
                        insrtLst.add(new InsertTlvStruct() );
                        insrtLst.get(curTlv).setTlvType(7734016);
                        insrtLst.get(curTlv).setTlvValueType((byte) 0);
                        curTlv++;
                        insrtLst.add(new InsertTlvStruct() );
                    }
                    if ((getChgStatus() & 0x40) != 0){
                        insrtLst.get(curTlv).setTlvType(7735296);
                        insrtLst.get(curTlv).setTlvValueType((byte) 0);
                        curTlv++;
                        insrtLst.add(new InsertTlvStruct() );
                    }
                    if ((getChgStatus() & 4) != 0){
                        insrtLst.get(curTlv).setTlvType(7734272);
                        insrtLst.get(curTlv).setTlvValueType((byte) 0);
                        curTlv++;
                        insrtLst.add(new InsertTlvStruct() );
                    }
                    if ((getChgStatus() & 0x100) != 0){
                        insrtLst.get(curTlv).setTlvType(7735808);
                        insrtLst.get(curTlv).setTlvValueType((byte) 0);
                        curTlv++;
                        insrtLst.add(new InsertTlvStruct() );
                    }
                    if ((getChgStatus() & 0x80) != 0){
                        insrtLst.get(curTlv).setTlvType(7735552);
                        insrtLst.get(curTlv).setTlvValueType((byte) 0);
                        curTlv++;
                        insrtLst.add(new InsertTlvStruct() );
                    }
                    if ((getChgStatus() & 0x10) != 0){
                        insrtLst.get(curTlv).setTlvType(7734784);
                        insrtLst.get(curTlv).setTlvValueType((byte) 0);
                        curTlv++;
                        insrtLst.add(new InsertTlvStruct() );
                    }
                    if ((getChgStatus() & 0x20) != 0){
                        insrtLst.get(curTlv).setTlvType(7735040);
                        insrtLst.get(curTlv).setTlvValueType((byte) 0);
                        curTlv++;
                        insrtLst.add(new InsertTlvStruct() );
                    }
                    if ((getChgStatus() & 0x200) != 0){
                        insrtLst.get(curTlv).setTlvType(7736064);
                        insrtLst.get(curTlv).setTlvValueType((byte) 0);
                        curTlv++;
                        insrtLst.add(new InsertTlvStruct() );
                    }
                    if ((getChgStatus() & 0x400) != 0){
                        insrtLst.get(curTlv).setTlvType(7736320);
                        insrtLst.get(curTlv).setTlvValueType((byte) 0);
                        curTlv++;
                        insrtLst.add(new InsertTlvStruct() );
                    }

                    insrtLst.get(0).setTlvLen(curTlv);

                    ApTlvInsert tlvIns = new ApTlvInsert(info.getBb(), info.getOffset(), info.getMaxBufLen(), insrtLst, curTlv, info.getFirstTlv());
                    if (!tlvIns.startInsert()){
                        ApLogManager.severe("error inserting tlvs for apWc config " + info.getOffset() + " numTlvs " + curTlv);
                        return false;
                    }
                    info.setOffset(tlvIns.getOffsetLength());
                    info.setLength(info.getOffset());
                    // The mask is cleared only after a successful insert; a failed insert returns
                    // false and keeps the bits. No database write happens in this branch.
                    this.setChgStatus(0);
                 }
                // Any gs other than 0 or 1 falls through to the final return true without adding
                // entries.
                return true;
            }
        } catch (Exception e) {
            ApLogManager.error(e);
            // Any runtime failure, including one from ApTlvInsert or updateDb, is logged and
            // rethrown as ApException with the original as its cause.
            throw new ApException(e.getMessage(), e);
        }
        return true;	
    }

    
    /**
     * Applies each parsed TLV to the matching field through the setters with noChgStatus true, so
     * the change mask stays as it was. Afterwards, when the database is in use, the whole row is
     * rewritten.
     */
    public void parseTlvs(int apSerialInt, String vapName,  ArrayList<ExtractTlvStruct>  extrLst, ApTlvParser info, Connection con) throws ApException {
        try {
            // the first two entries identify the VAP
            for( int i = 2; i < info.getNumTlvs ();i++)
            {
                // Each case reads the value type it expects (int, byte or string) from the entry's
                // buffer. The type codes match the ones createTlvs writes for the same fields.
                switch (extrLst.get(i).getTlvType())
                {
                case 7733760:
                    setDhcpStartIPAddr(extrLst.get(i).getEbb().removeInt(), true);
                    ApLogManager.info("VAP DHCP Start IP Address is " + RenratorIpAddress.getIpAddressString(getDhcpStartIPAddr()));
                    break;

                case 7734016:
                    setDhcpEndIPAddr(extrLst.get(i).getEbb().removeInt(), true);
                    ApLogManager.info("VAP DHCP End IP Address is " + RenratorIpAddress.getIpAddressString(getDhcpEndIPAddr()));
                    break;

                case 7734272:
                    setDhcpRenewalTime(extrLst.get(i).getEbb().removeInt(), true);
                    ApLogManager.info("VAP DHCP Renewal Time is " + getDhcpRenewalTime());
                    break;

                case 7734528:
                    setDhcpState(extrLst.get(i).getEbb().removeByte(), true);
                    ApLogManager.info("VAP DHCP Start IP Address is " +  getDhcpState());
                    break;

                case 7734784:
                    setDhcpRelayServerIpAddr(extrLst.get(i).getEbb().removeInt(), true);
                    ApLogManager.info("VAP DHCP Relay IP Address is "+ getDhcpRelayServerIpAddr());
                    break;

                case 7735040:
                    setDhcpRelayState(extrLst.get(i).getEbb().removeByte(), true);
                    ApLogManager.info("VAP DHCP Relay State is " + getDhcpRelayState());
                    break;

                case 7735296:
                    setDhcpSubNetMask(extrLst.get(i).getEbb().removeInt(), true);
                    ApLogManager.info("VAP DHCP Subnet Mask is " + RenratorIpAddress.getIpAddressString(getDhcpSubNetMask()));
                    break;

                case 7735552:
                    setDhcpInterface(extrLst.get(i).getEbb().removeString(), true);
                    ApLogManager.info("VAP DHCP Interface is " + getDhcpInterface());
                    break;

                case 7735808:
                    setDhcpRouterAddr(extrLst.get(i).getEbb().removeInt(), true);
                    ApLogManager.info("VAP DHCP Router Address is " + getDhcpRouterAddr());
                    break;

                case 7736064:
                    setDnsPrimary(extrLst.get(i).getEbb().removeInt(), true);
                    ApLogManager.info("VAP DNS Primary Server is "+ getDnsPrimary());
                    break;
                case 7736320:
                    setDnsSecondary(extrLst.get(i).getEbb().removeInt(), true);
                    ApLogManager.info("VAP DNS Secondary Server is "+ getDnsSecondary());
                    break;
                // Unmatched types, including the reset type that createTlvs can send, are logged
                // and skipped rather than failing the parse.
                default:
                    ApLogManager.severe("unknown sub-type in VAP_DHCP_CONFIG_TLV");
                    break;
                }
            }
            if (DbConnectionMgr.isUseDbFlag()){
                // Delete-then-insert, so the stored row reflects every field, not only the parsed
                // ones.
                insertIntoDb(con, apSerialInt, vapName);
            }
        } catch (Exception e) {
            ApLogManager.error(e);
            throw new ApException(e.getMessage(), e);
        }
        return;
    }

    /**
     * Object.clone makes a shallow copy, so the copy has the same chgStatus and shares the
     * interface String. On a clone failure the error is logged and null is returned.
     */
    public DHCPServerConfig getClone(){
        DHCPServerConfig dhcpInst = null;
        try {
            dhcpInst =(DHCPServerConfig)clone();
        } catch (Exception e) {
            ApLogManager.error(e);
        } 
        return dhcpInst;
    }
    
    public void deleteFromDb(Connection con, int apSerialInt, String vapName) throws ApException {
        try {
            // Removes every row for this AP serial and VAP name pair; when none exists, no rows
            // are affected and no error is raised.
            PreparedStatement pst = con.prepareStatement("delete from VapDhcpConfig where apSerialInt" + " = ?" + " and vapName = ?");
            pst.setInt(1, apSerialInt);
            pst.setString(2, vapName);
            pst.executeUpdate();
            pst.close();
        } catch (Exception e) {
            ApLogManager.error(e);
            throw new ApException(e.getMessage(), e);
        }
        return;

    }
    
    /**
     * Replaces the row by deleting any existing one first, so repeated calls leave a single row
     * per AP serial and VAP name from this path. dnsReset is not a column here.
     */
    public void insertIntoDb(Connection con, int apSerialInt, String vapName) throws ApException {
        try {
            deleteFromDb(con, apSerialInt, vapName);
            PreparedStatement pst = con.prepareStatement("insert into VapDhcpConfig (apSerialInt, vapName, dhcpStartIPAddr, dhcpEndIPAddr, dhcpRenewalTime, dhcpSubNetMask, dhcpState, dhcpRelayServerIpAddr, dhcpRelayState, dnsPrimary, dnsSecondary, dhcpRouterAddr, dhcpInterface)" + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            pst.setInt(1, apSerialInt);
            pst.setString(2, vapName);
            pst.setInt(3, this.dhcpStartIPAddr);
            pst.setInt(4, this.dhcpEndIPAddr);
            pst.setInt(5, this.dhcpRenewalTime);
            pst.setInt(6, this.dhcpSubNetMask);
            pst.setByte(7, this.dhcpState);
            pst.setInt(8, this.dhcpRelayServerIpAddr);
            pst.setByte(9, this.dhcpRelayState);
            pst.setInt(10, this.dnsPrimary);
            pst.setInt(11, this.dnsSecondary);
            pst.setInt(12, this.dhcpRouterAddr);
            // The interface is bound as a parameter, so an empty string is stored as an empty
            // value rather than as null.
            pst.setString(13, this.dhcpInterface);
            pst.executeUpdate();
            pst.close();
        } catch (Exception e) {
            ApLogManager.error(e);
            throw new ApException(e.getMessage(), e);
        }
    return;
    }

    /**
     * Builds an UPDATE that sets only the columns whose change bits are set. Numeric values are
     * written as literals, and the interface is bound as a parameter. With a mask of 0 nothing is
     * sent, and the mask is never cleared here.
     */
    public void updateDb(Connection con, int apSerialInt, String vapName) throws ApException {
        try {
            if (this.chgStatus != 0){
                StringBuffer buf = new StringBuffer("update VapDhcpConfig set");
                if ((getChgStatus() & 1) != 0){
                    buf.append(" dhcpStartIPAddr =  " + this.dhcpStartIPAddr +",");
                }
                if ((getChgStatus() & 2) != 0){
                    buf.append(" dhcpEndIPAddr =  " + this.dhcpEndIPAddr +",");
                }
                if ((getChgStatus() & 0x40) != 0){
                    buf.append(" dhcpSubNetMask =  " + this.dhcpSubNetMask +",");
                }
                if ((getChgStatus() & 4) != 0){
                    buf.append(" dhcpRenewalTime =  " + this.dhcpRenewalTime +",");
                }
                if ((getChgStatus() & 8) != 0){
                    buf.append(" dhcpState =  " + this.dhcpState +",");
                }
                if ((getChgStatus() & 0x10) != 0){
                    buf.append(" dhcpRelayServerIpAddr =  " + this.dhcpRelayServerIpAddr +",");
                }
                if ((getChgStatus() & 0x20) != 0){
                    buf.append(" dhcpRelayState =  " + this.dhcpRelayState +",");
                }
                if ((getChgStatus() & 0x80) != 0){
                    buf.append(" dhcpInterface =  ?,");
                }
                if ((getChgStatus() & 0x100) != 0){
                    buf.append(" dhcpRouterAddr =  " + this.dhcpRouterAddr +",");
                }
                // A set reset bit zeroes both DNS columns whatever dnsReset holds, and it
                // overrides the primary and secondary bits.
                if ((getChgStatus() & 0x800) != 0) {
            	    buf.append(" dnsPrimary =  " +0 +",");
            	    buf.append(" dnsSecondary =  " + 0 +",");	    
                } else {
                    if ((getChgStatus() & 0x200) != 0){
                        buf.append(" dnsPrimary =  " + this.dnsPrimary +",");
                    }
                    if ((getChgStatus() & 0x400) != 0){
                        buf.append(" dnsSecondary =  " + this.dnsSecondary +",");
                    }
                }
                // dateTime is always appended last, so every earlier fragment's trailing comma is
                // followed by a column. The serial is inlined, and the VAP name is bound.
                buf.append(" dateTime = ?" + " where apSerialInt" + " = " + apSerialInt + " and vapName" + " = ?");
                PreparedStatement pst =con.prepareStatement(buf.toString());
                // The parameter order must follow the placeholder order: the interface if bit 0x80
                // is set, then the timestamp, then the name. For example, a mask of 0x81 gives
                // "set dhcpStartIPAddr = N, dhcpInterface = ?, dateTime = ? where ... vapName = ?"
                // with parameters 1, 2 and 3 in that order.
                int paramIndex = 1;
                if ((getChgStatus() & 0x80) != 0){
                    pst.setString(paramIndex++, this.dhcpInterface);
                }
                pst.setTimestamp(paramIndex++, new java.sql.Timestamp(java.util.Calendar.getInstance().getTimeInMillis()));
                pst.setString(paramIndex, vapName);
                // When no row exists, no rows are affected; nothing is inserted in that case.
                pst.executeUpdate();
                pst.close();
            }
        } catch (Exception e) {
            ApLogManager.error(e);
            throw new ApException(e.getMessage(), e);
        }
    return;
    }

    /**
     * Loads the stored row into the fields directly, bypassing the setters, so chgStatus is
     * unchanged. dnsReset is not read.
     */
    public void queryDb(Connection con, int apSerialInt, String vapName, int mask) throws ApException {
        try {
            PreparedStatement pst = con.prepareStatement("select dhcpStartIPAddr, dhcpEndIPAddr,"
                + " dhcpRenewalTime, dhcpSubNetMask, dhcpState, dhcpRelayServerIpAddr, dhcpRelayState, dnsPrimary, dnsSecondary, dhcpRouterAddr, dhcpInterface "
                + " from VapDhcpConfig where apSerialInt" + " = ?" +  " and vapName = ?", 
                java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
            pst.setInt(1, apSerialInt);
            pst.setString(2, vapName);
            java.sql.ResultSet rs = pst.executeQuery();
            // Each row overwrites all of the fields, so with several rows the last one wins, and
            // with none every field keeps its prior value.
            while(rs.next())
            {
                this.dhcpStartIPAddr = rs.getInt("dhcpStartIPAddr");
                this.dhcpEndIPAddr = rs.getInt("dhcpEndIPAddr");
                this.dhcpRenewalTime = rs.getInt("dhcpRenewalTime");
                this.dhcpSubNetMask = rs.getInt("dhcpSubNetMask");
                this.dhcpState = rs.getByte("dhcpState");
                this.dhcpRelayServerIpAddr = rs.getInt("dhcpRelayServerIpAddr");
                this.dhcpRelayState = rs.getByte("dhcpRelayState");
                this.dnsPrimary = rs.getInt("dnsPrimary");
                this.dnsSecondary = rs.getInt("dnsSecondary");
                this.dhcpRouterAddr = rs.getInt("dhcpRouterAddr");
                this.dhcpInterface = rs.getString("dhcpInterface");
            }
            rs.close();
            pst.close();
        } catch (Exception e) {
            ApLogManager.error(e);
            throw new ApException(e.getMessage(), e);
        }
    return;
    }
    /**
     * Checks only fields whose change bits are set, in a fixed order, and returns false with the
     * message of the first failure. It returns true when the mask is 0 or every checked field
     * passes. Renewal time and interface are not checked.
     */
    public ApResult validateDhcpServerConfig()
    {
        ApResult return_result = new ApResult();
        return_result.setReturnStatus(false);
        
        if(this.getChgStatus() != 0) {
        	if( ((this.getChgStatus() & 1) != 0 ) && !RenratorUtil.validateIpAddr(dhcpStartIPAddr, false)){
                return_result.setReturnMessage("Invalid DHCP Start IP Address");
                return return_result;
            }

            if( ((this.getChgStatus() & 2) != 0 ) && !RenratorUtil.validateIpAddr(dhcpEndIPAddr, false)){
                return_result.setReturnMessage("Invalid DHCP End IP Address");
                return return_result;
            }

            // The mask is the only value checked with the second argument set to true; every
            // address check passes false.
            if( ((this.getChgStatus() & 0x40) != 0 ) && !RenratorUtil.validateIpAddr(dhcpSubNetMask, true)){
                return_result.setReturnMessage("Invalid DHCP Subnet Mask");
                return return_result;
            }

            // For example, a mask of 0x08 with dhcpState 2 fails here with "Invalid DHCP State".
            if( ((this.getChgStatus() & 8) != 0 ) && ((dhcpState != 1) && (dhcpState != 0))){
                return_result.setReturnMessage("Invalid DHCP State");
                return return_result;
            }

            if( ((this.getChgStatus() & 0x10) != 0 ) && !RenratorUtil.validateIpAddr(dhcpRelayServerIpAddr, false)){
                return_result.setReturnMessage("Invalid DHCP Relay IP Address");
                return return_result;
            }

            if( ((this.getChgStatus() & 0x20) != 0 ) && ((dhcpRelayState != 1) && (dhcpRelayState != 0))){
                return_result.setReturnMessage("Invalid DHCP Relay State");
                return return_result;
            }

            if( ((this.getChgStatus() & 0x100) != 0 ) && !RenratorUtil.validateIpAddr(dhcpRouterAddr, false)){
                return_result.setReturnMessage("Invalid DHCP Router IP Address");
                return return_result;
            }

            // With the reset bit set, only the reset value is checked and the DNS addresses are
            // skipped. This matches updateDb, which zeroes both DNS columns in that case.
            if( ((this.getChgStatus() & 0x800) != 0 ) ) {
                if ((dnsReset != 1) && (dnsReset != 0)){
                    return_result.setReturnMessage("Invalid DHCP Relay State");
                    return return_result;
                }
            } else {
                if( ((this.getChgStatus() & 0x200) != 0 ) && !RenratorUtil.validateIpAddr(dnsPrimary, false)){
                    return_result.setReturnMessage("Invalid DNS Primary IP Address");
                    return return_result;
                }

                if( ((this.getChgStatus() & 0x400) != 0 ) && !RenratorUtil.validateIpAddr(dnsSecondary, false)){
                    return_result.setReturnMessage("Invalid DNS Secondary IP Address");
                    return return_result;
                }
            }
        }
        return_result.setReturnStatus(true);
        return return_result;
    }

}
