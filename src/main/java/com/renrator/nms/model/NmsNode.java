/*
 * Represents one managed mesh node: its IP, its latest system config and diagnostics, and flags
 * derived from them such as indoor, radio count, gateway-server role and bridge membership. Static
 * tables, reached through modelIndexes, turn a model number or model string into per-model traits
 * and into the long, short and description labels. applyNodeSysConfig recomputes the derived
 * flags, while setNodeSysConfig only swaps the reference, and most accessors dereference the
 * config and throw if none is set. The validate methods check a proposed config and return the
 * first failure in an NmsResult. The state, upgrade and status fields are plain storage written by
 * callers.
 */
package com.renrator.nms.model;

import com.renrator.nms.ap.thirdpartyAp.ThirdPartyApCollectionMgr;
import com.renrator.nms.ap.thirdpartyAp.ThirdPartyApConfig;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.tlv.BridgeGroupConfig;
import com.renrator.nms.tlv.EthernetShortcutConfig;
import com.renrator.nms.tlv.GatewayGroupConfig;
import com.renrator.nms.tlv.GatewayServerConfig;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.LeoAceNodeSysConfig;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.LinkEliminationConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.MulticastConfig;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.tlv.NodeFaults;
import com.renrator.nms.tlv.NodeSpecificRadioConfig2;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.NodeSysDiagnostics;
import com.renrator.nms.tlv.StaticRouteCfg;
import com.renrator.nms.tlv.TaurusNodeSysConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.tlv.TopoEdgeInfo;
import com.renrator.nms.tlv.VlanTrunk;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.VlanGroupTools;

