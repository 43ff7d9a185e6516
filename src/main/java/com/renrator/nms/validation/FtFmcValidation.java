/*
 * Checks a proposed FMC system configuration for one node before it is applied, and returns an
 * FtValidationResult whose status tells the caller whether to go ahead. The three validateFmcNode
 * overloads all reach the last one. It stores the node, the new config and the server/SNMP flags
 * in static fields, picks local or remote collection instances from those flags, and then runs the
 * private section checks in a fixed order. Each private check reads only those statics and
 * examines just the entries whose change status is non-zero. It returns at its first failure with
 * a localized message, and that first failing section ends the whole run.
 */
package com.renrator.nms.validation;

import com.renrator.nms.cis.config.CisInfo;
import com.renrator.nms.cis.config.CisInfoMgr;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.model.RenratorCis;
import com.renrator.nms.cis.model.RenratorCisCollection;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.cis.tlv.CisSysConfig;
import com.renrator.nms.cis.tlv.data.CisMobilityDomainConfig;
import com.renrator.nms.cis.tlv.data.FmcNodePortConfig;
import com.renrator.nms.cis.tlv.data.FmcNodeVlanConfig;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.util.RenratorUtil;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JOptionPane;

public class FtFmcValidation extends FtValidation {

	/**
	 * State shared with the private checks, which take no parameters and read these fields
	 * instead; validateFmcNode assigns all of them before any check runs, so the checks only make
	 * sense when reached through it.
	 */
	private static CisNode           currentNode;
	private static CisSysConfig      newNodeSysConfig;
	/**
	 * fromServer chooses getInstance over getRemoteInstance; together with fromSnmp it also
	 * decides whether the FMC ID confirmation dialog can appear.
	 */
	private static boolean           fromServer;
	private static boolean           fromSnmp;
	private static CisNodeCollection cisNodeCollection;
	private static RenratorCisCollection ftCisCollection;
    private static CisInfoMgr cisInfoMgr;
	
	/**
	 * This method validates the complete Fmc configuration
	 * 
	 * @param  cisNode, newCisSysConfig, fromServer, fromSnmp
	 * @return ValidationResult
	 */
	public static FtValidationResult validateFmcNode(CisNode cisNode, CisSysConfig newCisSysConfig, boolean fromServer, boolean fromSnmp){
		
		// Status 1 turns on every section check; the server and SNMP flags are passed through
		// unchanged.
		return validateFmcNode(cisNode, newCisSysConfig, 1, fromServer, fromSnmp);
	}
	
	/**
	 * This method validates the Fmc configuration
	 * 
	 * @param  cisNode, newCisSysConfig, applyStatus
	 * @return ValidationResult
	 */
	public static FtValidationResult validateFmcNode(CisNode cisNode, CisSysConfig newCisSysConfig, int applyStatus){

		// With both flags false, remote instances are fetched and a changed FMC ID may open a
		// confirmation dialog.
		return validateFmcNode(cisNode, newCisSysConfig, applyStatus, false, false);
	}
	
