/*
 * A single actor receives SMT events through its base actor and dispatches them by numeric type
 * code to one handler per request. Connect and disconnect look up the connection for the event's
 * IP address through FtConnectionMgr, open or close it, and post a result event back with
 * addMessage. Login and get reply with success at once, without network traffic. Select-target,
 * select-radio, set-config and toggle-AAT build a header-only message for an already open
 * connection and send it asynchronously, posting no reply. Loopback flags in FtSmtRunTimeState let
 * connect and disconnect answer without touching any connection.
 */
package com.renrator.smt.transport.control;

import com.renrator.common.base.FtBaseActor;
import com.renrator.common.base.FtBaseEvent;
import com.renrator.common.util.FtSerialNumber;
import com.renrator.common.util.FtUtilClass;
import com.renrator.smt.common.FtSmtAATInfo;
import com.renrator.smt.common.FtSmtCommonUtils;
import com.renrator.smt.common.FtSmtEvent;
import com.renrator.smt.common.FtSmtResult;
import com.renrator.smt.common.FtSmtSelectInfo;
import com.renrator.smt.common.FtSmtSetInfo;
import com.renrator.smt.control.FtSmtRunTimeState;
import com.renrator.smt.control.FtSmtTransactionIdManager;
import com.renrator.smt.transport.FtConnection;
import com.renrator.smt.transport.FtConnectionMgr;
import com.renrator.smt.transport.FtMsgBody;
import com.renrator.smt.transport.FtMsgHeader;
import com.renrator.smt.util.Debug;

import java.io.IOException;

/**
 * This class is the actor of module FtSmtTransport. It handles SMT events by
 * managing connections with the transport layer.
 * 
 */

public class FtSmtTransportActor extends FtBaseActor {

	/**
	 * Private, so instances come only from getInstance.
	 */
	private FtSmtTransportActor(int moduleId, String actorName, int actorCapacity) {
		super(moduleId, actorName, actorCapacity);
	}

	@Override
	public String getClassName() {
		return FtUtilClass.getClassName(FtSmtTransportActor.class);
	}

	private static FtSmtTransportActor instance;

	/**
	 * Locks on the class so concurrent first callers create one actor with module id 2, the actor
	 * name and capacity 100.
	 */
	public static FtSmtTransportActor getInstance() {
		synchronized (FtSmtTransportActor.class) {
			if (instance == null) {
				instance = new FtSmtTransportActor(2,
            "FtSmtTransportActor",
            100);
			}
		}
		return instance;
	}

	/**
	 * Non-SMT events and unknown type codes fall through without any action or reply.
	 */
	@Override
	protected void handleEvent(FtBaseEvent baseEvent) {
		String fn = getClassName() + "::handleEvent: ";

		Debug.D4_SMT(fn + " process event [" + baseEvent + "]");
		if (baseEvent == null) {
			Debug.D0_SMT(fn + " receives null event");
			return;
		}
		if (baseEvent instanceof FtSmtEvent) {
			FtSmtEvent event = (FtSmtEvent) baseEvent;

			switch (baseEvent.getType()) {
			case 0: {
				handleEventConnectRequest(event);
				break;
			}
			case 4: {
				handleEventDisconnectRequest(event);
				break;
			}
			case 6: {
				handleEventLoginRequest(event);
				break;
			}
			case 8: {
				handleEventGetRequest(event);
				break;
			}
			case 11: {
				handleEventSelectTarget(event);
				break;
			}
			case 13: {
				handleEventSelectRadio(event);
				break;
			}
			case 14: {
				handleEventSetConfig(event);
				break;
			}
			case 16: {
				handleEventToggleAAT(event);
				break;
			}
			default:
				break;
			}
		}
	}

