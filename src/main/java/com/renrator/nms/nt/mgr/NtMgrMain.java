package com.renrator.nms.nt.mgr;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.nt.mgr.db.NtMgrConnectionManager;
import com.renrator.nms.nt.mgr.exception.ServerConfigException;
import com.renrator.nms.nt.mgr.tlv.ApClientMsgListener;
import com.renrator.nms.nt.mgr.tlv.INtMgrClientMsgListener;
import com.renrator.nms.nt.mgr.tlv.INtMgrServerMsgListener;
import com.renrator.nms.nt.mgr.tlv.NtMgrEventTlvListenerFactory;
import com.renrator.nms.nt.mgr.util.NtMgrConfigCollection;
import com.renrator.nms.nt.mgr.util.NtMgrLogManager;
import com.renrator.nms.nt.mgr.util.NtMgrResourceUtil;
import com.renrator.nms.nt.server.INtMgrServer;
import com.renrator.nms.nt.server.NtMgrServerFactory;
import com.renrator.nms.nt.server.ServerSocketProperties;
import com.renrator.nms.nt.server.handler.NtMgrActionListenerCollection;
import com.renrator.nms.nt.server.handler.NtMgrDataCollection;
import com.renrator.nms.nt.server.handler.NtMgrDataIOHandlerAdapter;
import com.renrator.nms.nt.server.handler.NtMgrDbCollection;
import com.renrator.nms.nt.server.handler.event.ApEventDataHandler;
import com.renrator.nms.nt.server.handler.keepalive.KeepAliveDataHandler;
import com.renrator.nms.nt.server.handler.registration.NodeAclList;
import com.renrator.nms.nt.server.handler.registration.RegistrationDataHandler;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.rmi.RemoteException;

/**
 * This is the main class to run the NtMgr server
 */
public class NtMgrMain {

	/**
	 * The server and handler are static, so they outlive a cleared instance until shutDownServer
	 * or shutDown sets them to null.
	 */
	private static NtMgrMain instance = null;
	private static INtMgrServer ntMgrServer = null;
	private static INtMgrClientHandler ntMgrHandler = null;
	private String serverString = null;
	private String portString = null;
	private String receiveBufferSizeStr = null;
	private String readBufferSizeStr = null;
	private String sendBufferSizeStr = null;
	private String overrideBufferSettings=null;
	private String minaReadCorePoolSizeStr = null;
	private String minaReadMaxPoolSizeStr = null;
	private String minaWriteCorePoolSizeStr = null;
	private String minaWriteMaxPoolSizeStr = null;
	private String ntmgrStandAloneMode=null;
	private String useDatabaseServer=null;
	private String logEventsToDB=null;

	ServerSocketProperties prop = null;

	private NtMgrMain() {

	}

	/**
	 * @return the single NtMgrMain instance, created on first use
	 */
	public static NtMgrMain getInstance() {

		// Creation is locked on the class so concurrent first callers share one instance.
		synchronized (NtMgrMain.class) {

			if (instance == null) {
				instance = new NtMgrMain();
			}
			return instance;
		}
	}
	
