/*
 * Finds, for each tracked setting, the value held by the most mesh-wide configurations, and
 * reports only the settings on which those configurations disagree. A single pass over the
 * configurations turns each setting into an integer key. That key is the hashCode of a
 * category-prefixed text, or of a composite string, and each key updates three maps kept in step:
 * per-category occurrence counts, key-to-printable-value text, and the set of category names seen.
 * A second pass visits every category that has at least two distinct keys, picks the key with the
 * highest count and maps the category name to that key's stored text. A small main builds
 * configurations with varying IP addresses and runs the comparison on them.
 */
package com.renrator.nms.model;

import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TlvConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Declared abstract and used here only through its static methods; implementing TlvConstants lets
 * any constants of that interface be used without qualification.
 */
public abstract class MeshwideConfigComparer implements TlvConstants
{

	/**
	 * Returns a map from category name to the majority value, but only for categories whose values
	 * differ across the configs. Each config must return non-null sub-objects from getNia, getMvc,
	 * getUm, getMmc, getNrc, getNodeRadioConfig2, getEo and getNum, and non-null composite
	 * strings, because each of these is dereferenced or hashed with no check. The second parameter
	 * is not read in the body, so callers may pass null. An empty list gives an empty map. For
	 * three configs whose ipMask reads A, A, B, the result holds ipMask mapped to A.
	 */
	public static HashMap<String,String> compareMeshwideConfigs(ArrayList<MeshwideConfig> configs, NmsNodeCollection nmsNodeCollection) 
	{
		// Filled only in the final pass; a category whose counter map ends with a single key never
		// gets an entry here, so an absent category means every config that reached it agreed.
		HashMap<String,String> stdConfig = new HashMap<String,String>();
		
//		<categoryName vs. HashMap<ConfigOfInterestHashValue, ConfigOfInterestOccurenceCounter>>
		HashMap<String,HashMap<Integer,Integer>> categoryValueMap = new HashMap<String,HashMap<Integer,Integer>>(); 
//		<categoryValueHashcode, actualValue>
		HashMap<Integer,String> valueMap = new HashMap <Integer,String>();
//		<categoryName,categoryName>		
		HashMap<String,String> categoriesOfInterestMap = new HashMap<String,String>();
		
		
		int numOfgatewayGroupCount=0;
		// Each iteration adds one count to every category block it reaches. That is every
		// unconditional block, plus caRecoveryEnable, nca, pmca, urcm and synLevel only when the
		// config's interoperability value is 0. The three maps declared above stay in step: the
		// category name goes into categoriesOfInterestMap, the key's count into that category's
		// map inside categoryValueMap, and the key's text into valueMap.
		for (int i=0; i < configs.size(); i++)
		{
			MeshwideConfig meshwideConfig =configs.get(i);
			
			/*
			 * Get Key
			 * Unique Hashcode representing category name, category value
			 * Put category name into map of interested categories.
			 * Map value is just a key but needed the map in order to return map key set at end.
			 * Update value map
			 * 
			 * get hashmap for specific category
			 * 
			 * get counter object for this config of interest
			 * if counter = null
			 * 		create new counter object
			 * counter = counter+1; 
			 * put updated counter back into config of interest map
			 */
			String categoryValue = null;
			int key=0;
			
			/******************/
			String category = "ipAddr";
			// The category prefix keeps equal values of different settings apart in valueMap,
			// which all categories share and which is keyed only by this integer. For example,
			// ipAddr and ipMask holding the same number give the texts ipAddr:N and ipMask:N,
			// which hash differently. String.hashCode depends only on content, so configs with
			// equal addresses land on the same key.
			key = new String(category +":"+ meshwideConfig.getNia().getIpAddr()).hashCode();
			// A map rather than a list keeps each category name once, however many configs pass
			// through; key and value are both the name, and the final pass walks the values.
			categoriesOfInterestMap.put(category,category);
			// Stores the printable form of the value for this key; the empty-string concatenation
			// turns a number into text. Later configs with the same value rewrite this entry with
			// the same text.
			valueMap.put(key,""+meshwideConfig.getNia().getIpAddr());

			// Counter maps are created on first use, so a category has a map only once some config
			// has reached its block.
			HashMap<Integer, Integer> configsOfInterest = categoryValueMap.get(category);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(category, configsOfInterest);
			}	
			
			Integer newCounter = configsOfInterest.get(key);
			// A key seen for the first time starts at 1; otherwise its stored count is raised by
			// one. Three configs sharing one address leave that key at 3.
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
			// Integer objects are immutable, so the new count only takes effect once this put
			// replaces the old entry.
			configsOfInterest.put(key, newCounter);		
			
			/******************/
			category = "ipMask";
			// Same steps as ipAddr, applied to the mask; only the prefix differs, and that is what
			// separates the two in the shared valueMap.
			key = new String(category +":"+ meshwideConfig.getNia().getIpMask()).hashCode();
			categoriesOfInterestMap.put(category,category);
			valueMap.put(key,""+meshwideConfig.getNia().getIpMask());

			configsOfInterest = categoryValueMap.get(category);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(category, configsOfInterest);
			}	
			
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
			configsOfInterest.put(key, newCounter);		
			
			
			/******************/
			category = "ipGateway";
			// Gateway addresses go through the same prefix, hash and count steps. A mesh where
			// most nodes share one gateway but a few differ reports the shared gateway under
			// ipGateway.
			key = new String(category +":"+ meshwideConfig.getNia().getIpGateway()).hashCode();
			categoriesOfInterestMap.put(category,category);
			valueMap.put(key,""+meshwideConfig.getNia().getIpGateway());

