/*
 * Holds the pending mesh login request set over SNMP and carries it out. The address, user name,
 * password, preload flag and mesh index are written one at a time. Writing 2 or 3 to the operation
 * object then either starts a login session over RMI or logs the indexed mesh off through
 * RenratorSnmpConfigManager. The values live in static fields, so every instance shares one
 * pending request. getAttributes and setAttributes route integer keys 2 to 8 to the typed getters
 * and setters, and rejected values raise AgentException carrying an SNMP error status code.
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
     * setMeshLoginOperation uses 2 to select login and 3 to select logout. The value 1 is what
     * reads of the operation return, and it is refused as a write.
     */
    public static final int OPERATION_TRIGGERED = 1;

    public static final int LOGIN_OPERATION = 2;

    public static final int LOGOUT_OPERATION = 3;

    /**
     * TruthValue encoding used by the preload object: 1 for true, 2 for false.
     */
    public static final int TRUTHVALUE_YES = 1;

    public static final int TRUTHVALUE_NO = 2;

    /**
     * Login address held as the int form from RenratorIpAddress. The value 0 means no address has
     * been set, and it blocks a login.
     */
    private static int loginIp = 0;

    /**
     * Empty until a user name is written; an empty name also blocks a login.
     */
    private static String loginUser = "";

    private static String loginPassword = "";

    /**
     * Starts true, so a login asks for preloading unless 2 has been written to the preload object.
     */
    private static boolean preload = true;

    /**
     * Mesh used by logout. It starts at 0, which setMeshLoginIndex never accepts, so it stays 0
     * until a valid index is written.
     */
    private static int loginMeshIndex = 0;

    public RenratorSecurityInstrument()
    {
        super();

    }

    /**
     * Keys 2 to 8 are the sub-ids of the same objects in RenratorSecurityRequestHandler.
     */
    public Hashtable getAttributes() throws Exception
    {
        Hashtable h = new Hashtable();
        h.put(new Integer(2), getMeshLoginOperation());
        h.put(new Integer(3), getMeshLoginIp());
        h.put(new Integer(4), getMeshLoginUserName());
        h.put(new Integer(5), getMeshLoginUserPassword());
        h.put(new Integer(6), getMeshLoginPreload());
        h.put(new Integer(7), getMeshLoginIndex());
        h.put(new Integer(8), getMeshLoginErrorMessage());
        return h;
    }

    /**
     * Returns only the requested keys. Each element must be an Integer, and keys outside 2 to 8
     * are skipped without error.
     */
    public Hashtable getAttributes(Enumeration e) throws Exception
    {
        Hashtable h = new Hashtable();
        while (e.hasMoreElements())
        {
            switch (((Integer) e.nextElement()).intValue())
            {
                case 2:
                    h.put(new Integer(2), getMeshLoginOperation());
                    break;
                case 3:
                    h.put(new Integer(3), getMeshLoginIp());
                    break;
                case 4:
                    h.put(new Integer(4), getMeshLoginUserName());
                    break;
                case 5:
                    h.put(new Integer(5), getMeshLoginUserPassword());
                    break;
                case 6:
                    h.put(new Integer(6), getMeshLoginPreload());
                    break;
                case 7:
                    h.put(new Integer(7), getMeshLoginIndex());
                    break;
                case 8:
                    h.put(new Integer(8), getMeshLoginErrorMessage());
                    break;

            }
        }

        return h;
    }

    /**
     * Applies the values in the order their keys appear in params, casting each value by its key:
     * keys 2, 6 and 7 take Integer and the rest take String. failedSubId is set before each setter
     * runs, so when a setter throws it still names the failing key, and keys earlier in the list
     * stay applied. A key missing from h passes null, which every setter except the error-message
     * one rejects with wrongValue.
     */
    public void setAttributes(Hashtable h, Vector params) throws AgentException
    {
        Object obj = null;
        int size = params.size();
        for (int i = 0; i < size; i++)
        {
            failedSubId = ((Integer) params.elementAt(i));
            obj = h.get(failedSubId);
            switch (failedSubId.intValue())
            {
                case 2:
                    setMeshLoginOperation((Integer) obj);
                    break;
                case 3:
                    setMeshLoginIp((String) obj);
                    break;
                case 4:
                    setMeshLoginUserName((String) obj);
                    break;
                case 5:
                    setMeshLoginUserPassword((String) obj);
                    break;
                case 6:
                    setMeshLoginPreload((Integer) obj);
                    break;
                case 7:
                    setMeshLoginIndex((Integer) obj);
                    break;
                case 8:
                    setMeshLoginErrorMessage((String) obj);
                    break;
            }

        }
    }

    /**
     * Reads always return 1, whatever operation was last written.
     */
    public Integer getMeshLoginOperation() throws AgentException
    {
        return new Integer(TRUTHVALUE_YES);
    }

    // SNMP error status codes: 5 = genErr, 10 = wrongValue, 12 = inconsistentValue
    public synchronized void setMeshLoginOperation(Integer value) throws AgentException
    {
        if (value == null)
        {
            throw new AgentException("", (byte) 10);
        }

        // For example, writing 2 with the address and user set builds a LoginInfo and asks the RMI
        // server for a session. Writing 3 logs off mesh loginMeshIndex if it is ready. Writing 1
        // fails with inconsistentValue, and writing 4 fails with wrongValue.
        switch (value.intValue())
        {
            case TRUTHVALUE_YES:
            {
                throw new AgentException("", (byte) 12);
            }

            case LOGIN_OPERATION:
            {
                /*
                 * If login IP or username is not set, throw error
                 */
                if (loginIp == 0 || loginUser.equals(""))
                {
                    throw new AgentException("", (byte) 12);
                }

                // The stored password is passed as it is and may still be empty. The context is
                // fixed at 2, and the preload setting comes from the shared flag.
                LoginInfo info = new LoginInfo(loginUser, loginPassword, loginIp);
                info.setContext(2);
                info.setPreLoad(preload);
                try
                {
                    // The session is created under the SNMP agent's id from RenratorUtil. Any
                    // RemoteException is logged and reported as genErr, so the set request fails.
                    NmsRmiUtil.getRmiRemoteObject().createNewSession(
                            RenratorUtil.getSnmpAgentId(), info, false);

                } catch (RemoteException e)
                {
                    Debug.error(e);
                    throw new AgentException("", (byte) 5);
                }

                break;
            }
            case LOGOUT_OPERATION:
            {
                // Logout needs the config manager to report the mesh at loginMeshIndex as ready.
                // Any exception from the log-off itself is logged and turned into genErr.
                if (!RenratorSnmpConfigManager.getConfigManager().isMeshReady(loginMeshIndex))
                {
                    throw new AgentException("", (byte) 12);
                }
                try
                {
                    RenratorSnmpConfigManager.getConfigManager().logOffMeshFromMrmSnmp(
                            loginMeshIndex);

                } catch (Exception e)
                {
                    Debug.error(e);
                    throw new AgentException("", (byte) 5);
                }
                break;
            }
            default :
            {
                throw new AgentException("", (byte) 10);
            }
        }
    }

    /**
     * Converts the stored int back to text. Before any address is set, this converts 0.
     */
    public String getMeshLoginIp() throws AgentException
    {
        return RenratorIpAddress.getIpAddressString(loginIp);
    }

    public synchronized void setMeshLoginIp(String value) throws AgentException
    {
        if (value == null)
        {
            throw new AgentException("", (byte) 10);
        }
        loginIp = RenratorIpAddress.getIpAddress(value);
    }

    public String getMeshLoginUserName() throws AgentException
    {
        return loginUser;
    }

    public synchronized void setMeshLoginUserName(String value) throws AgentException
    {
        if (value == null)
        {
            throw new AgentException("", (byte) 10);
        }
        loginUser = value;
    }

    /**
     * Reads never return the stored password, only a fixed string of asterisks.
     */
    public String getMeshLoginUserPassword() throws AgentException
    {
        return new String("********");
    }

    public synchronized void setMeshLoginUserPassword(String value) throws AgentException
    {
        if (value == null)
        {
            throw new AgentException("", (byte) 10);
        }
        loginPassword = value;
    }

    public Integer getMeshLoginPreload() throws AgentException
    {

        // Maps the flag back to TruthValue: true gives 1 and false gives 2.
        return new Integer(preload ? TRUTHVALUE_YES : TRUTHVALUE_NO);
    }

    public synchronized void setMeshLoginPreload(Integer value) throws AgentException
    {
        if (value == null)
        {
            throw new AgentException("", (byte) 10);
        }

        switch (value.intValue())
        {
            case TRUTHVALUE_YES:
            {
                preload = true;
                break;
            }

            case TRUTHVALUE_NO:
            {
                preload = false;
                break;
            }
            default :
            {
                throw new AgentException("", (byte) 10);
            }
        }
    }

    public Integer getMeshLoginIndex() throws AgentException
    {
        return new Integer(loginMeshIndex);
    }

    public synchronized void setMeshLoginIndex(Integer index) throws AgentException
    {
        // Accepts only 1 to 253. For example, 0 and 254 are rejected with wrongValue, while 7 is
        // stored.
        if (index == null || index.intValue() <= 0 || index.intValue() >= 254)
        {
            throw new AgentException("", (byte) 10);
        }
        else loginMeshIndex = index;

    }

    /**
     * Reads the last login error text kept by RenratorSnmpConfigManager rather than a field of
     * this class.
     */
    public String getMeshLoginErrorMessage() throws AgentException
    {
        return RenratorSnmpConfigManager.getConfigManager().getLastMeshLoginOperationError();
    }

    /**
     * Writes to the error message are accepted and discarded.
     */
    public synchronized void setMeshLoginErrorMessage(String value)
    {

    }
}
