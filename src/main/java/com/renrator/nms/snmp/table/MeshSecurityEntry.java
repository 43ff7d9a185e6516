/*
 * Backs the mesh security settings with getters and setters that read and change the configuration
 * reached through getMeshConfig. The wireless key and flag live in one part, the end-to-end AES
 * key and flag in another, and there are two user accounts. Flags are derived on read from whether
 * a key is on and how long it is. Setting a flag can only turn security off; a key is turned on by
 * writing a key of an accepted length. Changing an account name or password needs that account's
 * old password set first through the matching old-password setter, whose salted hash the entry
 * keeps.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.crypt.Password;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.snmp.util.ValidationUtils;
import com.renrator.nms.util.Debug;

public class MeshSecurityEntry extends MeshConfigEntry {

    public static final int WIRELESS_SECURITY_KEY_DISABLED = 1;

    public static final int WIRELESS_SECURITY_WEP_KEY_40_BIT = 2;

    public static final int WIRELESS_SECURITY_WEP_KEY_104_BIT = 3;

    public static final int WIRELESS_SECURITY_AES_PSK_KEY_256_BIT = 4;

    public static final int WIRELESS_SECURITY_AES_PSK_ASCII_KEY_256_BIT = 5;

    public static final int END_TO_END_SECURITY_KEY_DISABLED = 1;

    public static final int END_TO_END_SECURITY_AES_KEY_128_BIT = 2;

    public static final int END_TO_END_SECURITY_AES_KEY_256_BIT = 3;

    /**
     * Key sizes count hex digits, four bits each, so 40 bits gives 10 and 104 bits gives 26. The
     * ASCII passphrase size counts characters instead.
     */
    public static final int WIRELESS_SECURITY_WEP_SIZE_40 = 10;

    public static final int WIRELESS_SECURITY_WEP_SIZE_104 = 26;

    public static final int WIRELESS_SECURITY_AES_PSK_ASCII_SIZE_256 = 32;

    public static final int WIRELESS_SECURITY_AES_PSK_SIZE_256 = 64;

    public static final int END_TO_END_SECURITY_AES_SIZE_128 = 32;

    public static final int END_TO_END_SECURITY_AES_SIZE_256 = 64;

    // salt used when crypting passwords
    private static final String SALT = "$1$XXXXXXXX";

    /**
     * Salted hash of the admin old password last given to setMeshRwOldPasswd. setMeshRwUser and
     * setMeshRwPasswd compare against it, so that setter must run first with the right value.
     */
    private String oldRwPwdCrypt = "";

    /**
     * Salted hash of the read-only old password from setMeshRoOldPasswd. setMeshRoPasswd replaces
     * it with the new hash, so a later change within the same entry needs no fresh old password.
     */
    private String oldRoPwdCrypt = "";

    /**
     * Fixed text returned by all four password and old-password getters.
     */
    private String stars  = "********";

    /**
     * The flag byte and the key length decide the result. Flag on with a 10-digit key gives 2, on
     * with a 26-digit key gives 3, and off gives 1. Flag on with any other length, such as 64,
     * throws. getMeshWirelessSecurityFlag also accepts the two passphrase lengths.
     */
    public Integer getMeshWepFlag() throws AgentException {
        if (getMeshConfig().getNrc().getWepFlag() == 1)
            if (getMeshConfig().getNrc().getWepKeyMrm().length() == 10)
                return new Integer(WIRELESS_SECURITY_WEP_KEY_40_BIT);
            else
            if (getMeshConfig().getNrc().getWepKeyMrm().length() == 26)
                return new Integer(WIRELESS_SECURITY_WEP_KEY_104_BIT);
            else
                throw new AgentException("", (byte) 5);
        else
            return new Integer(WIRELESS_SECURITY_KEY_DISABLED);
    }

    /**
     * Only turning the key off is accepted. Asking for either WEP size throws, because the size is
     * implied by the length of the key written through setMeshWepKey. Null and unknown values
     * throw too.
     */
    public synchronized void setMeshWepFlag(Integer value) throws AgentException {
        if (value == null)
            throw new AgentException("", (byte) 10);
        switch (value.intValue()) {
            case WIRELESS_SECURITY_WEP_KEY_40_BIT:
            case WIRELESS_SECURITY_WEP_KEY_104_BIT:
                throw new AgentException("", (byte) 12);

            case WIRELESS_SECURITY_KEY_DISABLED:
                getMeshConfig().getNrc().setWepFlag((byte) 0);
                break;

            default:
                throw new AgentException("", (byte) 10);
        }
    }

    public String getMeshWepKey() throws AgentException {
        return new String("****** Not displayed *****");
    }

    /**
     * The hex check runs before the length check. A 10- or 26-digit key switches the flag on if it
     * is off and stores the key. An empty key turns an enabled flag off and clears the key; with
     * the flag already off, nothing changes. Any other length throws.
     */
    public synchronized void setMeshWepKey(String value) throws AgentException {
        if (!ValidationUtils.validateHexFormat(value))
            throw new AgentException("", (byte) 10);
        switch (value.length()) {
            case WIRELESS_SECURITY_WEP_SIZE_40:
            case WIRELESS_SECURITY_WEP_SIZE_104:
                if (getMeshConfig().getNrc().getWepFlag() == 0)
                    getMeshConfig().getNrc().setWepFlag((byte) 1);
                getMeshConfig().getNrc().setWepKeyMrm(value);
                break;

            case 0:
                if (getMeshConfig().getNrc().getWepFlag() == 1) {
                    getMeshConfig().getNrc().setWepFlag((byte) 0);
                    getMeshConfig().getNrc().setWepKeyMrm(value);
                }
                break;

            default:
                throw new AgentException("", (byte) 8);
        }
    }

    /**
     * Flag on with a 32-digit key gives 2 (128-bit), on with a 64-digit key gives 3 (256-bit), and
     * off gives 1. Flag on with any other stored length throws.
     */
    public Integer getMeshAesFlag() throws AgentException {
        if (getMeshConfig().getEo().getAesFlag() == 1)
            if (getMeshConfig().getEo().getAesKeyMrm().length() == 32)
                return new Integer(END_TO_END_SECURITY_AES_KEY_128_BIT);
            else
            if (getMeshConfig().getEo().getAesKeyMrm().length() == 64)
                return new Integer(END_TO_END_SECURITY_AES_KEY_256_BIT);
            else
                throw new AgentException("", (byte) 5);
        else
            return new Integer(END_TO_END_SECURITY_KEY_DISABLED);
    }

    /**
     * As with the wireless flag, the key size cannot be chosen here; only 1 (disabled) is
     * accepted.
     */
    public synchronized void setMeshAesFlag(Integer value) throws AgentException {
        if (value == null)
            throw new AgentException("", (byte) 10);
        switch (value.intValue()) {
            case END_TO_END_SECURITY_AES_KEY_128_BIT:
            case END_TO_END_SECURITY_AES_KEY_256_BIT:
                throw new AgentException("", (byte) 12);

            case END_TO_END_SECURITY_KEY_DISABLED:
                getMeshConfig().getEo().setAesFlag((byte) 0);
                break;

            default:
                throw new AgentException("", (byte) 10);
        }
    }

    public String getMeshAesKey() throws AgentException {
        return new String("*********** Aes Key is never displayed in clear text ***********");
    }

    /**
     * Same steps as setMeshWepKey on the AES field: 32 or 64 hex digits enable the flag and store
     * the key, empty disables an enabled key, and other lengths throw.
     */
    public synchronized void setMeshAesKey(String value) throws AgentException {
        if (!ValidationUtils.validateHexFormat(value))
            throw new AgentException("", (byte) 10);
        switch (value.length()) {
            case END_TO_END_SECURITY_AES_SIZE_128:
            case END_TO_END_SECURITY_AES_SIZE_256:
                if (getMeshConfig().getEo().getAesFlag() == 0)
                    getMeshConfig().getEo().setAesFlag((byte) 1);
                getMeshConfig().getEo().setAesKeyMrm(value);
                break;

            case 0:
                if (getMeshConfig().getEo().getAesFlag() == 1) {
                    getMeshConfig().getEo().setAesFlag((byte) 0);
                    getMeshConfig().getEo().setAesKeyMrm(value);
                }
                break;

            default:
                throw new AgentException("", (byte) 8);
        }
    }

    /**
     * Reads the name from login info fetched over RMI on every call, not from the configuration
     * field that setMeshRwUser writes.
     */
    public String getMeshRwUser() throws AgentException {
        return getMeshLoginInfo().getUsername();
    }

    /**
     * The current login password is hashed with SALT and must equal the stored old-password hash,
     * or the call throws before anything changes. The new name goes into the configuration's admin
     * name and is also marked as changed together with its value.
     */
    public synchronized void setMeshRwUser(String _user) throws AgentException {
        if (_user == null)
            throw new AgentException("", (byte) 10);
        if (!Password.crypt(getMeshLoginInfo().getPassword(), SALT).equals(oldRwPwdCrypt))
            throw new AgentException("Wrong Old Password", (byte) 12);
        getMeshConfig().getUm().setAdminUsername(_user);
        getMeshConfig().setUnameChanged(true, _user);
    }

    public String getMeshRwPasswd() throws AgentException {
        return stars;
    }

    /**
     * Applies the same old-password check as setMeshRwUser, then limits the length to 15
     * characters, so a 16-character value throws. The configuration receives only the salted hash,
     * while setPwdChanged receives the plain value.
     */
    public synchronized void setMeshRwPasswd(String value) throws AgentException {
        if (value == null) {
            throw new AgentException("", (byte) 10);
        }
        if (!Password.crypt(getMeshLoginInfo().getPassword(), SALT).equals(oldRwPwdCrypt)) {
            throw new AgentException("Wrong Old Password", (byte) 12);
        }
        if (value.length() > 15)
            throw new AgentException("", (byte) 8);
        String crypted = Password.crypt(value, SALT);
        getMeshConfig().getUm().setAdminPasswordMrm(crypted);
        getMeshConfig().setPwdChanged(true, value);
    }

    /**
     * Unlike the admin name, the read-only name comes straight from the configuration.
     */
    public String getMeshRoUser() throws AgentException {
        return getMeshConfig().getUm().getUsername();
    }

    /**
     * Compares the stored hash directly with oldRoPwdCrypt, so the old password must be given
     * through setMeshRoOldPasswd first.
     */
    public synchronized void setMeshRoUser(String value) throws AgentException {
        if (value == null)
            throw new AgentException("", (byte) 10);
        if (!getMeshConfig().getUm().getPasswordMrm().equals(oldRoPwdCrypt))
            throw new AgentException("Wrong Old Password", (byte) 12);
        getMeshConfig().getUm().setUsername(value);
    }

    public String getMeshRoPasswd() throws AgentException {
        return stars;
    }

    /**
     * Stores the salted hash of the new password and makes it the expected old hash. This keeps
     * the check in setMeshRoUser, and in a repeat call, satisfied.
     */
    public synchronized void setMeshRoPasswd(String _passwd) throws AgentException {
        if (_passwd == null)
            throw new AgentException("", (byte) 10);
        if (!getMeshConfig().getUm().getPasswordMrm().equals(oldRoPwdCrypt))
            throw new AgentException("Wrong Old Password", (byte) 12);
        if (_passwd.length() > 15)
            throw new AgentException("", (byte) 8);
        String crypted = Password.crypt(_passwd, SALT);
        getMeshConfig().getUm().setPasswordMrm(crypted);
        oldRoPwdCrypt = crypted;
    }

    /**
     * Extends getMeshWepFlag with the two passphrase lengths. Flag on with 64 hex digits gives 4,
     * on with a 32-character key gives 5, and lengths 10 and 26 still give 2 and 3.
     */
    public Integer getMeshWirelessSecurityFlag() throws AgentException {
        if (getMeshConfig().getNrc().getWepFlag() == 1)
            if (getMeshConfig().getNrc().getWepKeyMrm().length() == WIRELESS_SECURITY_WEP_SIZE_40)
                return new Integer(WIRELESS_SECURITY_WEP_KEY_40_BIT);
            else
            if (getMeshConfig().getNrc().getWepKeyMrm().length() == WIRELESS_SECURITY_WEP_SIZE_104)
                return new Integer(WIRELESS_SECURITY_WEP_KEY_104_BIT);
            else
            if (getMeshConfig().getNrc().getWepKeyMrm().length() == WIRELESS_SECURITY_AES_PSK_SIZE_256)
                return new Integer(WIRELESS_SECURITY_AES_PSK_KEY_256_BIT);
            else
            if (getMeshConfig().getNrc().getWepKeyMrm().length() == WIRELESS_SECURITY_AES_PSK_ASCII_SIZE_256)
                return new Integer(WIRELESS_SECURITY_AES_PSK_ASCII_KEY_256_BIT);
            else
                throw new AgentException("", (byte) 5);
        else
            return new Integer(WIRELESS_SECURITY_KEY_DISABLED);
    }

    /**
     * Disabling also resets the authentication type to 0. That is the same byte
     * setMeshWirelessSecurityKey sets to 0 for WEP lengths and to 1 for passphrase lengths.
     */
    public synchronized void setMeshWirelessSecurityFlag(Integer value) throws AgentException {
        if (value == null)
            throw new AgentException("", (byte) 10);
        switch (value.intValue()) {
            case WIRELESS_SECURITY_WEP_KEY_40_BIT:
            case WIRELESS_SECURITY_WEP_KEY_104_BIT:
            case WIRELESS_SECURITY_AES_PSK_KEY_256_BIT:
            case WIRELESS_SECURITY_AES_PSK_ASCII_KEY_256_BIT:
                throw new AgentException("", (byte) 12);

            case WIRELESS_SECURITY_KEY_DISABLED:
                getMeshConfig().getNrc().setWepFlag((byte) 0);
                getMeshConfig().getNrc().setAuthType((byte) 0);
                break;

            default:
                throw new AgentException("", (byte) 10);
        }
    }

    public String getMeshWirelessSecurityKey() throws AgentException {
        return new String("****** Not displayed *****");
    }

    /**
     * A 32-character key skips the hex check, so any text of that length is taken as a passphrase;
     * other non-null keys must be hex. Length then picks the mode. Lengths 10 and 26 set auth type
     * 0, lengths 64 and 32 set auth type 1, and both enable the flag and store the key in the same
     * field. An empty key sets auth type 0 and, if the flag is on, turns it off and clears the
     * key.
     */
    public synchronized void setMeshWirelessSecurityKey(String _key) throws AgentException {
        if (_key != null) {
            if (_key.length() == WIRELESS_SECURITY_AES_PSK_ASCII_SIZE_256) {
                // ASCII passphrase, no hex check
            } else if (!ValidationUtils.validateHexFormat(_key)) {
                throw new AgentException("", (byte) 10);
            }

        }
        switch (_key.length()) {
            case WIRELESS_SECURITY_WEP_SIZE_40:
            case WIRELESS_SECURITY_WEP_SIZE_104:
                getMeshConfig().getNrc().setAuthType((byte) 0);
                if (getMeshConfig().getNrc().getWepFlag() == 0)
                    getMeshConfig().getNrc().setWepFlag((byte) 1);
                getMeshConfig().getNrc().setWepKeyMrm(_key);
                break;

            case WIRELESS_SECURITY_AES_PSK_SIZE_256:
            case WIRELESS_SECURITY_AES_PSK_ASCII_SIZE_256:
                getMeshConfig().getNrc().setAuthType((byte) 1);
                if (getMeshConfig().getNrc().getWepFlag() == 0)
                    getMeshConfig().getNrc().setWepFlag((byte) 1);
                getMeshConfig().getNrc().setWepKeyMrm(_key);
                break;

            case 0:
                getMeshConfig().getNrc().setAuthType((byte) 0);
                if (getMeshConfig().getNrc().getWepFlag() == 1) {
                    getMeshConfig().getNrc().setWepFlag((byte) 0);
                    getMeshConfig().getNrc().setWepKeyMrm(_key);
                }
                break;

            default:
                throw new AgentException("", (byte) 8);
        }
    }

    /**
     * Gives the same result as getMeshAesFlag, written with the named sizes; for example, flag on
     * with 64 digits gives 3.
     */
    public Integer getMeshEndToEndSecurityFlag() throws AgentException {
        if (getMeshConfig().getEo().getAesFlag() == 1)
            if (getMeshConfig().getEo().getAesKeyMrm().length() == END_TO_END_SECURITY_AES_SIZE_128)
                return new Integer(END_TO_END_SECURITY_AES_KEY_128_BIT);
            else
            if (getMeshConfig().getEo().getAesKeyMrm().length() == END_TO_END_SECURITY_AES_SIZE_256)
                return new Integer(END_TO_END_SECURITY_AES_KEY_256_BIT);
            else
                throw new AgentException("", (byte) 5);
        else
            return new Integer(END_TO_END_SECURITY_KEY_DISABLED);
    }

    /**
     * Same rule as setMeshAesFlag: only 1 (disabled) is accepted, and null or other values throw.
     */
    public synchronized void setMeshEndToEndSecurityFlag(Integer value) throws AgentException {
        if (value == null)
            throw new AgentException("", (byte) 10);
        switch (value.intValue()) {
            case END_TO_END_SECURITY_AES_KEY_128_BIT:
            case END_TO_END_SECURITY_AES_KEY_256_BIT:
                throw new AgentException("", (byte) 12);

            case END_TO_END_SECURITY_KEY_DISABLED:
                getMeshConfig().getEo().setAesFlag((byte) 0);
                break;

            default:
                throw new AgentException("", (byte) 10);
        }
    }

    public String getMeshEndToEndSecurityKey() throws AgentException {
        return new String("*** End To End Security Key is never displayed in clear text ***");
    }

    /**
     * Same steps as setMeshAesKey on the same key field. 32 or 64 hex digits enable and store the
     * key, an empty value disables an enabled key, and other lengths throw.
     */
    public synchronized void setMeshEndToEndSecurityKey(String _rwOldPasswd) throws AgentException {
        if (!ValidationUtils.validateHexFormat(_rwOldPasswd))
            throw new AgentException("", (byte) 10);
        switch (_rwOldPasswd.length()) {
            case END_TO_END_SECURITY_AES_SIZE_128:
            case END_TO_END_SECURITY_AES_SIZE_256:
                if (getMeshConfig().getEo().getAesFlag() == 0)
                    getMeshConfig().getEo().setAesFlag((byte) 1);
                getMeshConfig().getEo().setAesKeyMrm(_rwOldPasswd);
                break;

            case 0:
                if (getMeshConfig().getEo().getAesFlag() == 1) {
                    getMeshConfig().getEo().setAesFlag((byte) 0);
                    getMeshConfig().getEo().setAesKeyMrm(_rwOldPasswd);
                }
                break;

            default:
                throw new AgentException("", (byte) 8);
        }
    }

    public String getMeshRwOldPasswd() throws AgentException {
        return stars;
    }

    /**
     * Only hashes and keeps the value for the later check in setMeshRwUser and setMeshRwPasswd;
     * nothing is verified at this point.
     */
    public synchronized void setMeshRwOldPasswd(String _rwOldPasswd) throws AgentException {
        if (_rwOldPasswd == null)
            throw new AgentException("", (byte) 10);
        oldRwPwdCrypt = Password.crypt(_rwOldPasswd, SALT);
    }

    public String getMeshRoOldPasswd() throws AgentException {
        return stars;
    }

    /**
     * Only hashes and keeps the value for setMeshRoUser and setMeshRoPasswd to compare with the
     * stored read-only hash; nothing is verified here.
     */
    public synchronized void setMeshRoOldPasswd(String _roOldPasswd) throws AgentException {
        if (_roOldPasswd == null)
            throw new AgentException("", (byte) 10);
        oldRoPwdCrypt = Password.crypt(_roOldPasswd, SALT);
    }

    /**
     * Security status is the base class's shared config entry status, in both directions.
     */
    public Integer getMeshSecurityStatus() throws AgentException {
        return getMeshConfigEntryStatus();
    }

    public synchronized void setMeshSecurityStatus(Integer value) throws AgentException {
        setMeshConfigEntryStatus(value);
    }

    /**
     * Fetches login info on each call over RMI, keyed by meshIndex() and the address taken from
     * the configuration. Any failure is logged through Debug and rethrown as an AgentException, so
     * setMeshRwUser and setMeshRwPasswd stop before changing anything.
     */
    public LoginInfo getMeshLoginInfo() throws AgentException {
        LoginInfo loginInfo = null;
        try {
            loginInfo = NmsRmiUtil.getRmiRemoteObject().getMeshLoginInfo(meshIndex(), getMeshConfig().getNia().getIpAddr());
        } catch (Exception e) {
            Debug.error(e);
            throw new AgentException("", (byte) 13);
        }
        return loginInfo;
    }
}
