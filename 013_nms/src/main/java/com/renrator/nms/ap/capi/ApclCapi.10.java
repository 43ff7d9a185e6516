package com.renrator.nms.ap.capi;

import com.renrator.nms.ap.config.ApGroupLoginInfo;
import com.renrator.nms.ap.config.ApGroupLoginInfoMgr;
import com.renrator.nms.ap.model.ApGroup;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.session.ApSession;
import com.renrator.nms.ap.session.ApSessionManager;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApDataCollection;
import com.renrator.nms.ap.store.ApGroupMgr;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.store.ApSerialHash;
import com.renrator.nms.ap.store.ConfigMismatchCollection;
import com.renrator.nms.ap.store.LoadedApBssidHash;
import com.renrator.nms.ap.store.RogueApHash;
import com.renrator.nms.ap.store.TrustedApHash;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.ap.util.VapConfigDiffHash;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.users.NmsUsers;
import com.renrator.nms.util.Debug;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * All of the AP-related operations are exposed here. Stores are reached through their singletons.
 * Standalone AP changes are handed to a waiting consumer through apRequestQueue.
 */
public class ApclCapi implements IApclCapi, ApTlvConstants {

    private static ApclCapi instance = null;
    /**
     * Built with new String so this monitor is a distinct object, not shared with any other code
     * that synchronizes on an interned literal of the same text.
     */
    private Object sessionLock = new String("ApclCapiSessionLock");
    private LinkedBlockingQueue<Object> apRequestQueue = new LinkedBlockingQueue<Object>();

    public ConfigMismatchCollection getConflictMismatchCollection(String apGroupName)
            throws ApException {
        return ConfigMismatchCollection.getInstance(apGroupName);
    }

