/*
 * Holds one node port's Ethernet shortcut settings: addresses, masks and gateways as packed ints,
 * ports and capacity as bytes, and an encryption level with its key. The key is kept encrypted:
 * setKeyStringMrm and the constructors encrypt plain text, and getKeyStringMrm decrypts it.
 * getKeyString and setKeyString pass the stored encrypted form through unchanged. The display
 * methods look the node up in an NmsNodeCollection and fall back to a serial string built from the
 * node IP when it is absent. getCompareString flattens most fields into one string so that two
 * instances can be compared as text.
 */
package com.renrator.nms.util;

import com.renrator.nms.crypt.StringEncrypter;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.NodeSysConfig;

import java.io.Serializable;

// Container for the Ethernet shortcut settings
public class EthernetShortcutParams implements Serializable {
    /**
     * An instance field rather than static, so it takes no part in how fields are flattened except
     * as the separator text.
     */
    private final String DELIMITER = ":"; // Delimiter used in the compare string
    private int nodeIp; // always present
    private byte portNum; // always present
    private byte logicalIf; // present in scenario 2
    private byte capacity; // present in scenario 1 & 2
    private int ipAddress; // present in scenario 1 & 2
    private int ripAddress; // present in scenario 1 & 2
    private int ipMask; // present in scenario 1 & 2
    private int defaultGateway; // present in scenario 1 & 2
    private int keySetting; // present in scenario 1 & 2
    private byte mtuType; // present in scenario 1
    private String keyString; // present in scenario 1 & 2
    private byte remotePortNum; // Remote port (if present)
    private int remoteIpMask; // present in scenario 2
    private int remoteDefGw; // Remote default gateway
    private int secIpAddress;// present in scenario 2

    
    public static final int AES_DISABLE=0; // Encryption is disabled
    public static final int AES_128=1; // Encryption should be done using AES 128
    public static final int AES_256=2; // Encryption should be done using AES 256
    
    public EthernetShortcutParams() {
    }

    /**
     * Routes the key through setKeyStringMrm, so keyString should be plain text here and is stored
     * encrypted.
     */
    public EthernetShortcutParams(int nodeIp,   byte portNum, byte capacity , int ipAddress, int ripAddress,int ipMask, int defaultGateway, int keySetting, String keyString, byte mtuType) {
    	this.setNodeIp(nodeIp);
        this.setPortNum(portNum);
        this.setCapacity(capacity);
        this.setIpAddress(ipAddress);
        this.setRipAddress(ripAddress);
        this.setIpMask(ipMask);
        this.setDefaultGateway(defaultGateway);
        this.setKeySetting(keySetting);
        this.setKeyStringMrm(keyString);
        this.setMtuType(mtuType);
    }

    public EthernetShortcutParams(int nodeIp, byte portNum, byte timeSlotIf, byte capacity, int ipAddress, int ripAddress, int ipMask, int defaultGateway
    								,int remoteIpMask, int remoteDefaultGw, int secIpAddress, byte remotePortNum, int keySetting, String keyString) {
    	// Fills the shared fields with mtuType 0, then sets the remote-side fields.
    	this(nodeIp, portNum, capacity, ipAddress, ripAddress, ipMask , defaultGateway , keySetting, keyString , (byte)0); // Common data filled here
    	
    	this.setLogicalIf(timeSlotIf);
    	this.setRemotePortNum(remotePortNum);
    	this.setRemoteIpMask(remoteIpMask);
    	this.setRemoteDefGw(remoteDefaultGw);
    	this.setSecIpAddress(secIpAddress);
    }

    public byte getMtuType() {
        return mtuType;
    }

    public int getIpAddress() {
        return ipAddress;
    }

    public int getRipAddress() {
        return ripAddress;
    }
    
    public int getSecIpAddress() {
        return secIpAddress;
    }
    public int getIpMask() {
        return ipMask;
    }

