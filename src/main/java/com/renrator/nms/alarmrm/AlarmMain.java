/*
 * Runs the alarm pipeline as a singleton. run() builds a one-worker pool, registers a single
 * AlarmListener with the node, AP, CIS and NT event sources, and signals initComplete on
 * syncObject. It then loops forever, draining AlarmMessageQueue and handing each event to the
 * pool. The pool looks up the configured fault-event actions for the event's source and fault,
 * runs them, and records an FtAlarmInfo when a FaultEventInfo remains. Email actions are batched
 * into emailMap under lock, and a Timer sends one digest per recipient list and subject, then
 * stops itself once nothing is pending.
 */
package com.renrator.nms.alarmrm;

import com.renrator.nms.alarm.AlarmUtil;
import com.renrator.nms.alarm.FaultEventActionCollection;
import com.renrator.nms.alarm.FtAlarmCollection;
import com.renrator.nms.alarm.data.ActionInfo;
import com.renrator.nms.alarm.data.FaultEventActionInfo;
import com.renrator.nms.alarm.data.FaultEventInfo;
import com.renrator.nms.alarm.data.FtAlarmInfo;
import com.renrator.nms.ap.store.ApDataCollection;
import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.cis.config.CisInfo;
import com.renrator.nms.cis.store.CisDataCollection;
import com.renrator.nms.cis.util.CisFaultOrConfigChange;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.mail.EmailManager;
import com.renrator.nms.mail.EmailMessage;
import com.renrator.nms.mrm.MrmMain;
import com.renrator.nms.mrm.util.ThreadPoolQueue;
import com.renrator.nms.nt.client.NtClientApEventHandler;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;

