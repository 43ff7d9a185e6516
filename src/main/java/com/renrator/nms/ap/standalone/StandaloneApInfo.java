/*
 * Holds one standalone AP's login record, adding screen location, size and a preload flag to the
 * fields inherited from NodeApInfo. Static factories build or refresh records: the one driven by
 * node details looks the record up in the server or remote StandaloneApMgr and registers it there,
 * another copies a NodeApInfo into an existing record and marks it preloaded. StandaloneApMgr
 * stores these records and persists the preloaded ones.
 */
package com.renrator.nms.ap.standalone;

import com.renrator.nms.ap.tlv.data.StandalonePublicInfo;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.nt.common.mgr.model.ApNodeDetails;
import com.renrator.nms.nt.common.mgr.model.NodeDetails;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Dimension;
import java.awt.Point;
import java.io.Serializable;

public class StandaloneApInfo extends NodeApInfo implements Serializable
{
    private Point location;
    private Dimension size;
    private boolean preloadAp;

    public StandaloneApInfo()
    {
	super();
	// Starts with an empty group name rather than null, so a fresh record still has a comparable
	// group.
	this.apGroupName = "";
    }

    public Point getLocation()
    {
	return location;
    }

    public void setLocation(Point location)
    {
	this.location = location;
    }

    public Dimension getSize()
    {
	return size;
    }

    public void setSize(Dimension size)
    {
	this.size = size;
    }

    // Compare AP Info with Network Info;

    public boolean equals(StandalonePublicInfo obj)
    {
	if (apGroupName == null)
	    return false;
	if (!apGroupName.equals(obj.getGroupName()))
	    return false;
	if (apMac == 0)
	    return false;
	if (!obj.getMacAddress().equals(
		RenratorMacAddress.getStrMacAddress(apMac)))
	    return false;
	if (!obj.getSerialNo().equals(apSerialNo))
	    return false;
	return true;
    }

    @Override
    public StandaloneApInfo getClone()
    {
	StandaloneApInfo cloneObj = null;
	try
	{
	    // Relies on the inherited clone(); on failure the error is logged and null is returned.
	    cloneObj = (StandaloneApInfo) this.clone();
	} catch (Exception e)
	{
	    ApLogManager.error(e);
	}
	return cloneObj;
    }

    public static StandaloneApInfo getStatndaloneApInfoInstance(
	    ApNodeDetails apNodeDetails, boolean newEntry)
    {
	return getStatndaloneApInfoInstance(apNodeDetails, newEntry, true);
    }

    public static StandaloneApInfo getStatndaloneApInfoInstance(
	    ApNodeDetails apNodeDetails, boolean newEntry, boolean isServer)
    {
	int nodeIp = 0;
	// The manager lookup key is the IP derived from the full serial; a missing or empty serial
	// gives key 0.
	if (apNodeDetails.getNodeSerial() == null
		|| apNodeDetails.getNodeSerial().isEmpty())
	{
	    nodeIp = 0; //new AP. with serial no as null
	} else
	{
	    nodeIp = RenratorIpAddress.getIpAddress(RenratorUtil
		    .convertFullSerialToIp(apNodeDetails.getNodeSerial()));
	}
	StandaloneApInfo obj = null;
	try
	{
	    if (isServer)
		obj = StandaloneApMgr.getInstance().get(nodeIp);
	    else
		obj = StandaloneApMgr.getRemoteInstance().get(nodeIp);
	    if (obj == null)
	    {
		obj = new StandaloneApInfo();
	    } else
	    {
		newEntry = false;
	    }
	    // login state 1 = logged out
	    boolean isLogedout = (obj.retreiveLoginState() == 1);
	    if (!isLogedout)
	    {
		obj.setIpAddr(apNodeDetails.getNodeIp(), true);
		if (apNodeDetails.getGroupName() == null
			|| apNodeDetails.getGroupName().trim().equals(""))
		    obj.setApGroupName("DEFAULT");
		else
		    obj.setApGroupName(apNodeDetails.getGroupName());
		obj.setApSerialNo(apNodeDetails.getNodeSerial());
		String nodeEthMac = apNodeDetails.getEthMacAddress();
		long nodeEthMacLong = 0;
		// A blank MAC string leaves the stored MAC unchanged.
		if (nodeEthMac != null && !nodeEthMac.trim().equals(""))
		{
		    nodeEthMacLong = RenratorMacAddress.getLongMacAddress(RenratorMacAddress
			    .getColonMacAddress(nodeEthMac));
		    obj.setApMac(nodeEthMacLong);
		}
		newEntry = true;
	    }
	    if (newEntry)
	    {
		if (isServer)
		    StandaloneApMgr.getInstance().addSApLoginInfo(true, obj);
		else
		    StandaloneApMgr.getRemoteInstance().addSApLoginInfo(true, obj);
	    }
	} catch (Exception e)
	{
	    // Errors are logged and the record built so far is returned; it is null if the manager
	    // lookup itself threw.
	    ApLogManager.severe(e);
	}
	return obj;
    }

    public static StandaloneApInfo getStatndaloneApNodeDetailsInstance(
	    NodeDetails nodeDetails)
    {
	StandaloneApInfo obj = new StandaloneApInfo();
	obj.setIpAddr(nodeDetails.getNodeIp(), true);
	obj.setApSerialNo(nodeDetails.getNodeSerial());
	return obj;
    }

    /**
     * 
     * @param stndaobj
     *            StandaloneApInfo
     * @param nodeinfo
     *            NodeApInfo
     * @return StandaloneApInfo
     */
    public static StandaloneApInfo getStandaloneApInfoInstance(
	    StandaloneApInfo stndaobj, NodeApInfo nodeinfo)
    {
	// copy the nodeapinfo values into the given stndaloneapinfo obj
	stndaobj.setIpAddr(nodeinfo.getIpAddr(), false);
	stndaobj.setIpMask(nodeinfo.getIpMask(), false);
	stndaobj.setGatewayIpAddr(nodeinfo.getGatewayIpAddr(), false);
	stndaobj.setApGroupName(nodeinfo.getApGroupName());
	stndaobj.setApMac(nodeinfo.getApMac());
	stndaobj.setDhcpState(nodeinfo.getDhcpState(), false);
	stndaobj.setParentIp(nodeinfo.getParentIp());
	stndaobj.setApSerialNo(nodeinfo.getApSerialNo());
	stndaobj.setIsApUp(nodeinfo.isIsApUp());
	stndaobj.setApVlanId(nodeinfo.getApVlanId(), false);
	// Marking the copy preloaded means the manager keeps it through clearNtMgrApInfo and includes
	// it when saving.
	stndaobj.setPreloadAp(true);

	return stndaobj;
    }

    public boolean isPreloadAp()
    {
	return preloadAp;
    }

    public void setPreloadAp(boolean preloadAp)
    {
	this.preloadAp = preloadAp;
    }

}
