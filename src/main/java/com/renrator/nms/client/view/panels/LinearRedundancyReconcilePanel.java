/*
 * Lets the user reconcile conflicting linear redundancy configurations across the nodes of one
 * mesh by choosing one configuration as master. The constructor builds the empty layout first and
 * then adds one block per configuration group. Each block holds a radio button naming the nodes
 * that share that configuration and an InfoPanel with its state and gateway interface entries. All
 * radio buttons share one ButtonGroup, and checkBoxMap maps each button back to its configuration.
 * doOk reads that map, splits the conflicting nodes into those listed in the chosen configuration
 * and the rest, and stores the resulting ConfigDialogExecuteUtil and the mesh id in inherited
 * fields.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.util.ConfigDialogExecuteUtil;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.gui.SortedComboBoxModel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tlv.LinearGroupConfig;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * Linear Redundancy configuration conflict window
 * 
 * 
 */
public class LinearRedundancyReconcilePanel extends AbstractConfigPanel {

	/**
	 * This function acts as a constructor for the class which takes as input HashMap containing Configuration
	 * details of a set of nodes
	 * 
	 * @param meshId mesh the nodes belong to
	 * @param conflictArray nodes whose configurations conflict
	 * @param hashList nodes grouped by their configuration
	 * 
	 */
	public LinearRedundancyReconcilePanel(int meshId, ArrayList<NmsNode> conflictArray, HashMap<Integer, ArrayList<NmsNode>> hashList)
	{
		// Fields are set before the two init calls because those calls read hashList,
		// conflictArray and checkBoxMap. initComponents must run first, since it creates the
		// panels that the second call fills.
		currentMeshId = meshId;
		this.conflictArray = conflictArray;
		this.hashList = hashList;
		checkBoxMap = new HashMap<LinearGroupConfig, JRadioButton>();
		initComponents();
		initLinearRedundancyDiffPanel();
	}

	private void initComponents()
	{
		jScrollPane1 = new JScrollPane();
		detailsPanel = new JPanel();
		linearRedundancyConfigPanel  = new JPanel();
		jPanel2 = new JPanel();

		setLayout(new BorderLayout());

		detailsPanel.setLayout(new BoxLayout(detailsPanel, BoxLayout.Y_AXIS));
		
		linearRedundancyConfigPanel.add(jPanel2);
        detailsPanel.add(linearRedundancyConfigPanel);
			
		jScrollPane1.setViewportView(detailsPanel);

		add(jScrollPane1, BorderLayout.CENTER);

	}

