/*
 * Finds the settings on which a group of VAP configurations disagree and, for each such setting,
 * picks the value most of the group uses. compareVapGroupConfigs walks the list once. It turns
 * each setting into a "name:value" string whose String.hashCode identifies the value, and counts
 * per setting how many VAPs produced each hash. Many settings are counted only when another field
 * of the same VAP enables them, such as the portal type, encryption setting or CPE state. A second
 * pass keeps only settings with two or more distinct hashes and maps each to the text of its most
 * counted hash; the result holds nothing else.
 */
package com.renrator.nms.ap.model;

import com.renrator.nms.ap.tlv.data.AclConfig;
import com.renrator.nms.ap.tlv.data.UserProvisioningConfig;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.RenratorIpAddress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Abstract and holding only static methods, so it is used through the class name and never
 * instantiated.
 */
public abstract class VapGroupConfigComparer implements TlvConstants{

/**
 * Returns a map from setting name to the majority value, holding only settings whose values
 * differ. An empty list gives an empty map, and so does a single VAP, since each of its settings
 * gets one hash. With three VAPs whose SSIDs are "a", "a" and "b", the ssid counts become
 * {hash("ssid:a")=2, hash("ssid:b")=1}, so the result holds ssid -> "a". Settings the three share
 * are absent.
 */
public static HashMap<String, String> compareVapGroupConfigs(ArrayList<VapConfig> vapConfigs){


	HashMap<String, String> output = new HashMap<String, String>();

	// Per setting name, maps each value hash to the number of VAPs that produced it; the second
	// pass decides from these counts alone.
	HashMap<String , HashMap<Integer,Integer>> valueHashCountMap = new HashMap<String , HashMap<Integer,Integer>>();

	// One table shared by every setting, from value hash back to the text that is reported.
	// Because the hash input normally begins with the setting name, equal values under two names
	// land on different entries. A repeated put for the same hash replaces the earlier text.
	HashMap<Integer , String> valueHashMap = new HashMap<Integer , String>();

	// Serves as a set of every setting name counted at least once; key and value are the same
	// string, and the second pass iterates its values.
	HashMap<String, String> parametersMap = new HashMap<String, String>();

	// Scratch variables below are reassigned by every block, so each block sets key and hash
	// before using them.
	String key;

	HashMap<Integer,Integer> hashCountMap;


	Integer val = null;

	HashMap<Long,AclConfig> aclConfigMap;

	// Each VAP visited here adds exactly one count to every setting its own fields enable.
	for(int k=0;k<vapConfigs.size();k++){


		VapConfig vapConfig = vapConfigs.get(k);
		int hash=0;
		key = "ssid";
		// Every block repeats this pattern: hash "name:value", record the name, remember the text
		// for that hash, then add one to that hash's count under the name. An SSID of "lab" hashes
		// the string "ssid:lab". Two different values whose strings share a String.hashCode are
		// counted as one value.
		hash = new String(key+":"+vapConfig.getSSID()).hashCode();
		parametersMap.put(key, key);
		valueHashMap.put(hash, ""+vapConfig.getSSID());

		// The inner count map is created lazily by the first VAP that reaches this setting, so
		// settings no VAP reaches never appear anywhere.
		hashCountMap = valueHashCountMap.get(key);
		if(hashCountMap==null){
			hashCountMap = new HashMap<Integer, Integer>();
			valueHashCountMap.put(key, hashCountMap);
		}

		val = hashCountMap.get(hash);

		// A first sighting stores 1 and later ones add 1, so each count equals the number of VAPs
		// with that value.
		val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
		hashCountMap.put(hash, val);


		// suppressSsid is counted only for VAPs whose WDS state is not 1, so VAPs with WDS state 1
		// never influence its result.
		if(vapConfig.getWdsState()!=1){
			byte flag = vapConfig.getSuppressSSID();
			key = "suppressSsid";
			hash = new String(key+":"+flag).hashCode();
			parametersMap.put(key, key);
			valueHashMap.put(hash, ""+flag);

			hashCountMap = valueHashCountMap.get(key);
			if(hashCountMap==null){
				hashCountMap = new HashMap<Integer, Integer>();
				valueHashCountMap.put(key, hashCountMap);
			}

			val = hashCountMap.get(hash);

			val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
			hashCountMap.put(hash, val);			
		}

		byte flag = vapConfig.getVapState();
		key = "vapFlag";
		hash = new String(key+":"+flag).hashCode();
		parametersMap.put(key, key);
		valueHashMap.put(hash, ""+flag);

		hashCountMap = valueHashCountMap.get(key);
		if(hashCountMap==null){
			hashCountMap = new HashMap<Integer, Integer>();
			valueHashCountMap.put(key, hashCountMap);
		}

		val = hashCountMap.get(hash);

		val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
		hashCountMap.put(hash, val);

		flag = vapConfig.getCpeStateFlag();
		key = "cpeFlag";
		hash = new String(key+":"+flag).hashCode();
		parametersMap.put(key, key);
		valueHashMap.put(hash, ""+flag);

		hashCountMap = valueHashCountMap.get(key);
		if(hashCountMap==null){
			hashCountMap = new HashMap<Integer, Integer>();
			valueHashCountMap.put(key, hashCountMap);
		}

		val = hashCountMap.get(hash);

		val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
		hashCountMap.put(hash, val);


		flag = vapConfig.getVapCpeState();
		key = "vapCpeFlag";
		hash = new String(key+":"+flag).hashCode();
		parametersMap.put(key, key);
		valueHashMap.put(hash, ""+flag);

		hashCountMap = valueHashCountMap.get(key);
		if(hashCountMap==null){
			hashCountMap = new HashMap<Integer, Integer>();
			valueHashCountMap.put(key, hashCountMap);
		}

		val = hashCountMap.get(hash);

		val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
		hashCountMap.put(hash, val);





		// Rates and thresholds are converted to strings first, and that same string is both hashed
		// and reported.
		String str = ""+vapConfig.getOpRate();
		key = "transmissionRate";
		hash = new String(key+":"+str).hashCode();
		parametersMap.put(key, key);
		valueHashMap.put(hash, ""+str);

		hashCountMap = valueHashCountMap.get(key);
		if(hashCountMap==null){
			hashCountMap = new HashMap<Integer, Integer>();
			valueHashCountMap.put(key, hashCountMap);
		}

		val = hashCountMap.get(hash);

		val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
		hashCountMap.put(hash, val);

		short dtim = vapConfig.getDtimInterval();
		key = "dtim";
		hash = new String(key+":"+dtim).hashCode();
		parametersMap.put(key, key);
		valueHashMap.put(hash, ""+dtim);

		hashCountMap = valueHashCountMap.get(key);
		if(hashCountMap==null){
			hashCountMap = new HashMap<Integer, Integer>();
			valueHashCountMap.put(key, hashCountMap);
		}

		val = hashCountMap.get(hash);

		val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
		hashCountMap.put(hash, val);


		str = ""+vapConfig.getFragThreshold();
		key = "fragmentationThreshold";
		hash = new String(key+":"+str).hashCode();
		parametersMap.put(key, key);
		valueHashMap.put(hash, ""+str);

		hashCountMap = valueHashCountMap.get(key);
		if(hashCountMap==null){
			hashCountMap = new HashMap<Integer, Integer>();
			valueHashCountMap.put(key, hashCountMap);
		}

		val = hashCountMap.get(hash);

		val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
		hashCountMap.put(hash, val);



		str = ""+vapConfig.getRtsThreshold();
		key = "rtsThreshold";
		hash = new String(key+":"+str).hashCode();
		parametersMap.put(key, key);
		valueHashMap.put(hash, ""+str);

		hashCountMap = valueHashCountMap.get(key);
		if(hashCountMap==null){
			hashCountMap = new HashMap<Integer, Integer>();
			valueHashCountMap.put(key, hashCountMap);
		}

		val = hashCountMap.get(hash);

		val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
		hashCountMap.put(hash, val);


		// vlanTrunk is counted only for VAPs whose CPE state is 1. A setting counted for just part
		// of the group is reported only if that part disagrees among itself; VAPs that skip it do
		// not count as a difference.
		if (vapConfig.getVapCpeState() == 1) {


		flag = vapConfig.getAdvancedConfig().getTrunkState();
		key = "vlanTrunk";
		hash = new String(key+":"+flag).hashCode();
		parametersMap.put(key, key);
		valueHashMap.put(hash, ""+flag);

		hashCountMap = valueHashCountMap.get(key);
		if(hashCountMap==null){
			hashCountMap = new HashMap<Integer, Integer>();
			valueHashCountMap.put(key, hashCountMap);
		}

		val = hashCountMap.get(hash);

		val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
		hashCountMap.put(hash, val);

		}


		flag = vapConfig.getAdvancedConfig().getVlanState();
		key = "vlanFlag";
		hash = new String(key+":"+flag).hashCode();
		parametersMap.put(key, key);
		valueHashMap.put(hash, ""+flag);

		hashCountMap = valueHashCountMap.get(key);
		if(hashCountMap==null){
			hashCountMap = new HashMap<Integer, Integer>();
			valueHashCountMap.put(key, hashCountMap);
		}

		val = hashCountMap.get(hash);

		val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
		hashCountMap.put(hash, val);

		String tag = ""+vapConfig.getAdvancedConfig().getVlanTag();
		key = "vlanTag";
		hash = new String(key+":"+tag).hashCode();
		parametersMap.put(key, key);
		valueHashMap.put(hash, ""+tag);

		hashCountMap = valueHashCountMap.get(key);
		if(hashCountMap==null){
			hashCountMap = new HashMap<Integer, Integer>();
			valueHashCountMap.put(key, hashCountMap);
		}

		val = hashCountMap.get(hash);

		val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
		hashCountMap.put(hash, val);
		/**********************UrlRedirection***************************/


		int intKey = vapConfig.getUrlRedirection().getPortalType();
		// The portal type is counted for every VAP and gates most blocks that follow. Types 1 and
		// 2 add the URL type and home page URL, type 2 adds the session timeout, and type 1 adds
		// RADIUS auth, URL RADIUS servers, DNS names and user provisioning.
		key = "portalType";
		hash = new String(key+":"+intKey).hashCode();
		parametersMap.put(key, key);
		valueHashMap.put(hash, ""+intKey);

		hashCountMap = valueHashCountMap.get(key);
		if(hashCountMap==null){
			hashCountMap = new HashMap<Integer, Integer>();
			valueHashCountMap.put(key, hashCountMap);
		}

		val = hashCountMap.get(hash);

		val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
		hashCountMap.put(hash, val);


		if (vapConfig.getUrlRedirection().getPortalType() == 1
				|| vapConfig.getUrlRedirection().getPortalType() == 2) {
			
			int ltype = vapConfig.getUrlRedirection().getLoginUrlFlag();
			
			key = "urlType";
			hash = new String(key+":"+ltype).hashCode();
			parametersMap.put(key, key);
			valueHashMap.put(hash, ""+ltype);

			hashCountMap = valueHashCountMap.get(key);
			if(hashCountMap==null){
				hashCountMap = new HashMap<Integer, Integer>();
				valueHashCountMap.put(key, hashCountMap);
			}

			val = hashCountMap.get(hash);

			val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
			hashCountMap.put(hash, val);
			
		}


		// The session timeout is compared only among VAPs with portal type 2.
		if (vapConfig.getUrlRedirection().getPortalType() == 2 ) {
			int sessionTimeout = vapConfig.getUrlRedirection().getGuestSessionTimeoutMin();

			key = "sessionTimeOut";

			hash = new String(key+":"+sessionTimeout).hashCode();
			parametersMap.put(key, key);
			valueHashMap.put(hash, ""+sessionTimeout);

			hashCountMap = valueHashCountMap.get(key);
			if(hashCountMap==null){
				hashCountMap = new HashMap<Integer, Integer>();
				valueHashCountMap.put(key, hashCountMap);
			}

			val = hashCountMap.get(hash);

			val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
			hashCountMap.put(hash, val);
		}
		
		if (vapConfig.getUrlRedirection().getPortalType() == 1 || vapConfig.getUrlRedirection().getPortalType() == 2) {
			
			
			String loginUrl = vapConfig.getUrlRedirection().getLoginSuccessUrl();
			key = "homePageUrl";

			hash = new String(key+":"+loginUrl).hashCode();
			parametersMap.put(key, key);
			valueHashMap.put(hash, ""+loginUrl);

			hashCountMap = valueHashCountMap.get(key);
			if(hashCountMap==null){
				hashCountMap = new HashMap<Integer, Integer>();
				valueHashCountMap.put(key, hashCountMap);
			}

			val = hashCountMap.get(hash);

			val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
			hashCountMap.put(hash, val);
			
		
			
			// Within portal types 1 and 2, a login URL flag of 1 counts the page URL and a flag of
			// 2 counts the customized file. The two ifs are not chained with else, but one flag
			// value cannot match both.
			if (vapConfig.getUrlRedirection().getLoginUrlFlag() == 0x01) {
				
				
				String inLoginPageUrl = vapConfig.getUrlRedirection().getHomePageUrl();
				key = "loginpageUrl";

				// The hash prefix "loginPageUrl:" differs in case from the key "loginpageUrl";
				// every VAP uses the same prefix, so equal URLs still share a hash.
				hash = new String("loginPageUrl:"+inLoginPageUrl).hashCode();
				parametersMap.put(key, key);
				valueHashMap.put(hash, ""+inLoginPageUrl);

				hashCountMap = valueHashCountMap.get(key);
				if(hashCountMap==null){
					hashCountMap = new HashMap<Integer, Integer>();
					valueHashCountMap.put(key, hashCountMap);
				}

				val = hashCountMap.get(hash);

				val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
				hashCountMap.put(hash, val);
				
			}if (vapConfig.getUrlRedirection().getLoginUrlFlag() == 0x02) {
				byte[] byteArray = vapConfig.getUrlRedirection().getUrlCustomizedFile();
				
				// A missing file is treated as empty, so all VAPs without a file share one hash.
				if(byteArray == null)
					byteArray=new byte[]{};
				
				// The file bytes are first reduced to the String.hashCode of their text, and that
				// number is hashed again with the setting name, so only content decides equality.
				String cstFileName = new String(byteArray).hashCode()+"";
				key = "urlCustomFile";

				hash = new String(key+":"+cstFileName).hashCode();
				parametersMap.put(key, key);
				valueHashMap.put(hash, ""+byteArray);

				hashCountMap = valueHashCountMap.get(key);
				if(hashCountMap==null){
					hashCountMap = new HashMap<Integer, Integer>();
					valueHashCountMap.put(key, hashCountMap);
				}

				val = hashCountMap.get(hash);

				val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
				hashCountMap.put(hash, val);

			}
		}

		// RADIUS auth type is compared only among portal type 1 VAPs.
		if (vapConfig.getUrlRedirection().getPortalType() == 1) {
			
			int authType = vapConfig.getUrlRedirection().getRadiusAuthType();
			key = "radiusAuthType";
			hash = new String(key+":"+authType).hashCode();
			parametersMap.put(key, key);
			valueHashMap.put(hash, ""+authType);

			hashCountMap = valueHashCountMap.get(key);
			if(hashCountMap==null){
				hashCountMap = new HashMap<Integer, Integer>();
				valueHashCountMap.put(key, hashCountMap);
			}
			val = hashCountMap.get(hash);
			val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
			hashCountMap.put(hash, val);
		}

		// Primary URL RADIUS settings are counted only for portal type 1 with RADIUS auth type 0
		// or 2, so VAPs with other auth types do not affect them.
		if (vapConfig.getUrlRedirection().getPortalType() == 1
				&& (vapConfig.getUrlRedirection().getRadiusAuthType() == 0
						|| vapConfig.getUrlRedirection().getRadiusAuthType() == 2)) {

			
			int ip = vapConfig.getUrlRedirection().getPriRadiusConfig().getRadiusIpAddr();
			key = "urlradiusServerIp";
			hash = new String(key+":"+ip).hashCode();
			parametersMap.put(key, key);
			// The int address is hashed, while the dotted text from RenratorIpAddress is what gets
			// reported.
			valueHashMap.put(hash, ""+ RenratorIpAddress.getIpAddressString(ip));

			hashCountMap = valueHashCountMap.get(key);
			if(hashCountMap==null){
				hashCountMap = new HashMap<Integer, Integer>();
				valueHashCountMap.put(key, hashCountMap);
			}
			val = hashCountMap.get(hash);
			val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
			hashCountMap.put(hash, val);

			
			String sPort = ""+vapConfig.getUrlRedirection().getPriRadiusConfig().getRadiusPort();
			key = "urlradiusPort";
			// This hash input has a space before the colon. Since every VAP uses the same prefix,
			// equal ports still share a hash.
			hash = new String("urlradiusPort :"+sPort).hashCode();
			parametersMap.put(key, key);
			valueHashMap.put(hash, ""+ sPort);

			hashCountMap = valueHashCountMap.get(key);
			if(hashCountMap==null){
				hashCountMap = new HashMap<Integer, Integer>();
				valueHashCountMap.put(key, hashCountMap);
			}
			val = hashCountMap.get(hash);
			val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
			hashCountMap.put(hash, val);
			 

			
			String aPort = ""+vapConfig.getUrlRedirection().getPriRadiusConfig().getRadiusAcctPort();
			key = "urlradiusAcctPort";
			hash = new String(key+":"+aPort).hashCode();
			parametersMap.put(key, key);
			valueHashMap.put(hash, ""+ aPort);

			hashCountMap = valueHashCountMap.get(key);
			if(hashCountMap==null){
				hashCountMap = new HashMap<Integer, Integer>();
				valueHashCountMap.put(key, hashCountMap);
			}
			val = hashCountMap.get(hash);
			val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
			hashCountMap.put(hash, val);
			 
						
			String password = vapConfig.getUrlRedirection().getPriRadiusConfig().getRadiusSecretKey();
			key = "urlradiusSecretKey";
			hash = new String(key+":"+password).hashCode();
			parametersMap.put(key, key);
			valueHashMap.put(hash, ""+ password);

			hashCountMap = valueHashCountMap.get(key);
			if(hashCountMap==null){
				hashCountMap = new HashMap<Integer, Integer>();
				valueHashCountMap.put(key, hashCountMap);
			}
			val = hashCountMap.get(hash);
			val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
			hashCountMap.put(hash, val);
			 

			
			int time = vapConfig.getUrlRedirection().getRadiusTimeout();
			key = "radiusTimeOut";
			hash = new String(key+":"+time).hashCode();
			parametersMap.put(key, key);
			valueHashMap.put(hash, ""+ time);

			hashCountMap = valueHashCountMap.get(key);
			if(hashCountMap==null){
				hashCountMap = new HashMap<Integer, Integer>();
				valueHashCountMap.put(key, hashCountMap);
			}
			val = hashCountMap.get(hash);
			val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
			hashCountMap.put(hash, val);
			 

			
			int radius_retry_count = vapConfig.getUrlRedirection().getRadiusRetryCount();
			key = "radiusRetryCount";
			hash = new String(key+":"+radius_retry_count).hashCode();
			parametersMap.put(key, key);
			valueHashMap.put(hash, ""+ radius_retry_count);

			hashCountMap = valueHashCountMap.get(key);
			if(hashCountMap==null){
				hashCountMap = new HashMap<Integer, Integer>();
				valueHashCountMap.put(key, hashCountMap);
			}
			val = hashCountMap.get(hash);
			val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
			hashCountMap.put(hash, val);
			 

		
			// Whether a secondary server is configured is itself compared, and only a value of 1
			// adds the secondary server's address, ports and key.
			int isSecRadiusConfigured = vapConfig.getUrlRedirection().getSecRadiusConfigured(); 
			 
			 key = "urlradiusSecServer";
			hash = new String(key+":"+isSecRadiusConfigured).hashCode();
			parametersMap.put(key, key);
			valueHashMap.put(hash, ""+ isSecRadiusConfigured);

			hashCountMap = valueHashCountMap.get(key);
			if(hashCountMap==null){
				hashCountMap = new HashMap<Integer, Integer>();
				valueHashCountMap.put(key, hashCountMap);
			}
			val = hashCountMap.get(hash);
			val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
			hashCountMap.put(hash, val);
			
			 

			if (vapConfig.getUrlRedirection().getSecRadiusConfigured() == 1){
				
				int sIP = vapConfig.getUrlRedirection().getSecRadiusConfig().getRadiusIpAddr();
				key = "urlradiusSecServerIp";
				hash = new String(key+":"+sIP).hashCode();
				parametersMap.put(key, key);
				valueHashMap.put(hash, ""+ RenratorIpAddress.getIpAddressString(sIP));

				hashCountMap = valueHashCountMap.get(key);
				if(hashCountMap==null){
					hashCountMap = new HashMap<Integer, Integer>();
					valueHashCountMap.put(key, hashCountMap);
				}
				val = hashCountMap.get(hash);
				val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
				hashCountMap.put(hash, val);
				 

				
				String sPort1 = ""+vapConfig.getUrlRedirection().getSecRadiusConfig().getRadiusPort();
				key = "urlSecradiusPort";
				hash = new String("urlSecradiusPort :"+sPort1).hashCode();
				parametersMap.put(key, key);
				valueHashMap.put(hash, ""+ sPort1);

				hashCountMap = valueHashCountMap.get(key);
				if(hashCountMap==null){
					hashCountMap = new HashMap<Integer, Integer>();
					valueHashCountMap.put(key, hashCountMap);
				}
				val = hashCountMap.get(hash);
				val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
				hashCountMap.put(hash, val);
				 

				
				String aPort1 = ""+vapConfig.getUrlRedirection().getSecRadiusConfig().getRadiusAcctPort();
				key = "urlradiusSecAcctPort";
				hash = new String(key+":"+aPort1).hashCode();
				parametersMap.put(key, key);
				valueHashMap.put(hash, ""+ aPort1);

				hashCountMap = valueHashCountMap.get(key);
				if(hashCountMap==null){
					hashCountMap = new HashMap<Integer, Integer>();
					valueHashCountMap.put(key, hashCountMap);
				}
				val = hashCountMap.get(hash);
				val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
				hashCountMap.put(hash, val);
				 

				
				String passw = vapConfig.getUrlRedirection().getSecRadiusConfig().getRadiusSecretKey();
				key = "urlradiusSecSecretKey";
				hash = new String(key+":"+passw).hashCode();
				parametersMap.put(key, key);
				valueHashMap.put(hash, ""+ passw);

				hashCountMap = valueHashCountMap.get(key);
				if(hashCountMap==null){
					hashCountMap = new HashMap<Integer, Integer>();
					valueHashCountMap.put(key, hashCountMap);
				}
				val = hashCountMap.get(hash);
				val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
				hashCountMap.put(hash, val);
				 

				
			}
		}

		
		// DNS names and user provisioning are compared only among portal type 1 VAPs.
		if(vapConfig.getUrlRedirection().getPortalType()==1){

			
			byte num = vapConfig.getUrlRedirection().getNumDnsNameUrl();
			key = "dnsl";
			hash = new String(key+":"+num).hashCode();
			parametersMap.put(key, key);
			valueHashMap.put(hash, ""+num);

			hashCountMap = valueHashCountMap.get(key);
			if(hashCountMap==null){
				hashCountMap = new HashMap<Integer, Integer>();
				valueHashCountMap.put(key, hashCountMap);
			}
			val = hashCountMap.get(hash);
			val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
			hashCountMap.put(hash, val);
			
			
			String dnsNames[] = vapConfig.getUrlRedirection().getDnsNameUrl();

			// Null and empty names are dropped and the rest sorted. For example, ["b", "a", ""]
			// and ["a", "b"] both become [a, b] and hash "dnsList:[a, b]", so order and blank
			// slots never count as a difference.
			ArrayList<String> tempArrayList = new ArrayList<String>();
			for(String s : dnsNames){
				if(s!=null && s.length() > 0)
				tempArrayList.add(s);
				}
			Collections.sort(tempArrayList);
			
			 StringBuffer sb = new StringBuffer("dnsList");
			 sb.append(":").append(tempArrayList);
			
			int hashL = sb.toString().hashCode();
			key = "dnsList";
			hash = hashL;
			parametersMap.put(key, key);
			// The reported text is the sorted list's toString, such as "[a, b]".
			valueHashMap.put(hash, ""+tempArrayList);

			hashCountMap = valueHashCountMap.get(key);
			if(hashCountMap==null){
				hashCountMap = new HashMap<Integer, Integer>();
				valueHashCountMap.put(key, hashCountMap);
			}
			val = hashCountMap.get(hash);
			val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
			hashCountMap.put(hash, val);
			
			
			
			ArrayList<UserProvisioningConfig> strArrayList = vapConfig.getUrlRedirection().getUserProvisioningConfig();
			// The provisioning list is compared through the hash of the string
			// getUserProvisioningString builds, with no setting-name prefix. That hash number is
			// also the text reported for this setting.
			int intCode = vapConfig.getUrlRedirection().getUserProvisioningString(strArrayList).hashCode();
			key = "upc";
			hash = intCode;
			parametersMap.put(key, key);
			valueHashMap.put(hash, ""+intCode);

			hashCountMap = valueHashCountMap.get(key);
			if(hashCountMap==null){
				hashCountMap = new HashMap<Integer, Integer>();
				valueHashCountMap.put(key, hashCountMap);
			}
			val = hashCountMap.get(hash);
			val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
			hashCountMap.put(hash, val);
			
		}
		
		/**********************SecurityConfig***************************/

		byte securitySetting = vapConfig.getSecurityConfig().getEncryptionSetting();
		// The encryption setting is counted for every VAP; only a value of 1 adds the security
		// details below.
		key = "securityFlag";
		hash = new String(key+":"+securitySetting).hashCode();
		parametersMap.put(key, key);
		valueHashMap.put(hash, ""+securitySetting);

		hashCountMap = valueHashCountMap.get(key);
		if(hashCountMap==null){
			hashCountMap = new HashMap<Integer, Integer>();
			valueHashCountMap.put(key, hashCountMap);
		}
		val = hashCountMap.get(hash);
		val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
		hashCountMap.put(hash, val);
		
		
		// Encryption setting 1 adds auth type, cipher, key input type, passphrase, group key
		// interval and the getRadiusConfig server settings.
		if(vapConfig.getSecurityConfig().getEncryptionSetting()==1){
			
			byte authType = vapConfig.getSecurityConfig().getAuthType();
			key = "authType";
			hash = new String(key+":"+authType).hashCode();
			parametersMap.put(key, key);
			valueHashMap.put(hash, ""+authType);

			hashCountMap = valueHashCountMap.get(key);
			if(hashCountMap==null){
				hashCountMap = new HashMap<Integer, Integer>();
				valueHashCountMap.put(key, hashCountMap);
			}
			val = hashCountMap.get(hash);
			val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
			hashCountMap.put(hash, val);

			
			
			byte cipherSetting = vapConfig.getSecurityConfig().getCipherSetting();
			key = "cipherType";
			hash = new String(key+":"+cipherSetting).hashCode();
			parametersMap.put(key, key);
			valueHashMap.put(hash, ""+cipherSetting);

			hashCountMap = valueHashCountMap.get(key);
			if(hashCountMap==null){
				hashCountMap = new HashMap<Integer, Integer>();
				valueHashCountMap.put(key, hashCountMap);
			}

			val = hashCountMap.get(hash);
			val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
			hashCountMap.put(hash, val);
			
			byte keyInputType = vapConfig.getSecurityConfig().getKeyInputType();
			key = "keyInputType";
			hash = new String(key+":"+keyInputType).hashCode();
			parametersMap.put(key, key);
			valueHashMap.put(hash, ""+keyInputType);

			hashCountMap = valueHashCountMap.get(key);
			if(hashCountMap==null){
				hashCountMap = new HashMap<Integer, Integer>();
				valueHashCountMap.put(key, hashCountMap);
			}

			val = hashCountMap.get(hash);
			val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
			hashCountMap.put(hash, val);
			
			String pass = vapConfig.getSecurityConfig().getPassPhrase();
			key = "passphrase";
			hash = new String(key+":"+pass).hashCode();
			parametersMap.put(key, key);
			valueHashMap.put(hash, ""+pass);

			hashCountMap = valueHashCountMap.get(key);
			if(hashCountMap==null){
				hashCountMap = new HashMap<Integer, Integer>();
				valueHashCountMap.put(key, hashCountMap);
			}

			val = hashCountMap.get(hash);
			val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
			hashCountMap.put(hash, val);
			
			int integ = vapConfig.getSecurityConfig().getGroupKeyUpdateInterval();
			key = "groupKeyUpdate";
			hash = new String(key+":"+integ).hashCode();
			parametersMap.put(key, key);
			valueHashMap.put(hash, ""+integ);

			hashCountMap = valueHashCountMap.get(key);
			if(hashCountMap==null){
				hashCountMap = new HashMap<Integer, Integer>();
				valueHashCountMap.put(key, hashCountMap);
			}

			val = hashCountMap.get(hash);
			val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
			hashCountMap.put(hash, val);
			
			
			
			// The four encryption keys and the default key id are counted when WDS state is 1 or
			// auth type is 1, 2, 3 or 4. Any other auth type skips them even under encryption
			// setting 1.
			if (vapConfig.getWdsState() == 1 || vapConfig.getSecurityConfig().getAuthType() == 3
					|| vapConfig.getSecurityConfig().getAuthType() == 4
					|| vapConfig.getSecurityConfig().getAuthType() == 2
					|| vapConfig.getSecurityConfig().getAuthType() == 1) {
				
				String encryptionKey1 = vapConfig.getSecurityConfig().getEncryptionKey1();
				key = "encryptionKey1";
				hash = new String(key+":"+encryptionKey1).hashCode();
				parametersMap.put(key, key);
				valueHashMap.put(hash, ""+encryptionKey1);

				hashCountMap = valueHashCountMap.get(key);
				if(hashCountMap==null){
					hashCountMap = new HashMap<Integer, Integer>();
					valueHashCountMap.put(key, hashCountMap);
				}

				val = hashCountMap.get(hash);
				val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
				hashCountMap.put(hash, val);
				

				
				String encryptionKey2 = vapConfig.getSecurityConfig().getEncryptionKey2();
				key = "encryptionKey2";
				hash = new String(key+":"+encryptionKey2).hashCode();
				parametersMap.put(key, key);
				valueHashMap.put(hash, ""+encryptionKey2);

				hashCountMap = valueHashCountMap.get(key);
				if(hashCountMap==null){
					hashCountMap = new HashMap<Integer, Integer>();
					valueHashCountMap.put(key, hashCountMap);
				}

				val = hashCountMap.get(hash);
				val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
				hashCountMap.put(hash, val);
				

				
				String encryptionKey3 = vapConfig.getSecurityConfig().getEncryptionKey3();
				key = "encryptionKey3";
				hash = new String(key+":"+encryptionKey3).hashCode();
				parametersMap.put(key, key);
				valueHashMap.put(hash, ""+encryptionKey3);

				hashCountMap = valueHashCountMap.get(key);
				if(hashCountMap==null){
					hashCountMap = new HashMap<Integer, Integer>();
					valueHashCountMap.put(key, hashCountMap);
				}

				val = hashCountMap.get(hash);
				val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
				hashCountMap.put(hash, val);

				
				
				String encryptionKey4 = vapConfig.getSecurityConfig().getEncryptionKey4();
				key = "encryptionKey4";
				hash = new String(key+":"+encryptionKey4).hashCode();
				parametersMap.put(key, key);
				valueHashMap.put(hash, ""+encryptionKey4);

				hashCountMap = valueHashCountMap.get(key);
				if(hashCountMap==null){
					hashCountMap = new HashMap<Integer, Integer>();
					valueHashCountMap.put(key, hashCountMap);
				}

				val = hashCountMap.get(hash);
				val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
				hashCountMap.put(hash, val);
				
			
				byte keyId = vapConfig.getSecurityConfig().getDefaultKeyId();
				key = "defaultKey";
				hash = new String(key+":"+keyId).hashCode();
				parametersMap.put(key, key);
				valueHashMap.put(hash, ""+keyId);

				hashCountMap = valueHashCountMap.get(key);
				if(hashCountMap==null){
					hashCountMap = new HashMap<Integer, Integer>();
					valueHashCountMap.put(key, hashCountMap);
				}

				val = hashCountMap.get(hash);
				val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
				hashCountMap.put(hash, val);
				
				
			}
			
			// These server settings are counted for every VAP with encryption setting 1, whatever
			// its auth type or WDS state.
			int ip = vapConfig.getRadiusConfig().getRadiusIpAddr();
			key = "radiusServerIp";
			hash = new String(key+":"+ip).hashCode();
			parametersMap.put(key, key);
			// The raw int goes into the hash, and the dotted-quad string from RenratorIpAddress is
			// what gets reported.
			valueHashMap.put(hash, RenratorIpAddress.getIpAddressString(ip));

			hashCountMap = valueHashCountMap.get(key);
			if(hashCountMap==null){
				hashCountMap = new HashMap<Integer, Integer>();
				valueHashCountMap.put(key, hashCountMap);
			}

			val = hashCountMap.get(hash);
			val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
			hashCountMap.put(hash, val);
			
			
			
			
			
			String port = ""+vapConfig.getRadiusConfig().getRadiusPort();
			key = "radiusPort";
			hash = new String(key+":"+port).hashCode();
			parametersMap.put(key, key);
			valueHashMap.put(hash, ""+port);

			hashCountMap = valueHashCountMap.get(key);
			if(hashCountMap==null){
				hashCountMap = new HashMap<Integer, Integer>();
				valueHashCountMap.put(key, hashCountMap);
			}

			val = hashCountMap.get(hash);
			val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
			hashCountMap.put(hash, val);
			
			
			String aPort = ""+vapConfig.getRadiusConfig().getRadiusAcctPort();
			key = "radiusAcctPort";
			hash = new String(key+":"+aPort).hashCode();
			parametersMap.put(key, key);
			valueHashMap.put(hash, ""+aPort);

			hashCountMap = valueHashCountMap.get(key);
			if(hashCountMap==null){
				hashCountMap = new HashMap<Integer, Integer>();
				valueHashCountMap.put(key, hashCountMap);
			}

			val = hashCountMap.get(hash);
			val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
			hashCountMap.put(hash, val);

			
			String secKey = vapConfig.getRadiusConfig().getRadiusSecretKey();
			key = "radiusSecretKey";
			hash = new String(key+":"+secKey).hashCode();
			parametersMap.put(key, key);
			valueHashMap.put(hash, ""+secKey);

			hashCountMap = valueHashCountMap.get(key);
			if(hashCountMap==null){
				hashCountMap = new HashMap<Integer, Integer>();
				valueHashCountMap.put(key, hashCountMap);
			}

			val = hashCountMap.get(hash);
			val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
			hashCountMap.put(hash, val);
	
		}
		// The ACL policy is counted for every VAP.
		byte aclPolicy = vapConfig.getVapAclPolicy();
		key = "vapAclPolicy";
		hash = new String(key+":"+aclPolicy).hashCode();
		parametersMap.put(key, key);
		valueHashMap.put(hash, ""+aclPolicy);

		hashCountMap = valueHashCountMap.get(key);
		if(hashCountMap==null){
			hashCountMap = new HashMap<Integer, Integer>();
			valueHashCountMap.put(key, hashCountMap);
		}

		val = hashCountMap.get(hash);
		val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
		hashCountMap.put(hash, val);


		aclConfigMap = vapConfig.getAclConfigList();
		// The MAC list is compared by hashing "vapMacList:" followed by each entry's getAclString,
		// taken in values() order. The reported text is the map's own toString.
		StringBuffer stringBuffer = new StringBuffer("vapMacList");
		stringBuffer.append(":");
		for(AclConfig aclConfig : aclConfigMap.values()){
			stringBuffer.append(aclConfig.getAclString());
		}
		int aclHash = stringBuffer.toString().hashCode();

		key = "vapMacList";
		hash = aclHash;
		parametersMap.put(key, key);
		valueHashMap.put(hash, aclConfigMap+"");

		hashCountMap = valueHashCountMap.get(key);
		if(hashCountMap==null){
			hashCountMap = new HashMap<Integer, Integer>();
			valueHashCountMap.put(key, hashCountMap);
		}

		val = hashCountMap.get(hash);
		val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
		hashCountMap.put(hash, val);


		// CPE state 0 adds the ICB flag and both rate limits; VAPs with CPE state 1 counted
		// vlanTrunk earlier instead.
		if(vapConfig.getVapCpeState()==0){

			byte icbSetting = vapConfig.getAdvancedConfig().getIcbSetting();

			key = "icbFlag"; 
			hash = new String(key+":"+icbSetting).hashCode();
			parametersMap.put(key, key);
			valueHashMap.put(hash, ""+icbSetting);

			hashCountMap = valueHashCountMap.get(key);
			if(hashCountMap==null){
				hashCountMap = new HashMap<Integer, Integer>();
				valueHashCountMap.put(key, hashCountMap);
			}

			val = hashCountMap.get(hash);
			val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
			hashCountMap.put(hash, val);

			int userRate = vapConfig.getDataRateConfig().getUserBitRate();

			key = "userRateLimit";
			hash = new String(key+":"+userRate).hashCode();
			parametersMap.put(key, key);
			valueHashMap.put(hash, ""+userRate);

			hashCountMap = valueHashCountMap.get(key);
			if(hashCountMap==null){
				hashCountMap = new HashMap<Integer, Integer>();
				valueHashCountMap.put(key, hashCountMap);
			}

			val = hashCountMap.get(hash);
			val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
			hashCountMap.put(hash, val);

			int vapRate = vapConfig.getDataRateConfig().getVapBitRate();

			key = "vapRateLimit";
			hash = new String(key+":"+vapRate).hashCode();
			parametersMap.put(key, key);
			valueHashMap.put(hash, ""+vapRate);

			hashCountMap = valueHashCountMap.get(key);
			if(hashCountMap==null){
				hashCountMap = new HashMap<Integer, Integer>();
				valueHashCountMap.put(key, hashCountMap);
			}

			val = hashCountMap.get(hash);
			val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
			hashCountMap.put(hash, val);
			
		}


		// The IAPP name, IAPP flag, IAPP port, bridge state and NAT state are counted for every
		// VAP.
		String phyName = vapConfig.getAdvancedConfig().getIappPhyName();
		key = "iappPhyName";
		hash = new String(key+":"+phyName).hashCode();
		parametersMap.put(key, key);
		// The name itself is stored, so a null name is reported as null, while the hash input
		// holds the text "null".
		valueHashMap.put(hash, phyName);

		hashCountMap = valueHashCountMap.get(key);
		if(hashCountMap==null){
			hashCountMap = new HashMap<Integer, Integer>();
			valueHashCountMap.put(key, hashCountMap);
		}

		val = hashCountMap.get(hash);
		val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
		hashCountMap.put(hash, val);

		int iFlag = vapConfig.getAdvancedConfig().getIappState();
		key = "iappFlag";
		hash = new String(key+":"+iFlag).hashCode();
		parametersMap.put(key, key);
		valueHashMap.put(hash, ""+iFlag);

		hashCountMap = valueHashCountMap.get(key);
		if(hashCountMap==null){
			hashCountMap = new HashMap<Integer, Integer>();
			valueHashCountMap.put(key, hashCountMap);
		}

		val = hashCountMap.get(hash);
		val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
		hashCountMap.put(hash, val);


		int iport = vapConfig.getAdvancedConfig().getIappPort();
		key = "iappPort"; 
		hash = new String(key+":"+iport).hashCode();
		parametersMap.put(key, key);
		valueHashMap.put(hash, ""+iport);

		hashCountMap = valueHashCountMap.get(key);
		if(hashCountMap==null){
			hashCountMap = new HashMap<Integer, Integer>();
			valueHashCountMap.put(key, hashCountMap);
		}

		val = hashCountMap.get(hash);
		val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
		hashCountMap.put(hash, val);



		byte vapBridgeFlag = vapConfig.getVapBridgeState();

		key = "vapBridgeFlag";
		hash = new String(key+":"+vapBridgeFlag).hashCode();
		parametersMap.put(key, key);
		valueHashMap.put(hash, ""+vapBridgeFlag);

		hashCountMap = valueHashCountMap.get(key);
		if(hashCountMap==null){
			hashCountMap = new HashMap<Integer, Integer>();
			valueHashCountMap.put(key, hashCountMap);
		}

		val = hashCountMap.get(hash);
		val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
		hashCountMap.put(hash, val);



		byte natFlag = vapConfig.getNatState();
		key = "natState";
		hash = new String(key+":"+natFlag).hashCode();
		parametersMap.put(key, key);
		valueHashMap.put(hash, ""+natFlag);

		hashCountMap = valueHashCountMap.get(key);
		if(hashCountMap==null){
			hashCountMap = new HashMap<Integer, Integer>();
			valueHashCountMap.put(key, hashCountMap);
		}

		val = hashCountMap.get(hash);
		val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
		hashCountMap.put(hash, val);

		// The NAT address is counted only when NAT state is 1. It is reported as the raw int in
		// decimal, unlike the RADIUS addresses, which are shown dotted.
		if(natFlag==1){

			int natIp = vapConfig.getNatIpAddress();
			key = "natIpAddress";
			hash = new String(key+":"+natIp).hashCode();
			parametersMap.put(key, key);
			valueHashMap.put(hash, ""+natIp);

			hashCountMap = valueHashCountMap.get(key);
			if(hashCountMap==null){
				hashCountMap = new HashMap<Integer, Integer>();
				valueHashCountMap.put(key, hashCountMap);
			}

			val = hashCountMap.get(hash);
			val = (val==null)?new Integer(1):new Integer(val.intValue()+1);
			hashCountMap.put(hash, val);

		}

	}


	// for every parameter whose value differs across the group, report its most frequent value
	for(String s:parametersMap.values()){


		// A count map with one hash means every VAP that reached this setting agreed, so the
		// setting is left out.
		hashCountMap = valueHashCountMap.get(s);
		if(hashCountMap!=null && hashCountMap.size()>1){

			// The strict > keeps the first hash seen at the top count, so a tie goes to whichever
			// hash the HashMap iterates first. Counts {h1=2, h2=1} give maxHash h1 and max 2;
			// {h1=1, h2=1} gives the first one iterated.
			int maxHash=0;
			int max=0;
			for(Integer i : hashCountMap.keySet()){
				if(hashCountMap.get(i)>max){
					max = hashCountMap.get(i);
					maxHash = i;
				}
			}

			// Counts start at 1, so a non-empty count map always yields max above 0.
			if(max>0){
				// The text is looked up by the winning hash alone in the shared valueHashMap, so
				// it is the last text stored under that hash.
				output.put(s, valueHashMap.get(maxHash));
			}
		}
	}

	// An empty map means no counted setting differed across the group.
	return output;
}

public static void main(String args[]){
	
}
}
