/*
 * Shows one controller's fault log as a table, with controls to limit how many recent faults are
 * shown, build value filters, print or export the table and clear everything. The constructor
 * reads the saved display count for the controller id, creates the filter collection and filter
 * table model, then the fault table model, and only then builds the components, because both table
 * panels are created from those models. The filter collection, keyed by filter value, is the
 * shared state: it supplies the rows of the filter table and removes values from the filter value
 * combo. Every filter change or clear ends by rebuilding the filter table, firing a data change on
 * the fault table and rebuilding the value combo.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.common.gui.util.FtTableModel2CSVConvertor;
import com.renrator.common.gui.util.FtTableModelPrintUtil;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.FilterTableModel;
import com.renrator.nms.client.util.FaultLogFilter;
import com.renrator.nms.client.util.FilterCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.FtImageIcon;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.ctrl.client.model.ControllerFaultLogTableModel;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.store.ControllerFaultLogCollection;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.util.ControllerFaultStruct;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.AbstractDocument;

public class ControllerFaultLogPanel extends JPanel {

    /**
     * Fault table model shared by the fault table, print and export; setNumFaults changes its
     * visible count.
     */
    private ControllerFaultLogTableModel ctrlFaultsTableModel;
    /**
     * The model's own fault collection, read when building filter value choices and emptied by
     * clearAllFaults.
     */
    private ControllerFaultLogCollection faults;
    private RenratorJTablePanel castFaultsPanel;
    /**
     * Controller id that keys the saved display count and the remote node lookup.
     */
    private int currentCtrlId;

    public ControllerFaultLogPanel(String title, int ctrlId) {
        this.title = title;
        currentCtrlId = ctrlId;
        // Falls back to 1000 when nothing is saved for this controller; a saved value that is not
        // numeric makes parseInt throw and the panel is not built.
        String numVisibleStr = PersistenceManager.getInstance().getPreference("numFaultsVisible", currentCtrlId, "1000");
        int numVisible = Integer.parseInt(numVisibleStr);

        // Must exist before getStringArrayFilterData runs, because the filter table model is
        // filled from it.
        filterCollection = FilterCollection.getNewInstance();
        filterModel = new FilterTableModel(getStringArrayFilterData());

        ctrlFaultsTableModel = new ControllerFaultLogTableModel(ctrlId, numVisible);
        faults = ctrlFaultsTableModel.getFaults();

        initComponents();

        // This cast holds because initComponents always assigns a RenratorJTablePanel to
        // faultsPanel.
        castFaultsPanel = (RenratorJTablePanel) this.faultsPanel;
        castFaultsPanel.getTable().getColumnModel().getColumn(0);
        castFaultsPanel.setAutoRefresh(true);
        // Set the selection mode to allow multiple rows to be selected
        castFaultsPanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // The type combo must hold its items before the value combo is built, since
        // updateFilterValueCombo reads the selected type. Adding the first item also selects it,
        // which fires the type combo listener and rebuilds the value combo there as well.
        updateFilterTypeCombo();
        updateFilterValueCombo();

        // Runs after initComponents because it replaces the editor and renderer of a column of the
        // filter table built there.
        initData();
        addValidation();

    }

    /**
     * Turns the filter collection into filter table rows of type, value and the localized Remove
     * label, in the collection's iteration order; an empty collection gives a zero-row array.
     */
    private String[][] getStringArrayFilterData() {
        String[][] data = new String[filterCollection.size()][3];
        int row = 0;
        String remove = Utils.getBundleString("Remove");
        for (FaultLogFilter filter : filterCollection.values()) {
            data[row][0] = (filter.getFilterType());
            data[row][1] = (filter.getFilterValue());
            data[row][2] = remove;
            row++;
        }
        return data;
    }

    /**
     * Hands fresh rows to the filter table model and notifies its listeners so the filter table
     * repaints.
     */
    private void updateFilterTable() {
        filterModel.updateTable(getStringArrayFilterData());
        filterModel.fireTableDataChanged();
    }

    /**
     * Builds the panel's components and lays them out.
     */
    private void initComponents() {

        // Built first because the constructor casts this field to RenratorJTablePanel right after
        // this method returns.
        faultsPanel = new RenratorJTablePanel(ctrlFaultsTableModel);

        jPanel5 = new JPanel();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        jLabel1 = new JLabel();
        numFaultsTextField = new JTextField();
        jLabel2 = new JLabel();
        displaySizeButton = new JButton();
        jPanel1 = new JPanel();
        filterTypeLabel = new JLabel();
        filterTypeComboBox = new JComboBox();
        filterValueLabel = new JLabel();
        filterValuesComboBox = new JComboBox();
        jPanel4 = new JPanel();
        addFilter = new JButton();
        clearAllButton = new JButton();
        printButton = new JButton();
        exportButton = new JButton();
        jPanel6 = new JPanel();
        // Created from filterModel, so that model must exist before this method runs.
        faulsFilterPanel = new RenratorJTablePanel(filterModel);

        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setLayout(new BorderLayout());

        faultsPanel.setPreferredSize(new Dimension(600, 300));
        add(faultsPanel, BorderLayout.CENTER);

        jPanel5.setLayout(new BorderLayout());

        jPanel2.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("Display_Options"))); // NOI18N
        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));

        jLabel1.setText(Utils.getBundleString("Display_last")); // NOI18N
        jPanel3.add(jLabel1);


        numFaultsTextField.setColumns(4);

        jPanel3.add(numFaultsTextField);

        // The label states the same 1–1000 range that setNumFaults enforces.
        jLabel2.setText(Utils.getBundleString("(1-1000)_faults")); // NOI18N
        jPanel3.add(jLabel2);

        displaySizeButton.setText(Utils.getBundleString("Apply")); // NOI18N
        displaySizeButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                setNumFaults(evt);
            }
        });
        jPanel3.add(displaySizeButton);

        jPanel2.add(jPanel3);

        jPanel1.setLayout(new GridBagLayout());

        filterTypeLabel.setText(Utils.getBundleString("Filter_Type_:")); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel1.add(filterTypeLabel, gridBagConstraints);

        filterTypeComboBox.setPreferredSize(new Dimension(131, 23));
        filterTypeComboBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                filterTypeComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel1.add(filterTypeComboBox, gridBagConstraints);

        filterValueLabel.setText(Utils.getBundleString("Filter_Values_:")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel1.add(filterValueLabel, gridBagConstraints);

        filterValuesComboBox.setPreferredSize(new Dimension(260, 23));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel1.add(filterValuesComboBox, gridBagConstraints);

        jPanel2.add(jPanel1);

        addFilter.setText(Utils.getBundleString("Add_Filter")); // NOI18N
        addFilter.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                addFilterActionPerformed(evt);
            }
        });
        jPanel4.add(addFilter);

        clearAllButton.setText(Utils.getBundleString("Clear_All")); // NOI18N
        clearAllButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                clearAllFaults(evt);
            }
        });
        jPanel4.add(clearAllButton);

        printButton.setText(Utils.getBundleString("Print")); // NOI18N
        printButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });
        jPanel4.add(printButton);

        exportButton.setText(Utils.getBundleString("Export")); // NOI18N
        exportButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                exportButtonActionPerformed(evt);
            }
        });
        jPanel4.add(exportButton);

        jPanel2.add(jPanel4);

        jPanel5.add(jPanel2, BorderLayout.CENTER);

        faulsFilterPanel.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("Filters"))); // NOI18N
        faulsFilterPanel.setPreferredSize(new Dimension(325, 151));
        jPanel6.add(faulsFilterPanel);

        jPanel5.add(jPanel6, BorderLayout.EAST);

        add(jPanel5, BorderLayout.SOUTH);
    }

    /**
     * Rejects a value that is already a key in the filter collection. The key is the value alone,
     * so the same text cannot be added twice even under a different filter type. The button is
     * disabled while the value combo is empty, which keeps getSelectedItem from returning null
     * here.
     */
    private void addFilterActionPerformed(ActionEvent evt) {
        String filterType = filterTypeComboBox.getSelectedItem().toString();
        String filterValue = filterValuesComboBox.getSelectedItem().toString();
        FaultLogFilter filter = new FaultLogFilter(filterType, filterValue);
        boolean exist = filterCollection.containsKey(filterValue);
        if (exist) {
            return;
        }
        // After this put, the rebuilt value combo no longer offers the value, for example adding
        // "Node A" removes "Node A" from the choices until its filter is removed.
        filterCollection.put(filterValue, filter);
        updateFilterTable();
        updateTable();
        updateFilterValueCombo();
    }

    /**
     * Exports the fault table model, not the filter table, under the panel title.
     */
    private void exportButtonActionPerformed(ActionEvent evt) {
        FtTableModel2CSVConvertor.exportTableModel(Utils.getFrame(this), title, ctrlFaultsTableModel);
    }

    private void printButtonActionPerformed(ActionEvent evt) {
        FtTableModelPrintUtil.printTableModel(this, title, ctrlFaultsTableModel);
    }

    /**
     * Changing the filter type rebuilds the value choices for the new type.
     */
    private void filterTypeComboBoxActionPerformed(ActionEvent evt) {
        filterTypeComboBox.getSelectedItem().toString();
        updateFilterValueCombo();
    }

    /**
     * Empty text does nothing. The document filter set in addValidation admits only digits, so
     * valueOf gets a number: "0" or "5000" shows the range error, while "250" sets the model to
     * 250 rows, saves it for this controller and refreshes the table.
     */
    private void setNumFaults(ActionEvent evt) {
        String numString = numFaultsTextField.getText();
        if (numString.length() > 0) {
            int num = Integer.valueOf(numString);
            if (num < 1 || num > 1000) {
                JOptionPane.showMessageDialog(this, ControllerGuiUtils.getBundleString("Input") + " " + num + " " + ControllerGuiUtils.getBundleString("is_out_of_range."), ControllerGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }

            ctrlFaultsTableModel.setNumVisible(num);
            PersistenceManager.getInstance().setPreference("numFaultsVisible", currentCtrlId, Integer.toString(num));
            ctrlFaultsTableModel.fireTableDataChanged();
        }
    }

    private JButton addFilter;
    private JButton clearAllButton;
    private JButton displaySizeButton;
    private JButton exportButton;
    private JPanel faulsFilterPanel;
    private JPanel faultsPanel;
    private JComboBox filterTypeComboBox;
    private JLabel filterTypeLabel;
    private JLabel filterValueLabel;
    private JComboBox filterValuesComboBox;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JTextField numFaultsTextField;
    private JButton printButton;

    /*
     * Clears all faults in the collection & erase's the FilterTable
     */
    private void clearAllFaults(ActionEvent evt) {
        faults.clear();
        filterCollection.clear();
        NmsView.getInstance().getNmsMainPanel().clearFailedHash();
        NmsView.getInstance().getNmsMainPanel().clearErrorStatusString();
        updateFilterValueCombo();
        updateFilterTable();
        updateTable();
    }

    /**
     * Only notifies the fault table that its model changed so it re-reads the rows.
     */
    private void updateTable() {
        ctrlFaultsTableModel.fireTableDataChanged();
    }

    /**
     * Keeps the value combo and Add Filter button disabled while there is nothing to pick, which
     * guards addFilterActionPerformed against a null selection.
     */
    private void enableDisableFilterValues() {
        if (filterValuesComboBox.getItemCount() == 0) {
            filterValuesComboBox.setEnabled(false);
            addFilter.setEnabled(false);
        } else {
            filterValuesComboBox.setEnabled(true);
            addFilter.setEnabled(true);
        }
    }

    /**
     * These two strings must match the type names compared in updateFilterValueCombo, or no values
     * are listed.
     */
    private void updateFilterTypeCombo() {
        filterTypeComboBox.removeAllItems();
        filterTypeComboBox.addItem("Node Name");
        filterTypeComboBox.addItem("Date");
    }

    /**
     * Remembers the current value so it can be reselected after the rebuild; any exception, such
     * as a missing type selection, is logged and leaves the combo as far as it got.
     */
    public void updateFilterValueCombo() {
        try {
            String selectedValue = (String) filterValuesComboBox.getSelectedItem();
            filterValuesComboBox.removeAllItems();

            String filterType = filterTypeComboBox.getSelectedItem().toString();
            ControllerNodeCollection ctrlNodeCollection = RenratorNMS.getRemoteControllerNodeCollection(currentCtrlId);

            ArrayList<String> filterValuesArry = new ArrayList<String>();

            long faultsLatestIndex = faults.getMaxIndex();
            long faultsStartIndex = faults.getNewStartIndex();
            // Window of indices the table can show. With max index 1500, start index 200 and 1000
            // visible, offset is 500 and the loop reads 500 to 1499; with max index 300 the offset
            // becomes the start index 200 and the loop reads 200 to 299.
            long offset = Math.max(faultsLatestIndex - ctrlFaultsTableModel.getNumVisible(), faultsStartIndex);

            if (filterType.equals("Node Name")) {
                for (int i = 0; i < Math.min(faultsLatestIndex - offset, ctrlFaultsTableModel.getNumVisible()); i++) {
                    ControllerFaultStruct nfc = faults.get(offset + i);
                    String serialNo = nfc.getSerialNoStr();
                    ControllerNode ctrlNode = ctrlNodeCollection.getControllerNode(nfc.getCUniqueId());
                    // A fault whose node is not in the remote collection is listed by its serial
                    // number instead.
                    String value = ctrlNode != null ? ctrlNode.toString() : serialNo;
                    boolean exist = filterCollection.containsKey(value);
                    // Skips duplicates within this rebuild and values already used as filter keys.
                    if (!filterValuesArry.contains(value) && !exist) {
                        filterValuesArry.add(value);
                    }
                }
            } else if (filterType.equals("Date")) {
                for (int i = 0; i < Math.min(faultsLatestIndex - offset, ctrlFaultsTableModel.getNumVisible()); i++) {
                    ControllerFaultStruct nfc = faults.get(offset + i);
                    Date time = new Date(nfc.getDate());
                    // Dates are grouped by day in the default locale and time zone, so all faults
                    // of one day give one value.
                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
                    String date = formatter.format(time);
                    boolean exist = filterCollection.containsKey(date);
                    if (!filterValuesArry.contains(date) && !exist) {
                        filterValuesArry.add(date);
                    }
                }
            }

            for (String value : filterValuesArry) {
                filterValuesComboBox.addItem(value);
            }
            enableDisableFilterValues();
            // Restoring the old value only takes hold if it is still in the rebuilt list, since
            // the combo is not editable.
            if (selectedValue != null) {
                filterValuesComboBox.setSelectedItem(selectedValue);
            }
        } catch (Exception e) {
            Debug.error(e);
        }
    }

    private void initData() {
        // Shows the visible count loaded in the constructor in the text field.
        numFaultsTextField.setText(Integer.toString(ctrlFaultsTableModel.getNumVisible()));
        filterPanel = (RenratorJTablePanel) faulsFilterPanel;
        JTable table = filterPanel.getTable();
        // The column is found by its localized Delete header; JTable.getColumn throws if no column
        // has that identifier.
        TableColumn tableColumn = table.getColumn(Utils.getBundleString("Delete"));
        tableColumn.setCellEditor(new FilterCellEditor());
        tableColumn.setCellRenderer(new ButtonRenderer());
    }

    private void addValidation() {
        AbstractDocument numFaultsDoc = (AbstractDocument) numFaultsTextField.getDocument();
        // Limits the field to four characters of digits, so setNumFaults never parses letters.
        numFaultsDoc.setDocumentFilter(new DocumentSizeFilter(4, "[0-9]+"));
    }

    /**
     * Shows a fault severity as text from ControllerFaultStruct.fieldNames, indexed by the
     * severity number, together with an icon.
     */
    class SeverityRenderer extends DefaultTableCellRenderer {

        ImageIcon criticalIcon = new FtImageIcon(ImageCollectionManager.getImage(65));
        ImageIcon majorIcon = new FtImageIcon(ImageCollectionManager.getImage(66));
        ImageIcon minorIcon = new FtImageIcon(ImageCollectionManager.getImage(67));
        ImageIcon infoIcon = new FtImageIcon(ImageCollectionManager.getImage(68));

        public SeverityRenderer() {
            setHorizontalAlignment(JLabel.LEFT);
        }

        public void setValue(Object value) {
            // The value must be an Integer that is a valid index into fieldNames, or the cast or
            // lookup throws.
            int severity = (Integer) value;
            setText(ControllerFaultStruct.fieldNames[severity]);
            switch (severity) {
                case 1:
                    setIcon(criticalIcon);
                    break;
                case 2:
                    setIcon(majorIcon);
                    break;
                case 3:
                    setIcon(minorIcon);
                    break;
                // Any severity other than 1, 2 or 3 gets the info icon.
                default:
                    setIcon(infoIcon);
                    break;
            }
        }
    }

    /**
     * Opens the panel on the event dispatch thread inside a modal StatusDialog for controller id
     * 0.
     */
    public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                int meshId = 0;
                String title = Utils.getBundleString("Faults");
                StatusDialog faultDialog = new StatusDialog(new JFrame(), true, title, new ControllerFaultLogPanel(title, meshId));
                faultDialog.setVisible(true);
            }
        });
    }
    /**
     * Used as the print and export title; the constructor overwrites it with the title passed in.
     */
    private String title = "Controller Faults Log";
    private FilterTableModel filterModel;
    /**
     * Typed view of faulsFilterPanel, set in initData, through which the editor reaches the table
     * and its sorter.
     */
    private RenratorJTablePanel filterPanel;
    /**
     * Filters keyed by filter value; the same key is used to add, check and remove entries.
     */
    private FilterCollection filterCollection;

    /**
     * Makes the filter table's Remove cell act as a button that deletes the filter on its row.
     */
    class FilterCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

        JButton button;
        String value = null;
        protected static final String DELETE = "Remove";

        public FilterCellEditor() {
            button = new JButton();
            button.setActionCommand(DELETE);
            button.addActionListener(this);
            button.setBorderPainted(false);
        }

        /**
         * Converts the selected view row to a model row through the sorter, reads column 1, which
         * holds the filter value and therefore the collection key, removes that filter and
         * refreshes everything. fireEditingStopped ends the edit so the table stops showing the
         * editor button.
         */
        public void actionPerformed(ActionEvent e) {
            if (DELETE.equals(e.getActionCommand())) {
                System.out.println("Filter Deleted");
                int selected = filterPanel.getTable().getSelectedRow();
                selected = filterPanel.getSorter().modelIndex(selected);
                String selectedItem = filterModel.getValueAt(selected, 1).toString();
                filterCollection.remove(selectedItem);
                updateFilterTable();
                updateTable();
                updateFilterValueCombo();

                fireEditingStopped();
            }
        }

        /**
         * The cell is never written back, so there is nothing to return.
         */
        public Object getCellEditorValue() {
            return null;
        }

        /**
         * Records the cell text and hands back the shared button, whose click then triggers
         * actionPerformed.
         */
        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {
            this.value = (String) value;
            return button;
        }

        /**
         * Paints this editor and its button red and returns the button.
         */
        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSeleted, boolean focus, int row, int col) {

            Color c = (Color) value;

            setBackground(Color.red);
            button.setBackground(Color.red);
            return button;
        }
    }

    /**
     * Draws every cell of its column as a borderless button labelled Remove, whatever the cell
     * value.
     */
    class ButtonRenderer extends JButton implements TableCellRenderer {

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {
            setBorder(null);
            setText("Remove");
            return this;
        }
    }
}
