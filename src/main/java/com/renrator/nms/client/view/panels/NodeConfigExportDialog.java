/*
 * Shows a non-modal dialog that lists the nodes of one mesh that are up and pass
 * RenratorActionListenerCollection.isBackupRestoreAllowed, so the user can pick which ones to back
 * up. The constructor stores the mesh id and selected node, then initComponents lays out the
 * window and calls userCodes, which loads the nodes and builds the table model. A checkbox in the
 * header of column 0 writes its state into column 0 of every row. The Backup button passes the
 * model's selected serials to backupConfigActionPerformed, with this dialog as the IModelUpdate
 * target whose modelUpdated hides and disposes it.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.NodeConfigExportTableModel;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorJTablePanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class NodeConfigExportDialog extends JDialog implements ActionListener, IModelUpdate {

    private JPanel main;
    private JPanel topPanel;
    private JLabel headerLbl;
    private JPanel centerPanel;
    private JPanel tablePanel;
    private JPanel bottomPanel;
    private JPanel dummyPanel;
    private JPanel btnPanel;
    private JButton applyBtn;
    private JButton cancelBtn;
    private JLabel ftLbl;
    /**
     * Mesh whose nodes are listed and backed up; a value of 0 or less skips the remote lookup, so
     * the table stays empty.
     */
    int currentMeshId = 0;
    private RenratorJTablePanel ftTablePanel = null;
    private NodeConfigExportTableModel model = null;

    /**
     * Filled by userCodes with the nodes that are up and allowed for backup, then handed to the
     * table model.
     */
    ArrayList<NmsNode> nodesList = null;
    private NmsNode selectedNode = null;

    /**
     * Both fields must be assigned before initComponents, because userCodes reads currentMeshId
     * and selectedNode while the table is built.
     */
    public NodeConfigExportDialog(int meshId, NmsNode selectedNode) {
        super(NmsView.getInstance(), false);
        setLocation(150, 150);
        this.selectedNode = selectedNode;
        this.currentMeshId = meshId;
        initComponents();
    }

    private void initComponents() {
        main = new JPanel();
        topPanel = new JPanel();
        headerLbl = new JLabel();
        centerPanel = new JPanel();
        tablePanel = new JPanel();
        bottomPanel = new JPanel();
        dummyPanel = new JPanel();
        btnPanel = new JPanel();
        applyBtn = new JButton();
        cancelBtn = new JButton();
        ftLbl = new JLabel();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(Utils.getBundleString("Backup_node_configuration")); // NOI18N

        main.setPreferredSize(new java.awt.Dimension(600, 503));
        main.setLayout(new BorderLayout());

        topPanel.setLayout(new BorderLayout());

        headerLbl.setText(Utils.getBundleString("Select_the_nodes_to_take_backup")); // NOI18N
        headerLbl.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        topPanel.add(headerLbl, BorderLayout.CENTER);

        main.add(topPanel, BorderLayout.NORTH);

        centerPanel.setLayout(new BorderLayout());

        tablePanel.setLayout(new BorderLayout());
        // Runs after ftLbl has been created, because a RemoteException during loading writes its
        // message into that label.
        userCodes();

        centerPanel.add(tablePanel, BorderLayout.CENTER);

        main.add(centerPanel, BorderLayout.CENTER);

        bottomPanel.setPreferredSize(new java.awt.Dimension(400, 40));
        bottomPanel.setLayout(new BorderLayout());

        dummyPanel.setLayout(new BorderLayout());

        bottomPanel.add(dummyPanel, BorderLayout.CENTER);

        btnPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        btnPanel.setLayout(new GridLayout(1, 0, 5, 0));

        applyBtn.setText(Utils.getBundleString("Backup")); // NOI18N
        applyBtn.addActionListener(this);
        btnPanel.add(applyBtn);

        cancelBtn.setText(Utils.getBundleString("Cancel")); // NOI18N
        cancelBtn.addActionListener(this);
        btnPanel.add(cancelBtn);

        bottomPanel.add(btnPanel, BorderLayout.EAST);
        // ftLbl sits at the bottom left and stays blank unless loading the mesh fails.
        bottomPanel.add(ftLbl, BorderLayout.WEST);

        main.add(bottomPanel, BorderLayout.SOUTH);

        getContentPane().add(main, BorderLayout.CENTER);

        pack();
    }

    private void userCodes() {
        nodesList = new ArrayList<NmsNode>();
        // For example, main passes mesh id 0, so no remote call is made and the model receives an
        // empty list.
        if (currentMeshId > 0) {
            try {
                NmsNodeCollection collection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
                for (NmsNode node : collection.values()) {
                    if (node.isNodeUp() && RenratorActionListenerCollection.isBackupRestoreAllowed(node)) {
                        nodesList.add(node);
                    }
                }
            } catch (RemoteException ex) {
                // The table is still built below, using whatever nodes were added before the
                // failure.
                ftLbl.setText(ex.getLocalizedMessage());
            }
        }
        // The model owns the row data and reports the selection through getSelectedSerialList;
        // column 0 holds each row's checkbox.
        model = new NodeConfigExportTableModel(nodesList, selectedNode);
        ftTablePanel = new RenratorJTablePanel(model, true, false, 0, 32);
        tablePanel.add(ftTablePanel, BorderLayout.CENTER);
        JTable table = ftTablePanel.getTable();
        // Swaps the plain header of column 0 for a checkbox that keeps the column's name as its
        // label.
        TableColumn upgradeColumn = table.getColumnModel().getColumn(0);
        SelectAllColumnHeaderRenderer upgrColumnRenderer = new SelectAllColumnHeaderRenderer();
        upgrColumnRenderer.setText(table.getColumnName(0));
        upgradeColumn.setHeaderRenderer(upgrColumnRenderer);

    }

    /**
     * Starts the dialog on the event dispatch thread with mesh id 0, so it opens with an empty
     * table.
     */
    public static void main(String args[]) {
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                new NodeConfigExportDialog(0, null).setVisible(true);
            }
        });
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == applyBtn) {
            handleExport();
        } else if (e.getSource() == cancelBtn) {
            // Cancel only hides the window, while modelUpdated also disposes it.
            this.setVisible(false);
        }
    }

    private void handleExport() {
        // The selected list is passed on as it is, even when it is empty, and the dialog stays
        // open until modelUpdated is called.
        ArrayList<Integer> serialList = model.getSelectedSerialList();
        RenratorActionListenerCollection.backupConfigActionPerformed(currentMeshId, this, serialList);
    }

    @Override
    public void modelUpdated() {
        // Called through IModelUpdate by whoever received this dialog in
        // backupConfigActionPerformed; it hides the window and releases it.
        this.setVisible(false);
        this.dispose();
    }

    /**
     * A JCheckBox used as the header renderer, so it has to listen for mouse events on the header
     * itself: it catches clicks there, toggles itself, and pushes the new state into every row.
     */
    private class SelectAllColumnHeaderRenderer extends JCheckBox
            implements TableCellRenderer, MouseListener, ItemListener {

        JTable table;
        TableColumn upgradeColumn;
        private boolean mousePressed = false;
        private JTableHeader listenedHeader = null;

        public SelectAllColumnHeaderRenderer() {
            setSelected(false);
            this.addItemListener(this);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Keeps the table so that itemStateChanged can reach its model; the header is always
            // painted before it can be clicked, so the field is set by then.
            this.table = table;
            if (table != null) {
                JTableHeader header = table.getTableHeader();
                if (header != null) {
                    this.setForeground(header.getForeground());
                    this.setBackground(header.getBackground());
                    this.setFont(header.getFont());
                    // The renderer is called on every repaint, so the listener is added only once
                    // per header; otherwise each repaint would add another listener and one click
                    // would toggle several times.
                    if (header != listenedHeader) {
                        header.addMouseListener(this);
                        listenedHeader = header;
                    }
                }
            }
            return this;
        }

        @Override
        public void itemStateChanged(ItemEvent e) {
            if (e.getSource() instanceof AbstractButton) {
                // SELECTED sets column 0 of every row to true and DESELECTED sets it to false;
                // with zero rows nothing is written.
                boolean state = (e.getStateChange() == ItemEvent.SELECTED);
                TableModel tableModel = table.getModel();
                for (int i = 0; i < tableModel.getRowCount(); i++) {
                    table.getModel().setValueAt(state, i, 0);
                }
            }
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            // A click counts only if a press was seen on the header first, and the flag is then
            // cleared so that the click is handled once.
            if (mousePressed) {
                mousePressed = false;
                JTableHeader header = (JTableHeader) (e.getSource());
                header.getTable();
                TableColumnModel columnModel = header.getColumnModel();
                int viewColumn = columnModel.getColumnIndexAtX(e.getX());
                int column = columnModel.getColumn(viewColumn).getModelIndex();

                // Only a single click on view column 0 toggles the box; doClick changes its state,
                // which fires itemStateChanged.
                if (viewColumn == 0 && e.getClickCount() == 1 && column != -1) {
                    doClick();
                }
            }
            ((JTableHeader) e.getSource()).repaint();
        }

        @Override
        public void mouseEntered(MouseEvent e) {
        }

        @Override
        public void mouseExited(MouseEvent e) {
        }

        @Override
        public void mousePressed(MouseEvent e) {
            mousePressed = true;
        }

        @Override
        public void mouseReleased(MouseEvent e) {
        }
    }
}