	/**
	 * This method validates the Fmc configuration
	 * 
	 * @param  cisNode, newCisSysConfig, applyStatus, fromServer, fromSnmp
	 * @return ValidationResult
	 */
	public static FtValidationResult validateFmcNode(CisNode cisNode, CisSysConfig newCisSysConfig, int applyStatus, boolean fromServer, boolean fromSnmp){
		
		// Built before the try so the catch can log the arguments this call received.
		String debugMsg = "FtMeshValidation :: validateNmsNode ("+cisNode+","+newCisSysConfig+","+applyStatus+","+fromServer+","+fromSnmp+")";
		
		FtValidationResult ftValidationResult = new FtValidationResult();
		
		//Set all class parameters
		currentNode = cisNode;
		newNodeSysConfig = newCisSysConfig;
		//Set boolean param for can use from server-side
		FtFmcValidation.fromServer = fromServer;
		// Both assignments need the class prefix because the parameters shadow the static fields
		// of the same names.
		FtFmcValidation.fromSnmp = fromSnmp;

		//Apply status 1 validates everything
		boolean applyAll = false;
		// An applyStatus other than 1, 24, 25, 26, 27 or 29 matches no branch below, so no section
		// is checked and the newly constructed result is returned as is.
		if(applyStatus == 1)
			applyAll = true;
		
		try{
			//Get Instance according to server or gui
			if(FtFmcValidation.fromServer){
				// The node's CIS id selects which node collection is loaded; the remote branch
				// passes fromSnmp on to each lookup.
				cisNodeCollection = CisNodeCollection.getInstance(currentNode.getCisId());
				ftCisCollection = RenratorCisCollection.getInstance();
				cisInfoMgr = CisInfoMgr.getInstance();
			}else{
				cisNodeCollection = CisNodeCollection.getRemoteInstance(currentNode.getCisId(), false, fromSnmp);
				ftCisCollection = RenratorCisCollection.getRemoteInstance(fromSnmp);
				cisInfoMgr = CisInfoMgr.getRemoteInstance(fromSnmp);
			}
			
			//OBJECT 24
			if(applyAll || applyStatus == 24){
				// Sections run in the order 24, 25, 26, 27, 29, and the first result with a false
				// status is returned at once; under applyAll, for example, a bad name stops the
				// run before ports or VLANs are examined.
				ftValidationResult = validateCisSpecificConfig();
				if(!ftValidationResult.isStatus())
					return ftValidationResult;
			}
			//OBJECT 25
			if(applyAll || applyStatus == 25){
				ftValidationResult = validateCisMiscConfig();
				if(!ftValidationResult.isStatus())
					return ftValidationResult;
			}
			//OBJECT 26
			if(applyAll || applyStatus == 26){
				ftValidationResult = validateCisMobilityAclConfig();
				if(!ftValidationResult.isStatus())
					return ftValidationResult;
			}
			//OBJECT 27
			if(applyAll || applyStatus == 27){
				ftValidationResult = validateFmcNodePortConfig();
				if(!ftValidationResult.isStatus())
					return ftValidationResult;
			}
			//OBJECT 29
			if(applyAll || applyStatus == 29){
				ftValidationResult = validateFmcNodeVlanConfig();
				if(!ftValidationResult.isStatus())
					return ftValidationResult;
			}
		}catch(Exception e){
			setDebugMessage(debugMsg, "VALIDATION EXCEPTION", "VALIDATION_EXCEPTION",e);
			// The exception text becomes the error message handed back to the caller.
			ftValidationResult.setError(String.valueOf(e));
		}
		
		// If an instance lookup or a check throws, the exception is logged and the result is marked as failed.
		return ftValidationResult;
	}
	
