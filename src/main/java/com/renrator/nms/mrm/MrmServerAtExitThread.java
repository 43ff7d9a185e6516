/*
 * Performs an ordered shutdown on its own thread. It writes a syslog fault record, then notifies
 * the Aprm, Ctrlrm, Cperm and Cisrm managers and waits on each in turn. After that it closes
 * transport connections, empties the mesh retry queue, saves mesh gold files and the configuration
 * collections, closes both database pools, shuts down NtMgr, unbinds the RMI server object,
 * destroys telnet child processes and stops the scheduler. Each notify method shares a lock and a
 * completion flag with its manager: it holds the lock, checks the flag and waits only while the
 * manager has not reported completion.
 */
package com.renrator.nms.mrm;

import com.renrator.nms.alarm.FaultEventActionCollection;
import com.renrator.nms.alarm.FaultEventCollection;
import com.renrator.nms.alarm.FaultSeverityCollection;
import com.renrator.nms.aprm.AprmMain;
import com.renrator.nms.cis.store.CisDataCollection;
import com.renrator.nms.cis.util.CisFaultOrConfigChange;
import com.renrator.nms.cisrm.CisrmMain;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.cpe.store.CpeDataCollection;
import com.renrator.nms.cpe.util.CpeFaultOrConfigChange;
import com.renrator.nms.cperm.CpermMain;
import com.renrator.nms.ctrl.config.ControllerMgr;
import com.renrator.nms.ctrl.store.ControllerDataCollection;
import com.renrator.nms.ctrl.util.ControllerFaultOrConfigChange;
import com.renrator.nms.ctrlrm.CtrlrmMain;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.javadb.LiteDbConnectionMgr;
import com.renrator.nms.license.FieldAgentInfoCollection;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.model.SysLogClient;
import com.renrator.nms.nt.mgr.NtMgrMain;
import com.renrator.nms.nt.mgr.util.NtMgrConfigCollection;
import com.renrator.nms.rmi.FtRmiConfigCollection;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.scheduler.ScheduleManager;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NmsFaultStruct;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.util.Debug;

import net.wimpi.telnetd.TelnetD;

/**
 * Runs the server's shutdown sequence. Each step has its own try, so a failure in one save does
 * not skip the later ones. The outer catch stops anything from escaping run().
 */
class MrmServerAtExitThread extends Thread {	
	/**
	 * Cap on each manager's wait. With four managers notified in sequence, this alone can add up
	 * to 240 s.
	 */
	private static final int MAX_SHUTDOWN_TIMEOUT = 60000;

	public MrmServerAtExitThread() {				
	}
	
