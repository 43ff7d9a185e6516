/*
 * Converts CPE configuration between the NMS objects BasicCpeInfo and CpeSysConfig and the
 * CPEConfig records held by PolicyManager. A CPEConfig is made of CpeBasicInfo, CpeRadioConfig,
 * SLAPolicy, MacFilters and CpeIpConfig parts. Callers get the single instance through
 * getInstance, and each operation fetches PolicyManager lazily through getPolicyManager before
 * delegating the read or write. Operations that reach PolicyManager log any exception through
 * CpeLogManager and rethrow it wrapped in a CpeException. The one exception is a failed lookup in
 * getCpeSysConfig, which returns false. getCpeSysConfig and setCpeSysConfig use mirrored numeric
 * mappings for the SLA guarantee type and the MAC filter type.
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
     * Created on the first getInstance call and shared by every call after it.
     */
    private static CpePolicyManager instance;
    /**
     * Stays null until getPolicyManager fetches it, unless the RAD DB flag is set at construction.
     */
    private PolicyManager policyMgr = null;

    /**
     * When DbConnectionMgr reports the RAD DB flag, PolicyManager is fetched at once; otherwise
     * the first getPolicyManager call fetches it.
     */
    private CpePolicyManager() {
        if (DbConnectionMgr.isUseRadDbFlag())
            policyMgr = PolicyManager.getInstance();
    }

    public static CpePolicyManager getInstance() {
        // The null check and the creation both happen inside the class lock, so concurrent first
        // calls build only one instance.
        synchronized (CpePolicyManager.class) {
            if (instance == null)
                instance = new CpePolicyManager();
        }
        return instance;
    }

    /**
     * Caches the PolicyManager instance after the first successful fetch; an NmsException from
     * getInstance reaches the caller and leaves the field null.
     */
    private PolicyManager getPolicyManager() throws NmsException {
        if (policyMgr == null) {
            policyMgr = PolicyManager.getInstance();
        }
        return policyMgr;
    }

    /**
     * Copies the login, display name and three address fields into a CpeBasicInfo and stores it
     * under the CPE serial string. The password is passed on as the clear text returned by
     * retrieveClearTextPwd.
     */
    public boolean updateBasicCpeInfo(BasicCpeInfo cpeInfo) throws CpeException {
        boolean isOp = false;
        try {
            CpeBasicInfo basicCpeInfo = new CpeBasicInfo();
            basicCpeInfo.setUserName(cpeInfo.retrieveUserName());
            basicCpeInfo.setPassword(cpeInfo.retrieveClearTextPwd());
            basicCpeInfo.setDisplayName(cpeInfo.getCpeName());
            basicCpeInfo.setAddrField1(cpeInfo.getCpeSearchFiled1());
            basicCpeInfo.setAddrField2(cpeInfo.getCpeSearchFiled2());
            basicCpeInfo.setAddrField3(cpeInfo.getCpeSearchFiled3());

            getPolicyManager().updateCPEConfig(cpeInfo.getCpeSerialStr(), basicCpeInfo);
            isOp = true;
        } catch (Exception ex) {
            CpeLogManager.error(ex);
            throw new CpeException(ex);
        }
        // Reached only after updateCPEConfig returns, so the result is true whenever no exception
        // is thrown.
        return isOp;
    }

    public Map<Integer, String> getCpeApList(String cpeSerialsStr) throws CpeException {
        try {
            return getPolicyManager().getCpeApList(cpeSerialsStr);
        } catch (Exception ex) {
            CpeLogManager.error(ex);
            throw new CpeException(ex);
        }
    }

    /**
     * Builds one BasicCpeInfo per stored CPEConfig; an empty store gives an empty list.
     */
    public ArrayList<BasicCpeInfo> getAutoConfigCpeList() throws CpeException {
        ArrayList<BasicCpeInfo> ciList = new ArrayList<BasicCpeInfo>();
        try {
            for (CPEConfig cpeConfig : getPolicyManager().getAllCPEConfig()) {
                CpeBasicInfo cpeBi = cpeConfig.getBasicInfo();
                BasicCpeInfo newCpe = new BasicCpeInfo();
                newCpe.setCpeSerialStr(cpeConfig.getSerialNumber());
                // The first seven characters of the serial number are dropped before conversion. A
                // serial shorter than seven characters throws, which ends the whole call as a
                // CpeException.
                newCpe.setCpeSerial(RenratorIpAddress.getIpAddress(RenratorUtil.convertSerialToIp(cpeConfig.getSerialNumber().substring(7))));
                newCpe.setCpeName(cpeBi.getDisplayName());
                // The config state and the load and manage statuses are fixed for every entry
                // built here, not read from the stored config.
                newCpe.setCpeConfigState(1);
                newCpe.setCpeSearchFiled1(cpeBi.getAddrField1());
                newCpe.setCpeSearchFiled2(cpeBi.getAddrField2());
                newCpe.setCpeSearchFiled3(cpeBi.getAddrField3());
                newCpe.saveUserName(cpeBi.getUserName());
                newCpe.saveClearTextPwd(cpeBi.getPassword());
                newCpe.setCpeLoadStatus(0);
                newCpe.setCpeManageStatus(0);
                // The AP entries are copied into a fresh HashMap, so later changes to the returned
                // CPE's list do not reach the map returned by getAPList.
                Map<Integer, String> apList = new HashMap<Integer, String>();
                apList.putAll(cpeConfig.getAPList());
                newCpe.setAPList(apList);
                ciList.add(newCpe);
            }
            return ciList;
        } catch (Exception e) {
            CpeLogManager.error(e);
            throw new CpeException(e);
        }
    }

    /**
     * Fills the sub-objects of the passed sysCfg in place from the stored CPEConfig and returns
     * true when done.
     */
    public boolean getCpeSysConfig(CpeSysConfig sysCfg) throws CpeException {
        boolean isOK = false;
        try {
            CPEConfig cpeConfig = null;
            // An NmsException from the lookup, including one raised by getPolicyManager, returns
            // false instead of throwing; other exceptions go to the outer handler.
            try {
                cpeConfig = getPolicyManager().getCPEConfig(sysCfg.getCpeSerialStr());
            } catch (NmsException ex) {
                return isOK;
            }
            CpeBasicInfo basicCpeInfo = cpeConfig.getBasicInfo();
            CpeRadioConfig radioConfig = cpeConfig.getRadioConfig();
            SLAPolicy sla = cpeConfig.getSLAConfig();
            MacFilters mftConfig = cpeConfig.getMacFilters();

            CpeAutoConfigParam aParam = sysCfg.getCpeAutoConfigParam();
            // The auto-config part is optional and its SLA values are skipped when it is absent;
            // the other sub-objects of sysCfg are expected to be present.
            if (aParam != null) {
                aParam.setSlaDownloadloadRate((short) sla.getMaxDownloadRate(), true);
                // DEDICATED is written as 1 and any other connection type as 0; setCpeSysConfig
                // reads 1 back as DEDICATED and anything else as SHARED.
                aParam.setSlaGuaranteeType(
                        (sla.getConnectionType() == SLAPolicy.ConnectionType.DEDICATED) ? ((byte) 1)
                                : ((byte) 0), true);
                aParam.setSlaUploadRate((short) sla.getMaxUploadRate(), true);
            }

            CpeCommonParam commonParam = sysCfg.getCpeCommonParam();
            commonParam.setAntennaDiversity(radioConfig.getAntennaDiversity());
            // PolicyManager.getTransmitPowerValue turns the enum into a number, which is then
            // narrowed to short.
            commonParam.setTransmitPowerOverride((short) PolicyManager.getTransmitPowerValue(radioConfig
                    .getTransmitPower()));
            // AUTO gives mode 0 and every other power level gives mode 1.
            commonParam.setTransmitPowerOverrideMode(radioConfig.getTransmitPower() == CpeRadioConfig.TransmitPower.AUTO ? ((byte) 0) : ((byte) 1));
            commonParam.setAutoOrPreConfig((byte) 1, true);
            commonParam.setCpeNodeName(basicCpeInfo.getDisplayName());
            commonParam.setCpeQueryField1(basicCpeInfo.getAddrField1());
            commonParam.setCpeQueryField2(basicCpeInfo.getAddrField2());
            commonParam.setCpeQueryField3(basicCpeInfo.getAddrField3());
            commonParam.setTxRate(radioConfig.getTxRate());
            // ALLOW is written as 1 and any other filter type as 2; setCpeSysConfig maps 1 back to
            // ALLOW and any other value to DENY.
            commonParam.setMacFilterType((mftConfig.getFilterType() == MacFilters.FilterType.ALLOW) ? ((byte) 1)
                    : ((byte) 2));
            HashMap<Long, CpeMacFilterConfig> hmFt = commonParam.getMacFilter();
            // A missing map is created and attached to commonParam before it is filled, so the
            // entries end up in sysCfg.
            if (hmFt == null) {
                hmFt = new HashMap<Long, CpeMacFilterConfig>();
                commonParam.setMacFilter(hmFt);
            }
            // Add the stored MAC filter entries
            CpeMacFilterConfig mftItem;
            // Entries are added to whatever the map already holds. A key already present is
            // replaced by a fresh entry holding only its MAC address, and other keys stay as they
            // were.
            for (Long key : mftConfig.getFilterList()) {
                mftItem = new CpeMacFilterConfig();
                mftItem.setMacAddress(key, true);
                hmFt.put(key, mftItem);
            }

            CpeUserManagement cpeUserManagement = sysCfg.getCpeUserMgmt();
            // The same stored user name and password fill both the admin and the login
            // credentials.
            cpeUserManagement.setAdminUsername(basicCpeInfo.getUserName(), true);
            cpeUserManagement.setAdminPasswordMrm(basicCpeInfo.getPassword(), true);
            cpeUserManagement.setLoginUsername(basicCpeInfo.getUserName());
            cpeUserManagement.setLoginPassword(basicCpeInfo.getPassword());

            CpeVapConfig cpeVapConfig = sysCfg.getCpeVapConfig();
            cpeVapConfig.setRange(radioConfig.getRange(), true);
            cpeVapConfig.setRtsThreshold(radioConfig.getRtsThreshold(), true);

            CpePreConfigParam cpePreConfig = sysCfg.getCpePreConfigParam();
            CpeIpConfig ipConfig = cpeConfig.getIpConfig();
            cpePreConfig.setWanIpAddr(ipConfig.getWanIp());
            cpePreConfig.setWanIpMask(ipConfig.getWanNetmask(), true);
            cpePreConfig.setWanIpGateway(ipConfig.getWanGateway(), true);
            isOK = true;
        } catch (Exception e) {
            CpeLogManager.error(e);
            throw new CpeException(e);
        }
        return isOK;
    }

    /**
     * Builds a new CPEConfig from the sub-objects of sysCfg and hands it to
     * PolicyManager.setCPEConfig, returning true once that completes.
     */
    public boolean setCpeSysConfig(CpeSysConfig sysCfg) throws CpeException {
        boolean isOK = false;
        try {
            // aParam is used without a null check; a null fails as CpeException. A null MAC
            // filter map stores no MAC entries.
            CpeAutoConfigParam aParam = sysCfg.getCpeAutoConfigParam();

            CpeCommonParam commonParam = sysCfg.getCpeCommonParam();
            HashMap<Long, CpeMacFilterConfig> hmFt = commonParam.getMacFilter();

            CpeUserManagement cpeUserManagement = sysCfg.getCpeUserMgmt();
            CpeVapConfig cpeVapConfig = sysCfg.getCpeVapConfig();

            CpePreConfigParam cpePreConfig = sysCfg.getCpePreConfigParam();
            String cpeSerialStr = sysCfg.getCpeSerialStr();
            CpeBasicInfo basicCpeInfo = new CpeBasicInfo();
            basicCpeInfo.setDisplayName(commonParam.getCpeNodeName());
            basicCpeInfo.setAddrField1(commonParam.getCpeQueryField1());
            basicCpeInfo.setAddrField2(commonParam.getCpeQueryField2());
            basicCpeInfo.setAddrField3(commonParam.getCpeQueryField3());
            basicCpeInfo.setUserName(cpeUserManagement.getAdminUsername());
            // The stored credentials come from the admin fields, the same fields that
            // getCpeSysConfig fills from the stored user name and password.
            basicCpeInfo.setPassword(cpeUserManagement.getAdminPasswordMrm());

            // No transmit power is copied from sysCfg, so the new radio config keeps the AUTO
            // default set by the CpeRadioConfig constructor.
            CpeRadioConfig radioConfig = new CpeRadioConfig();
            radioConfig.setAntennaDiversity(commonParam.getAntennaDiversity());
            radioConfig.setTxRate((short) commonParam.getTxRate());
            radioConfig.setRange(cpeVapConfig.getRange());
            radioConfig.setRtsThreshold(cpeVapConfig.getRtsThreshold());
            CPEConfig cpeConfig = new CPEConfig(cpeSerialStr, basicCpeInfo, radioConfig);
            // The IP config comes from the freshly constructed CPEConfig and is changed in place,
            // so the WAN values reach cpeConfig without a setter.
            CpeIpConfig ipConfig = cpeConfig.getIpConfig();
            ipConfig.setWanIp(cpePreConfig.getWanIpAddr());
            ipConfig.setWanNetmask(cpePreConfig.getWanIpMask());
            ipConfig.setWanGateway(cpePreConfig.getWanIpGateway());
            SLAPolicy slaConfig = new SLAPolicy();
            slaConfig.setMaxUploadRate(aParam.getSlaUploadRate());
            slaConfig.setMaxDownloadRate(aParam.getSlaDownloadRate());
            slaConfig.setConnectionType(
                    (aParam.getSlaGuaranteeType() == 1) ? SLAPolicy.ConnectionType.DEDICATED
                            : SLAPolicy.ConnectionType.SHARED);
            cpeConfig.setSLAConfig(slaConfig);

            MacFilters mftConfig = new MacFilters();
            // Filter type 1 gives ALLOW; 2 and every other value give DENY.
            mftConfig.setFilterType((commonParam.getMacFilterType() == 1) ? MacFilters.FilterType.ALLOW : MacFilters.FilterType.DENY);
            if (hmFt == null) {
                hmFt = new HashMap<Long, CpeMacFilterConfig>();
            }
            Set<Long> keys = hmFt.keySet();
            // Only entries whose getAclAddFlag is nonzero are stored. For example, with flags 1
            // and 0 on two keys, only the first key becomes a filter entry.
            for (Long key : keys) {
                if ((hmFt.get(key)).getAclAddFlag() != 0) {
                    mftConfig.addMacAddress(key);
                }
            }
            cpeConfig.setMacFilters(mftConfig);

            getPolicyManager().setCPEConfig(cpeConfig);
            isOK = true;
        } catch (Exception ex) {
            CpeLogManager.error(ex);
            throw new CpeException(ex);
        }
        return isOK;
    }

    /**
     * The database delete runs first, and the local ApCpeList is updated only after it returns, so
     * a failure leaves the local list untouched.
     */
    public boolean deleteApFromApCpeList(String cpeSerialsStr) throws CpeException {
        try {
            getPolicyManager().deleteApFromApCpeTable(cpeSerialsStr);
            // update the local list
            ApCpeList apCpeList = ApCpeList.getInstance();
            if (apCpeList != null) {
                apCpeList.remove(cpeSerialsStr);
            }
            return true;
        } catch (Exception e) {
            CpeLogManager.error(e);
            throw new CpeException(e);
        }
    }

    /**
     * Returns whatever PolicyManager.getApCpeList gives and wraps any failure in a CpeException.
     */
    public ApCpeList getApCpeList() throws CpeException {
        try {
            return getPolicyManager().getApCpeList();
        } catch (Exception ex) {
            CpeLogManager.error(ex);
            throw new CpeException(ex);
        }
    }

    public boolean updateCpeLoginInfo(BasicCpeInfo cpeInfo) throws CpeException {
        return true;
    }

    /**
     * A null AP map skips the insert but still returns true.
     */
    public boolean updateApCpeList(String cpeSNStr, Map<Integer, String> apSNMap) throws CpeException {
        try {
            if (apSNMap != null) {
                getPolicyManager().insertApCpe(cpeSNStr, apSNMap);
            }
            return true;
        } catch (Exception e) {
            CpeLogManager.error(e);
            throw new CpeException(e);
        }
    }

    /**
     * Delegates the existence check; a failure is thrown as a CpeException rather than reported as
     * false.
     */
    public boolean isCPEConfigExist(String cpeSerialStr) throws CpeException {
        try {
            return getPolicyManager().isCPEConfigExist(cpeSerialStr);

        } catch (Exception ex) {
            CpeLogManager.error(ex);
            throw new CpeException(ex);
        }
    }
}
