/*
 * Exposes the security settings of one VAP group as an SNMP table row. Most getters read the VAP's
 * security, RADIUS or ACL settings through the config manager and map the stored values to column
 * values. Setters check the incoming value and write it back. Many setters first read the current
 * authentication type afresh through getVapAuthType, so the auth type should be set before the
 * cipher, keys, passphrase, group-key interval or RADIUS fields. Errors are raised as
 * AgentException with code 10 or 12, and row status is handed to the parent VAP group entry.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.util.RenratorIpAddress;

/**
 * Row object for one VAP group; the group name inherited from VapGroupConfigEntry selects which
 * VAP every accessor reads or writes.
 */
public class VapSecurityEntry extends VapGroupConfigEntry {
    
    /**
     * Column values for the authentication type; getVapAuthType and setVapAuthType pass these
     * numbers through to the stored config unchanged.
     */
    public static final int AUTH_OPEN           =1;
    public static final int AUTH_SHARED          =2;
    public static final int AUTH_801X           =3;
    public static final int AUTH_AUTO    =4;
    public static final int AUTH_WPA           =5;
    public static final int AUTH_WPAPSK         =6;
    public static final int AUTH_WPA2           =7;
    public static final int AUTH_WPA2PSK  =8;
    public static final int AUTH_WPAAUTO         =9;
    public static final int AUTH_WPAAUTOPSK = 10;

    /**
     * Column values for the cipher; the stored setting differs for WEP through AES_CCM, which are
     * stored one lower (WEP is stored as 0).
     */
    public static final int CIPHER_WEP          =1;
    public static final int CIPHER_TKIP           =2;
    public static final int CIPHER_AES_OCB           =3;
    public static final int CIPHER_AES_CCM    =4;
    public static final int CIPHER_CKIP         =5;
    public static final int CIPHER_NONE         =6;
    
    /**
     * Column values for how WEP keys are entered, stored unchanged by setVapKeyInputType.
     */
    public static final int HEX_TEXT          =1;
    public static final int ASCII_TEXT           =2;
    
    /**
     * ACL policy values; the getter can report ACCESS_TYPE_NOACL, but setVapAclPolicy accepts only
     * ALLOW and DENY.
     */
    public static final int ACCESS_TYPE_NOACL = 0;
    public static final int ACCESS_TYPE_ALLOW = 1;
    public static final int ACCESS_TYPE_DENY  = 2;

    public Integer getVapSecurityEnable() throws AgentException {
        
        // The stored flag is 0 or 1 but the column uses 1 for enabled and 2 for disabled, so
        // stored 0 becomes 2 and stored 1 becomes 1.
        switch (getConfigManager().getVap(getVapGroupName()).getSecurityConfig().getEncryptionSetting()){
            case 0:return new Integer(2); // Disable
            case 1:return new Integer(1); // Enabled
            // Any other stored value cannot be mapped and is reported as code 12.
            default:throw new AgentException("", (byte) 12);
        }

    }

  /**
   * Set operation of Encryption Enabled
   *
   * @param value 1 to enable, 2 to disable
   * @throws com.adventnet.utilities.common.AgentException
   */
    public synchronized void setVapSecurityEnable(Integer value) throws AgentException {
        // A null value is rejected with code 10 before anything is written.
        if(value == null) {
           throw new AgentException("", (byte) 10);
        }
        // Inverse of the getter mapping: column 1 stores 1 and column 2 stores 0; any other number
        // gives code 12 and leaves the config unchanged.
        switch(value.intValue())
        {
            case 1: getConfigManager().getVap(getVapGroupName()).getSecurityConfig().setEncryptionSetting((byte) 1);break;
            case 2: getConfigManager().getVap(getVapGroupName()).getSecurityConfig().setEncryptionSetting((byte) 0);break;
            default: throw new AgentException("", (byte) 12);
        }

    }
    
