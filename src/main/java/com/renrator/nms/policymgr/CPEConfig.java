/*
 * Holds a CPE's settings as plain objects: a serial number, basic info, radio config, SLA policy,
 * MAC filters, an AP map keyed by integer, and WAN IP config. The no-argument constructor builds a
 * default for each part, and every other constructor calls it first, so each part starts non-null
 * unless a caller passes null. The CpeNode constructor fills the defaults from the node's basic
 * info and, when present, its system config. Getters return the held objects themselves, so
 * changes through them alter this config.
 */
package com.renrator.nms.policymgr;

import com.renrator.nms.cpe.config.BasicCpeInfo;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.tlv.CpeSysConfig;
import com.renrator.nms.cpe.tlv.data.CpePreConfigParam;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A high level CPE config which is more convinient for user to work with.
 * This configuration could be one obtained from a specific CPE or a basic template.
 * This class is kind of "setter getter" class, contains no any buiness logic.
 */
public class CPEConfig implements Serializable
{
    private String serialNumber;
    private CpeBasicInfo basicInfo;
    private CpeRadioConfig radioConfig;
    private SLAPolicy slaConfig;
    private MacFilters macFilters;
    /**
     * Filled at field initialisation, so the map exists even before any constructor body runs.
     */
    private Map<Integer, String> apList = new HashMap<Integer, String>();
    private CpeIpConfig ipConfig;

    public CPEConfig()
    {
        basicInfo = new CpeBasicInfo();
        radioConfig = new CpeRadioConfig();
        slaConfig = new SLAPolicy();
        macFilters = new MacFilters();
        ipConfig = new CpeIpConfig();
    }

    /**
     * After this() the basic info and radio config are replaced with fresh defaults; the SLA
     * policy, MAC filters and IP config built by this() are kept.
     */
    public CPEConfig(String serialNumber)
    {
        this();
        this.serialNumber = serialNumber;
        basicInfo = new CpeBasicInfo();
        radioConfig = new CpeRadioConfig();
    }

    /**
     * The two given parts are stored as passed, including null; the other parts keep the defaults
     * from this().
     */
    public CPEConfig(String serialNumber, CpeBasicInfo basicInfo, CpeRadioConfig radioConfig)
    {
        this();
        this.serialNumber = serialNumber;
        this.basicInfo = basicInfo;
        this.radioConfig = radioConfig;
    }

    /**
     * The search fields of the node's basic info become address fields 1 to 3, and the password is
     * stored in clear text as returned by the node.
     */
    public CPEConfig(CpeNode cpeNode)
    {
        this();

        BasicCpeInfo basicCpeInfo = cpeNode.getBasicCpeInfo();

        this.serialNumber = basicCpeInfo.getCpeSerialStr();

        this.basicInfo.setDisplayName(basicCpeInfo.getCpeName());
        this.basicInfo.setAddrField1(basicCpeInfo.getCpeSearchFiled1());
        this.basicInfo.setAddrField2(basicCpeInfo.getCpeSearchFiled2());
        this.basicInfo.setAddrField3(basicCpeInfo.getCpeSearchFiled3());
        this.basicInfo.setUserName(basicCpeInfo.getUsername());
        this.basicInfo.setPassword(basicCpeInfo.retrieveClearTextPwd());

        // The entries are copied into a new map, so later changes to this config's AP list do not
        // reach the node's own map.
        Map configApList = new HashMap();
        configApList.putAll(basicCpeInfo.getAPList());

        this.setAPList(configApList);
        
        CpeSysConfig cpeSysConfig = cpeNode.getCpeSysConfig();

        // Without a system config the antenna diversity and WAN settings keep their defaults from
        // this(), which leaves the WAN fields at zero.
        if (cpeSysConfig != null)
        {
            this.radioConfig.setAntennaDiversity(cpeSysConfig.getCpeCommonParam().getAntennaDiversity());

            CpePreConfigParam cpePreConfigParam = cpeSysConfig.getCpePreConfigParam();

            this.ipConfig.setWanIp(cpePreConfigParam.getWanIpAddr());
            this.ipConfig.setWanNetmask(cpePreConfigParam.getWanIpMask());
            this.ipConfig.setWanGateway(cpePreConfigParam.getWanIpGateway());
        }
    }

    public void setSerialNumber(String serialNumber)
    {
        this.serialNumber = serialNumber;
    }

    public String getSerialNumber()
    {
        return serialNumber;
    }

    public void setBasicInfo(CpeBasicInfo basicInfo)
    {
        this.basicInfo = basicInfo;
    }

    public CpeBasicInfo getBasicInfo()
    {
        return basicInfo;
    }

    public void setRadioConfig(CpeRadioConfig radioConfig)
    {
        this.radioConfig = radioConfig;
    }

    public CpeRadioConfig getRadioConfig()
    {
        return radioConfig;
    }

    public void setSLAConfig(SLAPolicy slaConfig)
    {
        this.slaConfig = slaConfig;
    }

    public SLAPolicy getSLAConfig()
    {
        return slaConfig;
    }

    public void setMacFilters(MacFilters macFilters)
    {
        this.macFilters = macFilters;
    }

    public MacFilters getMacFilters()
    {
        return macFilters;
    }

    /**
     * Stores the caller's map itself, not a copy, so later edits to that map show up here.
     */
    public void setAPList(Map<Integer, String> apList)
    {
        this.apList = apList;
    }

    public Map<Integer, String> getAPList()
    {
        return this.apList;
    }

    public void setIpConfig(CpeIpConfig ipConfig)
    {
        this.ipConfig = ipConfig;
    }

    public CpeIpConfig getIpConfig()
    {
        return this.ipConfig;
    }
}
