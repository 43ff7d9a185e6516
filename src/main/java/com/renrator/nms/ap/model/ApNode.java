/*
 * Models one access point in a mesh: it wraps the node's system configuration and diagnostics and
 * adds display state such as name, status text, up/down flag, upgrade flags and map location.
 * Model-dependent text is resolved through static parallel tables, looked up by the model number
 * string. getModelDescription and getModelMiniString follow the same path and fall back to "Model
 * <n>" for unknown numbers. Location is computed lazily from the configured physical position, or
 * comes from ApTopologyManager when that position has a zero coordinate. Many methods dereference
 * apSysConfig without a null check, so a config must be applied before they are called.
 */
package com.renrator.nms.ap.model;

import com.renrator.nms.ap.gui.ApGuiUtils;
import com.renrator.nms.ap.store.ApDataCollection;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.ApSysDiagnostics;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.data.ApWideConfig;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.util.Debug;

import java.awt.Dimension;
import java.awt.Point;
import java.io.Serializable;
import java.util.HashMap;

public class ApNode implements Cloneable, Serializable, ApTlvConstants {
	/**
	 * Set by the constructors and setSerialNo, and used as the cache key in refreshApSysConfig and
	 * in toUniqueString.
	 */
	private int serialNo;
	private int meshNodeIp;
	private ApSysConfig apSysConfig;
	private ApSysDiagnostics apSysDiagnostics;
	
	private Point location = null;
	/**
	 * Fallback for toString when the config yields no name; it is rewritten from toString each
	 * time a config is applied.
	 */
	private String cachedName = "Unknown Name";
	private boolean userChosen = false;
	private Dimension size;
	private boolean isApNodeUp = false;
	private boolean isFromCache = false;
	
	private int modelNo = 0;
	
	private int meshId = 0;
	private transient boolean visited = false;
	
	private static final int MODEL_2006 = 0;

	private boolean indoor;
	private byte radarDetected = 0;

	
	/**
	 * Maps each model name and each model number string to its index in the parallel arrays below.
	 * Because every entry of modelStrings is the same name, that key ends up mapped to the last
	 * index, 5, while each of the six model number strings maps to its own index.
	 */
	private static HashMap<String, Integer> modelIndexes = new HashMap<String, Integer>();
	
    /**
     * Parallel arrays: index i of each array describes the model whose number is modelNumbers[i],
     * so all of them must keep the same length and order.
     */
    private static int[] modelNumbers = {3001, 3002, 2017, 2018, 5100, 5200};
    private static String[] modelStrings = {
        "HOTPOINT", "HOTPOINT", "HOTPOINT", "HOTPOINT", "HOTPOINT", "HOTPOINT"
    };

    private static String[] modelMiniStrings = {
        "4500", "4600", "4100", "4200", "5100", "5200"
    };
    
	
	private static String[] modelDescriptionStrings = {
        "HOTPOINT 4500", "HOTPOINT 4600", "HOTPOINT 4100", "HOTPOINT 4200", "HOTPOINT 5100","HOTPOINT 5200"
    };

	/**
	 * Indoor flag per index; for example, model number 2018 is index 3, so isIndoorModel("2018")
	 * gives false.
	 */
	private static boolean[] isIndoorArray ={true,false,true,false,true,false};

	private static int apNodeInternalCount;
	private static Object lockObject;
	
    static {
		// Index every model by its name and by its model number
		for (int i=0; i<modelStrings.length; i++) {
			modelIndexes.put(modelStrings[i], new Integer(i));
			modelIndexes.put("" + modelNumbers[i], new Integer(i));
		}
		apNodeInternalCount = 0;
		lockObject = new String("lockObject");
    }
    
    /**
     * Returns "-100" only for a single-radio node whose radio on interface 0 reports type 4, and
     * the empty string otherwise.
     */
    public String getModelSubtype() {
		String subtype = "";
		ApSysConfig apCfg = getApSysConfig();
		int numRadios = apCfg.getNumRadios();
		if(numRadios == 1 && 
				apCfg.getApWc().getRadioConfigByIfnum(0).getRadioType() == 4) {
			subtype = "-100";
		}
		return subtype;
	}
    
