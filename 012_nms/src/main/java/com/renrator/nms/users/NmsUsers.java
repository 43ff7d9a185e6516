/*
 * Keeps the user accounts in one shared map keyed by user name. The map is filled on first access
 * from the database when DbConnectionMgr's flag is set, and otherwise from an XML file under the
 * user's home directory. isValidUser re-hashes the supplied password against the stored hash and
 * returns the user's two ACL maps in an NmsResult. Changes made through addUser and deleteUser
 * stay in memory until saveUsers writes the whole map back to the same kind of store the load
 * used. When the XML file is missing, two default accounts are built in memory instead.
 */
package com.renrator.nms.users;

import com.renrator.nms.crypt.Password;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.util.Debug;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * This class persists a user and his/her associated access control list
 * to disc.
 */
public class NmsUsers extends HashMap<String, NmsUser> {
	/**
	 * Created and loaded once by getInstance; saveUsers also replaces it with whichever object is
	 * saved.
	 */
	private static NmsUsers instance = null;
	private static final String NMS_USERS_FILE_NAME = "NmsUsers.xml";

	/**
	 * Saves information about invalid login attempts
	 */
	private NmsUserLockoutInfo nmsUserLockoutInfo = null;

	/**
	 * Synchronized so that concurrent first calls build and load only one map; later calls return
	 * the cached map without reloading.
	 */
	public static synchronized NmsUsers getInstance() {
		if (instance == null) {
			instance = new NmsUsers();
			instance.loadUsers();
		}
		return instance;
	}

	/* ---------------------------------------------------------- */
	private String nmsUsersFileName = null;
	/**
	 * Builds the path once and caches it in nmsUsersFileName, creating the .renrator directory
	 * under user.home on that first call; for user.home /home/a the result is
	 * /home/a/.renrator/NmsUsers.xml.
	 */
	private String getFileName() {
		String FirepathfileName = null;
		if (nmsUsersFileName == null) {
			String propertyName = "user.home";
			String dirName = ".renrator";
			FirepathfileName = System.getProperty(propertyName) + File.separator + dirName;
			File dir = new File(FirepathfileName);
			if (! dir.exists()) {
				Debug.print("Creating directory " + dir.getPath());
				dir.mkdir();
			}
			nmsUsersFileName = FirepathfileName + File.separator + NMS_USERS_FILE_NAME;
		}
		return nmsUsersFileName;
	}
	/* ---------------------------------------------------------- */

	public void addUser(NmsUser user) {
		// Keyed by the stored user name, so adding a user whose name already exists replaces the
		// earlier entry.
		put(user.retreiveUserName(), user);
	}

	public void deleteUser(NmsUser user) {
		remove(user.retreiveUserName());
	}
	public NmsUser getUser(String userName) { 
		return get(userName);
	}

	public NmsResult isValidUser(String userName, String passWord) {
		HashMap<String, Integer> tmpAclConfig = null;
		HashMap<String, Integer> tmpApAclConfig = null;
		NmsResult resultSet = new NmsResult();
		NmsUser user = getUser(userName);
		if (user == null) {
			resultSet.setReturnStatus(false);  // set to false to indicate failure
			resultSet.setReturnMessage(NmsclGuiUtils.getBundleString("Specified_user_does_not_exist."));
		} else {
			// the stored hash carries its salt
			String cryptPassword = user.retreiveHashedPassword();

			// A null stored hash counts as a wrong password rather than throwing; on a match the
			// result carries the ACL map as its value and the AP ACL map as its second value.
			if (cryptPassword != null && Password.crypt(passWord, cryptPassword).equals(cryptPassword)) {
				resultSet.setReturnStatus(true);  // set to true to indicate successful return
				tmpAclConfig = new HashMap<String, Integer>();
				resultSet.setValue(user.getAclConfig());
				tmpApAclConfig = new HashMap<String, Integer>();
				resultSet.setSecondValue(user.getApAclConfig());
			} else {
				resultSet.setReturnStatus(false);  // set to false to indicate failure
				resultSet.setReturnMessage(NmsclGuiUtils.getBundleString("Password_incorrect"));
			}
		}
		return resultSet;
	}  

