/*
 * Shows the mobility node icon roles held in a remotely fetched IconInfoCollection as a table, and
 * lets the user add a role with a GIF image or remove a non-default one. The constructor builds
 * the widgets, installs input filters, and then calls initData, which loads the collection and
 * builds paramList with one IconInfoParam per role. Adding and removing change paramList and
 * iconInfoCollection together, and then call updateTable to push the list into the table model.
 * Nothing is sent until doOk passes the collection to
 * MobilityActionListenerCollection.saveIconInfo.
 */
package com.renrator.nms.client.view.mobility;

import com.renrator.common.gui.util.FtFileFilter;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.OkCancelInterface;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.imagemap.MobilityGraphPanel;
import com.renrator.nms.gui.SortedComboBoxModel;
import com.renrator.nms.mob.view.IconInfo;
import com.renrator.nms.mob.view.IconInfoCollection;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.BytesBuffer;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.ImageFileUtil;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.AbstractCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.AbstractDocument;

public class IconInfoCollectionPanel extends javax.swing.JPanel implements OkCancelInterface {

    /**
     * The same object as iconTablePane, cast so getTable and fireTableDataChanged can be called on
     * it.
     */
    private RenratorJTablePanel iconTablePanel;
    /**
     * Created by the field initializer, which runs before the constructor body, so initComponents
     * can pass it to the RenratorJTablePanel.
     */
    private IconInfoTableModel iconTableModel = new IconInfoTableModel(new ArrayList());
    /**
     * The table's rows. The model holds this same list reference, and each entry is meant to match
     * an entry in iconInfoCollection's icon info map.
     */
    private ArrayList<IconInfoParam> paramList;
    /**
     * Stays null if the remote fetch in initData fails. In that case the add button is disabled
     * and doOk saves nothing.
     */
    private IconInfoCollection iconInfoCollection;
    private SortedComboBoxModel sortedComboModel = new SortedComboBoxModel();

