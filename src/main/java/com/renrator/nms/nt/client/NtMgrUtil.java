/*
 * Client-side static gateway to the NT manager over Java RMI. A static block reads the port,
 * server host and SSL switch once from FtRmiConfigCollection, with bundle defaults, and keeps them
 * in shared static fields. The srv* methods and the settings, ACL and node-list wrappers all go
 * through clientGetRemoteInterface, which looks up one stub and caches it. Each wrapper logs any
 * exception and returns false or null instead of throwing, and drops the cached stub on
 * RemoteException so the next call connects again. The client* methods instead call NT operations
 * on the INmsConfigRemote from NmsRmiUtil.
 */
package com.renrator.nms.nt.client;

import com.renrator.nms.nt.common.NtMgrResult;
import com.renrator.nms.nt.common.mgr.INtMgrRemoteObject;
import com.renrator.nms.nt.common.mgr.INtMgrResponseHandler;
import com.renrator.nms.nt.common.mgr.model.NodeDetails;
import com.renrator.nms.rmi.FtRmiConfigCollection;
import com.renrator.nms.rmi.FtRmiResourceUtil;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsRmiSslSocketFactory;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.rmi.Naming;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.HashMap;
import java.util.Properties;
import java.util.Set;

/**
 * All state here is static and shared by every caller in the JVM.
 */
public class NtMgrUtil {

    /**
     * Cached stub, filled by the first successful lookup and reused after; it is cleared when a
     * call on it throws RemoteException, so the next call looks it up again.
     */
    private static INtMgrRemoteObject iNetMgrRemoteObject;
    /**
     * Set only on the SSL path and kept after the lookup.
     */
    private static Registry registry = null;

    /**
     * Starts true and is replaced by the configured value in the static block.
     */
    private static boolean useSsl = true;
    private static NmsRmiSslSocketFactory ssf = null;
    /**
     * Stays 0 until the static block parses a configured or bundle value.
     */
    private static int RMI_PORT = 0;
    /**
     * This starting value is used as the server host only if the static block throws before it
     * reassigns the field.
     */
    private static String DEFAULT_SERVER = "NtMgrRemoteObject";

    static {
        try {
            // The order matters: if parsing the port throws, the catch skips both later
            // assignments, so the server and SSL flag keep their starting values.
            RMI_PORT = Integer.valueOf(FtRmiConfigCollection.getInstance().getRmiProperty(
                    "NT_MGR_RMI_PORT", FtRmiResourceUtil.getBundleString("NT_MGR_RMI_PORT")));
            DEFAULT_SERVER = FtRmiConfigCollection.getInstance().getRmiProperty("NT_MGR_DEFAULT_SERVER", FtRmiResourceUtil.getBundleString("NT_MGR_DEFAULT_SERVER"));
            // Boolean.valueOf gives true only for "true" in any case, so any other text turns SSL
            // off.
            useSsl = Boolean.valueOf(FtRmiConfigCollection.getInstance().getRmiProperty("NT_MGR_USE_SSL", FtRmiResourceUtil.getBundleString("NT_MGR_USE_SSL")));
        } catch (Exception e) {
            Debug.error(e);
        }
    }

    /*
     * This function returns the iNetMgrRemoteObject. If the object is null a
     * connection is established to the server's rmi registry and this object
     * returns the reference for the same.
     */
    public static INtMgrRemoteObject clientGetRemoteInterface() throws Exception {

        try {
            // The registry is contacted only while nothing is cached; after that the same stub is
            // returned without a network call.
            if (iNetMgrRemoteObject == null) {
                // RMI class loading from a codebase requires a security manager, so one is
                // installed only when none is present.
                if (System.getSecurityManager() == null) {
                    System.setSecurityManager(new RMISecurityManager());
                }
                if (useSsl) {
                    // Uses the shared SSL socket factory and the fixed binding name, not the URL
                    // from getNtMgrRmiUrl.
                    registry = LocateRegistry.getRegistry(getNtMgrRmiServer(), getNtMgrRmiPort(), getSslSocketFctory());
                    iNetMgrRemoteObject = (INtMgrRemoteObject) registry.lookup("NtMgrRemoteObject");
                } else {
                    // Without SSL the whole address comes from the URL, for example server
                    // "myhost" and port 1099 give "//myhost:1099/NtMgrRemoteObject".
                    iNetMgrRemoteObject = (INtMgrRemoteObject) Naming.lookup(getNtMgrRmiUrl());
                }
            }
        } catch (Exception e) {
            // Any failure is logged and null is returned, so callers get null instead of the
            // declared exception; the cache stays empty.
            Debug.error(e);
            return null;
        }
        return iNetMgrRemoteObject;
    }

