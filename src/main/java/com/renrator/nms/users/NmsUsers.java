/*
 * Keeps the process-wide user table, a map from user name to NmsUser. The table is created on the
 * first getInstance and filled from the database when DbConnectionMgr's flag is set, or otherwise
 * from an XML file under the user's home directory. Callers change entries with addUser and
 * deleteUser and persist them through saveUsers, which writes to the same store. isValidUser
 * checks a password against the stored salted hash and returns the user's ACL maps in its result.
 * When the file is missing or holds no users, two default users are built instead.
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

public class NmsUsers extends HashMap<String, NmsUser> {
  /**
   * Shared instance; saveUsers also sets it to whichever table was saved.
   */
  private static NmsUsers instance = null;
  private final static String NMS_USERS_FILE_NAME = "NmsUsers.xml";
  
  private NmsUserLockoutInfo nmsUserLockoutInfo = null;
  private String nmsUsersFileName = null;
  
  /**
   * Synchronized, so concurrent first callers wait while loadUsers fills the new table, and all of
   * them get the same filled instance.
   */
  public static synchronized NmsUsers getInstance() {
    if (instance == null) {
      instance = new NmsUsers();
      instance.loadUsers();
    }
    return instance;
  }
  
  /**
   * Resolves the path once and caches it: the home directory plus the GUI default folder. If that
   * folder is absent it is created, and mkdir creates only the last level.
   */
  private String getFileName() {
    if (nmsUsersFileName == null) {
      String userDefaultDir = System.getProperty("user.home") + File.separator + NmsclGuiUtils.getUserDefaultDirectory();
      File userDefaultDirFile = new File(userDefaultDir);
      if (!userDefaultDirFile.exists()) {
        Debug.print("Creating directory " + userDefaultDirFile.getPath());
        userDefaultDirFile.mkdir();
      }
      
      nmsUsersFileName = userDefaultDir + File.separator + NMS_USERS_FILE_NAME;
    }
    return nmsUsersFileName;
  }
  
  public void addUser(NmsUser u) {
    // Keyed by user name, so adding a user whose name already exists replaces that entry.
    put(u.retreiveUserName(), u);
  }
  
  public void deleteUser(NmsUser user) {
    remove(user.retreiveUserName());
  }

  public NmsUser getUser(String userName) {
    return get(userName);
  }
  
  /**
   * Status false with a bundle message for an unknown user or a wrong password; on success the
   * value holds the ACL map and the second value holds the AP ACL map.
   */
  public NmsResult isValidUser(String userName, String password) {
    
    NmsResult res = new NmsResult();
    
    NmsUser u = getUser(userName);
    if(u == null) {
      res.setReturnStatus(false);
      res.setReturnMessage(NmsclGuiUtils.getBundleString("Specified_user_does_not_exist."));
      return res;
    }
    // the stored hash carries its salt
    String storedPassword = u.retreiveHashedPassword();
    
    // Re-hashing the typed password with the stored hash as salt must reproduce the stored string
    // exactly; a null stored hash always fails.
    if (storedPassword != null && Password.crypt(password, storedPassword).equals(storedPassword)) {
      res.setReturnStatus(true);
      
      HashMap map = new HashMap();
      // The new empty HashMap is discarded, and the result carries whatever getAclConfig returns.
      map = u.getAclConfig();
      res.setValue(map);
      
      HashMap map2 = new HashMap();
      map2 = u.getApAclConfig();
      res.setSecondValue(map2);
      
    } else {
    	res.setReturnStatus(false);
    	res.setReturnMessage(NmsclGuiUtils.getBundleString("Password_incorrect"));
    }
    
    return res;
  }
  
  public NmsUserLockoutInfo getNmsUserLockoutInfo() {
    if (nmsUserLockoutInfo == null) {
      nmsUserLockoutInfo = NmsUserLockoutInfo.getInstance();
    }
    
    return nmsUserLockoutInfo;
  }
    
  /**
   * With skipSaving false, writes all current users to the database when its flag is set,
   * otherwise to the XML file; database errors are only logged. In both cases this table becomes
   * the shared instance.
   */
  public void saveUsers(boolean skipSaving) {
	  
	  if (!skipSaving) {
  	    NmsUser[] nmsUsers = values().toArray(new NmsUser[0]);
	    if (DbConnectionMgr.isUseDbFlag()) {
	    	try {
				NmsUserDbUtil.insertAllUserIntoDb(nmsUsers);
			} catch (Exception e) {
				Debug.printlnWithLocationInfo(e.getMessage(), true);
			}
	    } else {
	    	saveUsersToFile(nmsUsers);
	    }		  
	  }

	  
	  instance = this;	 
  }
  
  public void saveUsersToFile(NmsUser[] nmsUsers) {
    try {
      // An empty table leaves the existing file untouched.
      if (nmsUsers == null || nmsUsers.length <=0 ) {
        Debug.print("NmsUsers array is empty"); return;
      }
      XMLEncoder encoder = new XMLEncoder(new FileOutputStream(getFileName()));
      encoder.writeObject(nmsUsers);
      encoder.close();
    }    
    catch (IOException e) {
      Debug.print("Error saving Nms Users to " + getFileName() + " : " + e);
    } 
  }
  
  public void loadUsers() {
	  
	  NmsUser[] nmsUsers = null;
	  
	  // Loaded users are added on top of any existing entries; a database error leaves nmsUsers
	  // null, so nothing is added.
	  if (DbConnectionMgr.isUseDbFlag()) {
		  try {
			nmsUsers = NmsUserDbUtil.selectUsersFromDb();
		} catch (Exception e) {
			//TODO Log error info
		}
	  } else {
		  nmsUsers = loadUsersFromFile();
	  }

	  if (nmsUsers != null) {
		  for (int i = 0; i < nmsUsers.length; i++) {
			  addUser(nmsUsers[i]);
		  }
	  }
  }
  
  /**
   * Reads the array written by saveUsersToFile. A missing file, and also a file with no users
   * (which throws FileNotFoundException into the same handler), falls back to two default users.
   */
  public synchronized NmsUser[] loadUsersFromFile() {
	XMLDecoder decoder = null;
    NmsUser[] nmsUsers = null;
    
    try {
      decoder = new XMLDecoder(new FileInputStream(getFileName()));
      
      nmsUsers = (NmsUser[])decoder.readObject();

      decoder.close();
      
      /*validate input data*/
      if (nmsUsers == null || nmsUsers.length <=0 ) {
  		throw new FileNotFoundException("NmsUsers file doesn't contain any data");
  	  }
  	  	  
      for (int i = 0; i < nmsUsers.length; i++) {
    	  NmsUser user = nmsUsers[i];
    	  if (user.getApAclConfig() != null && user.getApAclConfig().size() < 1) {
    		    /* Users without AP ACL entries get the default mesh ACL
    		     * for the default AP group. */
    		  nmsUsers[i].getApAclConfig().put(NmsAclUtil.DEFAULT_APGROUP, user.getAclConfig().get(NmsAclUtil.DEFAULT_MESH));
    	  }        	  
      }
	  
      Debug.print("Loaded NmsUsers from file - " + getFileName());
    }
    catch (FileNotFoundException ex) {         
      Debug.print("Could not load Nms Users from : " + getFileName() + " : using defaults");     
      
      // Defaults: an admin with READ_WRITE_ADMIN on MRM configuration and READ_WRITE on the
      // default mesh and AP group, and a guest with DENY, READ_ONLY and READ_ONLY. They are
      // returned here but not saved.
      nmsUsers = new NmsUser[2];
      nmsUsers[0] = new NmsUser();
      nmsUsers[0].saveUserName(NmsclGuiUtils.mrmRebrandedString("hv_admin"));
      nmsUsers[0].setPassword(NmsclGuiUtils.mrmRebrandedString("renrator"));
      nmsUsers[0].getAclConfig().put(NmsAclUtil.MRM_CONFIGURATION_STR, Integer.toString(NmsAclUtil.READ_WRITE_ADMIN));
      nmsUsers[0].getAclConfig().put(NmsAclUtil.DEFAULT_MESH, Integer.toString(NmsAclUtil.READ_WRITE));
      nmsUsers[0].getApAclConfig().put(NmsAclUtil.DEFAULT_APGROUP, Integer.toString(NmsAclUtil.READ_WRITE));
      
      nmsUsers[1] = new NmsUser();
      nmsUsers[1].saveUserName(NmsclGuiUtils.mrmRebrandedString("hv_guest"));
      nmsUsers[1].setPassword(NmsclGuiUtils.mrmRebrandedString("guest"));
      nmsUsers[1].getAclConfig().put(NmsAclUtil.MRM_CONFIGURATION_STR, Integer.toString(NmsAclUtil.DENY));
      nmsUsers[1].getAclConfig().put(NmsAclUtil.DEFAULT_MESH, Integer.toString(NmsAclUtil.READ_ONLY));
      nmsUsers[1].getApAclConfig().put(NmsAclUtil.DEFAULT_APGROUP, Integer.toString(NmsAclUtil.READ_ONLY));
    }
    
    return nmsUsers;
  }  
}
