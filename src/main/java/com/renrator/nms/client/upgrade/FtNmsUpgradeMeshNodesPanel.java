/*
 * Builds the mesh-wide firmware upgrade panel: it discovers reachable meshes with write access,
 * offers one image slot per hardware family found, and turns the user's selected nodes into
 * upgrade requests for the scheduler. refreshData fills the shared node panel's group-to-nodes map
 * and the family flags, and the other methods read both. convertToUpgradeTableEntry resets and
 * rebuilds those flags from the chosen groups, and createFileUploadDefaultParamsArry then adds one
 * file row for each set flag. fileBrowseActionPerformed records the chosen image and its header
 * per type code. validateConfig rebuilds the requests, warns about radio channels and
 * interoperability mode, and then defers to the node panel's image checks.
 */
package com.renrator.nms.client.upgrade;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.UpgradeTableEntry;
import com.renrator.nms.client.util.ImageFileUploadTableParams;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.RegionRadioBoundsUtil;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.UpgradeImageFileFilter;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.ImageUpgradeDialog;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.LeoAceNmsNode;
import com.renrator.nms.model.LeoNmsNode;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.model.TaurusNmsNode;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.upgrade.FtNmsUpgradeScheduler;
import com.renrator.nms.upgrade.ImageHeader;
import com.renrator.nms.upgrade.UpgradeConstants;
import com.renrator.nms.upgrade.UpgradeManager;
import com.renrator.nms.upgrade.UpgradeRequest;
import com.renrator.nms.util.ChannelInfo;

