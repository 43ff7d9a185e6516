/*
 * Holds two int values, a change status and a module number, and can produce a shallow copy of
 * itself through getClone.
 */
package com.renrator.nms.ctrl.tlv.data;

import com.renrator.nms.ctrl.util.ControllerLogManager;

import java.io.Serializable;

public class ControllerModuleMgr implements Serializable, Cloneable {
	
	private int chgStatus;
	private int module;

	public void setChgStatus(int chgStatus) {
		this.chgStatus=chgStatus;
	}

	public int getChgStatus() {
		return chgStatus;
	}

	/**
	 * Object.clone copies both int fields. If it throws anyway, the error is logged and null is
	 * returned.
	 */
	public ControllerModuleMgr getClone() {
		ControllerModuleMgr module = null;
		
		try {
			module = (ControllerModuleMgr)this.clone();
		} catch(Exception e) {
			ControllerLogManager.error(e);
		}
		
		return module;
	}

	public int getModule() {
		return module;
	}

	public void setModule(int module) {
		this.module = module;
	}

}
