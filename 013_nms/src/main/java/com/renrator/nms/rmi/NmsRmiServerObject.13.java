package com.renrator.nms.rmi;
import com.renrator.nms.ap.thirdpartyAp.ThirdPartyApCollectionMgr;
import com.renrator.nms.ap.thirdpartyAp.ThirdPartyApConfig;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.database.DbMeshOperations;
import com.renrator.nms.license.License;
import com.renrator.nms.license.LicenseInvalidException;
import com.renrator.nms.license.LicenseManager;
import com.renrator.nms.mail.EmailManager;
import com.renrator.nms.mail.EmailMessage;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.model.NmsFaultLogCollection;
import com.renrator.nms.rmi.session.NmsSession;
import com.renrator.nms.rmi.session.NmsSessionManager;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.users.NmsUsers;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsAccessDeniedException;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.PreferencesCollection;
import com.renrator.nms.util.SetLogManager;
import com.renrator.nms.util.StickyNoteCollection;

import java.awt.Point;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Properties;
import java.util.concurrent.LinkedBlockingQueue;

public class NmsRmiServerObject extends UnicastRemoteObject implements INmsConfigRemote {

    private final Object sessionLock = new String("SessionLock");

    private LinkedBlockingQueue<LoginInfo> loginRequestQueue = new LinkedBlockingQueue<>();

    private static SnmpConfigRemote snmpConfigRemote = null;

    public NmsResult setMrmConfig(long loginId, MrmConfigCollection mrmConfigCollection) throws RemoteException {
        NmsResult nmsResult = new NmsResult();
        nmsResult.setReturnStatus(false);
        synchronized (getSession(loginId, -2, 2)) {
            try {
                mrmConfigCollection.saveMrmConfigCollection(false);
                //make sure that all logged in users
                //reset their acls right away
                refreshLoggedInUserAcls(mrmConfigCollection.getNmsUsers());
                nmsResult.setReturnStatus(true);
            } catch (Exception e) {
                Debug.error(e);
                throw new RemoteException(e.getMessage());
            }
        }
        return nmsResult;
    }

    public NmsResult setMrmConfigCollection(long loginId, MrmConfigCollection mrmConfigCollection) throws RemoteException {
        NmsResult nmsResult = new NmsResult();
        nmsResult.setReturnStatus(false);
        synchronized (getSession(loginId, -2, 1)) {
            try {
                mrmConfigCollection.saveMrmConfigCollection(false);
                nmsResult.setReturnStatus(true);
            } catch (Exception e) {
                Debug.error(e);
                throw new RemoteException(e.getMessage());
            }
        }
        return nmsResult;
    }