    /**
     * Applies a full system config to one AP in separate steps. The steps are group move, system
     * config, VAP flags reset, one add per VAP, WDS peers per VAP, then manager, controller and
     * country settings. Each step runs only if the previous result is still successful, so the
     * first failure skips the rest and is returned.
     */
    public ApResult sendApSysConfigToApNode(int meshId, long clientId, int apSerialNo,
                            Object obj, ArrayList<String> meshIds)
                            throws ApException {
        Debug.D2_AP("ApclCapi::sendApSysConfigToApNode: " + "<" + this.getThreadInfo() + ">: clientId=" + clientId + ", meshId=" + meshId);
        ApResult retValue = null;
        try {
            ArrayList <String > nodeArrayList = new ArrayList<String>();
            nodeArrayList.add(""+apSerialNo);
            // Any exception from the radar check ends the call here with a failed result, before
            // anything is changed.
            this.checkForApRadarStartEvent(nodeArrayList);
        }catch(Exception e){
            ApResult returnValue1 = new ApResult();
            returnValue1.setReturnStatus(false);
            returnValue1.setReturnMessage("Radar detected on the node! Please try again later");
            ApLogManager.error(e);
            return returnValue1;
        }
        ApSysConfig input = (ApSysConfig) obj;
        ArrayList<ApNode> aplist = new ArrayList<ApNode>();
        ApNodeCollection apCollection = ApNodeCollection.getInstance(meshId);
        ApNode ap = apCollection.getApNode(apSerialNo);
        // Work on a clone so the node held in ApNodeCollection is not changed directly by the
        // edits below.
        ApNode apNode = (ApNode) ap.getClone();
        apNode.getApSysConfig().setTc(null);
        apNode.getApSysConfig().setTp(null);

        long startTime = Calendar.getInstance().getTimeInMillis();

        String currentApgroupName = apNode.getApSysConfig().getApGroupName();
        String newApGroupName = input.getApGroupName();
        if (!currentApgroupName.equals(newApGroupName)) {
            ApGroup newApGroup = null;
            ApGroup currentApGroup = null;
            // Group membership is moved only when the current group is known to ApGroupMgr; a
            // missing target group is created first. The lock on the new group is still requested
            // even when no membership was moved.
            if (ApGroupMgr.getInstance().containsKey(currentApgroupName))
                currentApGroup = ApGroupMgr.getInstance().get(currentApgroupName);
            if (currentApGroup != null) {
                if (ApGroupMgr.getInstance().containsKey(newApGroupName))
                    newApGroup = ApGroupMgr.getInstance().get(newApGroupName);
                else {
                    newApGroup = new ApGroup();
                    ApGroupMgr.getInstance().put(newApGroupName, newApGroup);
                }
                newApGroup.addApNodeSerialNo(apSerialNo);
                currentApGroup.removeApNodeSerialNo(apSerialNo);
            }
            retValue = this.acquireReadWriteLockForApGroup(newApGroupName, clientId, apSerialNo);
            // A null or failed lock result is returned as is, before any config is sent.
            if (retValue == null || retValue.getReturnStatus() != true)
                return retValue;
        }
        apNode.getApSysConfig().copyApConfigInfo(input);
        retValue = this.setApNode(clientId, meshId, apNode);
        int delay =0;
        if ((retValue != null) && (retValue.getReturnStatus() == true)) {
            // The returned value is a delay in seconds; "3" gives a 3000 ms sleep before the next
            // step. A non-numeric value makes parseInt throw NumberFormatException.
            String delayStr = retValue.getValue().toString();
            if (delayStr != null)
                delay = Integer.parseInt(delayStr);
            if(delay > 0){
                Debug.print("Commit is done, wait for delay "+ delay);
                try {Thread.sleep(delay*1000);}catch(Exception e){}
            }

            // Zero the vapAddFlag of every VAP so that setApNode() updates the
            // system config without adding the VAPs
            HashMap<String, VapConfig> vapConfigListHash = (HashMap<String, VapConfig>)apNode.getApSysConfig ().getVapConfigList ().clone ();
            Set<Entry<String, VapConfig>> vapEntrySet = vapConfigListHash.entrySet ();
            for( Entry ite : vapEntrySet){
                VapConfig vapConfig = (VapConfig)vapConfigListHash.get ((String)ite.getKey ());
                vapConfig.setVapAddFlag ((byte)0);
            }
            aplist.add(apNode);
            retValue = this.setApNode(clientId, meshId, apNode);

            if ((retValue != null) && (retValue.getReturnStatus() == true)) {
                String sDelay = retValue.getValue().toString();
                if (sDelay != null) {
                    delay = Integer.parseInt(sDelay);
                    if(delay > 0){
                        Debug.print("Commit is done, wait for delay "+ delay);
                        try {Thread.sleep(delay*1000);}catch(Exception e){}
                    }
                }
            }


        }

        aplist.clear();

        if ((retValue != null) && (retValue.getReturnStatus() == true)) {

            /*
             * add each vap individually
             */
            String apGroupName = input.getApGroupName();
            HashMap<String, VapConfig> vapConfigList = input.getVapConfigList();

            Set<Entry<String, VapConfig>> entrySet = vapConfigList.entrySet();
            // Each VAP is sent on its own. The loop stops at the first failed send, and that
            // failed result keeps the later steps from running.
            for (Entry<String, VapConfig> entry: entrySet) {

                String vapName = entry.getKey();

                aplist.clear();
                VapConfig vapconf = entry.getValue();

                VapConfig vap = new VapConfig(vapconf.getVapName());
                vap.setWdsMode(vapconf.getWdsMode());
                vap.setVapAddFlag((byte) 1); /* VAP ADD */
                vap.setPhysicalName((String) "wifi0");
                // The interface index from the input is kept only for two-radio APs; otherwise
                // every VAP goes on index 0.
                if (input.getNumRadios() == 2)
                	vap.setIfIndex(vapconf.getIfIndex());
                else
                	vap.setIfIndex((byte) 0);
                // Replaces the node's entry with a minimal add record. The full VAP settings are
                // copied in the WDS step below.
                apNode.getApSysConfig().getVapConfigList().put(vapName, vap);
                /*
                 *
                 * We will update each VAP individually
                 */
                aplist.add(apNode);
                retValue = this.sendMessagetoMultipleAp(clientId, meshId,2, aplist, apGroupName,
                    vapName,meshIds );
                if ((retValue != null) && (retValue.getReturnStatus() == true)) {
                    if (retValue.getValue() != null) {
                        String sDelay = retValue.getValue().toString();
                        if (sDelay != null) {
                            delay = Integer.parseInt(sDelay);
                            if(delay > 0){
                                Debug.print("Commit is done, wait for delay "+ delay);
                                try {Thread.sleep(delay*1000);}catch(Exception e){}
                            }
                        }
                    }
                }else {
                    break;
                }
            } // for loop to add each VAP individually
        }


        aplist.clear();

        if ((retValue != null) && (retValue.getReturnStatus() == true)) {

            String apGroupName = input.getApGroupName();
            HashMap<String, VapConfig> vapConfigList = input.getVapConfigList();
            Set<Entry<String, VapConfig>> entrySet = vapConfigList.entrySet();
            for (Entry<String, VapConfig> entry : entrySet) {

                String vapName = (String) entry.getKey();
                VapConfig  vapconf = entry.getValue();

                boolean wdsTableDiff = true;
                // Resend as long as copying the VAP config still reports a difference
                while(wdsTableDiff) {
                    aplist.clear();

                    ArrayList<ApNode> aplistWds = new ArrayList<ApNode>();

                    wdsTableDiff  = false;
                    apNode.getApSysConfig().setTc(null);
                    apNode.getApSysConfig().setTp(null);

                    VapConfig apVapConfig = (VapConfig) apNode.getApSysConfig ().getVapConfigList ().get (vapName);


                    boolean wdsConfigDiff = apVapConfig.copyVapConfig(vapconf, apNode.getApSysConfig().getApMc ().getTlvVersion ());
                    if (wdsConfigDiff) {
                        // aplistWds and aplist hold the same node, so both branches below send the
                        // same data; only the list passed differs.
                        aplistWds.add(apNode);
                        if (!wdsTableDiff)
                            wdsTableDiff = wdsConfigDiff;
                    }
                    aplist.add(apNode);
                    Debug.D2_AP("ApclCapi::sendApSysConfigToApNode: " + "<" + this.getThreadInfo() + ">: msgType=WDS_CONFIG_INFO");
                    if(wdsTableDiff)
                	retValue = this.sendMessagetoMultipleAp(clientId, meshId, 1, aplistWds, apGroupName, vapName,meshIds );
                    else
                	retValue = this.sendMessagetoMultipleAp(clientId, meshId, 1, aplist, apGroupName, vapName,meshIds );
                    if ((retValue != null)
                                    && (retValue.getReturnStatus() == true)) {
                        String sDelay = retValue.getValue().toString();
                        if (sDelay != null) {
                            delay = Integer.parseInt(sDelay);
                            if (delay > 0) {
                                Debug.print("Commit is done, wait for delay "+ delay);
                                try {
                                    Thread.sleep(delay * 1000);
                                } catch (Exception e) {}
                            }
                        } else {
                            try {
                        	Thread.sleep(5 * 1000);
                            } catch (Exception e) {}
                        }
                    } else
                        break;
                }
                // The mismatch entry for this VAP is dropped once its diff list has at most one
                // entry left.
                if (ConfigMismatchCollection.getInstance(apGroupName).contains(vapName)) {
                    VapConfigDiffHash hash = VapConfigDiffHash.getConflictList(apGroupName, vapName, true);
                    if (hash.get(vapName) == null ||hash.get(vapName)
                                    .size()<=1)
                        ConfigMismatchCollection.getInstance(apGroupName).remove(vapName);
                }


            } // for loop to add wds peers

        }


        if ((retValue != null) && (retValue.getReturnStatus() == true)) {

            apNode.getApSysConfig().getApNtMgrConfig().copyFrom(input.getApNtMgrConfig());
            apNode.getApSysConfig().getApControllerConfig().copyApControllerConfig(input.getApControllerConfig ());
            apNode.getApSysConfig().getApWc().setCountryCode(input.getApWc().getCountryCode());
            retValue = this.setApNode(clientId, meshId, apNode);

            // Unlike the earlier steps, only a non-null value is checked here, not the return
            // status.
            if ((retValue != null) && (retValue.getValue()!=null)) {
                String sDelay = retValue.getValue().toString();
                if (sDelay != null) {
                    delay = Integer.parseInt(sDelay);
                    if(delay > 0){
                        Debug.print("Commit is done, wait for delay "+ delay);
                        try {Thread.sleep(delay*1000);}catch(Exception e){}
                    }
                }

            }

        }

        long endTime = Calendar.getInstance().getTimeInMillis();
        long total = endTime - startTime;
        ApLogManager.info("Time taken to apply config to AP: "+apNode.toString()+" : "+total+"ms");
        return retValue;

    }

