/*
 * Shows the rogue and trusted AP lists in one table, lets the user move each entry between the two
 * lists or remove it, and writes both lists back to the remote store on Save. The constructor
 * fetches the remote RogueApHash and TrustedApHash and merges them into originalCombinedApHash,
 * while typeAndBssidMap records which list each key came from. It then builds the table model from
 * these and installs combo and button editors on the Type and Remove columns. The editors keep the
 * model's two lists and the two shared maps in step. doOk saves the rogue list, then the trusted
 * list. Every way of closing goes through doClose, which sets returnStatus and clears the static
 * dialogIsUp flag.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.model.RogueListTableModel;
import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.model.NmapInfo;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.store.RogueApHash;
import com.renrator.nms.ap.store.TrustedApHash;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * RogueApListsDialog
 */
@SuppressWarnings("serial")
public class RogueApListsDialog
    extends JDialog
{
    /**
     * Return status of this dialog
     */
    public static final int RET_CANCEL = 0;
    /**
     * returnStatus becomes RET_OK only after doOk returns true; all other close paths leave
     * RET_CANCEL.
     */
    public static final int RET_OK = 1;

    /**
     * Creates new form RogueApListsDialog
     */
    public RogueApListsDialog(java.awt.Frame parent, boolean modal)
    {
        super(parent, modal);
        // If either remote list cannot be fetched, the failure is logged and rethrown as
        // IllegalStateException, so no dialog is built without both lists.
        try {
            originalRogueApHash = RenratorNMS.getRemoteRogueApHash();
            originalTrustedApHash = RenratorNMS.getRemoteTrustedApHash();
        } catch (Exception e) {
            Debug.error(e);
            throw new IllegalStateException(e);
        }

        // The raw entries are cast back to String keys and NmapInfo values; every key seen here is
        // marked as rogue.
        Set originalRogueApSet = originalRogueApHash.entrySet();
        Iterator rougeIter = originalRogueApSet.iterator();
        Map.Entry me;
        String key;
        NmapInfo value;
        while (rougeIter.hasNext()) {
            me = (Map.Entry) rougeIter.next();
            key = (String) me.getKey();
            value = (NmapInfo) me.getValue();
            originalCombinedApHash.put(key, value);
            typeAndBssidMap.put(key, RogueListTableModel.NMAPROGUE);
        }

        // The trusted loop runs second, so a key present in both hashes ends up holding the
        // trusted NmapInfo and the NMAPTRUST type, because put overwrites.
        Set originalTrustedApSet = originalTrustedApHash.entrySet();
        Iterator trustedIter = originalTrustedApSet.iterator();
        while (trustedIter.hasNext()) {
            me = (Map.Entry) trustedIter.next();
            key = (String) me.getKey();
            value = (NmapInfo) me.getValue();
            originalCombinedApHash.put(key, value);
            typeAndBssidMap.put(key, RogueListTableModel.NMAPTRUST);
        }

        // The model must exist before initComponents, because the table panel is constructed with
        // it.
        rogueTableModel = new RogueListTableModel(originalCombinedApHash,
            typeAndBssidMap);
        initComponents();
        // rogueTablePanel is declared as a plain JPanel, so this cast gives access to getTable and
        // getSorter, which the editors use.
        castRoguePanel = (RenratorJTablePanel) rogueTablePanel;
        // Several rows may be selected, but the editors act only on getSelectedRow, which is the
        // first selected row.
        castRoguePanel.getTable().setSelectionMode(
            ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        initData();

        setLocationRelativeTo(parent);
        requestFocus();
        // The flag is static, so it is shared by all instances and read through isDialogIsUp.
        dialogIsUp = true;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents()
    {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc="Generated Code">
        contentPanel = new javax.swing.JPanel();
        roguePanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        rogueTablePanel = new RenratorJTablePanel(rogueTableModel);
        buttonPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        // Closing the window is routed through closeDialog, which treats it as a cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Rogue AP Lists");
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                closeDialog(evt);
            }
        });

        contentPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(20,
            20, 20, 20));
        contentPanel.setPreferredSize(new java.awt.Dimension(550, 250));
        contentPanel.setLayout(new javax.swing.BoxLayout(contentPanel,
            javax.swing.BoxLayout.LINE_AXIS));

        roguePanel.setLayout(new java.awt.BorderLayout());

        jLabel1.setText(ApGuiUtils.getBundleString("Rogue_AP_List"));
        roguePanel.add(jLabel1, java.awt.BorderLayout.NORTH);

        rogueTablePanel.setPreferredSize(new java.awt.Dimension(200, 100));
        roguePanel.add(rogueTablePanel, java.awt.BorderLayout.CENTER);

        contentPanel.add(roguePanel);

        getContentPane().add(contentPanel, java.awt.BorderLayout.CENTER);

        buttonPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 1,
            1, 1));
        buttonPanel.setLayout(new java.awt.FlowLayout(
            java.awt.FlowLayout.RIGHT));

        okButton.setText(Utils.getBundleString("Save"));
        okButton.setToolTipText("Accept these settings");
        okButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                okButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(okButton);

        cancelButton.setText(Utils.getBundleString("Cancel"));
        cancelButton.setToolTipText("Reject these settings");
        cancelButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cancelButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(cancelButton);

        getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit()
            .getScreenSize();
        // Centres a 1000x300 window on the screen; on a 1920x1080 screen the origin is (460, 390).
        setBounds((screenSize.width - 1000) / 2,
            (screenSize.height - 300) / 2, 1000, 300);
    }// </editor-fold>//GEN-END:initComponents

	private void okButtonActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_okButtonActionPerformed
        // When doOk returns false the dialog stays open so the user can retry or cancel.
        if (doOk()) {
            doClose(RET_OK);
        }
	}//GEN-LAST:event_okButtonActionPerformed

	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_cancelButtonActionPerformed
        doClose(RET_CANCEL);
	}//GEN-LAST:event_cancelButtonActionPerformed

	/** Closes the dialog */
	private void closeDialog(java.awt.event.WindowEvent evt)
	{//GEN-FIRST:event_closeDialog
        doClose(RET_CANCEL);
	}//GEN-LAST:event_closeDialog

    private void initData()
    {
        JTable table = castRoguePanel.getTable();

        // The columns are found by their header text, so "Type" and "Remove" must match the
        // model's column names.
        TableColumn aclColumn = table.getColumn("Type");
        aclColumn.setCellEditor(new NmapComboBoxCellEditor());
        aclColumn.setCellRenderer(new ComboBoxRenderer());

        TableColumn tableColumn = table.getColumn("Remove");
        tableColumn.setCellEditor(new NmapRemoveCellEditor());
        tableColumn.setCellRenderer(new ButtonRenderer());

        // The rows are added list by list through the model's add methods, rogue entries first,
        // taken from the two fetched hashes.
        for (NmapInfo nmap : originalRogueApHash.values()) {
            rogueTableModel.addRogueNmap(nmap);
        }
        for (NmapInfo nmap : originalTrustedApHash.values()) {
            rogueTableModel.addTrustedNmap(nmap);
        }
    }

    /**
     * Rebuilds the model from the two shared maps and notifies the table; the Remove editor calls
     * this after deleting an entry.
     */
    private void updateNmapTable()
    {
        rogueTableModel.updateTable(originalCombinedApHash, typeAndBssidMap);
        rogueTableModel.fireTableDataChanged();
    }

	/**
	 * Saves the rogue and trusted AP lists
	 */
	public boolean doOk()
	{
        try {
            int currentMeshId = NmsView.getInstance().getCurrentMeshId();
            ArrayList<Integer> apNodeArray = new ArrayList<Integer>();
            ApNodeCollection apNodeCollection = ApNodeCollection.getRemoteInstance(currentMeshId);
            // The serial of every node in the current mesh is gathered for the access check,
            // because the rogue lists are saved for the whole mesh rather than for one node.
            for (int i = 0; i < apNodeCollection.size(); i++) {
                ApNode apNode = apNodeCollection.elementAt(i);
                apNodeArray.add(apNode.getSerialNo());
            }

            if (!ConfigDialog.checkApNodeCollectionDownAndRwAccess(currentMeshId, apNodeArray)) {
                return false;
            }

            // The lists saved are the ones the model holds after the user's edits.
            RogueApHash newRogueApHash = rogueTableModel.getRogueApHash();
            TrustedApHash newTrustedApHash = rogueTableModel.getTrustedApHash();
            clientId = RenratorUtil.getClientId();

            //Put RogueApHash into colledtion
            ApResult rogueResult = RenratorNMS.getRemoteRogueApHash()
                .setRemoteInstance(newRogueApHash);
            // A null result becomes an exception, so the catch block shows the remote-error
            // message.
            if (rogueResult == null) {
                throw new Exception("");
            }
            // A failed status shows a message and returns false, so the trusted list is not
            // saved and the dialog stays open.
            if (rogueResult.getReturnStatus() == false) {
                SafeMessageDialog
                    .showMessageDialog(this, ApGuiUtils
                        .getBundleString("Rogue_AP_changes_failed_:")
                        + " " + rogueResult.getReturnMessage(), ApGuiUtils
                        .getBundleString("Save_Error"), JOptionPane.ERROR_MESSAGE);
                return false;
            }

            //Put TrustedApHash into collection
            ApResult trustedResult = RenratorNMS.getRemoteTrustedApHash()
                .setRemoteInstance(newTrustedApHash);
            if (trustedResult == null) {
                throw new Exception("");
            }
            // The rogue list has already been saved by this point, so a failure here leaves only
            // the trusted changes unsaved.
            if (trustedResult.getReturnStatus() == false) {
                SafeMessageDialog
                    .showMessageDialog(this, ApGuiUtils
                        .getBundleString("Rogue_AP_changes_failed_:")
                        + " " + trustedResult.getReturnMessage(), ApGuiUtils
                        .getBundleString("Save_Error"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
            return true;
        } catch (Exception e) {
            // Any exception, including those thrown above for null results, shows the generic
            // remote-error message and keeps the dialog open.
            Debug.error(e);
            SafeMessageDialog.showMessageDialog(this, ApGuiUtils.getBundleString("Rogue_AP_changes_failed_due_to_remote_error."),
                ApGuiUtils.getBundleString("Save_Error"), JOptionPane.ERROR_MESSAGE);

            return false;
        }
	}

	/**
	 * Closes the dialog
	 */
	private void doClose(int retStatus)
	{
		// The status is recorded before the window is hidden and disposed, and the static flag is
		// cleared on every close path.
		returnStatus = retStatus;
		setVisible(false);
		dialogIsUp = false;
		dispose();
	}

	private int returnStatus = RET_CANCEL;
    private static boolean dialogIsUp = false;
    private RogueApHash originalRogueApHash;
    private TrustedApHash originalTrustedApHash;
    /**
     * The editors look entries up by the decimal string from RenratorMacAddress.getLongMacAddress
     * of the BSSID in column 0, so keys must be in that form for an edit or removal to act.
     */
    private HashMap<String, NmapInfo> originalCombinedApHash = new HashMap<String, NmapInfo>();
    /**
     * Maps each key to RogueListTableModel.NMAPROGUE or NMAPTRUST, which records the list the
     * entry currently belongs to.
     */
    private HashMap<String, String> typeAndBssidMap = new HashMap<String, String>();
    private RenratorJTablePanel castRoguePanel;
    private RogueListTableModel rogueTableModel;
    private INmsConfigRemote remoteObject;
    private long clientId;


    public static boolean isDialogIsUp()
    {
        return dialogIsUp;
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[])
    {
        // Builds the dialog on the event dispatch thread, with a new JFrame as its parent.
        java.awt.EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                new RogueApListsDialog(new javax.swing.JFrame(), true);
            }
        });
    }

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JPanel buttonPanel;
	public javax.swing.JButton cancelButton;
	private javax.swing.JPanel contentPanel;
	private javax.swing.JLabel jLabel1;
	public javax.swing.JButton okButton;
	private javax.swing.JPanel roguePanel;
	private javax.swing.JPanel rogueTablePanel;
	private static boolean windowIsUp;

	/**
	 * Editor for the Remove column; clicking its button deletes the row's entry from the model and
	 * from both shared maps.
	 */
	class NmapRemoveCellEditor
		extends AbstractCellEditor
		implements TableCellEditor, ActionListener
	{
		public NmapRemoveCellEditor()
		{
			button = new JButton();
			button.setActionCommand(DELETE);
			button.addActionListener(this);
			button.setBorderPainted(false);
		}

        public void actionPerformed(ActionEvent e)
        {
            if (DELETE.equals(e.getActionCommand())) {
                // The view row is converted through the sorter to a model index before reading the
                // model; column 0 holds the BSSID and column 5 the type.
                int selected = castRoguePanel.getTable().getSelectedRow();
                selected = castRoguePanel.getSorter().modelIndex(selected);
                String bssidOfSelectedItem = rogueTableModel.getValueAt(selected, 0).toString();
                String typeOfSelectedItem = rogueTableModel.getValueAt(selected, 5).toString();

                String longBssidStr = Long.toString(RenratorMacAddress.getLongMacAddress(bssidOfSelectedItem));
                NmapInfo nmapInfo = originalCombinedApHash.get(longBssidStr);

                // If the key is not found, nothing changes and editing is not stopped.
                if (nmapInfo != null) {
                    String type = typeAndBssidMap.get(longBssidStr);
                    // The entry is deleted from the model list matching its recorded type, then
                    // from both maps, and the model is rebuilt from the maps.
                    if (type.equals(rogueTableModel.NMAPROGUE)) {
                        rogueTableModel.deleteRogueNmap(nmapInfo);
                    } else if (type.equals(rogueTableModel.NMAPTRUST)) {
                        rogueTableModel.deleteTrustedNmap(nmapInfo);
                    }

                    originalCombinedApHash.remove(longBssidStr);
                    typeAndBssidMap.remove(longBssidStr);
                    updateNmapTable();
                    fireEditingStopped(); //Make the renderer reappear.
                }
            }
        }

		public Object getCellEditorValue()
		{
			return null;
		}

		public Component getTableCellEditorComponent(JTable table,
			Object value,
			boolean isSelected,
			int row,
			int column)
		{
			this.value = (String) value;
			return button;
		}

		public Component getTableCellRendererComponent(JTable table,
			Object value,
			boolean isSeleted,
			boolean focus,
			int row,
			int col)
		{
			Color c = (Color) value;
			RogueApListsDialog.this.setBackground(Color.red);
			button.setBackground(Color.red);
			return button;
		}

		String value = null;

		JButton button;

		/**
		 * Serves both as the button's action command and as the check in actionPerformed.
		 */
		protected static final String DELETE = "Remove";
	}; // end class NmapRemoveCellEditor

	/**
	 * Draws a borderless "Remove" button in every cell, whatever the cell's value.
	 */
	class ButtonRenderer
		extends JButton
		implements TableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column)
		{
			this.setBorder(null);
			setText("Remove");
			return this;
		}
	}; // end class ButtonRenderer

	/**
	 * Shows a combo holding only the cell's current value; it is cleared on each call because one
	 * instance renders every row.
	 */
	class ComboBoxRenderer
		extends JComboBox
		implements TableCellRenderer
	{
		public ComboBoxRenderer()
		{
		}

		public Component getTableCellRendererComponent(JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column)
		{
			this.setBorder(null);
			this.removeAllItems();
			this.addItem(value);
			return this;
		}
	}; // end class ComboBoxRenderer

	/**
	 * Editor for the Type column, offering the two list types and moving the row's entry between
	 * the rogue and trusted lists.
	 */
	class NmapComboBoxCellEditor
		extends AbstractCellEditor
		implements TableCellEditor, ActionListener
	{
		public NmapComboBoxCellEditor()
		{
			// The combo fires its action when the selection changes, and actionPerformed handles
			// it.
			comboBox = new JComboBox(possibleValues);
			comboBox.setActionCommand(EDIT);
			comboBox.addActionListener(this);
		}

        public void actionPerformed(ActionEvent e)
        {
            if (EDIT.equals(e.getActionCommand())) {
                int selected = castRoguePanel.getTable().getSelectedRow();
                selected = castRoguePanel.getSorter().modelIndex(selected);
                String bssidOfSelectedItem = rogueTableModel.getValueAt(selected, 0).toString();
                String typeValue = rogueTableModel.getValueAt(selected, 5).toString();

                String longBssidStr = Long.toString(RenratorMacAddress.getLongMacAddress(bssidOfSelectedItem));
                nmapInfo = originalCombinedApHash.get(longBssidStr);

                if (nmapInfo != null) {
                    value = comboBox.getSelectedItem().toString();

                    // An entry moves only when the choice differs from the row's current type: a
                    // row showing NMAPTRUST switched to NMAPROGUE is deleted from the trusted list
                    // and added to the rogue list. Choosing the same type leaves both lists
                    // unchanged.
                    if (value.equals(rogueTableModel.NMAPROGUE) && !typeValue.equals(value)) {
                        rogueTableModel.deleteTrustedNmap(nmapInfo);
                        rogueTableModel.addRogueNmap(nmapInfo);
                    } else if (value.equals(rogueTableModel.NMAPTRUST) && !typeValue.equals(value)) {
                        rogueTableModel.deleteRogueNmap(nmapInfo);
                        rogueTableModel.addTrustedNmap(nmapInfo);
                    }
                    // Even without a move, the key is rewritten with the same NmapInfo and the
                    // chosen type, so later removals and rebuilds see the new type.
                    originalCombinedApHash.remove(longBssidStr);
                    originalCombinedApHash.put(longBssidStr, nmapInfo);
                    typeAndBssidMap.remove(longBssidStr);
                    typeAndBssidMap.put(longBssidStr, value);

                    fireEditingStopped(); //Make the renderer reappear. 
                }
            }
        }

		/**
		 * Returns the type string chosen in the combo, or the cell's value when editing started if
		 * no choice was made.
		 */
		public Object getCellEditorValue()
		{
			return value;
		}

		public Component getTableCellEditorComponent(JTable table,
			Object value,
			boolean isSelected,
			int row,
			int column)
		{
			this.value = (String) value;
			return comboBox;
		}

		JComboBox comboBox;

		String value = null;

		Object[] possibleValues =
			{RogueListTableModel.NMAPROGUE, RogueListTableModel.NMAPTRUST};

		NmapInfo nmapInfo = null;

		/**
		 * The combo's action command, matched in actionPerformed to tell its events apart.
		 */
		protected static final String EDIT = "edit";
	}; // end class NmapComboBoxCellEditor
}
