/*
 * Holds mobility view configurations in a map keyed by each view's unique string. The map is
 * backed by database tables or, when DbConnectionMgr reports that no database is used, by a record
 * file under the user's default directory. getInstance builds the one instance, opening the file
 * only in file mode, then loads every view from whichever store is active. Add, update and delete
 * write the store first and change the map only after the write returns. In database mode each
 * write runs in its own transaction, ended with code 1 to commit or code 2 to roll back. Add
 * reports store failures as IllegalStateException, update and delete as NmsException.
 */
package com.renrator.nms.mob.view;

import com.renrator.nms.database.DbConnectionMgr;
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

/**
 * Holds the mobility view configurations, stored in the database or, when no database is
 * used, in a local record file.
 */
public class MobilityViewCollection implements Serializable, Cloneable {

	/**
	 * Created lazily by getInstance and shared by every later caller.
	 */
	private static MobilityViewCollection instance;

	/**
	 * Cached on the first getFileName call; only used in file mode.
	 */
	private String mobViewFileName = null;
	private static final String FT_MOBVIEW_FILE_NAME = "ftMobView.db";

	/**
	 * Keyed by MobilityViewConfig.toUniqueString(), the same key used for file records.
	 */
	private HashMap<String, MobilityViewConfig> mobViewMap;

	/**
	 * Transient and left null in database mode, where only the database paths run; it is also null
	 * if opening the file fails.
	 */
	private transient RecordsFile fileObj = null;

	private static final int MAX_MAP_SIZE = 100;

