/*
 * Keeps one ControllerTopoDiag per diagnostics object. The constructor creates it after passing
 * the controller id to the superclass, and the overridden accessors read and replace it.
 */
package com.renrator.nms.ctrl.tlv;

import com.renrator.nms.ctrl.tlv.data.ControllerTopoDiag;
import com.renrator.nms.ctrl.util.ControllerLogManager;

public class LeoGwControllerSysDiagnostics extends ControllerSysDiagnostics
{
	private ControllerTopoDiag topo;
	
	
	
	
	public LeoGwControllerSysDiagnostics(int cId)
	{
		super(cId);
		setTopo(new ControllerTopoDiag());
		
	}


	@Override
	public LeoGwControllerSysDiagnostics getClone() {
		LeoGwControllerSysDiagnostics co = null;
		
		try 
		{
			// If clone() throws, the exception is logged and null is returned, so callers of
			// getClone must handle null.
			co = (LeoGwControllerSysDiagnostics)this.clone();
		}
		catch (Exception e) 
		{
			// Should not come here
			ControllerLogManager.error(e);
		}
		return co;
	}


	@Override
	public ControllerTopoDiag getTopo() {
		return topo;
	}


	@Override
	public void setTopo(ControllerTopoDiag topo) {
		this.topo = topo;
	}

	
}
