/*
 * Read-only, single-column table model over a String[][] of node names, where each row's element 0
 * is the cell shown. updateTable swaps in a new array and fires a full data-changed event, so the
 * view redraws. The static main opens the table in a modal status dialog for a quick visual check.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;

import java.awt.EventQueue;

import javax.swing.JFrame;

public class ExportMeshTableModel extends RenratorTableModel 
{
  /**
   * Replaced by the constructor argument; getRowCount uses its outer length and getValueAt reads
   * [row][0].
   */
  private String[][] dataModel = new String[0][1];

  private boolean selectable = true;

  private static final String[] columns = { Utils.getBundleString("Node_Name") };

  private static final String[] columnTooltips = { Utils.getBundleString("Node_Name") };

  private static final int[] columnWidths = { 200 };

  private static final Class[] types = new Class[] { String.class, };

  public Class getColumnClass(int columnIndex) 
  {
    return types[columnIndex];
  }

  public boolean isCellEditable(int rowIndex, int columnIndex) 
  {
    return false;
  }

  public ExportMeshTableModel(String[][] dataModel) 
  {
    this.dataModel = dataModel;
  }

  public void updateTable(String[][] dataModel) 
  {
    this.dataModel = dataModel;
    // Notifies listeners that all rows may have changed, since the row count can differ from the
    // old array.
    fireTableDataChanged();
  }

  public String[][] getDataModel() 
  {
    return dataModel;
  }

  public Object getValueAt(int row, int column) 
  {
    return dataModel[row][column];
  }

  public int getRowCount() 
  {
    return dataModel.length;
  }

  public int getColumnCount() 
  {
    return columns.length;
  }

  public String getColumnName(int column)
  {
    return columns[column];
  }

  public static void main(String[] args) 
  {
    EventQueue.invokeLater(new Runnable() 
    {
      public void run() 
      {
        // The 1x2 array gives one row; only its first element is shown because the model has one
        // column, and it reads null.
        RenratorJTablePanel panel = new RenratorJTablePanel(new ExportMeshTableModel(new String[1][2]));
        (new StatusDialog(new JFrame(), true, "Refresh Table", panel)).setVisible(true);
        // Runs after the modal dialog's setVisible returns, so the widths and tooltips are applied
        // once that dialog closes.
        panel.setColumnWidthAndTooltips();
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
