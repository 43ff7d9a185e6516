/*
 * Keeps an SNMP-agent-side cache of CPE nodes and CPE info fetched over RMI, a sorted serial list
 * for ordered walking, and per-serial status tables, and it pushes configuration changes back to
 * the server. One shared singleton holds this state. init seeds the serial list and snapshots each
 * node's configuration string, which isCpeConfigChanged and applyCpeNode later compare against.
 * Long RMI operations run on new threads that write the in-progress, status-string and failure
 * tables, which callers poll. Incoming events enter at processCpeCommand, which routes command
 * events to three sub-handlers and handles node responses and state events itself; most paths end
 * in createCpeFaultForEvent.
 */
package com.renrator.nms.snmp.cpe.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.cpe.config.BasicCpeInfo;
import com.renrator.nms.cpe.config.CpeInfo;
import com.renrator.nms.cpe.config.CpeInfoCollection;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.store.CpeNodeCollection;
import com.renrator.nms.cpe.tlv.CpeSysConfig;
import com.renrator.nms.cpe.tlv.CpeSysDiagnostics;
import com.renrator.nms.cpe.util.CpeFaultOrConfigChange;
import com.renrator.nms.cpe.util.CpeFaultStruct;
import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.cpe.util.CpeResult;
import com.renrator.nms.policymgr.CPEConfig;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Hashtable;

public class CpeSnmpConfigManager {
	
	/**
	 * Shared instance, created on first call to getInstance.
	 */
	private static CpeSnmpConfigManager ref = null;	
	
	private CpeNodeCollection cpeNodeCollection = null;
    private CpeInfoCollection cpeInfoCollection = null;
    
    /**
     * A singly linked list of serials in ascending order, stored as a map: each key maps to the
     * next larger serial, key 0 is the head, and a value of 0 marks the end. For serials 5 and 9
     * the table is {0→5, 5→9, 9→0}. Serial 0 cannot be stored because it is the head key.
     */
    private Hashtable<Integer,Integer> nextNodeCpeIndexTable = new Hashtable<Integer,Integer>();
    
    /**
     * Last known configuration string per serial: the node's system-config string followed by its
     * basic-info string. init writes it, and applyCpeNode rewrites it after a changed
     * configuration has been pushed.
     */
    private HashMap<Integer,String> cpeConfigStrTable = new HashMap<Integer,String>();
    /**
     * Set true while an asynchronous operation on that serial runs and false when it ends; a
     * missing key reads as not in progress.
     */
    private HashMap<Integer,Boolean> cpeNodeOperationProgressStatusTable = new HashMap<Integer,Boolean>();
    /**
     * Message from the last operation on each serial; an apply pass that succeeds stores "No
     * failure".
     */
    private HashMap<Integer,String> cpeNodeStatusStrTable = new HashMap<Integer,String>();
    private HashMap<Integer,Boolean> cpeNodeOperationFailureStatusTable = new HashMap<Integer,Boolean>();
    /**
     * Server CPE configurations keyed by the integer that getAllCpeConfig derives from each serial
     * number; init clears it before reloading.
     */
    private HashMap<Integer,CPEConfig> cpeConfigMap = new HashMap<Integer,CPEConfig>();
    private String cpeUsername  = "admin";
    private String cpePassword = "CHANGE_ME";
    /**
     * Message of the most recent failed login from sendLoginToCpe; starts empty.
     */
    private String cpeLoginError = "";
    
	public static CpeSnmpConfigManager getInstance() {
		// The unlocked check skips synchronization once the instance exists. The second check
		// inside the lock stops a thread that waited on the lock from building another instance.
		if (ref == null) {
			synchronized (CpeSnmpConfigManager.class) {
				if (ref == null)
					ref = new CpeSnmpConfigManager();
			}
		}
		return ref;
	}
	
	
	/* Initialize local data with CPE information from server */
	public void init()
	{
		try {
			// Must come before any addCpeIndex call, because the walk starts by reading key 0 and
			// unboxing a missing entry would throw.
			nextNodeCpeIndexTable.put(0, 0); // Initial value representing first/last index in list
			
			cpeConfigMap.clear();
			// Fetches the node collection for this agent's id and replaces whatever the field
			// held.
			cpeNodeCollection = NmsRmiUtil.getRmiRemoteObject().getCpeNodeCollection(RenratorUtil.getSnmpAgentId());
	        
			for(CpeNode node : cpeNodeCollection.values())
	        {
	        	int cpeSerial = node.getCpeSerial();
	        	addCpeIndex(cpeSerial);
	        	
	        	// Snapshot that isCpeConfigChanged and applyCpeNode compare against, so it must be
	        	// built in the same order: the system-config string, then the basic-info string.
	        	String cpeConfigStr = node.getCpeSysConfig().getCpeSysConfigString() + node.getBasicCpeInfo().getBasicCpeInfoString(); 
	        	cpeConfigStrTable.put(cpeSerial, cpeConfigStr);
	        }
			
			// Also indexes every serial from the server's CPE configurations; addCpeIndex leaves
			// the list unchanged for serials already indexed here.
			getAllCpeConfig();
		} catch (Exception e) {
			// A failure stops the loop, but nodes handled up to that point stay indexed and
			// snapshotted.
			e.printStackTrace();
		}
	}
	
	/**
	 * Walks from the head until the next entry is the end or larger than cpeSerial, then splices
	 * cpeSerial in after the last smaller-or-equal entry. Example: with {0→5, 5→9, 9→0}, adding 7
	 * stops at last=5, next=9, giving 5→7 and 7→9.
	 */
	public void addCpeIndex(int cpeSerial)
	{
		int lastCpeSerial = 0;
		int cpeSerialIndex = 0;
		
		do
		{
			lastCpeSerial = cpeSerialIndex;
			cpeSerialIndex = nextNodeCpeIndexTable.get(lastCpeSerial);
			
			// Because the test is >, an equal serial walks one step past itself. Adding 5 to {0→5,
			// 5→9, 9→0} stops at last=5, next=9; the two puts then write 5→5 and then 5→9, so a
			// duplicate leaves the list unchanged.
			if(cpeSerialIndex == 0 || cpeSerialIndex > cpeSerial)
			{
				break;
			}
			
		}while(true);
		
		// The order of the two puts matters: the second one overwrites the entry when
		// lastCpeSerial equals cpeSerial.
		nextNodeCpeIndexTable.put(lastCpeSerial, cpeSerial);
		nextNodeCpeIndexTable.put(cpeSerial, cpeSerialIndex);
	}
	
	/**
	 * Unlinks cpeSerial by pointing its predecessor at its successor. The walk stops once it
	 * passes the serial's sorted position, so removing an absent serial leaves the table as it is.
	 */
	private void removeCpeIndex(int cpeSerial)
	{
		int lastCpeSerial = 0;
		int cpeSerialIndex = 0;
		
		do
		{
			lastCpeSerial = cpeSerialIndex;
			cpeSerialIndex = nextNodeCpeIndexTable.get(lastCpeSerial);
			
			if(cpeSerialIndex == cpeSerial)
			{
				// Example: with {0→5, 5→7, 7→9, 9→0}, removing 7 finds it after 5, stores 5→9 and
				// drops key 7.
				int tmpCpeSerialIndex = nextNodeCpeIndexTable.get(cpeSerial);
				nextNodeCpeIndexTable.put(lastCpeSerial, tmpCpeSerialIndex);
				nextNodeCpeIndexTable.remove(cpeSerial);
				break;
			}
			else if(cpeSerialIndex == 0 || cpeSerialIndex > cpeSerial)
			{
				break;
			}
			
		}while(true);	
	}
	
	public int getFirstCpeNodeIndex()
	{
		// Returns 0 when the list is empty.
		return getNextCpeNodeIndex(0);
	}
	
