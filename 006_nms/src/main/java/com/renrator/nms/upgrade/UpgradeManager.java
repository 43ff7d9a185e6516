package com.renrator.nms.upgrade;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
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
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.Debug;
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
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * This class manages the firmware upgrades of the user selected nodes (but not the uploading of firmware
 * images to server). It can upgrade multiple types of nodes in mesh, and also has a thread for providing
 * upgrade status to client.
 * 
 */
public class UpgradeManager implements UpgradeConstants
{
	// path to store firmware images on server side
	private static String imageCatchDir;

	// list of different upgrade task for all request by a client at instance
	private static Hashtable<Long, Hashtable<Integer, UpgradeTask>> upgradeTasks = new Hashtable<Long, Hashtable<Integer, UpgradeTask>>();
    private static Hashtable<Long, UpgradeProgressMonitor> progressMonitors = new Hashtable<Long, UpgradeProgressMonitor>();
	
	private static UpgradeManager reference;
	private static volatile boolean progressProviderRunning = false;
	
	private static Executor threadPool;

	private UpgradeManager()
	{
		// mkdir creates only the last directory level, and its result is not checked.
		imageCatchDir = System.getProperty("user.home") + File.separator + ".renrator" + File.separator + "uploads"	+ File.separator;
		File catchDirObj = new File(imageCatchDir);
		if(!catchDirObj.exists())
		{
			catchDirObj.mkdir();
		}
		
		//have SynchronousQueue so that task is handed directly to a thread
		//and keep idle threads alive for 5 mins
		//when all threads are busy, wait until one of them takes the task
		threadPool = new ThreadPoolExecutor(0, 20, 5L, TimeUnit.MINUTES, new SynchronousQueue<Runnable>(true), new RejectedExecutionHandler()
		{
			public void rejectedExecution(Runnable r, ThreadPoolExecutor executor)
			{
				try
				{
					executor.getQueue().put(r);
				}
				catch(InterruptedException e)
				{
					Thread.currentThread().interrupt();
					throw new RejectedExecutionException(e);
				}
			}
		});
		
	}

	/**
	 * @return Unique instance of UpgradeManager.
	 */
	public static UpgradeManager getInstance()
	{
		if(reference == null)
		{
			synchronized (UpgradeManager.class)
			{
				if(reference == null)
				{
					reference = new UpgradeManager();
				}
			}
		}
		return reference;
	}
	
