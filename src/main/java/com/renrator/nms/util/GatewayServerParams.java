package com.renrator.nms.util;

import com.renrator.nms.crypt.StringEncrypter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Class GatewayServerParams store the params for a gateway server group The param
 * string can be used to evaluate if two groups have same config
 */
public class GatewayServerParams implements Serializable {

    /** DELIMITER for interface data string used in this class. */
    private final String DELIMITER = ":";

    private byte groupId;

    private String groupName;

    private int keySetting;

    /**
     * Holds the key as produced by the config encrypter. getKeyString and setKeyString pass that
     * form through unchanged, while the Mrm accessors encrypt and decrypt.
     */
    private String keyString;

    private byte secFlag;

    private ArrayList<EthernetShortcutParams> shortcutArray;

    /**
     * Instantiates a new gateway server params.
     */
    public GatewayServerParams() {
    }

    /**
     * Instantiates a new gateway server parameter.
     *
     * @param groupId the group id
     * @param groupName the group name
     * @param keySetting the key setting
     * @param keyString the key string
     * @param secFlag the sec flag
     */
    public GatewayServerParams(byte groupId, String groupName, int keySetting,
            String keyString, byte secFlag) {
        setGroupId(groupId);
        setGroupName(groupName);
        setKeySetting(keySetting);
        // The plain key is encrypted here; if that fails, keyString stays null.
        setKeyStringMrm(keyString);
        setSecFlag(secFlag);
        // The shortcut array starts null and must be set before getCompareString is called on
        // params that have a group name.
        setShortcutArray(null);

    }

    /**
     * Gets the sec flag.
     * 
     * @return Returns the secFlag.
     */
    public byte getSecFlag() {
        return secFlag;
    }

    /**
     * Sets the shortcut array.
     *
     * @param shortcutArray the new shortcut array
     */
    public void setShortcutArray(ArrayList<EthernetShortcutParams> shortcutArray) {
        this.shortcutArray = shortcutArray;
    }

    /**
     * Gets the group id.
     * 
     * @return Returns the groupId.
     */
    public byte getGroupId() {
        return groupId;
    }

    /**
     * Gets the group name.
     * 
     * @return Returns the groupName.
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * Gets the key setting.
     * 
     * @return Returns the keySetting.
     */
    public int getKeySetting() {
        return keySetting;
    }

    /**
     * Gets the key string mrm.
     * 
     * @return Returns the keyString.
     */
    public String getKeyStringMrm() {

        String password = null;
        try {
            // Returns null, after logging, when decryption fails.
            password = RenratorUtil.getConfigEncrypter().decrypt(keyString);
        } catch (StringEncrypter.EncryptionException e) {
            NmsLogManager.getLogger().severe("TLV decryption failed");
        }
        return password;
    }

    /**
     * Gets the shortcut array.
     *
     * @return the shortcut array
     */
    public ArrayList<EthernetShortcutParams> getShortcutArray() {
        return shortcutArray;
    }

    /**
     * Sets the group id.
     * 
     * @param groupId
     *            The groupId to set.
     */
    public void setGroupId(byte groupId) {
        this.groupId = groupId;
    }

    /**
     * Sets the group name.
     * 
     * @param groupName
     *            The groupName to set.
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Sets the key setting.
     * 
     * @param keySetting
     *            The keySetting to set.
     */
    public void setKeySetting(int keySetting) {
        this.keySetting = keySetting;
    }

    /**
     * Sets the key string mrm.
     * 
     * @param keyString
     *            The keyString to set.
     */
    public void setKeyStringMrm(String keyString) {

        try {
            // If encryption fails, the previously stored value is kept.
            this.keyString = RenratorUtil.getConfigEncrypter().encrypt(
                    keyString);
        } catch (StringEncrypter.EncryptionException e) {
            NmsLogManager.getLogger().severe("TLV encryption failed");
        }
    }
    
    /**
     * Gets the key string.
     *
     * @return the key string
     */
    public String getKeyString() {
        return keyString;
    }

    /**
     * Sets the key string.
     *
     * @param keyString the new key string
     */
    public void setKeyString(String keyString) {
        this.keyString = keyString;
    }
    /**
     * Sets the sec flag.
     * 
     * @param secFlag
     *            The secFlag to set.
     */
    public void setSecFlag(byte secFlag) {
        this.secFlag = secFlag;
    }

    /**
     * Gets the compare string.
     * 
     * @return the string for comparision with other param strings
     * This
     * method just sorts the strings for the interfaces and appends them
     */
    public String getCompareString() {
        // All params without a group name compare equal, as the empty string.
        if (groupName == null)
            return "";

        StringBuffer compareString = new StringBuffer();
        compareString.append("GatewayServerParams");
        compareString.append(DELIMITER);
        compareString.append(groupId);
        compareString.append(DELIMITER);
        compareString.append(groupName);
        compareString.append(DELIMITER);
        compareString.append(keySetting);
        compareString.append(DELIMITER);
        // The stored, not decrypted, key goes into the string.
        compareString.append(keyString);
        compareString.append(DELIMITER);
        compareString.append(secFlag);
        compareString.append(DELIMITER);

        ArrayList<String> shortcutString = new ArrayList<String>();
        // Throws NullPointerException when no shortcut array was set.
        for (EthernetShortcutParams shortcut : shortcutArray) {
            shortcutString.add(shortcut.getCompareString());
        }

        // Sorting makes the result independent of interface order. Entries are joined with no
        // delimiter after a header such as "GatewayServerParams:3:grpA:1:<stored key>:0:".
        Collections.sort(shortcutString);

        for (String shortcut : shortcutString) {
            compareString.append(shortcut);
        }

        return compareString.toString();
    }
}
