/*
 * Contract for the heartbeat table that decides which server is active; callers call
 * startTransaction before any query method and finish with endSucessesTransaction or
 * endFailureTransaction.
 */
package com.renrator.nms.srv.redundancy;

import com.renrator.nms.util.NmsException;

public interface ServerRedundancyDAO {

	void addNewServerEntry(short serverActivity) throws Exception;
	
	void updateTimeForStandby() throws Exception;

	int updateActiveServerHeartbeat() throws Exception;

	boolean updateAsStandbyServer() throws Exception;
	
	int activeServerCount() throws Exception;
	
	void deleteOlderEntries() throws Exception;
	
	void chkAndAddServerEntry() throws Exception;
	
	boolean isCurrentServerActive() throws Exception;
	
	int updateAsActiveServer() throws Exception;
	
	void startTransaction() throws NmsException;

	void endSucessesTransaction() throws NmsException;

	void endFailureTransaction() throws NmsException;
}
