/*
 * Collects a target name, a dotted four-octet IP address and a port for an SNMP v3 trap target in
 * a dialog, and sends them to the server over RMI. The constructor builds the widgets, copies the
 * four octet fields into fieldArray in left-to-right order, and then installs input filters and a
 * shared document listener. Typing '.' in a non-empty octet field moves focus to the next octet.
 * On Add, the name, the IP address and the port are checked in that order, stopping at the first
 * failure; on success the server's return message goes to the launcher and the dialog is disposed,
 * while Cancel only closes it.
 */
package com.renrator.nms.mrm.gui.snmp;

import com.renrator.nms.mrm.gui.MrmGuiUtils;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.NmsLogManager;

import java.rmi.RemoteException;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class SnmpAgentTargetV3Panel extends javax.swing.JDialog {

	private final int FIELD_ARRAY_SIZE = 4;
	/**
	 * Index 0 holds the first octet field and index 3 the last; targetIPKeyTyped and
	 * verifyIpAddress both rely on this order to find the next field and to walk the octets.
	 */
	private JTextField[] fieldArray = new JTextField[FIELD_ARRAY_SIZE];

	/**
	 * Receives the server's return message as its status text after a successful add.
	 */
	private SnmpAgentLauncher snmpLauncher;

	public SnmpAgentTargetV3Panel(SnmpAgentLauncher snmpLauncher) 
	{
		super();
		initComponents();

		this.snmpLauncher = snmpLauncher;
		// The array must be filled before addValidation runs, because the shared document listener
		// is built from this array.
		this.fieldArray[0] = this.targetIP1;
		this.fieldArray[1] = this.targetIP2;
		this.fieldArray[2] = this.targetIP3;
		this.fieldArray[3] = this.targetIP4;
		// Runs after initComponents so that the fields and their documents already exist when the
		// filters are installed.
		addValidation();

	}

	private javax.swing.JButton addTargetV3Button;
	private javax.swing.JButton cancelTargetV3button;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JTextField targetIP1;
	private javax.swing.JTextField targetIP2;
	private javax.swing.JTextField targetIP3;
	private javax.swing.JTextField targetIP4;
	private javax.swing.JPanel targetIpPanel;
	private javax.swing.JTextField targetNameField;
	private javax.swing.JTextField targetPortField;

	/**
	 * Builds a grid with the labels in column 0 and the inputs in column 1: row 0 holds the name,
	 * row 1 the IP panel, row 2 the port, and row 3 the Add and Cancel buttons in columns 1 and 2.
	 */
	private void initComponents() 
	{
		jLabel1 = new javax.swing.JLabel();
		jLabel2 = new javax.swing.JLabel();
		jLabel3 = new javax.swing.JLabel();
		addTargetV3Button = new javax.swing.JButton();
		cancelTargetV3button = new javax.swing.JButton();
		targetIpPanel = new javax.swing.JPanel();
		targetIP1 = new javax.swing.JTextField();
		jLabel4 = new javax.swing.JLabel();
		targetIP2 = new javax.swing.JTextField();
		jLabel5 = new javax.swing.JLabel();
		targetIP3 = new javax.swing.JTextField();
		jLabel6 = new javax.swing.JLabel();
		targetIP4 = new javax.swing.JTextField();
		targetNameField = new javax.swing.JTextField();
		targetPortField = new javax.swing.JTextField();

		getContentPane().setLayout(new java.awt.GridBagLayout());

		jLabel1.setText(MrmGuiUtils.getBundleString("Target_IP_Address_:"));
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		getContentPane().add(jLabel1, gridBagConstraints);

		jLabel2.setText(MrmGuiUtils.getBundleString("Target_Name_________:"));
		java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		getContentPane().add(jLabel2, gridBagConstraints1);

		jLabel3.setText(MrmGuiUtils.getBundleString("Target_Port___________:"));
		java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 2;
		gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.insets = new java.awt.Insets(4, 4, 4, 4);
		getContentPane().add(jLabel3, gridBagConstraints2);

		addTargetV3Button.setText(MrmGuiUtils.getBundleString("Add"));
		addTargetV3Button.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(java.awt.event.ActionEvent evt) 
			{
				addTargetV3ButtonActionPerformed(evt);
			}
		});

		java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
		gridBagConstraints3.gridx = 1;
		gridBagConstraints3.gridy = 3;
		gridBagConstraints3.insets = new java.awt.Insets(25, 5, 5, 5);
		getContentPane().add(addTargetV3Button, gridBagConstraints3);

		cancelTargetV3button.setText(MrmGuiUtils.getBundleString("Cancel"));
		cancelTargetV3button
				.addActionListener(new java.awt.event.ActionListener() 
				{
					public void actionPerformed(
							java.awt.event.ActionEvent evt) 
					{
						cancelTargetV3buttonActionPerformed(evt);
					}
				});

		java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
		gridBagConstraints4.gridx = 2;
		gridBagConstraints4.gridy = 3;
		gridBagConstraints4.insets = new java.awt.Insets(25, 5, 5, 5);
		getContentPane().add(cancelTargetV3button, gridBagConstraints4);

		// The four octet fields and their '.' labels sit side by side in one horizontal BoxLayout
		// panel.
		targetIpPanel.setMinimumSize(new java.awt.Dimension(27, 19));
		targetIpPanel.setPreferredSize(new java.awt.Dimension(157, 19));
		targetIpPanel
				.setLayout(new javax.swing.BoxLayout(targetIpPanel,
						javax.swing.BoxLayout.LINE_AXIS));

		targetIP1.setColumns(3);
		// verifyIpAddress reads this component name to narrow the first octet to 3..223.
		targetIP1.setName("firstOctet");
		targetIP1
				.addKeyListener(new java.awt.event.KeyAdapter() 
				{
					public void keyTyped(
							java.awt.event.KeyEvent evt) 
					{
						targetIPKeyTyped(evt);
					}
				});

		targetIpPanel.add(targetIP1);

		jLabel4.setText(".");
		targetIpPanel.add(jLabel4);

		targetIP2.setColumns(3);
		targetIP2
				.addKeyListener(new java.awt.event.KeyAdapter() 
				{
					public void keyTyped(
							java.awt.event.KeyEvent evt) 
					{
						targetIPKeyTyped(evt);
					}
				});

		targetIpPanel.add(targetIP2);

		jLabel5.setText(".");
		targetIpPanel.add(jLabel5);

		targetIP3.setColumns(3);
		targetIP3
				.addKeyListener(new java.awt.event.KeyAdapter()
				{
					public void keyTyped(
							java.awt.event.KeyEvent evt) 
					{
						targetIPKeyTyped(evt);
					}
				});

		targetIpPanel.add(targetIP3);

		jLabel6.setText(".");
		targetIpPanel.add(jLabel6);

		targetIP4.setColumns(3);
		// verifyIpAddress reads this component name to narrow the last octet to 1..254; the two
		// middle fields have no name and keep 0..255.
		targetIP4.setName("lastOctet");
		targetIP4
				.addKeyListener(new java.awt.event.KeyAdapter() 
				{
					public void keyTyped(
							java.awt.event.KeyEvent evt) 
					{
						targetIPKeyTyped(evt);
					}
				});

		targetIpPanel.add(targetIP4);

		java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
		gridBagConstraints5.gridx = 1;
		gridBagConstraints5.gridy = 1;
		gridBagConstraints5.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints5.insets = new java.awt.Insets(4, 4, 4, 4);
		getContentPane().add(targetIpPanel, gridBagConstraints5);

		java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
		gridBagConstraints6.gridx = 1;
		gridBagConstraints6.gridy = 0;
		gridBagConstraints6.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints6.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints6.insets = new java.awt.Insets(4, 4, 4, 4);
		getContentPane().add(targetNameField, gridBagConstraints6);

		java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
		gridBagConstraints7.gridx = 1;
		gridBagConstraints7.gridy = 2;
		gridBagConstraints7.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints7.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints7.insets = new java.awt.Insets(4, 4, 4, 4);
		getContentPane().add(targetPortField, gridBagConstraints7);

	}

	
	/**
	 * Installs input filters on the target name, IP octet and port fields
	 * and attaches the document listener to the IP octet fields.
	 * 
	 */
	public void addValidation() {

		// A single listener instance is registered on all four octet documents and is given the
		// same field array.
		RenratorDocumentListener validationListener = new RenratorDocumentListener(fieldArray);

		((AbstractDocument) targetNameField.getDocument()).setDocumentFilter(new DocumentSizeFilter(16, "[0-9A-Za-z]+"));

		((AbstractDocument) targetIP1.getDocument()).setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		((AbstractDocument) targetIP1.getDocument()).addDocumentListener(validationListener);

		((AbstractDocument) targetIP2.getDocument()).setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		((AbstractDocument) targetIP2.getDocument()).addDocumentListener(validationListener);

		((AbstractDocument) targetIP3.getDocument()).setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		((AbstractDocument) targetIP3.getDocument()).addDocumentListener(validationListener);

		((AbstractDocument) targetIP4.getDocument()).setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		((AbstractDocument) targetIP4.getDocument()).addDocumentListener(validationListener);

		((AbstractDocument) targetPortField.getDocument()).setDocumentFilter(new DocumentSizeFilter(5, "[0-9]+"));

	}

	/**
	 * Each failure shows its own error dialog before returning false, so the caller only has to
	 * return. The accepted range is 1 to 65535 inclusive: for example, "0" and "70000" fail and
	 * "162" passes.
	 */
	private boolean isValidPort() 
	{
		String port = targetPortField.getText();

		// An empty field is reported with its own message instead of falling through to the parse
		// error.
		if (port == null || port.toString().equals("")) 
		{
			JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Target_port_cannot_be_empty."),
												MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);

			return false;
		}

		int portInt = 0;

		try 
		{

			portInt = Integer.parseInt(port);

		} 
		catch (Exception exc) 
		{

			JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("The_port_value_can_be_in_the_range_1024_-_65535."),
												MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);

			return false;
		}

		if (portInt < 1 || portInt >= 65536) {

			JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("The_port_value_can_be_in_the_range_1024_-_65535."),
												MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);

			return false;

		}

		return true;
	}

	/**
	 * The document filter already limits the name to 16 alphanumeric characters, so in practice
	 * this check mostly catches an empty name; it shows its own error dialog.
	 */
	private boolean isValidTargetName()
	{
		String targetName = targetNameField.getText();
		if(targetName == null || targetName.toString().equals("") 
				|| targetName.length() < 1 || targetName.length() > 16) 
		{
			JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Target_name_should_be_1_to_16_characters_long."),
												MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}
	
	/**
	 * Checks every octet against its range and returns false at the first one that is out of range
	 * or not a number. An empty field makes parseInt throw, which also yields false. For example,
	 * a first octet of "224" fails (above 223), and a last octet of "0" fails (below 1). Only
	 * after all four octets pass is the joined string handed to RenratorIpAddress.getIpAddress,
	 * and any exception from that call also counts as invalid. This method shows no dialog itself,
	 * so the caller reports the error.
	 */
	private boolean verifyIpAddress() 
	{
			
		int ip_value = -1;
		  
		for (int i = 0; i < 4; i++){
		    try 
		    {
				JTextField textField = fieldArray[i];
				String fieldName = textField.getName();
				int startRange = 0;
				int endRange = 255;
			
				// The first octet must lie between 3 and 223 inclusive
				if (fieldName != null && fieldName.equals("firstOctet"))
				{
					startRange = 3;
					endRange = 223;
				}

				// The last octet must lie between 1 and 254 inclusive
				else if (fieldName != null && fieldName.equals("lastOctet")) 
				{
					startRange = 1;
					endRange = 254;
				}
				// The range is taken from the component name set in initComponents; unnamed middle
				// fields keep the default 0..255.
				if (Integer.parseInt(textField.getText()) > endRange || Integer.parseInt(textField.getText()) < startRange) 
				{
					return false;
				}
			} 
			catch (NumberFormatException e) 
			{
			   return false;
			}
		 }
	try
	{
		 ip_value =RenratorIpAddress.getIpAddress((targetIP1.getText().concat("." + targetIP2.getText() ) ).concat("." + targetIP3.getText() ).concat("." + targetIP4.getText()));
	}
	catch (Exception ex)
	{
		return false;
	}
		return true;
	}

	
	/**
	 * A '.' typed in a non-empty octet field moves focus to the next field and selects its text.
	 * The event is then consumed, so the dot is not inserted.
	 */
	private void targetIPKeyTyped(java.awt.event.KeyEvent evt)
	{
		if (evt.getKeyChar() == '.')
		{
			JTextField currentTextField = (JTextField) evt.getSource();
			// When the field is empty the method returns without moving focus and without
			// consuming the key.
			if (currentTextField.getText().length() < 1)
			{
				// Stay in an empty octet field
				return;
			}

			// The loop stops at index 2 because the fourth field has no next field; a dot typed
			// there is neither redirected nor consumed here.
			for (int i = 0; i < 3; i++)
			{
				if (currentTextField == fieldArray[i]) 
				{
					fieldArray[i + 1].requestFocus();
					fieldArray[i + 1].selectAll();
					evt.consume();
					break;
				}
			}
		}
	}

	/**
	 * The checks run in the order name, IP address, port, and the first failure stops the add.
	 * Only the IP check's error dialog is shown here, because the other two checks show their own.
	 */
	private void addTargetV3ButtonActionPerformed(java.awt.event.ActionEvent evt) 
	{
		if(!isValidTargetName())
			return;
		
		if(!verifyIpAddress())
		{
			JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Invalid_IP_Address"),
					MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		if(!isValidPort())
			return;

		String targetIP = targetIP1.getText().concat("." + targetIP2.getText() ).concat("." + targetIP3.getText() ).concat("." + targetIP4.getText());
		String targetPort = targetPortField.getText();
		String targetName = targetNameField.getText();

		// The server receives the values in the order IP address, port, name.
		String[] args = { targetIP,targetPort,targetName};
		
		// This default is replaced by the remote call's result; the catch path returns before the
		// result is used.
		NmsResult result = new NmsResult();
		
		try
		{
			result = NmsRmiUtil.getRmiRemoteObject().addSnmpTrapTarget(args,-1);
		}
		catch(RemoteException e)
		{
			// On a RemoteException the error is shown and logged, and the dialog stays open so the
			// user can try again.
			JOptionPane.showMessageDialog(this,
					MrmGuiUtils.getBundleString("Error_")+e.getMessage(),
					MrmGuiUtils.getBundleString("Error"),
					JOptionPane.ERROR_MESSAGE);
			
			NmsLogManager.getLogger().severe(e);
			return;
		}
		
		//Show result on the launcher
		snmpLauncher.setStatus(result.getReturnMessage());
		
		// The dialog is closed only after the launcher has been given the server's message.
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * Closes the dialog without validating the input or contacting the server.
	 */
	private void cancelTargetV3buttonActionPerformed(
			java.awt.event.ActionEvent evt) 
	{
		this.setVisible(false);
		this.dispose();
	}
}
