package com.renrator.nms.cis.tlv.data;

import com.renrator.nms.cis.util.CisLogManager;

import java.io.Serializable;

/**
 * Module Manager
 *
 */
public class CisModuleMgr implements Serializable, Cloneable
{

    private int module;

    private int chgStatus;

    /**
     * @param chgStatus
     *            The chgStatus to set.
     */
    public void setChgStatus(int chgStatus)
    {
        this.chgStatus = chgStatus;
    }

    /**
     * @return Returns the chgStatus.
     */
    public int getChgStatus()
    {
        return this.chgStatus;
    }


    /**
     * @return Returns the clone.
     */
    public CisModuleMgr getClone()
    {
        CisModuleMgr modCfg = null;
        try
        {
            modCfg = (CisModuleMgr) clone();
        }
        catch (Exception e)
        {
            CisLogManager.error(e);
        }
        return modCfg;
    }

    public int getModule()
    {
        return module;
    }
    /**
     * @param module
     *            The module to set.
     */
    public void setModule(int module)
    {
        this.module = module;
    }

}
