/*
 * Holds one CPE's client-side state: serial, basic info, system configuration, diagnostics, and up
 * and cache flags. refreshCpeSysConfig reloads configuration and diagnostics by serial from
 * CpeDataCollection. Validation asks the basic info first and the system configuration second.
 * getModelDescription turns a product ID or model number into a display name through static
 * parallel tables, and getClone copies the node along with clones of its three sub-objects.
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

import java.io.Serializable;
import java.util.HashMap;

/**
 * @description Cpe Node
 * 
 */ 
public class CpeNode implements Serializable, CpeTlvConstants, Cloneable {
    // Properties
    private int cpeSerial;
    private String cpeSerialStr;
    private CpeSysConfig cpeSysConfig;
    private CpeSysDiagnostics cpeSysDiagnostics;
    private BasicCpeInfo basicCpeInfo;
    private boolean cpeNodeUp = false;
    private boolean fromCache = false;
    // end properties

    //CPE Modal Strings
    private static HashMap<String, Integer> modelIndexes = new HashMap<String, Integer>();
    private static final int MODEL_2012 = 0;
    private static final int MODEL_2013 = 1;

    /**
     * modelNumbers, modelStrings and modelDescriptionStrings are parallel, index i describing the
     * same model in each; the static block loops over modelStrings.length, so all three must stay
     * the same length.
     */
    private static int[] modelNumbers = {2012, 2013};
    
    private static String[] modelStrings =  {
        "HOTCLIENT 2100", "HOTCLIENT 2200"
    };
    
    private static String[] modelDescriptionStrings =  {
        "HOTCLIENT 2100", "HOTCLIENT 2200"
    };

    static
    {
         for(int ii = 0 ; ii < modelStrings.length; ++ii)
         {
             modelIndexes.put(modelStrings[ii], new Integer(ii));
             modelIndexes.put(modelNumbers[ii] + "", new Integer(ii));
         }
    }
    // CpeNode Constructor
    public CpeNode() {

    }

    public CpeNode (int cpeSerial) {
       this.cpeSerial = cpeSerial;
       
    }

    /**
     * @return Returns the cpeSerial.
     */
    public int getCpeSerial() {
        return cpeSerial;
    }

    /**
     * @param cpeSerial The cpeSerial to set.
     */
    public void setCpeSerial(final int cpeSerial) {
        this.cpeSerial = cpeSerial;
    }


    /**
     * @return Returns the cpeSysConfig.
     */
    public CpeSysConfig getCpeSysConfig() {
        return cpeSysConfig;
    }

    /**
     * @param cpeSysConfig The cpeSysConfig to set.
     */
    public void setCpeSysConfig(final CpeSysConfig cpeSysConfig) {
        this.cpeSysConfig = cpeSysConfig;
    }

    /**
     * @return Returns the cpeSysDiagnostics.
     */
    public CpeSysDiagnostics getCpeSysDiagnostics() {
        return cpeSysDiagnostics;
    }

    /**
     * @param cpeSysDiagnostics The cpeSysDiagnostics to set.
     */
    public void setCpeSysDiagnostics(CpeSysDiagnostics cpeSysDiagnostics) {
        this.cpeSysDiagnostics = cpeSysDiagnostics;
    }

    /**
     * @return Returns the cpeNodeUp.
     */
    public boolean isCpeNodeUp() {
        return cpeNodeUp;
    }

    /**
     * @param cpeNodeUp The cpeNodeUp to set.
     */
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

    public void setCpeSerialStr(final String cpeSerialStr) {
        this.cpeSerialStr = cpeSerialStr;
    }

    public BasicCpeInfo getBasicCpeInfo() {
        return basicCpeInfo;
    }

    public void setBasicCpeInfo(BasicCpeInfo basicCpeInfo) {
        this.basicCpeInfo = basicCpeInfo;
        // A null info leaves the previous serial string in place.
        if (basicCpeInfo != null) {
            setCpeSerialStr(basicCpeInfo.getCpeSerialStr());
        }
    }
    
    /**
     * Desc: Validates all CPE configurations
     * 
     * @return CpeResult
     */
    public CpeResult  validateCpeNodeConfig() {
        CpeResult cpeResult = new CpeResult();
        // cpe result set to failure
        cpeResult.setReturnStatus(false);


        // Needs both basic info and system configuration set. If the basic info check fails, its
        // result is returned and the system configuration is never checked; otherwise the system
        // configuration's result is returned.
        cpeResult = getBasicCpeInfo().validateBasicCpeInfo();
        if(!cpeResult.getReturnStatus()) {
            return cpeResult;
        }

        cpeResult = getCpeSysConfig().validateCpeSysConfig();
        if(!cpeResult.getReturnStatus()) {
            return cpeResult;
        }
        
        return cpeResult;
    }

