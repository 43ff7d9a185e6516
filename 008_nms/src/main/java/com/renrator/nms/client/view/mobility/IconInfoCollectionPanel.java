/*
 * Swing panel for managing the mobility map's node icons: a table of existing entries sits above a
 * form that takes a name, a description and a GIF path. Construction builds the widgets and
 * attaches input filters. It then loads the shared IconInfoCollection and mirrors each entry into
 * paramList as an IconInfoParam, which IconInfoTableModel displays. Adding and removing edit
 * paramList and the collection together, then refresh the table, and the Add button stays disabled
 * while 12 or more entries exist. doOk passes the collection to
 * MobilityActionListenerCollection.saveIconInfo to store it.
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

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.AbstractCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.AbstractDocument;

/**
 * Implements OkCancelInterface so a dialog host can call doOk and doCancel; getConfig and
 * getConfigMeshId throw UnsupportedOperationException, so a host cannot use them with this panel.
 */
public class IconInfoCollectionPanel extends JPanel implements OkCancelInterface

{
    private static String HELP_TOPIC_ID = "";

    private JButton addButton;

    private JButton browseButton;

    private JLabel descLabel;

    private JTextField descTextField;

    private JLabel fileLabel;

    private JPanel iconTablePane;

    private JPanel jPanel2;

    private JPanel jPanel3;

    private JPanel jPanel4;

    private JPanel jPanel5;

    private JLabel nameLabel;

    private JTextField nameTextField;

    private JTextField pathTextField;

    private RenratorJTablePanel iconTablePanel;

    /**
     * Created with an empty list during field initialisation so initComponents can hand it to the
     * table panel; updateTable later points it at paramList.
     */
    private IconInfoTableModel iconTableModel = new IconInfoTableModel(new ArrayList<IconInfoParam>());

    /**
     * Rows shown in the table. The model reads this same list after updateTable, add and remove
     * change it directly, and its size drives the 12-entry limit on the Add button.
     */
    private ArrayList<IconInfoParam> paramList;

    /**
     * Icon definitions fetched in initData; stays null if the fetch fails, which disables adding
     * and makes doOk skip saving.
     */
    private IconInfoCollection iconInfoCollection;

    /**
     * Filled in initData with the mobile, station and track role constants.
     */
    private SortedComboBoxModel sortedComboModel = new SortedComboBoxModel();

    /** Creates new form IconInfoCollectionPanel */

    public IconInfoCollectionPanel()

    {

        // Order matters: addValidation needs the text fields, the cast below needs iconTablePane,
        // and initData needs the table's Remove column, all of which initComponents creates.
        initComponents();

        addValidation();

        iconTablePanel = (RenratorJTablePanel) iconTablePane;

        initData();

    }

    public String getHelpTopicId()

    {

        return HELP_TOPIC_ID;

    }

    /**
     * The table fills the centre; the south area stacks the form grid over the Add button. The
     * name label and field have no gridx or gridy, so their RELATIVE defaults place them on the
     * grid's first row, above description at row 2 and the image path with Browse at row 3.
     */
    private void initComponents()