    /**
     * Replaces the contents of the shared rogue AP store and always reports success.
     */
    public ApResult setRogueApHash(RogueApHash rogueApHash)
                    throws ApException {
        ApResult returnStatus = new ApResult();
        returnStatus.setReturnStatus(true);
        RogueApHash.getInstance().setInstance(rogueApHash);
        return returnStatus;
    }

    public  RogueApHash getRogueApHash()
                    throws ApException {
        return RogueApHash.getInstance();
    }

    public LoadedApBssidHash getLoadedApBssidHash ()
                    throws ApException {
        return LoadedApBssidHash.getInstance ();
    }
    /**
     * Replaces the contents of the shared trusted AP store and always reports success.
     */
    public ApResult setTrustedApHash(TrustedApHash trustedApHash)
                    throws ApException {
        ApResult returnStatus = new ApResult();
        returnStatus.setReturnStatus(true);
        TrustedApHash.getInstance().setInstance(trustedApHash);
        return returnStatus;
    }

    public  TrustedApHash getTrustedApHash()
                    throws ApException {
        return TrustedApHash.getInstance();
    }

	public ApGroupLoginInfoMgr getApLoginInfoMgr()
			throws ApException {

		return ApGroupLoginInfoMgr.getInstance();
	}

	/**
	 * The current store is cleared first, so groups missing from the new set are dropped rather
	 * than kept. Open AP sessions are then refreshed so their ACLs match configUsers.
	 */
	public ApResult setApLoginInfoMgr(ApGroupLoginInfoMgr apLoginInfoMgr, NmsUsers configUsers)
			throws ApException {

		ApResult result = new ApResult(true);
		ApGroupLoginInfoMgr currentLoginInfoMgr = ApGroupLoginInfoMgr.getInstance();

		currentLoginInfoMgr.clear();

		Collection<ApGroupLoginInfo> apGroupLoginInfoColl = apLoginInfoMgr.values();

		for (ApGroupLoginInfo apGroupLoginInfo: apGroupLoginInfoColl)
			currentLoginInfoMgr.addApLoginInfo(apGroupLoginInfo);

		apLoginInfoMgr.setApLoginInfoMgr();

		// check for active ap login session and refresh
		this.refreshLoggedInUserAcls(configUsers);

		return result;
	}

