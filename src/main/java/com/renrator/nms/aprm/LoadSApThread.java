/*
 * Runs one login attempt for a standalone AP. It re-reads the AP's public info by IP, and when the
 * serial number matches it refreshes the group name and MAC, raises an AP event, then registers
 * the login and reports the AP as up. If the read fails, the AP goes on the failed-AP retry queue.
 * The in-progress counter on ApNodeCollection instance 0 is raised before the read and lowered
 * after it. When multiple-AP login is off, a confirmation dialog keeps to one logged-in group
 * besides DEFAULT.
 */
package com.renrator.nms.aprm;

import com.renrator.nms.ap.model.RenratorApGroup;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApDataCollection;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.data.StandalonePublicInfo;
import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.mrm.MrmMain;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.RenratorUtil;

import java.util.Set;

import javax.swing.JOptionPane;

public class LoadSApThread implements Runnable {

	private StandaloneApInfo standaloneApInfo = null;
	private FailedApRetryThread failedApRetryThread = null;
	/**
	 * When true and the stored info already equals the fetched info, the login is still registered
	 * and an event is raised; when false, an unchanged AP raises no event here.
	 */
	private boolean isControllerEvent;

	public LoadSApThread(StandaloneApInfo standaloneApInfo) {
		this.standaloneApInfo = standaloneApInfo;
		this.failedApRetryThread = FailedApRetryThread.getInstance();
		this.isControllerEvent = false;

	}

	public LoadSApThread(StandaloneApInfo standaloneApInfo, boolean isControllerEvent) {
		this.standaloneApInfo = standaloneApInfo;
		this.failedApRetryThread = FailedApRetryThread.getInstance();
		this.isControllerEvent = isControllerEvent;

	}

