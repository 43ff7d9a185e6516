/*
 * Swing form for the controller's RADIUS authentication certificates. It has three path fields
 * with Browse buttons (CA certificate, server certificate and private key) and a private-key
 * password field, laid out in a four-row grid. Each Browse button fills its field from a shared
 * PEM file chooser and saves the chosen file as a persisted preference. On OK, doOk uploads each
 * non-blank file over RMI and writes the strings returned into the node's RADIUS cert config. It
 * requires a password whenever a file was uploaded, then records the node and its id in the
 * inherited config fields.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.common.gui.util.FtFileFilter;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.rmi.FilePacket;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.DocumentByteFilter;
import com.renrator.nms.util.RenratorUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class AcsRadiusCertPanel extends com.renrator.nms.ap.client.view.panels.AbstractConfigPanel
{
	/**
	 * Node whose system config receives the uploaded paths and the password in doOk.
	 */
	private ControllerNode controllerNode;

	private JButton browseCaButton;

	private JButton browseCertButton;

	private JButton browseKeyButton;

	private JTextField caTextField;

	private JTextField certTextField;

	private JLabel jLabel1;

	private JLabel jLabel2;

	private JLabel jLabel3;

	private JLabel jLabel4;

	private JTextField keyTextField;

	private JPasswordField passwordTextField;

	/**
	 * Preference key holding the absolute path of the last file picked with any Browse button; it
	 * is read once, when the chooser is built.
	 */
	public static final String radiusFilePrefString = "RadiusFilesLocation";

	/**
	 * One chooser is shared by all three Browse buttons, so each opens in the directory of the
	 * previous choice.
	 */
	private JFileChooser fc;

	public AcsRadiusCertPanel(ControllerNode node)
	{
		controllerNode = node;
		// Order matters: addValidation and initFileChooser use fields created in initComponents.
		// The Browse listeners need fc, which exists before the panel can be clicked.
		initComponents();
		initData();
		addValidation();
		initFileChooser();
	}

	private void initComponents()
	{

		jLabel3 = new JLabel();
		caTextField = new JTextField();
		browseCaButton = new JButton();
		jLabel1 = new JLabel();
		certTextField = new JTextField();
		browseCertButton = new JButton();
		jLabel2 = new JLabel();
		keyTextField = new JTextField();
		browseKeyButton = new JButton();
		jLabel4 = new JLabel();
		passwordTextField = new JPasswordField();

		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		// In this grid, column 0 holds the labels, column 1 the fields and column 2 the Browse
		// buttons. Rows run 0 CA, 1 certificate, 2 key, 3 password. GridBagLayout places
		// components by these constraints rather than add order, so the key label, added first,
		// still lands in row 2.
		setLayout(new GridBagLayout());

		jLabel3.setText(ControllerGuiUtils.getBundleString("Private_Key_File_:"));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(jLabel3, gridBagConstraints);

		caTextField.setColumns(30);
		caTextField.setToolTipText(ControllerGuiUtils.getBundleString("The_Root_CA_(_Ceritificate_Authority_)_ certificate_ file_ which_ lists_ the_ trusted_ root_ CAs"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(caTextField, gridBagConstraints);

		browseCaButton.setText(ControllerGuiUtils.getBundleString("Browse..."));
		browseCaButton.setToolTipText(ControllerGuiUtils.getBundleString("Browse_to_a_file"));
		browseCaButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				browseCaButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(browseCaButton, gridBagConstraints);

		jLabel1.setText(ControllerGuiUtils.getBundleString("CA_ Certificate_ File_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(jLabel1, gridBagConstraints);

		certTextField.setColumns(30);
		certTextField.setToolTipText(ControllerGuiUtils.getBundleString("Certificate_generated_for_your_RADIUS_server"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(certTextField, gridBagConstraints);

		browseCertButton.setText(ControllerGuiUtils.getBundleString("Browse..."));
		browseCertButton.setToolTipText(ControllerGuiUtils.getBundleString("Browse_to_a_file"));
		browseCertButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				browseCertButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(browseCertButton, gridBagConstraints);

		jLabel2.setText(ControllerGuiUtils.getBundleString("Certificate_File_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(jLabel2, gridBagConstraints);

		keyTextField.setColumns(30);
		keyTextField.setToolTipText(ControllerGuiUtils.getBundleString("Matching_private_key_for_the_RADIUS_server_certificate"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(keyTextField, gridBagConstraints);

		browseKeyButton.setText(ControllerGuiUtils.getBundleString("Browse..."));
		browseKeyButton.setToolTipText(ControllerGuiUtils.getBundleString("Browse_to_a_file"));
		browseKeyButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				browseKeyButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(browseKeyButton, gridBagConstraints);

		jLabel4.setText(ControllerGuiUtils.getBundleString("Private_Key_Password_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(jLabel4, gridBagConstraints);

		// The 32 columns match the 32 passed to DocumentByteFilter in addValidation.
		passwordTextField.setColumns(32);
		passwordTextField.setText("");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(passwordTextField, gridBagConstraints);
	}

	private void browseKeyButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		// The dialog is modal; on cancel or error, both the field and the preference stay
		// unchanged.
		int returnVal = fc.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			File file = fc.getSelectedFile();
			// Stores the chosen file itself rather than its folder. The chooser reads this only at
			// construction, so the preference affects the next panel built.
			PersistenceManager.getInstance().setNmsProperty(radiusFilePrefString, file.getAbsolutePath());
			keyTextField.setText(file.getAbsolutePath());
		}
	}

	private void browseCertButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		int returnVal = fc.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			File file = fc.getSelectedFile();
			PersistenceManager.getInstance().setNmsProperty(radiusFilePrefString, file.getAbsolutePath());
			certTextField.setText(file.getAbsolutePath());
		}
	}

	private void browseCaButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		int returnVal = fc.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			File file = fc.getSelectedFile();
			PersistenceManager.getInstance().setNmsProperty(radiusFilePrefString, file.getAbsolutePath());
			caTextField.setText(file.getAbsolutePath());
		}
	}

	private void initFileChooser()
	{
		// When JFileChooser is given a path to a file, it opens that file's parent directory, so
		// the stored path reopens the last folder used.
		String startDir = PersistenceManager.getInstance().getNmsProperty(radiusFilePrefString, "");
		fc = new JFileChooser(startDir);
		FtFileFilter filter = new FtFileFilter();
		filter.addExtension("pem", true);
		filter.setDescription("PEM (Privacy Enhanced Mail Certificate) (*.pem)");
		// Added alongside the chooser's accept-all filter, so files of other types can still be
		// picked.
		fc.addChoosableFileFilter(filter);
	}

	private void addValidation()
	{
		AbstractDocument passwordDoc = (AbstractDocument) passwordTextField.getDocument();
		// Every insert or replace in the password field passes through this filter.
		passwordDoc.setDocumentFilter(new DocumentByteFilter(32));
	}

	private void initData()
	{

	}

	@Override
	public void doCancel(Object o)
	{

	}

	@Override
	public boolean doOk(Object o)
	{
		// The password is taken untrimmed. Trimming below is used only for the emptiness tests, so
		// surrounding spaces are stored as typed.
		String password = new String(passwordTextField.getPassword());
		String caFilePath = null;
		String certFilePath = null;
		String keyFilePath = null;
		boolean isValidInput = false;

		try
		{
			String caFileName = caTextField.getText();
			// A blank field means skip: caFilePath stays null and the CA setting is left as it
			// was. The untrimmed text is what gets packed and sent.
			if (caFileName.trim().length() != 0)
			{
				INmsConfigRemote remoteInstance = NmsRmiUtil.getRmiRemoteObject();
				FilePacket filePacket = NmsRmiUtil.createFilePacket(caFileName);
				// The string returned by receiveFile, not the local file name, is what setCA later
				// stores.
				caFilePath = remoteInstance.receiveFile(RenratorUtil.getClientId(), filePacket, 2);
			}
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(this, ControllerGuiUtils
					.getBundleString("Unable_to_load_CA_Certificate_File_to_the_MRM._Please_verify_the_file_name_and_your_network_connection."),
					ControllerGuiUtils.getBundleString("Could_Not_Upload_File"), JOptionPane.ERROR_MESSAGE);
			// Any failure, including an unreachable RMI object, ends OK with a dialog. Nothing has
			// been written to the config yet, because all the setters come after the three
			// uploads.
			return false;
		}

		try
		{
			String certFileName = certTextField.getText();
			if (certFileName.trim().length() != 0)
			{
				INmsConfigRemote remoteInstance = NmsRmiUtil.getRmiRemoteObject();
				FilePacket filePacket = NmsRmiUtil.createFilePacket(certFileName);
				certFilePath = remoteInstance.receiveFile(RenratorUtil.getClientId(), filePacket, 2);
			}
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(this, ControllerGuiUtils
					.getBundleString("Unable_to_load_Certificate_File_to_the_MRM._Please_verify_the_file_name_and_your_network_connection."),
					ControllerGuiUtils.getBundleString("Could_Not_Upload_File"), JOptionPane.ERROR_MESSAGE);
			// Files uploaded by earlier blocks stay uploaded, and the config is still untouched.
			return false;
		}

		try
		{
			String keyFileName = keyTextField.getText();
			if (keyFileName.trim().length() != 0)
			{
				INmsConfigRemote remoteInstance = NmsRmiUtil.getRmiRemoteObject();
				FilePacket filePacket = NmsRmiUtil.createFilePacket(keyFileName);
				keyFilePath = remoteInstance.receiveFile(RenratorUtil.getClientId(), filePacket, 2);
			}
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(this, ControllerGuiUtils
					.getBundleString("Unable_to_load_Key_File_to_the_MRM._Please_verify_the_file_name_and_your_network_connection."),
					ControllerGuiUtils.getBundleString("Could_Not_Upload_File"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		// Each non-null returned path is stored and marks the input as one that needs a password.
		if (caFilePath != null)
		
		{
			controllerNode.getControllerSysConfig().getFwcsRadiusAuthCertConfig().setCA(caFilePath);
			isValidInput = true;
		}

		if (certFilePath != null)
		{
			controllerNode.getControllerSysConfig().getFwcsRadiusAuthCertConfig().setCertificate(certFilePath);
			isValidInput = true;
		}

		if (keyFilePath != null)
		{
			controllerNode.getControllerSysConfig().getFwcsRadiusAuthCertConfig().setPrivateKey(keyFilePath);
			isValidInput = true;
		}

		// Example: a CA file with a password of three spaces gives isValidInput true and an empty
		// trimmed password, so OK fails. The paths set just above stay in the node's config.
		if (isValidInput && password.trim().length() == 0){
			JOptionPane.showMessageDialog(this, ControllerGuiUtils.getBundleString("Invalid_Certificate_Password"),
					Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		// A password with no files is still stored. With no files and no password nothing changes,
		// yet the method still returns true.
		if (password.trim().length() != 0)
		{
			controllerNode.getControllerSysConfig().getFwcsRadiusAuthCertConfig().setPrivateKeyPassword(password);
		}
		
		// Hands the edited node and its controller id to the caller through the inherited fields.
		config = controllerNode;
		configMeshId = controllerNode.getCtrlId();

		return true;
	}

}
