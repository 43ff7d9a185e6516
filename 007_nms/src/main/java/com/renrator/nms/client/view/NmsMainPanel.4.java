package com.renrator.nms.client.view;

import com.renrator.nms.ap.client.view.NmsNetworkApPanel;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.cis.model.RenratorCis;
import com.renrator.nms.cis.model.RenratorCisCollection;
import com.renrator.nms.cis.util.CisResult;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.FtRemoteInstance;
import com.renrator.nms.client.cis.NmsCisPanel;
import com.renrator.nms.client.nt.NtMgrViewCollection;
import com.renrator.nms.client.nt.NtMgrViewInfo;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.imagemap.GraphPanel;
import com.renrator.nms.client.view.mobility.MobilityView;
import com.renrator.nms.client.view.panels.ImageUpgradeDialog;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import java.awt.Component;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * Hosts the top-level tabbed pane that holds mesh, controller, CIS and AP group tabs, and decides
 * from the server's lock reply which tabs are shown and whether they are writable.
 */
@SuppressWarnings("serial")
public class NmsMainPanel extends JPanel implements IModelUpdate
{
    // tabs of meshes, controllers, CIS and AP groups
    private JTabbedPane                                tabbedMeshPane;
    private NmsMeshPanel                               curMeshPanel;
    private GraphPanel                                 curGraphPanel;

    // mesh collection
    private RenratorMeshCollection                     meshCollection;

    // Cis collection
    private RenratorCisCollection                      cisCollection;

    // ap group data
    private ApGroupCollection                          apGroupCollection;                           // ap group collection
    private StandaloneApMgr                            standaloneApMgr;
    /**
     * AP group panels keyed by group name. The map also serves as the monitor for removing AP
     * group tabs, so the pane and the map change together.
     */
    private HashMap<String, NmsApPanel>                apPanelMap        = new HashMap<String, NmsApPanel>(); 
    
    /**
     * Requests the CIS read-write lock and records the granted level on the CIS model. Returns the
     * CIS panel, creating its tab if needed, or null when the CIS is unknown, access is 0, addTab
     * is false, or the client is in HotView Lite mode.
     */
    public NmsCisPanel refreshCis(int ctrlId, boolean addTab)
    {
        // Reloads the collection from the server when the local copy is not initialized, so the
        // lookup below does not run against an empty collection.
        if (! cisCollection.isInitialized())
            cisCollection = FtRemoteInstance.getRemoteRenratorCisCollection();
        
        // The collection is keyed by the id as a decimal string, e.g. 7 becomes "7".
        RenratorCis ftCtrl = (RenratorCis) cisCollection.get(Integer.toString(ctrlId));
        if(ftCtrl == null) {
            NmsClientLogManager.getLogger().fine("MAC: ftCis is null for ctrlId " + ctrlId);
            return null;
        }

        boolean haveRwLock = false;
        CisResult ctrlResult = null;
        try {
        	// The value of a failed reply carries the access level the server will grant instead.
        	ctrlResult = NmsRmiUtil.getRmiRemoteObject().acquireReadWriteLockForCis(ctrlId, RenratorUtil.getClientId(), 1200);
            Integer accessLevel = (Integer) ctrlResult.getValue();

            // access levels: 2 = read-write, 1 = read-only, 0 = no access
            if (ctrlResult.getReturnStatus()) {
                Debug.print("Got a Write lock on CIS " + ctrlId);
                ftCtrl.setAccess(2); 	
                if(MobilityView.getMeshViewInstance() != null) {    //reset permission for rw lock
                    MobilityView.getMeshViewInstance().setRwAllowed(true);
                    MobilityView.getMeshViewInstance().updateTitle(true);
                }
                haveRwLock = true;
            }
            else {
                Debug.print("Failed to get a Write lock on CIS " + ctrlId);
                // A level of 1 still gets a read-only tab. Any other level gets access 0 and no
                // tab.
                if (accessLevel.intValue() == 1) { 
                    ftCtrl.setAccess(1);
                }
                else { 
                    ftCtrl.setAccess(0);	
                    addTab = false;
                }
                if(MobilityView.getMeshViewInstance() != null) {    //reset permission for rw lock
                    MobilityView.getMeshViewInstance().setRwAllowed(false); 
                    MobilityView.getMeshViewInstance().updateTitle(true);
                }
            }        		
        }
        catch (Exception e) {
            ftCtrl.setAccess(0);	
            if(MobilityView.getMeshViewInstance() != null) {    //reset permission for rw lock
                MobilityView.getMeshViewInstance().setRwAllowed(false); 
                MobilityView.getMeshViewInstance().updateTitle(true);
            }
            Debug.print("Access denied on CIS " + ctrlId);
        }

        if (addTab && !RenratorUtil.isModeHotviewLite()) {  
            int controllerId = ftCtrl.getCisId();

            // Check-then-add runs under the per-CIS lock, so two concurrent refreshes cannot add
            // two tabs for one CIS. An existing panel is returned as is.
            synchronized(getLockOnCis(ctrlId)){
                NmsCisPanel nmsCtrlPanel = getCisPane(ctrlId);
                if(nmsCtrlPanel == null) {
                    nmsCtrlPanel = new NmsCisPanel(controllerId, haveRwLock);
                    tabbedMeshPane.add(getTitleString(ftCtrl, nmsCtrlPanel, controllerId), nmsCtrlPanel);
                    Debug.print("CtrlId: added tab for " + ftCtrl);
                }
                return nmsCtrlPanel;
            }

        }
        return null;
    }

