/*
 * Utility methods for the management client: localized and rebranded text lookup, feature-support
 * flags, Swing ancestor lookup, list and node formatting, license summaries, error dialogs, and
 * lookups of nodes by IP across every mesh. The string methods all pass through getBundledString,
 * which reads the client resource bundle. getBundleString may then swap in the server's mesh name.
 * The license methods pick their source by client id or a flag: nonzero id (or useRmi) asks the
 * remote object, otherwise the local LicenseManager. Their text comes from that result's return
 * status and error code. The node lookups share one pattern: take the remote mesh collection, then
 * search each mesh's node collection.
 */
package com.renrator.nms.client.util;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.license.LicenseInvalidException;
import com.renrator.nms.license.LicenseManager;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.net.URL;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

/**
 * Static helpers only; the image-type fields below are filled when the class is first loaded.
 */
public class Utils {
    public static final String FT_BUNDLE_FILE =
        "com/renrator/nms/client/NmsClientResources";
	
    /**
     * Each extension field is resolved through getBundleString with conversion on, so loading this
     * class reads the resource bundle and, for any value containing the localized mesh word, may
     * also query the server.
     */
    public final static String jpeg = getBundleString("jpeg");
    public final static String jpg =  getBundleString("jpg");
    public final static String gif =  getBundleString("gif");
    public final static String tiff = getBundleString("tiff");
    public final static String tif =  getBundleString("tif");
    public final static String png =  getBundleString("png");
    
	public static String getBundleString(String type) {
       return getBundleString(type, true);
    }    
    
	/**
	 * Returns the bundle value for a key, or the key itself when the lookup throws (for example a
	 * missing key), and passes either one through rebranding. With a current locale set, that
	 * locale's bundle is used.
	 */
	private static String getBundledString(String type) {
        String returnString = type;

	    try {
	        if(RenratorUtil.currentLocale != null) {
		        ResourceBundle resourceBundle = ResourceBundle.getBundle(FT_BUNDLE_FILE, RenratorUtil.currentLocale);
		        if(resourceBundle != null)  {
			    	returnString = resourceBundle.getString(type);
		        }
		        else  {
                    resourceBundle = ResourceBundle.getBundle(FT_BUNDLE_FILE);
	    	      	returnString = resourceBundle.getString(type);
		        }
	        }
	        else {
	            ResourceBundle resourceBundle = ResourceBundle.getBundle(FT_BUNDLE_FILE);
	            if (resourceBundle != null) {
	                returnString = resourceBundle.getString(type);
	            }
	        }
	    }
	    catch(Exception e) {
	        Debug.error(e);
	    }

	    return NmsclGuiUtils.rebrandedString(returnString);
	}
	
	// When convert is set, the word "mesh" is replaced by the mesh name of the server's collection
	public static String getBundleString(String type, boolean convert) {
      String returnString = type;
      
	  returnString = getBundledString(returnString);
	  String capMeshStr = getBundledString("Mesh");
	  String smMeshStr = getBundledString("mesh");
	  if (convert && (returnString.contains(capMeshStr) || returnString.contains(smMeshStr))) {
	    try {
	        if (NmsRmiUtil.getRmiRemoteObject() != null) {
	            RenratorMeshCollection meshCollection = 
	            RenratorNMS.getRemoteMeshCollection();
		        if (meshCollection != null ) {
		        	returnString = returnString.replaceAll(capMeshStr, meshCollection.getMeshString());
		        	returnString = returnString.replaceAll(smMeshStr, meshCollection.getMeshString());
		        }
	        }
	    }
        catch(Exception e) {
           NmsClientLogManager.getLogger().severe(e);
        }
      }
	  return returnString;
	}	

    /**
     * Each support flag is on only when the rebranding value is exactly the lowercase string
     * "true"; "TRUE" or "yes" count as off.
     */
    public static boolean isApSupport() {
    	String str = NmsclGuiUtils.getMrmRebrandingString("FT_AP_SUPPORT");
    	return str.equals("true");
    }

    public static boolean isCpeSupport() {
    	String str = NmsclGuiUtils.getMrmRebrandingString("FT_CPE_SUPPORT");
    	return str.equals("true");
    }

    public static boolean isCtrlSupport() {
        String str = NmsclGuiUtils.getMrmRebrandingString("FT_CTRL_SUPPORT");
        return str.equals("true");
    }
        
