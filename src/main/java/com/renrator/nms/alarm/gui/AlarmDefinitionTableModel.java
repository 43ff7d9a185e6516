/*
 * Table model for the configured alarms, with one row per fault event action entry from a
 * FaultEventActionCollection. It keeps two parallel lists: the entries, and the fault events
 * returned by their getFaults(). The lists must stay aligned by index, because cell text is read
 * from the event list while the enable state comes from the entry list. Rows are loaded by the
 * constructor or updateTable and are removed only from these lists. The five columns show name,
 * severity text, alarm type, identifier and an editable enabled flag.
 */
package com.renrator.nms.alarm.gui;

import com.renrator.nms.alarm.FaultEventActionCollection;
import com.renrator.nms.alarm.FaultSeverityCollection;
import com.renrator.nms.alarm.data.ActionInfo;
import com.renrator.nms.alarm.data.FaultEventActionInfo;
import com.renrator.nms.alarm.data.FaultEventInfo;
import com.renrator.nms.alarm.data.FaultSeverityInfo;
import com.renrator.nms.mrm.gui.MrmGuiUtils;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JFrame;

public class AlarmDefinitionTableModel extends RenratorTableModel
{
  /**
   * The row count is taken from this list, so it decides how many rows the table shows.
   */
  ArrayList<FaultEventInfo> eventInfoArray = new ArrayList<FaultEventInfo>();
  ArrayList<FaultEventActionInfo> faultEventActionInfoArray = new ArrayList<FaultEventActionInfo>();

  private static final String[] columns = { MrmGuiUtils.getBundleString("Alarm_Name"),
      MrmGuiUtils.getBundleString("Severity_Type"), MrmGuiUtils.getBundleString("Alarm_Type"),
      MrmGuiUtils.getBundleString("Alarm_Identifier"), MrmGuiUtils.getBundleString("Enable/Disable_Alarm") };

  private static final String[] columnTooltips = { MrmGuiUtils.getBundleString("Alarm_Name"),
      MrmGuiUtils.getBundleString("Severity_Type"), MrmGuiUtils.getBundleString("Alarm_Type"),
      MrmGuiUtils.getBundleString("Alarm_Identifier"), MrmGuiUtils.getBundleString("Enable/Disable_Alarm") };

  /**
   * Preferred widths, one per column in the order of columns; the last, narrower one is the check
   * box column.
   */
  private static final int[] columnWidths = { 50, 50, 50, 50, 30 };
  
  /**
   * Column 4 is declared Boolean, matching the Boolean that getValueAt returns for it.
   */
  private static final Class[] types = { String.class, String.class, String.class, String.class, Boolean.class };

  private HashMap<Long, FaultEventActionInfo> feacHash = new HashMap<Long, FaultEventActionInfo>();

  private FaultSeverityCollection    fsc  = null;
  private FaultEventActionCollection feac = null;

  /**
   * Only the enable column, index 4, can be edited; all other columns are read-only.
   */
  public boolean isCellEditable( int row, int column )
  {    
    if ( column == 4 )
    {
      return true;
    }
    
    return false;
  }
  
  public Class getColumnClass( int column )
  {
    return types[column];
  }
  
  /**
   * Loads the rows at construction in the same way as updateTable, with rows following the
   * HashMap's iteration order rather than key order. A RemoteException is only logged, so any rows
   * already added stay.
   */
  public AlarmDefinitionTableModel(boolean useRmi)
  {

    try
    {
     if(useRmi) {
          INmsConfigRemote conf = NmsRmiUtil.getRmiRemoteObject();
          feac = conf.getFaultsEventActionCollection( RenratorUtil
                  .getClientId() );
       fsc = conf.getFaultsSeverityCollection( RenratorUtil.getClientId() );
    }
     else {
         
       feac = FaultEventActionCollection.getInstance();
       fsc  = FaultSeverityCollection.getInstance();
     }
      feacHash = feac.getFaultEventAction();    
      for ( FaultEventActionInfo eventActionInfo : feacHash.values() )
      {
        faultEventActionInfoArray.add( eventActionInfo );
      }

      for ( FaultEventActionInfo info : faultEventActionInfoArray )
      {
        eventInfoArray.add( info.getFaults() );
      }
    } catch ( RemoteException ex )
    {
      Debug.error( ex );
    }
    // Any other failure leaves the table empty.
    catch( Exception e)
    {
      eventInfoArray = new ArrayList<FaultEventInfo>();
    }
  }

