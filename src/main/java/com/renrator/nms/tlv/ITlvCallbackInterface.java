/*
 * Callback contract with two hooks, each taking an NmsFaultOrConfigChange: one for node
 * information and one for node events.
 */
package com.renrator.nms.tlv;

public interface ITlvCallbackInterface
{
	public void receivedNodeInfo(NmsFaultOrConfigChange evt);
	public void receivedNodeEvent(NmsFaultOrConfigChange evt);
}