			configsOfInterest = categoryValueMap.get(category);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(category, configsOfInterest);
			}	
			
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
			configsOfInterest.put(key, newCounter);		
			
			
			/******************/
			category = "ggc";
			// Composite setting: the whole gateway-group string is hashed with no category prefix,
			// and the stored value is the decimal text of that hash. A result entry for ggc
			// therefore carries hash digits, not the group text. Two configs count as equal here
			// when their group strings hash alike.
			key = meshwideConfig.getGatewayGroupString().hashCode();
			categoriesOfInterestMap.put(category,category);
			valueMap.put(key,""+key);

			configsOfInterest = categoryValueMap.get(category);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(category, configsOfInterest);
			}	
			
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
			configsOfInterest.put(key, newCounter);		
			
			
			
			/******************/
			short vlanId = meshwideConfig.getMvc().getVlanId();
			category = "MeshVlanId";
			key = new String(category +":"+vlanId).hashCode();
			categoriesOfInterestMap.put(category,category);
			valueMap.put(key,""+vlanId);

			configsOfInterest = categoryValueMap.get(category);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(category, configsOfInterest);
			}	
			
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
			configsOfInterest.put(key, newCounter);		
		
			/******************/
			int interopStatus = meshwideConfig.getMvc().getStatus();
			category = "MeshVlanStatus";
			key = new String(category +":"+interopStatus).hashCode();
			categoriesOfInterestMap.put(category,category);
			valueMap.put(key,""+interopStatus);

			configsOfInterest = categoryValueMap.get(category);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(category, configsOfInterest);
			}	
			
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
			configsOfInterest.put(key, newCounter);		
		
			
			
			/*******************/
			key = meshwideConfig.getBridgeGroupString().hashCode();
			String categoryName = "bgc";
			categoriesOfInterestMap.put(categoryName,categoryName); 
			valueMap.put(key,""+key);

			configsOfInterest = categoryValueMap.get(categoryName);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(categoryName, configsOfInterest);
			}	
			
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
			configsOfInterest.put(key, newCounter);		

			/*******************/
			categoryName = "username";
			// The raw username feeds the key here, and a second getter call supplies the stored
			// value. A null name still keys as username:null and is stored as the text null.
			String categoryValueString = meshwideConfig.getUm().getUsername(); 
			key = new String(categoryName +":"+categoryValueString).hashCode(); 
			categoriesOfInterestMap.put(categoryName,categoryName); 
			valueMap.put(key,""+meshwideConfig.getUm().getUsername());
//			get hashmap for specific category
			configsOfInterest = categoryValueMap.get(categoryName);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(categoryName, configsOfInterest);
			}	
			
//			get counter object for this config of interest
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
//			put updated counter back into config of interest map
			configsOfInterest.put(key, newCounter);		
			

			/*******************/
			categoryName = "password";
			// Counted like username, with the value read through getPasswordMrm; the majority text
			// is what the result carries under password.
			categoryValueString = meshwideConfig.getUm().getPasswordMrm(); 
			key = new String(categoryName +":"+categoryValueString).hashCode(); 
			categoriesOfInterestMap.put(categoryName,categoryName); 
			valueMap.put(key,""+meshwideConfig.getUm().getPasswordMrm());
//			get hashmap for specific category
			configsOfInterest = categoryValueMap.get(categoryName);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(categoryName, configsOfInterest);
			}	
			
//			get counter object for this config of interest
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
			configsOfInterest.put(key, newCounter);		
			

			/*******************/
			categoryName = "adminUsername";
			categoryValueString = meshwideConfig.getUm().getAdminUsername();
			key = new String(categoryName +":"+categoryValueString).hashCode(); 
			categoriesOfInterestMap.put(categoryName,categoryName); 
			// Unlike the username block, the raw string is stored without empty-string
			// concatenation. A null admin username is therefore kept as a null value, while its
			// key text still reads adminUsername:null.
			valueMap.put(key,categoryValueString); 
			configsOfInterest = categoryValueMap.get(categoryName);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(categoryName, configsOfInterest);
			}	
			
//			get counter object for this config of interest
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
			configsOfInterest.put(key, newCounter);		
			

			/*******************/
			categoryName = "adminPassword";
			categoryValueString = meshwideConfig.getUm().getAdminPassword();
			key = new String(categoryName +":"+categoryValueString).hashCode(); 
			categoriesOfInterestMap.put(categoryName,categoryName);
			// Stored raw like adminUsername, so a null admin password becomes a null entry in
			// valueMap.
			valueMap.put(key,categoryValueString);
//			get hashmap for specific category
			configsOfInterest = categoryValueMap.get(categoryName);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(categoryName, configsOfInterest);
			}	
			
//			get counter object for this config of interest
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
			configsOfInterest.put(key, newCounter);		


			/*******************/
			categoryName = "meshName";
			// Mesh names are keyed with the meshName prefix, and the majority name is reported
			// only when at least two different names occur.
			categoryValueString = meshwideConfig.getUm().getMeshName(); 
			key = new String(categoryName +":"+categoryValueString).hashCode();
			categoriesOfInterestMap.put(categoryName,categoryName); 
			valueMap.put(key,""+meshwideConfig.getUm().getMeshName());
//			get hashmap for specific category
			configsOfInterest = categoryValueMap.get(categoryName);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(categoryName, configsOfInterest);
			}	
			
