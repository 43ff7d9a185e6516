/*
 * Holds a node's VLAN settings for four interface slots and moves them to and from a TLV buffer.
 * The outer object keeps node identity (serial number, node IP, node type) and an array of
 * per-slot parameter objects. Each slot's setters mark a change bit on the slot and push a change
 * value up to the outer object. createTlvs checks the outer change status, writes a base TLV, the
 * identity TLVs and, when the create context's gs flag is 1, eight TLVs per slot, then clears the
 * status once the insert succeeds. parseTlvs walks extracted TLVs in order, picks a slot by its
 * interface-index TLV and fills the following fields with fromCis set, so parsed values raise no
 * change flags.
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
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.validation.FtLimitConstants;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

/**
 * The no-argument constructor builds four slots, and every other constructor chains to it, so the
 * slot array is filled unless setNodeVlanConfigs later replaces it.
 */
public class FmcNodeVlanConfig implements Cloneable, Serializable, CisTlvConstants, CisTlvCreateParseOptions, DbOperations, FtLimitConstants
{
    /**
     * Per-slot VLAN parameters. As a non-static inner class, each instance is bound to the
     * FmcNodeVlanConfig that created it, and setChangeStatus writes through to that outer object.
     * Every two-argument setter assigns only when the value differs, and sets bit 0x10 only when
     * fromCis is false; the one-argument setters pass false.
     */
    public class FmcNodeVlanConfigParams implements Cloneable, Serializable
    {
        /**
         * Stays -1 until set; parseTlvs stores the 1-based index read from the TLV, which selects
         * array element ifIndex-1.
         */
        private int ifIndex=-1;              // interface number
        private byte ifValid=0;              // interface index valid ?
        private int mgmtVlan=0;             // management vlan
        private byte mgmtVlanFlag=0;         // mgmt vlan tagged ?
        private int priVlan=0;              // primary vlan
        /**
         * Defaults to -1 while the other flags default to 0, so an untouched slot sends -1 in its
         * primary-tagged TLV.
         */
        private byte priVlanTagged=-1;        // primary vlan tagged ?
        private int vlanCfgType=0;
        /**
         * The constructor pre-fills 64 zeros, so getVlanByteArray fills its whole 512-byte block
         * (64 × 8) and getVlanLongArray its 64-element array.
         */
        private ArrayList<Long> vlanList = new ArrayList<Long>(64);      // vlan list
        /**
         * Local change bits for this slot; setters OR in 0x10, and setChangeStatus flags the outer
         * object at the same moment.
         */
        private int chgStatus;            // change status
        
        public FmcNodeVlanConfigParams()
        {
            for (int i=0;i<64 ; i++)
            {
                vlanList.add(new Long(0));
            }
        }
        
        /**
         * @return the ifIndex
         */
        public int getIfIndex() {
            return ifIndex;
        }
        
        /**
         * @param ifIndex the ifIndex to set
         */
        public void setIfIndex(int ifIndex)
        {
            // set the data and change change status
            setIfIndex(ifIndex,false);
        }
        
        /**
         * @param ifIndex the if Index to set
         * @param fromCis true if set using tlv
         */
        public void setIfIndex(int ifIndex,boolean fromCis)
        {
            // Equal values skip the assignment and the flag, so setting the current value again
            // does not force a new TLV build.
            if(this.ifIndex!=ifIndex)
            {
                this.ifIndex = ifIndex;
                // Values applied from parsed TLVs pass fromCis=true and leave the status
                // untouched, so a freshly parsed slot reports no pending change.
                if(!fromCis)
                {
                    setChangeStatus(getChangeStatus() | 0x10);
                }
            }
        }
        
        /**
         * @return the ifValid
         */
        public byte getIfValid() {
            return ifValid;
        }
        
        /**
         * @param ifValid the ifValid to set
         */
        public void setIfValid(byte ifValid)
        {
            
            // set the data and change change status
            setIfValid(ifValid,false);
        }
        