    public int getDefaultGateway() {
        return defaultGateway;
    }

    public int getNodeIp() {
        return nodeIp;
    }    
    
    public byte getPortNum() {
        return portNum;
    }

    public byte getCapacity() {
        return capacity;
    }

	public byte getRemotePortNum() {
		return remotePortNum;
	}

	public int getRemoteIpMask() {
		return remoteIpMask;
	}

	public int getRemoteDefGw() {
		return remoteDefGw;
	}

	/**
	 * Any keySetting other than AES_256 or AES_128, including unknown values such as 3, reports
	 * "no encryption".
	 */
	public String getKeySettingString() {
		if(this.getKeySetting() == EthernetShortcutParams.AES_256 ) // if 256
			return "256 bit encryption";
		else if(this.getKeySetting() == EthernetShortcutParams.AES_128)
			return "128 bit encryption";
		return "no encryption";
	}
	
    public int getKeySetting() {
        return keySetting;
    }

	/**
	 * Returns null when decryption throws, after logging at severe level, so callers must handle a
	 * null key.
	 */
	public String getKeyStringMrm() {
		String keyStr = null;
        try { // Decrypt
        	keyStr = RenratorUtil.getConfigEncrypter().decrypt(keyString);
        }
        catch (StringEncrypter.EncryptionException ex2) {
    		NmsLogManager.getLogger().severe("TLV decryption failed");
        }
		return keyStr;
	}
	
	public String getInterfaceString(NmsNodeCollection nodeCollection)
	{
        NmsNode node = nodeCollection.getNmsNode(this.getNodeIp());
        String nodeName = "";
        byte portNum;
        
        // A node missing from the collection is named by its IP turned into a serial string with a
        // "NODE NOT PRESENT" suffix. It shows the stored port number unmapped, because the
        // silk-screen mapping needs that node's NodeSysConfig.
        if(node == null)
        {            
            nodeName = RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(this.getNodeIp()))+" (NODE NOT PRESENT)";
            portNum = this.getPortNum();
        }
        else
        {
            NodeSysConfig sysConf = node.getNodeSysConfig();
            
            // Twinned nodes use the unique form of their name so that the twins can be told apart.
            if(node.hasTwin())
                nodeName = node.toUniqueString(); 
            else
                nodeName = node.toString();
            
            // Converts the stored interface-manager index into the port number printed on the
            // device.
            portNum = sysConf.interfaceMgrIfIdx2SilkScreenIdx(this.getPortNum());
        }
	