	public String getModelDescription() {	
		// The lookup key is the numeric model number as a string; for example, "3001" maps to
		// index 0.
		String modelString = "" + getApSysConfig().getApMc().getIntModelNo();
		int radioType = -1;
		// Only single-radio nodes get a radio type; the value -1 keeps multi-radio nodes on the
		// table branch.
		if(getApSysConfig().getNumRadios() == 1) {
			radioType = getApSysConfig().getApWc().getRadioConfigByIfnum(0).getRadioType();
		}
		
		try {
			// An unknown number makes get return null, so intValue throws and the catch yields
			// "Model " plus the number, without rebranding.
			int intModelNo = modelIndexes.get(modelString).intValue();
			StringBuffer sb = new StringBuffer();
			// Radio type 5 replaces the table text for models 3001 and 3002; for any other model
			// number nothing is appended here, so only the subtype remains.
			if(radioType == 5) {
				if(modelString.equals("3001")) {
					sb.append("HOTPOINT 4501");						
				} else if(modelString.equals("3002")) {
					sb.append("HOTPOINT 4601");
				}
			} else {
				sb.append(modelDescriptionStrings[intModelNo]);
			}
			sb.append(getModelSubtype());
			return NmsclGuiUtils.rebrandedString(sb.toString());
		} catch (Exception e) {
			Debug.print("Unsupported model encountered " + modelString);
			return "Model " + modelString;
		}
	}
	
	/**
	 * Follows the same path as getModelDescription but reads the short-name table; for example,
	 * model 5100 with two radios gives "5100" before rebranding.
	 */
	public String getModelMiniString() {	
		String modelString = "" + getApSysConfig().getApMc().getIntModelNo();
		int radioType = -1;
		if(getApSysConfig().getNumRadios() == 1) {
			radioType = getApSysConfig().getApWc().getRadioConfigByIfnum(0).getRadioType();
		}

		try {
			int intModelNo = modelIndexes.get(modelString).intValue();
			StringBuffer sb = new StringBuffer();
			if(radioType == 5) {
				if(modelString.equals("3001")) {
					sb.append("4501");						
				} else if(modelString.equals("3002")) {
					sb.append("4601");
				}
			} else {
				sb.append(modelMiniStrings[intModelNo]);
			}
			sb.append(getModelSubtype());
			return NmsclGuiUtils.rebrandedString(sb.toString());
		} catch (Exception e) {
			Debug.print("Unsupported model encountered " + modelString);
			return "Model " + modelString;
		}
	}
    
	/**
	 * Accepts either a model name or a model number string. An unknown or null key is only logged
	 * and counts as indoor, returning true.
	 */
	public static boolean isIndoorModel(String modelString){
		boolean retVal = true,isInvalidModel=false;
		try {
			int intModelNo = modelIndexes.get(modelString).intValue();
			if(intModelNo >= 0 ){
				retVal = isIndoorArray[intModelNo];	
			}else{
				isInvalidModel=true;
			}
		}catch(Exception ex){
			isInvalidModel=true;
		}
		if(isInvalidModel){
			Debug.print("Invalid Model String: "+modelString+" found");
		}
		return retVal;
	}
	
	/**
	 * These two flags are transient, so a deserialized node has both false, while
	 * upgradeSetToBeStarted keeps its value.
	 */
	private transient boolean upgradeSetComplete = false;
	private transient boolean upgradeSetStarted = false;
	private boolean upgradeSetToBeStarted = false;

	public static final int IDLE_STATE =  0;
	public static final int SET_PENDING = 1;
	public static final int SET_COMPLETE = 2;
	public static final int COMMIT_PENDING = 3;
	public static final int COMMIT_COMPLETE = 4;
	public static final int REJECT_PENDING = 5;
	public static final int REJECT_COMPLETE = 6;

	private ApResult apResult;
	/**
	 * Transient, so a deserialized node has null status text until it is set again.
	 */
	private transient String statusString;
    private transient int taskPercentProgress;

	public ApNode(){
		
	}
	