//			get counter object for this config of interest
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
//			put updated counter back into config of interest map
			configsOfInterest.put(key, newCounter);		
			

		/*******************/
			Short ctrlState = meshwideConfig.getMmc().getRoamingMode();
			categoryName = "ctrlState";
			key = new String(categoryName +":"+ctrlState).hashCode();
			categoriesOfInterestMap.put(categoryName,categoryName);
			valueMap.put(key,""+meshwideConfig.getMmc().getRoamingMode());
			configsOfInterest = categoryValueMap.get(categoryName);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(categoryName, configsOfInterest);
			}	
			
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
			configsOfInterest.put(key, newCounter);		
			

			/*******************/
			categoryName = "mobilityDomain";
			// The mobility domain string is counted under its own prefix, and the getter is called
			// again below for the stored text.
			categoryValueString = meshwideConfig.getMmc().getMobilityDomain();
			key = new String(categoryName +":"+categoryValueString).hashCode(); 
			categoriesOfInterestMap.put(categoryName,categoryName);
			valueMap.put(key,""+meshwideConfig.getMmc().getMobilityDomain());
			configsOfInterest = categoryValueMap.get(categoryName);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(categoryName, configsOfInterest);
			}	
			
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
			configsOfInterest.put(key, newCounter);		
			


			/*******************/
			categoryName = "mobilityPassPhrase";
			// The pass phrase comes from retreiveMobilityPassPhrase, both for the key and, through
			// a second call, for the stored text.
			categoryValueString = meshwideConfig.getMmc().retreiveMobilityPassPhrase();
			key = new String(categoryName +":"+categoryValueString).hashCode(); 
			categoriesOfInterestMap.put(categoryName,categoryName);
			valueMap.put(key,""+meshwideConfig.getMmc().retreiveMobilityPassPhrase());
			configsOfInterest = categoryValueMap.get(categoryName);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(categoryName, configsOfInterest);
			}	
			
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
			configsOfInterest.put(key, newCounter);		
			

			/*******************/
			int wepFlag = meshwideConfig.getNrc().getWepFlag();
			categoryName = "wepFlag";
			key = new String(categoryName +":"+wepFlag).hashCode(); 
			categoriesOfInterestMap.put(categoryName,categoryName);
			valueMap.put(key,""+wepFlag);
			configsOfInterest = categoryValueMap.get(categoryName);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(categoryName, configsOfInterest);
			}	
			
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
			configsOfInterest.put(key, newCounter);		


			
			/*******************/
			categoryName = "wepKey";
			// Stored raw like the admin credentials, so a null key text stays null in valueMap.
			categoryValueString = meshwideConfig.getNrc().getWepKeyMrm();
			key = new String(categoryName +":"+categoryValueString).hashCode(); 
			categoriesOfInterestMap.put(categoryName,categoryName);
			valueMap.put(key,categoryValueString);
			configsOfInterest = categoryValueMap.get(categoryName);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(categoryName, configsOfInterest);
			}	
			
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
			configsOfInterest.put(key, newCounter);		

			/*******************/
			categoryName = "radioChan";
			// Numeric settings are first turned into text and then keyed as category:text; channel
			// 6 yields radioChan:6.
			int radioChan = meshwideConfig.getNrc().getRadioChan();
			categoryValueString = ""+radioChan;
			key = new String(categoryName +":"+categoryValueString).hashCode(); 
			categoriesOfInterestMap.put(categoryName,categoryName);
			valueMap.put(key,""+radioChan);
//			get hashmap for specific category
			configsOfInterest = categoryValueMap.get(categoryName);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(categoryName, configsOfInterest);
			}	
			
//			get counter object for this config of interest
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
//			put updated counter back into config of interest map
			configsOfInterest.put(key, newCounter);		
			
			

			/*******************/
			categoryName = "radioMode";
			// Radio mode is converted to text the same way as the channel, under its own prefix.
			int radioMode = meshwideConfig.getNrc().getRadioMode();
			categoryValueString = ""+radioMode;
			key = new String(categoryName +":"+categoryValueString).hashCode(); 
			categoriesOfInterestMap.put(categoryName,categoryName); 
			valueMap.put(key,""+categoryValueString);
//			get hashmap for specific category
			configsOfInterest = categoryValueMap.get(categoryName);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(categoryName, configsOfInterest);
			}	
			
//			get counter object for this config of interest
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
//			put updated counter back into config of interest map
			configsOfInterest.put(key, newCounter);		
			

			/*******************/
			categoryName = "radioRate";
			// The radio rate follows the same int-to-text keying.
			int radioRate = meshwideConfig.getNrc().getRadioRate();
			categoryValueString = ""+radioRate;
			key = new String(categoryName +":"+categoryValueString).hashCode(); 
			categoriesOfInterestMap.put(categoryName,categoryName); 
			valueMap.put(key,""+categoryValueString);
//			get hashmap for specific category
			configsOfInterest = categoryValueMap.get(categoryName);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(categoryName, configsOfInterest);
			}	
			
//			get counter object for this config of interest
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
//			put updated counter back into config of interest map
			configsOfInterest.put(key, newCounter);		
			

			/*******************/
			categoryName = "essid";
			// ESSID text is keyed directly. Two configs with names that differ only in case give
			// different keys, because hashCode is case-sensitive.
			categoryValueString = meshwideConfig.getNrc().getEssid();
			key = new String(categoryName +":"+categoryValueString).hashCode(); 
			categoriesOfInterestMap.put(categoryName,categoryName); 
			valueMap.put(key,""+categoryValueString);
//			get hashmap for specific category
			configsOfInterest = categoryValueMap.get(categoryName);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(categoryName, configsOfInterest);
			}	
			