	/**
	 * This method is used to validate CisSpecificConfig
	 * 
	 * @param  none
	 * @return FtValidationResult
	 */
	private static FtValidationResult validateCisSpecificConfig(){
		
		String debugMsg = "FtFmcValidation :: validateCisSpecificConfig ("+newNodeSysConfig+")";
		
		FtValidationResult ftValidationResult = new FtValidationResult();
		currentNode.getCisSysConfig();
		
		try{
			//CIS Name changed
			if((newNodeSysConfig.getCisSpecificConfig().getChgStatus() & 0x20)!=0) {
				// Each block below runs only when its bit is set in the change-status mask, so
				// unchanged fields are not re-validated; the name limit of 32 is written here as a
				// literal.
				ftValidationResult = isValidString(newNodeSysConfig.getCisSpecificConfig().getCisName(),32);
				// On failure the helper's result is kept for its status, but its message is
				// replaced with one that names the node; the later checks follow the same pattern.
				if(!ftValidationResult.isStatus()){
					ftValidationResult.setError(NmsclGuiUtils.getBundleString("HotPort_Name")+" "+newNodeSysConfig.getCisSpecificConfig().getCisName()+" "+NmsclGuiUtils.getBundleString("for_node")+" "+
												currentNode+NmsclGuiUtils.getBundleString("must_be")+32+NmsclGuiUtils.getBundleString("characters_or_less."));
					return ftValidationResult;
				}
			}
			
			//FMC ID changed
			if((newNodeSysConfig.getCisSpecificConfig().getChgStatus() & 2)!=0){
				//Display confirm dialog for FMC ID changed
				if(!fromSnmp && !fromServer){ 
					// The dialog appears only for GUI calls. Any answer but Yes, including closing
					// the window, rejects the change with error code 0, and the range check below
					// is then skipped.
					int retValue = JOptionPane.showConfirmDialog(
							null,
							NmsclGuiUtils.getBundleString("CIS_ID_Change_msg"),
							NmsclGuiUtils.getBundleString("CIS_ID_Changed!"),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.INFORMATION_MESSAGE);
				
					if(retValue!=JOptionPane.YES_OPTION) {
						ftValidationResult.setError(0);
						return ftValidationResult;
					}
				}
				
				int cisId=newNodeSysConfig.getCisSpecificConfig().getCisId();
				// The accepted range is inclusive: 2000 and 2101 fail, 2001 and 2100 pass. These
				// literals repeat MIN_FMC_ID and MAX_FMC_ID rather than reading them.
				if(cisId<2001 || cisId>2100){
					ftValidationResult.setError(NmsclGuiUtils.getBundleString("FMC_ID_is_out_of_range.")+
							" "+2001+" - "+2100);
					return ftValidationResult;
				}
			}
			
			//FMC IP changed
			if((newNodeSysConfig.getCisSpecificConfig().getChgStatus() & 4)!=0){
				// The format is checked first, and only a well-formed address goes on to the
				// duplicate searches.
				ftValidationResult = isValidIpAddress(newNodeSysConfig.getCisSpecificConfig().getCisIpAddr(),false);
				if(!ftValidationResult.isStatus()){
					ftValidationResult.setError(NmsclGuiUtils.getBundleString("Invalid_FMC_IP_Address_for_node")+" "+currentNode);
					return ftValidationResult;
				}
				
				//Check FMC IP address has already been used by some other FMC. 
				boolean fmcIpIsInUse = false;
				Iterator ftCisIterator = null;
				CisNodeCollection tmpCisNodeCollection = null;
				Iterator<CisNode> nodeIterator = null;
				CisNode tempCisNode = null;
				
				// Scans every node of every CIS in the collection. A node clashes when it holds
				// the same address but a different CUniqueId, so the node being edited never
				// clashes with its own stored entry.
				ftCisIterator = ftCisCollection.getRenratorCisArrayList().iterator();
				while(ftCisIterator.hasNext()){					
					RenratorCis tmpCis = (RenratorCis)ftCisIterator.next();
					// Each CIS's node collection is fetched the same local-or-remote way as in
					// validateFmcNode.
					tmpCisNodeCollection = fromServer ? CisNodeCollection.getInstance(tmpCis.getCisId())
							: CisNodeCollection.getRemoteInstance(tmpCis.getCisId(), false, fromSnmp);
					nodeIterator = tmpCisNodeCollection.values().iterator();
					while(nodeIterator.hasNext()){
						tempCisNode = nodeIterator.next();
						
						if(tempCisNode.getCisSysConfig().getCisSpecificConfig().getCisIpAddr() == 
							newNodeSysConfig.getCisSpecificConfig().getCisIpAddr() &&
							tempCisNode.getCUniqueId() != newNodeSysConfig.getCisSpecificConfig().getCUniqueId()){
							fmcIpIsInUse = true;
							// break leaves only the node loop. The outer loop still visits the
							// remaining CIS entries, but the flag stays true, so the outcome does
							// not change.
							break;
						}
					}
				}
				
				//Check whether the FMC IP address is present in the FMC list or not
				CisInfo tmpCisInfo = null;
				// A second source of clashes: info-manager entries, counted only when
				// isWriteToFile is true, with the same exclusion for a matching CUniqueId.
				Iterator<CisInfo> fmcNodeListIterator = cisInfoMgr.values().iterator();
				while(fmcNodeListIterator.hasNext()){
					tmpCisInfo = fmcNodeListIterator.next();
					
					if(tmpCisInfo.isWriteToFile()){
						if(tmpCisInfo.getIpAddress() == newNodeSysConfig.getCisSpecificConfig().getCisIpAddr() &&
							tmpCisInfo.getCUniqueId()!= newNodeSysConfig.getCisSpecificConfig().getCUniqueId()) {
							fmcIpIsInUse = true;
							break;
						}
					}
				}
				
				// A match from either search is enough to reject the address.
				if(fmcIpIsInUse){
					ftValidationResult.setError(NmsclGuiUtils.getBundleString("This_FMC_IP_Address_has_already_been_used_by_some_other_FMC.")+"\n"+
								NmsclGuiUtils.getBundleString("Please_enter_another_FMC_IP_Address._If_you_are_particular_about_using_the_same_IP_Address,")+"\n"+
								NmsclGuiUtils.getBundleString("then_go_the_'FMC'_tab_in_HotView")+"\u2122"+NmsclGuiUtils.getBundleString("Server_Configuration_and_remove_the_IP_address_that_you_want_to_use_from_the_list"));
					return ftValidationResult;
				}
			}
			
			//FMC MASK changed
			if((newNodeSysConfig.getCisSpecificConfig().getChgStatus() & 8)!=0){
				ftValidationResult = isValidIpAddress(newNodeSysConfig.getCisSpecificConfig().getCisIpMask(),true);
				if(!ftValidationResult.isStatus()){
					ftValidationResult.setError(NmsclGuiUtils.getBundleString("Invalid_FMC_IP_MASK_for_node")+" "+currentNode);
					return ftValidationResult;
				}
			}
			
			//FMC Gateway IP changed
			if((newNodeSysConfig.getCisSpecificConfig().getChgStatus() & 0x10)!=0){
				ftValidationResult = isValidIpAddress(newNodeSysConfig.getCisSpecificConfig().getGatewayIpAddr(),false);
				if(!ftValidationResult.isStatus()){
					ftValidationResult.setError(NmsclGuiUtils.getBundleString("Invalid_FMC_Gateway_IP_Address_for_node")+" "+currentNode);
					return ftValidationResult;
				}
				
				//IP Address and Default Gateway must be on the same subnet
				if(!((newNodeSysConfig.getCisSpecificConfig().getCisIpAddr() & newNodeSysConfig.getCisSpecificConfig().getCisIpMask()) ==
					  	 (newNodeSysConfig.getCisSpecificConfig().getGatewayIpAddr() & newNodeSysConfig.getCisSpecificConfig().getCisIpMask()))){
					ftValidationResult.setError(NmsclGuiUtils.getBundleString("IP_Address_and_Default_Gateway_must_be_in_the_same_subnet_for_node")+" "+currentNode);
					return ftValidationResult;
				}
			}
		}catch(Exception e){
			setDebugMessage(debugMsg, "VALIDATION EXCEPTION", "VALIDATION_EXCEPTION",e);
		}
		
		return ftValidationResult;
	}
	
