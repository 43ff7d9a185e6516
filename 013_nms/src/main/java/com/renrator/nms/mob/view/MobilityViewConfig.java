/*
 * Holds one mobility view's settings (name, description, background image path, screen size,
 * timestamps) together with its static nodes, mobile nodes and mesh entries, and writes them to
 * four database tables keyed by a view id. Each insert method first runs its matching delete for
 * that id and then writes, so saving the same id again replaces the earlier rows. The insert and
 * delete methods take the id as an argument and never read the viewId field. Every database
 * failure is logged through Debug and rethrown as an NmsException that wraps the cause.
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

public class MobilityViewConfig implements Serializable, Cloneable{
	
	/**
	 * Defaults the constructor copies into screenWidth and screenHeight. They are static and not
	 * final, so changing them affects only instances created afterwards.
	 */
	public static int MOB_VIEW_SCREEN_DEF_WIDTH = 1280;
	public static int MOB_VIEW_SCREEN_DEF_HEIGHT =1024;
	
	
	
	private String viewName;
	private long viewId;
	private String description;
	private ArrayList<NodeInfo> staticNodeList = new ArrayList<NodeInfo>();
	private ArrayList<NodeInfo> mobilieNodeList = new ArrayList<NodeInfo>();
	private ArrayList<MeshInfo> meshInfoList = new ArrayList<MeshInfo>();
	private int screenWidth;
	private int screenHeight;
	
	private String bgImagePath;
	private int chgStatus;
	// Default Constructor
	public MobilityViewConfig(){
		// Name and description start as empty strings rather than null. bgImagePath and both
		// timestamps stay null until set, and insertIntoDb binds them as they are.
		description = "";
		viewName = "";
		screenWidth = MOB_VIEW_SCREEN_DEF_WIDTH; 
		screenHeight = MOB_VIEW_SCREEN_DEF_HEIGHT;
		
		
	}
	
	public String getViewName() {
		return viewName;
	}

	/**
	 * Builds a timestamp from the current time in milliseconds. No method here assigns it to
	 * createTS or updateTS on its own.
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

	/**
	 * Keeps the caller's list object itself, so later changes to that list show up in this view
	 * and in what gets saved.
	 */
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


	private Timestamp createTS;
	private Timestamp updateTS;

	
	
	
	/**
	 * Renders the id in decimal, for example viewId 42 gives "42".
	 */
	public String toUniqueString() {
		String uniqueString = Long.valueOf(getViewId()).toString();
		return uniqueString;
	}
	

	/**
	 * Deletes using the viewId argument, not the field. An id with no rows affects nothing and
	 * does not throw.
	 */
	public void deleteFromDb(Connection conn, long viewId) throws NmsException{			
		try{
			 PreparedStatement ps = conn.prepareStatement(
					 "delete from MobilityView" +
					 " where viewId = ?");
			 
			 ps.setLong(1, viewId);
			 
			ps.executeUpdate();
			ps.close();			
		}catch(Exception e){
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}
	
	/**
	 * The delete and the insert run as two statements on the caller's connection, so whether they
	 * succeed or fail together depends on that connection's transaction settings.
	 */
	public void insertIntoDb(Connection conn, long viewId) throws NmsException{		
		try{
	        deleteFromDb(conn, viewId);
	        PreparedStatement ps = conn.prepareStatement(
	        	 "insert into MobilityView" +
	        	 " (viewId, viewName, description, bgImagePath,screenWidth,screenHeight," +
	        	 " createTS, updateTS)" +
	        	 " values (?, ?, ?, ?, ?, ?, ?, ?)");
	        	 
			 // Parameter positions follow the column list: 1 viewId, 2 viewName, 3 description, 4
			 // bgImagePath, 5 and 6 the screen size, 7 createTS, 8 updateTS.
			 ps.setLong(1, viewId);
			 ps.setString(2, viewName);
			 ps.setString(3, description);	
			 ps.setString(4, bgImagePath);
			 ps.setInt(5, screenWidth);
			 ps.setInt(6, screenHeight);
			 ps.setTimestamp(7, createTS);
			 ps.setTimestamp(8, updateTS);
			 	
	        ps.executeUpdate();
	        ps.close();			
		}catch(Exception e){
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}
	
	//StaticNodeList
	public void deleteStaticNodeList(Connection conn, long viewId) throws NmsException{			
		try{
			 PreparedStatement ps = conn.prepareStatement(
					 "delete from StaticNodeList" +
					 " where viewId = ?");
			 
			 ps.setLong(1, viewId);
			 
			ps.executeUpdate();
			ps.close();			
		}catch(Exception e){
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}
	
	/**
	 * Clears this view's static-node rows, then queues one insert per node and sends them all in a
	 * single executeBatch call.
	 */
	public void insertStaticNodeList(Connection conn, long viewId) throws NmsException{		
		try{
	        deleteStaticNodeList(conn, viewId);
	        PreparedStatement ps = conn.prepareStatement(
	        	 "insert into StaticNodeList" +
	        	 " (viewId, nodeIpAddr, nodeSerial, locX, locY, roleId)" +
	        	 " values (?, ?, ?, ?, ?, ?)");
	        NodeInfo nodeInfo;
	        // A null element throws NullPointerException here after the delete has already run.
	        // The catch below rewraps it as NmsException.
	        for(NodeInfo staticNode: this.getStaticNodeList()){
	        	nodeInfo = staticNode;
	        	 	
	        	ps.setLong(1, viewId);
	        	// The IP address is stored as the int that NodeInfo holds.
	        	ps.setInt(2, nodeInfo.getNodeIpAddr());
	        	ps.setString(3, nodeInfo.getNodeSerialStr());
	        	ps.setInt(4, nodeInfo.getLocX());
	        	ps.setInt(5, nodeInfo.getLocY());
	        	ps.setInt(6, nodeInfo.getRole());
	        	
	        	ps.addBatch();
	        }
	        
			ps.executeBatch();
        ps.close();		
		}catch(Exception e){
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}
	
	//MobileNodeList
	public void deleteMobileNodeList(Connection conn, long viewId) throws NmsException{			
		try{
			 PreparedStatement ps = conn.prepareStatement(
					 "delete from MobileNodeList" +
					 " where viewId = ?");
			 
			 ps.setLong(1, viewId);
			 
			ps.executeUpdate();
			ps.close();			
		}catch(Exception e){
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}
	
	/**
	 * Follows the same pattern as insertStaticNodeList, but only writes id, IP, serial and role.
	 * locX and locY of mobile nodes are not saved.
	 */
	public void insertMobileNodeList(Connection conn, long viewId) throws NmsException{		
		try{
	        deleteMobileNodeList(conn, viewId);
	        PreparedStatement ps = conn.prepareStatement(
	        	 "insert into MobileNodeList" +
	        	 " (viewId, nodeIpAddr, nodeSerial, roleId)" +
	        	 " values (?, ?, ?, ?)");
	        NodeInfo nodeInfo;
	        for(NodeInfo mobileNode: this.getMobilieNodeList()){
	        	nodeInfo = mobileNode;
	        	
	        	ps.setLong(1, viewId);
	        	ps.setInt(2, nodeInfo.getNodeIpAddr());
	        	ps.setString(3, nodeInfo.getNodeSerialStr());
	        	ps.setInt(4, nodeInfo.getRole());
	        	
	        	ps.addBatch();
	        }
	        
			ps.executeBatch();
        ps.close();		
		}catch(Exception e){
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}
	
	//MeshInfoList
		public void deleteMeshInfoList(Connection conn, long viewId) throws NmsException{			
			try{
				 PreparedStatement ps = conn.prepareStatement(
						 "delete from MobileMeshInfoList" +
						 " where viewId = ?");
				 
				 ps.setLong(1, viewId);
				 
				ps.executeUpdate();
				ps.close();			
			}catch(Exception e){
				Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
		}
		
		/**
		 * Replaces this view's rows in MobileMeshInfoList with one row per MeshInfo, holding
		 * meshId and meshName.
		 */
		public void insertMeshInfoList(Connection conn, long viewId) throws NmsException{		
			try{
		        deleteMeshInfoList(conn, viewId);
		        PreparedStatement ps = conn.prepareStatement(
		        	 "insert into MobileMeshInfoList" +
		        	 " (viewId, meshId, meshName)" +
		        	 " values (?, ?, ?)");
		        MeshInfo meshInfo;
		        for(MeshInfo staticNode: this.getMeshInfoList()){
		        	meshInfo = staticNode;
		        		
		        	ps.setLong(1, viewId);
		        	ps.setInt(2, meshInfo.getMeshId());
		        	ps.setString(3, meshInfo.getMeshName());
		        	
		        	ps.addBatch();
		        }
		        
				ps.executeBatch();
	        ps.close();		
			}catch(Exception e){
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

	public void setBgImagePath(String bgImagePath) {
		this.bgImagePath = bgImagePath;
	}

	public ArrayList<MeshInfo> getMeshInfoList() {
		return meshInfoList;
	}

	public void setMeshInfoList(ArrayList<MeshInfo> meshInfoList) {
		this.meshInfoList = meshInfoList;
	}

	public int getChgStatus() {
		return chgStatus;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}
	
	

}
