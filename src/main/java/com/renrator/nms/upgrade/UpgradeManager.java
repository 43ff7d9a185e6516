/*
 * Runs firmware image uploads to network nodes for remote clients and tracks their progress.
 * startUpgrade validates each request by node type, opens a transfer connection and submits an
 * UpgradeTask per node to a bounded thread pool, storing the tasks in a per-client table keyed by
 * node unique id; it then starts one shared background provider thread. That provider polls every
 * client table every two seconds, publishes status snapshots into clientResultMap and wakes
 * threads waiting on the client's lock. Once every task of a client is stopped, idle or completed,
 * the provider commits or records the new version and drops the table. The provider exits when
 * progressMonitors is empty, which happens only after each client registered by startUpgrade has
 * finished its upload, while getImageHeader separately reads an image file's header and checks its
 * magic values against the node type and security level.
 */
package com.renrator.nms.upgrade;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.store.CpeNodeCollection;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.database.DbMeshOperations;
import com.renrator.nms.mnmtransport.FtCertificateManager;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Singleton; the task tables are static and shared across calls, while the lock and result maps
 * belong to the single instance.
 */
public class UpgradeManager implements UpgradeConstants
{
    /**
     * Upload directory path with a trailing separator, set by the constructor; resolveImageFile
     * confines image names to it, so it stays null until getInstance has run once.
     */
    private static String imageCatchDir = null;

    /**
     * Client id to that client's task table, which maps a node unique id, or for CPE placeholders
     * an address derived from a serial number, to its task; startUpgrade replaces a client's table
     * whole and the provider removes it once the upload is complete.
     */
    private static Hashtable<Long, Hashtable<Integer, UpgradeTask>> upgradeTasks = new Hashtable<Long, Hashtable<Integer, UpgradeTask>>();
    /**
     * Client id to the tasks stopUpgrade has stopped; the provider counts a node listed here as
     * finished for upload completion, and startUpgrade removes a node again when it is requested
     * anew.
     */
    private static Hashtable<Long, Hashtable<Integer, UpgradeTask>> stoppedTasks = new Hashtable<Long, Hashtable<Integer, UpgradeTask>>();

    /**
     * Holds a marker object for each client whose upload has not finished; only the keys matter,
     * and the provider thread exits once the table is empty.
     */
    private static Hashtable<Long, Object> progressMonitors = new Hashtable<Long, Object>();

    private static UpgradeManager reference = null;

    /**
     * True while a provider thread is alive; it is changed only in methods synchronized on the
     * instance or in the provider's finally block, which synchronizes on the same instance.
     */
    private static volatile boolean progressProviderRunning = false;
    private static Executor threadPool = null;

    /**
     * Read by getImageHeader for node type 7: when true, an image carrying the node type 5 magic
     * pair is accepted even without the conversion product code.
     */
    private static boolean isThinAPToCPEAllowed = false;
    /**
     * Per-client monitor objects on which the provider calls notifyAll after each status snapshot.
     */
    private Hashtable<Long, Object> clientLockMap;
    /**
     * Latest status snapshot per client, overwritten every provider cycle and handed out once by
     * getUpgradeResults.
     */
    private Hashtable<Long, ArrayList<UpgradeResult>> clientResultMap;

    /**
     * Returns the live shared table itself, so changes made through it are seen by the provider
     * and by startUpgrade.
     */
    public static Hashtable<Long, Hashtable<Integer, UpgradeTask>> getStoppedTasks()
    {
        return stoppedTasks;
    }

    /**
     * Replaces the stopped table for all clients; startUpgrade, stopUpgrade and the provider read
     * the new table on their next access to the field.
     */
    public static void setStoppedTasks(Hashtable<Long, Hashtable<Integer, UpgradeTask>> stoppedTasks)
    {
        UpgradeManager.stoppedTasks = stoppedTasks;
    }

    private UpgradeManager()
    {
        // PersistenceManager supplies the base path; the appended separator lets later code join
        // file names to it directly.
        imageCatchDir = PersistenceManager.getInstance().getUploadsDirectoryPath() + File.separator;

        File dir = new File(imageCatchDir);
        // Image data directory created here if it does not exist yet.
        if (!dir.exists())
        {
            // mkdir creates only the final directory level, so the parent path must already exist
            // for the directory to appear.
            dir.mkdir();
        }

        // No core threads, at most 32 threads, and idle ones end after 300 seconds; the
        // SynchronousQueue holds no backlog, so with 32 tasks already running the next execute is
        // rejected, and startUpgrade turns that rejection into an error entry for the node.
        threadPool = new ThreadPoolExecutor(0, 32, 300L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(true));

        clientLockMap = new Hashtable<Long, Object>();
        clientResultMap = new Hashtable<Long, ArrayList<UpgradeResult>>();
    }

    /**
     * Creates the singleton on first use; that first call also fixes the upload directory and
     * builds the thread pool, so startUpgrade and resolveImageFile rely on it having run.
     */
    public static UpgradeManager getInstance()
    {
        // Double-Check locking approach
        if (reference == null)
        {
            synchronized (UpgradeManager.class)
            {
                if (reference == null)
                {
                    reference = new UpgradeManager();
                }
            }
        }
        return reference;
    }

    /**
     * Creates the client's monitor on first request. The provider drops it once the client's
     * upload completes, so a call after that returns a new object that earlier notifications never
     * touched.
     */
    public Object getClientLock(long clientId)
    {
        Object val = clientLockMap.get(clientId);
        if (val == null)
        {
            val = new Object();
            clientLockMap.put(clientId, val);
        }

        return val;
    }

    /**
     * Removes the snapshot as it returns it, so a second call before the next provider cycle
     * returns null; the list holds one UpgradeResult per entry in the client's table at that
     * cycle.
     */
    public ArrayList<UpgradeResult> getUpgradeResults(long clientId)
    {
        return clientResultMap.remove(clientId);
    }

