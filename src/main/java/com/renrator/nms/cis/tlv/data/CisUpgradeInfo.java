/*
 * Carries the firmware upgrade state of one node and converts it to and from TLVs. The serial
 * number and node type setters record unsent changes as bits in chgStatus. createTlvs writes TLVs
 * into the caller's buffer only while chgStatus is nonzero, then clears it after a successful
 * insert. parseTlvs walks a received TLV list. Each node-address TLV starts a fresh CisUpgradeInfo
 * inside that node's FmcNodesUpgradeResult, and the TLVs after it fill in that entry. The
 * remaining queries work out the running firmware and activation state from the per-image status
 * bytes.
 */
package com.renrator.nms.cis.tlv.data;

import com.renrator.nms.cis.tlv.CisTlvConstants;
import com.renrator.nms.cis.tlv.CisTlvCreate;
import com.renrator.nms.cis.tlv.CisTlvCreateParseOptions;
import com.renrator.nms.cis.tlv.CisTlvInsert;
import com.renrator.nms.cis.tlv.CisTlvParser;
import com.renrator.nms.cis.tlv.ExtractTlvStruct;
import com.renrator.nms.cis.tlv.InsertTlvStruct;
import com.renrator.nms.cis.upgrade.FmcNodesUpgradeResult;
import com.renrator.nms.cis.upgrade.FmcNodesUpgradeResultCollection;
import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.util.RenratorUtil;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

public class CisUpgradeInfo implements CisTlvConstants, Serializable, Cloneable, CisTlvCreateParseOptions
{

    private int nodeIp; // node ip address

	private String serialNumber;

	private byte activateImage;

	private int nodeType;

	private int listType;

	private byte upgradeStatus;

	private String imgAfmwVer;

	private String imgBfmwVer;
	
	private byte imgAstatus;
	
	private byte imgBstatus;
	
	private byte newImgStatus;
	
	private String newImgfmwVer;
	
	/**
	 * Bit mask of unsent changes. Bit 2 is the serial number, bit 4 is the node type and bit 8 is
	 * the list type, which is only read here and must be set through setChgStatus. Zero means
	 * createTlvs has nothing to send.
	 */
	private int chgStatus;
	
	public CisUpgradeInfo()
	{}
	
	/**
	 * The values go through the change-tracking setters, so a new object is already marked dirty.
	 * For example, nodeType 5 gives chgStatus 2|4 = 6, and nodeType 0 gives 2, because the node
	 * type field already holds 0.
	 */
	public CisUpgradeInfo(String serialNumber, int nodeType)
	{
		setSerialNumber(serialNumber);
		setNodeType(nodeType);
		// Only this constructor sets activateImage to 1; the no-argument constructor leaves it at
		// 0.
		this.setActivateImage((byte) 1);
	}
    
    
	public String getSerialNumber() 
	{ 
		return serialNumber; 
	}
	
    public void setSerialNumber(String serialNumber)
    {
        setSerialNumber(serialNumber, false);
    }

    /**
     * A change is recorded only when the value differs. While the field is still null, any call
     * counts as a change, even one that passes null. Passing setStatus true stores the value
     * without marking it for sending.
     */
    public void setSerialNumber(String serialNumber, boolean setStatus)
    {
        if(this.serialNumber == null || !(this.serialNumber.equals(serialNumber)))       
        { 
            this.serialNumber = serialNumber;
            if(!setStatus)
                chgStatus |= 2; 
        }
    }
    
	public int getNodeType()
	{
		return nodeType;
	}
	
	public void setNodeType(int nodeType)
	{
	    setNodeType(nodeType, false);
	}
	
	/**
	 * Same pattern as setSerialNumber but with bit 4. An equal value leaves both the field and
	 * chgStatus untouched.
	 */
	public void setNodeType(int nodeType, boolean setStatus)
	{
		if(this.nodeType != nodeType) 
		{ 
			this.nodeType = nodeType; 
			if(!setStatus)
			    chgStatus |= 4;
		}
	}    
	
	

	public byte getActivateImage() {
		return activateImage;
	}

	public void setActivateImage(byte activateImage) {
		this.activateImage = activateImage;
	}

	public byte getUpgradeStatus() {
		return upgradeStatus;
	}

	public void setUpgradeStatus(byte upgradeStatus) {
		this.upgradeStatus = upgradeStatus;
	}
	

