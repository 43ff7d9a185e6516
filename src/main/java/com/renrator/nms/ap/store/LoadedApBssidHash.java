package com.renrator.nms.ap.store;

import com.renrator.nms.ap.model.NmapInfo;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.RenratorUtil;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.HashMap;

/**
 * BSSIDs of the APs this NMS has loaded, keyed by the decimal string of each BSSID, so scan
 * results from them are counted neither as rogue nor as trusted.
 */
public class LoadedApBssidHash extends HashMap<String, NmapInfo> implements Serializable {

	private static LoadedApBssidHash instance = null;
	private static LoadedApBssidHash clientInstance = null;
	private static Object remoteLock = new Object();

	private LoadedApBssidHash() {
	}

	public static synchronized LoadedApBssidHash getInstance() {
		if (null == instance) {
			instance = new LoadedApBssidHash();
		}
		return instance;
	}

	/**
	 * Returns the cached client copy from the RMI server; refresh forces a new fetch. After three
	 * failures, one second apart, an empty hash that is not cached is returned.
	 */
	public static LoadedApBssidHash getRemoteInstance(boolean refresh) throws RemoteException {
		int count = 0;
		int RETRY_COUNT = 2;
		synchronized (remoteLock) {
			while (true) {
				count++;
				try {
					if ((null == clientInstance) || refresh) {
						clientInstance = NmsRmiUtil.getRmiRemoteObject()
								.getLoadedApBssidHash(RenratorUtil.getClientId());
					}
					if (clientInstance != null) {
						return clientInstance;
					}
				} catch (Exception e) {
					ApLogManager.error(e);
				}
				if (count > RETRY_COUNT) {
					ApLogManager.info("Reattempts for loaded ap bssid hash failed. Returning empty collection");
					return new LoadedApBssidHash();
				}
				try {
					Thread.sleep(1000);
				} catch (Exception ignore) {
				}
			}
		}
	}
}
