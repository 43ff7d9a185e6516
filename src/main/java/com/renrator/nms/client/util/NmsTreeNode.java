/*
 * Models one entry of the network tree: its display text, a numeric type from the constants below,
 * and the model objects attached to it. The type decides both the short icon name set in the
 * constructor and the branch that getIcon takes. getIcon reads value and secondValue, so callers
 * must set them with the model classes that match the type before the icon is drawn. The static
 * getType(String) and the key builders map between tree text and type through the localised
 * prefixes. Each getIcon call rebuilds the icon into the icon field, and that field is returned
 * unchanged when no branch applies.
 */
package com.renrator.nms.client.util;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.model.RenratorCis;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.nt.NtMgrViewCollection;
import com.renrator.nms.client.nt.NtMgrViewInfo;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.cpe.client.util.NmsCpeLogManager;
import com.renrator.nms.cpe.config.BasicCpeInfo;
import com.renrator.nms.cpe.config.CpeInfo;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.model.RenratorCpe;
import com.renrator.nms.cpe.model.RenratorCpeCollection;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.model.RenratorController;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.LeoAceNmsNode;
import com.renrator.nms.model.LeoNmsNode;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.TaurusNmsNode;
import com.renrator.nms.nt.client.NtClientApNode;
import com.renrator.nms.tlv.NodeApInfo;