	/**
	 * This high level method initiates upgrade task for all requested node and store it
	 * in required tables.
	 * 
	 * @param clientId client ID identifying the client
	 * @param upgradeRequests requests made by the client for getting upgraded
	 * @param progressMonitor monitor receiving the upgrade status
	 * @throws RemoteException
	 */
	public void startUpgrade(long clientId, UpgradeRequest[] upgradeRequests, UpgradeProgressMonitor progressMonitor) throws RemoteException
	{
		Debug.D3_UPGRADE("UpgradeManager::startUpgrade: " + " start for clientId=" + clientId + ", upgradeRequests.length=" + upgradeRequests.length);
		
		try
		{
			//register upgrade request from client with unique ID
			progressMonitors.put(clientId, progressMonitor);
			Hashtable<Integer, UpgradeTask> upgradeTasksTemp = new Hashtable<Integer, UpgradeTask>();
			
			for(int i = 0; i < upgradeRequests.length; i++)
			{
				//get the file from client
				UpgradeRequest upRequest = upgradeRequests[i];
				if(upRequest.getImageFile() != null)
				{
					downloadFile(upRequest);
				}

				// This open sits outside the per-node try below. A rejected name or a missing file
				// therefore ends the whole call with a RemoteException instead of recording an
				// error task for this node.
				FileInputStream fin = new FileInputStream(resolveImageFile(upRequest.getImageFileName()));
				FtConnection ftCon = null;
				UpgradeTask task = null;
				// Stays 35 when no connection or task could be built and no specific code was set.
				// It becomes 157 for an image that does not match the radio, 158 for a rejected
				// upgrade path, and 156 for an AP radio mismatch.
				int errorCode = 35;
				try
				{
					switch(upRequest.getNodeType())
					{
						case 4:
						{
							ControllerNode node = ControllerNodeCollection.getInstance(upRequest.getMeshId()).get(upRequest.getNodeUniqueId() + "");
							ftCon = FtConnectionMgr.getInstance().getControllerConnection(upRequest.getMeshId(), RenratorIpAddress.getIpAddressString((node.getControllerSysConfig().getMyIpAddress())));
							task = new UpgradeTask(upRequest, ftCon, fin);
							break;
						}
					
						case 1:
						{
							ftCon = FtConnectionMgr.getInstance().getConnection(upRequest.getMeshId(), RenratorIpAddress.getIpAddressString((upRequest.getNodeUniqueId())));
							task = new UpgradeTask(upRequest, ftCon, fin);
							break;
						}

						case 2:
						case 6:
						{
							NmsNode nmsNode = NmsNodeCollection.getInstance(upRequest.getMeshId()).getNmsNode(upRequest.getNodeUniqueId());
							
							NodeSysConfig nodeSysConfig = nmsNode.getNodeSysConfig();
                            
							int  numRadios = nmsNode.getNumRadios();
							boolean compatibleImage = true;
							if(UpgradePathValidator.getInstance().isValid(upRequest.getNodeType(), nmsNode.getNodeSysConfig().getNmc().getSoftwareVer(), upRequest.getImageHeader().getFirmwareVersion()))
							{
								// The radio check applies only to non-gateway nodes with at least
								// two radios. For all other nodes compatibleImage stays true once
								// the path check passes.
								if(!nmsNode.isGwServer() && numRadios >=2)
								{	
									int idxRadioType = -1;
									// check if the node's radio configuration supports the image.
									for( int r =0; r< nmsNode.getNumRadios();r++){
										// Keeps the index of the last radio whose type parses to
										// 6. A non-numeric type throws NumberFormatException,
										// which is not an IOException, so it ends the whole call
										// through the outer catch.
										if (Integer.parseInt(nodeSysConfig.getNodeSpecificRadioConfig2()[r].getType()) == 6) {
											idxRadioType = r;
										}
									}

									if (idxRadioType >= 0)
									{
										//900Mhz Wireless card is enabled. check if image is proper..
										if (upRequest.getNodeType() == 6) {
											//M69 and 900Mhz node expect only M69 specific image.
											if (upRequest.getImageHeader().getProductCode().equals(ImageHeader.PRODUCT_CODE_M69_Mesh_900Mhz))
												compatibleImage = true;
											else
												compatibleImage =  false;
										}
									}
									else
									{
										if (upRequest.getNodeType() == 2){
											//For Regular  Pelican avoid upgrade to M69
											if (upRequest.getImageHeader().getProductCode().equals(ImageHeader.PRODUCT_CODE_M69_Mesh_900Mhz))
												compatibleImage = false;
											else
												compatibleImage = true;
										}
									}
								}
	
								if (compatibleImage) {
									ftCon = FtConnectionMgr.getInstance().getConnection(upRequest.getMeshId(), RenratorIpAddress.getIpAddressString((upRequest.getNodeUniqueId())));
									task = new UpgradeTask(upRequest, ftCon, fin);
								} else {
									errorCode = 157;
								}
							}
							else
							{
								errorCode = 158;
							}
							break;
						}
	
						case 3:
						case 7:
						{
							boolean compatibleImage = true;
							// AP lookups always use collection 0 and connection mesh 0, whatever
							// mesh id the request carries.
							ApNode apNode = ApNodeCollection.getInstance(0).getApNode(upRequest.getNodeUniqueId());
							if (apNode.getApSysConfig().getApWc().getRadioType() == 5)
							{
								//Compatibility check for Hotport 900MHz.
								if (upRequest.getImageHeader().getProductCode().equals(ImageHeader.PRODUCT_CODE_AP2_ABG))
									compatibleImage = true;
								else
									compatibleImage = false;
							}	

							if (compatibleImage) {
								ftCon = FtConnectionMgr.getInstance().getApConnection(0, RenratorIpAddress.getIpAddressString(apNode.getApSysConfig().getMyIpAddress()));
								task = new UpgradeTask(upRequest, ftCon, fin);
							} else {
								errorCode = 156;
							}
							break;
						}
						case 5:
						{
							// The CPE image is pushed through the parent AP's connection. Each
							// listed CPE gets only a status placeholder with a start time, so it
							// shows up in progress reports.
							if(upRequest instanceof CpeUpgradeRequest)
							{
								ApNode apNode = ApNodeCollection.getInstance(0).getApNode(upRequest.getNodeUniqueId());
								ftCon = FtConnectionMgr.getInstance().getApConnection(0, RenratorIpAddress.getIpAddressString(apNode.getApSysConfig().getMyIpAddress()));
								task = new CpeUpgradeTask(upRequest, ftCon, fin);
								
								ArrayList<String> serialList = ((CpeUpgradeRequest)upRequest).getCpeSerialNumbers();
								for(int j = 0; j < serialList.size(); j++)
								{
									CpeUpgradeTask cpeTask = new CpeUpgradeTask();
									cpeTask.setStartTime(System.currentTimeMillis());
									// Placeholder CPE entries are keyed by the IP address derived
									// from the serial, while other entries use the node unique id.
									// updateProgress and updatedCpeTasksWithApFailure look them up
									// by that same IP integer.
									upgradeTasksTemp.put(RenratorIpAddress.getIpAddress(RenratorUtil.convertFullSerialToIp(serialList.get(j))), cpeTask);
								}
								
								break;
							}
							else
							{
								CpeNode cpeNode = CpeNodeCollection.getInstance().getCpeNode(upRequest.getNodeUniqueId());
								ftCon = FtConnectionMgr.getInstance().getCpeConnection(777, RenratorIpAddress.getIpAddressString(cpeNode.getCpeSysConfig().getCpeIpAddress()));
								boolean isCpe111Selected = false;
								// CPEs running 1.1.0.0 firmware are handled separately by the task
								if (cpeNode.getCpeSysConfig().getCpeMiscConfig().getSwVersion().contains(new  String("1.1.0.0")))
									isCpe111Selected = true;
								task = new UpgradeTask(upRequest, ftCon, fin, isCpe111Selected);
							}
							break;
						}
						default:
						{
						// actually shudn't happen ...
							NmsLogManager.getLogger().severe("This case should never happen. Something wrong in the client data");
						}
					}
	
					// if both connection and task are initialized then start thread
					if(ftCon != null & task != null)
					{
						upgradeTasksTemp.put(upRequest.getNodeUniqueId(), task);
						
						// execute only if task is valid
						threadPool.execute(task);
					}
					else
					{
						Debug.D1_UPGRADE("Not able to create UpgradeTask for node:" + upRequest.getNodeUniqueId() + ",conn=" + ftCon + ",task=" + task);
						if(upRequest.getNodeType() == 3 || upRequest.getNodeType() == 7)
							Debug.D0_UPGRADE("HotPoint image is incompatible with the hardware.");
						else if(upRequest.getNodeType() == 2 || upRequest.getNodeType() == 6)
							Debug.D0_UPGRADE("HotPort image is incompatible with existing radio type.");
						//selected image is incompetent with the device firmware
						
						UpgradeTask emptyTask = new UpgradeTask();
						emptyTask.getStatus().setErrorCode(errorCode) ;
						emptyTask.getStatus().setErrorMsg(UpgradeTask.mapToErrorMessage(errorCode));
						upgradeTasksTemp.put(upRequest.getNodeUniqueId(), emptyTask);
					}
				}
				catch(IOException ex)
				{
					UpgradeTask emptyTask = new UpgradeTask();
					emptyTask.getStatus().setErrorCode(35);
					emptyTask.getStatus().setErrorMsg(UpgradeTask.mapToErrorMessage(35));
					upgradeTasksTemp.put(upRequest.getNodeUniqueId(), emptyTask);
				}
			}
			
			// Tasks are already running before their table is published here. Progress events that
			// arrive earlier find no entry in upgradeTasks.
			upgradeTasks.put(clientId, upgradeTasksTemp);
			
			//start thread, which will provide update to client about status of upgrade
			startProgressProvider();
		}
		catch(Exception ex)
		{
			NmsLogManager.getLogger().severe(ex);
			throw new RemoteException(ex.getMessage());
		}
	}