//			get counter object for this config of interest
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
//			put updated counter back into config of interest map
			configsOfInterest.put(key, newCounter);		
			

			/*******************/
			boolean isEssidEncryptStatus = meshwideConfig.getNrc().isEssidEncryptStatus();
			categoryValueString = ""+isEssidEncryptStatus;
			key = new String("essidEncryptStatus:" + categoryValueString).hashCode(); 
			categoriesOfInterestMap.put("essidEncryptStatus","essidEncryptStatus");
			valueMap.put(key,""+isEssidEncryptStatus);
//			get hashmap for specific category
			configsOfInterest = categoryValueMap.get("essidEncryptStatus");
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put("essidEncryptStatus", configsOfInterest);
			}	
			
//			get counter object for this config of interest
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
//			put updated counter back into config of interest map
			configsOfInterest.put(key, newCounter);		
			

			
			/*******************/
			int bondedModeValue = meshwideConfig.getNodeRadioConfig2().getBonded();
			key = new String("bondedMode:" + bondedModeValue).hashCode();
			categoriesOfInterestMap.put("bondedMode","bondedMode"); 
			valueMap.put(key,""+ bondedModeValue);
//			get hashmap for specific category
			configsOfInterest = categoryValueMap.get("bondedMode");
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put("bondedMode", configsOfInterest);
			}	
			 
//			get counter object for this config of interest
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1); 
				
//			put updated counter back into config of interest map
			configsOfInterest.put(key, newCounter);	
			

			/*****************************************************/
			
			if (meshwideConfig.getMmc().getInterOperability() == 0) {

				// Counted only for configs whose interoperability value is 0, so in a mixed mesh
				// the majority is taken among those configs alone; if none has 0, the category
				// never appears.
				int CaRecoveryEnableValue = meshwideConfig.getNodeRadioConfig2().getCaRecoveryEnable();
				key = new String("caRecoveryEnable:" + CaRecoveryEnableValue).hashCode();
				categoriesOfInterestMap.put("caRecoveryEnable","caRecoveryEnable"); 
				valueMap.put(key,""+ CaRecoveryEnableValue);
//				get hashmap for specific category
				configsOfInterest = categoryValueMap.get("caRecoveryEnable");
				if (configsOfInterest == null) 
				{	
					configsOfInterest = new HashMap<Integer,Integer>();				
					categoryValueMap.put("caRecoveryEnable", configsOfInterest);
				}	
	 
//				get counter object for this config of interest
				newCounter = configsOfInterest.get(key);
				newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1); 
				
//				put updated counter back into config of interest map
				configsOfInterest.put(key, newCounter);	
				
			}
			
			
			/*****************************************************/
			
			{
				// Radio number 0 is mapped to an interface index through NodeSysConfig before its
				// bonded channel is read; the radio1 names refer to that first radio number. The
				// bare block only scopes the two local values, which lets the radio2 block reuse
				// the same names.
				int bondedRadioChanValue = meshwideConfig.getNodeRadioConfig2().getBondedRadioChan(NodeSysConfig.getRadioIfIndexGivenRadioNum(0));
				key = new String("radio1BondedChan:" + bondedRadioChanValue).hashCode(); 
				categoriesOfInterestMap.put("radio1BondedChan","radio1BondedChan"); 
				valueMap.put(key, ""+ bondedRadioChanValue);
//				get hashmap for specific category
				configsOfInterest = categoryValueMap.get("radio1BondedChan");
				if (configsOfInterest == null) 
				{	
					configsOfInterest = new HashMap<Integer,Integer>();				
					categoryValueMap.put("radio1BondedChan", configsOfInterest);
				}	
	 
//				get counter object for this config of interest
				newCounter = configsOfInterest.get(key);
				newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1); 
				
//				put updated counter back into config of interest map
				configsOfInterest.put(key, newCounter);	
				
			
				// The mode of the same radio, under its own prefix so it never shares a key text
				// with the channel.
				int bondedRadioModeValue = meshwideConfig.getNodeRadioConfig2().getBondedRadioMode( NodeSysConfig.getRadioIfIndexGivenRadioNum(0));
				key = new String("radio1BondedMode:" + bondedRadioModeValue).hashCode(); 
				categoriesOfInterestMap.put("radio1BondedMode","radio1BondedMode"); 
				valueMap.put(key, ""+ bondedRadioModeValue);
//				get hashmap for specific category
				configsOfInterest = categoryValueMap.get("radio1BondedMode");
				if (configsOfInterest == null) 
				{	
					configsOfInterest = new HashMap<Integer,Integer>();				
					categoryValueMap.put("radio1BondedMode", configsOfInterest);
				}	
	 
//				get counter object for this config of interest
				newCounter = configsOfInterest.get(key);
				newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1); 
				
//				put updated counter back into config of interest map
				configsOfInterest.put(key, newCounter);	
				
			}		

			{
				// Radio number 1 is looked up the same way and filed under radio2 names.
				int bondedRadioChanValue = meshwideConfig.getNodeRadioConfig2().getBondedRadioChan(NodeSysConfig.getRadioIfIndexGivenRadioNum(1));
				key = new String("radio2BondedChan:" + bondedRadioChanValue).hashCode(); 
				categoriesOfInterestMap.put("radio2BondedChan","radio2BondedChan"); 
				valueMap.put(key, ""+ bondedRadioChanValue);
//				get hashmap for specific category
				configsOfInterest = categoryValueMap.get("radio2BondedChan");
				if (configsOfInterest == null) 
				{	
					configsOfInterest = new HashMap<Integer,Integer>();				
					categoryValueMap.put("radio2BondedChan", configsOfInterest);
				}	
	 
//				get counter object for this config of interest
				newCounter = configsOfInterest.get(key);
				newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1); 
				
