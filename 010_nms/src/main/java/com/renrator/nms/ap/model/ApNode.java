/*
 * Holds one access point's configuration and diagnostics snapshots together with its display state
 * for the GUI: location, size, status text and upgrade progress flags. The display name comes from
 * the config's AP name, with the serial number appended when that name is a default model name,
 * and falls back to cachedName when the config cannot supply one. refreshApSysConfig pulls the
 * latest config and diagnostics from ApDataCollection by the serialNo field, and applyApSysConfig
 * refreshes cachedName so a later failure still yields the last known name. Model text comes from
 * static parallel arrays reached through modelIndexes. Location is resolved lazily, either from
 * the physical coordinates in the config or from a slot that ApTopologyManager allocates for the
 * node's group.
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

public class ApNode implements Cloneable,Serializable,ApTlvConstants {

	private int meshNodeIp;
	
	private ApSysConfig apSysConfig;
	private ApSysDiagnostics apSysDiagnostics;
	private Point location = null;

	private String cachedName = "Unknown Name";

	private boolean userChosen = false;

	private Dimension size;

	private boolean isApNodeUp = false;
	private boolean isFromCache = false;

	private int modelNo = 0;
	private int meshId = 0;
	private transient boolean visited = false;

	/**
	 * Radio type 4 gives the suffix "-100"; every other radio type gives an empty suffix.
	 */
	public String getModelSubtype(){
		String subtype = "";
		if (getApSysConfig().getApWc().getRadioType() == 4) subtype = "-100";
		return subtype;
	}
	
	/**
	 * An unknown model number makes modelIndexes.get return null, and unboxing it into an int
	 * throws, so the catch returns "Model <n>". Example: model 2017 with radio type 3 maps to
	 * index 2 and yields "HOTPOINT 4100"; model 3001 with radio type 5 yields "HOTPOINT 4501".
	 */
	public String getModelDescription(){
		String model = ""+getApSysConfig().getApMc().getIntModelNo();
		int radioType = getApSysConfig().getApWc().getRadioType();
		try{
			int modelIndex = modelIndexes.get(model);
			StringBuffer mDescription = new StringBuffer();
			// Radio type 5 overrides the table only for models 3001 and 3002; any other model with
			// this radio type appends nothing here, so the result is just the subtype, which is
			// empty for type 5.
			if (radioType == 5){
				if (model.equals("3001")) mDescription.append("HOTPOINT 4501");
				else if (model.equals("3002")) mDescription.append("HOTPOINT 4601");
			}else{
				mDescription.append(modelDescriptionStrings[modelIndex]);
			}
			mDescription.append(getModelSubtype());
			return mDescription.toString();
		}catch(Exception ex){
			Debug.print("Unsupported model encountered "+model);
			return "Model "+model;
		}
	}
	
	/**
	 * Uses the same lookup as getModelDescription but returns the short form. Example: model 3002
	 * with radio type 4 gives "4600-100".
	 */
	public String getModelMiniString(){
		String model = ""+getApSysConfig().getApMc().getIntModelNo();
		int radioType = getApSysConfig().getApWc().getRadioType();
		try{
			int modelIndex = modelIndexes.get(model);
			StringBuffer mDescription = new StringBuffer();
			if (radioType == 5){
				if (model.equals("3001")) mDescription.append("4501");
				else if (model.equals("3002")) mDescription.append("4601");
			}else{
				mDescription.append(modelMiniStrings[modelIndex]);
			}
			mDescription.append(getModelSubtype());
			return mDescription.toString();
		}catch(Exception ex){
			Debug.print("Unsupported model encountered "+model);
			return "Model "+model;
		}
	}
	
	/**
	 * Index 0 of the model arrays, used by resetValuesToFactoryDefault to pick the default AP
	 * name.
	 */
	private static final int MODEL_2006 = 0;
	/**
	 * Keys are both the model name and the model number as text. All four modelStrings entries are
	 * equal, so the name key ends up holding the last index written, 3.
	 */
	private static HashMap<String,Integer> modelIndexes = new HashMap<String,Integer>();
	
	/**
	 * Parallel arrays: position i in each one describes the same model.
	 */
	private static int [] modelNumbers = {3001, 3002, 2017, 2018};
	private static String[] modelStrings = { "HOTPOINT", "HOTPOINT", "HOTPOINT", "HOTPOINT" };
	private static String[] modelMiniStrings = { "4500", "4600", "4100", "4200" };
	private static String[] modelDescriptionStrings = { "HOTPOINT 4500", "HOTPOINT 4600", "HOTPOINT 4100", "HOTPOINT 4200" };

	static {
		for (int i = 0; i < modelStrings.length; ++i){
			modelIndexes.put(modelStrings[i], new Integer(i));
			modelIndexes.put(""+ modelNumbers[i], new Integer(i));
		}

		// These two fields have no initializers of their own, so the values set here are kept even
		// though the fields are declared further down.
		apNodeInternalCount = 0;
		lockObject = new String("lockObject");
	}
	
	private static int apNodeInternalCount;

	private static Object lockObject;

	/**
	 * Transient flags are not serialized and come back false after deserialization, while
	 * upgradeSetToBeStarted is kept.
	 */
	private transient boolean upgradeSetComplete = false;
	private transient boolean upgradeSetStarted = false;
	private boolean upgradeSetToBeStarted = false;

	public ApNode(){

	}

	/**
	 * The config stays null until it is set or refreshed, so getSerialNo returns -1 even though
	 * the serialNo field is set.
	 */
	public ApNode(int serialNo){
		this(serialNo,null);
	}

	public ApNode(int serialNo,ApSysConfig config) {
		this.serialNo = serialNo; 
		this.apSysConfig = config;
	}

	/**
	 * Looks up by the serialNo field rather than getSerialNo, so it works before any config
	 * exists. If the config fetch throws, the diagnostics fetch is skipped and both stay as they
	 * were, apart from the error being logged.
	 */
	public void refreshApSysConfig(){
		try{
			ApSysConfig config = ApDataCollection.getApSysConfigFromCache(serialNo);
			applyApSysConfig(config);
			
			ApSysDiagnostics diagnostics = ApDataCollection.getApSysDiagnostics(serialNo);
			apSysDiagnostics = diagnostics;
			
		}catch(Exception ex){
			ApLogManager.error(ex);
		}
	}

	public ApSysConfig getApSysConfig() {
		return apSysConfig;
	}

	public ApSysDiagnostics getApSysDiagnostics() {
		return apSysDiagnostics;
	}

	/**
	 * Unlike applyApSysConfig, this leaves cachedName unchanged.
	 */
	public void setApSysConfig(ApSysConfig apSysConfig) {
		this.apSysConfig = apSysConfig;
	}
	
	public void applyApSysConfig(ApSysConfig apSysConfig) {
		this.apSysConfig = apSysConfig;
		try{
			// toString falls back to cachedName itself when the config has no name, so cachedName
			// keeps the last resolved name; it starts as "Unknown Name".
			cachedName = toString(); 
		}catch (Exception e) {

		}
	}

	public void setApSysDiagnostics(ApSysDiagnostics apSysDiagnostics) {
		this.apSysDiagnostics = apSysDiagnostics;
	}

	/**
	 * A name counts as default when it is a modelIndexes key: the model name or any of the four
	 * model numbers as text.
	 */
	private boolean isDefaultName(String name){
		if (name != null && modelIndexes.get(name) != null)	return true;
		return false;
	}

	/**
	 * Example: an AP named "3001" whose config serial is 1234 shows as "3001-1234". When the
	 * config is missing, the exception is logged at info level and the cached name is returned.
	 */
	public String toString(){
		String name = null;
		try{
			name = getApSysConfig().getApName();
			if (isDefaultName(name))
				name = name + "-" +getApSysConfig().getApMc().getSerialNo();
		}catch(Exception ex){
			ApLogManager.info("Ap Node name was not set");
		}
		if (name == null) name = cachedName;
		return name;
	}

	/**
	 * Appends the serialNo field, which can differ from getSerialNo when a config is present.
	 */
	public String toUniqueString() {	
		String name = "" + toString() + "-"+ serialNo;
		return name;	
	}
	/**
	 * Setting a default model name makes toString append the serial. Marking the node down also
	 * clears the config's data-ready flag.
	 */
	public void resetValuesToFactoryDefault() {
		getApSysConfig().setApName(modelStrings[MODEL_2006]);
		setApNodeUp(false);
	}

	// -----------------------------------------------------------------------
	// Internal Results
	//
	private ApResult apResult;

	public ApResult getApResult() {
		return this.apResult;
	}

	public void setApResult(ApResult result) {
		apResult = result;
	}

	// ----------------------------------------------------------------------------------
	// Ap Node State
	//
	public boolean isApNodeUp() {
		return isApNodeUp;
	}

	/**
	 * Counts the nodes in this mesh's collection whose display name equals this one's. This node
	 * matches itself if it is in the collection, so the method returns true as soon as a second
	 * match is found.
	 */
	public boolean hasTwin() {
		int index = 0;
		int matchCount = 0;
		ApNodeCollection apNodeCollection = ApNodeCollection.getInstance(meshId);

		while (index < apNodeCollection.size()){
			ApNode apNodeTmp = (ApNode) apNodeCollection.elementAt(index);
			if (this.toString().equals(apNodeTmp.toString()))
				matchCount++;
			if (matchCount > 1)
				return true;
			index++;
		}
		return false;
	}
	
	/**
	 * Going down clears dataReady on the config, so the config must be present.
	 */
	public void setApNodeUp(boolean isApNodeUp) {
		ApLogManager.info("setApNodeUp: " + this + " " + isApNodeUp);
		this.isApNodeUp = isApNodeUp;
		
		if (!isApNodeUp) {
			getApSysConfig().setDataReady(false);
			if (!isFromCache){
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

	public String toVerboseString(){
		return null;
	}

	public String getStatusString(){
		String prettyStatusText = "";

		// When the node is down, a space, the localized "Down" text and "!" are appended to the
		// stored status.
		prettyStatusText = statusString + (isApNodeUp?"":" "+ApGuiUtils.getBundleString("Down") + "!" );

		return prettyStatusText;
	}

	public void setStatusString(String statusString) {
		this.statusString = statusString;
	}

	/**
	 * The freshly created ApResult is replaced by the one the config returns; config must be
	 * non-null.
	 */
	public ApResult validateApSysConfig(ApSysConfig config) {
		ApResult apResult = new ApResult();
		apResult = config.validateApSysConfig();
		return apResult;
	}

	public int getMeshId() {
		return meshId;
	}

	public void setMeshId(int meshId) {
		this.meshId = meshId;
	}

	/**
	 * @return Returns the modelMiniStrings.
	 */
	public static String[] getModelMiniStrings() {
		return modelMiniStrings;
	}

	public boolean isVisited() {
		return this.visited;
		
	}

	public void printCfg(int level){
	}

	
	public int getMeshNodeIp() {
		return meshNodeIp;
	}

	public void setMeshNodeIp(int meshNodeIp) {
		this.meshNodeIp = meshNodeIp;
	}
	
	/**
	 * Object.clone makes a shallow copy, so config and diagnostics are replaced with their own
	 * clones. location and size still refer to the original's objects. If any step throws, the
	 * error is logged and the method returns null, or a partial copy if the cloning itself
	 * succeeded.
	 */
	public ApNode getClone() {
		ApNode apNode = null;
		try {
			apNode = (ApNode) this.clone();
			apNode.setApSysConfig(getApSysConfig() == null ? null : getApSysConfig().getClone());
			apNode.setApSysDiagnostics(getApSysDiagnostics() == null ? null : getApSysDiagnostics().getClone());
		} catch (Exception e) {
			ApLogManager.error(e);
		}
		return apNode;
	}
	
	private int serialNo;
	
	/**
	 * Reads the serial from the config rather than the field, returning -1 when there is no
	 * config.
	 */
	public int getSerialNo() {
		if (apSysConfig != null)
			return apSysConfig.getSerialNo();
		return -1;
	}
	
	public void setSerialNo(int serialNo) {
		this.serialNo = serialNo;
	}

	/**
	 * @param upgradeSetStarted The upgradeSetStarted to set.
	 */
	public void setUpgradeSetStarted(boolean upgradeSetStarted) {
		this.upgradeSetStarted = upgradeSetStarted;
	}

	/**
	 * @return Returns the upgradeSetStarted.
	 */
	public boolean getUpgradeSetStarted() {
		return upgradeSetStarted; 
	}

	/**
	 * @param upgradeSetComplete The upgradeComplete to set.
	 */
	public void setUpgradeSetCompleted(boolean upgradeSetComplete) {
		this.upgradeSetComplete = upgradeSetComplete;
	}

	/**
	 * @return Returns the upgradeSetComplete.
	 */
	public boolean getUpgradeSetCompleted() {
		return upgradeSetComplete;
	}

	/**
	 * @return Returns the taskPercentProgress.
	 */
	public int getTaskPercentProgress() {
		return taskPercentProgress;
	}	

	/**
	 * @param taskPercentProgress The taskPercentProgress to set.
	 */
	public void setTaskPercentProgress(int taskPercentProgress) {
		this.taskPercentProgress = taskPercentProgress;
	}

	/**
	 * @param upgradeSetToBeStarted
	 *           The upgradeSetToBeStarted
	 */
	public void setUpgradeSetToBeStarted(boolean upgradeSetToBeStarted) {
		this.upgradeSetToBeStarted = upgradeSetToBeStarted;
	}

	public boolean getUpgradeSetToBeStarted() {
		return upgradeSetToBeStarted;
	}

	/** Constant that references the IDLE state */
	public static final int IDLE_STATE = 0;

	/** Constant that references that state of the SET IMAGE is PENDING */
	public static final int SET_PENDING = 1;

	/** Constant that references that state of the SET IMAGE is COMPLETE */
	public static final int SET_COMPLETE = 2;

	/** Constant that references that state of the COMMIT IMAGE is PENDING */
	public static final int COMMIT_PENDING = 3;

	/** Constant that references that state of the COMMIT IMAGE is COMPLETE */
	public static final int COMMIT_COMPLETE = 4;

	/** Constant that references that state of the REJECT IMAGE is PENDING */
	public static final int REJECT_PENDING = 5;

	/** Constant that references that state of the REJECT IMAGE is COMPLETE */
	public static final int REJECT_COMPLETE = 6;

	private transient int taskPercentProgress = 0;

	private transient String statusString;

	public Dimension getSize() {
		return size;
	}
	
	public void setSize(Dimension size) {
		this.size = size;
	}

	/**
	 * Returns the location, taking it from the physical location stored on the AP
	 * or, when that has a zero coordinate, from the topology layout.
	 */
	public Point getLocation() {
			// The result is cached after the first successful resolution; setLocation replaces it.
			// If resolution throws, location stays null and the next call tries again. Example:
			// physical coordinates (0, 300) have a zero, so a topology slot is used instead.
			if (location == null) {
				try {
					Point locationApNode = getPhyLocationFromApNode();
					if (locationApNode.x == 0 || locationApNode.y == 0) {
						location = ApTopologyManager.getLocationForApNode(getApSysConfig().getApGroupName(),getSerialNo());
					}
					else {
						location = locationApNode;
					}
				} catch (Exception e) {
					Debug.error(e);
				}
			}
		return location;
	}
	public void setLocation(Point point) {
		location = point;
	}
	
	/**
	 * Bounds used to clamp the stored physical coordinates.
	 */
	static final int MAX_X = 2560;
	static final int MAX_Y = 2048;
	
	public Point getPhyLocationFromApNode() {
		int x = 0;
		int y = 0;

		if (getApSysConfig() != null){
			// Clamps into 0..MAX_X; for example 3000 becomes 2560 and -5 becomes 0. Without a
			// config the result is (0, 0), which getLocation treats as unset.
			x = Math.max(Math.min(getApSysConfig().getApMc().getPhyLocX(),MAX_X),0);
			y = Math.max(Math.min(getApSysConfig().getApMc().getPhyLocY(),MAX_Y),0);
		}
		return new Point(x, y);
	}

	/**
	 * Writes the point into the config's coordinates and resets phyLocA to 0. ApTopologyManager's
	 * default layout calls this together with setLocation. A missing config causes an exception,
	 * which is logged.
	 */
	public void setPhyLocationOnApNode(Point point){
		try{
			getApSysConfig().getApMc().setPhyLocX(point.x);
			getApSysConfig().getApMc().setPhyLocY(point.y);
			getApSysConfig().getApMc().setPhyLocA(0);
		}catch(Exception ex){
			Debug.error(ex);
		}
	}
}
