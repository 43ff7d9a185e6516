/*
 * Serves client requests against FMC meshes through one shared instance. It checks each caller's
 * access list, keeps one write-lock holder per FMC in cisWritersHash, and refuses operation-2
 * (set) calls from callers who do not hold that lock. Read and set calls look up the caller's
 * CisSession, synchronize on it, open a transaction, register pending transaction ids, send the
 * request to the node's CisSysConfig, and block in waitForPendingTransactions until replies arrive
 * or a timeout passes. Configuration changes run as set, then commit or reject, and successful
 * results are broadcast through Mrm2RmiFaultsOrConfigChangesQueue. Login and log-off requests are
 * not executed here: they are queued on loginRequestQueue for the thread blocked in
 * waitForCisLoginLogoffInfo.
 */
package com.renrator.nms.cis.capi;

import com.renrator.nms.cis.config.CisInfo;
import com.renrator.nms.cis.config.CisInfoMgr;
import com.renrator.nms.cis.model.CisGroup;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.model.RenratorCisCollection;
import com.renrator.nms.cis.session.CisSession;
import com.renrator.nms.cis.session.CisSessionManager;
import com.renrator.nms.cis.store.CisDataCollection;
import com.renrator.nms.cis.store.CisFaultLogCollection;
import com.renrator.nms.cis.store.CisGroupMgr;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.cis.store.CisNodeInfoCollection;
import com.renrator.nms.cis.tlv.CisSysConfig;
import com.renrator.nms.cis.tlv.CisTlvConstants;
import com.renrator.nms.cis.tlv.data.CisRadioAnalysisToolConfig;
import com.renrator.nms.cis.tlv.data.CisUpgradeInfo;
import com.renrator.nms.cis.transaction.CisTransactionMgr;
import com.renrator.nms.cis.upgrade.FmcNodesUpgradeResultCollection;
import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.cis.util.CisFaultOrConfigChange;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.cis.util.CisResult;
import com.renrator.nms.cis.util.RenratorCisUtil;
import com.renrator.nms.mob.view.CisMobilityViewCollection;
import com.renrator.nms.mob.view.MobilityViewCollection;
import com.renrator.nms.mob.view.MobilityViewConfig;
import com.renrator.nms.mob.view.NodeInfo;
import com.renrator.nms.rmi.Mrm2RmiFaultsOrConfigChangesQueue;
import com.renrator.nms.rmi.session.NmsSessionManager;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * CIS Application Program Interface
 *
 */
public class CisCapi implements ICisCapi, CisTlvConstants
{
    /**
     * Wait, in milliseconds (20 s), for a reply to a single-node request such as a set, commit,
     * node-info fetch or forced config refresh.
     */
    private int SINGLE_CONFIG_RESPONSE_TIMEOUT = 20000;
    /**
     * Wait, in milliseconds (45 s), used by setForMultipleCiss for each of its two batch phases,
     * the sets and then the commits, across all nodes at once.
     */
    private int MULTIPLE_CONFIG_RESPONSE_TIMEOUT = 45000;
    /**
     * Wait, in milliseconds (2 minutes), for the reply to a file transfer started by
     * TransferFileToFromCis.
     */
    private int CIS_BACKUP_RESTORE_RESPONSE_TIMEOUT = 120000;
    private int CGD_STORAGE_RESULT_TIMEOUT = 30000;
    /**
     * Seconds added to the commit delay computed in setForMultipleCiss. At zero, the delay is only
     * the scaled elapsed time of the set phase.
     */
    private final static int PADDED_DELAY_IN_SECONDS = 0;
    private int UPGRADE_RESPONSE_TIMEOUT = 7200000;// 120 mins
    /**
     * Lazily created singleton returned by getCisCapiRef. The constructor is private, so this is
     * the only way to get an instance.
     */
    private static CisCapi instance = null;

    private final static int UPGRADE_THREAD_POOL_SIZE = 10;
    /**
     * Monitor shared by the producers that queue login and log-off requests and by
     * waitForCisLoginLogoffInfo. new String creates a distinct object, so this monitor is not
     * shared with the interned literal of the same text.
     */
    private java.lang.Object sessionLock = new String("CisCapiSessionLock");
    /**
     * Requests handed to the login thread. Elements are CisInfo objects from the login, log-off
     * and reattempt paths, or the whole CisInfoMgr from setCisInfoMgr, so the consumer receives
     * plain Object.
     */
    private LinkedBlockingQueue<Object> loginRequestQueue = new LinkedBlockingQueue<Object>();

    private static ICisCapi iCisCapi = null;
    private ByteBuffer upgradeBuffer = null;

    private int attemptNumber = 0;
    private int chunkSize = 4000;

    /**
     * Write-lock table. The key is the FMC id as a decimal string and the value is the holding
     * client's session id as a decimal string. For example, {"12" -> "4001"} means session 4001
     * may set on FMC 12. Only the acquire, force-acquire, response and release methods change it.
     */
    private HashMap<String, String> cisWritersHash = new HashMap<String, String>();

    private CisCapi()
    {
        // EXIST SOLELY TO PREVENT EXTERNAL INSTANTIATION
    }

    /**
     * getRef Get handle to ourselves
     */
    public synchronized static com.renrator.nms.cis.capi.CisCapi getCisCapiRef()
    {
        // The method is synchronized, so two threads that arrive together still create just one
        // instance.
        if (instance == null)
        {
            instance = new CisCapi();
        }
        return instance;
    }

    private String getThreadInfo()
    {
        // Current thread id as text, used only to tag log lines so that interleaved calls can be
        // followed.
        return "" + Thread.currentThread().getId();
    }

    public static void setCisCapiRef(ICisCapi iCisCapi)
    {
        CisCapi.iCisCapi = iCisCapi;
    }

    /**
     * Closes every CisSession that has been idle longer than 90 s, which also frees any write
     * locks it held. The acquire methods call this sweep before they check the lock table.
     */
    public void garbageCollectStaleCisSessions()
    {
        try
        {
            Object[] values = CisSessionManager.getInstance().values().toArray();
            long currentTime = System.currentTimeMillis();
            // Idle limit in milliseconds (90 s).
            long maxIdleTime = 90000L;

            for (int i = 0; i < values.length; i++) {
                CisSession cisSession = (CisSession) values[i];
                // Idle time is read from the NMS-level session with the same id, not from the
                // CisSession's own activity time that getCisSession updates.
                long lastActivityTime = NmsSessionManager.getInstance().getSession(cisSession.getSessionId(), 1)
                        .getLastActivityTime();
                // A session whose activity time is zero is only logged and is kept, whatever its
                // age.
                if (lastActivityTime != 0)
                {
                    long inactivityTime = currentTime - lastActivityTime;
                    if (inactivityTime > maxIdleTime)
                    {
                        CisLogManager
                                .info("Removing stale Session " + cisSession + " inactivityTime = " + inactivityTime);
                        // closeCisSession releases every FMC lock this session holds, so another
                        // client can acquire them afterwards.
                        closeCisSession(cisSession.getSessionId());
                    }
                }
                else
                {
                    CisLogManager.info("Session " + cisSession + " (session #" + i
                            + " would have been removed since lastActivityTime is zero.");
                }
            }
        }
        catch (Exception ex)
        {
            // An exception from any one session ends the whole sweep, so sessions later in the
            // array are not checked on this pass.
            CisLogManager.error(ex);
        }
    }

    /**
     * Grants the write lock on one FMC when the caller's ACL has both low bits set and no other
     * client holds the lock. On success the result has value 3 and status true, and the client is
     * recorded in cisWritersHash. Without write rights the value is 1 for read-only or 0 for no
     * access. If another client holds the lock, the call returns error 1008 and names the holder.
     */
    public synchronized CisResult acquireReadWriteLockForCis(int userSpecifiedMeshId, long clientId,
            int userSpecifiedUserId) throws CisException
    {
        CisResult acquireLockResult = null;
        CisSession tmpcisSession = null;
        CisResult cisResult = new CisResult();
        cisResult.setValue(0);
        cisResult.setReturnStatus(false);

        // The stale sweep runs first, so a lock left by an idle client is freed before the holder
        // check below.
        garbageCollectStaleCisSessions();

        try
        {
            CisSession mrmserverSession = CisSessionManager.getInstance().getCisSession(clientId);
            HashMap<String, String> allAccessTypes = new HashMap<String, String>();
            int useraccess = -1;
            allAccessTypes = (HashMap<String, String>) mrmserverSession.getAcl();
            // The ACL is keyed by FMC id as a string. When this FMC has no entry, the "-1" entry
            // serves as the default. If neither exists, parseInt fails and the catch returns a
            // denial.
            String tmpperm = allAccessTypes.get("" + userSpecifiedMeshId);
            if (tmpperm == null)
            {
                CisLogManager.info("" + userSpecifiedMeshId + " not found in ACL.  Using default privileges.");
                tmpperm = allAccessTypes.get("-1");
            }
            // Bit 1 is read and bit 2 is write. For example, "7" & 3 = 3 passes, while "5" & 3 = 1
            // gets this message.
            if ((Integer.parseInt(tmpperm) & 3) != 3)
            {
                cisResult.setReturnMessage("User " + mrmserverSession.getUserName()
                        + " does not have Write privileges.");
            }
            CisLogManager.info("ACL for user " + mrmserverSession.getUserName() + "=" + tmpperm);
            CisLogManager.info("ACL for userSpecifiedMeshId " + userSpecifiedMeshId + "=" + tmpperm);
            // Outcome mapping: "7" gives value 3 and status true; "5" gives value 1 (read only);
            // "4" gives value 0. Both of the last two leave status false.
            if ((Integer.parseInt(tmpperm) & 3) == 3)
            {
                cisResult.setValue(3);
                cisResult.setReturnStatus(true);
            }
            else
            {
                if ((Integer.parseInt(tmpperm) & 1) == 1)
                {
                    cisResult.setValue(1);
                }
                else
                {
                    cisResult.setValue(0);
                }
                cisResult.setReturnStatus(false);
            }
        }
        catch (Exception ex)
        {
            // Reached for an unknown clientId, a missing ACL or a non-numeric entry. The caller
            // gets status false with value 0 or whatever was set before the failure.
            CisLogManager.info("Access Denied Exception" + ex);
            CisLogManager.error(ex);
            cisResult.setReturnStatus(false);
            return cisResult;
        }

        if (cisResult.getReturnStatus())
        {
            // Even with ACL rights, the lock is granted only if no other client is recorded for
            // this FMC.
            String tmpclientId = cisWritersHash.get("" + userSpecifiedMeshId);
            if (tmpclientId != null)
            {
                long sessionId = 0;
                // A client that already holds the lock passes straight through, so calling again
                // is harmless.
                boolean isValid = tmpclientId.equals("" + clientId);
                if (!isValid)
                {
                    try
                    {
                        sessionId = Long.parseLong(tmpclientId);
                        tmpcisSession = CisSessionManager.getInstance().getCisSession(sessionId);
                        cisResult.setValue(1);
                        cisResult.setReturnStatus(false);
                        // Error 1008 tells the caller the FMC is locked. The message carries the
                        // holder as user@host.
                        cisResult.setErrorCode(1008);
                        cisResult.setReturnMessage(tmpcisSession.getUserName() + "@" + tmpcisSession.getHostName());
                    }
                    catch (Exception ex)
                    {
                        CisLogManager.info("Access Denied Exception" + ex);
                        CisLogManager.error(ex);
                        cisResult.setReturnStatus(false);
                        return cisResult;
                    }
                }
            }
        }
        if (cisResult.getReturnStatus())
        {
            // Records the caller as holder. This overwrites nothing, because a different holder
            // was rejected above.
            cisWritersHash.put("" + userSpecifiedMeshId, "" + clientId);
        }
        return cisResult;

    }