  /*
   * Updates the contents of the table.
   */
  public void updateTable( FaultEventActionCollection feactn,
      FaultSeverityCollection fslr )
  {
    // Replaces both collections and rebuilds both lists from scratch. No change event is fired, so
    // the caller must fire one.
    feac = feactn;
    fsc = fslr;
    faultEventActionInfoArray.clear();
    eventInfoArray.clear();

    feacHash = feac.getFaultEventAction();
    for ( FaultEventActionInfo eventActionInfo : feacHash.values() )
    {
      faultEventActionInfoArray.add( eventActionInfo );
    }

    for ( FaultEventActionInfo info : faultEventActionInfoArray )
    {
      eventInfoArray.add( info.getFaults() );
    }
  }

  
  /**
   * Updates the enable/disable state of the alarm in the given row.
   */
  public void setValueAt(Object value, int row, int column ) 
  {
    // For a row outside the list, get throws, so the null check only catches a null entry. Only
    // column 4 changes anything: true is stored as 1, false as 0 and null as -1, and getValueAt
    // later reads -1 as enabled because it tests state != 0. A cell-updated event is fired for any
    // column.
    FaultEventActionInfo faeaInfo = getFaultEventActionInfo(row);
    int wState = -1;      
        if (faeaInfo == null){
              return ;
        }        
        if (column == 4)
          {                         
            if (value != null)
              wState = ((Boolean) value) ? 1 : 0;        
                      
             faeaInfo.setState ((byte) wState);    
          }
        //notify model listeners of change
        fireTableCellUpdated(row, column);              
  }

  
  public Object getValueAt( int row, int column )
  {
    // An empty list returns null for every cell, before any row is looked up.
    if ( eventInfoArray == null )
    {
      return null;
    }
    
    if( eventInfoArray.size() < 1 )
    {
      return null;
    }
    
    Object returnObj = "";
    FaultEventInfo info = eventInfoArray.get( row );

    switch ( column )
    {
      case 0:
        returnObj = info.getFaultName();
        break;

      case 1:
        returnObj = getSeverityStringForInt( info.getFaultType() );
        break;

      case 2:
        returnObj = AlarmEventMappingPanel.getDisplayFromAlarmType( info
            .getClassType() );
        break;

      case 3:
        // An identifier of 0 is shown as the class type's label from AlarmTriggerPanel; any other
        // identifier is shown as its text. Example: class type 2 with identifier 0 shows ALL_AP,
        // and identifier 17 shows 17.
        String identifier = "" + info.getClassIdentifier();
        if ( identifier.equals( "0" ) )
        {
          returnObj = getAlarmIdentifierStringForInt( info.getClassType(),
              Integer.valueOf( identifier ) );
        } 
        else
        {
          returnObj = identifier;
        }
        break;

      case 4:
        // Read from the entry list at the same index, which relies on the two lists being aligned.
        returnObj = getFaultEventActionInfo( row ).getState() != 0;
        break;
    }

    return returnObj;
  }

  /**
   * index is a model index. The event list is rebuilt from the remaining entries so both lists
   * stay aligned. Example: removing index 1 of three rows leaves two rows, with the former row 2
   * now at index 1.
   */
  public void removeRow( int index )
  {
    faultEventActionInfoArray.remove( index );
    eventInfoArray.clear();
    for ( FaultEventActionInfo info : faultEventActionInfoArray )
      eventInfoArray.add( info.getFaults() );

    this.fireTableRowsDeleted( index, index );
  }