	private void handleEventConnectRequest(FtSmtEvent event) {
		String fn = getClassName() + "::handleEventConnectRequest: ";
		Debug.D3_SMT(fn + "event=" + event);

		// The event value is read as the target address string. A null address ends the request
		// without a reply, so the caller gets no answer for that transaction.
		String ipAddr = (String) event.getValue();
		int transId = event.getTransactionID();
		if (ipAddr == null) {
			return; // cannot do anything
		}
		// In loopback mode, success is reported without any connection lookup.
		if (FtSmtRunTimeState.isLoopbackConnect()) {
			FtSmtEvent responseEvent = connectResponse(transId, true);
			Debug.D4_SMT(fn + " responseEvent=" + responseEvent);
			addMessage(responseEvent);
		} else {
			FtConnection connection = FtConnectionMgr.getInstance()
					.findConnection(ipAddr);
			boolean success = false;
			// An existing open connection is reused and answered as success right away.
			if (connection != null && connection.isOpen()) {
				success = true;
				addMessage(connectResponse(transId, true));
			}
			if (!success) {
				Debug.D4_SMT(fn + " need to create new connection to =" + ipAddr);

				try {
					// A new login connection is requested and a transport listener is attached. An
					// exception here is only logged, and the finally block decides the reply.
					connection = FtConnectionMgr.getInstance()
							.initiateLoginConnection(0, ipAddr);
					FtSmtTransportListener listener = new FtSmtTransportListener();
					connection.registerListener(listener);
				} catch (Exception e) {
					Debug.D1_SMT(fn + " Exception during connect.");

				} finally {
					// The outcome is judged only by whether the resulting connection is open. A
					// thrown exception and a connection that never opened both give the failure
					// reply, and this path posts exactly one reply.
					success = false;
					if (connection != null && connection.isOpen()) {
						success = true;
					}
					if (!success) {
						FtSmtEvent responseEvent = connectResponse(transId, false);
						Debug.D4_SMT(fn + " Connect fail.  responseEvent=" + responseEvent);
						addMessage(responseEvent);
					} else {
						FtSmtEvent responseEvent = connectResponse(transId, true);
						Debug.D4_SMT(fn + " Connect successful.  responseEvent="
								+ responseEvent);
						addMessage(responseEvent);
					}
				}
			}
		}
	}

	/**
	 * The reply to a connect request: connected or the connect error, with the request's
	 * transaction id.
	 */
	private FtSmtEvent connectResponse(int transId, boolean connected) {
		// The flag picks both the result and the bundle key. For example, connected=false gives a
		// false result with the MSG_CONNECT_ERROR text. The reply type is 1, and class 4 is the
		// class every reply in this actor uses.
		FtSmtResult adiResult = new FtSmtResult(connected, FtSmtCommonUtils
				.getBundleString(connected ? "MSG_CONNECTED" : "MSG_CONNECT_ERROR"));
		FtSmtEvent responseEvent = new FtSmtEvent(getActorName(), null, adiResult, 1);
		responseEvent.setTransactionID(transId);
		responseEvent.setEventClass(4);
		return responseEvent;
	}

	private void handleEventDisconnectRequest(FtSmtEvent event) {
		String fn = getClassName() + "::handleEventDisconnectRequest: ";
		Debug.D4_SMT(fn + "event=" + event);

		String ipAddr = (String) event.getValue();
		int transId = event.getTransactionID();
		if (ipAddr == null) {
			return; // cannot do anything
		}
		// The loopback reply takes the transaction manager's current id, not the request's id.
		if (FtSmtRunTimeState.isLoopbackDisconnect()) {
			FtSmtResult adiResult = new FtSmtResult(true,
					FtSmtCommonUtils.getBundleString("MSG_NOT_CONNECTED"));
			FtSmtEvent responseEvent = new FtSmtEvent(getActorName(), null,
					adiResult, 5);
			responseEvent.setTransactionID(FtSmtTransactionIdManager.getInstance()
					.getCurrentTransactionId());
			responseEvent.setEventClass(4);

			Debug.D4_SMT(fn + " responseEvent=" + responseEvent);
			addMessage(responseEvent);
		} else {
			FtConnection connection = FtConnectionMgr.getInstance()
					.findConnection(ipAddr);

			// When no connection exists for the address, nothing is closed and no reply is posted.
			if (connection != null) {
				Debug.D4_SMT(fn + " need to close  connection to =" + ipAddr);

				try {
					// Closing goes through the connection manager's own close rather than the
					// found connection. Success is then judged by looking the address up again.
					FtConnectionMgr.getInstance().close();

				} catch (Exception e) {
					Debug.D1_SMT(fn + " Exception during disconnect.");

				} finally {
					// Success means the address no longer maps to a connection, or maps to a
					// closed one. Otherwise no reply is posted.
					connection = FtConnectionMgr.getInstance().findConnection(ipAddr);
					boolean success = false;
					if (connection == null) {
						success = true;
					} else if (!connection.isOpen()) {
						success = true;
					}
					if (success) {
						FtSmtResult adiResult = new FtSmtResult(true,
								FtSmtCommonUtils.getBundleString("MSG_NOT_CONNECTED"));
						FtSmtEvent responseEvent = new FtSmtEvent(getActorName(), null,
								adiResult, 5);
						responseEvent.setTransactionID(transId);
						responseEvent
								.setEventClass(4);

						Debug.D4_SMT(fn + " Disconnect success.  responseEvent="
								+ responseEvent);
						addMessage(responseEvent);
					}
				}
			}
		}
	}

