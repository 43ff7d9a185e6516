package com.renrator.nms.ap.tlv;

import com.renrator.nms.ap.util.ApLogManager;

import java.io.Serializable;

/**
 * Change flags of the AP software modules (MODULE_*_FLAG bits). Config builders OR in the flag of
 * the module they touched; ApTlvCreate turns the set flags into module-manager TLVs on a commit.
 */
public class ApModuleManager implements Serializable, Cloneable
{
	private int chgStatus;

	public void setChgStatus(int chgStatus)
	{
		this.chgStatus = chgStatus;
	}

	public int getChgStatus()
	{
		return this.chgStatus;
	}

	/**
	 * Shallow copy via Object.clone. Returns null, after logging, if cloning fails.
	 */
	public ApModuleManager getClone()
	{
		ApModuleManager apModMgr = null;

		try
		{
			apModMgr = (ApModuleManager)clone();
		}
		catch(Exception e)
		{
			ApLogManager.error(e);
		}

		return apModMgr;
	}
}