	public void init() throws RemoteException {
	    try {
			NtMgrLogManager.setApplication();
			
			 //check if NtMgr instance is already running as server
	        try {
	            //start RMI registry and registers the shutdownobject on registry
	            NtMgrRmiConfig.startRmiRegistry();
	            System.out.println("RMI registry started ok.");
	            NtMgrRmiConfig.bindRmiServerObject();
	        }catch (SecurityException s) {
	            // A SecurityException also ends the JVM with status 0, so callers never see init()
	            // return in either case.
	            securityIssue(s); //if security setting are not properly done.
	        }catch(Exception e) {
	            // Any other failure to start or bind the RMI registry is taken to mean another
	            // NtMgr instance already holds it. The process then logs and exits with status 0
	            // instead of running a second server.
	            anotherInstanceRunning(e); //another instance of NTMGR is up and working.
	        }
	        
	      //load all NTMGR configuration parameters
			loadProperties();
			
			//if NTMGR is running in standalone mode with a database server then initialize the database here
			if(ntmgrStandAloneMode.equalsIgnoreCase("true"))
			{
					// This branch only sets the NMS flag when running standalone. Otherwise the
					// flag keeps whatever value DbConnectionMgr already holds, and that value
					// picks the database type below.
					if(useDatabaseServer.equalsIgnoreCase("true"))
					{
						try{
							DbConnectionMgr.setUseDbFlag(true);
							DbConnectionMgr.initializeDatabaseConnections(true);
						}
						catch (Exception ex) {
							NtMgrLogManager.info("Could not start Database!!!!");
							NtMgrLogManager.severe(ex);
						}
					}
						
			}
		
		//check for which database usage do we need to initialize the connection pool	

		if(DbConnectionMgr.isUseDbFlag()== true)	
		{
			NtMgrDataCollection.setDatabaseType(1); // 1: use the NMS database connection only
		}	
		else
		{
			// When the NMS connection flag is off, NtMgr opens its own pool. This must finish
			// before the DAOs, ACL list and pre-approved nodes are loaded below.
			NtMgrConnectionManager.initializeDatabaseConnections(true);
			NtMgrDataCollection.setDatabaseType(2); // 2: use the NtMgr connection manager database only
		}
		 //load DAOs to interact with database 
	        NtMgrDbCollection.initializeDAOs();
	        // Load all AclList from DB into internal structure
	        NodeAclList.getInstance().populateAcl();
			NtMgrDataCollection.loadPreApprovedNodeList();	
		}
		catch(Exception e)
		{
			NtMgrLogManager.info("Could not init server!!!!");
			NtMgrLogManager.severe(e);
			// Any failure after the RMI step, including a missing standalone or database flag, is
			// reported to the caller as a RemoteException.
			throw new RemoteException(e.getMessage(), e);
		}
	}
	private void securityIssue(SecurityException s) {
        NtMgrLogManager.severe(s);
        System.exit(0);
    }
    
    private void anotherInstanceRunning(Exception e) {
        NtMgrLogManager.severe(e);
        System.exit(0);
    }
	
	
	/**
	 * Starts the NT server based on what type is specified in the properties
	 * file
	 * 
	 * @throws Exception
	 */
	public void startServer() throws Exception {
		
        try{

        	
        	//load all NTMGR configuration parameters again so that changed parameters
			// take effect when the server is restarted
			loadProperties();
			
            //clean the old details and create new server components
            initializeServerSettings();

            //start server
            ntMgrServer.startServer();
        }
        catch(IOException ex){
            NtMgrLogManager.severe(ex);
            throw new Exception(ex); 
        }  
        catch(ServerConfigException ex){
            NtMgrLogManager.severe(ex);
            throw new Exception(ex); 
        }
        catch (Exception ex) {
        	NtMgrLogManager.severe(ex);
            throw new Exception(ex); 

		}
	}

	/**
	 * This method stops the server listening on port and the client handler.
	 * But keeps the DB connections and stays in memory. This method
	 * need to be called along with NtMgrMain.getInstance().shutDown() to clear
	 * from memory.
	 * 
	 */
	public void shutDownServer() throws Exception {
		
		try {
			
			//first stop client handler
			ntMgrHandler.stopHandler();
			
			//stop NT Listener server
			ntMgrServer.stopServer();
			
			//release server objects
			ntMgrServer = null;
			ntMgrHandler = null;
			
			//remove static data from RegistrationDataHandler
			RegistrationDataHandler.clear();
			
		} catch (Exception ex) {
			NtMgrLogManager.info(
					"!!!!!!!!!!!!!!!!!! Error while shutting down NtMgr Server !!!!!!!!!!!!!!!!!!");
			NtMgrLogManager.error(ex);
			throw new Exception(ex);
		}

	}

	/**
	 * This method stops the server and clears all resources from memory.
	 * 
	 */
	public void shutDown() throws Exception {

		try {
			//close all db connections if they are active and unbind server object.
			DbConnectionMgr.closeDbConnectionPool();
			// unbind the RMI object and release the main class instance also
			NtMgrRmiConfig.unbindRmiServerObject();
			// Clearing the singleton makes the next getInstance() build a fresh NtMgrMain.
			instance = null;
			ntMgrServer = null;
			ntMgrHandler = null;

		} catch (Exception ex) {
			NtMgrLogManager.severe(ex);
			throw new Exception(ex);
		}

		NtMgrLogManager.info("network manager server shutdown!");
	}

