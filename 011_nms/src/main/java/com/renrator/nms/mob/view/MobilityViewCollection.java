/*
 * Keeps all mobility views in one in-memory map, keyed by each view id's decimal string, and
 * mirrors every change to storage. The first getInstance call builds the single instance and loads
 * the map, from database tables when DbConnectionMgr.isUseDbFlag() is set and otherwise from a
 * record file under the user's home directory. Add, update and delete each write to storage first
 * and change the map only after that write returns, so the map follows what was stored. The static
 * name helpers add, strip and compare a "CIS_<id>_" prefix, which
 * replaceFmcIdForMobilityViewConfig uses to move views from one id to another.
 */
package com.renrator.nms.mob.view;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.filedb.RecordReader;
import com.renrator.nms.filedb.RecordWriter;
import com.renrator.nms.filedb.RecordsFile;
import com.renrator.nms.filedb.RecordsFileException;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Mobility view HashMap POJO
 */
public class MobilityViewCollection implements Serializable, Cloneable {

	/**
	 * Assigned only in getInstance, on its first call.
	 */
	private static MobilityViewCollection instance;
	private String mobViewFileName = null;
	private static final String FT_MOBVIEW_FILE_NAME = "ftMobView.db";
	/**
	 * Keys are toUniqueString(), the decimal viewId, so a view with id 42 sits under "42"; the
	 * file store uses the same string as its record key.
	 */
	private HashMap<String, MobilityViewConfig> mobViewMap;

	/**
	 * Stays null in database mode, and also when opening or creating the file failed in the
	 * constructor.
	 */
	private transient RecordsFile fileObj = null;

	private static final int MAX_MAP_SIZE = 100;

	public static final String CIS_MOB_VIEW_NAME_PREFIX = "CIS";
	public static final String DELIMITER = "_";

	private MobilityViewCollection() {

		mobViewMap = new HashMap<String, MobilityViewConfig>();

		// The file store is opened only outside database mode: an existing file is reopened in
		// "rwd" mode, otherwise a new one is created with MAX_MAP_SIZE. Any exception here is only
		// logged.
		if (!DbConnectionMgr.isUseDbFlag()) {

			File file = new File(getFileName());
			try {
				if (file.exists()) {
					fileObj = new RecordsFile(getFileName(), "rwd");
				} else {
					fileObj = new RecordsFile(getFileName(), MAX_MAP_SIZE);
				}
			} catch (Exception e) {
				Debug.printlnWithLocationInfo(e.getMessage(), true);
			}

		}
	}

	/**
	 * Builds <user.home>/<default directory>/ftMobView.db once and caches it; a missing directory
	 * is created with mkdir, which makes only the last level.
	 */
	private String getFileName() {

		if (mobViewFileName == null) {
			final String dir = System.getProperty("user.home") + File.separator + NmsclGuiUtils.getUserDefaultDirectory();

			File file = new File(dir);

			if (!file.exists()) {
				Debug.print("Creating directory " + file.getPath());
				file.mkdir();
			}
			mobViewFileName = dir + File.separator + FT_MOBVIEW_FILE_NAME;
		}
		return mobViewFileName;
	}

	/**
	 * The first call constructs the instance and loads every stored view into its map; later calls
	 * return that same object.
	 */
	public static MobilityViewCollection getInstance() {
		if (instance == null) {
			instance = new MobilityViewCollection();
			instance.loadMobilityViewConfig();
		}
		return instance;
	}

	/**
	 * Returns the live map itself, so entries changed through it are not written to storage.
	 */
	public HashMap<String, MobilityViewConfig> getViews() {
		return mobViewMap;
	}

	/**
	 * The id and create time are set before insertViews because the map key and the file record
	 * key both come from viewId. A persistence error in insertViews is rethrown unchecked, so the
	 * view enters the map only if it was stored.
	 */
	public void addMobilityViewConfig(MobilityViewConfig view) {
		view.setViewId(RenratorUtil.getUniqueLongId());
		view.setCreateTS(MobilityViewConfig.getCurrentTimeStamp());
		insertViews(view);
		mobViewMap.put(view.toUniqueString(), view);
	}

