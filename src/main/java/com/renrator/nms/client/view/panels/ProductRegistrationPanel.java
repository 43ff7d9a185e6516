/*
 * Builds a Swing panel that lists products for registration and sends them to be registered online
 * or offline. The constructor fetches the mesh, CIS and AP collections over RMI, builds two tables
 * from them (nodes that are up but not yet registered, and up nodes that are already registered),
 * then lays out the components. The shared serialNodes set is the payload for both request paths.
 * It is filled with bare serials at init, rebuilt from checked rows with model suffixes when
 * Registration is pressed, and re-synced by the check-box renderer on every paint. The import
 * button decrypts a chosen file and checks its serial list and volume ID before saving it
 * remotely.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.cis.config.CisStandbyRedundancyInfo;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.model.RenratorCis;
import com.renrator.nms.cis.model.RenratorCisCollection;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.cis.tlv.data.CisMobileNodeCertInfo;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.license.KeyStoreMgr;
import com.renrator.nms.license.LicenseInvalidException;
import com.renrator.nms.license.LicenseManager;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.mrm.gui.MrmGuiUtils;
import com.renrator.nms.register.RegisterNodesUtil;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.LeoMiscConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Every data lookup goes through RMI remote objects. A failed lookup in the constructor leaves the
 * matching collection field null, and the list builders below test those fields for null before
 * using them.
 */
public class ProductRegistrationPanel extends AbstractConfigPanel{

	private static String HELP_TOPIC_ID = "";
	/**
	 * Model for the lower table; its rows are the already-registered products built by
	 * completeRegisteredProdList.
	 */
	private ProductRegisteredListModel regNodesTableModel;
	/**
	 * Model for the upper table; its rows are unregistered products whose column 4 check box
	 * decides what gets sent.
	 */
	private AvaiableNodesForRegTableModel availableTableModel ;
	private RenratorJTablePanel ftJTablePanel;
	private RenratorJTablePanel ftJTablePanelForAvailableNodePanel;
	private int currentMeshId;
	private NmsNodeCollection nmsNodeCollection;
	private RenratorMeshCollection meshCollection = null;
	/**
	 * Last properties decrypted from an imported registration file; it starts as an empty
	 * Properties so the import checks never see null unless decrypt returns null.
	 */
	private Properties  nodeWarrantyProperties = new Properties();
	LeoMiscConfig currentMiscCfg = null;
	/**
	 * Serials to send for registration; a TreeSet, so entries come out sorted and a serial reached
	 * twice (for example from two CIS nodes reporting the same mobile cert) is kept once.
	 */
	private Set<String> serialNodes = new TreeSet<>();
    File    selectedFile;
	String fileName = "";
	RenratorCisCollection ftCisCollection = null;
	private ApNodeCollection apNodeCollection;
	/**
	 * Despite its type name, this list holds the rows of the available (unregistered) table.
	 */
	private ArrayList<AvailableProductsRegisteredTableEntry> registeredTableEntryList = null;
	/**
	 * Holds the rows of the registered table.
	 */
	private ArrayList<ProductRegisteredListTableEntry> forregisterTableEntryList = null;
	/**
	 * Owning dialog; it is closed after a successful online registration or import only if it is a
	 * StatusDialog.
	 */
	private JDialog dialog = null;

	private JPanel availableNodesPanel;
	private JPanel availableTablePanel;
	private ButtonGroup buttonGroup1;
	private JPanel jPanel17;
	private JLabel nodeRegistrationLabel1;
	private JPanel nodeRegistrationPanel1;
	private JPanel nodeWarranty;
	private JButton offlineButton;
	private JCheckBox registerOnlineCheckBox;
	private JPanel registeredTablePanel;
	private JButton registrationFileButton;
	private JPanel selectedPanel;

	/**
	 * Order matters here: the collections must be fetched before the list builders read them, the
	 * models must exist before initComponents passes them to RenratorJTablePanel, and initData
	 * casts panels that initComponents creates.
	 */
	public ProductRegistrationPanel(int meshId,JDialog dialog)
	{
		currentMeshId = meshId;
		this.dialog = dialog;
		// A failure partway leaves the later fields null; e.g. if the CIS lookup throws,
		// apNodeCollection is never fetched and the AP sections below are skipped.
		try {
			nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
			meshCollection = NmsRmiUtil.getRmiRemoteObject().getRenratorMeshCollection(currentMeshId);
			ftCisCollection = NmsRmiUtil.getRmiRemoteObject().getRenratorCisCollection(RenratorUtil.getClientId());
			apNodeCollection = RenratorNMS.getRemoteApCollection(0);
			// Asks the remote side to prepare its serial set before any isRegistered calls are
			// made by the builders.
			NmsRmiUtil.getRmiRemoteObject().initSerialSet();
		} catch (RemoteException ex) {
			Debug.error(ex);
		}
		catch(Exception e)
		{
			NmsClientLogManager.getLogger().warning(e.getMessage());
		}
		registeredTableEntryList = new ArrayList<AvailableProductsRegisteredTableEntry>();
		forregisterTableEntryList = new ArrayList<ProductRegisteredListTableEntry>();
		// The model is first built over an empty list and then given the real rows through
		// updateTable; the field is reassigned so it matches what the model shows.
		availableTableModel = new AvaiableNodesForRegTableModel(registeredTableEntryList);
		registeredTableEntryList = productsForRegistrationTableEntry();
		availableTableModel.updateTable(registeredTableEntryList);
		regNodesTableModel = new ProductRegisteredListModel(forregisterTableEntryList);
		forregisterTableEntryList = completeRegisteredProdList();		
		regNodesTableModel.updateTable(forregisterTableEntryList);
		initComponents();
		initData();
	} 