	private void refreshLoggedInUserAcls (NmsUsers nmsUsers)
    		throws ApException {

    	ApSessionManager sessionMgr = ApSessionManager.getInstance();
    	Set<?> keySet = sessionMgr.keySet();

    	for (Object key:keySet) {

    		// Session keys are parsed as longs; a non-numeric key throws NumberFormatException.
    		Long sessionId = Long.parseLong(key.toString());
    		ApSession apSession = sessionMgr.getApSession(sessionId);
        	// for each users session update the ACLs
        	ApSessionManager.getInstance ().addSession (sessionId, apSession.getUserName (),
        			apSession.getHostName (),
        			nmsUsers.getUser (apSession.getUserName ()).getApAclConfig ());
    	}
    }

	/**
	 * Logs into an AP, or into every standalone AP when the login context is 1. An invalid license
	 * gives a failed result with no login attempt.
	 */
	public ApResult loginIntoAp(NodeApInfo serverNodeApInfo, String userName, String clearTextPwd, boolean applyGroupCfg) 	throws ApException {

	    if (NodeDataCollection.isHotViewLicenseInvalid()) {
			return new ApResult(false);
		}

		ApResult returnStatus = new ApResult(true);
		// standalone login context
		if(serverNodeApInfo.retreiveLoginContext() == 1){
		    ApGroupLoginInfo currApGroupLoginInfo = new ApGroupLoginInfo(serverNodeApInfo.getApGroupName(),
		            userName, clearTextPwd);
		     // The credentials are stored for the group before any standalone login is tried.
		     ApGroupLoginInfoMgr.getInstance().addApLoginInfo(currApGroupLoginInfo,true);
		     returnStatus.setReturnMessage("Login failed for the following APs : ");

		     Set<Entry<Integer, StandaloneApInfo>> standaloneAplist =
		         StandaloneApMgr.getInstance().entrySet();
		     for (Entry<Integer, StandaloneApInfo> entry : standaloneAplist) {
		            StandaloneApInfo ap = entry.getValue();
		            try{
		                // Each standalone AP is logged in through this same method. A failure
		                // marks the whole result failed and adds a line per AP, and the loop goes
		                // on with the next AP. The header message is set even when every login
		                // succeeds.
		                ApResult lr = loginIntoAp(ap, userName, clearTextPwd, applyGroupCfg);
		                if(!lr.getReturnStatus()){
		                    String sMsg = "\nAP "+ap.getApSerialNo()+" : "+lr.getReturnMessage();
		                    returnStatus.setReturnStatus(false);
		                    returnStatus.setReturnMessage(returnStatus.getReturnMessage()+sMsg);
		                }
		            }catch (ApException ae) {
		                String sMsg = "\nAP "+ap.getApSerialNo()+" : "+ae;
	                    returnStatus.setReturnStatus(false);
	                    returnStatus.setReturnMessage(returnStatus.getReturnMessage()+sMsg);
                    }
		     }
		     return returnStatus;
		}
		int apSerialNo = serverNodeApInfo.getApSerialNoInt();

		NodeApInfo existingNodeApInfo = null;
		ApGroupLoginInfo currApGroupLoginInfo = null;
		boolean isApLoggedIn = false;
		boolean isLivePollRequestPossible = false;
		String apGroupName = serverNodeApInfo.getApGroupName();
		try {
			existingNodeApInfo = (NodeApInfo)ApSerialHash.getInstance().get(apSerialNo+"");
			if (existingNodeApInfo != null) {
				int  status = existingNodeApInfo.retreiveLoginState();
			    // 1 = logged in
			    if (status == 1)
			    	isApLoggedIn = true;
			}


			// A login is tried only for an AP already in ApSerialHash that is not yet logged in
			// (state 1). Otherwise the call returns success with nothing done.
			if (existingNodeApInfo != null && !isApLoggedIn) {

				currApGroupLoginInfo =
					new ApGroupLoginInfo(serverNodeApInfo.getApGroupName());

				currApGroupLoginInfo.saveUserName(userName);
				currApGroupLoginInfo.saveClearTextPwd(clearTextPwd);
				returnStatus = ApDataCollection.doLogin(serverNodeApInfo,currApGroupLoginInfo).getResponse();
				if ((returnStatus != null) && (returnStatus.getReturnStatus() == true)) {

					apGroupName = serverNodeApInfo.getApGroupName();

					// Credentials are written to file only for a non-empty group name.
					if ((apGroupName != null)
							&& (!apGroupName.equals(""))) {

						currApGroupLoginInfo.setWriteToFile(true);
						ApGroupLoginInfoMgr.getInstance().addApLoginInfo(currApGroupLoginInfo);
					}
					loadApNode(serverNodeApInfo);
					isLivePollRequestPossible=true;
				} else {

				    // A failed or null login result becomes an exception, so the group step below
				    // never runs after a failed login.
				    throw new ApException("Login failed");
				}
			}

			// check all ap's with the same groupId - if applyGrpcfg is true
			if (applyGroupCfg && isLivePollRequestPossible) {
				Collection<NodeApInfo> apInfoList = ApSerialHash.getInstance().values();

				for (NodeApInfo apInfo : apInfoList) {
					isApLoggedIn = false;
					isLivePollRequestPossible=false;
					String grpName = apInfo.getApGroupName();
					int  status = apInfo.retreiveLoginState();
					if (status == 1)
						isApLoggedIn = true;

					if (!isApLoggedIn && grpName.equals(apGroupName) && !apInfo.getApSerialNo().equals(serverNodeApInfo.getApSerialNo())) {

						returnStatus = ApDataCollection.doLogin(apInfo,currApGroupLoginInfo).getResponse();
						if ((returnStatus != null) && (returnStatus.getReturnStatus() == true)) {

							isLivePollRequestPossible=true;
							loadApNode(apInfo);
						} else {
							ApLogManager.severe("Login failed for ap "+apInfo.getApSerialNo());
						}
					}
				}
			}
		} catch (IOException ie) {

			throw new ApException(ie);
		}

		return returnStatus;
	}


