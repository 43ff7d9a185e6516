/*
 * Holds one CPE's serial, basic info, system configuration and diagnostics, along with up and
 * cache flags, and derives display text from them. toString and getModelDescription prefer values
 * from the system configuration and fall back to the basic info. refreshCpeSysConfig reloads
 * configuration and diagnostics from the CpeDataCollection cache by serial. getClone copies the
 * node and swaps in clones of its nested objects. A static table built when the class loads maps
 * model names and model numbers to description indexes.
 */
package com.renrator.nms.cpe.model;

import com.renrator.nms.cpe.config.BasicCpeInfo;
import com.renrator.nms.cpe.config.CpeInfo;
import com.renrator.nms.cpe.store.CpeDataCollection;
import com.renrator.nms.cpe.tlv.CpeSysConfig;
import com.renrator.nms.cpe.tlv.CpeSysDiagnostics;
import com.renrator.nms.cpe.tlv.CpeTlvConstants;
import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.cpe.util.CpeResult;
import com.renrator.nms.gui.NmsclGuiUtils;

import java.io.Serializable;
import java.util.HashMap;

public class CpeNode implements Serializable, CpeTlvConstants, Cloneable {
	private int cpeSerial;

	private String cpeSerialStr;

	/** This is the configuration info of the CPE */
	private CpeSysConfig cpeSysConfig;

	/** This is the diagnostic and statistical info of the CPE */
	private CpeSysDiagnostics cpeSysDiagnostics;

	/** The basic information of CPE */
	private BasicCpeInfo basicCpeInfo;

	private boolean cpeNodeUp = false;

	private boolean fromCache = false;

	/**
	 * The static block fills this so that each modelStrings entry and its matching modelNumbers
	 * value, as text, map to the same index; "2012" and the first model string both map to 0.
	 */
	private static HashMap<String, Integer> modelIndexes = new HashMap<String, Integer>();

	private static final int MODEL_2012 = 0;
	private static final int MODEL_2013 = 1;

	private static int[] modelNumbers = { 2012, 2013 };

	private static String[] modelStrings = { "HOTCLIENT 2100", "HOTCLIENT 2200" };

	//This array is used to map Cpe product IDs to Product Description Strings
	private static String[] modelDescriptionStrings = { "HOTCLIENT 2100", "HOTCLIENT 2200" };

	static {
		for (int i = 0; i < modelStrings.length; i++) {
			modelIndexes.put(modelStrings[i], new Integer(i));
			modelIndexes.put("" + modelNumbers[i], new Integer(i));
		}
	}

	public CpeNode() {
	}

	public CpeNode(int cpeSerial) {
		this.cpeSerial = cpeSerial;
	}

	public int getCpeSerial() {
		return cpeSerial;
	}

	public void setCpeSerial(int cpeSerial) {
		this.cpeSerial = cpeSerial;
	}

	public CpeSysConfig getCpeSysConfig() {
		return cpeSysConfig;
	}

	public void setCpeSysConfig(CpeSysConfig cpeSysConfig) {
		this.cpeSysConfig = cpeSysConfig;
	}

	public CpeSysDiagnostics getCpeSysDiagnostics() {
		return cpeSysDiagnostics;
	}

	public void setCpeSysDiagnostics(CpeSysDiagnostics cpeSysDiagnostics) {
		this.cpeSysDiagnostics = cpeSysDiagnostics;
	}

	public boolean isCpeNodeUp() {
		return cpeNodeUp;
	}

	public void setCpeNodeUp(boolean cpeNodeUp) {
		this.cpeNodeUp = cpeNodeUp;
	}

	public boolean isFromCache() {
		return fromCache;
	}

	public void setFromCache(boolean fromCache) {
		this.fromCache = fromCache;
	}

	public String getCpeSerialStr() {
		return cpeSerialStr;
	}

	public void setCpeSerialStr(String cpeSerialStr) {
		this.cpeSerialStr = cpeSerialStr;
	}

	public BasicCpeInfo getBasicCpeInfo() {
		return basicCpeInfo;
	}

	public void setBasicCpeInfo(BasicCpeInfo basicCpeInfo) {
		this.basicCpeInfo = basicCpeInfo;
		// The serial string is always taken from the new basic info, so passing null throws here.
		this.setCpeSerialStr(basicCpeInfo.getCpeSerialStr());
	}

