/*
 * Shows the last step of the mobility view wizard: a read-only summary of the view name,
 * description and chosen static and mobile nodes, all taken from the wizard map. The constructor
 * makes two empty table models and builds the layout around them. initData then fills the tables,
 * after copying each node's mesh id from the "nodeDetails" list onto the static or mobile entry
 * with the same serial. The newest page is kept in a static field so other pages can call
 * updateData when the map changes. Next and Finish both run executeAtFinish on every page in order
 * and, if none refuses, save the config taken from the first page.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.tlv.data.CisNodeInfo;
import com.renrator.nms.client.util.NodeWizardInterface;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.mob.view.MobilityViewConfig;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

public class CisMobilityViewFinalWizardPage extends WizardPage{
private boolean cisView = false;
    
    /**
     * Read by initData for the keys "viewName", "desc", "staticNodes", "mobileNodes" and
     * "nodeDetails". Only the reference is kept, so each updateData call sees the map's current
     * contents.
     */
    private Map wizardMap = null;
    /**
     * Pages whose executeAtFinish runs in array order on Next or Finish. Element 0 must also
     * return a MobilityViewConfig from getConfig, because that config is what gets saved.
     */
    private NodeWizardInterface[] wizardPages = null;
    private JPanel jPanel1;
    private JLabel jLabel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JLabel jLabel3;
    private JPanel staticPanel;
    private JPanel jPanel6;
    private JLabel jLabel5;
    private JPanel mobilePanel;
    private JPanel jPanel7;
    private JLabel jLabel2;
    private JLabel nameLabel;
    private JPanel jPanel8;
    private JLabel jLabel4;
    private JScrollPane jScrollPane1;
    private JTextArea descTextArea;
    
    private RenratorJTablePanel staticFtJTablePanel;
    private CisMobilityViewTableModel staticTableModel;
    
    private RenratorJTablePanel mobileFtJTablePanel;
    private CisMobilityViewTableModel mobileTableModel;
    
    /**
     * Set by each constructor to the page just built. getInstance returns null until one exists,
     * and the latest page after that.
     */
    private static CisMobilityViewFinalWizardPage instance;

    /**
     * Creates the summary page of the mobility view wizard.
     */
    public CisMobilityViewFinalWizardPage(NodeWizardInterface[] panels,Map wizardMap) {
        this.wizardPages = panels;
        this.wizardMap = wizardMap;
        
        // The table models must exist before initComponents, which passes them to the
        // RenratorJTablePanel constructors. They start empty and are filled by initData.
        staticTableModel = new  CisMobilityViewTableModel(new HashMap(),null,CisMobilityViewTableModel.VIEW_TABLE_SUMMARY_OPP);
        mobileTableModel = new  CisMobilityViewTableModel(new HashMap(),null,CisMobilityViewTableModel.VIEW_TABLE_SUMMARY_OPP);
        
        this.initComponents();
        // These casts hold because initComponents builds both panels as RenratorJTablePanel, so
        // they must come after it.
        staticFtJTablePanel = (RenratorJTablePanel)staticPanel;
        mobileFtJTablePanel = (RenratorJTablePanel)mobilePanel;
        this.initData();
        // Set last, so if initData throws, for example on a map value of the wrong type, the
        // static field keeps its previous page.
        this.instance = this;       
    }
    public static CisMobilityViewFinalWizardPage getInstance(){
    	return instance;
    }
    /**
     * Mesh ids are matched by serial. A "nodeDetails" entry with serial S1 and mesh id 3 sets
     * meshid 3 on the "staticNodes" entry keyed S1 and on the "mobileNodes" entry keyed S1,
     * whichever exist. Calling this again re-applies the ids and reloads both tables.
     */
    private void initData()
    {
    	nameLabel.setText((String)wizardMap.get("viewName"));
    	descTextArea.setText((String)wizardMap.get("desc"));
    	descTextArea.setLineWrap(true);
    	descTextArea.setEditable(false);
    	// These casts are unchecked and sit outside the try. The values must therefore be
    	// serial-keyed HashMaps of NodeInfoParam and an ArrayList of CisNodeInfo, or null.
    	HashMap<String,NodeInfoParam> staticList = (HashMap<String,NodeInfoParam>)wizardMap.get("staticNodes");
    	HashMap<String,NodeInfoParam> mobileList = (HashMap<String,NodeInfoParam>)wizardMap.get("mobileNodes");
    	ArrayList<CisNodeInfo> nodeInfoList = (ArrayList<CisNodeInfo>)wizardMap.get("nodeDetails");
    	// A null node list, or a null static or mobile map, makes the loop throw. The error is
    	// logged and the tables are still refreshed with whatever ids were set before it.
    	try{
    		for (CisNodeInfo nodeInfo : nodeInfoList) {
				String serialNo = nodeInfo.getNodeSerial();
				
				if (staticList.containsKey(serialNo)) {
					NodeInfoParam param = staticList.get(serialNo);
					param.setMeshid(nodeInfo.getMeshId());
				}
				if (mobileList.containsKey(serialNo)) {
					NodeInfoParam param = mobileList.get(serialNo);
					param.setMeshid(nodeInfo.getMeshId());
				}
			}
    	}catch (Exception e) {
			Debug.error(e);
		}
    	    	
    	// Refreshing comes after the mesh ids are set so the rows show them. fireTableDataChanged
    	// tells the visible table to redraw from the updated model.
    	staticTableModel.updateTable(staticList);
        staticFtJTablePanel.fireTableDataChanged();
        mobileTableModel.updateTable(mobileList);
        mobileFtJTablePanel.fireTableDataChanged();
    }
    /**
     * Rereads the wizard map and lays the page out again. The mesh page calls this on Next after
     * storing new node details.
     */
    public void updateData()
    {
    	 this.initData();
         this.revalidate();
    }
    /**
     * @return The Description
     */
    public static String getDescription() {
        return new String("Mobility View Configuration: Summary");
    }

    /**
     * Returning null reports no problem, so this page never blocks navigation on its contents.
     */
    protected String validateContents(Component component, Object event) {
        return null;
    }

    /**
     * Stops at the first page whose executeAtFinish returns false and keeps the user here; pages
     * earlier in the array have already applied their changes by then. Only when all return true
     * is the first page's config saved.
     */
    public WizardPanelNavResult allowNext(String stepName, Map settings, Wizard wizard) {
    	for(NodeWizardInterface panel:wizardPages){
    		boolean flag = panel.executeAtFinish();
    		if(!flag){
    			return WizardPanelNavResult.REMAIN_ON_PAGE;
    		}
    	}
    	NodeWizardInterface page = wizardPages[0];
    	MobilityViewConfig viewConfig = (MobilityViewConfig)page.getConfig();
    	CisActionListenerCollection.saveCisMobilityViewConfig(viewConfig, true);  
        System.out.println("--------------------Wizard Final_______________________");
        return WizardPanelNavResult.PROCEED;
        
    }

    
    /**
     * Delegating means Finish goes through the same checks and save as Next.
     */
    public WizardPanelNavResult allowFinish(String stepName, Map settings, Wizard wizard) {
    	
    	return allowNext(stepName,settings,wizard);
    	
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        jPanel7 = new JPanel();
        jLabel2 = new JLabel();
        nameLabel = new JLabel();
        jPanel8 = new JPanel();
        jLabel4 = new JLabel();
        jScrollPane1 = new JScrollPane();
        descTextArea = new JTextArea();
        jPanel4 = new JPanel();
        jPanel5 = new JPanel();
        jLabel3 = new JLabel();
        // staticTableModel must already exist here, which is why the constructor creates both
        // models before calling this method.
        staticPanel = new RenratorJTablePanel(staticTableModel,false);
        jPanel6 = new JPanel();
        jLabel5 = new JLabel();
        mobilePanel = new RenratorJTablePanel(mobileTableModel,false);

        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setLayout(new BorderLayout());

        jPanel1.setLayout(new BorderLayout());

        jLabel1.setText("<html>The wizard has collected all the required information for the Mobility View Creation.<p><p>Please verify the information and click \"Finish\".</html>");
        jPanel1.add(jLabel1, BorderLayout.CENTER);

        add(jPanel1, BorderLayout.NORTH);

        jPanel2.setLayout(new BorderLayout());

        jPanel3.setPreferredSize(new Dimension(150, 70));
        jPanel3.setLayout(new BorderLayout());

        jPanel7.setMaximumSize(new Dimension(370, 35));
        jPanel7.setMinimumSize(new Dimension(370, 20));
        jPanel7.setPreferredSize(new Dimension(370, 20));
        jPanel7.setLayout(new BorderLayout(10, 0));

        jLabel2.setText(Utils.getBundleString("Mobility_View_Name_:"));
        jPanel7.add(jLabel2, BorderLayout.WEST);

        nameLabel.setMaximumSize(new Dimension(600, 35));
        nameLabel.setMinimumSize(new Dimension(600, 35));
        nameLabel.setPreferredSize(new Dimension(600, 35));
        jPanel7.add(nameLabel, BorderLayout.CENTER);

        nameLabel.getAccessibleContext().setAccessibleName(null);

        jPanel3.add(jPanel7, BorderLayout.NORTH);

        jPanel8.setMaximumSize(new Dimension(200, 30));
        jPanel8.setMinimumSize(new Dimension(200, 25));
        jPanel8.setPreferredSize(new Dimension(200, 25));
        jPanel8.setLayout(new BorderLayout(10, 0));

        jLabel4.setText(Utils.getBundleString("Description_:"));
        jPanel8.add(jLabel4, BorderLayout.WEST);

        // With line wrapping on and no horizontal scroll bar, a long description wraps and scrolls
        // only vertically within the two visible rows.
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        descTextArea.setLineWrap(true);
        descTextArea.setRows(2);
        descTextArea.setTabSize(5);
        jScrollPane1.setViewportView(descTextArea);

        jPanel8.add(jScrollPane1, BorderLayout.CENTER);

        jPanel3.add(jPanel8, BorderLayout.CENTER);

        jPanel2.add(jPanel3, BorderLayout.NORTH);

        // A GridLayout of one row and zero columns places any number of children side by side at
        // equal width, so the static and mobile tables split the space evenly.
        jPanel4.setLayout(new GridLayout(1, 0));

        jPanel5.setLayout(new BorderLayout());

        jLabel3.setText(Utils.getBundleString("Selected_Static_Nodes"));
        jPanel5.add(jLabel3, BorderLayout.NORTH);

        jPanel5.add(staticPanel, BorderLayout.CENTER);

        jPanel4.add(jPanel5);

        jPanel6.setLayout(new BorderLayout());

        jLabel5.setText(Utils.getBundleString("Selected_Mobile_Nodes"));
        jPanel6.add(jLabel5, BorderLayout.NORTH);

        jPanel6.add(mobilePanel, BorderLayout.CENTER);

        jPanel4.add(jPanel6);

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        add(jPanel2, BorderLayout.CENTER);

    }

}