    /**
     * Re-requests the lock only for meshes currently marked read-write (2). A refused or failed
     * request downgrades the mesh to 1 or 0 and clears the panel's write flag.
     */
    public void checkAccessOnAllMeshes()
    {
        if (! meshCollection.isInitialized())
            meshCollection = RenratorNMS.getRemoteMeshCollection();

        for (RenratorMesh ftMesh : meshCollection.values()) {
            int meshId = ftMesh.getMeshId();

            if(ftMesh.getAccess() == 2) {
                boolean haveRwLock = false;
                NmsResult nmsResult = null;
                try {
                    nmsResult = NmsRmiUtil.getRmiRemoteObject().acquireReadWriteLockForMesh(meshId, RenratorUtil.getClientId(), 1200);
                    Integer accessLevel = (Integer) nmsResult.getValue();

                    if (! nmsResult.getReturnStatus()) {
                        NmsClientLogManager.getLogger().fine("Failed to get a Write lock on Mesh " + meshId);
                        if (accessLevel.intValue() == 1) 
                            ftMesh.setAccess(1);
                        else 
                            ftMesh.setAccess(0);	
                    } 
                    else
                        haveRwLock = true;
                }
                catch (Exception e) {
                    ftMesh.setAccess(0);	
                    NmsClientLogManager.getLogger().fine("Access denied on mesh " + meshId);	
                }
                
                getMeshPane(meshId).setRwLock(haveRwLock);
            }

        }

        // Switches back to the mesh that was current, so it is redrawn with its new access level
        // before all views refresh.
        if(curMeshPanel != null) {
            int curMeshId = curMeshPanel.getMeshId();
            NmsView.getInstance().switchToMesh(curMeshId, false);
        }

        refreshAllViews();
    }

