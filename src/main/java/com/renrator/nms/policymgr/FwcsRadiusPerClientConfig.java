/*
 * Holds one RADIUS client's user name, password, authentication type and LDAP server address, and
 * records in a bit mask which of them have changed. Each setter has a variant taking an init flag.
 * A value that differs from the current one is stored, and the matching bit in chgStatus is set
 * only when init is false, so callers can load initial values without marking changes. The
 * password is kept encrypted through RenratorUtil.getConfigEncrypter and decrypted on every read.
 */
package com.renrator.nms.policymgr;

import com.renrator.nms.crypt.StringEncrypter;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.util.RenratorUtil;

import java.io.Serializable;

public class FwcsRadiusPerClientConfig implements ControllerTlvConstants, Serializable, Cloneable {

    /**
     * Starts null, so the first setter call stores any value.
     */
    private String username;
    /**
     * Holds the encrypted text, not the clear text passed to setPassword.
     */
    private String password;
    private byte authType;
    private int ldapServerIp;

    private byte addFlag;
    /**
     * Bit 0x01 marks the user name, 0x02 the password, 0x04 the auth type and 0x08 the LDAP server
     * address.
     */
    private int chgStatus; // 32bits

    public static final byte RAD_CLIENT_AUTH_TYPE_PAP = 1;
    public static final byte RAD_CLIENT_AUTH_TYPE_MSCHAP = 2;
    public static final byte RAD_CLIENT_AUTH_TYPE_MSCHAPV2 = 3;
    public static final byte RAD_CLIENT_AUTH_TYPE_WPA = 4;
    public static final byte RAD_CLIENT_AUTH_TYPE_WPA2 = 5;

    /**
     * The one-argument setters used here do mark changes. The empty user name replaces null and
     * sets 0x01, the password sets 0x02, and PAP differs from the default 0 and sets 0x04, while
     * LDAP address 0 matches the default and sets nothing. The final setChgStatus(0) clears these
     * bits, so a new object reports no changes.
     */
    public FwcsRadiusPerClientConfig() {
        setUsername("");
        setPassword("");
        setAuthType(RAD_CLIENT_AUTH_TYPE_PAP);
        setLdapServerIp(0);
        setChgStatus(0);
    }

    public String getUsername() {
        return username;
    }

    /**
     * A null current value is replaced by anything. Otherwise any value not equal to the current
     * one, null included, replaces it.
     */
    public void setUsername(String username, boolean init) {
        if (this.username == null) {
            this.username = username;
            if (!init) {
                chgStatus |= 0x01;
            }
        } else {
            if (!this.username.equals(username)) {
                this.username = username;
                if (!init) {
                    chgStatus |= 0x01;
                }
            }
        }
    }

    public void setUsername(String username) {
        setUsername(username, false);
    }

    /**
     * Logs and returns null when decryption fails.
     */
    public String getPassword() {
        String clrTxt = null;
        try {
            clrTxt = RenratorUtil.getConfigEncrypter().decrypt(password);
        } catch (StringEncrypter.EncryptionException ex) {
            ControllerLogManager.severe("radius per client password decryption failed");
        }
        return clrTxt;
    }

    /**
     * If encryption fails, the call logs and returns with the stored password and chgStatus
     * unchanged. The change test compares the encrypted strings.
     */
    public void setPassword(String clrTxt, boolean init) {
        String pwd = null;
        try {
            pwd = RenratorUtil.getConfigEncrypter().encrypt(clrTxt);
        } catch (StringEncrypter.EncryptionException ex) {
            ControllerLogManager.severe("radius per client password encryption failed");
            return;
        }
        if (this.password == null) {
            this.password = pwd;
            if (!init) {
                chgStatus |= 0x02;
            }
        } else {
            if (!this.password.equals(pwd)) {
                this.password = pwd;
                if (!init) {
                    chgStatus |= 0x02;
                }
            }
        }
    }

    public void setPassword(String password) {
        setPassword(password, false);
    }

    public byte getAuthType() {
        return authType;
    }

    /**
     * A type outside the five constants yields an empty string.
     */
    public String getAuthTypeString() {
        String type = "";
        switch (authType) {
            case RAD_CLIENT_AUTH_TYPE_PAP:
                type = "PAP";
                break;
            case RAD_CLIENT_AUTH_TYPE_MSCHAP:
                type = "MSCHAP";
                break;
            case RAD_CLIENT_AUTH_TYPE_MSCHAPV2:
                type = "MSCHAP-V2";
                break;
            case RAD_CLIENT_AUTH_TYPE_WPA:
                type = "WPA";
                break;
            case RAD_CLIENT_AUTH_TYPE_WPA2:
                type = "WPA2";
                break;
        }
        return type;
    }

    public void setAuthType(byte authType, boolean init) {
        if (this.authType != authType) {
            this.authType = authType;
            if (!init) {
                chgStatus |= 0x04;
            }
        }
    }

    public void setAuthType(byte authType) {
        setAuthType(authType, false);
    }

    public int getLdapServerIp() {
        return ldapServerIp;
    }

    public void setLdapServerIp(int ldapServerIp, boolean init) {
        if (this.ldapServerIp != ldapServerIp) {
            this.ldapServerIp = ldapServerIp;
            if (!init) {
                chgStatus |= 0x08;
            }
        }
    }

    public void setLdapServerIp(int ldapServerIp) {
        setLdapServerIp(ldapServerIp, false);
    }

    public int getChgStatus() {
        return chgStatus;
    }

    /**
     * Replaces the whole mask; passing 0 clears every change bit.
     */
    public void setChgStatus(int chgStatus) {
        this.chgStatus = chgStatus;
    }

    /**
     * clone copies every field, and the two strings are then replaced by new String copies. Any
     * exception is logged and null is returned.
     */
    public FwcsRadiusPerClientConfig getClone() {
        FwcsRadiusPerClientConfig clone = null;
        try {
            clone = (FwcsRadiusPerClientConfig) clone();
            if (this.username != null) {
                clone.username = new String(this.username);
            }
            if (this.password != null) {
                clone.password = new String(this.password);
            }
        } catch (Exception e) {
            ControllerLogManager.severe(e.getMessage());
        }
        return clone;
    }
}
