/*
 * Decodes one wireless station's statistics record from a BytesBuffer into public fields, and
 * renders those fields as text. The constructor takes values off the buffer in a fixed order, so
 * the statement order and the byte counts define the record layout. toString walks the declared
 * fields by reflection and prints each name with its value.
 */
package com.renrator.nms.ap.tlv;

import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.util.RenratorMacAddress;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.math.BigInteger;

/**
 * Api to get statistics of station.
 */
@SuppressWarnings("PMD.TooManyFields")
public class ApStationStatistics implements Serializable {


    public String userName;
    public int clientIp;
    public int clientType;
    public long macAddr;
    public int rssi;
    /**
     * dataRate, rxBytes and txBytes are built from 8 raw bytes with BigInteger(byte[]). That
     * constructor reads the bytes as big-endian two's complement, so a first byte of 0x80 or above
     * yields a negative value.
     */
    public BigInteger dataRate;
    public int frequency;
    public int vlanId;
    public int authMode;
    public int txPower;
    public int assocId;
    public long assocTime;
    public String macVendor;
    public String ssid;
    public String bssid;
    public String cipher;
    public String apName;
    public String apSerialNum;
    public String apRadioMode;
    public int apChannel;
    public int snr;
    public int signal;
    public int noise;
    public long rxData;
    public long rxMgmt;
    public BigInteger rxBytes;
    public long rxMgmtBytes;
    public long wdsData;
    public long wdsBytes;
    public long rxCtrl;
    public long rxCtrlBytes;
    public long rxUcast;
    public long rxMcast;
    public long rxUcastBytes;
    public long rxMcastBytes;
    public long txData;
    public long txMgmt;
    public BigInteger txBytes;
    public long txWdsData;
    public long txWdsBytes;
    public long txMgmtBytes;
    public long txUcast;
    public long txMcast;
    public long txUcastBytes;
    public long txMcastBytes;
    public long txAssocFail;
    public long txAuthFail;

    /**
     * Constructor for create object from buffer
     *
     * @param buf bytesBuffer
     * @param macSize not used
     */
    public ApStationStatistics(final BytesBuffer buf, final int macSize) {


        // Each remove call consumes bytes from buf, so reordering these statements or changing any
        // width shifts every later field. Text slots are decoded with the platform default
        // charset. trim() strips leading and trailing characters at or below U+0020, which
        // includes NUL padding.
        userName = new String(buf.removeBytes(32).getBuffer()).trim();
        clientIp = buf.removeInt();
        clientType = buf.removeInt();
        // Six raw MAC bytes are packed into a long by getLongMacAddress.
        macAddr = RenratorMacAddress.getLongMacAddress(buf.removeBytes(6).getBuffer());
        rssi = buf.removeInt();
        dataRate = new BigInteger(buf.removeBytes(8).getBuffer());
        frequency = buf.removeShort();
        vlanId = buf.removeShort();
        // authMode is a single byte, unlike the short and int fields around it.
        authMode = buf.removeByte();
        txPower = buf.removeShort();
        assocId = buf.removeShort();
        assocTime = buf.removeInt();
        macVendor = new String(buf.removeBytes(32).getBuffer()).trim();
        ssid = new String(buf.removeBytes(32).getBuffer()).trim();
        // bssid comes from a 24-byte text slot, not from 6 raw bytes as macAddr does.
        bssid = new String(buf.removeBytes(24).getBuffer()).trim();
        cipher = new String(buf.removeBytes(8).getBuffer()).trim();
        apName = new String(buf.removeBytes(32).getBuffer()).trim();
        // The serial number slot is 15 bytes wide.
        apSerialNum = new String(buf.removeBytes(15).getBuffer()).trim();
        apRadioMode = new String(buf.removeBytes(32).getBuffer()).trim();
        apChannel = buf.removeShort();
        snr = buf.removeInt();
        signal = buf.removeInt();
        noise = buf.removeInt();
        rxData = buf.removeInt();
        rxMgmt = buf.removeInt();
        rxBytes = new BigInteger(buf.removeBytes(8).getBuffer());
        rxMgmtBytes = buf.removeInt();
        wdsData = buf.removeInt();
        wdsBytes = buf.removeInt();
        rxCtrl = buf.removeInt();
        rxCtrlBytes = buf.removeInt();
        rxUcast = buf.removeInt();
        rxMcast = buf.removeInt();
        rxUcastBytes = buf.removeInt();
        rxMcastBytes = buf.removeInt();
        txData = buf.removeInt();
        txMgmt = buf.removeInt();
        txBytes = new BigInteger(buf.removeBytes(8).getBuffer());
        txWdsData = buf.removeInt();
        txWdsBytes = buf.removeInt();
        txMgmtBytes = buf.removeInt();
        txUcast = buf.removeInt();
        txMcast = buf.removeInt();
        txUcastBytes = buf.removeInt();
        txMcastBytes = buf.removeInt();
        txAssocFail = buf.removeInt();
        txAuthFail = buf.removeInt();
    }

    /**
     * Set members of objects in string format, each entry separated by a space in the format "member_name:member_value"
     *
     * @return String
     */
    @Override
    public String toString() {
        // getDeclaredFields returns only fields declared in this class, and the JDK does not
        // guarantee their order. Because every field is public, get() works without setAccessible.
        final Field[] fieldList = getClass().getDeclaredFields();
        final StringBuffer strBuff = new StringBuffer();

        // iterating fields of class
        try {
            for (int i = 0; i < fieldList.length; i++) {
                // Primitive values are boxed by get(). Each entry carries a leading space, so the
                // result starts with a space, e.g. " userName:x clientIp:0".
                strBuff.append(" " + fieldList[i].getName() + ":" + fieldList[i].get(this).toString());
            }
        } catch (Exception e) {
            // If a field is null, toString() throws and the exception is logged here. The entries
            // appended before it are still returned.
            ApLogManager.error(e);
        }
        return strBuff.toString();
    }
}
