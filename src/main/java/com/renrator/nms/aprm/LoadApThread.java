/*
 * Loads one access point reported as up. It checks the licence and the group login entry, clears
 * state left by an earlier load of the same IP or serial, and tells clients the AP left its
 * groups. It then fetches the AP's system configuration. Failures at the login-info check or the
 * configuration fetch hand the AP to the shared FailedApRetryThread with ten tries. pendingGetHash
 * comes from the creator and records, by IP string, the APs whose configuration fetch has started.
 */
package com.renrator.nms.aprm;

import com.renrator.nms.ap.config.ApGroupLoginInfoMgr;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.store.ApDataCollection;
import com.renrator.nms.ap.store.ApGroupMgr;
import com.renrator.nms.ap.store.ApIp2SerialHash;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.store.VapGroupMgr;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.mrm.MrmMain;
import com.renrator.nms.rmi.Mrm2RmiFaultsOrConfigChangesQueue;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NodeIpToMeshIdHash;

import java.io.IOException;
import java.util.Hashtable;

public class LoadApThread implements Runnable {
    private FailedApRetryThread failedApRetryThread = null;

    private ApIp2SerialHash apIp2SerialHash = ApIp2SerialHash.getInstance();

    private Hashtable<String, NodeApInfo> pendingGetHash = null;

    /**
     * The AP to load; run returns at once when it is null.
     */
    NodeApInfo nai = null;

    LoadApThread(NodeApInfo upAp, Hashtable<String, NodeApInfo> pendingGetHash) {
        this.nai = upAp;
        this.failedApRetryThread = FailedApRetryThread.getInstance();
        this.pendingGetHash = pendingGetHash;
    }

    @Override
    public void run() {
        String logPrefix = "[Aprm].loadAp: ";
        ApLogManager.info(logPrefix + nai);
        try {
            if (nai == null) {
                return;
            } else if (MrmMain.getInstance().isHVLicenseInvalid()) {
                return;
            }

            // Without login info for the AP's group, the AP is queued for retry with 10 tries, the
            // first after a full retry interval.
            if (ApGroupLoginInfoMgr.getInstance().get(nai.getApGroupName()) == null) {
                failedApRetryThread.add(nai, 10, false);
                ApLogManager.warning(logPrefix + "Not loading AP " + nai.getApSerialNo()
                                     + " for group " + nai.getApGroupName()
                                     + " since there is no entry in ApGroupLoginInfo");
                return;
            }

            NmsNodeCollection tc = null;

            int parentIp = nai.getParentIp();
            int upApSerial = nai.getApSerialNoInt();

            if (parentIp != -1) {
                int meshId = NodeIpToMeshIdHash.getInstance().getMeshId(parentIp);
                tc = NmsNodeCollection.getInstance(meshId);
            }
            int upIpAddress = nai.getIpAddr();
            byte dhcpState = nai.getDhcpState();

            // An IP already mapped to a serial means an earlier load; that node, if present, is
            // marked down and the mapping dropped before loading again.
            if (apIp2SerialHash.containsKey("" + upIpAddress)) {
                ApNode apN = null;
                apN = ApNodeCollection.getInstance(0).getApNode(nai.getApSerialNoInt());

                if (apN != null) {
                    apN.setApNodeUp(false);
                }
                apIp2SerialHash.remove("" + upIpAddress);
            }

            // Old config is reset and group membership removed, with a client event for each, so
            // nothing from a prior load remains.
            ApDataCollection.resetApSysConfig(upApSerial, true);
            removeGroupInfo(upApSerial);

            // Configuration is fetched only for a nonzero IP and a DHCP state other than 2 or 3;
            // otherwise run ends after the reset above.
            if ((dhcpState != 3) && (dhcpState != 2) && (upIpAddress != 0)) {
                ApLogManager.info(logPrefix + "upIpAddr=" + upIpAddress + ",  "
                                  + RenratorIpAddress.getIpAddressString(upIpAddress));
                MrmMain.getInstance().sendNmsStatusToClients(
                            "Login to HotPoint with ipaddress "
                            + RenratorIpAddress.getIpAddressString(upIpAddress),
                            85,
                            201);

                // Fetch failures are already queued for retry inside getApSysConfigAprm, so here
                // they are only logged.
                try {
                    getApSysConfigAprm(nai);
                } catch(Exception e) {
                    ApLogManager.error(e);
                }
            }

        } catch (Exception e) {
        	ApLogManager.error(e);
        }
    }
	/**
	 * Marks the AP pending by IP, clears the host's ARP entry for that IP, then fetches
	 * configuration only if the licence check passes, returning null otherwise. On an IOException
	 * or ApException it removes the pending entry, queues the AP with 10 tries and rethrows a new
	 * exception of the same type carrying only the message. Success and the licence-refused path
	 * leave the pending entry in place.
	 */
	private ApSysConfig getApSysConfigAprm(NodeApInfo apInfo) throws IOException, ApException {
		int apAddr = apInfo.getIpAddr();
		int apSerNum = apInfo.getApSerialNoInt();
		int parentAddr = apInfo.getParentIp();
		boolean isApInfoStandalone = apInfo instanceof StandaloneApInfo;
		
		ApSysConfig config = null;

		pendingGetHash.put("" + apAddr, apInfo);

		try {
			String os = System.getProperty("os.name");
			// use /sbin/arp on linux to clear the arp entry
			String commandPrefix = "arp -d ";
			// os.name is compared whole, ignoring case, so only a value of exactly linux selects
			// the /sbin path.
			if (os.equalsIgnoreCase("linux")) {
				commandPrefix = "/sbin/arp -d ";
			}
			String command = commandPrefix
					+ RenratorIpAddress.getIpAddressString(apAddr);
			 
			ApLogManager.info("Clearing arp entries by executing the command " + command);
			// The command's result is not checked; the fetch goes ahead either way.
			RenratorUtil.systemCommandNonblocking(command);
			if(MrmMain.getInstance().isApLicenseAvailable(apInfo.getApSerialNoInt(), apInfo))
			config = ApDataCollection.getApSysConfig(apInfo, (apInfo instanceof StandaloneApInfo));
			else
			    ApLogManager.warning("[Aprm] getApSysConfig for AP "+RenratorIpAddress.getIpAddressString(apAddr)+
			                          " : Not loading AP "+apInfo.getApSerialNo()+" for not enough License present");
		} catch (IOException e) {
			ApLogManager.info("[Aprm] getApSysConfig for AP "
					+ RenratorIpAddress.getIpAddressString(apAddr)
					+ " failed.  Remove from pendingGetHash.");
			Debug.error(e);
			pendingGetHash.remove("" + apAddr);
			failedApRetryThread.add(apInfo, 10, false);
			throw new IOException(e.getMessage());
		} catch (ApException e) {
			ApLogManager.info("[Aprm] getApSysConfig for AP "
					+ RenratorIpAddress.getIpAddressString(apAddr)
					+ " failed.  Remove from pendingGetHash.");
			Debug.error(e);
			failedApRetryThread.add(apInfo, 10, false);
			pendingGetHash.remove("" + apAddr);
			throw new ApException(e.getMessage());
		}
		return config;
	}

