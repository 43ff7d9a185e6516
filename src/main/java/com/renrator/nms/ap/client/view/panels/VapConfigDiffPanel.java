/*
 * Builds a read-only Swing view that compares several VAP (virtual access point) configurations
 * against one set of reference values, one column per configuration. The constructor walks the
 * configurations in step with their access-point groups. For each configuration it first lists the
 * nodes that share it. It then fills six section panels (basic, hotspot, security, access control,
 * advanced, NAT) with rows for those reference keys that are present, colouring a row black when
 * the displayed text equals the reference text and red otherwise. Finally it stacks the non-empty
 * sections into a scrollable panel sized from the screen.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApGroup;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.data.AclConfig;
import com.renrator.nms.ap.tlv.data.UserProvisioningConfig;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.WrappingLabel;
import com.renrator.nms.client.view.panels.InfoPanel;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Each section is held in its own instance panel so that every configuration can append one column
 * to it during the constructor's loop. The panels are shown only after the loop, and only if at
 * least one configuration produced rows for them.
 */
public class VapConfigDiffPanel extends JPanel implements ApTlvConstants{
    /**
     * Set from the meshId argument before the remote node lookup, which is the only place it is
     * read.
     */
    private int currentMeshId;

    /**
     * Assigned once at the end of the constructor; it wraps detailsPanel and is the only child
     * added to this panel.
     */
    private JScrollPane jScrollPane = null;
    
    /**
     * Vertical stack built after the loop: node list first, then the sections that have content,
     * each followed by spacing.
     */
    private JPanel detailsPanel = null;

    /**
     * One row of per-configuration node lists. It is always added to detailsPanel, even when
     * comparisonType hides every section.
     */
    private JPanel nodesPanel = new JPanel();
    /**
     * These section panels are created empty here and get their one-row grid layouts in the
     * constructor. A section is shown only when its show flag was set during the loop.
     */
    private JPanel vapSecurityConfigPanel = new JPanel();
    private JPanel vapBasicConfigPanel = new JPanel();
    private JPanel vapAclConfigPanel = new JPanel();
    private JPanel vapAdvancedConfigPanel = new JPanel();
    private JPanel vapNatConfigPanel = new JPanel();
    private JPanel vapHotSpotConfigPanel = new JPanel();
    
