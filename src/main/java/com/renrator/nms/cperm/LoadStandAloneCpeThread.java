/*
 * Loads one standalone CPE. When asked, it first checks the stored record against the basic info
 * read from the device. It then claims the device's address in the shared pendingGetHash so only
 * one Get runs per address, and requests the system configuration. Last, it starts a 30-second
 * watcher that raises a Get-failure event if the claim is still present when the wait ends.
 * Failures at each stage are handed to FailedCpeRetryThread with a delay value of 10 or 25.
 */
package com.renrator.nms.cperm;

import com.renrator.nms.cpe.config.BasicCpeInfo;
import com.renrator.nms.cpe.config.CpeInfo;
import com.renrator.nms.cpe.store.CpeDataCollection;
import com.renrator.nms.cpe.store.CpeNodeCollection;
import com.renrator.nms.cpe.tlv.CpeSysConfig;
import com.renrator.nms.cpe.tlv.CpeSysDiagnostics;
import com.renrator.nms.cpe.util.CpeException;
import com.renrator.nms.cpe.util.CpeFaultOrConfigChange;
import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.cpe.util.CpeResult;
import com.renrator.nms.mrm.MrmMain;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.io.IOException;
import java.util.HashMap;

public class LoadStandAloneCpeThread implements Runnable {	 
	private FailedCpeRetryThread failedCpeRetryThread = null; 
	CpeInfo cpeInfo = null;
	HashMap<String,Object> pendingGetHash =null;
	private boolean validate = false;
	/**
	 * pendingGetHash is shared with other loaders and is keyed by the IP address int written as a
	 * decimal string. Every access here synchronizes on the map itself.
	 */
	LoadStandAloneCpeThread(boolean validate, CpeInfo cpeInfo,HashMap<String,Object> pendingGetHash) {	
		this.cpeInfo = cpeInfo;
		this.validate = validate;
		this.pendingGetHash = pendingGetHash;
		failedCpeRetryThread = FailedCpeRetryThread.getInstance();		
	}	
	/**
	 * Returns true only when the device's basic info was read and its serial equals the stored
	 * one. A mismatched serial, a null read or any exception returns false, so run() skips the
	 * Get.
	 */
	private boolean validateCpeInfo() {
		if (cpeInfo != null) {
			boolean cpeOnline = false;
			BasicCpeInfo basicCpeInfo = null;
			// Both catch blocks swallow the exception, so the matching removeInProgress below is
			// reached for any Exception.
			CpeNodeCollection.getInstance().addInProgress();
			try {
				basicCpeInfo = CpeDataCollection.getBasicCpeInfo(cpeInfo);
				if (basicCpeInfo != null && cpeInfo.getCpeSerial() == basicCpeInfo.getCpeSerial()) {					
					// Only the search fields and the name are copied from the device. The event
					// carries the updated stored record.
					if(!cpeInfo.compareCpeInfo(basicCpeInfo)) {
						cpeInfo.setCpeSearchFiled1(basicCpeInfo.getCpeSearchFiled1());
						cpeInfo.setCpeSearchFiled2(basicCpeInfo.getCpeSearchFiled2());
						cpeInfo.setCpeSearchFiled3(basicCpeInfo.getCpeSearchFiled3());
						cpeInfo.setCpeName(basicCpeInfo.getCpeName());						
						CpeFaultOrConfigChange cpeFaultOrConfigChange = new CpeFaultOrConfigChange();
						cpeFaultOrConfigChange.setType(20);
						cpeFaultOrConfigChange.setSubType(35);
						cpeFaultOrConfigChange.setValue(cpeInfo);							
						cpeFaultOrConfigChange.setSrcSerialNo(cpeInfo.getCpeSerial());
						if (CpeDataCollection.isICPeTlvCallbackInterface())
							CpeDataCollection.cpeEventReceived(cpeFaultOrConfigChange);
					}					
					cpeOnline = true;
				} else if(basicCpeInfo != null) {					 
					CpeFaultOrConfigChange cpeFaultOrConfigChange = new CpeFaultOrConfigChange();
					cpeFaultOrConfigChange.setType(20);
					cpeFaultOrConfigChange.setSubType(21);
					cpeFaultOrConfigChange.setValue(basicCpeInfo);
					cpeFaultOrConfigChange.setSecondValue(cpeInfo);
					cpeFaultOrConfigChange.setSrcSerialNo(cpeInfo.getCpeSerial());
					if (CpeDataCollection.isICPeTlvCallbackInterface())
						CpeDataCollection.cpeEventReceived(cpeFaultOrConfigChange);
				}
			} catch (CpeException e) {
				CpeLogManager.error(e);
				failedCpeRetryThread.add(cpeInfo,10,false);
			} catch (Exception e) {
				CpeLogManager.error(e);
				failedCpeRetryThread.add(cpeInfo,10,false);
			}
			CpeNodeCollection.getInstance().removeInProgress();
			return cpeOnline;
		}
		return false;
	}

