package com.renrator.nms.rmi;
import com.renrator.nms.database.DbMeshOperations;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.LeoNmsNode;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.TaurusNmsNode;
import com.renrator.nms.rmi.session.NmsSession;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TaurusNodeSysConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorThreadpool;
import java.io.File;
import java.nio.ByteBuffer;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * RMI server object for node operations on a mesh. Extending UnicastRemoteObject exports it for
 * remote calls when it is constructed.
 */
public class NmsRmiServerObject extends UnicastRemoteObject implements INmsConfigRemote {

	/**
	 * 45 s, the default wait for replies to non-upgrade operations.
	 */
	private int MESHWIDE_CONFIG_RESPONSE_TIMEOUT = 45 * 1000;
	
	/**
	 * 120 min = 7,200,000 ms, the wait used for an upgrade.
	 */
	private int UPGRADE_RESPONSE_TIMEOUT = 120 * 60 * 1000;
	
	private ByteBuffer upgradeBuffer = null;
	
	private ByteBuffer taurusUpgradeBuffer = null;
	
	private ByteBuffer geminiUpgradeBuffer = null;
	
	private ArrayList<NmsNodeUpgradeRunnable> upgradeRequests = null;
	
	private int attemptNumber = 0; 
	
	/**
	 * Recomputed for each node on an upgrade from the attempt number.
	 */
	private int chunkSize = 4000;
	
	private String upgradeFilePath = null;
	
