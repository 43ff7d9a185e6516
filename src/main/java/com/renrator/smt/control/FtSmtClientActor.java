package com.renrator.smt.control;

import com.renrator.common.base.FtBaseActor;
import com.renrator.common.base.FtBaseEvent;
import com.renrator.common.base.FtBaseResult;
import com.renrator.common.util.FtIpAddress;
import com.renrator.common.util.FtUtilClass;
import com.renrator.smt.client.util.Utils;
import com.renrator.smt.common.FtSmtAATInfo;
import com.renrator.smt.common.FtSmtCommonUtils;
import com.renrator.smt.common.FtSmtEvent;
import com.renrator.smt.common.FtSmtNeighborNodeCollection;
import com.renrator.smt.common.FtSmtNodeInfo;
import com.renrator.smt.common.FtSmtNodeUpdateData;
import com.renrator.smt.common.FtSmtResult;
import com.renrator.smt.common.FtSmtSelectInfo;
import com.renrator.smt.common.FtSmtSetInfo;
import com.renrator.smt.model.FtSmtModelManager;
import com.renrator.smt.server.SmtServerImpl;
import com.renrator.smt.transport.control.FtSmtTransportActor;
import com.renrator.smt.util.Debug;

import java.io.Serializable;
import java.util.Random;

/**
 * This class handles SMT Client functionalities.
 * It communicates with FtSmtTransportActor (SMTAPI) 
 * and FtSmtServerActor (SMT Server) for send/receive message
 * to/from SMT Server and to send update event to upper level
 * applications.
 */
public class FtSmtClientActor extends FtBaseActor {
	private SmtServerImpl smtServer = null;
	private static FtSmtClientActor instance = null;
	
	/**
	 * Constructor.
	 * @param id
	 * @param actorName
	 * @param capacity
	 */
	public FtSmtClientActor(int id, String actorName, int capacity) {
		super(id, actorName, capacity);
	}

	@Override
	public String getClassName() {
		return(FtUtilClass.getClassName(FtSmtClientActor.class));
	}
	
	/**
	 * Returns singleton instance of FtSmtClientActor.
	 * @return
	 */
	public static FtSmtClientActor getInstance() {
		// Locking on the class means concurrent first calls create only one instance. The id 1 and
		// capacity 100 are fixed here, while the public constructor can still create other
		// instances.
		synchronized (FtSmtClientActor.class) {
            if(instance == null) {
                instance = new FtSmtClientActor(1, 
                		                        "SmtClientActor", 
                		                        100);
            } //if
        } //synchronized
        return(instance);
	}
	
	/**
	 * Initializes SmtClient, i.e. sets connection status as DISCONNECTED
	 * but do nothing regarding SmtServer.
	 */
	public void initialize() {
		// Only the model is marked disconnected, with an empty IP. Nothing is sent to the
		// transport actor or the server.
		FtSmtModelManager.getInstance().getLocalModel().setConnectionStatus(false, FtSmtCommonUtils.getBundleString("MSG_NOT_CONNECTED"), "");
	}
	
	/**
	 * Returns connection status for SMT Client, i.e. SMT API.
	 * @return
	 */
	public boolean getConnectionStatus() {
		return(FtSmtModelManager.getInstance().getLocalModel().getConnectionStatus());
	}

	/**
	 * Returns IP address associated with the connection to peer node.
	 * @return
	 */
	public String getConnectionIp() {
		return(FtSmtModelManager.getInstance().getLocalModel().getConnectionIpAddr());
	}
	
	/**
	 * Starts test code.
	 */
	private void startTestCode() {
		// This starts the loopback thread, which keeps sending updates while FtSmtRunTimeState
		// reports the test as started.
		TEST_UTIL_NODE_UPDATE_LOOPBACK();
	} //startTestCode()
	
	/**
	 * Stops test code.
	 */
	private void stopTestCode() {
		
	} //stopTestCode()
	
	/**
	 * Sets the SMT server used for application level notification.
	 */
	public void setSmtServer(SmtServerImpl server){
		smtServer = server;
	}
	
	/******** Following are Notification Methods *********/
	public void notify(Serializable serObj){
		// With no server set, notifications are discarded without any log.
		if (smtServer != null)
			smtServer.sendObjectMessage(serObj);
	}
	
	/******** Following are Event Handling Methods *********/
	
	/**
	 * Dispatches events received from TransportActor, e.g. responses,
	 * NODE_UPDATE and connection state events, to their handlers.
	 * @param event
	 */
	protected void handleEvent(FtBaseEvent event) {
		String fn = getClassName() + "::handleEvent: ";
		// A null event is logged and dropped.
		if(event == null) {
			Debug.D0_SMT(fn + " receives null event");
			return;
		} //if
		// Events of any other class are dropped without a log entry.
		if(event instanceof FtSmtEvent) {
			FtSmtEvent smtEvent = (FtSmtEvent) event;			
			switch(smtEvent.getType()) {
			case 1: //CONNECT_RESPONSE
				handleEventConnectResponse(smtEvent);
				break;
			case 5: //DISCONNECT_RESPONSE
				handleEventDisconnectResponse(smtEvent);
				break;
			case 7: //LOGIN_RESPONSE
				handleEventLoginResponse(smtEvent);
				break;
			case 9: //GET_RESPONSE
				handleEventGetResponse(smtEvent);
				break;
			case 10: //NODE_UPDATE
				handleEventNodeUpdate(smtEvent);
				break;
			case 12: //CONNECTION_CLOSED
				handleEventConnectionClosed(smtEvent);
				break;
			case 15: //CONNECTION_REJECTED
				handleEventConnectionRejected(smtEvent);
				break;
			// Types without a case here have no effect and are not logged.
			default:
			    //Do nothing.	
			} //switch
		} //if
	} //handleEvent()
	
