/*
 * Exposes the security settings of one VAP group on one access point as a row of agent-table
 * columns, each a get/set pair over a VapConfig. setIndex must run first: it derives the group
 * name from the row index, and every accessor then re-fetches the VapConfig through getSecurityVap
 * using that name and the AP node index. Getters turn stored bytes into the public constant codes,
 * and setters turn them back. Most setters first check for null, for range, and for the current
 * authentication type, and throw AgentException with a numeric code instead of writing. Edits stay
 * in the config until the apply column is set to start, which passes the group's config, the AP
 * node and its AP group name to the config manager.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.snmp.util.ConversionUtils;
import com.renrator.nms.util.RenratorIpAddress;

public class VapSecurityEntry extends ApEntry {

	/**
	 * Authentication codes seen by the agent. The stored auth-type byte uses the same numbers, so
	 * getVapAuthType and setVapAuthType map each value to itself; for example, a stored 8 is
	 * reported as AUTH_WPA2PSK (8).
	 */
	public static final int AUTH_OPEN = 1;
	public static final int AUTH_SHARED = 2;
	public static final int AUTH_801X = 3;
	public static final int AUTH_AUTO = 4;
	public static final int AUTH_WPA = 5;
	public static final int AUTH_WPAPSK = 6;
	public static final int AUTH_WPA2 = 7;
	public static final int AUTH_WPA2PSK = 8;
	public static final int AUTH_WPAAUTO = 9;
	public static final int AUTH_WPAAUTOPSK = 10;
	public static final int AUTH_LOGIN_BASED = 11;

	/**
	 * Cipher codes seen by the agent. These differ from the stored cipher byte: WEP, TKIP, AES_OCB
	 * and AES_CCM are stored as 0 to 3, one less than their code, while NONE is stored as 6.
	 */
	public static final int CIPHER_WEP = 1;
	public static final int CIPHER_TKIP = 2;
	public static final int CIPHER_AES_OCB = 3;
	public static final int CIPHER_AES_CCM = 4;
	public static final int CIPHER_CKIP = 5;
	public static final int CIPHER_NONE = 6;

	public static final int HEX_TEXT = 1;
	public static final int ASCII_TEXT = 2;

	public static final int ACCESS_TYPE_NOACL = 0;
	public static final int ACCESS_TYPE_ALLOW = 1;
	public static final int ACCESS_TYPE_DENY = 2;

	public static final int VAP_CONFIG_APPLY_DONE = 1;
	public static final int VAP_CONFIG_APPLY_ERROR = 2;
	public static final int VAP_CONFIG_APPLY_PENDING = 3;
	public static final int VAP_CONFIG_APPLY_IN_PROGRESS = 4;
	public static final int VAP_CONFIG_APPLY_ROLLBACK = 5;
	public static final int VAP_CONFIG_APPLY_START = 6;
	public static final int VAP_CONFIG_RECONCILE = 7;
	public static final int VAP_CONFIG_AP_APPLY_SPECIFIC = 8;

	public static final int VERIFY_OPERATION_START = 1;
	public static final int VERIFY_OPERATION_VERIFYING = 2;
	public static final int VERIFY_OPERATION_CONSISTENT = 3;
	public static final int VERIFY_OPERATION_INCONSISTENT = 4;

	/**
	 * Reported for enabled flags, which the config stores as 1. These two are per-instance finals,
	 * not statics.
	 */
	protected final int TRUTH_VALUE_ENABLE = 1; //ENABLE
	/**
	 * Reported for disabled flags, which the config stores as 0.
	 */
	protected final int TRUTH_VALUE_DISABLE = 2; //DISABLE

	public static final byte MAX_DNS_NAME_URL = 4; //Max Number of DNS Names or URLs possible where the WLAN 
													//should be accessible
	String[] getDnsArray = new String[MAX_DNS_NAME_URL];
	/**
	 * Collects values from setDnsDomainArray and is passed whole to setDnsNameUrl. Its slots start
	 * as null, and only slots written through this instance hold strings.
	 */
	String[] setDnsArray = new String[MAX_DNS_NAME_URL];
	
	private String vapGroupName;

	/**
	 * Must be called before any accessor, because vapGroupName is the lookup key for every
	 * getSecurityVap call and for the apply-state checks. The name is decoded from the index
	 * starting at position 1.
	 */
	public void setIndex(int[] index) {
		super.setIndex(index);
		this.vapGroupName = ConversionUtils.instArrayToVapName(index, 1);
	}

	public String getVapGroupName() {
		return vapGroupName;
	}

	public Integer getVapSecurityEnable() throws AgentException {
		// The stored encryption byte is 1 or 0 and maps to enable (1) or disable (2); any other
		// stored value throws code 12.
		switch (getSecurityVap().getSecurityConfig().getEncryptionSetting()) {
		case 1:
			return new Integer(TRUTH_VALUE_ENABLE);
		case 0:
			return new Integer(TRUTH_VALUE_DISABLE);
		default:
			throw new AgentException("", (byte) 12);
		}
	}

	/**
	 * Maps enable (1) to stored 1 and disable (2) to stored 0; null throws code 10, and any other
	 * value throws code 12.
	 */
	public synchronized void setVapSecurityEnable(Integer value)
	throws AgentException {
		if (value == null) {
			throw new AgentException("", (byte) 10);
		}

		switch (value.intValue()) {
		case TRUTH_VALUE_ENABLE:
			getSecurityVap().getSecurityConfig().setEncryptionSetting((byte) 1);
			break;
		case TRUTH_VALUE_DISABLE:
			getSecurityVap().getSecurityConfig().setEncryptionSetting((byte) 0);
			break;
		default:
			throw new AgentException("", (byte) 12);
		}

	}

	public Integer getVapAuthType() throws AgentException {

		// The byte is masked with 0xFF so stored values above 127 do not turn negative. A stored 0
		// is reported as 0, which is not one of the AUTH_ constants.
		switch (getSecurityVap().getSecurityConfig().getAuthType() & 0xFF) {
		case 0:
			return new Integer(0);
		case 1:
			return new Integer(AUTH_OPEN);
		case 4:
			return new Integer(AUTH_AUTO);
		case 2:
			return new Integer(AUTH_SHARED);
		case 3:
			return new Integer(AUTH_801X);
		case 5:
			return new Integer(AUTH_WPA);
		case 6:
			return new Integer(AUTH_WPAPSK);
		case 9:
			return new Integer(AUTH_WPAAUTO);
		case 10:
			return new Integer(AUTH_WPAAUTOPSK);
		case 7:
			return new Integer(AUTH_WPA2);
		case 8:
			return new Integer(AUTH_WPA2PSK);
		case 11:
			return new Integer(AUTH_LOGIN_BASED);

		default:
			throw new AgentException("", (byte) 12);
		}
	}

	/**
	 * Accepts only the AUTH_ codes 1 to 11, writing the same number as a byte. The value 0, which
	 * the getter can return, is rejected with code 12.
	 */
	public synchronized void setVapAuthType(Integer value)
	throws AgentException {
		if (value == null) {
			throw new AgentException("", (byte) 10);
		}

		switch (value.intValue()) {
		case AUTH_OPEN:
			getSecurityVap().getSecurityConfig().setAuthType((byte) 1);
			break;
		case AUTH_SHARED:
			getSecurityVap().getSecurityConfig().setAuthType((byte) 2);
			break;
		case AUTH_801X:
			getSecurityVap().getSecurityConfig().setAuthType((byte) 3);
			break;
		case AUTH_AUTO:
			getSecurityVap().getSecurityConfig().setAuthType((byte) 4);
			break;
		case AUTH_WPA:
			getSecurityVap().getSecurityConfig().setAuthType((byte) 5);
			break;
		case AUTH_WPAPSK:
			getSecurityVap().getSecurityConfig().setAuthType((byte) 6);
			break;
		case AUTH_WPA2:
			getSecurityVap().getSecurityConfig().setAuthType((byte) 7);
			break;
		case AUTH_WPA2PSK:
			getSecurityVap().getSecurityConfig().setAuthType((byte) 8);
			break;
		case AUTH_WPAAUTO:
			getSecurityVap().getSecurityConfig().setAuthType((byte) 9);
			break;
		case AUTH_WPAAUTOPSK:
			getSecurityVap().getSecurityConfig().setAuthType((byte) 10);
			break;
		case AUTH_LOGIN_BASED:
			getSecurityVap().getSecurityConfig().setAuthType((byte) 11);
			break;

		default:
			throw new AgentException("", (byte) 12);
		}
	}

	public Integer getVapCipherType() throws AgentException {

		// For example, a stored 3 is reported as CIPHER_AES_CCM (4). A stored 4 or 5 has no case
		// and throws code 12.
		switch (getSecurityVap().getSecurityConfig().getCipherSetting()) {
		case 0:
			return new Integer(CIPHER_WEP);
		case 6:
			return new Integer(CIPHER_NONE);
		case 1:
			return new Integer(CIPHER_TKIP);
		case 2:
			return new Integer(CIPHER_AES_OCB);
		case 3:
			return new Integer(CIPHER_AES_CCM);
		default:
			throw new AgentException("", (byte) 12);
		}
	}

	/**
	 * The allowed cipher depends on the auth type currently stored, so set the auth type before
	 * the cipher. Each getVapAuthType call re-reads the config.
	 */
	public synchronized void setVapCipherType(Integer value)
	throws AgentException {
		if (value == null) {
			throw new AgentException("", (byte) 10);
		}

		switch (value.intValue()) {
		case CIPHER_WEP:
			// WEP (stored 0) is allowed only with 802.1X, auto, open or shared auth.
			if ((getVapAuthType().intValue() == AUTH_801X) || (getVapAuthType().intValue() == AUTH_AUTO)
					|| (getVapAuthType().intValue() == AUTH_OPEN) || (getVapAuthType().intValue() == AUTH_SHARED)) {
				getSecurityVap().getSecurityConfig().setCipherSetting((byte) 0);
			}
			else {
				throw new AgentException("", (byte) 12);
			}
			break;
		case CIPHER_TKIP:
			// TKIP (stored 1) is allowed with any of the six WPA and WPA2 variants.
			if ((getVapAuthType().intValue() == AUTH_WPA) || (getVapAuthType().intValue() == AUTH_WPAAUTO)
					|| (getVapAuthType().intValue() == AUTH_WPAAUTOPSK) || (getVapAuthType().intValue() == AUTH_WPA2)
					|| (getVapAuthType().intValue() == AUTH_WPA2PSK) || (getVapAuthType().intValue() == AUTH_WPAPSK)) {
				getSecurityVap().getSecurityConfig().setCipherSetting((byte) 1);
			}
			else {
				throw new AgentException("", (byte) 12);
			}
			break;
		// AES-CCM (stored 3) is allowed only with WPA2 or WPA2-PSK. For example, auth AUTH_WPA2PSK
		// (8) with value 4 stores 3, while AUTH_WPA (5) with value 4 throws code 12.
		case CIPHER_AES_CCM:
			if ((getVapAuthType().intValue() == AUTH_WPA2) || (getVapAuthType().intValue() == AUTH_WPA2PSK)) {
				getSecurityVap().getSecurityConfig().setCipherSetting((byte) 3);
			}
			else {
				throw new AgentException("", (byte) 12);
			}
			break;
		case CIPHER_NONE:
			if ((getVapAuthType().intValue() == AUTH_OPEN)) {
				getSecurityVap().getSecurityConfig().setCipherSetting((byte) 6);
			}
			else {
				throw new AgentException("", (byte) 12);
			}
			break;
		// AES_OCB and CKIP fall through to the default, so they are rejected like unknown codes.
		case CIPHER_AES_OCB:
			//Hardware Not Supported
		case CIPHER_CKIP:
			//Cisco Specific, Never used
		default:
			throw new AgentException("", (byte) 12);
		}

	}

	/**
	 * Returns the stored key only under shared or auto auth; otherwise it returns an empty string.
	 * The same rule applies to keys 2 to 4.
	 */
	public String getVapKey1() throws AgentException {

		if ((getVapAuthType().intValue() == AUTH_SHARED) || (getVapAuthType().intValue() == AUTH_AUTO)) {
			return getSecurityVap().getSecurityConfig().getEncryptionKey1();
		}
		else {
			return new String();
		}
	}

	/**
	 * Stores the key whatever the auth type, unlike the getter; only null is rejected. Keys 2 to 4
	 * follow the same pattern.
	 */
	public synchronized void setVapKey1(String value)
	throws AgentException {
		if (value == null) {
			throw new AgentException("", (byte) 10);
		}

		getSecurityVap().getSecurityConfig().setEncryptionKey1(value);
	}

	public String getVapKey2() throws AgentException {
		if ((getVapAuthType().intValue() == AUTH_SHARED) || (getVapAuthType().intValue() == AUTH_AUTO)) {
			return getSecurityVap().getSecurityConfig().getEncryptionKey2();
		}
		else {
			return new String();
		}
	}

	public synchronized void setVapKey2(String value)
	throws AgentException {
		if (value == null) {
			throw new AgentException("", (byte) 10);
		}
		getSecurityVap().getSecurityConfig().setEncryptionKey2(value);
	}

	public String getVapKey3() throws AgentException {
		if ((getVapAuthType().intValue() == AUTH_SHARED) || (getVapAuthType().intValue() == AUTH_AUTO)) {
			return getSecurityVap().getSecurityConfig().getEncryptionKey3();
		}
		else {
			return new String();
		}
	}

	public synchronized void setVapKey3(String value)
	throws AgentException {
		if (value == null) {
			throw new AgentException("", (byte) 10);
		}

		getSecurityVap().getSecurityConfig().setEncryptionKey3(value);
	}

	public String getVapKey4() throws AgentException {
		if ((getVapAuthType().intValue() == AUTH_SHARED) || (getVapAuthType().intValue() == AUTH_AUTO)) {
			return getSecurityVap().getSecurityConfig().getEncryptionKey4();
		}
		else {
			return new String();
		}
	}

	public synchronized void setVapKey4(String value)
	throws AgentException {
		if (value == null) {
			throw new AgentException("", (byte) 10);
		}

		getSecurityVap().getSecurityConfig().setEncryptionKey4(value);
	}

	public Integer getVapKeyIndex() throws AgentException {
		// The stored byte is widened with sign extension, so a stored 0xFF reads back as -1.
		return new Integer(new Byte(getSecurityVap().getSecurityConfig().getDefaultKeyId()).intValue());
	}

	/**
	 * Writes only under shared or auto auth, or under open auth with the WEP cipher. Under any
	 * other auth type the call returns without error and changes nothing. The value is narrowed
	 * with byteValue, so 257 would be stored as 1.
	 */
	public synchronized void setVapKeyIndex(Integer value)
	throws AgentException {
		if (value == null) {
			throw new AgentException("", (byte) 10);
		}

		if ((getVapAuthType().intValue() == AUTH_SHARED) || (getVapAuthType().intValue() == AUTH_AUTO)
				|| ((getVapAuthType().intValue() == AUTH_OPEN) && (getVapCipherType().intValue() == CIPHER_WEP))) {
			getSecurityVap().getSecurityConfig().setDefaultKeyId(value.byteValue());
		}
	}

	public String getVapPassPhrase() throws AgentException {
		// Always returns this fixed mask text; the stored pass phrase is never read.
		return new String("*********** PassPhrase is never displayed in clear text *********** ");
	}

	/**
	 * Stores the phrase only for the PSK auth types. For any other type the call returns silently
	 * without writing.
	 */
	public synchronized void setVapPassPhrase(String value)
	throws AgentException {
		if (value == null) {
			throw new AgentException("", (byte) 10);
		}

		if ((getVapAuthType().intValue() == AUTH_WPAPSK) || (getVapAuthType().intValue() == AUTH_WPAAUTOPSK)
				|| (getVapAuthType().intValue() == AUTH_WPA2PSK)) {
			getSecurityVap().getSecurityConfig().setPassPhrase(value);
		}
	}

	public Integer getVapKeyInputType() throws AgentException {

		// Masked with 0xFF; only stored 1 (hex) and 2 (ASCII) are valid, and anything else throws
		// code 12.
		switch ((getSecurityVap().getSecurityConfig().getKeyInputType() & 0xFF)) {
		case 1:
			return new Integer(HEX_TEXT);
		case 2:
			return new Integer(ASCII_TEXT);
		default:
			throw new AgentException("", (byte) 12);
		}
	}

	/**
	 * An unknown value throws code 10 here, while an invalid stored value in the getter throws
	 * code 12.
	 */
	public synchronized void setVapKeyInputType(Integer value)
	throws AgentException {
		if (value == null) {
			throw new AgentException("", (byte) 10);
		}

		switch (value.intValue()) {
		case HEX_TEXT:
			getSecurityVap().getSecurityConfig().setKeyInputType((byte) 1);
			break;
		case ASCII_TEXT:
			getSecurityVap().getSecurityConfig().setKeyInputType((byte) 2);
			break;

		default:
			throw new AgentException("", (byte) 10);
		}

	}

	public Integer getVapGroupKeyUpdate() throws AgentException {
		return getSecurityVap().getSecurityConfig().getGroupKeyUpdateInterval();
	}

	/**
	 * Unlike setVapPassPhrase, a non-PSK auth type is rejected with code 10 rather than ignored.
	 */
	public synchronized void setVapGroupKeyUpdate(Integer value)
	throws AgentException {
		if (value == null) {
			throw new AgentException("", (byte) 10);
		}

		if ((getVapAuthType().intValue() == AUTH_WPA2PSK) || (getVapAuthType().intValue() == AUTH_WPAAUTOPSK)
				|| (getVapAuthType().intValue() == AUTH_WPAPSK)) {
			getSecurityVap().getSecurityConfig().setGroupKeyUpdateInterval(value);
		}
		else {
			throw new AgentException("", (byte) 10);
		}
	}

	/**
	 * Converts the stored primary RADIUS address to a string through RenratorIpAddress.
	 */
	public String getVapRadiusIp() throws AgentException {
		return RenratorIpAddress.getIpAddressString(getSecurityVap().getRadiusConfig().getRadiusIpAddr());
	}

	/**
	 * The primary RADIUS columns are writable under 802.1X, WPA, WPA2, WPA-auto and login-based
	 * auth; other auth types throw code 10.
	 */
	public synchronized void setVapRadiusIp(String value)
	throws AgentException {
		if (value == null) {
			throw new AgentException("", (byte) 10);
		}

		if ((getVapAuthType().intValue() == AUTH_801X) || (getVapAuthType().intValue() == AUTH_WPA)
				|| (getVapAuthType().intValue() == AUTH_WPA2) || (getVapAuthType().intValue() == AUTH_WPAAUTO)
				|| (getVapAuthType().intValue() == AUTH_LOGIN_BASED)) {
			getSecurityVap().getRadiusConfig().setRadiusIpAddr(RenratorIpAddress.getIpAddress(value));
		}
		else {
			throw new AgentException("", (byte) 10);
		}
	}

	public Integer getVapRadiusPort() throws AgentException {
		return getSecurityVap().getRadiusConfig().getRadiusPort();
	}

	/**
	 * Null, a value outside 1 to 65535, and a disallowed auth type all throw the same code 10.
	 */
	public synchronized void setVapRadiusPort(Integer value)
	throws AgentException {
		if ((value != null) && (value.intValue() >= 1) && (value.intValue() <= 65535)) {
			if ((getVapAuthType().intValue() == AUTH_801X) || (getVapAuthType().intValue() == AUTH_WPA)
					|| (getVapAuthType().intValue() == AUTH_WPA2) || (getVapAuthType().intValue() == AUTH_WPAAUTO)
					|| (getVapAuthType().intValue() == AUTH_LOGIN_BASED)) {
				getSecurityVap().getRadiusConfig().setRadiusPort(value);
			}
			else {
				throw new AgentException("", (byte) 10);
			}
		}
		else {
			throw new AgentException("", (byte) 10);
		}

	}

	public Integer getVapRadiusAcctPort() throws AgentException {
		return getSecurityVap().getRadiusConfig().getRadiusAcctPort();
	}

	public synchronized void setVapRadiusAcctPort(Integer value)
	throws AgentException {
		if ((value != null) && (value.intValue() >= 1) && (value.intValue() <= 65535)) {
			if ((getVapAuthType().intValue() == AUTH_801X) || (getVapAuthType().intValue() == AUTH_WPA)
					|| (getVapAuthType().intValue() == AUTH_WPA2) || (getVapAuthType().intValue() == AUTH_WPAAUTO)
					|| (getVapAuthType().intValue() == AUTH_LOGIN_BASED)) {
				getSecurityVap().getRadiusConfig().setRadiusAcctPort(value);
			}
			else {
				throw new AgentException("", (byte) 10);
			}
		}
		else {
			throw new AgentException("", (byte) 10);
		}

	}

	public String getVapRadiusSecretKey() throws AgentException {
		// Always returns this fixed mask text; the stored secret is never read.
		return new String("*********** Secret key is never displayed in clear text *********** ");
	}

	/**
	 * An empty string is rejected along with null, so a secret cannot be cleared through this
	 * column.
	 */
	public synchronized void setVapRadiusSecretKey(String value)
	throws AgentException {
		if ((value == null) || (value.length() == 0)) {
			throw new AgentException("", (byte) 10);
		}

		if ((getVapAuthType().intValue() == AUTH_801X) || (getVapAuthType().intValue() == AUTH_WPA)
				|| (getVapAuthType().intValue() == AUTH_WPA2) || (getVapAuthType().intValue() == AUTH_WPAAUTO)
				|| (getVapAuthType().intValue() == AUTH_LOGIN_BASED)) {
			getSecurityVap().getRadiusConfig().setRadiusSecretKey(value);
		}
		else {
			throw new AgentException("", (byte) 10);
		}
	}

	public Integer getVapAclPolicy() throws AgentException {
		// The stored policy 0, 1 or 2 maps to the same number; anything else throws code 12.
		switch (getSecurityVap().getVapAclPolicy()) {
		case 0:
			return new Integer(ACCESS_TYPE_NOACL);
		case 1:
			return new Integer(ACCESS_TYPE_ALLOW);
		case 2:
			return new Integer(ACCESS_TYPE_DENY);
		default:
			throw new AgentException("", (byte) 12);
		}
	}

	/**
	 * Only allow (1) and deny (2) can be written. ACCESS_TYPE_NOACL (0), though the getter can
	 * report it, is rejected with code 12.
	 */
	public synchronized void setVapAclPolicy(Integer value)
	throws AgentException {
		if (value == null) {
			throw new AgentException("", (byte) 10);
		}

		switch (value.intValue()) {
		case ACCESS_TYPE_ALLOW:
			getSecurityVap().setVapAclPolicy((byte) 1);
			break;
		case ACCESS_TYPE_DENY:
			getSecurityVap().setVapAclPolicy((byte) 2);
			break;
		default:
			throw new AgentException("", (byte) 12);
		}
	}

	/**
	 * Status values 6 and 7 from the base row are passed through unchanged. Otherwise the result
	 * comes from getVapGroupStatus (1 or 3), and 2 is kept if that call throws.
	 */
	public Integer getVapSecurityStatus() throws AgentException {
		Integer status = super.getrowStatus();
		if (status.intValue() == 7 || status.intValue() == 6) {
			return status;
		}
		Integer returnValue = new Integer(2);
		try {
			returnValue = getVapGroupStatus();
		}
		catch (AgentException ae) {
			// Keeps the default status
		}
		return returnValue;
	}

	/**
	 * setVapGroupStatus throws for every value and the catch discards it. A non-null value
	 * therefore returns normally and changes nothing.
	 */
	public synchronized void setVapSecurityStatus(Integer rowStatus)
	throws AgentException {
		if (rowStatus == null) {
			throw new AgentException("", (byte) 10);
		}

		try {
			setVapGroupStatus(rowStatus);
		}
		catch (AgentException ae) {
			// Nothing to be done
		}

	}

	public Integer getVapSecurityConfigApply() throws AgentException {

		// The checks run in priority order: in progress, then last failure, then pending changes,
		// then done. The in-progress key is the AP node index concatenated with the group name,
		// the failure check uses the group name alone, and the change check passes both
		// separately.
		if (getConfigManager().isVapSecurityOperationInProgress(apNodeIndex() + vapGroupName)) {
			return new Integer(VAP_CONFIG_APPLY_IN_PROGRESS);
		}

		if (getConfigManager().isVapLastOperationInFailure(vapGroupName)) {
			return new Integer(VAP_CONFIG_APPLY_ERROR);
		}

		if (getConfigManager().isVapSecurityConfigChanged(vapGroupName, apNodeIndex())) {
			return new Integer(VAP_CONFIG_APPLY_PENDING);
		}

		return new Integer(VAP_CONFIG_APPLY_DONE);

	}

	public synchronized void setVapSecurityConfigApply(Integer configApply)
	throws AgentException {
		if (configApply == null) {
			throw new AgentException("", (byte) 10);
		}

		// Done, error, pending and in-progress are status values that can only be read, so writing
		// them throws code 12. Rollback, reconcile and AP-specific are accepted with no action.
		switch (configApply.intValue()) {
		case VAP_CONFIG_APPLY_DONE:
		case VAP_CONFIG_APPLY_ERROR:
		case VAP_CONFIG_APPLY_PENDING:
		case VAP_CONFIG_APPLY_IN_PROGRESS:
			throw new AgentException("", (byte) 12);
		case VAP_CONFIG_RECONCILE:
		case VAP_CONFIG_APPLY_ROLLBACK:
		case VAP_CONFIG_AP_APPLY_SPECIFIC:
			break;
		case VAP_CONFIG_APPLY_START:
			// A second start is refused with code 13 while an apply for the same node-and-group
			// key is still running.
			if (getConfigManager().isVapSecurityOperationInProgress(apNodeIndex() + vapGroupName)) {
				throw new AgentException("", (byte) 13);
			}
			// The config manager receives the AP node, its AP group name, and the security
			// VapConfig fetched for this group and node.
			ApNode node = getConfigManager().getApNode(apNodeIndex());
			String brGroup = node.getApSysConfig().getApGroupName();
			VapConfig secVap = getConfigManager().getSecurityVap(vapGroupName, apNodeIndex());
			getConfigManager().applyVapGroupSecurityConfig(vapGroupName, brGroup, node, secVap);
			break;
		default:
			throw new AgentException("", (byte) 10);
		}
	}

	/**
	 * Called anew on each access, so every getter and setter works on the VapConfig the config
	 * manager holds at that moment, and nothing is cached in this entry.
	 */
	private VapConfig getSecurityVap() throws AgentException {
		return getConfigManager().getSecurityVap(getVapGroupName(), getApNodeIndex());
	}

	public Integer getVapGroupStatus() throws AgentException {

		// A null lookup reports 3, meaning the group has no security config for this node; any
		// found config reports 1.
		if (getSecurityVap() == null) {
			return new Integer(3);
		}
		else {
			return new Integer(1);
		}
	}

	public synchronized void setVapGroupStatus(Integer rowStatus)
	throws AgentException {
		if (rowStatus == null) {
			throw new AgentException("", (byte) 10);
		}

		// Every case throws: values 1 to 6 throw code 12 (4 and 5 fall through to that group), and
		// all others throw code 10.
		switch (rowStatus.intValue()) {

		case 4:
		case 5:

		case 1:
		case 2:
		case 3:
		case 6:
			throw new AgentException("", (byte) 12);
		default:
			throw new AgentException("", (byte) 10);
		}

	}

	public Integer getVapLoginPageUrlFlag() throws AgentException {

		// Returns 0, outside the truth-value codes, when the auth type is not login-based.
		if (getVapAuthType().intValue() != AUTH_LOGIN_BASED) {
			return new Integer(0);
		}

		switch (getSecurityVap().getUrlRedirection().getLoginUrlFlag()) {
		case 1:
			return new Integer(TRUTH_VALUE_ENABLE);
		case 0:
			return new Integer(TRUTH_VALUE_DISABLE);

		default:
			throw new AgentException("", (byte) 12);
		}

	}

	public synchronized void setVapLoginPageUrlFlag(Integer flag)
	throws AgentException {
		// The auth type is checked before null, so under a non-login-based type a null flag throws
		// the same code 10.
		if (getVapAuthType().intValue() != AUTH_LOGIN_BASED) {
			throw new AgentException("", (byte) 10);
		}
		if (flag == null) {
			throw new AgentException("", (byte) 10);
		}

		// The truth values map to stored 1 (enable) and stored 0 (disable).
		switch (flag.intValue()) {
		case 1:
			getSecurityVap().getUrlRedirection().setLoginUrlFlag(1);
			break;
		case 2:
			getSecurityVap().getUrlRedirection().setLoginUrlFlag(0);
			break;
		default:
			throw new AgentException("", (byte) 12);
		}

	}

	public String getVapLoginPageUrl() throws AgentException {
		if (getVapAuthType().intValue() != AUTH_LOGIN_BASED) {
			return new String();
		}

		// Reads the stored home-page URL. The setter below writes the login-success URL, which
		// getVapHomePageUrl returns.
		return getSecurityVap().getUrlRedirection().getHomePageUrl();
	}

	public synchronized void setVapLoginPageUrl(String url)
	throws AgentException {
		if (getVapAuthType().intValue() != AUTH_LOGIN_BASED) {
			throw new AgentException("", (byte) 10);
		}
		if (url == null) {
			throw new AgentException("", (byte) 10);
		}

		getSecurityVap().getUrlRedirection().setLoginSuccessUrl(url);
	}

	public String getVapHomePageUrl() throws AgentException {
		if (getVapAuthType().intValue() != AUTH_LOGIN_BASED) {
			return new String();
		}

		// Reads the stored login-success URL. setVapHomePageUrl writes the home-page URL, which
		// getVapLoginPageUrl returns.
		return getSecurityVap().getUrlRedirection().getLoginSuccessUrl();
	}

	public synchronized void setVapHomePageUrl(String url)
	throws AgentException {
		if (getVapAuthType().intValue() != AUTH_LOGIN_BASED) {
			throw new AgentException("", (byte) 10);
		}
		if (url == null) {
			throw new AgentException("", (byte) 10);
		}

		getSecurityVap().getUrlRedirection().setHomePageUrl(url);
	}

	/**
	 * The four login-page domain columns map to DNS slots 0 to 3 and are empty strings unless the
	 * auth type is login-based.
	 */
	public String getVapLoginPageDomain1() throws AgentException {
		if (getVapAuthType().intValue() != AUTH_LOGIN_BASED) {
			return new String();
		}

		return getDnsDomainArray(0);
	}

	/**
	 * Setting requires login-based auth and a non-null domain, and then writes slot 0 through
	 * setDnsDomainArray. Domains 2 to 4 use slots 1 to 3.
	 */
	public synchronized void setVapLoginPageDomain1(String domain)
	throws AgentException {
		if (getVapAuthType().intValue() != AUTH_LOGIN_BASED) {
			throw new AgentException("", (byte) 10);
		}
		if (domain == null) {
			throw new AgentException("", (byte) 10);
		}

		setDnsDomainArray(0, domain);
	}

	public String getVapLoginPageDomain2() throws AgentException {
		if (getVapAuthType().intValue() != AUTH_LOGIN_BASED) {
			return new String();
		}

		return getDnsDomainArray(1);
	}

	public synchronized void setVapLoginPageDomain2(String domain)
	throws AgentException {
		if (getVapAuthType().intValue() != AUTH_LOGIN_BASED) {
			throw new AgentException("", (byte) 10);
		}
		if (domain == null) {
			throw new AgentException("", (byte) 10);
		}

		setDnsDomainArray(1, domain);
	}

	public String getVapLoginPageDomain3() throws AgentException {
		if (getVapAuthType().intValue() != AUTH_LOGIN_BASED) {
			return new String();
		}

		return getDnsDomainArray(2);
	}

	public synchronized void setVapLoginPageDomain3(String domain)
	throws AgentException {
		if (getVapAuthType().intValue() != AUTH_LOGIN_BASED) {
			throw new AgentException("", (byte) 10);
		}
		if (domain == null) {
			throw new AgentException("", (byte) 10);
		}

		setDnsDomainArray(2, domain);
	}

	public String getVapLoginPageDomain4() throws AgentException {
		if (getVapAuthType().intValue() != AUTH_LOGIN_BASED) {
			return new String();
		}

		return getDnsDomainArray(3);
	}

	public synchronized void setVapLoginPageDomain4(String domain)
	throws AgentException {
		if (getVapAuthType().intValue() != AUTH_LOGIN_BASED) {
			throw new AgentException("", (byte) 10);
		}
		if (domain == null) {
			throw new AgentException("", (byte) 10);
		}

		setDnsDomainArray(3, domain);
	}

	/**
	 * Indexes the config's array directly. Callers pass 0 to 3, within MAX_DNS_NAME_URL.
	 */
	public String getDnsDomainArray(int dnsDomain) throws AgentException {
		getDnsArray = getSecurityVap().getUrlRedirection().getDnsNameUrl();
		return getDnsArray[dnsDomain];
	}

	/**
	 * Writes into setDnsArray, not into the array just read, and then hands the whole setDnsArray
	 * to the config. For example, after only setVapLoginPageDomain2, the config receives slot 1
	 * set and slots 0, 2 and 3 null.
	 */
	public void setDnsDomainArray(int dnsDomain, String url)
	throws AgentException {
		getDnsArray = getSecurityVap().getUrlRedirection().getDnsNameUrl();
		setDnsArray[dnsDomain] = url;
		getSecurityVap().getUrlRedirection().setDnsNameUrl(setDnsArray);
	}

	public Integer getVapBackUpRadiusFlag() throws AgentException {
		// The stored backup-RADIUS flag 1 or 0 maps to enable or disable; any other value throws
		// code 12.
		switch (getSecurityVap().getUrlRedirection().getSecRadiusConfigured()) {
		case 1:
			return new Integer(TRUTH_VALUE_ENABLE);
		case 0:
			return new Integer(TRUTH_VALUE_DISABLE);
		default:
			throw new AgentException("", (byte) 12);
		}
	}

	/**
	 * The backup-RADIUS columns allow 802.1X, WPA, WPA2 and WPA-auto auth, which is the primary
	 * RADIUS list without login-based.
	 */
	public synchronized void setVapBackUpRadiusFlag(Integer flag)
	throws AgentException {

		if (flag == null) {
			throw new AgentException("", (byte) 10);
		}

		if ((getVapAuthType().intValue() == AUTH_801X) || (getVapAuthType().intValue() == AUTH_WPA)
				|| (getVapAuthType().intValue() == AUTH_WPA2) || (getVapAuthType().intValue() == AUTH_WPAAUTO)) {

			switch (flag.intValue()) {
			case TRUTH_VALUE_ENABLE:
				getSecurityVap().getUrlRedirection().setSecRadiusConfigured((byte) 1);
				break;
			case TRUTH_VALUE_DISABLE:
				getSecurityVap().getUrlRedirection().setSecRadiusConfigured((byte) 0);
				break;
			default:
				throw new AgentException("", (byte) 12);
			}
		}
		else {
			throw new AgentException("", (byte) 10);
		}
	}

	public String getVapBackUpRadiusIp() throws AgentException {
		return RenratorIpAddress.getIpAddressString(getSecurityVap().getUrlRedirection().getSecRadiusConfig().getRadiusIpAddr());
	}

	public synchronized void setVapBackUpRadiusIp(String value)
	throws AgentException {
		if (value == null) {
			throw new AgentException("", (byte) 10);
		}

		// Writing a backup address requires the backup flag to be enabled first. A successful
		// write also stores the flag as 1 again.
		if (getVapBackUpRadiusFlag().intValue() == TRUTH_VALUE_DISABLE) {
			throw new AgentException("", (byte) 10);
		}

		if ((getVapAuthType().intValue() == AUTH_801X) || (getVapAuthType().intValue() == AUTH_WPA)
				|| (getVapAuthType().intValue() == AUTH_WPA2) || (getVapAuthType().intValue() == AUTH_WPAAUTO)) {
			getSecurityVap().getUrlRedirection().getSecRadiusConfig().setRadiusIpAddr(RenratorIpAddress.getIpAddress(value));
			getSecurityVap().getUrlRedirection().setSecRadiusConfigured(1);
		}
		else {
			throw new AgentException("", (byte) 10);
		}
	}

	public Integer getVapBackUpRadiusPort() throws AgentException {
		return getSecurityVap().getUrlRedirection().getSecRadiusConfig().getRadiusPort();
	}

	public synchronized void setVapBackUpRadiusPort(Integer value)
	throws AgentException {
		if ((value != null) && (value.intValue() >= 1) && (value.intValue() <= 65535)) {
			// The range is checked before the flag and the auth type, and any failure throws code
			// 10. On success the configured flag is set to 1, as for the address.
			if (getVapBackUpRadiusFlag().intValue() == TRUTH_VALUE_DISABLE) {
				throw new AgentException("", (byte) 10);
			}

			if ((getVapAuthType().intValue() == AUTH_801X) || (getVapAuthType().intValue() == AUTH_WPA)
					|| (getVapAuthType().intValue() == AUTH_WPA2) || (getVapAuthType().intValue() == AUTH_WPAAUTO)) {
				getSecurityVap().getUrlRedirection().getSecRadiusConfig().setRadiusPort(value);
				getSecurityVap().getUrlRedirection().setSecRadiusConfigured(1);
			}
			else {
				throw new AgentException("", (byte) 10);
			}
		}
		else {
			throw new AgentException("", (byte) 10);
		}

	}

	public Integer getVapBackUpRadiusAcctPort() throws AgentException {
		return getSecurityVap().getUrlRedirection().getSecRadiusConfig().getRadiusAcctPort();
	}

	public synchronized void setVapBackUpRadiusAcctPort(Integer value)
	throws AgentException {
		// Follows the same order of checks as the backup port: range, then flag, then auth type,
		// then write and mark as configured.
		if ((value != null) && (value.intValue() >= 1) && (value.intValue() <= 65535)) {
			if (getVapBackUpRadiusFlag().intValue() == TRUTH_VALUE_DISABLE) {
				throw new AgentException("", (byte) 10);
			}

			if ((getVapAuthType().intValue() == AUTH_801X) || (getVapAuthType().intValue() == AUTH_WPA)
					|| (getVapAuthType().intValue() == AUTH_WPA2) || (getVapAuthType().intValue() == AUTH_WPAAUTO)) {
				getSecurityVap().getUrlRedirection().getSecRadiusConfig().setRadiusAcctPort(value);
				getSecurityVap().getUrlRedirection().setSecRadiusConfigured(1);
			}
			else {
				throw new AgentException("", (byte) 10);
			}
		}
		else {
			throw new AgentException("", (byte) 10);
		}

	}

	public String getVapBackUpRadiusSecretKey() throws AgentException {
		// Always returns this fixed mask text; the stored backup secret is never read.
		return new String("*********** Secret key is never displayed in clear text *********** ");
	}

	public synchronized void setVapBackUpRadiusSecretKey(String value)
	throws AgentException {
		// Null or empty input is rejected before the backup flag or the auth type is consulted.
		if ((value == null) || (value.length() == 0)) {
			throw new AgentException("", (byte) 10);
		}

		if (getVapBackUpRadiusFlag().intValue() == TRUTH_VALUE_DISABLE) {
			throw new AgentException("", (byte) 10);
		}

		if ((getVapAuthType().intValue() == AUTH_801X) || (getVapAuthType().intValue() == AUTH_WPA)
				|| (getVapAuthType().intValue() == AUTH_WPA2) || (getVapAuthType().intValue() == AUTH_WPAAUTO)) {
			getSecurityVap().getUrlRedirection().getSecRadiusConfig().setRadiusSecretKey(value);
			getSecurityVap().getUrlRedirection().setSecRadiusConfigured(1);
		}
		else {
			throw new AgentException("", (byte) 10);
		}
	}

	public Integer getVapRadiusTimeout() throws AgentException {

		return new Integer(getSecurityVap().getUrlRedirection().getRadiusTimeout());
	}

	public synchronized void setVapRadiusTimeout(Integer value)
	throws AgentException {
		// Only 2 to 5 are accepted, so byteValue cannot truncate the value.
		if (value == null || value.intValue() < 2 || value.intValue() > 5 ) {
			throw new AgentException("", (byte) 10);
		}

		if ((getVapAuthType().intValue() == AUTH_801X) || (getVapAuthType().intValue() == AUTH_WPA)
				|| (getVapAuthType().intValue() == AUTH_WPA2) || (getVapAuthType().intValue() == AUTH_WPAAUTO)) {
			getSecurityVap().getUrlRedirection().setRadiusTimeout(value.byteValue());
		}
		else {
			throw new AgentException("", (byte) 10);
		}
	}

	public Integer getVapRadiusRetryCount() throws AgentException {
		return new Integer(getSecurityVap().getUrlRedirection().getRadiusRetryCount());
	}

	public synchronized void setVapRadiusRetryCount(Integer value)
	throws AgentException {
		// Only 1 to 5 are accepted before the auth-type check, which uses the same four auth types
		// as the backup RADIUS columns.
		if (value == null || value.intValue() < 1 || value.intValue() > 5 ) {
			throw new AgentException("", (byte) 10);
		}

		if ((getVapAuthType().intValue() == AUTH_801X) || (getVapAuthType().intValue() == AUTH_WPA)
				|| (getVapAuthType().intValue() == AUTH_WPA2) || (getVapAuthType().intValue() == AUTH_WPAAUTO)) {
			getSecurityVap().getUrlRedirection().setRadiusRetryCount(value.byteValue());
		}
		else {
			throw new AgentException("", (byte) 10);
		}

	}

}