	/**
	 * getApSession is called to check the session. Any exception from it is rethrown wrapped in
	 * ApException.
	 */
	public StandaloneApMgr getStandaloneApMgr(long sessionId) throws ApException {
		 try{
		        this.getApSession(sessionId );
		        return StandaloneApMgr.getInstance();
		    }catch (Exception ae) {
                throw new ApException(ae);
            }
	}

	/**
	 * Blocks until setStandaloneApMgr queues a change, then hands back the oldest one. Returns
	 * null if the wait or take throws.
	 */
	public  Object waitForApLoginLogoffInfo() {
		    Object logoffObj = null;
		    try {

				synchronized (this.sessionLock) {
					// The size check is repeated after every wakeup, so a spurious wakeup or one
					// another consumer already served goes back to waiting.
					while (true) {
						if (this.apRequestQueue.size() > 0) {
		                      break;
		                 }
	                     ApLogManager.info("Waiting for a client to connect");
		                 Debug.print("Before Wait at ApclCapi:waitForNewSession");
		                 this.sessionLock.wait();
					}
					// Producers add only while holding sessionLock, so after the size check under
					// that lock take does not block.
					logoffObj = this.apRequestQueue.take();
				}
		        Debug.print("After Wait at ApclCapi:waitForNewSession");
	            ApLogManager.info("\nOK OK OK --- Valid client identified --- OK OK OK\n");

			} catch (Exception e) {
	            Debug.error(e);
			}

		return logoffObj;
	}


