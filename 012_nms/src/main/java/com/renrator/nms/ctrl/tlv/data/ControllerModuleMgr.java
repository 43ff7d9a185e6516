/*
 * Holds one integer change-status value for a module manager, and makes shallow copies of itself
 * with Object.clone, logging the error and returning null if cloning fails.
 */
package com.renrator.nms.ctrl.tlv.data;

import com.renrator.nms.ctrl.util.ControllerLogManager;

import java.io.Serializable;

public class ControllerModuleMgr implements Serializable, Cloneable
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

	public ControllerModuleMgr getClone()
	{
		ControllerModuleMgr ctrlModMgr = null;

		try
		{
			ctrlModMgr = (ControllerModuleMgr)clone();
		}
		catch(Exception e)
		{
			ControllerLogManager.error(e);
		}

		return ctrlModMgr;
	}
}
