/*
 * Builds a scrollable Swing view that sets several mesh-wide configurations side by side. Each
 * shown value is coloured black when its comparison string equals the matching entry in a
 * reference map, and red otherwise. All work happens in the constructor: for each MeshwideConfig
 * it lists the paired nodes, fills four parallel row lists section by section, wraps each filled
 * section in an InfoPanel column and appends it to that section's grid panel. The keys present in
 * the reference map decide which rows exist, while comparisonType and rIndex decide which sections
 * are displayed. After the loop, only the sections flagged as used are stacked into one vertical
 * panel inside a scroll pane sized from the screen.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.BridgeInterface;
import com.renrator.nms.client.util.CountryCodeTable;
import com.renrator.nms.client.util.GroupInterface;
import com.renrator.nms.client.util.RegionRadioBoundsUtil;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.VlanGroupUtils;
import com.renrator.nms.client.util.WrappingLabel;
import com.renrator.nms.client.view.gemini.panels.ChannelAllocationDialog;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.BridgeGroupConfig;
import com.renrator.nms.tlv.GatewayGroupConfig;
import com.renrator.nms.tlv.MacFilterConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.MeshwideVlanConfig;
import com.renrator.nms.tlv.MulticastConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.tlv.VirtualMeshConfig;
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
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Adds no methods of its own. Everything is built inside the constructor, and the fields only hold
 * the components it creates. Implementing TlvConstants puts that interface's constants in scope
 * without qualification.
 */
public class MeshConfigDiffPanel extends JPanel implements TlvConstants
{
	/**
	 * Copied from the constructor argument and used only to fetch the remote node collection for
	 * that mesh before any rows are built.
	 */
	private int currentMeshId;
	
	/**
	 * Created at the very end of the constructor. Its viewport shows detailsPanel, so nothing is
	 * visible until every configuration has been processed.
	 */
	private JScrollPane jScrollPane = null;

	/**
	 * Stacks the nodes row and every section panel whose show flag was set, top to bottom, in a
	 * fixed order that does not depend on the order in which sections were filled.
	 */
	private JPanel detailsPanel = null;

	/**
	 * Top row of the view: one column per configuration, naming the nodes that share it. Columns
	 * are added in iteration order, so column n here belongs to the same configuration as the
	 * columns added in the same pass to the section panels below.
	 */
	private JPanel nodesPanel = new JPanel();
	private JPanel nmsIpAddressConfigPanel = new JPanel();

	/**
	 * One grid panel per section. Each receives one InfoPanel column for every configuration that
	 * contributes rows to that section, and is placed in the view only if its matching local show
	 * flag was set during the loop.
	 */
	private JPanel gatewayGroupConfigPanel = new JPanel();
	private JPanel bridgeGroupConfigPanel = new JPanel();
	private JPanel multicastConfigPanel = new JPanel();
	private JPanel userManagementPanel = new JPanel();
	private JPanel nodeUserManagementPanel = new JPanel();
	private JPanel nodeRadioConfigPanel = new JPanel();
	private JPanel encryptionObjectPanel = new JPanel();
	private JPanel macFilterConfigPanel = new JPanel();
	private JPanel meshwideMiscConfigPanel = new JPanel();
	private JPanel meshwideVlanConfigPanel = new JPanel();
	private JPanel virtualMeshConfigPanel = new JPanel();