	/**
	 * This method check for a specific client and stops/aborts upgrade for the list of nodes.
	 * 
	 * @param clientId unique id of client
	 * @param nodeUniqueIds list of nodes to stop upgrade
	 */
	public void stopUpgrade(long clientId, int[] nodeUniqueIds)
	{
		String logPrefix = "UpgradeManager::stopUpgrade: ";

		Hashtable<Integer, UpgradeTask> clientTasks = upgradeTasks.get(clientId);
		if(clientTasks != null)
		{
			// Ids with no task for this client are ignored without notice.
			for(int i = 0; i < nodeUniqueIds.length; i++)
			{
				Debug.D4_UPGRADE(logPrefix + "checking nodeUniqueIds[" + i + "]=" + nodeUniqueIds[i] + ", length=" + nodeUniqueIds.length);
				UpgradeTask task = clientTasks.get(nodeUniqueIds[i]);
				if(task != null)
				{
					task.stop();
					Debug.D4_UPGRADE(logPrefix + "stopping task for nodeUniqueIds[" + i + "]=" + nodeUniqueIds[i]);
				}
			}
		}
		else
		{
			Debug.D1_UPGRADE(logPrefix + "task table list for client ID " + clientId + " not found");
		}
	}
	
	/**
	 * Puts a commit (activate) command on the requested nodes, for nodes whose
	 * firmware has been written but not yet activated.
	 * 
	 * @param clientId unique id of client
	 * @param upgradeRequests upgrade tasks to commit
	 */
	public void activateImage(long clientId, UpgradeRequest[] upgradeRequests)
	{
		Debug.D3_UPGRADE("UpgradeManager::activateImage: " + "for client ID=" + clientId + ", requests length=" + upgradeRequests.length);

		for(int i = 0; i < upgradeRequests.length; i++)
		{
			FtConnection ftCon = null;
			try
			{
				switch(upgradeRequests[i].getNodeType())
				{
					case 4:
					{
						ControllerNode node = ControllerNodeCollection.getInstance(upgradeRequests[i].getMeshId()).get(upgradeRequests[i].getNodeUniqueId() + "");
						ftCon = FtConnectionMgr.getInstance().getControllerConnection(upgradeRequests[i].getMeshId(), RenratorIpAddress.getIpAddressString(node.getControllerSysConfig().getMyIpAddress()));
						break;
					}
					case 2:
					case 1:
					case 6:
					{
						ftCon = FtConnectionMgr.getInstance().getConnection(upgradeRequests[i].getMeshId(), RenratorIpAddress.getIpAddressString((upgradeRequests[i].getNodeUniqueId())));
						break;
					}
					case 7:
					case 3:
					{
						ApNode apNode = ApNodeCollection.getInstance(0).getApNode(upgradeRequests[i].getNodeUniqueId());
						ftCon = FtConnectionMgr.getInstance().getApConnection(0, RenratorIpAddress.getIpAddressString(apNode.getApSysConfig().getMyIpAddress()));
						break;
					}
					default:
					{
						//do nothing for cpe
					}
				}

				// CPE and unknown types get no connection, so nothing is activated for them. A
				// failure on one request is logged and the loop moves on to the next.
				if( ftCon != null)
					UpgradeTask.activateImage(ftCon);
			}
			catch(Exception ex)
			{
				NmsLogManager.getLogger().severe(ex);
			}
		}
	}