	/**
	 * Walks hashList once to collect each group's node list and its first node's LinearGroupConfig
	 * into two parallel lists, then walks both lists in step. Each group needs at least one node,
	 * or get(0) throws.
	 */
	private void initLinearRedundancyDiffPanel() {
        ArrayList<ArrayList<NmsNode>> nodeArrayArray = new ArrayList<ArrayList<NmsNode>>();
        ArrayList<LinearGroupConfig> distinctArrayList = new ArrayList<LinearGroupConfig>();
        for(Iterator<Integer> hashIter = hashList.keySet().iterator(); hashIter.hasNext();) {
        	Integer hash = hashIter.next();
        	ArrayList<NmsNode> nodeArray = hashList.get(hash);
        	nodeArrayArray.add(nodeArray);
        	NmsNode firstNode = nodeArray.get(0);
			distinctArrayList .add(firstNode.getNodeSysConfig().getLinearGrpConfig());
		}
		
		Iterator<ArrayList<NmsNode>> nodeArrayArrayIter = nodeArrayArray.iterator();
		for(Iterator<LinearGroupConfig> distinctArrayListIter = distinctArrayList.iterator(); distinctArrayListIter.hasNext();) {
	        ArrayList fieldArray = new ArrayList();
	        ArrayList valueArray = new ArrayList();
	        ArrayList lengthArray = new ArrayList();
	        ArrayList colorArray = new ArrayList();
			
        	LinearGroupConfig lgCfg = distinctArrayListIter.next();
        	
        	ArrayList<NmsNode> nodeArrayList = nodeArrayArrayIter.next();
        	
        	StringBuffer sb = new StringBuffer();
        	for(Iterator<NmsNode> nodeIter = nodeArrayList.iterator(); nodeIter.hasNext();) {
        		NmsNode n = nodeIter.next();
        		sb.append(n.toString());
        		
        		if (nodeIter.hasNext()) {
        			sb.append(", ");
        		}
        	}
        	
            // The state row passes true only when lgState is 1; any other value is shown as not
            // enabled.
            fieldArray.add("Linear Redundancy State");
            valueArray.add( RenratorUtil.getEnabledString(lgCfg.getLgState() == 1 ) );
            lengthArray.add(new Integer(0));
            colorArray.add(Color.black);
	        
            HashMap<Integer, Integer> ipAddrMap = lgCfg.getGwiIpAddrMap();
            

            // Adds one indented Interface row per gateway map entry, showing the index and the
            // node name. For example, key 2 mapped to node X's IP gives "2 - X", and an IP not
            // found in conflictArray shows just "2 - ".
            for(Iterator<Integer> indexIter = ipAddrMap.keySet().iterator(); indexIter.hasNext();) {
            	Integer index = indexIter.next();
            	StringBuffer nodeStr = new StringBuffer();
                nodeStr.append(index.toString());
                nodeStr.append(" - ");
                nodeStr.append(getNmsNodeName(ipAddrMap.get(index)));
            	
	            fieldArray.add( "     " + Utils.getBundleString("Interface")  );
	            valueArray.add( nodeStr.toString() );
	            lengthArray.add(new Integer(0));
	            colorArray.add(Color.black);
            }
            
            JPanel jPanel = new JPanel();
            
            JRadioButton radioBtn = new JRadioButton(Utils.getBundleString("Nodes_sharing_this_configuration") + ":" + sb.toString());
            // Sharing one ButtonGroup means at most one configuration can be selected at a time.
            buttonGroup.add(radioBtn);
            
            jPanel.setLayout(new BorderLayout(30, 0));
            JPanel subNodeLinearConfigPanel = new InfoPanel( Utils.getBundleString("Linear_Redundancy_Configuration"), fieldArray, valueArray, lengthArray, colorArray );
            
            jPanel.add(radioBtn, BorderLayout.NORTH);
            jPanel.add(subNodeLinearConfigPanel, BorderLayout.CENTER);
	        
            linearRedundancyConfigPanel.add(jPanel);

            // Links the button back to the configuration that doOk adopts if this button is
            // selected.
            checkBoxMap.put(lgCfg, radioBtn);

            fieldArray.clear();
            valueArray.clear();
            lengthArray.clear();
            colorArray.clear();
		}
		detailsPanel.add(linearRedundancyConfigPanel);
	    detailsPanel.add(Box.createRigidArea(new Dimension(0,20)));
	}

	/**
	 * Searches conflictArray linearly for the node with this IP and returns the first match's
	 * toString, or an empty string when no node matches.
	 */
	private String getNmsNodeName(int nodeIp) {
		String nodeStr = "";
		for (Iterator iterator = conflictArray.iterator(); iterator.hasNext();) {
			NmsNode nmsNode = (NmsNode) iterator.next();
			if(nmsNode.getNodeIp() == nodeIp) {
				nodeStr = nmsNode.toString();
				break;
			}
		}
		return nodeStr;
	}
	
	/**
	 * Implement the cancel method function of the configuration panel
	 * 
	 * @param owner entity over which this panel is launched
	 */
	@Override
	public void doCancel(Object owner) { }

