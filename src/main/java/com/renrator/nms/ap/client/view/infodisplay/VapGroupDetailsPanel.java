/*
 * Builds a scrollable, read-only summary of one virtual access point's configuration from a
 * VapConfig, using the ApSysConfig for the model number, the roaming mode and the TLV version. The
 * constructor works section by section: it fills three parallel lists (label, display value, size)
 * with one entry per row, builds a titled InfoPanel from them, then clears the lists so the next
 * section starts empty. Once every section is built, it stacks a subset of them vertically inside
 * a scroll pane. The authentication type, TLV version and portal type decide which security,
 * RADIUS and URL sections appear. main shows the panel inside a StatusDialog on the Swing event
 * thread.
 */
package com.renrator.nms.ap.client.view.infodisplay;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.client.view.panels.ApWlanSecurityPanel;
import com.renrator.nms.ap.client.view.panels.VapRadioSettingsPanel;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.data.AclConfig;
import com.renrator.nms.ap.tlv.data.ApControllerConfig;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.WrappingLabel;
import com.renrator.nms.client.view.panels.InfoPanel;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * Each InfoPanel field holds one titled section; most are built unconditionally in the
 * constructor, even when the later layout step does not add them.
 */
public class VapGroupDetailsPanel extends JPanel implements ApTlvConstants {
	private JScrollPane jScrollPane = null;

	private JPanel detailsPanel = null;

	private InfoPanel basicDetailPanel = null;

	private InfoPanel radioSettingsPanel = null;

	private InfoPanel vlanSettingsPanel = null;

	private InfoPanel securitySettingsPanel = null;

	private InfoPanel passPhraseSetPanel = null;

	private InfoPanel radiusSettingsPanel = null;

	private InfoPanel encryptionKeySetPanel = null;

	private InfoPanel urlKeySetPanel = null;

	private InfoPanel aclSettingsPanel = null;

	private InfoPanel protectionSettingsPanel = null;

	private InfoPanel urlSettingsPanel = null;

	private InfoPanel vrlSettingsPanel = null;

	private InfoPanel iappSettingsPanel = null;

	private InfoPanel wmmSettingsPanel = null;

	private boolean securityFlag = false;

	/**
	 * Kept so the later layout step can read the TLV version again, after the sections are built.
	 */
	private ApSysConfig apSc = null;
	
	/**
	 * Both stay null unless the TLV version is at least 12 and the portal type is 1; the secondary
	 * one also needs getSecRadiusConfigured() to equal 1.
	 */
	private InfoPanel priRadiusSettingsPanel = null;
	private InfoPanel secRadiusSettingsPanel = null;

