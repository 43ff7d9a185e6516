package com.renrator.nms.ctrl.tlv.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Mobility events per mobile node, keyed by the decimal string of the node's IP address.
 */
public class MobileNodeHistory extends HashMap<String, HashSet<MobileHistoryInfo>> implements Serializable {

	/** Events kept per node; the oldest go first. */
	public static final int MAX_HISTORY_PER_NODE = 50;

	/**
	 * Makes room for one more event of the node: while its set holds MAX_HISTORY_PER_NODE or more
	 * events, the oldest (by timestamp) is removed.
	 */
	public void cleanupMobileHistory(int nodeIpAddr) {
		HashSet<MobileHistoryInfo> history = get("" + nodeIpAddr);
		if (history == null) {
			return;
		}
		while (history.size() >= MAX_HISTORY_PER_NODE) {
			MobileHistoryInfo oldest = null;
			for (MobileHistoryInfo info : history) {
				if (oldest == null || (info.getTs() != null
						&& (oldest.getTs() == null || info.getTs().before(oldest.getTs())))) {
					oldest = info;
				}
			}
			history.remove(oldest);
		}
	}
}
