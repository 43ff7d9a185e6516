/*
 * Shows the groups of mesh nodes that share one native SNMP configuration and lets the user tick
 * groups and compare them. The constructor builds a MeshwideConfigHashTable for the mesh and
 * comparison type and takes its map from configuration hash to node list. It then sets the
 * conflict flag when there is more than one hash, and fills the table model with one row per hash.
 * Moving the mouse over the table selects the row under the pointer and marks that row's Nodes
 * cell editable, so its text area can be scrolled. The header checkbox ticks or clears every row.
 * The Compare button gathers the configs of the ticked groups, passes them to
 * MeshNodeNativeSnmpConfigComparer and shows the differences in a StatusDialog.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.model.MeshNodeNativeSnmpConfigComparer;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.MeshNodeNativeSnmpConfig;
import com.renrator.nms.util.Debug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Meshwide Native Snmp Compare Table
 */
public class MeshNodeNativeSnmpConfigComparePanel extends JPanel {


    private int currentMeshId;
    private int comparisonType;
    private NmsNodeCollection nmsNodeCollection;
    /**
     * Source of the grouping; its hash map is read once in the constructor.
     */
    private MeshwideConfigHashTable meshNativeSnmpCfgHash;

    private MeshwideConfigCompareTableModel meshNativeSnmpConfigCompareTableModel;

    /**
     * Key is a configuration hash code and the value is every node with that configuration;
     * compare looks rows back up here by hash.
     */
    private HashMap<Integer,ArrayList<NmsNode>> meshNativeSnmpConfigHashMap;
    /**
     * Only isMeshNativeSnmpConflictPresent sets this, and nothing resets it to false.
     */
    private boolean meshNativeSnmpConflict = false;
    private RenratorJTablePanel meshNativeSnmpConfigRenratorJTablePanel;

    private JPanel meshNodeSnmpBtnPanel;
    private JButton meshNodeSnmpCompareButton;
    private JPanel meshNodeSnmpConfigPanel;
    private JPanel meshNodeSnmpTablePanel;

    /**
     * Creates new form MeshNodeNativeSnmpConfigComparePanel
     *
     */
    public MeshNodeNativeSnmpConfigComparePanel(int meshId,int comparisonType) {
        // Order matters: the table model must exist before initComponents wraps it, and the
        // conflict flag must be set before initData, which hides the panel and builds rows only
        // when there is a conflict.
        this.currentMeshId=meshId;
        this.comparisonType = comparisonType;
        meshNativeSnmpCfgHash = new MeshwideConfigHashTable(meshId,comparisonType);
        meshNativeSnmpConfigCompareTableModel = new MeshwideConfigCompareTableModel(new ArrayList<ConfigurationMap>());
        try{
            // If the remote fetch throws, the error is logged and nmsNodeCollection stays null; it
            // is later handed to the comparer.
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
        }catch(Exception e){
            Debug.error(e);
        }
        meshNativeSnmpConfigHashMap = meshNativeSnmpCfgHash.getMeshNodeNativeSnmpHash();
        initComponents();
        isMeshNativeSnmpConflictPresent();
        initData();
    }



    /**
     * To find out if meshNodeNativeSnmp Conflict is present
     * @return true if more than one distinct configuration exists in the mesh
     */
    public boolean isMeshNativeSnmpConflictPresent(){

        // One hash means every node agrees, and an empty map means there are no nodes, so both
        // leave the flag false; for example, five nodes split over two hashes set it true.
        if(meshNativeSnmpConfigHashMap.size()>1){
            Debug.print("meshNodeNativeSnmpConflict present");
            Debug.printHash(meshNativeSnmpConfigHashMap);
            meshNativeSnmpConflict = true;
        }

        return meshNativeSnmpConflict;
    }

    /**
     *  Function to initialize the data in the set of components contained
     */