	public ApNode(int serNo) {
		this(serNo, null);
	}

	/**
	 * Applying a non-null config also derives cachedName and the indoor flag.
	 */
	public ApNode(int serNo, ApSysConfig apSysCfg) {
		serialNo = serNo;
		if (apSysCfg != null) applyApSysConfig(apSysCfg);
	}

	/**
	 * Reloads config and diagnostics from the data cache, keyed by the serialNo field. A failure
	 * is logged; if it happens while fetching diagnostics, the new config has already been
	 * applied.
	 */
	public void refreshApSysConfig() {
		try {
//			Get ApSysConfig from Cache
			applyApSysConfig(ApDataCollection.getApSysConfigFromCache(this.serialNo));
			// Get ApSysDiagnostics from Cache
			apSysDiagnostics = ApDataCollection.getApSysDiagnostics(this.serialNo);
		} catch (Exception e) {
			ApLogManager.error(e);
		}
	}
	
	public ApSysConfig getApSysConfig() {
		return apSysConfig;
	}
	
	public ApSysDiagnostics getApSysDiagnostics() {
		return apSysDiagnostics;
	}

	/**
	 * Unlike applyApSysConfig, this does not touch cachedName or indoor, so getClone uses it to
	 * keep the original node's values on the clone.
	 */
	public void setApSysConfig(com.renrator.nms.ap.tlv.ApSysConfig apSysConfig) {
		this.apSysConfig = apSysConfig;
	}
	
	/**
	 * The config is stored first so that toString reads the new name. With a null config, toString
	 * falls back to cachedName, and the indoor step throws and is logged, so indoor keeps its old
	 * value.
	 */
	public void applyApSysConfig(ApSysConfig apSysCfg) {
		apSysConfig = apSysCfg;
		
//		Set default cachedName
		try {
		    cachedName = toString();
			indoor=isIndoorModel("" + apSysCfg.getApMc().getIntModelNo());
		} catch(Exception e) {
			ApLogManager.error(e);		
		}

	}
	
	public void setApSysDiagnostics(ApSysDiagnostics apSysDgs) {
		apSysDiagnostics = apSysDgs;
	}
	
	/**
	 * A name counts as default when it is a key of modelIndexes, which means it is the shared
	 * model name or a model number string.
	 */
	private boolean isDefaultName(String name) {
		boolean isDefaultName = false;
		
		if ((name != null) && (modelIndexes.get(name) != null)) isDefaultName = true;
		return isDefaultName;
	}

	/**
	 * For example, a node carrying the default model name with serial number 1234 shows that name
	 * plus "-1234", while a custom name is shown unchanged. When reading the name throws or the
	 * name is null, cachedName is used instead.
	 */
	public String toString() {
		String name = null;
		try {
			name = getApSysConfig().getApName();
			if (isDefaultName(name)) {
//				Only for Default Name - add the serial no for uniqueness
				name = name + "-" + getApSysConfig().getApMc().getSerialNo();
			}
		} catch(Exception e) {
			ApLogManager.info("Ap Node name was not set");
		}
		if (name == null) name = cachedName;
		return NmsclGuiUtils.rebrandedString(name);
	}
	
    /**
     * Appends the serialNo field, so two nodes with equal display names still differ here when
     * their serialNo fields differ.
     */
    public String toUniqueString() {
    	Object addLock = null;
    	return toString() + "-" +serialNo;
    }
	
	public String toVerboseString() {
		return null;
	}


	/**
	 * Sets the name to the model name at index 0, which isDefaultName treats as a default, so
	 * toString will then append the serial number. It also marks the node down, which clears the
	 * config's data-ready flag.
	 */
	public void resetValuesToFactoryDefault() {
		getApSysConfig().setApName(ApNode.modelStrings[MODEL_2006]);
		setApNodeUp(false);
	}

	public ApResult getApResult() {
		return apResult;
	}

	public void setApResult(ApResult apRes) {
		apResult = apRes;
	}

	public boolean isApNodeUp() {
		return isApNodeUp;
	}
	
