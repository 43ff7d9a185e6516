package com.renrator.nms.rmi;

import com.renrator.nms.ap.session.ApSession;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.cis.session.CisSession;
import com.renrator.nms.cis.util.CisFaultOrConfigChange;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.config.MeshLoginInfo;
import com.renrator.nms.config.MeshLoginInfoMgr;
import com.renrator.nms.cpe.session.CpeSession;
import com.renrator.nms.cpe.util.CpeFaultOrConfigChange;
import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.ctrl.session.ControllerSession;
import com.renrator.nms.ctrl.util.ControllerFaultOrConfigChange;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.rmi.session.NmsSession;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * RMI entry point for clients. Completion of pending session transactions is serialized on
 * configInOperationHashLock. Login requests are handed to a consumer through loginRequestQueue.
 */
public class NmsRmiServerObject extends UnicastRemoteObject implements INmsConfigRemote{

	/**
	 * Guards completion of pending transactions. notifyAll on it wakes threads waiting for a node
	 * get response to complete.
	 */
	private final Object configInOperationHashLock = new Object();
	private LinkedBlockingQueue<LoginInfo> loginRequestQueue = new LinkedBlockingQueue<LoginInfo>();
	/**
	 * Built with new String so it is a distinct object. Code that locks the interned "SessionLock"
	 * literal does not share this monitor.
	 */
	private final Object sessionLock = new String("SessionLock");

	
	/**
	 * Functionality: Waits on the Mrm2RmiFaultsOrConfigChangesQueue until new events are available for the client,
	 *            completes pending transactions of the matching sessions and returns the events to be sent to the client.
	 * 					
	 * @param meshId : Specifies the mesh id for which Fault or config change events are requested
	 * @param clientId : Specifies the client id of the client that requested registration with NMS/clientID of Fault Mgmt Panel 
	 * @param maxPreviousEventId : Max event id from previous set of events.
	 * @return waitForMRMFaultAndConfigChangeInfo1
	 * @throws RemoteException 
	 */
	public ArrayList<NmsFaultOrConfigChange> waitForNextNmsFaultsOrConfigChanges(int meshId, long clientId, long maxPreviousEventId) throws RemoteException{
		String methodNamePrefix = "NmsRmiServerObject::waitForNextNmsFaultsOrConfigChanges: ";
		String rmiSvrTag = "[RmiSvr]";
      	String threadInfo = "<" + Thread.currentThread().getName()+", time=" +System.currentTimeMillis() + ">";
		String methodNamePrefixWithThread = rmiSvrTag + threadInfo + methodNamePrefix;
		ArrayList<NmsFaultOrConfigChange> waitForMRMFaultAndConfigChangeInfo1 = new ArrayList<NmsFaultOrConfigChange>();

		Mrm2RmiFaultsOrConfigChangesQueue queueInstance = Mrm2RmiFaultsOrConfigChangesQueue.getInstance();

		CisFaultOrConfigChange cisFc         = null;
		ControllerFaultOrConfigChange ctrlFc = null;
		CpeFaultOrConfigChange cpeFc           = null;

		NmsSession session  = getSession(clientId, meshId, 1);
		Debug.print(methodNamePrefixWithThread + "client id=" + clientId + ",mesh id=" + meshId + ",maxPreviousEventId=" + maxPreviousEventId);

		Object lockObject = (queueInstance).getMrm2RmiLock(); //lock shared with the queue that delivers the events
		ArrayList<NmsFaultOrConfigChange> mrmFaultsAndConfigChangeInfo   = null;
		checkValidClient(meshId, clientId);


		// Repeats until at least one event survives filtering. A batch made only of consumed
		// responses, such as CIS or controller config and commit replies, returns nothing and
		// waits again.
		do{
			synchronized(lockObject){
				mrmFaultsAndConfigChangeInfo = queueInstance.getNewEvents(maxPreviousEventId, clientId);
				// Re-checks after every wakeup, because notifications also arrive for other
				// clients' events. An interrupt is swallowed, so it never ends the wait.
				while( mrmFaultsAndConfigChangeInfo.size() == 0){
					try {
						if( mrmFaultsAndConfigChangeInfo.size() == 0){
							Debug.print(methodNamePrefixWithThread + "Before mrm2RmiLock.wait");
							ControllerLogManager.info("Before Mrm2RmiLock.wait "+lockObject +" Thread No"+ Thread.currentThread());
							lockObject.wait();
							mrmFaultsAndConfigChangeInfo = queueInstance.getNewEvents(maxPreviousEventId, clientId);
							ControllerLogManager.info("After Mrm2RmiLock.wait "+lockObject +" Thread No"+Thread.currentThread());
							Debug.print(methodNamePrefixWithThread + "After mrm2RmiLock.wait");
						}
					} catch (InterruptedException e) {
						//do nothing
					}
					if( mrmFaultsAndConfigChangeInfo.size() == 0 ){
						// Short pause before waiting again when a wakeup brought nothing for this
						// client.
						RenratorUtil.Sleep(200);
					}
				}
				NmsLogManager.getLogger().fine(rmiSvrTag + "Ready to process " +  mrmFaultsAndConfigChangeInfo.size() + " events in queue.");
			}


			//---start evaluate new events and perform special processing ---

			try{
				// Runs outside lockObject, so completing transactions does not hold up whoever
				// delivers events on that lock.
				for (NmsFaultOrConfigChange fc : mrmFaultsAndConfigChangeInfo) {
					if (fc.getValue() instanceof CisFaultOrConfigChange) {
						CisLogManager.info(rmiSvrTag + " Receiverd event " + (CisFaultOrConfigChange)fc.getValue());
						cisFc = (CisFaultOrConfigChange)fc.getValue();
						CisSession cisSession = getCisSession(clientId, cisFc.getCisId());
						if(null!=cisFc.getResponse())
						{
							CisLogManager.info(rmiSvrTag + " CisFaultOrConfigChange Event Status=" + 
									cisFc.getResponse().getReturnStatus() + ", event="+ cisFc.getResponse().getReturnMessage());
						}

						// CIS config responses only complete the pending transaction and are not
						// returned to the client. A failure is logged so the rest of the batch
						// still runs.
						if(cisFc.isConfigResponse()) {
							synchronized (configInOperationHashLock) {
								try{
									CisLogManager.info(rmiSvrTag + " CIS Config response - " + cisFc.getResponse().getReturnStatus()+"  TransactionId : " + cisFc.getTransactionId());
									cisSession.completePendingTransaction(cisFc.getTransactionId(),cisFc.getResponse());
								}
								catch(Exception e){
									Debug.error(e);
								}

							}
						}else if (cisFc.isCisBackupResponse() || cisFc.isCisRestoreResponse()) {
							synchronized (configInOperationHashLock) {
								try {
									int status = (Integer)cisFc.getResponse().getValue();
									CisLogManager.info(rmiSvrTag + " CIS Backup/Restore response - " + status);
									// Status 2 marks the session as in progress and leaves the
									// transaction pending. Any other status completes it under the
									// fixed id 214748, not the event's own transaction id.
									if (status == 2) {
										cisSession.setConfigInProgress(true);		
									}else{
										cisSession.completePendingTransaction(214748, cisFc.getResponse());
									}
								}
								catch(Exception e) {
									Debug.error(e);
								}

							}
						}
						else if(cisFc.isCommitResponse()) {
							synchronized (configInOperationHashLock) {
								try{
									CisLogManager.info(rmiSvrTag + " Controller Commit response - " + cisFc.getResponse().getReturnStatus()+"  TransactionId : " + cisFc.getTransactionId());
									cisSession.completePendingTransaction(cisFc.getTransactionId(),cisFc.getResponse());
								}
								catch(Exception e){
									Debug.error(e);
								}

							}
						}
						else if(cisFc.isCisNodeGetResponse()){
							ControllerLogManager.info(rmiSvrTag + " ctrlFc.isCisNodeGetResponse");
							// A broadcast response does not answer a request of this session, so
							// nothing is completed. The event is still forwarded to the client.
							if(!cisFc.isConfigResponseBroadcast())
							{
								synchronized(configInOperationHashLock)
								{
									CisLogManager.info(rmiSvrTag + " Session in cisFc.isCisNodeGetResponse= " + cisSession);
									cisSession.completePendingTransaction(cisFc.getTransactionId(),
											cisFc.getResponse()); 
									// Wakes threads blocked on this lock waiting for the get
									// response.
									configInOperationHashLock.notifyAll();
								}
							}
							waitForMRMFaultAndConfigChangeInfo1.add(fc);
						}
						else if(cisFc.isCisMeshNodeGetResponse()){
							CisLogManager.info(rmiSvrTag + " ctrlFc.isCisMeshNodeGetResponse");
							synchronized(configInOperationHashLock)
							{
								CisLogManager.info(rmiSvrTag + " Session in cisFc.isCisNodeGetResponse= " + cisSession);
								cisSession.completePendingTransaction(cisFc.getTransactionId(),
										cisFc.getResponse()); 
								configInOperationHashLock.notifyAll();
							}

							waitForMRMFaultAndConfigChangeInfo1.add(fc);
						}
						else
							waitForMRMFaultAndConfigChangeInfo1.add(fc);
					} 

					else if (fc.getValue() instanceof ControllerFaultOrConfigChange) {
						ControllerLogManager.info(rmiSvrTag + " Receiverd event " + (ControllerFaultOrConfigChange)fc.getValue());
						ctrlFc = (ControllerFaultOrConfigChange)fc.getValue();
						// The controller session is looked up by the event's controller id, not by
						// meshId.
						ControllerSession ctrlSession = getCtrlSession(clientId, ctrlFc.getCtrlId());
						if(null!=ctrlFc.getResponse())
						{
							ControllerLogManager.info(rmiSvrTag + " Controller Event Status=" + ctrlFc.getResponse().getReturnStatus() + ", event="+ ctrlFc.getResponse().getReturnMessage());
						}
						if(ctrlFc.isConfigResponse())
						{
							synchronized (configInOperationHashLock) {
								try{
									ControllerLogManager.info(rmiSvrTag + " Controller Config response - " + ctrlFc.getResponse().getReturnStatus()+"  TransactionId : " + ctrlFc.getTransactionId());
									ctrlSession.completePendingTransaction(ctrlFc.getTransactionId(),ctrlFc.getResponse());
								}
								catch(Exception e){
									Debug.error(e);
								}
							}
						}
						else if(ctrlFc.isCommitResponse())
						{
							synchronized (configInOperationHashLock) {
								try{
									ControllerLogManager.info(rmiSvrTag + " Controller Commit response - " + ctrlFc.getResponse().getReturnStatus()+"  TransactionId : " + ctrlFc.getTransactionId());
									ctrlSession.completePendingTransaction(ctrlFc.getTransactionId(),ctrlFc.getResponse());
								}
								catch(Exception e){
									Debug.error(e);
								}
							}
						}
						else if(ctrlFc.isControllerNodeGetResponse())
						{
							ControllerLogManager.info(rmiSvrTag + " ctrlFc.isControllerNodeGetResponse");
							if(!ctrlFc.isConfigResponseBroadcast())
							{
								synchronized (configInOperationHashLock) {
									ControllerLogManager.info(rmiSvrTag + " Session in ctrlFc.isControllerNodeGetResponse= " + ctrlSession);
									ctrlSession.completePendingTransaction(ctrlFc.getTransactionId(),ctrlFc.getResponse());
									configInOperationHashLock.notifyAll();
								}
							}
							waitForMRMFaultAndConfigChangeInfo1.add(fc);
						}
						else if(ctrlFc.getType() == 48)
						{
							synchronized (configInOperationHashLock) {
								try{
									ControllerLogManager.info(rmiSvrTag + " Controller Commit response - " + ctrlFc.getResponse().getReturnStatus()+"  TransactionId : " + ctrlFc.getTransactionId());
									ctrlSession.completePendingTransaction(ctrlFc.getTransactionId(),ctrlFc.getResponse());
								}
								catch(Exception e){
									Debug.error(e);
								}

							}
						}
						else
							waitForMRMFaultAndConfigChangeInfo1.add(fc);
					}
					else if (fc.getValue() instanceof ApFaultOrConfigChange) {
						// AP and CPE config and commit responses are both completed and forwarded,
						// unlike CIS and controller ones.
						ApSession apSession = getApSession(clientId, meshId);
						ApFaultOrConfigChange apfc1 = (ApFaultOrConfigChange)fc.getValue();
						if(null!=apfc1.getResponse()){
							ApLogManager.info(rmiSvrTag + " AP Event Status=" + apfc1.getResponse().getReturnStatus() + ", event="+ apfc1.getResponse().getReturnMessage());
						}
						if(apfc1.isConfigResponse())
						{
							synchronized(configInOperationHashLock)
							{
								try{
									ApLogManager.info(rmiSvrTag + " AP Config response - " + apfc1.getResponse().getReturnStatus());
									apSession.completePendingTransaction(apfc1.getTransactionId(),apfc1.getResponse());
								}
								catch(Exception e){
									Debug.error(e);
								}
								waitForMRMFaultAndConfigChangeInfo1.add(fc);
							}
						}
						else if(apfc1.isCommitResponse())
						{
							synchronized(configInOperationHashLock)
							{
								try{
									ApLogManager.info(rmiSvrTag + " AP Commit response - " + apfc1.getResponse().getReturnStatus());
									apSession.completePendingTransaction(apfc1.getTransactionId(),apfc1.getResponse());
								}
								catch(Exception e){
									Debug.error(e);
								}

							}
							waitForMRMFaultAndConfigChangeInfo1.add(fc);
						}
						else if (apfc1.isApNodeGetResponse()) {
							ApLogManager.info(rmiSvrTag + " apfc.isApNodeGetResponse");
							if(!apfc1.isConfigResponseBroadcast())
							{
								synchronized (configInOperationHashLock) {
									ApLogManager.info(rmiSvrTag + " Session in apfc.isApNodeGetResponse= " + apSession);
									apSession.completePendingTransaction(apfc1.getTransactionId(),apfc1.getResponse()); 
									configInOperationHashLock.notifyAll();
								}
							}

							// Newer TLV versions only forward the event for one sub type
							ApSysConfig apSysConfig = (ApSysConfig)apfc1.getValue();
							// The cast assumes the AP event value is an ApSysConfig. Any other
							// type throws, which ends processing of the rest of the batch.
							if( apSysConfig.getApMc().getTlvVersion() <= 12 ){
								waitForMRMFaultAndConfigChangeInfo1.add(fc);
							}else if( (apSysConfig.getApMc().getTlvVersion() > 12)){
								if( apfc1.getSubType() == 28 ){
									waitForMRMFaultAndConfigChangeInfo1.add(fc);
								}
							}

						}
						else
							waitForMRMFaultAndConfigChangeInfo1.add(fc);
					}
					else if (fc.getValue() instanceof CpeFaultOrConfigChange) {
						// One CPE session per client, independent of meshId.
						CpeSession cpeSession = getCpeSession(clientId);
						cpeFc = (CpeFaultOrConfigChange)fc.getValue();
						if(null!=cpeFc.getResponse()){
							CpeLogManager.info(rmiSvrTag + " Cpe Event Status=" + cpeFc.getResponse().getReturnStatus() + ", event="+ cpeFc.getResponse().getReturnMessage());
						}
						if(cpeFc.isConfigResponse())
						{
							synchronized(configInOperationHashLock)
							{
								try{
									CpeLogManager.info(rmiSvrTag + " cpeFc Config response - " + cpeFc.getResponse().getReturnStatus());
									cpeSession.completePendingTransaction(cpeFc.getTransactionId(),cpeFc.getResponse());
								}
								catch(Exception e){
									Debug.error(e);
								}
								waitForMRMFaultAndConfigChangeInfo1.add(fc);
							}
						}
						else if(cpeFc.isCommitResponse())
						{
							synchronized(configInOperationHashLock)
							{
								try{
									CpeLogManager.info(rmiSvrTag + " cpeFc Commit response - " + cpeFc.getResponse().getReturnStatus());
									cpeSession.completePendingTransaction(cpeFc.getTransactionId(),cpeFc.getResponse());
								}
								catch(Exception e){
									Debug.error(e);
								}

							}
							waitForMRMFaultAndConfigChangeInfo1.add(fc);
						}
						else if(cpeFc.isCpeNodeGetResponse() || cpeFc.isCpeNodeResponse()) {
							CpeLogManager.info(rmiSvrTag + " cpeFc.isCpeNodeGetResponse");
							if(!cpeFc.isConfigResponseBroadcast())
							{
								synchronized (configInOperationHashLock) {
									CpeLogManager.info(rmiSvrTag + " Session in cpeFc.isCpeNodeGetResponse= " + cpeSession);
									cpeSession.completePendingTransaction(cpeFc.getTransactionId(),cpeFc.getResponse()); 
									configInOperationHashLock.notifyAll(); 
								}
							}
							waitForMRMFaultAndConfigChangeInfo1.add(fc);
						}
						else
							waitForMRMFaultAndConfigChangeInfo1.add(fc);
					}
                    else
                    {
                
						Debug.print(rmiSvrTag
								+ "<--BEGIN-->" + "mrm2RmiQueue START processing event:" + fc.toString());

						// Only events that are not CIS, controller, AP or CPE use the session
						// fetched before the loop.
						if(fc.isConfigResponse())
						{
							synchronized(configInOperationHashLock)
							{
								try{
									session.completePendingTransaction(fc.getTransactionId(),
											fc.getResponse()); 
								}
								catch(Exception e){
									Debug.error(e);
								}

							}
						}
						else if(fc.getType() == 91)
					{
							synchronized(configInOperationHashLock)
							{
								try{
									session.completePendingTransaction(fc.getTransactionId(),fc.getResponse());
								}
								catch(Exception e){
									Debug.error(e);
								}

							}

					}
						else if(fc.isCommitResponse())
						{
							synchronized(configInOperationHashLock)
							{
								try{
									session.completePendingTransaction(fc.getTransactionId(),fc.getResponse());
								}
								catch(Exception e){
									Debug.error(e);
								}

							}
						}
						else if(fc.isNodeGetResponse() || fc.isNodeGetTopoResponse())
						{
							NodeSysConfig nsc = (NodeSysConfig)fc.getValue();
						{
							if(!fc.isConfigResponseBroadcast())
							{
								synchronized(configInOperationHashLock) {
									session.completePendingTransaction(fc.getTransactionId(),fc.getResponse()); 
									configInOperationHashLock.notifyAll();
								}
							}

							waitForMRMFaultAndConfigChangeInfo1.add(fc);
						}


						}
						else if(fc.getType() == 88)
						{
							// Type 88 is completed and also forwarded.
							session.completePendingTransaction(fc.getTransactionId(),fc.getResponse()); 
							waitForMRMFaultAndConfigChangeInfo1.add(fc);
						}

						else if (fc.isNmsStatus() || fc.isForceAcquireRequested() || fc.isForceAcquireResponse())
						{
							// status messages go only to the client that requested them
							if(clientId == fc.getRequestorSessionId()) {
								waitForMRMFaultAndConfigChangeInfo1.add(fc);
							}else {
								Debug.print(rmiSvrTag + methodNamePrefix + "Not sending Sending status message to client " + clientId + ", " + fc);
								System.out.println(rmiSvrTag + methodNamePrefix + "Not sending Sending status message to client " + clientId + ", " + fc);
							}

						}
						else{
							waitForMRMFaultAndConfigChangeInfo1.add(fc);
						}
						Debug.print(rmiSvrTag
								+ "<---END--->" + "mrm2RmiQueue FINISH processing event.");
                 }
				}

				// Advances the cursor by the batch size. For example, 100 with 5 events gives 105,
				// and the next pass asks for events after 105. If an exception ends the batch
				// early, this line is skipped and the cursor stays put, while events already added
				// remain in the result.
				maxPreviousEventId += mrmFaultsAndConfigChangeInfo.size();
			}catch(Exception e){
				Debug.error(e);
			}



			//---end evaluate new events and perform special processing ---
			if( waitForMRMFaultAndConfigChangeInfo1.size() == 0 ){
				// Keeps an all-consumed batch from turning the outer loop into a busy loop.
				RenratorUtil.Sleep(1000);
			}
		}while( waitForMRMFaultAndConfigChangeInfo1.size() == 0 );
		Debug.print(methodNamePrefixWithThread + "Returning nmsFaultOrConfigChanges from the Rmi thread." + " Count = " + waitForMRMFaultAndConfigChangeInfo1.size());
		return waitForMRMFaultAndConfigChangeInfo1;
	}
	
	
	
	
	