    public static String getNtMgrRmiUrl() {
        // Builds "//" + server + ":" + port + "/NtMgrRemoteObject" from the static fields.
        StringBuilder tmpstr = new StringBuilder();
        tmpstr.append("//");
        tmpstr.append(DEFAULT_SERVER);
        tmpstr.append(":");
        tmpstr.append(RMI_PORT);
        tmpstr.append("/");
        tmpstr.append("NtMgrRemoteObject");
        return tmpstr.toString();
    }

    public static String getNtMgrRmiServer() {
        return DEFAULT_SERVER;
    }

    public static int getNtMgrRmiPort() {
        return RMI_PORT;
    }

    public static boolean getNtMgrUseSsl() {
        return useSsl;
    }

    public static NmsRmiSslSocketFactory getSslSocketFctory() {
        // Created on the first call and reused, so every SSL registry lookup shares one factory
        // instance.
        if (ssf == null) {
            ssf = new NmsRmiSslSocketFactory();
        }
        return ssf;
    }

    /**
     * Clears the cached stub when a call on it failed remotely, so the next call looks it up again.
     */
    private static void discardStubOn(Exception e) {
        if (e instanceof RemoteException) {
            iNetMgrRemoteObject = null;
        }
    }

    /**
     * This function asks the remote NT Manager object to start its server.
     */
    public static boolean srvStartServer() {
        try {
            // A failed lookup returns null, so the call fails inside this try and the method
            // reports false instead of throwing.
            return clientGetRemoteInterface().startServer();
        } catch (Exception e) {
            Debug.error(e);
            discardStubOn(e);
            return false;
        }

    }

    public static boolean srvRegisterServer(INtMgrResponseHandler responseHandler) {
        try {
            // The handler is passed as-is to the remote registration; the boolean comes from the
            // server.
            return clientGetRemoteInterface().registerToServerEvents(responseHandler);
        } catch (Exception e) {
            Debug.error(e);
            discardStubOn(e);
            return false;

        }
    }

    public static boolean srvDeRegisterServer(INtMgrResponseHandler responseHandler) {
        try {
            return clientGetRemoteInterface().deRegisterFromServer(responseHandler);
        } catch (Exception e) {
            Debug.error(e);
            discardStubOn(e);
            return false;
        }
    }

    public static boolean srvIsServerRunning() {
        try {
            // Unlike the other wrappers, a null stub is checked first, so a failed lookup returns
            // false without logging a second exception.
            final INtMgrRemoteObject rmtObj = clientGetRemoteInterface();
            if (rmtObj == null) {
                return false;
            }
            return rmtObj.isServerRunning();
        } catch (Exception e) {
            Debug.error(e);
            discardStubOn(e);
            return false;
        }
    }

    public static boolean srvStopServer() {
        try {
            return clientGetRemoteInterface().stopServer();
        } catch (Exception e) {
            Debug.error(e);
            discardStubOn(e);
            return false;
        }
    }

    public static boolean clientStartServer() {
        try {
            // Goes through the INmsConfigRemote from NmsRmiUtil, not the cached stub, so failures
            // here never clear that stub.
            NtMgrResult result = NmsRmiUtil.getRmiRemoteObject().startNtServer();
            // Runs after the start call returns but before its status is read, so multiple AP
            // logins are disabled even when the status is false; if the call throws, the flag is
            // left unchanged.
            RenratorUtil.setMulipleApLoginAllowed(false);            
            return result.getReturnStatus();
        } catch (Exception e) {
            Debug.error(e);
            return false;
        }
    }

    public static boolean clientIsServerRunning() {
        try {
            INmsConfigRemote remoteObj = NmsRmiUtil.getRmiRemoteObject();
            // A null from NmsRmiUtil gives false here; the other client* methods reach their catch
            // in that case.
            if (remoteObj == null) {
                return false;
            }
            NtMgrResult result = remoteObj.isNtServerRunning();
            return result.getReturnStatus();
        } catch (Exception e) {
            Debug.error(e);
            return false;
        }
    }

    public static boolean clientRegisterServer(INtMgrResponseHandler responseHandler) {
        try {
            NtMgrResult result = NmsRmiUtil.getRmiRemoteObject().registerToNtServer(responseHandler);
            return result.getReturnStatus();
        } catch (Exception e) {
            Debug.error(e);
            return false;
        }
    }

    public static boolean clientDeRegisterServer(INtMgrResponseHandler responseHandler) {
        try {
            NtMgrResult result = NmsRmiUtil.getRmiRemoteObject().deRegisterFromNtServer(responseHandler);
            return result.getReturnStatus();
        } catch (Exception e) {
            Debug.error(e);
            return false;
        }
    }

    public static boolean clientStopServer() {
        try {
            NtMgrResult result = NmsRmiUtil.getRmiRemoteObject().stopNtServer();
            // Mirrors clientStartServer: multiple AP logins are allowed again once the stop call
            // returns, whatever status it reports.
            RenratorUtil.setMulipleApLoginAllowed(true);
            return result.getReturnStatus();
        } catch (Exception e) {
            Debug.error(e);
            return false;
        }
    }

