/*
 * Shows the current mesh's third-party access points in a table and lets the user mark them for
 * removal; pressing OK turns those removals into updated node objects. The constructor fetches the
 * AP array over RMI into initialApConfigArray and copies it into tableAps. It then builds rows
 * from tableAps and installs a button editor and renderer on the "Delete AP" column. Each Remove
 * click records the row's AP IP in deletedAps, drops that AP from tableAps and rebuilds the rows.
 * doOk resolves each recorded IP back to its hosting node and clears that AP's add flag there.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.ap.thirdpartyAp.ThirdPartyApConfig;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.MeshwideAccessPointTableModel;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class MeshwideAccessPoints extends AbstractConfigPanel implements TlvConstants {

    /**
     * Refreshed from RenratorUtil.getClientId() on each getApConfigArray call and used for the AP
     * collection request.
     */
    private long clientId = 0;
    /**
     * AP IP addresses as ints, in click order; nothing here filters repeats.
     */
    private ArrayList<Integer> deletedAps = new ArrayList<Integer>();
    /**
     * APs still shown in the table; starts as a copy of the fetched array and shrinks with each
     * removal.
     */
    private ArrayList<ThirdPartyApConfig> tableAps = new ArrayList<ThirdPartyApConfig>();
    /**
     * Read once at construction; used for the fetch and reported as configMeshId in doOk.
     */
    private int meshId = NmsView.getInstance().getCurrentMeshId();
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private String[][] accessPointTable;
    private MeshwideAccessPointTableModel accessPointTableModel;
    private RenratorJTablePanel accessPointPanel;
    /**
     * The fetch result as received; deletions are resolved against it, so removed APs can still be
     * found.
     */
    private ThirdPartyApConfig[] initialApConfigArray;

    public MeshwideAccessPoints() {
        // Order matters: sendToTableModel reads tableAps, and initdata casts jPanel1, which
        // initComponents creates.
        getApConfigArray();
        accessPointTableModel = new MeshwideAccessPointTableModel(sendToTableModel());
        initComponents();
        initdata();
        requestFocus();
    }

    private void initComponents() {
        jPanel1 = new RenratorJTablePanel(accessPointTableModel, false);
        jLabel1 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        setLayout(new BorderLayout());
        add(jPanel1, BorderLayout.CENTER);

        jLabel1.setText(Utils.getBundleString("Meshwide_Access_Point_configuration..."));
        add(jLabel1, BorderLayout.NORTH);
        add(jPanel2, BorderLayout.NORTH);
    }

    public void getApConfigArray() {

        clientId = RenratorUtil.getClientId();
        try {
            initialApConfigArray = NmsRmiUtil.getRmiRemoteObject().getApCollection(clientId, meshId);
        } catch (Exception e) {
            Debug.print("Error while getting APCollection");
            Debug.error(e);
            // On any failure the array is empty, so the table has no rows and later loops run zero
            // times.
            initialApConfigArray = new ThirdPartyApConfig[0];
        }
        // tableAps is not cleared first, so each call appends the fetched APs again.
        for (int i = 0; i < initialApConfigArray.length; i++) {
            tableAps.add(initialApConfigArray[i]);
        }
    }

    public void initdata() {

        accessPointPanel = (RenratorJTablePanel) jPanel1;
        JTable table = accessPointPanel.getTable();
        // The lookup is by column identifier; JTable.getColumn throws IllegalArgumentException if
        // no column has that header.
        TableColumn tableColumn = table.getColumn("Delete AP");
        MeshwideApCellEditor meshwideApCellEditor = new MeshwideApCellEditor();
        tableColumn.setCellEditor(meshwideApCellEditor);
        tableColumn.setCellRenderer(new ButtonRenderer());
    }

    /**
     * Builds one row of six strings per AP in tableAps. Column 1 holds the IP text that
     * actionPerformed parses back into an int, so its format must round-trip through
     * RenratorIpAddress.
     */
    public String[][] sendToTableModel() {

        int size = tableAps.size();
        String apArray[][] = new String[size][6];
        String remove = Utils.getBundleString("Remove");
        for (int i = 0; i < size; i++) {
            ThirdPartyApConfig apConfig = tableAps.get(i);
            apArray[i][0] = apConfig.getName();
            apArray[i][1] = RenratorIpAddress.getIpAddressString(apConfig.getIpAddress());
            apArray[i][2] = apConfig.getUrl();
            // Column 3 shows whether the AP was entered by hand.
            apArray[i][3] = (apConfig.isManualEntry()) ? "Manual" : "Auto";
            apArray[i][4] = Utils.getNodeNameFromNodeIp(apConfig.getNodeIpAddress());
            // Column 5 holds the localized Remove text; ButtonRenderer draws it as a button.
            apArray[i][5] = remove;
        }

        return apArray;

    }

    public ArrayList<NmsNode> getApListToBeDeleted() {

        // Keyed by the decimal string of the AP's IP int.
        HashMap<String, ThirdPartyApConfig> apMap = new HashMap<String, ThirdPartyApConfig>();
        NmsNodeCollection nc = null;
        ArrayList<NmsNode> nodeList = new ArrayList<NmsNode>();

        int[] apArray = new int[deletedAps.size()];

        for (int i = 0; i < initialApConfigArray.length; i++) {
            apMap.put(Integer.toString(initialApConfigArray[i].getIpAddress()), initialApConfigArray[i]);
        }

        for (int i = 0; i < deletedAps.size(); i++) {
            // Every deleted IP came from a row built from initialApConfigArray, so this lookup
            // finds its config.
            int nodeIpForApIp = apMap.get(Integer.toString(deletedAps.get(i))).getNodeIpAddress();
            // The hosting node may sit in a different mesh from meshId, so the collection is
            // fetched for that node's mesh.
            int meshIdForNodeIp = Utils.getMeshIdForNodeIp(nodeIpForApIp);
            try {
                nc = RenratorNMS.getRemoteNmsCollection(meshIdForNodeIp);
                NmsNode nmsNode = nc.getNmsNode(nodeIpForApIp);

                // If the node is not found, this AP is skipped and no entry is added.
                if (nmsNode != null) {
                    ArrayList<ThirdPartyApConfig> apcList = nmsNode.getNodeSysConfig().get3rdPartyApConfig();
                    for (int j = 0; j < apcList.size(); j++) {
                        // Every AP config on the node whose IP matches gets add flag 0.
                        if (apcList.get(j).getIpAddress() == deletedAps.get(i)) {
                            apcList.get(j).setAddFlag((byte) 0);
                        }
                    }

                    nmsNode.getNodeSysConfig().set3rdPartyApConfig(apcList);
                    // One entry is added per deleted AP whose node was found.
                    nodeList.add(nmsNode);
                }

            } catch (Exception e) {
                Debug.error(e);
            }

        }
        return nodeList;
    }

    public int[] getApsToBeDeleted() {
    
        // Copies deletedAps into a primitive array, keeping click order.
        int[] apArray = new int[deletedAps.size()];

        for (int i = 0; i < deletedAps.size(); i++) {
            
            apArray[i] = deletedAps.get(i);
        }
        return apArray;

    }

    public void updateMeshwideAccessPointTable(int row) {

        // Rebuilds every row from tableAps instead of removing only the given row.
        accessPointTableModel.updateTable(sendToTableModel());
        accessPointTableModel.fireTableDataChanged();
    }

    @Override
    public void doCancel(Object o) {
    }

    @Override
    public boolean doOk(Object o) {  
        
        ConfigDialog d = (ConfigDialog) Utils.getDialog(this);
        // config and configMeshId are fields of the superclass; doOk always returns true.
        config = getApListToBeDeleted(); // config is returned as a list of NmsNode objects
        configMeshId = meshId;
        return true;
       
    }

    /* Cell Renderer for Button */
    class ButtonRenderer extends JButton implements TableCellRenderer {

        /**
         * Ignores value and row, so every cell shows a borderless button with fixed "Remove" text.
         */
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            setBorder(null);
            setText("Remove");
            return this;
        }
    }

    class MeshwideApCellEditor extends AbstractCellEditor
            implements TableCellEditor, ActionListener {

        JButton button;
        String value = null;
        protected static final String DELETE = "Remove";

        public MeshwideApCellEditor() {
            button = new JButton();
            // This command must equal DELETE, or actionPerformed ignores the click.
            button.setActionCommand(DELETE);
            button.addActionListener(this);
            button.setBorderPainted(false);

        }

        public void actionPerformed(ActionEvent e) {

            if (DELETE.equals(e.getActionCommand())) {

                int selected = accessPointPanel.getTable().getSelectedRow();
                // The selected view row is mapped to a model row through the sorter; when sorted,
                // view row 0 may be model row 3.
                selected = accessPointPanel.getSorter().modelIndex(selected);
                // Column 1 holds the IP text written by sendToTableModel.
                String selectedItem = accessPointTableModel.getValueAt(selected, 1).toString();

                int apIpDeleted = RenratorIpAddress.getIpAddress(selectedItem);
                deletedAps.add(apIpDeleted);

                for (int i = 0; i < initialApConfigArray.length; i++) {
                    if (initialApConfigArray[i].getIpAddress() == apIpDeleted) {
                        // Removes the same object taken from the fetched array, so List.remove
                        // matches the first such entry.
                        tableAps.remove(initialApConfigArray[i]);
                    }
                }
                updateMeshwideAccessPointTable(selected);
                // Editing is stopped only while rows remain.
                if (tableAps.size() != 0) {
                    fireEditingStopped();
                }

            }
        }

        //Implement the one CellEditor method that AbstractCellEditor doesn't.
        public Object getCellEditorValue() {
            return value;
        }

        //Implement the one method defined by TableCellEditor.
        public Component getTableCellEditorComponent(JTable table,
                Object value,
                boolean isSelected,
                int row,
                int column) {
            // Column 5 cells hold strings, so the cast holds for that column.
            this.value = (String) value;
            return button;
        }

        public Component getTableCellRendererComponent(JTable jTable,
                Object value,
                boolean isSeleted,
                boolean focus,
                int row,
                int col) {
            Color c = (Color) value;
            setBackground(Color.red);
            button.setBackground(Color.red);
            return button;
        }
    }
}