    /**
     * Stored values 0 to 10 are returned as is; 0 can be read here even though the setter refuses
     * it.
     */
    public Integer getVapAuthType() throws AgentException {
        
        switch (getConfigManager().getVap(getVapGroupName()).getSecurityConfig().getAuthType()){
            case 0:return new Integer(0);
            case 1:return new Integer(1); // OPEN
            case 2:return new Integer(2); // SHARED
            case 3:return new Integer(3); // 802.1x
            case 4:return new Integer(4); // AUTO
            case 5:return new Integer(5); // WPA
            case 6:return new Integer(6); // WPA PSK
            case 7:return new Integer(7); // WPA2
            case 8:return new Integer(8); // WPA2 PSK
            case 9:return new Integer(9); // WPA AUTO
            case 10:return new Integer(10); // WPA AUTO PSK
            default:throw new AgentException("", (byte) 12);
        }

    }
    
    /**
     * Only values 1 to 10 are written, each unchanged as a byte; 0 and anything else give code 12.
     */
    public synchronized void setVapAuthType(Integer value) throws AgentException {
        if(value == null) {
           throw new AgentException("", (byte) 10);
        }
        switch(value.intValue())
        {
            case 1: getConfigManager().getVap(getVapGroupName()).getSecurityConfig().setAuthType((byte) 1);break;
            case 2: getConfigManager().getVap(getVapGroupName()).getSecurityConfig().setAuthType((byte) 2);break;
            case 3: getConfigManager().getVap(getVapGroupName()).getSecurityConfig().setAuthType((byte) 3);break;
            case 4: getConfigManager().getVap(getVapGroupName()).getSecurityConfig().setAuthType((byte) 4);break;
            case 5: getConfigManager().getVap(getVapGroupName()).getSecurityConfig().setAuthType((byte) 5);break;
            case 6: getConfigManager().getVap(getVapGroupName()).getSecurityConfig().setAuthType((byte) 6);break;
            case 7: getConfigManager().getVap(getVapGroupName()).getSecurityConfig().setAuthType((byte) 7);break;
            case 8: getConfigManager().getVap(getVapGroupName()).getSecurityConfig().setAuthType((byte) 8);break;
            case 9: getConfigManager().getVap(getVapGroupName()).getSecurityConfig().setAuthType((byte) 9);break;
            case 10: getConfigManager().getVap(getVapGroupName()).getSecurityConfig().setAuthType((byte) 10);break;
            default: throw new AgentException("", (byte) 12);
        }

    }
   
     /**
      * Stored 0 to 3 map to column 1 to 4 (for example stored 2 gives 3, AES_OCB), stored 6 stays
      * 6, and stored 4 or 5 or anything else gives code 12.
      */
     public Integer getVapCipherType() throws AgentException {

         switch (getConfigManager().getVap(getVapGroupName()).getSecurityConfig().getCipherSetting()){
             case 0:return new Integer(1); // WEP
             case 1:return new Integer(2); // TKIP
             case 2:return new Integer(3); // AES_OCB
             case 3:return new Integer(4); // AES_CCM
             case 6:return new Integer(6); // NONE
             default:throw new AgentException("", (byte) 12);
         }

     }