    public static boolean isMobilitySupport() {
    	String str = NmsclGuiUtils.getMrmRebrandingString("FT_MOBILITY_SUPPORT");
    	return str.equals("true");
    }    
    
    public static boolean isMeshTelnetSupport() {
    	String str = NmsclGuiUtils.getMrmRebrandingString("FT_MESH_TELNET_SUPPORT");
        return str.equals("true");
    }

    /**
     * Fixed answers, independent of rebranding settings.
     */
    public static boolean isThirdPartyApSupport() {
    	return false;
    }    
    
    public static boolean isMimoAPCpeSupport() {
    	return false;
    }    
    
	/**
	 * Returns the text after the last dot, lowercased, or null. Examples: "Photo.JPG" gives "jpg".
	 * ".png" gives null because the dot is at index 0. "archive." gives null because nothing
	 * follows the dot.
	 */
	public static String getExtension(File file) { 
        String ext = null;
        String s = file.getName();
        int i = s.lastIndexOf('.');

        if (i > 0 && i < s.length() - 1) {
            ext = s.substring(i + 1).toLowerCase();
        }
        return ext;
    }

	/**
	 * Class.getResource resolves a path without a leading slash relative to this class's package.
	 * A missing resource is reported on stderr and yields null, so callers must check the result.
	 */
	public static ImageIcon createImageIcon(String path) {
	    URL imgURL = Utils.class.getResource(path);
        if (imgURL != null) {
            return new ImageIcon(imgURL);
        }
        else {
            System.err.println(getBundleString("Couldn't_find_file:_") + path);
            return null;
        }
    }	
	
   /**
    * Walks up the parent chain, the component itself included, and returns the first Frame, or
    * null once the chain runs out. The three methods below work the same way for their own types.
    */
   public static Frame getFrame(Component c) {
       return (c instanceof Frame||null==c)
         ? (Frame)c : getFrame(c.getParent());
   }
   public static Dialog getDialog(Component c) {
       return (c instanceof Dialog||null==c)
         ? (Dialog)c : getDialog(c.getParent());
   }
   public static JTabbedPane getTabbedPane(Component c) {
       return (c instanceof JTabbedPane||null==c)
         ? (JTabbedPane)c : getTabbedPane(c.getParent());
   }
   
   public static Window getWindow(Component c) {
       return (c instanceof Window||null==c)
         ? (Window)c : getWindow(c.getParent());
   }
   
   
	/**
	 * Returns one '*' per character, so the masked text keeps its length; null gives an empty
	 * string.
	 */
	public static String getStarString(String text) {
		StringBuffer starString = new StringBuffer();
		int i = 0;
		if (text != null) {
			for(i = 0; i < text.length(); i++) {
				starString.append('*');
			}
		}
		
		return starString.toString();
	}

	/**
	 * Joins element toString values with ", ". The separator test looks at the buffer length, so
	 * an empty first element suppresses the next separator: ["", "b"] gives "b". An empty list
	 * gives "".
	 */
	public static String getArrayString(ArrayList inputArray) {
		StringBuffer arrayStringBuffer = new StringBuffer();
		Iterator inputArrayIter = inputArray.iterator();
		
		while(inputArrayIter.hasNext()) {
			if (arrayStringBuffer.length() > 0) {
				arrayStringBuffer.append(", ");
			}
			arrayStringBuffer.append(inputArrayIter.next().toString());
		}
		
		return arrayStringBuffer.toString();
	}

	/**
	 * Same joining rule as getArrayString, with ",\n" as the separator.
	 */
	public static String getArrayStringWithNewlines(ArrayList inputArray) {
		StringBuffer arrayStringBuffer = new StringBuffer();
		Iterator inputArrayIter = inputArray.iterator();
		
		while(inputArrayIter.hasNext()) {
			if (arrayStringBuffer.length() > 0) {
				arrayStringBuffer.append(",\n");
			}
			arrayStringBuffer.append(inputArrayIter.next().toString());
		}
		
		return arrayStringBuffer.toString();
	}

