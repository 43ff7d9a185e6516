package com.renrator.nms.client.nt;

import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.view.NmsMainPanel;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.NmsClientCollection;
import com.renrator.nms.tlv.NmsClientInfo;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.smt.client.util.NmsClientLogManager;
import com.renrator.smt.util.Debug;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * Class will take care of addition and deletion of client-side NT manager views.
 *
 */
public class NtMgrViewCollection extends ConcurrentHashMap<String, NtMgrViewInfo> {        
	
	public static final int DENY = 0;

	/** Read-Only flag. For read-only access to the data either groups or interna. */
	public static final int READ_ONLY = 1;

	/** Read-Write flag. For read-write access to the data either groups or internal */
	public static final int READ_WRITE = 2;	
	
	/** invalid state */
	public static final int INVALID_STATE = 4;

	
	/** Singleton instance. */
	private static NtMgrViewCollection instance;
	
	/**
	 * Holds the unique id given to each key, so getNewUniqueIndex can find the lowest free one.
	 */
	private ConcurrentHashMap<String, Integer> uniqueIdMap;
	
	/** True once the group load has completed. */
	private boolean loaded;
	
	/**
	 * Constructs NtMgrViewCollection with detail information.
	 * 
	 */
	private NtMgrViewCollection() {
		// Load failures are logged. The instance is kept with whatever was loaded, and
		// getInstance retries the load until it completes.
		try {
			uniqueIdMap = new ConcurrentHashMap<String, Integer>();
			loadNtMgrViewInfo();
			loaded = true;
		} catch (Exception e) {
			NmsClientLogManager.getLogger().severe(e);
		}
	}
	
	/**
	 * Singleton.
	 * 
	 * @return instance.
	 */
	public static NtMgrViewCollection getInstance() {
		
		synchronized (NtMgrViewCollection.class) {
			if (instance == null) {
				instance = new NtMgrViewCollection();
				
			} else if (!instance.loaded) {
				try {
					instance.loadNtMgrViewInfo();
					instance.loaded = true;
				} catch (Exception e) {
					NmsClientLogManager.getLogger().severe(e);
				}
			}
		}
		return instance;
	}

	/**
	 * Overriding HashMap.put() method to add a object in Hashmap by calling
	 * addNtMgrViewInfo() method.
	 */
	public NtMgrViewInfo put(String key, NtMgrViewInfo ntMgrViewInfo) {
		// Every put goes through addNtMgrViewInfo, so a value always gets a fresh unique id, and
		// putting an existing key again replaces its id.
		return addNtMgrViewInfo(key,ntMgrViewInfo);
	}

	/**
	 * Overriding HashMap.remove() method to remove a object in Hashmap by calling
	 * deleteNtMgrViewInfo() method.
	 */
	public NtMgrViewInfo remove(String key) {
		return deleteNtMgrViewInfo(key);
	}

	/**
	 * add a NtMgrViewInfo object to the collection.
	 * 
	 * @param key view name.
	 * @param ntMgrViewInfo NtMgrViewInfo object.
	 */
	public NtMgrViewInfo addNtMgrViewInfo(String key, NtMgrViewInfo ntMgrViewInfo) {
		
		try {
			
			int uId = getNewUniqueIndex();
			ntMgrViewInfo.setUniqueId(uId);
			
			super.put(key, ntMgrViewInfo);
			uniqueIdMap.put(key, uId);
		} catch (Exception e) {
			NmsClientLogManager.getLogger().severe(e);
		}

		return ntMgrViewInfo;
	}

