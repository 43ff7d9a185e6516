/*
 * Sends one SNMPv3 trap with the AdventNet SNMP API. createUSMTable registers the user, with keys
 * localized to the manager engine ID, in the USM table of a fresh SnmpAPI. sendV3Traps builds a
 * trap PDU whose variable bindings are sysUpTime, then snmpTrapOID, then the caller's extra
 * bindings, and sends it over UDP. The user has to be registered on the same SnmpAPI before the
 * send, so that the session can find the credentials for the PDU's user name. Every call builds
 * and closes its own SnmpAPI and session.
 */
package com.renrator.nms.snmp;

import com.adventnet.snmp.snmp2.Snmp3Message;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.snmp.snmp2.UDPProtocolOptions;
import com.adventnet.snmp.snmp2.usm.USMUserEntry;
import com.adventnet.snmp.snmp2.usm.USMUserTable;
import com.adventnet.snmp.snmp2.usm.USMUtils;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.util.NmsLogManager;

import java.util.Vector;

public class RenratorSnmpV3Trap {

	private final static int USM_SECURITY_MODEL = 3;
	/**
	 * Skips a two-character prefix such as "0x" and parses each following pair of hex digits into
	 * one byte. For example, "0x0a0b" has length 6, so 6/2-1 gives 2 bytes, and "0a0b" becomes
	 * {10, 11}. An odd number of digits makes substring throw StringIndexOutOfBoundsException,
	 * which sendV3Traps catches.
	 */
	private static byte[] gethexValue(String inval) {
        byte[] result = new byte[(inval.length() / 2 - 1)];
        String val = inval.substring(2);
        for (int i = 0; i < val.length(); i += 2) {
            String pair = val.substring(i, i + 2);
            // Pairs above 7f wrap to negative bytes through the cast; "ff" parses to 255 and is
            // stored as -1.
            byte value = (byte) Integer.parseInt(pair, 16);
            result[i / 2] = value;
        }
        return result;
    }

	/**
	 * Builds a USM entry for userName and engineID and adds it to the API's USM table. The
	 * security level is a bit set: bit 0 is set when an auth key is made, and bit 1 when a privacy
	 * key is made.
	 */
	public static void createUSMTable(byte[] userName, byte[] engineID, int AuthProtocol, String authPassword, String privPassword, SnmpAPI api,int privProtocol) {

		USMUserTable utbl = (USMUserTable) api.getSecurityProvider().getTable(USM_SECURITY_MODEL);
		
		USMUserEntry uc = new USMUserEntry(userName, engineID);

		uc.setAuthProtocol(AuthProtocol);
		
		// bit 0: authentication, bit 1: privacy
		byte securitylevel = 0;

		byte[] authKey = null;
		byte[] privKey = null;

		// 20 means no authentication protocol
		if (AuthProtocol != 20) {

			// Authentication is turned on only when the protocol is not 20 and the auth password
			// is not empty. Otherwise the entry keeps level 0 and gets no keys.
			if ((authPassword != null) && (!authPassword.isEmpty())) {
				authKey = USMUtils.password_to_key(AuthProtocol, authPassword.getBytes(), authPassword.getBytes().length, engineID);
				uc.setAuthKey(authKey);
				securitylevel = 1;
		
				// The privacy key sits inside the auth branch, so a privacy password on its own,
				// without auth, still gives level 0.
				if ((privPassword != null) && (!privPassword.isEmpty())) {

					if ((privPassword != null) && (privPassword.length() > 0)) {
				
						byte[] encryOutputKey = USMUtils.password_to_key(AuthProtocol, privPassword.getBytes(), privPassword.getBytes().length, engineID, privProtocol);
				
						uc.setPrivProtocol(privProtocol);
				
						// key length depends on the privacy protocol
						if (privProtocol == 48) {
							privKey = new byte[24];
							System.arraycopy(encryOutputKey, 0, privKey, 0, 24);
						} else if (privProtocol == 47) {
							privKey = new byte[32];
							System.arraycopy(encryOutputKey, 0, privKey, 0, 32);
						} else if (privProtocol == 46) {
							privKey = new byte[32];
							System.arraycopy(encryOutputKey, 0, privKey, 0, 32);
						} else {
							privKey = new byte[16];
							System.arraycopy(encryOutputKey, 0, privKey, 0, 16);
						}
				
						uc.setPrivKey(privKey);
						securitylevel |= 2;
					}
				}
			}
		}
		
		uc.setSecurityLevel(securitylevel);

		utbl.addEntry(uc);

		// Sets the API's engine ID to the same ID the keys were localized with.
		api.setSnmpEngineID(engineID);

	}

