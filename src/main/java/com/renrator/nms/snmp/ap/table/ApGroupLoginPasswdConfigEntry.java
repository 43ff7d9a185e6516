/*
 * Holds one row of the AP group login and password table. The row is keyed by a group name decoded
 * from its index, and every call reads or writes that group's data through the configuration
 * manager. When a group has no login info, the user name getters fall back to user-management
 * values; every password getter returns a fixed mask. A password change is a two-step sequence on
 * the same object: setting the current password records it and sets a match flag only when it
 * equals the stored one, and the new-password setter requires that flag. The operation column
 * reports the group's configuration apply and triggers it.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.snmp.util.ConversionUtils;

/**
 * This class has the accessor methods that returns/modifies
 * PDUs on a per instance basis for the AP group login
 * password configuration table.
 * <p>
 *
 */
public class ApGroupLoginPasswdConfigEntry extends RenratorTableEntry
{

	/**
	 * Set by setIndex. Every config-manager call below is keyed by this name, so it must be set
	 * before any accessor is used.
	 */
	private String	apGroupName;
        /**
         * State for the two-step password change: the last current password supplied and whether
         * it matched, with one pair for read-write and one for read-only. This class only ever
         * sets the flags to true.
         */
        private String  currentPasswd="";
        private boolean currentPasswdMatch=false;
        private String  currentReadOnlyPasswd="";
        private boolean currentReadOnlyPasswdMatch=false;

	/**
	 * Values of the operation column: the getter reports 1 to 4, and a SET accepts only 5 and 6.
	 */
	public static final int AP_CONFIG_APPLY_DONE = 1;
	public static final int AP_CONFIG_APPLY_ERROR = 2;
	public static final int AP_CONFIG_APPLY_PENDING = 3;
	public static final int AP_CONFIG_APPLY_IN_PROGRESS = 4;
	public static final int AP_CONFIG_APPLY_ROLLBACK = 5;
	public static final int AP_CONFIG_APPLY_START = 6;
	

	public ApGroupLoginPasswdConfigEntry()
	{
	}

        public void setIndex(int[] index){
		// ConversionUtils turns the instance array back into the group name; the listener applies
		// the reverse conversion when it walks rows.
		apGroupName=ConversionUtils.instArrayToVapName(index);
	}
        
	public String getApGroupLoginReadWriteUserName()
	    	throws AgentException
	{
		String userName = new String();
		// If the group has no stored login info, the admin user name from user management is
		// returned instead.
		if (getConfigManager().  getApGrpLoginInfo(apGroupName)==null)
		    	userName=  getConfigManager().getApUserMgmt(apGroupName).getAdminUsername();
		else
		    	userName=  getConfigManager().getApGrpLoginInfo(apGroupName).retrieveUserName();
                return userName;
	}

	 
	

	/**
	* Sets the value of apGroupLoginReadWriteUserName object.
	*/
	 public synchronized void setApGroupLoginReadWriteUserName(String value) throws AgentException
	 {
	 	if (value == null) {
			throw new AgentException("", (byte) 10);
		}
		getConfigManager().getApGrpLoginInfo(apGroupName).saveUserName(value);
	}


	 

	/**
	* Returns the value of object apGroupCurrentReadWriteUserPasswd.
	*/
	public String  getApGroupCurrentReadWriteUserPasswd()
	    throws AgentException
	{
		// Every password getter returns this fixed text instead of a stored value.
		return new String("*** Password is not displayed in clear text ***");
	}

	
	 

	/**
	* Sets the value of apGroupCurrentReadWriteUserPasswd object.
	*/
	 public synchronized void setApGroupCurrentReadWriteUserPasswd(String value) throws AgentException
	 {
	 	if (value == null) {
			throw new AgentException("", (byte) 10);
		}
		// The value is recorded before the comparison, so even a mismatched attempt leaves
		// currentPasswd non-empty; only a match sets the flag.
		currentPasswd=new String(value);
		if (!currentPasswd.equals(getConfigManager().getApGrpLoginInfo(apGroupName).retrieveClearTextPwd()))
                        throw new AgentException("Inserted password is not matching with current password", (byte) 10);
                currentPasswdMatch=true;               
	}


	 

