/*
 * Holds a lazily created singleton map from a string key to NodeApInfo and keeps LoadedApBssidHash
 * in step with it. Each put adds one NmapInfo per BSSID found in that AP's cached system config,
 * and each remove takes those BSSIDs out again. getApSerial turns an int key into the stored AP
 * serial.
 */
package com.renrator.nms.ap.store;

import com.renrator.nms.ap.model.NmapInfo;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.tlv.NodeApInfo;

import java.util.HashMap;

public class ApIp2SerialHash extends HashMap<String, NodeApInfo> {

    private static ApIp2SerialHash instance = null;

    private ApIp2SerialHash() {
    }//constr

    public static ApIp2SerialHash getInstance() {
        if (instance == null) {
            instance = new ApIp2SerialHash();
        } //if
        return instance;
    }//getInstance

    /**
     * Falls back to the query itself when nothing is stored under it; for example, getApSerial(5)
     * with no "5" entry returns 5.
     */
    public int getApSerial(int query) {
        int ans = query;
        if (containsKey("" + query)) {
            ans = this.get("" + query).getApSerialNoInt();
        }
        return ans;
    }//getApSerial

    public NodeApInfo remove(String query) {
        NodeApInfo nodeApInfo = super.remove(query);
        if (nodeApInfo != null) {
            removeFromLoadedApBssidHash(nodeApInfo. getApSerialNoInt());
        }
        return nodeApInfo;
    }

    public NodeApInfo put(String query, NodeApInfo nodeApInfo) {
    	NodeApInfo prevNodeApInfo=null;
        // A null value is neither stored nor added to the BSSID hash, and the call returns null.
        if (nodeApInfo != null) {
        	prevNodeApInfo= super.put(query, nodeApInfo);
            addToLoadedApBssidHash(nodeApInfo.getApSerialNoInt());
        }
        return prevNodeApInfo;
    }

    // Add each bssid-ap mapping to the bssidhash containing <bssid,NmapInfo>
    private void addToLoadedApBssidHash(int ApSerialNo) {
        try {
            ApSysConfig apSysConfig = ApDataCollection.getInstance().getApSysConfigFromCache(ApSerialNo);
            long bssid;
            NmapInfo nmapInfo;
            // Reads 16 BSSID slots and keys each NmapInfo by the BSSID's decimal string. A missing
            // config or a short array is caught and logged, and the entry put into this map stays.
            for (int k = 0; k < 16; k++) {
                nmapInfo = new NmapInfo();
                bssid = apSysConfig.getApMc().getApBssid()[k];
                nmapInfo.setBssid(bssid);
                LoadedApBssidHash.getInstance().put(""+bssid, nmapInfo);
            }
        } catch (Exception e) {
            ApLogManager.error(e);
        }
    }

    // Remove each bssid-ap mapping from loaded hash
    private void removeFromLoadedApBssidHash(int ApSerialNo) {
        try {
            ApSysConfig apSysConfig = ApDataCollection.getInstance().getApSysConfigFromCache(ApSerialNo);
            long bssid;
            for (int k = 0; k < 16; k++) {
                bssid = apSysConfig.getApMc().getApBssid()[k];
                LoadedApBssidHash.getInstance().remove(""+bssid);
            }
        } catch (Exception e) {
            ApLogManager.error(e);
        }
    }
}//ApIp2SerialHash