    /**
     * Same lock and level rules as refreshCis. Here an RMI failure also suppresses the tab, so the
     * method returns null.
     */
    private NmsMeshPanel refreshMesh(int meshId, boolean addTab)
    {
        if (! meshCollection.isInitialized())
            meshCollection = RenratorNMS.getRemoteMeshCollection();

        RenratorMesh ftMesh = (RenratorMesh) meshCollection.get(Integer.toString(meshId));
        if(ftMesh == null) {
            NmsClientLogManager.getLogger().fine("MAC: ftMesh is null for meshId " + meshId);
            return null;
        }

        boolean haveRwLock = false;
        NmsResult nmsResult = null;
        try {
            nmsResult = NmsRmiUtil.getRmiRemoteObject().acquireReadWriteLockForMesh(meshId, RenratorUtil.getClientId(), 1200);
            Integer accessLevel = (Integer) nmsResult.getValue();

            NmsClientLogManager.getLogger().fine("Access for Mesh " + meshId + " is " + accessLevel.intValue());
            if (nmsResult.getReturnStatus()) {
                NmsClientLogManager.getLogger().fine("Got a Write lock on Mesh " + meshId);
                ftMesh.setAccess(2);	
                haveRwLock = true;
            }
            else {
                NmsClientLogManager.getLogger().fine("Failed to get a Write lock on Mesh " + meshId);
                if (accessLevel.intValue() == 1) 
                    ftMesh.setAccess(1);
                else { 
                    ftMesh.setAccess(0);	
                    addTab = false;
                }
            }
            
            // An already-open panel gets its write flag updated even when the lock was refused, so
            // it drops to read-only.
            NmsMeshPanel nmsMeshPanel = getTabbedMeshPane(meshId);
            if(nmsMeshPanel != null)
                nmsMeshPanel.setRwLock(haveRwLock);
        }
        catch (Exception e) {
            ftMesh.setAccess(0);	
            addTab = false;
            Debug.print("Access denied on mesh " + meshId);	
        }

        if (addTab) {
            ftMesh.getUserMeshId();
            
            synchronized(getLockOnMesh(meshId)){
                NmsMeshPanel nmsMeshPanel = getTabbedMeshPane(meshId);
                if(nmsMeshPanel == null) {
                    nmsMeshPanel = new NmsMeshPanel(meshId, haveRwLock);
                    tabbedMeshPane.add(getTitleString(ftMesh, nmsMeshPanel, meshId), nmsMeshPanel);
                    NmsClientLogManager.getLogger().info("NmsMainPanel:: added tab for " + ftMesh + "meshid = " + meshId + ", Mesh Name = " + getTitleString(ftMesh, nmsMeshPanel, meshId));
                }
                // Runs for both new and existing panels, so every returned panel accepts requests.
                nmsMeshPanel.setRequestAllowed(true);
                return nmsMeshPanel;
            }

        }
        return null;
    }

    /**
     * Removes AP group tabs that are no longer available or have no APs,
     * and adds tabs for newly available AP groups.
     */
    public synchronized void refreshApGroupTabs() {
        try {
            // Group names come from the standalone APs, without duplicates. Groups listed as
            // logged out are left out, so their tabs get removed below.
            ArrayList<String> availableGroupList = new ArrayList<String>();
            for(StandaloneApInfo standaloneApInfo : standaloneApMgr.values()) {
                String groupName = standaloneApInfo.getApGroupName();
                if(!availableGroupList.contains(groupName) && !getLoggedOutSApList().containsKey(groupName))
                    availableGroupList.add(groupName);
            }
            ArrayList<String> apGroupTabList = new ArrayList<String>();
            Component componet;
            NmsNetworkApPanel apGroupPane;
            for(int index = 0; index < tabbedMeshPane.getTabCount(); index++) {
                componet = tabbedMeshPane.getComponentAt(index);
                if(componet instanceof NmsNetworkApPanel) {
                    apGroupPane = (NmsNetworkApPanel)componet;
                    // Only NmsApPanel children count as AP group tabs. NmsNtMgrApPanel children
                    // are skipped.
                    for(int i = 0; i < apGroupPane.getTabCount(); i++) {
                        Component c = apGroupPane.getComponentAt(i);
                        if(c instanceof NmsNtMgrApPanel) {
                            continue;
                        }
                        else {
                            JSplitPane spane = (JSplitPane)c;
                            if(spane instanceof NmsApPanel) {
                                NmsApPanel panel = (NmsApPanel) c;
                                apGroupTabList.add(panel.getApGroupName());
                            }
                        }
                    }
                }
            }
            // The loop walks a copy because it removes names from apGroupTabList while iterating.
            ArrayList<String> tempList = (ArrayList<String>) apGroupTabList.clone();
            for(String groupName : tempList) {
                NmsApPanel panel = getApGroupPanel(-1, groupName);
                NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(groupName);
                apGroupCollection.get(groupName);
                boolean removeTab = false;
                // A tab stays while its group is available or while its NtMgr view is still open.
                // A tab whose panel has no APs is removed in any case.
                removeTab = !availableGroupList.contains(groupName) && (ntMgrViewInfo == null || !ntMgrViewInfo.isViewOpen());
                if(removeTab || (panel != null && panel.getApGroupList().size() == 0)) {
                    if(ntMgrViewInfo != null)
                        ntMgrViewInfo.setViewOpen(false);
                    
                    apGroupTabList.remove(groupName);
                    removeApGroupTab(panel);
                    
                }
            }
            // Adds a tab for each available group without one. curGraphPanel ends up as the graph
            // of the last tab created.
            for(String groupName : availableGroupList) {
                if(!apGroupTabList.contains(groupName)) {
                    apGroupTabList.add(groupName);
                    // add the tabbed panel corresponding to the above ap group
                    NmsApPanel apPanel = refreshApGroup(groupName,true);
                    if(apPanel != null) 
                        curGraphPanel = apPanel.getApGraphPanel();
                    
                }
            }
            if(!isShowSAps())
                removeStandaloneApTab(getApGroupTabbedPane());

        }catch (Exception e) {
            // Any failure ends the refresh partway. Only the message is logged.
            Debug.D1_GUI(e.getMessage());
        }
    }

