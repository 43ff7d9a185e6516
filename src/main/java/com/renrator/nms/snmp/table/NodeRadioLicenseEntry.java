/*
 * Represents one row of the node radio license table: a node entry extended with a license number
 * taken from the third index element, whose value 1 to 5 selects which license name, key and
 * enabled flag are read from the node. The type, state and key getters dispatch on that number,
 * the row-status getter returns the inherited node status, and the setters leave the row
 * unchanged.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;

public class NodeRadioLicenseEntry extends NodeEntry {
    /**
     * License number for this row; it stays 0 until setIndex runs, and 0 matches no case in the
     * lookups below, so the name and key come back null and the state false.
     */
    private int licNum = 0;
    
    public int licNum()
    {
        return licNum;
    }
    /**
     * The index is {mesh, node, license}; the array needs at least three elements or i[2] throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setIndex(int[] i) 
    {
        super.setIndex(i);
        licNum = i[2];
    }
     // NODELICENSEINDEX
    public Integer getLicNum()
    {   
        return new Integer(licNum);
    }
    
    //NODELICENSETYPE
    public String getNodeLicenseType() throws AgentException {
        return getMeshNodeLicenseName(licNum());
    }
    
    public synchronized void setNodeLicenseType(String value)
    {
        //not in use
    }
    
    //NODELICENSESTATE
    public String getNodeLicenseState() throws AgentException {
        // Turns the boolean license flag into display text, so a license number outside 1 to 5
        // reads as Disabled.
        if (getMeshNodeLicenseState(licNum())) 
        {
            return "Enabled";
        }
        else 
        {
            return "Disabled";
        }
    }
    
    public synchronized void setNodeLicenseState(String state)
    {
        
    }
    
    //NODELICENSEKEY
    public String getNodeLicenseKey() throws AgentException {
        return getMeshNodeLicenseKey(licNum());
    }
    
    public synchronized void setNodeLicenseKey(String value)
    {
        //not in use
    }
    
    public Integer getNodeLicenseRowStatus()   throws AgentException
    {       
        return getNodeStatus();
    }
    
   /**
    * Reads the key for the given license from the node's radio license configuration, one getter
    * per license number; any other number leaves key null.
    */
   public String getMeshNodeLicenseKey(int licNum) throws AgentException{
       String key = null;
        switch (licNum) {
            case 1 : //DUALRADIO
                         key = getNode().getNodeSysConfig().getRadioLicenseConfig().getLicenseKey();
                         break;

            case 2 : //MIMO
                        key = getNode().getNodeSysConfig().getRadioLicenseConfig().getNModeLicenseKey();
                        break;

            case 3 : //OEM

                        key = getNode().getNodeSysConfig().getRadioLicenseConfig().getMgmtLicenseKey();
                        break;
            case 4 : //MESH

                        key = getNode().getNodeSysConfig().getRadioLicenseConfig().getMeshLicenseKey();
                        break;
            case 5 : //MOBILITY
                        key = getNode().getNodeSysConfig().getRadioLicenseConfig().getMobilityLicenseKey();
                        break;

        }

            return key;    
   }
    /**
     * Fixed display names in the same 1 to 5 numbering as the key and state lookups; an unknown
     * number returns null.
     */
    public String getMeshNodeLicenseName(int licNum) {
        String name = null;
        switch (licNum) {
            case 1 : //DUALRADIO
                         name = "Dual Radio License";
                         break;

            case 2 : //MIMO
                        name = "MIMO Radio License";
                        break;

            case 3 : //OEM

                        name = "OEM Management License";
                        break;
            case 4 : //MESH

                        name = "Mesh License";
                        break;
            case 5 : //MOBILITY
                        name = "Mobility License";
                        break;

        }
         return name;
    }
    
    // 1 = DUALRADIO, 2 = MIMO, 3 = OEM, 4 = MESH 5 = MOBILITY
    public boolean getMeshNodeLicenseState(int licNum) throws AgentException {
        
   
        // Any exception from the node lookups is rethrown as an AgentException, so the SNMP layer
        // gets an agent error rather than an unchecked failure.
        try {
            switch (licNum) {
                case 1 : //DUALRADIO
                             boolean dualRadio = getNode().isDualRadioLicenseEnabled();
                             return dualRadio;

                case 2 : //MIMO
                            boolean mimo = getNode().isNModeRadioLicenseEnabled();
                            return mimo;

                case 3 : //OEM

                            boolean oem = getNode().isOEMMgmtLicenseEnabled();
                            return oem;
                case 4 : //MESH

                            boolean mesh = getNode().isMeshLicenseEnabled();
                            return mesh;
                case 5 : //MOBILITY
                            boolean mobi = getNode().isMobilityLicenseEnabled();
                            return mobi;

            }
        } catch (Exception e) {
            throw new AgentException("", (byte)10);
        }
        // Reached only for numbers outside 1 to 5, which report the license as not enabled.
        return false;
    }
}