    private void initData(){

        // The cast holds because initComponents created this field as a RenratorJTablePanel over
        // the same model.
        meshNativeSnmpConfigRenratorJTablePanel = (RenratorJTablePanel)meshNodeSnmpTablePanel;
        meshNativeSnmpConfigRenratorJTablePanel.setColumnWidthAndTooltips();
        meshNativeSnmpConfigRenratorJTablePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        meshNativeSnmpConfigRenratorJTablePanel.getTable().setRowHeight(32);

        // The column is found by its localized header text, so this bundle key must match the
        // model's column name.
        TableColumn meshNativeSnmpTableColumn = meshNativeSnmpConfigRenratorJTablePanel.getTable().getColumn(Utils.getBundleString("Nodes"));
        meshNativeSnmpTableColumn.setCellEditor(new TextAreaEditor());
        meshNativeSnmpTableColumn.setCellRenderer(new TextAreaRenderer());
        meshNativeSnmpConfigRenratorJTablePanel.getTable().addMouseMotionListener(new MouseMotionListener(){
            public void mouseDragged(MouseEvent e){}
            public void mouseMoved(MouseEvent e){
                meshNativeSnmpconfigMouseEvent(e);
            }


        });
        // Column 1 is the Boolean selection column that the Compare button reads and the header
        // checkbox writes.
        TableColumn meshNativeSnmpSelectColumn = meshNativeSnmpConfigRenratorJTablePanel.getTable().getColumnModel().getColumn(1);
        CompareColumnHeaderRenderer meshNativeSnmpcmpColumnRenderer = new CompareColumnHeaderRenderer();
        meshNativeSnmpcmpColumnRenderer.setText(meshNativeSnmpConfigRenratorJTablePanel.getTable().getColumnName(1));
        meshNativeSnmpSelectColumn.setHeaderRenderer(meshNativeSnmpcmpColumnRenderer);
        meshNativeSnmpConfigRenratorJTablePanel.setPreferredSize(new Dimension(700,160));
        // With no conflict the whole panel is hidden, and the row builder returns an empty list.
        if(!meshNativeSnmpConflict){
            meshNodeSnmpConfigPanel.setVisible(false);
        }
        updateMeshNativeSnmpConfigTable();
    }



    /**
     * The row from rowAtPoint is a view index; it goes through the sorter to a model index before
     * the row is selected and its Nodes cell is made editable. A pointer below the last row gives
     * -1, which clears the editable row.
     */
    private void meshNativeSnmpconfigMouseEvent(MouseEvent evt){
        Point p = evt.getPoint();
        int row = meshNativeSnmpConfigRenratorJTablePanel.getTable().rowAtPoint(p );
        if (row >=0){
            row = meshNativeSnmpConfigRenratorJTablePanel.getSorter().modelIndex(row);
            meshNativeSnmpConfigRenratorJTablePanel.getTable().getSelectionModel().setSelectionInterval(row, row);
            setTextAreaDisplayColumnEditable(row);
        }else{
            setTextAreaDisplayColumnEditable(-1);
        }

    }




    /**
     * Upadting Table Data
     */
    private void updateMeshNativeSnmpConfigTable(){
        // Rows are rebuilt from the hash map, and fireTableDataChanged makes the JTable redraw
        // them.
        meshNativeSnmpConfigCompareTableModel.updateTable(getMeshNativeSnmpConfigStringArry());
        meshNativeSnmpConfigCompareTableModel.fireTableDataChanged();
    }

