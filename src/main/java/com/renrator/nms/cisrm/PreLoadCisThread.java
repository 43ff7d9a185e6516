/*
 * Loads one configured CIS device in the background. It marks the device in progress in its node
 * collection, fetches the device's public info and checks that the unique id in it matches the
 * configured one. On a match it copies any changed identity fields into the configured info,
 * registers it with CisInfoMgr and raises events through CisDataCollection. On a mismatch it
 * raises a different event. Failures go to the failed-CIS retry queue with 10 retries, except
 * license errors, which are only reported to clients.
 */
package com.renrator.nms.cisrm;

import com.renrator.nms.cis.config.CisInfo;
import com.renrator.nms.cis.config.CisInfoMgr;
import com.renrator.nms.cis.store.CisDataCollection;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.cis.util.CisFaultOrConfigChange;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.mrm.MrmMain;
import com.renrator.nms.util.RenratorIpAddress;

public class PreLoadCisThread implements Runnable {

	private CisInfo cisInfo = null;
	private FailedCisRetryThread failedCisRetryThread = null;

	public PreLoadCisThread(CisInfo cisInfo) {
		this.cisInfo = cisInfo;
		failedCisRetryThread = FailedCisRetryThread.getInstance();
	}

	public void run() {
		if (cisInfo != null) {
			int cisIpAddress = cisInfo.getIpAddress();
			int serialNo = cisInfo.getCUniqueId();
			// cisId is captured before the fields may be overwritten below, so removeInProgress
			// later targets the same collection instance that addInProgress used.
			int cisId = cisInfo.getCisId();

			CisInfo cisDevPublicInfo = null;
			CisNodeCollection.getInstance(cisId).addInProgress();

			boolean isSuccess = false;

			try {
				MrmMain.getInstance().sendNmsStatusToClients("Getting FMC " + cisId + "Information with ipaddress " + RenratorIpAddress.getIpAddressString(cisInfo.getIpAddress()), 85, 204);
				cisDevPublicInfo = CisDataCollection.getCisPublicInfo(cisInfo);

				/*
				 * The device only counts as loaded when the unique id in its public info
				 * matches the configured one.
				 */

				if (cisDevPublicInfo != null && cisInfo.getCUniqueId() == cisDevPublicInfo.getCUniqueId()) {
					// The four identity fields are copied and a type 12, subtype 13 event is
					// raised only when the fetched info differs; either way the load counts as
					// successful.
					if (!cisInfo.compareCisInfo(cisDevPublicInfo)) {
						cisInfo.setCisId(cisDevPublicInfo.getCisId());
						cisInfo.setCUniqueId(cisDevPublicInfo.getCUniqueId());
						cisInfo.setSerialNo(cisDevPublicInfo.getSerialNo());
						cisInfo.setProductId(cisDevPublicInfo.getProductId());

						CisFaultOrConfigChange ne = new CisFaultOrConfigChange(cisInfo.getCUniqueId());
						ne.setType(12);
						ne.setSubType(13);
						ne.setValue(cisInfo);
						ne.setCUniqueId(cisInfo.getCUniqueId());
						if (CisDataCollection.isICisTlvCallbackInterface()) {
							CisDataCollection.cisEventReceived(ne);
						}

					}
					isSuccess = true;

				} else {
					// A null public info gives neither an event nor a retry. A non-null one with a
					// different unique id raises type 12, subtype 37, carrying both the device's
					// info and the configured info.
					if (cisDevPublicInfo != null) {
						CisFaultOrConfigChange ne = new CisFaultOrConfigChange(cisInfo.getCUniqueId());
						ne.setType(12);
						ne.setSubType(37);
						ne.setValue(cisDevPublicInfo);
						ne.setSecondValue(cisInfo);
						ne.setCUniqueId(cisInfo.getCUniqueId());
						if (CisDataCollection.isICisTlvCallbackInterface()) {
							CisDataCollection.cisEventReceived(ne);
						}
					}
				}
			} catch (CisException e) {
				CisLogManager.error(e);
				// License errors are recognised only by these two message substrings; any other
				// CisException is queued for retry.
				if (!e.getMessage().contains("No Wlan FMC license to login") && !e.getMessage().contains("No mobility license to login")) {
					failedCisRetryThread.add(cisInfo, 10, false);
				} else {
					CisLogManager.info("No retry as this is a license Error");
					if (e.getMessage().contains("No Wlan FMC license to login")) {
						MrmMain.getInstance().sendNmsErrorToClients(RenratorIpAddress.getIpAddressString(cisInfo.getIpAddress()), 78,
								1019);
					}

					else {
						MrmMain.getInstance().sendNmsErrorToClients(RenratorIpAddress.getIpAddressString(cisInfo.getIpAddress()), 77,
								1020);
					}

				}
			} catch (Exception e) {
				CisLogManager.error(e);
				failedCisRetryThread.add(cisInfo, 10, false);
			}

			CisNodeCollection.getInstance(cisId).removeInProgress();

			// Registration and the subtype 16 event come after removeInProgress and only on the
			// success path, where cisDevPublicInfo is known to be non-null.
			if (isSuccess) {
				CisLogManager.info("[PreLoadCisThread] load cis " + cisInfo);

				CisInfoMgr.getInstance().addCisInfo(cisInfo, true);
				CisFaultOrConfigChange ne = new CisFaultOrConfigChange(cisDevPublicInfo.getCUniqueId());
				ne.setType(12);
				ne.setSubType(16);
				ne.setValue(cisInfo);
				ne.setCUniqueId(cisDevPublicInfo.getCUniqueId());
				if (CisDataCollection.isICisTlvCallbackInterface()) {
					CisDataCollection.cisEventReceived(ne);
				}
			}

		}
	}

}