	public VapGroupDetailsPanel(ApSysConfig apSc, VapConfig vapConfig, String title) {
		this.apSc = apSc;
		// Index i in myFields, myValues and mySizes together describes one row, so every add to
		// one list is paired with an add to the other two. Every row in this constructor uses size
		// 1.
		ArrayList<String> myFields = new ArrayList<String>();
		ArrayList<String> myValues = new ArrayList<String>();
		ArrayList<Integer> mySizes = new ArrayList<Integer>();

		myFields.add(ApGuiUtils.getBundleString("VAP_Name"));
		myValues.add(vapConfig.getVapName());
		mySizes.add(new Integer(1));
		
		myFields.add(ApGuiUtils.getBundleString("VAP_SSID"));
		myValues.add(vapConfig.getSSID());
		mySizes.add(new Integer(1));

		// The first section always has exactly two rows, the VAP name and the SSID.
		basicDetailPanel = new InfoPanel(ApGuiUtils.getBundleString("Name/SSID_Configuration"), myFields, myValues, mySizes);
		myFields.clear();
		myValues.clear();
		mySizes.clear();
		
		// Stays -1 unless the model number is 2017 or 2018, in which case it becomes 1.
		int apTypeFromFile = -1;
		if(apSc.getApMc().getIntModelNo() == 2017 || apSc.getApMc().getIntModelNo() == 2018){
			apTypeFromFile = 1;
		}
		ApControllerConfig apCtrlConfig = apSc.getApControllerConfig();
		byte apRoamingMode = (byte) apCtrlConfig.getApRoamingMode();
		
		// Transmit power and multicast rate rows are added only when the roaming mode is 0 and the
		// model check above set the flag. For example, model 2018 with roaming mode 0 gives a
		// five-row radio section, while any other combination gives three rows (DTIM,
		// fragmentation and RTS/CTS).
		if((apRoamingMode == 0) && (apTypeFromFile == 1)){
			myFields.add(Utils.getBundleString("Transmit_Power"));
			myValues.add("" + vapConfig.getTransmitPower()+" dBm");
			mySizes.add(new Integer(1));
			
			myFields.add(Utils.getBundleString("Multicast_Rate"));
			myValues.add(""+VapRadioSettingsPanel.getDisplayFromMulticastRate(vapConfig.getMulticastRate()));
			mySizes.add(new Integer(1));
		}
		myFields.add(ApGuiUtils.getBundleString("DTIM"));
		myValues.add(Short.toString(vapConfig.getDtimInterval()));
		mySizes.add(new Integer(1));
		
		myFields.add(ApGuiUtils.getBundleString("Fragmentation_Threshold"));
		// The unit is appended with no space, so a threshold of 2346 displays as "2346bytes"; the
		// RTS/CTS row below is formatted the same way.
		myValues.add(Short.toString(vapConfig.getFragThreshold())+"bytes");
		mySizes.add(new Integer(1));
		
		myFields.add(ApGuiUtils.getBundleString("RTS/CTS_Threshold"));
		myValues.add(Short.toString(vapConfig.getRtsThreshold())+"bytes");
		mySizes.add(new Integer(1));
		radioSettingsPanel = new InfoPanel(ApGuiUtils.getBundleString("Radio_Settings"), myFields, myValues, mySizes);
		myFields.clear();
		myValues.clear();
		mySizes.clear();
		
		myFields.add(ApGuiUtils.getBundleString("VLAN_Status"));
		// The status reads as enabled only when the VLAN state is exactly 1; the VLAN id row below
		// is shown whatever the state.
		myValues.add(RenratorUtil.getEnabledString(vapConfig.getAdvancedConfig().getVlanState() == 1));
		mySizes.add(new Integer(1));
		
		myFields.add(ApGuiUtils.getBundleString("VLAN_Id"));
		myValues.add(Integer.toString(vapConfig.getAdvancedConfig().getVlanTag()));
		mySizes.add(new Integer(1));
		vlanSettingsPanel = new InfoPanel(ApGuiUtils.getBundleString("VLAN_Settings"), myFields, myValues, mySizes);
		myFields.clear();
		myValues.clear();
		mySizes.clear();
		
		// True only when the encryption setting is exactly 1, which is the same test used for the
		// status row that follows.
		securityFlag = vapConfig.getSecurityConfig().getEncryptionSetting() == 1? true : false;
		myFields.add(ApGuiUtils.getBundleString("Wireless_Security_Status"));
		myValues.add(RenratorUtil.getEnabledString(vapConfig.getSecurityConfig().getEncryptionSetting() == 1));
		mySizes.add(new Integer(1));
		
		myFields.add(ApGuiUtils.getBundleString("Authentication_Type"));
		myValues.add(ApWlanSecurityPanel.getDisplayFromAuthType(vapConfig.getSecurityConfig().getAuthType()));
		mySizes.add(new Integer(1));
		
		// Authentication type 11 gets no cipher row, so its security section has only the status
		// and authentication type rows.
		if (vapConfig.getSecurityConfig().getAuthType() != 11) {
			myFields.add(ApGuiUtils.getBundleString("Cipher_Option"));
			myValues.add(ApWlanSecurityPanel.getDisplayFromCipherType(vapConfig.getSecurityConfig().
													getCipherSetting()));
			mySizes.add(new Integer(1));
		}

		// The key input method row appears only for authentication types 1, 2, 4, 6, 8 and 10.
		if (vapConfig.getSecurityConfig().getAuthType() == 4
				|| vapConfig.getSecurityConfig().getAuthType() == 1
				|| vapConfig.getSecurityConfig().getAuthType() == 8
				|| vapConfig.getSecurityConfig().getAuthType() == 6
				|| vapConfig.getSecurityConfig().getAuthType() == 10
				|| vapConfig.getSecurityConfig().getAuthType() == 2) {
			myFields.add(ApGuiUtils.getBundleString("Key_Input_Method"));
			myValues.add(ApWlanSecurityPanel.getDisplayFromKeyInputType(
					vapConfig.getSecurityConfig().getKeyInputType()));
			mySizes.add(new Integer(1));
		}
		
		securitySettingsPanel = new InfoPanel(ApGuiUtils.getBundleString("Security_Settings"), myFields, myValues, mySizes);
		myFields.clear();
		myValues.clear();
		mySizes.clear();
		
		myFields.add(ApGuiUtils.getBundleString("PassPhrase"));
		// The passphrase is passed through Utils.getStarString rather than being shown as stored.
		myValues.add(Utils.getStarString(vapConfig.getSecurityConfig().getPassPhrase()));
		mySizes.add(new Integer(1));
		
		myFields.add(ApGuiUtils.getBundleString("Group_Key_Update"));
		// Written as the integer followed directly by "seconds", for example 3600 becomes
		// "3600seconds".
		myValues.add(Integer.toString(vapConfig.getSecurityConfig().getGroupKeyUpdateInterval())+"seconds");
		mySizes.add(new Integer(1));
		
		passPhraseSetPanel = new InfoPanel(ApGuiUtils.getBundleString("PassPhrase/Group_Key_Update_Settings"), myFields, myValues, mySizes);
		myFields.clear();
		myValues.clear();
		mySizes.clear();
		
		// For authentication type 11 the URL section is built here. Its first row shows Remote_url
		// when the login URL flag is 1 and Local_url otherwise.
		if (vapConfig.getSecurityConfig().getAuthType() == 11) {
			myFields.add(ApGuiUtils.getBundleString("URL"));
			if (vapConfig.getUrlRedirection().getLoginUrlFlag() == 1) {
				myValues.add(ApGuiUtils.getBundleString("Remote_url"));
				mySizes.add(new Integer(1));
			} else {
				myValues.add(ApGuiUtils.getBundleString("Local_url"));
				mySizes.add(new Integer(1));
			}
			
			// The Login_Page_URL row takes its value from getHomePageUrl, and the Home_Page_URL
			// row below takes its value from getLoginSuccessUrl. The same pairing is used in the
			// portal-type branches further down.
			if (vapConfig.getUrlRedirection().getLoginUrlFlag() == 1) {
				myFields.add(ApGuiUtils.getBundleString("Login_Page_URL"));
				myValues.add(vapConfig.getUrlRedirection().getHomePageUrl());
				mySizes.add(new Integer(1));
			}
			myFields.add(ApGuiUtils.getBundleString("Home_Page_URL"));
			myValues.add(vapConfig.getUrlRedirection().getLoginSuccessUrl());
			mySizes.add(new Integer(1));
			// When the array is non-null, exactly indexes 0 to 3 become Domain_1 to Domain_4. A
			// non-null array must therefore hold at least four entries, or the reads below throw
			// ArrayIndexOutOfBoundsException; any entries past the fourth are not shown.
			String dnsArray[] = vapConfig.getUrlRedirection().getDnsNameUrl();
			if (dnsArray != null) {	
				String domain1String=dnsArray[0];
				String domain2String=dnsArray[1];
				String domain3String=dnsArray[2];
				String domain4String=dnsArray[3];
				myFields.add(ApGuiUtils.getBundleString("Domain_1"));
				myValues.add(domain1String);
				mySizes.add(new Integer(1));
				myFields.add(ApGuiUtils.getBundleString("Domain_2"));
				myValues.add(domain2String);
				mySizes.add(new Integer(1));
				myFields.add(ApGuiUtils.getBundleString("Domain_3"));
				myValues.add(domain3String);
				mySizes.add(new Integer(1));
				myFields.add(ApGuiUtils.getBundleString("Domain_4"));
				myValues.add(domain4String);
				mySizes.add(new Integer(1));
				
			}
			urlKeySetPanel = new InfoPanel(ApGuiUtils.getBundleString("URL_Settings"), myFields, myValues, mySizes);
			myFields.clear();
			myValues.clear();
			mySizes.clear();
		}
		// This block only builds sections for TLV version 12 and above; the matching block in the
		// layout step repeats the same tests before adding them. For portal type 2 it assigns a
		// new urlKeySetPanel, replacing the one built above for authentication type 11.
		if (this.apSc.getApMc().getTlvVersion() >= 12) {
			if(vapConfig.getUrlRedirection().getPortalType() == 2){
				myFields.add(ApGuiUtils.getBundleString("Home_Page_URL"));
				myValues.add(vapConfig.getUrlRedirection().getLoginSuccessUrl());
				mySizes.add(new Integer(1));
				
				myFields.add(ApGuiUtils.getBundleString("Session_Timeout"));
				// Shown as the bare integer returned by getGuestSessionTimeoutMin, with no unit
				// appended.
				myValues.add(Integer.toString(vapConfig.getUrlRedirection().getGuestSessionTimeoutMin()));
				mySizes.add(new Integer(1));
				
				if (vapConfig.getUrlRedirection().getLoginUrlFlag() == 1) {
					myFields.add(ApGuiUtils.getBundleString("Login_Page_URL"));
					myValues.add(vapConfig.getUrlRedirection().getHomePageUrl());
					mySizes.add(new Integer(1));
				}
				
				
				urlKeySetPanel = new InfoPanel(ApGuiUtils.getBundleString("URL_Settings"), myFields, myValues, mySizes);
				myFields.clear();
				myValues.clear();
				mySizes.clear();

			}
			else if(vapConfig.getUrlRedirection().getPortalType() == 1) {
				myFields.add(ApGuiUtils.getBundleString("Home_Page_URL"));
				myValues.add(vapConfig.getUrlRedirection().getLoginSuccessUrl());
				mySizes.add(new Integer(1));
				if (vapConfig.getUrlRedirection().getLoginUrlFlag() == 1) {
					myFields.add(ApGuiUtils.getBundleString("Login_Page_URL"));
					myValues.add(vapConfig.getUrlRedirection().getHomePageUrl());
					mySizes.add(new Integer(1));
				}
				myFields.add(ApGuiUtils.getBundleString("Authentication_Type"));
				// The RADIUS authentication type is displayed as its raw integer, not through a
				// display-name lookup.
				myValues.add(Integer.toString(vapConfig.getUrlRedirection().getRadiusAuthType()));
				mySizes.add(new Integer(1));
				// Server rows are added only when the RADIUS authentication type is 0 or 2; for
				// any other value the primary section keeps just the URL and authentication type
				// rows.
				if(vapConfig.getUrlRedirection().getRadiusAuthType() == 0 || vapConfig.getUrlRedirection().getRadiusAuthType() == 2){
					myFields.add(ApGuiUtils.getBundleString("Pri_Radius_Server_Ip_Address"));
					// The address is held as an int and converted to text by
					// RenratorIpAddress.getIpAddressString.
					myValues.add(RenratorIpAddress.getIpAddressString(vapConfig.getUrlRedirection().getPriRadiusConfig().getRadiusIpAddr()));
					mySizes.add(new Integer(1));
					
					myFields.add(ApGuiUtils.getBundleString("Pri_RADIUS_Server_Port_Number"));
					myValues.add(
							Integer.toString(vapConfig.getUrlRedirection().getPriRadiusConfig().getRadiusPort()));
					mySizes.add(new Integer(1));
					
					myFields.add(ApGuiUtils.getBundleString("Pri_RADIUS_Server_Accounting_Port_Number"));
					myValues.add(
							Integer.toString(vapConfig.getUrlRedirection().getPriRadiusConfig().getRadiusAcctPort()));
					mySizes.add(new Integer(1));
					
					myFields.add(ApGuiUtils.getBundleString("Pri_RADIUS_Server_Secret_Key"));
					myValues.add(
							Utils.getStarString(vapConfig.getUrlRedirection().getPriRadiusConfig().getRadiusSecretKey()));
					mySizes.add(new Integer(1));
					
					myFields.add(ApGuiUtils.getBundleString("hotspot_radius_retry_count"));
					myValues.add(
							Integer.toString((vapConfig.getUrlRedirection().getRadiusRetryCount())));
					mySizes.add(new Integer(1));
					
					myFields.add(ApGuiUtils.getBundleString("hotspot_radius_time_out"));
					myValues.add(
							Integer.toString(vapConfig.getUrlRedirection().getRadiusTimeout()));
					mySizes.add(new Integer(1));
					
					// With a secondary server configured, the primary section is closed here so
					// that the lists are empty before the secondary rows are added. The retry
					// count and timeout rows above therefore end up in the primary section.
					if(vapConfig.getUrlRedirection().getSecRadiusConfigured()==1){
						priRadiusSettingsPanel = new InfoPanel(ApGuiUtils.getBundleString("Pri_url_redirect_Radius_Settings"), myFields, myValues, mySizes);
						myFields.clear();
						myValues.clear();
						mySizes.clear();
						
						myFields.add(ApGuiUtils.getBundleString("sec_Radius_Server_Ip_Address"));
						myValues.add(RenratorIpAddress.getIpAddressString(vapConfig.getUrlRedirection().getSecRadiusConfig().getRadiusIpAddr()));
						mySizes.add(new Integer(1));
						
						myFields.add(ApGuiUtils.getBundleString("sec_RADIUS_Server_Port_Number"));
						myValues.add(
								Integer.toString(vapConfig.getUrlRedirection().getSecRadiusConfig().getRadiusPort()));
						mySizes.add(new Integer(1));
						
						myFields.add(ApGuiUtils.getBundleString("sec_RADIUS_Server_Accounting_Port_Number"));
						myValues.add(
								Integer.toString(vapConfig.getUrlRedirection().getSecRadiusConfig().getRadiusAcctPort()));
						mySizes.add(new Integer(1));
						
						myFields.add(ApGuiUtils.getBundleString("sec_RADIUS_Server_Secret_Key"));
						myValues.add(
								Utils.getStarString(vapConfig.getUrlRedirection().getSecRadiusConfig().getRadiusSecretKey()));
						mySizes.add(new Integer(1));
						
						secRadiusSettingsPanel = new InfoPanel(ApGuiUtils.getBundleString("sec_url_redirect_Radius_Settings"), myFields, myValues, mySizes);
						myFields.clear();
						myValues.clear();
						mySizes.clear();
					}
				}
				
				// Builds the primary section from whatever rows are pending when the secondary
				// branch did not already do so. For example, with RADIUS authentication type 1 and
				// login flag 0, it holds two rows: Home_Page_URL and Authentication_Type. After
				// this step priRadiusSettingsPanel is non-null for every portal-type-1 case, which
				// the layout step depends on.
				if (priRadiusSettingsPanel == null) {
					priRadiusSettingsPanel = new InfoPanel(ApGuiUtils.getBundleString("Pri_url_redirect_Radius_Settings"), myFields, myValues, mySizes);
					myFields.clear();
					myValues.clear();
					mySizes.clear();
				}
			}
			
		}
		// The VAP-level RADIUS section is always built from getRadiusConfig(), but the layout step
		// adds it only for authentication types 3, 5, 7, 9 and 11.
		int radiusIp = vapConfig.getRadiusConfig().getRadiusIpAddr();
		String radiusIpAddr = RenratorIpAddress.getIpAddressString(radiusIp);
		myFields.add(ApGuiUtils.getBundleString("RADIUS_Server_Ip_Address"));
		myValues.add(radiusIpAddr);
		mySizes.add(new Integer(1));
		
		myFields.add(ApGuiUtils.getBundleString("RADIUS_Server_Port_Number"));
		myValues.add(
				Integer.toString(vapConfig.getRadiusConfig().getRadiusPort()));
		mySizes.add(new Integer(1));
		
		myFields.add(ApGuiUtils.getBundleString("RADIUS_Server_Accounting_Port_Number"));
		myValues.add(
				Integer.toString(vapConfig.getRadiusConfig().getRadiusAcctPort()));
		mySizes.add(new Integer(1));
		
		myFields.add(ApGuiUtils.getBundleString("RADIUS_Server_Secret_Key"));
		myValues.add(
				Utils.getStarString(vapConfig.getRadiusConfig().getRadiusSecretKey()));
		mySizes.add(new Integer(1));
		
		radiusSettingsPanel = new InfoPanel(ApGuiUtils.getBundleString("Radius_Settings"), myFields, myValues, mySizes);
		myFields.clear();
		myValues.clear();
		mySizes.clear();

		// The default key ID row is always present, while each encryption key row is added only
		// when that key is non-null and not blank after trimming. A key of "   " is therefore
		// skipped, and with no keys set the section holds just the ID row.
		byte defaultKeyId = vapConfig.getSecurityConfig().getDefaultKeyId();
		myFields.add(ApGuiUtils.getBundleString("Default_Key_ID"));
		myValues.add(Byte.toString(defaultKeyId));
		mySizes.add(new Integer(1));

		if (vapConfig.getSecurityConfig().getEncryptionKey1() != null
				&& !vapConfig.getSecurityConfig().getEncryptionKey1().trim().equals("")) {
			myFields.add(ApGuiUtils.getBundleString("Encryption_Key_1"));
			myValues.add(Utils.getStarString(vapConfig.getSecurityConfig().getEncryptionKey1()));
			mySizes.add(new Integer(1));
		}
		if (vapConfig.getSecurityConfig().getEncryptionKey2() != null
				&& !vapConfig.getSecurityConfig().getEncryptionKey2().trim().equals("")) {
			myFields.add(ApGuiUtils.getBundleString("Encryption_Key_2"));
			myValues.add(Utils.getStarString(vapConfig.getSecurityConfig().getEncryptionKey2()));
			mySizes.add(new Integer(1));
		}
		if (vapConfig.getSecurityConfig().getEncryptionKey3() != null
				&& !vapConfig.getSecurityConfig().getEncryptionKey3().trim().equals("")) {
			myFields.add(ApGuiUtils.getBundleString("Encryption_Key_3"));
			myValues.add(Utils.getStarString(vapConfig.getSecurityConfig().getEncryptionKey3()));
			mySizes.add(new Integer(1));
		}
		if (vapConfig.getSecurityConfig().getEncryptionKey4() != null
				&& !vapConfig.getSecurityConfig().getEncryptionKey4().trim().equals("")) {
			myFields.add(ApGuiUtils.getBundleString("Encryption_Key_4"));
			myValues.add(Utils.getStarString(vapConfig.getSecurityConfig().getEncryptionKey4()));
			mySizes.add(new Integer(1));
			
		}
		
		encryptionKeySetPanel = new InfoPanel(ApGuiUtils.getBundleString("Encryption_Key_Settings"), myFields, myValues, mySizes);
		myFields.clear();
		myValues.clear();
		mySizes.clear();
		
		// One row per ACL entry, every row labelled MAC_Address, with the address as a decimal
		// long followed by two spaces and the enabled text for policy 1. HashMap iteration order
		// is not defined, so row order can differ between runs. An empty map still produces the
		// section, with no rows.
		HashMap<Long, AclConfig> aclMap = vapConfig.getAclConfigList();
		for(AclConfig aclConfig:aclMap.values()){
			myFields.add(ApGuiUtils.getBundleString("MAC_Address"));
			myValues.add(Long.toString(aclConfig.getMacAddress()) + "  " + 
					RenratorUtil.getEnabledString(aclConfig.getPolicy() == 1));
			mySizes.add(new Integer(1));
		}
		
		aclSettingsPanel = new InfoPanel(ApGuiUtils.getBundleString("Access_Control_Settings"), myFields, myValues, mySizes);
		myFields.clear();
		myValues.clear();
		mySizes.clear();
		
		myFields.add(ApGuiUtils.getBundleString("Intra_Cell_Blocking"));
		// Enabled only when the intra-cell blocking setting is exactly 1.
		myValues.add(RenratorUtil.getEnabledString((vapConfig.getAdvancedConfig().getIcbSetting()) == 1));
		mySizes.add(new Integer(1));
		
		protectionSettingsPanel = new InfoPanel(ApGuiUtils.getBundleString("Protection_Settings"), myFields, myValues, mySizes);
		myFields.clear();
		myValues.clear();
		mySizes.clear();
		
		myFields.add(ApGuiUtils.getBundleString("User_Rate_Limit"));
		// The user rate limit is shown in Kbps, with a trailing space after the unit, and goes
		// into the section held by urlSettingsPanel.
		myValues.add(Integer.toString(vapConfig.getDataRateConfig().getUserBitRate())+" Kbps "); 
		mySizes.add(new Integer(1));
		
		urlSettingsPanel = new InfoPanel(ApGuiUtils.getBundleString("User_Rate_Settings"), myFields, myValues, mySizes);
		myFields.clear();
		myValues.clear();
		mySizes.clear();
		
		myFields.add(ApGuiUtils.getBundleString("VAP_Rate_Limit"));
		myValues.add(Integer.toString(vapConfig.getDataRateConfig().getVapBitRate())+" Kbps ");
		mySizes.add(new Integer(1));
		
		vrlSettingsPanel = new InfoPanel(ApGuiUtils.getBundleString("VAP_Rate_Config"), myFields, myValues, mySizes);
		myFields.clear();
		myValues.clear();
		mySizes.clear();
		
		// The IAPP status reads as enabled only for state 1; the port row is shown whatever the
		// state.
		myFields.add(ApGuiUtils.getBundleString("IAPP_Status"));
		myValues.add(RenratorUtil.getEnabledString(vapConfig.getAdvancedConfig().getIappState() == 1));
		mySizes.add(new Integer(1));
		
		myFields.add(ApGuiUtils.getBundleString("IAPP_Port"));
		myValues.add(Integer.toString(vapConfig.getAdvancedConfig().getIappPort()));
		mySizes.add(new Integer(1));
		
		iappSettingsPanel = new InfoPanel(ApGuiUtils.getBundleString("IAPP_Settings"), myFields, myValues, mySizes);
		myFields.clear();
		myValues.clear();
		mySizes.clear();

		// The 10-pixel horizontal and 20-pixel vertical gaps apply around the single CENTER child
		// added at the end.
		setLayout(new BorderLayout(10, 20));

		jScrollPane = new JScrollPane();
		// This preferred size, 500 by 500, gives the panel a fixed starting size; content larger
		// than that scrolls.
		jScrollPane.setPreferredSize(new Dimension(500,500));
		
		detailsPanel = new JPanel();
		// The 20-pixel empty border goes on this outer panel, not on detailsPanel, so it surrounds
		// the scroll pane.
		setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));
		// PAGE_AXIS stacks the sections top to bottom in the order they are added below.
		detailsPanel.setLayout(new BoxLayout(detailsPanel, javax.swing.BoxLayout.PAGE_AXIS));

		new WrappingLabel(title, true);
		
		// The basic, radio and VLAN sections are always shown first. Each section added in the
		// rest of the constructor is followed by a 20-pixel rigid spacer.
		detailsPanel.add(basicDetailPanel);
		detailsPanel.add(Box.createRigidArea(new Dimension(0, 20)));

		detailsPanel.add(radioSettingsPanel);
		detailsPanel.add(Box.createRigidArea(new Dimension(0, 20)));

		detailsPanel.add(vlanSettingsPanel);
		detailsPanel.add(Box.createRigidArea(new Dimension(0, 20)));
		
		// Exactly one branch of this chain runs, chosen by the authentication type. Types 1, 2 and
		// 4 show the security and encryption-key sections. Types 3, 5, 7 and 9 show security and
		// RADIUS. Types 6, 8 and 10 show security and passphrase. Type 11 shows security, RADIUS
		// and URL. Any other value adds no security section at all.
		if (vapConfig.getSecurityConfig().getAuthType() == 1) {
			detailsPanel.add(securitySettingsPanel);
			detailsPanel.add(Box.createRigidArea(new Dimension(0, 20)));

			detailsPanel.add(encryptionKeySetPanel);
			detailsPanel.add(Box.createRigidArea(new Dimension(0, 20)));

		}
		else if (vapConfig.getSecurityConfig().getAuthType() 
				== 2 || 
				vapConfig.getSecurityConfig().getAuthType() == 4) {
			
			detailsPanel.add(securitySettingsPanel);
			detailsPanel.add(Box.createRigidArea(new Dimension(0, 20)));
			
			detailsPanel.add(encryptionKeySetPanel);
			detailsPanel.add(Box.createRigidArea(new Dimension(0, 20)));

		}
		else if (vapConfig.getSecurityConfig().getAuthType() == 3) {
				
			detailsPanel.add(securitySettingsPanel);
			detailsPanel.add(Box.createRigidArea(new Dimension(0, 20)));
			
			detailsPanel.add(radiusSettingsPanel);
			detailsPanel.add(Box.createRigidArea(new Dimension(0, 20)));

		}
		else if (vapConfig.getSecurityConfig().getAuthType() == 5
					|| vapConfig.getSecurityConfig().getAuthType() == 9
					|| vapConfig.getSecurityConfig().getAuthType() == 7) {
			
			detailsPanel.add(securitySettingsPanel);
			detailsPanel.add(Box.createRigidArea(new Dimension(0, 20)));
			
			detailsPanel.add(radiusSettingsPanel);
			detailsPanel.add(Box.createRigidArea(new Dimension(0, 20)));

		}
		else if (vapConfig.getSecurityConfig().getAuthType() 
				== 6 || 
				vapConfig.getSecurityConfig().getAuthType() == 10 || 
				vapConfig.getSecurityConfig().getAuthType() == 8) {
			
			detailsPanel.add(securitySettingsPanel);
			detailsPanel.add(Box.createRigidArea(new Dimension(0, 20)));
			
			detailsPanel.add(passPhraseSetPanel);
			detailsPanel.add(Box.createRigidArea(new Dimension(0, 20)));
		}else if (vapConfig.getSecurityConfig().getAuthType() 
				== 11) {// It is the GUEST in the down_drop down
			
			detailsPanel.add(securitySettingsPanel);
			detailsPanel.add(Box.createRigidArea(new Dimension(0, 20)));
			
			detailsPanel.add(radiusSettingsPanel);
			detailsPanel.add(Box.createRigidArea(new Dimension(0, 20)));

			detailsPanel.add(urlKeySetPanel);
			detailsPanel.add(Box.createRigidArea(new Dimension(0, 20)));
		}
		
		// The same TLV-version and portal-type tests as the building step, so only sections built
		// there are added here.
		if (this.apSc.getApMc().getTlvVersion() >= 12) {
			if(vapConfig.getUrlRedirection().getPortalType() == 2){
				detailsPanel.add(urlKeySetPanel);
				detailsPanel.add(Box.createRigidArea(new Dimension(0, 20)));
			}
			if(vapConfig.getUrlRedirection().getPortalType() == 1){
				// Non-null here because the portal-type-1 building step always ends with
				// priRadiusSettingsPanel assigned.
				detailsPanel.add(priRadiusSettingsPanel);
				detailsPanel.add(Box.createRigidArea(new Dimension(0, 20)));
				
				// Mirrors the test that created secRadiusSettingsPanel, so the secondary section
				// is added only when it exists.
				if(vapConfig.getUrlRedirection().getSecRadiusConfigured()==1){
					detailsPanel.add(secRadiusSettingsPanel);
					detailsPanel.add(Box.createRigidArea(new Dimension(0, 20)));
				}
			}

		}
		
		// The protection, user rate, VAP rate and IAPP sections close the list for every
		// configuration.
		detailsPanel.add(protectionSettingsPanel);
		detailsPanel.add(Box.createRigidArea(new Dimension(0, 20)));
		
		detailsPanel.add(urlSettingsPanel);
		detailsPanel.add(Box.createRigidArea(new Dimension(0, 20)));

		detailsPanel.add(vrlSettingsPanel);
		detailsPanel.add(Box.createRigidArea(new Dimension(0, 20)));
		
		detailsPanel.add(iappSettingsPanel);
		detailsPanel.add(Box.createRigidArea(new Dimension(0, 20)));

		// detailsPanel becomes the scroll pane's viewport, and the scroll pane fills the CENTER
		// region of the outer BorderLayout.
		jScrollPane.setViewportView(detailsPanel);

		add(jScrollPane, BorderLayout.CENTER);
	}

	/**
	 * Standalone launcher that builds the panel and shows it in a StatusDialog owned by a new
	 * JFrame. Construction and display run on the Swing event dispatch thread through
	 * EventQueue.invokeLater.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				// The title is long on purpose, to exercise the wrapping behaviour of the dialog's
				// label.
				String title = "Here is the config you are about to apply: " +
						" This is a very long label and therefore "
						+ "it should wrap around when it exceeds the preferred length of the dialog.";
				
				VapGroupDetailsPanel myPanel = new VapGroupDetailsPanel(null, null, title);
				StatusDialog dbox = new StatusDialog(new JFrame(), true, "Ap Configuration", myPanel);
				dbox.setVisible(true);
			}
		});
	}
}