	/**
	 * When the node is absent, the label is built from the IP instead: the int is formatted as an
	 * address string, turned into a serial string, and marked as not present.
	 */
	public static String getNodeString(NmsNode node, int nodeIp) {
		if (node != null) {
			return node.toString();
		}
		
		return RenratorUtil.ipToSerialString(
				RenratorIpAddress.getIpAddressString(nodeIp)) +
				" (NODE NOT PRESENT)";
}

public static int getHeadNodeDaysLeft() {
	return getHeadNodeDaysLeft(true);
}

/**
 * Result is 0 unless the license result is valid with error code 1004. Then it starts from the
 * days value parsed from the result. In RMI mode it lowers that to the smallest license-day count
 * of any mesh's head node. Example: server 30 and head nodes 25 and 40 give 25. Any exception is
 * logged and the value reached so far is returned.
 */
public static int getHeadNodeDaysLeft(boolean useRmi) {
	NmsResult nmsResult = null;
	int daysLeft = 0;
	
	try {
		LicenseManager licenseManager = null;
		Long clientId = RenratorUtil.getClientId();
		
		if (useRmi) {
			licenseManager = NmsRmiUtil.getRmiRemoteObject().getLicenseManager();
			nmsResult = NmsRmiUtil.getRmiRemoteObject().isLicenseInfoValid();
		}
		else {
			licenseManager = LicenseManager.getInstance();
			nmsResult = licenseManager.isValid();
		}
		boolean valid = nmsResult.getReturnStatus();
		if(valid) {
			if (nmsResult.getErrorCode() == 1004) {
				daysLeft = Integer.parseInt((String)nmsResult.getValue());
				if (useRmi) {
					RenratorMeshCollection meshCollection = 			
						RenratorNMS.getRemoteMeshCollection();
					Iterator meshIterator = meshCollection.values().iterator();
					while (meshIterator.hasNext()) {
						RenratorMesh ftMesh = (RenratorMesh) meshIterator.next();
						NmsNode headNode = ftMesh.getHeadNode();
						// Only head nodes are checked here; getMinDaysLeft checks every node.
						int localDaysLeft = headNode.getNodeSysConfig().getOc().getNodeLicenseDays();
						if (localDaysLeft < daysLeft) {
							daysLeft = localDaysLeft;
						}
					}
				}
			}
		}
	}
	catch(Exception e) {
		Debug.error(e);
	}
	return daysLeft;
}

	/**
	 * Like getHeadNodeDaysLeft in RMI mode, but it takes the minimum over every node of every
	 * mesh, fetched from the server per mesh id. The value can therefore be below the head-node
	 * figure, which getLicenseTitleString marks with an asterisk.
	 */
	public static int getMinDaysLeft() {
		NmsResult nmsResult = null;
		int daysLeft = 0;
		
		try {
			LicenseManager licenseManager = null;
			Long clientId = RenratorUtil.getClientId();
			
			
			licenseManager = NmsRmiUtil.getRmiRemoteObject().getLicenseManager();
			nmsResult = NmsRmiUtil.getRmiRemoteObject().isLicenseInfoValid();
			boolean valid = nmsResult.getReturnStatus();
			if(valid) {
				if (nmsResult.getErrorCode() == 1004) {
					daysLeft = Integer.parseInt((String)nmsResult.getValue());

						RenratorMeshCollection meshCollection = 			
							RenratorNMS.getRemoteMeshCollection();
						Iterator meshIterator = meshCollection.values().iterator();
						while (meshIterator.hasNext()) {
							RenratorMesh ftMesh = (RenratorMesh) meshIterator.next();
							int meshId = ftMesh.getMeshId();
							NmsNodeCollection nnc = RenratorNMS.getRemoteNmsCollection(meshId);
							Iterator nmsNodeIter = nnc.values().iterator();

							while (nmsNodeIter.hasNext()) {
								NmsNode nmsNode = (NmsNode) nmsNodeIter.next();
								int localDaysLeft = nmsNode.getNodeSysConfig().getOc().getNodeLicenseDays();
								if (localDaysLeft < daysLeft) {
									daysLeft = localDaysLeft;
								}
							}
					   }
				}
			}
		}
		catch(Exception e) {
			Debug.error(e);
		}
		return daysLeft;
	}
	
