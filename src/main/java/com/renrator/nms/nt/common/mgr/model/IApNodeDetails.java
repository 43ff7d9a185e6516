/*
 * Declares the accessors for an AP node record: serial, group, IP, status, ACL status, product ids
 * and ACL password, plus ACL-state checks.
 */
package com.renrator.nms.nt.common.mgr.model;

public interface IApNodeDetails {

	public String getNodeSerial();

	/**
	 * NodeDetails has matching accessors but does not implement this interface, and it has no
	 * group name.
	 */
	public String getGroupName();

	public void setGroupName(String groupName);

	public void setNodeSerial(String nodeSerial);

	public int getNodeIp();

	public void setNodeIp(int nodeIp);

	public int getStatus();

	public void setStatus(int nodeStatus);

	public int getAclStatus();

	public void setAclStatus(int aclStatus);

	public boolean isManagedNode();

	public boolean isBlockedNode();

	public boolean isUnManagedNode();

	public int getProductId();

	public void setProductId(int productId);

	public int getProductSubId();

	public void setProductSubId(int productSubId);

	public String getAclPassword();

	public void setAclPassword(String aclPassword);
}