	/**
	 * Builds a side-by-side view of the given mesh configurations, marking
	 * values that differ from the reference values in red.
	 */
	public MeshConfigDiffPanel(int meshId, ArrayList<MeshwideConfig> meshConfigArray, 
		HashMap<String, String> refFieldValuePairs, ArrayList<ArrayList<NmsNode>> nodeArrayArray, 
			int comparisonType, int rIndex)
	{
		// The two iterators are advanced together, one step each per pass, so the n-th
		// configuration is labelled with the n-th node list. nodeArrayArray therefore needs at
		// least as many entries as meshConfigArray, or the inner next() throws
		// NoSuchElementException.
		Iterator<MeshwideConfig> meshConfigIter = meshConfigArray.iterator();
		Iterator<ArrayList<NmsNode>> nodeArrayArrayIter = nodeArrayArray.iterator();
		currentMeshId = meshId;
		
		// Starts as null and stays null if the remote lookup throws, because the exception is
		// caught and dropped. The collection is later handed to the channel display helpers and
		// used for the head-node and multicast member lookups.
		NmsNodeCollection nmsNodeCollection = null;
		
		try
		{
			// Fetched once before the loop and shared by every configuration, since all
			// configurations being compared belong to the same mesh id.
			nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
		}
		catch(Exception ignore){}
		
		// GridLayout(1,0,40,0) gives a single row with as many columns as components added and a
		// 40-pixel gap between columns. As a result, each contributing configuration becomes one
		// more column, and the columns read left to right in iteration order.
		nodesPanel.setLayout(new GridLayout(1,0,40,0));
		nmsIpAddressConfigPanel.setLayout(new GridLayout(1,0,40,0));
		// Each show flag starts false and is set the first time any configuration adds a column to
		// its section. Sections whose flag stays false are left out of the final layout entirely.
		boolean showNmsIpAddressConfigPanel = false;

		gatewayGroupConfigPanel.setLayout(new GridLayout(1,0,40,0));
		boolean showGatewayGroupConfigPanel = false;
		
		bridgeGroupConfigPanel.setLayout(new GridLayout(1,0,40,0));
		boolean showBridgeGroupConfigPanel = false;
		
		virtualMeshConfigPanel.setLayout(new GridLayout(1,0,40,0));
		boolean showVirtualMeshConfigPanel = false;
		
		userManagementPanel.setLayout(new GridLayout(1,0,40,0));
		boolean showUserManagementPanel = false;
		
		nodeUserManagementPanel.setLayout(new GridLayout(1,0,40,0));
		boolean showNodeUserManagementPanel = false;
		
		multicastConfigPanel.setLayout(new GridLayout(1,0,40,0));
		boolean showMulticastConfigPanel = false;
		
		nodeRadioConfigPanel.setLayout(new GridLayout(1,0,40,0));
		boolean showNodeRadioConfigPanel = false;
		
		encryptionObjectPanel.setLayout(new GridLayout(1,0,40,0));
		boolean showEncryptionObjectPanel = false;

		macFilterConfigPanel.setLayout(new GridLayout(1,0,40,0));
		boolean showMacFilterConfigPanel = false;

		meshwideMiscConfigPanel.setLayout(new GridLayout(1,0,40,0));
		boolean showMeshwideMiscConfigPanel = false;
		
		meshwideVlanConfigPanel.setLayout(new GridLayout(1, 0, 40, 0));
		boolean showMeshwideVlanConfigPanel = false;
		
		while(meshConfigIter.hasNext())
		{
			// Four parallel row lists: entry k of each list holds the label, display text, length
			// value and colour of row k. Every row built in this constructor appends exactly one
			// item to each list, so the four sizes stay equal. The same lists are reused for every
			// section and cleared after each one, so the rows of one section never carry into the
			// next.
			ArrayList fieldArray = new ArrayList();
			ArrayList valueArray = new ArrayList();
			ArrayList lengthArray = new ArrayList();
			ArrayList colorArray = new ArrayList();

			MeshwideConfig mc = meshConfigIter.next();

			ArrayList<NmsNode> nodeArrayList = nodeArrayArrayIter.next();

			JPanel subNodesPanel = new JPanel();
			subNodesPanel.setLayout(new BoxLayout(subNodesPanel, BoxLayout.Y_AXIS));
			
			// Heading of the node column for this configuration, placed above the wrapped list of
			// node names.
			JLabel jLabel1 = new JLabel(Utils.getBundleString("Nodes_sharing_this_configuration") + ":");
			jLabel1.setAlignmentX(Component.LEFT_ALIGNMENT);
			
			StringBuffer sb = new StringBuffer();
			
			// Joins node names from NmsNode.toString with ", " and adds the separator only when
			// another node follows. For example, nodes A, B and C give "A, B, C", and an empty
			// node list gives an empty string.
			Iterator<NmsNode> nodeIter = nodeArrayList.iterator();

			while(nodeIter.hasNext())
			{
				NmsNode n = nodeIter.next();
				sb.append(n.toString()); 
				if(nodeIter.hasNext()){sb.append(", ");}

			}			
			
			WrappingLabel nodesLabel = new WrappingLabel(sb.toString(), true);
			nodesLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

			subNodesPanel.add(jLabel1);
			subNodesPanel.add(nodesLabel);

			// Added before any section is built, so the node column for this configuration always
			// comes first in its pass.
			nodesPanel.add(subNodesPanel);
			
			// In this branch only the multicast state row can be built. The Miscellaneous column
			// is added even when the reference map lacks "MultiCastState", in which case that
			// column has no rows. The lists are cleared at the end so that the radio section check
			// further down finds them empty.
			if(comparisonType == 32)
			{
				String refFieldString = "MultiCastState";

				String refValueString = refFieldValuePairs.get(refFieldString);
				
				if(refValueString != null)
				{
					fieldArray.add(Utils.getBundleString("Multicast_State"));
					valueArray.add(RenratorUtil.getEnabledString(mc.getMmc().getMCastState() == 1));
					lengthArray.add(new Integer(0));
	
					// The display shows enabled only for state 1, but the comparison uses the raw
					// number as decimal text. A stored state of 2 therefore displays as disabled
					// and still compares as "2".
					String myValueString = Integer.toString(mc.getMmc().getMCastState());
					
					if(refValueString.equals(myValueString))
					{
						colorArray.add(Color.black);
					}
					else
					{
						colorArray.add(Color.red);
					}
				}
				
				showMeshwideMiscConfigPanel = true;

				JPanel subMeshwideMiscConfigPanel = new InfoPanel(Utils.getBundleString("Miscellaneous"),
					fieldArray, valueArray, lengthArray, colorArray);

				meshwideMiscConfigPanel.add(subMeshwideMiscConfigPanel);

				fieldArray.clear(); valueArray.clear();
				lengthArray.clear(); colorArray.clear();
			}
			else if(comparisonType == 7)
			{
				// In this branch the rows hold the basic radio settings read from getNrc(). Each
				// row is built only if the reference map has its key, so every column shows the
				// same set of labels except for the key row, which depends on the flag.
				String refFieldString = "wepFlag";

				String refValueString = refFieldValuePairs.get(refFieldString);
				
				if(refValueString != null)
				{
					fieldArray.add(Utils.getBundleString("Wireless_Security_Flag"));
					valueArray.add(RenratorUtil.getEnabledString(mc.getNrc().getWepFlag() == 1));
					lengthArray.add(new Integer(0));
	
					// The reference value must be the decimal form of the byte. For example, a
					// flag of 1 compares as "1", and a reference of "0" then turns the row red.
					String myValueString = Byte.toString(mc.getNrc().getWepFlag());
					
					if(refValueString.equals(myValueString))
					{
						colorArray.add(Color.black);
					}
					else
					{
						colorArray.add(Color.red);
					}
				}
				
				refFieldString = "wepKey";

				refValueString = refFieldValuePairs.get(refFieldString);
				
				// The key row also needs this configuration's own flag to be 1. A configuration
				// with the flag off shows no key row even when the reference map has "wepKey", so
				// its column is one row shorter than the others.
				if(refValueString != null && mc.getNrc().getWepFlag() == 1)
				{
					fieldArray.add(Utils.getBundleString("Wireless_Security_Key"));
					// The displayed text comes from Utils.getStarString, while the colour is
					// decided by comparing the unconverted getWepKeyMrm string with the reference.
					String wepKeyString = Utils.getStarString(mc.getNrc().getWepKeyMrm());
					valueArray.add(wepKeyString);
					lengthArray.add(new Integer(0));
					               
					String myValueString = mc.getNrc().getWepKeyMrm();

					if(refValueString.equals(myValueString))
					{
						colorArray.add(Color.black);
					}
					else
					{
						colorArray.add(Color.red);
					}
				}

				refFieldString = "radioChan";

				refValueString = refFieldValuePairs.get(refFieldString);

				if(refValueString != null)
				{
					fieldArray.add(Utils.getBundleString("Radio_Channel"));
					// Radio number 0 is passed to the channel display helper, together with this
					// configuration's mode and the node collection fetched before the loop.
					int radioIndex = 0;
					valueArray.add(RegionRadioBoundsUtil.getDisplayFromChannel(radioIndex,
						mc.getNrc().getRadioMode(), mc.getNrc().getRadioChan(),
						nmsNodeCollection));
					lengthArray.add(new Integer(0));
	
					String myValueString = Short.toString(mc.getNrc().getRadioChan());
					
					if(refValueString.equals(myValueString))
					{
						colorArray.add(Color.black);
					}
					else
					{
						colorArray.add(Color.red);
					}
				}

				refFieldString = "radioMode";

				refValueString = refFieldValuePairs.get(refFieldString);

				if(refValueString != null)
				{
					fieldArray.add(Utils.getBundleString("Radio_Mode"));
					
					// A bandwidth of (short) 0 is passed here. The bonded radio rows further down
					// pass the bonded bandwidth instead.
					valueArray.add(RegionRadioBoundsUtil.getDisplayFromMode(mc.getNrc().getRadioMode(),mc.getNrc().getRadioChan(),(short) 0));
					lengthArray.add(new Integer(0));
	
					String myValueString = Byte.toString(mc.getNrc().getRadioMode());
					
					if(refValueString.equals(myValueString))
					{
						colorArray.add(Color.black);
					}
					else
					{
						colorArray.add(Color.red);
					}
				}

				refFieldString = "radioRate";

				refValueString = refFieldValuePairs.get(refFieldString);

				if(refValueString != null)
				{
					// This label is a literal English string rather than a bundle lookup, so it is
					// not localised like the neighbouring labels.
					fieldArray.add("Transmit Data Rate");
					valueArray.add(RegionRadioBoundsUtil.getDisplayFromDataRate(mc.getNrc().getRadioRate(), 
												mc.getNrc().getRadioMode(), 
												mc.getNrc().getRadioChan()));
					lengthArray.add(new Integer(0));
	
					String myValueString = Byte.toString(mc.getNrc().getRadioRate());
					
					if(refValueString.equals(myValueString))
					{
						colorArray.add(Color.black);
					}
					else
					{
						colorArray.add(Color.red);
					}
				}
			}

			if(comparisonType == 4)
			{
				// Built only when comparisonType is 4. It shows "Bonded_Mode" when getBonded() is
				// 1 and "Auto_Channel_Assignment" for any other value, and compares the raw byte
				// as decimal text.
				String refFieldString = "bondedMode";

				String refValueString = refFieldValuePairs.get(refFieldString);

				if(refValueString != null)
				{
					fieldArray.add(Utils.getBundleString("Radio_Operation"));
					valueArray.add(mc.getNodeRadioConfig2().getBonded() == 1? 
							Utils.getBundleString("Bonded_Mode"):Utils.getBundleString("Auto_Channel_Assignment"));
					lengthArray.add(new Integer(0));
	
					String myValueString = Byte.toString(mc.getNodeRadioConfig2().getBonded());
					
					if(refValueString.equals(myValueString))
					{
						colorArray.add(Color.black);
					}
					else
					{
						colorArray.add(Color.red);
					}
				}
			}

			// The bonded flag decides which path runs. A bonded configuration can only get the
			// per-radio bonded rows (type 4), and the channel-allocation rows in the else branch
			// are built only for unbonded configurations when comparisonType is 7.
			if( mc.getNodeRadioConfig2().getBonded() == 1)
			{
				
				// rIndex picks which of the two bonded radios is compared. Each radio's mode,
				// channel and bandwidth are read through the interface index that
				// NodeSysConfig.getRadioIfIndexGivenRadioNum returns for radio number 0 or 1.
				if(comparisonType == 4 && rIndex == MeshwideConfigHashTable.RADIO_1_INDEX)
				{
					
					String refFieldString = "radio1BondedChan";

					String refValueString = refFieldValuePairs.get(refFieldString);
					if(refValueString != null)
					{
						fieldArray.add(Utils.getBundleString("Radio_1_Channel"));
						int radioIndex = 0;
						// The mode is narrowed to byte before display. Only the channel, written
						// as a decimal short, is compared against "radio1BondedChan".
						byte mode =(byte) mc.getNodeRadioConfig2().getBondedRadioMode(
															NodeSysConfig.getRadioIfIndexGivenRadioNum(radioIndex));
						short channel = mc.getNodeRadioConfig2().getBondedRadioChan(
															NodeSysConfig.getRadioIfIndexGivenRadioNum(radioIndex));
						valueArray.add(RegionRadioBoundsUtil.getDisplayFromChannel(radioIndex,
								mode, channel,
								nmsNodeCollection));			
						lengthArray.add(new Integer(0));
	
						String myValueString = Short.toString(channel);
						
						if(refValueString.equals(myValueString))
						{
							colorArray.add(Color.black);
						}
						else
						{
							colorArray.add(Color.red);
						}
					}
					refFieldString = "radio1BondedMode";

					refValueString = refFieldValuePairs.get(refFieldString);

					if(refValueString != null)
					{
						fieldArray.add(Utils.getBundleString("Radio_1_Mode"));
	
						int radioIndex = 0;
						byte mode =(byte) mc.getNodeRadioConfig2().getBondedRadioMode(
																NodeSysConfig.getRadioIfIndexGivenRadioNum(radioIndex));
						short channel = mc.getNodeRadioConfig2().getBondedRadioChan(
																NodeSysConfig.getRadioIfIndexGivenRadioNum(radioIndex));
						short bw = mc.getNodeRadioConfig2().getBondedRadioBW(
																NodeSysConfig.getRadioIfIndexGivenRadioNum(radioIndex));
						valueArray.add(RegionRadioBoundsUtil.getDisplayFromMode(mode, channel, bw));
						lengthArray.add(new Integer(0));
	
						// Widening the byte mode to short gives the same decimal text as the byte
						// itself. For example, mode 3 compares as "3".
						String myValueString = Short.toString((short) mode);
						
						if(refValueString.equals(myValueString))
						{
							colorArray.add(Color.black);
						}
						else
						{
							colorArray.add(Color.red);
						}
					}
				}
				
				if(comparisonType == 4 && rIndex == MeshwideConfigHashTable.RADIO_2_INDEX)
				{
					
					// Mirrors the radio 1 block but reads radio number 1 and compares against the
					// "radio2BondedChan" and "radio2BondedMode" keys.
					String refFieldString = "radio2BondedChan";

					String refValueString = refFieldValuePairs.get(refFieldString);
					if(refValueString != null)
					{
						fieldArray.add(Utils.getBundleString("Radio_2_Channel"));
						int radioIndex = 1;
						byte mode =(byte) mc.getNodeRadioConfig2().getBondedRadioMode(
															NodeSysConfig.getRadioIfIndexGivenRadioNum(radioIndex));
						short channel = mc.getNodeRadioConfig2().getBondedRadioChan(
															NodeSysConfig.getRadioIfIndexGivenRadioNum(radioIndex));
						valueArray.add(RegionRadioBoundsUtil.getDisplayFromChannel(radioIndex,
								mode, channel,
								nmsNodeCollection));			
						lengthArray.add(new Integer(0));
	
						String myValueString = Short.toString(channel);
						
						if(refValueString.equals(myValueString))
						{
							colorArray.add(Color.black);
						}
						else
						{
							colorArray.add(Color.red);
						}
					}
					refFieldString = "radio2BondedMode";

					refValueString = refFieldValuePairs.get(refFieldString);

					if(refValueString != null)
					{
						fieldArray.add(Utils.getBundleString("Radio_2_Mode"));
	
						int radioIndex = 1;
						byte mode =(byte) mc.getNodeRadioConfig2().getBondedRadioMode(
																NodeSysConfig.getRadioIfIndexGivenRadioNum(radioIndex));
						short channel = mc.getNodeRadioConfig2().getBondedRadioChan(
																NodeSysConfig.getRadioIfIndexGivenRadioNum(radioIndex));
						short bw = mc.getNodeRadioConfig2().getBondedRadioBW(
												NodeSysConfig.getRadioIfIndexGivenRadioNum(radioIndex));
						valueArray.add(RegionRadioBoundsUtil.getDisplayFromMode(mode, channel, bw));
						lengthArray.add(new Integer(0));
	
						String myValueString = Short.toString((short) mode);
						
						if(refValueString.equals(myValueString))
						{
							colorArray.add(Color.black);
						}
						else
						{
							colorArray.add(Color.red);
						}
					}
				}
			}
			else if(comparisonType == 7)
			{
				// Channel-allocation rows, reached only for an unbonded configuration when
				// comparisonType is 7.
				String refFieldString = "caRecoveryEnable";

				String refValueString = refFieldValuePairs.get(refFieldString);
				
				if(refValueString != null)
				{
					fieldArray.add(Utils.getBundleString("Channel_Lock"));

					// The display is inverted relative to the stored flag. A stored
					// caRecoveryEnable of 0 shows Channel_Lock as enabled and 1 shows it as
					// disabled, while the comparison uses the stored number itself.
					valueArray.add(RenratorUtil.getEnabledString(mc.getNodeRadioConfig2().getCaRecoveryEnable() != 1));
					lengthArray.add(new Integer(0));
	
					String myValueString = Byte.toString(mc.getNodeRadioConfig2().getCaRecoveryEnable());
					
					if(myValueString.equals(refValueString))
					{
						colorArray.add(Color.black);
					}
					else
					{
						colorArray.add(Color.red);
					}
				}

				refFieldString = "nca";

				refValueString = refFieldValuePairs.get(refFieldString);
				
				if(refValueString != null)
				{
					// Each list entry must be the decimal text of an int address, because
					// Integer.parseInt throws NumberFormatException on anything else. Each address
					// is turned into dotted text and then into a serial string for display.
					ArrayList<String> designatedNodesArrayList = mc.getNodeRadioConfig2().getExitNodeListChannelAlloc();
					ArrayList<String> designatedNodesSerialNums = new ArrayList<String>();
					
					for (String nodeIpString: designatedNodesArrayList)
					{
						int nodeIp = Integer.parseInt(nodeIpString);
						String snString = RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(nodeIp));
						designatedNodesSerialNums.add(snString);
					}

					fieldArray.add(Utils.getBundleString("Designated_Nodes"));
					valueArray.add(designatedNodesSerialNums.toString());
					lengthArray.add(new Integer(0));
	
					// The colour comes from the hash of getNodeChannelAllocString, not from the
					// displayed list. The "nca" reference entry must therefore hold the decimal
					// String.hashCode of the reference configuration's string. For example, a
					// string "abc" hashes to 96354, and only a reference of "96354" keeps the row
					// black.
					String myValueString = Integer.toString(
								mc.getNodeChannelAllocString().hashCode());
					
					if(myValueString.equals(refValueString))
					{
						colorArray.add(Color.black);
					}
					else
					{
						colorArray.add(Color.red);
					}
				}

				refFieldString = "pmca";

				refValueString = refFieldValuePairs.get(refFieldString);
				
				if(refValueString != null)
				{
					fieldArray.add(Utils.getBundleString("Controller_Node"));
					
					// The controller address is kept as an int. It is shown as a serial string and
					// compared as the signed decimal text of that int.
					int nodeIp = mc.getNodeRadioConfig2().getPrimaryNodeChannelAlloc();
					
					valueArray.add(RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(nodeIp)));
					lengthArray.add(new Integer(0));
	
					String myValueString = Integer.toString(nodeIp);
					
					if(myValueString.equals(refValueString))
					{
						colorArray.add(Color.black);
					}
					else
					{
						colorArray.add(Color.red);
					}
				}

				refFieldString = "urcm";

				refValueString = refFieldValuePairs.get(refFieldString);
				
				if(refValueString != null)
				{
					// Each candidate entry becomes "Channel <channel>, <mode>" using the bundle
					// text for Channel. The list is rendered by ArrayList.toString, so two entries
					// read "[Channel x, m1, Channel y, m2]" and a count of 0 gives "[]".
					int candidateChannelListSize = mc.getNodeRadioConfig2().getNumUnbondedRadioChan();
					ArrayList<String> modeChannelArray = new ArrayList<String>();
					                               
					// The loop position is passed as the first argument of getDisplayFromChannel
					// for each candidate entry.
					for (byte radioIndex = 0; radioIndex < candidateChannelListSize; radioIndex++)
					{
						short mode = mc.getNodeRadioConfig2().getUnbondedRadioMode(radioIndex);
						short channel = mc.getNodeRadioConfig2().getUnbondedRadioChan(radioIndex);
					
						String modeString = RegionRadioBoundsUtil.getDisplayFromMode((byte) mode,channel,(short) 0);
											
						String channelString = RegionRadioBoundsUtil.getDisplayFromChannel(
												radioIndex,(byte)mode,channel,nmsNodeCollection);
						                          				
						String modeChannelString = Utils.getBundleString("Channel") + " " +channelString + ", " + modeString;
						
						modeChannelArray.add(modeChannelString);
					}
					
					fieldArray.add(Utils.getBundleString("Candidate_Channels"));
					valueArray.add(modeChannelArray.toString());
					lengthArray.add(new Integer(0));
	
					// As with "nca", the colour comes from the hash of
					// getUnbondedRadioChanModeString rather than from the rendered text.
					String myValueString = Integer.toString(mc.getUnbondedRadioChanModeString().hashCode());
					
					if(myValueString.equals(refValueString))
					{
						colorArray.add(Color.black);
					}
					else
					{
						colorArray.add(Color.red);
					}
				}
				
				refFieldString = "synLevel";
				refValueString = refFieldValuePairs.get(refFieldString);
				if(refValueString != null)
				{
					fieldArray.add(Utils.getBundleString("Synthesis_Level"));
					
					// Shown through ChannelAllocationDialog.getDisplayFromSynthLevel and compared
					// as the decimal byte.
					byte synLevel = mc.getNodeRadioConfig2().getSynthesisLevel();
						
					valueArray.add(ChannelAllocationDialog.getDisplayFromSynthLevel(synLevel));
					lengthArray.add(new Integer(0));
	
					String myValueString = Byte.toString(synLevel);
					
					if(myValueString.equals(refValueString))
					{
						colorArray.add(Color.black);
					}
					else
					{
						colorArray.add(Color.red);
					}
				}
			}
			
