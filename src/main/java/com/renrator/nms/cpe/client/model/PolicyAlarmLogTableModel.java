/*
 * Builds a read-only Swing table model of policy alarms, showing a severity icon, time, policy
 * name, hotpoint name, alarm state and a details sentence for each row. The constructor and
 * updatePolicyAlarm pull the alarm list, the disassociation policies and the policy actions from
 * RenratorNMS. Each getRowCount call rebuilds policyAlarmArry from faults, keeping only alarms
 * that pass every filter type present in the shared FilterCollection. getValueAt reads rows from
 * that rebuilt list, so the row count must be queried before any cell is read. The details text
 * gets its policy type by looking up the alarm's policy name in policyMap.
 */
package com.renrator.nms.cpe.client.model;

import com.renrator.nms.ap.tlv.data.PolicyAlarm;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.FaultLogFilter;
import com.renrator.nms.client.util.FilterCollection;
import com.renrator.nms.client.view.FtImageIcon;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.cpe.client.util.ConfigCpeExecuteUtil;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.cpe.client.view.panels.PolicyAlarmLogPanel;
import com.renrator.nms.cpe.client.view.panels.ShowPolicyDefinitionDialog;
import com.renrator.nms.policymgr.DisassociationPolicy;
import com.renrator.nms.policymgr.PolicyAction;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.EventQueue;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import javax.swing.ImageIcon;

public class PolicyAlarmLogTableModel extends RenratorTableModel
{

	/**
	 * Header text comes from the resource bundle; the order here fixes the column indexes used by
	 * getValueAt, types and columnWidths.
	 */
	private static final String[] columns = 
	{
		CpeGuiUtils.getBundleString("Severity"),
		CpeGuiUtils.getBundleString("Date"),
		CpeGuiUtils.getBundleString("Policy_Name"),
		CpeGuiUtils.getBundleString("HotPoint_Name"),
		CpeGuiUtils.getBundleString("Alarm_State"),
		CpeGuiUtils.getBundleString("Details")};

	private static final String[] columnTooltips = 
	{ 
		CpeGuiUtils.getBundleString("Severity"),	
		CpeGuiUtils.getBundleString("Date"),
		CpeGuiUtils.getBundleString("Policy_Name"),
		CpeGuiUtils.getBundleString("HotPoint_Name"),
		CpeGuiUtils.getBundleString("Alarm_State"),
		CpeGuiUtils.getBundleString("Details")};
	
	

	/**
	 * Preferred widths, one per column, in the same order as columns.
	 */
	private static final int[] columnWidths = { 50, 100, 100, 100,100, 400 };

	/** The real types of the columns. */
	private static final Class[] types = { ImageIcon.class, String.class, String.class, String.class, String.class, String.class };

	/**
	 * Holds every alarm fetched from the server; getRowCount filters it into policyAlarmArry.
	 */
	private ArrayList<PolicyAlarm> faults = new ArrayList<PolicyAlarm>();
	private int numVisible = 1000;

	private PolicyAlarmLogPanel parentPanel = null;
	private String filterType = "Default";
	private Object filterValue = "";

	@SuppressWarnings("unused")
	private long faultsLatestIndex;
	@SuppressWarnings("unused")
	private long faultsStartIndex;
	@SuppressWarnings("unused")
	private long offset;

	/**
	 * getSeverityImage picks among these icons by alarm state; criticalIcon is shown only when
	 * reading a cell fails.
	 */
	private FtImageIcon criticalIcon = null;
	private FtImageIcon majorIcon = null;
	private FtImageIcon minorIcon = null;
	private FtImageIcon infoIcon = null;

	/**
	 * Holds the rows currently displayed and is rebuilt on each getRowCount call; getValueAt
	 * indexes into it by row number.
	 */
	private ArrayList<PolicyAlarm> policyAlarmArry = new ArrayList<PolicyAlarm>();
	/**
	 * Disassociation policies keyed by policy name, used to find the policy type for the details
	 * column.
	 */
	private HashMap<String,DisassociationPolicy> policyMap = new HashMap<String,DisassociationPolicy>();
	HashMap<String, PolicyAction> policyAction = new HashMap<String, PolicyAction>();
	
