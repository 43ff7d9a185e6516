/*
 * Holds the layout settings for a power-coverage graph: grid unit, grid size and spacing, a
 * background image, and a map of AP coverage entries keyed by serial number. Two static factories
 * build fresh configurations, one from an ApCGDResult whose sphere positions are kept, the other
 * from a controller's AP list, where unknown APs get placeholder positions and default signal
 * values. addNewAps merges more APs into an existing map. Positions go from platform units
 * (thousandths of a meter) to grid units through convertToScaleUnits, and then to canvas pixels by
 * scaling against the canvas size and the grid dimensions.
 */
package com.renrator.nms.ap.client.tpc;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.ctrl.config.ControllerInfo;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.model.RenratorController;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.tlv.ControllerSysConfig;
import com.renrator.nms.ctrl.tlv.data.ControllerApInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerSpecificConfig;
import com.renrator.nms.tpc.ApCGDResult;
import com.renrator.nms.tpc.ApCoverageInfo;
import com.renrator.nms.tpc.ApSphereInfo;
import com.renrator.nms.tpc.Point3D;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.Point;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class PowerCoverageConfig implements Serializable{

	public enum GridUnit {
		FEET,
		MILE,
		METER
	}
	
	/**
	 * Coverage entries keyed by AP serial number, where a later put for the same serial replaces
	 * the earlier entry. getApMap returns this same map, so addNewAps and callers change it in
	 * place.
	 */
	private HashMap<Integer, ApCoverageInfo> apMap = new HashMap<Integer, ApCoverageInfo>();
	
	private String backgroundImage;
	
	private int controllerIp;
	
	private ArrayList<ApSphereInfo> apSphereInfoList;
	
	private long lastRuntime;
	
	private ArrayList<Integer> islandList;
	
	private ApCGDResult apCGDResult;
	
	private byte gridScalingState = 1;
	
	/**
	 * Grid extent in grid units. A pixel position is the location in grid units times the canvas
	 * size divided by this value, so with 100 a point 50 units in lands at pixel 640 across.
	 */
	private int horizontalDimension = 100;
	
	private int verticalDimension = 100;
	
	private int horizontalSpacing = 10;
	
	private int verticalSpacing = 10;
	
	/**
	 * Meters is the default, and any unit other than FEET or MILE is converted as meters.
	 */
	private GridUnit gridUnit = GridUnit.METER;
	
	/**
	 * Created lazily by getInstance; the factory methods build separate objects and never set it.
	 */
	private static PowerCoverageConfig instance;
	
	/**
	 * Signal and power values given to APs whose node lookup fails.
	 */
	private static int DEFAULT_RSSI = -60;
	private static int DEFAULT_TXPOWER = 20;
	
	private static int canvasWidth = 1280;
	private static int canvasHeight = 1024;
	
	private PowerCoverageConfig()
	{
		
	}
	
	/**
	 * Returns the one shared configuration, creating it with default settings on the first call.
	 */
	public static PowerCoverageConfig getInstance()
	{
		if(instance == null)
			instance = new PowerCoverageConfig();
		
		return instance;
	}

	public GridUnit getGridUnit() {
		return gridUnit;
	}

	public void setGridUnit(GridUnit gridUnit) {
		this.gridUnit = gridUnit;
	}

	public HashMap<Integer, ApCoverageInfo> getApMap() {
		return apMap;
	}

	public void setApMap(HashMap<Integer, ApCoverageInfo> apMap) {
		this.apMap = apMap;
	}

	public String getBackgroundImage() {
		return backgroundImage;
	}

	public void setBackgroundImage(String backgroundImage) {
		this.backgroundImage = backgroundImage;
	}

	/**
	 * Builds a new configuration with one entry per sphere, carrying its rssi, power and 3D
	 * location. Pixels use the new object's defaults (meters, 100x100 grid), not the shared
	 * instance's settings: x = 50000 becomes 50.0 m, then round(50*1280/100) = 640 px. The
	 * new-measure flag is cleared on each entry.
	 */
	public static PowerCoverageConfig getPowerCoverageConfig(int controllerIp, ApCGDResult apCGDResult)
	{
		PowerCoverageConfig pcc = new PowerCoverageConfig();
		HashMap<Integer, ApCoverageInfo> newApMap = new HashMap<Integer, ApCoverageInfo>();
		
		for(ApSphereInfo apSphereInfo : apCGDResult.getApSphereInfoList())
		{
			int apSerialNo = apSphereInfo.getApSerialNo();
			int txPower = apSphereInfo.getTxPower();
			int rssi = apSphereInfo.getRssi();
			Point3D point3D = apSphereInfo.getLocationMtrs();
			
			float hLocation = pcc.convertToScaleUnits(point3D.x);
			float vLocation = pcc.convertToScaleUnits(point3D.y);
			int locX = Math.round(((hLocation*canvasWidth)/pcc.horizontalDimension));
			int locY = Math.round(((vLocation*canvasHeight)/pcc.verticalDimension));
			
			Point location = new Point(locX, locY);
			
			ApCoverageInfo coverageInfo = new ApCoverageInfo(apSerialNo, controllerIp, rssi, txPower, location, point3D);
			coverageInfo.setNewMeasureFlag(false);
			newApMap.put(apSerialNo, coverageInfo);
		}
		pcc.setApMap(newApMap);
		pcc.setControllerIp(controllerIp);
		return pcc;
	}
	
	/**
	 * Builds a new configuration from a controller's AP list. APs known to the remote collection
	 * are built from their node, and the rest get default rssi and power and a placeholder
	 * location. Every entry gets its new-measure flag set.
	 */
	public static PowerCoverageConfig getPowerCoverageConfig(ArrayList<ControllerApInfo> apArray, int controllerIp)
	{
		PowerCoverageConfig pcc = new PowerCoverageConfig();
		
		HashMap<Integer, ApCoverageInfo> newApMap = new HashMap<Integer, ApCoverageInfo>();
		// Placeholders step in a staircase in platform units, where equal coordinates bump X and
		// otherwise Y is bumped: (10000,10000), (15000,10000), (15000,15000), (20000,15000).
		// Unknown APs therefore do not stack. With the defaults, 10000 is 10 m, drawn at pixel 128
		// across and 102 down.
		int startX = 10000;
		int startY = 10000;
		
		for(ControllerApInfo ctrlApInfo : apArray)
		{
			int apSerialNo = ctrlApInfo.getApSerialInt();
			
			ApNode apNode = null;
			ApCoverageInfo coverageInfo = null;
			
			try {
				// Any exception here is swallowed and leaves apNode null, which sends the AP down
				// the placeholder path.
				apNode = RenratorNMS.getRemoteApCollection(0).getApNode(apSerialNo);
			} catch (Exception e) {
			}
			
			
			if(apNode != null)
				coverageInfo = new ApCoverageInfo(apNode, controllerIp);
			else
			{
				Point3D point3D = new Point3D(startX, startY);
				
				if(startX == startY)
					startX += 5000;
				else
					startY += 5000;
				
				float hLocation = pcc.convertToScaleUnits(point3D.x);
				float vLocation = pcc.convertToScaleUnits(point3D.y);
				int locX = Math.round(((hLocation*canvasWidth)/pcc.horizontalDimension));
				int locY = Math.round(((vLocation*canvasHeight)/pcc.verticalDimension));
				
				Point location = new Point(locX, locY);
				
				coverageInfo = new ApCoverageInfo(apSerialNo, controllerIp, DEFAULT_RSSI, DEFAULT_TXPOWER, location, point3D);
			}
			coverageInfo.setNewMeasureFlag(true);
			newApMap.put(apSerialNo, coverageInfo);
		}
		pcc.setApMap(newApMap);
		pcc.setControllerIp(controllerIp);
		return pcc;
	}
	
	/**
	 * Merges more APs into this object's own map, scaled with this instance's unit and dimensions,
	 * and replaces an AP that is already present. Placeholder positions restart at (10000,10000)
	 * on each call, so unknown APs added in separate calls can share a location.
	 */
	public void addNewAps(ArrayList<ControllerApInfo> apArray)
	{
		HashMap<Integer, ApCoverageInfo> newApMap = getApMap();
		int startX = 10000;
		int startY = 10000;
		
		for(ControllerApInfo ctrlApInfo : apArray)
		{
			int apSerialNo = ctrlApInfo.getApSerialInt();
			
			ApNode apNode = null;
			ApCoverageInfo coverageInfo = null;
			
			try {
				apNode = RenratorNMS.getRemoteApCollection(0).getApNode(apSerialNo);
			} catch (Exception e) {
			}
			
			
			if(apNode != null)
				coverageInfo = new ApCoverageInfo(apNode, controllerIp);
			else
			{
				Point3D point3D = new Point3D(startX, startY);
				
				if(startX == startY)
					startX += 5000;
				else
					startY += 5000;
				
				float hLocation = convertToScaleUnits(point3D.x);
				float vLocation = convertToScaleUnits(point3D.y);
				
				int locX = Math.round(((hLocation*canvasWidth)/horizontalDimension));
				int locY = Math.round(((vLocation*canvasHeight)/verticalDimension));
				
				Point location = new Point(locX, locY);
				
				coverageInfo = new ApCoverageInfo(apSerialNo, controllerIp, DEFAULT_RSSI, DEFAULT_TXPOWER, location, point3D);
			}
			coverageInfo.setNewMeasureFlag(true);
			newApMap.put(apSerialNo, coverageInfo);
		}
		
		// When anything was added, every entry gets its new-measure flag set, including entries
		// from earlier calls or from a CGD result. An empty list leaves all flags as they were.
		if(apArray.size() > 0)
		{
			Collection<ApCoverageInfo> coverageInfoList = newApMap.values();
			
			for(ApCoverageInfo coverageInfo : coverageInfoList)
				coverageInfo.setNewMeasureFlag(true);
		}
	}

	public int getControllerIp() {
		return controllerIp;
	}

	public void setControllerIp(int controllerIp) {
		this.controllerIp = controllerIp;
	}

	public long getLastRuntime() {
		return lastRuntime;
	}

	public void setLastRuntime(long lastRuntime) {
		this.lastRuntime = lastRuntime;
	}

	public ArrayList<ApSphereInfo> getApSphereInfoList() {
		return apSphereInfoList;
	}

	public void setApSphereInfoList(ArrayList<ApSphereInfo> apSphereInfoList) {
		this.apSphereInfoList = apSphereInfoList;
	}

	public ApCGDResult getApCGDResult() {
		return apCGDResult;
	}

	public void setApCGDResult(ApCGDResult apCGDResult) {
		this.apCGDResult = apCGDResult;
	}

	/**
	 * Only the stored CGD result is dropped; the AP map, the sphere list and the grid settings
	 * stay.
	 */
	public void dispose()
	{
		setApCGDResult(null);

	}

	public ArrayList<Integer> getIslandList() {
		return islandList;
	}

	/**
	 * An empty list is stored as null, so readers see either null or a non-empty list.
	 */
	public void setIslandList(ArrayList<Integer> islandList) {
		this.islandList = islandList;
		
		if(islandList !=null && islandList.size() == 0)
			this.islandList = null;
	}

	public int getHorizontalDimension() {
		return horizontalDimension;
	}

	public void setHorizontalDimension(int horizontalDimension) {
		this.horizontalDimension = horizontalDimension;
	}

	public int getVerticalDimension() {
		return verticalDimension;
	}

	public void setVerticalDimension(int verticalDimension) {
		this.verticalDimension = verticalDimension;
	}

	public int getHorizontalSpacing() {
		return horizontalSpacing;
	}

	public void setHorizontalSpacing(int horizontalSpacing) {
		this.horizontalSpacing = horizontalSpacing;
	}

	public int getVerticalSpacing() {
		return verticalSpacing;
	}

	public void setVerticalSpacing(int verticalSpacing) {
		this.verticalSpacing = verticalSpacing;
	}

	public byte getGridScalingState() {
		return gridScalingState;
	}

	public void setGridScalingState(byte gridScalingState) {
		this.gridScalingState = gridScalingState;
	}
	
	/**
	 * Converts grid units to thousandths of a meter: 10 feet gives 10*0.3048*1000 = 3048, and 2
	 * meters gives 2000. For feet and miles the product is truncated to int before rounding, so
	 * its fraction is dropped.
	 */
	public int convertToPlatformUnits(float value)
	{
		if(getGridUnit() == GridUnit.FEET)
			value = (int)((value * 0.3048)*1000);
		else if(getGridUnit() == GridUnit.MILE) 
			value = (int)((value * 1609.344)*1000);
		else // default mtrs
			value = ((value) * 1000);
		
		return Math.round(value);
	}
	
	/**
	 * Inverse of convertToPlatformUnits: it divides by the unit's meters and by 1000, so 3048
	 * becomes 10.0 feet or 3.048 meters, and the fraction is kept.
	 */
	public float convertToScaleUnits(int value)
	{
		float scale = (float)value;

		if(getGridUnit() == GridUnit.FEET) {

			scale = (float)((scale / 0.3048)/1000);
		} else if(getGridUnit() == GridUnit.MILE) {

			scale = (float)((scale / 1609.344)/1000);
		} else { // default mtrs

			scale = ((scale) / 1000);
		}

		return scale;
	}

	/**
	 * Converts a whole value between two grid units and rounds it: 100 feet to meters is 30.48,
	 * returned as 30. The same unit on both sides, or a null unit, returns the value unchanged.
	 */
	public static int convertToScaleUnit(GridUnit oldGridUnit, GridUnit newGridUnit, int value) {
		double scale = (double)value;

		if((oldGridUnit == GridUnit.FEET) && (newGridUnit == GridUnit.METER))
			scale = (value * 0.3048);
		else if((oldGridUnit == GridUnit.FEET) && (newGridUnit == GridUnit.MILE))
			scale = (value / 5280.0);
		else if((oldGridUnit == GridUnit.METER) && (newGridUnit == GridUnit.FEET))
			scale = (value * 3.2808);
		else if((oldGridUnit == GridUnit.METER) && (newGridUnit == GridUnit.MILE))
			scale = (value / 1609.344);
		else if((oldGridUnit  == GridUnit.MILE) && (newGridUnit == GridUnit.FEET))
			scale = (value * 5280);
		else if((oldGridUnit  == GridUnit.MILE) && (newGridUnit == GridUnit.METER))
			scale = (value * 1609.344);

		return (int)Math.round(scale);
	}
	
	/**
	 * Registers a fixed controller node, its configuration and a RenratorController with the local
	 * collections and the view. It runs only when no node collection exists for this id, so
	 * repeated calls add nothing.
	 */
	public static void getDummyDataForApCoverageTool()
	{
		// The same ids go on the node, its system config, its info and its specific config, so
		// lookups by either id agree.
		int ctrlId = 2010;
		int ctrlUniqueId = 17379226;
		
		try
		{
			ControllerNodeCollection ctrlNodeCollection = RenratorNMS.getRemoteControllerNodeCollection(ctrlId);
			
			if(ctrlNodeCollection == null)
			{
				ctrlNodeCollection = ControllerNodeCollection.getInstance(ctrlId);
				
				ControllerNode ctrlNode = new ControllerNode();
				ctrlNode.setSerialNo("A20070200602010");
				ctrlNode.setCtrlId(ctrlId);
				ctrlNode.setCtrlNodeUp(true);
				ctrlNode.setCUniqueId(17379226);
				
				ControllerSysConfig csc = new ControllerSysConfig();
				csc.initControllerSysConfig();
				csc.setCUniqueId(ctrlUniqueId);
				csc.setCtrlId(ctrlId);
				
				ControllerInfo ctrlInfo = new ControllerInfo();
				ctrlInfo.setCUniqueId(ctrlUniqueId);
				ctrlInfo.setCtrlId(ctrlId);
				ctrlInfo.setSerialNo("A20070200602010");
				ctrlInfo.setUsername("admin");
				ctrlInfo.setPassword("PASSWORD_PLACEHOLDER");
				
				ControllerSpecificConfig cSpCfg = new ControllerSpecificConfig();
				cSpCfg.setCUniqueId(ctrlUniqueId);
				cSpCfg.setCtrlId(ctrlId);
				cSpCfg.setCtrlIpAddr(RenratorIpAddress.getIpAddress("192.168.224.61"));
				cSpCfg.setCtrlIpMask(RenratorIpAddress.getIpAddress("255.255.255.0"));
				cSpCfg.setCtrlSerialNo("A20070200602010");
				csc.setControllerSpecificConfig(cSpCfg);
				
				csc.setControllerInfo(ctrlInfo);
				
				ctrlNode.setControllerSysConfig(csc);
				
				// The node is keyed by its unique id as a string, while the controller entry below
				// is keyed by the controller id.
				ctrlNodeCollection.addControllerNode(""+ctrlUniqueId, ctrlNode);
				
				NmsView.getInstance().newControllerAdded(ctrlId, ctrlNode);
				
				RenratorControllerCollection ftCtrlCollection = RenratorNMS.getRemoteFtControllerCollection();
				
				RenratorController ftController = new RenratorController();
				ftController.setCtrlId(ctrlId);
				ftController.setAccess(2);
				
				ftCtrlCollection.addRenratorController(""+ctrlId, ftController, false);
			}
			
		} catch (Exception e) {
		}
	}
}