	/**
	 * Implement the OK method function of the configuration panel
	 * 
	 * @param owner entity over which this panel is launched
	 */
	@Override
	public boolean doOk(Object owner) {

		// Counts the selected buttons and records the last selected entry as masterLinearGroupCfg.
		// The ButtonGroup keeps the count at most one, so the message branch is reached when
		// nothing is chosen.
		int radioBtnSelectedCount = 0;
		Set<Map.Entry<LinearGroupConfig, JRadioButton>> checkBoxSet = checkBoxMap.entrySet();
		for (Iterator iter = checkBoxSet.iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry)iter.next();
			LinearGroupConfig hash = (LinearGroupConfig)entry.getKey();
			JRadioButton jRadioBtn = (JRadioButton) entry.getValue();
			if (jRadioBtn.isSelected()) {
				radioBtnSelectedCount ++;
				masterLinearGroupCfg = hash;
			}
		}
			
		if(radioBtnSelectedCount == 0 || radioBtnSelectedCount > 1) {
	        JOptionPane.showMessageDialog(this,
	                "Choose any one of the configuration as the master configuration!",
	                "Choose Master Configuration",
	                JOptionPane.INFORMATION_MESSAGE);
	        
	        return false;
		} else {
			
			LinearGroupConfig lgConfig = new LinearGroupConfig();
			ArrayList<Integer> removeList = new ArrayList<Integer>();
			ArrayList<Integer> insertList = new ArrayList<Integer>();
			
			// Nodes whose IP appears as a value in the master's gateway map are inserted and all
			// others are removed. For example, master {1: ipA, 2: ipB} with conflicting nodes A, B
			// and C gives insert [A, B] and remove [C].
			for(Iterator<NmsNode> nodeIter = conflictArray.iterator(); nodeIter.hasNext();) {
				NmsNode node = nodeIter.next();
				if(masterLinearGroupCfg.getGwiIpAddrMap().containsValue(node.getNodeIp())) {
					insertList.add(node.getNodeIp());
				} else {
					removeList.add(node.getNodeIp());
				}
			}
			
			lgConfig.setGwiIpAddrMap(masterLinearGroupCfg.getGwiIpAddrMap());
			lgConfig.setLgName(masterLinearGroupCfg.getLgName());
			// The gateway count is the number of conflicting nodes found in the master map (2 in
			// the example above), not the size of the map.
			lgConfig.setGwiCount(insertList.size());
			lgConfig.setLgState(masterLinearGroupCfg.getLgState());
			lgConfig.setGwiIndex(masterLinearGroupCfg.getGwiIndex());

			// Nothing is sent from here; the util and the mesh id are only stored in the inherited
			// config and configMeshId fields.
			ConfigDialogExecuteUtil cfgdExecuteUtil = new ConfigDialogExecuteUtil(insertList, removeList, lgConfig);
			cfgdExecuteUtil.setOperation(1);
			config = cfgdExecuteUtil;
			configMeshId = currentMeshId;
		}
		return true;
	}

	private javax.swing.JPanel detailsPanel;
	private javax.swing.JPanel linearRedundancyConfigPanel;
	private javax.swing.JScrollPane jScrollPane1;
	private JPanel jPanel2;

	private SortedComboBoxModel masterComboBoxModel = new SortedComboBoxModel();
	private int currentMeshId = -1;
	private static String CHOOSE_MASTER_STR = "Select any one";
	private ArrayList<NmsNode> conflictArray;
	/**
	 * Set by doOk to the selected configuration; it stays null until a choice is accepted.
	 */
	private LinearGroupConfig masterLinearGroupCfg;
	private HashMap<Integer, ArrayList<NmsNode>> hashList;
	private boolean showlinearRedundancyConfigPanel = false;
	private ButtonGroup buttonGroup = new ButtonGroup();
	/**
	 * Keyed by configuration, filled once per group in initLinearRedundancyDiffPanel and read by
	 * doOk.
	 */
	private HashMap<LinearGroupConfig, JRadioButton> checkBoxMap;
 
}
