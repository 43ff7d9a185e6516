/*
 * Loads and stores one controller's configuration and diagnostic data in relational tables, with
 * rows keyed by its integer cUniqueId. Methods that take a Connection run on the caller's
 * connection and neither commit nor close it. The others get their own connection from
 * DbConnectionMgr, end it with code 1 on success or 2 after a failure, and do nothing when
 * isUseDbFlag() is false. loadCtrlInfoFromDb is the main read path: it fills the configuration
 * sub-objects, the neighbor and mesh maps, and the redundancy or FWCS lists, then the mobility
 * histories. The insert methods delete existing rows before they batch-insert the in-memory set.
 */
package com.renrator.nms.ctrl.database;

import com.renrator.nms.ctrl.tlv.ControllerSysConfig;
import com.renrator.nms.ctrl.tlv.ControllerSysDiagnostics;
import com.renrator.nms.ctrl.tlv.LeoGwControllerSysConfig;
import com.renrator.nms.ctrl.tlv.LeoSapControllerSysConfig;
import com.renrator.nms.ctrl.tlv.data.ApStationMobilityHistory;
import com.renrator.nms.ctrl.tlv.data.ApStationMobilityInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerNeighborInfo;
import com.renrator.nms.ctrl.tlv.data.FwcsDhcpServerConfig;
import com.renrator.nms.ctrl.tlv.data.FwcsVlanConfig;
import com.renrator.nms.ctrl.tlv.data.MobileHistoryInfo;
import com.renrator.nms.ctrl.tlv.data.MobileNodeHistory;
import com.renrator.nms.ctrl.tlv.data.NeighborMeshInfo;
import com.renrator.nms.ctrl.util.ControllerException;
import com.renrator.nms.ctrl.util.ControllerFaultStruct;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.util.NmsLogManager;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Holds only static methods, and all of them except resetLastSetConfigTimeForSelectedNodes are
 * static synchronized. Calls to those methods are serialized on the class object, and nested calls
 * such as loadCtrlInfoFromDb calling loadNeighborMeshInfo re-enter the same lock, since Java
 * monitors are reentrant.
 */
public class DbControllerOperations{
	
	/**
	 * Removes one controller's configuration rows from fourteen tables with a single JDBC batch on
	 * the caller's connection. The id is an int, so it is appended directly into each statement's
	 * text.
	 */
	public static synchronized void deleteCtrlConfigurationFromDb(Connection conn,int cUniqueId) throws ControllerException
	{
		Statement stmt = null;
		String sqlStmt = null;
		try{
			stmt = conn.createStatement();
			
			sqlStmt = "delete from ControllerNbrTunnelConfig where cUniqueId = " + cUniqueId;
			stmt.addBatch(sqlStmt);
			
			sqlStmt = "delete from ControllerGwTunnelConfig where cUniqueId = " + cUniqueId;
			stmt.addBatch(sqlStmt);
			
			sqlStmt = "delete from NeighborMeshInfo where cUniqueId = " + cUniqueId;
			stmt.addBatch(sqlStmt);
			
			sqlStmt = "delete from ControllerTunnelInfo where cUniqueId = " + cUniqueId;
			stmt.addBatch(sqlStmt);
			
			sqlStmt = "delete from ControllerApTunnelInfo where cUniqueId = " + cUniqueId;
			stmt.addBatch(sqlStmt);
			
			sqlStmt = "delete from ControllerUserMgmt where cUniqueId = " + cUniqueId;
			stmt.addBatch(sqlStmt);
			
			sqlStmt = "delete from ControllerSpecificInfo where cUniqueId = " + cUniqueId;
			stmt.addBatch(sqlStmt);
			
			sqlStmt = "delete from ControllerMiscConfig where cUniqueId = " + cUniqueId;
			stmt.addBatch(sqlStmt);
			
			sqlStmt = "delete from FwcsDhcpIpRangeMap where cUniqueId = " + cUniqueId;
			stmt.addBatch(sqlStmt);
			
			sqlStmt = "delete from FwcsDhcpMacIpMap where cUniqueId = " + cUniqueId;
			stmt.addBatch(sqlStmt);
			
			sqlStmt = "delete from FwcsDhcpServerConfig where cUniqueId = " + cUniqueId;
			stmt.addBatch(sqlStmt);
			
			sqlStmt = "delete from FwcsVlanConfig where cUniqueId = " + cUniqueId;
			stmt.addBatch(sqlStmt);
			
			sqlStmt = "delete from NewGatewayServerConfig where nodeIpAddr =" + cUniqueId;
			stmt.addBatch(sqlStmt);
			
			sqlStmt = "delete from NewGatewayInterfaceConfig where nodeIpAddr =" + cUniqueId;
			stmt.addBatch(sqlStmt);
			
			// If any delete fails, the driver throws BatchUpdateException. Whether the remaining
			// statements in the batch still ran depends on the driver.
			stmt.executeBatch();
			stmt.close();		
		}catch(BatchUpdateException be){
			SQLException e = be;
			while( e != null){
				NmsLogManager.getLogger().severe(e);
				e = e.getNextException();
			}	
		}catch(SQLException be){
			SQLException e = be;
			while( e != null){
				NmsLogManager.getLogger().severe(e);
				e = e.getNextException();
			}	
		}catch(Exception e){
			NmsLogManager.getLogger().severe(e);
			throw new ControllerException(e.getMessage(),e);
		}
	}
	