    /**
     * Builds and submits one task per request and stores them as this client's table, replacing
     * any table the client had. Validation failures and I/O errors for one request become an entry
     * carrying only an error code, so the remaining requests still run; other exceptions end the
     * call with a RemoteException.
     */
    public void startUpgrade(long clientId, UpgradeRequest[] upgradeRequests) throws RemoteException
    {
        Debug.D3_UPGRADE("UpgradeManager::startUpgrade: " + " start for clientId=" + clientId + ", upgradeRequests.length=" + upgradeRequests.length);

        try
        {
            FileInputStream fis = null;
            UpgradeRequest ugradeRequest = null;
            // Drops any snapshot left from an earlier run so getUpgradeResults cannot hand this
            // client stale results.
            clientResultMap.remove(clientId);
            // Registering the client before startProgressProvider runs keeps a provider that is
            // checking for idleness from exiting under this new run.
            progressMonitors.put(clientId, new Object());

            UpgradeTask uTask = null;
            Hashtable<Integer, UpgradeTask> hTable = new Hashtable<Integer, UpgradeTask>();
            // Stopped entries from an earlier stopUpgrade; each node requested now is removed from
            // it at the end of its loop pass.
            Hashtable<Integer, UpgradeTask> stoppedHtable = stoppedTasks.get(clientId);

            FtConnection conn = null;
            for (int i = 0; i < upgradeRequests.length; i++)
            {
                ugradeRequest = upgradeRequests[i];
                // Opened outside the per-request try, so a name resolving outside the upload
                // directory, or a missing file, ends the whole call with a RemoteException.
                fis = new FileInputStream(resolveImageFile(ugradeRequest.getImageFileName()));
                uTask = null;
                conn = null;
                // Stays 35 unless a validation branch below sets another code; it is what an error
                // entry reports when no task could be built, including when no connection was
                // found.
                int errorCode = 35;

                try
                {
                    switch (ugradeRequest.getNodeType())
                    {
                    // These node types use the mesh connection keyed by the mesh id and the
                    // address derived from the node unique id, and only when findConnection
                    // already knows one; otherwise uTask stays null and an entry with code 35 is
                    // stored.
                    case 1:
                    case 8:
                    case 11:
                    case 12:
                    case 14:
                        if (FtConnectionMgr.getInstance().findConnection(ugradeRequest.getMeshId(),
                                RenratorIpAddress.getIpAddressString(ugradeRequest.getNodeUniqueId())) != null)
                        {
                            conn = FtConnectionMgr.getInstance().getConnection(ugradeRequest.getMeshId(),
                                    RenratorIpAddress.getIpAddressString(ugradeRequest.getNodeUniqueId()));
                            uTask = new UpgradeTask(ugradeRequest, conn, fis);
                        }
                        break;

                    case 5:
                        // A multi-CPE request goes through the AP whose node unique id it carries;
                        // one CpeUpgradeTask does the transfer and each listed CPE gets its own
                        // entry.
                        if (ugradeRequest instanceof CpeUpgradeRequest)
                        {
                            ApNode apnode = ApNodeCollection.getInstance(0).getApNode(ugradeRequest.getNodeUniqueId());
                            conn = FtConnectionMgr.getInstance().getApConnection(0,
                                    RenratorIpAddress.getIpAddressString(apnode.getApSysConfig().getMyIpAddress()));
                            uTask = new CpeUpgradeTask(ugradeRequest, conn, fis);
                            ArrayList cpeSerialNoList = ((CpeUpgradeRequest) ugradeRequest).getCpeSerialNumbers();
                            for (int j = 0; j < cpeSerialNoList.size(); j++)
                            {
                                // Entry holding only a start time, keyed by the address derived
                                // from the CPE serial so that updateProgress and
                                // updatedCpeTasksWithApFailure can find it by that key.
                                CpeUpgradeTask tempGlowCpe = new CpeUpgradeTask();
                                tempGlowCpe.setStartTime(System.currentTimeMillis());
                                hTable.put(RenratorIpAddress.getIpAddress(RenratorUtil.convertFullSerialToIp((String) cpeSerialNoList.get(j))), tempGlowCpe);
                            }
                        }
                        else
                        {
                            CpeNode cpeNode = CpeNodeCollection.getInstance().getCpeNode(ugradeRequest.getNodeUniqueId());
                            // A single CPE is reached through getCpeConnection with the fixed id
                            // 777 and the CPE's configured address.
                            conn = FtConnectionMgr.getInstance().getCpeConnection(777,
                                    RenratorIpAddress.getIpAddressString(cpeNode.getCpeSysConfig().getCpeIpAddress()));

                            boolean wimaxCpe = false;
                            // The flag passed as wimaxCpe is true when the CPE's software version
                            // string contains the fixed text 1.1.0.0.
                            if (cpeNode.getCpeSysConfig().getCpeMiscConfig().getSwVersion().contains(new String("1.1.0.0")))
                            {
                                wimaxCpe = true;
                            }
                            uTask = new UpgradeTask(ugradeRequest, conn, fis, wimaxCpe);
                        }

                        break;

                    case 3:
                    case 7:
                        // Both AP types must pass UpgradePathValidator from the AP's current
                        // software version to the image's firmware version; a failure records code
                        // 158 and opens no connection.
                        ApNode apnode = ApNodeCollection.getInstance(0).getApNode(ugradeRequest.getNodeUniqueId());
                        if (UpgradePathValidator.getInstance().isValid(ugradeRequest.getNodeType(), apnode.getApSysConfig().getApMc().getSwVersion(),
                                ugradeRequest.getImageHeader().getFirmwareVersion()))
                        {
                            conn = FtConnectionMgr.getInstance().getApConnection(0,
                                    RenratorIpAddress.getIpAddressString(apnode.getApSysConfig().getMyIpAddress()));
                            uTask = new UpgradeTask(ugradeRequest, conn, fis);
                        }
                        else
                        {
                            errorCode = 158;
                        }
                        break;

                    case 2:
                    case 6:
                        // Getting nmsNode for the particular mesh
                        NmsNode nmsNode = NmsNodeCollection.getInstance(ugradeRequest.getMeshId()).getNmsNode(ugradeRequest.getNodeUniqueId());
                        NodeSysConfig nodeSysConfig = nmsNode.getNodeSysConfig();

                        boolean correctRadio = true;
                        // Index of the last radio whose type parses to 6, or -1 when none does,
                        // because the loop overwrites it on each match.
                        int msaRadioIndex900MHz = -1;

                        int numRadios = nmsNode.getNumRadios();

                        // Checking the validity of upgrade with the requested model
                        if (UpgradePathValidator.getInstance().isValid(ugradeRequest.getNodeType(), nmsNode.getNodeSysConfig().getNmc().getSoftwareVer(),
                                ugradeRequest.getImageHeader().getFirmwareVersion()))
                        {
                            // Gateway servers and nodes with fewer than two radios skip the radio
                            // check entirely.
                            if (nmsNode.isGwServer() || numRadios < 2)
                            {
                                correctRadio = true;
                            }
                            else
                            // no need to validate for single radio devices
                            {
                                for (int r = 0; r < nmsNode.getNumRadios(); r++)
                                {
                                    // getType returns a string that must parse as an integer; a
                                    // non-numeric value throws NumberFormatException, which is not
                                    // an IOException and so ends the whole call.
                                    int station = Integer.parseInt((nodeSysConfig.getNodeSpecificRadioConfig2())[r].getType());
                                    if (station == 6)
                                    {
                                        msaRadioIndex900MHz = r;
                                    }
                                }

                                // Only two combinations can reject: a node with a type 6 radio
                                // requested as type 6 needs the PRODUCT_CODE_M69_Mesh_900Mhz
                                // image, and a node without one requested as type 2 must not get
                                // it. For example, three radios with radio 1 of type 6, a type 6
                                // request and any other product code leave correctRadio false, so
                                // code 157 is recorded.
                                if (msaRadioIndex900MHz >= 0) // 900MHz module is available
                                {
                                    if (ugradeRequest.getNodeType() == 6)
                                    {
                                        if (ugradeRequest.getImageHeader().getProductCode().equals(ImageHeader.PRODUCT_CODE_M69_Mesh_900Mhz))
                                        {
                                            correctRadio = true;
                                        }
                                        else
                                        {
                                            correctRadio = false;
                                        }
                                    }
                                }
                                else
                                // 900MHz module is not available
                                {
                                    if (ugradeRequest.getNodeType() == 2)
                                    {
                                        if (ugradeRequest.getImageHeader().getProductCode().equals(ImageHeader.PRODUCT_CODE_M69_Mesh_900Mhz))
                                        {
                                            correctRadio = false;
                                        }
                                        else
                                        {
                                            correctRadio = true;
                                        }
                                    }
                                }
                            }
                            if (correctRadio)
                            {
                                conn = FtConnectionMgr.getInstance().getConnection(ugradeRequest.getMeshId(),
                                        RenratorIpAddress.getIpAddressString(ugradeRequest.getNodeUniqueId()));
                                uTask = new UpgradeTask(ugradeRequest, conn, fis);
                            }
                            else
                            {
                                errorCode = 157;
                            }

                        }
                        else
                        // not a valid upgrade path
                        {
                            errorCode = 158;
                        }
                        break;

                    case 4:
                    case 9:

                        // Controller and CIS collections are keyed by the node unique id as a
                        // decimal string; the connection uses the address from the node's own
                        // config.
                        ControllerNode controller = ControllerNodeCollection.getInstance(ugradeRequest.getMeshId()).get(ugradeRequest.getNodeUniqueId() + "");

                        conn = FtConnectionMgr.getInstance().getControllerConnection(ugradeRequest.getMeshId(),
                                RenratorIpAddress.getIpAddressString(controller.getControllerSysConfig().getMyIpAddress()));
                        uTask = new UpgradeTask(ugradeRequest, conn, fis);
                        break;
                    case 10:
                        ApNode apNode = ApNodeCollection.getInstance(0).getApNode(ugradeRequest.getNodeUniqueId());
                        // correctRadio is the variable declared under cases 2 and 6; a switch
                        // block shares one scope, and each branch below assigns it before it is
                        // read.
                        if (apNode.getApSysConfig().getNumRadios() > 1)
                        {
                            correctRadio = true;
                        }
                        else
                        {
                            // With a single radio, a radio of type 5 on interface 0 accepts only a
                            // PRODUCT_CODE_AP2_ABG image, any other single radio type is accepted,
                            // and a rejection stores code 156.
                            int radioType = apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(0).getRadioType();
                            if (radioType == 5)
                            {
                                if (ugradeRequest.getImageHeader().getProductCode().equals(ImageHeader.PRODUCT_CODE_AP2_ABG))
                                {
                                    correctRadio = true;
                                }
                                else
                                {
                                    correctRadio = false;
                                }
                            }
                            else
                            {
                                correctRadio = true;
                            }
                        }

                        if (correctRadio)
                        {
                            // Unlike cases 3 and 7, this case opens the AP connection only if
                            // findConnection already has one, and stores code 35 otherwise.
                            if (FtConnectionMgr.getInstance().findConnection(0,
                                    RenratorIpAddress.getIpAddressString(apNode.getApSysConfig().getMyIpAddress())) != null)
                            {
                                conn = FtConnectionMgr.getInstance().getApConnection(0,
                                        RenratorIpAddress.getIpAddressString(apNode.getApSysConfig().getMyIpAddress()));
                                uTask = new UpgradeTask(ugradeRequest, conn, fis);
                            }
                            else
                            {
                                errorCode = 35;
                            }
                        }
                        else
                        {
                            errorCode = 156;
                        }
                        break;
                    case 13:

                        CisNode cis = CisNodeCollection.getInstance(ugradeRequest.getMeshId()).get(ugradeRequest.getNodeUniqueId() + "");

                        conn = FtConnectionMgr.getInstance().getCisConnection(ugradeRequest.getMeshId(),
                                RenratorIpAddress.getIpAddressString(cis.getCisSysConfig().getMyIpAddress()));
                        uTask = new UpgradeTask(ugradeRequest, conn, fis);
                        break;
                    default:
                        // An unknown node type leaves both conn and uTask null, so it falls
                        // through to an error entry with code 35.
                        NmsLogManager.getLogger().severe("This case should never happen. Something wrong in the client data");
                    }

                    // A task runs only when both a connection and a task were built; every other
                    // outcome stores an error entry in the else branch.
                    if ((conn != null) & (uTask != null))
                    {
                        // Integer division of the request count by 5: 12 requests give 2, and
                        // fewer than 5 give 0.
                        uTask.setCount(upgradeRequests.length / 5);

                        uTask.setRetryCount(ugradeRequest.getRetryCount());
                        // Keyed by node unique id, so a duplicate id in the same batch replaces
                        // the earlier entry in the table while the earlier task, already
                        // submitted, keeps running.
                        hTable.put(ugradeRequest.getNodeUniqueId(), uTask);
                        uTask.getStatus().setErrorMsg("Queued");
                        Debug.print("Executing task# " + i);
                        try
                        {
                            // With every pool thread busy this throws RejectedExecutionException;
                            // the catch replaces the queued entry with one carrying errorCode,
                            // which is still 35 whenever a task was built, and closes the image
                            // stream the task would have read.
                            threadPool.execute(uTask);
                        }
                        catch (Exception e)
                        {
                            Debug.print(e.getMessage());
                            UpgradeTask t = new UpgradeTask();
                            t.getStatus().setErrorCode(errorCode);
                            t.getStatus().setErrorMsg(UpgradeTask.mapToErrorMessage(errorCode));
                            hTable.put(ugradeRequest.getNodeUniqueId(), t);
                            fis.close();
                        }
                        Debug.print("After Executing task# " + i);
                    }
                    else
                    {
                        Debug.D1_UPGRADE("Not able to create UpgradeTask for node:" + ugradeRequest.getNodeUniqueId() + ",conn=" + conn + ",task=" + uTask);
                        if ((ugradeRequest.getNodeType() == 3) || (ugradeRequest.getNodeType() == 7)
                                || (ugradeRequest.getNodeType() == 10))
                        {
                            Debug.D0_UPGRADE("HotPoint image is incompatible with the hardware.");
                        }
                        else if ((ugradeRequest.getNodeType() == 2) || (ugradeRequest.getNodeType() == 6))
                        {
                            Debug.D0_UPGRADE("HotPort image is incompatible with existing radio type.");
                        }

                        // Entry carrying only the error code and its mapped message, under the
                        // same node key a real task would use.
                        UpgradeTask t = new UpgradeTask();
                        t.getStatus().setErrorCode(errorCode);
                        t.getStatus().setErrorMsg(UpgradeTask.mapToErrorMessage(errorCode));
                        hTable.put(ugradeRequest.getNodeUniqueId(), t);
                    }
                }
                catch (IOException ioe)
                {
                    // Any IOException while building or submitting the task becomes an entry with
                    // code 35, and the loop moves on to the next request.
                    UpgradeTask t = new UpgradeTask();
                    t.getStatus().setErrorCode(35);
                    t.getStatus().setErrorMsg(UpgradeTask.mapToErrorMessage(35));
                    hTable.put(ugradeRequest.getNodeUniqueId(), t);
                }

                // A node requested again must leave the stopped table, or the provider would count
                // it as finished while its new task still runs.
                if (stoppedHtable != null)
                {
                    stoppedHtable.remove(ugradeRequest.getNodeUniqueId());
                }
            }
            // The table is published only after the loop, so the provider never sees a half-built
            // batch; it replaces any previous table for this client.
            upgradeTasks.put(clientId, hTable);

            // Started after the table is in place; a provider already running picks the table up
            // on its next cycle.
            startProgressProvider();
        }
        catch (Exception e)
        {
            NmsLogManager.getLogger().severe(e);
            throw new RemoteException(e.getMessage());
        }
    }

