/*
 * Builds a filtered copy of a LicenseData, keyed by the same addresses, that keeps only the
 * license kinds each address is listed for. The constructor stores the source data and four maps,
 * one per license kind (management, plain, N-mode, mobility), each from a license key to a list of
 * addresses. It then fills this object through parseNCreateConfig. For each address, a kind's key
 * and flag are copied into a fresh RadioLicenseConfig only when the address appears in that kind's
 * list for that key, and addresses that match no kind get no entry.
 */
package com.renrator.nms.license;

import com.renrator.nms.tlv.RadioLicenseConfig;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class LicenseDataAdapter extends LicenseData{
   
    /**
     * Source entries, read only during construction; each value must be a RadioLicenseConfig or
     * the cast in parseNCreateConfig throws ClassCastException.
     */
    private LicenseData licenseData = null;
    /**
     * Each of these four maps may be null, which simply turns off that license kind in
     * parseNCreateConfig.
     */
    private Map<String, ArrayList<String>> mgmtHotportlist = null;
    private Map<String, ArrayList<String>> drHotportlist = null;
    private Map<String, ArrayList<String>> nmHotportlist = null;
    private Map<String, ArrayList<String>> mobHotportlist = null;

    
    public LicenseDataAdapter(LicenseData licenseData,  Map<String, ArrayList<String>> mgmtHotportlist,  Map<String, ArrayList<String>> drHotportlist,Map<String, ArrayList<String>> nmHotportlist,Map<String, ArrayList<String>> mobHotportlist)
    {
        this.licenseData = licenseData;
        this.mgmtHotportlist = mgmtHotportlist;
        this.drHotportlist = drHotportlist;
        this.nmHotportlist = nmHotportlist;
        this.mobHotportlist = mobHotportlist;
        // Runs after all five assignments because parsing reads every field; the object is
        // complete once the constructor returns.
        parseNCreateConfig();
    }
    
    private void parseNCreateConfig()
    {
        RadioLicenseConfig radioLicenseConfig = null;
        String licenseKey = null;
        
        @SuppressWarnings("unchecked")
        Set<String> set = licenseData.keySet();
        for(String addr : set)
        {
            radioLicenseConfig = (RadioLicenseConfig)licenseData.get(addr);
            // A new config per address, so kinds copied for one address never carry over to the
            // next.
            RadioLicenseConfig dualLicenseConfig = new RadioLicenseConfig();
            
            licenseKey = radioLicenseConfig.getMgmtLicenseKey();
            if(licenseKey!= null)
            {
                // All three checks must pass: a non-null map holding the key, a non-null list, and
                // that list containing this address. Example: management key K1 with
                // mgmtHotportlist {K1:[A,B]} is copied for addresses A and B but not for C.
                if(mgmtHotportlist != null && mgmtHotportlist.containsKey(licenseKey))
                {
                    ArrayList<String> list = mgmtHotportlist.get(licenseKey);
                    if(list !=null && list.contains(addr))
                    {
                        dualLicenseConfig.setMgmtLicenseKey(radioLicenseConfig.getMgmtLicenseKey(),false);
                        dualLicenseConfig.setMgmtLicenseFlag(radioLicenseConfig.getMgmtLicenseFlag(),false);
                        
                        // Later kinds put the same object again, which only replaces the entry
                        // with itself, so one entry collects every kind that matched. Example:
                        // address A matching management and mobility but not the other two ends up
                        // with just those two keys and flags set.
                        this.put(addr, dualLicenseConfig);
                    }
                }
            }
            
            licenseKey = radioLicenseConfig.getLicenseKey();
            if(licenseKey!= null)
            {
                if(drHotportlist != null && drHotportlist.containsKey(licenseKey))
                {
                    ArrayList<String> list = drHotportlist.get(licenseKey);
                    if(list !=null && list.contains(addr))
                    {
                        dualLicenseConfig.setLicenseKey(radioLicenseConfig.getLicenseKey(),false);
                        dualLicenseConfig.setLicenseFlag(radioLicenseConfig.getLicenseFlag(),false);
                        
                        this.put(addr, dualLicenseConfig);
                    }
                }
            }
            
            // The N-mode and mobility blocks repeat the same three checks against their own maps
            // and copy their own key and flag pair.
            licenseKey = radioLicenseConfig.getNModeLicenseKey();
            if(licenseKey!= null)
            {
                if(nmHotportlist != null && nmHotportlist.containsKey(licenseKey))
                {
                    ArrayList<String> list = nmHotportlist.get(licenseKey);
                    if(list !=null && list.contains(addr))
                    {
                        dualLicenseConfig.setNModeLicenseKey(radioLicenseConfig.getNModeLicenseKey(),false);
                        dualLicenseConfig.setNModeLicenseFlag(radioLicenseConfig.getNModeLicenseFlag(),false);
                        
                        this.put(addr, dualLicenseConfig);
                    }
                }
            }
            
            
            licenseKey = radioLicenseConfig.getMobilityLicenseKey();
            if(licenseKey!= null)
            {
                if(mobHotportlist != null && mobHotportlist.containsKey(licenseKey))
                {
                    ArrayList<String> mobList = mobHotportlist.get(licenseKey);
                    if(mobList !=null && mobList.contains(addr))
                    {
                        dualLicenseConfig.setMobilityLicenseKey(radioLicenseConfig.getMobilityLicenseKey(),false);
                        dualLicenseConfig.setMobilityLicenseFlag(radioLicenseConfig.getMobilityLicenseFlag(),false);
                        
                        this.put(addr, dualLicenseConfig);
                    }
                }
            }
            
        }
    }

}
