/*
 * Makes one login attempt for an FMC. It skips the attempt when a fetch for the same IP is already
 * pending, resets the stored system config, and reads the FMC's public info. If that info reports
 * a different unique id, a change event is raised carrying the new info and the original
 * credentials. Otherwise getCisSysConfigCisrm marks the IP pending, refuses an FMC id that is
 * already logged in, clears the ARP entry and fetches the system config. If that fails, the
 * pending mark is cleared and the FMC is queued for 25 retries.
 */
package com.renrator.nms.cisrm;

import com.renrator.nms.cis.config.CisInfo;
import com.renrator.nms.cis.config.CisInfoMgr;
import com.renrator.nms.cis.store.CisDataCollection;
import com.renrator.nms.cis.tlv.CisSysConfig;
import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.cis.util.CisFaultOrConfigChange;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.mrm.MrmMain;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;

/**
 * Description: Runnable object for loading an FMC.
 */

public class LoadCisThread implements Runnable {
	private FailedCisRetryThread failedCisRetryThread = null;
	CisInfo cisInfo = null;
	/**
	 * Shared between loads and keyed by the IP address as text; an entry means a fetch for that IP
	 * has started, and it blocks new loads of that address.
	 */
	HashMap<String, CisInfo> pendingGetHash = null;

	LoadCisThread(CisInfo cisInfo, HashMap<String, CisInfo> pendingGetHash) {
		this.cisInfo = cisInfo;
		this.pendingGetHash = pendingGetHash;
		this.failedCisRetryThread = FailedCisRetryThread.getInstance();
	}

	/**
	 * Loads the FMC described by cisInfo unless a load for its IP address is
	 * already pending.
	 * 
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		String logPrefix = "[CisRm] LoadCisThread: ";
		CisLogManager.info(logPrefix + cisInfo);
		try {
			if (cisInfo != null && !MrmMain.getInstance().isHVLicenseInvalid()) {
				int cUniqueId = cisInfo.getCUniqueId();
				int upIpAddr = cisInfo.getIpAddress();
				// When an entry for this IP is already stored, a second load for the address only
				// logs and returns.
				if (pendingGetHash.get("" + upIpAddr) == null) {
					CisDataCollection.resetCisSysConfig(cUniqueId, true);
					CisLogManager.info(logPrefix + "upIpAddr=" + upIpAddr + ",  " + RenratorIpAddress.getIpAddressString(upIpAddr));
					try {
						MrmMain.getInstance().sendNmsStatusToClients("Login to FMC with ipaddress " + RenratorIpAddress.getIpAddressString(upIpAddr), 85, 204);
						CisInfo newCisInfo = null;

						// A failed read is only logged; newCisInfo stays null and the normal
						// config fetch below is taken.
						try{
							newCisInfo = CisDataCollection.getCisPublicInfo(cisInfo);
						} catch(Exception ex) {
							CisLogManager.error(ex);
						}
						
						// Taken only when the fetched info reports a unique id different from the
						// requested one; the credentials are copied across before the event goes
						// to the callback, if one is registered.
						if(newCisInfo != null && cisInfo.getCUniqueId() != newCisInfo.getCUniqueId()) {
							newCisInfo.setUsername(cisInfo.getUsername());
							newCisInfo.setPassword(cisInfo.getPassword());
							CisFaultOrConfigChange cisEvent = new CisFaultOrConfigChange(newCisInfo.getCUniqueId());
							cisEvent.setType(12);
							cisEvent.setSubType(16);
							cisEvent.setValue(newCisInfo);
							cisEvent.setCUniqueId(newCisInfo.getCUniqueId());
							cisInfo.setLogOff(false);
							if(CisDataCollection.isICisTlvCallbackInterface()) {
								CisDataCollection.cisEventReceived(cisEvent);
							}
						} else {
							getCisSysConfigCisrm(cisInfo);
						}

					} catch (Exception ex) {
						CisLogManager.error(ex);
					}
				} else {
					CisLogManager.info(logPrefix + "Ignore reload of cis upIpAddr=" + upIpAddr + ",  " +
						 RenratorIpAddress.getIpAddressString(upIpAddr));
				}
			}
		} catch (Exception ex) {
			CisLogManager.error(ex);
		}
	}

	private CisSysConfig getCisSysConfigCisrm(CisInfo cisInfo) throws IOException, CisException {
		int ipAddress = cisInfo.getIpAddress();
		CisSysConfig cisSysConfig = null;
		// The IP is marked pending before any check, so each catch below undoes the mark on
		// failure. On success the mark stays, and later loads of this IP are ignored while it
		// remains.
		pendingGetHash.put("" + ipAddress, cisInfo);
		try {
			//reject the login if a user with the same FMC ID is already logged in
			for (CisInfo tmpCisInfo : (Collection<CisInfo>) (Collection) CisInfoMgr.getInstance().values()) {
				if(tmpCisInfo != null && tmpCisInfo.getCisId() == cisInfo.getCisId()) {
					if(tmpCisInfo.retreiveLoginState() == 1) {
						throw new CisException("User with same FMC ID already logged in.");
					}
				}
			}

			//flush the arp cache entry for this address
			String command = "arp -d ";
			// On Linux the full path /sbin/arp is used; other systems run arp -d as found on the
			// path.
			if (System.getProperty("os.name").equalsIgnoreCase("linux")) {
				command = "/sbin/arp -d ";
			}
			command += RenratorIpAddress.getIpAddressString(ipAddress);

			CisLogManager.info("Clearing arp entries by executing the command " + command);
			// Runs the command without waiting for it to finish.
			RenratorUtil.systemCommandNonblocking(command);
			cisSysConfig = CisDataCollection.getCisSysConfig(cisInfo);
		} catch (IOException ex) {
			CisLogManager.info("[Cisrm] getCisSysConfigCisrm for Cis " + RenratorIpAddress.getIpAddressString(ipAddress) + " failed.  Remove from pendingGetHash.");
			Debug.error(ex);
			pendingGetHash.remove("" + ipAddress);
			failedCisRetryThread.add(cisInfo, 25, false);
			// Rethrown as a new exception carrying only the message; run logs it.
			throw new IOException(ex.getMessage());
		} catch (CisException ex) {
			CisLogManager.info("[Cisrm] getCisSysConfigCisrm for Cis " + RenratorIpAddress.getIpAddressString(ipAddress) + " failed.  Remove from pendingGetHash.");
			Debug.error(ex);
			pendingGetHash.remove("" + ipAddress);
			failedCisRetryThread.add(cisInfo, 25, false);
			throw new CisException(ex.getMessage());
		}
		return cisSysConfig;
	}

}
