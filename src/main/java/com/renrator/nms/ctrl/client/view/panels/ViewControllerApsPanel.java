/*
 * Shows the access points of one controller in a table panel. The constructor reads the controller
 * id from the node and builds a table model for that id. initComponents wraps that model in a
 * table panel centred in a BorderLayout. The constructor then sets column widths and tooltips,
 * turns on auto-refresh and limits selection to one contiguous block of rows. The two inner
 * classes draw and edit cells as buttons, with the renderer labelled from the resource bundle's
 * "Statistics" string.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.ctrl.client.model.ControllerApTableModel;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.tableutil.RenratorJTablePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class ViewControllerApsPanel extends JPanel {

	
	private JPanel 							displayPanel;
	private RenratorJTablePanel 			ctrlApJTablePanel;
	private ControllerApTableModel			controllerApTableModel;

	private ControllerNode 					panelNode;
	private int currentCtrlId;
	
	/**
	 * ctrlNode must not be null, because its controller id is read straight away.
	 */
	public ViewControllerApsPanel(ControllerNode ctrlNode) {

		this.panelNode = ctrlNode;
		currentCtrlId = panelNode.getCtrlId();
		
		// The model must exist before initComponents runs, since that method passes it to the
		// table panel; in the other order the panel would get null.
		controllerApTableModel = new ControllerApTableModel(currentCtrlId);
		
		initComponents();
		// This cast relies on initComponents having just built displayPanel as a
		// RenratorJTablePanel, so it must follow that call.
		ctrlApJTablePanel = (RenratorJTablePanel) displayPanel;
		ctrlApJTablePanel.setColumnWidthAndTooltips();
		ctrlApJTablePanel.setAutoRefresh(true);

		// Single-interval mode lets the user select one run of adjacent rows, for example rows 2
		// to 5, but not rows 2 and 5 alone.
		ctrlApJTablePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		initData();
	}

	private void initComponents() {
		displayPanel = new RenratorJTablePanel(controllerApTableModel);

		this.setLayout(new BorderLayout());
		this.add(displayPanel, BorderLayout.CENTER);
	}

	private void initData() {
	}

	
    /**
     * Puts a button in the cell being edited. Clicking it sends the View command, which stops
     * editing so the renderer shows again. Its value is always null, so editing writes nothing
     * back to the model.
     */
    class CtrlAPStatsCellEditor extends AbstractCellEditor implements TableCellEditor,
		ActionListener {
	
	    JButton button;
	
	    /**
	     * This is the value of the cell last handed to the editor.
	     */
	    String value = null;
	
	    protected static final String VIEW = "View"; //$NON-NLS-1$
	
	    public CtrlAPStatsCellEditor() {
			button = new JButton();
			button.setActionCommand(VIEW);
			button.addActionListener(this);
			button.setBorderPainted(false);
		}
	
		public void actionPerformed(ActionEvent e) {
		    if (VIEW.equals(e.getActionCommand())) {
		    	fireEditingStopped(); // Make the renderer reappear.
		    }
		}
	
		// Implement the one CellEditor method that AbstractCellEditor doesn't.
		public Object getCellEditorValue() {
		    return null;
		}
	
		// Implement the one method defined by TableCellEditor.
		public Component getTableCellEditorComponent(JTable table,
		    			Object value,
		    			boolean isSelected,
		    			int row,
		    			int column) {
		    // The cell value must be a String or null, or this cast throws ClassCastException.
		    this.value = (String)value;
		    return button;
		}

		public Component getTableCellRendererComponent(JTable table, 
				Object value, boolean isSeleted, boolean focus, int row, int col) {
			Color c = (Color) value;
			ViewControllerApsPanel.this.setBackground(Color.red);
			button.setBackground(Color.red);
			return button;
		}
	}
    
    /**
     * Draws every cell as a borderless button with the same localized text, whatever the cell
     * value is.
     */
    class ButtonRenderer extends JButton implements TableCellRenderer {
    
    	public Component getTableCellRendererComponent(JTable table, Object value,
                                      boolean isSelected, boolean hasFocus, int row, int column) {
    	setBorder(null);
    	setText(ControllerGuiUtils.getBundleString("Statistics"));
    	return this;
    	}
    }
}