	public void run() {	
		try {
			Debug.print("Mrm server closing down. Please wait ...");
			
			// The syslog record is written before any teardown begins.
			NmsFaultStruct faultRecord = new NmsFaultStruct();
			faultRecord.setSeverity(4);
			faultRecord.setTypeOfFault(60);
			// The syslog write has no try of its own. If it throws, the outer catch ends run and
			// none of the later steps take place.
			SysLogClient.getSysLogger().addToSyslog(faultRecord);		

			// Each notify call blocks until its manager reports completion or MAX_SHUTDOWN_TIMEOUT
			// passes.
			notifyAprmOfShutdown();
			// The notify methods catch only InterruptedException. Any other exception from one of
			// them reaches the outer catch and skips every later step, including the remaining
			// notifications.
			notifyCtrlrmOfShutdown();
			notifyCpermOfShutdown();
			notifyCisrmOfShutdown();
			try {
				Debug.print("Closing connections in FtConnectionMgr ...");
				// Unlike the other steps, a failure here is dropped without being logged.
				FtConnectionMgr.getInstance().close();
				Debug.print("Closed connections in FtConnectionMgr successfully.");
			} catch (Exception ignore) {
			}

			// Emptying the retry queue first means the retry thread finds nothing to reload while
			// meshes are saved and connections are gone.
			try {
				FailedMeshRetryThread.getInstance().removeRetry();
			} catch (Exception e) {
				Debug.error(e);
			}
			
			// A mesh whose save throws is logged and the loop moves on, so one failing mesh does
			// not stop the rest from being saved.
			for(MrmMesh mesh : MrmMain.getInstance().getMrmMeshHash().values()) {				
				Debug.print("Saving gold file for meshId = " + mesh.getMeshId());
				try {
					mesh.saveGoldFile();
				} catch (Exception e) {
					Debug.error(e);
				}
			}
			try {
				FieldAgentInfoCollection.getInstance().saveToFile();
			} catch (Exception e) {
				Debug.error(e);
			}
			
			// Flushes standard output so the messages printed so far are written before the saves
			// that follow.
			System.out.flush();
			
			try {
				Debug.print("Saving Controller Configuration!");
				ControllerMgr.getInstance().saveControllerInfo();
			} catch (Exception e) {
				Debug.error(e);
			}
			
			try {
				Debug.print("Saving FaultEventActionCollection configuration!");
				FaultEventActionCollection.getInstance().saveFaultEventAction(true);
			} catch (Exception e) {
				Debug.error(e);
			}
			
			try {
				Debug.print("Saving FaultEventCollection configuration!");
				FaultEventCollection.getInstance().saveFaultEvent(true);
			} catch (Exception e) {
				Debug.error(e);
			}
			
			try {
				Debug.print("Saving FaultSeverityCollection configuration!");
				FaultSeverityCollection.getInstance().saveFaultSeverity(true);
			} catch (Exception e) {
				Debug.error(e);
			}					
			
			try {
				Debug.print("Saving MRM configuration!");
				MrmConfigCollection.getInstance().saveMrmConfigCollection(true);
			} catch (Exception e) {
				Debug.error(e);
			}
			
			try {
				Debug.print("Saving RMI configuration!");
				FtRmiConfigCollection.getInstance().saveRmiConfigCollection(true);
			} catch (Exception e) {
				Debug.error(e);
			}
			
			try {
				LiteDbConnectionMgr.closeDbConnectionPool();
			} catch (Exception e) {
				Debug.error(e);
				Debug.print("There was an Error while closing sqlite connectionpool...");
			}
			
			try {
				Debug.print("Saving NtMgr configuration!");
				NtMgrConfigCollection.getInstance().saveNtMgrConfigCollection();
			} catch (Exception e) {
				Debug.error(e);
			}
			
			try {
				// Runs after NtMgr's configuration has been saved above, so the save happens
				// before shutDown is called.
				NtMgrMain.getInstance().shutDown();
				Debug.print("NtMgr shutdown successfully");
			} catch (Exception e) {
				Debug.print("NtMgr shutdown failed");
				Debug.error(e);
			}

			try {
				// Pool close and RMI unbind share one try, so if closing the pool throws, the
				// unbind is skipped.
				DbConnectionMgr.closeDbConnectionPool();
								
				Debug.print("Unbinding RmiServerObject ...");
				NmsRmiUtil.unbindRmiServerObject();		
				Debug.print("Unbind RmiServerObject completed successfully.");
			} catch (Exception e) {
				Debug.error(e);
				Debug.print("There was an Error while saving the Gold File ...");
			}

			// Always takes element 0, because each pass removes the process it destroyed.
			// Exceptions are swallowed.
			while(!(TelnetD.instance.processVector.isEmpty())){
				try{
					Process child = TelnetD.instance.processVector.elementAt(0);
					child.destroy();
					TelnetD.instance.processVector.remove(child);						
					System.out.println("1. removed process " + child);
				}catch(Exception e){}
			}
			TelnetD.instance.processVector.clear();

			try {
				// Catches Throwable so that a scheduler failure cannot skip the completion log.
				ScheduleManager.shutdownScheduler(true);
			} catch (Throwable t) {
				// The trace goes both to standard error and to the Debug log.
				t.printStackTrace();
				Debug.error(t);
			}
			
			Debug.print("Graceful Shutdown completed!");
			// This second flush writes the completion message out before the thread ends.
			System.out.flush();
		}  catch (Throwable t) {
			// Catches anything thrown outside the inner tries, such as the syslog write, a notify
			// call or access to the telnet process vector. It only logs, so every step after the
			// failure is skipped.
			Debug.error(t);
		}
	}
	
	/**
	 * Sends a type 13 change event through CpeDataCollection, but only when a CPE TLV callback
	 * interface is registered. With none registered it returns at once without waiting.
	 */
	@SuppressWarnings("static-access")
	public void notifyCpermOfShutdown() {
		try {
			CpeFaultOrConfigChange faultOrConfigChange = new CpeFaultOrConfigChange();
			faultOrConfigChange.setType(13);			
			Debug.print ("About to notify CpermMain of NMS shutdown" );
			if(CpeDataCollection.isICPeTlvCallbackInterface()) {
				Debug.print ("About to notify CpermMain of NMS shutdown.." );
				CpeDataCollection.cpeEventReceived(faultOrConfigChange);
				
				// wait needs the lock's monitor held. Checking the flag inside the same block
				// means no wait starts if the manager has already reported completion.
				synchronized(CpermMain.getInstance().getShutdownLock()) {
					if(!(CpermMain.getInstance().isIsShutdownComplted())) {
						// A single wait, not a loop: it returns on the first wakeup or after
						// MAX_SHUTDOWN_TIMEOUT, and the flag is not checked again.
						CpermMain.getInstance().getShutdownLock().wait(MAX_SHUTDOWN_TIMEOUT);
					}
				}
				
				Debug.print ("CpermMain notification completed...");
			}	
		} catch (InterruptedException ife) {
			Debug.error(ife);
		} 
	}
	
