package com.renrator.nms.tlv;

import com.renrator.nms.crypt.StringEncrypter.EncryptionException;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.SetLogManager;
import com.renrator.nms.validation.FtLimitConstants;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

/**
 *  <code>NodeUserManagement</code> includes all the node's username and password fields.
 * 
 *  Changes are tracked per login in chgStatus (root 1, kepolo 2, cli 4, telnet 8, ssh 0x10);
 *      the username, password and status of a login are always sent together.
 */
public class NodeUserManagement implements TlvConstants, FtLimitConstants, Serializable, Cloneable, DbOperations, TlvCreateParseOperations
{
	/**
	 * Bit set of pending changes: 1 root, 2 kepolo, 4 cli, 8 telnet, 0x10 ssh. A login's username,
	 * password and status share one bit, so changing any one of them resends and rewrites all
	 * three. Bits are set only by the save and set*Status methods called with suppressChange
	 * false.
	 */
	private int chgStatus;
	private String rootUsername = "";
	private String kepoloUsername = "";
	private String cliUsername = "";
	/**
	 * Usernames and passwords are held in clear text. Encryption happens only in the get accessors
	 * and in the database methods.
	 */
	private String rootPassword = "";
	private String kepoloPassword = "";
	private String cliPassword = "";	
	/**
	 * <code>password</code> a hidden password
	 */
	private String password = "********";
	/**
	 * -1 means not set. When gsType is 1, createTlvs only sends a login whose status is 0 or 1, so
	 * a login left at -1 sends nothing even when its change bit is set.
	 */
	private byte rootStatus = -1;
    private byte kepoloStatus = -1;
    private byte cliStatus = -1;

    /**
     * <code>sshStatus</code> -1 NOT Set, 0 == Disabled, and 1 == Enabled
     */
    private byte sshStatus = -1;
    
    /**
     * <code>telnetStatus</code> -1 NOT Set, 0 == Disabled, and 1 == Enabled
     */
    private byte telnetStatus = -1;
	
	/**
	 * Construct me
	 */
	public NodeUserManagement()
	{
	    super();
		this.chgStatus = 0;
		
		PropertyDescriptor[] descriptors = null;
		
		// Marking chgStatus "transient" makes java.beans encoders such as XMLEncoder leave it out,
		// so a persisted bean carries no pending changes. If introspection fails, the stack trace
		// is printed and the object is still built.
		try
        {
            BeanInfo beanInfo = Introspector.getBeanInfo(this.getClass());
            descriptors = beanInfo.getPropertyDescriptors();
            for (int i = 0; i < descriptors.length; i++)
            { 
                PropertyDescriptor descriptor = descriptors[i];
                
                if (descriptor.getName().equals("chgStatus"))
                {
                    descriptor.setValue("transient", Boolean.TRUE);
                }
            }
        }
        catch (IntrospectionException e1)
        {
           e1.printStackTrace();
        }		
	}
	
	/**
	 * this retrieves clear text username
	 * @return username
	 */
	public String retrieveRootUsername() {
		// Clear text. The retrieve and save prefixes are not bean accessor names, so Introspector
		// sees only the encrypted get/set pair.
		return rootUsername;
	}
	
	/**
	 * Get the encrypted username for the node
	 * 
	 * @return String - the encrypted username for the node
	 */
	public String getRootUsername()
	{
	    // The bean property value is ciphertext, paired with setRootUsername, which decrypts. If
	    // encryption fails, the error is logged and null is returned.
	    String strEncUsername = null;
		try {
			strEncUsername = RenratorUtil.getConfigEncrypter().encrypt(rootUsername);
		} catch (EncryptionException e) {			
			NmsLogManager.getLogger().severe("TLV decryption failed");
		}
		return strEncUsername;
	}
	
	/**
	 * Set the username for the node
	 * @param rootUsername
	 * @param suppressChange if we do not want to cause an update
	 */
	public void saveRootUsername(String rootUsername, boolean suppressChange)
	{
		// A null current value is always replaced and flagged. Otherwise only a different value is
		// stored, so saving the same name again leaves chgStatus untouched. A null argument over a
		// non-null value stores null and flags it.
		if (this.rootUsername == null) {
			this.rootUsername = rootUsername;
			if (!suppressChange) {
				this.chgStatus  |= 1;
			}
		} 
		else if (!this.rootUsername.equals(rootUsername)) {
			this.rootUsername = rootUsername;
			if (!suppressChange) {
				this.chgStatus  |= 1;
			}
		}
	}

    /**
     * Set the username for the node, I am normal.
     * 
     * @param username - set the username for the node
     */
    public void saveRootUsername(String username)
    {
    	// The change is flagged, so the root login goes out on the next createTlvs.
    	saveRootUsername(username, false);
    }

    /**
     * Set the username but pass in the encrypted value
     * 
     * @param username the <code>String</code>
     */
    public void setRootUsername(String username)
    {
    	// Counterpart of getRootUsername: it takes ciphertext and never touches chgStatus. If
    	// decryption fails, the current value is kept.
    	String strRootUsername = null;
		try {
			strRootUsername = RenratorUtil.getConfigEncrypter().decrypt(username);
		} catch (EncryptionException e) {			
			NmsLogManager.getLogger().severe("TLV decryption failed");
			return;
		}
		rootUsername = strRootUsername;
    }
    
	/**
	 * this retrieves clear text username
	 * @return kepoloUsername
	 */
	public String retrieveKepoloUsername() {
		// Clear text, outside the bean properties.
		return this.kepoloUsername;
	}

    /**
	 * Get the encrypted username for the node
	 * 
	 * @return String - the encrypted username for the node
	 */
	public String getKepoloUsername()
	{
	    // Ciphertext, or null if encryption fails.
	    String strEncUsername = null;
		try {
			strEncUsername = RenratorUtil.getConfigEncrypter().encrypt(this.kepoloUsername);
		} catch (EncryptionException e) {			
			NmsLogManager.getLogger().severe("TLV decryption failed");
		}
		return strEncUsername;
	}