	private void handleEventLoginRequest(FtSmtEvent event) {
		String fn = getClassName() + "::handleEventLoginRequest: ";
		Debug.D4_SMT(fn + "event=" + event);

		// The reply takes the transaction manager's current id rather than the request's id.
		FtSmtResult adiResult = new FtSmtResult(true, "Login successful");
		FtSmtEvent responseEvent = new FtSmtEvent(getActorName(), null, adiResult,
				7);
		responseEvent.setTransactionID(FtSmtTransactionIdManager.getInstance()
				.getCurrentTransactionId());
		responseEvent.setEventClass(4);

		Debug.D4_SMT(fn + " responseEvent=" + responseEvent);
		addMessage(responseEvent);
	}

	private void handleEventGetRequest(FtSmtEvent event) {
		String fn = getClassName() + "::handleEventGetRequest: ";
		Debug.D4_SMT(fn + "event=" + event);

		FtSmtResult adiResult = new FtSmtResult(true, "Get successful");
		FtSmtEvent responseEvent = new FtSmtEvent(getActorName(), null, adiResult,
				9);
		// The result's value is set to the reply event itself, so the event carries a result that
		// points back to it.
		adiResult.setValue(responseEvent);
		responseEvent.setTransactionID(FtSmtTransactionIdManager.getInstance()
				.getCurrentTransactionId());
		responseEvent.setEventClass(4);

		Debug.D4_SMT(fn + " responseEvent=" + responseEvent);
		addMessage(responseEvent);
	}