	/**
	 * Sends a trap to ipAdr:snmpport as userName, in context v3Context. Credentials are registered
	 * against mngEngineID. alarmCreationTime becomes the sysUpTime value, trapOIDValue becomes the
	 * snmpTrapOID value, and every element of varBinds must be an SnmpVarBind or a
	 * ClassCastException is thrown.
	 */
	public void sendV3Traps(byte[] mngEngineID,String userName, String authPassword, int AuthProtocol, String privPassword,int privProtocol, String trapOIDValue,Long alarmCreationTime, Vector varBinds, String ipAdr,String snmpport,String v3Context) throws AgentException {
		
		SnmpSession session = null;
		SnmpAPI api = new SnmpAPI();
		String engineID="";

		SnmpPDU pdu = new SnmpPDU();
		Snmp3Message message = (Snmp3Message) pdu.getMsg();

		// SNMPv2-Trap PDU
		pdu.setCommand((byte) 0xA7);

		session = new SnmpSession(api);
				
		UDPProtocolOptions opt = new UDPProtocolOptions(ipAdr);
		session.setVersion(3);

		try {
			// If snmpport is not a number, the NumberFormatException is logged and the remote port
			// is left unset by this method, while sending still goes ahead.
			opt.setRemotePort(Integer.parseInt(snmpport)); 
			
			engineID= "0x7f000001e8";
			
			if (engineID != null) {
				
				String val = engineID;

				if (val.startsWith("0x") || val.startsWith("0X")) {
					
					 engineID = new String(gethexValue(engineID));
				}

			}
		} catch (NumberFormatException nf) {
			
			System.err.println("Invalid Integer Arg");
			NmsLogManager.getLogger().info("Invalid Integer Arg");
		} catch (StringIndexOutOfBoundsException sf) {
			
			System.err.println("Invalid engineID. Please specify proper hex value. Exception = " + sf);
			NmsLogManager.getLogger().info("Invalid engineID. Please specify proper hex value. Exception = " + sf);
		}

		session.setProtocolOptions(opt);

		// The user has to be in the USM table before the session sends the PDU that carries this
		// user name.
		createUSMTable(userName.getBytes(), mngEngineID, AuthProtocol, authPassword, privPassword, api,privProtocol);
		api.setSnmpEngineID(mngEngineID);
		pdu.setUserName(userName.getBytes());
		pdu.setContextName(v3Context.getBytes());
				
		// sysUpTime has to be the first variable binding of an SNMPv2 trap, so it is added before
		// the trap OID.
		SnmpOID oid = new SnmpOID(".1.3.6.1.2.1.1.3.0");

		if (oid.toValue() == null) {
			System.err.println("Invalid OID argument: " + ".1.3.6.1.2.1.1.3.0");
			NmsLogManager.getLogger().info("Invalid OID argument: " + ".1.3.6.1.2.1.1.3.0");
		} else {

			SnmpVar var = null;

			try {
				// 67 is the TimeTicks type
				var = SnmpVar.createVariable(alarmCreationTime+"", (byte) 67);
			} catch (SnmpException se) {

				System.err.println("Cannot create variable: " + oid + " with value: ");
				NmsLogManager.getLogger().info("Cannot create variable: " + oid + " with value: ");
			}

			// making a new varbind from the oid and its value
			SnmpVarBind vb = new SnmpVarBind(oid, var);
			pdu.addVariableBinding(vb);
		}
						
		//Trap OID
		SnmpOID oidtrap = new SnmpOID(".1.3.6.1.6.3.1.1.4.1.0");
		if (oidtrap.toValue() == null) {
			System.err.println("Invalid OID argument: " +".1.3.6.1.6.3.1.1.4.1.0");
			NmsLogManager.getLogger().info("Invalid OID argument:" +".1.3.6.1.6.3.1.1.4.1.0");

		} else {
			SnmpVar var = null;

			try {
				// 6 is the OBJECT IDENTIFIER type
				var = SnmpVar.createVariable(trapOIDValue, (byte) 6);
			} catch (SnmpException se) {

				System.err.println("Cannot create variable: " + oidtrap + " with value: " + trapOIDValue);
				NmsLogManager.getLogger().info("Cannot create variable: " + oidtrap + " with value: " + trapOIDValue);
			}

			// making a new varbind from the oid and its value
			SnmpVarBind vb = new SnmpVarBind(oidtrap, var);
			pdu.addVariableBinding(vb);
			
			// The caller's bindings go after snmpTrapOID and are added only inside this branch, so
			// they are dropped if the trap OID fails to parse.
			for(int index=0; index<varBinds.size();index++){
				SnmpVarBind vbnew = (SnmpVarBind)varBinds.get(index);
				pdu.addVariableBinding(vbnew);
			}
		}

		//opening the session
		try {
			
			session.open();
			session.send(pdu);
		} catch (SnmpException se) {

			System.err.println("Sending PDU" + se.getMessage());
			NmsLogManager.getLogger().info("V3 trap is not sent:" + pdu);
		} finally {
			// Closing the session and the API in finally releases them after a send failure too.
			// The USM entry added above is lost with the API.
			session.close();
			api.close();
		}

	}
}