    /**
     * Removes the serial from both VAP and AP groups, then publishes one event with subtype 5 and
     * one with subtype 6. It always returns true, and exceptions from the managers propagate to
     * run.
     */
    private boolean removeGroupInfo(int apSerNum) throws Exception {
        VapGroupMgr.getInstance().removeApFromGroup(apSerNum);
        ApGroupMgr.getInstance().removeApFromGroup(apSerNum);
        sendNmsFaultOrConfigChangeToClient(getAprmApfcFromNfc(5, apSerNum));
        sendNmsFaultOrConfigChangeToClient(getAprmApfcFromNfc(6, apSerNum));

        return true;
    }

    /**
     * Stamps the current time, then publishes while holding the queue's own lock; returns false
     * only when publishing threw, which is logged rather than rethrown.
     */
    public boolean sendNmsFaultOrConfigChangeToClient(NmsFaultOrConfigChange nfc) throws Exception {
        boolean isErrorDuringPut = false;
        nfc.setTime(System.currentTimeMillis());
        Mrm2RmiFaultsOrConfigChangesQueue mrm2RmiFaultOrcfgChangesQueue = Mrm2RmiFaultsOrConfigChangesQueue.getInstance();
        Object lock = mrm2RmiFaultOrcfgChangesQueue.getMrm2RmiLock();
        try {
            synchronized (lock) {
                mrm2RmiFaultOrcfgChangesQueue.publishEvent(nfc);
            }
        } catch (Exception e) {
            ApLogManager.error(e);
            isErrorDuringPut = true;
        }
        return !isErrorDuringPut;
    }

    /**
     * Builds an event of type 48 whose value is an AP-level change of type 18, carrying the given
     * subtype and the serial both as its key and as its value.
     */
    public NmsFaultOrConfigChange getAprmApfcFromNfc(int faultOrConfigChangeEventType,
                                                     int serialNo) throws Exception {

        NmsFaultOrConfigChange apSysConfigNfc = new NmsFaultOrConfigChange();
        apSysConfigNfc.setType(48);

        ApFaultOrConfigChange aprmFaultOrConfChangeConfigPorcr = new ApFaultOrConfigChange(serialNo);
        aprmFaultOrConfChangeConfigPorcr.setType(18);
        aprmFaultOrConfChangeConfigPorcr.setSubType(faultOrConfigChangeEventType);
        aprmFaultOrConfChangeConfigPorcr.setValue(serialNo);

        apSysConfigNfc.setValue(aprmFaultOrConfChangeConfigPorcr);
        ApLogManager.info("getAprmApfcFromNfc="+apSysConfigNfc);
        return apSysConfigNfc;
    }
}