//				put updated counter back into config of interest map
				configsOfInterest.put(key, newCounter);	

			
				// The bonded mode of radio number 1, counted under radio2BondedMode.
				int bondedRadioModeValue = meshwideConfig.getNodeRadioConfig2().getBondedRadioMode( NodeSysConfig.getRadioIfIndexGivenRadioNum(1));
				key = new String("radio2BondedMode:" + bondedRadioModeValue).hashCode(); 
				categoriesOfInterestMap.put("radio2BondedMode","radio2BondedMode"); 
				valueMap.put(key, ""+ bondedRadioModeValue);
//				get hashmap for specific category
				configsOfInterest = categoryValueMap.get("radio2BondedMode");
				if (configsOfInterest == null) 
				{	
					configsOfInterest = new HashMap<Integer,Integer>();				
					categoryValueMap.put("radio2BondedMode", configsOfInterest);
				}	
	 
//				get counter object for this config of interest
				newCounter = configsOfInterest.get(key);
				newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1); 
				
//				put updated counter back into config of interest map
				configsOfInterest.put(key, newCounter);	
				
			}
			
			/*****************************************************/
				if (meshwideConfig.getMmc().getInterOperability() == 0) {
					// Also gated on interoperability 0. The channel-allocation string is a
					// composite, hashed without a prefix, with the hash digits stored as its
					// value.
					key = meshwideConfig.getNodeChannelAllocString().hashCode(); 
					categoriesOfInterestMap.put("nca", "nca"); 
					valueMap.put(key, ""+key);
//					get hashmap for specific category
					configsOfInterest = categoryValueMap.get("nca");
					if (configsOfInterest == null) 
					{	
						configsOfInterest = new HashMap<Integer,Integer>();				
						categoryValueMap.put("nca", configsOfInterest);
					}	
					
//					get counter object for this config of interest
					newCounter = configsOfInterest.get(key);
					newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
						
//					put updated counter back into config of interest map
					configsOfInterest.put(key, newCounter);		

					 
					// Converted to text first, so the same string feeds both the key and the
					// stored value.
					categoryValue = ""+meshwideConfig.getNodeRadioConfig2().getPrimaryNodeChannelAlloc();
					key = new String("pmca:" + categoryValue).hashCode(); 
					categoriesOfInterestMap.put("pmca", "pmca"); 
					valueMap.put(key, categoryValue);
//					get hashmap for specific category
					configsOfInterest = categoryValueMap.get("pmca");
					if (configsOfInterest == null) 
					{	
						configsOfInterest = new HashMap<Integer,Integer>();				
						categoryValueMap.put("pmca", configsOfInterest);
					}	
					
//					get counter object for this config of interest
					newCounter = configsOfInterest.get(key);
					newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
						
//					put updated counter back into config of interest map
					configsOfInterest.put(key, newCounter);		


					// The unbonded channel/mode string is another composite: it is keyed by its
					// bare hash and reported as hash digits.
					key = meshwideConfig.getUnbondedRadioChanModeString().hashCode(); 
					categoriesOfInterestMap.put("urcm", "urcm"); 
					valueMap.put(key, ""+key);
//					get hashmap for specific category
					configsOfInterest = categoryValueMap.get("urcm");
					if (configsOfInterest == null) 
					{	
						configsOfInterest = new HashMap<Integer,Integer>();				
						categoryValueMap.put("urcm", configsOfInterest);
					}	
			
//					get counter object for this config of interest
					newCounter = configsOfInterest.get(key);
					newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
//					put updated counter back into config of interest map
					configsOfInterest.put(key, newCounter);		


					// The synthesis level is the last setting counted only when interoperability
					// is 0.
					int synLevel = meshwideConfig.getNodeRadioConfig2().getSynthesisLevel();
					categoryValueString = "" + synLevel;
					key = new String("synLevel:" + categoryValueString).hashCode(); 
					categoriesOfInterestMap.put("synLevel", "synLevel"); 
					valueMap.put(key, "" + synLevel);
//					get hashmap for specific category
					configsOfInterest = categoryValueMap.get("synLevel");
					if (configsOfInterest == null) 
					{	
						configsOfInterest = new HashMap<Integer,Integer>();				
						categoryValueMap.put("synLevel", configsOfInterest);
					}	
			
//					get counter object for this config of interest
					newCounter = configsOfInterest.get(key);
					newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
//					put updated counter back into config of interest map
					configsOfInterest.put(key, newCounter);		

				}
		
			/*******************/
			
			int aesFlag = meshwideConfig.getEo().getAesFlag();
			categoryValueString = ""+aesFlag;
			key = new String("aesFlag:" + categoryValueString).hashCode(); 
			categoriesOfInterestMap.put("aesFlag", "aesFlag"); 
			valueMap.put(key, "" + aesFlag);
//			get hashmap for specific category
			configsOfInterest = categoryValueMap.get("aesFlag");
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put("aesFlag", configsOfInterest);
			}	
			
//			get counter object for this config of interest
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
//			put updated counter back into config of interest map
			configsOfInterest.put(key, newCounter);		
			
			
			/*******************/
			categoryName = "aesKey";
			// The AES key text is keyed with the aesKey prefix, and concatenation turns a null
			// into the text null for the stored value.
			categoryValueString = meshwideConfig.getEo().getAesKeyMrm();
			key = new String(categoryName +":"+categoryValueString).hashCode(); 
			categoriesOfInterestMap.put(categoryName,categoryName); 
			valueMap.put(key,""+categoryValueString);
