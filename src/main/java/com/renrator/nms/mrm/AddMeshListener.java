/*
 * Runs a background loop that serves login and logoff requests arriving through the RMI server
 * object, one request at a time. A logoff removes the mesh from MrmMain. A login loads the mesh,
 * records its ids in MeshLoginInfoMgr if it loaded, and otherwise sends a failure status back to
 * the requesting client.
 */
package com.renrator.nms.mrm;

import com.renrator.nms.config.MeshLoginInfoMgr;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.rmi.NmsRmiServerObject;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;

public class AddMeshListener implements Runnable {

	//Threads
	private Thread runnable = null;

	/**
	 * Constructing an instance starts its listener thread at once, so creating the object is
	 * enough to begin serving requests.
	 */
	public AddMeshListener() {
		if(runnable == null) {
			runnable = new Thread(this, "AddMeshListener");
			runnable.start();
		}
	}

	@Override
	public void run() {
		while(true) {
			Debug.print("Waiting for new Meshes from user.");
			System.out.println("Waiting for new Meshes from user.");
			// Blocks until a client submits login or logoff info; each wake-up handles exactly one
			// request.
			LoginInfo loginInfo = NmsRmiUtil.getNmsRmiServerObject().waitForLoginLogoffInfo();

			Debug.print("Woke up with loginInfo =" + loginInfo);
			System.out.println("Woke up with loginInfo=" + loginInfo);

			try {
				if(loginInfo.isLogOff()) {
					MrmMain.getInstance().removeMesh(loginInfo.getMeshId());
				}
				else {
					// A mesh id of -1 is passed in, and the ids stored on loginInfo are then read
					// back from the loaded mesh.
					MrmMesh mesh = MrmMain.getInstance().loadUserSpecifiedMesh(-1, loginInfo, loginInfo.getIpAddress(), null);
					if(mesh != null) {
						if (mesh.isLoaded()) {
							loginInfo.setMeshId(mesh.getMeshId());
							loginInfo.setUserSpecifiedMeshId(mesh.getUserSpecifiedMeshId());
							MeshLoginInfoMgr.getInstance().addMeshInfo(loginInfo, true);
						} else if (!mesh.isMeshIdConflict()) {
							NmsRmiServerObject.sendStatusMessage(NmsclGuiUtils.getBundleString("Failed_to_login_to_mesh_") +
									RenratorIpAddress.getIpAddressString(loginInfo.getIpAddress()), 
									loginInfo.getClientId() , 105, 0, 0, false, null);
						}
					} else {
						throw new NmsException("Unable to load mesh!");
					}
				}
			} catch (NmsException e) {
				Debug.error(e);
				NmsRmiServerObject.sendStatusMessage(NmsclGuiUtils.getBundleString("Failed_to_login_to_mesh_") +
						RenratorIpAddress.getIpAddressString(loginInfo.getIpAddress()) + ": " + e.getMessage(), 
						loginInfo.getClientId() , 105, 0, 0, false, e);
			} catch (Exception e) {
				Debug.error(e);
				NmsRmiServerObject.sendStatusMessage(NmsclGuiUtils.getBundleString("Failed_to_login_to_mesh_") +
						RenratorIpAddress.getIpAddressString(loginInfo.getIpAddress()) + ": " + e.getMessage(), 
						loginInfo.getClientId() , 105, 0, 0, false, e);
			} finally {
				// Only logins clear the in-progress mark, and they do so whether loading
				// succeeded, failed or threw.
				if(!loginInfo.isLogOff()) {
					RenratorMeshCollection.getInstance().removeInProgress();
				}
			}
			RenratorUtil.Sleep(200);

		}		

	}


}