  public void removeAllRows()
  {
    // Removing row 0 repeatedly fires one rows-deleted event per row, not a single data-changed
    // event.
    while ( faultEventActionInfoArray.size() > 0 )
    {
      removeRow( 0 );
    }
    eventInfoArray.clear();
  }

  public FaultEventInfo getFaultEventInfo( int index )
  {
    return eventInfoArray.get( index );
  }

  public ArrayList<ActionInfo> getActionInfoArray( int index )
  {
    ArrayList<ActionInfo> infoArray = new ArrayList<ActionInfo>();

    infoArray = faultEventActionInfoArray.get( index ).getActions();

    return infoArray;
  }

  /**
   * Only identifier 0 is translated, and only for class types 1 to 6. Any other class type with
   * identifier 0 yields an empty string; a nonzero identifier is returned as its decimal text.
   */
  public String getAlarmIdentifierStringForInt( int classType, int identifier )
  {
    String returnString = "";
    if ( identifier == 0 )
    {
      switch ( classType )
      {
        case 1:
          returnString = AlarmTriggerPanel.ALL_MESH;
          break;

        case 2:
          returnString = AlarmTriggerPanel.ALL_AP;
          break;

        case 3:
          returnString = AlarmTriggerPanel.ALL_CTRL;
          break;
          
        case 4:
          returnString = AlarmTriggerPanel.ALL_CPE;
          break;

          case 5:
              returnString = AlarmTriggerPanel.ALL_FMC;
              break;
              
              case 6:
                  returnString = AlarmTriggerPanel.ALL_PTP;
                  break;
      }
    } 
    else
    {
      returnString = String.valueOf( identifier );
    }

    return returnString;
  }

  public HashMap<Long, FaultEventActionInfo> getFeacHash()
  {
    return feacHash;
  }

  /**
   * Returns the live list, not a copy; AlarmDefinitionPanel.doOk compares it with its snapshot.
   */
  public ArrayList<FaultEventActionInfo> getFaultEventActionInfoArray()
  {
    return faultEventActionInfoArray;
  }

  public FaultEventActionInfo getFaultEventActionInfo( int index )
  {
    return faultEventActionInfoArray.get(index);
  }

  public ArrayList<FaultEventInfo> getEventInfoArray()
  {
    return eventInfoArray;
  }

  /**
   * Override of method to return the preferred column widths
   * 
   * @return int[]
   */
  public int[] getColumnWidths()
  {
    return columnWidths;
  }

  public String[] getColumns()
  {
    return columns;
  }

  public String[] getColumnTooltips()
  {
    return columnTooltips;
  }

  /**
   * Returns the same array as getColumnWidths.
   */
  public int[] getColumnsWidths()
  {
    return columnWidths;
  }

  public int getRowCount()
  {
    return eventInfoArray.size();
  }

  public int getColumnCount()
  {
    return columns.length;
  }

  public String getColumnName( int column )
  {
    return columns[column];
  }

  /**
   * Scans the severity categories for the first one whose type equals faultType and returns its
   * text; with no match it returns an empty string. fsc must have been set by the constructor or
   * by updateTable.
   */
  public String getSeverityStringForInt( int faultType )
  {
    String returnString = "";
    for ( FaultSeverityInfo info : fsc.getFaultCategory().values() )
    {

      if ( faultType == info.getCategoryType() )
      {
        returnString = info.getCategoryStr();
        break;
      }
    }

    return returnString;
  }

  /**
   * Standalone demo that runs on the Swing event thread using the local singleton collections.
   */
  public static void main( String args[] )
  {
    java.awt.EventQueue.invokeLater( new Runnable()
    {
      public void run()
      {
        RenratorJTablePanel renratorJTablePanel = new RenratorJTablePanel( new AlarmDefinitionTableModel(false) );
        AlarmConfigDialog d = new AlarmConfigDialog( new JFrame(), true,  MrmGuiUtils.getBundleString("Alarm_Definition_Table"),
            renratorJTablePanel, false);
        d.setVisible( true );        
        renratorJTablePanel.setColumnWidthAndTooltips();
 
      }
    } );
  }
}
