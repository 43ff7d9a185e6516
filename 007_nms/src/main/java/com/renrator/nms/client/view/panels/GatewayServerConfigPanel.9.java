package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.model.GatewayServerConfigTableModel;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.gui.SortedComboBoxModel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.LinearGroupConfig;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.NewGatewayServerConfigTools;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Panel for the gateway server configuration. It implements TlvConstants so those constants can be
 * used without qualification.
 */
public class GatewayServerConfigPanel extends AbstractConfigPanel implements
        TlvConstants {

    private GatewayServerConfigPanel instance = null;
    private NmsNodeCollection nmsNodeCollection;
    private RenratorJTablePanel castGwiListTablePanel;
    private GatewayServerConfigTableModel gatewayServerConfigTableModel;

    private final int PRIM_SVR_FIELD_ARRAY_SIZE = 12;
    private final int SEC_GWS_FIELD_ARRAY_SIZE = 4;
    private final int GWI_FIELD_ARRAY_SIZE = 12;

    private javax.swing.JTextField[] primGwsfieldArray = new javax.swing.JTextField[PRIM_SVR_FIELD_ARRAY_SIZE];
    private javax.swing.JTextField[] secGwsFieldArray = new javax.swing.JTextField[SEC_GWS_FIELD_ARRAY_SIZE];
    private javax.swing.JTextField[] gwiFieldArray = new javax.swing.JTextField[GWI_FIELD_ARRAY_SIZE];

    // tool tips fields
    private String ipTip, ripTip, maskTip, gwTip, rMaskTip, rGwTip;
    private boolean isGwsRedundant = false;
    private byte groupId = 0;

    private ArrayList<JRadioButton> primSvrPortRadioButtonArray = new ArrayList<JRadioButton>();
    private ArrayList<JRadioButton> secSvrPortRadioButtonArray = new ArrayList<JRadioButton>();
    private ArrayList<JRadioButton> gwiPortRadioButtonArray = new ArrayList<JRadioButton>();
    private boolean starKeyLoaded = false;

    private String rawKeyString;

    private SortedComboBoxModel nodeSortedComboBoxModel = new SortedComboBoxModel();

    private ArrayList<NewGatewayInterfaceConfig> newgwSvrConfigAry = new ArrayList<NewGatewayInterfaceConfig>();

    private ArrayList<NewGatewayInterfaceConfig> originalGwSvrConfigAry = new ArrayList<NewGatewayInterfaceConfig>();

    private HashMap<Integer, NewGatewayInterfaceConfig> originalNodeTunnelMap = new HashMap<Integer, NewGatewayInterfaceConfig>();

    private boolean isEditing = false;

    private String defaultCapacity;

    // Editor and renderer for the remove button in the gateway interface table
    class RemoveTunnelCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

        JButton button;
        String value = null;

        protected static final String ADD = "Add";
        protected static final String DEL = "Remove";

        public RemoveTunnelCellEditor() {
            button = new JButton();
            button.setText(Utils.getBundleString("Remove"));
            button.setActionCommand(DEL);
            button.addActionListener(this);
            button.setBorderPainted(false);

        }

        public void actionPerformed(ActionEvent e) {

            if (DEL.equals(e.getActionCommand())) {
                // Remove
                int selected = castGwiListTablePanel.getTable().getSelectedRow();
                // The table may be sorted, so the selected view row is converted to the model row
                // before the config is looked up.
                selected = castGwiListTablePanel.getSorter().modelIndex(selected);
                NewGatewayInterfaceConfig intfCfg = gatewayServerConfigTableModel.getGwIntfCfg(selected);


                if (intfCfg != null) {

                    // removal is refused while linear redundancy is configured on the node
                    boolean lrConfigured = false;

                    // If no node owns the tunnel IP, the linear-redundancy and static-route checks
                    // are skipped and the removal goes ahead.
                    NmsNode gwiNode = NewGatewayServerConfigTools.getNmsNodeForTunnelIp(intfCfg.getIntfIp(), nmsNodeCollection);

                    if (gwiNode != null) {

                        LinearGroupConfig linearGrpCfg = gwiNode.getNodeSysConfig().getLinearGrpConfig();

                        // Any nonzero linear group state counts as redundancy being configured,
                        // and the removal is then refused.
                        if (linearGrpCfg.getLgState() != 0) {
                            lrConfigured = true;
                        }

                        // static routes on the node must be deleted first
                        if (isStaticRouteConfiguredOnNode(gwiNode)) {
                            JOptionPane.showMessageDialog(instance, Utils.getBundleString("Static_routes__conigured_on_the_node_must_be_deleted_before_removing_the_Gateway_Configuration"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                            // Returning here leaves both the pending list and the tunnel map
                            // unchanged.
                            return;
                        }

                    }

                    if (lrConfigured == false) {
                        if (newgwSvrConfigAry.contains(intfCfg)) {
                            newgwSvrConfigAry.remove(intfCfg);
                        }

                        // The entry is found by scanning the values, because the map is keyed by
                        // an Integer and not by the config.
                        Iterator itr = gatewayServerConfigTableModel.getCurrentNodeTunnelMap().keySet().iterator();
                        while (itr.hasNext()) {
                            Integer key = (Integer) itr.next();
                            NewGatewayInterfaceConfig val = (NewGatewayInterfaceConfig) gatewayServerConfigTableModel.getCurrentNodeTunnelMap().get(key);
                            // Reference equality matches only this exact config object, not one
                            // with equal contents. Only the first matching entry is removed.
                            if (val == intfCfg) {
                                gatewayServerConfigTableModel.getCurrentNodeTunnelMap().remove(key);
                                // The loop stops right after the map is changed outside the
                                // iterator, so the iterator is never advanced again.
                                break;
                            }
                        }
                    } else {
                        JOptionPane.showMessageDialog(null, Utils.getBundleString("Linear_Redundancy_Conigured_on_this_node._Cannot_Edit_Gateway_Interface_Configuration"), Utils.getBundleString("Configuration_Error"), JOptionPane.INFORMATION_MESSAGE);

                    }
                }                
                // The table is refreshed whether the row was removed or the removal was refused.
                updateGwiListTable();
                fireEditingStopped(); //Make the renderer reappear.
            }
        }

        //Implement the one CellEditor method that AbstractCellEditor doesn't.
        public Object getCellEditorValue() {
            // The button only triggers an action, so there is no value to store back into the
            // table.
            return null;
        }

        //Implement the one method defined by TableCellEditor.
        public Component getTableCellEditorComponent(JTable table,
                Object value,
                boolean isSelected,
                int row,
                int column) {

            // The label is re-read from the bundle each time the editor is shown.
            button.setText(Utils.getBundleString("Remove"));
            return button;
        }
    }

    /**
     * Draws every cell in the column as an enabled Remove button. The click itself is handled by
     * RemoveTunnelCellEditor.
     */
    class CheckBoxRenderer extends JButton implements TableCellRenderer {

        public Component getTableCellRendererComponent(JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column) {

            setBorder(null);
            setText(Utils.getBundleString("Remove"));
            setEnabled(true);

            return this;
        }
    }



}
