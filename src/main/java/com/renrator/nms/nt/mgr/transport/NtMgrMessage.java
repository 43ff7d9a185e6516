/*
 * Pairs one header with one body as a serializable message; both stay null until set, and the
 * setters store the given objects as they are.
 */
package com.renrator.nms.nt.mgr.transport;

import java.io.Serializable;

public class NtMgrMessage implements Serializable {
	private NtMgrMsgHeader msgHeader = null;
	private NtMgrMsgBody msgBody = null;

	/* default constructor */
	public NtMgrMessage() {

	}

	public NtMgrMsgHeader getMsgHeader() {
		return msgHeader;
	}

	public void setMsgHeader(NtMgrMsgHeader hdr) {
		this.msgHeader = hdr;
	}

	public NtMgrMsgBody getMsgBody() {
		return msgBody;
	}

	public void setMsgBody(NtMgrMsgBody msgBody) {
		this.msgBody = msgBody;
	}

}