    /*
     * Function returns a MeshwideConfigurationMap Array of Native Snmp Config Conflicts or nodes
     */
    private ArrayList<ConfigurationMap> getMeshNativeSnmpConfigStringArry(){

        // Returns an empty list when there is no conflict; otherwise one row per hash, with the
        // node names joined.
        ArrayList<ConfigurationMap> meshNativeSnmpConfigArry = new ArrayList<ConfigurationMap>();
        if(meshNativeSnmpConflict){
            for(Integer hash : meshNativeSnmpConfigHashMap.keySet()){
                ArrayList<NmsNode> nodeArrayList = meshNativeSnmpConfigHashMap.get(hash);
                StringBuffer nodesStringBuffer = new StringBuffer();

                for(Iterator<NmsNode> iter = nodeArrayList.iterator();iter.hasNext();)
                {
                    NmsNode n= iter.next();

                    // The separator goes in only once the buffer already holds text, so nodes "n1"
                    // and "n2" give "n1 , n2".
                    if(nodesStringBuffer.length()>1){
                        nodesStringBuffer.append(" , ");
                    }

                    nodesStringBuffer.append(n.toString());

                }


                // The row keeps the hash code so the Compare button can get the group back through
                // getHashcode.
                ConfigurationMap cm = new ConfigurationMap(-1,"",hash,nodesStringBuffer.toString(),true);

                meshNativeSnmpConfigArry.add(cm);



            }
        }

        return meshNativeSnmpConfigArry;

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        meshNodeSnmpConfigPanel = new JPanel();
        meshNodeSnmpTablePanel = new RenratorJTablePanel(meshNativeSnmpConfigCompareTableModel);
        meshNodeSnmpBtnPanel = new JPanel();
        meshNodeSnmpCompareButton = new JButton();

        // Line axis puts the titled panel in a row; the button panel sits in its EAST region.
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

        meshNodeSnmpConfigPanel.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("MeshNodeNativeSnmp_Configuration")));
        meshNodeSnmpConfigPanel.setLayout(new BorderLayout());
        meshNodeSnmpConfigPanel.add(meshNodeSnmpTablePanel, BorderLayout.CENTER);

        meshNodeSnmpBtnPanel.setLayout(new BorderLayout());

        meshNodeSnmpCompareButton.setText(Utils.getBundleString("Compare"));
        meshNodeSnmpCompareButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                meshNodeSnmpCompareButtonActionPerformed(evt);
            }
        });
        meshNodeSnmpBtnPanel.add(meshNodeSnmpCompareButton, BorderLayout.SOUTH);
        meshNodeSnmpConfigPanel.add(meshNodeSnmpBtnPanel, BorderLayout.EAST);
        add(meshNodeSnmpConfigPanel);
        meshNodeSnmpConfigPanel.getAccessibleContext().setAccessibleName("MeshNodeNativeSnmp Configuration");

    }

    /**
     * Does nothing without a conflict. The button needs at least two ticked groups, for example
     * two rows holding three and two nodes, which give five configs to compare.
     */
    private void meshNodeSnmpCompareButtonActionPerformed(ActionEvent evt) {

        if(meshNativeSnmpConflict){

            ArrayList<MeshNodeNativeSnmpConfig> meshNodeNativeSnmpConfigArray = new ArrayList<MeshNodeNativeSnmpConfig>();
            ArrayList<MeshNodeNativeSnmpConfig> distinctmeshNodeNativeSnmpConfigArray = new ArrayList<MeshNodeNativeSnmpConfig>();
            ArrayList<ArrayList<NmsNode>> nodeArrayArray = new ArrayList<ArrayList<NmsNode>>();

            int count = 0;
            for(int i=0;i<meshNativeSnmpConfigCompareTableModel.getRowCount()  ;i++){

                // Column 1 holds the Boolean selection tick for the group.
                Boolean selected = (Boolean) meshNativeSnmpConfigCompareTableModel.getValueAt(i,1);

                if(selected){
                    ConfigurationMap cm = meshNativeSnmpConfigCompareTableModel.getConfigMapAtRow(i);
                    // The row is mapped back to its node group through the stored hash.
                    ArrayList<NmsNode> nodeArray = meshNativeSnmpConfigHashMap.get(cm.getHashcode());// get Nodes
                    nodeArrayArray.add(nodeArray);
                    // The first node's config stands for the whole group in the distinct list
                    // given to the diff panel.
                    NmsNode firstNode = nodeArray.get(0); // get List from the first Node
                    MeshNodeNativeSnmpConfig distinctMeshNodeNativeSnmpConfig = new MeshNodeNativeSnmpConfig();
                    distinctmeshNodeNativeSnmpConfigArray.add(firstNode.getNodeSysConfig().getMeshNodeNativeSnmpConfig());


                    // Every node's config in the group is added to the flat list, so the comparer
                    // sees each node, not just one per group.
                    for (Iterator<NmsNode> iter = nodeArray.iterator(); iter.hasNext(); ) {
                        NmsNode n = iter.next();
                        MeshNodeNativeSnmpConfig meshNodeNativeSnmpConfig = n.getNodeSysConfig().getMeshNodeNativeSnmpConfig();
                        //add this config to the collection for comparison
                        meshNodeNativeSnmpConfigArray.add(meshNodeNativeSnmpConfig);

                    }

                    // Counts ticked groups, not nodes.
                    count++;


                }

            }
            // With fewer than two groups an error dialog is shown and nothing is compared.
            if (count < 2) {
                JOptionPane.showMessageDialog(this, Utils.getBundleString("Minimum_two_sets_of_nodes_have_to_be_selected_for_comparison"), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            if (meshNodeNativeSnmpConfigArray.size() > 0) {
                // The comparer's name-value map goes to the diff panel together with the distinct
                // configs and the node groups, in the same order as the ticked rows.
                HashMap<String, String> nameValuePairs = MeshNodeNativeSnmpConfigComparer.compareMeshNodeNativeSnmpConfigs(meshNodeNativeSnmpConfigArray, nmsNodeCollection);
                StatusDialog dialog = new StatusDialog(Utils.getFrame(this), true, Utils.getBundleString("Compare_MeshNodeSnmp_Configuration"), new MeshNodeNativeSnmpConfigDiffPanel(currentMeshId,
                        distinctmeshNodeNativeSnmpConfigArray, nameValuePairs, nodeArrayArray, 7, -1));

                dialog.setVisible(true);

            }
        }



    }

     /**
     * TextArea Table Cell renderer
     *
     */
    class TextAreaRenderer extends JScrollPane implements TableCellRenderer {

        /**
         * One renderer instance paints every Nodes cell, so the colours are reset on each call to
         * keep one row's selection colours off the next row.
         */
        protected JTextArea textarea;

        public TextAreaRenderer() {
            textarea = new JTextArea();
            textarea.setLineWrap(true);
            textarea.setWrapStyleWord(true);
            textarea.setFont(new Font("Tahoma", Font.PLAIN, 12));
            textarea.setEditable(false);
            setViewportView(textarea);
        }

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {

            if (isSelected) {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
                textarea.setForeground(table.getSelectionForeground());
                textarea.setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
                textarea.setForeground(table.getForeground());
                textarea.setBackground(table.getBackground());
            }

            textarea.setText((String) value);
            // The caret goes back to 0 so the painted cell shows the start of the node list
            // instead of its end.
            textarea.setCaretPosition(0);
            return this;
        }
    }

    //  TextArea Table Cell Editor
    class TextAreaEditor extends DefaultCellEditor {

        protected JScrollPane scrollpane;
        protected JTextArea textarea;

        public TextAreaEditor() {
            // DefaultCellEditor needs a delegate component, so a JCheckBox is passed. The
            // component actually shown is the scroll pane with a read-only text area, so "editing"
            // only lets the user scroll the full list.
            super(new JCheckBox());
            scrollpane = new JScrollPane();
            textarea = new JTextArea();
            textarea.setLineWrap(true);
            textarea.setWrapStyleWord(true);
            textarea.setEditable(false);
            textarea.setFont(new Font("Tahoma", Font.PLAIN, 12));
            textarea.setBorder(new LineBorder(Color.blue));
            scrollpane.setViewportView(textarea);
        }

        public Component getTableCellEditorComponent(JTable table,
                Object value, boolean isSelected, int row, int column) {
            textarea.setText((String) value);

            return scrollpane;
        }
    }

    /**
     * Tells the model which row's Nodes cell may be edited (-1 for none) and cancels any open
     * editor, so the editor for the previous row closes when the pointer moves.
     */
    private void setTextAreaDisplayColumnEditable(int row){

        if(meshNativeSnmpConfigRenratorJTablePanel!=null && meshNativeSnmpConfigCompareTableModel!=null){
            TableColumn routeTableColumn = meshNativeSnmpConfigRenratorJTablePanel.getTable().getColumn(Utils.getBundleString("Nodes"));
            TableCellEditor curCellEditor = routeTableColumn.getCellEditor();
            meshNativeSnmpConfigCompareTableModel.setEditableColRow(row);
            if(curCellEditor!=null){
                curCellEditor.cancelCellEditing();
            }
        }
    }

    /**
     * An improved JCheckBox (ColumnIsSelected)   header Renderer which lets u know if its selected
     *
     */
    private class CompareColumnHeaderRenderer extends JCheckBox implements TableCellRenderer, MouseListener, ItemListener  {
        /**
         * Captured when the header is painted; itemStateChanged relies on it having been set
         * there.
         */
        JTable table;

        TableColumn compareColumn;

        /**
         * A click toggles the box only if this listener also saw the press.
         */
        private boolean mousePressed = false;

        public CompareColumnHeaderRenderer() {
            // Starts ticked.
            setSelected(true);
        }

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            this.table = table;
            if (table != null) {
                JTableHeader header = table.getTableHeader();
                if (header != null) {
                    setForeground(header.getForeground());
                    setBackground(header.getBackground());
                    setFont(header.getFont());
                    // Listeners are attached on the first paint, and the contains checks stop
                    // repeated paints from registering them again.
                    if (!Arrays.asList(header.getMouseListeners()).contains(this)) {
                        header.addMouseListener(this);
                    }
                }
                if (!Arrays.asList(getItemListeners()).contains(this)) {
                    addItemListener(this);
                }
            }

            return this;
        }

        /**
         * Ticking or clearing the header checkbox writes the same value into column 1 of every
         * row.
         */
        public void itemStateChanged(ItemEvent e) {

            if(e.getSource()instanceof AbstractButton){
                boolean state = (e.getStateChange() == ItemEvent.SELECTED);
                TableModel tableModel = table.getModel();

                for (int i = 0; i < tableModel.getRowCount(); i++) {
                    table.getModel().setValueAt(state, i, 1);
                }
            }
        }




        public void mouseClicked(MouseEvent e) {
            if (mousePressed) {
                mousePressed=false;

                JTableHeader header = (JTableHeader)e.getSource();
                JTable tableView = header.getTable();
                TableColumnModel columnModel = header.getColumnModel();
                // The x position is mapped to a view column; only a single click on view column 1
                // calls doClick, which flips the box and fires itemStateChanged.
                int viewColumn = columnModel.getColumnIndexAtX(e.getX());
                int column = columnModel.getColumn(viewColumn).getModelIndex();
                if (viewColumn == 1 && e.getClickCount() == 1 && column != -1) {
                    doClick();
                }
            }

            ((JTableHeader)e.getSource()).repaint();

        }
        public void mouseEntered(MouseEvent e) {}
        public void mouseExited(MouseEvent e) {}
        public void mouseReleased(MouseEvent e) {}
        public void mousePressed(MouseEvent e) {
            mousePressed = true;
        }


    }
}
