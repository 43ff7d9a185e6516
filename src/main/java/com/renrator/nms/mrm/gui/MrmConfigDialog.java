/*
 * Builds and runs the server configuration dialog: a left-side tab set whose pages edit one shared
 * MrmConfigCollection plus the AP group login, controller and CIS managers. The constructor
 * creates the page panels, then the tab panes in initComponents, then the load methods that add
 * the optional pages. Save runs every page's doOk in turn and, if none refuses, saveConfiguration
 * stores the pages and then either pushes the managers to the running server over RMI or writes
 * them locally. doClose releases the server lock or the database pool and then exits the JVM or
 * disposes the dialog. main runs the dialog standalone after database setup and login.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.common.gui.util.FtGuiUtils;
import com.renrator.nms.alarm.gui.AlarmConfigurationPanel;
import com.renrator.nms.ap.config.ApGroupLoginInfoMgr;
import com.renrator.nms.cis.config.CisInfoMgr;
import com.renrator.nms.config.MeshLoginInfoMgr;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.ctrl.config.ControllerMgr;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.gui.RenratorTabbedPane;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.gui.SwingWorker;
import com.renrator.nms.help.HelpInterface;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.license.LegacyLicenseInfoReader;
import com.renrator.nms.license.License;
import com.renrator.nms.license.LicenseInvalidException;
import com.renrator.nms.license.LicenseManager;
import com.renrator.nms.license.NewLicenseManagerImpl;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.mrm.gui.ntmgr.NtMgrAgentLauncher;
import com.renrator.nms.mrm.gui.snmp.SnmpAgentLauncher;
import com.renrator.nms.newlicmodel.LicenseUtils;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.users.NmsUsers;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.io.File;
import java.rmi.RemoteException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Each configuration area gets one panel per dialog, kept in a field so the Save, Apply, Cancel
 * and Help handlers can reach it whichever tab is in front, and even when that panel's tab was
 * removed again.
 */
public class MrmConfigDialog extends javax.swing.JDialog {
    
    /**
     * Set only by main, before any dialog exists; when true, doClose ends the JVM instead of
     * disposing the dialog, and getIsStandAloneMode exposes the value to other classes.
     */
    private static boolean isStandAlone = false;
    /**
     * Read once in the constructor, so it must be set before the dialog is built or the User_Lock
     * tab is not added; changing it later has no effect on an open dialog.
     */
    public static boolean isHighSecurity = false;
    /**
     * Created in the constructor even when the User_Lock tab is left out, because Save calls its
     * doOk and saveConfiguration calls saveUserLockChanges with no null check; loadUserLockPanel
     * replaces it with a new instance when the tab is shown.
     */
    private MrmUserLocksPanel mrmUserLockPanel;
    private JScrollPane mrmUserLockPane;
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    public static boolean isLicenseFilePresent = false;
    private JScrollPane alarmScrollPane;
    private JButton applyButton;
    private JPanel buttonPanel;
    private JButton cancelButton;
    private JScrollPane dbScrollPane;
    private javax.swing.JTabbedPane dbTabbedPane;
    private JButton helpButton;
    private JScrollPane hvScrollPane;
    private javax.swing.JTabbedPane hvTabbedPane;
    private javax.swing.JTabbedPane mainTabbedPane;
    private javax.swing.JScrollPane meshListPane;
    private javax.swing.JScrollPane mrmDbPane;
    private JScrollPane mrmRegisterPane;
    private JScrollPane mrmServicePane;
    private JScrollPane mrmUsersPane;
    private javax.swing.JScrollPane nwScrollPane;
    private javax.swing.JTabbedPane nwTabbedPane;
    private JScrollPane registrationPane;
    private JButton saveButton;
    private JScrollPane winServicePane;
    private JScrollPane radiusDbPane;
    private JScrollPane apGroupLoginPane;
    private MeshListPanel meshListPanel;
    private MrmUsersPanel mrmUsersPanel;
    private MrmDbConfigPanel mrmDbConfigPanel;
    private MrmRadiusDbConfigPanel mrmRadiusDbConfigPanel;
    private MrmServicePanel mrmServicePanel;
    private MrmRegisterPanel mrmRegisterPanel;
    private AlarmConfigurationPanel alarmMgmtPanel;
    private CustomerRegistrationPanel customerRegistrationPanel;
    private SnmpAgentLauncher snmpAgentLauncherPanel;
    private NtMgrAgentLauncher ntMgrAgentLauncherPanel;
    private HotViewRedundancyConfigPanel hotViewRedundancyConfigPanel;
    private MrmUpgradePanel upgradePanel;
    private NmsLogsPanel nmsLogsPanel;
    private SysLogPanel sysLogPanel;
    private NtpSettingsPanel ntpSettingsPanel;
    private MrmCertificatePanel mrmCertificatePanel;
    private ApGroupLoginListPanel apGroupLoginListPanel;
    private MrmControllerConfigPanel ctrlConfigPanel;
    private MrmCisConfigPanel cisConfigPanel;
    private WinServicePanel winServicePanel;
    private MrmNetworkMgrAccessPanel ntwAclConfigPanel;
    private NotificationConfigPanel notificationConfigPanel;
    /**
     * Starts as RET_CANCEL and changes only at the very end of doClose; when doClose exits the JVM
     * it is never assigned.
     */
    private int returnStatus = RET_CANCEL;
    private JComponent content = null;
    private String okString = null;
    private String cancelString = null;
    /**
     * The shared configuration instance passed to most pages; after the page save calls,
     * saveConfiguration sends this same object to the server or saves it locally.
     */
    private MrmConfigCollection mcc;
    private ApGroupLoginInfoMgr apGroupLoginInfoMgr; 
    private ControllerMgr controllerMgr;   
    private CisInfoMgr cisInfoMgr; 
    /**
     * True when the dialog works against the running server; it gates the controller, CIS and
     * network manager tabs and makes doClose dispose the dialog rather than exit.
     */
    private boolean useRmi = false;
    /**
     * Set by Save and cleared by the failing save path, read by saveButtonMouseClicked; volatile
     * so a write made on another thread is seen by the next read.
     */
    private volatile boolean saveStarted = false;
    private JScrollPane snmpAgentLauncherPane;
    private JScrollPane ntMgrAgentLauncherPane;
    private JScrollPane upgradePane;
    private JScrollPane nmsLogPane;
    private JScrollPane sysLogPane;
    private JScrollPane hotViewRedundancyPane;
    private JScrollPane ntpSettingsPane;
    private JScrollPane mrmCertificatePane; 
    private JScrollPane trustNodePane;
    private JScrollPane controllerPane;
    private JScrollPane cisPane;
    private JScrollPane ntwMgrPane;
    private JScrollPane notificationConfigPane;
    
    
    
//================================= Constructor & Init Methods =====================================================//       
/** Creates new form MrmConfigDialog 
 * @param apGroupLoginInfoMgr ApGroupLoginInfoMgr
 * @param controllerMgr ControllerMgr
 * @param cisInfoMgr CisInfoMgr*/
    public MrmConfigDialog(Frame parent, boolean modal, String okString, MrmConfigCollection mcc, boolean useRmi, LoginInfo loginInfoMgr, ApGroupLoginInfoMgr apGroupLoginInfoMgr, ControllerMgr controllerMgr, CisInfoMgr cisInfoMgr){
        // okString doubles as the dialog title. The page panels below must exist before
        // initComponents runs, because it places several of them straight into scroll panes.
        super(parent, okString, modal);
        this.useRmi = useRmi; 
        this.mcc = mcc; 
        this.apGroupLoginInfoMgr = apGroupLoginInfoMgr;
        meshListPanel = new MeshListPanel(mcc);
        mrmUsersPanel = new MrmUsersPanel(mcc, useRmi, apGroupLoginInfoMgr, controllerMgr, cisInfoMgr, loginInfoMgr);
        mrmDbConfigPanel = new MrmDbConfigPanel(mcc);
        mrmRadiusDbConfigPanel = new MrmRadiusDbConfigPanel(mcc);
        mrmServicePanel = new MrmServicePanel(mcc, loginInfoMgr, useRmi);
        // This certificate panel is replaced later in the constructor by loadCertificatePanel,
        // which builds another instance with the same arguments.
        mrmCertificatePanel = new MrmCertificatePanel(mcc, useRmi);
        mrmUserLockPanel = new MrmUserLocksPanel(mcc);
        apGroupLoginListPanel = new ApGroupLoginListPanel(this.apGroupLoginInfoMgr);
        // The controller and CIS panels exist only for non-null managers. Without RMI they are
        // built here but never given a tab, yet Save still calls their doOk whenever the server is
        // running.
        if(controllerMgr != null) {
        	this.controllerMgr = controllerMgr;               
            ctrlConfigPanel=new MrmControllerConfigPanel(controllerMgr);
        }
        if(cisInfoMgr != null) {
        	this.cisInfoMgr = cisInfoMgr;               
            cisConfigPanel=new MrmCisConfigPanel(cisInfoMgr);           
        }
        // winServicePanel stays null on other systems; initComponents, Save and saveConfiguration
        // repeat the same os.name test before touching it, so that test must stay identical in
        // every place.
        if (System.getProperty("os.name").toLowerCase().contains("windows")) {
            winServicePanel = new WinServicePanel();
        }
        
        // initComponents creates mainTabbedPane, hvTabbedPane, nwTabbedPane and dbTabbedPane, so
        // it must run before initRadDbPanel and every load method, which add tabs to them.
        initComponents();
        initRadDbPanel();
        // The controller tab is added before the AP group login tab and CIS after it, so with all
        // of them kept nwTabbedPane reads Mesh_Login_Configuration, Controller, AP_Group_Login,
        // FMC.
        if(useRmi) {
        	if(this.controllerMgr != null) {
        		loadControllerPanel();        
        	}
        }
        loadApGroupLoginPanel();
        if(useRmi) {
        	if (this.cisInfoMgr != null) {
	        	loadCisPanel();
        	}
        }
        // These six pages join hvTabbedPane in call order after HotView_Users and, on Windows,
        // Windows_Service; User_Lock and NtMgr_Agent may follow at the end.
        loadSnmpPanel(mcc);
        loadUpgradePanel(mcc);
        loadNMSLogsPanel(mcc);
        loadSysLogPanel(mcc);
        loadHotViewRedundancyPanel(mcc);
        loadNtpSettingsPanel(mcc);
        // These three calls re-add scroll panes that initComponents already placed. JTabbedPane
        // drops a component's old tab before adding it again, so each call moves its tab to the
        // end, leaving License, Registration, Alarm in that order after HotView_Management.
        loadLicensePanel(loginInfoMgr);
        loadRegistrationPanel(mcc); 
        loadAlarmPanel(mcc);
        // Only with isHighSecurity does the User_Lock page get a tab; otherwise the instance made
        // at the top of the constructor stays off screen but is still validated and saved.
        if(isHighSecurity){ 
        	loadUserLockPanel(mcc);
        }
        // Security follows the alarm tab; Network_Manager is appended after it only when the
        // remote interface answers below.
        loadCertificatePanel(mcc, useRmi);
        // The network manager agent and access panels are added only when the remote interface is
        // reachable. A failure in this check is only logged and the dialog still opens.
        // ntMgrAgentLauncherPanel and ntwAclConfigPanel then stay null, which saveConfiguration checks for.
        try{            
        	if (useRmi && NmsRmiUtil.getRmiRemoteObject().clientGetRemoteInterface() != null) {
        		loadNtmgrPanel(mcc);
        		loadNetworkAclPanel(mcc);
        	}
        } catch (Exception e) {
        	Debug.error(e);
        }
        // parent must be non-null, since it is dereferenced here. The dialog is centered on it
        // again after initComponents centered it on the screen.
        parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        this.setLocationRelativeTo(parent);
        this.requestFocus();
    }
    
//================================= Constructor & Init Methods End =====================================================//
    
    
  private void initRadDbPanel() {
      // The Radius database pane and panel are always built, because Save and saveConfiguration
      // use mrmRadiusDbConfigPanel with no null check; only the tab depends on CPE support.
      radiusDbPane=new JScrollPane();
      radiusDbPane.setViewportView(mrmRadiusDbConfigPanel); 
      // Setting minimum and preferred size to null makes the scroll pane compute both from its
      // contents again.
      radiusDbPane.setMinimumSize(null);
      radiusDbPane.setPreferredSize(null);
      if(MrmGuiUtils.isCpeSupport()) {
          dbTabbedPane.addTab(MrmGuiUtils.getBundleString("Radius_Database"), radiusDbPane);
      }
    } 
//========================= Add/Load panel Methods  ====================================================//    
  
 
    public static boolean getIsStandAloneMode() {
        // False unless main has run in this JVM.
        return isStandAlone;
    }
    
