/*
 * Provides a Swing form for an SNMP agent's startup settings (auto-start, version, agent port and
 * trap port), plus tables and buttons for SNMP v3 users and trap targets. The constructor builds
 * the widgets, loads the stored values from the config collection, installs digit filters on the
 * port fields and registers a help topic. Every listener on the startup controls only raises the
 * shared snmpAgentConfigChanges flag, which callers read through isSnmpConfigValueChanged. The
 * user and target models and panels exist only after showTables(true), so every table button
 * handler and both update methods depend on that call coming first. Saving checks that both ports
 * are filled in and in range, probes the agent port for a listener, then writes four properties
 * back to the collection.
 */
package com.renrator.nms.mrm.gui.snmp;

import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.mrm.gui.AbstractConfigPanel;
import com.renrator.nms.mrm.gui.MrmGuiUtils;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.NoSuchElementException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.text.AbstractDocument;

public class SnmpAgentLauncher extends AbstractConfigPanel implements TlvConstants {
	/**
	 * Static, so it is shared by every instance; it starts true and decides whether the read*
	 * prompts use dialogs or the command shell. Only shutDownSnmpLauncher clears it.
	 */
	private static boolean isLauncherUsed = true;

	/**
	 * Public and static; preLoadAgentActionPerformed sets it to true when the box is ticked, and
	 * no method in this class sets it back to false.
	 */
	public static boolean isAutoStart = false;

	/**
	 * Raised by every listener on the version, port and auto-start controls. Only
	 * displayCurrentSnmpConfig writes it otherwise, by restoring the value it had on entry.
	 */
	public boolean snmpAgentConfigChanges;

    private JFrame jFrame1;

    /**
     * Source and destination of the four properties agentVersion, agentPort, agentTrapPort and
     * agentAutoLoad that this form reads and writes.
     */
    private MrmConfigCollection mcc;

    /**
     * Passed to HelpManager in the constructor and returned by getHelpTopicId.
     */
    private static String HELP_TOPIC_ID = "server_cfg"; 
    
    /**
     * Stays null until showTables(true) is called while the version combo shows "V3", and every
     * user-button handler and updateUserTable dereference it.
     */
    private SnmpUserTableModel userTableModel = null;

    /**
     * Stays null until showTables(true); deleteTargetButtonActionPerformed and updateTargetTable
     * dereference it.
     */
    private SnmpTargetTableModel targetTableModel = null;

    /**
     * Created in showTables(true) together with userTableModel; the handlers read the selected row
     * and sorter from it.
     */
    private RenratorJTablePanel userDetailsPanel = null;

    /**
     * Created in showTables(true); its table's row count enforces the four-target limit in
     * addTargetButtonActionPerformed.
     */
    private RenratorJTablePanel targetDetailsPanel = null;

    private JButton addTargetButton;

    private JButton addUserButton;

    /**
     * addValidation limits its document to five characters against a digits-only pattern. Five
     * digits still allow 99999, which is why verifyPortNumber checks the range as well.
     */
    private JTextField agentPortField;

    private JButton chAuthPwdButton;

    private JButton chPrivPwdButton;

    private JButton deleteTargetButton;

    private JButton deleteUserButton;

    private JButton editAuthProtoButton;

    private JButton editPrivProtoButton;

    private JLabel jLabel4;

    private JLabel jLabel6;

    private JLabel jLabel7;

    private JLabel jLabel8;

    private JPanel jPanel1;

    private JPanel jPanel2;

    private JPanel jPanel9;

    /**
     * Mirrors the agentAutoLoad property: displayCurrentSnmpConfig loads it, and
     * getAutoStartFromGui turns it into "true" or "false".
     */
    private JCheckBox preLoadAgent;

    private JPanel preferencesPanel;
    
    /**
     * Items are "V1", "V2" and "V3" in that order. addTargetButtonActionPerformed relies on index
     * 2 meaning V3.
     */
    private JComboBox snmpVersionCombo;

    private JPanel targetPanel;

    /**
     * initData hides this field and its label, but verifyPortNumber still requires a valid value
     * in it, and saveSnmpConfiguration still stores it.
     */
    private JTextField trapPortField;

    private JPanel usersPanel;

	/** Creates new form SnmpAgentLauncher */
    public SnmpAgentLauncher(MrmConfigCollection mcc) {
        this.mcc =  mcc;
		// Must run first, because initData and addValidation both touch the widgets created here.
		initComponents();
        // Runs before addValidation, so the stored port text is put into the fields before any
        // document filter exists and is not filtered.
        initData();
        addValidation();
        HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
	}

    /**
     * Stacks three titled sections vertically (v3 users, trap targets, agent startup), then adds a
     * one-line status row. The two table sections start empty; showTables adds the tables to their
     * centre later.
     */
    private void initComponents() {
        jFrame1 = new JFrame();
        usersPanel = new JPanel();
        jPanel2 = new JPanel();
        addUserButton = new JButton();
        deleteUserButton = new JButton();
        chAuthPwdButton = new JButton();
        chPrivPwdButton = new JButton();
        editPrivProtoButton = new JButton();
        editAuthProtoButton = new JButton();
        targetPanel = new JPanel();
        jPanel9 = new JPanel();
        addTargetButton = new JButton();
        deleteTargetButton = new JButton();
        preferencesPanel = new JPanel();
        jLabel4 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        snmpVersionCombo = new JComboBox();
        agentPortField = new JTextField();
        trapPortField = new JTextField();
        preLoadAgent = new JCheckBox();
        jPanel1 = new JPanel();
        jLabel8 = new JLabel();

        jFrame1.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        jFrame1.getContentPane().setLayout(
            new BoxLayout(jFrame1.getContentPane(), BoxLayout.LINE_AXIS));

        // The form is fixed at 385 by 450 for both minimum and preferred size, while the two table
        // sections ask for a width of 400.
        setMinimumSize(new Dimension(385, 450));
        setPreferredSize(new Dimension(385, 450));
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        usersPanel.setBorder(
            BorderFactory.createTitledBorder(
                null, MrmGuiUtils.getBundleString("SNMP_V3_Users"), TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 11)));
        usersPanel.setMinimumSize(new Dimension(400, 100));
        usersPanel.setPreferredSize(new Dimension(400, 100));
        usersPanel.setLayout(new BorderLayout());

        jPanel2.setMinimumSize(new Dimension(200, 100));
        jPanel2.setPreferredSize(new Dimension(350, 100));
        jPanel2.setLayout(new GridBagLayout());