	/**
	 * Returns 0 in HotView Lite mode, when the license source throws, when the result is invalid,
	 * or when its error code is not 1006. A client id of 0 selects the local LicenseManager, any
	 * other id the server over RMI.
	 */
	public static int getLicenseNodeCount() {
		NmsResult nmsResult = null;
		LicenseManager licenseManager = null;
		int nodeCount = 0;
		
		if(RenratorUtil.isModeHotviewLite()) {
		    return 0;
		}
		
		try {
		    Long clientId = RenratorUtil.getClientId();
			if(clientId.longValue() != 0) {
				licenseManager = NmsRmiUtil.getRmiRemoteObject().getLicenseManager();
				
	            nmsResult =
	                NmsRmiUtil.getRmiRemoteObject().isLicenseInfoValid();
			} 
			else {
				licenseManager = LicenseManager.getInstance();
				
	            nmsResult = 
	                licenseManager.isValid();
			}
		}
		catch(RemoteException e) {
		    NmsClientLogManager.getLogger().warning(e.getMessage());
		    return 0;
		}
		catch(LicenseInvalidException e) {
		    NmsClientLogManager.getLogger().warning(e.getMessage());
		    return 0;
		}		

		boolean valid = nmsResult.getReturnStatus();
		if(valid) {
		    try {
				if (nmsResult.getErrorCode() == 1006) {
					// Integer.decode accepts hex and octal forms too, so "0x10" gives 16. A
					// malformed or missing Quantity is logged and leaves 0.
					nodeCount = Integer.decode(licenseManager.getFeature("Quantity"));
				}   
		    }
		    catch(Exception e) {
		        Debug.error(e);
		    }						
		}
		
		return nodeCount;
}

	public static String getLicenseString() {
		return getLicenseString(true);
	}
	
	/**
	 * Builds the license summary shown to the user, with "<br>" between lines. Three modes return
	 * fixed text before any license query. A RemoteException or LicenseInvalidException during the
	 * query is logged and gives "". The useRmi flag affects only the days count in the 1004
	 * branch; the source of the other values is chosen by client id.
	 */
	public static String getLicenseString(boolean useRmi) {
		NmsResult nmsResult = null;
		NmsResult mmResult = null;
		LicenseManager licenseManager = null;
		boolean fisEnabled = false;
		int licensedNodeCount = 0;
		
	    if(RenratorUtil.isModeHotviewLite()) {
	        return "";
	    }
	    if(NmsclGuiUtils.isHotViewOemLicenseClient()) {
	        return "OEM Version";
	    }
	    if(RenratorUtil.getManagedLicensedConfig()) {
	        return "HotPort License Version";
	    }		
		
		try {
		    Long clientId = RenratorUtil.getClientId();
		    
			if(clientId.longValue() != 0) {
				licenseManager = NmsRmiUtil.getRmiRemoteObject().getLicenseManager();
				
	            nmsResult =
	                NmsRmiUtil.getRmiRemoteObject().isLicenseInfoValid();
	            mmResult =
	                NmsRmiUtil.getRmiRemoteObject().isMmLicenseInfoValid();				

	            // The controller license flag and node count come from the same source as the main
	            // result. The node count is read in both branches, though the text built below
	            // does not show it.
	            fisEnabled = NmsRmiUtil.getRmiRemoteObject().isFisLicenseEnabled();
	            licensedNodeCount = NmsRmiUtil.getRmiRemoteObject().getLicensedNodeCount();
			} 
			else {
				licenseManager = LicenseManager.getInstance();
				
	            nmsResult = 
	                licenseManager.isValid();
	            
	            mmResult =
	                 licenseManager.isMmValid();
	            
	            fisEnabled = RenratorUtil.isFisLicenseEnabled();	
	                
	            licensedNodeCount = NodeDataCollection.getLoadedNodeCount();
			}
		}
		catch(RemoteException e) {
		    NmsClientLogManager.getLogger().warning(e.getMessage());
		    return "";
		}
		catch(LicenseInvalidException e) {
		    NmsClientLogManager.getLogger().warning(e.getMessage());
		    return "";
		}		

		String license = "";
		boolean valid = nmsResult.getReturnStatus();
		boolean mmValid = mmResult.getReturnStatus();		

		if(valid) {
			// The main line depends on the error code: 1006 gives company and node quota, 1004
			// gives days remaining, 1005 gives the free-version text. Any other valid code leaves
			// the main line empty, and only the mobility and controller lines follow.
			if (nmsResult.getErrorCode() == 1006) {
				
				license = getBundleString("Licensed_to") + " " + licenseManager.getFeature("Company") + 
							" - " + getBundleString("Valid_for_up_to") + " " + licenseManager.getFeature("Quantity") +
							" " + getBundleString("nodes");
			}  
			else if (nmsResult.getErrorCode() == 1004) {
				// The days count is wrapped in an anchor whose href is "licenseDetails", so the
				// display can react when it is clicked.
				license = getBundleString("Temporary_license") + " - " + getBundleString("Days_remaining") + ":<a href=licenseDetails>" + getHeadNodeDaysLeft(useRmi) + "</a>";
			}
			else if (nmsResult.getErrorCode() == 1005) {
				license = getBundleString("Free_version");
			}
			
			// The mobility line appears only for the listed codes. A valid result with another
			// code adds nothing, and an invalid one adds a line only for 1014.
			if(mmValid) {
		        if (mmResult.getErrorCode() == 1016) {
		        	license += "<br>" + getBundleString("Mobility_License_valid_for") + " " + mmResult.getValue() + " " + NmsclGuiUtils.getBundleString("days");
		        }
		        else if(mmResult.getErrorCode() == 1015) {
		        	license += "<br>" + getBundleString("Mobility_License_is_permanent");
		        } 
		        else if(mmResult.getErrorCode() == 1018) {
		        	license += "<br>" + getBundleString("No_Mobility_License");
		        }
			} else {
		        if(mmResult.getErrorCode() == 1014) {
		        	license += "<br>" + getBundleString("Mobility_License_expired");
		        }
			}
			// A controller line is always appended when the main license is valid, either the
			// permanent text or the no-license text.
			if(fisEnabled) {
				license += "<br>" + getBundleString("WLAN_Controller_License_is_permanent");
			} else {
				license += "<br>" + getBundleString("No_WLAN_Controller_License");
			}
		}
		else {
			// An invalid main license gives one line only; mobility and controller lines are not
			// appended.
			if(nmsResult.getErrorCode() == 1001) {
				license = getBundleString("Unlicensed_version-_License_Expired");
			}
			else if(nmsResult.getErrorCode() == 1003) {
				license = getBundleString("Unlicensed_version-_License_not_found");
			}
			else {
				license = getBundleString("Unlicensed_version-_License_Error");
			}
		}
		return license;			
	}	
	