    private void loadLicensePanel(LoginInfo loginInfoMgr){
        // The licensing page is built only when all three checks are false. Otherwise the
        // placeholder tab added by initComponents is removed and mrmRegisterPanel stays null.
        if (!NmsclGuiUtils.isHotViewOemLicenseClient()  && !RenratorUtil.getManagedLicensedConfig() && !NmsclGuiUtils.isLeoHotViewLiteFreeSupport()) {
            mrmRegisterPanel = new MrmRegisterPanel(loginInfoMgr, useRmi, mcc);
            mrmRegisterPane.setViewportView(mrmRegisterPanel);
            mainTabbedPane.addTab(MrmGuiUtils.getBundleString("HotView_Licensing"), mrmRegisterPane);
        } else {
            mainTabbedPane.remove(mrmRegisterPane);
        }
    }
    
    private void loadAlarmPanel(MrmConfigCollection cMgr){
        // A new panel is made for each dialog; saveConfiguration only asks it whether values
        // changed, to show a restart warning.
        alarmMgmtPanel = new AlarmConfigurationPanel(cMgr, useRmi);
        alarmScrollPane.setViewportView(alarmMgmtPanel);
        mainTabbedPane.addTab(MrmGuiUtils.getBundleString("Alarm_Management"), alarmScrollPane);
    }
    
    private void loadRegistrationPanel(MrmConfigCollection cMgr){
        // The third constructor argument is null. This page is written through
        // saveCustomerInfoToFile, which Save and Apply call only while this tab is selected.
        customerRegistrationPanel = new CustomerRegistrationPanel(cMgr, useRmi, null);           
        registrationPane.setViewportView(customerRegistrationPanel);
        mainTabbedPane.addTab(MrmGuiUtils.getBundleString("Registration"), registrationPane);
    }
    
    private void loadSnmpPanel(MrmConfigCollection cMgr){
        // The SNMP panel gets its own scroll pane, kept in snmpAgentLauncherPane so
        // hvTabbedPaneStateChanged can recognize the SNMP tab by identity.
        snmpAgentLauncherPanel = new SnmpAgentLauncher(cMgr);
        snmpAgentLauncherPane = new javax.swing.JScrollPane();
        snmpAgentLauncherPane.setViewportView(snmpAgentLauncherPanel);
        hvTabbedPane.addTab(MrmGuiUtils.getBundleString("SNMP_Agent"), snmpAgentLauncherPane);
    }
    
