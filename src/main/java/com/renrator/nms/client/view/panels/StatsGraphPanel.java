/*
 * Builds the dialog panel where a user picks performance statistics for mesh nodes or access
 * points over a start and end time, then shows them as charts. The constructor looks at the main
 * window's current panel to decide whether to list nodes of the current mesh or standalone access
 * points of the selected group; initComponents then builds the widgets, initData fills the
 * reference node list and the name maps, and initializeSpinners sets the date range. Choosing a
 * node refreshes the category list, choosing a category refreshes the statistic list, and the add
 * button encodes the three choices as one "node~category~statistic" string in the sorted list. On
 * OK, doOk checks the dates and the list size. queryDbForGraphParams then decodes each string back
 * into a remote database query and fills the value maps, which are handed to a
 * PerformanceChartPanel shown in a status dialog.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.ap.client.view.NmsNetworkApPanel;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.data.ApPerformance;
import com.renrator.nms.ap.tlv.data.ApStaStats;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.VlanGroupUtils;
import com.renrator.nms.client.view.NmsApPanel;
import com.renrator.nms.client.view.NmsMeshPanel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.gui.ComboItem;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.FtApInfoHash;
import com.renrator.nms.tlv.InterfaceManagerConfig;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.NodeToNodePerformance;
import com.renrator.nms.tlv.PortPerformance;
import com.renrator.nms.tlv.RadioPerf;
import com.renrator.nms.tlv.TopoEdgeInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.DefaultFormatter;

import org.jfree.data.time.Hour;
import org.jfree.data.time.Minute;

/**
 * Most state lives in the fields declared at the end of the class. The name maps filled by
 * initData are read again by every later step, so their keys must stay the same strings that
 * appear in the reference node combo box.
 */
public class StatsGraphPanel extends AbstractConfigPanel {

    /** Creates new form StatsGraphPanel */
    public StatsGraphPanel() {
        // Any failure while reaching the main view or the collections lands in the catch below,
        // which leaves nmsNodeCollection null so initData lists no mesh nodes; the widgets are
        // still built afterwards.
        try {
            Component c = NmsView.getInstance().getNmsMainPanel().getCurrentPanel();
            // The AP collection is fetched in every mode, because APs are listed both under mesh
            // nodes and in AP groups.
            apNodeCollection = RenratorNMS.getRemoteApCollection(0);
            
            // On a mesh panel the node list comes from the collection of the mesh currently shown.
            if (c instanceof NmsMeshPanel) {
                currentMeshId = NmsView.getInstance().getCurrentMeshId();
                nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
                
            }
            else if (c instanceof NmsNetworkApPanel) {
            	// On the AP network panel only the selected tab matters; if it is an AP panel, its
            	// group name picks which standalone APs are listed.
            	NmsNetworkApPanel apGroupTabbedPane = (NmsNetworkApPanel) c;
            	if (apGroupTabbedPane!=null) {
            		Component c1 = apGroupTabbedPane.getSelectedComponent();
            		if (c1 instanceof NmsApPanel) { 
            			NmsApPanel nmsApPanel = (NmsApPanel)c1;
            			apGroupName = nmsApPanel.getApGraphPanel().getApGroupName();
            			
            			standaloneApMgr = RenratorNMS.getRemoteStandaloneApMgr();
            			// Group names are compared ignoring case; each matching entry is kept in
            			// apGroupList for initData.
            			for (StandaloneApInfo standaloneApInfo : standaloneApMgr.values()) {
            				if (standaloneApInfo.getApGroupName().equalsIgnoreCase(apGroupName)) {
            					apGroupList.add(standaloneApInfo);
            				}
            			}
            		}
            	}
            }
        } catch (Exception e) {
            nmsNodeCollection = null;
        }

        // The widgets must exist before initData fills them, and the spinners are set up last.
        initComponents();
        initData();
        initializeSpinners();
    }

    /**
     * Fills the reference node combo with mesh nodes, the APs each mesh node lists, and the
     * standalone APs of the group. For each entry it records the key later code uses to find it
     * again: an IP in nodeNameIpMap for mesh nodes, and a serial string in apNodeSerialNoMap for
     * APs.
     */
    private void initData() {
        referenceNodeComboBox.removeAllItems();

        // Null after a failure in the constructor or when the current panel was not a mesh panel;
        // in that case only standalone APs are listed.
        if (nmsNodeCollection != null) {
            Iterator i = nmsNodeCollection.values().iterator();

            while (i.hasNext()) {
                NmsNode nmsNode = (NmsNode) i.next();

                // put Node in appropriate combox list
                if (nmsNode.hasTwin()) {
                    // Nodes with a twin use the unique string, so two nodes with the same plain
                    // name stay apart. The same string is the key in both maps, so lookups by the
                    // combo's text succeed.
                    referenceNodeComboBox.addItem(new ComboItem(nmsNode.toUniqueString(), nmsNode.isNodeUp()));
                    nodeNameIpMap.put(nmsNode.toUniqueString(), nmsNode.getNodeIp());
                    fillNodeToNeigNodesNameIpMap(nmsNode, nmsNode.toUniqueString());
                }
                else {
                    referenceNodeComboBox.addItem(new ComboItem(nmsNode.toString(), nmsNode.isNodeUp()));
                    nodeNameIpMap.put(nmsNode.toString(), nmsNode.getNodeIp());
                    fillNodeToNeigNodesNameIpMap(nmsNode, nmsNode.toString());
                }

                // APs listed in the node's configuration are added right after that node; entries
                // whose serial is not found in the AP collection are skipped.
                FtApInfoHash ftApInfoHash = nmsNode.getNodeSysConfig().getFtApInfoHash();

                for (NodeApInfo nai : ftApInfoHash.values()) {
                    if (nai == null) {
                        continue;
                    }

                    ApNode apNode = apNodeCollection.getApNode(nai.getApSerialNoInt());

                    if (apNode != null) {
                        referenceNodeComboBox.addItem(new ComboItem(apNode.getApSysConfig().toUniqueString(), apNode.isApNodeUp()));
                        apNodeSerialNoMap.put(apNode.getApSysConfig().toUniqueString(), apNode.getApSysConfig().getApSerialNoStr());
                    }
                }
            }
        }

        // Standalone APs collected by the constructor; the list is empty in mesh mode.
        for (StandaloneApInfo standaloneApInfo : apGroupList) {
            if (standaloneApInfo == null) {
                continue;
            }

            ApNode apNode = apNodeCollection.getApNode(standaloneApInfo.getApSerialNoInt());

            if (apNode != null) {
                referenceNodeComboBox.addItem(new ComboItem(apNode.getApSysConfig().toUniqueString(), apNode.isApNodeUp()));
                apNodeSerialNoMap.put(apNode.getApSysConfig().toUniqueString(), apNode.getApSysConfig().getApSerialNoStr());
            }
        }

        // With no entries, the category and statistic lists stay empty and the buttons keep their
        // initial states.
        if (referenceNodeComboBox.getItemCount() > 0) {
            referenceNodeComboBox.setSelectedIndex(0);

            String nodeString = referenceNodeComboBox.getSelectedItem().toString();

            // Categories depend on the node just selected, so they are rebuilt before the
            // statistic box reads the selected category.
            updatePerformanceCategories();

            // Recording the string here lets the combo's action handler skip work when the same
            // node is reported again.
            currentRefNodeString = nodeString;

            // Default the Individual Stat to the selected category
            Object selectedCategory = performanceCategoryComboBox.getSelectedItem();
            fillIndividualStatBox(selectedCategory == null ? null : selectedCategory.toString());

            enableDisableNeighborStatisticsSettings();
            enableDisableVerticalScale();
            enableDisableRemoveButton();
            enableDisableRemoveAllButton();
        }
    }