    /** Creates new form IconInfoCollectionPanel */
    public IconInfoCollectionPanel() {
        // Order matters: addValidation and the cast need the widgets built here, and initData
        // needs iconTablePanel and addButton.
        initComponents();
        addValidation();
        iconTablePanel = (RenratorJTablePanel) iconTablePane;
        initData();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {

        iconTablePane = new RenratorJTablePanel(iconTableModel);
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        descLabel = new javax.swing.JLabel();
        descTextField = new javax.swing.JTextField();
        jPanel3 = new javax.swing.JPanel();
        pathTextField = new javax.swing.JTextField();
        browseButton = new javax.swing.JButton();
        nameLabel = new javax.swing.JLabel();
        fileLabel = new javax.swing.JLabel();
        nameTextField = new javax.swing.JTextField();
        jPanel5 = new javax.swing.JPanel();
        addButton = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout());

        add(iconTablePane, java.awt.BorderLayout.CENTER);

        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setLayout(new java.awt.GridBagLayout());

        // The description row and the image row (row 3) have explicit grid cells. The name label
        // and name field leave gridx and gridy at their RELATIVE defaults.
        descLabel.setText(Utils.getBundleString("Description") +" : ");
        GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel4.add(descLabel, gridBagConstraints);

        descTextField.setColumns(30);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel4.add(descTextField, gridBagConstraints);

        pathTextField.setColumns(20);
        jPanel3.add(pathTextField);

        browseButton.setText(Utils.getBundleString("Browse"));
        browseButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                browseButtonActionPerformed(evt);
            }
        });

        jPanel3.add(browseButton);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel4.add(jPanel3, gridBagConstraints);

        nameLabel.setText(Utils.getBundleString("Icon_Name") + " : ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel4.add(nameLabel, gridBagConstraints);

        fileLabel.setText(Utils.getBundleString("Image") +" : ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel4.add(fileLabel, gridBagConstraints);

        nameTextField.setColumns(8);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel4.add(nameTextField, gridBagConstraints);

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        addButton.setText(Utils.getBundleString("Add"));
        addButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        jPanel5.add(addButton);

        jPanel2.add(jPanel5, java.awt.BorderLayout.SOUTH);

        add(jPanel2, java.awt.BorderLayout.SOUTH);

    }// </editor-fold>//GEN-END:initComponents

    private void addValidation() {
        // The name field gets a DocumentSizeFilter built with 8 and the alphanumeric pattern. The
        // description field gets one built with 30.
        AbstractDocument roleDoc = (AbstractDocument) nameTextField.getDocument();
        roleDoc.setDocumentFilter(new DocumentSizeFilter(8, "[0-9a-zA-Z]+"));

        AbstractDocument descDoc = (AbstractDocument) descTextField.getDocument();
        descDoc.setDocumentFilter(new DocumentSizeFilter(30));
    }

    /**
     * Builds a new role from the three text fields. Steps, in order: reject a role name already
     * present, copy the image through MobilityGraphPanel.saveImageFile, add a row, register the
     * info and its image bytes in the collection, and refresh. If saveImageFile fails, the fields
     * are left as typed.
     */
    private void addButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addButtonActionPerformed
        String name = nameTextField.getText();
        String descStr = descTextField.getText();
        String imagePath = pathTextField.getText();

        ImageIcon icon = new ImageIcon(imagePath);

        //Check if role name is already present in the list
        HashMap<String, IconInfo> iconInfoList = iconInfoCollection.getIconInfoMap();

        for (IconInfo iconInfo : iconInfoList.values()) {
            // The match ignores case, so "Mobile" is rejected when "mobile" exists. An empty name
            // passes unless a role with an empty name exists.
            if (iconInfo.getRole().equalsIgnoreCase(name)) {
                JOptionPane.showMessageDialog(null, Utils.getBundleString("The_role_is_already_defined_in_the_list._Please_enter_a_different_role."),
                        Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                return;
            }
        }

        //Save the image file
        boolean flag = MobilityGraphPanel.saveImageFile(imagePath);
        if (!flag) {
            return;
        }

        File file = new File(imagePath);
        // The IconInfo is keyed by the file's bare name, not its full path, and starts with role
        // id -1.
        IconInfo info = new IconInfo(file.getName(), name, descStr, -1);
        IconInfoParam param = new IconInfoParam();
        param.setIconInfo(info);
        param.setImage(icon);
        // The row is added before the collection calls. If either call throws, the exception is
        // only logged and the row stays in the table.
        paramList.add(param);

        //Add only the icon info in the collection first
        try {
            iconInfoCollection.addIconInfo(info, false);
            //load the uploaded image in the collection map
            byte[] imgbytes = ImageFileUtil.imageToBytes(imagePath);
            if (imgbytes != null) {
                BytesBuffer imgBuf = new BytesBuffer(imgbytes);
                // The image map key is read from info after addIconInfo has run.
                iconInfoCollection.getIconImageMap().put(info.getRoleId(), imgBuf);
            }
        } catch (Exception e) {
            Debug.error(e);
        }

        // At most 12 icon types can be defined
        if (paramList.size() >= 12) {
            // The check runs after the add, so the 12th role disables the button.
            addButton.setEnabled(false);
        }

        // Clears the inputs only after a successful add, so after a rejected add the user can fix
        // the input and retry.
        updateTable();
        clearData();

    }//GEN-LAST:event_addButtonActionPerformed

    /**
     * Offers a GIF-only file filter. On approval it puts the chosen file's absolute path into
     * pathTextField. On cancel the field is unchanged, and the path may also be typed by hand.
     */
    private void browseButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_browseButtonActionPerformed
        JFileChooser fc = new JFileChooser();
        FtFileFilter filter = new FtFileFilter();
        filter.addExtension("gif", true);

        filter.setDescription("GIF (Graphics Interchange Format) (*.gif)");
        fc.addChoosableFileFilter(filter);

        int returnVal = fc.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            pathTextField.setText(file.getAbsolutePath());
        }
    }//GEN-LAST:event_browseButtonActionPerformed

    /**
     * A failure to fetch the collection is logged, not thrown, so the panel still opens with an
     * empty table.
     */
    private void initData() {
        try {
            iconInfoCollection = RenratorNMS.getRemoteIconInfoCollection();
        } catch(Exception e) {
            Debug.error(e);
        }

        sortedComboModel.addElement(IconInfo.NODE_ROLE_MOBILE);
        sortedComboModel.addElement(IconInfo.NODE_ROLE_STATION);
        sortedComboModel.addElement(IconInfo.NODE_ROLE_TRACK);

        // The column is looked up by its bundle header text, so it must match the "Remove" entry
        // in IconInfoTableModel's column names.
        TableColumn existingTableColumn = iconTablePanel.getTable().getColumn(Utils.getBundleString("Remove"));
        existingTableColumn.setCellEditor(new IconInfoCellEditor());
        existingTableColumn.setCellRenderer(new CheckBoxRenderer());

        paramList = new ArrayList<IconInfoParam>();

        if (iconInfoCollection == null) {
            addButton.setEnabled(false);
            updateTable();
            return;
        }

        HashMap<String, IconInfo> iconInfoList = iconInfoCollection.getIconInfoMap();

        for (IconInfo iconInfo : iconInfoList.values()) {

            IconInfoParam param = new IconInfoParam();
            param.setIconInfo(iconInfo);

            // Each row's icon comes from MobilityGraphPanel's node image for that role id, not
            // from the collection's image map.
            Image image = MobilityGraphPanel.getNodeImage(iconInfo.getRoleId());
            ImageIcon imgIcon = new ImageIcon(image);
            param.setImage(imgIcon);
            paramList.add(param);
        }

        // This is the same 12-role limit that addButtonActionPerformed enforces.
        if (iconInfoList.size() >= 12) {
            addButton.setEnabled(false);
        }

        updateTable();
    }

    private void updateTable() {
        // The model keeps a reference to paramList, and the explicit fire is what makes the table
        // repaint.
        iconTableModel.updateTable(paramList);
        iconTablePanel.fireTableDataChanged();
    }

    private void clearData() {
        this.nameTextField.setText("");
        this.descTextField.setText("");
        this.pathTextField.setText("");
    }

    private ArrayList<IconInfoParam> getIconData() {
        return paramList;
    }

    /**
     * Maps a role string to an int: mobile gives 2, station gives 0, and anything else, track
     * included, gives 1. A null roleStr throws NullPointerException.
     */
    private int getRoleInt(String roleStr) {
        if (roleStr.equals(IconInfo.NODE_ROLE_MOBILE)) {
            return 2;
        } else if (roleStr.equals(IconInfo.NODE_ROLE_STATION)) {
            return 0;
        }
        return 1;
    }

    /**
     * Always returns true. The save is skipped when the collection was never loaded.
     */
    public boolean doOk(Object panel) {
        if (iconInfoCollection != null) {
            MobilityActionListenerCollection.saveIconInfo(iconInfoCollection);
        }
        return true;
    }

    /**
     * Ignores the cell value and always paints an unchecked box, so a Remove cell never appears
     * ticked.
     */
    class CheckBoxRenderer extends JCheckBox implements TableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            setBorder(null);
            setSelected(false);
            return this;
        }
    }

    /**
     * Turns a click on the Remove checkbox into deleting the row's role. The row is taken from the
     * table's current selection, not from the edited cell's coordinates.
     */
    class IconInfoCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

        JCheckBox checkBox;
        String value = null;

        public IconInfoCellEditor() {
            checkBox = new JCheckBox();
            checkBox.setSelected(false);
            checkBox.addActionListener(this);
            checkBox.setBorderPainted(false);
        }

        public void actionPerformed(ActionEvent e) {
            int selected = iconTablePanel.getTable().getSelectedRow();


            IconInfoParam param = iconTableModel.getIconInfoParam(selected);

            try {
                if (param != null) {
                    // Role ids up to 2 are the default roles
                    if (param.getIconInfo().getRoleId() <= 2) {
                        JOptionPane.showMessageDialog(null, Utils.getBundleString("The_default_roles_in_the_list_cannot_be_removed._Please_choose_a_different_role."),
                                Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    paramList.remove(param);
                    // Re-enables Add when the count drops below 12, which undoes the limit set
                    // when adding.
                    addButton.setEnabled(paramList.size() < 12);
                    iconInfoCollection.deleteIconInfo(param.getIconInfo(), false);
                }
            } catch (Exception ex) {
                Debug.error(ex);
            }

            // Editing stops before the refresh, so the editor is not left on a row index that the
            // removal has just shifted.
            fireEditingStopped();

            updateTable();
        }

        //  Implement the one CellEditor method that AbstractCellEditor doesn't.
        public Object getCellEditorValue() {
            // Returns the checkbox component itself rather than a Boolean.
            return checkBox;
        }

        //  Implement the one method defined by TableCellEditor.
        public Component getTableCellEditorComponent(JTable table,
                Object value,
                boolean isSelected,
                int row,
                int column) {
            checkBox.setSelected(isSelected);
            return checkBox;
        }
    }

    public Object getConfig() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public int getConfigMeshId() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public int getDelayTime() {
        return 0;
    }

    /**
     * Does nothing. Adds and removes already applied to iconInfoCollection stay on that object,
     * and only doOk passes it on to be saved.
     */
    public void doCancel(Object panel) {
    }
// Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addButton;
    private javax.swing.JButton browseButton;
    private javax.swing.JLabel descLabel;
    private javax.swing.JTextField descTextField;
    private javax.swing.JLabel fileLabel;
    private javax.swing.JPanel iconTablePane;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JLabel nameLabel;
    private javax.swing.JTextField nameTextField;
    private javax.swing.JTextField pathTextField;
    // End of variables declaration//GEN-END:variables
}
