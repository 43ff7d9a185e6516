/*
 * A modal dialog where the user picks access points. The left "available" table is filled from the
 * remote AP node collection. The right "selected" table lets each entry be given a controller
 * through a combo-box editor. Each panel, table and button is built lazily by its getter, which
 * creates the component on first call and caches it in a field, so init only asks for the two
 * top-level panels. Add and remove move NodeItem rows between the two models. Serial numbers the
 * user types are checked and then go only into the selected model. NodeItem.equals drives every
 * duplicate check.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.DocumentSizeFilter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;
import javax.swing.text.AbstractDocument;

public class LicensedFISApDialog extends JDialog{
    private RenratorJTablePanel availablePanel;
    private RenratorJTablePanel selectedPanel;
    private RenratorTableModel availableModel;
    private RenratorTableModel selectedModel;
    private JButton addButton;
    private JButton removeButton;
    private JButton saveButton;
    private JButton cancelButton;
    /**
     * This one combo box edits column 2 of the selected table, and addAp reads its first item as
     * the default controller. It is created and filled inside getSelectedPanel, so that panel has
     * to exist before addAp runs.
     */
    private JComboBox controllerCombo;
    private JPanel addRemoveButtonPanel;
    private JPanel buttonPanel;
    private JPanel serialNumberEntryPanel;
    private JPanel listPanel;
    private boolean useRmi;
    private String licenseKey;

    /**
     * Both constructors make the dialog modal to its owner and store the flags before init,
     * because init builds the whole component tree at once.
     */
    public LicensedFISApDialog(JDialog parent, boolean useRmi, String licenseKey){
        super(parent,true);
        this.useRmi = useRmi;
        this.licenseKey = licenseKey;
        init();
    }
    
    public LicensedFISApDialog(Frame parent, boolean useRmi, String licenseKey){
        super(parent,true);
        this.useRmi = useRmi;
        this.licenseKey = licenseKey;
        init();
    }

    private void init() {
        setTitle(MrmGuiUtils.getBundleString("Configure_Ap_Title"));
        add(getListPanel(), BorderLayout.CENTER);
        add(getButtonPanel(), BorderLayout.SOUTH);
    }

    /**
     * Lays out three columns left to right: the available table with the serial-number entry under
     * it, the add/remove buttons, then the selected table. Asking for the available panel here is
     * what triggers the remote fetch of AP nodes.
     */
    private JPanel getListPanel() {
        if(listPanel==null){
            listPanel = new JPanel();
            listPanel.setLayout(new BoxLayout(listPanel,BoxLayout.X_AXIS));

            /**
             * available ap panel
             */
            JPanel availableApPanel = new JPanel();
            String availableApLabel = MrmGuiUtils.getBundleString("Available_Ap");
            JLabel availableLabel = new JLabel(availableApLabel,JLabel.CENTER);
            availableApPanel.setLayout(new BorderLayout());
            availableApPanel.add(getAvailablePanel(), BorderLayout.CENTER);
            // The serial-entry row sits under the available table, but accepted entries go
            // straight into the selected model.
            availableApPanel.add(getSerialNumberEntryPanel(),BorderLayout.SOUTH);
            availableApPanel.add(availableLabel, BorderLayout.NORTH);
            availableApPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

            /**
             * Selected ap panel
             */
            JPanel selectedApPanel = new JPanel();
            String selectedApLabel = MrmGuiUtils.getBundleString("Selected_Ap");
            JLabel selectedLabel = new JLabel(selectedApLabel,JLabel.CENTER);
            selectedApPanel.setLayout(new BorderLayout());
            selectedApPanel.add(getSelectedPanel(),BorderLayout.CENTER);
            selectedApPanel.add(selectedLabel, BorderLayout.NORTH);
            selectedApPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

            listPanel.add(availableApPanel);
            listPanel.add(getAddRemoveButtonPanel());
            listPanel.add(selectedApPanel);

        }
        return listPanel;
    }

    private RenratorJTablePanel getAvailablePanel() {
        if(availablePanel==null){
            availablePanel = new RenratorJTablePanel(getAvailableTableModel());
            availablePanel.setPreferredSize(new Dimension(258,300));
        }
        return availablePanel;
    }

    /**
     * The field is assigned before setAvailableApNodes runs, because that method calls this getter
     * once per node. On the first call availableModel is null, so a model is created, then each
     * nested call returns the cached model instead of building a new, empty one.
     */
    private RenratorTableModel getAvailableTableModel() {
        if(availableModel==null){
            availableModel = new AvailableModel(new ArrayList<NodeItem>());
            setAvailableApNodes();
        }
        return availableModel;
    }

    /**
     * Column 2 is the Controller column of SelectedModel, and only that column is editable, so it
     * is the only column that gets the combo editor. setControllers fills the combo after it is
     * created so the editor and addAp see the same items.
     */
    private RenratorJTablePanel getSelectedPanel() {
        if(selectedPanel==null){
            selectedPanel = new RenratorJTablePanel(getSelectedTableModel());
            TableColumn controllerColumn = selectedPanel.getTable().getColumnModel().getColumn(2);
            controllerCombo = new JComboBox();
            controllerColumn.setCellEditor(new DefaultCellEditor(controllerCombo));
            setControllers();
            populateSelectedAps();
            selectedPanel.setPreferredSize(new Dimension(258,300));
        }
        return selectedPanel;
    }
    private RenratorTableModel getSelectedTableModel() {
        if(selectedModel==null){
            selectedModel = new SelectedModel(new ArrayList<NodeItem>());
        }
        return selectedModel;
    }

    private JPanel getAddRemoveButtonPanel() {
        if(addRemoveButtonPanel==null){
            this.addRemoveButtonPanel = new JPanel();
            this.addRemoveButtonPanel.setLayout(new BoxLayout(
                    addRemoveButtonPanel,BoxLayout.Y_AXIS));
            this.addRemoveButtonPanel.add(getAddButton());
            this.addRemoveButtonPanel.add(Box.createVerticalStrut(3));
            this.addRemoveButtonPanel.add(getRemoveButton());
        }
        return addRemoveButtonPanel;
    }

    private JPanel getButtonPanel() {
        if(buttonPanel==null){
            buttonPanel = new JPanel();
            buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
            buttonPanel.add(getSaveButton());
            buttonPanel.add(getCancelButton());
        }
        return buttonPanel;
    }

    /**
     * The text field gets a DocumentSizeFilter built with 15, the same length addUserEntry
     * requires at minimum.
     */
    private JPanel getSerialNumberEntryPanel() {
        if(serialNumberEntryPanel==null){
            serialNumberEntryPanel = new JPanel();
            serialNumberEntryPanel.setLayout(new BorderLayout());
            String serialNbrQuestion = MrmGuiUtils.getBundleString("Add_Serial_Number");
            JLabel serialNumberInstruction = new JLabel(serialNbrQuestion);
            serialNumberEntryPanel.add(serialNumberInstruction, BorderLayout.NORTH);
            JPanel serialNumberInnerEntryPanel = new JPanel();
            serialNumberInnerEntryPanel.setLayout(new BoxLayout(serialNumberInnerEntryPanel,BoxLayout.X_AXIS));
            // Declared final so the anonymous listener below can read it.
            final JTextField serialNumberTextField = new JTextField();
            DocumentSizeFilter filter = new DocumentSizeFilter(15);
            ((AbstractDocument)serialNumberTextField.getDocument()).setDocumentFilter(filter);
            serialNumberInnerEntryPanel.add(serialNumberTextField);
            String addApLabel = MrmGuiUtils.getBundleString("Add_Ap");
            JButton addApButton = new JButton(addApLabel);
            addApButton.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent ae) {
                    // The raw text is passed on without trimming. addUserEntry trims only to test
                    // for blank input, so leading spaces still count toward the length and prefix
                    // checks.
                    String serialNumberEntered = serialNumberTextField.getText();
                    addUserEntry(serialNumberEntered);
                }                
            });
            serialNumberInnerEntryPanel.add(addApButton);
            serialNumberEntryPanel.add(serialNumberInnerEntryPanel, BorderLayout.CENTER);
        }
        return serialNumberEntryPanel;

    }

    /**
     * Builds one NodeItem per node in the remote collection, each marked not user-entered and
     * given an empty controller string. Every add fires a full table refresh. If a RemoteException
     * occurs it is logged at SEVERE, and the table keeps whatever rows were added before the
     * failure.
     */
    private void setAvailableApNodes() {
        ApNodeCollection apNodeCollection = null;
        try {
            // The argument 0 is passed through to the remote lookup as given.
            apNodeCollection = ApNodeCollection.getRemoteInstance(0);
            ArrayList<ApNode> apNodeList = apNodeCollection.getApNodeArrayList();
            for(int i=0; i<apNodeList.size(); i++){
                ApNode node = apNodeList.get(i);
                String name = node.getApSysConfig().getApName();
                String serialNumber = node.getApSysConfig().getApSerialNoStr();
                NodeItem availableApNode = new NodeItem(name,serialNumber,false,"");
                ((AvailableModel)getAvailableTableModel()).add(availableApNode);
            }

        } catch (RemoteException ex) {
            Logger.getLogger(LicensedFISApDialog.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    private void populateSelectedAps() {

    }

    /**
     * Replaces the combo's whole model with the current controller objects, so the editor offers
     * exactly the values held by the remote controller collection.
     */
    private void setControllers() {
        Object[] controllers = RenratorControllerCollection.getRemoteInstance().values().toArray();
        if(controllers != null){
            controllerCombo.setModel(new DefaultComboBoxModel(controllers));
        }
    }

    private JButton getAddButton() {
        if(addButton==null){
            // This button uses the same bundle key, Add_Ap, as the button beside the serial-number
            // field, so both show the same label.
            String addLabel = MrmGuiUtils.getBundleString("Add_Ap");
            addButton = new JButton(addLabel);
            addButton.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent ae) {
                    addAp();
                }
            });
        }
        return addButton;
    }

    private JButton getRemoveButton() {
        if(removeButton==null){
            String removeLabel = MrmGuiUtils.getBundleString("Remove_Ap");
            removeButton = new JButton(removeLabel);
            removeButton.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent ae) {
                    removeAp();
                }
            });

        }
        return removeButton;
    }

    private JButton getSaveButton() {
        if(saveButton==null){
            String saveLabel = MrmGuiUtils.getBundleString("Save_Ap_List");
            saveButton = new JButton(saveLabel);
            // The fixed 100x23 size matches the cancel button, so both footer buttons are the same
            // width.
            saveButton.setPreferredSize(new Dimension(100,23));
            saveButton.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent ae) {
                    save();
                }
            });
        }
        return saveButton;
    }

    private JButton getCancelButton() {
        if(cancelButton==null){
            String cancelLabel = MrmGuiUtils.getBundleString("Cancel_Ap_List");
            cancelButton = new JButton(cancelLabel);
            cancelButton.setPreferredSize(new Dimension(100,23));
            cancelButton.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent ae) {
                    // Closes the dialog without calling save, so any moves made in the tables are
                    // discarded with it.
                    dispose();
                }
            });
        }
        return cancelButton;
    }

    /**
     * Moves the highlighted available row into the selected table. The same NodeItem object is
     * moved, so the controller set here travels with it and is still there if the row is later
     * moved back.
     */
    private void addAp() {
        int availableRow = getAvailablePanel().getTable().getSelectedRow();
        if(availableRow!=-1){
            // The sorter maps the view row to the model row, because the visible order can differ
            // from the order of the list once the table is sorted.
            int row = getAvailablePanel().getSorter().modelIndex(availableRow);
            NodeItem selectedApNode = ((AvailableModel)getAvailableTableModel()).getValueAtRow(row);
            // Defaults the controller to the first combo item. When the combo is empty, the item
            // keeps the empty string it was created with.
            if(controllerCombo.getItemCount() > 0)
                selectedApNode.setController(controllerCombo.getItemAt(0));
            // contains relies on NodeItem.equals, so a node already in the selected table, matched
            // by name and serial, is not added twice, and it then also stays in the available
            // list.
            if(selectedApNode != null && ! ((SelectedModel)getSelectedTableModel()).contains(selectedApNode)){
                ((SelectedModel)getSelectedTableModel()).add(selectedApNode);
                ((AvailableModel)getAvailableTableModel()).remove(selectedApNode);
            }
        }
    }

    /**
     * Checks run in this order: blank input is ignored with no message; fewer than 15 characters
     * warns; no leading "A" warns; a serial already in the selected table warns; anything else is
     * added. For example, "A" followed by 14 digits is accepted, while the same text starting with
     * "B" fails the prefix check. Only the selected model is searched for duplicates.
     */
    private void addUserEntry(String serialNumber) {
        if(serialNumber!=null && serialNumber.trim().length() > 0){
            // The item has a null name, so equals falls back to comparing serial numbers alone. A
            // typed serial therefore matches any selected row with that serial, whether or not
            // that row has a name.
            NodeItem entrantNodeItem = new NodeItem(null,serialNumber,true,"");
            if(serialNumber.length()<15){
                JOptionPane.showMessageDialog(LicensedFISApDialog.this,
                        serialNumber +" "+
                        MrmGuiUtils.getBundleString("Invalid_Serial_Number_15"),
                        MrmGuiUtils.getBundleString("Invalid_Serial_Number"),
                        JOptionPane.WARNING_MESSAGE);

            }else if(!serialNumber.startsWith("A")){ 
                JOptionPane.showMessageDialog(LicensedFISApDialog.this,
                        serialNumber +" "+
                        MrmGuiUtils.getBundleString("Invalid_Serial_Number_A"),
                        MrmGuiUtils.getBundleString("Invalid_Serial_Number"),
                        JOptionPane.WARNING_MESSAGE);

            }else if(((SelectedModel)getSelectedTableModel()).contains(entrantNodeItem)){
                JOptionPane.showMessageDialog(LicensedFISApDialog.this,
                        serialNumber +" "+
                        MrmGuiUtils.getBundleString("Already_Exists"),
                        MrmGuiUtils.getBundleString("Duplicate_Serial_Number"),
                        JOptionPane.WARNING_MESSAGE);
            }
            else{
                ((SelectedModel)getSelectedTableModel()).add(entrantNodeItem);
            }
        }
    }

    /**
     * Removes the highlighted selected row, after mapping the view row to the model row through
     * the sorter. The row returns to the available table only if it came from there; typed serial
     * numbers are simply dropped.
     */
    private void removeAp() {
        int selectedRow = getSelectedPanel().getTable().getSelectedRow();
        if(selectedRow!=-1){
            int row = getSelectedPanel().getSorter().modelIndex(selectedRow);
            NodeItem removedApNode = ((SelectedModel)getSelectedTableModel()).getValueAtRow(row);
            ((SelectedModel)getSelectedTableModel()).remove(removedApNode);
            if(!removedApNode.isUserEntered()){
                ((AvailableModel)getAvailableTableModel()).add(removedApNode);
            }
        }
    }

    /**
     * The row object both table models share. Its equals and toString decide duplicates, list
     * removal and sort order.
     */
    protected class NodeItem implements Comparable{

        private String name;
        private String serialNumber;
        /**
         * Starts as "", may be set to a combo item by addAp, and becomes a String once edited
         * through setValue.
         */
        private Object controller;
        private boolean userEntered;

        public NodeItem(String name, String serialNumber, boolean userEnteredFlag, String controller){
            this.name=name;
            this.serialNumber=serialNumber;
            this.userEntered = userEnteredFlag;
            this.controller = controller;
        }

        public String getName(){
            return name;
        }

        public String getSerialNumber(){
            return serialNumber;
        }

        /**
         * Maps column 0 to name, 1 to serial and 2 to controller; any other index yields null.
         * AvailableModel only asks for columns 0 and 1.
         */
        public Object getValue(int col){
            Object value = null;
            if(col == 0){
                value = name;
            }else if(col == 1){
                value = serialNumber;
            }
            else if(col == 2){
                value = controller;
            }
            return value;
        }

        /**
         * Only column 2 can be written, and the value is stored through toString, so an edited
         * controller ends up as its text form, with null becoming "".
         */
        public void setValue(Object value, int col){
            if(col == 2){
                controller = value!=null?value.toString():"";
            }
        }
        /**
         * If either item has a null name, only the serial numbers are compared; otherwise the
         * "name(serial)" strings must match. So a named row and a typed row with the same serial
         * are equal, but two named rows need the same name too.
         */
        @Override
        public boolean equals(Object obj) {
            NodeItem nodeItem = (NodeItem) obj;
            boolean val = false;

            if(nodeItem!=null){
                if(nodeItem.getName()==null || getName()==null)
                    val= getSerialNumber().equals(nodeItem.getSerialNumber());
                else
                    val= toString().equals(nodeItem.toString());
            }
            return val;
        }
        /**
         * Gives "name(serial)" for named items and the bare serial otherwise; for example, a name
         * "Lobby" with serial S becomes "Lobby(S)".
         */
        @Override
        public String toString() {
            String value = "";
            if(name != null){
                value=name+"("+serialNumber+")";
            }else{
                value= serialNumber;
            }
            return value;
        }

        public boolean isUserEntered(){
            return userEntered;
        }

        /**
         * Orders items by their toString text, so named rows sort by name first and typed rows by
         * serial.
         */
        public int compareTo(Object other) {
            return this.toString().compareTo(other.toString());
        }

        public void setController(Object controller){
            this.controller = controller;
        }
    }

    /**
     * Backs the right-hand table with three columns, where only Controller can be edited. add and
     * remove each fire a full data-changed event rather than a per-row event.
     */
    class SelectedModel extends RenratorTableModel{
        private ArrayList<NodeItem> data;
        private String[] columns = {"Name", "Serial Number", "Controller"};
        private String[] toolTips = {"Name", "Serial Number", "Controller"};
        public SelectedModel(ArrayList<NodeItem> data){
            this.data = data;
            if(this.data == null)
                this.data = new ArrayList<NodeItem>();         }

        public void add(NodeItem item){
            data.add(item);
            fireTableDataChanged();
        }

        public void remove(NodeItem item){
            data.remove(item);
            fireTableDataChanged();
        }

        public String[] getColumns() {
            return columns;
        }

        public String[] getColumnTooltips() {
            return toolTips;
        }

        public int[] getColumnsWidths() {
            return new int[]{100,100,100};
        }

        public int getRowCount() {
            return data.size();
        }

        public int getColumnCount() {
            return 3;
        }

        public Object getValueAt(int row, int column) {
            Object value = null;
            NodeItem nodeItem = data.get(row);
            value = nodeItem.getValue(column);
            return value;
        }

        /**
         * Writes through NodeItem.setValue, which ignores every column but 2, then refreshes the
         * whole table.
         */
        @Override
        public void setValueAt(Object value, int row, int column) {
            NodeItem nodeItem = data.get(row);
            nodeItem.setValue(value, column);
            fireTableDataChanged();
        }

        /**
         * List.contains uses NodeItem.equals, so the match follows the name and serial rules
         * rather than object identity.
         */
        public boolean contains(Object obj) {
            return data.contains(obj);
        }

        public NodeItem getValueAtRow(int row) {
            return data.get(row);
        }

        @Override
        public String getColumnName(int column) {
            return getColumns()[column];
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            if(column == 2)
                return true;
            else 
                return false;
        }
        
        public ArrayList<NodeItem> getData(){
            return data;
        }
    }
    /**
     * Backs the left-hand table with just the name and serial columns. It overrides no edit
     * method, so its editability is whatever RenratorTableModel provides.
     */
    class AvailableModel extends RenratorTableModel{
        private ArrayList<NodeItem> data;
        private String[] columns = {"Name", "Serial Number"};
        private String[] toolTips = {"Name", "Serial Number"};

        public AvailableModel(ArrayList<NodeItem> data){
            this.data = data;
            if(this.data == null)
                this.data = new ArrayList<NodeItem>();
        }

        public void add(NodeItem item){
            data.add(item);
            fireTableDataChanged();
        }

        /**
         * List.remove uses NodeItem.equals and drops the first matching entry.
         */
        public void remove(NodeItem item){
            data.remove(item);
            fireTableDataChanged();
        }

        public String[] getColumns() {
            return columns;
        }

        public String[] getColumnTooltips() {
            return toolTips;
        }

        public int[] getColumnsWidths() {
            return new int[]{100,100};
        }

        public int getRowCount() {
            return data.size();
        }

        public int getColumnCount() {
            return 2;
        }

        public Object getValueAt(int row, int column) {
            Object value = null;
            NodeItem nodeItem = data.get(row);
            value = nodeItem.getValue(column);
            return value;
        }

        public NodeItem getValueAtRow(int row) {
            return data.get(row);
        }

        @Override
        public String getColumnName(int column) {
            return getColumns()[column];
        }        
    }

    public void save() {
    }
}
