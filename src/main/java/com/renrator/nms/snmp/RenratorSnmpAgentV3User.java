/*
 * Keeps a table of SNMPv3 users in an XML file under the user's home directory, saved and loaded
 * as a whole array through java.beans XMLEncoder and XMLDecoder. Each add, delete or update method
 * loads the full array, copies it into a list, changes that list, and passes it to
 * setSnmpV3UserArray, which rewrites the whole file. Auth and privacy passwords are stored only
 * after going through the configuration encrypter. The mutators need the file to exist: on a fresh
 * install, setDefaultForV3UserUsmTable must run first to create it.
 */
package com.renrator.nms.snmp;

import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RenratorSnmpAgentV3User {
	private static final String RENRATOR_SNMP_V3_USER = "V3UserUsmTable.xml";
    private static final String USER_HOME_DIRECTORY = ".renrator";
	
	/**
	 * The path is <user.home>/.renrator/conf/V3UserUsmTable.xml. mkdir creates only the conf
	 * level, so .renrator must already exist for it to succeed. The path is returned either way.
	 */
	public String getFileName() {
		String fileName = null;
		try {
			if (fileName == null) {
				String strDirPath = System.getProperty("user.home")
						+ File.separator + USER_HOME_DIRECTORY + File.separator
						+ "conf";
				File dir = new File(strDirPath);
				if (!dir.exists()) {
					dir.mkdir();
				}
				fileName = strDirPath + File.separator
						+ RENRATOR_SNMP_V3_USER;
			}
		} catch (Exception e) {
			e.printStackTrace();
			NmsLogManager.getLogger().info(" SnmpV3User getFileName : " );
		}
		NmsLogManager.getLogger().info("SnmpV3User getFileName : " );
		return fileName;
	}
	
	/**
	 * Overwrites the whole file with the given array. If the file cannot be opened, the
	 * IOException is logged and nothing is written, and the caller is not told.
	 */
	public void saveSnmpV3UserInfoToFile(RenratorSnmpV3User[] toptable) {
		File  file=new File(getFileName());
		
		try {
			XMLEncoder enc = new XMLEncoder(new FileOutputStream(file));
			enc.writeObject(toptable);
			// Closing the encoder is what flushes the XML and closes the stream, so the file stays
			// incomplete until this call runs.
			enc.close();
		} catch (IOException e) {
			e.printStackTrace();
			NmsLogManager.getLogger().info("saveSnmpV3UserInfoToFile : " );

		}
	}

	/**
	 * Returns null when the file is missing or cannot be opened. The callers then throw a
	 * NullPointerException inside Arrays.asList, catch it, and return false without writing
	 * anything.
	 */
	public RenratorSnmpV3User[] loadSnmpV3UserInfoFromFile() {
		File  file=new File(getFileName());
		
		RenratorSnmpV3User[] toptable = null;
		try {
			XMLDecoder dec = new XMLDecoder(new FileInputStream(file));
			toptable = (RenratorSnmpV3User[]) dec.readObject();
			dec.close();
		} catch (IOException e) {
			e.printStackTrace();
			NmsLogManager.getLogger().info("loadSnmpV3UserInfoFromFile : " );

		}
		return toptable;
	}
	
	/**
	 * Removes every entry whose user name equals userName, so duplicate entries all go, then
	 * rewrites the file. With no match, the file is rewritten unchanged and the result is still
	 * true.
	 */
	public boolean delSnmpV3User(String userName)
	{
		RenratorSnmpV3User[] arrTable=loadSnmpV3UserInfoFromFile();
		List<RenratorSnmpV3User> list = new ArrayList<RenratorSnmpV3User>();
		boolean isDataSet=false;
		
		try {
			list.addAll(Arrays.asList(arrTable));
			RenratorSnmpV3User renratorSnmpV3User=null;
			for(int i=0; i < list.size();i++){
				renratorSnmpV3User=list.get(i);
				String deleteUserName=new String(renratorSnmpV3User.getUserName());
				if(deleteUserName.equals(userName)){
					// Stepping i back after a removal makes the loop check the element that slid
					// into slot i. For example, with names [a, b, b] and userName b, i=1 removes
					// the first b, i goes back to 1, and the second b is then checked and removed
					// too.
					list.remove(i--);
				}
			}
			// False is returned only when an exception stops the method before this line runs.
			isDataSet=setSnmpV3UserArray(list);
		} catch (Exception e) {
			e.printStackTrace();
			NmsLogManager.getLogger().info("list size of delSnmpV3User Exception : " );
		}
		
		NmsLogManager.getLogger().info("list size of delSnmpV3User : " +list.size());
		
		return isDataSet;

	}
	
	/**
	 * Changes the stored objects in place, so the list holds the updated entries when it is saved.
	 * Every entry with a matching name gets the newly encrypted privacy password and the new
	 * protocol.
	 */
	public boolean updatePrivPasswordSnmpV3User(String userName , int privProtocol , String privPassword)
	{
		RenratorSnmpV3User[] arrTable=loadSnmpV3UserInfoFromFile();
		List<RenratorSnmpV3User> list = new ArrayList<RenratorSnmpV3User>();
		boolean isDataSet=false;
		
		try {
			list.addAll(Arrays.asList(arrTable));
			RenratorSnmpV3User renratorSnmpV3User=null;
			for(int i=0; i < list.size();i++){
				renratorSnmpV3User=list.get(i);
				String updateUserName=new String(renratorSnmpV3User.getUserName());
				if(updateUserName.equals(userName)){
					renratorSnmpV3User.setPrivPwd(RenratorUtil.getConfigEncrypter().encrypt(privPassword));
					renratorSnmpV3User.setPrivProtocol(privProtocol);
				}
			}
			isDataSet=setSnmpV3UserArray(list);
		} catch (Exception e) {
			e.printStackTrace();
			NmsLogManager.getLogger().info("list size of updatePrivPasswordSnmpV3User Exception : " );
		}
		
		NmsLogManager.getLogger().info("list size of updatePrivPasswordSnmpV3User : " +list.size());
		
		return isDataSet;

	}

	/**
	 * Same pattern as the password update, but only the privacy protocol changes and the stored
	 * password is left as it is.
	 */
	public boolean updatePrivProtocolSnmpV3User(String userName , int privProtocol)
	{
		RenratorSnmpV3User[] arrTable=loadSnmpV3UserInfoFromFile();
		List<RenratorSnmpV3User> list = new ArrayList<RenratorSnmpV3User>();
		boolean isDataSet=false;
		
		try {
			list.addAll(Arrays.asList(arrTable));
			RenratorSnmpV3User renratorSnmpV3User=null;
			for(int i=0; i < list.size();i++){
				renratorSnmpV3User=list.get(i);
				String updateUserName=new String(renratorSnmpV3User.getUserName());
				if(updateUserName.equals(userName)){
					renratorSnmpV3User.setPrivProtocol(privProtocol);
				}
			}
			
			isDataSet=setSnmpV3UserArray(list);
		} catch (Exception e) {
			e.printStackTrace();
			NmsLogManager.getLogger().info("list size of updatePrivProtocolSnmpV3User Exception : " );
		}
		
	
		NmsLogManager.getLogger().info("list size of updatePrivProtocolSnmpV3User : " +list.size());
		return isDataSet;

	}

	/**
	 * Re-encrypts and replaces the auth password and sets the auth protocol on every entry with a
	 * matching name, then rewrites the table.
	 */
	public boolean updateAuthPasswordSnmpV3User(String userName , int authProtocol, String authPassword)
	{
		RenratorSnmpV3User[] arrTable=loadSnmpV3UserInfoFromFile();
		List<RenratorSnmpV3User> list = new ArrayList<RenratorSnmpV3User>();
		boolean isDataSet=false;
		try {
			list.addAll(Arrays.asList(arrTable));
			RenratorSnmpV3User renratorSnmpV3User=null;
			for(int i=0; i < list.size();i++){
				renratorSnmpV3User=list.get(i);
				String updateUserName=new String(renratorSnmpV3User.getUserName());
				if(updateUserName.equals(userName)){
					renratorSnmpV3User.setAuthPwd(RenratorUtil.getConfigEncrypter().encrypt(authPassword));
					renratorSnmpV3User.setAuthProtocol(authProtocol);
				}
			}
			isDataSet=setSnmpV3UserArray(list);
		} catch (Exception e) {
			e.printStackTrace();
			NmsLogManager.getLogger().info("list size of updateAuthPasswordSnmpV3User Exception : " );
		}
		
		NmsLogManager.getLogger().info("list size of updateAuthPasswordSnmpV3User : " +list.size());
		
		return isDataSet;

	}

	/**
	 * Changes only the auth protocol of the matching entries and leaves the stored auth password
	 * untouched.
	 */
	public boolean updateAuthProtocolSnmpV3User(String userName , int authProtocol)
	{
		RenratorSnmpV3User[] arrTable=loadSnmpV3UserInfoFromFile();
		List<RenratorSnmpV3User> list = new ArrayList<RenratorSnmpV3User>();
		boolean isDataSet=false;
		
		try {
			list.addAll(Arrays.asList(arrTable));
			RenratorSnmpV3User renratorSnmpV3User=null;
			for(int i=0; i < list.size();i++){
				renratorSnmpV3User=list.get(i);
				String updateUserName=new String(renratorSnmpV3User.getUserName());
				if(updateUserName.equals(userName)){
					renratorSnmpV3User.setAuthProtocol(authProtocol);
				}
			}
			isDataSet=setSnmpV3UserArray(list);
		} catch (Exception e) {
			e.printStackTrace();
			NmsLogManager.getLogger().info("list size of updateAuthProtocolSnmpV3User Exception : " );
		}
		
		NmsLogManager.getLogger().info("list size of updateAuthProtocolSnmpV3User : " +list.size());
		
		return isDataSet;

	}

	/**
	 * Appends a new entry without checking for an existing name, so adding a name twice stores two
	 * entries. getSnmpV3User can be called first to check. Both passwords are encrypted whatever
	 * the security level.
	 */
	public boolean addSnmpV3User(String userName , int authProtocol , int privProtocol , String authPassword , String privPassword , int iSecurityLevel)
	{
		RenratorSnmpV3User[] arrTable=loadSnmpV3UserInfoFromFile();
		List<RenratorSnmpV3User> list = new ArrayList<RenratorSnmpV3User>();
		boolean isDataSet=false;
		try {
			list.addAll(Arrays.asList(arrTable));
			RenratorSnmpV3User renratorSnmpV3User=new RenratorSnmpV3User();
			renratorSnmpV3User.setUserName(userName);
			renratorSnmpV3User.setAuthProtocol(authProtocol);
			renratorSnmpV3User.setPrivProtocol(privProtocol);
			renratorSnmpV3User.setAuthPwd(RenratorUtil.getConfigEncrypter().encrypt(authPassword));
			renratorSnmpV3User.setPrivPwd(RenratorUtil.getConfigEncrypter().encrypt(privPassword));
			renratorSnmpV3User.setSecurityLevel(iSecurityLevel);
			// The context name follows the level: 3 gives "priv", 1 gives "auth", and any other
			// value, such as 0 or 2, gives "noAuth". These pairings match the defaults written by
			// setDefaultForV3UserUsmTable.
			if(iSecurityLevel==3)
			   renratorSnmpV3User.setContextName("priv");
			else if (iSecurityLevel==1)
			   renratorSnmpV3User.setContextName("auth");
			else
			   renratorSnmpV3User.setContextName("noAuth");
			
			list.add(renratorSnmpV3User);
			isDataSet=setSnmpV3UserArray(list);
		} catch (Exception e) {
			e.printStackTrace();
			NmsLogManager.getLogger().info("list size of addSnmpV3User Exception : " );
		}
		
		NmsLogManager.getLogger().info("list size of addSnmpV3User : " +list.size());
		
		return isDataSet;
	}
	
	
	
	/**
	 * Turns the list into an array and saves it. The flag starts true and the catch does not
	 * change it, and saveSnmpV3UserInfoToFile handles its own IOException, so this method returns
	 * true even when the write failed.
	 */
	public boolean setSnmpV3UserArray(List<RenratorSnmpV3User>  list){
		boolean isDataSet = true;
		try {
			 // The array is sized to the list, so toArray fills this same array rather than
			 // allocating a new one.
			 RenratorSnmpV3User[] toptable=new RenratorSnmpV3User[list.size()];
			 list.toArray(toptable);
			 saveSnmpV3UserInfoToFile(toptable);
					
		} catch (Exception e) {
			e.printStackTrace();
			NmsLogManager.getLogger().info("list size of setSnmpV3UserArray Exception : " );
		}
		
		NmsLogManager.getLogger().info("list size of setSnmpV3UserArray : " +list.size());
		
		return isDataSet;
	 }

	 /**
	  * Returns the stored name of the first entry equal to username. It returns null when there is
	  * no match, or when the table could not be loaded.
	  */
	 public String getSnmpV3User(String username){
		 RenratorSnmpV3User[] arrTable=loadSnmpV3UserInfoFromFile();
		 String uname= null;
		 List<RenratorSnmpV3User> list = new ArrayList<RenratorSnmpV3User>();
		 
		 try{
			 
			 list.addAll(Arrays.asList(arrTable));
			 RenratorSnmpV3User renratorSnmpV3User=null;
			 for(int i=0; i < list.size();i++){
				 renratorSnmpV3User=list.get(i);
				 String userName=new String(renratorSnmpV3User.getUserName());
				 if(userName.equals(username)){
					 uname=userName;
					 // Returning here means only the first match is looked at; any later
					 // duplicates are ignored.
					 return uname;
				 }
			 }
			 

		 }catch (Exception e) {
			 e.printStackTrace();
		     NmsLogManager.getLogger().info("list size of getSnmpV3User Exception : " );
		 } 
		 
		 NmsLogManager.getLogger().info("list size of getSnmpV3User : ");
		 
		 return uname;
		 
	 }

	/**
	 * Replaces any existing table with three fixed users at security levels 0, 1 and 3. Only the
	 * passwords that are not empty go through the encrypter.
	 */
	public void setDefaultForV3UserUsmTable() {
		RenratorSnmpV3User[] toptable=null;
		toptable=new RenratorSnmpV3User[3];
		
		try {
			   toptable[0] = new RenratorSnmpV3User();
			   toptable[0].setUserName("noAuthUser");
			   toptable[0].setAuthProtocol(20);
			   toptable[0].setAuthPwd("");
			   toptable[0].setPrivProtocol(51);
			   toptable[0].setPrivPwd("");
			   toptable[0].setSecurityLevel(0);
			   toptable[0].setContextName("noAuth");
			   
			   toptable[1] = new RenratorSnmpV3User();
			   toptable[1].setUserName("authUser");
			   toptable[1].setAuthProtocol(21);
			   toptable[1].setAuthPwd(RenratorUtil.getConfigEncrypter().encrypt("authUser"));
			   toptable[1].setPrivProtocol(51);
			   toptable[1].setPrivPwd("");
			   toptable[1].setSecurityLevel(1);
			   toptable[1].setContextName("auth");
		   
			   toptable[2] = new RenratorSnmpV3User();
			   toptable[2].setUserName("privUser");
			   toptable[2].setAuthProtocol(21);
			   toptable[2].setAuthPwd(RenratorUtil.getConfigEncrypter().encrypt("authUser"));
			   toptable[2].setPrivProtocol(49);
			   toptable[2].setPrivPwd(RenratorUtil.getConfigEncrypter().encrypt("privUser"));
			   toptable[2].setSecurityLevel(3);
			   toptable[2].setContextName("priv");
		   
				saveSnmpV3UserInfoToFile(toptable);
			   
			   
			} catch (Exception e) {
				e.printStackTrace();
				NmsLogManager.getLogger().info("list size of setForV3UserUsmTable Exception: " );

			}
		
		NmsLogManager.getLogger().info("list size of setForV3UserUsmTable : ");
		
		// This runs after the try block, so the property is set to "true" even if building or
		// saving the table threw an exception.
		MrmConfigCollection.getInstance().setMrmProperty("snmpv3userset", "true");
		
	}


}