    {
        // Created as a RenratorJTablePanel so the constructor can cast iconTablePane back to that
        // type.
        iconTablePane = new RenratorJTablePanel(iconTableModel);

        jPanel2 = new JPanel();

        jPanel4 = new JPanel();

        descLabel = new JLabel();

        descTextField = new JTextField();

        jPanel3 = new JPanel();

        pathTextField = new JTextField();

        browseButton = new JButton();

        nameLabel = new JLabel();

        fileLabel = new JLabel();

        nameTextField = new JTextField();

        jPanel5 = new JPanel();

        addButton = new JButton();

        setLayout(new BorderLayout());

        add(iconTablePane, java.awt.BorderLayout.CENTER);

        jPanel2.setLayout(new BorderLayout());

        jPanel4.setLayout(new GridBagLayout());

        descLabel.setText(Utils.getBundleString("Description") + " : ");

        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 2;

        gridBagConstraints.anchor = GridBagConstraints.EAST;

        gridBagConstraints.insets = new Insets(4, 4, 4, 4);

        jPanel4.add(descLabel, gridBagConstraints);

        descTextField.setColumns(30);

        gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.gridx = 1;

        gridBagConstraints.gridy = 2;

        gridBagConstraints.anchor = GridBagConstraints.WEST;

        gridBagConstraints.insets = new Insets(4, 4, 4, 4);

        jPanel4.add(descTextField, gridBagConstraints);

        pathTextField.setColumns(20);

        jPanel3.add(pathTextField);

        browseButton.setText(Utils.getBundleString("Browse"));

        browseButton.addActionListener(new java.awt.event.ActionListener()

        {

            public void actionPerformed(java.awt.event.ActionEvent evt)

            {

                browseButtonActionPerformed(evt);

            }

        });

        jPanel3.add(browseButton);

        gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.gridx = 1;

        gridBagConstraints.gridy = 3;

        gridBagConstraints.anchor = GridBagConstraints.WEST;

        jPanel4.add(jPanel3, gridBagConstraints);

        nameLabel.setText(Utils.getBundleString("Icon_Name") + " : ");

        gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.anchor = GridBagConstraints.EAST;

        gridBagConstraints.insets = new Insets(4, 4, 4, 4);

        jPanel4.add(nameLabel, gridBagConstraints);

        fileLabel.setText(Utils.getBundleString("Image") + " : ");

        gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.gridx = 0;

        gridBagConstraints.gridy = 3;

        gridBagConstraints.anchor = GridBagConstraints.EAST;

        gridBagConstraints.insets = new Insets(4, 4, 4, 4);

        jPanel4.add(fileLabel, gridBagConstraints);

        nameTextField.setColumns(8);

        gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.anchor = GridBagConstraints.WEST;

        gridBagConstraints.insets = new Insets(4, 4, 4, 4);

        jPanel4.add(nameTextField, gridBagConstraints);

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        addButton.setText(Utils.getBundleString("Add"));

        addButton.addActionListener(new java.awt.event.ActionListener()

        {

            public void actionPerformed(java.awt.event.ActionEvent evt)

            {

                addButtonActionPerformed(evt);

            }

        });

        jPanel5.add(addButton);

        jPanel2.add(jPanel5, java.awt.BorderLayout.SOUTH);

        add(jPanel2, java.awt.BorderLayout.SOUTH);

    }

    private void addValidation()

    {

        // The name field gets a DocumentSizeFilter with a length of 8 and an alphanumeric pattern,
        // and the description field gets a length of 30 only; these match the fields' column
        // widths.
        AbstractDocument roleDoc = (AbstractDocument) nameTextField.getDocument();

        roleDoc.setDocumentFilter(new DocumentSizeFilter(8, "[0-9a-zA-Z]+"));

        AbstractDocument descDoc = (AbstractDocument) descTextField.getDocument();

        descDoc.setDocumentFilter(new DocumentSizeFilter(30));

    }

    /**
     * Runs the checks in order (blank name, duplicate name, image save), and the first failure
     * returns without changing anything. On success it records the entry in paramList and in the
     * collection, and stores the image bytes keyed by role id.
     */
    private void addButtonActionPerformed(java.awt.event.ActionEvent evt)

