/*
 * Swing table model for the mobility direction settings of nodes in one mesh, showing a list of
 * MobilityConfigParam rows in one of three layouts chosen by tableType. The layouts are a 2-column
 * node/radio view, a 4-column config view, and a 5-column view that adds the sequence number. Node
 * names are resolved by IP through an NmsNodeCollection fetched remotely at construction. Edits to
 * RSSI threshold and sequence number are range-checked and written straight into the row's
 * MobilityConfig.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.MobilityDirectionPanel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tlv.MobilityConfig;
import com.renrator.nms.util.Debug;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

public class MobilityDirectionTableModel extends RenratorTableModel
{
	/**
	 * Row source, one entry per table row; replaced wholesale by updateDirectionConfigTable.
	 */
	private ArrayList<MobilityConfigParam> cfgList;
	/**
	 * Holds one of MOBILITY_NODES_TABLE, MOBILITY_CONFIG_TABLE or MOBILITY_CONFIG_SEQ_TABLE; any
	 * other value falls into the nodes branches.
	 */
	private int tableType;
	/**
	 * Column indexes the user may edit; the default {0, 0} makes only column 0 editable until
	 * setEditableCol is called.
	 */
	private int [] editableCols = new int[2];
	/**
	 * Stays null if the remote fetch fails, in which case the name column shows an empty string.
	 */
	private NmsNodeCollection nmsNodeCollection;
	
	public static int MOBILITY_NODES_TABLE=0;
	public static int MOBILITY_CONFIG_TABLE=1;
	public static int MOBILITY_CONFIG_SEQ_TABLE = 2;
	public static int NODES_TABLE_COL_LEN =2;
	public static int CONFIG_TABLE_COL_LEN = 5;
	
	private static final String[] configColumns={Utils.getBundleString("HotPort_Name"), Utils.getBundleString("Radio"), Utils.getBundleString("EOL_Marker"), Utils.getBundleString("RSSI_Threshold")};
	private static final String[] configColumnTooltips={Utils.getBundleString("HotPort_Name"), Utils.getBundleString("Radio"), Utils.getBundleString("EOL_Marker"), Utils.getBundleString("RSSI_Threshold")};
	private static final int[] configColumnWidths = {200,80,50, 50};
	private static final Class  [] orderTypes={String.class,String.class,String.class,String.class};
	
	private static final String[] configColumns_seq={Utils.getBundleString("HotPort_Name"), Utils.getBundleString("Radio"), Utils.getBundleString("EOL_Marker"), Utils.getBundleString("RSSI_Threshold"),Utils.getBundleString("Sequence_Num")};
	private static final String[] configColumnTooltips_seq={Utils.getBundleString("HotPort_Name"), Utils.getBundleString("Radio"), Utils.getBundleString("EOL_Marker"), Utils.getBundleString("RSSI_Threshold"),Utils.getBundleString("Sequence_Num")};
	private static final int[] configColumnWidths_seq = {200,80,50, 50,50};
	private static final Class  [] orderTypes_seq={String.class,String.class,String.class,String.class,String.class};
	
	private static final String[] nodesColumns={Utils.getBundleString("HotPort_Name"),Utils.getBundleString("Radio")};
	private static final String[] nodesColumnTooltips={Utils.getBundleString("HotPort_Name"),Utils.getBundleString("Radio")};
	private static final int[] nodesColumnWidths = {50,50};
	private static final Class  [] nodesTypes={String.class,String.class};
	
	/**
	 * The type argument picks the column layout, and mesh_id selects which remote node collection
	 * resolves node names. A RemoteException is logged, and the model still builds with an empty
	 * row list.
	 */
	public MobilityDirectionTableModel(int type, int mesh_id) 
	{		
		this.tableType=type;
		this.cfgList=new ArrayList<MobilityConfigParam>();
		try 
		{
			nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(mesh_id);
		}
		catch (RemoteException ex) 
		{
			Debug.error(ex);
		}
	}

	/**
	 * The list is kept by reference, and fireTableDataChanged makes the table re-query the row
	 * count and every cell.
	 */
	public void updateDirectionConfigTable(ArrayList<MobilityConfigParam> dirArr) 
	{
			this.cfgList=dirArr;							
			fireTableDataChanged();		
	}
	
	/**
	 * The column-describing methods below share the same three-way branch on tableType, so adding
	 * a layout means extending each of them.
	 */
	public String[] getColumns() 
	{
		if(tableType==MOBILITY_CONFIG_TABLE)
			return (configColumns);
		else if(tableType==MOBILITY_CONFIG_SEQ_TABLE)
			return (configColumns_seq);
		else
			return (nodesColumns);
	}
	
	public String[] getColumnTooltips() 
	{
		if(tableType==MOBILITY_CONFIG_TABLE)
			return (configColumnTooltips);
		else if(tableType==MOBILITY_CONFIG_SEQ_TABLE)
			return (configColumnTooltips_seq);
		else
			return (nodesColumnTooltips);
	}
	
	public int[] getColumnsWidths() 
	{
		if(tableType==MOBILITY_CONFIG_TABLE)
			return (configColumnWidths);
		else if(tableType==MOBILITY_CONFIG_SEQ_TABLE)
			return (configColumnWidths_seq);
		else
			return (nodesColumnWidths);
		
	}
	
	public int getRowCount()
	{
	
		return this.cfgList.size();
	}

	public int getColumnCount()
	{
		if(tableType==MOBILITY_CONFIG_TABLE)
			return (configColumns.length);
		else if(tableType==MOBILITY_CONFIG_SEQ_TABLE)
			return (configColumns_seq.length);
		else
			return (nodesColumns.length);
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{		
		Object value="";
		MobilityConfigParam cfg=cfgList.get(rowIndex);
		MobilityConfig mobCfg= cfg.getMobConfig();
		if(tableType==MOBILITY_CONFIG_TABLE || tableType==MOBILITY_CONFIG_SEQ_TABLE)
		{
			switch(columnIndex)
			{
				// For the node name, the row's IP is looked up in the mesh collection and the
				// node's toString is shown; with no collection the cell stays "".
				case 0:
					int ipAddress = cfg.getNodeIp();
			           NmsNode nmsNode;
					if(nmsNodeCollection != null)
					{
						nmsNode = nmsNodeCollection.getNmsNode(ipAddress);
						value = nmsNode.toString();
					}
					break;
				case 1:
					// The radio index is narrowed to a byte before mapping; for example, 5 becomes
					// "Radio 1" and 6 becomes "Radio 2".
					byte radioIndex=(byte)mobCfg.getRadioIndex();
					value = getRadioStringForRadioInt(radioIndex);
					break;
				case 2:
					value=MobilityDirectionPanel.getDisplayFromEOLMarker(mobCfg.getEolMarker());
					break;
				case 3:
					value=""+mobCfg.getRssiThreshold();
					break;
				case 4:
					value=""+mobCfg.getSeqNumber();
					break;
					
				// Index 5 lies past every layout's column count and is never shown; it hands back
				// the row object itself, which setValueAt uses to reach the row's MobilityConfig.
				case 5 :
					value=cfg;
					break;

				default:
					value="Unknown";
					break;
			}
		}
		else
		{
			switch(columnIndex)
			{
				case 0:
					int ipAddress = cfg.getNodeIp();
			           NmsNode nmsNode;
					if(nmsNodeCollection != null)
					{
						nmsNode = nmsNodeCollection.getNmsNode(ipAddress);
						value = nmsNode.toString();
					}
					break;

				case 1:
					byte radioIndex=(byte)mobCfg.getRadioIndex();
					value = getRadioStringForRadioInt(radioIndex);
					break;

				// The same hidden column is used for the 2-column nodes layout, where index 2
				// returns the row object.
				case 2:
					value=cfg;
					break;

				default:
					value="Unknown";
					break;
			}
		}
			
		return value;
	}


	
	/**
	 * Null values are ignored, and the nodes layout accepts no edits here. Only columns 3 and 4
	 * change data; other columns in the config layouts still fire a cell update without modifying
	 * anything.
	 */
	public void setValueAt(Object value, int row,int column) 
	{ 
		if(value==null)
			return;
		if(tableType==MOBILITY_CONFIG_TABLE || tableType==MOBILITY_CONFIG_SEQ_TABLE)
		{		
			// column 5 holds the MobilityConfigParam of the row
			MobilityConfigParam cfg=(MobilityConfigParam)getValueAt(row,5);
			MobilityConfig mobCfg=cfg.getMobConfig();
			if(column==3)
			{
				int threshold;
				try
				{
					threshold = Integer.valueOf(value.toString());
					// The accepted range is -93 to -25 inclusive: -70 is stored, while -94 or -20
					// shows an error dialog and leaves the config unchanged.
					if(threshold < -93 || threshold > -25)
					{
						JOptionPane.showMessageDialog(null, Utils.getBundleString("RSSI_Threshold")+" "+Utils.getBundleString("is_invalid."),Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
				catch(NumberFormatException e)
				{
					JOptionPane.showMessageDialog(null, Utils.getBundleString("RSSI_Threshold")+" "+Utils.getBundleString("is_invalid."),Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
					return;
				}
				mobCfg.setRssiThreshold(threshold);
			}
			if(column==4)
			{
				int sequence_num;
				try
				{
					sequence_num = Integer.valueOf(value.toString());
					// Sequence numbers must fit one unsigned byte, 0 to 255, so 256 is rejected.
					if(sequence_num < 0 || sequence_num > 255)
					{
						JOptionPane.showMessageDialog(null, Utils.getBundleString("Sequence_Num")+" "+Utils.getBundleString("is_invalid."),Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
				catch(NumberFormatException e)
				{
					JOptionPane.showMessageDialog(null, Utils.getBundleString("Sequence_Num")+" "+Utils.getBundleString("is_invalid."),Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
					return;
				}
				mobCfg.setSeqNumber(sequence_num);
			}
			fireTableCellUpdated(row, column);
		}
	}

	public String getColumnName(int column) 
	{
		
		if(tableType==MOBILITY_CONFIG_TABLE)
			return configColumns[column];
		else if(tableType==MOBILITY_CONFIG_SEQ_TABLE)
			return configColumns_seq[column];
		else
			return nodesColumns[column];
	}
	
	public Class getColumnClass(int columnIndex) 
	{
		
		if(tableType==MOBILITY_CONFIG_TABLE)
			return orderTypes[columnIndex]; 
		else if(tableType==MOBILITY_CONFIG_SEQ_TABLE)
			return orderTypes_seq[columnIndex];
		else
			return nodesTypes[columnIndex];
	}


    /**
     * Scans editableCols for col. With editableCols set to {3, 4}, only the RSSI and sequence
     * cells open an editor and column 0 stops being editable.
     */
    public boolean isCellEditable(int row,    int col) 
    {
    	 boolean flag=false;
    	 for(int i=0;i<editableCols.length;i++)
    	 {
    		 if(editableCols[i]==col)
    			 flag=true;
    	 }
    	 if((editableCols.length > 0 ) && flag == true )	                             
             return true;    	     
         else                       
             return false;
    }


	public void setEditableCol(int[] editableCols) {
		this.editableCols = editableCols;
	}
	
	
	/**
	 * Pairs a node's IP with one of its MobilityConfig entries to form one table row. As a
	 * non-static inner class, its instances are created through an outer model instance.
	 */
	public class MobilityConfigParam
	{
		private int nodeIp;
		private MobilityConfig mobConfig;
		public MobilityConfigParam(int ip, MobilityConfig ary)
		{
			this.setNodeIp(ip);
			this.setMobConfig(ary);
		}
		
		public int getNodeIp() 
		{
			return nodeIp;
		}
		public void setNodeIp(int nodeIp) 
		{
			this.nodeIp = nodeIp;
		}
		public MobilityConfig getMobConfig() 
		{
			return mobConfig;
		}
		public void setMobConfig(MobilityConfig cfgArry) 
		{
			this.mobConfig = cfgArry;
		}

		 /**
		  * Matches only when IP and hashCode agree and the radio index, direction state, EOL
		  * marker, RSSI threshold and sequence number of both configs are equal.
		  */
		 public boolean equals(Object o) 
		 {
			if (o == null) 
			{			 
				return false;			 
			}
			
			
			MobilityConfigParam p = (MobilityConfigParam) o;			
			if(p.getNodeIp() == this.getNodeIp() && p.hashCode() == this.hashCode())		
			{
				if(p.getMobConfig().getRadioIndex() == this.getMobConfig().getRadioIndex() && 
						p.getMobConfig().getDirState() == this.getMobConfig().getDirState() &&
						p.getMobConfig().getEolMarker() == this.getMobConfig().getEolMarker() &&
						p.getMobConfig().getRssiThreshold() == this.getMobConfig().getRssiThreshold() &&
						p.getMobConfig().getSeqNumber() == this.getMobConfig().getSeqNumber()	)
					return true;
				else
					return false;
				
			}
			else 
				return false;				
		}
	}
	
	/**
	 * Linear scan that returns the first config whose node IP and radio index both match, or null
	 * when none does, as with an empty list.
	 */
	public MobilityConfig getMobilityConfigForGivenNodeIpAndRadioIndex(int nodeIp,byte radioIndex)
	{
		for(MobilityConfigParam param:cfgList)
		{
			int ip = param.getNodeIp();
			if(ip!=nodeIp)
				continue;
			MobilityConfig mc = param.getMobConfig();		
			if(mc.getRadioIndex() == radioIndex) 
			{
				return mc;
			}
		}
		return null;
	}
	
	
	public static String getRadioStringForRadioInt(int radioIndex)
	{
		String radioString = "";
		
		// radio indices 5 and 6 are the first and second radio
		switch(radioIndex)
		{
			 case 5:
				    radioString = "Radio 1";
				    break;	
			 case 6:
					radioString = "Radio 2";
					break;
			 default:
					radioString = "UNKNOWN RADIO INDEX";
					break;
		}
		
		return radioString;
	}
   
	/**
	 * Inverse of getRadioStringForRadioInt for its two known strings; any other text yields 100,
	 * which maps back to "UNKNOWN RADIO INDEX". The comparison is case-sensitive, and a null
	 * argument throws NullPointerException.
	 */
	public static int getRadioInForRadioString(String radioStr)
	{
		if (radioStr.equals("Radio 1") )
			return 5;
		else if (radioStr.equals("Radio 2"))
			return 6;
		else
			return 100;
	}
   
	/**
	 * fireTableStructureChanged makes a JTable with default settings rebuild its columns from the
	 * new getColumnCount and getColumnName; without it the old column set would stay on screen.
	 */
	public void alterTableColumnsStruct(int type)
    {
    	tableType=type;
    	fireTableStructureChanged();
    }
    
}

/************************* MobilityDirectionTableModel.java - End *****************************/
