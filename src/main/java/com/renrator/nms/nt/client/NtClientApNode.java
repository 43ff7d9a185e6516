/*
 * Holds the client-side view of one access point: its address, serial, name, group, run and ACL
 * status, MAC addresses, versions and a derived boot time. createNtClientApNode fills every field
 * from an ApNodeDetails, while setNtClientApNodeDetailsData refreshes only serial, address, status
 * and ACL status from a NodeDetails. Several accessors change the stored value: getNtMgrApName
 * rewrites the name field, the three MAC setters insert colons, and setUpTime also derives
 * nodeBootupTime. NtClientNodeDetailsCache builds these nodes and adds them to
 * NtClientApNodeCollection under their serial.
 */
package com.renrator.nms.nt.client;

import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.ApSysDiagnostics;
import com.renrator.nms.ap.util.ApFaultStruct;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.nt.common.mgr.model.ApNodeDetails;
import com.renrator.nms.nt.common.mgr.model.NodeDetails;

import java.io.Serializable;

/**
 * Cloneable is what lets getClone use Object.clone without a CloneNotSupportedException.
 */
public class NtClientApNode implements Serializable, Cloneable{

    /** This contains ip address for nt Mgr Ap node. */
    private int ntMgrApIpAddr             = 0;

    /** This contains serial string for nt Mgr Ap node. */
    private String ntMgrApSerialStr       = "";

    /** This contains ap name for nt Mgr Ap node. */
    private String ntMgrApName            = "HOTPOINT";

    /** This contains group name for nt Mgr Ap node. */
    private String ntMgrApGroupName = "";

    /** This contains status for nt Mgr Ap node. */
    private int ntMgrApStatus             = 0;

    private ApSysConfig ntMgrApSysConfig          = new ApSysConfig();
    /**
     * Built while fields initialize, so it receives the address value of that moment, 0; a later
     * setNtMgrApIpAddr does not reach this object.
     */
    private ApSysDiagnostics ntMgrApSysDiagnostics= new ApSysDiagnostics(ntMgrApIpAddr);
    /**
     * Stays null until setNtMgrApFaultStruct is called.
     */
    private ApFaultStruct ntMgrApFaultStruct;
    /**
     * Kept apart from ntMgrApStatus; isNtMgrApNodeUp reads ntMgrApStatus, not this field.
     */
    private int ntMgrApnodeStatus = 0;
    /**
     * Starts at 1, so a fresh node reports managed until an ACL status is set.
     */
    private int ntMgrApAclStatus          = 1;
    private String upTime                 = "";

    /**
     * Each of these three holds the colon-separated form produced by its setter.
     */
    private String ethMacAddress  = "";
    private String radio1Address  = "";
    private String radio2Address  = "";
    private int countryCode = 0;
    private String firmwareVersion= "";
    private int hardwareVersion ;
    private int productId;
    /**
     * Stays 0 until setUpTime or setNodeBootupTime runs.
     */
    private long nodeBootupTime;
    private String modelDesc = "";

    public NtClientApNode() {

    }



    /**
     * Object.clone copies fields shallowly, so the clone shares the config, diagnostics and fault
     * objects with this node; if cloning throws, the error is logged and null is returned.
     */
    public NtClientApNode getClone() {
        NtClientApNode  clone = null;
        try {
            clone  = (NtClientApNode) clone();
            clone.setNtMgrApSysConfig    ( this.ntMgrApSysConfig );
            clone.setNtMgrApSysDiagnostics(this.ntMgrApSysDiagnostics);
        } catch (Exception e) {
            ApLogManager.error(e);
        }
        return clone;
    }

    public ApSysConfig getNtMgrApSysConfig() {
        return ntMgrApSysConfig;
    }

    public void setNtMgrApSysConfig(ApSysConfig ntMgrApSysConfig) {
        this.ntMgrApSysConfig = ntMgrApSysConfig;
    }

    public ApSysDiagnostics getNtMgrApSysDiagnostics() {
        return ntMgrApSysDiagnostics;
    }

    public void setNtMgrApSysDiagnostics(ApSysDiagnostics ntMgrApSysDiagnostics) {
        this.ntMgrApSysDiagnostics = ntMgrApSysDiagnostics;
    }

    /**
     * @return the ntMgrApGroupName
     */
    public String getNtMgrApGroupName() {
        return ntMgrApGroupName;
    }

    /**
     * @param ntMgrApGroupName the ntMgrApGroupName to set
     */
    public void setNtMgrApGroupName(String ntMgrApGroupName) {
        this.ntMgrApGroupName = ntMgrApGroupName;
    }

    /**
     * @return the ntMgrApIpAddr
     */
    public int getNtMgrApIpAddr() {
        return ntMgrApIpAddr;
    }

    /**
     * @param ntMgrApIpAddr the ntMgrApIpAddr to set
     */
    public void setNtMgrApIpAddr(int ntMgrApIpAddr) {
        this.ntMgrApIpAddr = ntMgrApIpAddr;
    }

