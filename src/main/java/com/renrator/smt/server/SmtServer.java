/*
 * Declares the server operations: connecting and disconnecting by IP address with a timeout in
 * seconds, choosing a target node and radio, resetting RSSI extremes, registering Observers for
 * node and connection events, and reading or writing the config info.
 */
package com.renrator.smt.server;

import com.renrator.smt.common.FtSmtConfigInfo;

import java.util.Observer;

public interface SmtServer {
	public boolean doConnect(String ipAddr, int timeoutSeconds);
	public boolean doDisconnect(String ipAddr, int timeoutSeconds);
	
	public String getConnectionStatus();

	public void selectTargetNode(String selectedNeighbor);
	public void saveAndLoadKml();
	public void resetMinimumMaximumRssi();
	
	public void setRadioSelection(int radio);
	public int getRadioSelection();
	
	public void clientExit();
	
	public void registerRefNodeEvents(Observer observer);
	public void registerTargetNodeEvents(Observer observer);	
	public void registerNeighborNodesEvents(Observer observer);
	public void registerConnectionEvents(Observer observer);
	
	public FtSmtConfigInfo getSmtConfigInfo();
	public void setSmtConfigInfo(FtSmtConfigInfo config);

}