    /**
     * Computed from the serial number on every call instead of being read from the nodeIp field.
     */
    public int getNodeIp() {
        return RenratorUtil.convertFullSerialToNodeIp(getSerialNumber());
    }
    
	/**
	 * Return chgStatus as int.  Its bitMapped field.
	 */
	public int getChgStatus()
	{ return chgStatus; }    
    
    public void setChgStatus(int chgStatus)
    { 
        this.chgStatus = chgStatus; 
    }
    
    
    /**
     * Returns true without writing anything when no change is pending. Otherwise it builds a
     * header TLV and then sub-TLVs whose count depends on gs and bit 8. It inserts them at the
     * caller's offset and moves that offset forward.
     */
    public boolean createTlvs(int cisAddr, ArrayList<InsertTlvStruct> tlvs, CisTlvCreate tlvCreateInfo, Connection conn) throws CisException
    {
        short numTlvs = 0;
        byte gs = tlvCreateInfo.getGs();
        try
        {
            if(getChgStatus() == 0)
                return true;
            // Each add reserves the slot for the next TLV, so the list always holds one more entry
            // than numTlvs. Only the first numTlvs entries are passed to CisTlvInsert.
            tlvs.add(new InsertTlvStruct());

            // bit 8 of chgStatus marks a list type change
            if((getChgStatus() & 8) != 0)
            	tlvs.get(numTlvs).setTlvType(3932160);
            else
            	tlvs.get(numTlvs).setTlvType(3869952);
            tlvs.get(numTlvs).setTlvValueType((byte) 0);
            numTlvs++;
            tlvs.add(new InsertTlvStruct());

            // When gs is 1, the serial, node type and, if bit 8 is set, the list type go out with
            // their values. When gs is 0, the same types go out with value type 0 and no values.
            // Any other gs sends only the header.
            if(gs == 1)
            {
            	tlvs.get(numTlvs).setTlvType(3866880);
            	tlvs.get(numTlvs).setTlvValueType((byte) 7);
            	// The serial number must have at least 15 characters. A shorter one throws, and
            	// the catch block below turns that into a CisException.
            	tlvs.get(numTlvs).setStrTlvValue(getSerialNumber().substring(0, 15));
            	tlvs.get(numTlvs).setTlvLen((short)15);
                numTlvs++;
                tlvs.add(new InsertTlvStruct());
            	
            	tlvs.get(numTlvs).setTlvType(3867136);
            	tlvs.get(numTlvs).setTlvValueType((byte) 1);
            	tlvs.get(numTlvs).setITlvValue(getNodeType());
                numTlvs++;
                tlvs.add(new InsertTlvStruct());

                if((getChgStatus() & 8) != 0)
                {
                	tlvs.get(numTlvs).setTlvType(3932416);
                	tlvs.get(numTlvs).setTlvValueType((byte) 1);
                	tlvs.get(numTlvs).setITlvValue(getListType());
                    numTlvs++;
                    tlvs.add(new InsertTlvStruct());                	
                }
            }
            else if(gs == 0)
            {
        		tlvs.get(numTlvs).setTlvType(3866880);
            	tlvs.get(numTlvs).setTlvValueType((byte) 0);
                numTlvs++;
                tlvs.add(new InsertTlvStruct());

        		tlvs.get(numTlvs).setTlvType(3867136);
            	tlvs.get(numTlvs).setTlvValueType((byte) 0);
                numTlvs++;
                tlvs.add(new InsertTlvStruct());
                
                if((getChgStatus() & 8) != 0)
                {
                	tlvs.get(numTlvs).setTlvType(3932416);
                	tlvs.get(numTlvs).setTlvValueType((byte) 0);
                    numTlvs++;
                    tlvs.add(new InsertTlvStruct());                	
                }
            	
            }
            
            // The header's length counts the header itself. For example, gs 1 with bit 8 set gives
            // 1 + 3 = 4, and the list then holds 5 entries.
            tlvs.get(0).setTlvLen(numTlvs);
            
            CisTlvInsert tlvInsert = new CisTlvInsert(tlvCreateInfo.getBb(), tlvCreateInfo.getOffset(), 
                    tlvCreateInfo.getMaxBufLen(), tlvs, numTlvs, tlvCreateInfo.getFirstTlv());
            
            // On success the caller's offset and length both move to the end of the written data.
            // Clearing chgStatus makes later calls return early until a setter marks a new change.
            boolean success = tlvInsert.startInsert();
            if(success)
            {
                tlvCreateInfo.setOffset(tlvInsert.getOffsetLength());
                tlvCreateInfo.setLength(tlvCreateInfo.getOffset());
                this.setChgStatus(0);
                return true;
            }
            else
            {
                CisLogManager.severe("error inserting tlvs for user mgmt config "+tlvCreateInfo.getOffset()+" numTlvs "+numTlvs);
                return false;
            }
        }
        catch(Exception e)
        {
           throw new CisException(e.getMessage());
        }                
    }

