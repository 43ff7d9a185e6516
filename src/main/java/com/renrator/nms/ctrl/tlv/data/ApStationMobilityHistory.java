package com.renrator.nms.ctrl.tlv.data;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;

public class ApStationMobilityHistory extends ArrayList<ApStationMobilityInfo>{
	
	public static final int MAX_HISTORY_COUNT = 100;

	public ApStationMobilityHistory() {		
	}
	
	/**
	 * Removes at most one entry per call, so the list stays near 100 only if this runs after each
	 * add.
	 */
	public void cleanupMobileHistory() {
		// Once the limit is reached, remove the entry with the oldest timestamp
		ApStationMobilityInfo i0;
		if(this.size() >= 100) {
			Iterator iterator = this.iterator();			
			i0 = (ApStationMobilityInfo) iterator.next();
			Timestamp i0ts =  i0.getTs();
			
			while(iterator.hasNext()) {
				ApStationMobilityInfo i1 = (ApStationMobilityInfo) iterator.next();
				Timestamp i1ts = i1.getTs();
				// An entry with a null timestamp is picked only when no entry has one; on equal
				// timestamps the earlier entry is kept.
				if(i1ts != null && (i0ts == null || i1ts.before(i0ts))) {
					i0ts = i1ts;
					i0 = i1;
				}	
					
				
			}
			// No equals override is shown, so this removes the chosen instance itself.
			this.remove(i0);
		}
	}
	

}
