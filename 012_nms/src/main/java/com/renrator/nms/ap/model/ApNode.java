/*
 * Represents one access point in the management model. It holds the device's config and
 * diagnostics records, derives display names and model labels from the config, and keeps up/down,
 * cache-origin, upgrade and progress flags for other parts of the program. Names come from
 * toString, which falls back to cachedName, and applyApSysConfig refreshes that cache whenever a
 * config is installed. getLocation resolves the screen position lazily, first from the physical
 * coordinates stored in the config and otherwise from the shared grid in ApTopologyManager.
 * getClone gives a copy whose config and diagnostics are separate objects.
 */
package com.renrator.nms.ap.model;

import com.renrator.nms.ap.gui.ApGuiUtils;
import com.renrator.nms.ap.store.ApDataCollection;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.ApSysDiagnostics;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.util.Debug;

import java.awt.Dimension;
import java.awt.Point;
import java.io.Serializable;
import java.util.HashMap;

public class ApNode implements Cloneable, Serializable, ApTlvConstants
{
    private  int             serialNo;
	private  ApSysConfig     apSysConfig;
	private  ApSysDiagnostics apSysDiagnostics;
	private  Point     		 location 		= null;
	/**
	 * Fallback that toString returns whenever the config yields no name; only applyApSysConfig
	 * rewrites it.
	 */
	private String cachedName = "Unknown Name" ;
	private boolean userChosen = false;
	private Dimension size;
	private boolean isApNodeUp = false;
	private boolean isFromCache = false;
	
	private int modelNo 				= 0;	
	private int meshNodeIp;
	private int meshId					= 0;
	/**
	 * Transient fields are not serialized, so after deserialization visited and the two upgrade
	 * progress flags read false, statusString reads null and taskPercentProgress reads 0.
	 */
	private transient boolean visited		= false;
	
	private static final int MODEL_2006 = 0;
	private static HashMap<String,Integer> modelIndexes = new HashMap<String,Integer>();
	private static int[] modelNumbers 						= new int[]{3001,3002};
	private static String[] modelStrings 					= new String[] { 
		"HOTPOINT",
		"HOTPOINT"};
	private static String[] modelMiniStrings 				= new String[] { 
		"4500",
		"4600"};
	private static String[] modelDescriptionStrings 		= new String[] { 
		"HOTPOINT 4500",
		"HOTPOINT 4600"};
	
	static private int apNodeInternalCount               	    =  0;
	static private Object lockObject;
	
	private transient boolean upgradeSetComplete 				= false;
	private transient boolean upgradeSetStarted 				= false;
	private boolean upgradeSetToBeStarted 						= false;
	
	
	
	/**
	 * Maps both the model name and the model number as text to the table index, so "3001" maps to
	 * 0 and "3002" to 1. Both names are "HOTPOINT", so the second put wins and "HOTPOINT" maps to
	 * 1.
	 */
	static
	{
		
		for (int i = 0; i < modelStrings.length; ++i)
		{
			modelIndexes.put(modelStrings[i], new Integer(i));
			modelIndexes.put(""+modelNumbers[i], new Integer(i));
		}
					
		apNodeInternalCount = 0;
		lockObject = new String("lockObject");
	}

	/**
	 * Returns "-100" only when the config's radio type parses to 4, and "" for a null radio type.
	 * A non-numeric radio type throws NumberFormatException, which the two model-string methods
	 * catch into their fallback.
	 */
	public String getModelSubtype()
	{
		String subtype = "";
		
		String radioType = getApSysConfig().getApWc().getRadioType();
		if (radioType != null)
		{
			int type = Integer.parseInt(radioType);
			if (type == 4)
				subtype = "-100";
			
		}
		
		return subtype;
	}
 