	public void run() {
		String thread = "LoadStandAloneCpeThread: ";
		CpeLogManager.info(thread + cpeInfo);
		try {
			// A null record or an invalid license makes the whole run a no-op apart from the log
			// line.
			if (cpeInfo != null && !MrmMain.getInstance().isHVLicenseInvalid()) {
				int sNo = cpeInfo.getCpeSerial();
				int ipAddr = cpeInfo.getCpeIpAddress();
				// Without validation the CPE is assumed online.
				boolean cpeOnline = true; 
				if(validate) {
					cpeOnline = validateCpeInfo();
				}
				boolean getPending;
				// The check and the put happen under one lock, so two loaders for the same address
				// cannot both see it as free.
				synchronized (pendingGetHash) {
					getPending = pendingGetHash.get(""+ipAddr) != null;
					if (!getPending && cpeOnline)
						pendingGetHash.put(ipAddr+"", cpeInfo);	// claimed here, so a second loader skips it
				}
				if (!getPending && cpeOnline) {  // if no Get request pending
					// The old configuration is reset before the fresh Get.
					CpeDataCollection.resetCpeSysConfig(sNo);
					CpeLogManager.info(thread + "upIpAddr=" + ipAddr + ",  " + RenratorIpAddress.getIpAddressString(ipAddr));
					try {
						// On failure getCpeSysConfigCperm has already removed the claim and queued
						// a retry. The watcher below still starts, finds no entry and so raises no
						// alarm.
						getCpeSysConfigCperm(cpeInfo);
					}  catch (Exception e) {
						CpeLogManager.error(e);
					}
					final int sNo2 = sNo;
					final int ipAddr2 = ipAddr;
					new Thread("pendingScpeGetMonitorThread "+ipAddr2) {
						public void run() {
							try {
								Thread.sleep (30000L);  // keep monitoring for 30 seconds
							} catch (Exception e) {
								CpeLogManager.error(e);
							} finally {
								boolean noReply;
								synchronized (pendingGetHash) {
									// remove returns non-null only if the claim is still present,
									// meaning nothing cleared it during the wait. Removing it also
									// frees the address for the next loader.
									noReply = pendingGetHash.remove(""+ipAddr2) != null; // remove the pending hash to avoid false alarm
								}
								if (noReply) { // if Cpe did not reply, raise the GetFail alarm
									sendGetFailMessage(sNo2); // send timeout alarm	
								}
							}
						}
						
						private void sendGetFailMessage(int sNo) {
							CpeFaultOrConfigChange cpeFc = new CpeFaultOrConfigChange();	
								CpeLogManager.info("LoadCpeThread::sendGetFailMessage" + ": Sending NACK for CPE : " + sNo);
								CpeSysConfig cpeSc = null;
								CpeSysDiagnostics cpeSd = null;
							try {
								cpeSc = CpeDataCollection.getCpeSysConfigFromCache(sNo);
								cpeSd = CpeDataCollection.getCpeSysDiagnostics(sNo);
							} catch(Exception e) {
								e.printStackTrace();
								cpeSc = null;
							}
	
							if(cpeSc==null) {
								CpeLogManager.info("cpeSc is null for "+sNo);
							}
							cpeFc.setValue(cpeSc);
							cpeFc.setSecondValue(cpeSd);
							cpeFc.setSrcSerialNo(sNo);
							cpeFc.setType(6);
							// The failed result carries the fixed message shown to the user.
							CpeResult cpeResult = new CpeResult(false, "Cannot contact the Cpe Node. Unable to get Cpe Configuration.", null, 1);
							cpeFc.setResponse(cpeResult);				
							if (CpeDataCollection.getICpeTlvCallbackInterface() != null)
								CpeDataCollection.getICpeTlvCallbackInterface().cpeEventReceived(cpeFc);
						}
					}.start();
				}
				else {
					// Either another Get is pending for this address or validation reported the
					// CPE offline.
					CpeLogManager.info(thread + "Ignore reload of controller upIpAddr=" + ipAddr + ",  " + RenratorIpAddress.getIpAddressString(ipAddr));
				}
			} 
			
		} catch (Exception e) {
			CpeLogManager.error(e);
		}
	}
	/**
	 * First runs a command to delete the ARP entry for the address: /sbin/arp on Linux, plain arp
	 * elsewhere. Then it fetches the configuration. On either exception type it releases the claim
	 * and queues a retry with 25. It then rethrows a new exception of the same type that carries
	 * only the message.
	 */
	private CpeSysConfig getCpeSysConfigCperm(CpeInfo ctlInfo) throws IOException, CpeException{
		CpeSysConfig cpeSc = null;		
		int ipAddr = ctlInfo.getCpeIpAddress();
		try {
			String osName = System.getProperty("os.name");
			String zip = "arp -d ";
			if(osName.equalsIgnoreCase("linux")){
	               zip = "/sbin/arp -d "; 				                                                    				
			 }
			zip = zip+RenratorIpAddress.getIpAddressString(ipAddr);
			CpeLogManager.info("Clearing arp entries by executing the command "+zip);
			RenratorUtil.systemCommandNonblocking(zip);
			cpeSc = CpeDataCollection.getCpeSysConfig(ctlInfo);
		}catch(IOException e) {
			CpeLogManager.info("[Ctrlrm] getCpeSysConfigCtrlrm" + " for Cpe " + RenratorIpAddress.getIpAddressString(ipAddr) + " failed." + "  Remove from pendingGetHash.");
			Debug.error(e);
			synchronized (pendingGetHash) {
				pendingGetHash.remove(ipAddr+"");	// remove pending Get configuration
			}
			failedCpeRetryThread.add(ctlInfo, 25, false);
			throw new IOException(e.getMessage());
		} catch(CpeException e) {
			CpeLogManager.info("[Ctrlrm] getCpeSysConfigCtrlrm" + " for Cpe " + RenratorIpAddress.getIpAddressString(ipAddr) + " failed." + "  Remove from pendingGetHash.");
			Debug.error(e);
			synchronized (pendingGetHash) {
				pendingGetHash.remove(ipAddr+"");	// remove pending Get configuration
			}
			failedCpeRetryThread.add(ctlInfo, 25, false);
			throw new CpeException(e.getMessage());
		}
		return cpeSc;
	}
}