	/**
	 * Handles ET_NODE_UPDATE event sent from TransportActor when receives
	 * NODE_UPDATE message from ServerActor.
	 * @param event
	 */
	private void handleEventNodeUpdate(FtSmtEvent event) {
		String fn = getClassName() + "::handleEventNodeUpdate: ";
		Debug.D4_SMT(fn + "");
				
		// The value must be an FtSmtNodeUpdateData. Any other type throws ClassCastException here,
		// and a null value throws NullPointerException on the next line.
		FtSmtNodeUpdateData nodeUpdateData = (FtSmtNodeUpdateData) event.getValue();
		FtSmtNodeInfo managedNode = nodeUpdateData.getManagedNode();
		FtSmtNeighborNodeCollection neighborList = nodeUpdateData.getNeighborNodes();
		
		//Updates model data.
		FtSmtModelManager.getInstance().updateManagedNode(managedNode);
		// Neighbors are applied after the managed node, in two separate calls rather than one
		// combined update.
		FtSmtModelManager.getInstance().updateNeighborNodes(neighborList);
	} //handleEventNodeUpdate()
	
	/**
	 * Handles event when the existing connection is detected closed by the lower
	 * level application (SMTAPI).  The reason is transport channel failure, etc... 
	 * @param event
	 */
	private void handleEventConnectionClosed(FtSmtEvent event) {
		String fn = getClassName() + "::handleEventConnectionClosed: ";
		Debug.D2_SMT(fn + " detected connection closed by lower level app.");

		/* This sanity verification is not necessary.  However, it is safe enough to
		 * include it.
		 */
		if (FtSmtModelManager.getInstance().getLocalModel().getConnectionStatus() == false) {
			Debug.D2_SMT(fn + "connection status is already set as DISCONNECTED.  Ignore.");
		} //if
		else {
			// getConnectionIp() is evaluated before the status changes, so the disconnected state
			// still records the address that was connected.
			Debug.D2_SMT(fn + "connection status still as CONNECTED.  Sets.");			
			FtSmtModelManager.getInstance().getLocalModel().setConnectionStatus(false, 
					                                                           "Connection closed by peer",
					                                                           getConnectionIp());
		} //else
	} //handleEventConnectionClosed()
	
	/**
	 * Handles CONNECTION_REJECTED event, and displays this to user from
	 * GUI client.
	 * @param event
	 */
	private void handleEventConnectionRejected(FtSmtEvent event) {
		String fn = getClassName() + "::handleEventConnectionRejected: ";
		if (event == null) {
			return;
		}
		String ipStr = "";
		// The value is the peer's IP as an Integer. A null or any other type leaves ipStr empty.
		Object obj = event.getValue();
		if (obj != null && obj instanceof Integer) {
			Integer ip = (Integer)event.getValue();
			ipStr = FtIpAddress.getIpAddressString(ip);
		}
		Debug.D2_SMT(fn + " existing connection found from " + ipStr);
		
		/*
		 * This sanity verification is not necessary.  However, it is safe enough to
		 * include it.
		 */
		if (FtSmtModelManager.getInstance().getLocalModel().getConnectionStatus() == false) {
			// Unlike the connection-closed handler, the status is written even when already
			// disconnected, so the rejection text always reaches the model.
			Debug.D3_SMT(fn + "connection status is already set as DISCONNECTED.  Set anyway.");
		} //if
		String returnMsg = Utils.getBundleString("Connection_rejected._Peer_found_existing_connection");
		// Without an IP, the message omits the "from host" part and ends after the rejection text.
		if (!ipStr.equals("")) {
			returnMsg = returnMsg + " " + Utils.getBundleString("from_host") + " " + ipStr;
		}
		Debug.D2_SMT(fn + "Set and send <" + returnMsg + ">");
		FtSmtModelManager.getInstance().getLocalModel().setConnectionStatus(false, 
				   returnMsg,
				   getConnectionIp());
	} //handleEventConnectionRejected()
	
	/**
	 * Handles ET_CONNECT_RESPONSE event sent from TransportActor when receives
	 * CONNECT_RESPONSE message from ServerActor.
	 * @param event
	 */
	private void handleEventConnectResponse(FtSmtEvent event) {
		String fn = getClassName() + "::handleEventConnectResponse: ";
		Debug.D4_SMT(fn + "");
		
		FtBaseResult result = event.getResult();
		// A response without a result is not passed on. The call waiting on this transaction ID
		// then ends at its timeout.
		if (result == null) {
			Debug.D0_SMT(fn + " receive null result");
			return;
		} //if
		
		Debug.D4_SMT(fn + " update response event with transaction ID=" + event.getTransactionID());
		updateResponeEvent(event);		
	} //handleEventConnectResponse()
	
	/**
	 * Handles ET_DISCONNECT_RESPONSE event sent from TransportActor when receives
	 * DISCONNECT_RESPONSE message from ServerActor.
	 * @param event
	 */
	private void handleEventDisconnectResponse(FtSmtEvent event) {
		String fn = getClassName() + "::handleEventDisconnectResponse: ";
		Debug.D4_SMT(fn + "");
		
		FtBaseResult result = event.getResult();
		// As with connect, a null result is dropped and the waiting disconnect times out.
		if (result == null) {
			Debug.D0_SMT(fn + " receive null result");
			return;
		} //if
		
		Debug.D4_SMT(fn + " update response event with transaction ID=" + event.getTransactionID());
		updateResponeEvent(event);		
	} //handleEventDisconnectResponse()

	/**
	 * Handles ET_LOGIN_RESPONSE event sent from TransportActor when receives
	 * LOGIN_RESPONSE message from ServerActor.
	 * @param event
	 */
	private void handleEventLoginResponse(FtSmtEvent event) {
		String fn = getClassName() + "::handleEventLoginResponse: ";
		Debug.D4_SMT(fn + "");		
		
		FtBaseResult result = event.getResult();
		// As with connect, a null result is dropped and the waiting login times out.
		if (result == null) {
			Debug.D0_SMT(fn + " receive null result");
			return;
		} //if
		
		Debug.D4_SMT(fn + " update response event with transaction ID=" + event.getTransactionID());
		updateResponeEvent(event);		
	} //handleEventLoginResponse()