	/**
	 * Gives a short title; fixed modes, query failures and the 1006 branch give "". The expiry
	 * date is parsed before the text is set, so an Expiration value not in dd-MM-yyyy form raises
	 * ParseException, which is logged and leaves "".
	 */
	public static String getLicenseTitleString() {
		NmsResult nmsResult = null;
		LicenseManager licenseManager = null;
	    if(RenratorUtil.isModeHotviewLite()) {
	        return "";
	    }	    
	    if(NmsclGuiUtils.isHotViewOemLicenseClient()) {
	        return "";
	    }
	    if(RenratorUtil.getManagedLicensedConfig()) {
	        return "";
	    }		
		try {
		    Long clientId = RenratorUtil.getClientId();
		    
			if(clientId.longValue() != 0) {
				licenseManager = NmsRmiUtil.getRmiRemoteObject().getLicenseManager();
	            nmsResult = NmsRmiUtil.getRmiRemoteObject().isLicenseInfoValid();
			} 
			else {
				licenseManager = LicenseManager.getInstance();
				nmsResult = licenseManager.isValid();
			}
		}
		catch(RemoteException e) {
		    NmsClientLogManager.getLogger().warning(e.getMessage());
		    return "";
		}
		catch(LicenseInvalidException e) {
		    NmsClientLogManager.getLogger().warning(e.getMessage());
		    return "";
		}
		String license = "";
		boolean valid = nmsResult.getReturnStatus();
        try {
		    if (valid) {
			    if (nmsResult.getErrorCode() == 1006) {
				    license = "";
			    }
			    else if (nmsResult.getErrorCode() == 1004) {
				    SimpleDateFormat sDateFormat = new SimpleDateFormat("dd-MM-yyyy");
				    Date expDate = sDateFormat.parse(licenseManager.getFeature("Expiration"));
				    DateFormat defaultDate = DateFormat.getDateInstance(DateFormat.MEDIUM);
                    // Both day counts are always fetched over RMI here, whatever the client id.
                    // Example: head nodes at 30 and some node at 12 give "... Expires in 30
                    // Days*".
                    int minNodeDays = Utils.getMinDaysLeft();
                    int headNodeDays = Utils.getHeadNodeDaysLeft();
				    license = getBundleString("Temporary_license") + " - " + "Expires in " + headNodeDays + " Days";
					if (minNodeDays < headNodeDays) {
						license += "*";
					}
			    }
			    else if(nmsResult.getErrorCode() == 1005) {
				    license = getBundleString("Free_version");
			    } 
		    }
		    else {
			    if(nmsResult.getErrorCode() == 1022) {
				    license = "";
			    }
			    if(nmsResult.getErrorCode() == 1001) {
				    license = getBundleString("Unlicensed_version-_License_Expired");
			    }
			    else if(nmsResult.getErrorCode() == 1003) {
				    license = getBundleString("Unlicensed_version-_License_not_found");
			    }
			    else {
				    license = getBundleString("Unlicensed_version-_License_Error");
			    }
		    }
        }
        catch(ParseException e) {
	        Debug.error(e);
        }
		return license;			
	}
	
