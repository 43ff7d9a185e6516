/*
 * Maps a handler id to a new server message listener: only "AP_EVENT_LISTENER" is supported, and
 * any other id throws UnsupportedOperationException.
 */
package com.renrator.nms.nt.mgr.tlv;

public class NtMgrEventTlvListenerFactory {

	public static INtMgrServerMsgListener getDataHandler(String dataTypeId) {

		if(dataTypeId.equals("AP_EVENT_LISTENER")){
			return new ApServerMsgListener();
		}
		else {
			throw new UnsupportedOperationException("Unsupported datatype data handler is requested. Data Type:"+dataTypeId);			
		}
			
	}

}
