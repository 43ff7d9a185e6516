/*
 * Model of one controller on the topology view: its id, access level, display size and lazily
 * assigned screen location. Its nodes come from a remote ControllerNodeCollection, with agentCopy
 * passed along to choose which copy is requested. toTitleString uses the first node carrying the
 * same controller id to build a typed, named title.
 */
package com.renrator.nms.ctrl.model;

import com.renrator.nms.ctrl.gui.ControllerGuiUtils;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.util.Debug;

import java.awt.Dimension;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class RenratorController implements Serializable, Comparable
{
    private int ctrlId ;
    private java.awt.Point location ;
    private java.awt.Dimension size;
    private int access ;
    private boolean agentCopy = false ;
    
    private final ArrayList<String> loginErrorNodeArray = new ArrayList<String>() ;
    
    /**
     * Access levels; both constructors start at DENY.
     */
    public static final int         DENY                 = 0;

    public static final int         READ_ONLY                 = 1;

    public static final int         READ_WRITE                = 2;
    
    public RenratorController()
    {
        setAccess(DENY);
    }

    public RenratorController(int id)
    {
        this.ctrlId = id ;
        // Only this constructor sets a default size; the no-argument constructor leaves size null.
        this.size = new Dimension(200,128);
        setAccess(DENY);
    }

    /**
     * @return the ctrlId
     */
    public int getCtrlId()
    {
        return ctrlId;
    }

    /**
     * @param ctrlId
     *            the ctrlId to set
     */
    public void setCtrlId(int ctrlId)
    {
        this.ctrlId = ctrlId;
    }
    
    public ControllerNodeCollection getControllerNodeCollection()
    {
        ControllerNodeCollection coll = null ;
        try
        {
            // Returns null after logging if the remote fetch throws, so callers must handle null.
            coll = ControllerNodeCollection.getRemoteInstance(ctrlId, false, this.agentCopy) ;
        }
        catch(Exception e)
        {
            Debug.error(e);
        }
        return coll ;
    }

    /**
     * @return the size
     */
    public java.awt.Dimension getSize()
    {
        return size ;
    }

    /**
     * @param size the size to set
     */
    public void setSize(java.awt.Dimension size)
    {
        this.size = size;
    }
    
    public String toString()
    {
        return ControllerGuiUtils.getBundleString("Controller")+" "+ctrlId ;
    }
    public String toTitleString()
    {
        String cstr = ControllerGuiUtils.getBundleString("Controller");
        try
        {
            ControllerNodeCollection coll = ControllerNodeCollection.getRemoteInstance(ctrlId, false, this.agentCopy) ;
            Iterator<String> itr = coll.keySet().iterator() ;

            while (itr.hasNext())
            {
                // Keys are node ids stored as strings. The first node whose ctrlId matches decides
                // WLAN versus Mobility and supplies its configured name, so controller 3 with a
                // mobility node named N gets the Mobility_Controller text, then "3 (N)". With no
                // match or on an exception, the plain "Controller" label and the id are used.
                ControllerNode node = coll.getControllerNode(Integer.parseInt(itr.next()));
                if(node.getCtrlId() == this.ctrlId)
                {
                    if(node.getControllerSysConfig().isWLanController())
                        cstr = ControllerGuiUtils.getBundleString("WLAN_Controller")+" " ;    
                    else
                        cstr = ControllerGuiUtils.getBundleString("Mobility_Controller")+" " ;
                    cstr = cstr+this.ctrlId ;
                    cstr = cstr+ " (" ;
                    
                    cstr = cstr + node.getControllerSysConfig().getControllerSpecificConfig().getCtrlName();
                    cstr = cstr + ")";
                    return NmsclGuiUtils.rebrandedString(cstr);
                }
            }
        }        
        catch(Exception e)
        {
            Debug.error(e);
        }
        return NmsclGuiUtils.rebrandedString(cstr+" "+ctrlId );
    }
    /**
     * @return the access
     */
    public int getAccess()
    {
        return access;
    }
    /**
     * @param access the access to set
     */
    public void setAccess(int access)
    {
        this.access = access;
    }
    public void setAgentCopy(boolean b)
    {
        agentCopy = b ;
    }
    
    public ArrayList<String> getLoginErrorNodeArray()
    {
        // The live list is returned, so callers add and remove entries on it directly.
        return this.loginErrorNodeArray;
    }
    /**
     * @return the location
     */
    public java.awt.Point getLocation()
    {
        if (this.location == null)
        {
            try
            {
                // All controllers share the -1 cursor in ControllerTopologyManager, so they are
                // spaced with the doubled negative-id offsets, and each position is remembered
                // under this ctrlId.
                this.location = ControllerTopologyManager
                        .getLocationForController(-1, getCtrlId());
            }
            catch (Exception e)
            {
                Debug.error(e);
            }

        }
        return this.location;
    }

    /**
     * Throws ClassCastException for anything other than a RenratorController.
     */
    public int compareTo(Object o)
    {
        // Orders by ascending ctrlId.
        RenratorController e = (RenratorController)o;
        Integer i1 = new Integer(ctrlId);
        return i1.compareTo(e.getCtrlId());
    }
}
