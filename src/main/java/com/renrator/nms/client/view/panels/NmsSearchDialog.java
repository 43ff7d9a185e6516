/*
 * Searches nodes across all meshes as the user types, and moves the main view to the node the user
 * picks. Every edit of the key field fires the document listener set up in initData. That listener
 * calls searchKey, loads the result into searchTableModel, selects the first row and enables Go To
 * only when there are rows. searchKey pulls each mesh's node collection over the remote interface
 * on every keystroke and matches on display name or serial number. Go To reads the selected row,
 * resolves the node through the table model, disposes the dialog, then asks the action collection
 * to focus the mesh and after that the node.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.NmsSearchTableModel;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;

import java.util.Iterator;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class NmsSearchDialog extends javax.swing.JDialog {

    /**
     * Must exist before initComponents, which builds the table panel on top of it.
     */
    private NmsSearchTableModel searchTableModel = null;
    private javax.swing.JButton cancelButton;
    private javax.swing.JPanel displayTable;
    private javax.swing.JButton goToButton;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JLabel resultLabel;
    private javax.swing.JTextField searchKeyTextField;
    private javax.swing.JLabel searchLabel;

    /**
     * displayTable under its concrete type, which gives access to the inner JTable.
     */
    private RenratorJTablePanel searchTablePanel;

    public NmsSearchDialog(java.awt.Frame parent, boolean modal, String title) {
        super(parent, title, modal);
        searchTableModel = new NmsSearchTableModel();
        initComponents();
        // The cast holds because initComponents creates displayTable as a RenratorJTablePanel.
        searchTablePanel = (RenratorJTablePanel)displayTable;

        setLocationRelativeTo(parent);
        requestFocus();
        // The listener is attached after initComponents, because the text field it listens to is
        // created there.
        initData();
    }

    private void initData() {

        // All three document events run the same search, so typing, deleting and pasting each
        // refresh the results.
        DocumentListener documentListener = new DocumentListener() {

            public void changedUpdate(DocumentEvent documentEvent) {
                searchEvent(documentEvent);
            }

            public void insertUpdate(DocumentEvent documentEvent) {
                searchEvent(documentEvent);
            }

            public void removeUpdate(DocumentEvent documentEvent) {
                searchEvent(documentEvent);
            }
            private void searchEvent(DocumentEvent documentEvent) {
                DocumentEvent.EventType type = documentEvent.getType();
                Document source = documentEvent.getDocument();
                int length = source.getLength();
                try {
                    // The whole document is read each time, so the search always uses the full
                    // current key.
                    String key = source.getText(0, length);
                    java.util.ArrayList<Object> list = searchKey(key);
                    searchTableModel.updateSearchTable(list);
                    searchTableModel.fireTableDataChanged();
                    // Selecting row 0 lets Go To act on the top match without a click; when there
                    // are no rows the selection is cleared.
                    if(searchTableModel.getRowCount() > 0)
                        searchTablePanel.getTable().getSelectionModel().setSelectionInterval(0,0);
                    else
                        searchTablePanel.getTable().clearSelection();
                    enableDisableGoToButton();

                } catch (Exception ex) {
                    return;
                } finally {
                    // Focus is put back on the key field after every update so typing can
                    // continue.
                    searchKeyTextField.grabFocus();
                }
            }
        };
        searchKeyTextField.getDocument().addDocumentListener(documentListener);
    }

   private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        searchLabel = new javax.swing.JLabel();
        searchKeyTextField = new javax.swing.JTextField();
        jPanel3 = new javax.swing.JPanel();
        resultLabel = new javax.swing.JLabel();
        displayTable = new RenratorJTablePanel(searchTableModel);
        jPanel4 = new javax.swing.JPanel();
        goToButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.X_AXIS));

        searchLabel.setText(Utils.getBundleString("Search_Key_:"));
        jPanel2.add(searchLabel);
        jPanel2.add(searchKeyTextField);

        jPanel1.add(jPanel2, java.awt.BorderLayout.NORTH);

        jPanel3.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 1, 1, 1));
        jPanel3.setLayout(new java.awt.BorderLayout());

        resultLabel.setText(Utils.getBundleString("Search_Result_:"));
        jPanel3.add(resultLabel, java.awt.BorderLayout.NORTH);
        jPanel3.add(displayTable, java.awt.BorderLayout.CENTER);

        jPanel1.add(jPanel3, java.awt.BorderLayout.CENTER);

        goToButton.setText(Utils.getBundleString("Go_To"));
        goToButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                goToButtonActionPerformed(evt);
            }
        });
        jPanel4.add(goToButton);

        cancelButton.setText(Utils.getBundleString("Cancel"));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        jPanel4.add(cancelButton);

        jPanel1.add(jPanel4, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }

     /**
      * Does nothing when no row is selected. Column 1 holds the serial used to find the node;
      * column 2 is parsed as an int, so a non-numeric value there throws NumberFormatException.
      */
     private void goToButtonActionPerformed(java.awt.event.ActionEvent evt) {

         int selectedRow = searchTablePanel.getTable().getSelectedRow();
         if(selectedRow >= 0) {
             String serialNo = searchTablePanel.getTable().getValueAt(selectedRow,1).toString();
             int meshId = Integer.parseInt(""+searchTablePanel.getTable().getValueAt(selectedRow,2));
             NmsNode nmsNode = searchTableModel.getNmsNodeForNodeSerial(serialNo);
             // The dialog closes before the view is refocused.
             this.setVisible(false);
             dispose();
             // Focuses the mesh first, then the node within that mesh, both using the mesh id
             // stored on the node.
             RenratorActionListenerCollection.setFocusMeshActionPerformed(nmsNode.getMeshId());
             RenratorActionListenerCollection.setFocusMeshNodeActionPerformed(nmsNode.getMeshId(),nmsNode);
         }
     }

     private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        this.setVisible(false);
        dispose();
    }

    /**
     * Returns matching nodes in mesh and collection order, each at most once. Matching is a
     * case-insensitive substring test on display name or serial: the key "ab" matches the name
     * "Lab-3" because both sides are upper-cased. An empty key returns an empty list.
     */
    private java.util.ArrayList<Object> searchKey(String key) {
        java.util.ArrayList<NmsNode> meshNodesArry = new java.util.ArrayList<NmsNode>();
        java.util.ArrayList<Object> matchedNodesList = new java.util.ArrayList<Object>();
        try{
        RenratorMeshCollection ftMeshCollection = RenratorNMS.getRemoteMeshCollection();
        for (String meshIdStr : ftMeshCollection.keySet()) {
            int meshId = Integer.valueOf(meshIdStr);
            NmsNodeCollection nmsNodeCollection = 
                    RenratorNMS.getRemoteNmsCollection(meshId);
            for (NmsNode node : nmsNodeCollection.values()) {
                    meshNodesArry.add(node);
            }
        }
        } catch(Exception e) {
            Debug.error(e);
        }
            Iterator<NmsNode> meshNodesIter = meshNodesArry.iterator();
            // The empty-key check in the loop condition ends the walk at once when the key is "".
            while (meshNodesIter.hasNext() && !(key.equals(""))) {
                NmsNode node = meshNodesIter.next();
                String nodeName, serialNumber;
                CharSequence keySequence;

                nodeName = node.getNodeSysConfig().getNmc().getDispName();
                serialNumber = node.getNodeSysConfig().getNmc().getSerNo();
                keySequence = key;
                
                if(nodeName.toUpperCase().contains(key.toUpperCase()) && !(matchedNodesList.contains(node))) {
                    matchedNodesList.add(node);
                }
                // The contains check keeps a node that matches on both name and serial from being
                // listed twice.
                if(serialNumber.toUpperCase().contains(key.toUpperCase()) && !(matchedNodesList.contains(node))) {
                    matchedNodesList.add(node);
                }
            }
        return matchedNodesList;
    }
    /**
     * Go To is enabled exactly when the result table has rows.
     */
    private void enableDisableGoToButton() {
        if(searchTableModel.getRowCount() > 0)
            goToButton.setEnabled(true);
        else
            goToButton.setEnabled(false);
    }
    /**
     * Runs the dialog on its own on the event thread; closing its window exits the JVM.
     */
    public static void main(String[] args) {
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                NmsSearchDialog dialog = new NmsSearchDialog(new javax.swing.JFrame(), true,"");
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {

                    @Override
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
}
