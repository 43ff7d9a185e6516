package com.renrator.nms.util;

import com.renrator.nms.database.DbMeshOperations;

import java.io.Serializable;
import java.util.Hashtable;

/**Class that keeps, per client, the access parameters of the Set Operations on the Map for each mesh.
*/
public class FtAccessSetOperations implements Serializable { 	
	
	private static Hashtable<Long, Hashtable<Integer, FtAccessSetOperationsParams>> meshSetOperations = new Hashtable<Long, Hashtable<Integer, FtAccessSetOperationsParams>>();
	
	private static FtAccessSetOperations reference = null;
	
	private FtAccessSetOperations() {
	
	}
	
	public static FtAccessSetOperations getInstance() {
		
		if(reference == null) {
			synchronized (FtAccessSetOperations.class) {
				if (reference == null) {
					reference = new FtAccessSetOperations();
				}
			}
		}
		
		return reference;
	}

	
	public static Hashtable<Long, Hashtable<Integer, FtAccessSetOperationsParams>> getMeshSetOperations() {
		return meshSetOperations;
	}

	public static void setMeshSetOperations(
			Hashtable<Long, Hashtable<Integer, FtAccessSetOperationsParams>> meshSetOperations) {
		FtAccessSetOperations.meshSetOperations = meshSetOperations;
	}

	public void setMeshSetOperations(long clientId, FtAccessSetOperationsParams params) {
		
		//This logic handles all the data related to the access of the Set Operations associated with the Map
		getMeshSetOperations().keySet().toArray();
		
		Hashtable<Integer, FtAccessSetOperationsParams> paramsHashtable;
		
		
		try {
			
			//Check if there is already an entry for the Client ID
			if(getMeshSetOperations().containsKey(clientId)) {
				
				int meshId = params.getMeshId();
				paramsHashtable = getMeshSetOperations().get(clientId);
				
				SetLogManager.info("ftAccessSetOperation called for mesh " + DbMeshOperations.getUserSpecifiedMeshIdFromMeshIndexMap(meshId) + 
						" from client " + clientId + " access = " + params.isAllow() + " and reason = " + params.getMsg());
				
				if(paramsHashtable.containsKey(meshId)) {
					paramsHashtable.remove(meshId);
				}
				
				if(!params.isAllow()) {
					//Store the parameters into the paramsHashtable
					paramsHashtable.put(meshId, params);
				}
			} else {
				//Create a new entry in the HashTable for this client
				paramsHashtable = new Hashtable<Integer, FtAccessSetOperations.FtAccessSetOperationsParams>();
				paramsHashtable.put(params.getMeshId(), params);
				getMeshSetOperations().put(clientId, paramsHashtable);
			}
			
		} catch (Exception e) {
            Debug.error(e);
         }		
	}

	public FtAccessSetOperationsParams getMeshSetOperationParam(long clientId, int meshId) {
		//This logic handles all the data related to the access of the Set Operations associated with the Map
		getMeshSetOperations().keySet().toArray();

		//Check if there is an entry for the Client ID
		if(getMeshSetOperations().containsKey(clientId)) {

			Hashtable<Integer, FtAccessSetOperationsParams> paramsHashtable = getMeshSetOperations().get(clientId);

			return paramsHashtable.get(meshId);

		}else {
			return null;
		}
	}

	/**
	 * Class containing the Parameters associated with the FtAccessSetOperationsParams.
	 * It has three parameters : Allow , msg and MeshId
	 * Allow -> whether the Set operation is allowed
	 * msg  -> the reason message for the access
	 * MeshId -> mesh associated with the Client
	 *
	 */
	public class FtAccessSetOperationsParams implements Serializable {
	private int     meshId;
	
	private boolean allow;

	private String  msg;

	public FtAccessSetOperationsParams(int meshId, boolean allow, String msg) {
		setMeshId(meshId);
		setAllow(allow);
		setMsg(msg);
	}

	public boolean isAllow() {
		return allow;
	}
	public void setAllow(boolean allow) {
		this.allow = allow;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getMeshId() {
		return meshId;
	}

	public void setMeshId(int meshId) {
		this.meshId = meshId;
	}


	}
}