        /**
         * @param ifValid the if valid to set
         * @param fromCis true is set using tlv
         */
        public void setIfValid(byte ifValid,boolean fromCis)
        {
            
            if(this.ifValid!=ifValid)
            {
                this.ifValid = ifValid;
                if(!fromCis)
                {
                    setChangeStatus(getChangeStatus() | 0x10);
                }
            }
        }
        
        /**
         * @return the mgmtVlan
         */
        public int getMgmtVlan() {
            return mgmtVlan;
        }
        
        /**
         * @param mgmtVlan the mgmtVlan to set
         */
        public void setMgmtVlan(int mgmtVlan)
        {
            // set the data and change change status
            setMgmtVlan(mgmtVlan,false);
        }
        
        /**
         * @param mgmtVlan the mgmt vlan to set
         * @param fromCis true is set using tlv
         */
        public void setMgmtVlan(int mgmtVlan,boolean fromCis)
        {
            
            if(this.mgmtVlan!=mgmtVlan)
            {
                this.mgmtVlan = mgmtVlan;
                if(!fromCis)
                {
                    setChangeStatus(getChangeStatus() | 0x10);
                }
            }
        }
        
        /**
         * @return the mgmtVlanFlag
         */
        public byte getMgmtVlanFlag() {
            return mgmtVlanFlag;
        }
        
        /**
         * @param mgmtVlanFlag the mgmtVlanFlag to set
         */
        public void setMgmtVlanFlag(byte mgmtVlanFlag)
        {
            
            // set the data and change change status
            setMgmtVlanFlag(mgmtVlanFlag,false);
        }
        
        /**
         * @param mgmtVlanFlag the mgmt vlan flag to set
         * @param fromCis true if set using tlv
         */
        public void setMgmtVlanFlag(byte mgmtVlanFlag,boolean fromCis)
        {
            if(this.mgmtVlanFlag!=mgmtVlanFlag)
            {
                this.mgmtVlanFlag = mgmtVlanFlag;
                if(!fromCis)
                {
                    setChangeStatus(getChangeStatus() | 0x10);
                }
            }
        }
        
        /**
         * @return the priVlan
         */
        public int getPriVlan() {
            return priVlan;
        }
        
        /**
         * @param priVlan the priVlan to set
         */
        public void setPriVlan(int priVlan)
        {
            // set the data and change change status
            setPriVlan(priVlan,false);
        }
        
        /**
         * @param priVlan the pri vlan to set
         * @param fromCis true if set using tlv
         */
        public void setPriVlan(int priVlan,boolean fromCis)
        {
            if(this.priVlan!=priVlan)
            {
                this.priVlan = priVlan;
                if(!fromCis)
                {
                    setChangeStatus(getChangeStatus() | 0x10);
                }
            }
        }
        
        /**
         * @return the priVlanTagged
         */
        public byte getPriVlanTagged() {
            return priVlanTagged;
        }
        
        /**
         * @param priVlanTagged the priVlanTagged to set
         */
        public void setPriVlanTagged(byte priVlanTagged)
        {
            
            // set the data and change change status
            setPriVlanTagged(priVlanTagged,false);
        }
        
        /**
         * @param priVlanTagged the pri vlan tagged to set
         * @param fromCis true if set using tlv
         */
        public void setPriVlanTagged(byte priVlanTagged,boolean fromCis)
        {
            if(this.priVlanTagged!=priVlanTagged)
            {
                this.priVlanTagged = priVlanTagged;
                if(!fromCis)
                {
                    setChangeStatus(getChangeStatus() | 0x10);
                }
            }
        }
        
        /**
         * @return the vlanCfgType
         */
        public int getVlanCfgType() {
            return vlanCfgType;
        }
        
        /**
         * @param vlanCfgType the vlanCfgType to set
         */
        public void setVlanCfgType(int vlanCfgType)
        {
            
            // set the data and change change status
            setVlanCfgType(vlanCfgType,false);
        }
        
        /**
         * @param vlanCfgType the vlan cfg type to set
         * @param fromCis true if set using tlv
         */
        public void setVlanCfgType(int vlanCfgType,boolean fromCis)
        {
            if(this.vlanCfgType!=vlanCfgType)
            {
                this.vlanCfgType = vlanCfgType;
                if(!fromCis)
                {
                    setChangeStatus(getChangeStatus() | 0x10);
                }
            }
        }
        
