/*
 * Builds and shows the single top-level window of the CPE policy manager, reached either through
 * main as a standalone program or through getInstance. The constructor sets global UI defaults,
 * builds the menu bar and main table panel in initComponents, centres the frame and shows it, so
 * the first call to getInstance makes the window visible. Menu and close actions are handed to
 * CpeRenratorActionListenerCollection, and the Add CPE action uses whatever configuration
 * setConfigEnabled last stored. main first tries the database on the event thread and lets the
 * user go on without it before the window is created.
 */
package com.renrator.nms.cpe.client.view;

import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.cpe.client.util.CpeRenratorActionListenerCollection;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.cpe.client.view.panels.CpePolicyMgrMainPanel;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.policymgr.CPEConfig;
import com.renrator.nms.policymgr.PolicyManager;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

public class CpePolicyMgrView extends javax.swing.JFrame
{

    // MENU ITEMS
    private JMenuItem quitMenuItem;
    private JMenuItem addCpeMenuItem;
    private JMenuItem policyDefinitionMenuItem;
    private JMenuItem actionDefinitionMenuItem;
    
    private CpePolicyMgrMainPanel cpePolicyMgrMainPanel;
    
    /**
     * Set by the constructor itself as well as by getInstance, so the first frame constructed
     * stays the instance.
     */
    private static CpePolicyMgrView instance = null;   
    private IModelUpdate backgroundChangedListener;
    private PolicyManager policyManager;
    
    /**
     * Null until setConfigEnabled stores a value; the Add CPE item reads it when clicked, not when
     * the menu is built.
     */
    private CPEConfig cpeConfig;
      
    /**
     * Only main sets this true; the window-closing handler passes it to the quit action, whereas
     * the Exit item always passes true.
     */
    private static boolean isStandAlone = false;
    
    /**
     * Creates the frame lazily on the first call, and the constructor shows it; later calls return
     * the same frame without showing it again. The method is not synchronized, and main makes its
     * call on the event dispatch thread.
     */
    public static CpePolicyMgrView getInstance()
    {
        if(instance == null)
            instance = new CpePolicyMgrView();   
        return instance;
    }
    
    private CpePolicyMgrView()
    {
        if(instance == null)
            instance = this;
        
        // Sets the global policy-manager mode flag before any component is built.
        RenratorUtil.setModePolicyMgr(true);
        setVisible(false);
        // Runs before initComponents and setIconImage, which both fetch images through
        // ImageCollectionManager.
        ImageCollectionManager.createInstance();

        backgroundChangedListener = new IModelUpdate()
        {
            public void modelUpdated()
            {

            }
        };
        
        try 
        {
            // Puts progress bar colours and font into UIManager before any components exist, so
            // progress bars built afterwards take these defaults; any failure in this block is
            // ignored and the standard look remains.
            UIManager.put("ProgressBar.selectionForeground", new ColorUIResource(Color.white));
            UIManager.put("ProgressBar.foregroundHighlight", new ColorUIResource(Color.white));
            UIManager.put("ProgressBar.foreground", new ColorUIResource(Color.black));
            // English uses a named Helvetica bold 12 point font; other languages get a bold 12
            // point font from RenratorUtil.getFont.
            if(RenratorUtil.isEnglish())
            	UIManager.put("ProgressBar.font", new FontUIResource(RenratorUtil.getEnglishFont("Helvetica", Font.BOLD, 12)));
            else
            	UIManager.put("ProgressBar.font", new FontUIResource(RenratorUtil.getFont(Font.BOLD, 12)));
        } 
        catch (Exception e) {}
          
        initComponents();
        // Disposing alone does not quit the program; the window listener below adds the hide,
        // dispose and quit steps.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        
        
        addWindowListener(new java.awt.event.WindowAdapter() 
	        						{
					                    public void windowClosing(java.awt.event.WindowEvent e) 
					                    {
					                        setVisible(false);
					                        dispose();
					                        // Passes isStandAlone, whereas the Exit menu item
					                        // always passes true.
					                        CpeRenratorActionListenerCollection.quitActionPerformed(null, isStandAlone);
					                    }
					                });
        
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation(screenSize.width / 2 - this.getWidth()  / 2,
                 screenSize.height / 2 - this.getHeight() / 2);
        
        // Centres a fixed 680 by 560 frame and sets its size as well as its position: on a 1920 by
        // 1080 screen the origin is (620, 260).
        setBounds((screenSize.width - 680) / 2,
        					(screenSize.height - 560) / 2, 680, 560);

        // A key missing from the CPE bundle falls back to the key text itself, so a title is
        // always set.
        setTitle(CpeGuiUtils.getBundleString("Policy_Manager_Configuration"));
        try
        {
            // If the icon fails to load, the error is logged and the frame still opens.
            setIconImage(ImageCollectionManager
                    .getImage(1));
        } 
        catch (Exception e)
        {
            Debug.error(e);
        }
        
        // The frame is shown only after its menus, content and bounds are set.
        setVisible(true);   
    }