    /**
     * Like acquireReadWriteLockForCis, but when another client holds the lock it asks that holder
     * to hand it over. Two things differ. The write bit is removed if any node of the FMC lacks an
     * admin user. When a holder exists, a type-68 request event is broadcast instead of only
     * refusing. The lock itself is never taken from the holder here; the caller still gets 1008.
     */
    public synchronized CisResult forceAcquireReadWriteLockForCis(int userSpecifiedMeshId, long clientId,
            int userSpecifiedUserId, String userMessage) throws CisException
    {
        CisResult acquireLockResult = null;
        CisSession tmpcisSession = null;
        CisResult cisResult = new CisResult();
        cisResult.setValue(0);
        cisResult.setReturnStatus(false);

        garbageCollectStaleCisSessions();

        try
        {
            CisSession mrmserverSession = CisSessionManager.getInstance().getCisSession(clientId);
            HashMap<String, String> allAccessTypes = new HashMap<String, String>();
            int useraccess = -1;
            allAccessTypes = (HashMap<String, String>) mrmserverSession.getAcl();
            String tmpperm = allAccessTypes.get("" + userSpecifiedMeshId);
            if (tmpperm == null)
            {
                CisLogManager.info("" + userSpecifiedMeshId + " not found in ACL.  Using default privileges.");
                tmpperm = allAccessTypes.get("-1");
            }
            if ((Integer.parseInt(tmpperm) & 3) != 3)
            {
                cisResult.setReturnMessage("User " + mrmserverSession.getUserName()
                        + " does not have Write privileges.");
            }
            CisLogManager.info("ACL for user " + mrmserverSession.getUserName() + "=" + tmpperm);
            // Nodes are checked only for positive FMC ids. Any id of zero or less relies on the
            // ACL alone.
            if (userSpecifiedMeshId > 0)
            {
                CisNodeCollection nodeCollection = CisNodeCollection.getInstance(userSpecifiedMeshId);
                for (String nodeId : nodeCollection.keySet())
                {
                    CisNode cisNode = nodeCollection.getCisNode(Integer.parseInt(nodeId));
                    CisSysConfig cfg = cisNode.getCisSysConfig();
                    // Without an admin user on the node, the set privilege is withdrawn
                    if (!cfg.getCisUserMgmt().isAdminUser())
                    {
                        // Clears only the write bit. For example, "7" & ~2 = 5, which leaves read
                        // access and turns the result into value 1.
                        int clearMask = ~2;
                        tmpperm = Integer.toString(Integer.parseInt(tmpperm) & clearMask);
                        // An earlier ACL message takes precedence. The admin-user message is set
                        // only when no message exists yet.
                        if (cisResult.getReturnMessage().equals(""))
                        {
                            cisResult.setReturnMessage("MRM does not have Set privileges.");
                        }
                    }
                }
            }
            CisLogManager.info("ACL for userSpecifiedMeshId " + userSpecifiedMeshId + "=" + tmpperm);
            if ((Integer.parseInt(tmpperm) & 3) == 3)
            {
                cisResult.setValue(3);
                cisResult.setReturnStatus(true);
            }
            else
            {
                if ((Integer.parseInt(tmpperm) & 1) == 1)
                {
                    cisResult.setValue(1);
                }
                else
                {
                    cisResult.setValue(0);
                }
                cisResult.setReturnStatus(false);
            }
        }
        catch (Exception ex)
        {
            CisLogManager.info("Access Denied Exception" + ex);
            CisLogManager.error(ex);
            cisResult.setReturnStatus(false);
            return cisResult;
        }

        if (cisResult.getReturnStatus())
        {
            String tmpclientId = cisWritersHash.get("" + userSpecifiedMeshId);
            if (tmpclientId != null)
            {
                long sessionId = 0;
                boolean isValid = tmpclientId.equals("" + clientId);
                if (!isValid)
                {
                    try
                    {
                        sessionId = Long.parseLong(tmpclientId);
                        tmpcisSession = CisSessionManager.getInstance().getCisSession(sessionId);
                        // A holder in the middle of a transaction is not asked to yield; the
                        // caller is told an operation is running instead.
                        boolean cisIsBusy = tmpcisSession.isTransactionActive();
                        if (!cisIsBusy)
                        {
                            // Ask the current lock owner to hand over write access
                            CisSession requestorSession = CisSessionManager.getInstance().getCisSession(clientId);
                            NmsFaultOrConfigChange cisFault = new NmsFaultOrConfigChange();
                            CisResult response = new CisResult(false);
                            cisFault.setTime(System.currentTimeMillis());
                            String requestMessage = requestorSession.getUserName() + "@"
                                    + requestorSession.getHostName() + " is requesting write access on FMC "
                                    + userSpecifiedMeshId + ".";
                            // userMessage must not be null, because trim is called on it. Blank
                            // text adds nothing to the request.
                            if (userMessage.trim().length() > 0)
                            {
                                requestMessage += "\nUser message: " + userMessage;
                            }
                            response.setReturnMessage(requestMessage);
                            cisFault.setResponse(response);
                            // The event carries the requesting client in value and the FMC in
                            // second value. The requestor-session field holds the current holder's
                            // session id, not the caller's.
                            cisFault.setValue(clientId);
                            cisFault.setSecondValue(userSpecifiedMeshId);
                            cisFault.setType(68);
                            cisFault.setSubType(204);
                            cisFault.setRequestorSessionId(sessionId);

                            // Broadcast to every client; the current holder is expected to answer
                            // through forceAcquireReadWriteLockForCisResponse.
                            publishToAllClients(cisFault);
                        }
                        else
                        {
                            cisResult.setReturnMessage("FMC operation is in progress");
                        }
                        // Both branches, request sent or holder busy, return 1008 with status
                        // false and leave cisWritersHash unchanged.
                        cisResult.setValue(1);
                        cisResult.setReturnStatus(false);
                        cisResult.setErrorCode(1008);
                    }
                    catch (Exception ex)
                    {
                        CisLogManager.info("Access Denied Exception" + ex);
                        CisLogManager.error(ex);
                        cisResult.setReturnStatus(false);
                        return cisResult;
                    }

                }
            }
        }
        if (cisResult.getReturnStatus())
        {
            cisWritersHash.put("" + userSpecifiedMeshId, "" + clientId);
        }

        return cisResult;

    }

    /**
     * Handles the holder's answer to a forced request. Here clientId is the holder that answers
     * and originatorClientId is the client that asked. The originator's rights are checked as in
     * the force method. The originator gets the lock only if no other client is still recorded for
     * the FMC. In every case a type-69 event with the result is broadcast.
     */
    public synchronized CisResult forceAcquireReadWriteLockForCisResponse(int userSpecifiedMeshId, long clientId,
            long originatorClientId, boolean status, String userMessage) throws CisException
    {
        CisResult acquireLockResult = null;
        CisSession tmpcisSession = null;
        CisResult cisResult = new CisResult();
        cisResult.setValue(0);
        cisResult.setReturnStatus(false);

        garbageCollectStaleCisSessions();

        try
        {

            // Rights are those of the originator, because the lock would be granted to the
            // originator.
            CisSession mrmserverSession = CisSessionManager.getInstance().getCisSession(originatorClientId);
            CisSession clientSession = CisSessionManager.getInstance().getCisSession(clientId);
            HashMap<String, String> allAccessTypes = new HashMap<String, String>();
            int useraccess = -1;
            String returnMessage = "User (" + clientSession.getUserName() + "@" + clientSession.getHostName() + ") ";
            // status only changes the text. This method does not remove the holder's entry from
            // cisWritersHash; a release must already have happened for the grant to succeed.
            if (status)
            {
                returnMessage += "released write access on FMC " + userSpecifiedMeshId;
            }
            else
            {
                returnMessage += "denied write access on FMC " + userSpecifiedMeshId;
            }
            if (userMessage.trim().length() > 0) returnMessage += "\nUser message: " + userMessage;
            cisResult.setReturnMessage(returnMessage);
            allAccessTypes = (HashMap<String, String>) mrmserverSession.getAcl();
            String tmpperm = allAccessTypes.get("" + userSpecifiedMeshId);
            if (tmpperm == null)
            {
                CisLogManager.info("" + userSpecifiedMeshId + " not found in ACL.  Using default privileges.");
                tmpperm = allAccessTypes.get("-1");
            }
            if ((Integer.parseInt(tmpperm) & 3) != 3)
            {
                // This message replaces the released/denied text built above whenever the
                // originator lacks write rights.
                cisResult.setReturnMessage("User " + mrmserverSession.getUserName()
                        + " does not have Write privileges.");
            }
            CisLogManager.info("ACL for user " + mrmserverSession.getUserName() + "=" + tmpperm);
            if (userSpecifiedMeshId > 0)
            {
                CisNodeCollection nodeCollection = CisNodeCollection.getInstance(userSpecifiedMeshId);
                for (String nodeId : nodeCollection.keySet())
                {
                    CisNode cisNode = nodeCollection.getCisNode(Integer.parseInt(nodeId));
                    CisSysConfig cfg = cisNode.getCisSysConfig();
                    // Without an admin user on the node, the set privilege is withdrawn
                    if (!cfg.getCisUserMgmt().isAdminUser())
                    {
                        int clearMask = ~2;
                        tmpperm = Integer.toString(Integer.parseInt(tmpperm) & clearMask);
                        if (cisResult.getReturnMessage().equals(""))
                        {
                            cisResult.setReturnMessage("MRM does not have Set privileges.");
                        }
                    }
                }
            }
            CisLogManager.info("ACL for userSpecifiedMeshId " + userSpecifiedMeshId + "=" + tmpperm);
            if ((Integer.parseInt(tmpperm) & 3) == 3)
            {
                cisResult.setValue(3);
                cisResult.setReturnStatus(true);
            }
            else
            {
                if ((Integer.parseInt(tmpperm) & 1) == 1)
                {
                    cisResult.setValue(1);
                }
                else
                {
                    cisResult.setValue(0);
                }
                cisResult.setReturnStatus(false);
            }
        }
        catch (Exception ex)
        {
            CisLogManager.info("Access Denied Exception" + ex);
            CisLogManager.error(ex);
            // There is no early return here, unlike the other acquire methods, so the type-69
            // event below is still published with the failed result.
            cisResult.setReturnStatus(false);
        }

        if (cisResult.getReturnStatus())
        {
            String tmpclientId = cisWritersHash.get("" + userSpecifiedMeshId);
            if (tmpclientId != null)
            {
                long sessionId = 0;
                // The check is against the originator. If the table still names the answering
                // holder, or any other client, the result is 1008.
                boolean isValid = tmpclientId.equals("" + originatorClientId);
                if (!isValid)
                {
                    try
                    {
                        sessionId = Long.parseLong(tmpclientId);
                        tmpcisSession = CisSessionManager.getInstance().getCisSession(sessionId);
                        cisResult.setValue(1);
                        cisResult.setReturnStatus(false);
                        cisResult.setErrorCode(1008);
                    }
                    catch (Exception ex)
                    {
                        CisLogManager.info("Access Denied Exception" + ex);
                        CisLogManager.error(ex);
                        cisResult.setReturnStatus(false);
                    }

                }
            }
        }
        if (cisResult.getReturnStatus())
        {
            // Lock goes to the originator, not to the client that answered.
            cisWritersHash.put("" + userSpecifiedMeshId, "" + originatorClientId);
        }

        // Type 69 answers the type-68 request. The requestor-session field names the originator,
        // value names the answering client, and second value names the FMC.
        NmsFaultOrConfigChange cisFault = new NmsFaultOrConfigChange();

        cisFault.setTime(System.currentTimeMillis());
        cisFault.setResponse(cisResult);
        cisFault.setValue(clientId);
        cisFault.setSecondValue(userSpecifiedMeshId);
        cisFault.setType(69);
        cisFault.setSubType(204);
        cisFault.setRequestorSessionId(originatorClientId);

        publishToAllClients(cisFault);

        return cisResult;

    }

    /**
     * Reports who holds the write lock on an FMC as user@host. Status becomes true only when a
     * holder is recorded and its session is found. It reads cisWritersHash without the instance
     * lock.
     */
    public CisResult getCurrentWriteUserForCis(int userSpecifiedMeshId) throws CisException
    {
        CisResult res = new CisResult();
        try
        {
            String tmpclientId = cisWritersHash.get("" + userSpecifiedMeshId);
            if (tmpclientId != null)
            {
                long sessionId = Long.parseLong(tmpclientId);
                CisSession tmpcisSession = CisSessionManager.getInstance().getCisSession(sessionId);
                res.setReturnMessage(tmpcisSession.getUserName() + "@" + tmpcisSession.getHostName());
                res.setReturnStatus(true);
            }
            else
            {
                // With no holder, status is left as CisResult's default and only the message says
                // so.
                res.setReturnMessage("No user has write access on this FMC now.");
            }
        }
        catch (Exception e)
        {
            res.setReturnMessage("Error while retrieving current write user info:" + e.getMessage());
        }
        return res;
    }

    /**
     * Removes the lock entry only if the caller is the recorded holder. Otherwise it logs and
     * leaves the entry. The returned status is true in every case.
     */
    public synchronized CisResult releaseReadWriteLockForCis(int userSpecifiedMeshId, long clientId)
            throws CisException
    {
        CisResult acquireLockResult = null;
        CisResult cisResult = new CisResult();
        cisResult.setReturnStatus(true);

        try
        {
            String tmpclientId = cisWritersHash.get("" + userSpecifiedMeshId);
            // For an FMC with no entry the lookup gives null and the call throws. The empty catch
            // absorbs it, so nothing changes and true is still returned.
            if (tmpclientId.equals("" + clientId))
            {
                cisWritersHash.remove("" + userSpecifiedMeshId);
                CisLogManager.info("Releasing mesh lock for cisId=" + userSpecifiedMeshId + " clientId =" + clientId);
            }
            else
            {
                CisLogManager
                        .info("Not Releasing mesh lock for cisId=" + userSpecifiedMeshId + " since clientId ="
                                + clientId + " is not current owner");
            }
        }
        catch (Exception ex)
        {
        }

        return cisResult;

    }

    /**
     * @param sessionId long
     * @return CisSession - cisSession for the associated session id, looked up for a read operation
     * @throws CisException clientid invalid
     */
    private CisSession getCisSession(long sessionId) throws CisException
    {

        return getCisSession(sessionId, 0, 1);
    }

    /**
     * @param clientId long
     * @param cisList Collection - nodes on which the client wants to operate
     * @param operation int - operation to be performed for the returned CisSession
     * 
     * @return CisSession - cisSession of the associated clientId
     * @throws CisException if a set operation is requested on an FMC whose write lock the client does not hold
     */
    private CisSession getCisSession(long clientId, Collection<CisNode> cisList, int operation) throws CisException
    {
        String cisId = "[CisCapi] getCisSession";
        Object[] cisArray = cisList.toArray();
        CisSession cisSession = null;

        CisSessionManager manager = CisSessionManager.getInstance();
        long sessionId = clientId;

        cisSession = manager.getCisSession(sessionId);
        if (cisSession != null)
        {
            // Refreshing the activity time on every lookup keeps an active client's session alive.
            cisSession.setLastActivityTime(System.currentTimeMillis());
            CisLogManager.info(cisId + "lastActivityTime set to " + cisSession.getLastActivityTime() + " for session "
                    + cisSession + " and for operation " + operation);
        }
        String clientIdStr = "" + clientId;
        // Operation 2 is the set path. The SNMP agent's id is exempt from the lock check.
        if (operation == 2 && clientId != RenratorUtil.getSnmpAgentId())
        {
            for (int i = 0; i < cisArray.length; i++)
            {
                CisNode cisNode = (CisNode) cisArray[i];
                int cisIdInt = cisNode.getCisId();
                String tmpclientId = cisWritersHash.get("" + cisIdInt);
                // The comparison is written with clientIdStr first, so an FMC with no holder
                // (null) simply fails the match instead of throwing.
                if (!clientIdStr.equals(tmpclientId))
                {
                    String message = null;
                    if (tmpclientId != null)
                    {
                        message = "Another user is managing this FMC.";
                    }
                    else
                    {
                        message = "User does not have a lock to manage this FMC.";
                        CisLogManager.info("Mesh ID " + cisIdInt + " has no entry in cisWritersHash");
                    }
                    // The first node whose FMC is held by someone else, or by no one, aborts the
                    // whole lookup.
                    throw new CisException(message);
                }
            }
        }
        return cisSession;
    }

