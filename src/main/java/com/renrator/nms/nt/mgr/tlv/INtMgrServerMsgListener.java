/*
 * Declares the callback, implemented by ApServerMsgListener, that takes a received message and
 * returns a result.
 */
package com.renrator.nms.nt.mgr.tlv;

import com.renrator.nms.nt.common.NtMgrResult;
import com.renrator.nms.nt.mgr.transport.NtMgrMessage;

public interface INtMgrServerMsgListener {
  NtMgrResult messageReceived(NtMgrMessage ntMgrMessage);
}