    {

        String name = nameTextField.getText();

        String descStr = descTextField.getText();

        String imagePath = pathTextField.getText();

        // Built before validation but used only if every check passes; it becomes the image in the
        // table's first column.
        ImageIcon icon = new ImageIcon(imagePath);

        if (name == null || name.trim().equals(""))

        {

            javax.swing.JOptionPane.showMessageDialog(this, Utils.getBundleString("Icon_Name_cannot_be_blank.Please_enter_the_Icon_Name."), Utils.getBundleString("Icon_Name_Blank"), JOptionPane.ERROR_MESSAGE);

            return;

        }

        HashMap<String, IconInfo> iconInfoList = iconInfoCollection.getIconInfoMap();

        // Compares against each entry's role case-insensitively, so entering ABC when abc exists
        // is rejected.
        for (IconInfo iconInfo : iconInfoList.values())

        {

            if (iconInfo.getRole().equalsIgnoreCase(name))

            {

                javax.swing.JOptionPane.showMessageDialog(null, Utils.getBundleString("The_role_is_already_defined_in_the_list._Please_enter_a_different_role."), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);

                return;

            }

        }

        // On false the method returns with the form still filled in, so the user can retry without
        // retyping.
        boolean flag = MobilityGraphPanel.saveImageFile(imagePath);

        if (!flag)

        {

            return;

        }

        File file = new File(imagePath);

        // Only the file name is stored, not the full path. The role id is passed as -1, and the
        // image map below is keyed by info.getRoleId() read after addIconInfo has run.
        IconInfo info = new IconInfo(file.getName(), name, descStr, -1);

        IconInfoParam param = new IconInfoParam();

        param.setIconInfo(info);

        param.setImage(icon);

        paramList.add(param);

        try

        {

            iconInfoCollection.addIconInfo(info, false);

            // imageToBytes may return null, in which case no image bytes are stored but the entry
            // stays added.
            byte[] imgbytes = ImageFileUtil.imageToBytes(imagePath);

            if (imgbytes != null)

            {

                BytesBuffer imgBuf = new BytesBuffer(imgbytes);

                iconInfoCollection.getIconImageMap().put(info.getRoleId(), imgBuf);

            }

        }
        catch (Exception e)

        {

            Debug.error(e);

        }

        // Reaching 12 entries disables Add; removing a row through IconInfoCellEditor enables it
        // again.
        if (paramList.size() >= 12)

        {

            addButton.setEnabled(false);

        }

        // The table is refreshed before the form is cleared; the form is cleared only on this
        // success path.
        updateTable();

        clearData();

    }

    /**
     * Shows an open dialog with a GIF filter added as a choosable filter and copies the approved
     * file's absolute path into the path field. Cancelling leaves the field unchanged.
     */
    private void browseButtonActionPerformed(java.awt.event.ActionEvent evt)

    {

        JFileChooser fc = new JFileChooser();

        FtFileFilter filter = new FtFileFilter();

        filter.addExtension("gif", true);

        filter.setDescription("GIF (Graphics Interchange Format) (*.gif)");

        fc.addChoosableFileFilter(filter);

        int returnVal = fc.showOpenDialog(this);

        if (returnVal == JFileChooser.APPROVE_OPTION)

        {

            File file = fc.getSelectedFile();

            pathTextField.setText(file.getAbsolutePath());

        }

    }

    /**
     * Loads the collection, installs the Remove column's editor and renderer, then builds one
     * IconInfoParam per map entry, taking each image from MobilityGraphPanel.getNodeImage by role
     * id.
     */
    private void initData()

    {

        try

        {

            iconInfoCollection = RenratorNMS.getRemoteIconInfoCollection();

        }
        catch (Exception e)

        {

            Debug.error(e);

        }

        sortedComboModel.addElement(IconInfo.NODE_ROLE_MOBILE);

        sortedComboModel.addElement(IconInfo.NODE_ROLE_STATION);

        sortedComboModel.addElement(IconInfo.NODE_ROLE_TRACK);

        // The column is looked up by its header text, so this key must match the fourth entry of
        // IconInfoTableModel's columns. The editor and renderer are installed even when the
        // collection failed to load.
        TableColumn existingTableColumn = iconTablePanel.getTable().getColumn(Utils.getBundleString("Remove"));

        existingTableColumn.setCellEditor(new IconInfoCellEditor());

        existingTableColumn.setCellRenderer(new CheckBoxRenderer());

        // Created before the null check so later code always has a non-null list, left empty when
        // loading failed.
        paramList = new ArrayList<IconInfoParam>();

        if (iconInfoCollection == null)

        {

            addButton.setEnabled(false);

            return;

        }

        HashMap<String, IconInfo> iconInfoList = iconInfoCollection.getIconInfoMap();

        for (IconInfo iconInfo : iconInfoList.values())

        {

            IconInfoParam param = new IconInfoParam();

            param.setIconInfo(iconInfo);

            Image image = MobilityGraphPanel.getNodeImage(iconInfo.getRoleId());

            ImageIcon imgIcon = new ImageIcon(image);

            param.setImage(imgIcon);

            paramList.add(param);

        }

        // Uses the map size, which equals paramList's size at this point.
        if (iconInfoList.size() >= 12)

        {

            addButton.setEnabled(false);

        }

        updateTable();

    }