	/**
	 * Removes one controller's event, mobility-history and statistics rows from five tables in one
	 * batch on the caller's connection. Failures are handled the same way as in
	 * deleteCtrlConfigurationFromDb: SQL errors are only logged, and any other exception is
	 * wrapped and rethrown.
	 */
	public static synchronized void deleteCtrlDiagnosticsFromDb(Connection conn,int cUniqueId) throws ControllerException
	{
		Statement stmt = null;
		String sqlStmt = null;
		try{
			stmt = conn.createStatement();
			
			sqlStmt = "delete from FtCtrlEvents where cUniqueId = " + cUniqueId;
			stmt.addBatch(sqlStmt);
			
			sqlStmt = "delete from MobileNodeEvents where cUniqueId = " + cUniqueId;
			stmt.addBatch(sqlStmt);
			
			sqlStmt = "delete from ApStationMobilityHistory where cUniqueId = " + cUniqueId;
			stmt.addBatch(sqlStmt);
			
			sqlStmt = "delete from ControllerIntfStats where cUniqueId = " + cUniqueId;
			stmt.addBatch(sqlStmt);
			
			sqlStmt = "delete from ControllerTunnelStats where cUniqueId = " + cUniqueId;
			stmt.addBatch(sqlStmt);
			
			stmt.executeBatch();
			stmt.close();		
		}catch(BatchUpdateException be){
			SQLException e = be;
			while( e != null){
				NmsLogManager.getLogger().severe(e);
				e = e.getNextException();
			}	
		}catch(SQLException be){
			SQLException e = be;
			while( e != null){
				NmsLogManager.getLogger().severe(e);
				e = e.getNextException();
			}	
		}catch(Exception e){
			NmsLogManager.getLogger().severe(e);
			throw new ControllerException(e.getMessage(),e);
		}
	}
	
