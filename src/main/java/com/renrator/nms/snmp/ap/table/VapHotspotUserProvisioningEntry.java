/*
 * Represents one hotspot user provisioning row, addressed by a VAP group name and a user name
 * decoded from the index, and maps column reads and writes onto a UserProvisioningConfig from that
 * VAP's URL redirection settings. Each field accessor finds the config through
 * getUserProvisioningConfig, which prefers a pending copy cached in the config manager over the
 * VAP's user list. Field access depends on the VAP's portal type being 1 and, for the lapse and
 * date fields, on the expiry type. The status setter drives the row's life: park a new config in
 * the cache, commit it into the list and apply the group config, or mark it for deletion.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.data.UrlRedirection;
import com.renrator.nms.ap.tlv.data.UserProvisioningConfig;
import com.renrator.nms.snmp.util.ConversionUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class VapHotspotUserProvisioningEntry extends ApEntry {

    /**
     * Both names are filled only by setIndex; until then vapGroupName is null and userName is
     * empty.
     */
    private String vapGroupName;

    private String userName = "";

    /**
     * The VAP name is decoded from index position 1, and the user name starts at the VAP name's
     * length plus 2; for a four-character VAP name, user name decoding begins at position 6.
     */
    public void setIndex(int index[]) {
        super.setIndex(index);
        vapGroupName = ConversionUtils.instArrayToVapName((index), 1);
        userName = ConversionUtils.instArrayToUserName(index, vapGroupName.length() + 2);

    }

    public VapHotspotUserProvisioningEntry() {

    }

    public String getUserName() {
        return userName;
    }

    public String vapGroupName() {
        return vapGroupName;
    }

    /**
     * When the VAP's portal type is not 1 this returns an empty string instead of failing; the
     * integer getters follow the same rule and return 0.
     */
    public String getUserProPassword() throws AgentException {
        if (getUrlRedirectionConfig().getPortalType() != 1) {
            return (new String());
        }
        String tempString;

        tempString = getUserProvisioningConfig().getEncPwd();

        return tempString;
    }

    /**
     * This and the other field setters check in order: portal type 1, any expiry-type condition,
     * then a non-null value; each failure throws AgentException with code 10 before the config is
     * touched.
     */
    public synchronized void setUserProPassword(String spUserproPass) throws AgentException {
        if (getUrlRedirectionConfig().getPortalType() != 1) {
            throw new AgentException("", (byte) 10);
        }
        if (spUserproPass == null) {
            throw new AgentException("", (byte) 10);

        }
        getUserProvisioningConfig().setEncPwd(spUserproPass);
    }

    public Integer getUserProOperation() throws AgentException {
        if (getUrlRedirectionConfig().getPortalType() != 1) {
            return new Integer(0);
        }
        Integer tempInt = new Integer(0);

        tempInt = getUserProvisioningConfig().getOperation();
        return tempInt;

    }

    public synchronized void setUserProOperation(Integer spProvisionOperation) throws AgentException {
        if (getUrlRedirectionConfig().getPortalType() != 1) {
            throw new AgentException("", (byte) 10);
        }
        if (spProvisionOperation == null) {
            throw new AgentException("", (byte) 10);
        }

        getUserProvisioningConfig().setOperation(spProvisionOperation);

    }

    public Integer getUserProExpiryType() throws AgentException {
        if (getUrlRedirectionConfig().getPortalType() != 1) {
            return new Integer(0);
        }

        Integer tempInt = new Integer(0);

        tempInt = getUserProvisioningConfig().getExpiryType();
        return tempInt;
    }

    public synchronized void setUserProExpiryType(Integer spProExpiryType) throws AgentException {
        if (getUrlRedirectionConfig().getPortalType() != 1) {
            throw new AgentException("", (byte) 10);
        }
        if (spProExpiryType == null) {
            throw new AgentException("", (byte) 10);

        }
        getUserProvisioningConfig().setExpiryType(spProExpiryType);

    }

    /**
     * Goes through getUserProExpiryType, so the lapse time is reported only for type 2; a row of
     * type 3 reads 0 here whatever is stored.
     */
    public Integer getUserProExpiryLapseTime() throws AgentException {
        if (getUrlRedirectionConfig().getPortalType() != 1) {
            return new Integer(0);
        }

        Integer tempInt = new Integer(0);
        // lapse time only applies to expiry type 2
        if (getUserProExpiryType().intValue() != 2) {
            return new Integer(0);

        }

        tempInt = getUserProvisioningConfig().getExpiryLapseTime();

        return tempInt;

    }

    /**
     * Writes are refused for any expiry type other than 2, so the expiry type has to be set first.
     */
    public synchronized void setUserProExpiryLapseTime(Integer spProExpiryLapseTime) throws AgentException {
        if (getUrlRedirectionConfig().getPortalType() != 1) {
            throw new AgentException("", (byte) 10);
        }
        if (getUserProExpiryType().intValue() != 2) {
            throw new AgentException("", (byte) 10);

        }

        if (spProExpiryLapseTime == null) {
            throw new AgentException("", (byte) 10);

        }
        getUserProvisioningConfig().setExpiryLapseTime(spProExpiryLapseTime);

    }

    /**
     * The five date getters share this rule: with expiry type 3 they return the stored value, with
     * any other type 0.
     */
    public Integer getUserProExpiryDateMins() throws AgentException {
        if (getUrlRedirectionConfig().getPortalType() != 1) {
            return new Integer(0);
        }
        Integer tempInt = new Integer(0);
        // date fields only apply to expiry type 3
        if (getUserProExpiryType().intValue() != 3) {
            return new Integer(0);
        }

        tempInt = getUserProvisioningConfig().getExpiryDateMinutes();
        return tempInt;
    }

    /**
     * The five date setters need expiry type 3 already stored in the same config, which during row
     * creation is the pending cached copy.
     */
    public synchronized void setUserProExpiryDateMins(Integer spProExpiryDateMins) throws AgentException {
        if (getUrlRedirectionConfig().getPortalType() != 1) {
            throw new AgentException("", (byte) 10);
        }

        if (getUserProExpiryType().intValue() != 3) {
            throw new AgentException("", (byte) 10);
        }
        if (spProExpiryDateMins == null) {
            throw new AgentException("", (byte) 10);

        }

        getUserProvisioningConfig().setExpiryDateMinutes(spProExpiryDateMins);

    }

    public Integer getUserProExpiryDateHours() throws AgentException {
        if (getUrlRedirectionConfig().getPortalType() != 1) {
            return new Integer(0);
        }

        Integer tempInt = new Integer(0);
        if (getUserProExpiryType().intValue() != 3) {
            return new Integer(0);
        }

        tempInt = getUserProvisioningConfig().getExpiryDateHours();

        return tempInt;
    }

    public synchronized void setUserProExpiryDateHours(Integer spProExpiryDateHours) throws AgentException {
        if (getUrlRedirectionConfig().getPortalType() != 1) {
            throw new AgentException("", (byte) 10);
        }
        if (getUserProExpiryType().intValue() != 3) {
            throw new AgentException("", (byte) 10);
        }
        if (spProExpiryDateHours == null) {
            throw new AgentException("", (byte) 10);
        }

        getUserProvisioningConfig().setExpiryDateHours(spProExpiryDateHours);

    }

    public Integer getUserProExpiryDateDay() throws AgentException {
        if (getUrlRedirectionConfig().getPortalType() != 1) {
            return new Integer(0);
        }

        Integer tempInt = new Integer(0);
        if (getUserProExpiryType().intValue() != 3) {
            return new Integer(0);
        }

        tempInt = getUserProvisioningConfig().getExpiryDateDay();

        return tempInt;
    }

    public synchronized void setUserProExpiryDateDay(Integer spProExpiryDateDay) throws AgentException {
        if (getUrlRedirectionConfig().getPortalType() != 1) {
            throw new AgentException("", (byte) 10);
        }
        if (getUserProExpiryType().intValue() != 3) {
            throw new AgentException("", (byte) 10);
        }

        if (spProExpiryDateDay == null) {
            throw new AgentException("", (byte) 10);
        }

        getUserProvisioningConfig().setExpiryDateDay(spProExpiryDateDay);

    }

    public Integer getUserProExpiryDateMonth() throws AgentException {
        if (getUrlRedirectionConfig().getPortalType() != 1) {
            return new Integer(0);
        }

        Integer tempInt = new Integer(0);
        if (getUserProExpiryType().intValue() != 3) {
            return new Integer(0);
        }

        tempInt = getUserProvisioningConfig().getExpiryDateMonth();

        return tempInt;
    }

    public synchronized void setUserProExpiryDateMonth(Integer spProExpiryDateMonth) throws AgentException {
        if (getUrlRedirectionConfig().getPortalType() != 1) {
            throw new AgentException("", (byte) 10);
        }
        if (getUserProExpiryType().intValue() != 3) {
            throw new AgentException("", (byte) 10);
        }

        if (spProExpiryDateMonth == null) {
            throw new AgentException("", (byte) 10);

        }

        getUserProvisioningConfig().setExpiryDateMonth(spProExpiryDateMonth);

    }

    public Integer getUserProExpiryDateYear() throws AgentException {
        if (getUrlRedirectionConfig().getPortalType() != 1) {
            return new Integer(0);
        }

        Integer tempInt = new Integer(0);
        if (getUserProExpiryType().intValue() != 3) {
            return new Integer(0);
        }

        tempInt = getUserProvisioningConfig().getExpiryDateYear();

        return tempInt;
    }

    public synchronized void setUserProExpiryDateYear(Integer spProExpiryDateYear) throws AgentException {
        if (getUrlRedirectionConfig().getPortalType() != 1) {
            throw new AgentException("", (byte) 10);
        }
        if (getUserProExpiryType().intValue() != 3) {
            throw new AgentException("", (byte) 10);
        }

        if (spProExpiryDateYear == null) {
            throw new AgentException("", (byte) 10);

        }

        getUserProvisioningConfig().setExpiryDateYear(spProExpiryDateYear);

    }

    /**
     * Has no setter, so this value is read-only over SNMP and comes straight from the config.
     */
    public Integer getUserProLapseStartOnLogin() throws AgentException {
        if (getUrlRedirectionConfig().getPortalType() != 1) {
            return new Integer(0);
        }

        Integer tempInt = new Integer(0);

        tempInt = getUserProvisioningConfig().getLapseStartOnLogin();

        return tempInt;
    }

    public Integer getUserProFirstLoginDone() throws AgentException {
        if (getUrlRedirectionConfig().getPortalType() != 1) {
            return new Integer(0);
        }

        Integer tempInt = new Integer(0);

        tempInt = getUserProvisioningConfig().getFirstLoginDone();

        return tempInt;
    }

    public Integer getUserProMaxSession() throws AgentException {
        if (getUrlRedirectionConfig().getPortalType() != 1) {
            return new Integer(0);
        }

        Integer tempInt = new Integer(0);

        tempInt = getUserProvisioningConfig().getMaxSessions();

        return tempInt;
    }

    /**
     * No expiry-type condition applies here, only the portal type and a non-null value.
     */
    public synchronized void setUserProMaxSession(Integer spProMaxSession) throws AgentException {
        if (getUrlRedirectionConfig().getPortalType() != 1) {
            throw new AgentException("", (byte) 10);
        }

        if (spProMaxSession == null) {
            throw new AgentException("", (byte) 10);

        }

        getUserProvisioningConfig().setMaxSessions(spProMaxSession);

    }

    /**
     * Any AP node status other than 1 is passed through unchanged. Otherwise a missing config or
     * operation 1 gives 6, operation 0 with a change status other than 0 gives 3, and anything
     * else gives 1; for example operation 0 with change status 0 gives 1, and operation 2 also
     * gives 1.
     */
    public Integer getVapUserProStatus() throws AgentException {
        Integer apNodeStatus = getApNodeStatus();
        if(apNodeStatus.intValue()!=1) {
            return apNodeStatus ;
        }
        int status = 1;

        UserProvisioningConfig usrProvConfig = getUserProvisioningConfig();

        // missing or deleted entries report status 6
        if (usrProvConfig == null || usrProvConfig.getOperation() == 1) {
            status = 6;
            return new Integer(status);
        }
        // unchanged entry with pending change status reports 3
        if (usrProvConfig.getOperation() == 0 && usrProvConfig.getChgStatus() != usrProvConfig.getOperation()) {
            status = 3;
            return new Integer(status);
        }
        status = 1;

        return status;
    }

    /**
     * Unlike the field setters, this does not check the portal type. Writing 1 or 3 builds a
     * config when none exists or revives one at operation 1, 3 parks it in the cache, and 1
     * commits it. 6 marks the config for deletion, 2, 4 and 5 throw code 12, and other values
     * throw code 10. The AP node is fetched before the switch because both the commit and the
     * delete path need its group name.
     */
    public synchronized void setVapUserProStatus(Integer spVapUserProStatus) throws AgentException {
        if (spVapUserProStatus == null) {
            throw new AgentException("", (byte) 10);
        }
        UserProvisioningConfig usrProvConfig = getUserProvisioningConfig();

        ApNode ap = getConfigManager().getApNode(apNodeIndex());

        switch (spVapUserProStatus.intValue()) {
        case 1:
        case 3:
            // A config at operation 1 is reused instead of replaced, so writing 1 or 3 after 6
            // brings it back with operation 0 and this row's user name.
            if (usrProvConfig == null || usrProvConfig.getOperation() == 1) {

                if (usrProvConfig == null) {
                    usrProvConfig = new UserProvisioningConfig();
                }
                usrProvConfig.setOperation(0);
                usrProvConfig.setUserName(userName);
                if (spVapUserProStatus.intValue() == 3) {
                    // keep the pending row in the cache until it is activated
                    getConfigManager().addCachedObject(this.getClass().getName(), getConfigManager().getNewExpandedInst(getInstanceOID(), 1,32,65),
                            usrProvConfig);

                }
            }
            // A config cached by an earlier write of 3 is returned first by
            // getUserProvisioningConfig, so the fields written in between are what gets committed
            // here.
            if (spVapUserProStatus.intValue() == 1) {
                usrProvConfig.setChgStatus(0);

                // update an existing user of the same name or add a new one
                ArrayList userProArray = getUserProvisioningArray();
                UserProvisioningConfig config = null;
                Iterator itr = userProArray.iterator();
                boolean found = false;
                while (itr.hasNext()) {
                    UserProvisioningConfig temp = (UserProvisioningConfig) itr.next();
                    // A name match means the user is already in the VAP's list; that entry is
                    // updated from this config, with operation 2 set first, instead of a second
                    // entry being added.
                    if (temp.getUserName().equals(usrProvConfig.getUserName())) {
                        usrProvConfig.setOperation(2);
                        config = temp;
                        found = true;
                        break;
                    }
                }
                if (found == true && config != null) {
                    config.updateUserProvisionConfig(usrProvConfig);
                } else {
                    userProArray.add((Object) usrProvConfig);
                }

                // change operation to none
                resetUserProvisioningOperation();

                // The group config is applied using the AP's own group name, then the pending
                // cache entry is dropped so later reads fall through to the list.
                String apgrpName = ap.getApSysConfig().getApGroupName();
                getConfigManager().applyVapGroupConfig(vapGroupName, apgrpName);
                getConfigManager().removeCachedObject(this.getClass().getName(), getConfigManager().getNewExpandedInst(getInstanceOID(), 1,32,65));
            }
            break;

        // These status values are refused with code 12.
        case 2:
        case 4:
        case 5:
            throw new AgentException("", (byte) 12);
        // Deletion marks the config with operation 1 and applies the group config, after which
        // getVapUserProStatus reports 6; with no config the write is refused with code 12.
        case 6:
            if (usrProvConfig == null) {
                throw new AgentException("", (byte) 12);
            }
            usrProvConfig.setOperation(1);
            String apgrpName = ap.getApSysConfig().getApGroupName();
            getConfigManager().applyVapGroupConfig(vapGroupName, apgrpName);
            getConfigManager().removeCachedObject(this.getClass().getName(), getConfigManager().getNewExpandedInst(getInstanceOID(), 1,32,65));
            break;
        // Values outside 1 to 6 throw code 10.
        default:
            throw new AgentException("", (byte) 10);

        }

    }

    /**
     * Superclass statuses 7 and 6 are returned as they are; otherwise the derived status is used,
     * with 2 as the fallback when deriving it throws.
     */
    public Integer getrowStatus() {
        Integer tmp = super.getrowStatus();
        if (tmp.intValue() == 7 || tmp.intValue() == 6) {
            return tmp;
        }
        Integer status = new Integer(2);
        try {
            status = getVapUserProStatus();
        } catch (AgentException e) {
            // fall back to the default status
        }

        return status;
    }

    /**
     * AgentException from setVapUserProStatus is caught and dropped, so this method gives no sign
     * of whether the change took effect.
     */
    public void setrowStatus(Integer sRowStatus) {
        try {
            setVapUserProStatus(sRowStatus);
        } catch (AgentException e) {
            // row status changes that fail are ignored
        }
    }

    /**
     * The cache is checked first, keyed by this class's name and the expanded instance OID, so a
     * pending row shadows a list entry with the same user name. Otherwise the first list entry
     * whose user name matches is returned, or null when none matches.
     */
    public UserProvisioningConfig getUserProvisioningConfig() throws AgentException {
        UserProvisioningConfig config = null;
        String key = this.getClass().getName();
        int[] inst = getConfigManager().getNewExpandedInst(getInstanceOID(), 1,32,65);
        config = (UserProvisioningConfig)getConfigManager().getCachedObject(key,inst);
        
        if(config != null) {
            return config;
            }
        
        ArrayList userProArray = getUserProvisioningArray();

        Iterator itr = userProArray.iterator();

        while (itr.hasNext()) {
            UserProvisioningConfig temp = (UserProvisioningConfig) itr.next();
            if (temp.getUserName().equals(this.getUserName())) {
                return temp;
            }
        }
        return null;

    }

    /**
     * Comes from the URL redirection settings of this row's VAP group; setVapUserProStatus adds
     * new users to the list this returns.
     */
    public ArrayList<UserProvisioningConfig> getUserProvisioningArray() throws AgentException {
        return getConfigManager().getVap(vapGroupName()).getUrlRedirection().getUserProvisioningConfig();
    }

    /**
     * Sets the operation of every user in the VAP's list to 0, not only this row's; the commit
     * path calls it before applying the group config.
     */
    public void resetUserProvisioningOperation() throws AgentException {
        ArrayList userProArray = getUserProvisioningArray();

        Iterator itr = userProArray.iterator();

        while (itr.hasNext()) {
            UserProvisioningConfig temp = (UserProvisioningConfig) itr.next();
            if (temp.getOperation() != 0) {
                temp.setOperation(0);
            }
        }

    }

    /**
     * Every field accessor's portal-type check runs through here, looking the VAP up by this row's
     * group name on each call.
     */
    public UrlRedirection getUrlRedirectionConfig() throws AgentException {
        return getConfigManager().getVap(vapGroupName).getUrlRedirection();
    }

}