import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public class AlarmMain implements Runnable {
	private static AlarmMain instance = null;
	private AlarmListener alarmListener = null;
	private Thread runnable = null;
	private ThreadPoolQueue FtEventThreadPoolEs = null;
	private Object syncObject = new Object();
	private boolean initComplete = false;
	private static final int THREAD_POOL_SIZE = 1;
	/**
	 * Keyed first by the lower-cased comma-separated recipient string, then by the digest subject,
	 * mapping to the messages waiting to be sent. Every access goes through lock.
	 */
	private HashMap<String,HashMap<String,LinkedList<EmailDigestParam>>> emailMap = null;
	/**
	 * new String gives a distinct monitor object rather than the shared interned literal.
	 */
	private final String lock = new String("AlarmMainLock");
	public static final int RUN_STATE_RUNNING = 1;
	public static final int RUN_STATE_STOPPED = 2;
	Timer waitForResponse ;
	public long lastUpdateTime;
	/**
	 * STOPPED means no timer is scheduled. sendToEmailMessageQueue starts a timer from this state,
	 * and the timer task sets it back once everything is sent.
	 */
	private int runState = RUN_STATE_STOPPED;
	private AlarmMain() {
		emailMap = new HashMap<String, HashMap<String,LinkedList<EmailDigestParam>>>();
	}

	public static synchronized AlarmMain getInstance() {
		if(instance == null) {
			instance = new AlarmMain();
		}
		return instance;
	}

	public Thread getAlarmThread(){
		return runnable;
	}

	/**
	 * Starts the thread only the first time; restartAlarmThread below creates and starts a new
	 * thread unconditionally.
	 */
	public void startAlarmThread(){		
		if(runnable == null){
			runnable = new Thread(this, "Alarm Main Thread");
			runnable.start();
		}
	}

	public void restartAlarmThread(){
		runnable = new Thread(this, "Alarm Main Thread");
		runnable.start();
	}

	public void initAlarmListener() {

		alarmListener = new AlarmListener();

		// The same listener instance is registered with every source, so all events converge on
		// one queue.
		NodeDataCollection.setIAlarmCallbackInterface(alarmListener);
		ApDataCollection.setIAlarmCallbackInterface(alarmListener);
		CisDataCollection.setIAlarmCallbackInterface(alarmListener);
		NtClientApEventHandler.setIAlarmCallbackInterface(alarmListener);
    }

	public AlarmListener getAlarmListener() {
		return alarmListener;
	}

	public Object getSyncObject() {
		return syncObject;
	}

	public boolean isInitComplete() {
		return initComplete;
	}

	public void run() {
		try {
			try {
				FtEventThreadPoolEs = new ThreadPoolQueue(THREAD_POOL_SIZE);
				FtEventThreadPoolEs.setProductCode(6);
				initAlarmListener();

			} catch (Exception e1) {
				Debug.error(e1);
			}

			// initComplete is set and waiters are woken even when the setup above threw, so anyone
			// blocked on syncObject is always released.
			try {
				synchronized(syncObject) {
					initComplete = true;
					syncObject.notifyAll();
	            }
            } catch (Exception e) {
            	Debug.error(e);
            }

			// This function has to wait on the messageQueue infinitely and process the
			// messages as and when they arrive.
			waitForAlarmEvents();
        } catch (Exception e) {
        	Debug.error(e);
        }
	}

	/**
	 * An exception from one round is logged, and the loop starts the next round.
	 */
	public void waitForAlarmEvents() {
		// Keep waiting and processing the messages.
		// Never return from this function.
		while(true) {
			try {
				waitForNextAlarmChanges();
			} catch(Exception e) {
				Debug.error(e);
				Debug.print("Unhandled exception received in AlarmMain Thread. Continuing ..");
			}
		}
	}

	private void waitForNextAlarmChanges() throws Exception {
		AlarmMessageQueue nfcMessageQueue = AlarmMessageQueue.getInstance();
		Object queueLock = nfcMessageQueue.getQueueLock();
		synchronized(queueLock) {
			// Emptiness is rechecked after every wakeup, so a spurious or interrupted wait just
			// waits again; the loop exits only when at least one event is queued.
			while(true) {
				try {
					if(nfcMessageQueue.isEmpty()) {
						NmsLogManager.getLogger().fine("Before Wait at AprmMain: waitForNextApfcChanges");
						queueLock.wait();
						NmsLogManager.getLogger().fine("After Wait at AprmMain:waitForNextApfcChanges");
						NmsLogManager.getLogger().fine("Wokeup from aprmMessageQueue is " + nfcMessageQueue.isEmpty());
					}
				} catch (InterruptedException e) {
					Debug.error(e);
				}
				if(!nfcMessageQueue.isEmpty()) {
					break;
				}
            }
		}

		Object nfc = null;
		try {
			// The queue lock is held only while each item is taken, so the listener can keep
			// adding during processing. Draining goes on until the queue is empty; a null item
			// ends the round early.
			while(!nfcMessageQueue.isEmpty()) {
				synchronized(queueLock) {
					nfc = nfcMessageQueue.getNextNfc();
				}
				if(nfc != null)
					processAlarmEvent(nfc);
				else {
					NmsLogManager.getLogger().fine("************ Error nfc is null.. returning *************");
					return;
				}
			}
		} catch(Exception e) {
			throw e;
		}
	}

	public void processAlarmEvent(Object nfc) {
		Object tmpNfc = null;
		try {
	        tmpNfc = nfc;
			// All the work runs inside the pool via execute; this method only wraps it. An
			// FtAlarmInfo is logged only when processing returns a FaultEventInfo.
			Thread nfcChange = new Thread("processAlarmEvent " + tmpNfc) {
				public void run(){
					try {						
						FaultEventInfo faultEventInfo = processAlarmChangeEvent(nfc);
						if(faultEventInfo != null) {
							logAlarmChangeEvent(nfc, faultEventInfo);
						}
						
					} catch (Exception e) {
	                    Debug.print("Got an exception while processing Alarm Event :" + nfc.toString());
	                    Debug.error(e);
                    }
				}
			};
			FtEventThreadPoolEs.execute(nfcChange);
        } catch (Exception e) {
            Debug.print("Got an exception while processing Ap Event :" + nfc.toString());
            Debug.error(e);
        }
	}

	/**
	 * Picks a product code and identifier from the event kind and looks up the
	 * FaultEventActionInfo. Actions run only when an entry is found and its state is 1. The result
	 * is that entry's FaultEventInfo, or null when there is no entry, the state is not 1, the
	 * event is a controller or CPE event, or a type-5 action appears.
	 */
	private FaultEventInfo processAlarmChangeEvent(Object event) {
		FaultEventInfo faultEventInfo = null;
		int productCode = 0;
		String networkId	= "";
		String type = "";
		String value = "";
		int faultType = -1;
		String faultInfo = null;
		FaultEventActionInfo faultEventActionInfo = null;
		if(event instanceof NmsFaultOrConfigChange) {
			NmsFaultOrConfigChange nfcTlv = (NmsFaultOrConfigChange)event;	
			// The user-specified mesh id is used when positive. For example, a lookup returning 0
			// falls back to the event's own mesh id.
			int meshIndex = MrmMain.getInstance().getUserSpecifiedMeshId(nfcTlv.getMeshId());
			if(meshIndex <= 0){
				meshIndex = nfcTlv.getMeshId();
			}
			faultType = nfcTlv.getType();
			// Network type 1 maps to product code 1 and type 2 to product code 6. Any other
			// network type leaves the action info null, so no action runs.
			if(nfcTlv.getNetworkType() == 1) {		
				//meshid here is the meshindex for the triggerFaultEvent
				faultEventActionInfo = FaultEventActionCollection.getInstance().getFaultEventActionInfo(1 , meshIndex+"", faultType);
				productCode = 1;
			} else if(nfcTlv.getNetworkType() == 2) {
				faultEventActionInfo = FaultEventActionCollection.getInstance().getFaultEventActionInfo(6 , meshIndex+"", faultType);
				productCode = 6;
			}		
			faultInfo = "\n" + nfcTlv.getFaultDescription(nfcTlv.getType());
			value = NmsFaultOrConfigChange.getAlarmFaults().get(nfcTlv.getType());
			type = nfcTlv.getFaultDescription(nfcTlv.getType());
		} else if(event instanceof ApFaultOrConfigChange) {
			ApFaultOrConfigChange apFcTlv = (ApFaultOrConfigChange) event;
			String macAddress = apFcTlv.getSrcSerialStr();
			faultEventActionInfo = FaultEventActionCollection.getInstance().getFaultEventActionInfo(2 , macAddress+"", apFcTlv.getSubType());
			value = ApFaultOrConfigChange.getAlarmFaults().get(apFcTlv.getSubType());
			faultInfo = "\n" + apFcTlv.getFaultDescription(apFcTlv.getSubType());
			type = apFcTlv.getFaultDescription(apFcTlv.getSubType());
			productCode = 2;
		} else if(event instanceof CisFaultOrConfigChange) {
			CisFaultOrConfigChange nfcTlv = (CisFaultOrConfigChange)event;
			int type1 = nfcTlv.getType();
			
			String cisId =  nfcTlv.getCisId()+"";
			
			// type 17 carries the CisInfo of the affected node and the real fault in the subtype
			if(nfcTlv.getType() == 17 || nfcTlv.getSubType() == 17){
				CisInfo cisinfo = (CisInfo)nfcTlv.getValue();
				cisId = cisinfo.getCisId()+"";
				type1 = nfcTlv.getSubType();
			}
			productCode = 5;
			faultEventActionInfo = FaultEventActionCollection.getInstance().getFaultEventActionInfo(productCode , cisId+"", type1);
			value = CisFaultOrConfigChange.getCisAlarmFaults().get(type1);
			type = nfcTlv.getFaultDescription();
			faultType = type1;
			faultInfo = "\n" + nfcTlv.getFaultDescription();
		}
		if(faultEventActionInfo != null && faultEventActionInfo.getState() == 1) {
			faultEventInfo = faultEventActionInfo.getFaults();
			ArrayList<ActionInfo> actionsArray = faultEventActionInfo.getActions();
			// Actions run in list order. A type-5 action clears the result, but the actions after
			// it still run.
			for (Iterator<ActionInfo> actionsItr = actionsArray.iterator(); actionsItr.hasNext();) {
				ActionInfo actionInfo = actionsItr.next();
				switch(actionInfo.getActionType()) {
				case 1:					
					try{					
						String [] emaillist = actionInfo.getValue().split(",");
						// The prefix accumulates: with two email actions, the second message
						// carries both second values in front of the description.
						faultInfo = actionInfo.getSecondValue()+ faultInfo;						
						// Recipients are lower-cased so lists that differ only in case share one
						// digest. The alarm-fault map value is passed as the digest subject.
						sendToEmailMessageQueue(actionInfo.getValue().toLowerCase(), faultInfo, value);

					} catch (Exception e) {
						Debug.error(e);
					}
					break;
				case 2:					
					try {						
						// The command is the value with the second value appended when present,
						// run through the non-blocking system command call.
						StringBuffer commandBuf =new StringBuffer(actionInfo.getValue());
						String command2 = actionInfo.getSecondValue();
						if(command2 != null)
							commandBuf.append(command2);
						Debug.print("executing the command " + commandBuf.toString());
						RenratorUtil.systemCommandNonblocking(commandBuf.toString());
					} catch (Exception e) {
						Debug.error(e);
					}
					break;
				case 3:				
					try {
						Toolkit.getDefaultToolkit().beep();
						AlarmUtil.soundAlarm();
						// Clients are notified only when the second value is non-empty; the beep
						// and soundAlarm happen regardless.
						if(actionInfo.getSecondValue() != null && actionInfo.getSecondValue().length() > 0) {
							try {
								NmsFaultOrConfigChange nmsFaultOrConfigChange = new NmsFaultOrConfigChange();
								nmsFaultOrConfigChange.setType(34);
								nmsFaultOrConfigChange.setSubType(3);
								(NmsRmiUtil.getNmsRmiServerObject()).publishToAllClients(nmsFaultOrConfigChange);
							} catch (Exception e1) {
								Debug.error(e1);
							}
						}
					} catch (Exception e2) {
						Debug.error(e2);
					}
					break;
				case 5:
					faultEventInfo = null;
					break;
				default:
					break;
				}
			}
		}
		return faultEventInfo;
	}

	/**
	 * Builds one FtAlarmInfo from the matched FaultEventInfo plus the event's fault code,
	 * description and source IP, with state 1. Events of other kinds are not recorded. CIS events
	 * store the raw type, so a type-17 event is stored with fault 17 even though the lookup used
	 * its subtype.
	 */
	private void logAlarmChangeEvent(Object event, FaultEventInfo faultEventInfo){
		if(event instanceof NmsFaultOrConfigChange) {
			NmsFaultOrConfigChange nfcTlv = (NmsFaultOrConfigChange)event;
			FtAlarmInfo ftAlarmInfo = new FtAlarmInfo();
			ftAlarmInfo.setFaultName(faultEventInfo.getFaultName());
			ftAlarmInfo.setFaultType(faultEventInfo.getFaultType());
			ftAlarmInfo.setClassType(faultEventInfo.getClassType());
			ftAlarmInfo.setClassIdentifier(faultEventInfo.getClassIdentifier());
			ftAlarmInfo.setFault(nfcTlv.getType());
			ftAlarmInfo.setFaultInfo(nfcTlv.getFaultDescription(nfcTlv.getType()));
			ftAlarmInfo.setSrcIp(nfcTlv.getSrcIp());
			ftAlarmInfo.setState(1);
			FtAlarmCollection.getInstance().addFtAlarmInfo(ftAlarmInfo);
		} else if(event instanceof ApFaultOrConfigChange) {
			ApFaultOrConfigChange apFcTlv = (ApFaultOrConfigChange) event;
			FtAlarmInfo ftAlarmInfo = new FtAlarmInfo();
			ftAlarmInfo.setFaultName(faultEventInfo.getFaultName());
			ftAlarmInfo.setFaultType(faultEventInfo.getFaultType());
			ftAlarmInfo.setClassType(faultEventInfo.getClassType());
			ftAlarmInfo.setClassIdentifier(faultEventInfo.getClassIdentifier());
			ftAlarmInfo.setFault(apFcTlv.getSubType());
			ftAlarmInfo.setFaultInfo(apFcTlv.getFaultDescription(apFcTlv.getSubType()));		
			ftAlarmInfo.setSrcIp(apFcTlv.getSrcIpAddr());
			ftAlarmInfo.setState(1);
			FtAlarmCollection.getInstance().addFtAlarmInfo(ftAlarmInfo);
		} else if(event instanceof CisFaultOrConfigChange) {
			CisFaultOrConfigChange nfcTlv = (CisFaultOrConfigChange)event;
			FtAlarmInfo ftAlarmInfo = new FtAlarmInfo();
			ftAlarmInfo.setFaultName(faultEventInfo.getFaultName());
			ftAlarmInfo.setFaultType(faultEventInfo.getFaultType());
			ftAlarmInfo.setClassType(faultEventInfo.getClassType());
			ftAlarmInfo.setClassIdentifier(faultEventInfo.getClassIdentifier());
			ftAlarmInfo.setFault(nfcTlv.getType());
			ftAlarmInfo.setFaultInfo(nfcTlv.getFaultDescription());		
			ftAlarmInfo.setSrcIp(nfcTlv.getSrcIpAddr());
			ftAlarmInfo.setState(1);
			FtAlarmCollection.getInstance().addFtAlarmInfo(ftAlarmInfo);
		}
		
	}

	/**
	 * Returns without sending when the configured source address is empty or there are no
	 * recipients. The first entry becomes the To address, and each further entry is added with
	 * setToAddress.
	 */
	public synchronized void sendEmailMessage(String[] args, String subject, String message) {
		try {
			String from = MrmConfigCollection.getInstance().getMrmProperty("dfsSourceEmail", "");
			if(from.length() == 0 || args.length == 0)
				return;
			
			String methodName="Alarm Send Mail";
			String to = args[0];
			String logStr="";
			EmailMessage email = new EmailMessage(from,to);
			logStr=methodName+"From Addr : "+from+" To Addr : "+to;
			for(int i = 1; i < args.length; i++) {
				email.setToAddress(args[i]);
				logStr=logStr+"To Addr : "+args[i];
			}
			logStr=logStr+"Subject : "+subject+" Message : "+ message;
			NmsLogManager.getLogger().fine(logStr);
			
			email.setMessage(message);
			email.setSubject(subject);
			EmailManager.getInstance().sendEmailMessage(email, true);
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	/**
	 * Callers pass the message second and the subject third. A new recipient or subject gets a
	 * fresh list, and the entry is appended to the end. A stopped timer is started, so the first
	 * message after a quiet period schedules the next digest.
	 */
	public void sendToEmailMessageQueue(String to,String Message,String Subject){	 
	synchronized(lock){
	HashMap<String,LinkedList<EmailDigestParam>> emailList = emailMap.get(to);
	if(emailList == null){			
		emailList = new HashMap<String,LinkedList<EmailDigestParam>>();
		emailMap.put(to, emailList);
		}

	LinkedList<EmailDigestParam> list = emailList.get(Subject);					
	if(list ==null){
		list= new LinkedList<EmailDigestParam> ();
		emailList.put(Subject, list);
	}
	EmailDigestParam mailParams =new EmailDigestParam(Subject,Message);				
	list.addLast(mailParams);
	// start the timer if it is not running
		if(runState == RUN_STATE_STOPPED){
					startTimer();
		}
}	
}
	
/**
 * The first tick comes after 5 seconds, then one every 10 seconds until the task cancels itself.
 */
public void startTimer(){
	lastUpdateTime = System.currentTimeMillis();
	runState = RUN_STATE_RUNNING;
	waitForResponse = new Timer();
	TimerTask task = new TimerTask(){
			public void run() {
				NmsLogManager.getLogger().fine("EMAIL ---------------- runstate ="+runState);
				if(runState == RUN_STATE_RUNNING){
					NmsLogManager.getLogger().fine("EMAIL ---------------- runnung email state");
					Thread t = null;
					final HashMap<String,HashMap<String,LinkedList<EmailDigestParam>>> emailMapClone;
					
					synchronized(lock){
					// The map is snapshotted and cleared under lock, so messages that arrive while
					// sending go into the emptied map for the next tick.
					emailMapClone =(HashMap<String,HashMap<String,LinkedList<EmailDigestParam>>>)emailMap.clone();			
					emailMap.clear(); //all messages are posted to email list so delete our list here
					}
                
					NmsLogManager.getLogger().fine("EMAIL ---------------- Email size = "+emailMapClone.size());
                    Runnable r = new Runnable(){	
						int count=0;
						public void run() {					
							// One email goes out per recipient list and subject, with recipients
							// taken by splitting the key on commas.
							for (final String emailList : emailMapClone.keySet()){
							
								HashMap<String, LinkedList<EmailDigestParam>> tmpList  = emailMapClone.get(emailList);
							String [] args = emailList.split(",");
							//send the emails
							if(tmpList != null ){
								NmsLogManager.getLogger().fine("EMAIL ---------------- EmailList size = "+ tmpList.size());
							 int msgCounter1=0;
								for(String subject : tmpList.keySet()){
									StringBuffer buffer = new StringBuffer();
									String sub =subject;
									LinkedList<EmailDigestParam> list = tmpList.get(subject);
									if(list != null){
										// removeLast empties the list newest first, so with
										// entries A, B, C queued the body numbers C as 1 and A as
										// 3.
										while ( ! list.isEmpty()){
											EmailDigestParam mailParams = list.removeLast();
											buffer.append("\n\n\n" + (msgCounter1 + 1) +". "+ mailParams.getSubject());
											buffer.append("\n" +mailParams.getMessage()+"\n");
											msgCounter1++;
											count++;

										}
									}
									// For example, three entries under subject X send as "3 X
									// reported". The counter is reset so the next subject starts
									// numbering at 1.
									if(msgCounter1 >= 1 && buffer.length() > 0){
										subject = msgCounter1 + " " + sub + " reported";
										NmsLogManager.getLogger().fine("EMAIL ---------------- mail send to "+args+" subject "+subject);
										msgCounter1 =0;
										sendEmailMessage(args, subject, buffer.toString());
									}

								}
							}
							}

						}
					};
					//send the mails
					t =new Thread(r,"SEND EMAIL");
						// The send thread is started only when the snapshot holds something.
						if(!emailMapClone.isEmpty())
							t.start();
					// The timer stops only when no new message arrived and the send thread is not
					// alive; otherwise it keeps ticking and rechecks next time. STOPPED lets the
					// next enqueue create a new Timer.
					synchronized(lock){	
						if(emailMap.isEmpty()){
							NmsLogManager.getLogger().fine("EMAIL ---------------- stopped thread , Alive = "+t.isAlive());
							if(!t.isAlive()){
							runState = RUN_STATE_STOPPED;
							cancel();
					}
				}
				}
			}
			}
		};
	  		waitForResponse.schedule(task,5000, 10000);	
	  	
}
	/**
	 * Holds one queued alarm message together with the digest subject it is grouped under.
	 */
	class EmailDigestParam {
		private String subject;
		private String message;
		
		public EmailDigestParam(String sub, String msg) {
			setSubject(sub);
			setMessage(msg);
		}
		public String getSubject() {
			return subject;
		}
		public void setSubject(String subject) {
			this.subject = subject;
		}
		public String getMessage() {
			return message;
		}
		public void setMessage(String message) {
			this.message = message;
		}
		
	}
}
