/*
 * Exposes the node's root, support and CLI login accounts as one SNMP row, reading and writing
 * them through a NodeUserManagement obtained from the entry's mesh config. No password is ever
 * returned, because every password getter yields eight stars. Changing a username or password
 * requires the matching old password to have been written first on the same entry. The
 * old-password setter crypts the typed value with the stored crypt's salt and caches the result,
 * and the later setter compares that cache with the stored value. The enable flags map node status
 * bytes 1 and 0 to SNMP truth values 1 and 2.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.crypt.Password;
import com.renrator.nms.tlv.NodeUserManagement;

import java.security.SecureRandom;

public class MeshRemoteUserEntry extends MeshConfigEntry
{
	/**
	 * Note that false is 2, not 0, while the node stores the same flags as 1 and 0.
	 */
	public static final int TRUTHVALUE_YES = 1; //truth value true enabled on snmp
	public static final int TRUTHVALUE_NO = 2; //truth value false

	/**
	 * Crypts of the last old password written, one per account. Each starts empty, and the
	 * matching username or password setter compares it with the stored crypt.
	 */
	private String oldRootPwdCrypt = "";
	private String oldSupportPwdCrypt = "";
	private String oldCliPwdCrypt = "";		
	/**
	 * Returned by every password and old-password getter in place of the real value.
	 */
	private String stars = "********";

	/**
	 * There are 64 characters, so a two-character salt has 64 × 64 = 4096 possible values.
	 */
	private static final String SALT_CHARS = "./0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
	private static final SecureRandom saltRandom = new SecureRandom();

	/**
	 * Draws each of the two characters independently from SALT_CHARS using the shared
	 * SecureRandom, giving a fresh salt for each new password.
	 */
	private static String newSalt()
	{
		char[] salt = new char[2];
		for (int i = 0; i < salt.length; i++)
			salt[i] = SALT_CHARS.charAt(saltRandom.nextInt(SALT_CHARS.length()));
		return new String(salt);
	}
	
	public String getMeshRootUserName() throws AgentException
	{
		return (getNodeUserManagement().retrieveRootUsername());
	}

	/**
	 * The root old password must have been written first, because its cached crypt has to equal
	 * the stored crypt or the call fails with error 12. On success the stored password and the
	 * cache are both reset to empty before the new name is saved.
	 */
	public synchronized void setMeshRootUserName(String meshRootUserName) throws AgentException
	{
		if(meshRootUserName==null)
			throw new AgentException("Null value",(byte) 10);
		
		// Accepts 1 to 32 characters, so an empty name or a 33-character name fails with error 8.
		if((32<meshRootUserName.length())||(meshRootUserName.length()<=0))
			throw new AgentException("",(byte) 8);
		
		if(!getNodeUserManagement().retrieveRootPassword().equals(oldRootPwdCrypt))
			throw new AgentException("Wrong old password",(byte) 12);
		
		// The cache is cleared together with the stored password so the two stay equal.
		getNodeUserManagement().saveRootPassword("");
		oldRootPwdCrypt = "";		
		
		getNodeUserManagement().saveRootUsername(meshRootUserName);
	}

	public String getMeshRootPassword() throws AgentException
	{
		return stars; 
	}

	/**
	 * Runs the same length and old-password checks as the username setter, then crypts the new
	 * password with Password.DESCrypt under a fresh random salt, saves it and caches it. Because
	 * of this caching, a further change on this entry passes the check without the old password
	 * being written again.
	 */
	public synchronized void setMeshRootPassword(String meshRootPassword) throws AgentException
	{
		if(meshRootPassword==null)
			throw new AgentException("Null value",(byte) 10);
		
		if((32<meshRootPassword.length())||(meshRootPassword.length()<=0))
			throw new AgentException("",(byte) 8);
		
		if(!getNodeUserManagement().retrieveRootPassword().equals(oldRootPwdCrypt))
			throw new AgentException("Wrong old password",(byte) 12);
		
		String pwd = Password.DESCrypt(meshRootPassword,newSalt());
		getNodeUserManagement().saveRootPassword(pwd);
		oldRootPwdCrypt = pwd;
	}

	public String getMeshRootOldPassword() throws AgentException
	{
		return stars; 
	}

	/**
	 * Only null is rejected, and the value is not compared with anything here. A wrong old
	 * password shows up later as error 12 from the username or password setter.
	 */
	public synchronized void setMeshRootOldPassword(String meshRootOldPassword) throws AgentException
	{
		if(meshRootOldPassword==null)
			throw new AgentException("",(byte) 10);

		//Use a part of original password to crypt the old password
		oldRootPwdCrypt = cryptWithStoredSalt(meshRootOldPassword, getNodeUserManagement().retrieveRootPassword());
	}

	// The stored password's first two characters are its salt; one too short to hold a salt leaves
	// the old password as typed.
	private static String cryptWithStoredSalt(String oldPassword, String storedPassword)
	{
		return (storedPassword.length() < 2) ? oldPassword : Password.DESCrypt(oldPassword, storedPassword.substring(0, 2));
	}


	//mesh support
	public String getMeshSupportUserName() throws AgentException
	{
		return (getNodeUserManagement().retrieveKepoloUsername());
	}


	/**
	 * Support-account version of setMeshRootUserName, checked against oldSupportPwdCrypt and the
	 * stored support password.
	 */
	public synchronized void setMeshSupportUserName(String meshSupportUserName) throws AgentException
	{
		if(meshSupportUserName==null)
			throw new AgentException("Null value",(byte) 10);
		
		if((32<meshSupportUserName.length())||(meshSupportUserName.length()<=0))
			throw new AgentException("",(byte) 8);
		
		if(!getNodeUserManagement().retrieveKepoloPassword().equals(oldSupportPwdCrypt))
			throw new AgentException("Wrong old password",(byte) 12);
		
		getNodeUserManagement().saveKepoloPassword("");
		oldSupportPwdCrypt = "";		
		
		getNodeUserManagement().saveKepoloUsername(meshSupportUserName);
	}

	public String getMeshSupportPassword() throws AgentException
	{
		return stars; 
	}

	/**
	 * Support-account version of setMeshRootPassword: a new salt for each call, with the result
	 * both saved and cached in oldSupportPwdCrypt.
	 */
	public synchronized void setMeshSupportPassword(String meshSupportPassword) throws AgentException
	{
		if(meshSupportPassword==null)
			throw new AgentException("Null value",(byte) 10);
		
		if((32<meshSupportPassword.length())||(meshSupportPassword.length()<=0))
			throw new AgentException("",(byte) 8);
		
		if(!getNodeUserManagement().retrieveKepoloPassword().equals(oldSupportPwdCrypt))
			throw new AgentException("Wrong old password",(byte) 12);

		String pwd = Password.DESCrypt(meshSupportPassword,newSalt());

		getNodeUserManagement().saveKepoloPassword(pwd);
		oldSupportPwdCrypt = pwd;
	}

	public String getMeshSupportOldPassword() throws AgentException
	{
		return stars; 
	}

	/**
	 * Salts the typed value with the first two characters of the stored support crypt, so a
	 * correct old password reproduces that crypt exactly.
	 */
	public synchronized void setMeshSupportOldPassword(String meshSupportOldPassword) throws AgentException
	{
		if(meshSupportOldPassword==null)
			throw new AgentException("",(byte) 10);

		//Use a part of original password to crypt the old password
		oldSupportPwdCrypt = cryptWithStoredSalt(meshSupportOldPassword, getNodeUserManagement().retrieveKepoloPassword());
	}

	
	/**
	 * Node status 1 reads as TRUTHVALUE_YES, and any other status, not only 0, reads as
	 * TRUTHVALUE_NO.
	 */
	public Integer getMeshSupportUserEnabled() throws AgentException
	{
		return new Integer(((getNodeUserManagement().getKepoloStatus())==1)?TRUTHVALUE_YES:TRUTHVALUE_NO);
	}

	/**
	 * Only 1 and 2 are accepted, and they are stored as status bytes 1 and 0. Any other number
	 * fails with error 10 and changes nothing.
	 */
	public synchronized void setMeshSupportUserEnabled(Integer meshSupportUserEnabled) throws AgentException
	{
		if(meshSupportUserEnabled==null)
			throw new AgentException("",(byte) 10);
		
		switch((meshSupportUserEnabled).intValue())
		{
			case TRUTHVALUE_YES: getNodeUserManagement().setKepoloStatus((byte) 1);break;			
			case TRUTHVALUE_NO: getNodeUserManagement().setKepoloStatus((byte) 0);break;
			default:
				throw new AgentException("",(byte) 10);
		}
	}
	
	//For cli
	public String getMeshCliUserName() throws AgentException
	{
		return (getNodeUserManagement().retrieveCliUsername());
	}
	
	/**
	 * CLI-account version of setMeshRootUserName, checked against oldCliPwdCrypt; it clears the
	 * CLI password before saving the name.
	 */
	public synchronized void setMeshCliUserName(String meshCliUserName) throws AgentException
	{
		if(meshCliUserName==null)
			throw new AgentException("Null value",(byte) 10);
		
		if((32<meshCliUserName.length())||(meshCliUserName.length()<=0))
			throw new AgentException("",(byte) 8);
		
		if(!getNodeUserManagement().retrieveCliPassword().equals(oldCliPwdCrypt))
			throw new AgentException("Wrong old password",(byte) 12);
		
		getNodeUserManagement().saveCliPassword("");
		oldCliPwdCrypt = "";		
		
		getNodeUserManagement().saveCliUsername(meshCliUserName);
	}
	
	public String getMeshCliPassword() throws AgentException
	{
		return stars; 
	}
	
	/**
	 * CLI-account version of setMeshRootPassword, using a fresh salt and caching the result in
	 * oldCliPwdCrypt.
	 */
	public synchronized void setMeshCliPassword(String meshCliPassword) throws AgentException
	{
		if(meshCliPassword==null)
			throw new AgentException("Null value",(byte) 10);
		
		if((32<meshCliPassword.length())||(meshCliPassword.length()<=0))
			throw new AgentException("",(byte) 8);
		
		if(!getNodeUserManagement().retrieveCliPassword().equals(oldCliPwdCrypt))
			throw new AgentException("Wrong old password",(byte) 12);

		String pwd = Password.DESCrypt(meshCliPassword,newSalt());

		getNodeUserManagement().saveCliPassword(pwd);
		oldCliPwdCrypt = pwd;
	}
	
	public String getMeshCliOldPassword() throws AgentException
	{
		return stars; 
	}
	
	/**
	 * Must be called before either CLI username or CLI password setter for the check there to
	 * pass.
	 */
	public synchronized void setMeshCliOldPassword(String meshCliOldPassword) throws AgentException
	{
		if(meshCliOldPassword==null)
			throw new AgentException("",(byte) 10);

		//Use a part of original password to crypt the old password
		oldCliPwdCrypt = cryptWithStoredSalt(meshCliOldPassword, getNodeUserManagement().retrieveCliPassword());
	}
	
	public Integer getMeshCliUserEnabled() throws AgentException
	{
		return new Integer(((getNodeUserManagement().getCliStatus())==1)?TRUTHVALUE_YES:TRUTHVALUE_NO);
	}
	
	/**
	 * Same 1/2 to 1/0 mapping as the support flag, applied to the CLI status.
	 */
	public synchronized void setMeshCliUserEnabled(Integer meshCliUserEnabled) throws AgentException
	{
		if(meshCliUserEnabled==null)
			throw new AgentException("",(byte) 10);
		
		switch((meshCliUserEnabled).intValue())
		{
			case TRUTHVALUE_YES: getNodeUserManagement().setCliStatus((byte) 1);break;			
			case TRUTHVALUE_NO: getNodeUserManagement().setCliStatus((byte) 0);break;
			default:
				throw new AgentException("",(byte) 10);
		}
	}
	
	public Integer getMeshTelnetLoginEnabled() throws AgentException
	{
		return new Integer(((getNodeUserManagement().getTelnetStatus())==1)?TRUTHVALUE_YES:TRUTHVALUE_NO);
	}
	
	/**
	 * Same 1/2 to 1/0 mapping, applied to the telnet status; any other value fails with error 10.
	 */
	public synchronized void setMeshTelnetLoginEnabled(Integer meshTelnetLoginEnabled) throws AgentException
	{
		if(meshTelnetLoginEnabled==null)
			throw new AgentException("",(byte) 10);
		
		switch((meshTelnetLoginEnabled).intValue())
		{
			case TRUTHVALUE_YES: getNodeUserManagement().setTelnetStatus((byte) 1);break;			
			case TRUTHVALUE_NO: getNodeUserManagement().setTelnetStatus((byte) 0);break;
			default:
				throw new AgentException("",(byte) 10);
		}
	}
	
	/**
	 * The row status is kept by MeshConfigEntry, and these two methods only expose it under this
	 * table's name.
	 */
	public Integer getMeshRemoteUserStatus() throws AgentException
	{
		return getMeshConfigEntryStatus();
	}

	public synchronized void setMeshRemoteUserStatus(Integer meshRemoteUserStatus) throws AgentException
	{
		setMeshConfigEntryStatus(meshRemoteUserStatus);
	}

	/**
	 * Fetched through getMeshConfig on each call instead of being held in a field, so every getter
	 * and setter works on whatever that config returns at the time.
	 */
	public NodeUserManagement getNodeUserManagement() throws AgentException
	{
		return (getMeshConfig().getNum());
	}

}