import java.awt.BorderLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class FtNmsUpgradeMeshNodesPanel extends JPanel implements FtNmsUpgradeInterface,UpgradeConstants{
	/**
	 * Receives the activate-later choice through activateLaterActionPerformed.
	 */
	private FtNmsUpgradeScheduler upgradeScheduler = null;
	/**
	 * Shared panel that holds the group maps, node table, file table and image maps that every
	 * method here reads or fills.
	 */
	private FtNmsUpgradeNodesPanel upgNodesPanel;
	/**
	 * Family flags; each is true when at least one node of that family was seen by the last
	 * refreshData or convertToUpgradeTableEntry call, and they decide which file rows and type
	 * codes are offered.
	 */
	private boolean isTaurus = false;
	private boolean isGemini =false;
	private boolean isGemini900Mhz = false;
	private boolean isLeo = false;
	private boolean isLeo900Mhz =false;
	private boolean isLeoAce900Mhz = false;
	private boolean isLeoAce = false;
	
	public FtNmsUpgradeMeshNodesPanel(FtNmsUpgradeScheduler config){
		this.upgradeScheduler = config;
		// The nodes panel is given this object as its callback, so its buttons and table refreshes
		// call back into the methods below.
		this.upgNodesPanel = new FtNmsUpgradeNodesPanel(this, 0);
		// The BorderLayout must be set before the add call below, otherwise the CENTER constraint
		// has no layout to apply to.
		initComponents();
		add(upgNodesPanel,BorderLayout.CENTER);
		upgNodesPanel.refreshPanel();
		upgNodesPanel.showActivateLaterCheckBox(true);
	}
	
	private void initComponents() {
		setLayout(new BorderLayout());
	}

	/**
	 * Set when any scanned node reports FIPS, and passed to the file filter so the chooser offers
	 * image files that match that mode.
	 */
	private boolean fipsEnabled = false;

	@Override
	public void activateLaterActionPerformed(){
		// Stored on the scheduler at once, so the choice applies to the next upgrade without
		// waiting for validation.
		upgradeScheduler.setActivateLater(upgNodesPanel.getActivateLaterCheckBox().isSelected());
	}
	@Override
	public void fileBrowseActionPerformed(){
		// Without a selected row in the file table the method does nothing, because the row
		// decides which node type the image is for.
		int selectedRow = getUpgNodesPanel().getFilesTablePanel().getTable().getSelectedRow() ;
        if(selectedRow >= 0){

        JFileChooser fc = new JFileChooser(getUpgNodesPanel().getFileChooseDir());
        fc.addChoosableFileFilter(new UpgradeImageFileFilter(getUpgNodesPanel().getSecurityLevel(),fipsEnabled));
        int returnVal = fc.showOpenDialog(getUpgNodesPanel().getFilesTablePanel());
        // Stays 1 only if no branch below matches; in that case no header is read and no file row
        // is updated.
        byte nodeType= 1;
        ImageHeader tmpImgHeader = null;
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            File file = fc.getSelectedFile();
            Object typeValue = getUpgNodesPanel().getFilesTablePanel().getTable().getValueAt(selectedRow, 0);
            // A branch is taken only when its family flag is set and the row's first column
            // matches that type's display name; for example, with isLeo true and a row showing the
            // display name for code 8, the header is read as type 8.
            if(isTaurus && typeValue != null && typeValue.toString().equals
            		(FtNmsUpgradeNodesPanel.getDisplayNodeType((byte) 1))){
            	nodeType= 1;
				tmpImgHeader = UpgradeManager.getImageHeader(file, (byte) 1);
			}else if(isGemini && typeValue != null && typeValue.toString().equals
					(FtNmsUpgradeNodesPanel.getDisplayNodeType((byte) 2))){
				nodeType = 2;
				tmpImgHeader =  UpgradeManager.getImageHeader(file, (byte) 2);
			}else if(isGemini900Mhz && typeValue != null && typeValue.toString().equals 
					(FtNmsUpgradeNodesPanel.getDisplayNodeType((byte) 6))){
				nodeType = 6;
				tmpImgHeader =  UpgradeManager.getImageHeader(file, (byte) 6);
			}else if(isLeo && typeValue != null && typeValue.toString().equals
					(FtNmsUpgradeNodesPanel.getDisplayNodeType((byte) 8))){
				nodeType = 8;
				tmpImgHeader = UpgradeManager.getImageHeader(file, (byte) 8);
			}else if(isLeo900Mhz  && typeValue != null && typeValue.toString().equals
        			(FtNmsUpgradeNodesPanel.getDisplayNodeType((byte) 11))){
				nodeType = 11;
        		tmpImgHeader = UpgradeManager.getImageHeader(file, (byte) 11);
			}else if(isLeoAce900Mhz && typeValue != null && typeValue.toString().equals
        			(FtNmsUpgradeNodesPanel.getDisplayNodeType((byte) 12))){
				nodeType = 12;
        		tmpImgHeader = UpgradeManager.getImageHeader(file, (byte) 12);
			}else if(isLeoAce && typeValue != null && typeValue.toString().equals
        			(FtNmsUpgradeNodesPanel.getDisplayNodeType((byte) 14))){
				nodeType = 14;
        		tmpImgHeader = UpgradeManager.getImageHeader(file, (byte) 14);
			}
            // A null header passes this check; only a header that was read and judged invalid
            // stops the method with an error dialog.
            if(tmpImgHeader != null && !tmpImgHeader.isValidImage()){
            	    JOptionPane.showMessageDialog(getUpgNodesPanel().getFilesTablePanel(),
            	        Utils.getBundleString("MSG_Not_A_Valid_Image_File") + "." , Utils.getBundleString("Invalid_Upgrade_Image"), JOptionPane.ERROR_MESSAGE);
            	    return ; 
            	}
                // The header is keyed by the numeric type code, which is how
                // getUpgradeRequestArray later looks it up.
                getUpgNodesPanel().getImageHeaderMap().put(nodeType,tmpImgHeader);
				// Saves the chosen path as the UpgradeFileLocation property so it is stored for
				// later sessions.
				PersistenceManager.getInstance().setNmsProperty("UpgradeFileLocation",file.getAbsolutePath());
				for (ImageFileUploadTableParams param : getUpgNodesPanel().getImageArry()) {
					// The rows are matched by display name, so every row for this type receives
					// the file's firmware version, path and short name.
					if(param.getNodeType().equals(FtNmsUpgradeNodesPanel.getDisplayNodeType(nodeType)) && tmpImgHeader != null){
						param.setFirwareVersion(tmpImgHeader.getFirmwareVersion());
						param.setFilePath(file.getAbsolutePath());
						param.setFileDisplayName(file.getName());
					}					
				}    
        }
        }
	}
	
	@Override
	public ArrayList<ImageFileUploadTableParams> createFileUploadDefaultParamsArry(){
		ImageFileUploadTableParams param = new ImageFileUploadTableParams();
		// Rows are appended to the node panel's existing image list in a fixed family order, one
		// for each flag that is set, and that same list is returned.
		if(isTaurus ) {	
			param.setComponent(ImageUpgradeDialog.NODE_HOTPORT);
			param.setNodeType(Utils.getBundleString("HotPort_3xxx"));
			getUpgNodesPanel().getImageArry().add(param);
		}
		if(isGemini){
			param = new ImageFileUploadTableParams();
			param.setComponent(ImageUpgradeDialog.NODE_HOTPORT);
			param.setNodeType(Utils.getBundleString("HotPort_6xxx"));
			getUpgNodesPanel().getImageArry().add(param);
		}
		if(isGemini900Mhz){
			param = new ImageFileUploadTableParams();
			param.setComponent(ImageUpgradeDialog.NODE_HOTPORT);
			param.setNodeType(Utils.getBundleString("HotPort_6xxx_900MHz"));
			getUpgNodesPanel().getImageArry().add(param);
			
		}
		if(isLeo){
			param = new ImageFileUploadTableParams();
			param.setComponent(ImageUpgradeDialog.NODE_HOTPORT);
			param.setNodeType(Utils.getBundleString("HotPort_7xxx"));
			getUpgNodesPanel().getImageArry().add(param);
		}
		if(isLeo900Mhz){
			param = new ImageFileUploadTableParams();
			param.setComponent(ImageUpgradeDialog.NODE_HOTPORT);
			param.setNodeType(Utils.getBundleString("HotPort_7xxx_900MHz"));
			getUpgNodesPanel().getImageArry().add(param);
		}
		if(isLeoAce900Mhz){
			param = new ImageFileUploadTableParams();
			param.setComponent(ImageUpgradeDialog.NODE_HOTPORT);
			param.setNodeType(Utils.getBundleString("HotPort_7900"));
			getUpgNodesPanel().getImageArry().add(param);
		}
		if(isLeoAce){
			param = new ImageFileUploadTableParams();
			param.setComponent(ImageUpgradeDialog.NODE_HOTPORT);
			param.setNodeType(Utils.getBundleString("HotPort_5xxx"));
			getUpgNodesPanel().getImageArry().add(param);
		}
		return getUpgNodesPanel().getImageArry();
	}
	
	@Override
	public ArrayList<UpgradeTableEntry> convertToUpgradeTableEntry(ArrayList<String> meshIdList) {		
		ArrayList<UpgradeTableEntry> nodeList = new ArrayList<UpgradeTableEntry>();		
		// Flags are cleared first so they describe only the groups passed in, not the meshes seen
		// by an earlier refresh.
		isTaurus = false;
		isGemini = false;
		isGemini900Mhz = false;
		isLeo = false;
		isLeo900Mhz =false;
		isLeoAce900Mhz = false;
		isLeoAce = false;
		fipsEnabled = false;
		for (String e : meshIdList){
				// Group ids are the user mesh id strings that refreshData used as keys; an unknown
				// id yields null and is skipped.
				HashMap<Integer,Object> nodesInMesh = getUpgNodesPanel().getGroupVsNodes().get(e);
			RenratorMeshCollection meshCollection = RenratorNMS.getRemoteMeshCollection();
			if(nodesInMesh != null){			
				for (Object nodeObj : nodesInMesh.values()) {
					NmsNode node = (NmsNode)nodeObj;
					// FIPS is recorded before the mesh check, so it is set even for nodes whose
					// mesh is missing or read-only.
					if(node.isFIPSNode()){fipsEnabled = true;}
				if(meshCollection != null){
					RenratorMesh mesh = meshCollection.get(""+node.getMeshId());
					// The mesh is looked up by the node's own mesh id, not by the group key, and
					// nodes whose mesh is not in the remote collection are dropped.
					if(mesh == null){continue;}
					int accessPriv = mesh.getAccess();
					// Only meshes with access value 2 give table entries; validateConfig rejects
					// the same requests when this value is anything else.
					if(accessPriv == 2){
						// The node IP integer is the entry's first argument, which matches the key
						// refreshData uses in each group's node map.
						UpgradeTableEntry entry = new UpgradeTableEntry(node.getNodeIp(),node.toString(),node.getNodeSysConfig().getNmc().getSoftwareVer());
						entry.setNodeGroupId(e);
						if(node instanceof TaurusNmsNode){
							// Type codes follow the family: 1 for Taurus, 2 or 6 for Gemini, 8 or
							// 11 for Leo, and 12 or 14 for LeoAce, with the 900 MHz variants
							// taking 6, 11 and 12.
							if(!isTaurus){isTaurus|= true;}
							entry.setNodeType((byte) 1);
						}
						if(node instanceof GeminiNmsNode){
							if(node.isGemini900MHzNode()){
								if(!isGemini900Mhz){isGemini900Mhz |=  node.isGemini900MHzNode();}
								entry.setNodeType((byte) 6);
							}else{
								if(!isGemini){isGemini |=  node instanceof GeminiNmsNode;}
								entry.setNodeType((byte) 2);
							}
							
						}
						// For a gateway server the 900 MHz choice comes from isLeoGwServer900Mhz,
						// and for other Leo nodes from isLeo900MHzNode; either way the result is
						// code 11 for 900 MHz or 8 otherwise.
						if(node instanceof LeoNmsNode){
							if(node.isGwServer()){
								if(node.isLeoGwServer900Mhz()){
									if(!isLeo900Mhz){isLeo900Mhz |=  true;}
									entry.setNodeType((byte) 11);
								}else{
									if(!isLeo){isLeo |=  true;}
									entry.setNodeType((byte) 8);
								}
							}else if(node.isLeo900MHzNode()){
								if(!isLeo900Mhz){isLeo900Mhz |=  node.isLeo900MHzNode();}
								entry.setNodeType((byte) 11);
							}else{
								if(!isLeo){isLeo |=  true;}
								entry.setNodeType((byte) 8);
							}
						}
						// These are separate checks rather than else-if, so a node matching more
						// than one class keeps the type code set by the last matching check.
						if(node instanceof LeoAceNmsNode){
							if(node.isLeoAce900MHzNode()){
								if(!isLeoAce900Mhz){isLeoAce900Mhz = true;}
								entry.setNodeType((byte) 12);
							}else{
								if(!isLeoAce){isLeoAce |=  true;}
								entry.setNodeType((byte) 14);
							}
						}
						// The upgrade tick a user already set is kept by finding an equal entry in
						// the current table model; the scan stops at the first match, and new
						// entries keep the constructor's default flag.
						if(getUpgNodesPanel().getNodesTableModel() != null){							
						for (int i = 0; i <  getUpgNodesPanel().getNodesTableModel().getRowCount(); i++) {
							UpgradeTableEntry tableEntry = getUpgNodesPanel().getNodesTableModel().getDataModel()[i];
							if(tableEntry != null && tableEntry.equals(entry)){
								entry.setUpgradeFlag(tableEntry.getUpgradeFlag());
								break;								
							}
						}
						}	
						nodeList.add(entry);
					}
				}				
				}
			}
		}		
		NmsClientLogManager.getLogger().info("RefreshData: fipsEnabled = "+fipsEnabled+", isTaurus = "+isTaurus+",\n "
				+"isGemini900Mhz ="+isGemini900Mhz+", isGemini= "+isGemini+"," +
						"\n isLeo900Mhz ="+isLeo900Mhz+", isLeo= " + isLeo+
						"\n, isLeoAce900Mhz= "+isLeoAce900Mhz+"\n, isLeoAce= " + isLeoAce);
		return nodeList;
	}

	@Override
	public ArrayList<UpgradeRequest> getUpgradeRequestArray(UpgradeTableEntry[] tableEntries,int retryCount) {
		// A checked activate-later box means images are sent without activating them.
		boolean isActivate = !upgNodesPanel.getActivateLaterCheckBox().isSelected();
		ArrayList<UpgradeRequest>  upgradeRequests = new ArrayList<UpgradeRequest>();
		try {		
			// Refreshed first so the image map reflects the file table's current rows before any
			// lookup.
			getUpgNodesPanel().updateImageFileMap();			
			for (int i = 0; i < tableEntries.length; i++) {
				boolean addUpgrade = true;
				boolean isUpgrade = tableEntries[i].getUpgradeFlag();
				// Entries without the upgrade tick produce no request at all.
				if(isUpgrade){
					UpgradeRequest upgradeRequest = new UpgradeRequest(tableEntries[i].getNodeType(), tableEntries[i].getNodeUniqueId());
					upgradeRequest.setNodeName(tableEntries[i].getNodeDisplayName());
					upgradeRequest.setCurrentVersion(tableEntries[i].getFirmwareVersion());
					upgradeRequest.setRetryCount(retryCount);
					upgradeRequest.setActivationFlag(isActivate);
					byte nodeType =tableEntries[i].getNodeType();
					// The image file is looked up by display name, while the header below is
					// looked up by numeric code, so both maps must be filled for the same type.
					File imageFile  = getUpgNodesPanel().getImageFileMap().get(FtNmsUpgradeNodesPanel.getDisplayNodeType(nodeType));
				if(imageFile != null){
					upgradeRequest.setImageFile(imageFile.getAbsolutePath());
					upgradeRequest.setImageFileName(imageFile.getName());
					upgradeRequest.setFileLenth(imageFile.length());
					upgradeRequest.setImageHeader(getUpgNodesPanel().getImageHeaderMap().get(nodeType));
				}else{
					// With no image for the type, the request is kept only when activation is
					// immediate; with activate-later it is dropped.
					if(!isActivate)
						addUpgrade = false;
				}	
				// Every listed type code resolves the mesh id the same way; an entry with any
				// other code keeps whatever mesh id the request had at construction.
				switch (tableEntries[i].getNodeType()) {
				case 1:
					upgradeRequest.setMeshId(getNmsNode(tableEntries[i].getNodeUniqueId()).getMeshId());
					break;
				case 2:
					upgradeRequest.setMeshId(getNmsNode(tableEntries[i].getNodeUniqueId()).getMeshId());
					break;
				case 6:
					upgradeRequest.setMeshId(getNmsNode(tableEntries[i].getNodeUniqueId()).getMeshId());
					break;
				case 8:
					upgradeRequest.setMeshId(getNmsNode(tableEntries[i].getNodeUniqueId()).getMeshId());
					break;
				case 11:
					upgradeRequest.setMeshId(getNmsNode(tableEntries[i].getNodeUniqueId()).getMeshId());
					break;
				case 14:
					upgradeRequest.setMeshId(getNmsNode(tableEntries[i].getNodeUniqueId()).getMeshId());
					break;
				case 12:
					upgradeRequest.setMeshId(getNmsNode(tableEntries[i].getNodeUniqueId()).getMeshId());
					break;
				
				}
				if(addUpgrade)
					upgradeRequests.add(upgradeRequest);
				}
				
			}
		} catch (Exception e) {
			// Any exception, for example a null from getNmsNode for an unknown id, stops the loop,
			// and the requests built so far are still returned.
			NmsClientLogManager.getLogger().severe( e);
		}
		return upgradeRequests;
	}
	@Override
	public boolean validateConfig() {
		boolean validate = true;
		
		//Validate radio channels
		StringBuffer unsupportedChanList = new StringBuffer();
		try
			{
			// The table maps a country code to radio mode to the channels that are no longer
			// supported there, each with its replacement channel.
			HashMap<Integer, HashMap<Byte, ArrayList<ChannelInfo>>> countryCodeTable = NmsRmiUtil.getRmiRemoteObject().getUnsupportedChannelList();
			
			// This rebuilds the entries from the selected groups, which resets the family and FIPS
			// flags as a side effect.
			ArrayList<UpgradeRequest> upgradeList = getUpgradeRequestArray(0);
			boolean interop = false;	
			RenratorMeshCollection meshCollection = RenratorNMS.getRemoteMeshCollection();
			if(meshCollection != null){			
			for (UpgradeRequest request : upgradeList)
				{			
					RenratorMesh mesh = meshCollection.get(""+request.getMeshId());
					if(mesh == null){continue;} 
					int accessPriv = mesh.getAccess();
					// Any request on a mesh without access value 2 ends validation at once with an
					// error dialog, before any channel or image checks.
					if(accessPriv != 2){
						JOptionPane.showMessageDialog(this,
								Utils.getBundleString("Mesh_Upgrade_Error"), 
								Utils.getBundleString("Input_Error"),
								JOptionPane.ERROR_MESSAGE);
							return false;
					}
					NmsNodeCollection nodeCollection = mesh.getNmsNodeCollection();
					if(nodeCollection == null){continue;}
					NmsNode node = nodeCollection.get(""+request.getNodeUniqueId());
					if(node == null){continue;}
					// One interoperable node is enough to show the interoperability warning later,
					// unless the client is rebranded.
					if(node.getNodeSysConfig().getMc().getMmc().isLeoGeminiInterOperable() && !NmsclGuiUtils.isRebranded())
					{
						interop = true;
					}
					// Channel checks run only for TLV versions 10 to 14; for example version 9 or
					// version 15 skips them.
					if((node.getNodeSysConfig().getOc().getTlvVersion() > 9)
								&  ((node.getNodeSysConfig().getOc().getTlvVersion() < 15))){
						int countryCode = 0;
						String countryCodeStr = node.getNodeSysConfig().getMc().getNrc().getRadioCountryCode();
						// A missing or empty country code stays 0 and skips the check; a
						// non-numeric one throws, which ends all remaining channel and interop
						// checks but still runs the image validation below.
						if (countryCodeStr != null && !countryCodeStr.isEmpty())
							countryCode = Integer.valueOf(countryCodeStr);
						if(countryCode != 0){
							HashMap<Byte, ArrayList<ChannelInfo>> modeList = countryCodeTable.get(countryCode);
							if(modeList != null)
								{
									byte mode = -1;
									short chan = -1;
									short chanBw = -1;
									int numRadios = node.getNumRadios();
									
									for (int radioIndex = 0; radioIndex < numRadios; radioIndex++)
										{
											// A manual override flag of 1 makes the per-radio
											// override values the ones used; otherwise the bonded
											// radio arrays are read at the same radio index.
											boolean channelOverride = node.getNodeSysConfig().getNodeSpecificRadioConfig2()[radioIndex].getManualOverrideRadioFlag() == 1;
											if (channelOverride)
												{
													mode = node.getNodeSysConfig().getNodeSpecificRadioConfig2()[radioIndex].getManualOverrideRadioMode();
													chan = node.getNodeSysConfig().getNodeSpecificRadioConfig2()[radioIndex].getManualOverrideRadioChan();
													chanBw = node.getNodeSysConfig().getNodeSpecificRadioConfig2()[radioIndex].getManualOverrideRadioChanBW();
												} else {
													mode = (byte)node.getNodeSysConfig().getMc().getNodeRadioConfig2().getBondedRadioMode()[radioIndex];
													chan = node.getNodeSysConfig().getMc().getNodeRadioConfig2().getBondedRadioChan()[radioIndex];
													chanBw = node.getNodeSysConfig().getMc().getNodeRadioConfig2().getBondedRadioChanBW()[radioIndex];
												}											
											// The mode is a byte key, matching the Byte keys of
											// the server table.
											if(modeList.containsKey(mode))
												{
													ArrayList<ChannelInfo> channelList = modeList.get(mode);
													if(channelList != null)
														{
															for (ChannelInfo channelInfo : channelList)
																{
																	// A match on the configured channel adds a line only
																	// when both default mode and default channel are not
																	// -1, and only the first usable match for each radio
																	// is reported.
																	if(channelInfo != null && channelInfo.getConfiguredChannel().shortValue() == chan)																	
																	{
																		if (unsupportedChanList.length() > 0)
																			{																				
																				unsupportedChanList.append(", \n");
																			}
																		
																		byte defaultMode = channelInfo.getDefaultMode();
																		short defaultChan = channelInfo.getDefaultChannel();
																		// The message shows the old channel and its display
																		// form next to the replacement channel, keeping the
																		// original channel bandwidth for both.
																		if (!(defaultMode == -1 || defaultChan == -1))
																			{
																				unsupportedChanList.append("Channel "+chan+", "+RegionRadioBoundsUtil.getDisplayFromMode(mode, chan, chanBw)
																						+ " on "+node.toString()+" will be replaced by Channel "+channelInfo.getDefaultChannel()+", "
																								+RegionRadioBoundsUtil.getDisplayFromMode(defaultMode, defaultChan, chanBw));
																				break;
																			}
																	}																
																}
														}	
												}									
										}
								}	
						}
					}		
				}
			// The upgrade stops unless the user accepts the channel warning; declining returns
			// false before the image checks run.
			if(unsupportedChanList.length() > 0)
			{
				FtNmsUpgradeWarningPanel warningPanel = new FtNmsUpgradeWarningPanel(
						Utils.getBundleString("Radio_channel_warning_message")+"\n\n"+unsupportedChanList);				
				new ConfigDialog(NmsView.getInstance(),true,
						Utils.getBundleString("Radio_channel_warning"),
						warningPanel,null,"Continue upgrade","Stop upgrade").setVisible(true);
				if(!warningPanel.isAccepted())
				{
					return false;
				}
			} 
			
			// The interop warning comes after the channel warning and can also stop the upgrade.
			if(interop)
			{
				FtNmsUpgradeWarningPanel warningPanel = new FtNmsUpgradeWarningPanel( 
						Utils.getBundleString("InterOperability_Mode_enabled_warning"));				
				new ConfigDialog(NmsView.getInstance(),true,
						Utils.getBundleString("Interoperability_warning"),
						warningPanel,null,"Continue upgrade","Stop upgrade").setVisible(true);
				if(!warningPanel.isAccepted())
				{
					return false;
				}
			}
			}
		}
		catch (Exception e)
			{
				NmsClientLogManager.getLogger().severe( e);
			}

		//Image Version validation
		validate = upgNodesPanel.validateConfig();
		if(!validate){
			return validate;
		}
		
		return validate;
	}

	@Override
	public void refreshData() {		
		try {	
			RenratorMeshCollection meshCollection = RenratorNMS.getRemoteMeshCollection();
			// The maps and the static selected-group list are cleared before the mesh scan; if the
			// collection is null, the exception leaves them empty and the flags reset.
			getUpgNodesPanel().getGroupSelectionMap().clear();
			getUpgNodesPanel().getGroupVsNodes().clear();
			FtNmsUpgradeNodesPanel.getSelectedGroups().clear();
			isTaurus = false;
			isGemini = false;
			isGemini900Mhz = false;
			isLeo = false;
			isLeo900Mhz =false;
			isLeoAce900Mhz = false;
			isLeoAce = false;
			fipsEnabled = false;
			// Only meshes that are up and have access value 2 become selectable groups, keyed by
			// their user mesh id as a string.
			for (RenratorMesh mesh : meshCollection.values()){ 
				 if (mesh.isMeshUp()){
					 int accessPriv = mesh.getAccess();
				if(accessPriv == 2){
					    getUpgNodesPanel().getGroupSelectionMap().put(""+mesh.getUserMeshId(),mesh.toTitleString());
						HashMap<Integer,Object> nodesInMesh = new HashMap<Integer, Object>();
						getUpgNodesPanel().getGroupVsNodes().put(""+mesh.getUserMeshId(),nodesInMesh);
						NmsNodeCollection nodeCollection = mesh.getNmsNodeCollection();									
						for (NmsNode node : nodeCollection.values()) {
							if(node.isFIPSNode()){fipsEnabled = true;}
							// Nodes are keyed by their IP integer, the key that getNmsNode and the
							// table entries rely on.
							nodesInMesh.put(node.getNodeIp(),node);	
							if(node instanceof TaurusNmsNode){
								if(!isTaurus){isTaurus|= true;}
							}
							if(node instanceof GeminiNmsNode){
								if(node.isGemini900MHzNode()){
									if(!isGemini900Mhz){isGemini900Mhz |=  node.isGemini900MHzNode();}
								}else{
									if(!isGemini){isGemini |=  node instanceof GeminiNmsNode;}
								}
								
							}
							if(node instanceof LeoNmsNode){
								if(node.isGwServer()){
									if(node.isLeoGwServer900Mhz()){
										if(!isLeo900Mhz){isLeo900Mhz |=  true;}
									}else{
										if(!isLeo){isLeo |=  true;}
									}
								}else if(node.isLeo900MHzNode()){
									if(!isLeo900Mhz){isLeo900Mhz |=  node.isLeo900MHzNode();}
								}else{
									if(!isLeo){isLeo |=  true;}
								}
							}
							if(node instanceof LeoAceNmsNode){
								// This branch uses isLeoAceNode900Mhz, while
								// convertToUpgradeTableEntry uses isLeoAce900MHzNode for the same
								// family split.
								if(node.isLeoAceNode900Mhz()){
									if(!isLeoAce900Mhz){isLeoAce900Mhz |=  true;}
								}else{
									if(!isLeoAce){isLeoAce |=  true;}
								}
							}
						}
						NmsClientLogManager.getLogger().info("MeshId:"+mesh.getUserMeshId()+" no:of nodes:"+nodesInMesh.size());
						}
				}
			 }
			
			NmsClientLogManager.getLogger().info("RefreshData: fipsEnabled = "+fipsEnabled+", isTaurus = "+isTaurus+",\n "
					+"isGemini900Mhz ="+isGemini900Mhz+", isGemini= "+isGemini+"," +
							"\n isLeo900Mhz ="+isLeo900Mhz+", isLeo= " + isLeo+
							"\n, isLeoAce900Mhz= "+isLeoAce900Mhz+"\n, isLeoAce= " + isLeoAce);
		} catch (Exception ex) {
			NmsClientLogManager.getLogger().severe( ex);
		}
		System.out.println("&&&&&&&&&&&& refreshData  &&&&&&&&&&&&&&&&");
	}

	/**
	 * Searches every group's node map and returns the first hit; it returns null when no group
	 * holds the id, and the order among groups follows the HashMap.
	 */
	NmsNode getNmsNode(int nodeUniqueId) {
		for (HashMap<Integer,Object> nodesInMesh : getUpgNodesPanel().getGroupVsNodes().values()) {
			Object nodeObj = nodesInMesh.get(nodeUniqueId);
			NmsNode node = (NmsNode)nodeObj;
			if(node != null){return node;}
		}
		return null;
	}

	public ArrayList<UpgradeRequest> getUpgradeRequestArray(int retryCount) {
		ArrayList<UpgradeRequest> requestList = new ArrayList<UpgradeRequest>();
		// Rebuilds entries from the static selected groups each time, so the result follows the
		// latest refresh and the current table ticks.
		ArrayList<UpgradeTableEntry> entryList =  convertToUpgradeTableEntry(FtNmsUpgradeNodesPanel.getSelectedGroups());
		requestList = getUpgradeRequestArray(entryList.toArray(new UpgradeTableEntry[0]),retryCount);
		return requestList;
	}

	public FtNmsUpgradeNodesPanel getUpgNodesPanel() {
		return upgNodesPanel;
	}
}
