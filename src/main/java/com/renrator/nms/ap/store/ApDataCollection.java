/*
 * Holds one shared in-memory store of AP configuration and diagnostics objects, both keyed by the
 * AP serial number as a decimal string, plus per-serial TLV versions and per-transaction
 * diagnostic parameters. getApSysConfig is the main path: it checks the login state in
 * ApSerialHash, calls doLogin when needed, builds a config and diagnostics pair whose class
 * follows the login reply, caches both, then fills the config from the AP and drops both entries
 * if that fails. doLogin and the refusal path publish login notifications to clients through the
 * fault queue. sendMessageToNode runs operations on an already cached config, and the reset
 * methods clear cache, connection and database entries.
 */
package com.renrator.nms.ap.store;

import com.renrator.nms.alarm.IAlarmCallbackInterface;
import com.renrator.nms.ap.config.ApGroupLoginInfo;
import com.renrator.nms.ap.config.ApGroupLoginInfoMgr;
import com.renrator.nms.ap.database.DbApOperations;
import com.renrator.nms.ap.tlv.ApNodeChannelUsage;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.ApSysDiagnostics;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.IAprmListener;
import com.renrator.nms.ap.tlv.MimoApSysConfig;
import com.renrator.nms.ap.tlv.MimoApSysDiagnostics;
import com.renrator.nms.ap.tlv.ThinApSysConfig;
import com.renrator.nms.ap.tlv.ThinApSysDiagnostics;
import com.renrator.nms.ap.tlv.data.StandalonePublicInfo;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApExceptionStrings;
import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.crypt.Password;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.mnmtransport.FtSecureConnection;
import com.renrator.nms.model.CertificateTrustPendingException;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.rmi.Mrm2RmiFaultsOrConfigChangesQueue;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DiagnosticParams;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NodeIpToMeshIdHash;
import com.renrator.nms.util.SetLogManager;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stores AP data in memory. Also persistent storage to a DB
 */
public class ApDataCollection implements ApTlvConstants, ApExceptionStrings
{

    /** Singleton instance of the ApDataCollection */
    public static ApDataCollection instance = null;

    /**
     * Static, so one listener is shared by the whole process rather than owned by the singleton
     * instance; it stays null until setIApTlvCallbackInterface is called.
     */
    private static IAprmListener iApTlvCallbackInterface;

    /**
     * Static alarm sink; reportAlarm forwards to it and drops alarms while it is null.
     */
    private static IAlarmCallbackInterface iAlarmCallbackInterface;

    /**
     * Constructor. Creates an empty TLV version map.
     */
    private ApDataCollection()
    {
        // Only the version map is built here; the two caches and the diagnostics map are
        // initialised by their field declarations, which run before this body.
        apTlvVersionMap = new HashMap<Integer, Integer>();
    }

    /**
     * Method to get instance of the singleton object.
     * 
     * @return Singleton instance of the ApDataCollection
     */
    public static synchronized ApDataCollection getInstance()
    {
        // Creation is lazy, and the method is synchronized so two threads calling it at first use
        // cannot each build an instance and lose the caches of one of them.
        if (instance == null)
        {
            instance = new ApDataCollection();
        }
        return instance;
    }

    /**
     * True only while a configuration is cached for the serial, as stored by getApSysConfig,
     * replaceApSysConfig or setApSysConfigToCache; resetApSysConfig makes it false again. Login
     * state is not checked.
     */
    public static boolean isApNodeLoaded(int SerialNumber)
    {
        ApSysConfig apConfig = getInstance().apConfigCache.get("" + SerialNumber);
        if (apConfig != null)
            return true;
        else
            return false;
    }

    public static ApSysConfig getApSysConfig(NodeApInfo nai, boolean isStandAolne) throws IOException,
            ApException
    {
        // Uses a 15000 ms timeout for the requests that fill a newly built configuration.
        return getApSysConfig(nai, 15000, isStandAolne);
    }

