package com.renrator.nms.validation;

import com.renrator.nms.config.MeshLoginInfo;
import com.renrator.nms.config.MeshLoginInfoMgr;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.mnmtransport.FtCertificateManager;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.LeoNmsNode;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.TaurusNmsNode;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.tlv.BridgeGroupConfig;
import com.renrator.nms.tlv.EthernetShortcutConfig;
import com.renrator.nms.tlv.GatewayGroupConfig;
import com.renrator.nms.tlv.GatewayServerConfig;
import com.renrator.nms.tlv.GeminiMiscConfig;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.InterfaceManagerConfig;
import com.renrator.nms.tlv.LeoAceNodeSysConfig;
import com.renrator.nms.tlv.LeoMiscConfig;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.LinkEliminationConfig;
import com.renrator.nms.tlv.MacFilterConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.MulticastConfig;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;
import com.renrator.nms.tlv.NewGatewayServerConfig;
import com.renrator.nms.tlv.NodeSpecificRadioConfig2;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.StaticRouteCfg;
import com.renrator.nms.tlv.TaurusNodeSysConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.tlv.VlanConfig;
import com.renrator.nms.tlv.VlanInfo;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.GatewayServerGroupTools;
import com.renrator.nms.util.NewGatewayServerConfigTools;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JOptionPane;

/**
 * A class containing utility functions whose purpose is to validate mesh configuration.
 */

public class FtMeshValidation extends FtValidation implements TlvConstants, FtLimitConstants 
{
    /**
     * Node under validation, written by the five-argument validateNmsNode. The node-level
     * validators read its current NodeSysConfig as the existing state and compare it with
     * newNodeSysConfig, which holds the proposed values and change bits.
     */
    private static NmsNode currentNode;
    /**
     * Proposed node configuration. Its change-status words decide which node checks run, and its
     * values are the ones being judged.
     */
    private static NodeSysConfig newNodeSysConfig;
    /**
     * True makes the workers use the local getInstance singletons, false the remote getters. Every
     * confirmation dialog in this class is shown only when this flag and fromSnmp are both false.
     */
    private static boolean fromServer;
    /**
     * Passed on to the remote collection and login-manager getters. It also suppresses the
     * confirmation dialogs when true.
     */
    private static boolean fromSnmp;
    /**
     * Read only by validateMeshwideMiscConfig. When true, a controller change also requires every
     * gateway server node to have a valid new gateway server config, provided the head node passes
     * the Leo product and version test.
     */
    private static boolean meshwide;
    /**
     * Chooses which group of meshwide validators the eight-argument worker may run: true allows
     * modes 9 to 22 except 20, false allows only mode 20.
     */
    private static boolean isSpecificMwc;
    
    /**
     * Refetched by each worker from the mesh ID and the two source flags. The validators use it to
     * reach the head node and to scan every node for conflicting addresses, ports and routes.
     */
    private static NmsNodeCollection nmsNodeCollection;
    /**
     * Proposed meshwide configuration, set only by the eight-argument meshwide worker. The
     * node-level validators read newNodeSysConfig.getMc() instead of this field.
     */
    private static MeshwideConfig newMeshwideConfig;
    /**
     * Current meshwide configuration, compared with newMeshwideConfig to detect added groups,
     * renamed groups, country-code changes, interoperability changes and bonded-mode changes.
     */
    private static MeshwideConfig existingMeshwideConfig;
    /**
     * Assigned only by the meshwide worker. validateMeshwideNmsIpAddressConfig checks it for null
     * and skips the cross-mesh IP check when it is null.
     */
    private static MeshLoginInfoMgr meshLoginInfoMgr;
    /**
     * Assigned by the meshwide worker together with the login manager, from the same local or
     * remote source.
     */
    private static RenratorMeshCollection ftMeshCollection;


    /**
     * Validate a single node in the context of already existing mesh, performing all node checks
     * @param currentNode The NmsNode representing the node we are validating
     * @param newNodeSysConfig The new configuration we are trying to apply to the node
     * @param fromServer true to use the local node collection, false to use the remote one
     * @param fromSnmp passed on to the remote node collection lookup
     * @return the current validation result. 
     */
    public static FtValidationResult validateNmsNode(NmsNode currentNode, NodeSysConfig newNodeSysConfig, boolean fromServer, boolean fromSnmp) 
    {
        // Mode 1 selects every node check, in the order the five-argument worker lists them.
        return validateNmsNode(currentNode, newNodeSysConfig, 1, fromServer, fromSnmp);
    }
    
    /**
     * Validate a single node in the context of already existing mesh for given validation mode
     * @param currentNode The NmsNode representing the node we are validating
     * @param newNodeSysConfig The new configuration we are trying to apply to the node
     * @param mode The type of NodeSysConfig we are checking
     * @return the current validation result. 
     */
    public static FtValidationResult validateNmsNode(NmsNode currentNode, NodeSysConfig newNodeSysConfig, int mode) 
    {
        // With both flags false, the remote node collection is used and the confirmation dialogs
        // may appear.
        return validateNmsNode(currentNode, newNodeSysConfig, mode, false, false);
    }
    
    /**
     * Validate a single node in the context of already existing mesh for given validation modes
     * @param currentNode The NmsNode representing the node we are validating
     * @param newNodeSysConfig The new configuration we are trying to apply to the node
     * @param modes The array of types of NodeSysConfig we are checking
     * @return the current validation result. 
     */
    public static FtValidationResult validateNmsNode(NmsNode currentNode, NodeSysConfig newNodeSysConfig, int[] modes) 
    {
        // If modes is empty, the loop never runs and this freshly built result is returned
        // untouched.
        FtValidationResult result = new FtValidationResult();
        
        // Modes run in array order, each as a separate worker call that refreshes the static
        // fields and fetches the collection again. For example, {3, 2} checks Ethernet/QoS before
        // the misc settings.
        for (int i=0; i<modes.length; i++)
        {
            // Each call replaces the previous result, so on success the caller gets the result of
            // the last mode.
            result = validateNmsNode(currentNode, newNodeSysConfig, modes[i], false, false);
            
            //break out on first failure
            if (result.isStatus() == false)
                break;
        }
            
        return result;
    }

        
    /**
     * Validate a single node in the context of already existing mesh for given validation mode
     * @param currentNode The NmsNode representing the node we are validating
     * @param newNodeSysConfig The new configuration we are trying to apply to the node
     * @param mode The type of NodeSysConfig we are checking
     * @param fromServer true to use the local node collection, false to use the remote one
     * @param fromSnmp passed on to the remote node collection lookup
     * @return the current validation result. 
     */
    public static FtValidationResult validateNmsNode(NmsNode currentNode, NodeSysConfig newNodeSysConfig, int mode, boolean fromServer, boolean fromSnmp) 
    {
        // Built before the checks run so that the catch block can log the exact arguments of this
        // call.
        String debugText = FtMeshValidation.class.getSimpleName() + " :: " +"validateNmsNode" + " (" + currentNode + "," + newNodeSysConfig + "," + mode + "," + fromServer + "," + fromSnmp + ")";

        FtValidationResult result = new FtValidationResult();
        // Stored before the collection lookup because the private validators take no parameters
        // and read these fields to learn which node and which proposed config they are judging.
        FtMeshValidation.currentNode = currentNode;
        FtMeshValidation.newNodeSysConfig = newNodeSysConfig;
        FtMeshValidation.fromServer = fromServer;
        FtMeshValidation.fromSnmp = fromSnmp;
        
        // Mode 1 runs every block below. Any other value runs only the block with that number, and
        // a value that matches no block returns the fresh result after the collection lookup.
        boolean all = (mode == 1);
                
        try
        {
            // The server side reads the local collection for the node's mesh ID, and the client
            // side asks for the remote one, passing fromSnmp through.
            if (FtMeshValidation.fromServer)
            {
                nmsNodeCollection = NmsNodeCollection.getInstance(currentNode.getMeshId());                
            }
            else
            {
                nmsNodeCollection = NmsNodeCollection.getRemoteInstance(currentNode.getMeshId(), fromSnmp);
            }
            
        
            // Checks run in a fixed order and return at the first failure: misc settings (2),
            // interface manager (4 and 6, both calling the same validator), Ethernet/QoS (3), then
            // each radio (8).
            if (all || mode == 2)
            {
                result = validateNodeMiscConfig();
                if (!result.isStatus()) return result;  // return with error
            }

            if (all || mode == 4)
            {
                result = validateInterfaceManagerConfig();
                if (!result.isStatus()) return result;  // return with error
            }
            
            if (all || mode == 6)
            {
                result = validateInterfaceManagerConfig();
                if (!result.isStatus()) return result;  // return with error
            }
            
            
            if (all || mode == 3)
            {
                result = validateNodeEthernetConfig();
                if (!result.isStatus()) return result;  // return with error
            }
            
            if (all || mode == 8)
            {
                // One call per radio index, from 0 to getNumRadios() minus 1. A node that reports
                // zero radios passes mode 8 without any radio being checked.
                for (int i=0; i<currentNode.getNumRadios(); i++)
                {
                    result = validateNodeSpecificRadioConfig(i);
                    if (!result.isStatus()) return result;  // return with error
                }   
            }
        }
        catch (Exception e)
        {
            // Any exception from the lookup or a check fails with code 7 and is logged with the
            // debug text.
            result.setError(7);
            setDebugMessage(debugText, result.getStatusMessage(), "VALIDATION_EXCEPTION", e);
            return result;
        }

        return result;
    }
    
    /**
     * Validate the new meshwide configuration, performing all meshwide checks
     * @param meshId The mesh whose node collection is used
     * @param newMeshwideConfig The new meshwide configuration whose values we are verifying
     * @param existingMeshwideConfig The old configuration with current values
     * @param fromServer true to use the local collections, false to use the remote ones
     * @param fromSnmp passed on to the remote collection lookups
     * @return the result of the operation
     */
    public static FtValidationResult validateMeshwideConfig(int meshId, MeshwideConfig newMeshwideConfig, MeshwideConfig existingMeshwideConfig, 
            boolean fromServer, boolean fromSnmp) 
    {
        // Traced through the overloads, this call reaches the worker with meshwide and
        // isSpecificMwc both false. Mode 1 there therefore runs only the mode 20 radio
        // configuration check.
        return validateMeshwideConfig(meshId, newMeshwideConfig, existingMeshwideConfig, 1, fromServer, fromSnmp);
    }
    
    /**
     * Validate the new meshwide configurations of each nodetype against the existing ones
     * @param nmsNodeCollection The NMS node collection whose values we are verifying
     * @param mwcMap The new meshwide configurations keyed by nodetype
     * @param modes The list of validation to perform
     * @return the result of the operation
     */
    public static FtValidationResult validateMeshwideConfig(int meshId, NmsNodeCollection nmsNodeCollection, 
            HashMap<String, MeshwideConfig> mwcMap, int[] modes) 
    {
        String debugText = "FtValidationResult validateMeshwideConfig(" + nmsNodeCollection + ", " + mwcMap + ", " + modes + ")";
        FtValidationResult result = new FtValidationResult();
        
        try
        {
            // Stored so that getMeshwideMap reads the caller's collection. The worker called below
            // passes fromServer false, so it replaces this field with the remote collection for
            // meshId before the validators run.
            FtMeshValidation.nmsNodeCollection = nmsNodeCollection;
            
            // Maps each node type string to that type's current MeshwideConfig, built from the
            // caller's collection. The map is raw, which is why the lookup below needs a cast.
            HashMap existingMwcMap = FtMeshUtils.getMeshwideMap(FtMeshValidation.nmsNodeCollection);

            boolean validateNodeType = true; //flag indicates whether to do nodetype based validation or not
            // HashMap iteration order is unspecified, so which node type is visited first, and so
            // receives validateNodeType true, can differ between map contents.
            for (String nodetype : mwcMap.keySet())
            {
                MeshwideConfig existingMeshwideConfig = (MeshwideConfig) existingMwcMap.get(nodetype);
                // A node type in the new map with no current config fails at once, and no later
                // node type is checked.
                if (existingMeshwideConfig == null)
                {
                    result.setError(NmsclGuiUtils.getBundleString("Could_not_find_Meshwide_Config_for_the_nodetype") + nodetype);
                    return result;
                }
                
                MeshwideConfig newMeshwideConfig = mwcMap.get(nodetype);
                
                for (int i=0; i<modes.length; i++)
                {
                    // validateNodeType is passed as isSpecificMwc, with meshwide true and both
                    // source flags false. The first type visited runs the specific group (modes 9
                    // to 22 except 20) and later types can run only mode 20, so for them a mode
                    // other than 1 or 20 does nothing. Dialogs may appear because both flags are
                    // false.
                    result = validateMeshwideConfig(meshId, newMeshwideConfig, existingMeshwideConfig, modes[i], false, false, true, validateNodeType);
                    
                    //break out on first failure
                    if (result.isStatus() == false)
                        return result;
                }
                
                // Cleared after the first node type so that the specific group runs once per call,
                // whatever the number of node types.
                validateNodeType = false;
            }
        }
        catch (Exception e)
        {
            result.setError(7);
            setDebugMessage(debugText, result.getStatusMessage(), "VALIDATION_EXCEPTION", e);
            return result;
        }

        return result;
  }
    
    /**
     * Validate the new meshwide configuration for the given mode
     * @param newMeshwideConfig The new meshwide configuration whose values we are verifying
     * @param existingMeshwideConfig The old configuration with current values
     * @param mode The type of meshwide configuration we are checking
     * @param fromServer true to use the local collections, false to use the remote ones
     * @param fromSnmp passed on to the remote collection lookups
     * @return the result of the operation
     */
    public static FtValidationResult validateMeshwideConfig(int meshId, MeshwideConfig newMeshwideConfig, MeshwideConfig existingMeshwideConfig, int mode, boolean fromServer, boolean fromSnmp) 
    {
        // Adds meshwide false, which leaves out the per-node gateway server test on a controller
        // change.
        return validateMeshwideConfig(meshId, newMeshwideConfig, existingMeshwideConfig, mode, fromServer, fromSnmp, false);
    }
    
