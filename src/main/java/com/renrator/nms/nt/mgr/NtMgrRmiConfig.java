/*
 * Sets up the RMI endpoint: startRmiRegistry creates a registry on the configured port, using SSL
 * socket factories when SSL is on, and keeps it in a static field; bindRmiServerObject then
 * exports an NtMgrRemoteObject and binds it, and unbindRmiServerObject removes it. In SSL mode
 * binding and unbinding go through the stored registry under a fixed name, so startRmiRegistry
 * must run first; otherwise they go through Naming with the configured URL. Failures surface as
 * exceptions.
 */
package com.renrator.nms.nt.mgr;

import com.renrator.nms.nt.client.NtMgrUtil;
import com.renrator.nms.nt.mgr.util.NtMgrLogManager;

import java.rmi.Naming;
import java.rmi.RMISecurityManager;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
 * helper class with RMI boiler plate. Starts the rmi registry, binds and unbinds the rmi service name.
 * 
 */
public class NtMgrRmiConfig {

	
	/**
	 * Null until startRmiRegistry runs; read only by the SSL branches of bind and unbind.
	 */
	private static Registry registry = null;
	
	/**
	 * createRegistry throws if a registry cannot be created on the port, so result is only ever
	 * returned as true.
	 */
	public static boolean startRmiRegistry() throws Exception{
		NtMgrLogManager.info("Start RMI registry");
		boolean result=true;
		if (NtMgrUtil.getNtMgrUseSsl()) {
			registry = LocateRegistry.createRegistry(NtMgrUtil.getNtMgrRmiPort() ,NtMgrUtil.getSslSocketFctory() , NtMgrUtil.getSslSocketFctory());
        } else {
        	registry = LocateRegistry.createRegistry(NtMgrUtil.getNtMgrRmiPort());
        }
		
		return result;
		
	}
	
	public static boolean stopRmiRegistry() throws Exception{
		
		// The RMI registry is not actually stopped here.
		boolean result=true;
		
		
		return result;
	}
	
	public static boolean bindRmiServerObject() throws Exception{
		NtMgrLogManager.info("Bind RMI server object");
		boolean result=true;
		
		// A security manager is installed only when none exists, leaving any present one in place.
		if(System.getSecurityManager()==null){
			System.setSecurityManager(new RMISecurityManager());
		}
              
               int RMI_PORT  = NtMgrUtil.getNtMgrRmiPort();
        
               // The SSL branch binds on the stored registry directly, which needs
               // startRmiRegistry to have run, and bind fails if the name is already taken.
               if (NtMgrUtil.getNtMgrUseSsl()) {
            	   NtMgrRemoteObject ntMgrRemoteObject = new NtMgrRemoteObject(RMI_PORT,
            			   NtMgrUtil.getSslSocketFctory(),
            			   NtMgrUtil.getSslSocketFctory());
            	           	   
            	   registry.bind("NtMgrRemoteObject", ntMgrRemoteObject);
               } else {
                   // Create the specified RMI Object
            	   NtMgrRemoteObject ntMgrRemoteObject = new NtMgrRemoteObject(RMI_PORT);
        
            	   // Bind the instance to the specified URL. 
            	   Naming.bind(NtMgrUtil.getNtMgrRmiUrl(), ntMgrRemoteObject);
               }
		return result;
	}
	
	public static boolean unbindRmiServerObject() throws Exception{
		
		NtMgrLogManager.info("Unbind RMI server object");
		boolean result=true;
		
		if(System.getSecurityManager()==null){
			System.setSecurityManager(new RMISecurityManager());
		}
		
		 // With SSL on and no registry created, unbinding silently does nothing; without SSL, the
		 // URL must match the one used when binding.
		 if (NtMgrUtil.getNtMgrUseSsl()) {
			 if(registry!=null){
				 registry.unbind("NtMgrRemoteObject");
			 }
        }else{
        	Naming.unbind(NtMgrUtil.getNtMgrRmiUrl());

        }
		
		return result;
	}
	
	
}
