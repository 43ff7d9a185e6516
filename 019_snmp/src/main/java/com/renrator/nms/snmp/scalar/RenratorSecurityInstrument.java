/*
 * Holds the state behind the mesh login and logout scalars and runs those actions over RMI. The
 * login parameters (IP, user, password, preload flag, mesh index) are static, so every instance
 * shares one staged copy. setAttributes applies writes one subId at a time in the order of its
 * vector. Writing LOGIN_OPERATION or LOGOUT_OPERATION to subId 2 acts on whatever values are
 * staged at that moment, so parameters placed later in the same vector are not used by that
 * operation.
 */
package com.renrator.nms.snmp.scalar;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class RenratorSecurityInstrument extends RenratorScalarInstrument
{
    /**
     * Reads of subId 2 always report this value, and writing it back is refused; only
     * LOGIN_OPERATION and LOGOUT_OPERATION start an action.
     */
    public static final int OPERATION_TRIGGERED = 1;

    public static final int LOGIN_OPERATION = 2;
    public static final int LOGOUT_OPERATION = 3;
    /**
     * These encode the preload flag for subId 6; the setter rejects any other number.
     */
    public static final int TRUTHVALUE_YES = 1;
    public static final int TRUTHVALUE_NO = 2;
    /**
     * Zero means no IP has been set yet, and a login is refused while it stays zero.
     */
    private static int loginIp = 0;
    private static String loginUser = "";
    private static String loginPassword = "";
    /**
     * Starts true, so reading subId 6 before any write returns TRUTHVALUE_YES.
     */
    private static boolean preload = true;
    /**
     * Stays 0 until subId 7 is written; the setter only accepts 1 through 253, so logout cannot
     * use a set index of 0.
     */
    private static int loginMeshIndex = 0;

    /**
     * Returns a Hashtable of all  attributes for this handler.
     */
    public Hashtable getAttributes() throws Exception
    {
        // SubId 1 is not part of this group; keys 2 to 8 are filled from the same getters used for
        // single reads.
        Hashtable h = new Hashtable();
        h.put(new Integer( 2 ), getMeshLoginOperation() );
        h.put(new Integer( 3 ), getMeshLoginIp() );
        h.put(new Integer( 4 ), getMeshLoginUserName() );
        h.put(new Integer( 5 ), getMeshLoginUserPassword() );
        h.put(new Integer( 6 ), getMeshLoginPreload() );
        h.put(new Integer( 7 ), getMeshLoginIndex() );
        h.put(new Integer( 8 ), getMeshLoginErrorMessage() );
        return h;
    }

    /**
     * Returns a Hashtable of some    attributes for this handler.
     * @param	e	Enumeration containing subIds.
     */
    public Hashtable getAttributes(Enumeration e) throws Exception
    {
        Hashtable h = new Hashtable();

        while( e.hasMoreElements() )
            {
            // SubIds without a case are skipped silently, so an enumeration of {1, 3} yields a
            // table holding only key 3.
            int subId = ((Integer)e.nextElement()).intValue();
            switch( subId )
                {
                case 2:
                    h.put( new Integer(2), getMeshLoginOperation() );
                    break;
                case 3:
                    h.put( new Integer(3), getMeshLoginIp() );
                    break;

                case 4:
                    h.put( new Integer(4), getMeshLoginUserName() );
                    break;

                case 5:
                    h.put( new Integer(5), getMeshLoginUserPassword() );
                    break;

                case 6:
                    h.put( new Integer(6), getMeshLoginPreload() );
                    break;

                case 7:
                    h.put( new Integer(7), getMeshLoginIndex() );
                    break;


                case 8:
                    h.put( new Integer(8), getMeshLoginErrorMessage() );
                    break;
                }
            }
        return h;
        }

    /**
     * Set all the  Attributes for this handler.
     * @param	h		Hashtable containing subIds and their values.
     * @param	v		Vector containing subIds in the order they need to be set.
     * @exception AgentException Thrown when a particular Scalar variable cannot be set.
     *					the getFailedSubId() method of RenratorScalarInstrument can be used to get
     *					the subId of the failed variable.
     */
    public void setAttributes(Hashtable h, Vector v) throws AgentException
    {
        Object returnObj = null;
        int size =  v.size();
        for( int i = 0; i < size; ++i )
            {
            // failedSubId is set before the setter runs, so when a setter throws, getFailedSubId
            // names the subId that failed. Setters that ran earlier in the loop keep their new
            // values.
            failedSubId = (Integer)v.elementAt(i);
            // A subId missing from the table gives null, which every setter except
            // setMeshLoginErrorMessage rejects with an AgentException.
            Object value = h.get( failedSubId );
            switch( failedSubId.intValue() )
                {
                case 2:
                    setMeshLoginOperation((Integer)value);
                    break;

                case 3:
                    setMeshLoginIp((String)value);
                    break;
                case 4:
                    setMeshLoginUserName((String)value);
                    break;
                case 5:
                    setMeshLoginUserPassword((String)value);
                    break;
                case 6:
                    setMeshLoginPreload((Integer)value);
                    break;
                case 7:
                    setMeshLoginIndex((Integer)value);
                    break;
                case 8:
                    setMeshLoginErrorMessage((String)value);
                    break;
                }
            }
    }

    public Integer getMeshLoginOperation() throws AgentException
    {
        return new Integer(OPERATION_TRIGGERED);
    }

    public synchronized void setMeshLoginOperation(Integer value) throws AgentException
        {
        if (value == null)
            throw new AgentException("", (byte) 10);

        switch(value.intValue())
            {
            case OPERATION_TRIGGERED:
                throw new AgentException("", (byte) 12);

            case LOGIN_OPERATION:
                // The login needs a non-zero IP and a non-empty user name; an empty password is
                // accepted.
                if (loginIp == 0 || loginUser.equals(""))
                    throw new AgentException("", (byte) 12);

                LoginInfo login = new LoginInfo(loginUser,loginPassword,loginIp);
                login.setContext(2);
                login.setPreLoad(preload);
                try
                    {
                    // A RemoteException is logged and turned into an AgentException, which stops
                    // the rest of setAttributes.
                    NmsRmiUtil.getRmiRemoteObject().createNewSession(RenratorUtil.getSnmpAgentId(),login, false);
                    }
                catch(RemoteException exception)
                    {
                    Debug.error(exception);
                    throw new AgentException("", (byte) 5);
                    }
                break;

            case LOGOUT_OPERATION:
                // Logout asks the config manager whether the mesh at the staged index is ready.
                // While the index is still 0 from startup, that check decides the outcome.
                if (!RenratorSnmpConfigManager.getConfigManager().isMeshReady(loginMeshIndex))
                    throw new AgentException("", (byte) 12);

                try
                    {
                    NmsRmiUtil.getRmiRemoteObject().logOffMeshFromMrm(loginMeshIndex, RenratorUtil.getSnmpAgentId());
                    }
                catch(RemoteException exception)
                    {
                    Debug.error(exception);
                    throw new AgentException("", (byte) 5);
                    }
                break;

            default:
                throw new AgentException("", (byte) 10);
            }
    }

    public String getMeshLoginIp() throws AgentException
    {
        // Converts the stored integer back to text; before any write this is the string form of 0.
        return RenratorIpAddress.getIpAddressString(loginIp);
    }

    public synchronized void setMeshLoginIp(String value) throws AgentException
        {
        if (value == null)
            throw new AgentException("", (byte) 10);

        // The address is kept as an int, which is the form LoginInfo takes at login.
        loginIp = RenratorIpAddress.getIpAddress(value);
    }

    public String getMeshLoginUserName() throws AgentException
    {
        return loginUser;
    }

    public synchronized void setMeshLoginUserName(String value) throws AgentException
        {
        if (value == null)
            throw new AgentException("", (byte) 10);

        loginUser = value;
    }

    public String getMeshLoginUserPassword() throws AgentException
    {
        // Reads return a fixed mask; the stored password is only passed into LoginInfo.
        return new String("********");
    }

    public synchronized void setMeshLoginUserPassword(String value) throws AgentException
        {
        if (value == null)
            throw new AgentException("", (byte) 10);

        loginPassword = value;
    }

    public Integer getMeshLoginPreload() throws AgentException
    {
        return new Integer(preload ? TRUTHVALUE_YES : TRUTHVALUE_NO);
    }

    public synchronized void setMeshLoginPreload(Integer value) throws AgentException
        {
        if (value == null)
            throw new AgentException("", (byte) 10);

        switch (value.intValue())
            {
            case TRUTHVALUE_YES: preload = true; break;
            case TRUTHVALUE_NO: preload = false; break;
            default: throw new AgentException("", (byte) 10);
            }
    }

    public Integer getMeshLoginIndex() throws AgentException
    {
        return new Integer(loginMeshIndex);
    }

    public synchronized void setMeshLoginIndex(Integer value) throws AgentException
        {
        // Both bounds are exclusive, so 1 and 253 pass, while 0 and 254 are rejected.
        if (value==null || (value.intValue()<=0) || (value.intValue()>=254))
            throw new AgentException("", (byte) 10);

        loginMeshIndex = value;
    }

    public String getMeshLoginErrorMessage() throws AgentException
    {
        // The text comes from the config manager, not from this class, and writes to subId 8 are
        // accepted but change nothing.
        return RenratorSnmpConfigManager.getConfigManager().getLastMeshLoginOperationError();
    }

    public synchronized void setMeshLoginErrorMessage(String value)
        {

        }
}