	/**
	 * Handles ET_GET_RESPONSE event sent from TransportActor when receives
	 * GET_RESPONSE message from ServerActor.
	 * @param event
	 */
	private void handleEventGetResponse(FtSmtEvent event) {
		String fn = getClassName() + "::handleEventGetResponse: ";
		Debug.D4_SMT(fn + "");
		
		FtBaseResult result = event.getResult();
		// As with connect, a null result is dropped and the waiting GET times out.
		if (result == null) {
			Debug.D0_SMT(fn + " receive null result");
			return;
		} //if
		
		Debug.D4_SMT(fn + " update response event with transaction ID=" + event.getTransactionID());
		updateResponeEvent(event);		
	} //handleEventGetResponse()
	
	/******** Following are API Operation Methods *********/
	
	/**
	 * Connect to SMT server, and return operation result.
	 * @return FtBaseResult result of operation.
	 */
	public FtBaseResult doConnect(String ipAddr, int timeoutSeconds) {
		String fn = getClassName() + "::doConnect: ";
		FtBaseResult result = null;
		
		// Invalid input returns null, not a failed result, and leaves the model untouched. Callers
		// must check for null.
		if (ipAddr == null || timeoutSeconds < 0) {
			Debug.D2_SMT(fn + "Invalid input parameters.");
			return(result);
		} //if
		
		Debug.D4_SMT(fn + " IP=" + ipAddr + ", timeout=" + timeoutSeconds);

		//Create an event for message to SmtTransportActor for connection 
		//request to SmtServer, i.e. construct complete CONNECT_REQUEST message.
		FtSmtEvent event = new FtSmtEvent(getActorName(), 
				                          ipAddr,
				                          null,
				                          0);

		// The transaction ID keys the whole exchange. It is registered as pending first and only
		// then is the event queued, so a response that comes back at once already has a waiting
		// entry to match.
		event.setTransactionID(FtSmtTransactionIdManager.getInstance().getNextTransactionId());
		Debug.D4_SMT(fn + " event=" + event);
		
		//Adds transaction ID to the collection of transaction IDs that are waiting for
		//responses in TransportActor.
		addPendingResponseEvent(event.getTransactionID());
		
		//Sends message to lower level SMT API layer through FtSmtTransportActor
		//by calling FtBaseActor::addMessage().
		addMessage(event);
		
		//Waits for time-out seconds for a response event.
		FtBaseEvent responseEvent = waitForResponseEvent(event.getTransactionID(), timeoutSeconds*1000);
		// responseEvent is null when nothing arrives within timeoutSeconds*1000 ms. For example,
		// 30 seconds gives 30000 ms, and 0 passes the check above. The product is an int, so
		// values above 2147483 seconds wrap.
		if (responseEvent != null) {
			FtBaseResult responseResult = responseEvent.getResult();
			if (responseResult != null) {
				result = responseResult;
			} //if
			Debug.D4_SMT(fn + " response.result=" + responseResult);
		} //if
		
		//If no response is received (operation timeout), constructs operation result as time-out.
		if (result == null) {
			// A timeout and a response whose result is null end up alike: a failed result with the
			// timeout message, which then marks the model as disconnected.
			result = new FtBaseResult(false);
			result.setReturnMessage(FtSmtCommonUtils.getBundleString("MSG_OPERATION_TIMEOUT"));
			Debug.D2_SMT(fn + " no response received.");
		} //if
		
		//Sets connection status in SmtModel for this operation.
		FtSmtModelManager.getInstance().getLocalModel().setConnectionStatus(result.getReturnStatus(),
				                                                            result.getReturnMessage(),
				                                                            ipAddr);
		
		if (responseEvent != null) {
			// After Connect or reconnect Get doSetConfig with updateInterval 
			// here we can fetch the configured interval as it will be set
			// from user preference
			Debug.D2_SMT(fn + " send SET_CONFIG(" + FtSmtModelManager.getInstance().getUpdateInterval() +")");
			// SET_CONFIG goes out whenever any response event arrives, even one with a null or
			// failed result. It is sent after the connection status above is updated. If
			// getUpdateInterval() is outside 1..15, doSetConfig returns null and nothing is sent.
			doSetConfig(FtSmtModelManager.getInstance().getUpdateInterval());
		} //if
		
		//Returns operation result object.
		return(result);
	} //doConnect()
	
	/**
	 * Disconnect from SMT Server, and return operation result.
	 * Overloaded method.
	 * @return FtBaseResult result of operation.
	 */
	public FtBaseResult doDisconnect(int timeoutSeconds) {
		// The disconnect target is the IP currently held in the local model, not a parameter.
		return(doDisconnect(getConnectionIp(), timeoutSeconds));
	} //doDisconnect()
	
