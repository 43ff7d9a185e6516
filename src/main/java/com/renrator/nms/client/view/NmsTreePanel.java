/*
 * Shows the network tree in a scroll pane as a single shared panel, and keeps the tree selection
 * and the rest of the client in step in both directions. getNewInstance builds the panel once and
 * wires up the tree model, the renderer (which also handles mouse and key input), the icon table
 * and the selection listener; getInstance returns null until that has happened. A selection change
 * goes through valueChanged to setFocus, which dispatches on the selected node's type to focus
 * actions. setSelectedNode goes the other way: it takes a key from the current graph panel and
 * selects the matching tree path. refreshTreePanel rebuilds the model on the Swing event thread,
 * holding the same lock on the tree that createTreePanel uses.
 */
package com.renrator.nms.client.view;

import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.client.model.NmsTreeModel;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.IconNodeRenderer;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.NmsTreeNode;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.imagemap.CISGraphPanel;
import com.renrator.nms.client.view.imagemap.ControllerGraphPanel;
import com.renrator.nms.client.view.imagemap.GraphPanel;
import com.renrator.nms.client.view.imagemap.NmsGraphPanel;
import com.renrator.nms.cpe.client.util.CpeRenratorActionListenerCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.util.Debug;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.metal.MetalIconFactory;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class NmsTreePanel extends JPanel implements IModelUpdate,
		TreeSelectionListener {

	/**
	 * The tree component; besides being displayed, it is the monitor held while the renderer is
	 * installed and while the model is refreshed.
	 */
	private JTree jTree1;

	/**
	 * Set once by getNewInstance and stays null before that.
	 */
	private static NmsTreePanel instance = null;
	private NmsTreeModel root;
	private IconNodeRenderer renderer;
	private DefaultTreeModel treeModel;
	/**
	 * Last key applied by setSelectedNode, starting at 0; a call with the same key returns early.
	 */
	private int selectedKey;

	private NmsTreePanel() {
	}

	/**
	 * The first call builds the panel; every later call returns the same object without rebuilding
	 * it.
	 */
	public static NmsTreePanel getNewInstance() {
		if (instance == null) {
			instance = new NmsTreePanel();
			instance.createTreePanel();
		}
		return instance;
	}

	public static NmsTreePanel getInstance() {
		return instance;
	}

	private void initComponents() {
		setLayout(new GridLayout());

		setPreferredSize(new Dimension(200, 300));		

	}

	/**
	 * invokeLater only queues the work, so this returns before the refresh runs, and the catch
	 * covers scheduling only, not failures inside run.
	 */
	public synchronized void refreshTreePanel() {
		try {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {

				// The null checks cover a refresh that is queued before createTreePanel has set
				// root and jTree1.
				if (root != null && jTree1 != null) {
					synchronized (jTree1) {
						root.refreshTreeModel();
					}
				}
				}
				});
				
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	private void createTreePanel() {
		root = new NmsTreeModel(Utils.getBundleString("Network_View"));
		treeModel = new DefaultTreeModel(root);
		// root is given both the DefaultTreeModel and, below, the JTree before its first
		// refreshTreeModel call.
		root.setTreeModel(treeModel);

		jTree1 = new JTree(treeModel);
		
		synchronized (jTree1) {
			
			renderer = new IconNodeRenderer(jTree1, this);
			jTree1.setCellRenderer(renderer);
			jTree1.putClientProperty("JTree.icons", makeIcons());
			jTree1.addMouseListener(renderer);
			jTree1.addKeyListener(renderer);
		}
		
		root.setTree(jTree1);		
		root.refreshTreeModel();			
		
		// Registered after the first refresh, so no selection made while the tree is first filled
		// reaches setFocus.
		jTree1.addTreeSelectionListener(this);

		JScrollPane jScrollPane1 = new JScrollPane();
		jScrollPane1.setViewportView(jTree1);
		jScrollPane1.setMinimumSize(new Dimension(175, 225));

		setLayout(new BorderLayout());
		add(jScrollPane1, BorderLayout.CENTER);

		setPreferredSize(new Dimension(200, 250));

	}

	// IModelUpdate interface method
	public void modelUpdated() {
		repaint();
	}

	/**
	 * Keys S and A get the same control icon, and C and F the same computer icon.
	 */
	private Hashtable makeIcons() {
		Hashtable icons = new Hashtable();
		icons.put("S", MetalIconFactory.getTreeControlIcon(true));
		icons.put("C", MetalIconFactory.getTreeComputerIcon());
		icons.put("M", MetalIconFactory.getFileChooserListViewIcon());
		icons.put("A", MetalIconFactory.getTreeControlIcon(true));
		icons.put("N", MetalIconFactory.getFileChooserDetailViewIcon());
		icons.put("F", MetalIconFactory.getTreeComputerIcon());
		return icons;
	}

	/**
	 * Example: selectedKey 5, call with 5 returns at once; call with -1 passes, then a
	 * ControllerGraphPanel or CISGraphPanel always replaces it with the current id, while an
	 * NmsGraphPanel replaces it only when its own selected index is not -1.
	 */
	public void setSelectedNode(int key) {
		try {
			if (key != -1 && selectedKey == key)
				return;

			GraphPanel graphPanel = NmsMainPanel.getInstance()
					.getGraphPanel();
			if (graphPanel instanceof NmsGraphPanel) {
				if (((NmsGraphPanel) graphPanel).getSelectedIndex() != -1)
					key = graphPanel.getSelectedIndex();
			} else if (graphPanel instanceof ControllerGraphPanel) {
				key = NmsMainPanel.getInstance().getCurCtrlId();
			} else if (graphPanel instanceof CISGraphPanel) {
				key = NmsMainPanel.getInstance().getCurCisId();
			}

			if (key == -1 || selectedKey == key)
				return;

			// Stored before the path lookup, so a repeat call with this key returns early even if
			// no path was found.
			selectedKey = key;

			Object selectedObj = jTree1.getLastSelectedPathComponent();

			if (selectedObj != null) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedObj;
				Object obj = node.getUserObject();
				if (obj instanceof NmsTreeNode) {
					NmsTreeNode nmsTreeNode = (NmsTreeNode) obj;
					// selectedKey is already updated, but the tree is not reselected when this
					// node is already selected.
					if (nmsTreeNode.getNodeId() == key)
						return;
				}
			}

			// A null path leaves the current selection as it is.
			TreeNode[] path = root.getTreePath(null, key);
			if (path != null) {
				jTree1.setSelectionPath(new TreePath(path));
			}
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	/**
	 * Clearing a non-empty selection fires valueChanged, and setFocus then finds nothing selected
	 * and does nothing.
	 */
	public void clearTreeSelection() {
		try {
			jTree1.clearSelection();
		} catch (Exception e) {
			NmsClientLogManager.getLogger().severe(e);
		}
	}

	public void setFocus() {
		Object selectedObj = jTree1.getLastSelectedPathComponent();
		if (selectedObj != null) {
			// The root is matched as NmsTreeModel and gets network-view focus; every other node is
			// cast to DefaultMutableTreeNode and dispatched on its NmsTreeNode type.
			if (selectedObj instanceof NmsTreeModel) {
				NmsClientLogManager.getLogger().fine(selectedObj.toString());
				RenratorActionListenerCollection.setFocusNetworkViewActionPerformed();
			} else {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedObj;
				Object obj = node.getUserObject();
				if (obj instanceof NmsTreeNode) {
					NmsTreeNode nmsTreeNode = (NmsTreeNode) obj;
					
					// Types 10 and 6 extend the type 1 step: 10 also focuses the group named by
					// the node text, and 6 focuses the SAps view, its group and then the node.
					if(nmsTreeNode.getType() == 1)
					{
						RenratorActionListenerCollection.setFocusSApsActionPerformed();
					}
					else if(nmsTreeNode.getType() == 10)
					{
						RenratorActionListenerCollection.setFocusSApsActionPerformed();
						RenratorActionListenerCollection.setFocusSApGroupActionPerformed(nmsTreeNode.getText());
					}
					else if(nmsTreeNode.getType() == 6)
					{
						int apNodeSerialNoInt = nmsTreeNode.getNodeId();
						// Type 6 nodes must carry a StandaloneApInfo as second value; the group
						// name comes from it, not from the node text.
						StandaloneApInfo sapInfo = (StandaloneApInfo) nmsTreeNode.getSecondValue();
						String groupName = sapInfo.getApGroupName();
						
						RenratorActionListenerCollection.setFocusSApsActionPerformed();
						RenratorActionListenerCollection.setFocusSApGroupActionPerformed(groupName);
						RenratorActionListenerCollection.setFocusSApNodeActionPerformed(apNodeSerialNoInt,groupName);
					}
					else if (nmsTreeNode.getType() == 2) {
						RenratorActionListenerCollection.setFocusMeshActionPerformed(nmsTreeNode
								.getNodeId());
					} else if (nmsTreeNode.getType() == 4) {
						// Type 4 focuses by mesh id rather than node id, and focuses the node only
						// when the value is an NmsNode.
						RenratorActionListenerCollection
								.setFocusMeshActionPerformed(nmsTreeNode
										.getNodeMeshId());
						if (nmsTreeNode.getValue() instanceof NmsNode) {
							NmsNode nmsNode = (NmsNode) nmsTreeNode.getValue();

							RenratorActionListenerCollection.setFocusMeshNodeActionPerformed(
									nmsTreeNode.getNodeMeshId(), nmsNode);
						}
					} else if (nmsTreeNode.getType() == 5) {
						// No focus action for this node type
						
					}else if (nmsTreeNode.getType() == 3) {
						RenratorActionListenerCollection
								.setFocusControllerActionPerformed(nmsTreeNode
										.getNodeId());
					} else if (nmsTreeNode.getType() == 11) {
						RenratorActionListenerCollection
								.setFocusCisActionPerformed(nmsTreeNode.getNodeId());
						
						// The CIS is always focused; the CIS node only when a second value, cast
						// to CisNode, is present.
						Object cnode = nmsTreeNode.getSecondValue();
						if(cnode != null)
						{
							RenratorActionListenerCollection
							.setFocusCisNodeActionPerformed(nmsTreeNode.getNodeId(),((CisNode)cnode).getCUniqueId());
						}
						
					} else if (nmsTreeNode.getType() == 7
							|| nmsTreeNode.getType() == 8
							|| nmsTreeNode.getType() == 9) {
						// Types 7, 8 and 9 share this single CPE focus call.
						CpeRenratorActionListenerCollection
								.setFocusIntegratedCpeActionPerformed(nmsTreeNode
										.getNodeId());
					}
				}
			}
			// Every non-null selection is logged here, so the root is logged twice.
			NmsClientLogManager.getLogger().fine(selectedObj.toString());
		}

	}

	/**
	 * Ignores the event's paths and reads the tree's current selection instead.
	 */
	public void valueChanged(TreeSelectionEvent e) {
		setFocus();
	}

}