    /**
	 * Set the username for the node
	 * @param kepoloUsername
	 * @param suppressChange, if we want to suppress (true) or propagate (false) a change
	 */
	public void saveKepoloUsername(String kepoloUsername, boolean suppressChange)
	{
		// Same rules as saveRootUsername, using bit 2, which the kepolo password and status share.
		if (this.kepoloUsername == null) {
			this.kepoloUsername = kepoloUsername;
			if (!suppressChange) {
				this.chgStatus  |= 2;
			}
		} 
		else if (!this.kepoloUsername.equals(kepoloUsername)) {
			this.kepoloUsername = kepoloUsername;
			if (!suppressChange) {
				this.chgStatus  |= 2;
			}
		}		
	}

    /**
	 * Set the username for the node
	 * 
	 * @param kepoloUsername - set the username for the node
	 */
	public void saveKepoloUsername(String kepoloUsername)
	{
		saveKepoloUsername(kepoloUsername, false);
	}

    /**
	 * Set the username but pass in the encrypted value
	 * 
	 * @param kepoloUsername the <code>String</code>
	 */
	public void setKepoloUsername(String kepoloUsername)
	{
	    // Takes ciphertext and never flags a change. If decryption fails, the current value is
	    // kept.
	    String strKepoloUsername = null;
		try {
			strKepoloUsername = RenratorUtil.getConfigEncrypter().decrypt(kepoloUsername);
		} catch (EncryptionException e) {			
			NmsLogManager.getLogger().severe("TLV decryption failed");
			return;
		}
		this.kepoloUsername = strKepoloUsername;
	}
    
	/**
	 * this retrieves clear text username
	 * @return cliUsername
	 */
	public String retrieveCliUsername() {
		// Clear text, outside the bean properties.
		return this.cliUsername;
	}

    /**
	 * Get the encrypted username for the node
	 * 
	 * @return String - the encrypted username for the node
	 */
	public String getCliUsername()
	{
	    // Ciphertext, or null if encryption fails.
	    String strEncUsername = null;
		try {
			strEncUsername = RenratorUtil.getConfigEncrypter().encrypt(this.cliUsername);
		} catch (EncryptionException e) {			
			NmsLogManager.getLogger().severe("TLV decryption failed");
		}
		return strEncUsername;
	}
    
    /**
	 * Set the username for the node
	 * @param cliUsername
	 * @param suppressChange, if we want to suppress (true) or propagate (false) a change
	 */
	public void saveCliUsername(String cliUsername, boolean suppressChange)
	{
		// Same rules as saveRootUsername, using bit 4, which the cli password and status share.
		if (this.cliUsername == null) {
			this.cliUsername = cliUsername;
			if (!suppressChange) {
				this.chgStatus  |= 4;
			}
		} 
		else if (!this.cliUsername.equals(cliUsername)) {
			this.cliUsername = cliUsername;
			if (!suppressChange) {
				this.chgStatus  |= 4;
			}
		}		
	}

    /**
	 * Set the username for the node
	 * 
	 * @param cliUsername - set the username for the node
	 */
	public void saveCliUsername(String cliUsername)
	{
		saveCliUsername(cliUsername, false);
	}

    /**
	 * Set the username but pass in the encrypted value
	 * 
	 * @param cliUsername the <code>String</code>
	 */
	public void setCliUsername(String cliUsername)
	{
	    // Takes ciphertext and never flags a change. If decryption fails, the current value is
	    // kept.
	    String strCliUsername = null;
		try {
			strCliUsername = RenratorUtil.getConfigEncrypter().decrypt(cliUsername);
		} catch (EncryptionException e) {			
			NmsLogManager.getLogger().severe("TLV decryption failed");
			return;
		}
		this.cliUsername = strCliUsername;
	}

    /**
	 * this retrieves clear text password
	 * @return password
	 */
	public String retrieveRootPassword() {
		// Clear text, outside the bean properties.
		return rootPassword;
	}

    /**
     * Get the encrypted password for the node
     * 
     * @return String - the encrypted password for the node
     */
    public String getRootPassword()
    {
        // Ciphertext, or null if encryption fails.
        String strEncPassword = null;
		try {
			strEncPassword = RenratorUtil.getConfigEncrypter().encrypt(rootPassword);
		} catch (EncryptionException e) {			
			NmsLogManager.getLogger().severe("TLV decryption failed");
		}
		return strEncPassword;
    }

    /**
	 * Set the password for the node
	 * @param rootPassword
	 * @param suppressChange, if we want to suppress (true) or propagate (false) a change
	 */
	public void saveRootPassword(String rootPassword, boolean suppressChange)
	{
		// Uses bit 1, the same bit as the root username, so a password change also resends the
		// root username and status.
		if (this.rootPassword == null) {
			this.rootPassword = rootPassword;
			if (!suppressChange) {
				this.chgStatus  |= 1;
			}
		} 
		else if (!this.rootPassword.equals(rootPassword)) {
			this.rootPassword = rootPassword;
			if (!suppressChange) {
				this.chgStatus  |= 1;
			}
		}		
	}

    /**
     * Set the password for the node
     * 
     * @param password - set the password for the node
     */
    public void saveRootPassword(String password)
    {
    	saveRootPassword(password, false);
    }

    /**
     * Set the password but pass in the encrypted value
     * 
     * @param password the <code>String</code>
     */
    public void setRootPassword(String password)
    {
		// Takes ciphertext and never flags a change. If decryption fails, the current value is
		// kept.
		String strRootPassword = null;
		try {
			strRootPassword = RenratorUtil.getConfigEncrypter().decrypt(password);
		} catch (EncryptionException e) {			
			NmsLogManager.getLogger().severe("TLV decryption failed");
			return;
		}
		rootPassword = strRootPassword;
    }

	/**
	 * this retrieves clear text password
	 * @return kepoloPassword
	 */
	public String retrieveKepoloPassword() {
		// Clear text, outside the bean properties.
		return this.kepoloPassword;
	}

    /**
	 * Get the encrypted password for the node
	 * 
	 * @return String - the encrypted password for the node
	 */
	public String getKepoloPassword()
	{
	    // Ciphertext, or null if encryption fails.
	    String strEncPassword = null;
		try {
			strEncPassword = RenratorUtil.getConfigEncrypter().encrypt(this.kepoloPassword);
		} catch (EncryptionException e) {			
			NmsLogManager.getLogger().severe("TLV decryption failed");
		}
		return strEncPassword;
	}