    /**
     * @param sessionId long
     * @param userSpecifiedMeshId int - FMC id on which the client wants to operate
     * @param operation int - operation to be performed for the returned CisSession
     * 
     * @return CisSession - cisSession of the associated session id
     * @throws CisException if a set operation is requested on an FMC whose write lock the client does not hold
     */
    public CisSession getCisSession(long sessionId, int userSpecifiedMeshId, int operation) throws CisException
    {
        String cisId = "[RmiSvr]";
        CisSession cisSession = null;

        CisSessionManager manager = CisSessionManager.getInstance();

        cisSession = manager.getCisSession(sessionId);

        if (cisSession != null)
        {
            cisSession.setLastActivityTime(System.currentTimeMillis());
            CisLogManager.info(cisId + "lastActivityTime set to " + cisSession.getLastActivityTime() + " for session "
                    + cisSession + " and for operation " + operation);
        }
        // Reading or viewing (operation 1) never consults cisWritersHash.
        if (operation == 2 && sessionId != RenratorUtil.getSnmpAgentId())
        {
            String tmpclientId = cisWritersHash.get("" + userSpecifiedMeshId);
            String clientIdStr = "" + sessionId;
            // For example, the table entry "4001" against caller 4002 gives "Another user is
            // managing this FMC", while a missing entry gives the "does not have a lock" message.
            if (!clientIdStr.equals(tmpclientId))
            {
                String message = null;
                if (tmpclientId != null)
                {
                    message = "Another user is managing this FMC.";
                }
                else
                {
                    message = "User does not have a lock to manage this FMC.";
                    CisLogManager.info("Mesh ID " + userSpecifiedMeshId + " has no entry in cisWritersHash");
                }
                throw new CisException(message);
            }
        }
        return cisSession;
    }

    /**
     * API for client to notify that it is now off the network; releases all write locks it holds
     * 
     * @param clientId long
     * @return null
     */
    public CisResult closeCisSession(long clientId) throws CisException
    {
        try
        {
            CisLogManager.info("CisCapi:Closing client session ..." + clientId);
            try
            {
                // The keys are copied to an array first, because releaseReadWriteLockForCis
                // removes entries from the map while this loop runs.
                Object[] cisIds = cisWritersHash.keySet().toArray();
                for (int i = 0; i < cisIds.length; i++)
                {
                    String tmpclientId = cisWritersHash.get(cisIds[i]);
                    String sessionId = "" + clientId;
                    if (tmpclientId.equals(sessionId))
                    {
                        // The release re-checks ownership, so only this client's entries are
                        // removed.
                        releaseReadWriteLockForCis(Integer.parseInt(cisIds[i].toString()), clientId);
                    }
                }
            }
            catch (Exception x)
            {

            }
            CisLogManager.info("CisCapi:Closed connections in FtConnectionMgr successfully.");
        }
        catch (Exception e)
        {
        }
        return null;
    }

    /**
     * returns the public information of the FMC
     * 
     * @param clientId long
     * @return - public CisInfo of the FMC
     * @throws CisException if the information is not retrievable
     */
    public CisInfo getCisInfo(long clientId, CisInfo cisInfo) throws CisException
    {
        try
        {
            // The session lookup only refreshes activity; the result comes from CisDataCollection.
            CisSession cisSession = getCisSession(clientId);

            CisInfo sigInfo = CisDataCollection.getCisPublicInfo(cisInfo);

            if (sigInfo == null)
            {
                // A null from CisDataCollection is turned into a CisException by the catch below.
                throw new Exception("Unable to retrieve information from the FMC");
            }
            return sigInfo;

        }
        catch (Exception exc)
        {
            throw new CisException(exc);
        }
    }

    /**
     * returns the Info managment object
     * 
     * @param clientId long
     * @return - the CisInfoMgr object
     */
    public CisInfoMgr getCisInfoMgr(long clientId) throws CisException
    {
        try
        {
            CisSession cisSession = getCisSession(clientId);
            // The session lookup refreshes the caller's activity time before the shared manager is
            // returned.
            return CisInfoMgr.getInstance();
        }
        catch (Exception exc)
        {
            throw new CisException(exc);
        }
    }

    /**
     * queues the given Info managment object for the login thread
     * 
     * @param clientId long
     * @return - result of queueing the request
     */
    public CisResult setCisInfoMgr(long clientId, CisInfoMgr cisInfo) throws CisException
    {
        String logPrefix = "[CisCapi::setCisInfoMgr]";
        try
        {
            CisLogManager.info(logPrefix + "Set CisInfoMgr enter");
            CisLogManager.info(logPrefix + "Prining the received StandaloneApMgr-");
            CisLogManager.printHash(cisInfo);
            CisSession cisSession = getCisSession(clientId);
            CisResult cisResult = new CisResult();
            // The session monitor is taken before sessionLock. Every producer in this class nests
            // them in this same order.
            synchronized (cisSession)
            {
                try
                {
                    synchronized (sessionLock)
                    {
                        // The item is put and notifyAll is called while sessionLock is held, so
                        // the waiting consumer sees a non-empty queue when it wakes.
                        loginRequestQueue.put(cisInfo);
                        sessionLock.notifyAll();
                        cisResult = new CisResult();

                    }
                    cisResult.setReturnStatus(true);
                }
                catch (Exception e)
                {
                    Debug.error(e);
                }
            }
            CisLogManager.info(logPrefix + "Set CisInfoMgr exit");
            return cisResult;
        }
        catch (Exception e)
        {
            CisLogManager.error(e);
            throw new CisException(e);
        }
    }

    /**
     * Log-off by FMC id. It resolves the FMC's CisInfo through its head node's serial IP and
     * queues a clone. If no CisInfo is found, an empty CisResult comes back and nothing is queued.
     */
    public CisResult logOffCis(long clientId, int cisId) throws CisException
    {
        CisResult result = new CisResult();
        CisInfoMgr cisInfoMgr = CisInfoMgr.getInstance();
        CisSession cisSession = null;
        CisDataCollection cisDataCollection = CisDataCollection.getInstance();

        CisInfo cisInfo = cisInfoMgr.getCisInfo(CisDataCollection.getHeadNodeSerialIp(cisId));

        if (cisInfo != null)
        {
            // A clone is queued, so setting the log-off flag does not touch the manager's stored
            // entry.
            result = logOffCis(clientId, cisInfo.getClone());
        }

        return result;
    }

    /**
     * Queues a log-off for one FMC. The caller must hold that FMC's write lock. If cisInfo is
     * null, nothing is queued and an empty result is returned.
     */
    public CisResult logOffCis(long clientId, CisInfo cisInfo) throws CisException
    {
        CisResult result = new CisResult();
        if (cisInfo != null)
        {
            // Operation 2: a caller without the write lock gets a CisException here, before
            // anything is queued.
            CisSession cisSession = getCisSession(clientId, cisInfo.getCisId(), 2);
            // The flag is set on the object passed in, which is then queued as is.
            cisInfo.setLogOff(true);

            synchronized (cisSession)
            {
                try
                {
                    synchronized (sessionLock)
                    {
                        loginRequestQueue.put(cisInfo);
                        sessionLock.notifyAll();
                        result = new CisResult();
                    }
                    result.setReturnStatus(true);
                }
                catch (Exception e)
                {
                    Debug.error(e);
                }
            }
        }
        return result;
    }

    /**
     * API to fetch node information for a mobility view
     * 
     * @param clientId long
     * @param mesh int - unique id of the node to query
     * @param userSpecifiedMeshId int - FMC id on which the operation will be applied
     * @param viewName String - name of the mobility view
     * @return CisResult
     * @throws CisException if clientId invalid
     */

    public CisResult getCisNodeInfo(long clientId, int mesh, int userSpecifiedMeshId, String viewName)
            throws CisException
    {

        Object o = null;
        CisResult cisResult = new CisResult(true);

        int capiTransactionId = 0;
        CisSession cisSession = getCisSession(clientId, userSpecifiedMeshId, 1);

        synchronized (cisSession)
        {

            CisNode cisNode = CisNodeCollection.getInstance(userSpecifiedMeshId).getCisNode(mesh);
            try
            {
                // The CIS transaction opened here is ended in the finally block with the final
                // status, on every exit path.
                capiTransactionId = CisTransactionMgr.beginCisTransaction();
                cisSession.beginTransaction(); /*
                                                * mark the beginning of a transaction in the client session list of
                                                * cis sessions
                                                */
                CisLogManager.info("getCisNodeInfo called in thread " + getThreadInfo());
                if (cisNode.isCisNodeUp())
                {

                    MobilityViewConfig mobilityView = MobilityViewCollection.getInstance()
                            .getViews().get(viewName);

                    CisMobilityViewCollection mrmViewCol = CisMobilityViewCollection.getInstance();

                    // If the view is already known, the client is registered before the node is
                    // asked, and registered again after a successful reply.
                    if (mrmViewCol.isMobilityViewExists(viewName))
                    {
                        ArrayList<NodeInfo> nodes = new ArrayList<NodeInfo>();
                        nodes.addAll(mobilityView.getStaticNodeList());
                        nodes.addAll(mobilityView.getMobilieNodeList());
                        mrmViewCol.addNodeListViewInfo(nodes, clientId, viewName);
                    }

                    CisSysConfig cisAP = cisNode.getCisSysConfig();
                    // Each request gets a fresh internal id from the per-FMC counter. Replies are
                    // matched to pending transactions by this id.
                    int internalTransactionId = RenratorUtil.getNewCisTransactionId(userSpecifiedMeshId);

                    try
                    {
                        CisLogManager.info("[CisCapi] New TransactionId : " + internalTransactionId);
                        // The id is registered as pending before the message is sent, so a fast
                        // reply still finds its transaction.
                        cisSession.addPendingTransaction(internalTransactionId);
                        cisAP.sendMessagetoFetchCisNodeInfo(mobilityView, internalTransactionId, capiTransactionId);
                        /* wait for ws response */
                        cisSession.waitForPendingTransactions(SINGLE_CONFIG_RESPONSE_TIMEOUT);
                    }
                    catch (Exception e)
                    {
                        // Set the CisResult to error and return
                        cisResult = new CisResult();
                        cisResult.setReturnStatus(false);
                        CisLogManager.error(e);

                        // This return still runs the finally block, which ends the CIS transaction
                        // using the error status.
                        return RenratorCisUtil.createErrorReturn(e);
                    }

                    // The reply stored against this id becomes the result.
                    cisResult = cisSession.getResultForTransaction(internalTransactionId);

                    if (cisResult.getReturnStatus())
                    {
                        ArrayList<NodeInfo> nodes = new ArrayList<NodeInfo>();
                        nodes.addAll(mobilityView.getStaticNodeList());
                        nodes.addAll(mobilityView.getMobilieNodeList());
                        mrmViewCol.addNodeListViewInfo(nodes, clientId, viewName);

                    }

                }
                else
                {
                    cisResult = new CisResult();
                    cisResult.setReturnMessage("FMC Node is down, so requested change was not applied.");
                    cisResult.setReturnStatus(false);
                }
            }
            catch (CisException ex)
            {
                // CisException passes through unchanged. Other runtime failures also leave the
                // method, but the finally block runs either way.
                throw ex;
            }
            finally
            {
                // This call will make the session removal possible now.
                cisSession.closeTransaction();
                try
                {
                    // A failure to end the transaction is only logged and does not replace the
                    // result.
                    CisTransactionMgr.endCisTransaction(capiTransactionId, cisResult.getReturnStatus());
                }
                catch (Exception cisex)
                {
                    CisLogManager.error(cisex);
                }
            }
            return cisResult;
        }
    }

    /**
     * API to remove the client's registration for a mobility view
     * 
     * @param clientId long
     * @param userSpecifiedMeshId int - FMC id
     * @param viewName String - name of the mobility view
     * @return CisResult
     * @throws CisException if clientId invalid
     */

    public CisResult removeCisMobilityViewDetails(long clientId, int userSpecifiedMeshId, String viewName)
            throws CisException
    {

        CisResult cisResult = new CisResult(true);
        CisSession cisSession = getCisSession(clientId, userSpecifiedMeshId, 1);

        synchronized (cisSession)
        {

            try
            {

                CisMobilityViewCollection mrmViewCol = CisMobilityViewCollection.getInstance();

                MobilityViewConfig mobilityView = MobilityViewCollection.getInstance().getViews()
                        .get(viewName);
                ArrayList<NodeInfo> nodes = new ArrayList<NodeInfo>();
                nodes.addAll(mobilityView.getStaticNodeList());
                nodes.addAll(mobilityView.getMobilieNodeList());

                mrmViewCol.removeNodeViewInfo(nodes, clientId, viewName);

                cisResult.setReturnStatus(true);
            }

            catch (Exception e)
            {
                cisResult.setReturnStatus(false);
            }
        }
        return cisResult;
    }

