package com.renrator.smt.transport;

import com.renrator.smt.util.Debug;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * information about all connections belonging to one mesh.
 */
public class FtMeshConnectionGroup
{

	// mesh index
	private int meshIndex = -1;
	
	// HashMap <String nodeIpAddrStr, FtConnection cons>
	// Non-Secure, HashMap of all non-login connections
	private HashMap connectionList;
	
	// Non-Secure, login connection
	private FtConnection loginConnection;

	// Secure, login connection
	private FtSecureConnection secureLoginConnection;
	
    FtMeshConnectionGroup(int meshIndex)
    {
    	this.meshIndex = meshIndex;
    	
    	connectionList = new HashMap();
    	loginConnection = null;
    	secureLoginConnection = null;
    }

    /**
     * Get meshIndex of this group.
     */
	public int getMeshIndex()
	{
		return(meshIndex);
	}

    /**
     * Set meshIndex of this group.
     */
	public void setMeshIndex(int meshIndex)
	{
		this.meshIndex = meshIndex;
	}
	
	/**
     * Get login connection.
     */
	public FtConnection getLoginConnection()
	{
		return(loginConnection);
	}

	/**
     * Set login connection.
     */
	public void setLoginConnection(FtConnection con) 
	{
		loginConnection = con;
	}
	
	/**
     * Get SSL login connection.
     */
	public FtSecureConnection getSecureLoginConnection()
	{
		return(secureLoginConnection);
	}

	/**
     * Set Secure login connection.
     */
	public void setSecureLoginConnection(FtSecureConnection con) 
	{
		secureLoginConnection = con;
	}


	
	
    /**
     * add connection to connectionList for a unique node, identified by ip address.
     */
    public void putConnectionToList(String nodeIpAddr, FtConnection con)
    {
    	connectionList.put(nodeIpAddr, con);
    }
	
	/**
	 * get connection from connectionList for a unique node, identified by ip address.
	 */
	public FtConnection getConnectionFromList(String nodeIpAddr)
	{
		String fn = "FtMeshConnectionGroup::getConnectionFromList: <meshIndex=" + getMeshIndex() + ">";
		FtConnection retConn = null;
		Object obj = null;
		
		if((obj = connectionList.get(nodeIpAddr)) instanceof FtConnection)
		{
			Debug.D3_COMM(fn + ": found connection for node " + nodeIpAddr);
			retConn = (FtConnection) obj;
		}
		
		return(retConn);
	}
	

	/**
	 * remove connection from connectionList for a specific node, identified by ip address.
	 */
	public void removeConnectionFromList(String nodeIpAddr)
	{
		connectionList.remove(nodeIpAddr);
	}

	public void closeAllConns()
	{
		String fn = "FtMeshConnectionGroup::closeAllConns: <meshIndex=" + getMeshIndex() + ">";
		
		Debug.D3_COMM(fn + " closing all connections. 1/2: size=" + connectionList.size());
		
		Iterator it = new ArrayList(connectionList.values()).iterator();
		while (it.hasNext())
		{
			try
			{
				Object obj = it.next();
				if(obj instanceof FtConnection)
				{
					((FtConnection)obj).close();
				}
			}
			catch(Exception e)
			{
			}
		}
		
		connectionList.clear();
		
		Debug.D3_COMM(fn + " closing all connections. 2/2: size=" + connectionList.size());
		
		try
		{
			if (getLoginConnection() != null)
			{
				Debug.D3_COMM(fn + " closing normal login connection");
				
				getLoginConnection().setReasonCode(3);
				getLoginConnection().close();
				setLoginConnection(null);
			}
		}
		catch(Exception e)
		{
		}
	}
	
	/**
	 * Reset mesh index of this mesh group and all its connections.
	 */
	public void setMeshIndexForAllConns(int newMeshIndex)
	{
		setMeshIndex(newMeshIndex);
		
		// set meshIndex for the secure login connection
		if (getSecureLoginConnection() != null)
		{
			getSecureLoginConnection().setMeshIndex(newMeshIndex);
		}
		
		
		// set meshIndex for the normal login connection
		if (getLoginConnection() != null)
		{
			getLoginConnection().setMeshIndex(newMeshIndex);
		}
		
		
		// set meshIndex for all normal connections
		Collection connSet = connectionList.values();
		Iterator it = connSet.iterator();
		
		while (it.hasNext())
		{
			try
			{
				Object obj = it.next();
				FtConnection con = null;
				
				if(obj instanceof FtConnection)
				{
					con = (FtConnection)obj;
					con.setMeshIndex(newMeshIndex);
				}			
			}
			catch(Exception e)
			{	
			}
		}
		
	}
	
	
	public void dump()
	{
		Debug.D3_COMM("****** FtMeshConnectionGroup Content - BEGIN ******");
		
		Debug.D3_COMM("  meshIndex   = " + meshIndex );

		if (getSecureLoginConnection() != null)
		{
			Debug.D3_COMM("  secure login connection = " + getSecureLoginConnection().toString());
		}
		else
		{
			Debug.D3_COMM("  secure login connection = null");
		}
		
		if (getLoginConnection() != null)
		{
			Debug.D3_COMM("  normal login connection = " + getLoginConnection().toString());
		}
		else
		{
			Debug.D3_COMM("  normal login connection = null");
		}
		
		// normal connections
		Collection connSet = connectionList.values();
		Iterator it = connSet.iterator();
		Debug.D3_COMM("  normal connection collection size = " + connSet.size());

		while (it.hasNext())
		{
			try
			{
				Object obj = it.next();
				FtConnection con = null;
				
				if(obj instanceof FtConnection)
				{
					con = (FtConnection)obj;
					Debug.D3_COMM("  normal connection = " + con.toString());
				}			
			}
			catch(Exception e)
			{	
			}
		}
		
		
		Debug.D3_COMM("****** FtMeshConnectionGroup Content - END ******");
		
	}

}
