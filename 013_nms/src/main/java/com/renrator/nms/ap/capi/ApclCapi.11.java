package com.renrator.nms.ap.capi;

import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApDataCollection;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.store.ApSerialHash;
import com.renrator.nms.ap.tlv.ApDetailedStats;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.data.ApCpeConfig;
import com.renrator.nms.ap.tlv.data.StandalonePublicInfo;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.policymgr.CPEConfig;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Point;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Entry point for standalone AP changes. Each change is queued on apRequestQueue while holding
 * sessionLock, followed by notifyAll so threads waiting on that lock wake for the new request.
 */
public class ApclCapi implements IApclCapi, ApTlvConstants {
	private static ApclCapi instance = null;

	/**
	 * A new String is a distinct object, so unrelated code using the same literal can never end up
	 * locking this monitor.
	 */
	private Object sessionLock = new String("ApclCapiSessionLock");

	private LinkedBlockingQueue<Object> apRequestQueue = new LinkedBlockingQueue<Object>();

	private HashMap<String, String> apGroupWritersHash = new HashMap<String, String>();

	private HashMap<String, String> apComputationList = new HashMap<String, String>();

	public ApResult setStandaloneApMgr(long sessionId, StandaloneApMgr newStandloneAPList) throws ApException {
		String methodName = "[ApclCapi::setStandaloneApMgr]";
		try {
			ApLogManager.info(methodName + "Set StandloneAPMgr enter");
			ApLogManager.info(methodName + "Prining the received StandaloneApMgr-");
			// Called before anything is queued, so an exception here aborts the call without
			// queuing any request.
			getApSession(sessionId);
			Integer tmpId;
			StandaloneApInfo sinfo;
			StandaloneApInfo oldStandloneApInfo;
			Object changeRequest;
			// Starts as success; only a serial conflict with an integrated AP turns it false.
			ApResult apResult = new ApResult(true);
			StandaloneApMgr existingStandaloneApMgr = StandaloneApMgr.getInstance();
			// Copying the keys to an array lets the loop work on a fixed snapshot even if the
			// cache changes meanwhile.
			Integer[] keysInCache = existingStandaloneApMgr.keySet().toArray(new Integer[0]);
			// Cached standalone APs missing from the new list are queued for removal
			for (int listItr = 0; listItr < keysInCache.length; listItr++) {
				tmpId = keysInCache[listItr];
				if (!newStandloneAPList.containsKey(tmpId)) {
					oldStandloneApInfo = existingStandaloneApMgr.get(tmpId);
					// Subtype 14 marks entries missing from the new list, 16 marks a changed IP
					// and 13 marks new entries.
					changeRequest = new ApFaultOrConfigChange(oldStandloneApInfo.getApSerialNoInt());
					((ApFaultOrConfigChange) changeRequest).setType(18);
					((ApFaultOrConfigChange) changeRequest).setSubType(14);
					((ApFaultOrConfigChange) changeRequest).setValue(oldStandloneApInfo);
					synchronized (sessionLock) {
						apRequestQueue.add(changeRequest);
						sessionLock.notifyAll();
					}
				}
			}

			Collection<StandaloneApInfo> newStandloneApInfoCollection = newStandloneAPList.values();
			StandaloneApInfo newStandloneApInfo;

			for (Iterator<StandaloneApInfo> newStandloneApInfoItr = newStandloneApInfoCollection.iterator(); newStandloneApInfoItr.hasNext();) {
				newStandloneApInfo = newStandloneApInfoItr.next();
				sinfo = existingStandaloneApMgr.get(newStandloneApInfo.getApSerialNoInt());
				if (sinfo != null) {
					if (newStandloneApInfo.getIpAddr() != sinfo.getIpAddr() && sinfo.getIpAddr() != newStandloneApInfo.getIpAddr()) {
						Object changedIpRequest = new ApFaultOrConfigChange(newStandloneApInfo.getApSerialNoInt());
						((ApFaultOrConfigChange) changedIpRequest).setType(18);
						((ApFaultOrConfigChange) changedIpRequest).setSubType(16);
						((ApFaultOrConfigChange) changedIpRequest).setValue(newStandloneApInfo);
						synchronized (sessionLock) {
							apRequestQueue.add(changedIpRequest);
							sessionLock.notifyAll();
						}
					}
				} else {
					// A conflict does not stop the loop. Later entries are still queued, and the
					// message is overwritten on every conflict.
					if (ApSerialHash.getInstance().containsKey("" + newStandloneApInfo.getApSerialNoInt())) {
						apResult.setReturnStatus(false);
						apResult.setReturnMessage("Another integrated AP by that serial number exists in the mesh.");
					} else {
						Object newStandlonApInfo = new ApFaultOrConfigChange(newStandloneApInfo.getApSerialNoInt());
						((ApFaultOrConfigChange) newStandlonApInfo).setType(18);
						((ApFaultOrConfigChange) newStandlonApInfo).setSubType(13);
						((ApFaultOrConfigChange) newStandlonApInfo).setValue(newStandloneApInfo);
						synchronized (sessionLock) {
							apRequestQueue.add(newStandlonApInfo);
							sessionLock.notifyAll();
						}
					}
				}
			}
			ApLogManager.info(methodName + "Set StandloneAPMgr exit");
			return apResult;
		} catch (Exception ex) {
			ApLogManager.error(ex);
			throw new ApException(ex);
		}
	}