    /**
     * Gives both spinners a date model: start is yesterday at the current time and end is now.
     * Worked example: if now is noon on day D, start is noon on D-1, the lower bound is noon on
     * D-1 ten years back, and the upper bound, eleven years after that, is noon on D-1 one year
     * ahead.
     */
    private void initializeSpinners() {
        // These fields come from the editors the spinners have at this point. setEditor below
        // installs new editors, and doOk reads the text through getSpinnerTextField again.
        startDateTextField = getSpinnerTextField(startDateSpinner);
        endDateTextField = getSpinnerTextField(endDateSpinner);

        Calendar calendar = Calendar.getInstance();
        Date now = calendar.getTime();

        calendar.add(Calendar.DAY_OF_MONTH, -1);

        Date yesterday = calendar.getTime();

        calendar.add(Calendar.YEAR, -10);

        Date earliestDate = calendar.getTime();

        calendar.add(Calendar.YEAR, 11);

        Date latestDate = calendar.getTime();

        // The last argument makes the arrows step by one day. The editor pattern equals
        // DATE_FORMAT, which doOk uses to parse the text back into a date.
        startDateSpinner.setModel(new SpinnerDateModel(yesterday, earliestDate, latestDate, Calendar.DAY_OF_MONTH));
        startDateSpinner.setEditor(new JSpinner.DateEditor(startDateSpinner, "dd MMM yyyy HH:mm:ss"));
        endDateSpinner.setModel(new SpinnerDateModel(now, earliestDate, latestDate, Calendar.DAY_OF_MONTH));
        endDateSpinner.setEditor(new JSpinner.DateEditor(endDateSpinner, "dd MMM yyyy HH:mm:ss"));
    }

    /**
     * Returns the text field of a spinner's editor, or null when the editor is not a
     * JSpinner.DefaultEditor, so callers must handle null.
     */
    private JFormattedTextField getSpinnerTextField(JSpinner spinner) {
        JComponent editor = spinner.getEditor();

        if (editor instanceof JSpinner.DefaultEditor) {
            return ((JSpinner.DefaultEditor) editor).getTextField();
        } else {
            System.err.println("Unexpected editor type: " + spinner.getEditor().getClass() + " isn't a descendant of DefaultEditor");

            return null;
        }
    }

    /**
     * Makes both formatters reject invalid edits. It needs the text fields stored by
     * initializeSpinners, and each formatter must be a DefaultFormatter or the cast throws.
     */
    private void addValidation() {
        ((DefaultFormatter) startDateTextField.getFormatter()).setAllowsInvalid(false);
        ((DefaultFormatter) endDateTextField.getFormatter()).setAllowsInvalid(false);
    }

    /**
     * Builds, for one mesh node, a map from radio interface number to the neighbors seen on that
     * interface, each neighbor's display name mapped to its IP. The result is stored under
     * nodeName in nodeToNeigNodesNameIpMap.
     */
    private void fillNodeToNeigNodesNameIpMap(NmsNode node, String nodeName) {
        
    	HashMap<Integer, HashMap<String, Integer>> neighNodeMap = new HashMap<Integer, HashMap<String, Integer>>();
        // Later code picks an inner map by the value of
        // NodeSysConfig.getRadioIfIndexGivenRadioNum, so only values equal to a key created here
        // find a neighbor map.
        neighNodeMap.put(5, new HashMap<String, Integer>()); //Radio #1
        
        // The second map exists only for nodes with more than one radio.
        if (node.getNumRadios() > 1)
            neighNodeMap.put(6, new HashMap<String, Integer>()); //Radio #2
        
        // Edges are keyed by neighbor name, but the display name stored below is rebuilt from the
        // neighbor's IP.
        HashMap<String, TopoEdgeInfo> edgeInfoMap = node.getNodeSysDiagnostics().getTopo().getEdges();

        for (String neighName : edgeInfoMap.keySet()) {
            TopoEdgeInfo edge = edgeInfoMap.get(neighName);
            byte ifType = edge.getIfType();
            
            //Only store link info in map
            //Filter out control traffic
            if (ifType == 0x01 || ifType == 0x08) {
                // Any failure for one edge is printed and that edge is skipped, while the other
                // edges are still processed. One such failure is a local port with no map created
                // above, where get returns null.
                try {
                    int localPort = edge.getLocalPortNum();
                    int ipAddr = edge.getNeighborAddr();
                    // The neighbor may not be in this mesh's collection; Utils.getNodeString
                    // receives both the lookup result and the IP.
                    NmsNode neighborNode = nmsNodeCollection.getNmsNode(ipAddr);
                    String dispName = Utils.getNodeString(neighborNode, ipAddr);
                    HashMap<String, Integer> neighborHash = neighNodeMap.get(localPort);
                    // If two neighbors on one port share a display name, only the last IP is kept.
                    neighborHash.put(dispName, ipAddr);
                }
                catch (Exception e) {
                	e.printStackTrace();
                }
            }
        }

        // The map is stored even when no links were found, so the node then has an entry whose
        // inner maps are empty.
        nodeToNeigNodesNameIpMap.put(nodeName, neighNodeMap);
    }

