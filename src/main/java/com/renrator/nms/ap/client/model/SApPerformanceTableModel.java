/*
 * Supplies a read-only table of performance counters for standalone APs, one row per entry of a
 * list of StandaloneApInfo held by the model. For each cell, getValueAt looks up the row's serial
 * number in an ApNodeCollection and in the remote NtClientApNode collection, then picks one of
 * three sources. It reads the NtClientApNode's diagnostics when that node exists and the local
 * ApNode is missing or not up, and the local ApNode's diagnostics otherwise. When neither node is
 * found it returns fixed placeholders. The list order defines the row indices used by
 * getApSerialNoAtRow and getRowOfApNode, and updateDataCollections swaps both sources at once.
 */
package com.renrator.nms.ap.client.model;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApSysDiagnostics;
import com.renrator.nms.ap.tlv.data.StationStats;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.nt.NtMgrViewCollection;
import com.renrator.nms.client.nt.NtMgrViewInfo;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.nt.client.NtClientApNode;
import com.renrator.nms.tableutil.RenratorTableModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * Table model showing performance counters of standalone APs.
 */
public class SApPerformanceTableModel extends RenratorTableModel{
	
	/**
	 * Header order must match the switch cases in getValueAt and the entries of types and
	 * columnWidths; texts are read from the resource bundle once, when the class loads.
	 */
	private static final String[] columns =
	{
		ApGuiUtils.getBundleString("HotPoint_Name"),
		ApGuiUtils.getBundleString("Serial_Number"),
		ApGuiUtils.getBundleString("Uptime"),
		ApGuiUtils.getBundleString("Wired_Input_Packets"),
		ApGuiUtils.getBundleString("Wired_Output_Packets"),
		ApGuiUtils.getBundleString("Wireless_Input_Packets"),
		ApGuiUtils.getBundleString("Wireless_Output_Packets")
	};
	
	/**
	 * Uses the same bundle keys as the headers, so each tooltip repeats its column's header text.
	 */
	private static final String[] columnTooltips = 
	{
		ApGuiUtils.getBundleString("HotPoint_Name"),
		ApGuiUtils.getBundleString("Serial_Number"),
		ApGuiUtils.getBundleString("Uptime"),
		ApGuiUtils.getBundleString("Wired_Input_Packets"),
		ApGuiUtils.getBundleString("Wired_Output_Packets"),
		ApGuiUtils.getBundleString("Wireless_Input_Packets"),
		ApGuiUtils.getBundleString("Wireless_Output_Packets")
	};

	/**
	 * One width per column, in the same order as columns.
	 */
	private static final int[] columnWidths = {250,200,180,150,150,150,150};
	
	/**
	 * The first three columns hold text and the last four hold Long counters, matching what
	 * getValueAt returns for columns 0 to 6.
	 */
	private static final Class[] types = 
	{
		String.class, String.class, String.class,Long.class,Long.class,
		Long.class,Long.class		
	};
	
	/**
	 * Local AP nodes, looked up by integer serial number in getValueAt.
	 */
	private ApNodeCollection apNodeCollection=null;
	
	private StationStats statMap = new StationStats();
	
	/**
	 * Index i of this list is table row i.
	 */
	private ArrayList<StandaloneApInfo> standaloneApSerialList =new ArrayList<StandaloneApInfo>();
	