	/**
	 * Runs after initComponents, once both table panels exist.
	 */
	private void initData()
	{
		ftJTablePanel = (RenratorJTablePanel)registeredTablePanel;
		ftJTablePanel.setColumnWidthAndTooltips();
		ftJTablePanel.getSorter().setSortingStatus(0, 1);
		// Columns 0 to 3 are centered; column 4, the check-box column of the available table,
		// keeps whatever renderer the panel set up.
		columnAlignment(ftJTablePanel.getTable(),0);
		columnAlignment(ftJTablePanel.getTable(),1);
		columnAlignment(ftJTablePanel.getTable(),2);
		columnAlignment(ftJTablePanel.getTable(),3);
		ftJTablePanelForAvailableNodePanel = (RenratorJTablePanel)availableTablePanel;
		ftJTablePanelForAvailableNodePanel.setColumnWidthAndTooltips();
		ftJTablePanelForAvailableNodePanel.getSorter().setSortingStatus(0, 1);
		columnAlignment(ftJTablePanelForAvailableNodePanel.getTable(),0);
		columnAlignment(ftJTablePanelForAvailableNodePanel.getTable(),1);
		columnAlignment(ftJTablePanelForAvailableNodePanel.getTable(),2);
		columnAlignment(ftJTablePanelForAvailableNodePanel.getTable(),3);
		ftJTablePanelForAvailableNodePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		// With no unregistered products there is nothing to send, so the Registration button is
		// disabled; otherwise it is enabled.
		int rowCount = ftJTablePanelForAvailableNodePanel.getTable().getRowCount();
		if(rowCount == 0)
		{
			offlineButton.setEnabled(false);
			registerOnlineCheckBox.setEnabled(false);
		}
		else
		{
			offlineButton.setEnabled(true);
			registerOnlineCheckBox.setEnabled(true);
		}
		// The check box is hidden whatever the row count, since the Online/Offline choice is made
		// in the dialog opened by the Registration button.
		registerOnlineCheckBox.setVisible(false);
		// Seeds serialNodes with bare serials (no model suffix); the Registration button later
		// clears and rebuilds it.
		getproductsForRegistrationTableEntry();
	}
	/**
	 * Installs a fresh centered renderer on the given view column, replacing any renderer that
	 * column had.
	 */
	private void columnAlignment(JTable table,int column)
	{
		DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
		rightRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		table.getColumnModel().getColumn(column).setCellRenderer(rightRenderer);
	}


