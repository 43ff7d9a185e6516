/*
 * Sorts a map of nodes, keyed by serial, into managed, blocked and unmanaged groups, and shows
 * each group in its own tab as a two-column table. The status cell in each table is edited with a
 * combo box, and the choice is written into the NodeDetails held by that table row. On OK, every
 * row whose status now differs from its map entry is sent in one remote call. Either way the
 * dialog closes by releasing the mesh lock. The three maps are filled once in the constructor and
 * serve as the baseline that doOk compares against.
 */
package com.renrator.nms.client.nt;

import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.OkCancelInterface;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.mrm.gui.MrmNetworkMgrAccessTableModel;
import com.renrator.nms.nt.common.mgr.model.NodeDetails;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Implements OkCancelInterface so a host dialog can drive it; doOk returns false to keep the
 * dialog open and true once it has closed.
 */
public class NtMgrAclConfigPanel extends JPanel implements OkCancelInterface
{

    private JScrollPane blockedScrollPane;
    private JTabbedPane mainTabbedPane;
    private JScrollPane managedScrollPane;
    private JScrollPane unManagedScrollPane;
    private RenratorJTablePanel manageTablePanel;
    private NtMgrAclTableModel managedAccessTableModel;
    private RenratorJTablePanel unmanageTablePanel;
    private NtMgrAclTableModel unmanagedAccessTableModel;
    private RenratorJTablePanel blockedTablePanel;
    private NtMgrAclTableModel blockedAccessTableModel;
    /**
     * Each node lands in at most one of these three maps, and the maps are not changed after the
     * constructor fills them.
     */
    private HashMap<String, NodeDetails> managedAclMap;
    private HashMap<String, NodeDetails> unManagedAclMap;
    private HashMap<String, NodeDetails> blockedAclMap;

    /**
     * aclMap and its values must be non-null, since every entry is read while sorting. The maps
     * must be filled before the three array builders below read them.
     */
    public NtMgrAclConfigPanel(HashMap<String, NodeDetails> aclMap)
    {
        getNetworkAclDetails(aclMap);

        managedAccessTableModel = new NtMgrAclTableModel(getManagedAclArray());
        unmanagedAccessTableModel = new NtMgrAclTableModel(getUnManagedAclArray());
        blockedAccessTableModel = new NtMgrAclTableModel(getBlockedAclArray());

        manageTablePanel = new RenratorJTablePanel(managedAccessTableModel, false);
        // JTable.getColumn finds the column by its header text, so this string must equal the
        // status header in NtMgrAclTableModel, or an IllegalArgumentException is thrown.
        final TableColumn tblColumn1 = manageTablePanel.getTable().getColumn(NmsclGuiUtils.getBundleString("Status"));
        tblColumn1.setCellEditor(new ComboBoxCellEditor(manageTablePanel, managedAccessTableModel));
        tblColumn1.setCellRenderer(new ComboBoxRenderer());
        manageTablePanel.getTable().setRowHeight(24);

        unmanageTablePanel = new RenratorJTablePanel(unmanagedAccessTableModel, false);
        final TableColumn tblColumn2 = unmanageTablePanel.getTable().getColumn(NmsclGuiUtils.getBundleString("Status"));
        tblColumn2.setCellEditor(new ComboBoxCellEditor(unmanageTablePanel, unmanagedAccessTableModel));
        tblColumn2.setCellRenderer(new ComboBoxRenderer());
        unmanageTablePanel.getTable().setRowHeight(24);

        blockedTablePanel = new RenratorJTablePanel(blockedAccessTableModel, false);
        final TableColumn tblColumn3 = blockedTablePanel.getTable().getColumn(NmsclGuiUtils.getBundleString("Status"));
        tblColumn3.setCellEditor(new ComboBoxCellEditor(blockedTablePanel, blockedAccessTableModel));
        tblColumn3.setCellRenderer(new ComboBoxRenderer());
        blockedTablePanel.getTable().setRowHeight(24);

        // The three table panels built above must exist first, because initComponents places them
        // inside scroll panes.
        initComponents();
        initData();
    }