        /**
         * @return the chgStatus
         */
        public int getChangeStatus() {
            return chgStatus;
        }
        
        /**
         * @param chgStatus the chgStatus to set
         */
        public void setChangeStatus(int chgStatus)
        {
            // Stores the value given as is, not OR-ed; the setters OR in 0x10 themselves before
            // calling this.
            this.chgStatus = chgStatus;
            // Writes 16 to the outer status, replacing whatever it held; 16 is the same 0x10 bit
            // the outer setters use, so getChgStatus() becomes non-zero and the next createTlvs
            // call does not skip. This runs for any argument, including 0.
            FmcNodeVlanConfig.this.setChgStatus(16);          // propagate status to parent
        }
        
        /**
         * @return the vlanList
         */
        public ArrayList<Long> getVlanList() {
            // Returns the live list, so edits made through it change this slot without raising the
            // change bit.
            return vlanList;
        }
        
        /**
         * @param vlanList the vlanList to set
         */
        public void setVlanList(ArrayList<Long> vlanList)
        {
            // set the data and change change status
            setVlanList(vlanList,false);
        }
        
        /**
         * @param vlanList the vlan list to set
         * @param fromCis true is set using tlv
         */
        public void setVlanList(ArrayList<Long> vlanList,boolean fromCis)
        {
            // compareVlanList returns false when either list is null or any element differs.
            // Example: current list all zeros, new list with element 3 equal to 4, so the lists
            // differ, the new list is stored and, unless fromCis, 0x10 is set; equal content keeps
            // the old list and flags nothing.
            if(compareVlanList(this.vlanList,vlanList)==false)
            {
                // The caller's list object itself is kept, so later changes to it by the caller
                // alter this slot.
                this.vlanList = vlanList;
                if(!fromCis)
                {
                    setChangeStatus(getChangeStatus() | 0x10);
                }
            }
        }
        
        /**
         * Packs the list into the 512-byte value of the VLAN-list TLV, eight bytes per entry via
         * RenratorUtil.long2byte, at offsets 0, 8, 16 and so on. With 64 entries the block is
         * exactly full; fewer leave trailing zeros; more than 64 make System.arraycopy throw
         * IndexOutOfBoundsException once index reaches 512.
         */
        public byte[] getVlanByteArray()
        {
            byte[] vlanByteArray = new byte[512];
            int index = 0;
            for(int i=0;i<vlanList.size();i++)
            {
                System.arraycopy(RenratorUtil.long2byte(vlanList.get(i)), 0, vlanByteArray, index, 8);
                index+=8;
            }
            return vlanByteArray;
        }
        
        /**
         * Copies into a fixed 64-element array: missing entries stay 0, and a list longer than 64
         * throws ArrayIndexOutOfBoundsException.
         */
        public long[] getVlanLongArray()
        {
            long[] longArray = new long[64];
            for(int i=0;i<vlanList.size();i++)
            {
                longArray[i] = vlanList.get(i);
            }
            return longArray;
        }
    }
    
    /**
     * Stays -1 until set or derived from the serial number by the (String, boolean) and (String,
     * int) constructors.
     */
    private int nodeIp=-1;
    private String serialNumber;
    private int nodeType=-1;
    /**
     * parseTlvs indexes this with ifIndex-1, and createTlvs emits eight TLVs per element, whatever
     * the array's length.
     */
    private FmcNodeVlanConfigParams nodeVlanConfigs[];
    /**
     * Non-zero means unsent changes; createTlvs returns at once while it is 0 and resets it to 0
     * after a successful insert.
     */
    private int chgStatus;        // change status
    
    /** Creates a new instance of FmcNodeVlanConfig */
    public FmcNodeVlanConfig()
    {
        FmcNodePortConfig.getMaxEthernetPorts(serialNumber);  
        // initialise the data structure
        setNodeVlanConfigs(new FmcNodeVlanConfigParams[4]);
        for (int i=0; i<4; i++)
        {
            getNodeVlanConfigs()[i] = new FmcNodeVlanConfigParams();
        }
    }
    