    private void refreshLoggedInUserAcls(NmsUsers users) throws NmsAccessDeniedException {
        for (Object key : NmsSessionManager.getInstance().keySet()) {
            Long sessKey = Long.parseLong(key.toString());
            NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessKey, 1);
            nmsSession.setAcl(users.getUser(nmsSession.getUserName()).getAclConfig());
        }
    }

    public NmsResult logOffMeshFromMrm(int meshIndex, long loginId) throws RemoteException {
        NmsResult nmsResult = new NmsResult();
        NmsSession nmsSession = getSession(loginId, meshIndex, 2);
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setLogOff(true);
		loginInfo.setMeshId(meshIndex);
        Debug.print("NmsRmiServerObject::logOffMeshFromMrm waiting on session.");
        synchronized (nmsSession) {
            try {
                SetLogManager.info("mesh " + DbMeshOperations.getUserSpecifiedMeshIdFromMeshIndexMap(meshIndex) +
                        " log off called from client " + loginId);
                Debug.print("NmsRmiServerObject::logOffMeshFromMrm waiting on sessionLock.");
                synchronized (sessionLock) {
                    loginRequestQueue.put(loginInfo);
                    sessionLock.notifyAll();
                }
                Debug.print("NmsRmiServerObject::logOffMeshFromMrm logout request put on queue.");
                nmsResult.setReturnStatus(true);
            } catch (Exception e) {
                Debug.error(e);
            }
        }
        return nmsResult;
    }

    public NmsResult setPositionForMesh(int meshIndex, Point p) throws RemoteException {
        NmsResult nmsResult = new NmsResult();
        RenratorMeshCollection.getInstance().get(Integer.toString(meshIndex)).setLocation(p);
        try {
			SetLogManager.info("Mesh Position changed on screen for mesh "+DbMeshOperations.getUserSpecifiedMeshIdFromMeshIndexMap(meshIndex));
            DbMeshOperations.setMeshPosition(meshIndex, p);
            nmsResult.setReturnStatus(true);
        } catch (Exception e) {
            Debug.error(e);
            nmsResult.setReturnStatus(false);
        }
        return nmsResult;
    }

    public NmsResult shutdownServer(long loginId) throws RemoteException {
		SetLogManager.info("server shut down called from " +loginId);
        NmsResult nmsResult = null;
        try {
            NmsSession nmsSession = NmsSessionManager.getInstance().getSession(loginId, 2);
            if (nmsSession != null) {
                synchronized (nmsSession) {
                    nmsResult = new NmsResult();
                    nmsResult.setReturnStatus(true);
                    System.exit(0);
                }
            }
        } catch (Exception e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
        return nmsResult;
    }

    public PreferencesCollection loadUserPreferences(long loginId) throws RemoteException {
        PreferencesCollection prefs = null;
        try {
            NmsSession nmsSession = NmsSessionManager.getInstance().getSession(loginId, 1);
            String userName = nmsSession.getUserName();
            prefs = PreferencesCollection.getPreferencesCollection(userName);
        } catch (Exception e) {
            Debug.error(e);
        }
        return prefs;
    }

    public void saveUserPreferences(long loginId, PreferencesCollection preferencesCollection) throws RemoteException {
        try {
            NmsSession nmsSession = NmsSessionManager.getInstance().getSession(loginId, 2);
            String query_user = nmsSession.getUserName();
            String save_user = preferencesCollection.getUserName();
            if (query_user.equals(save_user)) {
                preferencesCollection.saveUserPreferences();
            }
        } catch (Exception e) {
			Debug.error(e);
        }
    }

    public NmsFaultLogCollection getFaultLogCollection(int meshId, long loginId) throws RemoteException {
		try {
			Debug.print("getFaultLogCollection: meshId = " + meshId);
		    getSession(loginId, meshId, 1);
		    NmsLogManager.getLogger().info("getFaultLogCollection called in thread "+getThreadInfo());
		    return NmsFaultLogCollection.getInstance(meshId);
		} finally {
		    NmsLogManager.getLogger().info("getFaultLogCollection returned in thread "+getThreadInfo());
		}
    }

    //Sticky Note operations
    public StickyNoteCollection getStickyNoteCollection(long loginId) throws RemoteException {
		try {
			Debug.print("getStickyNoteCollection");
			NmsSessionManager.getInstance().getSession(loginId, 1);
		    NmsLogManager.getLogger().info("getFaultLogCollection called in thread "+getThreadInfo());
		    return StickyNoteCollection.getInstance();
		} catch (Exception e) {
			    RemoteException e1 = new RemoteException();
			    e1.detail = e;
			    throw e1;
		} finally {
		    NmsLogManager.getLogger().info("getStickyNoteCollection returned in thread "+getThreadInfo());
		}
    }

    public NmsResult addNote(long loginId, String titleText, String noteText) throws RemoteException {
        NmsResult nmsResult = new NmsResult();
        try {
            NmsSession nmsSession = NmsSessionManager.getInstance().getSession(loginId, 1);
            if(null == nmsSession) {
                return nmsResult;
            }
            synchronized(nmsSession) {
                StickyNoteCollection.getInstance().saveNotesToFile(titleText, noteText);
                StickyNoteCollection.getInstance().addNote(titleText, noteText);
                nmsResult.setReturnStatus(true);
				NmsFaultOrConfigChange nmsFaultOrConfigChange = new NmsFaultOrConfigChange();
                nmsFaultOrConfigChange.setType(405);
                nmsResult.setValue(titleText);
                nmsResult.setSecondValue(noteText);
                nmsFaultOrConfigChange.setResponse(nmsResult);
                publishToAllClients(nmsFaultOrConfigChange);
                return new NmsResult(true);
            }
        } catch (Exception e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
    }

    public ArrayList<Integer> checkForApLicense(ArrayList<Integer> apids) throws RemoteException{
        ArrayList<Integer> ret = new ArrayList<Integer>();
        ArrayList<Integer> unlicensedAps = NodeDataCollection.getUnlicensedAps();
        //Keep the apids that are not in the unlicensed list
        for(int ii=0;ii<apids.size();ii++){
            boolean isContained = false ;
                //check if already licensed
                isContained = unlicensedAps.contains(apids.get(ii));
                if(!isContained){
                    ret.add(apids.get(ii));
                }
        }
        return ret;
    }

    public NmsResult releaseApLicense(ArrayList<Integer> apids) throws RemoteException {
        NmsResult nmsResult = new NmsResult();
		NmsFaultOrConfigChange nmsFaultOrConfigChange = new NmsFaultOrConfigChange();
        try{
            nmsFaultOrConfigChange.setType(34);
            nmsFaultOrConfigChange.setSubType(101);
            nmsFaultOrConfigChange.setValue(apids);
            this.publishToMrm(nmsFaultOrConfigChange);
        } catch (Exception e) {
            Debug.error(e);
        }
        nmsResult.setReturnStatus(true);
        return nmsResult;
    }

     public boolean isMoreNodesToManageThanLicensePermits () throws RemoteException{
          return RenratorUtil.isMoreNodesThanLicense();
     }
     public boolean isHvLicenseInvalid() throws RemoteException{
          return NodeDataCollection.isHotViewLicenseInvalid();
     }
     public void setHvLicenseInvalid(boolean isValid) throws RemoteException{
          NodeDataCollection.setHotViewLicenseInvalid(isValid);
     }

    public NmsResult generateTempLicense(String name, String[] licenseString) throws RemoteException {
        try {
            return LicenseManager.getInstance().generateTempLicense(name, licenseString);
        } catch (LicenseInvalidException e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
    }

     public NmsResult generateMmTempLicense(String userName) throws RemoteException {
        try {
            return LicenseManager.getInstance().generateMmTempLicense(userName);
        } catch (LicenseInvalidException e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
    }

     public void addNewActiveKey(String licenseName) throws RemoteException {
        try {
            LicenseManager.getInstance().addNewActiveKey(licenseName);
        } catch (Exception e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
    }

    public void removeNewActiveKey(String licenseName) throws RemoteException {
        try {
            LicenseManager.getInstance().removeNewActiveKey(licenseName);
        } catch (Exception e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
    }

    public NmsResult exportTempLicense(License license, boolean isMm) throws RemoteException {
        try {
            return LicenseManager.getInstance().exportTempLicense(license, isMm);
        } catch (LicenseInvalidException e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
    }

    public NmsResult emailChangeRequest(Object document) throws RemoteException {
        try {
            return LicenseManager.getInstance().emailChangeRequest(document);
        } catch (LicenseInvalidException e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
    }
     public NmsResult isLicenseInfoValid() throws RemoteException{
         try {
            return LicenseManager.getInstance().isValid();
        } catch (LicenseInvalidException e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
    }

     public NmsResult isMmLicenseInfoValid() throws RemoteException{
         try {
            return LicenseManager.getInstance().isMmValid();
        } catch (LicenseInvalidException e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
    }

     public boolean isFisLicenseEnabled() throws RemoteException{
         try {
             return RenratorUtil.isFisLicenseEnabled();
        } catch (Exception e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
    }

     public boolean isMobilityLicenseEnabled() throws RemoteException{
         try {
             return RenratorUtil.isMobilityLicenseEnabled();
        } catch (Exception e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
    }

    public LicenseManager getLicenseManager() throws RemoteException {
        try {
            return LicenseManager.getInstance();
        } catch (LicenseInvalidException e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
    }

    public NmsResult applyPermanentLicense(FilePacket data) throws RemoteException {
        SetLogManager.info("Permanent Lincese applied");
        try {
            return LicenseManager.getInstance().applyPermanentLicense(data);
        } catch (LicenseInvalidException e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
    }

     public NmsResult saveHotPortList(String fileName, ArrayList<String> hotPortList) throws RemoteException {
        SetLogManager.info("Dual Radio Lincese applied");
        try {
            return LicenseManager.getInstance().saveHotPortList(fileName, hotPortList);
        } catch (LicenseInvalidException e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
    }

     public void readAndSaveActivationKeys(long sessionId) throws RemoteException {
        try {
            LicenseManager.getInstance().readAndSaveActivationKeys(sessionId);
        } catch (Exception e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
    }

    public NmsResult reloadLicenses() throws RemoteException {
        NmsResult nmsResult = new NmsResult();
		NmsFaultOrConfigChange nmsFaultOrConfigChange = new NmsFaultOrConfigChange();
        try {
            nmsFaultOrConfigChange.setType(34);
            //Send a message to MRMs to reload the licenses.
            nmsFaultOrConfigChange.setSubType(1);
            this.publishToMrm(nmsFaultOrConfigChange);
        } catch (Exception e) {
            Debug.error(e);
        }
        nmsResult.setReturnStatus(true);
        return nmsResult;
    }

     public boolean isServerUp() throws RemoteException{
         return (!RenratorUtil.isModeHotviewLite());
     }

     public boolean isPolicyMgrRunning() throws RemoteException{
         return (!(RenratorUtil.isModeHotviewLite())&& RenratorUtil.isModePolicyMgr());
     }

    public void sendEmailMessage(EmailMessage emailMessage) throws RemoteException {
        try {
           EmailManager.getInstance().sendEmailMessage(emailMessage); 
        } catch (Exception e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
    }

    public static void setSnmpAgentReference(SnmpConfigRemote agentRemote) {
        NmsRmiServerObject.snmpConfigRemote = agentRemote;
    }

    public NmsResult changeSnmpPrivPassword(String user, String currentPassword, String newPassword) throws RemoteException {
        SetLogManager.info("snmp priv passwd changed for user "+user);
        return snmpConfigRemote.changePrivPassword(user, currentPassword, newPassword);
    }
    public NmsResult changeSnmpPrivProtocol(String user, String protocol) throws RemoteException {
        SetLogManager.info("snmp priv protocol changed for user "+user);
        return snmpConfigRemote.changeSnmpPrivProtocol(user, protocol);
    }

    public NmsResult changeSnmpAuthProtocol(String user, String protocol) throws RemoteException {
        SetLogManager.info("snmp auth protocol changed for user "+user);        
        return snmpConfigRemote.changeSnmpAuthProtocol(user, protocol);
    }

    public NmsResult changeSnmpAuthPassword(String user, String currentPassword, String newPassword) throws RemoteException {
        SetLogManager.info("snmp auth passwd changed for user "+user);
        return snmpConfigRemote.changeAuthPassword(user, currentPassword, newPassword);
    }

    public NmsResult addSnmpTrapTarget(String[] target, int level) throws RemoteException {
        SetLogManager.info("snmp trap target added");        
        return snmpConfigRemote.addTarget(target, level);
    }

    public NmsResult delSnmpTrapTarget(String[] target, int level) throws RemoteException {
        SetLogManager.info("snmp trap target deleted");
        return snmpConfigRemote.delTarget(target, level);
    }

    public NmsResult delSnmpUser(String user) throws RemoteException {
        SetLogManager.info("snmp user "+user+" deleted");
        return snmpConfigRemote.delUser(user);
    }

    public NmsResult addSnmpUser(String user, String authProto, String authPasswd, String privProto, String privPasswd) throws RemoteException {
        SetLogManager.info("snmp user "+user+" added");
        return snmpConfigRemote.addUser(user, authProto, authPasswd, privProto, privPasswd);
    }

    public Object[][] getSnmpUsers() throws RemoteException {
        return snmpConfigRemote.getUsers();
    }

    public int getSnmpUserCount() throws RemoteException {
        return snmpConfigRemote.getUserCount();
    }

    public Object[][] getSnmpTargets() throws RemoteException {
        return snmpConfigRemote.getTargets();
    }

    public int getSnmpTargetCount() throws RemoteException {
        return snmpConfigRemote.getTargetCount();
    }
    public NmsResult startSnmpAgent() throws RemoteException {
        SetLogManager.info("snmpAgent started");
        return snmpConfigRemote.startSnmpAgent();
    }
    public NmsResult shutDownSnmpAgent() throws RemoteException {
        SetLogManager.info("snmpAgent shutdown");
        return snmpConfigRemote.shutDownSnmpAgent();

    }
    public boolean isSnmpAgentUp() throws RemoteException {
        return snmpConfigRemote.isSnmpAgentUp();
    }

    public ThirdPartyApConfig[] getApCollection(long sessionId, int meshId) throws RemoteException {
        try {
            NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 1);

            if (null == nmsSession) {
                //TODO throw an exception here
                return null;
            }

            synchronized (nmsSession) {
                return ThirdPartyApCollectionMgr.getInstance().getApCollection(meshId);
            }
        } catch (Exception e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
    }

    public Properties getAutoAps(long sessionId, int meshId) throws RemoteException {
        try {
            NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 1);

            if (null == nmsSession) {
                //TODO throw an exception here
                return null;
            }

            synchronized (nmsSession) {
                return ThirdPartyApCollectionMgr.getInstance().getAutoAps();
            }
        } catch (Exception e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
    }

    public NmsResult setAutoAps(long sessionId, Properties properties) throws RemoteException {
        try {
            NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 1);

            if (null == nmsSession) {
                //TODO throw an exception here
                return new NmsResult();
            }

            synchronized (nmsSession) {
                return ThirdPartyApCollectionMgr.getInstance().setAutoAps(properties);
            }
        } catch (Exception e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
    }

    public NmsResult removeAp(long sessionId, int[] apIndex) throws RemoteException {
        try {
            NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 2);

            if (null == nmsSession) {
                //TODO throw an exception here
                return new NmsResult();
            }

            synchronized (nmsSession) {
                return ThirdPartyApCollectionMgr.getInstance().removeAp(apIndex);
            }
        } catch (Exception e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
    }

    public void autoDiscoverAps(long sessionId, int meshId) throws RemoteException {
        try {
            SetLogManager.info("autoDiscoverAps got called on mesh " +
                    DbMeshOperations.getUserSpecifiedMeshIdFromMeshIndexMap(meshId));
            NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 2);

            if (null == nmsSession) {
                //TODO throw an exception here
                return;
            }

            synchronized (nmsSession) {
                ThirdPartyApCollectionMgr.getInstance().reload(meshId);
            }
        } catch (Exception e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
    }

}