	/**
	 * delete a NtMgrViewInfo object from the collection.
	 * @param key view name.
	 */
	public NtMgrViewInfo deleteNtMgrViewInfo(String key) {
		NtMgrViewInfo ntMgrViewInfo = get(key);
		if (ntMgrViewInfo != null) {
			super.remove(key);
			uniqueIdMap.remove(key);
		}
		return ntMgrViewInfo;
	}

	
	/**
	 * Returns the lowest id from 5 upward that is not in uniqueIdMap. For example, {5, 6, 8} gives
	 * 7, {6} gives 5, {5, 6} gives 7 and an empty map gives 5.
	 */
	private int getNewUniqueIndex() {
		
		int uId = 5;
		
		Integer[] idArray = uniqueIdMap.values().toArray(new Integer[0]);
		
		Arrays.sort(idArray);
		
		for (int idx = 0; idx < idArray.length; idx++) {
			int index = idArray[idx];
			
			if (index != uId) {
				return uId;
			}
			
			uId++;
		}
		
		return uId;
	}
	
	/**
	 * load all AP groups from the standalone AP manager into the map.
	 * 
	 * @throws RemoteException.
	 */
	private void loadNtMgrViewInfo() throws RemoteException {
		
		StandaloneApMgr sapMgr = RenratorNMS.getRemoteStandaloneApMgr();

		sapMgr.updateSapGroupMap();

		ConcurrentHashMap<String, ArrayList<StandaloneApInfo>> groupMap = sapMgr.getSapGroupMap();

		NmsClientInfo nmsClientInfo = null;
		ArrayList<String> apGroupList = new ArrayList<String>();

		NmsClientCollection nmsClientColln = NmsRmiUtil.getRmiRemoteObject().getNmsClientSessionInfo();

		// Without client session info, every group gets READ_WRITE.
		int access = READ_WRITE;

		if (nmsClientColln != null)

			nmsClientInfo = nmsClientColln.getNmsClientInfo("" + RenratorUtil.getClientId()); //$NON-NLS-1$

		if (nmsClientInfo != null) {

			apGroupList = nmsClientInfo.getApGroupList();

			HashMap<String, String> acl = (HashMap<String, String>) nmsClientInfo.getAcl();

			String apGrpaccess = acl.get("-3"); //$NON-NLS-1$
			
			// Bits of the "-3" ACL entry: both low bits set gives READ_WRITE, only bit 0 gives
			// READ_ONLY, anything else gives DENY. For example, 7 gives READ_WRITE, 5 gives
			// READ_ONLY and 2 gives DENY. A missing or non-numeric entry throws and ends the load.
			if(((Integer.parseInt(apGrpaccess) & 3) == 3)){
				access = READ_WRITE;
			}
			else if(((Integer.parseInt(apGrpaccess) & 1) == 1)){
				access = READ_ONLY;
			}
			else if(((Integer.parseInt(apGrpaccess) & 0) == 0)){
				access = DENY;
			}
		} 

		for (String groupName : groupMap.keySet()) {
			
			NtMgrViewInfo ntMgrViewInfo = get(groupName);
			// Groups in the client's own AP group list always get READ_WRITE, overriding the ACL.
			int groupAccess = apGroupList.contains(groupName) ? READ_WRITE : access;

			if (ntMgrViewInfo == null) {
				
				ntMgrViewInfo = new NtMgrViewInfo(groupName, groupAccess);
				addNtMgrViewInfo(groupName, ntMgrViewInfo);
			}
			
			// Every AP in the group starts in the down map; up events move it later. A (re)load
			// must not undo an up event that already arrived.
			for (StandaloneApInfo sapInfo : groupMap.get(groupName)) {
				if (!ntMgrViewInfo.getUpHashMap().containsKey(sapInfo.getApSerialNo()))
					ntMgrViewInfo.handleDown(sapInfo.getApSerialNo());
			}
			
			// Applied to existing views too, so a reload refreshes their access.
			ntMgrViewInfo.setViewAccess(groupAccess);
			
		}

	}
	
