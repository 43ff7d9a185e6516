package com.renrator.nms.client.view;
import com.renrator.nms.ap.model.RenratorApGroup;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.imagemap.CISGraphPanel;
import com.renrator.nms.client.view.imagemap.ControllerGraphPanel;
import com.renrator.nms.client.view.imagemap.NmsGraphPanel;
import com.renrator.nms.client.view.panels.ConfigProgressDialog;
import com.renrator.nms.client.view.panels.ForceLoginPanel;
import com.renrator.nms.client.view.panels.OkCancelDialog;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.cpe.client.util.CpeRenratorActionListenerCollection;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.mrm.FailedMeshRetryThread;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import java.awt.EventQueue;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.Timer;

public class NmsView extends JFrame {

    private JMenuItem m_vapGroup;
    private JMenuItem m_apGroup;
    private JMenuItem m_refreshApStatistics;
    private JMenuItem m_verifyVapGroupConfig;
    private JMenuItem m_addCtrl;
    private JMenuItem m_viewCtrlFaultLogMenuItem;
    private JMenuItem m_ctrlGroupMenuItem ;
    private JRadioButtonMenuItem rbtn_showAllLinks;
    private JRadioButtonMenuItem rbtn_hideAllLinks;
    private JRadioButtonMenuItem rbtn_showSelectedLinks;

    private JCheckBoxMenuItem m_showAps;
    private JCheckBoxMenuItem m_hideDownSAps;
    
    private NmsMainPanel m_nmsMainPanel; 

    private boolean shutdownRequestProcessed = false; 
    private boolean expectHeadDownMessage = false;
    private boolean licenseError = false;
    private String licenseErrorMessage = null;

    public void setOptionsEnabled(boolean enable) {
        rbtn_hideAllLinks.setEnabled(enable);
        rbtn_showAllLinks.setEnabled(enable);
        rbtn_showSelectedLinks.setEnabled(enable);
        
        m_showAps.setEnabled(enable);
        m_hideDownSAps.setEnabled(!enable); //Its not an option now, rather a property..enable it if disable shownapsMenuItem
    }

    public void setControllerOptionsEnabled(boolean enabled) {
         m_ctrlGroupMenuItem.setEnabled(!RenratorUtil.isModeStatic() 
                 && !RenratorUtil.isModeHotviewLite() && RenratorUtil.isModeLeoGeminiInteropMobility(null));
         
        if(RenratorUtil.isModeHotviewLite()) m_addCtrl.setEnabled(false);    
        else m_addCtrl.setEnabled(!RenratorUtil.isModeStatic());
        
        m_viewCtrlFaultLogMenuItem.setEnabled(!RenratorUtil.isModeStatic() 
                && !RenratorUtil.isModeHotviewLite());
    }

    public void setApOptionsEnabled(boolean enabled) {
        if(m_vapGroup != null)      m_vapGroup.setEnabled(enabled);
        if(m_apGroup != null)       m_apGroup.setEnabled(enabled);
        if(m_refreshApStatistics != null) m_refreshApStatistics.setEnabled(enabled);
        if(m_verifyVapGroupConfig != null) m_verifyVapGroupConfig.setEnabled(enabled);
}

