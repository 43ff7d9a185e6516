package com.renrator.nms.client.view;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.model.RenratorApGroup;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.nt.NtMgrViewCollection;
import com.renrator.nms.client.nt.NtMgrViewInfo;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.imagemap.ApGraphPanel;
import com.renrator.nms.client.view.panels.ConfigProgressDialog;
import com.renrator.nms.client.view.panels.ImageUpgradeDialog;
import com.renrator.nms.cpe.client.util.CpeRenratorActionListenerCollection;
import com.renrator.nms.cpe.client.view.NmsNetworkCpePanel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.RenratorUtil;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.Timer;

/**
 * Main tabbed panel holding the Network View and CPE view tabs, and the client side of the AP
 * group write lock. A group's access value is 2 only after the server grants the write lock.
 */
public class NmsMainPanel extends JPanel implements IModelUpdate{
	  private JTabbedPane tabbedMeshPane;
	  private ApGroupCollection apGroupCollection;	
	  private NmsNetworkPanel superMeshPanel;
	  private NmsNetworkCpePanel networkCpePanel;	
	  /**
	   * Starts at -1. While it is still -1 or 0, addOrRemoveNetworkViewTab never removes the
	   * Network View tab.
	   */
	  private int nmsTabCount = -1;
	  private boolean isNetworkViewLoaded = false;
	  private boolean isNetworkCpeViewLoaded = false;

	  private ApNodeCollection apNodeCollection;

  public void addOrRemoveNetworkViewTab(){
	  //This the place where Networkview is shown(added), however before adding orremoving networkviewtab, we call "ensureNetworkViewTabExists" method to make
	  //sure that the networkviewtab gets added as and when required.
	  NmsNetworkPanel superMeshPanelPointer = this.ensureNetworkViewTabExists(true);
	  // A null pointer means no panel is available, so nothing is removed, refreshed or reported.
	  if (superMeshPanelPointer != null){
		  if (superMeshPanelPointer.getNetworkGraphPanel().isShowNetworkViewTab() == false && nmsTabCount > 0){
			  superMeshPanelPointer = removeNetoworkViewTab(superMeshPanelPointer);
		  }
		  // The remove step returns null after it takes the tab out, so a removed tab is not
		  // refreshed.
		  if (superMeshPanelPointer != null){
				superMeshPanelPointer.refreshNetworkViewTab();
				modelUpdated();
		  }
	  }
  }

  /**
   * Returns null once the tab is removed. If the argument is null, it returns that null unchanged.
   * Either way callers should drop their reference.
   */
  public NmsNetworkPanel removeNetoworkViewTab(NmsNetworkPanel superMeshPanelPointer){
	    if (superMeshPanelPointer != null){
	    	tabbedMeshPane.remove(superMeshPanelPointer);
	    	isNetworkViewLoaded = false;
	    	tabChanged();
	    	NmsClientLogManager.getLogger().fine("[GUI] : NmsMainPanel :: removeNetworkViewTab(" + 
	    			superMeshPanelPointer + ")" + "Network View tab removed");
	    	return null;
	    }else{
	    	return superMeshPanelPointer;
	    }
  }

  public NmsNetworkPanel addNetowrkViewTab(boolean networkShow){
	    // The loaded flag stops the same panel from being inserted twice. Null is returned
	    // whenever nothing was added.
	    if (isNetworkViewLoaded == false && superMeshPanel != null && networkShow == true){	    	  
	    	// Index 0 keeps Network View as the first tab. The title is set after the insert
	    	// because setTitleAt needs the tab to exist.
	    	tabbedMeshPane.add(superMeshPanel, 0);
	    	tabbedMeshPane.setTitleAt(0, Utils.getBundleString("Network_View"));
	    	tabbedMeshPane.setSelectedComponent(superMeshPanel);
	    	isNetworkViewLoaded = true;
	    	tabChanged();
	    	NmsClientLogManager.getLogger().fine("[GUI] :: NmsMainPanel::addNetowrkViewTab(" + networkShow + ") tab added");
	    	return superMeshPanel;
	    }
	    return null;
}