    /**
     * @return the ntMgrApName
     */
    public String getNtMgrApName() {
        // A null or blank name is replaced by a single space and written back to the field.
        ntMgrApName = ntMgrApName != null && !ntMgrApName.trim().equals("") ? ntMgrApName :" ";
        // With serial "ABC123" the default name becomes "HOTPOINT-ABC123" and is stored, so later
        // calls no longer match and the suffix is added once.
        if(ntMgrApName.equals("HOTPOINT")){
            ntMgrApName+="-"+ getNtMgrApSerialStr();
        }
        return ntMgrApName;
    }

    /**
     * @param ntMgrApName the ntMgrApName to set
     */
    public void setNtMgrApName(String ntMgrApName) {
        this.ntMgrApName = ntMgrApName;
    }

    /**
     * @return the ntMgrApSerialStr
     */
    public String getNtMgrApSerialStr() {
        return ntMgrApSerialStr;
    }

    /**
     * @param ntMgrApSerialStr the ntMgrApSerialStr to set
     */
    public void setNtMgrApSerialStr(String ntMgrApSerialStr) {
        this.ntMgrApSerialStr = ntMgrApSerialStr;
    }

    /**
     * @return the ntMgrApStatus
     */
    public int getNtMgrApStatus() {
        return ntMgrApStatus;
    }

    /**
     * @param ntMgrApStatus the ntMgrApStatus to set
     */
    public void setNtMgrApStatus(int ntMgrApStatus) {
        this.ntMgrApStatus = ntMgrApStatus;
    }

    /**
     * Expects a non-null argument and always returns true; the address and MAC values pass through
     * the same setters, so the colon formatting also applies here.
     */
    public boolean createNtClientApNode(ApNodeDetails apNodeDetails) {

        // A null or blank group is stored as "DEFAULT".
        if(apNodeDetails.getGroupName()!=null && !apNodeDetails.getGroupName().trim().equals("")){
            setNtMgrApGroupName(apNodeDetails.getGroupName());
        }else{
            setNtMgrApGroupName("DEFAULT");
        }
        setNtMgrApSerialStr(apNodeDetails.getNodeSerial());
        setNtMgrApIpAddr(apNodeDetails.getNodeIp());
        setNtMgrApName(apNodeDetails.getApName());
        setNtMgrApStatus(apNodeDetails.getStatus());
        setNtMgrApAclStatus(apNodeDetails.getAclStatus());

        setEthMacAddress(apNodeDetails.getEthMacAddress());
        setRadio1Address(apNodeDetails.getRadio1Address());
        setRadio2Address(apNodeDetails.getRadio2Address());
        setCountryCode(apNodeDetails.getCountryCode());
        setFirmwareVersion(apNodeDetails.getFirmwareVersion());
        setHardwareVersion(apNodeDetails.getHardwareVersion());
        setProductId(apNodeDetails.getProductId());

        return true;
    }

    /**
     * Leaves name, group, MAC addresses and versions untouched; always returns true.
     */
    public boolean setNtClientApNodeDetailsData(NodeDetails nodeDetails) {
        setNtMgrApSerialStr(nodeDetails.getNodeSerial());
        setNtMgrApIpAddr(nodeDetails.getNodeIp());
        setNtMgrApStatus(nodeDetails.getStatus());
        setNtMgrApAclStatus(nodeDetails.getAclStatus());
        return true;
    }

    /**
     * @return the ntMgrApnodeStatus
     */
    public int getNtMgrApnodeStatus() {
        return ntMgrApnodeStatus;
    }

    /**
     * @param ntMgrApnodeStatus the ntMgrApnodeStatus to set
     */
    public void setNtMgrApnodeStatus(int ntMgrApnodeStatus) {
        this.ntMgrApnodeStatus = ntMgrApnodeStatus;
    }

    public int getNtMgrApAclStatus() {
        return this.ntMgrApAclStatus;
    }

    public void setNtMgrApAclStatus(int aclStatus) {
        this.ntMgrApAclStatus = aclStatus;
    }

    /** ACL status 1 means managed. */
    public boolean isManagedNtMgrApNode() {
        return (getNtMgrApAclStatus() == 1 ? true : false);
    }

    /** ACL status 0 means blocked. */
    public boolean isBlockedNtMgrApNode() {
        return (getNtMgrApAclStatus() == 0 ? true : false);
    }

    /** ACL status 2 means unmanaged. */
    public boolean isUnManagedNtMgrApNode() {
        // An ACL value outside 0, 1 and 2 makes all three of these checks false.
        return (getNtMgrApAclStatus() == 2 ? true: false);
    }

    /**
     * Only status 1 counts as up; every other value, including the default 0, counts as down in
     * the collection's up and down queries.
     */
    public boolean isNtMgrApNodeUp() {
        return (getNtMgrApStatus() == 1 ? true:false);
    }