	/**
	 * Download the file from the client.
	 * 
	 * @param request upgrade request values
	 * @throws RemoteException
	 */
	private void downloadFile(UpgradeRequest request) throws RemoteException
	{
		try
		{
			String fileName = request.getImageFileName();
			long fileSize = request.getFileLength();
			RemoteFile remoteFile = request.getImageFile();

			//don't download if image is already present in the server and firmware version is same 
			File file = resolveImageFile(fileName);
			ImageHeader tmpImageHeader = getImageHeader(file, request.getNodeType());
			// exists() is tested first, so the version of a header read from a missing file is
			// never compared.
			if(file.exists() && file.length() == fileSize && tmpImageHeader.getFirmwareVersion().equals(request.getImageHeader().getFirmwareVersion()))
			{
				//firmware already exists so just return
				return;
			}

			// clean the directory only when it exceeds 1G.
			long catchDirSizeInMb = getDirSize(UpgradeManager.imageCatchDir) / (1024 * 1024);
			if(catchDirSizeInMb > 1024)
			{
				cleanDir(UpgradeManager.imageCatchDir);
			}

			FileOutputStream fos = new FileOutputStream(file);
			// The loop ends only when readBytes returns a zero-length array, reading up to 32768
			// bytes per block.
			for(byte[] bBlock = new byte[0]; (bBlock = remoteFile.readBytes(32768)).length != 0;)
			{
				fos.write(bBlock);
			}
			fos.close();
		}
		catch(Exception e)
		{
			NmsLogManager.getLogger().severe(e);
			throw new RemoteException(e.getMessage());
		}
	}

	/**
	 * Resolves an image file name against the catcher directory and makes sure
	 * the result stays inside that directory.
	 * 
	 * @param fileName name of the image file
	 * @return the image file inside the catcher directory
	 * @throws IOException if the name points outside the catcher directory
	 */
	private static File resolveImageFile(String fileName) throws IOException
	{
		File base = new File(imageCatchDir).getCanonicalFile();
		File file = new File(base, fileName).getCanonicalFile();
		// Both paths are canonical, so ".." segments and symlinks are resolved before the check.
		// Path.startsWith compares whole name elements, so a sibling such as "uploads2" does not
		// pass as being inside "uploads". The equals test rejects names like "." that resolve to
		// the directory itself.
		if(!file.toPath().startsWith(base.toPath()) || file.equals(base))
		{
			throw new IOException("Invalid image file name: " + fileName);
		}
		return file;
	}

	/**
	 * Get the storage size of the catcher directory.
	 * 
	 * @param dirName patch to the catcher.
	 * @return long value of the directory size.
	 */
	private long getDirSize(String dirName)
	{
		File dir = new File(dirName);
		// Assumes the directory exists and is readable, since listFiles returns null otherwise.
		// Only direct entries are counted, and a subdirectory's length does not include its
		// contents.
		File fileArr[] = dir.listFiles();
		long size = 0;

		for(int i = 0; i < fileArr.length; i++)
		{
			File temp = fileArr[i];
			size += temp.length();
		}
		return size;
	}

	/**
	 * Delete previous files from catcher directory.
	 * 
	 * @param dirName path to catcher directory.
	 */
	private void cleanDir(String dirName)
	{
		File dir = new File(dirName);
		File fileArr[] = dir.listFiles();
		for(int i = 0; i < fileArr.length; i++)
		{
			File temp = fileArr[i];
			temp.delete();
		}
	}

