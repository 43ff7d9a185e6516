/*
 * Config variant whose setAllNodeConfigChgFlag does not call the superclass version; it writes
 * fixed change masks to its own status and to each section.
 */
package com.renrator.nms.ap.tlv;

public class ThinApSysConfig extends ApSysConfig
{

	public ThinApSysConfig()
	{
		super();
	}

	public ThinApSysConfig(int devType, int mgmtIntfCount)
	{
		super(devType, mgmtIntfCount);
	}

	public ThinApSysConfig ( int devType, int mgmtIntfCount, boolean support11n)
	{
		super(devType, mgmtIntfCount, support11n);
	}

	public void setAllNodeConfigChgFlag(int flag)
	{
		// fixed change masks per section; the flag argument is not used
		setChgStatus(446);
		getApWc().setChgStatus(984591);
		getApGc().setChgStatus(1);
		getApMc().setChgStatus(939242413);
		getApRmCl().setChgStatus(1);
		getApFwCfg().setChgStatus(3);
		getApDhcpClient().setChgStatus(3);
		getApUserMgmt().setChgStatus(3);

		// The controller mask and the license info depend on the management config TLV version
		// being 4 or higher.
		if(getApMc().getTlvVersion() >= 4)
			getApControllerConfig().setChgStatus(414);

		if(getApMc().getTlvVersion() >= 4){
			this.setLicenseInfo();
		}
	}
}