    /**
     * API to fetch basic node information
     * 
     * @param clientId long
     * @param nodeId int - unique id of the node to query
     * @param userSpecifiedMeshId int - FMC id on which the operation will be applied
     * @param deviceDetailsPages int[] - pages of details to fetch
     * @return CisResult
     * @throws CisException if clientId invalid
     */
    public CisResult getCisNodeDetails(long clientId, int nodeId, int userSpecifiedMeshId,
            int[] deviceDetailsPages) throws CisException
    {
        CisResult getDetailsResult = null;

        CisSession cisSession = null;
        cisSession = getCisSession(clientId, userSpecifiedMeshId, 1);
        synchronized (cisSession)
        {
            try
            {
                cisSession.beginTransaction(); // marks the beginning of a transaction in the client session
                // list of cis sessions
                CisLogManager.info("GetCisNodeInfo called in thread " + getThreadInfo());
                CisNode cisNode = CisNodeCollection.getInstance(userSpecifiedMeshId).getCisNode(nodeId);
                if (cisNode.isCisNodeUp())
                {
                    CisSysConfig cisAP = cisNode.getCisSysConfig();
                    // For simulated hardware getDetailsResult stays null, and that null is
                    // returned.
                    if (!cisAP.isSimulateHw())
                    {
                        try
                        {
                            getDetailsResult = cisAP.sendMessagetoFetchBasicNodeInfo(deviceDetailsPages);
                        }
                        catch (Exception e)
                        {
                            CisLogManager.error(e);
                            throw new CisException(e);
                        }
                    }
                }
                else
                {
                    getDetailsResult = new CisResult();
                    getDetailsResult.setReturnMessage("FMC is down, so requested message could not be sent.");
                    getDetailsResult.setReturnStatus(false);
                }
            }
            catch (Exception e)
            {
                CisLogManager.error(e);
                // Every failure, including the rethrow just above, reaches the caller as
                // CisException after the transaction is closed.
                throw new CisException(e);
            }
            finally
            {
                cisSession.closeTransaction();
            }
            return getDetailsResult;
        }
    }

    /**
     * API to remove mesh mobility view
     * 
     * 
     * @return CisResult
     * @throws CisException
     */

    public CisResult removeCisMeshViewDetails(long clientId, int userSpecifiedMeshId, int viewId) throws CisException
    {

        CisResult cisResult = new CisResult(true);
        CisSession cisSession = getCisSession(clientId, userSpecifiedMeshId, 1);

        synchronized (cisSession)
        {

            boolean flag = CisMobilityViewCollection.getInstance().removeMeshView(viewId, clientId);
            cisResult.setReturnStatus(flag);

        }

        return cisResult;
    }

    /**
     * API to fetch node information for a mesh view
     * 
     * @param clientId long
     * @param mesh int - unique id of the node to query
     * @param userSpecifiedMeshId int - FMC id on which the operation will be applied
     * @param viewId int - id of the mesh view
     * @return CisResult
     * @throws CisException if clientId invalid
     */
    public CisResult getCisMeshViewDetails(long clientId, int mesh, int userSpecifiedMeshId, int viewId)
            throws CisException
    {

        Object o = null;
        CisResult cisResult = new CisResult(true);

        int capiTransactionId = 0;
        CisSession cisSession = getCisSession(clientId, userSpecifiedMeshId, 1);

        synchronized (cisSession)
        {
            // If the view already exists, the client is attached without contacting the node.
            boolean isViewExists = CisMobilityViewCollection.getInstance().isMeshViewExists(viewId);
            if (isViewExists)
            {
                CisMobilityViewCollection.getInstance().addMeshView(viewId, clientId);
                // This return comes before any transaction is opened, so nothing needs closing.
                return cisResult;
            }
            CisNode cisNode = CisNodeCollection.getInstance(userSpecifiedMeshId).getCisNode(mesh);
            try
            {
                capiTransactionId = CisTransactionMgr.beginCisTransaction();
                cisSession.beginTransaction(); /*
                                                * mark the beginning of a transaction in the client session list of
                                                * cis sessions
                                                */
                CisLogManager.info("getCisNodeInfo called in thread " + getThreadInfo());
                if (cisNode.isCisNodeUp())
                {

                    CisSysConfig cisAP = cisNode.getCisSysConfig();
                    int internalTransactionId = RenratorUtil.getNewCisTransactionId(userSpecifiedMeshId);

                    try
                    {
                        CisLogManager.info("[CisCapi] New TransactionId : " + internalTransactionId);
                        cisSession.addPendingTransaction(internalTransactionId);
                        cisAP.sendMessagetoFetchNodeInfo(viewId, internalTransactionId, capiTransactionId);
                        cisSession.waitForPendingTransactions(SINGLE_CONFIG_RESPONSE_TIMEOUT);
                    }
                    catch (Exception e)
                    {
                        // Set the CisResult to error and return
                        cisResult = new CisResult();
                        cisResult.setReturnStatus(false);
                        CisLogManager.error(e);

                        return RenratorCisUtil.createErrorReturn(e);
                    }

                    cisResult = cisSession.getResultForTransaction(internalTransactionId);

                }
                else
                {
                    cisResult = new CisResult();
                    cisResult.setReturnMessage("FMC Node is down, so requested change was not applied.");
                    cisResult.setReturnStatus(false);
                }

                // The view is recorded only after a successful node reply. A down node or a failed
                // reply records nothing.
                if (cisResult.getReturnStatus())
                {
                    CisMobilityViewCollection.getInstance().addMeshView(viewId, clientId);
                }
            }
            catch (CisException ex)
            {
                throw ex;
            }
            finally
            {
                // This call will make the session removal possible now.
                cisSession.closeTransaction();
                try
                {
                    CisTransactionMgr.endCisTransaction(capiTransactionId, cisResult.getReturnStatus());
                }
                catch (Exception cisex)
                {
                    CisLogManager.error(cisex);
                }
            }
            return cisResult;
        }
    }

    /**
     * API to update Set configuration from client
     * 
     * @param clientId long
     * @param userSpecifiedMeshId int - FMC id on which the operation will be applied
     * @param setCisNode CisNode - node specifying config that needs to be set
     * @return result
     * @throws CisException if clientId invalid
     */
    public CisResult setCisNode(long clientId, int userSpecifiedMeshId, CisNode setCisNode) throws CisException
    {

        Object o = null;
        CisResult finalResult = new CisResult(true);

        int capiTransactionId = 0;
        // Operation 2 enforces the write lock before anything is sent.
        CisSession cisSession = getCisSession(clientId, userSpecifiedMeshId, 2);

        synchronized (cisSession)
        {
            try
            {
                capiTransactionId = CisTransactionMgr.beginCisTransaction();
                cisSession.beginTransaction(); /*
                                                * mark the beginning of a transaction in the client session list of
                                                * cis sessions
                                                */
                CisLogManager.info("setCisNode called in thread " + getThreadInfo());
                CisNode cisNode = setCisNode;
                if (cisNode.isCisNodeUp())
                {
                    CisSysConfig cisAP = cisNode.getCisSysConfig();
                    // Validation compares the requested config with the node stored under the same
                    // cUniqueId.
                    finalResult = CisNodeCollection.getInstance(userSpecifiedMeshId).getCisNode(
                            cisAP.getCUniqueId()).validateCisSysConfig(setCisNode.getCisSysConfig());

                    // This return still runs the finally block. The result is false there, so the
                    // node is not stored.
                    if (!finalResult.getReturnStatus()) return finalResult;

                    int internalTransactionId = RenratorUtil.getNewCisTransactionId(userSpecifiedMeshId);

                    try
                    {
                        CisLogManager.info("[CisCapi] New TransactionId : " + internalTransactionId);
                        cisSession.addPendingTransaction(internalTransactionId);
                        // Phase one: the set is sent under the new internal id and the call waits
                        // for its reply.
                        cisAP.setConfig(internalTransactionId, capiTransactionId);
                        cisSession.waitForPendingTransactions(SINGLE_CONFIG_RESPONSE_TIMEOUT);
                    }
                    catch (Exception e)
                    {
                        // Set the CisResult to error and return
                        finalResult = new CisResult();
                        finalResult.setReturnStatus(false);
                        CisLogManager.error(e);

                        return RenratorCisUtil.createErrorReturn(e);
                    }

                    // The set reply decides between commit and reject.
                    finalResult = cisSession.getResultForTransaction(internalTransactionId);

                    boolean isDisruptive = false;

                    // A disruptive change is committed with a 10-second delay; any other change is
                    // committed with 0.
                    isDisruptive = isDisruptive | setCisNode.getCisSysConfig().isChgIsDisruptive();
                    int delay = 0;
                    if (isDisruptive)
                    {
                        delay = 10;
                    }

                    int localDelay = 0;
                    if (finalResult != null && finalResult.getReturnStatus())
                    {
                        try
                        {
                            finalResult.setValue("0");
                            internalTransactionId = RenratorUtil.getNewCisTransactionId(userSpecifiedMeshId);

                            // The commit uses a second, fresh id. Its wait below replaces
                            // finalResult with the wait's own result.
                            setCisNode.getCisSysConfig().commitConfig(internalTransactionId, delay);

                            cisSession.addPendingTransaction(internalTransactionId);
                            finalResult = cisSession.waitForPendingTransactions(SINGLE_CONFIG_RESPONSE_TIMEOUT);
                            localDelay = delay;
                            // The value becomes the delay in seconds as text, for example "10" for
                            // a disruptive change.
                            finalResult.setValue("" + localDelay);
                            // We have got the results back. Send it to listeners.
                            if (finalResult.getReturnStatus())
                            {
                                CisLogManager.info("Commit returned a success for " + setCisNode);
                                // Both the data cache and the FMC's node collection take the new
                                // config only after a successful commit.
                                CisDataCollection.replaceCisSysConfig(setCisNode.getCisSysConfig());
                                CisNodeCollection.getInstance(userSpecifiedMeshId).replaceCisSysConfig(
                                        setCisNode.getCisSysConfig());
                                // Other clients learn of the change through a type-92 broadcast
                                // that wraps the node's config.
                                publishToAllClients(setCisNode, finalResult);
                            }
                            else
                            {
                                CisLogManager.info("Error: Commit returned a failure for " + setCisNode);
                            }
                        }
                        catch (Exception e)
                        {
                            finalResult = new CisResult();
                            finalResult.setReturnStatus(false);
                            CisLogManager.error(e);

                            return RenratorCisUtil.createErrorReturn(e);
                        }
                    }
                    else
                    {
                        // Set failed so reject-config operation would be performed
                        try
                        {
                            CisLogManager.info("Calling reject because result for transactionId ="
                                    + internalTransactionId + "was " + finalResult);
                            internalTransactionId = RenratorUtil.getNewCisTransactionId(userSpecifiedMeshId);
                            // The reject gets its own new id and is not waited for. The failed set
                            // result is what is returned.
                            setCisNode.getCisSysConfig().rejectConfig(internalTransactionId);
                        }
                        catch (Exception e1)
                        {
                            CisLogManager.error(e1);
                        }

                    }
                }
                else
                {
                    finalResult = new CisResult();
                    finalResult.setReturnMessage("FMC Node is down, so requested change was not applied.");
                    finalResult.setReturnStatus(false);
                }
            }
            catch (CisException ex)
            {
                throw ex;
            }
            finally
            {
                // This call will make the session removal possible now.
                cisSession.closeTransaction();
                try
                {
                    // The CIS transaction closes with the final status, including on early
                    // returns.
                    CisTransactionMgr.endCisTransaction(capiTransactionId, finalResult.getReturnStatus());
                }
                catch (Exception cisex)
                {
                    CisLogManager.error(cisex);
                }
                // The node is stored only on success, which includes the early-return paths.
                if (finalResult != null && finalResult.getReturnStatus())
                {
                    // Add NODE  after setConfig, othervise may overwrite commanded values in GUI.
                    CisNodeCollection.getInstance(userSpecifiedMeshId).addCisNode(
                            "" + setCisNode.getCisSysConfig().getCUniqueId(), setCisNode);
                }
            }
            return finalResult;
        }
    }

    /**
     * Broadcasts one node's config change. A type-6 CisFaultOrConfigChange carries the result and
     * the node's CisSysConfig, and it is wrapped as the value of a type-92 NmsFaultOrConfigChange.
     * The returned flag is false on every path, and failures are only logged.
     */
    private boolean publishToAllClients(CisNode cisNode, CisResult finalResult)
    {
        boolean added = false;
        try
        {
            Object Lock = null;
            int cisId = cisNode.getCisId();
            int cUniqueId = cisNode.getCUniqueId();

            CisFaultOrConfigChange faultOrConfigChange = new CisFaultOrConfigChange(cUniqueId);
            faultOrConfigChange.setConfigResponseBroadcast(true);
            faultOrConfigChange.setResponse(finalResult); //result
            faultOrConfigChange.setValue(cisNode.getCisSysConfig());// cisid, apsys
            faultOrConfigChange.setCUniqueId(cisNode.getCUniqueId());// unique key in hashtable
            faultOrConfigChange.setCisId(cisId);
            faultOrConfigChange.setType(6);
            // The broadcast consumes a fresh id from the FMC's transaction counter.
            faultOrConfigChange.setTransactionId(RenratorUtil.getNewCisTransactionId(cisId));

            NmsFaultOrConfigChange nmsFaultOrConfigChange = new NmsFaultOrConfigChange();
            nmsFaultOrConfigChange.setType(92);
            nmsFaultOrConfigChange.setConfigResponseBroadcast(true);
            nmsFaultOrConfigChange.setValue(faultOrConfigChange);

            Mrm2RmiFaultsOrConfigChangesQueue queue = Mrm2RmiFaultsOrConfigChangesQueue.getInstance();
            // Publishing holds the queue's own lock object.
            synchronized (queue.getMrm2RmiLock())
            {
                queue.publishEvent(nmsFaultOrConfigChange);
            }
        }
        catch (Exception e)
        {
            CisLogManager.error(e);
        }

        return added;
    }

    /**
     * Publishes an already built event, such as the type-68 and type-69 lock events, under the
     * queue's lock. It returns false on every path.
     */
    private boolean publishToAllClients(NmsFaultOrConfigChange nmsFaultOrConfigChange)
    {
        boolean added = false;
        try
        {
            Mrm2RmiFaultsOrConfigChangesQueue queue = Mrm2RmiFaultsOrConfigChangesQueue.getInstance();
            synchronized (queue.getMrm2RmiLock())
            {
                queue.publishEvent(nmsFaultOrConfigChange);
            }
        }
        catch (Exception e)
        {
            CisLogManager.error(e);
        }

        return added;
    }