	/**
	 * Method to handle up and down events of an AP in a group.
	 * 
	 * @param groupName
	 * @param serialNo
	 * @param upFlag If true then it is UP events else it is down events.
	 */
	public void handleUpDown(String groupName, String serialNo, boolean upFlag) {
		
		
		try{
		NtMgrViewInfo ntMgrViewInfo = get(groupName);
		boolean viewPresent = true;
		if(ntMgrViewInfo == null){
			
			// If view is not created already then this block of code will executes 
			// ntMgrViewInfo  is getting null .
			
			ntMgrViewInfo = new NtMgrViewInfo(groupName, READ_WRITE);
			addNtMgrViewInfo(groupName, ntMgrViewInfo);
			viewPresent = false;
		}
		
		
		boolean isUp = false;
		
		// For an existing view the AP is first forced down, and upFlag then picks its final map. A
		// view created here starts as READ_WRITE.
		if(viewPresent){
		isUp = ntMgrViewInfo.getUpHashMap().containsKey(serialNo);
		ntMgrViewInfo.handleDown(serialNo);		// Remove exsisting entry form synchronized map and then insert another entry.
		}
		
		if(!upFlag){
			ntMgrViewInfo.handleDown(serialNo);
		}
		else if(upFlag){
			ntMgrViewInfo.handleUp(serialNo);
		}
		
		// Removes the AP from one other group holding it, keeping each serial in one group.
		handleDuplicateInfo(groupName,serialNo);
		
		}catch (Exception e) {
			Debug.error(e);
		}
	
	}
	/**
	 * Removes the AP from the first other group holding it; an emptied view
	 * is logged off and removed.
	 * 
	 * 
	 * @param groupName The name of group.
	 * @param serialNo The serial number of the AP.
	 */
	private void handleDuplicateInfo(String groupName,String serialNo){
		
		
		NtMgrViewInfo oldNtMgrViewInfo = null;

		// Keys are copied to an array so views can be removed inside the loop.
		String groupList[] = keySet().toArray(new String[0]);
		
		for (int i = 0;  i < groupList.length; i++) {
			oldNtMgrViewInfo = get(groupList[i]);
			
			if(groupList[i].equals(groupName)){
				continue;
			}
			
			boolean breakFlag = false;
			
			if(oldNtMgrViewInfo.getUpHashMap().containsKey(serialNo)){
				oldNtMgrViewInfo.getUpHashMap().remove(serialNo);
				breakFlag = true;
			}
			
			if(oldNtMgrViewInfo.getDownHashMap().containsKey(serialNo)){
				oldNtMgrViewInfo.getDownHashMap().remove(serialNo);
				breakFlag = true;
			}
			
			// Every group visited before the break that has no APs left is logged off and removed,
			// whether or not it held this serial.
			if((oldNtMgrViewInfo.getUpCount() + oldNtMgrViewInfo.getDownCount()) == 0){
				
				NmsMainPanel.getInstance().logoffApGroup(oldNtMgrViewInfo.getViewId());	
				NmsClientLogManager.getLogger().info("Logoff of AP group "+oldNtMgrViewInfo.getViewId()+" has been called since no ap in the view found");
				remove(oldNtMgrViewInfo.getViewId());
			}
			// Stops at the first other group that held the serial.
			if(breakFlag){
				break;
			}

		}
		
	}
	
	public void handleApRemove(String groupName,String serialNo){
		
		NtMgrViewInfo ntMgrViewInfo = get(groupName);
		if(ntMgrViewInfo != null){
			ntMgrViewInfo.getDownHashMap().remove(serialNo);
			ntMgrViewInfo.getUpHashMap().remove(serialNo);
			
			if((ntMgrViewInfo.getUpCount() + ntMgrViewInfo.getDownCount()) == 0){
				
				NmsMainPanel.getInstance().logoffApGroup(ntMgrViewInfo.getViewId());	
				NmsClientLogManager.getLogger().info("Logoff of AP group "+ntMgrViewInfo.getViewId()+" has been called since no ap in the view found");
				remove(ntMgrViewInfo.getViewId());
			}
		}
		
		// Runs even when groupName is unknown, so the serial is still dropped from the first other
		// group holding it.
		handleDuplicateInfo(groupName,serialNo);
	}
}