	/**
	 * Gives the next larger indexed serial. It returns 0 both at the end of the list and when
	 * currentIndex is not an indexed serial, so callers see either case as the end of the walk.
	 */
	public int getNextCpeNodeIndex(int currentIndex)
	{
		/* Get next item in ascending order */
	
		if(nextNodeCpeIndexTable.containsKey(currentIndex))
		{
			return nextNodeCpeIndexTable.get(currentIndex);
		}
		
		return 0;
	}

	/**
	 * Converts AgentException into null, so callers must check for null.
	 */
	public CpeNodeCollection getCachedCpeNodeCollection() {
		 try {
			return  getCpeNodeCollection();
		} catch (AgentException e) {
			 Debug.error(e);
			 return null;
		}		
	}
	 /**
	  * Each call goes to the server through getRemoteInstance and replaces the field, so the
	  * collection seen by other methods changes after every call. A RemoteException is rethrown as
	  * an AgentException.
	  */
	 public CpeNodeCollection getCpeNodeCollection() throws AgentException
	 {
	       try {
	           cpeNodeCollection = CpeNodeCollection.getRemoteInstance(false, true);
	       } catch (RemoteException e) {
	           Debug.error(e);
	           throw (new AgentException("Error contacting server", (byte) 13));
	       }
	       return cpeNodeCollection;
	 }
	     
	 /**
	  * Same as getCpeNodeCollection except that the first argument to getRemoteInstance is true.
	  */
	 public CpeNodeCollection getRefreshedCpeNodeCollection() throws AgentException
	 {
	       try {
	           cpeNodeCollection = CpeNodeCollection.getRemoteInstance(true, true);
	       } catch (RemoteException e) {
	           Debug.error(e);
	           throw (new AgentException("Error contacting server", (byte) 13));
	       }
	       return cpeNodeCollection;
	 }
	     
	 public CpeNode getCpeNode(int cpeNodeIndex) throws AgentException
	 {
	     // The index is used as the serial key of the collection.
	     return getCachedCpeNodeCollection().getCpeNode(cpeNodeIndex);
	 }
	 
	 
	 /**
	  * Returns false for serials on which no operation has ever started.
	  */
	 public boolean isCpeNodeOperationInProgress(int cpeNodeIndex) throws AgentException {
		 
		 if(cpeNodeOperationProgressStatusTable.containsKey(cpeNodeIndex))
		 {
			return cpeNodeOperationProgressStatusTable.get(cpeNodeIndex);
		 }
		
		 return false;
	 }

	 
	 /**
	  * Example: a serial with no snapshot gives prev null, and equals(null) is false, so it
	  * reports a change.
	  */
	 public boolean isCpeConfigChanged(int cpeNodeIndex) throws AgentException {
		 
		 CpeNode cpeNode = getCpeNode(cpeNodeIndex);
		 
		 String prevCpeConfigStr = cpeConfigStrTable.get(cpeNodeIndex);
		 String currentCpeConfigStr = cpeNode.getCpeSysConfig().getCpeSysConfigString() + cpeNode.getBasicCpeInfo().getBasicCpeInfoString();
		 
		 return !currentCpeConfigStr.equals(prevCpeConfigStr);
	 }

	
	/**
	 * Returns at once while a new thread does the work; callers poll isCpeNodeOperationInProgress
	 * and the status tables. The in-progress flag is only set once the worker reaches
	 * applyCpeNodeConfigThreadRun, and only if the configuration differs from the snapshot.
	 */
	public void applyCpeNode(final int cpeNodeIndex) throws AgentException 
	{	
		 Runnable r = new Runnable() 
	     {
	    	 public void run() 
	         {
	    		CpeNode cpeNode = getCachedCpeNodeCollection().getCpeNode(cpeNodeIndex);
	 	 		CpeInfo cpeInfo = getCachedCpeInfoCollection().getCpeInfo(cpeNode.getCpeSerial());
	 	 		String prevCpeConfigStr = cpeConfigStrTable.get(cpeNodeIndex);
	 	 		String currentCpeConfigStr = cpeNode.getCpeSysConfig().getCpeSysConfigString() + cpeNode.getBasicCpeInfo().getBasicCpeInfoString();
	 	 		
	 	 		// When the strings match, nothing is sent and no status table is touched.
	 	 		if(!currentCpeConfigStr.equals(prevCpeConfigStr))
	 	 	    {
	 	 			applyCpeNodeConfigThreadRun(cpeNode, cpeInfo);
	 	 			try {
	 	 				// Refreshes again so that the new snapshot below comes from the server's
	 	 				// state after the apply; isCpeConfigChanged then reports false until
	 	 				// something changes again.
	 	 				getRefreshedCpeNodeCollection();
	 	 			} catch (Exception e) {
	 	 				Debug.error(e);
	 	 				CpeLogManager.info(" : " + e);
	 	 			}
	 	 			
	 	 			// Update configuration string table entry
	 	 			CpeNode latestCpeNode = cpeNodeCollection.getCpeNode(cpeNodeIndex);
	 	 			currentCpeConfigStr = latestCpeNode.getCpeSysConfig().getCpeSysConfigString() + latestCpeNode.getBasicCpeInfo().getBasicCpeInfoString();
	 	 			// Stores the snapshot even if the apply failed, since failures are reported
	 	 			// only through the status tables.
	 	 			cpeConfigStrTable.put(cpeNodeIndex, currentCpeConfigStr);
	 	 	    }
	         }
	     };
	     new Thread(r).start();
	}
	