    /**
     * Returns the cached configuration for the AP, logging in first when the AP is not in login
     * state 1 or has no cached config. Throws ApException when the group has no login info or is
     * not a preload group, and lets login and fetch errors reach the caller.
     */
    public static ApSysConfig getApSysConfig(NodeApInfo nai, int iTimeoutMsec, boolean isStandAolne)
            throws IOException, ApException
    {
        String strLogMgrPrefix = "ApDataCollection::getApSysConfig: ";

        Debug.D2_AP(strLogMgrPrefix + "BEGIN - for nai=" + nai);

        int apSerialNo = nai.getApSerialNoInt();
        String strApSerialNo = nai.getApSerialNo();
        int iParentIp = nai.getParentIp();
        int ipAddress = nai.getIpAddr();
        String strApGroupName = nai.getApGroupName();
        boolean isLoggedIn = false;
        // Login state is read from the NodeApInfo held in ApSerialHash, not from the caller's nai;
        // with no hash entry the AP is treated as not logged in.
        NodeApInfo tmp = ApSerialHash.getInstance().get("" + apSerialNo);
        if (tmp != null)
        {
            isLoggedIn = (tmp.retreiveLoginState() == 1);
        }

        ApSysConfig asc = getInstance().apConfigCache.get("" + apSerialNo);
        ApFaultOrConfigChange foc = null;
        // Login is redone whenever the AP is not logged in, even if a config is cached; in that
        // case the cached object is returned after the new login and is not fetched again.
        if (!isLoggedIn || asc == null) // perform ap login
        {
            ApGroupLoginInfo ali = ApGroupLoginInfoMgr.getInstance().get(nai.getApGroupName());
            // Only preload groups may log in from here. The refusal is published to clients with a
            // false status, and the hash entry, if any, is put into login state 2 before the
            // exception is thrown.
            if (ali == null || ali.isPreloadApGroup() == false)
            {
                if (tmp != null)
                    tmp.applyLoginState(2);

                ApFaultOrConfigChange alarm = new ApFaultOrConfigChange(apSerialNo);
                ApResult response = new ApResult();
                alarm.setSubType(3);
                alarm.setResponse(response);
                // The hash entry's clone is preferred; the caller's nai is cloned only when the
                // hash has no entry for the serial.
                alarm.setValue(tmp != null ? tmp.getClone() : nai.getClone());
                response.setReturnStatus(false);
                publishToAllClients(alarm);

                throw new ApException("Login info of AP <" + apSerialNo + "," + strApSerialNo
                        + "> does not exist");
            }
            else
            {
                foc = doLogin(nai, ali);
            }
        }

        if (asc == null)
        {
            Debug.D2_AP(strLogMgrPrefix + "Creating a new Connection for "
                    + RenratorIpAddress.getIpAddressString(ipAddress));
            // If login failed, return
            if (foc == null)
                throw new ApException("Login info of AP failed <" + apSerialNo + "," + strApSerialNo
                        + ">");

            // The class selector is the notification's second value, which doLogin sets to the
            // generic field of the login reply; it stays 0, picking the base classes, when no
            // second value was set.
            int tlvVersion = 0;
            if (foc.getSecondValue() != null)
                tlvVersion = ((Integer) foc.getSecondValue()).intValue();

            ApSysDiagnostics asd = null;
            // Example: a selector of 5200 builds MimoApSysConfig with MimoApSysDiagnostics and
            // initialises with 2, while 2017 builds the Thin pair initialised with 1; any other
            // value builds the base pair with 1.
            if (tlvVersion == 2017 || tlvVersion == 2018)
            {
                asc = new ThinApSysConfig(apSerialNo, ipAddress);
                asd = new ThinApSysDiagnostics(apSerialNo);
                asc.initApSysConfig(1);
            }
            else if (tlvVersion == 5100 || tlvVersion == 5200)
            {
                asc = new MimoApSysConfig(apSerialNo, ipAddress);
                asd = new MimoApSysDiagnostics(apSerialNo);
                asc.initApSysConfig(2);
            }
            else
            {
                asc = new ApSysConfig(apSerialNo, ipAddress);
                asd = new ApSysDiagnostics(apSerialNo);
                asc.initApSysConfig(1);
            }

            // The TLV version that doLogin stored for this serial is set on the new config
            // separately from the selector above; the custom URL check further down reads it.
            int tlvVersionTemp = (getInstance().getApTlvVersionMap()).get(apSerialNo);

            asc.getApMc().setTlvVersion(tlvVersionTemp);

            // The stand-alone flag is stored as 1 or 0.
            asc.getApMc().setStandAlone((isStandAolne) ? 1 : 0);

            // Both entries are placed in the caches before the fetch, and the diagnostics object
            // is also attached to the config's tp object, so the cache and the config refer to the
            // same diagnostics.
            getInstance().apConfigCache.put("" + apSerialNo, asc);
            getInstance().apDiagCache.put("" + apSerialNo, asd);
            asc.getTp().setApSd(asd);

            // If the login lookup or the fetch below fails, both entries are removed again, so a
            // later call retries instead of returning the unfilled config from the cache.
            boolean filled = false;
            try
            {
            // Login info is looked up again inside the try, so a null result here throws and the
            // finally removes the entries cached just above.
            ApGroupLoginInfo ali = ApGroupLoginInfoMgr.getInstance().get(nai.getApGroupName());
            if (ali == null)
                throw new ApException("Login info of AP <" + apSerialNo + "," + strApSerialNo
                        + "> does not exist");
            Debug.D2_AP(strLogMgrPrefix + "getCompleteConfig called for IP ="
                    + RenratorIpAddress.getIpAddressString(ipAddress));
            // Each request draws its own transaction id, seeded with the mesh id that
            // NodeIpToMeshIdHash maps to the AP's IP address.
            asc.getCompleteConfig(RenratorUtil.getNewTransactionId(NodeIpToMeshIdHash
                    .getInstance().getMeshId(ipAddress)), iTimeoutMsec);

            // Custom URL file info is only requested when the stored TLV version is above 12; for
            // example version 12 skips it and 13 requests it.
            if (asc.getApMc().getTlvVersion() > 12)
            {
                Debug.D2_AP(strLogMgrPrefix + "getCustomUrlFileInfo called for IP ="
                        + RenratorIpAddress.getIpAddressString(ipAddress));
                asc.getCustomUrlFileInfo(RenratorUtil.getNewTransactionId(NodeIpToMeshIdHash
                        .getInstance().getMeshId(ipAddress)), iTimeoutMsec);
            }
            // Admin credentials are copied from the group login info only after the fetch
            // succeeded; the password is kept in the form returned by Password.crypt, not as clear
            // text.
            asc.getApUserMgmt().setAdminUsername(ali.retrieveUserName());
            asc.getApUserMgmt().setAdminPasswordMrm(
                    Password.crypt(ali.retrieveClearTextPwd(), "$1$1HAL8"));
            // Set only after every step above succeeded; any exception leaves it false for the
            // finally block.
            filled = true;
            } finally
            {
                // The finally has no catch, so the original exception still reaches the caller
                // after both cache entries are removed.
                if (!filled)
                {
                    getInstance().apConfigCache.remove("" + apSerialNo);
                    getInstance().apDiagCache.remove("" + apSerialNo);
                }
            }
        }
        else
        {
            Debug.D2_AP(strLogMgrPrefix + "Returning from the cache."
                    + RenratorIpAddress.getIpAddressString(ipAddress));
        }

        // The parent IP is updated on every call, cache hits included, so the returned config
        // carries the parent from the latest nai.
        asc.setParentNodeIpAddr(iParentIp);

        Debug.D2_AP(strLogMgrPrefix + "END getApSysConfig for nai=" + nai);
        return asc;
    }

