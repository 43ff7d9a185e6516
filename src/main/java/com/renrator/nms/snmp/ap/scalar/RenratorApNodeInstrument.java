/*
 * Holds the values behind the five AP node scalar objects and carries out SET writes on them. The
 * upgrade path and upgrade status live in this object. The login user name, password and login
 * error message are read from and written to the shared RenratorSnmpConfigManager. Writing a
 * command to setApSoftwareUpgrade starts or cancels an upgrade through the config manager and
 * records a status, and getApSoftwareUpgrade later replaces an in-progress status with failure or
 * completed. getAttributes and setAttributes move values in Hashtables keyed by the handler's
 * sub-identifiers.
 */
package com.renrator.nms.snmp.ap.scalar;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.scalar.RenratorScalarInstrument;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class RenratorApNodeInstrument extends RenratorScalarInstrument {

	/**
	 * Passed to the config manager's upgrade and operation-status calls; starts at 0.
	 */
	int meshIndex = 0;
	private String upgradeSoftwarePath = "upgradeSoftwarePath not initialized";
	/**
	 * Starts as UPGRADE_COMPLETED (5), so a GET before any upgrade reports completed.
	 */
	private Integer upgradeApSoftware = new Integer(5);

	/**
	 * 1, 2 and 6 are write commands that start an upgrade; 7 is both the cancel command and the
	 * status stored after it; writing 3, 4 or 5 is rejected with code 12.
	 */
	public static final int UPGRADE_ALL = 1;
	public static final int UPGRADE_FORCE = 2;
	public static final int UPGRADE_FAILURE = 3;
	public static final int UPGRADE_IN_PROGRESS = 4;
	public static final int UPGRADE_COMPLETED = 5;
	public static final int UPGRADE_SELECTIVE = 6;
	public static final int UPGRADE_CANCEL = 7;
	
	public int meshIndex() {
		return (meshIndex);
	}

	public Hashtable getAttributes() throws Exception {

		Hashtable sObjs = new Hashtable();
		Integer k ;
		k = new Integer(com.renrator.nms.snmp.ap.scalar.RenratorApNodeRequestHandler.APSOFTWAREUPGRADEPATH);
		// Hashtable rejects null values, so each getter must return non-null or put throws
		// NullPointerException; the password is included in clear here.
		sObjs.put(k,getApSoftwareUpgradePath());
		k = new Integer(com.renrator.nms.snmp.ap.scalar.RenratorApNodeRequestHandler.APSOFTWAREUPGRADE);
		sObjs.put(k,getApSoftwareUpgrade());
		k = new Integer(com.renrator.nms.snmp.ap.scalar.RenratorApNodeRequestHandler.APLOGINUSERNAME);
		sObjs.put(k,getApLoginUserName());
		k = new Integer(com.renrator.nms.snmp.ap.scalar.RenratorApNodeRequestHandler.APLOGINPASSWD);
		sObjs.put(k,getApLoginPasswd());
		k = new Integer(com.renrator.nms.snmp.ap.scalar.RenratorApNodeRequestHandler.APLOGINERRORMESSAGE);
		sObjs.put(k,getApLoginErrorMessage());

		return sObjs;
	}
	
	
	public Hashtable getAttributes(Enumeration oidname) throws Exception {
		Hashtable ht = new Hashtable();
		while(oidname.hasMoreElements()) {
			Integer subId = (Integer) oidname.nextElement();
			// Sub-identifiers not listed here are skipped and get no entry in the result.
			switch(subId.intValue()) {
				case RenratorApNodeRequestHandler.APSOFTWAREUPGRADEPATH:
		    		ht.put(subId,getApSoftwareUpgradePath());
		    	break;
				case RenratorApNodeRequestHandler.APSOFTWAREUPGRADE:
		    		ht.put(subId,getApSoftwareUpgrade());
		    	break;
				case RenratorApNodeRequestHandler.APLOGINUSERNAME:
		    		ht.put(subId,getApLoginUserName());
		    	break;
				case RenratorApNodeRequestHandler.APLOGINPASSWD:
		    		ht.put(subId,getApLoginPasswd());
		    	break;
				case RenratorApNodeRequestHandler.APLOGINERRORMESSAGE:
		    		ht.put(subId,getApLoginErrorMessage());
		    	break;
		    }
		}
	    return ht;
	}

	/**
	 * This method sets the values to all the Modifiable 
	 * variables.
	 */

	public void setAttributes(Hashtable ht, Vector vec) throws AgentException {
		Object val = null;
		int size = vec.size();
		Integer subId = null;
		// Columns are applied in vector order; an upgrade command uses the path already stored, so
		// a path in the same request takes effect only if it comes earlier in vec.
		for (int i = 0 ; i<size ;i++) {
			subId = (Integer)vec.elementAt(i);
			val = ht.get(subId) ;
			// Recorded before each setter runs, so when a setter throws, failedSubId holds that
			// column and the loop stops, leaving earlier columns written.
			failedSubId = subId.intValue();
		    switch(subId.intValue()) {

				case RenratorApNodeRequestHandler.APSOFTWAREUPGRADEPATH:
	        		setApSoftwareUpgradePath((String)val);
	        		break;

				case RenratorApNodeRequestHandler.APSOFTWAREUPGRADE:
	        		setApSoftwareUpgrade((Integer)val);
	        		break;

				case RenratorApNodeRequestHandler.APLOGINUSERNAME:
	        		setApLoginUserName((String)val);
	        		break;

				case RenratorApNodeRequestHandler.APLOGINPASSWD:
	        		setApLoginPasswd((String)val);
	        		break;

				case RenratorApNodeRequestHandler.APLOGINERRORMESSAGE:
	        		setApLoginErrorMessage((String)val);
	        		break;
		    }
		}
	}

	// *****************     Getters  ********************** //

	/**
	 * Returns the value of  variable corresponding
	 * to Object Identifier 1.3.6.1.4.1.22835.2.1.3
	 * @return java.lang.String
	 */
	public String getApSoftwareUpgradePath() throws AgentException {
		return upgradeSoftwarePath;
	}

	/**
	 * Returns the value of  variable corresponding
	 * to Object Identifier 1.3.6.1.4.1.22835.2.1.4
	 * @return java.lang.Integer
	 */
	public Integer getApSoftwareUpgrade() throws AgentException {
		// Worked case: status is 4 after a started upgrade; once isUpgradeOperationInProgress
		// returns false, the next read stores 3 if the last config operation failed and 5
		// otherwise. Later reads return that value without asking the manager.
		if(upgradeApSoftware.intValue() == RenratorApNodeInstrument.UPGRADE_IN_PROGRESS) {
			if(!RenratorSnmpConfigManager.getConfigManager().isUpgradeOperationInProgress(meshIndex())) {
				upgradeApSoftware = new Integer(RenratorSnmpConfigManager.getConfigManager().isLastConfigOperationFailed(meshIndex())?RenratorApNodeInstrument.UPGRADE_FAILURE:RenratorApNodeInstrument.UPGRADE_COMPLETED);
			}
		}
		return upgradeApSoftware;
	}

	/**
	 * Returns the value of  variable corresponding
	 * to Object Identifier 1.3.6.1.4.1.22835.2.1.5
	 * @return java.lang.String
	 */
	public String getApLoginUserName() throws AgentException {
		return RenratorSnmpConfigManager.getConfigManager().getApUsername();
	}

	/**
	 * Returns the value of  variable corresponding
	 * to Object Identifier 1.3.6.1.4.1.22835.2.1.6
	 * @return java.lang.String
	 */
	public String getApLoginPasswd() throws AgentException {
		return RenratorSnmpConfigManager.getConfigManager().getApPassword();
	}

	/**
	 * Returns the value of  variable corresponding
	 * to Object Identifier 1.3.6.1.4.1.22835.2.1.7
	 * @return java.lang.String
	 */
	public String getApLoginErrorMessage() throws AgentException {
		return RenratorSnmpConfigManager.getConfigManager().getApLoginError();
	}

	// *****************     Setters  ********************** //

	/**
	 * Sets the value of  variable corresponding
	 * to Object Identifier 1.3.6.1.4.1.22835.2.1.3
	 */
	public synchronized void setApSoftwareUpgradePath(String upgradeSoftwarePath0) throws AgentException {
	    if(upgradeSoftwarePath0 == null)
            throw new AgentException("", (byte) 10);
		upgradeSoftwarePath = upgradeSoftwarePath0;
	}

	/**
	 * Sets the value of  variable corresponding
	 * to Object Identifier 1.3.6.1.4.1.22835.2.1.4
	 */
	public synchronized void setApSoftwareUpgrade(Integer upgradeApSoftware0) throws AgentException {
		if(upgradeApSoftware0 == null)
			throw new AgentException("", (byte) 10);
		switch(upgradeApSoftware0.intValue()) {	
			case RenratorApNodeInstrument.UPGRADE_ALL :
			case RenratorApNodeInstrument.UPGRADE_FORCE :
			case RenratorApNodeInstrument.UPGRADE_SELECTIVE: {
				// A new upgrade is refused with code 12 while any config or upgrade operation is
				// running for this mesh index.
				if((RenratorSnmpConfigManager.getConfigManager().isConfigOperationInProgress(meshIndex)) 
				   || (RenratorSnmpConfigManager.getConfigManager().isUpgradeOperationInProgress(meshIndex)))
		    		throw new AgentException("", (byte) 12);
				// Status becomes in-progress before upgradeApNode so getApSoftwareUpgrade will
				// track the upgrade; if the manager returns false, it becomes 3 and code 5 is
				// thrown.
				upgradeApSoftware = new Integer(RenratorApNodeInstrument.UPGRADE_IN_PROGRESS);
				// Example: writing 6 passes selective true and force false, writing 2 passes force
				// true, and writing 1 passes both false; the path is the one stored by
				// setApSoftwareUpgradePath.
				if(!RenratorSnmpConfigManager.getConfigManager().upgradeApNode(meshIndex(), upgradeSoftwarePath, (upgradeApSoftware0.intValue() == RenratorApNodeInstrument.UPGRADE_SELECTIVE), (upgradeApSoftware0.intValue() == RenratorApNodeInstrument.UPGRADE_FORCE))) {
					upgradeApSoftware = new Integer(RenratorApNodeInstrument.UPGRADE_FAILURE) ;
					throw new AgentException("", (byte) 5);
				}
				break;
			}
			case RenratorApNodeInstrument.UPGRADE_CANCEL: {
				// Cancel is accepted only while an upgrade is running; the stored status becomes 7
				// and stays so, since getApSoftwareUpgrade refreshes only a status of 4.
				if(!RenratorSnmpConfigManager.getConfigManager().isUpgradeOperationInProgress(meshIndex()))
					throw new AgentException("", (byte) 12);
				upgradeApSoftware =  new Integer(RenratorApNodeInstrument.UPGRADE_CANCEL); 
				RenratorSnmpConfigManager.getConfigManager().cancelUpgradeOperation(meshIndex());
				break;
			}
			default:
				throw new AgentException("", (byte) 12);
		}
	}

	/**
	 * Sets the value of  variable corresponding
	 * to Object Identifier 1.3.6.1.4.1.22835.2.1.5
	 */
	public synchronized void setApLoginUserName(String apLoginUserName0) throws AgentException {
        if(apLoginUserName0 == null)
            throw new AgentException("", (byte) 10);
        RenratorSnmpConfigManager.getConfigManager().setApUsername(apLoginUserName0);
	}

	/**
	 * Sets the value of  variable corresponding
	 * to Object Identifier 1.3.6.1.4.1.22835.2.1.6
	 */
	public synchronized void setApLoginPasswd(String apLoginPasswd0) throws AgentException {
        if(apLoginPasswd0 == null)
            throw new AgentException("", (byte) 10);
		RenratorSnmpConfigManager.getConfigManager().setApPassword(apLoginPasswd0);
	}

	/**
	 * Sets the value of  variable corresponding
	 * to Object Identifier 1.3.6.1.4.1.22835.2.1.7
	 */
	public synchronized void setApLoginErrorMessage(String apLoginErrorMessage0) {
		// Leaves all state unchanged; the value read back comes from the config manager.
		;
	}

}