	/**
	 * This method is used to validate CIS Misc Configuration
	 * 
	 * @param  none
	 * @return FtValidationResult
	 */
	private static FtValidationResult validateCisMiscConfig(){

		String debugMsg = "FtFmcValidation :: validateCisMiscConfig ("+newNodeSysConfig+")";
		
		FtValidationResult ftValidationResult = new FtValidationResult();
		currentNode.getCisSysConfig();
		
		try{
			//Check whether the location string is valid or not
			if((newNodeSysConfig.getCisMiscConfig().getChgStatus() & 0x80000)!=0){
				// The location limit of 64 repeats MAX_FMC_LOCATION_LEN as a literal; the check
				// runs only when the location bit is set.
				ftValidationResult = isValidString(newNodeSysConfig.getCisMiscConfig().getLocation(), 64, false);
				if(!ftValidationResult.isStatus()){
					ftValidationResult.setError(NmsclGuiUtils.getBundleString("FMC_Location")+" "+newNodeSysConfig.getCisMiscConfig().getLocation()+" "+NmsclGuiUtils.getBundleString("for_node")+
												currentNode+NmsclGuiUtils.getBundleString("must_be")+" "+64+" "+NmsclGuiUtils.getBundleString("characters_or_less."));
					return ftValidationResult;
				}
			}
		}catch(Exception e){
			setDebugMessage(debugMsg, "VALIDATION EXCEPTION", "VALIDATION_EXCEPTION",e);
		}
		
		return ftValidationResult;
	}
	