	/**
	 * Queues one change per AP for the consumer in waitForApLoginLogoffInfo. Removals are queued
	 * before additions. A serial number already in the mesh marks the result failed, and the
	 * remaining APs are still processed.
	 */
	public ApResult setStandaloneApMgr(long sessionId,
			ArrayList<StandaloneApInfo> vapGroupApInfo,
			ArrayList<StandaloneApInfo> removeGroupApInfo)
			throws ApException {
		String logStart = "[ApclCapi::setStandaloneApMgr]";
		try {
			ApLogManager.info(logStart+"Set StandloneAPMgr enter");
			ApLogManager.info(logStart+"Prining the received StandaloneApMgr-");
			this.getApSession(sessionId );
			ApResult noRet = new ApResult(true);
			StandaloneApMgr storedStandAloneAps = StandaloneApMgr.getInstance();

			// Queue removals (type 18, subtype 14)
			for (StandaloneApInfo apInfo: removeGroupApInfo) {
				ApFaultOrConfigChange apFaultOrConfigChange =
						new ApFaultOrConfigChange(apInfo.getApSerialNoInt());
				apFaultOrConfigChange.setType(18);
				apFaultOrConfigChange.setSubType(14);
				apFaultOrConfigChange.setValue(apInfo);
				// Adding and notifying under sessionLock wakes a consumer waiting on that monitor.
				synchronized (this.sessionLock) {
                    this.apRequestQueue.add(apFaultOrConfigChange);
                    this.sessionLock.notifyAll();
                }
			}
			/*
			 * Add new Aps
			 * If the received AP is already managed, only an IP address
			 * change is reported to the client.
			 */
			for (StandaloneApInfo apInfo: vapGroupApInfo) {
			    StandaloneApInfo storedApInfo = storedStandAloneAps.get(apInfo.getApSerialNoInt());
			    // For an AP that is already stored, only an address change is queued (subtype 16).
			    // Otherwise nothing is queued for it.
			    if(storedApInfo != null) {
			        if((apInfo.getIpAddr() != storedApInfo.getIpAddr()) &&
			          (storedApInfo.getIpAddr() != apInfo.getIpAddr())){
			            ApFaultOrConfigChange apFaultOrConfigChange =
                            new ApFaultOrConfigChange(apInfo.getApSerialNoInt());
                        apFaultOrConfigChange.setType(18);
                        apFaultOrConfigChange.setSubType(16);
                        apFaultOrConfigChange.setValue(apInfo);
                        synchronized (this.sessionLock) {
                            this.apRequestQueue.add(apFaultOrConfigChange);
                            this.sessionLock.notifyAll();
                        }
			        }
			    }else{
			        if(ApSerialHash.getInstance().containsKey(apInfo.getApSerialNoInt()+"")){
	                    //AP with same serial number exists in the mesh
	                    noRet.setReturnStatus(false);
	                    noRet.setReturnMessage("Another integrated AP by that serial number exists in the mesh.");
	                    // The clashing AP is skipped, and the failure message names only that a
	                    // clash occurred.
	                    continue;
	                }
			        ApFaultOrConfigChange apFaultOrConfigChange =
	                    new ApFaultOrConfigChange(apInfo.getApSerialNoInt());
	                apFaultOrConfigChange.setType(18);
	                apFaultOrConfigChange.setSubType(13);
	                apFaultOrConfigChange.setValue(apInfo);
                    synchronized (this.sessionLock) {
                        this.apRequestQueue.add(apFaultOrConfigChange);
                        this.sessionLock.notifyAll();
                    }
			    }
			}

			ApLogManager.info(logStart+"Set StandloneAPMgr exit");
			return noRet;
		} catch (Exception ae) {
			ApLogManager.error(ae);
			throw new ApException(ae);
		}
	}

 }