    /**
     * Returns the "parameters" to the specified AP
     * 
     * @param apSerialNo
     *            serial number of the AP
     * @return the AP parameters
     * @throws IOException
     *             i/o error occured
     * @throws ApException
     *             on exception
     */
    public static ApSysConfig getApSysConfigFromCache(int apSerialNo) throws IOException,
            ApException
    {
        // Pure lookup with no login or fetch; returns null when nothing is cached for the serial.
        ApLogManager.fine("getApSysConfigFromCache: " + apSerialNo);

        return getInstance().apConfigCache.get("" + apSerialNo);
    }

    /**
     * The argument is used as the serial-number key of the diagnostics cache; returns null when no
     * entry exists.
     */
    public static ApSysDiagnostics getApSysDiagnostics(int ip)
    {
        ApSysDiagnostics ret = null;

        ret = (getInstance().apDiagCache.get("" + ip));

        return ret;
    }

    /**
     * @return the AP TLV callback listener
     */
    public static IAprmListener getIApTlvCallbackInterface()
    {
        return iApTlvCallbackInterface;
    }

    /**
     * @param iAprmListener
     *            the AP TLV callback listener to set
     */
    public static void setIApTlvCallbackInterface(IAprmListener iAprmListener)
    {
        // Replaces the listener for the whole process, since the field is static.
        iApTlvCallbackInterface = iAprmListener;
    }

    public static void replaceApSysConfig(ApSysConfig asc)
    {
        // The key is taken from the config's own serial number, and any entry under it is
        // overwritten; the diagnostics cache and login state are left unchanged.
        getInstance().apConfigCache.put("" + asc.getSerialNo(), asc);
    }

    /**
     * Looks up the cached configuration of the AP; no message is sent.
     * 
     * @param serialNumber
     *            The AP serialNumber
     * @return always false
     * @throws ApException
     *             id exception occurs
     */
    public static boolean sendMessageToApNode(int serialNumber, Object param, Object node,
            int operation, int commandType) throws IOException, ApException
    {
        // commandType is passed in the logLevel position, with groupType 0 and no group name.
        return sendMessageToApNode(serialNumber, param, node, operation, commandType, 0, null);
    }

    /**
     * Looks up the cached configuration of the AP; no message is sent.
     * 
     * @param serialNumber
     *            The AP serialNumber
     * @return always false
     * @throws ApException
     *             id exception occurs
     */
    public static boolean sendMessageToApNode(int serialNumber, Object param1, Object param2,
            int operation, int logLevel, int groupType) throws IOException, ApException
    {
        // Forwards with no group name.
        return sendMessageToApNode(serialNumber, param1, param2, operation, logLevel, groupType,
                null);
    }

    /**
     * Looks up the cached configuration of the AP; no message is sent.
     * 
     * @param serialNumber
     *            The AP serial number
     * @return always false
     * @throws ApException
     *             id exception occurs
     */
    public static boolean sendMessageToApNode(int serialNumber, Object param1, Object param2,
            int operation, int logLevel, int groupType, String groupName) throws IOException,
            ApException
    {
        getApSysConfigFromCache(serialNumber);
        return false;
    }

    /**
     * Reset the serialNumber configuration information and retrieves the serial number, if the
     * serial number exists, it will close connection if possible.
     * 
     * @param serialNumber
     *            the serial number of the AP
     */
    public static void resetApSysConfig(int serialNumber)
    {
        // Same as the two-argument form with closeConnection true, so the connection to the AP is
        // closed as well.
        resetApSysConfig(serialNumber, true);
    }

    /**
     * Reset the node configuration information and retrieves the ip address, if the ip address
     * exists, it will close connection if flag is set to true.
     * 
     * @param serialNumber
     *            serial number of the AP
     * @param closeConnection
     *            if true, it will close the connection if exists
     */
    public static void resetApSysConfig(int serialNumber, boolean closeConnection)
    {
        Debug.D2_AP("[APCL] NodeDataCollection::resetApSysConfig: " + "serialNo=" + serialNumber);

        try
        {
            // The IP used to close the connection comes from the cached config, so it has to be
            // read before the entry is removed below.
            ApSysConfig asc = getInstance().apConfigCache.get("" + serialNumber);
            int ip = asc.getMyIpAddress();

            // write to in MEMORY
            getInstance().apDiagCache.remove("" + serialNumber);
            // With both caches cleared, the next getApSysConfig for this serial builds and fetches
            // a new configuration.
            getInstance().apConfigCache.remove("" + serialNumber);

            NodeApInfo tmp = ApSerialHash.getInstance().get(""+serialNumber);
            if (tmp != null)
            {
                // State 3 differs from the state 1 that getApSysConfig checks, so the next call
                // for this AP logs in again.
                tmp.applyLoginState(3);
            }

            if (closeConnection)
            {
                // Closes the connection to the AP's IP with type argument 2, then marks the
                // removed config as not allowing manual operations for any code still holding it.
                FtConnectionMgr.getInstance().closeConnection(2,
                        RenratorIpAddress.getIpAddressString(ip));

                asc.setManualOperationsAllowed(false);
            } // close Connection

        } // try
        catch (Exception e)
        {
            // Exceptions are logged with their message and not passed on to the caller.
            ApLogManager.info(e.getMessage());
        }
    }

    public static void setMeshCapabilities(int MeshIndex) throws ApException
    {

    }