	/**
	 * Sends an upgrade (2), an upgrade commit (3) or another node operation
	 * to the given nodes of a mesh and collects the results.
	 */
	public NmsResult sendMessageToUpgradeNode( int theMeshId, long sessionId, int operation, Object taurusFileObj, Object geminiFileObj, int theAttemptNumber, boolean waitForResponses, ArrayList<String> ipAddressList, ArrayList<Integer> nodeIdList )
	throws RemoteException
	{
		// Upgrades are locked out while a channel allocation is in progress.
		checkForChannelAllocStartEvent(theMeshId);

		// Flag if any nodes in the set are down so that upgrade operation is not done.
		NmsNode nodeImage = null;
		StringBuffer sbl = new StringBuffer();
		
		int isDown = 0, downNodes = 0, isFailed = 0, failedNodes = 0;
		boolean overallOK = true;
		
		NmsResult overallResult = new NmsResult();
		int timeOutToUse = MESHWIDE_CONFIG_RESPONSE_TIMEOUT;
		String operationType = "";
		HashMap<String, NmsResult> ipAddressToResultMap = new HashMap<String, NmsResult>();
		HashMap<String, String> txnIdToIpAddressMap = new HashMap<String, String>();
		RenratorThreadpool upgradePool = null;
		
		NmsSession hc = getSession(sessionId, theMeshId, getOperation(operation));
		
		// Calls on the same session run one at a time.
		synchronized (hc) {
		try {
		NodeSysConfig ns = null;
		
		int txnId = -1;				

		hc.beginTransaction();	

		NmsNodeCollection nodeCollection = NmsNodeCollection.getInstance(theMeshId);
		
		try {			
			if (operation == 2) { //Upgrade node
				
				operationType = "Upgrade";
				
				attemptNumber = theAttemptNumber;
				
				timeOutToUse = UPGRADE_RESPONSE_TIMEOUT;
				
				upgradeRequests = new ArrayList<NmsNodeUpgradeRunnable>();

				// A null file object skips that family. A failed validation returns at once,
				// before event 42 is published.
				if (taurusFileObj != null) {
					NmsResult validateResult = 
						NodeDataCollection.validateAndRetrieveFile((String)taurusFileObj, 0);
					
					if (!validateResult.getReturnStatus()) {
						overallResult.setReturnStatus(false);
						overallResult.setReturnMessage(validateResult.getReturnMessage());
						
						return overallResult;
					}
					
					taurusUpgradeBuffer = (ByteBuffer) validateResult.getValue();
				}
				
				if (geminiFileObj != null) {
					NmsResult validateResult = 
						NodeDataCollection.validateAndRetrieveFile((String)geminiFileObj, 1);

					if (!validateResult.getReturnStatus()) {
						overallResult.setReturnStatus(false);
						overallResult.setReturnMessage(validateResult.getReturnMessage());

						return overallResult;
					}

					geminiUpgradeBuffer = (ByteBuffer) validateResult.getValue();
				}
				
				// Upgrade sets for the nodes are queued on this pool. Its results are collected
				// after the node loop.
				upgradePool = new RenratorThreadpool(10);
			
				// Let the user know the upgrade file transfer will happen
				
				NmsFaultOrConfigChange event = new NmsFaultOrConfigChange();
				event.setMeshId(theMeshId);
				event.setType(42);
				
				overallResult.setReturnStatus(true);
				overallResult.setReturnMessage( NmsclGuiUtils.getBundleString("Transferring_upgrade_image") );
				
				event.setResponse(overallResult);
				// Event 42 tells all clients the transfer is starting. Event 43 follows in the
				// finally block.
				publishToAllClients(event);
			}
		} catch (Exception e) {
			overallResult.setReturnStatus(false);
			overallResult.setReturnMessage(taurusFileObj + " failed upgrade validation. Please verify that the file is not corrupt and try again.");
			
			hc.beginTransaction();
			
			return overallResult;
		}
		
		// On a commit, clear the last set config time of the nodes and delete the upgrade file.
		try {
			if (operation == 3) { //Upgrade node Commit
				
				// A failure in this block is only logged, and the commit still goes on to the
				// nodes.
				DbMeshOperations.resetLastSetConfigTimeForSelectedNodes(nodeIdList);
				
				File fileObj = new File(upgradeFilePath);
				
				boolean fileDeleted = fileObj.delete();
				
				if(!fileDeleted) {
					Debug.print("Upgrade file deletion failed");
				}
				
			}
		} catch (Exception e) {
			Debug.error(e);
		}
		
		for (int ii=0; ii < nodeIdList.size(); ii++) {
			
			int nodeId = nodeIdList.get(ii);
			
			nodeImage = nodeCollection.getNmsNode(nodeId);
			
			txnId = getNextTransactionId(theMeshId);
			
			int theTxnId = txnId;

			if (operation == 2) {
				if (attemptNumber == 1) { 
					// Only the first attempt clears the completion flag. Retries skip nodes whose
					// set already completed or is still running.
					nodeImage.setUpgradeSetCompleted(false);
				}
				
				// The chunk size is halved with every further attempt.
				chunkSize = 4000;
				
				try {
					// The chunk size halves with each attempt: attempt 1 gives 32000, 2 gives
					// 16000, 3 gives 8000 and 4 gives 4000. Attempt 0 makes the divisor (int)0.5 =
					// 0, and the catch falls back to 4000.
					chunkSize = 32000/(int)Math.pow(2, attemptNumber-1);
				}
				catch(Throwable t) {
					chunkSize = 4000;
				}

				Debug.print("Upgrading nodes with ChunkSize = " + chunkSize + " (attemptNumber-1) =" + (2 ^(attemptNumber-1)));
			}
			
			if (nodeImage.isNodeUp()) {
			
			ns = nodeImage.getNodeSysConfig();

			// Simulated-hardware nodes get no message. They are neither counted as down nor given
			// a result.
			if (!ns.isSimulateHw()) {
				try {
					
					if (waitForResponses) {					
						hc.addPendingTransaction(theTxnId);
						// Maps the transaction back to the node IP so correlateResults can file
						// each reply under that node.
						txnIdToIpAddressMap.put("" + theTxnId, "" + ns.getMyIpAddress());
					}
						
					// In case of upgrades and upgrade commits, handle them diff.
							
					if (operation == 2) { //Upgrade node
						
						// Start the upgrade set only if it is neither completed nor started.
						if (!nodeImage.getUpgradeSetCompleted() && !nodeImage.getUpgradeSetStarted()) {
							// Clearing this also affects later nodes in the loop. They are no
							// longer registered as pending transactions, because upgrade replies
							// come back through the pool results read after the loop.
							waitForResponses = false; // The upgrade pool collects the replies
							
							startUpgradeSet(upgradePool, hc.getSessionId(), nodeImage);
						}
					}	
					
					else if (operation == 3) { // Upgrade Commit
						
						operationType = "Upgrade Commit";
						
						boolean temp = false;
						
						NmsResult upgradeCommitResult = new NmsResult();
						
						// A commit goes only to nodes whose upgrade set completed. Other nodes get
						// a false result with no error code and are reported as "not sent" below.
						if (nodeImage.getUpgradeSetCompleted()) {
							
							temp = ns.startUpgrade(
										txnId,
										theAttemptNumber);
							
							if (!temp) {
								upgradeCommitResult.setErrorCode (1012);
							}
						}
						else {
							Debug.print("Upgrade: Not sending a commit to " + nodeImage + " since the upgrade file was not sent to it");
							
							temp = false;//Since the upgrade is not done on this node , commit fails
						}
						
						// Commit results are ANDed, so one failed node fails the whole commit.
						overallOK = overallOK && temp;
						
						upgradeCommitResult.setReturnStatus(temp);
						
						ipAddressToResultMap.put("" + ns.getMyIpAddress(), upgradeCommitResult);
					} 
					
					else {

						// Only operation 1 gets a label. Any other operation here leaves
						// operationType empty.
						switch(operation) {
							case 1:
								operationType = "Reboot";
								
								break;
						}
						
						// Only Gemini and Taurus configs are sent a message here, each with its
						// own family's file. A Leo config matches neither branch.
						if (ns instanceof GeminiNodeSysConfig) {

							overallOK = 
								NodeDataCollection.sendMessageToNode(ns.getMyIpAddress(), geminiFileObj, null, operation, theAttemptNumber);
						}
						
						if (ns instanceof TaurusNodeSysConfig) {

							overallOK = 
								NodeDataCollection.sendMessageToNode(ns.getMyIpAddress(), taurusFileObj, null, operation, theAttemptNumber);
						}
					}
				}
				catch(Exception e1){
					hc.beginTransaction();
					
					throw new RemoteException(e1.getMessage());
					
				}
			}
			} // Node is Down.
			else {
				
				isDown = 1;
				downNodes++;
				if (nodeImage.hasTwin()) {
					sbl.append(nodeImage.toUniqueString());
			    }
				else {
					sbl.append(nodeImage.toString());
				}
				sbl.append("\n");
			}
		
		}
		
		// An interrupt while waiting is only logged. The status and results gathered so far are
		// used.
		try {
			if (operation == 2) {
				
				// The per-node results are replaced wholesale by the pool's, keyed by node IP
				// string, and the overall status comes from the pool alone.
				ipAddressToResultMap = upgradePool.waitForAllTasksCompletion();
				
				overallOK = upgradePool.getOverallResult();
			}
			
			else {
			
				// Non-upgrade operations block only when the caller asked for responses, up to 45
				// s.
				if (waitForResponses) {
					NmsResult r1 = hc.waitForPendingTransactions(timeOutToUse);
					overallOK = r1.getReturnStatus();
					
					correlateResults (hc, ipAddressToResultMap, txnIdToIpAddressMap);
				}
			}
		} catch(InterruptedException e) {
			// interrupted
			Debug.error(e);
		}
		
		overallResult = new NmsResult();
		
		StringBuffer stbuf = new StringBuffer();
		
		if (!overallOK) {
			for( int jj=0; jj < nodeIdList.size(); jj++) {
				int nodeId = nodeIdList.get(jj);
				
				nodeImage = nodeCollection.getNmsNode(nodeId);
				
				ns = nodeImage.getNodeSysConfig();
				//Get the worker result for this transaction if it failed
				if (ipAddressToResultMap.get("" + ns.getMyIpAddress()) != null) {	
					NmsResult result = ipAddressToResultMap.get("" + ns.getMyIpAddress());
					//Node responded with Error.
					if (!result.getReturnStatus() && result.getErrorCode() == 1010 &&
							operation == 2 ) {
							overallResult.setReturnMessage(NmsResult.getDescription(1010, null));
							overallResult.setReturnStatus(false);
							overallResult.setErrorCode(1010);
							Debug.print("sendMessageToUpgradeNode: UPGRADE_SET_ABORTED breaking out of error handling");
							// One aborted node ends the scan, so no further nodes are checked or
							// listed.
							break;
						}

					else if ((!result.getReturnStatus() && operation == 2)) {
						isFailed = 1;
						stbuf.append(operationType + " " + "failed on the following node: ");
						
						if (nodeImage.hasTwin()) {
							stbuf.append(nodeImage.toUniqueString());
						}
						else {
							stbuf.append(nodeImage.toString());
						}
						
						stbuf.append("\n");
						failedNodes++;
						
						Debug.print("sendMessageToUpgradeNode: UPGRADE_SET_FAILED with number "+failedNodes );
						
					}

					else if ((!result.getReturnStatus() && operation == 3 )) {
						if (result.getErrorCode() == 1012) { //Upgrade commit actually failed on the node
							stbuf.append(operationType + " " + "failed on the following node: ");
						}
						else {
							stbuf.append(operationType + " " + "not sent to the following node: ");
						}
						if (nodeImage.hasTwin()) {
							stbuf.append(nodeImage.toUniqueString());
						}
						else {
							stbuf.append(nodeImage.toString());
						}
						stbuf.append("\n");
					}
				}
			}
		}

		// On attempts 1 and 2 any down node fails the upgrade. From attempt 3 on, down nodes only
		// add to the message.
		if ( attemptNumber<3 && operation == 2 && isDown != 0){
			overallOK = false;
		}
		
		if (isDown != 0) {
			stbuf.append(NmsclGuiUtils.getBundleString("The_following_nodes_were_down_and_no_operation_was_performed_on_these.") + "\n");
			stbuf.append(sbl.toString());
			Debug.print("sendMessageToUpgradeNode: Processing the down nodes");
		} 
		
		// An abort (1010) found in the scan keeps its own message. The node list built in stbuf is
		// then not returned.
		if (!overallOK && overallResult.getErrorCode() != 1010 && operation == 2 ) {
			overallResult.setReturnMessage(stbuf.toString());
			overallResult.setReturnStatus(false);
			// 1011 marks a partial failure: some nodes failed, but not every node in the list.
			if (isFailed != 0 && failedNodes < nodeIdList.size() ) {
				overallResult.setErrorCode(1011);
			}
		}  
		
		else if (!overallOK && operation == 3 ) {
			overallResult.setReturnMessage(stbuf.toString());
			overallResult.setReturnStatus(false);
		} 
		
		else if (overallOK && operation == 3 && downNodes == nodeIdList.size()) {
			overallOK = false;
			overallResult.setReturnMessage(stbuf.toString());
			overallResult.setReturnStatus(false);
		}
		
		// A successful result still carries the down-node list in its message.
		if (overallOK) {
			overallResult.setReturnStatus(overallOK);
			overallResult.setReturnMessage(stbuf.toString());
		}
		
		return overallResult;
		
		} catch(Exception e) {
			Debug.error(e);
			throw new RemoteException(e.getMessage());
		}
		
		finally {
			// This runs on every exit, including validation failures, so the image buffers are
			// released and event 43 always reaches the clients with the final result.
			taurusUpgradeBuffer = null;
			geminiUpgradeBuffer = null;
			upgradeBuffer = null;
			
			if (upgradePool != null) {
				upgradePool.dispose();
				upgradePool = null;
			}
			
			hc.closeTransaction();
			
			NmsFaultOrConfigChange event = new NmsFaultOrConfigChange();

			event.setMeshId(theMeshId);

			event.setType(43);
			
			event.setResponse(overallResult);

			publishToAllClients(event);
		}
		}//End synchronized
	}

