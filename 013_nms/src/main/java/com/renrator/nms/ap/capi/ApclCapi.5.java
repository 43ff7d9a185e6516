package com.renrator.nms.ap.capi;

import com.renrator.nms.ap.config.ApGroupLoginInfo;
import com.renrator.nms.ap.config.ApGroupLoginInfoMgr;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.model.RenratorApGroup;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.ap.store.ApGroupMgr;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.store.ApSerialHash;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.data.ApUserManagement;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.crypt.Password;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * AP control interface: sends configuration to a set of access points and keeps
 * track of the AP group login state.
 */
public class ApclCapi implements IApclCapi, ApTlvConstants {

    private static ApclCapi instance=null;
    private Object sessionLock = new String("ApclCapiSessionLock");
    private LinkedBlockingQueue<Object> apRequestQueue = new LinkedBlockingQueue<Object>();
    private HashMap<String, String> apGroupWritersHash = new HashMap<String, String>();
    public ApResult sendConfigtoMultipleAp(int meshId, long clientId,
			int msgType, ArrayList<Integer> wifiSerialold, Object object,
			ArrayList<String> apNotConfigured) throws ApException {
        ApResult apResult = null;
        String logStr = "ApclCapi::sendConfigtoMultipleAp: ";
        Debug.D2_AP(logStr + "<" + getThreadInfo() + ">: clientId=" + clientId + ", meshId=" + meshId + ", msgType=" + msgType);

		try {
			ArrayList<String> wifiSerial = new ArrayList<String>();
			Iterator<Integer> iter = wifiSerialold.iterator();
			while(iter.hasNext()) {
				wifiSerial.add(iter.next()+"");
			}
			checkForApRadarStartEvent(wifiSerial);
		} catch(Exception ex) {
			apResult = new ApResult();
			apResult.setReturnStatus(false);
            apResult.setReturnMessage("Radar detected on the node! Please try again later");
			ApLogManager.error(ex);
			return apResult;
		}

		// 5: new AP info
		if(msgType==5) {
            String apGroup = (String)object;

            ArrayList<ApNode> apInfoList = new ArrayList<ApNode>();
            Iterator<Integer> wifiSerialIter = wifiSerialold.iterator();
            ApNodeCollection apNodeCollection = ApNodeCollection.getInstance(meshId);
            while(wifiSerialIter.hasNext()) {
            	int wifiSerial = wifiSerialIter.next().intValue();
                ApNode apinfo = apNodeCollection.getApNode(wifiSerial).getClone();
                apinfo.getApSysConfig().setTc(null);
                apinfo.getApSysConfig().setTp(null);
                apinfo.getApSysConfig().setApGroupName(apGroup);
                apinfo.getApSysConfig().getApUserMgmt().setAdminUsername("admin");
                apinfo.getApSysConfig().getApUserMgmt().setAdminPasswordMrm(Password.crypt("ADMIN_PASSWORD_PLACEHOLDER", "$1$1HAL8"));
                apinfo.getApSysConfig().getApUserMgmt().setUsername("guest");
                apinfo.getApSysConfig().getApUserMgmt().setPasswordMrm(Password.crypt("guest", "$1$1HAL8"));
                apInfoList.add(apinfo);
            }                
            Debug.D2_AP(logStr + "<" + getThreadInfo() + ">: msgType=NEW_AP_INFO");
            apResult = sendMessagetoMultipleAp(clientId, meshId, msgType, apInfoList, apGroup, null, apNotConfigured);
            if(apResult.getReturnStatus()) {
            	// 1: group may be logged in, 0: another group is already logged in
            	int loginStatus = 0;
            	String groupNameToLogout = null;
            	try {
                	if(RenratorUtil.isMulipleApLoginAllowed()) {
                		loginStatus = 1;
                	} else {
                        ApGroupCollection apGroupCol = ApGroupCollection.getInstance();
                        int normalGroupSize = 0;
                        
                        if(apGroupCol.containsKey("DEFAULT")) {
                            normalGroupSize = 2;
                        } else {
                            normalGroupSize = 1;
                        }
                        
                    	if(apGroupCol.size() < normalGroupSize || apGroupCol.containsKey(apGroup) || apGroup.equals("DEFAULT")) {
                    		loginStatus = 1;
                    	} else {
                    		for(String name : apGroupCol.keySet()) {
                    			if(!name.equals("DEFAULT")) {
                    				groupNameToLogout = name;
                    			}
                    		}
                    		if(groupNameToLogout != null) {
                    			loginStatus = 0;
                    		} else {
                    			loginStatus = 1;
                    		}
                    	}
                		
                	}
                	if(loginStatus == 0) {
                		Debug.D2_AP(logStr + "<" + getThreadInfo() + ">: LOG OUT OF AP GROUP  " + apGroup + " triggered due to another AP group " + groupNameToLogout + " already Logged in ");
                		ArrayList<StandaloneApInfo> objInfoList=new ArrayList<StandaloneApInfo>();
                		for(int ii:wifiSerialold) {
                			int serial = ii;
                			NodeApInfo standaloneApInfo=ApSerialHash.getInstance().get(serial+"");
                			if(standaloneApInfo!=null) {
                				objInfoList.add((StandaloneApInfo)standaloneApInfo);
                			}
                		}
                		// queue the log out request for the session thread
                		ApFaultOrConfigChange obj=new ApFaultOrConfigChange(0);
                        obj.setType(18);
                        obj.setSubType(26);
                        obj.setValue(objInfoList);                    
                        synchronized(sessionLock) {
                            apRequestQueue.add(obj);
                            sessionLock.notifyAll();
                        }
                	} else {
                		ApGroupCollection.getInstance().put(apGroup, new RenratorApGroup(apGroup));
                		if(clientId != RenratorUtil.getSnmpAgentId()) {
                			apGroupWritersHash.put(apGroup, clientId+"");
                		}
            			}

                	}catch(Exception ex){
                    Debug.error(ex);
                }

            }
        // 6: edit AP info
        } else if(msgType==6) {
        	apResult = new ApResult();
        	apResult.setReturnStatus(true);
            ApNodeCollection apNodeCollection = ApNodeCollection.getInstance(meshId);
                  
            String groupNameChange = (String)object;
            ArrayList<ApNode> apInfoList = new ArrayList<ApNode>();
            
            String adminUsername = null;
            String adminPassword = null;
            String defGuestUsername = null;
            String defGuestPassword = null;
            
            Iterator<Integer> wifiSerialIter = wifiSerialold.iterator();
            ApGroupLoginInfo gpInfo = ApGroupLoginInfoMgr.getInstance().getApInfo(groupNameChange);
            adminUsername = gpInfo.retrieveUserName();
            adminPassword = Password.crypt(gpInfo.retrieveClearTextPwd(), "$1$1HAL8");
            // APs of the group that are no longer selected go back to the default group
            Iterator<Integer> apGroupWifiSerialIter = ApGroupMgr.getInstance().get(groupNameChange).iterator();
            	while(apGroupWifiSerialIter.hasNext()) {
            		int wifiSerial = apGroupWifiSerialIter.next().intValue();
                    ApNode apinfo = apNodeCollection.getApNode(wifiSerial).getClone();
                    if(defGuestUsername == null || defGuestPassword == null) {
                        defGuestUsername = apinfo.getApSysConfig().getApUserMgmt().getUsername();
                        defGuestPassword = apinfo.getApSysConfig().getApUserMgmt().getPasswordMrm();
                    }
                    if(!wifiSerialold.contains(apinfo.getApSysConfig().getSerialNo())){
                        apinfo.getApSysConfig().setTc(null);
                        apinfo.getApSysConfig().setTp(null);
                        apinfo.getApSysConfig().setApGroupName("DEFAULT");
                        apinfo.getApSysConfig().getApUserMgmt().setAdminUsername("admin");
                        apinfo.getApSysConfig().getApUserMgmt().setAdminPasswordMrm(Password.crypt("ADMIN_PASSWORD_PLACEHOLDER", "$1$1HAL8"));
                        apinfo.getApSysConfig().getApUserMgmt().setUsername("guest");
                        apinfo.getApSysConfig().getApUserMgmt().setPasswordMrm(Password.crypt("guest", "$1$1HAL8"));
                        apInfoList.add(apinfo);
                    }
            	}

            // selected APs without a group join the edited group
            while(wifiSerialIter.hasNext()) {
            	int wifiSerial = wifiSerialIter.next().intValue();
                ApNode apinfo = apNodeCollection.getApNode(wifiSerial).getClone();
                String grpName = apinfo.getApSysConfig().getApGroupName();
                if((grpName == null) ||  (grpName.trim().equals("")) || grpName.trim().equals("DEFAULT")) {
                    apinfo.getApSysConfig().setTc(null);
                    apinfo.getApSysConfig().setTp(null);
                    apinfo.getApSysConfig().setApGroupName(groupNameChange);
                    apinfo.getApSysConfig().getApUserMgmt().setAdminUsername(adminUsername);
                    apinfo.getApSysConfig().getApUserMgmt().setAdminPasswordMrm(adminPassword);
                    apinfo.getApSysConfig().getApUserMgmt().setUsername(defGuestUsername);
                    apinfo.getApSysConfig().getApUserMgmt().setPasswordMrm(defGuestPassword);
                    apInfoList.add(apinfo);
                }

                            	}                
            
            ApGroupCollection gpCollection = ApGroupCollection.getInstance();
            RenratorApGroup fapGroup = gpCollection.get(groupNameChange);
            
            if((wifiSerialold.size() <= 0) && (fapGroup != null)){
                gpCollection.remove(groupNameChange);
            }
                    
            Debug.D2_AP(logStr + "<" + getThreadInfo() + ">: msgType=EDIT_AP_INFO");
            if(apInfoList.size() > 0) {
               apResult = sendMessagetoMultipleAp(clientId, meshId, msgType, apInfoList, groupNameChange, null, apNotConfigured);
            }
            if(apResult.getReturnStatus()) {
                    if(wifiSerialold.size() <= 0) {
                    	if(fapGroup != null) {
                    	    gpCollection.remove(groupNameChange);
                    		if(clientId != RenratorUtil.getSnmpAgentId()) {
                    			apGroupWritersHash.remove(groupNameChange);
                    		}

                    		}
                    }
            }
        }
        // 4: AP config info
        else if(msgType==4) {
        	ApNodeCollection apNodeCollection = ApNodeCollection.getInstance(meshId);
            ApGroupLoginInfo appgLoginInfo=(ApGroupLoginInfo)object;
            
            ArrayList<ApNode> apInfoList = new ArrayList<ApNode>();
            
            Iterator<Integer> iterWifiSerial = wifiSerialold.iterator();
            while(iterWifiSerial.hasNext()) {
            	int wifiSerial = iterWifiSerial.next().intValue();
            	ApNode apinfo = apNodeCollection.getApNode(wifiSerial).getClone();
                apinfo.getApSysConfig().setTc(null);
                apinfo.getApSysConfig().setTp(null);
                if(apinfo.getApSysConfig().getApGroupName().trim().equals(appgLoginInfo.getGroupName())) {
                    ApUserManagement uMgmt = apinfo.getApSysConfig().getApUserMgmt();
                    if(appgLoginInfo.retrieveUserName() != null && !appgLoginInfo.retrieveUserName().equals("")) {
                        uMgmt.setAdminUsername(appgLoginInfo.retrieveUserName());
                    }
                    if(appgLoginInfo.retrieveClearTextPwd() != null && !appgLoginInfo.retrieveClearTextPwd().equals("")) {
                        uMgmt.setAdminPasswordMrm(Password.crypt(appgLoginInfo.retrieveClearTextPwd(), "$1$1HAL8"));
                    }
                    if(appgLoginInfo.retrieveGuestUserName() != null) {
                        uMgmt.setUsername(appgLoginInfo.retrieveGuestUserName());
                    }
                    if(appgLoginInfo.retrieveGuestPassword() != null) {
                        uMgmt.setPasswordMrm(Password.crypt(appgLoginInfo.retrieveGuestPassword(), "$1$1HAL8"));
                    }
                    apInfoList.add(apinfo);
                }
                                	}                
            
            Debug.D2_AP(logStr + "<" + getThreadInfo() + ">: msgType=AP_CONFIG_INFO");
            apResult = sendMessagetoMultipleAp(clientId, meshId, msgType, apInfoList, appgLoginInfo.getGroupName(), null, apNotConfigured);
            if(apResult.getReturnStatus()) {
                if(ApGroupLoginInfoMgr.getInstance().containsKey(appgLoginInfo.getGroupName())) {
                    ApGroupLoginInfo gpLoginInfo = ApGroupLoginInfoMgr.getInstance().get(appgLoginInfo.getGroupName());
                    if(appgLoginInfo.retrieveUserName() != null && !appgLoginInfo.retrieveUserName().equals("")) {
                        gpLoginInfo.saveUserName(appgLoginInfo.retrieveUserName());
                    }
                    if(appgLoginInfo.retrieveClearTextPwd() != null && !appgLoginInfo.retrieveClearTextPwd().equals("")) {
                        gpLoginInfo.saveClearTextPwd(appgLoginInfo.retrieveClearTextPwd());
                    }
                    ApGroupLoginInfoMgr.getInstance().addApLoginInfo(gpLoginInfo);
                } else {
                    Debug.D2_AP(logStr + "<" + getThreadInfo() + ">: Unable to update the ApGroupLoginInfo");
                }
            }
        }
        return apResult;
    }    

}
