/*
 * Receives CIS events, passed as untyped objects, from the event producer.
 */
package com.renrator.nms.cis.tlv;

public interface ICisrmListener {	
	public void cisEventReceived(Object value);	
}