     /**
      * Each accepted cipher is checked against the current auth type before it is stored, so a
      * cipher that does not suit the auth type is refused with code 12 and nothing is written.
      */
     public synchronized void setVapCipherType(Integer value) throws AgentException {
         if(value == null) {
            throw new AgentException("", (byte) 10);
         }
         switch(value.intValue())
         {
             // WEP is allowed only with 802.1x, AUTO, OPEN or SHARED auth, and is stored as 0.
             case 1:if((getVapAuthType().intValue()!= AUTH_801X )&&(getVapAuthType().intValue()!= AUTH_AUTO )&&(getVapAuthType().intValue()!= AUTH_OPEN )&&(getVapAuthType().intValue()!= AUTH_SHARED ))
                    {
                        throw new AgentException("", (byte) 12);
                    }
                    getConfigManager().getVap(getVapGroupName()).getSecurityConfig().setCipherSetting((byte) 0);break;
             case 2:
                    // TKIP is allowed only with one of the six WPA-family auth types, and is
                    // stored as 1.
                    if((getVapAuthType().intValue()!= AUTH_WPA )&&(getVapAuthType().intValue()!= AUTH_WPAAUTO )&&(getVapAuthType().intValue()!= AUTH_WPAAUTOPSK )&&(getVapAuthType().intValue()!= AUTH_WPA2 )&&(getVapAuthType().intValue()!= AUTH_WPA2PSK )&&(getVapAuthType().intValue()!= AUTH_WPAPSK ))
                    {
                        throw new AgentException("", (byte) 12);
                    }
                    getConfigManager().getVap(getVapGroupName()).getSecurityConfig().setCipherSetting((byte) 1);break;
             // AES_CCM is allowed only with WPA2 or WPA2 PSK, and is stored as 3.
             case 4:
                    if((getVapAuthType().intValue()!= AUTH_WPA2 )&&(getVapAuthType().intValue()!= AUTH_WPA2PSK))
                    {
                        throw new AgentException("", (byte) 12);
                    }
                    getConfigManager().getVap(getVapGroupName()).getSecurityConfig().setCipherSetting((byte) 3);break;
             // AES_OCB is refused for every auth type; CKIP (5) falls through to the default and
             // is refused as well.
             case 3:
                    throw new AgentException("", (byte) 12);
             // NONE is accepted only with OPEN auth, and is stored as 6, the same number the
             // getter maps back to CIPHER_NONE.
             case 6:
                    if((getVapAuthType().intValue()== AUTH_OPEN ))
                    {
                        getConfigManager().getVap(getVapGroupName()).getSecurityConfig().setCipherSetting((byte) CIPHER_NONE);
                    }
                    else
                    {throw new AgentException("",(byte) 12);}
                    break;
             default: throw new AgentException("", (byte) 12);
         }

     }



     /**
      * Key methods
      */   
    
    public String getVapKey1() throws AgentException {
        // The stored WEP key is exposed only under AUTO or SHARED auth; for any other auth type an
        // empty string is returned, whatever is stored.
        if ((getVapAuthType().intValue()== AUTH_AUTO) || (getVapAuthType().intValue()== AUTH_SHARED)) {
            return getConfigManager().getVap(getVapGroupName()).getSecurityConfig().getEncryptionKey1();
        } else {
            return new String();
        }
    }
    
    /**
     * Only null is rejected; unlike the getter, the key is stored whatever the current auth type
     * is.
     */
    public synchronized void setVapKey1(String key) throws AgentException {
        if (key == null){
            throw new AgentException("", (byte) 10);
        }
        getConfigManager().getVap(getVapGroupName()).getSecurityConfig().setEncryptionKey1(key);
        
    }

    /**
     * Same auth-type gate as getVapKey1, applied to the second key.
     */
    public String getVapKey2() throws AgentException {
        if ((getVapAuthType().intValue()== AUTH_AUTO) || (getVapAuthType().intValue()== AUTH_SHARED)) {
            return getConfigManager().getVap(getVapGroupName()).getSecurityConfig().getEncryptionKey2();
        } else {
            return new String();
        }
    }
    
    public synchronized void setVapKey2(String key) throws AgentException {
        if (key == null){
            throw new AgentException("", (byte) 10);
        }
        getConfigManager().getVap(getVapGroupName()).getSecurityConfig().setEncryptionKey2(key);
        
    }

    
    /**
     * Same auth-type gate as getVapKey1, applied to the third key.
     */
    public String getVapKey3() throws AgentException {
        if ((getVapAuthType().intValue()== AUTH_AUTO) || (getVapAuthType().intValue()== AUTH_SHARED)) {
            return getConfigManager().getVap(getVapGroupName()).getSecurityConfig().getEncryptionKey3();
        } else {
            return new String();
        }
    }
    
