package com.renrator.smt.common;

import java.util.Iterator;
import java.util.Vector;

/**
 * Captures all the information necessary to describe nodes which can "hear" the SM node (at some radio-specific signal 
 * strength), and also which refers to the "reverse direction" link presence.
 */

public class FtSmtNeighborNodeCollection extends Vector<FtSmtNodeInfo> {
	
	
	/**
	 * Synchronized like the other mutators, so adds don't interleave with merge or table
	 * generation.
	 */
	public synchronized void addNode(FtSmtNodeInfo node) {
		this.add(node);
	}

	
	public synchronized void removeNode(FtSmtNodeInfo node) {
		this.remove(node);
	}

	
	/**
	 * test for sameness at the meta-data level
	 * @param rhs
	 * @return always true
	 */
	public boolean isSame(FtSmtNeighborNodeCollection rhs) {
	    // (TEMPORARILY ALWAYS TRUE)
		return true;
	}
	
	
	/**
	 * Destructively replaces the contents of *this* with the node collection references in (rhs)
	 */
	public synchronized void merge(FtSmtNeighborNodeCollection rhs) {
		// A null rhs leaves the current contents in place rather than clearing them.
		if (rhs == null) {
			return;
		}
		// Clear then addAll: afterwards this holds the same node references as rhs, in rhs order.
		this.clear();
		this.addAll(rhs);
	}
	
	
	/**
	 * This both unsets any 'old' selection and sets the targeted node to the indicated
	 * serial number. Returns reference to newly-selected target, or null if no node
	 * corresponds to 'targetSerial'
	 * @param targetSerial The serial number of the node on which the NTabRequest
	 * was received. Actually sets the node matching this serial number as the target
	 * @return (non-null) reference to the newly-selected node, or null if no node matches the
	 * specified serial
	 *
	 */
	public synchronized FtSmtNodeInfo setTargetNode(String targetSerial) {
		
		// Holds reference to newly-selected target node (IF ANY)
		FtSmtNodeInfo returnNode = null;
		// Null and blank serials return before the loop, so a previously selected target keeps its
		// target role.
		if (targetSerial == null) {
			return returnNode;
		}
		
		// A blank serial number selects no target
		if (targetSerial.equals("")) {
			return returnNode;
		}
		
		Object o;
		FtSmtNodeInfo node;
		Iterator it = this.iterator();
		while (it.hasNext()) {
			o = it.next();
			if (o instanceof FtSmtNodeInfo) {
				node = (FtSmtNodeInfo) o;
				// Every node with a matching serial is made the target. With duplicate serials all
				// of them are marked and the last one is returned. Every other node is reset to
				// normal neighbor.
				if (targetSerial.equals(node.getSerialNumber())) {
					node.setAsTargetNeighborNode();
					returnNode = node;
				} else {
					// Unselected any 'old' selection
					node.setAsNormalNeighborNode();
				}
			}
		}
		return returnNode;
	}
	

	// Returns the number of valid entries (having non-zero radio RSSI) for the 
	// indicated radio
	private int getValidNeighborCount(int radio){
		int result = 0;
		int count = 0;
		FtSmtNodeInfo node;
		Object o;
		Iterator it = this.iterator();
		while (it.hasNext()) {
			o = it.next();
			if (o instanceof FtSmtNodeInfo) {
				node = (FtSmtNodeInfo) o;
				if (node.getRadioRssi(radio) != 0) { 	// Only valid if nonzero RSSI
					count++;
				}
			}
		}
		result = count;
		return result;
	}
	
	
	/**
	 * Flattens the NodeInfo objects in this collection to create the
	 * final data in the JTable
	 * @param radio IN-PARAM-ONLY Specifies which radio's NeighborTable to extract from the FAE
	 * @return table model (2-dimensional array); format is: [row][column]
	 */
	
	public synchronized Object[][] generateTableModel(int radio, FtSmtConfigInfo config){	
		Object[][] result = (Object[][])null;

		// Count how many are actually valid for the indicated radio (radio's RSSI not zero)
		int size = getValidNeighborCount(radio);

		result = new Object[size][];
		
		// Now build up String representations of the fields...
		// Important: Must keep skipping all entries with zero RSSI
		// to accurately reproduce what is in FAE
		if (size <=0 ) {
			// With no valid entries, a zero-length array is returned, never null. A radio other
			// than 1 or 2 always gets RSSI 0 and so lands here.
			return result;
		}
		int count = 0;
		Object o;
		FtSmtNodeInfo node;
		Iterator it = this.iterator();
		int index = 0;
		while (it.hasNext()) {
			o = it.next();
			if (o instanceof FtSmtNodeInfo) {
				node = (FtSmtNodeInfo) o;
				// index advances only for kept nodes. For example, RSSIs 0, -60, 0, -72 fill rows
				// 0 and 1 only.
				if (node.getRadioRssi(radio) != 0) {
					result[index] = node.generateTableModelRow(radio,config);
					index++;
				}
			}
			count++;
		}
		return result;
	}
	
	
}
