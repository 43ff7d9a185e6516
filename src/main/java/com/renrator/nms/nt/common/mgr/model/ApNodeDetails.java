package com.renrator.nms.nt.common.mgr.model;

/**
 * An access point known to the NT manager: the node details plus its name and the AP group it
 * belongs to.
 * Serializable with NodeDetails, so it travels over RMI to the server and the client.
 */
public class ApNodeDetails extends NodeDetails implements IApNodeDetails {

	private String apName;
	private String groupName;

	public ApNodeDetails() {
		super();
	}

	public String getApName() {
		return apName;
	}

	public void setApName(String apName) {
		this.apName = apName;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
}