    /**
     * The panel must not be null, because its group name is read to remove it from the map.
     */
    private void removeApGroupTab(NmsApPanel panel) {
        synchronized(apPanelMap){
            getApGroupTabbedPane().remove(panel);
            apPanelMap.remove(panel.getApGroupName());
            panel.dispose();
            panel = null;
            tabChanged();
        }
    }

    public void removeMeshTab(int meshId)
    {
        if(RenratorUtil.isModeHotviewLite()){
            Debug.printlnWithLocationInfo("Debug for bug 269", true);
        }

        // The panel is disposed only when a tab for the mesh was found. tabChanged runs either
        // way.
        NmsMeshPanel panel = getMeshPane(meshId);
        tabbedMeshPane.remove(panel);
        if(panel != null) {
            panel.dispose();
        }
        panel = null;
        tabChanged();
    }

    public void removeControllerTab(int ctrlId)
    {
        NmsControllerPanel panel = getControllerPane(ctrlId);
        tabbedMeshPane.remove(panel);
        panel = null;
        tabChanged();
    }

    public void removeCisTab(int ctrlId)
    {
        NmsCisPanel panel = getCisPane(ctrlId);
        tabbedMeshPane.remove(panel);
        panel = null;
        tabChanged();
    }

    /**
     * Refused while the image upgrade dialog is showing. The logout runs behind a working dialog
     * with a timer.
     */
    public boolean logoffMesh(final int meshId)
    {
        if (ImageUpgradeDialog.getInstance().isShowing()) { 
            Frame topFrame=NmsView.getInstance();
            JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Close_the_upgrade_window_and_try_logout"), Utils.getBundleString("Logout_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        Runnable mainAction = new Runnable() {
            public void run () 
            {
                NmsResult nmsResult = null;
                boolean returnValue = false;
                try {
                    // The local mesh lock is released only after the server confirms the logout.
                    nmsResult = NmsRmiUtil.getRmiRemoteObject().logOffMeshFromMrm(meshId, RenratorUtil.getClientId());
                    if (nmsResult.getReturnStatus()) {
                        releaseLockForMesh(meshId, false);
                        returnValue = true;
                        NmsClientLogManager.getLogger().fine("Logged out of Mesh " + meshId);
                    }
                    else {
                        returnValue = false;
                        NmsClientLogManager.getLogger().fine("Failed to logout of Mesh " + meshId);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
        };

        // Runs when the timer expires. It removes the mesh from the graph and its tab on the
        // client side, whatever the server did.
        Runnable timerAction = new Runnable() {
            public void run () 
            {
                NmsClientLogManager.getLogger().fine("Mesh LOGOUT Timer expired so doing logout on client!");
                try {
                    RenratorMeshCollection meshCollection = RenratorNMS.getRemoteMeshCollection();
                    RenratorMesh removedMesh =(RenratorMesh) meshCollection.get(""+meshId);
                    NmsView.getInstance().getNetworkGraphPanel().deleteMesh(meshId);
                    removeMeshTab(meshId);
                    if(removedMesh != null)
                    {
                        // The status line shows the user-facing mesh id, not the internal meshId.
                        int userMeshId = removedMesh.getUserMeshId();
                        setStatus("Logout of Mesh " + userMeshId );
                    }
                }
                catch (Exception e) {
                    Debug.error(e);
                }
            }
        };
        
        // The value returned is the status from the working-dialog helper. The logout result
        // inside mainAction is only logged.
        NmsResult result = RenratorActionListenerCollection.showWorkingDialogAndDoOperationWithTimer(meshId, mainAction, timerAction, "Logging out of Mesh...", true);
        return result.getReturnStatus();
    }

    public boolean logoffController(int ctrlId)
    {
        if (ImageUpgradeDialog.getInstance().isShowing()) { 
            Frame topFrame=NmsView.getInstance();
            JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Close_the_upgrade_window_and_try_logout"), Utils.getBundleString("Logout_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        ControllerResult ctrlResult = null;
        boolean returnValue = false;
        try {
            // Synchronous logout. The controller lock is released only on server success. Any
            // exception returns false.
            ctrlResult = NmsRmiUtil.getRmiRemoteObject().logOffController(RenratorUtil.getClientId(), ctrlId);
            if (ctrlResult.getReturnStatus()) {
                releaseLockForController(ctrlId);
                returnValue = true;
                NmsClientLogManager.getLogger().fine("Logged out of Controller " + ctrlId);
            }
            else {
                returnValue = false;
                NmsClientLogManager.getLogger().fine("Failed to logout of Controller " + ctrlId);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    public boolean logoffCis(int ctrlId)
    {
        if (ImageUpgradeDialog.getInstance().isShowing()) { 
            Frame topFrame=NmsView.getInstance();
            JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Close_the_upgrade_window_and_try_logout"), Utils.getBundleString("Logout_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // 0 is JOptionPane.YES_OPTION. Without an open mobility view no dialog is shown and the
        // logout goes ahead. Closing the dialog returns -1, which aborts.
        int result = 0; //0 is yes
        if(MobilityView.getMobilityViewInstance() != null || MobilityView.getMeshViewInstance() != null) {
            result = JOptionPane.showConfirmDialog(this,  Utils.getBundleString("Mobility_View_open_FMC_Release_access_warning!"), Utils.getBundleString("Error"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
        }
        if(result != 0) //Not yes
            return false;

        CisResult ctrlResult = null;
        boolean returnValue = false;
        try {
            ctrlResult = NmsRmiUtil.getRmiRemoteObject().logOffCis(RenratorUtil.getClientId(), ctrlId);
            if (ctrlResult.getReturnStatus()) {
                releaseLockForCis(ctrlId);
                returnValue = true;
                Debug.print("Logged out of Controller " + ctrlId);
            }
            else {
                returnValue = false;
                Debug.print("Failed to logout of Controller " + ctrlId);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    public void viewWriteAccessForApGroup(String groupName)
    {
        try {
            NmsResult nmsResult = NmsRmiUtil.getRmiRemoteObject().getCurrentWriteUserForApGroup(groupName);
            // The "current user" label is added only when the server reports success. Otherwise
            // the server's message is shown on its own.
            String msg = nmsResult.getReturnStatus() ? Utils.getBundleString("Write_Access_is_currently_with_user") + ":" : "";
            JOptionPane.showMessageDialog(this,	msg + nmsResult.getReturnMessage());    
        }
        catch (Exception e) {
            // On failure nothing is shown to the user. The error is only logged.
            NmsClientLogManager.getLogger().fine("Error while retrieving current write access session info");
        }
    }

    public void viewWriteAccess(int meshId)
    {
        try {
            NmsResult nmsResult = NmsRmiUtil.getRmiRemoteObject().getCurrentWriteUserForMesh(meshId);
            String msg = nmsResult.getReturnStatus() ? Utils.getBundleString("Write_Access_is_currently_with_user") + ":" : "";
            JOptionPane.showMessageDialog(this,	msg + nmsResult.getReturnMessage());
        }
        catch (Exception e) {
            NmsClientLogManager.getLogger().fine("Error while retrieving current write access session info");
        }
    }

    public void viewWriteAccessForController(int ctrlId)
    {
        try {
            NmsResult nmsResult = NmsRmiUtil.getRmiRemoteObject().getCurrentWriteUserForController(ctrlId);
            String msg = nmsResult.getReturnStatus() ? Utils.getBundleString("Write_Access_is_currently_with_user") + ":" : "";
            JOptionPane.showMessageDialog(this,	msg + nmsResult.getReturnMessage());
        }
        catch (Exception e) {
            NmsClientLogManager.getLogger().fine("Error while retrieving current write access session info");
        }
    }

    public void viewWriteAccessForCis(int ctrlId)
    {
        try {
            NmsResult nmsResult = NmsRmiUtil.getRmiRemoteObject().getCurrentWriteUserForCis(ctrlId);
            String msg = nmsResult.getReturnStatus() ? Utils.getBundleString("Write_Access_is_currently_with_user") + ":" : "";
            JOptionPane.showMessageDialog(this,	msg + nmsResult.getReturnMessage());
        }
        catch (Exception e) {
            Debug.print("Error while retrieving current write access session info");
        }
    }

}