    public static int getMeshCapabilityFromMeshIndexCapabilityMap(int MeshIndex)
    {

        return -1;

    }

    public static ApResult sendMessageToNode(int nodeNumber, Object param, Object node,
            int operation, int commandType) throws IOException, ApException
    {
        // commandType is passed in the logLevel position, with groupType 0 and no group name.
        return sendMessageToNode(nodeNumber, param, node, operation, commandType, 0, null);
    }

    /**
     * Method to send a message to the AP node
     * 
     * @param serialNumber
     *            The AP serial number for which the this message if being sent
     * @param param1
     *            param1 to be sent according to the operation number
     * @param param2
     *            param2 to be sent according to the operation number
     * @param operation
     *            the operation to be sent
     * @param logLevel
     *            value passed with reboot and factory default requests
     * @param groupType
     *            not used
     * @return ApResult object result of true or false
     * @throws ApException
     *             id exception occurs
     */
    public static ApResult sendMessageToNode(int serialNumber, Object param1, Object param2,
            int operation, int logLevel, int groupType) throws IOException, ApException
    {
        // Forwards with no group name.
        return sendMessageToNode(serialNumber, param1, param2, operation, logLevel, groupType, null);
    }

    /**
     * Method to send a message to the AP node
     * 
     * @param serialNumber
     *            The AP serial number for which the this message if being sent
     * @param param1
     *            param1 to be sent according to the operation number
     * @param param2
     *            param2 to be sent according to the operation number
     * @param operation
     *            the operation to be sent
     * @param logLevel
     *            value passed with reboot and factory default requests
     * @param groupType
     *            not used
     * @param groupName
     *            not used
     * @return ApResult object result of true or false
     * @throws ApException
     *             id exception occurs
     */
    public static ApResult sendMessageToNode(int serialNumber, Object param1, Object param2,
            int operation, int logLevel, int groupType, String groupName) throws IOException,
            ApException
    {

        // Every operation works on the cached config only; nothing here logs in or fetches, so
        // getApSysConfig must have cached the AP first.
        ApSysConfig cachedAsc = getApSysConfigFromCache(serialNumber);

        boolean result = false;
        ApResult apResult = new ApResult();

        // Each case sets result for its operation; operation 4 and unknown codes leave it false,
        // and the value is returned in a new ApResult.
        switch (operation)
        {
            case 1: // reboot
                // logLevel is the value forwarded with reboot and factory-default requests.
                result = cachedAsc.sendApNodeReboot(logLevel);
                SetLogManager.info("sending reboot to AP " + cachedAsc.getApSerialNoStr());
                break;

            case 4:
                break;

            case 5: // factory defaults
                result = cachedAsc.sendFactoryDefaults(logLevel);
                break;

            case 6: // country code
                // param1 must be an Integer holding the country code.
                int cCode = ((Integer) param1).intValue();
                result = cachedAsc.sendApCountryCode(cCode);
                SetLogManager.info("setting country code " + cCode + " to AP "
                        + cachedAsc.getApSerialNoStr());
                break;

            case 7: // get all stats
                result = cachedAsc.sendApGetAllStats();
                SetLogManager.info("sending get all stats to AP " + cachedAsc.getApSerialNoStr());
                break;

            case 8: // iperf TCP
                // Builds the TCP test command from the Integer IP in param1; for example it yields
                // "iperf -c <dotted address> -r -L 7777".
                int socketNo = 7777;
                StringBuffer iperfCommand = new StringBuffer();
                iperfCommand.append("iperf -c ");
                iperfCommand.append(RenratorIpAddress.getIpAddressString(((Integer) param1)
                        .intValue()));
                iperfCommand.append(" -r -L ");
                iperfCommand.append(socketNo);

                // The command text is kept in the config's apfd object and read back from there
                // when sending.
                cachedAsc.getApfd().setSrcFilename(iperfCommand.toString());

                DiagnosticParams params = (DiagnosticParams) param2;
                // The DiagnosticParams from param2 are stored under the same transaction id that
                // is sent with the command, so the request and its parameters share one key.
                int transactionId = RenratorUtil.getNewTransactionId(0);
                getInstance().getDiagParamMap().put(new Integer(transactionId), params);

                result = cachedAsc.sendCliCommandToAp(transactionId, cachedAsc.getApfd()
                        .getSrcFilename(), 0);
                break;

            case 9: // iperf UDP
                StringBuffer iperfUDPCommand = new StringBuffer();
                iperfUDPCommand.append("iperf -u -c ");
                iperfUDPCommand.append(RenratorIpAddress.getIpAddressString(((Integer) param1)
                        .intValue()));
                iperfUDPCommand.append(" -r -b");
                // The bandwidth is appended without a space, so the command ends in " -r -b30M".
                iperfUDPCommand.append(30);
                iperfUDPCommand.append("M");

                cachedAsc.getApfd().setSrcFilename(iperfUDPCommand.toString());

                params = (DiagnosticParams) param2;
                transactionId = RenratorUtil.getNewTransactionId(0);
                getInstance().getDiagParamMap().put(new Integer(transactionId), params);

                result = cachedAsc.sendCliCommandToAp(transactionId, cachedAsc.getApfd()
                        .getSrcFilename(), 0);
                break;

            case 10: // ping
                StringBuffer pingCommand = new StringBuffer("");
                // Ping sends five echo requests via -c 5 and, like the iperf cases, registers
                // param2 under a fresh transaction id.
                pingCommand.append("ping -c 5 ");
                pingCommand.append(RenratorIpAddress.getIpAddressString(((Integer) param1)
                        .intValue()));

                cachedAsc.getApfd().setSrcFilename(pingCommand.toString());

                DiagnosticParams ping = (DiagnosticParams) param2;
                transactionId = RenratorUtil.getNewTransactionId(0);
                getInstance().getDiagParamMap().put(new Integer(transactionId), ping);

                result = cachedAsc.sendCliCommandToAp(transactionId, cachedAsc.getApfd()
                        .getSrcFilename(), 0);
                break;

            case 11: // bidirectional iperf TCP
                socketNo = 7777;
                iperfCommand = new StringBuffer();
                iperfCommand.append("iperf -c ");
                iperfCommand.append(RenratorIpAddress.getIpAddressString(((Integer) param1)
                        .intValue()));
                iperfCommand.append(" -r -L ");
                iperfCommand.append(socketNo);
                // Same as operation 8 with " -d" appended for the two-way test.
                iperfCommand.append(" -d");

                cachedAsc.getApfd().setSrcFilename(iperfCommand.toString());

                params = (DiagnosticParams) param2;
                transactionId = RenratorUtil.getNewTransactionId(0);
                getInstance().getDiagParamMap().put(new Integer(transactionId), params);

                result = cachedAsc.sendCliCommandToAp(transactionId, cachedAsc.getApfd()
                        .getSrcFilename(), 0);
                break;

            case 12: // bidirectional iperf UDP
                iperfUDPCommand = new StringBuffer();
                iperfUDPCommand.append("iperf -u -c ");
                iperfUDPCommand.append(RenratorIpAddress.getIpAddressString(((Integer) param1)
                        .intValue()));
                iperfUDPCommand.append(" -r -b");
                iperfUDPCommand.append(30);
                // Same as operation 9 with " -d" after the bandwidth, giving "-b30M -d".
                iperfUDPCommand.append("M -d");

                cachedAsc.getApfd().setSrcFilename(iperfUDPCommand.toString());

                params = (DiagnosticParams) param2;
                transactionId = RenratorUtil.getNewTransactionId(0);
                getInstance().getDiagParamMap().put(new Integer(transactionId), params);

                result = cachedAsc.sendCliCommandToAp(transactionId, cachedAsc.getApfd()
                        .getSrcFilename(), 0);
                break;

            case 13: // get file
                SetLogManager.info("sending HIDDEN file get operation for "
                        + cachedAsc.getApSerialNoStr() + " " + (String) param1);
                // param1 is the remote path; nothing is requested unless the apfd check on it
                // passes, and otherwise result stays false.
                cachedAsc.getApfd().setSrcFilename((String) param1);
                if (cachedAsc.getApfd().checkSrcFileNameForSecurity() == true)
                {
                    // The local directory defaults to logs under the user's home and default
                    // directory, and the logsDirectory property overrides it.
                    String dname = System.getProperty("user.home") + File.separator
                            + NmsclGuiUtils.getUserDefaultDirectory() + File.separator + "logs";

                    dname = PersistenceManager.getInstance().getNmsProperty("logsDirectory",
                            dname);
                    // The local name is the serial string, an underscore and the remote file's
                    // base name; for example serial S and remote /x/y.log give S_y.log.
                    String fGuiLog = dname + File.separator + cachedAsc.getApSerialNoStr() + "_"
                            + cachedAsc.getApfd().getSrcFileNameWithoutPath();
                    File f = null;
                    f = new File(fGuiLog);
                    // Any old local copy is deleted first; a false result, which File.delete also
                    // returns when no such file exists, is only printed.
                    boolean bSuccess = f.delete();
                    if (!bSuccess)
                    {
                        Debug.print("log file deletion failed");
                    }
                    // This transaction id is not stored in the diagnostics map.
                    int transactionId1 = RenratorUtil.getNewTransactionId(0);
                    result = cachedAsc.getFileFromAp(transactionId1, cachedAsc.getApfd()
                            .getSrcFilename(), 0);

                }
                break;

            case 14: // cli command
                String command = (String) param1;

                if (command.equals("Avada Kedavra"))
                {
                    cachedAsc.getApfd().setMagicWords(command);
                    Debug.print("node will now accept any command");
                    SetLogManager.info("NMS will now accept any command for "
                            + cachedAsc.getApSerialNoStr());
                    apResult.setReturnStatus(result);
                    return apResult;
                } else if (command.equals("Horcrux"))
                {
                    cachedAsc.getApfd().setMagicWords(command);
                    Debug.print("node will now NOT accept any command");
                    SetLogManager.info("NMS will now NOT accept any command for "
                            + cachedAsc.getApSerialNoStr());
                    apResult.setReturnStatus(result);
                    return apResult;
                }
                Debug.print("sending HIDDEN cli command operation " + (String) param1);
                SetLogManager.info("sending HIDDEN cli command operation for "
                        + cachedAsc.getApSerialNoStr() + " " + (String) param1);
                // The command text is stored as the apfd source name before the check, so the
                // check and the send read the same value.
                cachedAsc.getApfd().setSrcFilename((String) param1);

                if (cachedAsc.getApfd().getMagicWords().equals("Avada Kedavra")
                        || cachedAsc.getApfd().checkSrcFileNameForCliCommand() == true)
                {
                    transactionId = RenratorUtil.getNewTransactionId(0);
                    result = cachedAsc.sendCliCommandToAp(transactionId, cachedAsc.getApfd()
                            .getSrcFilename(), 0);
                }
                break;

            case 15: // channel usage report
                int transactionId1 = RenratorUtil.getNewTransactionId(0);
                // The id sent is obtained by passing a first fresh id back to getNewTransactionId;
                // param1 must be an ApNodeChannelUsage.
                int transactionId2 = RenratorUtil.getNewTransactionId(transactionId1);
                result = cachedAsc.sendRequestApNodeChannelUsage(transactionId2,
                        (ApNodeChannelUsage) param1);
                SetLogManager.info("sending ap channel usage request to node "
                        + cachedAsc.getApSerialNoStr());
                break;

            default:
                // Unknown codes are logged as severe and answered with a false status instead of
                // an exception.
                ApLogManager.severe("unknown operation in sendMessageToNode");
                break;
        }
        apResult.setReturnStatus(result);
        return apResult;
    }

