package com.renrator.nms.nt.server.handler.keepalive;

import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.nt.common.NtMgrResult;
import com.renrator.nms.nt.common.mgr.model.NodeDetails;
import com.renrator.nms.nt.mgr.util.NtMgrConfigCollection;
import com.renrator.nms.nt.mgr.util.NtMgrLogManager;
import com.renrator.nms.nt.mgr.util.NtMgrResourceUtil;
import com.renrator.nms.nt.server.handler.INtMgrDataHandler;
import com.renrator.nms.nt.server.handler.NtMgrActionListenerCollection;
import com.renrator.nms.nt.server.handler.registration.NodeAclList;
import com.renrator.nms.nt.server.handler.registration.RegistrationDataHandler;

import java.util.Set;

/**
 * Singleton handler for keep-alive messages. It records the last keep-alive time of each
 * registered node that is not blocked or unmanaged, and a background thread reports nodes whose
 * last time is older than DELAY_TIME * NUM_TIMEOUTS.
 */
public class KeepAliveDataHandler implements INtMgrDataHandler {
	
	//instance
	private static KeepAliveDataHandler instance = null;

	//pool to hold the node details
	private KeepAlivePool keepAlivePool = null;

	//delay between keep alive checks in milliseconds
	private long DELAY_TIME;

	//number of missed keep alive intervals before a node is considered down
	private int NUM_TIMEOUTS;

	//worker thread of this instance
	private NtMgrKeepAliveWorker worker = null;

	//cleared by destroy() to end the worker thread
	private volatile boolean running = true;

	//constructor
	private KeepAliveDataHandler() {
		keepAlivePool = new KeepAlivePool();
	}

	//get the instance
	public static KeepAliveDataHandler getInstance() {
		synchronized(KeepAliveDataHandler.class) {
			if(instance == null) {
				instance = new KeepAliveDataHandler();
				// init runs inside the class lock, so each instance starts exactly one worker
				// thread. After destroy(), the next getInstance() builds a new instance and starts
				// another worker.
				instance.init();
			}
		}
		return instance;
	}

	//init method
	private void init() {
		//init the keep alive info
		setKeepAliveInfo();
		
		//init the worker thread
		worker = new NtMgrKeepAliveWorker();
		worker.start();
	}
	/**
	 * 
	 * This method sets the initial KeepAlive info
	 *
	 */
	public void setKeepAliveInfo() {

		String kaTimeString = NtMgrConfigCollection.getInstance().getNtMgrProperty("KEEP_ALIVE_DELAY_SEC", NtMgrResourceUtil.getBundleString("KEEP_ALIVE_DELAY_SEC"));
		String numToString = NtMgrConfigCollection.getInstance().getNtMgrProperty("KEEP_ALIVE_TIMEOUTS", NtMgrResourceUtil.getBundleString("KEEP_ALIVE_TIMEOUTS"));

		// The property is in seconds, for example "30" becomes 30000 ms. The long literal keeps
		// the multiplication in long. A non-numeric value throws NumberFormatException out of
		// getInstance().
		DELAY_TIME = (Integer.valueOf(kaTimeString).intValue() * 1000L);
		NUM_TIMEOUTS = Integer.valueOf(numToString);
	}
	