  /**
   * Returns the current CPE panel unless the tab should be shown. In that case it returns whatever
   * addCPEViewTab returns, which is null when nothing was added.
   */
  public NmsNetworkCpePanel ensureCPEViewTabExists(boolean networkViewShow){
	  NmsNetworkCpePanel networkCpePanelPointer = this.getNetworkCpePanel();	  
	  if(isShowCPEViewTab()){
		  networkCpePanelPointer = this.addCPEViewTab(networkViewShow);
	  }
	  return networkCpePanelPointer;
  }
  
  
  public void addOrRemoveHotSuffViewTab(){
	  //This the place where CPEview is shown(added), however before adding orremoving cpeviewtab, we call "ensureCPEViewTabExists" method to make
	  //sure that the cpeviewtab gets added as and when required.
	  NmsNetworkCpePanel networkCpePanelPointer = this.ensureCPEViewTabExists(true);
	  if (networkCpePanelPointer != null){
		  if (isShowCPEViewTab() == false){
			  networkCpePanelPointer = removeCPEViewTab(networkCpePanelPointer);
		  }
		  if (networkCpePanelPointer != null){
			  // The error state is set before the refresh so the refreshed tab shows the current
			  // country code result.
			  if(CpeRenratorActionListenerCollection.doCheckCpeCountryCodePerformed(false)){
				this.setCpePaneError(false);  
				}
				else{
					this.setCpePaneError(true);
				}
				
				networkCpePanelPointer.refreshNetworkCpeViewTab();
				modelUpdated();
		  }
	  }
  }

  public NmsNetworkCpePanel removeCPEViewTab(NmsNetworkCpePanel networkCpePanelPointer){
	    if (networkCpePanelPointer != null){
	    	tabbedMeshPane.remove(networkCpePanelPointer);
	    	isNetworkCpeViewLoaded = false;
	    	tabChanged();
	    	NmsClientLogManager.getLogger().fine("[GUI] : NmsMainPanel :: removeCPEViewTab(" + 
	    			networkCpePanelPointer + ")" + "CPE View tab removed");
	    	return null;
	    }else{
	    	return networkCpePanelPointer;
	    }
  }//Ending of "removeCPEViewTab"

  public NmsNetworkCpePanel addCPEViewTab(boolean networkCpeShow){	 
	  
	    if (isNetworkCpeViewLoaded == false && networkCpePanel != null && networkCpeShow == true){	  	      
	    	// Unlike Network View, this tab is appended at the end of the tab list.
	    	tabbedMeshPane.add(Utils.getBundleString("HotClient_View"), networkCpePanel);
	    	tabbedMeshPane.setSelectedComponent(networkCpePanel);
	    	isNetworkCpeViewLoaded = true;
	    	tabChanged();
	    	NmsClientLogManager.getLogger().fine("[GUI] :: NmsMainPanel::addCPEViewTab(" + networkCpeShow + ") tab added");
	    	return networkCpePanel;
	    }
	    return null;
  }//Ending of "addCPEViewTab" 