		return new String ( nodeName +" port "+portNum );
	}
	public String toString() {
        // Unlike getInterfaceString, this needs no node collection: it always uses the serial
        // string and the raw stored port number.
        String nodeName = RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(this.getNodeIp())) ;
        
        byte remotePortNumToSet = this.getPortNum();
        String portStr = "port "+remotePortNumToSet;
        
        String ip  = RenratorIpAddress.getIpAddressString(this.getIpAddress());
        String mask= RenratorIpAddress.getIpAddressString(this.getIpMask());
        String gw  = RenratorIpAddress.getIpAddressString(this.getDefaultGateway());
        return new String ( nodeName +" "+portStr+" "+ip +"/"+mask+"/"+gw);   
    }
	/**
	 * Chooses the name by the same rules as getInterfaceString: serial string when the node is
	 * absent, unique name for twins, plain name otherwise.
	 */
	public String getNodeName(NmsNodeCollection nodeCollection) {
        String nodeName;
        NmsNode node = nodeCollection.getNmsNode(this.getNodeIp());
        if(node == null){nodeName= RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(this.getNodeIp())); }
        else if(node.hasTwin()){ nodeName = node.toUniqueString();}
        else{nodeName = node.toString();}

        return nodeName;
	}
	
	public String getCompareString() { // each field followed by the delimiter
        StringBuffer compareString = new StringBuffer(256);
        // Ints and bytes print as signed decimals, so a byte port 1 with nodeIp 5 starts the
        // string as "5:1:".
        compareString.append(this.nodeIp);
        compareString.append(DELIMITER);
        compareString.append(this.portNum);
        compareString.append(DELIMITER);
        compareString.append(this.capacity);
        compareString.append(DELIMITER);
        compareString.append(this.ipAddress);
        compareString.append(DELIMITER);
        compareString.append(this.ripAddress);
        compareString.append(DELIMITER);
        compareString.append(this.ipMask);
        compareString.append(DELIMITER);
        compareString.append(this.defaultGateway);
        compareString.append(DELIMITER);
        compareString.append(this.keySetting);
        compareString.append(DELIMITER);
        // Uses the encrypted key, so equal plain keys compare equal only if encryption gives the
        // same output for the same input.
        compareString.append(this.keyString);
        compareString.append(DELIMITER);
        // logicalIf and mtuType are left out, so instances that differ only in those fields
        // produce the same string.
        compareString.append(this.remotePortNum);
        compareString.append(DELIMITER);
        compareString.append(this.remoteIpMask);
        compareString.append(DELIMITER);
        compareString.append(this.remoteDefGw);
        compareString.append(DELIMITER);
        compareString.append(this.secIpAddress);
        compareString.append(DELIMITER);
        
        // Every field, the last included, is followed by ":", so the string always ends with the
        // delimiter.
        return compareString.toString();
    }

    public void setNodeIp(int nodeIp) {
		this.nodeIp = nodeIp;
	}

    public void setMtuType(byte mtuType) {
            this.mtuType = mtuType;
    }
    
    public void setPortNum(byte portNum) {
            this.portNum = portNum;
    }
    
    public void setCapacity(byte capacity) {
            this.capacity = capacity;
    }
    
    public void setIpAddress(int ipAddress) {
            this.ipAddress = ipAddress;
    }
    
    public void setRipAddress(int ripAddress) {
            this.ripAddress = ripAddress;
    }

    public void setIpMask(int ipMask) {
            this.ipMask = ipMask;
    }

    public void setDefaultGateway(int defaultGateway) {
            this.defaultGateway = defaultGateway;
    }    
    
    public void setKeySetting(int keySetting) {
            this.keySetting = keySetting;
    }
    
    /**
     * On encryption failure the error is logged and keyString keeps its previous value, which is
     * null for a new object.
     */
    public void setKeyStringMrm(String keyText) {
        try { // Encrypt
        	keyString = RenratorUtil.getConfigEncrypter().encrypt(keyText);
        }
        catch (StringEncrypter.EncryptionException ex2) {
    		NmsLogManager.getLogger().severe("TLV encryption failed");
        }
    }
       
    public void setRemotePortNum(byte remotePortNum) {
		this.remotePortNum = remotePortNum;
	}
    
    
	public void setRemoteIpMask(int remoteIpMask) {
		this.remoteIpMask = remoteIpMask;
	}
	
	public void setRemoteDefGw(int remoteDefGw) {
		this.remoteDefGw = remoteDefGw;
	}
	/**
	 * @return Returns the keyString.
	 */
	public String getKeyString() {
		return keyString;
	}
	
	/**
	 * @param pKeyString The keyString to set.
	 */
	public void setKeyString(String pKeyString) {
		// Stores the value as given, without encrypting, for a key that is already in encrypted
		// form.
		keyString = pKeyString;
	}
	
	/**
	 * @return Returns the logicalIf.
	 */
	public byte getLogicalIf() {
		return logicalIf;
	}
	/**
	 * @param pLogicalIf The logicalIf to set.
	 */
	public void setLogicalIf(byte pLogicalIf) {
		logicalIf = pLogicalIf;
	}
	/**
	 * @param pSecIpAddress The secIpAddress to set.
	 */
	public void setSecIpAddress(int pSecIpAddress) {
		secIpAddress = pSecIpAddress;
	}
}
