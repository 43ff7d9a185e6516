/*
 * Loads one controller on a worker thread. Unless its IP address is already in the shared pending
 * map, it resets the stored system config and fetches the controller's public info. A reply whose
 * unique id differs from the requested one is sent out as an event; any other reply leads to the
 * system config fetch. The pending map is keyed by the IP address as decimal text and is supplied
 * by the creator. An entry is added before the fetch and removed only when the fetch fails, at
 * which point the controller goes to the retry thread.
 */
package com.renrator.nms.ctrlrm;

import com.renrator.nms.ctrl.config.ControllerInfo;
import com.renrator.nms.ctrl.store.ControllerDataCollection;
import com.renrator.nms.ctrl.tlv.ControllerSysConfig;
import com.renrator.nms.ctrl.util.ControllerException;
import com.renrator.nms.ctrl.util.ControllerFaultOrConfigChange;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.mrm.MrmMain;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.io.IOException;
import java.util.HashMap;

/**
 * Runnable that loads a controller.
 */
public class LoadCtrlThread implements Runnable
{
	/**
	 * Shared singleton; a failed config fetch queues the controller here for a later attempt.
	 */
	private FailedCtrlRetryThread failedCtrlRetryThread = null;

	ControllerInfo ctrlInfo = null;
	/**
	 * Keyed by the integer IP address written as decimal text, so run and the fetch method must
	 * build the key the same way with "" + ipAddress.
	 */
	HashMap<String, ControllerInfo> pendingGetHash = null;

	LoadCtrlThread(ControllerInfo ctrlInfo, HashMap<String, ControllerInfo> pendingGetHash)
	{
		this.ctrlInfo = ctrlInfo;
		this.pendingGetHash = pendingGetHash;
		failedCtrlRetryThread = FailedCtrlRetryThread.getInstance();
	}

	public void run()
	{
		String logPrefix = "[CtrlRm] LoadCtrlThread: ";
		ControllerLogManager.info(logPrefix + ctrlInfo);
		
		try
		{
			// Nothing is loaded when there is no controller or the HV license check fails; the log
			// line above still runs and prints null for a missing controller.
			if (ctrlInfo == null || MrmMain.getInstance().isHVLicenseInvalid() == true)
			{
				return;
			}
			ControllerSysConfig sysConfig = null;
			int cUniqueId = ctrlInfo.getCUniqueId();
			int ipAddress = ctrlInfo.getIpAddress();
			
			// A present entry means a fetch for this address was started and has not failed, so a
			// second load is skipped.
			if (pendingGetHash.get(""+ipAddress) == null)
			{
				ControllerDataCollection.resetControllerSysConfig(cUniqueId, true);
				ControllerLogManager.info(logPrefix + "upIpAddr="+ipAddress + ",  " + RenratorIpAddress.getIpAddressString(ipAddress));
				
				try
				{
					MrmMain.getInstance().sendNmsStatusToClients("Login to Controller with ipaddress " + RenratorIpAddress.getIpAddressString(ipAddress), 
							85, 
							202);
					ControllerInfo ctrlInfoReturned = ControllerDataCollection.getControllerPublicInfo(ctrlInfo);
					
					// A null reply also falls to the else branch, so only a non-null reply with a
					// different unique id takes this path.
					if (ctrlInfoReturned != null && ctrlInfo.getCUniqueId() != ctrlInfoReturned.getCUniqueId())
					{
						/*
						 * Login was success but the unique id does not match.  raise an alarm.
						 */
						
						ctrlInfoReturned.setUsername(ctrlInfo.getUsername());
						ctrlInfoReturned.setPassword(ctrlInfo.getPassword());
						ControllerFaultOrConfigChange cc = new ControllerFaultOrConfigChange(ctrlInfoReturned.getCUniqueId());
						cc.setType(12);
						cc.setSubType(16);
						cc.setValue(ctrlInfoReturned);
						cc.setCUniqueId(ctrlInfoReturned.getCUniqueId());
						ctrlInfo.setLogOff(false);
						
						// The event is delivered only when a TLV callback interface is registered;
						// otherwise it is dropped.
						if (ControllerDataCollection.isIControllerTlvCallbackInterface() == true)
						{
							ControllerDataCollection.controllerEventReceived(cc);
						}
					}
					else
					{
						sysConfig = getControllerSysConfigCtrlrm(ctrlInfo);
					}
				}
				catch(Exception e1)
				{
					ControllerLogManager.error(e1);
				}
			}
			else
			{
				ControllerLogManager.info(logPrefix + "Ignore reload of controller upIpAddr="+ipAddress + ",  " + RenratorIpAddress.getIpAddressString(ipAddress));
			}
		}catch(Exception e2)
		{
			ControllerLogManager.error(e2);
		}		
	}

	private ControllerSysConfig getControllerSysConfigCtrlrm(ControllerInfo ctrlInfo) throws IOException, ControllerException
	{
		int cUniqueId = ctrlInfo.getCUniqueId();
		int ipAddress = ctrlInfo.getIpAddress();
		ControllerSysConfig sysConfig = null;
		
		// Registered before contacting the controller, so another run for the same address sees it
		// and skips; after a successful fetch the entry stays in place.
		pendingGetHash.put(""+ipAddress, ctrlInfo);
		
		try {
			/*
			 * Clear any stale arp entry for the controller before contacting it.
			 */
			String command = null;
			// Any os.name other than linux, ignoring case, runs arp from the PATH; the dotted
			// address string is then appended to the command.
			String osname = System.getProperty("os.name");
			if (osname.equalsIgnoreCase("linux"))
				command = "/sbin/arp -d ";
			else
				command = "arp -d ";
			command = command + RenratorIpAddress.getIpAddressString(ipAddress);
			ControllerLogManager.info("Clearing arp entries by executing the command "
					+ command);
			// Started without waiting, so the ARP delete may still be running when the config
			// fetch begins.
			RenratorUtil.systemCommandNonblocking(command);

			sysConfig = ControllerDataCollection.getControllerSysConfig(ctrlInfo);
		} catch (IOException e) {
			ControllerLogManager.info("[Ctrlrm] getControllerSysConfigCtrlrm for Controller "
							+ RenratorIpAddress.getIpAddressString(ipAddress) 
							+ " failed.  Remove from pendingGetHash.");
			Debug.error(e);
			// Removing the entry lets a later load for this address proceed. The controller is
			// queued with 25 and false, and a new exception carrying only the message goes back to
			// run, which logs it.
			pendingGetHash.remove(""+ipAddress);
			failedCtrlRetryThread.add(ctrlInfo, 25, false);
			throw new IOException(e.getMessage());
		} catch (ControllerException e) {
			ControllerLogManager.info("[Ctrlrm] getControllerSysConfigCtrlrm for Controller "
					+ RenratorIpAddress.getIpAddressString(ipAddress) 
					+ " failed.  Remove from pendingGetHash.");
			Debug.error(e);
			pendingGetHash.remove(""+ipAddress);
			failedCtrlRetryThread.add(ctrlInfo, 25, false);
			throw new ControllerException(e.getMessage());
		}
		return sysConfig;
	}

}
