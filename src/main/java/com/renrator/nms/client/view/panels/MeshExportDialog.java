/*
 * A Swing window that lets the user tick meshes that are up and export their nodes. Opening it
 * (constructor, initData or showWindow) fetches the mesh collection over RMI through exportData,
 * which fills the static maps that the mesh table is built from. Ticking a row in the checkbox
 * column toggles the id in selectedMeshIds and rebuilds the node table from nodeMap. The Refresh
 * button rebuilds a per-mesh node map from meshMap, passes it to RenratorActionListenerCollection,
 * and then disposes the window. The static maps and list are shared by getInstance's single frame,
 * the inner cell editor and the renderer.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.model.ExportMeshTableModel;
import com.renrator.nms.client.model.ImageUpgradeMeshIdTableModel;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.help.HelpInterface;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class MeshExportDialog extends javax.swing.JFrame implements HelpInterface
{
	/**
	 * User mesh id to title string for each mesh that was up at the last exportData; its key set
	 * becomes the mesh table rows, and the editor only toggles ids found here.
	 */
	private static HashMap<Integer, String> meshIdMap = new HashMap<Integer, String>();
	/**
	 * Holds one entry under NODE_HOTPORT whose value maps user mesh id to a map of node IP to
	 * node; the raw HashMap type lets getNodeCollectionForSelectedMesh read it back as that nested
	 * map.
	 */
	private static HashMap<String, HashMap> nodeMap = new HashMap<String, HashMap>();
	/**
	 * User mesh id to mesh object; exportData adds entries, the export action looks up each
	 * selected id here, and the whole map is passed to the export call.
	 */
	private static HashMap<Integer, RenratorMesh> meshMap = new HashMap<Integer, RenratorMesh>();
	/**
	 * Ids ticked in the mesh table, in tick order; exportData clears it, so each reload starts
	 * with nothing selected.
	 */
	private static ArrayList<Integer> selectedMeshIds = new ArrayList<Integer>();
	private int securityLevel = 0;

	private static MeshExportDialog instance = null;
	public static final String NODE_HOTPORT = "HotPort";
	/**
	 * Reset to false by exportData and set to true by exportData or the export action whenever a
	 * scanned node reports isFIPSNode.
	 */
	private boolean fipsEnabled = false;
	private static String HELP_TOPIC_ID = "export_meshData_analytics";

	/**
	 * initComponents must run first because it creates the panels cast below, and initData must
	 * come after the tables exist because it fills the mesh model and may hide the help button.
	 */
	public MeshExportDialog()
	{
		initComponents();
		imgUpgradeMeshIdTablePanel = (RenratorJTablePanel) meshIdPanel;
		imgUpgradeMeshIdTablePanel.setColumnWidthAndTooltips();
		// Column 2 is where getStringArryForMeshTable places the "Select" label; the renderer
		// ignores that text and draws the tick from selectedMeshIds.
		TableColumn addColumn = imgUpgradeMeshIdTablePanel.getTable().getColumnModel().getColumn(2);
		addColumn.setCellEditor(new MeshIdCellEditor());
		addColumn.setCellRenderer(new CheckBoxRendererForMeshId());

		castRefreshPanel = (RenratorJTablePanel) tablePanel;
		castRefreshPanel.setColumnWidthAndTooltips();
		castRefreshPanel.setCellRendering(false);
		castRefreshPanel.getTable();

		initData();
		JFrame parent = NmsView.getInstance();
		setLocationRelativeTo(parent);

		HelpManager.getInstance().registerHelp(tablePanel, HELP_TOPIC_ID);
		HelpManager.getInstance().setOwner(parent);

	}

	/**
	 * Lazily creates the single frame; the second null check inside the class lock stops two
	 * threads that both saw null from each building a frame.
	 */
	public static MeshExportDialog getInstance()
	{
		if (instance == null)
		{
			synchronized (MeshExportDialog.class)
			{
				if (instance == null)
				{
					instance = new MeshExportDialog();
				}
			}
		}
		return instance;
	}

	/** This method is called from within the constructor to initialize the form. */
	private void initComponents()
	{
		jPanel1 = new javax.swing.JPanel();
		nodeTypePanel = new javax.swing.JPanel();
		meshIdPanel = new RenratorJTablePanel(imgUpgradeMeshIdTableModel);

		jPanel = new javax.swing.JPanel();
		tablePanel = new RenratorJTablePanel(exportTableModel, true, false);

		buttonPanel = new javax.swing.JPanel();
		exportButton = new javax.swing.JButton();
		helpButton = new javax.swing.JButton();

		// The window listener below handles closing by calling dispose, so the default close
		// action is turned off.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle(Utils.getBundleString("Export_Nodes"));
		setIconImage(new javax.swing.ImageIcon(getClass().getResource("/images/logo16-A.gif")).getImage());
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent evt)
			{
				formWindowClosing(evt);
			}
		});

		jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
		jPanel1.setPreferredSize(new java.awt.Dimension(650, 600));
		jPanel1.setLayout(new java.awt.BorderLayout());

		nodeTypePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Select_Meshes")));
		nodeTypePanel.setLayout(new java.awt.BorderLayout());
		meshIdPanel.setPreferredSize(new java.awt.Dimension(230, 60));
		nodeTypePanel.add(meshIdPanel, java.awt.BorderLayout.CENTER);
		jPanel1.add(nodeTypePanel, java.awt.BorderLayout.NORTH);

		jPanel.setLayout(new java.awt.BorderLayout(0, 10));
		tablePanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
		jPanel.add(tablePanel, java.awt.BorderLayout.CENTER);

		jPanel1.add(jPanel, java.awt.BorderLayout.CENTER);

		buttonPanel.setLayout(new java.awt.GridBagLayout());

		// Although labelled Refresh, this button runs the export in exportButtonActionPerformed.
		exportButton.setText(Utils.getBundleString("Refresh"));
		exportButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				exportButtonActionPerformed(evt);
			}
		});

		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		buttonPanel.add(exportButton, gridBagConstraints);

		helpButton.setText(Utils.getBundleString("Help"));
		helpButton.setToolTipText(Utils.getBundleString("Help"));
		// Makes Enter trigger the export button.
		getRootPane().setDefaultButton(exportButton);
		helpButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				helpButtonActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		buttonPanel.add(helpButton, gridBagConstraints);

		jPanel1.add(buttonPanel, java.awt.BorderLayout.PAGE_END);
		getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

		pack();
	}

	/**
	 * Builds the export input from meshMap rather than nodeMap. For example, with ids [5, 7]
	 * selected and meshes of 3 and 2 nodes, it passes {"HotPort": {5: 3 nodes, 7: 2 nodes}} plus
	 * meshMap to the export call. With no selection it only shows an error.
	 */
	private void exportButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		HashMap<String, HashMap> selectedNodeMap = new HashMap<String, HashMap>();
		HashMap<Integer, HashMap<Integer, NmsNode>> meshIdVsNodes = new HashMap<Integer, HashMap<Integer, NmsNode>>();
		if (selectedMeshIds.size() <= 0)
		{
			Frame topFrame = NmsView.getInstance();
			SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Please_select_atleast_one_mesh"),
					Utils.getBundleString("Warning"), JOptionPane.ERROR_MESSAGE);
		}
		else
		{
			for (Integer id : selectedMeshIds)
			{
				RenratorMesh mesh = meshMap.get(id);
				HashMap<Integer, NmsNode> nodesInMesh = new HashMap<Integer, NmsNode>();
				NmsNodeCollection nodeCollection = mesh.getNmsNodeCollection();
				Iterator<NmsNode> it = nodeCollection.values().iterator();
				while (it.hasNext())
				{
					NmsNode node = it.next();
					if (node.isFIPSNode())
					{
						fipsEnabled = true;
					}
					// Nodes are keyed by IP, so a later node with the same key replaces the
					// earlier one and the logged count is the number of distinct keys.
					nodesInMesh.put(node.getNodeIp(), node);
				}
				meshIdVsNodes.put(mesh.getUserMeshId(), nodesInMesh);
				NmsClientLogManager.getLogger().info("MeshId:" + mesh.getUserMeshId() + " no:of nodes:" + nodesInMesh.size());
			}
			selectedNodeMap.put(NODE_HOTPORT, meshIdVsNodes);
			RenratorActionListenerCollection.exportMeshXMLFileActionPerformed(selectedNodeMap, meshMap);
		}

		// Runs in both branches, so the window also closes after the no-selection warning.
		dispose();
	}

	private void formWindowClosing(java.awt.event.WindowEvent evt)
	{
		dispose();
	}

	private void helpButtonActionPerformed(ActionEvent evt)
	{
		HelpManager.getInstance().showHelp(getHelpTopicId());
	}

	// Variables declaration
	private javax.swing.JPanel buttonPanel;
	private javax.swing.JButton exportButton;
	private javax.swing.JButton helpButton;
	private javax.swing.JPanel jPanel;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel meshIdPanel;
	private javax.swing.JPanel nodeTypePanel;
	private javax.swing.JPanel tablePanel;

	private ImageUpgradeMeshIdTableModel imgUpgradeMeshIdTableModel = new ImageUpgradeMeshIdTableModel(new String[][]
	{});
	private RenratorJTablePanel imgUpgradeMeshIdTablePanel;

	private ExportMeshTableModel exportTableModel = new ExportMeshTableModel(new String[][]
	{});
	private RenratorJTablePanel castRefreshPanel;
	// End of variables declaration
	public void initData()
	{
		exportData();
		imgUpgradeMeshIdTableModel.updateTable(getStringArryForMeshTable());
		if (HelpManager.getInstance().getHelpFromTopic(HELP_TOPIC_ID) == null)
		{
			helpButton.setVisible(false);
		}
	}

	/**
	 * Fetches this client's meshes over RMI and rebuilds meshIdMap and nodeMap from those that are
	 * up. The maps are cleared only after the remote call returns, so a RemoteException prints the
	 * trace and leaves the previous contents in place.
	 */
	public void exportData()
	{

		try
		{
			RenratorMeshCollection meshCollection = NmsRmiUtil.getRmiRemoteObject().getRenratorMeshCollection(RenratorUtil.getClientId());
			meshIdMap.clear();
			nodeMap.clear();
			selectedMeshIds.clear();
			HashMap<Integer, HashMap<Integer, NmsNode>> meshIdVsNodes = new HashMap<Integer, HashMap<Integer, NmsNode>>();
			fipsEnabled = false;
			Iterator<RenratorMesh> it = meshCollection.values().iterator();
			while (it.hasNext())
			{
				RenratorMesh mesh = it.next();
				// Meshes that are not up never enter the maps, so they do not appear in the mesh
				// table.
				if (mesh.isMeshUp())
				{
					meshIdMap.put(mesh.getUserMeshId(), mesh.toTitleString());
					meshMap.put(mesh.getUserMeshId(), mesh);
					HashMap<Integer, NmsNode> nodesInMesh = new HashMap<Integer, NmsNode>();
					NmsNodeCollection nodeCollection = mesh.getNmsNodeCollection();
					Iterator<NmsNode> nodeIt = nodeCollection.values().iterator();
					while (nodeIt.hasNext())
					{
						NmsNode node = nodeIt.next();
						if (node.isFIPSNode())
						{
							fipsEnabled = true;
						}
						nodesInMesh.put(node.getNodeIp(), node);
					}
					meshIdVsNodes.put(mesh.getUserMeshId(), nodesInMesh);
					NmsClientLogManager.getLogger().info("MeshId:" + mesh.getUserMeshId() + " no:of nodes:" + nodesInMesh.size());
				}
			}
			nodeMap.put(NODE_HOTPORT, meshIdVsNodes);
			// selectedMeshIds was just cleared, so this yields a zero-row array and empties the
			// node table.
			String[][] nodeArray = getNodeCollectionForSelectedMesh(selectedMeshIds);
			exportTableModel.updateTable(nodeArray);
		}
		catch (RemoteException ex)
		{
			ex.printStackTrace();
		}

	}

	/**
	 * Produces one row per meshIdMap key, holding id, title and the localized "Select" label, in
	 * HashMap iteration order; an empty map gives a 0 by 3 array.
	 */
	private String[][] getStringArryForMeshTable()
	{
		String[][] meshArry = new String[meshIdMap.size()][3];

		int count = 0;
		for (Integer meshId : meshIdMap.keySet())
		{
			meshArry[count][0] = meshId.toString();
			meshArry[count][1] = meshIdMap.get(meshId);
			meshArry[count][2] = Utils.getBundleString("Select");
			count++;
		}

		return meshArry;
	}

	/**
	 * Uses two passes: the first sums node counts to size the array, the second fills column 0
	 * with node.toString() and leaves column 1 null. For example, ids [5, 7] with 3 and 2 nodes
	 * give a 5-row array, where rows 0 to 2 come from mesh 5 and rows 3 to 4 from mesh 7. Each id
	 * must be a key of the inner map; ids reach the list only through meshIdMap, which exportData
	 * fills in the same loop as that map.
	 */
	private String[][] getNodeCollectionForSelectedMesh(ArrayList<Integer> meshIdList)
	{
		String nodeCollection[][] = new String[0][2];

		HashMap<Integer, HashMap<Integer, NmsNode>> meshIdVsNodes = nodeMap.get(NODE_HOTPORT);

		HashMap<Integer, NmsNode> nodesInMesh;
		int nSize = 0;
		Iterator<Integer> meshIdIt = meshIdList.iterator();
		while (meshIdIt.hasNext())
		{
			Integer meshId = meshIdIt.next();
			nodesInMesh = meshIdVsNodes.get(meshId);
			nSize += nodesInMesh.size();
		}
		nodeCollection = new String[nSize][2];
		int nodeCount = 0;
		Iterator<Integer> meshIdIt1 = meshIdList.iterator();
		while (meshIdIt1.hasNext())
		{
			Integer meshId = meshIdIt1.next();
			nodesInMesh = meshIdVsNodes.get(meshId);
			nSize = nodesInMesh.size();

			if (nodesInMesh != null)
			{
				Iterator<NmsNode> it = nodesInMesh.values().iterator();
				while (it.hasNext())
				{
					NmsNode node = it.next();
					nodeCollection[nodeCount][0] = node.toString();
					nodeCount++;
				}
			}

		}

		return nodeCollection;
	}

	/**
	 * When already showing, restores the window from iconified and brings it to front without
	 * reloading; otherwise it reloads the data and rebuilds the mesh table, which also clears the
	 * selection before showing.
	 */
	public void showWindow(String nodeType, int nodeId)
	{

		if (isShowing())
		{
			if (getExtendedState() == ICONIFIED)
			{
				setExtendedState(NORMAL);
			}
			toFront();
		}
		else
		{
			exportData();
			imgUpgradeMeshIdTableModel.updateTable(getStringArryForMeshTable());
			setVisible(true);
		}

	}

	/** Checkbox editor that toggles a mesh's selection and refreshes the node table */
	class MeshIdCellEditor extends AbstractCellEditor implements javax.swing.table.TableCellEditor, ActionListener
	{
		/**
		 * Editing component; its action event is what toggles a mesh's selection.
		 */
		JCheckBox checkBox;
		String value = null;

		public MeshIdCellEditor()
		{
			checkBox = new JCheckBox();
			checkBox.addActionListener(this);
			checkBox.setBorderPainted(false);
		}

		/**
		 * Maps the view row to the model row through the sorter so a sorted table still resolves
		 * to the clicked mesh. It then toggles the id; for example, clicking mesh 7 while [5] is
		 * selected gives [5, 7], and the node table is rebuilt. fireEditingStopped ends the edit
		 * so the renderer repaints the cell from selectedMeshIds.
		 */
		public void actionPerformed(ActionEvent e)
		{
			int selectedRow = MeshExportDialog.this.imgUpgradeMeshIdTablePanel.getTable().getSelectedRow();
			selectedRow = MeshExportDialog.this.imgUpgradeMeshIdTablePanel.getSorter().modelIndex(selectedRow);
			String meshIdStr = MeshExportDialog.this.imgUpgradeMeshIdTableModel.getMeshIdAtRow(selectedRow).toString();
			Integer meshId = Integer.valueOf(meshIdStr);
			if (meshIdMap.containsKey(meshId))
			{
				if (selectedMeshIds.contains(meshId))
				{
					// meshId is an Integer, so this calls remove(Object) and removes the value,
					// not an index.
					selectedMeshIds.remove(meshId);
				}
				else
				{
					selectedMeshIds.add(meshId);
				}
			}
			String[][] nodeArray = getNodeCollectionForSelectedMesh(selectedMeshIds);
			exportTableModel.updateTable(nodeArray);


			fireEditingStopped();
		}

		/**
		 * Tick state is kept in selectedMeshIds, not in the cell value.
		 */
		public Object getCellEditorValue()
		{
			return null;
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			this.value = (String) value;
			return checkBox;
		}
	}

	/** A Class responsible to render checkbox in column */
	class CheckBoxRendererForMeshId extends JCheckBox implements TableCellRenderer
	{
		/**
		 * Recomputes the tick on every paint from selectedMeshIds, converting the view row to a
		 * model row first so sorting does not misplace ticks.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			setBorder(null);
			boolean flag = false;
			int modelRow = MeshExportDialog.this.imgUpgradeMeshIdTablePanel.getSorter().modelIndex(row);
			String meshIdStr = MeshExportDialog.this.imgUpgradeMeshIdTableModel.getMeshIdAtRow(modelRow).toString();
			Integer meshId = Integer.valueOf(meshIdStr);
			if (selectedMeshIds.contains(meshId))
			{
				flag = true;
			}
			setSelected(flag);
			return this;
		}
	}

	/** A Class responsible to render checkbox at ColumnHeader */
	private class RefreshColumnHeaderRenderer extends JCheckBox implements TableCellRenderer, MouseListener, ItemListener
	{
		/**
		 * Captured on each render so itemStateChanged knows which model to update.
		 */
		JTable table;
		TableColumn upgradeColumn;
		private boolean mousePressed = false;

		public RefreshColumnHeaderRenderer()
		{
			setSelected(true);
		}

		/**
		 * Copies the header's colours and font, and adds itself as a header mouse listener and its
		 * own item listener. The contains checks keep repeated render calls from adding
		 * duplicates.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			this.table = table;

			if (table != null)
			{
				JTableHeader header = table.getTableHeader();
				if (header != null)
				{
					setForeground(header.getForeground());
					setBackground(header.getBackground());
					setFont(header.getFont());
					if (!Arrays.asList(header.getMouseListeners()).contains(this))
						header.addMouseListener(this);
				}
				if (!Arrays.asList(this.getItemListeners()).contains(this))
					this.addItemListener(this);
			}
			return this;
		}

		/**
		 * Sets column 1 of every model row to the new checkbox state.
		 */
		public void itemStateChanged(ItemEvent e)
		{
			if (e.getSource() instanceof AbstractButton == false)
			{
				return;
			}
			boolean selected = e.getStateChange() == ItemEvent.SELECTED;
			for (int x = 0, y = table.getModel().getRowCount(); x < y; x++)
			{
				table.getModel().setValueAt(selected, x, 1);
			}
		}

		/**
		 * Acts only after a press was recorded. A single click over view column 1 calls doClick,
		 * which toggles the box and triggers itemStateChanged. The header is repainted so the new
		 * tick is drawn.
		 */
		public void mouseClicked(MouseEvent e)
		{
			if (mousePressed)
			{
				mousePressed = false;
				JTableHeader header = (JTableHeader) (e.getSource());
				TableColumnModel columnModel = header.getColumnModel();
				int viewColumn = columnModel.getColumnIndexAtX(e.getX());
				int column = columnModel.getColumn(viewColumn).getModelIndex();
				if (viewColumn == 1 && e.getClickCount() == 1 && column != -1)
				{
					doClick();
				}
			}
			((JTableHeader) e.getSource()).repaint();
		}

		public void mouseReleased(MouseEvent e)
		{
		}

		public void mouseEntered(MouseEvent e)
		{
		}

		public void mouseExited(MouseEvent e)
		{
		}

		/**
		 * Recorded so mouseClicked only acts on clicks that began with a press.
		 */
		public void mousePressed(MouseEvent e)
		{
			mousePressed = true;
		}
	}

	/**
	 * Opens a standalone window on the event dispatch thread, bypassing getInstance.
	 */
	public static void main(String args[])
	{
		java.awt.EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				new MeshExportDialog().setVisible(true);
			}
		});
	}

	/**
	 * HelpInterface hook; returns the same topic registered in the constructor and checked in
	 * initData.
	 */
	public String getHelpTopicId()
	{
		return HELP_TOPIC_ID;
	}
}
