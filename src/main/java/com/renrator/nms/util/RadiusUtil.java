/*
 * Wraps RADIUS control in boolean calls over two RMI routes: server methods call the rad manager's
 * remote interface from RadMgrRmiUtil, and client methods call the NMS remote object from
 * NmsRmiUtil and unwrap its return status. A throwing remote call yields false, except in
 * serverStartRadius, which then falls back to launching the manager process. serverIsRadMgrRunning
 * and serverShutDownRadMgr drop the exception silently; the others log through Debug.error.
 */
package com.renrator.nms.util;

import com.renrator.nms.radmgr.RadMgrRmiUtil;
import com.renrator.nms.rmi.NmsRmiUtil;

import java.io.File;

public class RadiusUtil {

	public static boolean serverIsRadMgrRunning(){
		boolean returnVal = false;
		try {
			returnVal = RadMgrRmiUtil.clientGetRemoteInterface().isRadMgrUp();
		} catch (Exception e) {
		}
		return returnVal;
	}
	
	/**
	 * True means only that shutdownRadMgr returned without throwing.
	 */
	public static boolean serverShutDownRadMgr() {
		boolean returnVal = false;
		try {
			RadMgrRmiUtil.clientGetRemoteInterface().shutdownRadMgr();
			returnVal = true;
		} catch (Exception e) {
		}
		return returnVal;
	}

	public static boolean serverIsRadiusRunning(){
		boolean returnVal = false;
		try {
			returnVal = RadMgrRmiUtil.clientGetRemoteInterface().isRadiusRunning();
		} catch (Exception e) {
			Debug.error(e);
		}
		return returnVal;
	}

	public static boolean clientIsRadiusRunning(){
		boolean returnVal = false;
		try {
			returnVal = NmsRmiUtil.getRmiRemoteObject().isRadiusRunning().getReturnStatus();
		} catch (Exception e) {
			Debug.error(e);
		}
		return returnVal;
	}

	/**
	 * Starts Radius for the Server.
	 */
	public static boolean serverStartRadius(){
		boolean returnVal = false;
		// Any failure here, such as the rad manager being unreachable, leads to launching
		// rad_mgr.jar as a separate javaw process instead.
		try {
			returnVal = RadMgrRmiUtil.clientGetRemoteInterface().startRadius();
		} catch (Exception e) {
			try { 
				// If java.security.policy is unset, new File(null) throws NullPointerException, no
				// process is started and false is returned; a missing policy or jar file is only
				// logged and the launch still goes ahead.
				String thePolicy = System.getProperty("java.security.policy");
				File fPolicy = new File(thePolicy);
				if(!fPolicy.exists()) Debug.print("startRadius: policy file not found");
				thePolicy = fPolicy.getCanonicalPath();

				String dName = RenratorUtil.getMrmInstallDir();
				File f = new File(dName);
				// The path is plain concatenation, so the install dir must end with a separator
				// for this check to name the jar that the process loads from working directory f.
				File fRadMgr = new File(dName+"rad_mgr.jar");
				Debug.print("startRadius: looking for file "+dName+"rad_mgr.jar");
				if(!fRadMgr.exists()) Debug.print("startRadius: rad_mgr.jar file not found");
				final String[] cmd = {"javaw","-Djava.security.policy="+thePolicy,"-jar","rad_mgr.jar"};
				ProcessBuilder pb = new ProcessBuilder(cmd);
				pb.directory(f);
				pb.start();
				// True as soon as the process starts; nothing waits for the manager or RADIUS to
				// come up.
				returnVal = true;
			} catch (Exception ee) {
				Debug.error(ee);
			}
		}
		return returnVal;
	}

	/**
	 * Starts Radius.
	 * @param serverIp Ip of the Radius Server.
	 */
	public static boolean clientStartRadius(long serverIp){
		boolean returnVal = false;
		try {
			returnVal = NmsRmiUtil.getRmiRemoteObject().startRadius(serverIp).getReturnStatus();
		} catch (Exception e) {
			Debug.error(e);
		}
		return returnVal;
	}

	/**
	 * Stops Radius for the Server.
	 */
	public static boolean serverStopRadius(){
		boolean returnVal = false;
		try {
			returnVal = RadMgrRmiUtil.clientGetRemoteInterface().stopRadius();
		} catch (Exception e) {
			Debug.error(e);
		}
		return returnVal;
	}

	/**
	 * Stops Radius.
	 * @param serverIp Ip of the Radius Server.
	 */
	public static boolean clientStopRadius(long serverIp){
		boolean returnVal = false;
		try {
			returnVal = NmsRmiUtil.getRmiRemoteObject().stopRadius(serverIp).getReturnStatus();
		} catch (Exception e) {
			Debug.error(e);
		}
		return returnVal;
	}

	/**
	 * Restart Radius.
	 */
	public static boolean serverRestartRadius(){
		boolean returnVal = false;
		try {
			returnVal = RadMgrRmiUtil.clientGetRemoteInterface().restartRadius();
		} catch (Exception e) {
			Debug.error(e);
		}
		return returnVal;
	}
}
