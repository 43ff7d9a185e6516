/*
 * Gives access to foreign mobile node lists keyed by string. getInstance returns one local
 * collection made on first use. getRemoteInstance fetches the collection over RMI for the client
 * side or the agent side and keeps each in its own static field, guarded by remoteLock.
 */
package com.renrator.nms.ctrl.store;

import com.renrator.nms.ctrl.tlv.data.MeshMobileNodeList;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.RenratorUtil;

import java.rmi.RemoteException;
import java.util.HashMap;

public class ForeignMobileInfoCollection extends HashMap<String, MeshMobileNodeList> {

	/**
	 * Local collection handed out by getInstance.
	 */
	public static ForeignMobileInfoCollection mobileInfoColln = null;
    public static ForeignMobileInfoCollection clientMobileInfoColln = null;
    public static ForeignMobileInfoCollection agentMobileInfoColln = null;
	private boolean initialized = false;
	private byte progressCount = 0;
	private static Object remoteLock = new Object();
	private static Object localLock = new Object();
	private Object addElementLock = new String("addElementLock");
	
	private ForeignMobileInfoCollection(){
		
	}
	
	public static ForeignMobileInfoCollection getInstance(){
		ForeignMobileInfoCollection mobileColln = null;
		
		synchronized (localLock) {
		
			if(mobileInfoColln == null){
				mobileInfoColln = new ForeignMobileInfoCollection();
			}
			mobileColln = mobileInfoColln;
		}

		return mobileColln;		
	}
	
	public static ForeignMobileInfoCollection getRemoteInstance()  throws RemoteException {
		return getRemoteInstance(false);
	}
	
	/**
	 * Passes the flag on as the side selector, with recreate set to false.
	 */
	public static ForeignMobileInfoCollection getRemoteInstance(boolean isAgent)  throws RemoteException {
		return getRemoteInstance(false, isAgent);
	}
	
	/**
	 * Setting isClient to true selects the agent side and the SNMP agent id. Each side is fetched
	 * only while its field is null. A null reply becomes a RemoteException so it is retried after
	 * a one-second pause; the third failure (tryCount 3 > retryLimit 2) returns a new empty
	 * collection, which is not cached.
	 */
	public static ForeignMobileInfoCollection getRemoteInstance(boolean recreate, boolean isClient) throws RemoteException {
		
		ForeignMobileInfoCollection mobileInfoCollection = null;
		
		long fmsId = 0;
		boolean isAgent = isClient;
		int tryCount =0;
		int retryLimit =2;
		boolean failedOnce = false;

		synchronized(remoteLock){
			do{
			
				try{
					tryCount ++;			
					if (isAgent) {
						fmsId = RenratorUtil.getSnmpAgentId();
						if(agentMobileInfoColln == null){
							agentMobileInfoColln = NmsRmiUtil.getRmiRemoteObject().getForeignMobileInfoCollection(fmsId);
						} 
						mobileInfoCollection = agentMobileInfoColln;
					}
					else {
						fmsId = RenratorUtil.getClientId();
						if (clientMobileInfoColln == null) {
							clientMobileInfoColln = NmsRmiUtil.getRmiRemoteObject().getForeignMobileInfoCollection(fmsId);
						}
						mobileInfoCollection = clientMobileInfoColln;
					}
					if(mobileInfoCollection == null){
						throw new RemoteException("No ForeignMobileInfoCollection returned for "+fmsId);
					}

				}
				catch(Exception e){
					ControllerLogManager.error(e);
					failedOnce = true;
					if(tryCount > retryLimit){
						ControllerLogManager.info("Reattempts for ForeignMobileInfoCollection failed. Returning empty collection");
						return new ForeignMobileInfoCollection();
					}
					else{
						ControllerLogManager.info("Attempting recovery for "+"ForeignMobileInfoCollection"+" get failure for MobileInfo ");

						try{
							Thread.sleep(1000);
						}
						catch(Exception e1){}

					}

				}

			}while(mobileInfoCollection==null);

			if(failedOnce){
				ControllerLogManager.info("-********* Successfully recovered the ap collection after retry. *********-");
			}
			
		}
		

		return mobileInfoCollection;
	}
	
	
}
