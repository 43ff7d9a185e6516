/*
 * Shows and edits the native SNMP settings of one access point: whether the agent runs, the SNMP
 * version, the agent port and up to four trap receivers, each entered as four octet fields plus a
 * port. The constructor finds the node's ApWideConfig through the remote AP collection for the
 * current mesh, builds the widgets, indexes the sixteen octet fields in fieldArray, loads the
 * stored values and then attaches input filters. Edits stay in the widgets until doOk runs. doOk
 * checks the agent port and every trap row, and only when all checks pass does it copy the values
 * into the shared ApWideConfig and hand the node to ConfigTabbedPane. The radio buttons switch the
 * editable fields on and off, and selecting the third version entry unlocks a V3 user dialog that
 * works on the same ApWideConfig.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.data.ApWideConfig;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ConfigTabbedPane;
import com.renrator.nms.client.view.panels.OkCancelDialog;
import com.renrator.nms.gui.SortedComboBoxModel;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.ParseUtils;

import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * Config panel hosted through AbstractConfigPanel. doOk returns false on any rejected input and
 * true once the values are stored or the agent is switched off. doCancel does nothing.
 */
@SuppressWarnings("serial")
public class NativeSnmpConfigPanel extends AbstractConfigPanel implements ApTlvConstants {
	private NodeApInfo nai= null;
	/**
	 * The NodeApInfo given by the caller. It is kept only so doOk can pass it to ConfigTabbedPane
	 * after a successful save.
	 */
	private final NodeApInfo nodeApInfo;
	
    /**
     * Creates new form NativeSnmpConfigPanel
     */
    public NativeSnmpConfigPanel(NodeApInfo nai) {
    	// The mesh id is read once here and used only to pick the remote AP collection. doOk reads
    	// the current mesh id again for configMeshId.
    	currentMeshId = NmsView.getInstance().getCurrentMeshId();
    	nodeApInfo = nai;
    	// A failure anywhere in the lookup chain (collection, node by serial number, system
    	// config) is logged and not rethrown. initData and doOk both read awc, so this lookup has
    	// to succeed for the panel to load and save.
    	try {
    		apNodeCollection = RenratorNMS.getRemoteApCollection(currentMeshId);
    		// The node is looked up by the integer form of the AP serial number carried in the
    		// NodeApInfo.
    		apNode = apNodeCollection.getApNode(nai.getApSerialNoInt());
    		awc = apNode.getApSysConfig().getApWc();
    	} catch (Exception e) {
			Debug.error(e);
		}
    	// Order matters. initComponents creates the text fields, createFieldArray indexes them,
    	// and initData fills them from awc. addValidation needs fieldArray already populated,
    	// because it builds its document listener from it. Because the filters are attached last,
    	// the stored values written by initData are not passed through them.
    	initComponents();
    	createFieldArray();
    	initData();
    	addValidation();
    }
    
    /**
     * Attaches a DocumentSizeFilter with the pattern [0-9]+ to every numeric field: size 5 for the
     * agent port and the four trap ports, size 3 for the sixteen octet fields. Only the octet
     * fields also get the document listener; the port fields have a filter only.
     */
    private void addValidation() {
    	AbstractDocument agentPort = (AbstractDocument) agentPortTextField.getDocument();
		agentPort.setDocumentFilter(new DocumentSizeFilter(5, "[0-9]+"));
		
		// A single RenratorDocumentListener, constructed over the whole fieldArray, is shared by
		// all sixteen octet documents. It must therefore be created after createFieldArray has
		// filled that array.
		RenratorDocumentListener docListener = new RenratorDocumentListener(fieldArray);
		
		AbstractDocument TrapIp1Feild1 = (AbstractDocument) trapIp1TextField1.getDocument();
		TrapIp1Feild1.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		TrapIp1Feild1.addDocumentListener(docListener);
		
		AbstractDocument TrapIp1Feild2 = (AbstractDocument) trapIp1TextField2.getDocument();
		TrapIp1Feild2.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		TrapIp1Feild2.addDocumentListener(docListener);
		
		AbstractDocument TrapIp1Feild3 = (AbstractDocument) trapIp1TextField3.getDocument();
		TrapIp1Feild3.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		TrapIp1Feild3.addDocumentListener(docListener);
		
		AbstractDocument TrapIp1Feild4 = (AbstractDocument) trapIp1TextField4.getDocument();
		TrapIp1Feild4.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		TrapIp1Feild4.addDocumentListener(docListener);
		
		AbstractDocument trapIpPort1 = (AbstractDocument) port1TextField.getDocument();
		trapIpPort1.setDocumentFilter(new DocumentSizeFilter(5, "[0-9]+"));
		
		AbstractDocument TrapIp2Feild1 = (AbstractDocument) trapIp2TextField1.getDocument();
		TrapIp2Feild1.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		TrapIp2Feild1.addDocumentListener(docListener);
		
		AbstractDocument TrapIp2Feild2 = (AbstractDocument) trapIp2TextField2.getDocument();
		TrapIp2Feild2.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		TrapIp2Feild2.addDocumentListener(docListener);
		
		AbstractDocument TrapIp2Feild3 = (AbstractDocument) trapIp2TextField3.getDocument();
		TrapIp2Feild3.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		TrapIp2Feild3.addDocumentListener(docListener);
		
		AbstractDocument TrapIp2Feild4 = (AbstractDocument) trapIp2TextField4.getDocument();
		TrapIp2Feild4.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		TrapIp2Feild4.addDocumentListener(docListener);
		
		AbstractDocument trapIpPort2 = (AbstractDocument) port2TextField.getDocument();
		trapIpPort2.setDocumentFilter(new DocumentSizeFilter(5, "[0-9]+"));
		
		AbstractDocument TrapIp3Feild1 = (AbstractDocument) trapIp3TextField1.getDocument();
		TrapIp3Feild1.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		TrapIp3Feild1.addDocumentListener(docListener);
		
		AbstractDocument TrapIp3Feild2 = (AbstractDocument) trapIp3TextField2.getDocument();
		TrapIp3Feild2.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		TrapIp3Feild2.addDocumentListener(docListener);
		
		AbstractDocument TrapIp3Feild3 = (AbstractDocument) trapIp3TextField3.getDocument();
		TrapIp3Feild3.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		TrapIp3Feild3.addDocumentListener(docListener);
		
		AbstractDocument TrapIp3Feild4 = (AbstractDocument) trapIp3TextField4.getDocument();
		TrapIp3Feild4.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		TrapIp3Feild4.addDocumentListener(docListener);
		
		AbstractDocument trapIpPort3 = (AbstractDocument) port3TextField.getDocument();
		trapIpPort3.setDocumentFilter(new DocumentSizeFilter(5, "[0-9]+"));
		
		AbstractDocument TrapIp4Feild1 = (AbstractDocument) trapIp4TextField1.getDocument();
		TrapIp4Feild1.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		TrapIp4Feild1.addDocumentListener(docListener);
		
		AbstractDocument TrapIp4Feild2 = (AbstractDocument) trapIp4TextField2.getDocument();
		TrapIp4Feild2.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		TrapIp4Feild2.addDocumentListener(docListener);
		
		AbstractDocument TrapIp4Feild3 = (AbstractDocument) trapIp4TextField3.getDocument();
		TrapIp4Feild3.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		TrapIp4Feild3.addDocumentListener(docListener);
		
		AbstractDocument TrapIp4Feild4 = (AbstractDocument) trapIp4TextField4.getDocument();
		TrapIp4Feild4.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		TrapIp4Feild4.addDocumentListener(docListener);
		
		AbstractDocument trapIpPort4 = (AbstractDocument) port4TextField.getDocument();
		trapIpPort4.setDocumentFilter(new DocumentSizeFilter(5, "[0-9]+"));
    }
    