    public void parseTlvs(int cisAddr, ArrayList<ExtractTlvStruct> extractTlvStruct, CisTlvParser tlvParse, Connection conn) throws CisException
    {
        try
        {
            // Results are kept in one collection per CIS id, taken from the parser's session.
            FmcNodesUpgradeResultCollection upgradeResColl = FmcNodesUpgradeResultCollection.getInstance(tlvParse.getCSc().getCisId());
            CisUpgradeInfo currentEntry = null;
            FmcNodesUpgradeResult upgradeRes = null;
            
            // Index 0 is skipped because it holds the enclosing header TLV.
            int tlvTypeIndex = 1;
            while(tlvTypeIndex < tlvParse.getNumTlvs())
            {
                switch (extractTlvStruct.get(tlvTypeIndex).getTlvType())
                {
                    // Starts a new node entry. If the node has no result yet, one is created with
                    // status byte 2. Old errors are cleared and a fresh CisUpgradeInfo replaces
                    // the earlier value. Every attribute TLV below fills the most recent entry, so
                    // a node's address TLV must come before its attributes.
                    case 3932928:
                        int nodeIpAddr = extractTlvStruct.get(tlvTypeIndex).getEbb().removeInt();
                        upgradeRes = upgradeResColl.get(nodeIpAddr);
                        if(upgradeRes == null)
                        {
                            upgradeRes = new FmcNodesUpgradeResult(nodeIpAddr, (byte) 2);
                            upgradeResColl.addFmcNodesUpgradeResult(upgradeRes);
                        }
                        upgradeRes.clearErrors();
                        currentEntry = new CisUpgradeInfo();
                        currentEntry.setNodeIp(nodeIpAddr);
                        upgradeRes.setValue(currentEntry);
                        CisLogManager.info("CisUpgradeInfo nodeIp = " + nodeIpAddr);
                        ++tlvTypeIndex;
                        break;
                        
                    case 3933184:
                        // The one-argument setter is used here, so each parsed entry ends up with
                        // change bits set in its own chgStatus.
                        currentEntry.setNodeType(extractTlvStruct.get(tlvTypeIndex).getEbb().removeInt());
                        CisLogManager.fine("CisUpgradeInfo ParseTlv nodeType=" + this.getNodeType());
                        ++tlvTypeIndex;
                        break;
                        
                    case 3933440:
                        currentEntry.setSerialNumber(extractTlvStruct.get(tlvTypeIndex).getEbb().removeString());
                        CisLogManager.fine("CisUpgradeInfo ParseTlv serialNumber=" + this.getSerialNumber());
                        ++tlvTypeIndex;
                        break;
                        
                    case 3933696:
                        currentEntry.setImgAStatus(extractTlvStruct.get(tlvTypeIndex).getEbb().removeByte());
                        CisLogManager.fine("CisUpgradeInfo ParseTlv imgAStatus=" + this.getImgAStatus());
                        ++tlvTypeIndex;
                        break;
                        
                    case 3933952:
                        currentEntry.setImgAfmwVer(extractTlvStruct.get(tlvTypeIndex).getEbb().removeString());
                        CisLogManager.fine("CisUpgradeInfo ParseTlv imgAFmw=" + this.getImgAfmwVer());
                        ++tlvTypeIndex;                
                        break;

                    case 3934208:
                        currentEntry.setImgBStatus(extractTlvStruct.get(tlvTypeIndex).getEbb().removeByte());
                        CisLogManager.fine("CisUpgradeInfo ParseTlv imgBStatus=" + this.getImgBStatus());
                        ++tlvTypeIndex;
                        break;
                        
                    case 3934464:
                        currentEntry.setImgBfmwVer(extractTlvStruct.get(tlvTypeIndex).getEbb().removeString());
                        CisLogManager.fine("CisUpgradeInfo ParseTlv imgBFmw=" + this.getImgBfmwVer());
                        ++tlvTypeIndex;                
                        break;
                        
                    case 3934976:
                        currentEntry.setNewImgfmwVer(extractTlvStruct.get(tlvTypeIndex).getEbb().removeString());
                        CisLogManager.fine("CisUpgradeInfo ParseTlv imgBFmw=" + this.getImgBfmwVer());
                        ++tlvTypeIndex;                
                        break;
                        
                    case 3935232:
                        currentEntry.setNewImgStatus(extractTlvStruct.get(tlvTypeIndex).getEbb().removeByte());
                        CisLogManager.fine("CisUpgradeInfo ParseTlv imgBStatus=" + this.getImgBStatus());
                        ++tlvTypeIndex;
                        break;
                    // Unknown types are logged and skipped so that the remaining TLVs are still
                    // parsed.
                    default:
                        CisLogManager.severe("CisUpgradeInfo ParseTlv Unknown sub-type :type=" + extractTlvStruct.get(tlvTypeIndex).getTlvType());
                        ++tlvTypeIndex;
                        break;
                }        //switch
                
            }        //while loop
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            CisLogManager.error(ex);
            // The original exception is kept as the cause.
            throw new CisException(ex.getMessage(), ex);
        }
    }

