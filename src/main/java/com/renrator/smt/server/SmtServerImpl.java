package com.renrator.smt.server;

import com.renrator.common.base.FtBaseResult;
import com.renrator.smt.client.sound.FtSmtSoundPlayer;
import com.renrator.smt.common.FtSmtConfigInfo;
import com.renrator.smt.control.FtSmtClientActor;
import com.renrator.smt.model.FtSmtModelManager;
import com.renrator.smt.model.FtSmtPersistentManager;
import com.renrator.smt.transport.control.FtSmtTransportActor;

import java.io.Serializable;
import java.util.Observer;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

/**
 * Process-wide singleton that wires the client and transport actors together and passes calls on
 * to them and to the model manager.
 */
public class SmtServerImpl implements SmtServer {

	private static SmtServerImpl instance = null;

	private FtSmtClientActor clientActor;
	private FtSmtTransportActor transportActor;
	
	/**
	 * Constructor.
	 */

	private SmtServerImpl() {
		initialize();
	}

	public static SmtServerImpl getInstance() {
		synchronized (SmtServerImpl.class) {
			if (instance == null) {
				instance = new SmtServerImpl();
			}
			return instance;
		}
	}
	
	/**
	 * Initialize 
	 */
	@PostConstruct
	public void initialize() {	
		clientActor = FtSmtClientActor.getInstance();
		transportActor = FtSmtTransportActor.getInstance();
		
		// The client actor is initialized before the two actors register with each other.
		clientActor.initialize();
		
		clientActor.setSmtServer(this);
		// Each actor listens to the other, so requests flow out through the transport and
		// responses come back to the client actor.
		clientActor.registerListener(FtSmtTransportActor.getInstance());
		transportActor.registerListener(FtSmtClientActor.getInstance());
		
		FtSmtSoundPlayer.getInstance().init();
		
		// The client actor observes the local model, which holds the connection status.
		FtSmtModelManager.getInstance().getLocalModel().addObserver(clientActor);
		
		// Loaded last, once the actors and the sound player are set up.
		FtSmtPersistentManager.getInstance().loadSmtProperties();		
	}
	
	@PreDestroy
	public void cleanup() {	
		// Stops both actors.
		clientActor.requestStop();
		transportActor.requestStop();
	}
	
	/**
	 * Attempt to connect to the specified IP address.
	 * 
	 * @param ipAddr string representing valid IP address
	 * @param timeoutSeconds integer value of number of seconds to attempt the
	 *            connection
	 */
	public boolean doConnect(String ipAddr, int timeoutSeconds) {
		String fn = "SmtServerImpl::doConnect: ";
		FtBaseResult result = null;
		result = FtSmtClientActor.getInstance().doConnect(ipAddr, timeoutSeconds);
		// AAT is switched on after the connect request; the returned status reflects only the
		// connect result.
		FtSmtClientActor.getInstance().doToggleAAT(true, getRadioSelection());		

		return result.getReturnStatus();
	}

	/**
	 * Disconnect from the specified IP address.
	 * 
	 * @param ipAddr string representing valid IP address
	 * @param timeoutSeconds integer value of number of seconds to attempt the
	 *            disconnection
	 */
	public boolean doDisconnect(String ipAddr, int timeoutSeconds) {
		String fn = "SmtServerImpl::doDisconnect: ";
		FtBaseResult result = null;

		// first, turn off AAT
		FtSmtClientActor.getInstance().doToggleAAT(false, getRadioSelection());
				
		// only disconnect if still connected
		if (FtSmtModelManager.getInstance().getLocalModel().getConnectionStatus()) {
			result = FtSmtClientActor.getInstance().doDisconnect(ipAddr, timeoutSeconds);
		}
		else {
			// Already disconnected counts as success.
			result = new FtBaseResult(true);
		}

		return result.getReturnStatus();
	}

	public String getConnectionStatus() {
		return FtSmtModelManager.getInstance().getLocalModel().getConnectionStatusMsg(); 

	}