	/**
	 * Runs on the thread started by applyCpeNode. It sends the node to the server on one of three
	 * paths, waits for any commit time the server reports, refreshes the cache, and records the
	 * outcome in the status tables under the node's serial.
	 */
	private void applyCpeNodeConfigThreadRun(CpeNode cpeNode,CpeInfo selCpeInfo) 
	{
		CpeResult cpeResult = null;
		String failureStr = null;
		int cpeNodeIndex = cpeNode.getCpeSerial();
		
		// Stays true through the commit wait and the refresh, until the last line of this method.
		cpeNodeOperationProgressStatusTable.put(cpeNodeIndex, true);
	
		try 
		{
			// Standalone CPEs use their own call, nodes with config state 1 use the auto-config
			// call, and all others use the pre-config call.
			if(isStandaloneCpe(selCpeInfo, cpeNode))
			{
				// setting sta/cli for server
				cpeResult = NmsRmiUtil.getRmiRemoteObject().setStandAloneCpeNode(RenratorUtil.getSnmpAgentId(), cpeNode);
				
				// Now updating the CpeInfoCollection
				if(cpeResult != null && cpeResult.getReturnStatus())
				{
					// Only the standalone entry with the node's serial gets the node's LAN IP
					// address; then the whole collection is sent back.
					for (CpeInfo tempCpeInfo : cpeInfoCollection.values()) 
					{
						if(tempCpeInfo.getCpeSerial() == cpeNode.getBasicCpeInfo().getCpeSerial() && tempCpeInfo.isStandAloneCpe())
						{
							tempCpeInfo.setCpeIpAddress(cpeNode.getCpeSysConfig().getCpePreConfigParam().getLanIpAddr());
							break;
						}
					}
					
					// This result replaces the one from setStandAloneCpeNode, so its status
					// decides the outcome below.
					cpeResult = NmsRmiUtil.getRmiRemoteObject().setCpeInfoCollection(RenratorUtil.getClientId(), cpeInfoCollection);		
				}
			}
			else if (cpeNode.getBasicCpeInfo().getCpeConfigState() == 1) 
			{
				cpeResult = NmsRmiUtil.getRmiRemoteObject().setAutoConfigCpeNode(RenratorUtil.getSnmpAgentId(), cpeNode);
			}
			else 
			{
				cpeResult = NmsRmiUtil.getRmiRemoteObject().setPreConfigCpeNode(RenratorUtil.getSnmpAgentId(), cpeNode);
			}

			// A null result, a false status and a true status give three outcomes; only the first
			// two set failureStr.
			if (cpeResult == null) 
			{
				failureStr = "Unknown error configuring cpe node : configuration failed";
				CpeLogManager.info(failureStr);
			} else if (!cpeResult.getReturnStatus()) 
			{
				failureStr = cpeResult.getReturnMessage();
				CpeLogManager.info("Requested configuration change failed : " + failureStr);
			} else {
				int timeToCommitCfg = 0;

				if (cpeResult.getValue() != null && (cpeResult.getValue().toString()) != null) {
					// The result value is read as seconds of commit time. Example: "5" makes the
					// thread sleep 5000 ms while the node still shows as in progress. A value that
					// is not numeric throws NumberFormatException, which the outer catch records
					// as a failure.
					timeToCommitCfg = Integer.parseInt(cpeResult.getValue().toString());
					if (timeToCommitCfg > 0) {
						try {
							CpeLogManager.info("Committing changes to node. Expected time : " + timeToCommitCfg + " seconds...");
							// An interrupted sleep just ends the wait early.
							Thread.sleep(timeToCommitCfg * 1000);
						} catch (Exception e) {
						}
					}
				}
			}
		} catch (Exception e) {
			Debug.error(e);
			if (e instanceof RemoteException)
				Debug.error(((RemoteException) e).detail);
			// Any exception from the RMI calls lands here and gives this fixed message.
			failureStr = "Requested configuration change failed";
			CpeLogManager.info(failureStr+" : "+e);
		}

		// The refresh runs whether or not the apply succeeded. A refresh failure replaces any
		// earlier failure message.
		try
		{
			// refresh our local copy from server
			getRefreshedCpeNodeCollection();
		} catch (Exception e) {
			Debug.error(e);	
			failureStr = "Exception while refreshing the configuration";
			CpeLogManager.info(failureStr+" : "+e);
		}

		// clear the config change flags for the changed configuration entries in local data
		if (cpeNode != null) {
			// Clears the change flags on the node object that was passed in.
			cpeNode.getCpeSysConfig().resetAllNodeConfigChgFlag();
		}

		// Success stores "No failure" and false, so a later poll can tell a finished success from
		// a finished failure.
		if(failureStr != null)
		{
			cpeNodeStatusStrTable.put(cpeNodeIndex, failureStr);
			cpeNodeOperationFailureStatusTable.put(cpeNodeIndex, true);
		}
		else
		{
			cpeNodeStatusStrTable.put(cpeNodeIndex, "No failure");
			cpeNodeOperationFailureStatusTable.put(cpeNodeIndex, false);
		}

		// return to ready state
		cpeNodeOperationProgressStatusTable.put(cpeNodeIndex,false);	
	}
	
	/**
	 * Forwards with fixed trailing arguments null, 0 and false. Failures are only logged, so the
	 * caller gets no sign of them.
	 */
	public void sendMessageToCpeNode(int cpeNodeIndex, int msgType, Object message) {
		try {
			NmsRmiUtil.getRmiRemoteObject().sendMessageToCpeNode(RenratorUtil.getSnmpAgentId(), 
					cpeNodeIndex, msgType, message,null,0,false);
		} 
		catch (Exception e) {
			Debug.error(e);	
		}
	}
	
	/**
	 * Fetches the node from the server on a new thread and adds it to the cached collection.
	 */
	public void refreshCpeNode(final int cpeNodeIndex) 
	{
		Runnable r = new Runnable() 
		{
	         public void run() 
	         {
	        	 try 
	        	 {
	        		 CpeNode cpeNode = NmsRmiUtil.getRmiRemoteObject().getCpeNode(RenratorUtil.getSnmpAgentId(), 
	        				 cpeNodeIndex , true);
	        		 getCachedCpeNodeCollection().addCpeNode(cpeNode, true);
	        	 } 
	        	 catch (Exception e) 
	        	 {
	        		 Debug.error(e);
	        		 // A failure records the exception message and sets the failure flag; a
	        		 // success leaves both tables as they were.
	        		 cpeNodeStatusStrTable.put(cpeNodeIndex, e.getMessage());
	        		 cpeNodeOperationFailureStatusTable.put(cpeNodeIndex, true);
	        	 }
	        	 // Cleared on both the success and the failure path.
	        	 cpeNodeOperationProgressStatusTable.put(cpeNodeIndex, false);    
	        }
	    };	     
	    // Set before the thread starts, so a poll made right after this call already sees the
	    // operation as in progress.
	    cpeNodeOperationProgressStatusTable.put(cpeNodeIndex, true);
	    new Thread(r).start();
	}

	/**
	 * Logs in on a new thread, using the basic info from the node's system config. Only a failure
	 * writes cpeLoginError, so a success leaves the previous message in place.
	 */
	public void sendLoginToCpe(final int cpeNodeIndex) throws AgentException 
	{
		Runnable r = new Runnable() 
		{
	         public void run() 
	         {
	        	 try 
	        	 {
	        		CpeResult cpeRes =  NmsRmiUtil.getRmiRemoteObject().loginToCpeNode(RenratorUtil.getSnmpAgentId(), getCpeNode(cpeNodeIndex).getCpeSysConfig().getBasicCpeInfo());
	       			if(!cpeRes.getReturnStatus()) {
	       				setCpeLoginError(cpeRes.getReturnMessage());
	       			}
	       			
	        	 
	        	 } 
	        	 catch (Exception e) 
	        	 {
	        		 setCpeLoginError(e.getMessage());	
	        		 Debug.error(e);
	        	 }    
	        }
	    };	    
	    new Thread(r).start();
	}
	
