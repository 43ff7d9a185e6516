/*
 * Holds one interface's addressing (IP, mask and gateway as packed ints) together with the IP of
 * the node it belongs to and that node's port byte. getString renders it against a node collection
 * and names the node when it is present. toString renders it without a collection and includes all
 * three addresses.
 */
package com.renrator.nms.client.util;

import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

public class GroupInterface 
{
	private int ipAddress;
	private int ipMask;
	private int defaultGateway;
	private int nodeIp;
	private byte portNum;
	
	public GroupInterface() 
	{
		
	}
	public GroupInterface(int ipAddress, int ipMask, int defaultGateway, int nodeIp, byte portNum) 
	{
		this.ipAddress = ipAddress;
		this.ipMask = ipMask;
		this.defaultGateway = defaultGateway;
		this.nodeIp = nodeIp;
		this.portNum = portNum;
	}
	
	/**
	 * @return the ipAddress
	 */
	public int getIpAddress() 
	{
		return ipAddress;
	}
	
	/**
	 * @return the ipMask
	 */
	public int getIpMask() 
	{
		return ipMask;
	}
	
	/**
	 * @return the defaultGateway
	 */
	public int getDefaultGateway() 
	{
		return defaultGateway;
	}
	
	/**
	 * @return the nodeIp
	 */
	public int getNodeIp() 
	{
		return nodeIp;
	}
	
	/**
	 * @return the portNum
	 */
	public byte getPortNum() 
	{
		return portNum;
	}
	
	public String getString(NmsNodeCollection nmsNodeCollection)
	{	
		// The lookup is keyed by node IP. A null result means the node is absent from this
		// collection, so the text falls back to the IP in serial form plus a marker.
		NmsNode node = nmsNodeCollection.getNmsNode(this.getNodeIp());
		
		String nodeString;
		int port;
		
		if (node == null)
		{
			nodeString = RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(this.getNodeIp())) + " (NODE NOT PRESENT)";				
			port = this.getPortNum();
		}
		else
		{
			NodeSysConfig nodeSysConfig = node.getNodeSysConfig();
			if (node.hasTwin())
			{				
				nodeString = node.toUniqueString();
			}
			else
			{
				nodeString = node.toString();
			}
			
			// Only a node found in the collection has its stored port mapped through its system
			// config. The absent-node branch prints the raw byte.
			port = nodeSysConfig.interfaceMgrIfIdx2SilkScreenIdx(this.getPortNum());
		}
		
		String interfaceString = new String(nodeString + " port " + port);	
		
		return interfaceString;
	}
	
	public String toString()
	{
		String nodeIpString = RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(this.getNodeIp()));
		// Widening the byte keeps its sign, so stored values 0 to 127 print unchanged and higher
		// values print as negative numbers.
		int port = this.getPortNum();
		String portString = "port " + port;
		
		String ipString = RenratorIpAddress.getIpAddressString(this.getIpAddress());
		String maskString = RenratorIpAddress.getIpAddressString(this.getIpMask());
		String gwString = RenratorIpAddress.getIpAddressString(this.getDefaultGateway());
		
		return nodeIpString + " " + portString + " " + ipString + "/" +  maskString + "/" + gwString;
	}
}