	/**
	 * Only the values of the argument are used. Views are deleted one at a time, so an
	 * NmsException stops the loop with the earlier views already gone from storage and the map.
	 */
	public void deleteMobilityViewCollection(HashMap<Long, MobilityViewConfig> views) throws NmsException {
		Set<Entry<Long, MobilityViewConfig>> entries = views.entrySet();
		Iterator<Entry<Long, MobilityViewConfig>> iterator = entries.iterator();

		while (iterator.hasNext()) {
			Entry<Long, MobilityViewConfig> item = iterator.next();
			MobilityViewConfig mobilityViewConfig = item.getValue();
			deleteMobilityViewConfig(mobilityViewConfig);
		}
	}

	/**
	 * The map entry is removed only after deleteViews returns; if it throws, the view stays in the
	 * map.
	 */
	public void deleteMobilityViewConfig(MobilityViewConfig config) throws NmsException {
		deleteViews(config);
		mobViewMap.remove(config.toUniqueString());
	}

	public void updateMobilityViewCollection(HashMap<Long, MobilityViewConfig> views) throws NmsException {
		Set<Entry<Long, MobilityViewConfig>> entries = views.entrySet();
		Iterator<Entry<Long, MobilityViewConfig>> iterator = entries.iterator();

		while (iterator.hasNext()) {
			Entry<Long, MobilityViewConfig> item = iterator.next();
			MobilityViewConfig mobilityViewConfig = item.getValue();
			updateMobilityViewConfig(mobilityViewConfig);
		}
	}

	/**
	 * updateTS is set before persisting so the stored copy carries it; put then replaces the entry
	 * under the same id key.
	 */
	public void updateMobilityViewConfig(MobilityViewConfig config) throws NmsException {
		config.setUpdateTS(MobilityViewConfig.getCurrentTimeStamp());
		updateViews(config);
		mobViewMap.put(config.toUniqueString(), config);
	}