//			get hashmap for specific category
			configsOfInterest = categoryValueMap.get(categoryName);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(categoryName, configsOfInterest);
			}	
			
//			get counter object for this config of interest
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
//			put updated counter back into config of interest map
			configsOfInterest.put(key, newCounter);		
			
			
			/*******************/
			
			int rtsCtsEnableFlag = meshwideConfig.getNrc().getRtsCtsEnableFlag();
			categoryValueString = ""+rtsCtsEnableFlag;
			key = new String("mhop:" + categoryValueString).hashCode();
			categoriesOfInterestMap.put("mhop", "mhop"); 
			valueMap.put(key, "" + rtsCtsEnableFlag);
//			get hashmap for specific category
			configsOfInterest = categoryValueMap.get("mhop");
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put("mhop", configsOfInterest);
			}	
			
//			get counter object for this config of interest
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
//			put updated counter back into config of interest map
			configsOfInterest.put(key, newCounter);		
			

			/*******************/
			categoryName = "rssi";
			// The RSSI threshold as an int is converted to text and keyed under rssi.
			int rssiThreshold = meshwideConfig.getNrc().getRssiThreshold();
			categoryValueString = ""+rssiThreshold;
			key = new String(categoryName +":"+categoryValueString).hashCode(); 
			categoriesOfInterestMap.put(categoryName,categoryName); 
			valueMap.put(key,""+rssiThreshold);
//			get hashmap for specific category
			configsOfInterest = categoryValueMap.get(categoryName);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(categoryName, configsOfInterest);
			}	
			
//			get counter object for this config of interest
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
//			put updated counter back into config of interest map
			configsOfInterest.put(key, newCounter);		
			

			/*******************/
			categoryName = "hysteresis";
			// The hysteresis delta is keyed like the RSSI threshold, under its own prefix.
			int hysteresisDelta = meshwideConfig.getNrc().getHysteresisDelta();
			categoryValueString = ""+hysteresisDelta;
			key = new String(categoryName +":"+categoryValueString).hashCode(); 
			categoriesOfInterestMap.put(categoryName,categoryName); 
			valueMap.put(key,""+hysteresisDelta);
//			get hashmap for specific category
			configsOfInterest = categoryValueMap.get(categoryName);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(categoryName, configsOfInterest);
			}	
			
//			get counter object for this config of interest
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
//			put updated counter back into config of interest map
			configsOfInterest.put(key, newCounter);		
			

			
			/*******************/
			int extMode = meshwideConfig.getNrc().getExtMode();
			categoryName = "extMode";
			key = new String(categoryName +":"+extMode).hashCode(); 
			categoriesOfInterestMap.put(categoryName,categoryName); 
			valueMap.put(key,""+extMode);
//			get hashmap for specific category
			configsOfInterest = categoryValueMap.get(categoryName);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(categoryName, configsOfInterest);
			}	
			
//			get counter object for this config of interest
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
//			put updated counter back into config of interest map
			configsOfInterest.put(key, newCounter);		
				

			/*******************/
			int priorityEnable = meshwideConfig.getMmc().getPriorityEnable();
			categoryName = "wirelessCos";
			key = new String(categoryName +":"+priorityEnable).hashCode();
			categoriesOfInterestMap.put(categoryName,categoryName);
			valueMap.put(key,""+priorityEnable);
			configsOfInterest = categoryValueMap.get(categoryName);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(categoryName, configsOfInterest);
			}	
			
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
			configsOfInterest.put(key, newCounter);		
					
			
			/*******************/
			int congestionControl = meshwideConfig.getMmc().getCongestionControl();
			categoryName = "congestionCtrl";
			key = new String(categoryName +":"+congestionControl).hashCode();
			categoriesOfInterestMap.put(categoryName,categoryName);
			valueMap.put(key,""+congestionControl);
			configsOfInterest = categoryValueMap.get(categoryName);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(categoryName, configsOfInterest);
			}	
			
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
			configsOfInterest.put(key, newCounter);		
					

			/*******************/
			categoryName = "reservedMac";
			// The reserve-MAC value is counted under reservedMac; the key prefix matches that
			// category name.
			int reserveMac = meshwideConfig.getMmc().getReserveMac();
			categoryValueString = ""+reserveMac;
			key = new String(categoryName +":"+categoryValueString).hashCode(); 
			categoriesOfInterestMap.put(categoryName,categoryName); 
			valueMap.put(key,""+reserveMac);
//			get hashmap for specific category
			configsOfInterest = categoryValueMap.get(categoryName);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(categoryName, configsOfInterest);
			}	
			
