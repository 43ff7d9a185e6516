/*
 * Passes its constructors and initApSysConfig through to ApSysConfig. Its only change is in
 * setAllNodeConfigChgFlag.
 */
package com.renrator.nms.ap.tlv;

public class MimoApSysConfig extends ApSysConfig
{

	public MimoApSysConfig()
	{
		super();
	}

	public MimoApSysConfig(int devType, int mgmtIntfCount)
	{
		super(devType, mgmtIntfCount);
	}

	public MimoApSysConfig ( int devType, int mgmtIntfCount, boolean support11n)
	{
		super(devType, mgmtIntfCount, support11n);
	}

	public void initApSysConfig(int devType)
	{
		super.initApSysConfig(devType);
	}

	public void setAllNodeConfigChgFlag(int flag)
	{
		// The wireless status is read after this call, so the OR below keeps every bit the
		// superclass set.
		super.setAllNodeConfigChgFlag(flag);
		// additionally flag bit 0x100 on the wireless config
		getApWc().setChgStatus(getApWc().getChgStatus() | 0x100);
	}
}