	/**
	 * Either argument may be null, and that half of the load is then skipped. Configuration
	 * queries use the passed connection. loadNeighborMeshInfo, loadMobileNodeHistory and
	 * loadApStationMobilityHistory each open their own connection through DbConnectionMgr.
	 */
	public static synchronized void loadCtrlInfoFromDb(Connection conn,ControllerSysConfig controllerSysConfig,ControllerSysDiagnostics controllerSysDiagnostics) throws ControllerException
	{
		try{
			if(controllerSysConfig != null){
				int cUniqueId = controllerSysConfig.getCUniqueId();
				controllerSysConfig.getControllerSpecificConfig().queryDb(conn,cUniqueId,0);
				controllerSysConfig.getControllerMiscConfig().queryDb(conn,cUniqueId,0);

				controllerSysConfig.getControllerTunnelInfo().queryDb(conn,cUniqueId,0);
				controllerSysConfig.getControllerApTunnelInfo().queryDb(conn,cUniqueId,0);
				controllerSysConfig.getControllerUserMgmt().queryDb(conn,cUniqueId,0);
				
				// Neighbor controller ids come from ControllerNbrTunnelConfig rows for this
				// controller.
				ArrayList<String> ctrlIdList = DbControllerOperations.loadCtrlIdInfoFromDb(conn,cUniqueId,0);
				java.util.Iterator<String> itr = ctrlIdList.iterator(); 
				HashMap<String,ControllerNeighborInfo> controllerNeighborMap = controllerSysConfig.getControllerNeighborMap();
				while(itr.hasNext()){
					String ctrlId = itr.next();
					//Check if this controllerId is already in the neighbor map
					ControllerNeighborInfo controllerNeighborInfo = controllerNeighborMap.get(ctrlId);
					// An existing map entry is kept and only its tunnel config is re-queried. A
					// missing id gets a new entry built from the parsed id, so a non-numeric
					// ctrlId raises NumberFormatException, which ends up as a ControllerException.
					if(controllerNeighborInfo != null){
						//Get The Controller Tunnel Config from Db
						controllerNeighborInfo.getCtrlTunnelConfig().queryDb(conn,cUniqueId,0);
					}else{
						//Add in the HashMap and retrieve controller tunnel info from Db
						ControllerNeighborInfo conInfo = new ControllerNeighborInfo(Integer.parseInt(ctrlId));
						controllerNeighborMap.put(ctrlId,conInfo);
						//Get The Controller Tunnel Config from Db
						conInfo.getCtrlTunnelConfig().queryDb(conn,cUniqueId,0);
					}	
				}
				
				// Mesh ids come from ControllerGwTunnelConfig rows. Each id gets its tunnel and
				// server config loaded and its mesh-info flag set to true: through setMeshInfo for
				// an existing entry, or through the constructor argument for a new one.
				ArrayList<String> meshIdList = DbControllerOperations.loadMeshIdInfoFromDb(conn,cUniqueId,0);
				itr = meshIdList.iterator();
				HashMap<String,ControllerMeshInfo> controllerMeshMap = controllerSysConfig.getControllerMeshMap();
				while(itr.hasNext()){
					String meshId = itr.next();
					ControllerMeshInfo controllerMeshInfo = controllerMeshMap.get(meshId);
					if(controllerMeshInfo != null){
						//Get The Controller Mesh Config from Db
						controllerMeshInfo.getCtrlMeshTunnelConfig().queryDb(conn,cUniqueId,0); 
						controllerMeshInfo.getCtrlMeshServerConfig().queryDb(conn,cUniqueId,0);
						controllerMeshInfo.setMeshInfo(true);
					}else{
						//Add in the HashMap and retrieve controller mesh info from Db
						controllerMeshInfo = new ControllerMeshInfo(Integer.parseInt(meshId),true);
						controllerMeshMap.put(meshId,controllerMeshInfo);
						//Get The controller Mesh Config from Db
						controllerMeshInfo.getCtrlMeshTunnelConfig().queryDb(conn,cUniqueId,0);
						controllerMeshInfo.getCtrlMeshServerConfig().queryDb(conn,cUniqueId,0);
					}	
					// Runs on a separate connection taken from DbConnectionMgr, not on conn, and
					// does nothing while the use-db flag is off.
					DbControllerOperations.loadNeighborMeshInfo(controllerMeshInfo, Integer.parseInt(meshId));	
					// For model number 2024 the mesh server config is queried a second time, after
					// the neighbor mesh load.
					if(controllerSysConfig.getControllerMiscConfig().getIntModelNo() == 2024){
						if(controllerMeshInfo.getCtrlMeshServerConfig() != null)
							controllerMeshInfo.getCtrlMeshServerConfig().queryDb(conn,cUniqueId,0);
					}
				}
				
				// Leo gateway and SAP configs load only the redundancy config. Other configs load
				// the FWCS DHCP and VLAN lists, but only when the model number is 2014 and the
				// corresponding list is non-null.
				if(controllerSysConfig instanceof LeoGwControllerSysConfig || controllerSysConfig instanceof LeoSapControllerSysConfig){
					//fetch the redundancy config 
					controllerSysConfig.getRedundancyConfig().queryDb(conn, cUniqueId, 0);			
				}else{
					/* Added for FWCS */
					if(controllerSysConfig.getFwcsDhcpServerConfig()!=null && controllerSysConfig.getControllerMiscConfig().getIntModelNo() == 2014){
						// This first object is used only to count the policies and fetch their
						// names. For example, with 3 policy rows, policyName gets 3 names, and
						// each name is then loaded into a fresh object. Each fresh object also
						// gets its MAC-to-IP rows and start/end IP ranges loaded one key at a
						// time, and is then appended to the existing DHCP list.
						FwcsDhcpServerConfig fwcsDhcpServerConfig= new FwcsDhcpServerConfig();
						int numOfPolicy =fwcsDhcpServerConfig.queryDbForNumRows(conn, cUniqueId);			
						 
						String[] policyName = new String[numOfPolicy];
						fwcsDhcpServerConfig.queryDbForGrpName(conn,cUniqueId,policyName);
						for(int i=0;i<numOfPolicy;i++){
							fwcsDhcpServerConfig =new FwcsDhcpServerConfig();
							fwcsDhcpServerConfig.queryDb(conn, cUniqueId, policyName[i]);
							int numOfMac = fwcsDhcpServerConfig.queryDbForMacRows(conn, cUniqueId);
							long[] macAddr =new long[numOfMac];
							fwcsDhcpServerConfig.queryDbForMac(conn, cUniqueId, macAddr);
							for(int j=0;j<numOfMac;j++){
								fwcsDhcpServerConfig.queryDbOneMacIp(conn, cUniqueId, macAddr[j]);
							}
							int numOfStartIp =fwcsDhcpServerConfig.queryDbForStartIpRows(conn, cUniqueId);
							int[] startIp =new int[numOfStartIp];
							fwcsDhcpServerConfig.queryDbForStartIp(conn, cUniqueId,startIp);
							for(int j=0;j<numOfStartIp;j++){
								fwcsDhcpServerConfig.queryDbOneStartEndIp(conn, cUniqueId,startIp[j]);
							}
							controllerSysConfig.getFwcsDhcpServerConfig().add(fwcsDhcpServerConfig);
						}
											
					}
					if(controllerSysConfig.getFwcsVlanConfig()!=null && controllerSysConfig.getControllerMiscConfig().getIntModelNo() == 2014){
						FwcsVlanConfig vc = new FwcsVlanConfig();
						// With nRows = 2, the loop calls queryDb with row indexes 0 and 1 and adds
						// two new FwcsVlanConfig objects. The list is cleared first, so the result
						// matches the database rows.
						int nRows = vc.queryDbForNumRows(conn,cUniqueId);
						/* replace any existing entries with the rows from the db */
						controllerSysConfig.getFwcsVlanConfig().clear();
						for(int i=0;i<nRows;i++){
							vc = new FwcsVlanConfig();
							vc.queryDb(conn,cUniqueId,i);
							controllerSysConfig.getFwcsVlanConfig().add(vc);
						}
					}
				}
			}	
			// Mobile-node history is loaded once for each mesh id listed in
			// ControllerGwTunnelConfig, and the AP station history is loaded after that.
			if(controllerSysDiagnostics != null){
				int cUniqueId = controllerSysDiagnostics.getCUniqueId();
				ArrayList<String> ctrlIdList = DbControllerOperations.loadMeshIdInfoFromDb(conn,cUniqueId,0);
				java.util.Iterator<String> itr = ctrlIdList.iterator(); 
				while(itr.hasNext()){
					String meshId = itr.next();
					loadMobileNodeHistory(controllerSysDiagnostics,Integer.parseInt(meshId));												
				}
				loadApStationMobilityHistory(controllerSysDiagnostics,controllerSysDiagnostics.getCUniqueId());
			}	
		}catch(Exception e){
			NmsLogManager.getLogger().severe(e);
			throw new ControllerException(e.getMessage(),e);
		}
	}
		