    private void initComponents()
    {
        mainTabbedPane = new JTabbedPane();
        managedScrollPane = new JScrollPane();
        managedScrollPane.setViewportView(manageTablePanel);
        unManagedScrollPane = new JScrollPane();
        unManagedScrollPane.setViewportView(unmanageTablePanel);
        blockedScrollPane = new JScrollPane();
        blockedScrollPane.setViewportView(blockedTablePanel);
        setLayout(new BorderLayout());
        mainTabbedPane.setTabPlacement(JTabbedPane.LEFT);
        mainTabbedPane.setMinimumSize(new Dimension(865, 600));
        mainTabbedPane.addChangeListener(new ChangeListener()
        {
            public void stateChanged(final ChangeEvent evt)
            {
                mainTabbedPaneStateChanged(evt);
            }
        });
        // Tabs are added in this order, so index 0 is managed, 1 is unmanaged and 2 is blocked.
        mainTabbedPane.addTab(Utils.getBundleString("Managed_List"), managedScrollPane);
        mainTabbedPane.addTab(Utils.getBundleString("Unmanaged_List"), unManagedScrollPane);
        mainTabbedPane.addTab(Utils.getBundleString("Blocked_List"), blockedScrollPane);
        add(mainTabbedPane, BorderLayout.CENTER);

    }

    private void mainTabbedPaneStateChanged(final ChangeEvent evt)
    {
        mainTabbedPane.getSelectedComponent();
    }

    /**
     * The checks run managed, then blocked, then unmanaged, so a node that answers true to several
     * goes into the first match. A node that answers false to all three goes into no map, so it is
     * never shown and never sent.
     */
    private void getNetworkAclDetails(HashMap<String, NodeDetails> aclMap)
    {
        String fn = "MrmNetworkMgrAccessPanel::getNetworkAclDetails:  ";
        Debug.D2_CERT(fn);
        managedAclMap = new HashMap<String, NodeDetails>();
        unManagedAclMap = new HashMap<String, NodeDetails>();
        blockedAclMap = new HashMap<String, NodeDetails>();
        Iterator<String> iter = aclMap.keySet().iterator();
        while (iter.hasNext())
        {
            String serial = iter.next();
            NodeDetails aclInfo = aclMap.get(serial);
            if (aclInfo.isManagedNode())
            {
                managedAclMap.put(serial, aclInfo);
            }
            else if (aclInfo.isBlockedNode())
            {
                blockedAclMap.put(serial, aclInfo);
            }
            else if (aclInfo.isUnManagedNode())
            {
                unManagedAclMap.put(serial, aclInfo);
            }
        }

    }

    /**
     * A HashMap is iterated here, so row order is not defined. A throwaway NtMgrAclTableModel is
     * created only because MrmNtwAclParams is an inner class and needs an enclosing instance. Each
     * row holds the result of getClone, not the map's object.
     */
    private ArrayList<NtMgrAclTableModel.MrmNtwAclParams> getManagedAclArray()
    {
        ArrayList<NtMgrAclTableModel.MrmNtwAclParams> aclList = new ArrayList();
        Iterator<String> iter = managedAclMap.keySet().iterator();
        while (iter.hasNext())
        {
            String serialNumber = iter.next();
            NodeDetails aclInfo = managedAclMap.get(serialNumber);
            NtMgrAclTableModel.MrmNtwAclParams nodeEntry = new NtMgrAclTableModel().new MrmNtwAclParams(serialNumber, aclInfo.getClone());
            aclList.add(nodeEntry);
        }
        return aclList;
    }

    /**
     * Builds the unmanaged rows the same way as getManagedAclArray.
     */
    private ArrayList<NtMgrAclTableModel.MrmNtwAclParams> getUnManagedAclArray()
    {
        ArrayList<NtMgrAclTableModel.MrmNtwAclParams> aclList = new ArrayList();
        Iterator<String> iter = unManagedAclMap.keySet().iterator();
        while (iter.hasNext())
        {
            String serialNumber = iter.next();
            NodeDetails aclInfo = unManagedAclMap.get(serialNumber);
            NtMgrAclTableModel.MrmNtwAclParams nodeEntry = new NtMgrAclTableModel().new MrmNtwAclParams(serialNumber, aclInfo.getClone());
            aclList.add(nodeEntry);
        }
        return aclList;
    }

