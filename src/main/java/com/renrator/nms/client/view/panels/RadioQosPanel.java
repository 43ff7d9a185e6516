/*
 * Shows the nodes of the current mesh as a list on the left and the radio QoS settings of the
 * selected node on the right. The constructor loads the mesh's node collection and starts with the
 * wireless head node. Filling the list then selects the first row and shows that node instead.
 * Clicking a row reads the node IP from the third model column and refreshes the QoS panel for
 * that node. OK and Cancel are passed to the embedded QoS panel, whose mesh id and config are
 * copied up afterwards.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.NodeTypeTableModel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;

import java.awt.event.MouseAdapter;

import javax.swing.JTable;

/**
 * Radio Qos Config DialogPanel
 * 
 * To config Radio Qos on any Node.
 */
public class RadioQosPanel extends AbstractConfigPanel implements TlvConstants {

	/**
	 * Each panel keeps its own mesh id and collection.
	 */
	private int currentMeshId;
	private int nodeCount = 0;
	private static String HELP_TOPIC_ID = "";

	private NmsNodeCollection nmsNodeCollection = null;

	private NodeTypeTableModel nodeListTableModel = null;
	private RenratorJTablePanel nodeListTablePanel;

	private NodeRadioQosPanel rQosPanel;
	private NmsNode selectedNode;

	/** Creates new form RadioQosPanel */
	public RadioQosPanel() {
		final String fn = "RadioQosPanel :: RadioQosPanel()";
		currentMeshId = NmsView.getInstance().getCurrentMeshId();
		// On failure the error is only logged. The collection stays null, and selectedNode may be
		// null.
		try {
			nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
			selectedNode = nmsNodeCollection.getWirelessHeadNode();
		} catch (Exception e) {
			Debug.printlnWithLocationInfo(fn);
			Debug.error(e);
		}

		// The model must exist before initComponents, which passes it to the table panel.
		nodeListTableModel = new NodeTypeTableModel();
		initComponents();
		// initData uses the components that initComponents has just created.
		initData();
	}

	public void initData() {
		// rQosPanel is the same object as nodeRadioQosPanel, held with its concrete type so its
		// own methods can be called.
		rQosPanel = (NodeRadioQosPanel) nodeRadioQosPanel;

		nodeListTablePanel = (RenratorJTablePanel) nodeListPanel;
		JTable table = nodeListTablePanel.getTable();
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				nodeListTableMouseClicked(evt);
			}
		});
		nodeListTableModel.updateTable(getNodeStrArray());
		// Selects the first row when the list is not empty.
		if (nodeListTablePanel.getTable().getRowCount() > 0) {
			nodeListTablePanel.getTable().setRowSelectionInterval(0, 0);
			// The first row's node replaces the head node chosen in the constructor.
			updateTable();
		}
	}

	private void nodeListTableMouseClicked(java.awt.event.MouseEvent evt) {
		updateTable();
	}

	// Shows the QoS settings of the node selected in the list
	private void updateTable() {
		// The view row is converted to a model row through the sorter because the list may be
		// sorted. Model column 2 holds the node IP as a decimal string.
		int selected = nodeListTablePanel.getTable().getSelectedRow();
		selected = nodeListTablePanel.getSorter().modelIndex(selected);
		int nodeIp = Integer.parseInt(nodeListTableModel.getValueAt(selected, 2).toString());

		setSelectedNode(nodeIp);

	}

	public void setSelectedNode(final int nodeIp) {

		// The lookup needs the collection loaded in the constructor, which stays null if that load
		// failed.
		selectedNode = nmsNodeCollection.getNmsNode(nodeIp);
		rQosPanel.refereshPanel(selectedNode);
	}

	/**
	 * Skips gateway servers and controller gateway servers. The buffer is sized for the whole
	 * collection and then trimmed to the rows filled; for example, 5 nodes including 1 gateway
	 * give a 5-row buffer and a 4-row result. Nodes with a twin use their unique string so the two
	 * can be told apart.
	 */
	public String[][] getNodeStrArray() {
		int index = 0;
		if (nmsNodeCollection == null) {
			return new String[0][];
		}
		String[][] tempArray = new String[nmsNodeCollection.size()][3];
		for (NmsNode myNode : nmsNodeCollection.values()) {
			if (myNode.isGwServer() || myNode.isControllerGwServer()) {
				continue;
			}

			nodeCount++;
			String nodeName = "";
			if (myNode.hasTwin()) {
				nodeName = myNode.toUniqueString();
			} else {
				nodeName = myNode.toString();
			}
			tempArray[index][0] = nodeName;
			tempArray[index][1] = myNode.getModelMiniString();
			tempArray[index][2] = myNode.getNodeIp()+ "";
			index++;
		}
		String[][] nodeArray = new String[index][];
		System.arraycopy(tempArray, 0, nodeArray, 0, index);
		return nodeArray;
	}

	@Override
	public String getHelpTopicId() {
		return HELP_TOPIC_ID;
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
    private void initComponents() {

        nodePanel = new javax.swing.JPanel();
        nodeListPanel = new RenratorJTablePanel(nodeListTableModel);
        nodeRadioQosPanel = new NodeRadioQosPanel(selectedNode);

        setLayout(new java.awt.BorderLayout(5, 5));

        nodePanel.setMinimumSize(new java.awt.Dimension(250, 400));
        nodePanel.setPreferredSize(new java.awt.Dimension(250, 400));
        nodePanel.setLayout(new java.awt.BorderLayout());
        nodePanel.add(nodeListPanel, java.awt.BorderLayout.CENTER);

        add(nodePanel, java.awt.BorderLayout.WEST);

        add(nodeRadioQosPanel, java.awt.BorderLayout.CENTER);

    }

	@Override
    public boolean doOk(final Object source) {
		// The QoS panel's result is returned unchanged, after its mesh id and config are copied
		// into this panel's fields.
		final boolean result = rQosPanel.doOk(source);
        configMeshId = rQosPanel.currentMeshId;
        config = rQosPanel.config;
        return result;
	}

	@Override
    public void doCancel(final Object source) {
		rQosPanel.doCancel(source);
	}

    // Variables declaration
    private javax.swing.JPanel nodePanel;
    private javax.swing.JPanel nodeListPanel;
    private javax.swing.JPanel nodeRadioQosPanel;
    // End of variables declaration

}