	/**
	* Returns the value of object apGroupNewReadWriteUserPasswd.
	*/
	public String  getApGroupNewReadWriteUserPasswd()
	    throws AgentException
	{
		return new String("*** Password is not displayed in clear text ***");
	}

	
	 

	/**
	* Sets the value of apGroupNewReadWriteUserPasswd object.
	*/
	 public synchronized void setApGroupNewReadWriteUserPasswd(String value) throws AgentException
	 {
	 	if (value == null) {
			throw new AgentException("", (byte) 10);
		}	
                // Saving needs a non-empty recorded current password and a successful match;
                // otherwise the value is ignored without an exception. For example, sending only
                // column 3 to a fresh entry stores nothing.
                if (currentPasswd.length()>0 )
                    if (currentPasswdMatch)			
                        getConfigManager().getApGrpLoginInfo(apGroupName).saveClearTextPwd(value);			
	}


	 
	public String getApGroupLoginReadOnlyUserName() throws AgentException{
                String userName= new String();
		// Same fallback as the read-write name, but it returns the ordinary user name rather than
		// the admin one.
		if ( getConfigManager().getApGrpLoginInfo(apGroupName)==null )
			userName=( getConfigManager().getApUserMgmt(apGroupName).getUsername());
		else
			userName=( getConfigManager().getApGrpLoginInfo(apGroupName).retrieveGuestUserName());
                return userName;
	}
	
	 

	/**
	* Sets the value of apGroupLoginReadOnlyUserName object.
	*/
	 public synchronized void setApGroupLoginReadOnlyUserName(String value) throws AgentException
	 {
	 	if (value == null) {
			throw new AgentException("", (byte) 10);
		}	
                
		getConfigManager().getApGrpLoginInfo(apGroupName).saveGuestUserName(value);			
	}


	 

	/**
	* Returns the value of object apGroupCurrentReadOnlyUserPasswd.
	*/
	public String  getApGroupCurrentReadOnlyUserPasswd() throws AgentException{
		return new String("*** Password is not displayed in clear text ***");
	}
	
	 

	/**
	* Sets the value of apGroupCurrentReadOnlyUserPasswd object.
	*/
	 public synchronized void setApGroupCurrentReadOnlyUserPasswd(String value) throws AgentException
	 {
	 	if (value == null) {
			throw new AgentException("", (byte) 10);
		}
		currentReadOnlyPasswd=new String(value);
		// An empty stored guest password accepts any current password
		String checkPwd = "".equals(getConfigManager().getApGrpLoginInfo(apGroupName).retrieveClearTextGuestPwd())?currentReadOnlyPasswd:getConfigManager().getApGrpLoginInfoMgr().getApInfo(apGroupName).retrieveClearTextGuestPwd();
		// When the stored guest password is non-empty, the comparison value comes from
		// getApGrpLoginInfoMgr().getApInfo. Example: if it is guest1 and guest2 is supplied, the
		// equality fails and an exception is thrown before the match flag is set.
		if (!currentReadOnlyPasswd.equals(checkPwd))
                        throw new AgentException("Inserted password is not matching with current password", (byte) 10);
                currentReadOnlyPasswdMatch=true;               
	}


	 

	/**
	* Returns the value of object apGroupNewReadOnlyUserPasswd.
	*/
	public String  getApGroupNewReadOnlyUserPasswd() throws AgentException{
		return new String("*** Password is not displayed in clear text ***");
	}
	
	 