    public synchronized void setVapKey3(String key) throws AgentException {
        if (key == null){
            throw new AgentException("", (byte) 10);
        }
        getConfigManager().getVap(getVapGroupName()).getSecurityConfig().setEncryptionKey3(key);
        
    }
    
    /**
     * Same auth-type gate as getVapKey1, applied to the fourth key.
     */
    public String getVapKey4() throws AgentException {
        if ((getVapAuthType().intValue()== AUTH_AUTO) || (getVapAuthType().intValue()== AUTH_SHARED)) {
            return getConfigManager().getVap(getVapGroupName()).getSecurityConfig().getEncryptionKey4();
        } else {
            return new String();
        }
    }
    
    public synchronized void setVapKey4(String key) throws AgentException {
        if (key == null){
            throw new AgentException("", (byte) 10);
        }
        getConfigManager().getVap(getVapGroupName()).getSecurityConfig().setEncryptionKey4(key);
        
    }

    public Integer getVapKeyIndex() throws AgentException {
        // The stored byte is widened through Byte.intValue, so it keeps its sign when it becomes
        // the column value.
        return new Byte(getConfigManager().getVap(getVapGroupName()).getSecurityConfig().getDefaultKeyId()).intValue();
    }

    public synchronized void setVapKeyIndex(Integer keyIndex) throws AgentException {
        
        // The key index is only applied for SHARED, AUTO, or OPEN with WEP; otherwise it is ignored
        if(keyIndex == null) {
           throw new AgentException("", (byte) 10);
        }
        // Because of short-circuit evaluation, getVapCipherType is read only when the auth type is
        // OPEN, so an unmappable stored cipher can raise code 12 only in that case; when the
        // condition fails, the call returns without error.
        if((getVapAuthType().intValue()== AUTH_SHARED) || (getVapAuthType().intValue()== AUTH_AUTO) || ((getVapAuthType().intValue()== AUTH_OPEN) && ((getVapCipherType().intValue()== CIPHER_WEP))))
           getConfigManager().getVap(getVapGroupName()).getSecurityConfig().setDefaultKeyId(keyIndex.byteValue());

    }

    public String getVapPassPhrase() throws AgentException{
        // A fixed mask string is always returned, so the stored passphrase is never read back
        // through this column.
        return new String("*********** PassPhrase is never displayed in clear text *********** ");
    }

    public synchronized void setVapPassPhrase(String passPhr) throws AgentException{
        if (passPhr == null){
            throw new AgentException("", (byte) 10);
        }
        // set only for the PSK auth types
        if ((getVapAuthType().intValue()== AUTH_WPAPSK) || (getVapAuthType().intValue()== AUTH_WPAAUTOPSK)||(getVapAuthType().intValue()== AUTH_WPA2PSK)){
            // Unlike setVapGroupKeyUpdate, a non-PSK auth type leaves the passphrase unchanged and
            // still reports success.
            getConfigManager().getVap(getVapGroupName()).getSecurityConfig().setPassPhrase(passPhr);
        }
        
    }
    
    /**
     * Stored 1 and 2 are returned unchanged; any other stored value gives code 12.
     */
    public Integer getVapKeyInputType() throws AgentException{
        
        switch (getConfigManager().getVap(getVapGroupName()).getSecurityConfig().getKeyInputType()){
            case 1:return new Integer(1); // HEX_TEXT
            case 2:return new Integer(2); // ASCII_TEXT
            default:throw new AgentException("", (byte) 12);
        }
        
    }