    /**
	 * Builds one column per VAP configuration, marking values that differ from the reference in red.
	 */
	public VapConfigDiffPanel(int meshId, ArrayList<VapConfig> vapConfigArray, HashMap<String, String> refFieldValuePairs, ArrayList<ApGroup> nodeArrayArray, int comparisonType) {
		super();

		// Both iterators advance once per pass of the loop, so nodeArrayArray must hold at least
		// one ApGroup per VapConfig, in the same order. If it holds fewer,
		// nodeArrayArrayIter.next() throws NoSuchElementException partway through construction.
		Iterator<VapConfig> vapConfigIter = vapConfigArray.iterator();
	    Iterator<ApGroup> nodeArrayArrayIter = nodeArrayArray.iterator();

	    currentMeshId = meshId;
	    ApNodeCollection apNodeCollection = null;
	    try {
    		// If the remote lookup throws, the exception is dropped and apNodeCollection stays
    		// null. The node loop below then shows the raw node id for every node it cannot
    		// look up (an unreachable server gives an empty collection).
    		apNodeCollection = RenratorNMS.getRemoteApCollection(currentMeshId);
	    }
	    catch (Exception ignore) {
	    	
	    }
	    
	    // GridLayout(1, 0, 40, 0) gives a single row with as many columns as are added and a
	    // 40-pixel horizontal gap. Each configuration therefore adds one column to the right, in
	    // list order.
	    nodesPanel.setLayout(new GridLayout(1,0, 40, 0));

	    vapSecurityConfigPanel.setLayout(new GridLayout(1,0, 40, 0));
	    // Each show flag starts false and becomes true only when some configuration adds a
	    // sub-panel to the matching section. This requires that configuration to have rows and
	    // comparisonType to differ from 1.
	    boolean showVapSecurityConfigPanel = false;

	    vapBasicConfigPanel.setLayout(new GridLayout(1,0, 40, 0));
	    boolean showVapBasicConfigPanel = false;

	    vapAclConfigPanel.setLayout(new GridLayout(1,0, 40, 0));
	    boolean showVapAclConfigPanel = false;

	    vapAdvancedConfigPanel.setLayout(new GridLayout(1,0, 40, 0));
	    boolean showVapAdvancedConfigPanel = false;

	    vapNatConfigPanel.setLayout(new GridLayout(1,0, 40, 0));
	    boolean showVapNatConfigPanel = false;

	    vapHotSpotConfigPanel.setLayout(new GridLayout(1,0,40,0));
	    boolean showVapHotSpotConfigPanel = false;

	    // One pass per configuration. Every section of that configuration is built from the same
	    // four lists, which are cleared between sections.
	    while (vapConfigIter.hasNext()) {
	    	// Parallel row lists for InfoPanel: label, displayed value, a length entry (always 0
	    	// here) and colour. Each row is meant to append one entry to all four, so the same
	    	// index describes one row. They are created fresh per configuration, so the NAT
	    	// section, which is built last, needs no clear afterwards.
	    	ArrayList fieldArray = new ArrayList();
	    	ArrayList valueArray = new ArrayList();
	    	ArrayList lengthArray = new ArrayList();
	    	ArrayList colorArray = new ArrayList();
	    	
	    	VapConfig vc = vapConfigIter.next();
	    	ApGroup nodeArrayList = nodeArrayArrayIter.next();
	    	
	    	JPanel subNodesPanel = new JPanel();
	    	subNodesPanel.setLayout(new BoxLayout(subNodesPanel, BoxLayout.Y_AXIS));
	    	
	    	JLabel jLabel1 = new JLabel(ApGuiUtils.getBundleString("Access_Points_sharing_this_configuration") + ":");
    		jLabel1.setAlignmentX(Component.LEFT_ALIGNMENT);
    		
	    	// Builds a comma-separated list of the group's node ids. For ids 5 and 7 where only 5
	    	// is found in the collection, the result is the toString of node 5, then ", 7". The
	    	// separator is added only when another id follows, so there is no trailing comma.
	    	StringBuffer sb = new StringBuffer();
	    	Iterator <Integer> nodeIter = nodeArrayList.iterator();
	    	while (nodeIter.hasNext()) {
	    		Integer nodeId = nodeIter.next();
	    		// The null check covers the case where the remote lookup above failed, so every id
	    		// falls back to its number.
	    		ApNode n = (apNodeCollection == null) ? null : apNodeCollection.getApNode(nodeId);
	    		sb.append(n == null ? "" + nodeId : n.toString());
	    		if (nodeIter.hasNext()) {
	    			sb.append(", ");
	    		}
	    	}
    		// The second constructor argument is passed as true, and the label is left-aligned to
    		// match jLabel1 inside the vertical BoxLayout.
    		WrappingLabel nodesLabel = new WrappingLabel(sb.toString(), true);
    		nodesLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
    		subNodesPanel.add(jLabel1);
    		subNodesPanel.add(nodesLabel);
    		nodesPanel.add(subNodesPanel);
				    	
			// Every row below follows the same pattern. A key missing from refFieldValuePairs (get
			// returns null) hides that row for every configuration. A key that is present adds the
			// row, and the row's colour comes from a String.equals between this configuration's
			// display text and the reference text. For example, if the reference SSID is "guest"
			// and this configuration's SSID is "Guest", the row is red because the comparison is
			// case-sensitive.
			String refFieldString = "ssid";
			String refValueString = refFieldValuePairs.get(refFieldString);
			if (refValueString != null)	{
				fieldArray.add(ApGuiUtils.getBundleString("SSID"));
				valueArray.add(vc.getSSID());
				lengthArray.add(new Integer(0));

				String myValueString = vc.getSSID();
				if(myValueString.equals(refValueString))	{
					colorArray.add(Color.black);
				}
				else	{
					colorArray.add(Color.red);
				}
			}
			
			refFieldString = "suppressSsid";
			refValueString = refFieldValuePairs.get(refFieldString);
			if (refValueString != null)	{
				fieldArray.add(ApGuiUtils.getBundleString("Suppress_SSID"));
				// The comparison uses the text from RenratorUtil.getEnabledString, not the raw
				// flag. The reference entry must therefore hold that same enabled or disabled
				// string for a match; a raw "1" would always show red.
				valueArray.add(RenratorUtil.getEnabledString(vc.getSuppressSSID() == 1));
				lengthArray.add(new Integer(0));

				String myValueString = RenratorUtil.getEnabledString(vc.getSuppressSSID() == 1);
				if(myValueString.equals(refValueString))	{
					colorArray.add(Color.black);
				}
				else	{
					colorArray.add(Color.red);
				}
			}

			refFieldString = "vapFlag";
			refValueString = refFieldValuePairs.get(refFieldString);
			if (refValueString != null)	{
				fieldArray.add(ApGuiUtils.getBundleString("Enable_VAP"));
				valueArray.add(RenratorUtil.getEnabledString(vc.getVapState() == 1));
				lengthArray.add(new Integer(0));

				String myValueString = RenratorUtil.getEnabledString(vc.getVapState() == 1);
				if(myValueString.equals(refValueString))	{
					colorArray.add(Color.black);
				}
				else	{
					colorArray.add(Color.red);
				}
			}
			
			refFieldString = "cpeFlag";
			refValueString = refFieldValuePairs.get(refFieldString);
			if (refValueString != null)	{
				fieldArray.add(ApGuiUtils.getBundleString("Enable_VAP_CPE_Access"));
				valueArray.add(RenratorUtil.getEnabledString(vc.getCpeStateFlag() == 1));
				lengthArray.add(new Integer(0));

				String myValueString = RenratorUtil.getEnabledString(vc.getCpeStateFlag() == 1);
				if(myValueString.equals(refValueString))	{
					colorArray.add(Color.black);
				}
				else	{
					colorArray.add(Color.red);
				}
			}

			refFieldString = "transmissionRate";
			refValueString = refFieldValuePairs.get(refFieldString);
			if (refValueString != null)	{
				fieldArray.add(ApGuiUtils.getBundleString("Transmission_Rate"));
				// Numbers are compared as decimal text, so a reference of "54" matches an op rate
				// of 54. A reference with a leading zero or with spaces, such as "054", never
				// matches.
				valueArray.add(Integer.toString(vc.getOpRate()));
				lengthArray.add(new Integer(0));

				String myValueString = Integer.toString(vc.getOpRate());
				if(myValueString.equals(refValueString))	{
					colorArray.add(Color.black);
				}
				else	{
					colorArray.add(Color.red);
				}
			}

			refFieldString = "dtim";
			refValueString = refFieldValuePairs.get(refFieldString);
			if (refValueString != null)	{
	    		fieldArray.add(ApGuiUtils.getBundleString("DTIM"));
	    		// getDtimInterval returns a short, so Short.toString gives plain decimal text; the
	    		// same holds for the fragmentation and RTS thresholds below.
	    		valueArray.add(Short.toString(vc.getDtimInterval()));
	    		lengthArray.add(new Integer(0));

				String myValueString = Short.toString(vc.getDtimInterval());
				if(myValueString.equals(refValueString))	{
					colorArray.add(Color.black);
				}
				else	{
					colorArray.add(Color.red);
				}
			}

			refFieldString = "fragmentationThreshold";
			refValueString = refFieldValuePairs.get(refFieldString);
			if (refValueString != null)	{
	    		fieldArray.add(ApGuiUtils.getBundleString("Fragementation_Threshold"));
	    		valueArray.add(Short.toString(vc.getFragThreshold()));
	    		lengthArray.add(new Integer(0));

				String myValueString = Short.toString(vc.getFragThreshold());
				if(myValueString.equals(refValueString))	{
					colorArray.add(Color.black);
				}
				else	{
					colorArray.add(Color.red);
				}
			}

			refFieldString = "rtsThreshold";
			refValueString = refFieldValuePairs.get(refFieldString);
			if (refValueString != null)	{
	    		fieldArray.add(ApGuiUtils.getBundleString("RTS_Threshold"));
	    		valueArray.add(Short.toString(vc.getRtsThreshold()));
	    		lengthArray.add(new Integer(0));

				String myValueString = Short.toString(vc.getRtsThreshold());
				if(myValueString.equals(refValueString))	{
					colorArray.add(Color.black);
				}
				else	{
					colorArray.add(Color.red);
				}
			}

			refFieldString = "vlanTrunk";
			refValueString = refFieldValuePairs.get(refFieldString);
			if (refValueString != null)	{
	    		fieldArray.add(ApGuiUtils.getBundleString("VLAN_Trunk_State"));
	    		// The VLAN rows read from getAdvancedConfig() but are placed in the basic section,
	    		// not the advanced one.
	    		valueArray.add(RenratorUtil.getEnabledString(vc.getAdvancedConfig().getTrunkState() == 1));
	    		lengthArray.add(new Integer(0));

				String myValueString = RenratorUtil.getEnabledString(vc.getAdvancedConfig().getTrunkState() == 1);
				if(myValueString.equals(refValueString))	{
					colorArray.add(Color.black);
				}
				else	{
					colorArray.add(Color.red);
				}
			}

			refFieldString = "vlanFlag";
			refValueString = refFieldValuePairs.get(refFieldString);
			if (refValueString != null)	{
	    		fieldArray.add(ApGuiUtils.getBundleString("VLAN_State"));
	    		valueArray.add(RenratorUtil.getEnabledString(vc.getAdvancedConfig().getVlanState() == 1));
	    		lengthArray.add(new Integer(0));

				String myValueString = RenratorUtil.getEnabledString(vc.getAdvancedConfig().getVlanState() == 1);
				if(myValueString.equals(refValueString))	{
					colorArray.add(Color.black);
				}
				else	{
					colorArray.add(Color.red);
				}
			}

			refFieldString = "vlanTag";
			refValueString = refFieldValuePairs.get(refFieldString);
			if (refValueString != null)	{
	    		fieldArray.add(ApGuiUtils.getBundleString("VLAN_Tag"));
	    		valueArray.add(Integer.toString(vc.getAdvancedConfig().getVlanTag()));
	    		lengthArray.add(new Integer(0));

				String myValueString = Integer.toString(vc.getAdvancedConfig().getVlanTag());
				if(myValueString.equals(refValueString))	{
					colorArray.add(Color.black);
				}
				else	{
					colorArray.add(Color.red);
				}
			}

			// The basic section gets a column only when this configuration produced at least one
			// row and comparisonType is not 1. With comparisonType 1, no section panel is ever
			// added and only the node lists are shown.
			if (fieldArray.size() > 0 && comparisonType != 1)	{
	    		showVapBasicConfigPanel = true;
				JPanel subVapBasicConfigPanel = new InfoPanel(ApGuiUtils.getBundleString("Basic_Configuration"), fieldArray, valueArray, lengthArray, colorArray);
				vapBasicConfigPanel.add(subVapBasicConfigPanel);
			}

			// The four lists are emptied so the hotspot rows start at index 0. Every section
			// reuses these same list objects for this configuration.
			fieldArray.clear();
			valueArray.clear();
			lengthArray.clear();
			colorArray.clear();

			refFieldString = "portalType";
			refValueString = refFieldValuePairs.get(refFieldString);
			if (refValueString != null)	{
				fieldArray.add(ApGuiUtils.getBundleString("Portal_Type"));
				// The portal type is turned into text by ApHotspotSettingsPanel, so the reference
				// value must use the same display text.
				valueArray.add(ApHotspotSettingsPanel.getDisplayForPortalType(vc.getUrlRedirection().getPortalType()));
				lengthArray.add(new Integer(0));

				String myValueString = ApHotspotSettingsPanel.getDisplayForPortalType(vc.getUrlRedirection().getPortalType());
				if(myValueString.equals(refValueString))	{
					colorArray.add(Color.black);
				}
				else	{
					colorArray.add(Color.red);
				}
			}

			refFieldString = "urlType";
			refValueString = refFieldValuePairs.get(refFieldString);
			if (refValueString != null)	{
				// The URL type row appears only for portal types 1 and 2. For any other portal
				// type it is skipped even when the reference key exists.
				if (vc.getUrlRedirection().getPortalType() == 1 || vc.getUrlRedirection().getPortalType() == 2)	{
					fieldArray.add(ApGuiUtils.getBundleString("URL_Type"));
					valueArray.add(ApHotspotSettingsPanel.getDisplayForUrlType(vc.getUrlRedirection().getLoginUrlFlag()));
					lengthArray.add(new Integer(0));

					String myValueString = ApHotspotSettingsPanel.getDisplayForUrlType(vc.getUrlRedirection().getLoginUrlFlag());
					if(myValueString.equals(refValueString))	{
						colorArray.add(Color.black);
					}
					else	{
						colorArray.add(Color.red);
					}
				}
			}

			refFieldString = "sessionTimeOut";
			refValueString = refFieldValuePairs.get(refFieldString);
			if (refValueString != null)	{
				// The session timeout row is limited to portal type 2, so it also has no row under
				// portal type 1.
				if (vc.getUrlRedirection().getPortalType() == 2)	{
					fieldArray.add(ApGuiUtils.getBundleString("Session_Timeout"));
					valueArray.add(Integer.toString(vc.getUrlRedirection().getGuestSessionTimeoutMin()));
					lengthArray.add(new Integer(0));

					String myValueString = Integer.toString(vc.getUrlRedirection().getGuestSessionTimeoutMin());
					if(myValueString.equals(refValueString))	{
						colorArray.add(Color.black);
					}
					else	{
						colorArray.add(Color.red);
					}
				}
			}

			// The rows in this block depend on portal type 1 or 2. Inside it, the login URL flag
			// (1 or 2) selects between a redirect-page row and a custom-file row; any other flag
			// value adds neither.
			if (vc.getUrlRedirection().getPortalType() == 1 || vc.getUrlRedirection().getPortalType() == 2)	{
				refFieldString = "homePageUrl";
				refValueString = refFieldValuePairs.get(refFieldString);
			    if (refValueString != null)	{
			    	fieldArray.add(ApGuiUtils.getBundleString("Home_Page_URL"));
			    	valueArray.add(vc.getUrlRedirection().getLoginSuccessUrl());
			    	lengthArray.add(new Integer(0));

			    	String myValueString = vc.getUrlRedirection().getLoginSuccessUrl();
			    	if(myValueString.equals(refValueString))	{
			    		colorArray.add(Color.black);
			    	}
			    	else	{
			    		colorArray.add(Color.red);
			    	}
			    }

				// The key loginpageUrl is filled from getHomePageUrl, while homePageUrl above is
				// filled from getLoginSuccessUrl. The reference map has to be built with the same
				// pairing for the colours to match.
				if (vc.getUrlRedirection().getLoginUrlFlag() == 1)	{
					refFieldString = "loginpageUrl";
					refValueString = refFieldValuePairs.get(refFieldString);
				    if (refValueString != null)	{
				    	fieldArray.add(ApGuiUtils.getBundleString("Redirect_Page_URL"));
				    	valueArray.add(vc.getUrlRedirection().getHomePageUrl());
				    	lengthArray.add(new Integer(0));

				    	String myValueString = vc.getUrlRedirection().getHomePageUrl();
				    	if(myValueString.equals(refValueString))	{
				    		colorArray.add(Color.black);
				    	}
				    	else	{
				    		colorArray.add(Color.red);
				    	}
				    }
				}

				if (vc.getUrlRedirection().getLoginUrlFlag() == 2)	{
					refFieldString = "urlCustomFile";
					refValueString = refFieldValuePairs.get(refFieldString);
					if (refValueString != null)	{
						fieldArray.add(ApGuiUtils.getBundleString("Custom_URL_File"));
						// The file contents are never compared. The row shows one of two fixed
						// sentences, chosen by whether getUrlCustomizedFile is null, and the
						// colour depends on whether the reference holds the same sentence.
						if (vc.getUrlRedirection().getUrlCustomizedFile() == null)	{
							valueArray.add("Files are different - No file present!");
							lengthArray.add(new Integer(0));

							String myValueString = "Files are different - No file present!";
							if(myValueString.equals(refValueString))	{
								colorArray.add(Color.black);
							}
							else	{
								colorArray.add(Color.red);
							}
						}
						else	{
							valueArray.add("Files are different!");
							lengthArray.add(new Integer(0));

							String myValueString = "Files are different!";
							if(myValueString.equals(refValueString))	{
								colorArray.add(Color.black);
							}
							else	{
								colorArray.add(Color.red);
							}
						}
					}
				}
			}

			// Maps the RADIUS auth type to fixed English text: 0 to "Both", 1 to "Local" and 2 to
			// "External". For any other value, only the label is added and no value or colour
			// entry follows.
			if (vc.getUrlRedirection().getPortalType() == 1)	{
				refFieldString = "radiusAuthType";
				refValueString = refFieldValuePairs.get(refFieldString);
				if (refValueString != null)	{
				    fieldArray.add(ApGuiUtils.getBundleString("Authentication_Type"));
				    if (vc.getUrlRedirection().getRadiusAuthType() == 0)	{
				    	valueArray.add("Both");
				    	lengthArray.add(new Integer(0));

				    	String myValueString = "Both";
				    	if(myValueString.equals(refValueString))	{
				    		colorArray.add(Color.black);
				    	}
				    	else	{
				    		colorArray.add(Color.red);
				    	}
				    }
				    else if (vc.getUrlRedirection().getRadiusAuthType() == 1)	{
				    	valueArray.add("Local");
				    	lengthArray.add(new Integer(0));

				    	String myValueString = "Local";
				    	if(myValueString.equals(refValueString))	{
				    		colorArray.add(Color.black);
				    	}
				    	else	{
				    		colorArray.add(Color.red);
				    	}
				    }
				    else if (vc.getUrlRedirection().getRadiusAuthType() == 2)	{
				    	valueArray.add("External");
				    	lengthArray.add(new Integer(0));

				    	String myValueString = "External";
				    	if(myValueString.equals(refValueString))	{
				    		colorArray.add(Color.black);
				    	}
				    	else	{
				    		colorArray.add(Color.red);
				    	}
				    }
				}
			}

			if (vc.getUrlRedirection().getPortalType() == 1)	{
				// The primary server rows are shown only for auth types 0 and 2 under portal type
				// 1. Type 1 ("Local") therefore shows no server, port, key, timeout or retry rows.
				if (vc.getUrlRedirection().getRadiusAuthType() == 0 || vc.getUrlRedirection().getRadiusAuthType() == 2)	{
					refFieldString = "urlradiusServerIp";
					refValueString = refFieldValuePairs.get(refFieldString);
				    if (refValueString != null)	{
				    	fieldArray.add(ApGuiUtils.getBundleString("RADIUS_Server_Ip_Address"));
				    	valueArray.add(RenratorIpAddress.getIpAddressString(vc.getUrlRedirection().getPriRadiusConfig().getRadiusIpAddr()));
				    	lengthArray.add(new Integer(0));

				    	String myValueString = RenratorIpAddress.getIpAddressString(vc.getUrlRedirection().getPriRadiusConfig().getRadiusIpAddr());
				    	if(myValueString.equals(refValueString))	{
				    		colorArray.add(Color.black);
				    	}
				    	else	{
				    		colorArray.add(Color.red);
				    	}
				    }
					
					refFieldString = "urlradiusPort";
					refValueString = refFieldValuePairs.get(refFieldString);
				    if (refValueString != null)	{
				    	fieldArray.add(ApGuiUtils.getBundleString("RADIUS_Server_Port_Number"));
				    	valueArray.add(Integer.toString(vc.getUrlRedirection().getPriRadiusConfig().getRadiusPort()));
				    	lengthArray.add(new Integer(0));

				    	String myValueString = Integer.toString(vc.getUrlRedirection().getPriRadiusConfig().getRadiusPort());
				    	if(myValueString.equals(refValueString))	{
				    		colorArray.add(Color.black);
				    	}
				    	else	{
				    		colorArray.add(Color.red);
				    	}
				    }

				    refFieldString = "urlradiusAcctPort";
					refValueString = refFieldValuePairs.get(refFieldString);
				    if (refValueString != null)	{
				    	fieldArray.add(ApGuiUtils.getBundleString("RADIUS_Accounting_Port_Number"));
				    	valueArray.add(Integer.toString(vc.getUrlRedirection().getPriRadiusConfig().getRadiusAcctPort()));
				    	lengthArray.add(new Integer(0));

				    	String myValueString = Integer.toString(vc.getUrlRedirection().getPriRadiusConfig().getRadiusAcctPort());
				    	if(myValueString.equals(refValueString))	{
				    		colorArray.add(Color.black);
				    	}
				    	else	{
				    		colorArray.add(Color.red);
				    	}
				    }

					refFieldString = "urlradiusSecretKey";
					refValueString = refFieldValuePairs.get(refFieldString);
				    if (refValueString != null)	{
				    	fieldArray.add(ApGuiUtils.getBundleString("Radius_Secret_Key"));
				    	// The secret key is passed through Utils.getStarString both for display
				    	// and for comparison. The reference entry must hold that same transformed
				    	// form, not the key itself.
				    	valueArray.add(Utils.getStarString(vc.getUrlRedirection().getPriRadiusConfig().getRadiusSecretKey()));
				    	lengthArray.add(new Integer(0));

				    	String myValueString = Utils.getStarString(vc.getUrlRedirection().getPriRadiusConfig().getRadiusSecretKey());
				    	if(myValueString.equals(refValueString))	{
				    		colorArray.add(Color.black);
				    	}
				    	else	{
				    		colorArray.add(Color.red);
				    	}
				    }

					refFieldString = "radiusTimeOut";
					refValueString = refFieldValuePairs.get(refFieldString);
				    if (refValueString != null)	{
				    	fieldArray.add(ApGuiUtils.getBundleString("Radius_Time_Out"));
				        valueArray.add(Integer.toString(vc.getUrlRedirection().getRadiusTimeout()));
				        lengthArray.add(new Integer(0));

				        String myValueString = Integer.toString(vc.getUrlRedirection().getRadiusTimeout());
				        if(myValueString.equals(refValueString))	{
				    		colorArray.add(Color.black);
				    	}
				    	else	{
				    		colorArray.add(Color.red);
				    	}
				    }

				    refFieldString = "radiusRetryCount";
					refValueString = refFieldValuePairs.get(refFieldString);
				    if (refValueString != null)	{
				    	fieldArray.add(ApGuiUtils.getBundleString("Radius_Retry_Count"));
				    	valueArray.add(Integer.toString(vc.getUrlRedirection().getRadiusRetryCount()));
				    	lengthArray.add(new Integer(0));

				    	String myValueString = Integer.toString(vc.getUrlRedirection().getRadiusRetryCount());
				    	if(myValueString.equals(refValueString))	{
				    		colorArray.add(Color.black);
				    	}
				    	else	{
				    		colorArray.add(Color.red);
				    	}
				    }

				    refFieldString = "urlradiusSecServer";
					refValueString = refFieldValuePairs.get(refFieldString);
					if (refValueString != null)	{
				    	fieldArray.add(ApGuiUtils.getBundleString("Backup_Radius_Server"));
				    	// This row compares the enabled string for getSecRadiusConfigured() == 1.
				    	// The secondary-server rows below are added only when that same value is
				    	// 1.
				    	valueArray.add(RenratorUtil.getEnabledString(vc.getUrlRedirection().getSecRadiusConfigured() == 1));
				    	lengthArray.add(new Integer(0));

				    	String myValueString = RenratorUtil.getEnabledString(vc.getUrlRedirection().getSecRadiusConfigured() == 1);
				    	if(myValueString.equals(refValueString))	{
				    		colorArray.add(Color.black);
				    	}
				    	else	{
				    		colorArray.add(Color.red);
				    	}
				    }

				    if (vc.getUrlRedirection().getSecRadiusConfigured() == 1)	{
				    	refFieldString = "urlradiusSecServerIp";
						refValueString = refFieldValuePairs.get(refFieldString);
					    if (refValueString != null)	{
					    	fieldArray.add(ApGuiUtils.getBundleString("Secondary_Radius_Server_IP"));
					    	valueArray.add(RenratorIpAddress.getIpAddressString(vc.getUrlRedirection().getSecRadiusConfig().getRadiusIpAddr()));
					    	lengthArray.add(new Integer(0));

					    	String myValueString = RenratorIpAddress.getIpAddressString(vc.getUrlRedirection().getSecRadiusConfig().getRadiusIpAddr());
					    	if(myValueString.equals(refValueString))	{
					    		colorArray.add(Color.black);
					    	}
					    	else	{
					    		colorArray.add(Color.red);
					    	}
					    }

				    	refFieldString = "urlSecradiusPort";
						refValueString = refFieldValuePairs.get(refFieldString);
					    if (refValueString != null)	{
					    	fieldArray.add(ApGuiUtils.getBundleString("Secondary_Radius_Port"));
					    	valueArray.add(Integer.toString(vc.getUrlRedirection().getSecRadiusConfig().getRadiusPort()));
					    	lengthArray.add(new Integer(0));

					    	String myValueString = Integer.toString(vc.getUrlRedirection().getSecRadiusConfig().getRadiusPort());
					    	if(myValueString.equals(refValueString))	{
					    		colorArray.add(Color.black);
					    	}
					    	else	{
					    		colorArray.add(Color.red);
					    	}
					    }

					    refFieldString = "urlradiusSecAcctPort";
						refValueString = refFieldValuePairs.get(refFieldString);
					    if (refValueString != null)	{
					    	fieldArray.add(ApGuiUtils.getBundleString("Secondary_Radius_Accounting_Port"));
					    	valueArray.add(Integer.toString(vc.getUrlRedirection().getSecRadiusConfig().getRadiusAcctPort()));
					    	lengthArray.add(new Integer(0));

					    	String myValueString = Integer.toString(vc.getUrlRedirection().getSecRadiusConfig().getRadiusAcctPort());
					    	if(myValueString.equals(refValueString))	{
					    		colorArray.add(Color.black);
					    	}
					    	else	{
					    		colorArray.add(Color.red);
					    	}
					    }

					    refFieldString = "urlradiusSecSecretKey";
						refValueString = refFieldValuePairs.get(refFieldString);
					    if (refValueString != null)	{
					    	fieldArray.add(ApGuiUtils.getBundleString("Secondary_Radius_Secret_Key"));
					    	valueArray.add(Utils.getStarString(vc.getUrlRedirection().getSecRadiusConfig().getRadiusSecretKey()));
					    	lengthArray.add(new Integer(0));

					    	String myValueString = Utils.getStarString(vc.getUrlRedirection().getSecRadiusConfig().getRadiusSecretKey());
					    	if(myValueString.equals(refValueString))	{
					    		colorArray.add(Color.black);
					    	}
					    	else	{
					    		colorArray.add(Color.red);
					    	}
					    }
				    }
		        }
		    }

			if (vc.getUrlRedirection().getPortalType() == 1)	{
				refFieldString = "dnsl";
				refValueString = refFieldValuePairs.get(refFieldString);
			    if (refValueString != null)	{
			    	fieldArray.add(ApGuiUtils.getBundleString("DNS_Settings"));

			    	String myValueString;
			    	// DNS settings reduce to two fixed strings based on whether getNumDnsNameUrl()
			    	// is 0. A configuration with three names and one with one name both show
			    	// "Configured" and compare equal.
			    	if (vc.getUrlRedirection().getNumDnsNameUrl() == 0)	{
			    		valueArray.add("Not Configured");
			    		lengthArray.add(new Integer(0));

			    		myValueString = "Not Configured";
			    	}
			    	else	{
			    		valueArray.add("Configured");
			    		lengthArray.add(new Integer(0));

			    		myValueString = "Configured";
			    	}

			    	if(myValueString.equals(refValueString))	{
			    		colorArray.add(Color.black);
			    	}
			    	else	{
			    		colorArray.add(Color.red);
			    	}
			    }
			}
			
			if (vc.getUrlRedirection().getPortalType() == 1)	{
				refFieldString = "dnsList";
				refValueString = refFieldValuePairs.get(refFieldString);
				if (refValueString != null)	{
					// Null and empty entries are dropped before the rows are numbered. Entries
					// {"a", "", null, "b"} become two rows numbered 1 and 2. Each kept entry is
					// compared on its own against the one reference string stored under "dnsList".
					String[] newDnsUrlListAry = vc.getUrlRedirection().getDnsNameUrl();
					ArrayList<String> newDnsUrlList = new ArrayList<String>();
					for (String urlString : newDnsUrlListAry) {
						if (urlString != null && urlString.length() > 0) {
							newDnsUrlList.add(urlString);
						}
					}
					
			    	int dnsCount = 0;
			    	for (String dns : newDnsUrlList) {
			    		fieldArray.add(ApGuiUtils.getBundleString("DNS_LIST") + " " + (dnsCount+1) + " is : ");
			        	valueArray.add(dns);
			        	lengthArray.add(new Integer(0));

			        	String myValueString = dns;
			        	if(myValueString.equals(refValueString))	{
			        		colorArray.add(Color.black);
			        	}
			        	else	{
			        		colorArray.add(Color.red);
			        	}
			        	dnsCount++;
			        }
				}

				// User names are collected and sorted so that the rows come out in alphabetical
				// order, whatever their order in the configuration. This list is built under
				// portal type 1 even when the "upc" key is missing.
				ArrayList<String> upcUsers = new ArrayList<String>();
				for (UserProvisioningConfig upc : vc.getUrlRedirection().getUserProvisioningConfig()) {
					upcUsers.add(upc.getUserName());
				}
				Collections.sort(upcUsers);

				refFieldString = "upc";
				refValueString = refFieldValuePairs.get(refFieldString);
				if (refValueString != null)	{
					// With no provisioned users, a single fixed "No User Exists." row is added,
					// compared as plain text. The loop below then adds nothing because upcUsers is
					// empty.
					if (vc.getUrlRedirection().getUserProvisioningConfig().size() <= 0)	{
				    	fieldArray.add("User Provisioning");
				    	valueArray.add("No User Exists.");
				    	lengthArray.add(new Integer(0));

				    	String myValueString = "No User Exists.";
				    	if(myValueString.equals(refValueString))	{
				    		colorArray.add(Color.black);
				    	}
				    	else	{
				    		colorArray.add(Color.red);
				    	}
				    }
					
					ArrayList<UserProvisioningConfig> userProvArray = vc.getUrlRedirection().getUserProvisioningConfig();
					// For each sorted name, this finds the first config with that name and adds
					// its toString. The break stops the inner search after the first match. If two
					// configs share a user name, that name appears twice in upcUsers and both rows
					// show the first config.
					for (String userName : upcUsers) {
						for (UserProvisioningConfig upc : userProvArray) {
							if (upc.getUserName().equals(userName)) {
						    	fieldArray.add("User Provisioning");
						    	valueArray.add(upc.toString());
						    	lengthArray.add(new Integer(0));

						    	// The colour does not depend on the row. It compares the reference
						    	// with the decimal hashCode of getUserProvisioningString over the
						    	// whole list, so all user rows of one configuration are either
						    	// black or red together.
						    	String myValueString = Integer.toString(vc.getUrlRedirection().getUserProvisioningString(userProvArray).hashCode());
						    	if(refValueString.equals(myValueString))	{
						    		colorArray.add(Color.black);
						    		break;
						    	}
						    	else	{
						    		colorArray.add(Color.red);
						    		break;
						    	}
							}
						}
					}
				}
			}

			// The hotspot section is built second but is added to detailsPanel last, after NAT.
			if (fieldArray.size() > 0 && comparisonType != 1)	{
	    		showVapHotSpotConfigPanel = true;
	    		JPanel subVapHotSpotConfigPanel = new InfoPanel(ApGuiUtils.getBundleString("Hotspot_Settings"), fieldArray, valueArray, lengthArray, colorArray);
				vapHotSpotConfigPanel.add(subVapHotSpotConfigPanel);
			}

			fieldArray.clear();
			valueArray.clear();
			lengthArray.clear();
			colorArray.clear();

			refFieldString = "securityFlag";
			refValueString = refFieldValuePairs.get(refFieldString);
		    if (refValueString != null)	{
		    	fieldArray.add(ApGuiUtils.getBundleString("Security_Settings"));
		    	// Security enable is encryption setting 1, shown and compared as the enabled
		    	// string.
		    	valueArray.add(RenratorUtil.getEnabledString(vc.getSecurityConfig().getEncryptionSetting() == 1));
		    	lengthArray.add(new Integer(0));

		    	String myValueString = RenratorUtil.getEnabledString(vc.getSecurityConfig().getEncryptionSetting() == 1);
		    	if(myValueString.equals(refValueString))	{
		    		colorArray.add(Color.black);
		    	}
		    	else	{
		    		colorArray.add(Color.red);
		    	}
		    }

		    refFieldString = "authType";
			refValueString = refFieldValuePairs.get(refFieldString);
		    if (refValueString != null)	{
		    	fieldArray.add(ApGuiUtils.getBundleString("Authentication_Type"));
		    	// The auth type, cipher and key input type are turned into text by static helpers
		    	// on ApWlanSecurityPanel, so reference values must come from the same helpers.
		    	valueArray.add(ApWlanSecurityPanel.getDisplayFromAuthType(vc.getSecurityConfig().getAuthType()));
		    	lengthArray.add(new Integer(0));

		    	String myValueString = ApWlanSecurityPanel.getDisplayFromAuthType(vc.getSecurityConfig().getAuthType());
		    	if(myValueString.equals(refValueString))	{
		    		colorArray.add(Color.black);
		    	}
		    	else	{
		    		colorArray.add(Color.red);
		    	}
		    }

		    refFieldString = "cipherType";
			refValueString = refFieldValuePairs.get(refFieldString);
		    if (refValueString != null)	{
		    	fieldArray.add(ApGuiUtils.getBundleString("CIPHER_Type"));
		    	valueArray.add(ApWlanSecurityPanel.getDisplayFromCipherType(vc.getSecurityConfig().getCipherSetting()));
		    	lengthArray.add(new Integer(0));

		    	String myValueString = ApWlanSecurityPanel.getDisplayFromCipherType(vc.getSecurityConfig().getCipherSetting());
		    	if(myValueString.equals(refValueString))	{
		    		colorArray.add(Color.black);
		    	}
		    	else	{
		    		colorArray.add(Color.red);
		    	}
		    }

		    refFieldString = "keyInputType";
			refValueString = refFieldValuePairs.get(refFieldString);
		    if (refValueString != null)	{
		    	fieldArray.add(ApGuiUtils.getBundleString("Key_Input_Type"));
		        valueArray.add(ApWlanSecurityPanel.getDisplayFromKeyInputType(vc.getSecurityConfig().getKeyInputType()));
		        lengthArray.add(new Integer(0));

		        String myValueString = ApWlanSecurityPanel.getDisplayFromKeyInputType(vc.getSecurityConfig().getKeyInputType());
		        if(myValueString.equals(refValueString))	{
		    		colorArray.add(Color.black);
		    	}
		    	else	{
		    		colorArray.add(Color.red);
		    	}
		    }

		    refFieldString = "passphrase";
			refValueString = refFieldValuePairs.get(refFieldString);
		    if (refValueString != null)	{
		        fieldArray.add(ApGuiUtils.getBundleString("Passphrase"));
		        valueArray.add(vc.getSecurityConfig().getPassPhrase());
		        lengthArray.add(new Integer(0));

		        String myValueString = vc.getSecurityConfig().getPassPhrase();
		        if(myValueString.equals(refValueString))	{
		    		colorArray.add(Color.black);
		    	}
		    	else	{
		    		colorArray.add(Color.red);
		    	}
		    }

		    refFieldString = "groupKeyUpdate";
			refValueString = refFieldValuePairs.get(refFieldString);
		    if (refValueString != null)	{
			    fieldArray.add(ApGuiUtils.getBundleString("Group_Key_Update_Interval"));
		        valueArray.add(Integer.toString(vc.getSecurityConfig().getGroupKeyUpdateInterval()));
		        lengthArray.add(new Integer(0));

		        String myValueString = Integer.toString(vc.getSecurityConfig().getGroupKeyUpdateInterval());
		        if(myValueString.equals(refValueString))	{
		    		colorArray.add(Color.black);
		    	}
		    	else	{
		    		colorArray.add(Color.red);
		    	}
		    }

		    // The four key rows and the default key row are considered only when WDS state is 1 or
		    // the auth type is 1, 2, 3 or 4. Under any other auth type with WDS off, they are
		    // skipped even if the reference keys exist.
		    if (vc.getWdsState() == 1 || vc.getSecurityConfig().getAuthType() == 3 || vc.getSecurityConfig().getAuthType() == 4
					|| vc.getSecurityConfig().getAuthType() == 2 || vc.getSecurityConfig().getAuthType() == 1) {

		    	refFieldString = "encryptionKey1";
				refValueString = refFieldValuePairs.get(refFieldString);
			    if (refValueString != null)	{
			    	fieldArray.add(ApGuiUtils.getBundleString("Encryption_Key_1"));
			        valueArray.add(vc.getSecurityConfig().getEncryptionKey1());
			        lengthArray.add(new Integer(0));

			        String myValueString = vc.getSecurityConfig().getEncryptionKey1();
			        if(myValueString.equals(refValueString))	{
			    		colorArray.add(Color.black);
			    	}
			    	else	{
			    		colorArray.add(Color.red);
			    	}
			    }

			    refFieldString = "encryptionKey2";
				refValueString = refFieldValuePairs.get(refFieldString);
			    if (refValueString != null)	{
			    	fieldArray.add(ApGuiUtils.getBundleString("Encryption_Key_2"));
			        valueArray.add(vc.getSecurityConfig().getEncryptionKey2());
			        lengthArray.add(new Integer(0));

			        String myValueString = vc.getSecurityConfig().getEncryptionKey2();
			        if(myValueString.equals(refValueString))	{
			    		colorArray.add(Color.black);
			    	}
			    	else	{
			    		colorArray.add(Color.red);
			    	}
			    }

			    refFieldString = "encryptionKey3";
				refValueString = refFieldValuePairs.get(refFieldString);
			    if (refValueString != null)	{
			    	fieldArray.add(ApGuiUtils.getBundleString("Encryption_Key_3"));
			        valueArray.add(vc.getSecurityConfig().getEncryptionKey3());
			        lengthArray.add(new Integer(0));

			        String myValueString = vc.getSecurityConfig().getEncryptionKey3();
			        if(myValueString.equals(refValueString))	{
			    		colorArray.add(Color.black);
			    	}
			    	else	{
			    		colorArray.add(Color.red);
			    	}
			    }

			    refFieldString = "encryptionKey4";
				refValueString = refFieldValuePairs.get(refFieldString);
			    if (refValueString != null)	{
			    	 fieldArray.add(ApGuiUtils.getBundleString("Encryption_Key_4"));
			         valueArray.add(vc.getSecurityConfig().getEncryptionKey4());
			         lengthArray.add(new Integer(0));

			         String myValueString = vc.getSecurityConfig().getEncryptionKey4();
			         if(myValueString.equals(refValueString))	{
			    		colorArray.add(Color.black);
			    	}
			    	else	{
			    		colorArray.add(Color.red);
			    	}
			    }

			    refFieldString = "defaultKey";
				refValueString = refFieldValuePairs.get(refFieldString);
			    if (refValueString != null)	{
			    	fieldArray.add(ApGuiUtils.getBundleString("Default_Key"));
			        // getDefaultKeyId returns a byte, so a value such as 2 compares against the
			        // reference "2".
			        valueArray.add(Byte.toString(vc.getSecurityConfig().getDefaultKeyId()));
			        lengthArray.add(new Integer(0));

			        String myValueString = Byte.toString(vc.getSecurityConfig().getDefaultKeyId());
			        if(myValueString.equals(refValueString))	{
			    		colorArray.add(Color.black);
			    	}
			    	else	{
			    		colorArray.add(Color.red);
			    	}
			    }
		    }

		    refFieldString = "radiusServerIp";
			refValueString = refFieldValuePairs.get(refFieldString);
		    if (refValueString != null)	{
			    fieldArray.add(ApGuiUtils.getBundleString("Radius_Server"));
		        // These RADIUS rows read vc.getRadiusConfig(), which is separate from the
		        // hotspot's primary and secondary RADIUS configs above. Unlike the encryption
		        // keys, they are not gated by auth type.
		        valueArray.add(RenratorIpAddress.getIpAddressString(vc.getRadiusConfig().getRadiusIpAddr()));
		        lengthArray.add(new Integer(0));

		        String myValueString = RenratorIpAddress.getIpAddressString(vc.getRadiusConfig().getRadiusIpAddr());
		        if(myValueString.equals(refValueString))	{
		    		colorArray.add(Color.black);
		    	}
		    	else	{
		    		colorArray.add(Color.red);
		    	}
		    }

		    refFieldString = "radiusPort";
			refValueString = refFieldValuePairs.get(refFieldString);
		    if (refValueString != null)	{
		        fieldArray.add(ApGuiUtils.getBundleString("Radius_Port"));
		        valueArray.add(Integer.toString(vc.getRadiusConfig().getRadiusPort()));
		        lengthArray.add(new Integer(0));

		        String myValueString = Integer.toString(vc.getRadiusConfig().getRadiusPort());
		        if(myValueString.equals(refValueString))	{
		    		colorArray.add(Color.black);
		    	}
		    	else	{
		    		colorArray.add(Color.red);
		    	}
		    }

		    refFieldString = "radiusAcctPort";
			refValueString = refFieldValuePairs.get(refFieldString);
		    if (refValueString != null)	{
		        fieldArray.add(ApGuiUtils.getBundleString("Radius_Accounting_Port"));
		        valueArray.add(Integer.toString(vc.getRadiusConfig().getRadiusAcctPort()));
		        lengthArray.add(new Integer(0));

		        String myValueString = Integer.toString(vc.getRadiusConfig().getRadiusAcctPort());
		        if(myValueString.equals(refValueString))	{
		    		colorArray.add(Color.black);
		    	}
		    	else	{
		    		colorArray.add(Color.red);
		    	}
		    }

		    refFieldString = "radiusSecretKey";
			refValueString = refFieldValuePairs.get(refFieldString);
		    if (refValueString != null)	{
		        fieldArray.add(ApGuiUtils.getBundleString("Radius_Secret_Key"));
		        valueArray.add(Utils.getStarString(vc.getRadiusConfig().getRadiusSecretKey()));
		        lengthArray.add(new Integer(0));

		        String myValueString = Utils.getStarString(vc.getRadiusConfig().getRadiusSecretKey());
		        if(myValueString.equals(refValueString))	{
		    		colorArray.add(Color.black);
		    	}
		    	else	{
		    		colorArray.add(Color.red);
		    	}
		    }

	    	// The security section gets a column under the same rule as the others: at least one
	    	// row and comparisonType not equal to 1.
	    	if (fieldArray.size() > 0 && comparisonType != 1)	{
	    		showVapSecurityConfigPanel = true;
	    		JPanel subVapSecurityConfigPanel = new InfoPanel(ApGuiUtils.getBundleString("Security_Configuration"), fieldArray, valueArray, lengthArray, colorArray);
				vapSecurityConfigPanel.add(subVapSecurityConfigPanel);
			}

			fieldArray.clear();
			valueArray.clear();
			lengthArray.clear();
			colorArray.clear();

			refFieldString = "vapAclPolicy";
			refValueString = refFieldValuePairs.get(refFieldString);
			if (refValueString != null)	{
				fieldArray.add(ApGuiUtils.getBundleString("VAP_Access_Control_Setting"));
				// The ACL policy text comes from VapMacFilterPanel, so the reference must hold
				// that helper's display string.
				valueArray.add(VapMacFilterPanel.getDisplayFromVapAclPolicy(vc.getVapAclPolicy()));
				lengthArray.add(new Integer(0));

				String myValueString = VapMacFilterPanel.getDisplayFromVapAclPolicy(vc.getVapAclPolicy());
		        if(myValueString.equals(refValueString))	{
		    		colorArray.add(Color.black);
		    	}
		    	else	{
		    		colorArray.add(Color.red);
		    	}
			}

			refFieldString = "vapMacList";
			refValueString = refFieldValuePairs.get(refFieldString);
			if (refValueString != null)	{
				// One row per key of the ACL map, converted to MAC text and numbered from 1.
				// Numbering follows HashMap key iteration order, which HashMap does not specify.
				// Each MAC is compared on its own against the single "vapMacList" reference
				// string, and an empty map adds no rows.
				HashMap<Long, AclConfig> aclList = vc.getAclConfigList();
				int macCount = 0;
				for (Long mac : aclList.keySet()) {
					fieldArray.add(ApGuiUtils.getBundleString("MAC_Address") + " " + (macCount+1) + " is : ");
					valueArray.add(RenratorMacAddress.getStrMacAddress(mac));
					lengthArray.add(new Integer(0));

					String myValueString = RenratorMacAddress.getStrMacAddress(mac);
			        if(myValueString.equals(refValueString))	{
			    		colorArray.add(Color.black);
			    	}
			    	else	{
			    		colorArray.add(Color.red);
			    	}
					macCount++;
				}
			}

			
			if (fieldArray.size() > 0 && comparisonType != 1)	{
	    		showVapAclConfigPanel = true;
	    		JPanel subVapAclConfigPanel = new InfoPanel(ApGuiUtils.getBundleString("Access_Control_Configuration"), fieldArray, valueArray, lengthArray, colorArray);
				vapAclConfigPanel.add(subVapAclConfigPanel);
			}

			fieldArray.clear();
			valueArray.clear();
			lengthArray.clear();
			colorArray.clear();

			// The ICB and rate-limit rows are added only when getVapCpeState() is 0. The IAPP rows
			// after this block are not gated.
			if (vc.getVapCpeState() == 0) {
				refFieldString = "icbFlag";
				refValueString = refFieldValuePairs.get(refFieldString);
			    if (refValueString != null)	{
			    	fieldArray.add(ApGuiUtils.getBundleString("ICB_Setting"));
			        valueArray.add(RenratorUtil.getEnabledString(vc.getAdvancedConfig().getIcbSetting() == 1));
			        lengthArray.add(new Integer(0));

			        String myValueString = RenratorUtil.getEnabledString(vc.getAdvancedConfig().getIcbSetting() == 1);
			        if(myValueString.equals(refValueString))	{
			    		colorArray.add(Color.black);
			    	}
			    	else	{
			    		colorArray.add(Color.red);
			    	}
			    }

			    refFieldString = "userRateLimit";
				refValueString = refFieldValuePairs.get(refFieldString);
			    if (refValueString != null)	{
			        fieldArray.add(ApGuiUtils.getBundleString("User_Rate_Limit"));
			        // Bit rates are rendered by
			        // ApAdvancedVapSettingPanel.getDisplayStringFromDataRate, and the comparison
			        // uses that rendered text.
			        valueArray.add(ApAdvancedVapSettingPanel.getDisplayStringFromDataRate(vc.getDataRateConfig().getUserBitRate()));
			        lengthArray.add(new Integer(0));

			        String myValueString = ApAdvancedVapSettingPanel.getDisplayStringFromDataRate(vc.getDataRateConfig().getUserBitRate());
			        if(myValueString.equals(refValueString))	{
			    		colorArray.add(Color.black);
			    	}
			    	else	{
			    		colorArray.add(Color.red);
			    	}
			    }

			    refFieldString = "vapRateLimit";
				refValueString = refFieldValuePairs.get(refFieldString);
			    if (refValueString != null)	{
			    	fieldArray.add(ApGuiUtils.getBundleString("VAP_Rate_Limit"));
			        valueArray.add(ApAdvancedVapSettingPanel.getDisplayStringFromDataRate(vc.getDataRateConfig().getVapBitRate()));
			        lengthArray.add(new Integer(0));

			        String myValueString = ApAdvancedVapSettingPanel.getDisplayStringFromDataRate(vc.getDataRateConfig().getVapBitRate());
			        if(myValueString.equals(refValueString))	{
			    		colorArray.add(Color.black);
			    	}
			    	else	{
			    		colorArray.add(Color.red);
			    	}
			    }
			}
			
			refFieldString = "iappPhyName";
			refValueString = refFieldValuePairs.get(refFieldString);
		    if (refValueString != null)	{
		    	// This label is literal English rather than a bundle string, as is "User
		    	// Provisioning" above.
		    	fieldArray.add("IAPP Phy Name");
		        valueArray.add(vc.getAdvancedConfig().getIappPhyName());
		        lengthArray.add(new Integer(0));

		        String myValueString = vc.getAdvancedConfig().getIappPhyName();
		        if(myValueString.equals(refValueString))	{
		    		colorArray.add(Color.black);
		    	}
		    	else	{
		    		colorArray.add(Color.red);
		    	}
		    }

		    refFieldString = "iappFlag";
			refValueString = refFieldValuePairs.get(refFieldString);
		    if (refValueString != null)	{
		    	fieldArray.add(ApGuiUtils.getBundleString("IAPP_State"));
		        valueArray.add(ApAdvancedVapSettingPanel.getDisplayStringFromIappState(vc.getAdvancedConfig().getIappState()));
		        lengthArray.add(new Integer(0));

		        String myValueString = ApAdvancedVapSettingPanel.getDisplayStringFromIappState(vc.getAdvancedConfig().getIappState());
		        if(myValueString.equals(refValueString))	{
		    		colorArray.add(Color.black);
		    	}
		    	else	{
		    		colorArray.add(Color.red);
		    	}
		    }

		    refFieldString = "iappPort";
			refValueString = refFieldValuePairs.get(refFieldString);
		    if (refValueString != null)	{
		    	fieldArray.add(ApGuiUtils.getBundleString("IAPP_Port"));
		        valueArray.add(Integer.toString(vc.getAdvancedConfig().getIappPort()));
		        lengthArray.add(new Integer(0));

		        String myValueString = Integer.toString(vc.getAdvancedConfig().getIappPort());
		        if(myValueString.equals(refValueString))	{
		    		colorArray.add(Color.black);
		    	}
		    	else	{
		    		colorArray.add(Color.red);
		    	}
		    }

		    // The advanced section is flushed here, then the lists are cleared for NAT, the last
		    // section of the configuration.
		    if (fieldArray.size() > 0 && comparisonType != 1)	{
	    		showVapAdvancedConfigPanel = true;
	    		JPanel subVapAdvancedConfigPanel = new InfoPanel(ApGuiUtils.getBundleString("Advanced_Configuration"), fieldArray, valueArray, lengthArray, colorArray);
				vapAdvancedConfigPanel.add(subVapAdvancedConfigPanel);
			}

			fieldArray.clear();
			valueArray.clear();
			lengthArray.clear();
			colorArray.clear();

			refFieldString = "vapBridgeFlag";
			refValueString = refFieldValuePairs.get(refFieldString);
		    if (refValueString != null)	{
		    	fieldArray.add(ApGuiUtils.getBundleString("VAP_Gateway_Feature"));
		    	valueArray.add(RenratorUtil.getEnabledString(vc.getVapBridgeState() == 1));
		    	lengthArray.add(new Integer(0));

		    	// The row displays the enabled string, but the comparison uses the raw state as
		    	// text. A state of 1 is matched against a reference of "1", not against the
		    	// enabled string shown in the cell.
		    	String myValueString = "" + vc.getVapBridgeState();
		    	if(myValueString.equals(refValueString))	{
		    		colorArray.add(Color.black);
		    	}
		    	else	{
		    		colorArray.add(Color.red);
		    	}
		    }

		    refFieldString = "natState";
			refValueString = refFieldValuePairs.get(refFieldString);
		    if (refValueString != null)	{
		    	fieldArray.add(ApGuiUtils.getBundleString("NAT"));
		        valueArray.add(RenratorUtil.getEnabledString(vc.getNatState() == 1));
		        lengthArray.add(new Integer(0));

		        // NAT state follows the same split: enabled text is displayed, and "" +
		        // getNatState() is compared.
		        String myValueString = "" + vc.getNatState();
		        if(myValueString.equals(refValueString))	{
		    		colorArray.add(Color.black);
		    	}
		    	else	{
		    		colorArray.add(Color.red);
		    	}
		    }

		    refFieldString = "natIpAddress";
			refValueString = refFieldValuePairs.get(refFieldString);
		    if (refValueString != null)	{
		    	fieldArray.add(ApGuiUtils.getBundleString("NAT") + " " + ApGuiUtils.getBundleString("IP_Address"));
		        valueArray.add(RenratorIpAddress.getIpAddressString(vc.getNatIpAddress()));
		        lengthArray.add(new Integer(0));

		        // The NAT address is compared as the string from
		        // RenratorIpAddress.getIpAddressString, so the reference must use the same format.
		        String myValueString = RenratorIpAddress.getIpAddressString(vc.getNatIpAddress());
		        if(myValueString.equals(refValueString))	{
		    		colorArray.add(Color.black);
		    	}
		    	else	{
		    		colorArray.add(Color.red);
		    	}
		    }

		    // NAT is the last section of a pass, so no clear follows; the next configuration
		    // starts with new lists.
		    if (fieldArray.size() > 0 && comparisonType != 1)	{
	    		showVapNatConfigPanel = true;
	    		JPanel subNatConfigPanel = new InfoPanel(ApGuiUtils.getBundleString("NAT_Settings"), fieldArray, valueArray, lengthArray, colorArray);
				vapNatConfigPanel.add(subNatConfigPanel);
			}
		}

	    // The sections are stacked in a fixed order that differs from the build order: nodes,
	    // basic, security, ACL, advanced, NAT, hotspot. A section whose flag is false adds neither
	    // itself nor its spacer.
	    detailsPanel = new JPanel();
	    detailsPanel.setLayout(new BoxLayout(detailsPanel, BoxLayout.PAGE_AXIS));

	    detailsPanel.add(nodesPanel);
    	// 40 pixels separate the node lists from the first section; each shown section is then
    	// followed by 20 pixels.
    	detailsPanel.add(Box.createRigidArea(new Dimension(0,40)));

	    if (showVapBasicConfigPanel)	{
	    	detailsPanel.add(vapBasicConfigPanel);
    		detailsPanel.add(Box.createRigidArea(new Dimension(0,20)));
	    }

	    if (showVapSecurityConfigPanel)	{
	    	detailsPanel.add(vapSecurityConfigPanel);
	    	detailsPanel.add(Box.createRigidArea(new Dimension(0,20)));
	    }

	    if (showVapAclConfigPanel)	{
	    	detailsPanel.add(vapAclConfigPanel);
	    	detailsPanel.add(Box.createRigidArea(new Dimension(0,20)));
	    }

	    if (showVapAdvancedConfigPanel)	{
	    	detailsPanel.add(vapAdvancedConfigPanel);
	    	detailsPanel.add(Box.createRigidArea(new Dimension(0,20)));
	    }

	    if (showVapNatConfigPanel)	{
	    	detailsPanel.add(vapNatConfigPanel);
	    	detailsPanel.add(Box.createRigidArea(new Dimension(0,20)));
	    }

	    if (showVapHotSpotConfigPanel)	{
	    	detailsPanel.add(vapHotSpotConfigPanel);
	    	detailsPanel.add(Box.createRigidArea(new Dimension(0,20)));
	    }

	    // Vertical glue absorbs any extra height, so the sections stay packed at the top when the
	    // viewport is taller than the content.
	    detailsPanel.add(Box.createVerticalGlue());

	    // BorderLayout(10, 20) sets the gaps, but only CENTER is used, so the scroll pane fills
	    // the panel.
	    this.setLayout(new BorderLayout(10,20));

		jScrollPane = new JScrollPane();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// The preferred size tracks the screen, not the content. On a 1920×1080 screen it asks for
		// 1820×930 and scrolls anything larger.
		jScrollPane.setPreferredSize(new Dimension(screenSize.width-100, screenSize.height-150));
		jScrollPane.setViewportView(detailsPanel);

		// The scroll pane is the panel's only child, added after detailsPanel has been fully
		// built.
		add(jScrollPane, BorderLayout.CENTER);
	}
}
