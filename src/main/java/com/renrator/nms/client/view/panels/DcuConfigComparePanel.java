/*
 * When the nodes of a mesh do not all share one DCU communication configuration, shows a table
 * with one row per distinct configuration hash. Each row lists its nodes and has a compare
 * checkbox. The constructor groups nodes by hash through MeshwideConfigHashTable and flags a
 * conflict when there is more than one group. It then builds the table, hiding the panel if there
 * is no conflict. Hovering selects a row and marks its Nodes cell editable, and the checkbox in
 * the column header sets every row at once. The Compare button gathers the checked groups,
 * requires at least two, diffs every node's config with DcuConfigComparer and opens a
 * DcuConfigDiffPanel inside a StatusDialog.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.model.DcuConfigComparer;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.DcuCommunicationConfig;
import com.renrator.nms.util.Debug;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class DcuConfigComparePanel extends JPanel {

	private int currentMeshId;
	private NmsNodeCollection nmsNodeCollection;
	/**
	 * Built from the mesh id and comparison type. It supplies dcuConfigHashMap.
	 */
	private MeshwideConfigHashTable dcCfgHash;
	private RenratorJTablePanel dcuConfigRenratorJTablePanel;
	private MeshwideConfigCompareTableModel dcuConfigCompareTableModel;

	/**
	 * Keyed by configuration hash, each holding the nodes that share it. Table rows carry these
	 * keys so that a checked row maps back to its node group.
	 */
	private HashMap<Integer, ArrayList<NmsNode>> dcuConfigHashMap;
	private int comparisonType;

	/** Creates new form DCU Config Compare Panel */
	public DcuConfigComparePanel(int meshId, int comparisonType) {
		currentMeshId = meshId;
		this.comparisonType = comparisonType;

		dcCfgHash = new MeshwideConfigHashTable(meshId, comparisonType);
		dcuConfigCompareTableModel = new MeshwideConfigCompareTableModel(new ArrayList<ConfigurationMap>());

		// On failure the error is logged and nmsNodeCollection stays null. It is later passed as
		// is to DcuConfigComparer.
		try {
			nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
			
		} catch (Exception e) {
			Debug.error(e);
		}
		// nodes grouped by DCU configuration hash
		dcuConfigHashMap = dcCfgHash.getDcuConfigHash();

		// Order matters: initComponents creates the table panel that initData casts, and
		// isDcuConflictPresent must set dcuConflict before initData decides visibility and builds
		// the rows.
		initComponents();
		isDcuConflictPresent();
		initData();
	}

	private javax.swing.JPanel dcuBtnPanel;
	private javax.swing.JButton dcuCompareButton;
	private javax.swing.JPanel dcuConfigPanel;
	/**
	 * Declared as a JPanel but holds the RenratorJTablePanel that initData casts back.
	 */
	private javax.swing.JPanel dcuTablePanel;

	private void initComponents() {

		dcuConfigPanel = new javax.swing.JPanel();
		// The model starts with an empty row list. updateDcuConfigTable fills it later.
		dcuTablePanel = new RenratorJTablePanel(dcuConfigCompareTableModel);
		dcuBtnPanel = new javax.swing.JPanel();
		dcuCompareButton = new javax.swing.JButton();

		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		dcuConfigPanel.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("DCU_Configuration")));
		dcuConfigPanel.setLayout(new java.awt.BorderLayout());

		dcuConfigPanel.add(dcuTablePanel, java.awt.BorderLayout.CENTER);

		dcuBtnPanel.setLayout(new java.awt.BorderLayout());

		dcuCompareButton.setText(Utils.getBundleString("Compare"));
		dcuCompareButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				dcuCompareButtonActionPerformed(evt);
			}
		});
		dcuBtnPanel.add(dcuCompareButton, java.awt.BorderLayout.SOUTH);

		dcuConfigPanel.add(dcuBtnPanel, java.awt.BorderLayout.EAST);

		this.add(dcuConfigPanel);

	}

	private void dcuCompareButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// Does nothing when there is no conflict, since the table then has no rows.
		if (dcuConflict) {
			ArrayList<DcuCommunicationConfig> dcuConfigArray = new ArrayList<DcuCommunicationConfig>();
			ArrayList<DcuCommunicationConfig> distinctDcuConfigArray = new ArrayList<DcuCommunicationConfig>();
			ArrayList<ArrayList<NmsNode>> nodeArrayArray = new ArrayList<ArrayList<NmsNode>>();
			int count = 0;
			for (int i = 0; i < dcuConfigCompareTableModel.getRowCount(); i++) {
				// Column 1 holds each row's compare checkbox as a Boolean.
				Boolean selected = (Boolean) dcuConfigCompareTableModel.getValueAt(i, 1);
				if (selected) {
					ConfigurationMap cm = dcuConfigCompareTableModel.getConfigMapAtRow(i);
					int rowhash = cm.getHashcode();
					ArrayList<NmsNode> nodeArray = dcuConfigHashMap.get(rowhash);
					nodeArrayArray.add(nodeArray);
					// Add just one DcuCommunicationConfig as both the DcuConfigurations are same for
					// nodes of same hashcode
					NmsNode firstNode = nodeArray.get(0);
					DcuCommunicationConfig dcuCfg = new DcuCommunicationConfig();
					dcuCfg = firstNode.getNodeSysConfig().getMc().getDcu();
					distinctDcuConfigArray.add(dcuCfg);

					// Add all the DcuCommunicationConfig to be manually compared
					Iterator<NmsNode> iter = nodeArray.iterator();
					while (iter.hasNext()) {
						NmsNode n = iter.next();
						DcuCommunicationConfig dcuCfg2 = n.getNodeSysConfig().getMc().getDcu();
						dcuConfigArray.add(dcuCfg2);
					}
					count++;
				}

			}
			// count is the number of checked rows, so at least two groups must be checked before
			// anything is compared.
			if (count < 2) {
				JOptionPane.showMessageDialog(this, "Minimum two sets of nodes have to be selected for comparison", Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
				return;
			}

			if (dcuConfigArray.size() > 0) {
				HashMap<String, String> nameValuePairs = DcuConfigComparer.compareDcuConfigs(dcuConfigArray, nmsNodeCollection);

				StatusDialog dialog = new StatusDialog(Utils.getFrame(this), true, Utils
						.getBundleString("Compare_DCU_Configuration"), new DcuConfigDiffPanel(currentMeshId, distinctDcuConfigArray,nameValuePairs,nodeArrayArray,
						7, -1));
				dialog.setVisible(true);

			}
		}
	}

	private void initData() {

		dcuConfigRenratorJTablePanel = (RenratorJTablePanel) dcuTablePanel;
		dcuConfigRenratorJTablePanel.setColumnWidthAndTooltips();
		dcuConfigRenratorJTablePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

		dcuConfigRenratorJTablePanel.getTable().setRowHeight(32);
		// set text area editor for the Nodes column
		TableColumn dcuTableColumn = dcuConfigRenratorJTablePanel.getTable().getColumn(
				Utils.getBundleString("Nodes"));
		dcuTableColumn.setCellEditor(new TextAreaEditor());
		dcuTableColumn.setCellRenderer(new TextAreaRenderer());
		// add mouse motion listener for dcu table
		dcuConfigRenratorJTablePanel.getTable().addMouseMotionListener(new MouseMotionListener() {
			public void mouseDragged(MouseEvent e) {
			}

			public void mouseMoved(MouseEvent e) {
				dcuconfigMouseEvent(e);
			}
		});

		// Set renderer for column compare checkbox
		TableColumn dcuSelectColumn = dcuConfigRenratorJTablePanel.getTable().getColumnModel().getColumn(1);
		CompareColumnHeaderRenderer dcucmpColumnRenderer = new CompareColumnHeaderRenderer();
		dcucmpColumnRenderer.setText(dcuConfigRenratorJTablePanel.getTable().getColumnName(1));
		dcuSelectColumn.setHeaderRenderer(dcucmpColumnRenderer);

		dcuConfigRenratorJTablePanel.setPreferredSize(new java.awt.Dimension(700, 160));

		// With no conflict the panel is hidden. The table update still runs but receives an empty
		// row list.
		if (!dcuConflict) {
			dcuConfigPanel.setVisible(false);
		}
		updateDcuConfigTable();

	}

	private void dcuconfigMouseEvent(java.awt.event.MouseEvent evt) {
		Point p = evt.getPoint();

		// rowAtPoint gives a view row, which is converted through the sorter to a model index
		// before being used for the selection and the editable row. Outside any row, -1 is passed
		// and no row is editable.
		int row = dcuConfigRenratorJTablePanel.getTable().rowAtPoint(p);
		if (row >= 0) {
			row = dcuConfigRenratorJTablePanel.getSorter().modelIndex(row);
			dcuConfigRenratorJTablePanel.getTable().getSelectionModel().setSelectionInterval(row, row);
			setTextAreaDisplayColumnEditable(row);
		} else {
			setTextAreaDisplayColumnEditable(-1);
		}

	}

	
	
	public boolean isDcuConflictPresent() {
		// A conflict means more than one distinct hash. This method can only set the flag, never
		// clear it.
		if (dcuConfigHashMap.size() > 1) {
			Debug.print("dcuConflict present");
			Debug.printHash(dcuConfigHashMap);
			dcuConflict = true;
		}
		return dcuConflict;
	}

	private void updateDcuConfigTable() {

		//needs the hashcode and hashcode string for rendering in the table
		dcuConfigCompareTableModel.updateTable(getDcuConfigStringArry());
		dcuConfigCompareTableModel.fireTableDataChanged();
	}

	private ArrayList<ConfigurationMap> getDcuConfigStringArry() {
		ArrayList<ConfigurationMap> dcuConfigArry = new ArrayList<ConfigurationMap>();
		if (dcuConflict) {

			// Builds one row per hash with the node names joined by " , ", for example "A1 , B2".
			for (Integer hash : dcuConfigHashMap.keySet()) {
				ArrayList<NmsNode> nodeArrayList = dcuConfigHashMap.get(hash);
				StringBuffer nodesStringBuffer = new StringBuffer();
				Iterator<NmsNode> iter = nodeArrayList.iterator();
				while (iter.hasNext()) {
					NmsNode n = iter.next();
					if (nodesStringBuffer.length() > 1)
						nodesStringBuffer.append(" , ");
					nodesStringBuffer.append(n.toString());
				}
				// One row per configuration hash with its node list, checked by default
				ConfigurationMap cm = new ConfigurationMap(-1, "", hash, nodesStringBuffer.toString(), true);
				dcuConfigArry.add(cm);
			}

		}
		return dcuConfigArry;
	}

	private boolean dcuConflict = false;

	/**
	 * Renders the Nodes cell as a scroll pane around a word-wrapping, read-only text area. Colors
	 * follow the row's selection state, and the caret goes to 0 so the text shows from its start.
	 */
	class TextAreaRenderer extends JScrollPane implements TableCellRenderer {

		protected JTextArea textarea;

		public TextAreaRenderer() {
			textarea = new JTextArea();
			textarea.setLineWrap(true);
			textarea.setWrapStyleWord(true);
			textarea.setFont(new java.awt.Font("Tahoma", 0, 12));
			textarea.setEditable(false);

			setViewportView(textarea);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			if (isSelected) {
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
				textarea.setForeground(table.getSelectionForeground());
				textarea.setBackground(table.getSelectionBackground());
			} else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
				textarea.setForeground(table.getForeground());
				textarea.setBackground(table.getBackground());
			}
			textarea.setText((String) value);
			textarea.setCaretPosition(0);
			return this;
		}
	}

	/**
	 * DefaultCellEditor needs a component, so it receives a checkbox, but the editor actually
	 * shown is a scroll pane holding a read-only text area. Editing therefore only lets the user
	 * scroll through a long node list.
	 */
	class TextAreaEditor extends DefaultCellEditor {

		protected JScrollPane scrollpane;
		protected JTextArea textarea;

		public TextAreaEditor() {
			super(new JCheckBox());
			scrollpane = new JScrollPane();
			textarea = new JTextArea();
			textarea.setLineWrap(true);
			textarea.setWrapStyleWord(true);
			textarea.setEditable(false);
			textarea.setFont(new java.awt.Font("Tahoma", 0, 12));
			textarea.setBorder(new javax.swing.border.LineBorder(Color.blue));
			scrollpane.setViewportView(textarea);
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			textarea.setText((String) value);
			return scrollpane;
		}
	}

	/**
	 * Tells the model which row's Nodes cell may be edited, then cancels any edit in progress so
	 * that an editor left on another row closes.
	 */
	private void setTextAreaDisplayColumnEditable(int row) {
		if (dcuConfigRenratorJTablePanel != null && dcuConfigCompareTableModel != null) {
			TableColumn routeTableColumn =
					dcuConfigRenratorJTablePanel.getTable().getColumn(Utils.getBundleString("Nodes"));
			TableCellEditor curCellEditor = routeTableColumn.getCellEditor();
			dcuConfigCompareTableModel.setEditableColRow(row);
			if (curCellEditor != null)
				curCellEditor.cancelCellEditing();
		}

	}

	/*
	 * Renders a checkbox in the compare column header
	 */
	private class CompareColumnHeaderRenderer extends JCheckBox implements TableCellRenderer, MouseListener, ItemListener {
		/**
		 * Captured on each header render and used by itemStateChanged to reach the model.
		 */
		JTable table;
		TableColumn compareColumn;
		/**
		 * Set on a press so that mouseClicked acts only on a click that followed a press on the
		 * header.
		 */
		private boolean mousePressed = false;

		public CompareColumnHeaderRenderer() {
			this.setSelected(true);
		}

		/*
		 * Returns this check box as the header cell renderer (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
		 * java.lang.Object, boolean, boolean, int, int)
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {

			this.table = table;
			if (table != null) {
				JTableHeader header = table.getTableHeader();
				if (header != null) {
					this.setForeground(header.getForeground());
					this.setBackground(header.getBackground());
					this.setFont(header.getFont());
					// The header repaints often and calls this renderer each time, so each
					// listener is added only if it is not already registered.
					if (!Arrays.asList(header.getMouseListeners()).contains(this))
						header.addMouseListener(this);
				}
				if (!Arrays.asList(this.getItemListeners()).contains(this))
					this.addItemListener(this);
			}

			return this;
		}

		/*
		 * Allow checking and unchecking of all boxes to occur when the check box column is checked and unchecked (non-Javadoc)
		 * 
		 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
		 */
		public void itemStateChanged(ItemEvent e) {

			if (e.getSource() instanceof javax.swing.AbstractButton) {

				// Writes the new state into column 1 of every row, so unchecking the header clears
				// every compare box.
				boolean state = (e.getStateChange() == ItemEvent.SELECTED);
				TableModel tableModel = table.getModel();
				for (int i = 0; i < tableModel.getRowCount(); i++) {
					table.getModel().setValueAt(state, i, 1);

				}
				return;
			}
		}

		/*
		 * Handle mouseClick to allow clicking anywhere on the column header (rather than only the check box) to check/uncheck all boxes (non-Javadoc)
		 * 
		 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
		 */
		public void mouseClicked(MouseEvent e) {

			if (mousePressed) {
				mousePressed = false;

				JTableHeader header = (JTableHeader) e.getSource();
				header.getTable();
				TableColumnModel columnModel = header.getColumnModel();
				int viewColumn = columnModel.getColumnIndexAtX(e.getX());
				int column = columnModel.getColumn(viewColumn).getModelIndex();
				// Acts only on a single click in view column 1. doClick toggles this checkbox,
				// which fires itemStateChanged and updates all rows.
				if (viewColumn == 1 && e.getClickCount() == 1 && column != -1) {
					doClick();

				}
			}
			((JTableHeader) e.getSource()).repaint();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
		 */
		public void mouseEntered(MouseEvent e) {
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
		 */
		public void mouseExited(MouseEvent e) {
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
		 */
		@Override
		public void mouseReleased(MouseEvent e) {
			
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
		 */
		@Override
		public void mousePressed(MouseEvent e) {
			// Marks a press for the next mouseClicked, which clears the mark again.
			mousePressed = true;
		}
	}

}
