/*
 * Describes one bridge interface on a mesh node, with its addressing and encryption settings, and
 * renders it as text. The interface is either an Ethernet port or a radio link. The node and all
 * addresses are kept as int values and turned into address strings by RenratorIpAddress only when
 * printed. getInterfaceString looks up the owning node in a node collection to build its label.
 * toString needs no collection and prints the node serial, raw port, address, mask, gateway and
 * encryption.
 */
package com.renrator.nms.client.util;

import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

// ===============================================================================
public class BridgeInterface
// ===============================================================================
{
	/**
	 * Key setting codes; getKeySettingString maps the same values 1 and 2 to 128 and 256 bit text.
	 */
	public static final int AES_DISABLE = 0;
	public static final int AES_128 = 1;
	public static final int AES_256 = 2;


	//-------------INVARIANTS
	private int nodeIp;
	/**
	 * True for an Ethernet port, where portNum applies; false for a radio link, where essid,
	 * radioMode and radioChannel apply.
	 */
	private boolean ethernetNotRadio;
	private byte portNum;
	private String essid;
	private byte radioMode;
	private short radioChannel;
	private int ipAddress;
	private int ripAddress;
	private int ipMask;
	private int defaultGateway;
	private int keySetting;
	private String keyString;

	/**
	 * Leaves every field at its default: null strings, zero addresses and key setting 0, which
	 * reads as no encryption.
	 */
	public BridgeInterface()
	{
	}

    public BridgeInterface(int nodeIp, boolean ethernetNotRadio, byte portNum,
                           String essid, byte radioMode, short radioChannel,
    					   int ipAddress, int ripAddress, int ipMask, int defaultGateway,
    					   int keySetting, String keyString)

    {
    	this.nodeIp = nodeIp;
    	this.ethernetNotRadio = ethernetNotRadio;
    	this.portNum = portNum;
    	this.essid = essid;
    	this.radioMode = radioMode;
    	this.radioChannel = radioChannel;
    	this.ipAddress = ipAddress;
    	this.ripAddress = ripAddress;
    	this.ipMask = ipMask;
    	this.defaultGateway = defaultGateway;
    	this.keySetting = keySetting;
    	this.keyString = keyString;
    }
    /**
     * Ethernet form: essid stays null, and radio mode and channel stay 0.
     */
    public BridgeInterface(int nodeIp, byte portNum, int ipAddress, int ripAddress,
						   int ipMask, int defaultGateway, int keySetting, String keyString)
    {
    	this.nodeIp = nodeIp;
    	this.ethernetNotRadio = true;
    	this.portNum = portNum;
    	this.ipAddress = ipAddress;
    	this.ripAddress = ripAddress;
    	this.ipMask = ipMask;
    	this.defaultGateway = defaultGateway;
    	this.keySetting = keySetting;
    	this.keyString = keyString;
	}

	/**
	 * Radio form: portNum stays 0.
	 */
	public BridgeInterface(int nodeIp, String essid, byte radioMode, short radioChannel,
						   int ipAddress, int ripAddress,
						   int ipMask, int defaultGateway, int keySetting, String keyString)
	{
		this.nodeIp = nodeIp;
		this.ethernetNotRadio = false;
		this.essid = essid;
		this.radioMode = radioMode;
		this.radioChannel = radioChannel;
		this.ipAddress = ipAddress;
		this.ripAddress = ripAddress;
		this.ipMask = ipMask;
		this.defaultGateway = defaultGateway;
		this.keySetting = keySetting;
		this.keyString = keyString;
	}

	public int getIpAddress() {
		return ipAddress;
	}

	public int getRipAddress() {
		return ripAddress;
	}

	public int getIpMask() {
		return ipMask;
	}

	public int getDefaultGateway() {
		return defaultGateway;
	}

	public boolean getEthernetNotRadio()
	{
		return ethernetNotRadio;
	}

	public int getNodeIp()
	{
		return nodeIp;
	}

	public byte getPortNum()
	{
		return portNum;
	}

    /**
     * Any value other than 1 or 2, including negatives, falls through to no encryption.
     */
    public String getKeySettingString(){
        if(keySetting==2) {
            return "256 bit encryption";
        }
        else if(keySetting==1) {
            return "128 bit encryption";
        }
        else
            return "no encryption";
	}

	public int getKeySetting() {
		return keySetting;
	}

	public String getKeyString() {
		return keyString;
	}

	public String getInterfaceString(NmsNodeCollection nmsNodeCollection)
	{
		String interfaceString = "";
		String nodeString = "";
		int port = 0;

		// Returns null when the collection has no node for this address, which takes the first
		// branch below.
		NmsNode node =  nmsNodeCollection.getNmsNode(getNodeIp());
		String ssid = getEssid();
		short channel = getRadioChannel();

		if(node==null){
			// With no node to ask, the node is named by the serial string built from its address,
			// and the stored port number is printed untranslated.
			nodeString = RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(getNodeIp())) +" (NODE NOT PRESENT)";
			port = getPortNum();
		}
		else{
			NodeSysConfig nodeSysConfig = node.getNodeSysConfig();

			// A node that has a twin is labelled with toUniqueString instead of toString.
			if(node.hasTwin()){
                nodeString = node.toUniqueString();
            }
			else{
                nodeString = node.toString();
            }
			// The stored interface index is translated to the printed port label.
			port = nodeSysConfig.interfaceMgrIfIdx2SilkScreenIdx(getPortNum());
		}

		// Example: an Ethernet interface gives "<node> port 2"; a radio one gives "<node> essid X
		// channel 36" and ignores the port.
		if(ethernetNotRadio){
			interfaceString = new String(nodeString + " port " + port);
		}
		else{
			interfaceString = new String(nodeString +" essid " + ssid + " channel " + channel);
		}

		return interfaceString;
	}

	@Override
	public String toString(){
		String nodeIpString = RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(getNodeIp()));
		String portString ="";
		int port;
		// Unlike getInterfaceString, the port here is the raw stored number, and it is printed for
		// radio interfaces as well.
		port=  getPortNum();

		portString = "port " + port;
		String ipString = RenratorIpAddress.getIpAddressString(getIpAddress());
		String maskString = RenratorIpAddress.getIpAddressString(getIpMask());
		String gwString = RenratorIpAddress.getIpAddressString(getDefaultGateway());
		// ripAddress, essid and channel do not appear in this text.
		return nodeIpString + " " + portString + " " + ipString + "/"+ maskString + "/" +gwString + " " +getKeySettingString();
    }

	public String getEssid() {
		return essid;
	}

	public byte getRadioMode() {
		return radioMode;
	}

	public short getRadioChannel() {
		return radioChannel;
	}
}