    public static ApResult validateAndRetrieveFile(String strFileName) throws IOException
    {
        // Validation and retrieval are left entirely to FtConnectionMgr, whose result is returned
        // unchanged.
        ApResult result = FtConnectionMgr.apRetrieveAndValidateFile(strFileName);

        return result;
    }

    /**
     * Attempts to log into the AP and publishes the login result to all clients
     * 
     * @param nai
     *            the AP to log into
     * @param ali
     *            the login information of the AP group
     * @return the login notification that was published
     * @throws IOException
     *             if i/o error during login operation
     * @throws ApException
     *             if exception occurs
     */

    public static ApFaultOrConfigChange doLogin(NodeApInfo nai, ApGroupLoginInfo ali)
            throws IOException, ApException
    {
        // Local copies of the AP and group identifiers; the mesh id for the secure connection
        // comes from the group login info, not from nai.
        int ipAddress = nai.getIpAddr();
        int apSerialNumberInt = nai.getApSerialNoInt();
        String apSerialNumberStr = nai.getApSerialNo();
        String username = ali.getUsername();
        String chatString = ali.getChatString();
        int iMeshId = ali.getMeshId();
        String strLogIdentifier = "[APCL] NodeDataCollection::doLogin:";
        String apAvailable = null;
        String connExp = null;
        boolean isMulipleApLoginAllowed = false;

        // Unless multiple logins are allowed globally, an AP may log in only when its group is
        // already in ApGroupCollection, is DEFAULT, or no other non-DEFAULT group is present.
        if (RenratorUtil.isMulipleApLoginAllowed())
        {
            isMulipleApLoginAllowed = true;
        } else
        {
            isMulipleApLoginAllowed = false;

            ApGroupCollection apAgc = ApGroupCollection.getInstance();

            // min is the group count from which another group can be present: 2 when DEFAULT is
            // one of them. Example: groups {DEFAULT, G1} and AP group G2 give size 2, not below 2,
            // G2 absent and not DEFAULT, so G1 is found and the login is refused; with only
            // {DEFAULT} the size 1 is below 2 and login proceeds.
            int min = 1;
            if (apAgc.containsKey("DEFAULT"))
                min = 2;
            if (apAgc.size() < min
                    || apAgc.containsKey(nai.getApGroupName())
                    || nai.getApGroupName().equals("DEFAULT"))
                isMulipleApLoginAllowed = true;
            else
            {
                Set<String> apGroupNameList = apAgc.keySet();
                // When several groups are present, whichever non-DEFAULT group the iteration sees
                // last is the one named in the error.
                for (String apGroup : apGroupNameList)
                {
                    if (!apGroup.equals("DEFAULT"))
                        apAvailable = apGroup;
                }
                if (apAvailable != null)
                {

                    isMulipleApLoginAllowed = false;

                    throw new ApException(
                            NmsclGuiUtils.getBundleString("HotPoint_Group")
                                    + " "
                                    + apAvailable
                                    + " "
                                    + NmsclGuiUtils
                                            .getBundleString("AP_GROUP_Single_loggin_warnig"));
                } else
                {
                    isMulipleApLoginAllowed = true;
                }
            }

            if (!isMulipleApLoginAllowed)
            {
                ApLogManager
                        .severe("Fail to login.  Another AP Group is already logged in.");
                throw new ApException("Login to AP Group <" + nai.getApGroupName()
                        + "> failed. Another AP Group " + apAvailable + " is already Logged in.");
            }
        }

        ApLogManager.info(strLogIdentifier + nai);
        ApLogManager.info(strLogIdentifier + " username=" + username);
        FtMsgHeader ftMsgResponse = null;
        boolean result = true;
        // The notification is built before the login so that every published outcome, success or
        // failure, carries subtype 3 and the same response object.
        ApFaultOrConfigChange alarm = new ApFaultOrConfigChange(apSerialNumberInt);
        ApResult presponse = new ApResult();
        alarm.setSubType(3);

        alarm.setResponse(presponse);
        if (isMulipleApLoginAllowed)
        {
            FtSecureConnection ftConn;
            try
            {
                // A null connection and one that is not open both become IOExceptions, which the
                // catch below rethrows as an IOException with the same message.
                ftConn = FtConnectionMgr.getInstance().getApSecureConnection(
                        iMeshId, RenratorIpAddress.getIpAddressString(ipAddress));

                if (ftConn == null)
                {
                    connExp = " secure connection to " + RenratorIpAddress.getIpAddressString(ipAddress)
                            + " not established.";
                    ApLogManager.severe(strLogIdentifier + connExp);
                    throw new IOException(connExp);
                } else
                {
                    if (!ftConn.isOpen())
                    {
                        connExp = "secure connection to " + RenratorIpAddress.getIpAddressString(ipAddress)
                                + " established but not open.";
                        ApLogManager.severe(strLogIdentifier + connExp);
                        throw new IOException(connExp);
                    }
                }
            } catch (Exception ioe)
            {
                ApLogManager
                        .severe(strLogIdentifier + "*** Exception in creating secure connection ***");
                ioe.printStackTrace();
                // A CertificateTrustPendingException is rethrown as its own type, keeping it apart
                // from other failures; any other exception is reduced to an IOException carrying
                // only its message.
                if (ioe instanceof CertificateTrustPendingException)
                {
                    ApLogManager.severe(strLogIdentifier
                            + "*** CertificateTrustPendingException in creating secure connection ***");
                    throw new CertificateTrustPendingException(ioe.getMessage());
                }
                throw new IOException(ioe.getMessage());
            }

            // A temporary config that is never cached is used only to send the login;
            // getApSysConfig builds the cached one afterwards.
            ApSysConfig asc = new ApSysConfig(apSerialNumberInt, ipAddress);
            ftMsgResponse = asc.sendLoginToAp(ali);

            int tlvVersion = 1;
            int apType = 0;
            int serialNo = 0;

            // Reply type 9 is handled as success and 10 as failure; on success the reply's data
            // field carries the TLV version and its generic field the AP type.
            if (ftMsgResponse.getCmdType() == 9)
            {
                ApLogManager.info(strLogIdentifier + "login request successful");

                alarm.setMeshId(serialNo);

                NodeApInfo nnai = ApSerialHash.getInstance().get("" + apSerialNumberInt);
                ApLogManager.info(strLogIdentifier + "[ApDataCollection] NodeNai for "
                        + apSerialNumberInt + " is " + (nnai == null ? null : nnai.getApSerialNoInt()));
                // Login state 1 on the hash entry is what getApSysConfig checks to skip a new
                // login.
                if (nnai != null)
                    nnai.applyLoginState(1);

                alarm.setValue(nnai);

                // If reading either field fails, both fall back together: version 1 and type 0.
                try
                {
                    // This is the TLV version of the AP
                    tlvVersion = ftMsgResponse.getData();
                    apType = ftMsgResponse.getGeneric();

                } catch (Exception ex)
                {
                    ApLogManager.error(ex);
                    ApLogManager.info("Defaulting TlvVersion to 1");
                    tlvVersion = 1;
                    apType = 0;
                }

                // The AP type becomes the notification's second value, which getApSysConfig uses
                // to choose the config class, while the version goes to apTlvVersionMap for
                // setTlvVersion.
                alarm.setSecondValue(apType);
                ApLogManager.info(strLogIdentifier + "Got TLV Version " + tlvVersion + " for node "
                        + apSerialNumberStr);
                getInstance().getApTlvVersionMap().put(apSerialNumberInt, tlvVersion);
                result = true;
            } else if (ftMsgResponse.getCmdType() == 10)
            {
                ApLogManager.severe("login request failed - error code = "
                        + ftMsgResponse.getErrorCode());
                result = false;
                // The secure connection is closed before any of the error codes is examined.
                ftConn.close();
                // Error code 64 throws at once, so in this case no notification is published.
                if((ftMsgResponse.getErrorCode())==64)                
                {
                	throw new ApException ("version mismatch with the node"); 
                }
                // Code 142 sets login state 2, error code 142 on the response, and a message
                // naming the other user's IP, which the reply carries in its generic field.
                if (ftMsgResponse.getErrorCode() == 142)
                {
                    ApLogManager.severe("Fail to login.  Another user is already logged into the AP.");
                    result = false;
                    NodeApInfo nnai = ApSerialHash.getInstance().get("" + apSerialNumberInt);
                    if (nnai != null)
                        nnai.applyLoginState(2); // Some other AP User logged in
                    alarm.setValue(nnai);
                    presponse.setErrorCode(142);
                    StringBuffer returnMsg = new StringBuffer();

                    returnMsg.append("Login to AP <").append(apSerialNumberStr).append(",")
                            .append(RenratorIpAddress.getIpAddressString(ipAddress));
                    returnMsg.append("> failed.");
                    returnMsg.append("Another user").append(" <")
                            .append(RenratorIpAddress.getIpAddressString(ftMsgResponse.getGeneric()))
                            .append("> ");
                    returnMsg.append("is already logged into the AP.");
                    presponse.setReturnMessage(returnMsg.toString());
                } else
                {
                    // Other error codes only set login state 2; the generic failure exception is
                    // raised after publishing.
                    NodeApInfo nnai = ApSerialHash.getInstance().get("" + apSerialNumberInt);
                    if (nnai != null)
                        nnai.applyLoginState(2);
                    alarm.setValue(nnai);
                }
            }

        }

        // The status is set before publishing, and the failure exception is thrown only after
        // clients were notified.
        presponse.setReturnStatus(result);
        ftMsgResponse.getIpAddr();

        publishToAllClients(alarm);

        if (!result)
        {
            throw new ApException("Login to AP <" + apSerialNumberStr + ","
                    + RenratorIpAddress.getIpAddressString(ipAddress) + "> failed");
        }

        // Returned on success so getApSysConfig can read the AP type from its second value.
        return alarm;
    }