	/**
	 * Current thread id as a decimal string.
	 */
	private String getThreadInfo()
	{
		String threadId=Thread.currentThread().getId()+"";
		return threadId;
	}
	
	

	/*
	 * Functionality: Queues the login request of the client so that the new mesh gets loaded,
	 * unless HotView Lite already has a mesh or a preloaded mesh with the same login is already up.
	 */
	private NmsResult addNewMesh(long clientId, LoginInfo loginInfo, boolean isReload ) throws RemoteException
	{
		NmsResult res=null;
		// Stamped before queuing so the consumer knows which client asked.
		loginInfo.setClientId( clientId );
		try{
			// Check and enqueue happen under one lock. Two callers holding sessionLock cannot both
			// pass the HotView Lite check.
			synchronized (sessionLock) {

				res=new NmsResult();
				// Logoff requests skip both checks and are always queued.
				if( ! loginInfo.isLogOff() ){
					if( RenratorUtil.isModeHotviewLite() && RenratorMeshCollection.getInstance().isInitialized()  ){
						res.setReturnMessage(NmsclGuiUtils.getBundleString("Multiple_meshes_are_not_supported_in_HotView_Lite."));
						res.setReturnStatus(false);
						return res;
					}


					// A preload is refused only when a matching login belongs to a mesh that is
					// currently up. A matching mesh that is down is loaded again.
					if( loginInfo.isPreLoad() ){
						MeshLoginInfo meshLoginInfo = MeshLoginInfoMgr.getInstance().findDuplicateMeshLoginInfo(loginInfo);
						if( meshLoginInfo != null){
							RenratorMesh mesh = RenratorMeshCollection.getInstance().getMeshFromUserId(meshLoginInfo.getUserSpecifiedMeshId());
							if( mesh != null && mesh.isMeshUp() ){
								res.setReturnMessage( NmsclGuiUtils.getBundleString("MSG_Mesh_Loaded_With_Same_IP") + "." );
								res.setReturnStatus(false);
								return res;
							}
						}
					}
				}

				// Marked in progress before queuing, so the request is counted by the time the
				// consumer sees it. The queue is unbounded, so put does not block while
				// sessionLock is held.
				RenratorMeshCollection.getInstance().addInProgress();
				this.loginRequestQueue.put(loginInfo);
				// Wakes the consumer waiting on sessionLock for a new request.
				sessionLock.notifyAll();
				res.setReturnStatus(true);
			}
		}catch(Exception e){
			Debug.error(e);
		}

		return res;

	}
	
}