	/**
	 * creates the appropriate server depending on the connection type
	 */
	public void initializeServerSettings(){
		
		try {
			ntMgrServer = NtMgrServerFactory.getDataHandler(serverString);
			ntMgrHandler = NtMgrClientHandlerFactory.getDataHandler(serverString);
			// prop is handed to the server before the IO adapter is attached to it further down.
			ntMgrServer.setProperties(prop);
			
			INtMgrServerMsgListener srvListener = NtMgrEventTlvListenerFactory.getDataHandler("AP_EVENT_LISTENER");
			INtMgrClientMsgListener cliListener = new ApClientMsgListener();
			
			NtMgrDataIOHandlerAdapter dataIOHandler = new NtMgrDataIOHandlerAdapter();
			dataIOHandler.registerServerMsgListener(srvListener);
			dataIOHandler.registerClientMsgListener(cliListener);
			
			prop.setIoDataHandlerAdapter(dataIOHandler);
			
			NtMgrActionListenerCollection.setRegistrationHandler(RegistrationDataHandler.getInstance());
			NtMgrActionListenerCollection.setKeepAliveHandler(KeepAliveDataHandler.getInstance());
			NtMgrActionListenerCollection.setEventDataHandler(ApEventDataHandler.getInstance());
			
				
			NtMgrLogManager.info(serverString + " server started on port "
					+ portString + "");

		} catch (Exception ex) {
			// Errors are logged and not rethrown. If the server or handler factory fails,
			// ntMgrServer can stay null, and startServer then fails when it calls startServer on
			// it.
			NtMgrLogManager.info("Server start failed!!");
			NtMgrLogManager.severe(ex);
		}
	}

