/*
 * Builds a request to reset statistics on one node for a radio, a port or a neighbor given by MAC
 * address. initData gathers the six MAC fields into macTextFieldArray, and addValidation and the
 * neighbor handler both work through that array, so initData must run before them. On confirm,
 * doOk fills the NodeStatisticsResetInfo taken from the node's system config with the node's IP, a
 * stats type and the chosen radio, port or MAC. It then hands that object over through config,
 * with the current mesh id in configMeshId.
 */
package com.renrator.nms.client.view.leo.panels;

import com.renrator.nms.ap.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tlv.NodeStatisticsResetInfo;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorMacAddress;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class NodeStatisticsResetPanel extends AbstractConfigPanel implements TlvConstants {

	private NmsNode panelNode;
	/**
	 * Number of MAC octet fields; every loop over the array runs from 0 up to this count.
	 */
	private final int MAC_TEXT_FIELD_ARRAY_SIZE = 6;
	/**
	 * Indexes 0 to 5 hold the octet fields in screen order, left to right; each slot stays null
	 * until initData fills it.
	 */
	private JTextField[] macTextFieldArray = new JTextField[MAC_TEXT_FIELD_ARRAY_SIZE];	
	/**
	 * Captured at construction and reported by doOk as configMeshId.
	 */
	private int currentMeshId = NmsView.getInstance().getCurrentMeshId();

	/** Creates new form NodeStatisticsResetPanel */
	public NodeStatisticsResetPanel(NmsNode nmsNode) {
		this.panelNode = nmsNode;
		initComponents();	
		initData();
		addValidation();
	}

	private void initComponents() {

		buttonGroup1 = new javax.swing.ButtonGroup();
		buttonGroup2 = new javax.swing.ButtonGroup();
		jPanel1 = new javax.swing.JPanel();
		radio1Button = new javax.swing.JRadioButton();
		radio2Button = new javax.swing.JRadioButton();
		jPanel2 = new javax.swing.JPanel();
		port1Button = new javax.swing.JRadioButton();
		port2Button = new javax.swing.JRadioButton();
		port3Button = new javax.swing.JRadioButton();
		port4Button = new javax.swing.JRadioButton();
		jPanel3 = new javax.swing.JPanel();
		jPanel4 = new javax.swing.JPanel();
		nbrButton = new javax.swing.JRadioButton();
		jPanel5 = new javax.swing.JPanel();
		newMacLabel = new javax.swing.JLabel();
		jPanel6 = new javax.swing.JPanel();
		mac1TextField = new javax.swing.JTextField();
		jLabel1 = new javax.swing.JLabel();
		mac2TextField = new javax.swing.JTextField();
		jLabel4 = new javax.swing.JLabel();
		mac3TextField = new javax.swing.JTextField();
		jLabel5 = new javax.swing.JLabel();
		mac4TextField = new javax.swing.JTextField();
		jLabel6 = new javax.swing.JLabel();
		mac5TextField = new javax.swing.JTextField();
		jLabel7 = new javax.swing.JLabel();
		mac6TextField = new javax.swing.JTextField();

		// Three equal rows: radio choices, port choices, and the neighbor choice with its MAC
		// entry.
		setLayout(new java.awt.GridLayout(3, 1));

		jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Radio_Option")));
		jPanel1.setMinimumSize(new java.awt.Dimension(417, 60));
		jPanel1.setPreferredSize(new java.awt.Dimension(417, 60));
		// buttonGroup1 holds both radio buttons and all four port buttons, so at most one of these
		// six is selected at a time.
		buttonGroup1.add(radio1Button);
		radio1Button.setText(Utils.getBundleString("Radio_1"));
		jPanel1.add(radio1Button);

		buttonGroup1.add(radio2Button);
		radio2Button.setText(Utils.getBundleString("Radio_2"));
		jPanel1.add(radio2Button);

		add(jPanel1);

		jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Port_Option")));
		jPanel2.setMinimumSize(new java.awt.Dimension(417, 60));
		jPanel2.setPreferredSize(new java.awt.Dimension(417, 60));
		buttonGroup1.add(port1Button);
		port1Button.setText("Port 1 ");
		jPanel2.add(port1Button);

		buttonGroup1.add(port2Button);
		port2Button.setText("Port 2 ");
		jPanel2.add(port2Button);

		buttonGroup1.add(port3Button);
		port3Button.setText("Port 3");
		jPanel2.add(port3Button);

		buttonGroup1.add(port4Button);
		port4Button.setText("Port 4 ");
		jPanel2.add(port4Button);

		add(jPanel2);

		jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Neighbor_Option")));
		jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		jPanel4.setMinimumSize(new java.awt.Dimension(417, 160));
		jPanel4.setPreferredSize(new java.awt.Dimension(417, 160));
		// The neighbor button sits alone in buttonGroup2, so it can be selected at the same time
		// as a radio or port button.
		buttonGroup2.add(nbrButton);
		nbrButton.setText("Neighbor Statistics");
		nbrButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				nbrButtonActionPerformed(evt);
			}
		});
		jPanel4.add(nbrButton);

		newMacLabel.setText(Utils.getBundleString("MAC_Address:"));
		jPanel5.add(newMacLabel);

		jPanel6.setLayout(new javax.swing.BoxLayout(jPanel6, javax.swing.BoxLayout.LINE_AXIS));

		mac1TextField.setColumns(2);
		jPanel6.add(mac1TextField);

		jLabel1.setText(":");
		jPanel6.add(jLabel1);

		mac2TextField.setColumns(2);
		jPanel6.add(mac2TextField);

		jLabel4.setText(":");
		jPanel6.add(jLabel4);

		mac3TextField.setColumns(2);
		jPanel6.add(mac3TextField);

		jLabel5.setText(":");
		jPanel6.add(jLabel5);

		mac4TextField.setColumns(2);
		jPanel6.add(mac4TextField);

		jLabel6.setText(":");
		jPanel6.add(jLabel6);

		mac5TextField.setColumns(2);
		jPanel6.add(mac5TextField);

		jLabel7.setText(":");
		jPanel6.add(jLabel7);

		mac6TextField.setColumns(2);
		jPanel6.add(mac6TextField);

		jPanel5.add(jPanel6);

		jPanel4.add(jPanel5);

		jPanel3.add(jPanel4);

		add(jPanel3);

	}

	private void initData() {

		macTextFieldArray[0] = mac1TextField;
		macTextFieldArray[1] = mac2TextField;
		macTextFieldArray[2] = mac3TextField;
		macTextFieldArray[3] = mac4TextField;
		macTextFieldArray[4] = mac5TextField;
		macTextFieldArray[5] = mac6TextField;
	}

	private void addValidation(){
		for(int i=0; i < MAC_TEXT_FIELD_ARRAY_SIZE; i++){	
			AbstractDocument macDoc = (AbstractDocument) macTextFieldArray[i].getDocument();
			// Each octet field accepts hexadecimal characters only, with 2 passed as the size
			// limit, so a full entry is two hex digits per field.
			macDoc.setDocumentFilter(new DocumentSizeFilter(2,"[0-9A-Fa-f]+"));
		}
	}

	/**
	 * Runs on each click of the neighbor button: the fields follow its selected state and are
	 * emptied, so the MAC has to be typed again each time.
	 */
	private void nbrButtonActionPerformed(java.awt.event.ActionEvent evt) {                                          
		for(int i=0; i < MAC_TEXT_FIELD_ARRAY_SIZE; i++){
			macTextFieldArray[i].setEnabled(nbrButton.isSelected());
			macTextFieldArray[i].setText("");
		}

	}  

	@Override
	public boolean doOk(Object context) {

		// Fills the info object held by the node's system config rather than a new one, and sets
		// the node IP before checking whether any option was chosen.
		NodeStatisticsResetInfo nodeStatisticsResetInfo =   panelNode.getNodeSysConfig().getNodeStatisticsResetInfo();
		nodeStatisticsResetInfo.setNodeIpAddr(panelNode.getNodeIp());

		// Options are tested in a fixed order: radio 1, radio 2, ports 1 to 4, then neighbor. When
		// the neighbor button and a radio or port button are both selected, the radio or port
		// reset is sent. Radios use stats type 1 with the radio number; ports use type 0 with the
		// port number.
		if(radio1Button.isSelected()){			
			nodeStatisticsResetInfo.setStatsType((byte)1);
			nodeStatisticsResetInfo.setRadioNum((byte)1);
		}
		else if(radio2Button.isSelected()){			
			nodeStatisticsResetInfo.setStatsType((byte)1);
			nodeStatisticsResetInfo.setRadioNum((byte)2);
		}
		else if(port1Button.isSelected()){			
			nodeStatisticsResetInfo.setStatsType((byte)0);
			nodeStatisticsResetInfo.setPortIfNum((byte)1);
		}
		else if(port2Button.isSelected()){			
			nodeStatisticsResetInfo.setStatsType((byte)0);
			nodeStatisticsResetInfo.setPortIfNum((byte)2);
		}
		else if(port3Button.isSelected()){			
			nodeStatisticsResetInfo.setStatsType((byte)0);
			nodeStatisticsResetInfo.setPortIfNum((byte)3);
		}
		else if(port4Button.isSelected()){			
			nodeStatisticsResetInfo.setStatsType((byte)0);
			nodeStatisticsResetInfo.setPortIfNum((byte)4);
		}
		else if(nbrButton.isSelected()){			
			// Neighbor resets use stats type 2 and need the full MAC from the six fields.
			nodeStatisticsResetInfo.setStatsType((byte)2);			
			String macAddrString = new String(mac1TextField.getText() + ":"
					                         +mac2TextField.getText() + ":"
					                         +mac3TextField.getText() + ":"
					                         +mac4TextField.getText() + ":"
					                         +mac5TextField.getText() + ":"
					                         +mac6TextField.getText()).toUpperCase();
			// Six two-digit octets and five colons give 17 characters, for example
			// 0A:1B:2C:3D:4E:5F. Leaving one field at a single digit gives 16, so the entry is
			// rejected with a message.
			if(macAddrString.length() != 17){
				JOptionPane.showMessageDialog(this, Utils.getBundleString("Invalid_MAC_Address"), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);			
				return false;
			}
			// The string was upper-cased above before RenratorMacAddress turns it into the long
			// stored as the neighbor MAC.
			long mac = RenratorMacAddress.getLongMacAddress(macAddrString);
			nodeStatisticsResetInfo.setNbrMacAddr(mac);
		}
		else{
			// No option is selected, so the method returns false without setting config.
			return false;
		}
		// Reached only with a valid choice; every early return leaves config and configMeshId as
		// they were.
		this.config = nodeStatisticsResetInfo;
		this.configMeshId = this.currentMeshId;
		return true;
	}

	@Override
	public void doCancel(Object context) {}

	// Variables declaration - do not modify                 
	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.ButtonGroup buttonGroup2;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JPanel jPanel6;
	private javax.swing.JTextField mac1TextField;
	private javax.swing.JTextField mac2TextField;
	private javax.swing.JTextField mac3TextField;
	private javax.swing.JTextField mac4TextField;
	private javax.swing.JTextField mac5TextField;
	private javax.swing.JTextField mac6TextField;
	private javax.swing.JRadioButton nbrButton;
	private javax.swing.JLabel newMacLabel;
	private javax.swing.JRadioButton port1Button;
	private javax.swing.JRadioButton port2Button;
	private javax.swing.JRadioButton port3Button;
	private javax.swing.JRadioButton port4Button;
	private javax.swing.JRadioButton radio1Button;
	private javax.swing.JRadioButton radio2Button;
	// End of variables declaration                  

}