	private void getAccessForApGroup(String groupName) {
		    /*Getting the ftApGroup*/ 
		    apGroupCollection = RenratorNMS.getRemoteApGroupCollection(0);
			RenratorApGroup ftApGroup = apGroupCollection.get(groupName);
			if (ftApGroup == null){
				NmsClientLogManager.getLogger().fine("MAC: ftApGroup is null for Group " + groupName);
				return;
			}
		    boolean haveRwLock = false;
	       ApResult apResult = null;
			Integer accessLevel;
			try{	
				/*already have rw lock*/
				if (ftApGroup.getAccess() == 2) {
					return;
				}
				/* Try get the rw lock */
				apResult = NmsRmiUtil.getRmiRemoteObject().acquireReadWriteLockForApGroup(groupName, RenratorUtil.getClientId(), 1200);
				accessLevel = (Integer) apResult.getValue();

				if (apResult.getReturnStatus() == true){
					NmsClientLogManager.getLogger().fine("Got a Write lock on Group " + groupName);
					/* set the lock*/
					ftApGroup.setAccess(2);
				}
				else{
					NmsClientLogManager.getLogger().fine("Failed to get a Write lock on Group " + groupName);
					// Maps the server's level on failure: 1 stays 1, 8 becomes 4, and any other
					// value becomes 0.
					if (accessLevel.intValue() ==  1){
						ftApGroup.setAccess(1);
					}
					else if (accessLevel.intValue() ==  8){
						ftApGroup.setAccess(4);
					}
					else{
						ftApGroup.setAccess(0);
					}
				}
			}
			catch(Exception e){
				// Any failure of the remote call, including a missing result value, leaves the
				// group at access 4.
				ftApGroup.setAccess(4);
				NmsClientLogManager.getLogger().fine("Access denied on Group " + groupName);
			}
	}

	/* Tries to take the write lock on the group and updates its access level
	 * and the lock state of its panel.
	 */
	public void checkAccessForApGroup(String groupName) {
		apGroupCollection = RenratorNMS.getRemoteApGroupCollection(0);
		
		RenratorApGroup ftApGroup = apGroupCollection.get(groupName);
		
		// An unknown group skips the lock request, but all views are still refreshed below.
		if(ftApGroup != null) {
			boolean haveRwLock = false;
			ApResult apResult = null;
			try{
				apResult = NmsRmiUtil.getRmiRemoteObject().acquireReadWriteLockForApGroup(groupName, RenratorUtil.getClientId(), 1200);
				Integer accessLevel = (Integer) apResult.getValue();

				if (apResult.getReturnStatus() == false){
					NmsClientLogManager.getLogger().fine("Failed to get a Write lock on Group " + groupName);
					if (accessLevel.intValue() ==  1){
						ftApGroup.setAccess(1);
					}
					else if (accessLevel.intValue() ==  8){
						ftApGroup.setAccess(4);
					}
					else{
						ftApGroup.setAccess(0);
					}
				}
				else {
					haveRwLock = true;
				}
			}
			catch(Exception e){
				ftApGroup.setAccess(4);
				NmsClientLogManager.getLogger().fine("Access denied on Group " + groupName);
			}
			// The panel flag is true only when the server granted the lock. It is false after a
			// refused or failed request.
			if(getApGroupPanel(-1, groupName) != null) {
				getApGroupPanel(-1, groupName).setHaveRwLock(haveRwLock);
				
			}
		}
		
		refreshAllViews();		
	}

	/* Re-checks the write lock on every group that currently has write access.
	 */
	public void checkAccessOnAllApGroups() {
		apGroupCollection = RenratorNMS.getRemoteApGroupCollection(0);
		
		for (RenratorApGroup ftApGroup : apGroupCollection.values()) {
			String groupName = ftApGroup.getGroupName();
			// Only groups this client believes it holds for writing are re-requested. A refusal
			// downgrades them with the same mapping as a single check.
			if (ftApGroup.getAccess() != 2) {
				continue;
			}
			boolean haveRwLock = false;
			ApResult apResult = null;
			try{
				
					apResult = NmsRmiUtil.getRmiRemoteObject().acquireReadWriteLockForApGroup(groupName, RenratorUtil.getClientId(), 1200);
					Integer accessLevel = (Integer) apResult.getValue();
					
	
					if (apResult.getReturnStatus() == false){
						NmsClientLogManager.getLogger().fine("Failed to get a Write lock on Group " + groupName);
						if (accessLevel.intValue() ==  1){
							ftApGroup.setAccess(1);
						}
						else if (accessLevel.intValue() ==  8){
							ftApGroup.setAccess(4);
						}
						else{
							ftApGroup.setAccess(0);
						}
					}
					else {
						haveRwLock = true;
					}
			}
			catch(Exception e){
				ftApGroup.setAccess(4);
				
				NmsClientLogManager.getLogger().fine("Access denied on Group " + groupName);
			}
			if(getApGroupPanel(-1, groupName) != null) {
			getApGroupPanel(-1, groupName).setHaveRwLock(haveRwLock);
			}
		}
		refreshAllViews();		
	}