	private MobilityViewCollection() {

		mobViewMap = new HashMap<String, MobilityViewConfig>();

		//The record file is used only if the DB is not used
		if (!DbConnectionMgr.isUseDbFlag()) {
			File f = new File(getFileName());
			try {

				if (f.exists()) {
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
	 * Builds the path from user.home and the user default directory, creating that directory with
	 * mkdir, one level only, when it is missing.
	 */
	private String getFileName() {
		if (mobViewFileName == null) {

			String dirName = System.getProperty("user.home") + File.separator
					+ NmsclGuiUtils.getUserDefaultDirectory();
			File aDir = new File(dirName);
			if (!aDir.exists()) {
				Debug.print("Creating directory " + aDir.getPath());
				aDir.mkdir();
			}

			mobViewFileName = dirName + File.separator + FT_MOBVIEW_FILE_NAME;
		}

		return mobViewFileName;
	}

	public static MobilityViewCollection getInstance() {

		if (instance == null) {
			instance = new MobilityViewCollection();
			// Loading runs after construction because it needs fileObj and the map set up by the
			// constructor.
			instance.loadMobilityViewConfig();
		}

		return instance;
	}

	/**
	 * Returns the live map, so callers' changes affect this collection directly.
	 */
	public HashMap<String, MobilityViewConfig> getViews() {
		return mobViewMap;
	}

	/**
	 * The id and creation timestamp are set before the write so the stored copy carries them, and
	 * the map key is computed after the id is assigned.
	 */
	public void addMobilityViewConfig(MobilityViewConfig config) {

		config.setViewId(RenratorUtil.getUniqueLongId());
		config.setCreateTS(MobilityViewConfig.getCurrentTimeStamp());

		// insertViews rethrows a store failure unchecked, so the view is put in the map only if
		// it was stored.
		insertViews(config);
		mobViewMap.put(config.toUniqueString(), config);

	}

	/**
	 * Deletes views in the map's iteration order; the first failure stops the loop, and views
	 * deleted before it stay deleted.
	 */
	public void deleteMobilityViewCollection(HashMap<Long, MobilityViewConfig> viewCollection)
			throws NmsException {
		Iterator<MobilityViewConfig> iter = viewCollection.values().iterator();
		while (iter.hasNext()) {
			MobilityViewConfig element = iter.next();
			deleteMobilityViewConfig(element);
		}
	}

	public void deleteMobilityViewConfig(MobilityViewConfig config) throws NmsException {
		deleteViews(config);
		mobViewMap.remove(config.toUniqueString());
	}

	/**
	 * Updates views in the map's iteration order; the first failure stops the loop, and earlier
	 * updates stay written.
	 */
	public void updateMobilityViewCollection(HashMap<Long, MobilityViewConfig> viewCollection)
			throws NmsException {
		Iterator<MobilityViewConfig> iter = viewCollection.values().iterator();
		while (iter.hasNext()) {
			MobilityViewConfig element = iter.next();
			updateMobilityViewConfig(element);
		}
	}

	/**
	 * The update timestamp is set before the write so the stored copy carries it.
	 */
	public void updateMobilityViewConfig(MobilityViewConfig config) throws NmsException {
		config.setUpdateTS(MobilityViewConfig.getCurrentTimeStamp());
		updateViews(config);
		mobViewMap.put(config.toUniqueString(), config);
	}

	/**
	 * In database mode the view row is written first, then its static node, mobile node and mesh
	 * lists under the same view id, all in one transaction, so a failure in any step rolls back
	 * every step. A null config returns early only in database mode.
	 */
	private void insertViews(MobilityViewConfig views) {

		try {
			if (DbConnectionMgr.isUseDbFlag()) {
				Connection dbConnection = null;
				try {

					if (views == null)
						return;

					// Start a transaction.
					dbConnection = DbConnectionMgr.beginDbTransaction();

					//write the view to db here
					views.insertIntoDb(dbConnection, views.getViewId());

					//save the node and mesh lists of the view
					views.insertStaticNodeList(dbConnection, views.getViewId());
					views.insertMobileNodeList(dbConnection, views.getViewId());
					views.insertMeshInfoList(dbConnection, views.getViewId());
					
					// End the transaction and commit our edits.
					DbConnectionMgr.endDbTransaction(dbConnection, 1);
				} catch (Exception e) {

					Debug.error(e);
					if (dbConnection != null) {
						// End the transaction and roll our edits back.
						DbConnectionMgr.endDbTransaction(dbConnection, 2);
					}
					// Caught by the outer handler below, which logs it and rethrows it unchecked.
					throw new NmsException(e.getMessage(), e);
				}
			} else {
				insertViewsIntoFileDb(views);
			}

		} catch (Exception e) {

			Debug.printlnWithLocationInfo(e.getMessage(), true);
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/**
	 * The record key is the view's unique string, matching its map key.
	 */
	private void insertViewsIntoFileDb(MobilityViewConfig view) throws RecordsFileException,
			IOException {

		Debug.print("adding a alarm record...");

		RecordWriter writer = new RecordWriter(view.toUniqueString());
		writer.writeObject(view);
		fileObj.insertRecord(writer);
	}

	/**
	 * Deletes the view row, then its static and mobile node lists, in one transaction. An
	 * NmsException is logged and passed on unchanged, and any other exception is wrapped in a new
	 * NmsException.
	 */
	private void deleteViews(MobilityViewConfig views) throws NmsException {

		try {
			if (DbConnectionMgr.isUseDbFlag()) {
				Connection dbConnection = null;
				try {

					if (views == null)
						return;

					// Start a transaction.
					dbConnection = DbConnectionMgr.beginDbTransaction();
					views.deleteFromDb(dbConnection, views.getViewId());

					views.deleteStaticNodeList(dbConnection, views.getViewId());
					views.deleteMobileNodeList(dbConnection, views.getViewId());

					// End the transaction and commit our edits.
					DbConnectionMgr.endDbTransaction(dbConnection, 1);
				} catch (Exception e) {

					Debug.error(e);
					if (dbConnection != null) {
						// End the transaction and roll our edits back.
						DbConnectionMgr.endDbTransaction(dbConnection, 2);
					}
					throw new NmsException(e.getMessage(), e);
				}
			} else {
				deleteViewsIntoFileDb(views);
			}
		} catch (NmsException e) {
			Debug.printlnWithLocationInfo(e.getMessage(), true);
			throw e;
		} catch (Exception e) {
			Debug.printlnWithLocationInfo(e.getMessage(), true);
			throw new NmsException(e);
		}

	}

	/**
	 * Removes the record stored under the view's unique string.
	 */
	private void deleteViewsIntoFileDb(MobilityViewConfig view) throws RecordsFileException,
			IOException {

		Debug.print("deleting a alarm record...");

		fileObj.deleteRecord(view.toUniqueString());
	}

	/**
	 * In database mode the view row and its three lists are written through the same insert calls
	 * as insertViews, inside one transaction that is rolled back on failure. Errors are reported
	 * as in deleteViews.
	 */
	private void updateViews(MobilityViewConfig views) throws NmsException {

		try {
			if (DbConnectionMgr.isUseDbFlag()) {
				Connection dbConnection = null;
				try {

					if (views == null)
						return;

					// Start a transaction.
					dbConnection = DbConnectionMgr.beginDbTransaction();

					//write the view to db here
					views.insertIntoDb(dbConnection, views.getViewId());

					//save the node and mesh lists of the view
					views.insertStaticNodeList(dbConnection, views.getViewId());
					views.insertMobileNodeList(dbConnection, views.getViewId());
					views.insertMeshInfoList(dbConnection, views.getViewId());

					// End the transaction and commit our edits.
					DbConnectionMgr.endDbTransaction(dbConnection, 1);
				} catch (Exception e) {

					Debug.error(e);
					if (dbConnection != null) {
						// End the transaction and roll our edits back.
						DbConnectionMgr.endDbTransaction(dbConnection, 2);
					}
					throw new NmsException(e.getMessage(), e);
				}
			} else {
				updateViewsIntoFileDb(views);
			}
		} catch (NmsException e) {
			Debug.printlnWithLocationInfo(e.getMessage(), true);
			throw e;
		} catch (Exception e) {
			Debug.printlnWithLocationInfo(e.getMessage(), true);
			throw new NmsException(e);
		}

	}

	/**
	 * Replaces the record stored under the view's unique string with the newly serialized view.
	 */
	private void updateViewsIntoFileDb(MobilityViewConfig view) throws RecordsFileException,
			IOException {

		Debug.print("update a alarm record...");

		RecordWriter writer = new RecordWriter(view.toUniqueString());
		writer.writeObject(view);
		fileObj.updateRecord(writer);
	}

	/**
	 * Any load failure is swallowed without logging, leaving the map with whatever was put into it
	 * before the failure.
	 */
	private void loadMobilityViewConfig() {

		try {

			if (DbConnectionMgr.isUseDbFlag()) {

				// A null result comes only in file mode, which this branch excludes, but it is
				// checked anyway.
				MobilityViewConfig views[] = selectMobilityViewFromDb();
				if (views != null)
					for (int i = 0; i < views.length; i++) {
						mobViewMap.put(views[i].toUniqueString(), views[i]);
					}
			} else {
				loadMobilityViewFromFileDb();
			}

		} catch (Exception e) {

		}
	}

	/**
	 * Returns null in file mode. Otherwise it reads every view and its static node, mobile node
	 * and mesh lists inside one transaction that is committed at the end. On failure it rolls back
	 * and throws NmsException.
	 */
	public static MobilityViewConfig[] selectMobilityViewFromDb() throws NmsException {

		if (!DbConnectionMgr.isUseDbFlag()) {
			return null;
		}

		Connection dbConnection = null;
		MobilityViewConfig[] views = null;

		try {

			// Start a transaction.
			dbConnection = DbConnectionMgr.beginDbTransaction();
			int size = 0;

			PreparedStatement pstmt = dbConnection.prepareStatement("select viewId from "
					+ "MobilityView", ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

			ResultSet rs = pstmt.executeQuery();
			// The scrollable result set is moved to its last row to count rows; for example, three
			// rows give getRow() = 3 and an array of size 3, and an empty table gives 0 and an
			// empty array.
			rs.last();
			size = rs.getRow();
			pstmt.close();

			int k = 0;
			views = new MobilityViewConfig[size];
			pstmt = dbConnection.prepareStatement("select viewId, viewName, "
					+ "description, bgImagePath, screenWidth, screenHeight, " + "createTS, updateTS"
					+ " from " + "MobilityView", ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			rs = pstmt.executeQuery();

			while (rs.next()) {
				views[k] = new MobilityViewConfig();
				views[k].setViewId(rs.getLong("viewId"));
				views[k].setViewName(rs.getString("viewName"));
				views[k].setDescription(rs.getString("description"));
				views[k].setBgImagePath(rs.getString("bgImagePath"));
				views[k].setScreenWidth(rs.getInt("screenWidth"));
				views[k].setScreenHeight(rs.getInt("screenHeight"));
				views[k].setCreateTS(rs.getTimestamp("createTS"));
				views[k].setUpdateTS(rs.getTimestamp("updateTS"));

				k++;
				// Stops once the array is full, so rows added between the count query and this
				// query do not overflow it.
				if (k == size)
					break;
			}
			rs.close();
			pstmt.close();

			//for each views, load its static node list
			for (int nn = 0; nn < size; nn++) {

				// Each view's static node list is cleared, then refilled from the rows whose
				// viewId matches, one query per view.
				views[nn].getStaticNodeList().clear();

				pstmt = dbConnection.prepareStatement("select nodeIpAddr, "
						+ "nodeSerial, locX, locY, roleId " + "from "
						+ "StaticNodeList" + " where viewId = ?",
						ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

				pstmt.setLong(1, views[nn].getViewId());
				rs = pstmt.executeQuery();

				while (rs.next()) {

					int nodeIpAddr = rs.getInt("nodeIpAddr");
					String nodeSerial = rs.getString("nodeSerial");
					int locX = rs.getInt("locX");
					int locY = rs.getInt("locY");
					int roleId = rs.getInt("roleId");

					views[nn].getStaticNodeList().add(
							new NodeInfo(nodeIpAddr, nodeSerial, locX, locY, roleId));
				}
			}
			rs.close();
			pstmt.close();

			// Mobile nodes are loaded the same way, but without location columns, so they use the
			// three-argument NodeInfo constructor.
			for (int mm = 0; mm < size; mm++) {
				views[mm].getMobilieNodeList().clear();

				pstmt = dbConnection.prepareStatement("select nodeIpAddr, "
						+ "nodeSerial, roleId " + "from " + "MobileNodeList"
						+ " where viewId = ?", ResultSet.TYPE_SCROLL_INSENSITIVE,
						ResultSet.CONCUR_READ_ONLY);

				pstmt.setLong(1, views[mm].getViewId());
				rs = pstmt.executeQuery();

				while (rs.next()) {

					int nodeIpAddr = rs.getInt("nodeIpAddr");
					String nodeSerial = rs.getString("nodeSerial");
					int roleId = rs.getInt("roleId");

					views[mm].getMobilieNodeList().add(new NodeInfo(nodeIpAddr, nodeSerial, roleId));
				}
			}
			rs.close();
			pstmt.close();
			
			// Mesh entries are loaded per view from the rows matching its viewId, as id and name
			// pairs.
			for (int pp = 0; pp < size; pp++) {
				views[pp].getMeshInfoList().clear();

				pstmt = dbConnection.prepareStatement("select meshId, "
						+ "meshName from " + "MobileMeshInfoList"
						+ " where viewId = ?", ResultSet.TYPE_SCROLL_INSENSITIVE,
						ResultSet.CONCUR_READ_ONLY);

				pstmt.setLong(1, views[pp].getViewId());
				rs = pstmt.executeQuery();

				while (rs.next()) {

					int meshId = rs.getInt("meshId");
					String meshName = rs.getString("meshName");
					views[pp].getMeshInfoList().add(new MeshInfo(meshId, meshName));
				}
			}
			rs.close();
			pstmt.close();

			// End the transaction and commit our edits.
			DbConnectionMgr.endDbTransaction(dbConnection, 1);

		} catch (Exception e) {
			Debug.error(e);
			if (dbConnection != null) {
				// End the transaction and roll our edits back.
				DbConnectionMgr.endDbTransaction(dbConnection, 2);
			}
			throw new NmsException(e.getMessage(), e);
		}

		return views;
	}

	/**
	 * Each file key is read back as a serialized MobilityViewConfig and put into the map under
	 * that same key.
	 */
	private void loadMobilityViewFromFileDb() throws RecordsFileException, IOException,
			ClassNotFoundException {
		Enumeration enumx = fileObj.enumerateKeys();
		while (enumx.hasMoreElements()) {
			String key = enumx.nextElement().toString();
			MobilityViewConfig config = (MobilityViewConfig) fileObj.readRecord(key).readObject();
			mobViewMap.put(key, config);
		}
	}

}