    /**
     * Builds the blocked rows the same way as getManagedAclArray.
     */
    private ArrayList<NtMgrAclTableModel.MrmNtwAclParams> getBlockedAclArray()
    {
        ArrayList<NtMgrAclTableModel.MrmNtwAclParams> aclList = new ArrayList();
        Iterator<String> iter = blockedAclMap.keySet().iterator();
        while (iter.hasNext())
        {
            String serialNumber = iter.next();
            NodeDetails aclInfo = blockedAclMap.get(serialNumber);
            NtMgrAclTableModel.MrmNtwAclParams nodeEntry = new NtMgrAclTableModel().new MrmNtwAclParams(serialNumber, aclInfo.getClone());
            aclList.add(nodeEntry);
        }
        return aclList;
    }

    private void initData()
    {
    }

    /**
     * Builds the change set by comparing each map entry's status with the status held in its table
     * row. Only those nodes are sent, as their table clones; the map's own NodeDetails are left
     * unchanged.
     */
    public boolean doOk(Object o)
    {
        HashMap<String, NodeDetails> changeList = new HashMap<String, NodeDetails>();
        Iterator<String> iter = managedAclMap.keySet().iterator();
        while (iter.hasNext())
        {
            String serial = iter.next();
            NodeDetails aclInfo = managedAclMap.get(serial);
            // Each row was built from this same map, so the lookup by serial finds a row here and
            // does not return null.
            NtMgrAclTableModel.MrmNtwAclParams param = managedAccessTableModel.getAclParam(serial);
            NodeDetails tableAclInfo = param.getAclInfo();
            // Example: a node in the managed map has status 1, and the user picks BLOCKED, so its
            // row now holds 0. Because 0 != 1, the row's object is added to changeList. A node
            // changed in any tab stays in that tab until the panel is rebuilt.
            if (tableAclInfo.getAclStatus() != aclInfo.getAclStatus())
            {
                changeList.put(serial, tableAclInfo);
            }

        }
        iter = unManagedAclMap.keySet().iterator();
        while (iter.hasNext())
        {
            String serial = iter.next();
            NodeDetails aclInfo = unManagedAclMap.get(serial);
            NtMgrAclTableModel.MrmNtwAclParams param = unmanagedAccessTableModel.getAclParam(serial);
            NodeDetails tableAclInfo = param.getAclInfo();
            if (tableAclInfo.getAclStatus() != aclInfo.getAclStatus())
            {
                changeList.put(serial, tableAclInfo);
            }
        }

        iter = blockedAclMap.keySet().iterator();
        while (iter.hasNext())
        {
            String serial = iter.next();
            NodeDetails aclInfo = blockedAclMap.get(serial);
            NtMgrAclTableModel.MrmNtwAclParams param = blockedAccessTableModel.getAclParam(serial);
            NodeDetails tableAclInfo = param.getAclInfo();

            if (tableAclInfo.getAclStatus() != aclInfo.getAclStatus())
            {
                changeList.put(serial, tableAclInfo);
            }
        }

        // A failed server call is logged and the dialog stays open for another try.
        try
        {
            // With no changes the remote call is skipped, but the dialog still closes below.
            if (changeList.size() > 0)
            {
                NmsRmiUtil.getRmiRemoteObject().setModifiedNodeAclList(changeList);
            }
        }
        catch (Exception e)
        {
            NmsClientLogManager.getLogger().severe(e);
            return false;
        }
        // The mesh lock is released only after a successful send; on failure the method returned
        // above and the lock is still held.
        doClose();
        return true;
    }