    /**
     * Stops every task in the client's table and records each one in the client's stopped table;
     * the provider then counts those nodes as done, so a client whose tasks were all stopped gets
     * its final snapshot on the next cycle.
     */
    public void stopUpgrade(long clientId, int[] nodeUniqueIds)
    {

        String info = "UpgradeManager::stopUpgrade: ";
        Hashtable<Integer, UpgradeTask> hTable = upgradeTasks.get(clientId);
        Hashtable<Integer, UpgradeTask> stoppedHtable = stoppedTasks.get(clientId);
        if (hTable != null)
        {
            if (stoppedHtable == null)
            {
                stoppedHtable = new Hashtable<Integer, UpgradeTask>();
            }

            for (int nodeUniqueId : hTable.keySet())
            {

                Debug.D4_UPGRADE(info + "checking nodeUniqueId =" + nodeUniqueId);
                UpgradeTask uTask = hTable.get(nodeUniqueId);
                if (uTask != null)
                {
                    stoppedHtable.put(nodeUniqueId, uTask);
                    uTask.stop();
                    Debug.D4_UPGRADE(info + "stopping task for nodeUniqueId =" + nodeUniqueId);
                }
            }
            // An empty stopped table is not stored, so a client with an empty task table gets no
            // stoppedTasks entry from this call.
            if (stoppedHtable.size() > 0)
            {
                stoppedTasks.put(clientId, stoppedHtable);
                Debug.D4_UPGRADE(info + "updating the stopping tasks for clientId =" + clientId);
            }

        }
        else
        {
            Debug.D1_UPGRADE(info + "task table list for client ID " + clientId + " not found");
        }
    }