    public void cisDown(final int cisId) {
        try {
            CISGraphPanel cisGraphPanel = getCisGraphPanel(cisId);
            if (cisGraphPanel != null) {
                cisGraphPanel.setCisDown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void meshDown(int meshId) {
        try {
            NmsGraphPanel nmsGraphPanel = getNmsGraphPanel(meshId);
            if (nmsGraphPanel != null) {
                nmsGraphPanel.setMeshDown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetHeadNodeDown(int meshId) {
    	try {
    		getNmsGraphPanel(meshId).setHeadNodeDown(false);
    	} catch (Exception e) {
    		
    	}
    }
    
    public void resetControllerNodeDown(int ctrlId) {
        try {
            getCtrlGraphPanel(ctrlId).setControllerNodeDown(false);
        } catch (Exception e) {
            
        }
    }

    public void controllerNodeDown(int ctrlId, final ControllerResult ctrlResult) {
        try {
            ControllerGraphPanel graphPanel = getCtrlGraphPanel(ctrlId);
            if (graphPanel != null) {
            	graphPanel.setControllerNodeDown(true);
            }
        } catch (Exception e) {
           Debug.error(e);
        }
    }
    
    public void licenseError(final String errorMessage) {
        setLicenseError(true);
        this.licenseErrorMessage = errorMessage;
    }

    public void headNodeDown(int meshId, final NmsResult nmsResult) {
        try {
            NmsGraphPanel graphPanel = getNmsGraphPanel(meshId);
            
            if (graphPanel != null) {
            	graphPanel.setHeadNodeDown(true);
            }
        } catch (Exception e) {
           Debug.error(e);
        }
    }

    public void radarDetected(final int meshId, boolean isDetected) {
    	try {
    		NmsGraphPanel graphPanel = getNmsGraphPanel(meshId);
    		
    		if (graphPanel != null) {
    			graphPanel.setRadarDetected(isDetected);
    		}
    	} catch (Exception e) {
    		Debug.error(e);
    	}
    }

    public void forceLoginRequestedFromAnotherUser(final int meshId, final Object data) {
        final NmsFaultOrConfigChange nmsFaultOrConfigChange = (NmsFaultOrConfigChange) data;
        
        NmsResult nmsResult = nmsFaultOrConfigChange.getResponse();
        final String messageString = nmsResult.getReturnMessage();
        final int _currentMeshId = meshId;
        if(RenratorUtil.isModeHotviewLite()) {
            EventQueue.invokeLater( new Runnable() {
                public void run() {
                    ForceLoginPanel forceLoginPanel = new ForceLoginPanel(messageString, false);
                    OkCancelDialog forceDialog = new OkCancelDialog(new JFrame(), true,
                            Utils.getBundleString("Force_Login_Request"),
                            forceLoginPanel, Utils.getBundleString("Grant_and_exit"), Utils.getBundleString("Deny"));
                    forceDialog.setAlwaysOnTop(true);
                    forceDialog.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
                    forceDialog.setVisible(true);
                    int ret = forceDialog.getReturnStatus();
                    // An unanswered request counts as granted
                    if(forceLoginPanel.hasTimedOut())
                        ret = 1;
                    try {
                        if(ret == 1) {//Force
                            expectHeadDownMessage = true;
                            NmsRmiUtil.getRmiRemoteObject().sendMessageToNode(_currentMeshId, RenratorUtil.getClientId(), NmsNodeCollection.getRemoteInstance(_currentMeshId).getHeadNodeIp(), 
                                    8, RenratorIpAddress.getIpAddressString(nmsFaultOrConfigChange.getSrcIp()), 
                                    nmsFaultOrConfigChange.getValue(), 10, false, nmsFaultOrConfigChange.getTransactionId());
                            refreshAllViews();
                            RenratorActionListenerCollection.closeNmsSession();
                            try {//Sleep for a while
                               Thread.sleep(10*1000);
                            } catch(Exception e) {}
                            synchronized(NmsView.this) {
                                if(!shutdownRequestProcessed) {
                                    shutdownRequestProcessed = true;
                                    FailedMeshRetryThread.setSuspendRetries(true);
                                    SafeMessageDialog.showLastMessageDialog(NmsView.getInstance(), 
                                            Utils.getBundleString("Nms_control_has_been_transferred_to_another_user.") + 
                                            "\n" + messageString, Utils.getBundleString("Shutdown_Required"), JOptionPane.ERROR_MESSAGE);
                                    meshDown(_currentMeshId);
                                    System.exit(1);
                                }
                            }
                        }
                        else { //Deny
                            NmsRmiUtil.getRmiRemoteObject().sendMessageToNode(_currentMeshId, RenratorUtil.getClientId(), NmsNodeCollection.getRemoteInstance(_currentMeshId).getHeadNodeIp(), 
                                    9, RenratorIpAddress.getIpAddressString(nmsFaultOrConfigChange.getSrcIp()), 
                                    nmsFaultOrConfigChange.getValue(), 10, false, nmsFaultOrConfigChange.getTransactionId(), "");
                        }
                    }
                    catch(Exception e) {
                        Debug.error(e);
                    }
                }
            } );
        }
    }

    public void forceMeshAcquireRequestedFromAnotherUser(NmsFaultOrConfigChange nmsFaultOrConfigChange) {
        final int _currentMeshId = nmsFaultOrConfigChange.getMeshId();
        long requestingClientId = ((Long)nmsFaultOrConfigChange.getValue()).longValue();
        
        NmsResult nmsResult = nmsFaultOrConfigChange.getResponse();
        final String messageString = nmsResult.getReturnMessage();
        final long requestidingClientId = requestingClientId;
        if(!RenratorUtil.isModeHotviewLite()) {
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    ForceLoginPanel forceLoginPanel = new ForceLoginPanel(messageString, true);
                    OkCancelDialog forceDialog = new OkCancelDialog(new JFrame(), true,
                            "Force Acquire Request", forceLoginPanel,
                            Utils.getBundleString("Grant"), Utils.getBundleString("Deny"));
                    forceDialog.setAlwaysOnTop(true);
                    forceDialog.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
                    forceDialog.setVisible(true);
                    int ret = forceDialog.getReturnStatus();
                    if(forceLoginPanel.hasTimedOut())
                        ret = 1;
                    try {
                        String chatString = forceLoginPanel.getChatString();
                        boolean grantRequest = false;
                        if(ret == 1) {//Force
                            m_nmsMainPanel.releaseLockForMesh(_currentMeshId);
                            refreshAllViews();
                            grantRequest = true;
                        }
                        NmsRmiUtil.getRmiRemoteObject().
                            forceAcquireReadWriteLockForMeshResponse(_currentMeshId, RenratorUtil.getClientId(), requestidingClientId, grantRequest, chatString);
                        if(ret == 1) { //give an approp message here.
                            RenratorMeshCollection controllerCollection = RenratorMeshCollection.getInstance();
                            RenratorMesh renratorMesh;
                            renratorMesh = (RenratorMesh) controllerCollection.get("" + _currentMeshId);
                            int userSpecifiedMeshId = renratorMesh.getUserMeshId();
                            SafeMessageDialog.showMessageDialog(NmsView.getInstance(), "Control of mesh "+userSpecifiedMeshId+" has been transferred to another user", "Mesh Control Transferred", JOptionPane.INFORMATION_MESSAGE);
                        }
                    }
                    catch(Exception e) {
                        Debug.error(e);
                    }
                }
            } );
        }
    }

    public void forceGroupAcquireRequestedFromAnotherUser(NmsFaultOrConfigChange nmsFaultOrConfigChange) {
        long requestingClientId = ((Long)nmsFaultOrConfigChange.getValue()).longValue();
        NmsResult nmsResult = nmsFaultOrConfigChange.getResponse();
        final String messageString = nmsResult.getReturnMessage();
        final long requestidingClientId = requestingClientId;
        final String apGroupName =  (String) nmsFaultOrConfigChange.getSecondValue();

        if(!RenratorUtil.isModeHotviewLite()) {
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    ForceLoginPanel forceLoginPanel = new ForceLoginPanel(messageString, true);
                    OkCancelDialog forceDialog = new OkCancelDialog(new JFrame(), true,
                            "Force Acquire Request", forceLoginPanel,
                            Utils.getBundleString("Grant"), Utils.getBundleString("Deny"));
                    forceDialog.setAlwaysOnTop(true);
                    forceDialog.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
                    forceDialog.setVisible(true);
                    int ret = forceDialog.getReturnStatus();
                    if(forceLoginPanel.hasTimedOut())
                        ret = 1;
                    try {
                        String chatString = forceLoginPanel.getChatString();
                        boolean grantRequest = false;
                        if(ret == 1) {//Force
                            m_nmsMainPanel.releaseLockForApGroup(apGroupName);
                            refreshAllViews();
                            grantRequest = true;
                        }
                        NmsRmiUtil.getRmiRemoteObject().
                            forceAcquireReadWriteLockForApGroupResponse(apGroupName, RenratorUtil.getClientId(), requestidingClientId, grantRequest, chatString);
                        if(ret == 1) {
                            SafeMessageDialog.showMessageDialog(NmsView.getInstance(), "Control of AP group "+apGroupName+" has been transferred to another user", "AP Group Control Transferred", JOptionPane.INFORMATION_MESSAGE);
                        }
                    }
                    catch(Exception e) {
                        Debug.error(e);
                    }
                }
            } );
        }
    }
    
