/*
 * Turns the station statistics map passed to the constructor into a seven-column table. The
 * constructor casts and stores the map, then lays out an inner BorderLayout panel. It then builds
 * an Object[][] from the map and hands it to a VapStatisticsTableModel shown inside a
 * RenratorJTablePanel. Each map entry becomes one row: association id, formatted MAC address,
 * authentication mode name, power, RSSI, frequency divided by 1000 and cipher name.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.model.VapStatisticsTableModel;
import com.renrator.nms.ap.model.StaStat;
import com.renrator.nms.ap.tlv.data.StationStats;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.RenratorMacAddress;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * Shows one row per station in the StationStats passed to the constructor, in a table wrapped by
 * RenratorJTablePanel.
 */
public class VapStationListPanel extends JPanel {

	private Object obj = null;
	private StationStats statMap = new StationStats();
	private JPanel jPanel1;
	private JTable jTable1;
	private String vapListString[][] ;
	private VapStatisticsTableModel vapStatisticsTableModel;
	private RenratorJTablePanel vapPanel ;
	
	/** Creates new form VapStationListPanel */
	public VapStationListPanel(Object o) {
		obj = o;
		// These three calls must stay in this order, because initdata reads statMap, which
		// getVapStatisticsDetails sets, and adds to jPanel1, which initComponents creates.
		getVapStatisticsDetails();
		initComponents();
		initdata() ;
	}

	private void initComponents() {

		jPanel1 = new JPanel();
		jTable1 = new JTable();
		
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(600, 500));
				
		jPanel1.setLayout(new BorderLayout());
		
		jPanel1.add(jTable1, BorderLayout.NORTH);
		add(jPanel1, BorderLayout.CENTER);
		
	}
	
	/**
	 * This method is used to get Details
	 */
	private void getVapStatisticsDetails() {		
		// o must be a StationStats, and any other type throws ClassCastException here.
		statMap = (StationStats)obj;
	}
	
	/**
	 * Get Authentication Mode
	 * @param mode
	 */
	private String getAuthenticationMode(int mode) {
		// Codes 0 to 10 each get a name; for example, 7 gives "WPA2", and any other code returns
		// the empty string.
		String modeStr = "";
		
		if(mode ==0) 
			modeStr = "NONE";
		else if(mode == 1)
			modeStr = "OPEN";
		else if(mode == 2)
			modeStr = "SHARED" ;
		else if(mode == 3)
			modeStr = "802.1X" ;
		else if(mode == 4)
			modeStr = "AUTO" ;
		else if(mode == 5)
			modeStr = "WPA" ;
		else if(mode == 6)
			modeStr = "WPA-PSK" ;
		else if(mode == 7)
			modeStr = "WPA2" ;
		else if(mode == 8)
			modeStr = "WPA2-PSK" ;
		else if(mode == 9)
			modeStr = "WPA-AUTO" ;
		else if(mode == 10)
			modeStr = "WPA-AUTO-PSK" ;
		
		
		return modeStr;
	}
	
	/**
	 * Get Cipher Mode
	 * @param cipher
	 */
	private String getCipherStr(int cipher){
		
		// Code 4 and any code outside 0 to 6 fall through to the empty string.
		String cipherStr = "";
		
		if(cipher ==0) 
			cipherStr = "WEP";
		else if(cipher == 1)
			cipherStr = "TKIP";
		else if(cipher == 2)
			cipherStr = "AES-OCB" ;
		else if(cipher == 3)
			cipherStr = "AES-CCM" ;
		else if(cipher == 5)
			cipherStr = "CKIP" ;
		else if(cipher == 6)
			cipherStr = "NONE" ;
		
		return cipherStr;
	}
	
	/**
	 * Get Values of VapStationListTable
	 */
	private Object[][] getVapStationListAry() {
		int size = statMap.size();
		// There is one row per map entry and seven columns, indexed 0 to 6 as assigned below; row
		// order follows the iteration order of statMap.keySet().
		Object[][] vapListAry = new Object[size][7];
		int count = 0;
		for (String macAddr : statMap.keySet()) { 
		    StaStat staStat = statMap.get(macAddr); //for getting station stats
			 vapListAry[count][0] =  staStat.getAssocId();
			vapListAry[count][1] = RenratorMacAddress.getStrMacAddress(staStat.getMacAddress());
			vapListAry[count][2] = getAuthenticationMode(staStat.getAuthMode());
			vapListAry[count][3] = staStat.getPower();
			vapListAry[count][4] = staStat.getRssi();
			// Divides by 1000 as a float, so a stored 2412 is shown as 2.412.
			float frequency = staStat.getFrequency()/1000f;
			vapListAry[count][5] = frequency;
			vapListAry[count][6] = getCipherStr(staStat.getCipherMode());
			count++;
		}
		
		return vapListAry;
	}

	private void initdata() {
		
		vapStatisticsTableModel = new VapStatisticsTableModel(getVapStationListAry());
		vapPanel = new RenratorJTablePanel(vapStatisticsTableModel);
		// jTable1 now points to the table inside vapPanel, while the JTable added by
		// initComponents stays in the NORTH slot of jPanel1.
		jTable1 = vapPanel.getTable();
		// Added without a constraint, so BorderLayout places vapPanel in the CENTER of jPanel1.
		jPanel1.add(vapPanel);
	
	}
	
}
