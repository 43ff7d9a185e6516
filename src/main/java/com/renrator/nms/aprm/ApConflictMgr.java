/*
 * Keeps one lazily created map from AP serial strings to NodeApInfo, plus an index from each
 * info's IP address, as a decimal string, to the infos at that address. Callers can then ask
 * whether an IP is in use and how many serials share it. The index is updated only through the
 * overridden put and remove.
 */
package com.renrator.nms.aprm;

import com.renrator.nms.tlv.NodeApInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ApConflictMgr extends HashMap<String, NodeApInfo> {

	private static ApConflictMgr instance = null;
	/**
	 * Lists hold the same NodeApInfo objects stored in the main map, keyed as in "" + 167772161.
	 */
	private HashMap<String, ArrayList<NodeApInfo>> ip2SerialsHash = null;

	private ApConflictMgr() {
		ip2SerialsHash = new HashMap<String, ArrayList<NodeApInfo>>();
	}

	public static ApConflictMgr getInstance() {
		if(instance == null) {
			instance = new ApConflictMgr();
		}
		return instance;
	}

	/**
	 * A put for a serial already present first drops its previous entry from the IP lists, then
	 * appends the new one.
	 */
	public NodeApInfo put(String serialNo, NodeApInfo nodeApInfo) {

		NodeApInfo oldApInfo = super.get(serialNo);
		if(oldApInfo != null) {
			// Every IP list is scanned because the old entry may sit under a different IP than the
			// new one; matching is by identity, and emptied lists are dropped so containsIpAddr
			// stays accurate.
			Iterator<ArrayList<NodeApInfo>> listIter = ip2SerialsHash.values().iterator();
			while(listIter.hasNext()) {
				ArrayList<NodeApInfo> oldList = listIter.next();
				// Walking backwards lets remove(i) run without skipping the element that shifts
				// into slot i.
				for(int i = oldList.size() - 1; i >= 0; i--) {
					if(oldList.get(i) == oldApInfo) {
						oldList.remove(i);
					}
				}
				if(oldList.isEmpty()) {
					listIter.remove();
				}
			}
		}

		ArrayList<NodeApInfo> hashList = ip2SerialsHash.get("" + nodeApInfo.getIpAddr());
		if(hashList == null) {
			hashList = new ArrayList<NodeApInfo>();
			ip2SerialsHash.put("" + nodeApInfo.getIpAddr(), hashList);
		}
		hashList.add(nodeApInfo);
		return super.put(serialNo, nodeApInfo);
	}

	public NodeApInfo remove(String serialNo) {
		NodeApInfo nodeApInfo = this.get(serialNo);

		if(nodeApInfo != null) {

			// Only the list for the stored info's IP is searched, and only the first entry whose
			// int serial equals the key is removed; a non-numeric key makes parseInt throw.
			ArrayList<NodeApInfo> hashList = ip2SerialsHash.get("" + nodeApInfo.getIpAddr());
			if(hashList != null) {
				for(int i=0; i < hashList.size(); i++) {
					NodeApInfo tmpApInfo = hashList.get(i);
					if(tmpApInfo.getApSerialNoInt() == Integer.parseInt(serialNo)) {
						hashList.remove(i);
						break;
					}
				}
				if(hashList.size() == 0) {
					ip2SerialsHash.remove("" + nodeApInfo.getIpAddr());
				}
			}
		}

		return super.remove(serialNo);
	}

	public boolean containsIpAddr(int ipAddr) { 
		return ip2SerialsHash.containsKey("" + ipAddr);
	}

	/**
	 * Expects the same decimal-string form used as the index key, unlike containsIpAddr, which
	 * takes an int.
	 */
	public int getSerials4IpCount(String ipAddr) {
		int serialsCount = 0;
		if(ip2SerialsHash.containsKey(ipAddr)) {
			serialsCount = ip2SerialsHash.get(ipAddr).size();
		}
		return serialsCount;
	}

	/**
	 * Returns the live index list, or null when the IP is unknown.
	 */
	public ArrayList<NodeApInfo> getSerials4Ip(String ipAddr) {
		ArrayList<NodeApInfo> apInfoLst = null;
		if(ip2SerialsHash.containsKey(ipAddr)) {
			apInfoLst = ip2SerialsHash.get(ipAddr);
		}
		return apInfoLst;			
	}
}