	/**
	 * Disconnect from SMT server, and return operation result.
	 * @param ipAddr
	 * @param timeoutSeconds
	 * @return FtBaseResult result of operation.
	 */
	public FtBaseResult doDisconnect(String ipAddr, int timeoutSeconds) {
		String fn = getClassName() + "::doDisconnect: ";
		FtBaseResult result = null;
		
		if (ipAddr == null || timeoutSeconds < 0) {
			Debug.D2_SMT(fn + "Invalid input parameters.");
			return(result);
		} //if
		
		// If the model already shows disconnected, this returns success with the NOT_CONNECTED
		// message before anything is sent. In that case the RSSI and target-serial resets at the
		// end are skipped.
		Debug.D4_SMT(fn + " IP=" + ipAddr + ", timeout=" + timeoutSeconds);

		//Handle disconnection scenario when SmtClient is already 
		//disconnected, i.e. a "do nothing" case as a Disconnection operation.
		if (getConnectionStatus() == false) {
			//Constructs disconnect operation result object.
			result = new FtBaseResult(true);
			result.setReturnMessage(FtSmtCommonUtils.getBundleString("NOT_CONNECTED"));
			
			Debug.D2_SMT(fn + " already disconnected.");
			return(result);
		} //if
		
		//Create an event for message to SmtTransportActor
		//for disconnection request to SmtServer, i.e. construct
		//complete DISCONNECT_REQUEST message.
		FtSmtEvent event = new FtSmtEvent(getActorName(), 
				                          ipAddr,
				                          null,
				                          4);

		event.setTransactionID(FtSmtTransactionIdManager.getInstance().getNextTransactionId());
		Debug.D4_SMT(fn + " event=" + event);

		//Adds transaction ID to the collection of transaction IDs that are waiting for
		//responses in TransportActor.
		addPendingResponseEvent(event.getTransactionID());
		
		//Sends message to lower level SMT API layer through FtSmtTransportActor
		//by calling FtBaseActor::addMessage().
		addMessage(event);
		
		//Waits for time-out seconds for a response event.
		FtBaseEvent responseEvent = waitForResponseEvent(event.getTransactionID(), timeoutSeconds*1000);
		// Whatever the outcome, including a timeout or a failed response, the model is then set to
		// disconnected with an empty IP. The target node's min/max RSSI and serial are cleared as
		// well.
		if (responseEvent != null) {
			FtBaseResult responseResult = responseEvent.getResult();
			if (responseResult != null) {
				result = responseResult;
			} //if
			Debug.D4_SMT(fn + " response.result=" + responseResult);
		} //if
		
		//If no response is received (operation timeout), constructs operation result as time-out.
		if (result == null) {
			result = new FtBaseResult(false);
			result.setReturnMessage(FtSmtCommonUtils.getBundleString("MSG_OPERATION_TIMEOUT"));
			
			Debug.D2_SMT(fn + " no response received.");
		} //if		
		
		//Sets connection status in SmtModel for this operation.
		FtSmtModelManager.getInstance().getLocalModel().setConnectionStatus(false,
				                                                            result.getReturnMessage(),
				                                                            "");
		
        //Reset radio min max RSSI values and the target node serial.
		FtSmtModelManager.getInstance().getTargetNodeModel().resetMinimumMaximumRssi();
		FtSmtModelManager.getInstance().getTargetNodeModel().resetTargetNodeSerial();
		//Returns operation result object.
		return(result);
	} //doDisconnect()
	
	/**
	 * Logs in to SMT server with login information, and return operation result.
	 * 
	 * @param username
	 * @param password
	 * @param timeoutSeconds
	 * @return FtBaseResult
	 */
	public FtBaseResult doLogin(String username, String password, int timeoutSeconds) {
		String fn = getClassName() + "::doLogin: ";
		FtBaseResult result = null;
		
		if (username == null || password == null || timeoutSeconds < 0) {
			Debug.D1_SMT(fn + "Invalid input parameters.");
			return(result);
		} //if
		
		// Only the username and timeout are logged. The password goes into the event as its second
		// value.
		Debug.D4_SMT(fn + " username=" + username + 
						  ", timeout=" + timeoutSeconds);

		//Create an event for message to SmtTransportActor for login 
		//request to SMT server, i.e. construct complete LOGIN_REQUEST message.
		FtSmtEvent event = new FtSmtEvent(getActorName(), 
				                          username,
				                          null,
				                          6);

		event.setTransactionID(FtSmtTransactionIdManager.getInstance().getNextTransactionId());
		event.setSecondValue(password);
		Debug.D4_SMT(fn + " event=" + event);
		
		//Adds transaction ID to the collection of transaction IDs that are waiting for
		//responses in TransportActor.
		addPendingResponseEvent(event.getTransactionID());
		
		//Sends message to lower level SMT API layer through FtSmtTransportActor
		//by calling FtBaseActor::addMessage().
		addMessage(event);
		
		//Waits for time-out seconds for a response event.
		FtBaseEvent responseEvent = waitForResponseEvent(event.getTransactionID(), timeoutSeconds*1000);
		// Unlike doConnect and doDisconnect, the outcome here never changes the connection status
		// in the model.
		if (responseEvent != null) {
			FtBaseResult responseResult = responseEvent.getResult();
			if (responseResult != null) {
				result = responseResult;
			} //if
			Debug.D4_SMT(fn + " response.result=" + responseResult);
			
		} //if
		
		//If no response is received (operation timeout), constructs operation result as time-out.
		if (result == null) {
			result = new FtBaseResult(false);
			result.setReturnMessage(FtSmtCommonUtils.getBundleString("MSG_OPERATION_TIMEOUT"));
			
			Debug.D2_SMT(fn + " no response received.");
		} //if
		
		//Returns operation result object.
		return(result);
	} //doLogin()

	/**
	 * Sends SMT GET message to SMT server, and return operation result.
	 * 
	 * @param node
	 * @param timeoutSeconds
	 * @return FtBaseResult
	 */
	public FtBaseResult doGet(String node, int timeoutSeconds) {
		String fn = getClassName() + "::doGet: ";
		FtBaseResult result = null;
		
		if (node == null || timeoutSeconds < 0) {
			Debug.D1_SMT(fn + "Invalid input parameters.");
			return(result);
		} //if
		
		Debug.D4_SMT(fn + " node=" + node + ", timeout=" + timeoutSeconds);

		//Create an event for message to SmtTransportActor for GET 
		//request to SMT server, i.e. construct complete GET_REQUEST message.
		FtSmtEvent event = new FtSmtEvent(getActorName(), 
				                          node,
				                          null,
				                          8);

		event.setTransactionID(FtSmtTransactionIdManager.getInstance().getNextTransactionId());
		Debug.D4_SMT(fn + " event=" + event);
		
		//Adds transaction ID to the collection of transaction IDs that are waiting for
		//responses in TransportActor.
		addPendingResponseEvent(event.getTransactionID());
		
		//Sends message to lower level SMT API layer through FtSmtTransportActor
		//by calling FtBaseActor::addMessage().
		addMessage(event);
		
		//Waits for time-out seconds for a response event.
		FtBaseEvent responseEvent = waitForResponseEvent(event.getTransactionID(), timeoutSeconds*1000);
		// A GET response only fills the returned result. Node data reaches the model solely
		// through NODE_UPDATE events.
		if (responseEvent != null) {
			FtBaseResult responseResult = responseEvent.getResult();
			if (responseResult != null) {
				result = responseResult;
			} //if
			Debug.D4_SMT(fn + " response.result=" + responseResult);
			
		} //if
		
		//If no response is received (operation timeout), constructs operation result as time-out.
		if (result == null) {
			result = new FtBaseResult(false);
			result.setReturnMessage(FtSmtCommonUtils.getBundleString("MSG_OPERATION_TIMEOUT"));
			
			Debug.D2_SMT(fn + " no response received.");
		} //if
		
		//Returns operation result object.
		return(result);
	} //doGet()
	