	/**
	 * Collects up, registered products for the registered table, in three passes: nodes of the
	 * meshes in meshCollection (fetched for currentMeshId), then every CIS node with its standby
	 * peer and mobile certs, then AP nodes. Each pass asks the remote isRegistered for every
	 * serial it checks.
	 */
	private ArrayList<ProductRegisteredListTableEntry> completeRegisteredProdList() {
		ArrayList<ProductRegisteredListTableEntry> productList = new ArrayList<>();    
		try 
		{    	   
			if (meshCollection != null) 
			{
				for (RenratorMesh ftMesh : meshCollection.values() ) 
				{   	        		 
					NmsNodeCollection nodeColln = ftMesh.getNmsNodeCollection();
					for (NmsNode nmsNode : nodeColln.values() ) 
					{
						// Only the five listed node kinds qualify, and only when the node is up
						// and its serial is registered; the product type is Mobile or Static from
						// isMobileNode.
						if ((nmsNode.isLeoNode()|| nmsNode.isLeoAceMeshNode() || nmsNode.isLeoAceEdgeNode()|| nmsNode.isLeoAceBridgeNode() || nmsNode.isGeminiNode())  && nmsNode.isNodeUp() && NmsRmiUtil.getRmiRemoteObject().isRegistered(nmsNode.getNodeSysConfig().getNmc().getSerNo().toString()))
						{
							ProductRegisteredListTableEntry nodeProductsForRegister = new ProductRegisteredListTableEntry();
							nodeProductsForRegister.setProdName(nmsNode.toString());
							nodeProductsForRegister.setSerial(nmsNode.getNodeSysConfig().getNmc().getSerNo());
							if(nmsNode.isMobileNode())
							{
								nodeProductsForRegister.setProductType("Mobile");
							}
							else
							{
								nodeProductsForRegister.setProductType("Static");
							}
							nodeProductsForRegister.setStatus("Registered");
							nodeProductsForRegister.setProductModel(nmsNode.getNodeSysConfig().getNmc().getIntModelNo());
							productList.add(nodeProductsForRegister);
						}        		 
					}        	 
				}           	
			}  

			if (ftCisCollection != null)
			{
				for (RenratorCis ftCis : ftCisCollection.values()) {        		   
					CisNodeCollection cnc = ftCis.getCisNodeCollection();
					for (CisNode cisNode : cnc.values()) 
					{	
						ProductRegisteredListTableEntry fmcProductsForRegister = new ProductRegisteredListTableEntry();
						// The active CIS row needs the node to be up and its own serial
						// registered; the standby check below runs whether or not this one passed.
						if(cisNode.isCisNodeUp() && NmsRmiUtil.getRmiRemoteObject().isRegistered(cisNode.getSerialNo()))
						{
							fmcProductsForRegister.setProdName(cisNode.toString());
							fmcProductsForRegister.setSerial(cisNode.getSerialNo());
							fmcProductsForRegister.setProductType("Active FMC");
							fmcProductsForRegister.setStatus("Registered");
							fmcProductsForRegister.setProductModel(cisNode.getCisSysConfig().getCisMiscConfig().getIntModelNo());
							productList.add(fmcProductsForRegister);
						}
						CisStandbyRedundancyInfo cisRedundancyInfo = cisNode.getCisSysConfig().getCisStandbyRedundancyInfo();
						// A standby row is added only when the CIS node is up, its redundancy
						// state is 1, the standby info has a non-zero CIS ID and the standby
						// serial is registered; the standby row reuses the active node's model
						// number.
						if(cisRedundancyInfo != null && cisNode.isCisNodeUp() && cisNode.getCisSysConfig().getRedundancyConfig().getRedundancyState() == 1
								&& cisNode.getCisSysConfig().getCisStandbyRedundancyInfo().getCisId() != 0
								&& NmsRmiUtil.getRmiRemoteObject().isRegistered(cisRedundancyInfo.getSerialNo()))
						{
							ProductRegisteredListTableEntry fmcProductsForRegisterForStandBy = new ProductRegisteredListTableEntry();
							fmcProductsForRegisterForStandBy.setProdName(cisRedundancyInfo.getCisName());
							fmcProductsForRegisterForStandBy.setSerial(cisRedundancyInfo.getSerialNo());
							fmcProductsForRegisterForStandBy.setProductType("Standby FMC");
							fmcProductsForRegisterForStandBy.setStatus("Registered");
							fmcProductsForRegisterForStandBy.setProductModel(cisNode.getCisSysConfig().getCisMiscConfig().getIntModelNo());
							productList.add(fmcProductsForRegisterForStandBy);
						}
						// Mobile cert entries are checked whether or not the CIS node is up, and
						// each registered cert serial gets its own row.
						ArrayList<CisMobileNodeCertInfo> mobileCerts = new ArrayList<CisMobileNodeCertInfo>();
						mobileCerts = cisNode.getCisSysConfig().getMobilityAclConfig().getMobileNodeCertInfo();
						for(CisMobileNodeCertInfo certData : mobileCerts)
						{
							if(NmsRmiUtil.getRmiRemoteObject().isRegistered(certData.getSerialNum()))
							{
								ProductRegisteredListTableEntry fmcProductsForRegisterForMobileNode = new ProductRegisteredListTableEntry();
								fmcProductsForRegisterForMobileNode.setProdName("Mobile-"+certData.getSerialNum());
								fmcProductsForRegisterForMobileNode.setSerial(certData.getSerialNum());
								fmcProductsForRegisterForMobileNode.setProductType("Mobile");
								fmcProductsForRegisterForMobileNode.setStatus("Registered");
								// Mobile cert rows always carry model 7800, which
								// getIntProductModel maps to the suffix "(12)".
								fmcProductsForRegisterForMobileNode.setProductModel(7800);
								productList.add(fmcProductsForRegisterForMobileNode);
							}
						}
					}
				}  
			}

			if(apNodeCollection != null)
			{        	   
				for(ApNode apNode: apNodeCollection.values()) 
				{
					if(apNode != null && apNode.isApNodeUp() && NmsRmiUtil.getRmiRemoteObject().isRegistered(apNode.getApSysConfig().getApMc().getSerialNo()))
					{
						ProductRegisteredListTableEntry apProductsForRegister = new ProductRegisteredListTableEntry();
						apProductsForRegister.setProdName(apNode.toString());
						apProductsForRegister.setSerial(apNode.getApSysConfig().getApMc().getSerialNo());
						apProductsForRegister.setProductType("Access Point");
						apProductsForRegister.setStatus("Registered");
						apProductsForRegister.setProductModel(apNode.getApSysConfig().getApMc().getIntModelNo());
						productList.add(apProductsForRegister);
					}        		   
				}    

			}
		}    
		catch (Exception e)    
		{   	      
			// Any exception ends the scan, and the rows gathered before it are still returned.
			Debug.print("ProductRegistrationPanel ::: completeRegisteredProdList: "+e);    	   
		}    
		return productList;   
	}