	/**
	 * Entry point for pushed events. Command events go to the APRM, CPERM or CAPI handler.
	 * Everything else is handled here as a node response or as a state event chosen by type, then
	 * turned into a fault.
	 */
	public void processCpeCommand(NmsFaultOrConfigChange nmsFaultOrConfigChange)
	{
		final String HEADER = "[ClientMontitor] processCpeCommand";
		CpeFaultOrConfigChange cpeFaultOrConfigChange = null;

		try 
		{
			cpeFaultOrConfigChange = (CpeFaultOrConfigChange) nmsFaultOrConfigChange.getValue();
			
			if(cpeFaultOrConfigChange instanceof CpeFaultOrConfigChange )
			{
				CpeLogManager.info("Got Mesh Cpe Event " + cpeFaultOrConfigChange);
				// Each sub-handler calls createCpeFaultForEvent itself, so returning here keeps
				// the fault step from running twice.
				if (cpeFaultOrConfigChange.isAprmCommand()){
					processAprmCommand(cpeFaultOrConfigChange);
					return ;
				} else if (cpeFaultOrConfigChange.isCpermCommand()) {
					processCpermCommand(cpeFaultOrConfigChange);
					return;
				} else if (cpeFaultOrConfigChange.isCpeCapiCommand()) {
					processCpeCapiCommand(cpeFaultOrConfigChange);
					return;
				} 
				
			}
			
		} catch (Exception e) {
			Debug.error(e);
		}
		
		// The default serial comes from the event source. For node responses it is replaced by the
		// serial inside the CpeSysConfig.
		int cpeSerial = cpeFaultOrConfigChange.getSrcSerialNo();
		
		CpeLogManager.info("Processing next  nmsFaultOrConfigChange:CpeFaultOrConfigChange = "+ cpeFaultOrConfigChange);
		// A failure response is only logged here; processing goes on below.
		CpeResult cpeRes = cpeFaultOrConfigChange.getResponse();
        if(cpeRes != null){
	        if(cpeRes.getReturnStatus() == false)
	        {
	        	if(cpeFaultOrConfigChange.isCpeError()){
	        		CpeLogManager.info("Got a failure message for "+cpeFaultOrConfigChange.toString());
	        	}
	        }
        }
        
		try {
			CpeNode cpeNode = null;
			CpeInfo cpeInfo = null;
			CpeSysDiagnostics cpeSysDia = null;
			

			// Both caches are fetched again before any handling.
			cpeNodeCollection = getCachedCpeNodeCollection();
			cpeInfoCollection = getCachedCpeInfoCollection();            

			if (cpeFaultOrConfigChange.isCpeNodeResponse() || cpeFaultOrConfigChange.isCpeNodeGetResponse()) 
			{
				CpeLogManager.info(HEADER + "Cpe Node Get response");
				// Only successful responses change the cache.
				if (cpeFaultOrConfigChange.getResponse().getReturnStatus()) 
				{
					CpeSysConfig cpeSysConfig = null;

					if (cpeFaultOrConfigChange.getValue() instanceof CpeSysConfig) 
					{
						cpeSysConfig = (CpeSysConfig) cpeFaultOrConfigChange.getValue();
						CpeLogManager.info(HEADER + "CpeSysConfig = "+ cpeSysConfig);
						if(cpeFaultOrConfigChange.getSecondValue() != null && cpeFaultOrConfigChange.getSecondValue() instanceof CpeSysDiagnostics){
							cpeSysDia =  (CpeSysDiagnostics)cpeFaultOrConfigChange.getSecondValue();
						}
						
						cpeSerial = cpeSysConfig.getCpeSerialInt();
						cpeNodeCollection = getCachedCpeNodeCollection();
						cpeNode = cpeNodeCollection.getCpeNode(cpeSerial);
						cpeInfo = cpeInfoCollection.getCpeInfo(cpeSerial);

						// A node missing from the cache is taken from the server's collection for
						// this agent and added to the cache.
						if (cpeNode == null) 
						{
							CpeLogManager.info(HEADER + "Cpe Node null, creating a new object");
							cpeNode = NmsRmiUtil.getRmiRemoteObject().getCpeNodeCollection(RenratorUtil.getSnmpAgentId()).getCpeNode(cpeSerial);
							cpeNodeCollection.addCpeNode(cpeNode, false);
						}

						if(cpeInfo != null)
						{
							// Only a standalone info entry whose IP address equals the reported
							// one is copied into the node. The copy is marked with load status 1
							// and takes its config state from the reported auto-or-pre-config
							// value.
							if(cpeInfo.isStandAloneCpe() && cpeInfo.getCpeIpAddress() == cpeSysConfig.getCpeIpAddress())
							{
								cpeNode.setBasicCpeInfo(cpeInfo);
								BasicCpeInfo cpeNodeBasicCpeInfo = cpeNode.getBasicCpeInfo();
								cpeNodeBasicCpeInfo.setCpeLoadStatus(1);
								cpeNodeBasicCpeInfo.setCpeConfigState(cpeSysConfig.getCpeCommonParam().getAutoOrPreConfig());
							}
						}  
						// The reported IP address is set after the config is applied, so it wins
						// over any address applyCpeSysConfig set.
						cpeNode.applyCpeSysConfig(cpeSysConfig);

						cpeNode.getBasicCpeInfo().setCpeIpAddress(cpeSysConfig.getCpeIpAddress());

						cpeNode.setCpeNodeUp(true);
						// Marks the node as up and as no longer coming from the cache.
						cpeNode.setFromCache(false);
						if(cpeSysDia != null){
							cpeNode.setCpeSysDiagnostics(cpeSysDia);
						}
						CpeLogManager.info("CpeSerial for lock :"+ cpeSerial);

					}else {
						// Reached when a successful response carries something other than a
						// CpeSysConfig.
						CpeLogManager.info("Ignoring failure message for "+cpeFaultOrConfigChange.toString());
					}
				}
			} 
			else 
			{
				// By their log text, types 8, 18 and 36 are node down, end-of-stats and uptime
				// refresh. Their payloads are a CpeInfo, a CpeSysDiagnostics and a CpeSysConfig in
				// turn.
				if (cpeFaultOrConfigChange.getType() == 8) 
				{
					CpeLogManager.info(HEADER + "COMM_CPE_NODE_DOWN received for Cpe " + RenratorIpAddress.getIpAddressString(cpeFaultOrConfigChange.getSrcIpAddr()));
					CpeInfo wsCpeInfo = (CpeInfo) cpeFaultOrConfigChange.getValue();
					cpeNodeCollection = getCachedCpeNodeCollection();
					cpeNode = cpeNodeCollection.getCpeNode(wsCpeInfo.getCpeSerial()); 
					if (cpeNode != null) 
					{
						cpeNode.setCpeNodeUp(false);
					}
				} 
				else if (cpeFaultOrConfigChange.getType() == 18) 
				{
					CpeLogManager.info(HEADER + "CPE_END_STATS received for Cpe " + RenratorIpAddress.getIpAddressString(cpeFaultOrConfigChange.getSrcIpAddr()));
					CpeSysDiagnostics cpeDiagnostics = (CpeSysDiagnostics) cpeFaultOrConfigChange.getValue();
					// Types 18 and 36 look the node up by the event's source serial, not by a
					// serial in the payload.
					cpeNode = cpeNodeCollection.getCpeNode(cpeSerial); 
					if (cpeNode != null) 
					{
						cpeNode.setCpeSysDiagnostics(cpeDiagnostics);
					}
				} 
				else if (cpeFaultOrConfigChange.getType() == 36)
				{
					CpeLogManager.info(HEADER + "CPE_UPTIME_REFRESHED received for Cpe " + RenratorIpAddress.getIpAddressString(cpeFaultOrConfigChange.getSrcIpAddr()));
					
					CpeSysConfig cpeSysConfig = (CpeSysConfig) cpeFaultOrConfigChange.getValue();
					cpeNode = cpeNodeCollection.getCpeNode(cpeSerial); 
					if (cpeNode != null) 
					{
						// Only the uptime is copied; the rest of the node's configuration stays as
						// it is.
						cpeNode.getCpeSysConfig().getCpeCommonParam().setUptime(
								cpeSysConfig.getCpeCommonParam().getUptime());
					}
				}
			}
		} catch (Exception e) {
			Debug.error(e);
		}

		// Also runs after an exception in the handling above.
		createCpeFaultForEvent(cpeFaultOrConfigChange);
	}

