/*
 * Shows a modal-capable dialog listing gateway interface configuration entries from a
 * GatewayInterfaceConfigConfirmTableModel built over the given node collection, with a message
 * above the table and Confirm and Cancel buttons below it. The Apply column uses ApplyCellEditor
 * and CheckBoxRenderer, which both read model column 3 directly and map view rows to model rows
 * through the table panel's sorter. Confirm records RET_OK, while Cancel and the window close box
 * record RET_CANCEL, and each path then hides and disposes the dialog. A caller shows the dialog
 * and, once it closes, reads getReturnStatus and the edited model from getGwiCfgConfirmTableModel.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.model.GatewayInterfaceConfigConfirmTableModel;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.WrappingLabel;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorJTablePanel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class GwiConfigConfirmPanel extends javax.swing.JDialog {
    private javax.swing.JPanel btnPanel;

    private javax.swing.JButton cancelButton;

    private javax.swing.JButton confirmButton;

    private javax.swing.JPanel displayPanel;

    private javax.swing.JPanel jPanel1;

    private javax.swing.JPanel jPanel2;

    private javax.swing.JScrollPane jScrollPane1;

    private javax.swing.JTextArea msgTextArea;

    private RenratorJTablePanel castGwiConfirmPanel;

    private GatewayInterfaceConfigConfirmTableModel gwiCfgConfirmTableModel;

    private NmsNodeCollection nmsNodeCollection;

    /**
     * Result codes stored by doClose; RET_CANCEL is also the initial value of returnStatus, so it
     * is reported unless Confirm is pressed.
     */
    public static final int RET_CANCEL = 0;

    public static final int RET_OK = 1;

    /**
     * The order of steps matters: panelComment must exist before initComponents copies it into
     * msgTextArea, displayPanel must exist before it is cast, and initData needs
     * castGwiConfirmPanel. The returnStatus field initializer has already run when this body
     * starts, so it begins as RET_CANCEL.
     */
    public GwiConfigConfirmPanel(java.awt.Frame parent, boolean modal, String title, NmsNodeCollection nmsNodeCollection) {
        super(parent, title, modal);
        this.nmsNodeCollection = nmsNodeCollection;
        gwiCfgConfirmTableModel = new GatewayInterfaceConfigConfirmTableModel(nmsNodeCollection);
        panelComment = new WrappingLabel(Utils.getBundleString("simultaneous_Gateway_Interface_Config_save_message"));
        initComponents();
        castGwiConfirmPanel = (RenratorJTablePanel) displayPanel;
        castGwiConfirmPanel.setColumnWidthAndTooltips();
        // Lets the user select one contiguous run of rows; ApplyCellEditor reads only
        // getSelectedRow, which is the first row of that run.
        castGwiConfirmPanel.getTable().setSelectionMode(
            javax.swing.ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        initData();
        setLocationRelativeTo(parent);
        requestFocus();
    }

    /**
     * jPanel2 holds the message pane at NORTH, the table at CENTER and the button row at SOUTH,
     * and it is the only child of the content pane's horizontal BoxLayout. pack() at the end sizes
     * the dialog from these preferred sizes, so size settings must be made before it.
     */
    private void initComponents() {
        jPanel2 = new javax.swing.JPanel();
        displayPanel = new RenratorJTablePanel(gwiCfgConfirmTableModel);
        btnPanel = new javax.swing.JPanel();
        confirmButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        // msgTextArea is the WrappingLabel built in the constructor, so every text-area setting
        // below is applied to that label.
        msgTextArea = panelComment;

        // With DISPOSE_ON_CLOSE and the listener below, the close box runs formWindowClosing,
        // which records RET_CANCEL before the dialog is disposed.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        getContentPane().setLayout(
            new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.LINE_AXIS));

        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel2.add(displayPanel, java.awt.BorderLayout.CENTER);

        confirmButton.setText(Utils.getBundleString("Confirm"));
        confirmButton.setToolTipText("Apply selected Gateway Interface Configuration");
        confirmButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                confirmButtonActionPerformed(evt);
            }
        });
        btnPanel.add(confirmButton);

        cancelButton.setText(Utils.getBundleString("Cancel"));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        btnPanel.add(cancelButton);

        jPanel2.add(btnPanel, java.awt.BorderLayout.SOUTH);

        // jPanel1 prefers 75 pixels of height while the message inside prefers 100, so the scroll
        // pane can show a vertical scroll bar for the message.
        jPanel1.setMinimumSize(new java.awt.Dimension(183, 75));
        jPanel1.setPreferredSize(new java.awt.Dimension(183, 75));
        jPanel1.setLayout(new java.awt.BorderLayout());

        msgTextArea.setBackground(new java.awt.Color(238, 238, 238));
        msgTextArea.setColumns(20);
        msgTextArea.setEditable(false);
        msgTextArea.setRows(2);
        msgTextArea.setMinimumSize(new java.awt.Dimension(164, 100));
        msgTextArea.setPreferredSize(new java.awt.Dimension(164, 100));
        jScrollPane1.setViewportView(msgTextArea);

        jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel2.add(jPanel1, java.awt.BorderLayout.NORTH);

        getContentPane().add(jPanel2);

        pack();
    }

    private void confirmButtonActionPerformed(java.awt.event.ActionEvent evt) {

        doClose(RET_OK);
    }

    private void formWindowClosing(java.awt.event.WindowEvent evt) {
        doClose(RET_CANCEL);
    }

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        doClose(RET_CANCEL);
    }

    /**
     * getColumn looks the column up by its identifier, which here is the localized Apply header
     * text; if no column has that identifier, JTable throws IllegalArgumentException.
     */
    private void initData() {

        TableColumn applyColumn = castGwiConfirmPanel.getTable().getColumn(
            Utils.getBundleString("Apply"));
        applyColumn.setCellEditor(new ApplyCellEditor());
        applyColumn.setCellRenderer(new CheckBoxRenderer());
    }

    public GatewayInterfaceConfigConfirmTableModel getGwiCfgConfirmTableModel() {
        return gwiCfgConfirmTableModel;
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    /**
     * Stores the result before hiding: for a modal dialog, the caller's setVisible(true) returns
     * once the dialog is hidden, and getReturnStatus then yields this value.
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    /**
     * @param args
     *            the command line arguments
     */
    public static void main(String args[]) {
        // Standalone launch with a null node collection and a throwaway frame; closing the window
        // also exits the JVM through the extra listener.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                GwiConfigConfirmPanel dialog = new GwiConfigConfirmPanel(new javax.swing.JFrame(),
                    true, "Confirm", null);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    private int returnStatus = RET_CANCEL;

    private WrappingLabel panelComment;

    /**
     * Editor for the Apply column. The check box it returns only serves as a click target; the new
     * flag is computed from the model rather than from the check box's own state.
     */
    class ApplyCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {
        JCheckBox checkBox;

        String value = null;

        static final protected String APPLY = "Apply";

        public ApplyCellEditor() {
            checkBox = new JCheckBox();
            checkBox.setActionCommand(APPLY);
            checkBox.addActionListener(this);
            checkBox.setBorderPainted(false);
        }

        /**
         * Toggles the apply flag of the selected row when the check box is clicked.
         */
        public void actionPerformed(ActionEvent e) {
            if (APPLY.equals(e.getActionCommand())) {
                int selected = castGwiConfirmPanel.getTable().getSelectedRow();
                // Picks up model index when sorting is enabled
                selected = castGwiConfirmPanel.getSorter().modelIndex(selected);
                // involving the model directly
                boolean flag = !(Boolean) gwiCfgConfirmTableModel.getValueAt(selected, 3);
                gwiCfgConfirmTableModel.setValueAt(flag, selected, 3);
                // Ends the edit so the table stops using the editor and repaints the cell through
                // CheckBoxRenderer, which reads the flag just written.
                fireEditingStopped();
            }
        }

        // Implement the one method defined by CellEditor.
        public Object getCellEditorValue() {
            // The toggle has already been written to the model in actionPerformed, so no value is
            // handed back here.
            return null;
        }

        // Implement the one method defined by TableCellEditor.
        public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
            // The same check box is returned for every row and column, and its selected state is
            // not set from value here.
            return checkBox;
        }
    }

    /**
     * This inner class is needed since checkbox needs to be initialized to appropriate default
     * value.
     */
    class CheckBoxRenderer extends JCheckBox implements TableCellRenderer {

        /**
         * One instance paints every Apply cell. It ignores the value passed in and reads model
         * column 3 for the sorter-mapped row, so what is painted matches what ApplyCellEditor
         * toggles; that column must hold a non-null Boolean.
         */
        public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

            // Remove the border
            setBorder(null);
            Boolean flag = (Boolean) gwiCfgConfirmTableModel.getValueAt(
                castGwiConfirmPanel.getSorter().modelIndex(row), 3);
            setSelected(flag);
            return this;
        }

    }

}
