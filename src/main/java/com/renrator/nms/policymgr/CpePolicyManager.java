/*
 * Bridges CPE objects from the device-config layer and the policy store behind PolicyManager,
 * copying fields between the two shapes in each direction. One shared instance holds a single
 * PolicyManager reference. That reference is taken at construction when the database flag is set,
 * and otherwise fetched on first use through getPolicyManager, which the store-backed methods
 * call. getCpeSysConfig reads a stored CPEConfig into the sub-objects of a CpeSysConfig, while
 * setCpeSysConfig builds a fresh CPEConfig from those sub-objects and stores it. Store failures
 * are logged and rethrown as CpeException, except a failed lookup in getCpeSysConfig, which yields
 * false.
 */
package com.renrator.nms.policymgr;

import com.renrator.nms.cpe.config.BasicCpeInfo;
import com.renrator.nms.cpe.store.ApCpeList;
import com.renrator.nms.cpe.tlv.CpeSysConfig;
import com.renrator.nms.cpe.tlv.data.CpeAutoConfigParam;
import com.renrator.nms.cpe.tlv.data.CpeCommonParam;
import com.renrator.nms.cpe.tlv.data.CpeMacFilterConfig;
import com.renrator.nms.cpe.tlv.data.CpePreConfigParam;
import com.renrator.nms.cpe.tlv.data.CpeUserManagement;
import com.renrator.nms.cpe.tlv.data.CpeVapConfig;
import com.renrator.nms.cpe.util.CpeException;
import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CpePolicyManager {

    /**
     * Stays null when the database flag is off at construction; getPolicyManager fills it in later
     * once the flag is on.
     */
    private PolicyManager policyMgr = null;
    private static CpePolicyManager instance = null;

    private CpePolicyManager() {

        if (DbConnectionMgr.isUseDbFlag())
            policyMgr = PolicyManager.getInstance();
    }

    public static CpePolicyManager getInstance() {

        // Locking on the class object makes sure only one instance is created even if several
        // threads call this first at the same time.
        synchronized (CpePolicyManager.class) {
            if (instance == null)
                instance = new CpePolicyManager();
        }
        return instance;

    }

    /**
     * Throws NmsException while the database flag is off, so callers get a failure instead of a
     * null manager; once obtained, the reference is kept for later calls.
     */
    private PolicyManager getPolicyManager() throws NmsException {

        if (policyMgr == null) {
            if (!DbConnectionMgr.isUseDbFlag())
                throw new NmsException("Database connectivity not enabled/iniatialized.");
            policyMgr = PolicyManager.getInstance();
        }
        return policyMgr;
    }

    /**
     * Copies the login and display fields into a new CpeBasicInfo and stores it under the CPE's
     * serial string; returns true on success, and any error is logged and wrapped in CpeException.
     */
    public boolean updateBasicCpeInfo(BasicCpeInfo basicCpeInfo) throws CpeException {

        try {
            CpeBasicInfo cpeBasicInfo = new CpeBasicInfo();
            cpeBasicInfo.setUserName(basicCpeInfo.retrieveUserName());
            cpeBasicInfo.setPassword(basicCpeInfo.retrieveClearTextPwd());
            cpeBasicInfo.setDisplayName(basicCpeInfo.getCpeName());
            cpeBasicInfo.setAddrField1(basicCpeInfo.getCpeSearchFiled1());
            cpeBasicInfo.setAddrField2(basicCpeInfo.getCpeSearchFiled2());
            cpeBasicInfo.setAddrField3(basicCpeInfo.getCpeSearchFiled3());

            getPolicyManager().updateCPEConfig(basicCpeInfo.getCpeSerialStr(), cpeBasicInfo);
            return true;
        } catch (Exception e) {
            CpeLogManager.error(e);
            throw new CpeException(e);
        }

    }

    public Map<Integer, String> getCpeApList(String cpeSerialStr) throws CpeException {

        try {

            return getPolicyManager().getCpeApList(cpeSerialStr);
        } catch (Exception e) {
            CpeLogManager.error(e);
            throw new CpeException(e);
        }
    }

    /**
     * Builds one BasicCpeInfo per stored CPEConfig; an empty store gives an empty list, and a
     * failure on any entry discards the whole list and throws.
     */
    public ArrayList<BasicCpeInfo> getAutoConfigCpeList() throws CpeException {

        ArrayList<BasicCpeInfo> cpeList = new ArrayList<BasicCpeInfo>();

        try {

            CPEConfig[] cpeConfig = getPolicyManager().getAllCPEConfig();

            for (CPEConfig config : cpeConfig)
            {
                CpeBasicInfo cpeInfo = config.getBasicInfo();
                BasicCpeInfo basicCpeInfo = new BasicCpeInfo();
                basicCpeInfo.setCpeSerialStr(config.getSerialNumber());
                // The numeric serial comes from the serial string with its first seven characters
                // dropped, then converted to address form; a string shorter than seven characters
                // throws and ends the whole call.
                basicCpeInfo.setCpeSerial(RenratorIpAddress.getIpAddress(RenratorUtil.convertSerialToIp(config.getSerialNumber().substring(7))));
                basicCpeInfo.setCpeName(cpeInfo.getDisplayName());
                // Entries read from the store are marked with config state 1 and with load and
                // manage status 0.
                basicCpeInfo.setCpeConfigState(1);
                basicCpeInfo.setCpeSearchFiled1(cpeInfo.getAddrField1());
                basicCpeInfo.setCpeSearchFiled2(cpeInfo.getAddrField2());
                basicCpeInfo.setCpeSearchFiled3(cpeInfo.getAddrField3());
                basicCpeInfo.saveUserName(cpeInfo.getUserName());
                basicCpeInfo.saveClearTextPwd(cpeInfo.getPassword());
                basicCpeInfo.setCpeLoadStatus(0);
                basicCpeInfo.setCpeManageStatus(0);
                // The AP map is copied into a new HashMap, so the returned object does not share
                // the map that getAPList returned.
                HashMap<Integer, String> hs = new HashMap<Integer, String>();
                hs.putAll(config.getAPList());
                basicCpeInfo.setAPList(hs);
                cpeList.add(basicCpeInfo);
            }
            return cpeList;
        } catch (Exception e) {
            CpeLogManager.error(e);
            throw new CpeException(e);
        }
    }

    /**
     * Fills the sub-objects of the given sysConfig from the stored config for its serial string
     * and returns true; returns false without changing anything when the lookup throws
     * NmsException.
     */
    public boolean getCpeSysConfig(CpeSysConfig sysConfig) throws CpeException {

        try {

            CPEConfig cpeConfig = null;

            // This inner catch also covers getPolicyManager, so a disabled database shows up as
            // false rather than as CpeException.
            try {
                cpeConfig = getPolicyManager().getCPEConfig(sysConfig.getCpeSerialStr());
            } catch (NmsException e) {
                return false;
            }

            CpeBasicInfo cpeInfo = cpeConfig.getBasicInfo();
            CpeRadioConfig cpeRadio = cpeConfig.getRadioConfig();
            SLAPolicy sla = cpeConfig.getSLAConfig();
            MacFilters macFilters = cpeConfig.getMacFilters();

            CpeAutoConfigParam autoConfig = sysConfig.getCpeAutoConfigParam();

            // The auto-config part is optional and its SLA values are skipped when it is absent;
            // rates are narrowed to short, so only values up to 32767 come across unchanged.
            if (autoConfig != null) {
                autoConfig.setSlaDownloadloadRate((short) sla.getMaxDownloadRate(), true);
                // DEDICATED maps to guarantee type 1 and SHARED to 0; setCpeSysConfig reverses
                // this, reading 1 as DEDICATED and anything else as SHARED.
                autoConfig.setSlaGuaranteeType((byte)(sla.getConnectionType() == SLAPolicy.ConnectionType.DEDICATED ? 1 : 0), true);
                autoConfig.setSlaUploadRate((short) sla.getMaxUploadRate(), true);
            }

            CpeCommonParam commonConfig = sysConfig.getCpeCommonParam();
            commonConfig.setAntennaDiversity(cpeRadio.getAntennaDiversity());
            commonConfig.setTransmitPowerOverride((short) PolicyManager.getTransmitPowerValue(cpeRadio.getTransmitPower()));
            // Override mode is 0 for AUTO and 1 for any fixed level, while the level itself comes
            // from PolicyManager.getTransmitPowerValue.
            commonConfig.setTransmitPowerOverrideMode((byte) (cpeRadio.getTransmitPower() == CpeRadioConfig.TransmitPower.AUTO ? 0 : 1));

            commonConfig.setAutoOrPreConfig((byte) 1, true);
            commonConfig.setCpeNodeName(cpeInfo.getDisplayName());
            commonConfig.setCpeQueryField1(cpeInfo.getAddrField1());
            commonConfig.setCpeQueryField2(cpeInfo.getAddrField2());
            commonConfig.setCpeQueryField3(cpeInfo.getAddrField3());

            commonConfig.setTxRate(cpeRadio.getTxRate());
            // ALLOW is written as 1 and DENY as 2; on the way back setCpeSysConfig treats any
            // value other than 1 as DENY.
            commonConfig.setMacFilterType(macFilters.getFilterType() == MacFilters.FilterType.ALLOW ? (byte)1 : (byte) 2);
            HashMap<Long,CpeMacFilterConfig> macFilter = commonConfig.getMacFilter();

            // Stored addresses are added into the existing map, keyed by address, so entries
            // already there stay and a repeated address replaces its earlier entry.
            if (macFilter == null) {
                macFilter = new HashMap<Long,CpeMacFilterConfig>();
                commonConfig.setMacFilter(macFilter);
            }

            ArrayList<Long> macFilterList = macFilters.getFilterList();

            for(Long macAddress : macFilterList) {

                CpeMacFilterConfig aclConfig = new CpeMacFilterConfig();
                aclConfig.setMacAddress(  macAddress.longValue(), true );
                macFilter.put(macAddress,aclConfig);
            }

            CpeUserManagement userConfig = sysConfig.getCpeUserMgmt();
            // The same stored user name and password fill both the admin and the login fields.
            userConfig.setAdminUsername(cpeInfo.getUserName(), true);
            userConfig.setAdminPasswordMrm(cpeInfo.getPassword(), true);
            userConfig.setLoginUsername(cpeInfo.getUserName());
            userConfig.setLoginPassword(cpeInfo.getPassword());

            CpeVapConfig vapConfig = sysConfig.getCpeVapConfig();
            vapConfig.setRange(cpeRadio.getRange(), true);
            vapConfig.setRtsThreshold(cpeRadio.getRtsThreshold(), true);

            CpePreConfigParam preConfig = sysConfig.getCpePreConfigParam();

            CpeIpConfig ipConfig = cpeConfig.getIpConfig();

            preConfig.setWanIpAddr( ipConfig.getWanIp()  );
            preConfig.setWanIpMask( ipConfig.getWanNetmask(), true );
            preConfig.setWanIpGateway( ipConfig.getWanGateway() , true );
            return true;

        } catch (Exception e) {
            CpeLogManager.error(e);
            throw new CpeException(e);
        }

    }

    /**
     * Builds a new CPEConfig from the sysConfig sub-objects and hands it to setCPEConfig; the
     * radio part is never given a transmit power, so it keeps the AUTO default.
     */
    public boolean setCpeSysConfig(CpeSysConfig sysConfig) throws CpeException {

        try {

            CpeAutoConfigParam autoConfig = sysConfig.getCpeAutoConfigParam();
            CpeCommonParam commonConfig = sysConfig.getCpeCommonParam();
            HashMap<Long,CpeMacFilterConfig> macFilter = commonConfig.getMacFilter();
            CpeUserManagement userConfig = sysConfig.getCpeUserMgmt();
            CpeVapConfig vapConfig = sysConfig.getCpeVapConfig();
            CpePreConfigParam preConfig = sysConfig.getCpePreConfigParam();

            String serialStr = sysConfig.getCpeSerialStr();

            CpeBasicInfo cpeInfo = new CpeBasicInfo();
            cpeInfo.setDisplayName(commonConfig.getCpeNodeName());
            cpeInfo.setAddrField1(commonConfig.getCpeQueryField1());
            cpeInfo.setAddrField2(commonConfig.getCpeQueryField2());
            cpeInfo.setAddrField3(commonConfig.getCpeQueryField3());
            cpeInfo.setUserName(userConfig.getAdminUsername());
            cpeInfo.setPassword(userConfig.getAdminPasswordMrm());

            CpeRadioConfig cpeRadio = new CpeRadioConfig();
            cpeRadio.setAntennaDiversity(commonConfig.getAntennaDiversity());
            cpeRadio.setTxRate( (short)commonConfig.getTxRate() );
            cpeRadio.setRange( vapConfig.getRange() );
            cpeRadio.setRtsThreshold( vapConfig.getRtsThreshold() );

            CPEConfig cpeConfig = new CPEConfig(serialStr, cpeInfo, cpeRadio);

            // The WAN settings are written into the IP config object the new CPEConfig returns,
            // not set as a separate object.
            CpeIpConfig ipConfig = cpeConfig.getIpConfig();
            ipConfig.setWanIp( preConfig.getWanIpAddr());
            ipConfig.setWanNetmask( preConfig.getWanIpMask());
            ipConfig.setWanGateway( preConfig.getWanIpGateway());

            // The new SLAPolicy starts with the default constructor's values, which the three
            // setters then replace.
            SLAPolicy sla = new SLAPolicy();
            sla.setMaxUploadRate((int) autoConfig.getSlaUploadRate());
            sla.setMaxDownloadRate((int) autoConfig.getSlaDownloadRate());
            sla.setConnectionType(autoConfig.getSlaGuaranteeType() == 1 ? SLAPolicy.ConnectionType.DEDICATED
                    : SLAPolicy.ConnectionType.SHARED);
            cpeConfig.setSLAConfig(sla);

            MacFilters macFilters = new MacFilters();
            macFilters.setFilterType(commonConfig.getMacFilterType() == 1 ? MacFilters.FilterType.ALLOW
                    : MacFilters.FilterType.DENY);

            // A missing map is treated as an empty filter list, giving a MacFilters that carries
            // only the type.
            if (macFilter == null) {
                macFilter = new HashMap<Long, CpeMacFilterConfig>();
            }
            for(Long macAddress : macFilter.keySet()) {

                // Only entries whose ACL add flag is nonzero go into the stored list; entries with
                // flag 0 are left out.
                if(macFilter.get(macAddress).getAclAddFlag() != 0) {

                    macFilters.addMacAddress(macAddress);
                }

            }

            cpeConfig.setMacFilters(macFilters);
            getPolicyManager().setCPEConfig(cpeConfig);

            return true;
        } catch (Exception e) {
            CpeLogManager.error(e);
            throw new CpeException(e);
        }

    }

    /**
     * Removes the entry from the database first and then from the in-memory ApCpeList instance, if
     * there is one; when the database call throws, the in-memory list is left as it was.
     */
    public boolean deleteApFromApCpeList(String serialStr) throws CpeException {

        try {
            getPolicyManager().deleteApFromApCpeTable(serialStr);
            ApCpeList obj = ApCpeList.getInstance();
            if( obj != null )
                obj.remove(serialStr);
        } catch (Exception e) {
            CpeLogManager.error(e);
            throw new CpeException(e);
        }

        return true;

    }

    public ApCpeList getApCpeList() throws CpeException {

        try {

            return getPolicyManager().getApCpeList();
        } catch (Exception e) {
            CpeLogManager.error(e);
            throw new CpeException(e);
        }

    }

    public boolean updateCpeLoginInfo(BasicCpeInfo basicCpeInfo) throws CpeException {

        return true;

    }

    /**
     * A null AP map skips the insert and still returns true.
     */
    public boolean updateApCpeList(String cpeSerialStr, Map<Integer, String> apList) throws CpeException {

        try {

            if (apList != null) {

                getPolicyManager().insertApCpe(cpeSerialStr, apList);
            }
        } catch (Exception e) {
            CpeLogManager.error(e);
            throw new CpeException(e);
        }

        return true;

    }

    public boolean isCPEConfigExist(String cpeSerialStr) throws CpeException {

        try {
            return getPolicyManager().isCPEConfigExist(cpeSerialStr);
        } catch (Exception e) {
            CpeLogManager.error(e);
            throw new CpeException(e);
        }

    }

}
