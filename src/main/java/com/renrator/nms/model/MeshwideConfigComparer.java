/*
 * Finds which settings disagree across a list of mesh-wide configs and reports, for each such
 * setting, the value held by the most configs. One static method walks the list once. For every
 * compared setting of each config it builds a text key, hashes it, adds one to a per-field count
 * kept under that hash, and records the text to show for that hash. A second pass over the
 * recorded field names keeps only fields with more than one distinct hash and picks the hash with
 * the largest count. Some fields are counted only when the node set's mesh type, the head node, or
 * the config's own interoperability flags allow it.
 */
package com.renrator.nms.model;

import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.RenratorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Declared abstract and holding only static methods, so it is used without creating instances.
 * Implementing TlvConstants puts that interface's constants in scope without qualification.
 */
public abstract class MeshwideConfigComparer implements TlvConstants{
	
	/**
	 * Only fields where the configs disagree appear in the result, mapped to the value held by the
	 * most configs. If every config agrees on a field, the field is left out, so an empty map
	 * means no disagreement, and an empty input list also gives an empty map. The list must not be
	 * null. nodeSet may be null; the head-node step then falls back to the plain interop value.
	 */
	public static HashMap<String,String> compareMeshwideConfigs(ArrayList<MeshwideConfig> meshwideConfigs, NmsNodeCollection nodeSet){
		// Stays empty through the whole counting loop and is filled only by the final pass, which
		// adds a field just when its count map holds two or more distinct hashes.
		HashMap<String, String> returnValue = new HashMap<String, String>();
		//first key is field name, second key is the hash of the value, the value as stored is the number of times this value appears
		HashMap<String, HashMap<Integer,Integer>> frequencies = new HashMap<String, HashMap<Integer,Integer>>();
		// Maps a hash to the text reported for it. One map serves every field and is keyed only by
		// the hash, so the field-name prefix on most hashed strings keeps equal raw values of
		// different fields apart. For example, ipAddr 5 and ipMask 5 hash "ipAddr:5" and
		// "ipMask:5" to different keys.
		HashMap<Integer,String> values = new HashMap<Integer, String>();
		HashMap<String,String> fieldNames = new HashMap<String, String>();  //used as a set of field names
		// Scratch holder reused for each grouped-config string, such as the gateway group, bridge
		// group, channel alloc, DFS list, MAC filter, multicast and virtual mesh strings, before
		// it is hashed.
		String ggc = "";
		int frequency = 0;
		int hash = 0;
		String field = "";
		// Decides whether the Leo-only fields are skipped. It is computed from the node set's mesh
		// info and reads nothing from the current config, so within one call it takes the same
		// value on every pass.
		boolean gemini = false;
		
		// One pass per config. The pass adds at most one count per field, so a field's counts add
		// up to the number of configs that reached that field's block.
		for (int i = 0; i < meshwideConfigs.size(); i++){
			//need to find out if mesh is gem only or mixed and if current node is gemini
			gemini = false;
			if ( nodeSet != null ) {
	        	  MeshNodeInfo meshNodeInfo = nodeSet.getMeshNodeInfo();
	        	  String meshType = NmsNodeCollection.getRenratorMeshType( meshNodeInfo );
	        	  
		          // True for a Gemini-only or Taurus-only mesh type. For the Leo-Gemini interop
		          // and plain interop mesh types it is true only when the mesh info reports a
		          // Gemini or Taurus node. Any other mesh type leaves gemini false.
		          if ( meshType.equals(RenratorUtil.RENRATOR_MESH_GEMINI_ONLY) || meshType.equals(RenratorUtil.RENRATOR_MESH_TAURUS_ONLY) || ((meshType.equals(RenratorUtil.RENRATOR_MESH_LEO_GEMINI_INTEROP) || meshType.equals(RenratorUtil.RENRATOR_MESH_INTEROP)) && 
		        	(meshNodeInfo.isGeminiNode() || meshNodeInfo.isTaurusNode()))) {
		        	  gemini = true;
		          }
			}
			// Each config is read only through its getters, so the caller's configs are not
			// changed by the comparison.
			MeshwideConfig mwc = meshwideConfigs.get(i);
			
			// Despite its name, this is the per-field map from value hash to hit count. It is
			// fetched again from frequencies before each field is counted.
			HashMap<Integer, Integer> list = null;
			String val = new String();
			hash = 0;
			field = "";
			
			//see if there is IP address, Mask, Gateway
			val = new String("ipAddr:"+mwc.getNia().getIpAddr());
			// The hash of "ipAddr:" plus the value identifies this setting. Two configs with the
			// same address text give the same string, so they land on the same count key.
			hash = val.hashCode();
			field = new String("ipAddr");
			// fieldNames acts as a set. Putting the same name again on later passes changes
			// nothing, and the final pass visits each name once.
			fieldNames.put(field,field);
			// The text stored for the result is the bare value without the "ipAddr:" prefix, so a
			// reported field shows just the address text.
			values.put(new Integer(hash), ""+mwc.getNia().getIpAddr());
			// The count map for a field is created the first time that field is seen, on the first
			// config that reaches this block, and reused on later passes.
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			// Adds one hit for this hash. A missing entry starts at 1. For example, three configs
			// with the same mask leave 3 under that hash after the third pass.
			Integer hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);
			
			// The mask follows the same prefix, hash and count pattern as the address, under its
			// own field name.
			val = new String("ipMask:"+mwc.getNia().getIpMask());
			hash = val.hashCode();
			field = new String("ipMask");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+mwc.getNia().getIpMask());
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);
			

			// The gateway uses the same pattern. The three interface settings are counted as
			// separate fields, so one disagreeing part is reported without the other two.
			val = new String("ipGateway:"+mwc.getNia().getIpGateway());
			hash = val.hashCode();
			field = new String("ipGateway");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+mwc.getNia().getIpGateway());
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);
			
			// The gateway group string is hashed without a field prefix. The text stored for it is
			// the hash written as a decimal number, so a disagreement on ggc is reported as that
			// number and not as the group contents. For example, a string "abc" would be stored as
			// "96354".
			ggc = mwc.getGatewayGroupString();
			hash = ggc.hashCode();
			field = new String("ggc");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+hash);
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);

			//Mesh Vlan stuff
			short meshsetvlanid=mwc.getMvc().getVlanId();
			// The VLAN id is a short, and string concatenation turns it into decimal text for both
			// the hash key and the stored value.
			hash = ("MeshVlanId"+":"+meshsetvlanid).hashCode();
			field = new String("MeshVlanId");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+meshsetvlanid);
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);
			
			// The VLAN status is counted separately from the VLAN id, so a mesh can report a
			// status mismatch while every id agrees.
			int meshVlanStatus = mwc.getMvc().getStatus();
			hash = ("MeshVlanStatus"+":"+meshVlanStatus).hashCode();
			field = new String("MeshVlanStatus");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+meshVlanStatus);
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);			
			
			// The bridge group string is handled like ggc: an unprefixed hash, with the hash
			// number itself stored as the reported value.
			ggc = mwc.getBridgeGroupString();
			hash = ggc.hashCode();
			field = new String("bgc");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+hash);
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);			
			
			//User Creds
			val = new String("username:"+mwc.getUm().getUsername());
			hash = val.hashCode();
			field = new String("username");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+mwc.getUm().getUsername());
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);
			
			// The password text from getPasswordMrm is stored as the reported value, so when
			// configs disagree the result map carries that text.
			val = new String("password:"+mwc.getUm().getPasswordMrm());
			hash = val.hashCode();
			field = new String("password");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+mwc.getUm().getPasswordMrm());
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);
			
			// Admin Creds
			val = mwc.getUm().getAdminUsername();
			hash = new String("adminUsername:"+val).hashCode();
			field = new String("adminUsername");
			fieldNames.put(field,field);
			values.put(new Integer(hash), val);
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);		
			
			// Same pattern as the admin username: the prefixed text is hashed and the unprefixed
			// returned value is stored.
			val = mwc.getUm().getAdminPassword();
			hash = new String("adminPassword:"+val).hashCode();
			field = new String("adminPassword");
			fieldNames.put(field,field);
			values.put(new Integer(hash), val);
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);
			
			// The mesh name is counted like the other credential fields, so configs that differ in
			// mesh name show the majority name in the result.
			val = new String("meshName:"+mwc.getUm().getMeshName());
			hash = val.hashCode();
			field = new String("meshName");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+mwc.getUm().getMeshName());
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);
			
			//Roaming Creds
			val = new String("ctrlState:"+mwc.getMmc().getRoamingMode());
			hash = val.hashCode();
			field = new String("ctrlState");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+mwc.getMmc().getRoamingMode());
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);
			
			// The mobility domain is counted as its own field.
			val = new String("mobilityDomain:"+mwc.getMmc().getMobilityDomain());
			hash = val.hashCode();
			field = new String("mobilityDomain");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+mwc.getMmc().getMobilityDomain());
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);	
			
			// The pass phrase is read into mpp for the hash. The stored value comes from a second
			// call to the same getter.
			String mpp = mwc.getMmc().retreiveMobilityPassPhrase();
			val = new String("mobilityPassPhrase:"+mpp);
			hash = val.hashCode();
			field = new String("mobilityPassPhrase");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+mwc.getMmc().retreiveMobilityPassPhrase());
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);	
			
			//Radio stuff
			byte wepFlag = mwc.getNrc().getWepFlag();
			val = new String("wepFlag:"+wepFlag);
			hash = val.hashCode();
			field = new String("wepFlag");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+wepFlag);
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);	
			
			// ek first holds the WEP key from getWepKeyMrm and is later reused for the AES key.
			// The WEP text is stored as is, without concatenation.
			String ek = mwc.getNrc().getWepKeyMrm();
			val = new String("wepKey:"+ek);
			hash = val.hashCode();
			field = new String("wepKey");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ek);
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);

			// The radio channel is counted as a plain field with a "radioChan:" prefix.
			val = new String("radioChan:"+mwc.getNrc().getRadioChan());
			hash = val.hashCode();
			field = new String("radioChan");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+mwc.getNrc().getRadioChan());
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);	
			
			// Converting the mode to text once in rd gives the same text for the key and for the
			// stored value.
			String rd = ""+mwc.getNrc().getRadioMode();
			val = new String("radioMode:"+rd);
			hash = val.hashCode();
			field = new String("radioMode");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+rd);
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);	
			
			// The rate is converted to text once, the same way as the mode.
			String rate = ""+mwc.getNrc().getRadioRate();
			val = new String("radioRate:"+rate);
			hash = val.hashCode();
			field = new String("radioRate");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+rate);
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);
			
			// The ESSID text is counted so that any config with a different network name shows up
			// as a disagreement.
			val = new String("essid:"+mwc.getNrc().getEssid());
			hash = val.hashCode();
			field = new String("essid");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+mwc.getNrc().getEssid());
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);
			
			// The boolean becomes "true" or "false", so at most two keys can exist for this field.
			val = new String("essidEncryptStatus:"+mwc.getNrc().isEssidEncryptStatus());
			hash = val.hashCode();
			field = new String("essidEncryptStatus");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+mwc.getNrc().isEssidEncryptStatus());
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);			
			
			// The bonded setting is read from the second radio config object, not from the radio
			// config used above.
			byte bonded = mwc.getNodeRadioConfig2().getBonded();
			val = new String("bondedMode:"+bonded);
			hash = val.hashCode();
			field = new String("bondedMode");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+bonded);
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);			
			
			// Counted only for a config whose own interoperability value is 0 and which is not
			// Leo-Gemini interoperable. Configs that fail this test add no hit, so disagreement is
			// judged only among those that pass, and the field is absent when none pass.
			if( mwc.getMmc().getInterOperability() == 0 && ( ! mwc.getMmc().isLeoGeminiInterOperable() )){
				
				byte caRecoveryEnable = mwc.getNodeRadioConfig2().getCaRecoveryEnable();
				val = new String("caRecoveryEnable:"+caRecoveryEnable);
				hash = val.hashCode();
				field = new String("caRecoveryEnable");
				fieldNames.put(field,field);
				values.put(new Integer(hash), ""+caRecoveryEnable);
				list = frequencies.get(field);
				if (list == null){
					list = new HashMap<Integer, Integer>();
					frequencies.put(field, list);
				}
				
				hits = list.get(new Integer(hash));
				if (hits == null)
					hits = new Integer(1);
				else
					hits = new Integer(hits.intValue()+1);
				list.put(new Integer(hash),hits);
			}
			
			// Radio number 0 is turned into an interface index by NodeSysConfig before the bonded
			// channel for radio 1 is read.
			String rbc1 = ""+mwc.getNodeRadioConfig2().getBondedRadioChan(NodeSysConfig.getRadioIfIndexGivenRadioNum(0));

			val = new String("radio1BondedChan:"+rbc1);
			hash = val.hashCode();
			field = new String("radio1BondedChan");
			fieldNames.put(field,field);
			values.put(new Integer(hash), rbc1);
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);
			
			// rbc1 is reused for the mode of the same radio, with its own prefix and field name.
			rbc1 = ""+mwc.getNodeRadioConfig2().getBondedRadioMode(NodeSysConfig.getRadioIfIndexGivenRadioNum(0));
			val = new String("radio1BondedMode:"+rbc1);
			hash =  val.hashCode();
			field = new String("radio1BondedMode");
			fieldNames.put(field,field);
			values.put(new Integer(hash), rbc1);
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);			
			
			// Radio number 1 maps to the interface index for the second radio's bonded channel.
			rbc1 = ""+mwc.getNodeRadioConfig2().getBondedRadioChan(NodeSysConfig.getRadioIfIndexGivenRadioNum(1));
			val = new String("radio2BondedChan:"+rbc1);
			hash = val.hashCode();
			field = new String("radio2BondedChan");
			fieldNames.put(field,field);
			values.put(new Integer(hash), rbc1);
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);
			
			// The second radio's bonded mode completes the four per-radio fields, and each is
			// compared on its own.
			rbc1 = ""+mwc.getNodeRadioConfig2().getBondedRadioMode(NodeSysConfig.getRadioIfIndexGivenRadioNum(1));
			val = new String("radio2BondedMode:"+rbc1);
			hash =  val.hashCode();
			field = new String("radio2BondedMode");
			fieldNames.put(field,field);
			values.put(new Integer(hash), rbc1);
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);			

			// Uses the same per-config interoperability test as caRecoveryEnable. The channel
			// alloc, primary alloc, unbonded mode and synthesis level fields are all counted only
			// over configs that pass it.
			if(mwc.getMmc().getInterOperability() == 0 && ( ! mwc.getMmc().isLeoGeminiInterOperable() )){
				// The channel alloc string is handled like ggc: an unprefixed hash, stored as its
				// decimal number.
				ggc = mwc.getNodeChannelAllocString();
				hash = ggc.hashCode();
				field = new String("nca");
				fieldNames.put(field,field);
				values.put(new Integer(hash), ""+hash);
				list = frequencies.get(field);
				if (list == null){
					list = new HashMap<Integer, Integer>();
					frequencies.put(field, list);
				}
				
				hits = list.get(new Integer(hash));
				if (hits == null)
					hits = new Integer(1);
				else
					hits = new Integer(hits.intValue()+1);
				list.put(new Integer(hash),hits);			
				
				// The primary channel alloc is a plain value, so unlike nca its real text is
				// stored.
				val = new String("pmca:"+mwc.getNodeRadioConfig2().getPrimaryNodeChannelAlloc());
				hash = val.hashCode();
				field = new String("pmca");
				fieldNames.put(field,field);
				values.put(new Integer(hash), ""+mwc.getNodeRadioConfig2().getPrimaryNodeChannelAlloc());
				list = frequencies.get(field);
				if (list == null){
					list = new HashMap<Integer, Integer>();
					frequencies.put(field, list);
				}
				
				hits = list.get(new Integer(hash));
				if (hits == null)
					hits = new Integer(1);
				else
					hits = new Integer(hits.intValue()+1);
				list.put(new Integer(hash),hits);

				// The unbonded radio channel/mode string is hashed without a prefix and reported
				// by its hash number.
				ggc = mwc.getUnbondedRadioChanModeString();
				hash = ggc.hashCode();
				field = new String("urcm");
				fieldNames.put(field,field);
				values.put(new Integer(hash), ""+hash);
				list = frequencies.get(field);
				if (list == null){
					list = new HashMap<Integer, Integer>();
					frequencies.put(field, list);
				}
				
				hits = list.get(new Integer(hash));
				if (hits == null)
					hits = new Integer(1);
				else
					hits = new Integer(hits.intValue()+1);
				list.put(new Integer(hash),hits);	
				
				// The synthesis level is the last field inside the interoperability condition.
				val = new String("synLevel:"+mwc.getNodeRadioConfig2().getSynthesisLevel());
				hash = val.hashCode();
				field = new String("synLevel");
				fieldNames.put(field,field);
				values.put(new Integer(hash), ""+mwc.getNodeRadioConfig2().getSynthesisLevel());
				list = frequencies.get(field);
				if (list == null){
					list = new HashMap<Integer, Integer>();
					frequencies.put(field, list);
				}
				
				hits = list.get(new Integer(hash));
				if (hits == null)
					hits = new Integer(1);
				else
					hits = new Integer(hits.intValue()+1);
				list.put(new Integer(hash),hits);				
			}
			//AES stuff
			String aesFlag = ""+mwc.getEo().getAesFlag();
			val = new String("aesFlag:"+aesFlag);
			hash = val.hashCode();
			field = new String("aesFlag");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+aesFlag);
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);	
			
			// ek now holds the AES key. Concatenating with an empty string makes the stored value
			// text even if the getter returned null.
			ek =  mwc.getEo().getAesKeyMrm();
			val = new String("aesKey:"+ek);
			hash = val.hashCode();
			field = new String("aesKey");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+ek);
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);		
			
			//Mhop
			byte rtsctsEnable = mwc.getNrc().getRtsCtsEnableFlag();
			val = new String("mhop:"+rtsctsEnable);
			hash = val.hashCode();
			field = new String("mhop");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+rtsctsEnable);
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);	
			
			//Leo only no nrc
			if (!gemini){
			    // The noise RSSI threshold is counted only when gemini is false. With gemini true
			    // the field never enters fieldNames, so it cannot appear in the result.
			    int noiseRssi = mwc.getNrc().getNoiseRssiThreshold();
				val = new String("noiserssi:"+noiseRssi);
				hash = val.hashCode();
				field = new String("noiserssi");
				fieldNames.put(field,field);
				values.put(new Integer(hash), ""+noiseRssi);
				list = frequencies.get(field);
				if (list == null){
					list = new HashMap<Integer, Integer>();
					frequencies.put(field, list);
				}
				
				hits = list.get(new Integer(hash));
				if (hits == null)
					hits = new Integer(1);
				else
					hits = new Integer(hits.intValue()+1);
				list.put(new Integer(hash),hits);

			}
			// The RSSI threshold is counted for every config, whatever the gemini value.
			int rssi = mwc.getNrc().getRssiThreshold();
			val = new String("rssi:"+rssi);
			hash = val.hashCode();
			field = new String("rssi");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+rssi);
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);
			
			// The hysteresis delta is counted for every config.
			int hd = mwc.getNrc().getHysteresisDelta();
			val = new String("hysteresis:"+hd);
			hash = val.hashCode();
			field = new String("hysteresis");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+hd);
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);

			// The extension mode is counted for every config.
			int exmode = mwc.getNrc().getExtMode();
			val = new String("extMode:"+exmode);
			hash = val.hashCode();
			field = new String("extMode");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+exmode);
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);
			
			// The priority enable value is reported under the name wirelessCos.
			int pe = mwc.getMmc().getPriorityEnable();
			val = new String("wirelessCos:"+pe);
			hash = val.hashCode();
			field = new String("wirelessCos");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+pe);
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);

			// Congestion control is counted as a plain integer field.
			int cc = mwc.getMmc().getCongestionControl();
			val = new String("congestionCtrl:"+cc);
			hash = val.hashCode();
			field = new String("congestionCtrl");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+cc);
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);

			// The reserve MAC value is reported under reservedMac.
			int rm = mwc.getMmc().getReserveMac();
			val = new String("reservedMac:"+rm);
			hash = val.hashCode();
			field = new String("reservedMac");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+rm);
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);
			
			// The VRRP state is counted as a plain integer field.
			int vrs = mwc.getMmc().getVrrpState();
			val = new String("vrrpState:"+vrs);
			hash = val.hashCode();
			field = new String("vrrpState");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+vrs);
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);
			//Leo only by qos parms
			if (!gemini){
			      // The five tunnel QoS levels reuse one variable but get separate field names, so
			      // each level is compared on its own.
			      int qos = mwc.getMmc().getTunnelQosLow();
					val = new String("tunnelQosLow:"+qos);
					hash = val.hashCode();
					field = new String("tunnelQosLow");
					fieldNames.put(field,field);
					values.put(new Integer(hash), ""+qos);
					list = frequencies.get(field);
					if (list == null){
						list = new HashMap<Integer, Integer>();
						frequencies.put(field, list);
					}
					
					hits = list.get(new Integer(hash));
					if (hits == null)
						hits = new Integer(1);
					else
						hits = new Integer(hits.intValue()+1);
					list.put(new Integer(hash),hits);

					 // qos is overwritten with the medium level. Its key uses its own prefix, so
					 // it never adds to the low level's counts.
					 qos = mwc.getMmc().getTunnelQosMed();
					val = new String("tunnelQosMed:"+qos);
					hash = val.hashCode();
					field = new String("tunnelQosMed");
					fieldNames.put(field,field);
					values.put(new Integer(hash), ""+qos);
					list = frequencies.get(field);
					if (list == null){
						list = new HashMap<Integer, Integer>();
						frequencies.put(field, list);
					}
					
					hits = list.get(new Integer(hash));
					if (hits == null)
						hits = new Integer(1);
					else
						hits = new Integer(hits.intValue()+1);
					list.put(new Integer(hash),hits);

					 // The high level follows the same pattern.
					 qos = mwc.getMmc().getTunnelQosHigh();
					val = new String("tunnelQosHigh:"+qos);
					hash = val.hashCode();
					field = new String("tunnelQosHigh");
					fieldNames.put(field,field);
					values.put(new Integer(hash), ""+qos);
					list = frequencies.get(field);
					if (list == null){
						list = new HashMap<Integer, Integer>();
						frequencies.put(field, list);
					}
					
					hits = list.get(new Integer(hash));
					if (hits == null)
						hits = new Integer(1);
					else
						hits = new Integer(hits.intValue()+1);
					list.put(new Integer(hash),hits);

					 // The NMS traffic level follows the same pattern.
					 qos = mwc.getMmc().getTunnelQosNms();
					val = new String("tunnelQosNms:"+qos);
					hash = val.hashCode();
					field = new String("tunnelQosNms");
					fieldNames.put(field,field);
					values.put(new Integer(hash), ""+qos);
					list = frequencies.get(field);
					if (list == null){
						list = new HashMap<Integer, Integer>();
						frequencies.put(field, list);
					}
					
					hits = list.get(new Integer(hash));
					if (hits == null)
						hits = new Integer(1);
					else
						hits = new Integer(hits.intValue()+1);
					list.put(new Integer(hash),hits);

					// The control traffic level is the last QoS field inside the gemini check.
					qos = mwc.getMmc().getTunnelQosControl();
					val = new String("tunnelQosControl:"+qos);
					hash = val.hashCode();
					field = new String("tunnelQosControl");
					fieldNames.put(field,field);
					values.put(new Integer(hash), ""+qos);
					list = frequencies.get(field);
					if (list == null){
						list = new HashMap<Integer, Integer>();
						frequencies.put(field, list);
					}
					
					hits = list.get(new Integer(hash));
					if (hits == null)
						hits = new Integer(1);
					else
						hits = new Integer(hits.intValue()+1);
					list.put(new Integer(hash),hits);
			}
			boolean  softloadGemini = false;
			// The head node is read on each pass when a node set is given.
			NmsNode nmsNode = (nodeSet != null) ? nodeSet.getHeadNode() : null;
			// nrc is the head node's system config and is read only inside the Gemini branch of
			// the next test, for the TLV version check.
			NodeSysConfig nrc = (nmsNode != null) ? nmsNode.getNodeSysConfig() : null;

			int interop = 0;
			// The Leo-Gemini interoperability value is used when the head node is a Leo or Leo ACE
			// node, or a Gemini node whose TLV version is at least 7 and whose sub-version is not
			// 1. Otherwise the plain value is used. For example, a Gemini head at version 7,
			// sub-version 2 takes the Leo-Gemini value, while sub-version 1 falls back. A null
			// nodeSet always takes the plain value.
			if( nmsNode != null && (nmsNode.isLeoNode() || nmsNode.isLeoAceNode() || (nmsNode.isGeminiNode() && (nrc.getOc().getTlvVersion() >= 7 && nrc.getOc().getTlvSubVersion() != 1))) ){
				interop = mwc.getMmc().getLeoGeminiInterOperability();
			}else{
				interop = mwc.getMmc().getInterOperability();
			}
			
			
			// Whichever interop value was chosen is counted under the single field name interop,
			// so both kinds are compared against each other.
			val = new String("interop:"+interop);
			hash = val.hashCode();
			field = new String("interop");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+interop);
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);	

			// The Ethernet loop state is counted only when a node set is given and reports Leo
			// only. With a null nodeSet this field is never compared.
			if ( nodeSet != null && nodeSet.isLeoOnly() ) {
				//Eld
			    int eld = mwc.getNodeEthLoopCfg().getState();
				val = new String("eld:"+eld);
				hash = val.hashCode();
				field = new String("eld");
				fieldNames.put(field,field);
				values.put(new Integer(hash), ""+eld);
				list = frequencies.get(field);
				if (list == null){
					list = new HashMap<Integer, Integer>();
					frequencies.put(field, list);
				}
					
				hits = list.get(new Integer(hash));
				if (hits == null)
					hits = new Integer(1);
				else
					hits = new Integer(hits.intValue()+1);
				list.put(new Integer(hash),hits);			
			}
			//Common stuff
			byte sbs = mwc.getMmc().getStpBpduState();
			// The STP BPDU state is counted for every config.
			val = new String("stpBpduState:"+sbs);
			hash = val.hashCode();
			field = new String("stpBpduState");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+sbs);
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);

			// The DFS enable byte is reported under the field name dfs.
			byte bde = mwc.getMmc().getDfsEnabled();
			val = new String("dfs:"+bde);
			hash = val.hashCode();
			field = new String("dfs");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+bde);
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);

			// The reserved DFS channel list is handled like ggc, so a disagreement is reported as
			// the list string's hash number.
			ggc = mwc.getReservedDfsChansString();
			hash = ggc.hashCode();
			field = new String("reservedDfsChans");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+hash);
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);		
									
			// The mobile scan channel list is reported under mobileScanList by its hash number.
			ggc = mwc.getMobileScanChanString();
			hash = ggc.hashCode();
			field = new String("mobileScanList");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+hash);
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);

			// The radio country code is counted as plain text with a "countryCode:" prefix.
			val = new String("countryCode:"+mwc.getNrc().getRadioCountryCode());
			hash = val.hashCode();
			field = new String("countryCode");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+mwc.getNrc().getRadioCountryCode());
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);

			// The MAC filter string is hashed without a prefix and reported by its hash.
			ggc = mwc.getMacFilterString();
			hash = ggc.hashCode();
			field = new String("macFilterConfig");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+hash);
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);			
			
			// The multicast config string is handled the same way as the MAC filter.
			ggc = mwc.getMulticastConfigString();
			hash = ggc.hashCode();
			field = new String("multicastConfig");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+hash);
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);			
			
			// The user-specified mesh id is stored as its own text, unlike the virtualMeshId field
			// below.
			val = new String("meshId:"+mwc.getMmc().getUserSpecifiedMeshId());
			hash = val.hashCode();
			field = new String("meshId");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+mwc.getMmc().getUserSpecifiedMeshId());
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);	
			
			// The prefix's capital letter differs from the field name, but the prefix only has to
			// be the same across configs for equal values to match.
			val = new String("StatsCollectTime:"+mwc.getMmc().getStatsCollectTime());
			hash = val.hashCode();
			field = new String("statsCollectTime");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+mwc.getMmc().getStatsCollectTime());
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);

			// The virtual mesh config string is reported under virtualMeshId by its hash number.
			ggc = mwc.getVirtualMeshConfigString();
			hash = ggc.hashCode();
			field = new String("virtualMeshId");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+hash);
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);

			// This prefix and the other user and status prefixes below have no colon, but the key
			// is still the same for equal values within the field.
			val = mwc.getNum().retrieveRootUsername();
			hash = new String("rootUserName"+val).hashCode();
			field = new String("rootUserName");
			fieldNames.put(field,field);
			values.put(new Integer(hash), val);
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);		
			
			// stat is reused for the root, CLI, Kepolo, telnet and SSH statuses, and each goes
			// under its own field name.
			int stat = mwc.getNum().getRootStatus();
			hash = new String("rootStatus"+stat).hashCode();
			field = new String("rootStatus");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+stat);
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);
			
			// The CLI username is stored as returned, like the root username.
			val = mwc.getNum().retrieveCliUsername();
			hash = new String("cliUserName"+val).hashCode();
			field = new String("cliUserName");
			fieldNames.put(field,field);
			values.put(new Integer(hash), val);
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);
			
			// The CLI status is counted separately from the CLI username.
			stat = mwc.getNum().getCliStatus();
			hash = new String("cliStatus"+stat).hashCode();
			field = new String("cliStatus");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+stat);
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);
			
			// The Kepolo username follows the same pattern as the root and CLI usernames.
			val = mwc.getNum().retrieveKepoloUsername();
			hash = new String("kepoloUserName"+val).hashCode();
			field = new String("kepoloUserName");
			fieldNames.put(field,field);
			values.put(new Integer(hash), val);
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);
			
			// The Kepolo status is counted as its own integer field.
			stat = mwc.getNum().getKepoloStatus();
			hash = new String("kepoloStatus"+stat).hashCode();
			field = new String("kepoloStatus");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+stat);
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);
			
			// The telnet status is counted for every config, while the SSH status below depends on
			// gemini.
			stat = mwc.getNum().getTelnetStatus();
			hash = new String("telnetStatus"+stat).hashCode();
			field = new String("telnetStatus");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+stat);
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);
			
			// The SSH status and both radio silence fields are counted only when gemini is false.
			if (!gemini){
				stat = mwc.getNum().getSshStatus();
				hash = new String("sshStatus"+stat).hashCode();
				field = new String("sshStatus");
				fieldNames.put(field,field);
				values.put(new Integer(hash), ""+stat);
				list = frequencies.get(field);
				if (list == null){
					list = new HashMap<Integer, Integer>();
					frequencies.put(field, list);
				}
				
				hits = list.get(new Integer(hash));
				if (hits == null)
					hits = new Integer(1);
				else
					hits = new Integer(hits.intValue()+1);
				list.put(new Integer(hash),hits);
			
			    // The radio silence state is hashed from a prefixed string built inline, since val
			    // is not needed here.
			    int as = mwc.getNrc().getRadioSilenceState();
				hash = new String("radioSilState:"+as).hashCode();
				field = new String("radioSilState");
				fieldNames.put(field,field);
				values.put(new Integer(hash), ""+as);
				list = frequencies.get(field);
				if (list == null){
					list = new HashMap<Integer, Integer>();
					frequencies.put(field, list);
				}
				
				hits = list.get(new Integer(hash));
				if (hits == null)
					hits = new Integer(1);
				else
					hits = new Integer(hits.intValue()+1);
				list.put(new Integer(hash),hits);
				
				// The radio silence duration is counted under its own field, separately from the
				// state.
				int sd = mwc.getNrc().getRadioSilenceDuration();
				hash = new String("radioSilDuration:"+sd).hashCode();
				field = new String("radioSilDuration");
				fieldNames.put(field,field);
				values.put(new Integer(hash), ""+sd);
				list = frequencies.get(field);
				if (list == null){
					list = new HashMap<Integer, Integer>();
					frequencies.put(field, list);
				}
				
				hits = list.get(new Integer(hash));
				if (hits == null)
					hits = new Integer(1);
				else
					hits = new Integer(hits.intValue()+1);
				list.put(new Integer(hash),hits);				
			}
			
			// The multicast state is counted for every config and is the last field of the pass.
			int msc = mwc.getMmc().getMCastState();
			hash = new String("MultiCastState"+msc).hashCode();
			field = new String("MultiCastState");
			fieldNames.put(field,field);
			values.put(new Integer(hash), ""+msc);
			list = frequencies.get(field);
			if (list == null){
				list = new HashMap<Integer, Integer>();
				frequencies.put(field, list);
			}
			
			hits = list.get(new Integer(hash));
			if (hits == null)
				hits = new Integer(1);
			else
				hits = new Integer(hits.intValue()+1);
			list.put(new Integer(hash),hits);
		}
		
		//find most frequent setting for each field
		Set<String> keys = fieldNames.keySet();
		// Field names come from fieldNames, so only fields reached by at least one config are
		// checked.
		Iterator<String> iter = keys.iterator();
		while (iter.hasNext()){
			String key = iter.next();
			// Each name in fieldNames was put into frequencies in the same block that added it.
			HashMap<Integer, Integer> counts = frequencies.get(key);
			if (counts != null){
				// A field is kept only if two or more distinct hashes were counted. For example,
				// 100 configs with one mask give a map of size 1, and that field is left out.
				if (counts.size() > 1){ //more than one unique value
					Set<Integer> hashes = counts.keySet();
					Iterator<Integer> numIter = hashes.iterator();
					int theHash = 0;
					int count = 0;
					// Keeps the first hash whose count is strictly greater than the best so far.
					// On a tie, the winner depends on HashMap iteration order, which is not
					// defined.
					while (numIter.hasNext()){
						Integer numHash = numIter.next();
						if (counts.get(numHash)>count){
							count = counts.get(numHash);
							theHash = numHash.intValue();
						}					
					}
					// theHash is boxed back to an Integer to look up the display text for the
					// winning hash in the shared values map.
					if (count > 0)
						returnValue.put(key, values.get(theHash));
				}
			}			
		}
		// The caller owns the new map. It holds only the disagreeing fields, each mapped to its
		// majority value.
		return returnValue;
	}
	
	/**
	 * Builds 100 nodes whose configs differ only in the IP address they are given, then compares
	 * them.
	 */
	public static void main(String[] args){
		ArrayList<MeshwideConfig> mwcList = new ArrayList<MeshwideConfig>();
		int offset = 0;
		for (int i = 0; i < 100; i++){
			// offset cycles 0 to 5. Over i = 0..99, offsets 0 to 3 occur 17 times each and offsets
			// 4 and 5 occur 16 times, so four address values tie for the most hits.
			offset = i%6;
			// Each node gets a distinct first argument, 167774226 + i.
			NmsNode anode = new NmsNode(167774226+i,true);
			NodeSysConfig nsc = anode.getNodeSysConfig();
			// The config is taken from the node's system config, so setting the address changes
			// the object that is added to the list.
			MeshwideConfig mwc = nsc.getMc();
			// Only the address is varied, so ipAddr is the field expected to disagree, and its
			// winner is one of the four tied values.
			mwc.getNia().setIpAddr(1000+offset);
			mwcList.add(mwc);
		}
		
		// A null node set is passed here. The gemini check and the head-node read both skip it.
		compareMeshwideConfigs(mwcList,null);
	}		
}