	/**
	 * Handles CAPI events by subtype. 31 copies credentials, name and search fields into both the
	 * CpeInfo and the node, 32 adds a CpeInfo, 33 copies only the username and password to the
	 * node, and 34 adds or removes a node.
	 */
	private void processCpeCapiCommand(final CpeFaultOrConfigChange cpceFaultOrConfigChange) {
		try {
			CpeLogManager.info("[ClientMonitor] processAprmCommand "
					+ cpceFaultOrConfigChange);
			int cpeSerial = cpceFaultOrConfigChange.getSrcSerialNo();
			CpeNode cpeNode = null;
			BasicCpeInfo basicCpeInfo = null;

			cpeNodeCollection = getCachedCpeNodeCollection();
			cpeInfoCollection = getCachedCpeInfoCollection();            
			
			int type = cpceFaultOrConfigChange.getSubType();

			switch (type) {
			case 31:
				{
					basicCpeInfo = (BasicCpeInfo) cpceFaultOrConfigChange.getValue();
					cpeSerial = basicCpeInfo.getCpeSerial();
		
					cpeNodeCollection = getCachedCpeNodeCollection();
					cpeNode = cpeNodeCollection.getCpeNode(cpeSerial);
					CpeInfo cpeInfo = cpeInfoCollection.getCpeInfo(cpeSerial);
	
					// The info entry is updated only if it exists, but the node is read without a
					// null check.
					if(cpeInfo != null){
						cpeInfo.setUsername(basicCpeInfo.getUsername());
						cpeInfo.setPassword(basicCpeInfo.getPassword());
						cpeInfo.setOldUsername(basicCpeInfo.getOldUsername());
						cpeInfo.setOldPassword(basicCpeInfo.getOldPassword());
						cpeInfo.setCpeName(basicCpeInfo.getCpeName());
						cpeInfo.setCpeSearchFiled1(basicCpeInfo.getCpeSearchFiled1());
						cpeInfo.setCpeSearchFiled2(basicCpeInfo.getCpeSearchFiled2());
						cpeInfo.setCpeSearchFiled3(basicCpeInfo.getCpeSearchFiled3());
					}
	
					BasicCpeInfo cpeNodeBasicCpeInfo = cpeNode.getBasicCpeInfo();
					if (cpeNodeBasicCpeInfo != null) {
						cpeNodeBasicCpeInfo.setUsername(basicCpeInfo.getUsername());
						cpeNodeBasicCpeInfo.setPassword(basicCpeInfo.getPassword());
						cpeNodeBasicCpeInfo.setOldUsername(basicCpeInfo.getOldUsername());
						cpeNodeBasicCpeInfo.setOldPassword(basicCpeInfo.getOldPassword());
						cpeNodeBasicCpeInfo.setCpeName(basicCpeInfo.getCpeName());
						cpeNodeBasicCpeInfo.setCpeSearchFiled1(basicCpeInfo.getCpeSearchFiled1());
						cpeNodeBasicCpeInfo.setCpeSearchFiled2(basicCpeInfo.getCpeSearchFiled2());
						cpeNodeBasicCpeInfo.setCpeSearchFiled3(basicCpeInfo.getCpeSearchFiled3());
						// The AP list goes to the node only; CpeInfo gets no AP list here.
						cpeNodeBasicCpeInfo.setAPList(basicCpeInfo.getAPList());
					}
				}
				break;
			case 32:
				{
					CpeInfo cpeInfo = (CpeInfo) cpceFaultOrConfigChange.getValue();
					cpeInfoCollection.addCpeInfo(cpeInfo);
				}
				break; 
			case 33:
				{
					basicCpeInfo = (BasicCpeInfo) cpceFaultOrConfigChange.getValue();
					cpeNodeCollection = getCachedCpeNodeCollection();
					cpeSerial = basicCpeInfo.getCpeSerial();
					BasicCpeInfo cpeNodeBasicCpeInfo = cpeNodeCollection.getCpeNode(cpeSerial).getBasicCpeInfo();
					if (cpeNodeBasicCpeInfo != null) 
					{
						cpeNodeBasicCpeInfo.setUsername(basicCpeInfo.getUsername());
						cpeNodeBasicCpeInfo.setPassword(basicCpeInfo.getPassword());
					}
				}
				break;
			case 34:
				// The second value is a byte: 1 adds the node and indexes it, 0 deletes it and
				// unindexes it, and other values change nothing.
				CpeNode cpe = (CpeNode) cpceFaultOrConfigChange.getValue();
				byte isAdd = (Byte) cpceFaultOrConfigChange.getSecondValue();

				if (isAdd == 1) {
					cpeNodeCollection.addCpeNode(cpe, false);
					addCpeIndex(cpe.getCpeSerial());
				} else if (isAdd == 0) {
					cpeSerial = cpe.getCpeSerial();
					cpeNodeCollection.deleteCpeNode(cpeSerial,false);
					removeCpeIndex(cpeSerial);
				}
			// Case 34 has no break of its own, so it runs on into this one; code added here would
			// also run for 34.
			case 38:
				break;
			// An unknown subtype returns before createCpeFaultForEvent.
			default:
				CpeLogManager.severe("Invalid Event/ConfigChange:"
						+ cpceFaultOrConfigChange.getSubType());
				return;
			}
		} catch (Exception e) {
			// Exceptions are logged and the fault step still runs.
			CpeLogManager.error(e);
		}
		
		createCpeFaultForEvent(cpceFaultOrConfigChange);
	}

	/**
	 * Handles APRM events. Subtypes 16 and 29 create or update a node from the reported basic info
	 * and index it. Subtype 17 marks the node down, replaces its basic info, unindexes it and
	 * sends a trap to the AP.
	 */
	private void processAprmCommand(CpeFaultOrConfigChange cpceFaultOrConfigChange) 
	{
		try 
		{
			CpeLogManager.info("[ClientMonitor] processAprmCommand " + cpceFaultOrConfigChange);

			
			
			int cpeSerial;
			int type = cpceFaultOrConfigChange.getSubType();


			CpeNode cpeNode;
			BasicCpeInfo basicCpeInfo;

			switch (type) {
			// A node not yet cached is created with just its serial and added, so the merge below
			// always has a node.
			case 16:
			case 29: 
			{
				cpeNodeCollection = getCachedCpeNodeCollection();
				basicCpeInfo = (BasicCpeInfo) cpceFaultOrConfigChange.getValue();
						
				cpeSerial = basicCpeInfo.getCpeSerial();
				cpeNode = cpeNodeCollection.getCpeNode(cpeSerial);

				if (cpeNode == null) 
				{
					cpeNode = new CpeNode(cpeSerial);
					cpeNodeCollection.addCpeNode(cpeNode, false);
				}

				// An existing basic info is merged field by field. Fields not listed here, such as
				// name, credentials and config state, keep their old values.
				if (cpeNode.getBasicCpeInfo() != null)
				{			
					int oldApSerial = cpeNode.getBasicCpeInfo().getApSerial();
					cpeNode.getBasicCpeInfo().setApSerial(basicCpeInfo.getApSerial());
					cpeNode.getBasicCpeInfo().setCpeMacAddress(basicCpeInfo.getCpeMacAddress());
					cpeNode.getBasicCpeInfo().setCpeProdId(basicCpeInfo.getCpeProdId());
					cpeNode.getBasicCpeInfo().setCpeSwVersion(basicCpeInfo.getCpeSwVersion());
					cpeNode.getBasicCpeInfo().setCpeProdId(basicCpeInfo.getCpeProdId());
					cpeNode.getBasicCpeInfo().setCpeTlvVersion(basicCpeInfo.getCpeTlvVersion());
					cpeNode.getBasicCpeInfo().setCpeLoadStatus(1);

					// A change of AP resets the manage status to 0. Example: a node last seen
					// under AP serial 10 and now reported under 11 gets manage status 0.
					if (oldApSerial != cpeNode.getBasicCpeInfo().getApSerial()) 
					{
						cpeNode.getBasicCpeInfo().setCpeManageStatus(0);
					}
				}
				else
				{
					cpeNode.setBasicCpeInfo(basicCpeInfo);
				}
				
				// Safe to call for a serial already indexed; the list stays the same.
				addCpeIndex(cpeSerial);
				try 
				{
					CpeNode lCpeNode = null;
					// The second value supplies diagnostics, and also the system config when the
					// config state is 1. A failure here is logged and leaves the node with what
					// was merged above.
					lCpeNode = (CpeNode) cpceFaultOrConfigChange.getSecondValue();
					cpeNode.setCpeSysDiagnostics(lCpeNode.getCpeSysDiagnostics());
					if(basicCpeInfo.getCpeConfigState() == 1)
					{
						cpeNode.setCpeSysConfig(lCpeNode.getCpeSysConfig());
					}
				} 
				catch (Exception e) 
				{
					CpeLogManager.error(e);
				}
			}
			break;
			
			case 17:
			{
				cpeNodeCollection = getCachedCpeNodeCollection();
				cpeInfoCollection = getCachedCpeInfoCollection();
				basicCpeInfo = null;

				try 
				{
					// If the value is not a BasicCpeInfo the cast throws, and the serial then
					// comes from getParentNodeIp instead.
					basicCpeInfo = (BasicCpeInfo) cpceFaultOrConfigChange.getValue();
					cpeSerial = basicCpeInfo.getCpeSerial();
				} 
				catch (Exception e) 
				{
					cpeSerial = cpceFaultOrConfigChange.getParentNodeIp();
				}

				// Without basic info no node is created or changed, but the serial is still
				// unindexed and the trap is still sent below.
				if (basicCpeInfo != null) 
				{
					cpeNode = cpeNodeCollection.getCpeNode(cpeSerial);
					
					CpeInfo cpeInfo = cpeInfoCollection.getCpeInfo(cpeSerial);

					if (cpeNode == null) 
					{
						cpeNode = new CpeNode(cpeSerial);
						cpeNodeCollection.addCpeNode(cpeNode, false);
					}
					
					cpeNode.setCpeNodeUp(false);
					cpeNode.setBasicCpeInfo(basicCpeInfo);
					try 
					{
						CpeNode lCpeNode = (CpeNode) cpceFaultOrConfigChange.getSecondValue();
						cpeNode.setCpeSysDiagnostics(lCpeNode.getCpeSysDiagnostics());

						if(basicCpeInfo.getCpeConfigState() == 1)
						{
							cpeNode.setCpeSysConfig(lCpeNode.getCpeSysConfig());
						}

					} 
					catch (Exception e) 
					{
						CpeLogManager.error(e);
					}
				}

				removeCpeIndex(cpeSerial);
				// The trap carries the event's source serial first and the CPE serial second.
				RenratorSnmpConfigManager.getConfigManager().getTrapRef().sendCpeDisAssocToAp(cpceFaultOrConfigChange.getSrcSerialNo(),cpeSerial);
				if(CpeSysConfig.isPreConfigCpe(basicCpeInfo.getCpeConfigState()))
				{
				} 
			}
			break;
			default:
				// An unknown subtype returns before createCpeFaultForEvent.
				CpeLogManager.severe("Invalid Event/ConfigChange:" + cpceFaultOrConfigChange.getSubType());
				return;
			}
		} catch (Exception e) {
			CpeLogManager.error(e);
		}

		createCpeFaultForEvent(cpceFaultOrConfigChange);
	}