    /**
     * API to fetch the node info collection of an FMC, waiting for it to be initialized
     * 
     * @param clientId long
     * @param userSpecifiedMeshId int - FMC id
     * @return CisNodeInfoCollection
     * @throws CisException if clientId invalid
     */
    public CisNodeInfoCollection getCisNodeInfoCollection(long clientId, int userSpecifiedMeshId) throws CisException
    {

        CisLogManager.info("getCisNodeInfoCollection: cisId = " + userSpecifiedMeshId);
        CisSession cisSession = null;
        Object Lock = null;

        try
        {
            int attemptCount = 0;
            int maxAttempts = 20;
            CisNodeInfoCollection cisNodeInfoCollection;
            do
            {
                attemptCount++;
                // Each attempt refreshes the session, so a long wait does not make the caller look
                // idle.
                cisSession = getCisSession(clientId);
                CisLogManager.info("getCisNodeCollection  called in thread " + getThreadInfo() + " attempt "
                        + attemptCount + " cisId " + userSpecifiedMeshId);
                cisNodeInfoCollection = CisNodeInfoCollection.getInstance(userSpecifiedMeshId);

                if (!cisNodeInfoCollection.isInitialized())
                {
                    Debug.print("-- Still waiting for cisNodeInfoCollection to initialize! ");
                    System.out.println("-- Still waiting for cisNodeInfoCollection to initialize! ");

                    RenratorUtil.Sleep(2000);
                }
                else
                {
                    return cisNodeInfoCollection;
                }
            }
            while (!cisNodeInfoCollection.isInitialized() && attemptCount < maxAttempts);

            return cisNodeInfoCollection;
        }
        finally
        {
            CisLogManager.info("getCisNodeCollection  returned in thread " + getThreadInfo());
        }
    }

    /**
     * API to fetch the node collection of an FMC, waiting while a login is initializing it
     * 
     * @param clientId long
     * @param userSpecifiedMeshId int - FMC id
     * @return CisNodeCollection
     * @throws CisException if clientId invalid
     */
    public CisNodeCollection getCisNodeCollection(long clientId, int userSpecifiedMeshId) throws CisException
    {

        CisLogManager.info("getCisNodeCollection: cisId = " + userSpecifiedMeshId);
        CisSession cisSession = null;
        Object Lock = null;

        try
        {
            int attemptCount = 0;
            int maxAttempts = 20;
            CisNodeCollection cisNodeCollection;
            do
            {
                attemptCount++;
                cisSession = getCisSession(clientId);
                CisLogManager.info("getCisNodeCollection  called in thread " + getThreadInfo() + " attempt "
                        + attemptCount + " cisId " + userSpecifiedMeshId);
                cisNodeCollection = CisNodeCollection.getInstance(userSpecifiedMeshId);

                if (!cisNodeCollection.isInitialized())
                {
                    // Only an in-progress initialization is worth waiting for. Anything else
                    // returns the uninitialized collection right away.
                    if (cisNodeCollection.isInProgress())
                    {
                        Debug.print("-- Still waiting for CisNodeCollection to initialize! ");
                        System.out.println("-- Still waiting for CisNodeCollection to initialize! ");

                        RenratorUtil.Sleep(2000);
                    }
                    else
                    {

                        Debug.print("-- No login operation is in progress and CisNodeCollection is not initialized!!!");
                        System.out
                                .println("-- No login operation is in progress and CisNodeCollection is not initialized!!!");

                        return cisNodeCollection;
                    }
                }
                else
                {
                    return cisNodeCollection;
                }
            }
            while (!cisNodeCollection.isInitialized() && attemptCount < maxAttempts);

            return cisNodeCollection;
        }
        finally
        {
            CisLogManager.info("getCisNodeCollection  returned in thread " + getThreadInfo());
        }
    }

    public CisFaultLogCollection getCisFaultLogCollection(long clientId, int userSpecifiedMeshId) throws CisException
    {

        CisLogManager.info("getCisFaultLogCollection");
        CisSession cisSession = null;
        Object Lock = null;
        try
        {
            // The session lookup refreshes activity; the collection itself is a per-FMC singleton.
            cisSession = getCisSession(clientId);
            CisLogManager.info("getCisFaultLogCollection  called in thread " + getThreadInfo());
            return CisFaultLogCollection.getInstance(userSpecifiedMeshId);
        }
        finally
        {
            CisLogManager.info("getCisFaultLogCollection  returned in thread " + getThreadInfo());
        }
    }

    public RenratorCisCollection getRenratorCisCollection(long clientId) throws CisException
    {

        CisLogManager.info("getRenratorCisCollection: clientId " + clientId);
        CisSession cisSession = null;
        Object Lock = null;
        try
        {
            // The session lookup refreshes activity before the shared collection is returned.
            cisSession = getCisSession(clientId);
            CisLogManager.info("getMeshMobileNodeList  called in thread " + getThreadInfo());

            return RenratorCisCollection.getInstance();
        }
        finally
        {
            CisLogManager.info("getRenratorCisCollection  returned in thread " + getThreadInfo());
        }
    }

    /**
     * Queues cisInfo for the login thread as a new connection attempt and returns without waiting.
     * A null cisInfo gives a failure message and nothing is queued.
     */
    public CisResult reattemptCisConnection(long clientId, CisInfo cisInfo) throws CisException
    {
        String logPrefix = "[CisCapi::reattemptCisConnection]";
        try
        {
            CisLogManager.info(logPrefix + "Set reattemptCisConnection enter");
            CisLogManager.info(logPrefix + "Prining the received reattemptCisConnection-");
            CisSession cisSession = getCisSession(clientId);
            CisResult cisResult = new CisResult();
            synchronized (cisSession)
            {
                if (cisInfo != null)
                {
                    // Clears the log-off flag that logOffCis sets, so the queued entry is not
                    // marked as a log-off.
                    cisInfo.setLogOff(false);
                    synchronized (sessionLock)
                    {
                        loginRequestQueue.put(cisInfo);
                        sessionLock.notifyAll();
                        cisResult = new CisResult();

                    }
                    cisResult.setReturnStatus(true);
                }
                else
                {
                    cisResult.setReturnMessage("Unable to retrieve information from the FMC");
                }
            }
            CisLogManager.info(logPrefix + "Set CisInfoMgr exit");
            return cisResult;
        }
        catch (Exception e)
        {
            CisLogManager.error(e);
            throw new CisException(e);
        }
    }

    /**
     * Returns a node from the FMC's collection. With refresh set, it first requests the node's
     * complete config from the cached CisSysConfig and waits up to 20 s for it. It then re-reads
     * the node, so the caller gets the collection's state after the reply.
     */
    public CisNode getCisNode(long clientId, int userSpecifiedMeshId, int cisId, boolean refresh) throws CisException
    {
        CisSession cisSession = getCisSession(clientId);
        CisNodeCollection cisNodeCollection = null;
        CisNode cisNode = null;
        // The inner wait (15 s) is passed to getCompleteConfig; the session wait below uses the 20
        // s single-config timeout.
        int configResponseTimeout = 15000;
        synchronized (cisSession)
        {

            try
            {
                CisLogManager.info("getCisNode (" + cisId + ") called in thread " + getThreadInfo());
                cisNodeCollection = CisNodeCollection.getInstance(userSpecifiedMeshId);
                if (cisNodeCollection != null)
                {
                    cisNode = cisNodeCollection.getCisNode(cisId);
                    cisSession.beginTransaction(); // mark the beginning of a transaction in the client session
                    // list of cis sessions

                    if (refresh)
                    {
                        CisSysConfig cisSysConfig = CisDataCollection.getCisSysConfigFromCache(cisId);
                        int internalTransactionId = RenratorUtil.getNewCisTransactionId(userSpecifiedMeshId);
                        cisSession.addPendingTransaction(internalTransactionId);
                        cisSysConfig.setForceRefreshFromCis(refresh);
                        cisSysConfig.setRefreshFromNode(refresh);
                        cisSysConfig.getCompleteConfig(internalTransactionId, configResponseTimeout);
                        cisSession.waitForPendingTransactions(SINGLE_CONFIG_RESPONSE_TIMEOUT);
                        // The node is looked up again rather than reused, because the earlier
                        // reference was taken before the refresh.
                        cisNode = cisNodeCollection.getCisNode(cisId);
                    }

                }
            }
            catch (Exception e)
            {
                throw new CisException(e);
            }
            finally
            {
                CisLogManager.info("getCisNode (" + cisId + ") returned in thread " + getThreadInfo());
                cisSession.closeTransaction();
            }
            return cisNode;
        }
    }

    /**
     * this method is called by the signal thread. It returns a point to the object its waiting for
     */
    public java.lang.Object waitForCisLoginLogoffInfo()
    {
        Object request = null;
        try
        {
            synchronized (sessionLock)
            {
                do
                {
                    // The loop re-checks the queue after each wake-up, so a spurious wake-up or an
                    // item taken first goes back to waiting.
                    if (loginRequestQueue.size() <= 0)
                    {
                        CisLogManager.info("Waiting for a client to connect");
                        Debug.print("Before Wait at CisCapi:waitForNewSession");
                        sessionLock.wait();
                    }
                }
                while (loginRequestQueue.size() <= 0);
                // take runs while sessionLock is still held, and the queue is known to be
                // non-empty, so it does not block here.
                request = loginRequestQueue.take();
            }
            Debug.print("After Wait at CisCapi:waitForNewSession");
            CisLogManager.info("\nOK OK OK --- Valid client identified --- OK OK OK\n");
        }
        catch (Exception exc)
        {
            Debug.error(exc);
        }

        return request;
    }

    /**
     * Rejects the pending set on the first currentIndex nodes of nodeCollection, which are the
     * ones already sent a set. For example, a failure at index 3 rejects nodes 0, 1 and 2. A
     * failing reject is logged and the loop goes on.
     */
    public void cleanupForSetConfigErrors(Collection<CisNode> nodeCollection, int currentIndex)
    {
        CisLogManager.info("number of nodes with Set Complete are " + currentIndex);
        Object[] cisArray = nodeCollection.toArray();
        // This relies on toArray giving the same order as the array the caller iterated, since
        // both come from the same collection.
        for (int i = 0; i < currentIndex; i++)
        {
            try
            {
                CisNode cisNode = (CisNode) cisArray[i];

                int internalTransactionId = RenratorUtil.getNewCisTransactionId(cisNode.getCisId());
                cisNode.getCisSysConfig().rejectConfig(internalTransactionId);
            }
            catch (Exception e)
            {
                CisLogManager.error(e);
            }
        }
    }

    /**
     * Builds one line per node whose result is missing or false, looking results up by cUniqueId.
     * A twin node is written in its unique form so that the two can be told apart.
     */
    private String getFailedNodeList(Object[] cisArray, HashMap<String, CisResult> resultIdToCisResult)
    {
        StringBuffer failedNodes = new StringBuffer();
        for (int j = 0; j < cisArray.length; j++)
        {
            CisNode cisNodeTmp = (CisNode) cisArray[j];
            CisSysConfig cisAPTmp = cisNodeTmp.getCisSysConfig();
            CisResult cisResultTmp = resultIdToCisResult.get("" + cisAPTmp.getCUniqueId());
            if (cisResultTmp == null || !cisResultTmp.getReturnStatus())
            {
                if (cisNodeTmp.hasTwin())
                {
                    failedNodes.append(cisNodeTmp.toUniqueString());
                }
                else
                {
                    failedNodes.append(cisNodeTmp.toString());
                }
                failedNodes.append("\n");
            }
        }
        return failedNodes.toString();
    }

    /**
     * Returns every node of the batch regardless of result, so a set-phase failure marks the whole
     * batch as failed.
     */
    private ArrayList<CisNode> getFailedNodeArrayForSet(Object[] cisArray)
    {
        ArrayList<CisNode> failedNodes = new ArrayList<CisNode>();
        for (int j = 0; j < cisArray.length; j++)
        {
            CisNode cisNodeTmp = (CisNode) cisArray[j];
            failedNodes.add(cisNodeTmp);
        }
        return failedNodes;
    }

    /**
     * Returns the nodes whose result, keyed by cUniqueId, is missing or false.
     */
    private ArrayList<CisNode> getFailedNodeArray(Object[] cisArray, HashMap<String, CisResult> resultIdToCisResult)
    {
        ArrayList<CisNode> failedNodes = new ArrayList<CisNode>();
        for (int j = 0; j < cisArray.length; j++)
        {
            CisNode cisNodeTmp = (CisNode) cisArray[j];
            CisSysConfig cisAPTmp = cisNodeTmp.getCisSysConfig();
            CisResult cisResultTmp = resultIdToCisResult.get("" + cisAPTmp.getCUniqueId());
            if (cisResultTmp == null || !cisResultTmp.getReturnStatus())
            {
                failedNodes.add(cisNodeTmp);
            }
        }
        return failedNodes;
    }

    /**
     * True when the unique id, as text, is in the exclusion list. A null list excludes nothing.
     */
    private boolean isPresent(ArrayList<String> excludeNodes, int cUniqueIdInt)
    {
        boolean present = false;
        if (excludeNodes != null)
        {
            for (int i = 0; i < excludeNodes.size(); i++)
            {
                if (excludeNodes.get(i).equals("" + cUniqueIdInt))
                {
                    return true;
                }
            }
        }
        return present;
    }

    /**
     * Converts results keyed by transaction id into results keyed by node unique id. For example,
     * the entry {"501" -> "17"} stores the session's result for transaction 501 under "17". A
     * failure partway is logged, and the entries added so far stay.
     */
    private void correlateResults(CisSession cisSession, HashMap<String, CisResult> resultToIdCisResult,
            HashMap<String, String> resultIdToUniqueId)
    {
        try
        {
            String[] keyArray = resultIdToUniqueId.keySet().toArray(new String[0]);
            for (int x = 0; x < keyArray.length; x++)
            {
                String resultId = keyArray[x];
                CisResult cisResultSingle = cisSession.getResultForTransaction(Integer.parseInt(resultId));
                resultToIdCisResult.put(resultIdToUniqueId.get(resultId), cisResultSingle);
            }
        }
        catch (Exception e)
        {
            CisLogManager.severe("There was an error correlating the results for transactions!");
            CisLogManager.error(e);
        }
    }