//			get counter object for this config of interest
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
//			put updated counter back into config of interest map
			configsOfInterest.put(key, newCounter);		
			
						
			/*******************/
			int interOperability = meshwideConfig.getMmc().getInterOperability();
			categoryName = "interop";
			key = new String(categoryName +":"+interOperability).hashCode();
			categoriesOfInterestMap.put(categoryName,categoryName);
			valueMap.put(key,""+interOperability);
			configsOfInterest = categoryValueMap.get(categoryName);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(categoryName, configsOfInterest);
			}	
			
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
			configsOfInterest.put(key, newCounter);		
					
					
			/*******************/
			byte dfsEnabled = meshwideConfig.getMmc().getDfsEnabled();
			categoryName = "dfs";
			key = new String(categoryName +":"+dfsEnabled).hashCode();
			categoriesOfInterestMap.put(categoryName,categoryName);
			valueMap.put(key,""+dfsEnabled);
			configsOfInterest = categoryValueMap.get(categoryName);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(categoryName, configsOfInterest);
			}	
			
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
			configsOfInterest.put(key, newCounter);		
					
								
			// Reserved DFS channels form a composite string, keyed by its bare hash and reported
			// as hash digits.
			key = meshwideConfig.getReservedDfsChansString().hashCode();
			categoryName = "reservedDfsChans";
			categoriesOfInterestMap.put(categoryName,categoryName); 
			valueMap.put(key,""+key);

			configsOfInterest = categoryValueMap.get(categoryName);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(categoryName, configsOfInterest);
			}	
			
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
			configsOfInterest.put(key, newCounter);		
					
								
			// The mobile scan channel list is handled as a composite in the same way.
			key = meshwideConfig.getMobileScanChanString().hashCode();
			categoryName = "mobileScanList";
			categoriesOfInterestMap.put(categoryName,categoryName);
			valueMap.put(key,""+key);

			configsOfInterest = categoryValueMap.get(categoryName);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(categoryName, configsOfInterest);
			}	
			
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
			configsOfInterest.put(key, newCounter);		
							 

	
			// The country code string is keyed with the countryCode prefix; the stored value is
			// the same string, with null turned into the text null.
			categoryName = "countryCode";
			String countryCode = meshwideConfig.getNrc().getRadioCountryCode();
			categoryValueString = countryCode;
			key = new String(categoryName +":"+categoryValueString).hashCode(); 
			categoriesOfInterestMap.put(categoryName,categoryName); 
			valueMap.put(key,""+countryCode);
//			get hashmap for specific category
			configsOfInterest = categoryValueMap.get(categoryName);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(categoryName, configsOfInterest);
			}	
			
//			get counter object for this config of interest
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
//			put updated counter back into config of interest map
			configsOfInterest.put(key, newCounter);		
	
			
							 
			// MAC filter settings are compared as one composite string, so any difference in the
			// string gives a separate key.
			key = meshwideConfig.getMacFilterString().hashCode();			
			categoryName = "macFilterConfig";
			categoriesOfInterestMap.put(categoryName,categoryName);
			valueMap.put(key,""+key);

			configsOfInterest = categoryValueMap.get(categoryName);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(categoryName, configsOfInterest);
			}	
			
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
			configsOfInterest.put(key, newCounter);		
							 

								
			// Multicast settings are likewise compared as one composite string.
			key = meshwideConfig.getMulticastConfigString().hashCode();			
			categoryName = "multicastConfig";
			categoriesOfInterestMap.put(categoryName,categoryName);
			valueMap.put(key,""+key);

			configsOfInterest = categoryValueMap.get(categoryName);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(categoryName, configsOfInterest);
			}	
			
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
			configsOfInterest.put(key, newCounter);		

			
			/*******************/

			key = new String("meshId:" + meshwideConfig.getMmc().getUserSpecifiedMeshId()).hashCode();
			categoryName = "meshId";
			categoriesOfInterestMap.put(categoryName,categoryName);
			valueMap.put(key,""+meshwideConfig.getMmc().getUserSpecifiedMeshId());
			configsOfInterest = categoryValueMap.get(categoryName);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(categoryName, configsOfInterest);
			}	
			
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
			configsOfInterest.put(key, newCounter);		

			
			/*******************/

			int statsCollectTime = meshwideConfig.getMmc().getStatsCollectTime();
			// The key prefix StatsCollectTime differs in case from the category name
			// statsCollectTime. Only the category name reaches the result; the prefix just has to
			// stay fixed so that equal times give equal keys.
			key = new String("StatsCollectTime:" + statsCollectTime).hashCode();
			categoryName = "statsCollectTime";
			categoriesOfInterestMap.put(categoryName,categoryName);
			valueMap.put(key,""+meshwideConfig.getMmc().getStatsCollectTime());
			configsOfInterest = categoryValueMap.get(categoryName);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(categoryName, configsOfInterest);
			}	
			
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
			configsOfInterest.put(key, newCounter);		

			
			/*******************/
			key = meshwideConfig.getVirtualMeshConfigString().hashCode();
			categoryName = "virtualMeshId";
			categoriesOfInterestMap.put(categoryName,categoryName);  
			valueMap.put(key,""+key);

			configsOfInterest = categoryValueMap.get(categoryName);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(categoryName, configsOfInterest);
			}	
			
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
			configsOfInterest.put(key, newCounter);		

			
			/*******************/
			
			key = new String("rootUserName"+meshwideConfig.getNum().retrieveRootUsername()).hashCode();
			categoryName = "rootUserName";
			categoriesOfInterestMap.put(categoryName,categoryName);
			valueMap.put(key,meshwideConfig.getNum().retrieveRootUsername());
			configsOfInterest = categoryValueMap.get(categoryName);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(categoryName, configsOfInterest);
			}	
			
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
			configsOfInterest.put(key, newCounter);		

			/**********************/
			key = new String("rootStatus" + meshwideConfig.getNum().getRootStatus()).hashCode();
			categoryName = "rootStatus";
			categoriesOfInterestMap.put(categoryName,categoryName);
			valueMap.put(key,""+meshwideConfig.getNum().getRootStatus());
			configsOfInterest = categoryValueMap.get(categoryName);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(categoryName, configsOfInterest);
			}	
			
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
			configsOfInterest.put(key, newCounter);		

			/**********************/
			key = new String("cliUserName"+meshwideConfig.getNum().retrieveCliUsername()).hashCode();
			categoryName = "cliUserName";
			categoriesOfInterestMap.put(categoryName,categoryName);
			valueMap.put(key,meshwideConfig.getNum().retrieveCliUsername());
			configsOfInterest = categoryValueMap.get(categoryName);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(categoryName, configsOfInterest);
			}	
			
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
			configsOfInterest.put(key, newCounter);		

			/**********************/
			key = new String("cliStatus" + meshwideConfig.getNum().getCliStatus()).hashCode();
			categoryName = "cliStatus";
			categoriesOfInterestMap.put(categoryName,categoryName);
			valueMap.put(key,""+meshwideConfig.getNum().getCliStatus());
			configsOfInterest = categoryValueMap.get(categoryName);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(categoryName, configsOfInterest);
			}	
			
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
			configsOfInterest.put(key, newCounter);		

			/**********************/
			key = new String("kepoloUserName"+meshwideConfig.getNum().retrieveKepoloUsername()).hashCode();
			categoryName = "kepoloUserName";
			categoriesOfInterestMap.put(categoryName,categoryName);
			valueMap.put(key,meshwideConfig.getNum().retrieveKepoloUsername());
			configsOfInterest = categoryValueMap.get(categoryName);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(categoryName, configsOfInterest);
			}	
			
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
			configsOfInterest.put(key, newCounter);		
			
			/**********************/
			key = new String("kepoloStatus" + meshwideConfig.getNum().getKepoloStatus()).hashCode();
			categoryName = "kepoloStatus";
			categoriesOfInterestMap.put(categoryName,categoryName);
			valueMap.put(key,""+meshwideConfig.getNum().getKepoloStatus());
			configsOfInterest = categoryValueMap.get(categoryName);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(categoryName, configsOfInterest);
			}	
			
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
			configsOfInterest.put(key, newCounter);		
			/**********************/
	
			key = new String("sshStatus" + meshwideConfig.getNum().getTelnetStatus()).hashCode();
			categoryName = "sshStatus";
			categoriesOfInterestMap.put(categoryName,categoryName);
			valueMap.put(key,""+meshwideConfig.getNum().getTelnetStatus());
			configsOfInterest = categoryValueMap.get(categoryName);
			if (configsOfInterest == null) 
			{	
				configsOfInterest = new HashMap<Integer,Integer>();				
				categoryValueMap.put(categoryName, configsOfInterest);
			}	
			
			newCounter = configsOfInterest.get(key);
			newCounter =  newCounter == null? new Integer(1):new Integer(newCounter.intValue()+1);
				
			configsOfInterest.put(key, newCounter);		
						
			
		}
	  