	/**
	 * Handles CPERM events by subtype, mostly by adding, updating or deleting CpeInfo entries and
	 * changing node up or manage state.
	 */
	private void processCpermCommand(CpeFaultOrConfigChange cpceFaultOrConfigChange) {
		final String HEADER = "[ClientMontitor] processCpermCommand";
		int cpeSerial;
		CpeInfo cpeInfo;
		CpeSysConfig cpeSysConfig = null;		
		CpeNode cpeNode = null;
		CpeNodeCollection tempCpeNodeCollection = null;

		cpeSerial = cpceFaultOrConfigChange.getSrcSerialNo();
		try {
			// A failure is logged and leaves tempCpeNodeCollection null.
			tempCpeNodeCollection = getCachedCpeNodeCollection();
		} catch (Exception e1) {
			Debug.error(e1);
		}
	

		int type = cpceFaultOrConfigChange.getSubType();

		switch (type) {
		// Subtype 21 only builds and logs a mismatch message; no cache changes.
		case 21:
		{
			BasicCpeInfo basicCpeInfo = (BasicCpeInfo) cpceFaultOrConfigChange.getValue();
			CpeInfo cpeInfo1 = (CpeInfo) cpceFaultOrConfigChange.getSecondValue();
			CpeLogManager.info(HEADER+"Case of CPE_INFO_ERROR ");		
			String msg = "There is Mismatch in CPE Information.\n";
			
			if (cpeInfo1 != null) 
			{
				msg += "Old CPE Information are :- \nHot-Client IP Address : "
					+ cpeInfo1.getCpeIpAddress() + "\n"
					+ "Hot-Client Serial Number : "
					+ cpeInfo1.getCpeSerial() + "\n\n";
			}
			if (basicCpeInfo != null) 
			{
				msg += "The new CPE Information are :- \nHot-Client IP Address : "
					+ basicCpeInfo.getCpeIpAddress() + "\n"
					+ "Hot-Client Serial Number : "
					+ basicCpeInfo.getCpeSerial() + "\n\n";
			}
			msg += "Hence not loading the controller";
			
			CpeLogManager.info(HEADER + "Case of CONTROLLER_INFO_ERROR -" + msg);
		}
			break;

		case 22:
		case 23:
		{
			cpeInfo = (CpeInfo) cpceFaultOrConfigChange.getValue();
			CpeLogManager.info(HEADER + "Case of CPE_LOAD -" + cpeInfo.getCpeSerial());
			cpeInfoCollection =  getCachedCpeInfoCollection();
			
			// The second argument true goes to addCpeInfo unchanged. The serial is then indexed
			// through its int form.
			cpeInfoCollection.addCpeInfo(cpeInfo,true);
			addCpeIndex(cpeInfo.getCpeSerialInt());
		}
			break; 
		case 24:
		{
			cpeInfo = (CpeInfo) cpceFaultOrConfigChange.getValue();
			CpeLogManager.info(HEADER + "Case of CPE_DELETE -" + cpeInfo.getCpeSerial());
			
			try 
			{
				if (cpeInfo != null) 
				{
					// Both the info entry and the cached node are deleted for this serial.
					cpeSerial = cpeInfo.getCpeSerial();
				    tempCpeNodeCollection = getCachedCpeNodeCollection();
					cpeNode = tempCpeNodeCollection.getCpeNode(cpeSerial);
					cpeInfoCollection = getCachedCpeInfoCollection();
					
					cpeInfoCollection.deleteCpeInfo(cpeSerial);
					tempCpeNodeCollection.deleteCpeNode(cpeSerial, false);	
				}
			}
			catch (Exception e)
			{
				CpeLogManager.error(e);
			}
		}
			break;
		case 25:
		{
			try
			{
				cpeInfo = (CpeInfo) cpceFaultOrConfigChange.getValue();
				CpeLogManager.info(HEADER + "Case of CPE_DOWN -" + cpeInfo.getCpeSerial());
				if (cpeInfo != null) 
				{
					cpeInfoCollection = getCachedCpeInfoCollection();
					// The reported info is stored, and the cached node, if any, is marked down.
					cpeInfoCollection.addCpeInfo(cpeInfo,true);
					cpeNode = getCachedCpeNodeCollection().getCpeNode(cpeInfo.getCpeSerial());
					if(cpeNode != null){
						cpeNode.setCpeNodeUp(false);
					}
				}
			}
			catch (Exception e)
			{
				CpeLogManager.error(e);
			}
		}
			break;
		case 26:
		{
			try{
			cpeInfo = (CpeInfo) cpceFaultOrConfigChange.getValue();
			cpeSysConfig = (CpeSysConfig) cpceFaultOrConfigChange.getSecondValue();
			try 
			{
				cpeInfoCollection = getCachedCpeInfoCollection();
				// The info is stored first. The node is then deleted, by the config's serial, from
				// the collection returned by the RMI call, not from the local cache.
				cpeInfoCollection.addCpeInfo(cpeInfo,true);
				if (cpeSysConfig != null) 
				{
					NmsRmiUtil.getRmiRemoteObject().getCpeNodeCollection(
							RenratorUtil.getSnmpAgentId())
							.deleteCpeNode(cpeSysConfig.getCpeSerialInt(),false);
				}
			} 
			catch (Exception e)
			{
				CpeLogManager.error(e);
			}
			}catch(Exception e){
				Debug.error(e);
			}
		}
			break;
		case 27:
		case 28:
		{
			BasicCpeInfo basicCpeInfo = (BasicCpeInfo) cpceFaultOrConfigChange.getValue();
			cpeSysConfig = (CpeSysConfig) cpceFaultOrConfigChange .getSecondValue();
			cpeNode = tempCpeNodeCollection.getCpeNode(basicCpeInfo.getCpeSerial());
			
			if(cpeNode != null)
			{
				cpeNode.getBasicCpeInfo().setCpeManageStatus(
						basicCpeInfo.getCpeManageStatus());
				// The node is marked down only when its manage status is 0 and its config state is
				// not 1.
				if(basicCpeInfo.getCpeManageStatus() == 0 && 
						basicCpeInfo.getCpeConfigState() != 1)
				{
					cpeNode.setCpeNodeUp(false);
				}
			}
			CpeInfo cpeinfo =  getCachedCpeInfoCollection().getCpeInfo(basicCpeInfo.getCpeSerial());
			
			// The cached info entry takes the new manage status only when its IP address matches
			// the reported one.
			if(cpeinfo != null && basicCpeInfo.getCpeIpAddress() == cpeinfo.getCpeIpAddress())
			{
				cpeInfo = cpeinfo;
				
				cpeInfo.setCpeManageStatus(
						basicCpeInfo.getCpeManageStatus());
			}
		}
			break;
		case 35:
		{
			cpeInfo = (CpeInfo) cpceFaultOrConfigChange.getValue();
			CpeLogManager.info(HEADER + "Case of CPE_INFO_UPDATE -" + cpeInfo.getCpeSerial());
			cpeInfoCollection = getCachedCpeInfoCollection(); 
			cpeInfoCollection.addCpeInfo(cpeInfo,true);
			// Indexing the serial again is harmless because addCpeIndex leaves duplicates
			// unchanged.
			addCpeIndex(cpeInfo.getCpeSerialInt());
			
		}
			break;
		}

		// There is no default case, so other subtypes change nothing but still reach the fault
		// step.
		createCpeFaultForEvent(cpceFaultOrConfigChange);
	}