import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class NmsTreeNode 
	{
	/**
	 * Node kinds; the constructor and getIcon compare type against these values by equality only.
	 */
	public static final int STAND_ALONE_AP = 1;
	public static final int MESH = 2;
	public static final int CONTROLLER = 3;
	public static final int NMS_NODE = 4;
	public static final int INTEGRATED_AP_NODE = 5;
	public static final int STANDALONE_AP_NODE = 6;
	public static final int INTEGRATED_CPE_NODE = 7;
	public static final int STANDALONE_CPE_NODE = 8;
	public static final int STANDALONE_CPE = 9;
	public static final int STANDALONE_AP_GROUP_NODE = 10;
    public static final int CIS  = 11;

	/**
	 * Prefixes come from resource bundles, so tree text and getType(String) depend on the active
	 * locale.
	 */
	public static final String CIS_PREFIX  = Utils.getBundleString("CIS");
	
	public static final String STAND_ALONE_AP_PREFIX = Utils.getBundleString("AP_Group");
	public static final String MESH_PREFIX = NmsclGuiUtils.getBundleString("Mesh");
	public static final String NETWORK_PREFIX = NmsclGuiUtils.getBundleString("Network");
	public static final String CONTROLLER_PREFIX = Utils.getBundleString("Controller");
	/**
	 * The leading space means text matches this prefix only when it also starts with that space.
	 */
	public static final String CPE_PREFIX = " "+ Utils.getBundleString("CPE");
	public static final int TREE_INDEX_SIZE = 5;
	
	private String text;
	private int type;
	private int nodeId;
	protected Icon icon;
	protected String iconName;
	/**
	 * Primary model object; depending on type, getIcon expects a RenratorCis, RenratorController,
	 * RenratorMesh, NmsNode subtype, NtClientApNode, ApNode or CpeNode here.
	 */
	private Object value;
	/**
	 * Auxiliary data read by getIcon: NodeApInfo for the AP node types and CpeInfo for
	 * STANDALONE_CPE.
	 */
	private Object secondValue;
	private int nodeMeshId;
    
	public NmsTreeNode(String text, int type)
		{
		this.text = text;
		this.type = type;
		
		// Only six types get a short icon name here; all other types keep null until setIconName
		// is called.
		if(type == NmsTreeNode.STAND_ALONE_AP)
			{
			iconName = "S";
			}
		
		else if(type == NmsTreeNode.MESH)
			{
			iconName = "M";
			}
		else if(type == NmsTreeNode.CONTROLLER)
			{
			iconName = "C";
			}
		else if(type == NmsTreeNode.STANDALONE_CPE)
			{
			iconName = "SC";
			}
		else if(type == NmsTreeNode.STANDALONE_AP_GROUP_NODE)
			{
			iconName = "SAPG";
			}
        else if(type == NmsTreeNode.CIS)
            {
            iconName = "F";
            }
		}

	public void setIcon(Icon icon)
		{
		this.icon = icon;
		}

	public Icon getIcon()
		{
		// AP group entries get an NT manager image when NtMgrViewCollection has an entry keyed by
		// this node's text, and a fixed image otherwise.
		if(type == NmsTreeNode.STAND_ALONE_AP || type == NmsTreeNode.STANDALONE_AP_GROUP_NODE)
			{
			NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(text);
			if(ntMgrViewInfo !=null)
				{
				icon = new ImageIcon(drawNtMgrManagedOnApNode(ntMgrViewInfo));
				}
			else
				{
				icon = new ImageIcon(ImageCollectionManager.getImage(127));
				}
			}
		else if(type == NmsTreeNode.CIS)
            {
			if(value instanceof RenratorCis)
				{
				RenratorCis renratorCis =  (RenratorCis) value;
				// Access levels 2, 1 and 0 each pick one of three images; any other value leaves
				// the previous icon in place.
				if(renratorCis.getAccess() == 2)
					{
					icon = new ImageIcon(ImageCollectionManager.getImage(317));
					}
				else if(renratorCis.getAccess() == 1)
					{
					icon = new ImageIcon(ImageCollectionManager.getImage(318));
					}
				else if(renratorCis.getAccess() == 0)
					{
					icon = new ImageIcon(ImageCollectionManager.getImage(319));
					}
				// Any CIS node that is down replaces the access image, so a single down node
				// outweighs the access level.
				CisNodeCollection cisNodeCollection = renratorCis.getCisNodeCollection();
				for(String ctrlUniqId : cisNodeCollection.keySet())
					{
					CisNode cisNode = cisNodeCollection.getCisNode(Integer.parseInt(ctrlUniqId));
					if(!cisNode.isCisNodeUp())
						{
						icon = new ImageIcon(ImageCollectionManager.getImage(320));
						}
	
					}
				}
            }
		else if(type == NmsTreeNode.CONTROLLER)
			{		
				if(value instanceof RenratorController)
					{
					RenratorController renratorCtrl = (RenratorController) value;
					if(renratorCtrl.getAccess() == 2)
						{
						icon = new ImageIcon(ImageCollectionManager.getImage(191));
						}
					else if(renratorCtrl.getAccess() == 1)
						{
						icon = new ImageIcon(ImageCollectionManager.getImage(192));
						}
					else if(renratorCtrl.getAccess() == 0)
						{
						icon = new ImageIcon(ImageCollectionManager.getImage(193));
						}
					// Same rule as for CIS: one controller node that is down overrides the access
					// image.
					ControllerNodeCollection ctrlNodeCollection = renratorCtrl.getControllerNodeCollection();
					for(String ctrlUniqId : ctrlNodeCollection.keySet())
						{
						ControllerNode controllerNode = ctrlNodeCollection.getControllerNode(Integer.parseInt(ctrlUniqId));
						if(!controllerNode.isCtrlNodeUp())
							{
							icon = new ImageIcon(ImageCollectionManager.getImage(194));
							}
	
						}
					}
			}
		else if(type == NmsTreeNode.MESH)
			{
			
			if(value instanceof RenratorMesh)
				{
				RenratorMesh renratorMesh = (RenratorMesh) value;
				if(renratorMesh.getAccess() == 2)
					{
					icon = new ImageIcon(ImageCollectionManager.getImage(195));
					}
				else if(renratorMesh.getAccess() == 1)
					{
					icon = new ImageIcon(ImageCollectionManager.getImage(196));
					}
				else if(renratorMesh.getAccess() == 0)
					{
					icon = new ImageIcon(ImageCollectionManager.getImage(197));
					}
				// Only the head node's state is checked; a null collection keeps the access image.
				NmsNodeCollection nmsNodeCollection = renratorMesh.getNmsNodeCollection();
				if(nmsNodeCollection != null)
					{
					NmsNode headNode = nmsNodeCollection.getHeadNode();
					if(!headNode.isNodeUp())
						{
						icon = new ImageIcon(ImageCollectionManager.getImage(198));
						}
					}
				}			
			}
		
		else if(type == NmsTreeNode.NMS_NODE)
			{
			// This default is kept when value is null or not a recognised node class; each
			// recognised class then picks one of four images by its mobile flag and up state.
			int imageIndex  = 210;
			if(value!=null && value instanceof GeminiNmsNode)
			{
			NmsNode nmsNode = (NmsNode) value;
			if(nmsNode.isMobileNode())
				{
				if(nmsNode.isNodeUp())
				{
				imageIndex = 211;
					}
				else
				{
					imageIndex = 212;
				}
			}
				else
				{
				if(nmsNode.isNodeUp())
					{
					imageIndex = 203;
					}
				else
					{
					imageIndex = 204;
					}
				}
			}
			else if(value!=null && value instanceof TaurusNmsNode)
				{
				NmsNode nmsNode = (NmsNode) value;
				if(nmsNode.isMobileNode())
  					{
					if(nmsNode.isNodeUp())
					{
					imageIndex = 213;
						}
					else
					{
						imageIndex = 214;
					}
				}
  					else
					{
					if(nmsNode.isNodeUp())
						{
						imageIndex = 205;
						}
					else
						{
						imageIndex = 206;
						}
					}
				}
			else if(value!=null && (value instanceof LeoNmsNode|| value instanceof LeoAceNmsNode))
				{
				NmsNode nmsNode = (NmsNode) value;
				if(nmsNode.isMobileNode())
  					{
					if(nmsNode.isNodeUp())
					{
					imageIndex = 278;
						}
					else
					{
						imageIndex = 280;
					}
				}
  					else
					{
					if(nmsNode.isNodeUp())
						{
						imageIndex = 277;
						}
					else
						{
						imageIndex = 279;
						}
					}
				}
			icon = new ImageIcon(ImageCollectionManager.getImage(imageIndex));
			}
		else if(type == NmsTreeNode.INTEGRATED_AP_NODE || type == NmsTreeNode.STANDALONE_AP_NODE)
			{
			int imageIndex  = 209;
			NodeApInfo nai = (NodeApInfo) secondValue;
			// An integrated AP that has NodeApInfo is judged only by that info's up flag, and the
			// method returns at once, before value is examined.
			if(secondValue!=null && secondValue instanceof NodeApInfo && type == NmsTreeNode.INTEGRATED_AP_NODE)
				{
				if(nai.isIsApUp())
					{
					imageIndex = 207;
					}
				else
					{
					imageIndex = 208;
					}
				icon = new ImageIcon(ImageCollectionManager.getImage(imageIndex));
				return icon;
				}
			// For an NT manager AP, the up or down image gets the overlay from
			// drawNtMgrManagedOnApNode(Image); without NodeApInfo this branch falls through.
			if(value!=null && value instanceof NtClientApNode)
                {
			    NtClientApNode ntNode = (NtClientApNode) value;
			    if(nai !=null)
			        {
			        if(ntNode != null && ntNode.isNtMgrApNodeUp())
			            {
			            imageIndex = 207;
			            }
			        else
			            {
			            imageIndex = 208;
			            }
	                Image image = ImageCollectionManager.getImage(imageIndex);
	                icon = new ImageIcon(drawNtMgrManagedOnApNode(image));
	                return icon;
			        }			    
			    }
			if(value!=null && value instanceof ApNode)
				{
			    ApNode apNode = (ApNode)value;
			    if(nai !=null)
			    	{
				    // The access type is looked up by the AP's group name; state 1 together with
				    // an AP that is up selects the read-only image.
				    ApGroupCollection apGroupCollection = RenratorNMS.getRemoteApGroupCollection(0);
				    int apAccessState = apGroupCollection.getAccessTypeForThisApGroup(nai.getApGroupName());
				if(apNode != null && apNode.isApNodeUp() && apAccessState == 1)
					{
					imageIndex = 234;			//AP Read only
					}
			    else if(apNode.isApNodeUp())
					{
					imageIndex = 207;
					}
				else
					{
					imageIndex = 208;
					}
			    	}
				// When nai is null, the default 209 image is kept.
				icon = new ImageIcon(ImageCollectionManager.getImage(imageIndex));
				return icon;
				}
			}
		else if(type == NmsTreeNode.STANDALONE_CPE_NODE || type == NmsTreeNode.INTEGRATED_CPE_NODE)
		    {
			// 220 stays when value is null or when the load and manage status pair matches none of
			// the three cases below.
			int imageIndex  = 220;
			CpeNode cpeNode = (CpeNode) value;
			
			if(cpeNode != null)
			{
				BasicCpeInfo bCpeInfo = cpeNode.getBasicCpeInfo();
				
				// In auto config, each status pair uses the access index from
				// getCpeAccessImageIndex, but the manage-access result 221 is swapped for 222 or
				// 223 while the CPE is not managed; for example, load 1, manage 0 and access 2
				// gives 221 and then 223, while access 1 keeps 227.
				if( cpeNode != null && cpeNode.getCpeSysConfig() != null && cpeNode.getCpeSysConfig().getCpeCommonParam().getAutoOrPreConfig() == 1)//Auto Config
				{
					if(bCpeInfo.getCpeLoadStatus() == 0 && bCpeInfo.getCpeManageStatus() == 0)
					{
						imageIndex = getCpeAccessImageIndex(cpeNode);
						if(imageIndex == 221)
							imageIndex  = 222;
					}
					else if(bCpeInfo.getCpeLoadStatus() == 1 && bCpeInfo.getCpeManageStatus() == 0)
					{
						imageIndex = getCpeAccessImageIndex(cpeNode);
						if(imageIndex == 221)
							imageIndex  = 223;										//Live and Down
					}
					else if(bCpeInfo.getCpeLoadStatus() == 1 && bCpeInfo.getCpeManageStatus() == 1)
					{
						imageIndex = getCpeAccessImageIndex(cpeNode);
					}
				}
				else
				{
					// In pre-config, a CPE that is not managed gets a fixed image whatever its
					// access level; only a CPE that is both loaded and managed uses the access
					// index.
					if(bCpeInfo.getCpeLoadStatus() == 0 && bCpeInfo.getCpeManageStatus() == 0)
					{
						imageIndex  = 222;
					}
					else if(bCpeInfo.getCpeLoadStatus() == 1 && bCpeInfo.getCpeManageStatus() == 0)
					{
						imageIndex  = 223;										//Live and Down
					}
					else if(bCpeInfo.getCpeLoadStatus() == 1 && bCpeInfo.getCpeManageStatus() == 1)
					{
						imageIndex = getCpeAccessImageIndex(cpeNode);
					}
				}
			}
			
			icon = new ImageIcon(ImageCollectionManager.getImage(imageIndex));
		    }
		else if(type == NmsTreeNode.STANDALONE_CPE)
			{
			int imageIndex  = 220;
			
			CpeInfo cpeInfo = (CpeInfo)secondValue;
			RenratorCpe ftCpe = null;
			if (cpeInfo != null)
				{
            	try
            		{
            		// The CPE is looked up by its serial as a string; a failure is logged and
            		// leaves ftCpe null, which keeps image 220.
            		ftCpe = RenratorCpeCollection.getRemotePaintingInstance().get(""+cpeInfo.getCpeSerial());
            		} 
            	catch (Exception e)
            		{
            		NmsCpeLogManager.info(e.getMessage());
					NmsCpeLogManager.error(e);
            		}
				
				if(ftCpe != null && ftCpe.getAccess() == 1)
					{
					imageIndex  = 102; // read-only
					}
				else if(ftCpe != null && ftCpe.getAccess() == 2)
					{
					imageIndex  = 103; 
					}
				else if(ftCpe != null && ftCpe.getAccess() == 0)
					{
					imageIndex  = 224; 
					}
				}
			
			icon = new ImageIcon(ImageCollectionManager.getImage(imageIndex));
			}
		return icon;		
		}
    /**
     * Chooses the image from the up and down counts: down nodes alongside up nodes give 333, only
     * down nodes give 331, only up nodes give 332, and both counts at zero give 333.
     */
    public Image drawNtMgrManagedOnApNode(NtMgrViewInfo ntMgrViewInfo)
        {
        Image image = ImageCollectionManager.getImage(329);         
        if(ntMgrViewInfo.getDownCount() > 0)
            {
            if(ntMgrViewInfo.getUpCount() > 0)
                {
                image = ImageCollectionManager.getImage(333);   
                }
            else
                {
                image = ImageCollectionManager.getImage(331);                
                }            
            }
        else if(ntMgrViewInfo.getDownCount() > 0 || ntMgrViewInfo.getUpCount() > 0)
            {
            image = ImageCollectionManager.getImage(332);   
            }
        else
            {
            image = ImageCollectionManager.getImage(333); 
            }
            
        return image;
        }
    /**
     * mainImage is cast to BufferedImage, so callers must pass one; image 330 is drawn on the
     * deepCopy result at half the width and a third of the height (a 16x16 image gets it at 8,5),
     * and the result is returned as a subimage of the full size.
     */
    public Image drawNtMgrManagedOnApNode(Image mainImage)
        {
        int width = mainImage.getWidth(null);
        int height = mainImage.getHeight(null);
        Image icon = ImageCollectionManager.getImage(330);
        BufferedImage bi = (BufferedImage) mainImage;
        BufferedImage biClone = ImageCollectionManager.deepCopy(bi);
        biClone.getGraphics().drawImage(icon, (width/2), (height/3), icon.getWidth(null), icon.getHeight(null), null);
        return biClone.getSubimage(0, 0, width, height);        
        }
	

	/**
	 * Maps the CPE's access level in the remote collection to an image: levels 1, 2 and 0 each get
	 * their own image, and 226 covers a failed lookup, a missing CPE or any other level.
	 */
	private int getCpeAccessImageIndex(CpeNode cpeNode)
		{
		RenratorCpe ftCpe = null;
		int index;
		
		try
			{
			ftCpe = RenratorCpeCollection.getRemotePaintingInstance().get(""+cpeNode.getBasicCpeInfo().getCpeSerial());
			} 
		catch (Exception e)
		
			{
			NmsCpeLogManager.info(e.getMessage());
			NmsCpeLogManager.error(e);
			}
		
		if(ftCpe != null && ftCpe.getAccess() == 1)
			{
			index  = 227; 																	// Live and monitor permission
			}
		else if(ftCpe != null && ftCpe.getAccess() == 2)
			{
			index  = 221; 																	// Live and Manage permission
			}
		else if(ftCpe != null && ftCpe.getAccess() == 0)
			{
			index  = 224; 																// Live and no permission
			}
		else
			{
			index  = 226; 																// Cpe discovered but not added in Cpe collection
			}
		return index;
		}
	public String getIconName()
		{
		return iconName;
		}
	
	public void setIconName(String name)
		{
		iconName = name;
		}
	
	public String getText()
		{
		return text;
		}

	public void setText(String newValue)
		{
		text = newValue;
		}

	public int getType()
		{
		return type;
		}

	public void setType(int newValue)
		{
		type = newValue;
		}

	public int getNodeId()
		{
		return nodeId;
		}

	public void setNodeId(int newValue)
		{
		nodeId = newValue;
		}

	public String toString()
		{
		return text;
		}

	public static int getType(String text)
		{
		// -1 signals null text or text that matches no prefix.
		int retVal = -1;
		
		if(text != null)
			{
			// Prefixes are tried in a fixed order, so text that starts with several of them takes
			// the first match: controller, then mesh or network, AP group, CPE and CIS.
			if(text.startsWith(CONTROLLER_PREFIX))
				{
				retVal = CONTROLLER;
				}
			else
				{
				if(text.startsWith(MESH_PREFIX) || text.startsWith(NETWORK_PREFIX))
					{
					retVal = MESH;
					}
				else
					{
					if(text.startsWith(STAND_ALONE_AP_PREFIX))
						{
						retVal = STAND_ALONE_AP;
						}
					else
						{
						if (text.startsWith(CPE_PREFIX))
							{
							retVal = STANDALONE_CPE;
							}
						else if(text.startsWith(CIS_PREFIX))
                            {
                            retVal = CIS;
                            }
						}
					}
				}
			}
		return retVal;
		}
	
	/**
	 * Builds text that getType(String) maps back to MESH; mesh 7 gives the mesh prefix followed by
	 * " 7".
	 */
	public static String getMeshKey(int meshId)
		{
		return MESH_PREFIX+" "+meshId;
		}
	/**
	 * Builds text that getType(String) maps back to CONTROLLER, in the same prefix, space and id
	 * form.
	 */
	public static String getControllerKey(int ctrlId)
		{
		return CONTROLLER_PREFIX+" "+ctrlId;
		}
	  	/**
	  	 * The AP group key is the bare prefix, with no id appended.
	  	 */
	  	public static String getSAPKey()
		{
		return STAND_ALONE_AP_PREFIX;
		}
	public Object getValue()
		{
		return value;
		}

	public void setValue(Object value)
		{
		this.value = value;
		}

	public int getNodeMeshId()
	    {
	    return nodeMeshId;
	    }

	public void setNodeMeshId(int nodeMeshId)
	    {
	    this.nodeMeshId = nodeMeshId;
	    }

	public Object getSecondValue()
		{
		return secondValue;
		}

	public void setSecondValue(Object secondValue)
		{
		this.secondValue = secondValue;
		}
	
	/**
	 * Orders nodes by nodeId; the argument must be an NmsTreeNode, or the cast throws.
	 */
	public int compareTo(Object o)
		{
        return (Integer.valueOf(this.nodeId)).compareTo(((NmsTreeNode)o).getNodeId());
		}
	}