	public static void handleError(Throwable t, boolean displayToUser) {
		handleError(t, "", displayToUser);
	}
	
	/**
	 * Always logs the throwable. For a RemoteException the dialog text uses the message of the
	 * deepest cause, looking up to three levels down. For any other Exception it uses the direct
	 * cause's message, or the exception's own. A Throwable that is not an Exception is only logged
	 * and shows no dialog.
	 */
	public static void handleError(Throwable t, String message, boolean displayToUser) {
		String causeString = null;
			
		Debug.error(t);
		
		if (t instanceof RemoteException) {
			RemoteException re = (RemoteException)t;
			if (re.getCause() != null) {
				if (re.getCause().getCause() != null) {
					if (re.getCause().getCause().getCause() != null) {
						causeString = re.getCause().getCause().getCause().getMessage();
					}
					else {
						causeString = re.getCause().getCause().getMessage();
					}
				}
				else {
					causeString = re.getCause().getMessage();
				}
			}
			else {
				causeString = re.getMessage();
			}				
			SafeMessageDialog.showMessageDialog( null,
                    message + " Server error encountered. " + causeString,
                    "Error encountered", 
                    JOptionPane.ERROR_MESSAGE);
		}
		else if (t instanceof Exception) {
			Exception e = (Exception)t;
			
			if (e.getCause() != null) {
				causeString = e.getCause().getMessage();
			}
			else {
				causeString = e.getMessage();
			}
			SafeMessageDialog.showMessageDialog( null,
                    message + " Error encountered. " + causeString,
                    "Error encountered", 
                    JOptionPane.ERROR_MESSAGE);			
		}
	}

	/**
	 * Returns the display name of the first node with this IP, searching meshes in the
	 * collection's iteration order. An exception while fetching any mesh stops the whole search
	 * and gives "unknown", the same as when no node is found.
	 */
	public static String getNodeNameFromNodeIp(int ipAddr) {
		try {
			RenratorMeshCollection meshCollection = 			
				RenratorNMS.getRemoteMeshCollection();
			Iterator meshIterator = meshCollection.values().iterator();
			while (meshIterator.hasNext()) {
				RenratorMesh ftMesh = (RenratorMesh) meshIterator.next();
				int meshId = ftMesh.getMeshId();
			   NmsNodeCollection nnc = RenratorNMS.getRemoteNmsCollection(meshId);
			   NmsNode nmsNode = nnc.getNmsNode(ipAddr);
			   
			   if (nmsNode != null) {
				   return nmsNode.getNodeSysConfig().getNmc().getDispName();
			   }
			}
		}
		catch(Exception e) {
			Debug.error(e);
		}
		return "unknown";
	}	

	/**
	 * Returns the id of the first mesh that holds the IP, or -1 when none does or any fetch
	 * throws.
	 */
	public static int getMeshIdForNodeIp(int nodeIpAddr) {
		try {
			RenratorMeshCollection meshCollection = 			
				RenratorNMS.getRemoteMeshCollection();
			Iterator meshIterator = meshCollection.values().iterator();
			while (meshIterator.hasNext()) {
				RenratorMesh ftMesh = (RenratorMesh) meshIterator.next();
				int meshId = ftMesh.getMeshId();
			   NmsNodeCollection nnc = RenratorNMS.getRemoteNmsCollection(meshId);
			   NmsNode nmsNode = nnc.getNmsNode(nodeIpAddr);
			   if (nmsNode != null) {
				   return meshId;
			   }
			}
		}
		catch(Exception e) {
			Debug.error(e);
		}
		return -1;
	}
	