	/**
	 * Fills a CpeFaultStruct with serial, serial string, name and IP address from whichever
	 * payload type the event carries. It then sets value, severity and fault type from the event
	 * type.
	 */
	private void createCpeFaultForEvent(CpeFaultOrConfigChange cpceFaultOrConfigChange) 
	{
		boolean isFlutFound = true;
		// Used as the serial when the payload is none of the four recognised types.
		int cpeSerial = cpceFaultOrConfigChange.getSrcSerialNo();

		CpeFaultStruct cpeFaultStruct = new CpeFaultStruct();

		if (cpceFaultOrConfigChange.getValue() instanceof CpeInfo) 
		{
			CpeInfo cpeInfo = (CpeInfo) cpceFaultOrConfigChange.getValue();
			cpeSerial = cpeInfo.getCpeSerial();
			cpeFaultStruct.setSerialNoStr(cpeInfo.getCpeSerialStr());
			cpeFaultStruct.setCpeName(cpeInfo.getCpeName());
			cpeFaultStruct.setIpAddr(cpeInfo.getCpeIpAddress());
		} 
		else if (cpceFaultOrConfigChange.getValue() instanceof BasicCpeInfo) 
		{
			BasicCpeInfo basicCpeInfo = (BasicCpeInfo) cpceFaultOrConfigChange
					.getValue();
			cpeSerial = basicCpeInfo.getCpeSerial();
			cpeFaultStruct.setSerialNoStr(basicCpeInfo.getCpeSerialStr());
			cpeFaultStruct.setCpeName(basicCpeInfo.getCpeName());
			cpeFaultStruct.setIpAddr(basicCpeInfo.getCpeIpAddress());
		} 
		else if (cpceFaultOrConfigChange.getValue() instanceof CpeNode) 
		{
			BasicCpeInfo basicCpeInfo = ((CpeNode) cpceFaultOrConfigChange
					.getValue()).getBasicCpeInfo();
			cpeSerial = basicCpeInfo.getCpeSerial();
			cpeFaultStruct.setSerialNoStr(basicCpeInfo.getCpeSerialStr());
			cpeFaultStruct.setCpeName(basicCpeInfo.getCpeName());
			cpeFaultStruct.setIpAddr(basicCpeInfo.getCpeIpAddress());
		} 
		else if (cpceFaultOrConfigChange.getValue() instanceof CpeSysConfig) 
		{
			CpeSysConfig cpeSysConfig = (CpeSysConfig) cpceFaultOrConfigChange
					.getValue();
			cpeSerial = cpeSysConfig.getCpeSerialInt();
			cpeFaultStruct.setSerialNoStr(cpeSysConfig.getCpeSerialStr());
			cpeFaultStruct.setCpeName(cpeSysConfig.getCpeCommonParam()
					.getCpeNodeName());
			cpeFaultStruct.setIpAddr(cpeSysConfig.getCpeIpAddress());
		}
		// The serial is set after the payload checks so that a serial from the payload replaces
		// the source serial.
		cpeFaultStruct.setCpeSerial(cpeSerial);

		int type = cpceFaultOrConfigChange.getType();

		// Example: a type 17 event with a BasicCpeInfo payload takes its serial from that info and
		// gets severity 3 and fault type 7; types 16 and 29 share severity 4 and fault type 6.
		switch (type) 
		{
		case 12:
		{
			cpeFaultStruct.setValue(cpceFaultOrConfigChange.getValue());
			cpeFaultStruct.setSeverity(1);
			cpeFaultStruct.setTypeOfFault(5);
		}
			break;

		case 16:
		case 29:
		{
			cpeFaultStruct.setValue(cpceFaultOrConfigChange.getValue());
			cpeFaultStruct.setSeverity(4);
			cpeFaultStruct.setTypeOfFault(6);
		}
			break;

		case 17:
		{
			cpeFaultStruct.setValue(cpceFaultOrConfigChange.getValue());
			cpeFaultStruct.setSeverity(3);
			cpeFaultStruct.setTypeOfFault(7);
		}
			break;

		default:
			// Other types leave value, severity and fault type unset.
			isFlutFound = false;
		}

		
	}
	
	public String getCpeLoginError() {
		return cpeLoginError;
	}


	public void setCpeLoginError(String cpeLoginError) {
		this.cpeLoginError = cpeLoginError;
	}

	/**
	 * Sends message type 2 with data and responseType under the client id, not the agent id. Only
	 * a failure writes the status tables, with the exception message and a true failure flag.
	 */
	public void getCpeStatsFromCpeEnd(int responseType,int data,int CpeNodeIndex) 
	{
		try 
		{
			NmsRmiUtil.getRmiRemoteObject().sendMessageToCpeNode(RenratorUtil.getClientId(), 
					CpeNodeIndex, 2, data,responseType, 0, false);
		}
		catch (Exception e) 
		{
			Debug.error(e);
			cpeNodeStatusStrTable.put(CpeNodeIndex, e.getMessage());
			cpeNodeOperationFailureStatusTable.put(CpeNodeIndex, true);
		}
	}
	
	/**
	 * Loads every server CPE configuration into cpeConfigMap and indexes its serial. Only a
	 * RemoteException is caught; entries read before one stay in the map.
	 */
	public void getAllCpeConfig() 
	{
		try
		{
			for (CPEConfig cfg : NmsRmiUtil.getRmiRemoteObject().getAllCPEConfig()) {
				// The key is the full serial number converted to IP-address form and then to an
				// int. Two configs giving the same key leave only the later one in the map, and
				// the index keeps a single entry.
				int cpeSerial = RenratorIpAddress.getIpAddress(RenratorUtil.convertFullSerialToIp(cfg.getSerialNumber()));
				getCpeConfigMap().put(cpeSerial, cfg);
				addCpeIndex(cpeSerial);
			}
		} 
		catch (RemoteException e) 
		{
			e.printStackTrace();
		}
	}
	public HashMap<Integer, CPEConfig> getCpeConfigMap() {
		// Returns the map itself, so changes made by callers show up here.
		return cpeConfigMap;
	}