	/**
	 * Sends Select Target SMT message to peer node to
	 * select a target node with specified target serial number.
	 * @param node: serial number string of the target node
	 * @param timeoutSeconds: only validated; no response is awaited.
	 * @return FtBaseResult
	 */
	public FtBaseResult doSelectTarget(String node, int radio, int timeoutSeconds) {
		String fn = getClassName() + "::doSelect: ";
		FtBaseResult result = null;
		
		// timeoutSeconds is only range-checked and radio is passed on unchecked.
		if (node == null || timeoutSeconds < 0) {
			Debug.D1_SMT(fn + "Invalid input parameters.");
			return(result);
		} //if
		
		Debug.D4_SMT(fn + " node=" + node + ", timeout=" + timeoutSeconds);

		// The target IP comes from the model's current connection, not from a parameter. The other
		// fire-and-forget requests below do the same.
		String ipAddr = FtSmtModelManager.getInstance().getLocalModel().getConnectionIpAddr();
		
		FtSmtSelectInfo selectTargetInfo = new FtSmtSelectInfo(ipAddr, node, radio);
		
		FtSmtEvent event = new FtSmtEvent(getActorName(), 
				                          selectTargetInfo,
				                          null,
				                          11);

		// No pending-response entry is registered, so this call never waits for a reply to the
		// select.
		event.setTransactionID(FtSmtTransactionIdManager.getInstance().getNextTransactionId());
		Debug.D4_SMT(fn + " event=" + event);
		
		//Sends message to lower level SMT API layer through FtSmtTransportActor
		//by calling FtBaseActor::addMessage().
		addMessage(event);
		
		//No response is awaited, so the result is preset as successful.
		if (result == null) {
			// result is always null at this point, so valid input always yields success, whether
			// or not the peer acts on the request.
			result = new FtBaseResult(true);
		} //if
		
		//SEND set config command so that selecting of target will be successful
		Debug.D2_SMT(fn + " send SET_CONFIG(" + FtSmtModelManager.getInstance().getUpdateInterval() +")");
		// SET_CONFIG is queued right after the select. Its result is discarded, and an
		// out-of-range interval makes it a silent no-op.
		doSetConfig(FtSmtModelManager.getInstance().getUpdateInterval());
		
		//Returns operation result object.
		return(result);
	} //doSelectTarget()
	
	/**
	 * Sends Select Radio SMT message to peer node to
	 * set the radio belonging to AAT.
	 * @param radio: radio number. Valid value = 1 or 2.
	 * @return FtBaseResult
	 */
	public FtBaseResult doSelectRadio_ORIG(int radio) {
		String fn = getClassName() + "::doSelectRadio: ";
		FtBaseResult result = null;
		
		// Only radios 1 and 2 are accepted. Any other value returns null and sends nothing.
		if (radio < 1 || radio > 2) {
			Debug.D1_SMT(fn + "Invalid input parameters.");
			return(result);
		} //if
		
		Debug.D3_SMT(fn + " radio=" + radio);

		String ipAddr = FtSmtModelManager.getInstance().getLocalModel().getConnectionIpAddr();
		//Construct an event for sending SELECT_RADIO request to peer
		FtSmtSelectInfo selectTargetInfo = new FtSmtSelectInfo(ipAddr, "", radio);
		
		FtSmtEvent event = new FtSmtEvent(getActorName(), 
				                          selectTargetInfo,
				                          null,
				                          13);

		event.setTransactionID(FtSmtTransactionIdManager.getInstance().getNextTransactionId());
		Debug.D4_SMT(fn + " event=" + event);
				
		//Sends message to lower level SMT API layer through FtSmtTransportActor
		//by calling FtBaseActor::addMessage().
		addMessage(event);
		
		//No response is awaited, so the result is preset as successful.
		if (result == null) {
			result = new FtBaseResult(true);
		} //if
		
		//Returns operation result object.
		return(result);
	} //doSelectRadio_ORIG()
	
	/**
	 * Sends Select AAT SMT message to peer node to
	 * set the radio belonging to AAT.
	 * @param radio: radio number. Valid value = 1 or 2.
	 * @return FtBaseResult
	 */
	public FtBaseResult doSelectAATRadio(int radio) {
		String fn = getClassName() + "::doSelectAATRadio: ";
		FtBaseResult result = null;
		
		if (radio < 1 || radio > 2) {
			Debug.D1_SMT(fn + "Invalid input parameters.");
			return(result);
		} //if
		
		Debug.D3_SMT(fn + " radio=" + radio);

		/*
		 * If AAT is already ON on a radio and user selects the other
		 * radio, it is equivalent to first set that radio to OFF and then
		 * select the radio belong to AAT.
		 */
		if (radio == 1) {
			// Radio 1 disables radio 2, and radio 2 disables radio 1. For example, radio=2 sends
			// doToggleAAT(false, 1) and then doToggleAAT(true, 2).
			result = doToggleAAT(false, 2);
		} //if
		else {
			result = doToggleAAT(false, 1);
		} //else
		
		// This enable is queued only after the other radio has been disabled, so the peer gets OFF
		// for the other radio before ON for this one. The disable result is overwritten. Only this
		// result is returned, and it is always success because doToggleAAT waits for no response.
		result = doToggleAAT(true, radio);
		
		//Returns operation result object.
		return(result);
	} //doSelectAATRadio()
	
