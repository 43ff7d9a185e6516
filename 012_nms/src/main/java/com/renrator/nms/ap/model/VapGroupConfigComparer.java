/*
 * Finds which settings differ across a group of VAP configurations and reports, for each such
 * setting, the value most configs share. A single pass over the list turns every field of every
 * config into a prefixed string such as "dtim:1", hashes it, tallies the hash per field name and
 * keeps a display text for each hash. Some fields are only read when a config's WDS state,
 * encryption setting or CPE state allows it. A second pass keeps only the fields that show more
 * than one distinct hash and picks the hash with the highest tally. The three local maps hold all
 * of the state between the two passes.
 */
package com.renrator.nms.ap.model;

import com.renrator.nms.ap.tlv.data.AclConfig;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.RenratorIpAddress;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

/**
 * Abstract and holding only static members, so callers use it as a utility class and never create
 * an instance.
 */
public abstract class VapGroupConfigComparer implements TlvConstants {

	/**
	 * Returns a map from field name to the display text of that field's most common value, with
	 * keys only for fields that show at least two distinct values. An empty list gives an empty
	 * map, and a null list throws NullPointerException at size(). Every config must return
	 * non-null advanced, security and ACL config objects, because these are dereferenced without
	 * checks. RADIUS config is needed only when the encryption setting is 1, and data rate config
	 * only when the CPE state is 0.
	 */
	@SuppressWarnings("unchecked")
	public static HashMap<String, String> compareVapGroupConfigs(ArrayList<VapConfig> vapGroupConfigs) {

		// A missing key means either that every config carrying the field agreed, or that only one
		// config carried it.
		HashMap<String, String> configDiffValues = new HashMap<String, String>();

		// HashMap<fieldName,HashMap<fieldValueHash,occurrence>>
		HashMap<String, HashMap<Integer, Integer>> fieldMatchCounts = new HashMap<String, HashMap<Integer, Integer>>();
		// Maps a value hash to its display text, and one map is shared by all fields. The
		// field-name prefix in each hashed string keeps equal raw values of different fields
		// apart: "dtim:1" and "vlanFlag:1" give different keys. A later put for the same prefixed
		// string overwrites the entry with the same text.
		HashMap<Integer, String> fieldMatchStrings = new HashMap<Integer, String>();
		// Used as a set of field names, with key and value always equal. It lists every field read
		// from at least one config and drives the second pass.
		HashMap<String, String> fieldNames = new HashMap<String, String>();

		// Each field below follows the same steps. Build "name:value", hash it, record the name
		// and display text, then raise that hash's count under the field name.
		for (int i = 0; i < vapGroupConfigs.size(); i++) {
			VapConfig theVapConfig = vapGroupConfigs.get(i);
			// Reused for every field, so it only holds the hash of the block currently running.
			int fieldValue = 0;
			String fieldName = null;

			HashMap<Integer, Integer> theFieldMatchCounts = null;

			// do each field

			fieldValue = new String("ssid:" + theVapConfig.getSSID())
					.hashCode();
			fieldName = "ssid";
			fieldNames.put(fieldName, fieldName);
			// The display text is the raw value without the prefix. The "" + form turns a null
			// SSID into the text "null", the same text that went into the hash.
			fieldMatchStrings.put(fieldValue, "" + theVapConfig.getSSID());

			// Per-field count maps are created lazily the first time a field is seen, so later
			// configs add to the same map.
			theFieldMatchCounts = fieldMatchCounts.get(fieldName);
			if (theFieldMatchCounts == null) {
				theFieldMatchCounts = new HashMap<Integer, Integer>();
				fieldMatchCounts.put(fieldName, theFieldMatchCounts);
			}

			// The first sighting of a value stores 1 and each repeat adds 1. For SSIDs "A", "A",
			// "B", the ssid map ends up as {hash("ssid:A")=2, hash("ssid:B")=1}.
			Integer theMatchCount = theFieldMatchCounts.get(fieldValue);
			if (theMatchCount == null) {
				theMatchCount = new Integer(1);
			} else {
				theMatchCount = new Integer(theMatchCount.intValue() + 1);
			}
			theFieldMatchCounts.put(fieldValue, theMatchCount);

			// A config with WDS state 1 neither adds nor counts a suppressSsid value, so that
			// field's tallies come only from the other configs.
			if (theVapConfig.getWdsState() == 1) {
				// skip
			} else {

				byte suppressSsid = theVapConfig.getSuppressSSID();
				fieldValue = new String("suppressSsid:" + suppressSsid)
						.hashCode();
				fieldName = "suppressSsid";
				fieldNames.put(fieldName, fieldName);
				fieldMatchStrings.put(fieldValue, "" + suppressSsid);

				theFieldMatchCounts = fieldMatchCounts.get(fieldName);
				if (theFieldMatchCounts == null) {
					theFieldMatchCounts = new HashMap<Integer, Integer>();
					fieldMatchCounts.put(fieldName, theFieldMatchCounts);
				}

				theMatchCount = theFieldMatchCounts.get(fieldValue);
				if (theMatchCount == null) {
					theMatchCount = new Integer(1);
				} else {
					theMatchCount = new Integer(theMatchCount.intValue() + 1);
				}
				theFieldMatchCounts.put(fieldValue, theMatchCount);
			}
			// VAP and CPE flags are counted for every config, whatever value the CPE flag holds
			// below.
			byte vapState = theVapConfig.getVapState();
			fieldValue = new String("vapFlag:" + vapState).hashCode();
			fieldName = "vapFlag";
			fieldNames.put(fieldName, fieldName);
			fieldMatchStrings.put(fieldValue, "" + vapState);

			theFieldMatchCounts = fieldMatchCounts.get(fieldName);
			if (theFieldMatchCounts == null) {
				theFieldMatchCounts = new HashMap<Integer, Integer>();
				fieldMatchCounts.put(fieldName, theFieldMatchCounts);
			}

			theMatchCount = theFieldMatchCounts.get(fieldValue);
			if (theMatchCount == null) {
				theMatchCount = new Integer(1);
			} else {
				theMatchCount = new Integer(theMatchCount.intValue() + 1);
			}
			theFieldMatchCounts.put(fieldValue, theMatchCount);

			byte vapCpeState = theVapConfig.getVapCpeState();
			fieldValue = new String("vapCpeFlag:" + vapCpeState).hashCode();
			fieldName = "vapCpeFlag";
			fieldNames.put(fieldName, fieldName);
			fieldMatchStrings.put(fieldValue, "" + vapCpeState);

			theFieldMatchCounts = fieldMatchCounts.get(fieldName);
			if (theFieldMatchCounts == null) {
				theFieldMatchCounts = new HashMap<Integer, Integer>();
				fieldMatchCounts.put(fieldName, theFieldMatchCounts);
			}

			theMatchCount = theFieldMatchCounts.get(fieldValue);
			if (theMatchCount == null) {
				theMatchCount = new Integer(1);
			} else {
				theMatchCount = new Integer(theMatchCount.intValue() + 1);
			}
			theFieldMatchCounts.put(fieldValue, theMatchCount);

			// OpRate
			{
				// The rate is turned into text first, so the hashed string and the stored display
				// text are built from the same characters.
				String StringVal = "" + theVapConfig.getOpRate();

				fieldValue = new String("transmissionRate:" + StringVal)
						.hashCode();
				fieldName = "transmissionRate";
				fieldNames.put(fieldName, fieldName);
				fieldMatchStrings.put(fieldValue, "" + StringVal);

				theFieldMatchCounts = fieldMatchCounts.get(fieldName);
				if (theFieldMatchCounts == null) {
					theFieldMatchCounts = new HashMap<Integer, Integer>();
					fieldMatchCounts.put(fieldName, theFieldMatchCounts);
				}

				theMatchCount = theFieldMatchCounts.get(fieldValue);
				if (theMatchCount == null) {
					theMatchCount = new Integer(1);
				} else {
					theMatchCount = new Integer(theMatchCount.intValue() + 1);
				}
				theFieldMatchCounts.put(fieldValue, theMatchCount);
			}
			short dtimInterval = theVapConfig.getDtimInterval();
			fieldValue = new String("dtim:" + dtimInterval).hashCode();
			fieldName = "dtim";
			fieldNames.put(fieldName, fieldName);
			fieldMatchStrings.put(fieldValue, "" + dtimInterval);

			theFieldMatchCounts = fieldMatchCounts.get(fieldName);
			if (theFieldMatchCounts == null) {
				theFieldMatchCounts = new HashMap<Integer, Integer>();
				fieldMatchCounts.put(fieldName, theFieldMatchCounts);
			}

			theMatchCount = theFieldMatchCounts.get(fieldValue);
			if (theMatchCount == null) {
				theMatchCount = new Integer(1);
			} else {
				theMatchCount = new Integer(theMatchCount.intValue() + 1);
			}
			theFieldMatchCounts.put(fieldValue, theMatchCount);

			// fragmentation threshold
			{
				String StringVal = "" + theVapConfig.getFragThreshold();

				fieldValue = new String("fragmentationThreshold:"
						+ StringVal).hashCode();
				fieldName = "fragmentationThreshold";
				fieldNames.put(fieldName, fieldName);
				fieldMatchStrings.put(fieldValue, "" + StringVal);

				theFieldMatchCounts = fieldMatchCounts.get(fieldName);
				if (theFieldMatchCounts == null) {
					theFieldMatchCounts = new HashMap<Integer, Integer>();
					fieldMatchCounts.put(fieldName, theFieldMatchCounts);
				}

				theMatchCount = theFieldMatchCounts.get(fieldValue);
				if (theMatchCount == null) {
					theMatchCount = new Integer(1);
				} else {
					theMatchCount = new Integer(theMatchCount.intValue() + 1);
				}
				theFieldMatchCounts.put(fieldValue, theMatchCount);
			}
			// RTS/CTS
			{
				String StringVal = "" + theVapConfig.getRtsThreshold();

				fieldValue = new String("rtsThreshold:" + StringVal)
						.hashCode();
				fieldName = "rtsThreshold";
				fieldNames.put(fieldName, fieldName);
				fieldMatchStrings.put(fieldValue, "" + StringVal);

				theFieldMatchCounts = fieldMatchCounts.get(fieldName);
				if (theFieldMatchCounts == null) {
					theFieldMatchCounts = new HashMap<Integer, Integer>();
					fieldMatchCounts.put(fieldName, theFieldMatchCounts);
				}

				theMatchCount = theFieldMatchCounts.get(fieldValue);
				if (theMatchCount == null) {
					theMatchCount = new Integer(1);
				} else {
					theMatchCount = new Integer(theMatchCount.intValue() + 1);
				}
				theFieldMatchCounts.put(fieldValue, theMatchCount);
			}

			// VLAN state
			byte VlanState = theVapConfig.getAdvancedConfig().getVlanState();
			// The VLAN fields read the advanced config, which has to be present for every config.
			fieldValue = new String("vlanFlag:" + VlanState).hashCode();
			fieldName = "vlanFlag";
			fieldNames.put(fieldName, fieldName);
			fieldMatchStrings.put(fieldValue, "" + VlanState);

			theFieldMatchCounts = fieldMatchCounts.get(fieldName);
			if (theFieldMatchCounts == null) {
				theFieldMatchCounts = new HashMap<Integer, Integer>();
				fieldMatchCounts.put(fieldName, theFieldMatchCounts);
			}

			theMatchCount = theFieldMatchCounts.get(fieldValue);
			if (theMatchCount == null) {
				theMatchCount = new Integer(1);
			} else {
				theMatchCount = new Integer(theMatchCount.intValue() + 1);
			}
			theFieldMatchCounts.put(fieldValue, theMatchCount);

			// VLAN Tag
			String vlanTag = "" + theVapConfig.getAdvancedConfig().getVlanTag();
			fieldValue = new String("vlanTag:" + vlanTag).hashCode();
			fieldName = "vlanTag";
			fieldNames.put(fieldName, fieldName);
			fieldMatchStrings.put(fieldValue, "" + vlanTag);

			theFieldMatchCounts = fieldMatchCounts.get(fieldName);
			if (theFieldMatchCounts == null) {
				theFieldMatchCounts = new HashMap<Integer, Integer>();
				fieldMatchCounts.put(fieldName, theFieldMatchCounts);
			}

			theMatchCount = theFieldMatchCounts.get(fieldValue);
			if (theMatchCount == null) {
				theMatchCount = new Integer(1);
			} else {
				theMatchCount = new Integer(theMatchCount.intValue() + 1);
			}
			theFieldMatchCounts.put(fieldValue, theMatchCount);

			// security
			byte encryption = theVapConfig.getSecurityConfig()
					.getEncryptionSetting();
			// The encryption setting itself is always counted, even though the fields that follow
			// depend on its value.
			fieldValue = new String("securityFlag:" + encryption)
					.hashCode();
			fieldName = "securityFlag";
			fieldNames.put(fieldName, fieldName);
			fieldMatchStrings.put(fieldValue, "" + encryption);

			theFieldMatchCounts = fieldMatchCounts.get(fieldName);
			if (theFieldMatchCounts == null) {
				theFieldMatchCounts = new HashMap<Integer, Integer>();
				fieldMatchCounts.put(fieldName, theFieldMatchCounts);
			}

			theMatchCount = theFieldMatchCounts.get(fieldValue);
			if (theMatchCount == null) {
				theMatchCount = new Integer(1);
			} else {
				theMatchCount = new Integer(theMatchCount.intValue() + 1);
			}
			theFieldMatchCounts.put(fieldValue, theMatchCount);

			// The security and RADIUS fields are only read when the encryption setting is 1.
			// Configs with any other setting leave no count for them. With one encrypted VAP in
			// the group, each of these maps has a single entry and is never reported.
			if (theVapConfig.getSecurityConfig().getEncryptionSetting() == 1) {
				byte authType = theVapConfig.getSecurityConfig()
						.getAuthType();

				fieldValue = new String("authType:" + authType).hashCode();
				fieldName = "authType";
				fieldNames.put(fieldName, fieldName);
				fieldMatchStrings.put(fieldValue, "" + authType);

				theFieldMatchCounts = fieldMatchCounts.get(fieldName);
				if (theFieldMatchCounts == null) {
					theFieldMatchCounts = new HashMap<Integer, Integer>();
					fieldMatchCounts.put(fieldName, theFieldMatchCounts);
				}

				theMatchCount = theFieldMatchCounts.get(fieldValue);
				if (theMatchCount == null) {
					theMatchCount = new Integer(1);
				} else {
					theMatchCount = new Integer(theMatchCount.intValue() + 1);
				}
				theFieldMatchCounts.put(fieldValue, theMatchCount);

				byte cipherType = theVapConfig.getSecurityConfig()
						.getCipherSetting();

				fieldValue = new String("cipherType:" + cipherType)
						.hashCode();
				fieldName = "cipherType";
				fieldNames.put(fieldName, fieldName);
				fieldMatchStrings.put(fieldValue, "" + cipherType);

				theFieldMatchCounts = fieldMatchCounts.get(fieldName);
				if (theFieldMatchCounts == null) {
					theFieldMatchCounts = new HashMap<Integer, Integer>();
					fieldMatchCounts.put(fieldName, theFieldMatchCounts);
				}

				theMatchCount = theFieldMatchCounts.get(fieldValue);
				if (theMatchCount == null) {
					theMatchCount = new Integer(1);
				} else {
					theMatchCount = new Integer(theMatchCount.intValue() + 1);
				}
				theFieldMatchCounts.put(fieldValue, theMatchCount);

				byte keyInputType = theVapConfig.getSecurityConfig()
						.getKeyInputType();

				fieldValue = new String("keyInputType:" + keyInputType)
						.hashCode();
				fieldName = "keyInputType";
				fieldNames.put(fieldName, fieldName);
				fieldMatchStrings.put(fieldValue, "" + keyInputType);

				theFieldMatchCounts = fieldMatchCounts.get(fieldName);
				if (theFieldMatchCounts == null) {
					theFieldMatchCounts = new HashMap<Integer, Integer>();
					fieldMatchCounts.put(fieldName, theFieldMatchCounts);
				}

				theMatchCount = theFieldMatchCounts.get(fieldValue);
				if (theMatchCount == null) {
					theMatchCount = new Integer(1);
				} else {
					theMatchCount = new Integer(theMatchCount.intValue() + 1);
				}
				theFieldMatchCounts.put(fieldValue, theMatchCount);

				// When passphrases differ, the returned map carries the most common passphrase as
				// plain text.
				String PassPhrase = theVapConfig.getSecurityConfig()
						.getPassPhrase();

				fieldValue = new String("passphrase:" + PassPhrase)
						.hashCode();
				fieldName = "passphrase";
				fieldNames.put(fieldName, fieldName);
				fieldMatchStrings.put(fieldValue, "" + PassPhrase);

				theFieldMatchCounts = fieldMatchCounts.get(fieldName);
				if (theFieldMatchCounts == null) {
					theFieldMatchCounts = new HashMap<Integer, Integer>();
					fieldMatchCounts.put(fieldName, theFieldMatchCounts);
				}

				theMatchCount = theFieldMatchCounts.get(fieldValue);
				if (theMatchCount == null) {
					theMatchCount = new Integer(1);
				} else {
					theMatchCount = new Integer(theMatchCount.intValue() + 1);
				}
				theFieldMatchCounts.put(fieldValue, theMatchCount);

				int groupKeyUpdateInterval = theVapConfig.getSecurityConfig()
						.getGroupKeyUpdateInterval();

				fieldValue = new String("groupKeyUpdate:"
						+ groupKeyUpdateInterval).hashCode();
				fieldName = "groupKeyUpdate";
				fieldNames.put(fieldName, fieldName);
				fieldMatchStrings.put(fieldValue, "" + groupKeyUpdateInterval);

				theFieldMatchCounts = fieldMatchCounts.get(fieldName);
				if (theFieldMatchCounts == null) {
					theFieldMatchCounts = new HashMap<Integer, Integer>();
					fieldMatchCounts.put(fieldName, theFieldMatchCounts);
				}

				theMatchCount = theFieldMatchCounts.get(fieldValue);
				if (theMatchCount == null) {
					theMatchCount = new Integer(1);
				} else {
					theMatchCount = new Integer(theMatchCount.intValue() + 1);
				}
				theFieldMatchCounts.put(fieldValue, theMatchCount);

				// hexKey is reused for all four key slots. Each slot hashes under its own prefix,
				// so equal keys in different slots are tallied separately.
				String hexKey = theVapConfig.getSecurityConfig()
						.getEncryptionKey1();

				fieldValue = new String("encryptionKey1:" + hexKey)
						.hashCode();
				fieldName = "encryptionKey1";
				fieldNames.put(fieldName, fieldName);
				fieldMatchStrings.put(fieldValue, "" + hexKey);

				theFieldMatchCounts = fieldMatchCounts.get(fieldName);
				if (theFieldMatchCounts == null) {
					theFieldMatchCounts = new HashMap<Integer, Integer>();
					fieldMatchCounts.put(fieldName, theFieldMatchCounts);
				}

				theMatchCount = theFieldMatchCounts.get(fieldValue);
				if (theMatchCount == null) {
					theMatchCount = new Integer(1);
				} else {
					theMatchCount = new Integer(theMatchCount.intValue() + 1);
				}
				theFieldMatchCounts.put(fieldValue, theMatchCount);

				hexKey = theVapConfig.getSecurityConfig().getEncryptionKey2();

				fieldValue = new String("encryptionKey2:" + hexKey)
						.hashCode();
				fieldName = "encryptionKey2";
				fieldNames.put(fieldName, fieldName);
				fieldMatchStrings.put(fieldValue, "" + hexKey);

				theFieldMatchCounts = fieldMatchCounts.get(fieldName);
				if (theFieldMatchCounts == null) {
					theFieldMatchCounts = new HashMap<Integer, Integer>();
					fieldMatchCounts.put(fieldName, theFieldMatchCounts);
				}

				theMatchCount = theFieldMatchCounts.get(fieldValue);
				if (theMatchCount == null) {
					theMatchCount = new Integer(1);
				} else {
					theMatchCount = new Integer(theMatchCount.intValue() + 1);
				}
				theFieldMatchCounts.put(fieldValue, theMatchCount);

				hexKey = theVapConfig.getSecurityConfig().getEncryptionKey3();

				fieldValue = new String("encryptionKey3:" + hexKey)
						.hashCode();
				fieldName = "encryptionKey3";
				fieldNames.put(fieldName, fieldName);
				fieldMatchStrings.put(fieldValue, "" + hexKey);

				theFieldMatchCounts = fieldMatchCounts.get(fieldName);
				if (theFieldMatchCounts == null) {
					theFieldMatchCounts = new HashMap<Integer, Integer>();
					fieldMatchCounts.put(fieldName, theFieldMatchCounts);
				}

				theMatchCount = theFieldMatchCounts.get(fieldValue);
				if (theMatchCount == null) {
					theMatchCount = new Integer(1);
				} else {
					theMatchCount = new Integer(theMatchCount.intValue() + 1);
				}
				theFieldMatchCounts.put(fieldValue, theMatchCount);

				hexKey = theVapConfig.getSecurityConfig().getEncryptionKey4();

				fieldValue = new String("encryptionKey4:" + hexKey)
						.hashCode();
				fieldName = "encryptionKey4";
				fieldNames.put(fieldName, fieldName);
				fieldMatchStrings.put(fieldValue, "" + hexKey);

				theFieldMatchCounts = fieldMatchCounts.get(fieldName);
				if (theFieldMatchCounts == null) {
					theFieldMatchCounts = new HashMap<Integer, Integer>();
					fieldMatchCounts.put(fieldName, theFieldMatchCounts);
				}

				theMatchCount = theFieldMatchCounts.get(fieldValue);
				if (theMatchCount == null) {
					theMatchCount = new Integer(1);
				} else {
					theMatchCount = new Integer(theMatchCount.intValue() + 1);
				}
				theFieldMatchCounts.put(fieldValue, theMatchCount);

				byte defaultKey = theVapConfig.getSecurityConfig()
						.getDefaultKeyId();

				fieldValue = new String("defaultKey:" + defaultKey).hashCode();
				fieldName = "defaultKey";
				fieldNames.put(fieldName, fieldName);
				fieldMatchStrings.put(fieldValue, "" + defaultKey);

				theFieldMatchCounts = fieldMatchCounts.get(fieldName);
				if (theFieldMatchCounts == null) {
					theFieldMatchCounts = new HashMap<Integer, Integer>();
					fieldMatchCounts.put(fieldName, theFieldMatchCounts);
				}

				theMatchCount = theFieldMatchCounts.get(fieldValue);
				if (theMatchCount == null) {
					theMatchCount = new Integer(1);
				} else {
					theMatchCount = new Integer(theMatchCount.intValue() + 1);
				}
				theFieldMatchCounts.put(fieldValue, theMatchCount);

				int radiusServerIp = theVapConfig.getRadiusConfig()
						.getRadiusIpAddr();

				fieldValue = new String("radiusServerIp:" + radiusServerIp)
						.hashCode();
				fieldName = "radiusServerIp";
				fieldNames.put(fieldName, fieldName);
				// The hash comes from the integer address, while the display text is its formatted
				// form. Equal integers always produce the same hash and the same text.
				fieldMatchStrings.put(fieldValue,
						RenratorIpAddress.getIpAddressString(radiusServerIp));

				theFieldMatchCounts = fieldMatchCounts.get(fieldName);
				if (theFieldMatchCounts == null) {
					theFieldMatchCounts = new HashMap<Integer, Integer>();
					fieldMatchCounts.put(fieldName, theFieldMatchCounts);
				}

				theMatchCount = theFieldMatchCounts.get(fieldValue);
				if (theMatchCount == null) {
					theMatchCount = new Integer(1);
				} else {
					theMatchCount = new Integer(theMatchCount.intValue() + 1);
				}
				theFieldMatchCounts.put(fieldValue, theMatchCount);

				// The port is turned into text before hashing, the same way as the rate fields
				// above.
				String radiusPort = "" + theVapConfig.getRadiusConfig().getRadiusPort();

				fieldValue = new String("radiusPort:" + radiusPort)
						.hashCode();
				fieldName = "radiusPort";
				fieldNames.put(fieldName, fieldName);
				fieldMatchStrings.put(fieldValue, "" + radiusPort);

				theFieldMatchCounts = fieldMatchCounts.get(fieldName);
				if (theFieldMatchCounts == null) {
					theFieldMatchCounts = new HashMap<Integer, Integer>();
					fieldMatchCounts.put(fieldName, theFieldMatchCounts);
				}

				theMatchCount = theFieldMatchCounts.get(fieldValue);
				if (theMatchCount == null) {
					theMatchCount = new Integer(1);
				} else {
					theMatchCount = new Integer(theMatchCount.intValue() + 1);
				}
				theFieldMatchCounts.put(fieldValue, theMatchCount);

				String radiusAcctPort = "" + theVapConfig.getRadiusConfig()
						.getRadiusAcctPort();

				fieldValue = new String("radiusAcctPort:" + radiusAcctPort)
						.hashCode();
				fieldName = "radiusAcctPort";
				fieldNames.put(fieldName, fieldName);
				fieldMatchStrings.put(fieldValue, "" + radiusAcctPort);

				theFieldMatchCounts = fieldMatchCounts.get(fieldName);
				if (theFieldMatchCounts == null) {
					theFieldMatchCounts = new HashMap<Integer, Integer>();
					fieldMatchCounts.put(fieldName, theFieldMatchCounts);
				}

				theMatchCount = theFieldMatchCounts.get(fieldValue);
				if (theMatchCount == null) {
					theMatchCount = new Integer(1);
				} else {
					theMatchCount = new Integer(theMatchCount.intValue() + 1);
				}
				theFieldMatchCounts.put(fieldValue, theMatchCount);

				String radiusSecretKey = theVapConfig.getRadiusConfig()
						.getRadiusSecretKey();

				// As with the passphrase, a differing secret key is returned as plain text.
				fieldValue = new String("radiusSecretKey:" + radiusSecretKey)
						.hashCode();
				fieldName = "radiusSecretKey";
				fieldNames.put(fieldName, fieldName);
				fieldMatchStrings.put(fieldValue, "" + radiusSecretKey);

				theFieldMatchCounts = fieldMatchCounts.get(fieldName);
				if (theFieldMatchCounts == null) {
					theFieldMatchCounts = new HashMap<Integer, Integer>();
					fieldMatchCounts.put(fieldName, theFieldMatchCounts);
				}

				theMatchCount = theFieldMatchCounts.get(fieldValue);
				if (theMatchCount == null) {
					theMatchCount = new Integer(1);
				} else {
					theMatchCount = new Integer(theMatchCount.intValue() + 1);
				}
				theFieldMatchCounts.put(fieldValue, theMatchCount);

			}

			// mac filtering
			byte macListPolicy = theVapConfig.getVapAclPolicy();

			// The ACL policy is counted for every config, whatever its encryption or CPE state.
			fieldValue = new String("vapAclPolicy:" + macListPolicy)
					.hashCode();
			fieldName = "vapAclPolicy";
			fieldNames.put(fieldName, fieldName);
			fieldMatchStrings.put(fieldValue, "" + macListPolicy);

			theFieldMatchCounts = fieldMatchCounts.get(fieldName);
			if (theFieldMatchCounts == null) {
				theFieldMatchCounts = new HashMap<Integer, Integer>();
				fieldMatchCounts.put(fieldName, theFieldMatchCounts);
			}

			theMatchCount = theFieldMatchCounts.get(fieldValue);
			if (theMatchCount == null) {
				theMatchCount = new Integer(1);
			} else {
				theMatchCount = new Integer(theMatchCount.intValue() + 1);
			}
			theFieldMatchCounts.put(fieldValue, theMatchCount);

			// getAclConfigList returns a raw HashMap, so the loop below casts values() to
			// Collection<AclConfig>. That cast is the unchecked operation the method's annotation
			// suppresses.
			HashMap vapAclConfigMap = theVapConfig.getAclConfigList();

			// The ACL strings are joined after the "vapMacList:" prefix in the order values()
			// iterates, and that joined text is what gets hashed.
			StringBuffer orderedAclStrings = new StringBuffer("vapMacList:");

			for (AclConfig theAc : (Collection<AclConfig>) vapAclConfigMap
					.values()) {
				orderedAclStrings.append(theAc.getAclString());
			}

			fieldValue = orderedAclStrings.toString().hashCode();
			fieldName = "vapMacList";
			fieldNames.put(fieldName, fieldName);
			// The display text is the ACL map's own toString, not the joined ACL strings used for
			// the hash.
			fieldMatchStrings.put(fieldValue, "" + vapAclConfigMap);

			theFieldMatchCounts = fieldMatchCounts.get(fieldName);
			if (theFieldMatchCounts == null) {
				theFieldMatchCounts = new HashMap<Integer, Integer>();
				fieldMatchCounts.put(fieldName, theFieldMatchCounts);
			}

			theMatchCount = theFieldMatchCounts.get(fieldValue);
			if (theMatchCount == null) {
				theMatchCount = new Integer(1);
			} else {
				theMatchCount = new Integer(theMatchCount.intValue() + 1);
			}
			theFieldMatchCounts.put(fieldValue, theMatchCount);

			// now the CPE rate limit stuff (if this is a VAP, and not a CPE)
			if (theVapConfig.getVapCpeState() == 0) {

				// The isolation and rate limit fields are only counted for configs whose CPE state
				// is 0. Configs with any other CPE state add nothing to these three maps.
				byte isloation = theVapConfig.getAdvancedConfig()
						.getIcbSetting();
				fieldValue = new String("icbFlag:" + isloation).hashCode();
				fieldName = "icbFlag";
				fieldNames.put(fieldName, fieldName);
				fieldMatchStrings.put(fieldValue, "" + isloation);

				theFieldMatchCounts = fieldMatchCounts.get(fieldName);
				if (theFieldMatchCounts == null) {
					theFieldMatchCounts = new HashMap<Integer, Integer>();
					fieldMatchCounts.put(fieldName, theFieldMatchCounts);
				}

				theMatchCount = theFieldMatchCounts.get(fieldValue);
				if (theMatchCount == null) {
					theMatchCount = new Integer(1);
				} else {
					theMatchCount = new Integer(theMatchCount.intValue() + 1);
				}
				theFieldMatchCounts.put(fieldValue, theMatchCount);

				// The data rate config is only dereferenced on this branch, so it may be absent
				// for configs with a non-zero CPE state.
				int userRateLimit = theVapConfig.getDataRateConfig()
						.getUserBitRate();

				fieldValue = new String("userRateLimit:" + userRateLimit)
						.hashCode();
				fieldName = "userRateLimit";
				fieldNames.put(fieldName, fieldName);
				fieldMatchStrings.put(fieldValue, "" + userRateLimit);

				theFieldMatchCounts = fieldMatchCounts.get(fieldName);
				if (theFieldMatchCounts == null) {
					theFieldMatchCounts = new HashMap<Integer, Integer>();
					fieldMatchCounts.put(fieldName, theFieldMatchCounts);
				}

				theMatchCount = theFieldMatchCounts.get(fieldValue);
				if (theMatchCount == null) {
					theMatchCount = new Integer(1);
				} else {
					theMatchCount = new Integer(theMatchCount.intValue() + 1);
				}
				theFieldMatchCounts.put(fieldValue, theMatchCount);

				int vapRateLimit = theVapConfig.getDataRateConfig()
						.getVapBitRate();

				fieldValue = new String("vapRateLimit:" + vapRateLimit)
						.hashCode();
				fieldName = "vapRateLimit";
				fieldNames.put(fieldName, fieldName);
				fieldMatchStrings.put(fieldValue, "" + vapRateLimit);

				theFieldMatchCounts = fieldMatchCounts.get(fieldName);
				if (theFieldMatchCounts == null) {
					theFieldMatchCounts = new HashMap<Integer, Integer>();
					fieldMatchCounts.put(fieldName, theFieldMatchCounts);
				}

				theMatchCount = theFieldMatchCounts.get(fieldValue);
				if (theMatchCount == null) {
					theMatchCount = new Integer(1);
				} else {
					theMatchCount = new Integer(theMatchCount.intValue() + 1);
				}
				theFieldMatchCounts.put(fieldValue, theMatchCount);

			} else {
				// skip
			}

//			Advanced stuff

			String iappPhyName = theVapConfig.getAdvancedConfig()
					.getIappPhyName();
			// The display text is stored without "" +, so a null name is stored as null, while its
			// hash is taken from "iappPhyName:null".
			fieldValue = new String("iappPhyName:" + iappPhyName).hashCode();
			fieldName = "iappPhyName";
			fieldNames.put(fieldName, fieldName);
			fieldMatchStrings.put(fieldValue, iappPhyName);

			theFieldMatchCounts = fieldMatchCounts.get(fieldName);
			if (theFieldMatchCounts == null) {
				theFieldMatchCounts = new HashMap<Integer, Integer>();
				fieldMatchCounts.put(fieldName, theFieldMatchCounts);
			}

			theMatchCount = theFieldMatchCounts.get(fieldValue);
			if (theMatchCount == null) {
				theMatchCount = new Integer(1);
			} else {
				theMatchCount = new Integer(theMatchCount.intValue() + 1);
			}
			theFieldMatchCounts.put(fieldValue, theMatchCount);

			// The IAPP state and port are read as int and counted for every config, like the phy
			// name above.
			int iappState = theVapConfig.getAdvancedConfig().getIappState();
			fieldValue = new String("iappFlag:" + iappState).hashCode();
			fieldName = "iappFlag";
			fieldNames.put(fieldName, fieldName);
			fieldMatchStrings.put(fieldValue, "" + iappState);

			theFieldMatchCounts = fieldMatchCounts.get(fieldName);
			if (theFieldMatchCounts == null) {
				theFieldMatchCounts = new HashMap<Integer, Integer>();
				fieldMatchCounts.put(fieldName, theFieldMatchCounts);
			}

			theMatchCount = theFieldMatchCounts.get(fieldValue);
			if (theMatchCount == null) {
				theMatchCount = new Integer(1);
			} else {
				theMatchCount = new Integer(theMatchCount.intValue() + 1);
			}
			theFieldMatchCounts.put(fieldValue, theMatchCount);

			int iappPort = theVapConfig.getAdvancedConfig().getIappPort();
			fieldValue = new String("iappPort:" + iappPort).hashCode();
			fieldName = "iappPort";
			fieldNames.put(fieldName, fieldName);
			fieldMatchStrings.put(fieldValue, "" + iappPort);

			theFieldMatchCounts = fieldMatchCounts.get(fieldName);
			if (theFieldMatchCounts == null) {
				theFieldMatchCounts = new HashMap<Integer, Integer>();
				fieldMatchCounts.put(fieldName, theFieldMatchCounts);
			}

			theMatchCount = theFieldMatchCounts.get(fieldValue);
			if (theMatchCount == null) {
				theMatchCount = new Integer(1);
			} else {
				theMatchCount = new Integer(theMatchCount.intValue() + 1);
			}
			theFieldMatchCounts.put(fieldValue, theMatchCount);

			// The WMM state is the last field counted in each pass.
			byte wmm_state = theVapConfig.getAdvancedConfig().getWmmState();
			fieldValue = new String("wmmState:" + wmm_state).hashCode();
			fieldName = "wmmState";
			fieldNames.put(fieldName, fieldName);
			fieldMatchStrings.put(fieldValue, "" + wmm_state);

			theFieldMatchCounts = fieldMatchCounts.get(fieldName);
			if (theFieldMatchCounts == null) {
				theFieldMatchCounts = new HashMap<Integer, Integer>();
				fieldMatchCounts.put(fieldName, theFieldMatchCounts);
			}

			theMatchCount = theFieldMatchCounts.get(fieldValue);
			if (theMatchCount == null) {
				theMatchCount = new Integer(1);
			} else {
				theMatchCount = new Integer(theMatchCount.intValue() + 1);
			}
			theFieldMatchCounts.put(fieldValue, theMatchCount);
		}

		// now process the field maps and determine differences
		for (String fieldName : fieldNames.values()) {
			HashMap<Integer, Integer> theValueMap = fieldMatchCounts
					.get(fieldName);
			// A single entry means every config that carried the field had the same value, so the
			// field is left out of the result.
			if (theValueMap == null || theValueMap.size() <= 1) {
				// no diffs
			} else {
				int maxFieldValue = 0;
				int maxFieldMatchCount = 0;
				// The strict > comparison keeps the first key that reaches the highest count. On a
				// tie, which value wins depends on HashMap iteration order, which is not
				// specified. With {hA=2, hB=1} the loop settles on hA with a count of 2.
				for (Integer fv : theValueMap.keySet()) {
					int thisCount = theValueMap.get(fv);
					if (thisCount > maxFieldMatchCount) {
						maxFieldMatchCount = theValueMap.get(fv);
						maxFieldValue = fv;
					}
				}
				// Every stored count is at least 1, so any field that reaches this point gets a
				// result entry.
				if (maxFieldMatchCount > 0) {
					// The display text is looked up by the winning hash in the shared map that all
					// fields fill.
					configDiffValues.put(fieldName, fieldMatchStrings
							.get(maxFieldValue));
				}
			}
		}

		// The caller receives only the disagreeing fields, each paired with its majority value
		// text.
		return configDiffValues;
	}

	/**
	 * Empty body: running the class as a program returns at once without calling
	 * compareVapGroupConfigs.
	 */
	public static void main(String[] args) {
	}
}