	/**
	 * Replaces the map; init's clear then acts on the new map.
	 */
	public void setCpeConfigMap(HashMap<Integer, CPEConfig> cpeConfigMap) {
		this.cpeConfigMap = cpeConfigMap;
	}
	/**
	 * Converts AgentException into null, so callers must check for null.
	 */
	private CpeInfoCollection getCachedCpeInfoCollection() {
		try {
			return getCpeInfoCollection();
		} catch (AgentException e) {
			Debug.error(e);
			return null;
		}
	}

	
	/**
	 * Fetches the info collection from the server only while the field is null, and indexes every
	 * serial in it. Later calls return the same object. If the fetch fails the field stays null
	 * and the next call tries again; any exception makes this call return null.
	 */
	public CpeInfoCollection getCpeInfoCollection() throws AgentException
    {
        if(cpeInfoCollection == null)
        {
            try 
            {
                cpeInfoCollection = CpeInfoCollection.getRemoteInstance(false, true);
                
                for (CpeInfo cpeInfo : cpeInfoCollection.values()) 
                {
                	addCpeIndex(cpeInfo.getCpeSerialInt());
				}
            } 
            catch (Exception e)
            {
            	Debug.error(e);
                return null;
            }
   
        }
        return cpeInfoCollection;
    }
	
	/**
	 * Runs on a new thread. It asks the server for the basic info matching cpeInfo, copies its
	 * serial string and MAC address into cpeInfo, marks it standalone, adds it to a clone of the
	 * cached info collection, and sends the clone to the server.
	 */
	public void addStandaloneCpe(final CpeInfo cpeInfo)
	{
		Runnable r = new Runnable() 
		{
			
			public void run() {
				BasicCpeInfo temp = null;
				try 
				{
					temp = NmsRmiUtil.getRmiRemoteObject().getBasicCpeInfo(RenratorUtil.getSnmpAgentId(), cpeInfo);
				} 
				catch (Exception e) 
				{
					Debug.error(e);
				}
				
				// A lookup that fails or returns null stops the whole operation.
				if(temp != null)
				{
					cpeInfo.setCpeSerialStr(temp.getCpeSerialStr());
					cpeInfo.setCpeMacAddress(temp.getCpeMacAddress());
					cpeInfo.setStandAloneCpe(true);
				
					CpeInfoCollection tempCpeInfoCollection = null;
					try 
					{
						tempCpeInfoCollection = (CpeInfoCollection) getCachedCpeInfoCollection().clone();
					} 
					catch (Exception e) 
					{
						Debug.error(e);
					}
					
					if(tempCpeInfoCollection != null)
					{
						tempCpeInfoCollection.addCpeInfo(cpeInfo);
						// The default-constructed result is kept if the RMI call throws, and its
						// status then decides whether the serial is indexed.
						CpeResult cpeResult = new CpeResult();
						try 
						{
							cpeResult = NmsRmiUtil.getRmiRemoteObject().setCpeInfoCollection(RenratorUtil.getSnmpAgentId(), tempCpeInfoCollection);
						} 
						catch (Exception e) 
						{
							Debug.error(e);
						}	
						if (cpeResult.getReturnStatus()) 
						{
							// The serial is indexed only after the server reports success.
							addCpeIndex(cpeInfo.getCpeSerialInt());
						}
					}				
				}						
			}
		};
		
		new Thread(r).start();
	}
	
	/**
	 * Runs on a new thread. It removes the entry from a clone of the cached info collection, sends
	 * the clone to the server, and unindexes the serial only if the server reports success.
	 */
	public void deleteStandaloneCpe(final CpeInfo cpeInfo) 
	{
		Runnable r = new Runnable() 
		{
			
			public void run() {
				
				CpeInfoCollection tempCpeInfoCollection = null;
				try 
				{
					tempCpeInfoCollection = (CpeInfoCollection) getCachedCpeInfoCollection().clone();
				} 
				catch (Exception e) 
				{
					Debug.error(e);
				}
				
				if(tempCpeInfoCollection != null)
				{
					tempCpeInfoCollection.deleteCpeInfo(cpeInfo.getCpeSerialInt());
					// The default-constructed result is kept if the RMI call throws, and its
					// status then decides whether the serial is unindexed.
					CpeResult cpeResult = new CpeResult();
					
					try 
					{
						cpeResult = NmsRmiUtil.getRmiRemoteObject().setCpeInfoCollection(RenratorUtil.getSnmpAgentId(), tempCpeInfoCollection);
					} 
					catch (Exception e) 
					{
						Debug.error(e);
					}					
					if (cpeResult.getReturnStatus()) 
					{
						removeCpeIndex(cpeInfo.getCpeSerialInt());
					}
				}
						
			}
		};
		
		new Thread(r).start();
	}
	
	
	
	/**
	 * True only when both arguments are non-null, the IP addresses and serials of the info and of
	 * the node's basic info are equal, and both are flagged standalone. A null argument gives
	 * false.
	 */
	public static boolean isStandaloneCpe(CpeInfo cpeInfo,CpeNode cpeNode)
    {
        if (cpeInfo != null
                && cpeNode != null
                && cpeInfo.getCpeIpAddress() == cpeNode.getBasicCpeInfo().getCpeIpAddress()
                && cpeInfo.getCpeSerial() == cpeNode.getBasicCpeInfo().getCpeSerial()
                && cpeInfo.isStandAloneCpe() && cpeNode.isStandAloneCpe())
        {
            return true;
        }

        return false;
    }
	
	/**
	 * Runs on a new thread. It asks the server to switch the node's config state, and on success
	 * drops the matching CpeInfo from the cached collection and sends the collection back.
	 */
	public void changeCpeConfigState(final int cpeSerial)
	{
		Runnable r = new Runnable() 
		{
			public void run() 
			{
				CpeNode tempCpeNode = null;
				try
				{
					tempCpeNode = getCpeNode(cpeSerial);
				}
				catch (AgentException e)
				{
					Debug.error(e);
				}
				
				CpeResult cpeResult = new CpeResult();
				// Stays 0 when the node cannot be read, so the toggle below sends 1. Example:
				// state 2 becomes 1, state 1 becomes 2, and any other value becomes 1.
				byte node_CofigState = 0;
				
				if(tempCpeNode != null)
				{
					node_CofigState = (byte) tempCpeNode.getBasicCpeInfo().getCpeConfigState();
				}		
	
				// toggle between auto config (1) and pre config (2)
				node_CofigState = (byte) (node_CofigState == 1 ? 2 : 1);
				
				try
				{
						cpeResult = NmsRmiUtil.getRmiRemoteObject().changeCpeConfigState(RenratorUtil.getSnmpAgentId(), cpeSerial, node_CofigState);
				}
				catch (RemoteException e) 
				{
					Debug.error(e);
				}	
				
				// A failed RMI call keeps the default-constructed result, and its status decides
				// whether the info is dropped.
				if(cpeResult != null && cpeResult.getReturnStatus())
				{
					CpeInfoCollection cpeInfoColl = getCachedCpeInfoCollection();
					
					for (CpeInfo tempCpeInfo : cpeInfoColl.values()) 
					{
						// Only the first entry with the serial is deleted; the loop stops right
						// after deleting it.
						if(tempCpeInfo.getCpeSerial() == cpeSerial)
						{
							cpeInfoColl.deleteCpeInfo(tempCpeInfo.getCpeSerial());
							break;
						}
					}
					
					try 
					{
						NmsRmiUtil.getRmiRemoteObject().setCpeInfoCollection(RenratorUtil.getSnmpAgentId(), cpeInfoColl);
					} 
					catch (RemoteException e) 
					{
						Debug.error(e);
					}					
				}								
			}
		};
		new Thread(r).start();
	}


	public String getCpeUsername() {
		return cpeUsername;
	}


	public void setCpeUsername(String cpeUsername) {
		this.cpeUsername = cpeUsername;
	}


	public String getCpePassword() {
		return cpePassword;
	}


	public void setCpePassword(String cpePassword) {
		this.cpePassword = cpePassword;
	}

}