	public void selectTargetNode(String selectedNeighbor) {
		// first update local model
		FtSmtModelManager.getInstance().selectTargetNode(selectedNeighbor);
		
		// next, do server request
		int timeoutSeconds = 10;	// timeout in seconds for this action
		clientActor.doSelectTarget(selectedNeighbor, getRadioSelection(), timeoutSeconds);
	}
	
	public void saveAndLoadKml() {
		FtSmtModelManager.getInstance().saveAndLoadKml();
	}
	
	public void resetMinimumMaximumRssi() {
		FtSmtModelManager.getInstance().getTargetNodeModel().resetMinimumMaximumRssi();
	}

	/**
	 *  Called when radio selection is changed.  Updates the local model
	 *  and sends the new selection to the server.
	 *  
	 * @param radio the selected radio
	 * 
	 */
	public void setRadioSelection(int radio) {		
		// first, update local model
		FtSmtModelManager.getInstance().setRadioSelection(radio);
		
		// next,  do server request
		clientActor.doSelectAATRadio(radio);
	}	

	/**
	 *  Returns the radio selection. Pass-through method.
	 *  @return the selected radio
	 */
	public int getRadioSelection() {
		return FtSmtModelManager.getInstance().getRadioSelection();
	}
	
	/*
	 *  Called when client application exits.  
	 *  
	 */
	public void clientExit() {
		System.out.println("################## client exit #######################");
		if (FtSmtClientActor.getInstance().getConnectionStatus()) {
			// Disconnects with a 15-second timeout only if still connected.
			FtSmtClientActor.getInstance().doDisconnect(15);
		}
	}	
	
	public void sendObjectMessage(Serializable objData) {
		
	}
	
	public void registerRefNodeEvents(Observer observer) {
		FtSmtModelManager.getInstance().getManagedNodeModel().addObserver(observer);
	}
	
	public void registerTargetNodeEvents(Observer observer) {
		FtSmtModelManager.getInstance().getTargetNodeModel().addObserver(observer);
	}	
	
	public void registerNeighborNodesEvents(Observer observer) {
		FtSmtModelManager.getInstance().getNeighborNodesModel().addObserver(observer);
	}
	
	public void registerConnectionEvents(Observer observer) {
		FtSmtModelManager.getInstance().getLocalModel().addObserver(observer);
	}
	
	public FtSmtConfigInfo getSmtConfigInfo() {	
		// Builds a new snapshot from the model manager on each call.
		return new FtSmtConfigInfo(FtSmtModelManager.getInstance().isSoundEnabled(),
													 FtSmtModelManager.getInstance().isGpsDecimalMode(),
													 FtSmtModelManager.getInstance().isMetricMode(),
													 FtSmtModelManager.getInstance().getUpdateInterval());
	}
	
	public void setSmtConfigInfo(FtSmtConfigInfo config) {
		// A null config is ignored, and nothing is saved or sent.
		if (config == null) { return; }

		// sound configuration
		if (config.isSoundEnabled()) {
			// Each boolean is stored as a word pair: On/Off, Decimal/Degree, Metric/EngUnit.
			FtSmtPersistentManager.getInstance().setSmtProperty("SmtSoundEnabled", "On");
		}
		else {
			FtSmtPersistentManager.getInstance().setSmtProperty("SmtSoundEnabled", "Off");
		}

		// gps configuration
		if (config.isGpsDecimalMode()) {
			FtSmtPersistentManager.getInstance().setSmtProperty("SmtGpsMode", "Decimal");
		}
		else {
			FtSmtPersistentManager.getInstance().setSmtProperty("SmtGpsMode", "Degree");
		}

		// metric configuration
		if (config.isMetricMode()) {
			FtSmtPersistentManager.getInstance().setSmtProperty("SmtMetricMode", "Metric");
		}
		else {
			FtSmtPersistentManager.getInstance().setSmtProperty("SmtMetricMode", "EngUnit");
		}
		
		// update rate configuration
		String intervalStr = Integer.toString(config.getUpdateInterval());
		FtSmtPersistentManager.getInstance().setSmtProperty("SmtUpdateInterval", intervalStr);
		
		// save smt properties
		FtSmtPersistentManager.getInstance().saveSmtProperties();
		
		// update client actor
		clientActor.doSetConfig(config.getUpdateInterval());
	}
}