	/**
	 * This method is used to validate CIS Mobility Domain Configuration
	 * 
	 * @param  none
	 * @return FtValidationResult
	 */
	private static FtValidationResult validateCisMobilityAclConfig(){
		
		String debugMsg = "FtFmcValidation :: validateCisMiscConfig ("+newNodeSysConfig+")";
		
		FtValidationResult ftValidationResult = new FtValidationResult();
		currentNode.getCisSysConfig();
		
		try{
			//Check from the new config which  Mobility Domain has changed
			CisMobilityDomainConfig currentConfig = null;
			// For each changed domain, three checks run in this order: the name must not be blank,
			// it must be unique in the map, and the domain must list at least one static node.
			for(CisMobilityDomainConfig newConfig : newNodeSysConfig.getCisMobilityDomainConfigMap().values()){
				if(newConfig.getChgStatus() != 0){
					
					//Validate for Mobility Domain Name is valid or not
					if(newConfig.getName() == null || newConfig.getName().trim().equals("")){
						ftValidationResult.setError(NmsclGuiUtils.getBundleString("Mobility_Domain_name_cannot_be_blank._Please_enter_a_Mobility_Domain_name."));
						return ftValidationResult;
					}
					
					String mobDomName = null;
					// A clash is a map key equal to the new name whose stored config is not equal
					// to this one. Example: renaming a domain to "A" while key "A" holds a
					// different config fails, while an entry already stored under its own name
					// compares equal and passes.
					Iterator<String> mobDomNameIterator = newNodeSysConfig.getCisMobilityDomainConfigMap().keySet().iterator();
					while(mobDomNameIterator.hasNext()){
						mobDomName = mobDomNameIterator.next();
						currentConfig = newNodeSysConfig.getCisMobilityDomainConfigMap().get(mobDomName);
						if(newConfig.getName().equals(mobDomName) && 
								newConfig!=null && !currentConfig.equals(newConfig)){
							ftValidationResult.setError(NmsclGuiUtils.getBundleString("Mobility_Domain_Name_with_same_name_already_exists._Please_enter_a_different_name"));
							return ftValidationResult;
						}
					}
					
					//Validate for at least one static node
					if(newConfig.getStaticNodeList().size() <= 0){
						ftValidationResult.setError(NmsclGuiUtils.getBundleString("Atleast_one_static_node_needs_to_be_present!"));
						return ftValidationResult;
					}
				}//end if
			}//end for
		}catch(Exception e){
			setDebugMessage(debugMsg, "VALIDATION EXCEPTION", "VALIDATION_EXCEPTION",e);
		}
		
		return ftValidationResult;
	}
	