	/**
	 * Set the enable/disable status of AAT and specified radio.
	 * @param enableFlag: true = enable; false = disable.
	 * @param radio: radio number (valid value = 1 or 2)
	 * @return FtBaseResult
	 */
	public FtBaseResult doToggleAAT(boolean enableFlag, int radio) {
		String fn = getClassName() + "::doToggleAAT: ";
		FtBaseResult result = null;
		
		// Both enable and disable go through this check. An out-of-range radio returns null, which
		// doSelectAATRadio does not expect for its fixed radio numbers.
		if (radio < 1 || radio > 2) {
			Debug.D1_SMT(fn + "Invalid input parameters.");
			return(result);
		} //if
		
		Debug.D3_SMT(fn + "enableFlag=" + enableFlag + ", radio=" + radio);

		String ipAddr = FtSmtModelManager.getInstance().getLocalModel().getConnectionIpAddr();
		//Construct an event for sending TOGGLE_AAT request to peer
		FtSmtAATInfo aatInfo = new FtSmtAATInfo(enableFlag, ipAddr, "", radio);
		
		FtSmtEvent event = new FtSmtEvent(getActorName(), 
				                          aatInfo,
				                          null,
				                          16);

		event.setTransactionID(FtSmtTransactionIdManager.getInstance().getNextTransactionId());
		Debug.D4_SMT(fn + " event=" + event);
				
		//Sends message to lower level SMT API layer through FtSmtTransportActor
		//by calling FtBaseActor::addMessage().
		addMessage(event);
		
		//No response is awaited, so the result is preset as successful.
		if (result == null) {
			result = new FtBaseResult(true);
		} //if
		
		//Returns operation result object.
		return(result);
	} //doToggleAAT()

	/**
	 * Sets the notification timer signal interval in seconds.
	 * @param updateInterval: valid ranges from 1 seconds to 15 seconds.
	 * @return FtBaseResult
	 */
	public FtBaseResult doSetConfig(int updateInterval) {
		String fn = getClassName() + "::doSetConfig: ";
		FtBaseResult result = null;
		
		// The interval must be 1..15 seconds inclusive. A value of 0 or 16 returns null and sends
		// nothing.
		if (updateInterval < 1 || updateInterval > 15) {
			Debug.D1_SMT(fn + "Invalid input parameters.");
			return(result);
		} //if
		
		Debug.D3_SMT(fn + " interval=" + updateInterval);

		String ipAddr = FtSmtModelManager.getInstance().getLocalModel().getConnectionIpAddr();
        FtSmtSetInfo setInfo = new FtSmtSetInfo(ipAddr, updateInterval);
		
		FtSmtEvent event = new FtSmtEvent(getActorName(), 
				                          setInfo,
				                          null,
				                          14);

		event.setTransactionID(FtSmtTransactionIdManager.getInstance().getNextTransactionId());
		Debug.D4_SMT(fn + " event=" + event);
				
		//Sends message to lower level SMT API layer through FtSmtTransportActor
		//by calling FtBaseActor::addMessage().
		addMessage(event);
		
		//No response is awaited, so the result is preset as successful.
		if (result == null) {
			result = new FtBaseResult(true);
		} //if
		
		//Returns operation result object.
		return(result);
	} //doSetConfig()

		
	/*************** TEST CODE goes here **************************/
	
	/**
	 * TEST_1: Sends test NODE_UPDATE message to SmtClientActor by TransportActor.
	 */
	public static void TEST_1(){
		System.out.println("########## TEST_1: Start.");		
		// Registering in both directions lets this actor's requests reach the transport actor and
		// the transport actor's events come back here.
		FtSmtTransportActor.getInstance().registerListener(getInstance());
		getInstance().registerListener(FtSmtTransportActor.getInstance());

		//Creates NODE_UPDATE message map.
		FtSmtNodeInfo managedNode = new FtSmtNodeInfo();
		managedNode.setAsManagedNode();
		managedNode.setSerialNumber("F04100900500101");
				
		FtSmtNodeInfo neighborNode = new FtSmtNodeInfo();
		neighborNode.setAsNormalNeighborNode();
		neighborNode.setSerialNumber("F04100900500102");
		
		FtSmtNeighborNodeCollection neighborNodeList = new FtSmtNeighborNodeCollection();
		neighborNodeList.addNode(neighborNode);
		
		FtSmtNodeUpdateData nodeUpdateData = new FtSmtNodeUpdateData();
		nodeUpdateData.setManagedNode(managedNode);
		nodeUpdateData.setNeighborNodes(neighborNodeList);		

		FtSmtEvent event = new FtSmtEvent(FtSmtTransportActor.getInstance().getActorName(), 
                nodeUpdateData,
                (FtSmtResult)null,
                10);
		
		FtSmtTransportActor.getInstance().addMessage(event);

		System.out.println("######### Wait for 10 seconds.  Send same event again. ##########");
		// The same event object is queued a second time after ten seconds.
		try {Thread.sleep(10*1000);} catch (Exception exc) {}
		
		FtSmtTransportActor.getInstance().addMessage(event);

		System.out.println("######### Wait for 10 seconds.  Exit. ##########");
		try {Thread.sleep(10*1000);} catch (Exception exc) {}
		
		// Both actors are asked to stop so the test run can finish.
		getInstance().requestStop();
		FtSmtTransportActor.getInstance().requestStop();
		System.out.println("########## TEST_1: Stop.");		
	} //TEST_1()

	/**
	 * TEST_2: Test requests to SmtClientActor and TransportActor
	 * interface. In this test case, SmtClientActor::doConnect()
	 * is called.
	 */
	public static void TEST_2(){
		System.out.println("########## TEST_2: Start.");		
		FtSmtTransportActor.getInstance().registerListener(getInstance());
		getInstance().registerListener(FtSmtTransportActor.getInstance());

		//Creates various requests.
		FtBaseResult result = getInstance().doConnect("192.168.224.150",
				              30);
		System.out.println("Test Result = " + result);
		
		System.out.println("######### Wait for 10 seconds.  Exit. ##########");
		try {Thread.sleep(10*1000);} catch (Exception exc) {}
		
		getInstance().requestStop();
		FtSmtTransportActor.getInstance().requestStop();
		System.out.println("########## TEST_1: Stop.");		
	} //TEST_2()