    public synchronized void setVapKeyInputType(Integer value) throws AgentException {
        if(value == null) {
           throw new AgentException("", (byte) 10);
        }
        switch(value.intValue())
        {
            case 1: getConfigManager().getVap(getVapGroupName()).getSecurityConfig().setKeyInputType((byte) 1);break;
            case 2: getConfigManager().getVap(getVapGroupName()).getSecurityConfig().setKeyInputType((byte) 2);break;
            // Unlike the getter and the other enum setters, an out-of-range value is reported with
            // code 10 rather than 12.
            default: throw new AgentException("", (byte) 10);
        }
        
    }

    public Integer getVapGroupKeyUpdate() throws AgentException{
        // The stored interval is returned as is, with no mapping or auth-type check.
        return getConfigManager().getVap(getVapGroupName()).getSecurityConfig().getGroupKeyUpdateInterval();
    }

    public synchronized void setVapGroupKeyUpdate(Integer intrvl) throws AgentException{
        // allowed only for the PSK auth types
        if (intrvl== null){
            throw new AgentException("", (byte) 10);
        }
        // Any of the three PSK types stores the interval with no range check; every other auth
        // type is refused with code 10.
        if ((getVapAuthType().intValue()== AUTH_WPA2PSK)||(getVapAuthType().intValue()== AUTH_WPAAUTOPSK)||(getVapAuthType().intValue()== AUTH_WPAPSK)){
            getConfigManager().getVap(getVapGroupName()).getSecurityConfig().setGroupKeyUpdateInterval(intrvl);
        }else{
            throw new AgentException("",(byte) 10);
        }
    }

    public String getVapRadiusIp() throws AgentException{
        return RenratorIpAddress.getIpAddressString(getConfigManager().getVap(getVapGroupName()).getRadiusConfig().getRadiusIpAddr());
    }

    public synchronized void setVapRadiusIp(String ipAddr) throws AgentException {
        // allowed only for 802.1x, WPA, WPA2 and WPA AUTO
        if(ipAddr== null){
            throw new AgentException("", (byte) 10);
        }
        // The literal 3 is AUTH_801X, so the accepted auth types are 802.1x, WPA, WPA2 and WPA
        // AUTO; all others give code 10.
        if ((getVapAuthType().intValue()== AUTH_WPA)||(getVapAuthType().intValue()== 3)||(getVapAuthType().intValue()== AUTH_WPA2)||(getVapAuthType().intValue()== AUTH_WPAAUTO)){
            // The dotted string is turned into the stored address form by RenratorIpAddress, and
            // getVapRadiusIp applies the reverse conversion.
            getConfigManager().getVap(getVapGroupName()).getRadiusConfig().setRadiusIpAddr(RenratorIpAddress.getIpAddress(ipAddr));
        }else{
            throw new AgentException("",(byte) 10);
        }
    }

    public Integer getVapRadiusPort() throws AgentException{
        return getConfigManager().getVap(getVapGroupName()).getRadiusConfig().getRadiusPort();
    }

    /**
     * The range 1 to 9999 is checked before the auth type, so 0 or 10000 gives code 10 whatever
     * the auth type, while 5000 then still needs a RADIUS-capable auth type.
     */
    public synchronized void setVapRadiusPort(Integer port) throws AgentException {
        // allowed only for 802.1x, WPA, WPA2 and WPA AUTO
        if(port== null || port.intValue() < 1 || port.intValue() > 9999){
            throw new AgentException("", (byte) 10);
        }
        if ((getVapAuthType().intValue()== AUTH_WPA)||(getVapAuthType().intValue()== 3)||(getVapAuthType().intValue()== AUTH_WPA2)||(getVapAuthType().intValue()== AUTH_WPAAUTO)){
            getConfigManager().getVap(getVapGroupName()).getRadiusConfig().setRadiusPort(port);
        }else{
            throw new AgentException("",(byte) 10);
        }
    }

    public Integer getVapRadiusAcctPort() throws AgentException{
        return getConfigManager().getVap(getVapGroupName()).getRadiusConfig().getRadiusAcctPort();
    }