    private void loadNtmgrPanel(MrmConfigCollection cMgr){
        // The panel is always constructed here and its tab removed again without AP support or
        // when isLeoHotViewLiteFreeSupport is true; ntMgrAgentLauncherPanel is non-null in both
        // cases, so Save and saveConfiguration still process it.
        ntMgrAgentLauncherPanel = new NtMgrAgentLauncher(cMgr);
        ntMgrAgentLauncherPane = new javax.swing.JScrollPane();
        ntMgrAgentLauncherPane.setViewportView(ntMgrAgentLauncherPanel);
        hvTabbedPane.addTab(MrmGuiUtils.getBundleString("NtMgr_Agent"), ntMgrAgentLauncherPane);
        if(!MrmGuiUtils.isApSupport() || MrmGuiUtils.isLeoHotViewLiteFreeSupport()) {
            int index = hvTabbedPane.indexOfComponent(ntMgrAgentLauncherPane);
            hvTabbedPane.remove(index);
        }
    }
    
    private void loadUpgradePanel(MrmConfigCollection cMgr){
        // Unlike the SNMP page, the tab receives upgradePanel itself rather than upgradePane;
        // adding it to the tabbed pane takes it out of the viewport, as a Swing component has only
        // one parent.
        upgradePanel = new MrmUpgradePanel(cMgr);
        upgradePane = new javax.swing.JScrollPane();
        upgradePane.setViewportView(upgradePanel);
        hvTabbedPane.addTab(MrmGuiUtils.getBundleString("Upgrade"), upgradePanel);
    }
    
    private void loadNMSLogsPanel(MrmConfigCollection cMgr){
        // Save requires this page's doOk, and saveConfiguration writes it only when
        // isNmsConfigValueChanged is true.
        nmsLogsPanel = new NmsLogsPanel(cMgr);
        nmsLogPane = new javax.swing.JScrollPane();
        nmsLogPane.setViewportView(nmsLogsPanel);
        hvTabbedPane.addTab(MrmGuiUtils.getBundleString("Logs"), nmsLogsPanel);
    }
    
    private void loadSysLogPanel(MrmConfigCollection cMgr){
        // Validated by Save through doOk and written by saveConfiguration only when
        // isSyslogConfigValueChanged is true.
        sysLogPanel = new SysLogPanel(cMgr);
        sysLogPane = new javax.swing.JScrollPane();
        sysLogPane.setViewportView(sysLogPanel);
        hvTabbedPane.addTab(MrmGuiUtils.getBundleString("SysLog"), sysLogPanel);
    }
    
    private void loadHotViewRedundancyPanel(MrmConfigCollection cMgr){
        // The redundancy page has no doOk step in Save; saveConfiguration calls
        // saveHVredundancyConfiguration on every save.
        hotViewRedundancyConfigPanel = new HotViewRedundancyConfigPanel(cMgr);
        hotViewRedundancyPane = new javax.swing.JScrollPane();
        hotViewRedundancyPane.setViewportView(hotViewRedundancyConfigPanel);
        hvTabbedPane.addTab((MrmGuiUtils.getBundleString("Advanced_Settings")), hotViewRedundancyConfigPanel);
    }
    
    private void loadNtpSettingsPanel(MrmConfigCollection cMgr){
        // Validated by Save through doOk and written only when isNtpConfigValueChanged reports a
        // change.
        ntpSettingsPanel = new NtpSettingsPanel(cMgr);
        ntpSettingsPane = new javax.swing.JScrollPane();
        ntpSettingsPane.setViewportView(ntpSettingsPanel);
        hvTabbedPane.addTab(MrmGuiUtils.getBundleString("NTP_Settings"), ntpSettingsPanel);
    }
        
    public void loadUserLockPanel(MrmConfigCollection cMgr) {
    	// Replaces the instance made in the constructor, so the page on screen is the one Save
    	// validates and saveConfiguration stores.
    	mrmUserLockPanel = new MrmUserLocksPanel(cMgr);
        mrmUserLockPane = new javax.swing.JScrollPane();
        mrmUserLockPane.setViewportView(mrmUserLockPanel); 
        hvTabbedPane.addTab((MrmGuiUtils.getBundleString("User_Lock")), mrmUserLockPane);
    }
    
    public void loadCertificatePanel(MrmConfigCollection cMgr, boolean useRmi) {
        // Replaces the constructor's instance; Save and saveConfiguration use whatever this field
        // holds last, which is the panel shown on the Security tab.
        mrmCertificatePanel = new MrmCertificatePanel(cMgr, useRmi);
        mrmCertificatePane = new javax.swing.JScrollPane();
        mrmCertificatePane.setViewportView(mrmCertificatePanel); 
        mainTabbedPane.addTab(MrmGuiUtils.getBundleString("Security"), mrmCertificatePane);
    }
   
    public void loadControllerPanel() {
        // Rebuilds ctrlConfigPanel over the same controllerMgr so the tab shows the new instance.
        // In static mode or without controller support the tab is removed again, but the panel
        // stays for Save.
        ctrlConfigPanel = new MrmControllerConfigPanel(controllerMgr);        
        controllerPane = new JScrollPane();
        controllerPane.setViewportView(ctrlConfigPanel);
        nwTabbedPane.addTab((MrmGuiUtils.getBundleString("Controller")), controllerPane);
        if(RenratorUtil.isModeStatic() || !MrmGuiUtils.isCtrlSupport()) {
            int index = nwTabbedPane.indexOfComponent(controllerPane);
            nwTabbedPane.remove(index);
        }  
    }
    
    
    public void loadNetworkAclPanel(MrmConfigCollection cMgr) {
        // Built only when the constructor reached the remote interface; the tab is removed again
        // without AP support or when the lite free check is true, yet the panel is still saved
        // when it reports changes.
        ntwAclConfigPanel = new MrmNetworkMgrAccessPanel(cMgr);
        ntwMgrPane = new JScrollPane();
        ntwMgrPane.setViewportView(ntwAclConfigPanel);
        mainTabbedPane.addTab(MrmGuiUtils.getBundleString("Network_Manager"), ntwMgrPane);
        if(!MrmGuiUtils.isApSupport() || MrmGuiUtils.isLeoHotViewLiteFreeSupport()) { 
            int index = mainTabbedPane.indexOfComponent(ntwMgrPane);
            mainTabbedPane.remove(index);
        }
    }
    
    private void loadNotificationConfigPanel(MrmConfigCollection cMgr) {
        notificationConfigPanel = new NotificationConfigPanel(cMgr);
        notificationConfigPane = new JScrollPane();
        notificationConfigPane.setViewportView(notificationConfigPanel);
        mainTabbedPane.addTab(MrmGuiUtils.getBundleString("Notification_Tab"), notificationConfigPane);
    }
    
    public void loadApGroupLoginPanel(){
        // Shows the panel built in the constructor rather than a new one; the tab is removed
        // without AP support, but Save and saveConfiguration still process the panel.
        apGroupLoginPane = new JScrollPane();
        apGroupLoginPane.setViewportView(apGroupLoginListPanel);
        nwTabbedPane.addTab((MrmGuiUtils.getBundleString("AP_Group_Login")), apGroupLoginPane);
        if(!MrmGuiUtils.isApSupport()) { 
            int index = nwTabbedPane.indexOfComponent(apGroupLoginPane);
            nwTabbedPane.remove(index);
        }
    }   
    
    public void loadCisPanel(){
        // Unlike the other optional tabs, the FMC tab is disabled rather than removed in static
        // mode or without mobility support, so it stays visible but cannot be selected.
        cisConfigPanel=new MrmCisConfigPanel(cisInfoMgr);
        cisPane = new JScrollPane();
        cisPane.setViewportView(cisConfigPanel);
        nwTabbedPane.addTab((MrmGuiUtils.getBundleString("FMC")), cisPane);
        if(RenratorUtil.isModeStatic() || !MrmGuiUtils.isMobilitySupport()) {
            int index = nwTabbedPane.indexOfComponent(cisPane);
            nwTabbedPane.setEnabledAt(index, false);
        } 
        
    }   
    
    
//========================= Add/Load panel Methods End ====================================================//