	private void handleEventSelectTarget(FtSmtEvent event) {
		String fn = getClassName() + "::handleEventSelectTarget: ";

		// The value is read as FtSmtSelectInfo, which carries the address, the target serial and
		// the radio selection.
		Object eventObject = event.getValue();
		FtSmtSelectInfo targetInfo = null;
		if (eventObject instanceof FtSmtSelectInfo) {
			targetInfo = (FtSmtSelectInfo) eventObject;
		}
		Debug.D4_SMT(fn + "ipAddr=" + targetInfo.getIpAddr() + ", target="
				+ targetInfo.getSerial() + ", radio=" + targetInfo.getRadioSelection());

		FtConnection connection = FtConnectionMgr.getInstance().findConnection(
				targetInfo.getIpAddr());

		// A missing connection is logged, and a closed one is passed over silently. Neither case
		// posts a reply.
		if ((connection == null)) {
			Debug.D1_SMT(fn + " connection to IP Addr <" + targetInfo.getIpAddr()
					+ "> does not exist");
			return;
		} else if (connection.isOpen()) {
			Debug.D4_SMT(fn + "connection to IP Addr <" + targetInfo.getIpAddr()
					+ "> exist");

			// Header-only message: length 0 here and a null body below.
			int len = 0;

			// select target request
			FtMsgHeader msgHeader = new FtMsgHeader(0,
					7, event.getTransactionID(), len,
					targetInfo.getIpAddr());

			// FtSerialNumber turns the full target serial into an int for the header's data field,
			// and the radio selection goes in the generic field.
			msgHeader.setData(FtSerialNumber.convertFullSerialToIpInt(targetInfo
					.getSerial()));
			msgHeader.setGeneric(targetInfo.getRadioSelection());

			FtMsgBody msgBody = null;
			try {
				// A send failure only prints a stack trace and is not reported back as an event.
				connection.sendMessageAsync(msgHeader, msgBody);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void handleEventSelectRadio(FtSmtEvent event) {
		String fn = getClassName() + "::handleEventSelectRadio: ";

		Object eventObject = event.getValue();
		FtSmtSelectInfo targetInfo = null;
		if (eventObject instanceof FtSmtSelectInfo) {
			targetInfo = (FtSmtSelectInfo) eventObject;
		}
		Debug.D3_SMT(fn + "ipAddr=" + targetInfo.getIpAddr() + ", target="
				+ targetInfo.getSerial() + ", radio=" + targetInfo.getRadioSelection());

		FtConnection connection = FtConnectionMgr.getInstance().findConnection(
				targetInfo.getIpAddr());

		if ((connection == null)) {
			Debug.D1_SMT(fn + " connection to IP Addr <" + targetInfo.getIpAddr()
					+ "> does not exist");
			return;
		} else if (connection.isOpen()) {
			Debug.D4_SMT(fn + "connection to IP Addr <" + targetInfo.getIpAddr()
					+ "> exist");

			int len = 0;

			// select radio request
			FtMsgHeader msgHeader = new FtMsgHeader(0,
					9, event.getTransactionID(), len,
					targetInfo.getIpAddr());
			// Unlike select-target, no serial is carried; the header of type 9 holds only the
			// radio choice in its generic field.
			msgHeader.setGeneric(targetInfo.getRadioSelection());

			FtMsgBody msgBody = null;
			try {
				connection.sendMessageAsync(msgHeader, msgBody);
        Debug.D3_SMT(fn + "send SELECT_RADIO: radio="
            + targetInfo.getRadioSelection());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void handleEventSetConfig(FtSmtEvent event) {
		String fn = getClassName() + "::handleEventSetConfig: ";

		Object eventObject = event.getValue();
		FtSmtSetInfo targetInfo = null;
		if (eventObject instanceof FtSmtSetInfo) {
			targetInfo = (FtSmtSetInfo) eventObject;
		}
		// The value is read as FtSmtSetInfo, which supplies the address and the update interval.
		Debug.D3_SMT(fn + "interval=" + targetInfo.getUpdateInterval());

		FtConnection connection = FtConnectionMgr.getInstance().findConnection(
				targetInfo.getIpAddr());

		if ((connection == null)) {
			Debug.D1_SMT(fn + " connection to IP Addr <" + targetInfo.getIpAddr()
					+ "> does not exist");
			return;
		} else if (connection.isOpen()) {
			Debug.D4_SMT(fn + "connection to IP Addr <" + targetInfo.getIpAddr()
					+ "> exist");

			int len = 0;

			// set request
			FtMsgHeader msgHeader = new FtMsgHeader(0,
					10, event.getTransactionID(), len,
					targetInfo.getIpAddr());
			// The update interval travels in the generic field of a type 10 header.
			msgHeader.setGeneric(targetInfo.getUpdateInterval());

			FtMsgBody msgBody = null;
			try {
				connection.sendMessageAsync(msgHeader, msgBody);
        Debug.D3_SMT(fn + "send SET interval="
            + targetInfo.getUpdateInterval());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void handleEventToggleAAT(FtSmtEvent event) {
		String fn = getClassName() + ".handleEventToggleAAT: ";

		Object eventObject = event.getValue();
		FtSmtAATInfo targetInfo = null;
		if (eventObject instanceof FtSmtAATInfo) {
			targetInfo = (FtSmtAATInfo) eventObject;
		}
		Debug.D3_SMT(fn + "enableFlag=" + targetInfo.getEnableFlag() + ", ipAddr="
				+ targetInfo.getIpAddr() + ", target=" + targetInfo.getSerial()
				+ ", radio=" + targetInfo.getRadioSelection());

		FtConnection connection = FtConnectionMgr.getInstance().findConnection(
				targetInfo.getIpAddr());

		if ((connection == null)) {
			Debug.D1_SMT(fn + " connection to IP Addr <" + targetInfo.getIpAddr()
					+ "> does not exist");
			return;
		} else if (connection.isOpen()) {
			Debug.D4_SMT(fn + "connection to IP Addr <" + targetInfo.getIpAddr()
					+ "> exist");

			int len = 0;

			FtMsgHeader msgHeader;
			// The enable flag picks header type 11 to start or 12 to stop. Both carry the radio
			// selection in the generic field.
			if (targetInfo.getEnableFlag()) {
				// start AAT request
				msgHeader = new FtMsgHeader(0,
						11, event.getTransactionID(), len,
						targetInfo.getIpAddr());
				Debug.D3_SMT(fn + "send START_AAT: radio="
						+ targetInfo.getRadioSelection());
			} else {
				// stop AAT request
				msgHeader = new FtMsgHeader(0,
						12, event.getTransactionID(), len,
						targetInfo.getIpAddr());
				Debug.D3_SMT(fn + "send STOP_AAT: radio="
						+ targetInfo.getRadioSelection());
			}

			msgHeader.setGeneric(targetInfo.getRadioSelection());

			FtMsgBody msgBody = null;
			try {
				// As with the other send handlers, a failure is printed and no reply event
				// follows.
				connection.sendMessageAsync(msgHeader, msgBody);

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void main(String[] args) {
	}

}
