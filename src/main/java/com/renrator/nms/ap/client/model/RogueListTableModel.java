/*
 * Shows wireless BSSID entries (AP MAC, ESSID, channel, report time, reporting AP, trust type) in
 * a table. The displayed rows come from nmapArrayList, a copy of the values of the map passed to
 * the constructor or to updateTable. The Type column is looked up in a separate map keyed by the
 * BSSID as a decimal string. Apart from the display, the model keeps rogue and trusted lists that
 * callers edit through the add and delete methods. getRogueApHash and getTrustedApHash turn those
 * lists into hashes of the remote types, keyed the same way.
 */
package com.renrator.nms.ap.client.model;

import com.renrator.nms.ap.model.NmapInfo;
import com.renrator.nms.ap.store.RogueApHash;
import com.renrator.nms.ap.store.TrustedApHash;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.EventQueue;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;

public class RogueListTableModel extends RenratorTableModel
{
    /**
     * Rogue and trusted lists are independent of the displayed rows and change only through the
     * add and delete methods.
     */
    private ArrayList<NmapInfo> rogueNmapArrayList = new ArrayList<NmapInfo>();
    private ArrayList<NmapInfo> trustedNmapArrayList = new ArrayList<NmapInfo>();
    private ArrayList<NmapInfo> nmapArrayList = new ArrayList<NmapInfo>();
    /**
     * Keys are Long.toString of the BSSID; for example, BSSID 255 is keyed as "255".
     */
    private HashMap<String, String> typeAndBssidMap = new HashMap<String, String>();
    public static String NMAPROGUE = "Rogue" ;
	public static String NMAPTRUST = "Trust";


    private static final String[] columns = { "BSSID", "ESSID", "Channel", "Last Reported Time", "Reporting AP Name",  "Type", "Remove" };

	private static final String[] columnTooltips = { "BSSID is the AP MAC address", "ESSID", "Radio channel", "Last Reported Time", "Reporting AP Name",  "Trust Type", "Delete Rouge AP" };

	/**
	 * Widths follow the same column order as columns and types.
	 */
	private static final int[] columnWidths = { 100, 50, 10, 25, 80, 25, 25};


	/**
	 * The last two entries are the component classes reported for the Type and Remove columns.
	 */
	private static final Class<?>[] types = { String.class, String.class, Integer.class, String.class, String.class,  JComboBox.class, JButton.class };

	@Override
	public Class<?> getColumnClass( int columnIndex )
	{
		return types[ columnIndex ];
	}

    @Override
	public boolean isCellEditable( int rowIndex, int columnIndex )
	{
    	// Only the Type and Remove columns accept edits.
    	if(columnIndex == 5 ||  columnIndex == 6 )
        {
            return true;
        }
           return false;
	}



    public RogueListTableModel(HashMap<String, NmapInfo> apListHash, HashMap<String, String> typeMap)
    {
        // Row order follows the map's iteration order; a null map throws NullPointerException.
        Collection<NmapInfo> nmapCollection = apListHash.values();	    	
        nmapArrayList.addAll(nmapCollection);
        // Stored by reference, so later changes to the caller's map appear in the Type column.
        typeAndBssidMap = typeMap;
    }

    public void updateTable(HashMap<String, NmapInfo> apListHash, HashMap<String, String> typeMap)
    {
        // Cleared first so rows from the previous map do not remain; no table event is fired.
        nmapArrayList.clear();
        Collection<NmapInfo> nmapCollection = apListHash.values();	    	
        nmapArrayList.addAll(nmapCollection);
        typeAndBssidMap = typeMap;
    }


    public NmapInfo getNmapAt(int row)
    {
        // Indexes the rogue list, not the displayed rows, so a table row number only matches when
        // both lists share an order.
        return rogueNmapArrayList.get(row);
    }
    public void addRogueNmap(NmapInfo newNmapInfo)
    {
        rogueNmapArrayList.add(newNmapInfo);
    }
    public NmapInfo getTrustedNmapAt(int row)
    {
        return trustedNmapArrayList.get(row);
    }
    public void addTrustedNmap(NmapInfo newNmapInfo)
    {
        trustedNmapArrayList.add(newNmapInfo);
    }