    /**
     * Sends an activate command over a connection per request without touching the task tables.
     * Node types not handled in the switch, such as type 5, leave conn null and are skipped, and
     * an exception for one request is logged while the loop continues with the next.
     */
    public void activateImage(long clientId, UpgradeRequest[] upgradeRequest)
    {

        String info = "UpgradeManager::activateImage: ";
        Debug.D2_UPGRADE(info + "for client ID=" + clientId + ", requests length=" + upgradeRequest.length);
        FtConnection conn = null;

        for (int i = 0; i < upgradeRequest.length; i++)
        {
            try
            {
                conn = null;
                switch (upgradeRequest[i].getNodeType())
                {
                case 3:
                case 7:
                case 10:
                    ApNode apNode = ApNodeCollection.getInstance(0).getApNode(upgradeRequest[i].getNodeUniqueId());
                    conn = FtConnectionMgr.getInstance().getApConnection(0,
                            RenratorIpAddress.getIpAddressString(apNode.getApSysConfig().getMyIpAddress()));

                    break;

                case 1:
                case 2:
                case 6:
                case 8:
                case 11:
                case 12:
                case 14:
                    conn = FtConnectionMgr.getInstance().getConnection(upgradeRequest[i].getMeshId(),
                            RenratorIpAddress.getIpAddressString(upgradeRequest[i].getNodeUniqueId()));
                    break;

                case 4:
                case 9:
                    ControllerNode controller = ControllerNodeCollection.getInstance(upgradeRequest[i].getMeshId()).get(upgradeRequest[i].getNodeUniqueId() + "");
                    conn = FtConnectionMgr.getInstance().getControllerConnection(upgradeRequest[i].getMeshId(),
                            RenratorIpAddress.getIpAddressString(controller.getControllerSysConfig().getMyIpAddress()));
                    break;

                case 13:
                    CisNode cis = CisNodeCollection.getInstance(upgradeRequest[i].getMeshId()).get(upgradeRequest[i].getNodeUniqueId() + "");
                    conn = FtConnectionMgr.getInstance().getCisConnection(upgradeRequest[i].getMeshId(),
                            RenratorIpAddress.getIpAddressString(cis.getCisSysConfig().getMyIpAddress()));
                    break;
                }

                if (conn != null)
                {
                    NmsLogManager.getLogger().info(info + " Node Ip :" + upgradeRequest[i].getNodeUniqueId());
                    UpgradeTask.activateImage(conn);
                }

            }
            catch (Exception rae)
            {
                NmsLogManager.getLogger().severe(rae);
            }
        }
    }

    /**
     * Confines an image name to the upload directory: both paths are canonicalized, which resolves
     * dot segments and symbolic links, and the result must start with the directory path plus a
     * separator. For example, with base /srv/up the name ../x becomes /srv/x and is refused, and
     * the appended separator also refuses /srv/upx/y, which shares the plain prefix /srv/up.
     */
    private static File resolveImageFile(String fileName) throws IOException
    {
        File base = new File(imageCatchDir).getCanonicalFile();
        File file = new File(base, fileName).getCanonicalFile();
        String basePath = base.getPath();
        if (!basePath.endsWith(File.separator))
        {
            basePath += File.separator;
        }
        if (!file.getPath().startsWith(basePath))
        {
            throw new FileNotFoundException(fileName);
        }
        return file;
    }

    private long getDirSize(String dirName)
    {
        File parentDir = new File(dirName);
        File[] fileList = parentDir.listFiles();
        long size = 0;
        for (int i = 0; i < fileList.length; i++)
        {
            size += fileList[i].length();
        }

        return size;
    }

    private void cleanDir(String dirName)
    {
        File parentDir = new File(dirName);
        File[] fileList = parentDir.listFiles();

        for (int i = 0; i < fileList.length; i++)
        {
            fileList[i].delete();
        }
    }

    /**
     * Looks for an entry keyed by deviceId in any client table, real task or error entry alike;
     * entries stay until the provider finds that client's upload complete and removes its table.
     */
    public boolean isUpgradeInProgress(int deviceId)
    {
        boolean upgradeInProgress = false;

        Object[] key = upgradeTasks.keySet().toArray();
        for (int i = 0; i < key.length; i++)
        {
            Hashtable<Integer, UpgradeTask> h = upgradeTasks.get(key[i]);
            if (h.containsKey(deviceId))
            {
                upgradeInProgress = true;
                break;
            }
        }
        return upgradeInProgress;
    }