	public ApResult reattemptStandaloneApConnection(long sessionId, StandaloneApInfo tmpStandloneApInfo) throws ApException {
		try {
			Object changeRequest;
			getApSession(sessionId);
			ApResult apResult = new ApResult(true);
			// Queued with the same subtype as a new AP, but without the serial conflict check.
			changeRequest = new ApFaultOrConfigChange(tmpStandloneApInfo.getApSerialNoInt());
			((ApFaultOrConfigChange) changeRequest).setType(18);
			((ApFaultOrConfigChange) changeRequest).setSubType(13);
			((ApFaultOrConfigChange) changeRequest).setValue(tmpStandloneApInfo);
			synchronized (sessionLock) {
				apRequestQueue.add(changeRequest);
				sessionLock.notifyAll();
			}

			return apResult;
		} catch (Exception ex) {
			throw new ApException(ex);
		}

	}

	public StandalonePublicInfo getStandaloneApInfo(long sessionId, int nodeId) throws ApException {
		try {
			getApSession(sessionId);
			return ApDataCollection.getStandaloneApInfo(nodeId);
		} catch (Exception ex) {

			throw new ApException(ex);

		}
	}
	public ApResult setPositionForApNode(int nodeId, Point location) throws ApException {
		ApResult result = new ApResult();
		try {
			ApNodeCollection.getInstance(0).getApNode(nodeId).setLocation(location);
			result.setReturnStatus(true);

		} catch (Exception ex) {
			throw new ApException(ex);
		}
		return result;
	}

	/**
	 * Returns the map itself, not a copy, so callers' changes affect this instance.
	 */
	public HashMap<String, String> getApGroupWritersHash() {
		return apGroupWritersHash;
	}

	public HashMap<String, String> getApComputationList() {
		return apComputationList;
	}

	/**
	 * Priority comes from the AP's position in the list, counting from 1. Skipped null or empty
	 * serials still use up an index, so [null, "X"] gives X priority 2. Any exception ends the
	 * loop without being reported, and entries already added for earlier APs remain.
	 */
	public void addCPEConfig(CPEConfig cpe) throws ApException {
		try {
			for (int i = 0; i < cpe.getAPList().size(); i++) {
				String serial = (String) cpe.getAPList().get(i);
				if (serial == null || serial.equals(""))
					continue;
				String serialToIP = RenratorUtil.convertFullSerialToIp(serial);
				int address = RenratorIpAddress.getIpAddress(serialToIP);
				// APs with no cached system config get no CPE entry.
				if (ApDataCollection.getApSysConfigFromCache(address) == null)
					continue;
				ArrayList cpeList = ApDataCollection.getApSysConfigFromCache(address).getFtApCpeConfigList().getCpeConfigList();
				ApCpeConfig cpeConfig = new ApCpeConfig();
				cpeConfig.setCpeSerialStr(cpe.getSerialNumber());
				cpeConfig.setOperation((byte) 1);
				cpeConfig.setPriority((byte) (i + 1));
				cpeList.add(cpeConfig);
				ApDataCollection.getApSysConfigFromCache(address).getFtApCpeConfigList().setCpeConfigList(cpeList);
			}
		} catch (Exception e) {
		}
	}

	public ApDetailedStats getApDetailedStats(long sessionId, int nodeId, int statsType, int statPeriod, String timeFrame) throws IOException {
		return ApNodeCollection.getInstance(0).getApNode(nodeId).getApSysConfig().getApDetailedStats(statsType, statPeriod, timeFrame);
	}

	public Set<String> getApSubRadarDetectInfoSet(long sessionId) throws ApException {
		return ApNodeCollection.getInstance(0).getSubRadarDetectInfoSet();
	}

	public synchronized Set<String> getApRadarDetectInfoSet(long sessionId) throws ApException {
		return ApNodeCollection.getInstance(0).getRadarDetectInfoSet();
	}

	/**
	 * Throws on the first source AP that matches the text before the first "_" of any entry in
	 * either radar set. An entry without "_" is compared whole. An empty source list returns
	 * normally.
	 */
	public void checkForApRadarStartEvent(ArrayList<String> sourceAPList) throws RemoteException {
		String str;
		Iterator<String> iterator1, iterator;
		for (iterator1 = sourceAPList.iterator(); iterator1.hasNext();) {
			str = (String) iterator1.next();
			for (iterator = ApNodeCollection.getInstance(0).getRadarDetectInfoSet().iterator(); iterator.hasNext();) {
				String radarInfoSet = (String) iterator.next();
				String marr[] = radarInfoSet.split("_");
				if (marr[0].equals(str)) {
					ApLogManager.fine("Radar Detected. No Sets Allowed!!");
					// The no-arg constructor carries no message, so the text travels in the detail
					// field, which RemoteException.getMessage includes.
					RemoteException ex = new RemoteException();
					ex.detail = new Exception("Radar Detected. No Sets Allowed!!");
					throw ex;
				}
			}

			for (iterator = ApNodeCollection.getInstance(0).getSubRadarDetectInfoSet().iterator(); iterator.hasNext();) {
				String subRadarInfoSet = (String) iterator.next();
				String tmpStr[] = subRadarInfoSet.split("_");
				if (tmpStr[0].equals(str)) {
					ApLogManager.fine("Radar Detected. No Sets Allowed!!");
					RemoteException ex1 = new RemoteException();
					ex1.detail = new Exception("Radar Detected. No Sets Allowed!!");
					throw ex1;
				}
			}

		}

	}
}