import java.awt.Dimension;
import java.awt.Point;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class NmsNode implements Serializable, TlvConstants 
{	
	/**
	 * The node address as an int. The gateway-server methods test its bit patterns directly, and
	 * toString's fallback name is derived from it.
	 */
	private int nodeIp;
	protected NodeSysConfig nodeSysConfig;
	protected NodeSysDiagnostics nodeSysDiagnostics;
	
	/**
	 * Cached map position. It stays null until getLocation resolves one or applyNodeSysConfig
	 * finds a nonzero physical location, and setLocation may replace it at any time.
	 */
	private Point location = null;

	private static final String UNKNOWN_NAME = "Unknown Name";
	/**
	 * Name computed by toString during applyNodeSysConfig. toString falls back to it when no
	 * display name could be read, and while it still equals UNKNOWN_NAME that fallback adds text
	 * derived from the IP.
	 */
	private String cachedName = UNKNOWN_NAME;
	
	private boolean userChosen = false;	
	private Dimension size;
	
	/**
	 * Indoor flag, radio count and model server flag are copied from the model tables by
	 * applyNodeSysConfig; these defaults hold until then.
	 */
	private boolean indoor = true;
	private int numRadios = 0;
	private boolean gwServer = false;
	
	private boolean isNodeUp = false;
	private boolean isHeadNode = false;
	
	private boolean isBridge = false;
	private boolean ethscPresent = false;
	private byte radarDetected = 0;
	/**
	 * Starts at 100, and setRadarInterface only replaces it with 0 or 1, so any other value shows
	 * the setter has not stored an interface.
	 */
	private int radarInterface = 100;
	
	private boolean subidUsa49GHz = false;
	private boolean canBeGWS = false;
	/**
	 * These three are filled by checkBridgeGroup from the first bridge group member that carries
	 * this node's IP. They keep their previous values, -1 at first, when no member matches, and
	 * getBridgeLinkStatus passes the group and interface to the diagnostics.
	 */
	private int userBridgeMeshId = -1;
	private byte bridgeGroupId = -1;
	private byte bridgeInterfaceNum = -1;
	
	private boolean isFromCache = false;
	
	private boolean connectedFromHeadNode = false;
	private boolean requestAllowed = true;
	
	private int modelNo = 0;	
	protected int meshId = 0;
	/**
	 * Is -1 until the first up call sets it to 0. A down call stamps the current time only while
	 * it is 0, so the first down after an up is kept and later downs do not overwrite it.
	 */
	private long nodeWentDownTime = -1 ;
	
	/**
	 * Transient, so a deserialized node comes back with visited and versionMismatch false whatever
	 * their state was when it was written.
	 */
	private transient boolean visited = false;
	private transient boolean versionMismatch = false;
	
	private int retryCount = 0;
	
	private static final int MODEL_2002 = 0;
	private static final int MODEL_2001 = 1;
	private static final int MODEL_2003 = 2;
	private static final int MODEL_2004 = 3;
	private static final int MODEL_2005 = 4;
	private static final int MODEL_2006 = 5;
	private static final int MODEL_2007 = 6;
	private static final int MODEL_2009 = 7;
	private static final int MODEL_2010 = 8;
	private static final int MODEL_2011 = 9;
	
	/**
	 * Upper bounds for physical coordinates; getPhyLocationFromNode clamps each axis to 0..MAX_X
	 * and 0..MAX_Y.
	 */
	static final int MAX_X = 2560;
	static final int MAX_Y = 2048;
	
	/**
	 * Maps both the display string and the decimal model number of each table row to that row's
	 * index, so "2004" and "HOTPORT 3101" both resolve to 3. Every parallel array below is read at
	 * that index.
	 */
	private static HashMap<String, Integer> modelIndexes = new HashMap<String, Integer> ();
	
	/**
	 * Model numbers in table order, which is not numeric (2103 sits between 2062 and 2064). Row i
	 * of every parallel array describes modelNumbers[i], so rows must be added or removed in all
	 * arrays together and in the same position.
	 */
	private static int[] modelNumbers = {
		 		           2002,
		                   2001,
		                   2003,
		                   2004,
		                   2005,
		                   2006,
		                   2007,
		                   2009,
		                   2010,
		                   2011,
		                   2015,
		                   2016,
		                   2017,
		                   2018,
		                   2019,
		                   2022,
		                   2023,
		                   2020,
		                   2021,
		                   2024,
		                   2029,
		                   2030,
		                   2027,
		                   2028,
		                   2041,
		                   2042,
		                   2043,
		                   2044,
		                   2045,
		                   2046,
		                   2050,
		                   2051,
		                   2052,
		                   2060,
		                   2061,
		                   2062,
		                   2103,
		                   2064,
		                   2065,
		                   2066,
		                   2067,
		                   2070,
		                   2087,
		                   2072,
		                   2073,
		                   2074,
		                   2075,
		                   2076,
		                   2077,
		                   2079,
		                   2081
	};
	
	/**
	 * Display model strings, one per row. The same text appears at rows 1 and 2, and because the
	 * static block puts later rows over earlier ones, looking that text up returns 2.
	 */
	private static String[] modelStrings = {"HOTPORT 3103", "HOTPORT 3203", "HOTPORT 3203", "HOTPORT 3101",
			"HOTPORT 3303", "HOTPORT 6102", "HOTPORT 6202", "HOTPORT 6302", "HOTPORT 6101", "HOTPORT 6201",
			"HOTPORT 6100-900", "HOTPORT 6200-900", "HOTPORT 6101-900", "HOTPORT 6201-900", "MESH SERVER",
			"HOTPORT 7102", "HOTPORT 7202", "HOTPORT 7101", "HOTPORT 7201", "HELIOS 7024", "HOTPORT 7012",
			"HOTPORT 7022", "HOTPORT 7011", "HOTPORT 7021", "HOTPORT 7102-900", "HOTPORT 7202-900", "HOTPORT 7101-900",
			"HOTPORT 7201-900", "HOTPORT 7012-900", "HOTPORT 7022-900", "HOTPORT 5901", "HOTPORT 5902", "HOTPORT 5912",
			"HOTPORT 5101", "HOTPORT 5201", "HOTPORT 5102", "HOTPORT 5202-M", "HOTPORT 5011", "HOTPORT 5021",
			"HOTPORT 5012", "HOTPORT 5022", "HOTPORT 5151", "HOTPORT 5201-LNK", "HOTPORT 5152", "HOTPORT 5252",
			"HOTPORT 5511", "HOTPORT 5521", "HOTPORT 5512", "HOTPORT 5522", "HOTPORT 5201-E", "HOTPORT 5202-ER"};
	
	/**
	 * Short labels used by getModelMiniString and handed out by getModelMiniStrings. Row 19, model
	 * 2024, is "Ctrl Srvr".
	 */
	private static String[] modelMiniStrings = {"3103", "3203", "3203B", "3101", "Srvr", "6102", "6202", "Srvr", "6101",
			"6201", "6100-900", "6200-900", "6101-900", "6201-900", "Srvr", "7102", "7202", "7101", "7201", "Ctrl Srvr",
			"7012", "7022", "7011", "7021", "7102-900", "7202-900", "7101-900", "7201-900", "7012-900", "7022-900",
			"5901", "5902", "5912", "5101", "5201", "5102", "5202-M", "5011", "5021", "5012", "5022", "5151",
			"5201-LNK", "5152", "5252", "5511", "5521", "5512", "5522", "5201-E", "5202-ER"};
	
	/**
	 * Long labels used by getModelDescription for nodes whose first radio type is neither 1 nor 2.
	 */
	private static String[] modelDescriptionStrings = {"HOTPORT 3103", "HOTPORT 3203", "HOTPORT 3203(Battery)",
			"HOTPORT 3101", "MESH SERVER", "HOTPORT 6102", "HOTPORT 6202", "MESH SERVER", "HOTPORT 6101",
			"HOTPORT 6201", "HOTPORT 6100-900", "HOTPORT 6200-900", "HOTPORT 6101-900", "HOTPORT 6201-900",
			"7xxx series MESH SERVER", "HOTPORT 7102", "HOTPORT 7202", "HOTPORT 7101", "HOTPORT 7201", "HELIOS 7024",
			"HOTPORT 7012", "HOTPORT 7022", "HOTPORT 7011", "HOTPORT 7021", "HOTPORT 7102-900", "HOTPORT 7202-900",
			"HOTPORT 7101-900", "HOTPORT 7201-900", "HOTPORT 7012-900", "HOTPORT 7022-900", "HOTPORT 5901",
			"HOTPORT 5902", "HOTPORT 5912", "HOTPORT 5101", "HOTPORT 5201", "HOTPORT 5102", "HOTPORT 5202-M",
			"HOTPORT 5011", "HOTPORT 5021", "HOTPORT 5012", "HOTPORT 5022", "HOTPORT 5151", "HOTPORT 5201-LNK",
			"HOTPORT 5152", "HOTPORT 5252", "HOTPORT 5511", "HOTPORT 5521", "HOTPORT 5512", "HOTPORT 5522",
			"HOTPORT 5201-E", "HOTPORT 5202-ER"};
	
	/**
	 * Indoor flag per row, read by isIndoorModel. For example model 2004 at row 3 is indoor, has
	 * one radio, cannot be a server and is not a server in the tables below.
	 */
	private static boolean[] isIndoorArray = {true, false, false, true, true, true, false, true, true, false, true,
			false, true, false, true, true, false, true, false, true, true, false, true, false, true, false, true,
			false, true, false, true, true, true, true, false, true, false, true, false, true, false, true, false, true,
			false, true, false, true, false, false, false};
	
	/**
	 * Radio count per row. It is 0 on rows 4, 7, 14 and 19, the rows the server table marks true,
	 * and isDualRadio compares the copied count with 2.
	 */
	private static int[] radioCountArray = {1, 1, 1, 1, 0, 2, 2, 0, 1, 1, 2, 2, 1, 1, 0, 2, 2, 1, 1, 0, 2, 2, 1, 1, 2,
			2, 1, 1, 2, 2, 1, 2, 2, 1, 1, 2, 2, 1, 1, 2, 2, 1, 1, 2, 2, 1, 1, 2, 2, 1, 2};
	
	/**
	 * Rows that may act as gateway server before canBeGwServer applies its outdoor Leo rule. Every
	 * row from 30 on is false.
	 */
	private static boolean[] canBeGwServerArray = {true, false, false, false, true, true, false, true, true, false,
			true, false, true, false, true, true, false, true, false, true, true, false, true, false, true, false, true,
			false, true, false, false, false, false, false, false, false, false, false, false, false, false, false,
			false, false, false, false, false, false, false, false, false};
	
	/**
	 * Rows that are gateway servers by model. Only rows 4, 7, 14 and 19 are true.
	 */
	private static boolean[] isGwServerArray = {false, false, false, false, true, false, false, true, false, false,
			false, false, false, false, true, false, false, false, false, true, false, false, false, false, false,
			false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
			false, false, false, false, false, false, false, false, false, false, false};
	
	private static int nmsNodeInternalCount;
	private static Object lockObject;
	
	static{
		// Runs once at class load and puts two keys per row, so lookups need the exact text. For
		// example "2004" resolves, but " 2004" returns null.
		for(int i = 0; i < modelStrings.length; i++)
        {
            modelIndexes.put(modelStrings[i], new Integer(i));
            modelIndexes.put(""+modelNumbers[i], new Integer(i));
        }
		nmsNodeInternalCount = 0;
		lockObject = new String("lockObject");
	}
	
	/**
	 * Model 2004 is table row 3 ("3101"); getModelDescription leaves "High Speed " out for it.
	 */
	public static boolean isBabyTaurusModel(int mod_no)
	{	
		return ( mod_no == 2004);
	}
	
	/**
	 * An unknown or null key makes get return null, so intValue throws a NullPointerException. The
	 * catch turns that into a logged invalid-model message, and the method returns true, so
	 * unknown models count as indoor.
	 */
	public static boolean isIndoorModel(String in_mod_no)
	{	
		boolean valid = true;
		boolean result = true;
		
		try
		{
			int mindex = modelIndexes.get(in_mod_no).intValue();
			
			if(mindex >= 0)
			{
				result = isIndoorArray[mindex];
			}
			else
			{
				valid = false;
			}
		}
		catch(Exception ex)
		{
			valid = false;
		}
		
		if(!valid)
		{
			Debug.print("Invalid Model String: " + in_mod_no + " found");
		}
		
		return result;
	}
	
	/**
	 * Reads the count copied by applyNodeSysConfig, so it is false before the first apply and for
	 * one-radio and zero-radio models.
	 */
	public boolean isDualRadio()
	{	
		return ((numRadios == 2 ) ? true : false);
	}
	
	/**
	 * Same lookup pattern as isIndoorModel. Unknown keys log and return 0 radios, and a count of 0
	 * makes validateNodeSysConfig skip every per-radio check.
	 */
	public static int getRadioCount(String in_mod_no)
	{	
		boolean valid = true;
		int result = 0;
		try
		{
			int mindex = modelIndexes.get(in_mod_no).intValue();
            if(mindex >= 0)
            {
            	result=radioCountArray[mindex];
            }
            else
            {
            	valid = false;
            }
		}
		catch(Exception ex)
		{
			valid = false;
		}
		
		if(!valid)
		{
			Debug.print("Invalid Model String: " + in_mod_no + " found");
		}
		
		return result;
	}
	
	/**
	 * Unknown keys log a gateway-specific message and return false.
	 */
	public static boolean isGwServerModel(String in_mod_no)
	{	
		boolean valid = true;
		boolean result = false;
		
		try
		{
			int mindex = modelIndexes.get(in_mod_no).intValue();
			
			if(mindex >= 0)
			{
				result = isGwServerArray[mindex];
			}
			else
			{
				valid = false;
			}
		}
		catch(Exception ex)
		{
			valid = false;
		}
		
		if(!valid)
		{
			Debug.print("Invalid GW Model String: " + in_mod_no + " found");
		}
		
		return result;
	}

	/**
	 * Starts from the table value. Only when that is false and the GUI reports outdoor gateway
	 * support does it try the outdoor Leo rule, which parses the key as an integer. A numeric key
	 * turns true there only if it is outdoor and LeoNodeSysConfig.isLeoNode accepts it. A
	 * display-string key makes parseInt throw, and the catch logs it and keeps the false table
	 * value.
	 */
	public static boolean canBeGwServer(String in_mod_no)
	{	
		boolean valid = true;
		boolean result = false;
		
		try
		{
			int mindex = modelIndexes.get(in_mod_no).intValue();
			
			if(mindex >= 0)
			{
				result = canBeGwServerArray[mindex];
				
				if (!result && NmsclGuiUtils.isOutdoorGatewaySupport())
				{
					// outdoor Leo models may act as gateway servers when supported
					result = (!NmsNode.isIndoorModel(in_mod_no) && LeoNodeSysConfig.isLeoNode(Integer.parseInt(in_mod_no)));
				}
			}
			else
			{
				valid = false;
			}
		}
		catch(Exception ex)
		{
			valid = false;
		}
		
		if(!valid)
		{
			Debug.print("Invalid Model String: " + in_mod_no + " found");
		}
		
		return result;
	}
	
	/**
	 * Builds the long label from the model row and the radio type. Types 1 and 2 get a composed
	 * "HotPort" text, and any other type takes the description table entry. modStr is built before
	 * the try, so a missing config or Nmc throws out of the method instead of reaching the
	 * fallback label.
	 */
	public String getModelDescription()
	{
		String reason = "";
		
    	String modStr = "" + getNodeSysConfig().getNmc().getIntModelNo();
    	
        try 
        {                    
            int modeIndex = modelIndexes.get(modStr).intValue();
            int tech = 0;
            
            // These checks only log. A null part still makes the dereference below throw, and the
            // catch then returns the fallback label.
            if (getNodeSysConfig().getOc() == null) {
            	Debug.print("oc is null");
            } 
            
            if (getNodeSysConfig().getNodeSpecificRadioConfig2() == null) {
            	Debug.print("nodeSpecificRadioConfig2 is null");
            } 
            
            if (getNodeSysConfig().getNsrc() == null) {
            	Debug.print("nsrc is null");
            } 
            
            if (getNodeSysConfig().getNmc() == null) {
            	Debug.print("nmc is null");
            } 
            
            // Gemini, Leo and LeoAce configs keep radio settings in a per-radio array, and radio 0
            // decides the type. Every other config uses the single Nsrc type. A non-numeric type
            // string makes parseInt throw into the catch.
            if ((getNodeSysConfig() instanceof GeminiNodeSysConfig) 
       			|| (getNodeSysConfig() instanceof LeoNodeSysConfig) 
       			|| (getNodeSysConfig() instanceof LeoAceNodeSysConfig)) 
            {
    	        tech = Integer.parseInt( getNodeSysConfig().getNodeSpecificRadioConfig2()[0].getType());
            } 
            else 
            {
            	tech = Integer.parseInt(getNodeSysConfig().getNsrc().getType());
            }
      
            StringBuffer nodeType = new StringBuffer();
            // Example: an outdoor non-server model 2001 with type 2 and no 4.9 GHz sub-id gives
            // "HotPort 3600- High Speed 5 GHz". An indoor model 2004 with type 1 gives "HotPort
            // 3500- 2.4 GHz". Both pass through rebrandedString before they are returned.
            if((tech == 1)||(tech==2))
            {
                nodeType.append("HotPort ");
                
                if (isGwServer())
                {
                    nodeType.append("Mesh Server- ");
                }
                else if (isIndoor())
                {
                	nodeType.append("3500- ");
                }
                else
                {
                	nodeType.append("3600- ");
                }
                
                if (!isBabyTaurusModel(getNodeSysConfig().getNmc().getIntModelNo()))
            	{
                	nodeType.append("High Speed ");
            	}
                
                if (isSubidUsa49GHz())
                {
                	nodeType.append("4.9 GHz Public Safety");
                }
                else if(tech == 1)
                {
                    nodeType.append("2.4 GHz");
                }
                else
                {
                	nodeType.append("5 GHz");
                }
            }
            else
            {
            	nodeType.append(modelDescriptionStrings[modeIndex]);
            	
            	if (isSubidUsa49GHz())
            	{
            		nodeType.append(" (4.9 GHz)");
            	}
            }
            
            return NmsclGuiUtils.rebrandedString(nodeType.toString());
        } 
        catch (Exception ex) 
        {
        	// Any lookup or parsing failure lands here. A node flagged with a version mismatch
        	// shows "Incompatible Node"; any other shows "Model " and its number, e.g. "Model
        	// 9999" for a number missing from the tables.
        	if (isVersionMismatch())
            {
        		reason = "Incompatible Node";
            }
        	else
        	{
        		reason = "Model " + modStr;
        	}
        	
        }
        
        return reason;
	}
	
	/**
	 * Builds the short label for a node. Unlike getModelDescription, it reads the single Nsrc type
	 * only for TaurusNodeSysConfig, and every other config reads radio 0 of the per-radio array.
	 * Server nodes that are up can show "Active Server" or "Standby Server" instead of a model
	 * label when the new gateway-server config reports that role.
	 */
	public String getModelMiniString()
	{
		String reason = "";
    	String modStr = "" + getNodeSysConfig().getNmc().getIntModelNo();
        try 
        {                    
            int modeIndex = modelIndexes.get(modStr).intValue();
            int tech = 0;
            
            if (getNodeSysConfig() instanceof TaurusNodeSysConfig) 
            {
            	tech = Integer.parseInt(getNodeSysConfig().getNsrc().getType());
            } 
            else 
            {
            	tech = Integer.parseInt(getNodeSysConfig().getNodeSpecificRadioConfig2()[0].getType());
            }
      
            StringBuffer miniString = new StringBuffer();
            
            if((tech == 1)||(tech==2))
            {
            	// For types 1 and 2, a server that is up asks the new gateway-server config: a
            	// Gemini node with TLV version 5 or more first, a Leo node second. It falls back
            	// to "Srvr" when neither reports a role. Non-servers get "3500" or "3600" from the
            	// indoor flag.
            	if(this.isGwServer()) 
            	{	            		
            		boolean activeFoundForGS = false;
            		if(isGeminiNodeWithTlvVersion5AndMore() && isNodeUp()){
            			if(getNodeSysConfig() instanceof GeminiNodeSysConfig){
            				GeminiNodeSysConfig tempConfig = (GeminiNodeSysConfig)getNodeSysConfig();
            				if(tempConfig.getNewGatewayServerConfig().isActiveGwServer()){
	                    		miniString.append("Active Server");
	                    		activeFoundForGS = true;
	                    	}else if(tempConfig.getNewGatewayServerConfig().isStandbyGwServer()){
	                    		miniString.append("Standby Server");
	                    		activeFoundForGS = true;
	                    	}
            			}
            		}else if(isLeoNode() && isNodeUp()){
            			if(getNodeSysConfig().getNewGatewayServerConfig().isActiveGwServer()){
            				miniString.append("Active Server");
            				activeFoundForGS = true;
            			}else if(getNodeSysConfig().getNewGatewayServerConfig().isStandbyGwServer()){
            				miniString.append("Standby Server");
            				activeFoundForGS = true;
            			}
            		}
            		
            		if(!activeFoundForGS){
            			miniString.append("Srvr");
            		}
            	}
                else if (isIndoor())
                {
                	miniString.append("3500");
                }
                else
                {
                	miniString.append("3600");
                }
                
                // The 4.9 GHz suffix differs by branch: "_4.9" here and " (4.9GHz)" after table
                // labels.
                if (this.subidUsa49GHz)
                {
                	miniString.append("_4.9");
                }
            	
            }
            else
            {
            	// For other types, only a Leo server that is up and is model 2024 gets both role
            	// and table label, e.g. "Active Server:Ctrl Srvr". A Gemini server gets just the
            	// role, and any node without a reported role gets its table label, such as "7102"
            	// for model 2022.
            	boolean activeFoundForNonGS = false;
            	if(isGwServer() && isGeminiNodeWithTlvVersion5AndMore() && isNodeUp()){
            		if(getNodeSysConfig() instanceof GeminiNodeSysConfig){
            			GeminiNodeSysConfig tempConfig = (GeminiNodeSysConfig)getNodeSysConfig();
            			if(tempConfig.getNewGatewayServerConfig().isActiveGwServer()){
                    		miniString.append("Active Server");
                    		activeFoundForNonGS = true;
                    	}else if(tempConfig.getNewGatewayServerConfig().isStandbyGwServer()){
                    		miniString.append("Standby Server");
                    		activeFoundForNonGS = true;
                    	}
            		}
            	}else if(isGwServer() && isLeoNode() && isNodeUp()){
            		if(getNodeSysConfig().getNewGatewayServerConfig().isActiveGwServer()){
            			miniString.append("Active Server");
            			activeFoundForNonGS = true;
            		}else if(getNodeSysConfig().getNewGatewayServerConfig().isStandbyGwServer()){
            			miniString.append("Standby Server");
            			activeFoundForNonGS = true;
            		}
            		if(activeFoundForNonGS && isControllerGwServer()){
            			miniString.append(":" + modelMiniStrings[modeIndex]);
            		}
            	}
            	
            	if(!activeFoundForNonGS){
            		miniString.append(modelMiniStrings[modeIndex]);
            	}
            	if (this.subidUsa49GHz)
            	{
            		miniString.append(" (4.9GHz)");
            	}
            	
            }
            
            return NmsclGuiUtils.rebrandedString(miniString.toString());
        } 
        catch (Exception ex) 
        {
            // Same fallback as getModelDescription, also logged as an unsupported model.
            Debug.print("Unsupported model encountered " + modStr);
            
            if (this.isVersionMismatch())
            {
                reason = "Incompatible Node";                
            }
            else
            {
                reason = "Model " + modStr;
            }
        }
        
        return reason;		
	}
	
	/**
	 * Turns the number into its decimal key, so 2004 is looked up as "2004".
	 */
	public static boolean isIndoorModel(int in_mod_no)
	{
		return isIndoorModel(""+in_mod_no);
	}
	
	/**
	 * Leaves IP at 0, size null and config null. The setters and applyNodeSysConfig must fill
	 * these in before most methods can run.
	 */
	public NmsNode()
	{
	}
	
	/**
	 * The shorter constructors chain to the three-argument one, with lembStatus defaulting to
	 * false and the config to null.
	 */
	public NmsNode(int nodeIp)
	{
		this(nodeIp, false);
	}
	
	public NmsNode(int nodeIp, boolean lembStatus)
	{
		this(nodeIp, lembStatus, null);
	}
	
	public NmsNode(int nodeIp, NodeSysConfig nodeSysConfig)
	{
		this(nodeIp, false, nodeSysConfig);
	}
	
	/**
	 * Only the IP, the given config and a 20 by 20 size are set here. Without a config,
	 * nodeSysConfig starts null and most accessors dereference it, so applyNodeSysConfig or
	 * setNodeSysConfig must run first.
	 */
	public NmsNode(int nodeIp, boolean lembStatus, NodeSysConfig nodeSysConfig)
	{
		this.nodeIp = nodeIp;
		this.nodeSysConfig = nodeSysConfig;
		
		// Initialize the nodes size
		this.setSize(new Dimension(20, 20));
	}
	
	public void refreshNodeSysConfig()
	{
		refreshNodeSysConfig(false);
	}

	/**
	 * Pulls the committed config for this IP from NodeDataCollection's cache and applies it, which
	 * recomputes the derived flags. Diagnostics are refreshed only when a cached config exists.
	 * With no cache entry the node keeps its current data, and failures are logged, not thrown.
	 */
	public void refreshNodeSysConfig(boolean onLoad)
	{
		try
		{
			NodeSysConfig commitedConfig = NodeDataCollection.getNodeSysConfigFromCache(nodeIp);
			
			// Check to see if there is an entry in
			// the hashmap
			if(commitedConfig != null)
			{
				// Update all other global information
				applyNodeSysConfig(commitedConfig);

				// Get the refreshed sys diagnostics
				nodeSysDiagnostics = NodeDataCollection.getNodeSysDiagnostics(nodeIp);
			}
		}
		catch(Exception ex)
		{
			Debug.error(ex);
		}
	}
	
	public int getNodeIp()
	{
		return nodeIp;
	}
	
	/**
	 * Sets the node IP address.
	 * 
	 * @param nodeIpAddr
	 */
	public void setNodeIp(int nodeIpAddr)
	{
		this.nodeIp = nodeIpAddr;
	}
	
	/**
	 * Resolves the position lazily and caches it. A physical location with both coordinates
	 * nonzero wins; otherwise TopologyManager supplies one for this mesh and IP, so a node at (0,
	 * 300) takes the topology location. If the lookup throws or yields null, the field stays null
	 * and the next call tries again.
	 */
	public Point getLocation()
	{
		if (location == null)
		{
			try
			{
				Point phyLoc = getPhyLocationFromNode();
				
				if (phyLoc.x != 0 && phyLoc.y != 0)
				{
					location = phyLoc;
				}
				else
				{
					location = TopologyManager.getLocationForNode(getMeshId(), getNodeIp());
				}
				
			}
			catch (Exception ex)
			{
				Debug.error(ex);
			}
		}
		
		return location;
	}
	
	/**
	 * Replaces only the cached map position; the node's physical coordinates change only through
	 * setPhyLocationOnNode.
	 */
	public void setLocation(Point point)
	{
		location = point;
	}
	
	/**
	 * Clamps each coordinate: x 3000 becomes 2560 and x -5 becomes 0. With no config it returns
	 * (0, 0), which getLocation and applyNodeSysConfig treat as no physical location.
	 */
	public Point getPhyLocationFromNode()
	{
		int getx = 0;
		int gety = 0;
		
		if (getNodeSysConfig() != null)
		{
			getx = Math.max(Math.min(getNodeSysConfig().getNmc().getPhyLocX(), MAX_X), 0);		
			gety = Math.max(Math.min(getNodeSysConfig().getNmc().getPhyLocY(), MAX_Y), 0);		
		}
		
		return new Point(getx, gety);
	}
	
	/**
	 * Writes the point into the config's Nmc without clamping and sets the A coordinate to 0. A
	 * missing config or null point is logged rather than thrown.
	 */
	public void setPhyLocationOnNode(Point point)
	{
		try
		{
			getNodeSysConfig().getNmc().setPhyLocX(point.x);
			getNodeSysConfig().getNmc().setPhyLocY(point.y);
			getNodeSysConfig().getNmc().setPhyLocA((byte) 0);
		} 
		catch (Exception ex)
		{
			Debug.error(ex);
		}
	} 
	
	/**
	 * Needs both config and diagnostics. radioNum indexes the per-radio array and the
	 * operating-frequency arrays, so it must be below their length.
	 */
	public byte getClippedRadioTxPower(int radioNum)
	{
		// This method clips the transmit power based on the radio
		// bounds tlv given in the node sys config
		NodeSysConfig tempConfig = getNodeSysConfig();
		byte clippedTxRadioPower;
		if (tempConfig instanceof TaurusNodeSysConfig)
		{
			clippedTxRadioPower = tempConfig.getNsrc().getRadioTxPower();
		}
		else
		{
			clippedTxRadioPower = tempConfig.getNodeSpecificRadioConfig2()[radioNum].getRadioTxPower();
		}
		
		// Mode and channel come from the diagnostics' operating frequency rather than the config,
		// so the bounds looked up are those of the reported operating channel.
		byte  operMode = nodeSysDiagnostics.getNf().getOperFreqMode()[radioNum];
	    short operChan = nodeSysDiagnostics.getNf().getOperFreqChan()[radioNum];

	           tempConfig.getMc();
	    byte   protIdx = tempConfig.radioBoundsGetProtocolIdx( radioNum, operMode );
	    // When the mode or the channel has no entry in the radio bounds, the configured power is
	    // returned unclipped and the problem is only logged.
	    if( protIdx < 0 )
	    {
	    	Debug.print("Wireless Protocol setting is out of range.");
	    	return clippedTxRadioPower;
	    }
	    
	    byte   chanIdx  = tempConfig.radioBoundsGetChannelIdx( radioNum, operChan, operMode );
	    if( chanIdx < 0 )
	    {
	    	Debug.print("Wireless Channel "+operChan+" is not valid for given protocol.");
	    	return clippedTxRadioPower;
	    }
	    
	    
	    // powerMinIdx holds the upper bound from getMaxPower and power holds the lower bound from
	    // getMinPower. For example, with bounds 5 to 20 a configured 25 comes back as 20 and a
	    // configured 2 as 5.
	    byte powerMinIdx = tempConfig.getBr()[radioNum].getMaxPower(protIdx, chanIdx);
	    byte power		= tempConfig.getBr()[radioNum].getMinPower(protIdx, chanIdx);

	    if( clippedTxRadioPower > powerMinIdx ) clippedTxRadioPower = powerMinIdx;
	    if( clippedTxRadioPower < power ) 		clippedTxRadioPower = power;
	    
		return clippedTxRadioPower;
	}


	
	public Dimension getSize()
	{
		return size;
	}
	public void setSize(Dimension size)
	{
		this.size = size;
	}
	
	public NodeSysConfig getNodeSysConfig()
	{
		return nodeSysConfig;
	}
	
	public NodeSysDiagnostics getNodeSysDiagnostics()
	{
		return nodeSysDiagnostics;
	}
	
	public int getNumRadios()
	{
		return numRadios;
	}
	
	/**
	 * Scans the meshwide bridge groups, skipping any that isValidBridgeGroup rejects, for an added
	 * member whose node IP is this node's. The first match wins and records group, interface and
	 * remote mesh id. With no match it returns false and the three fields keep their earlier
	 * values.
	 */
	private boolean checkBridgeGroup()
	{
		MeshwideConfig mc = getNodeSysConfig().getMc();
		
		for(byte i = 0; i < mc.getBridgeGroupConfig().size(); i++)
		{
			// Check to see if the group is correct
			if(!mc.isValidBridgeGroup(i))
			{					
				continue;
			}
			
            BridgeGroupConfig bgroup = mc.getBridgeGroupConfig().get(i);
            
            for(byte bmin = 0; bmin < bgroup.getSize(); bmin++)
            {
		    	if(bgroup.getIntfAddFlag(bmin) == 1)
		    	{
		    		// This member is added and now lets
		    		// check its node Ip address
		    		if(bgroup.getIntfNodeIp(bmin) == nodeIp)
		    		{					    			
		    			// Both of them match, now set the
		    			// Bridge meshid
		    			bridgeGroupId = bgroup.getGrpId();
		    			bridgeInterfaceNum = bgroup.getIntfId(bmin);
		    			userBridgeMeshId = bgroup.getIntfRemoteMeshId(bmin);
		    			
		    			return true;
		    		}
		    	}
            }
		}
		
		return false;
	}
	
	/**
	 * True when at least one ethernet shortcut entry has add flag 1; an empty list gives false.
	 */
	private boolean checkEthscConfigured()
	{
		int count =0;
		for(Iterator itr = getNodeSysConfig().getEthernetShortcutConfig().iterator(); itr.hasNext();)
		{
			EthernetShortcutConfig ethscConfig = (EthernetShortcutConfig) itr.next();
			if (ethscConfig.getAddFlag() == 1) count++;
		}
		return (count > 0 ? true : false);
	}

	/**
	 * Swaps the config reference only. Indoor, radio count, server flags, bridge and ethsc state
	 * and the cached name stay as they were, so use applyNodeSysConfig when the model or groups
	 * may have changed. A null serial number is only logged, while a null config or Nmc throws.
	 */
	public void setNodeSysConfig(NodeSysConfig nodeSysConfig)
	{
		if (nodeSysConfig.getNmc().getSerNo() == null)
		{
			Debug.printlnWithLocationInfo("Setting null serial number for node " + this);
		}
		
		this.nodeSysConfig = nodeSysConfig;
	}
	
	/**
	 * Installs the config and then recomputes every derived field: location, cached name, bridge
	 * and ethsc state, and the model traits.
	 */
	public void applyNodeSysConfig(NodeSysConfig nodeSysConfig)
	{
		if (nodeSysConfig.getNmc().getSerNo() == null)
		{
			Debug.printlnWithLocationInfo("Setting null serial number for node " + this);
		}
		
		// Set first because every helper below reads the config through getNodeSysConfig.
		this.nodeSysConfig = nodeSysConfig;
		
		Point phyLoc = getPhyLocationFromNode();
		
		// Only a position with both coordinates nonzero replaces the cached location. Otherwise
		// the earlier location, including one set through setLocation, is kept.
		if (phyLoc.x != 0 && phyLoc.y != 0)
		{
			location = phyLoc;
		}
		
		try
		{
			// toString runs before gwServer is recomputed further down, so the cached name uses
			// the server flag from the previous config. An exception that escapes it leaves the
			// old cached name.
			cachedName = toString();
		}
		catch(Exception ex)
		{
			
		}
		
		//Check for whether the node is a bridge interface or not
		isBridge = checkBridgeGroup();
		
		//Check for ethsc configuration
		ethscPresent = checkEthscConfigured();
		
    	// Traits are looked up by the numeric key. An unknown model logs inside each lookup and
    	// yields indoor true, server false, can-be-server false and zero radios. subidUsa49GHz is
    	// true only for product sub-id 1.
    	try
    	{
    		String modStr = "" + nodeSysConfig.getNmc().getIntModelNo();
    		
	    	indoor = isIndoorModel(modStr);	
	    	gwServer = isGwServerModel(modStr);
	    	canBeGWS = canBeGwServer(modStr);
	    	numRadios = getRadioCount(modStr);
	    	
	    	subidUsa49GHz = (nodeSysConfig.getNmc().getProdSubId() == 1);
    	}
    	catch(Exception ex)
    	{
    		Debug.error(ex);
    	}
	}

	
	public void setNodeSysDiagnostics(NodeSysDiagnostics nodeSysDiagnostics)
	{
		this.nodeSysDiagnostics = nodeSysDiagnostics;
	}
	
	/**
	 * A name counts as default when it is itself a key of modelIndexes. That means a table model
	 * string such as "HOTPORT 7102" or a bare model number such as "2022"; null gives false.
	 */
	public static boolean isDefaultName(String str)
	{
		boolean result = false;
		
		if (str != null)
		{
			if (modelIndexes.get(str) != null)
			{
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * Builds the shown name from the configured display name, adding "-" and the serial number
	 * where the name alone would not tell nodes apart. "HOTPORT 7102" with serial "A1B2" becomes
	 * "HOTPORT 7102-A1B2". The same happens for server nodes named "MESH SERVER", and on Leo also
	 * for "CONTROLLER MESH SERVER". After the first append the name is no longer a table key, so
	 * the serial is not added a second time.
	 */
	@Override
	public String toString() 
	{	
		String reason = null;
		
		try
		{
			reason = getNodeSysConfig().getNmc().getDisplayName();
			
			if (isLeoNode())
			{
				if (isGwServer() && (reason.equalsIgnoreCase("MESH SERVER") || reason.equalsIgnoreCase("CONTROLLER MESH SERVER")))
				{
					// append serial number for mesh server
					reason += "-" + getNodeSysConfig().getNmc().getSerNo();
				}
			}
			else if (isGwServer() && reason.equalsIgnoreCase("MESH SERVER"))
			{
				// append serial number for mesh server
				reason += "-" + getNodeSysConfig().getNmc().getSerNo();
			}
			
			if (isDefaultName(reason))
			{
				// append serial number to default model names
				reason += "-" + getNodeSysConfig().getNmc().getSerNo();
			}
		}
		catch(Exception ex)
		{
			// An exception after the display name was read keeps that name, possibly without the
			// serial. An exception before it leaves reason null for the fallback below.
			Debug.print("Node name was not set");
		}
    	
    	
    	// Used when no display name was read. It takes the name cached by applyNodeSysConfig, or,
    	// while that is still UNKNOWN_NAME, the constant plus the text
    	// RenratorUtil.ipToSerialString returns for the IP minus its first four characters.
    	if (reason == null)
    	{
    		reason = cachedName;
    		
    		if (reason.equals(UNKNOWN_NAME))
    		{
    			reason = UNKNOWN_NAME + "-" + RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(getNodeIp())).substring(4);
    		}
    	}
    	
    	return (NmsclGuiUtils.rebrandedString(reason));    	
	}
	
	/**
	 * Appends the last three characters of the serial, so serial "123456" gives "[456]". The
	 * serial must be non-null and at least three characters long, or substring throws.
	 */
	public String toUniqueString()
	{
		String serialNo = getNodeSysConfig().getNmc().getSerNo();
		int serialSize = serialNo.length();
		
		return (toString() + " [" + serialNo.substring(serialSize - 3) + "]");
	}
	
	//	State machine related objects
	private int currentState = IDLE_STATE;
	/**
	 * Transient, so the upgrade started and complete flags reset to false after deserialization,
	 * while upgradeSetToBeStarted and currentState are written with the node.
	 */
	private transient boolean upgradeSetComplete = false;
	private transient boolean upgradeSetStarted = false;
	private boolean upgradeSetToBeStarted = false;
	
	
	/**
	 * Values for currentState. This class applies no transition rules, and setCurrentState accepts
	 * any int.
	 */
	public static final int IDLE_STATE = 0;
	public static final int SET_PENDING = 1;
	public static final int SET_COMPLETE = 2;
	public static final int COMMIT_PENDING = 3;
	public static final int COMMIT_COMPLETE = 4;
	public static final int REJECT_PENDING = 5;
	public static final int REJECT_COMPLETE = 6;
	
	protected NmsResult nmsResult;
	
	public int getCurrentState() {return currentState;}
	public void setCurrentState(int state) {currentState = state;}
	public NmsResult getNmsResult(){return nmsResult;}
	public void setNmsResult(NmsResult result) {nmsResult = result;}
	
	public boolean isIndoor()
	{
		return indoor;
	}
	
	public void setIndoor(boolean indoor)
	{
		this.indoor = indoor;
	}

	/**
	 * The model-table flag copied by applyNodeSysConfig, not the runtime active or standby role.
	 */
	public boolean isGwServer()
	{
		return gwServer;
	}
	
	/**
	 * Gemini configs answer through the new gateway-server config and Leo configs through their
	 * redundancy config. Any other type, including a null config, returns false.
	 */
	public boolean isPrimaryGwServer()
	{
		if (nodeSysConfig instanceof GeminiNodeSysConfig){
			return nodeSysConfig.getNewGatewayServerConfig().isPrimaryGwServer();
		}else if (nodeSysConfig instanceof LeoNodeSysConfig){
			return ((LeoNodeSysConfig)nodeSysConfig).getRedundancyConfig().isPrimaryGwServer();
		}else{
			return false;
		}
	}
	
	public boolean isSecondaryGwServer()
	{
		if (nodeSysConfig instanceof GeminiNodeSysConfig){
			return nodeSysConfig.getNewGatewayServerConfig().isSecondaryGwServer();
		}else if (nodeSysConfig instanceof LeoNodeSysConfig){
			return ((LeoNodeSysConfig)nodeSysConfig).getRedundancyConfig().isSecondaryGwServer();
		}else{
			return false;
		}
	}
	
	/**
	 * Keeps the top 20 bits and compares them with 0x02000000. So 0x02000A05 matches, while
	 * 0x02008A05, with bit 15 set, does not; isStandbyGwServerIp tests the same bits against
	 * 0x02008000.
	 */
	public boolean isActiveGwServerIp(int ip)
	{
		int modIp = ip & 0xfffff000;		
		boolean result = (modIp == 0x02000000 );
		
		return result;
	}
	/**
	 * Requires the model server flag, the active address pattern and a config. The new layout
	 * answers from the active flag when its config is valid. The old layout indexes the
	 * gateway-server list with bits 8 to 11 of the IP, since the address test forces bits 12 to 15
	 * to zero. For example, 0x02000305 uses entry 3 and is active when that entry's server flag is
	 * 1.
	 */
	public boolean isActiveGwServer()
	{
		boolean result = false;
		
		if (gwServer && isActiveGwServerIp(nodeIp) && nodeSysConfig != null)
		{
			if (isGeminiNodeWithTlvVersion5AndMore() || isLeoNode())
			{
				if(nodeSysConfig.getNewGatewayServerConfig().isValidGatewayServer()){
					result = nodeSysConfig.getNewGatewayServerConfig().isActiveGwServer();
				}
			}
			else
			{
				byte idx = (byte) ((nodeIp & 0xff00) >> 8);
				
				if (nodeSysConfig.isValidGatewayServer(idx))
				{
					result = (nodeSysConfig.getGatewayServer(idx).getGwSrvFlag() == 1);
				}
			}
			
		}
		
		return result;
	}
	
	public boolean isStandbyGwServerIp(int ip)
	{
		int modIp = ip & 0xfffff000;		
		boolean result = (modIp == 0x02008000 );
		
		return result;
	}
	
	/**
	 * The new layout reads the standby flag directly, without the model server flag, and throws
	 * when there is no config. The old layout relies on the model flag and the 0x02008000 address
	 * pattern.
	 */
	public boolean isStandbyGwServer()
	{	
		
		if(isGeminiNodeWithTlvVersion5AndMore() || isLeoNode()){
			return nodeSysConfig.getNewGatewayServerConfig().isStandbyGwServer();
		}else{
			return (gwServer && isStandbyGwServerIp(nodeIp));
		}
	}
	
	/**
	 * Model 2024 is table row 19, a server by model, with the short label "Ctrl Srvr".
	 */
	public boolean isControllerGwServer()
	{
		return getNodeSysConfig().getNmc().getIntModelNo() == 2024;
	}
	
	/**
	 * In the old layout the standby address is the active address with bit 15 set: 0x02000305
	 * gives 0x02008305, and a node that is not active gives -1. The new layout reads the stored
	 * standby address.
	 */
	public int getStandbyIp()
	{
		
		if(isGeminiNodeWithTlvVersion5AndMore() || isLeoNode()){
			return nodeSysConfig.getNewGatewayServerConfig().getStandbyGwIpAddress();
		}else{
			return (isActiveGwServer()) ? (nodeIp | 0x00008000) : -1;
		}
	}
	
	/**
	 * In the old layout this clears bit 15 of a standby address: 0x02008305 gives 0x02000305, and
	 * a node that is not standby gives -1.
	 */
	public int getActiveIp()
	{
		
		if(isGeminiNodeWithTlvVersion5AndMore() || isLeoNode()){
			return nodeSysConfig.getNewGatewayServerConfig().getActiveGwIpAddress();
		}else{
			return (isStandbyGwServer()) ? (nodeIp & 0xffff7fff) : -1;
		}
	}
	
	public boolean isSubidUsa49GHz()
	{
		return subidUsa49GHz;
	}
	
	public boolean isBridgeNode()
	{
		return isBridge;
	}
	
	public int getUserBridgeMeshId()
	{
		return userBridgeMeshId;
	}
	
	/**
	 * Reads the status for the group and interface recorded by checkBridgeGroup, both -1 when this
	 * node never matched a bridge member. A nonzero status counts only while the node is up, and
	 * missing diagnostics throw.
	 */
	public boolean getBridgeLinkStatus()
	{
		// First check for the bridge link status if bridgeLinkStatus has been changed
		if(nodeSysDiagnostics.getBridgeInterfaceStatus(bridgeGroupId, bridgeInterfaceNum, false) != 0)
		{
			// Link look OK now
			// However changing it to false if the node status is not up
			if(isNodeUp())
			{
				return true;
			}
			else
			{
				// Node status is not up so we cannot
				// make the bridge link status as up
				return false;
			}
		}
		
		return false;
	}
	
	/**
	 * Stores the status under the recorded group and interface. Failures such as missing
	 * diagnostics are logged.
	 */
	public void setBridgeLinkStatus(int brStatus)
	{
		try
		{
			nodeSysDiagnostics.setBridgeInterfaceStatus(bridgeGroupId, bridgeInterfaceNum, brStatus);
		}
		catch(Exception ex)
		{
			Debug.error(ex);
		}
	}
	
	public boolean isNodeUp()
	{
		return isNodeUp;
	}
	
	/**
	 * Compares this node's shown name with every node of its mesh. This node matches itself once,
	 * so a second match means another node shows the same name, and the loop stops there.
	 */
	public boolean hasTwin(){
		NmsNodeCollection nodes = NmsNodeCollection.getInstance(meshId);
		int matches = 0;
		for (int i = 0; i < nodes.size(); i++) {
			NmsNode n = nodes.elementAt(i);
			if (toString().equals(n.toString())) {
				matches++;
			}
			if (matches > 1) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Maps true to NODE_UP and false to NODE_DOWN as the alarm status.
	 */
	public void setNodeUp(boolean isNodeUp)
	{
		if(isNodeUp){
			setNodeUp(true, NmsNode.NODE_UP);
		}else if(!isNodeUp){
			setNodeUp(false, NmsNode.NODE_DOWN);
		}
	}
	
	
	/**
	 * Sets the up flag and the alarm status together. A down call dereferences the config and
	 * diagnostics without checks, and an up call resets the down-time stamp to 0.
	 */
	public void setNodeUp(boolean isNodeUp, int nodeAlarmStatus)
	{
		Debug.print("setNodeUp: " + this + " " + isNodeUp + " " + nodeAlarmStatus);
		
		this.isNodeUp = isNodeUp;
		this.nodeAlarmStatus = nodeAlarmStatus;
		
		
		if(!isNodeUp)
		{
			// Mark the config data as not ready so that fresh
			// info is used when the node comes back up
			getNodeSysConfig().setDataReady(false);
			
			// as the nodes down, we need to clean unwanted edges
			getNodeSysDiagnostics().getTopo().removeAllEdges();
			
			// set ON NODE DOWN TIME,
			if(nodeWentDownTime == 0)
			{
				// Only a 0 stamp is replaced. Repeated downs keep the first time, and a node still
				// at the initial -1, never reported up, gets no stamp.
				setNodeWentDownTime(System.currentTimeMillis());
				Debug.print("nodeDownTime set to " + getNodeWentDownTime());
			}
			
			if(!isFromCache)
			{
			}				
		}

		if(isNodeUp)
		{
			// RESET ON NODE DOWN TIME,
			setNodeWentDownTime(0);
		}
	}
	
	/**
	 * Returns whether this node is the head node.
	 */
	public boolean isHeadNode()
	{
		return isHeadNode;
	}
	
	/**
	 * Models 2015 to 2018 are table rows 10 to 13, the "-900" labels of the 6100 and 6200 series.
	 */
	public boolean isGemini900MHzNode()
	{
		int mod_no = getNodeSysConfig().getNmc().getIntModelNo();
		
		if ((mod_no == 2015) 
					|| (mod_no == 2016) 
					|| (mod_no == 2017) 
					|| (mod_no == 2018))
		{
			return true;
		}
		
		return false;		
	}
	
	/*
	 * any 900MHz product
	 */
	public boolean is900MHzNode()
	{
		// Each of the three checks reads the model number, so a config is required.
		return (isGemini900MHzNode() || isLeo900MHzNode() || isLeoAceNode900Mhz());
	}
	
	/**
	 * Non-server models return false without reading the node type. Servers match any of the three
	 * 900 MHz Leo node-type strings.
	 */
	public boolean isLeoGwServer900Mhz()
	{
		if (isGwServer())
		{
			String nodType = getNodeSysConfig().getNodeType();
			
			return (nodType.equals(RenratorUtil.RENRATOR_LEO_900MHZ) ||
					nodType.equals(RenratorUtil.RENRATOR_LEO_ABG_900MHZ) ||
					nodType.equals(RenratorUtil.RENRATOR_LEO_900MHZ_UNI)); 
		}
		
		return false;
	}
	
	public boolean isLeo900MHzNode()
	{
		return LeoNodeSysConfig.isLeoNode900Mhz(getNodeSysConfig().getNmc().getIntModelNo());
	}
	
	/**
	 * Models 2045 and 2046 are rows 28 and 29 ("7012-900", "7022-900"), both two-radio in the
	 * table.
	 */
	public boolean isLeo900NonMimoNode()
	{
		return ((getNodeSysConfig().getNmc().getIntModelNo() == 2045) || (getNodeSysConfig().getNmc().getIntModelNo() == 2046));
	}

	/**
	 * Models 2043 and 2044 are rows 26 and 27 ("7101-900", "7201-900"), one radio each in the
	 * table.
	 */
	public boolean isLeo900SingleRadioNode()
	{
		return ((getNodeSysConfig().getNmc().getIntModelNo() == 2043) || (getNodeSysConfig().getNmc().getIntModelNo() == 2044));
	}
	
	public boolean isLeoAce900MHzNode()
	{			
		return LeoAceNodeSysConfig.isLeoAceNode900Mhz(getNodeSysConfig().getNmc().getIntModelNo());
	}
	
	public boolean isLeoAce900NonMimoNode()
	{
		// Model 2052 is row 32, short label "5912".
		return (getNodeSysConfig().getNmc().getIntModelNo() == 2052);
	}

	public boolean isLeoAce900SingleRadioNode()
	{
		// Model 2050 is row 30, short label "5901", one radio in the table.
		return (getNodeSysConfig().getNmc().getIntModelNo() == 2050);
	}
	
	public boolean isLeoAceBridgeNode()
	{
		return LeoAceNodeSysConfig.isLeoAceBridgeNode(getNodeSysConfig().getNmc().getIntModelNo());
	}
	
	public boolean isLeoAceEdgeNode()
	{
		return LeoAceNodeSysConfig.isLeoAceEdgeNode(getNodeSysConfig().getNmc().getIntModelNo());
	}
	
	public void setRadarDetected(byte radarDetected)
	{
		this.radarDetected = radarDetected;
	}
	
	/**
	 * Returns the raw byte last stored, not a boolean; it is 0 until setRadarDetected runs.
	 */
	public byte isRadarDetected()
	{
		return radarDetected;
	}

	public void setRadarInterface(int id)
	{
		// only radio interface 0 or 1 is accepted
		if(id == 0 || id == 1)radarInterface = id;
	}
	
	public int getRadarInterface()
	{
		return radarInterface;
	}
	
	
	public void setHeadNode(boolean isHeadNode)
	{
		this.isHeadNode = isHeadNode;
		
		Debug.print("setHeadNode: " + this + " " + isHeadNode);
	}
	
	public boolean isFromCache()
	{
		return this.isFromCache;
	}
	
	public void setIsFromCache(boolean isFromCache)
	{
		Debug.print("setIsFromCache: " + this + " Is From Cache = " + isFromCache);
		this.isFromCache = isFromCache;
	}

	/**
	 * Shown name plus the raw serial number; needs a config with an Nmc.
	 */
	public String toVerboseString() 
	{
		String name = toString() + " : " + getNodeSysConfig().getNmc().getSerNo();
		
		return name;
	}
	

	
	//------------------------------------------------------------------------------------
	//------------------------------------------------------------------------------------
	//------------------------------------------------------------------------------------
   	//:
   	//: S T A T E   S Y N C   O P E R A T I O N S
   	//:
	
	public void setUpgradeSetToBeStarted(boolean upgradeSetToBeStarted)
	{
		this.upgradeSetToBeStarted = upgradeSetToBeStarted;
	}
	
	public boolean getUpgradeSetToBeStarted()
	{
		return this.upgradeSetToBeStarted;
	}
	
	public void setUpgradeSetStarted(boolean upgradeSetStarted)
	{
		this.upgradeSetStarted = upgradeSetStarted;
	}
	
	public boolean getUpgradeSetStarted()
	{
		return this.upgradeSetStarted ;
	}
	
	public void setUpgradeSetCompleted(boolean upgradeSetComplete)
	{
		this.upgradeSetComplete = upgradeSetComplete;
	}
	
	public boolean getUpgradeSetCompleted()
	{
		return this.upgradeSetComplete;
	}
	
	/**
	 * A node that is down with no version mismatch gets the localized "Down" word and "!"
	 * appended. statusString is transient and null until set, so an unset status prints as "null".
	 */
	public String getStatusString()
	{
		String downStr = "";
		
		if (!isNodeUp && !isVersionMismatch())
		{
			downStr = " " + NmsclGuiUtils.getBundleString("Down") + "!";
		}
		
		return statusString + downStr;
	}
	
	public void setStatusString(String nsc)
	{
		statusString = nsc;
	}
	
	public int getTaskPercentProgress()
	{
		return taskPercentProgress;
	}
	
	public void setTaskPercentProgress(int perc)
	{
		taskPercentProgress = perc;
	}
	
	
	// State sync related variables
	private transient String statusString;
	/**
	 * Transient like statusString, so progress is 0 after deserialization.
	 */
	private transient int taskPercentProgress;
		
	
	//------------------------------------------------------------------------------------
	//------------------------------------------------------------------------------------
   	//:
   	//: S E T   C O N F I G   C O M M A N D   C H E C K S
   	//:	
	
	protected NmsResult validateNodeMiscConfig( NodeSysConfig tempConfig )
	{
		// Called by validateNodeSysConfig only for Taurus configs, and each check returns on the
		// first failure with the status still false. A location of 65 characters or a name of 33
		// fails, lengths being counted in Java chars.
		NmsResult nmsRet = new NmsResult();
		nmsRet.setReturnStatus(false);
		
		// Check node name and location strings
	    if (tempConfig.getNmc().getLocation().length() > 64) 
	    {
	        nmsRet.setReturnMessage("HotPort Location " + tempConfig.getNmc().getLocation() + " for node " + this + " must be 64 characters or less.");
				    	
	        return nmsRet;
	    }
	    
        if (tempConfig.getNmc().getDispName().length() > 32) 
        {
	        nmsRet.setReturnMessage("HotPort Name " + tempConfig.getNmc().getDispName() + " for node " + this + " must be 32 characters or less.");
				    	
	        return nmsRet;
	    }
	    
	    // Node type 1 is the value isMobileNode reads as mobile. The server and bridge checks
	    // below use this node's current flags from applyNodeSysConfig, not the proposed config.
	    if (tempConfig.getNmc().getNodeType() == 1)
	    {
	    	// Check if this node has any of the following configured for mobile mode:
	    	// link elimination, static routes, ethsc, gw branch, bridge group, and multicast.
		    
	    	
		    for (Iterator itr = tempConfig.getLinkEliminationConfig().iterator(); itr.hasNext();)
		    {
		    	LinkEliminationConfig linkElimCfg = (LinkEliminationConfig) itr.next();
		    	
		    	if (linkElimCfg.getAddFlag() == 1)
		    	{
			        nmsRet.setReturnMessage("Node " + this + " has link elimination configured and cannot be a mobile node.");
					    	
			        return nmsRet;
				}
		    }
		    
		    
		    for (Iterator itr = tempConfig.getStaticRouteCfg().iterator(); itr.hasNext();)
		    {
		    	StaticRouteCfg staticRouteCfg = (StaticRouteCfg) itr.next();
		    	
		    	if (staticRouteCfg.getAddFlag() == 1)
		    	{
		    		nmsRet.setReturnMessage("Node " + this + " has a static route configured on it and cannot be a mobile node.");
					    	
					return nmsRet;
				}
		    }
		    
		    for (Iterator itr = tempConfig.getEthernetShortcutConfig().iterator(); itr.hasNext();)
		    {
		    	EthernetShortcutConfig ethscCfg = (EthernetShortcutConfig) itr.next();
		    	
		    	if (ethscCfg.getAddFlag() == 1)
		    	{
		    		nmsRet.setReturnMessage("Node " + this + " has an ethernet direct configured on it and cannot be a mobile node.");
					    	
					return nmsRet;
				}
		    }
		    
		    if (isGwServer())
		    {
		    	nmsRet.setReturnMessage("Node " + this + " is a gateway server and cannot be a mobile node.");
		    	
		    	return nmsRet;
		    }
		    
		    boolean geminiTlv5 = isGeminiNodeWithTlvVersion5AndMore();
		    if (!geminiTlv5)
		    {
			    // Only layouts older than Gemini TLV 5 are checked here, and any valid
			    // gateway-server entry blocks mobile mode.
			    for (byte idx = 0; idx < tempConfig.getGatewayServerConfig().size(); idx++)
			    {
			    	if (nodeSysConfig.isValidGatewayServer(idx))
			    	{
			    		nmsRet.setReturnMessage("Node " + this + " is a gateway interface node and cannot be a mobile node.");
					    	
					    return nmsRet;
				    }
			    }
		    }
		    
		    if (isBridgeNode())
		    {
		    	nmsRet.setReturnMessage("Node " + this + " is bridge interface and cannot be a mobile node.");
				    	
				return nmsRet;
		    }
		    
		    
		    // Only the first multicast entry is examined. Its member IPs are decimal strings that
		    // are parsed, so a non-numeric entry throws to validateNodeSysConfig's catch. The
		    // local nodeIp shadows the field, which is why the comparison calls getNodeIp().
		    Iterator itr = tempConfig.getMc().getMulticastConfig().iterator();
		    if (itr.hasNext())
		    {
		    	MulticastConfig mcastConfig = (MulticastConfig) itr.next();
		    	String[] nodeIps = mcastConfig.getNodeIpArray().toArray(new String[0]);
		    	
		    	for (int idx = 0; idx < nodeIps.length; idx++)
		    	{
		    		int nodeIp = Integer.parseInt(nodeIps[idx]);
		    		
		    		if (nodeIp == getNodeIp())
		    		{
		    			nmsRet.setReturnMessage("Node " + this + " has multicast groups configured and cannot be a mobile node.");
					    	
						return nmsRet;
		    		}
		    	}
		    }
	    }
	    
		nmsRet.setReturnStatus(true);
	    return nmsRet;	
	}
	
	/**
	 * Applies only when meshwide capability bit 0x20 is set. In each of the 8 gateway groups with
	 * add flag 1, any of its 16 members whose IP equals the config's own address must leave every
	 * port except its gateway port disabled.
	 */
	protected  NmsResult validateInterfaceManager(NodeSysConfig tempConfig)
	{
		NmsResult nmsRet = new NmsResult();
		nmsRet.setReturnStatus(false);
		
		MeshwideConfig mc = tempConfig.getMc();
		
		if( ( mc.getMmc().getMeshCapability() & 0x20 ) != 0 )
	    {
	        for( int grpIdx=0; grpIdx<8; ++grpIdx )
	        {
	            GatewayGroupConfig ggc = mc.getGgc()[ grpIdx ];
	            if( ggc.getAddFlag() == 1 )
	            {
	                for( byte gwIdx=0; gwIdx<16; ++gwIdx )
	                {
	                    if( ( ggc.getIntfAddFlag( gwIdx ) == 1 ) && 
	                        ( ( ggc.getNodeIp( gwIdx ) == tempConfig.getMyIpAddress() ) ) )
	                    {
	                        // Interface numbers are 1-based. With intfNum 2 only index 1 may be
	                        // enabled, and if index 0 is enabled the message names that port by
	                        // its silkscreen number.
	                        int gwIfIndex = ggc.getIntfNum( gwIdx )-1;
	                        for( int ifIdx=0; ifIdx<4; ++ifIdx )
	                        {
	                            if( ( ifIdx != gwIfIndex ) && ( tempConfig.getIm()[ ifIdx ].getPortEnable() == 1 ) )
	                            {	                            	
	                        	    nmsRet.setReturnMessage("All non-gateway group ports on node " + this + " must be disabled.  Port " + tempConfig.interfaceMgrIfIdx2SilkScreenIdx((byte) ifIdx) + " is currently enabled.");
	                            	return nmsRet;
	                            }
	                        }
	                    }
	                }
	            }
	        }
	    }
	    
		nmsRet.setReturnStatus(true);
		return nmsRet;
	}
	
	/**
	 * Always passes.
	 */
	protected  NmsResult validateVlanConfig(NodeSysConfig tempConfig)
	{
		NmsResult nmsRet = new NmsResult();
		nmsRet.setReturnStatus(true);	

		//nothing to do as of now 
		return nmsRet;
	}
	
	/**
	 * Taurus configs have 2 trunk entries, others 4. Checks run only for enabled trunks whose
	 * management VLAN is at least 1: that VLAN must be 2 to 4095 and the native VLAN 1 to 4095. So
	 * management VLAN 0 skips both checks, while 1 fails as out of range.
	 */
	protected NmsResult validateVlanTrunk(NodeSysConfig tempConfig)
	{
		NmsResult nmsRet = new NmsResult();
		
		//::
	    //:: CHECK FOR ERRORS
	    //::
	    int numTrunks = ((tempConfig instanceof TaurusNodeSysConfig) ? 2 : 4);
	    	    
	    for (int trunkIdx = 0; trunkIdx < numTrunks; trunkIdx++)
	    {
	    	VlanTrunk vt = tempConfig.getVt()[trunkIdx];
	    	
	    	if( vt.getTrunk() == 1 )
	        {
	    		short mgmtVlan = vt.getMgmtId();
	    		
	    		if( mgmtVlan >= 1 )
	    		{
		    		//:: Error Check for the Management VLAN
		    		if( mgmtVlan < 2 || mgmtVlan > 4095 )
		    		{
		    			nmsRet.setReturnMessage( "Management VLAN "+mgmtVlan+" is out of range." );
		    			return nmsRet;
		    		}
		    	
		    		//:: Error Check for the Native VLAN
		    		short nativeVlan = vt.getNativeVlanId();
		    		if( nativeVlan < 1 || nativeVlan > 4095 )
		    		{
		    			nmsRet.setReturnMessage( "Native VLAN "+nativeVlan+" is out of range." );
		    			return nmsRet;
		    		}
	    		}               
	        }           	
	    }        
		
		nmsRet.setReturnStatus(true);	
		
		return nmsRet;
	}
	
	
	/**
	 * Taurus-only radio check. Protocol and channel come from the meshwide bonded radio settings
	 * at index 0, their bounds are looked up for radio key, and antenna diversity must be 0, 1 or
	 * 2.
	 */
	private NmsResult validateNodeSpecificRadioConfig( int key,
													   NodeSysConfig nodeSysCfg )
	{
		NmsResult nmsRet = new NmsResult();
		nmsRet.setReturnStatus(false);

		
		MeshwideConfig mc = nodeSysCfg.getMc();
	    byte operMode = ( byte ) mc.getNodeRadioConfig2().getBondedRadioMode()[ 0 ];
	    byte protIdx = nodeSysCfg.radioBoundsGetProtocolIdx( key, operMode );
	    if( protIdx < 0 )
	    {
	        nmsRet.setReturnMessage("Wireless Protocol setting is out of range." );
	    	return nmsRet;
	    }
	    
	    short operChan = mc.getNodeRadioConfig2().getBondedRadioChan()[ 0 ];
	    byte chanIdx = nodeSysCfg.radioBoundsGetChannelIdx( key, operChan, operMode );
	    if( chanIdx < 0 )
	    {
	    	nmsRet.setReturnMessage("Wireless Channel "+operChan+" is not valid for given protocol." );
	    	return nmsRet;
	    }
	    
	    byte ad = nodeSysCfg.getNsrc().getAntennaDiversity();
	    if( ad < 0 || ad > 2 )
	    {
	    	nmsRet.setReturnMessage("Antenna Diversity setting "+nodeSysCfg.getNsrc().getAntennaDiversity()+" is out of range." );
	    	   
	    	return nmsRet;
	    }
	    
	    nmsRet.setReturnStatus(true);    
	    return nmsRet;
	}
	
	
	/**
	 * Checks one entry of the per-radio array: antenna type 0 or 1, diversity 0 to 2 and rate 0 to
	 * 42. Mode and channel are compared with the radio bounds only when the manual override flag
	 * is 1.
	 */
	protected NmsResult validateNodeSpecificRadioConfig2( int radioNum, NodeSysConfig tempConfig )
	{		
		NmsResult nmsRet = new NmsResult();
		nmsRet.setReturnStatus(false);
		
		NodeSpecificRadioConfig2 nrc2tlv = tempConfig.getNodeSpecificRadioConfig2()[ radioNum ];
	    //::
	    //:: CHECK FOR ERRORS
	    //::

	    //:: Check for antenna type error
	    byte antennaType = nrc2tlv.getAntennaType();

	    if( antennaType < 0 || antennaType > 1 )
	    {	
	    	nmsRet.setReturnMessage("Antenna type setting "+antennaType+" is out of range." );
	    	   
	    	return nmsRet;
	    }

	    //:: Check for antenna Diversity error
	    byte ad = nrc2tlv.getAntennaDiversity();
	    if( ad < 0 || ad > 2 )
	    {	
	    	nmsRet.setReturnMessage("Antenna Diversity setting "+ad+" is out of range." );
	    	   
	    	return nmsRet;
	    }

	    //:: Check for out of range error of protocol and channel settings
	    boolean manualOverrideRadioFlag = ( nrc2tlv.getManualOverrideRadioFlag() == 1 );

	    if( manualOverrideRadioFlag )
	    {
	        // protIdx here holds the raw override mode, and mode is the bounds index it maps to; a
	        // negative index fails.
	        byte protIdx = nrc2tlv.getManualOverrideRadioMode();
	        byte mode = tempConfig.radioBoundsGetProtocolIdx( radioNum, protIdx );
	        if( mode < 0 )
	        {
	        	nmsRet.setReturnMessage("Wireless Protocol setting is out of range." );
		    	   
		    	return nmsRet;
	        }
	        
	        short operChan = nrc2tlv.getManualOverrideRadioChan();
	        byte chanIdx = tempConfig.radioBoundsGetChannelIdx( radioNum, operChan, protIdx );
	        if( chanIdx < 0 )
	        {	
	        	nmsRet.setReturnMessage("Wireless Channel "+operChan+" is not valid for given protocol." );
		    	   
		    	return nmsRet;
	        }
	    }


	    //:: Check for Transmit Data Rate error
	    
	    byte rate = nrc2tlv.getRadioRate();
	    if( rate < 0 || rate > 42)
	    {	
	    	nmsRet.setReturnMessage("Transmit Data Rate setting is out of range." );
	    	   
	    	return nmsRet;
	    }
	    
	    nmsRet.setReturnStatus(true);    
	    return nmsRet;
	}

	
	/**
	 * Gateway check for layouts older than Gemini TLV 5, which validateNodeSysConfig skips for TLV
	 * 5 or later. For every valid group it rejects bridge nodes and, for a Taurus non-server, any
	 * enabled trunk among the first two. It then checks the group name, the key and each added
	 * member that carries this node's IP.
	 */
	protected NmsResult validateGatewayServerConfig(NodeSysConfig nodeSys)
	{
		NmsResult nmsRet = new NmsResult();
		nmsRet.setReturnStatus(false);
		
		NmsNodeCollection nmsNodeCollection = NmsNodeCollection.getInstance(meshId);
		
		ArrayList gatewayServerConfig = nodeSys.getGatewayServerConfig();	    		
		
		for(byte gIdx = 0; gIdx < gatewayServerConfig.size(); gIdx++)
	    {
			GatewayServerConfig gwConfig = (GatewayServerConfig)gatewayServerConfig.get(gIdx);
    		
			String name = "";
	    	
    		if(nodeSys.isValidGatewayServer(gIdx))
	    	{
    			if(isBridgeNode())
    			{
    				nmsRet.setReturnMessage("Gateway Interface cannot be configured on Bridge Interface Node " + this);
						    	
					return nmsRet;
    			}
    			
    			if (nodeSys instanceof TaurusNodeSysConfig && !isGwServer())
    			{
    				for (byte trunkIdx = 0; trunkIdx < 2; trunkIdx++)
    				{
    					if (nodeSys.getVt()[trunkIdx].getTrunk() == 1)
    					{
    						nmsRet.setReturnMessage("Gateway interface may not be configured on node " + this + " with VLAN trunks");
							    	
							return nmsRet;
    					}
    				}
    			}
    			
	    		name = gwConfig.getGrpName();
	    		// Group names must be 1 to 30 characters long.
	    		if(name.length() < 1 || name.length() > 30)
	    		{
	    			nmsRet.setReturnMessage("Node " + this + " has invalid gateway group name " + name);
						    	
					return nmsRet;
	    		}
	    		
	    		String str;
	    		// Recheck the key string to see whether it is filled with valid characters or not
                if( gwConfig.getKeyFlag() == 1 )
                {
                    // With the key flag set, the key must be hex digits only and exactly 32 or 64
                    // characters long. A 40-digit hex key fails on length, and a 32-character key
                    // containing "g" fails on content.
                    str = gwConfig.getKeyStrMrm();
                    //:: character check
                    if( !str.matches( "[0-9a-fA-F]+" ) || 
                        ( ( str.length() != 32 ) && ( str.length() != 64 ) ) )
                    {
                    	nmsRet.setReturnMessage("Node " + this + " has invalid encryption key " + str + " in gateway group " + name);
							    	
						return nmsRet;
                    }
                }
                
                
	    		// Go thru all the interfaces configured here
	    		for(byte intIdx = 0; intIdx < gwConfig.getSize(); intIdx++)
	    		{
	    			if(gwConfig.getIntfAddFlag(intIdx) == 1)
	    			{
	    				if(gwConfig.getIntfNodeIp(intIdx) == getNodeIp())
	    				{
	    					byte portNum = gwConfig.getIntfPortNum(intIdx);
	    	    			if(!(portNum >=1 && portNum <= 4))
	    	    			{
	    	    				nmsRet.setReturnMessage("Node " + this + " has invalid port in gateway group " + name);
									    	
								return nmsRet;
	    	    			}
	    	    			
	    	    			int mip = gwConfig.getIntfIp(intIdx);
	    	    			if(!(RenratorUtil.validateIpAddr(mip, false)))
	    	    			{
	    	    				nmsRet.setReturnMessage("Node " + this + " has invalid member IP address " + RenratorIpAddress.getIpAddressString(mip) + " in gateway group " + name);
									    	
								return nmsRet;
	    	    			}
	    	    			
	    	    			int gipri = gwConfig.getIntfSrvPriIp(intIdx);
	    	    			if(!(RenratorUtil.validateIpAddr(gipri, false)))
	    	    			{
	    	    				nmsRet.setReturnMessage("Node " + this + " has invalid primary gateway server IP address " + RenratorIpAddress.getIpAddressString(gipri) + " in gateway group " + name);
									    	
								return nmsRet;
	    	    			}
	    	    			
	    	    			int gipsec = gwConfig.getIntfSrvSecIp(intIdx);
	    	    			
	    	    			// Taurus configs and configs without Gemini TLV 5 validate the
	    	    			// secondary server IP only when the group's server flag is 1. The
	    	    			// remaining configs must leave it at -1.
	    	    			if(nodeSys instanceof TaurusNodeSysConfig || !isGeminiNodeWithTlvVersion5AndMore())
	    	    			{
	    	    				if(gwConfig.getGwSrvFlag() == 1)
	    	    				{
			    	    			if(!(RenratorUtil.validateIpAddr(gipsec, false)))
	    	    					{
	    	    						nmsRet.setReturnMessage("Node " + this + " has invalid secondary gateway server IP address " + RenratorIpAddress.getIpAddressString(gipsec) + " in gateway group " + name);
									    
								        return nmsRet;
	    	    					}
	    	    				}
	    	    			}
	    	    			
	    	    			else
	    	    			{
	    	    				// Gemini nodes have no gateway redundancy
		    	    			if (gipsec != -1) 
		    	    			{
		    	    				nmsRet.setReturnMessage("Node " + this + " doesn't support redundant gateway feature");
										    	
			    			 		return nmsRet;
		    	    			}
	    	    			}
	    	    			
	    	    			byte srvPortNum = gwConfig.getIntfSrvPortNum(intIdx);
	    	    			if(!(srvPortNum >= 1 && srvPortNum <= 4))
	    	    			{
	    	    				nmsRet.setReturnMessage("Node " + this + " has invalid remote port in gateway group " + name);
									    	
								return nmsRet;
	    	    			}

	    	    			int mipm = gwConfig.getIntfIpMsk(intIdx);
	    	    			if(!RenratorUtil.validateIpAddr(mipm, true))
    	    	    		{
    	    	    			nmsRet.setReturnMessage("Node " + this + " has invalid member IP mask " + RenratorIpAddress.getIpAddressString(mipm) + " in gateway group " + name);
									    	
								return nmsRet;	
    	    	    		}
	    	    			
	    	    			int gipmsk = gwConfig.getIntfSrvIpMsk(intIdx);
	    	    			if(!(RenratorUtil.validateIpAddr(gipmsk, true)))
	    	    			{
	    	    				nmsRet.setReturnMessage("Node " + this + " has invalid gateway server IP mask " + RenratorIpAddress.getIpAddressString(gipmsk) + " in gateway group " + name);
									    	
								return nmsRet;
	    	    			}
	    	    			
	    	    			int difgw = gwConfig.getIntfIpDefgw(intIdx);
	    	    			if(!(RenratorUtil.validateIpAddr(difgw, false)))
	    	    			{
	    	    				nmsRet.setReturnMessage("Node " + this + " has invalid member default gateway " + RenratorIpAddress.getIpAddressString(difgw) + " in gateway group " + name);
									    	
								return nmsRet;
	    	    			}
	    	    			
	    	    			int gefgw = gwConfig.getIntfSrvDefgw(intIdx);
	    	    			if(!(RenratorUtil.validateIpAddr(gefgw, false)))
	    	    			{
	    	    				nmsRet.setReturnMessage("Node " + this + " has invalid gateway server default gateway " + RenratorIpAddress.getIpAddressString(gefgw) + " in gateway group " + name);
									    	
								return nmsRet;
	    	    			}
	    	    			
	    	    			// The branch is chosen by the installed config's type but reads the
	    	    			// proposed config's VLAN table. The gateway port's VLAN, when added,
	    	    			// may not also be added on another of the 4 ports, so VLAN 10 on the
	    	    			// gateway port and on a second port fails.
	    	    			if (nodeSysConfig instanceof TaurusNodeSysConfig)
		    	    		{
					    		int tno = VlanGroupTools.getPortIndexFromIfIndex(portNum, nodeSys);
					    			
					    		if (nodeSys.getVc()[tno].getAddFlag() == 1)
					    		{
					    			int vno = nodeSys.getVc()[tno].getVlanNo();

					    			boolean dup = false;
					    	
					    			for (byte i=0; i<4; ++i)
					    			{
					    				if ((i != tno) && (nodeSys.getVc()[i].getAddFlag() == 1) 
					    							&& (nodeSys.getVc()[i].getVlanNo() == vno))
					    				{
					    					dup = true;
					    					
					    					break;
					    				}
					    			}
					    			
					    			if (dup)
					    			{
					    				nmsRet.setReturnMessage("Gateway interface node " + this + " has duplicate VLAN " + vno + " on the gateway interface port and another port");
											    	
										return nmsRet;
					    			}
					    		}
					    	}
	    				}
	    			}
	    		}
	    	}
	    }
		
		nmsRet.setReturnStatus(true);
		return nmsRet;
	}
	
	
	/**
	 * Compares the proposed third-party AP list with the installed one. Auto-discovered entries,
	 * those that are not manual, cannot be dropped with add flag 0, and at most 4 manual entries
	 * may be added. IPs new to this node must not already be known to ThirdPartyApCollectionMgr,
	 * and a bridge node may add none.
	 */
	protected NmsResult validateThirdpartyApConfig(NodeSysConfig tempConfig)
	{
		NmsResult nmsRet = new NmsResult();
		
		ArrayList newTempVector = tempConfig.get3rdPartyApConfig();
		ArrayList oldTempVector = nodeSysConfig.get3rdPartyApConfig();
		
		ArrayList newVector = new ArrayList();
		ArrayList oldVector = new ArrayList();
		ArrayList tempVector = new ArrayList();
		int   apCnt = 0 ;
		
		for ( Iterator itr = newTempVector.iterator(); itr.hasNext(); ) 
		{
			ThirdPartyApConfig thirdPartyApConfig  = (ThirdPartyApConfig)itr.next();
	        
			if ( (thirdPartyApConfig.getAddFlag() == 0) && ( thirdPartyApConfig.isManualEntry() == false))
			{
				nmsRet.setReturnMessage( "AccessPoint " + thirdPartyApConfig.getName() + " cannot be removed since it is auto-discovered" );
				return nmsRet;
			}
			else if ( (thirdPartyApConfig.getAddFlag() == 1) && ( thirdPartyApConfig.isManualEntry() == true ))
			{
				apCnt++;
			}
		
			newVector.add(Integer.valueOf(thirdPartyApConfig.getIpAddress()));
		}

		// Five manual entries with add flag 1 give apCnt 5 and fail; four pass.
		if ( apCnt > 4 )
		{
			nmsRet.setReturnMessage( "Maximum of only 4 Access Points can be configured manually." );
			return nmsRet;
		}
		 
		for ( Iterator itr = oldTempVector.iterator(); itr.hasNext(); ) 
		{
			ThirdPartyApConfig thirdPartyApConfig  = (ThirdPartyApConfig)itr.next();
	        
			oldVector.add(Integer.valueOf(thirdPartyApConfig.getIpAddress()));
		}
		
		// Keeps only IPs absent from the installed list, so an AP already on this node is not
		// rejected as a duplicate of itself.
		for ( int x=0; x < newVector.size() ; x++ )
		{
			if ( !oldVector.contains( newVector.get(x)  ) )
			{
				tempVector.add( newVector.get(x) );
			}
		}

		for ( int x=0; x < tempVector.size() ; x++ )
		{
			if ( ThirdPartyApCollectionMgr.getInstance().containsAp((Integer)tempVector.get(x)))
			{
				nmsRet.setReturnMessage( "AccessPoint " + RenratorIpAddress.getIpAddressString(((Integer)tempVector.get(x)).intValue()) + 
						" cannot be added.\n Another access point with the same IP Address exists in the mesh." );
				return nmsRet;
			}
		}	

		
		for ( Iterator itr = newTempVector.iterator(); itr.hasNext(); ) 
		{
			ThirdPartyApConfig thirdPartyApConfig  = (ThirdPartyApConfig)itr.next();
			
			if ( (thirdPartyApConfig.getAddFlag() == 1) &&  isBridgeNode())
			{
				nmsRet.setReturnMessage( "Access Points cannot be configured on a Bridge Node " );
				return nmsRet;
			}
		}
					    	
		nmsRet.setReturnStatus(true);    
		return  nmsRet; 
	}
	
	/**
	 * Each added route needs an id from 1 to 16 and a length of at least 1. Routes from this node
	 * are then grouped by destination so the per-destination limits below can be checked.
	 */
	protected NmsResult validateStaticRouteConfig(NodeSysConfig nodeSys)
	{
		NmsResult nmsRet = new NmsResult();
		nmsRet.setReturnStatus(false);
		
		NmsNodeCollection nmsNodeCollection = NmsNodeCollection.getInstance(meshId);
		HashMap routesPerNode = new HashMap();
		
		//::
        //:: CHECK FOR VALIDITY
        //::
        for( Iterator it = nodeSys.getStaticRouteCfg().iterator(); it.hasNext(); )
        {
            StaticRouteCfg routeCfg = ( StaticRouteCfg ) it.next();
            if( routeCfg.getAddFlag() != 1 ) continue;
            
            //:: Verify that the Route Id is within the correct range
            if( ( routeCfg.getRouteId() < 1 ) || ( routeCfg.getRouteId() > 16 ) )
            {
            	nmsRet.setReturnMessage("Static Route ID "+routeCfg.getRouteId()+" is out of range" );
		        	  
		        return nmsRet;
            }
            
            if( routeCfg.getRouteLength() < 1 ) //< it should have at least 2 nodes
            {
            	nmsRet.setReturnMessage("Static Route ID "+routeCfg.getRouteId()+" has less than two nodes" );
		        	  
	        	return nmsRet;
            }
            
            //::
            //:: Group the routes from this source node by destination node
            //::
            if (routeCfg.getSourceNodeIpAddr() == getNodeIp())
            {
            	// The destination is the node entry at index getRouteLength() of the route, looked
            	// up in the mesh collection. An unknown destination gives a null key, which
            	// HashMap accepts, so such routes share one group.
            	NmsNode destNode = nmsNodeCollection.getNmsNode(
            							routeCfg.getStaticRouteNodeCfg().get(routeCfg.getRouteLength()).getNodeIpAddr());
            	
            	ArrayList routesPerEdge = (ArrayList) routesPerNode.get(destNode);
            	
            	if (routesPerEdge == null)
            	{
            		routesPerEdge = new ArrayList();            		
            		routesPerEdge.add(routeCfg);
            		
            		routesPerNode.put(destNode, routesPerEdge);
            	}
            	else
            	{
            		routesPerEdge.add(routeCfg);
            	}
            }
        }
	        
        // At most 3 routes per destination. With 2 or 3, all must share the first route's traffic
        // classification, which may not be 0, and their client ports must differ.
        for (Iterator iter = routesPerNode.values().iterator(); iter.hasNext();)
        {
        	ArrayList routesPerEdge = (ArrayList) iter.next();
        	if(routesPerEdge.size()>3)
        	{
        		nmsRet.setReturnMessage("More than three static routes exist from source node " + this + " to a destination node" );
			        	  
				return nmsRet;
        	}
        	
        	if(routesPerEdge.size()>1)
        	{
        		// We need to validate the Traffic Classification incase its more than 1
        		ArrayList clientPorts = new ArrayList();
        		ArrayList trafficClasses = new ArrayList();
        		
        		for(Iterator it2 = routesPerEdge.iterator(); it2.hasNext();)
        		{
        			StaticRouteCfg routeCfg = (StaticRouteCfg) it2.next();
        			
        			Integer currentTrafficClass = Integer.valueOf(routeCfg.getTrafficClassification());
        			
        			if(trafficClasses.size()>0 && !trafficClasses.contains(currentTrafficClass))
            		// Looks like the destination node has a conflicting traffic classification
        			{
        				nmsRet.setReturnMessage("Static routes on source node " + this + " have conflicting traffic classification" );
						return nmsRet;
        			}
        			trafficClasses.add(currentTrafficClass);
        			
        			Integer clientPort = Integer.valueOf(routeCfg.getClientPort());
        			
    				// Two routes with classification 1 and client ports 3 and 3 fail on the
    				// second; with ports 3 and 4 they pass; with classifications 1 and 2 they fail
    				// as conflicting.
    				if ((routeCfg.getTrafficClassification() == 0) || clientPorts.contains(clientPort))
    				{
    					nmsRet.setReturnMessage("More than one static routes on source node " + this + " has the same traffic classification" );
					    return nmsRet;
    				}
    				clientPorts.add(clientPort);
        		}
        	}
        }
		
	    nmsRet.setReturnStatus(true);    
		return nmsRet;
	}
	
	
	/**
	 * Only APs with a nonzero change status are checked, and each set bit triggers just its own
	 * field check below. So a field that is invalid but unchanged passes.
	 */
	protected NmsResult validateNodeApInfoConfig( NodeSysConfig nodeSysCfg )
	{
		NmsResult nmsRet = new NmsResult();
		nmsRet.setReturnStatus(false);
		
		Iterator itr   = nodeSysCfg.getFtApInfoHash().values().iterator();

		for(;itr.hasNext();)
		{
			NodeApInfo nai = ( NodeApInfo ) itr.next();
			if( nai.getChgStatus() == 0 ) continue; //::: nothing changed on this AP
			
			//::
			//:: If the AP has a new DHCP state
			//::
			if( ( nai.getChgStatus() & 0x10 ) != 0 )
			{
				if( nai.getDhcpState() != 1 && nai.getDhcpState() != 0 )
				{
					nmsRet.setReturnMessage("Invalid DHCP State" );
					return nmsRet;
				}
			}
			 
			//::
			//::If the AP has a new IP Address
			//::	 
		    if( ( nai.getChgStatus() & 0x1 ) != 0 )
			{
	    		if( ! RenratorUtil.validateIpAddr( nai.getIpAddr(), false) )
    			{
	    			nmsRet.setReturnMessage("Invalid AP IP Address" );
	    	        return nmsRet;	    					
				}
			}	
			
		    //::
			//::If the AP has New Subnet Mask
			//::
		    if( ( nai.getChgStatus() & 0x2 ) != 0 )
			{
		    	//:: error check the subnet
		    	if ( ! RenratorUtil.validateIpAddr( nai.getIpMask(), true) )
		    	{
		    		nmsRet.setReturnMessage("Invalid AP Subnet Mask" );
		    		return nmsRet;
		    	}
			}
		    
		    //::
		    //::If the AP has new gateway Ip
		    //::
		    if( ( nai.getChgStatus() & 0x100 ) != 0 )
			{
		    	//:: error check the default gateway
		    	if ( ! RenratorUtil.validateIpAddr( nai.getGatewayIpAddr(), false ) )
		    	{
		    		nmsRet.setReturnMessage("Invalid Default Gateway" );
		    		return nmsRet;
		    	}
			}	

			//::
			//::If the AP has a new ApVlanInfo 
			//::	 
			if( ( nai.getChgStatus() & 0x1000 ) != 0 )
			{
				//:: verify that the mgmt vlan id is in a valid range
				if( nai.getApVlanId() < NodeApInfo.MIN_MGMT_VLAN ||
					nai.getApVlanId() > NodeApInfo.MAX_MGMT_VLAN )
		    	{
		    		
		    		nmsRet.setReturnMessage("Invalid HotPoint Management VLAN ID" );
	    	        return nmsRet;	    					
				}
			}	
		    
		    // Runs for every changed AP whatever its bits. With mask 0xFFFFFF00, an IP ending in
		    // 0x0105 and a gateway ending in 0x0201 differ after masking and fail; a gateway of 0
		    // skips the check.
		    if (nai.getGatewayIpAddr() != 0)
		    {
		    	if ((nai.getIpAddr() & nai.getIpMask()) != (nai.getGatewayIpAddr() & nai.getIpMask()))
		    	{
		    		nmsRet.setReturnMessage("IP Address and Default Gateway must be in the same subnet");
		    		return nmsRet;
		    	}
		    }

		}  //::end loop over NodeApInfo Processing  
		
		nmsRet.setReturnStatus(true);    
		return  nmsRet;
	}
	
	/**
	 * Each added entry's neighbor must pass RenratorUtil.validateInternalIpAddr. The message
	 * prints the neighbor as a raw int.
	 */
	protected NmsResult validateLinkEliminationConfig(NodeSysConfig tempConfig)
	{
		NmsResult nmsRet = new NmsResult();
		nmsRet.setReturnStatus(false);
		
		for(Iterator it = tempConfig.getLinkEliminationConfig().iterator(); it.hasNext();)
	    {
			LinkEliminationConfig elimCfg = (LinkEliminationConfig) it.next();
	        	  
			if(elimCfg.getAddFlag() != 1)
			{
				continue;
			}
			
			int nbrNodeId = elimCfg.getNeighborIpAddr();
			
			if(!RenratorUtil.validateInternalIpAddr(nbrNodeId))
	    	{
	    		nmsRet.setReturnMessage("Eliminated link for " + this + " has invalid neighbor IP address " + nbrNodeId);
					    	        	  
	    		return nmsRet;
	    	}
	    }
		
		
		nmsRet.setReturnStatus(true);    
		return nmsRet;
	}
	
	
	/**
	 * Runs the checks in a fixed order and returns the first failing result, so the message names
	 * the earliest problem. The misc and single-radio checks run only for Taurus configs, and the
	 * gateway-server check is skipped for Gemini TLV 5 or later.
	 */
	public NmsResult validateNodeSysConfig(NodeSysConfig nodeSysConfig)
	{
		NmsResult nmsRet = null; 
		
		try 
    	{
			if(nodeSysConfig instanceof TaurusNodeSysConfig)
			{
				nmsRet = validateNodeMiscConfig(nodeSysConfig);	
				if( !nmsRet.getReturnStatus() ) return nmsRet;
			
			}
			
		 	nmsRet = validateInterfaceManager(nodeSysConfig);
		 	if( !nmsRet.getReturnStatus() ) return nmsRet;
		 	
		 	if(!isGeminiNodeWithTlvVersion5AndMore())
		 	{
			 	nmsRet = validateGatewayServerConfig(nodeSysConfig);
			 	if( !nmsRet.getReturnStatus() ) return nmsRet;
		 	}
		 	
			nmsRet = validateThirdpartyApConfig(nodeSysConfig);
			if( !nmsRet.getReturnStatus() ) return nmsRet;
			
			nmsRet = validateStaticRouteConfig(nodeSysConfig);
		 	if( !nmsRet.getReturnStatus() ) return nmsRet;
	    
		 	nmsRet = validateLinkEliminationConfig(nodeSysConfig);
		 	if( !nmsRet.getReturnStatus() ) return nmsRet;
		 	
		 	nmsRet = validateNodeApInfoConfig( nodeSysConfig );
		 	if( !nmsRet.getReturnStatus() ) return nmsRet;
		 	
		 	// When bit 0x40000 of the node radio change status is set, all per-radio checks are
		 	// skipped. The loop runs to getNumRadios(), the count from the installed config's
		 	// model, not from the config being validated.
		 	int chgStatus = nodeSysConfig.getMc().getNrc().getChgStatus();
			boolean wifOpt = ((chgStatus & 0x40000) > 0);
		    if(!wifOpt) 
			{		            			
	            for( int radioNum=0; radioNum<getNumRadios(); ++radioNum )
	            {
	            	nmsRet = validateNodeSpecificRadioConfig2( radioNum, nodeSysConfig );
	            	if( !nmsRet.getReturnStatus() ) return nmsRet;
	            	
	            	if(nodeSysConfig instanceof TaurusNodeSysConfig)
            		{
	            		nmsRet = validateNodeSpecificRadioConfig( radioNum, nodeSysConfig );
	            		if( !nmsRet.getReturnStatus() ) return nmsRet;
            		}	            		
	            }
	    	}	
		 	
    	}
		catch(Exception e)
		{
			// Any exception, such as a missing sub-config, becomes a failure with no message.
			nmsRet = new NmsResult();
			nmsRet.setReturnStatus(false);
			return nmsRet;
		}
	    
        // Every check passed; the last sub-result is reused and marked true.
        nmsRet.setReturnStatus(true);    
		return nmsRet;
	}	

	//------------------------------------------------------------------------------------
	//------------------------------------------------------------------------------------
   	
	public boolean isConnectedFromHeadNode()
	{
		return connectedFromHeadNode;
	}

	public void setConnectedFromHeadNode(boolean connectedFromHeadNode)
	{
		this.connectedFromHeadNode = connectedFromHeadNode;
	}
	
	public int getMeshId()
	{
		return meshId;
	}

	public void setMeshId(int meshId)
	{
		this.meshId = meshId;
	}
	
	/**
	 * Returns the table array itself, so a write into it changes the labels seen by all nodes.
	 */
	public static String[] getModelMiniStrings()
	{
		return modelMiniStrings;
	}
	
	//--------------------------------------------------------------------------------------
	//---------------------------    T O P O L O G Y    S T U F F   --------------------------
	//--------------------------------------------------------------------------------------
	public boolean isVisited()
	{
		return visited;
	}
	
	public boolean canBeGWS()
	{
		return canBeGWS;
	}
	
	public void setVisited(boolean visited)
	{
		this.visited = visited;
	}
	
	/**
	 * Logs one line at FINE level with this node's name, up flag, IP and each topology edge's
	 * neighbor, key and ports; needs diagnostics.
	 */
	public void printCfg(int key)
	{
		StringBuffer s = new StringBuffer();
		
		Object[] edg = getNodeSysDiagnostics().getTopo().getEdges().values().toArray();
		
		s.append("EdgeDebug - Edges for "+this.toString()+" status = "+isNodeUp+"("+
						RenratorIpAddress.getIpAddressString(getNodeIp())+") are "+(edg.length));

		for(Object o : edg)
		{
			TopoEdgeInfo edgeInfo = (TopoEdgeInfo) o;
			s.append(" "+RenratorIpAddress.getIpAddressString(edgeInfo.getNeighborAddr())+" key "+
						edgeInfo.getKey()+" from port "+edgeInfo.getLocalPortNum()+" to pif "+edgeInfo.getRemotePif());
		}
		
		NmsLogManager.getLogger().fine(s.toString());
	}
	
	
	/**
	 * Counts third-party entries plus entries of the AP info hash in the installed config. Any
	 * entry counts as connected unless the node is a standby gateway server, and a node without a
	 * config throws.
	 */
	public boolean isApConnected()
	{
		// Check whether there are any ap's connected to this node
		boolean ret_val;
		
		int totalAPs = nodeSysConfig.get3rdPartyApConfig().size() + nodeSysConfig.getFtApInfoHash().size();
		if(totalAPs != 0)
		{
			// There is atleast one AP configured on this node - Check whether we are not a standby server first
			if(!isStandbyGwServer())
			{
				ret_val = true;
			}
			else
			{
				ret_val = false;
			}
		}
		else
		{
			ret_val = false;
		}
		
		return ret_val;
	}
	
	/**
	 * Sets the node alarm status.
	 * 
	 * @param nodeAlarmStatus
	 */
	public void setNodeAlarmStatus(int nodeAlarmStatus)
	{
		this.nodeAlarmStatus = nodeAlarmStatus;
	}
	
	/**
	 * Returns the node alarm status.
	 */
	public int getNodeAlarmStatus()
	{
		return this.nodeAlarmStatus;
	}
	
	
	
	//::
	//::     U T I L I T I E S   &  D A T A   F O R   D E T E R M I N I N G   N O D E   S T A T U S   S T R I N G S
	//::    
	
	
	/**
	 * 
	 * Get node down status string
	 * Enter: nodeStatus
	 * Leave: statusStr in string
	 */
	static public String getNodeStatusString(int nodeStatus)
	{
		// Values outside NODE_UP to NODE_STATUS_MAX map to the Unknown string, as does 0 through
		// its own index. For example 7 gives the NMS-connection-loss text and 20 gives Unknown.
		String statusStr = null;
		
		try
		{
			if(nodeStatus < NODE_UP || nodeStatus > NODE_STATUS_MAX)
			{
				statusStr = nodeStatusString[NODE_STATUS_UNKNOWN]; 
			}
			else
			{
				statusStr = nodeStatusString[nodeStatus]; 
			}
		}
		catch(Exception ex)
		{
			Debug.error(ex);
		}
		
		return statusStr;
	}

	/**
	 * 
	 * Get the frequency allocation status string
	 * Enter: freqStatus
	 * Leave: statusStr in string
	 */
	static public String getFreqAllocString(int freqStatus)
	{
		// Range-checks against NodeFaults' first and last channel-allocation states and indexes
		// the five-entry freqAllocString. Out-of-range values reuse the node-status Unknown
		// string, and an index past the table is logged and yields null.
		String statusStr = null;
		
		try
		{
			if(freqStatus < NodeFaults.CA_PROCESS_ST_UNKNOWN || freqStatus > NodeFaults.CA_PROCESS_ST_DISABLED)
			{
				statusStr = nodeStatusString[NODE_STATUS_UNKNOWN]; 
			}
			else
			{
				statusStr = freqAllocString[freqStatus];
			}
		}
		catch(Exception ex)
		{
			Debug.error(ex);
		}
		
		return statusStr;
	}
  	
   	/**
   	 * Each constant indexes nodeStatusString, so a new status needs its string at the same
   	 * position, with NODE_STATUS_MAX and its entry moved to the end.
   	 */
   	public static final int NODE_STATUS_UNKNOWN         		= 0;
   	public static final int NODE_UP                     		= 1;
   	public static final int NODE_DOWN                   		= 2;
   	public static final int NODE_DOWN_HEAD_NODE_DOWN    		= 3;   // node down due to head node down
   	public static final int NODE_DOWN_LOGIN_FAILURE     		= 4;   // Login failure on that node
   	public static final int NODE_DOWN_GET_CONFIG_FAILURE		= 5;   // Getting config failure on that node
   	public static final int NODE_DOWN_UNREACHABLE				= 6;   // Node is unreachable
   	public static final int NODE_DOWN_NMS_CONNECTION_LOSS		= 7;   // NMS connection lost
   	public static final int NODE_UP_MISMATCH_SW_VERSION			= 8;   // Node is up but the SW version mismatch
   	
   	public static final int NODE_DOWN_CERTIFICATE_NOT_TRUSTED	= 9;   // Certificate not trusted
   	public static final int NODE_DOWN_CA_START					= 10;  //CA Started
   	public static final int NODE_DOWN_CA_DONE					= 11;  //CA Done
   	public static final int NODE_DOWN_COMMIT_FAIL				= 12;  //Commit failure on that node
   	
   	public static final int NODE_STATUS_MAX            			= 13;
   	
   	/**
   	 * Filled once at class load, so the bundle strings are resolved in the locale active at that
   	 * moment.
   	 */
   	public static String[] nodeStatusString = {
   	                                          NmsclGuiUtils.getBundleString("Unknown"),
   	                                          NmsclGuiUtils.getBundleString("Up"),
   	                                          NmsclGuiUtils.getBundleString("Down"),
   	                                          NmsclGuiUtils.getBundleString("Down_due_to_head_node_down"),
   	                                          NmsclGuiUtils.getBundleString("Down_due_to_login_failure"),
   	                                          NmsclGuiUtils.getBundleString("Down_due_to_get_config_failure"),
   	                                          NmsclGuiUtils.getBundleString("Down_due_to_unreachable"),
   	                                          NmsclGuiUtils.getBundleString("Down_due_to_nms_connection_loss"),
   	                                          NmsclGuiUtils.getBundleString("Up_mismatch_sw_version"),
   	                                          NmsclGuiUtils.getBundleString("Down_due_to_certificate_not_trusted"),
   	                                          NmsclGuiUtils.getBundleString("Down_due_to_CA_Start"),
   	                                          NmsclGuiUtils.getBundleString("Down_due_to_CA_Done"),
   	                                          NmsclGuiUtils.getBundleString("Down_due_to_commit_failure"),
   	                                          NmsclGuiUtils.getBundleString("Status_max")
   	                                         };

   	/**
   	 * Two entries come from the bundle and three are fixed English text.
   	 */
   	public static String[] freqAllocString = {
   	                                          NmsclGuiUtils.getBundleString("Unknown"),
   	                                          "Running",
   	                                          "Assigned",
   	                                          NmsclGuiUtils.getBundleString("Failed"),
   	                                          "Disabled"
   	                                         };
   	
   	/**
   	 * Node type 1 of the config's Nmc, the same value validateNodeMiscConfig screens for mobile
   	 * conflicts.
   	 */
   	public boolean isMobileNode()
   	{
   		return (getNodeSysConfig().getNmc().getNodeType() == 1);
   	}
   	
   	/**
   	 * Roaming mode 1 in the meshwide config's Mmc.
   	 */
   	public boolean isControllerMode()
   	{
   		return (getNodeSysConfig().getMc().getMmc().getRoamingMode() == 1);
   	}
   	
   	/**
   	 * Only Leo configs carry a FIPS state; every other type gives false.
   	 */
   	public boolean isFIPSNode() 
   	{
		if (getNodeSysConfig() instanceof LeoNodeSysConfig) {
			return (((LeoNodeSysConfig)getNodeSysConfig()).getLeoMiscConfig().getFipsState() == 1);
		} 
			
		return false;
	}
   	
   	/**
   	 * Starts as Unknown; setNodeUp and setNodeAlarmStatus both write it.
   	 */
   	private int nodeAlarmStatus = NODE_STATUS_UNKNOWN;

	
	public long getNodeWentDownTime()
	{
		return nodeWentDownTime;
	}
	
	public void setNodeWentDownTime(long nodeDownTime)
	{
		this.nodeWentDownTime = nodeDownTime;
	}
	
   	public boolean isVersionMismatch()
   	{
   		return this.versionMismatch;
   	}
   	
   	public void setVersionMismatch(boolean isMismatch)
   	{
   		this.versionMismatch = isMismatch;
   	}
   	
   	/**
   	 * Maps the mode reported for radio index to a small code: mode 0x0B gives 5, 0x09 gives 4,
   	 * 0x04 gives 1, and an unlisted mode such as 0x0E gives 0. Missing diagnostics give 0, and
   	 * index must be within the diagnostics arrays.
   	 */
   	public int getOperatingFreq(int index)
   	{
   		int freq = 0;
   		
   		if(nodeSysDiagnostics != null)
   		{
   			short operChan = nodeSysDiagnostics.getNf().getOperFreqChan()[index];
   			short operMode = (short) nodeSysDiagnostics.getNf().getOperFreqMode()[index];
			short operChbw = (short) nodeSysDiagnostics.getNf().getOperFreqChbw()[index];
   			
   			switch(operMode)
   			{
   				case 0x00:
   				case 0x03:
   					freq = 3;
   					break;
   				case 0x01:
   				case 0x02:
   					freq = 2;
   					break;
   				case 0x04:
   					freq = 1;
   					break;
   				case 0x05:
   				case 0x07:
   				case 0x08:
   				case 0x0B:
   				case 0x0C:
   				case 0x0D:
   					freq = 5;
   					break;
   				case 0x06:
   				case 0x09:
   				case 0x0A:
   					freq = 4;
   					break;
   				default:
   					freq = 0;	
   			}
   		}
   		return freq;
   	}


   	/**
   	 * Collects neighbors on edges whose version-mismatch value is 2, resolved through the given
   	 * collection, and skips neighbors it does not know. NmsNode keeps Object identity for equals,
   	 * so the set removes only repeats of the same instance.
   	 */
   	public HashSet<NmsNode> getMismatchNeighbors(NmsNodeCollection nmsNodeCollection){
		
		HashSet<NmsNode> nmsNodeCollectionHashSet=new HashSet<NmsNode>();
		for(TopoEdgeInfo topoEdgeinfo :getNodeSysDiagnostics().getTopo().getEdges().values()) {
			if(topoEdgeinfo.getVerMismatch() == 2) {
				NmsNode nmsNode = nmsNodeCollection.getNmsNode(topoEdgeinfo.getNeighborAddr());
				if(nmsNode != null) {
					nmsNodeCollectionHashSet.add(nmsNode);
				}
			}
		}
		return nmsNodeCollectionHashSet;
	}

	/**
	 * These family checks delegate to the config and throw when none is set.
	 */
	public boolean isTaurusNode() {
		return getNodeSysConfig().isTaurusNode();
	}

	public boolean isGeminiNode() {
		return getNodeSysConfig().isGeminiNode();
	}
	
	public boolean isLeoAceNode() {
		return getNodeSysConfig().isLeoAceNode();
	}
	
	public boolean isLeoAceNode900Mhz() {
		return LeoAceNodeSysConfig.isLeoAceNode900Mhz(getNodeSysConfig().getNmc().getIntModelNo());
	}
	
	public boolean isLeoNode(){
		return getNodeSysConfig().isLeoNode();
	}
	
	public boolean isLeoNodeABG(){
		return getNodeSysConfig().isLeoNodeABG();
	}
	
	public boolean isLeoAceNodeABG(){
		return getNodeSysConfig().isLeoAceNodeABG();
	}
	
	public boolean isLeoServerABG(int prodId){
		return getNodeSysConfig().isLeoServerABG(prodId);
	}
	
	public boolean isLeoNodeMimo(){
		return getNodeSysConfig().isLeoNodeMimo();
	}
	
	public boolean isLeoAceNodeMimo(){
		return getNodeSysConfig().isLeoAceNodeMimo();
	}
	
	public boolean isLeoAceMeshNode()
	{
		return LeoAceNodeSysConfig.isLeoAceMeshNode(getNodeSysConfig().getNmc().getIntModelNo());
	}
	
	/**
	 * The radio license flags are read only for Leo and LeoAce configs, and other types or a null
	 * config give false. isOEMMgmtLicenseEnabled also accepts Gemini, and isMeshLicenseEnabled
	 * accepts only LeoAce.
	 */
	public boolean isNModeRadioLicenseEnabled(){
		if((nodeSysConfig != null) && 
				(nodeSysConfig instanceof LeoNodeSysConfig || nodeSysConfig instanceof LeoAceNodeSysConfig) &&
				(nodeSysConfig.getRadioLicenseConfig().getNModeLicenseFlag() ==1)){
			return true;
		}
		return false;
	}
	public boolean isDualRadioLicenseEnabled(){
		if((nodeSysConfig != null) && 
				(nodeSysConfig instanceof LeoNodeSysConfig || nodeSysConfig instanceof LeoAceNodeSysConfig) &&
					(nodeSysConfig.getRadioLicenseConfig().getLicenseFlag() ==1)){
			return true;
		}
		return false;
	}
	
	
	public boolean isOEMMgmtLicenseEnabled(){
		if((nodeSysConfig != null) && 
				(nodeSysConfig instanceof LeoNodeSysConfig || nodeSysConfig instanceof GeminiNodeSysConfig || nodeSysConfig instanceof LeoAceNodeSysConfig)&&
					(nodeSysConfig.getRadioLicenseConfig().getMgmtLicenseFlag() ==1)){
			return true;
		}
		return false;
	}
	
	public boolean isMobilityLicenseEnabled(){
		if((nodeSysConfig != null) && 
				(nodeSysConfig instanceof LeoNodeSysConfig || nodeSysConfig instanceof LeoAceNodeSysConfig) &&
					(nodeSysConfig.getRadioLicenseConfig().getMobilityLicenseFlag() ==1)){
			return true;
		}
		return false;
	}
	
	public boolean isMeshLicenseEnabled(){
		if((nodeSysConfig != null) && 
				( nodeSysConfig instanceof LeoAceNodeSysConfig) &&
					(nodeSysConfig.getRadioLicenseConfig().getMeshLicenseFlag() ==1)){
			return true;
		}
		return false;
	}
	
	/**
	 * Reads product id and TLV version from the config's Oc. The node counts when the id is not
	 * Taurus, checkTlvVersionAndNodeType returns 2 and the version is at least 5. Several methods
	 * use this to choose between the new and old gateway-server layouts.
	 */
	public boolean isGeminiNodeWithTlvVersion5AndMore(){
		int nodeTypeId = getNodeSysConfig().getOc().getTlvProdId();
		int tlvVersion = getNodeSysConfig().getOc().getTlvVersion();
		int nodeType = NodeSysConfig.checkTlvVersionAndNodeType(tlvVersion, nodeTypeId);
		if(!TaurusNodeSysConfig.isTaurusNode(nodeTypeId) &&
				nodeType == 2){
			if(tlvVersion >= 5){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Same test with a caller-given minimum version. It also excludes Leo and LeoAce product ids,
	 * which the fixed-version test does not.
	 */
	public boolean isGeminiNodeWithGivenTlvVersionAndMore(int tlvVersionMreThan){
		int nodeTypeId = getNodeSysConfig().getOc().getTlvProdId();
		int tlvVersion = getNodeSysConfig().getOc().getTlvVersion();
		int nodeType = NodeSysConfig.checkTlvVersionAndNodeType(tlvVersion, nodeTypeId);
		if(!TaurusNodeSysConfig.isTaurusNode(nodeTypeId) &&
				!LeoNodeSysConfig.isLeoNode(nodeTypeId) &&
				!LeoAceNodeSysConfig.isLeoAceNode(nodeTypeId) &&
				nodeType == 2 ){
			if(tlvVersion >= tlvVersionMreThan){
				return true;
			}
		}
		return false;
	}

	/**
	 * The same condition the gateway-server accessors above test inline.
	 */
	public boolean useNewGwServerConfig()
	{
		if(isGeminiNodeWithTlvVersion5AndMore() || isLeoNode())
		{
			return true;
		}
		return false;
	}

	public boolean isRequestAllowed() 
	{
		return requestAllowed;
	}

	public void setRequestAllowed(boolean requestAllowed) 
	{
		this.requestAllowed = requestAllowed;
	}
	
	public int getRetryCount()
	{
		return retryCount;
	}
	
	public void setRetryCount(int retry_count)
	{
		retryCount = retry_count;
	}

	public boolean isEthscPresent() 
	{
		return ethscPresent;
	}

	/**
	 * In the new layout, which here also covers LeoAce, the node is a gateway interface when its
	 * gateway interface config is valid. In the old layout a non-server counts when any valid
	 * gateway-server group has at least one added member, so servers come out false there.
	 */
	public boolean isGWINode()
	{
		boolean retVal = false;
		if(isGeminiNodeWithTlvVersion5AndMore() || isLeoNode() || isLeoAceNode())
		{
			if(nodeSysConfig.getNewGatewayInterfaceConfig().isValidGatewayIntf())
			{
				return true;
			}
		}
		else
		{
			int numGrpId = 0;
			for(byte i = 0; i <nodeSysConfig.getGatewayServerConfig().size();i++) 
			{
				GatewayServerConfig gwGrpConfig = nodeSysConfig.getGatewayServerConfig().get(i);
				if(nodeSysConfig.isValidGatewayServer(i) && !isGwServer())
				{
					for(byte j = 0; j < gwGrpConfig.getSize(); j++) 
					{
						if(gwGrpConfig.getIntfAddFlag(j) == 1)
							numGrpId ++;
					}
				}
			}
		
			if(numGrpId > 0)
			{
				return true;
			}
		}
		return retVal;
	}
	

	/**
	 * The bounds are strict, so only product sub-ids 257 and 258 qualify.
	 */
	public boolean isNodeIVSFamily()
	{
		return (nodeSysConfig.getNmc().getProdSubId() > 256) && (nodeSysConfig.getNmc().getProdSubId() < 259 );
	}

}