    /**
     * Copies an AP-side CPE task's failure onto the entries of the CPEs it serves. Each serial
     * from the task's CpeUpgradeRequest is turned into the same address key startUpgrade used, and
     * every client table holding that key gets the error code and message. A task without a
     * request, or whose error code is 0 or less, changes nothing.
     */
    private void updatedCpeTasksWithApFailure(UpgradeTask gUgTask)
    {
        CpeUpgradeRequest cpeUpReq = (CpeUpgradeRequest) gUgTask.getUgradeRequest();
        if (cpeUpReq == null)
        {
            return;
        }
        else if (gUgTask.getStatus().getErrorCode() > 0)
        {
            ArrayList cpeSerialNoList = cpeUpReq.getCpeSerialNumbers();
            // Client ids are taken once as an array, so tables added while this loop runs are not
            // searched.
            Object[] key = upgradeTasks.keySet().toArray();
            for (int j = 0; j < cpeSerialNoList.size(); j++)
            {
                UpgradeResult cpeResult = null;
                int taskKey = RenratorIpAddress.getIpAddress(RenratorUtil.convertFullSerialToIp((String) cpeSerialNoList.get(j)));
                for (int i = 0; i < key.length; i++)
                {

                    Hashtable<Integer, UpgradeTask> h = upgradeTasks.get(key[i]);
                    UpgradeTask task = h.get(taskKey);
                    // Only the client table holding this CPE has a task for it
                    if (task == null)
                    {
                        continue;
                    }
                    cpeResult = task.getStatus();
                    cpeResult.setErrorCode(gUgTask.getStatus().getErrorCode());
                    cpeResult.setErrorMsg(gUgTask.getStatus().getErrorMsg());
                }
            }
        }
    }

    /**
     * Finishes a client's batch. For each task with a request that reached progress 100 with error
     * code 0, an activating request first resets the node's last-set-config time in the database
     * and then activates the image, while a non-activating request only records the firmware
     * version as uncommitted. Entries without a request are skipped, and false is returned if any
     * activation step threw, with that task then carrying code 33.
     */
    private boolean sendCommit(Hashtable<Integer, UpgradeTask> hTable)
    {
        UpgradeTask task = null;
        boolean success = true;
        Object[] key = hTable.keySet().toArray();

        String info = " UpgradeTask::sendCommit: ";
        Debug.D2_UPGRADE(info + " to upgrade task of " + key.length + " nodes");

        for (int i = 0; i < key.length; i++)
        {
            task = hTable.get(key[i]);
            if (task.getUgradeRequest() != null)
            {
                Debug.D2_UPGRADE(info + " nodeIds[" + i + "], activationFlag=" + task.getUgradeRequest().getActivationFlag() + ", progress="
                        + task.getStatus().getProgress() + ", errorCode=" + task.getStatus().getErrorCode() + ", nodeType=" + task.getUgradeRequest().getNodeType());

                if (task.getUgradeRequest().getActivationFlag())
                {
                    if ((task.getStatus().getProgress() == 100) && (task.getStatus().getErrorCode() == 0))
                    {
                        try
                        {
                            // The node type chooses which database reset runs; the list passed
                            // holds the node unique id, kept in the variable named meshId. Types
                            // outside all four groups skip the reset but are still activated.
                            if ((task.getUgradeRequest().getNodeType() == 6)
                                    || (task.getUgradeRequest().getNodeType() == 2)
                                    || (task.getUgradeRequest().getNodeType() == 11)
                                    || (task.getUgradeRequest().getNodeType() == 8)
                                    || (task.getUgradeRequest().getNodeType() == 12)
                                    || (task.getUgradeRequest().getNodeType() == 14)
                                    || (task.getUgradeRequest().getNodeType() == 1))
                            {
                                ArrayList<Integer> nodeIds = new ArrayList<Integer>();
                                int meshId = task.getUgradeRequest().getNodeUniqueId();
                                nodeIds.add(meshId);
                                DbMeshOperations.resetLastSetConfigTimeForSelectedNodes(nodeIds);

                            }
                            else if ((task.getUgradeRequest().getNodeType() == 3)
                                    || (task.getUgradeRequest().getNodeType() == 7)
                                    || (task.getUgradeRequest().getNodeType() == 10))

                            {
                                ArrayList<Integer> nodeIds = new ArrayList<Integer>();
                                int meshId = task.getUgradeRequest().getNodeUniqueId();
                                nodeIds.add(meshId);
                                DbMeshOperations.resetLastSetConfigTimeForSelectedAps(nodeIds);

                            }
                            else if ((task.getUgradeRequest().getNodeType() == 4)
                                    || (task.getUgradeRequest().getNodeType() == 9))
                            {
                                ArrayList<Integer> nodeIds = new ArrayList<Integer>();
                                int meshId = task.getUgradeRequest().getNodeUniqueId();
                                nodeIds.add(meshId);
                                DbMeshOperations.resetLastSetConfigTimeForSelectedControllers(nodeIds);

                            }
                            else if (task.getUgradeRequest().getNodeType() == 13)

                            {
                                ArrayList<Integer> nodeIds = new ArrayList<Integer>();
                                int meshId = task.getUgradeRequest().getNodeUniqueId();
                                nodeIds.add(meshId);
                                DbMeshOperations.resetLastSetConfigTimeForSelectedCiss(nodeIds);

                            }
                            // Reached only after the reset succeeded; an exception from either
                            // step is caught below, so a failed reset means no activation for that
                            // node.
                            task.activateImage();

                        }
                        catch (Exception e)
                        {
                            NmsLogManager.getLogger().severe(e);
                            UpgradeResult errorStatus = task.getStatus();
                            errorStatus.setErrorCode(33);
                            errorStatus.setErrorMsg(UpgradeTask.mapToErrorMessage(33));
                            success = false;
                        }
                    }
                }
                else
                {
                    if ((task.getStatus().getProgress() == 100) && (task.getStatus().getErrorCode() == 0))
                    {
                        setUncommittedVersion(task.getUgradeRequest());
                    }
                }
            }
        }

        return success;
    }

    // This method is only applicable when activation flag is false for the particular
    // upgrade request.
    // This method is not updating version information to db.
    private void setUncommittedVersion(UpgradeRequest upgradeRequest)
    {
        // Records the image firmware version as uncommitted on the in-memory model of the node.
        // Mesh node types are looked up through RenratorMeshCollection by the mesh id as a string;
        // node type 5 and unknown types change nothing.
        switch (upgradeRequest.getNodeType())
        {
        case 1:
        case 2:
        case 6:
        case 8:
        case 11:
        case 12:
        case 14:
            RenratorMeshCollection.getInstance().get(upgradeRequest.getMeshId() + "").getNmsNodeCollection().getNmsNode(upgradeRequest.getNodeUniqueId())
                    .getNodeSysConfig().getNmc().setUncommitedVer(upgradeRequest.getImageHeader().getFirmwareVersion());

            break;

        case 3:
        case 7:
        case 10:
            ApNode apNode = ApNodeCollection.getInstance(0).getApNode(upgradeRequest.getNodeUniqueId());
            apNode.getApSysConfig().getApMc().setUncommitedVer(upgradeRequest.getImageHeader().getFirmwareVersion());
            break;
        case 13:
            CisNode cisNode = CisNodeCollection.getInstance(upgradeRequest.getMeshId()).get(upgradeRequest.getNodeUniqueId() + "");
            cisNode.getCisSysConfig().getCisMiscConfig().setUncommitedVer(upgradeRequest.getImageHeader().getFirmwareVersion());

            break;

        case 4:
        case 9:
            ControllerNode controllerNode = ControllerNodeCollection.getInstance(upgradeRequest.getMeshId()).get(upgradeRequest.getNodeUniqueId() + "");
            controllerNode.getControllerSysConfig().getControllerMiscConfig().setUncommitedVer(upgradeRequest.getImageHeader().getFirmwareVersion());
            break;
        }
    }

