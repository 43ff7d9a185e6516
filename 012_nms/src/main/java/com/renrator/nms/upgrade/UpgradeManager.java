/*
 * Runs firmware upgrades for groups of nodes and reports their progress to a remote monitor.
 * startUpgrade copies each image into the upload folder and opens a file connection chosen by node
 * type. It then submits one task per node to a bounded thread pool and keeps the tasks in a
 * per-group table keyed by node id. One provider thread polls every group every two seconds and
 * pushes a status array to the group's monitor; once no task in a group is running, it commits the
 * group and drops it. The upload folder and pool are static but set in the private constructor, so
 * they exist only after getInstance has run once.
 */
package com.renrator.nms.upgrade;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.store.CpeNodeCollection;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.database.DbMeshOperations;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class UpgradeManager implements UpgradeConstants
{
    /**
     * Upload folder path with a trailing separator, set by the constructor and used by
     * resolveImageFile as the base that every image name must stay within.
     */
    private static String imageCatchDir;

    /**
     * Maps each task group id to that group's tasks, keyed by node unique id; CPE mass upgrades
     * also add placeholder entries keyed by the int IP derived from each CPE serial. startUpgrade
     * writes it, the provider thread reads it and removes completed groups, and the idle check
     * clears it.
     */
    private static Hashtable<Long, Hashtable<Integer, UpgradeTask>> upgradeTasks = new Hashtable<Long, Hashtable<Integer, UpgradeTask>>();

    /**
     * Maps each task group id to its remote monitor. The provider removes a group's entry when the
     * group completes, and an empty map is what makes the provider stop.
     */
    private static Hashtable<Long, UpgradeProgressMonitor> progressMonitors = new Hashtable<Long, UpgradeProgressMonitor>();

    /**
     * Singleton instance, created by getInstance.
     */
    private static UpgradeManager reference;

    /**
     * Set by startProgressProvider when it starts the provider thread and cleared by that thread
     * when it ends. No second thread is started while it is true.
     */
    private static volatile boolean progressProviderRunning;

    private static Executor threadPool;

    private UpgradeManager()
    {
        // For example, a home of "/home/nms" gives "/home/nms/.renrator/uploads/".
        imageCatchDir = System.getProperty("user.home") + File.separator + ".renrator" + File.separator + "uploads" + File.separator;

        // Creating the folder to store the upgrade images
        File directory = new File(imageCatchDir);

        if (!directory.exists())
        {
            // mkdir creates only the last directory level, so the ".renrator" folder has to exist
            // already.
            directory.mkdir();
        }

        // The pool has no core threads, at most 20 threads, and ends idle threads after 300 s. The
        // SynchronousQueue holds no tasks, so each execute needs a free or new thread. With 20
        // tasks running, a further execute throws RejectedExecutionException, which startUpgrade's
        // outer catch reports as a RemoteException.
        threadPool = new ThreadPoolExecutor(0, 20, 300L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(true));
    }

    /*
     * Returns the reference of the manager
     */
    public static UpgradeManager getInstance()
    {
        // Double-checked locking: the unsynchronized check skips the lock once the instance
        // exists, and the second check inside the lock keeps two racing callers from both running
        // the constructor.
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

    public void startUpgrade(long taskGroupId, UpgradeRequest[] requests, UpgradeProgressMonitor monitor)
    throws RemoteException
    {
        try
        {
            // The monitor is registered before anything else, so the provider's idle check sees
            // this group as active from this point on.
            progressMonitors.put(taskGroupId, monitor);

            Hashtable<Integer, UpgradeTask> tasks = new Hashtable(); // upgrade
                                                                     // tasks for a concurrent
                                                                     // request

            for (int i = 0; i < requests.length; i++)
            {
                UpgradeRequest request = requests[i];

                // Only a request carrying a RemoteFile is copied in; otherwise the named image
                // must already be in the upload folder.
                if (request.getImageFile() != null)
                {
                    // New File to be uploaded to Server.
                    downloadFile(request);
                }

                // resolveImageFile rejects names that leave the upload folder. This call and the
                // open sit outside the inner try, so their IOException aborts the whole call as a
                // RemoteException instead of marking one node as failed.
                FileInputStream stream = new FileInputStream(resolveImageFile(request.getImageFileName()));
                FtConnection connection = null;
                UpgradeTask task = null;

                try
                {
                    switch (request.getNodeType())
                    {
                        // Types 1 and 2 address the node by its own unique id, turned into an IP
                        // string within the request's mesh.
                        case 1 : // UpgradeTask for Mesh and Terminals
                        case 2 :
                            connection = FtConnectionMgr.getInstance().getConnection(request.getMeshId(),
                            RenratorIpAddress.getIpAddressString(request.getNodeUniqueId()));
                            task = new UpgradeTask(request, connection, stream);
                            break;

                        // AP lookups use collection and connection index 0, and take the IP from
                        // the AP's system config rather than from the unique id.
                        case 3 :// UpgradeTask for Ap
                            {
                                ApNode apNode = ApNodeCollection.getInstance(0).getApNode(request.getNodeUniqueId());
                                connection = FtConnectionMgr.getInstance().getApConnection(0,
                                RenratorIpAddress.getIpAddressString(apNode.getApSysConfig().getMyIpAddress()));
    
                                task = new UpgradeTask(request, connection, stream);
                            }
                            break;

                        case 4 :// UpgradeTask for Controller
                            {
                                // Controllers are looked up by the unique id written as a decimal
                                // string, within the request's mesh.
                                ControllerNode node = ControllerNodeCollection.getInstance(request.getMeshId()).get(request.getNodeUniqueId()
                                + "");
                                connection = FtConnectionMgr.getInstance().getControllerConnection(request.getMeshId(),
                                RenratorIpAddress.getIpAddressString(node.getControllerSysConfig().getMyIpAddress()));
    
                                task = new UpgradeTask(request, connection, stream);
                            }
                            break;

                        case 5 : // UpgradeTask for CPE
                            {
                                // A CpeUpgradeRequest sends the image through the AP whose unique
                                // id the request carries. Each listed CPE gets a placeholder
                                // CpeUpgradeTask keyed by the int IP derived from its serial. The
                                // provider copies AP failures into these placeholders, and
                                // updateProgress sets their progress from events.
                                if (request instanceof CpeUpgradeRequest)// This is for the CPE Mass upgrade through AP
                                {
                                    ApNode apNode = ApNodeCollection.getInstance(0).getApNode(request.getNodeUniqueId());
                                    connection = FtConnectionMgr.getInstance().getApConnection(0,
                                    RenratorIpAddress.getIpAddressString(apNode.getApSysConfig().getMyIpAddress()));
    
                                    task = new CpeUpgradeTask(request, connection, stream);
                                    ArrayList serialNumbers = ((CpeUpgradeRequest) request).getCpeSerialNumbers();

                                    for (int j = 0; j < serialNumbers.size(); j++)// We add the default upgrade tasks for the cpes
                                    {
                                        CpeUpgradeTask cpeTask = new CpeUpgradeTask();
                                        cpeTask.setStartTime(System.currentTimeMillis());
                                        tasks.put(RenratorIpAddress.getIpAddress(RenratorUtil.convertFullSerialToIp((String) serialNumbers.get(j))), cpeTask);
                                    }
                                }
                                else
                                // Single CPE upgraded over its own connection
                                {
                                    // A single CPE gets a connection to its own IP, taken from its
                                    // system config.
                                    CpeNode cpeNode = CpeNodeCollection.getInstance().getCpeNode(request.getNodeUniqueId());
                                    connection = FtConnectionMgr.getInstance().getCpeConnection(777,
                                    RenratorIpAddress.getIpAddressString(cpeNode.getCpeSysConfig().getCpeIpAddress()));
    
                                    task = new UpgradeTask(request, connection, stream);
                                }
                            }
                            break;

                        default :
                            // Unknown node types create no task and fall through to the error log
                            // below.
                            NmsLogManager.getLogger().severe("This case should never happen. Something wrong in the client data");
                    }

                    if (connection != null & task != null)
                    {
                        // The table is keyed by node unique id, so a later request for the same
                        // node in this group replaces the earlier table entry; the earlier task
                        // has already been submitted.
                        tasks.put(Integer.valueOf(request.getNodeUniqueId()), task);
                        threadPool.execute(task);
                    } else
                    {
                        NmsLogManager.getLogger().severe("Not able to create UpgradeTask for node:" + request.getNodeUniqueId());
                    }
                } catch (IOException e)
                {
                    // An IOException while connecting or building the task stores a placeholder
                    // task with error code 35 and its mapped message, so the monitor still gets a
                    // result for this node.
                    UpgradeTask failedTask = new UpgradeTask();
                    failedTask.getStatus().setErrorCode(35);
                    failedTask.getStatus().setErrorMsg(UpgradeTask.mapToErrorMessage(failedTask.getStatus().getErrorCode()));
                    tasks.put(request.getNodeUniqueId(), failedTask);
                }
            } // End of for

            // The group becomes visible to the provider, stopUpgrade and isUpgradeInProgress only
            // here, after every request has been handled.
            upgradeTasks.put(taskGroupId, tasks);
            Thread.sleep(500);
            // Starts the provider only if none is running; a provider that is already running
            // picks up the new group on its next round.
            startProgressProvider();
        } catch (Exception e)
        {
            NmsLogManager.getLogger().severe(e);
            throw new RemoteException(e.getMessage());
        }
    }

    // Stops the upgrade for the specified nodes
    public void stopUpgrade(long taskGroupId, int nodeUniqueIds[])
    {
        Hashtable<Integer, UpgradeTask> tasks = upgradeTasks.get(taskGroupId);
        for (int i = 0; i < nodeUniqueIds.length; i++)
        {
            // Ids with no task in this group are ignored; stop is called on each task that is
            // found.
            UpgradeTask task = tasks.get(nodeUniqueIds[i]);

            if (task != null)
            {
                task.stop();
            }
        } // End of for
    }

    /*
     * Activates the uploaded image on each of the requested nodes.
     */
    public void activateImage(long taskGroupId, UpgradeRequest requests[])
    {
        // Opens connections the same way startUpgrade does for types 1 to 4 and asks each node to
        // activate its uploaded image. Type 5 and unknown types open no connection and are
        // skipped. A failure on one request is logged and the loop goes on with the next request.
        for (int i = 0; i < requests.length; i++)
        {
            FtConnection connection = null;

            try
            {
                switch (requests[i].getNodeType())
                {
                    case 1 :
                    case 2 :
                        connection = FtConnectionMgr.getInstance().getConnection(requests[i].getMeshId(),
                        RenratorIpAddress.getIpAddressString(requests[i].getNodeUniqueId()));
                        break;

                    case 3 :// Connection for Ap
                        {
                            ApNode apNode = ApNodeCollection.getInstance(0).getApNode(requests[i].getNodeUniqueId());
                            connection = FtConnectionMgr.getInstance().getApConnection(0,
                            RenratorIpAddress.getIpAddressString(apNode.getApSysConfig().getMyIpAddress()));
                        }
                        break;

                    case 4 :// Connection for Controller
                        {
                            ControllerNode node = ControllerNodeCollection.getInstance(requests[i].getMeshId()).get(requests[i].getNodeUniqueId()
                            + "");
                            connection = FtConnectionMgr.getInstance().getControllerConnection(requests[i].getMeshId(),
                            RenratorIpAddress.getIpAddressString(node.getControllerSysConfig().getMyIpAddress()));
                        }
                        break;
                }

                if (connection != null)
                {
                    UpgradeTask.activateImage(connection);
                }
            } catch (Exception exp)
            {
                NmsLogManager.getLogger().severe(exp);
            }
        }
    }

    /**
     * This will download the remote file in the upload directory.
     * 
     * @param request
     */
    private void downloadFile(UpgradeRequest request) throws RemoteException
    {
        try
        {
            String fileName = request.getImageFileName();
            long size = request.getFileLength();
            RemoteFile file = request.getImageFile();

            File flob = resolveImageFile(fileName);

            // The copy is skipped when a file of that name already exists with exactly the
            // reported length, whatever its content. For example, an image sent again under the
            // same name and size is not rewritten.
            if (!flob.exists() || flob.length() != size)
            {
                FileOutputStream rco = new FileOutputStream(flob);
                byte[] bites = new byte[] {};

                // Reads chunks of up to 32 KiB until readBytes returns an empty array; opening the
                // FileOutputStream has already truncated any older file of this name.
                while ((bites = file.readBytes(32 * 1024)).length != 0)
                {
                    rco.write(bites);
                }
                rco.close();
            }
        } catch (Exception e)
        {
            NmsLogManager.getLogger().severe(e);
            throw new RemoteException(e.getMessage());
        }
    }

    /*
     * Resolves an image file name against the upload directory, making sure it stays inside it.
     */
    private static File resolveImageFile(String fileName) throws IOException
    {
        // Canonical forms resolve ".." and symbolic links on both sides before the containment
        // test.
        File base = new File(imageCatchDir).getCanonicalFile();
        File file = new File(base, fileName).getCanonicalFile();

        // Path.startsWith compares whole name elements. So "../uploads2/fw.bin" resolves to a
        // sibling folder and fails, even though its text begins with the base name. "." resolves
        // to the base itself and is rejected too.
        if (!file.toPath().startsWith(base.toPath()) || file.equals(base))
        {
            throw new IOException("Invalid image file name: " + fileName);
        }
        return file;
    }


    /**
     * Returns true while the id is a key in any stored group. That includes finished tasks until
     * the provider removes their group, and CPE placeholders keyed by IP. The int argument is
     * autoboxed to match the Integer keys.
     */
    public boolean isUpgradeInProgress(int nodeUniqueId)
    {
        Object[] keys = upgradeTasks.keySet().toArray();
        Hashtable<Integer, UpgradeTask> res = null;

        for (int i = 0; i < keys.length; i++)
        {
            res = upgradeTasks.get(keys[i]);

            if (res.containsKey(nodeUniqueId))
            {
                return true;
            }
        }

        return false;
    }

    // Update the cpe upgrade tasks with the status of the ap only if
    // there is any failure
    private void updatedCpeTasksWithApFailure(UpgradeTask task)
    {
        // The provider calls this for every CpeUpgradeTask that is no longer running. A task with
        // a null request, or with error code 0, changes nothing.
        CpeUpgradeRequest cpeRequest = (CpeUpgradeRequest) task.getUgradeRequest();

        if (cpeRequest != null && task.getStatus().getErrorCode() > 0) // If the cpes are up for upgrade
        {
            ArrayList serialNos = cpeRequest.getCpeSerialNumbers();
            int ipAddress;
            Object[] keys = upgradeTasks.keySet().toArray();

            for (int i = 0; i < serialNos.size(); i++)
            { // for a single cpe
                ipAddress = RenratorIpAddress.getIpAddress(RenratorUtil.convertFullSerialToIp((String) serialNos.get(i))); // Get its id

                // Every stored group is searched, not only the AP task's own, and each matching
                // placeholder's code and message are overwritten.
                for (int j = 0; j < keys.length; j++)
                {
                    UpgradeTask cpeTask = upgradeTasks.get(keys[j]).get(ipAddress);
                    if (cpeTask == null)
                    {
                        continue;
                    }
                    UpgradeResult status = cpeTask.getStatus();
                    status.setErrorCode(task.getStatus().getErrorCode());
                    status.setErrorMsg(task.getStatus().getErrorMsg());
                }
            }
        }
    }

    /**
     * Commits a group whose tasks have all stopped. For activation requests that reached progress
     * 100 with error 0, it resets the node's last-set-config time in the database by type (type 5
     * has no reset), then calls task.activateImage. Tasks with activation turned off instead
     * record an uncommitted version, whatever their progress or error. A failed reset or
     * activation sets error code 33 on the task and makes the result false. Tasks without a
     * request are skipped.
     */
    private boolean sendCommit(Hashtable<Integer, UpgradeTask> tasks)
    {
        Object[] keys = tasks.keySet().toArray();
        boolean ret = true;
        UpgradeTask task = null;

        for (int i = 0; i < keys.length; i++)
        {
            task = tasks.get(keys[i]);

            if (task.getUgradeRequest() != null)
            {
                if (task.getUgradeRequest().getActivationFlag())
                {
                    // A task that was stopped early or failed is neither reset nor activated and
                    // keeps its own status.
                    if (task.getStatus().getProgress() == 100 && task.getStatus().getErrorCode() == 0)
                    {
                        try
                        {
                            if (task.getUgradeRequest().getNodeType() == 1 || task.getUgradeRequest().getNodeType() == 2)
                            {
                                ArrayList al = new ArrayList();
                                al.add(task.getUgradeRequest().getNodeUniqueId());
                                // The reset runs before activation, so if the reset throws, that
                                // node is not activated.
                                DbMeshOperations.resetLastSetConfigTimeForSelectedNodes(al);
                            } else if (task.getUgradeRequest().getNodeType() == 3)
                            {
                                ArrayList al = new ArrayList();
                                al.add(task.getUgradeRequest().getNodeUniqueId());
                                DbMeshOperations.resetLastSetConfigTimeForSelectedAps(al);
                            } else if (task.getUgradeRequest().getNodeType() == 4)
                            {
                                ArrayList al = new ArrayList();
                                al.add(task.getUgradeRequest().getNodeUniqueId());
                                DbMeshOperations.resetLastSetConfigTimeForSelectedControllers(al);
                            }

                            task.activateImage();
                        } catch (Exception e)
                        {
                            NmsLogManager.getLogger().severe(e);
                            UpgradeResult status = task.getStatus();
                            status.setErrorCode(33);
                            status.setErrorMsg(UpgradeTask.mapToErrorMessage(status.getErrorCode()));
                            ret = false;
                        }
                    }
                } // End of if
                else{ // If auto reboot is set to false , set the uncommitted version
                    setUncommittedVersion(task.getUgradeRequest());
                }
            }
        } // end of for

        return ret;
    }

    // Sets the uncommitted version when auto reboot is false
    private void setUncommittedVersion(UpgradeRequest startRequest){
        // For types 1 to 4, copies the firmware version from the request's image header into the
        // node's cached misc config; type 5 changes nothing. The request must carry an image
        // header and the node must still be in its collection, since each step in the chain is
        // dereferenced.
        switch (startRequest.getNodeType())
        {
            case 1 :
            case 2 :
                RenratorMeshCollection.getInstance().get(startRequest.getMeshId() +"").
                getNmsNodeCollection().getNmsNode(startRequest.getNodeUniqueId()).getNodeSysConfig().getNmc().
                setUncommitedVer(startRequest.getImageHeader().getFirmwareVersion());
            break;

            case 3 :
                ApNodeCollection.getInstance(0).getApNode(startRequest.getNodeUniqueId()).getApSysConfig().getApMc().
                setUncommitedVer(startRequest.getImageHeader().getFirmwareVersion());
            break;

            case 4 :
                ControllerNodeCollection.getInstance(startRequest.getMeshId()).
                get(startRequest.getNodeUniqueId() +"").getControllerSysConfig().getControllerMiscConfig().
                setUncommitedVer(startRequest.getImageHeader().getFirmwareVersion());
            break;
        }
    }

    /**
     * Starts the provider thread unless one is already running.
     */
    private synchronized void startProgressProvider()
    {
        // This method and stopProviderIfIdle are synchronized on the same instance, so starting
        // and the idle check cannot interleave. Either the old thread keeps running and sees the
        // new monitor, or it has already cleared the flag and a new thread is started.
        if (progressProviderRunning == false)
        {
            progressProviderRunning = true;
            new Thread(new UpgradeProgressProvider(), "UpgradeProgressProvider thread").start();
        } else
        {
            NmsLogManager.getLogger().info("UpgradeProgressProvider is already in running state");
        }
    }

    /**
     * Marks the provider as stopped and drops all groups if no monitor is left.
     */
    private synchronized boolean stopProviderIfIdle()
    {
        // Idleness is decided by the monitors map, not the task table. After the last group's
        // final update has removed its monitor, the next round returns true here.
        if (!progressMonitors.isEmpty())
        {
            return false;
        }
        progressProviderRunning = false;
        upgradeTasks.clear();
        return true;
    }

    /**
     * Reads the image's leading header with DataInputStream (big-endian ints). The header is
     * marked valid only when both magic values match one of the two accepted for the type. For
     * types 1 and 3: magic1 at bytes 0 to 3, version at 4 to 11, length at 36 to 39, magic2 at 48
     * to 51. Types 2 and 5 put magic2 at 52 to 55. Type 4 has its version at 56 to 63, length at
     * 88 to 91 and magic2 at 96 to 99.
     */
    public static ImageHeader getImageHeader(File image, int nodeType)
    {
        ImageHeader header = new ImageHeader();
        
        try
        {
            FileInputStream fis = new FileInputStream(image.getPath());
            DataInputStream dis = new DataInputStream(fis);
            
            // Magic1 is read before the switch, so every type starts with it at offset 0; other
            // node types get only this field and are never marked valid.
            header.setMagic1(RenratorUtil.getUint(dis.readInt()));
            
            byte b[] = new byte[8];
            
            switch(nodeType)
            {
                case 1:
                case 3:   
                    dis.read(b, 0, 8);
                    // trim drops leading and trailing characters up to space, zero bytes included,
                    // so a version padded to 8 bytes with zeros comes back unpadded. Decoding uses
                    // the platform default charset.
                    header.setFirmwareVersion(new String(b).trim());
                    dis.skipBytes(24);
                    header.setLength(dis.readInt());
                    dis.skipBytes(8);
                    header.setMagic2(RenratorUtil.getUint(dis.readInt()));
                     
                    if(nodeType == 1)
                    {
                        if(((header.getMagic1() == 1179210309L) || (header.getMagic1() == 1296388936L)) && 
                           ((header.getMagic2() == 1414087749L) || (header.getMagic2() == 1380926283L)))
                        {
                                header.setValid(true);
                        }
                    }
                    else
                    {
                        if(((header.getMagic1() == 1414416719L) || (header.getMagic1() == 1952737647L)) && 
                           ((header.getMagic2() == 1347702600L) || (header.getMagic2() == 1886678888L)))
                        {
                                header.setValid(true);
                        }
                    }
                    
                break;
                
                case 2: 
                case 5: 
                    dis.read(b, 0, 8);                    
                    header.setFirmwareVersion(new String(b).trim());
                    dis.skipBytes(24);
                    header.setLength(dis.readInt());
                    dis.skipBytes(12);
                    header.setMagic2(RenratorUtil.getUint(dis.readInt()));
                    
                   
                    if(nodeType == 5)
                    {
                        if(((header.getMagic1() == 1441745488L) || (header.getMagic1() == 1969580656L)) && 
                            ((header.getMagic2() == 1364545609L) || (header.getMagic2() == 1903521897L)))
                         {
                                 header.setValid(true);
                         }
                    }
                    else
                    {
                        if(((header.getMagic1() == 1196053318L) || (header.getMagic1() == 1313231945L)) && 
                            ((header.getMagic2() == 1430930758L) || (header.getMagic2() == 1397769292L)))
                         {
                                 header.setValid(true);
                         }
                    }
                break;
                    
                // Controller image case
                case 4:  
                    dis.skipBytes(52);
                    dis.read(b, 0, 8);                   
                    header.setFirmwareVersion(new String(b).trim());
                    dis.skipBytes(24);                   
                    header.setLength(dis.readInt());
                    dis.skipBytes(4);
                    header.setMagic2(RenratorUtil.getUint(dis.readInt()));
                    
                    
                    if(((header.getMagic1() == 1212896327L) || (header.getMagic1() == 1330074954L)) && 
                       ((header.getMagic2() == 1447773767L) || (header.getMagic2() == 1414612301L)))
                    {
                                header.setValid(true);
                    }
                    
                break;
            }          
        } catch (Exception e)
        {
            // A file too short for readInt, or any other read error, is only printed. Callers must
            // check the valid flag rather than expect an exception.
            e.printStackTrace();
        }
        return header;
    }
    
    /**
     * Applies progress events, each an Integer pair {node id, progress}. The first group holding
     * that id gets the progress narrowed to a byte, so values above 127 wrap (200 becomes -56).
     * The task is handled as a CpeUpgradeTask and its start time is refreshed. An id found in no
     * group changes nothing beyond the log line.
     */
    public void updateProgress(ArrayList<Integer[]> list)
    { // ArrayList of Integer[]
        // s[] = {nodeId,progress}
        
        int i = 0, j = 0;
        Integer s[] = null;
    
        Object[] keys = upgradeTasks.keySet().toArray(); // upgrade
                                                         // tasksIds
        UpgradeTask task = null;
    
        for (i = 0; i < list.size(); i++)
        {
            s = list.get(i);
            NmsLogManager.getLogger().info(i + " Upgrade progress through event: Node id:" + s[0] + " progress:" + s[1]);
            for (j = 0; j < keys.length; j++)
            {
                task = upgradeTasks.get(keys[j]).get(s[0]);
        
                if (task != null)
                {
                    task.getStatus().setProgress(s[1].byteValue());
                    ((CpeUpgradeTask) task).setStartTime(System.currentTimeMillis());
        
                    break;
                }
            }// End of for
        }
    
    }

    /**
     * Polling loop on its own thread: each round builds one status array per stored group, sends
     * it to that group's monitor, and commits and drops groups that have finished.
     */
    private class UpgradeProgressProvider implements Runnable
    {
        public void run()
        {
            boolean stopped = false;
            try
            {
                NmsLogManager.getLogger().info("UpgradeProgressProvider thread started");

                boolean isComplete;

                // Each round starts with the idle check, which, when the monitor map is empty,
                // also clears the flag and all groups under the lock; stopped records that the
                // loop ended this way.
                while (!(stopped = stopProviderIfIdle()))
                {
                    // Key snapshots let startUpgrade add groups while a round is iterating; a
                    // group added mid-round is seen in the next round.
                    Object[] taskGroupKeys = upgradeTasks.keySet().toArray();
                    long taskId;

                    for (int j = 0; j < taskGroupKeys.length; j++)
                    {
                        taskId = ((Long) taskGroupKeys[j]).longValue();

                        Hashtable<Integer, UpgradeTask> tasks = upgradeTasks.get(taskId);

                        Object[] keys = tasks.keySet().toArray();
                        isComplete = true;
                        UpgradeResult upgradeStatus[] = new UpgradeResult[keys.length];
                        Integer nodeId;
                        UpgradeTask task;

                        for (int i = 0; i < keys.length; i++)
                        {
                            nodeId = (Integer) keys[i];
                            task = tasks.get(nodeId);

                            upgradeStatus[i] = task.getStatus();
                            // The id is written into the task's own status object, so placeholder
                            // results carry their CPE IP key as the node id.
                            upgradeStatus[i].setNodeUniqueId(nodeId.intValue());

                            // A group is complete only when none of its tasks is running; a group
                            // with no tasks counts as complete at once and sends an empty array.
                            if (task.isRunning())
                            {
                                isComplete = false;
                            } else if (task instanceof CpeUpgradeTask)// If ap is failed, update the status in the cpe tasks
                            {
                                updatedCpeTasksWithApFailure(task);
                            }
                        } // End of for loop

                        UpgradeProgressMonitor monitor = progressMonitors.get(taskId);

                        try
                        {
                            if (isComplete)// As the upgrade is complete, sending the commit message to the tasks
                            {
                                // The monitor entry is removed before the commit, but the local
                                // monitor reference still receives this final update below.
                                progressMonitors.remove(taskId);
                                if (!sendCommit(tasks))
                                {// If there is any error in sending the commit message the upgrade progress array is changed,
                                    // As the old one is referencing to the old tasks
                                    for (int i = 0; i < keys.length; i++)
                                    {
                                        nodeId = (Integer) keys[i];
                                        task = tasks.get(nodeId);

                                        upgradeStatus[i] = task.getStatus();
                                        upgradeStatus[i].setNodeUniqueId(nodeId.intValue());
                                    }
                                }
                                // Once the group is removed, isUpgradeInProgress stops reporting
                                // its nodes unless another group holds them.
                                tasks.clear();
                                upgradeTasks.remove(taskId);
                            }

                            for (int k = 0; k < upgradeStatus.length; k++)
                            {
                                NmsLogManager.getLogger().info("progress:" + upgradeStatus[k]);
                            }

                            // A failure sending to the client is logged and the round moves on to
                            // the next group. An incomplete group stays stored and is sent again
                            // next round.
                            monitor.updateStatus(upgradeStatus);

                        } catch (Exception e)
                        {
                            NmsLogManager.getLogger().severe(e);
                            NmsLogManager.getLogger().severe("Error while updating upgrade status to client:" + taskId);
                        }
                    }
                    // This pause sets the two-second update rate that monitors see.
                    Thread.sleep(2000);
                }
            } catch (Exception e)
            {
                NmsLogManager.getLogger().severe(e);
            } finally
            {
                NmsLogManager.getLogger().info("UpgradeProgressProvider thread stoped");
                // Only an abnormal exit, such as an exception or an interrupt during sleep, resets
                // state here, under the same lock as startProgressProvider, so a later
                // startUpgrade can start a fresh thread. A normal exit has already done this in
                // stopProviderIfIdle.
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

    /**
     * Prints the header parsed from a file in the working directory, read as a type 4 image.
     */
    public static void main(String[] args)
    {
        try
        {
            ImageHeader header = UpgradeManager.getImageHeader(new File("hotswitch_1xxx-1.0.1-24.i386.bin"), 4);
            System.out.println(header);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
