/*
 * Decides whether a node of a given type may move from one software version string to another.
 * Versions are compared by the text up to their second dot or first opening parenthesis, read as a
 * float. Gemini nodes may reach 4.7 or later only from certain sources, Nano nodes may not cross
 * between 1.1 and 1.2 in either direction, and all other types pass. A single instance is created
 * lazily by getInstance; its constructor fills a Gemini matrix that setMatrixEntry edits and
 * dumpAll prints.
 */
package com.renrator.nms.upgrade;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class UpgradePathValidator {
	/*
	 * Validates whether a node can be upgraded from one software version to another.
	 * Versions are compared by their major.minor part.
	 */
	private String[] GeminiUpgradeVersions = { "4.0", "4.1", "4.2", "4.3", "4.4", "4.5", "4.6", "4.7"};
	/**
	 * Every row is the same inner map object, so setting [src,dst] changes the dst entry for every
	 * source; after setup, 4.7 is false in all rows.
	 */
	Map<String, Map<String, Object>> GeminiMatrix = new HashMap<String, Map<String, Object>>();

	private static UpgradePathValidator reference = null;

	private UpgradePathValidator() {
		setupGeminiMatrix();
	}
	
	private void setupGeminiMatrix(){
		Map<String, Object> allowed = new HashMap<String, Object>();		
		for (int i = 0; i < GeminiUpgradeVersions.length; i++) {
			allowed.put(GeminiUpgradeVersions[i], true);
		}
		
		for (int i = 0; i < GeminiUpgradeVersions.length; i++) {
			GeminiMatrix.put(GeminiUpgradeVersions[i], allowed);
		}
		
		// Prohibit from 4.5 to 4.7
		setGeiminiMatrixEntry("4.5","4.7", false);		
		
	}
	
	/**
	 * Both versions are reduced to major.minor first, and only HOTPORT_GEMINI edits anything. A
	 * source whose major.minor is not a listed version has no row, so the row lookup in
	 * setGeiminiMatrixEntry throws a NullPointerException.
	 */
	public void setMatrixEntry(byte nodeType, String src, String dst, Object value) {
		
		String s = extractMajorMinorPatch(src);
		String d = extractMajorMinorPatch(dst);
		
		switch (nodeType) {
		case UpgradeConstants.HOTPORT_GEMINI:
			setGeiminiMatrixEntry(s, d, value);
			break;
		case UpgradeConstants.HOTPORT_GEMINI_900MHZ:
			break;
        default:
            break;
		}
		
	}

	private void setGeiminiMatrixEntry(String v1, String v2, Object value) {
		// Prints the old and new value to standard output around the change.
		System.out.println("Current [src,dst]=[" + v1 + "," + v2 + "]="
				+ GeminiMatrix.get(v1).get(v2));
		GeminiMatrix.get(v1).put(v2, value);
		System.out.println("New     [src,dst]=[" + v1 + "," + v2 + "]="
				+ GeminiMatrix.get(v1).get(v2));
	}

	//version=4.5(20120724)
	//extractMajorMinorPatch(version)=4.5
	public String extractMajorMinorPatch(String version) {   
		int indexOfDelimiter = 0;
		char delimiters[] = {'.', '('};
		boolean hasFoundDot = false;
		boolean hasFoundDelimiter = false;
		
		if (version == null) {
			return null;
		}

		for (indexOfDelimiter = 0; indexOfDelimiter < version.length(); indexOfDelimiter++) {
			if (!hasFoundDot) {
				if (version.charAt(indexOfDelimiter) == '.') {
					hasFoundDot = true;
				}
			} else { // we have found dot, we are looking for '.' or '('.
				for (int j=0; j < delimiters.length; j++) {
					 if (version.charAt(indexOfDelimiter) == delimiters[j]) {
						 hasFoundDelimiter = true; 
					} // end of if.
				}
				
				if (hasFoundDelimiter) {
					break;
				}
			} // end of inner if/else
				
		} // end of for loop.
		// When no second delimiter is found, as for "4.5" or "4", the whole string comes back
		// unchanged.
		if (indexOfDelimiter < version.length()) {
			return version.substring(0, indexOfDelimiter);
		} else {
			return version;
		}
	}

	private boolean isVersion2Newer(String v1, String v2) {
		String s1 = this.extractMajorMinorPatch(v1);
		String s2 = this.extractMajorMinorPatch(v2);

		// Parsing needs a numeric prefix: a null version, returned as null above, or text such as
		// "4.x" makes these constructors throw.
		Float v1F = new Float(s1);
		Float v2F = new Float(s2);
		
		return (v1F < v2F ? true : false);
    }	
	
	private boolean isGeminiPathValid(String src, String dst){

		String dstMajorMinor = extractMajorMinorPatch(dst);		
		
		// Upgrades to 4.7 or newer are only allowed from the listed source versions
		if (dstMajorMinor.equals("4.7") || isVersion2Newer("4.7",dst)) {
			String srcMajorMinor = extractMajorMinorPatch(src);
			 if(srcMajorMinor.equals("4.7")  || srcMajorMinor.equals("4.6")  || srcMajorMinor.equals("4.3") || src.equals("4.5.14.0") || src.equals("4.5.13.0") || src.equals("4.5.12.0") || src.equals("4.5.11.0") || src.equals("4.5.10.1") || src.equals("4.5.1.0") || src.equals("4.5.20.0") || src.equals("4.5.30.0")) {
				 return true;
		      } else if ( isVersion2Newer("4.5",src)) {
				return true;
			}
			return false;
		}
				
		// Destinations below 4.7 are always accepted.
		return true;
	}
	
	private boolean isNanoPathValid(String from, String to) {
		
		// For example, 1.2 to 1.1 is refused here and 1.0 to 1.2 is refused by the second test,
		// while 1.0 to 1.1 and 1.2 to 1.3 pass.
		if( isVersion2Newer("1.1",from) && isVersion2Newer(to,"1.2")){
			//we can't upgrade from higher than 1.1 to older than 1.2
			 return false;
		}else if( isVersion2Newer(from,"1.2") && isVersion2Newer("1.1",to)){
			// we can't upgrade from older than 1.2 to higher than 1.1
			return false;
		}
		
		return true;
	}
	

	/**
	 * Rows and entries print in hash map order, and since rows share one map every row shows the
	 * same entries.
	 */
	public void dumpMatrix(Map<String, Map<String, Object>> m) {

		Set<Entry<String, Map<String, Object>>> set = m.entrySet();
		Iterator<Entry<String, Map<String, Object>>> it = set.iterator();
		while (it.hasNext()) {
			Entry<String, Map<String, Object>> row = it.next();
			System.out.print("From [" + row.getKey() + "] To:  ");

			Map<String, Object> list = row.getValue();
			Set<Entry<String, Object>> dataSet = list.entrySet();
			Iterator<Entry<String, Object>> dataIt = dataSet.iterator();
			while (dataIt.hasNext()) {
				Entry<String, Object> data = dataIt.next();
				System.out.print("[" + row.getKey() + "," + data.getKey()
						+ "]-" + data.getValue() + "   ");
			}
			System.out.println();

		}
	}

	public void dumpAll() {
		dumpMatrix(GeminiMatrix);
	}
	
	
	/**
	 * Node types without a case keep the initial true.
	 */
	public boolean isValid(byte nodeType, String from, String to) {
			
		boolean retVal = true;
		switch (nodeType) {
		case UpgradeConstants.HOTPORT_GEMINI:
			retVal = isGeminiPathValid(from, to);
			
			break;
		case UpgradeConstants.HOTPORT_GEMINI_900MHZ: 
			retVal = true;
			break;
		case UpgradeConstants.HOTPOINT_NANO:
			retVal = isNanoPathValid(from, to);
			break;
		}
		return retVal;
	}
	
	/**
	 * Checks again inside the class lock so that racing first callers build only one instance.
	 */
	public static UpgradePathValidator getInstance() {
		if (reference == null) {
			synchronized (UpgradePathValidator.class) {
				if (reference == null) {
					reference = new UpgradePathValidator();
				}
			}
		}
		return reference;
	}

	public static void main(String args[]) {
		
		
		String version="4.5.0.5";
		String dst=   "4.7.20.0";
		
		try {
			boolean isValid = UpgradePathValidator.getInstance().isValid(UpgradeConstants.HOTPORT_GEMINI, version, dst);
			System.out.println("Upgrade from Version  " + version + ", to " + dst + " is " + (isValid ? "Valid" : "Invalid"));			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		boolean v2IsNewr = UpgradePathValidator.getInstance().isVersion2Newer(version,dst);
		System.out.println("Compare Version1  " + version + ", and Version2 " + dst + ".  Version2 is " + (v2IsNewr ? "Newer" : "Not Newer"));
		
		UpgradePathValidator.getInstance().dumpAll();		
		
	}

}