	public PolicyAlarmLogTableModel()
	{
		String fn = "[GUI] PolicyAlarmLogTableModel :: PolicyAlarmLogTableModel";
		criticalIcon = new FtImageIcon(ImageCollectionManager.getImage(65));
		majorIcon = new FtImageIcon(ImageCollectionManager.getImage(66));
		minorIcon = new FtImageIcon(ImageCollectionManager.getImage(67));
		infoIcon = new FtImageIcon(ImageCollectionManager.getImage(68));

		// If a fetch throws, the error is logged and any field not yet reassigned keeps its empty
		// initial collection, so the table shows no rows instead of failing.
		try
		{
			policyMap = RenratorNMS.getAllDisassocPolicies();
			faults = RenratorNMS.getAllPolicyAlarms();
			policyAction = RenratorNMS.getAllPolicyActions();
		}
		catch(Exception e)
		{
			Debug.printlnWithLocationInfo(fn + "< ERROR : " + e.getMessage());
		}

		numVisible = numVisible;
	}
	/**
	 * Refetches all three collections with no try block, so a server error reaches the caller. No
	 * table event is fired here; the new alarms appear once the view next asks for the row count.
	 */
	public void updatePolicyAlarm()
	{
		policyMap=RenratorNMS. getAllDisassocPolicies();
		faults=RenratorNMS.getAllPolicyAlarms();
		policyAction=RenratorNMS.getAllPolicyActions();
	}

	@Override
	public Class getColumnClass(int columnIndex)
	{
		return types[columnIndex];
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return false;
	}

	public Object getValueAt(int row, int column)
	{
		Object value = null;
		PolicyAlarm policyAlarm =null;
		try
		{
			// Reads from the filtered list built by the latest getRowCount call; a row past its
			// end throws and falls into the catch below.
			policyAlarm = policyAlarmArry.get(row);

			switch (column)
			{
			case 0:
				
				value = getSeverityImage(policyAlarm.getAlarmState());
				break;
			case 1:
				Date time = policyAlarm.getTime();
				java.text.DateFormat formatter;
				// Formats the date in medium style and the time in long style for the application
				// locale, shown in the JVM default time zone.
				formatter = java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.MEDIUM, java.text.DateFormat.LONG, RenratorUtil.currentLocale);
				formatter.setTimeZone(TimeZone.getDefault());
				value = formatter.format(time);
				break;

			case 2:

				
				value = policyAlarm.getPolicyName();
				break;
				
			case 3:
				value =  ConfigCpeExecuteUtil.getApSerialNoString(policyAlarm.getApSerial());
				break;
				
			case 4:
				value = getDisplayForAlarmState(policyAlarm.getAlarmState());
				break;

			case 5:
			{	
				long clientMac =policyAlarm.getMacAddress();	
				// Alarm state 2 selects the cleared wording; state 1 and any other value select
				// the raised wording, with the MAC long rendered as text.
				if(policyAlarm.getAlarmState()==2)
				{
					value= "" +getDisplayTypeFromPolicyName(policyAlarm.getPolicyName())+ " alarm cleared on station: "+RenratorMacAddress.getStrMacAddress(clientMac) ;
				}
				else
				{
					value= "" +getDisplayTypeFromPolicyName(policyAlarm.getPolicyName())+ " alarm raised on station: "+RenratorMacAddress.getStrMacAddress(clientMac) ;
				}
				break;
			}
			default:
				return "Unknown value";
			}
		}
		catch (Exception e)
		{
			// Any failure while reading the alarm, such as a row out of range or a null field,
			// yields a placeholder: the critical icon for severity, the current Date for the date
			// column, and "Unknown" elsewhere.
			Debug.print("Got invalid value " + policyAlarm + " col = " + column);
			switch (column)
			{
			case 0:
				value = criticalIcon;
				break;
			case 1:
				value = new Date();
				break;

			default:
				value = "Unknown";
				break;
			}
		}