    /** update the table after deleting/adding any icon from the icon list. */
    private void updateTable()

    {

        // The model receives the paramList reference itself, so later edits to the list appear
        // after the next change event.
        iconTableModel.updateTable(paramList);

        iconTablePanel.fireTableDataChanged();

    }

    private void clearData()

    {

        nameTextField.setText("");

        descTextField.setText("");

        pathTextField.setText("");

    }

    private ArrayList<IconInfoParam> getIconData()

    {

        return paramList;

    }

    /**
     * Mobile maps to 2 and station to 0; anything else, track included, maps to 1. roleStr must
     * not be null.
     */
    private int getRoleInt(String roleStr)

    {

        if (roleStr.equals(IconInfo.NODE_ROLE_MOBILE))

        {

            return 2;

        }
        else if (roleStr.equals(IconInfo.NODE_ROLE_STATION))

        {

            return 0;

        }

        else

        {

            return 1;

        }

    }

    // //////////////////////////////////////////////////////////////////////////////////////////

    // ////////Below code is use for rendering and editing the table on the configuration panel//

    // //////////////////////////////////////////////////////////////////////////////////////////

    class CheckBoxRenderer extends JCheckBox implements TableCellRenderer

    {

        /**
         * Always paints an unchecked, centred box whatever the cell value, so a Remove cell never
         * appears ticked.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)

        {

            setBorder(null);

            setHorizontalAlignment(JCheckBox.CENTER);

            setSelected(false);

            return this;

        }

    }

    /**
     * Editor for the Remove column: clicking the check box deletes the selected row's entry at
     * once instead of storing a boolean.
     */
    class IconInfoCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener

    {

        JCheckBox checkBox;

        String value = null;

        public IconInfoCellEditor()

        {

            checkBox = new JCheckBox();

            checkBox.setSelected(false);

            checkBox.addActionListener(this);

            checkBox.setBorderPainted(false);

            checkBox.setHorizontalAlignment(JCheckBox.CENTER);

        }

        /**
         * Uses the table's selected row, not the edited cell, and converts the view index through
         * the sorter because sorting can reorder rows. For example, with rows sorted in reverse,
         * view row 0 maps to the last model row.
         */
        public void actionPerformed(ActionEvent e)

        {

            int selected = iconTablePanel.getTable().getSelectedRow();

            if (selected < 0)

            {

                return;

            }

            selected = iconTablePanel.getSorter().modelIndex(selected);

            IconInfoParam param = iconTableModel.getIconInfoParam(selected);

            try

            {

                if (param != null)

                {

                    // role ids 0..2 are the built-in default roles
                    if (param.getIconInfo().getRoleId() <= 2)

                    {

                        javax.swing.JOptionPane.showMessageDialog(null, Utils.getBundleString("The_default_configuration_in_the_list_cannot_be_removed."), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);

                        return;

                    }

                    // paramList changes first and the collection second; an exception from
                    // deleteIconInfo is only logged.
                    paramList.remove(param);

                    addButton.setEnabled(paramList.size() < 12);

                    iconInfoCollection.deleteIconInfo(param.getIconInfo(), false);

                }

            }
            catch (Exception ex)

            {

                Debug.error(ex);

            }

            // Editing is stopped before the refresh so the editor is not left on a row that may no
            // longer exist.
            fireEditingStopped();

            updateTable();

        }

        public Object getCellEditorValue()

        {

            // Returns the check box component, not a Boolean.
            return checkBox;

        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)

        {

            // The box is ticked when the row is selected, so it follows selection rather than the
            // cell value.
            checkBox.setSelected(isSelected);

            return checkBox;

        }

    }

    /**
     * Saves only when the collection loaded, and returns true in every case.
     */
    public boolean doOk(Object o)

    {

        if (iconInfoCollection != null)

        {

            MobilityActionListenerCollection.saveIconInfo(iconInfoCollection);

        }

        return true;

    }

    public void doCancel(Object o)

    {

    }

    public Object getConfig()

    {

        throw new UnsupportedOperationException("Not supported yet.");

    }

    public int getConfigMeshId()

    {

        throw new UnsupportedOperationException("Not supported yet.");

    }

    public int getDelayTime()

    {

        return 0;

    }

}