	/**
	 * Get handle to the singleton object that saves 
	 * information about invalid login attempts
	 * @return NmsUserLockoutInfo
	 */
	public NmsUserLockoutInfo getNmsUserLockoutInfo() {
		// Fetched on first use and kept, so later calls reuse the same reference.
		if (nmsUserLockoutInfo == null) {
			nmsUserLockoutInfo = NmsUserLockoutInfo.getInstance();
		}
		return nmsUserLockoutInfo;
	}

	/* ---------------------------------------------------------- */

	public void saveUsers(boolean doNotUpdateDB) {
		NmsUser[] userListArray = null;
		// With doNotUpdateDB set nothing is written, but this object still becomes the shared
		// instance below.
		if (!doNotUpdateDB) {
			userListArray = values().toArray(new NmsUser[0]);
			if (DbConnectionMgr.isUseDbFlag()) {
				try {
					// Database errors are logged with forceToLog set, so they appear even when
					// standard debugging is off; the file is not written in their place.
					NmsUserDbUtil.insertAllUserIntoDb(userListArray);
				} catch(Exception e) {
					Debug.printlnWithLocationInfo(e.getMessage(), true);
				}
			} else {
				saveUsersToFile(userListArray);
			}
		}
		// From here on getInstance returns this map, which matters when the saving object is not
		// the current shared instance.
		NmsUsers.instance = this;
	}


	public void saveUsersToFile(NmsUser[] userListArray) {
		try {
			// Writes the whole array as one object; loadUsersFromFile casts what it reads back to
			// NmsUser[], so both sides must keep that shape.
			XMLEncoder encoder = new XMLEncoder(new FileOutputStream(getFileName()));
			encoder.writeObject(userListArray);
			encoder.close();
		} catch (IOException e) {
			Debug.print("Error saving Nms Users to " + getFileName() + " : " + e);
		}
	}

	public void loadUsers() {
		NmsUser[] userListArray = null;
		// A database error leaves the array null, so no users are added.
		if (DbConnectionMgr.isUseDbFlag())
		{
			try {
				userListArray = NmsUserDbUtil.selectUsersFromDb();
			} catch(Exception e) {
			}
		} else {
			userListArray = loadUsersFromFile();
		}
		// Entries go through addUser, so a name repeated in the source keeps its last occurrence.
		if(userListArray != null)
		{
			for (int i = 0; i < userListArray.length; i++) {
				this.addUser(userListArray[i]);
			}
		}
	}

	public synchronized NmsUser[] loadUsersFromFile() {
		NmsUser[] userListArray = null;
		try {
			XMLDecoder decoder =
				new XMLDecoder(new FileInputStream(getFileName()));
			userListArray = (NmsUser[])decoder.readObject();
			decoder.close();
			// Only a non-null but empty AP ACL map is filled; a null map is left as it is.
			if(userListArray != null && userListArray.length > 0)
				for(int i=0; i<userListArray.length; i++){
					NmsUser nUser = userListArray[i];
					// users without an AP ACL get the "-1" ACL value under "-3"
					if(nUser.getApAclConfig() != null && nUser.getApAclConfig().size() <1){
						userListArray[i].getApAclConfig().put("-3", nUser.getAclConfig().get("-1"));
					}

				}
			Debug.print("Loaded NmsUsers from file - " + getFileName());
		} catch (FileNotFoundException fnfe) {
			Debug.print("Could not load Nms Users from : " + getFileName() + " : using defaults");
			userListArray = new NmsUser[2];
			userListArray[0] = new NmsUser();
			userListArray[0].saveUserName("hv_admin");
			userListArray[0].setPassword("renrator");
			userListArray[0].getAclConfig().put("-2",Integer.toString(7));
			userListArray[0].getAclConfig().put("-1",Integer.toString(3));
			userListArray[0].getApAclConfig().put("-3", Integer.toString(3));

			userListArray[1] = new NmsUser();
			userListArray[1].saveUserName("hv_guest");
			userListArray[1].setPassword("guest");
			userListArray[1].getAclConfig().put("-2",Integer.toString(0));
			userListArray[1].getAclConfig().put("-1",Integer.toString(1));
			userListArray[1].getApAclConfig().put("-3", Integer.toString(1));
		}

		return userListArray;
	}
}