	/**
	 * Sends a type 34 event through CisDataCollection and waits on CisrmMain's lock in the same
	 * way as notifyCpermOfShutdown.
	 */
	@SuppressWarnings("static-access")
	public void notifyCisrmOfShutdown() {
		try {
			CisFaultOrConfigChange faultOrConfigChange = new CisFaultOrConfigChange(-1);
			faultOrConfigChange.setType(34);			
			Debug.print ("About to notify Ctrlrm of NMS shutdown " );
			// This is gated by the controller callback check, the same one used in
			// notifyCtrlrmOfShutdown.
			if(ControllerDataCollection.isIControllerTlvCallbackInterface()) {
				Debug.print ("About to notify Cisrm of NMS shutdown.." );
				CisDataCollection.cisEventReceived(faultOrConfigChange);
				
				synchronized(CisrmMain.getInstance().getShutdownLock()) {
					if(!(CisrmMain.getInstance().isIsShutdownComplted())) {
						CisrmMain.getInstance().getShutdownLock().wait(MAX_SHUTDOWN_TIMEOUT);
					}
				}
				
				Debug.print("Cisrm notification completed...");
			}	
		} catch (InterruptedException ife) {
			Debug.error(ife);
		} 
	}
	
	/**
	 * Sends a type 34 controller event through ControllerDataCollection and then waits on
	 * CtrlrmMain's lock. It is skipped entirely when no controller callback interface is
	 * registered.
	 */
	@SuppressWarnings("static-access")
	public void notifyCtrlrmOfShutdown() {
		try {
			ControllerFaultOrConfigChange faultOrConfigChange = new ControllerFaultOrConfigChange(-1);
			faultOrConfigChange.setType(34);			
			Debug.print ("About to notify Ctrlrm of NMS shutdown " );
			if(ControllerDataCollection.isIControllerTlvCallbackInterface()) {
				Debug.print ("About to notify Aprm of NMS shutdown.." );
				ControllerDataCollection.controllerEventReceived(faultOrConfigChange);
				
				synchronized(CtrlrmMain.getInstance().getShutdownLock()) {
					if(!(CtrlrmMain.getInstance().isIsShutdownComplted())) {
						CtrlrmMain.getInstance().getShutdownLock().wait(MAX_SHUTDOWN_TIMEOUT);
					}
				}
				
				Debug.print("Ctrlrm notification completed...");
			}	
		} catch (InterruptedException ife) {
			Debug.error(ife);
		} 
	}
	
	/**
	 * Unlike the other three, this delivers the event straight to the Aprm callback interface
	 * through apEventReceived, as an NmsFaultOrConfigChange of type 49.
	 */
	@SuppressWarnings("static-access")
	public void notifyAprmOfShutdown() {
		try {
		NmsFaultOrConfigChange faultOrConfigChange = new NmsFaultOrConfigChange();
		faultOrConfigChange.setType(49);
		Debug.print ("About to notify Aprm of NMS shutdown with IAprmInterface = " + NodeDataCollection.getIAprmCallbackInterface());
		// With no Aprm callback interface, no event is sent and no wait occurs.
		if(NodeDataCollection.getIAprmCallbackInterface() != null) {
			Debug.print ("About to notify Aprm of NMS shutdown.." );
			NodeDataCollection.getIAprmCallbackInterface().apEventReceived(faultOrConfigChange);
			
			synchronized(AprmMain.getInstance().getShutdownLock()) {
				if(!(AprmMain.getInstance().isIsShutdownComplted())) {
					AprmMain.getInstance().getShutdownLock().wait(MAX_SHUTDOWN_TIMEOUT);
				}
			}
			
			Debug.print("Aprm notification completed...");
		}
		} catch (InterruptedException ife) {
			// An interrupt ends the wait early. It is logged, the thread's interrupt status stays
			// cleared, and shutdown goes on with the next manager.
			Debug.error(ife);
		} 
	}
}
