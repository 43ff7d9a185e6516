/*
 * Serves one SNMP table row holding a controller node's read-only and admin login settings.
 * Usernames are read live from the node's user-management config, and password columns always read
 * back as empty. A change comes through setAttributes, which sends each column id to its setter. A
 * password change needs the current password (column 2 or 5) stored first. The new-password column
 * (3 or 6) then hashes that current value, compares it with the node's stored hash, and on a match
 * writes the new hash and pushes the whole node through applyCfg.
 */
package com.renrator.nms.snmp.cntrl;

import com.adventnet.snmp.snmp2.agent.BaseTableEntry;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.crypt.Password;
import com.renrator.nms.ctrl.capi.ControllerCapi;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.util.RenratorUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class FtbnUsrMgmtEntry extends BaseTableEntry {

    /**
     * Defaults to 1 and is changed only through setFtBaseNodeIndex; no other method here reads it.
     */
    protected Integer ftBaseNodeIndex = new Integer(1);
    protected String ftbnUsrMgmtRoUserName = "ftbnUsrMgmtRoUserName not initialized";
    /**
     * Holds the last value written to column 2, which setFtbnUsrMgmtRoNewPassword hashes; the
     * placeholder stays until such a write.
     */
    protected String ftbnUsrMgmtRoPassword = "ftbnUsrMgmtRoPassword not initialized";
    protected String ftbnUsrMgmtAdminUserName = "ftbnUsrMgmtAdminUserName not initialized";
    protected String ftbnUsrMgmtAdminPassword = "ftbnUsrMgmtAdminPassword not initialized";
    /**
     * Neither new-password field is assigned after construction, so columns 3 and 6 always read
     * back as empty strings.
     */
    private String ftbnUsrMgmtRoNewPassword = "";
    private String ftbnUsrMgmtAdminNewPassword = "";


    /**
     * Left null by the no-argument constructor, in which case every accessor that goes through the
     * node throws NullPointerException.
     */
    private ControllerNode node;

    RenratorSnmpAgent agentName = null;



    /**
     * Column ids; getAttributes and setAttributes use the same values as integer literals rather
     * than these constants.
     */
    static final int FTBNUSRMGMTROUSERNAME = 1;

    static final int FTBNUSRMGMTROPASSWORD = 2;

    static final int FTBNUSRMGMTRONEWPASSWORD = 3;

    static final int FTBNUSRMGMTADMINUSERNAME = 4;

    static final int FTBNUSRMGMTADMINPASSWORD = 5;

    static final int FTBNUSRMGMTADMINNEWPASSWORD = 6;    
    

    /**
     * Static, so all entries share one value; setAttributes overwrites it per column, leaving the
     * id of the column that threw.
     */
    static Integer failedSubId = new Integer(-1);

    public FtbnUsrMgmtEntry()
    {

    }

    public FtbnUsrMgmtEntry(ControllerNode controllerNode)
    {
    	node=controllerNode;
    	// The row is indexed by the one-element OID holding the controller's unique id.
    	super.setInstanceOID(new int[] { controllerNode.getCUniqueId() });
    }

    public  void setrowStatus(Integer status){

    }

    public void setAgentRef(RenratorSnmpAgent agent){
    	agentName = agent;
    }

    public Integer getFailedSubId()
    {
        return failedSubId;
    }

    public void setFailedSubId(Integer subId)
    {
        failedSubId = subId;
    }

    public Hashtable getAttributes()
    throws Exception
    {
        Hashtable hashtable = new Hashtable();
        hashtable.put(new Integer(1), getFtbnUsrMgmtRoUserName());
        hashtable.put(new Integer(2), getFtbnUsrMgmtRoPassword());
        hashtable.put(new Integer(3), getFtbnUsrMgmtRoNewPassword());
        hashtable.put(new Integer(4), getFtbnUsrMgmtAdminUserName());
        hashtable.put(new Integer(5), getFtbnUsrMgmtAdminPassword());
        hashtable.put(new Integer(6), getFtbnUsrMgmtAdminNewPassword());
        return hashtable;
    }

    public Hashtable getAttributes(Enumeration enumeration)
    throws Exception
    {
        Hashtable hashtable = new Hashtable();
        // Pulls ids until the enumeration is exhausted; ids outside 1 to 6 are skipped, so the
        // result can hold fewer entries than were asked for.
        do
        {
            if(!enumeration.hasMoreElements())
                break;
            Integer integer = (Integer)enumeration.nextElement();
            switch(integer.intValue())
            {

            case 1:
                hashtable.put(new Integer(1), getFtbnUsrMgmtRoUserName());
                break;

            case 2:
                hashtable.put(new Integer(2), getFtbnUsrMgmtRoPassword());
                break;

            case 3:
                hashtable.put(new Integer(3), getFtbnUsrMgmtRoNewPassword());
                break;

            case 4:
                hashtable.put(new Integer(4), getFtbnUsrMgmtAdminUserName());
                break;

            case 5:
                hashtable.put(new Integer(5), getFtbnUsrMgmtAdminPassword());
                break;

            case 6:
            	hashtable.put(new Integer(6), getFtbnUsrMgmtAdminNewPassword());
            	break;
            	
            }
        } while(true);
        return hashtable;
    }

    public void setAttributes(Hashtable hashtable, Vector vector)
    throws AgentException
    {
        Object obj = null;
        // The vector gives the column ids in the order they are applied, and the hashtable maps
        // each id to its new value.
        int i = vector.size();
        for(int j = 0; j < i; j++)
        {
            // Set before the setter runs so that an exception leaves failedSubId naming the
            // failing column.
            failedSubId = (Integer)vector.elementAt(j);
            Object obj1 = hashtable.get(failedSubId);
            // Only columns 2, 3, 5 and 6 are written; ids 1 and 4 fall through silently. Order
            // matters: with vector [2, 3], column 2 stores the current password before column 3
            // checks it, while [3, 2] checks against whatever column 2 held before this request.
            switch(failedSubId.intValue())
            {

            case 2:
                setFtbnUsrMgmtRoPassword((String)obj1);
                break;

            case 3:
                setFtbnUsrMgmtRoNewPassword((String)obj1);
                break;

            case 5:
                setFtbnUsrMgmtAdminPassword((String)obj1);
                break;

            case 6:
            	setFtbnUsrMgmtAdminNewPassword((String)obj1);
           	
                break;
            }
        }

    }

    public Integer getFtBaseNodeIndex()
    throws AgentException
    {
        return ftBaseNodeIndex;
    }

    public  synchronized void setFtBaseNodeIndex(Integer id)
    throws AgentException
    {
    	this.ftBaseNodeIndex=id;
    }

    public String getFtbnUsrMgmtRoUserName()
    throws AgentException
    {
    	// Read through the node on each call, so it reflects the controller config directly rather
    	// than the field.
    	return node.getControllerSysConfig().getControllerUserMgmt().getUsername();
    }

    public synchronized void setFtbnUsrMgmtRoUserName(String userName)
    {


    	node.getControllerSysConfig().getControllerUserMgmt().setUsername(userName);
    }

    public String getFtbnUsrMgmtRoPassword()
    throws AgentException
    {

        // Passwords are never returned; any read gives an empty string.
        return "";
    }

    public synchronized void setFtbnUsrMgmtRoPassword(String pwd)
    throws AgentException
    {
    	// A null value is rejected with error status 10.
    	if(pwd == null)
            throw new AgentException("", (byte)10);

        if(pwd!= null)
        {

            // A 256-character value is rejected, while 255 characters or an empty string pass.
            if(pwd.length() < 0 || pwd.length() > 255)

                throw new AgentException("", (byte)10);
        }
        // Kept only in memory; it is not hashed or pushed until the new-password column is set.
        this.ftbnUsrMgmtRoPassword=pwd;
    }

    public String getFtbnUsrMgmtRoNewPassword()
    throws AgentException
    {
        return ftbnUsrMgmtRoNewPassword;
    }

    public synchronized void setFtbnUsrMgmtRoNewPassword(String pwd)
    throws AgentException
    {
    	if(pwd == null)
            throw new AgentException("", (byte)10);

        if(pwd!= null)
        {

            if(pwd.length() < 0 || pwd.length() > 255)

                throw new AgentException("", (byte)10);
        }
        // the new password is only stored if the previously set current password matches the stored hash
        String passphrase=Password.crypt(ftbnUsrMgmtRoPassword,"$1$1HAL8");
        // Both sides are hashed with the same fixed salt literal, so equal plaintexts give equal
        // strings; on a mismatch the node is left unchanged.
        if(node.getControllerSysConfig().getControllerUserMgmt().getPasswordMrm().equals(passphrase))
        {
        	String newPassPhrase=Password.crypt(pwd,"$1$1HAL8");
        	node.getControllerSysConfig().getControllerUserMgmt().setPasswordMrm(newPassPhrase);
        	// The new hash is already on the in-memory node before the push, so it stays there
        	// even if applyCfg throws.
        	this.applyCfg();
        }
        else
            throw new AgentException("", (byte)10);
    }

    public String getFtbnUsrMgmtAdminUserName()
    throws AgentException
    {
        // Read live from the node, like the read-only username.
        return node.getControllerSysConfig().getControllerUserMgmt().getAdminUsername();
    }

    public synchronized void setFtbnUsrMgmtAdminUserName(String userName)
    {
    	node.getControllerSysConfig().getControllerUserMgmt().setAdminUsername(userName);
    }

    public String getFtbnUsrMgmtAdminPassword()
    throws AgentException
    {
        return "";
    }

    public synchronized void setFtbnUsrMgmtAdminPassword(String pwd)
    throws AgentException
    {
        if(pwd == null)
            throw new AgentException("", (byte)10);

        if(pwd!= null)
        {

            if(pwd.length() < 0 || pwd.length() > 255)

                throw new AgentException("", (byte)10);
        }
        // Stored for setFtbnUsrMgmtAdminNewPassword to verify against the admin hash.
        this.ftbnUsrMgmtAdminPassword=pwd;
    }

    public String getFtbnUsrMgmtAdminNewPassword()
    throws AgentException
    {
    	return ftbnUsrMgmtAdminNewPassword;
    }

    public synchronized void setFtbnUsrMgmtAdminNewPassword(String pwd)
    throws AgentException
    {
    	if(pwd == null)
            throw new AgentException("", (byte)10);

        if(pwd!= null)
        {

            if(pwd.length() < 0 || pwd.length() > 255)

                throw new AgentException("", (byte)10);
        }
        // the new password is only stored if the previously set current password matches the stored hash
        String passphrase=Password.crypt(ftbnUsrMgmtAdminPassword,"$1$1HAL8");

        // Same check as the read-only path, but against the admin hash and with the admin current
        // password.
        if(node.getControllerSysConfig().getControllerUserMgmt().getAdminPasswordMrm().equals(passphrase))
        {
        	String newPassPhrase=Password.crypt(pwd,"$1$1HAL8");
        	node.getControllerSysConfig().getControllerUserMgmt().setAdminPasswordMrm(newPassPhrase);
        	this.applyCfg();
        }
        else
            throw new AgentException("test", (byte)10);
    }

    /**
     * Sends the full node to the controller through the shared ControllerCapi reference, keyed by
     * this agent's id and the node's controller id. Any failure is printed and rethrown as an
     * AgentException with status 5.
     */
    private void applyCfg() throws AgentException {
    	try {
			ControllerCapi.getControllerCapiRef().setControllerNode(RenratorUtil.getSnmpAgentId(), node.getCtrlId(), node);

		} catch (Exception e) {
			e.printStackTrace();
			throw new AgentException("", (byte) 5);
		}
    }

}
