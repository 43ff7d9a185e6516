package com.renrator.nms.client.util;

import com.renrator.nms.model.NmsNode;

import java.util.ArrayList;

/**
 * Outcome of a config commit. Flags start false and the reference fields start null.
 */
public class ConfigResult 
{
	private boolean meshReboot = false;
	/**
	 * clearTextPwd and username are only meaningful while their flag is true. The setters do not
	 * link flag and value, so set both.
	 */
	private boolean pwdChanged = false;
	private String clearTextPwd = null;	//Used only when pwdChanged is true;
	//userNameChanged, by default it's 'false', set it to 'true' when user name changed
	private boolean unameChanged = false;
	//Used only when unameChanged is true;
	private String username = null;
	
	/**
	 * In ControllerOperations this holds the return value of the last remote call made, or null if
	 * none ran.
	 */
	private Object commitResult = null;
    /**
     * Null, not an empty list, until set, so callers must check for null. The setter is named
     * setNodeToReboot.
     */
    private ArrayList<NmsNode> nodesToReboot = null;
    
    public boolean isMeshReboot() 
    {
		return meshReboot;
	}

	public void setMeshReboot(boolean meshReboot) 
	{
		this.meshReboot = meshReboot;
	}
	
	public boolean isPwdChanged() 
	{
		return pwdChanged;
	}

	public void setPwdChanged(boolean pwdChanged) 
	{
		this.pwdChanged = pwdChanged;
	}

	public String getClearTextPwd() 
	{
		return clearTextPwd;
	}

	public void setClearTextPwd(String clearTextPwd) 
	{
		this.clearTextPwd = clearTextPwd;
	}
	
	public boolean isUnameChanged() {
		return unameChanged;
	}

	public void setUnameChanged(boolean unameChanged) {
		this.unameChanged = unameChanged;
	}
	
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
	
	public Object getCommitResult() 
	{
	    return commitResult;
	}
	
	public void setCommitResult(Object commitResult) 
	{
        this.commitResult = commitResult;
    }

    /**
     * @return the nodesToReboot
     */
    public ArrayList<NmsNode> getNodesToReboot() 
    {
        return nodesToReboot;
    }

    /**
     * @param nodesToReboot the nodesToReboot to set
     */
    public void setNodeToReboot(ArrayList<NmsNode> nodesToReboot) 
    {
        this.nodesToReboot = nodesToReboot;
    }
}