    /**
     * The running flag is set here when the provider thread is started and cleared by that thread
     * when it ends.
     */
    private synchronized void startProgressProvider()
    {
        // Synchronized with stopProviderIfIdle on the same instance, so a provider deciding to
        // exit and a new start cannot interleave: either the running provider sees the client
        // startUpgrade just registered, or it has already cleared the flag and a new thread is
        // started here.
        if (!progressProviderRunning)
        {
            progressProviderRunning = true;
            new Thread(new UpgradeProgressProvider(), "UpgradeProgressProvider thread").start();
        }
        else
        {
            Debug.D2_UPGRADE("UpgradeProgressProvider is already in running state");
        }
    }

    /**
     * Marks the provider as stopped and drops all tables if no client is left.
     */
    private synchronized boolean stopProviderIfIdle()
    {
        // Called by the provider at the top of each loop pass; returning true is what ends its
        // loop, and the flag is cleared under the same lock startProgressProvider takes.
        if (!progressMonitors.isEmpty())
        {
            return false;
        }
        progressProviderRunning = false;
        upgradeTasks.clear();
        return true;
    }

    /**
     * Reads an image's header fields and sets valid or an error code according to the node type
     * and the certificate manager's security level. The header is returned even when reading
     * fails: the exception is printed and whatever fields were set so far remain.
     */
    public static ImageHeader getImageHeader(File file, int nodeType)
    {
        ImageHeader header = new ImageHeader();
        int securityLevel = FtCertificateManager.getInstance().getSecurityLevel();
        FileInputStream fis = null;
        DataInputStream dis = null;
        try
        {
            fis = new FileInputStream(file.getPath());
            dis = new DataInputStream(fis);
            // The first four bytes, read big-endian by DataInputStream, are kept as an unsigned
            // value so they compare correctly against the long constants below.
            header.setMagic1(RenratorUtil.getUint(dis.readInt()));

            byte version[] = new byte[16];
            byte bootversion[] = new byte[16];

            switch (nodeType)
            {
            case 1:
            case 3:
                // Layout for node types 1 and 3: magic1 at offset 0, firmware version at 4 to 19,
                // boot version at 20 to 35, length at 36, eight skipped bytes, and magic2 at
                // offset 48. trim drops spaces and zero bytes padding the 16-byte field, since it
                // removes every leading and trailing character at or below U+0020.
                dis.read(version, 0, 16);
                header.setFirmwareVersion(new String(version).trim());
                dis.read(bootversion, 0, 16);
                header.parseAndSetBootVersionField(bootversion);
                header.setLength(dis.readInt());
                dis.skipBytes(8);

                header.setMagic2(RenratorUtil.getUint(dis.readInt()));
                // Type 1 ignores the security level and accepts either listed magic1 value with
                // either listed magic2 value.
                if (nodeType == 1)
                {
                    if (((header.getMagic1() == 1179210309L) || (header.getMagic1() == 1296388936L))
                            && ((header.getMagic2() == 1414087749L) || (header.getMagic2() == 1380926283L)))
                    {
                        header.setValid(true);
                    }
                    else
                    {
                        header.setErrorCode(2);
                    }
                }
                else if (nodeType == 3)
                {
                    // At security level 1 only one magic pair is valid and a second known pair
                    // yields error code 1; at any other level either value for each position is
                    // accepted, and unmatched values give error code 2. Most types below repeat
                    // this pattern with their own values.
                    if (securityLevel == 1)
                    {
                        if ((header.getMagic1() == 1952737647L) && (header.getMagic2() == 1886678888L))

                        {
                            header.setValid(true);
                        }
                        else if ((header.getMagic1() == 1414416719L) && (header.getMagic2() == 1347702600L))
                        {
                            header.setErrorCode(1);
                        }
                        else
                        {
                            header.setErrorCode(2);
                        }
                    }
                    else
                    {
                        if ((((header.getMagic1() == 1414416719L) || (header.getMagic1() == 1952737647L)))
                                && ((header.getMagic2() == 1347702600L) || (header.getMagic2() == 1886678888L)))
                        {
                            header.setValid(true);
                        }
                        else
                        {
                            header.setErrorCode(2);
                        }
                    }
                }

                break;
            case 2:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                // Same layout as types 1 and 3 except that twelve bytes are skipped, so magic2
                // sits at offset 52.
                dis.read(version, 0, 16);
                header.setFirmwareVersion(new String(version).trim());
                dis.read(bootversion, 0, 16);
                header.parseAndSetBootVersionField(bootversion);
                header.setLength(dis.readInt());
                dis.skipBytes(12);
                header.setMagic2(RenratorUtil.getUint(dis.readInt()));
                // Type 5 ignores the security level; its magic values are also the ones type 7 may
                // accept below.
                if (nodeType == 5)
                {
                    if (((header.getMagic1() == 1441745488L) || (header.getMagic1() == 1969580656L))
                            && ((header.getMagic2() == 1364545609L) || (header.getMagic2() == 1903521897L)))
                    {
                        header.setValid(true);
                    }
                    else
                    {
                        header.setErrorCode(2);
                    }
                    break;
                }
                if (nodeType == 13)
                {
                    if (securityLevel == 1)
                    {
                        if ((header.getMagic1() == 1330074970L) && (header.getMagic2() == 1414612317L))

                        {
                            header.setValid(true);
                        }
                        else if ((header.getMagic1() == 1212896343L) && (header.getMagic2() == 1447773783L))
                        {
                            header.setErrorCode(1);
                        }
                        else
                        {
                            header.setErrorCode(2);
                        }
                    }
                    else
                    {
                        if ((((header.getMagic1() == 1212896343L) || (header.getMagic1() == 1330074970L)))
                                && ((header.getMagic2() == 1447773783L) || (header.getMagic2() == 1414612317L)))
                        {
                            header.setValid(true);
                        }
                        else
                        {
                            header.setErrorCode(2);
                        }

                    }

                    break;
                }
                // Types 8, 9 and 11 check the same magic values that case 4 checks.
                if ((nodeType == 8) || (nodeType == 9) || (nodeType == 11))

                {
                    if (securityLevel == 1)
                    {
                        if ((header.getMagic1() == 1330074954L) && (header.getMagic2() == 1414612301L))

                        {
                            header.setValid(true);
                        }
                        else if ((header.getMagic1() == 1212896327L) && (header.getMagic2() == 1447773767L))
                        {
                            header.setErrorCode(1);
                        }
                        else
                        {
                            header.setErrorCode(2);
                        }

                    }
                    else
                    {
                        if ((((header.getMagic1() == 1212896327L) || (header.getMagic1() == 1330074954L)))
                                && ((header.getMagic2() == 1447773767L) || (header.getMagic2() == 1414612301L)))
                        {
                            header.setValid(true);
                        }
                        else
                        {
                            header.setErrorCode(2);
                        }
                    }

                    break;
                }
                else if ((nodeType == 12) || (nodeType == 14))
                {
                    if (securityLevel == 1)
                    {
                        if ((header.getMagic1() == 1262966090L) && (header.getMagic2() == 1431389517L))

                        {
                            header.setValid(true);
                        }
                        else if ((header.getMagic1() == 1229673543L) && (header.getMagic2() == 1464550983L))
                        {
                            header.setErrorCode(1);
                        }
                        else
                        {
                            header.setErrorCode(2);
                        }
                    }
                    else
                    {
                        if (((header.getMagic1() == 1229673543L) || (header.getMagic1() == 1262966090L))
                                && ((header.getMagic2() == 1464550983L) || (header.getMagic2() == 1431389517L)))
                        {
                            header.setValid(true);
                        }
                        else
                        {
                            header.setErrorCode(2);
                        }
                    }
                    break;
                }
                else if ((nodeType == 2) || (nodeType == 6))
                {

                    // Types 2 and 6 accept two magic1 and two magic2 values at level 1, with
                    // another two of each giving error code 1; other levels accept any of the four
                    // magic1 values with any of the four magic2 values.
                    if (securityLevel == 1)
                    {
                        if (((header.getMagic1() == 1313231945L) || (header.getMagic1() == 1296388936L))
                                && ((header.getMagic2() == 1397769292L) || (header.getMagic2() == 1380926283L)))

                        {
                            header.setValid(true);
                        }
                        else if (((header.getMagic1() == 1196053318L) || (header.getMagic1() == 1179210309L))
                                && ((header.getMagic2() == 1430930758L) || (header.getMagic2() == 1414087749L)))
                        {
                            header.setErrorCode(1);
                        }
                        else
                        {
                            header.setErrorCode(2);
                        }
                    }
                    else
                    {
                        if (((header.getMagic1() == 1196053318L) || (header.getMagic1() == 1313231945L)
                                || (header.getMagic1() == 1179210309L) || (header.getMagic1() == 1296388936L))
                                && ((header.getMagic2() == 1430930758L) || (header.getMagic2() == 1397769292L)
                                        || (header.getMagic2() == 1414087749L) || (header.getMagic2() == 1380926283L)))
                        {
                            header.setValid(true);
                        }
                        else
                        {
                            header.setErrorCode(2);
                        }
                    }
                    break;
                }
                else if (nodeType == 7)
                {
                    // Type 7 also takes an image carrying a type 5 magic pair, but only when its
                    // product code is PRODUCT_CODE_AP_NANO_CONVERT or isThinAPToCPEAllowed is set;
                    // otherwise that image gets error code 2.
                    if (securityLevel == 1)
                    {
                        if ((header.getMagic1() == 1986423665L) && (header.getMagic2() == 1920364906L))
                        {
                            header.setValid(true);
                        }
                        else if (((header.getMagic1() == 1441745488L) || (header.getMagic1() == 1969580656L))
                                && ((header.getMagic2() == 1364545609L) || (header.getMagic2() == 1903521897L)))
                        {
                            if (header.getProductCode().equals(ImageHeader.PRODUCT_CODE_AP_NANO_CONVERT))
                            {
                                header.setValid(true);
                            }
                            else if (isThinAPToCPEAllowed())
                            {
                                header.setValid(true);
                            }
                            else
                            {
                                header.setErrorCode(2);
                            }
                        }
                        else if ((header.getMagic1() == 1458588497L) && (header.getMagic2() == 1381388618L))
                        {
                            header.setErrorCode(1);
                        }
                        else
                        {
                            header.setErrorCode(2);
                        }
                    }
                    else
                    {
                        if (((header.getMagic1() == 1458588497L) || (header.getMagic1() == 1986423665L))
                                && ((header.getMagic2() == 1381388618L) || (header.getMagic2() == 1920364906L)))
                        {
                            header.setValid(true);
                        }
                        else if (((header.getMagic1() == 1441745488L) || (header.getMagic1() == 1969580656L))
                                && ((header.getMagic2() == 1364545609L) || (header.getMagic2() == 1903521897L)))
                        {
                            if (header.getProductCode().equals(ImageHeader.PRODUCT_CODE_AP_NANO_CONVERT))
                            {
                                header.setValid(true);
                            }
                            else if (isThinAPToCPEAllowed())
                            {
                                header.setValid(true);
                            }
                            else
                            {
                                header.setErrorCode(2);
                            }
                        }
                        else
                        {
                            header.setErrorCode(2);
                        }
                    }
                    break;
                }
                else if (nodeType == 10)
                {
                    // Type 10 checks the same magic values as type 3.
                    if (securityLevel == 1)
                    {
                        if ((header.getMagic1() == 1952737647L) && (header.getMagic2() == 1886678888L))
                        {
                            header.setValid(true);
                        }
                        else if ((header.getMagic1() == 1414416719L) && (header.getMagic2() == 1347702600L))
                        {
                            header.setErrorCode(1);
                        }
                        else
                        {
                            header.setErrorCode(2);
                        }
                    }
                    else
                    {
                        if (((header.getMagic1() == 1414416719L) || (header.getMagic1() == 1952737647L))
                                && ((header.getMagic2() == 1347702600L) || (header.getMagic2() == 1886678888L)))
                        {
                            header.setValid(true);
                        }
                        else
                        {
                            header.setErrorCode(2);
                        }
                    }
                }
                break;
            case 4:
                // Type 4 layout: after magic1, 52 bytes are skipped, so the version lies at 56 to
                // 71, 16 more bytes are skipped, length is at 88, four bytes are skipped and
                // magic2 is at offset 96; no boot version is read and the security level is not
                // consulted.
                dis.skipBytes(52);
                dis.read(version, 0, 16);
                header.setFirmwareVersion(new String(version).trim());
                dis.skipBytes(16);
                header.setLength(dis.readInt());
                dis.skipBytes(4);

                header.setMagic2(RenratorUtil.getUint(dis.readInt()));
                if ((((header.getMagic1() == 1212896327L) || (header.getMagic1() == 1330074954L)))
                        && ((header.getMagic2() == 1447773767L) || (header.getMagic2() == 1414612301L)))
                {
                    header.setValid(true);
                    break;
                }
                else
                {
                    header.setErrorCode(2);
                    break;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (fis != null)
            {
                try
                {
                    // Closing the DataInputStream also closes fis, and closing an already closed
                    // FileInputStream has no further effect.
                    if (dis != null)
                    {
                        dis.close();
                    }

                    fis.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        return header;
    }

    /**
     * Applies progress events: each entry holds a node id at index 0 and a progress value at index
     * 1, and only the first client table holding that node id is updated. byteValue keeps the low
     * eight bits, so values 0 to 100 pass unchanged. The cast requires the matched entry to be a
     * CpeUpgradeTask, such as the per-CPE entries startUpgrade adds, and its start time is reset
     * to the moment the event is applied.
     */
    public void updateProgress(ArrayList<Integer[]> nodeIdsWithProgressList)
    {
        Object[] key = upgradeTasks.keySet().toArray();
        UpgradeTask task = null;
        Hashtable<Integer, UpgradeTask> hTable;
        Integer[] p;
        for (int i = 0; i < nodeIdsWithProgressList.size(); i++)
        {
            p = nodeIdsWithProgressList.get(i);
            Debug.D2_UPGRADE(i + " Upgrade progress through event: " + "Node id:" + p[0] + " progress:" + p[1]);
            for (int j = 0; j < key.length; j++)
            {

                hTable = upgradeTasks.get(key[j]);
                task = hTable.get(p[0]);

                if (task != null)
                {
                    task.getStatus().setProgress(p[1].byteValue());
                    ((CpeUpgradeTask) task).setStartTime(System.currentTimeMillis());
                    break;
                }
            }
        }
    }

    public static boolean isThinAPToCPEAllowed()
    {
        return isThinAPToCPEAllowed;
    }

    public static void setIsThinAPToCPEAllowed(boolean isThinAPToCPEAllowed)
    {
        UpgradeManager.isThinAPToCPEAllowed = isThinAPToCPEAllowed;
    }

    /**
     * Manual check: reads the header of a fixed file in the working directory as node type 4 and
     * prints it.
     */
    public static void main(String arg[])
    {
        try
        {
            File file = new File("hotswitch_1xxx-1.0.1-24.i386.bin");
            ImageHeader ih = getImageHeader(file, 4);
            System.out.println(ih);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Background loop behind startProgressProvider; progressProviderRunning keeps a second one
     * from starting while this one is alive.
     */
    private class UpgradeProgressProvider implements Runnable
    {

        @SuppressWarnings("unchecked")
        public void run()
        {

            Object taskKey[] = null;
            Object key[] = null;
            ArrayList<UpgradeResult> resultList = null;
            UpgradeResult results[] = null;
            UpgradeTask uTask = null;
            Hashtable<Integer, UpgradeTask> hTable = null;
            Hashtable<Integer, UpgradeTask> stoppedHtable = null;

            int nodeId = -1;
            boolean isUploadComplete = true;
            boolean isAcivationComplete = true;

            Object obj = null;
            String info = "UpgradeManager::UpgradeProgressProvider: ";
            boolean stopped = false;
            try
            {
                Debug.D3_UPGRADE(info + "thread started.");

                // Each pass first asks stopProviderIfIdle, and stopped keeps the answer so the
                // finally block knows whether cleanup already happened; the two-second sleep means
                // a new client's first snapshot arrives about two seconds after startUpgrade.
                while (!(stopped = stopProviderIfIdle()))
                {
                    Thread.sleep(2000);
                    isUploadComplete = true;
                    isAcivationComplete = true;
                    String loopRunningStatus = "";
                    // Client ids are copied to an array so that tables removed inside this loop do
                    // not disturb the iteration.
                    key = upgradeTasks.keySet().toArray();
                    for (int i = 0; i < key.length; i++)
                    {
                        hTable = upgradeTasks.get(key[i]);
                        stoppedHtable = stoppedTasks.get(key[i]);

                        taskKey = hTable.keySet().toArray();

                        resultList = new ArrayList<UpgradeResult>();
                        // One status per entry, in the order of the table's key array; each status
                        // is the task's own object, and the node id is stamped on it so the client
                        // can match it.
                        results = new UpgradeResult[taskKey.length];

                        isUploadComplete = true;
                        isAcivationComplete = true;

                        for (int j = 0; j < taskKey.length; j++)
                        {
                            uTask = hTable.get(taskKey[j]);
                            nodeId = ((Integer) taskKey[j]).intValue();
                            results[j] = uTask.getStatus();
                            results[j].setNodeUniqueId(nodeId);

                            loopRunningStatus += "node[" + j + "/" + taskKey.length + "]." + "running=" + uTask.isRunning() + ",completed=" + uTask.isCompleted()
                                    + "##";

                            // Activation counts as complete only when every task of the client
                            // reports isCompleted.
                            if (!uTask.isCompleted())
                            {
                                isAcivationComplete = false;
                            }

                            // A node counts as finished for the upload when it was stopped, is not
                            // running or is completed; a single node still running keeps
                            // isUploadComplete false. For example, with three nodes where one is
                            // stopped, one completed and one running, the client stays in progress
                            // this cycle.
                            if (((stoppedHtable != null) && stoppedHtable.containsKey(nodeId)) || (!uTask.isRunning()) || (uTask.isCompleted()))
                            {
                                if (uTask instanceof CpeUpgradeTask)
                                {
                                    // Finished CPE-related tasks push their error onto the entries
                                    // of the CPEs they serve.
                                    updatedCpeTasksWithApFailure(uTask);
                                }
                            }
                            else
                            {
                                isUploadComplete = false;
                            }
                        }
                        try
                        {
                            if (isUploadComplete)
                            {
                                Debug.D1_UPGRADE(info + "isUploadComplete=" + isUploadComplete + ", send commit. Status=" + loopRunningStatus);
                                // Removing the client from progressMonitors here is what lets the
                                // provider exit once no client is left.
                                progressMonitors.remove(key[i]);
                                // The nested if has no braces: sendCommit runs only when every
                                // task is completed, and the status refresh runs only when it
                                // returned false. An upload that finished with some task not
                                // completed drops the table without committing.
                                if (isAcivationComplete)
                                    if (!sendCommit(hTable))
                                    {
                                        // Re-reads each status so results carry the code 33 that
                                        // sendCommit sets on a failed activation.
                                        for (int j = 0; j < taskKey.length; j++)
                                        {
                                            uTask = hTable.get(taskKey[j]);
                                            results[j] = uTask.getStatus();
                                            results[j].setNodeUniqueId(((Integer) taskKey[j]).intValue());
                                        }
                                    }
                                // The table is cleared and removed either way, so
                                // isUpgradeInProgress turns false for these nodes and later cycles
                                // no longer report this client.
                                hTable.clear();
                                upgradeTasks.remove(key[i]);
                            }

                            for (int j = 0; j < results.length; j++)
                            {
                                if (isUploadComplete)
                                {
                                    Debug.D4_UPGRADE(info + "status of [" + j + "]: " + results[j]);
                                }
                            }

                            long clientId = (Long) key[i];
                            // Replaces the client's snapshot every cycle, in progress or final;
                            // getUpgradeResults removes it, so the final snapshot stays until it
                            // is fetched.
                            clientResultMap.put(clientId, new ArrayList<UpgradeResult>(Arrays.asList(results)));
                            obj = clientLockMap.get(clientId);
                            if (obj != null)
                            {
                                synchronized (obj)
                                {
                                    // Wakes any thread waiting on the client's lock so it can
                                    // fetch the new snapshot.
                                    obj.notifyAll();
                                }

                                if (isUploadComplete)
                                {
                                    // After the final snapshot the lock is dropped, so a later
                                    // getClientLock creates a new one.
                                    clientLockMap.remove(clientId);
                                }
                            }
                        }
                        catch (Exception e1)
                        {
                            // A failure for one client is logged and the loop goes on with the
                            // next client.
                            NmsLogManager.getLogger().severe(e1);
                            NmsLogManager.getLogger().severe("Error while updating upgrade status to client:" + key[i]);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                // An exception escaping the loop, including an interrupt during the sleep, ends
                // the thread.
                NmsLogManager.getLogger().severe(e);
            }
            finally
            {
                Debug.D3_UPGRADE("UpgradeProgressProvider thread stoped");
                // After an exception every client's table is dropped here; when no client remains
                // registered, stopProviderIfIdle has already done so.
                if (!stopped)
                {
                    synchronized (UpgradeManager.this)
                    {
                        progressProviderRunning = false;
                        upgradeTasks.clear();
                    }
                }
            }

        }
    }
}