    private void initComponents()
    {
    	// The main panel is created before the menus so that setContent below has a component to
    	// install.
    	initAdvancedPanel();
    	initData();
       
        JMenuBar jMenuBar = new JMenuBar();
        JMenu jMenu1 = new JMenu(Utils.getBundleString("File"));
        jMenu1.setMnemonic(KeyEvent.VK_F);
        
    	addCpeMenuItem = new JMenuItem(CpeGuiUtils.getBundleString("Add_CPE"));
    	addCpeMenuItem.setMnemonic(KeyEvent.VK_A);
    	jMenu1.add(addCpeMenuItem);
    	addCpeMenuItem.addActionListener(new ActionListener()
            					{
    								public void actionPerformed (ActionEvent evt) 
    									{
    										// The cpeConfig field is read at click time, so this
    										// uses the value from the latest setConfigEnabled
    										// call.
    										CpeRenratorActionListenerCollection.policyMgrConfigActionPerformed (cpeConfig,null,true);    										
    									}
            					});
        
        jMenu1.addSeparator();
        
        policyDefinitionMenuItem = new JMenuItem(CpeGuiUtils.getBundleString("Policy_Definition_Setting"));
        policyDefinitionMenuItem.setMnemonic(KeyEvent.VK_A);
        jMenu1.add(policyDefinitionMenuItem);
        policyDefinitionMenuItem.addActionListener(new ActionListener()
        							{
										public void actionPerformed(ActionEvent evt) {
												CpeRenratorActionListenerCollection.policyDefinitionActionPerformed(null);																						
										}
									});       
        
        actionDefinitionMenuItem = new JMenuItem(CpeGuiUtils.getBundleString("Action_Definition_Setting"));
        actionDefinitionMenuItem.setMnemonic(KeyEvent.VK_A);
        jMenu1.add(actionDefinitionMenuItem);
        actionDefinitionMenuItem.addActionListener(new ActionListener()
									{
										public void actionPerformed(ActionEvent evt) {
											CpeRenratorActionListenerCollection.actionDefinitionActionPerformed(null);						      
										}
									});
        jMenu1.addSeparator();
        
        quitMenuItem = new JMenuItem(Utils.getBundleString("Exit"));
        quitMenuItem.setMnemonic(KeyEvent.VK_X);
        jMenu1.add(quitMenuItem);
        quitMenuItem.addActionListener(new ActionListener()
        {
            
            public void actionPerformed(ActionEvent evt) 
            {
                setVisible(false);
                dispose();
                // Hides and disposes this frame before the quit action runs.
                CpeRenratorActionListenerCollection.quitActionPerformed(null, true);
            }
        });
                
        jMenuBar.add(jMenu1);
                       
        // The glue takes up the spare width, so the icon button added next sits at the right edge
        // of the menu bar.
        jMenuBar.add(javax.swing.Box.createHorizontalGlue());
        
    
        ImageIcon ftIcon;
        // The alternate branded image is used only when both rebranding checks hold; otherwise the
        // default image is used.
        if(NmsclGuiUtils.isRebranded() && NmsclGuiUtils.isBrandForode())
        {
            ftIcon = new ImageIcon(ImageCollectionManager.getImage(294));
        }
        else
        {
            ftIcon = new ImageIcon(ImageCollectionManager.getImage(17));
        }
        JButton iconMenu = new JButton(ftIcon); 
        // With focus painting, margin, border and fill turned off, the button draws as a bare icon
        // in the menu bar.
        iconMenu.setFocusPainted(false);
        iconMenu.setMargin(new Insets(0,0,0,0));
        iconMenu.setBorderPainted(false);
        iconMenu.setContentAreaFilled(false);
        jMenuBar.add(iconMenu);
        
        setJMenuBar(jMenuBar);
               
        // Installs the panel as the whole content of the frame, then fills its table.
        setContent(cpePolicyMgrMainPanel);
        cpePolicyMgrMainPanel.updatePolicyMgrTable();
        
        cpePolicyMgrMainPanel.invalidate();
        cpePolicyMgrMainPanel.repaint();
        
        invalidate();
        // validate is needed here because setContent only invalidates and repaints.
        validate();
        repaint();
    }
    