    /**
     * Batch set with operation 1 and no group name; this is the form setCisId uses.
     */
    public CisResult setForMultipleCiss(long clientId, Collection<CisNode> nodeCollection,
            ArrayList<String> excludeNodes) throws CisException
    {
        return setForMultipleCiss(clientId, 1, null, nodeCollection, excludeNodes);
    }

    /**
     * Applies one change to many nodes as a batch. First every up node is validated and sent a set
     * without waiting, then all set replies are awaited together. Any failure rejects every node.
     * Otherwise every up node is committed with a shared delay, the commit replies are awaited,
     * group membership and caches are updated, and each node's result is broadcast. The returned
     * value holds the delay, and second value holds the failed nodes.
     */
    public CisResult setForMultipleCiss(long clientId, int operation, String cisGroupName,
            Collection<CisNode> nodeCollection, ArrayList<String> excludeNodes) throws CisException
    {
        Object o = null;
        Object Lock = null;
        // Operation 2: the caller must hold the write lock on every FMC in the batch.
        CisSession cisSession = getCisSession(clientId, nodeCollection, 2);
        HashMap<String, CisResult> resultIdToCisResult = new HashMap<String, CisResult>();
        HashMap<String, String> resultIdToUniqueId = new HashMap<String, String>();
        String nullGroupName = "NOGROUP";

        if (cisGroupName == null)
        {
            // A null group name becomes "", which is then used as a real key in CisGroupMgr.
            cisGroupName = "";
        }

        int capiTransactionId = 0;
        CisResult finalResult = new CisResult();
        finalResult.setReturnStatus(false);
        synchronized (cisSession)
        {
            try
            {
                capiTransactionId = CisTransactionMgr.beginCisTransaction();
                cisSession.beginTransaction(); // mark the beginning of a transaction in the client session list of cis sessions

                int delay = 0;
                boolean isDisruptive = false;
                // The set phase is timed, because a disruptive commit's delay scales with how long
                // the sets took.
                long startTime = Calendar.getInstance().getTimeInMillis();
                Object[] cisArray = nodeCollection.toArray();
                for (int i = 0; i < cisArray.length; i++)
                {
                    CisNode cisNode = (CisNode) cisArray[i];
                    Debug.print("CommitChange : Set called for node =" + cisNode.toString());
                    if (cisNode.isCisNodeUp())
                    {
                        CisSysConfig cisAP = cisNode.getCisSysConfig();
                        if (!cisAP.isSimulateHw())
                        {

                            int cisId = cisNode.getCisId();
                            // Validation takes the operation, so a group operation may be checked
                            // differently from a plain set.
                            finalResult = CisNodeCollection.getInstance(cisId).getCisNode(
                                    cisNode.getCUniqueId()).validateCisSysConfig(cisNode.getCisSysConfig(), operation);

                            if (!finalResult.getReturnStatus())
                            {
                                // Only nodes before i already had a set sent, so only those are
                                // rejected.
                                cleanupForSetConfigErrors(nodeCollection, i);
                                finalResult.setSecondValue(getFailedNodeArrayForSet(cisArray));
                                return finalResult;
                            }

                            try
                            {

                                // Fire and forget
                                int internalTransactionId = RenratorUtil.getNewCisTransactionId(cisId);
                                // Each id is registered as pending before its set is sent, and
                                // mapped to the node's unique id for correlateResults.
                                cisSession.addPendingTransaction(internalTransactionId);
                                resultIdToUniqueId.put("" + internalTransactionId, "" + cisAP.getCUniqueId());
                                cisAP.setConfig(internalTransactionId, capiTransactionId);

                                // One disruptive node makes the whole batch's commit delayed.
                                isDisruptive = isDisruptive | cisAP.isChgIsDisruptive();

                            }
                            catch (Exception e)
                            {
                                finalResult = new CisResult();
                                finalResult.setReturnStatus(false);
                                Debug.error(e);

                                cleanupForSetConfigErrors(nodeCollection, i);
                                finalResult.setSecondValue(getFailedNodeArrayForSet(cisArray));
                                return RenratorCisUtil.createErrorReturn(e);
                            }
                        }
                    }
                    else
                    {

                        // A down node aborts the batch unless the caller listed it in
                        // excludeNodes; an excluded down node is skipped.
                        if (!isPresent(excludeNodes, cisNode.getCUniqueId()))
                        {
                            Exception e = new Exception("Node " + cisNode.toUniqueString() + " is down!");
                            Debug.print("CommitChange : ~~~~~~~~~~ Failing because node was down for node ="
                                    + cisNode.toUniqueString());
                            finalResult.setReturnStatus(false);
                            cleanupForSetConfigErrors(nodeCollection, i);
                            finalResult.setSecondValue(getFailedNodeArrayForSet(cisArray));

                            return RenratorCisUtil.createErrorReturn(e);
                        }
                        else
                        {
                            Debug.print("CommitChange : ~~~~~~~~~~ Skipping because node was down ! for node ="
                                    + cisNode.toUniqueString());
                        }
                    }
                }

                boolean multipleSetPassed = false;
                try
                {
                    System.out.println("CommitChange : **    waiting for results for Sets on session " + cisSession);

                    // One wait covers every set sent above, using the 45-second batch timeout.
                    multipleSetPassed = cisSession.waitForPendingTransactions(MULTIPLE_CONFIG_RESPONSE_TIMEOUT).getReturnStatus();
                    correlateResults(cisSession, resultIdToCisResult, resultIdToUniqueId);
                }
                catch (Exception e)
                {
                    Debug.error(e);
                    multipleSetPassed = false;
                }
                finally
                {
                    boolean setFailed = false;
                    if (multipleSetPassed)
                    {
                        for (int i = 0; i < cisArray.length; i++)
                        {
                            CisNode cisNode = (CisNode) cisArray[i];
                            if (!isPresent(excludeNodes, cisNode.getCUniqueId()))
                            {
                                CisSysConfig cisAP = cisNode.getCisSysConfig();
                                // Every node not excluded must have a successful set result before
                                // any commit is sent.
                                if (!resultIdToCisResult.get("" + cisAP.getCUniqueId()).getReturnStatus())
                                {
                                    setFailed = true;
                                    break;
                                }
                            }
                        }
                    }

                    // Rollback path: all nodes in the batch are rejected and none are committed.
                    if (!multipleSetPassed || setFailed)
                    {
                        finalResult = new CisResult();
                        finalResult.setReturnStatus(false);
                        int failedTransactionId = 0;
                        correlateResults(cisSession, resultIdToCisResult, resultIdToUniqueId);
                        cleanupForSetConfigErrors(nodeCollection, cisArray.length);
                        finalResult.setSecondValue(getFailedNodeArrayForSet(cisArray));
                        finalResult
                                .setReturnMessage("No changes were applied on the mesh. The changes failed on the following nodes \n"
                                        + getFailedNodeList(cisArray, resultIdToCisResult));
                        return finalResult;
                    }
                    else
                    {
                        if (multipleSetPassed)
                        {
                            // Both maps are emptied, so the commit phase correlates only its own
                            // transaction ids.
                            resultIdToUniqueId.clear();
                            resultIdToCisResult.clear();
                        }
                    }
                }

                long endTime = Calendar.getInstance().getTimeInMillis();
                Debug.print("%%%% Time elapsed for Sets was " + (endTime - startTime) + " result = " + multipleSetPassed);

                if (isDisruptive)
                {
                    // Delay is 1.25 times the set phase in seconds, truncated. For example, sets
                    // taking 8100 ms give (int) 10.125 = 10 seconds. It stays 0 when no node was
                    // disruptive.
                    delay = (int) ((1.25d * (endTime - startTime)) / 1000d) + PADDED_DELAY_IN_SECONDS;
                    Debug.print("%%%% Delay in Seconds for Commit is " + delay);
                }

                finalResult = new CisResult();
                finalResult.setReturnStatus(true);
                boolean atleastOneCommitFailed = false;

                String failedNodes = "Partial changes have been applied, and the mesh may now be in an inconsistent state.\nAcknowledgements were not received from the following nodes \n";

                for (int i = 0; i < cisArray.length; i++)
                {
                    CisNode cisNode = (CisNode) cisArray[i];
                    if (cisNode.isCisNodeUp())
                    {
                        int cisId = cisNode.getCisId();
                        CisSysConfig cisAP = cisNode.getCisSysConfig();
                        if (!cisAP.isSimulateHw())
                        {
                            int internalTransactionId = 0;
                            try
                            {
                                int dummy = 0;
                                internalTransactionId = RenratorUtil.getNewCisTransactionId(cisId);
                                cisSession.addPendingTransaction(internalTransactionId);
                                resultIdToUniqueId.put("" + internalTransactionId, "" + cisAP.getCUniqueId());

                                // Commits are sent without waiting; one wait below gathers them
                                // all.
                                cisAP.commitConfig(internalTransactionId, delay);
                            }
                            catch (Exception e)
                            {
                                Debug.error(e);
                                CisResult result = new CisResult();
                                result.setException(e);
                                result.setReturnStatus(false);
                                resultIdToCisResult.put("" + internalTransactionId, result);
                                atleastOneCommitFailed = true;
                            }
                        }
                    }
                    else
                    {
                        // A down node that is not excluded counts as a failed commit, though no
                        // commit was sent to it.
                        if (!isPresent(excludeNodes, cisNode.getCUniqueId()))
                        {
                            atleastOneCommitFailed = true;
                        }
                    }
                }

                finalResult.setValue("" + delay);
                try
                {
                    System.out.println("**    waiting for results for Commit on session " + cisSession);
                    // A failed overall wait marks the batch failed even if some nodes replied.
                    boolean multipleCommitPassed = cisSession.waitForPendingTransactions(MULTIPLE_CONFIG_RESPONSE_TIMEOUT).getReturnStatus();

                    if (!multipleCommitPassed) atleastOneCommitFailed = true;

                    correlateResults(cisSession, resultIdToCisResult, resultIdToUniqueId);
                    for (int i = 0; i < cisArray.length; i++)
                    {
                        CisNode cisNode = (CisNode) cisArray[i];
                        if (!isPresent(excludeNodes, cisNode.getCUniqueId()))
                        {
                            CisSysConfig cisAP = cisNode.getCisSysConfig();
                            if (!resultIdToCisResult.get("" + cisAP.getCUniqueId()).getReturnStatus())
                            {
                                atleastOneCommitFailed = true;
                                break;
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    Debug.error(e);
                    atleastOneCommitFailed = true;
                }
                finally
                {
                    CisGroup cisGroup = null;

                    // Operations 1 and 2 take the group named cisGroupName, creating and
                    // registering it when absent.
                    if (operation == 1 || operation == 2)
                    {
                        if (CisGroupMgr.getInstance().containsKey(cisGroupName))
                        {
                            cisGroup = CisGroupMgr.getInstance().get(cisGroupName);
                        }
                        else
                        {
                            cisGroup = new CisGroup();
                            CisGroupMgr.getInstance().put(cisGroupName, cisGroup);
                        }
                    }

                    StringBuffer returnmessage = new StringBuffer();
                    finalResult.setReturnStatus(!atleastOneCommitFailed);
                    if (!atleastOneCommitFailed)
                    {
                        finalResult.setReturnMessage("Changes were applied successfully.");
                        finalResult.setSecondValue(null);
                    }
                    else
                    {
                        // Correlating again picks up replies that arrived after the check above,
                        // for the failure report.
                        correlateResults(cisSession, resultIdToCisResult, resultIdToUniqueId);
                        finalResult.setReturnStatus(false);
                        returnmessage.append(failedNodes);
                        returnmessage.append(getFailedNodeList(cisArray, resultIdToCisResult));
                        finalResult.setReturnMessage(returnmessage.toString());
                        // Second value holds only the nodes whose commit result is missing or
                        // false.
                        finalResult.setSecondValue(getFailedNodeArray(cisArray, resultIdToCisResult));
                    }

                    for (int i = 0; i < cisArray.length; i++)
                    {
                        CisNode cisNode = (CisNode) cisArray[i];
                        if (cisNode.isCisNodeUp())
                        {
                            int cisId = cisNode.getCisId();
                            CisSysConfig cisAP = cisNode.getCisSysConfig();
                            if (!cisAP.isSimulateHw())
                            {
                                try
                                {
                                    CisResult cisResultTmp = resultIdToCisResult.get("" + cisAP.getCUniqueId());
                                    if (cisResultTmp.getReturnStatus())
                                    {
                                        if ((operation == 1 || operation == 2))
                                        {
                                            String cisOriginalGroupName = cisNode.getCisSysConfig()
                                                    .getCisSpecificConfig().getCisGroupName();

                                            // When the node's current group name differs from the
                                            // requested one, the node is removed from the
                                            // requested group, the map entry under the original
                                            // name is dropped once that group is empty, and the
                                            // node is put in NOGROUP. Otherwise the node joins the
                                            // requested group and leaves NOGROUP.
                                            if (!cisOriginalGroupName.equals(cisGroupName))
                                            {
                                                cisGroup.removeCis(cisAP.getCUniqueId());

                                                if (cisGroup.size() == 0)
                                                {
                                                    CisGroupMgr.getInstance().remove(cisOriginalGroupName);
                                                }

                                                CisGroup nullCisGroup = CisGroupMgr.getInstance().get(nullGroupName);
                                                if (nullCisGroup == null)
                                                {
                                                    nullCisGroup = new CisGroup();
                                                    CisGroupMgr.getInstance().put(nullGroupName, nullCisGroup);
                                                }

                                                if (!nullCisGroup.containsKey(cisAP.getCUniqueId()))
                                                {
                                                    nullCisGroup.addCis(cisAP.getCUniqueId(), cisId);
                                                }
                                            }
                                            else
                                            {
                                                if (!cisGroup.containsKey(cisAP.getCUniqueId()))
                                                {
                                                    cisGroup.addCis(cisAP.getCUniqueId(), cisId);

                                                }

                                                CisGroup nullCisGroup = CisGroupMgr.getInstance().get(nullGroupName);

                                                if (nullCisGroup != null && nullCisGroup.containsKey(cisAP.getCUniqueId()))
                                                {
                                                    nullCisGroup.removeCis(cisAP.getCUniqueId());
                                                    if (nullCisGroup.size() == 0)
                                                    {
                                                        CisGroupMgr.getInstance().remove(nullCisGroup);
                                                    }
                                                }
                                            }
                                        }
                                        // Add NODE  after setConfig, othervise may overwrite commanded values in GUI.
                                        CisNodeCollection.getInstance(cisId).addNodeWithoutDiag("" + cisNode.getCUniqueId(), cisNode);
                                        // The shared data cache takes the committed config for
                                        // each successful node.
                                        CisDataCollection cisDataCollection = CisDataCollection.getInstance();
                                        cisDataCollection.replaceCisSysConfig(cisNode.getCisSysConfig());
                                    }

                                    // Each up, non-simulated node's result is broadcast,
                                    // successful or not.
                                    publishToAllClients(cisNode, cisResultTmp);

                                }
                                catch (Exception e)
                                {
                                    Debug.error(e);
                                }
                            }
                        }
                    }
                }
            }
            catch (Exception e)
            {
                finalResult = new CisResult();
                finalResult.setReturnStatus(false);
                throw new CisException(e);
            }
            finally
            {
                // This call will make the session removal possible now.
                cisSession.closeTransaction();
                try
                {
                    // The CIS transaction ends with the batch's final status, on success, failure
                    // or exception.
                    CisTransactionMgr.endCisTransaction(capiTransactionId, finalResult.getReturnStatus());
                }
                catch (Exception e)
                {
                    Debug.error(e);
                }
            }

            return finalResult;
        }
    }

    /**
     * Changes a node's FMC id by setting it on a clone and pushing it through the batch set. On
     * success it logs the FMC off, then records the new id and login state 5 on the stored
     * CisInfo.
     */
    public CisResult setCisId(long clientId, int nodeId, int userSpecifiedMeshId, int intendedCisId) throws CisException
    {
        CisResult cisResult = new CisResult();

        CisNodeCollection collection = CisNodeCollection.getInstance(userSpecifiedMeshId);
        ArrayList<CisNode> nodeArray = new ArrayList<CisNode>();
        // Working on a clone keeps the stored node unchanged until the set succeeds and the batch
        // stores it.
        CisNode cisNode = collection.getCisNode(nodeId).getClone();
        cisNode.getCisSysConfig().getCisSpecificConfig().setCisId(intendedCisId);
        nodeArray.add(cisNode);
        cisResult = setForMultipleCiss(clientId, nodeArray, null);
        if (cisResult.getReturnStatus())
        {
            CisInfoMgr cisInfoMgr = CisInfoMgr.getInstance();
            CisInfo cisInfo = cisInfoMgr.getCisInfo(nodeId);
            // The log-off needs the write lock on the CisInfo's FMC id, which is the old id at
            // this point.
            cisResult = logOffCis(clientId, cisInfo.getClone());
            if (cisResult.getReturnStatus())
            {
                cisInfo.setCisId(intendedCisId);
                cisInfo.applyLoginState(5);
            }
        }
        return cisResult;
    }

    /**
     * Queues a login for an FMC after two duplicate checks among entries whose login state is 1:
     * same IP address first, then the same FMC id once public info has been fetched. A
     * CisException is returned as a message, not thrown.
     */
    public CisResult loginToCisNode(long clientId, CisInfo cisInfo) throws CisException
    {
        String logPrefix = "[CisCapi::setCisInfoMgr]";
        CisResult cisResult = new CisResult();
        try
        {
            CisLogManager.info(logPrefix + "Set CisInfoMgr enter");
            CisLogManager.info(logPrefix + "Prining the received logintoCisNode-");
            CisSession cisSession = getCisSession(clientId);
            synchronized (cisSession)
            {

                CisInfoMgr cisInfoMgr = CisInfoMgr.getInstance();

                // Reject if an FMC with the same IP address is already logged in
                Iterator itr = cisInfoMgr.values().iterator();
                while (itr.hasNext())
                {
                    CisInfo cisInfoTmp = (CisInfo) itr.next();
                    // The IP check runs before the node is contacted, so an already logged-in
                    // address is refused without any traffic.
                    if ((cisInfoTmp != null) && (cisInfo.getIpAddress() == cisInfoTmp.getIpAddress()))
                    {
                        if (cisInfoTmp.retreiveLoginState() == 1)
                        {
                            cisResult.setReturnMessage("FMC with the IP Address :"
                                    + RenratorIpAddress.getIpAddressString(cisInfo.getIpAddress())
                                    + " is already logged in.");
                            return cisResult;
                        }
                    }
                }

                // Public info supplies the FMC id, unique id, serial number and product id, which
                // are copied onto the request.
                CisInfo sigInfo = CisDataCollection.getCisPublicInfo(cisInfo);

                if (sigInfo != null)
                {
                    cisInfo.setCisId(sigInfo.getCisId());
                    cisInfo.setCUniqueId(sigInfo.getCUniqueId());
                    cisInfo.setSerialNo(sigInfo.getSerialNo());
                    cisInfo.setProductId(sigInfo.getProductId());
                }

                // Reject if an FMC with the same ID is already logged in
                itr = cisInfoMgr.values().iterator();
                while (itr.hasNext())
                {
                    CisInfo cisInfoTmp = (CisInfo) itr.next();
                    // The id check can run only now, because the FMC id is known only after public
                    // info is fetched.
                    if ((cisInfoTmp != null) && (cisInfo.getCisId() == cisInfoTmp.getCisId()))
                    {
                        if (cisInfoTmp.retreiveLoginState() == 1)
                        {
                            cisResult.setReturnMessage("FMC with the ID: " + cisInfo.getCisId()
                                    + " is already logged in.");
                            return cisResult;
                        }
                    }
                }

                // A login is queued only if public info was obtained; otherwise the result carries
                // a message.
                if (sigInfo != null)
                {
                    synchronized (sessionLock)
                    {
                        loginRequestQueue.put(cisInfo);
                        sessionLock.notifyAll();
                        cisResult = new CisResult();

                    }
                    cisResult.setReturnStatus(true);
                }
                else
                {
                    cisResult.setReturnMessage("Unable to retrieve information from the FMC");
                }

            }
            CisLogManager.info(logPrefix + "Set CisInfoMgr exit");
            return cisResult;
        }
        catch (CisException e)
        {
            // Lock and session errors come back as a message in a failed result.
            cisResult.setReturnMessage(e.getMessage());
            return cisResult;
        }
        catch (Exception e)
        {
            CisLogManager.error(e);
            throw new CisException(e);
        }
    }

    /**
     * Builds a type-9 status event for one node, with the message, status, optional exception and
     * an integer value. It is passed to CisDataCollection only when a callback interface is
     * registered there; otherwise it is dropped.
     */
    public static void sendCisStatusMessage(String msg, long sessionId, int subType, int value, CisNode cisNode,
            boolean status, Exception ex)
    {
        CisResult cisResult = new CisResult();
        cisResult.setReturnMessage(msg);
        cisResult.setReturnStatus(status);
        if (ex != null)
        {
            cisResult.setException(ex);
        }

        CisFaultOrConfigChange faultOrConfigChange = new CisFaultOrConfigChange(cisNode.getCUniqueId());
        faultOrConfigChange.setRequestorSessionId(sessionId);
        faultOrConfigChange.setType(9);
        faultOrConfigChange.setCisId(cisNode.getCisId());
        faultOrConfigChange.setSubType(subType);
        faultOrConfigChange.setResponse(cisResult);
        faultOrConfigChange.setValue(new Integer(value));
        faultOrConfigChange.setSecondValue("" + cisNode.getCUniqueId());
        faultOrConfigChange.setCUniqueId(cisNode.getCUniqueId());
        Debug.D2_AP("Sending status message to client(s) " + faultOrConfigChange);
        Debug.D2_AP("Sending status message to client(s) " + faultOrConfigChange);

        if (CisDataCollection.isICisTlvCallbackInterface()) CisDataCollection.cisEventReceived(faultOrConfigChange);
    }

    /**
     * Sends one message to a node through CisDataCollection and, when a reply is expected, waits
     * up to 20 s for it. The caller must hold the FMC's write lock. For message types 2, 5 and 6 a
     * successful send is followed by a log-off of the FMC.
     */
    public CisResult sendMessageToCisNode(long clientId, int mesh, int cisId, int messageType, Object value1,
            Object value2, int value3, boolean expectingResponse, int responseMessageType, String prefix) throws CisException
    {
        Object Lock = null;
        int capiTransactionId = 0;
        boolean logOff = false;
        CisSession cisSession = getCisSession(clientId, mesh, 2);

        CisResult finalResult = new CisResult(true);
        synchronized (cisSession)
        {
            try
            {
                cisSession.beginTransaction(); /*
                                                * mark the beginning of a transaction in the client session list of
                                                * cis sessions
                                                */
                CisLogManager.info("sendMessageToCisNode called in thread " + getThreadInfo());
                CisNode cisNode = CisNodeCollection.getInstance(mesh).getCisNode(cisId);

                // These three types mark the FMC for log-off once the send succeeds; the log-off
                // runs in the finally block.
                if (messageType == 2 || messageType == 5 || messageType == 6)
                {
                    //Logoff right after operation is complete successfully.
                    logOff = true;
                }

                if (cisNode.isCisNodeUp())
                {

                    CisSysConfig cisAP = cisNode.getCisSysConfig();
                    if (!cisAP.isSimulateHw())
                    {
                        try
                        {
                            if (expectingResponse)
                            {
                                // The expected reply type is used as the pending transaction id,
                                // so the reply is matched by its type.
                                cisSession.addPendingTransaction(responseMessageType);
                            }
                            boolean sent = CisDataCollection.sendMessageToCisNode(cisAP.getCUniqueId(), value1,
                                    value2, messageType, value3, responseMessageType, prefix);
                            if (expectingResponse)
                            {
                                // When a reply is awaited, the status is the wait's outcome rather
                                // than the send flag.
                                sent = cisSession.waitForPendingTransactions(SINGLE_CONFIG_RESPONSE_TIMEOUT).getReturnStatus();
                            }
                            finalResult.setReturnStatus(sent);
                        }
                        catch (Exception e)
                        {
                            CisLogManager.error(e);
                            throw new CisException(e);
                        }
                    }
                }
                else
                {
                    finalResult = new CisResult();
                    finalResult.setReturnMessage("FMC is down, so requested message could not be sent.");
                    finalResult.setReturnStatus(false);
                }
            }
            catch (Exception e)
            {
                CisLogManager.error(e);
                throw new CisException(e);
            }
            finally
            {
                // This call will make the session removal possible now.
                cisSession.closeTransaction();
                // The log-off replaces finalResult with its own result.
                if (logOff && finalResult.getReturnStatus())
                {
                    CisInfo cisInfo = CisInfoMgr.getInstance().getCisInfo(cisId);
                    finalResult = logOffCis(clientId, cisInfo.getClone());
                }
            }
            return finalResult;
        }
    }

    public CisGroupMgr getCisGroupMgr(long clientId) throws CisException
    {
        try
        {
            // The session lookup refreshes the caller's activity time before the shared group
            // manager is returned.
            CisSession cisSession = getCisSession(clientId);
            CisLogManager.info("getCisGroupMgr");
            CisLogManager.info("getCisGroupMgr  called in thread " + getThreadInfo());
            return CisGroupMgr.getInstance();
        }
        finally
        {
            CisLogManager.info("getCisGroupMgr  returned in thread " + getThreadInfo());
        }
    }

    public CisGroup getCisGroup(long clientId, String groupName) throws CisException
    {
        try
        {
            CisSession cisSession = getCisSession(clientId);
            CisLogManager.info("getCisGroup");
            CisLogManager.info("getCisGroup  called in thread " + getThreadInfo());
            // Null is returned for an unknown group name.
            return CisGroupMgr.getInstance().get(groupName);
        }
        finally
        {
            CisLogManager.info("getCisGroup  returned in thread " + getThreadInfo());
        }
    }

    /**
     * Starts a firmware upload on one node. Like sendBytes and endUpgrade, it delegates directly
     * to the node without looking up the client's session.
     */
    public CisResult beginUpgrade(long clientId, int mesh, int cisId, int sizeOfFile, byte[] nameOfFile)
    {
        CisResult cisResult = new CisResult();
        CisNodeCollection cisNodeCollection = CisNodeCollection.getInstance(mesh);
        CisNode cisNode = cisNodeCollection.getCisNode(cisId);
        return cisNode.beginUpgrade(clientId, sizeOfFile, nameOfFile);
    }

    /**
     * Passes a chunk of upload data to the node. The meaning of value3 is left to CisNode.
     */
    public CisResult sendBytes(int mesh, int cisId, byte[] value, int value3)
    {
        CisNodeCollection cisNodeCollection = CisNodeCollection.getInstance(mesh);
        CisNode cisNode = cisNodeCollection.getCisNode(cisId);
        return cisNode.sendBytes(value, value3);
    }

    /**
     * Ends the upload on the node with the given status byte.
     */
    public CisResult endUpgrade(int mesh, int cisId, byte upgradeStatus)
    {
        CisNodeCollection cisNodeCollection = CisNodeCollection.getInstance(mesh);
        CisNode cisNode = cisNodeCollection.getCisNode(cisId);
        return cisNode.endUpgrade(upgradeStatus);
    }

    /**
     * Starts a file transfer to or from one FMC node and waits up to 2 minutes for the reply. The
     * node used is the last one in the FMC's collection iteration. A node that simulates hardware
     * is not contacted, and an empty result is returned.
     */
    public CisResult TransferFileToFromCis(long clientId, int cisId, String fileName, int source, byte op)
            throws CisException
    {
        Object Lock = null;
        int capiTransactionId = 0;
        CisResult cisResult = new CisResult();
        // Operation 1, so no write lock is needed. cisId is passed where the FMC id is expected.
        CisSession cisSession = getCisSession(clientId, cisId, 1);
        synchronized (cisSession)
        {
            int mesh = 0;
            try
            {
                cisSession.beginTransaction(); /*
                                                * mark the beginning of a transaction in the client session list of
                                                * cis sessions
                                                */
                CisLogManager.info("sendMessageToCisNode called in thread " + getThreadInfo());
                CisNodeCollection cisNodeCollection = CisNodeCollection.getInstance(cisId);
                // Only the last node seen in iteration order is used. An empty collection leaves 0
                // as the id.
                for (CisNode cisNode : cisNodeCollection.values())
                {
                    mesh = cisNode.getCUniqueId();
                }
                CisNode cisNode = cisNodeCollection.getCisNode(mesh);
                int responseMessageType = 214748;
                if (cisNode.isCisNodeUp())
                {
                    CisSysConfig cisAP = cisNode.getCisSysConfig();
                    if (!cisAP.isSimulateHw())
                    {
                        try
                        {
                            try
                            {
                                // A fixed id is used instead of the per-FMC counter, so the reply
                                // is matched by this constant.
                                int internalTransId = responseMessageType;

                                cisSession.addPendingTransaction(internalTransId);

                                cisAP.TransferFileToFromCis(internalTransId, fileName, source, op);
                                cisSession.waitForPendingTransactions(CIS_BACKUP_RESTORE_RESPONSE_TIMEOUT);
                            }
                            catch (Exception e)
                            {
                                // Set the CisResult to error and return
                                cisResult = new CisResult();
                                cisResult.setReturnStatus(false);
                                CisLogManager.error(e);

                                return RenratorCisUtil.createErrorReturn(e);
                            }
                            // The result stored under the fixed id is returned.
                            cisResult = cisSession.getResultForTransaction(responseMessageType);
                        }
                        catch (Exception e)
                        {
                            CisLogManager.error(e);
                            throw new CisException(e);
                        }
                    }
                }
                else
                {
                    cisResult = new CisResult();
                    cisResult
                            .setReturnMessage("FMC is down, so requested message could not be sent. cUniqueId: "
                                    + mesh);
                    cisResult.setReturnStatus(false);
                }
            }
            catch (Exception e)
            {
                CisLogManager.error(e);
                throw new CisException(e);
            }
            finally
            {
                // This call will make the session removal possible now.
                cisSession.closeTransaction();
            }
            return cisResult;
        }
    }

    /**
     * Returns the config data of the last node in the FMC's collection iteration. No session
     * lookup is done.
     */
    public byte[] getCfd(long clientId, int cisId)
    {
        int mesh = 0;
        CisNodeCollection nodeCollection = CisNodeCollection.getInstance(cisId);
        for (CisNode tmpNode : nodeCollection.values())
        {
            mesh = tmpNode.getCUniqueId();
        }
        CisNode cisNode = nodeCollection.getCisNode(mesh);

        CisSysConfig cisSysConfig = cisNode.getCisSysConfig();

        return cisSysConfig.getCfd();
    }

    /**
     * Stores config data on the last node in the FMC's collection iteration, without a session
     * lookup.
     */
    public void setCfd(long clientId, int cisId, byte[] cfd)
    {
        int mesh = 0;
        CisNodeCollection nodeCollection = CisNodeCollection.getInstance(cisId);
        for (CisNode tmpNode : nodeCollection.values())
        {
            int tmpCisId = tmpNode.getCUniqueId();
            mesh = tmpCisId;
        }
        CisNode cisNode = nodeCollection.getCisNode(mesh);

        CisSysConfig cisSysConfig = cisNode.getCisSysConfig();
        cisSysConfig.setCfd(cfd);
    }

    /**
     * Returns the live lock table itself, not a copy, so changes made by the caller affect lock
     * checks.
     */
    public HashMap<String, String> getCisWritersHash()
    {
        return cisWritersHash;
    }

    /**
     * This method is called to fetch the RAT footprints for an FMC
     */
    @Override
    public CisResult getRatFootPrints(int fmcId, int ratConfigId, Properties properties) throws CisException
    {
        CisResult result = new CisResult(false);
        CisRadioAnalysisToolConfig ratConfig = null;
        try
        {

            int mesh = 0;
            CisNodeCollection nodeCollection = CisNodeCollection.getInstance(fmcId);
            for (CisNode tmpNode : nodeCollection.values())
            {
                int tmpCisId = tmpNode.getCUniqueId();
                mesh = tmpCisId;
            }
            CisNode cisNode = nodeCollection.getCisNode(mesh);

            CisSysConfig cisSysConfig = cisNode.getCisSysConfig();
            ratConfig = cisSysConfig.getRatConfigMap().get(ratConfigId);
            List ratFootPrints = null;
            if (ratConfig != null)
            {
                ratFootPrints = ratConfig.getRatFootPrints(ratConfigId, properties);
                result.setReturnStatus(true);
                result.setValue(ratFootPrints);
            }
        }
        catch (CisException cisException)
        {
            // A CisException gives status false. Other exceptions are not caught here.
            result.setReturnStatus(false);
        }

        return result;
    }

    /**
     * Returns the FMC's upgrade-result collection. A failure is only logged and null is returned.
     */
    @Override
    public FmcNodesUpgradeResultCollection getFmcNodesUpgradeStatus(long clientId, int userSpecifiedMeshId)
            throws CisException
    {

        CisLogManager.info("getFmcNodesUpgradeResultCollection: cisId = " + userSpecifiedMeshId);
        FmcNodesUpgradeResultCollection fmcNodesUpgradeResultCollection = null;
        try
        {
            fmcNodesUpgradeResultCollection = FmcNodesUpgradeResultCollection.getInstance(userSpecifiedMeshId);
        }
        catch (Exception e)
        {
            CisLogManager.info("getFmcNodesUpgradeResultCollection  returned in thread " + getThreadInfo());
        }
        return fmcNodesUpgradeResultCollection;
    }

    /**
     * Asks one node synchronously for upgrade status of the listed items. For a node that
     * simulates hardware null is returned; for a node that is down, a failure result.
     */
    public CisResult getFmcNodesUpgradeStatus(long clientId, int mesh, int userSpecifiedMeshId,
            ArrayList<CisUpgradeInfo> upgradeList) throws CisException
    {
        Object o = null;
        CisResult cisResult = null;

        CisSession cisSession = getCisSession(clientId, userSpecifiedMeshId, 1);

        synchronized (cisSession)
        {
            try
            {
                cisSession.beginTransaction(); // marks the beginning of a transaction in the client session
                // list of cis sessions
                CisLogManager.info("GetCisNodeInfo called in thread " + getThreadInfo());
                CisNode cisNode = CisNodeCollection.getInstance(userSpecifiedMeshId).getCisNode(mesh);
                if (cisNode.isCisNodeUp())
                {
                    CisSysConfig cisAP = cisNode.getCisSysConfig();
                    if (!cisAP.isSimulateHw())
                    {
                        try
                        {
                            cisResult = cisAP.sendMessagetoFetchNodesUpgradeStatus(upgradeList);
                        }
                        catch (Exception e)
                        {
                            CisLogManager.error(e);
                            throw new CisException(e);
                        }
                    }
                }
                else
                {
                    cisResult = new CisResult();
                    cisResult.setReturnMessage("FMC is down, so requested message could not be sent.");
                    cisResult.setReturnStatus(false);
                }
            }
            catch (Exception e)
            {
                CisLogManager.error(e);
                throw new CisException(e);
            }
            finally
            {

                cisSession.closeTransaction();
            }

            return cisResult;
        }

    }

    /**
     * Fetches the event log data from one node synchronously. For a node that simulates hardware
     * null is returned; for a node that is down, a failure result.
     */
    public CisResult getFmcEventLogDataFromFmc(long clientId, int userSpecifiedMeshId, int nodeId)
            throws CisException
    {
        CisResult cisResult = null;

        CisSession cisSession = getCisSession(clientId, userSpecifiedMeshId, 1);

        synchronized (cisSession)
        {
            try
            {
                cisSession.beginTransaction(); // marks the beginning of a transaction in the client session
                // list of cis sessions
                CisLogManager.info("getFmcEventLogDataFromFmc called in thread " + getThreadInfo());
                CisNode cisNode = CisNodeCollection.getInstance(userSpecifiedMeshId).getCisNode(nodeId);
                if (cisNode.isCisNodeUp())
                {
                    CisSysConfig cisAP = cisNode.getCisSysConfig();
                    if (!cisAP.isSimulateHw())
                    {
                        try
                        {
                            cisResult = cisAP.sendMessagetoFetchFmcEventData();
                        }
                        catch (Exception e)
                        {
                            CisLogManager.error(e);
                            throw new CisException(e);
                        }
                    }
                }
                else
                {
                    cisResult = new CisResult();
                    cisResult.setReturnMessage("FMC is down, so requested message could not be sent.");
                    cisResult.setReturnStatus(false);
                }
            }
            catch (Exception e)
            {
                CisLogManager.error(e);
                throw new CisException(e);
            }
            finally
            {

                cisSession.closeTransaction();
            }

            return cisResult;
        }

    }

    /**
     * Asks one node for its firmware upgrade list. A missing collection, a missing node or a node
     * that is down each give a failure result; a node that simulates hardware gives null.
     */
    public CisResult getFmcFmwUpgradeList(long clientId, int mesh, int userSpecifiedMeshId,
            ArrayList<CisUpgradeInfo> upgradeList) throws CisException
    {
        Object o = null;
        CisResult cisResult = null;

        CisSession cisSession = getCisSession(clientId, userSpecifiedMeshId, 1);

        synchronized (cisSession)
        {
            try
            {
                cisSession.beginTransaction(); // marks the beginning of a transaction in the client session
                // list of cis sessions
                CisLogManager.info("GetCisNodeInfo called in thread " + getThreadInfo());
                CisNodeCollection cisNodeCollection = CisNodeCollection.getInstance(userSpecifiedMeshId);

                if (cisNodeCollection == null)
                {
                    cisResult = new CisResult();
                    cisResult.setReturnMessage(" Could not find the FMC for the given ID " + userSpecifiedMeshId
                            + "!");
                    cisResult.setReturnStatus(false);
                }
                else
                {

                    CisNode cisNode = cisNodeCollection.getCisNode(mesh);
                    // A missing node is handled the same as a down node.
                    if (cisNode != null && cisNode.isCisNodeUp())
                    {
                        CisSysConfig cisAP = cisNode.getCisSysConfig();
                        if (!cisAP.isSimulateHw())
                        {
                            try
                            {
                                cisResult = cisAP.sendMessagetoFetchFmcUpgradeList(upgradeList);
                            }
                            catch (Exception e)
                            {
                                CisLogManager.error(e);
                                throw new CisException(e);
                            }
                        }
                    }
                    else
                    {
                        cisResult = new CisResult();
                        cisResult.setReturnMessage("FMC is down, so requested message could not be sent.");
                        cisResult.setReturnStatus(false);
                    }
                }
            }
            catch (Exception e)
            {
                CisLogManager.error(e);
                throw new CisException(e);
            }
            finally
            {
                cisSession.closeTransaction();
            }

            return cisResult;
        }
    }

    /**
     * Asks one node for config data selected by operType and value, waits up to 20 s, and returns
     * the node re-read from the collection. When the node is down, the failure result is built but
     * the node is still returned.
     */
    @Override
    public CisNode getFmcNodeConfig(long clientId, int userSpecifiedMeshId, int cisId, int operType, String value)
            throws CisException
    {
        CisResult cisResult = null;
        CisNode cisNode = null;

        Object o = null;

        int capiTransactionId = 0;

        CisSession cisSession = getCisSession(clientId, userSpecifiedMeshId, 1);
        int internalTransactionId = 0;

        synchronized (cisSession)
        {
            try
            {
                cisSession.beginTransaction(); /*
                                                * mark the beginning of a transaction in the client session list of
                                                * cis sessions
                                                */
                CisLogManager.info("getFmcNodeConfig called in thread " + getThreadInfo());
                CisNodeCollection cisNodeCollection = CisNodeCollection.getInstance(userSpecifiedMeshId);
                cisNode = cisNodeCollection.getCisNode(cisId);
                if (cisNode.isCisNodeUp())
                {
                    CisSysConfig cisAP = cisNode.getCisSysConfig();

                    if (!cisAP.isSimulateHw())
                    {
                        try
                        {
                            // The CIS transaction opened here is not ended in this method.
                            capiTransactionId = CisTransactionMgr.beginCisTransaction();
                            internalTransactionId = RenratorUtil.getNewCisTransactionId(userSpecifiedMeshId);
                            cisSession.addPendingTransaction(internalTransactionId);
                            cisAP.sendMessagetoFetchCisNodeConfigInfo(internalTransactionId, capiTransactionId,
                                    operType, value);
                            cisSession.waitForPendingTransactions(SINGLE_CONFIG_RESPONSE_TIMEOUT);
                            // The node is looked up again after the wait, so the caller gets the
                            // collection's state after the reply.
                            cisNode = cisNodeCollection.getCisNode(cisId);
                        }
                        catch (Exception e)
                        {
                            CisLogManager.error(e);
                            throw new CisException(e);
                        }
                    }

                }
                else
                {
                    cisResult = new CisResult();
                    cisResult.setReturnMessage("FMC is down, so requested message could not be sent.");
                    cisResult.setReturnStatus(false);
                }

            }
            catch (Exception e)
            {
                CisLogManager.error(e);
                throw new CisException(e);
            }
            finally
            {
                // This call will make the session removal possible now.
                cisSession.closeTransaction();
            }
        }
        return cisNode;

    }

}
