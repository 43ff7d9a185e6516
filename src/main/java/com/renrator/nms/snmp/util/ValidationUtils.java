/*
 * Checks strings before they enter configuration. Four methods accept a proposed name only if it
 * is non-null, at most 32 characters and not already used in the mesh or node configuration, read
 * through RenratorSnmpConfigManager.getConfigManager(). Two methods check the text form of a hex
 * string and of a dotted IPv4 address. Every method answers bad input with false, though the name
 * checks declare AgentException from the configuration lookups.
 */
package com.renrator.nms.snmp.util;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.tlv.EthernetShortcutConfig;
import com.renrator.nms.tlv.GatewayGroupConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.util.GatewayServerGroupTools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.StringTokenizer;

public class ValidationUtils
{
    /**
     * Accepts only a name matching no tunnel name in the node's Ethernet shortcut list; entries
     * with a null tunnel name are skipped. The comparison uses equals, so "Tun" and "tun" are
     * different names.
     */
    public static boolean validateEthernetDirectName(int meshId, int nodeId, String tunnelName) throws AgentException
    {
        if (tunnelName != null && tunnelName.length() <= 32)
        {
            ArrayList ethernetShortcutConfig = RenratorSnmpConfigManager.getConfigManager().getNode(meshId, nodeId).getNodeSysConfig().getEthernetShortcutConfig();

            for (int i = 0; i < ethernetShortcutConfig.size(); i++)
            {
                if (((EthernetShortcutConfig) ethernetShortcutConfig.get(i)).getTunnelName() != null)
                {
                    if (((EthernetShortcutConfig) ethernetShortcutConfig.get(i)).getTunnelName().equals(tunnelName))
                    {
                        return false;
                    }

                }
            }

            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Scans exactly eight slots of the mesh's gateway group array, so getGgc must return at least
     * eight non-null entries; slots with null names are skipped.
     */
    public static boolean validateGatewayGroupName(int meshId, String name) throws AgentException
    {
        if (name != null && name.length() <= 32)
        {
            GatewayGroupConfig[] groupConfig = RenratorSnmpConfigManager.getConfigManager().getMeshConfig(meshId).getGgc();

            for (int index = 0; index < 8; index++)
            {
                if (groupConfig[index].getGrpName() != null)
                {
                    if (groupConfig[index].getGrpName().equals(name))
                    {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Compares only indices that isValidBridgeGroup accepts, and each accepted group's name must
     * be non-null for equals to run.
     */
    public static boolean validateBridgeGroupName(int meshId, String bridgeName) throws AgentException
    {
        if (bridgeName != null && bridgeName.length() <= 32)
        {
            MeshwideConfig meshConfig = RenratorSnmpConfigManager.getConfigManager().getMeshConfig(meshId);
            ArrayList bridgeGroupConfig = meshConfig.getBridgeGroupConfig();

            for (byte i = 0; i < bridgeGroupConfig.size(); i++)
            {
                if (meshConfig.isValidBridgeGroup(i))
                {
                    if ((meshConfig.getBridgeGroup(i).getGrpName()).equals(bridgeName))
                    {
                        return false;
                    }
                }
            }

            return true;
        }
        else
        {
            return false;
        }
    }

    public static boolean validateGatewayServerName(int meshId, String name) throws AgentException
    {
        if (name != null && name.length() <= 32)
        {
            HashSet groupNames = GatewayServerGroupTools.getGroupNames(RenratorSnmpConfigManager.getConfigManager().getNodeCollection(meshId));
            // A null set from GatewayServerGroupTools counts as no names taken, so any name of
            // valid length passes.
            return groupNames != null ? !groupNames.contains(name) : true;
        }

        return false;
    }

    /**
     * Each character must be a base-16 digit by Character.digit, so either case passes. "1aF"
     * passes and "0x1F" fails at 'x'. An empty string has nothing to reject and returns true; no
     * length or evenness check is made.
     */
    public static boolean validateHexFormat(String hexFormat)
    {
        if (hexFormat != null)
        {
            for (int i = 0; i < hexFormat.length(); i++)
            {
                if (Character.digit(hexFormat.charAt(i), 16) == -1)
                {
                    return false;
                }
            }

            return true;
        }
        else
        {
            return false;
        }
    }

    public static boolean validateIpAddress(String address)
    {
        if( address != null)
        {
            StringTokenizer tokenizer = new StringTokenizer(address,".");

            int ret = 0;
            int count=0;
            while ( tokenizer.hasMoreTokens() )
            {
                String str = tokenizer.nextToken();
                ret=0;
                try
                {
                    ret = Integer.parseInt(str);
                }
                catch ( NumberFormatException e)
                {   return false;
                }
                if ((255 < ret) || (ret < 0 ))
                {
                    return false;
                }
                count = count+1;
            }
            if (count == 4)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }
}