		// Reading the first row's severity cell also asks the parent panel, when one is set, to
		// refresh its filter value combo.
		if ((row == 0) && (column == 0))
		{
			if (getParentPanel() != null)
			{
				getParentPanel().updateFilterValueCombo();
			}
		}
		return value;
	}

	/**
	 * Rebuilds the displayed row list as a side effect of reporting its size, so every call reruns
	 * the filter over all alarms.
	 */
	public int getRowCount()
	{
		ArrayList<PolicyAlarm> tempFaultLogCollection=new ArrayList<PolicyAlarm>();
		policyAlarmArry.clear();
		int count=0;
		
		int startIndex = 0;
		FilterCollection filterCollection = FilterCollection.getInstance();
		// With no filters at all, the else branch copies every alarm, nulls included; the filtered
		// branch skips null alarms.
		if(filterCollection.size() > 0)
		{
			for(int i=0; i<faults.size(); i++)
			{
				PolicyAlarm policyAlarm=faults.get(i);
				
				if(policyAlarm != null )
				{
					boolean add = false;
					boolean isDateFilter = false;
					boolean isNameFilter=false;
					boolean isHotPointFilter = false;
					boolean isAlarmStateFilter = false;
					boolean dateFilterSuccess = false;
					boolean nameFilterSuccess = false;
					boolean hotpointFilterSuccess = false;
					boolean alarmFilterSuccess = false;

					// Holds the policy name despite the variable name; it is compared with each
					// Policy Name filter value.
					String apSerialStr=policyAlarm.getPolicyName();

					// Each filter type is scanned on its own. The is...Filter flag records that
					// the type is present, and the ...Success flag is set if any filter of that
					// type matches, so several filters of one type act as alternatives.
					for(FaultLogFilter filter : filterCollection.values())
					{
						if("Policy Name".equals(filter.getFilterType()) )
						{
							isNameFilter = true;
							if(apSerialStr.equals(""+ filter.getFilterValue()))
							{
								nameFilterSuccess = true;
							}

						}
					}

					for(FaultLogFilter filter : filterCollection.values())
					{
						if("Date".equals(filter.getFilterType()) )
						{
							isDateFilter = true;

							Date time =policyAlarm.getTime();
							// The alarm time is formatted as day, abbreviated month and four-digit
							// year in the default locale and compared as text, so a date filter
							// value must use exactly that pattern.
							SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
							String date = formatter.format(time);

							if(date.equals(""+ filter.getFilterValue()))
							{
								dateFilterSuccess = true;
							}
						}
					}
					for(FaultLogFilter filter : filterCollection.values())
					{
						if("HotPoint Name".equals(filter.getFilterType()) )
						{
							isHotPointFilter = true;
							// Compared against the same hotpoint string that column 3 displays.
							String hotpointName = ConfigCpeExecuteUtil.getApSerialNoString(policyAlarm.getApSerial());

							if(hotpointName.equals(""+ filter.getFilterValue()))
							{
								hotpointFilterSuccess = true;
							}
						}
					}
					for(FaultLogFilter filter : filterCollection.values())
					{
						if("Alarm State".equals(filter.getFilterType()) )
						{
							isAlarmStateFilter = true;

							// Compared against the Alarm State column text, for example "Alarm
							// Cleared" for state 2.
							String alarm = getDisplayForAlarmState(policyAlarm.getAlarmState());

							if(alarm.equals(""+ filter.getFilterValue()))
							{
								alarmFilterSuccess = true;
							}
						}
					}
					// The branches cover every non-empty combination of the four filter types, and
					// an alarm is added only when each type present has a match. For example, with
					// both a Date and an Alarm State filter, the alarm needs dateFilterSuccess and
					// alarmFilterSuccess. If the collection holds only other filter types, no
					// branch applies and no alarm is shown.
					if(!isNameFilter && !isHotPointFilter && !isAlarmStateFilter && isDateFilter && dateFilterSuccess)
					{
						add = true;
					}
					else if (!isDateFilter && !isHotPointFilter && !isAlarmStateFilter && isNameFilter && nameFilterSuccess)
					{
						add = true;
					}
					else if (!isDateFilter && !isHotPointFilter && !isNameFilter && isAlarmStateFilter && alarmFilterSuccess)
					{
						add = true;
					}
					else if (!isDateFilter && !isAlarmStateFilter && !isNameFilter && isHotPointFilter && hotpointFilterSuccess)
					{
						add = true;
					}
					else if (!isAlarmStateFilter && !isHotPointFilter && isNameFilter && isDateFilter && dateFilterSuccess && nameFilterSuccess)
					{
						add = true;
					}
					else if (!isAlarmStateFilter && !isDateFilter && isNameFilter && isHotPointFilter && hotpointFilterSuccess && nameFilterSuccess)
					{
						add = true;
					}
					else if (!isDateFilter && !isHotPointFilter && isNameFilter && isAlarmStateFilter && alarmFilterSuccess && nameFilterSuccess)
					{
						add = true;
					}
					else if (!isNameFilter && !isAlarmStateFilter && isDateFilter && isHotPointFilter && dateFilterSuccess && hotpointFilterSuccess)
					{
						add = true;
					}
					else if (!isNameFilter && !isHotPointFilter && isDateFilter && isAlarmStateFilter && alarmFilterSuccess && dateFilterSuccess)
					{
						add = true;
					}
					else if (!isNameFilter && !isDateFilter && isAlarmStateFilter && isHotPointFilter && alarmFilterSuccess && hotpointFilterSuccess)
					{
						add = true;
					}
					else if (!isAlarmStateFilter && isHotPointFilter && isNameFilter && isDateFilter && dateFilterSuccess && nameFilterSuccess &&hotpointFilterSuccess)
					{
						add = true;
					}
					else if (!isHotPointFilter && isAlarmStateFilter && isNameFilter && isDateFilter && dateFilterSuccess && nameFilterSuccess && alarmFilterSuccess)
					{
						add = true;
					}
					else if (!isDateFilter && isAlarmStateFilter && isNameFilter && isHotPointFilter && nameFilterSuccess && alarmFilterSuccess && hotpointFilterSuccess)
					{
						add = true;
					}
					else if (!isNameFilter && isHotPointFilter && isDateFilter && isHotPointFilter && alarmFilterSuccess && dateFilterSuccess && hotpointFilterSuccess)
					{
						add = true;
					}
					else if (isNameFilter && isDateFilter && isHotPointFilter && isAlarmStateFilter && dateFilterSuccess && nameFilterSuccess && hotpointFilterSuccess && alarmFilterSuccess)
					{
						add = true;
					}
					if(add)
					{
						tempFaultLogCollection.add(policyAlarm);
						count++;

					}
				}
			}
			// count equals the size of tempFaultLogCollection, so this copies all matched alarms
			// in their original order.
			if(!tempFaultLogCollection.isEmpty())
			{
				for(int i=0;i<count;i++)
				{
					PolicyAlarm nfc=tempFaultLogCollection.get(i);
					policyAlarmArry.add(nfc);
				}
			}
		}
		else
		{
			// Without filters, every alarm is shown in the order the server returned.
			for(int i=0; i<faults.size(); i++)
			{
				PolicyAlarm nfc = faults.get(i);
				policyAlarmArry.add(nfc);
			}
		}
		return policyAlarmArry.size();
	}

	public int getColumnCount()
	{
		return columns.length;
	}

	public String getColumnName(int column)
	{
		return columns[column];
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

	/**
	 * Returns the live list rather than a copy, so a caller's changes affect the rows that
	 * getRowCount builds.
	 */
	public ArrayList<PolicyAlarm> getFaults()
	{
		return faults;
	}

	public PolicyAlarmLogPanel getParentPanel()
	{
		return parentPanel;
	}

	public void setParentPanel(PolicyAlarmLogPanel parentPanel)
	{
		this.parentPanel = parentPanel;
	}

	public void setNumVisible(int size)
	{
		numVisible = size;
	}

	public int getNumVisible()
	{
		return numVisible;
	}

	public static void main(String[] args)
	{
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
			}
		});
	}

	/**
	 * filterType and filterValue are only stored and returned; getRowCount filters with the
	 * FilterCollection singleton instead.
	 */
	public String getFilterType()
	{
		return filterType;
	}

	public void setFilterType(String filterType)
	{
		this.filterType = filterType;
	}

	public Object getFilterValue()
	{
		return filterValue;
	}

	public void setFilterValue(Object filterValue)
	{
		this.filterValue = filterValue;
	}
	/**
	 * Maps a policy name to its type through policyMap, then to display text; a name not found in
	 * policyMap gives type 0.
	 */
	public String getDisplayTypeFromPolicyName(String policyName){
		byte policyType=getPolicyTypeFromPolicyName(policyName);
		return ShowPolicyDefinitionDialog.getDisplayFromType(policyType);
	}

	/**
	 * Scans the policy names linearly and returns the type of the exact match, or 0 when none
	 * matches. With a non-empty map, a null policyName throws NullPointerException, which
	 * getValueAt catches and shows as "Unknown".
	 */
	public byte getPolicyTypeFromPolicyName(String policyName){
		for(String str: policyMap.keySet()){
			if(policyName.equals(str)){
				DisassociationPolicy dap=policyMap.get(str);
				return dap.getPolicyType();
			}
		}
		return 0;
	}
	/**
	 * State 1 reads as generated and state 2 as cleared; any other value, 0 included, reads as "No
	 * Alarm". getRowCount uses this same text to match Alarm State filters.
	 */
	public static  String getDisplayForAlarmState(int alarmState)
	{
		String displayStr = "";
		switch(alarmState)
		{
		case 1: displayStr = "Alarm Generated"; 
			break;
		case 2: displayStr= "Alarm Cleared";
        	break;
		default: displayStr= "No Alarm";
				break;
		}
		return displayStr;
	}
	/**
	 * Generated alarms (state 1) get the major icon, cleared ones (state 2) the minor icon, and
	 * every other state the info icon.
	 */
	private  FtImageIcon getSeverityImage(int alarmState)
	{
		switch(alarmState)
		{
		case 1:
        	 return majorIcon;
		case 2:
			 return minorIcon;
		default:
			     return infoIcon;
		}
	}
}
