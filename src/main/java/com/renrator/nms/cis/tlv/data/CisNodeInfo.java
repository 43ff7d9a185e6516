/*
 * Describes one network node for display and for building configuration messages: its address,
 * mesh id, name, serial, type, product, operation code, status flag and four port records. The
 * is*Node helpers compare nodeType against the type codes defined here. CisMobilityDomainConfig
 * reads the type and operation when it emits per-node records. toString picks a display label from
 * the name and the serial.
 */
package com.renrator.nms.cis.tlv.data;

import com.renrator.nms.model.NmsNode;
import com.renrator.nms.validation.FtLimitConstants;

import java.io.Serializable;

/**
 * <p>Description: This class is basically used for viewing the details of nodes.</p>
 *
 */
public class CisNodeInfo implements Serializable, Cloneable, FtLimitConstants
{
    /**
     * Codes stored in nodeType; only the first three have matching is*Node helpers here.
     */
    public static final int STATIC_NODE = 0;
    public static final int MOBILE_NODE = 1;
    public static final int GWS_NODE = 2;
    public static final int ALL_NODE = 3;
    public static final int ALL_NODE_BASIC_INFO = 4;

    private int ipAddr;

    private int meshId;

    private String nodeName;

    private String nodeSerial;

    /**
     * A new node counts as static until setNodeType is called.
     */
    private int nodeType = STATIC_NODE;

    private int productId;

    private CisPortInfo[] portInfo;

    /**
     * Sent unchanged next to the serial when a mobility domain writes its change list.
     */
    private int operation = 0;

    private boolean status = false;

    /**
     * Every instance gets exactly four port records, indexes 0 through 3, and each is created as
     * an inner object tied to this node; a byte counter covers that range.
     */
    public CisNodeInfo(int ipAddr)
    {
        setIpAddr(ipAddr);

        // create one portInfo object per port
        setPortInfo(new CisPortInfo[4]);
        for (byte i = 0; i < 4; i++)
            getPortInfo()[i] = new CisPortInfo(i);
    }

    public int getIpAddr()
    {
        return ipAddr;
    }

    public void setIpAddr(int ipAddr)
    {
        this.ipAddr = ipAddr;
    }

    public int getProductId()
    {
        return productId;
    }

    public void setProductId(int productId)
    {
        this.productId = productId;
    }

    public int getMeshId()
    {
        return meshId;
    }
    public void setMeshId(int meshId)
    { 
        this.meshId = meshId;
    }
    public String getNodeName()
    {
        return nodeName;
    }

    public void setNodeName(String nodeName)
    {
        this.nodeName = nodeName;
    }

    public String getNodeSerial()
    {
        return nodeSerial;
    }

    public void setNodeSerial(String nodeSerial)
    {
        this.nodeSerial = nodeSerial;
    }

    public int getNodeType()
    {
        return nodeType;
    }

    public void setNodeType(int nodeType)
    {
        this.nodeType = nodeType;
    }

    public boolean isMobileNode()
    {
	return (getNodeType() == MOBILE_NODE);
    }

    public boolean isStaticNode()
    {
	return (getNodeType() == STATIC_NODE);
    }
    
    public boolean isGwsNode()
    {
	return (getNodeType() == GWS_NODE);
    }

    public boolean isStatus()
    {
        return status;
    }

    public void setStatus(boolean status)
    {
        this.status = status;
    }

    public int getOperation()
    {
        return operation;
    }

    public void setOperation(int operation)
    {
        this.operation = operation;
    }

    /**
     * Returns the node name, the serial number when no name is set,
     * or both joined for default names.
     */
    public String toString()
    {
        String name = getNodeName();
        // A whitespace-only name counts as unset, and if the serial is also unset the result is
        // null. Example: when NmsNode reports the name "node" as a default name and the serial is
        // "ABC", the label is "node-ABC".
        if (name == null || name.trim().equals(""))
        {
            name = getNodeSerial();
        } else if (NmsNode.isDefaultName(name))
        {
            name = name + '-' + getNodeSerial();
        }
        return name;
    }

    public CisPortInfo[] getPortInfo()
    {
        return portInfo;
    }

    public void setPortInfo(CisPortInfo[] portInfo)
    {
        this.portInfo = portInfo;
    }

    private String nodeLocation;
    private int radio1Status;
    private int radio2Status;

    public String getNodeLocation()
    {
        return nodeLocation;
    }

    public int getRadio1Status()
    {
        return radio1Status;
    }

    public int getRadio2Status()
    {
        return radio2Status;
    }

    private com.renrator.nms.cis.tlv.FmcMobileNodeDiagnostics nodeSysDiagnostics;

    public com.renrator.nms.cis.tlv.FmcMobileNodeDiagnostics getNodeSysDiagnostics()
    {
        return nodeSysDiagnostics;
    }

    /**
     * A non-static inner class, so each port record keeps a reference to its owning CisNodeInfo
     * and can only be created through one.
     */
    public class CisPortInfo implements Cloneable, Serializable
    {
        private byte portIndex;

        private byte portEnabled;

        private byte portActive;

        public CisPortInfo(byte portIndex)
        {
            setPortIndex(portIndex);
        }

        public byte getPortIndex()
        {
            return portIndex;
        }

        public void setPortIndex(byte portIndex)
        {
            this.portIndex = portIndex;
        }

        public byte getPortEnabled()
        {
            return portEnabled;
        }

        public void setPortEnabled(byte portEnabled)
        {
            this.portEnabled = portEnabled;
        }

        public byte getPortActive()
        {
            return portActive;
        }

        public void setPortActive(byte portActive)
        {
            this.portActive = portActive;
        }
    }
}