	/**
	 * Unlike the two methods above, a failure on one mesh is logged and the search goes on to the
	 * next. Errors while fetching the mesh collection itself are not caught here. Returns null
	 * when no mesh holds the IP.
	 */
	public static NmsNode getNmsNodeForNodeIp(int nodeIpAddr) {
		RenratorMeshCollection meshCollection = 			
			RenratorNMS.getRemoteMeshCollection();
		Iterator meshIterator = meshCollection.values().iterator();
		while (meshIterator.hasNext()) {
			RenratorMesh ftMesh = (RenratorMesh) meshIterator.next();
			int meshId = ftMesh.getMeshId();
			try {
				NmsNodeCollection nnc = RenratorNMS.getRemoteNmsCollection(meshId);
				NmsNode nmsNode = nnc.getNmsNode(nodeIpAddr);
				if (nmsNode != null) {
				   return nmsNode;
				}
			}
			catch (Exception e) {
				Debug.error(e);
			}
		}
		return null;
	}	
	
	/**
	 * Same search as getNmsNodeForNodeIp, returning the mesh id or -1. Exceptions from a single
	 * mesh are dropped without logging.
	 */
	public static int getMeshIdForNodeIpFromClient(int nodeIpAddr) {
		RenratorMeshCollection meshCollection = 			
			RenratorNMS.getRemoteMeshCollection();
		Iterator meshIterator = meshCollection.values().iterator();
		while (meshIterator.hasNext()) {
			RenratorMesh ftMesh = (RenratorMesh) meshIterator.next();
			int meshId = ftMesh.getMeshId();
			try {
				NmsNodeCollection nnc = RenratorNMS.getRemoteNmsCollection(meshId);
				NmsNode nmsNode = nnc.getNmsNode(nodeIpAddr);
				if (nmsNode != null) {
				   return meshId;
				}
			}
			catch (Exception e) {
			}
		}
		return -1;
	}	
	
	/**
	 * Can only turn the caller's flag off, never on. It is cleared when the head node is a bridge
	 * node and the feature name exactly matches one in the list. A null collection returns the
	 * flag unchanged. Example: a bridge head node with "VLAN" gives false; the same node with
	 * "vlan" keeps the flag.
	 */
	public static boolean isAllowedPMPNodeFeature(NmsNodeCollection nmsNodeCollection, boolean statusFlag, String feature) {
		if (nmsNodeCollection != null) {
			NmsNode headNode = nmsNodeCollection.getHeadNode();

			if (headNode.isLeoAceBridgeNode()) {
				if(feature.equals("EthLoopDetect")||
				   feature.equals("EthSc")||
				   feature.equals("StaticRoute")||
				   feature.equals("MultiHopOpti")||
				   feature.equals("Interop")||
				   feature.equals("RadioSilence")||
				   feature.equals("LinearMobility")||
				   feature.equals("AutoChannelAssignment")||
				   feature.equals("LinkElimination")||
				   feature.equals("BridgeGroup")||
				   feature.equals("Mobility")||
				   feature.equals("GWI")||
				   feature.equals("ChannelOverride")||
				   feature.equals("DownAPDelete")||
				   feature.equals("MultiCastGroup")||
				   feature.equals("STP_BPDU_SWITCHING")||
				   feature.equals("EESecurity")||
				   feature.equals("Bridge")||
				   feature.equals("VLAN")||
				   feature.equals("NodeQoS")||
				   feature.equals("RAT")){
					statusFlag = false;
				}
			}
		}
		
		return statusFlag;
	}
	
	/**
	 * Same rule for edge head nodes, with a shorter list that adds "GatewayGroup"; the flag is
	 * never set to true here.
	 */
	public static boolean isAllowedEdgeMeshFeature(NmsNodeCollection nmsNodeCollection, boolean statusFlag, String feature) {
		if (nmsNodeCollection != null) {
			NmsNode headNode = nmsNodeCollection.getHeadNode();

			if (headNode.isLeoAceEdgeNode()) {
				if(feature.equals("EthSc")||
				   feature.equals("LinearMobility")||
				   feature.equals("LinkElimination")||
				   feature.equals("BridgeGroup")||
				   feature.equals("Mobility")||
				   feature.equals("GWI")||
				   feature.equals("GatewayGroup")){
					statusFlag = false;
				}
			}
		}
		
		return statusFlag;
	}	

}