    private void initAdvancedPanel()
    {    			
        cpePolicyMgrMainPanel = new CpePolicyMgrMainPanel(policyManager);
    
    }
    
    private void initData()
    {
    	policyManager = PolicyManager.getInstance();
    }
    
    public void refreshAllViews()
    {
    	// Reloads the table data, then lays out and repaints the frame again.
    	cpePolicyMgrMainPanel.updatePolicyMgrTable();
        
        invalidate();
        validate();
        repaint();
    }
    
    public void setContent(Component comp)
    {
        // Replaces all current content with comp, placed in the centre of a new BorderLayout.
        // Callers must validate afterwards for the new layout to take effect.
        getContentPane().removeAll();
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(comp, BorderLayout.CENTER);
        invalidate();
        repaint();
    }
    
	/**
	 * Stores obj as the configuration that the Add CPE item later passes on.
	 */
	public void setConfigEnabled(CPEConfig obj,boolean val)
	{	
		cpeConfig     = obj;
	}
	
    public static void main(final java.lang.String[] args) 
    {
    	isStandAlone = true; //for the stand alone application for Policy Manager
        
        // Sets up client logging before any database or window work.
        NmsClientLogManager.setApplication(7);
        
        // The database check and the window creation run on the event dispatch thread, so the
        // dialog and the frame are both built there.
        java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() 
            {
                // We connect to the Database here
                boolean dbOk = true;
                String dbErrorStr = "";
                String dbErrorTitle = "";
                try {
            		    // Any failure turns the database off through setUseDbFlag(false) so the
            		    // program can still run. An NmsException supplies its own message as the
            		    // dialog text; any other exception uses a bundle text instead.
            		    DbConnectionMgr.initializeDatabaseConnections(false);                 
    			    } 
                catch(com.renrator.nms.util.NmsException e) 
            	    {
                        dbErrorStr = e.getMessage();
                        dbErrorTitle = CpeGuiUtils.getBundleString("Incompatible_Database!");
                        dbOk = false;
                        Debug.error(e);
                        Debug.print("Database could not be reached! Let us turn off the database and continue.");
                        DbConnectionMgr.setUseDbFlag(false);
                    } 
                catch ( Exception e) 
                	{
            			dbErrorStr = CpeGuiUtils.getBundleString("Database_could_not_be_reached");
            			dbOk = false;
            			Debug.error(e);
            			Debug.print("Database could not be reached! Let us turn off the database and continue.");
            			DbConnectionMgr.setUseDbFlag(false);
            		}           
                
                if(!dbOk)
                {
                    int check = JOptionPane
                            .showConfirmDialog(
                                    null,
                                    dbErrorStr
                                            + ". "
                                            + CpeGuiUtils.getBundleString("Click_\"Yes\"_to__continue_to_run_without_Database._Click_\"No\"_to_quit."),
                                    CpeGuiUtils.getBundleString("Database_could_not_be_reached!"),
                                    JOptionPane.YES_NO_OPTION, 
                                    JOptionPane.WARNING_MESSAGE);
        
                    // YES_OPTION is 0, so choosing No or closing the dialog (which returns -1)
                    // ends the program; only Yes continues without a database.
                    if (check != 0) 
                    {
                        System.exit(0);
                    }
                }        
               		
				// Creating the instance shows the window.
				CpePolicyMgrView.getInstance();
			}

        });
         
        
    }

}