	/**
	 * Logs every failure, including the rethrown NmsException, and rethrows it as an unchecked
	 * exception.
	 */
	private void insertViews(MobilityViewConfig config) {
		try {
			if (DbConnectionMgr.isUseDbFlag()) {
				Connection con = null;

				try {
					if (config != null) {
						// The view row and its three child lists share one connection, so a
						// failure in any step reaches the catch below, which ends it with 2
						// instead of 1.
						con = DbConnectionMgr.beginDbTransaction();
						config.insertIntoDb(con, config.getViewId());
						config.insertStaticNodeList(con, config.getViewId());
						config.insertMobileNodeList(con, config.getViewId());
						config.insertMeshInfoList(con, config.getViewId());

						// A null config skips the database work entirely.
						DbConnectionMgr.endDbTransaction(con, 1);
					}
				} catch (Exception ex) {
					Debug.error(ex);
					if (con != null)
						DbConnectionMgr.endDbTransaction(con, 2);
					// do rollback
					throw new NmsException(ex.getMessage(), ex);
				}

			} else {
				insertViewsIntoFileDb(config);
			}
		} catch (Exception e) {
			Debug.printlnWithLocationInfo(e.getMessage(), true);
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/**
	 * Serializes the whole view, lists included, under its id string and adds it as a new record.
	 */
	private void insertViewsIntoFileDb(MobilityViewConfig config) throws RecordsFileException, IOException {
		Debug.print("adding a alarm record...");
		RecordWriter writer = new RecordWriter(config.toUniqueString());
		writer.writeObject(config);
		fileObj.insertRecord(writer);

	}

	/**
	 * Removes the view row and its static and mobile node rows on one connection, or its file
	 * record. An NmsException is logged and rethrown as is; any other exception is logged and
	 * wrapped in NmsException.
	 */
	private void deleteViews(MobilityViewConfig config) throws NmsException {
		try {
			if (DbConnectionMgr.isUseDbFlag()) {
				Connection con = null;

				try {
					if (config != null) {
						con = DbConnectionMgr.beginDbTransaction();
						config.deleteFromDb(con, config.getViewId());
						config.deleteStaticNodeList(con, config.getViewId());
						config.deleteMobileNodeList(con, config.getViewId());
						DbConnectionMgr.endDbTransaction(con, 1);
					}
				} catch (Exception ex) {
					Debug.error(ex);
					if (con != null)
						DbConnectionMgr.endDbTransaction(con, 2);
					// do rollback
					throw new NmsException(ex.getMessage(), ex);
				}

			} else {
				deleteViewsIntoFileDb(config);
			}

		} catch (NmsException e) {
			Debug.printlnWithLocationInfo(e.getMessage(), true);
			throw e;
		} catch (Exception e) {
			Debug.printlnWithLocationInfo(e.getMessage(), true);
			throw new NmsException(e);
		}
	}

	private void deleteViewsIntoFileDb(MobilityViewConfig config) throws RecordsFileException, IOException {
		Debug.print("deleting a alarm record...");
		fileObj.deleteRecord(config.toUniqueString());
	}

	/**
	 * In database mode this repeats the insert sequence, which acts as a replace because each
	 * insert method deletes the rows for the view id before inserting; the file store instead
	 * overwrites the record under the id string.
	 */
	private void updateViews(MobilityViewConfig config) throws NmsException {
		try {
			if (DbConnectionMgr.isUseDbFlag()) {
				Connection con = null;

				try {
					if (config != null) {
						con = DbConnectionMgr.beginDbTransaction();
						config.insertIntoDb(con, config.getViewId());
						config.insertStaticNodeList(con, config.getViewId());
						config.insertMobileNodeList(con, config.getViewId());
						config.insertMeshInfoList(con, config.getViewId());
						DbConnectionMgr.endDbTransaction(con, 1);
					}
				} catch (Exception ex) {
					Debug.error(ex);
					if (con != null)
						DbConnectionMgr.endDbTransaction(con, 2);
					// do rollback
					throw new NmsException(ex.getMessage(), ex);
				}

			} else {
				updateViewsIntoFileDb(config);
			}

		} catch (NmsException e) {
			Debug.printlnWithLocationInfo(e.getMessage(), true);
			throw e;
		} catch (Exception e) {
			Debug.printlnWithLocationInfo(e.getMessage(), true);
			throw new NmsException(e);
		}
	}

	private void updateViewsIntoFileDb(MobilityViewConfig config) throws RecordsFileException, IOException {
		Debug.print("update a alarm record...");
		RecordWriter writer = new RecordWriter(config.toUniqueString());
		writer.writeObject(config);
		fileObj.updateRecord(writer);
	}

	/**
	 * Any exception ends loading without a message, leaving the map holding whatever was read
	 * before it.
	 */
	private void loadMobilityViewConfig() {
		try {
			if (DbConnectionMgr.isUseDbFlag()) {
				MobilityViewConfig[] viewArray = selectMobilityViewFromDb();
				if (viewArray != null) {
					for (int i = 0; i < viewArray.length; i++) {
						mobViewMap.put(viewArray[i].toUniqueString(), viewArray[i]);
					}
				}
			} else {
				loadMobilityViewFromFileDb();
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Returns null outside database mode. Counts the rows first so the array can be sized, then
	 * reads the view columns and, for each view, its static nodes, mobile nodes and meshes, all on
	 * one connection ended with 1 on success.
	 */
	public static MobilityViewConfig[] selectMobilityViewFromDb() throws NmsException {
		if (!DbConnectionMgr.isUseDbFlag())
			return null;
		Connection con = null;
		try {
			con = DbConnectionMgr.beginDbTransaction();
			PreparedStatement ps = con.prepareStatement("select viewId from MobilityView", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			ResultSet rs = ps.executeQuery();
			// On a scrollable result last() reaches the final row, so getRow() gives the row
			// count, for example 3 for three views; with no rows it gives 0 and an empty array is
			// returned.
			rs.last(); // moves cursor to the last row
			int size = rs.getRow();
			ps.close();
			MobilityViewConfig[] views = new MobilityViewConfig[size];

			int j = 0;
			ps = con.prepareStatement("select viewId, viewName, viewMode, description, filterType, bgImagePath, screenWidth, screenHeight, createTS, updateTS from MobilityView", ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

			rs = ps.executeQuery();
			while (rs.next()) {
				views[j] = new MobilityViewConfig();
				views[j].setViewId(rs.getLong("viewId"));
				views[j].setViewName(rs.getString("viewName"));
				views[j].setViewMode(rs.getInt("viewMode"));
				views[j].setDescription(rs.getString("description"));
				views[j].setFilterType(rs.getInt("filterType"));
				views[j].setBgImagePath(rs.getString("bgImagePath"));
				views[j].setScreenWidth(rs.getInt("screenWidth"));
				views[j].setScreenHeight(rs.getInt("screenHeight"));
				views[j].setCreateTS(rs.getTimestamp("createTS"));
				views[j].setUpdateTS(rs.getTimestamp("updateTS"));
				j++;
				// Stops at the counted size so rows added after the count cannot overrun the
				// array.
				if (j == size)
					break;
			}
			rs.close();
			ps.close();

			// now for the static node for each mobility view
			for (int i = 0; i < size; i++) {
				views[i].getStaticNodeList().clear();
				ps = con.prepareStatement("select nodeIpAddr, nodeSerial, locX, locY, roleId from StaticNodeList where viewId = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				ps.setLong(1, views[i].getViewId());
				rs = ps.executeQuery();
				while (rs.next()) {
					int nodeIpAddr = rs.getInt("nodeIpAddr");
					String strSerial = rs.getString("nodeSerial");
					int locX = rs.getInt("locX");
					int locY = rs.getInt("locY");
					int role = rs.getInt("roleId");
					views[i].getStaticNodeList().add(new NodeInfo(nodeIpAddr, strSerial, locX, locY, role));
				}
			}
			rs.close();
			ps.close();

			// now for the mobile nodes for each mobility view
			for (int i = 0; i < size; i++) {
				views[i].getMobilieNodeList().clear();
				ps = con.prepareStatement("select nodeIpAddr, nodeSerial, roleId from MobileNodeList where viewId = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				ps.setLong(1, views[i].getViewId());
				rs = ps.executeQuery();
				while (rs.next()) {
					int nodeIpAddr = rs.getInt("nodeIpAddr");
					String strSerial = rs.getString("nodeSerial");
					int role = rs.getInt("roleId");
					views[i].getMobilieNodeList().add(new NodeInfo(nodeIpAddr, strSerial, role));
				}
			}
			rs.close();
			ps.close();

			// now for the mobile meshes for each mobility view
			for (int i = 0; i < size; i++) {
				views[i].getMeshInfoList().clear();
				ps = con.prepareStatement("select meshId, meshName from MobileMeshInfoList where viewId = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				ps.setLong(1, views[i].getViewId());
				rs = ps.executeQuery();
				while (rs.next()) {
					int meshId = rs.getInt("meshId");
					String meshName = rs.getString("meshName");
					views[i].getMeshInfoList().add(new MeshInfo(meshId, meshName));
				}
			}
			rs.close();
			ps.close();
			DbConnectionMgr.endDbTransaction(con, 1);
			return views;
		} catch (Exception ex) {
			Debug.error(ex);
			if (con != null)
				DbConnectionMgr.endDbTransaction(con, 2);
			// do rollback
			throw new NmsException(ex.getMessage(), ex);
		}
	}

	/**
	 * Each key in the file becomes the map key, and its record is read and cast back to
	 * MobilityViewConfig. A record that fails to read as an object is logged and skipped while the
	 * others still load; a failure in enumerateKeys or readRecord ends the method with an
	 * exception.
	 */
	private void loadMobilityViewFromFileDb() throws RecordsFileException, IOException, ClassNotFoundException {
		String mobViewKey = null;
		MobilityViewConfig mobViewConfig = null;

		Enumeration enumerator = fileObj.enumerateKeys();

		while (enumerator.hasMoreElements()) {
			mobViewKey = enumerator.nextElement().toString();
			RecordReader reader = fileObj.readRecord(mobViewKey);
			try {
				mobViewConfig = (MobilityViewConfig) reader.readObject();
				mobViewMap.put(mobViewKey, mobViewConfig);
			} catch (Exception e) {
				Debug.error(e);
			}

		}
	}

	/**
	 * Moves every view whose name contains "CIS_<existingFmcId>_" to "CIS_<newFmcId>_". For ids 5
	 * and 7 and name "CIS_5_Lab", temp is "Lab" and the new name "CIS_7_Lab". If another view's
	 * base name equals temp ignoring case, temp grows to "Lab-1", then "Lab-1-2", since each
	 * suffix is added to the previous temp.
	 */
	public void replaceFmcIdForMobilityViewConfig(int existingFmcId, int newFmcId) {

		String prefixToCompare = CIS_MOB_VIEW_NAME_PREFIX + DELIMITER + existingFmcId + DELIMITER;

		// updateMobilityViewConfig puts the view back under its existing key, which does not
		// change the map's structure, so iterating its values here can continue.
		for (MobilityViewConfig config : getViews().values()) {
			String viewNameUnderOperation = config.getViewName();
			if (viewNameUnderOperation.indexOf(prefixToCompare) != -1) {
				String temp = getViewName(existingFmcId, viewNameUnderOperation, false);
				String nameToSet = getViewName(newFmcId, temp, true);
				boolean isDupl = true;
				int counter = 0;
				// append "-<n>" until the name no longer clashes with another view
				while (isDupl) {
					isDupl = checkDuplicateViewName(temp, config);
					if (isDupl) {
						temp = temp + "-";
						temp = temp + (counter + 1);
						nameToSet = getViewName(newFmcId, temp, true);
						counter++;
					}
				}
				// The name is set on the object before persisting, so it keeps the new name even
				// when the update below fails and is only logged.
				config.setViewName(nameToSet);
				try {
					updateMobilityViewConfig(config);
				} catch (Exception e) {
					Debug.error(e);
				}
			}
		}
	}

	/**
	 * True when any view other than cfg has a base name equal to name ignoring case; each other
	 * view's name has its "CIS_<id>_" prefix stripped first, but name is compared as given. Since
	 * MobilityViewConfig defines no equals, the sameness test is object identity.
	 */
	public boolean checkDuplicateViewName(String name, MobilityViewConfig cfg) {
		for (MobilityViewConfig config : getViews().values()) {
			String viewNameUnderOperation = config.getViewName();
			boolean isNotTheSameView = !cfg.equals(config);

			if (isNotTheSameView) {
				if (isDuplicateViewName(viewNameUnderOperation, name)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Drops the "CIS_" length from the front and then everything up to the next "_", so
	 * "CIS_12_Lab" gives "Lab". If no "_" follows, indexOf returns -1, the +1 makes it 0 and the
	 * whole remainder is kept, so "CIS_Lab" also gives "Lab".
	 */
	public static boolean isDuplicateViewName(String orgStr, String strToCompare) {

		String orgStrToChk = orgStr;
		if (orgStr.indexOf(CIS_MOB_VIEW_NAME_PREFIX + DELIMITER) != -1) {
			String tmp = orgStr.substring((CIS_MOB_VIEW_NAME_PREFIX + DELIMITER).length());
			orgStrToChk = tmp.substring(tmp.indexOf(DELIMITER) + 1);
		}

		if (orgStrToChk.equalsIgnoreCase(strToCompare)) {
			return true;
		}
		return false;

	}

	/**
	 * A non-positive fmcId returns str unchanged. If str contains "CIS_<fmcId>_", that many
	 * characters are cut from its start, so (7, "CIS_7_Lab") gives "Lab" whatever isNewFmcId is;
	 * otherwise true adds the prefix, (7, "Lab", true) giving "CIS_7_Lab", and false returns str
	 * as it is.
	 */
	public static String getViewName(int fmcId, String str, boolean isNewFmcId) {

		if (fmcId <= 0) {
			return str;
		}

		String strToRemove = CIS_MOB_VIEW_NAME_PREFIX + DELIMITER + fmcId + DELIMITER;
		if (str.indexOf(strToRemove) != -1) {
			return str.substring(strToRemove.length());
		} else {
			if (isNewFmcId) {
				return strToRemove + str;
			} else {
				return str;
			}

		}

	}

}