    /**
     * Tells whether the selected entry is a mesh node. AP entries are not in nodeNameIpMap, so
     * they give false.
     */
    private boolean nodeIsSelected() {
        String refNodeString = referenceNodeComboBox.getSelectedItem().toString();
        NmsNode refNode = null;

        if (nodeNameIpMap.containsKey(refNodeString)) {
            // The node is looked up by name through VlanGroupUtils, not by the stored IP.
            refNode = VlanGroupUtils.getNmsNode(refNodeString, nmsNodeCollection);
        }

        if (refNode != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rebuilds the category list for the selected entry. A mesh node gets one port category per
     * interface with a positive index. Unless the node is a gateway server, it also gets radio and
     * neighbor categories according to its radio count. An AP entry gets one Vap category per
     * configured VAP name, followed by the wired and wireless categories. The strings must match
     * the category constants, because fillIndividualStatBox and queryDbForGraphParams dispatch on
     * them.
     */
    private void updatePerformanceCategories() {
        performanceCategoryModel.removeAllElements();

        String refNodeString = referenceNodeComboBox.getSelectedItem().toString();
        NmsNode refNode = null;

        if (nodeNameIpMap.containsKey(refNodeString)) {
            refNode = nmsNodeCollection.getNmsNode(nodeNameIpMap.get(refNodeString));
        }

        if (refNode != null) {
            // Only the first four interface entries are read. A port's category carries its
            // silk-screen number: index 3 gives "Port 3 Statistics", which queryDbForGraphParams
            // later splits to query port 3.
            for (int i = 0; i < 4; i++) {
                InterfaceManagerConfig im = refNode.getNodeSysConfig().getIm()[i];
                int portNum = im.getSilkScreenIfIndex();

                if (portNum > 0) {
                    String portString = "Port " + portNum + " Statistics";
                    performanceCategoryModel.addElement(portString);
                }
            }

            // Gateway servers get port categories only.
            if (!refNode.isGwServer()) {
                if (refNode.getNumRadios() > 0) {
                    performanceCategoryModel.addElement("Radio 1 Statistics");
                }

                if (refNode.getNumRadios() > 1) {
                    performanceCategoryModel.addElement("Radio 2 Statistics");
                }

                // Neighbor categories appear only for nodes that have an entry in the neighbor map
                // built by initData.
                if (nodeToNeigNodesNameIpMap.get(refNodeString) != null) {
                    performanceCategoryModel.addElement("Radio 1 Neighbor Statistics");

                    if (refNode.getNumRadios() > 1) {
                        performanceCategoryModel.addElement("Radio 2 Neighbor Statistics");
                    }
                }
            }
        } else if (apNodeSerialNoMap.containsKey(refNodeString)) {
            ApNode refApNode = null;

            for (ApNode apNode : apNodeCollection.values()) {
                if (!refNodeString.equals(apNode.getApSysConfig().toUniqueString())) {
                    continue;
                }

                refApNode = apNode;

                for (String vapName : apNode.getApSysConfig().getVapConfigList().keySet()) {
                    performanceCategoryModel.addElement("Vap Statistics (" + vapName + ")");
                }

                // Stops after the first match; if nothing matches, only the wired and wireless
                // categories are listed.
                break;
            }

            performanceCategoryModel.addElement("Wired Interface Statistics");
            performanceCategoryModel.addElement("Wireless Interface Statistics");

            return;
        }
    }

    /**
     * Refills the statistic box for a category. For each display name it records the database
     * column name in a static map that queryDbForGraphParams reads. Display names and column names
     * come from two comma-separated lists paired by position, so both lists must keep the same
     * order.
     */
    private void fillIndividualStatBox(String category) {
        String[] perfParam1 = null; // Parameters for the Database querying
        String[] perfParam2 = null; // Parameters for the Displaying
        statisticComboBox.removeAllItems();

        // A null category leaves the box empty, and so does an unknown one, since no branch below
        // matches it.
        if (category == null) {
            return;
        }

        // Port, radio and neighbor categories are matched ignoring case. The AP categories below
        // are matched exactly, except Vap categories, which are matched by containment because
        // they end with the VAP name in parentheses.
        if (category.equalsIgnoreCase(portCategory1) || category.equalsIgnoreCase(portCategory2) || category.equalsIgnoreCase(portCategory3) || category.equalsIgnoreCase(portCategory4)) {
            // Non-neighbor categories disable the neighbor controls.
            neighSettingDisable();
            perfParam1 = PortPerformance.getAllParametersNameString().split(",");
            perfParam2 = PortPerformance.getParamStringForDisplay().split(",");

            int i = 0;

            for (String param : perfParam2) {
                statisticComboBox.addItem(new ComboItem(param));
                // The maps are static, so entries added by one panel are seen by every panel; the
                // same display name simply overwrites its earlier column.
                portParamMap.put(param, perfParam1[i]);
                i++;
            }
        } else if (category.equalsIgnoreCase(radioCategory1) || category.equalsIgnoreCase(radioCategory2)) {
            neighSettingDisable();
            perfParam1 = RadioPerf.getAllParametersNameString().split(",");
            perfParam2 = RadioPerf.getParamStringForDisplay().split(",");

            int i = 0;

            for (String param : perfParam2) {
                // "Link Quality" is left out of the radio statistics list.
                if (!param.equals("Link Quality")) {
                    statisticComboBox.addItem(new ComboItem(param));
                    radioParamMap.put(param, perfParam1[i]);
                    i++;
                }
            }
        } else if (category.equalsIgnoreCase(neighCategory1) || category.equalsIgnoreCase(neighCategory2)) {
            // Neighbor categories leave the neighbor controls alone here;
            // enableDisableNeighborStatisticsSettings sets them after this call.
            perfParam1 = NodeToNodePerformance.getAllParametersNameString().split(",");
            perfParam2 = NodeToNodePerformance.getParamStringForDisplay().split(",");

            int i = 0;

            for (String param : perfParam2) {
                statisticComboBox.addItem(new ComboItem(param));
                neighParamMap.put(param, perfParam1[i]);
                i++;
            }
        } else if (category.equals(apWiredInterfaceCategory) || category.equals(apWirelessInterfaceCategory)|| category.contains(vapCategory)) {
            // AP interfaces use a fixed list of six display names, paired by position with
            // ApPerformance's column names.
            String apInterfaceParams = "Input Bytes / sec,Input Packets / sec,Receive Errors / sec,Output Bytes / sec,Output Packets / sec,Transmit Errors / sec";
            perfParam2 = apInterfaceParams.split(",");
            perfParam1 = ApPerformance.getAllParametersNameString().split(","); // Parameters for the Database
            int i = 0;

            for (String param : perfParam2) {
                statisticComboBox.addItem(new ComboItem(param));
                apInterfaceParamMap.put(param, perfParam1[i++]);
            }
        } else if (category.equals(apStationCategory)) {
            String apStationParams = "RSSI,Input Data,Input Management,Input Bytes,Input WDS Data,Input WDS Bytes,Output Data,Output Management,Output Bytes,Output WDS Data,Output WDS Bytes";
            perfParam1 = ApStaStats.getAllParametersNameString().split(","); // Parameters for the Database
            perfParam2 = apStationParams.split(",");
            int i = 0;

            for (String param : perfParam2) {
                statisticComboBox.addItem(new ComboItem(param));
                stationParamMap.put(param, perfParam1[i]);
            }
        }
    }

    /**
     * For the two neighbor categories, shows the neighbor panel and enables its controls. For any
     * other category, including none, it hides the panel and disables all three controls.
     */
    private void enableDisableNeighborStatisticsSettings() {
        Object performanceCategoryObj = performanceCategoryComboBox.getSelectedItem();
        String performanceCategoryString = ((performanceCategoryObj == null) ? "" : performanceCategoryObj.toString());

        if (performanceCategoryString.equals("Radio 1 Neighbor Statistics") || performanceCategoryString.equals("Radio 2 Neighbor Statistics")) {
            neighborSettingsPanel.setVisible(true);
            allNeighborsRadioButton.setEnabled(true);

            // Radio 1 maps to index 0 and radio 2 to index 1, the numbering that
            // fillNeighNodeComboBox passes to getRadioIfIndexGivenRadioNum.
            int radioIndex = performanceCategoryString.equals("Radio 1 Neighbor Statistics") ? 0 : 1;

            fillNeighNodeComboBox(referenceNodeComboBox.getSelectedItem().toString(), radioIndex);

            // With no neighbors on that radio, only the all-neighbors choice stays enabled. The
            // neighbor combo is enabled only if the specific-neighbor choice was already selected.
            if (neighborNodeComboBox.getItemCount() > 0) {
                specificNeighborsRadioButton.setEnabled(true);

                if (specificNeighborsRadioButton.isSelected()) {
                    neighborNodeComboBox.setEnabled(true);
                }
            } else {
                specificNeighborsRadioButton.setEnabled(false);
            }
        } else {
            neighborSettingsPanel.setVisible(false);
            allNeighborsRadioButton.setEnabled(false);
            specificNeighborsRadioButton.setEnabled(false);
            neighborNodeComboBox.setEnabled(false);
        }
    }

    /**
     * Lists the neighbor names stored for the node and radio. The size check only confirms that
     * the outer map has entries. The node name and the radio interface must both be present, or
     * the chained get calls throw.
     */
    private void fillNeighNodeComboBox(String refNodeName, int radioIndex) {
        neighborNodeComboBox.removeAllItems();

        // since radio here will take values like 0 & 1 and do not conform to
        // standard
        // values for radios
        int radioPort = NodeSysConfig.getRadioIfIndexGivenRadioNum(radioIndex);

        if (nodeToNeigNodesNameIpMap.size() > 0) {
            for (String neighNodeName : nodeToNeigNodesNameIpMap.get(refNodeName).get(radioPort).keySet()) {
                neighborNodeComboBox.addItem(new ComboItem(neighNodeName));
            }
        }

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Creates every widget before any layout is done; the listeners added below forward to the
        // handler methods further down.
        buttonGroup1 = new ButtonGroup();
        jPanel4 = new JPanel();
        graphParmsListLabel = new JLabel();
        jScrollPane1 = new JScrollPane();
        graphParamsList = new JList<>();
        jPanel2 = new JPanel();
        jPanel7 = new JPanel();
        removeButton = new JButton();
        removeAllButton = new JButton();
        jPanel9 = new JPanel();
        jPanel5 = new JPanel();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        startDateSpinner = new JSpinner();
        endDateSpinner = new JSpinner();
        jPanel8 = new JPanel();
        singleGraphRadioButton = new JRadioButton();
        differentGraphRadioButton = new JRadioButton();
        verticalScaleComboBox = new JComboBox<>();
        jPanel3 = new JPanel();
        addButton = new JButton();
        nodeLabel = new JLabel();
        referenceNodeComboBox = new JComboBox<>();
        perfCategoryLabel1 = new JLabel();
        IndividualStatLabel2 = new JLabel();
        performanceCategoryComboBox = new JComboBox<>();
        statisticComboBox = new JComboBox<>();
        neighborSettingsPanel = new JPanel();
        allNeighborsRadioButton = new JRadioButton();
        specificNeighborsRadioButton = new JRadioButton();
        neighborNodeComboBox = new JComboBox<>();

        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setLayout(new BorderLayout(0, 20));

        jPanel4.setLayout(new BorderLayout());

        // Label texts come from the resource bundle by key.
        graphParmsListLabel.setText(Utils.getBundleString("Parameters_to_be_Graphed_(Maximum_4):"));
        jPanel4.add(graphParmsListLabel, BorderLayout.NORTH);

        jScrollPane1.setMinimumSize(new Dimension(150, 80));

        // The list shows graphParamsListModel, a SortedListModel, so entries appear sorted;
        // addGraphParams checks the same model for duplicates.
        graphParamsList.setModel(graphParamsListModel);
        graphParamsList.setMinimumSize(new Dimension(150, 80));
        // The prototype value fixes the cell width to a long neighbor-style entry, so the list
        // does not resize as entries change.
        graphParamsList.setPrototypeCellValue("HOTPORT 3103-A01310500000156:[HOTPORT 3101-A05270502000482]~Neighbor~Packets Dropped");
        graphParamsList.setVisibleRowCount(6);
        // Every selection change updates the Remove button.
        graphParamsList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                graphParamsListValueChanged(evt);
            }
        });
        
