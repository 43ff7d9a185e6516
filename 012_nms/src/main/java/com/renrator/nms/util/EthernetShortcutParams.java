/*
 * Holds the settings of one Ethernet shortcut: a remote node and port, local and remote addresses
 * packed as ints, a capacity, an AES key setting and a key that is kept only in encrypted form.
 * Both constructors go through the setters, so the key argument is plain text and setKeyStringMrm
 * encrypts it with RenratorUtil.getConfigEncrypter(). getKeyStringMrm decrypts it again, while
 * getKeyString and setKeyString pass the stored ciphertext through unchanged. Addresses are
 * rendered with RenratorIpAddress.getIpAddressString for display, and getCompareString joins the
 * fields into one string so that two shortcuts can be compared.
 */
package com.renrator.nms.util;

import com.renrator.nms.crypt.StringEncrypter;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.NodeSysConfig;

import java.io.Serializable;

/**
 * Represents the parameters of an Ethernet Shortcut.
 */
public class EthernetShortcutParams implements Serializable {
    public static final int AES_DISABLE = 0;
    public static final int AES_128 = 1;
    public static final int AES_256 = 2;

    /**
     * Separates the values in getCompareString so that neighbouring numbers cannot merge: port 1
     * with capacity 23 gives "1:23:", and port 12 with capacity 3 gives "12:3:", where both would
     * otherwise read "123".
     */
    private final String DELIMITER = ":";

    /**
     * All int addresses keep the first octet in the high byte, which is the layout
     * RenratorIpAddress.getIpAddressString expects.
     */
    private int nodeIp;             // remote node ip address
    private byte portNum;           // remote port num
    private byte logicalIf;         // logical interface
    private byte capacity;          // capacity
    private int ipAddress;          // local ip address
    private int ripAddress;         // remote ip address
    private int ipMask;             // local ip mask
    private int defaultGateway;     // local default gateway
    /**
     * Expected to be one of AES_DISABLE, AES_128 or AES_256.
     */
    private int keySetting;         // AES key setting
    /**
     * Holds the output of the encrypter, not the plain key. It stays null on a new object until a
     * setter succeeds.
     */
    private String keyString;       // encrypted AES key string
    private byte remotePortNum;     // remote port num
    private int remoteIpMask;       // remote ip mask
    private int remoteDefGw;        // remote default gateway
    private int secIpAddress;       // secondary ip address

    /**
     * Empty constructor for the EthernetShortcutParams class.
     */
    public EthernetShortcutParams() {

    }

    /**
     * Constructor for the EthernetShortcutParams class. Only the shortcut params are set,
     * the remote params are left unset.
     *
     */
    public EthernetShortcutParams(int nodeIp, byte portNum, byte capacity, int ipAddress, int ripAddress,
                                  int ipMask, int defaultGateway, int keySetting, String keyString) {
        
        setNodeIp(nodeIp);
        setPortNum(portNum);
        setCapacity(capacity);
        setIpAddress(ipAddress);
        setRipAddress(ripAddress);
        setIpMask(ipMask);
        setDefaultGateway(defaultGateway);
        setKeySetting(keySetting);
        // The key arrives as plain text and is encrypted here. If encryption fails, only a log
        // entry is written and keyString stays null. logicalIf and the remote fields keep their
        // default of 0 with this constructor.
        setKeyStringMrm(keyString);
    }

    /**
     * Constructor for the EthernetShortcutParams class. The remote params are set as well.
     *
     */
    public EthernetShortcutParams(int nodeIp, byte portNum, byte logicalIf, byte capacity, int ipAddress, int ripAddress,
                                  int ipMask, int defaultGateway, int remoteIpMask, int remoteDefGw, int secIpAddress,
                                  byte remotePortNum, int keySetting, String keyString) {
                                  
        // Delegates the common fields first, including key encryption, and then sets the values
        // that only this constructor takes.
        this(nodeIp, portNum, capacity, ipAddress, ripAddress, ipMask, defaultGateway, keySetting, keyString);
        setLogicalIf(logicalIf);
        setRemotePortNum(remotePortNum);
        setRemoteIpMask(remoteIpMask);
        setRemoteDefGw(remoteDefGw);
        
        setSecIpAddress(secIpAddress);
    }

    public int getIpAddress() {
        return ipAddress;
    }

    public int getRipAddress() {
        return ripAddress;
    }

    public int getSecIpAddress() {
        return secIpAddress;
    }

    public int getIpMask() {
        return ipMask;
    }

    public int getDefaultGateway() {
        return defaultGateway;
    }

    public int getNodeIp() {
        return nodeIp;
    }

    public byte getPortNum() {
        return portNum;
    }

    public byte getCapacity() {
        return capacity;
    }

    public byte getRemotePortNum() {
        return remotePortNum;
    }

    public int getRemoteIpMask() {
        return remoteIpMask;
    }

    public int getRemoteDefGw() {
        return remoteDefGw;
    }

    /**
     * Maps 2 to 256-bit and 1 to 128-bit. Every other value, including ones outside the constants,
     * reads as "no encryption".
     */
    public String getKeySettingString() {
        if (getKeySetting() == AES_256) {
            return "256 bit encryption";
        } else if (getKeySetting() == AES_128) {
            return "128 bit encryption";
        } else {
            return "no encryption";
        }
    }

    public int getKeySetting() {
        return keySetting;
    }

    /**
     * Returns the decrypted plain key. On an EncryptionException it logs the error and returns
     * null, so callers must handle null.
     */
    public String getKeyStringMrm() {
        String strKeyString = null;

        try {
            strKeyString = RenratorUtil.getConfigEncrypter().decrypt(keyString);
        } catch (StringEncrypter.EncryptionException ex) {
            NmsLogManager.getLogger().severe("TLV decryption failed");
        }

        return strKeyString;
    }

