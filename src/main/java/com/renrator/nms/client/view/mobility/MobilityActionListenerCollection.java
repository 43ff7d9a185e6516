/*
 * Static entry points for the mobility view window. Each method reacts to a user action in one of
 * two ways: it opens a wizard, file chooser or dialog, or it builds a Runnable that calls the
 * remote config service and passes it to showWorkingDialogAndDoOperation, which runs it on a
 * SwingWorker while a progress dialog is shown. Most of the editing actions first check the
 * read/write flag of MobilityView. acquireMobilityViewAccess and releaseMobilityViewAccess set or
 * clear that flag after taking or dropping the server lock. Open views live as internal frames in
 * the desktop pane and are keyed by view name. Close, refresh and resize therefore find a view's
 * panel through the main panel by its config, and they do nothing when that view is not open.
 */
package com.renrator.nms.client.view.mobility;

import com.renrator.nms.cis.tlv.data.CisNodeInfo;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.ImagesOnlyFileFilter;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.imagemap.MobilityGraphPanel;
import com.renrator.nms.client.view.panels.ConfigProgressDialog;
import com.renrator.nms.client.view.panels.OkCancelDialog;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.gui.SwingWorker;
import com.renrator.nms.mob.view.IconInfoCollection;
import com.renrator.nms.mob.view.MobilityViewCollection;
import com.renrator.nms.mob.view.MobilityViewConfig;
import com.renrator.nms.model.ConfigSerializationUtil;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.netbeans.api.wizard.WizardDisplayer;
import org.netbeans.spi.wizard.Wizard;

/**
 * 
 * Action Listener class for list of actions that should can be triggered from anywhere.
 *  
 */