    public HashMap<String, NmapInfo> getNmapHashMap()
    {
        // A new map is built on each call, keyed by decimal BSSID; with duplicate BSSIDs the later
        // entry wins.
        HashMap<String, NmapInfo> nmapMap = new HashMap<String, NmapInfo>();
        for(NmapInfo curNmapInfo : rogueNmapArrayList)
        {
	        nmapMap.put(Long.toString(curNmapInfo.getBssid()), curNmapInfo);
        }

        return nmapMap;
    }
	public RogueApHash getRogueApHash()
	{
        RogueApHash rogueApMap = null;
        try
		{
        	// Works on the result of clone() on the remote hash; it is cleared and refilled below,
        	// so its content is exactly the rogue list.
        	rogueApMap = (RogueApHash) RenratorNMS.getRemoteRogueApHash().clone();
		}
		catch ( Exception e )
		{
			Debug.error( e );
		}

        rogueApMap.clear();
        for(NmapInfo curNmapInfo : rogueNmapArrayList)
        {
            rogueApMap.put(Long.toString(curNmapInfo.getBssid()), curNmapInfo);
        }

        return rogueApMap;
	}
	
	public TrustedApHash getTrustedApHash()
	{
        TrustedApHash trustedApHash = null;
        try
		{
        	// Same pattern as the rogue hash, refilled from the trusted list.
        	trustedApHash = (TrustedApHash) RenratorNMS.getRemoteTrustedApHash().clone();
		}
		catch ( Exception e )
		{
			Debug.error( e );
		}

        trustedApHash .clear();
        for(NmapInfo curNmapInfo : trustedNmapArrayList)
        {
        	trustedApHash .put(Long.toString(curNmapInfo.getBssid()), curNmapInfo);
        }

        return trustedApHash ;
	}
	
	
    public void deleteRogueNmap(NmapInfo nmapInfo)
    {// Remove Nmap from Rogue NMAP
    	// ArrayList.remove(Object) removes only the first entry equal to the argument and does
    	// nothing if none matches.
    	rogueNmapArrayList.remove(nmapInfo);	    	
    }
    
    public void deleteTrustedNmap(NmapInfo nmapInfo)
    {// Remove Nmap from Trusted NMAP
    	trustedNmapArrayList.remove(nmapInfo);	    	
    }

	@Override
	public Object getValueAt(int row, int column)
	{
      Object value = "";
      // Read outside the try, so an invalid row throws to the caller instead of being logged.
      NmapInfo curNmapInfo = nmapArrayList.get(row);
      try
      {
	      
	      // Pull the value for the requested column from the current nmap entry
	      switch( column )
	      {
	      	case 0:
	      		long bssid = curNmapInfo.getBssid();
	  		    value = RenratorMacAddress.getStrMacAddress(bssid);
	      		break;
	      	case 1:
	      		value = curNmapInfo.getEssid();
	      		break;
	      	case 2:
	      		int channel = curNmapInfo.getChannel();
	  		    value = channel;
	      		break;
		  	case 3:		
		  		Date time = curNmapInfo.getDate();
			    // Medium date and long time in the application locale, in the JVM's default time
			    // zone.
			    DateFormat formatter = DateFormat.getDateTimeInstance( DateFormat.MEDIUM, DateFormat.LONG, RenratorUtil.currentLocale );
			    formatter.setTimeZone( TimeZone.getDefault() );
			    value = formatter.format( time );
			    break;
			case 4:
				String name = curNmapInfo.getReportingApName();
	  		    value = name;
				break;
			case 5:
				// Yields null when the BSSID has no entry in the type map.
				String type = typeAndBssidMap.get(Long.toString(curNmapInfo.getBssid()));
	  		    value = type;
				break;
	      	case 6:
	      		String remove = "Remove";
	  		    value = remove;
	      		break;
			default:
	  		    value = "Unknown value";
		}
      }
      catch(Exception e)
      {
		  Debug.print ("NeighborStatisticsTableModel:Got invalid value col = " + column);
      }
      return value;
    }

    @Override
	public int getRowCount()
    {
        return nmapArrayList.size();

    }

    @Override
	public String getColumnName( int column )
    {
      return columns[ column ];
    }

    @Override
	public int getColumnCount()
    {
      return columns.length;
    }



    public static void main(String[] args)
    {
        // Builds and shows the table in a StatusDialog on the Swing event thread.
        EventQueue.invokeLater(new Runnable()
        {



            @Override
			public void run()
            {

                new NmsNode(167774226, true);
                RenratorJTablePanel panel = new RenratorJTablePanel(new RogueListTableModel(null,null));
                new StatusDialog(new JFrame(), true,"Rogue AP List", panel).setVisible(true);
                panel.setColumnWidthAndTooltips();
            }
        });

    }

	public String[] getColumns()
	{
		return columns;
	}

    @Override
	public String[] getColumnTooltips()
	{
		return columnTooltips;
	}

    @Override
	public int[] getColumnsWidths()
	{
		return columnWidths;
	}

}