    /**
     * General close method call this when any dialog is closed.
     */
    public void doClose()
    {
        try
        {
            // release read write lock for the mesh
            NmsRmiUtil.getRmiRemoteObject().releaseReadWriteLockForMesh(-2, RenratorUtil.getClientId());
        }
        catch (RemoteException re)
        {
            Debug.error(re);
            Debug.error(re.detail);
        }
        final Frame topFrame = NmsView.getInstance();
        if (topFrame != null)
        {
            // Resets the main frame's cursor to the default. The null check covers the case where
            // no main view instance exists.
            topFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * No remote update is made: status edits stay in the table models only and are dropped with
     * the panel.
     */
    public void doCancel(Object o)
    {
        doClose();
    }

    /**
     * These three methods report no config object, a mesh id of 0 and a delay of 0.
     */
    public Object getConfig()
    {
        return null;
    }

    public int getConfigMeshId()
    {
        return 0;
    }

    public int getDelayTime()
    {
        return 0;
    }

    /**
     * One combo box instance draws every status cell. The value it receives is the display string
     * from the model's getValueAt. JComboBox ignores setSelectedItem for an item that is not in
     * its list when the box is not editable, so an unmapped status such as "" keeps the last
     * selection drawn.
     */
    class ComboBoxRenderer extends JComboBox implements TableCellRenderer
    {
        JTable table;
        /**
         * The options are listed in the same order as status codes 0, 1 and 2 map in
         * NtMgrAclTableModel.getDisplayFromAclStatus.
         */
        Object[] options = new Object[]
        {
            "BLOCKED", "MANAGED", "UNMANAGED"
        };

        public ComboBoxRenderer()
        {
            setModel(new DefaultComboBoxModel(options));
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            this.table = table;
            setSelectedItem(value);
            return this;
        }
    } // end ComboBoxRenderer inner class

    /**
     * One editor is created per table. It writes the chosen status straight into the row's
     * NodeDetails, not through the model's setValueAt, which stores nothing.
     */
    class ComboBoxCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener
    {
        Object[] options = new Object[]
        {
            "BLOCKED", "MANAGED", "UNMANAGED"
        };
        JComboBox comboBox;
        RenratorJTablePanel ftJTablePanel;
        NtMgrAclTableModel tableModel;
        /**
         * Set true only around the programmatic setSelectedItem call, because JComboBox fires an
         * ActionEvent on that call. The finally block clears the flag even if selection throws.
         */
        boolean settingUp = false;

        public ComboBoxCellEditor(RenratorJTablePanel tablePanel, NtMgrAclTableModel tableModel)
        {
            this.ftJTablePanel = tablePanel;
            this.tableModel = tableModel;
            comboBox = new JComboBox(options);
            comboBox.addActionListener(this);
        }

        public void actionPerformed(ActionEvent e)
        {
            // The edited row is taken from the table selection. With no selected row the choice is
            // ignored and editing is not stopped. Events fired while the editor is being set up
            // are ignored.
            if (settingUp)
            {
                return;
            }
            int selected = ftJTablePanel.getTable().getSelectedRow();
            if (selected >= 0)
            {
                // The table may be sorted, so the view row is mapped to the model row; without
                // this the wrong node would be edited. For example, view row 0 may be model row 3.
                selected = ftJTablePanel.getSorter().modelIndex(selected);
                // Column 0 holds the serial, which is then used to find the row's parameters.
                String serialNumber = tableModel.getValueAt(selected, 0).toString();
                NtMgrAclTableModel.MrmNtwAclParams param = tableModel.getAclParam(serialNumber);
                NodeDetails tableAclInfo = param.getAclInfo();
                // The current status and the new choice are both converted through
                // MrmNetworkMgrAccessTableModel, and the status is written only when the display
                // texts differ.
                String existingStatus = MrmNetworkMgrAccessTableModel.getDisplayFromAclStatus(tableAclInfo.getAclStatus());
                String value = comboBox.getSelectedItem().toString();
                int newAclStatus = MrmNetworkMgrAccessTableModel.getAclStatusFromDisplay(value.toString());
                if (!value.equals(existingStatus))
                {
                    // This changes the same NodeDetails object that doOk later reads through
                    // getAclParam. The data-changed event redraws all rows.
                    tableAclInfo.setAclStatus(newAclStatus);
                    tableModel.fireTableDataChanged();
                }
                // Editing stops after any choice made while a row is selected, even an unchanged
                // one.
                fireEditingStopped();
            }
        }

        public Object getCellEditorValue()
        {
            // Returns the combo box itself, not the chosen text. The model's setValueAt ignores
            // the value, so nothing depends on it.
            return comboBox;
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            // For the usual String cell value the model is left alone; only a JComboBox value has
            // its model adopted.
            if (value instanceof JComboBox)
            {
                JComboBox box = (JComboBox) value;
                comboBox.setModel(box.getModel());
            }
            settingUp = true;
            try
            {
                // Selects the cell's current status so the editor opens showing it.
                comboBox.setSelectedItem(value);
            }
            finally
            {
                settingUp = false;
            }
            return comboBox;
        }
    } // end ComboBoxCellEditor inner class
}
