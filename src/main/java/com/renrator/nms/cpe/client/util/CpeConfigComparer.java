/*
 * Finds the fields whose values disagree across several CPE system configs and, for each one,
 * picks the value held by the most configs. For every config, each field in a fixed set is reduced
 * to the hashCode of a labelled string, the codes are counted per field, and the display text for
 * each code is remembered. A second pass keeps only the fields with more than one distinct code.
 * Display text comes from panel helpers, bundle strings or masking, so the result is ready to show
 * rather than raw data.
 */
package com.renrator.nms.cpe.client.util;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.cpe.client.view.panels.CpeIdentityPanel;
import com.renrator.nms.cpe.client.view.panels.CpeSlaSettingPanel;
import com.renrator.nms.cpe.tlv.CpeSysConfig;
import com.renrator.nms.cpe.tlv.CpeTlvConstants;

import java.util.HashMap;
import java.util.Iterator;

public class CpeConfigComparer implements CpeTlvConstants {

	/**
	 * The keys are the data field names whose values differ between the configs,
	 * the value is the most common display value of that field.
	 * @param conflictSc configs to compare
	 * @return values
	 */
	public static HashMap<String, String> compareCpeConfigs(HashMap<String, CpeSysConfig> conflictSc) {
		// Maps field name to winning display text; fields where every config agrees are left out,
		// and an empty input gives an empty map.
		HashMap<String, String> maxHash = new HashMap<String, String> ();

		// Per field, a count of configs for each value hash; for example txPower might hold {hA:
		// 2, hB: 1}.
		HashMap<String, HashMap<Integer, Integer>> workHashCounts = new HashMap<String, HashMap<Integer, Integer>>();
		// Shared by all fields; label prefixes such as "query1:" keep the same raw value in
		// different fields from landing on the same key.
		HashMap<Integer, String> hashValues = new HashMap<Integer, String>();
		// Used as a set of the field names seen, so the second pass visits each field once.
		HashMap<String, String> uniqueFieldNames = new HashMap<String, String>();

		boolean lastIteration = false;

		for(String name : conflictSc.keySet()) {
			CpeSysConfig cpeSc = conflictSc.get(name);

			int hash=0;
			String field = null;

			// ************** name ************** 
			hash = new String(cpeSc.getCpeCommonParam().getCpeNodeName()).hashCode();
			field = "cpeName";
			uniqueFieldNames.put(field, field);
			hashValues.put(hash, cpeSc.getCpeCommonParam().getCpeNodeName());
			HashMap<Integer, Integer> work  = workHashCounts.get(field);
			if (work == null) {
				work =  new HashMap<Integer, Integer>();
				workHashCounts.put(field, work);
			}
			// The first sighting of a value starts its count at 1, and each later sighting adds 1.
			Integer val = work.get(hash);
			val = (val == null)?new Integer(1):new Integer(val.intValue()+1);
			work.put(hash, val);

			// ************** query1 ************** 
			hash = new String("query1:" + cpeSc.getCpeCommonParam().getCpeQueryField1()).hashCode();
			field = "query1";
			uniqueFieldNames.put(field, field);
			hashValues.put(hash, cpeSc.getCpeCommonParam().getCpeQueryField1());
			work  = workHashCounts.get(field);
			if (work == null) {
				work =  new HashMap<Integer, Integer>();
				workHashCounts.put(field, work);
			}
			val = work.get(hash);
			val = (val == null)?new Integer(1):new Integer(val.intValue()+1);
			work.put(hash, val);

			// ************** query2 ************** 

			hash = new String("query2:" + cpeSc.getCpeCommonParam().getCpeQueryField2()).hashCode();
			field = "query2";
			uniqueFieldNames.put(field, field);
			hashValues.put(hash, cpeSc.getCpeCommonParam().getCpeQueryField2());
			work  = workHashCounts.get(field);
			if (work == null) {
				work =  new HashMap<Integer, Integer>();
				workHashCounts.put(field, work);
			}
			val = work.get(hash);
			val = (val == null)?new Integer(1):new Integer(val.intValue()+1);
			work.put(hash, val);

			// ************** query3 ************** 

			hash = new String("query3:" + cpeSc.getCpeCommonParam().getCpeQueryField3()).hashCode();
			field = "query3";
			uniqueFieldNames.put(field, field);
			hashValues.put(hash, cpeSc.getCpeCommonParam().getCpeQueryField3());
			work  = workHashCounts.get(field);
			if (work == null) {
				work =  new HashMap<Integer, Integer>();
				workHashCounts.put(field, work);
			}
			val = work.get(hash);
			val = (val == null)?new Integer(1):new Integer(val.intValue()+1);
			work.put(hash, val);

			// ************** slaUpload ************** 

			hash = new String("SLA Upload:" + cpeSc.getCpeAutoConfigParam().getSlaUploadRate()).hashCode();
			field = "SLA Upload";
			uniqueFieldNames.put(field, field);
			hashValues.put(hash, CpeSlaSettingPanel.getDisplayFromRate(cpeSc.getCpeAutoConfigParam().getSlaUploadRate()));
			work  = workHashCounts.get(field);
			if (work == null) {
				work =  new HashMap<Integer, Integer>();
				workHashCounts.put(field, work);
			}
			val = work.get(hash);
			val = (val == null)?new Integer(1):new Integer(val.intValue()+1);
			work.put(hash, val);

			// ************** slaUpload ************** 

			hash = new String("SLA Upload:" + cpeSc.getCpeAutoConfigParam().getSlaUploadRate()).hashCode();
			field = "SLA Upload";
			uniqueFieldNames.put(field, field);
			hashValues.put(hash, CpeSlaSettingPanel.getDisplayFromRate(cpeSc.getCpeAutoConfigParam().getSlaUploadRate()));
			work  = workHashCounts.get(field);
			if (work == null) {
				work =  new HashMap<Integer, Integer>();
				workHashCounts.put(field, work);
			}
			val = work.get(hash);
			val = (val == null)?new Integer(1):new Integer(val.intValue()+1);
			work.put(hash, val);

			// ************** slaDownload ************** 

			hash = new String("SLA Download:" + cpeSc.getCpeAutoConfigParam().getSlaDownloadRate()).hashCode();
			field = "SLA Download";
			uniqueFieldNames.put(field, field);
			hashValues.put(hash, CpeSlaSettingPanel.getDisplayFromRate(cpeSc.getCpeAutoConfigParam().getSlaDownloadRate()));
			work  = workHashCounts.get(field);
			if (work == null) {
				work =  new HashMap<Integer, Integer>();
				workHashCounts.put(field, work);
			}
			val = work.get(hash);
			val = (val == null)?new Integer(1):new Integer(val.intValue()+1);
			work.put(hash, val);

			// ************** SLA Guarantee ************** 

			hash = new String("SLA Guarantee:" + cpeSc.getCpeAutoConfigParam().getSlaGuaranteeType()).hashCode();
			field = "SLA Guarantee";
			uniqueFieldNames.put(field, field);
			hashValues.put(hash, CpeSlaSettingPanel.getDisplayFromGuarantee(cpeSc.getCpeAutoConfigParam().getSlaGuaranteeType()));
			work  = workHashCounts.get(field);
			if (work == null) {
				work =  new HashMap<Integer, Integer>();
				workHashCounts.put(field, work);
			}
			val = work.get(hash);
			val = (val == null)?new Integer(1):new Integer(val.intValue()+1);
			work.put(hash, val);

			// ************** rts ************** 
			hash = new String("rtsthreshold:" + cpeSc.getCpeVapConfig().getRtsThreshold()).hashCode();
			field = "rtsthreshold";
			uniqueFieldNames.put(field, field);
			// The display is the threshold with a " bytes" suffix; for example 2346 becomes "2346
			// bytes".
			hashValues.put(hash, "" + cpeSc.getCpeVapConfig().getRtsThreshold() + " bytes");
			work  = workHashCounts.get(field);
			if (work == null) {
				work =  new HashMap<Integer, Integer>();
				workHashCounts.put(field, work);
			}
			val = work.get(hash);
			val = (val == null)?new Integer(1):new Integer(val.intValue()+1);
			work.put(hash, val);

			// ************** Antenna ************** 

			hash = new String("antenna:" + cpeSc.getCpeCommonParam().getAntennaDiversity()).hashCode();
			field = "antenna";
			uniqueFieldNames.put(field, field);
			// Diversity 1 shows the Ant_1 text, and every other value shows Ant_2.
			String rxString = (cpeSc.getCpeCommonParam().getAntennaDiversity() == 1) ? Utils.getBundleString("Ant_1") : Utils.getBundleString("Ant_2");
			hashValues.put(hash, rxString);
			work  = workHashCounts.get(field);
			if (work == null) {
				work =  new HashMap<Integer, Integer>();
				workHashCounts.put(field, work);
			}
			val = work.get(hash);
			val = (val == null)?new Integer(1):new Integer(val.intValue()+1);
			work.put(hash, val);

			// ************** Range ************** 

			hash = new String("exRange:" +  cpeSc.getCpeVapConfig().getRange()).hashCode();
			field = "exRange";
			uniqueFieldNames.put(field, field);
			hashValues.put(hash, CpeIdentityPanel.getDisplayFromRange(cpeSc.getCpeVapConfig().getRange()));
			work  = workHashCounts.get(field);
			if (work == null) {
				work =  new HashMap<Integer, Integer>();
				workHashCounts.put(field, work);
			}
			val = work.get(hash);
			val = (val == null)?new Integer(1):new Integer(val.intValue()+1);
			work.put(hash, val);

			// ************** Tx Power ************** 

			hash = new String("txPower:" +  cpeSc.getCpeCommonParam().getTransmitPowerOverride()).hashCode();
			field = "txPower";
			uniqueFieldNames.put(field, field);
			hashValues.put(hash, CpeIdentityPanel.getDisplayFromPower(cpeSc.getCpeCommonParam().getTransmitPowerOverride()));
			work  = workHashCounts.get(field);
			if (work == null) {
				work =  new HashMap<Integer, Integer>();
				workHashCounts.put(field, work);
			}
			val = work.get(hash);
			val = (val == null)?new Integer(1):new Integer(val.intValue()+1);
			work.put(hash, val);

			// ************** Username ************** 

			hash = new String("username:" + cpeSc.getCpeUserMgmt().getAdminUsername()).hashCode();
			field = "username";
			uniqueFieldNames.put(field, field);
			hashValues.put(hash, cpeSc.getCpeUserMgmt().getAdminUsername());
			work  = workHashCounts.get(field);
			if (work == null) {
				work =  new HashMap<Integer, Integer>();
				workHashCounts.put(field, work);
			}
			val = work.get(hash);
			val = (val == null)?new Integer(1):new Integer(val.intValue()+1);
			work.put(hash, val);
			
			// ************** password ************** 
			
			hash = new String("password:" + cpeSc.getCpeUserMgmt().getAdminPasswordMrm()).hashCode();
			field = "password";
			uniqueFieldNames.put(field, field);
			hashValues.put(hash, Utils.getStarString(cpeSc.getCpeUserMgmt().getAdminPasswordMrm()));  // has to be string of stars.
			work  = workHashCounts.get(field);
			if (work == null) {
				work =  new HashMap<Integer, Integer>();
				workHashCounts.put(field, work);
			}
			val = work.get(hash);
			val = (val == null)?new Integer(1):new Integer(val.intValue()+1);
			work.put(hash, val);
		}  // For each CpeSysConfig objects.

		// find which is in a majority.
		Iterator<String> iterator = uniqueFieldNames.values().iterator();
		while (iterator.hasNext()) {
			String field = iterator.next();
			HashMap<Integer, Integer> hashCounts = workHashCounts.get(field);
			if (hashCounts != null ) {
				if ( hashCounts.size() > 1) {
					int maxHashCode = 0;
					int maxCount = 0;

					Iterator<Integer> iter = hashCounts.keySet().iterator();
					while (iter.hasNext()) {
						Integer key = iter.next();
						// The comparison is strictly greater, so on a tie the value met first in
						// HashMap order wins, and the map does not define that order.
						if (hashCounts.get(key).intValue() > maxCount) {
							maxCount = hashCounts.get(key).intValue();
							maxHashCode = key.intValue();
						}
					}
					// we should have max of this field.
					if (maxCount > 0) {
						// Stores the display text of the winning code; with three configs holding
						// A, A and B for txPower, hA has count 2 and its display text is stored
						// under "txPower".
						maxHash.put(field,hashValues.get(maxHashCode));
					}
				}
			}
		}    // for each field.

		return maxHash;
	}

}