    /**
     * Publishes the AP login notification to all clients.
     * 
     * @return always false
     */
    private static boolean publishToAllClients(ApFaultOrConfigChange apFaultOrConfigChange)
    {
        boolean alarmSent = false;
        // Wraps the AP notification in an NMS notification of type 48 and marks the inner one with
        // type 19 before queueing.
        NmsFaultOrConfigChange temp = new NmsFaultOrConfigChange();
        temp.setType(48);

        temp.setValue(apFaultOrConfigChange);
        apFaultOrConfigChange.setType(19);

        try
        {
            temp.setType(48);
            Mrm2RmiFaultsOrConfigChangesQueue qe = Mrm2RmiFaultsOrConfigChangesQueue.getInstance();

            // Publishing holds the queue's own lock, so it is serialised with other code taking
            // that lock; any exception is logged and not returned to the caller.
            synchronized (qe.getMrm2RmiLock())
            {
                qe.publishEvent(temp);
            }

        } catch (Exception e)
        {

            ApLogManager.error(e);
        }
        return alarmSent;
    }

    /**
     * Deletes the configuration and diagnostics of the AP from the DB, if the DB is in use
     * 
     * @param serialNumber
     *            the serial number of the AP
     */
    public static void resetAndRemoveDbApSysConfig(int serialNumber, int meshId, boolean removeIp)
            throws ApException
    {
        Connection conn = null;

        try
        {

            // With the DB disabled nothing is deleted and no exception is thrown.
            if (DbConnectionMgr.isUseDbFlag())
            {
                // Configuration and diagnostics rows are removed in one transaction, ended with 1
                // on success; if either delete throws, the catch ends it with 2 instead.
                conn = DbConnectionMgr.beginDbTransaction();
                DbApOperations.deleteApConfigurationFromDb(conn, serialNumber);
                DbApOperations.deleteApDiagnosticsFromDb(conn, serialNumber);
                DbConnectionMgr.endDbTransaction(conn, 1);

            }
        }

        catch (Exception ex)
        {
            ApLogManager.error(ex);
            try
            {
                // conn is null when beginDbTransaction itself failed, so there is nothing to end;
                // an error while ending is only logged, so the original cause is the one wrapped
                // and rethrown.
                if (conn != null)
                {
                    DbConnectionMgr.endDbTransaction(conn, 2);
                }
            } catch (Exception e)
            {
                ApLogManager.error(e);
            }

            throw new ApException(ex.getMessage(), ex);
        }
    }