    /**
	 * Set the password for the node
	 * @param kepoloPassword
	 * @param suppressChange, if we want to suppress (true) or propagate (false) a change
	 */
	public void saveKepoloPassword(String kepoloPassword, boolean suppressChange)
	{
		// Same rules as saveRootUsername, using bit 2.
		if (this.kepoloPassword == null) {
			this.kepoloPassword = kepoloPassword;
			if (!suppressChange) {
				this.chgStatus  |= 2;
			}
		} 
		else if (!this.kepoloPassword.equals(kepoloPassword)) {
			this.kepoloPassword = kepoloPassword;
			if (!suppressChange) {
				this.chgStatus  |= 2;
			}
		}		
	}


    /**
	 * Set the password for the node
	 * 
	 * @param password - set the password for the node
	 */
	public void saveKepoloPassword(String password)
	{
		saveKepoloPassword(password, false);
	}

    /**
	 * Set the password but pass in the encrypted value
	 * 
	 * @param password the <code>String</code>
	 */
	public void setKepoloPassword(String password)
	{
		// Takes ciphertext and never flags a change. If decryption fails, the current value is
		// kept.
		String strKepoloPassword = null;
		try {
			strKepoloPassword = RenratorUtil.getConfigEncrypter().decrypt(password);
		} catch (EncryptionException e) {			
			NmsLogManager.getLogger().severe("TLV decryption failed");
			return;
		}
		kepoloPassword = strKepoloPassword;
	}
	
	/**
	 * this retrieves clear text password
	 * @return password
	 */
	public String retrieveCliPassword() {
		// Clear text, outside the bean properties.
		return this.cliPassword;
	}

    /**
	 * Get the encrypted password for the node
	 * 
	 * @return String - the encrypted password for the node
	 */
	public String getCliPassword()
	{
	    // Ciphertext, or null if encryption fails.
	    String strEncPassword = null;
		try {
			strEncPassword = RenratorUtil.getConfigEncrypter().encrypt(this.cliPassword);
		} catch (EncryptionException e) {			
			NmsLogManager.getLogger().severe("TLV decryption failed");
		}
		return strEncPassword;
	}

    /**
	 * Get the password for the node
	 * 
	 * @return String - the password for the node, always '********'
	 */
	public String getPassword()
	{	    
		// Returns the mask held in password, never one of the login passwords.
		return this.password;
	}
	


    /**
	 * Set the password for the node
	 * @param cliPassword
	 * @param suppressChange, if we want to suppress (true) or propagate (false) a change
	 */
	public void saveCliPassword(String cliPassword, boolean suppressChange)
	{
		// Same rules as saveRootUsername, using bit 4.
		if (this.cliPassword == null) {
			this.cliPassword = cliPassword;
			if (!suppressChange) {
				this.chgStatus  |= 4;
			}
		} 
		else if (!this.cliPassword.equals(cliPassword)) {
			this.cliPassword = cliPassword;
			if (!suppressChange) {
				this.chgStatus  |= 4;
			}
		}		
	}


    /**
	 * Set the password for the node
	 * 
	 * @param password - set the password for the node
	 */
	public void saveCliPassword(String password)
	{
		saveCliPassword(password, false);
	}

    /**
	 * Set the password but pass in the encrypted value
	 * 
	 * @param password the <code>String</code>
	 */
	public void setCliPassword(String password)
	{
		// Takes ciphertext and never flags a change. If decryption fails, the current value is
		// kept.
		String strCliPassword = null;
		try {
			strCliPassword = RenratorUtil.getConfigEncrypter().decrypt(password);
		} catch (EncryptionException e) {			
			NmsLogManager.getLogger().severe("TLV decryption failed");
			return;
		}
		cliPassword = strCliPassword;		
	}
	
	/**
	 * Query me for my chgStatus
	 * 
	 * @return int the chgStatus for me
	 */
	public int getChgStatus() {
		return chgStatus;
	}

    /**
     * Set me
     * 
     * @param chgStatus int as the chgStatus for me
     */
    public void setChgStatus(int chgStatus)
    {
        // Replaces the whole bit set; createTlvs passes 0 here to drop every pending change.
        this.chgStatus = chgStatus;
    }

    
    
    
	  /**
     * Set me
     * 
     * @param rootStatus byte status of the root login 0 == Disabled and 1 == Enabled
     * @param suppressChange, if we want to suppress (true) or propagate (false) a change
     */
    public void setRootStatus(byte rootStatus, boolean suppressChange)
    {
    	// Only a different value is stored and flagged. Going from -1 (not set) to 0 counts as a
    	// change.
    	if (this.rootStatus != rootStatus)
    	{
    		this.rootStatus = rootStatus;
    		if (!suppressChange)
    		{
    			this.chgStatus  |= 1;
    		}
    	}
    }

    /**
     * Set me
     * 
     * @param status byte as status of the root login 0 == Disabled and 1 == Enabled
     */
    public void setRootStatus(byte status)
    {
       setRootStatus(status, false);
    }

	  /**
     * Set me
     * 
     * @param kepoloStatus byte status of the kepolo login 0 == Disabled and 1 == Enabled
     * @param suppressChange, if we want to suppress (true) or propagate (false) a change
     */
    public void setKepoloStatus(byte kepoloStatus, boolean suppressChange)
    {
    	// Only a different value is stored and flagged with bit 2.
    	if (this.kepoloStatus != kepoloStatus)
    	{
    		this.kepoloStatus = kepoloStatus;
    		if (!suppressChange)
    		{
    			this.chgStatus |= 2;
    		}
    	}
    }

    /**
     * Set me
     * 
     * @param status byte as status of the kepolo login 0 == Disabled and 1 == Enabled
     */
    public void setKepoloStatus(byte status)
    {
       setKepoloStatus(status, false);
    }