    /**
     * Builds a label for the remote end. It looks the node up by nodeIp; a missing node shows the
     * serial form of the address plus " (NODE NOT PRESENT)". A present node uses its unique string
     * when it has a twin and its ordinary toString otherwise.
     */
    public String getInterfaceString(NmsNodeCollection nodeCollection) {
        String value;

        byte silkScreenIndex;
        NmsNode node = nodeCollection.getNmsNode(this.getNodeIp());
        if (node == null) {
            value = RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(this.getNodeIp()))
                    + " (NODE NOT PRESENT)";
            silkScreenIndex = getPortNum();
        } else {
            NodeSysConfig config = node.getNodeSysConfig();

            if (node.hasTwin()) {
                value = node.toUniqueString();
            } else {
                value = node.toString();
            }

            // A known node's config translates the interface index into its silk-screen index. The
            // not-present branch cannot do this, so it prints the raw portNum.
            silkScreenIndex = config.interfaceMgrIfIdx2SilkScreenIdx(getPortNum());
        }

        // The byte is appended as a signed decimal, so a port value above 127 would print as
        // negative.
        return new String(value + " port " + silkScreenIndex);
    }

    /**
     * Overridden toString method: remote node, port and local ip/mask/gateway.
     *
     */
    @Override
    public String toString() {
        StringBuffer shortcutEntry = new StringBuffer();

        String remoteIp = RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(this.getNodeIp()));
        byte remotePortIdx = getPortNum();
        String remotePort = new String("port " + remotePortIdx);

        String localIp = RenratorIpAddress.getIpAddressString(this.getIpAddress());
        String localIpMask = RenratorIpAddress.getIpAddressString(this.getIpMask());
        String localDefGw = RenratorIpAddress.getIpAddressString(this.getDefaultGateway());

        shortcutEntry.append(remoteIp);
        shortcutEntry.append(" ");
        shortcutEntry.append(remotePort);
        shortcutEntry.append(" ");
        shortcutEntry.append(localIp);
        shortcutEntry.append("/");
        shortcutEntry.append(localIpMask);
        shortcutEntry.append("/");
        shortcutEntry.append(localDefGw);

        return shortcutEntry.toString();
    }

    /**
     * String with the fields that we use to compare 2 ethernet shortcuts.
     *
     */
    public String getCompareString() {
        // Every field is appended as a signed decimal followed by DELIMITER, including a trailing
        // one. logicalIf is not included, so two shortcuts that differ only in logicalIf produce
        // equal strings.
        StringBuffer compareString = new StringBuffer();

        compareString.append(nodeIp);
        compareString.append(DELIMITER);
        compareString.append(portNum);
        compareString.append(DELIMITER);
        compareString.append(capacity);
        compareString.append(DELIMITER);
        compareString.append(ipAddress);
        compareString.append(DELIMITER);
        compareString.append(ripAddress);
        compareString.append(DELIMITER);
        compareString.append(ipMask);
        compareString.append(DELIMITER);
        compareString.append(defaultGateway);
        compareString.append(DELIMITER);
        compareString.append(keySetting);
        compareString.append(DELIMITER);
        // Appends the stored encrypted text rather than the plain key. A null key appears as the
        // text "null".
        compareString.append(keyString);
        compareString.append(DELIMITER);
        compareString.append(remotePortNum);
        compareString.append(DELIMITER);
        compareString.append(remoteIpMask);
        compareString.append(DELIMITER);
        compareString.append(remoteDefGw);
        compareString.append(DELIMITER);
        compareString.append(secIpAddress);
        compareString.append(DELIMITER);

        return compareString.toString();
    }        
        
    public void setNodeIp(int nodeIp) {
        this.nodeIp = nodeIp;
    }

    public void setPortNum(byte portNum) {
        this.portNum = portNum;
    }

    public void setCapacity(byte capacity) {
        this.capacity = capacity;
    }

    public void setIpAddress(int ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setRipAddress(int ripAddress) {
        this.ripAddress = ripAddress;
    }

    public void setIpMask(int ipMask) {
        this.ipMask = ipMask;
    }

    public void setDefaultGateway(int defaultGateway) {
        this.defaultGateway = defaultGateway;
    }

    public void setKeySetting(int keySetting) {
        this.keySetting = keySetting;
    }

    /**
     * On failure the old value of keyString is kept and the error is only logged.
     */
    public void setKeyStringMrm(String keyString) {
        try {
            this.keyString = RenratorUtil.getConfigEncrypter().encrypt(keyString);
        } catch (StringEncrypter.EncryptionException ex) {
            NmsLogManager.getLogger().severe("TLV encryption failed");
        }
    }
    
    public void setRemotePortNum(byte remotePortNum) {
        this.remotePortNum = remotePortNum;
    }

    public void setRemoteIpMask(int remoteIpMask) {
        this.remoteIpMask = remoteIpMask;
    }
    
    public void setRemoteDefGw(int remoteDefGw) {
        this.remoteDefGw = remoteDefGw;
    }

    public String getKeyString() {
        return keyString;
    }

    /**
     * Stores the text as given, with no encryption, so it must already be ciphertext, such as a
     * value taken from getKeyString.
     */
    public void setKeyString(String keyString) {
        this.keyString = keyString;
    }

    public byte getLogicalIf() {
        return logicalIf;
    }

    public void setLogicalIf(byte logicalIf) {
        this.logicalIf = logicalIf;
    }

    public void setSecIpAddress(int secIpAddress) {
        this.secIpAddress = secIpAddress;
    }
}
