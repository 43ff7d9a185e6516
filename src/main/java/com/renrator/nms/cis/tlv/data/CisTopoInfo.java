package com.renrator.nms.cis.tlv.data;

import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Point;
import java.io.Serializable;

/**
 * One link to a neighbor. Cloneable lets getClone use Object.clone, which is shallow, so a copy
 * shares the same location Point.
 */
public class CisTopoInfo implements Serializable, Cloneable
{
    /*
    * Link status - a.	UP/DOWN b.	Link type 0 - Internal 1 - External
    */
    
    private int neighborAddr = 0;       // neighbor system's IP address
    private byte linkStatus = 0;        // link is either up or down
    private int localPif = 0;           // as per CIS.h
    private int remotePif = 0;          // as per CIS.h
    private byte ifType = 1;            // 1 - external, 0 - internal
    private int neighborVer = 0xffffffff; // this must be initialized to -1.
    
    private int localVif = 0;
    
    private int remoteVif = 0;

    private int localCisId = 0;

    private byte verMismatch = 0;

    /**
     * Transient, so it is not serialized and reads false after deserialization.
     */
    private transient boolean edgeAboveRssiThreshold;
    
    private byte redundancyState = -1;
    
    private Point location; 
    
    /**
     * Returns the linkStatus.
     * @return byte
     */
    public byte getLinkStatus()
    {
        return linkStatus;
    }

    /**
     * Sets the linkStatus.
     * @param linkStatus The linkStatus to set
     */
    public void setLinkStatus(byte linkStatus)
    {
        this.linkStatus = linkStatus;
    }

    /**
     * Returns the localPif.
     * @return int
     */
    public int getLocalPif()
    {
        return localPif;
    }

    /**
     * Sets the localPif.
     * @param localPif The localPif to set
     */
    public void setLocalPif(int localPif)
    {
        this.localPif = localPif;
    }

    /**
     * Returns the remotePif.
     * @return int
     */
    public int getRemotePif()
    {
        return remotePif;
    }

    /**
     * Sets the remotePif.
     * @param remotePif The remotePif to set
     */
    public void setRemotePif(int remotePif)
    {
        this.remotePif = remotePif;
    }

    public int getLocalLogicalIf()
    {
        // localPif packs three fields. For 0x0203000A this gives logical if 10, getLocalPortNum 3
        // and getLocalSuperIf 2.
        return localPif & 0x0000ffff;
    }


    public int getLocalPortNum()
    {
        // localPif byte 3
        return (localPif >> 16) & 0x0000ff;
    }
    
    public int getLocalSuperIf()
    {
        // localPif byte 4
        return (localPif >> 24) & 0x0000ff;
    }    
    /**
     * Returns the ifType.
     * @return byte
     */
    public byte getIfType()
    {
        return ifType;
    }

    /**
     * Sets the ifType.
     * @param ifType The ifType to set
     */
    public void setIfType(byte ifType)
    {
        this.ifType = ifType;
    }

    /**
     * Returns the neighborAddr.
     * @return int
     */
    public int getNeighborAddr()
    {
        return neighborAddr;
    }

    /**
     * Sets the neighborAddr.
     * @param neighborAddr The neighborAddr to set
     */
    public void setNeighborAddr(int neighborAddr)
    {
        this.neighborAddr = neighborAddr;
    }

    /**
     * Returns the neighborVer.
     * @return int
     */
    public int getNeighborVer()
    {
        return neighborVer;
    }

    /**
     * Sets the neighborVer.
     * @param neighborVer The neighborVer to set
     */
    public void setNeighborVer(int neighborVer)
    {
        this.neighborVer = neighborVer;
    }

    public int getLocalVif()
    {
        return localVif;
    }

    public void setLocalVif(int localVif)
    {
        this.localVif = localVif;
    }

    public int getRemoteVif()
    {
        return remoteVif;
    }

    public void setRemoteVif(int remoteVif)
    {
        this.remoteVif = remoteVif;
    }

    public String getKey()
    {
        StringBuilder sb = new StringBuilder();
        // The key takes only the neighbor, ifType and the localPif subfields. Entries that differ
        // only in status, remotePif or vifs get the same key.
        sb.append(neighborAddr).append('_').append(ifType).append('_').append(getLocalSuperIf()).append('_').append(
                getLocalPortNum()).append('_').append(getLocalLogicalIf());
        return sb.toString();
    }
    
    public String getBridgeKey()
    {
        StringBuilder sb = new StringBuilder();
        // The bridge key uses link status instead of interface fields, so one neighbor and type
        // gives one key per status.
        sb.append(neighborAddr).append('_').append(linkStatus).append('_').append(ifType);
        return sb.toString();
    }
    
    public String toString()
    {
        // Same order as getKey, but with the address in dotted form.
        return RenratorIpAddress.getIpAddressString(neighborAddr) + '_' + ifType + '_' + getLocalSuperIf() + '_'
                + getLocalPortNum() + '_' + getLocalLogicalIf();
    }
    
    public String toDisplayString()
    {
        return RenratorUtil.convertIpToFullSerial(RenratorIpAddress.getIpAddressString(neighborAddr));
    }

    /**
     * @return Returns the edgeAboveRssiThreshold.
     */
    public boolean isEdgeAboveRssiThreshold()
    {
        return edgeAboveRssiThreshold;
    }
    /**
     * @param edgeAboveRssiThreshold The edgeAboveRssiThreshold to set.
     */
    public void setEdgeAboveRssiThreshold(boolean edgeAboveRssiThreshold)
    {
        this.edgeAboveRssiThreshold = edgeAboveRssiThreshold;
    }
    /**
     * @return Returns the localCisId.
     */
    public int getLocalCisId()
    {
        return localCisId;
    }
    /**
     * @param localCisId The localCisId to set.
     */
    public void setLocalCisId(int localCisId)
    {
        this.localCisId = localCisId;
    }

    public byte getVerMismatch()
    {
        // The low nibble is returned here and the high nibble by getProductType. setVerMismatch
        // stores both, so 0x35 gives 5 here and product type 3.
        return (byte)(verMismatch & 0x0F);
    }
    
    public void setVerMismatch(byte verMismatch)
    {
        this.verMismatch = verMismatch;

    }
    
    public byte getProductType()
    {
        // Shift comes before mask. The mask drops sign extension, so (byte)0xA1 gives 10.
        return (byte) (verMismatch >> 4 & 0xF);
    }
    
    public CisTopoInfo getClone()
    {
        CisTopoInfo c = null;
        try
        {
            // If clone throws, the exception is only logged and null is returned.
            c = (CisTopoInfo) this.clone();
        }
        catch (Exception ex)
        {
            CisLogManager.severe(ex);
        }
        return c;
    }

	/**
	 * @return the redundancyState
	 */
	public byte getRedundancyState() {
		return redundancyState;
	}

	/**
	 * @param redundancyState the redundancyState to set
	 */
	public void setRedundancyState(byte redundancyState) {
		this.redundancyState = redundancyState;
	}
    /**
     * @return the location
     */
    public Point getLocation()
    {
        return location;
    }

    /**
     * @param location the location to set
     */
    public void setLocation(Point location)
    {
        this.location = location;
    }
    public static final byte CIS_SERVER_ACTIVE    = 0;
    public static final byte CIS_SERVER_STANDBY   = 1;

}