	/**
	 * Adds the serials of up, unregistered products to serialNodes without clearing it first,
	 * using the same rules as productsForRegistrationTableEntry. Unlike the row builder, it stores
	 * bare serials with no model suffix and returns the shared set itself.
	 */
	private Set<String> getproductsForRegistrationTableEntry() {   
		try
		{    	   
			// This reads the remote collection of every mesh, not the per-mesh meshCollection
			// field; a null result throws inside the try, so the CIS and AP passes are then
			// skipped.
			RenratorMeshCollection meshCollection = RenratorNMS.getRemoteMeshCollection();    	   
			for (RenratorMesh ftMesh : meshCollection.values() ) 
			{   	        		 
				NmsNodeCollection nodeColln = ftMesh.getNmsNodeCollection();
				for (NmsNode nmsNode : nodeColln.values() ) 
				{      
					String nodeSerial = nmsNode.getNodeSysConfig().getNmc().getSerNo();    		 
					// Registered serials are skipped first, so the node-kind and up checks below
					// run only for unregistered nodes.
					if(NmsRmiUtil.getRmiRemoteObject().isRegistered(nodeSerial.toString()))
					{  
						continue;
					}
					if((nmsNode.isLeoNode()|| nmsNode.isLeoAceMeshNode() || nmsNode.isLeoAceEdgeNode()|| nmsNode.isLeoAceBridgeNode() || nmsNode.isGeminiNode())  && nmsNode.isNodeUp() )
					{  	
						serialNodes.add(nmsNode.getNodeSysConfig().getNmc().getSerNo());
					}      		 
				}        	 
			}        	 

			if (ftCisCollection != null)
			{
				for (RenratorCis ftCis : ftCisCollection.values()) {        		   
					CisNodeCollection cnc = ftCis.getCisNodeCollection();
					for (CisNode cisNode : cnc.values()) 
					{
						if(cisNode.isCisNodeUp() && !NmsRmiUtil.getRmiRemoteObject().isRegistered(cisNode.getSerialNo()))
						{
							serialNodes.add(cisNode.getSerialNo());
						}
						CisStandbyRedundancyInfo cisRedundancyInfo = cisNode.getCisSysConfig().getCisStandbyRedundancyInfo();
						// Same standby rule as in completeRegisteredProdList, but here the standby
						// serial must not be registered.
						if(cisRedundancyInfo != null && cisNode.isCisNodeUp() && cisNode.getCisSysConfig().getRedundancyConfig().getRedundancyState() == 1
								&& cisNode.getCisSysConfig().getCisStandbyRedundancyInfo().getCisId() != 0
								&& !NmsRmiUtil.getRmiRemoteObject().isRegistered(cisRedundancyInfo.getSerialNo()))
						{
							serialNodes.add(cisRedundancyInfo.getSerialNo());
						}
						ArrayList<CisMobileNodeCertInfo> mobileCerts = new ArrayList<CisMobileNodeCertInfo>();
						mobileCerts = cisNode.getCisSysConfig().getMobilityAclConfig().getMobileNodeCertInfo();
						// Mobile cert serials are added even when the CIS node is down, matching
						// the table builder.
						for(CisMobileNodeCertInfo certData : mobileCerts)
						{
							if(NmsRmiUtil.getRmiRemoteObject().isRegistered(certData.getSerialNum()))
							{
								continue;
							}
							serialNodes.add(certData.getSerialNum());
						}
					}
				}  
			}

			if(apNodeCollection != null)
			{        	   
				for(ApNode apNode: apNodeCollection.values()) 
				{

					if(apNode != null && apNode.isApNodeUp() && !NmsRmiUtil.getRmiRemoteObject().isRegistered(apNode.getApSysConfig().
							getApMc().getSerialNo()))
					{
						serialNodes.add(apNode.getApSysConfig().getApMc().getSerialNo());
					}        		   
				}    
			}
		}    
		catch (Exception e)    
		{   	      
			Debug.print("ProductRegistrationPanel ::: productsForRegistrationTableEntry: "+e);    	   
		}    
		return serialNodes;   
	}