	/**
	* Sets the value of apGroupNewReadOnlyUserPasswd object.
	*/
	 public synchronized void setApGroupNewReadOnlyUserPasswd(String value) throws AgentException
	 {
	 	if (value == null) {
			throw new AgentException("", (byte) 10);
		}
                // Same rule as the read-write password: the guest password is saved only after a
                // current read-only password has been recorded and matched on this entry.
                if (currentReadOnlyPasswd.length()>0 )
                     if (currentReadOnlyPasswdMatch)
                         getConfigManager().getApGrpLoginInfo(apGroupName).saveGuestPassword(value);
			 
	}


	 
	public Integer getApGroupLoginPasswdConfigOperation() throws
                                                        AgentException{
                // The checks run in priority order: in progress, then a failed last operation,
                // then pending changes. A group that is both applying and marked failed therefore
                // reads 4.
                if ( getConfigManager().isApGroupConfigOperationInProgress(apGroupName))
                         return new Integer(AP_CONFIG_APPLY_IN_PROGRESS);
                if ( getConfigManager().isApGroupConfigLastOperationInFailure(apGroupName))
			 return new Integer(AP_CONFIG_APPLY_ERROR);
                if ( getConfigManager().isApGroupConfigChanged(apGroupName))
			 return new Integer(AP_CONFIG_APPLY_PENDING);
                return new Integer(AP_CONFIG_APPLY_DONE);

	}
	
	

	/**
	* Sets the value of apGroupLoginPasswdConfigOperation object.
	*/
	public synchronized void setApGroupLoginPasswdConfigOperation(Integer value)
                                                throws AgentException{
		if (value == null) {
			throw new AgentException("", (byte) 10);
		}
		switch(value.intValue()){
			// Values 1 to 4 describe states and cannot be requested, so they are refused with
			// their own error code.
			case	AP_CONFIG_APPLY_DONE:
			case	AP_CONFIG_APPLY_ERROR:
			case	AP_CONFIG_APPLY_PENDING:
			case	AP_CONFIG_APPLY_IN_PROGRESS:
			      throw new AgentException("", (byte) 12);
			// Rollback is accepted but does nothing here.
			case	AP_CONFIG_APPLY_ROLLBACK:
			      break;
			case	AP_CONFIG_APPLY_START: //Trigger to Apply Configurations
			     // A start request while an apply is already running is refused with a different
			     // code; otherwise applyApGroupConfig runs for this group.
			     if ( getConfigManager().isApGroupConfigOperationInProgress(apGroupName))
			     	throw new AgentException("", (byte) 13);
                             getConfigManager().applyApGroupConfig(apGroupName);
                             break;
			default:
				throw new AgentException("", (byte) 10);
		}
	}

        public String getApGroupLoginPasswdConfigErrorMessage() throws AgentException{
                return getConfigManager().getLastApGroupConfigOperationError(apGroupName);
        }

        /**
	* Sets the value of apGroupLoginPasswdConfigErrorMessage object.
	*/
	public synchronized void setApGroupLoginPasswdConfigErrorMessage(String value) {
	}
	
	public Integer getApGroupLoginPasswdConfigStatus() throws AgentException{
		// Status depends on whether the group exists: 1 when the group manager knows the name, 7
		// otherwise.
		if ( getConfigManager().getApGrpMgr().get(apGroupName)!=null)
			return(new Integer(1));
		else
			return(new Integer(7));
	}


	/**
	* Sets the value of apGroupLoginPasswdConfigStatus object.
	*/
	 public synchronized void setApGroupLoginPasswdConfigStatus(Integer value) throws AgentException
	{
		// Every status SET is refused, whatever the value.
		throw new AgentException("", (byte) 10);
	}


	/**
	* Returns the status variable of the row.
	*/
	public Integer getrowStatus() {
		// The status defaults to 2 and keeps that value only if the status lookup throws.
		Integer status=new Integer(2);
		try{
			status=getApGroupLoginPasswdConfigStatus();
		}catch(AgentException e){
			return status;
		}
		return status;
	}

	/**
	* Sets the value of status variable.
	*/
	public void setrowStatus(Integer value)
	{
		try{
			// The status setter always throws and the exception is caught here, so this method
			// changes nothing and returns normally.
			setApGroupLoginPasswdConfigStatus(value);
		}catch(AgentException e){
			return;
		}		
	}

	

	
	public RenratorSnmpConfigManager getConfigManager() throws AgentException{
		// The manager is fetched again on every call; the entry caches nothing.
		return(RenratorSnmpConfigManager.getConfigManager());
	}

}
