/*
 * Dialog that lets the user type a key, lists the matching nodes of the open mobility or mesh view
 * in a table, and jumps to the chosen node. Each edit to the search field runs searchKey. That
 * method fetches the CIS node records for the selected CIS from the server, keeps those whose IP
 * matches a mobile or static entry of the view configuration, and filters them by name, serial or
 * role. The result refills the table model; the first row is selected when there is one, and Go To
 * is enabled to match. Go To looks up the selected serial in the model and has the view's current
 * graph panel select that node's IP address.
 */
package com.renrator.nms.client.view.mobility;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.store.CisNodeInfoCollection;
import com.renrator.nms.cis.tlv.data.CisNodeInfo;
import com.renrator.nms.client.FtRemoteInstance;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.imagemap.MobilityGraphPanel;
import com.renrator.nms.ctrl.client.model.MobilityViewNodeSearchTableModel;
import com.renrator.nms.mob.view.MobilityViewConfig;
import com.renrator.nms.mob.view.NodeInfo;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class FmcMobilityViewNodeSearchDialog extends javax.swing.JDialog {

    /**
     * Holds the view configuration, not a view; its mobile and static node lists bound which nodes
     * can be found.
     */
    private MobilityViewConfig mobilityView;
    private CisNode cisNode;
    private CisNodeInfoCollection cisNodeInfoCollection;
    /**
     * The view whose current graph panel receives the Go To selection.
     */
    private MobilityView mobView;

    /**
     * Creates new form FmcMobilityViewNodeSearchDialog
     */
    public FmcMobilityViewNodeSearchDialog(java.awt.Frame parent, boolean modal, String title, MobilityViewConfig mobilityviewconfig, MobilityView mobView) {
        super(parent, title, modal);
        this.mobilityView = mobilityviewconfig;
        this.mobView = mobView;
        // The model must exist before initComponents runs, because the table panel is built on it
        // there.
        this.searchTableModel =new MobilityViewNodeSearchTableModel();
        initComponents();
        // The cast holds because initComponents creates displayTable as a RenratorJTablePanel.
        searchTablePanel= (RenratorJTablePanel)displayTable;
        this.setLocationRelativeTo(parent);
        this.requestFocus();
        // The listener is attached only after initComponents has created searchKeyTextField, whose
        // document it listens to.
        initData();

    }



    private void initData()
    {
        // All three callbacks rerun the full search, so typing, deleting and attribute changes
        // each rebuild the table from scratch.
        DocumentListener documentListener = new DocumentListener()
        {
                public void changedUpdate(DocumentEvent documentEvent)
                {
                    searchEvent(documentEvent);
                }

                public void insertUpdate(DocumentEvent documentEvent)
                {
                    searchEvent(documentEvent);
                }

                public void removeUpdate(DocumentEvent documentEvent)
                {
                    searchEvent(documentEvent);
                }

                private void searchEvent(DocumentEvent documentEvent)
                {
                    DocumentEvent.EventType type = documentEvent.getType();
                    Document source = documentEvent.getDocument();
                    int length = source.getLength();
                    try
                    {
                        // The whole field text is the key, so an empty field gives an empty result
                        // list and clears the table.
                        String key = source.getText(0, length);
                        ArrayList<Object> list = new ArrayList<Object>();
                        list = searchKey(key);
                        searchTableModel.updateSearchTable(list);
                        searchTableModel.fireTableDataChanged();
                        if(searchTableModel.getRowCount()>0)
                        {
                            // Selecting row 0 lets Go To act on the top match without a click.
                            searchTablePanel.getTable().getSelectionModel().setSelectionInterval(0, 0);
                        }
                        else
                        {
                            searchTablePanel.getTable().clearSelection();
                        }
                        enableDisableGoToButton();

                        
                    }
                    catch ( Exception exception )
                    {
                       return;
                    }
                    finally
                    {
                        // Focus returns to the field after every search, even one that threw, so
                        // typing can continue.
                        searchKeyTextField.grabFocus();
                    }
                 }
    };
    searchKeyTextField.getDocument().addDocumentListener(documentListener);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        searchLabel = new javax.swing.JLabel();
        searchKeyTextField = new javax.swing.JTextField();
        jPanel3 = new javax.swing.JPanel();
        resultLabel = new javax.swing.JLabel();
        // The panel is stored as a plain JPanel; the constructor casts it back to reach getTable.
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
     * Column 1 of the selected row holds the serial that the model uses to find the node record.
     * The dialog is disposed before the graph panel selects that node by IP. Nothing happens when
     * no row is selected.
     */
    private void goToButtonActionPerformed(java.awt.event.ActionEvent evt) {
        int selectedRow = searchTablePanel.getTable().getSelectedRow();
        if(selectedRow >= 0)
        {
            String serialNo=searchTablePanel.getTable().getValueAt(selectedRow, 1).toString();
            CisNodeInfo cisNodeInfo=searchTableModel.getCisNodeForNodeSerial(serialNo);
            this.setVisible(false);
            this.dispose();
            MobilityGraphPanel mgp = mobView.getCurrentGraphPanel();
            mgp.setSelectedIndex(cisNodeInfo.getIpAddr());

        }

    }

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        this.setVisible(false);
        this.dispose();

    }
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
    private RenratorJTablePanel searchTablePanel;
    private MobilityViewNodeSearchTableModel searchTableModel;


    /**
     * Returns the node records that match key. The CIS node comes from the open mobility view if
     * there is one, else from the mesh view; if neither is open, the field keeps its earlier
     * value.
     */
    private ArrayList<Object> searchKey(String key)
    {
        ArrayList<CisNodeInfo> meshNodesArry = new ArrayList<CisNodeInfo>();
        ArrayList<Object> matchedNodesList= new ArrayList<Object>();


        if(FmcMobilityView.getInstance() != null)
        {
            cisNode = FmcMobilityView.getInstance().getSelectedCisNode();
        }
        else if(FmcMeshView.getInstance() != null)
        {
            cisNode = FmcMeshView.getInstance().getSelectedCisNode();
        }

        // Errors from the server fetch or the scans are logged, and matching continues with the
        // records gathered so far.
        try {
            cisNodeInfoCollection = FtRemoteInstance.getRemoteCisNodeInfoCollection(cisNode.getCisId());
               // The inner scans run once per record in the collection, so with three records a
               // matching node enters meshNodesArry three times; the contains checks further down
               // still add each node to the result once.
               for(CisNodeInfo cisNodeInfo:cisNodeInfoCollection.values())
                {
                    ArrayList<NodeInfo> mobileList= mobilityView.getMobilieNodeList();
                    for(NodeInfo nodeinfo : mobileList)
                    {
                       cisNodeInfo = getCisNodeInfo(nodeinfo.getNodeIpAddr());
                       if(cisNodeInfo != null)
                       {
                           meshNodesArry.add(cisNodeInfo);
                       }
                    }
                    ArrayList<NodeInfo> staticList= mobilityView.getStaticNodeList();
                    for(NodeInfo nodeinfo : staticList)
                    {
                       cisNodeInfo = getCisNodeInfo(nodeinfo.getNodeIpAddr());
                       if(cisNodeInfo != null)
                       {
                           meshNodesArry.add(cisNodeInfo);
                       }
                    }
               }
        }
         catch (Exception e)
         {
              Debug.error(e);
         }
               
        Iterator<CisNodeInfo> meshNodesIter = meshNodesArry.iterator();

        CisNodeInfo node;
        String nodeName;
        String serialNumber ;
        String roleDesc;

        // match the key against name, serial and role, each node at most once
        while(meshNodesIter.hasNext() && !key.equals(""))
        {
            node = meshNodesIter.next();
            nodeName = node.getNodeName();
            serialNumber=node.getNodeSerial();
            roleDesc="";

            // Gateway and static nodes get the role text Static, mobile nodes get Mobile, and
            // other nodes get none, so the key "stat" matches every static or gateway node
            // whatever its name.
            if(node.isGwsNode() || node.isStaticNode())
            {
                roleDesc="Static";
            }
            else if (node.isMobileNode())
            {
                roleDesc="Mobile";
            }


            CharSequence keySequence = key;
            // Matching is a case-insensitive substring test: the key "ab12" matches the serial
            // "XAB123".
            if(nodeName.toUpperCase().contains(key.toUpperCase()) && !(matchedNodesList.contains(node)) )
            {
                matchedNodesList.add(node);
            }

            if(serialNumber.toUpperCase().contains(key.toUpperCase())&& !(matchedNodesList.contains(node)))
            {
                matchedNodesList.add(node);
            }
            if(roleDesc.toUpperCase().contains(key.toUpperCase())&& !(matchedNodesList.contains(node)))
            {
                matchedNodesList.add(node);
            }


        }
     return matchedNodesList;

    }

    /**
     * Linear scan for the first record with this IP and a non-blank serial, which keeps
     * serial-less records out of the results. Returns null when none fits.
     */
    private CisNodeInfo getCisNodeInfo(int nodeIpAddr)
     {
        for(CisNodeInfo cisNodeInfo: cisNodeInfoCollection.values())
        {
            if(cisNodeInfo.getIpAddr() == nodeIpAddr &&
                    cisNodeInfo.getNodeSerial()!=null && 
                    cisNodeInfo.getNodeSerial().trim().length()>0)
            {
                return cisNodeInfo;
            }
        }
        return null;
     }

    /**
     * Enabled exactly when the model has rows, in step with the row-0 selection made after each
     * search.
     */
    private void enableDisableGoToButton()
    {
        if(searchTableModel.getRowCount() > 0 )
        {
            goToButton.setEnabled(true);
        }
        else
        {
            goToButton.setEnabled(false);
        }
    }

}