	  /**
     * Set me
     * 
     * @param cliStatus byte as status of the cli login 0 == Disabled and 1 == Enabled
     * @param suppressChange, if we want to suppress (true) or propagate (false) a change
     */
    public void setCliStatus(byte cliStatus, boolean suppressChange)
    {
    	// Only a different value is stored and flagged with bit 4.
    	if (this.cliStatus != cliStatus)
    	{
    		this.cliStatus = cliStatus;
    		if (!suppressChange)
    		{
    			this.chgStatus |= 4;
    		}
    	}
    }

    /**
     * Set me
     * 
     * @param status byte as status of the cli login 0 == Disabled and 1 == Enabled
     */
    public void setCliStatus(byte status)
    {
       setCliStatus(status, false);
    }

    /**
     * Set me
     * 
     * @param telnetStatus byte as status of the telnet 0 == Disabled and 1 == Enabled
     * @param suppressChange, if we want to suppress (true) or propagate (false) a change
     */
    public void setTelnetStatus(byte telnetStatus, boolean suppressChange)
    {
    	// Telnet uses bit 8 and ssh uses 0x10; neither shares its bit with another field.
    	if (this.telnetStatus != telnetStatus)
    	{
    		this.telnetStatus = telnetStatus;
    		if (!suppressChange)
    		{
    			this.chgStatus |= 8;
    		}
    	}
    }

    /**
     * Set me
     * 
     * @param sshStatus byte as status of the ssh 0 == Disabled and 1 == Enabled
     * @param suppressChange, if we want to suppress (true) or propagate (false) a change
     */
    public void setSshStatus(byte sshStatus, boolean suppressChange)
    {
    	// Only a different value is stored and flagged with 0x10.
    	if (this.sshStatus != sshStatus)
    	{
    		this.sshStatus = sshStatus;
    		if (!suppressChange)
    		{
    			this.chgStatus |= 0x10;
    		}
    	}
    }
    
    /**
     * Set me
     * 
     * @param telnetStatus byte as status of the telnet 0 == Disabled and 1 == Enabled
     */
    public void setTelnetStatus(byte telnetStatus)
    {
       setTelnetStatus(telnetStatus, false);
    }

    /**
     * Set me
     * 
     * @param sshStatus byte as status of the ssh 0 == Disabled and 1 == Enabled
     */
    public void setSshStatus(byte sshStatus)
    {
       setSshStatus(sshStatus, false);
    }
    
    /**
     * Query me
     * 
     * @return byte status 0 == Disabled and 1 == Enabled
     */
    public byte getRootStatus()
    {
        // Returns -1 when the status was never set.
        return rootStatus;
    }

    /**
     * Query me
     * 
     * @return byte status 0 == Disabled and 1 == Enabled
     */
    public byte getKepoloStatus()
    {
        return kepoloStatus;
    }

    /**
     * Query me
     * 
     * @return byte status 0 == Disabled and 1 == Enabled
     */
    public byte getCliStatus()
    {
        return cliStatus;
    }
    
    /**
     * Query me
     * 
     * @return byte status 0 == Disabled and 1 == Enabled
     */
    public byte getTelnetStatus()
    {
        return telnetStatus;
    }

    /**
     * Query me
     * 
     * @return byte status 0 == Disabled and 1 == Enabled
     */
    public byte getSshStatus()
    {
        return sshStatus;
    }
    
    /**
	 * get a clone of myself
	 * 
	 * @return NodeUserManagement
	 */
	public NodeUserManagement getClone()
	{
		NodeUserManagement clone = null;

		try
		{
			// super.clone copies every field, chgStatus included, so the clone carries the same
			// pending changes. The String copies give the clone its own instances. If cloning
			// fails, the error is logged and null is returned.
			clone = (NodeUserManagement) super.clone();

			if (rootUsername != null)
			{
				clone.rootUsername = new String(rootUsername);
			}
			
			if (rootPassword != null)
			{
				clone.rootPassword = new String(rootPassword);
			}
			
			if (kepoloUsername != null)
			{
				clone.kepoloUsername = new String(kepoloUsername);
			}
			
			if (kepoloPassword != null)
			{
				clone.kepoloPassword = new String(kepoloPassword);
			}
			
			if (cliUsername != null)
			{
				clone.cliUsername = new String(cliUsername);
			}
			
			if (cliPassword != null)
			{
				clone.cliPassword = new String(cliPassword);
			}
			
			clone.rootStatus	= this.rootStatus;
			clone.kepoloStatus	= this.kepoloStatus;
			clone.cliStatus  	= this.cliStatus;
			clone.sshStatus  	= this.sshStatus;
			clone.telnetStatus	= this.telnetStatus;

		}
		catch (Exception ex)
		{
			Debug.error(ex);
		}

		return clone;
	}

	/* (non-Javadoc)
	 * @see com.renrator.nms.database.DbOperations#deleteFromDb(Connection, int)
	 */
	public void deleteFromDb(Connection dbConn, int nodeIpAddr) throws NmsException 
	{
		try
		{			
			// Removes every row for the node. insertIntoDb relies on this to keep one row per
			// node. Any failure is logged and rethrown as NmsException.
			PreparedStatement delStmt = dbConn
			.prepareStatement("delete from NodeUserManagement where nodeIpAddr = ?");
			
			delStmt.setInt(1, nodeIpAddr);
			delStmt.executeUpdate();
			delStmt.close();
		}
		catch(Exception ex)
		{
			Debug.error(ex);
			
			throw new NmsException(ex.getMessage(), ex);
		}
		
	}