	/**
	 * @return the listType
	 */
	public int getListType() {
		return listType;
	}

	/**
	 * @param listType the listType to set
	 */
	public void setListType(int listType) {
		this.listType = listType;
	}

    public void setNodeIp(int nodeIp)
    {
        this.nodeIp = nodeIp;
    }

	/**
	 * @return the imgAfmwVer
	 */
	public String getImgAfmwVer() {
		return imgAfmwVer;
	}

	/**
	 * @param imgAfmwVer the imgAfmwVer to set
	 */
	public void setImgAfmwVer(String imgAfmwVer) {
		this.imgAfmwVer = imgAfmwVer;
	}

	/**
	 * @return the imgBfmwVer
	 */
	public String getImgBfmwVer() {
		return imgBfmwVer;
	}

	/**
	 * @param imgBfmwVer the imgBfmwVer to set
	 */
	public void setImgBfmwVer(String imgBfmwVer) {
		this.imgBfmwVer = imgBfmwVer;
	}

	public byte getImgAStatus() {
		return imgAstatus;
	}

	public void setImgAStatus(byte imgAstatus) {
		this.imgAstatus = imgAstatus;
	}

	public byte getImgBStatus() {
		return imgBstatus;
	}

	public void setImgBStatus(byte imgBstatus) {
		this.imgBstatus = imgBstatus;
	}

	public byte getNewImgStatus() {
		return newImgStatus;
	}

	public void setNewImgStatus(byte newImgStatus) {
		this.newImgStatus = newImgStatus;
	}

	public String getNewImgfmwVer() {
		return newImgfmwVer;
	}

	public void setNewImgfmwVer(String newImgfmwVer) {
		this.newImgfmwVer = newImgfmwVer;
	}
	
	/**
	 * An image counts as current only when its status is 3 and the other image's status is 1. For
	 * example, A=3 and B=1 returns the image A version. Any other combination, including both at
	 * 3, returns null.
	 */
	public String getCurrentFirmwareVersion()
	{
	    String currFmwVer = null;
	    
	    if(getImgAStatus() == 3 && getImgBStatus() == 1)
	    {
	        currFmwVer = getImgAfmwVer();
	    }
	    else if(getImgBStatus() == 3 && getImgAStatus() == 1)
	    {
	        currFmwVer = getImgBfmwVer();
	    }
	    
	    return currFmwVer;
	}
	
	/**
	 * Requires newImgStatus 1 and one image at status 3 with the other at 2. For example, new=1,
	 * A=3, B=2 gives true, while new=1, A=3, B=1 gives false.
	 */
	public boolean isActivateLater()
	{
	    if(getNewImgStatus() != 1)
	        return false;
	    if((getImgAStatus() == 3) && (getImgBStatus() == 2))
	    {
	    	return true;
	    }
	    else if((getImgBStatus() == 3) && (getImgAStatus() == 2))
	    {
	    	return true;
	    }
	    else
	    	return false;	    	
	}
	
	/**
	 * Any newImgStatus other than 1 counts as upgrading, including the default 0 of a new object.
	 */
	public boolean isUpgrading()
	{
	    if(getNewImgStatus() == 1)
	    	return false;
	    else
	    	return true;
	}

    /**
     * Returns null while no serial number has been set.
     */
    public String toString()
    {
        return getSerialNumber();
    }
}