    /**
     * @return the apTlvVersionMap
     */
    public HashMap<Integer, Integer> getApTlvVersionMap()
    {
        // Maps the integer serial to the TLV version from the login reply; unlike the caches it is
        // a plain HashMap keyed by Integer.
        return apTlvVersionMap;
    }

    /**
     * @param aptpm
     *            the apTlvVersionMap to set
     */
    public void setApTlvVersionMap(HashMap<Integer, Integer> aptpm)
    {
        // Replaces the map object that doLogin writes and getApSysConfig reads.
        apTlvVersionMap = aptpm;
    }

    public static StandalonePublicInfo getStandaloneApInfo(int ip)
    {
        try
        {
            // Uses a throwaway config that is never cached and needs no login; a false reply
            // within 15000 ms or any exception yields null.
            ApSysConfig asc = new ApSysConfig(999, ip);

            if (asc.getStandaloneApInfo(15000) == false)
                return null;

            return asc.getStandalonePublicInfo();

        } catch (Exception ex)
        {
            ApLogManager.error(ex);
            return null;
        }
    }

    /**
     * @return the diagParamMap
     */
    public HashMap<Integer, DiagnosticParams> getDiagParamMap()
    {
        // Returns the live map itself, so callers see and change the same entries that the
        // diagnostic cases of sendMessageToNode add under their transaction ids.
        return diagParamMap;
    }

