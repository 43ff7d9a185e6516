/*
 * Keeps one thread-safe map per id, created on first request and then reused from a static
 * registry, from node IP to that node's upgrade result. The setters and the lookup each resolve
 * their collection through getInstance with the id they are passed, not through the instance they
 * are called on. A setter adds a missing node entry and, when given a nonzero error, records the
 * error code and its mapped message.
 */
package com.renrator.nms.cis.upgrade;

import com.renrator.nms.cis.tlv.data.CisUpgradeInfo;
import com.renrator.nms.upgrade.UpgradeTask;

import java.util.concurrent.ConcurrentHashMap;

public class FmcNodesUpgradeResultCollection extends ConcurrentHashMap<Integer, FmcNodesUpgradeResult>{
	
	/**
	 * Shared by every caller in the process; entries are added and never removed here, so each id
	 * keeps one collection for the life of the class.
	 */
	private static ConcurrentHashMap<Integer, FmcNodesUpgradeResultCollection> fmcNodesUpgradeResultCollectionMap = new ConcurrentHashMap<Integer, FmcNodesUpgradeResultCollection>();
	private final int cisId;
	
	private FmcNodesUpgradeResultCollection(int cisId) {
		this.cisId = cisId;
	}
	
	public static FmcNodesUpgradeResultCollection getInstance(int cisId) {
		FmcNodesUpgradeResultCollection fmcNodesUpgradeResultCollection = null;
		// The lock makes the get-then-put a single step, so two threads asking for the same new id
		// receive the same instance.
		synchronized (fmcNodesUpgradeResultCollectionMap) {
			fmcNodesUpgradeResultCollection = fmcNodesUpgradeResultCollectionMap.get(cisId);
			if (fmcNodesUpgradeResultCollection == null) {
				fmcNodesUpgradeResultCollection = new FmcNodesUpgradeResultCollection(cisId);
				fmcNodesUpgradeResultCollectionMap.put(cisId, fmcNodesUpgradeResultCollection);
			}
		}
		return fmcNodesUpgradeResultCollection;
	}
	
	/**
	 * With error 0 this only creates the missing entries. For example, two nodes and error 0 give
	 * two fresh results with no error set.
	 */
	public void setUpgradeResultForAll(int fmcId, int error, FmcNodesUpgradeRequest ugr) {
		FmcNodesUpgradeResultCollection collection = getInstance(fmcId);
		for (CisUpgradeInfo ci : ugr.getCisUpgradeList()) {
			int nodeIp = ci.getNodeIp();
			FmcNodesUpgradeResult result = collection.get(nodeIp);
			if (result == null) {
				result = new FmcNodesUpgradeResult(nodeIp);
				collection.addFmcNodesUpgradeResult(result);
			}

			if (error != 0) {
				result.setErrorCode(error);
				result.setErrorDesc(UpgradeTask.mapToErrorMessage(error));
			}
		}
	}
	
	/**
	 * The status is applied only when the entry is new. A nonzero error overrides it with status
	 * 4, for example error 5 on an existing node leaves code 5 and status 4.
	 */
	public void setUpgradeResult(int fmcId, int error, int curNodeIp, byte status) {
		FmcNodesUpgradeResultCollection collection = getInstance(fmcId);
		FmcNodesUpgradeResult result = collection.get(curNodeIp);
		if (result == null) {
			result = new FmcNodesUpgradeResult(curNodeIp);
			result.setUpgradeStatus(status);
			collection.addFmcNodesUpgradeResult(result);
		}
		
		if(error != 0) {
			result.setErrorCode(error);
			result.setErrorDesc(UpgradeTask.mapToErrorMessage(error));
			result.setUpgradeStatus((byte) 4);
		}
	}
	
	/**
	 * Scans every value linearly and returns the first one whose node IP matches, or null if none
	 * does.
	 */
	public static FmcNodesUpgradeResult getFmcNodesUpgradeResult(int fmcId, int nodeIp) {
		FmcNodesUpgradeResultCollection collection = getInstance(fmcId);
		for (FmcNodesUpgradeResult result : collection.values()) {
			if (result.getNodeIp() == nodeIp)
				return result;
		}
		return null;
	}
	
	/**
	 * Keyed by the result's node IP, so a second result for the same node replaces the first and
	 * the previous one is returned.
	 */
	public FmcNodesUpgradeResult addFmcNodesUpgradeResult(FmcNodesUpgradeResult resultList) {
		return this.put(resultList.getNodeIp(), resultList);
	}
	
	public FmcNodesUpgradeResult removeFmcNodesUpgradeResult(FmcNodesUpgradeResult resultList) {
		return this.remove(Integer.valueOf(resultList.getNodeIp()));
	}
	
	public int getCisId() {
		return this.cisId;
	}
}
