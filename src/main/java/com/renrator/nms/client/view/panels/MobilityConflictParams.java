package com.renrator.nms.client.view.panels;

import com.renrator.nms.model.NmsNode;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This is the class to hold various hash tables for the mobility conflict panel
 */
class MobilityConflictParams {
	
	private HashMap<Byte, ArrayList<NmsNode>> stateConflictHash; 
	
	/**
	 * stateConflictHash stays null until setStateConflictHash is called.
	 */
	public void MobilityConflictParams() {
	}
	
	/**
	 * True only when nodes fall into more than one state. The map must have been set first.
	 */
	public boolean isStateConflictPresent() {
		if(getStateConflictHash().size() > 1) {
				return true;
		}
		return false;
	}


	/**
	 * Returns the nodes grouped by linear mobility state
	 * 	
	 * @return HashMap	
	 */
	public HashMap<Byte, ArrayList<NmsNode>>  getStateConflictHash() {
		return stateConflictHash;
	}
	
	/**
	 * The caller's map is kept by reference, so later changes to it show here.
	 */
	public void  setStateConflictHash(HashMap<Byte, ArrayList<NmsNode>> stateConflictHash) {
		this.stateConflictHash = stateConflictHash;
	}

}