	/**
	 * All three factory methods call setAsManagedNode. Callers assign the real role afterwards, as
	 * the loopback thread does for the target and normal neighbors.
	 */
	public static FtSmtNodeInfo TEST_UTIL_Create_Managed_Node(){
		FtSmtNodeInfo node = new FtSmtNodeInfo();
		
		node.setAsManagedNode();
		node.setSerialNumber("F04100900500101");
		node.setName("Managed Node");
		node.setLocation("Los Gatos");
		node.setProductModel("HotPort 7000");
		
		node.setRssiThreshold(-90);
		node.setRssiWindow(3);
		
		//Sets position
		node.setLatitude(-36.123456);
		node.setLongitude(90.6789);
		node.setAltitude(120);
		node.setHeight(10.625);
		
		//Sets radio information (11a)
		node.setRadioMode(1, "11a");
		node.setRadioChannel(1, 161);
		node.setRadioLinkQuality(1, 88);
		node.setRadioModulation(1, 54);
		node.setRadioRssi(2, -20);
		
		//Sets radio information (11g)
		node.setRadioMode(2, "11g");
		node.setRadioChannel(2, 6);
		node.setRadioLinkQuality(2, 36);
		node.setRadioModulation(2, 54);
		
		return(node);
	} //TEST_UTIL_Create_Managed_Node()

	public static FtSmtNodeInfo TEST_UTIL_Create_Target_Neighbor_Node(){
		FtSmtNodeInfo node = new FtSmtNodeInfo();
		
		node.setAsManagedNode();
		node.setSerialNumber("F04100900500102");
		node.setName("Target Node");
		node.setLocation("Campbell");
		node.setProductModel("HotPort 7000");
		
		node.setRssiThreshold(-88);
		node.setRssiWindow(3);
		
		//Sets position
		node.setLatitude(-37.54321);
		node.setLongitude(88.098765);
		node.setAltitude(110);
		node.setHeight(12.125);
		
		//Sets radio information (11a)
		node.setRadioRssi(1, -20);
		node.setRadioMode(1, "11a");
		node.setRadioChannel(1, 161);
		node.setRadioLinkQuality(1, 84);
		node.setRadioModulation(1, 54);
		node.setRadioRssi(2, -20);
		
		//Sets radio information (11g)
		node.setRadioMode(2, "11g");
		node.setRadioChannel(2, 11);
		node.setRadioLinkQuality(2, 64);
		node.setRadioModulation(2, 54);
		
		return(node);
	} //TEST_UTIL_Create_Target_Neighbor_Node()

	public static FtSmtNodeInfo TEST_UTIL_Create_Normal_Neighbor_Node(){
		FtSmtNodeInfo node = new FtSmtNodeInfo();
		
		node.setAsManagedNode();
		node.setSerialNumber("F04100900500103");
		node.setName("Normal Neighbor Node");
		node.setLocation("San Jose");
		node.setProductModel("HotPort 7000");
		
		node.setRssiThreshold(-93);
		node.setRssiWindow(4);
		
		//Sets position
		node.setLatitude(-37.45265);
		node.setLongitude(89.0809843);
		node.setAltitude(112);
		node.setHeight(13.625);
		
		//Sets radio information (11a)
		node.setRadioRssi(1, -20);
		node.setRadioMode(1, "11a");
		node.setRadioChannel(1, 161);
		node.setRadioLinkQuality(1, 77);
		node.setRadioModulation(1, 54);
		node.setRadioRssi(2, -20);
		
		//Sets radio information (11g)
		node.setRadioMode(2, "11g");
		node.setRadioChannel(2, 11);
		node.setRadioLinkQuality(2, 98);
		node.setRadioModulation(2, 54);
		
		return(node);
	} //TEST_UTIL_Create_Normal_Neighbor_Node()
	
	public static void TEST_UTIL_NODE_UPDATE_LOOPBACK() {
        Thread testThread = new Thread("Test_Thread") {
            public void run(){
            	//Creates an NODE_UPDATE event to be loopback.
        		//Creates NODE_UPDATE message map.
            	Random generator = new Random(99999);
            	int randomIndex = generator.nextInt(70);
            	// nextInt(70) yields 0..69, so rssi spans -90..-21. For example, 40 gives -50.
            	int rssi = -90 + randomIndex;
        		FtSmtNodeInfo managedNode = TEST_UTIL_Create_Managed_Node();
        		managedNode.setAsManagedNode();
        		
        		FtSmtNodeInfo targetNbrNode = TEST_UTIL_Create_Target_Neighbor_Node();
        		targetNbrNode.setAsTargetNeighborNode();
        		targetNbrNode.setRadioRssi(1, rssi);
        		
        		FtSmtNodeInfo normalNbrNode = TEST_UTIL_Create_Normal_Neighbor_Node();
        		normalNbrNode.setAsNormalNeighborNode();
        		normalNbrNode.setRadioRssi(1, rssi - 3);
        		
        		FtSmtNeighborNodeCollection neighborNodeList = new FtSmtNeighborNodeCollection();
        		neighborNodeList.addNode(targetNbrNode);
        		neighborNodeList.addNode(normalNbrNode);
        		
        		FtSmtNodeUpdateData nodeUpdateData = new FtSmtNodeUpdateData();
        		nodeUpdateData.setManagedNode(managedNode);
        		nodeUpdateData.setNeighborNodes(neighborNodeList);		

        		FtSmtEvent event = new FtSmtEvent(FtSmtTransportActor.getInstance().getActorName(), 
                        nodeUpdateData,
                        (FtSmtResult)null,
                        10);
                int testCount = 1;
                // The do-while sends at least one update even if the test state is already
                // stopped.
                do
                {
                    System.out.println("################# TEST ( "+testCount+") ###################");
                    FtSmtTransportActor.getInstance().addMessage(event);
            		// Updates are paced by the model's update interval, read afresh on each pass.
            		// For example, 5 seconds sleeps 5000 ms.
            		try {Thread.sleep(FtSmtModelManager.getInstance().getUpdateInterval() * 1000);} catch (Exception e) {Debug.error(e);}
            		
                    // create some random RSSI simulation
            		rssi = -90 + generator.nextInt(70);
            		// With rssi = -50, the managed radio 1 gets -47, target radio 1 gets -50 and
            		// radio 2 -45, and normal radio 1 gets -53 and radio 2 -48.
            		managedNode.setRadioRssi(1, rssi+3);
            		targetNbrNode.setRadioRssi(1, rssi);
            		targetNbrNode.setRadioRssi(2, rssi+5);
            		normalNbrNode.setRadioRssi(1, rssi - 3);
            		normalNbrNode.setRadioRssi(2, rssi - 3 + 5);
            		
            		// The list is rebuilt from the same two node objects, with the target first.
            		neighborNodeList.clear();
            		neighborNodeList.addNode(targetNbrNode);
            		neighborNodeList.addNode(normalNbrNode);
            		
            		nodeUpdateData.setManagedNode(managedNode);
            		nodeUpdateData.setNeighborNodes(neighborNodeList);		

            		// A new event is built each pass, but it wraps the same nodeUpdateData object
            		// as before.
            		event = new FtSmtEvent(FtSmtTransportActor.getInstance().getActorName(), 
            				nodeUpdateData,
                            (FtSmtResult)null,
                            10);
                    testCount++;                    
                }while(FtSmtRunTimeState.isTestStarted());

            } // run()
        }; // Thread
        testThread.start();
	} //TEST_UTIL_NODE_UPDATE_LOOPBACK
	
	
	/**
	 * TEST_3: Sends loopback NODE_UPDATE messages to SmtClientActor for testing.
	 *         NODE_UPDATE message are looped back every update interval while
	 *         the test state in FtSmtRunTimeState is started.
	 */
	public static void TEST_3(){
		System.out.println("########## TEST_3: Start.");		
		FtSmtTransportActor.getInstance().registerListener(getInstance());
		getInstance().registerListener(FtSmtTransportActor.getInstance());

		//Set target node serial number.
		FtSmtModelManager.getInstance().getTargetNodeModel().setTargetNodeSerial("F04100900500102");
		
		//Loopback test.
		TEST_UTIL_NODE_UPDATE_LOOPBACK();
		// The target serial set above matches the one used by
		// TEST_UTIL_Create_Target_Neighbor_Node, so the looped-back target neighbor is the
		// selected target. The loop runs on its own thread, so this prints Stop at once while
		// updates continue.
		System.out.println("########## TEST_3: Stop.");		
	} //TEST_3()