    /**
     * Checks one port string and returns true only for a decimal number from 1 to 65535. Otherwise
     * it shows an error dialog for the first problem found and returns false. Text that
     * Integer.parseInt rejects, such as " 80" with a leading space, gets the same out-of-range
     * message as numbers like 0 or 70000.
     */
    private boolean isValidAgentPort(String port,String portString) {
    	if(null != port && !port.toString().equals("")) {
    		int iport = 0;
    		try{
    			iport = Integer.parseInt(port);
    		}catch(Exception e){JOptionPane.showMessageDialog(this, 
    				ApGuiUtils.getBundleString("Port_Range_value_is_out_of_range_[0_-65535]"),
    				ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
    				return false;
    		}
    		if(iport<1 || iport>65535) {
    			JOptionPane.showMessageDialog(this, 
    					ApGuiUtils.getBundleString("Port_Range_value_is_out_of_range_[0_-65535]"), 
    					ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
    			return false;		
    		}
    	}else {
    		// The empty-case message is portString followed by the localized suffix; doOk passes
    		// "Agent", giving "Agent" plus the "_port_cannot_be_empty." text.
    		JOptionPane.showMessageDialog(this, portString+ApGuiUtils.getBundleString(
    				"_port_cannot_be_empty."), 
    				ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
    		// Only the empty case requests focus for this panel; the parse and range errors do
    		// not.
    		requestFocus();
    		return false;
    	}
    	return true;
    }
    
    /**
     * Validates all four trap rows in three passes and stops at the first failure, showing exactly
     * one error dialog. The passes are per-octet range checks over fieldArray, then a
     * whole-address check for each row that has any content, then a check of the port column as a
     * set. Returns true only when every pass succeeds. In this class it is called only from doOk,
     * after the agent port has been accepted.
     */
    public boolean verifyIpAddresses() {
    	int fieldSize = FIELD_ARRAY_SIZE;

    	for (int i = 0; i < fieldSize; i++) {
    		try {
    			JTextField tf = fieldArray[i];
    			String tfName = tf.getName();
    			// Octets default to the range 0 to 255. Only a field whose component name is
    			// exactly "firstOctet" or "lastOctet" gets a narrower range.
    			int minValue = 0;
    			int maxValue = 255;

    			// Set special min and max values for fields where the full range is not allowed.
    			if (tfName != null && tfName.equals("firstOctet")) {
    				minValue = 3;
    				maxValue = 223;
    			} else if (tfName != null && tfName.equals("lastOctet")) {
    				minValue = 1;
    				maxValue = 254;
    			}

    			// An empty octet passes this pass and is left to the per-row check. Non-numeric
    			// text throws NumberFormatException and is reported like an out-of-range value.
    			// Example: "300" in fieldArray[5] fails 300 <= 255, so displayVerifyError(5)
    			// reports trap 2.
    			if ( (tf.getText().isEmpty()) ||
    					((Integer.parseInt(tf.getText()) <= maxValue) && (Integer.parseInt(tf.getText()) >= minValue)) ) {
    				continue;
    			}
    			displayVerifyError (i);
    			return false;
    		} catch (NumberFormatException e) {
    			displayVerifyError (i);
    			return false;
    		}
    	}
    	
    	// Each row's address is kept as the int returned by RenratorIpAddress.getIpAddress. It
    	// stays 0 for a row left wholly blank, and the port-set pass below treats 0 as an unused
    	// address.
    	int ipAddress1 = 0;
    	int ipAddress2 = 0;
    	int ipAddress3 = 0;
    	int ipAddress4 = 0;
        String tIp1 = "";
        String tIp2 = "";
        String tIp3 = "";
        String tIp4 = "";
        String trapPort = "";
        
        try{
        	tIp1 = trapIp1TextField1.getText();
        	tIp2 = trapIp1TextField2.getText();
        	tIp3 = trapIp1TextField3.getText();
        	tIp4 = trapIp1TextField4.getText();
        	trapPort = port1TextField.getText();
        	// A row is checked when any octet or its port has non-blank text, so a port typed
        	// without an address still triggers the address check. The octets are joined with dots
        	// exactly as typed. A blank octet therefore leaves an empty part, e.g. "10..0.1", and
        	// getIpAddress and validateVapIpAddr decide what happens to it.
        	if (((tIp1 != null) && !tIp1.trim().equals("")) ||
        		((tIp2 != null) && !tIp2.trim().equals("")) ||
        		((tIp3 != null) && !tIp3.trim().equals("")) ||
        		((tIp4 != null) && !tIp4.trim().equals("")) ||
        		((trapPort != null) && !trapPort.trim().equals("")) ) {
        		String ipAddressString1 = tIp1.concat("."+tIp2).concat("."+tIp3).concat("."+tIp4);
        		ipAddress1 = RenratorIpAddress.getIpAddress(ipAddressString1);
        		if(!RenratorUtil.validateVapIpAddr (ipAddress1, false)){
        			JOptionPane.showMessageDialog(Utils.getDialog(this),
	    					ApGuiUtils.getBundleString("Invalid_Trap1_IP_Address."),
	    					ApGuiUtils.getBundleString("Configuration_Failure"),
	    					JOptionPane.ERROR_MESSAGE);
	    			return false;
        			
        		}
        	}
        }catch (Exception e){
			// Any exception from reading the fields, converting the string or validating lands
			// here. It gets the same row-specific message as a failed validation, so the user sees
			// no difference between a malformed address and a rejected one.
			JOptionPane.showMessageDialog(Utils.getDialog(this),
					ApGuiUtils.getBundleString("Invalid_Trap1_IP_Address."),
					ApGuiUtils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
        }
        
        // Rows 2 to 4 repeat the row-1 check with their own fields and message keys. The tIp and
        // trapPort locals are overwritten from row to row.
        try{
        	tIp1 = trapIp2TextField1.getText();
        	tIp2 = trapIp2TextField2.getText();
        	tIp3 = trapIp2TextField3.getText();
        	tIp4 = trapIp2TextField4.getText();
        	trapPort = port2TextField.getText();
        	if (((tIp1 != null) && !tIp1.trim().equals("")) ||
        		((tIp2 != null) && !tIp2.trim().equals("")) ||
        		((tIp3 != null) && !tIp3.trim().equals("")) ||
        		((tIp4 != null) && !tIp4.trim().equals("")) ||
        		((trapPort != null) && !trapPort.trim().equals("")) ) {
        		String ipAddressString2 = tIp1.concat("."+tIp2).concat("."+tIp3).concat("."+tIp4);
        		ipAddress2 = RenratorIpAddress.getIpAddress(ipAddressString2);
        		if(!RenratorUtil.validateVapIpAddr (ipAddress2, false)){
        			JOptionPane.showMessageDialog(Utils.getDialog(this),
	    					ApGuiUtils.getBundleString("Invalid_Trap2_IP_Address."),
	    					ApGuiUtils.getBundleString("Configuration_Failure"),
	    					JOptionPane.ERROR_MESSAGE);
	    			return false;
        			
        		}
        	}
        }catch (Exception e){
			JOptionPane.showMessageDialog(Utils.getDialog(this),
					ApGuiUtils.getBundleString("Invalid_Trap2_IP_Address."),
					ApGuiUtils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
        }
        
        try{
        	tIp1 = trapIp3TextField1.getText();
        	tIp2 = trapIp3TextField2.getText();
        	tIp3 = trapIp3TextField3.getText();
        	tIp4 = trapIp3TextField4.getText();
        	trapPort = port3TextField.getText();
        	if (((tIp1 != null) && !tIp1.trim().equals("")) ||
        		((tIp2 != null) && !tIp2.trim().equals("")) ||
        		((tIp3 != null) && !tIp3.trim().equals("")) ||
        		((tIp4 != null) && !tIp4.trim().equals("")) ||
        		((trapPort != null) && !trapPort.trim().equals("")) ) {
        		String ipAddressString3 = tIp1.concat("."+tIp2).concat("."+tIp3).concat("."+tIp4);
        		ipAddress3 = RenratorIpAddress.getIpAddress(ipAddressString3);
        		if(!RenratorUtil.validateVapIpAddr (ipAddress3, false)){
        			JOptionPane.showMessageDialog(Utils.getDialog(this),
	    					ApGuiUtils.getBundleString("Invalid_Trap3_IP_Address."),
	    					ApGuiUtils.getBundleString("Configuration_Failure"),
	    					JOptionPane.ERROR_MESSAGE);
	    			return false;
        			
        		}
        	}
        }catch (Exception e){
			JOptionPane.showMessageDialog(Utils.getDialog(this),
					ApGuiUtils.getBundleString("Invalid_Trap3_IP_Address."),
					ApGuiUtils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
        }
        try{
        	tIp1 = trapIp4TextField1.getText();
        	tIp2 = trapIp4TextField2.getText();
        	tIp3 = trapIp4TextField3.getText();
        	tIp4 = trapIp4TextField4.getText();
        	trapPort = port4TextField.getText();
        	if (((tIp1 != null) && !tIp1.trim().equals("")) ||
        		((tIp2 != null) && !tIp2.trim().equals("")) ||
        		((tIp3 != null) && !tIp3.trim().equals("")) ||
        		((tIp4 != null) && !tIp4.trim().equals("")) ||
        		((trapPort != null) && !trapPort.trim().equals("")) ) {
        		String ipAddressString4 = tIp1.concat("."+tIp2).concat("."+tIp3).concat("."+tIp4);
        		ipAddress4 = RenratorIpAddress.getIpAddress(ipAddressString4);
        		if(!RenratorUtil.validateVapIpAddr (ipAddress4, false)){
        			JOptionPane.showMessageDialog(Utils.getDialog(this),
	    					ApGuiUtils.getBundleString("Invalid_Trap4_IP_Address."),
	    					ApGuiUtils.getBundleString("Configuration_Failure"),
	    					JOptionPane.ERROR_MESSAGE);
	    			return false;
        			
        		}
        	}
        }catch (Exception e){
			JOptionPane.showMessageDialog(Utils.getDialog(this),
					ApGuiUtils.getBundleString("Invalid_Trap4_IP_Address."),
					ApGuiUtils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
        }
    	
		// Port column check. All four port fields must be non-blank. Each row is then classified
		// from its address int and its trimmed port text: address 0 with port "0" is an unused
		// slot and is skipped. If exactly one of the two is zero, the check is marked invalid. If
		// both are non-zero, the row adds an entry to the set.
		String trapPort1 = port1TextField.getText().trim();
		String trapPort2 = port2TextField.getText().trim();
		String trapPort3 = port3TextField.getText().trim();
		String trapPort4 = port4TextField.getText().trim();
		HashSet<String> ipPortSet = new HashSet<String>();
		int numEntries = 0;
		boolean isInvalid = false;
		if(!trapPort1.isEmpty() && !trapPort2.isEmpty() && !trapPort3.isEmpty() && !trapPort4.isEmpty()){
			String[] portArray = new String[]{trapPort1, trapPort2, trapPort3, trapPort4};
			int[] ipArray = new int[]{ipAddress1, ipAddress2, ipAddress3, ipAddress4};
			for(int i=0; i<ipArray.length; i++){
				// Example: rows (A,"162"), (A,"162"), (0,"0"), (0,"0") with A non-zero give
				// numEntries 2 but a set of size 1, so the duplicate message appears. A row
				// (A,"0") or (0,"162") sets isInvalid instead.
				if(ipArray[i]!=0 || !portArray[i].equals("0")){
					if(ipArray[i]==0 || portArray[i].equals("0")){
						isInvalid = true;
					}
					else{
						// int + String is string concatenation, so the key is the decimal address
						// int followed directly by the port digits, with no separator.
						ipPortSet.add(ipArray[i]+portArray[i]);
						numEntries++;
					}
				}
			}
			// When a row has a zero problem and there are also duplicates, the zero message is the
			// one shown.
			if(isInvalid){
				JOptionPane.showMessageDialog(Utils.getDialog(this),
						ApGuiUtils.getBundleString("One_or_more_Trap_IP(s)_or_Port(s)_are_0._Please_enter_a_different_Trap_IP_or_Port_number!"),
						ApGuiUtils.getBundleString("Configuration_Failure"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
			else if(ipPortSet.size() != numEntries){
				JOptionPane.showMessageDialog(Utils.getDialog(this),
						ApGuiUtils.getBundleString("One_or_more_Trap_IP(s)_or_Port(s)_are_same._Please_enter_a_different_Trap_IP_or_Port_number!"),
						ApGuiUtils.getBundleString("Configuration_Failure"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		else{
			// Shown when any of the four port fields is blank, even for a row with no address. An
			// unused row must carry port "0", not an empty field.
			JOptionPane.showMessageDialog(Utils.getDialog(this),
					ApGuiUtils.getBundleString("Please_enter_a_Trap_Port!"), 
					ApGuiUtils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
    	return true;
    }

    /**
     * Maps a fieldArray index to its trap row in blocks of four, matching the row-major order set
     * by createFieldArray: 0-3 is trap 1, 4-7 trap 2, 8-11 trap 3 and 12-15 trap 4. An index of 16
     * or more shows no dialog.
     */
    private void displayVerifyError (int index) {
    	String label = "";
    	if (index < 4) {
    		JOptionPane.showMessageDialog(Utils.getDialog(this),
                    ApGuiUtils.getBundleString("Invalid_Trap1_IP_Address."),
                    ApGuiUtils.getBundleString("Configuration_Failure"),
                    JOptionPane.ERROR_MESSAGE);
    	} else if (index < 8) {
    		JOptionPane.showMessageDialog(Utils.getDialog(this),
                    ApGuiUtils.getBundleString("Invalid_Trap2_IP_Address."),
                    ApGuiUtils.getBundleString("Configuration_Failure"),
                    JOptionPane.ERROR_MESSAGE);
    	} else if (index < 12) {
    		JOptionPane.showMessageDialog(Utils.getDialog(this),
                    ApGuiUtils.getBundleString("Invalid_Trap3_IP_Address."),
                    ApGuiUtils.getBundleString("Configuration_Failure"),
                    JOptionPane.ERROR_MESSAGE);
    	} else if (index < 16) {
    		JOptionPane.showMessageDialog(Utils.getDialog(this),
                    ApGuiUtils.getBundleString("Invalid_Trap4_IP_Address."),
                    ApGuiUtils.getBundleString("Configuration_Failure"),
                    JOptionPane.ERROR_MESSAGE);
    	}
    }
    
    /**
     * Fills fieldArray row by row, four octets per trap from left to right. keyTypedListener
     * relies on index i+1 being the next octet to the right, or the first octet of the next row.
     * verifyIpAddresses walks this array in order, and displayVerifyError turns an index back into
     * a row number, so reordering here changes all three.
     */
    private void createFieldArray () {
    	fieldArray[0] = trapIp1TextField1;
    	fieldArray[1] = trapIp1TextField2;
    	fieldArray[2] = trapIp1TextField3;
    	fieldArray[3] = trapIp1TextField4;
    	
    	fieldArray[4] = trapIp2TextField1;
    	fieldArray[5] = trapIp2TextField2;
    	fieldArray[6] = trapIp2TextField3;
    	fieldArray[7] = trapIp2TextField4;
    	
    	fieldArray[8] = trapIp3TextField1;
    	fieldArray[9] = trapIp3TextField2;
    	fieldArray[10] = trapIp3TextField3;
    	fieldArray[11] = trapIp3TextField4;
    	
    	fieldArray[12] = trapIp4TextField1;
    	fieldArray[13] = trapIp4TextField2;
    	fieldArray[14] = trapIp4TextField3;
    	fieldArray[15] = trapIp4TextField4;
    }
    
    /**
     * Sets one enabled state on the version combo box, the agent port and every trap octet and
     * port field. The radio buttons and the Users button are left alone. The radios must stay
     * usable so the fields can be switched back on, and the Users button follows the version
     * selection instead.
     */
    public void enableDisableFields(boolean flag){
    	versionComboBox.setEnabled(flag);
    	agentPortTextField.setEnabled(flag);
    	trapIp1TextField1.setEnabled(flag);
    	trapIp1TextField2.setEnabled(flag);
    	trapIp1TextField3.setEnabled(flag);
    	trapIp1TextField4.setEnabled(flag);
    	port1TextField.setEnabled(flag);
    	trapIp2TextField1.setEnabled(flag);
    	trapIp2TextField2.setEnabled(flag);
    	trapIp2TextField3.setEnabled(flag);
    	trapIp2TextField4.setEnabled(flag);
    	port2TextField.setEnabled(flag);
    	trapIp3TextField1.setEnabled(flag);
    	trapIp3TextField2.setEnabled(flag);
    	trapIp3TextField3.setEnabled(flag);
    	trapIp3TextField4.setEnabled(flag);
    	port3TextField.setEnabled(flag);
    	trapIp4TextField1.setEnabled(flag);
    	trapIp4TextField2.setEnabled(flag);
    	trapIp4TextField3.setEnabled(flag);
    	trapIp4TextField4.setEnabled(flag);
    	port4TextField.setEnabled(flag);
    }

    /**
     * Builds the widget tree. The top panel holds version, agent port, the Enable/Disable radio
     * pair and the Users button, and sits at the top of a BorderLayout. The titled trap panel in
     * the centre is a grid of row number, address and port. Each address is its own sub-panel of
     * four three-column octet fields separated by dot labels. Texts come from ApGuiUtils bundle
     * keys, except the row numbers, the dots and the IP tool tip.
     */
    private void initComponents() {
        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        versionLabel = new javax.swing.JLabel();
        versionComboBox = new javax.swing.JComboBox();
        agentPortLabel = new javax.swing.JLabel();
        agentPortTextField = new javax.swing.JTextField();
        snmpAgentLabel = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        snmpAgentEnableRadioBtn = new javax.swing.JRadioButton();
        snmpAgentDisableRadioBtn = new javax.swing.JRadioButton();
        jPanel4 = new javax.swing.JPanel();
        addUserButton = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        trapLabel = new javax.swing.JLabel();
        ipAddressLabel = new javax.swing.JLabel();
        portLabel = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        port1TextField = new javax.swing.JTextField();
        port2TextField = new javax.swing.JTextField();
        port3TextField = new javax.swing.JTextField();
        port4TextField = new javax.swing.JTextField();
        TrapIpPanel4 = new javax.swing.JPanel();
        trapIp4TextField1 = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        trapIp4TextField2 = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        trapIp4TextField3 = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        trapIp4TextField4 = new javax.swing.JTextField();
        TrapIpPanel3 = new javax.swing.JPanel();
        trapIp3TextField1 = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        trapIp3TextField2 = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        trapIp3TextField3 = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        trapIp3TextField4 = new javax.swing.JTextField();
        TrapIpPanel2 = new javax.swing.JPanel();
        trapIp2TextField1 = new javax.swing.JTextField();
        jLabel11 = new javax.swing.JLabel();
        trapIp2TextField2 = new javax.swing.JTextField();
        jLabel12 = new javax.swing.JLabel();
        trapIp2TextField3 = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        trapIp2TextField4 = new javax.swing.JTextField();
        TrapIpPanel1 = new javax.swing.JPanel();
        trapIp1TextField1 = new javax.swing.JTextField();
        jLabel14 = new javax.swing.JLabel();
        trapIp1TextField2 = new javax.swing.JTextField();
        jLabel15 = new javax.swing.JLabel();
        trapIp1TextField3 = new javax.swing.JTextField();
        jLabel16 = new javax.swing.JLabel();
        trapIp1TextField4 = new javax.swing.JTextField();

        // A 10-pixel empty margin around the whole panel.
        setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setLayout(new java.awt.BorderLayout());

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel1.setLayout(new java.awt.GridBagLayout());

        versionLabel.setText(ApGuiUtils.getBundleString("SNMP_Version_:"));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(versionLabel, gridBagConstraints);

        // versionComboModel is set by a field initializer, which runs before the constructor body,
        // so it exists here but is still empty. initData adds the entries later.
        versionComboBox.setModel(versionComboModel);
        versionComboBox.setSelectedItem(versionComboBox);
        // Every selection change, including the one initData makes through setSelectedItem,
        // reaches versionComboBoxActionPerformed and updates the Users button.
        versionComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                versionComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(versionComboBox, gridBagConstraints);

        agentPortLabel.setText(ApGuiUtils.getBundleString("Agent_Port_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(agentPortLabel, gridBagConstraints);

        // Five columns fit the five-digit size that addValidation later gives the agent port
        // filter.
        agentPortTextField.setColumns(5);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(agentPortTextField, gridBagConstraints);

        snmpAgentLabel.setText(ApGuiUtils.getBundleString("SNMP_Agent_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(snmpAgentLabel, gridBagConstraints);

        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 2, 5));

        // Both radios share buttonGroup1, so selecting one clears the other. Disable starts
        // selected here, and initData then applies the stored agent state.
        buttonGroup1.add(snmpAgentEnableRadioBtn);
        snmpAgentEnableRadioBtn.setText(ApGuiUtils.getBundleString("Enable"));
        snmpAgentEnableRadioBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                snmpAgentEnableRadioBtnActionPerformed(evt);
            }
        });
        jPanel3.add(snmpAgentEnableRadioBtn);

        buttonGroup1.add(snmpAgentDisableRadioBtn);
        snmpAgentDisableRadioBtn.setSelected(true);
        snmpAgentDisableRadioBtn.setText(ApGuiUtils.getBundleString("Disable"));
        snmpAgentDisableRadioBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                snmpAgentDisableRadioBtnActionPerformed(evt);
            }
        });
        jPanel3.add(snmpAgentDisableRadioBtn);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(jPanel3, gridBagConstraints);

        // The Users button starts disabled; only the version combo handler enables it.
        addUserButton.setText(ApGuiUtils.getBundleString("Users"));
        addUserButton.setToolTipText(ApGuiUtils.getBundleString("Add_V3_Users"));
        addUserButton.setEnabled(false);
        addUserButton.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        addUserButton.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        addUserButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addUserButtonActionPerformed(evt);
            }
        });
        jPanel4.add(addUserButton);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        jPanel1.add(jPanel4, gridBagConstraints);

        add(jPanel1, java.awt.BorderLayout.PAGE_START);

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(ApGuiUtils.getBundleString("Trap_Ip_Settings")));
        jPanel2.setLayout(new java.awt.GridBagLayout());

        trapLabel.setText(ApGuiUtils.getBundleString("Traps"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(trapLabel, gridBagConstraints);

        ipAddressLabel.setText(ApGuiUtils.getBundleString("IP_Address"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(ipAddressLabel, gridBagConstraints);

        portLabel.setText(ApGuiUtils.getBundleString("Port"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(portLabel, gridBagConstraints);

        // Column 0 of the trap grid holds the fixed row numbers 1 to 4. Column 1 holds the address
        // sub-panels and column 2 the port fields, each in its trap's row.
        jLabel1.setText("1");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(jLabel1, gridBagConstraints);

        jLabel2.setText("2");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(jLabel2, gridBagConstraints);

        jLabel3.setText("3");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(jLabel3, gridBagConstraints);

        jLabel4.setText("4");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(jLabel4, gridBagConstraints);

        port1TextField.setColumns(5);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(port1TextField, gridBagConstraints);

        port2TextField.setColumns(5);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(port2TextField, gridBagConstraints);

        port3TextField.setColumns(5);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(port3TextField, gridBagConstraints);

        port4TextField.setColumns(5);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(port4TextField, gridBagConstraints);

        // The address sub-panels are built in reverse order, trap 4 first. Each is placed with an
        // explicit gridy, so on screen they still appear as rows 1 to 4.
        TrapIpPanel4.setLayout(new java.awt.GridBagLayout());

        trapIp4TextField1.setColumns(3);
        trapIp4TextField1.setToolTipText(ipToolTip);
        // Every octet field sends typed keys to keyTypedListener, so typing a dot can move focus
        // to the next octet.
        trapIp4TextField1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        // Components added with a default GridBagConstraints use relative placement: each goes
        // right after the previous one in the same row, giving octet . octet . octet . octet.
        TrapIpPanel4.add(trapIp4TextField1, new java.awt.GridBagConstraints());

        jLabel5.setText(".");
        TrapIpPanel4.add(jLabel5, new java.awt.GridBagConstraints());

        trapIp4TextField2.setColumns(3);
        trapIp4TextField2.setToolTipText(ipToolTip);
        trapIp4TextField2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        TrapIpPanel4.add(trapIp4TextField2, new java.awt.GridBagConstraints());

        jLabel6.setText(".");
        TrapIpPanel4.add(jLabel6, new java.awt.GridBagConstraints());

        trapIp4TextField3.setColumns(3);
        trapIp4TextField3.setToolTipText(ipToolTip);
        trapIp4TextField3.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        TrapIpPanel4.add(trapIp4TextField3, new java.awt.GridBagConstraints());

        jLabel7.setText(".");
        TrapIpPanel4.add(jLabel7, new java.awt.GridBagConstraints());

        trapIp4TextField4.setColumns(3);
        trapIp4TextField4.setToolTipText(ipToolTip);
        trapIp4TextField4.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        TrapIpPanel4.add(trapIp4TextField4, new java.awt.GridBagConstraints());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(TrapIpPanel4, gridBagConstraints);

        TrapIpPanel3.setLayout(new java.awt.GridBagLayout());

        trapIp3TextField1.setColumns(3);
        trapIp3TextField1.setToolTipText(ipToolTip);
        trapIp3TextField1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        TrapIpPanel3.add(trapIp3TextField1, new java.awt.GridBagConstraints());

        jLabel8.setText(".");
        TrapIpPanel3.add(jLabel8, new java.awt.GridBagConstraints());

        trapIp3TextField2.setColumns(3);
        trapIp3TextField2.setToolTipText(ipToolTip);
        trapIp3TextField2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        TrapIpPanel3.add(trapIp3TextField2, new java.awt.GridBagConstraints());

        jLabel9.setText(".");
        TrapIpPanel3.add(jLabel9, new java.awt.GridBagConstraints());

        trapIp3TextField3.setColumns(3);
        trapIp3TextField3.setToolTipText(ipToolTip);
        trapIp3TextField3.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        TrapIpPanel3.add(trapIp3TextField3, new java.awt.GridBagConstraints());

        jLabel10.setText(".");
        TrapIpPanel3.add(jLabel10, new java.awt.GridBagConstraints());

        trapIp3TextField4.setColumns(3);
        trapIp3TextField4.setToolTipText(ipToolTip);
        trapIp3TextField4.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        TrapIpPanel3.add(trapIp3TextField4, new java.awt.GridBagConstraints());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(TrapIpPanel3, gridBagConstraints);

        TrapIpPanel2.setLayout(new java.awt.GridBagLayout());

        trapIp2TextField1.setColumns(3);
        trapIp2TextField1.setToolTipText(ipToolTip);
        trapIp2TextField1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        TrapIpPanel2.add(trapIp2TextField1, new java.awt.GridBagConstraints());

        jLabel11.setText(".");
        TrapIpPanel2.add(jLabel11, new java.awt.GridBagConstraints());

        trapIp2TextField2.setColumns(3);
        trapIp2TextField2.setToolTipText(ipToolTip);
        trapIp2TextField2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        TrapIpPanel2.add(trapIp2TextField2, new java.awt.GridBagConstraints());

        jLabel12.setText(".");
        TrapIpPanel2.add(jLabel12, new java.awt.GridBagConstraints());

        trapIp2TextField3.setColumns(3);
        trapIp2TextField3.setToolTipText(ipToolTip);
        trapIp2TextField3.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        TrapIpPanel2.add(trapIp2TextField3, new java.awt.GridBagConstraints());

        jLabel13.setText(".");
        TrapIpPanel2.add(jLabel13, new java.awt.GridBagConstraints());

        trapIp2TextField4.setColumns(3);
        trapIp2TextField4.setToolTipText(ipToolTip);
        trapIp2TextField4.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        TrapIpPanel2.add(trapIp2TextField4, new java.awt.GridBagConstraints());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(TrapIpPanel2, gridBagConstraints);

        TrapIpPanel1.setLayout(new java.awt.GridBagLayout());

        trapIp1TextField1.setColumns(3);
        trapIp1TextField1.setToolTipText(ipToolTip);
        trapIp1TextField1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        TrapIpPanel1.add(trapIp1TextField1, new java.awt.GridBagConstraints());

        jLabel14.setText(".");
        TrapIpPanel1.add(jLabel14, new java.awt.GridBagConstraints());

        trapIp1TextField2.setColumns(3);
        trapIp1TextField2.setToolTipText(ipToolTip);
        trapIp1TextField2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        TrapIpPanel1.add(trapIp1TextField2, new java.awt.GridBagConstraints());

        jLabel15.setText(".");
        TrapIpPanel1.add(jLabel15, new java.awt.GridBagConstraints());

        trapIp1TextField3.setColumns(3);
        trapIp1TextField3.setToolTipText(ipToolTip);
        trapIp1TextField3.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        TrapIpPanel1.add(trapIp1TextField3, new java.awt.GridBagConstraints());

        jLabel16.setText(".");
        TrapIpPanel1.add(jLabel16, new java.awt.GridBagConstraints());

        trapIp1TextField4.setColumns(3);
        trapIp1TextField4.setToolTipText(ipToolTip);
        trapIp1TextField4.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        TrapIpPanel1.add(trapIp1TextField4, new java.awt.GridBagConstraints());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(TrapIpPanel1, gridBagConstraints);

        // The trap grid fills the centre of the BorderLayout, below the top panel added as
        // PAGE_START.
        add(jPanel2, java.awt.BorderLayout.CENTER);
    }
    
    /**
     * Makes a typed dot move focus to the next octet. If the source field already has text, the
     * next field in fieldArray gets focus with its text selected. The event is then consumed, so
     * the dot is not inserted. Example: typing "." after "10" in trap 1's fourth octet (index 3)
     * jumps to trap 2's first octet (index 4).
     */
    private void keyTypedListener(java.awt.event.KeyEvent evt){
    	char decimalChar = evt.getKeyChar();
    	char dot = '.';
    	if (decimalChar == dot) {
    		JTextField source = (JTextField)evt.getSource();
    		// In an empty field the dot is not consumed and goes on to the field's document like
    		// any other key.
    		if (source.getText().length() < 1) {
    			return;
    		}
    		// The bound FIELD_ARRAY_SIZE-1 stops the search at index 14. The last octet of trap 4
    		// has no next field, so a dot typed there is not consumed. A source that is not in the
    		// array is also left alone.
    		for(int i = 0; i < (FIELD_ARRAY_SIZE-1); i++){
    			if(source == fieldArray[i]){
    				fieldArray[i+1].requestFocus();
    				fieldArray[i+1].selectAll();
    				evt.consume();
    				return;
    			}
    		}
    	}
    	return;
    }
    
    /**
     * The radio handlers only switch field enablement. doOk reads the agent state from which radio
     * is selected.
     */
    private void snmpAgentEnableRadioBtnActionPerformed(java.awt.event.ActionEvent evt) {
    	enableDisableFields(true);
    }

    private void snmpAgentDisableRadioBtnActionPerformed(java.awt.event.ActionEvent evt) {
    	enableDisableFields(false);
    }

    /**
     * Opens the V3 user dialog with this panel's frame as parent and Apply/Cancel labels. The user
     * panel is built with the same awc reference that doOk writes to.
     */
    private void addUserButtonActionPerformed(java.awt.event.ActionEvent evt) {
    	new OkCancelDialog(Utils.getFrame(this), true,
				ApGuiUtils.getBundleString("Configure_SNMP_V3_Users"), new NativeSnmpV3UserPanel(awc),
				"Apply", "Cancel").setVisible(true);
    }

    /**
     * Enables the Users button only while the entry at index 2 is selected; initData adds V1, V2
     * and V3 in that order.
     */
    private void versionComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
    	if(versionComboBox.getSelectedIndex()==2){
    		addUserButton.setEnabled(true);
    	}
    	else{
    		addUserButton.setEnabled(false);
    	}
    }

    // Variables declaration
    private JPanel TrapIpPanel1;
    private JPanel TrapIpPanel2;
    private JPanel TrapIpPanel3;
    private JPanel TrapIpPanel4;
    private JButton addUserButton;
    private JLabel agentPortLabel;
    private JTextField agentPortTextField;
    private ButtonGroup buttonGroup1;
    private JLabel ipAddressLabel;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JTextField port1TextField;
    private JTextField port2TextField;
    private JTextField port3TextField;
    private JTextField port4TextField;
    private JLabel portLabel;
    private JRadioButton snmpAgentDisableRadioBtn;
    private JRadioButton snmpAgentEnableRadioBtn;
    private JLabel snmpAgentLabel;
    private JTextField trapIp1TextField1;
    private JTextField trapIp1TextField2;
    private JTextField trapIp1TextField3;
    private JTextField trapIp1TextField4;
    private JTextField trapIp2TextField1;
    private JTextField trapIp2TextField2;
    private JTextField trapIp2TextField3;
    private JTextField trapIp2TextField4;
    private JTextField trapIp3TextField1;
    private JTextField trapIp3TextField2;
    private JTextField trapIp3TextField3;
    private JTextField trapIp3TextField4;
    private JTextField trapIp4TextField1;
    private JTextField trapIp4TextField2;
    private JTextField trapIp4TextField3;
    private JTextField trapIp4TextField4;
    private JLabel trapLabel;
    private JComboBox versionComboBox;
    private JLabel versionLabel;

    /**
     * Looked up once in the constructor. doOk stores apNode in config and passes it to
     * ConfigTabbedPane.
     */
    private ApNodeCollection apNodeCollection = null;
    /**
     * The mesh id at construction time, used only to choose the remote AP collection.
     */
    private int currentMeshId;
    private ApNode apNode = null;
    /**
     * The node's ApWideConfig. initData reads from it, doOk writes to it, and the V3 user dialog
     * receives the same reference.
     */
    private ApWideConfig awc = null;
    
    /**
     * Four trap rows times four octet fields.
     */
    private final int FIELD_ARRAY_SIZE = 16;
	/**
	 * The index is (trap number - 1) * 4 + octet position, assigned by createFieldArray.
	 */
	private JTextField[] fieldArray = new JTextField[FIELD_ARRAY_SIZE];
	
	/**
	 * The tool tip shown on every octet field. It is a literal string, not a bundle key like the
	 * other texts.
	 */
	private String ipToolTip = new String("Enter the Trap IP address in dotted decimal notation");
    
    /**
     * Created by a field initializer, so initComponents can bind it before initData adds the
     * version entries.
     */
    private SortedComboBoxModel versionComboModel = new SortedComboBoxModel ();
    /**
     * Display strings shared by initData, snmpVersion and getDisplayForSnmpVersion. The model
     * entries and both mappings must use these same values.
     */
    private static final String SNMP_V1_STRING = "V1";
    private static final String SNMP_V2_STRING = "V2";
    private static final String SNMP_V3_STRING = "V3";
   
    /**
     * Loads the panel from awc. It fills the version model, applies the agent state and selects
     * the stored version. It then writes the agent port, the four trap addresses and the four trap
     * ports into the fields as text.
     */
    private void initData() {
    	versionComboModel.addElement(SNMP_V1_STRING);
    	versionComboModel.addElement(SNMP_V2_STRING);
    	versionComboModel.addElement(SNMP_V3_STRING);
		
		int agentState = awc.getSnmpAgentState();
		// State 1 selects Enable and state 0 selects Disable. For any other value the Disable
		// default from initComponents stays selected, and the field enablement is not changed
		// here.
		if(agentState==1) {
			snmpAgentEnableRadioBtn.setSelected(true);
			enableDisableFields(true);
		}else if(agentState==0) {
			snmpAgentDisableRadioBtn.setSelected(true);
			enableDisableFields(false);
		}
		
		int snmpVersion = awc.getSnmpVersion();
		// An unknown stored version is shown as V2; see getDisplayForSnmpVersion.
		versionComboBox.setSelectedItem(getDisplayForSnmpVersion(snmpVersion));
		
		int trapAgentPort = awc.getSnmpAgentPort();
		agentPortTextField.setText(trapAgentPort+"");
		
		// getTrapIp and getTrapPort are read at indexes 0 to 3 directly, so each must hold at
		// least four entries. Each address string must also split into at least four parts, or
		// ArrayList.get throws IndexOutOfBoundsException.
		int[] ipAddress = awc.getTrapIp();
		String trapIpAddr1; 
		ArrayList<String>  ipSegments;
		
			int ipAddress1 = ipAddress[0];
			// Each address int is turned back into dotted text by RenratorIpAddress, then split on
			// "." so each part fills its own octet field.
			trapIpAddr1 = RenratorIpAddress.getIpAddressString(ipAddress1);
			ipSegments = ParseUtils.parse(trapIpAddr1, ".");
			trapIp1TextField1.setText(ipSegments.get(0));
			trapIp1TextField2.setText(ipSegments.get(1));
			trapIp1TextField3.setText(ipSegments.get(2));
			trapIp1TextField4.setText(ipSegments.get(3));
			
			int ipAddress2 = ipAddress[1];
			String trapIpAddr2 = RenratorIpAddress.getIpAddressString(ipAddress2);
			ArrayList<String>  ipSegments2 = ParseUtils.parse(trapIpAddr2, ".");
			trapIp2TextField1.setText(ipSegments2.get(0));
			trapIp2TextField2.setText(ipSegments2.get(1));
			trapIp2TextField3.setText(ipSegments2.get(2));
			trapIp2TextField4.setText(ipSegments2.get(3));
	
			int ipAddress3 = ipAddress[2];
			String trapIpAddr3 = RenratorIpAddress.getIpAddressString(ipAddress3);
			ArrayList<String>  ipSegments3 = ParseUtils.parse(trapIpAddr3, ".");
			trapIp3TextField1.setText(ipSegments3.get(0));
			trapIp3TextField2.setText(ipSegments3.get(1));
			trapIp3TextField3.setText(ipSegments3.get(2));
			trapIp3TextField4.setText(ipSegments3.get(3));
	
			int ipAddress4 = ipAddress[3];
			String trapIpAddr4 = RenratorIpAddress.getIpAddressString(ipAddress4);
			ArrayList<String>  ipSegments4 = ParseUtils.parse(trapIpAddr4, ".");
			trapIp4TextField1.setText(ipSegments4.get(0));
			trapIp4TextField2.setText(ipSegments4.get(1));
			trapIp4TextField3.setText(ipSegments4.get(2));
			trapIp4TextField4.setText(ipSegments4.get(3));
		
			// Ports are written as decimal text. A stored 0 therefore shows as "0", which
			// verifyIpAddresses treats as an unused row when the address is also 0.
			int[] trapPort = awc.getTrapPort();
			port1TextField.setText(trapPort[0]+"");
			port2TextField.setText(trapPort[1]+"");
			port3TextField.setText(trapPort[2]+"");
			port4TextField.setText(trapPort[3]+"");
	}
    
    /**
     * Maps a display string back to the protocol number: V1 gives 1, V3 gives 3, and anything
     * else, V2 included, gives 2. Example: a stored version 7 is shown as V2 by
     * getDisplayForSnmpVersion and saved back as 2 by doOk.
     */
    private static byte snmpVersion(String version) {
    	if (version.equals(SNMP_V1_STRING))
    		return 1;
    	else if (version.equals(SNMP_V3_STRING))
    		return 3;
    	else
    		return 2;
    }
    
    /**
     * The inverse of snmpVersion for 1, 2 and 3. Any other number falls through to V2, so the
     * combo always shows one of its entries.
     */
    private static String getDisplayForSnmpVersion(int version) {
        switch (version) {
        case 1:
            return SNMP_V1_STRING;
        case 2:
            return SNMP_V2_STRING;
        case 3:
            return SNMP_V3_STRING;
       }
        return SNMP_V2_STRING;
    }
    
    
    /**
     * Applies the panel to awc. With Enable selected it validates the agent port, then every trap
     * row, and returns false at the first failure with awc unchanged. Once everything passes, it
     * writes agent state 1, the agent port, the trap addresses, the version and the trap ports.
     * With Disable selected it writes only state 0. On both paths it then sets config,
     * configMeshId and ConfigTabbedPane from apNode, the current mesh id and nodeApInfo, and
     * returns true.
     */
    @Override
	public boolean doOk(Object arg0) {
		String agentPort;
		
		if (snmpAgentEnableRadioBtn.isSelected()) {
			agentPort = agentPortTextField.getText();
			
			// Fields are validated only while Enable is selected; with Disable selected, nothing
			// in them is checked.
			if (!isValidAgentPort(agentPort, "Agent"))
	    		return false;
			
			// Trap validation runs second, so an agent port error is always reported before any
			// trap error.
			if(!verifyIpAddresses()){
				return false;
			}
			
			int[] portArray = new int[4];
			int[] ipArray = new int[4];
			// This parse cannot fail at this point, because isValidAgentPort has already accepted
			// the same text.
			int ap = Integer.parseInt(agentPort);
			// The selected display string is mapped back to the protocol number.
			int version = snmpVersion(versionComboBox.getSelectedItem().toString());
			
			String tIp1 = trapIp1TextField1.getText();
			String tIp2 = trapIp1TextField2.getText();
			String tIp3 = trapIp1TextField3.getText();
			String tIp4 = trapIp1TextField4.getText();
			int ipAddress1 = 0;
			// Unlike verifyIpAddresses, only the octets decide here whether a row has an address;
			// a row with only a port keeps address 0.
			if( ((tIp1 != null) && !tIp1.trim().equals("")) ||
				((tIp2 != null) && !tIp2.trim().equals("")) ||
				((tIp3 != null) && !tIp3.trim().equals("")) ||
				((tIp4 != null) && !tIp4.trim().equals("")) ) {
				// The octets are joined exactly as typed, without trimming, the same way
				// verifyIpAddresses builds the string it checked.
				String ipAddressString1 = tIp1.concat("."+tIp2).concat("."+tIp3).concat("."+tIp4);
				ipAddress1 = RenratorIpAddress.getIpAddress(ipAddressString1);
			}
			
	        String tIp5 = trapIp2TextField1.getText();
	        String tIp6 = trapIp2TextField2.getText();
	        String tIp7 = trapIp2TextField3.getText();
	        String tIp8 = trapIp2TextField4.getText();
	        int ipAddress2 = 0;
	        if( ((tIp5 != null) && !tIp5.trim().equals("")) ||
				((tIp6 != null) && !tIp6.trim().equals("")) ||
				((tIp7 != null) && !tIp7.trim().equals("")) ||
				((tIp8 != null) && !tIp8.trim().equals("")) ) {
	        	String ipAddressString2 = tIp5.concat("."+tIp6).concat("."+tIp7).concat("."+tIp8);
	        	ipAddress2 = RenratorIpAddress.getIpAddress(ipAddressString2);
			}
			
	        String tIp9 = trapIp3TextField1.getText();
	        String tIp10 = trapIp3TextField2.getText();
	        String tIp11 = trapIp3TextField3.getText();
	        String tIp12 = trapIp3TextField4.getText();
	        int ipAddress3 = 0;
	        if( ((tIp9 != null) && !tIp9.trim().equals("")) ||
					((tIp10 != null) && !tIp10.trim().equals("")) ||
					((tIp11 != null) && !tIp11.trim().equals("")) ||
					((tIp12 != null) && !tIp12.trim().equals("")) ) {
	        	String ipAddressString3 = tIp9.concat("."+tIp10).concat("."+tIp11).concat("."+tIp12);
	        	ipAddress3 = RenratorIpAddress.getIpAddress(ipAddressString3);
			}
			
	        String tIp13 = trapIp4TextField1.getText();
	        String tIp14 = trapIp4TextField2.getText();
	        String tIp15 = trapIp4TextField3.getText();
	        String tIp16 = trapIp4TextField4.getText();
	        int ipAddress4 = 0;
	        if( ((tIp13 != null) && !tIp13.trim().equals("")) ||
					((tIp14 != null) && !tIp14.trim().equals("")) ||
					((tIp15 != null) && !tIp15.trim().equals("")) ||
					((tIp16 != null) && !tIp16.trim().equals("")) ) {
	        	String ipAddressString4 = tIp13.concat("."+tIp14).concat("."+tIp15).concat("."+tIp16);
	        	ipAddress4 = RenratorIpAddress.getIpAddress(ipAddressString4);
			}
	        
			String trapPort1 = port1TextField.getText();
			String trapPort2 = port2TextField.getText();
			String trapPort3 = port3TextField.getText();
			String trapPort4 = port4TextField.getText();
			
			int port1 = 0;
			int port2 = 0;
			int port3 = 0;
			int port4 = 0;
			
			// The port text is trimmed only for the emptiness test. Integer.valueOf receives the
			// raw text, and the result is unboxed into the int.
			if((trapPort1 != null) && !trapPort1.trim().equals("")){
				port1 = Integer.valueOf(trapPort1);
			}
			if((trapPort2 != null) && !trapPort2.trim().equals("")){
				port2 = Integer.valueOf(trapPort2);
			}
			if((trapPort3 != null) && !trapPort3.trim().equals("")){
				port3 = Integer.valueOf(trapPort3);
			}
			if((trapPort4 != null) && !trapPort4.trim().equals("")){
				port4 = Integer.valueOf(trapPort4);
			}

	        // Addresses and ports go into parallel arrays: slot i of each belongs to trap row i+1,
	        // matching the order initData reads them back.
	        ipArray[0] = ipAddress1;
	        ipArray[1] = ipAddress2;
	        ipArray[2] = ipAddress3;
	        ipArray[3] = ipAddress4;

			portArray[0] = port1;
			portArray[1] = port2;
			portArray[2] = port3;
			portArray[3] = port4;
			
			// These setters run only after every check has passed, so a rejected doOk never leaves
			// awc partly updated.
			awc.setSnmpAgentState((byte)1);
			awc.setSnmpAgentPort(ap);
			awc.setTrapIp(ipArray);
			awc.setSnmpVersion(version);
			awc.setTrapPort(portArray);
		
		} else {
			// Disabling leaves the previous port, version and trap settings in awc, so a later
			// initData on the same awc shows them again.
			awc.setSnmpAgentState((byte)0);
		}
		
		// config and configMeshId are not declared in this class. They are set on both paths,
		// after any awc changes, together with the two ConfigTabbedPane setters.
		config = apNode;
		configMeshId = NmsView.getInstance().getCurrentMeshId();
		ConfigTabbedPane.setApNode(apNode);
		ConfigTabbedPane.setNodeApInfo(nodeApInfo);		
		return true;
	}

	/**
	 * There is nothing to roll back: in this class only doOk writes to awc.
	 */
	@Override
	public void doCancel(Object arg0) {
	}
}