	/**
	 * Returns the ctrlId column of every ControllerNbrTunnelConfig row for the controller as
	 * strings, in result-set order. Duplicate rows give duplicate strings.
	 */
	public static synchronized ArrayList<String> loadCtrlIdInfoFromDb(Connection conn,int cUniqueId,int ctrlId) throws ControllerException
	{
		ArrayList<String> ctrlIdList = new ArrayList<String>();
		String sqlStmt = null;
		try{
			PreparedStatement stmt = null;
			
			sqlStmt = "select ctrlId from ControllerNbrTunnelConfig where cUniqueId = ?";
			// The result set is opened as scroll-insensitive and read-only, but it is only read
			// forward with next().
			stmt = conn.prepareStatement(sqlStmt,ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY); 
				stmt.setInt(1,cUniqueId);
				
				ResultSet rs = stmt.executeQuery();
				while(rs.next()){
					String list = rs.getString("ctrlId");
					ctrlIdList.add(list);
				}
				
				rs.close();
				stmt.close();
		}catch(Exception e){
			ControllerLogManager.error(e);
			throw new ControllerException(e.getMessage(), e);
		}finally{
			return(ctrlIdList);
		}	
	}
	
	/**
	 * Returns the meshId column of every ControllerGwTunnelConfig row for the controller as
	 * strings, in result-set order.
	 */
	public static synchronized ArrayList<String> loadMeshIdInfoFromDb(Connection conn,int cUniqueId,int meshId) throws ControllerException
	{
		ArrayList<String> meshIdList = new ArrayList<String>();
		String sqlStmt = null;
		try{
			PreparedStatement stmt = null;
			
			sqlStmt = "select meshId from ControllerGwTunnelConfig where cUniqueId = ?";
			stmt = conn.prepareStatement(sqlStmt,ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				stmt.setInt(1,cUniqueId);
				
				ResultSet rs = stmt.executeQuery();
				while(rs.next()){
					String list = rs.getString("meshId");
					meshIdList.add(list);
				}
				rs.close();
				stmt.close();
		}catch(Exception e){
			ControllerLogManager.error(e);
			throw new ControllerException(e.getMessage(), e);
		}finally{
			return(meshIdList);
		}	
	}
	
	/**
	 * Returns 0 without touching the database when the use-db flag is off, and also when the
	 * controller has no ControllerMiscConfig row.
	 */
	public static synchronized long getLastSetConfigTimeFromDb(int cUniqueId) throws ControllerException{
		long lastSetConfigTime =0; 
		if(DbConnectionMgr.isUseDbFlag()){
			String sql = "";
			Connection conn = null;
			PreparedStatement pstmt = null;	
			ResultSet rs = null;			
			try{			
				conn =  DbConnectionMgr.beginDbTransaction();
				sql = "Select lastSetConfigTime from ControllerMiscConfig WHERE cUniqueId = " + cUniqueId;
				pstmt =  conn.prepareStatement(sql,ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				rs = pstmt.executeQuery();				
				// If more than one row matches, the value from the last row read is the one
				// returned.
				while(rs.next()){							
					lastSetConfigTime = rs.getLong(1);					
				}
				
				rs.close();
				pstmt.close();
				// Code 1 ends the transaction on the success path. The catch block below uses code
				// 2 and logs, rather than rethrows, any error raised while ending it. It then
				// throws the original failure as a ControllerException.
				DbConnectionMgr.endDbTransaction(conn, 1);				
			}catch(Exception e){
				NmsLogManager.getLogger().severe(e);
				try{
					if(conn != null){
						DbConnectionMgr.endDbTransaction(conn, 2);
					}
				}catch(Exception ex){
					ControllerLogManager.error(ex);
				}
				throw new ControllerException(e.getMessage(), e);
			}
		}
		return lastSetConfigTime;
	}
	
	/**
	 * Inserts one fault event row on its own connection. The placeholders follow the column list:
	 * the ctrlId column receives the cUniqueId argument, and the cUniqueId column receives the
	 * struct's own getCUniqueId().
	 */
	public static synchronized void insertIntoFtCtrlEvents(int cUniqueId, ControllerFaultStruct infoStruct) throws ControllerException{
		String sql = "";
		if(DbConnectionMgr.isUseDbFlag()){
			Connection conn = null;
			PreparedStatement pstmt = null;			
			try{				
				conn =  DbConnectionMgr.beginDbTransaction();					
				//prepare sql query
					sql = "insert into FtCtrlEvents (ctrlId, cUniqueId, serialNoStr, severity, date, faultType, description)" +
						" values (?, ?, ?, ?, ?, ?, ?)";						
					pstmt =  conn.prepareStatement(sql);
					
					pstmt.setInt(1, cUniqueId);
					pstmt.setInt(2, infoStruct.getCUniqueId());
					pstmt.setString(3, infoStruct.getSerialNoStr());
					pstmt.setInt(4, infoStruct.getSeverity());			
					pstmt.setLong(5, infoStruct.getDate());				
					pstmt.setInt(6, infoStruct.getTypeOfFault());
					// The stored description is looked up from the struct by its own fault type.
					pstmt.setString(7, infoStruct.getDescription(infoStruct.getTypeOfFault()));
				pstmt.executeUpdate();
				pstmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1);				
			}catch(Exception e){
				NmsLogManager.getLogger().severe(e);
				try{
					if(conn != null){
						DbConnectionMgr.endDbTransaction(conn, 2);
					}
				}catch(Exception ex){
					ControllerLogManager.error(ex);
				}
				throw new ControllerException(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * For each NeighborMeshInfo row whose meshId matches, makes sure meshInfo's neighbor list has
	 * an entry keyed by homeMeshId as a decimal string. For example, 17 becomes "17". It then
	 * flags that entry with setHomeMeshId(homeMeshId, true). Duplicate rows reuse the same entry.
	 */
	public static synchronized void loadNeighborMeshInfo(ControllerMeshInfo meshInfo,int meshId) throws ControllerException{
		String sql = "";
		if(DbConnectionMgr.isUseDbFlag()){
			Connection conn = null;
			PreparedStatement pstmt = null;	
			ResultSet rs = null;			
			try{			
				conn =  DbConnectionMgr.beginDbTransaction();
				sql = "select homeMeshId from NeighborMeshInfo where meshId = "+meshId;				
				pstmt =  conn.prepareStatement(sql,ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);				
				rs = pstmt.executeQuery();				
				while(rs.next()){							
					int homeMeshId = rs.getInt("homeMeshId");
					NeighborMeshInfo nMI = meshInfo.getNeighborMeshList().get(homeMeshId+"");
					if(nMI == null){
						nMI = new NeighborMeshInfo(meshId);
						meshInfo.getNeighborMeshList().put(homeMeshId+"",nMI);
					}
					nMI.setHomeMeshId(homeMeshId,true);
				}	
				rs.close();
				pstmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1);				
			}catch(Exception e){
				NmsLogManager.getLogger().severe(e);
				try{
					if(conn != null){
						DbConnectionMgr.endDbTransaction(conn, 2);
					}
				}catch(Exception ex){
					ControllerLogManager.error(ex);
				}
				throw new ControllerException(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Rebuilds the in-memory mobile-node history for one mesh of this controller from
	 * MobileNodeEvents, grouping the rows by node IP address.
	 */
	public static synchronized void loadMobileNodeHistory(ControllerSysDiagnostics controllerSysDiagnostics,int meshId) throws ControllerException{
		String sql = "";
		if(DbConnectionMgr.isUseDbFlag()){
			Connection conn = null;
			PreparedStatement pstmt = null;	
			ResultSet rs = null;			
			try{			
				conn =  DbConnectionMgr.beginDbTransaction();
				sql = "select nodeIpAddr, meshId, staticIpAddr, staticMeshId, attachType, eventTime, description, nodeName, nodeSerialNo from MobileNodeEvents where " +
					"meshId = "+meshId+ " and cUniqueId = "+controllerSysDiagnostics.getCUniqueId();				
				pstmt =  conn.prepareStatement(sql,ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);				
				rs = pstmt.executeQuery();				
				while(rs.next()){							
					MobileHistoryInfo mhInfo = new MobileHistoryInfo();					
					mhInfo.setNodeIpAddr(rs.getInt("nodeIpAddr"));					
					mhInfo.setLocalMeshId(rs.getInt("meshId"));
					mhInfo.setStaticIpAddress(rs.getInt("staticIpAddr"));
					mhInfo.setStaticMeshId(rs.getInt("staticMeshId"));
					// attachType is read as an int and cast to short, so a value outside the short
					// range wraps.
					mhInfo.setStaticAttachType((short)rs.getInt("attachType"));
					mhInfo.setDescription(rs.getString("description"));
					mhInfo.setTs(rs.getTimestamp("eventTime"));
					mhInfo.setNodeName(rs.getString("nodeName"));
					mhInfo.setNodeSerialNo(rs.getString("nodeSerialNo"));
					mhInfo.setCUniqueId(controllerSysDiagnostics.getCUniqueId());
					
					int nodeIpAddr = mhInfo.getNodeIpAddr();
					
					// Sets are keyed by the node IP int turned into a string. A set is created on
					// the first row seen for a node.
					HashSet<MobileHistoryInfo> mobileHistorySet = controllerSysDiagnostics.getMobileNodeHistory().get(nodeIpAddr+"");
					
					if(mobileHistorySet == null){
						mobileHistorySet = new HashSet<MobileHistoryInfo>();
						controllerSysDiagnostics.getMobileNodeHistory().put(nodeIpAddr+"",mobileHistorySet);
					}
					
					// cleanupMobileHistory is called for the node before every row is added, not
					// once per node.
					controllerSysDiagnostics.getMobileNodeHistory().cleanupMobileHistory(nodeIpAddr);
					
					// Whether two rows with the same fields collapse into one entry depends on
					// MobileHistoryInfo's equals and hashCode.
					mobileHistorySet.add(mhInfo);
				}
				rs.close();
				pstmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1);				
			}catch(Exception e){
				NmsLogManager.getLogger().severe(e);
				try{
					if(conn != null){
						DbConnectionMgr.endDbTransaction(conn, 2);
					}
				}catch(Exception ex){
					ControllerLogManager.error(ex);
				}
				throw new ControllerException(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Loads every ApStationMobilityHistory row whose cUniqueId equals
	 * controllerSysDiagnostics.getCUniqueId() and appends one ApStationMobilityInfo per row to the
	 * diagnostics' AP station history.
	 */
	public static synchronized void loadApStationMobilityHistory(ControllerSysDiagnostics controllerSysDiagnostics,int cUniqueId) throws ControllerException{
		String sql = "";
		if(DbConnectionMgr.isUseDbFlag()){
			Connection conn = null;
			PreparedStatement pstmt = null;	
			ResultSet rs = null;			
			try{			
				conn =  DbConnectionMgr.beginDbTransaction();
				sql = "select cUniqueId, apManagementIp, stationMacAddress, bssid, homebssid, " +
						"homeForeignStatus, eventtime from ApStationMobilityHistory where " +
						"cUniqueId = "+controllerSysDiagnostics.getCUniqueId();				
				pstmt =  conn.prepareStatement(sql,ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);				
				rs = pstmt.executeQuery();				
				while(rs.next()){							
					ApStationMobilityInfo stationMobilityInfo = new ApStationMobilityInfo();
					
					stationMobilityInfo.setApManagementIp(rs.getInt("apManagementIp"));
					stationMobilityInfo.setBssidMacAddress(rs.getLong("bssid"));
					stationMobilityInfo.setHomeBssidMacAddress(rs.getLong("homebssid"));
					stationMobilityInfo.setHomeForeignStatus(rs.getInt("homeForeignStatus"));
					stationMobilityInfo.setStatMacAddress(rs.getString("stationMacAddress"));
					stationMobilityInfo.setTs(rs.getTimestamp("eventtime"));
					// The id is taken from the row itself, which here always equals the filter
					// value.
					stationMobilityInfo.setCUniqueId(rs.getInt("cUniqueId"));
										
					controllerSysDiagnostics.getApStationHistory().add(stationMobilityInfo);					
				}
				rs.close();
				pstmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1);				
			}catch(Exception e){
				NmsLogManager.getLogger().severe(e);
				try{
					if(conn != null){
						DbConnectionMgr.endDbTransaction(conn, 2);
					}
				}catch(Exception ex){
					ControllerLogManager.error(ex);
				}
				throw new ControllerException(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Deletes the events of one node from every controller, since the statement filters only on
	 * nodeIpAddr. SQL errors are logged and not rethrown, as in the other batch deletes.
	 */
	public static synchronized void deleteMobileNodeEvent(Connection conn,int nodeIpAddr) throws ControllerException
	{
		Statement stmt = null;
		String sqlStmt = null;
		try{
			stmt = conn.createStatement();
			
			sqlStmt = "delete from MobileNodeEvents where nodeIpAddr = " + nodeIpAddr;
			stmt.addBatch(sqlStmt);								
			stmt.executeBatch();
			stmt.close();		
		}catch(BatchUpdateException be){
			SQLException e = be;
			while( e != null){
				NmsLogManager.getLogger().severe(e);
				e = e.getNextException();
			}	
		}catch(SQLException be){
			SQLException e = be;
			while( e != null){
				NmsLogManager.getLogger().severe(e);
				e = e.getNextException();
			}	
		}catch(Exception e){
			NmsLogManager.getLogger().severe(e);
			throw new ControllerException(e.getMessage(),e);
		}
	}
	
	/**
	 * Deletes all AP station mobility rows of one controller on the caller's connection. SQL
	 * errors are logged only.
	 */
	public static synchronized void deleteApStationMobilityHistory(Connection conn,int cUniqueId) throws ControllerException
	{
		Statement stmt = null;
		String sqlStmt = null;
		try{
			stmt = conn.createStatement();
			
			sqlStmt = "delete from ApStationMobilityHistory where cUniqueId = " + cUniqueId;
			stmt.addBatch(sqlStmt);								
			stmt.executeBatch();
			stmt.close();		
		}catch(BatchUpdateException be){
			SQLException e = be;
			while( e != null){
				NmsLogManager.getLogger().severe(e);
				e = e.getNextException();
			}	
		}catch(SQLException be){
			SQLException e = be;
			while( e != null){
				NmsLogManager.getLogger().severe(e);
				e = e.getNextException();
			}	
		}catch(Exception e){
			NmsLogManager.getLogger().severe(e);
			throw new ControllerException(e.getMessage(),e);
		}
	}
	
	/**
	 * Replaces the stored events of every node in the history with the in-memory set, on one
	 * connection. Keys must parse as ints, or NumberFormatException aborts the whole call.
	 */
	public static synchronized void insertMobileNodeEvent(int cUniqueId,MobileNodeHistory mobileNodeHistory) throws ControllerException{
		String sql = "";
		if(DbConnectionMgr.isUseDbFlag()){
			Connection conn = null;
			PreparedStatement pstmt = null;			
			try{				
				conn =  DbConnectionMgr.beginDbTransaction();					
				//prepare sql query					
				Set<String> keySet = mobileNodeHistory.keySet();
				
				Iterator<String> itr = keySet.iterator();
				
				while(itr.hasNext()){
					String nodeIpAddr = itr.next();
					
					// The delete runs on the same connection, before that node's inserts, so the
					// table ends up holding only the current set. A SQL error in the delete is
					// swallowed there, and the inserts still go ahead.
					deleteMobileNodeEvent(conn,Integer.parseInt(nodeIpAddr));
					
					HashSet<MobileHistoryInfo> mobileHistorySet = mobileNodeHistory.get(nodeIpAddr);
									
					sql = "insert into MobileNodeEvents (cUniqueId, nodeIpAddr, meshId, staticIpAddr, staticMeshId, attachType, eventTime, description, nodeName, nodeSerialNo, dateTime)" +
							" values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";						
					// Each node gets its own prepared statement, which is closed once its batch
					// has run. An empty set runs an empty batch.
					pstmt =  conn.prepareStatement(sql);
					
					Iterator<MobileHistoryInfo> itr1 = mobileHistorySet.iterator();
					
					while(itr1.hasNext()){
						MobileHistoryInfo mhInfo = itr1.next();
						
						// The cUniqueId column takes the method argument, not the value stored in
						// each MobileHistoryInfo.
						pstmt.setInt(1, cUniqueId);
						pstmt.setInt(2, mhInfo.getNodeIpAddr());
						pstmt.setInt(3, mhInfo.getLocalMeshId());
						pstmt.setInt(4, mhInfo.getStaticIpAddress());			
						pstmt.setInt(5, mhInfo.getStaticMeshId());				
						pstmt.setInt(6, mhInfo.getStaticAttachType());
						pstmt.setTimestamp(7, mhInfo.getTs());
						pstmt.setString(8, mhInfo.getDescription());
						pstmt.setString(9, mhInfo.getNodeName());
						pstmt.setString(10, mhInfo.getNodeSerialNo());
						// dateTime records when the row was written, not when the event happened;
						// the event time goes in eventTime.
						pstmt.setTimestamp(11,new Timestamp(Calendar.getInstance().getTimeInMillis()));
						
						pstmt.addBatch();
					}
					pstmt.executeBatch();
					pstmt.close();			
				}
				DbConnectionMgr.endDbTransaction(conn, 1);				
			}catch(Exception e){
				NmsLogManager.getLogger().severe(e);
				try{
					if(conn != null){
						DbConnectionMgr.endDbTransaction(conn, 2);
					}
				}catch(Exception ex){
					ControllerLogManager.error(ex);
				}
				throw new ControllerException(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Deletes the controller's stored AP station rows using the cUniqueId argument, then
	 * batch-inserts every entry of the history on the same connection.
	 */
	public static synchronized void insertApStationMobilityHistory(int cUniqueId,ApStationMobilityHistory apStationMobilityHistory) throws ControllerException{
		String sql = "";
		if(DbConnectionMgr.isUseDbFlag()){
			Connection conn = null;
			PreparedStatement pstmt = null;			
			try{				
				conn =  DbConnectionMgr.beginDbTransaction();					
				//prepare sql query					
					deleteApStationMobilityHistory(conn,cUniqueId);
					
					sql = "insert into ApStationMobilityHistory (cUniqueId, stationMacAddress, bssid, homebssid, apManagementIp, " +
							"homeForeignStatus, eventtime , dateTime)" +
							" values (?, ?, ?, ?, ?, ?, ?, ?)";						
					pstmt =  conn.prepareStatement(sql);
					
					Iterator<ApStationMobilityInfo> itr1 = apStationMobilityHistory.iterator();
					
					while(itr1.hasNext()){
						ApStationMobilityInfo aSMI = itr1.next();
						
						// Each inserted row takes its cUniqueId from the entry itself, while the
						// delete above used the method argument.
						pstmt.setInt(1, aSMI.getCUniqueId());
						pstmt.setString(2, aSMI.getStatMacAddress());
						pstmt.setLong(3, aSMI.getBssidMacAddress());			
						pstmt.setLong(4, aSMI.getHomeBssidMacAddress());				
						pstmt.setInt(5, aSMI.getApManagementIp());
						pstmt.setInt(6, aSMI.getHomeForeignStatus());
						pstmt.setTimestamp(7, aSMI.getTs());						
						pstmt.setTimestamp(8,new Timestamp(Calendar.getInstance().getTimeInMillis()));
						
						pstmt.addBatch();
					}
					pstmt.executeBatch();
					pstmt.close();			
				DbConnectionMgr.endDbTransaction(conn, 1);				
			}catch(Exception e){
				NmsLogManager.getLogger().severe(e);
				try{
					if(conn != null){
						DbConnectionMgr.endDbTransaction(conn, 2);
					}
				}catch(Exception ex){
					ControllerLogManager.error(ex);
				}
				throw new ControllerException(e.getMessage(), e);
			}
		}
	}
	
	
	/**
	 * This call is used to reset the lastSetConfigTime of nodes specified in the ArrayList argument
	 * @param nodeList List of all nodes For Which lastSetConfigTime should be reset 
	 * @throws ControllerException
	 */
	public static void resetLastSetConfigTimeForSelectedNodes(ArrayList<Integer> nodeList) throws ControllerException{
		// When the use-db flag is off, returns without changing anything.
		if(!DbConnectionMgr.isUseDbFlag()) return;
		Connection conn = null;
		try
		{
			int size = nodeList.size();
			// Builds the SQL IN list by hand. For example, [5, 7, 9] becomes "(5,7,9)", and [5]
			// becomes "(5)" because the loop is skipped and i stays 0.
			StringBuffer sb = new StringBuffer("(");
			int i;
			for(i=0;i<size-1;i++){
			sb.append(""+nodeList.get(i).intValue()+",");
			}
			// For an empty list, get(0) throws IndexOutOfBoundsException before any connection is
			// opened. The catch block then finds conn null and throws a ControllerException.
			sb.append(""+nodeList.get(i).intValue()+")");
			
			conn =  DbConnectionMgr.beginDbTransaction();
			// One update sets lastSetConfigTime to 0 for every listed controller and stamps
			// dateTime with the current time. getLastSetConfigTimeFromDb then returns 0 for those
			// ids.
			PreparedStatement stmt = conn.prepareStatement("UPDATE ControllerMiscConfig SET lastSetConfigTime = 0, dateTime = ? WHERE cUniqueId IN "+sb.toString());
			stmt.setTimestamp(1, new Timestamp(Calendar.getInstance().getTimeInMillis()));
			stmt.executeUpdate();
			stmt.close();
			DbConnectionMgr.endDbTransaction(conn, 1);			 

		}
		catch(Exception e){
			NmsLogManager.getLogger().severe(e);

			try{
				if(conn != null){
					DbConnectionMgr.endDbTransaction(conn, 2);
				}
			}catch(Exception ex){
				ControllerLogManager.error(ex);
			}
			throw new ControllerException(e.getMessage(), e);
		}
	}	
}
