/*
 * Declares a callback that takes an outgoing message and a result and returns a byte array.
 */
package com.renrator.nms.nt.mgr.tlv;

import com.renrator.nms.nt.common.NtMgrResult;
import com.renrator.nms.nt.mgr.transport.NtMgrMessage;

public interface INtMgrClientMsgListener {
  public byte[] processSendMessage(NtMgrMessage ntMgrMessage, NtMgrResult result);
}