    /**
     * Validate the new meshwide configuration for the given mode
     * @param newMeshwideConfig The new meshwide configuration whose values we are verifying
     * @param existingMeshwideConfig The old configuration with current values
     * @param mode The type of meshwide configuration we are checking
     * @param fromServer true to use the local collections, false to use the remote ones
     * @param fromSnmp passed on to the remote collection lookups
     * @param meshwide true to check every node of the mesh for controller mode
     * @return the result of the operation
     */
    public static FtValidationResult validateMeshwideConfig(int meshId, MeshwideConfig newMeshwideConfig, MeshwideConfig existingMeshwideConfig, int mode, boolean fromServer, boolean fromSnmp, boolean meshwide) 
    {
        // Adds isSpecificMwc false, so only the mode 20 check can run on this path.
        return validateMeshwideConfig(meshId, newMeshwideConfig, existingMeshwideConfig, mode, fromServer, fromSnmp, meshwide, false);
    }

    
    /**
     * Validate the new meshwide configuration for the given mode
     * @param newMeshwideConfig The new meshwide configuration whose values we are verifying
     * @param existingMeshwideConfig The old configuration with current values
     * @param mode The type of meshwide configuration we are checking
     * @param fromServer true to use the local collections, false to use the remote ones
     * @param fromSnmp passed on to the remote collection lookups
     * @param meshwide true to check every node of the mesh for controller mode
     * @param isSpecificMwc true for MWC having specific nodetype
     * @return the result of the operation
     */
    public static FtValidationResult validateMeshwideConfig(int meshId, 
            MeshwideConfig newMeshwideConfig, MeshwideConfig existingMeshwideConfig, 
            int mode, boolean fromServer, boolean fromSnmp, 
            boolean meshwide, boolean isSpecificMwc) 
    {
        FtValidationResult result = new FtValidationResult();
        String debugText = FtMeshValidation.class.getSimpleName() + " :: " +"validateMeshwideConfig" + " (" + newMeshwideConfig + "," + existingMeshwideConfig + "," + mode + "," + fromServer + "," + fromSnmp + "," + meshwide + "," + isSpecificMwc + ")";

        // All six fields are written before the lookups so that the private validators read this
        // call's inputs and not those of an earlier call.
        FtMeshValidation.newMeshwideConfig = newMeshwideConfig;
        FtMeshValidation.existingMeshwideConfig = existingMeshwideConfig;
        FtMeshValidation.fromServer = fromServer;
        FtMeshValidation.fromSnmp = fromSnmp;
        FtMeshValidation.meshwide = meshwide;
        FtMeshValidation.isSpecificMwc = isSpecificMwc; 
        
        boolean all = (mode == 1);
                
        try
        {
            // The server path takes the three local singletons and the client path the remote
            // ones. fromSnmp reaches only the remote getters, and the remote login manager is
            // always asked with false as its first argument.
            if (FtMeshValidation.fromServer)
            {
                nmsNodeCollection = NmsNodeCollection.getInstance(meshId);
                ftMeshCollection = RenratorMeshCollection.getInstance();
                meshLoginInfoMgr = MeshLoginInfoMgr.getInstance();
            }
            else
            {
                nmsNodeCollection = NmsNodeCollection.getRemoteInstance(meshId, fromSnmp);
                ftMeshCollection = RenratorMeshCollection.getRemoteInstance(fromSnmp);
                meshLoginInfoMgr = MeshLoginInfoMgr.getRemoteInstance(false, fromSnmp);
            }
            
            // Mode numbers map to validators: 9 IP, 19 misc, 11 bridge groups, 14 gateway groups,
            // 13 multicast, 10 user management, 15 node user management, 16 node radio, 17
            // encryption, 18 MAC filter, 21 VLAN, 22 Ethernet loop. With mode 1 they run in that
            // listed order and stop at the first failure.
            if (FtMeshValidation.isSpecificMwc)
            {
                if (all || mode == 9)
                {
                    result = validateMeshwideNmsIpAddressConfig();
                    if (!result.isStatus()) return result;  // return with error
                }
    
                if (all || mode == 19)
                {
                    result = validateMeshwideMiscConfig();
                    if (!result.isStatus()) return result;  // return with error
                }
                
               
                if (all || mode == 11)
                {
                    result = validateMeswhideBridgeGroupConfig();
                    if (!result.isStatus()) return result;  // return with error
                }
                
    
                
                if (all || mode == 14)
                {
                    result = validateMeshwideGatewayGroupConfig();
                    if (!result.isStatus()) return result;  // return with error
                }        
    
                if (all || mode == 13)
                {
                    result = validateMeshwideMulticastConfig();
                    if (!result.isStatus()) return result;  // return with error
                }
    
                if (all || mode == 10)
                {
                    result = validateMeshwideUserManagement();
                    if (!result.isStatus()) return result;  // return with error
                }
    
                if (all || mode == 15)
                {
                    result = validateMeshwideNodeUserManagement();
                    if (!result.isStatus()) return result;  // return with error
                }
    
                if (all || mode == 16)
                {
                    result = validateMeshwideNodeRadioConfig();
                    if (!result.isStatus()) return result;  // return with error
                }
    
                if (all || mode == 17)
                {
                    result = validateMeshwideEncryptionObject();
                    if (!result.isStatus()) return result;  // return with error
                }
    
                if (all || mode == 18)
                {
                    result = validateMeshwideMacFilterConfig();
                    if (!result.isStatus()) return result;  // return with error
                }
    
                if (all || mode == 21)
                {
                    result = validateMeshwideVlanConfig();
                    if (!result.isStatus()) return result;  // return with error
                }
    
                if (all || mode == 22)
                {
                    result = validateMeshwideNodeEthernetLoopConfig();
                    if (!result.isStatus()) return result;  // return with error
                }
            }
            else
            {
                // Without isSpecificMwc, only the bonded/unbonded radio check can run, either for
                // mode 20 or as the whole of mode 1.
                if (all || mode == 20)
                {
                    result = validateMeshwideNodeRadioConfig2();
                    if (!result.isStatus()) return result;  // return with error
                }
            }
            
        }
        catch (Exception e)
        {
            result.setError(7);
            setDebugMessage(debugText, result.getStatusMessage(), "VALIDATION_EXCEPTION", e);
            return result;
        }

        return result;
  }

    
    /**
     * Validate the mesh-wide IP address settings against the nodes of the mesh.
     */
    private static FtValidationResult validateMeshwideNmsIpAddressConfig()
    {
        String debugText = FtMeshValidation.class.getSimpleName() + " :: " +"validateNodeMiscConfig" + " (" + newMeshwideConfig + ")";
        FtValidationResult result = new FtValidationResult();
        
        // Bit 1 of the NIA change status gates the address checks, bit 2 the mask check and bit 4
        // the gateway check. An unchanged value skips only its own validity test. The subnet,
        // broadcast and conflict checks further down run on every call.
        if ((newMeshwideConfig.getNia().getChgStatus() & 1) != 0)
        {
            // Validate NMS IP Address
            int meshIPAddress = newMeshwideConfig.getNia().getIpAddr();
            // The second argument is false for host addresses here and for the gateway, and true
            // for the mask check below.
            result = isValidIpAddress(meshIPAddress, false);
            if (!result.isStatus()) 
            {
                // The failing result from isValidIpAddress is reused and its message replaced with
                // the mesh-address text.
                result.setError(NmsclGuiUtils.getBundleString("Invalid_Mesh_IP_Address_!"));
                return result;
            }
    
            // Mesh IP Address cannot be assigned to another mesh network
            if (meshLoginInfoMgr != null) 
            {
                // Each known mesh login is compared. The same IP under a different user-specified
                // mesh ID fails, while a match with the same ID is taken as this mesh's own entry
                // and passes.
                for (MeshLoginInfo mli : meshLoginInfoMgr.values()) 
                {
                    if (meshIPAddress == mli.getMeshIp()
                            && newMeshwideConfig.getMmc().getUserSpecifiedMeshId()!= mli.getUserSpecifiedMeshId()) 
                    {
                        result.setError(NmsclGuiUtils.getBundleString("The_Mesh_IP_is_already_assigned_to_another_mesh._Please_choose_another_IP.") + "\n" +
                                NmsclGuiUtils.getBundleString("see_Mesh_tab_in_HotView") + "\u2122" + " " + NmsclGuiUtils.getBundleString("Server_Configuration"));
                        return result;
                    }
                }
            }
    
            // Ask the user to confirm the IP change when no bridge group is configured on the head node
            if (!fromServer && !fromSnmp)
            {
                // The prompt is shown only when getBridgeGroupConfigFromNode returns null for the
                // head node. Any non-null bridge group config skips the warning entirely.
                if (FtMeshUtils.getBridgeGroupConfigFromNode(nmsNodeCollection.getHeadNode(), nmsNodeCollection) == null)
                {
                    if (JOptionPane.showConfirmDialog(null, NmsclGuiUtils.getBundleString("The_Mesh_IP_Address_has_been_changed.") + "\n" +
                            NmsclGuiUtils.getBundleString("After_applying_this_configuration,") + NmsclGuiUtils.getBundleString("you_may_lose_connectivity_to_this_mesh_for_a_few_minutes.") + "\n" +
                            NmsclGuiUtils.getBundleString("Do_you_wish_to_continue?"), 
                            NmsclGuiUtils.getBundleString("IP_Address_Change"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
                    {
                        // A declined or closed dialog ends the check with numeric error code 0
                        // instead of a message string.
                        result.setError(0);
                        return result;
                    }
                }
            }
        }
        
        // Validate NMS IP Mask
        if ((newMeshwideConfig.getNia().getChgStatus() & 2) != 0)
        {
            // Mask validity is tested with the mask flag true. An unchanged mask skips this test
            // but is still used by the subnet checks that follow.
            result = isValidIpAddress(newMeshwideConfig.getNia().getIpMask(), true);
            if (!result.isStatus()) 
            {
                result.setError(NmsclGuiUtils.getBundleString("Invalid_Mesh_IP_Mask_!"));
                return result;
            }
        }

        // Validate NMS IP Gateway
        if ((newMeshwideConfig.getNia().getChgStatus() & 4) != 0)
        {
            result = isValidIpAddress(newMeshwideConfig.getNia().getIpGateway(), false);
            if (!result.isStatus()) 
            {
                result.setError(NmsclGuiUtils.getBundleString("Invalid_Mesh_Gateway_Address_!"));
                return result;
            }
            
        }

        // Cross-verify mesh-wide settings
        
        // Ensure the Mesh IP Address and Default Gateway are in the same subnet
        if ((newMeshwideConfig.getNia().getIpAddr() & newMeshwideConfig.getNia().getIpMask()) != 
            (newMeshwideConfig.getNia().getIpGateway() & newMeshwideConfig.getNia().getIpMask()))
        {
            result.setError(NmsclGuiUtils.getBundleString("IP_Address_and_Default_Gateway_must_be_in_the_same_subnet!"));
            return result;
        }

        // Ensure IP address and Gateway are not broadcast or network addresses
        int hostField = ~newMeshwideConfig.getNia().getIpMask();
        int broadcastAddress = newMeshwideConfig.getNia().getIpAddr() | hostField;
        int networkAddress = newMeshwideConfig.getNia().getIpAddr() & newMeshwideConfig.getNia().getIpMask();

        if (broadcastAddress == newMeshwideConfig.getNia().getIpAddr())
        {
            result.setError(NmsclGuiUtils.getBundleString("Invalid_Mesh_IP_Address_!"));
            return result;
        }
        else if (networkAddress == newMeshwideConfig.getNia().getIpAddr())
        {
            result.setError(NmsclGuiUtils.getBundleString("Invalid_Mesh_IP_Address_!"));
            return result;
        }
        else if (newMeshwideConfig.getNia().getIpGateway() == broadcastAddress)
        {
            result.setError(NmsclGuiUtils.getBundleString("Invalid_Mesh_Gateway_Address_!"));
            return result;
        }
        else if (newMeshwideConfig.getNia().getIpGateway() == networkAddress)
        {
            result.setError(NmsclGuiUtils.getBundleString("Invalid_Mesh_Gateway_Address_!"));
            return result;
        }

        // We need to ensure there is no conflict between the new mesh-wide IP and an Ethernet direct or Gateway/Server Group IP for any of the nodes in the mesh
        
        for (NmsNode nmsNode : nmsNodeCollection.values()) 
        {
            // Every node in the collection is scanned, the head node included and whether up or
            // not. The first conflicting entry returns.
            NodeSysConfig nodeSysConfig = nmsNode.getNodeSysConfig();
            
            for (EthernetShortcutConfig ethernetShortcut : nodeSysConfig.getEthernetShortcutConfig()) 
            {
                // Only Ethernet shortcuts with add flag 1 count, and both the local and the remote
                // end IP are compared with the new mesh IP.
                if (ethernetShortcut.getAddFlag() != 1)
                    continue;

                String ifname = ethernetShortcut.getTunnelName();
                int localIpAddr = ethernetShortcut.getLocalIp();
                int remoteIpAddr = ethernetShortcut.getRemoteIp();
                if (newMeshwideConfig.getNia().getIpAddr() != localIpAddr
                        && newMeshwideConfig.getNia().getIpAddr() != remoteIpAddr)
                    continue;

                result.setError(NmsclGuiUtils.getBundleString("Ethernet_direct") + " " + ifname + " " + NmsclGuiUtils.getBundleString("is_already_using_this_IP_Address"));
                return result;
            }

            // Nodes using the new gateway server config are compared against the server's primary
            // IP, the secondary IP only when the server flag is 1, each interface listed under the
            // server, and the node's own gateway interface. Other nodes go through the indexed
            // server-group list instead.
            if (nmsNode.useNewGwServerConfig()) 
            {
                NewGatewayInterfaceConfig gatewayIntf = nodeSysConfig.getNewGatewayInterfaceConfig();
                NewGatewayServerConfig gatewayserver = nodeSysConfig.getNewGatewayServerConfig();
                // The server part is checked only when isValidGatewayServer is true. The node's
                // own gateway interface is checked afterwards, independently of it.
                if (gatewayserver.isValidGatewayServer()) 
                {
                    String defGroupName = gatewayserver.getGroupName();
                    int serverIP1 = gatewayserver.getGwSrvPriIp();
                    int serverIP2 = gatewayserver.getGwSrvSecIp();

                    if (newMeshwideConfig.getNia().getIpAddr() == serverIP1
                            || (gatewayserver.getGwSrvFlag() == 1 && newMeshwideConfig.getNia().getIpAddr() == serverIP2)) 
                    {
                        result.setError(NmsclGuiUtils.getBundleString("Server_Group") + " " + defGroupName + " "
                                        + NmsclGuiUtils.getBundleString("is_already_using_this_IP_Address"));
                        return result;
                    }
                    
                    for (NewGatewayInterfaceConfig intf : gatewayserver.getGatewayInterfacesConfig()) 
                    {
                        int intfIP = intf.getIntfIp();
                        if (newMeshwideConfig.getNia().getIpAddr() == intfIP)  
                        {
                            result.setError(NmsclGuiUtils.getBundleString("Gateway_Interface_is_already_using_this_IP_Address"));                                                                                
                            return result;
                        }
                    }
                }

                // A valid gateway interface with the same IP fails even on a node whose server
                // config is not valid.
                if (gatewayIntf.isValidGatewayIntf())
                {
                    int intfIP = gatewayIntf.getIntfIp();
                    if (newMeshwideConfig.getNia().getIpAddr() == intfIP)
                    {
                        result.setError(NmsclGuiUtils.getBundleString("Gateway_Interface_is_already_using_this_IP_Address"));
                        return result;
                    }
                }
            } 
            else
            {
                GatewayServerConfig gatewayserver;
                // Groups are addressed by byte index. isValidGatewayServer(i) on the NodeSysConfig
                // decides whether a slot counts, and inside a group only interfaces with add flag
                // 1 are compared.
                for (byte i = 0; i < nodeSysConfig.getGatewayServerConfig().size(); i++) 
                {
                    gatewayserver = nodeSysConfig.getGatewayServerConfig().get(i);
                    
                    if (!nodeSysConfig.isValidGatewayServer(i)) continue;

                    String defGroupName = gatewayserver.getGrpName();
                    for (byte j = 0; j < gatewayserver.getSize(); j++) 
                    {
                        if (gatewayserver.getIntfAddFlag(j) != 1) continue;

                        int intfIP = gatewayserver.getIntfIp(j);
                        int srvIP1 = gatewayserver.getIntfSrvPriIp(j);
                        int srvIP2 = gatewayserver.getIntfSrvSecIp(j);

                        // The interface IP and the primary server IP always count. The secondary
                        // server IP counts only when that group's server flag is 1.
                        if (newMeshwideConfig.getNia().getIpAddr() == intfIP
                            || newMeshwideConfig.getNia().getIpAddr() == srvIP1 || (gatewayserver.getGwSrvFlag() == 1 && newMeshwideConfig.getNia().getIpAddr() == srvIP2)) 
                        {
                            result.setError(NmsclGuiUtils.getBundleString("Server_Group") + " " + defGroupName 
                                            + " " + NmsclGuiUtils.getBundleString("is_already_using_this_IP_Address"));
                            return result;
                        }
                    }
                }
            }    
        }
        return result;
    }

    /**
     * Validate the mesh-wide miscellaneous configuration settings.
     */
    private static FtValidationResult validateMeshwideMiscConfig()
    {
        String debugText = FtMeshValidation.class.getSimpleName() + " :: " +"validateMeshideMiscConfig" + " ()";
        FtValidationResult result = new FtValidationResult();
        
        

        // Validate Mesh ID if it has changed
        
        if ((newMeshwideConfig.getMmc().getChgStatus() & 0x40) != 0)
        {
            // Mesh ID
            int meshId = newMeshwideConfig.getMmc().getUserSpecifiedMeshId();
            // Only 1 through 254 pass. For example, 0 and 255 both fail before any warning is
            // shown.
            if (meshId < 1 || meshId > 254) 
            {
                result.setError(NmsclGuiUtils.getBundleString("Mesh_ID_is_out_of_range."));
                return result;
            }
            
            // Check to make sure that we're not disconnecting any mesh bridges as a result of the ID change.  
            boolean warn = false;
            // Uses the existing config, so a valid bridge group there triggers the warning
            // whatever the new config holds.
            for (byte i=0; i<existingMeshwideConfig.getBridgeGroupConfig().size(); i++)
            {
                if (existingMeshwideConfig.isValidBridgeGroup(i)) 
                {
                    warn = true;
                    break;
                }
            }
            
            // Unlike the other prompts this one uses OK/Cancel with a warning icon, so any answer
            // other than OK stops the check with code 0.
            if (warn && !fromServer && !fromSnmp)
            {
                if (JOptionPane.showConfirmDialog(null, NmsclGuiUtils.getBundleString("Mesh_Bridge_Groups_are_configured_on_this_mesh.") + "\n" +
                        NmsclGuiUtils.getBundleString("Some_nodes_could_lose_connectivity_as_a_result_of_changing_the_mesh_ID.") + "\n" +
                        NmsclGuiUtils.getBundleString("Do_you_wish_to_continue?"), 
                        NmsclGuiUtils.getBundleString("Are_you_sure?"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.OK_OPTION)
                {
                    result.setError(0);
                    return result;
                }
            }
            
            // Warn if we find 1 or more gateway servers
            warn = false;
            // Both branches count gateway servers in the collection. The tool used depends on
            // whether the mesh uses the new gateway server config, and any count above zero
            // triggers the reboot warning.
            if (nmsNodeCollection.useNewGatewayServerConfig())
            {
                warn = (NewGatewayServerConfigTools.getAllGatewayConfig(nmsNodeCollection).size()>0);
            }
            else
            {
                warn = (GatewayServerGroupTools.getGroupNames(nmsNodeCollection).size()>0);
            }
            
            if (warn && !fromServer && !fromSnmp)
            {
                if (JOptionPane.showConfirmDialog(null, NmsclGuiUtils.getBundleString("Changing_the_Mesh_ID_will_cause_all_gateway_servers,_and_mobile_nodes_to_reboot.") +"\n" +
                        NmsclGuiUtils.getBundleString("Do_you_wish_to_continue?"), 
                        NmsclGuiUtils.getBundleString("Mesh_ID_Change"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
                {
                   result.setError(0);
                   return result;
                }
            }
        }
        
        // Validate Controller/Default Node setting if it has changed
        NmsNode hiNodeObj  = nmsNodeCollection.getHeadNode();
        // The head node's product ID and TLV version are read on every call of this validator, not
        // only when a controller setting changed. They feed the controller, passphrase and
        // interoperability checks below.
        int hiProdId  = hiNodeObj.getNodeSysConfig().getOc().getTlvProdId();
        int hiTlvVersion = hiNodeObj.getNodeSysConfig().getOc().getTlvVersion();

        // Bit 0x20000 of the misc change status marks a controller setting change. It is checked
        // for static mode, for gateway servers when meshwide is set, and then confirmed by the
        // user.
        if ((newMeshwideConfig.getMmc().getChgStatus() & 0x20000) != 0)
        {
            // Static mode rejects the change before any other controller test or prompt.
            if(RenratorUtil.isModeStatic())
            {
                 result.setError(NmsclGuiUtils.getBundleString("Controller_Mode_not_supported_for_Static_NMS!!!"));                                                                                
                 return result;
            }

            if (meshwide)
            {
                // check if there exists only leo gws
                for (NmsNode node : nmsNodeCollection.values())
                {
                    // The product and version test reads the head node, not the node being
                    // scanned. When the head is a Leo node with TLV version 12 or more, every node
                    // that is a gateway server must have a valid new gateway server config.
                    if (node.isGwServer() && LeoNodeSysConfig.isLeoNode(hiProdId) && hiTlvVersion >= 12)
                    {
                        if (!node.getNodeSysConfig().getNewGatewayServerConfig().isValidGatewayServer())
                        {
                             result.setError(NmsclGuiUtils.getBundleString("FMC_Domain_Cannot_be_enabled_until_the_GWS_is_configured!!!"));                                                                                
                             return result;
                        }
                    }
                }
            }

            
            // The reboot warning is shown only on interactive calls. Server and SNMP calls accept
            // the change without a prompt.
            if (!fromServer && !fromSnmp) 
            {
                if (JOptionPane.showConfirmDialog(null, NmsclGuiUtils.getBundleString("Changing_Controller_state_will_cause_your_Mesh_Node(s)_to_reboot.") +"\n" + NmsclGuiUtils.getBundleString("Do_you_wish_to_continue?"), 
                        NmsclGuiUtils.getBundleString("Controller_State_Change"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
                {
                    result.setError(0);
                    return result;
                }
            }
        }

        // Check for conflict between controller mode and gateway servers
        if (
                ((newMeshwideConfig.getMmc().getChgStatus() & 0x20000) != 0) && 
                (Short.valueOf(newMeshwideConfig.getMmc().getRoamingMode()).shortValue() == 1)
            )
        {
            // This block runs when the controller bit changed and roaming mode is 1, the setting
            // the messages here call controller mode. Gateway server nodes that are up and not Leo
            // nodes may keep only their server port enabled.
            StringBuffer errorNodeList = new StringBuffer();
            boolean _haveGwServerWithRedundancy = false;
            
            for (NmsNode nmsNode: nmsNodeCollection.values()) 
            {
                // skip nodes that are not up
                if (!nmsNode.isNodeUp() || nmsNode.isLeoNode()) continue;
                                            
                // Get Gateway Server nodes
                if (nmsNode.isGwServer())
                {
                    // Gemini nodes with TLV version 5 or more name the server port directly. Port
                    // number N exempts index N minus 1, so server port 2 exempts index 1. A server
                    // config that is not valid exempts nothing and checks nothing.
                    if (nmsNode.isGeminiNodeWithTlvVersion5AndMore())
                    {
                        NewGatewayServerConfig newGatewayServerConfig = nmsNode.getNodeSysConfig().getNewGatewayServerConfig();
                        if (newGatewayServerConfig.isValidGatewayServer())
                        {
                            byte portNumber = newGatewayServerConfig.getGwSrvPortNum();
                            
                            for (int j=0; j<4; j++) 
                            { 
                                InterfaceManagerConfig portModeObj;
                                portModeObj = nmsNode.getNodeSysConfig().getIm()[j];
                                // Slots with silkscreen index 0 or less are not treated as ports
                                // and are skipped.
                                if (portModeObj.getSilkScreenIfIndex() > 0) 
                                {
                                    boolean isPortEnable =(portModeObj.getPortEnable() == 1);
                                    if (j == (portNumber-1)) continue;
        
                                    if (isPortEnable)
                                    {
                                        result.setError(NmsclGuiUtils.getBundleString("Gateway_server_node") + " " +
                                                nmsNode.toString() + " " + NmsclGuiUtils.getBundleString("has_non-gateway_server_ports_enabled.") + "\n" +
                                                NmsclGuiUtils.getBundleString("All_non-gateway_server_ports_must_be_disabled_before_enabling_controller_mode."));                                                                                
                                        return result;
                                    }
                                }
                            }
                        }
                        
                    }
                    else
                    {
                        // Older nodes: for each valid server group, the first interface with add
                        // flag 1 gives the server port number. That number is matched against
                        // getIfIndex of the four slots to find the exempt index.
                        for (byte j = 0; j < nmsNode.getNodeSysConfig().getGatewayServerConfig().size(); j++) 
                        {
                            GatewayServerConfig gwServer =nmsNode.getNodeSysConfig().getGatewayServerConfig().get(j);
                            if (nmsNode.getNodeSysConfig().isValidGatewayServer(j)) 
                            {
                                // Stays -1 when no interface has add flag 1 or no slot matches. No
                                // index equals -1, so in that case every enabled port fails.
                                byte portFound = -1;
        
                                for (byte k=0; k<gwServer.getSize(); k++)
                                {                   
                                    if (gwServer.getIntfAddFlag(k)==1)
                                    {
                                        for (byte l=0; l<4; l++) 
                                        {
                                            if (nmsNode.getNodeSysConfig().getIm()[l].getIfIndex() == gwServer.getIntfSrvPortNum(k)) 
                                            {
                                                portFound = l;
                                                break;
                                            }
                                        }
                                        // The search stops at the first added interface, whether
                                        // or not one of the four slots matched its port number.
                                        break;
                                    }
                                }
                                for (int l=0; l<4; l++) 
                                { 
                                    InterfaceManagerConfig portModeObj;
                                    portModeObj = nmsNode.getNodeSysConfig().getIm()[l];
                                    if (portModeObj.getSilkScreenIfIndex() > 0) 
                                    {
                                        boolean isPortEnable =(portModeObj.getPortEnable() == 1);
                                        if (l==portFound) continue;
        
                                        if (isPortEnable) 
                                        {
                                            result.setError(NmsclGuiUtils.getBundleString("Gateway_server_node") + " " +
                                            nmsNode.toString() + " " + NmsclGuiUtils.getBundleString("has_non-gateway_server_ports_enabled.") + "\n" +
                                            NmsclGuiUtils.getBundleString("All_non-gateway_server_ports_must_be_disabled_before_enabling_controller_mode."));                                                                                
                                        return result;
                                        }
                                    }
                                }
                            }
                            
                        }
                    }
                }
                
                // Collect gateway servers and gateway interfaces that are configured for redundancy
                if (nmsNode.useNewGwServerConfig() && nmsNode.isNodeUp()) 
                {
                    NewGatewayInterfaceConfig gatewayIntf = nmsNode.getNodeSysConfig().getNewGatewayInterfaceConfig();
                    NewGatewayServerConfig gatewayserver = nmsNode.getNodeSysConfig().getNewGatewayServerConfig();

                    if (gatewayserver.isValidGatewayServer() && gatewayserver.getGwRedundancyFlag() == 1)
                    {
                        _haveGwServerWithRedundancy = true;
                        errorNodeList.append(nmsNode.toString() + "   [Gateway Server]\n");
                    }
                    if(nmsNode.isGwServer() == false && gatewayIntf.isValidGatewayIntf()
                            && gatewayIntf.getGwRedundancyFlag()== 1)
                    {
                        _haveGwServerWithRedundancy = true;
                        errorNodeList.append(nmsNode.toString() + "   [Gateway Interface\n");
                    }
                }
            }
        }

        // Validate mobility domain
        if ((newMeshwideConfig.getMmc().getChgStatus() & 0x100000) != 0)
        {
            // Bit 0x100000 gates the mobility domain check. A null, empty or whitespace-only
            // domain fails.
            String mobilityDomain = newMeshwideConfig.getMmc().getMobilityDomain();
            if (mobilityDomain ==null || mobilityDomain.trim().equals("")) 
            {
                result.setError(NmsclGuiUtils.getBundleString("Invalid_Controller_Domain!"));
                return result;
            }
        }
        // Validate mobility passphrase
        int chgStatus = newMeshwideConfig.getMmc().getChgStatus();
        // Bit 0x400000 gates the passphrase checks. Static mode, and a Leo head with TLV version
        // 12 or more, reject any change before the value is looked at.
        if ((chgStatus & 0x400000) != 0) 
        {
            
            if(RenratorUtil.isModeStatic())
            {
                 result.setError(NmsclGuiUtils.getBundleString("Controller_Passphrase_not_supported_for_Static_NMS!!!"));                                                                                
                 return result;
            }
            
            if(LeoNodeSysConfig.isLeoNode(hiProdId) && hiTlvVersion >= 12)
            {
                result.setError(NmsclGuiUtils.getBundleString("Controller_Passphrase_not_supported!!!"));                                                                                
                return result;
            }

            // In a mesh of only Taurus nodes the passphrase content is not checked. Otherwise it
            // must be non-blank, exactly 64 characters long, and accepted by isHexString; a
            // 63-character value fails on length before the hex test.
            String passPhrase = newMeshwideConfig.getMmc().retreiveMobilityPassPhrase();
            if(!nmsNodeCollection.isTaurusOnly())
            {
                if (passPhrase == null || passPhrase.trim().equals("")) 
                {
                    result.setError(NmsclGuiUtils.getBundleString("Invalid_Controller_Domain_PassPhrase!"));
                    return result;
                }
                
                if (passPhrase.length() != 64)
                {
                    result.setError(NmsclGuiUtils.getBundleString("Invalid_Controller_Domain_PassPhrase_Range!") +
                            NmsclGuiUtils.getBundleString("Controller_Domain_PassPhrase_must_be_exactly") + " " + 64 + " " + NmsclGuiUtils.getBundleString("hexadecimal_characters"));
                    return result;
                }
                
                if (!RenratorUtil.isHexString(passPhrase))
                {
                    result.setError(NmsclGuiUtils.getBundleString("Invalid_Controller_Domain_PassPhrase!") + NmsclGuiUtils.getBundleString("Enter_hexadecimal_characters"));
                    return result;
                }

            }
        }

        // Validate Stats Refresh Rate
        int statsRefreshRate = newMeshwideConfig.getMmc().getStatsCollectTime();
        // Checked on every call, with no change bit: 300 and 9999 pass, while 299 and 10000 fail.
        if (statsRefreshRate < 300  || statsRefreshRate > 9999) 
        {
            result.setError(NmsclGuiUtils.getBundleString("Statistics_Refresh_Rate_is_out_of_range."));
            return result;
        }
        
        int numReservedDfsChannels = newMeshwideConfig.getMmc().getNumReservedDfsChans();
        // More than 32 reserved DFS channels fails. No lower bound is enforced here.
        if (numReservedDfsChannels > 32)
        {
            result.setError(NmsclGuiUtils.getBundleString("Maximum_number_of_reserved_DFS_channels_are") +" "+ 32);
            return result;
        }  
        
        NmsNode headNode = nmsNodeCollection.getHeadNode();
        int subTlvVersion = headNode.getNodeSysConfig().getOc().getTlvSubVersion();
        // True for a Leo head, or for a Gemini head with TLV version 7 or more whose sub-version
        // is not 1. For example, a Gemini head at version 7 with sub-version 1 gives false.
        boolean isHW7105i = headNode.isLeoNode() || (headNode.isGeminiNode() && (hiTlvVersion >= 7) && (subTlvVersion != 1));

        // Validate Interoperability
        boolean isInteroperable = newMeshwideConfig.getMmc().getInterOperability() == 1
                || newMeshwideConfig.getMmc().isLeoGeminiInterOperable();

        // Interoperability counts as on when the interOperability field is 1 or
        // isLeoGeminiInterOperable is true. With isHW7105i, any Gemini gateway interface with
        // redundancy blocks it.
        if (isHW7105i && isInteroperable && nmsNodeCollection.isAnyGeminiGwiWithRedundancy())
        {
            result.setError(NmsclGuiUtils.getBundleString("Interoperability_is_not_allowed_in_mesh_having_gateway_interface_with_redundancy_config.") +"\n" +NmsclGuiUtils.getBundleString("Disable_redundancy_on_all_gateway_interfaces_and_then_try_again"));                                                                                
            return result;
        }
                                
        // Same condition, but a Gemini gateway server with linear redundancy blocks it.
        if (isHW7105i && isInteroperable && nmsNodeCollection.isAnyGeminiGwsWithLinearRedundancy())
        {
            result.setError(NmsclGuiUtils.getBundleString("Interoperability_is_not_allowed_in_mesh_having_gateway_server_with_linear_redundancy_config.") +"\n"+NmsclGuiUtils.getBundleString("Disable_linear_redundancy_then_try_again"));                                                                                
            return result;
        }

        //check for WEP security
        int size = nmsNodeCollection.getHeadNode().getNodeSysConfig().getMc().getNrc().getWepKeyMrm().length();
        
        // The key length comes from the head node's current meshwide config, not the new one.
        // Lengths 10 and 26 are rejected with the WEP message while isHW7105i and interoperability
        // both hold.
        if (isHW7105i && isInteroperable && (size == 10 || size == 26))
        {
            result.setError(NmsclGuiUtils.getBundleString("Interoperability_is_not_allowed_in_mesh_having") +
                    NmsclGuiUtils.getBundleString("wireless_security_type_'40/64-bit'_or_'104/128-bit_WEP'"));
            return result;
        }
        
        //Check for VLAN and VLAN Trunk in interoperablity mode
        if (isHW7105i && isInteroperable)
        {
            // A non-empty list from getVlanAndVlanTrunkRangeForLeoGeminiInterop names the affected
            // nodes. The message cites 4095 as the configured value and 4094 as the allowed
            // maximum.
            StringBuffer vlanAndVlanTrunkRangeBuf = FtMeshUtils.getVlanAndVlanTrunkRangeForLeoGeminiInterop(nmsNodeCollection); 
                               
            if(vlanAndVlanTrunkRangeBuf != null && vlanAndVlanTrunkRangeBuf.length() > 0){
                result.setError(NmsclGuiUtils.getBundleString("The_following_list_of_nodes_in_the_mesh_are_configured_with_VLAN/VLAN_Trunk_of_value") + " " + 4095 + "." + "\n"
                    + vlanAndVlanTrunkRangeBuf + "\n" 
                    + NmsclGuiUtils.getBundleString("To_enable_Hotport_7xxx_and_Hotport_6xxx_interoperability,_maximum_range_of_VLAN/VLAN_Trunk_can_set_to") + " " + 4094 + ".");
                return result;
            }
        }
        
        
        // Interoperability requires bonded channel assignment
        if (isInteroperable) 
        {
            // Interoperability needs bonded value 1 in the new radio config 2, and any other value
            // fails before a prompt.
            if (newMeshwideConfig.getNodeRadioConfig2().getBonded() != 1)
            {
                result.setError(NmsclGuiUtils.getBundleString("Interoperability_mode_may_not_be_enabled_when_Auto_Channel_Assignment_is_enabled."));
                return result;
            }
            else if (!isHW7105i && newMeshwideConfig.getMmc().getInterOperability() == 0
                    && !fromServer && !fromSnmp)
            {
                // Reached only when isHW7105i is false and interoperability comes solely from
                // isLeoGeminiInterOperable, since interOperability is 0 here.
                if (JOptionPane.showConfirmDialog(null, new String(NmsclGuiUtils.getBundleString("Changing_the_interoperability_state_will_cause_all_HotPort_nodes_to_reboot") + "\n" +
                        NmsclGuiUtils.getBundleString("and_connectivity_to_the_mesh_will_be_temporarily_lost.") +"\n" +
                        NmsclGuiUtils.getBundleString("Do_you_wish_to_continue?")), 
                        NmsclGuiUtils.getBundleString("Enabling_Interoperability"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
                {
                    result.setError(0);
                    return result;
                }
            }
        }
        else
        {
            // Check if mixed mesh and display warning
            if ((existingMeshwideConfig.getMmc().getInterOperability() == 1))
            {
                // Disabling interoperability prompts only when the existing config had
                // interOperability 1. Mixed nodes from getMixedNodes get a warning that lists
                // them, with the node family in the text chosen from the head node's class. With
                // no mixed nodes, a shorter reboot warning is shown.
                ArrayList mixedNodes = FtMeshUtils.getMixedNodes(nmsNodeCollection);
                if (mixedNodes.size()>0)
                {
                    if (!fromServer && !fromSnmp) 
                    {
                        if (JOptionPane.showConfirmDialog(null, new String(NmsclGuiUtils.getBundleString("The_current_mesh_contains_both_HotPort_3xxx_nodes_and_HotPort_6xxx_nodes.") + "\n" +
                                NmsclGuiUtils.getBundleString("Disabling_Interoperability_will_cause_you_to_lose_connectivity_to_the_following") + "\n" + 
                                (headNode instanceof TaurusNmsNode ? "HotPort 6xxx" : "HotPort 3xxx") +" nodes:\n" +  NmsclGuiUtils.getArrayStringWithNewlines(mixedNodes) + "\n\n" +
                                NmsclGuiUtils.getBundleString("All_HotPort_nodes_will_be_rebooted_as_a_result_of_the_change_in_interoperability_state.") + "\n" +
                                NmsclGuiUtils.getBundleString("Do_you_wish_to_continue?")), 
                           NmsclGuiUtils.getBundleString("Disabling_Interoperability"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
                        {
                            result.setError(0);
                            return result;
                        }
                    }
                }
                else // Let the user know they're disabling interoperability
                {
                    if (!fromServer && !fromSnmp)
                    {
                        if (JOptionPane.showConfirmDialog(null, new String(NmsclGuiUtils.getBundleString("Changing_the_interoperability_state_will_cause_all_HotPort_nodes_to_reboot,") + 
                                NmsclGuiUtils.getBundleString("and_connectivity_to_the_mesh_will_be_temporarily_lost.") + "\n" +
                                NmsclGuiUtils.getBundleString("Do_you_wish_to_continue?")), 
                                NmsclGuiUtils.getBundleString("Disabling_Interoperability"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
                        {
                            result.setError(0);
                            return result;
                        }
                    }
                }
            }
        }
        
        // Validate number of mobile mode channels
        if ((newMeshwideConfig.getMmc().getNumMobileScanChan() > 10))
        {
            // Up to 10 mobile scan channels pass, and 11 fails.
            result.setError(NmsclGuiUtils.getBundleString("Maximum_number_of_mobile_scan_list_channels_is") +" "+ 10);
            return result;
        }

        // Roaming mode 1 together with any virtual mesh entry fails. Unlike the controller checks
        // above, this test does not depend on a change bit.
        if (newMeshwideConfig.getMmc().getRoamingMode() == 1 
                && newMeshwideConfig.getVirtualMeshConfig().size() > 0)
        {
            result.setError(NmsclGuiUtils.getBundleString("Can't_have_broadcast_containment_in_conjunction_with_controller_mode."));
            return result;
        }
        return result;
    }
    
    /**
     * Validate mesh-wide Gateway Group configuration.
     */
    private static FtValidationResult validateMeshwideGatewayGroupConfig()
    {
        String debugText = FtMeshValidation.class.getSimpleName() + " :: " +"validateMeshideMiscConfig" + " ()";
        FtValidationResult result = new FtValidationResult();
        
        // Bit 0x20 of the existing config's mesh capability must be set. Otherwise the method
        // returns at once after setErrorCode(0), and no gateway group is checked.
        if ((existingMeshwideConfig.getMmc().getMeshCapability() & 0x20) == 0)
        {
            result.setErrorCode(0);
            return result;
        }
        
        // Validate Gateway Group Config
        ArrayList<NmsNode> gwsrvList = new ArrayList<NmsNode>();
        // Both lists span all eight groups. gwsrvList lets a node appear in only one gateway group
        // interface overall, and vlanList lets each VLAN ID other than -1 belong to only one
        // group.
        ArrayList<Integer> vlanList = new ArrayList<Integer>();

        // The eight fixed slots are compared index by index with the existing config, so slot i in
        // the old and new configs is taken to be the same group.
        for (int i=0; i<8; i++) 
        {
            GatewayGroupConfig ggc = newMeshwideConfig.getGgc()[i];
            GatewayGroupConfig existinggroup = existingMeshwideConfig.getGgc()[i];
            String groupName = ggc.getGrpName();
            // A group added now but not before is new. Its name must be 1 to 30 characters and
            // must differ from the name of every other added group.
            if (ggc.getAddFlag() == 1 && existinggroup.getAddFlag() != 1)// a new group is being added
            {
                if (groupName.length() < 1 || groupName.length() > 30) 
                {
                    result.setError(NmsclGuiUtils.getBundleString("Invalid_Gateway_Group_Name") + " " + groupName);
                    return result;
                }
                else
                {
                    for (int j=0; j<8; j++) 
                    {
                        // Names are compared with equals, so "Main" and "main" count as different
                        // names.
                        if ((i != j) && newMeshwideConfig.getGgc()[j].getAddFlag() == 1 &&
                                (newMeshwideConfig.getGgc()[j].getGrpName().equals(groupName)))
                        {
                            result.setError(NmsclGuiUtils.getBundleString("Gateway_Group_Name") + " " + groupName + " " + NmsclGuiUtils.getBundleString("is_already_being_used."));
                            return result;
                        }
                    }
                }
            }
            else if(ggc.getAddFlag() == 1 && existinggroup.getAddFlag() == 1){
                // A group present in both configs may not change its name or its ID. The message
                // tells the user to delete the group instead.
                if(!(ggc.getGrpName().equals(existinggroup.getGrpName())))
                {
                    result.setError(NmsclGuiUtils.getBundleString("Gateway_Group_Name_is_changed_to") +" "+ groupName + " " +NmsclGuiUtils.getBundleString("without_deleting_group."));
                    return result;
                }
                if(!(ggc.getGrpId() == existinggroup.getGrpId()))
                {
                    int groupId = ggc.getGrpId();
                    result.setError(NmsclGuiUtils.getBundleString("Gateway_Group_ID_is_changed_to") +" "+ groupId + " " +NmsclGuiUtils.getBundleString("without_deleting_group."));
                    return result;
                }
            }
            

            if (ggc.getAddFlag() == 1) 
            {
                Integer vlanKey  = null;
                Integer defgwKey = null;

                // Each group has 16 interface slots, and only slots with add flag 1 are examined.
                // Interface numbers are 1-based, so getIntfNum 1 becomes port index 0.
                for (byte j=0; j<16; j++) 
                {
                    if (ggc.getIntfAddFlag(j) == 1) 
                    {
                        int nodeIp = ggc.getNodeIp(j);
                        int intfNum = ggc.getIntfNum(j) - 1;
                        
                        // Nodes are looked up by IP. When no node matches, the port, VLAN and
                        // trunk checks are skipped, but the address checks below still run.
                        NmsNode n = nmsNodeCollection.getNmsNode(nodeIp);
                        
                        if (n != null)  //populated?
                        {
                            if (gwsrvList.contains(n)) 
                            {
                                result.setError(NmsclGuiUtils.getBundleString("Node_IP_for_node") + " " +
                                n + " " + NmsclGuiUtils.getBundleString("added_twice_in_Gateway_Group") + " " + groupName) ;
                                return result;
                            }
                            else
                                gwsrvList.add(n);

                            // Check other ports to ensure that they are disabled
                            NodeSysConfig nodeSysConfig = n.getNodeSysConfig();
                            // All four ports except the gateway one must be disabled in the node's
                            // current config. For example, interface number 3 exempts index 2
                            // only.
                            for (int k=0; k<4; k++) 
                            {
                                if (k == intfNum) continue;
                                boolean isPortEnable = (nodeSysConfig.getIm()[k].getPortEnable() == 1);
                                if (isPortEnable) 
                                {
                                    result.setError(NmsclGuiUtils.getBundleString("Non-gateway_group_ports_on_node") + " "+ n + " " +
                                            NmsclGuiUtils.getBundleString("must_be_disabled."));
                                    return result;
                                }
                            }

                            // Ensure that VLANs on all members of a gw grp are identical
                            VlanConfig vlanConfig = nodeSysConfig.getVc()[intfNum];
                            short vlanNumber = vlanConfig.getVlanNo();
                            
                            // A port without a configured VLAN counts as VLAN -1
                            short vlanId = vlanConfig.getAddFlag()==1 ? vlanNumber : -1;
                            // The first resolved member fixes the group's VLAN key, and every
                            // later member must match it. Members on VLAN 10 and 10 pass, 10 then
                            // -1 fails as inconsistent, and a later group whose first member is on
                            // VLAN 10 fails as a shared VLAN.
                            if (vlanKey == null) 
                            {
                                vlanKey = new Integer(vlanId);
                                if (vlanId != -1 && vlanList.contains(vlanKey))
                                {
                                    result.setError(NmsclGuiUtils.getBundleString("Two_gateway_groups_belong_to_the_same_VLAN") + " " + vlanId);
                                    return result;
                                }
                                
                                // -1 is recorded too, but the shared-VLAN test above exempts it,
                                // so several groups may have members without a configured VLAN.
                                vlanList.add(vlanKey);
                            }
                            else if (vlanKey.intValue() != vlanId) 
                            {
                                result.setError(NmsclGuiUtils.getBundleString("Inconsistent_VLAN_index_in_Gateway_Group") + " " + groupName);
                                return result;
                            }
                            
                            // Validate that if a VLAN trunk is configured, it is on the gateway port
                            for (int k=0; k<2; k++)
                            {
                                // trunk index 0 corresponds to IM index 2 and trunk index 1 to IM index 3
                                if (nodeSysConfig.getVt()[k].getTrunk()==1 && (k+2)!=intfNum)
                                {
                                    // For example, with the gateway on index 2, trunk 0 may be
                                    // set, while trunk 1 fails because it belongs to index 3.
                                    result.setError(NmsclGuiUtils.getBundleString("VLAN_Trunk_port_doesn't_match_gateway_group_port_on_node") + " " + n);
                                    return result;
                                }
                            }
                        }

                        int ip  = ggc.getIntfIp(j);
                        // Validate the IP address of the Interface
                        if (!RenratorUtil.validateIpAddr(ip, false))
                        {
                            result.setError(NmsclGuiUtils.getBundleString("Invalid_interface_IP_Address_in_Gateway_Group") + " " + groupName);
                            return result;
                        }

                        // Ensure that all interfaces have the same Default Gateway
                        int defgw = ggc.getIntfIpDefgw(j);
                        if (!RenratorUtil.validateIpAddr(defgw, false))
                        {
                            result.setError(NmsclGuiUtils.getBundleString("Invalid_interface_Default_Gateway_in_Gateway_Group") + " " + groupName);
                            return result;
                        }
                            
                        // The first added interface's default gateway becomes the reference, and
                        // every later interface of the same group must equal it exactly.
                        if (defgwKey == null)
                            defgwKey = new Integer(defgw);
                        else if (defgwKey.intValue() != defgw)
                        {
                            result.setError(NmsclGuiUtils.getBundleString("All_interfaces_in_a_gateway_group") + " " + groupName + " " + NmsclGuiUtils.getBundleString("must_have_the_same_Default_Gateway."));
                            return result;
                        }
                        
                        // Validate mask.
                        int msk = ggc.getIntfIpMsk(j);
                        if (!RenratorUtil.validateIpAddr(msk, true))
                        {
                            result.setError(NmsclGuiUtils.getBundleString("Invalid_interface_IP_Mask_in_Gateway_Group") + " " + groupName);                            
                            return result;
                        }

                        // Ensure IP is within the default gateway's subnet.
                        if ((ip & msk) != (defgw & msk))
                        {
                            result.setError(NmsclGuiUtils.getBundleString("Interface_IP_Address_not_in_interface_subnet_in_gateway_group " + groupName));
                            return result;
                        }
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * Validation for bridge group configuration.
     */
    private static FtValidationResult validateMeswhideBridgeGroupConfig()
    {
        String debugText = FtMeshValidation.class.getSimpleName() + " :: " +"validateMeshideMiscConfig" + " ()";
        FtValidationResult result = new FtValidationResult();
        // gwsrvList collects nodes across all bridge groups, so one node can appear in only one
        // bridge interface in total.
        ArrayList<NmsNode> gwsrvList = new ArrayList<NmsNode>();
        ArrayList<Integer> desiredGateways= new ArrayList<Integer>();
        
        
        // Only valid bridge group slots are checked. The first inner loop checks what kind of node
        // each interface is on, and the later blocks check names, remote mesh IDs and addresses.
        for (byte i=0; i< newMeshwideConfig.getBridgeGroupConfig().size(); i++) 
        {
            if (newMeshwideConfig.isValidBridgeGroup(i)) 
            {
                
                BridgeGroupConfig bridgeConfig = newMeshwideConfig.getBridgeGroup(i);
                
                for (byte j=0; j<bridgeConfig.getSize(); j++) 
                {
                    if (bridgeConfig.getIntfAddFlag(j) == 1) 
                    {
                        int nodeIp = bridgeConfig.getIntfNodeIp(j);
                        NmsNode n = nmsNodeCollection.getNmsNode(nodeIp);
                            
                        if (n != null)  //populated?
                        {
                            // A Taurus head node may hold a bridge interface only if it is already
                            // a bridge node. No Taurus node with connected access points may hold
                            // one.
                            if (n instanceof TaurusNmsNode && n.isHeadNode() && !n.isBridgeNode())
                            {
                                result.setError(NmsclGuiUtils.getBundleString("Bridge_Interface_cannot_be_configured_on_a") + " " + 
                                        n.getModelDescription() + " " + NmsclGuiUtils.getBundleString("head_node"));
                                return result;
                            }
                            
                            if (n instanceof TaurusNmsNode && n.isApConnected())
                            {
                                result.setError(NmsclGuiUtils.getBundleString("Bridge_Interface_cannot_be_configured_on_a") + " " + 
                                        n.getModelDescription() + " " + NmsclGuiUtils.getBundleString("node_which_has_access_points"));
                                return result;
                            }

                            NodeSysConfig nodeSysConfig = n.getNodeSysConfig();
                            
                            // Gemini TLV 5+ and Leo nodes are tested through the new gateway
                            // interface and server configs, and other nodes through the indexed
                            // server groups. Any valid entry marks a gateway node, which cannot
                            // hold a bridge interface.
                            if (n.isGeminiNodeWithTlvVersion5AndMore() || n.isLeoNode())
                            {
                                NewGatewayInterfaceConfig newGatewayInterfaceConfigTLV = nodeSysConfig.getNewGatewayInterfaceConfig();
                                NewGatewayServerConfig newGatewayServerConfigTLV = nodeSysConfig.getNewGatewayServerConfig();
                                if (newGatewayInterfaceConfigTLV.isValidGatewayIntf() ||newGatewayServerConfigTLV.isValidGatewayServer())
                                {
                                    result.setError(NmsclGuiUtils.getBundleString("Bridge_Interface_cannot_be_configured_on_a_Gateway_Interface_Node"));
                                    return result;
                                }
                            }
                            else
                            {
                                if (nodeSysConfig.getGatewayServerConfig().size()>0)
                                {
                                    for (byte k=0; k<nodeSysConfig.getGatewayServerConfig().size(); k++)
                                    {
                                        if (nodeSysConfig.isValidGatewayServer(k)) 
                                        {
                                            result.setError(NmsclGuiUtils.getBundleString("Bridge_Interface_cannot_be_configured_on_a_Gateway_Interface_Node"));
                                            return result;
                                        }
                                    }
                                }
                            }
                        }//populated?
                    }
                }

                BridgeGroupConfig existingBridgeConfig = null;
                if (existingMeshwideConfig.isValidBridgeGroup(i))
                {
                    existingBridgeConfig = existingMeshwideConfig.getBridgeGroupConfig().get(i);
                }
                
                
                String bridgeGrpName = bridgeConfig.getGrpName();
                
                // Bridge groups cannot coexist with multicast groups
                if (newMeshwideConfig.getMulticastConfig().size()>0)
                {
                    result.setError(NmsclGuiUtils.getBundleString("Mesh_Bridge_Groups_not_allowed_when_Multicast_Groups_are_present."));
                    return result;
                }
                
                // Validate mesh bridge group name and ensure that no two mesh bridge groups have the same name
                //  or point to the same remote mesh id
                if (newMeshwideConfig.isValidBridgeGroup(i))
                {
                    // Group name must be 1-30 chars (inclusive)
                    if (bridgeGrpName.length()<1 || bridgeGrpName.length()>30)
                    {
                        result.setError(NmsclGuiUtils.getBundleString("Invalid_Mesh_Bridge_Group_Name") + " " + bridgeGrpName);
                        return result;
                    }
                    
                    // All interfaces of the group must have the same remote mesh id
                    int remoteMeshId = -1;
                    // Starts at -1 and takes the first added interface's remote mesh ID, and every
                    // later added interface must equal it. A group with no added interface keeps
                    // -1.
                    for (byte k=0; k<bridgeConfig.getSize(); k++)
                    {
                        if (bridgeConfig.getIntfAddFlag(k)==1)
                        {
                            if (remoteMeshId == -1)
                            {
                                remoteMeshId = bridgeConfig.getIntfRemoteMeshId(k);
                            }
                            else if (remoteMeshId != bridgeConfig.getIntfRemoteMeshId(k))
                            {
                                result.setError(NmsclGuiUtils.getBundleString("All_interfaces_in_mesh_bridge_group") + " " +
                                        bridgeGrpName + " " + NmsclGuiUtils.getBundleString("must_have_the_same_remote_mesh_id."));
                                return result;
                            }
                        }
                    }

                    // Ensure group name and remote meshIds not already used by another group
                    for (byte j=0; j<newMeshwideConfig.getBridgeGroupConfig().size(); j++)
                    {
                        // Each pair of valid groups is compared from both sides as i advances. The
                        // first match on name, or on any added interface's remote mesh ID, ends
                        // validation.
                        if (i != j && newMeshwideConfig.isValidBridgeGroup(j))
                        {
                            BridgeGroupConfig compBridgeConfig = newMeshwideConfig.getBridgeGroupConfig().get(j);
                            String compBridgeGrpName = compBridgeConfig.getGrpName();
                            if (compBridgeGrpName.equals(bridgeGrpName))
                            {
                                result.setError(NmsclGuiUtils.getBundleString("Mesh_Bridge_Group_Name") + " " + bridgeGrpName + " " + NmsclGuiUtils.getBundleString("is_already_being_used."));
                                return result;
                            }
                            
                            // Ensure no two mesh bridge groups point to the same remote mesh ID
                            for (byte k=0; k<compBridgeConfig.getSize(); k++) 
                            {
                                if ((compBridgeConfig.getIntfAddFlag(k) == 1) && 
                                    (compBridgeConfig.getIntfRemoteMeshId(k) == remoteMeshId))
                                {
                                    result.setError(NmsclGuiUtils.getBundleString("Two_mesh_bridge_groups_point_to_the_same_remote_mesh_id."));
                                    return result;
                                }
                            }
                        }
                    }
                }
                
                // Validate individual bridge interface addresses
                if (newMeshwideConfig.isValidBridgeGroup(i))
                {
                    for (byte k=0; k<bridgeConfig.getSize(); k++)
                    {
                        if (bridgeConfig.getIntfAddFlag(k)==1)
                        {
                            int nodeIp = bridgeConfig.getIntfNodeIp(k);
                            // Port numbers are 1-based, and subtracting 1 gives the index used
                            // against the four port slots.
                            int portNum = bridgeConfig.getIntfPortNum(k) - 1;
                            
                            NmsNode n = nmsNodeCollection.getNmsNode(nodeIp);  //populated?
                            
                            if (n != null) 
                            {
                                if (gwsrvList.contains(n)) 
                                {
                                    result.setError(NmsclGuiUtils.getBundleString("Node_IP_for_node") + " " + n + " " + 
                                            NmsclGuiUtils.getBundleString("added_twice_in_Mesh_Bridge_Group") + " " + bridgeGrpName);
                                    return result;
                                }
                                else
                                {
                                       gwsrvList.add(n);
                                }
    
                                // Check other ports to ensure that they are disabled
                                NodeSysConfig nodeSysConfig = n.getNodeSysConfig();
                            
                                // Taurus nodes with interface type 0, marked ethernet, must have
                                // all other ports disabled, and other node types get no port
                                // check. For any node, type 1, marked wireless, must have an SSID
                                // of 1 to 32 characters.
                                if (n instanceof TaurusNmsNode && bridgeConfig.getIntfType(k) == 0)//ethernet
                                {
                                    for (int l=0; l<4; l++) 
                                    {
                                        boolean isPortEnable =(nodeSysConfig.getIm()[l].getPortEnable() == 1);
            
                                        if (l==portNum) continue;
                                        
                                        if (isPortEnable) 
                                        {
                                            result.setError(NmsclGuiUtils.getBundleString("Non-mesh_bridge_group_ports_on_node") + " "+
                                                n + " " + NmsclGuiUtils.getBundleString("must_be_disabled."));
                                            return result;
                                        }
                                    }
                                }
                                else
                                {
                                    if (bridgeConfig.getIntfType(k) == 1)//wireless
                                    {
                                        String ssid = bridgeConfig.getIntfEssid(k);
                                        if (ssid.length()<1 || ssid.length()>32)
                                        {
                                            result.setError(NmsclGuiUtils.getBundleString("Invalid_SSID") + " " + ssid + " "+ 
                                                    NmsclGuiUtils.getBundleString("in_mesh_bridge_group") + " " + bridgeGrpName);
                                            return result;
                                        }
                                    }
                                }
                            }
                            
                            // These address checks run even when no node matches the interface IP.
                            int ip = bridgeConfig.getIntfIp(k);
                            // Validate the IP address of the Interface
                            if (!RenratorUtil.validateIpAddr(ip, false))
                            {
                                result.setError(NmsclGuiUtils.getBundleString("Invalid_interface_IP_Address_in_mesh_bridge_group") + " " + bridgeGrpName);                            
                                return result;
                            }
    
                            // Validate the remote IP address of the Interface
                            int defgw = bridgeConfig.getIntfRemoteIp(k);
                            if (!RenratorUtil.validateIpAddr(defgw, false))
                            {
                                result.setError(NmsclGuiUtils.getBundleString("Invalid_interface_remote_IP_in_mesh_bridge_group") + " " + bridgeGrpName);                            
                                return result;
                            }
                            
                            // Validate mask.
                            int msk = bridgeConfig.getIntfIpMsk(k);
                            if (!RenratorUtil.validateIpAddr(msk, true))
                            {
                                result.setError(NmsclGuiUtils.getBundleString("Invalid_interface_IP_Mask_in_mesh_bridge_group") + " " + bridgeGrpName);
                                return result;
                            }
    
                            // If IP is not in the same subnet as remote meshIP then ensure that default gateway is in the same subnet as IP
                            if ((ip&msk) != (defgw&msk))
                            {
                                int defaultGateway = bridgeConfig.getIntfIpDefgw(k);
                                if (!RenratorUtil.validateIpAddr(defaultGateway, false))
                                {
                                    result.setError(NmsclGuiUtils.getBundleString("Mesh_bridge_group") + " " + bridgeGrpName + " " + 
                                                NmsclGuiUtils.getBundleString("has_Gateway_Address_and_Remote_Interface_IP_in_different_subnet."));
                                    return result;
                                }
                                if ((ip&msk) != (defaultGateway&msk))
                                {
                                    result.setError(NmsclGuiUtils.getBundleString("Interface_IP_Address_should_be_in_the_same_subnet_as_Default_Gateway_in_mesh_bridge_group") + " " + bridgeGrpName);
                                    return result;
                                }
                            }
                        }
                    }
                    
                }
            }
        }
        
        return result;
    }
    
    /**
     * Validation for multicast configuration.
     */
    private static FtValidationResult validateMeshwideMulticastConfig()
    {
        String debugText = FtMeshValidation.class.getSimpleName() + " :: " +"validateMeshideMiscConfig" + " ()";
        FtValidationResult result = new FtValidationResult();
        
        // Cannot have multicast and bridge groups at the same time
        boolean haveBridgeGroup = false;
        // A bridge group counts only when isValidBridgeGroup is true for its slot.
        for (byte i=0; i<newMeshwideConfig.getBridgeGroupConfig().size(); i++) 
        {
            if (newMeshwideConfig.isValidBridgeGroup(i)) 
            {
                haveBridgeGroup = true;
                break;
            }
        }
        
        
        
        for (MulticastConfig multicastConfigTLV : newMeshwideConfig.getMulticastConfig())
        {
            // Entries without add flag 1 are skipped entirely, so a list with no added entries
            // passes even when bridge groups exist.
            if (multicastConfigTLV.getAddFlag() != 1) continue;
            
            if (haveBridgeGroup)
            {
                result.setError(NmsclGuiUtils.getBundleString("Multicast_Groups_not_allowed_when_Mesh_Bridge_Groups_are_present."));
                return result;
            }
            else
            {
                // Validate multicast IP addresses
                int multicastIp = multicastConfigTLV.getMulticastIp();
                // validateMulticastAddr alone decides whether the group address is acceptable.
                boolean isValid = FtMeshUtils.validateMulticastAddr(multicastIp);
                if (!isValid) 
                {
                    result.setError(NmsclGuiUtils.getBundleString("Invalid_multicast_IP_Address."));
                    return result;
                }
                
                // A group may list up to 32 node IPs, and 33 fails.
                if (multicastConfigTLV.getNodeIpArray().size() > 32) 
                {
                    result.setError(NmsclGuiUtils.getBundleString("Number_of_nodes_in_multicast_group_exceeds") +" "+ 32 +".");
                    return result;
                }
            }
        }
        
        return result;
    }

    /**
     * Validate mesh-wide User Management configuration.
     */
    private static FtValidationResult validateMeshwideUserManagement()
    {
        String debugText = FtMeshValidation.class.getSimpleName() + " :: " +"validateMeshideMiscConfig" + " ()";
        FtValidationResult result = new FtValidationResult();
        
        
        // Verify Mesh Admin Username length
        String tempUsername = newMeshwideConfig.getUm().getAdminUsername();
        // isValidString with limit 32 decides the length rule for each name and password. Its
        // result object is kept as tempResult, and on success the method returns the last one it
        // produced.
        FtValidationResult tempResult = isValidString(tempUsername, 32);
        if (!tempResult.isStatus())
        {
            tempResult.setError(NmsclGuiUtils.getBundleString("Mesh_Admin_Username") + " " + tempUsername + " " + 
                    NmsclGuiUtils.getBundleString("must_be_at_most") + " " + 32 + " " + NmsclGuiUtils.getBundleString("characters."));
            return tempResult;
        }

        String PW = newMeshwideConfig.getUm().getAdminPasswordMrm();
        // Verify Mesh Admin Password length
        tempResult = isValidString(PW, 32);
        if (!tempResult.isStatus())
        {
            tempResult.setError(NmsclGuiUtils.getBundleString("Mesh_Admin_Password") + " " + PW + " " + 
                    NmsclGuiUtils.getBundleString("must_be_at_most") + " " + 32 + " " + NmsclGuiUtils.getBundleString("characters."));
            return tempResult;
        }
        
        // Min password length is 5 characters
        if (PW.length()<5)
        {
            // Minimum length 5: "abcd" fails and "abcde" passes. The message appends the number 5
            // to the bundle text.
            tempResult.setError(NmsclGuiUtils.getBundleString("The_number_of_characters_for_Password_field_shall_be_at_least_") + 5);
            return tempResult;
        }

        // Verify Mesh Admin Password length
        if ((PW != null) && (PW.length() > 32)){
            tempResult.setError(NmsclGuiUtils.getBundleString("Mesh_Admin_Password") + " " + PW + " " + 
                    NmsclGuiUtils.getBundleString("must_be_at_most") + " " + 32 + " " + NmsclGuiUtils.getBundleString("characters."));
            return tempResult;
        }

        // Reject the value that stands for an empty Mesh Admin Password
        if ((PW != null) && (PW.equals("$1$1HAL8$M9w7rwQv6E3ekCzLjad5O1"))){
            tempResult.setError(NmsclGuiUtils.getBundleString("Mesh_Admin_Password_cannot_be_empty"));
            return tempResult;
        }
        
        {                                                                                                        
            // Verify Mesh Username length
            String username = newMeshwideConfig.getUm().getUsername();
            // The second account's name and password get the same length limit of 32 and minimum
            // password length of 5 as the admin account.
            tempResult = isValidString(username, 32);
            if (!tempResult.isStatus())
            {
                tempResult.setError(NmsclGuiUtils.getBundleString("Mesh_Username") + " " + username + " " + 
                        NmsclGuiUtils.getBundleString("must_be_at_most") + " " + 32 + " " + NmsclGuiUtils.getBundleString("characters."));
                return tempResult;
            }
    
            // Verify Mesh Password length
            PW = newMeshwideConfig.getUm().getPasswordMrm();
            tempResult = isValidString(PW, 32);
            if (!tempResult.isStatus())
            {
                tempResult.setError(NmsclGuiUtils.getBundleString("Mesh_Password") + " " + PW + " " + 
                        NmsclGuiUtils.getBundleString("must_be_at_most") + " " + 32 + " " + NmsclGuiUtils.getBundleString("characters."));
                return tempResult;
            }

            // Min password length is 5 characters
            if (PW.length()<5)
            {
                tempResult.setError(NmsclGuiUtils.getBundleString("The_number_of_characters_for_Password_field_shall_be_at_least_") + 5);
                return tempResult;
            }
            
            // Reject the value that stands for an empty Mesh Password
            if ((PW != null) && (PW.equals("$1$1HAL8$M9w7rwQv6E3ekCzLjad5O1"))){
                tempResult.setError(NmsclGuiUtils.getBundleString("Mesh_Password_cannot_be_empty"));
                return tempResult;
            }
            
            // Verify User name is not equal to "admin"
            if (username.equals("admin")){
                tempResult.setError(NmsclGuiUtils.getBundleString("\"admin\"_username_is_reserved_for_Read-Write_user_only"));
                return tempResult;
            }

            // Verify Admin name is not equal to "guest"
            if (tempUsername.equals("guest")) {
                tempResult.setError(NmsclGuiUtils.getBundleString("\"guest\"_username_is_reserved_for_Read-Only_user_only"));
                return tempResult;
            }
            
            // Ensure that the two user names differ
            if (tempUsername.equals(username)) 
            {
                // The reserved-name and equality tests use equals, so they are case-sensitive:
                // "Admin" as the second user's name passes the "admin" test.
                tempResult.setError("Username : \"" + tempUsername + "\" " + NmsclGuiUtils.getBundleString("cannot_be_same_for_both_users"));
                return tempResult;
            }
        }

        // Validate keys only if keys changed
        if (((newMeshwideConfig.getUm().getChgStatus() & 8)!= 0)
                && (FtCertificateManager.getInstance().getSecurityLevel() == 1)) 
        {
            // Strong-key checks run only at security level 1, and only for a password whose change
            // bit is set: bit 8 for the admin password, bit 2 for the other one. The first failing
            // check's message is returned.
            NmsResult meshResult = RenratorUtil.checkStrongKey(newMeshwideConfig.getUm().getAdminPasswordMrm());
            if (!meshResult.getReturnStatus()) 
            {
                tempResult.setError(meshResult.getReturnMessage());
                return tempResult;
            }
        }

        if (((newMeshwideConfig.getUm().getChgStatus() & 2) != 0) 
                && (FtCertificateManager.getInstance().getSecurityLevel() == 1)) 
        {
            NmsResult meshResult = RenratorUtil.checkStrongKey(newMeshwideConfig.getUm().getPasswordMrm());
            if (!meshResult.getReturnStatus()) 
            {
                tempResult.setError(meshResult.getReturnMessage());
                return tempResult;
            }
        }

        // Validate mesh name, mesh name must be 1-32 chars
        if ((newMeshwideConfig.getUm().getChgStatus() & 0x10) != 0)
        {
            // Mesh name length from 1 to 32, checked only when change bit 0x10 is set.
            String name = newMeshwideConfig.getUm().getMeshName();
            if ((name.length() < 1) || (name.length() > 32))
            {
                tempResult.setError(NmsclGuiUtils.getBundleString("Invalid_Mesh_Name") + " " + name);
                return tempResult;
            }
        }
        
        return tempResult;
    }
    
    /**
     * Validate mesh-wide Node User Management configuration.
     */
    private static FtValidationResult validateMeshwideNodeUserManagement()
    {
        String debugText = FtMeshValidation.class.getSimpleName() + " :: " +"validateMeshideMiscConfig" + " ()";
        FtValidationResult result = new FtValidationResult();

        // Three accounts are checked the same way, CLI first, then kepolo, then root. An account
        // whose status is not 1 is not checked at all.
        String rootName = newMeshwideConfig.getNum().getRootUsername();
        String kepoloName = newMeshwideConfig.getNum().getKepoloUsername();
        String cliName = newMeshwideConfig.getNum().getCliUsername();

        String rootPassword = newMeshwideConfig.getNum().getRootPassword();
        String kepoloPassword = newMeshwideConfig.getNum().getKepoloPassword();
        String cliPassword = newMeshwideConfig.getNum().getCliPassword();

        byte rootStatus = newMeshwideConfig.getNum().getRootStatus();
        byte kepoloStatus = newMeshwideConfig.getNum().getKepoloStatus();
        byte cliStatus = newMeshwideConfig.getNum().getCliStatus();
        byte telnetStatus = newMeshwideConfig.getNum().getTelnetStatus();

        // With status 1, the name and password must be non-null, not blank after trim, and at most
        // 32 characters each. A 33-character password or a name of only spaces fails with the same
        // message.
        if (cliStatus == 1) {
            if ((cliName == null) || (cliPassword == null))
            {
                result.setError(NmsclGuiUtils.getBundleString("Cli_Username/Password_not_valid."));
                return result;
            }
            if (cliName.trim().equals("") || cliPassword.trim().equals("")) 
            {
                result.setError(NmsclGuiUtils.getBundleString("Cli_Username/Password_not_valid."));
                return result;
            }
            if(cliName.length()>32 || cliPassword.length()>32){
                result.setError(NmsclGuiUtils.getBundleString("Cli_Username/Password_not_valid."));                                                                                
                return result;

            }
        }

        if (kepoloStatus == 1) {
            if ((kepoloName == null) || (kepoloPassword == null)) 
            {
                result.setError(NmsclGuiUtils.getBundleString("Kepolo_Username/Password_not_valid."));
                return result;
            }
            if (kepoloName.trim().equals("") || kepoloPassword.trim().equals("")) 
            {
                result.setError(NmsclGuiUtils.getBundleString("Kepolo_Username/Password_not_valid."));
                return result;
            }
            if(kepoloName.length()>32 || kepoloPassword.length()>32){
                result.setError(NmsclGuiUtils.getBundleString("Kepolo_Username/Password_not_valid."));                                                                                
                return result;
            }
        }
        if (rootStatus == 1) {
            if ((rootName == null) || (rootPassword == null)) {
                result.setError(NmsclGuiUtils.getBundleString("Root_Username/Password_not_valid."));
                return result;
            }
            if (rootName.trim().equals("") || rootPassword.trim().equals("")) {
                result.setError(NmsclGuiUtils.getBundleString("Root_Username/Password_not_valid."));
                return result;
            }
            if(rootName.length()>32 || rootPassword.length()>32){
                result.setError(NmsclGuiUtils.getBundleString("Root_Username/Password_not_valid."));                                                                                
                return result;
            }
        }

        return result;
    }    
    /**
     * Validate mesh-wide Node Radio configuration.
     */
    private static FtValidationResult validateMeshwideNodeRadioConfig()
    {
        String debugText = FtMeshValidation.class.getSimpleName() + " :: " +"validateMeshwideNodeRadioConfig" + " ()";
        FtValidationResult result = new FtValidationResult();
        
        // The head node is found by IP. Whether its NodeSysConfig is a TaurusNodeSysConfig decides
        // whether the protocol, channel and rate checks run.
        int headNodeIp = nmsNodeCollection.getHeadNodeIp();
        NmsNode headNmsNode = nmsNodeCollection.getNmsNode(headNodeIp);
        NodeSysConfig headNodeSysConfig = (headNmsNode).getNodeSysConfig();
        
        if (headNodeSysConfig instanceof TaurusNodeSysConfig)
        {
            // Only sub-version 0 heads check protocol and channel, and only when the country code
            // is unchanged. With a new country code these bounds are not tested here.
            if (headNodeSysConfig.getOc().getTlvSubVersion() == 0)
            {
                // Ensure we have valid mesh wide protocol and channel setings for this country code
                if (existingMeshwideConfig.getNrc().getRadioCountryCode().equals(newMeshwideConfig.getNrc().getRadioCountryCode()))
                {
                    byte radioMode = newMeshwideConfig.getNrc().getRadioMode();
                    int protocolIdx;
                    for (NmsNode nmsNode : nmsNodeCollection.values())
                    {
                        // Down nodes and gateway servers are skipped, and radio index 0 is used
                        // for every node.
                        if (!nmsNode.isNodeUp() || nmsNode.isGwServer()) continue;
                        
                        NodeSysConfig currentNodeSysConfig = nmsNode.getNodeSysConfig();
                        protocolIdx = currentNodeSysConfig.radioBoundsGetProtocolIdx( 0, radioMode);
                        if (protocolIdx < 0)
                        {
                            result.setError(NmsclGuiUtils.getBundleString("Wireless_Protocol_setting_is_out_of_range."));
                            return result;
                        }
                    }
                    
                    short radioChan = newMeshwideConfig.getNrc().getRadioChan();
                    // The channel is checked only against the head node's bounds, with the same
                    // radio index 0.
                    int channelIdx = headNodeSysConfig.radioBoundsGetChannelIdx( 0, radioChan, radioMode);
                    if (channelIdx < 0)
                    {
                        result.setError(NmsclGuiUtils.getBundleString("Wireless_Channel") + " " + radioChan + " " + 
                                NmsclGuiUtils.getBundleString("is_not_valid_for_given_protocol."));
                        return result;
                    }
                }
            } 

            byte radioRate = newMeshwideConfig.getNrc().getRadioRate();
            // For Taurus heads, rates 0 through 42 pass. Heads of other config types skip this
            // check.
            if ((radioRate < 0) || (radioRate > 42)) 
            {
                result.setError(NmsclGuiUtils.getBundleString("Transmit_Data_Rate_setting_is_out_of_range."));                        
                return result;
            }
            
        }

        // Validate the WEP key when WEP is enabled
        if (newMeshwideConfig.getNrc().getWepFlag() == 1)
        {
            // matches needs the whole key to be letters or digits, so an empty key, or one with a
            // space or colon, fails.
            String key = newMeshwideConfig.getNrc().getWepKeyMrm();

            if (!(key.matches("[0-9a-zA-Z]+")))
            {
                result.setError(NmsclGuiUtils.getBundleString("Invalid_characters_in_WEP_key") + " " + key);
                return result;
            }
            int keySize = key.length();
            // Without Leo nodes, Leo Ace nodes or Leo/Gemini interoperability, the key may be 10,
            // 26, 32 or 64 characters long; with any of them, only 32 or 64. A 26-character key
            // therefore fails in a mesh with a Leo node.
            if((!nmsNodeCollection.isLeoNodePresent()) && (!nmsNodeCollection.isLeoAcePresent())
                                && (!nmsNodeCollection.isLeoGeminiInterOperability()))
            {
                if ((keySize != 26) && (keySize != 10) && 
                    (keySize != 32) && (keySize != 64))                
                {
                    result.setError(NmsclGuiUtils.getBundleString("Security_key") + " " + key + " " + NmsclGuiUtils.getBundleString("has_invalid_size"));
                    return result;
                }
            }
            else
            {
                 if (keySize != 64 && 
                     keySize != 32)                
                 {
                    result.setError(NmsclGuiUtils.getBundleString("Security_key") + " " + key + " " + 
                            NmsclGuiUtils.getBundleString("has_invalid_size"));
                    return result;
                }                
            }

            // The strong-key check runs only when change bit 1 is set and the certificate manager
            // reports security level 1.
            if ((newMeshwideConfig.getNrc().getChgStatus() & 1) != 0 &&
                    (FtCertificateManager.getInstance().getSecurityLevel() == 1))
            {
                NmsResult meshResult = RenratorUtil.checkStrongKey(key);
                if (!meshResult.getReturnStatus())
                {
                    result.setError(meshResult.getReturnMessage());
                    return result;
                }
            }
            
        }

        // Validate ESSID
        String essid = newMeshwideConfig.getNrc().getEssid();
        // An ESSID longer than 32 characters fails, and 32 passes.
        if (essid.length()>32)
        {
            result.setError(NmsclGuiUtils.getBundleString("ESSID") + " " + essid + " " + NmsclGuiUtils.getBundleString("must_be_31_characters_or_less."));
            return result;
        }
        
        // RSSI threshold check
        int rssithresh = newMeshwideConfig.getNrc().getRssiThreshold();
        // -93 and -55 pass, while -94 and -54 fail.
        if ((rssithresh < -93) || (rssithresh > -55)) 
        {
            result.setError(NmsclGuiUtils.getBundleString("RSSI_Threshold") + " " + rssithresh + " " + NmsclGuiUtils.getBundleString("is_out_of_range."));
            return result;
        }
        
        // Take care of Noise floor rssi value
        int noisePwrThreshold = newMeshwideConfig.getNrc().getNoiseRssiThreshold();
        // Only 0, 1 and 2 are accepted.
        if ((noisePwrThreshold == 0) || (noisePwrThreshold == 2) || (noisePwrThreshold == 1))
        {
            //A valid entry hence nothing to do
        } 
        else // Invalid setting
        {
            result.setError(NmsclGuiUtils.getBundleString("Noise_Floor_RSSI_Threshold_setting_is_invalid."));
            return result;
        }
        
        byte hysteresisVal = newMeshwideConfig.getNrc().getHysteresisDelta();
        // The hysteresis delta must be from 1 to 6.
        if ((hysteresisVal < 1) || (hysteresisVal > 6)) 
        {
            result.setError(NmsclGuiUtils.getBundleString("Hysteresis_Delta") + " " + hysteresisVal + " " + NmsclGuiUtils.getBundleString("is_out_of_range."));
            return result;
        }
        
        byte extMode = newMeshwideConfig.getNrc().getExtMode();
        
        // Extended range values from 0 to 11 pass. The warning below treats values above 5
        // separately.
        if (extMode<0 || extMode>11) 
        {
            result.setError(NmsclGuiUtils.getBundleString("Extended_Range_setting") + " " + extMode + " " + NmsclGuiUtils.getBundleString("is_out_of_range."));
            return result;
        }
        
        // Warn only when the range is newly raised into the point-to-point settings
        boolean existingExtreme = existingMeshwideConfig.getNrc().getExtMode() > 5;
        boolean newExtreme      = newMeshwideConfig.getNrc().getExtMode() > 5;
        // Warns only on moving from 5 or less to above 5. Existing 5 and new 6 prompts, existing 6
        // and new 8 does not, and lowering never prompts.
        if (!existingExtreme && newExtreme && !fromServer && !fromSnmp)
        {
            if (JOptionPane.showConfirmDialog(null, new String(NmsclGuiUtils.getBundleString("Range_settings_of_greater_than_9_miles_(14.5km)_are_intended_for_point-to-point_applications_only.") + "\n" +
                    NmsclGuiUtils.getBundleString("Do_you_wish_to_continue?")), 
                    NmsclGuiUtils.getBundleString("Extended_Range_Warning"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            {
                result.setError(0);
                return result;
            }
        }
                
        return result;
    }
    
    
    /**
     * Validate the Encryption Object.
     */
    private static FtValidationResult validateMeshwideEncryptionObject()
    {
        String debugText = FtMeshValidation.class.getSimpleName() + " :: " +"validateMeshwideEncryptionObject" + " ()";
        FtValidationResult result = new FtValidationResult();

        // Validate the AES key when AES is enabled
        if (newMeshwideConfig.getEo().getAesFlag()==1)
        {
            // Checked only when the AES flag is 1. The key must be letters and digits only, 32 or
            // 64 characters in either branch of the node-family test, and must pass a strong-key
            // check when change bit 1 is set at security level 1.
            String key = newMeshwideConfig.getEo().getAesKeyMrm();
            
            if (!(key.matches("[0-9a-zA-Z]+")))
            {
                result.setError(NmsclGuiUtils.getBundleString("Invalid_characters_in_AES_key."));
                return result;
            }
            
            int keySize = key.length();
            if((!nmsNodeCollection.isLeoNodePresent()) && (!nmsNodeCollection.isLeoAcePresent())
                                && (!nmsNodeCollection.isLeoGeminiInterOperability()))
            {
                if (keySize != 32 && 
                        keySize != 64)                
                {
                    result.setError(NmsclGuiUtils.getBundleString("Invalid_AES_key_size."));
                    return result;
                }
            
            }
            else
            {
               if (keySize != 64 && 
                       keySize != 32)                
                {
                    result.setError(NmsclGuiUtils.getBundleString("Invalid_AES_key_size."));
                    return result;
                }                
            }
            
            if (((newMeshwideConfig.getEo().getChgStatus() & 1) != 0) &&
                (FtCertificateManager.getInstance().getSecurityLevel() == 1))
            {
                NmsResult meshResult = RenratorUtil.checkStrongKey(key);
                if (!meshResult.getReturnStatus())
                {
                    result.setError(meshResult.getReturnMessage());
                    return result;
                }
            }
            
        } 
        
        return result;
    }
    
    /**
     * Validates MAC filter configurations.
     */
    private static FtValidationResult validateMeshwideMacFilterConfig()
    {
        String debugText = FtMeshValidation.class.getSimpleName() + " :: " +"validateMeshwideMacFilterConfig" + " ()";
        FtValidationResult result = new FtValidationResult();
        // -1 means no type has been seen yet, and the first added entry sets it.
        byte filterType = (byte) -1;
        
        // Check all MAC filter entries are valid
        for (MacFilterConfig macFilter : newMeshwideConfig.getMacFilterConfig())
        {
            if (macFilter.getAddFlag() == 1) 
            {
                // MAC address must be from 0 to ff:ff:ff:ff:ff:ff
                long mac = macFilter.getMacAddr();
                // The upper bound is the long form of ff:ff:ff:ff:ff:ff from getLongMacAddress,
                // computed again for each entry.
                if ((mac < 0) || (mac > RenratorMacAddress.getLongMacAddress("ff:ff:ff:ff:ff:ff")))
                {
                    result.setError(NmsclGuiUtils.getBundleString("Invalid_MAC_Address_in_MAC_filter."));
                    return result;
                }
                
                // All entries must have the same filter type, which must be 1 or 2
                if (filterType != -1) 
                {
                    if (filterType != macFilter.getType()) 
                    {
                        result.setError(NmsclGuiUtils.getBundleString("MAC_Filter_types_must_be_identical."));
                        return result;
                    }
                } 
                else 
                {
                    // Types 1, 1, 2 fail at the third entry, and a first entry of type 3 fails as
                    // invalid. Entries without add flag 1 are ignored, so they may carry any type.
                    if (macFilter.getType() == 1 || 
                        macFilter.getType() == 2)
                    {
                        filterType = macFilter.getType();
                    } 
                    else 
                    {
                        result.setError(NmsclGuiUtils.getBundleString("Invalid_MAC_filter_type."));
                        return result;
                    }
                }
            }
        }
        
        return result;
    }

    /**
     * Validates mesh-wide VLAN configuration.
     */
    private static FtValidationResult validateMeshwideVlanConfig()
    {
        String debugText = FtMeshValidation.class.getSimpleName() + " :: " +"validateMeshwideVlanConfig" + " ()";
        FtValidationResult result = new FtValidationResult();
        
        // Check vlan Id range
        short vlanId = newMeshwideConfig.getMvc().getVlanId();
        // Only status 1 checks the ID: 2 through 4095 pass, while 1 or 4096 fail.
        if (newMeshwideConfig.getMvc().getStatus() == 1 && 
           ((vlanId < 2) || (vlanId > 4095))) 
        {
            result.setError(NmsclGuiUtils.getBundleString("Mesh_Vlan_Id_is_out_of_range."));
            return result;
        }
        
        return result;
    }
 
    /**
     * Validates mesh-wide radio configuration 2.
     */
    private static FtValidationResult validateMeshwideNodeRadioConfig2()
    {
        String debugText = FtMeshValidation.class.getSimpleName() + " :: " +"validateMeshwideNodeRadioConfig2" + " ()";
        FtValidationResult result = new FtValidationResult();
        
        // If static routes currently exist, they must be deleted before switching in/out of bonded mode
        byte existingBondedMode = existingMeshwideConfig.getNodeRadioConfig2().getBonded();
        byte newBondedMode = newMeshwideConfig.getNodeRadioConfig2().getBonded();
        // Any new bonded value other than 1 counts as unbonded below, but the static-route test
        // compares the raw values.
        int bondedMode = newBondedMode==1 ? 1 : 0;

        if (existingBondedMode != newBondedMode)
        {
            // When the bonded value changes, an added static route on any node, up or not, blocks
            // the change.
            for (NmsNode nmsNode : nmsNodeCollection.values())
            {
                for (StaticRouteCfg routeCfg : nmsNode.getNodeSysConfig().getStaticRouteCfg())
                {
                    if (routeCfg.getAddFlag()==1)
                    {
                        result.setError(NmsclGuiUtils.getBundleString("All_static_routes_must_be_deleted_before_switching_into_or_out_of_bonded_mode"));
                        return result;
                    }
                }    
            }
        }
          
        {
            if (bondedMode==1)
            {
                // Ensure we have valid mesh wide protocol and channel setings for this country code
                if(existingMeshwideConfig.getNrc().getRadioCountryCode().equals(newMeshwideConfig.getNrc().getRadioCountryCode()))
                {
                    // Bounds are checked only when the country code is unchanged. Radio numbers up
                    // to the bonded mode array length are mapped with getRadioIfIndexGivenRadioNum
                    // before reading mode and channel, while the bounds lookups take the radio
                    // number itself.
                    for (int i=0; i<newMeshwideConfig.getNodeRadioConfig2().getBondedRadioMode().length; i++)
                    {
                        byte bondedRadioModeNum=(byte) newMeshwideConfig.getNodeRadioConfig2().getBondedRadioMode(NodeSysConfig.getRadioIfIndexGivenRadioNum(i));
                        int bondedProtocolIdx = nmsNodeCollection.radioBoundsGetProtocolIdx(i, bondedRadioModeNum);
                        
                        if (bondedProtocolIdx < 0)
                        {
                            result.setError(NmsclGuiUtils.getBundleString("Wireless_Protocol_setting_is_out_of_range."));
                            return result;
                        }
                        
                        short bondedRadioChanNum = newMeshwideConfig.getNodeRadioConfig2().getBondedRadioChan(NodeSysConfig.getRadioIfIndexGivenRadioNum(i));
                        int bondedChannelIdx = nmsNodeCollection.radioBoundsGetChannelIdx(i, bondedRadioChanNum, bondedRadioModeNum);
                        if (bondedChannelIdx < 0)
                        {
                            result.setError(NmsclGuiUtils.getBundleString("Wireless_Channel") + " " + bondedRadioChanNum + " " + 
                                    NmsclGuiUtils.getBundleString("is_not_valid_for_given_protocol."));
                            return result;
                        }
                    }
                }
            
            } 
            else 
            {
                
                // The unbonded limits apply only with both interoperability flags off and a mesh
                // that is not Leo-only. At most 16 exit nodes are allowed.
                if (newMeshwideConfig.getMmc().getInterOperability() == 0
                        && !newMeshwideConfig.getMmc().isLeoGeminiInterOperable() && !nmsNodeCollection.isLeoOnly())
                {
                    if (newMeshwideConfig.getNodeRadioConfig2().getExitNodeListChannelAlloc().size()>16)
                    {
                        result.setError(NmsclGuiUtils.getBundleString("Maximum_16_nodes_may_be_designated_as_controller_nodes"));
                        return result;
                    }
                    
                    // Candidate channel counts from 3 to 6 pass, and 2 or 7 fail.
                    byte candidateChannels = newMeshwideConfig.getNodeRadioConfig2().getNumUnbondedRadioChan();
                    if (candidateChannels< 3 ||
                        candidateChannels>6)
                    {
                        result.setError(NmsclGuiUtils.getBundleString("Candidate_channel_list_must_have_between_3_and_6_entries."));
                        return result;
                    }
                }
            }
        }
        
        return result;
    }
    
    /**
     * Validates mesh-wide Ethernet Loop configuration. No checks are performed.
     */
    private static FtValidationResult validateMeshwideNodeEthernetLoopConfig()
    {
        String debugText = FtMeshValidation.class.getSimpleName() + " :: " +"validateMeshwideNodeEthernetLoopConfig" + " ()";
        // Returns a fresh result without reading any field, so mode 22 never blocks validation.
        return new FtValidationResult();
    }
 
    
    /**
     * Validate miscellaneous configuration for a particular node.
     */
    private static FtValidationResult validateNodeMiscConfig()
    {
        String debugText = FtMeshValidation.class.getSimpleName() + " :: " +"validateNodeMiscConfig" + " (" + newNodeSysConfig + ")";
        FtValidationResult result = new FtValidationResult();
        
        // The node's current config. The mobile-node, Gemini and Leo checks read current state
        // from it, while change bits and new values come from newNodeSysConfig.
        NodeSysConfig nodeSysConfig = currentNode.getNodeSysConfig();
        
        // Change bit 0x10 gates the location check, with a limit of 64 characters.
        if ((newNodeSysConfig.getNmc().getChgStatus() & 0x10) != 0)
        {
            // Validate hotport location string
            result = isValidString(newNodeSysConfig.getNmc().getLocation(), 64, false);
            if (!result.isStatus()) 
            {
                result.setError(NmsclGuiUtils.getBundleString("HotPort_Location_for_node_must_be")+" "+ 64 +" "+ NmsclGuiUtils.getBundleString("characters_or_less."));
                return result;
            }      
        }
        
        if ((newNodeSysConfig.getNmc().getChgStatus() & 2) != 0)
        {
            // Validate hotport name string
            result = isValidString(newNodeSysConfig.getNmc().getDispName(), 32);
            if (!result.isStatus()) 
            {
                result.setError(NmsclGuiUtils.getBundleString("HotPort_Name_for_node_must_be") + " " +
                        32 + " " + NmsclGuiUtils.getBundleString("characters_or_less."));
                return result;
            }      
            else
            {
                try
                {
                    String dispName = newNodeSysConfig.getNmc().getDispName();
                    // Display names must be unique across the collection, compared with equals
                    // against every other node's current name. The node with this node's IP is
                    // skipped, so keeping its own name passes.
                    for (NmsNode nmsNode : nmsNodeCollection.values())
                    {
                        NodeSysConfig nsc;
           
                        nsc = nmsNode.getNodeSysConfig();
                        
                        // ignore the node we came in with (this one)
                        if (nmsNode.getNodeIp() == currentNode.getNodeIp()) continue;
                        
                        if (nsc.getNmc().getDispName().equals(dispName))
                        {
                            result.setError(NmsclGuiUtils.getBundleString("Another_HotPort_node_already_has_the_name") + " '" + 
                                    dispName + "'." + "\n\n" +
                                    "Two HotPorts cannot share the same name.");
                            return result;
                        }
                    }
                }
                catch (Exception e)
                {
                    // An exception while scanning names is logged and not turned into a failure,
                    // and the method goes on with the successful length-check result.
                    setDebugMessage(debugText, "Invalid Hotport Name", "VALIDATION_EXCEPTION", e);
                }
            }
        }
        
        // Ensure that node can become a mobile node
        if ((newNodeSysConfig.getNmc().getChgStatus() & 0x100000) != 0 &&
            newNodeSysConfig.getNmc().getNodeType()==1) 
        {
            // Node type 1 under change bit 0x100000 is the mobile-node request. The checks read
            // the current config in this order, and the first blocking feature found is reported:
            // Leo Ace config, link elimination, static route, Ethernet direct, gateway server,
            // gateway interface, bridge, multicast membership.
            if( newNodeSysConfig instanceof LeoAceNodeSysConfig)
            {
                result.setError(NmsclGuiUtils.getBundleString("Node") + " " + currentNode + " " + NmsclGuiUtils.getBundleString("cannot_be_a_mobile_node."));
                return result;
            }
            for (LinkEliminationConfig linkEliminationConfig : nodeSysConfig.getLinkEliminationConfig()) 
            {
                if ((linkEliminationConfig.getAddFlag() == 1)) 
                {
                    result.setError(NmsclGuiUtils.getBundleString("Node") + " " + currentNode + " " + NmsclGuiUtils.getBundleString("has_link_elimination_configured_and_cannot_be_a_mobile_node."));
                    return result;
                }
            }

            for (StaticRouteCfg staticRouteConfig : nodeSysConfig.getStaticRouteCfg()) 
            {
                if ((staticRouteConfig.getAddFlag() == 1))
                {
                    result.setError(NmsclGuiUtils.getBundleString("Node") + " " + currentNode + " " + NmsclGuiUtils.getBundleString("has_a_static_route_configured_on_it_and_cannot_be_a_mobile_node."));
                    return result;
                }
            }

            for (EthernetShortcutConfig ethernetShortcutConfig : nodeSysConfig.getEthernetShortcutConfig()) 
            {
                if ((ethernetShortcutConfig.getAddFlag() == 1))
                {
                    result.setError(NmsclGuiUtils.getBundleString("Node") + " " + currentNode + " " + NmsclGuiUtils.getBundleString("has_an_ethernet_direct_configured_on_it_and_cannot_be_a_mobile_node."));
                    return result;
                }
            }
            
            if (currentNode.isGwServer())
            {
                result.setError(NmsclGuiUtils.getBundleString("Node") + " " + currentNode + " " + NmsclGuiUtils.getBundleString("is_a_gateway_server_and_cannot_be_a_mobile_node."));
                return result;
            }
            
            // Nodes below Gemini TLV version 5 are judged by the old gateway server groups, and
            // those at 5 or above by the new gateway interface config.
            if(!currentNode.isGeminiNodeWithTlvVersion5AndMore())
            {
                for (byte k=0; k<nodeSysConfig.getGatewayServerConfig().size(); k++)
                {
                    if (nodeSysConfig.isValidGatewayServer(k))
                    {
                        result.setError(NmsclGuiUtils.getBundleString("Node") + " " + currentNode + " " + NmsclGuiUtils.getBundleString("is_a_gateway_interface_node_and_cannot_be_a_mobile_node."));
                        return result;
                    }
                }
            }
            else
            {
                NewGatewayInterfaceConfig newGatewayInterfaceTlv = (nodeSysConfig.getNewGatewayInterfaceConfig());
                if (newGatewayInterfaceTlv.isValidGatewayIntf())
                {
                    result.setError(NmsclGuiUtils.getBundleString("Node") + " " + currentNode + " " + NmsclGuiUtils.getBundleString("is_a_gateway_interface_node_and_cannot_be_a_mobile_node."));
                    return result;
                }
            }
            
            if (currentNode.isBridgeNode())
            {
                    result.setError(NmsclGuiUtils.getBundleString("Node") + " " + currentNode + " " + NmsclGuiUtils.getBundleString("is_a_bridge_interface_and_cannot_be_a_mobile_node."));
                    return result;                
            }
            
            for (MulticastConfig multicastConfig : nodeSysConfig.getMc().getMulticastConfig()) 
            {
                for (String nodeIp : multicastConfig.getNodeIpArray())
                {
                    // Member IPs are stored as decimal strings of the integer node IP. A
                    // non-numeric entry throws NumberFormatException, which the catch in
                    // validateNmsNode turns into a failed result.
                    if (Integer.parseInt(nodeIp) == currentNode.getNodeIp()) 
                    {
                        result.setError(NmsclGuiUtils.getBundleString("Node") + " " + currentNode + " " + NmsclGuiUtils.getBundleString("has_multicast_group_configured_and_cannot_be_a_mobile_node."));
                        return result;
                    }
                }               
            }
        }
        
        // The MDP mode is cast to byte and passed with bounds 0 and 1 to
        // isValidEnableDisableState. A Leo Ace new config may not use value 0 at all.
        if ((newNodeSysConfig.getNmc().getChgStatus() & 0x400000) != 0)
        {
            // Validate MDP mode
            result = isValidEnableDisableState((byte)newNodeSysConfig.getNmc().getMdpMode(), (byte)0, (byte)1);
            if (!result.isStatus()) 
            {
                result.setError(NmsclGuiUtils.getBundleString("Invalid_Integrated_MDP_state_for_node") + " "+currentNode+".");
                return result;
            }
                    
            // Leo Ace nodes do not support integrated access points
            if( (newNodeSysConfig instanceof LeoAceNodeSysConfig) && 
                    (newNodeSysConfig.getNmc().getMdpMode() == 0))
            {
                result.setError(NmsclGuiUtils.getBundleString("Node") + " " + currentNode + " " +
                    NmsclGuiUtils.getBundleString("does_not_support_Integrated_Access_Points!"));
                return result;
            }
        }
        
        // Family-specific checks need the current and new configs to be the same family. A
        // mismatch skips them with the result so far.
        if( nodeSysConfig instanceof GeminiNodeSysConfig &&
                newNodeSysConfig instanceof GeminiNodeSysConfig)
        {
            GeminiNodeSysConfig currGeminiNodeSysConfig = (GeminiNodeSysConfig) nodeSysConfig;
            
            GeminiMiscConfig currGeminiMiscConfig = currGeminiNodeSysConfig.getGeminiMiscConfig();
            GeminiMiscConfig newGeminiMiscConfig = ((GeminiNodeSysConfig) newNodeSysConfig).getGeminiMiscConfig();
            
            if ((newGeminiMiscConfig.getChgStatus() & 2) != 0)
            {
                // Validate Mobility Scan state
                result = isValidEnableDisableState(newGeminiMiscConfig.getMobilityScanState());
                if (!result.isStatus()) 
                {
                    result.setError(NmsclGuiUtils.getBundleString("Invalid_Mobility_Scan_state_for_node") +" "+ currentNode + ".");
                    return result;
                }
            }
    
            if ((newGeminiMiscConfig.getChgStatus() & 1) != 0)
            {
                // Validate Hybrid VLAN state
                result = isValidEnableDisableState(newGeminiMiscConfig.getHybridVlanState());
                if (!result.isStatus()) 
                {
                    result.setError(NmsclGuiUtils.getBundleString("Invalid_Hybrid_VLAN_state_for_node") +" "+ currentNode + ".");
                    return result;
                }

                // Turning hybrid VLAN on needs a clear current config. A VLAN info entry with an
                // ID other than -1 on any of the four ports, or a trunk on any index from 0 to 3,
                // fails.
                if (newGeminiMiscConfig.getHybridVlanState() == 1)
                {
                    //Check that all VLAN and VLAN trunk ports are clear
                    boolean isVlanOrVlanTrunk = false;
    
                    for (int j=0; j<4; j++) 
                    {
                        for(VlanInfo vlanInfo : currGeminiNodeSysConfig.getVlanConfig()[j].getVlanInfoList()) {
                            if(vlanInfo.getVlanId() != -1) {
                                isVlanOrVlanTrunk = true;                                
                                break;
                            }
                        }
                        if(currGeminiNodeSysConfig.getVt()[j].getTrunk() == 1)
                            isVlanOrVlanTrunk = true;
                    }
                    
                    if(isVlanOrVlanTrunk){
                        result.setError(NmsclGuiUtils.getBundleString("VLAN(s)_or_VLAN_Trunk(s)_is_configured_for_node") + " " +
                                currentNode + ".");
                        return result;
                    }
                }
            }
        }
        else if(nodeSysConfig instanceof LeoNodeSysConfig &&
                newNodeSysConfig instanceof LeoNodeSysConfig)
        {
            // Leo configs have only the mobility scan state to check, gated by change bit 2.
            LeoNodeSysConfig currLeoNodeSysConfig = (LeoNodeSysConfig) nodeSysConfig;
            
            LeoMiscConfig currLeoMiscConfig = currLeoNodeSysConfig.getLeoMiscConfig();
            LeoMiscConfig newLeoMiscConfig = ((LeoNodeSysConfig) newNodeSysConfig).getLeoMiscConfig();
            
            if ((newLeoMiscConfig.getChgStatus() & 2) != 0)
            {
                // Validate Mobility Scan state
                result = isValidEnableDisableState(newLeoMiscConfig.getMobilityScanState());
                if (!result.isStatus()) 
                {
                    result.setError(NmsclGuiUtils.getBundleString("Invalid_Mobility_Scan_state_for_node") +" "+ 
                            currentNode + ".");
                    return result;
                }
            }
        }
        else if(nodeSysConfig instanceof LeoAceNodeSysConfig &&
                newNodeSysConfig instanceof LeoAceNodeSysConfig)
        {
            // nothing to validate for Leo Ace nodes
        }
        
        return result;

    }

    private static FtValidationResult validateInterfaceManagerConfig()
    {
        String debugText = FtMeshValidation.class.getSimpleName() + " :: " +"validateInterfaceManagerConfig" + " (" + newNodeSysConfig + ")";
        FtValidationResult result = new FtValidationResult();
        
        NodeSysConfig nodeSysConfig = currentNode.getNodeSysConfig();

        // mc is the current meshwide config and newMc the proposed one. The gateway-group test
        // below uses the new groups, and the bridge test uses the current ones.
        MeshwideConfig mc = currentNode.getNodeSysConfig().getMc();
        MeshwideConfig newMc = newNodeSysConfig.getMc();

        //Check to see if any of the non-gateway ports are being enabled and are in a gateway mesh.
        if((newMc.getMmc().getMeshCapability() & 0x20) != 0)
        {
            // For each new gateway group interface on this node, matched on the new config's own
            // IP, any other port with its enable change bit set and enabled fails. A port enabled
            // earlier without the change bit is not tested here.
            for (int j=0; j<8; j++) 
            {
                GatewayGroupConfig ggConf = newMc.getGgc()[j];
                
                if (ggConf.getAddFlag() == 1) 
                {
                    for (byte k=0; k<16; k++) 
                    {
                        if(ggConf.getIntfAddFlag(k) == 1 && ggConf.getNodeIp(k) == newNodeSysConfig.getMyIpAddress())
                        {
                            // Converts the 1-based interface number to a 0-based index.
                            // interfaceMgrIfIdx2SilkScreenIdx turns the index back into a port
                            // number for the message.
                            int highlightThisPortIfGateway = ggConf.getIntfNum(k) - 1;
                            
                            for(int l=0; l<4; l++)
                            {
                                InterfaceManagerConfig ifgM = newNodeSysConfig.getIm()[l];
                                if (l != highlightThisPortIfGateway && (ifgM.getChgStatus()& 1) != 0
                                        && ifgM.getPortEnable() == 1)
                                {
                                    result.setError(NmsclGuiUtils.getBundleString("All_non-gateway_group_ports_on_node") +" "+
                                            currentNode +" "+ NmsclGuiUtils.getBundleString("must_be_disabled._Port")+" "+
                                            newNodeSysConfig.interfaceMgrIfIdx2SilkScreenIdx((byte) l) +" "+
                                            NmsclGuiUtils.getBundleString("is_currently_enabled."));
                                    return result;
                                }
                            } 
                        } 
                    }
                } 
            }   
        }   

        //check for bridge group port conflicts with IM config
        for(int id = 0; id<4; id++)
        {
            // The bridge, trunk and gateway checks run only for ports whose new enable value is
            // 1. The negotiation and priority checks further down run for every port.
            InterfaceManagerConfig im = newNodeSysConfig.getIm()[id];

            if (im.getPortEnable() == 1) //if port is enabled:
            {
                // A current bridge interface of this node on a different silkscreen port blocks
                // enabling this one. With a bridge on port 2, enabling port 1 fails and enabling
                // port 2 passes.
                for(byte bridgeIdx = 0; bridgeIdx<mc.getBridgeGroupConfig().size(); bridgeIdx++)
                {
                    if (mc.isValidBridgeGroup(bridgeIdx))//valid bridge group
                    {
                        BridgeGroupConfig BridgeGrpCfg = mc.getBridgeGroupConfig().get(bridgeIdx);
                        
                        for(byte intfIdx=0; intfIdx<BridgeGrpCfg.getSize(); intfIdx++)
                        {
                            if (BridgeGrpCfg.getIntfAddFlag(intfIdx) == 1
                                    && (BridgeGrpCfg.getIntfNodeIp(intfIdx) == nodeSysConfig.getMyIpAddress())
                                    && (BridgeGrpCfg.getIntfPortNum(intfIdx) != im.getSilkScreenIfIndex()))
                            {
                                result.setError(NmsclGuiUtils.getBundleString("Bridge_groups_are_configured_on_this_node.") +" "+ 
                                        NmsclGuiUtils.getBundleString("Cannot_enable_non-bridge_port")+" "+
                                         im.getSilkScreenIfIndex()+".");
                                return result;
                            }
                        }

                    }
                }
                
                // The trunk and gateway checks that follow apply only to Taurus nodes.
                if(currentNode instanceof TaurusNmsNode)
                {
                    if(nodeSysConfig.getVt()[0].getTrunk() == 1 || nodeSysConfig.getVt()[1].getTrunk() == 1)
                    {
                        // Used only as message text: trunk 0 is reported with the silkscreen index
                        // of slot 2, and trunk 1 with that of slot 3.
                        String trunkPorts = null;
                        if((nodeSysConfig.getVt()[0].getTrunk() == 1 && nodeSysConfig.getVt()[1].getTrunk()==1))
                        {
                            trunkPorts = "ports "+((nodeSysConfig.getIm()[2]).getSilkScreenIfIndex()+" and "+
                                    ((nodeSysConfig.getIm()[3]).getSilkScreenIfIndex()));
                        }
                        else if(nodeSysConfig.getVt()[0].getTrunk() == 1)
                        {
                            trunkPorts = "port "+(nodeSysConfig.getIm()[2]).getSilkScreenIfIndex();
                        }
                        else
                        {
                            trunkPorts = "port "+(nodeSysConfig.getIm()[3]).getSilkScreenIfIndex();
                        }
                        
                        // An indoor Taurus node with a trunk may not enable interfaces with
                        // ifIndex 1 or 2.
                        if(currentNode.isIndoor() && (im.getIfIndex()==1 || im.getIfIndex()==2))
                        {
                            result.setError(NmsclGuiUtils.getBundleString("A_VLAN_trunk_exists_on")+" "+trunkPorts+" "+
                            NmsclGuiUtils.getBundleString("(see_VLAN_Trunk_Configuration_window).__Ports_1_and_2_must_be_disabled."));
                            return result;
                        }
                    }

                    
                    // Gateway servers: for each valid old-style group, the first added interface's
                    // server port is the only port allowed. With no added interface, groupPortNum
                    // stays -1 and every enabled port fails.
                    boolean isGwNode = currentNode.isGwServer();
                    if(isGwNode)//gw    
                    {
                        for(byte groupId = 0; groupId < nodeSysConfig.getGatewayServerConfig().size(); groupId++)
                        {
                            GatewayServerConfig gsc = nodeSysConfig.getGatewayServerConfig().get(groupId);
                            if(nodeSysConfig.isValidGatewayServer(groupId))
                            {
                                byte groupPortNum = -1;
                                for(byte intfIdx = 0; intfIdx<gsc.getSize(); intfIdx++)
                                {
                                    if(gsc.getIntfAddFlag(intfIdx)==1)
                                    {
                                        groupPortNum = gsc.getIntfSrvPortNum(intfIdx);
                                        break;
                                    }
                                }
                                if(groupPortNum != im.getIfIndex())
                                {
                                    byte port2Select  = nodeSysConfig.interfaceMgrIfIdx2SilkScreenIdx(groupPortNum);
                                    result.setError(NmsclGuiUtils.getBundleString("A_server_group_is_configured_on_port")+" "+
                                            port2Select+" "+
                                            NmsclGuiUtils.getBundleString("on_this_gateway_server_node_(see_Server_Group_Configuration_window).")+"\n"+
                                            NmsclGuiUtils.getBundleString("All_other_ports_must_be_disabled."));
                                    return result;
                                }
                            }
                        }
                    }
                    else//not gw
                    {
                        // Gateway interface nodes: if any gateway server of a group this node
                        // belongs to has a trunk on index 0 or 1, only the port listed for this
                        // node's interface may be enabled.
                        for(byte groupId = 0; groupId<nodeSysConfig.getGatewayServerConfig().size(); groupId++)
                        {
                            if(nodeSysConfig.isValidGatewayServer(groupId))
                            {
                                GatewayServerConfig gsc = nodeSysConfig.getGatewayServerConfig().get(groupId);
                                for(NmsNode gwSrvNode : getGwServerNodes(gsc.getGrpName(), nmsNodeCollection))
                                {
                                    boolean trunk = false;
                                    NodeSysConfig gwsrvNodeConfig = gwSrvNode.getNodeSysConfig();
                                    for(int trkIdx = 0; trkIdx < 2; trkIdx++)
                                    {
                                        if(gwsrvNodeConfig.getVt()[trkIdx].getTrunk()== 1)
                                        {
                                            trunk = true;
                                            break;
                                        } 
                                    }
                                    if(trunk == true) //there is a trunk on gw, only the gateway interface port may be enabled
                                    {
                                        for(byte intfIdx = 0; intfIdx<gsc.getSize(); intfIdx++)
                                        {
                                            if((gsc.getIntfAddFlag(intfIdx)==1) && 
                                                    (gsc.getIntfNodeIp(intfIdx) == currentNode.getNodeIp()) &&
                                                    (im.getIfIndex() != gsc.getIntfPortNum(intfIdx)))
                                            {
                                                result.setError(
                                                    NmsclGuiUtils.getBundleString("Only_the_gateway_interface_port_on_gateway_interface_nodes_may_be_enabled.")+"\n"+
                                                    NmsclGuiUtils.getBundleString("when_a_VLAN_trunk_is_present_on_the_gateway_server_node."));
                                                return result;
                                            }
                                        }
                                    }
                                } 
                            }   
                        }
                    }
                }
            }

            //validate the negotiation flag
            if ((im.getChgStatus() & 0x10) != 0)
            {
                // Bounds 1 and 0 are passed in that order to isValidEnableDisableState. The speed,
                // duplex and jumbo checks that follow sit under the same change bit 0x10, so they
                // run only when that bit is also set.
                result = isValidEnableDisableState(im.getPortAutoNeg(), (byte)1, (byte)0);
                if (!result.isStatus()) 
                {
                    result.setError(NmsclGuiUtils.getBundleString("Invalid_Auto-Negotiate_Speed/Duplex_for_port") +" "+ 
                            im.getSilkScreenIfIndex()+" "+ 
                            NmsclGuiUtils.getBundleString("of")+" "+ currentNode+".");
                    return result;
                }
            
                // Validate port speed
                if ((im.getChgStatus() & 2) != 0 && im.getPortAutoNeg() != 1 && im.getPortSpeed() != 0 && im.getPortSpeed() != 1)
                {
                    // Without autonegotiation, port speed values other than 0 and 1 fail.
                    result.setError(NmsclGuiUtils.getBundleString("Invalid_Port_Speed_for_port") +" "+ 
                            im.getSilkScreenIfIndex()+" "+
                            NmsclGuiUtils.getBundleString("of")+" "+ currentNode+".");
                    return result;
                }

                // Validate Port Duplex
                if ((im.getChgStatus() & 4) != 0 && im.getPortAutoNeg() != 1 && im.getPortSpeed() != 1 && im.getPortSpeed() != 0)
                {
                    result.setError(NmsclGuiUtils.getBundleString("Invalid_Port_Duplex_for_port") +" "+ 
                            im.getSilkScreenIfIndex()+" "+ 
                            NmsclGuiUtils.getBundleString("of")+" "+ currentNode+".");
                    return result;
                }            

                // Validate Jumbo frames on Leo nodes with auto negotiation
                if ((im.getChgStatus() & 0x20) != 0 && im.getPortAutoNeg() == 1
                    && (currentNode instanceof LeoNmsNode))
                {
                    result = isValidEnableDisableState(im.getPortAutoNeg(), (byte)1, (byte)0);
                    if (!result.isStatus()) 
                    { 
                        result.setError(NmsclGuiUtils.getBundleString("Invalid_Jumbo_Frames_for_port") +" "+ 
                                im.getSilkScreenIfIndex()+" "+ 
                                NmsclGuiUtils.getBundleString("of")+" "+ currentNode+".");
                        return result;
                    }
                }            
            }
            
          //validate priority
          if((im.getChgStatus() & 8)!= 0)
          {
               // A priority change needs QoS type 1 in the new config and a port priority of 2, 3
               // or 4.
               if(newNodeSysConfig.getNce().getQosType() != 1)
               {
                 result.setError(NmsclGuiUtils.getBundleString("Invalid_QOS_Type_for")+" "+ currentNode+".");
                 return result;
               }
               
               if(im.getPortPriority() != 2 && 
                 im.getPortPriority() != 3 && 
                 im.getPortPriority() != 4)
               {
                 result.setError(NmsclGuiUtils.getBundleString("Invalid_Priority_for_port")+" "+
                                 im.getSilkScreenIfIndex()+" "+NmsclGuiUtils.getBundleString("of")+" "+ currentNode + ".");
                 return result;
               }
           }
        }
               
        return result;
    }
    
    private static FtValidationResult validateNodeEthernetConfig()
    {
        FtValidationResult result = new FtValidationResult();
        
        NodeSysConfig nodeSysConfig = currentNode.getNodeSysConfig();

        MeshwideConfig mc = currentNode.getNodeSysConfig().getMc();
        MeshwideConfig newMc = newNodeSysConfig.getMc();
        
        // Change bit 1: the QoS type must be 0, 1 or 3, so 2 fails.
        if ((newNodeSysConfig.getNce().getChgStatus() & 1) != 0)
        {
            if(!(newNodeSysConfig.getNce().getQosType() == 0 ||
              newNodeSysConfig.getNce().getQosType() == 1 ||
              newNodeSysConfig.getNce().getQosType() == 3))
            {
                result.setError(NmsclGuiUtils.getBundleString("Invalid_QOS_Type_for")+" "+ currentNode+".");
                return result;
            }
        }
        
        if ((newNodeSysConfig.getNce().getChgStatus() & 4) != 0)
        {
            // Change bit 4: a range change needs QoS type 3, and every entry of getRange(true)
            // must be 2, 3 or 4. Any other QoS type fails with the QoS type message.
            if(newNodeSysConfig.getNce().getQosType() == 3)
            {
              int[] range  = newNodeSysConfig.getNce().getRange(true);
              for(int i = 0; i < range.length; i ++)
              {
                   range[i]  = range[i];
                   if(range[i] != 2 &&
                      range[i] != 3 &&
                      range[i] != 4)
                   {                
                      result.setError(NmsclGuiUtils.getBundleString("Invalid_QOS_VLAN_Range_for")+" "+ currentNode+".");
                     return result;
                   }               
                }
            }
            else
            {
                result.setError(NmsclGuiUtils.getBundleString("Invalid_QOS_Type_for")+" "+ currentNode+".");
                 return result;
                               
            }
        }
        
        return result;

    }

    /**
     * Validate radio configuration for a particular node.
     */
    private static FtValidationResult validateNodeSpecificRadioConfig(int radioId)
    {
        FtValidationResult result = new FtValidationResult();
        
        // The radioId-th node-specific radio config of the new node config. The Taurus branch does
        // not read it.
        NodeSpecificRadioConfig2 nsrc = newNodeSysConfig.getNodeSpecificRadioConfig2()[radioId];
        
        int originalRadioIfIndex;
        // Taurus nodes check a single diversity setting from getNsrc, which is the same for each
        // radioId.
        if(currentNode instanceof TaurusNmsNode)
        {
            originalRadioIfIndex = 0;
        }
        else
        {
            originalRadioIfIndex = radioId;
        }
       
        if(currentNode instanceof TaurusNmsNode)
        {
            byte antennaDiversity = newNodeSysConfig.getNsrc().getAntennaDiversity();
            if(antennaDiversity<0 || antennaDiversity>2)
            {
                result.setError(NmsclGuiUtils.getBundleString("Antenna_Diversity_setting")+
                        " " + newNodeSysConfig.getNsrc().getAntennaDiversity() + " " +
                        NmsclGuiUtils.getBundleString("is_out_of_range.") );
                return result;
            }
        }
        else
        {
            boolean overrided;
            // Other nodes: antenna type 0 or 1, diversity from 0 to 2, and, when the manual
            // override flag is 1, an override mode and channel with non-negative bounds indexes
            // for this radio in the new config.
            byte antennaType = nsrc.getAntennaType();
            if(antennaType<0 || antennaType>1)
            {
                result.setError(NmsclGuiUtils.getBundleString("Antenna_Type_setting") + " " +
                        NmsclGuiUtils.getBundleString("is_out_of_range.") );
                return result;
            }
            
            byte antennaDiversity = nsrc.getAntennaDiversity();
            if(antennaDiversity<0 || antennaDiversity>2)
            {
                result.setError(NmsclGuiUtils.getBundleString("Antenna_Diversity_setting")+
                        " " + antennaDiversity + " " + NmsclGuiUtils.getBundleString("is_out_of_range."));
                return result;
            }
            
            overrided = ((nsrc.getManualOverrideRadioFlag()) == 1);
            
            if(overrided)
            {
                int protocolIdx;
                byte overriderRadioMode = nsrc.getManualOverrideRadioMode();
                protocolIdx = newNodeSysConfig.radioBoundsGetProtocolIdx( originalRadioIfIndex, overriderRadioMode);
                if(protocolIdx < 0)
                {
                    result.setError(NmsclGuiUtils.getBundleString("Wireless_Protocol_setting_is_out_of_range."));
                    return result;
                }

                short overriderRadioChan = nsrc.getManualOverrideRadioChan();
                // The channel index is cast to short before the sign test.
                short channelIdx = (short) newNodeSysConfig.radioBoundsGetChannelIdx( originalRadioIfIndex, overriderRadioChan, overriderRadioMode);
                if(channelIdx < 0)
                {
                    result.setError(NmsclGuiUtils.getBundleString("Wireless_Channel")+
                            " " + overriderRadioChan + " " + NmsclGuiUtils.getBundleString("is_not_valid_for_given_protocol."));
                    return result;
                }
            }
            byte radioRate = (nsrc.getRadioRate());
            // Per-radio transmit rates from 0 to 42 pass. This check runs only for nodes that are
            // not TaurusNmsNode.
            if ((radioRate < 0) || (radioRate > 42)) 
            {
                result.setError(NmsclGuiUtils.getBundleString("Transmit_Data_Rate_setting_is_out_of_range."));                        
                return result;
            }
        }
        
        return result;
    }

}