	/* Logs out of the AP group.
	 */
	public boolean logoffApGroup(String apGroupName){
	    /*
	     * AP logout is blocked while the upgrade window is showing.
	     */
		if (ImageUpgradeDialog.getInstance().isShowing()) {
			Frame topFrame = NmsView.getInstance();
			JOptionPane.showMessageDialog(topFrame,
					Utils.getBundleString("Close_the_upgrade_window_and_try_logout"),
					Utils.getBundleString("Logout_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

	    NmsResult	nmsResult = null;
		boolean returnValue = false;

		NmsApPanel apGrpPanel = getApGroupPanel(-1, apGroupName);
		if(apGrpPanel == null) {
			return false;
		}
		
		// Any exception is printed and the method returns false, even if the server already logged
		// the group off.
		try{
			nmsResult = NmsRmiUtil.getRmiRemoteObject().logOffApGroup(apGroupName, apGrpPanel.getApGroupList(), RenratorUtil.getClientId());

			if (nmsResult.getReturnStatus() == true){
				boolean integratedApPresent = false;
				
					// Stops at the first AP of this group whose parent IP resolves to a known
					// node. If such an AP exists, the write lock is kept.
					for (ApNode apNode : apNodeCollection.values()) {
		            	String grpName = apNode.getApSysConfig().getApGroupName();
		            	if(!grpName.equals(apGroupName)){
		            		continue;
		            	}
			            	
		            	int parentNodeIp = apNode.getApSysConfig().getParentNodeIpAddr();
			            NmsNode parentNode = RenratorUtil.getNmsNodeForIp(parentNodeIp);
			            if(parentNode != null){
			            	integratedApPresent = true;
			            	break;
			            }
			        }
				
				
				if(!integratedApPresent){
					releaseLockForApGroup(apGroupName);
				}
				 
				NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(apGroupName);
				if (ntMgrViewInfo != null){
				  // After logout the view is set to 4 whether or not the lock was released.
				  ntMgrViewInfo.setViewAccess(4);
				}
				  
				returnValue = true;
	    		NmsClientLogManager.getLogger().fine("Logged out of AP Group " + apGroupName);
			}else{
	    		returnValue = false;
	    		NmsClientLogManager.getLogger().fine("Failed to logout of AP Group " + apGroupName);
	    	}
		}
		catch(Exception e){
			e.printStackTrace();
		}
    	return returnValue;
	}

	/* Try to acquire the write lock on an ap group, offering a forced
	 * acquire when another user holds it.
	 */
	
	public void acquireLockForApGroup(String groupName) {
		apGroupCollection = RenratorNMS.getRemoteApGroupCollection(0);
		RenratorApGroup ftApGroup = apGroupCollection.get(groupName);
		if (ftApGroup == null){
			return;
		}
		
		ApResult apResult = null;
		NmsApPanel apGrpPanel = getApGroupPanel(-1, groupName);
		try{
			apResult = NmsRmiUtil.getRmiRemoteObject().acquireReadWriteLockForApGroup(groupName, RenratorUtil.getClientId(), 1200);

			if (apResult.getReturnStatus() == true){
				if (apGrpPanel != null){
				  apGrpPanel.setHaveRwLock(true);
				}
				NmsClientLogManager.getLogger().fine("Got a Write lock on ApGroup " + groupName);
				ftApGroup.setAccess(2);
			}
			else{ 
			  NmsClientLogManager.getLogger().fine("Failed to get a Write lock on ApGroup " + groupName);
			  /* If someone else has the group overridden, report who that is */
			  if (apResult.getErrorCode() == 1008){
				  String message = Utils.getBundleString("Failed_to_Acquire_Write_access_on_ApGroup.")
						  + " " + Utils.getBundleString("User_logged_in_the_ApGroup_is") + " (" + apResult.getReturnMessage() + ")"
						  + ".\nDo you wish to try to force acquire the lock?\n\nOPTIONAL: Send a message with force request";
				  String answer = JOptionPane.showInputDialog(this, 
	                    message,
	                    Utils.getBundleString("Error"),
	                    JOptionPane.ERROR_MESSAGE);
				  
				/* If the "answer" is null, we don't need to take any action since the user
				 * closed the force-acquire window. */
				  
				  if(answer != null) {
					  // The message sent with the request is capped at 120 characters. For
					  // example, a 150-character answer is cut to its first 120.
					  if (answer.length() > 120){
						  answer = answer.substring(0, 120);
					  }
					  apResult = NmsRmiUtil.getRmiRemoteObject().forceAcquireReadWriteLockForApGroup(groupName, RenratorUtil.getClientId(), 1200,answer);
					  if (apResult.getReturnStatus() == true){
						  if (apGrpPanel != null){
							  apGrpPanel.setHaveRwLock(true);
						  }
						  NmsClientLogManager.getLogger().fine("Got a Write lock on ApGroup " + groupName);
						  ftApGroup.setAccess(2);
					  }
					  else if (apResult.getErrorCode() == 1008){
						  /* If someone else has the group overridden, report who that is */
						  if (apResult.getReturnMessage().trim().length() > 0){
		                      JOptionPane.showMessageDialog(this,
		                              Utils.getBundleString("Failed_to_Acquire_Write_access_on_ApGroup.") + " " +
		                              apResult.getReturnMessage(),
		                              Utils.getBundleString("Error"),
		                              JOptionPane.ERROR_MESSAGE);
							  }else{
						      // meshId is read inside the timer listener, so it must stay
						      // effectively final.
						      int meshId = getCurMeshId();
						      NmsMeshPanel meshPanel = getMeshPane(meshId);
				              final ConfigProgressDialog dialog = ConfigProgressDialog.getInstance(meshId, true);
				              dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				              dialog.setMessageString("Force request sent.  Response may take up to 30 seconds"); //$NON-NLS-1$
				              // 60000 ms is 60 seconds. The listener only closes the dialog and
				              // reports a timeout if the progress dialog for this mesh is still
				              // up.
				              Timer writeLockTimer = new Timer(60000, new ActionListener(){
					      		public void actionPerformed(ActionEvent evt){
					      			/* If we're still waiting, kill the waiting GUI since something went wrong */
					      			if (ConfigProgressDialog.getProgressDialogUp(meshId)){
					      				dialog.setVisible(false);
					                      JOptionPane.showMessageDialog(NmsMainPanel.this,
					                              Utils.getBundleString("Failed_to_Acquire_Write_access_on_ApGroup.") + " " +
					                              "Force request timed out.",
					                              Utils.getBundleString("Error"),
					                              JOptionPane.ERROR_MESSAGE);
					      			}
					      		}
					      	});
				              
				              
				              // The timer is given to the mesh panel, or to the group panel if
				              // there is no mesh panel, so the panel holding the request can reach
				              // it.
				              if (meshPanel != null){
				                meshPanel.setWriteLockTimer(writeLockTimer);
				              }
				              else{
				                NmsApPanel apPanel = getApGroupPanel(-1, groupName);
				                if (apPanel != null){
				                  apPanel.setWriteLockTimer(writeLockTimer);
				                }
				              }

				      		// One-shot timer. It must be set before start, or it would keep firing
				      		// every 60 seconds.
				      		writeLockTimer.setRepeats(false);
				      		writeLockTimer.start();
				              // The timer is started before the dialog is shown, so the timeout
				              // runs even while the dialog is up.
				              dialog.setVisible(true);
						 }
					  }
					else{
	                  String reasonString = "";
	                  if (apResult.getReturnMessage() != null){
	                    reasonString = " " + apResult.getReturnMessage();
	                  }
					  JOptionPane.showMessageDialog(this,
							  Utils.getBundleString("Failed_to_Acquire_Write_access_on_ApGroup.") + reasonString,
							  Utils.getBundleString("Error"),
							  JOptionPane.ERROR_MESSAGE);
					}
				  } //end --if(answer != null)
				}else{
	                String reasonString = "";
	                if (apResult.getReturnMessage() != null){
	                  reasonString = " " + apResult.getReturnMessage();
	                }
					  JOptionPane.showMessageDialog(this,
							  Utils.getBundleString("Failed_to_Acquire_Write_access_on_ApGroup.") + reasonString,
							  Utils.getBundleString("Error"),
							  JOptionPane.ERROR_MESSAGE);
				}
			}
			// The view access mirrors the group access after every outcome, so it stays unchanged
			// when the lock was refused.
			NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(groupName);
			if ((ntMgrViewInfo != null) && (ftApGroup != null)){
			  ntMgrViewInfo.setViewAccess(ftApGroup.getAccess());
			}
			  
			// Redraws the AP network only when the AP graph is the one being shown.
			if (getGraphPanel() instanceof ApGraphPanel){
			  NmsView.getInstance().switchToApNetwork(groupName, false);
			}
			
		}
		catch(Exception e){
			NmsClientLogManager.getLogger().fine("Access denied on ApGroup " + groupName);
			JOptionPane.showMessageDialog(this,
					Utils.getBundleString("Access_denied_on_ApGroup"),
					Utils.getBundleString("Error"),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Uses the collection cached by the last lookup and does not fetch a fresh one. One of the
	 * fetching methods must have run first.
	 */
	public void releaseLockForApGroup(String groupName){
	    ApResult apResult = null;
	    RenratorApGroup ftApGroup = apGroupCollection.get(groupName);
	    if (ftApGroup == null){
	      return;
	    }
	    
		try{
		    NmsApPanel apGrpPanel = getApGroupPanel(-1, groupName);
		    apResult = NmsRmiUtil.getRmiRemoteObject().releaseReadWriteLockForApGroup(groupName,RenratorUtil.getClientId());
		    if (apResult.getReturnStatus() == true){
				if (apGrpPanel != null){
				  apGrpPanel.setHaveRwLock(false);
				}
				  
	        NmsClientLogManager.getLogger().fine("Released lock on Ap Group " + groupName);
			// A successful release leaves the group at access 1, not 0.
			ftApGroup.setAccess(1);
			NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(groupName);
			if ((ntMgrViewInfo != null) && (ftApGroup != null)){
			  ntMgrViewInfo.setViewAccess(ftApGroup.getAccess());
			}
			  
			if (getGraphPanel() instanceof ApGraphPanel){
			  NmsView.getInstance().switchToApNetwork(groupName, false);
			}
		    }
		    else{
		    	JOptionPane.showMessageDialog(this,
		    	        Utils.getBundleString("Failed_to_release_write_access_on_ApGroup") + " :" + groupName, 
		                Utils.getBundleString("Error"),
		                JOptionPane.ERROR_MESSAGE);
		    	NmsClientLogManager.getLogger().fine("Failed to release lock on Group " + groupName);
		    }
		}
		catch(Exception e){
			e.printStackTrace();
			JOptionPane.showMessageDialog(this,
			    Utils.getBundleString("Failed_to_release_write_access_on_ApGroup") + " :" + groupName,
		        Utils.getBundleString("Error"),
		        JOptionPane.ERROR_MESSAGE);
		}
	}
	
	
	
}