//		parse out max occurrence within each category
		Collection categoriesOfInterestCollection = categoriesOfInterestMap.values();
//		iterate through categories
		Iterator iter = categoriesOfInterestCollection.iterator();
		// Second pass: each category name gathered in the loop is visited once; the raw Collection
		// and Iterator are why the cast below is needed.
		while (iter.hasNext())
		{
			String categories = (String)iter.next();
			HashMap<Integer,Integer> configsOfInterest = categoryValueMap.get(categories);
			// A map holding one key means every config that reached the category agreed, so it is
			// skipped. The null guard covers a name that has no counter map.
			if (configsOfInterest!=null && configsOfInterest.size() > 1)
			{
//			iterate throuh non-diversified configs of each category 
				int maxValueOccurenceCounter = 0;
				// Replaced on the first key visited: every count is at least 1, which exceeds the
				// starting maximum of 0.
				int maxKey = 0;
				Collection  map = configsOfInterest.keySet();
				Iterator counterIter = map.iterator();
				while (counterIter.hasNext())
				{
					Integer configOfInterestKey = (Integer)counterIter.next();
					Integer configOfInterestOCurrance = configsOfInterest.get(configOfInterestKey);
					// The strict comparison keeps the first key reached among equal maxima.
					// HashMap iteration order is not insertion order, so which of two tied values
					// wins depends on the hash layout; with counts 17, 17 and 16 the winner is
					// whichever 17 comes first.
					if  (configOfInterestOCurrance > maxValueOccurenceCounter) 
					{
						// Reads the same count again; this equals configOfInterestOCurrance.
						maxValueOccurenceCounter = configsOfInterest.get(configOfInterestKey);
						maxKey = configOfInterestKey;
					}
						
				}
//				match max value occurence with max key 
				if (maxValueOccurenceCounter > 0)
				{
					// Looks up the winning key's text. For composite categories this is hash
					// digits, and for categories stored raw it may be null when the source value
					// was null.
					String categoryValue = valueMap.get(maxKey);
					// Only categories that passed the size check above get an entry.
					stdConfig.put(categories,categoryValue);
				}					
			}
		}
		
				
//		return standard config 
		return stdConfig;
		
	
	}

	/**
	 * Runs the comparison on 100 generated node configurations and discards the returned map.
	 */
	public static void main(String[] args) {

		ArrayList<MeshwideConfig> meshwideConfigList = new ArrayList<MeshwideConfig>();
		
		for (int i=0; i< 100; i++)
		{
			// Node ids step up by one from a fixed base, and the boolean argument is true for
			// every node.
			NmsNode node = new NmsNode(167774226+i, true);
			MeshwideConfig config = node.getNodeSysConfig().getMc();
			// Addresses cycle through six values, 1000 to 1005. Among i from 0 to 99, the residues
			// 0 to 3 of i modulo 6 occur 17 times and the residues 4 and 5 occur 16 times. ipAddr
			// therefore reaches the result with one of the four most frequent addresses, chosen by
			// iteration order.
			config.getNia().setIpAddr(1000+i%6);
			meshwideConfigList.add(config);
		}
		// Passing null for the node collection works because the method body never reads that
		// parameter.
		compareMeshwideConfigs(meshwideConfigList, null);
	}

}
