package com.renrator.nms.upgrade;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UpgradePathValidator {

	    /**
	     * Set once by getInstance and returned on every later call.
	     */
	    private static UpgradePathValidator reference;
	    
	    private String[] GeminiUpgradeVersions = {"4.0", "4.1", "4.2", "4.3", "4.4", "4.5", "4.6", "4.7" };
	    /**
	     * Keyed first by source major.minor, then by target major.minor. The values here are
	     * Boolean, but the type is Object so that setMatrixEntry can store any value.
	     */
	    Map<String, Map<String, Object> > GeminiMatrix = new HashMap();
	    
	    private UpgradePathValidator() 
	    {
	        setupGeminiMatrix();
	    }	
	    
	    private void setupGeminiMatrix()
	    {
	    	// Builds an 8 by 8 table of true values, with a fresh inner map for each row, then
	    	// marks the cell from 4.5 to 4.7 false.
	    	for (int i=0; i< GeminiUpgradeVersions.length; i++) {
	    		// each source version gets its own row
	    		Map<String, Object> matrix=new HashMap();
	    		for (int j=0; j< GeminiUpgradeVersions.length; j++)
	    			matrix.put(GeminiUpgradeVersions[j], true);
	    		GeminiMatrix.put(GeminiUpgradeVersions[i], matrix);
	    	}
	    	
	    	// Added 4.5 to 4.7 as being invalid
	    	setGeiminiMatrixEntry("4.5", "4.7", false);
	    }
	    
		public void setMatrixEntry(byte productId, String fromVersion, String toVersion, Object matrixValue) {
			
			fromVersion = extractMajorMinorPatch(fromVersion);
			toVersion = extractMajorMinorPatch(toVersion);
			switch (productId) {
			case UpgradeConstants.HOTPORT_GEMINI:
				setGeiminiMatrixEntry(fromVersion, toVersion, matrixValue);
				break;
			case UpgradeConstants.HOTPORT_GEMINI_900MHZ:
				// TODO: Fill in 900MHz Gemeni Path Validator code here
				break;
			default:
			}
		}	    
		
	    private void setGeiminiMatrixEntry(String fromVersion, String toVersion, Object matrixValue) {
	    	// Prints the old and new cell values to standard output on every change.
	    	System.out.println("Current [src,dst]=["+fromVersion+","+toVersion+"]="+GeminiMatrix.get(fromVersion).get(toVersion));
	    	GeminiMatrix.get(fromVersion).put(toVersion, matrixValue);
	    	System.out.println("New     [src,dst]=["+fromVersion+","+toVersion+"]="+GeminiMatrix.get(fromVersion).get(toVersion));
	    }	    
	    
	    public String extractMajorMinorPatch(String inVersion) {
	    	
	    	char splitChars[] = {'.', '('};
	    	
	    	
	    	int brkPoint = 0;
	    	int dotIdx = 0;		// Set once the first decimal point is seen
	    	boolean foundBreak = false;
	    	if ( inVersion == null)
	    		return null;
	    	
	    	for (; brkPoint < inVersion.length(); brkPoint++) {     	
		    	if ( dotIdx == 0 ) {		// Major hasn't ended
		    		if (inVersion.charAt(brkPoint) == '.') {
		    			dotIdx = 1;
		    		}
		    	} else {					// Minor or Patch ends
		    		for (int idx=0; idx<splitChars.length; idx++)
		    			if ( inVersion.charAt(brkPoint) == splitChars[idx])
		    				foundBreak = true;

		    		if ( foundBreak )
		    			break;
		    	}
	    	}			    	
			if (brkPoint < inVersion.length() )
				return inVersion.substring(0, brkPoint);
			else
				return inVersion;
	    }		
	    
	    
	    private boolean isVersion2Newer(String version1, String version2) {
	    	String v1 = extractMajorMinorPatch(version1);
	    	String v2 = extractMajorMinorPatch(version2);
	    	
	    	// Major.minor is compared as a float, so "4.5" against "4.7" gives 4.5 < 4.7, which is
	    	// true. A non-numeric prefix throws NumberFormatException.
	    	Float f1 = new Float(v1);
	    	Float f2 = new Float(v2);
	    	
	    	return f1 < f2;
	    }
	    
	    private boolean isGeminiPathValid(String fromVersion, String toVersion)
	    {
	    	String fromVer = extractMajorMinorPatch(fromVersion);	    	
	    	String toVer = extractMajorMinorPatch(toVersion);
	    	
	    	// Anything less than GEMINI 4.7 passes
	    	if ( !toVer.equals("4.7") && isVersion2Newer("4.7", toVersion) == false )
	    		return true;
	    	else {
	    		// A target of 4.7 or newer is allowed from any 4.7, 4.6 or 4.3 build, and from the
	    		// exact 4.5 builds listed next.
	    		if ( fromVer.equals("4.7") || fromVer.equals("4.6") || fromVer.equals("4.3") ) {
	    			return true;
	    		} else if (fromVersion.equals("4.5.14.0") || fromVersion.equals("4.5.13.0") || 
	    				   fromVersion.equals("4.5.12.0") || fromVersion.equals("4.5.11.0") || 
	    				   fromVersion.equals("4.5.10.1") || fromVersion.equals("4.5.1.0") ||
	    				   fromVersion.equals("4.5.20.0") || fromVersion.equals("4.5.30.0")
	    				) {
	    			return true;	    		
	    		} else {
	    			// Otherwise the path passes only if the source major.minor is above 4.5 or
	    			// above the target. For example, 4.4 to 4.7 fails because 4.4 is above
	    			// neither.
	    			if ( isVersion2Newer("4.5", fromVersion) || isVersion2Newer(toVersion, fromVersion) ) 
	    				return true;
	    			return false;
	    		}
	    	}	    		    	
	    }

	    /**
	     * The matrix is a HashMap, so rows and columns print in no set order.
	     */
	    public void dumpMatrix(Map<String, Map<String, Object> > matrix) {
	    	Iterator<Map.Entry<String, Map<String,Object>>> it = matrix.entrySet().iterator();
	    	
	    	while (it.hasNext()) {
	    		Map.Entry<String, Map<String,Object>> pair = it.next();
	    	
	    		System.out.print("From ["+pair.getKey() + "] To:  ");
				
				Iterator<Map.Entry<String, Object>> itInner = pair.getValue().entrySet().iterator();
				while (itInner.hasNext()) {
					Map.Entry<String, Object> pairInner = itInner.next();
					System.out.print("[" + pair.getKey() + "," + pairInner.getKey() + "]-" + pairInner.getValue() + "   ");
				}
				System.out.println();
	    	}	    	
	    }
	    
	    public void dumpAll() {
	    	dumpMatrix(this.GeminiMatrix);
	    }
	    
		/**
		 * A null version reaches isGeminiPathValid as null and throws NullPointerException at the
		 * first equals.
		 */
		public boolean isValid(byte productId, String fromVersion, String toVersion) {
			
			switch (productId) {
			case UpgradeConstants.HOTPORT_GEMINI:
				return isGeminiPathValid(fromVersion, toVersion);
			case UpgradeConstants.HOTPORT_GEMINI_900MHZ:
				return true;
			default:
				return false;
			}
		}	
	    
	    public static UpgradePathValidator getInstance() 
	    {
	        // The lock is taken only while reference is still null, and the second check inside it
	        // stops two threads from each building an instance.
	        if (reference == null)
	        {
	            synchronized(UpgradePathValidator.class)
	            {
	                if (reference == null)
	                {
	                	reference = new UpgradePathValidator();
	                }
	            }
	        }
	        return reference;
	    }
	
	/**
	 * Prints "Invalid" for this pair, then "Newer" because 4.5 is below 4.7, then the whole
	 * matrix.
	 */
	public static void main(String[] args) {
		String fromVersion = "4.5.0.5";
		String toVersion = "4.7.20.0";

		boolean validUpgrade;
		
		try {
			validUpgrade = UpgradePathValidator.getInstance().isValid(UpgradeConstants.HOTPORT_GEMINI, fromVersion, toVersion);
			System.out.println("Upgrade from Version  " + fromVersion + ", to " + toVersion + " is "
					+ (validUpgrade ? "Valid" : "Invalid"));			
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		boolean comparison;
		
		comparison = UpgradePathValidator.getInstance().isVersion2Newer(fromVersion, toVersion);				
		System.out.println("Compare Version1  " + fromVersion + ", and Version2 " + toVersion + ".  Version2 is "
				+ (comparison ? "Newer" : "Not Newer"));		
					
		UpgradePathValidator.getInstance().dumpAll();
	}
}
