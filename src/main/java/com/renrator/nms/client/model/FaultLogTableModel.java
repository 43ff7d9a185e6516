/*
 * Read-only fault log table for one mesh. It takes at most numVisible of the newest faults from a
 * remote fault collection, optionally keeping only those that match the shared filter collection's
 * node-name and date filters. getRowCount rebuilds the visible list, nmsFaultStructArry, on every
 * call, and getValueAt only reads from that list, so cell values always reflect the most recent
 * row count. Node details come from the mesh's remote node collection when the mesh id is between
 * 1 and 254. A parent panel, if set, is told to refresh its filter choices whenever the visible
 * row count changes.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.FaultLogFilter;
import com.renrator.nms.client.util.FilterCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.FtImageIcon;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.panels.FaultLogPanel;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.model.NmsFaultLogCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tlv.NmsFaultStruct;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.EventQueue;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class FaultLogTableModel extends RenratorTableModel
{
    private static final String[] columns = { 
        Utils.getBundleString("Severity"),
        Utils.getBundleString("Time"),
        Utils.getBundleString("Serial_Number"),
        Utils.getBundleString("HotPort_Name"),
        Utils.getBundleString("Fault_Type"),
        Utils.getBundleString("Details") 
    };
    
    private static final String[] columnTooltips = 
    { 
        Utils.getBundleString("Fault_severity"),
        Utils.getBundleString("Time_of_fault_event"),
        Utils.getBundleString("Serial_Number_of_the_node"),
        Utils.getBundleString("HotPort_Name"),
        Utils.getBundleString("Fault_Type"),
        Utils.getBundleString("Fault_description")
    };
        
    private static final int[] columnWidths = {50,100,100,170,100,400};
    
    private static final Class[] types = new Class[] { 
        ImageIcon.class, 
        String.class, 
        String.class, 
        String.class, 
        String.class, 
        String.class 
    };
    
    /**
     * Remote fault store, indexed by a long position from getNewStartIndex up to getMaxIndex.
     */
    private NmsFaultLogCollection faults;   
    /**
     * Stays null when the mesh id is outside 1 to 254, and then the name filter compares against
     * the derived serial string.
     */
    private NmsNodeCollection nmsNodeCollection;
    
    /**
     * Visible rows as last built by getRowCount; getValueAt indexes into this list.
     */
    private ArrayList<NmsFaultStruct> nmsFaultStructArry = new ArrayList<NmsFaultStruct>();
    
    /**
     * Upper limit on visible rows; the newest faults or matches are kept when there are more.
     */
    private int numVisible = 1000;
    
    /**
     * Visible size from the previous getRowCount call, compared with newSize to detect a change.
     */
    private int originalSize =0;
    private int newSize=0;
    
    private long faultsLatestIndex;
    private long faultsStartIndex;
    /**
     * First fault position shown; in the filtered branch it is reused as the first match position
     * instead.
     */
    private long offset;

    private FtImageIcon criticalIcon = null;
    private FtImageIcon majorIcon = null;
    private FtImageIcon minorIcon = null;
    private FtImageIcon infoIcon = null;
    
    private int currentMeshId;
    
    private FaultLogPanel parentPanel = null; 
    
    public FaultLogTableModel(int meshId)
    {
        this(meshId, 1000);
    }
    
    /**
     * Icons are loaded once per model and shared by every severity cell. A failed remote lookup is
     * only logged, so faults or the node collection may stay unset.
     */
    public FaultLogTableModel(int meshId, int numVisible)
    {        
        currentMeshId = meshId;
        criticalIcon = new FtImageIcon(ImageCollectionManager.getImage(65));
        majorIcon = new FtImageIcon(ImageCollectionManager.getImage(66));
        minorIcon = new FtImageIcon(ImageCollectionManager.getImage(67));
        infoIcon = new FtImageIcon(ImageCollectionManager.getImage(68));
        
        try 
        { 
            faults = NmsFaultLogCollection.getRemoteInstance(meshId);
            if (currentMeshId>0)
              if(currentMeshId>=1 && currentMeshId<=254)
                nmsNodeCollection =  NmsNodeCollection.getRemoteInstance(currentMeshId);
        } 
        catch(Exception e) 
        { 
            Debug.error(e); 
        }
        
        this.numVisible = numVisible;
    }
    
    public Class getColumnClass(int columnIndex) 
    {
        return types[columnIndex];
    }
    
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }
    
    /**
     * Row index must be within the list built by the last getRowCount. Any exception during lookup
     * or formatting is logged and replaced by a placeholder that depends on the column.
     */
    public Object getValueAt(int row, int column)
    {
        Object value = null;
        NmsNode nmsNode = null;
        NmsFaultStruct nmsFaultStruct = null;

        try
        {
          nmsFaultStruct = nmsFaultStructArry.get(row);
          
          if(nmsFaultStruct == null)
            return value;
          
          if (currentMeshId>0)
          {
            if (currentMeshId>=1 && currentMeshId<=254)
            {
              // Looks the node up on every cell read rather than using the nmsNodeCollection
              // field.
              nmsNode = NmsNodeCollection.getRemoteInstance(currentMeshId).getNmsNode(nmsFaultStruct.getIpAddr()); 
            }
          }
    
          switch (column) 
          { 
            case 0: // Severity 
              // Severity 1 to 3 map to the critical, major and minor icons; 4 and any other value
              // fall to the info icon.
              switch(nmsFaultStruct.getSeverity())
              {
                  case 1: 
                      value = criticalIcon;
                      break;
                  case 2:
                      value = majorIcon;
                      break;
                  case 3:
                      value = minorIcon;
                      break;
                  case 4:
                  default:
                      value = infoIcon;
                      break;
              }
              break;
            case 1:
              // Fault time is a millisecond count formatted as month-day-year with 24-hour time.
              value = simpleDateFormat.format(Long.valueOf(nmsFaultStruct.getDate()));
              break;
            case 2:
              if (nmsNode!=null)
              {
                  // Serial order: node's configured serial in upper case, else one derived from
                  // the IP string minus its first four characters, else "N/A" when the address is
                  // 0 or negative.
                  String snString = nmsNode.getNodeSysConfig().getNmc().getSerNo();
                  if(snString != null)
                    value = snString.toUpperCase(); 
                  else
                    value = RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(nmsFaultStruct.getIpAddr())).substring(4); 
              }
              else
              if (nmsFaultStruct.getIpAddr()>0)
                value = RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(nmsFaultStruct.getIpAddr())).substring(4);
              else
                value = "N/A";
              break;
            case 3:
              if (nmsNode!=null)
                value = nmsNode.toString();   //Node Name
              else
              if (nmsFaultStruct.getIpAddr()>0)
                value = RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(nmsFaultStruct.getIpAddr()));
              else
                value = "N/A";
              break;
            case 4: 
              // Fault type is used directly as an index into the static name table.
              value = NmsFaultStruct.fieldNames[nmsFaultStruct.getTypeOfFault()];
              break;
            case 5:
              value = nmsFaultStruct.getDescription();
              break;
              
            default:  
              value = "Unknown value";
          } 
        }
        catch(Exception e)
        {
          Debug.print("FaultLogTableModel: Got invalid value "+nmsFaultStruct+" col = "+column+" row = "+row);
          Debug.error(e);

          switch(column)
          {
            // Fallback cells: a critical icon for severity, the current time for the time column,
            // "Unknown" elsewhere.
            case 0: value = criticalIcon;
                    break;

            case 1: value = new java.util.Date();
                    break;

            default: value = "Unknown";
                    break;
          }
        }
        
        return value;
    }
    
    public void setNumVisible(int size)
    {
        numVisible = size;
    }
    
    public int getNumVisible()
    {
        return numVisible;
    }
    
    /**
     * Rebuilds the visible list as well as counting it, and a table may call this often.
     * Unfiltered, offset = max(latest - numVisible, start); e.g. latest 1500, start 200, limit
     * 1000 gives offset 500 and shows positions 500 to 1499, while latest 300 gives offset 200 and
     * shows 200 to 299.
     */
    public int getRowCount()
    {
        faultsLatestIndex = faults.getMaxIndex();
        faultsStartIndex = faults.getNewStartIndex();
        NmsFaultStruct nfc;
        int count=0;
        int startIndex=0;
        HashMap<String,NmsFaultStruct> tempFaultLogCollection = new HashMap<String,NmsFaultStruct>();
        
        offset = Math.max(faultsLatestIndex - numVisible, faultsStartIndex);
        originalSize = newSize;
        
        nmsFaultStructArry.clear();
        
        FilterCollection filterCollection = FilterCollection.getInstance();
        // With any filter present, every stored fault is scanned from the start index, not just
        // the newest numVisible.
        if(filterCollection.size() > 0)
        {       
          String serialNo;
          boolean add=false;
          boolean isNameFilter=false;
          boolean isDateFilter=false;
          boolean nameFilterSuccess = false;
          boolean dateFilterSuccess = false;
          NmsNode nmsNode;

          for (int i=0;i<faults.size();i++)
          {
            nfc = faults.get(i+faultsStartIndex);
            if (nfc!=null)
            {
              isDateFilter=false;
              isNameFilter=false;
              dateFilterSuccess= false;
              nameFilterSuccess= false;

              serialNo = RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(nfc.getIpAddr()));
              nmsNode = (nmsNodeCollection != null) ? nmsNodeCollection.getNmsNode(nfc.getIpAddr()) : null;

              // Several name filters act as an OR: one match is enough to set nameFilterSuccess.
              for( FaultLogFilter filter : filterCollection.values())
              {
                if("Node Name".equals(filter.getFilterType()))
                {
                  isNameFilter=true;
                  if ((nmsNode!=null && nmsNode.toString().equals(""+filter.getFilterValue())) ||
                      (nmsNode==null && serialNo.equals(""+filter.getFilterValue())))
                  {
                    nameFilterSuccess=true;
                  }
                }
              }

              for( FaultLogFilter filter : filterCollection.values())
              {
                if("Date".equals(filter.getFilterType()))
                {
                  isDateFilter=true;

                  Date time = new Date(nfc.getDate());
                  // Fault dates are compared as day-month-year text, so a date filter matches a
                  // whole calendar day.
                  SimpleDateFormat formatter = new SimpleDateFormat( "dd-MMM-yyyy");
                  String date = formatter.format(time);

                  if (date.equals(""+filter.getFilterValue()))
                  {
                    dateFilterSuccess=true;
                  }
                }
              }

              // Keep the fault only if every filter type present matches
              add=false;

              // Each filter type present must have at least one match. If the collection holds
              // only filters of other types, no fault is kept and the table shows no rows.
              if(!isNameFilter && isDateFilter && dateFilterSuccess)
                add=true;
              else if(!isDateFilter && isNameFilter && nameFilterSuccess)
                add=true;
              else if(isNameFilter && isDateFilter && dateFilterSuccess && nameFilterSuccess)
                add=true;

              if(add)
              {
                // Matches are stored under their match number as a string key so they can be
                // fetched in order below.
                tempFaultLogCollection.put(""+count,nfc);
                count++;
              }
            }
          }

          if(!tempFaultLogCollection.isEmpty())
          {
            // Keeps only the newest numVisible matches; e.g. 1200 matches with a limit of 1000
            // gives offset 200, so keys "200" to "1199" are shown.
            offset = Math.max(count - numVisible, startIndex);
            nfc = null;
            for (int i=0; i<Math.min(count-offset , numVisible ); i++)
            {
              nfc = tempFaultLogCollection.get(""+(offset+i)); 
              nmsFaultStructArry.add(nfc);
              newSize = nmsFaultStructArry.size();
            }
          }
        }
        else
        {
          nfc = null;
          for (int i=0; i<Math.min(faultsLatestIndex - offset ,numVisible); i++)
          {
            nfc = faults.get(offset+i); 
            nmsFaultStructArry.add(nfc);
            newSize = nmsFaultStructArry.size();
          } 
        }
        // Only a change in visible size since the previous call triggers the panel's filter combo
        // refresh.
        if(originalSize != newSize && getParentPanel()!=null )
          getParentPanel().updateFilterValueCombo();

        // Both loops stop at numVisible, so this is simply the list size.
        return Math.min(nmsFaultStructArry.size(),numVisible);
    }

    public String getColumnName(int column) 
    {
        return columns[column];
    }
    
    public int getColumnCount()
    {
        return columns.length;
    }

    public static void main(String[] args)
    {
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                // Mesh id 0 skips the node collection, so rows show derived serials instead of
                // node names.
                int meshId =0;
                RenratorJTablePanel panel = new RenratorJTablePanel(new FaultLogTableModel(meshId));
                (new StatusDialog(new JFrame(), true, "Faults Table", panel)).setVisible(true);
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

    public NmsFaultLogCollection getFaults() 
    {
      return faults;
    }

    public FaultLogPanel getParentPanel() {
      return parentPanel;
    }

    public void setParentPanel(FaultLogPanel parentPanel) {
      this.parentPanel = parentPanel;
    }

    /**
     * Used only by getValueAt for the time column.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
    
}