	/**
	 * @return true if another node in the same mesh has the same name
	 */
	public boolean hasTwin() {
		// Counts nodes in this mesh's collection whose display name equals this one and stops at
		// the second match. If this node is in the collection it matches itself, which is why one
		// match is not enough.
		ApNodeCollection apColl = ApNodeCollection.getInstance(meshId);
		int count = 0;
		for(int i = 0; i < apColl.size(); i++){
			ApNode apNode = apColl.elementAt(i);
			if(toString().equals(apNode.toString())){
				count ++;
			}
			if(count > 1){
				return true;
			}
		}
		return false;		

	}

	public void setApNodeUp(boolean isApNodeUp) {
		ApLogManager.info("setApNodeUp: " + this + " " + isApNodeUp);
        this.isApNodeUp = isApNodeUp;

        // Going down clears the config's data-ready flag, so the config must already be set.
        if (!isApNodeUp) {
        	getApSysConfig().setDataReady(false);
        	if(!isFromCache){
        	}
        }
	}
	
	public boolean isFromCache() {
		return isFromCache;
	}

	public void setIsFromCache(boolean isFromCache) {
		ApLogManager.info("setIsFromCache: " + this + " Is From Cache = " + isFromCache);
		this.isFromCache = isFromCache;
	}
	
	public String getStatusString() {
		// For example, with status "Idle" and the node down, the result is "Idle" followed by the
		// localized down word and "!". A status that was never set concatenates as "null".
		String downString = isApNodeUp ? "" : " " + ApGuiUtils.getBundleString("Down") + "!";
    	return statusString + downString;
	}
	
	public void setStatusString(String status) {
		this.statusString = status;
	}
	
//	Validating the ApSysConfig of this Ap Node
	public ApResult validateApSysConfig(ApSysConfig apSysCfg) {
		ApResult validationResult = new ApResult();
		return apSysCfg.validateApSysConfig();
	}

	/**
	 * @return Returns the meshId.
	 */
	public int getMeshId() {
		return meshId;
	}

	/**
	 * @param meshId
	 *            The meshId to set.
	 */
	public void setMeshId(int meshId) {
		this.meshId = meshId;
	}

	/**
	 * @return Returns the modelMiniStrings.
	 */
	public static String[] getModelMiniStrings() {
		return modelMiniStrings;
	}


	/**
	 * @return Returns the isVisited.
	 */
	public boolean isVisited() {
		return visited;
	}

	public void printCfg(int indent) {
	}
	
	/**
	 * @return Returns the meshNodeIp.
	 */
	public int getMeshNodeIp() {
		return meshNodeIp;
	}
	/**
	 * @param meshNodeIp The meshNodeIp to set.
	 */
	public void setMeshNodeIp(int meshNodeIp) {
		this.meshNodeIp = meshNodeIp;
	}
	/**
	 * The clone starts as a shallow copy; its config and diagnostics are then replaced by their
	 * own clones, so edits to them do not reach this node, while location, size and result stay
	 * shared. On failure the error is logged and null is returned.
	 */
	public ApNode getClone() {
		ApNode clone = null;
		try {
			clone = (ApNode)this.clone();
			clone.setApSysConfig(this.getApSysConfig() == null ? null : this.getApSysConfig().getClone());
			clone.setApSysDiagnostics(this.getApSysDiagnostics() == null ? null : this.getApSysDiagnostics().getClone());
		} catch(Exception e) {
			ApLogManager.error(e);
		}
		return clone;
	}
	
	/**
	 * Reads the serial number from the config rather than the serialNo field, and returns -1
	 * before any config is set.
	 */
	public int getSerialNo() {
		if(apSysConfig != null)
		{
		return apSysConfig.getSerialNo();
		}
		return -1;
	}
	public void setSerialNo(int serialNo) {
		this.serialNo = serialNo;
	}

	public void setUpgradeSetStarted(boolean upgradeStart) {
		upgradeSetStarted = upgradeStart;
	}

	public boolean getUpgradeSetStarted(){
		return upgradeSetStarted;
	}

	public void setUpgradeSetCompleted(boolean upgradeComplete) {
		upgradeSetComplete = upgradeComplete;
	}