    public FmcNodeVlanConfig(String serialNumber)
    {
        // Runs the slot setup first, then assigns the serial directly, bypassing setSerialNumber,
        // so no change bit is set.
        this();
        this.serialNumber = serialNumber;
    }
    
    /**
     * @param serialNumber
     * @param nodeType
     */
    public FmcNodeVlanConfig(String serialNumber,int nodeType)
    {
        // Chains through the (String, boolean) constructor, so nodeIp is derived from the serial;
        // nodeType is assigned directly and stays unflagged.
        this(serialNumber, false);
        this.nodeType = nodeType;
    }
    
    /** Creates a new instance of FmcNodeVlanConfig */
    public FmcNodeVlanConfig(String serialNumber,boolean fromCis)
    {
        this(serialNumber);
        // The node IP is computed from the serial by RenratorUtil.convertFullSerialToNodeIp and
        // assigned without a change bit.
        nodeIp = RenratorUtil.convertFullSerialToNodeIp(serialNumber);
    }
    
    /**
     * @return the nodeIp
     */
    public int getNodeIp()
    {
        return nodeIp;
    }

    /**
     * @param nodeIp the nodeIp to set
     */
    public void setNodeIp(int nodeIp)
    {
        // set the data and change change status
        setNodeIp(nodeIp,false);
    }

    /**
     * @param nodeIp the node ip to set
     * @param fromCis true if set from tlv generation
     */
    public void setNodeIp(int nodeIp,boolean fromCis)
    {
        // Outer setters OR 0x10 into chgStatus directly rather than going through setChgStatus.
        if(this.nodeIp!=nodeIp)
        {
            this.nodeIp = nodeIp;
            if(!fromCis)
            {
                chgStatus |= 0x10;
            }
        }
    }
    
    public String getSerialNumber() {
        return serialNumber;
    }
    
    public void setSerialNumber(String serialNumber) {
        // set the data and change change status
        setSerialNumber(serialNumber,false);
    }

    public void setSerialNumber(String serialNumber,boolean fromCis)
    {
        // A null current serial always takes the new value, even a null one, and flags it;
        // otherwise String.equals decides, so a null argument over a non-null serial also counts
        // as a change.
        if(this.serialNumber == null || !this.serialNumber.equals(serialNumber))
        {
            this.serialNumber = serialNumber;
            if(!fromCis)
            {
                chgStatus |= 0x10;
            }
        }
    }
    
    public int getNodeType()
    {
        return nodeType;
    }
    
    public void setNodeType(int nodeType)
    {
        // set the data and change change status
        setNodeType(nodeType,false);
    }
    
    public void setNodeType(int nodeType,boolean fromCis)
    {
        if(this.nodeType!=nodeType)
        {
            this.nodeType = nodeType;
            if(!fromCis)
            {
                chgStatus |= 0x10;
            }
        }
    }
    
    /**
     * @return the nodeVlanConfigs
     */
    public FmcNodeVlanConfigParams[] getNodeVlanConfigs() {
        return nodeVlanConfigs;
    }
    
    /**
     * @param nodeVlanConfigs the nodeVlanConfigs to set
     */
    public void setNodeVlanConfigs(FmcNodeVlanConfigParams[] nodeVlanConfigs) {
        // Replaces the array reference as given; the constructor uses it to install the four
        // slots.
        this.nodeVlanConfigs = nodeVlanConfigs;
    }
    
    /**
     * @return the chgStatus
     */
    public int getChgStatus()
    {
        return chgStatus;
    }
    
    /**
     * @param chgStatus the chgStatus to set
     */
    public void setChgStatus(int chgStatus)
    {
        // Plain assignment; slot objects call it with 16, and createTlvs calls it with 0 after a
        // successful insert.
        this.chgStatus = chgStatus;
    }
    
