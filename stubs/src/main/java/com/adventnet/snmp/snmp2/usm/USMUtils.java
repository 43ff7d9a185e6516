// Stand-in for the SNMP toolkit's USMUtils: RFC 3414 password-to-key localization, done by SNMP4J.
package com.adventnet.snmp.snmp2.usm;

import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

import java.util.Arrays;

public class USMUtils {

    /** Authentication key for the password, localized to engineID. */
    public static byte[] password_to_key(int authProtocol, byte[] password, int length, byte[] engineID) {
        OID auth = USMUserEntry.authOID(authProtocol);
        if (auth == null)
            return null;
        return SecurityProtocols.getInstance().passwordToKey(auth,
                new OctetString(Arrays.copyOf(password, length)), engineID);
    }

    /**
     * Privacy key for the password, localized to engineID with the authentication protocol's hash and
     * extended to the privacy protocol's length; never shorter than 32 bytes, callers cut it.
     */
    public static byte[] password_to_key(int authProtocol, byte[] password, int length, byte[] engineID, int privProtocol) {
        OID auth = USMUserEntry.authOID(authProtocol);
        OID priv = USMUserEntry.privOID(privProtocol);
        if (auth == null)
            return null;
        OctetString pwd = new OctetString(Arrays.copyOf(password, length));
        byte[] key = priv != null
                ? SecurityProtocols.getInstance().passwordToKey(priv, auth, pwd, engineID)
                : SecurityProtocols.getInstance().passwordToKey(auth, pwd, engineID);
        return key.length >= 32 ? key : Arrays.copyOf(key, 32);
    }
}