	/**
	 * This method is used to validate Node Port Configuration
	 * 
	 * @param  none
	 * @return FtValidationResult
	 */
	private static FtValidationResult validateFmcNodePortConfig(){
		
		String debugMsg = "FtFmcValidation :: validateCisMiscConfig ("+newNodeSysConfig+")";
		FtValidationResult ftValidationResult = new FtValidationResult();
		
		try{
			//Check from the newConfig which Node Port has changed
			FmcNodePortConfig newConfig = null;
			// There are two levels of change status: a port config is examined only if its own
			// status is non-zero, and inside it only the params whose status is non-zero.
			Iterator<FmcNodePortConfig> nodePortConfigIterator = newNodeSysConfig.getFmcNodePortConfigMap().values().iterator();
			while(nodePortConfigIterator.hasNext()){
				newConfig = nodePortConfigIterator.next(); 
				if(newConfig.getChgStatus() != 0){
					//Get the FmcNodePortConfig parameter objects
					FmcNodePortConfig.FmcNodePortConfigParams[] paramsArray = newConfig.getNodePortConfigs();
					FmcNodePortConfig.FmcNodePortConfigParams param = null;
					// Each changed port is checked in this order: enable, auto-negotiate, speed,
					// duplex, jumbo frames. The first failure returns a message naming the
					// config's serial number.
					for (int index = 0; index < paramsArray.length; index++) {
						param = paramsArray[index];
						if(param.getChangeStatus() != 0){
						//Valid Port Enable
						ftValidationResult = isValidEnableDisableState(param.getPortEnable());
						if(!ftValidationResult.isStatus()){
							ftValidationResult.setError(NmsclGuiUtils.getBundleString("Invalid_FMC_node_port_enable_for_serial_number")+" "+newConfig.getSerialNumber()+".");
							return ftValidationResult;
						}
						
						//Valid Auto-Negotiate Speed/Duplex
						ftValidationResult = isValidEnableDisableState(param.getPortAutoNegEnable(), (byte)1, (byte)0);
						if(!ftValidationResult.isStatus()){
							ftValidationResult.setError(NmsclGuiUtils.getBundleString("Invalid_FMC_node_port_Auto-Negotiate_Speed/Duplex_for_serial_number")+" "+newConfig.getSerialNumber()+".");
							return ftValidationResult;
						}
						//Validate Port Speed
						if(!(param.getPortSpeed() == 0 ||
								param.getPortSpeed() == 1 ||
								param.getPortSpeed() == 2)){
							// Reached for any speed other than 0, 1 or 2, for example 3.
							ftValidationResult.setError(NmsclGuiUtils.getBundleString("Invalid_FMC_node_port_speed_for_serial_number")+" "+newConfig.getSerialNumber()+".");
							return ftValidationResult;
						}
						
						//Validate Duplex
						if(!(param.getPortDuplex() == 1 ||
								param.getPortDuplex() == 0)){
							// Reached for any duplex value other than 0 or 1.
							ftValidationResult.setError(NmsclGuiUtils.getBundleString("Invalid_FMC_node_port_Duplex_for_serial_number")+" "+newConfig.getSerialNumber()+".");
							return ftValidationResult;
						}
						
						//Valid Jumbo Frame
						ftValidationResult = isValidEnableDisableState(param.getJumboFrameEnable(), (byte)1, (byte)0);
						if(!ftValidationResult.isStatus()){
							ftValidationResult.setError(NmsclGuiUtils.getBundleString("Invalid_FMC_node_port_Jumbo_Frames_for_serial_number")+" "+newConfig.getSerialNumber()+".");
							return ftValidationResult;
						}
					}//end if
					}
				}
			}
		}catch(Exception e){
			setDebugMessage(debugMsg, "VALIDATION EXCEPTION", "VALIDATION_EXCEPTION",e);
		}
		
		return ftValidationResult;
	}
	