    public int getReturnStatus() {
        // RET_OK after a successful Save or a title-bar close, RET_CANCEL after Cancel;
        // importOldLic closes with the value already held.
        return returnStatus;
    }
    
    /**
     * Builds the button row, the four tab panes and the placeholder tabs; the page panels it wraps
     * must already exist.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonPanel = new JPanel();
        saveButton = new JButton();
        applyButton = new JButton();
        cancelButton = new JButton();
        helpButton = new JButton();
        mainTabbedPane = new javax.swing.JTabbedPane();
        dbScrollPane = new javax.swing.JScrollPane();
        dbTabbedPane = new RenratorTabbedPane();
        mrmDbPane = new javax.swing.JScrollPane();
        mrmDbPane.setViewportView(mrmDbConfigPanel);
        nwScrollPane = new javax.swing.JScrollPane();
        nwTabbedPane = new RenratorTabbedPane();
        meshListPane = new javax.swing.JScrollPane();
        meshListPane.setViewportView(meshListPanel);
        mrmServicePane = new javax.swing.JScrollPane();
        mrmServicePane.setViewportView(mrmServicePanel);
        hvScrollPane = new javax.swing.JScrollPane();
        hvTabbedPane = new RenratorTabbedPane();
        mrmUsersPane = new javax.swing.JScrollPane();
        mrmUsersPane.setViewportView(mrmUsersPanel);
        winServicePane = new JScrollPane();
        // The Windows service pane is created everywhere but only gets a view and a tab on
        // Windows.
        if (System.getProperty("os.name").toLowerCase().contains("windows")) {
            winServicePane.setViewportView(winServicePanel);
        }
        mrmRegisterPane = new JScrollPane();
        alarmScrollPane = new javax.swing.JScrollPane();
        registrationPane = new javax.swing.JScrollPane();

        // Closing through the title bar goes to formWindowClosing, which calls doClose(RET_OK)
        // without the unsaved-change prompt that Cancel shows.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(965, 625));
        setPreferredSize(new java.awt.Dimension(865, 660));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        buttonPanel.setPreferredSize(new java.awt.Dimension(253, 35));
        buttonPanel.setLayout(new javax.swing.BoxLayout(buttonPanel,javax.swing.BoxLayout.LINE_AXIS));

        ImageIcon imageIcon;
        if(NmsclGuiUtils.isRebranded() && NmsclGuiUtils.isBrandForode()){
            imageIcon = new ImageIcon(getClass().getResource("/images/forode_logo.gif"));
        } else {
            imageIcon = new ImageIcon(getClass().getResource("/images/renratorLogoSmall.gif"));
        }
        // A borderless, unfilled button with no focus ring draws only the logo at the left of the
        // row; the glue after it pushes the four action buttons to the right.
        JButton logoLabel = new JButton(imageIcon);
        logoLabel.setFocusPainted(false);
        logoLabel.setMargin(new Insets(0, 0, 0, 0));
        logoLabel.setBorderPainted(false);
        logoLabel.setContentAreaFilled(false);
        buttonPanel.add(logoLabel);
        buttonPanel.add(Box.createHorizontalGlue());

        saveButton.setText(MrmGuiUtils.getBundleString("Save"));
        saveButton.setToolTipText(MrmGuiUtils.getBundleString("Save_all_changes_to_HotView_Server"));
        saveButton.setMaximumSize(new java.awt.Dimension(118, 25));
        saveButton.setMinimumSize(new java.awt.Dimension(118, 25));
        saveButton.setPreferredSize(new java.awt.Dimension(118, 25));
        // A mouse click fires actionPerformed on release and mouseClicked afterwards, so
        // saveStarted is already set by a started save when saveButtonMouseClicked checks it; a
        // save that failed validation leaves it false and Save enabled.
        saveButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                saveButtonMouseClicked(evt);
            }
        });

        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(saveButton);

        applyButton.setText(MrmGuiUtils.getBundleString("Apply"));
        applyButton.setToolTipText(MrmGuiUtils.getBundleString("Apply_the_changes_made"));
        applyButton.setMaximumSize(new java.awt.Dimension(118, 25));
        applyButton.setMinimumSize(new java.awt.Dimension(118, 25));
        applyButton.setPreferredSize(new java.awt.Dimension(118, 25));
        applyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                applyButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(applyButton);

        cancelButton.setText(MrmGuiUtils.getBundleString("Cancel"));
        cancelButton.setToolTipText(MrmGuiUtils.getBundleString("Discard_all_changes"));
        cancelButton.setMaximumSize(new java.awt.Dimension(118, 25));
        cancelButton.setMinimumSize(new java.awt.Dimension(118, 25));
        cancelButton.setPreferredSize(new java.awt.Dimension(118, 25));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(cancelButton);

        helpButton.setText(MrmGuiUtils.getBundleString("Help"));
        helpButton.setToolTipText(MrmGuiUtils.getBundleString("Help"));
        helpButton.setMaximumSize(new java.awt.Dimension(118, 25));
        helpButton.setMinimumSize(new java.awt.Dimension(118, 25));
        helpButton.setPreferredSize(new java.awt.Dimension(118, 25));
        // Save is the root pane's default button, so Enter runs saveButtonActionPerformed without
        // a mouse click, and in that case Save is not disabled.
        this.getRootPane().setDefaultButton(saveButton);
        helpButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                helpButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(helpButton);

        getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

        mainTabbedPane.setTabPlacement(javax.swing.SwingConstants.LEFT);
        mainTabbedPane.setMinimumSize(new java.awt.Dimension(865, 630));
        mainTabbedPane.setPreferredSize(new java.awt.Dimension(865, 650));
        // Registered before any tab exists; adding the first tab selects it and fires this
        // listener with dbScrollPane in front, so the handler's identity checks skip
        // customerRegistrationPanel and mrmRegisterPanel while they are still null.
        mainTabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                mainTabbedPaneStateChanged(evt);
            }
        });

        dbTabbedPane.setTabLayoutPolicy(javax.swing.JTabbedPane.SCROLL_TAB_LAYOUT);

        // The database page shows no scroll bars of its own; dbScrollPane around the whole
        // database tab set does the scrolling.
        mrmDbPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        mrmDbPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        mrmDbPane.setPreferredSize(null);
        dbTabbedPane.addTab(MrmGuiUtils.getBundleString("Database_Configuration"), mrmDbPane);

        dbScrollPane.setViewportView(dbTabbedPane);

        mainTabbedPane.addTab(MrmGuiUtils.getBundleString("Database_Management"), dbScrollPane);

        dbScrollPane.getAccessibleContext().setAccessibleName(MrmGuiUtils.getBundleString("Database_Management"));
        meshListPane.setMinimumSize(null);
        meshListPane.setPreferredSize(null);
        nwTabbedPane.addTab(MrmGuiUtils.getBundleString("Mesh_Login_Configuration"), meshListPane);

        nwScrollPane.setViewportView(nwTabbedPane);

        mainTabbedPane.addTab(MrmGuiUtils.getBundleString("Network_Management"), nwScrollPane);

        mrmServicePane.setPreferredSize(null);
        mainTabbedPane.addTab(MrmGuiUtils.getBundleString("HotView_Service_Manager"), mrmServicePane);

        // Registered before HotView_Users is added, so that first addTab already runs
        // hvTabbedPaneStateChanged with mrmUsersPane in front, which falls through to showing
        // Apply.
        hvTabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                hvTabbedPaneStateChanged(evt);
            }
        });

        mrmUsersPane.setMinimumSize(null);
        mrmUsersPane.setPreferredSize(null);
        hvTabbedPane.addTab(MrmGuiUtils.getBundleString("HotView_Users"), mrmUsersPane);

        if (System.getProperty("os.name").toLowerCase().contains("windows")) {
            hvTabbedPane.addTab(MrmGuiUtils.getBundleString("Windows_Service"), winServicePane);
        }
        hvScrollPane.setViewportView(hvTabbedPane);

        mainTabbedPane.addTab(MrmGuiUtils.getBundleString("HotView_Management"), hvScrollPane);

        mrmRegisterPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        mrmRegisterPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        // These three placeholder scroll panes are filled and re-added by the load methods, which
        // moves them to the end; mrmRegisterPane's tab is removed instead when licensing is not
        // offered.
        mainTabbedPane.addTab(MrmGuiUtils.getBundleString("HotView_License"), mrmRegisterPane);

        mainTabbedPane.addTab(MrmGuiUtils.getBundleString("Alarm_Management"), alarmScrollPane);

        mainTabbedPane.addTab(MrmGuiUtils.getBundleString("Registration"), registrationPane);

        getContentPane().add(mainTabbedPane, java.awt.BorderLayout.CENTER);

        mainTabbedPane.getAccessibleContext().setAccessibleName("mainTabbedPane");
        setSize(new java.awt.Dimension(837, 707));
        setLocationRelativeTo(null);
    }//GEN-END:initComponents
    
 private void applyButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_applyButtonActionPerformed
     // cancelButtonActionPerformed reads saveChanges and dbChanges, so clearing them after the
     // save keeps Cancel from asking about changes Apply already stored.
     saveConfiguration(false);
     meshListPanel.saveChanges=false;
     mrmUsersPanel.saveChanges=false;
     mrmDbConfigPanel.dbChanges=false;
     mrmRadiusDbConfigPanel.dbChanges = false;
     // The registration page is written only while its tab is selected, then reloaded with
     // initData.
     if (mainTabbedPane.getSelectedComponent().equals(registrationPane)) {
         customerRegistrationPanel.saveCustomerInfoToFile(true);
         customerRegistrationPanel.initData();
     }
  
 }//GEN-LAST:event_applyButtonActionPerformed
 
 private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed                                         
     // Two prompts with different wording: the first for edits the panels still report, the second
     // for saveChanges flags Apply has not cleared. In both, YES confirms leaving without saving
     // and closes with RET_CANCEL; NO or closing the prompt keeps the dialog open.
     if(mrmUsersPanel.isMrmUsersValueChanged() || meshListPanel.isMeshListValueChanged() || mrmDbConfigPanel.dbChanges || mrmRadiusDbConfigPanel.dbChanges) {
         int result = JOptionPane.showConfirmDialog(null, MrmGuiUtils.getBundleString("You_have_unsaved_Information._Are_you_sure_you_don't_want_to_Save?"), MrmGuiUtils.getBundleString("Unsaved_Information"), JOptionPane.YES_NO_OPTION);  
         if(result == JOptionPane.NO_OPTION){
             return ;
         } else if(result == JOptionPane.YES_OPTION){
             doClose(RET_CANCEL);
         }
     } else {
         if(meshListPanel.saveChanges==true || mrmUsersPanel.saveChanges==true){
             int result = JOptionPane.showConfirmDialog(null, MrmGuiUtils.getBundleString("You_have_Add/Modified/Removed_Information._Are_you_sure_you_don't_want_to_Save?"), MrmGuiUtils.getBundleString("Unsaved_Information"), JOptionPane.YES_NO_OPTION);  
             if(result == JOptionPane.NO_OPTION){
                 return ;
             } else if(result == JOptionPane.YES_OPTION){
                 doClose(RET_CANCEL);
             }
         } else {
             doClose(RET_CANCEL);
         }         
     }
     

 }                                               
 
 private void saveButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_saveButtonActionPerformed
     // Pages are checked in this fixed order and the first doOk that returns false stops Save
     // before any page has been saved.
     if(meshListPanel.doOk(null) == false) {
         return;
     }
     if(mrmUsersPanel.doOk(null) == false) {
         return;
     }
     if(mrmDbConfigPanel.doOk(null) == false) {
         return;
     }
     if(mrmRadiusDbConfigPanel.doOk(null) == false) {
         return;
     }
     if(mrmServicePanel.doOk(null) == false) {
         return;
     } 
     if(snmpAgentLauncherPanel.doOk(null) == false) {
         return;
     }
     if(upgradePanel.doOk(null) == false) {
         return;
     }
     if(nmsLogsPanel.doOk(null) == false) {
         return;
     }
     if(sysLogPanel.doOk(null) == false) {
         return;
     }
     if(ntpSettingsPanel.doOk(null) == false) {
         return;
     }
     if(mrmCertificatePanel.doOk(null) == false) {
         return; 
     }
     if(mrmUserLockPanel.doOk(null) == false) {
         return; 
     }
     if(apGroupLoginListPanel.doOk(null) == false)  { 
        return;
     }
     // The registration page is written here, before the Windows service and server-only checks,
     // so it is stored even if a later check stops the save.
     if (mainTabbedPane.getSelectedComponent().equals(registrationPane)) {
        customerRegistrationPanel.saveCustomerInfoToFile(true);
        customerRegistrationPanel.initData();
     }
     // Same os.name guard as the constructor; winServicePanel is null on other systems.
     if (System.getProperty("os.name").toLowerCase().contains("windows")) {
        if (winServicePanel.doOk(null) == false) {
            return;
        }
     }
     // While the server runs, ctrlConfigPanel, cisConfigPanel and ntMgrAgentLauncherPanel are
     // validated when they exist. They are only built with RMI and non-null managers.
     if (RenratorUtil.isServerRunning()){
        if(ctrlConfigPanel != null && ctrlConfigPanel.doOk(null) == false) {
          return;
         }
        if(cisConfigPanel != null && cisConfigPanel.doOk(null) == false) {
            return;
        } 
        if(ntMgrAgentLauncherPanel != null && ntMgrAgentLauncherPanel.doOk(null) == false){
            return;
        }
     }
     // The parent's wait cursor is reset by doClose or, when the save fails, by
     // saveConfiguration's error path.
     if (getParent() != null) {
        getParent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
     }
      
      // Set just before saving so the mouseClicked event that follows this click disables Save.
      saveStarted = true;
      saveConfiguration(true);

 }//GEN-LAST:event_saveButtonActionPerformed
 
    public void showApplyBtn(boolean flag){
      this.applyButton.setVisible(flag);
    }
 
 /**
  * closeSessions is true for Save and false for Apply: only Save closes the service panel session
  * and the dialog. The method's lock covers only creating and starting the worker, not the save
  * itself.
  */
 public synchronized void saveConfiguration(final boolean closeSessions) {  
     // The frame is looked up before the worker starts so the alarm warning below can be parented
     // to it.
     final Frame tmpF = FtGuiUtils.getFrame(this);
     this.setCursor(new Cursor(Cursor.WAIT_CURSOR));  
     final SwingWorker ok = new SwingWorker() {
         public Object construct() {
            try {
                 // Pages with a change test are saved only when they report changes; the block
                 // after them, from the upgrade page on, is saved every time.
                 if( mrmUsersPanel.isMrmUsersValueChanged() ) {
                     mrmUsersPanel.saveMrmUsersConfiguration();
                 }
                 if( meshListPanel.isMeshListValueChanged() ){                               
                     meshListPanel.saveMeshListConfiguration();
                 }
                 if (snmpAgentLauncherPanel.isSnmpConfigValueChanged()) {
                     snmpAgentLauncherPanel.saveSnmpConfiguration();
                 }
                 if(useRmi) {
                     // The null check matters because this panel exists only when the remote
                     // interface answered in the constructor.
                     if (ntMgrAgentLauncherPanel != null && ntMgrAgentLauncherPanel.isNtMgrConfigValueChanged()) {
                         ntMgrAgentLauncherPanel.saveNtMgrConfiguration();
                     }
                 }
                 if (nmsLogsPanel.isNmsConfigValueChanged()) {
                     nmsLogsPanel.saveNmslogPathConfiguration();
                 }
                 if (sysLogPanel.isSyslogConfigValueChanged()) {
                     sysLogPanel.saveSyslogConfiguration();
                 }
                 if (ntpSettingsPanel.isNtpConfigValueChanged()) {
                     ntpSettingsPanel.saveNtpConfiguration();
                 }
                  upgradePanel.saveUpgradeConfiguration();   
                  mrmDbConfigPanel.saveDbChanges();
                  hotViewRedundancyConfigPanel.saveHVredundancyConfiguration();
                  mrmRadiusDbConfigPanel.saveDbChanges();
                  mrmUserLockPanel.saveUserLockChanges();                 
                  mrmCertificatePanel.saveCertificateSettings();                  
                  if(useRmi) {
                	  if (ntwAclConfigPanel != null && ntwAclConfigPanel.isMrmNetworkMgrChanges()) {
                    	  ntwAclConfigPanel.saveNtwAclSettings();
                      }
                  }
                  apGroupLoginListPanel.saveApGrpListConfiguration();   
                  // The Windows service page is saved on Windows only and only when its changed
                  // flag is set.
                  if (System.getProperty("os.name").toLowerCase().contains("windows") && winServicePanel.changed) {
                     winServicePanel.saveWinServiceConfig();
                  }
                  // The alarm page only triggers a restart warning here, shown whenever it reports
                  // changed values.
                  if(alarmMgmtPanel.isAlarmValueChanged()){
                     JOptionPane.showMessageDialog(tmpF, MrmGuiUtils.getBundleString("HotView_Pro_Server_must_be_restarted_before_the_HotView_alarm_configuration_changes_will_take_effect."), MrmGuiUtils.getBundleString("Server_Reboot_Required"), JOptionPane.WARNING_MESSAGE);
                  }
                  // With the server running, the four managers are sent over RMI under this
                  // client's id, then Save closes the service panel's session. A RemoteException
                  // is shown but caught here, so the method continues and Save still closes the
                  // dialog with RET_OK.
                  if( RenratorUtil.isServerRunning()) {                 
                     try {
                        NmsRmiUtil.getRmiRemoteObject().setMrmConfig(RenratorUtil.getClientId(), mcc);
                        NmsRmiUtil.getRmiRemoteObject().setApLoginInfoMgr(RenratorUtil.getClientId(), apGroupLoginInfoMgr);
                        NmsRmiUtil.getRmiRemoteObject().setControllerMgr(RenratorUtil.getClientId(), controllerMgr);
                        NmsRmiUtil.getRmiRemoteObject().setCisInfoMgr(RenratorUtil.getClientId(), cisInfoMgr);
                        if(closeSessions) {
                           mrmServicePanel.closeSession(); 
                        }
                     } catch(RemoteException rex) {
                        Debug.error(rex);
                        Debug.error(rex.detail);
                        JOptionPane.showMessageDialog(null, MrmGuiUtils.getBundleString("Could_not_save_configuration"), MrmGuiUtils.getBundleString("Error"),
                        JOptionPane.ERROR_MESSAGE);
                     }
                  } else {
                     // Without a running server the configuration and AP group logins are written
                     // locally; controllerMgr and cisInfoMgr are not saved on this path.
                     mcc.saveMrmConfigCollection(false);
                     apGroupLoginInfoMgr.saveApLoginInfo();
                  }
	    	} catch (Exception e) {
                // Any other failure ends the save here without closing the dialog; for Save it
                // also undoes saveStarted, the disabled button and the parent's wait cursor, so
                // the user can press Save again.
                Debug.error(e);
                JOptionPane.showMessageDialog(null, MrmGuiUtils.getBundleString("Could_not_save_configuration"), MrmGuiUtils.getBundleString("Error"),
                JOptionPane.ERROR_MESSAGE);
                if (closeSessions) {
                    saveStarted = false;
                    saveButton.setEnabled(true);
                    if (MrmConfigDialog.this.getParent() != null) {
                        MrmConfigDialog.this.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    }
                }
                return null;
            }
                
             // After the save above completes, with closeSessions the dialog closes with RET_OK.
             if(closeSessions) {
                doClose(RET_OK);
             }
             
             return null;
         }
                          
         public void finished() {
             // Restores the dialog's own cursor, which saveConfiguration set to wait before
             // starting the worker.
             MrmConfigDialog.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
         }
     };
     ok.start();
 }
     