    /**
     * Appends TLV descriptors to insertTlv and writes them into the create context's buffer.
     * Entries are addressed by absolute index from 0, so insertTlv must be empty on entry. Any
     * exception, including a NullPointerException from a null serial number, is rethrown as
     * CisException carrying only its message.
     */
    public boolean createTlvs(int baseTlv, ArrayList<InsertTlvStruct> insertTlv, CisTlvCreate cisTlvCreate, Connection conn) throws CisException
    {
        int count=0;
        short totalTlv=0;
        // gs decides whether slot TLVs are emitted at all; with any value other than 1, only the
        // base, serial and node-type TLVs are counted.
        byte gs = cisTlvCreate.getGs();
        try
        {
            boolean ret=true;
            
            // Nothing has changed since the last successful build, so no TLVs are appended and the
            // buffer offset stays as it is.
            if (getChgStatus()==0)
            {
                return true;
            }
            
            // make base tlv and put no of tlvs as zero
            count=0;
            // The base TLV has value type 0; its length field later receives the TLV count, not a
            // byte length.
            insertTlv.add(new InsertTlvStruct());
            insertTlv.get(count).setTlvType(3997696);
            insertTlv.get(count).setTlvValueType((byte)0);
            count++;
            
            insertTlv.add(new InsertTlvStruct());
            insertTlv.get(count).setTlvType(3997952);
            insertTlv.get(count).setTlvValueType((byte)4);
            // The length is serialNumber.length(), a count of chars.
            insertTlv.get(count).setTlvLen((short)getSerialNumber().length());
            insertTlv.get(count).setStrTlvValue(getSerialNumber());
            count++;
            
            insertTlv.add(new InsertTlvStruct());
            insertTlv.get(count).setTlvType(3998208);
            insertTlv.get(count).setTlvValueType((byte)1);
            insertTlv.get(count).setITlvValue(getNodeType());
            count++;
            
            // Each block appends the next empty struct after filling the current one, so the list
            // always holds one empty trailing entry beyond count, and totalTlv counts only the
            // filled ones.
            insertTlv.add(new InsertTlvStruct());
            if (gs==1)
            {
                // add total wireless if tlv version is greater than one
                if (cisTlvCreate.getCSc().getCisMiscConfig().getTlvVersion() > 1)
                {
                    insertTlv.get(count).setTlvType(4002304);
                    insertTlv.get(count).setTlvValueType((byte)1);
                    insertTlv.get(count).setITlvValue(2);
                    count++;
                    insertTlv.add(new InsertTlvStruct());
                }
                // Eight TLVs per slot in fixed order: interface index, valid flag, management
                // VLAN, its flag, primary VLAN, its tagged flag, config type, then the VLAN list.
                // Value type 1 goes with int values, 3 with byte values and 6 with the binary
                // block.
                for (int j=0; j<getNodeVlanConfigs().length; j++)
                {
                    // there are 8 tlv's for each node vlan config slot
                    FmcNodeVlanConfigParams vc = getNodeVlanConfigs()[j];
                    insertTlv.get(count).setTlvType(4018176);
                    insertTlv.get(count).setTlvValueType((byte)1);
                    insertTlv.get(count).setITlvValue(vc.getIfIndex());
                    count++;
                    insertTlv.add(new InsertTlvStruct());
                    
                    insertTlv.get(count).setTlvType(4025600);
                    insertTlv.get(count).setTlvValueType((byte)3);
                    insertTlv.get(count).setBTlvValue(vc.getIfValid());
                    count++;
                    insertTlv.add(new InsertTlvStruct());
                    
                    insertTlv.get(count).setTlvType(4026368);
                    insertTlv.get(count).setTlvValueType((byte)1);
                    insertTlv.get(count).setITlvValue(vc.getMgmtVlan());
                    count++;
                    insertTlv.add(new InsertTlvStruct());
                    
                    insertTlv.get(count).setTlvType(4030464);
                    insertTlv.get(count).setTlvValueType((byte)3);
                    insertTlv.get(count).setBTlvValue(vc.getMgmtVlanFlag());
                    count++;
                    insertTlv.add(new InsertTlvStruct());
                    
                    insertTlv.get(count).setTlvType(4034560);
                    insertTlv.get(count).setTlvValueType((byte)1);
                    insertTlv.get(count).setITlvValue(vc.getPriVlan());
                    count++;
                    insertTlv.add(new InsertTlvStruct());
                    
                    insertTlv.get(count).setTlvType(4038656);
                    insertTlv.get(count).setTlvValueType((byte)3);
                    insertTlv.get(count).setBTlvValue(vc.getPriVlanTagged());
                    count++;
                    insertTlv.add(new InsertTlvStruct());
                    
                    insertTlv.get(count).setTlvType(4042752);
                    insertTlv.get(count).setTlvValueType((byte)1);
                    insertTlv.get(count).setITlvValue(vc.getVlanCfgType());
                    count++;
                    insertTlv.add(new InsertTlvStruct());
                    
                    insertTlv.get(count).setTlvType(4046848);
                    insertTlv.get(count).setTlvValueType((byte)6);
                    // Fixed at 512, the size of getVlanByteArray's result.
                    insertTlv.get(count).setTlvLen((short)512);
                    insertTlv.get(count).setBinTlvValue(vc.getVlanByteArray());
                    count++;
                    insertTlv.add(new InsertTlvStruct());
                }
            }
            
            // set the total tlv
            totalTlv = (short)count;
            insertTlv.get(0).setTlvLen(totalTlv);
            
            // start inserting the tlv
            CisTlvInsert cisTlvInsert = new CisTlvInsert(cisTlvCreate.getBb(),cisTlvCreate.getOffset(),cisTlvCreate.getMaxBufLen(),insertTlv,totalTlv,cisTlvCreate.getFirstTlv());
            ret=cisTlvInsert.startInsert();
            if(ret==true)
            {
                // The new offset becomes both the context offset and its length, so the next
                // writer continues after these TLVs.
                cisTlvCreate.setOffset(cisTlvInsert.getOffsetLength());
                cisTlvCreate.setLength(cisTlvCreate.getOffset());
                // The status is cleared only on success, so after a failed insert the object stays
                // flagged and is rebuilt on the next call.
                setChgStatus(0);
                return true;
            }
            else
            {
                CisLogManager.severe("error inserting tlvs for mobility vlan config "+cisTlvCreate.getOffset()+" numTlvs "+totalTlv);
                return false;
            }
        }
        catch(Exception e)
        {
            throw new CisException(e.getMessage());
        }
    }
    
