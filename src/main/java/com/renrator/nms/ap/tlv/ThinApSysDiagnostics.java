/*
 * Subclass of ApSysDiagnostics that passes chgStatus straight to its parent, adding nothing.
 */
package com.renrator.nms.ap.tlv;

public class ThinApSysDiagnostics extends ApSysDiagnostics {

	public ThinApSysDiagnostics(int chgStatus) {
		super(chgStatus);
	}

}