    // get Model Name
    public String getModelDescription()
    {
        // The lookup key defaults to the product ID; when a system configuration is present and
        // the manage status is 1, the misc config's model number is used instead. Example: model
        // number 2013 gives key "2013", index 1, and so "HOTCLIENT 2200".
        String modelString = getBasicCpeInfo().getCpeProdId()+"";

        if( getCpeSysConfig() != null  &&
            getBasicCpeInfo().getCpeManageStatus() == 1 )
        {
            modelString = getCpeSysConfig().getCpeMiscConfig().getIntModelNo()+"";
        }

        try
        {
            // A key missing from modelIndexes makes get return null, and intValue then throws; the
            // catch turns that into "Unknown".
            int ii = modelIndexes.get(modelString).intValue();
            StringBuffer sb = new StringBuffer();
            sb.append(modelDescriptionStrings[ii]);

            return sb.toString();
        }
        catch(Exception ex)
        { // unknown model
        }

        return "Unknown";
    }

    /**
     * Desc: Validates the given CPE system configuration
     *
     * @return CpeResult
     */
    public CpeResult  validateCpeSysConfig(CpeSysConfig cpeSysConfig) {
        CpeResult cpeResult = new CpeResult();
        cpeResult = cpeSysConfig.validateCpeSysConfig();
        return cpeResult;
    }

        /**
     *
     * Desc: Local refresh of cpe system Config
     *
     */
    public void refreshCpeSysConfig() {
        // If reading the cached system configuration throws, diagnostics are not refreshed either,
        // and the error is only logged.
        try {
           // refresh the CPE System Configuration
           applyCpeSysConfig(CpeDataCollection.getCpeSysConfigFromCache(cpeSerial));
           // refresh the CPE System Diagnostics
           cpeSysDiagnostics = CpeDataCollection.getCpeSysDiagnostics(cpeSerial);
        } catch(Exception exp) {
            CpeLogManager.error(exp);
        }
    }

    /**
     * @param sysConfig
     * Desc: Bulk apply Cpe System  configuration
     */
    public void applyCpeSysConfig(CpeSysConfig sysConfig) {
        cpeSysConfig = sysConfig;
    }
    
    public String toString() {
        // Prefers the node name from the system configuration's common parameters and falls back
        // to the basic info name when that is null or blank. If a lookup throws, it is logged at
        // info level and whatever was found so far, possibly null, is returned.
        String rString = null;
        try {
            if(getCpeSysConfig() != null)
                rString = getCpeSysConfig().getCpeCommonParam().getCpeNodeName();
            if(rString == null || rString.trim().equals(""))
                rString = getBasicCpeInfo().getCpeName();
        } catch(Exception exp) {
            CpeLogManager.info("Node name was not set");
        }
        return rString;
    }
    
    public boolean isStandAloneCpe() {
       boolean isStandAlone = false;
       // Only the CpeInfo subtype carries a stand-alone flag; any other basic info type, or none,
       // counts as not stand-alone.
       if(getBasicCpeInfo() instanceof CpeInfo) {
          isStandAlone = ((CpeInfo) getBasicCpeInfo()).isStandAloneCpe();
       } 
       return isStandAlone;
    }   
    
    public CpeNode getClone() {
        CpeNode cpeNode = null;
        // Object.clone copies fields shallowly, so the three sub-objects are then swapped for
        // their own clones, and setBasicCpeInfo also resets the copy's serial string. On an
        // exception the error is logged and the result is null if clone failed, or a partly cloned
        // copy otherwise.
        try {
           //Make a clone
            cpeNode = (CpeNode)this.clone();
            //Now clone all the objects in the cpenode
            cpeNode.setBasicCpeInfo(this.getBasicCpeInfo() == null?
                    null:this.getBasicCpeInfo().getClone());
            cpeNode.setCpeSysConfig(this.getCpeSysConfig() == null?
                    null:this.getCpeSysConfig().getClone());
            cpeNode.setCpeSysDiagnostics(this.getCpeSysDiagnostics() == null?
                     null:this.getCpeSysDiagnostics().getClone());
            
        } catch(Exception exp) {
            CpeLogManager.error(exp);
        }
        return cpeNode;
    } 

    
}
