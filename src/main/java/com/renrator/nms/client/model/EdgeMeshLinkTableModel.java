/*
 * Table model that shows a list of edge-mesh neighbor records in one of three column layouts,
 * picked by the int passed to the constructor: NEIGHBOR_LINK, SELECTED_LINK, or anything else
 * (active links). Every column-related method branches on that one `model` field, so names,
 * classes, widths and cell values stay in step for the chosen layout. Rows come straight from the
 * list passed in. setNeighborInfo also records a selected row, which callers read with
 * getSelectedRow.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.panels.EdgeMeshLinkSelectionPanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tlv.EdgeMeshNeighborInfo;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.util.ArrayList;

import javax.swing.ImageIcon;

public class EdgeMeshLinkTableModel extends RenratorTableModel
{
  /**
   * Holds the caller's list itself, not a copy, so changes made through that list show up as rows
   * here.
   */
  private ArrayList<EdgeMeshNeighborInfo> neighborInfo = new ArrayList<EdgeMeshNeighborInfo>();
  /**
   * Layout selector compared against the three constants below; a value that matches neither
   * NEIGHBOR_LINK nor SELECTED_LINK falls through to the active-link layout.
   */
  private int model;
  /**
   * Stays -1 until setNeighborInfo finds a row with link type 0 or a caller sets it directly.
   */
  private int selectedRow = -1;
  
  public static final int ACTIVE_LINK   = 1;
  public static final int SELECTED_LINK = 2;
  public static final int NEIGHBOR_LINK = 3;
  
  /**
   * NEIGHBOR_LINK columns; index 4 is the editable Boolean "Add" column.
   */
  private static final String[] columns_add = 
  {
      Utils.getBundleString("IP_Address"),
      Utils.getBundleString("Remote_Serial_Number"),
      Utils.getBundleString("Remote_Interface"),
      Utils.getBundleString("SNR_(dBm)"),
      Utils.getBundleString("Add")
  };

  /**
   * SELECTED_LINK columns; index 3 holds a status icon and index 4 is the editable Boolean
   * "Remove" column.
   */
  private static final String[] columns_sel = 
  {
      Utils.getBundleString("IP_Address"),
      Utils.getBundleString("Remote_Serial_Number"),
      Utils.getBundleString("Remote_Interface"),
      Utils.getBundleString("Status"),
      Utils.getBundleString("Remove")
  };

  private static final String[] columns_actv = 
  {
      Utils.getBundleString("IP_Address"),
      Utils.getBundleString("Remote_Serial_Number"),
      Utils.getBundleString("Local_Interface"),
      Utils.getBundleString("Remote_Interface"),
      Utils.getBundleString("SNR_(dBm)")
  };

  private static final String[] columnTooltips_add = 
  {
    Utils.getBundleString("IP_Address"),
    Utils.getBundleString("Remote_Serial_Number"),
    Utils.getBundleString("Remote_Interface"),
    Utils.getBundleString("SNR_(dBm)"),
    Utils.getBundleString("Add")
  };
  
  private static final String[] columnTooltips_sel = 
  {
    Utils.getBundleString("IP_Address"),
    Utils.getBundleString("Remote_Serial_Number"),
    Utils.getBundleString("Remote_Interface"),
    Utils.getBundleString("Status"),
    Utils.getBundleString("Remove")
  };

  private static final String[] columnTooltips_actv = 
  {
    Utils.getBundleString("IP_Address"),
    Utils.getBundleString("Remote_Serial_Number"),
    Utils.getBundleString("Local_Interface"),
    Utils.getBundleString("Remote_Interface"),
    Utils.getBundleString("Status"),
    Utils.getBundleString("SNR_(dBm)")
  };

  /**
   * Each width array runs parallel to the column array of the same layout, one width per column
   * index.
   */
  private static final int[] columnWidths_add = {80,100,50,50,30};
  private static final int[] columnWidths_sel = {80,100,50,50,30};
  private static final int[] columnWidths_actv = {80,100,50,50,50};

  private static final Class[] types_add = new Class[] 
                               {String.class, String.class, String.class, String.class, Boolean.class};

  private static final Class[] types_sel = new Class[] 
                               {String.class, String.class, String.class, ImageIcon.class, Boolean.class};

  private static final Class[] types_actv = new Class[] 
                               {String.class, String.class, String.class, String.class, String.class};

  /**
   * Only column 4 of the NEIGHBOR_LINK and SELECTED_LINK layouts is editable, which matches the
   * Boolean entries at index 4 of their type arrays; the active layout is read-only.
   */
  public boolean isCellEditable(int rowIndex, int columnIndex) 
  {
    if (model==NEIGHBOR_LINK &&  columnIndex==4)
      return true;
    if (model==SELECTED_LINK &&  columnIndex==4)
      return true;
    return false;
  }

  public Class getColumnClass(int columnIndex) 
  {
    if (model==NEIGHBOR_LINK)
      return types_add[columnIndex];
    if (model==SELECTED_LINK)
      return types_sel[columnIndex];
    
    return types_actv[columnIndex];
  }

  /**
   * Does not go through setNeighborInfo, so selectedRow stays -1 after construction even when a
   * row has link type 0.
   */
  public EdgeMeshLinkTableModel(ArrayList<EdgeMeshNeighborInfo> nbrInfo, int model) 
  {
    this.neighborInfo = nbrInfo;
    this.model = model;
  }

  /**
   * Delegates to setNeighborInfo, so the selected row is recomputed; no table change event is
   * fired here.
   */
  public void updataData(ArrayList<EdgeMeshNeighborInfo> neighborInfo)
  {
    setNeighborInfo(neighborInfo);
  }

  public String getColumnName(int column) 
  {
    if (model==NEIGHBOR_LINK)
      return columns_add[column];
    if (model==SELECTED_LINK)
      return columns_sel[column];
      
    return columns_actv[column];
  }

  /**
   * Row index goes straight into the list, so it must be below getRowCount; columns outside 0 to 4
   * leave the empty-string default.
   */
  public Object getValueAt(int row, int col) 
  {
    Object value = "";

    EdgeMeshNeighborInfo nbrInfo = getNeighborInfo().get(row);
    if (model==NEIGHBOR_LINK)
    {
      // Add table model
      switch(col)
      {
        case 0: // IP address
          value = RenratorIpAddress.getIpAddressString(nbrInfo.getIpAddress());
        break;
        case 1: // Serial num
          // A non-blank serial is shown in upper case; otherwise a serial is derived from the IP
          // address string, dropping its first four characters.
          String serialNumber = nbrInfo.getSerialNumber();         
          if(serialNumber != null && !serialNumber.trim().equals(""))
            value = serialNumber.toUpperCase();
          else
            value = RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(nbrInfo.getIpAddress())).substring(4);
        break;
        case 2: // Remote if index
          value = EdgeMeshLinkSelectionPanel.getRadioDisplayString(nbrInfo.getRemoteIfIndex());
        break;
        case 3: // RSSI
          value = ""+nbrInfo.getRssi();
        break;
        case 4: // Button Add 
          // The Add cell always reads false, so the check box starts cleared on every repaint.
          value = false;
        break;
      }
    }
    else if (model==SELECTED_LINK)
    {
      // Built before the switch because case 3 replaces it; the other columns do not return it.
      ImageIcon image = new ImageIcon(ImageCollectionManager.getImage(137));
      
      // Selected table model
      switch(col)
      {
        case 0: // IP address
          value = RenratorIpAddress.getIpAddressString(nbrInfo.getIpAddress());
        break;
        case 1: // Serial num
          String serialNumber = nbrInfo.getSerialNumber();         
          if(serialNumber != null && !serialNumber.trim().equals(""))
            value = serialNumber.toUpperCase();
          else
            value = RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(nbrInfo.getIpAddress())).substring(4);
        break;
        case 2: // Remote if index
          value = EdgeMeshLinkSelectionPanel.getRadioDisplayString(nbrInfo.getRemoteIfIndex());
        break;
        case 3: // Status icon chosen by the auth state
          // Negative auth state, exactly 1, and every other value (0 or above 1) each get their
          // own icon.
          if(nbrInfo.getAuthState() < 0)
            image = new ImageIcon(ImageCollectionManager.getImage(119));
          else if(nbrInfo.getAuthState() == 1)
            image = new ImageIcon(ImageCollectionManager.getImage(42));
          else
            image = new ImageIcon(ImageCollectionManager.getImage(43));

          value = image;
        break;
        case 4: // Button Remove 
          value = false;
        break;
      }
    }
    else
    {
      // Active link table model
      switch(col)
      {
        case 0: // IP address
          value = RenratorIpAddress.getIpAddressString(nbrInfo.getIpAddress());
        break;
        case 1: // Serial num
          String serialNumber = nbrInfo.getSerialNumber();         
          if(serialNumber != null && !serialNumber.trim().equals(""))
            value = serialNumber.toUpperCase();
          else
            value = RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(nbrInfo.getIpAddress())).substring(4);
        break;
        case 2: // Local if index
          // Only the active layout shows the local interface, which shifts RSSI to column 4.
          value = EdgeMeshLinkSelectionPanel.getRadioDisplayString(nbrInfo.getLocalIfIndex());
        break;
        case 3: // Remote if index
          value = EdgeMeshLinkSelectionPanel.getRadioDisplayString(nbrInfo.getRemoteIfIndex());
        break;
        case 4: // RSSI
          value = ""+nbrInfo.getRssi();
        break;
      }
    }

    return value;
  }
  
  /**
   * Returns the column-name array that matches the current layout.
   */
  public String[] getColumns()
  {
    if (model==NEIGHBOR_LINK)
      return columns_add;
    else if (model==SELECTED_LINK)
      return columns_sel;
    else
      return columnTooltips_actv;
  }

  public String[] getColumnTooltips() 
  {
    if (model==NEIGHBOR_LINK)
      return columnTooltips_add;
    else if (model==SELECTED_LINK)
      return columnTooltips_sel;
    else
      return columnTooltips_actv;
  }

  public int[] getColumnsWidths() 
  {
    if (model==NEIGHBOR_LINK)
      return columnWidths_add;
    else if (model==SELECTED_LINK)
      return columnWidths_sel;
    else
      return columnWidths_actv;
  }
    
  public int getRowCount() 
  {
    // Row count follows the list size, so an empty list gives an empty table.
    return getNeighborInfo().size();
  }

  public int getColumnCount() 
  {
    if (model==NEIGHBOR_LINK)
      return columns_add.length;
    else if (model==SELECTED_LINK)
      return columns_sel.length;
    else
      return columns_actv.length;
  }

  public ArrayList<EdgeMeshNeighborInfo> getNeighborInfo() 
  {
    return neighborInfo;
  }

  /**
   * Sets the neighbor list and selects the last row whose link type is 0.
   * 
   * @param neighborInfo
   */
  public void setNeighborInfo(ArrayList<EdgeMeshNeighborInfo> neighborInfo) 
  {
    this.neighborInfo = neighborInfo;
    // Runs over every row without stopping, so when several rows have link type 0 the last one
    // wins; if none do, the previous selectedRow is kept.
    for (int i = 0; i < neighborInfo.size(); i++) 
    {
      EdgeMeshNeighborInfo nbrInfo = neighborInfo.get(i);
      if (nbrInfo.getLinkType() == 0)
      {
        setSelectedRow(i);
      }
    }
  }

  public int getSelectedRow() {
    return selectedRow;
  }

  public void setSelectedRow(int selectedRow) {
    this.selectedRow = selectedRow;
  }
      
}
