/*
 * Finds, for each of seven DCU communication settings, the value most DCUs share, but only for
 * settings on which the DCUs disagree. compareDcuConfigs tallies each setting's values under the
 * hashCode of the setting name joined to the value. A shared map keeps a display string for each
 * such hash, and a second pass picks the most frequent value per setting. main builds 100 sample
 * DCUs whose DNS value cycles through six numbers and runs the comparison.
 */
package com.renrator.nms.model;

import com.renrator.nms.tlv.DcuCommunicationConfig;
import com.renrator.nms.tlv.LeoAceNodeSysConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.RenratorIpAddress;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class DcuConfigComparer implements TlvConstants {

    /**
     * Returns a map from setting name to the majority value as text; settings on which every DCU
     * agrees are left out, and an empty list yields an empty map. Example: server ports 80, 80, 81
     * give two tallies, 2 and 1, so dcuserverport maps to 80.
     */
    public static HashMap<String, String> compareDcuConfigs(ArrayList<DcuCommunicationConfig> dcus, NmsNodeCollection nodeCol) 
    {
        HashMap<String, String> dcuConfig = new HashMap<String, String>();
        // Setting name to a map from value hash to the number of DCUs holding that value.
        HashMap<String, HashMap<Integer, Integer>> valueMatches = new HashMap<String, HashMap<Integer, Integer>>();

        // Value hash to printable value, shared by all settings; the name prefix keeps, for
        // example, dcuenable1 and dcuautodetect1 apart.
        HashMap<Integer, String> dcuValues = new HashMap<Integer, String>();
        // Each name maps to itself, so the map serves as the set of settings visited.
        HashMap<String, String> fieldKeys = new HashMap<String, String>();

        for (int i = 0; i < dcus.size(); i++)
        {
            DcuCommunicationConfig dcu = dcus.get(i);

            // Get DCUEnabled values
            String key = "dcuenable";
            // The hash of name plus value is the identity of the value; the same value seen again
            // in a later DCU lands on the same tally.
            Integer value = new String(key+dcu.getDcuEnableFlag()).hashCode();
            fieldKeys.put(key,key); 
            dcuValues.put(value, ""+dcu.getDcuEnableFlag());
            HashMap<Integer, Integer> node = valueMatches.get(key);
            if (node == null)
            {
               node = new HashMap<Integer, Integer>();
               valueMatches.put(key, node);
            }
            Integer iMatches = node.get(value);
            if (iMatches == null)
               iMatches = new Integer(1);
            else
               iMatches = new Integer(iMatches + 1);
            // A tally starts at 1 the first time a value appears and grows by one for each further
            // DCU with that value.
            node.put(value, iMatches);

            key = "dcuautodetect";
            value = new String(key+dcu.getDcuAutoSelectFlag()).hashCode();
            fieldKeys.put(key,key);
            dcuValues.put(value, ""+dcu.getDcuAutoSelectFlag());
            node = valueMatches.get(key);
            if (node == null)
            {
               node = new HashMap<Integer, Integer>();
               valueMatches.put(key, node);
            }
            iMatches = node.get(value);
            if (iMatches == null)
               iMatches = new Integer(1);
            else
               iMatches = new Integer(iMatches + 1);
            node.put(value, iMatches);

            key = "dcuexitnode";
            value = new String(key+dcu.getDcuNode()).hashCode();
            fieldKeys.put(key,key);
            dcuValues.put(value, ""+dcu.getDcuNode());
            node = valueMatches.get(key);
            if (node == null)
            {
               node = new HashMap<Integer, Integer>();
               valueMatches.put(key, node);
            }
            iMatches = node.get(value);
            if (iMatches == null)
               iMatches = new Integer(1);
            else
               iMatches = new Integer(iMatches + 1);
            node.put(value, iMatches);

            key = "dcuserverport";
            value = new String(key+dcu.getServerPort()).hashCode();
            fieldKeys.put(key,key);
            dcuValues.put(value, ""+dcu.getServerPort());
            node = valueMatches.get(key);
            if (node == null)
            {
               node = new HashMap<Integer, Integer>();
               valueMatches.put(key, node);
            }
            iMatches = node.get(value);
            if (iMatches == null)
               iMatches = new Integer(1);
            else
               iMatches = new Integer(iMatches + 1);
            node.put(value, iMatches);

            key = "dcuserverip";
            value = new String(key+dcu.getServerNccIpUrl()).hashCode();
            fieldKeys.put(key,key);
            dcuValues.put(value, dcu.getServerNccIpUrl());
            node = valueMatches.get(key);
            if (node == null)
            {
               node = new HashMap<Integer, Integer>();
               valueMatches.put(key, node);
            }
            iMatches = node.get(value);
            if (iMatches == null)
               iMatches = new Integer(1);
            else
               iMatches = new Integer(iMatches + 1);
            node.put(value, iMatches);

            key = "dcudnsip";
            value = new String(key+dcu.getServerDnsIp()).hashCode();
            fieldKeys.put(key,key);
            // DNS addresses are tallied by their raw value but stored for display as an address
            // string.
            dcuValues.put(value, RenratorIpAddress.getIpAddressString(dcu.getServerDnsIp()));
            node = valueMatches.get(key);
            if (node == null)
            {
               node = new HashMap<Integer, Integer>();
               valueMatches.put(key, node);
            }
            iMatches = node.get(value);
            if (iMatches == null)
               iMatches = new Integer(1);
            else
               iMatches = new Integer(iMatches + 1);
            node.put(value, iMatches);

            key = "dcudnsalternateip";
            value = new String(key+dcu.getServerDnsAlternateIp()).hashCode();
            fieldKeys.put(key,key);
            dcuValues.put(value, RenratorIpAddress.getIpAddressString(dcu.getServerDnsAlternateIp()));
            node = valueMatches.get(key);
            if (node == null)
            {
               node = new HashMap<Integer, Integer>();
               valueMatches.put(key, node);
            }
            iMatches = node.get(value);
            if (iMatches == null)
               iMatches = new Integer(1);
            else
               iMatches = new Integer(iMatches + 1);
            node.put(value, iMatches);
        }

        // Add majority config values to the dcuConfig
        for(String key : fieldKeys.values())
        {
            HashMap<Integer, Integer> node = valueMatches.get(key);
            // More than one tally means the DCUs disagree on this setting; a single tally means
            // agreement and the setting is skipped.
            if (node != null && node.size() > 1)
            {
                // get entry with highest match count
                int iHiValue = 0;
                int iHiMatch = 0;
                for (Integer value : node.keySet())
                {
                    // The strict comparison keeps the first highest count met, so on a tie HashMap
                    // iteration order, not DCU order, decides the winner.
                    if (node.get(value) > iHiMatch)
                    {
                        iHiMatch = node.get(value);
                        iHiValue = value;
                    }
                }

                // Every tally is at least 1, so each setting that reaches this point gets an
                // entry.
                if (iHiMatch > 0)
                    dcuConfig.put(key, dcuValues.get(iHiValue));
            }
        }

        return dcuConfig;
    }
    
    public static void main(String[] args) 
    {
          ArrayList<DcuCommunicationConfig> dcus = new ArrayList<DcuCommunicationConfig>();
          DcuCommunicationConfig dcu;
          
          // create a set of dcus
          for (int i=0; i<100; i++)
          {
              dcu = ((LeoAceNodeSysConfig) new NmsNode(167774226+i, true).getNodeSysConfig()).getMc().getDcu();
              // i%6 yields six DNS values: 1000 to 1003 occur 17 times each and 1004 and 1005 16
              // times, so dcudnsip ties at 17 and the pick follows hash order.
              dcu.setServerDnsIp(1000 + i%6);
              dcus.add(dcu);
          }
          
          // The returned map is discarded.
          compareDcuConfigs(dcus, null);
    }
}
