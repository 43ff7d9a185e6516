/*
 * Holds one mobility view's settings, its static and mobile node lists and its mesh list, and
 * writes them to database tables through a connection the caller supplies. Each insert method
 * first deletes the rows for the given view id and then inserts the current values, so calling it
 * again replaces rather than duplicates; the caller owns the connection and the transaction around
 * these calls. The decimal viewId from toUniqueString is the key used to find the view elsewhere.
 * The whole object, lists included, is Serializable so it can be stored in serialized form.
 */
package com.renrator.nms.mob.view;

import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

/***
 * POJO
 */
public class MobilityViewConfig implements Serializable, Cloneable {

	/**
	 * Fixed so serialized instances stay readable after recompiling; changing it makes previously
	 * serialized views fail to deserialize.
	 */
	private static final long serialVersionUID = -485262527799688438L;
	/**
	 * Not final: a new value affects only objects constructed afterwards, since the constructor
	 * copies it.
	 */
	public static int MOB_VIEW_SCREEN_DEF_WIDTH = 4096;
	public static int MOB_VIEW_SCREEN_DEF_HEIGHT = 2160;

	public static final int VIEW_MODE_LINEAR = 1;
	public static final int VIEW_MODE_AGGREGATE = 2;

	public static final int FILTER_SHOW_ALL_MOB_NODES_USER_SELECTED = 0;
	public static final int FILTER_SHOW_ALL_MOB_NODES = 1;
	public static final int FILTER_SHOW_ALL_MOB_NODES_ONLY_UP = 2;
	public static final int FILTER_SHOW_ALL_MOB_NODES_UP_AND_ATTACHED = 3;

	private String viewName;
	private long viewId;
	private int viewMode;
	private String description;
	private ArrayList<NodeInfo> staticNodeList = new ArrayList<NodeInfo>();
	private ArrayList<NodeInfo> mobilieNodeList = new ArrayList<NodeInfo>();
	private ArrayList<MeshInfo> meshInfoList = new ArrayList<MeshInfo>();

	private int filterType;
	private int screenWidth;
	private int screenHeight;
	private String bgImagePath;
	private Timestamp createTS;
	private Timestamp updateTS;
	/**
	 * Not written by insertIntoDb, so it survives only in the serialized form.
	 */
	private int chgStatus;

	/**
	 * Defaults are an empty name and description, the default screen size, linear mode and filter
	 * 0; viewId stays 0 and both timestamps null until set.
	 */
	public MobilityViewConfig() {
		description = "";
		viewName = "";
		screenWidth = MOB_VIEW_SCREEN_DEF_WIDTH;
		screenHeight = MOB_VIEW_SCREEN_DEF_HEIGHT;
		viewMode = MobilityViewConfig.VIEW_MODE_LINEAR;
		filterType = FILTER_SHOW_ALL_MOB_NODES_USER_SELECTED;

	}

	public String getViewName() {
		return viewName;
	}