	/**
	 * Builds the rows of the available table from the same three sources as
	 * getproductsForRegistrationTableEntry, with the same filters. Every row starts with its
	 * upgrade flag set, so every product is checked until the user clears it.
	 */
	private ArrayList<AvailableProductsRegisteredTableEntry> productsForRegistrationTableEntry() {   
		ArrayList<AvailableProductsRegisteredTableEntry> productList = new ArrayList<AvailableProductsRegisteredTableEntry>();    
		try
		{    	   
			// Reads all meshes, not only currentMeshId, so this table can list nodes the
			// registered table (built from meshCollection) does not cover.
			RenratorMeshCollection meshCollection = RenratorNMS.getRemoteMeshCollection();    	   
			for (RenratorMesh ftMesh : meshCollection.values() ) 
			{   	        		 
				NmsNodeCollection nodeColln = ftMesh.getNmsNodeCollection();
				for (NmsNode nmsNode : nodeColln.values() ) 
				{      
					String nodeSerial = nmsNode.getNodeSysConfig().getNmc().getSerNo();    		 
					// Registered nodes are skipped before the kind and up checks; nodeSerial is
					// already a String, so toString returns the same text.
					if(NmsRmiUtil.getRmiRemoteObject().isRegistered(nodeSerial.toString()))
					{  
						continue;
					}
					if((nmsNode.isLeoNode()|| nmsNode.isLeoAceMeshNode() || nmsNode.isLeoAceEdgeNode()|| nmsNode.isLeoAceBridgeNode() || nmsNode.isGeminiNode())  && nmsNode.isNodeUp() )
					{  		  
						AvailableProductsRegisteredTableEntry entry = new AvailableProductsRegisteredTableEntry();
						entry.setNodeSerialNum(nmsNode.getNodeSysConfig().getNmc().getSerNo());
						entry.setNodeName(nmsNode.toString());
						if(nmsNode.isMobileNode())
						{
							entry.setProductType("Mobile");
						}
						else
						{
							entry.setProductType("Static");
						}
						entry.setUpgradeFlag(true);
						entry.setProductModel(nmsNode.getNodeSysConfig().getNmc().getIntModelNo());
						productList.add(entry);
					}      		 
				}        	 
			}        	 

			if (ftCisCollection != null)
			{
				for (RenratorCis ftCis : ftCisCollection.values()) {        		   
					CisNodeCollection cnc = ftCis.getCisNodeCollection();
					for (CisNode cisNode : cnc.values()) 
					{
						if(cisNode.isCisNodeUp() && !NmsRmiUtil.getRmiRemoteObject().isRegistered(cisNode.getSerialNo()))
						{
							AvailableProductsRegisteredTableEntry entry = new AvailableProductsRegisteredTableEntry();
							entry.setNodeSerialNum(cisNode.getSerialNo());
							entry.setNodeName(cisNode.toString());
							entry.setUpgradeFlag(true);
							entry.setProductType("Active FMC");
							entry.setProductModel(cisNode.getCisSysConfig().getCisMiscConfig().getIntModelNo());
							productList.add(entry); 
						}
						CisStandbyRedundancyInfo cisRedundancyInfo = cisNode.getCisSysConfig().getCisStandbyRedundancyInfo();
						if(cisRedundancyInfo != null && cisNode.isCisNodeUp() && cisNode.getCisSysConfig().getRedundancyConfig().getRedundancyState() == 1
								&& cisNode.getCisSysConfig().getCisStandbyRedundancyInfo().getCisId() != 0
								&& !NmsRmiUtil.getRmiRemoteObject().isRegistered(cisRedundancyInfo.getSerialNo()))
						{
							AvailableProductsRegisteredTableEntry entry = new AvailableProductsRegisteredTableEntry();
							entry.setNodeSerialNum(cisRedundancyInfo.getSerialNo());
							entry.setNodeName(cisRedundancyInfo.getCisName());
							entry.setProductType("Standby FMC");
							entry.setUpgradeFlag(true);
							entry.setProductModel(cisNode.getCisSysConfig().getCisMiscConfig().getIntModelNo());
							productList.add(entry);
						}
						ArrayList<CisMobileNodeCertInfo> mobileCerts = new ArrayList<CisMobileNodeCertInfo>();
						mobileCerts = cisNode.getCisSysConfig().getMobilityAclConfig().getMobileNodeCertInfo();
						// The entry is created before the registered check, so a skipped cert just
						// discards it.
						for(CisMobileNodeCertInfo certData : mobileCerts)
						{
							AvailableProductsRegisteredTableEntry entry = new AvailableProductsRegisteredTableEntry();
							if(NmsRmiUtil.getRmiRemoteObject().isRegistered(certData.getSerialNum()))
							{
								continue;
							}
							entry.setNodeSerialNum(certData.getSerialNum());
							entry.setNodeName("Mobile-"+certData.getSerialNum());
							entry.setProductType("Mobile");
							// Hard-coded model for mobile cert rows; it yields the suffix "(12)"
							// when serialNodes is rebuilt.
							entry.setProductModel(7800);
							entry.setUpgradeFlag(true);
							productList.add(entry);  
						}
					}
				}  
			}

			if(apNodeCollection != null)
			{        	   
				for(ApNode apNode: apNodeCollection.values()) 
				{

					if(apNode != null && apNode.isApNodeUp() && !NmsRmiUtil.getRmiRemoteObject().isRegistered(apNode.getApSysConfig().
							getApMc().getSerialNo()))
					{
						AvailableProductsRegisteredTableEntry entry = new AvailableProductsRegisteredTableEntry();
						entry.setNodeSerialNum(apNode.getApSysConfig().getApMc().getSerialNo());
						entry.setNodeName(apNode.toString());
						entry.setProductType("Access Point");
						entry.setProductModel(apNode.getApSysConfig().getApMc().getIntModelNo());
						entry.setUpgradeFlag(true);
						productList.add(entry);
					}        		   
				}    
			}
		}    
		catch (Exception e)    
		{   	      
			// Any exception ends the scan, and the rows built so far are returned.
			Debug.print("ProductRegistrationPanel ::: productsForRegistrationTableEntry: "+e);    	   
		}    
		return productList;   
	}   

	/**
	 * Lays out three stacked sections inside nodeWarranty: the description and buttons, the
	 * available table, and the registered table.
	 */
	private void initComponents() {	

		buttonGroup1 = new ButtonGroup();
		nodeWarranty = new JPanel();
		nodeRegistrationPanel1 = new JPanel();
		nodeRegistrationLabel1 = new JLabel();
		jPanel17 = new JPanel();
		offlineButton = new JButton();
		registerOnlineCheckBox = new JCheckBox();
		registrationFileButton = new JButton();
		availableNodesPanel = new JPanel();
		// Both table panels get their models here, so the models must already be built when this
		// runs.
		availableTablePanel = new RenratorJTablePanel(availableTableModel, true, false, 4, 30);
		selectedPanel = new JPanel();
		registeredTablePanel = new RenratorJTablePanel(regNodesTableModel,true,false,4,30);
		setMinimumSize(new Dimension(680, 550));
		setPreferredSize(new Dimension(680, 550));
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

		nodeWarranty.setMinimumSize(new Dimension(600, 500));
		nodeWarranty.setPreferredSize(new Dimension(600, 500));
		nodeWarranty.setLayout(new BoxLayout(nodeWarranty, BoxLayout.PAGE_AXIS));

		nodeRegistrationPanel1.setBorder(BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("Product_Registration")));
		nodeRegistrationPanel1.setMinimumSize(new Dimension(387, 118));
		nodeRegistrationPanel1.setPreferredSize(new Dimension(202, 118));
		nodeRegistrationPanel1.setLayout(new BorderLayout());

