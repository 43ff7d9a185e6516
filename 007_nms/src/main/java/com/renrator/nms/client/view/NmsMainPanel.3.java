package com.renrator.nms.client.view;
import com.renrator.nms.cis.model.RenratorCis;
import com.renrator.nms.cis.model.RenratorCisCollection;
import com.renrator.nms.cis.util.CisResult;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.FtRemoteInstance;
import com.renrator.nms.client.cis.NmsCisPanel;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.mobility.MobilityView;
import com.renrator.nms.client.view.panels.ConfigProgressDialog;
import com.renrator.nms.ctrl.model.RenratorController;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.Timer;

/**
 * Main client panel: holds the mesh tabs and the controller and CIS collections, and negotiates
 * read/write locks for them with the remote server. Access levels used here are 2 for read/write,
 * 1 for read-only and 0 for none.
 */
public class NmsMainPanel extends JPanel implements IModelUpdate {
    private JTabbedPane tabbedMeshPane;
    private RenratorControllerCollection ctrlCollection;
    private RenratorCisCollection cisCollection;

    
    /**
     * Requests the read/write lock for one controller. On success the panel gets the lock and
     * access becomes 2. If another client holds it, the user may force the lock with an optional
     * message. Any other refusal shows the server's message.
     */
    public void acquireLockForController(final int ctrlId) {
        // The collection is fetched from the remote side only while it is not initialized. Later
        // calls reuse it.
        if (!ctrlCollection.isInitialized()) {
            ctrlCollection = RenratorNMS.getRemoteFtControllerCollection();
        }
        final RenratorController ftCtrl = (RenratorController) ctrlCollection.get(Integer.toString(ctrlId));
        if (ftCtrl == null) return;

        ControllerResult ctrlResult = null;
        try {
            // ask the remote server for a read/write lock for the controller panel
            ctrlResult = NmsRmiUtil.getRmiRemoteObject().acquireReadWriteLockForCtrl(ctrlId, RenratorUtil.getClientId(), 20 * 60);
            if (ctrlResult.getReturnStatus()) {
                // This is my lock for the controller panel
                getControllerPane(ctrlId).setHaveRwLock(true);
                // access level 2: read/write
                ftCtrl.setAccess(2);
                NmsClientLogManager.getLogger().fine("Got a Write lock on Controller " + ctrlId);
            } else {
                NmsClientLogManager.getLogger().fine("Failed to get a Write lock on Controller " + ctrlId);
                // error 1008: the lock is held by another client
                if (ctrlResult.getErrorCode() == 1008) {        
                	String answer = 
                		JOptionPane.showInputDialog(
                				this,
                				Utils.getBundleString("Failed_to_Acquire_Write_access_on_Controller.") + " "
                				+ "This controller is being managed by " + 
                				" (" + ctrlResult.getReturnMessage() + ")" + 
                				".\n" +
                				"Do you wish to try to force acquire the lock?\n" +
                				"\n" +
                				"OPTIONAL: Send a message with force request",
                				Utils.getBundleString("Error"), 
                        JOptionPane.ERROR_MESSAGE);       
                	
        			// A null answer means the input dialog was cancelled, so no force request is
        			// sent. An empty answer still forces the lock, just with no message.
        			if (answer != null) {
        				// The force message is capped at 120 characters, so a 150-character answer
        				// is sent as its first 120.
        				if (answer.length() > 120) {
        					answer = answer.substring(0, 120);
        				}
                    ctrlResult = NmsRmiUtil.getRmiRemoteObject().forceAcquireReadWriteLockForCtrl(ctrlId, RenratorUtil.getClientId(), 20 * 60, answer);
                    if (ctrlResult.getReturnStatus()) {
                    	getControllerPane(ctrlId).setHaveRwLock(true);
                        ftCtrl.setAccess(2);
                        NmsClientLogManager.getLogger().fine("Got a Write lock on Controller " + ctrlId);
                    } else {
    					// still busy after a force attempt: show the returned message,
    					// or wait for the answer to the force request when there is none
    					if (ctrlResult.getErrorCode() == 1008) {					
    						if (ctrlResult.getReturnMessage().trim().length() > 0) {
    	                        JOptionPane.showMessageDialog(this, 
    	                        		Utils.getBundleString("Failed_to_Acquire_Write_access_on_Controller.") + " " + 
    	                        		ctrlResult.getReturnMessage(),
    	                                Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);					
    						}
    						else {
								int meshId = getCurMeshId();
								final NmsControllerPanel ctrlPanel = getControllerPane(ctrlId);	
	    						final ConfigProgressDialog dialog =
	    							ConfigProgressDialog.getInstance(meshId, true);    					
	    						dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    						
	    						dialog.setMessageString("Force request sent.  Response may take up to 30 seconds");
	    						
	    						// Swing timers count in milliseconds, so with setRepeats(false)
	    						// this fires once after 60000 ms, that is 60 seconds. It only acts
	    						// while the progress dialog for this mesh is still up. If a reply
	    						// has already closed the dialog, the timeout does nothing.
	    						Timer writeLockTimer = new Timer(60000, 
	    						new ActionListener() {
	    								public void actionPerformed(ActionEvent evt) {
	    									if (ConfigProgressDialog.getProgressDialogUp(meshId)) {
	    										dialog.setVisible(false);        										
	    				                        JOptionPane.showMessageDialog(NmsMainPanel.this, 
	    				                        		Utils.getBundleString("Failed_to_Acquire_Write_access_on_Controller.") +
	    				                                " " + "Force request timed out."
	    				                                , 
	    				                                Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);		                        			
	    									}
	    								}
	    							});

	    						ctrlPanel.setWriteLockTimer(writeLockTimer);
	    							writeLockTimer.setRepeats(false);
	    							// The timer is started before the dialog is shown because
	    							// setVisible(true) on a modal dialog blocks until it closes.
	    							// Started afterwards, the timeout could not fire while the
	    							// dialog waits.
	    							writeLockTimer.start();
	    							dialog.setVisible(true);		
    						}
    					}
    					else {
    						String reasonString = "";
    						// A null return message adds nothing. Otherwise the message is
    						// appended after a space.
    						if (ctrlResult.getReturnMessage() != null) reasonString = " " + ctrlResult.getReturnMessage();
                        JOptionPane.showMessageDialog(this, 
                        		Utils.getBundleString("Failed_to_Acquire_Write_access_on_Controller.") + reasonString, 
                                Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
    					}
                    }
				}
                }
                else {
                	String reasonString = "";
                	if (ctrlResult.getReturnMessage() != null) reasonString = " " + ctrlResult.getReturnMessage();
                    JOptionPane.showMessageDialog(this, 
                    		Utils.getBundleString("Failed_to_Acquire_Write_access_on_Controller.") + reasonString, 
                            Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
                }
            }
        } catch (Exception e) {
            // Any exception from the remote calls ends here with the access-denied dialog. This
            // handler itself does not change the access level.
            NmsClientLogManager.getLogger().fine("Access denied on Controller " + ctrlId);
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Access_denied_on_Mesh"), Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Releases our controller lock. On success the panel loses it, the view switches to the
     * controller without it, and access drops to read-only (1). On failure access stays as it was.
     */
    public void releaseLockForController(int ctrlId) {
        // This does not fetch the collection again when it is uninitialized.
        RenratorController ftCtrl = (RenratorController) ctrlCollection.get(Integer.toString(ctrlId));
        if (ftCtrl == null) return;

        ControllerResult ctrlResult = null;
        try {
        	// ask the remote server to release our read/write lock 
            ctrlResult = NmsRmiUtil.getRmiRemoteObject().releaseReadWriteLockForCtrl(ctrlId, RenratorUtil.getClientId());
            if (ctrlResult.getReturnStatus()) {
                getControllerPane(ctrlId).setHaveRwLock(false);
                NmsClientLogManager.getLogger().fine("Released lock on Controller " + ctrlId);
                NmsView.getInstance();
				NmsView.setStatus("Released lock on Controller " + ctrlId);
				NmsView.getInstance().switchToContoller(ctrlId, false);

                // no lock now: read-only access
                ftCtrl.setAccess(1);
            } else {
                JOptionPane.showMessageDialog(this, Utils.getBundleString("Failed_to_release_write_access_on_Controller"), Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
                NmsClientLogManager.getLogger().fine("Failed to release lock on Controller " + ctrlId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Failed_to_release_write_access_on_Controller"), Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * CIS counterpart of acquireLockForController. A granted lock also enables editing in the mesh
     * view when one is open.
     */
    public void acquireLockForCis(final int cisId) {
        if (!cisCollection.isInitialized()) {
            cisCollection = FtRemoteInstance.getRemoteRenratorCisCollection();
        }
        final RenratorCis ftCis = (RenratorCis) cisCollection.get(Integer.toString(cisId));
        if (ftCis == null) return;

        CisResult cisResult = null;
        try {
            // ask the remote server for a read/write lock for the CIS panel
            cisResult = NmsRmiUtil.getRmiRemoteObject().acquireReadWriteLockForCis(cisId, RenratorUtil.getClientId(), 20 * 60);
            if (cisResult.getReturnStatus()) {
                // This is my lock for the CIS panel
                getCisPane(cisId).setHaveRwLock(true);
                ftCis.setAccess(2);
                if (MobilityView.getMeshViewInstance() != null) {
            		MobilityView.getMeshViewInstance().setRwAllowed(true);
            		MobilityView.getMeshViewInstance().updateTitle(true);
            	}
                Debug.print("Got a Write lock on Cis " + cisId);
            } else {
                Debug.print("Failed to get a Write lock on Cis " + cisId);
                // error 1008: the lock is held by another client
                if (cisResult.getErrorCode() == 1008) {           	
                	String answer = 
        				JOptionPane.showInputDialog(this,
                				Utils.getBundleString("Failed_to_Acquire_Write_access_on_CIS.") + " "
                				+ "This controller is being managed by " + 
                				" (" + cisResult.getReturnMessage() + ")" + 
                				".\n" +
                				"Do you wish to try to force acquire the lock?\n" +
                					"\n" +
                					"OPTIONAL: Send a message with force request",
                					Utils.getBundleString("Error"), 
    		                        JOptionPane.ERROR_MESSAGE);       
                	
					// As for controllers, cancelling sends nothing and the message is capped at
					// 120 characters.
					if (answer != null) {
						if (answer.length() > 120) {
							answer = answer.substring(
										0, 120
									 );
						}
	                    cisResult = NmsRmiUtil.getRmiRemoteObject().forceAcquireReadWriteLockForCis(cisId, RenratorUtil.getClientId(), 20 * 60, answer);
	                    if (cisResult.getReturnStatus()) {
	                    	getCisPane(cisId).setHaveRwLock(true);
	                        ftCis.setAccess(2);
	                        if (MobilityView.getMeshViewInstance() != null) {
	                    		MobilityView.getMeshViewInstance().setRwAllowed(true);
	                    		MobilityView.getMeshViewInstance().updateTitle(true); 
	                    	}
	                        Debug.print("Got a Write lock on CIS " + cisId);
	                    } else {
	    					// still busy after a force attempt: show the returned message,
	    					// or wait for the answer to the force request when there is none
	    					if (cisResult.getErrorCode() == 1008) {					
	    						if (cisResult.getReturnMessage().trim().length() > 0) {
	    	                        JOptionPane.showMessageDialog(this, 
	    	                        		Utils.getBundleString("Failed_to_Acquire_Write_access_on_CIS.") + " " +
	    	                        		cisResult.getReturnMessage(),
	    	                                Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);					
	    						}
	    						else {
									int meshId = getCurMeshId();
									final NmsCisPanel ctrlPanel = getCisPane(cisId);	
		    						final ConfigProgressDialog dialog = ConfigProgressDialog.getInstance(meshId, true);    					
		    						dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		    						dialog.setMessageString("Force request sent.  Response may take up to 30 seconds");            					
		    						Timer writeLockTimer = new Timer(60000, 
		    								new ActionListener() {
		    									public void actionPerformed(ActionEvent evt) {
		    										if (ConfigProgressDialog.getProgressDialogUp(meshId)) {
		    											dialog.setVisible(false);        										
		    					                        JOptionPane.showMessageDialog(NmsMainPanel.this, 
		    					                        		Utils.getBundleString("Failed_to_Acquire_Write_access_on_CIS.") +
		    					                                " " + "Force request timed out."
		    					                                , 
		    					                                Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);		                        			
		    										}
		    									}
		    								});
	
		    						ctrlPanel.setWriteLockTimer(writeLockTimer);
	    							writeLockTimer.setRepeats(false);
	    							// Same order as the controller path: arm the one-shot timer
	    							// first, then show the dialog, since showing it may block.
	    							writeLockTimer.start();
	    							dialog.setVisible(true);		    						
			    						}
	    						}
	    					else {
	    						String reasonString = "";
	    						if (cisResult.getReturnMessage() != null) reasonString = " " + cisResult.getReturnMessage();
								JOptionPane.showMessageDialog(this, 
				                		Utils.getBundleString("Failed_to_Acquire_Write_access_on_CIS.") + reasonString, 
				                        Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
							}
					}
                }
                }
				else {
	                	String reasonString = "";
	                	if (cisResult.getReturnMessage() != null) reasonString = " " + cisResult.getReturnMessage();
	                    JOptionPane.showMessageDialog(this, 
	                    		Utils.getBundleString("Failed_to_Acquire_Write_access_on_CIS.") + reasonString, 
	                            Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
				}
            }
        } catch (Exception e) {
            Debug.print("Access denied on CIS " + cisId);
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Access_denied_on_CIS"), Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Releases our CIS lock. On success access drops to 1, both mobility views are closed and mesh
     * view editing is turned off.
     */
    public void releaseLockForCis(int ctrlId) {
        RenratorCis ftCtrl = (RenratorCis) cisCollection.get(Integer.toString(ctrlId));
        if (ftCtrl == null) return;

        CisResult ctrlResult = null;
        try {
        	// ask the remote server to release our read/write lock 
            ctrlResult = NmsRmiUtil.getRmiRemoteObject().releaseReadWriteLockForCis(ctrlId, RenratorUtil.getClientId());
            if (ctrlResult.getReturnStatus()) {
                getCisPane(ctrlId).setHaveRwLock(false);
                Debug.print("Released lock on CIS " + ctrlId);
                NmsView.getInstance();
				NmsView.setStatus("Released lock on FMC " + ctrlId);
				NmsView.getInstance().switchToCis(ctrlId, false);

                // no lock now: read-only access
                ftCtrl.setAccess(1);
                
                
                if (MobilityView.getMobilityViewInstance() != null) {
                	MobilityView.getMobilityViewInstance().doClose();
                }
                if (MobilityView.getMeshViewInstance() != null) {
                	MobilityView.getMeshViewInstance().doClose();
                }
                if (MobilityView.getMeshViewInstance() != null) {
                	MobilityView.getMeshViewInstance().setRwAllowed(false);
                	MobilityView.getMeshViewInstance().updateTitle(true);
                }
                
            } else {
                JOptionPane.showMessageDialog(this, Utils.getBundleString("Failed_to_release_write_access_on_CIS"), Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
                Debug.print("Failed to release lock on FMC " + ctrlId);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Failed_to_release_write_access_on_CIS"), Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Rechecks each controller held at read/write level by requesting its lock again, and
     * downgrades those the server refuses.
     */
    public void checkAccessOnAllControllers() {

        if (!ctrlCollection.isInitialized()) {
            ctrlCollection = RenratorNMS.getRemoteFtControllerCollection();
        }

        for (RenratorController ftCtrl : ctrlCollection.values()) {
            int ctrlId = ftCtrl.getCtrlId();
            // only controllers we hold read/write access on are rechecked
            if (ftCtrl.getAccess() != 2) {
                continue;
            }
            boolean haveRwLock = false;
            ControllerResult ctrlResult = null;
            try {
                // ask the remote server for a read/write lock for the controller panel
                ctrlResult = NmsRmiUtil.getRmiRemoteObject().acquireReadWriteLockForCtrl(ctrlId, RenratorUtil.getClientId(), 20 * 60);
                // The access level is read before the status is checked. On failure it decides the
                // downgrade: 1 keeps read-only, and any other value drops to none. A null value
                // fails at intValue and lands in the catch, which also drops access to none.
                Integer accessLevel = (Integer) ctrlResult.getValue();
                if (ctrlResult.getReturnStatus()) {
                    // This is my lock for the controller panel
                    haveRwLock = true;
                    continue;
                } else {
                    NmsClientLogManager.getLogger().fine("Failed to get a Write lock on Controller " + ctrlId);
                    if (accessLevel.intValue() == 1) {
                        ftCtrl.setAccess(1);
                    } else  {
                    	ftCtrl.setAccess(0);
                    }
                    // Losing the lock on any controller closes both mobility views and turns off
                    // editing in the mesh view.
                    if (MobilityView.getMobilityViewInstance() != null) {
                    	MobilityView.getMobilityViewInstance().doClose();
                    }
                    if (MobilityView.getMeshViewInstance() != null) {
                    	MobilityView.getMeshViewInstance().doClose();
                    }
                    // The mesh view instance is fetched again after doClose instead of reusing the
                    // earlier one.
                    if (MobilityView.getMeshViewInstance() != null) {
                    	MobilityView.getMeshViewInstance().setRwAllowed(false);
                    	MobilityView.getMeshViewInstance().updateTitle(true);
                    }
                    continue;
                }
            }
            catch (Exception e) {
                ftCtrl.setAccess(0);
                NmsClientLogManager.getLogger().fine("Access denied on Controller " + ctrlId);
            }
        }
        // Views are refreshed once after the whole pass, even when no controller held read/write
        // access.
        refreshAllViews();
    }

    /**
     * Same recheck for CIS units, with the mesh view updated on every downgrade.
     */
    public void checkAccessOnAllCis() {

        if (!cisCollection.isInitialized()) {
            cisCollection = FtRemoteInstance.getRemoteRenratorCisCollection();
        }

        for (RenratorCis ftCtrl : cisCollection.values()) {
            int ctrlId = ftCtrl.getCisId();
            // only CIS units we hold read/write access on are rechecked
            if (ftCtrl.getAccess() != 2) {
                continue;
            }
            boolean haveRwLock = false;
            CisResult ctrlResult = null;
            try {
                // ask the remote server for a read/write lock for the CIS panel
                ctrlResult = NmsRmiUtil.getRmiRemoteObject().acquireReadWriteLockForCis(ctrlId, RenratorUtil.getClientId(), 20 * 60);
                Integer accessLevel = (Integer) ctrlResult.getValue();
                if (ctrlResult.getReturnStatus()) {
                    // This is my lock for the CIS panel
                    haveRwLock = true;
                    continue;
                } else {
                    Debug.print("Failed to get a Write lock on CIS " + ctrlId);
                    if (accessLevel.intValue() == 1) {
                        ftCtrl.setAccess(1);
                     } else  {
                    	ftCtrl.setAccess(0);
                    }
                    // Unlike the controller pass, a lost CIS lock only turns off mesh view
                    // editing, and the mobility views stay open.
                    if (MobilityView.getMeshViewInstance() != null) {
                		MobilityView.getMeshViewInstance().setRwAllowed(false);
                		MobilityView.getMeshViewInstance().updateTitle(true);
                		
                	}
                    continue;
                }
            }
            catch (Exception e) {
                // A failed remote call drops the CIS to no access and also turns off mesh view
                // editing.
                ftCtrl.setAccess(0);
                if (MobilityView.getMeshViewInstance() != null) {
            		MobilityView.getMeshViewInstance().setRwAllowed(false);
            		MobilityView.getMeshViewInstance().updateTitle(true);
            	}
                Debug.print("Access denied on Cis " + ctrlId);
            }
        }
        // Refreshed once after the pass, as for controllers.
        refreshAllViews();
    }
    
    /**
     * Looks up the controller and requests its lock again to settle the access level. Only when
     * addTab is true and RenratorUtil.isModeHotviewLite() is false does it return the tab,
     * creating it if needed. Otherwise, or when the controller is unknown, it returns null.
     */
    public NmsControllerPanel refreshController(int ctrlId, boolean addTab) {
        if (!ctrlCollection.isInitialized()) {
            ctrlCollection = RenratorNMS.getRemoteFtControllerCollection();
        }
        
        final RenratorController ftCtrl = (RenratorController) ctrlCollection.get(Integer.toString(ctrlId));
        if (ftCtrl == null) {
        	NmsClientLogManager.getLogger().fine("MAC: ftCtrl is null for ctrlId " + ctrlId);
        	return null;
        }

        boolean haveRwLock = false;
        ControllerResult ctrlResult = null;
        try {
            // ask the remote server for a read/write lock for the controller panel
            ctrlResult = NmsRmiUtil.getRmiRemoteObject().acquireReadWriteLockForCtrl(ctrlId, RenratorUtil.getClientId(), 20 * 60);
            Integer accessLevel = (Integer) ctrlResult.getValue();
            if (ctrlResult.getReturnStatus()) {
                NmsClientLogManager.getLogger().fine("Got a Write lock on Controller " + ctrlId);
                ftCtrl.setAccess(2);
                haveRwLock = true;
            } else {
                NmsClientLogManager.getLogger().fine("Failed to get a Write lock on Controller " + ctrlId);
                if (accessLevel.intValue() == 1) {
                    ftCtrl.setAccess(1);
                } else  {
                	// no access: no tab for this controller
                	ftCtrl.setAccess(0);
                	// Read-only access (1) still gets a tab. Any other refused level suppresses
                	// it.
                	addTab = false;
                }
            }
        }
        catch (Exception e) {
            // A failed remote call sets access to 0 but leaves addTab as passed. A tab can then
            // still be added, without the read/write flag.
            ftCtrl.setAccess(0);
            NmsClientLogManager.getLogger().fine("Access denied on Controller " + ctrlId);
        }
        if (addTab && (!RenratorUtil.isModeHotviewLite())) {
        	final int controllerId = ftCtrl.getCtrlId();
	        // When getLockOnCtrl returns the same object for an id, this keeps two refreshes of
	        // one controller from both finding no tab and adding it twice.
	        synchronized(getLockOnCtrl(ctrlId)) {
	        	NmsControllerPanel nmsCtrlPanel = getTabbedControllerPane(ctrlId);
	        	// An existing tab is returned unchanged, so haveRwLock only reaches a newly built
	        	// panel.
	        	if (nmsCtrlPanel == null) {
	        		nmsCtrlPanel = new NmsControllerPanel(controllerId, haveRwLock);
	        		tabbedMeshPane.add(getTitleString(ftCtrl, nmsCtrlPanel, controllerId), nmsCtrlPanel);
	        		NmsClientLogManager.getLogger().fine("CtrlId: added tab for " + ftCtrl);
	        		Debug.print("CtrlId: added tab for " + ftCtrl);
	        	}
	        	return nmsCtrlPanel;
	        }
        }
        return null;
    }
    
}