	/**
	 * Current wall-clock time to millisecond precision.
	 */
	public static Timestamp getCurrentTimeStamp() {
		return new Timestamp(Calendar.getInstance().getTimeInMillis());
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	public long getViewId() {
		return viewId;
	}

	public void setViewId(long viewId) {
		this.viewId = viewId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ArrayList<NodeInfo> getStaticNodeList() {
		return staticNodeList;
	}

	public void setStaticNodeList(ArrayList<NodeInfo> staticNodeList) {
		this.staticNodeList = staticNodeList;
	}

	public ArrayList<NodeInfo> getMobilieNodeList() {
		return mobilieNodeList;
	}

	public void setMobilieNodeList(ArrayList<NodeInfo> mobilieNodeList) {
		this.mobilieNodeList = mobilieNodeList;
	}

	public Timestamp getCreateTS() {
		return createTS;
	}

	public void setCreateTS(Timestamp createTS) {
		this.createTS = createTS;
	}

	public Timestamp getUpdateTS() {
		return updateTS;
	}

	public void setUpdateTS(Timestamp updateTS) {
		this.updateTS = updateTS;
	}

	/**
	 * The id as a decimal string, so 42 gives "42"; a view whose id was never set gives "0".
	 */
	public String toUniqueString() {
		return Long.valueOf(getViewId()).toString();
	}

	/** Starts the DB Related Portion */

	public void deleteFromDb(Connection con, long viewId) throws NmsException {
		// Any failure is logged and rethrown as NmsException, which lets the caller's catch end
		// the transaction.
		try {
			PreparedStatement ps = con.prepareStatement("delete from MobilityView where viewId = ?");
			ps.setLong(1, viewId);
			ps.executeUpdate();
			ps.close();
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	public void insertIntoDb(Connection con, long viewId) throws NmsException {
		try {
			// Deleting the row first makes this a replace: calling it twice for the same id leaves
			// one row. The viewId argument, not this object's field, goes into the row, and the
			// parameter order must match the column list in the SQL.
			deleteFromDb(con, viewId);

			PreparedStatement ps = con.prepareStatement("insert into MobilityView (viewId, viewName, viewMode, description, filterType, bgImagePath,screenWidth,screenHeight, createTS, updateTS) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

			ps.setLong(1, viewId);
			ps.setString(2, viewName);
			ps.setInt(3, viewMode);
			ps.setString(4, description);
			ps.setInt(5, filterType);
			ps.setString(6, bgImagePath);
			ps.setInt(7, screenWidth);
			ps.setInt(8, screenHeight);
			ps.setTimestamp(9, createTS);
			ps.setTimestamp(10, updateTS);
			ps.executeUpdate();
			ps.close();
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	public void deleteStaticNodeList(Connection con, long viewId) throws NmsException {
		try {
			PreparedStatement ps = con.prepareStatement("delete from StaticNodeList where viewId = ?");
			ps.setLong(1, viewId);
			ps.executeUpdate();
			ps.close();
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	public void insertStaticNodeList(Connection con, long viewId) throws NmsException {
		try {
			// With an empty list the delete still runs and the batch holds no commands, so the
			// view ends with no static node rows. All rows go in one batch executed after the
			// loop.
			deleteStaticNodeList(con, viewId);
			PreparedStatement ps = con.prepareStatement("insert into StaticNodeList (viewId, nodeIpAddr, nodeSerial, locX, locY, roleId) values (?, ?, ?, ?, ?, ?)");
			for (NodeInfo nodeInfo : getStaticNodeList()) {
				ps.setLong(1, viewId);
				ps.setInt(2, nodeInfo.getNodeIpAddr());
				ps.setString(3, nodeInfo.getNodeSerialStr());
				ps.setInt(4, nodeInfo.getLocX());
				ps.setInt(5, nodeInfo.getLocY());
				ps.setInt(6, nodeInfo.getRole());
				ps.addBatch();
			}
			ps.executeBatch();
			ps.close();
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	public void deleteMobileNodeList(Connection con, long viewId) throws NmsException {
		try {
			PreparedStatement ps = con.prepareStatement("delete from MobileNodeList where viewId = ?");
			ps.setLong(1, viewId);
			ps.executeUpdate();
			ps.close();
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	public void insertMobileNodeList(Connection con, long viewId) throws NmsException {
		try {
			// Same delete-then-batch pattern as insertStaticNodeList, with no location columns for
			// mobile nodes.
			deleteMobileNodeList(con, viewId);
			PreparedStatement ps = con.prepareStatement("insert into MobileNodeList (viewId, nodeIpAddr, nodeSerial, roleId) values (?, ?, ?, ?)");
			for (NodeInfo nodeInfo : getMobilieNodeList()) {
				ps.setLong(1, viewId);
				ps.setInt(2, nodeInfo.getNodeIpAddr());
				ps.setString(3, nodeInfo.getNodeSerialStr());
				ps.setInt(4, nodeInfo.getRole());
				ps.addBatch();
			}
			ps.executeBatch();
			ps.close();
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	public void deleteMeshInfoList(Connection con, long viewId) throws NmsException {
		try {
			PreparedStatement ps = con.prepareStatement("delete from MobileMeshInfoList where viewId = ?");
			ps.setLong(1, viewId);
			ps.executeUpdate();
			ps.close();
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	public void insertMeshInfoList(Connection con, long viewId) throws NmsException {
		try {
			// Same pattern for meshes; with an empty list only the delete takes effect.
			deleteMeshInfoList(con, viewId);
			PreparedStatement ps = con.prepareStatement("insert into MobileMeshInfoList (viewId, meshId, meshName) values (?, ?, ?)");
			for (MeshInfo meshInfo : getMeshInfoList()) {
				ps.setLong(1, viewId);
				ps.setInt(2, meshInfo.getMeshId());
				ps.setString(3, meshInfo.getMeshName());
				ps.addBatch();
			}
			ps.executeBatch();
			ps.close();
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public String getBgImagePath() {
		return bgImagePath;
	}

	public void setBgImagePath(String bgImgPath) {
		this.bgImagePath = bgImgPath;
	}

	public ArrayList<MeshInfo> getMeshInfoList() {
		return meshInfoList;
	}

	public void setMeshInfoList(ArrayList<MeshInfo> meshList) {
		this.meshInfoList = meshList;
	}

	public int getChgStatus() {
		return chgStatus;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	public int getViewMode() {
		
		// A mode of 0, as set by setViewMode(0) or read from the table, becomes VIEW_MODE_LINEAR
		// and is written back to the field, so this getter can change the object.
		if(viewMode == 0){
			viewMode = MobilityViewConfig.VIEW_MODE_LINEAR;
		}
		
		return viewMode;
	}

	public void setViewMode(int viewMode) {
		this.viewMode = viewMode;
	}

	public int getFilterType() {
		return filterType;
	}

	public void setFilterType(int filterType) {
		this.filterType = filterType;
	}

}