        addUserButton.setText(MrmGuiUtils.getBundleString("Add_User"));
        addUserButton.setToolTipText(MrmGuiUtils.getBundleString("Add_Users"));
        addUserButton.setHorizontalAlignment(SwingConstants.RIGHT);
        addUserButton.setMaximumSize(new Dimension(88, 25));
        addUserButton.setMinimumSize(new Dimension(95, 23));
        addUserButton.setPreferredSize(new Dimension(150, 23));
        addUserButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addUserButtonActionPerformed(evt);
            }
        });

        // The user buttons form a two-column grid: row 0 holds add and delete, row 1 the auth and
        // priv password buttons, row 2 the auth and priv protocol buttons. This first button uses
        // default constraints, so it lands in the first cell.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel2.add(addUserButton, gridBagConstraints);

        deleteUserButton.setText(MrmGuiUtils.getBundleString("Delete_User"));
        deleteUserButton.setToolTipText(MrmGuiUtils.getBundleString("Delete_User"));
        deleteUserButton.setHorizontalAlignment(SwingConstants.RIGHT);
        deleteUserButton.setMinimumSize(new Dimension(95, 23));
        deleteUserButton.setPreferredSize(new Dimension(150, 23));
        deleteUserButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteUserButtonActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
        jPanel2.add(deleteUserButton, gridBagConstraints1);

        chAuthPwdButton.setText(MrmGuiUtils.getBundleString("Change_Auth_Pwd_"));
        chAuthPwdButton.setToolTipText(MrmGuiUtils.getBundleString("Change_Authentication_Password"));
        chAuthPwdButton.setHorizontalAlignment(SwingConstants.RIGHT);
        chAuthPwdButton.setMinimumSize(new Dimension(95, 23));
        chAuthPwdButton.setPreferredSize(new Dimension(150, 23));
        chAuthPwdButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chAuthPwdButtonActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.insets = new Insets(4, 4, 4, 4);
        jPanel2.add(chAuthPwdButton, gridBagConstraints2);

        chPrivPwdButton.setText(MrmGuiUtils.getBundleString("Change_Priv_Pwd_"));
        chPrivPwdButton.setToolTipText(MrmGuiUtils.getBundleString("Change_Privacy_Password"));
        chPrivPwdButton.setHorizontalAlignment(SwingConstants.RIGHT);
        chPrivPwdButton.setMinimumSize(new Dimension(95, 23));
        chPrivPwdButton.setPreferredSize(new Dimension(150, 23));
        chPrivPwdButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chPrivPwdButtonActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.insets = new Insets(4, 4, 4, 4);
        jPanel2.add(chPrivPwdButton, gridBagConstraints3);

        editPrivProtoButton.setText(MrmGuiUtils.getBundleString("Change_Priv_Protocol"));
        editPrivProtoButton.setToolTipText(MrmGuiUtils.getBundleString("Change_Priv_Protocol"));
        editPrivProtoButton.setHorizontalAlignment(SwingConstants.RIGHT);
        editPrivProtoButton.setMaximumSize(new Dimension(88, 25));
        editPrivProtoButton.setMinimumSize(new Dimension(95, 23));
        editPrivProtoButton.setPreferredSize(new Dimension(150, 23));
        editPrivProtoButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editPrivProtoButtonActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 2;
        gridBagConstraints4.insets = new Insets(4, 4, 4, 4);
        jPanel2.add(editPrivProtoButton, gridBagConstraints4);

        editAuthProtoButton.setText(MrmGuiUtils.getBundleString("Change_Auth_Protocol"));
        editAuthProtoButton.setToolTipText(MrmGuiUtils.getBundleString("Change_Auth_Protocol"));
        editAuthProtoButton.setHorizontalAlignment(SwingConstants.RIGHT);
        editAuthProtoButton.setMaximumSize(new Dimension(88, 25));
        editAuthProtoButton.setMinimumSize(new Dimension(95, 23));
        editAuthProtoButton.setPreferredSize(new Dimension(150, 23));
        editAuthProtoButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editAuthProtoButtonActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 2;
        gridBagConstraints5.insets = new Insets(4, 4, 4, 4);
        jPanel2.add(editAuthProtoButton, gridBagConstraints5);

        // The buttons are docked east. The table panel that showTables adds later uses
        // BorderLayout's default centre slot and takes the remaining width.
        usersPanel.add(jPanel2, BorderLayout.EAST);

        add(usersPanel);

        targetPanel.setBorder(
            BorderFactory.createTitledBorder(
                null, MrmGuiUtils.getBundleString("SNMP_Trap_Targets"), TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 11)));
        targetPanel.setFont(new Font("Dialog", Font.BOLD, 12));
        targetPanel.setMinimumSize(new Dimension(400, 100));
        targetPanel.setPreferredSize(new Dimension(400, 100));
        targetPanel.setLayout(new BorderLayout());

        jPanel9.setMinimumSize(new Dimension(300, 100));
        jPanel9.setPreferredSize(new Dimension(350, 100));
        jPanel9.setLayout(new GridBagLayout());

        addTargetButton.setText(MrmGuiUtils.getBundleString("Add_Target"));
        addTargetButton.setToolTipText(MrmGuiUtils.getBundleString("Add_Target"));
        addTargetButton.setMaximumSize(new Dimension(88, 25));
        addTargetButton.setMinimumSize(new Dimension(95, 23));
        addTargetButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addTargetButtonActionPerformed(evt);
            }
        });

        // The two target buttons sit side by side in one row of jPanel9: add in the first cell,
        // delete at gridx 1.
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.insets = new Insets(4, 4, 4, 4);
        jPanel9.add(addTargetButton, gridBagConstraints6);

        deleteTargetButton.setText(MrmGuiUtils.getBundleString("Delete_Target"));
        deleteTargetButton.setToolTipText(MrmGuiUtils.getBundleString("Delete_Target"));
        deleteTargetButton.setMaximumSize(new Dimension(88, 25));
        deleteTargetButton.setMinimumSize(new Dimension(95, 23));
        deleteTargetButton.setPreferredSize(new Dimension(150, 23));
        deleteTargetButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteTargetButtonActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 1;
        gridBagConstraints7.gridy = 0;
        gridBagConstraints7.insets = new Insets(4, 4, 4, 4);
        jPanel9.add(deleteTargetButton, gridBagConstraints7);

        targetPanel.add(jPanel9, BorderLayout.EAST);

        add(targetPanel);

        // Layout of the preferences grid: row 0 holds the auto-start checkbox spanning three
        // columns with a 30-pixel gap below it. Rows 1 to 3 pair the version, agent port and trap
        // port labels with their controls in column 1.
        preferencesPanel.setBorder(
            BorderFactory.createTitledBorder(
                null, MrmGuiUtils.getBundleString("SNMP_Agent_Startup"), TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 11)));
        preferencesPanel.setLayout(new GridBagLayout());

        jLabel4.setText(MrmGuiUtils.getBundleString("SNMP_Version"));

        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 1;
        gridBagConstraints8.anchor = GridBagConstraints.WEST;
        gridBagConstraints8.insets = new Insets(4, 4, 4, 4);
        preferencesPanel.add(jLabel4, gridBagConstraints8);

        jLabel6.setText(MrmGuiUtils.getBundleString("Agent_Port"));

        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 2;
        gridBagConstraints9.anchor = GridBagConstraints.WEST;
        gridBagConstraints9.insets = new Insets(4, 4, 4, 4);
        preferencesPanel.add(jLabel6, gridBagConstraints9);

        jLabel7.setText(MrmGuiUtils.getBundleString("Trap_Port"));

        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.gridx = 0;
        gridBagConstraints10.gridy = 3;
        gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints10.anchor = GridBagConstraints.WEST;
        gridBagConstraints10.insets = new Insets(4, 4, 4, 4);
        preferencesPanel.add(jLabel7, gridBagConstraints10);

        // The item order is relied on elsewhere. Index 2 must stay "V3" for
        // addTargetButtonActionPerformed, and the text is compared case-insensitively with the
        // stored agentVersion.
        snmpVersionCombo.setModel(new DefaultComboBoxModel<String>(new String[] { "V1", "V2", "V3" }));
        snmpVersionCombo.setPreferredSize(new Dimension(90, 23));
        // The action listener also fires when setSelectedIndex is called from code. This is why
        // displayCurrentSnmpConfig saves and restores the change flag around its own selection.
        snmpVersionCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	snmpVersionComboActionPerformed(evt);
            }
        });
        // A mouse click marks a change even if the user leaves the selection as it was.
        snmpVersionCombo.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
            	snmpVersionComboMouseClicked(evt);
            }
        });

        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.gridx = 1;
        gridBagConstraints11.gridy = 1;
        gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints11.anchor = GridBagConstraints.WEST;
        gridBagConstraints11.insets = new Insets(4, 4, 4, 4);
        preferencesPanel.add(snmpVersionCombo, gridBagConstraints11);

        agentPortField.setMinimumSize(new Dimension(50, 23));
        agentPortField.setPreferredSize(new Dimension(90, 23));
        agentPortField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                agentPortFieldActionPerformed(evt);
            }
        });
        // keyTyped fires before the document filter runs, so a typed character the filter rejects
        // still marks the config as changed.
        agentPortField.addKeyListener(new KeyAdapter() {

            public void keyTyped(KeyEvent evt) {
                agentPortFieldKeyTyped(evt);
            }
        });

        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
        gridBagConstraints12.gridx = 1;
        gridBagConstraints12.gridy = 2;
        gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints12.anchor = GridBagConstraints.WEST;
        gridBagConstraints12.insets = new Insets(4, 4, 4, 4);
        preferencesPanel.add(agentPortField, gridBagConstraints12);

        trapPortField.setPreferredSize(new Dimension(90, 23));
        trapPortField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                trapPortFieldActionPerformed(evt);
            }
        });
        trapPortField.addKeyListener(new KeyAdapter() {

            public void keyTyped(KeyEvent evt) {
                trapPortFieldKeyTyped(evt);
            }
        });

        GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
        gridBagConstraints13.gridx = 1;
        gridBagConstraints13.gridy = 3;
        gridBagConstraints13.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints13.anchor = GridBagConstraints.WEST;
        gridBagConstraints13.insets = new Insets(4, 4, 4, 4);
        preferencesPanel.add(trapPortField, gridBagConstraints13);

        preLoadAgent.setText(MrmGuiUtils.getBundleString("Auto_Start_SNMP_Agent"));
        preLoadAgent.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                preLoadAgentActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx = 0;
        gridBagConstraints14.gridy = 0;
        gridBagConstraints14.gridwidth = 3;
        gridBagConstraints14.anchor = GridBagConstraints.WEST;
        gridBagConstraints14.insets = new Insets(4, 4, 30, 4);
        preferencesPanel.add(preLoadAgent, gridBagConstraints14);

        add(preferencesPanel);

        // This row holds jLabel8, which setStatus fills with the message from each remote call and
        // displayError fills with error text.
        jPanel1.setMinimumSize(new Dimension(260, 15));
        jPanel1.setPreferredSize(new Dimension(400, 20));
        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.LINE_AXIS));

        jLabel8.setMaximumSize(new Dimension(30000, 30000));
        jLabel8.setMinimumSize(new Dimension(260, 15));
        jLabel8.setPreferredSize(new Dimension(520, 20));
        jPanel1.add(jLabel8);

        add(jPanel1);

	}

    /**
     * This and the next five handlers do nothing but raise the change flag. Enter in a port field,
     * a combo selection, a combo click and each typed key all count as an edit.
     */
    private void trapPortFieldActionPerformed(ActionEvent evt) {
    	snmpAgentConfigChanges = true;
    }

    private void agentPortFieldActionPerformed(ActionEvent evt) {
    	snmpAgentConfigChanges = true;
    }

    private void snmpVersionComboActionPerformed(ActionEvent evt) {
    	snmpAgentConfigChanges = true;
    }

    private void snmpVersionComboMouseClicked(MouseEvent evt) {
    	snmpAgentConfigChanges = true;
    }

    private void trapPortFieldKeyTyped(KeyEvent evt) {
    	snmpAgentConfigChanges = true;
    }

    private void agentPortFieldKeyTyped(KeyEvent evt) {
    	snmpAgentConfigChanges = true;
    }

    /**
     * Ticking the box sets the static isAutoStart to true. Unticking leaves isAutoStart unchanged
     * but still flags a change.
     */
    private void preLoadAgentActionPerformed(ActionEvent evt) {

        if(preLoadAgent.isSelected())
        {
        	isAutoStart = true;
        }
    	snmpAgentConfigChanges = true;
    }
       

    /**
	 * Tells whether any SNMP setting was edited in the form.
	 */
	public boolean isSnmpConfigValueChanged()
    {
        
    	// Returns the flag exactly as the listeners and displayCurrentSnmpConfig left it. Nothing
    	// in this class clears it after a save.
    	if(snmpAgentConfigChanges)
    	{
    		return true;
    	}
    	else
    	{
    		return false;
    	}
    }

   	/**
   	 * Loads the stored auto-start, port and version values into the controls. The flag is saved
   	 * first and restored last, because selecting the combo item fires its action listener, and
   	 * that load must not count as a user edit.
   	 */
   	public void displayCurrentSnmpConfig()
    {
        boolean wasChanged = snmpAgentConfigChanges;
        preLoadAgent.setSelected(getAgentAutoStart());
        agentPortField.setText(getSnmpDefaultAgentPort());
        trapPortField.setText(getSnmpDefaultTrapPort());
        // The match ignores case, so a stored "v3" selects "V3" at index 2. A stored value that
        // matches no item leaves the current selection as it is.
        for(int i = 0; i < snmpVersionCombo.getItemCount(); i++)
            if(getSnmpDefaultVersion().equalsIgnoreCase(snmpVersionCombo.getItemAt(i).toString()))
            {
                snmpVersionCombo.setSelectedIndex(i);
                break;
            }
        snmpAgentConfigChanges = wasChanged;
    }

   	/**
   	 * Model column 0 holds the user name and column 2 the privacy type. Only "DES_PRIV" and
   	 * "AES_PRIV" lead to a password prompt; any other value gets the no-protocol message. The
   	 * remote call receives the lowercase protocol name, "des" or "aes".
   	 */
   	private void chPrivPwdButtonActionPerformed(ActionEvent evt)
    {
        int selRow = userDetailsPanel.getTable().getSelectedRow();
        if(selRow < 0)
        {
            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Select_the_user_to_change_the_password"), MrmGuiUtils.getBundleString("No_user_selected"), 0);
            return;
        }
        // The table may be sorted, so the selected view row is mapped to its model row before the
        // model is read. Without this, a sorted table would act on the wrong user.
        selRow = userDetailsPanel.getSorter().modelIndex(selRow);
        String userName = userTableModel.getValueAt(selRow, 0).toString();
        String privType = userTableModel.getValueAt(selRow, 2).toString();
        String newPwd = "";
        if(privType.equals("DES_PRIV") || privType.equals("AES_PRIV"))
        {
            newPwd = readPassword(" " + MrmGuiUtils.getBundleString("Enter_the_new_Priv_Password"));
            // Accepted lengths are 6 to 9 characters inclusive. For example, "abc12" (5) and
            // "abcdefghij" (10) are rejected and "abcdef" is accepted. The null check covers the
            // command-shell path of readPassword.
            if(newPwd == null || newPwd.toString().equals("") || newPwd.length() < 6 || newPwd.length() > 9)
            {
                JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Password_should_be_6_to_9_characters_long"), MrmGuiUtils.getBundleString("Input_Error"), 0);
                return;
            }
            NmsResult res = new NmsResult();
            try
            {
                if(privType.equals("DES_PRIV"))
                    res = NmsRmiUtil.getRmiRemoteObject().changeSnmpPrivPassword(userName, "des", newPwd);
                else
                if(privType.equals("AES_PRIV"))
                    res = NmsRmiUtil.getRmiRemoteObject().changeSnmpPrivPassword(userName, "aes", newPwd);
                else
                    JOptionPane.showMessageDialog(this, " " + MrmGuiUtils.getBundleString("Selected_user_does_not_have_a_priv_protocol_"), MrmGuiUtils.getBundleString("No_Priv_Protocol"), 0);
                // This line is inside the try, so when the remote call throws, the status line
                // keeps its previous text and only the error dialog appears.
                setStatus(res.getReturnMessage());
            }
            catch(RemoteException e)
            {
            	JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Error_") + e.getMessage(), MrmGuiUtils.getBundleString("Error"), 0);
            	NmsLogManager.getLogger().severe(e);
            }
        } else
        {
            JOptionPane.showMessageDialog(this, " " + MrmGuiUtils.getBundleString("Selected_user_does_not_have_a_priv_protocol_"), MrmGuiUtils.getBundleString("No_Priv_Protocol"), 0);
            return;
        }
    }

   	/**
   	 * Same flow as the privacy-password handler, but for model column 1 (auth type). Only
   	 * "MD5_AUTH" and "SHA_AUTH" lead to a prompt, and the remote call gets "md5" or "sha".
   	 */
   	private void chAuthPwdButtonActionPerformed(ActionEvent evt)
    {
        int selRow = userDetailsPanel.getTable().getSelectedRow();
        if(selRow < 0)
        {
            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Select_the_user_to_change_the_password"), MrmGuiUtils.getBundleString("No_user_selected"), 0);
            return;
        }
        selRow = userDetailsPanel.getSorter().modelIndex(selRow);
        String userName = userTableModel.getValueAt(selRow, 0).toString();
        String authType = userTableModel.getValueAt(selRow, 1).toString();
        String newAuthPwd = "";
        if(authType.equals("MD5_AUTH") || authType.equals("SHA_AUTH"))
        {
            newAuthPwd = readPassword(" " + MrmGuiUtils.getBundleString("Enter_the_new_Auth_Password"));
            if(newAuthPwd == null || newAuthPwd.toString().equals("") || newAuthPwd.length() < 6 || newAuthPwd.length() > 9)
            {
                JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Password_should_be_6_to_9_characters_long"), MrmGuiUtils.getBundleString("Input_Error"), 0);
                return;
            }
            NmsResult res = new NmsResult();
            try
            {
                if(authType.equals("MD5_AUTH"))
                    res = NmsRmiUtil.getRmiRemoteObject().changeSnmpAuthPassword(userName, "md5", newAuthPwd);
                else
                if(authType.equals("SHA_AUTH"))
                    res = NmsRmiUtil.getRmiRemoteObject().changeSnmpAuthPassword(userName, "sha", newAuthPwd);
                else
                    JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Selected_user_does_not_have_a_auth_protocol"), MrmGuiUtils.getBundleString("No_Auth_Protocol"), 0);
            }
            catch(RemoteException e)
            {
            	JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Error_") + e.getMessage(), MrmGuiUtils.getBundleString("Error"), 0);
            	NmsLogManager.getLogger().severe(e);
            }
            // This runs after the catch, so it also runs when the remote call threw, and then
            // shows the message of the default-constructed NmsResult.
            setStatus(res.getReturnMessage());
        } else
        {
            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Selected_user_does_not_have_a_auth_protocol"), MrmGuiUtils.getBundleString("No_Auth_Protocol"), 0);
            return;
        }
    }

   	/**
   	 * Builds the key array for the remote delete from the selected target row, passes 0 as the
   	 * second argument, then reloads the target table. A RemoteException shows a dialog and returns
   	 * before the status line and the table change.
   	 */
   	private void deleteTargetButtonActionPerformed(ActionEvent evt)
    {
        int selRow = targetDetailsPanel.getTable().getSelectedRow();
        if(selRow < 0)
        {
            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Select_a_trap_target_to_delete"), MrmGuiUtils.getBundleString("No_target_selected"), 0);
            return;
        }
        selRow = targetDetailsPanel.getSorter().modelIndex(selRow);
        String key1 = null;
        String delKeys[];
        // The key shape follows the stored agentVersion, not the combo. Under V3 the key is column
        // 0 alone; under V1 or V2 it is columns 1 and 2, so a V2 row yields a two-element array.
        if(getSnmpDefaultVersion().equalsIgnoreCase("V3"))
        {
            key1 = targetTableModel.getValueAt(selRow, 0).toString();
            delKeys = (new String[] {
                key1
            });
        } else
        {
            key1 = targetTableModel.getValueAt(selRow, 1).toString();
            String key2 = targetTableModel.getValueAt(selRow, 2).toString();
            delKeys = (new String[] {
                key1, key2
            });
        }
        NmsResult res = new NmsResult();
        try
        {
            res = NmsRmiUtil.getRmiRemoteObject().delSnmpTrapTarget(delKeys, 0);
        }
        catch(RemoteException e)
        {
        	JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Error_") + e.getMessage(), MrmGuiUtils.getBundleString("Error"), 0);
        	NmsLogManager.getLogger().severe(e);
        	return;
        }
        setStatus(res.getReturnMessage());
        updateTargetTable();
    }

   	private void deleteUserButtonActionPerformed(ActionEvent evt)
    {
        int selRow = userDetailsPanel.getTable().getSelectedRow();
        if(selRow < 0)
        {
            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Select_the_user_to_delete"), MrmGuiUtils.getBundleString("No_user_selected"), 0);
            return;
        }
        selRow = userDetailsPanel.getSorter().modelIndex(selRow);
        String userName = userTableModel.getValueAt(selRow, 0).toString();
        // The three built-in users are refused whatever their case, so "AUTHUSER" is blocked as
        // well, and no remote call is made for them.
        if(userName.equalsIgnoreCase("authUser") || userName.equalsIgnoreCase("noAuthUser") || userName.equalsIgnoreCase("privUser"))
        {
            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Selected_user_cannot_delete"), MrmGuiUtils.getBundleString("selected_users_are_default"), 0);
            return;
        }
        NmsResult res = new NmsResult();
        try
        {
            res = NmsRmiUtil.getRmiRemoteObject().delSnmpUser(userName);
        }
        catch(RemoteException e)
        {
        	JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Error_") + e.getMessage(), MrmGuiUtils.getBundleString("Error"), 0);
        	NmsLogManager.getLogger().severe(e);
        	return;
        }
        setStatus(res.getReturnMessage());
        // Reached only when the remote call returned; after a RemoteException the table is not
        // reloaded.
        updateUserTable();
    }

	/**
	 * showTables(true) calls this with false, so the startup controls stay disabled while the user
	 * and target tables are shown.
	 */
	public void enableStartAgentFields(boolean isEnabled) {
        agentPortField.setEnabled(isEnabled);
        trapPortField.setEnabled(isEnabled);
        snmpVersionCombo.setEnabled(isEnabled);
        preLoadAgent.setEnabled(isEnabled);
    }

    /**
     * Covers the section panel and the add, delete and two password buttons. The two protocol
     * buttons are not touched here.
     */
    private void enableUserPanel(boolean isEnabled) {
        usersPanel.setEnabled(isEnabled);
        addUserButton.setEnabled(isEnabled);
        deleteUserButton.setEnabled(isEnabled);
        chAuthPwdButton.setEnabled(isEnabled);
        chPrivPwdButton.setEnabled(isEnabled);
    }

    private void enableTargetPanel(boolean isEnabled) {
        targetPanel.setEnabled(isEnabled);
        addTargetButton.setEnabled(isEnabled);
        deleteTargetButton.setEnabled(isEnabled);
    }

    /**
     * Sets the start-up state: both table sections hidden and disabled, startup controls enabled
     * and filled from the stored config. The trap port row is hidden, although its value still
     * takes part in validation and saving.
     */
    public void initData() {
        usersPanel.setVisible(false);
        targetPanel.setVisible(false);
        enableUserPanel(false);
        enableTargetPanel(false);
        enableStartAgentFields(true);
        displayCurrentSnmpConfig();
        trapPortField.setVisible(false);
        jLabel7.setVisible(false);
    }

    /**
     * Returns the text of the selected combo item, one of "V1", "V2" or "V3". The combo always has
     * a selection here, since it is built with three items.
     */
    public String getVersionFromGui() {
        return snmpVersionCombo.getSelectedItem().toString();
    }

    public String getTrapPortFromGui() {
        return trapPortField.getText();
    }

    public String getAgentPortFromGui() {
        return agentPortField.getText();
    }

    /**
     * Turns the checkbox into the string form that agentAutoLoad is stored in and that
     * getAgentAutoStart parses back.
     */
    private String getAutoStartFromGui()
    {
        String autoStart = null;
        autoStart = preLoadAgent.isSelected() ? "true" : "false";
        return autoStart;
    }

    public String getSnmpDefaultVersion()
    {
    	// When agentVersion is not set, the default is "V3".
    	return mcc.getMrmProperty("agentVersion", "V3");
    }

    public String getSnmpDefaultAgentPort()
    {
        // When agentPort is not set, the default is "8085", returned as text for the field.
        return mcc.getMrmProperty("agentPort", "8085");
    }

    public String getSnmpDefaultTrapPort()
    {
        // When agentTrapPort is not set, the default is "8086".
        return mcc.getMrmProperty("agentTrapPort", "8086");
    }

    public boolean getAgentAutoStart()
    {
        // Only a case-insensitive "true" counts. An absent property falls back to "false", and any
        // other text also gives false.
        if(mcc.getMrmProperty("agentAutoLoad", "false").equalsIgnoreCase("true"))
            return true;
        else
            return false;
    }

    /**
     * Stops without writing anything if the port check fails; verifyPortNumber shows its own
     * dialog in most failure cases. The version comparison uses the shared MrmConfigCollection
     * instance rather than mcc.
     */
    public void saveSnmpConfiguration() {
    	if (!verifyPortNumber())
    		return;
    	
    	if (!MrmConfigCollection.getInstance().getMrmProperty("agentVersion", "V3").equalsIgnoreCase(getVersionFromGui())) {
    		// This warning only informs the user; the save continues after it is dismissed.
    		JOptionPane.showMessageDialog(this, 
    				MrmGuiUtils.getBundleString("HotView_Pro_Server_must_be_restarted_before_the_HotView_SNMP_configuration_changes_will_take_effect."), 
    				MrmGuiUtils.getBundleString("Server_Reboot_Required"),
    				JOptionPane.WARNING_MESSAGE);
    	}
    	
        // All four properties are written together, including the trap port from the hidden field,
        // so a partial save is not possible once validation has passed.
        mcc.setMrmProperty("agentAutoLoad", getAutoStartFromGui());
        mcc.setMrmProperty("agentVersion", getVersionFromGui());
        mcc.setMrmProperty("agentPort", getAgentPortFromGui());
        mcc.setMrmProperty("agentTrapPort", getTrapPortFromGui());
    }

    /**
     * With true, this locks the startup controls and builds a fresh target model and panel. It
     * builds the user model and panel too, but only when the combo currently shows exactly "V3".
     * With false, it re-enables the startup controls and hides and disables both sections, without
     * removing the table panels already added.
     */
    public void showTables(boolean flag) {
        if(flag) {
        	enableStartAgentFields(false);
            targetTableModel = new SnmpTargetTableModel();
            targetDetailsPanel = new RenratorJTablePanel(targetTableModel);
            targetDetailsPanel.setColumnWidthAndTooltips();
            targetPanel.add(targetDetailsPanel);
            targetPanel.setVisible(true);
            enableTargetPanel(true);
            // This is an exact, case-sensitive match on the combo item. Under V1 or V2 the user
            // section stays hidden and userTableModel keeps its earlier value.
            if(snmpVersionCombo.getSelectedItem().equals("V3")) {
                userTableModel = new SnmpUserTableModel();
                userDetailsPanel = new RenratorJTablePanel(userTableModel);
                userDetailsPanel.setColumnWidthAndTooltips();
                usersPanel.add(userDetailsPanel);
                usersPanel.setVisible(true);
                enableUserPanel(true);
            }
        } else
        {
        	enableStartAgentFields(true);
            targetPanel.setVisible(false);
            enableTargetPanel(false);
            usersPanel.setVisible(false);
            enableUserPanel(false);
        }
    }

    /**
     * In dialog mode, the prompt text and a 10-column password field are stacked in a plain
     * message dialog. That dialog has no cancel choice, so whatever was typed is returned, even an
     * empty string. In shell mode the prompt goes to the command-shell reader instead.
     */
    public String readPassword(String str)
    {
        if(isLauncherUsed)
        {
            JPasswordField pwdArr = new JPasswordField(10);
            pwdArr.setRequestFocusEnabled(true);
            // JOptionPane shows each element of an Object array as its own row, so the label
            // appears above the field.
            Object array[] = new Object[2];
            int i = 0;
            array[i++] = str;
            array[i++] = pwdArr;
            i = 0;
            JOptionPane.showMessageDialog(this, array, MrmGuiUtils.getBundleString("Enter_Password"), JOptionPane.QUESTION_MESSAGE);
            // Focus is requested back on this form after the modal dialog closes.
            this.requestFocus();
            return new String(pwdArr.getPassword());
        } else
        {
            return RenratorUtil.readStringFromCommandShell(str, true);
        }
    }

    /**
     * Preselects "MD5" only when the current type is "MD5_AUTH"; anything else preselects "SHA".
     * The dialog uses message type 3, which is JOptionPane.QUESTION_MESSAGE. It returns the chosen
     * item, "MD5" or "SHA".
     */
    public String readAuthProtocol(String str, String curr)
    {
        if(isLauncherUsed)
        {
            JComboBox authTypeCombo = new JComboBox();
            authTypeCombo.setRequestFocusEnabled(true);
            authTypeCombo.setModel(new DefaultComboBoxModel<String>((new String[] {
                "MD5", "SHA"
            })));
            if(curr.equals("MD5_AUTH"))
                authTypeCombo.setSelectedItem("MD5");
            else
                authTypeCombo.setSelectedItem("SHA");
            Object array[] = new Object[2];
            int i = 0;
            array[i++] = str;
            array[i++] = authTypeCombo;
            i = 0;
            JOptionPane.showMessageDialog(this, array, MrmGuiUtils.getBundleString("select_protocol"), 3);
            this.requestFocus();
            return (String)authTypeCombo.getSelectedItem();
        } else
        {
            return RenratorUtil.readStringFromCommandShell(str, true);
        }
    }

    /**
     * Preselects "DES" only when the current type is "DES_PRIV"; anything else preselects "AES".
     * It returns "AES" or "DES", and in shell mode whatever text the shell reader gives.
     */
    public String readPrivProtocol(String str, String curr)
    {
        if(isLauncherUsed)
        {
            JComboBox privTypeCombo = new JComboBox();
            privTypeCombo.setRequestFocusEnabled(true);
            privTypeCombo.setModel(new DefaultComboBoxModel<String>((new String[] {
                "AES", "DES"
            })));
            if(curr.equals("DES_PRIV"))
                privTypeCombo.setSelectedItem("DES");
            else
                privTypeCombo.setSelectedItem("AES");
            Object array[] = new Object[2];
            int i = 0;
            array[i++] = str;
            array[i++] = privTypeCombo;
            i = 0;
            JOptionPane.showMessageDialog(this, array, MrmGuiUtils.getBundleString("select_protocol"), 3);
            this.requestFocus();
            return (String)privTypeCombo.getSelectedItem();
        } else
        {
            return RenratorUtil.readStringFromCommandShell(str, true);
        }
    }

    /**
     * Installs the same DocumentSizeFilter, built with a limit of 5 and a digits-only pattern, on
     * both port documents. Filtering while typing is why verifyPortNumber only needs to check
     * emptiness and range.
     */
    private void addValidation() {
        ((AbstractDocument)agentPortField.getDocument()).setDocumentFilter(new DocumentSizeFilter(5, "[0-9]+"));
        ((AbstractDocument)trapPortField.getDocument()).setDocumentFilter(new DocumentSizeFilter(5, "[0-9]+"));
    }

    /**
     * Checks in order: both fields non-empty, both values within 1 to 65535, then whether
     * something already listens on the agent port. For example, agent "8085" with trap "70000"
     * fails the range check. The trap port is never probed.
     */
    private boolean verifyPortNumber()
    {
        JTextField agentPort = agentPortField;
        JTextField trapPort = trapPortField;
        try
        {
            int minportno = 1;
            int maxportno = 65535;
            
            
            if(agentPort.getText() == null || agentPort.getText().equals("") || trapPort.getText() == null || trapPort.getText().equals(""))
            {
            	JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Port_value_cannot_be_empty._Valid_port_values_are_between_1_and_65535."), MrmGuiUtils.getBundleString("Input_Error"), 0);
                return false;
            }
            // Each bound is checked on a freshly parsed value. All four comparisons must hold, so
            // one bad field rejects both.
            if(Integer.parseInt(agentPort.getText()) <= maxportno && Integer.parseInt(agentPort.getText()) >= minportno && Integer.parseInt(trapPort.getText()) <= maxportno && Integer.parseInt(trapPort.getText()) >= minportno)
            {
        		// Only the agent port is probed. A busy port means a connection succeeded, which
        		// makes the check return false.
        		if (checkForSnmpAgentOpenPort(Integer.parseInt(agentPort.getText()))) {
        			// OK
        		} else {
        			JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("snmp_port_is_already_used"), MrmGuiUtils.getBundleString("Input_Error"), 0);
                	return false;
        		}                                
            
            } else
            {
            	JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Valid_port_values_are_between_1_and_65535."), MrmGuiUtils.getBundleString("Input_Error"), 0);
                return false;
            }
            return true;
        }
        catch(NumberFormatException e)
        {
            // A parse failure returns false without any dialog, so saveSnmpConfiguration stops
            // silently in that case.
            return false;
        }
        
    }
    
    /**
     * Walks every address of every network interface and skips loopback addresses and any address
     * whose text contains a colon (IPv6). It probes once per remaining address and returns false
     * at the first busy result. With no qualifying address, or after a SocketException, it returns
     * the initial true.
     */
    private boolean checkForSnmpAgentOpenPort(int port) {

    	boolean available = true;

    	InetAddress localAddr = null;
		try {

			Enumeration nets =
			 	NetworkInterface.getNetworkInterfaces();

			while (nets.hasMoreElements()) {
				
			 	Enumeration addrs =
			 			((NetworkInterface)nets.nextElement()).getInetAddresses();
			 	
			 	while (addrs.hasMoreElements()) {
			 		
			 		InetAddress inetAddr = (InetAddress)addrs.nextElement();

					// only non-loopback IPv4 addresses are checked
					if (inetAddr.isLoopbackAddress()
							|| inetAddr.getHostAddress().indexOf(":") != -1)
					 	continue;
			 			
			 		// localAddr is used only in the debug line below and is reset to null in the
			 		// catch blocks.
			 		localAddr = inetAddr;

					Debug.print("checkForSnmpAgentOpenPort():localAddr" + localAddr);			 		
					
					// Each qualifying address leads to one probe. A single busy result ends the
					// whole walk with false.
					available = getNetworkAddr(localAddr, port);

					if (!available)
						return available;
				}
			}

		} catch (NoSuchElementException e) {
			Debug.print("Couldn't find a public address");
			localAddr = null;
		} catch (SocketException e) {
			e.printStackTrace();
			localAddr = null;
		}
		
		return available;
    }    
    
    /**
     * Opens a TCP connection to InetAddress.getLocalHost() at portNum. A connection means
     * something is listening, so the result is false; any IOException, including a refused
     * connection or a failed host lookup, makes the result true. The finally block closes the
     * socket whenever one was opened.
     */
    public boolean getNetworkAddr(InetAddress inetAddr, int portNum) 
    {
    	boolean available = false;
    	
        Socket socClient = null;
        try
        {
        	// a successful connection means something already listens on the port
        	socClient = new Socket(InetAddress.getLocalHost(),portNum);
            String input=portNum+" is open in "+InetAddress.getLocalHost()+"this port number cannot be used";
            Debug.print("In getNetworkAddr() " + input);
            available=false;
        }
        catch(IOException ioException)
        {
        	String input=portNum+" is not open so this port number can be used";
            Debug.print("In getNetworkAddr() "+ input);
            available = true;
            
        }
        finally
        {
            if(socClient != null)
                try
                {
                    socClient.close();
                }
                catch(IOException ioException)
                {
                    Debug.error(ioException);
                }
        }
    return available;
    }
    
    /**
     * Refuses a fifth target by checking the table's current row count. Otherwise it opens the V3
     * or the V1/V2 target dialog according to the combo. The dialogs are modal, so setVisible
     * blocks until they close, and the table is then reloaded.
     */
    private void addTargetButtonActionPerformed(ActionEvent evt)
    {
        if(targetDetailsPanel.getTable().getRowCount() >= 4)
        {
            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Maximum_4_trap_targets_are_allowed_to_add"), MrmGuiUtils.getBundleString("Input_Error"), 0);
            return;
        }
        // This branch follows the combo's current index (2 means V3), while
        // deleteTargetButtonActionPerformed follows the stored agentVersion.
        if(snmpVersionCombo.getSelectedIndex() == 2)
        {
            SnmpAgentTargetV3Panel addTarget = new SnmpAgentTargetV3Panel(this);
            addTarget.setTitle(MrmGuiUtils.getBundleString("Add_Target"));
            addTarget.setLocationRelativeTo(this);
            addTarget.setModal(true);
            addTarget.requestFocus();
            addTarget.setSize(400, 300);
            addTarget.setVisible(true);
            updateTargetTable();
        } else
        {
            SnmpAgentTargetV12Panel addTarget = new SnmpAgentTargetV12Panel(this);
            addTarget.setTitle(MrmGuiUtils.getBundleString("Add_Target"));
            addTarget.setLocationRelativeTo(this);
            addTarget.setModal(true);
            addTarget.requestFocus();
            addTarget.setSize(400, 300);
            addTarget.setVisible(true);
            updateTargetTable();
        }
    }

    private void addUserButtonActionPerformed(ActionEvent evt)
    {
        // At most six v3 users: with six rows already shown, the dialog is never opened.
        if(userDetailsPanel.getTable().getRowCount() >= 6)
        {
            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Maximum_6_v3_users_are_allowed_to_add"), MrmGuiUtils.getBundleString("Input_Error"), 0);
            return;
        }
        SnmpAgentUserPanel addUser = new SnmpAgentUserPanel(this);
        addUser.setModal(true);
        addUser.setTitle(MrmGuiUtils.getBundleString("Add_SNMP_V3_Users"));
        addUser.requestFocus();
        addUser.setLocationRelativeTo(this);
        addUser.setSize(400, 300);
        // The dialog is modal, so this call blocks until it closes, and updateUserTable then picks
        // up anything it added.
        addUser.setVisible(true);
        updateUserTable();
    }

   	private void editPrivProtoButtonActionPerformed(ActionEvent evt)
    {
        int selRow = userDetailsPanel.getTable().getSelectedRow();
        if(selRow < 0)
        {
            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Select_the_user_to_change_the_protocol"), MrmGuiUtils.getBundleString("No_user_selected"), 0);
            return;
        }
        // The selected view row is mapped to the model row for the same sorting reason as in the
        // password handlers.
        selRow = userDetailsPanel.getSorter().modelIndex(selRow);
        String userName = userTableModel.getValueAt(selRow, 0).toString();
        String curPrivType = userTableModel.getValueAt(selRow, 2).toString();
        if(!curPrivType.equals("DES_PRIV") && !curPrivType.equals("AES_PRIV"))
        {
            JOptionPane.showMessageDialog(this, " " + MrmGuiUtils.getBundleString("Selected_user_does_not_have_a_priv_protocol_"), MrmGuiUtils.getBundleString("No_Priv_Protocol"), 0);
            return;
        }
        // The dialog's answer becomes the lowercase name the remote call expects: "AES" becomes
        // "aes" and anything else becomes "des". For example, a DES_PRIV user who picks AES is
        // sent "aes".
        String newPrivType = readPrivProtocol(" " + MrmGuiUtils.getBundleString("select_the_new_priv_protocol"), curPrivType)
                .equals("AES") ? "aes" : "des";
        NmsResult res = new NmsResult();
        try
        {
            if(curPrivType.equals("DES_PRIV") || curPrivType.equals("AES_PRIV"))
            {
                res = NmsRmiUtil.getRmiRemoteObject().changeSnmpPrivProtocol(userName, newPrivType);
            } else
            {
                JOptionPane.showMessageDialog(this, " " + MrmGuiUtils.getBundleString("Selected_user_does_not_have_a_priv_protocol_"), MrmGuiUtils.getBundleString("No_Priv_Protocol"), 0);
            }
        }
        catch(RemoteException e)
        {
        	JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Error_") + e.getMessage(), MrmGuiUtils.getBundleString("Error"), 0);
        	NmsLogManager.getLogger().severe(e);
        }
        // Runs after the catch, so a failed remote call still updates the status from the default
        // result and reloads the table.
        setStatus(res.getReturnMessage());
        updateUserTable();
    }

   	private void editAuthProtoButtonActionPerformed(ActionEvent evt)
    {
        int selRow = userDetailsPanel.getTable().getSelectedRow();
        if(selRow < 0)
        {
            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Select_the_user_to_change_the_protocol"), MrmGuiUtils.getBundleString("No_user_selected"), 0);
            return;
        }
        selRow = userDetailsPanel.getSorter().modelIndex(selRow);
        String userName = userTableModel.getValueAt(selRow, 0).toString();
        String curAuthType = userTableModel.getValueAt(selRow, 1).toString();
        if(!curAuthType.equals("MD5_AUTH") && !curAuthType.equals("SHA_AUTH"))
        {
            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Selected_user_does_not_have_a_auth_protocol"), MrmGuiUtils.getBundleString("No_Auth_Protocol"), 0);
            return;
        }
        // "MD5" becomes "md5" and anything else becomes "sha". For example, an MD5_AUTH user who
        // picks SHA is sent "sha".
        String newAuthType = readAuthProtocol(" " + MrmGuiUtils.getBundleString("select_the_new_Auth_protocol"), curAuthType)
                .equals("MD5") ? "md5" : "sha";
        NmsResult res = new NmsResult();
        try
        {
            if(curAuthType.equals("MD5_AUTH") || curAuthType.equals("SHA_AUTH"))
            {
                res = NmsRmiUtil.getRmiRemoteObject().changeSnmpAuthProtocol(userName, newAuthType);
            } else
            {
                JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Selected_user_does_not_have_a_auth_protocol"), MrmGuiUtils.getBundleString("No_Auth_Protocol"), 0);
            }
        }
        catch(RemoteException e)
        {
        	JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Error_") + e.getMessage(), MrmGuiUtils.getBundleString("Error"), 0);
        	NmsLogManager.getLogger().severe(e);
        }
        setStatus(res.getReturnMessage());
        updateUserTable();
    }

    /**
     * The model reloads its rows, and then the change event makes the table repaint. Calling this
     * before showTables(true) has created the model dereferences null.
     */
    public void updateUserTable()
    {
        userTableModel.updateTable();
        userTableModel.fireTableDataChanged();
    }

    /**
     * Same reload-then-notify pattern as updateUserTable; it needs targetTableModel from
     * showTables(true).
     */
    public void updateTargetTable()
    {
        targetTableModel.updateTable();
        targetTableModel.fireTableDataChanged();
    }

    public void setStatus(String str)
    {
        jLabel8.setText(str);
    }
    
    /**
     * Clears the static dialog flag, hides the form and ends the JVM with optValue as its exit
     * status, so control never returns to the caller.
     */
    public void shutDownSnmpLauncher(int optValue)
    {
    	isLauncherUsed = false;
        setVisible(false);
        System.exit(optValue);
    }
    
    /**
     * Shows the message in an error dialog, then also leaves it on the status line.
     */
    public void displayError(String msg)
    {
    	JOptionPane.showMessageDialog(this, msg, MrmGuiUtils.getBundleString("Error_from_SNMP_Agent"), JOptionPane.ERROR_MESSAGE);
    	setStatus(msg);
    }

	/**
	 * Only validates the ports, including the live probe of the agent port; it writes no
	 * properties itself.
	 */
	public boolean doOk(Object paramObj){
		if(!verifyPortNumber())
        	return false;
		return true;
	}
	
	public void doCancel(Object paramObj){
		 
	}

	public String getHelpTopicId(){
		return HELP_TOPIC_ID;
	}
}