  private void hvTabbedPaneStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_hvTabbedPaneStateChanged
         // Chooses whether Apply is shown for the selected management sub-tab, matching tabs by
         // component identity; any tab not listed shows Apply. It is also called from
         // mainTabbedPaneStateChanged, so Apply follows the sub-tab already in front.
         Component comp = hvTabbedPane.getSelectedComponent();
         if(comp.equals(mrmServicePane)){
             try {
                mrmServicePanel.checkForServicesRunning();
                showApplyBtn(false);
             } catch (Exception ex) {
                Debug.error(ex);
             }
         } else if(comp.equals(snmpAgentLauncherPane)) {                 
              // The SNMP page reloads its current settings on each selection; while the agent runs
              // it shows its tables and Apply is hidden, otherwise the tables are hidden and Apply
              // shown.
              snmpAgentLauncherPanel.displayCurrentSnmpConfig();              
              if(MrmServicePanel.agentRunning()){
                  snmpAgentLauncherPanel.showTables(true);
                  showApplyBtn(false);
              } else {
                  snmpAgentLauncherPanel.showTables(false);    
                  showApplyBtn(true);
              }
          } else if(comp.equals(nmsLogPane)) {
              showApplyBtn(false);
          } else if(comp.equals(sysLogPane)) {
              showApplyBtn(false);
          } else  if (comp.equals(winServicePane)) {
              showApplyBtn(false);
          } else {
              showApplyBtn(true);
          }
     }//GEN-LAST:event_hvTabbedPaneStateChanged
        
     private void mainTabbedPaneStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_mainTabbedPaneStateChanged
       Component comp = mainTabbedPane.getSelectedComponent();
       // The registration page reloads its data every time its tab is selected.
       if(comp.equals(registrationPane)){
             customerRegistrationPanel.initData();
       }
       if(comp.equals(mrmRegisterPane)){
             // mrmRegisterPanel is non-null here because this tab exists only when
             // loadLicensePanel built the panel.
             mrmRegisterPanel.initPanel();
             showApplyBtn(false);
       } 
       // This last chain decides Apply visibility: hidden for the alarm tab, delegated to the
       // sub-tab rule for HotView_Management, shown for every other tab.
       if(comp.equals(alarmScrollPane)){
             showApplyBtn(false);
       } else if(comp.equals(hvScrollPane)){
             hvTabbedPaneStateChanged(evt);      
       } else {
           showApplyBtn(true);
       }
      }//GEN-LAST:event_mainTabbedPaneStateChanged

    
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        // Treated as a normal close: the lock or database pool is released and the status is
        // RET_OK, with no unsaved-change check.
        doClose(RET_OK);
    }//GEN-LAST:event_formWindowClosing

    private void saveButtonMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_saveButtonMouseClicked
       // Disables Save after a mouse click that started a save, so a second click cannot start
       // another save while one is running.
       if (evt.getClickCount() >= 1 && saveStarted) {
            JButton source = saveButton;
            source.setEnabled(false);
       }
    }//GEN-LAST:event_saveButtonMouseClicked

    private void helpButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_helpButtonActionPerformed
        // For the three nested tab sets the help topic comes from the selected sub-tab; for other
        // main tabs it comes from the main tab itself.
        Component comp = mainTabbedPane.getSelectedComponent();
        Component comp2 = null;
        if(comp.equals(hvScrollPane)){
           comp2 = getCompFromScrollpane(hvTabbedPane.getSelectedComponent());
        } else if(comp.equals(nwScrollPane)){
           comp2 = getCompFromScrollpane(nwTabbedPane.getSelectedComponent());
        } else if(comp.equals(dbScrollPane)){
           comp2 = getCompFromScrollpane(dbTabbedPane.getSelectedComponent());
        } else {
           comp2 = getCompFromScrollpane(comp);
        }
        
        // Only a page implementing HelpInterface supplies its own topic id; any other page,
        // including an unwrapped non-panel, opens the generic help.
        if(comp2 instanceof HelpInterface){
           HelpInterface helpInterface = (HelpInterface)comp2;
           HelpManager.getInstance().showHelp(helpInterface.getHelpTopicId());
        } else {
           HelpManager.getInstance().showHelp(""); //To Show Same help every time
        }
    }//GEN-LAST:event_helpButtonActionPerformed
    
    private void formWindowOpened(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
    }//GEN-LAST:event_formWindowOpened
    /**
     * Runs only when LicenseUtils reports no old license applied yet; it imports the legacy
     * license through the server with RMI or locally without it.
     */
    public void importOldLic(){
        try{
            if(!LicenseUtils.isOldLicApplied()){
              int n = 0;
              Frame tmpF =FtGuiUtils.getFrame(this);
              int n2 = 0;
              // Directory under the license directory, passed as the target path to both
              // applyLicense calls below.
              String licPath = PersistenceManager.getInstance().getLicenseDirectoryPath()+File.separator+"Older_lic_Info";
              Object[] options = { MrmGuiUtils.getBundleString("Import"), MrmGuiUtils.getBundleString("Cancel")};
              // An n2 of 0 selects Import, the first option; any other value closes the dialog
              // without importing.
              n2 = SafeMessageDialog.showOptionDialog(tmpF,"Please click on Import button to apply License.",MrmGuiUtils.getBundleString("License_Upgrade"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null, options,options[0]);
              if(n2 == 0){
                // The legacy license properties are filled with customer fields from the server's
                // LicenseManager and default properties before being applied.
                License licensePropObj = LegacyLicenseInfoReader.getInstance().getLicProperties();
                getLicenseManagerDetails(licensePropObj);
                MrmRegisterPanel.sendDefaultProperties(licensePropObj);           
                boolean successfullyApplied = true;
                // With RMI the server applies the license, and a false result shows an error and
                // returns with the dialog still open; without RMI LicenseUtils applies it in this
                // process.
                if(useRmi){
                    successfullyApplied =NmsRmiUtil.getNmsRmiServerObject().applyLicense(licensePropObj, licPath);
                    if(!successfullyApplied) {
                        n = 0;
                        JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Unable_to_communicate_with_the_Licensing_Server."), MrmGuiUtils.getBundleString("File_invalid"), JOptionPane.ERROR_MESSAGE);
                        return ;
                    }
                } else {
                    LicenseUtils.applyLicense(licensePropObj, licPath);
                }
                n = 1;
                showMessage(NewLicenseManagerImpl.getProcessLog());

                // Success and Cancel both close the dialog, keeping the status it already had.
                this.doClose(this.returnStatus);
              } else {
                 this.doClose(this.returnStatus);
              }
             } 
            }catch(Exception ex){
             // Any exception during the import is dropped without a message and the dialog stays
             // open.
             return;
            }
        }

    private void showMessage(String msg){
          // Builds a vertical panel whose read-only, word-wrapped text area holds the license
          // process log, with blank labels as spacing, and shows it in a message box over this
          // dialog.
          JPanel panel = new JPanel();
          panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
          JLabel msgLabel = new JLabel(msg);
          JLabel secondLabel = new JLabel();
          JTextArea returnMessage = new JTextArea("");
          returnMessage.append(NewLicenseManagerImpl.getProcessLog());
          JScrollPane scrollPane = new JScrollPane(returnMessage);
          returnMessage.setLineWrap(true);
          returnMessage.setWrapStyleWord(true);
          returnMessage.setEditable(false);
          returnMessage.setBackground(panel.getBackground());

          // The text area is held at 450 by 230 pixels inside a 500 by 300 panel, leaving room for
          // the spacer labels above and below.
          scrollPane.setPreferredSize(new Dimension(450, 230));
          panel.setPreferredSize(new Dimension(500, 300));
          panel.add(new JLabel("                 "));
          panel.add(scrollPane);
          panel.add(new JLabel("                 "));
          panel.add(secondLabel);
          JOptionPane.showMessageDialog(this, panel);
    }
    
    /**
     * Copies customer fields from the server's LicenseManager into license under new key names and
     * marks the file type. getLicenseManager returns null on failure, so the first getFeature call
     * throws and the empty catch leaves license unchanged.
     */
    public void getLicenseManagerDetails(License license){
        try {
            LicenseManager localLicenseManager = getLicenseManager();
            license.setFeature("PurchaserName", localLicenseManager.getFeature("Purchaser"));
            license.setFeature("CompanyName", localLicenseManager.getFeature("Company"));
            license.setFeature("CustomerAddress", localLicenseManager.getFeature("AddressLine1"));
            license.setFeature("CustomerState", localLicenseManager.getFeature("State"));
            license.setFeature("CustomerCity", localLicenseManager.getFeature("City"));
            license.setFeature("CustomerZip", localLicenseManager.getFeature("Zip"));
            license.setFeature("CustomerCountry", localLicenseManager.getFeature("Country"));
            license.setFeature("CustomerPhone", localLicenseManager.getFeature("Phone"));
            license.setFeature("CustomerFax", localLicenseManager.getFeature("Fax"));
            license.setFeature("CustomerEmail", localLicenseManager.getFeature("Email"));
            // Joined with hyphens in Date, Month, Year order: features 1, 2 and 3 give 1-2-3; a
            // missing feature becomes the text null through string concatenation.
            license.setFeature("CustomerPurchasedDate", localLicenseManager.getFeature("Date")+"-"+localLicenseManager.getFeature("Month")+"-"+localLicenseManager.getFeature("Year"));
            license.setFeature("FileType",  "OldLicenseUpgradeRequest");
            license.setFeature("CustomerPurchasedFrom", localLicenseManager.getFeature("PurchasedFrom"));
        }
        catch(Exception ex) {
        }
    }
    
    private LicenseManager getLicenseManager() throws LicenseInvalidException
    {
        // Despite the throws clause, every exception from the RMI lookup is caught and printed,
        // and null is returned instead.
        LicenseManager localLicenseManager = null;
        
        try
        {
                localLicenseManager = NmsRmiUtil.getRmiRemoteObject().getLicenseManager();               
        }
        catch (Exception localException)
        {
                Debug.print("ProductRegistrationPanel ::: getLicenseManager" + localException);
        }
        
        return localLicenseManager;
    }
    
    private Component getCompFromScrollpane(Component comp){
        // A JScrollPane is unwrapped to its viewport's view; any other component, such as a tab
        // that holds its panel directly, is returned as given.
        Component comp2 = comp;
        if(comp instanceof JScrollPane){
           comp2 = ((JScrollPane)comp).getViewport().getView();
        }
        return comp2;
    }
    
     public void doClose(int retStatus) {
        // The -2 matches the argument main used to acquire the mesh lock, so this releases that
        // lock for this client; a RemoteException is only logged and closing goes on.
        if(RenratorUtil.isServerRunning()) {
          try {
                NmsRmiUtil.getRmiRemoteObject().releaseReadWriteLockForMesh(-2, RenratorUtil.getClientId());
          } catch(RemoteException rex) { Debug.error(rex); Debug.error(rex.detail); }
        } else {
            // Without a running server the dialog worked on the database directly, so its
            // connection pool is closed; any failure is ignored.
            try { 
               DbConnectionMgr.closeDbConnectionPool();
            } catch (Exception ex) {}
        }
         
        if ( getParent() != null) {
            getParent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        // Standalone runs and dialogs without RMI end the whole JVM here, so the returnStatus
        // assignment below is only reached on the dispose path.
        if(isStandAlone|| !useRmi) {
           System.exit(0); 
        } else {
           setVisible(false);
           dispose();
        }  
        returnStatus = retStatus;
    }  
     
    public static long getclientId(LoginInfo loginInfoManager) {
        // The NmsResult is created and set false but never read; the method returns only the
        // client id.
        NmsResult nr = new NmsResult();
        nr.setReturnStatus(false);
        long clientId = RenratorUtil.getClientId();
        try { 
            // Only a missing id, 0, triggers a connection: the server address is set to the local
            // host, a new id is requested and a session is opened with the given login info.
            if(clientId==0){
                NmsRmiUtil.setCurrentHostAddress("127.0.0.1");
                INmsConfigRemote cmsC = NmsRmiUtil.getRmiRemoteObject();
                if (cmsC!= null) { 
                    clientId = cmsC.getNewClientId();              
                    cmsC.createNewSession(clientId, loginInfoManager, true);
                }
                // Runs even when no remote object was found, storing 0 again. If createNewSession
                // throws, the new id is still returned but never stored, so the next call asks the
                // server for another id.
                RenratorUtil.setClientId(clientId);
            }
        } catch(Exception ex){Debug.error(ex);}
        return clientId;
    }  
    
    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
    // Must be set before any dialog is created so doClose exits the JVM when the dialog closes.
    isStandAlone = true; 
    NmsLogManager.setApplication(4);
       // All setup, prompts and dialogs below run on the event dispatch thread.
       java.awt.EventQueue.invokeLater(new Runnable() {
           public void run() {
                boolean dbok = true;
                String errDetails = "";
                String details = "";
                try {
                    // A failure here does not stop startup: the database flag is turned off and
                    // the user may continue without it. An NmsException keeps its own message;
                    // other exceptions get a generic one.
                    DbConnectionMgr.initializeDatabaseConnections(false);
                } catch (NmsException ce) {
                    errDetails = ce.getMessage();
                    MrmGuiUtils.getBundleString("Incompatible_Database!");
                    dbok = false;
                    Debug.error(ce);
                    Debug.print("Database could not be reached! Let us turn off the database and continue.");
                    DbConnectionMgr.setUseDbFlag(false);

                } catch (Exception e) {                
                    errDetails = MrmGuiUtils.getBundleString("Database_could_not_be_reached");
                    dbok = false;
                    Debug.error(e);
                    Debug.print("Database could not be reached! Let us turn off the database and continue.");
                    DbConnectionMgr.setUseDbFlag(false);
                }
                if(!dbok) {
                    // showConfirmDialog returns 0 for Yes; any other answer, including closing the
                    // prompt, exits.
                    if(JOptionPane.showConfirmDialog(null, errDetails+". "+ MrmGuiUtils.getBundleString("Click_\"Yes\"_to_continue_to_run_without_Database._Click_\"No\"_to_quit.") , MrmGuiUtils.getBundleString("Database_could_not_be_reached!"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != 0) {
                        System.exit(0);
                    }
                }
                
                // The login dialog is modal, so setVisible blocks until it closes and getLoginInfo
                // then reads the result.
                MrmLoginDialog mrmld=new MrmLoginDialog(new JFrame(),true);
                mrmld.setVisible(true);        
                                
                LoginInfo loginInfo = mrmld.getLoginInfo();  	
                INmsConfigRemote cmsClient = null;
                MrmConfigCollection mrmConfigCollection = null;
                ApGroupLoginInfoMgr apGroupLoginInfoManager = null;
                ControllerMgr controllerMgr = null;
                CisInfoMgr cisInfoMgr = null;
                long clientId = getclientId(loginInfo);
                // A non-zero client id with a running server selects the RMI path; otherwise the
                // user chooses between standalone configuration and quitting.
                if(clientId!=0  && RenratorUtil.isServerRunning()) {                 
                    try {
                        // The four managers are fetched for this client id and the mesh lock is
                        // requested before the dialog opens; doClose releases it again.
                        mrmConfigCollection = NmsRmiUtil.getRmiRemoteObject().getMrmConfig(clientId);  
                        apGroupLoginInfoManager = NmsRmiUtil.getRmiRemoteObject().getApLoginInfoMgr(clientId);  
                        controllerMgr = NmsRmiUtil.getRmiRemoteObject().getControllerInfoMgr(clientId);  
                        cisInfoMgr = NmsRmiUtil.getRmiRemoteObject().getCisInfoMgr(clientId);  
                        NmsResult result = NmsRmiUtil.getRmiRemoteObject().acquireReadWriteLockForMesh(-2, clientId, 1200); 
                        // When the lock is refused, the server's message is shown ahead of the
                        // exclusive-access text and the process exits with status 1, since
                        // isStandAlone was set to true at the top of main.
                        if(!result.getReturnStatus()) { 
                             String message = MrmGuiUtils.getBundleString("HotView")+"\u2122"+" "+MrmGuiUtils.getBundleString("Server_Configuration_needs_exclusive_access._Please_try_again_later.");
                             JOptionPane.showMessageDialog(null, result.getReturnMessage()+message , MrmGuiUtils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);  
                             if(isStandAlone) {
                                  System.exit(1);
                             }
                        }
                        JFrame frame = new javax.swing.JFrame();
                        frame.setIconImage(new ImageIcon(getClass().getResource("/images/logo16-A.gif")).getImage());
                        // useRmi is true on this path, and the title joins the rebranded product
                        // string with the bundle text.
                        MrmConfigDialog mrmCd = new MrmConfigDialog(frame, true, NmsclGuiUtils.getRebrandingString("REBRAND_HotView_Pro")+MrmGuiUtils.getBundleString("Server_Configuration"), mrmConfigCollection, true, loginInfo, apGroupLoginInfoManager, controllerMgr, cisInfoMgr);
                        mrmCd.setVisible(true);
                    } catch(Exception rex) {Debug.error(rex);}  
                } else {
                    if(JOptionPane.showConfirmDialog(null, MrmGuiUtils.getBundleString("HotView_Server_could_not_be_reached")+". "+MrmGuiUtils.getBundleString("Click_\"Yes\"_to__configure_in_Standalone_mode._Click_\"No\"_to_quit.") , MrmGuiUtils.getBundleString("HotView_Server_Not_Running_!"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == 0) {
                        // The standalone path uses local singletons, wires login info and users
                        // into the configuration and passes useRmi false with null controller and
                        // CIS managers, so those pages are never built and closing exits the JVM.
                        mrmConfigCollection = MrmConfigCollection.getInstance();
                        mrmConfigCollection.setLoginInfo(MeshLoginInfoMgr.getInstance());
                        mrmConfigCollection.setNmsUsers(NmsUsers.getInstance()); 
                        apGroupLoginInfoManager = ApGroupLoginInfoMgr.getInstance();
                        javax.swing.JFrame frame = new javax.swing.JFrame();
                        frame.setIconImage(new ImageIcon(getClass().getResource("/images/logo16-A.gif")).getImage());
                        MrmConfigDialog mrmCd = new MrmConfigDialog(frame, true, NmsclGuiUtils.getRebrandingString("REBRAND_HotView_Pro")+MrmGuiUtils.getBundleString("Server_Configuration"), mrmConfigCollection, false, loginInfo, apGroupLoginInfoManager, null, null);
                        mrmCd.setVisible(true);
                    } else {
                        System.exit(0);
                    }
                }               
           }
       });
                
    }
    
    
}