	/**
	 * This method is used to validate Node VLAN Configuration
	 * 
	 * @param  none
	 * @return FtValidationResult
	 */
	private static FtValidationResult validateFmcNodeVlanConfig(){
		
		String debugMsg = "FtFmcValidation :: validateCisMiscConfig ("+newNodeSysConfig+")";
		
		FtValidationResult ftValidationResult = new FtValidationResult();
		
		try{
			//Check from the newConfig which Node VLAN has changed
			FmcNodeVlanConfig newConfig = null;
			// As with ports, only configs and params with a non-zero change status are checked.
			Iterator<FmcNodeVlanConfig> vlanNodeIterator = newNodeSysConfig.getFmcNodeVlanConfigMap().values().iterator();
			while(vlanNodeIterator.hasNext()){
				newConfig = vlanNodeIterator.next();
				if(newConfig.getChgStatus() != 0){
					//Get the FmcNodeVlanConfig parameter objects
					FmcNodeVlanConfig.FmcNodeVlanConfigParams[] paramsArray = newConfig.getNodeVlanConfigs();
					FmcNodeVlanConfig.FmcNodeVlanConfigParams param = null;
					// Index 0 is never examined, so a config holding a single param entry passes
					// without any check.
					for(int index = 0; index < paramsArray.length; index++){
						//Skip the first entry
						if(index == 0)
							continue;
						param = paramsArray[index];
						if(param.getChangeStatus() != 0){
							// The primary VLAN must lie in 1..4094 inclusive, the same bounds as
							// FMC_MIN_VLAN_VALUE and FMC_MAX_VLAN_VALUE; 0 and 4095 fail.
							int priVlan = param.getPriVlan();
							//Validate Primary VLAN
							if(priVlan < 1 || priVlan > 4094){
								ftValidationResult.setError(NmsclGuiUtils.getBundleString("Primary_VLAN_Id_is_out_of_range."));
								return ftValidationResult;
							}
							//Validate VLAN List
							ArrayList vlanIdList = RenratorUtil.getVlanAclList(param.getVlanList());
							// Types 4 and 3 equal PORT_VLAN_ALLOW_LIST and PORT_VLAN_DENY_LIST,
							// and only for those is the parsed list checked, though it is parsed
							// for every type. The count limit of 32 is tested before any entry, so
							// a 33-entry list fails on size even if every ID is valid.
							if(param.getVlanCfgType() == 4 ||
									param.getVlanCfgType() == 3){
								if(vlanIdList.size() > 32){
									ftValidationResult.setError(NmsclGuiUtils.getBundleString("VLAN_Ids_cannot_exceed_to_the_limit")+" "+32);
									return ftValidationResult;
								}
							}
							//Check All VLAN List
							if(param.getVlanCfgType() == 4 ||
									param.getVlanCfgType() == 3){
								for(int arrayIndex = 0; arrayIndex < vlanIdList.size(); arrayIndex++){
									// Each entry is unboxed from Integer, then range-checked
									// before it is compared with the primary. Example: primary 10
									// with list 5,10 accepts 5 and fails on 10 with the same-VLAN
									// message, while list 5,4095 fails on range.
									int currentVlanInList = (Integer)vlanIdList.get(arrayIndex);
									if(currentVlanInList < 1 ||
											currentVlanInList > 4094){
										ftValidationResult.setError(NmsclGuiUtils.getBundleString("VLAN_Id_is_out_of_range."));
										return ftValidationResult;
									}
									if(priVlan == currentVlanInList){
										ftValidationResult.setError(NmsclGuiUtils.getBundleString("Primary_VLAN_and_VLANs_in_the_VLAN_list_cannot_be_same."));
										return ftValidationResult;
									}
								}//end Check All VLAN List
							}
						}//end if
					}//end for param
				}//end if 'newConfig'
			}//end while vlanNodeList
		}catch(Exception e){
			setDebugMessage(debugMsg, "VALIDATION EXCEPTION", "VALIDATION_EXCEPTION",e);
		}
		
		return ftValidationResult;
	}
}
