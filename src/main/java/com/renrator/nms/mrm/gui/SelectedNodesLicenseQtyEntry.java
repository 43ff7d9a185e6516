/*
 * Tracks license key entries grouped by type and derives the remaining quantity for each of four
 * known types. Adding or removing a key rebuilds the whole quantity map from the selected entries.
 * A separate used-quantity map is changed one unit at a time by updateLicQty. isLicQtyAvailable
 * compares the two maps to decide whether another unit can be taken.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.util.Debug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SelectedNodesLicenseQtyEntry {
	
	/**
	 * Remaining quantity per type (purchased minus used over selected keys), rebuilt by
	 * updateLicConsolidatedQty.
	 */
	private HashMap<String, Integer>  licTypeToQtyMap = new HashMap<String, Integer>();
	/**
	 * Per-type count changed only through updateLicQty; never reset by the rebuild.
	 */
	private HashMap<String, Integer>  licTypeToUsedQtyMap = new HashMap<String, Integer>();
	private HashMap<String, ArrayList<LicenseKeyTableEntry> > licTypeToKeysMap = new HashMap<String, ArrayList<LicenseKeyTableEntry>>();
	
	public Integer getQtyForLicType(String licType){
		return getLicTypeToQtyMap().get(licType);
	}
	
	public HashMap<String, Integer> getLicTypeToQtyMap(){
		return licTypeToQtyMap;
	}
	
	public ArrayList<LicenseKeyTableEntry> getLicTypeToKeysMap(String licType) {
		return getLicTypeToKeysMap().get(licType);
	}
	
	/**
	 * Matches keys case-insensitively within one type's list and returns the stored entry, or null
	 * when the type or key is absent.
	 */
	private LicenseKeyTableEntry isLicenseKeyPresent(String type, String key) {
		
		LicenseKeyTableEntry rv = null;
		
		ArrayList<LicenseKeyTableEntry> list = getLicTypeToKeysMap(type);
		if(list != null) {
			for(LicenseKeyTableEntry entry : list) {
				if(entry.getKey().equalsIgnoreCase(key)){
					rv = entry;
					break;
				}
			}
		}
	
		return rv;
	}
	
	public void addLicenseKeyForLicType(LicenseKeyTableEntry entry){
		
		String type = entry.getType(); 
		boolean isPresent = isLicenseKeyPresent(type, entry.getKey()) != null;
		
		// A key already present, ignoring case, is not added twice, but totals are still
		// recomputed.
		if(isPresent == false){
			ArrayList<LicenseKeyTableEntry> list = getLicTypeToKeysMap(type);
			
			if(list == null){
				list =new ArrayList<LicenseKeyTableEntry>();
			}
			
			list.add(entry);
			getLicTypeToKeysMap().put(type, list);
		}
		
		updateLicConsolidatedQty();
		
	}
	
	public void removeLicenseKeyForLicType(LicenseKeyTableEntry entry){
		
		String type = entry.getType();
		LicenseKeyTableEntry toRemove = isLicenseKeyPresent(type, entry.getKey()); 
		boolean isPresent = toRemove != null;
		
		if(isPresent == true){
			ArrayList<LicenseKeyTableEntry> list = getLicTypeToKeysMap(type);
			// Removes the stored instance found above, which may differ in case from the
			// argument's key.
			list.remove(toRemove);
		}
		
		updateLicConsolidatedQty();
		
	}
	
	public HashMap<String, ArrayList<LicenseKeyTableEntry>> getLicTypeToKeysMap(){
		return licTypeToKeysMap;
	}
	
	/**
	 * Rebuilds all four totals from scratch. An entry counts only if it is selected and has a
	 * non-empty purchased quantity. For example, purchased "10" with used "3" adds 7 to its type.
	 * Types outside the four are ignored.
	 */
	private void updateLicConsolidatedQty(){
		
		try {
		
			int managementConsolidatedPurchasedQty = 0;
			int mobilityConsolidatedPurchasedQty = 0;
			int dualRadioConsolidatedPurchasedQty = 0;
			int wirelessNConsolidatedPurchasedQty = 0;
			
			Iterator<String> iterator = getLicTypeToKeysMap().keySet().iterator();
			while(iterator.hasNext()){
				String type = (String)iterator.next();
				ArrayList<LicenseKeyTableEntry> list = getLicTypeToKeysMap(type);
				for(LicenseKeyTableEntry entry:list) {
					
					int purchasedQty = 0;
					int usedQty = 0;
					int qty = 0;
					
					if(entry.getPurchasedQty() != null && !entry.getPurchasedQty().equals("")&&entry.isSelected()) {

						try{
							// If purchased parses but used does not, usedQty stays 0 and the full
							// purchased amount counts.
							purchasedQty = Integer.valueOf(entry.getPurchasedQty());
							usedQty = Integer.valueOf(entry.getUsedQty());
						}catch(Exception e){
							Debug.error(e);
						}
						qty = purchasedQty - usedQty;
					}				
					
					// Buckets by the entry's own type rather than the map key it was stored under.
					if("MANAGEMENT".equals(entry.getType())) {
						managementConsolidatedPurchasedQty += qty; 	
					} else if("MOBILITY".equals(entry.getType())) {
						mobilityConsolidatedPurchasedQty += qty;
					} else if("DUALRADIO".equals(entry.getType())) {
						dualRadioConsolidatedPurchasedQty += qty;
					} else if("WIRELESS-N".equals(entry.getType())) {
						wirelessNConsolidatedPurchasedQty += qty;
					}
					
				}				
			}
			
			// All four keys are written every time, even with zero, so later lookups of these
			// types never return null.
			getLicTypeToQtyMap().put("MANAGEMENT",managementConsolidatedPurchasedQty);
			getLicTypeToQtyMap().put("MOBILITY",mobilityConsolidatedPurchasedQty);
			getLicTypeToQtyMap().put("DUALRADIO",dualRadioConsolidatedPurchasedQty);
			getLicTypeToQtyMap().put("WIRELESS-N",wirelessNConsolidatedPurchasedQty);
			
		}catch (Exception e) {
			Debug.error(e);
		}
	}
	
	/* increments or decrements the used quantity of the given license type */
	public void updateLicQty(boolean isPlus, String type) {
		
		int qty=0;
		int usedQty=0;
		
		// A missing map entry throws on unboxing. The error is logged and the counts keep whatever
		// was read before the failure, 0 if nothing was.
		try {
			qty = getLicTypeToQtyMap().get(type);
			usedQty = getLicTypeToUsedQtyMap().get(type);
		} catch(Exception e){
			Debug.error(e);
		}
		
		int newUsedQty = (isPlus == true ? ++usedQty : --usedQty);
		
		// Decrementing from 0 yields -1, which is not stored, so the used count never goes
		// negative.
		if(newUsedQty >= 0) {
			getLicTypeToUsedQtyMap().put(type,newUsedQty);
		}
		
	}
	
	public HashMap<String, Integer>  getLicTypeToUsedQtyMap() {
		return licTypeToUsedQtyMap;
	}
	
	public boolean isLicQtyAvailable(String type) {
		int qty=0;
		int usedQty=0;
		
		try {
			qty = getLicTypeToQtyMap().get(type);
			usedQty = getLicTypeToUsedQtyMap().get(type);
		} catch(Exception e){
			Debug.error(e);
		}
		
		// If the type is absent from the quantity map, qty stays 0 and this returns false. With
		// qty 5 and used 5 it also returns false.
		return ((qty - usedQty) <= 0) ? false : true;
	}
	
}