	public String getModelDescription()
	{
		// The config is read outside the try, so a node without a config throws here instead of
		// reaching the fallback.
		String model = ""+getApSysConfig().getApMc().getIntModelNo();
		try
		{
			// An unknown number such as 5000 has no entry, so intValue throws and the method
			// returns "Model 5000". Model 3002 with radio type 4 gives "HOTPOINT 4600-100".
			Integer set = modelIndexes.get(model);
			int index = set.intValue();
			StringBuffer retval = new StringBuffer();
			retval.append(modelDescriptionStrings[index]);
			retval.append(getModelSubtype());
			return retval.toString();
		}
		catch (Exception ex)
		{
			Debug.print("Unsupported model encountered "+model);
		}
		return "Model "+model;
	}
	
	public String getModelMiniString()
	{
		String model = ""+getApSysConfig().getApMc().getIntModelNo();
		try
		{
			// Same lookup as getModelDescription but with the short labels, so 3001 gives "4500".
			Integer set = modelIndexes.get(model);
			int index = set.intValue();
			StringBuffer retval = new StringBuffer();
			retval.append(modelMiniStrings[index]);
			retval.append(getModelSubtype());
			return retval.toString();
		}
		catch (Exception ex)
		{
			Debug.print("Unsupported model encountered " + model);
		}
		return "Model " + model;
	}
	
    public ApNode()
	{
		
	}
	public ApNode(int serialNo)
	{
		this(serialNo, null);
	}	
	public ApNode(int serialNo, ApSysConfig apSysConfig)
	{
	    this.serialNo = serialNo;
	    this.apSysConfig = apSysConfig;
	}
	/**
	 * Reloads the config from the cache through applyApSysConfig so cachedName follows the new
	 * name, then reloads the diagnostics. Any failure is logged; a failure after the first step
	 * leaves the new config paired with the old diagnostics.
	 */
	public void refreshApSysConfig()
	{
		try
		{
			applyApSysConfig(ApDataCollection.getApSysConfigFromCache(serialNo));
			apSysDiagnostics = ApDataCollection.getApSysDiagnostics(serialNo);
		}
		catch (Exception e)
		{
			ApLogManager.error(e);
		}
	}
	public ApSysConfig getApSysConfig()
	{
		return apSysConfig;
	}
	public ApSysDiagnostics getApSysDiagnostics()
	{
		return apSysDiagnostics;
	}
	/**
	 * Unlike applyApSysConfig, this leaves cachedName untouched.
	 */
	public void setApSysConfig(ApSysConfig apSysConfig)
	{
		this.apSysConfig = apSysConfig;
	}
	public void applyApSysConfig(ApSysConfig apSysConfig)
	{
		this.apSysConfig = apSysConfig;
		try
		{
			// If the new config has no name, toString returns the old cachedName, so the cache
			// keeps its previous value.
			cachedName = toString(); // update the cache name as the toString has changed
		}
		catch (Exception e)
		{
		}
	}
	public void setApSysDiagnostics(ApSysDiagnostics apSysDiagnostics)
	{
		this.apSysDiagnostics = apSysDiagnostics;
	}
	
