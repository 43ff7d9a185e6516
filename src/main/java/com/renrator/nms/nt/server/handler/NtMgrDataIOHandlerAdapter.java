/*
 * MINA session handler for the server side. It casts each received message to NtMgrMessage, passes
 * it to the registered server and client listeners, and writes any reply bytes from the client
 * listener back to the same session. Both listeners are called without null checks, so they must
 * be registered before the first message arrives. It also counts open sessions across all
 * instances and closes a session as soon as it goes idle.
 */
package com.renrator.nms.nt.server.handler;

import com.renrator.nms.nt.common.NtMgrResult;
import com.renrator.nms.nt.mgr.tlv.INtMgrClientMsgListener;
import com.renrator.nms.nt.mgr.tlv.INtMgrServerMsgListener;
import com.renrator.nms.nt.mgr.transport.NtMgrMessage;
import com.renrator.nms.nt.mgr.util.NtMgrLogManager;

import java.util.concurrent.atomic.AtomicInteger;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public class NtMgrDataIOHandlerAdapter extends IoHandlerAdapter {

	protected final Object mObjectLock = "NtMgrDataIoHandler_objectLock";
	/**
	 * Static, so one count covers every handler instance; it goes up when a session opens and down
	 * when it closes.
	 */
	static AtomicInteger activeSessionCount = new AtomicInteger(0);
	protected INtMgrServerMsgListener serverMessageListener;
	protected INtMgrClientMsgListener clientMessageListener;
	
	@Override
	public void exceptionCaught(IoSession session, Throwable cause)
			throws Exception {
		super.exceptionCaught(session, cause);
		NtMgrLogManager.info("exceptionCaught.....");
		NtMgrLogManager.severe(cause);
	}

	@Override
	public void messageReceived(IoSession session, Object message) throws Exception 
	{
		// Any exception from the cast or from either listener is caught below and only logged, so
		// it does not reach exceptionCaught.
		try {
			 super.messageReceived(session, message);
				//Received data message is of type NtMgrMessage
				NtMgrMessage ntMgrMessage =(NtMgrMessage)message;
				
				// The order depends on this check. When false, the client listener answers at once
				// with a success result before the server listener runs. When true, the server
				// listener runs first and its own result is what the client listener turns into
				// the reply.
				boolean callbackStatus = NtMgrActionListenerCollection.checkCallbackStatus(ntMgrMessage);
				if(!callbackStatus) {
					NtMgrResult result = new NtMgrResult(true);
					byte[] sendMessage = notifyClientListener(ntMgrMessage,result);
										
					// A null from the client listener means no reply is written for this message.
					if(sendMessage != null)
						session.write(sendMessage);
				}
				
				NtMgrResult result = notifyServerListener(ntMgrMessage);
				if(callbackStatus) { //send the response to the client only for this case
					byte[] sendMessage = notifyClientListener(ntMgrMessage,result);
							
					if(sendMessage != null)
						session.write(sendMessage);
				}

				
				
			    }
			    catch(Exception e) {
			    	NtMgrLogManager.severe(e);
			    }
			    
	}

	@Override
	public void messageSent(IoSession session, Object message) throws Exception {
	      super.messageSent(session, message);
	}

	@Override
	public void sessionClosed(IoSession session) throws Exception {
		  super.sessionClosed(session);
		  activeSessionCount.decrementAndGet();
	      NtMgrLogManager.fine("sessionClosed");
	}

	@Override
	public void sessionCreated(IoSession session) throws Exception {
		super.sessionCreated(session);
	    }

	@Override
	public void sessionOpened(IoSession session) throws Exception {
		super.sessionOpened(session);
		activeSessionCount.incrementAndGet();
		NtMgrLogManager.fine("sessionOpened from:"+session.getRemoteAddress()+" (active sessions: "+activeSessionCount.intValue()+")");
	}
	
	@Override
	public void sessionIdle(IoSession session, IdleStatus status)
			throws Exception {
		super.sessionIdle(session, status);
		NtMgrLogManager.fine("Session in Idle.."+status+" Closing session..."+session.getRemoteAddress());
		// close(true) closes at once without waiting for pending writes to flush.
		session.close(true);
	}

	public NtMgrResult notifyServerListener(NtMgrMessage ntMgrMessage){
		return serverMessageListener.messageReceived(ntMgrMessage);
	}
	public byte[] notifyClientListener(NtMgrMessage ntMgrMessage,NtMgrResult result){
		return clientMessageListener.processSendMessage(ntMgrMessage,result);
	}
	

	
	public void registerServerMsgListener(INtMgrServerMsgListener eventListener){
		this.serverMessageListener = eventListener;
	}
	
	public void registerClientMsgListener(INtMgrClientMsgListener eventListener){
		this.clientMessageListener = eventListener;
	}
}
