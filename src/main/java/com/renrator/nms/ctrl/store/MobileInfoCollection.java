/*
 * Gives access to mobile node lists keyed by string. A single local collection is created on first
 * use by getInstance, while getRemoteInstance fetches one over RMI per side, client or agent, and
 * holds each in a static field under remoteLock.
 */
package com.renrator.nms.ctrl.store;

import com.renrator.nms.ctrl.tlv.data.MeshMobileNodeList;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.RenratorUtil;

import java.rmi.RemoteException;
import java.util.HashMap;

public class MobileInfoCollection extends HashMap<String, MeshMobileNodeList> {

	/**
	 * Local collection returned by getInstance.
	 */
	public static MobileInfoCollection mobileInfoColln = null;
    public static MobileInfoCollection clientMobileInfoColln = null;
    public static MobileInfoCollection agentMobileInfoColln = null;
	private boolean initialized = false;
	private byte progressCount = 0;
	private static Object remoteLock = new Object();
	private static Object localLock = new Object();
	private Object addElementLock = new String("addElementLock");
	
	private MobileInfoCollection(){
		
	}
	
	public static MobileInfoCollection getInstance(){
		MobileInfoCollection mobileColln = null;
		
		synchronized (localLock) {
		
			if(mobileInfoColln == null){
				mobileInfoColln = new MobileInfoCollection();
			}
			mobileColln = mobileInfoColln;
		}

		return mobileColln;		
	}
	
	public static MobileInfoCollection getRemoteInstance()  throws RemoteException {
		return getRemoteInstance(false);
	}
	
	/**
	 * Passes the flag on as the side selector, with recreate set to false.
	 */
	public static MobileInfoCollection getRemoteInstance(boolean isAgent)  throws RemoteException {
		return getRemoteInstance(false, isAgent);
	}
	
	/**
	 * A true isClient means the agent side, fetched with the SNMP agent id; false means the client
	 * side and the client id. A side's field is filled only while it is null. A null reply is
	 * raised as a RemoteException so it goes through the retry path; after the third failure a new
	 * empty collection is returned and not stored.
	 */
	public static MobileInfoCollection getRemoteInstance(boolean recreate, boolean isClient) throws RemoteException {
		
		MobileInfoCollection mobileInfoCollection = null;
		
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
							agentMobileInfoColln = NmsRmiUtil.getRmiRemoteObject().getMobileInfoCollection(fmsId);
						} 
						mobileInfoCollection = agentMobileInfoColln;
					}
					else {
						fmsId = RenratorUtil.getClientId();
						if (clientMobileInfoColln == null) {
							clientMobileInfoColln = NmsRmiUtil.getRmiRemoteObject().getMobileInfoCollection(fmsId);
						}
						mobileInfoCollection = clientMobileInfoColln;
					}
					if(mobileInfoCollection == null){
						throw new RemoteException("No MobileInfoCollection returned for "+fmsId);
					}

				}
				catch(Exception e){
					ControllerLogManager.error(e);
					failedOnce = true;
					if(tryCount > retryLimit){
						ControllerLogManager.info("Reattempts for MobileInfoCollection failed. Returning empty collection");
						return new MobileInfoCollection();
					}
					else{
						ControllerLogManager.info("Attempting recovery for MobileInfoCollection get failure for MobileInfo ");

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