    /**
     * Same range and auth-type rules as setVapRadiusPort, applied to the accounting port.
     */
    public synchronized void setVapRadiusAcctPort(Integer port) throws AgentException {
        // allowed only for 802.1x, WPA, WPA2 and WPA AUTO
        if(port== null || port.intValue() < 1 || port.intValue() > 9999 ){
            throw new AgentException("", (byte) 10);
        }
        if ((getVapAuthType().intValue()== AUTH_WPA)||(getVapAuthType().intValue()== 3)||(getVapAuthType().intValue()== AUTH_WPA2)||(getVapAuthType().intValue()== AUTH_WPAAUTO)){
            getConfigManager().getVap(getVapGroupName()).getRadiusConfig().setRadiusAcctPort(port);
        }else{
            throw new AgentException("",(byte) 10);
        }
    }

    /**
     * A fixed mask string is always returned; the stored secret is never read.
     */
    public String getVapRadiusSecretKey() throws AgentException{
        return new String("*********** Secret key is never displayed in clear text *********** ");
    }

    /**
     * Unlike the other string setters, an empty key is refused as well as a null one.
     */
    public synchronized void setVapRadiusSecretKey(String key) throws AgentException{
        // allowed only for 802.1x, WPA, WPA2 and WPA AUTO
        if((key== null) || (key.length() == 0)){
            throw new AgentException("", (byte) 10);
        }
        if ((getVapAuthType().intValue()== AUTH_WPA)||(getVapAuthType().intValue()== 3)||(getVapAuthType().intValue()== AUTH_WPA2)||(getVapAuthType().intValue()== AUTH_WPAAUTO)){
            getConfigManager().getVap(getVapGroupName()).getRadiusConfig().setRadiusSecretKey(key);
        }else{
            throw new AgentException("",(byte) 10);
        }
    }

    public Integer getVapAclPolicy() throws AgentException{
        
        // The ACL policy is read from the VAP itself, not from its security config, and is
        // returned unchanged for values 0 to 2.
        switch (getConfigManager().getVap(getVapGroupName()).getVapAclPolicy()){
            case 0:return new Integer(0); // NO ACL
            case 1:return new Integer(1); // Allow
            case 2:return new Integer(2); // DENY
            default:throw new AgentException("", (byte) 12);
        }
        
    }

   

    /**
     * Only ALLOW (1) and DENY (2) can be written; 0 is refused with code 12, so a row cannot be
     * switched back to no ACL through this column.
     */
    public synchronized void setVapAclPolicy(Integer value) throws AgentException {
        if(value == null) {
           throw new AgentException("", (byte) 10);
        }
        switch(value.intValue())
        {
            case 1: getConfigManager().getVap(getVapGroupName()).setVapAclPolicy((byte) 1);break;
            case 2: getConfigManager().getVap(getVapGroupName()).setVapAclPolicy((byte) 2);break;
            default: throw new AgentException("", (byte) 12);
        }
    }
    
    /**
     * A row status of 6 or 7 from the parent entry is returned directly; any other value defers to
     * the VAP group status.
     */
    public Integer getVapSecurityStatus() throws AgentException {
        Integer rowStatus = super.getrowStatus();
        if(rowStatus.intValue() == 7 || rowStatus.intValue() == 6) {
            return rowStatus;
        } else {
            // fall back to the VAP group status
            Integer vapGrpStatus = new Integer(2);
            try {
                vapGrpStatus = getVapGroupStatus();
            } catch (AgentException e) {}
            return vapGrpStatus;
        }
    }

    /**
     * Apart from a null value, the call always succeeds, since any AgentException from
     * setVapGroupStatus is swallowed.
     */
    public synchronized void setVapSecurityStatus(Integer value) throws AgentException {
        if(value == null) {
            throw new AgentException("", (byte) 10);
        }
        
        try {
            setVapGroupStatus(value);
        } catch (AgentException e) {}
    } 
}