	public boolean getUpgradeSetCompleted() {
		return upgradeSetComplete;
	}

    public int getTaskPercentProgress() {
        return taskPercentProgress;
    }
    public void setTaskPercentProgress(int inTaskPercentProgress) {
        this.taskPercentProgress = inTaskPercentProgress;
    }
    
	public void setUpgradeSetToBeStarted(boolean upgradeSetToBeStarted){
        this.upgradeSetToBeStarted = upgradeSetToBeStarted;
    }

	public boolean getUpgradeSetToBeStarted(){
		return upgradeSetToBeStarted;
	}

	public Dimension getSize()
	{
		return size;
	}

	public void setSize(Dimension inSize)
	{
		this.size = inSize;
	}

	/**
	 * Bounds for physical coordinates read from the config, which getPhyLocationFromApNode clamps
	 * to 0..MAX_X and 0..MAX_Y.
	 */
	static final int MAX_X = 2560;
	static final int MAX_Y = 2048;

	/**
	 * The location is resolved once and cached. A physical position counts as set only when both
	 * coordinates are non-zero; otherwise the topology grid spot for this group and serial is
	 * used, so (300, 0) gives way to a grid spot. If resolving throws, the error is logged and the
	 * next call tries again.
	 */
	public Point getLocation() {
		if (location == null)
		{
			try {
				Point locationFromApNode = getPhyLocationFromApNode();
				if (locationFromApNode.x != 0 && locationFromApNode.y != 0)
				{
					location = locationFromApNode;
				}
				else
				{
					location = ApTopologyManager.getLocationForApNode(getApSysConfig().getApGroupName(), "" + getSerialNo());
				}

			} catch (Exception e) {
			    	Debug.error(e);
			}
		}
		return location;
	}

	public void setLocation(Point inLocation) {
		this.location = inLocation;
	}

	public  Point getPhyLocationFromApNode() {
		int mgmtPhyLocX = 0;
		int mgmtPhyLocY = 0;
		
		// Clamp the stored physical location to the map bounds
		if (getApSysConfig() != null)
		{
		// For example, an x of 3000 becomes 2560, and an x of -5 becomes 0.
		mgmtPhyLocX = Math.max(Math.min(getApSysConfig().getApMc().getPhyLocX(), MAX_X), 0);
		mgmtPhyLocY = Math.max(Math.min(getApSysConfig().getApMc().getPhyLocY(), MAX_Y), 0);
		}

		return new Point(mgmtPhyLocX, mgmtPhyLocY);
	}

	/**
	 * Writes the point into the config and sets the third coordinate to 0; errors, such as a
	 * missing config, are only logged. setLocation does not call this, so the map position and the
	 * stored physical position can differ until both are set.
	 */
	public void setPhyLocationOnApNode(Point location) {
		try
		{
			//		Set the physical location values
			getApSysConfig().getApMc().setPhyLocX(location.x);
			getApSysConfig().getApMc().setPhyLocY(location.y);
			getApSysConfig().getApMc().setPhyLocA(0);
		}
		catch (Exception e)
		{
			Debug.error(e);
		}
	}
	
	public boolean isPublicSafetyWirelessMode() {
		boolean isPublicSafetyWirelessMode = false;
		ApWideConfig apWc = getApSysConfig().getApWc();
		// Checks ifnums 0 through size-1, and the result stays true once any radio reports the
		// mode.
		for(int i = 0; i < apWc.getRadioConfigList().size(); i++) {
			if(apWc.getRadioConfigByIfnum(i).isPublicSafetyWirelessMode()) {
				isPublicSafetyWirelessMode = true;
			}
		}
		return isPublicSafetyWirelessMode;		
	}
	
    public boolean isMimoAp() {
        return getApSysConfig().isMimoAp();
    }
    
    /**
     * Derived from the model number when a config is applied, and false before that.
     */
    public boolean isIndoor() {
    	return indoor;
    }
    
    public byte getRadarDetected(){
    	return radarDetected;
    }
    
    public void setRadarDetected(byte b){
    	radarDetected = b;
    }
}