	/**
	 * Verifies whether the node is already present in an upgrade queue or not. 
	 * 
	 * @param nodeUniqueId
	 *            The unique id of node.
	 * @return true if this node is found in the upgrade queue, false otherwise
	 */
	public boolean isUpgradeInProgress(int nodeUniqueId)
	{
		// Client keys are copied first so the provider thread can remove tables while this loop
		// runs.
		Object[] clientIds = upgradeTasks.keySet().toArray();
		
		for(int i=0; i < clientIds.length; i++)
		{
			Hashtable<Integer, UpgradeTask> node = upgradeTasks.get(clientIds[i]);
			if(node.containsKey(nodeUniqueId))
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * If upgrade failed for a AP then the CPE under the AP will have also failed.
	 * So just set the error code and message of the AP to the respective CPE node.
	 *  
	 * @param apTask UpgradeTask of AP node which failed
	 */
	private void updatedCpeTasksWithApFailure(UpgradeTask apTask)
	{
		// The cast requires a CpeUpgradeRequest. The null check skips CPE tasks that carry no
		// request.
		CpeUpgradeRequest req = (CpeUpgradeRequest)apTask.getUgradeRequest();
		if(req != null && apTask.getStatus().getErrorCode() > 0)
		{
			ArrayList<String> serialList = req.getCpeSerialNumbers();
			Object[] clientCode = upgradeTasks.keySet().toArray();
			
			for(int i = 0; i < serialList.size(); i++)
			{
				int ipInt = RenratorIpAddress.getIpAddress(RenratorUtil.convertFullSerialToIp(serialList.get(i)));
				for(int j = 0; j < clientCode.length; j++)
				{
					Hashtable<Integer, UpgradeTask> table = upgradeTasks.get(clientCode[j]);
					UpgradeTask cpeTask = table != null ? table.get(ipInt) : null;
					
					// other clients' tables do not hold this CPE
					if(cpeTask == null)
					{
						continue;
					}
					
					UpgradeResult res = cpeTask.getStatus();
					res.setErrorCode(apTask.getStatus().getErrorCode());
					res.setErrorMsg(apTask.getStatus().getErrorMsg());
				}
			}
		}
		
		
	}
	

	/**
	 * This methods completes the overall upgrade task (and not only inidividual task)
	 * by sending the commit packet sent to the node.
	 * 
	 * @return true if all nodes are upgraded successfully else false
	 */
	private boolean sendCommit(Hashtable<Integer, UpgradeTask> keys)
	{
		String logPrefix = " " + UpgradeTask.class.getSimpleName() + "::sendCommit: ";
		
		boolean rc = true;
		Object[] nodeIds = keys.keySet().toArray();
		
		Debug.D3_UPGRADE(logPrefix + " to upgrade task of " + nodeIds.length + " nodes");
		for(int i=0; i<nodeIds.length; i++)
		{
			UpgradeTask task = keys.get(nodeIds[i]);
			if(task.getUgradeRequest() != null)
			{
				Debug.D3_UPGRADE(logPrefix + " nodeIds[" + i + "], activationFlag=" + task.getUgradeRequest().getActivationFlag() + ", progress="
						+ task.getStatus().getProgress() + ", errorCode=" + task.getStatus().getErrorCode() + ", nodeType=" + task.getUgradeRequest().getNodeType());
				
				if(task.getUgradeRequest().getActivationFlag())
				{
					// Only tasks that reached 100 percent with error 0 are activated. The database
					// reset runs first; if it throws, activation is skipped and the task is marked
					// with error 33.
					if(task.getStatus().getProgress() == 100 && task.getStatus().getErrorCode() == 0)
					{
						try
						{
							ArrayList<Integer> nodesUniqueIds = null;
							// Type 5 tasks are activated without any last-set-config reset.
							if((task.getUgradeRequest().getNodeType() == 6
								|| task.getUgradeRequest().getNodeType() == 2
								|| task.getUgradeRequest().getNodeType() == 1 ) )
							{
									nodesUniqueIds = new ArrayList<Integer>();
									nodesUniqueIds.add(task.getUgradeRequest().getNodeUniqueId());
									DbMeshOperations.resetLastSetConfigTimeForSelectedNodes(nodesUniqueIds);
							}
							else if((task.getUgradeRequest().getNodeType() == 3
								|| task.getUgradeRequest().getNodeType() == 7
								) )
							{
								nodesUniqueIds = new ArrayList<Integer>();
								nodesUniqueIds.add(task.getUgradeRequest().getNodeUniqueId());
								DbMeshOperations.resetLastSetConfigTimeForSelectedAps(nodesUniqueIds);
							}
							else if((task.getUgradeRequest().getNodeType() == 4 ) )
							{
								nodesUniqueIds = new ArrayList<Integer>();
								nodesUniqueIds.add(task.getUgradeRequest().getNodeUniqueId());
								DbMeshOperations.resetLastSetConfigTimeForSelectedControllers(nodesUniqueIds);
							}

							task.activateImage();
						}
						catch(Exception ex)
						{
							NmsLogManager.getLogger().severe(ex);
							UpgradeResult status = task.getStatus();
							status.setErrorCode(33);
							status.setErrorMsg(UpgradeTask.mapToErrorMessage(33));
							rc = false;
						}
					}
				}
				else
				{
					// When activation was not requested, a successful write records the
					// uncommitted version for later upgrade-path checks.
					if(task.getStatus().getProgress() == 100 && task.getStatus().getErrorCode() == 0)
					{
						//save this for verifying if upgrade path is allowed when there is another active upgrade
						this.setUncommittedVersion(task.getUgradeRequest());
					}
				}
			}
		}
		
		return rc;
	}
	
	/**
	 * On a successful upgrade process in which the actor has not requested activation, save 
	 * the version upgraded not comitted to the node
	 * 
	 * @param upgradeRequest
	 * 		  reference to the UpgradeRequest taken
	 */
	private void setUncommittedVersion(UpgradeRequest upgradeRequest)
	{
		switch(upgradeRequest.getNodeType())
		{
			case 4:
			{
				ControllerNode node = ControllerNodeCollection.getInstance(upgradeRequest.getMeshId()).get(upgradeRequest.getNodeUniqueId() +"");
				node.getControllerSysConfig().getControllerMiscConfig().
						setUncommitedVer(upgradeRequest.getImageHeader().getFirmwareVersion());

				break;
			}
			case 2:
			case 1:
			case 6:
			{
				RenratorMeshCollection.getInstance().get(upgradeRequest.getMeshId() + "").getNmsNodeCollection().
						getNmsNode(upgradeRequest.getNodeUniqueId()).getNodeSysConfig().getNmc().
						setUncommitedVer(upgradeRequest.getImageHeader().getFirmwareVersion());

				break;
			}
			case 7:
			case 3:
			{
				ApNodeCollection.getInstance(0).getApNode(upgradeRequest.getNodeUniqueId()).getApSysConfig().getApMc().
						setUncommitedVer(upgradeRequest.getImageHeader().getFirmwareVersion());

				break;
			}
			default:
			{
				//do nothing for other node types
			}
		}
	}

	/**
	 * If thread is not already running start it.
	 */
	private synchronized void startProgressProvider()
	{
		if(!UpgradeManager.progressProviderRunning)
		{
			UpgradeManager.progressProviderRunning = true;
			Thread parser = new Thread(new UpgradeProgressProvider(), "UpgradeProgressProvider thread");
			parser.start();
		}
		else
		{
			Debug.D2_UPGRADE("UpgradeProgressProvider is already in running state");
		}
	}

	/**
	 * Marks the provider as stopped and drops all tasks if no client is left.
	 */
	private synchronized boolean stopProviderIfIdle()
	{
		if(!progressMonitors.isEmpty())
		{
			return false;
		}
		UpgradeManager.progressProviderRunning = false;
		upgradeTasks.clear();
		return true;
	}
	/**
	 * Reads the header of a firmware image file (firmware version, boot version,
	 * length and magic numbers) and checks the magic numbers against the node type.
	 */
	public static ImageHeader getImageHeader(File file, int nodeType)
	{
		ImageHeader imageHeader = new ImageHeader();
		int securityLevel = FtCertificateManager.getInstance().getSecurityLevel();

		FileInputStream fin = null;
		DataInputStream din = null;
		try
		{
			fin = new FileInputStream(file.getPath());
			din = new DataInputStream(fin);

			// DataInputStream reads big-endian. getUint widens the value to an unsigned long so it
			// can be compared with the long literals below.
			imageHeader.setMagic1(RenratorUtil.getUint(din.readInt()));
			
			byte []fwString = new byte[16];
			byte []bootloaderString = new byte[16];

			switch(nodeType)
			{
			case 1:
			case 3:
			{
				din.read(fwString, 0, 16);
				imageHeader.setFirmwareVersion(new String(fwString).trim());

				din.read(bootloaderString, 0, 16);				
				imageHeader.parseAndSetBootVersionField(bootloaderString);

				imageHeader.setLength(din.readInt());
				// Layout for types 1 and 3: magic1 at 0, firmware at 4, boot string at 20, length
				// at 36, then 8 skipped bytes, which puts magic2 at 48.
				din.skipBytes(8);
				imageHeader.setMagic2(RenratorUtil.getUint(din.readInt()));

				if(nodeType == 1)
				{
					if((imageHeader.getMagic1() == 1179210309L
							|| imageHeader.getMagic1() == 1296388936L)
							&& (imageHeader.getMagic2() == 1414087749L
									|| imageHeader.getMagic2() == 1380926283L))
					{
						imageHeader.setValid(true);
					}
					else
					{
						imageHeader.setErrorCode(2);
					}
				}
				else if(nodeType == 3)
				{
					// At security level 1 only one magic pair is valid. The other known pair gets
					// error 1 instead of the generic error 2.
					if (securityLevel == 1) {
						if(imageHeader.getMagic1() == 1952737647L
								&& imageHeader.getMagic2() == 1886678888L
							)
						{
							imageHeader.setValid(true);
						}else if (imageHeader.getMagic1() == 1414416719L
								&& imageHeader.getMagic2() == 1347702600L
								) {
							imageHeader.setErrorCode(1);
						} else {
							imageHeader.setErrorCode(2);
						}
					} else {
						if((imageHeader.getMagic1() == 1414416719L 
								|| imageHeader.getMagic1() == 1952737647L)
								&& (imageHeader.getMagic2() == 1347702600L
										|| imageHeader.getMagic2() == 1886678888L)
						) {
							imageHeader.setValid(true);
						} else {
							imageHeader.setErrorCode(2);
						}
					}
				}

				break;
			}
			case 2:
			case 5:
			case 6:
			case 7:
			{
				//these three steps are fairly compatible
				//with hotswitch image format
				din.read(fwString, 0, 16);
				imageHeader.setFirmwareVersion(new String(fwString).trim());

				din.read(bootloaderString, 0, 16);				
				imageHeader.parseAndSetBootVersionField(bootloaderString);

				imageHeader.setLength(din.readInt());
				// Same layout as types 1 and 3, except that 12 bytes are skipped here, so magic2
				// sits at offset 52 instead of 48.
				din.skipBytes(12);
				imageHeader.setMagic2(RenratorUtil.getUint(din.readInt()));

				if(nodeType == 5)
				{
					if((imageHeader.getMagic1() == 1441745488L
							|| imageHeader.getMagic1() == 1969580656L)
							&& (imageHeader.getMagic2() == 1364545609L
									|| imageHeader.getMagic2() == 1903521897L))
					{
						imageHeader.setValid(true);
					}
					else
					{
						imageHeader.setErrorCode(2);
					}
				}
				else if(nodeType == 7)
				{
					if (securityLevel == 1) {
						if (imageHeader.getMagic1() == 1986423665L
								&& imageHeader.getMagic2() == 1920364906L) {
							imageHeader.setValid(true);
						} else if ((imageHeader.getMagic1() == 1441745488L
								|| imageHeader.getMagic1() == 1969580656L)
								&& (imageHeader.getMagic2() == 1364545609L
										|| imageHeader.getMagic2() == 1903521897L)
								&& imageHeader.getProductCode().equals(ImageHeader.PRODUCT_CODE_AP_NANO_CONVERT)) {
							imageHeader.setValid(true);
						} else if ( imageHeader.getMagic1() == 1458588497L
								&& imageHeader.getMagic2() == 1381388618L
								) {
							imageHeader.setErrorCode(1);
						} else { 
							imageHeader.setErrorCode(2);
						}
					} else {
						if((imageHeader.getMagic1() == 1458588497L 
								|| imageHeader.getMagic1() == 1986423665L)
								&& (imageHeader.getMagic2() == 1381388618L
										|| imageHeader.getMagic2() == 1920364906L)
						) {
							imageHeader.setValid(true);
						} else if ((imageHeader.getMagic1() == 1441745488L
								|| imageHeader.getMagic1() == 1969580656L)
								&& (imageHeader.getMagic2() == 1364545609L
										|| imageHeader.getMagic2() == 1903521897L)
								&& imageHeader.getProductCode().equals(ImageHeader.PRODUCT_CODE_AP_NANO_CONVERT)) {
							imageHeader.setValid(true);
						} else {
							imageHeader.setErrorCode(2);
						}
					}
				}
				else if(nodeType == 2 || nodeType == 6)
				{
					if (securityLevel == 1) {
						if (imageHeader.getMagic1() == 1313231945L
								|| imageHeader.getMagic1() == 1296388936L) {
							if (imageHeader.getMagic2() == 1397769292L
									|| imageHeader.getMagic2() == 1380926283L) {
								imageHeader.setValid(true);
							} else {
								imageHeader.setErrorCode(2);
							}
						} else if ( (imageHeader.getMagic1() == 1196053318L 
								|| imageHeader.getMagic1() == 1179210309L)
								&& (imageHeader.getMagic2() == 1430930758L
										|| imageHeader.getMagic2() == 1414087749L)
								) {
							imageHeader.setErrorCode(1);
						} else {
							imageHeader.setErrorCode(2);
						}
					} else {
						if(imageHeader.getMagic1() == 1196053318L
								|| imageHeader.getMagic1() == 1313231945L
								|| imageHeader.getMagic1() == 1179210309L
								|| imageHeader.getMagic1() == 1296388936L
						) {
							if (imageHeader.getMagic2() == 1430930758L
									|| imageHeader.getMagic2() == 1397769292L
									|| imageHeader.getMagic2() == 1414087749L
									|| imageHeader.getMagic2() == 1380926283L
							) {
								imageHeader.setValid(true);
							} else {
								imageHeader.setErrorCode(2);
							}
						} else {
							imageHeader.setErrorCode(2);
						}
					}
				}
				break;
			}

			case 4:
			{
				// Controller image layout: magic1 at offset 0, firmware string at 56, length at 88
				// and magic2 at 96 (4 + 52 + 16 + 16 + 4 + 4).
				din.skipBytes(52);
				din.read(fwString, 0, 16);
				imageHeader.setFirmwareVersion(new String(fwString).trim());

				//no bootloader version 
				din.skipBytes(16);
				imageHeader.setLength(din.readInt());

				din.skipBytes(4);
				imageHeader.setMagic2(RenratorUtil.getUint(din.readInt()));

				if((imageHeader.getMagic1() == 1212896327L
					|| imageHeader.getMagic1() == 1330074954L)
					&& (imageHeader.getMagic2() == 1447773767L
						|| imageHeader.getMagic2() == 1414612301L))
				{
					imageHeader.setValid(true);
				}
				else
				{
					imageHeader.setErrorCode(2);
				}
				break;
			}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(fin != null)
			{	try {
				if(din != null)
				{
					din.close();
				}

				fin.close();
				}
			catch(Exception ioe)
			{
				ioe.printStackTrace();
			}
			}
		}

		return imageHeader;
	}

	/**
	 * This class is a thread that runs and monitors progress of any alive upgrade 
	 * task and reports that info to client for status purpose. It loops
	 * as long as at least one client is waiting for upgrade status.
	 */
	private class UpgradeProgressProvider implements Runnable
	{
		public void run()
		{
			String logPrefix = "UpgradeManager::UpgradeProgressProvider: ";
			boolean stopped = false;

			try
			{
				Debug.D3_UPGRADE(logPrefix + "thread started.");

				//run till at least one client is waiting for status
				while(!(stopped = stopProviderIfIdle()))
				{
					// Status is pushed to each client about every 2 seconds.
					Thread.sleep(2000);

					String isRunningInfo = "";
					Object[] clientCodes = upgradeTasks.keySet().toArray();

					for(int i = 0; i < clientCodes.length; i++)
					{
						Object clientCode = clientCodes[i];

						Hashtable<Integer, UpgradeTask> table = upgradeTasks.get(clientCode);
						Object[] keys = table.keySet().toArray();
						UpgradeResult res[] = new UpgradeResult[keys.length];

						boolean isUploadComplete = true;
						boolean isAllTaskCompleted = true;
						for(int j = 0; j < keys.length; j++)
						{
							UpgradeTask task = table.get(keys[j]);

							res[j] = task.getStatus();
							res[j].setNodeUniqueId((Integer)keys[j]);
							isRunningInfo += "node[" + j + "/" + keys.length + "].running=" + task.isRunning() + ",completed=" + task.isCompleted() + "##";
							if (!task.isCompleted())
								isAllTaskCompleted = false;

							// check if some task is running
							if(task.isRunning())
							{
								isUploadComplete = false;
							}
							else
							{
								if (task instanceof CpeUpgradeTask)
									updatedCpeTasksWithApFailure(task);

							}
						}

						UpgradeProgressMonitor monitor = progressMonitors.get(clientCode);
						try
						{
							// A client's round ends once none of its tasks is running. Its monitor
							// is removed first, so the loop exits after the last client. Commit is
							// sent only if every task also completed; otherwise the table is
							// dropped without a commit.
							if(isUploadComplete)
							{
								Debug.D3_UPGRADE(logPrefix + "isUploadComplete=" + isUploadComplete + ", send commit. Status=" + isRunningInfo);
								progressMonitors.remove(clientCode);
								
								boolean status = true;
								if (isAllTaskCompleted)
									status = sendCommit(table);

								// set status if there is failure
								if(!status)
								{
									// refresh the whole table and set new vailues
									for(int j = 0; j < keys.length; j++)
									{
										UpgradeTask task = table.get(keys[j]);
										res[j] = task.getStatus();
										res[j].setNodeUniqueId((Integer)keys[j]);
									}
								}

								//clear table and remove from the list 
								//that main container
								table.clear();
								upgradeTasks.remove(clientCode);
							}

							// print current status
							for(int j = 0; j < res.length; j++)
							{
								if(isUploadComplete)
								{
									Debug.D4_UPGRADE(logPrefix + "status of [" + j + "]: " + res[j]);
								}
							}
							// The final update still carries the status objects collected before
							// the table was cleared.
							monitor.updateStatus(res);
						}
						catch(Exception e)
						{
							NmsLogManager.getLogger().severe(e);
							NmsLogManager.getLogger().severe("Error while updating upgrade status to client:" + clientCode);
						}
					}
				}
			}
			catch(Exception e)
			{
				NmsLogManager.getLogger().severe(e);
			}
			finally
			{
				Debug.D3_UPGRADE("UpgradeProgressProvider thread stoped");
				// On error the tasks are dropped here, on normal exit stopProviderIfIdle has done
				// so. Afterwards isUpgradeInProgress reports false for every node.
				if(!stopped)
				{
					synchronized(UpgradeManager.this)
					{
						UpgradeManager.progressProviderRunning = false;
						upgradeTasks.clear();
					}
				}
			}
		}
	}

	//Reads and prints the header of a sample image file
	public static void main(String[] args) {
			try {
				// The path is relative to the working directory, and the file is parsed as a type
				// 4 image.
				ImageHeader imageHeader = UpgradeManager.getImageHeader(new File("hotswitch_1xxx-1.0.1-24.i386.bin"), 4);
				System.out.println(imageHeader);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	public void updateProgress(ArrayList<Integer[]> progressQueue)
	{
		// The client key snapshot is taken once and reused for every queued event.
		Object[] clientCodes = upgradeTasks.keySet().toArray();
				
		for (int t=0; t<progressQueue.size(); t++)
		{
			Integer[] nodeUpgrade = progressQueue.get(t);
			Debug.D2_UPGRADE(t + " Upgrade progress through event: Node id:" +nodeUpgrade[0] + " progress:" + nodeUpgrade[1]);
			
			for(int i = 0; i < clientCodes.length; i++)
			{
				Hashtable<Integer, UpgradeTask> table = upgradeTasks.get(clientCodes[i]);
				UpgradeTask task = table.get(nodeUpgrade[0]);
				if(task != null)
				{
					// A progress value of 0 to 100 fits in a byte.
					task.getStatus().setProgress(nodeUpgrade[1].byteValue());
					
					((CpeUpgradeTask)task).setStartTime(System.currentTimeMillis());
					break;
				}
			}
		}
	}

}
