/*
 * A modal dialog for editing a table of node quantities, where each row holds a static count, a
 * mobile count and a controller ID. The table panel builds the model from getData, and when that
 * gives null the model keeps its own empty list. Add appends a row with both counts at zero.
 * Remove deletes the selected row and is enabled only while a row is selected. Save calls save()
 * and Cancel disposes the dialog.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class LicensedMobilityMeshNodeDialog extends JDialog{
    private JPanel tablePanel;
    private JPanel addRemoveButtonPanel;
    private JButton removeButton;
    private JButton addButton;
    private JButton okButton;
    private JButton cancelButton;
    private JPanel okCancelButtonPanel;
    private RenratorTableModel model;
    private JTable table;
    private boolean useRmi;
    private String licenseKey;

    public LicensedMobilityMeshNodeDialog(JDialog parent, boolean useRmi, String licenseKey){
        super(parent,true);
        this.useRmi = useRmi;
        this.licenseKey = licenseKey;
        init();
    }

    public LicensedMobilityMeshNodeDialog(Frame parent, boolean useRmi, String licenseKey){
        super(parent,true);
        this.useRmi = useRmi;
        this.licenseKey = licenseKey;
        init();
    }

    private void init() {
        add(getTablePanel(), BorderLayout.CENTER);
        add(getOkCancelButtonPanel(), BorderLayout.SOUTH);
        // A fixed 500x300 size is set, then the dialog is centered on the screen, since the null
        // argument means no reference component.
        setSize(new Dimension(500,300));
        setTitle("Mobility Node Qty Configuration");
        setLocationRelativeTo(null);
    }

    /**
     * The selection listener refers to removeButton, which getAddRemoveButtonPanel creates a few
     * lines later. No selection event can fire before the panel is returned, so the button exists
     * by the time the listener runs.
     */
    private JPanel getTablePanel() {
        if(tablePanel==null){
            tablePanel = new JPanel();
            tablePanel.setLayout(new BorderLayout());
            model = new MeshMobilityNodeQtyTableModel(getData());
            // The table itself comes from the RenratorJTablePanel, and this dialog keeps it in a
            // field so the listeners can read the selection.
            RenratorJTablePanel tablePanelSub = new RenratorJTablePanel(model,true,false);
            tablePanel.add(tablePanelSub, BorderLayout.CENTER);
            tablePanel.add(getAddRemoveButtonPanel(), BorderLayout.EAST);
            table = tablePanelSub.getTable();
            table.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
                public void valueChanged(ListSelectionEvent lse) {
                    // Adjusting events are skipped, so the button state changes once per finished
                    // selection instead of during a drag.
                    if(!lse.getValueIsAdjusting()){
                        removeButton.setEnabled(table.getSelectedRow()!=-1);
                    }
                }
            });
        }
        return tablePanel;
    }

    private JPanel getAddRemoveButtonPanel() {
        if(addRemoveButtonPanel==null){
            addRemoveButtonPanel = new JPanel();
            addRemoveButtonPanel.setLayout(new BoxLayout(addRemoveButtonPanel, BoxLayout.Y_AXIS));
            addButton = new JButton("Add");
            addButton.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent ae) {
                    ((MeshMobilityNodeQtyTableModel)model).addRow();
                }               
            });
            removeButton = new JButton("Remove");
            // Starts disabled because nothing is selected when the dialog opens.
            removeButton.setEnabled(false);
            removeButton.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent ae) {
                    // The selected index is passed straight to removeRow.
                    int row = table.getSelectedRow();
                    if(row!=-1){
                        ((MeshMobilityNodeQtyTableModel)model).removeRow(row);
                    }
                }
            });
            addRemoveButtonPanel.add(addButton);
            addRemoveButtonPanel.add(Box.createVerticalStrut(3));
            addRemoveButtonPanel.add(removeButton);
        }
        return addRemoveButtonPanel;
    }

    private JPanel getOkCancelButtonPanel() {
        if(okCancelButtonPanel==null) {
            okCancelButtonPanel = new JPanel();
            okCancelButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
            okButton = new JButton("Save");
            okButton.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent ae) {
                    save();
                }               
            });
            cancelButton = new JButton("Cancel");
            cancelButton.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent ae) {
                    dispose();
                }
            });
            okCancelButtonPanel.add(okButton);
            okCancelButtonPanel.add(cancelButton);
        }
        return okCancelButtonPanel;
    }

    private ArrayList<MeshMobilityNodeQty> getData() {
        return null;
    }

    private void save() {

    }

    

    /**
     * A single table row. Both counts start at 0, while controllerID stays null until it is set or
     * edited.
     */
    class MeshMobilityNodeQty{
        private Integer staticQty = new Integer(0);
        private Integer mobileQty = new Integer(0);
        private String controllerID;

        public MeshMobilityNodeQty(){}

        public String getControllerID() {
            return controllerID;
        }

        public void setControllerID(String controllerID) {
            this.controllerID = controllerID;
        }

        public Integer getMobileQty() {
            return mobileQty;
        }

        public void setMobileQty(Integer mobileQty) {
            this.mobileQty = mobileQty;
        }

        public Integer getStaticQty() {
            return staticQty;
        }

        public void setStaticQty(Integer staticQty) {
            this.staticQty = staticQty;
        }

        /**
         * Columns 0 and 1 parse the value's text into an Integer, so "12" becomes 12, null becomes
         * 0, and non-numeric text throws NumberFormatException. Column 2 stores the text, with
         * null becoming "". Any other column is ignored.
         */
        public void setValue(Object value, int column) {
            if(column ==0)
                staticQty = value!=null?new Integer(value.toString()):new Integer(0);
            else if(column == 1)
                mobileQty = value!=null?new Integer(value.toString()):new Integer(0);
            else if(column == 2)
                controllerID = value!=null?value.toString():"";
        }

        /**
         * Uses the same column mapping as setValue; unknown columns give null.
         */
        public Object getValue(int column) {
            Object value = null;
            if(column ==0)
                value = staticQty;
            else if(column == 1)
                value = mobileQty;
            else if(column == 2)
                value = controllerID;
            return value;
        }

    }

    /**
     * Every cell is editable, and cell edits go through MeshMobilityNodeQty.setValue. Structural
     * changes (addRow, removeRow) fire a full table refresh.
     */
    class MeshMobilityNodeQtyTableModel extends RenratorTableModel{
        private String[] columns = {"Static Node Qty","Mobile Node Qty","Controller"};
        private String[] columnToolTips = {"Static Node Qty","Mobile Node Qty","Controller"};
        private int[] columnWidths = {150,150,150};
        private ArrayList<MeshMobilityNodeQty> data = new ArrayList<MeshMobilityNodeQty>();

        /**
         * A null argument leaves the field's own empty list in place, so later row counts and adds
         * never see a null list.
         */
        public MeshMobilityNodeQtyTableModel(ArrayList<MeshMobilityNodeQty> data){
            if(data != null)
                this.data = data;
        }

        public String[] getColumns() {
            return columns;
        }

        public String[] getColumnTooltips() {
            return columnToolTips;
        }

        public int[] getColumnsWidths() {
            return columnWidths;
        }

        public int getRowCount() {
            return data.size();
        }

        public int getColumnCount() {
            return 3;
        }

        /**
         * A null entry in the list shows as an empty cell instead of throwing.
         */
        public Object getValueAt(int row, int column) {
            MeshMobilityNodeQty meshMobilityNodeQty = data.get(row);
            if(meshMobilityNodeQty != null)
                return meshMobilityNodeQty.getValue(column);
            else
                return null;
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            MeshMobilityNodeQty meshMobilityNodeQty = data.get(row);
            if(meshMobilityNodeQty != null)
                meshMobilityNodeQty.setValue(value,column);
        }

        public void addRow(){
            data.add(new MeshMobilityNodeQty());
            fireTableDataChanged();
        }

        public void removeRow(int row){
            // remove(int) deletes by position and shifts later rows up one index.
            data.remove(row);
            fireTableDataChanged();
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return true;
        }

        public ArrayList<MeshMobilityNodeQty> getData(){
            return data;
        }
    }

    /**
     * Builds the dialog with a fresh JFrame owner, useRmi true and an empty license key. The
     * constructor runs init, so the whole component tree is created here.
     */
    public static void main(String[] args){
        LicensedMobilityMeshNodeDialog dialog = new LicensedMobilityMeshNodeDialog(new JFrame(),true,"");
    }

}
