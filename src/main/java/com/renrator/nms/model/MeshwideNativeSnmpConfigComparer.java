/*
 * Static comparison entry point with the same signature as the per-node comparer; it ignores both
 * arguments and always returns a new empty map.
 */
package com.renrator.nms.model;

import com.renrator.nms.tlv.MeshNodeNativeSnmpConfig;
import com.renrator.nms.tlv.TlvConstants;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class MeshwideNativeSnmpConfigComparer implements TlvConstants {
	
	public static HashMap<String, String> compareMeshNodeNativeSnmpConfigs(ArrayList<MeshNodeNativeSnmpConfig> meshNodeSnmpHash, NmsNodeCollection nmsNodeColl){
		HashMap<String, String> uniqueNativeSnmpConfigs = new HashMap<String, String>();
		
		return uniqueNativeSnmpConfigs;
	}
}
