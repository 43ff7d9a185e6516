/*
 * Supplies a read-only table with one row and one column whose only cell holds a MeshDetailsPanel,
 * built on the first getValueAt call and reused after that. The static arrays give each column's
 * name, tooltip, width and cell class, all by column index. The main method puts the model in a
 * RenratorJTablePanel inside a StatusDialog and attaches a MeshRenderer to each column whose class
 * is MeshDetailsPanel.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.view.infodisplay.MeshDetailsPanel;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;

import java.awt.EventQueue;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class MeshConfigDisplayTableModel extends RenratorTableModel
{
    private MeshDetailsPanel panel;

    /**
     * All four arrays must stay the same length and order, because getColumnCount uses this
     * array's length for all of them.
     */
    private static final String columns[] =
    {
	"Mesh Configuration"
    };

    private static final String columnTooltips[] =
    {
	"Mesh Configuration"
    };

    private static final int columnWidths[] =
    {
	400
    };

    private static final Class types[] =
    {
	    MeshDetailsPanel.class
    };

    public Class getColumnClass(int column)
    {
	// Only index 0 is valid; any other column throws ArrayIndexOutOfBoundsException.
	return types[column];
    }

    public boolean isCellEditable(int row, int column)
    {
	return false;
    }

    public Object getValueAt(int row, int column)
    {
	// Built lazily once, so every later call returns the same panel.
	if (panel == null)
	{
		NmsNode node = new NmsNode(167774226, true);
		panel = new MeshDetailsPanel(null, "Test", null);
	}
	return panel;
    }

    public int getRowCount()
    {
	return 1;
    }

    public String getColumnName(int col)
    {
	return columns[col];
    }

    public int getColumnCount()
    {
	return columns.length;
    }

    public static void main(String args[])
    {
	EventQueue.invokeLater(new Runnable()
	{
	    public void run()
	    {

		RenratorTableModel fireModel = new MeshConfigDisplayTableModel();
		RenratorJTablePanel fireTable = new RenratorJTablePanel(fireModel);
		JFrame f = new JFrame();
		StatusDialog dialog = new StatusDialog(f, true, "MeshConfigDisplayTableModel", fireTable);
		dialog.setVisible(true);
		JTable table = fireTable.getTable();
		// A tall row gives the embedded panel vertical room.
		table.setRowHeight(800);
		fireTable.setColumnWidthAndTooltips();
		for (int i = 0; i < fireModel.getColumnCount(); i++)
		{
		    TableColumn col = table.getColumnModel().getColumn(i);

		    // The match is exact class equality, so here only column 0 gets the MeshRenderer.
		    if (fireModel.getColumnClass(i).equals(MeshDetailsPanel.class))
		    {
			MeshRenderer renderer = new MeshRenderer();
			col.setCellRenderer(renderer);
		    }
		}
	    }
	});
    }
    
    public String[] getColumns()
    {
	return columns;
    }

    public String[] getColumnTooltips()
    {

	return columnTooltips;
    }

    public int[] getColumnsWidths()
    {

	return columnWidths;
    }
}