	/**
	 * True for a name that is still a model name or model number, such as "HOTPOINT" or "3001";
	 * toString then qualifies that name with the serial number.
	 */
	private boolean isDefaultName(String name)
	{
		if (name != null && modelIndexes.get(name) != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * A default name gets the config's serial appended, so "HOTPOINT" with serial 17 reads
	 * "HOTPOINT-17". A missing config is logged and, like a null name, yields cachedName, which
	 * starts as "Unknown Name".
	 */
	public String toString()
	{
		String result = null;
		try
		{
			result	= getApSysConfig().getApName();
			if (isDefaultName(result))
			{
				result = result + "-" + getApSysConfig().getApMc().getSerialNo();
			}
		}
		catch (Exception ex)
		{
			ApLogManager.info("Ap Node name was not set");
		}
		if (result == null)
		{
			result = cachedName;
		}
		return result;
	}
	
	public String toUniqueString()
    {
    	String internal = null;
    	// Appends the serialNo field, not the config serial that getSerialNo reports.
    	String name = toString(); 
    	return name+"-"+serialNo;
    }
	/**
	 * Needs a config. The name becomes the first model string, so toString adds the serial, and
	 * marking the node down clears the config's data-ready flag.
	 */
	public void resetValuesToFactoryDefault()
	{
		getApSysConfig().setApName(modelStrings[MODEL_2006]);
		setApNodeUp(false);
	}
 
	
	private ApResult apResult;

	public ApResult getApResult()
	{
		return apResult;
	}
	public void setApResult(ApResult apResult)
	{
		this.apResult = apResult;
	}
	public boolean isApNodeUp()
	{
		return isApNodeUp;
	}
	
	/**
	 * Scans the node collection for this node's mesh and returns true as soon as two entries carry
	 * this node's name. The node itself counts when it is in that collection.
	 */
	public boolean hasTwin()
	{
		ApNodeCollection collection = ApNodeCollection.getInstance(meshId);
		int controller = 0;
		for (int i =0; i < collection.size(); i++)
		{
			ApNode node = collection.elementAt(i);
			String myName = this.toString();
			if (myName.equals(node.toString()))
			{
				++controller;
			}
			if (controller > 1 )
			{
				
				return true;
			}
			
		}
		return false;
	}
	
	public void setApNodeUp(boolean flag)
	{
		ApLogManager.info("setApNodeUp: " + this + " " + flag);
		this.isApNodeUp = flag;
		// Going down clears the config's data-ready flag, so a null config throws here when flag
		// is false.
		if (!isApNodeUp)
		{
			getApSysConfig().setDataReady(false);
			if (!isFromCache)
			{
				
			}
		}
	}
	public boolean isFromCache()
	{
		return isFromCache;
	}
	public void setIsFromCache(boolean fromCache)
	{
		ApLogManager.info("setIsFromCache: " + this + " Is From Cache = " + fromCache);
		this.isFromCache = fromCache;
	}
	public String toVerboseString()
    {
        return null;
    }
	
	private transient String statusString;
	
	public String getStatusString()
	{
		// A node that is down gets a space, the localized "Down" text and "!" appended to the
		// stored status.
		String unavailableString = this.isApNodeUp() ? "" : " " + ApGuiUtils.getBundleString("Down") + "!" ;
		return (this.statusString +  unavailableString);
	}
	
	public void setStatusString(String whatsUp)
	{
		this.statusString =  whatsUp;
	}
	
	/**
	 * The result comes from the passed config's own validation, not from this node's config.
	 */
	public ApResult validateApSysConfig(ApSysConfig apSysConfig)
	{
		ApResult apResult					= new ApResult(); 
		apResult                            = apSysConfig.validateApSysConfig();
		return apResult;
	}
	public int getMeshId()
	{
		return meshId;
	}

	public void setMeshId(int meshId)
	{
		this.meshId = meshId;
	}
	
	public static String[] getModelMiniStrings()
	{
		return modelMiniStrings;
	}
	
	public boolean isVisited()
	{
		return visited;
	}
	
	
	public void printCfg(int verbose)
	{
		
	}
	
	public int getMeshNodeIp()
	{
		return meshNodeIp;
	}
	
	public void setMeshNodeIp(int meshNodeIp)
	{
		this.meshNodeIp =  meshNodeIp;
	}
	
	/**
	 * Object.clone copies fields shallowly, so config and diagnostics are replaced by their own
	 * clones while location, size and apResult stay shared with the original. Any failure is
	 * logged and null is returned.
	 */
	public ApNode getClone()
	{
		ApNode        clonedApNode = null;
		try
		{
			clonedApNode = (ApNode)clone();
			clonedApNode.setApSysConfig(getApSysConfig() == null ? null : getApSysConfig().getClone());
			clonedApNode.setApSysDiagnostics(getApSysDiagnostics() == null ? null : getApSysDiagnostics().getClone());
		}
		catch (Exception ex)
		{
			ApLogManager.error(ex);
		}
		return clonedApNode;
	}
	
	/**
	 * Reads the serial from the config and returns -1 when there is none. The serialNo field set
	 * by setSerialNo is read only by refreshApSysConfig and toUniqueString.
	 */
	public int getSerialNo()
	{
		if (apSysConfig != null)
		{
			return apSysConfig.getSerialNo();
		} 
		return -1;
	}

	public void setSerialNo(int id)
	{
		serialNo = id;
	}
	
	
	public void setUpgradeSetStarted(boolean flag)
	{
		upgradeSetStarted =  flag;
	}

	public boolean getUpgradeSetStarted()
	{
		return upgradeSetStarted;
	}
	

	public void setUpgradeSetCompleted(boolean flag)
	{
		upgradeSetComplete =  flag;
	}

	public boolean getUpgradeSetCompleted()
	{
		return upgradeSetComplete;
	}

	public static final int IDLE_STATE 								= 0;
	public static final int SET_PENDING 							= 1;
	public static final int SET_COMPLETE							= 2;
	public static final int COMMIT_PENDING							= 3;
	public static final int COMMIT_COMPLETE							= 4;
	public static final int REJECT_PENDING							= 5;
	public static final int REJECT_COMPLETE							= 6;
	private transient int taskPercentProgress;	
	
	public int getTaskPercentProgress()
	{
		return taskPercentProgress;
	}
	public void setTaskPercentProgress(int percent)
	{
		this.taskPercentProgress = percent;
	}
	

	public void setUpgradeSetToBeStarted(boolean flag)
	{
		upgradeSetToBeStarted = flag;
	}

	public boolean getUpgradeSetToBeStarted()
	{
		return upgradeSetToBeStarted;
	}	

	public Dimension getSize()
	{
		return size;
	}
	public void setSize(Dimension size)
	{
		this.size 				= size;
	}
	/**
	 * Resolved once and then cached. Physical coordinates are used only when both x and y are
	 * nonzero, so (0,500) still takes a grid slot from mesh 0 keyed by getSerialNo. An exception
	 * is logged and leaves location null, so the next call tries again.
	 */
	public Point getLocation()
	{
		if (location == null) 
		{
			
			try 
			{
				Point pointFromMc 		= getPhyLocationFromApNode();
				if (pointFromMc.x !=0  && pointFromMc.y != 0)
				{
					location = pointFromMc;
					
				}
				else
				{
					location = ApTopologyManager.getLocationForApNode(0,getSerialNo());
					
				}
					
					
			} 
			catch (Exception e) 
			{
				Debug.error(e);
			}
		}
		return location;
	}
	public void setLocation(Point location)
	{
		this.location 			= location;
	}
	/**
	 * Clamps each coordinate into 0..MAX_X or 0..MAX_Y, so 3000 becomes 2560 and -5 becomes 0.
	 * Without a config it returns (0,0), which getLocation treats as unset.
	 */
	public Point getPhyLocationFromApNode()
	{
		int x =0, y = 0;
		if (getApSysConfig() != null)
		{
			x = Math.max(Math.min(getApSysConfig().getApMc().getPhyLocX(),MAX_X),0);
			y = Math.max(Math.min(getApSysConfig().getApMc().getPhyLocY(),MAX_Y),0);
			
		}
		return (new Point(x,y));
	}
	
	/**
	 * Writes the point into the config without clamping and zeroes the third coordinate. A null
	 * config or null point throws before any write, and the exception is logged.
	 */
	public void setPhyLocationOnApNode(Point location)
	{
		try
		{
			getApSysConfig().getApMc().setPhyLocX(location.x);
			getApSysConfig().getApMc().setPhyLocY(location.y);
			getApSysConfig().getApMc().setPhyLocA(0);

		}
		catch (Exception e)
		{
			Debug.error(e);
		}
		
	}
	
	/**
	 * Upper bounds for the clamping in getPhyLocationFromApNode.
	 */
	static final int MAX_X = 2560;
	static final int MAX_Y = 2048;
	
	
}
