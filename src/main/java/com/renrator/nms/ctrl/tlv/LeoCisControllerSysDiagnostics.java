/*
 * Holds diagnostics for one controller, identified by cUniqueId, and creates its topology
 * diagnostics object at construction, keeping it in a field of this class.
 */
package com.renrator.nms.ctrl.tlv;

import com.renrator.nms.ctrl.tlv.data.ControllerTopoDiag;
import com.renrator.nms.ctrl.util.ControllerLogManager;

public class LeoCisControllerSysDiagnostics extends ControllerSysDiagnostics {

	public LeoCisControllerSysDiagnostics(int cUniqueId) {
		super(cUniqueId);
		setTopo(new ControllerTopoDiag());
	}
	
	
	/**
	 * Returns null, after logging, if clone throws.
	 */
	public LeoCisControllerSysDiagnostics getClone() {
		LeoCisControllerSysDiagnostics leoCisControllerSysDiagnostics = null;
		try {
			leoCisControllerSysDiagnostics = (LeoCisControllerSysDiagnostics) this.clone();

		} catch (Exception e) {
			ControllerLogManager.error(e);
		}
		return leoCisControllerSysDiagnostics;
	}
	
	
	private ControllerTopoDiag topo;

	public ControllerTopoDiag getTopo() {
		return topo;
	}


	public void setTopo(ControllerTopoDiag topo) {
		this.topo = topo;
	}


}
