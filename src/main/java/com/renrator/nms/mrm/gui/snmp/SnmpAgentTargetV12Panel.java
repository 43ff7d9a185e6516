/*
 * Dialog that collects an IPv4 trap target from four octet fields, plus a port and a community
 * string, and sends them over RMI to register an SNMP trap target. The constructor builds the
 * widgets, fills fieldArray with the octet fields, and then installs the input filters and one
 * shared document listener. Typing '.' in an octet field moves focus to the next one. Add checks
 * the address first and then the port; any failure shows an error box and keeps the dialog open. A
 * successful call passes the server's message to the launcher and disposes the dialog, and Cancel
 * disposes it without any call.
 */
package com.renrator.nms.mrm.gui.snmp;

import com.renrator.nms.mrm.gui.MrmGuiUtils;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.NmsLogManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.rmi.RemoteException;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class SnmpAgentTargetV12Panel extends JDialog {

	/**
	 * Number of octet fields; it bounds the loops in verifyIpAddress and targetIPKeyTyped.
	 */
	private final int FIELD_ARRAY_SIZE = 4;
	/**
	 * Octet fields in left-to-right order; targetIPKeyTyped uses this index order to find the next
	 * field.
	 */
	private JTextField[] fieldArray = new JTextField[FIELD_ARRAY_SIZE];

	/**
	 * Receives the server's return message after a successful add.
	 */
	private SnmpAgentLauncher snmpLauncher;
	private JButton addTargetV12Button;
	private JButton cancelTargetV12Button;
	private JTextField communityField;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JPanel jPanel1;
	private JTextField targetIP1;
	private JTextField targetIP2;
	private JTextField targetIP3;
	private JTextField targetIP4;
	private JTextField targetPortField;

	public SnmpAgentTargetV12Panel(SnmpAgentLauncher _snmpLauncher) {
		initComponents();
		snmpLauncher = _snmpLauncher;
		// The array is filled before addValidation runs, so the listener it receives holds the
		// four fields rather than null slots.
		fieldArray[0] = targetIP1;
		fieldArray[1] = targetIP2;
		fieldArray[2] = targetIP3;
		fieldArray[3] = targetIP4;
		addValidation();
	}

	private void initComponents() {
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		addTargetV12Button = new JButton();
		cancelTargetV12Button = new JButton();
		targetPortField = new JTextField();
		communityField = new JTextField();
		jPanel1 = new JPanel();
		targetIP1 = new JTextField();
		jLabel4 = new JLabel();
		targetIP2 = new JTextField();
		jLabel5 = new JLabel();
		targetIP3 = new JTextField();
		jLabel6 = new JLabel();
		targetIP4 = new JTextField();
		GridBagConstraints gridBagConstraints;

		getContentPane().setLayout(new GridBagLayout());

		jLabel1.setText(MrmGuiUtils.getBundleString("Target_IP_Address_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		getContentPane().add(jLabel1, gridBagConstraints);

		jLabel2.setText(MrmGuiUtils.getBundleString("Target_Port__________:"));
		jLabel2.setMaximumSize(new Dimension(94, 14));
		jLabel2.setMinimumSize(new Dimension(94, 14));
		jLabel2.setPreferredSize(new Dimension(94, 14));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		getContentPane().add(jLabel2, gridBagConstraints);

		jLabel3.setText(MrmGuiUtils.getBundleString("Community_________:"));
		jLabel3.setMaximumSize(new Dimension(94, 14));
		jLabel3.setMinimumSize(new Dimension(94, 14));
		jLabel3.setPreferredSize(new Dimension(94, 14));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		getContentPane().add(jLabel3, gridBagConstraints);

		addTargetV12Button.setText(MrmGuiUtils.getBundleString("Add"));
		addTargetV12Button.setPreferredSize(new Dimension(77, 25));
		addTargetV12Button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addTargetV12ButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.insets = new Insets(25, 5, 5, 5);
		getContentPane().add(addTargetV12Button, gridBagConstraints);

		cancelTargetV12Button.setText(MrmGuiUtils.getBundleString("Cancel"));
		cancelTargetV12Button.setMaximumSize(new Dimension(59, 25));
		cancelTargetV12Button.setMinimumSize(new Dimension(59, 25));
		cancelTargetV12Button.setPreferredSize(new Dimension(77, 25));
		cancelTargetV12Button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cancelTargetV12ButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(25, 5, 5, 5);
		getContentPane().add(cancelTargetV12Button, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		getContentPane().add(targetPortField, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		getContentPane().add(communityField, gridBagConstraints);

		jPanel1.setMinimumSize(new Dimension(27, 19));
		jPanel1.setPreferredSize(new Dimension(158, 19));
		jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.LINE_AXIS));

		// verifyIpAddress matches this exact name to apply the first-octet range of 3..223, so
		// renaming it silently drops that rule.
		targetIP1.setName("firstOctet");
		targetIP1.setPreferredSize(new Dimension(37, 19));
		// Each octet field sends key presses to targetIPKeyTyped, where '.' jumps to the next
		// field.
		targetIP1.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				targetIPKeyTyped(evt);
			}
		});
		jPanel1.add(targetIP1);

		jLabel4.setText(".");
		jPanel1.add(jLabel4);

		targetIP2.setPreferredSize(new Dimension(37, 19));
		targetIP2.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				targetIPKeyTyped(evt);
			}
		});
		jPanel1.add(targetIP2);

		jLabel5.setText(".");
		jPanel1.add(jLabel5);

		targetIP3.setPreferredSize(new Dimension(37, 19));
		targetIP3.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				targetIPKeyTyped(evt);
			}
		});
		jPanel1.add(targetIP3);

		jLabel6.setText(".");
		jPanel1.add(jLabel6);

		// verifyIpAddress matches this name to limit the last octet to 1..254.
		targetIP4.setName("lastOctet");
		targetIP4.setPreferredSize(new Dimension(37, 19));
		targetIP4.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				targetIPKeyTyped(evt);
			}
		});
		jPanel1.add(targetIP4);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		getContentPane().add(jPanel1, gridBagConstraints);
	}

	/**
	 * Each filter is given a length and a regex: 16 with letters and digits for the community, 3
	 * with digits for each octet, and 5 with digits for the port. All four octet documents share
	 * one RenratorDocumentListener built over fieldArray.
	 */
	public void addValidation() {
		RenratorDocumentListener renratorDocumentListener = new RenratorDocumentListener(fieldArray);
		((AbstractDocument) communityField.getDocument()).setDocumentFilter(new DocumentSizeFilter(16, "[0-9A-Za-z]+"));

		AbstractDocument document = (AbstractDocument) targetIP1.getDocument();
		document.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		document.addDocumentListener(renratorDocumentListener);

		document = (AbstractDocument) targetIP2.getDocument();
		document.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		document.addDocumentListener(renratorDocumentListener);

		document = (AbstractDocument) targetIP3.getDocument();
		document.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		document.addDocumentListener(renratorDocumentListener);

		document = (AbstractDocument) targetIP4.getDocument();
		document.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		document.addDocumentListener(renratorDocumentListener);

		((AbstractDocument) targetPortField.getDocument()).setDocumentFilter(new DocumentSizeFilter(5, "[0-9]+"));

	}

	/**
	 * Returns false after showing an error box, in this order: text is empty, text does not parse
	 * as an int, or the value falls outside 1 through 65535. For example, "80" passes and "65536"
	 * fails because it is >= 0x10000.
	 */
	private boolean isValidPort() {
		String port = targetPortField.getText();
		// Empty text is caught here so the user gets the "cannot be empty" message instead of the
		// range message that a failed parse would show.
		if (port == null || port.toString().equals("")) {
			JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Target_port_cannot_be_empty."), MrmGuiUtils
					.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		int iport = 0;
		try {
			iport = Integer.parseInt(port);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, MrmGuiUtils
					.getBundleString("The_port_value_can_be_in_the_range_1024_-_65535."), MrmGuiUtils
					.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// The accepted bounds are 0x1 and 0xFFFF inclusive, so 0 is rejected.
		if (iport < 0x00000001 || iport >= 0x00010000) {
			JOptionPane.showMessageDialog(this, MrmGuiUtils
					.getBundleString("The_port_value_can_be_in_the_range_1024_-_65535."), MrmGuiUtils
					.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		return true;

	}

	private boolean verifyIpAddress() {

		int min, max;
		for (int index = 0; index < FIELD_ARRAY_SIZE; index++) {
			try {
				JTextField field = fieldArray[index];
				min = 0;
				max = 255;
				// The range is chosen by the field's name, not by its array index.
				String name = field.getName();
				if (name != null && name.equals("firstOctet")) {
					min = 3;
					max = 223;
				} else if (name != null && name.equals("lastOctet")) {
					min = 1;
					max = 254;
				}

				// An empty field makes parseInt throw NumberFormatException, which the catch below
				// turns into false.
				if (Integer.parseInt(field.getText()) > max || Integer.parseInt(field.getText()) < min) {
					return false;
				}
			} catch (NumberFormatException nfe) {
				return false;
			}
		}
		min = -1;
		try {
			// This second check runs only after the range checks pass; any exception it throws is
			// logged and reported as an invalid address.
			RenratorIpAddress.getIpAddress(
					targetIP1.getText().concat("." + targetIP2.getText()).concat("." + targetIP3.getText()).concat(
							"." + targetIP4.getText()));
		} catch (Exception e) {
			Debug.error(e);
			return false;
		}
		return true;
	}

	/**
	 * When '.' is typed in one of the first three fields, focus moves to the next field and its
	 * text is selected, so the next digits replace it. The event is consumed so the '.' is not
	 * inserted. In the fourth field the loop finds no match and leaves the event unconsumed. Other
	 * keys are ignored here.
	 */
	private void targetIPKeyTyped(KeyEvent evt) {
		if (evt.getKeyChar() == '.') {
			JTextField targetField = (JTextField) evt.getSource();

			for (int index = 0; index < FIELD_ARRAY_SIZE - 1; index++) {
				if (targetField == fieldArray[index]) {
					fieldArray[index + 1].requestFocus();
					fieldArray[index + 1].selectAll();
					evt.consume();
					return;
				}
			}
		} else {
			return;
		}
	}

	/**
	 * Closes the dialog without contacting the server.
	 */
	private void cancelTargetV12ButtonActionPerformed(ActionEvent evt) {
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * The address is checked first and shows the generic "Invalid_IP_Address" box on failure;
	 * isValidPort shows its own messages, so it only returns here. The community string is not
	 * checked, so it may be sent empty.
	 */
	private void addTargetV12ButtonActionPerformed(ActionEvent evt) {
		if (!verifyIpAddress()) {
			JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Invalid_IP_Address"),
					MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (!isValidPort()) {
			return;
		}

		String targetIP = targetIP1.getText().concat("." + targetIP2.getText()).concat("." + targetIP3.getText()).concat(
				"." + targetIP4.getText());
		String targetPort = targetPortField.getText();
		String targetCommunity = communityField.getText();
		NmsResult result = new NmsResult();
		// The element order (address, port, community) is what addSnmpTrapTarget receives.
		String[] targetInfo = new String[] { targetIP, targetPort, targetCommunity };
		try {
			result = NmsRmiUtil.getRmiRemoteObject().addSnmpTrapTarget(targetInfo, -1);
		} catch (RemoteException e) {
			JOptionPane.showMessageDialog(this,
					MrmGuiUtils.getBundleString("Error_") + e.getMessage(),
					MrmGuiUtils.getBundleString("Error"),
					JOptionPane.ERROR_MESSAGE
			);
			NmsLogManager.getLogger().severe(e);
			return;
		}
		// The status comes from the server's result only after the call returns; the dialog is
		// then hidden and released.
		snmpLauncher.setStatus(result.getReturnMessage());
		this.setVisible(false);
		this.dispose();

	}

}