			// General radio rows for comparisonType 7. Unlike the allocation rows above, they are
			// built for bonded and unbonded configurations alike, and they are appended to the
			// same radio section lists.
			if(comparisonType == 7)
			{
				String refFieldString = "essid";
				String refValueString = refFieldValuePairs.get(refFieldString);

				if(refValueString != null)
				{
					fieldArray.add(Utils.getBundleString("ESSID"));
					valueArray.add(mc.getNrc().getEssid());
					lengthArray.add(new Integer(0));
	
					// If getEssid returned null, String.equals would return false, so the row
					// would turn red without any exception being thrown.
					String myValueString = mc.getNrc().getEssid();
					
					if(refValueString.equals(myValueString))
					{
						colorArray.add(Color.black);
					}
					else
					{
						colorArray.add(Color.red);
					}
				}
				
				refFieldString = "essidEncryptStatus";
				refValueString = refFieldValuePairs.get(refFieldString);

				if(refValueString != null)
				{
					fieldArray.add(Utils.getBundleString("ESSID Encryption"));
					valueArray.add(RenratorUtil.getEnabledString(mc.getNrc().isEssidEncryptStatus()));
					lengthArray.add(new Integer(0));
	
					// Boolean.toString gives "true" or "false", so the reference entry for this
					// key must use those words rather than 1 or 0.
					String myValueString = Boolean.toString(mc.getNrc().isEssidEncryptStatus());
					
					if(refValueString.equals(myValueString))
					{
						colorArray.add(Color.black);
					}
					else
					{
						colorArray.add(Color.red);
					}
				}
				
				refFieldString = "mhop";
				refValueString = refFieldValuePairs.get(refFieldString);

				if(refValueString != null)
				{
					fieldArray.add(Utils.getBundleString("Multi-hop_Optimization_Parameter"));
					valueArray.add(RenratorUtil.getEnabledString(mc.getNrc().getRtsCtsEnableFlag() == 1));
					lengthArray.add(new Integer(0));
	
					String myValueString = Byte.toString(mc.getNrc().getRtsCtsEnableFlag());
					
					if(refValueString.equals(myValueString))
					{
						colorArray.add(Color.black);
					}
					else
					{
						colorArray.add(Color.red);
					}
				}
				
				refFieldString = "noiserssi";
				refValueString = refFieldValuePairs.get(refFieldString);

				if(refValueString != null)
				{
					fieldArray.add(Utils.getBundleString("Noise_RSSI_Threshold"));
					// The display comes from getNoiseRssiThresholdStr, but the comparison uses the
					// int getter written as decimal text. The two can therefore differ in format.
					valueArray.add(mc.getNrc().getNoiseRssiThresholdStr());
					lengthArray.add(new Integer(0));
					
					String myValueString = Integer.toString(mc.getNrc().getNoiseRssiThreshold());
					
					if(refValueString.equals(myValueString))
					{
						colorArray.add(Color.black);
					}
					else
					{
						colorArray.add(Color.red);
					}
				}
				
				refFieldString = "rssi";
				refValueString = refFieldValuePairs.get(refFieldString);

				if(refValueString != null)
				{
					fieldArray.add(Utils.getBundleString("RSSI_Threshold"));
					valueArray.add(Integer.toString(mc.getNrc().getRssiThreshold()));
					lengthArray.add(new Integer(0));

					String myValueString = Integer.toString(mc.getNrc().getRssiThreshold());
					
					if(refValueString.equals(myValueString))
					{
						colorArray.add(Color.black);
					}
					else
					{
						colorArray.add(Color.red);
					}
				}
				
				refFieldString = "hysteresis";
				refValueString = refFieldValuePairs.get(refFieldString);

				if(refValueString != null)
				{
					fieldArray.add(Utils.getBundleString("Hysteresis_Window"));
					valueArray.add(Byte.toString(mc.getNrc().getHysteresisDelta()));
					lengthArray.add(new Integer(0));

					String myValueString = Byte.toString(mc.getNrc().getHysteresisDelta());
					
					if(refValueString.equals(myValueString))
					{
						colorArray.add(Color.black);
					}
					else
					{
						colorArray.add(Color.red);
					}
				}
				
				refFieldString = "radioSilState";
				refValueString = refFieldValuePairs.get(refFieldString);

				if(refValueString != null)
				{
					fieldArray.add(Utils.getBundleString("Radio_Silence_State"));
					valueArray.add(RenratorUtil.getEnabledString(mc.getNrc().getRadioSilenceState() == 1));
					lengthArray.add(new Integer(0));
	
					String myValueString = Integer.toString(
						mc.getNrc().getRadioSilenceState());
					
					if(refValueString.equals(myValueString))
					{
						colorArray.add(Color.black);
					}
					else
					{
						colorArray.add(Color.red);
					}
				}
				
				refFieldString = "radioSilDuration";
				refValueString = refFieldValuePairs.get(refFieldString);

				if(refValueString != null)
				{
					fieldArray.add(Utils.getBundleString("Radio_Silence_Duration"));
					// Concatenating with "" yields the same decimal text that Integer.toString
					// produces on the next line for the comparison.
					valueArray.add(mc.getNrc().getRadioSilenceDuration()+"");
					lengthArray.add(new Integer(0));
	
					String myValueString = Integer.toString(
						mc.getNrc().getRadioSilenceDuration());
					
					if(refValueString.equals(myValueString))
					{
						colorArray.add(Color.black);
					}
					else
					{
						colorArray.add(Color.red);
					}
				}
				
				refFieldString = "extMode";
				refValueString = refFieldValuePairs.get(refFieldString);

				if(refValueString != null)
				{
					fieldArray.add(Utils.getBundleString("Extended_Range"));
					// Shown through RtsCtsPanel.getDisplayFromRange, while the raw byte is
					// compared as decimal text.
					valueArray.add(RtsCtsPanel.getDisplayFromRange(mc.getNrc().getExtMode()));
					lengthArray.add(new Integer(0));

					String myValueString = Byte.toString(mc.getNrc().getExtMode());
					
					if(refValueString.equals(myValueString))
					{
						colorArray.add(Color.black);
					}
					else
					{
						colorArray.add(Color.red);
					}
				}
				
				refFieldString = "countryCode";

				refValueString = refFieldValuePairs.get(refFieldString);

				if(refValueString != null)
				{
					fieldArray.add(Utils.getBundleString("Country_Code"));
					// Shown through CountryCodeTable.getCountryString, but the unconverted code
					// string is what the reference is compared against.
					valueArray.add(CountryCodeTable.getCountryString(mc.getNrc().getRadioCountryCode()));
					lengthArray.add(new Integer(0));

					String myValueString = mc.getNrc().getRadioCountryCode();

					if(refValueString.equals(myValueString))
					{
						colorArray.add(Color.black);
					}
					else
					{
						colorArray.add(Color.red);
					}
				}

			}