	public void run() {
		// Nothing happens when no info was given or the license is reported invalid; the
		// in-progress counter is then left untouched.
		if (standaloneApInfo != null && !MrmMain.getInstance().isHVLicenseInvalid()) {
			int ipAddress = standaloneApInfo.getIpAddr();
			boolean isEligibleForLoading = false;
			StandalonePublicInfo standalonePublicInfo = null; 
			ApNodeCollection.getInstance(0).addInProgress();		
			try {		

				// Any exception from here on goes to the catch below and queues the AP for up to
				// 10 retries; that includes a null result whose serial number is then read.
				standalonePublicInfo = ApDataCollection.getStandaloneApInfo(ipAddress);
				
				// On a serial mismatch the run ends without loading and without queuing a retry.
				if (standalonePublicInfo.getSerialNo().trim().equals(standaloneApInfo.getApSerialNo())) {
					// equals is given the fetched public info. When it returns false, the local
					// copy takes the fetched group name and the MAC in long form, and the event
					// then carries it to the callback if one is registered.
					if (standaloneApInfo.equals(standalonePublicInfo) == false) {
						standaloneApInfo.setApGroupName(standalonePublicInfo.getGroupName());
						standaloneApInfo.setApMac(RenratorMacAddress.getLongMacAddress(standalonePublicInfo.getMacAddress()));

						ApFaultOrConfigChange apEvent = new ApFaultOrConfigChange(standaloneApInfo.getApSerialNoInt());
						apEvent.setType(18);
						apEvent.setSubType(17);
						apEvent.setValue(standaloneApInfo);
						if(null != ApDataCollection.getIApTlvCallbackInterface()) 
							ApDataCollection.getIApTlvCallbackInterface().apEventReceived(apEvent);
					} else if(isControllerEvent) {
						StandaloneApMgr.getInstance().addSApLoginInfo(standaloneApInfo, true, true);
						ApFaultOrConfigChange apEvent = new ApFaultOrConfigChange(standaloneApInfo.getApSerialNoInt());
						apEvent.setType(18);
						apEvent.setSubType(17);
						apEvent.setValue(standaloneApInfo);
						if(null != ApDataCollection.getIApTlvCallbackInterface()) 
							ApDataCollection.getIApTlvCallbackInterface().apEventReceived(apEvent);
					}
					isEligibleForLoading = true;
				}
			} catch(Exception ex) {
				ApLogManager.error(ex);
				failedApRetryThread.add(standaloneApInfo, 10, false);
			}
			// This sits after the try rather than inside it, so both the success path and the
			// exception path balance the addInProgress above.
			ApNodeCollection.getInstance(0).removeInProgress();
			if (isEligibleForLoading == true) {
				ApLogManager.info("[LoadSApThread] load standalone ap " + standaloneApInfo);	

				ApGroupCollection apGroupCollection = ApGroupCollection.getInstance();

				RenratorApGroup apGrpOtherThanDefault = null;

				String apGroupName = null;
				boolean isMultipleApAllowed = RenratorUtil.isMulipleApLoginAllowed();

				boolean anyLoginAllowed = true;
				if(!isMultipleApAllowed){
					try{									
						//Single ap group login: only one group other than DEFAULT
						//may be logged in at a time.
						int defCount = 1;

						// defCount is the group count at which a group other than DEFAULT must
						// already be present. With keys {DEFAULT, G1} the size is 2 >= 2, while
						// {DEFAULT} alone gives 1 < 2.
						if(apGroupCollection.containsKey("DEFAULT")) defCount = 2;	

						if(apGroupCollection.size() >= defCount){	
							if(!apGroupCollection.containsKey(standaloneApInfo.getApGroupName())
									&& !standaloneApInfo.getApGroupName().equals("DEFAULT")){
								// If several groups other than DEFAULT are present, the last one
								// the key set yields is the one kept.
								for(String tempName : (Set<String>) (Set) apGroupCollection.keySet()){
									if(tempName.equals("DEFAULT")) continue;
									apGroupName = tempName;
									apGrpOtherThanDefault = apGroupCollection.get(tempName);
								}

								//If ap of another group(other than default) is already logged in 
								//ask for an option to either log out of that network or
								//cancel login request for this ap
								if(apGroupName != null){										
									// Each group name gets the dialog only once. It is added to
									// the denied list before asking, whatever the answer, so later
									// loads for that group are refused without a prompt.
									if(!AprmMain.getInstance().getLogginDeniedList().contains(standaloneApInfo.getApGroupName())){
										AprmMain.getInstance().getLogginDeniedList().add(standaloneApInfo.getApGroupName());
										String message = NmsclGuiUtils.getBundleString("HotPoint_Group") +  " " + apGroupName + " " +NmsclGuiUtils.getBundleString("AP_GROUP_Single_loggin_warnig")+ NmsclGuiUtils.getBundleString("logout_of_logged_in_AP_Group");
										int selectedChoice = JOptionPane.showConfirmDialog(null, message, NmsclGuiUtils.getBundleString("Error"), JOptionPane.YES_NO_OPTION);


										// YES_OPTION and OK_OPTION are both 0 in Swing, so Yes
										// allows the login and forces the other group out; No or
										// closing the dialog refuses it.
										if(selectedChoice != JOptionPane.OK_OPTION) anyLoginAllowed = false;
										if(null != apGrpOtherThanDefault && anyLoginAllowed) {

											AprmMain.getInstance().forceApLogout(apGrpOtherThanDefault.getGroupName());

										}

									} else {
										anyLoginAllowed = false;
									}

								}
							}
						}	

					} catch(Exception ex) {
						// An exception here leaves anyLoginAllowed true, so the AP is still logged
						// in.
						ApLogManager.error(ex);
					}
				}
				if (anyLoginAllowed) {
					StandaloneApMgr.getInstance().addSApLoginInfo(standaloneApInfo, true, true);
					AprmMain.getInstance().handleApUpEvent(standaloneApInfo);

				}

			}
		}
	}
}