		// Font style 0 is Font.PLAIN.
		nodeRegistrationLabel1.setFont(new Font("Dialog", 0, 10)); // NOI18N
		nodeRegistrationLabel1.setText("<html>"+MrmGuiUtils.getBundleString("Description_Register_the_Products_Online_or_Offline._To_register_Offline_click_on_Registration_button.") +"<br>"+ MrmGuiUtils.getBundleString("To_register_Online_select_Register_Online_and_then_click_on_Registration_button.") +
				MrmGuiUtils.getBundleString("Import_Registration_file_is_to_import_the_file_from_Analytic_Server_for_Offline_Registration.") + "</html>");
		nodeRegistrationLabel1.setMinimumSize(new Dimension(60, 25));
		nodeRegistrationLabel1.setPreferredSize(new Dimension(60, 40));
		nodeRegistrationPanel1.add(nodeRegistrationLabel1, BorderLayout.PAGE_START);

		jPanel17.setMinimumSize(new Dimension(459, 40));
		jPanel17.setPreferredSize(new Dimension(459, 40));

		// The button label is fixed text, while its tooltip comes from the bundle.
		offlineButton.setText("Registration");
		offlineButton.setToolTipText(MrmGuiUtils.getBundleString("Online/Offline_Registration"));
		offlineButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				offlineButtonActionPerformed(evt);
			}
		});
		jPanel17.add(offlineButton);

		registerOnlineCheckBox.setText("Register Online");
		registerOnlineCheckBox.setToolTipText(MrmGuiUtils.getBundleString("Select_to_Register_Online"));
		jPanel17.add(registerOnlineCheckBox);


		// Import is available even when the available table is empty, unlike the Registration
		// button.
		registrationFileButton.setText(MrmGuiUtils.getBundleString("Import_Registration_File"));
		registrationFileButton.setToolTipText(MrmGuiUtils.getBundleString("Import_Offline_file"));
		registrationFileButton.setMaximumSize(new Dimension(100, 23));
		registrationFileButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				registrationFileButtonActionPerformed(e);
			}
		});
		jPanel17.add(registrationFileButton);

		nodeRegistrationPanel1.add(jPanel17, BorderLayout.CENTER);

		nodeWarranty.add(nodeRegistrationPanel1);

		availableNodesPanel.setBorder(BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("Avaliable_Nodes_for_Registration")));
		availableNodesPanel.setLayout(new BorderLayout());

		availableTablePanel.setPreferredSize(new Dimension(300, 400));
		availableNodesPanel.add(availableTablePanel, BorderLayout.CENTER);

		nodeWarranty.add(availableNodesPanel);

		selectedPanel.setBorder(BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("Registration_Details")));
		selectedPanel.setLayout(new BorderLayout());

		registeredTablePanel.setPreferredSize(new Dimension(300, 400));
		selectedPanel.add(registeredTablePanel, BorderLayout.CENTER);

		nodeWarranty.add(selectedPanel);

		add(nodeWarranty);

	}

	/**
	 * Rebuilds serialNodes from the rows of the available model whose check-box flag is set.
	 * Each row becomes serial plus model suffix: serial "S1" with model 5100 gives "S1(9)", and an
	 * unmapped model leaves "S1" alone.
	 */
	private void offlineButtonActionPerformed(java.awt.event.ActionEvent evt) {  
		serialNodes.clear();
		ArrayList<AvailableProductsRegisteredTableEntry> arrList= availableTableModel.getDataModel();

		for(AvailableProductsRegisteredTableEntry arr : arrList)
		{
			if(arr.isUpgradeFlag())
				serialNodes.add(arr.getNodeSerialNum()+getIntProductModel(arr.getProductModel()));
		}
		// The button array gives Online index 0 and Offline index 1; the answer is compared with
		// YES_OPTION (0) and NO_OPTION (1) as those indexes, so Cancel or closing the dialog does
		// nothing.
		Object[] buttonStrings = { MrmGuiUtils.getBundleString("Online"), MrmGuiUtils.getBundleString("Offline"), "Cancel" };
		int answer = SafeMessageDialog.showOptionDialog(this,
				"Register Products Online or Offline by selecting the respective button","Register Online/Offline",JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE,
				null, buttonStrings, buttonStrings[0]);

		if (answer == JOptionPane.YES_OPTION) 
		{
			onlineRegistrationRequest();
		}
		else if(answer == JOptionPane.NO_OPTION)
		{
			offLineRegistrationRequest();		  
		}
	}

	/**
	 * Sends serialNodes with an empty customer Properties to the remote registerProductsOnline. A
	 * false result shows an error and falls through to the offline path with the same set. Success
	 * shows a message and closes a StatusDialog. An exception is only logged, and the dialog stays
	 * open.
	 */
	private void onlineRegistrationRequest()  
	{
		try {
			Properties customerProps = new Properties();
			boolean    fileForOnline = NmsRmiUtil.getRmiRemoteObject().registerProductsOnline(serialNodes,customerProps);
			if(fileForOnline == false)
			{
				JOptionPane.showMessageDialog(this, Utils.getBundleString("Online_failed_save_for_offline_send"), 
						Utils.getBundleString("File_invalid"), JOptionPane.ERROR_MESSAGE);
				// The return keeps the success message and the dialog close from running after the
				// fallback.
				offLineRegistrationRequest();
				return ;
			}
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Online_Product_Registration_Successful."), 
					Utils.getBundleString("Registration_Success"), JOptionPane.INFORMATION_MESSAGE);
			docloseProductRegPanel(dialog);
		} catch (Exception ex) {
			Logger.getLogger(ProductRegistrationPanel.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
	/**
	 * Hands serialNodes, the current volume ID and an empty Properties to RegisterNodesUtil; the
	 * Properties is not read afterward, and this path never closes the dialog.
	 */
	private void offLineRegistrationRequest()
	{
		Properties lic = new Properties();
		try {
			RegisterNodesUtil.registerProductsOffline(serialNodes, getVolumeId(), lic);
		} catch (Exception ex) {
			Logger.getLogger(ProductRegistrationPanel.class.getName()).log(Level.SEVERE, null, ex);
		}

	}


	/**
	 * Returns null when the remote call throws, instead of passing the exception on.
	 */
	private LicenseManager getLicenseManager() throws LicenseInvalidException {

		LicenseManager lic = null;

		try { 
			lic = NmsRmiUtil.getRmiRemoteObject().getLicenseManager();
		} catch (Exception e) {
			Debug.print("ProductRegistrationPanel ::: getLicenseManager"+e); 
		}
		return lic;
	}

	/**
	 * Returns "" when the remote call throws, and that value then reaches the offline request and
	 * the volume comparison during import.
	 */
	private String getVolumeId() {
		String volumeID = "";
		try {

			volumeID = NmsRmiUtil.getRmiRemoteObject().getVolumeId();

		} catch (Exception e) {
			Debug.print("ProductRegistrationPanel ::: getVolumeId"+e);
		}
		return volumeID;
	}

	/**
	 * Closes and refreshes only for a StatusDialog; any other dialog type, or null, is left as it
	 * is, and the graph panel is not refreshed.
	 */
	private void docloseProductRegPanel(JDialog dialog)
	{
		if (dialog != null && dialog instanceof StatusDialog) 
		{
			StatusDialog sd = (StatusDialog) dialog;
			sd.doClose();
			NmsView.getInstance().refreshGraphPanel();
		}
	}

	private void registrationFileButtonActionPerformed(ActionEvent evt) {
		JFileChooser fileChooser = new JFileChooser();
		// The chooser opens in the user's home directory; the import does nothing unless the user
		// approves a file.
		fileChooser.setCurrentDirectory(new File(System.getProperty("user.home")));
	    int        result = fileChooser.showOpenDialog(this);
	    if (result == JFileChooser.APPROVE_OPTION)
	    {
	      selectedFile = fileChooser.getSelectedFile();
	      System.out.println("Selected file: " + selectedFile.getAbsolutePath());
	      try
		    {
		      // If decrypt throws, nodeWarrantyProperties keeps the value it held before, and the
		      // checks below run against that value.
		      nodeWarrantyProperties = KeyStoreMgr.getInstance().decrypt(selectedFile.getAbsolutePath());
		    }
		    catch (Exception ex)
		    {
		      System.out.println("Ex " + ex);
		    }
	      if(nodeWarrantyProperties != null)
		{
	    	  
			try {
				
				// A file counts as valid only if it has a Serials property, and it is accepted
				// only if its HotviewVolume matches the current volume ID ignoring case; for
				// example "ABC" matches "abc".
				String serialList = nodeWarrantyProperties.getProperty("Serials");
				if(serialList != null)
				{
					String registeredVol = nodeWarrantyProperties.getProperty("HotviewVolume");
		        	  if(registeredVol.equalsIgnoreCase(getVolumeId()))
		        	  {
						// The decrypted properties, not the raw file, are what the remote side
						// saves.
						NmsRmiUtil.getRmiRemoteObject().saveFileToRenratorDirec(nodeWarrantyProperties);
						JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Imported File: "+ selectedFile.getName() + " Successfully."), 
								MrmGuiUtils.getBundleString("File Import Success"), JOptionPane.INFORMATION_MESSAGE);
						docloseProductRegPanel(dialog);
		        	  }
		        	  else
		        	  {
		        		  // This error and the invalid-file error use a null parent, so they are
		        		  // not centered on this panel.
		        		  JOptionPane.showMessageDialog(null,NmsclGuiUtils.getBundleString("Products_are_Not_Registered_with_Renrator_from_this_System._Please_Re-Register.")
		        				  ,NmsclGuiUtils.getBundleString("Error")+"!  " , JOptionPane.ERROR_MESSAGE);
		        	  }
				}
				else
				{
					JOptionPane.showMessageDialog(null, MrmGuiUtils.getBundleString("File_imported_is_invalid."),
						MrmGuiUtils.getBundleString("Error")+"!  ", JOptionPane.ERROR_MESSAGE);
				}
			} catch (Exception ex) {
				Logger.getLogger(ProductRegistrationPanel.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
	    }
	}
	public JDialog getDialog() {
		return dialog;
	}

	public void setDialog(JDialog dialog) {
		this.dialog = dialog;
	}

	// Maps a product model number to the suffix appended to its serial for registration
	private String getIntProductModel(int modelNum)
	{
		// Returns "" for any model not listed; e.g. 2043 fails the first two groups and matches
		// the third, giving "(3)", while 1234 matches nothing and gives "".
		String modNum = "";
		if(modelNum==2022 || modelNum==2020 ||
				modelNum==2029  || modelNum==2027 || modelNum==2019)
			modNum = "(1)";
		else if(modelNum==2023 || modelNum==2021 ||
				modelNum==2030 || modelNum==2028)
			modNum= "(2)";
		else if(modelNum==2041 ||
				modelNum==2043 ||
				modelNum==2045)
			modNum= "(3)";
		else if(modelNum==2042 ||
				modelNum==2044||
				modelNum==2046)
			modNum= "(4)";
		else if(modelNum==2079)
			modNum= "(5)";
		else if(modelNum==2081)
			modNum= "(6)";
		else if(modelNum==2087)
			modNum= "(7)";
		else if(modelNum==2103)
			modNum= "(8)";
		else if(modelNum==5100)
			modNum= "(9)";
		else if(modelNum==5200)
			modNum= "(10)";
		else if(modelNum==2026)
			modNum= "(11)";
		else if(modelNum==7800)
			modNum= "(12)";
		else if(modelNum==2006)
			modNum= "(13)";
		
		return modNum;
	}

	/**
	 * Always accepts, since registration happens through the panel's own buttons, not through OK.
	 */
	@Override
	public boolean doOk(Object ref) {
		return true;
	}

	/**
	 * Cancel needs no cleanup, because nothing is sent until a button is pressed.
	 */
	@Override
	public void doCancel(Object ref) {
	}

	@Override
	public String getHelpTopicId() {
		return HELP_TOPIC_ID;
	}

	/**
	 * Header check box for column 4 that sets or clears every row's flag at once. It registers its
	 * listeners lazily on the first render, because the table and header are only known then.
	 */
	public class SelectAllColumnHeaderRenderer extends JCheckBox implements TableCellRenderer , MouseListener, ItemListener
	{
		JTable table;
		TableColumn stopColumn;

		/**
		 * Set on mouse press and cleared on the next click, so a click counts only after a press
		 * was seen on the header.
		 */
		private boolean mousePressed  = false;
		/**
		 * Starts selected to match the rows, whose upgrade flags all start true.
		 */
		public SelectAllColumnHeaderRenderer()
		{
			setSelected(true);
		}

		/**
		 * Remembers the table for itemStateChanged and copies the header's colors and font so the
		 * box blends in. The contains checks keep repeated renders from adding the same listener
		 * more than once.
		 */
		public Component  getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column)
		{
			this.table = table;
			if(table != null)
			{
				JTableHeader   header = table.getTableHeader();

				// Runs on every render, so a row sorter created automatically elsewhere is turned
				// off each time the header paints.
				table.setAutoCreateRowSorter(false);
				if (header != null)
				{
					setForeground(header.getForeground());
					setBackground(header.getBackground());
					setFont(header.getFont());
					if (!Arrays.asList(header.getMouseListeners()).contains(this))
						header.addMouseListener(this);
				}
				if (!Arrays.asList(getItemListeners()).contains(this))
					addItemListener(this);
			}
			return this;
		}

		/**
		 * Writes the new checked state into model column 4 for every row; this relies on table
		 * having been set by an earlier render.
		 */
		public void itemStateChanged(ItemEvent e)
		{
			if(e.getSource() instanceof AbstractButton == false)
			{
				return;
			}
			boolean checked = e.getStateChange() == ItemEvent.SELECTED;
			TableModel tableModel = table.getModel();
			for(int i = 0; i < tableModel.getRowCount(); i++)
			{
				table.getModel().setValueAt(checked, i, 4);
			}
		}

		/**
		 * Maps the click x position to a view column. A single click on view column 4 calls
		 * doClick, which toggles the box and fires itemStateChanged. The header is repainted in
		 * every case so the box shows its new state.
		 */
		public void mouseClicked(MouseEvent e)
		{
			JTableHeader   header;

			if(mousePressed == true)
			{
				mousePressed = false;
				header = (JTableHeader)(e.getSource());
				header.getTable();

				TableColumnModel columnModel = header.getColumnModel();
				int viewColumn = columnModel.getColumnIndexAtX(e.getX());
				int column = columnModel.getColumn(viewColumn).getModelIndex();
				if ((viewColumn == 4) && e.getClickCount() == 1 && column != -1)
				{
					doClick();
				}
			}
			((JTableHeader)e.getSource()).repaint();
		}

		public void mouseEntered(MouseEvent e)
		{
		}

		public void mouseExited(MouseEvent e)
		{
		}

		public void mouseReleased(MouseEvent e)
		{
		}

		/**
		 * Only records the press; the toggle happens in mouseClicked.
		 */
		public void mousePressed(MouseEvent e)
		{
			mousePressed = true;
		}
	}
	/**
	 * Draws column 4 of the available table as a centered check box. The cast means it works only
	 * with an AvaiableNodesForRegTableModel.
	 */
	class AvailableNodesCheckBoxRenderer extends JCheckBox implements TableCellRenderer
	{


		public  AvailableNodesCheckBoxRenderer()
		{
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column)
		{
			setBorder(null);
			setHorizontalAlignment(SwingConstants.CENTER);

			AvaiableNodesForRegTableModel tableModel = (AvaiableNodesForRegTableModel)table.getModel();

			// The column 4 value is unboxed into setSelected, so it must be a non-null Boolean.
			Boolean flag = (Boolean)tableModel.getValueAt(row, 4);
			
			setSelected(flag);
			
			// Each render walks every row and re-syncs serialNodes: flagged rows are added with
			// their model suffix and cleared rows are removed. For example, clearing a row with
			// serial "S2" and model 2079 removes "S2(5)" at the next paint.
			ArrayList<AvailableProductsRegisteredTableEntry> arrList= tableModel.getDataModel();
			
			for(AvailableProductsRegisteredTableEntry arr : arrList)
			{
				if(arr.isUpgradeFlag())
				serialNodes.add(arr.getNodeSerialNum()+getIntProductModel(arr.getProductModel()));
				else 
					serialNodes.remove(arr.getNodeSerialNum()+getIntProductModel(arr.getProductModel()));
			}
			
			return this;
		}
	}
}