	/* (non-Javadoc)
	 * @see com.renrator.nms.database.DbOperations#insertIntoDb(Connection, int)
	 */
	public void insertIntoDb(Connection dbConn, int nodeIpAddr) throws NmsException 
	{
		try
		{
			// Deleting first makes the insert replace the node's row rather than add a second one.
			deleteFromDb(dbConn, nodeIpAddr);
			
			String strEncRootPassword = null;
			String strEncKepoloPassword = null;
			String strEncCliPassword = null;

			// Passwords are stored encrypted and usernames in clear text. One try covers all
			// three, so if one encryption fails, that password and every one after it are written
			// as null.
			try {
				strEncRootPassword = RenratorUtil.getConfigEncrypter().encrypt(rootPassword);
				strEncKepoloPassword = RenratorUtil.getConfigEncrypter().encrypt(kepoloPassword);
				strEncCliPassword = RenratorUtil.getConfigEncrypter().encrypt(cliPassword);
			} catch (EncryptionException e) {			
				NmsLogManager.getLogger().severe("TLV decryption failed");
			}
						
			// dateTime is not written here; only updateDb sets it.
			PreparedStatement insertStmt = dbConn.prepareStatement("insert into NodeUserManagement "
					+ "(nodeIpAddr, rootusername, rootpassword, rootstatus, kepolousername, kepolopassword, kepolostatus, cliusername, clipassword, clistatus, sshstatus, telnetstatus) "
					+ "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			
			insertStmt.setInt(1, nodeIpAddr);
			insertStmt.setString(2, rootUsername);
			insertStmt.setString(3, strEncRootPassword);
			// setInt widens the byte, so -1 (not set) is stored as -1.
			insertStmt.setInt(4, rootStatus);
			insertStmt.setString(5, kepoloUsername);
			insertStmt.setString(6, strEncKepoloPassword);
			insertStmt.setInt(7, kepoloStatus);
			insertStmt.setString(8, cliUsername);
			insertStmt.setString(9, strEncCliPassword);
			insertStmt.setInt(10, cliStatus);
			insertStmt.setInt(11, sshStatus);
			insertStmt.setInt(12, telnetStatus);
			
			insertStmt.executeUpdate();
			insertStmt.close();
		}
		catch(Exception ex)
		{
			Debug.error(ex);
			
			throw new NmsException(ex.getMessage(), ex);
		}

	}

	/* (non-Javadoc)
	 * @see com.renrator.nms.database.DbOperations#updateDb(Connection, int)
	 */
	public void updateDb(Connection dbConn, int nodeIpAddr) throws NmsException 
	{
		try
		{
			// With no pending change, no statement is run. chgStatus is not cleared here; only
			// createTlvs clears it.
			if (this.chgStatus !=0 )
			{
				String strEncRootPassword = null;
				String strEncKepoloPassword = null;
				String strEncCliPassword = null;
				
				try {
					strEncRootPassword = RenratorUtil.getConfigEncrypter().encrypt(rootPassword);
					strEncKepoloPassword = RenratorUtil.getConfigEncrypter().encrypt(kepoloPassword);
					strEncCliPassword = RenratorUtil.getConfigEncrypter().encrypt(cliPassword);
				} catch (EncryptionException e) {			
					NmsLogManager.getLogger().severe("TLV decryption failed");
				}
				
				// Only the columns of logins whose bit is set are written. Every clause ends in a
				// comma and the dateTime clause always comes last without one, so any mix of bits
				// yields one well-formed SET list.
				StringBuffer strUpdate = new StringBuffer("update NodeUserManagement set");
				// usernames are bound as statement parameters, in the order they are appended
				ArrayList<String> usernameParams = new ArrayList<String>();
				
				// set the root information
				if ((chgStatus & 1) != 0) 
				{
					strUpdate.append(" rootusername =  ?,");
					usernameParams.add(rootUsername);
					strUpdate.append(" rootpassword =  '" + RenratorUtil.escapeSeqForApostrophe(strEncRootPassword) + "',");
					strUpdate.append(" rootstatus =  " + rootStatus + ",");
				}

				// set the kepolo information
				if ((chgStatus & 2) != 0) 
				{
					strUpdate.append(" kepolousername =  ?,");
					usernameParams.add(kepoloUsername);
					strUpdate.append(" kepolopassword =  '" + RenratorUtil.escapeSeqForApostrophe(strEncKepoloPassword) + "',");
					strUpdate.append(" kepolostatus =  " + kepoloStatus + ",");
				}

                // set the cli information
				if ((chgStatus & 4) != 0) 
				{
					strUpdate.append(" cliusername =  ?,");
					usernameParams.add(cliUsername);
					strUpdate.append(" clipassword =  '" + RenratorUtil.escapeSeqForApostrophe(strEncCliPassword) + "',");
					strUpdate.append(" clistatus =  " + cliStatus + ",");
				}

                // set the ssh information
				if (((chgStatus & 0x10) != 0)) 
				{
					strUpdate.append(" sshstatus =  " + sshStatus + ",");
				}
                // set the telnet information
				if (((chgStatus & 8) != 0)) 
				{
					strUpdate.append(" telnetstatus =  " + telnetStatus + ",");
				}
                
				
				// set the update time
				strUpdate.append(" dateTime = ? where nodeIpAddr = " + nodeIpAddr);
				
				PreparedStatement updateStmt = dbConn.prepareStatement(strUpdate.toString());
				// Parameters are numbered in append order: usernames first, the timestamp last.
				// Example: chgStatus 5 (root and cli) binds the root username to 1, the cli
				// username to 2 and the time to 3.
				int paramIndex = 1;
				for (String username : usernameParams)
				{
					updateStmt.setString(paramIndex++, username);
				}
				// the update time
				updateStmt.setTimestamp(paramIndex, new Timestamp(Calendar.getInstance().getTimeInMillis()));
				updateStmt.executeUpdate();
				
				updateStmt.close();
				
				
			}			
		}
		catch(Exception ex)
		{
			Debug.error(ex);
			throw new NmsException(ex.getMessage(), ex);
		}

	}

	/* (non-Javadoc)
	 * @see com.renrator.nms.database.DbOperations#queryDb(Connection, int,
	 *      int)
	 */
	public void queryDb(Connection dbConn, int nodeIpAddr, int nmsIpAddr) throws NmsException 
	{
		PreparedStatement	queryStmt = null;
		ResultSet			rs = null;
		
		try
		{
			String strEnRootPassword = null;	
			String strEnKepoloPassword = null;	
			String strEnCliPassword = null;	

			// Columns are read by position, in the order listed here.
			queryStmt = dbConn.prepareStatement("select rootusername, rootpassword, rootstatus, kepolousername, kepolopassword, kepolostatus, " +
								"cliusername, clipassword, clistatus, sshstatus, telnetstatus from NodeUserManagement where nodeIpAddr = ?", 
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			
			queryStmt.setInt(1, nodeIpAddr);
			rs = queryStmt.executeQuery();
			
			// If several rows match, the last one wins. With no row, every field keeps its current
			// value.
			while(rs.next()) 
			{
				rootUsername = rs.getString(1);
				strEnRootPassword = rs.getString(2);
				rootStatus = (byte) rs.getInt(3);
				kepoloUsername = rs.getString(4);
				strEnKepoloPassword = rs.getString(5);
				kepoloStatus = (byte) rs.getInt(6);
				cliUsername = rs.getString(7);
				strEnCliPassword = rs.getString(8);
				cliStatus = (byte) rs.getInt(9);
				sshStatus = (byte) rs.getInt(10);
				telnetStatus = (byte) rs.getInt(11);				
				
				// Decryption runs after the row is read. A failure keeps the old value of that
				// password and of each one after it.
				try {
					rootPassword = RenratorUtil.getConfigEncrypter().decrypt(strEnRootPassword);
					kepoloPassword = RenratorUtil.getConfigEncrypter().decrypt(strEnKepoloPassword);
					cliPassword = RenratorUtil.getConfigEncrypter().decrypt(strEnCliPassword);
				} catch (EncryptionException e) {			
					NmsLogManager.getLogger().severe("TLV decryption failed");
				}
			}
			
			rs.close();
			queryStmt.close();
		}
		catch(Exception ex)
		{
			Debug.error(ex);
			
			throw new NmsException(ex.getMessage(), ex);
		}

	}

	/**
	 * Appends this object's change TLVs to the buffer held by create. TLVInsert must be empty on
	 * entry, because slots are addressed by index from 0. Returns false only when writing to the
	 * buffer fails.
	 */
	public boolean createTlvs(int nmsIpAddr, ArrayList<InsertTlvStruct> TLVInsert, TlvCreate create, Connection dbConn)
			throws NmsException
	{
		// gsType 1 sends the full login values, gsType 0 sends the subtypes without values
		byte gsType = create.getGs();

		// With nothing pending, nothing is written and the offset is unchanged.
		if (this.getChgStatus() == 0)
			return true;
		
		// supported from tlv version 2 onwards.
		if (create.getSc().getOc().getTlvVersion() >= 2)
		{
			// i is the slot being filled. An empty slot is always appended after each filled one,
			// so the list ends with one unused slot. numTlvs counts filled slots, including the
			// container.
			short i = 0;
			short numTlvs = 0;
			TLVInsert.add(new InsertTlvStruct());/* Init Container (0) */
			// Slot 0 is the container; its length is set to numTlvs once all children are known.
			TLVInsert.get(i).setTlvType(1966080);
			TLVInsert.get(i).setTlvValueType((byte) 0);
			numTlvs++;
			i++;
			TLVInsert.add(new InsertTlvStruct());
			// Individual changes to the TLV object.
			if ((this.getChgStatus() & 1) != 0)
			{
				if (gsType == 1) 
				{
					// A login whose status is not 0 or 1 adds no TLVs, and its bit stays set.
					if ((this.getRootStatus() == 1) || (this.getRootStatus() == 0))
					{
						SetLogManager.info("root status changed on " + nmsIpAddr);
						// root username
					    TLVInsert.get(i).setTlvValueType((byte) 4);
		                TLVInsert.get(i).setTlvType(1966336);
		                // The length is fixed at 32, and longer values are cut to their first 32
		                // characters.
		                TLVInsert.get(i).setTlvLen((short) 32);	                
		                if(this.retrieveRootUsername().length() <= 32)
		                {
		                    TLVInsert.get(i).setStrTlvValue(this.retrieveRootUsername());
		                } 
		                else 
		                {
		                    TLVInsert.get(i).setStrTlvValue(this.retrieveRootUsername().substring(0, 32));
		                }
		                ++i;
		                TLVInsert.add(new InsertTlvStruct());
		                
		                // root status
		                TLVInsert.get(i).setTlvType(1968640);
		                TLVInsert.get(i).setTlvValueType((byte) 3);
		                TLVInsert.get(i).setBTlvValue(this.getRootStatus());
		                ++i;
		                TLVInsert.add(new InsertTlvStruct());

		                // root password
		                TLVInsert.get(i).setTlvValueType((byte) 4);
		                TLVInsert.get(i).setTlvType(1966592);
		                TLVInsert.get(i).setTlvLen((short) 32);
		                if(this.retrieveRootPassword().length() <= 32)
		                {
		                    TLVInsert.get(i).setStrTlvValue(this.retrieveRootPassword());
		                } 
		                else 
		                {
		                    TLVInsert.get(i).setStrTlvValue(this.retrieveRootPassword().substring(0, 32));
		                }
		                // Username, status and password make three child TLVs. Example: with only
		                // bit 1 set and rootStatus 1, numTlvs is 4 and the container length is 4.
		                numTlvs += 3;
		                ++i;
		                TLVInsert.add(new InsertTlvStruct());
					}
				}
				else
				{
					if (gsType == 0)
					{
	                    // The value type 4 set here is replaced by 0 two lines below, so only the
	                    // subtype goes out.
	                    TLVInsert.get(i).setTlvValueType((byte) 4);
		                TLVInsert.get(i).setTlvType(1966336);
		                TLVInsert.get(i).setTlvValueType((byte) 0);
		                numTlvs++;
		                ++i;
		                TLVInsert.add(new InsertTlvStruct());	                	               
					}
				}
			}
			if ((this.getChgStatus() & 2) != 0)
			{
				if (gsType == 1) 
				{
					// A kepolo status other than 0 or 1 adds no TLVs.
					if ((this.getKepoloStatus() == 1) || (this.getKepoloStatus() == 0))
					{
						SetLogManager.info("kepolo status changed on " + nmsIpAddr);
						// kepolo username
					    TLVInsert.get(i).setTlvValueType((byte) 4);
		                TLVInsert.get(i).setTlvType(1966848);	                
		                // The length is fixed at 32, and longer values are cut to 32 characters.
		                TLVInsert.get(i).setTlvLen((short) 32);
		                if(this.retrieveKepoloUsername().length() <= 32)
		                {
		                    TLVInsert.get(i).setStrTlvValue(this.retrieveKepoloUsername());
		                }
		                else 
		                {
		                    TLVInsert.get(i).setStrTlvValue(this.retrieveKepoloUsername().substring(0, 32));
		                }
		                ++i;
		                TLVInsert.add(new InsertTlvStruct());
		                                   
		                // kepolo status
		                TLVInsert.get(i).setTlvType(1967872);
		                TLVInsert.get(i).setTlvValueType((byte) 3);
		                TLVInsert.get(i).setBTlvValue(this.getKepoloStatus());
		                ++i;
		                TLVInsert.add(new InsertTlvStruct());

		                // kepolo password
		                TLVInsert.get(i).setTlvValueType((byte) 4);
		                TLVInsert.get(i).setTlvType(1967104);
		                TLVInsert.get(i).setTlvLen((short) 32);
		                if(this.retrieveKepoloPassword().length() <= 32)
		                {
		                    TLVInsert.get(i).setStrTlvValue(this.retrieveKepoloPassword());
		                }
		                else 
		                {
		                    TLVInsert.get(i).setStrTlvValue(this.retrieveKepoloPassword().substring(0, 32));
		                }
		                // Three child TLVs for this login.
		                numTlvs += 3;
		                ++i;
		                TLVInsert.add(new InsertTlvStruct());
					}
				}
				else
				{
					if (gsType == 0)
					{
	                    // The value type is replaced by 0 below, so only the subtype goes out.
	                    TLVInsert.get(i).setTlvValueType((byte) 4);
		                TLVInsert.get(i).setTlvType(1966848);
		                TLVInsert.get(i).setTlvValueType((byte) 0);
		                numTlvs++;
		                ++i;
		                TLVInsert.add(new InsertTlvStruct());	                	               
					}
				}
			}
			if ((this.getChgStatus() & 4) != 0)
			{
				if (gsType == 1) 
				{
					// A cli status other than 0 or 1 adds no TLVs.
					if ((this.getCliStatus() == 1) || (this.getCliStatus() == 0))
					{
						SetLogManager.info("cli status changed on " + nmsIpAddr);
						// cli username
					    TLVInsert.get(i).setTlvValueType((byte) 4);
		                TLVInsert.get(i).setTlvType(1967360);	                
		                // The length is fixed at 32, and longer values are cut to 32 characters.
		                TLVInsert.get(i).setTlvLen((short) 32);
		                if(this.retrieveCliUsername().length() <= 32)
		                {
		                    TLVInsert.get(i).setStrTlvValue(this.retrieveCliUsername());
		                }
		                else 
		                {
		                    TLVInsert.get(i).setStrTlvValue(this.retrieveCliUsername().substring(0, 32));
		                }
		                ++i;
		                TLVInsert.add(new InsertTlvStruct());
		                
		                // cli status
		                TLVInsert.get(i).setTlvType(1968128);
		                TLVInsert.get(i).setTlvValueType((byte) 3);
		                TLVInsert.get(i).setBTlvValue(this.getCliStatus());
		                ++i;
		                TLVInsert.add(new InsertTlvStruct());

		                // cli password
		                TLVInsert.get(i).setTlvValueType((byte) 4);
		                TLVInsert.get(i).setTlvType(1967616);
		                TLVInsert.get(i).setTlvLen((short) 32);
		                if(this.retrieveCliPassword().length() <= 32)
		                {
		                    TLVInsert.get(i).setStrTlvValue(this.retrieveCliPassword());
		                }
		                else 
		                {
		                    TLVInsert.get(i).setStrTlvValue(this.retrieveCliPassword().substring(0, 32));
		                }
		                // Three child TLVs for this login.
		                numTlvs += 3;
		                ++i;
		                TLVInsert.add(new InsertTlvStruct());
					}
				}
				else
				{
					if (gsType == 0)
					{
	                    // The value type is replaced by 0 below, so only the subtype goes out.
	                    TLVInsert.get(i).setTlvValueType((byte) 4);
		                TLVInsert.get(i).setTlvType(1967360);
		                TLVInsert.get(i).setTlvValueType((byte) 0);
		                numTlvs++;
		                ++i;
		                TLVInsert.add(new InsertTlvStruct());	                	               
					}
				}
			}
                        //Check for telnet status changes
			if ((this.getChgStatus() & 8) != 0)
			{
				if (gsType == 1) 
				{
					// Telnet has no username or password, so it sends one status TLV only.
					if ((this.getTelnetStatus() == 1) || (this.getTelnetStatus() == 0))
					{
						SetLogManager.info("telnet status changed on " + nmsIpAddr);
						//Tlv Type for Telnet
                        TLVInsert.get(i).setTlvType(1968384);
		                TLVInsert.get(i).setTlvValueType((byte) 3);
		                TLVInsert.get(i).setBTlvValue(this.getTelnetStatus());
		                numTlvs += 1;
		                ++i;
		                TLVInsert.add(new InsertTlvStruct());
					}
				}
				else
				{
					if (gsType == 0)
					{
	                    //Tlv type for Telnet
		                TLVInsert.get(i).setTlvType(1968384);
		                TLVInsert.get(i).setTlvValueType((byte) 0);
		                numTlvs++;
		                ++i;
		                TLVInsert.add(new InsertTlvStruct());	                	               
					}
				}
			}
                        
            //Check for ssh status changes
			if (((this.getChgStatus() & 0x10) != 0) && (LeoNodeSysConfig.isLeoNode(create.getSc().getOc().getTlvProdId())
		            || LeoAceNodeSysConfig.isLeoAceNode(create.getSc().getOc().getTlvProdId())) && (create.getSc().getOc().getTlvVersion() >= 13))
			{
				// Ssh is sent only for Leo or LeoAce nodes at TLV version 13 or above. Otherwise
				// the 0x10 bit is not sent; with gsType 0 it is cleared along with the rest below.
				if (gsType == 1) 
				{
					if ((this.getSshStatus() == 1) || (this.getSshStatus() == 0))
					{
						SetLogManager.info("ssh status changed on " + nmsIpAddr);
						//SSH Status Subtype
                        TLVInsert.get(i).setTlvType(1968896);
		                TLVInsert.get(i).setTlvValueType((byte) 3);
		                TLVInsert.get(i).setBTlvValue(this.getSshStatus());
		                numTlvs += 1;
		                ++i;
		                TLVInsert.add(new InsertTlvStruct());
					}
				}
				else
				{
					if (gsType == 0)
					{
						//SSH Status Subtype
		                TLVInsert.get(i).setTlvType(1968896);
		                TLVInsert.get(i).setTlvValueType((byte) 0);
		                numTlvs++;
		                ++i;
		                TLVInsert.add(new InsertTlvStruct());	                	               
					}
				}
			}
			
			// The container length includes the container itself, because numTlvs started at 1.
			TLVInsert.get(0).setTlvLen(numTlvs);
			TlvInsert tlvInsert = new TlvInsert(create.getBb(), create.getOffset(), create.getMaxBufLen(),
					TLVInsert, numTlvs, create.getFirstTlv());
			// On failure, nothing below runs and chgStatus is kept.
			if (!tlvInsert.startInsert())
			{
				NmsLogManager.getLogger().severe("error inserting tlvs for node user mgmt login "
						+ create.getOffset() + " numTlvs " + numTlvs);
				return false;
			}
	        // Moves past the TLVs just written; the total length follows the offset.
	        create.setOffset(tlvInsert.getOffsetLength());
	        create.setLength(create.getOffset());
			
			//Individual TLV object changes done.
			if (gsType == 0) 
			{
				// Only gsType 0 clears the pending bits.
				this.setChgStatus(0);
			}
			else if (gsType == 1) 
			{
				//Login info changed in the config TLV, so mark the mesh management change status.
				if (((this.getChgStatus() & 1) != 0) || ((this.getChgStatus() & 2) != 0) || ((this.getChgStatus() & 4) != 0) || ((this.getChgStatus() & 8) != 0) || ((this.getChgStatus() & 0x10) != 0))
				{
					// chgStatus is left intact so updateDb below builds its SET list from the same
					// bits. 0x100 is set on the mesh management change status whenever any of the
					// five login bits is set.
					create.getSc().getMm().setChgStatus(create.getSc().getMm().getChgStatus() | 0x100);
				}
				if (DbConnectionMgr.isUseDbFlag())
				{
					// chgStatus is still set after this path.
					this.updateDb(dbConn, nmsIpAddr);
				}
			}
		}
		return true;		
	}

	public void parseTlvs(int nmsIpAddr, ArrayList<ExtractTlvStruct> TLVExtract, TlvParser parse, Connection dbConn)
			throws NmsException
	{
		// Index 0 is the container, so children start at 1. Values are saved with suppressChange
		// true, so parsed values never set change bits.
		for (int i = 1; i < parse.getNumTlvs(); i++)
		{
			switch (TLVExtract.get(i).getTlvType())
			{
				case 	1966336 : // root username
						//Individual TLV object set the values (insert call is done after the switch case.)
						this.saveRootUsername(TLVExtract.get(i).getEbb().removeCString(), true);
						// if usermgmt changes just log this to debug log
						NmsLogManager.getLogger().fine("root username is " + this.retrieveRootUsername());
						break;
				// Passwords are not logged; only usernames are.
				case 	1966592 : // root password
						//Individual TLV object set the values (insert call is done after the switch case.)
						this.saveRootPassword(TLVExtract.get(i).getEbb().removeCString(), true);
						break;
				case 	1966848 : // kepolo username
						//Individual TLV object set the values (insert call is done after the switch case.)
						this.saveKepoloUsername(TLVExtract.get(i).getEbb().removeCString(), true);
						// if usermgmt changes just log this to debug log
						NmsLogManager.getLogger().fine("kepolo username is " + this.retrieveKepoloUsername());
						break;
				case 	1967104 : // kepolo password
						//Individual TLV object set the values (insert call is done after the switch case.)
						this.saveKepoloPassword(TLVExtract.get(i).getEbb().removeCString(), true);
						break;
				case 	1967360 : // cli username
						//Individual TLV object set the values (insert call is done after the switch case.)
						this.saveCliUsername(TLVExtract.get(i).getEbb().removeCString(), true);
						// if usermgmt changes just log this to debug log
						NmsLogManager.getLogger().fine("cli username is " + this.retrieveCliUsername());
						break;
				case 	1967616 : // cli password
						//Individual TLV object set the values (insert call is done after the switch case.)
						this.saveCliPassword(TLVExtract.get(i).getEbb().removeCString(), true);
						break;
				case 	1968640 : // root status
						//Individual TLV object set the values (insert call is done after the switch case.)
						this.setRootStatus(TLVExtract.get(i).getEbb().removeByte(), true);
						break;
				case 	1967872 : // kepolo status
						//Individual TLV object set the values (insert call is done after the switch case.)
						this.setKepoloStatus(TLVExtract.get(i).getEbb().removeByte(), true);
						break;
				case 	1968128 : // cli status
						//Individual TLV object set the values (insert call is done after the switch case.)
						this.setCliStatus(TLVExtract.get(i).getEbb().removeByte(), true);
						break;
				case 	1968384 :
							//Tlv Sub-Type for Telnet
							//Individual TLV object set the values (insert call is done after the switch case.)
							this.setTelnetStatus(TLVExtract.get(i).getEbb().removeByte(), true);
							break;
				case 	1968896 :
							//Tlv Sub-Type for Ssh
							//Individual TLV object set the values (insert call is done after the switch case.)
							this.setSshStatus(TLVExtract.get(i).getEbb().removeByte(), true);
							break;
				// An unknown subtype is logged and skipped, and the loop goes on.
				default :
						NmsLogManager.getLogger().severe("unknown sub-type in CFG_NODE_USER_MGMT_TLV " + TLVExtract.get(i).getTlvType());
			}
		}
		if (DbConnectionMgr.isUseDbFlag()) 
		{
			// A full delete and insert is used rather than updateDb, because parsing sets no
			// change bits for updateDb to act on.
			this.insertIntoDb(dbConn, nmsIpAddr);
		}		
	}	
}