	//method to handle the data and update the ntmgr
	@Override
	public NtMgrResult handleData(Object object) {

		NtMgrResult result = new NtMgrResult(false);
		ApFaultOrConfigChange nfc = null;
		String nodeSerial = null;
		String upTime = null;
		// For any other object type nodeSerial stays null, and containsKey(null) on the
		// ConcurrentHashMap of registered nodes throws NullPointerException.
		if(object instanceof ApFaultOrConfigChange) {
			nfc = (ApFaultOrConfigChange)object;
			nodeSerial = nfc.getSrcSerialStr();
			upTime = (String)nfc.getValue();
		}
		
		//if the node is not in the registration pool, return false i.e do not send ack back
		if(!RegistrationDataHandler.getInstance().getRegisteredNodes().containsKey(nodeSerial)) {
			NtMgrLogManager.info("Keepalive data received for unregistered node: "+nodeSerial);
			result.setReturnStatus(false);
			return result;
		}
		
		//if the node is in blocked or unmanaged list, return false
		if(NodeAclList.getInstance().containsKey(nodeSerial) && (NodeAclList.getInstance().get(nodeSerial).isBlockedNode()
				|| NodeAclList.getInstance().get(nodeSerial).isUnManagedNode())) {
			NtMgrLogManager.info("Keepalive data received for blocked/unmanaged node: "+nodeSerial);
			result.setReturnStatus(false);
			return result;
		}
		
		NtMgrLogManager.fine("Keepalive data received for node: "+nodeSerial);
		
		//insert the node into the pool
		if(keepAlivePool.containsKey(nodeSerial)) {
			keepAlivePool.get(nodeSerial).setInsertTime(System.currentTimeMillis());
		} else {
			KeepAliveObject keepAliveObject = new KeepAliveObject();
			keepAliveObject.setNodeSerial(nodeSerial);
			keepAliveObject.setInsertTime(System.currentTimeMillis());
			keepAlivePool.put(nodeSerial, keepAliveObject);
		}
		// true tells the caller to send the ack.
		result.setReturnStatus(true);
		return result;
	}

	/**
	 * 
	 * This method adds a new node to the keep alive pool.
	 *
	 * @param nodeSerial
	 */
	public void addNewNode(String nodeSerial) {
		KeepAliveObject keepAliveObject = new KeepAliveObject();
		keepAliveObject.setNodeSerial(nodeSerial);
		keepAliveObject.setSeqId(1);
		keepAliveObject.setInsertTime(System.currentTimeMillis());
		keepAlivePool.put(nodeSerial, keepAliveObject);
	}
	
	/**
	 * 
	 * This method removes a node from the pool
	 */
	public void removeNode(NodeDetails nodeDetails) {
		if(keepAlivePool.containsKey(nodeDetails.getNodeSerial())) {
			keepAlivePool.remove(nodeDetails.getNodeSerial());
		}
	}
	
	/**
	 * Drops the reference and stops the worker thread of the current instance.
	 */
	public static void destroy() {
		synchronized(KeepAliveDataHandler.class) {
			if(instance != null) {
				instance.running = false;
				instance.worker.interrupt();
			}
			instance = null;
		}
	}

	private class NtMgrKeepAliveWorker extends Thread {
		
		//periodically marks nodes down whose last keep alive is too old
		@Override
		public void run() {

			while(running) {
				NtMgrLogManager.info("<<waitForTimeOuts>>");
				try {
					// The sleep comes first, so the first check runs one DELAY_TIME after start.
					// With a 30000 ms delay and 3 timeouts, a node is marked down once more than
					// 90000 ms pass without a keep-alive. Because checks run only every 30000 ms,
					// this can happen up to about 120000 ms after the last keep-alive.
					Thread.sleep(DELAY_TIME);
					if(!keepAlivePool.isEmpty()) {
						Set<String> nodes = keepAlivePool.keySet();
						// The keys are copied into an array so entries can be removed during the
						// loop. An entry removed by another thread shows up here as null, which
						// the null check skips.
						String[] nodeSerialArr = nodes.toArray(new String[0]);
						for(int i=0; i<nodeSerialArr.length; i++) {
							KeepAliveObject keepAliveObject = keepAlivePool.get(nodeSerialArr[i]);
							if(keepAliveObject != null && System.currentTimeMillis() - keepAliveObject.getInsertTime() > DELAY_TIME * NUM_TIMEOUTS) {
								NtMgrLogManager.info("Keepalive timed out: "+NUM_TIMEOUTS+" attempt. NODE DOWN: "+keepAliveObject.getNodeSerial());
								// The entry is removed before the registration module is told. A
								// later pass therefore cannot report the same node down twice.
								keepAlivePool.remove(nodeSerialArr[i]);
								//2 = node down
								NtMgrActionListenerCollection.sendNodeStateMessageToRegistrationModule(keepAliveObject, 2);
							}
						}
					}
				}catch(Exception exception) {
					// Every exception is logged and the loop continues while running is set. That
					// includes InterruptedException, so only destroy() ends this thread.
					NtMgrLogManager.severe(exception);
				}
			}
		}
	}
}