	/**
	 * Loads all property details from NTMgr configuration: server type,
	 * port, buffer sizes, pool sizes and database mode.
	 * 
	 */
	private void loadProperties() throws Exception {

		try {
			
			// Each setting takes the NtMgr configuration value and falls back to the resource
			// bundle string of the same key.
			serverString = NtMgrConfigCollection.getInstance().getNtMgrProperty("NTMGR_SERVER", NtMgrResourceUtil.getBundleString("NTMGR_SERVER"));
			portString = NtMgrConfigCollection.getInstance().getNtMgrProperty("NTMGR_SERVER_PORT", NtMgrResourceUtil.getBundleString("NTMGR_SERVER_PORT"));
			
			//below are for Mina Server setting
			receiveBufferSizeStr = NtMgrConfigCollection.getInstance().getNtMgrProperty("RECEIVE_BUFFER_SIZE_BYTES", NtMgrResourceUtil.getBundleString("RECEIVE_BUFFER_SIZE_BYTES"));
			readBufferSizeStr = NtMgrConfigCollection.getInstance().getNtMgrProperty("READ_BUFFER_SIZE_BYTES", NtMgrResourceUtil.getBundleString("READ_BUFFER_SIZE_BYTES"));
			sendBufferSizeStr = NtMgrConfigCollection.getInstance().getNtMgrProperty("SEND_BUFFER_SIZE_BYTES", NtMgrResourceUtil.getBundleString("SEND_BUFFER_SIZE_BYTES"));
			overrideBufferSettings=NtMgrConfigCollection.getInstance().getNtMgrProperty("OVERRIDE_BUFFER_SETTINGS", NtMgrResourceUtil.getBundleString("OVERRIDE_BUFFER_SETTINGS"));
			minaReadCorePoolSizeStr = NtMgrConfigCollection.getInstance().getNtMgrProperty("MINA_READ_EXEC_CORE_POOL_SIZE", NtMgrResourceUtil.getBundleString("MINA_READ_EXEC_CORE_POOL_SIZE"));
			minaReadMaxPoolSizeStr = NtMgrConfigCollection.getInstance().getNtMgrProperty("MINA_READ_EXEC_MAX_POOL_SIZE" ,NtMgrResourceUtil.getBundleString("MINA_READ_EXEC_MAX_POOL_SIZE"));
			minaWriteCorePoolSizeStr = NtMgrConfigCollection.getInstance().getNtMgrProperty("MINA_WRITE_EXEC_CORE_POOL_SIZE", NtMgrResourceUtil.getBundleString("MINA_WRITE_EXEC_CORE_POOL_SIZE"));
			minaWriteMaxPoolSizeStr = NtMgrConfigCollection.getInstance().getNtMgrProperty("MINA_WRITE_EXEC_MAX_POOL_SIZE", NtMgrResourceUtil.getBundleString("MINA_WRITE_EXEC_MAX_POOL_SIZE"));
			ntmgrStandAloneMode=NtMgrConfigCollection.getInstance().getNtMgrProperty("RUN_NTMGR_STANDALONE_MODE", NtMgrResourceUtil.getBundleString("RUN_NTMGR_STANDALONE_MODE"));
			useDatabaseServer=NtMgrConfigCollection.getInstance().getNtMgrProperty("USE_DATABASE_SERVER", NtMgrResourceUtil.getBundleString("USE_DATABASE_SERVER"));
			logEventsToDB=NtMgrConfigCollection.getInstance().getNtMgrProperty("LOG_EVENTS_TO_DB", NtMgrResourceUtil.getBundleString("LOG_EVENTS_TO_DB"));
		
			// Integer.valueOf throws NumberFormatException on a null or non-numeric value. That
			// ends up in the catch below, so every numeric setting must be present and parseable.
			int receiveBufferSize = Integer.valueOf(receiveBufferSizeStr);
			int readBufferSize = Integer.valueOf(readBufferSizeStr);
			int sendBufferSize = Integer.valueOf(sendBufferSizeStr);
			
			int minaReadCorePoolSize = Integer.valueOf(minaReadCorePoolSizeStr);
			int minaReadMaxPoolSize = Integer.valueOf(minaReadMaxPoolSizeStr);
			int minaWriteCorePoolSize = Integer.valueOf(minaWriteCorePoolSizeStr);
			int minaWriteMaxPoolSize = Integer.valueOf(minaWriteMaxPoolSizeStr);
			
			//Configure the server.
			
			int PORT = 0;			
			if(portString!=null) {
				// A null port leaves PORT at 0, and InetSocketAddress with port 0 lets the
				// operating system pick any free port.
				PORT = Integer.valueOf(portString);
			}			
			prop = new ServerSocketProperties(
					new InetSocketAddress(PORT));
			
			// A null OVERRIDE_BUFFER_SETTINGS value throws here and fails the whole load, the same
			// as a bad number.
			if(overrideBufferSettings.equalsIgnoreCase("true"))
			{
				prop.setOverrideBufferSettings(true);
			}
			else
			{
				prop.setOverrideBufferSettings(false);
			}
			
			prop.setReceiveBufferSize(receiveBufferSize);
			prop.setReadBufferSize(readBufferSize);
			prop.setSendBufferSize(sendBufferSize);
			
			prop.setMinaReadCorePoolSize(minaReadCorePoolSize);
			prop.setMinaReadMaxPoolSize(minaReadMaxPoolSize);
			prop.setMinaWriteCorePoolSize(minaWriteCorePoolSize);
			prop.setMinaWriteMaxPoolSize(minaWriteMaxPoolSize);
			
			
		} catch (Exception e) {
			NtMgrLogManager.info("!!!!!Error while parsing ntmgr property file!!!!!");
			NtMgrLogManager.severe(e);
			// The rethrown Exception carries no message or cause, so parse details exist only in
			// the log written above.
			throw new Exception();
		}

	}

	public INtMgrServer getServer() {
		return ntMgrServer;
	}
	
	public INtMgrClientHandler getClientHandler() {
		return ntMgrHandler;
	}
	
	public static void main(String[] args){
		try {
			// main only initialises configuration and the database. The listener starts only when
			// startServer() is called.
			getInstance().init();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Could not initalize the server.");
		}
		
	}

}