    public void forceCtrlAcquireRequestedFromAnotherUser(NmsFaultOrConfigChange nmsFaultOrConfigChange) {
        long requestingClientId = ((Long)nmsFaultOrConfigChange.getValue()).longValue();
        NmsResult nmsResult = nmsFaultOrConfigChange.getResponse();
        final String messageString = nmsResult.getReturnMessage();
        final long requestidingClientId = requestingClientId;
        final int ctrlId =  (Integer) nmsFaultOrConfigChange.getSecondValue();

        if(!RenratorUtil.isModeHotviewLite()) {
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    ForceLoginPanel forceLoginPanel = new ForceLoginPanel(messageString, true);
                    OkCancelDialog forceDialog = new OkCancelDialog(new JFrame(), true,
                            "Force Acquire Request", forceLoginPanel,
                            Utils.getBundleString("Grant"), Utils.getBundleString("Deny"));
                    forceDialog.setAlwaysOnTop(true);
                    forceDialog.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
                    forceDialog.setVisible(true);
                    int ret = forceDialog.getReturnStatus();
                    if(forceLoginPanel.hasTimedOut())
                        ret = 1;
                    try {
                        String chatString = forceLoginPanel.getChatString();
                        boolean grantRequest = false;
                        if(ret == 1) {//Force
                            m_nmsMainPanel.releaseLockForController(ctrlId);
                            refreshAllViews();
                            grantRequest = true;
                        }
                        NmsRmiUtil.getRmiRemoteObject().
                            forceAcquireReadWriteLockForCtrlResponse(ctrlId, RenratorUtil.getClientId(), requestidingClientId, grantRequest, chatString);
                        if(ret == 1) {
                            SafeMessageDialog.showMessageDialog(NmsView.getInstance(), "Control of Controller "+ctrlId+" has been transferred to another user", "Controller Control Transferred", JOptionPane.INFORMATION_MESSAGE);
                        }
                    }
                    catch(Exception e) {
                        Debug.error(e);
                    }
                }
            } );
        }
    }
    
    public void forceCisAcquireRequestedFromAnotherUser(NmsFaultOrConfigChange nmsFaultOrConfigChange){
    	long requestingClientId = ((Long) nmsFaultOrConfigChange.getValue()).longValue();
    	NmsResult nmsResult = nmsFaultOrConfigChange.getResponse();
    	final String messageString = nmsResult.getReturnMessage();
    	final long requestidingClientId = requestingClientId;
    	final int cisId = (Integer) nmsFaultOrConfigChange.getSecondValue();
    	
    	if (!RenratorUtil.isModeHotviewLite()) {
    		EventQueue.invokeLater(new Runnable() {
    			public void run() {
    				ForceLoginPanel forceLoginPanel = new ForceLoginPanel(messageString, true);
    				OkCancelDialog forceDialog = new OkCancelDialog(new JFrame(), true,
    						"Force Acquire Request", forceLoginPanel,
    						Utils.getBundleString("Grant"), Utils.getBundleString("Deny"));
    				forceDialog.setAlwaysOnTop(true);
    				forceDialog.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    				forceDialog.setVisible(true);
    				int ret = forceDialog.getReturnStatus();
    				if (forceLoginPanel.hasTimedOut()) {
    					ret = 1;
    				}
    				try {
                            String chatString = forceLoginPanel.getChatString();
                            boolean grantRequest = false;
                            if (ret == 1) {//Force
                                m_nmsMainPanel.releaseLockForCis(cisId);
                                refreshAllViews();
                                grantRequest = true;
                            }
                            NmsRmiUtil.getRmiRemoteObject().
                            forceAcquireReadWriteLockForCisResponse(cisId, RenratorUtil.getClientId(), requestidingClientId, grantRequest, chatString);
                            if (ret == 1) {
                                SafeMessageDialog.showMessageDialog(NmsView.getInstance(), "Control of FMC " + cisId + " has been transferred to another user", "FMC Control Transferred", JOptionPane.INFORMATION_MESSAGE);
                            }
                        } catch (Exception e) {
                            Debug.error(e);
                        }
                    }
                });
        }
    }
    
    public void forceCpeAcquireRequestedFromAnotherUser(NmsFaultOrConfigChange nmsFaultOrConfigChange) {
        long requestingClientId = ((Long)nmsFaultOrConfigChange.getValue()).longValue();
        NmsResult nmsResult = nmsFaultOrConfigChange.getResponse();
        final String messageString = nmsResult.getReturnMessage();
        final long requestidingClientId = requestingClientId;
        final int cpeSerialNo =  (Integer) nmsFaultOrConfigChange.getSecondValue();

        if(!RenratorUtil.isModeHotviewLite()) {
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    ForceLoginPanel forceLoginPanel = new ForceLoginPanel(messageString, true);
                    OkCancelDialog forceDialog = new OkCancelDialog(new JFrame(), true,
                            "Force Acquire Request", forceLoginPanel,
                            Utils.getBundleString("Grant"), Utils.getBundleString("Deny"));
                    forceDialog.setAlwaysOnTop(true);
                    forceDialog.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
                    forceDialog.setVisible(true);
                    int ret = forceDialog.getReturnStatus();
                    if(forceLoginPanel.hasTimedOut())
                        ret = 1;
                    try {
                        String chatString = forceLoginPanel.getChatString();
                        boolean grantRequest = false;
                        if(ret == 1) {//Force
                            CpeRenratorActionListenerCollection.releaseLockForCpe(cpeSerialNo, null);
                            refreshAllViews();
                            grantRequest = true;
                        }
                        NmsRmiUtil.getRmiRemoteObject().
                            forceAcquireReadWriteLockForCpeResponse(cpeSerialNo, RenratorUtil.getClientId(), requestidingClientId, grantRequest, chatString);
                        if(ret == 1) {
                            SafeMessageDialog.showMessageDialog(NmsView.getInstance(), "Control of HotClient "+cpeSerialNo+" has been transferred to another user", "HotClient Control Transferred", JOptionPane.INFORMATION_MESSAGE);
                        }
                    }
                    catch(Exception e) {
                        Debug.error(e);
                    }
                }
            } );
        }
    }

       public void receivedForceMeshAcquireResponse(NmsFaultOrConfigChange nmsFaultOrConfigChange) {
        boolean success = nmsFaultOrConfigChange.getResponse().
                getReturnStatus();
        final int meshId = nmsFaultOrConfigChange.getMeshId();
        RenratorMeshCollection meshCollection = RenratorNMS.getRemoteMeshCollection();
        RenratorMesh ftMesh = (RenratorMesh) meshCollection.get(Integer.toString(meshId));
        if(ftMesh == null) {
            return;
        }
        NmsMeshPanel meshPanel = NmsMainPanel.getInstance().getMeshPane(meshId);
        Timer timer = meshPanel.getWriteLockTimer();
        timer.stop();
        String title = "Mesh " + meshId + " Force Acquire R/W Lock Response: ";
        if(success) {
            meshPanel.setRwLock(true);
            ftMesh.setAccess(2);
            NmsView.getInstance().refreshAllViews();
            title += "Success";
        } else {
            title += "Failure";
        }
        final String dialogTitle = title;
        final String returnMsg = nmsFaultOrConfigChange.getResponse().
                getReturnMessage();
        EventQueue.invokeLater(new Runnable() {
            public void run() {
            ConfigProgressDialog dialog = ConfigProgressDialog.getInstance(meshId);
                dialog.setVisible(false);
                dialog.setCursor(null);
                JOptionPane.showMessageDialog(NmsView.getInstance(), returnMsg,
                                              dialogTitle,
                                              JOptionPane.INFORMATION_MESSAGE);
            }
        });
    }

     public void receivedForceGroupAcquireResponse(NmsFaultOrConfigChange nmsFaultOrConfigChange) {
        boolean success = nmsFaultOrConfigChange.getResponse().
                getReturnStatus();
        final int meshId = getCurrentMeshId();
        String apGroupName = (String) nmsFaultOrConfigChange.getSecondValue();
        ApGroupCollection apGroupCollection = RenratorNMS.getRemoteApGroupCollection(0);
        RenratorApGroup ftApGroup = apGroupCollection.get(apGroupName);
        if(ftApGroup == null) {
            return;
        }
        NmsMeshPanel meshPanel = NmsMainPanel.getInstance().getMeshPane(meshId);
        Timer timer;
        if(meshPanel != null) {
            timer = meshPanel.getWriteLockTimer();
            timer.stop();
        }
        else {
            final NmsApPanel apPanel = NmsMainPanel.getInstance().getApGroupPanel(-1, ftApGroup.getGroupName());
            if(apPanel != null) {
                timer = apPanel.getWriteLockTimer();
                timer.stop();
            }
        }
        String title = "AP Group " + apGroupName + " Force Acquire R/W Lock Response: ";
        if(success) {
            ftApGroup.setAccess(2);
            NmsView.getInstance().getNmsMainPanel().checkAccessForApGroup(ftApGroup.getGroupName());
            title += "Success";
        } else {
            title += "Failure";
        }
        final String dialogTitle = title;
        final String returnMsg = nmsFaultOrConfigChange.getResponse().
                getReturnMessage();
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                ConfigProgressDialog dialog = ConfigProgressDialog.
                    getInstance(meshId);
                dialog.setVisible(false);
                dialog.setCursor(null);
                JOptionPane.showMessageDialog(NmsView.getInstance(), returnMsg,
                                              dialogTitle,
                                              JOptionPane.INFORMATION_MESSAGE);
            }
        });
    }

    
}
