/*
 * Callback through which a listener is handed a CPE event as an untyped object.
 */
package com.renrator.nms.cpe.tlv;

public interface ICpermListener {
	public void cpeEventReceived(Object object);
}