public class MobilityActionListenerCollection 
{
	/**
	 * Property key under which loadConfigActionPerformed stores the absolute path of the last
	 * saved-view file it read successfully. The same value is passed back as the chooser's
	 * starting path on the next open.
	 */
	private static final String mobFilePrefString = "SavedMobViewLocation" ;
	/**
	 * Starts the view-creation wizard for mvc only while this client holds write access. Without
	 * write access, only a lock error dialog is shown and nothing is created.
	 */
	public static void newMobilityViewActionPerformed(MobilityViewConfig mvc)
	{
		Frame topFrame = MobilityView.getMobilityViewInstance() ;
		if(MobilityView.getMobilityViewInstance().isRwAllowed())
		{
		    //create a wizard provider and hook it up to a wizard
			MobilityViewWizard provider = new MobilityViewWizard(mvc) ;
			Wizard wizard = provider.createWizard();
			// The sidebar image is supplied through a system property, so it is set ahead of
			// showWizard, which builds the wizard window.
			System.setProperty("wizard.sidebar.image", "images/sidegraphic.gif");
			//run the wizard
			WizardDisplayer.showWizard(wizard, new Rectangle(20,20,1000,600));
		}
		else
		{
		    SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Could_not_get_the_Mobility_View_configuration") + ". " + Utils.getBundleString("Someone_else_may_have_the_lock."),
		            Utils.getBundleString("Could_not_get_the_Mobility_View_configuration"), JOptionPane.ERROR_MESSAGE) ;
		}
	}

	/**
	 * Lets the user pick a serialized view file, reads it back as a MobilityViewConfig and opens
	 * it as a new internal frame for graphId. Cancelling the chooser does nothing. A read error or
	 * a file holding some other type (which fails the cast) is caught, printed and reported in an
	 * error dialog.
	 */
	public static void loadConfigActionPerformed(int graphId)
	{
		Frame topFrame = MobilityView.getMobilityViewInstance() ;
		String startDir = PersistenceManager.getInstance().getNmsProperty(mobFilePrefString, "") ;
        JFileChooser fc = new JFileChooser(startDir) ;
        fc.setDialogTitle("Open Saved Mobility View");
        int returnVal = fc.showOpenDialog(topFrame);
        try
        {
            if(returnVal == JFileChooser.APPROVE_OPTION)
            {
                File file = fc.getSelectedFile() ;
                MobilityViewConfig config = (MobilityViewConfig)ConfigSerializationUtil.readObjectFromFile(file) ;
                // The path is stored only after the read and cast have succeeded, so a file that
                // fails to load never becomes the next starting point.
                PersistenceManager.getInstance().setNmsProperty(mobFilePrefString, file.getAbsolutePath()) ;
               // One toolbar instance is handed to the panel and is later placed in this frame's
               // menu bar.
               MobilityToolBar mobilityToolBar = new MobilityToolBar(false);
            MobilityViewPanel viewPanel = new MobilityViewPanel(config, graphId,mobilityToolBar);
                MobilityMainPanel mainPanel = MobilityView.getMobilityViewInstance().getMobilityMainPanel();
                // Registers the new panel with the fault/config change monitor so that it is
                // notified of changes. This happens before the frame exists.
                RenratorNMS.getNmsFaultConfigChangeMonitor().addObserver(viewPanel);
                String paneAppName = config.toUniqueString() ;
                // The internal frame is keyed by the view name, as are its menu bar and its selection.
                MobilityView.getMobilityViewInstance().getFtDesktopPane().createInternalFrame(viewPanel, config.getViewName());
                JMenuBar jMenuBar = new JMenuBar();
                // The horizontal glue added first pushes the toolbar to the right end of the menu
                // bar.
                jMenuBar.add(Box.createHorizontalGlue());
                jMenuBar.add(mobilityToolBar);
                MobilityView.getMobilityViewInstance().getFtDesktopPane().setMenuBarForWindow(config.getViewName(), jMenuBar);
                // Selecting the window by name brings the newly created frame to the front.
                MobilityView.getMobilityViewInstance().getFtDesktopPane().selectWindow(config.getViewName());
            }
        }
        catch(Exception e)
        {
            e.printStackTrace() ;
            SafeMessageDialog.showMessageDialog(topFrame, "Could not open the config", Utils.getBundleString("Error_opening_file"), JOptionPane.ERROR_MESSAGE) ;
        }
	}

    /**
     * Same frame setup as the file-based overload, but for a config already in memory. The file
     * chooser and the stored last-file path are left untouched.
     */
    public static void loadConfigActionPerformed(MobilityViewConfig mvc, int graphId) {
        Frame topFrame = MobilityView.getMobilityViewInstance();
        try {

            MobilityToolBar mobilityToolBar = new MobilityToolBar(false);
            MobilityViewPanel viewPanel = new MobilityViewPanel(mvc, graphId,mobilityToolBar);
            MobilityMainPanel mainPanel = MobilityView.getMobilityViewInstance().getMobilityMainPanel();
            RenratorNMS.getNmsFaultConfigChangeMonitor().addObserver(viewPanel);
            MobilityView.getMobilityViewInstance().getFtDesktopPane().createInternalFrame(viewPanel, mvc.getViewName());
            JMenuBar jMenuBar = new JMenuBar();
            jMenuBar.add(Box.createHorizontalGlue());
            jMenuBar.add(mobilityToolBar);
            MobilityView.getMobilityViewInstance().getFtDesktopPane().setMenuBarForWindow(mvc.getViewName(), jMenuBar);
            MobilityView.getMobilityViewInstance().getFtDesktopPane().selectWindow(mvc.getViewName());
        } catch (Exception e) {
            e.printStackTrace();
            SafeMessageDialog.showMessageDialog(topFrame, "Could not view the config", Utils.getBundleString("Error_viewing_the_config"), JOptionPane.ERROR_MESSAGE);
        }
    }

	/**
	 * Opens the dialog that holds the view collection panel. The panel is linked to its dialog
	 * before the dialog is made visible.
	 */
	public static void mobilityCollectionActionPerformed()
	{
		Frame topFrame = MobilityView.getMobilityViewInstance() ;
		MobilityViewCollectionPanel mvcPanel = new MobilityViewCollectionPanel() ;
		OkCancelDialog dialog  = new OkCancelDialog(topFrame, true, Utils.getBundleString("mobility_view") + " " + Utils.getBundleString("Configuration"), mvcPanel, Utils.getBundleString("OK"),  null) ;
		mvcPanel.setParentDialog(dialog) ;
		dialog.setVisible(true) ;	
	}
	
	/**
	 * Picks the window first. The mesh view is used when it exists and claims mvc's view name;
	 * otherwise the mobility view is used. That window's write-access flag then decides whether
	 * the image chooser is offered.
	 */
	public static void loadBackgroundImageActionPerformed(MobilityViewConfig mvc) {
	    MobilityView mobilityView = MobilityView.getMeshViewInstance(); 
	    if(mobilityView != null && mobilityView.isMeshViewName(mvc.getViewName()))
	    {
	        mobilityView = MobilityView.getMeshViewInstance();
	    }
	    else
	    {
	        mobilityView = MobilityView.getMobilityViewInstance();
	    }
	    
        Frame topFrame = mobilityView ;
        if(mobilityView.isRwAllowed()) {
            // The chooser starts at the background image path stored in the config and lists only
            // image files through the added filter.
            JFileChooser fc = new JFileChooser(mvc.getBgImagePath());
            fc.addChoosableFileFilter(new ImagesOnlyFileFilter());
            fc.setDialogTitle("Open Background Image");
            int returnVal = fc.showOpenDialog(mobilityView);
            try {
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    File file = fc.getSelectedFile();
                    // The image is applied to the window's current graph panel. mvc only chooses
                    // the window and the chooser's starting path. When no graph panel is current,
                    // the chosen file is ignored without a message.
                    MobilityGraphPanel p = mobilityView.getCurrentGraphPanel(); 
                    if(p != null)
                    {
                        p.setBackgroundImage(file, true) ;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                SafeMessageDialog.showMessageDialog(MobilityView.getMobilityViewInstance(), "Could not open the image", Utils.getBundleString("Error_opening_file"), JOptionPane.ERROR_MESSAGE);
            }
        } else
            SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Could_not_get_the_Mobility_View_configuration") + ". "
                    + Utils.getBundleString("Someone_else_may_have_the_lock."), Utils.getBundleString("Could_not_get_the_Mobility_View_configuration"),
                    JOptionPane.ERROR_MESSAGE);

	}
	
	/**
	 * Deletes a view both on screen and on the server. Confirmation is asked only when the view is
	 * open; a view that is not open is deleted without a prompt. Nothing happens unless delFlag
	 * stays true and this client holds write access.
	 */
	public static void deleteMobilityViewConfig(MobilityViewConfig viewConfig) 
	{
        MobilityMainPanel mainPanel = MobilityView.getMobilityViewInstance().getMobilityMainPanel();
        boolean delFlag = true;
        MobilityViewPanel mobilityPanel = mainPanel.getMobilityViewPanel(viewConfig);
        if(mobilityPanel != null)
        {
            int result = JOptionPane.showConfirmDialog(mobilityPanel,
                    Utils.getBundleString("Do_you_want_to_delete_the_view?") + " " + Utils.getBundleString("Are_you_sure?") + " "
                            + Utils.getBundleString("Click_Ok_to_continue."), "Delete View", JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.WARNING_MESSAGE);
            // With OK_CANCEL_OPTION, the OK button returns OK_OPTION, which has the same value (0)
            // as YES_OPTION, so only OK keeps delFlag true. Cancel and closing the dialog both
            // clear it.
            if(result != JOptionPane.YES_OPTION)
            {
                delFlag = false;
            }
        }

        // The server call is wrapped in a Runnable so that showWorkingDialogAndDoOperation can run
        // it while the progress dialog is up. Remote failures are only logged; the user sees no
        // error.
        Runnable r = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    long clientId = RenratorUtil.getClientId();
                    INmsConfigRemote remoteInstance = NmsRmiUtil.getRmiRemoteObject();
                    remoteInstance.deleteMobilityView(clientId, viewConfig);
                }
                catch (Exception e)
                {
                    NmsClientLogManager.getLogger().info("DELETE Mobility View: " + e.getMessage());
                    NmsClientLogManager.getLogger().warning(e);
                }
            }
        };

        if(delFlag)
        {
            // Without write access the method returns silently, and neither the frame nor the
            // server copy is touched.
            if(MobilityView.getMobilityViewInstance().isRwAllowed())
            {
                // The local frame is closed before the remote call runs, so it is gone even if the
                // server delete later fails.
                closeMobilityViewPanel(viewConfig);
                showWorkingDialogAndDoOperation(0, r, Utils.getBundleString("Applying_requested_changes") + "...", true);
            }
        }
		
	}
	/**
	 * Closes the mobility view panel associated with view config and removes it from the main panel 
	 * @param viewConfig
	 */
	public static void closeMobilityViewPanel(MobilityViewConfig viewConfig)
	{
	    // Does nothing when the config has no open panel.
	    MobilityMainPanel mainPanel = MobilityView.getMobilityViewInstance().getMobilityMainPanel() ;
	    MobilityViewPanel mobilityPanel = mainPanel.getMobilityViewPanel(viewConfig) ;
	    if(mobilityPanel != null)
	    {
            // The frame is removed by view name first, and then the panel itself is disposed.
            mainPanel.getFtDesktopPane().removeInternalFrame(viewConfig.getViewName());
	        mobilityPanel.dispose() ;
	    }
	}


	/**
	 * Refresh a mobility view panel which is already in the main window
	 * @param viewConfig
	 */
	public static void refreshCurrentMobilityViewPanel(MobilityViewConfig viewConfig) {
	    // Refreshes only a view that is already open; for any other config the call does nothing.
	    MobilityMainPanel mainPanel = MobilityView.getMobilityViewInstance().getMobilityMainPanel() ;
	    MobilityViewPanel viewPanel = mainPanel.getMobilityViewPanel(viewConfig);
	    if(viewPanel != null)
	    {
	        viewPanel.refreshAllViews() ;
	    }
	}
	
    /**
     * Given a mesh id, this will focus the tree/link view in the NMS main window
     * and focus the mesh
     * @param meshId
     */
    public static void selectMeshInNMSActionPerformed(int meshId, NmsNode node)
    {
        // A null node makes the whole call do nothing. The order of the steps is: bring the main
        // NMS window forward, focus the mesh, then focus the node inside that mesh.
        if(node != null)
        {
            NmsView.getInstance().requestFocus() ;
            RenratorActionListenerCollection.setFocusMeshActionPerformed(meshId) ;
            RenratorActionListenerCollection.setFocusMeshNodeActionPerformed(meshId, node) ;
        }
    }
	
    /**
     * Resizes an open view panel to the screen size stored in its config, then redraws its views.
     */
    public static void resizeScreenResolution(MobilityViewConfig viewConfig)
    {
        MobilityMainPanel mainPanel = MobilityView.getMobilityViewInstance().getMobilityMainPanel() ;
        MobilityViewPanel viewPanel = mainPanel.getMobilityViewPanel(viewConfig);
        if(viewPanel != null)
        {
            // The origin is derived from the config's own size. For example, 1280 by 800 gives x =
            // (1280 - 100) / 2 = 590 and y = (800 - 100) / 2 = 350, with the bounds 1280 wide and
            // 800 high.
            viewPanel.setBounds((viewConfig.getScreenWidth() - 100) / 2, (viewConfig.getScreenHeight() - 100) / 2, viewConfig.getScreenWidth(), viewConfig.getScreenHeight());
            viewPanel.refreshAllViews() ;
        }
    }
	
    /**
     * update the view on the server and refresh it
     * if refresh is true the view panel is resized to the view's screen size, otherwise it is only refreshed
     */
    public static void updateAndRefreshMobilityView(MobilityViewConfig viewConfig, final boolean refresh)
    {
        // The Runnable first sends the config to the server and then updates the local panel. The
        // local update sits outside the try, so it runs even when the remote update failed and the
        // failure was only logged.
        Runnable r = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    long clientId = RenratorUtil.getClientId();
                    INmsConfigRemote remoteInstance = NmsRmiUtil.getRmiRemoteObject();
                    remoteInstance.updateMobilityView(RenratorUtil.getClientId(), viewConfig);
                }
                catch (Exception e)
                {
                    NmsClientLogManager.getLogger().info("Update Mobility View: " + e.getMessage());
                    NmsClientLogManager.getLogger().warning(e);
                }
                
                // With refresh set, the panel is resized to the config's screen size, its views
                // are redrawn, and the main panel's scroll size is reset for the same width,
                // height and graph id. For example, a 1600 by 900 config gives a 1600 by 900
                // scroll area.
                if(refresh){    
                    Dimension dm =new Dimension(viewConfig.getScreenWidth(), viewConfig.getScreenHeight()); 
                    MobilityViewPanel viewPanel = MobilityView.getMobilityViewInstance().getMobilityMainPanel().getMobilityViewPanel(viewConfig);
                    viewPanel.setSize(dm);
                    viewPanel.refreshAllViews() ;
                    MobilityView.getMobilityViewInstance().getMobilityMainPanel().resetScrollSize(viewConfig,viewConfig.getScreenWidth(),viewConfig.getScreenHeight(),viewPanel.getGraphId());
                
                }else{
                    // Without refresh, the panel keeps its size, and the refresh helper does
                    // nothing if the view is not open.
                    MobilityActionListenerCollection.refreshCurrentMobilityViewPanel(viewConfig);
                }
            }
        };
        
        // Nothing is sent unless the mobility view instance exists and holds write access.
        if(MobilityView.getMobilityViewInstance()!= null && MobilityView.getMobilityViewInstance().isRwAllowed())
        {
            showWorkingDialogAndDoOperation(0, r, Utils.getBundleString("Applying_requested_changes") + "...", true);
        }
    }
	
    /**
     * save view configuration
     */
    public static void saveMobilityViewConfig(MobilityViewConfig viewConfig,boolean isCisView)
    {
        boolean delFlag = false;
        
        // An empty static node list closes the local frame even for a CIS view, whose server copy
        // is still updated or inserted by the Runnable.
        if(viewConfig.getStaticNodeList().size()<=0){
            delFlag = true;
        }
        
        Runnable r = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    long clientId = RenratorUtil.getClientId();
                    NmsResult commitResult = new NmsResult();
                    INmsConfigRemote remoteInstance = NmsRmiUtil.getRmiRemoteObject();
                    MobilityViewCollection collectionFromServer = remoteInstance.getMobilieViewCollection(RenratorUtil.getClientId());
                    // The server's views are keyed by each config's unique string, which is used
                    // in the existence check below.
                    HashMap<String, com.renrator.nms.mob.view.MobilityViewConfig> mobViewMapFromServer = collectionFromServer.getViews();
                    boolean checkFlag = true;
                    
                    // checkFlag becomes false only for a non-CIS view with an empty static node
                    // list, and that case leads to deletion.
                    if(viewConfig.getStaticNodeList().size() <= 0){
                        if(isCisView)
                        {
                            checkFlag = true;
                        }
                        else
                        {
                            checkFlag = false;
                        }    
                    }
                    // Case trace. A key that is neither null nor "0" goes to the first branch. So
                    // does any non-CIS view with no nodes. In that branch the view is updated or
                    // deleted only if the server already has the key; otherwise nothing is sent.
                    // For example, key "12" with nodes leads to an update, and key "12" with no
                    // nodes (non-CIS) leads to a delete. A key of null or "0" with checkFlag true,
                    // such as "0" with nodes or a CIS view, leads to an insert.
                    if((viewConfig.toUniqueString()!=null && !viewConfig.toUniqueString().equals("0"))|| !checkFlag)
                    {
                        if(mobViewMapFromServer.containsKey(viewConfig.toUniqueString()))
                        {
                            if(checkFlag){
                                commitResult = remoteInstance.updateMobilityView(RenratorUtil.getClientId(), viewConfig);
                            }else{
                                commitResult = remoteInstance.deleteMobilityView(RenratorUtil.getClientId(), viewConfig);
                            }
                        }
                    }
                    else
                    {
                        commitResult = remoteInstance.insertMobilityView(RenratorUtil.getClientId(), viewConfig);
                    }
                }
                catch(Exception e)
                {
                    NmsClientLogManager.getLogger().info("DELETE Mobility View: " + e.getMessage());
                    NmsClientLogManager.getLogger().warning(e);
                }
            }
        };
        
        // Closing happens before, and apart from, the write-access check below, so the frame
        // closes even when the server call is skipped.
        if(delFlag ){
        	 closeMobilityViewPanel(viewConfig);
        }
        
        if(MobilityView.getMobilityViewInstance().isRwAllowed())
        {
            showWorkingDialogAndDoOperation(0, r, Utils.getBundleString("Applying_requested_changes") + "...", true);
        }
        
    }
	
	/**
	 * Same as the five-argument overload with no timeout callback. The method always returns null.
	 */
	public static NmsResult showWorkingDialogAndDoOperation(int meshId, final Runnable run, final String message, boolean alwaysOnTop)
    {
	    return showWorkingDialogAndDoOperation(meshId, run, null, message, alwaysOnTop) ;
    }

    public static NmsResult showWorkingDialogAndDoOperation(int meshId, final Runnable run, final Runnable timerRun, final String message, boolean alwaysOnTop)
    {

        // The list serves as a shared completion marker. The worker and the timer each add an
        // entry when they end, and the check before showing the dialog reads its size.
        final ArrayList operationCompletedFlagContainer = new ArrayList();
        Frame topFrame = MobilityView.getMobilityViewInstance();
        final ConfigProgressDialog dialog = ConfigProgressDialog.getInstance(topFrame, meshId, true);
        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        dialog.setMessageString(message);

        //runs this task in 2 mins and calls the parameter function and   clears the waiting cursor
        final Timer progressTimer = new Timer(120000, new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                try
                {
                    if(timerRun != null)
                    {
                        timerRun.run();
                    }
                }
                catch (Exception e)
                {
                    Debug.error(e);
                }
                finally
                {
                    // This is in finally so that the dialog is hidden and the cursor restored even
                    // when timerRun throws.
                    operationCompletedFlagContainer.add(new Boolean(true));
                    dialog.setVisible(false);
                    dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        });

        SwingWorker sendConfigWorker = new SwingWorker()
        {
            public Object construct()
            {
                // The caller's operation runs inside the worker's construct. Its result is
                // discarded.
                run.run();
                return null;
            }

            public void finished()
            {
                System.out.println("&&& Setting dialog invisible");
                Debug.print("&&& Setting dialog invisible");
                operationCompletedFlagContainer.add(new Boolean(true));
                // Stopping the timer here keeps the timeout callback from firing after the
                // operation has already finished.
                progressTimer.stop();
                dialog.setVisible(false);
                // Setting the cursor to null makes the dialog use its parent's cursor again, which
                // clears the wait cursor.
                dialog.setCursor(null);
            }
        };
        // The worker starts before the dialog is shown, so a very fast operation may finish first.
        sendConfigWorker.start();

        System.out.println("&&& Setting dialog visible");
        Debug.print("&&& Setting dialog visible");
        // setRepeats(false) must be set before start, so the timer fires only once.
        progressTimer.setRepeats(false);
        progressTimer.start();
        // The dialog is shown only if neither the worker nor the timer has recorded completion
        // yet. Otherwise it would open after it had already been hidden.
        if(operationCompletedFlagContainer.size() == 0)
        {
            dialog.setVisible(true);
        }
        // The result is always null, so callers cannot learn from the return value whether the
        // operation succeeded.
        return null;
    }
    
    /**
     * Opens the screen-resolution dialog for mvc while this client holds write access. Otherwise
     * it shows the same lock error as the other editing actions.
     */
    public static void screenResolutionView(MobilityViewConfig mvc)
    {
        Frame topFrame = MobilityView.getMobilityViewInstance() ;
        if(MobilityView.getMobilityViewInstance().isRwAllowed())
        {
            MobilityScreenResolutionPanel screenPanel = new MobilityScreenResolutionPanel(mvc) ;
            OkCancelDialog dialog = new OkCancelDialog(topFrame, true, Utils.getBundleString("Screen_Resolutions") + " " + Utils.getBundleString("Configuration"), screenPanel) ;
            screenPanel.setParentDialog(dialog) ;
            dialog.setVisible(true) ;
        }
        else
        {
            SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Could_not_get_the_Mobility_View_configuration") + ". " + Utils.getBundleString("Someone_else_may_have_the_lock."),
                    Utils.getBundleString("Could_not_get_the_Mobility_View_configuration"), JOptionPane.ERROR_MESSAGE) ;
        }   	
    }
    
    /**
     * Lists the mobile nodes gathered in one cloud of the mobility view.
     */
    public static void expandCloudActionPerformed(ArrayList<CisNodeInfo> cloudInfo)
    {
        Frame topFrame = MobilityView.getMobilityViewInstance();
        // Each call creates and shows a new dialog listing the nodes in cloudInfo.
        new StatusDialog(topFrame, false, Utils.getBundleString("Mobile_Nodes"), new MobileCloudExpandPanel(cloudInfo)).setVisible(true);
    }

    /**
     * Opens the icon customization dialog only when the mobility view instance exists and holds
     * write access. Otherwise the lock error is shown.
     */
    public static void iconCustomization()
    {
        Frame topFrame = MobilityView.getMobilityViewInstance() ;    
        if(MobilityView.getMobilityViewInstance() != null && MobilityView.getMobilityViewInstance().isRwAllowed())
        {
            IconInfoCollectionPanel iconPanel = new IconInfoCollectionPanel() ;    
            OkCancelDialog dialog = new OkCancelDialog(topFrame, true, Utils.getBundleString("Icon_Customization")  + " " + Utils.getBundleString("Configuration"),iconPanel);   
            dialog.setVisible(true) ;
            
        }
        else
        {
            SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Could_not_get_the_Mobility_View_configuration") + ". " + Utils.getBundleString("Someone_else_may_have_the_lock."),
                    Utils.getBundleString("Could_not_get_the_Mobility_View_configuration"), JOptionPane.ERROR_MESSAGE) ;
        }   	
    }
    
    public static void saveIconInfo(final IconInfoCollection infoCollection)
    {
        MobilityMainPanel mainPanel = MobilityView.getMobilityViewInstance().getMobilityMainPanel() ;
        // Sends the whole icon collection to the server in one call. Failures are logged only, and
        // without write access nothing is sent.
        Runnable r = new Runnable()
        {
            public void run()
            {
                try
                {
                    INmsConfigRemote remoteInstance = NmsRmiUtil.getRmiRemoteObject();
                    remoteInstance.saveIconInfoCollection(RenratorUtil.getClientId(),infoCollection) ;
                }
                catch (Exception e)
                {
                    NmsClientLogManager.getLogger().info("Save Icon Collection: " + e.getMessage());
                    NmsClientLogManager.getLogger().warning(e);
                }
            }
        };
        
        if(MobilityView.getMobilityViewInstance().isRwAllowed())
        {
            showWorkingDialogAndDoOperation(0, r, Utils.getBundleString("Applying_requested_changes") + "...", true);
        }
                        
    }
    
    /**
     * Asks the server for the read/write lock under id -6 and a duration argument of 20 * 60 =
     * 1200. Only a successful reply sets the window's write flag and refreshes its title, menu
     * items and views.
     */
    public static void acquireMobilityViewAccess()
    {
        MobilityView view = MobilityView.getMobilityViewInstance();
        Frame mobilityFrame = view;
        try
        {
            INmsConfigRemote remoteInstance = NmsRmiUtil.getRmiRemoteObject();
            //acquire Mobility View readWrite Lock
            NmsResult nmsResult = remoteInstance.acquireReadWriteLockForMesh(-6, RenratorUtil.getClientId(), 20 * 60);
            // A refusal shows the server's return message and leaves the write flag unchanged.
            if(!nmsResult.getReturnStatus())
            {
                SafeMessageDialog.showMessageDialog(mobilityFrame, Utils.getBundleString("Could_not_get_the_Mobility_View_configuration") + ". "
                        + Utils.getBundleString("Someone_else_may_have_the_lock.") + "\n" + nmsResult.getReturnMessage(),
                        Utils.getBundleString("Could_not_get_the_Mobility_View_configuration"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            else
            {
                view.setRwAllowed(true);
                view.updateTitle();
                view.enableDisableMenuItems();
                view.refreshAllViews();
            }
        }
        catch(Exception e)
        {
            // Any exception from the lookup or the remote call is reported as a network problem,
            // and the write flag is left unchanged.
            SafeMessageDialog.showMessageDialog(mobilityFrame,
                    Utils.getBundleString("Could_not_get_the_Mobility_View_configuration") + ". " + Utils.getBundleString("Please_verify_your_network_connection.") + "\n", Utils.getBundleString("Could_not_get_the_Mobility_View_configuration"),
                    JOptionPane.ERROR_MESSAGE);
        }
    }
    
    public static void releaseMobilityViewAccess()
    {
        MobilityView view = MobilityView.getMobilityViewInstance();
        Frame mobilityFrame = view;
        try
        {
            INmsConfigRemote remoteInstance = NmsRmiUtil.getRmiRemoteObject();
            //release Mobility View readWrite Lock 
            NmsResult nmsResult = remoteInstance.releaseReadWriteLockForMesh(-6, RenratorUtil.getClientId());
            // The write flag is cleared only after the server confirms the release. If the server
            // refuses, the client keeps write access and shows the returned message.
            if(!nmsResult.getReturnStatus())
            {
                SafeMessageDialog.showMessageDialog(mobilityFrame, Utils.getBundleString("Could_not_get_the_Mobility_View_configuration") + ". " + Utils.getBundleString("Failed_to_release_write_access_on_Mobility_View.") + "\n" + nmsResult.getReturnMessage(),
                        Utils.getBundleString("Could_not_get_the_Mobility_View_configuration"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            else
            {
                // After clearing the flag, the window updates its title and menu items and
                // redraws, so the views reflect read-only access.
                view.setRwAllowed(false);
                view.updateTitle();
                view.enableDisableMenuItems();
                view.refreshAllViews();
            }
        }
        catch(Exception e)
        {
            SafeMessageDialog.showMessageDialog(mobilityFrame,
                    Utils.getBundleString("Could_not_get_the_Mobility_View_configuration") + ". " + Utils.getBundleString("Please_verify_your_network_connection.") + "\n", Utils.getBundleString("Could_not_get_the_Mobility_View_configuration"),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Persists the chosen size before applying it. The width and height are stored as strings
     * (1024 becomes "1024") and the properties are saved at once. Only the window selected by
     * isMeshView is then resized.
     */
    public static void changeMobilityViewScreenResolution(int width, int height, boolean isMeshView)
    {
        PersistenceManager.getInstance().setNmsProperty("mobViewResolutionWidth", width + "") ;   
        PersistenceManager.getInstance().setNmsProperty("mobViewResolutionHeight", height + "") ;    
        PersistenceManager.getInstance().saveNmsProperties() ;
        if(isMeshView)
        {
            // The window is placed at the origin with the new size. Its main panel is auto-resized
            // to the same width and height before the views are refreshed and repainted.
            MobilityView.getMeshViewInstance().setBounds(0, 0, width, height);
            MobilityView.getMeshViewInstance().getMobilityMainPanel().autoResize(width, height) ; 
            MobilityView.getMeshViewInstance().refreshAllViews() ;
            MobilityView.getMeshViewInstance().repaint() ; 
        }
        else
        {
            MobilityView.getMobilityViewInstance().setBounds(0, 0, width, height);
            MobilityView.getMobilityViewInstance().getMobilityMainPanel().autoResize(width, height) ; 
            MobilityView.getMobilityViewInstance().refreshAllViews() ;
            MobilityView.getMobilityViewInstance().repaint() ; 
        }
    }
}
