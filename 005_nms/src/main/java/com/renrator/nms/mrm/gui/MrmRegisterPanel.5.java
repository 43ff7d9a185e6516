package com.renrator.nms.mrm.gui;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.gui.StatusDialog;
import com.renrator.nms.license.KeyStoreMgr;
import com.renrator.nms.license.License;
import com.renrator.nms.license.NewLicenseManagerImpl;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.newlicmodel.LicenseUtils;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.tlv.RadioLicenseConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class MrmRegisterPanel extends AbstractConfigPanel implements TlvConstants{

	private NewLicenseManagerImpl newLicMgr = null;
	private boolean useRmi=false;

	/**
	 * Static, so every panel instance shares one company value.
	 */
	private static String company =null ;

	// license table
	private AvaiableNodesForLicenseTableModel selectedTableModel;

	private ArrayList<AvailableNodesForLicenseTableEntry> nodeLicenseTableEntryList= new ArrayList<AvailableNodesForLicenseTableEntry>();

	// activation key table

	private LicenseActivationKeyTableModel licenseInformationTableModel;

	private ArrayList<LicenseKeyTableEntry> licKeyInfo =null; 

	// Customer Purchase Information 

	private String purchaser = "";
	private String addressLine1 = "";
	private String state="";
	private String city="";
	private String zip="";
	private String country="";
	private String phone="";
	private String fax="";
	private String email="";
	private String date="";
	private String month= "";
	private String year="";
	private String purchasedFrom= "";
	private boolean interest=false;

	private AvaiableLicenseQtyTableModel quantityTableModel;	// table model for license quantity table.

	private ArrayList<AvailableNodesLicenseQtyTableEntry> licQtyInfo = null;

	private JCheckBox eulaCheckBox1;
	private JPanel eulaPanel1;
	private JTextField keyLicenseTextField;
	private JTextField    serialTextField;

	private void addSerialBtnActionPerformed(ActionEvent evt) {

		String arrayRef = serialTextField.getText();
		// check for valid serial number
		if(validateSerialString(arrayRef))
		{
			selectedTableModel.updateTable(addSerialNumForLicenseTableEntry(arrayRef),licKeyInfo,licQtyInfo);  
			// Keeps the typed serial in the model's list of manually entered serials.
			selectedTableModel.updateManualEntryList(arrayRef);
			selectedTableModel.fireTableDataChanged();

			serialTextField.setText("");
		}
	}
	// end addSerialBtnActionPerformed


	private void eulaButton1eulaActionPerformed(ActionEvent e) {
		JPanel _content = new JPanel();
		_content.setLayout(new BorderLayout());

		JEditorPane helpPane= new JEditorPane();
		helpPane.setEditable(false);
		URL url = null;
		try{
			// The page is loaded from the classpath. If it is missing, url stays null and the pane
			// is shown empty.
			url = getClass().getResource("/html/eula.htm");
		}catch(Exception ex){
			Debug.error(ex);
		}

		if (url != null) {
			try {
				helpPane.setPage(url);
			} catch (IOException ex) {
				Debug.print("Attempted to read a bad URL: " + url);
			}
		}
		JScrollPane jScrollPane1 = new JScrollPane(helpPane);
		jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		jScrollPane1.setPreferredSize(new java.awt.Dimension(500, 300));
		jScrollPane1.setMinimumSize(new java.awt.Dimension(250, 10));     

		_content.add(jScrollPane1,BorderLayout.CENTER);

		Frame parent = NmsclGuiUtils.getFrame(MrmRegisterPanel.this);
		StatusDialog status = new StatusDialog(parent, true, MrmGuiUtils.getBundleString("Renrator_End_User_License_Agreement"), _content);
		status.setVisible(true);
		// The checkbox becomes usable only after the agreement dialog has been shown and
		// isRegdSuccess holds.
		if(isRegdSuccess()){
		eulaCheckBox1.setEnabled(true);
		}
	}



	private void eulaCheckBox1ActionPerformed(ActionEvent e) {
		if(eulaCheckBox1.isSelected()){
			eulaCheckBox1.setSelected(true);
			enabledisableField(true);
			enableDisablAddSerialField();
			String messageToDisplay=MrmGuiUtils.getBundleString("Eula_is_been_accepted_from_Renrator.");
			JOptionPane.showMessageDialog(this, messageToDisplay ,MrmGuiUtils.getBundleString("Eula_Accepted!"), JOptionPane.INFORMATION_MESSAGE);

			// Once accepted, the agreement panel is hidden and the choice is saved. Unchecking
			// saves the refusal and leaves the panel in place.
			eulaPanel1.setVisible(false);
			saveEulaStatus(true);
			enableDisableFields(true);

		}
		else
		{
			eulaCheckBox1.setSelected(false);
			enabledisableField(false);
			saveEulaStatus(false);
			enableDisableFields(true);
		}
	}

	private void onlineCBActionPerformed(ActionEvent e) {

	}

	private void contactButtonActionPerformed(ActionEvent e) {
		
		// Checks run in order: a key row must be selected, then a node row, then the counts must
		// agree. The first failure stops the request.
		if(!checkKeySelection()){
			String msg = MrmGuiUtils.getBundleString("Select_license_to_apply");
			String title = MrmGuiUtils.getBundleString("Error") +"!  ";
			JOptionPane.showMessageDialog(null, msg, title, JOptionPane.ERROR_MESSAGE);
			return;
		}

		if(!checkSelection()){
			String msg = MrmGuiUtils.getBundleString("Select_node_license_to_apply");
			String title = MrmGuiUtils.getBundleString("Error") +"!  ";
			JOptionPane.showMessageDialog(null, msg, title, JOptionPane.ERROR_MESSAGE);
			return;
		}


		if(!checkSelectionWithKeyCount()){
			return;
		}

		final Object[] options = {MrmGuiUtils.getBundleString("Online"), MrmGuiUtils.getBundleString("Offline")};
		String str = MrmGuiUtils.getBundleString("Click_on_Online/Offline_button_to_request_Permanent_License_with_Renrator_Licensing_Server.");
		int input = SafeMessageDialog.showOptionDialog(MrmRegisterPanel.this, str,MrmGuiUtils.getBundleString("Request_Permanent_License"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);

		int result = -1;  

		// The option dialog returns the index of the chosen button: 0 is Online and 1 is Offline.
		// Closing the dialog gives any other value, so result stays -1 and the switch does
		// nothing.
		if(input==0){
			result=JOptionPane.YES_OPTION;
		}
		else if (input==1){
			result=JOptionPane.NO_OPTION;
		} 

		switch(result){
		case JOptionPane.YES_OPTION:
			// The wait cursor is set only for the online request, which sets it back to default
			// when it finishes.
			MrmRegisterPanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			onLinePermanentLicenseRequest(false);
			break;
		case JOptionPane.NO_OPTION:
			offLinePermanentLicenseRequest(false);
			break;
		}
	}


	private void onLinePermanentLicenseRequest(boolean isReactivesLicense){
		try{
			License newLicInRequest = null;
			if(useRmi){
				newLicInRequest = NmsRmiUtil.getRmiRemoteObject().getNewLicenseFileForClient();
			}else{
				newLicInRequest = LicenseUtils.getNewLicenseFileForClient();	
			}
			
			// This call comes before the license is applied, so the license passed to applyLicense
			// is the one after this call has run.
			sendInfoToRenrator(newLicInRequest,isReactivesLicense);			
			if(useRmi){
				boolean result = NmsRmiUtil.getRmiRemoteObject().applyLicense(newLicInRequest,null);
				if(result){
					NmsRmiUtil.getRmiRemoteObject().reloadNewLicenses();
				}else{
					String msg = MrmGuiUtils.getBundleString("Online_failed_save_for_offline_send");
					String title = MrmGuiUtils.getBundleString("Server_Connectivity_Failure");
					JOptionPane.showMessageDialog(MrmRegisterPanel.this, msg,title, JOptionPane.ERROR_MESSAGE);
					// If the RMI apply fails, the offline path writes the request to a file the
					// user picks. The return skips the log dialog, but the offline method still
					// calls initPanel itself.
					offLinePermanentLicenseRequest(isReactivesLicense);
					return;
				}
			}
			else{
				LicenseUtils.applyLicense(newLicInRequest,null);
			}
			

			String log = "";
			try{
				log = getProcessLog();
				showMessage(log);
			}catch (Exception e){
				System.out.println("onLinePermanentLicenseRequest: ERROR...");
				e.printStackTrace();
			}
			MrmRegisterPanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		catch(Exception e){
			System.out.println("onLinePermanentLicenseRequest: ERROR...");
			e.printStackTrace();
			Logger.getLogger(MrmRegisterPanel.class.getName()).log(Level.SEVERE, null, e);
		}

		// This is reached after success and after a caught exception alike, so the panel is
		// rebuilt either way.
		initPanel();

	}  // end onLinePermanentLicenseRequest

	private void offLinePermanentLicenseRequest(boolean isReactivesLicense)
	{
		try{
			licKeyInfo = licenseKeyTableEntry();
			// Offline requests need at least one activation key. This also refreshes licKeyInfo
			// for the rest of the panel.
			if(licKeyInfo.size() <=0){
				JOptionPane.showMessageDialog(MrmRegisterPanel.this, MrmGuiUtils.getBundleString("no_activation_key_present"),MrmGuiUtils.getBundleString("Error_"), JOptionPane.ERROR_MESSAGE);			
			}
			else
			{
				License newLicInRequest = null;
				if(useRmi){
					newLicInRequest = NmsRmiUtil.getRmiRemoteObject().getNewLicenseFileForClient();	
				}else{
					newLicInRequest = LicenseUtils.getNewLicenseFileForClient();	
				}

				sendInfoToRenrator(newLicInRequest,isReactivesLicense);
				String path = choosePath();
				// A null or empty path, for example when the chooser is cancelled, means nothing
				// is written.
				if(path!=null && !path.isEmpty()){
					KeyStoreMgr.getInstance().encrypt(newLicInRequest, path);
				}
			}

		}catch(Exception e){
			System.out.println("offLinePermanentLicenseRequest: ERROR...");
			e.printStackTrace();	
			Logger.getLogger(MrmRegisterPanel.class.getName()).log(Level.SEVERE, null, e);
		}

		initPanel();
	} // end offLinePermanentLicenseRequest


	public void saveActivationKeysInfoToFile() {

		String pathToSave = PersistenceManager.getInstance().getLicenseDirectoryPath() + File.separator + "License_Key_Information";

		License license = License.newLicense(pathToSave); 

		ArrayList<LicenseKeyTableEntry> licListCollection = new ArrayList<LicenseKeyTableEntry>();

		licListCollection = licenseInformationTableModel.getDataModel();

		// The count is written first, then each row i as key_i, Type_i, Added_Time_i,
		// Purchased_Qty_i and Used_Qty_i. With two rows that gives "2" plus key_0 and key_1, and
		// so on. Readers need the count to know how many indexes exist.
		license.setFeature("Active_Num_of_Keys", Integer.toString(licListCollection.size()));

		for(int i=0;i<licListCollection.size(); i++)
		{
			license.setFeature("key_"+i,licListCollection.get(i).getKey());
			license.setFeature("Type_"+i,licListCollection.get(i).getType());

			license.setFeature("Added_Time_"+i, licListCollection.get(i).getAddedTimeInHotView());

			license.setFeature("Purchased_Qty_"+i, licListCollection.get(i).getPurchasedQty());
			license.setFeature("Used_Qty_"+i, licListCollection.get(i).getUsedQty());
		}

		try
		{
			if(useRmi){
				NmsRmiUtil.getRmiRemoteObject().saveLicenseInformation(license, pathToSave);	
			}else{
				LicenseUtils.saveLicenseInformation(license, pathToSave);
			}

		} catch (Exception ex){
			Logger.getLogger(MrmRegisterPanel.class.getName()).log(Level.SEVERE, null, ex);
		}

		// Signing comes only after every feature is set. The file is then encrypted to the same
		// path.
		license.signData();
		KeyStoreMgr.getInstance().encrypt(license, pathToSave);

		// Rebuilds the node table from the current node, key and quantity lists.
		selectedTableModel.updateTable(nodeLicenseTableEntryList,licKeyInfo,licQtyInfo);
	}







	private void activateButtonActionPerformed(java.awt.event.ActionEvent evt) {

		JFileChooser chooser = new JFileChooser();
		// The file chooser starts in the user's home directory.
		chooser.setCurrentDirectory(new File(System.getProperty("user.home")));

		int showOpenDialog = chooser.showOpenDialog(MrmRegisterPanel.this);

		if (showOpenDialog == JFileChooser.APPROVE_OPTION) {
			File selectedFile = chooser.getSelectedFile();
			System.out.println("Selected file: " + selectedFile.getAbsolutePath());

			File destFile = selectedFile;

			// An unreadable or rejected zip shows an error and returns before any node is
			// contacted and before initPanel runs.
			if(!newLicMgr.readZipLicense(destFile.toString())){
				String msg = MrmGuiUtils.getBundleString("File_imported_is_invalid.");
				String title = MrmGuiUtils.getBundleString("Error") +"!  ";
				JOptionPane.showMessageDialog(null, msg, title, JOptionPane.ERROR_MESSAGE);
				return;
			}
			long clientId = RenratorUtil.getClientId();
			try{
				// Import always fetches meshes through the RMI remote object, whatever useRmi
				// says.
				Map renratorMeshs = NmsRmiUtil.getRmiRemoteObject().getRenratorMeshCollection(clientId);
				for(RenratorMesh renratorMesh : (Collection<RenratorMesh>) renratorMeshs.values()){

					NmsNodeCollection nmsColl = renratorMesh.getNmsNodeCollection();
					// Every key in the imported node license map is looked up in every mesh. A
					// node not in the current mesh returns null and is skipped.
					for(Map.Entry entry : (Set<Map.Entry>) (Set) newLicMgr.getAllNodeLicMap().entrySet()){

						NmsNode nmsNode = nmsColl.getNmsNode((String) entry.getKey());
						if(nmsNode != null){
							// Each node has its own try, so a failure on one node does not stop
							// sending to the rest.
							try{
								Map licenseMap =newLicMgr.getNodeLicMap(nmsNode.getNodeSysConfig().getNmc().getSerNo().toString());
								if(licenseMap!=null && !licenseMap.isEmpty()){
									// A node is only sent its license map when checkLicApplyReq
									// says it needs it.
									if(NewLicenseManagerImpl.checkLicApplyReq(nmsNode, (RadioLicenseConfig) licenseMap.get(nmsNode.getNodeSysConfig().getNmc().getSerNo().toString()))){
										NodeDataCollection.sendMessageToNode(nmsNode.getNodeIp(), licenseMap,null, 43, 0, 0,null);
									}
								}
							}catch (Exception ex) {
								Debug.error(ex);
							}	
						}
					}
				}

				String msg = "";
			    msg = MrmGuiUtils.getBundleString("Imported_File") +": "+ selectedFile.getName() +" "+MrmGuiUtils.getBundleString("Successfully.");
                String title = MrmGuiUtils.getBundleString("File_Import_Success");
                JOptionPane.showMessageDialog(MrmRegisterPanel.this, msg, title, JOptionPane.INFORMATION_MESSAGE);
             	String log = "";
                log = getProcessLog();
                showMessage(log);
				
			} catch (Exception ex) {
				Debug.error(ex);
			}		

			initPanel();
		}
	}


	private void faqBtnActionPerformed(java.awt.event.ActionEvent evt) {

		JPanel _content = new JPanel();
		_content.setLayout(new BorderLayout());

		JEditorPane helpPane= new JEditorPane();
		helpPane.setEditable(false);
		URL url = null;
		try{
			url = getClass().getResource("/html/faq.html");
		}catch(Exception ex){
			Debug.error(ex);
		}

		if (url != null) {
			try {
				helpPane.setPage(url);
			} catch (IOException ex) {
				Debug.print("Attempted to read a bad URL: " + url);
			}
		}
		JScrollPane jScrollPane1 = new JScrollPane(helpPane);
		jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		jScrollPane1.setPreferredSize(new java.awt.Dimension(500, 300));
		jScrollPane1.setMinimumSize(new java.awt.Dimension(250, 10));     


		_content.add(jScrollPane1,BorderLayout.CENTER);

		Frame parent = NmsclGuiUtils.getFrame(MrmRegisterPanel.this);
		StatusDialog status = new StatusDialog(parent, true, MrmGuiUtils.getBundleString("Renrator_License_FAQ"), _content);
		status.setVisible(true);




	}

	private void privacyActionPerformed(ActionEvent e) {
		JPanel _content = new JPanel();
		_content.setLayout(new BorderLayout());

		JEditorPane helpPane= new JEditorPane();
		helpPane.setEditable(false);
		URL url = null;
		try{
			url = getClass().getResource("/html/privacy.htm");
		}catch(Exception ex){
			Debug.error(ex);
		}

		if (url != null) {
			try {
				helpPane.setPage(url);
			} catch (IOException ex) {
				Debug.print("Attempted to read a bad URL: " + url);
			}
		}
		JScrollPane jScrollPane1 = new JScrollPane(helpPane);
		jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		jScrollPane1.setPreferredSize(new java.awt.Dimension(500, 300));
		jScrollPane1.setMinimumSize(new java.awt.Dimension(250, 10));     

		_content.add(jScrollPane1,BorderLayout.CENTER);

		Frame parent = NmsclGuiUtils.getFrame(MrmRegisterPanel.this);
		StatusDialog status = new StatusDialog(parent, true, MrmGuiUtils.getBundleString("Renrator_Privacy_Policy"), _content);
		status.setVisible(true);
	}// end privacyActionPerformed 



	private void saveEulaStatus(boolean isAccepted) {

		String pathToSave = PersistenceManager.getInstance().getLicenseDirectoryPath() + File.separator + "eula";

		License license = License.newLicense(pathToSave); 

		if(isAccepted)
		{
			// The status is stored as the feature value "EulaAccepted" or "EulaNotAccepted" under
			// the key "Eula".
			license.setFeature("Eula","EulaAccepted");
		}
		else
		{
			license.setFeature("Eula","EulaNotAccepted");
		}	

		try
		{
			if(useRmi){
				NmsRmiUtil.getRmiRemoteObject().saveEula(license, pathToSave);	
			}else{
				LicenseUtils.saveEula(license, pathToSave);
			}
			

		} catch (Exception ex){
			Logger.getLogger(MrmRegisterPanel.class.getName()).log(Level.SEVERE, null, ex);
		}	
	}// end saveEulaStatus 

	private void addLicenseKeyButtonActionPerformed(java.awt.event.ActionEvent evt) {

		String arrayRef = keyLicenseTextField.getText();

		if(isValidLicenseKey()){
			if(validateLicenseActivationKey())
			{
				ArrayList<LicenseKeyTableEntry> originalLicKeyInfo = getLicenseActivationKey(); 

				licenseInformationTableModel.updateTable(originalLicKeyInfo);
				licenseInformationTableModel.fireTableDataChanged();

				keyLicenseTextField.setText("");
			}
		}


		// This runs whether or not the typed key was accepted, and rewrites the key file from the
		// table's current rows.
		saveActivationKeysInfoToFile();

		if(isRegdSuccess()){
			enableDisablAddSerialField();
		}
	}// end addLicenseKeyButtonActionPerformed



	private void saveButtonActionPerformed(java.awt.event.ActionEvent evt) {

		String pathToSave = PersistenceManager.getInstance().getLicenseDirectoryPath() + File.separator + "Customer_Info_Request";

		License license = License.newLicense(pathToSave); 

		// Nothing is saved or shown when getPurchaserInfo returns false.
		if(getPurchaserInfo())
		{
			setLicPurchaserInfo(license); 

			try
			{
				if(useRmi){
					NmsRmiUtil.getRmiRemoteObject().saveCustomerInformation(license, pathToSave);	
				}else{
					LicenseUtils.saveCustomerInformation(license, pathToSave);
				}

			} catch (Exception ex){
				Logger.getLogger(MrmRegisterPanel.class.getName()).log(Level.SEVERE, null, ex);
			}

			license.signData();
			KeyStoreMgr.getInstance().encrypt(license, pathToSave);

			JOptionPane.showMessageDialog(MrmRegisterPanel.this, MrmGuiUtils.getBundleString("Purchaser_Information_is_saved."), MrmGuiUtils.getBundleString("Success"), JOptionPane.INFORMATION_MESSAGE);			

		}

	}// end saveButtonActionPerformed

	private void setLicPurchaserInfo(License license) 
	{
		license.setFeature("PurchaserName",purchaser);
		license.setFeature("CompanyName",company);

		license.setFeature("CustomerAddress",addressLine1);
		license.setFeature("CustomerState",state);
		license.setFeature("CustomerCity",city);
		license.setFeature("CustomerZip",zip);
		license.setFeature("CustomerCountry",country);
		license.setFeature("CustomerPhone",phone);
		license.setFeature("CustomerFax",fax);
		license.setFeature("CustomerEmail",email);
		// Date, month and year are joined with hyphens in that order. They are also stored
		// separately below.
		license.setFeature("CustomerPurchasedDate",date + "-" + month + "-" + year);
		license.setFeature("CustomerPurchasedFrom",purchasedFrom);
		license.setFeature("CompanyName",Boolean.toString(interest));

		license.setFeature("Date",date);
		license.setFeature("Month",month);
		license.setFeature("Year",year);
	} // end setLicPurchaserInfo 

	private void licProcessLogsButtonActionPerformed(ActionEvent evt) {

		String logResult = "";
		logResult = getProcessLog();

		// An empty log shows an error dialog instead of an empty log window.
		if(logResult.equals(""))
		{
			JOptionPane.showMessageDialog(null, NmsclGuiUtils.getBundleString("No_License_Process_Log_present."), NmsclGuiUtils.getBundleString("No_License_Process_Log"), JOptionPane.ERROR_MESSAGE);
		}
		else
		{
			showMessage(getProcessLog());
		}

	} // end licProcessLogsButtonActionPerformed


	private void refreshButtonActionPerformed(ActionEvent e) {

		final Object[] options = {MrmGuiUtils.getBundleString("Online"), MrmGuiUtils.getBundleString("Offline")};
		String str = MrmGuiUtils.getBundleString("Click_on_Online/Offline_button_to_request_Permanent_License_with_Renrator_Licensing_Server.");
		// Same flow as the contact button but with no selection checks, and true is passed to both
		// request paths.
		int input = SafeMessageDialog.showOptionDialog(MrmRegisterPanel.this, str, MrmGuiUtils.getBundleString("Refresh_License"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);

		int result = -1;  

		if(input==0){
			result=JOptionPane.YES_OPTION;
		}
		else if (input==1){
			result=JOptionPane.NO_OPTION;
		} 

		switch(result){
		case JOptionPane.YES_OPTION:
			MrmRegisterPanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			onLinePermanentLicenseRequest(true);
			break;
		case JOptionPane.NO_OPTION:
			offLinePermanentLicenseRequest(true);
			break;
		}

	}

	private void showMessage(String message){

		JPanel jp = new JPanel();
		jp.setLayout(new BoxLayout(jp,BoxLayout.PAGE_AXIS));

		JLabel text1 = new JLabel(message);
		JLabel text3 = new JLabel();

		JTextArea text2=new JTextArea("");
		// The text area shows a fresh getProcessLog result.
		text2.append(getProcessLog());

		JScrollPane pane = new JScrollPane(text2);

		text2.setLineWrap(true);        
		text2.setWrapStyleWord(true);      
		text2.setEditable(false);
		text2.setBackground(jp.getBackground());
		text2.setCaretPosition(0);

		pane.setPreferredSize(new Dimension(450, 230));
		jp.setPreferredSize(new Dimension(500, 300));
		JLabel label = new JLabel("                 ");
		jp.add(label);
		jp.add(pane);
		jp.add(new JLabel("                 "));
		jp.add(text3);  

		JOptionPane.showMessageDialog(MrmRegisterPanel.this, jp);
		// After the dialog closes, the quantity and key tables are reloaded, so every caller of
		// showMessage also refreshes both tables.
		licQtyInfo = licenseQtyTableEntry();
		quantityTableModel.updateTable(licQtyInfo);

		licKeyInfo = licenseKeyTableEntry();
		licenseInformationTableModel.updateTable(licKeyInfo);

	}

	/**
	 * Centers the cells of the column at index, which must be a valid column index of the table.
	 */
	private void columnAlignment(JTable table,int index){
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		renderer.setHorizontalAlignment(SwingConstants.CENTER);
		table.getColumnModel().getColumn(index).setCellRenderer(renderer);
	}


}