	/**
	 * Sends an upgrade (2) or upgrade commit (3) to nodes running a down-rev
	 * software revision and collects the results.
	 */
	public NmsResult sendMessageToUpgradeNodeDownRev( int theMeshId, int swRevision, long sessionId,
			int operation, int uploadType, Object fileObj,
			int attempt, ArrayList<String> nodeIps, ArrayList<Integer> nodeIdList )
	throws RemoteException
	{
		// Upgrades are locked out while a channel allocation is in progress.
		checkForChannelAllocStartEvent(theMeshId);
		
		// Flag if any nodes in the set are down so that upgrade operation is not done.
		NmsNode nodeImage = null;
		StringBuffer sbl = new StringBuffer();
		
		int isDown = 0, downNodes = 0, isFailed = 0, failedNodes = 0;
		boolean overallOK = true;
		
		NmsResult overallResult = new NmsResult();
		String operationType = "";
		HashMap<String, NmsResult> ipAddressToResultMap = new HashMap<String, NmsResult>();
		RenratorThreadpool upgradePool = null;
		
		NmsSession hc = getSession(sessionId, theMeshId, getOperation(operation));
		
		synchronized (hc) {
		try {
		NodeSysConfig ns = null;
		
		int txnId = -1;				

		hc.beginTransaction();	

		NmsNodeCollection nodeCollection = NmsNodeCollection.getInstance(theMeshId);
		
		try {			
						
			if (operation == 2) { //Upgrade node
				
				operationType = "Upgrade";
				
				attemptNumber = attempt;
				
				upgradeRequests = new ArrayList<NmsNodeUpgradeRunnable>();
				
				NmsResult validationResult = NodeDataCollection.validateAndRetrieveFile((String) fileObj, uploadType);
				
				if (!validationResult.getReturnStatus()) {
					overallResult.setReturnStatus (false);
					overallResult.setReturnMessage(validationResult.getReturnMessage());
					
					return overallResult;
				}
				
				upgradeBuffer = (ByteBuffer) validationResult.getValue();
				
				upgradePool = new RenratorThreadpool(10);
				
				// Let the user know the upgrade file transfer will happen
				
				NmsFaultOrConfigChange event = new NmsFaultOrConfigChange();
				event.setMeshId(theMeshId);
				event.setType(42);
				
				overallResult.setReturnStatus(true);
				overallResult.setReturnMessage( NmsclGuiUtils.getBundleString("Transferring_upgrade_image") );
				
				event.setResponse(overallResult);
				publishToAllClients(event);
			}
		} catch (Exception e) {
			overallResult.setReturnStatus(false);
			overallResult.setReturnMessage(fileObj + " failed upgrade validation. Please verify that the file is not corrupt and try again.");
			
			hc.beginTransaction();
			
			return overallResult;
		}
		
		// On a commit, clear the last set config time of the nodes and delete the upgrade file.
		try {
			if (operation == 3) { //Upgrade node Commit
				
				DbMeshOperations.resetLastSetConfigTimeForSelectedNodes(nodeIdList);
				
				File fileObjNew = new File(upgradeFilePath);
				
				boolean fileDeleted = fileObjNew.delete();
				
				if(!fileDeleted) {
					Debug.print("Upgrade file deletion failed");
				}
				
			}
		} catch (Exception e) {
			Debug.error(e);
		}
		
		for (int ii=0; ii < nodeIdList.size(); ii++) {
			
				
			int nodeId = nodeIdList.get(ii);
			
			nodeImage = null;
			
			ns = null;
			
			if (operation == 2) {
				// Rebuild the node from the config read from the down-rev node.
				ns = NodeDataCollection.getNodeSysConfigDownRev(nodeId, swRevision,
						15000);
				
				nodeCollection.deleteNode(nodeId+ "");
				
				// A config of any other type, or none, leaves nodeImage null, and the call ends
				// with a RemoteException.
				if (ns instanceof TaurusNodeSysConfig) {
					nodeImage = new TaurusNmsNode(ns.getMyIpAddress());
				} 
				else if (ns instanceof GeminiNodeSysConfig) {
					nodeImage =  new GeminiNmsNode(ns.getMyIpAddress());
				} 
				else if (ns instanceof LeoNodeSysConfig) {
					nodeImage =  new LeoNmsNode(ns.getMyIpAddress());
				} 
				
				nodeImage.setMeshId(theMeshId);
				// Marked up here, so on an upgrade every listed node passes the check below, and
				// only commits can report down nodes.
				nodeImage.setNodeUp(true);
		
				nodeImage.applyNodeSysConfig(ns);
				
				nodeImage.setNodeSysDiagnostics(null);
				
				ns.setManualOperationsAllowed(true);
				
				nodeCollection.addNode(nodeId + "", nodeImage);
			}
			else {
				// Commits use the cached config and the node already in the collection.
				ns = NodeDataCollection.getNodeSysConfigFromCache(nodeId);
				
				nodeImage = nodeCollection.getNmsNode(nodeId);
			}
			
			
			txnId = getNextTransactionId(theMeshId);

			if (operation == 2) {
				if (attemptNumber == 1) { 
					nodeImage.setUpgradeSetCompleted(false);
				}
				
				// The chunk size is halved with every further attempt.
				chunkSize = 4000;
				
				try {
					chunkSize = 32000/(int)Math.pow(2, attemptNumber-1);
				}
				catch(Throwable t) {
					chunkSize = 4000;
				}

				Debug.print("Upgrading nodes with ChunkSize = " + chunkSize + " (attemptNumber-1) =" + (2 ^(attemptNumber-1)));
			}
				
			if (nodeImage.isNodeUp()) {
				try {

				// In case of upgrades and upgrade commits, handle them diff.
						
				if (operation == 2) { //Upgrade node
					
					// Start the upgrade set only if it is neither completed nor started.
					if (!nodeImage.getUpgradeSetCompleted() && !nodeImage.getUpgradeSetStarted()) {
						// The pool reports the upgrade results, so no pending transaction is
						// registered in this method.
						startUpgradeSet(upgradePool, hc.getSessionId(), nodeImage);
					}
				}	
				
				else if (operation == 3) { // Upgrade Commit
					
					operationType = "Upgrade Commit";
					
					boolean temp = false;
					
					NmsResult upgradeCommitResult = new NmsResult();
					
					if (nodeImage.getUpgradeSetCompleted()) {
						
						// The commit is sent directly, and its boolean return is the node's
						// result.
						temp = ns.startUpgrade(
									txnId,
									attempt);
						
						if (!temp) {
							upgradeCommitResult.setErrorCode (1012);
						}
					}
					else {
						Debug.print("Upgrade: Not sending a commit to " + nodeImage + " since the upgrade file was not sent to it");
						
						temp = false;//Since the upgrade is not done on this node , commit fails
					}
					
					overallOK = overallOK && temp;
					
					upgradeCommitResult.setReturnStatus(temp);
					
					ipAddressToResultMap.put("" + ns.getMyIpAddress(), upgradeCommitResult);
				} 
				}
				catch(Exception e1){
					hc.beginTransaction();
					
					throw new RemoteException(e1.getMessage());
				}
			} // Node is Down.
			else {
				
				isDown = 1;
				downNodes++;
				if (nodeImage.hasTwin()) {
					sbl.append(nodeImage.toUniqueString());
			    }
				else {
					sbl.append(nodeImage.toString());
				}
				sbl.append("\n");
			}
				
		}
		
		try {
			if (operation == 2) {
				
				// Waits on the pool with no timeout argument. Failures are only logged, and the
				// results gathered so far are used.
				ipAddressToResultMap = upgradePool.waitForAllTasksCompletion();
				
				overallOK = upgradePool.getOverallResult();
			} 
		} catch(Exception e) {
			Debug.error(e);
		}
		
		overallResult = new NmsResult();
		
		StringBuffer stbuf = new StringBuffer();
		
		if (!overallOK) { 
			for( int jj=0; jj < nodeIdList.size(); jj++) {
				int nodeId = nodeIdList.get(jj);
				
				nodeImage = nodeCollection.getNmsNode(nodeId);
				ns = nodeImage.getNodeSysConfig();
				//Get the worker result for this transaction if it failed
				if (ipAddressToResultMap.get("" + ns.getMyIpAddress()) != null) {	
					NmsResult result = ipAddressToResultMap.get("" + ns.getMyIpAddress());
					//Node responded with Error.
					if (!result.getReturnStatus() && result.getErrorCode() == 1010 &&
							operation == 2 ) {
							overallResult.setReturnMessage(NmsResult.getDescription(1010, null));
							overallResult.setReturnStatus(false);
							overallResult.setErrorCode(1010);
							Debug.print("sendMessageToUpgradeNode: UPGRADE_SET_ABORTED breaking out of error handling");
							
							// Close the current connection so that
							// the upgrade deliver sequence ends.
							FtConnectionMgr.getInstance().closeConnection(1, RenratorIpAddress.getIpAddressString(nodeId));
							
							
							break;
						}

					else if ((!result.getReturnStatus() && operation == 2)) {
						isFailed = 1;
						stbuf.append(operationType + " " + "failed on the following node: ");
						
						if (nodeImage.hasTwin()) {
							stbuf.append(nodeImage.toUniqueString());
						}
						else {
							stbuf.append(nodeImage.toString());
						}
						
						stbuf.append("\n");
						failedNodes++;
						
						Debug.print("sendMessageToUpgradeNode: UPGRADE_SET_FAILED with number "+failedNodes );
						// Close the current connection so that
						// the upgrade deliver task ends.
						FtConnectionMgr.getInstance().closeConnection(1, RenratorIpAddress.getIpAddressString(nodeId));
					}

					else if ((!result.getReturnStatus() && operation == 3 )) {
						if (result.getErrorCode() == 1012) { //Upgrade commit actually failed on the node
							stbuf.append(operationType + " " + "failed on the following node: ");
						}
						else {
							stbuf.append(operationType + " " + "not sent to the following node: ");
						}
						if (nodeImage.hasTwin()) {
							stbuf.append(nodeImage.toUniqueString());
						}
						else {
							stbuf.append(nodeImage.toString());
						}
						stbuf.append("\n");
						// Close the current connection so that
						// the upgrade download sequence ends.
						FtConnectionMgr.getInstance().closeConnection(1, RenratorIpAddress.getIpAddressString(nodeId));
					}
				}
			}
		}
			
		// Same rule as the up-rev path: down nodes fail attempts 1 and 2.
		if ( attemptNumber<3 && operation == 2 && isDown != 0){
			overallOK = false;
		}
		
		if (isDown != 0) {
			stbuf.append(NmsclGuiUtils.getBundleString("The_following_nodes_were_down_and_no_operation_was_performed_on_these.") + "\n");
			stbuf.append(sbl.toString());
			Debug.print("sendMessageToUpgradeNode: Processing the down nodes");
		} 
		
		if (!overallOK && overallResult.getErrorCode() != 1010 && operation == 2 ) {
			overallResult.setReturnMessage(stbuf.toString());
			overallResult.setReturnStatus(false);
			if (isFailed != 0 && failedNodes < nodeIdList.size() ) {
				overallResult.setErrorCode(1011);
			}
		}  
		
		else if (!overallOK && operation == 3 ) {
			overallResult.setReturnMessage(stbuf.toString());
			overallResult.setReturnStatus(false);
		} 
		
		else if (overallOK && operation == 3 && downNodes == nodeIdList.size()) {
			overallOK = false;
			overallResult.setReturnMessage(stbuf.toString());
			overallResult.setReturnStatus(false);
		}
		
		if (overallOK) {
			overallResult.setReturnStatus(overallOK);
			overallResult.setReturnMessage(stbuf.toString());
		}

		return overallResult;
		
		} catch(Exception e) {
			Debug.error(e);
			throw new RemoteException(e.getMessage());
		}
		finally {
			// Releases the image buffers on every exit and always publishes event 43 with the
			// final result.
			taurusUpgradeBuffer = null;
			geminiUpgradeBuffer = null;
			
			if (upgradePool != null) {
				upgradePool.dispose();
				upgradePool = null;
			}
			
			hc.closeTransaction();

			NmsFaultOrConfigChange event = new NmsFaultOrConfigChange();

			event.setMeshId(theMeshId);

			event.setType(43);

			event.setResponse(overallResult);

			publishToAllClients(event);
		}
		}//End synchronized
	}

}
