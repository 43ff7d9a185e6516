/*
 * Keeps one shared map of NodeApInfo records by key, plus a side map holding the earlier record of
 * a key whose parent IP changed. put fills the side map, getOldNodeApInfo reads it back, and
 * remove clears the side entry before it touches the main one.
 */
package com.renrator.nms.ap.store;

import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.tlv.NodeApInfo;

import java.util.HashMap;

public class ApSerialHash extends HashMap<String, NodeApInfo> {

	private static ApSerialHash instance = null;
	private HashMap<String, NodeApInfo> mobilityHash;

	private ApSerialHash(){
		super();
		mobilityHash = new HashMap<String, NodeApInfo>();
	}

	public static ApSerialHash getInstance(){
		if (instance == null){
			instance = new ApSerialHash();
		}
		return instance;
	}

	@Override
	public NodeApInfo put(String key, NodeApInfo value){
		NodeApInfo nApInfo = get(key);
		if (nApInfo != null ){
			// The old record is saved only when its parent IP is positive and differs from the new
			// one; for example, parent 5 replaced by parent 7 saves the parent-5 record, while 0
			// replaced by 7 saves nothing.
			if (nApInfo.getParentIp() > 0 && nApInfo.getParentIp() != value.getParentIp()){
				ApLogManager.fine("[MobilityHash] put -"+nApInfo.toString());
				mobilityHash.put(key, nApInfo);
			}
		}
		ApLogManager.fine("[ApSerialHash] put -"+value.toString());
		return super.put(key, value);
	}
	
	public NodeApInfo getOldNodeApInfo(String key){
		ApLogManager.fine("[ApSerialHash] getOldNodeApInfo for "+key +" is " + mobilityHash.get(key));
		return mobilityHash.get(key);
	}
	
	public NodeApInfo remove(String key){
		NodeApInfo oldNodeApInfo = mobilityHash.get(key);
		NodeApInfo nodeApInfo = get(key);
		// While the saved and current parents differ, only the saved record is removed and
		// returned, so a second remove(key) is needed to drop the main entry.
		if (oldNodeApInfo != null && nodeApInfo != null && oldNodeApInfo.getParentIp() !=  nodeApInfo.getParentIp()){
			ApLogManager.fine("[MobilityHash] remove -"+mobilityHash.get(key));
			return mobilityHash.remove(key);
		}
		ApLogManager.fine("[ApSerialHash] remove -"+get(key));
		return super.remove(key);
	}

}