    /**
     * This function is used to get the NT Manager settings from the server.
     *
     * @return The settings of the NT Manager, or null on failure.
     */
    public static Properties getNtMgrSettings() throws RemoteException {
        try {
            // Although RemoteException is declared, every exception is caught, so callers see null
            // on failure.
            return clientGetRemoteInterface().getNtMgrSettings();
        } catch (Exception e) {
            Debug.error(e);
            discardStubOn(e);
            return null;
        }
    }

    /**
     * This function is used to set the NT Manager settings on the server.
     *
     * @return Whether the settings were applied.
     */
    public static boolean setNtMgrSettings(Properties settings) throws RemoteException {
        try {
            return clientGetRemoteInterface().setNtMgrSettings(settings);
        } catch (Exception e) {
            Debug.error(e);
            discardStubOn(e);
            return false;
        }
    }

    public static boolean setAclPassword(final String password) throws RemoteException {
        try {
            // The password goes to the server unchanged; false covers both a refusal and any
            // failure.
            return clientGetRemoteInterface().setAclPassword(password);
        } catch (Exception e) {
            Debug.error(e);
            discardStubOn(e);
            return false;
        }
    }

    public static String getAclPassword() throws RemoteException {
        try {
            return clientGetRemoteInterface().getAclPassword();
        } catch (Exception e) {
            Debug.error(e);
            discardStubOn(e);
            return null;
        }
    }

    public static boolean setManageAllAcl(final boolean manageAll) throws RemoteException {
        try {
            return clientGetRemoteInterface().setManageAllAcl(manageAll);
        } catch (Exception e) {
            Debug.error(e);
            discardStubOn(e);
            return false;
        }
    }

    public static boolean isManageAllAclEnable() throws RemoteException {
        try {
            return clientGetRemoteInterface().isManageAllAclEnable();
        } catch (Exception e) {
            Debug.error(e);
            discardStubOn(e);
            return false;
        }
    }

    public static boolean setUseAclPassword(final boolean useAclPwd) throws RemoteException {
        try {
            return clientGetRemoteInterface().setUseAclPassword(useAclPwd);
        } catch (Exception e) {
            Debug.error(e);
            discardStubOn(e);
            return false;
        }
    }

    public static boolean useAclPassword() throws RemoteException {
        try {
            return clientGetRemoteInterface().useAclPassword();
        } catch (Exception e) {
            Debug.error(e);
            discardStubOn(e);
            return false;
        }
    }

    public static boolean setUseAclTable(final boolean useAclTable) throws RemoteException {
        try {
            return clientGetRemoteInterface().setUseAclTable(useAclTable);
        } catch (Exception e) {
            Debug.error(e);
            discardStubOn(e);
            return false;
        }
    }

    public static boolean useAclTable() throws RemoteException {
        try {
            return clientGetRemoteInterface().useAclTable();
        } catch (Exception e) {
            Debug.error(e);
            discardStubOn(e);
            return false;
        }
    }

    public static HashMap<String, NodeDetails> getNodeAclList() throws RemoteException {
        try {
            // Returns the server's map, or null on any failure, so callers must check for null
            // before iterating.
            return clientGetRemoteInterface().getNodeAclList();
        } catch (Exception e) {
            Debug.error(e);
            discardStubOn(e);
            return null;
        }
    }

    public static boolean setModifiedNodeAclList(final HashMap<String, NodeDetails> modifiedNodeAclList) throws RemoteException {
        try {
            // The whole map is sent in one call and the server's boolean is returned.
            return clientGetRemoteInterface().setModifiedNodeAclList(modifiedNodeAclList);
        } catch (Exception e) {
            Debug.error(e);
            discardStubOn(e);
            return false;
        }
    }

    public static Set<String> getPreApprovedNodeList() throws RemoteException {
        try {
            return clientGetRemoteInterface().getPreApprovedNodeList();
        } catch (Exception e) {
            Debug.error(e);
            discardStubOn(e);
            return null;
        }
    }

    public static void changePreApprovedNodeList(final String nodeMacId, final int nAction) throws RemoteException {
        try {
            // Returns nothing, so failures are only logged and the caller cannot detect them.
            clientGetRemoteInterface().changePreApprovedNodeList(nodeMacId, nAction);
        } catch (Exception e) {
            Debug.error(e);
            discardStubOn(e);
        }
    }

    public static void startNtMgrService() {
        try {
            // Like changePreApprovedNodeList, errors are logged and swallowed.
            clientGetRemoteInterface().startNtMgrService();
        } catch (Exception e) {
            Debug.error(e);
            discardStubOn(e);
        }
    }
}
