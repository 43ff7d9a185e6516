/*
 * Parses a transmit power control report: a change counter, a claimed client count, and then that
 * many TpcClientInfo entries read one after another from the same buffer.
 */
package com.renrator.nms.ap.tlv;

import java.io.Serializable;
import java.util.ArrayList;

public class TpcStats implements Serializable{
	private int opPowerChgCtr;
	private ArrayList<TpcClientInfo> clientList = new ArrayList<TpcClientInfo>();
	// encoded size of one client entry: mac(6) + 3 ints + 3 shorts + 13 ints
	private static final int TPC_CLIENT_INFO_LEN = 6 + 3 * 4 + 3 * 2 + 13 * 4;
	
	public TpcStats(BytesBuffer bb, int tlvLen) {
		if (tlvLen >= 0) {
			opPowerChgCtr = bb.removeInt();
			int clientCnt = bb.removeInt();
			// Caps parsing by how many 76-byte entries tlvLen could hold; with tlvLen 160 and a
			// claimed count of 5, maxClients is 2 and only two entries are read.
			int maxClients = tlvLen / TPC_CLIENT_INFO_LEN;
			for(int i = 0; i < clientCnt && i < maxClients; i++) {
				// Each TpcClientInfo advances the shared buffer by one entry, so entries must be
				// built in sequence.
				TpcClientInfo info = new TpcClientInfo(bb,tlvLen);
				clientList.add(info);
			}
		}
	}
	
	public int getOpPowerChangeCounter() {
		return opPowerChgCtr;
	}
	public ArrayList<TpcClientInfo> getTpcClientInfoList () {
		return clientList;
	}
}