    /**
     * Reads TLVs in list order, starting after the base entry at index 0 and stopping at
     * cisTlvParse.getNumTlvs(). Slot fields go to the slot chosen by the most recent
     * interface-index TLV, so that TLV must come first in each group. Any exception is logged and
     * rethrown as CisException with the cause attached.
     */
    public void parseTlvs(int baseTlv, ArrayList<ExtractTlvStruct> extractTlv, CisTlvParser cisTlvParse, Connection conn) throws CisException
    {
        int ifIndex=0;
        FmcNodeVlanConfigParams vc = null;
        try
        {
            
            // parse the tlv using tlv parser, skipping the base tlv
            for (int i=1; i<cisTlvParse.getNumTlvs(); i++)
            {
                switch(extractTlv.get(i).getTlvType())
                {
                    case 4018176:
                        ifIndex = extractTlv.get(i).getEbb().removeInt();
                        // The 1-based index picks element ifIndex-1: index 1 gives slot 0, index 4
                        // gives slot 3. An index outside 1..length, or a field TLV before any
                        // index TLV (vc still null), throws and ends as CisException.
                        vc=getNodeVlanConfigs()[ifIndex-1];
                        vc.setIfIndex(ifIndex,true);
                        CisLogManager.fine("vlan if idx is "+vc.getIfIndex());
                        break;
                    case 4025600:
                        // Values pass fromCis=true, so parsing sets no change bits on the slot or
                        // the node.
                        vc.setIfValid(extractTlv.get(i).getEbb().removeByte(),true);
                        CisLogManager.fine("vlan if idx valid is "+vc.getIfValid());
                        break;
                    case 4026368:
                        vc.setMgmtVlan(extractTlv.get(i).getEbb().removeInt(),true);
                        CisLogManager.fine("vlan mgmt vlan is "+vc.getMgmtVlan());
                        break;
                    case 4030464:
                        vc.setMgmtVlanFlag(extractTlv.get(i).getEbb().removeByte(),true);
                        CisLogManager.fine("vlan mgmt vlan flag is "+vc.getMgmtVlanFlag());
                        break;
                    case 4034560:
                        vc.setPriVlan(extractTlv.get(i).getEbb().removeInt(),true);
                        CisLogManager.fine("vlan primary vlan is "+vc.getPriVlan());
                        break;
                    case 4038656:
                        vc.setPriVlanTagged(extractTlv.get(i).getEbb().removeByte(),true);
                        CisLogManager.fine("vlan primary vlan tagged is "+vc.getPriVlanTagged());
                        break;
                    case 4042752:
                        vc.setVlanCfgType(extractTlv.get(i).getEbb().removeInt(),true);
                        CisLogManager.fine("vlan cfg type "+vc.getVlanCfgType());
                        break;
                    case 4046848:
                        // set the vlan list
                        vc.setVlanList(getVlanArrayList(extractTlv.get(i).getEbb().removeBytes(512).getBuffer()),true);
                        CisLogManager.fine("vlan vlan list is "+vc.getVlanList());
                        break;
                    // Types not listed here, including the serial-number, node-type and version
                    // TLVs that createTlvs writes, are logged as unknown and skipped without
                    // stopping the loop.
                    default:
                        // unknown tlv
                        CisLogManager.severe("unknown tlv type "+extractTlv.get(i).getTlvType());
                        break;
                }
            }
        }
        catch(Exception e)
        {
            CisLogManager.error(e);
            throw new CisException(e.getMessage(),e);
        }
    }
    
