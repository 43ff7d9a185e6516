package com.renrator.nms.client.view.panels;

import com.renrator.nms.model.NmsNode;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Class to hold mechanism of identifying conflict in linear mobility configuration 
 * parameters among a set of nodes
 *
 */
class LinearMobilityConflictParams {

	/**
	 * Each map goes from a configured value to the nodes holding it. Fields stay null until set,
	 * and getters return the stored map itself.
	 */
	private HashMap<Byte, ArrayList<NmsNode>> modeConflictHash;
	private HashMap<Long, ArrayList<NmsNode>> r1MacConflictHash;
	private HashMap<Long, ArrayList<NmsNode>> r2MacConflictHash;
	private HashMap<Integer, ArrayList<NmsNode>> nodeCountConflictHash;
	private HashMap<Integer, ArrayList<NmsNode>> indexConflictHash;
	private boolean conflictPresent = false;
	
	public void LinearMobilityConflictParams() {
	}
	
	/**
	 * @return the indexConflictHash
	 */
	public HashMap<Integer, ArrayList<NmsNode>> getIndexConflictHash() {
		return indexConflictHash;
	}
	/**
	 * @param indexConflictHash the indexConflictHash to set
	 */
	public void setIndexConflictHash(
			HashMap<Integer, ArrayList<NmsNode>> indexConflictHash) {
		this.indexConflictHash = indexConflictHash;
	}
	
	/**
	 * @return the r1MacConflictHash
	 */
	public HashMap<Long, ArrayList<NmsNode>> getR1MacConflictHash() {
		return r1MacConflictHash;
	}
	/**
	 * @param r1MacConflictHash the r1MacConflictHash to set
	 */
	public void setR1MacConflictHash(
			HashMap<Long, ArrayList<NmsNode>> r1MacConflictHash) {
		this.r1MacConflictHash = r1MacConflictHash;
	}
	
	/**
	 * @return the r2MacConflictHash
	 */
	public HashMap<Long, ArrayList<NmsNode>> getR2MacConflictHash() {
		return r2MacConflictHash;
	}
	/**
	 * @param r2MacConflictHash the r2MacConflictHash to set
	 */
	public void setR2MacConflictHash(
			HashMap<Long, ArrayList<NmsNode>> r2MacConflictHash) {
		this.r2MacConflictHash = r2MacConflictHash;
	}

	/**
	 * @return the nodeCountConflictHash
	 */
	public HashMap<Integer, ArrayList<NmsNode>> getNodeCountConflictHash() {
		return nodeCountConflictHash;
	}
	/**
	 * @param nodeCountConflictHash the nodeCountConflictHash to set
	 */
	public void setNodeCountConflictHash(
			HashMap<Integer, ArrayList<NmsNode>> nodeCountConflictHash) {
		this.nodeCountConflictHash = nodeCountConflictHash;
	}
	
	/**
	 * @return the conflict Present in the configuration
	 */
	public boolean isConflictPresent() {
		// Needs the R1, R2, node count and index maps set; the mode map is not consulted. MAC and
		// path length need two or more distinct keys, while any index entry counts. The flag is
		// only ever raised here, so a true already stored stays true.
		if (getR1MacConflictHash().size() > 1) {
			conflictPresent = true;
		}
		if (getR2MacConflictHash().size() > 1) {
			conflictPresent = true;
		}
		if (getNodeCountConflictHash().size() > 1) {
			conflictPresent = true;
		}
		if (getIndexConflictHash().size() > 0) {
			conflictPresent = true;
		}
		return conflictPresent;
	}
	
	/**
	 * @param conflictPresent the conflictPresent to set
	 */
	public void setConflictPresent(boolean conflictPresent) {
		this.conflictPresent = conflictPresent;
	}
	/**
	 * @return the modeConflictHash
	 */
	public HashMap<Byte, ArrayList<NmsNode>> getModeConflictHash() {
		return modeConflictHash;
	}
	/**
	 * @param modeConflictHash the modeConflictHash to set
	 */
	public void setModeConflictHash(
			HashMap<Byte, ArrayList<NmsNode>> modeConflictHash) {
		this.modeConflictHash = modeConflictHash;
	}
	
	/**
	 * A mode conflict means more than one distinct mode among the nodes.
	 */
	public boolean isModeConflictPresent() {
		if (getModeConflictHash().size() > 1) {
			return true;
		}
		return false;
	}
}