	@Override
	public Class getColumnClass(int columnIndex) 
	{
		// An index outside 0 to 6 throws ArrayIndexOutOfBoundsException.
		return types[columnIndex];
	}
		
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) 
	{
		return false;
	}
	
	/**
	 * constructor
	 * @param apCollection
	 * @param sapList
	 */
	public SApPerformanceTableModel(ApNodeCollection apCollection, ArrayList<StandaloneApInfo> sapList)
	{
		try
		{
			
			// Both arguments are kept by reference, so later changes to the caller's list change
			// the rows directly.
			this.apNodeCollection=apCollection;
			this.standaloneApSerialList=sapList;
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces both sources; no table-changed event is fired here.
	 */
	public void updateDataCollections(ApNodeCollection apCollection, ArrayList<StandaloneApInfo> sapList)
	{
		this.apNodeCollection=apCollection;
		this.standaloneApSerialList=sapList;
	}
	
	public int getApSerialNoAtRow(int row){
		
		// A negative row such as -1 returns -1, while a row at or past the list size throws from
		// ArrayList.get.
		if(row<0) return -1;
		
		StandaloneApInfo sapInfo=standaloneApSerialList.get(row);
		return sapInfo.getApSerialNoInt();
		
	}
	
	public int getRowOfApNode(int serialNumber){
		
		// Linear scan that returns the first matching row, so with duplicate serials later rows
		// are never found; returns -1 when absent.
		for(int row=0;row<standaloneApSerialList.size();row++){
			StandaloneApInfo sapInfo=standaloneApSerialList.get(row);
		int serialNo=sapInfo.getApSerialNoInt();
		if(serialNo==serialNumber)
			return row;
			
		}
		return -1;
	}
	
	@Override
	public Object getValueAt(int row, int column) {
					
		// Returned when the list is empty, and also returned with whatever was last assigned when
		// a lookup below throws.
		Object value = "";
		
		try{

			// A row past the end of a non-empty list still throws, and the outer catch then
			// returns the empty string.
			if(standaloneApSerialList.size()<=0) return value;
		
			StandaloneApInfo standaloneApInfo=standaloneApSerialList.get(row);
			int serialNoInt=standaloneApInfo.getApSerialNoInt();
			
			ApNode apNode=apNodeCollection.getApNode(serialNoInt);
			
			// The remote lookup uses the string form of the serial, while the local lookup uses
			// the int form.
			NtClientApNode ntNode=RenratorNMS.getRemoteNtClientApNodeCollection().getApNode(standaloneApInfo.getApSerialNo());
			
			NtMgrViewInfo ntMgrViewInfo=NtMgrViewCollection.getInstance().get(standaloneApInfo.getApGroupName());

			//if in Nt-Mgr Mode and the ApNode is down (ie connection to that AP is down), then show values from NtMgrApNode
			if(ntNode!=null && (apNode==null || !apNode.isApNodeUp())){
				
				// Columns 3 to 6 in this branch read counters from the remote node's diagnostics.
				ApSysDiagnostics apSysDiag=ntNode.getNtMgrApSysDiagnostics();
				
				switch (column) {
				
				case 0:	value=ntNode.getNtMgrApName();
						break;
				case 1:	value=ntNode.getNtMgrApSerialStr();
						break;
						
				// The uptime is shown as getUpTime returns it, without passing through
				// formatUptime.
				case 2:	if(ntNode.isNtMgrApNodeUp()) value=ntNode.getUpTime();
						else value=ApGuiUtils.getBundleString("AP_Down");
						break;
						
				case 3:	{
						long inputPackets = 0;
						inputPackets = apSysDiag.getEthPerf().getRxpkts();
						value = new Long(inputPackets);
						break;
				}
				case 4:	{
					long outputPackets = 0;
					outputPackets = apSysDiag.getEthPerf().getTxpkts();
					value = new Long(outputPackets);
					break;
				}
				case 5:		{
						// Here the second radio entry is summed only when it is present.
						long rxPkts= apSysDiag.getRadioPerf().get(0).getRxpkts();
						if (apSysDiag.getRadioPerf().size() > 1)
						rxPkts+= apSysDiag.getRadioPerf().get(1).getRxpkts();
						value = new Long(rxPkts); 
						break;
				}
				case 6:		{
							// Same summing as column 5, for transmitted packets.
							long txPkts= apSysDiag.getRadioPerf().get(0).getTxpkts();
							if (apSysDiag.getRadioPerf().size() > 1)
							txPkts+= apSysDiag.getRadioPerf().get(1).getTxpkts();
							value = new Long(txPkts);
							break;
				}
						
					
				// A column outside 0 to 6 returns this text directly instead of value.
				default:return "Unknown value";
				}
			}else{
				//if in local-mgr Mode or nt-mgr mode and connection to the AP is up, then show values from ApNode
				
				if(apNode!=null){
					
					ApSysDiagnostics apSysDiag=apNode.getApSysDiagnostics();
					
					try{
					switch (column) {
						
						case 0:
							value=apNode.toString();
							break;
							
						case 1:
							value = apNode.getApSysConfig().getApMc().getSerialNo();
							break;
						
						case 2:	if(apNode.isApNodeUp()) {
									// Uptime is the current time minus the boot time, in
									// milliseconds; for example 90,000,000 ms (25 hours) formats
									// as "01 days, 01 hours, 00 mins".
									long uptime = System.currentTimeMillis()-apNode.getApSysConfig().getApMc().getApBootupTime();
									value =  formatUptime(uptime);
								}
								else value=ApGuiUtils.getBundleString("AP_Down");
								break;
								
						case 3:	{
									long inputPackets = 0;
									inputPackets = apSysDiag.getEthPerf().getRxpkts();
									value = new Long(inputPackets);
									break;
								}
								
						case 4:	{
										long outputPackets = 0;
										outputPackets = apSysDiag.getEthPerf().getTxpkts();
										value = new Long(outputPackets);
										break;
								}
								
						case 5:	{
										long rxPkts= apSysDiag.getRadioPerf().get(0).getRxpkts();
										// Here the second radio entry is added only for MIMO APs,
										// whereas the remote branch checks the list size; an
										// exception from a missing entry is caught below.
										if (apNode.isMimoAp() == true){
										rxPkts+= apSysDiag.getRadioPerf().get(1).getRxpkts();
										}
										value = new Long(rxPkts); 
										break;
								}
						
						case 6:	{
										long txPkts= apSysDiag.getRadioPerf().get(0).getTxpkts();
										if (apNode.isMimoAp() == true){
										txPkts+= apSysDiag.getRadioPerf().get(1).getTxpkts();
										}
										value = new Long(txPkts);
										break;
								}
							
						default:return "Unknown value";
					}//switch
					
					}catch(Exception e){
						// Logged at fine level only, so the cell keeps the value assigned before
						// the exception, initially the empty string.
						NmsClientLogManager.getLogger().fine("SApPerformanceTableModel:Got invalid value col = "+column);
						
					}
				}else{
						
					try{
						
						switch (column) {
							
							// Neither a local nor a remote node exists, so the name is built from
							// the bundle text and the serial, and all counters show zero.
							case 0:	value=ApGuiUtils.getBundleString("HOTPOINT")+" - "+standaloneApInfo.getApSerialNo();
									break;
							
							case 1:	value=standaloneApInfo.getApSerialNo();
									break;
							
							case 2:	value=ApGuiUtils.getBundleString("AP_Down");
									break;
									
							case 3:	{
										long inputPackets = 0;
										value = new Long(inputPackets);
										break;
									}
									
							case 4:	{
										long outputPackets = 0;
										value = new Long(outputPackets);
										break;
									}
									
							case 5:	{
										long rxInputPackets = 0;
										value = new Long(rxInputPackets); 
										break;
									}
							
							case 6:	{
										long rxOutputPackets = 0;
										value = new Long(rxOutputPackets);
										break;
									}
							
							default:return "Unknown value";
						}//switch
						
					}catch(Exception e){
						NmsClientLogManager.getLogger().fine("SApPerformanceTableModel:Got invalid value col = "+column);
						
					}
				}//else
			}//else
		}catch(Exception e){
			// Anything not caught by the inner handlers is logged as severe, and value is
			// returned.
			NmsClientLogManager.getLogger().severe(e);
		}
		return value;
	}
	
	
	@Override
	public int getRowCount() 
	{
		// Row count follows the current list, including after updateDataCollections.
		return standaloneApSerialList.size();
	}
	
	@Override
	public String getColumnName(int column) 
	{
		return columns[column];
	}
	
	@Override
	public int getColumnCount() 
	{
		return columns.length;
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

	/**
	 * Builds days, hours and minutes by formatting the duration as a GMT date, so the date fields
	 * act as elapsed time. Below one day the days part is the literal "00". Otherwise a day is
	 * subtracted, and the DD day-of-year field then equals the whole days; for example 2.5 days
	 * leaves 1.5 days, which gives DD 02 and HH 12. Because day-of-year restarts each year, the
	 * day count only holds below about a year.
	 */
	private String formatUptime(long time) 
	{
		SimpleDateFormat timeFormatterSecs = new SimpleDateFormat("s");
		SimpleDateFormat timeFormatterMins = new SimpleDateFormat("mm");
		SimpleDateFormat timeFormatterHours = new SimpleDateFormat("HH");
		SimpleDateFormat timeFormatterDays = new SimpleDateFormat("DD");
		timeFormatterSecs.setTimeZone(TimeZone.getTimeZone("GMT"));
		timeFormatterMins.setTimeZone(TimeZone.getTimeZone("GMT"));
		timeFormatterHours.setTimeZone(TimeZone.getTimeZone("GMT"));
		timeFormatterDays.setTimeZone(TimeZone.getTimeZone("GMT"));
		
		Date upDate = new Date(time);
		// 86,400,000 ms, which still fits in int arithmetic before widening to long.
		long oneDay = 24* 60* 60* 1000;
		StringBuffer formattedString;
		if (time < oneDay) 
			formattedString = new StringBuffer(
								"00 "+Utils.getBundleString("days")+", ");
		else
		{
			upDate = new Date(time - oneDay);
			formattedString = new StringBuffer(
					timeFormatterDays.format(upDate) + " "+Utils.getBundleString("days")+", ");
		}
		formattedString.append(
				timeFormatterHours.format(upDate) + " "+Utils.getBundleString("hours")+", "
				+ timeFormatterMins.format(upDate) +" "+Utils.getBundleString("mins")
			);
		return formattedString.toString();
	}
	
	/**
	 * Expects exactly three space-separated hexadecimal fields for days, hours and minutes. Null
	 * is returned as null and any other shape is returned unchanged, while a non-hex field throws
	 * NumberFormatException. For example "1 A 1E" is 1 day, 10 hours and 30 minutes, which formats
	 * as "01 days, 10 hours, 30 mins".
	 */
	private String formatUptime(String uptime) 
	{
		if(uptime==null) return uptime;
		
		String[] uptimeArray=uptime.split(" ");
		if(uptimeArray.length!=3) return uptime;
				
		long oneDay = 24* 60* 60* 1000;
		int days=Integer.parseInt(uptimeArray[0],16);
		int hours=Integer.parseInt(uptimeArray[1],16);
		int mins=Integer.parseInt(uptimeArray[2],16);
		
		SimpleDateFormat timeFormatterSecs = new SimpleDateFormat("s");
		SimpleDateFormat timeFormatterMins = new SimpleDateFormat("mm");
		SimpleDateFormat timeFormatterHours = new SimpleDateFormat("HH");
		SimpleDateFormat timeFormatterDays = new SimpleDateFormat("DD");
		timeFormatterSecs.setTimeZone(TimeZone.getTimeZone("GMT"));
		timeFormatterMins.setTimeZone(TimeZone.getTimeZone("GMT"));
		timeFormatterHours.setTimeZone(TimeZone.getTimeZone("GMT"));
		timeFormatterDays.setTimeZone(TimeZone.getTimeZone("GMT"));
		
		// days*oneDay is computed as long, while the hour and minute terms are computed in int
		// before they are added.
		Date upDate = new Date(days*oneDay+hours*60*60*1000+mins*60*1000);
		
		StringBuffer formattedString;
		if (days <1) 
			formattedString = new StringBuffer(
								"00 "+Utils.getBundleString("days")+", ");
		else
		{
			// Subtracting one day lets DD, which counts from 01, show the whole number of days, as
			// in the long overload.
			upDate = new Date((days-1)*oneDay+hours*60*60*1000+mins*60*1000);
			formattedString = new StringBuffer(
					timeFormatterDays.format(upDate) + " "+Utils.getBundleString("days")+", ");
		}
		formattedString.append(
				timeFormatterHours.format(upDate) + " "+Utils.getBundleString("hours")+", "
				+ timeFormatterMins.format(upDate) +" "+Utils.getBundleString("mins")
			);
		return formattedString.toString();
	}
	
}