			// Any rows collected so far form the radio column unless comparisonType is 1. That
			// covers the type 4 operation and bonded rows and the type 7 radio rows. Type 32
			// arrives here with empty lists, so it adds no column.
			if(fieldArray.size() > 0 && comparisonType != 1)
			{
				showNodeRadioConfigPanel = true;

				JPanel subNodeRadioConfigPanel = new InfoPanel(
					Utils.getBundleString("Radio_Configuration"),
					fieldArray, valueArray, lengthArray, colorArray);

				nodeRadioConfigPanel.add(subNodeRadioConfigPanel);
			}


			// Cleared so that no radio rows appear in the encryption column built next.
			fieldArray.clear(); valueArray.clear();
			lengthArray.clear(); colorArray.clear();

			// The encryption, IP address and both user-management sections are filled for every
			// comparison type. They become columns only when comparisonType is 7, and for other
			// types their rows are discarded at the next clear.
			String refFieldString = "aesFlag";

			String refValueString = refFieldValuePairs.get(refFieldString);
			
			if(refValueString != null)
			{
				fieldArray.add(Utils.getBundleString("AES_Enabled_Flag"));
				valueArray.add(RenratorUtil.getEnabledString(mc.getEo().getAesFlag() == 1));
				lengthArray.add(new Integer(0));

				String myValueString = Byte.toString(mc.getEo().getAesFlag());
				
				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
				}
			}

			refFieldString = "aesKey";

			refValueString = refFieldValuePairs.get(refFieldString);
			
			// The key row also needs this configuration's AES flag to be 1, so the row is left out
			// of columns whose flag is off.
			if(refValueString != null && mc.getEo().getAesFlag() == 1)
			{
				fieldArray.add(Utils.getBundleString("AES_Key"));
				
				String aesKeyString = Utils.getStarString(mc.getEo().getAesKeyMrm());
	
				valueArray.add(aesKeyString);				
				lengthArray.add(new Integer(0));
				
				String myValueString = mc.getEo().getAesKeyMrm();
				
				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
				}
			}

			if(fieldArray.size() > 0 && comparisonType == 7)
			{
				showEncryptionObjectPanel = true;

				JPanel subEncryptionObjectPanel = new InfoPanel(Utils.getBundleString("Wireless_Encryption"),
					fieldArray, valueArray, lengthArray, colorArray);

				encryptionObjectPanel.add(subEncryptionObjectPanel);
			}


			fieldArray.clear(); valueArray.clear();
			lengthArray.clear(); colorArray.clear();

			refFieldString = "ipAddr";
			refValueString = refFieldValuePairs.get(refFieldString);

			if(refValueString != null)
			{
				fieldArray.add(Utils.getBundleString("IP_Address"));

				// Shown as dotted text through getIpAddressString but compared as the signed
				// decimal int. The reference must therefore hold the int form, not the dotted
				// form.
				valueArray.add(RenratorIpAddress.getIpAddressString(mc.getNia().getIpAddr()));
				lengthArray.add(new Integer(0));

				String myValueString = Integer.toString(mc.getNia().getIpAddr());

				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
				}
			}

	    	refFieldString = "ipMask";
			refValueString = refFieldValuePairs.get(refFieldString);

			if(refValueString != null)
			{
				fieldArray.add(Utils.getBundleString("IP_Mask"));

				valueArray.add(RenratorIpAddress.getIpAddressString(mc.getNia().getIpMask()));
				lengthArray.add(new Integer(0));

				String myValueString = Integer.toString(mc.getNia().getIpMask());

				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
				}
			}

	    	refFieldString = "ipGateway";
			refValueString = refFieldValuePairs.get(refFieldString);

			if(refValueString != null)
			{
				fieldArray.add(Utils.getBundleString("Default_Gateway"));

				valueArray.add(RenratorIpAddress.getIpAddressString(
					mc.getNia().getIpGateway()));
				lengthArray.add(new Integer(0));

				// The gateway is compared the same way as the address and mask: the raw int is
				// written as decimal text.
				String myValueString = Integer.toString(mc.getNia().getIpGateway());

				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
				}
			}

			if(fieldArray.size() > 0 && comparisonType == 7)
			{
				showNmsIpAddressConfigPanel = true;
				
				JPanel subNmsIpAddressConfigPanel = new InfoPanel(
					Utils.getBundleString("IP_Address_Configuration"), fieldArray,
					valueArray, lengthArray, colorArray);

				nmsIpAddressConfigPanel.add(subNmsIpAddressConfigPanel);
			}

			fieldArray.clear(); valueArray.clear();
			lengthArray.clear(); colorArray.clear();

			// Rows for the mesh name and the read-only and read-write accounts. The passwords are
			// displayed through getStarString and compared as raw strings.
			refFieldString = "meshName";
			refValueString = refFieldValuePairs.get(refFieldString);

			if(refValueString != null)
			{
				fieldArray.add(Utils.getBundleString("Mesh_Name"));
				valueArray.add(mc.getUm().getMeshName());
				lengthArray.add(new Integer(0));

				String myValueString = mc.getUm().getMeshName();

				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
				}
			}

			refFieldString = "password";
			refValueString = refFieldValuePairs.get(refFieldString);

			if(refValueString != null)
			{
				fieldArray.add(Utils.getBundleString("Read-Only_Password"));
				// Only the value passed through getStarString is placed in the row text. The raw
				// getPasswordMrm string is used solely for the colour decision.
				String hiddenPassword = Utils.getStarString(mc.getUm().getPasswordMrm());

				valueArray.add(hiddenPassword);
				lengthArray.add(new Integer(0));
				           
				String myValueString = mc.getUm().getPasswordMrm();

				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
				}
			}


			refFieldString = "username";
			refValueString = refFieldValuePairs.get(refFieldString);

			if(refValueString != null)
			{
				fieldArray.add(Utils.getBundleString("Read-Only_Username"));
				String roUsername = mc.getUm().getUsername();
				valueArray.add(roUsername);
				lengthArray.add(new Integer(0));

				String myValueString = mc.getUm().getUsername();

				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
				}
			}

			refFieldString = "adminPassword";
			refValueString = refFieldValuePairs.get(refFieldString);

			if(refValueString != null)
			{
				fieldArray.add(Utils.getBundleString("Read-Write_Password"));
				String rwHiddenPassword = Utils.getStarString(mc.getUm().getAdminPasswordMrm());

				valueArray.add(rwHiddenPassword);
				lengthArray.add(new Integer(0));	
				
				String myValueString = mc.getUm().getAdminPasswordMrm();

				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
				}
			}
			refFieldString = "adminUsername";

			refValueString = refFieldValuePairs.get(refFieldString);

			if(refValueString != null)
			{
				fieldArray.add(Utils.getBundleString("Read-Write_User"));
				String rwUsername = mc.getUm().getAdminUsername();
				valueArray.add(rwUsername);
				lengthArray.add(new Integer(0));

				String myValueString = mc.getUm().getAdminUsername();

				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
				}
			}

			if(fieldArray.size() > 0 && comparisonType == 7)
			{
				showUserManagementPanel = true;
				
				JPanel subUserManagementPanel = new InfoPanel(
					Utils.getBundleString("Node_User_Management"), 
					fieldArray, valueArray, lengthArray, colorArray);

				userManagementPanel.add(subUserManagementPanel);
			}

			fieldArray.clear(); valueArray.clear();
			lengthArray.clear(); colorArray.clear();

			// Per-node account and service rows: root, kepolo and cli accounts, then telnet and
			// ssh status. Status bytes show enabled only when equal to 1 and compare as decimal
			// text.
			refFieldString = "rootUserName";
			refValueString = refFieldValuePairs.get(refFieldString);

			if(refValueString != null)
			{
				fieldArray.add(Utils.getBundleString("Root_Username"));
				valueArray.add(mc.getNum().retrieveRootUsername());
				lengthArray.add(new Integer(0));

				String myValueString = mc.getNum().retrieveRootUsername();

				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
				}
			}

			refFieldString = "rootPassword";
			refValueString = refFieldValuePairs.get(refFieldString);

			if(refValueString != null)
			{
				fieldArray.add(Utils.getBundleString("Root_Password"));
				String hiddenPassword = Utils.getStarString(mc.getNum().getRootPassword());

				valueArray.add(hiddenPassword);
				lengthArray.add(new Integer(0));

				String myValueString = mc.getNum().getRootPassword();

				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
					
				}
			}

			refFieldString = "rootStatus";
			refValueString = refFieldValuePairs.get(refFieldString);

			if(refValueString != null)
			{
				fieldArray.add(Utils.getBundleString("Root_Status"));
				valueArray.add(RenratorUtil.getEnabledString(mc.getNum().getRootStatus() == 1));
				lengthArray.add(new Integer(0));

				String myValueString = Byte.toString(mc.getNum().getRootStatus());

				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
				}
			}

			refFieldString = "kepoloUserName";
			refValueString = refFieldValuePairs.get(refFieldString);

			if(refValueString != null)
			{
				fieldArray.add(Utils.getBundleString("Kepolo_Username"));
				valueArray.add(mc.getNum().retrieveKepoloUsername());
				lengthArray.add(new Integer(0));

				String myValueString = mc.getNum().retrieveKepoloUsername();

				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
				}
			}

			refFieldString = "kepoloPassword";
			refValueString = refFieldValuePairs.get(refFieldString);

			if(refValueString != null)
			{
				fieldArray.add(Utils.getBundleString("Kepolo_Password"));
				String hiddenPassword = Utils.getStarString(mc.getNum().getKepoloPassword());

				valueArray.add(hiddenPassword);
				lengthArray.add(new Integer(0));

				String myValueString = mc.getNum().getKepoloPassword();

				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
				}
			}

			refFieldString = "kepoloStatus";
			refValueString = refFieldValuePairs.get(refFieldString);

			if(refValueString != null)
			{
				fieldArray.add(Utils.getBundleString("Kepolo_Status"));
				valueArray.add(RenratorUtil.getEnabledString(mc.getNum().getKepoloStatus() == 1));
				lengthArray.add(new Integer(0));

				String myValueString = Byte.toString(mc.getNum().getKepoloStatus());

				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
				}
			}

			refFieldString = "cliUserName";
			refValueString = refFieldValuePairs.get(refFieldString);

			if(refValueString != null)
			{
				fieldArray.add(Utils.getBundleString("Cli_Username"));
				valueArray.add(mc.getNum().retrieveCliUsername());
				lengthArray.add(new Integer(0));

				String myValueString = mc.getNum().retrieveCliUsername();

				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
				}
			}

			refFieldString = "cliPassword";
			refValueString = refFieldValuePairs.get(refFieldString);

			if(refValueString != null)
			{
				fieldArray.add(Utils.getBundleString("Cli_Password"));
				String hiddenPassword = Utils.getStarString(mc.getNum().getCliPassword());

				valueArray.add(hiddenPassword);
				lengthArray.add(new Integer(0));

				String myValueString = mc.getNum().getCliPassword();

				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
				}
			}

			refFieldString = "cliStatus";
			refValueString = refFieldValuePairs.get(refFieldString);

			if(refValueString != null)
			{
				fieldArray.add(Utils.getBundleString("Cli_Status"));
				valueArray.add(RenratorUtil.getEnabledString(mc.getNum().getCliStatus() == 1));
				lengthArray.add(new Integer(0));

				String myValueString = Byte.toString(mc.getNum().getCliStatus());

				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
				}
			}

			refFieldString = "telnetStatus";
			refValueString = refFieldValuePairs.get(refFieldString);

			if(refValueString != null)
			{
				fieldArray.add(Utils.getBundleString("Telnet_Status"));
				valueArray.add(RenratorUtil.getEnabledString(mc.getNum().getTelnetStatus() == 1));
				lengthArray.add(new Integer(0));

				String myValueString = Byte.toString(mc.getNum().getTelnetStatus());

				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
				}
			}

			refFieldString = "sshStatus";
			refValueString = refFieldValuePairs.get(refFieldString);

			if(refValueString != null)
			{
				fieldArray.add(Utils.getBundleString("SSH_Status"));
				valueArray.add(RenratorUtil.getEnabledString(mc.getNum().getSshStatus() == 1));
				lengthArray.add(new Integer(0));

				String myValueString = Byte.toString(mc.getNum().getSshStatus());

				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
				}
			}

			if(fieldArray.size() > 0 && comparisonType == 7)
			{
				showNodeUserManagementPanel = true;
				
				JPanel subNodeUserManagementPanel = new InfoPanel(
					Utils.getBundleString("User_Management"),
					fieldArray, valueArray, lengthArray, colorArray);

				nodeUserManagementPanel.add(subNodeUserManagementPanel);
			}

			fieldArray.clear(); valueArray.clear();
			lengthArray.clear(); colorArray.clear();


			// Walks eight fixed slots of getGgc(), so the array needs at least eight entries, and
			// only slots whose add flag is 1 produce rows. Each group gives one heading row
			// followed by one indented row per interface.
			refFieldString = "ggc";
			refValueString = refFieldValuePairs.get(refFieldString);
			
			if(refValueString != null)
			{
				for(int i = 0; i < 8; i++)
				{
					if(mc.getGgc()[i].getAddFlag() == 1)
					{
						GatewayGroupConfig myGatewayGroupConfig = mc.getGgc()[i];

						fieldArray.add(Utils.getBundleString("Gateway_Group"));
						valueArray.add(myGatewayGroupConfig.getGrpName());
						lengthArray.add(new Integer(0));

						// Every row in this column shares one colour, taken from the hash of the
						// whole getGatewayGroupString. A difference in any single group therefore
						// turns every gateway row of the configuration red.
						String myValueString = Integer.toString(mc.getGatewayGroupString().hashCode());

						if(refValueString.equals(myValueString))
						{
							colorArray.add(Color.black);
						}
						else
						{
							colorArray.add(Color.red);
						}

						// VlanGroupUtils.getGroupInterfaces looks up this group's interfaces by
						// group name. Each interface becomes a row prefixed with five spaces, so
						// it reads as indented under its group.
						ArrayList<GroupInterface> interfaceCollection = VlanGroupUtils.getGroupInterfaces(myGatewayGroupConfig.getGrpName(),mc);						
						Iterator<GroupInterface> iter = interfaceCollection.iterator();
						
						while(iter.hasNext())
						{
							GroupInterface gi = iter.next();
	
							fieldArray.add("     " + Utils.getBundleString("Interface"));
							valueArray.add(gi.toString());
							lengthArray.add(new Integer(0));
	
							if(refValueString.equals(myValueString))	
							{
								colorArray.add(Color.black);
							}
							else
							{
								colorArray.add(Color.red);
							}
						}
					}
				}				
			}

			// The column is added whenever the key exists and the type is not 4, even when no slot
			// had its flag set, which gives an empty column. This section, the bridge section and
			// the virtual mesh section are also shown for types 1 and 32.
			if(refValueString != null && comparisonType != 4)
			{
				showGatewayGroupConfigPanel = true;
				
				JPanel subGatewayGroupConfigPanel = new InfoPanel(
					Utils.getBundleString("Gateway_Group_Configuration"),
					fieldArray, valueArray, lengthArray, colorArray);

				gatewayGroupConfigPanel.add(subGatewayGroupConfigPanel);
			}

			fieldArray.clear(); valueArray.clear();
			lengthArray.clear(); colorArray.clear();
			
			refFieldString = "bgc";
			refValueString = refFieldValuePairs.get(refFieldString);
			
			if(refValueString != null)
			{
				// Uses a byte index over getBridgeGroupConfig() and skips positions that
				// isValidBridgeGroup rejects.
				for(byte i = 0; i < mc.getBridgeGroupConfig().size(); i++)
				{
					if(mc.isValidBridgeGroup(i))
					{
						BridgeGroupConfig myBridgeGroupConfig =
							mc.getBridgeGroupConfig().get(i);

						fieldArray.add(Utils.getBundleString("Bridge_Group"));
						valueArray.add(myBridgeGroupConfig.getGrpName());
						lengthArray.add(new Integer(0));

						// As with gateway groups, the colour comes from the hash of the whole
						// getBridgeGroupString, so every bridge row of a configuration shares the
						// same colour.
						String myValueString = Integer.toString(mc.getBridgeGroupString().hashCode());

						if(refValueString.equals(myValueString))
						{
							colorArray.add(Color.black);
						}
						else
						{
							colorArray.add(Color.red);
						}

						// ShowBridgePanel.getBridgeGroupInterfaces supplies the interfaces listed
						// under each valid group, one indented row per interface.
						ArrayList<BridgeInterface> interfaceCollection = ShowBridgePanel.getBridgeGroupInterfaces(myBridgeGroupConfig.getGrpName(),mc);
							
						for(BridgeInterface bi : interfaceCollection)
						{
							fieldArray.add("     " + Utils.getBundleString("Interface"));
							valueArray.add(bi.toString());
							lengthArray.add(new Integer(0));

							if(refValueString.equals(myValueString))
							{
								colorArray.add(Color.black);
							}
							else
							{
								colorArray.add(Color.red);
							}
						}
					}
				}
			}

			if(refValueString != null && comparisonType != 4)
			{
				showBridgeGroupConfigPanel = true;
				
				JPanel subBridgeGroupConfigPanel = new InfoPanel(
					Utils.getBundleString("Bridge_Group_Configuration"),
					fieldArray, valueArray, lengthArray, colorArray);

				bridgeGroupConfigPanel.add(subBridgeGroupConfigPanel);
			}

			fieldArray.clear(); valueArray.clear();
			lengthArray.clear(); colorArray.clear();
			
			refFieldString = "virtualMeshId";
			refValueString = refFieldValuePairs.get(refFieldString);
			
			if (refValueString != null)
			{
				// The colour is computed once from the hash of getVirtualMeshConfigString and
				// applied to every row of this column.
				String myValueString = Integer.toString(mc.getVirtualMeshConfigString().hashCode());
				Color virtualMeshColor;
				
				if (refValueString.equals(myValueString))
				{
					virtualMeshColor = Color.black;
				}
				else
				{
					virtualMeshColor = Color.red;
				}
				
				// Each virtual mesh adds three rows: its name, its id, and its member mesh ids
				// joined with ", ". For example, ids 3 and 5 read "3, 5", and an empty member list
				// gives "".
				for (VirtualMeshConfig curVirtualMeshConfig : mc.getVirtualMeshConfig())
				{
					fieldArray.add("Virtual Mesh Name");
					valueArray.add(curVirtualMeshConfig.getVirtualMeshName());
					lengthArray.add(new Integer(0));
					colorArray.add(virtualMeshColor);
					
					fieldArray.add("Virtual Mesh ID");
					valueArray.add(Integer.toString(curVirtualMeshConfig.getVirtualMeshId()));
					lengthArray.add(new Integer(0));					
					colorArray.add(virtualMeshColor);

					fieldArray.add("Mesh IDs");
					StringBuffer meshIdStringBuffer = new StringBuffer();
					for (Integer curMeshId : curVirtualMeshConfig.getMeshIdPartOfVMeshId())
					{
						if (meshIdStringBuffer.length() > 0)
						{
							meshIdStringBuffer.append(", ");
						}
						meshIdStringBuffer.append(curMeshId);
					}
					valueArray.add(meshIdStringBuffer.toString());
					lengthArray.add(new Integer(0));
					colorArray.add(virtualMeshColor);					
				}
			}
			
			if (refValueString != null && comparisonType != 4)
			{
				showVirtualMeshConfigPanel = true;
				
				// The header is a literal string rather than a bundle lookup.
				JPanel subVirtualMeshConfigPanel = 
					new InfoPanel(
						"Broadcast Domain Configuration",
						fieldArray, valueArray, lengthArray, colorArray);

				virtualMeshConfigPanel.add(subVirtualMeshConfigPanel);
			}
			
			fieldArray.clear(); valueArray.clear();
			lengthArray.clear(); colorArray.clear();
				
			refFieldString = "macFilterConfig";
			refValueString = refFieldValuePairs.get(refFieldString);
			
			if(refValueString != null)
			{				
				ArrayList<MacFilterConfig> macCollection = mc.getMacFilterConfig();
				Iterator<MacFilterConfig> macIter = macCollection.iterator();

				while(macIter.hasNext())
				{
					MacFilterConfig myFilter = macIter.next();

					fieldArray.add(Utils.getBundleString("MAC_Filter"));
					// A filter type of 2 is shown as "deny" and every other type as "permit". The
					// address is formatted by getStrMacAddress and then passed through
					// MacFilterPanel.getMaskedMACAddress.
					String operation = (myFilter.getType() == 2) ? "deny" : "permit";
					String macAddr = RenratorMacAddress.getStrMacAddress(myFilter.getMacAddr());
					valueArray.add(operation + " " + MacFilterPanel.getMaskedMACAddress(macAddr));
					lengthArray.add(new Integer(0));
					                          
					// Recomputed for each filter but always the same value, since it depends only
					// on the whole getMacFilterString.
					String myValueString = 
						Integer.toString(mc.getMacFilterString().hashCode());
					
					if(refValueString.equals(myValueString))
					{
						colorArray.add(Color.black);
					}
					else
					{
						colorArray.add(Color.red);
					}
				}
			}

			// Shown only for comparisonType 7. With the key present and no filters, the column is
			// still added with no rows.
			if(refValueString != null && comparisonType == 7)
			{
				showMacFilterConfigPanel = true;
				
				JPanel subMacFilterConfigPanel = new InfoPanel(
					Utils.getBundleString("MAC_Filters"),
					fieldArray, valueArray, lengthArray, colorArray);

				macFilterConfigPanel.add(subMacFilterConfigPanel);
			}

			fieldArray.clear(); valueArray.clear();
			lengthArray.clear(); colorArray.clear();

			refFieldString = "multicastConfig";
			refValueString = refFieldValuePairs.get(refFieldString);
			
			if(refValueString != null)
			{				
				for(MulticastConfig multicastConfig : mc.getMulticastConfig())
				{
					// Only groups whose add flag is 1 are listed. Each gives a group address row
					// followed by one indented row per member node.
					if(multicastConfig.getAddFlag() == 1)
					{					
						int multicastIp = multicastConfig.getMulticastIp();

						fieldArray.add(Utils.getBundleString("Multicast_IP_Address"));
						valueArray.add(RenratorIpAddress.getIpAddressString(multicastIp));
						lengthArray.add(new Integer(0));
						                          
						String myValueString = 
							Integer.toString(mc.getMulticastConfigString().hashCode());
						
						if(refValueString.equals(myValueString))
						{
							colorArray.add(Color.black);
						}
						else
						{
							colorArray.add(Color.red);
						}
						
						// Member names are resolved first and turned into rows afterwards. Each
						// member text must be a decimal int address. A node missing from the
						// collection is shown by serial string plus " (NODE NOT PRESENT)", a node
						// whose hasTwin is true uses toUniqueString, and any other node uses
						// toString.
						ArrayList<String> nodeStringCollection = new ArrayList<String>();
						
						for(String nodeIpString: multicastConfig.getNodeIpArray())
						{
							int nodeIp = Integer.parseInt(nodeIpString);

							NmsNode node = nmsNodeCollection.getNmsNode(nodeIp);

							String nodeString = null;

							if(node == null)
							{
								nodeString = RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(nodeIp)) + " (NODE NOT PRESENT)";
							}
							else
							{
								if(node.hasTwin())
								{
									nodeString = node.toUniqueString();
								}
								else
								{
									nodeString = node.toString();
								}
							}
							nodeStringCollection.add(nodeString);
						}
						
						for(String nodeString: nodeStringCollection)
						{					
							fieldArray.add("     " + Utils.getBundleString("Node"));
							valueArray.add(nodeString);
							lengthArray.add(new Integer(0));


							// Member rows reuse the colour decision of their group, which is taken
							// from the hash of the whole getMulticastConfigString.
							if(refValueString.equals(myValueString))
							{
								colorArray.add(Color.black);
							}
							else
							{
								colorArray.add(Color.red);
							}
						}
					}
				}
			}

			if(refValueString != null && comparisonType == 7)
			{
				showMulticastConfigPanel = true;
				
				JPanel subMulticastConfigPanel = new InfoPanel(
					Utils.getBundleString("Multicast_Groups"),
					fieldArray, valueArray, lengthArray, colorArray);

				multicastConfigPanel.add(subMulticastConfigPanel);
			}

			fieldArray.clear(); valueArray.clear();
			lengthArray.clear(); colorArray.clear();

			// Start of the Miscellaneous rows. They are collected for every comparison type but
			// become a column only for type 7, and otherwise they are dropped at the clear after
			// that section.
			refFieldString = "meshId";

			refValueString = refFieldValuePairs.get(refFieldString);
			
			if(refValueString != null)
			{
				fieldArray.add(Utils.getBundleString("Mesh_ID"));

				valueArray.add(Integer.toString(mc.getMmc().getUserSpecifiedMeshId()));
				lengthArray.add(new Integer(0));

				String myValueString = Integer.toString(mc.getMmc().getUserSpecifiedMeshId());
				
				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
				}
			}

			
			// The head node and its TLV version are read again for each configuration. They choose
			// the labels of the controller rows and the source of the interoperability value.
			NmsNode headNode = nmsNodeCollection.getHeadNode();
			int tlvVersion = headNode.getNodeSysConfig().getOc().getTlvVersion();
			
			refFieldString = "ctrlState";

			refValueString = refFieldValuePairs.get(refFieldString);
			
			if(refValueString != null)
			{
				
				// A Leo or LeoAceMesh head node at TLV version 12 or higher gets the mobility
				// labels. Any other head node gets the controller labels; for example, a Leo head
				// node at version 11 shows "Controller_State".
				if ((headNode.isLeoNode() || headNode.isLeoAceMeshNode()) && tlvVersion >= 12 )
				{				
					fieldArray.add(Utils.getBundleString("Mobility_Mode"));
				}
				else
				{
					fieldArray.add(Utils.getBundleString("Controller_State"));
				}
				// The literal strings "Enabled" and "Disabled" are used here instead of
				// RenratorUtil.getEnabledString. The comparison uses the roaming mode written as a
				// decimal short.
				valueArray.add(mc.getMmc().getRoamingMode() == 1?"Enabled":"Disabled");
				lengthArray.add(new Integer(0));

				String myValueString = Short.toString(mc.getMmc().getRoamingMode());
				
				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
				}
			}

			refFieldString = "mobilityDomain";

			refValueString = refFieldValuePairs.get(refFieldString);
			
			if(refValueString != null)
			{
				if ((headNode.isLeoNode() || headNode.isLeoAceMeshNode()) && tlvVersion >= 12 )
				{
					fieldArray.add(Utils.getBundleString("Mobility_Domain"));
				}
				else
				{
					fieldArray.add(Utils.getBundleString("Controller_Domain"));
				}
				valueArray.add(mc.getMmc().getMobilityDomain());
				lengthArray.add(new Integer(0));

				String myValueString = mc.getMmc().getMobilityDomain();
				
				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
				}
			}

			refFieldString = "mobilityPassPhrase";

			refValueString = refFieldValuePairs.get(refFieldString);
			
			if(refValueString != null)
			{
				fieldArray.add(Utils.getBundleString("Controller_Domain_PassPhrase"));
				// The pass phrase is displayed through getStarString and compared as the raw
				// retreiveMobilityPassPhrase string.
				valueArray.add(Utils.getStarString(mc.getMmc().retreiveMobilityPassPhrase()));
				lengthArray.add(new Integer(0));

				String myValueString = mc.getMmc().retreiveMobilityPassPhrase();
				
				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
				}
			}

			refFieldString = "statsCollectTime";

			refValueString = refFieldValuePairs.get(refFieldString);
			
			if(refValueString != null)
			{
				fieldArray.add(Utils.getBundleString("Statistics_Refresh_Interval"));
				valueArray.add(Integer.toString(mc.getMmc().getStatsCollectTime()));
				lengthArray.add(new Integer(0));

				String myValueString = Integer.toString(mc.getMmc().getStatsCollectTime());
				
				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
				}
			}

			refFieldString = "wirelessCos";

			refValueString = refFieldValuePairs.get(refFieldString);
			
			if(refValueString != null)
			{
				fieldArray.add(Utils.getBundleString("Wireless_CoS"));
				valueArray.add(RenratorUtil.getEnabledString(mc.getMmc().getPriorityEnable() == 1));
				lengthArray.add(new Integer(0));

				String myValueString = Byte.toString(mc.getMmc().getPriorityEnable());
				
				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
				}
			}

			refFieldString = "congestionCtrl";

			refValueString = refFieldValuePairs.get(refFieldString);
			
			if(refValueString != null)
			{
				fieldArray.add(Utils.getBundleString("Congestion_Control"));
				valueArray.add(RenratorUtil.getEnabledString(
					mc.getMmc().getCongestionControl() == 1));
				lengthArray.add(new Integer(0));

				String myValueString = Byte.toString(mc.getMmc().getCongestionControl());
				
				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
				}
			}

			refFieldString = "reservedMac";

			refValueString = refFieldValuePairs.get(refFieldString);
			
			if(refValueString != null)
			{
				fieldArray.add(Utils.getBundleString("Reserved_MACs"));
				// Shown as enabled only when getReserveMac() is -1. The comparison uses the int as
				// decimal text, so a stored -1 compares as "-1".
				valueArray.add(RenratorUtil.getEnabledString(
					mc.getMmc().getReserveMac() == -1));
				lengthArray.add(new Integer(0));

				String myValueString = Integer.toString(mc.getMmc().getReserveMac());
				
				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
				}
			}
			// The default value 0 and the flag false are both replaced on every path below. The
			// chosen source decides both the shown state and the compared byte.
			byte interop=0;
			boolean interopFlag=false;
			NodeSysConfig headNodeSC = headNode.getNodeSysConfig();
			
			// Choose which interoperability setting applies to the head node type
			if ( headNode.isLeoNode() || headNode.isLeoAceNode() ||
					(   headNode.isGeminiNode() 
							&& headNodeSC.getOc().getTlvVersion() >= 7
							&& headNodeSC.getOc().getTlvSubVersion() != 1))
			{
				// Reached for Leo and LeoAce head nodes and for Gemini head nodes at TLV version 7
				// or above whose subversion is not 1. For example, Gemini at version 7 with
				// subversion 1 falls to the plain interoperability value below.
				interop = mc.getMmc().getLeoGeminiInterOperability();
				interopFlag = mc.getMmc().isLeoGeminiInterOperable();
			}
			else
			{
				// With the plain value, the row shows enabled only when the byte is exactly 1.
				interop = mc.getMmc().getInterOperability();
				interopFlag = (mc.getMmc().getInterOperability() == 1);
			}
			
			refFieldString = "interop";
			refValueString = refFieldValuePairs.get(refFieldString);
			
			if(refValueString != null)
			{
				fieldArray.add("Interoperability");
				
				valueArray.add(RenratorUtil.getEnabledString(interopFlag));
				lengthArray.add(new Integer(0));
				
				// The raw byte from whichever source was chosen is compared. The reference entry
				// is therefore meaningful only if it was read from the same source for the same
				// kind of head node.
				String myValueString = Byte.toString(interop);
				
				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
				}
			}

			refFieldString = "eld";
			refValueString = refFieldValuePairs.get(refFieldString);
			
			if(refValueString != null)
			{
				// Literal label, not localised. It shows enabled when
				// getNodeEthLoopCfg().getState() is 1 and compares the state as decimal text.
				fieldArray.add("Ethernet Loop Detection");
				valueArray.add(RenratorUtil.getEnabledString(
					mc.getNodeEthLoopCfg().getState() == 1));
				lengthArray.add(new Integer(0));

				String myValueString = Integer.toString(mc.getNodeEthLoopCfg().getState());
				
				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
				}
			}

			refFieldString = "vrrpState";

			refValueString = refFieldValuePairs.get(refFieldString);
			
			if(refValueString != null)
			{
				fieldArray.add(Utils.getBundleString("VRRP_State"));
				valueArray.add(RenratorUtil.getEnabledString(mc.getMmc().getVrrpState() == 1));
				lengthArray.add(new Integer(0));

				String myValueString = Integer.toString(mc.getMmc().getVrrpState());
				
				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
				}
			}

			// The five tunnel QoS rows each show and compare one int from getMmc() as decimal
			// text, so the display and the comparison always match in form.
			refFieldString = "tunnelQosLow";

			refValueString = refFieldValuePairs.get(refFieldString);
			
			if(refValueString != null)
			{
				fieldArray.add(Utils.getBundleString("Tunnel_QOS_Low"));
				valueArray.add(Integer.toString(mc.getMmc().getTunnelQosLow()));
				lengthArray.add(new Integer(0));

				String myValueString = Integer.toString(mc.getMmc().getTunnelQosLow());
				
				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
				}
			}

			refFieldString = "tunnelQosMed";

			refValueString = refFieldValuePairs.get(refFieldString);
			
			if(refValueString != null)
			{
				fieldArray.add(Utils.getBundleString("Tunnel_QOS_Med"));
				valueArray.add(Integer.toString(mc.getMmc().getTunnelQosMed()));
				lengthArray.add(new Integer(0));

				String myValueString = Integer.toString(mc.getMmc().getTunnelQosMed());
				
				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
				}
			}

			refFieldString = "tunnelQosHigh";

			refValueString = refFieldValuePairs.get(refFieldString);
			
			if(refValueString != null)
			{
				fieldArray.add(Utils.getBundleString("Tunnel_QOS_High"));
				valueArray.add(Integer.toString(mc.getMmc().getTunnelQosHigh()));
				lengthArray.add(new Integer(0));

				String myValueString = Integer.toString(mc.getMmc().getTunnelQosHigh());
				
				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
				}
			}

			refFieldString = "tunnelQosNms";

			refValueString = refFieldValuePairs.get(refFieldString);
			
			if(refValueString != null)
			{
				fieldArray.add(Utils.getBundleString("Tunnel_QOS_Nms"));
				valueArray.add(Integer.toString(mc.getMmc().getTunnelQosNms()));
				lengthArray.add(new Integer(0));

				String myValueString = Integer.toString(mc.getMmc().getTunnelQosNms());
				
				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
				}
			}

			refFieldString = "tunnelQosControl";

			refValueString = refFieldValuePairs.get(refFieldString);
			
			if(refValueString != null)
			{
				fieldArray.add(Utils.getBundleString("Tunnel_QOS_Control"));
				valueArray.add(Integer.toString(mc.getMmc().getTunnelQosControl()));
				lengthArray.add(new Integer(0));

				String myValueString = Integer.toString(mc.getMmc().getTunnelQosControl());
				
				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
				}
			}

			refFieldString = "stpBpduState";

			refValueString = refFieldValuePairs.get(refFieldString);
			
			if(refValueString != null)
			{
				fieldArray.add("STP BPDU State");
				valueArray.add(RenratorUtil.getEnabledString(mc.getMmc().getStpBpduState() == 1));
				lengthArray.add(new Integer(0));

				String myValueString = Integer.toString(mc.getMmc().getStpBpduState());
				
				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
				}
			}

			refFieldString = "dfs";
			refValueString = refFieldValuePairs.get(refFieldString);
		
			if(refValueString != null)
			{
				// Read once so that the display and the comparison use the same value. Enabled
				// means exactly 1.
				int dfsState = mc.getMmc().getDfsEnabled();
				
				fieldArray.add("DFS");
				
				
				valueArray.add(RenratorUtil.getEnabledString(dfsState == 1));
				lengthArray.add(new Integer(0));

				String myValueString = Integer.toString(dfsState);
				
				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
				}
			}
			
			refFieldString = "reservedDfsChans";
			refValueString = refFieldValuePairs.get(refFieldString);
		
			if(refValueString != null)
			{
				fieldArray.add("Reserved DFS Channels");
				
				// Displayed through toString of getReservedDfsChans but coloured by the hash of
				// getReservedDfsChansString.
				valueArray.add(mc.getMmc().getReservedDfsChans().toString());
				lengthArray.add(new Integer(0));

				String myValueString = Integer.toString(mc.getReservedDfsChansString().hashCode());
				
				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
				}
			}
						
			refFieldString = "mobileScanList";
			refValueString = refFieldValuePairs.get(refFieldString);
		
			if(refValueString != null)
			{
				// Built like the candidate channel list, except that radio number 0 is passed for
				// every entry. The colour comes from the hash of getMobileScanChanString.
				int scanListSize = mc.getMmc().getNumMobileScanChan();
								
				ArrayList<String> modeChannelArray = new ArrayList<String>();
				                               
				for (byte chanIndex = 0; chanIndex < scanListSize; chanIndex++)
				{
					short mode = mc.getMmc().getMobileScanMode(chanIndex);
					short channel = mc.getMmc().getMobileScanChan(chanIndex);
					
					String modeString = RegionRadioBoundsUtil.getDisplayFromMode((byte) mode,channel,(short) 0);
										
					String channelString = RegionRadioBoundsUtil.getDisplayFromChannel(
											0,(byte)mode,channel,nmsNodeCollection);
					                          				
					String modeChannelString = Utils.getBundleString("Channel") + " " + channelString + ", " + modeString;
					
					modeChannelArray.add(modeChannelString);
				}
				
				fieldArray.add("Mobile Scan List Channels");
								
				valueArray.add(modeChannelArray.toString());
				lengthArray.add(new Integer(0));

				String myValueString = Integer.toString(mc.getMobileScanChanString().hashCode());
				
				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
				}
			}
			// For comparisonType 32 the Miscellaneous column came from the branch near the top,
			// and the rows collected here are discarded. Only type 7 adds this second
			// Miscellaneous column.
			if(fieldArray.size() > 0 && comparisonType == 7)
			{
				showMeshwideMiscConfigPanel = true;

				JPanel subMeshwideMiscConfigPanel = new InfoPanel(Utils.getBundleString("Miscellaneous"),
					fieldArray, valueArray, lengthArray, colorArray);

				meshwideMiscConfigPanel.add(subMeshwideMiscConfigPanel);
			}


			fieldArray.clear(); valueArray.clear();
			lengthArray.clear(); colorArray.clear();
			
			refFieldString = "MeshVlanId";
			refValueString = refFieldValuePairs.get(refFieldString);
			// The VLAN id row needs both the reference key and this configuration's status equal
			// to MESH_VLAN_ENABLED. A configuration with VLAN off shows only the status row.
			if(refValueString != null && mc.getMvc().getStatus() == MeshwideVlanConfig.MESH_VLAN_ENABLED)
			{
				fieldArray.add(Utils.getBundleString("Mesh_VLAN"));
				
				short vlanId = mc.getMvc().getVlanId();
				valueArray.add(Short.toString(vlanId));
				lengthArray.add(new Integer(0));

				String myValueString = Short.toString(mc.getMvc().getVlanId());
				
				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
				}
			}
			
			refFieldString = "MeshVlanStatus";
			refValueString = refFieldValuePairs.get(refFieldString);
			if(refValueString != null)
			{
				fieldArray.add(Utils.getBundleString("Mesh_VLAN_Status"));
				
				valueArray.add(RenratorUtil.getEnabledString(mc.getMvc().getStatus() == MeshwideVlanConfig.MESH_VLAN_ENABLED));
				lengthArray.add(new Integer(0));

				// The status is compared as its decimal int, while the display shows only whether
				// it equals MESH_VLAN_ENABLED.
				String myValueString = Integer.toString(mc.getMvc().getStatus());
				
				if(refValueString.equals(myValueString))
				{
					colorArray.add(Color.black);
				}
				else
				{
					colorArray.add(Color.red);
				}
			}
			
			// Only comparisonType 7 turns the VLAN rows into a column. The lists are cleared
			// afterwards so that the next configuration starts with empty lists.
			if(fieldArray.size() > 0 && comparisonType == 7)
			{
				showMeshwideVlanConfigPanel = true;
				
				JPanel subMeshwideVlanConfigPanel = new InfoPanel(Utils.getBundleString("Mesh_VLAN"),
						fieldArray, valueArray, lengthArray, colorArray);

				meshwideVlanConfigPanel.add(subMeshwideVlanConfigPanel);

			}
			
			fieldArray.clear(); valueArray.clear();
			lengthArray.clear(); colorArray.clear();
			
		}//Iter through meshwide configs loop end
		
		// Assembled after the loop because each section panel only gets its full set of columns
		// once every configuration has been visited.
		detailsPanel = new JPanel();
		detailsPanel.setLayout(new javax.swing.BoxLayout(detailsPanel,
			javax.swing.BoxLayout.PAGE_AXIS));

		detailsPanel.add(nodesPanel);
		// A 40-pixel spacer follows the node row, and a 20-pixel spacer follows each displayed
		// section up to and including the multicast section.
		detailsPanel.add(Box.createRigidArea(new Dimension(0,40)));
		
		if(showNodeRadioConfigPanel)
		{
			detailsPanel.add(nodeRadioConfigPanel);
			detailsPanel.add(Box.createRigidArea(new Dimension(0,20)));
		}

		if(showEncryptionObjectPanel)
		{
			detailsPanel.add(encryptionObjectPanel);
			detailsPanel.add(Box.createRigidArea(new Dimension(0,20)));
		}


		if(showNmsIpAddressConfigPanel)
		{
			detailsPanel.add(nmsIpAddressConfigPanel);
			detailsPanel.add(Box.createRigidArea(new Dimension(0,20)));
		}


		if(showUserManagementPanel)
		{
			detailsPanel.add(userManagementPanel);
			detailsPanel.add(Box.createRigidArea(new Dimension(0,20)));
		}


		if(showNodeUserManagementPanel)
		{
			detailsPanel.add(nodeUserManagementPanel);
			detailsPanel.add(Box.createRigidArea(new Dimension(0,20)));			
		}


		if(showGatewayGroupConfigPanel)
		{
			detailsPanel.add(gatewayGroupConfigPanel);
			detailsPanel.add(Box.createRigidArea(new Dimension(0,20)));
		}

		if(showBridgeGroupConfigPanel)
		{
			detailsPanel.add(bridgeGroupConfigPanel);
			detailsPanel.add(Box.createRigidArea(new Dimension(0,20)));
		}

		if (showVirtualMeshConfigPanel)
		{
			detailsPanel.add(virtualMeshConfigPanel);
			detailsPanel.add(Box.createRigidArea(new Dimension(0,20)));
		}
		
		if(showMacFilterConfigPanel)
		{
			detailsPanel.add(macFilterConfigPanel);
			detailsPanel.add(Box.createRigidArea(new Dimension(0,20)));
		}

		if(showMulticastConfigPanel)
		{
			detailsPanel.add(multicastConfigPanel);
			detailsPanel.add(Box.createRigidArea(new Dimension(0,20)));
		}

		// The Miscellaneous and VLAN sections are added without a spacer after them, so they sit
		// directly on top of each other when both are shown.
		if(showMeshwideMiscConfigPanel)
		{
			detailsPanel.add(meshwideMiscConfigPanel);
		}
		
		if(showMeshwideVlanConfigPanel)
		{
			detailsPanel.add(meshwideVlanConfigPanel);
		}

		// The glue takes up spare height, so the sections stay packed at the top when the scroll
		// pane is taller than the content.
		detailsPanel.add(Box.createVerticalGlue());

		setLayout(new BorderLayout(10, 20));

		jScrollPane =  new JScrollPane();

		Dimension screenSize = 
			Toolkit.getDefaultToolkit().getScreenSize();

		// The scroll pane's preferred size is the screen size minus 100 pixels of width and 150 of
		// height. For example, a 1920 by 1080 screen gives 1820 by 930.
		jScrollPane.setPreferredSize(new Dimension(screenSize.width - 100, screenSize.height - 150));
		jScrollPane.setViewportView(detailsPanel);

		// The scroll pane fills the centre of this panel's BorderLayout. The 10 and 20 pixel gaps
		// only matter if other regions are ever added.
		add(jScrollPane, BorderLayout.CENTER);
	}
}