    public void deleteFromDb(Connection conn, int nodeIp) throws NmsException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    public void insertIntoDb(Connection conn, int nodeIp) throws NmsException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    public void updateDb(Connection conn, int nodeIp) throws NmsException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    public void queryDb(Connection conn, int nodeIp, int options) throws NmsException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    /**
     * Splits the array into 8-byte chunks through RenratorUtil.byte2long, so 512 bytes give 64
     * entries. A length that is not a multiple of 8 makes the final System.arraycopy throw
     * IndexOutOfBoundsException, and an empty array gives an empty list.
     */
    public static ArrayList<Long> getVlanArrayList(byte[] vlanByteArray)
    {
        byte[] b;
        int index = 0;
        ArrayList<Long> vlanList = new ArrayList<Long>();
        while (index < vlanByteArray.length)
        {
            b = new byte[8];
            System.arraycopy(vlanByteArray, index, b, 0, 8);
            vlanList.add(RenratorUtil.byte2long(b));
            index+=8;
        }
        return vlanList;
    }
    
    /**
     * Boxes each element in order; the list has the array's length, with no padding to 64.
     */
    public static ArrayList<Long> getVlanArrayList(long[] vlanLongArray)
    {
        ArrayList<Long> vlanList = new ArrayList<Long>();
        for (int i=0; i<vlanLongArray.length; i++)
        {
            vlanList.add(vlanLongArray[i]);
        }
        return vlanList;
    }
    
    /**
     * Compares element by element on long value. Either list being null gives false, even when
     * both are null, so setVlanList treats a null on either side as a change. Example: [1,2]
     * against [1,2] gives true; [1,2] against [1,2,0] gives false on size.
     */
    public static final boolean compareVlanList(ArrayList<Long> vlanList1,ArrayList<Long> vlanList2)
    {
        if (vlanList1==null)
        {
            return false;
        }
        if (vlanList2==null)
        {
            return false;
        }
        if (vlanList1.size()!=vlanList2.size())
        {
            return false;
        }
        for (int i=0; i<vlanList1.size(); i++)
        {
            if (vlanList1.get(i).longValue()!=vlanList2.get(i).longValue())
            {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Uses Object.clone, which copies fields shallowly: the copy shares the nodeVlanConfigs array
     * and its slot objects, whose setters still update the original object's status. Returns null
     * if cloning throws.
     */
    public FmcNodeVlanConfig getClone()
    {
        FmcNodeVlanConfig clone = null;
        try
        {
            clone = (FmcNodeVlanConfig)this.clone();
        }
        catch (Exception e)
        {
            clone = null;
        }
        return clone;
    }
}