    /**
     * @return the ntMgrApFaultStruct
     */
    public ApFaultStruct getNtMgrApFaultStruct() {
        return ntMgrApFaultStruct;
    }

    /**
     * @param ntMgrApFaultStruct the ntMgrApFaultStruct to set
     */
    public void setNtMgrApFaultStruct(ApFaultStruct ntMgrApFaultStruct) {
        this.ntMgrApFaultStruct = ntMgrApFaultStruct;
    }

 /**
     * @return the upTime
     */
    public String getUpTime() {
        return upTime;
    }

    /**
     * @param upTime the upTime to set; days, hours and minutes are hex tokens at positions 0, 2 and 4
     */
    public void setUpTime(String upTime) {
        this.upTime = upTime;
        // Splits on single spaces and needs at least five tokens; tokens 1 and 3 are not read, and
        // the raw string is stored before parsing, so a short string or bad hex throws after
        // upTime has already changed.
        String [] tokens = upTime.split(" ");
        // Tokens are read as hex; "1 d 2 h 1e m" gives days 1, hours 2 and minutes 30.
        long days = Integer.parseInt( tokens[0],16 );
        long hrs  = Integer.parseInt( tokens[2],16 );
        long mins = Integer.parseInt( tokens[4],16 );

        // The long factors keep large day counts from overflowing; for the example above this is
        // 86400000 + 7200000 + 1800000 = 95400000 ms.
        long duration  = (days*1000*60*60*24) + (hrs*1000*60*60) + (mins*1000*60);

        // The boot time is measured from the moment this setter runs, not from when the device
        // reported the uptime.
        this.nodeBootupTime = System.currentTimeMillis() - duration ;
    }


    public String getEthMacAddress() {
        return ethMacAddress;
    }



    public void setEthMacAddress(String ethMacAddress) {

        String macAddress = "";
        try {
            macAddress = ethMacAddress;
            StringBuffer macAddressBuffer = new StringBuffer(macAddress);
            // Inserts ':' at offsets 2, 5, 8, 11 and 14, so "001122334455" becomes
            // "00:11:22:33:44:55"; an input shorter than 14 characters makes insert throw.
            for(int macloop=0,offset=2;macloop<5;macloop++,offset+=3){
                macAddressBuffer.insert(offset,':');
            }
            this.ethMacAddress =macAddressBuffer.toString();
            ApLogManager.info("ap mac addr is "+getEthMacAddress());
        } catch(Exception e) {
            // On failure, including null input, the message and length are logged and the previous
            // value is kept.
            ApLogManager.info("ERROR ap mac addr is "+macAddress+" length = "+(macAddress == null ? 0 : macAddress.length()));
            ApLogManager.severe(e);
        }
    }



    public String getRadio1Address() {
        return radio1Address;
    }



    public void setRadio1Address(String radio1Address) {
        String macAddress = "";
        try {
            // Same colon insertion as setEthMacAddress; on failure the exception is logged and the
            // old value is kept.
            StringBuffer macAddressBuffer = new StringBuffer(radio1Address);
            for(int macloop=0,offset=2;macloop<5;macloop++,offset+=3){
                macAddressBuffer.insert(offset,':');
            }
            this.radio1Address =macAddressBuffer.toString();
        } catch(Exception e) {
            ApLogManager.severe(e);
        }
    }



    public String getRadio2Address() {
        return radio2Address;
    }



    public void setRadio2Address(String radio2Address) {
        String macAddress = "";
        try {
            // Same colon insertion; on failure the exception is logged and the old value is kept.
            StringBuffer macAddressBuffer = new StringBuffer(radio2Address);
            for(int macloop=0,offset=2;macloop<5;macloop++,offset+=3){
                macAddressBuffer.insert(offset,':');
            }
            this.radio2Address =macAddressBuffer.toString();
        } catch(Exception e) {
            ApLogManager.severe(e);
        }
    }



    public int getCountryCode() {
        return countryCode;
    }



    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }



    public String getFirmwareVersion() {
        return firmwareVersion;
    }



    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }



    public int getHardwareVersion() {
        return hardwareVersion;
    }



    public void setHardwareVersion(int hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }



    public int getProductId() {
        return productId;
    }



    public void setProductId(int productId) {
        this.productId = productId;
    }



    public long getNodeBootupTime() {
        return nodeBootupTime;
    }



    public void setNodeBootupTime(long nodeBootupTime) {
        this.nodeBootupTime = nodeBootupTime;
    }
    public String getModelDesc(){
        // Rebuilt on every call from the product id, for example "HOTPOINT 0" while productId is
        // unset, then passed through NmsclGuiUtils.rebrandedString.
        modelDesc="HOTPOINT " + getProductId();
        modelDesc = NmsclGuiUtils.rebrandedString(modelDesc);
        return modelDesc;
     }

}