	/**
	 * TEST_4: Test scenario for unreachable IP address of SMT server.
	 */
	public static void TEST_4(){
		System.out.println("########## TEST_4: Start.");		
		FtSmtTransportActor.getInstance().registerListener(getInstance());
		getInstance().registerListener(FtSmtTransportActor.getInstance());
		
		FtBaseResult result = getInstance().doConnect("192.168.224.150", 5);
		
		// For valid input doConnect never returns null, so this check only matters if the
		// arguments are rejected.
		if (result != null) {
			if (result.getReturnStatus()) {
				System.out.println("doConnect returns valid result:" + result);
			} //if
			else {
				System.out.println("doConnect returns invalid or timeout result:" + result);
			} //else
		} //if
		getInstance().requestStop();
		FtSmtTransportActor.getInstance().requestStop();
		System.out.println("########## TEST_4: Stop.");		
	} //TEST_4()
	
	/**
	 * TEST_5: Test scenario for Login with assumpation that there is already
	 *         a connection set up to SMT Server.
	 */
	public static void TEST_5(){
		System.out.println("########## TEST_5: Start.");		
		FtSmtTransportActor.getInstance().registerListener(getInstance());
		getInstance().registerListener(FtSmtTransportActor.getInstance());
		
		FtBaseResult result = getInstance().doLogin("admin", "PASSWORD_PLACEHOLDER", 30);
		
		if (result != null) {
			if (result.getReturnStatus()) {
				System.out.println("TEST_5: doLogin returns valid result:" + result);
			} //if
			else {
				System.out.println("TEST_5: doLogin returns invalid or timeout result:" + result);
			} //else
		} //if
		getInstance().requestStop();
		FtSmtTransportActor.getInstance().requestStop();
		System.out.println("########## TEST_5: Stop.");		
	} //TEST_5()

	/**
	 * TEST_6: Test scenario for SMT GET operation.
	 * This test case assumes a valid IP is used and a SMT Server and
	 * a TransportActor is running at the local host.
	 */
	public static void TEST_6(){
		System.out.println("########## TEST_6: Start.");		
		FtSmtTransportActor.getInstance().registerListener(getInstance());
		getInstance().registerListener(FtSmtTransportActor.getInstance());
		
		FtBaseResult result = getInstance().doGet("node 1", 30);
		
		if (result != null) {
			if (result.getReturnStatus()) {
				System.out.println("TEST_6: doGet returns valid result:" + result);
			} //if
			else {
				System.out.println("TEST_6: doGet returns invalid or timeout result:" + result);
			} //else
		} //if
         
		getInstance().requestStop();
		FtSmtTransportActor.getInstance().requestStop();
		System.out.println("########## TEST_6: Stop.");		
	} //TEST_6()

	/**
	 * TEST_7: Test scenario for disconnection operation.
	 * This test case assumes a valid IP is used and a SMT Server and
	 * a TransportActor is running at the local host.
	 */
	public static void TEST_7(){
		System.out.println("########## TEST_7: Start.");		
		FtSmtTransportActor.getInstance().registerListener(getInstance());
		getInstance().registerListener(FtSmtTransportActor.getInstance());
		
		FtBaseResult result = getInstance().doDisconnect("192.168.224.150", 5);
		
		if (result != null) {
			if (result.getReturnStatus()) {
				System.out.println("TEST_7: doDisconnect returns valid result:" + result);
			} //if
			else {
				System.out.println("TEST_7: doDisconnect returns invalid or timeout result:" + result);
			} //else
		} //if
		getInstance().requestStop();
		FtSmtTransportActor.getInstance().requestStop();
		System.out.println("########## TEST_7: Stop.");		
	} //TEST_7()

	/**
	 * Main routine.
	 * @param args
	 */
	public static void main(String[] args) {
		//FtSmtClientActor test mechanism.
		TEST_7();
	} //main()
} //class FtSmtClientActor