        jScrollPane1.setViewportView(graphParamsList);
        jPanel4.add(jScrollPane1, BorderLayout.CENTER);

        jPanel2.setLayout(new BorderLayout());

        jPanel7.setLayout(new GridLayout(0, 1));

        removeButton.setText(Utils.getBundleString("Remove"));
        removeButton.setToolTipText(Utils.getBundleString("Delete_selected_filters."));
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeGraphParam(evt);
            }
        });
        jPanel7.add(removeButton);

        removeAllButton.setText(Utils.getBundleString("Remove_All"));
        removeAllButton.setToolTipText(Utils.getBundleString("Delete_all_filters"));
        removeAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeAllGraphParam(evt);
            }
        });
        jPanel7.add(removeAllButton);

        jPanel2.add(jPanel7, BorderLayout.SOUTH);

        jPanel4.add(jPanel2, BorderLayout.EAST);

        jPanel9.setLayout(new FlowLayout(FlowLayout.LEFT));

        jPanel5.setLayout(new BorderLayout(0, 10));

        jPanel1.setAlignmentX(0.0F);
        jPanel1.setLayout(new GridBagLayout());

        jLabel1.setText(Utils.getBundleString("Time_Axis"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(4, 4, 4, 20);
        jPanel1.add(jLabel1, gridBagConstraints);

        jLabel2.setText(Utils.getBundleString("Start:"));
        gridBagConstraints = new GridBagConstraints();
       
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel1.add(jLabel2, gridBagConstraints);

        jLabel3.setText(Utils.getBundleString("End:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel1.add(jLabel3, gridBagConstraints);

        startDateSpinner.setToolTipText("Enter start date and time for graph");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel1.add(startDateSpinner, gridBagConstraints);

        endDateSpinner.setToolTipText("Enter end time and date for graph");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel1.add(endDateSpinner, gridBagConstraints);

        jPanel5.add(jPanel1, BorderLayout.CENTER);

        jPanel8.setAlignmentX(0.0F);
        jPanel8.setLayout(new GridBagLayout());

        // Only the two graph-layout buttons share buttonGroup1; the neighbor buttons are kept
        // exclusive by their own handlers.
        buttonGroup1.add(singleGraphRadioButton);
        singleGraphRadioButton.setSelected(true);
        singleGraphRadioButton.setText(Utils.getBundleString("Graph_All_Parameters_on_Single_Graph"));
        singleGraphRadioButton.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                singleGraphRadioButtonItemStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel8.add(singleGraphRadioButton, gridBagConstraints);

        buttonGroup1.add(differentGraphRadioButton);
        differentGraphRadioButton.setText(Utils.getBundleString("Different_Graph_for_Each_Parameter"));
        // The different-graph button reports through an input method listener. The single-graph
        // button's item listener also fires when it is deselected, so switching between the two
        // buttons still refreshes the vertical scale combo.
        differentGraphRadioButton.addInputMethodListener(new InputMethodListener() {
            public void caretPositionChanged(InputMethodEvent evt) {
            }

            public void inputMethodTextChanged(InputMethodEvent evt) {
                differentGraphRadioButtonItemStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel8.add(differentGraphRadioButton, gridBagConstraints);

        // Index 1, "Use Different Vertical Scales", is the value doOk checks when setting
        // graphWithDiffScale.
        verticalScaleComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"Use Same Vertical Scale", "Use Different Vertical Scales"}));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel8.add(verticalScaleComboBox, gridBagConstraints);

        jPanel5.add(jPanel8, BorderLayout.SOUTH);

        jPanel9.add(jPanel5);

        jPanel4.add(jPanel9, BorderLayout.SOUTH);

        add(jPanel4, BorderLayout.SOUTH);

        jPanel3.setBorder(BorderFactory.createTitledBorder("Add New Graph Parameter"));
        jPanel3.setPreferredSize(new Dimension(500, 300));
        jPanel3.setLayout(new GridBagLayout());

        addButton.setText(Utils.getBundleString("Add_Graph_Parameter"));
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addGraphParams(evt);
            }
        });
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(20, 4, 4, 4);
        jPanel3.add(addButton, gridBagConstraints);
        addButton.getAccessibleContext().setAccessibleDescription("Add this graphing param to list.");

        nodeLabel.setText(Utils.getBundleString("Reference_Node:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel3.add(nodeLabel, gridBagConstraints);

        // The prototype string sets the combo's width to 32 characters.
        referenceNodeComboBox.setPrototypeDisplayValue("12345678901234567890123456789012");
        referenceNodeComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                referenceNodeComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel3.add(referenceNodeComboBox, gridBagConstraints);

        perfCategoryLabel1.setText(Utils.getBundleString("Performance_Category:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(12, 4, 4, 4);
        jPanel3.add(perfCategoryLabel1, gridBagConstraints);

        IndividualStatLabel2.setText(Utils.getBundleString("Individual_Statistic:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(12, 4, 4, 4);
        jPanel3.add(IndividualStatLabel2, gridBagConstraints);

        performanceCategoryComboBox.setModel(performanceCategoryModel);
        // Sized to the longest category label.
        performanceCategoryComboBox.setPrototypeDisplayValue("Radio 2 Neighbor Statistics");
        performanceCategoryComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                performanceCategoryComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(12, 4, 4, 4);
        jPanel3.add(performanceCategoryComboBox, gridBagConstraints);

        statisticComboBox.setPrototypeDisplayValue("Retransmitted Packets Failed / sec");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(12, 4, 4, 4);
        jPanel3.add(statisticComboBox, gridBagConstraints);

        neighborSettingsPanel.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("Neighbor_Statistics_Settings")));
        neighborSettingsPanel.setLayout(new GridBagLayout());

        // Starts selected but disabled; enableDisableNeighborStatisticsSettings enables it for
        // neighbor categories.
        allNeighborsRadioButton.setSelected(true);
        allNeighborsRadioButton.setText(Utils.getBundleString("Show_All_Neighbors"));
        allNeighborsRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        allNeighborsRadioButton.setEnabled(false);
        allNeighborsRadioButton.setMargin(new Insets(0, 0, 0, 0));
        allNeighborsRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                allNeighborsRadioButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        neighborSettingsPanel.add(allNeighborsRadioButton, gridBagConstraints);

        specificNeighborsRadioButton.setText(Utils.getBundleString("Select_Specific_Neighbor"));
        specificNeighborsRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        specificNeighborsRadioButton.setEnabled(false);
        specificNeighborsRadioButton.setMargin(new Insets(0, 0, 0, 0));
        specificNeighborsRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                specificNeighborsRadioButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        neighborSettingsPanel.add(specificNeighborsRadioButton, gridBagConstraints);

        // Enabled only when the specific-neighbor choice is active for a neighbor category that
        // has neighbors.
        neighborNodeComboBox.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 20, 4, 4);
        neighborSettingsPanel.add(neighborNodeComboBox, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        jPanel3.add(neighborSettingsPanel, gridBagConstraints);

        add(jPanel3, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void graphParamsListValueChanged(ListSelectionEvent evt)// GEN-FIRST:event_graphParamsListValueChanged
    {// GEN-HEADEREND:event_graphParamsListValueChanged
        // Remove stays enabled only while at least one entry is selected.
        enableDisableRemoveButton();
    }// GEN-LAST:event_graphParamsListValueChanged

    private void differentGraphRadioButtonItemStateChanged(InputMethodEvent evt)// GEN-FIRST:event_differentGraphRadioButtonItemStateChanged
    {// GEN-HEADEREND:event_differentGraphRadioButtonItemStateChanged
        enableDisableVerticalScale();
    }// GEN-LAST:event_differentGraphRadioButtonItemStateChanged

    private void singleGraphRadioButtonItemStateChanged(ItemEvent evt) {// GEN-FIRST:event_singleGraphRadioButtonItemStateChanged
        enableDisableVerticalScale();
    }// GEN-LAST:event_singleGraphRadioButtonItemStateChanged

    /**
     * The two neighbor buttons are not in a ButtonGroup, so each handler sets the other button to
     * the opposite state. The neighbor combo is enabled only for the specific choice.
     */
    private void allNeighborsRadioButtonActionPerformed(ActionEvent evt) {// GEN-FIRST:event_allNeighborsRadioButtonActionPerformed
        if (allNeighborsRadioButton.isSelected()) {
            specificNeighborsRadioButton.setSelected(false);
            neighborNodeComboBox.setEnabled(false);
        } else {
            specificNeighborsRadioButton.setSelected(true);
            neighborNodeComboBox.setEnabled(true);
        }
    }// GEN-LAST:event_allNeighborsRadioButtonActionPerformed

    private void specificNeighborsRadioButtonActionPerformed(ActionEvent evt) {// GEN-FIRST:event_specificNeighborsRadioButtonActionPerformed
        if (specificNeighborsRadioButton.isSelected()) {
            allNeighborsRadioButton.setSelected(false);
            neighborNodeComboBox.setEnabled(true);
        } else {
            allNeighborsRadioButton.setSelected(true);
            neighborNodeComboBox.setEnabled(false);
        }
    }// GEN-LAST:event_specificNeighborsRadioButtonActionPerformed

    /**
     * Used for port and radio categories; the neighbor panel's visibility is left to
     * enableDisableNeighborStatisticsSettings.
     */
    private void neighSettingDisable() {
        neighborNodeComboBox.setEnabled(false);
        allNeighborsRadioButton.setEnabled(false);
        specificNeighborsRadioButton.setEnabled(false);
    }

    /**
     * Skips all work when the reported node equals the last one handled, so repeated action events
     * for the same selection do not rebuild the lists.
     */
    private void referenceNodeComboBoxActionPerformed(ActionEvent evt) {// GEN-FIRST:event_referenceNodeComboBoxActionPerformed
        String nodeString = referenceNodeComboBox.getSelectedItem().toString();

        if (nodeString.equals(currentRefNodeString)) {
            return;
        }

        updatePerformanceCategories();

        // Neighbor settings are refreshed only for mesh nodes. For APs they keep their last state
        // until a category change updates them.
        if (nodeIsSelected()) {
            enableDisableNeighborStatisticsSettings();
        }

        currentRefNodeString = nodeString;
    }// GEN-LAST:event_referenceNodeComboBoxActionPerformed

    private void performanceCategoryComboBoxActionPerformed(ActionEvent evt) {// GEN-FIRST:event_performanceCategoryComboBoxActionPerformed
        Object performanceCategoryObj = performanceCategoryComboBox.getSelectedItem();
        // A null selection becomes the empty string, which matches no category, so the statistic
        // box is emptied.
        String performanceCategoryString = ((performanceCategoryObj == null) ? "" : performanceCategoryObj.toString());

        fillIndividualStatBox(performanceCategoryString);

        enableDisableNeighborStatisticsSettings();
    }// GEN-LAST:event_performanceCategoryComboBoxActionPerformed

    private void removeAllGraphParam(ActionEvent evt) {// GEN-FIRST:event_removeAllGraphParam
        // Emptying the list always re-enables the Add button.
        graphParamsListModel.removeAllElements();
        addButton.setEnabled(true);
        
        enableDisableRemoveAllButton();
    }// GEN-LAST:event_removeAllGraphParam

    private void removeGraphParam(ActionEvent evt) {// GEN-FIRST:event_removeGraphParam
        removeGraphParams();
        enableDisableRemoveAllButton();
    }// GEN-LAST:event_removeGraphParam

    /**
     * The vertical-scale choice applies only when all parameters share one chart, so the combo is
     * enabled only for the single-graph choice.
     */
    private void enableDisableVerticalScale() {
        if (singleGraphRadioButton.isSelected()) {
            verticalScaleComboBox.setEnabled(true);
        } else {
            verticalScaleComboBox.setEnabled(false);
        }
    }

    private void enableDisableRemoveButton() {
        if (graphParamsList.isSelectionEmpty()) {
            removeButton.setEnabled(false);
        } else {
            removeButton.setEnabled(true);
        }
    }

    private void enableDisableRemoveAllButton() {
        if (graphParamsListModel.getSize() < 1) {
            removeAllButton.setEnabled(false);
        } else {
            removeAllButton.setEnabled(true);
        }
    }

    /**
     * Removes every selected entry; with nothing selected it shows an error and returns. Any
     * removal re-enables Add, because the list is below its limit again.
     */
    private void removeGraphParams() {
        // check whether list is selected
        if (graphParamsList.isSelectionEmpty()) {
            JOptionPane.showMessageDialog(this, "No parameters selected.  Select a parameter to be removed from graphing list", Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        // getSelectedValues is the older JList API and returns the selected values as an array.
        Object[] selectedValues = graphParamsList.getSelectedValues();

        for (Object selectedValue : selectedValues) {
            if (selectedValue != null) {
                graphParamsListModel.removeElement(selectedValue);
            }
        }

        addButton.setEnabled(true);
    }

    /**
     * Encodes the current choices as one list entry: "node~category~statistic", or
     * "node:[neighbor]~category~statistic" for neighbor categories, where the brackets hold a
     * neighbor name or All Neighbors. Example: node "N1", category "Port 2 Statistics" and
     * statistic "S" give "N1~Port 2~S". queryDbForGraphParams splits on '~' and ':' to rebuild the
     * query, so those characters act as separators.
     */
    private void addGraphParams(ActionEvent evt) {// GEN-FIRST:event_addGraphParams

        String graphParam = null;
        String refNodeName = referenceNodeComboBox.getSelectedItem().toString();

        // In port type, portnum = categ.split(" ")[1]
        String paramName = statisticComboBox.getSelectedItem().toString();

        if (performanceCategoryComboBox.getSelectedItem().toString().equalsIgnoreCase(neighCategory1) || performanceCategoryComboBox.getSelectedItem().toString().equalsIgnoreCase(neighCategory2)) {
            Object performanceCategoryObj = performanceCategoryComboBox.getSelectedItem();
            String performanceCategoryString = ((performanceCategoryObj == null) ? "" : performanceCategoryObj.toString());
            // Maps the category to radio index 0 or 1, as enableDisableNeighborStatisticsSettings
            // does.
            int radioIndex = performanceCategoryString.equals("Radio 1 Neighbor Statistics") ? 0 : 1;
            int radioPort = NodeSysConfig.getRadioIfIndexGivenRadioNum(radioIndex);

            // A radio with no neighbors is refused with an error before the entry is built.
            if (nodeToNeigNodesNameIpMap.size() > 0) {
                if (nodeToNeigNodesNameIpMap.get(refNodeName).get(radioPort).keySet().size() <= 0) {
                    JOptionPane.showMessageDialog(this, "There are no neighbors present for this radio interface.", Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }

            if (specificNeighborsRadioButton.isSelected()) {
                graphParam = refNodeName + ":" + "[" + neighborNodeComboBox.getSelectedItem().toString() + "]" + "~" + getPerfCategSubString() + "~" + paramName;
            } else if (allNeighborsRadioButton.isSelected()) {
                graphParam = refNodeName + ":[All Neighbors]" + "~" + getPerfCategSubString() + "~" + paramName;
            }
        } else {
            graphParam = refNodeName + "~" + getPerfCategSubString() + "~" + paramName;
        }

        // Duplicates are refused with an error, so the list holds each encoded string once.
        if (graphParamsListModel.contains(graphParam)) {
            JOptionPane.showMessageDialog(this, "This parameter is already added", Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        int size = graphParamsListModel.getSize();

        graphParamsListModel.add(graphParam);

        // Add is disabled once the list holds four entries; removing entries re-enables it.
        if (graphParamsListModel.getSize() > 3) {
            addButton.setEnabled(false);
        }

        enableDisableRemoveAllButton();
    }// GEN-LAST:event_addGraphParams

    /**
     * Removes every "Statistics" from the category and trims the result. "Radio 1 Neighbor
     * Statistics" becomes "Radio 1 Neighbor". "Vap Statistics (x)" becomes "Vap  (x)" with two
     * spaces, because the pieces on each side of the removed word are joined.
     */
    private String getPerfCategSubString() {
        String[] perfFields = performanceCategoryComboBox.getSelectedItem().toString().split("Statistics");
        String perfCategSubString = "";

        for (String field : perfFields) {
            perfCategSubString += field;
        }

        return perfCategSubString.trim();
    }

    /**
     * Finds restarts in the last query result. Wherever the UpTime value drops from one sample to
     * the next, it records the timestamp of the earlier sample, cut to the minute, mapped to that
     * sample's value in column. The map is then stored under paramName in nodeRebootMap. Example:
     * uptimes 500, 900, 120 drop between index 1 and index 2, so the sample at index 1 is
     * recorded.
     */
    private void getNodeRebootTime(String paramName, String column) {
        ArrayList<String> upTimeArrL = (ArrayList) diffPerformance.get("UpTime");
        HashMap<Long, String> rebootArrMap = new HashMap<Long, String>();

        // The loop stops one short of the end because each step compares a sample with the next
        // one; fewer than two samples record nothing.
        for (int i = 0; i < upTimeArrL.size() - 1; i++) {
            Long delta = (Long.parseLong(upTimeArrL.get(i + 1)) - Long.parseLong(upTimeArrL.get(i)));
            String[] timeArr = null;

            if (delta<0L) {
                // Timestamp.toString gives "yyyy-mm-dd hh:mm:ss.f...", so splitting on the space
                // yields the date part and the time part.
                timeArr = ((Timestamp) ((ArrayList) diffPerformance.get("dateTime")).get(i)).toString().split(" ");

                int uptime = (int) Long.parseLong(upTimeArrL.get(i + 1)) / (10 * 60 * 1000);

                // Hour and Minute are JFreeChart time periods. getFirstMillisecond of the minute
                // drops the seconds, so two restarts within one minute share a key and the later
                // one overwrites the earlier.
                Hour h = new Hour(Integer.parseInt(timeArr[1].split(":")[0]), PerformanceChartPanel.getDay(timeArr[0]));
                Minute m = new Minute(Integer.parseInt(timeArr[1].split(":")[1]), h);
                ((HashMap) rebootArrMap).put(m.getFirstMillisecond(), ((ArrayList) diffPerformance.get(column)).get(i));
            }
        }

        // Stored even when empty, so every entry that produced a result has a restart map.
        nodeRebootMap.put(paramName, rebootArrMap);
    }

    /**
     * Runs one remote query per list entry and files the results. Single series go into
     * diffPerfMap keyed by the entry. All Neighbors series go into a per-entry map in
     * nodeToNeighMap, keyed by the entry plus the neighbor. Restart points go into nodeRebootMap.
     * Returns false after a RemoteException or when nothing was found. Example: "N1~Port 2~S"
     * splits into node N1, category "Port 2" and statistic S, and queries port 2 of N1 for the
     * column stored for S.
     */
    private boolean queryDbForGraphParams() {

        ArrayList<String> upTimeArrL = null;
        String[] paramArr = null;
        // The neighbor and restart maps start empty on each run.
        nodeToNeighMap.clear();
        nodeRebootMap.clear();

        try {
            for (int i = 0; i < graphParamsListModel.size(); i++) {
                // The previous entry's result is emptied before the next query replaces it.
                if (diffPerformance != null) {
                    diffPerformance.clear();
                }

                paramArr = graphParamsListModel.get(i).toString().split("~");

                // The category part decides the query: "Port n", "Radio n", anything containing
                // "Neighbor", or one of the AP categories.
                if (paramArr[1].split(" ")[0].equalsIgnoreCase("Port")) {
                    String refNodeString = paramArr[0];
                    NmsNode refNode = null;

                    if (nodeNameIpMap.containsKey(refNodeString)) {
                        refNode = nmsNodeCollection.getNmsNode(nodeNameIpMap.get(refNodeString));
                    }

                    dbColumn.clear();
                    dbColumn.add(portParamMap.get(paramArr[2]));

                    if (refNode != null) {
                        // The port number is the second word of the category ("Port 2" gives 2)
                        // and is passed as a short.
                        diffPerformance = NmsRmiUtil.getRmiRemoteObject().queryPortPerfDbForCharting(dbColumn, refNode.getNodeSysConfig().getMySerialIp(), (short)(Integer.parseInt(paramArr[1].split(" ")[1])), beginDate, endDate);
                    }

                    if (diffPerformance != null) {
                        // Restarts are collected before the series is stored, both from the same
                        // query result.
                        getNodeRebootTime(graphParamsListModel.get(i).toString(), portParamMap.get(paramArr[2]));

                        // The result holds the selected column and the "dateTime" list; the series
                        // pairs them by index.
                        ValueTimeSequence valueTimeSequence = new ValueTimeSequence((ArrayList) diffPerformance.get(portParamMap.get(paramArr[2])), (ArrayList) diffPerformance.get("dateTime"));

                        diffPerfMap.put(graphParamsListModel.get(i).toString(), valueTimeSequence);
                    }
                } else if (paramArr[1].equalsIgnoreCase("Radio 1") || paramArr[1].equalsIgnoreCase("Radio 2")) {
                    String refNodeString = paramArr[0];
                    NmsNode refNode = null;

                    if (nodeNameIpMap.containsKey(refNodeString)) {
                        refNode = nmsNodeCollection.getNmsNode(nodeNameIpMap.get(refNodeString));
                    }

                    dbColumn.clear();
                    dbColumn.add(radioParamMap.get(paramArr[2]));

                    // Radio number n becomes index n-1 ("Radio 2" gives 1), which NodeSysConfig
                    // turns into an interface number.
                    byte radioIf = NodeSysConfig.getRadioIfIndexGivenRadioNum((byte)(Integer.parseInt(paramArr[1].split(" ")[1]) - 1));

                    if (refNode != null) {
                        diffPerformance = NmsRmiUtil.getRmiRemoteObject().queryRadioPerfDbForCharting(dbColumn, refNode.getNodeSysConfig().getMySerialIp(), radioIf, beginDate, endDate);
                    }

                    if (diffPerformance != null) {
                        getNodeRebootTime(graphParamsListModel.get(i).toString(), radioParamMap.get(paramArr[2]));

                        ValueTimeSequence valueTimeSequence = new ValueTimeSequence((ArrayList) diffPerformance.get(radioParamMap.get(paramArr[2])), (ArrayList) diffPerformance.get("dateTime"));

                        diffPerfMap.put(graphParamsListModel.get(i).toString(), valueTimeSequence);
                    }
                } else if (paramArr[1].contains("Neighbor")) {
                    dbColumn.clear();
                    dbColumn.add(neighParamMap.get(paramArr[2]));

                    // The second word of "Radio n Neighbor" gives the radio number.
                    int radioIf = NodeSysConfig.getRadioIfIndexGivenRadioNum((byte)(Integer.parseInt(paramArr[1].split(" ")[1]) - 1));
                    boolean allNeighbors = false;
                    // The text after ':' in the node part is the bracketed neighbor: "N1:[N2]"
                    // gives "[N2]".
                    String neighborString = paramArr[0].split(":")[1];

                    if (neighborString.equals("[All Neighbors]")) {
                        allNeighbors = true;

                        String refNodeName = paramArr[0].split(":")[0];

                        // For All Neighbors, the key set's toString has the same bracketed form,
                        // such as "[N2, N3]", so both cases are parsed the same way below.
                        neighborString = nodeToNeigNodesNameIpMap.get(refNodeName).get(radioIf).keySet().toString();
                    }

                    // Strips the brackets and splits on commas; names are trimmed where they are
                    // used, because toString puts a space after each comma.
                    String[] arr = neighborString.substring(1, neighborString.length() - 1).split(",");

                    // A new map for each entry collects its All Neighbors series.
                    neighPerfMap = new HashMap<String, ValueTimeSequence>();

                    for (String neighNode : arr) {
                        String refNodeName = paramArr[0].split(":")[0];
                        NmsNode refNode = null;

                        if (nodeNameIpMap.containsKey(refNodeName)) {
                            refNode = nmsNodeCollection.getNmsNode(nodeNameIpMap.get(refNodeName));
                        }

                        if (refNode != null) {
                            // The neighbor's IP comes from the map built in initData for this
                            // reference node and radio interface.
                            diffPerformance = NmsRmiUtil.getRmiRemoteObject().queryNodeToNodePerfDbForCharting(dbColumn, refNode.getNodeSysConfig().getMySerialIp(),
									(byte) radioIf,
									nodeToNeigNodesNameIpMap.get(refNodeName)
											.get(radioIf).get(neighNode.trim())
											.intValue(), beginDate, endDate);
                        }

                        String mapKey = null;
                        if (diffPerformance != null) {
                            // An All Neighbors series is keyed by the entry plus ':' plus the
                            // neighbor, so several series belong to one entry. A single neighbor
                            // uses the entry itself as its key in diffPerfMap.
                            if (allNeighbors) {
                                mapKey = graphParamsListModel.get(i).toString() + ":" + neighNode.trim();
                                getNodeRebootTime(mapKey, neighParamMap.get(paramArr[2]));

                                ValueTimeSequence valueTimeSequence = new ValueTimeSequence((ArrayList) diffPerformance.get(neighParamMap.get(paramArr[2])), (ArrayList) diffPerformance.get("dateTime"));

                                neighPerfMap.put(mapKey, valueTimeSequence);
                            } else {
                                mapKey = graphParamsListModel.get(i).toString();
                                getNodeRebootTime(mapKey, neighParamMap.get(paramArr[2]));

                                ValueTimeSequence valueTimeSequence = new ValueTimeSequence((ArrayList) diffPerformance.get(neighParamMap.get(paramArr[2])), (ArrayList) diffPerformance.get("dateTime"));

                                diffPerfMap.put(mapKey, valueTimeSequence);
                            }
                        }
                    }

                    // Only entries with at least one neighbor series are added to nodeToNeighMap.
                    if (neighPerfMap.size() > 0) {
                        nodeToNeighMap.put(graphParamsListModel.get(i).toString(), neighPerfMap);
                    }
                } else if (paramArr[1].contains("Wired") || paramArr[1].contains("Wireless")|| paramArr[1].contains("Vap")) {
                    // The AP category picks the table name passed to the remote query.
                    String databaseTableName = "";

                    if (paramArr[1].contains("Wired")) {
                        databaseTableName = "ApEthPerf";
                    } else if (paramArr[1].contains("Wireless")) {
                        databaseTableName = "ApRadioPerf";
                    }
                    else if (paramArr[1].contains("Vap")) {
                        databaseTableName = "ApVapPerf";
                    }

                    dbColumn.clear();
                    dbColumn.add(apInterfaceParamMap.get(paramArr[2]));

                    // The AP is identified by its serial string, taken from apNodeSerialNoMap
                    // using the node part of the entry.
                    diffPerformance = NmsRmiUtil.getRmiRemoteObject().queryApPerfDbForCharting(dbColumn, apNodeSerialNoMap.get(paramArr[0]), beginDate, endDate, databaseTableName);

                    if (diffPerformance != null) {
                        getNodeRebootTime(graphParamsListModel.get(i).toString(), apInterfaceParamMap.get(paramArr[2]));

                        ValueTimeSequence valueTimeSequence = new ValueTimeSequence((ArrayList) diffPerformance.get(apInterfaceParamMap.get(paramArr[2])), (ArrayList) diffPerformance.get("dateTime"));

                        diffPerfMap.put(graphParamsListModel.get(i).toString(), valueTimeSequence);
                    }
                }
            }
        } catch (RemoteException e) {
            JOptionPane.showMessageDialog(this, "Unable to query database.");

            return false;
        }

        // Reports failure only when both result maps are empty.
        if (nodeToNeighMap.size() <= 0 && diffPerfMap.size() <= 0) {
            JOptionPane.showMessageDialog(this, "No data found for the given time interval for any of the graphs added", Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);

            return false;
        }

        return true;
    }

    /**
     * Validates the input, queries the data and opens the chart window. It returns false with a
     * message when the dates or the list size are not acceptable or no data came back. Limits: up
     * to 5 entries on separate charts, 10 on one chart, and 4 on one chart with different scales.
     */
    public boolean doOk(Object o) {
        try {
            // A shared chart needs the single-graph choice and more than one entry, so one entry
            // is always drawn as its own chart.
            boolean allGraphOnOneChart = singleGraphRadioButton.isSelected() && (graphParamsListModel.size() > 1);
            boolean graphWithDiffScale = allGraphOnOneChart && (verticalScaleComboBox.getSelectedIndex() == 1);
            DateFormat formatter = new SimpleDateFormat(DATE_FORMAT);

            try {
                // Reads each spinner's text and parses it with DATE_FORMAT, the editors' pattern,
                // into epoch milliseconds for the queries.
                beginDate = formatter.parse(getSpinnerTextField(startDateSpinner).getText()).getTime();
                endDate = formatter.parse(getSpinnerTextField(endDateSpinner).getText()).getTime();
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, "Please input proper date and time", Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);

                return false;
            }

            // Equal times are rejected, as well as a start after the end.
            if (beginDate >= endDate) {
                JOptionPane.showMessageDialog(this, "End Date must be after Begin date", Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);

                return false;
            }

            if (graphParamsListModel.size() <= 0) {
                JOptionPane.showMessageDialog(this, "Please add some parameters for charting", Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);

                return false;
            }

            if (!allGraphOnOneChart) {
                if (graphParamsListModel.size() > 5) {
                    JOptionPane.showMessageDialog(this, "Max of 5 Params for charting when graph on different chart for better display", Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);

                    return false;
                }
            }

            if (allGraphOnOneChart) {
                if (graphParamsListModel.size() > 10) {
                    JOptionPane.showMessageDialog(this, "Max of 10 Params for charting when graph on same chart for better display", Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);

                    return false;
                }
            }

            if (graphWithDiffScale) {
                if (graphParamsListModel.size() > 4) {
                    JOptionPane.showMessageDialog(this, "Max of 4 Params for charting when graph on diff scale chart for better display", Utils.getBundleString("Input_Error"),
                            JOptionPane.ERROR_MESSAGE);

                    return false;
                }
            }

            // Query failures have already shown their own message.
            if (!queryDbForGraphParams()) {
                return false;
            }

            NmsView.getInstance();

            // The two flags decide the chart layout; the maps filled by the query are handed over
            // before drawChart is called.
            PerformanceChartPanel pc = new PerformanceChartPanel(allGraphOnOneChart, graphWithDiffScale);

            pc.setDiffPerfMap(diffPerfMap);
            pc.setNodeToNeighMap(nodeToNeighMap);
            pc.setNodeRebootMap(nodeRebootMap);
            pc.drawChart();

            StatusDialog d;

            d = new StatusDialog(Utils.getFrame(this), false, "Performance charts", pc);
            d.setPanelBackground(Color.white);
            d.setSize(new Dimension(840, 680));
            d.setVisible(true);
        } catch (Exception e) {
            // Any other exception is printed, and doOk still returns true.
            e.printStackTrace();
        }

        // config is inherited from AbstractConfigPanel and is set to this panel whenever the
        // checks above pass.
        config = this;

        return true;
    }

    public void doCancel(Object o) {
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel IndividualStatLabel2;
    private JButton addButton;
    private JRadioButton allNeighborsRadioButton;
    private ButtonGroup buttonGroup1;
    private JRadioButton differentGraphRadioButton;
    private JSpinner endDateSpinner;
    private JList graphParamsList;
    private JLabel graphParmsListLabel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JScrollPane jScrollPane1;
    private JComboBox neighborNodeComboBox;
    private JPanel neighborSettingsPanel;
    private JLabel nodeLabel;
    private JLabel perfCategoryLabel1;
    private JComboBox performanceCategoryComboBox;
    private JComboBox referenceNodeComboBox;
    private JButton removeAllButton;
    private JButton removeButton;
    private JRadioButton singleGraphRadioButton;
    private JRadioButton specificNeighborsRadioButton;
    private JSpinner startDateSpinner;
    private JComboBox statisticComboBox;
    private JComboBox verticalScaleComboBox;
    // End of variables declaration//GEN-END:variables

    class ValueTimeSequence {
        /**
         * Values and times are parallel lists: the value at index i was taken at the timestamp at
         * index i.
         */
        public ArrayList<String> stringValueArray;
        public ArrayList<Timestamp> timeStampArray;

        public ValueTimeSequence(ArrayList<String> stringArray, ArrayList<Timestamp> timeArray) {
            stringValueArray = stringArray;
            timeStampArray = timeArray;
        }
    }

	/**
	 * Opens the panel in a ConfigDialog on the event dispatch thread. The constructor still
	 * reaches for the main view and the collections, and its catch keeps the panel usable if they
	 * fail.
	 */
	public static void main(final String args[]) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				new ConfigDialog(new JFrame(), true, "Graph Performance Parameters",
						new StatsGraphPanel(), null, "Display Graphs").setVisible(true);
			}
		});
	}

    /**
     * Holds the encoded entries built by addGraphParams; queryDbForGraphParams walks this list to
     * decide what to query.
     */
    private SortedListModel graphParamsListModel = new SortedListModel();
    private int currentMeshId;
    private NmsNodeCollection nmsNodeCollection = null;
    private ApNodeCollection apNodeCollection;
    private StandaloneApMgr standaloneApMgr;
    private ArrayList<StandaloneApInfo> apGroupList = new ArrayList<StandaloneApInfo>();
    /**
     * Epoch milliseconds, set by doOk before querying.
     */
    private long beginDate = 0;
    private long endDate = 0;
    /**
     * Reference node name, then radio interface number, then neighbor display name, mapped to the
     * neighbor's IP; built by fillNodeToNeigNodesNameIpMap.
     */
    private HashMap<String, HashMap<Integer, HashMap<String, Integer>>> nodeToNeigNodesNameIpMap = new HashMap<String, HashMap<Integer, HashMap<String, Integer>>>();
    /**
     * Maps mesh node display names to IPs; membership also marks an entry as a mesh node.
     */
    private HashMap<String, Integer> nodeNameIpMap = new HashMap<String, Integer>();
    /**
     * Maps AP display strings to the serial strings used in AP queries.
     */
    private HashMap<String, String> apNodeSerialNoMap = new HashMap<String, String>();
    /**
     * The category constants must equal the strings built in updatePerformanceCategories.
     */
    private final String portCategory1 = "Port 1 Statistics";
    private final String portCategory2 = "Port 2 Statistics";
    private final String portCategory3 = "Port 3 Statistics";
    private final String portCategory4 = "Port 4 Statistics";
    private final String radioCategory1 = "Radio 1 Statistics";
    private final String radioCategory2 = "Radio 2 Statistics";
    private final String neighCategory1 = "Radio 1 Neighbor Statistics";
    private final String neighCategory2 = "Radio 2 Neighbor Statistics";
    private final String apWiredInterfaceCategory = "Wired Interface Statistics";
    private final String apWirelessInterfaceCategory = "Wireless Interface Statistics";
    private final String apStationCategory = "Station Statistics";
    private final String vapCategory = "Vap Statistics";
    /**
     * Must match the pattern given to the spinner editors, or parsing in doOk fails.
     */
    public static final String DATE_FORMAT = "dd MMM yyyy HH:mm:ss";
    public static final String regExp_SPACE = " ";
    /**
     * Static maps from statistic display name to database column name, filled by
     * fillIndividualStatBox.
     */
    public static HashMap<String, String> portParamMap = new HashMap<String, String>();
    public static HashMap<String, String> radioParamMap = new HashMap<String, String>();
    public static HashMap<String, String> neighParamMap = new HashMap<String, String>();
    public static HashMap<String, String> apInterfaceParamMap = new HashMap<String, String>();
    public static HashMap<String, String> stationParamMap = new HashMap<String, String>();
    private ArrayList<String> dbColumn = new ArrayList<String>();
    /**
     * The last remote query result, keyed by column name and holding the "dateTime" and "UpTime"
     * lists as well.
     */
    private HashMap<String, Object> diffPerformance = new HashMap<String, Object>();
    /**
     * Entry key to its restart points: the start of the minute in milliseconds, mapped to the
     * value at that sample.
     */
    private HashMap<String, HashMap<Long, String>> nodeRebootMap = new HashMap<String, HashMap<Long, String>>();
    /**
     * Entry key to its series, for every entry except All Neighbors entries.
     */
    private HashMap<String, ValueTimeSequence> diffPerfMap = new HashMap<String, ValueTimeSequence>();
    private HashMap<String, ValueTimeSequence> neighPerfMap;
    /**
     * Entry key to the per-neighbor series of an All Neighbors entry.
     */
    private HashMap<String, HashMap<String, ValueTimeSequence>> nodeToNeighMap = new HashMap<String, HashMap<String, ValueTimeSequence>>();
    private JFormattedTextField startDateTextField;
    private JFormattedTextField endDateTextField;
    /**
     * Model behind the category combo, rebuilt by updatePerformanceCategories.
     */
    private DefaultComboBoxModel performanceCategoryModel = new DefaultComboBoxModel();
    /**
     * The last reference node handled; it starts empty so the first real selection is processed.
     */
    private String currentRefNodeString = "";
    private String apGroupName = "";
}
