/*
 * Declares the remote operations for running an SNMP agent: adding, deleting and listing users
 * with their authentication and privacy protocols and passwords, adding and deleting target hosts
 * with a poll period, and starting, stopping and checking the agent. Every change operation
 * reports through an NmsResult.
 */
package com.renrator.nms.rmi;

public interface SnmpConfigRemote {

	
	NmsResult changePrivPassword(String userName, String oldPrivPassword, String newPrivPassword);
	
	NmsResult changeAuthPassword(String userName, String oldAuthPassword, String newAuthPassword);
		
	NmsResult addTarget(String[] hosts, int pollPeriod);

	NmsResult delTarget(String[] hosts, int pollPeriod);

	NmsResult addUser(String userName, String authProtocol, String authPassword, String privProtocol, String privPassword) ;
	
	NmsResult delUser(String userName);
	
	Object[][] getUsers(); 
	
	int getUserCount();
	
	Object[][] getTargets(); 
	
	int getTargetCount();
	
	NmsResult startSnmpAgent();
	
	NmsResult shutDownSnmpAgent();
	
	boolean isSnmpAgentUp();
	
	NmsResult changeSnmpPrivProtocol(String userName, String protocol);
	
	NmsResult changeSnmpAuthProtocol(String userName, String protocol);
}