    /**
     * @param diagParamMap
     *            the diagParamMap to set
     */
    public void setDiagParamMap(HashMap<Integer, DiagnosticParams> diagParamMap)
    {
        this.diagParamMap = diagParamMap;
    }

    /**
     * Stores the AP configuration in the cache
     * 
     * @param serialNoInt
     *            serial no of the ap
     * @param asc
     *            the ApSysConfig to set
     */
    public static void setApSysConfigToCache(int serialNoInt, ApSysConfig asc)
    {
        ApLogManager.fine("setApSysConfigFromCache: " + serialNoInt);
        // Same effect as replaceApSysConfig, but the key is the explicit serial rather than the
        // one read from the config.
        getInstance().apConfigCache.put("" + serialNoInt, asc);
    }

    public static void setApSysDiagnostics(int apSerialNo, ApSysDiagnostics apd)
    {
        ApLogManager.fine("setApSysConfigFromCache: " + apSerialNo);

        // Only the cache entry is overwritten; the diagnostics object attached to the cached
        // config by getApSysConfig is not changed here.
        getInstance().apDiagCache.put("" + apSerialNo, apd);
    }

    /**
     * @return the alarm callback interface
     */
    public static IAlarmCallbackInterface getIAlarmCallbackInterface()
    {
        return iAlarmCallbackInterface;
    }

    /**
     * @param iAlarmCallbackInterface
     *            the alarm callback interface to set
     */
    public static void setIAlarmCallbackInterface(IAlarmCallbackInterface iAlarmCallbackInterface)
    {
        ApDataCollection.iAlarmCallbackInterface = iAlarmCallbackInterface;
    }

    public static void reportAlarm(Object serializableAlarmObject)
    {
        // Alarms reported before a callback is set are dropped without notice.
        if (iAlarmCallbackInterface != null)
            iAlarmCallbackInterface.alarmReceived(serializableAlarmObject);

    }

    // Variables -------------------------------------------------------------
    /** AP configuration cache keyed by serial number */
    private Map<String, ApSysConfig> apConfigCache = Collections.synchronizedMap(new HashMap<String, ApSysConfig>());

    /** AP diagnostics cache keyed by serial number */
    private Map<String, ApSysDiagnostics> apDiagCache = Collections.synchronizedMap(new HashMap<String, ApSysDiagnostics>());

    /** mesh index and mesh capabilities map */
    private HashMap<String, String> meshIndexCapabilityMap = new HashMap<String, String>();

    /**
     * Created in the constructor rather than here; written by doLogin and read by getApSysConfig
     * right after a login.
     */
    private HashMap<Integer, Integer> apTlvVersionMap;

    /**
     * Keyed by the transaction id sent with each ping or iperf command.
     */
    private HashMap<Integer, DiagnosticParams> diagParamMap = new HashMap<Integer, DiagnosticParams>();
}