	/** To validate the complete configuration parameters of the CPE
	 * @return CpeResult of this method A true status indicates successful validation*/
	public CpeResult validateCpeNodeConfig() {
		CpeResult returnResult = new CpeResult();
		returnResult.setReturnStatus(false);
		// Basic info is validated first and the system configuration only when that passes. The
		// method returns whichever result ran last, so a success carries the system config's
		// result.
		CpeResult result = this.getBasicCpeInfo().validateBasicCpeInfo();
		if (result.getReturnStatus() == false) {
			return result;
		} else {
			result = this.getCpeSysConfig().validateCpeSysConfig();
			if (result.getReturnStatus() == false) {
				return result;
			}
		}
		return result;
	}

	public String getModelDescription() {
		// The lookup key defaults to the product id as text. For a managed CPE (status 1) with a
		// system config, the integer model number replaces it. A key of 2013 maps to 1 and returns
		// the second description. An unknown key makes the map return null, whose unboxing throws,
		// and the method returns Unknown.
		String model = "" + getBasicCpeInfo().getCpeProdId();
		if (getCpeSysConfig() != null) {
			// 1 = managed CPE
			if (getBasicCpeInfo().getCpeManageStatus() == 1) {
				model = "" + getCpeSysConfig().getCpeMiscConfig().getIntModelNo();
			}
		}
		try {
			int modelIndex = modelIndexes.get(model);
			StringBuffer sb = new StringBuffer();
			sb.append(modelDescriptionStrings[modelIndex]);
			return NmsclGuiUtils.rebrandedString(sb.toString());
		} catch (Exception e) {
			return "Unknown";
		}
	}

	/** To validate the given system configuration of the CPE */
	public CpeResult validateCpeSysConfig(CpeSysConfig cpeSysConfig) {
		CpeResult cpeResult = new CpeResult();

		cpeResult = cpeSysConfig.validateCpeSysConfig();
		return cpeResult;

	}

	/** To fill in System configuration parameters and diagnostics of a CPE from cache */
	public void refreshCpeSysConfig() {
		try {
			// If reading diagnostics fails after the config was applied, the node keeps the new
			// config with its old diagnostics, and the error is only logged.
			applyCpeSysConfig(CpeDataCollection.getCpeSysConfigFromCache(cpeSerial));
			cpeSysDiagnostics = CpeDataCollection.getCpeSysDiagnostics(cpeSerial);
		} catch (Exception e) {
			CpeLogManager.error(e);
		}
	}

	public void applyCpeSysConfig(CpeSysConfig cpeSysConfig) {
		this.cpeSysConfig = cpeSysConfig;
	}

	/** Utility method to show the cpe name.
	 *  The cpe name is taken from CpeCommonParam if non-empty name is found,
	 *  or else, the BasicCpeInfo name is used. */
	@Override
	public String toString() {
		String cpeName = null;
		try {
			if (this.getCpeSysConfig() != null) {
				cpeName = this.getCpeSysConfig().getCpeCommonParam().getCpeNodeName();
			}

			if ((cpeName == null) || (cpeName.trim().equals(""))) {
				cpeName = this.getBasicCpeInfo().getCpeName();
			}
		} catch (Exception e) {
			// Reached when, for instance, basic info is missing; cpeName may then still be null
			// when it goes to rebrandedString.
			CpeLogManager.info("Node name was not set");
		}

		return NmsclGuiUtils.rebrandedString(cpeName);
	}

	public boolean isStandAloneCpe() {
		// Only the CpeInfo subtype carries the stand-alone flag; any other basic info type counts
		// as not stand-alone.
		if (getBasicCpeInfo() instanceof CpeInfo) {
			return ((CpeInfo) getBasicCpeInfo()).isStandAloneCpe();
		}
		return false;
	}

	public CpeNode getClone() {
		CpeNode returnCpeNode = null;
		try {
			// Object.clone copies fields shallowly, so the three nested objects are then replaced
			// by what their own getClone returns, and setting the basic info again also refreshes
			// the serial string. On any exception the error is logged and the partly built copy,
			// or null, is returned.
			returnCpeNode = (CpeNode) clone();
			if (getBasicCpeInfo() != null) {
				returnCpeNode.setBasicCpeInfo(getBasicCpeInfo().getClone());
			}
			returnCpeNode.setCpeSysConfig(getCpeSysConfig() == null ? null : getCpeSysConfig().getClone());
			returnCpeNode.setCpeSysDiagnostics(getCpeSysDiagnostics() == null ? null : getCpeSysDiagnostics().getClone());
		} catch (Exception e) {
			CpeLogManager.error(e);
		}

		return returnCpeNode;
	}

}
