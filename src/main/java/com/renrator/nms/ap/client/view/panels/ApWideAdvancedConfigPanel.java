/*
 * Builds a Swing form that edits one access point's AP-wide advanced settings and writes them back
 * into that AP's configuration objects. The constructor looks up the ApNode for the given
 * NodeApInfo in the current mesh's remote AP collection, then builds the components and fills the
 * extended-range and timezone combos. It then loads the stored values through initData and applies
 * per-radio enabling, input filters and node-type visibility, in that order, because each step
 * reads what the one before set up. Listeners on the rogue-detection, NTP and IGMP buttons enable
 * or disable the dependent fields as the user edits. On OK, doOk runs isValidInput, copies the
 * form into the ApWideConfig and each radio's WlanRadioConfig, and passes the node and its info to
 * ConfigTabbedPane; the sendExtRange flag set during construction decides whether extended range
 * is written at all.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.client.util.RenratorAccessPointActionListenerCollection;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApRadioConfig;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.data.AdvancedConfig;
import com.renrator.nms.ap.tlv.data.ApWideConfig;
import com.renrator.nms.ap.tlv.data.WlanAdvancedConfig;
import com.renrator.nms.ap.tlv.data.WlanRadioConfig;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.ConfigTabbedPane;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.text.AbstractDocument;

/**
 * Edits AP-wide advanced settings: proxy ARP, the NTP client, IGMP snooping, and rogue AP
 * detection and extended range for each radio. doOk checks the form and writes it back into awc
 * and the radio configs of apNode.
 */
public class ApWideAdvancedConfigPanel extends AbstractConfigPanel implements ApTlvConstants {

	/**
	 * Mesh id taken when the panel is built; it selects the remote AP collection that apNode is
	 * fetched from.
	 */
	private int currentMeshId;

	/**
	 * The node being edited. Its system config supplies the radio count, node type, MIMO flag,
	 * AP-wide config and per-radio advanced config, all read through this field.
	 */
	private ApNode apNode = null;

	/**
	 * Caller-supplied info whose integer serial number keys the apNode lookup; unless it is a
	 * StandaloneApInfo, its controller config also supplies the roaming mode checked in initData.
	 */
	private NodeApInfo nai = null;

	/**
	 * Remote AP collection for currentMeshId, used in the constructor to find apNode.
	 */
	private ApNodeCollection apnc = null;

	/**
	 * AP-wide config of apNode. initData reads proxy ARP, IGMP and extended range from it, and
	 * doOk writes them back, plus the NTP fields when global NTP settings are off.
	 */
	private ApWideConfig awc = null;

	private AdvancedConfig adc = null;

	private WlanAdvancedConfig wac = null;

	private ArrayList<ApNode> apNodeArry = null;

	private String mac = "";

	private static String LOW_STRING = "low";

	private static String MEDIUM_STRING = "medium";

	private static String HIGH_STRING = "high";

	private static HashMap<String, Integer> dataRateMap;

	/**
	 * Maps radio index to its range combo: slot 0 is radio 1 and slot 1 is radio 2. The
	 * constructor fills both slots right after initComponents, so the array holds nulls until
	 * then.
	 */
	private JComboBox[] extendedComboBox = new JComboBox[2];

	/**
	 * Multicast aging bounds in minutes as typed; doOk stores the value times 60.
	 */
	public static final int MULTICAST_AGING_TIMEOUT_MIN = 5;

	/**
	 * Upper bound in minutes; a typed 15 is stored as 900 seconds, the top of the "(300-900
	 * Seconds)" hint.
	 */
	public static final int MULTICAST_AGING_TIMEOUT_MAX = 15;

	/**
	 * Display text for extended-range code 0. Each RANGE text is both the combo item and the key
	 * getRangeFromDisplay matches, so the six texts must stay distinct for codes to round-trip.
	 */
	private static final String RANGE_HALF_STRING = "0 - 0.5 mile (0-0.8 km)";

	/**
	 * Display text for code 1.
	 */
	private static final String RANGE_1_STRING = "0.5 - 1 mile (0.8-1.6 km)";

	/**
	 * Display text for code 2.
	 */
	private static final String RANGE_3_STRING = "1 - 3 mile (1.6-4.8 km)";

	/**
	 * Display text for code 3.
	 */
	private static final String RANGE_5_STRING = "3 - 5 mile (4.8-8.0 km)";

	/**
	 * Display text for code 4.
	 */
	private static final String RANGE_7_STRING = "5 - 7 mile (8.0-11.3 km)";

	/**
	 * Display text for code 5, the highest code updateExtendedRangeList adds.
	 */
	private static final String RANGE_9_STRING = "7 - 9 mile (11.3-14.5 km)";

	/**
	 * Each name's position in this list is the value stored through getTimezone and setTimezone.
	 * Reordering, inserting or removing entries changes what every stored index means.
	 */
	private static ArrayList<String> timezoneList;

	static {
		// Filled once when the class loads. updateTimezoneCombobox copies the names into the combo
		// in this order, so combo index and list index are the same number.
		timezoneList = new ArrayList<String>();
		// Index 0: a stored timezone of 0 selects this name, and selecting it saves 0.
		timezoneList.add("Afghanistan");
		timezoneList.add("Albania");
		timezoneList.add("Algeria");
		timezoneList.add("American-Samoa");
		timezoneList.add("Andorra");
		timezoneList.add("Angola");
		timezoneList.add("Anguilla");
		timezoneList.add("Antigua-And-Barbuda");

		timezoneList.add("Argentina");
		timezoneList.add("Armenia");
		timezoneList.add("Aruba");
		timezoneList.add("Australia-Lordhoweisland");

		timezoneList.add("Australia-New-South-Wales-Capital-Territory-Victoria");

		timezoneList.add("Australia-Northern-Territory");
		timezoneList.add("Australia-Queensland");
		timezoneList.add("Australia-South-Australia-And-Broken-Hill");
		timezoneList.add("Australia-Tasmania");
		timezoneList.add("Australia-Western");
		timezoneList.add("Austria");
		timezoneList.add("Azerbaijan");

		timezoneList.add("Bahamas");
		timezoneList.add("Bahrain");
		timezoneList.add("Bangladesh");
		timezoneList.add("Barbados");
		timezoneList.add("Belarus");
		timezoneList.add("Belgium");
		timezoneList.add("Belize");
		timezoneList.add("Benin");

		timezoneList.add("Bermuda");
		timezoneList.add("Bhutan");
		timezoneList.add("Bolivia");
		timezoneList.add("Bonaire");
		timezoneList.add("Bosnia-Herzegovina");
		timezoneList.add("Botswana");
		timezoneList.add("Brazil-East-Including-All-Coast-And-Brasilia");
		timezoneList.add("Brazil-Fernando-De-Noronha");
		timezoneList.add("Brazil-Trinity-Of-Acre");

		timezoneList.add("Brazil-West");

		timezoneList.add("British-Virgin-Islands");
		timezoneList.add("Brunei");

		timezoneList.add("Bulgaria");
		timezoneList.add("Burkina-Faso");
		timezoneList.add("Burma");
		timezoneList.add("Burundi");
		timezoneList.add("Cambodia");
		timezoneList.add("Cameroon");
		timezoneList.add("Canada-Atlantic");
		timezoneList.add("Canada-Central");

		timezoneList.add("Canada-Eastern");
		timezoneList.add("Canada-Mountain");
		timezoneList.add("Canada-Newfoundland");
		timezoneList.add("Canada-Pacific-And-Yukon");
		timezoneList.add("Canada-Saskatchewan");
		timezoneList.add("Cape-Verde");
		timezoneList.add("Cayman-Islands");
		timezoneList.add("Central-African-Republic");
		timezoneList.add("Chad");
		timezoneList.add("Chile");
		timezoneList.add("Chile-Easter-Island");
		timezoneList.add("China");
		timezoneList.add("Christmas-Islands");
		timezoneList.add("Cocos-Keeling-Islands");
		timezoneList.add("Colombia");
		timezoneList.add("Congo");
		timezoneList.add("Cook-Islands");
		timezoneList.add("Costa-Rica");
		timezoneList.add("Cote-D-Ivoire");

		timezoneList.add("Croatia");
		timezoneList.add("Cuba");
		timezoneList.add("Curacao");
		timezoneList.add("Cyprus");
		timezoneList.add("Czech-Republic");
		timezoneList.add("Denmark");
		timezoneList.add("Djibouti");
		timezoneList.add("Dominica");
		timezoneList.add("The-Dominican-Republic");
		timezoneList.add("Ecuador");
		timezoneList.add("Ecuador-Galapagos-Islands");
		timezoneList.add("Egypt");
		timezoneList.add("El-Salvador");

		timezoneList.add("Equatorial-Guinea");
		timezoneList.add("Eritrea");
		timezoneList.add("Estonia");
		timezoneList.add("Ethiopia");
		timezoneList.add("Faroe-Islands");
		timezoneList.add("Fiji");
		timezoneList.add("Finland");
		timezoneList.add("France");

		timezoneList.add("French-Guiana");
		timezoneList.add("French-Polynesia");
		timezoneList.add("Gabon");
		timezoneList.add("The-Gambia");
		timezoneList.add("Georgia");
		timezoneList.add("Germany");
		timezoneList.add("Ghana");
		timezoneList.add("Gibraltar");

		timezoneList.add("Greece");
		timezoneList.add("Greenland-Scorsbysund");
		timezoneList.add("Greenland-Thule");
		timezoneList.add("Grenada");
		timezoneList.add("Guadeloupe");
		timezoneList.add("Guam");
		timezoneList.add("Guatemala");

		timezoneList.add("Guinea-Bissau");
		timezoneList.add("Guyana");
		timezoneList.add("Haiti");
		timezoneList.add("Hawaii");
		timezoneList.add("Honduras");
		timezoneList.add("Hong-Kong");
		timezoneList.add("Hungary");
		timezoneList.add("Iceland");
		timezoneList.add("India");
		timezoneList.add("Indonesia-Central");
		timezoneList.add("Indonesia-East");
		timezoneList.add("Indonesia-West");

		timezoneList.add("Iran");
		timezoneList.add("Iraq");
		timezoneList.add("Ireland");

		timezoneList.add("Israel");
		timezoneList.add("Italy");
		timezoneList.add("Jamaica");
		timezoneList.add("Japan");
		timezoneList.add("Johnston-Islands");
		timezoneList.add("Jordan");
		timezoneList.add("Juan-Fernandez-Islands");
		timezoneList.add("Kazakhstan");
		timezoneList.add("Kenya");
		timezoneList.add("Kiribati");
		timezoneList.add("Kuwait");
		timezoneList.add("Kyrgyzstan");
		timezoneList.add("Laos");
		timezoneList.add("Latvia");
		timezoneList.add("Lebanon");
		timezoneList.add("Leeward-Islands");
		timezoneList.add("Lesotho");
		timezoneList.add("Liberia");
		timezoneList.add("Libya");
		timezoneList.add("Liechtenstein");
		timezoneList.add("Lithuania");
		timezoneList.add("Luxembourg");
		timezoneList.add("Macao");
		timezoneList.add("Macedonia");
		timezoneList.add("Madagascar");
		timezoneList.add("Malawi");
		timezoneList.add("Malaysia");
		timezoneList.add("Maldives");
		timezoneList.add("Mali");
		timezoneList.add("Malta");
		timezoneList.add("Mariana-Islands");
		timezoneList.add("Martinique");
		timezoneList.add("Mauritania");
		timezoneList.add("Mauritius");
		timezoneList.add("Mayotte");
		timezoneList.add("Mexico");
		timezoneList.add("Mexico-Baj-N");
		timezoneList.add("Mexico-Baj-S");
		timezoneList.add("Midway-Islands");
		timezoneList.add("Moldova");
		timezoneList.add("Monaco");
		timezoneList.add("Mongolia");
		timezoneList.add("Montenegro");
		timezoneList.add("Montserrat");
		timezoneList.add("Morocco");
		timezoneList.add("Mozambique");
		timezoneList.add("Namibia");
		timezoneList.add("Nauru");
		timezoneList.add("Nepal");

		timezoneList.add("The-Netherlands-Antilles");

		timezoneList.add("The-Netherlands");

		timezoneList.add("New-Caledonia");
		timezoneList.add("New-Hebrides");
		timezoneList.add("New-Zealand");
		timezoneList.add("New-Zealand-Chatham-Island");
		timezoneList.add("Nicaragua");
		timezoneList.add("Niger");
		timezoneList.add("Nigeria");
		timezoneList.add("Niue-Islands");
		timezoneList.add("Norfolk-Island");
		timezoneList.add("North-Korea");
		timezoneList.add("Norway");
		timezoneList.add("Oman");
		timezoneList.add("Pakistan");
		timezoneList.add("Palau");
		timezoneList.add("Panama");
		timezoneList.add("Papua-New-Guinea");
		timezoneList.add("Paraguay");
		timezoneList.add("Peru");
		timezoneList.add("Philippines");
		timezoneList.add("Pitcairn-Island");
		timezoneList.add("Poland");
		timezoneList.add("Portugal-Azores");
		timezoneList.add("Portugal-Madeira");
		timezoneList.add("Puerto-Rico");
		timezoneList.add("Qatar");
		timezoneList.add("Reunion");
		timezoneList.add("Romania");
		timezoneList.add("Russia-Moscow");
		timezoneList.add("Russian-Fed-Zone-1-Kaliningrad");
		timezoneList.add("Russian-Fed-Zone-10-Magadan");
		timezoneList.add("Russian-Fed-Zone-11-Petropavlovsk-Kamchatsky");
		timezoneList.add("Russian-Fed-Zone-2-St-Petersburg");
		timezoneList.add("Russian-Fed-Zone-3-Izhevsk");
		timezoneList.add("Russian-Fed-Zone-4-Ekaterinburg");
		timezoneList.add("Russian-Fed-Zone-5-Novosibirsk");
		timezoneList.add("Russian-Fed-Zone-6-Krasnojarsk");
		timezoneList.add("Russian-Fed-Zone-7-Irkutsk");
		timezoneList.add("Russian-Fed-Zone-8-Yakatsk");
		timezoneList.add("Russian-Fed-Zone-9-Vladivostok");
		timezoneList.add("Rwanda");
		timezoneList.add("Saint-Pierre-And-Miquelon");
		timezoneList.add("San-Marino");
		timezoneList.add("Sao-Tome-And-Principe");
		timezoneList.add("Saudi-Arabia");
		timezoneList.add("Senegal");
		timezoneList.add("Serbia");
		timezoneList.add("The-Seychelles");
		timezoneList.add("Sierra-Leone");
		timezoneList.add("Singapore");
		timezoneList.add("Slovakia");
		timezoneList.add("Slovenia");
		timezoneList.add("Solomon-Islands");
		timezoneList.add("Somalia");
		timezoneList.add("South-Africa");
		timezoneList.add("South-Georgia");
		timezoneList.add("South-Korea");
		timezoneList.add("Spain");
		timezoneList.add("Spain-Canary-Islands");
		timezoneList.add("Sri-Lanka");
		timezoneList.add("St-Helena");
		timezoneList.add("St-Kitts-Nevis");
		timezoneList.add("St-Lucia");
		timezoneList.add("St-Vincent-And-The-Grenadines");
		timezoneList.add("Sudan");
		timezoneList.add("Suriname");
		timezoneList.add("Swaziland");
		timezoneList.add("Sweden");
		timezoneList.add("Switzerland");
		timezoneList.add("Syria");
		timezoneList.add("Tahiti");
		timezoneList.add("Taiwan");
		timezoneList.add("Tajikistan");
		timezoneList.add("Tanzania");
		timezoneList.add("Thailand");
		timezoneList.add("Togo");
		timezoneList.add("Tonga");
		timezoneList.add("Trinidad-And-Tobago");
		timezoneList.add("Tunisia");
		timezoneList.add("Turkey");
		timezoneList.add("Turkmenistan");
		timezoneList.add("Turks-And-Caicos-Islands");
		timezoneList.add("Tuvalu");
		timezoneList.add("Uganda");
		timezoneList.add("Ukraine");
		timezoneList.add("Ukraine-Simferopol");
		timezoneList.add("United-Arab-Emirates");
		timezoneList.add("United-Kingdom");
		timezoneList.add("Uruguay");
		timezoneList.add("US-Virgin-Islands");
		timezoneList.add("USA-Alaska");
		timezoneList.add("USA-Aleutian-Islands");
		timezoneList.add("USA-Arizona");
		timezoneList.add("USA-Central");
		timezoneList.add("USA-Eastern");
		timezoneList.add("USA-Indiana");
		timezoneList.add("USA-Mountain");
		timezoneList.add("USA-Pacific");
		timezoneList.add("Uzbekistan");
		timezoneList.add("Vanuatu");
		timezoneList.add("Vatican-City");
		timezoneList.add("Venezuela");
		timezoneList.add("Vietnam");
		timezoneList.add("Wake-Islands");
		timezoneList.add("Wallis-And-Futana-Islands");
		timezoneList.add("Western-Samoa");
		timezoneList.add("Windward-Islands");
		timezoneList.add("Yemen");
		timezoneList.add("Zaire-Kasai");
		timezoneList.add("Zaire-Kinshasa");
		// Last entry; the highest stored timezone that setSelectedIndex accepts is the list size
		// minus one.
		timezoneList.add("Zambia");

	}

	/**
	 * Groups the proxy ARP Enable and Disable buttons so that at most one is selected; initData
	 * selects one of them.
	 */
	private ButtonGroup buttonGroup1;

	/**
	 * Groups the NTP Enable and Disable buttons.
	 */
	private ButtonGroup buttonGroup2;

	/**
	 * Groups the radio 1 rogue detection Enable and Disable buttons.
	 */
	private ButtonGroup buttonGroup3;

	/**
	 * Groups the radio 1 Low, Medium and High search-level buttons; none is selected if the stored
	 * level is outside 0-2.
	 */
	private ButtonGroup buttonGroup4;

	/**
	 * Groups the radio 2 rogue detection Enable and Disable buttons.
	 */
	private ButtonGroup buttonGroup5;

	/**
	 * Groups the radio 2 search-level buttons.
	 */
	private ButtonGroup buttonGroup6;

	/**
	 * Proxy ARP off. doOk tests only enableRadioButton, so any state in which Enable is not
	 * selected saves 2.
	 */
	private JRadioButton disableRadioButton;

	private JRadioButton disableRapdRadioButton;

	private JRadioButton disableRapdRadioButton1;

	/**
	 * Proxy ARP on; selected by initData when the stored state is 1.
	 */
	private JRadioButton enableRadioButton;

	/**
	 * Radio 1 rogue detection on. Its item listener enables or disables the periodicity field and
	 * the level buttons of radio 1.
	 */
	private JRadioButton enableRapdRadioButton;

	/**
	 * Radio 2 rogue detection on, wired the same way for index 1.
	 */
	private JRadioButton enableRapdRadioButton1;

	private JPanel exRangeRadio1Panel;

	private JPanel exRangeRadio2Panel;

	/**
	 * Radio 1 range combo, slot 0 of extendedComboBox; holds placeholder-free, empty content until
	 * updateExtendedRangeList runs.
	 */
	private JComboBox extendedRangeComboBox1;

	/**
	 * Radio 2 range combo, slot 1 of extendedComboBox.
	 */
	private JComboBox extendedRangeComboBox2;

	private JRadioButton highLevelRadioButton;

	private JRadioButton highLevelRadioButton1;

	/**
	 * Groups the IGMP snooping Enable and Disable buttons, which react through action listeners.
	 */
	private ButtonGroup igmpBtnGroup;

	private JRadioButton igmpDisableRbtn;

	private JRadioButton igmpEnableRbtn;

	/**
	 * IGMP section; the constructor hides it unless the node type is 3.
	 */
	private JPanel igmpSettingPanel;

	/**
	 * Multicast aging timeout in minutes. It is empty while IGMP is off and is limited by the
	 * filter from addValidation.
	 */
	private JTextField igmpTimeoutTextField;

	private JLabel jLabel1;

	private JLabel jLabel10;

	private JLabel jLabel11;

	private JLabel jLabel12;

	private JLabel jLabel13;

	private JLabel jLabel14;

	private JLabel jLabel2;

	private JLabel jLabel3;

	private JLabel jLabel4;

	private JLabel jLabel5;

	private JLabel jLabel6;

	private JLabel jLabel7;

	private JLabel jLabel8;

	private JLabel jLabel9;

	private JPanel jPanel1;

	private JPanel jPanel10;

	private JPanel jPanel11;

	private JPanel jPanel12;

	private JPanel jPanel2;

	private JPanel jPanel5;

	private JPanel jPanel6;

	private JPanel jPanel7;

	private JPanel jPanel8;

	private JPanel jPanel9;

	/**
	 * Holds the Radio 1 and Radio 2 tabs; hidden as a whole for MIMO APs.
	 */
	private JTabbedPane jTabbedPane1;

	private JRadioButton lowLevelRadioButton;

	private JRadioButton lowLevelRadioButton1;

	private JRadioButton mediumLevelRadioButton;

	private JRadioButton mediumLevelRadioButton1;

	/**
	 * NTP section; hidden unless the node type is 3.
	 */
	private JPanel ntpClientSettingPanel;

	private JRadioButton ntpStateDisableRB;

	private JRadioButton ntpStateEnableRB;

	private JLabel ntpStateLbl;

	private JPanel ntpStatePanel;

	/**
	 * Radio 1 rogue scan period in minutes; 1-60 is required only while radio 1 detection is
	 * enabled.
	 */
	private JTextField periodicityTextField;

	/**
	 * Radio 2 rogue scan period, checked only on two-radio APs.
	 */
	private JTextField periodicityTextField1;

	/**
	 * Proxy ARP section; initData hides it when the roaming mode is 1.
	 */
	private JPanel proxyArpPanel;

	private JPanel proxyArpStatePanel;

	/**
	 * Content of the Radio 1 tab: rogue section above the extended range section.
	 */
	private JPanel radio1Panel;

	/**
	 * Starts hidden in the constructor and is shown when the AP reports at least one radio.
	 */
	private JPanel radio1RangePanel;

	/**
	 * Content of the Radio 2 tab; on single-radio APs the tab is disabled rather than removed.
	 */
	private JPanel radio2Panel;

	/**
	 * Shown only when the AP reports a second radio.
	 */
	private JPanel radio2RangePanel;

	/**
	 * Radio 1 rogue section; hidden with its controls for node type 1.
	 */
	private JPanel roguePanel1;

	/**
	 * Radio 2 rogue section; hidden together with radio 1's.
	 */
	private JPanel roguePanel2;

	private JLabel serverURLLbl;

	/**
	 * NTP server URL; isValidInput matches it against a URL pattern while NTP is enabled.
	 */
	private JTextField serverURLTF;

	/**
	 * Timezone names; its selected index, not the name, is the stored timezone value.
	 */
	private JComboBox timezoneCB;

	private JLabel timezoneLbl;

	/**
	 * Builds the panel for the AP described by nai; each step below depends on the state left by
	 * the steps before it.
	 */
	public ApWideAdvancedConfigPanel(NodeApInfo nai) {

		// The mesh id is read once, so the AP is looked up in the mesh that is current when the
		// panel opens.
		currentMeshId = NmsView.getInstance().getCurrentMeshId();
		this.nai = nai;

		try {
			// Remote collection for the mesh that is current now, not the one current at OK time.
			apnc = RenratorNMS.getRemoteApCollection(currentMeshId);
			// The AP is keyed by the integer form of the serial number held in nai.
			apNode = apnc.getApNode(nai.getApSerialNoInt());
			awc = apNode.getApSysConfig().getApWc();
			wac = apNode.getApSysConfig().getApAdvancedConfig();
		} catch (Exception e) {
			awc = null;
			Debug.error(e);
		}

		// Must run before the array is filled and before the setVisible calls below, because the
		// components are created here.
		initComponents();

		extendedComboBox[0] = extendedRangeComboBox1;
		extendedComboBox[1] = extendedRangeComboBox2;

		// Both range panels start hidden so that only radios the AP has are shown; with one radio,
		// only radio1RangePanel becomes visible.
		radio1RangePanel.setVisible(false);
		radio2RangePanel.setVisible(false);

		// extendedComboBox has two slots, so this loop and the other per-radio loops assume
		// getNumRadios() is at most 2. Index 0 is radio 1 and index 1 is radio 2.
		for (byte idx = 0; idx < apNode.getApSysConfig().getNumRadios(); idx++) {
			// Loads the six range texts before initData selects one by string.
			updateExtendedRangeList(extendedComboBox[idx]);
			if (idx > 0) {
				radio2RangePanel.setVisible(true);
			} else {
				radio1RangePanel.setVisible(true);
			}
		}

		// Hides both radio tabs on MIMO APs; the hidden controls still hold the loaded values, and
		// doOk reads them as usual.
		if ((apNode.isMimoAp())) {
			jTabbedPane1.setVisible(false);
		}

		// Must come before initData, which selects the timezone by index.
		updateTimezoneCombobox();

		// initData needs the range and timezone combos already filled.
		initData();

		// check whether the ap version is old and turbo is enabled,
		// then disable the extended range combo box
		for (byte idx = 0; idx < apNode.getApSysConfig().getNumRadios(); idx++) {
			if (RenratorAccessPointActionListenerCollection.doCheckSingleApTurboModeAndOldVersion(apNode, idx)) {
				// One old-version turbo radio clears sendExtRange for the whole AP, and doOk then
				// writes no extended range for any radio.
				sendExtRange = false;
				extendedComboBox[idx].setEnabled(false);
			}

			// Runs after initData so the enabled fields follow the loaded rogue setting. When a
			// radio loads as disabled, its enable button never changes state and no item event
			// fires, so this call is what disables its fields.
			enableDisableRogueDetection(idx);
		}

		// Filters are attached after initData has written the loaded numbers, so they apply only
		// to later edits.
		addValidation();

		// Single-radio APs keep the Radio 2 tab, but it cannot be selected.
		if(apNode.getApSysConfig().getNumRadios() == 1) {
			// indexOfComponent finds the Radio 2 tab by its content panel, whichever position it
			// holds.
			int index = jTabbedPane1.indexOfComponent(radio2Panel);
			jTabbedPane1.setEnabledAt(index, false);
		}
		
		// Rogue detection sections are hidden for node type 1. IGMP and NTP sections are shown
		// only for node type 3.
		if (apNode != null && apNode.getApSysConfig().getApNodeType() == 1) {
			// Hides both radios' rogue controls; doOk still reads their buttons and fields.
			showRogueDetectionFields(false);
		} 
		
		if (apNode != null && apNode.getApSysConfig().getApNodeType() != 3) {
			igmpSettingPanel.setVisible(false);
			ntpClientSettingPanel.setVisible(false);
		} 
	}

	/**
	 * Creates and lays out every component. Each component field is null until this runs, which is
	 * why the constructor calls it before any other use. Sections are added top to bottom: proxy
	 * ARP, NTP client, IGMP, then the radio tabs.
	 */
	private void initComponents() {
		buttonGroup1 = new ButtonGroup();
		buttonGroup2 = new ButtonGroup();
		buttonGroup3 = new ButtonGroup();
		buttonGroup4 = new ButtonGroup();
		buttonGroup5 = new ButtonGroup();
		buttonGroup6 = new ButtonGroup();
		igmpBtnGroup = new ButtonGroup();
		proxyArpPanel = new JPanel();
		jPanel1 = new JPanel();
		jLabel6 = new JLabel();
		proxyArpStatePanel = new JPanel();
		enableRadioButton = new JRadioButton();
		disableRadioButton = new JRadioButton();
		ntpClientSettingPanel = new JPanel();
		ntpStatePanel = new JPanel();
		ntpStateEnableRB = new JRadioButton();
		ntpStateDisableRB = new JRadioButton();
		timezoneCB = new JComboBox<Object>();
		serverURLTF = new JTextField();
		timezoneLbl = new JLabel();
		serverURLLbl = new JLabel();
		ntpStateLbl = new JLabel();
		igmpSettingPanel = new JPanel();
		jLabel1 = new JLabel();
		jPanel11 = new JPanel();
		igmpEnableRbtn = new JRadioButton();
		igmpDisableRbtn = new JRadioButton();
		jLabel13 = new JLabel();
		jPanel12 = new JPanel();
		igmpTimeoutTextField = new JTextField();
		jLabel14 = new JLabel();
		jPanel2 = new JPanel();
		jTabbedPane1 = new JTabbedPane();
		radio1Panel = new JPanel();
		roguePanel1 = new JPanel();
		jLabel4 = new JLabel();
		jLabel8 = new JLabel();
		jLabel9 = new JLabel();
		jPanel5 = new JPanel();
		enableRapdRadioButton = new JRadioButton();
		disableRapdRadioButton = new JRadioButton();
		jPanel6 = new JPanel();
		periodicityTextField = new JTextField();
		jLabel2 = new JLabel();
		jPanel7 = new JPanel();
		lowLevelRadioButton = new JRadioButton();
		mediumLevelRadioButton = new JRadioButton();
		highLevelRadioButton = new JRadioButton();
		exRangeRadio1Panel = new JPanel();
		radio1RangePanel = new JPanel();
		jLabel5 = new JLabel();
		extendedRangeComboBox1 = new JComboBox<Object>();
		radio2Panel = new JPanel();
		roguePanel2 = new JPanel();
		jLabel10 = new JLabel();
		jLabel11 = new JLabel();
		jLabel12 = new JLabel();
		jPanel8 = new JPanel();
		enableRapdRadioButton1 = new JRadioButton();
		disableRapdRadioButton1 = new JRadioButton();
		jPanel9 = new JPanel();
		periodicityTextField1 = new JTextField();
		jLabel3 = new JLabel();
		jPanel10 = new JPanel();
		lowLevelRadioButton1 = new JRadioButton();
		mediumLevelRadioButton1 = new JRadioButton();
		highLevelRadioButton1 = new JRadioButton();
		exRangeRadio2Panel = new JPanel();
		radio2RangePanel = new JPanel();
		jLabel7 = new JLabel();
		extendedRangeComboBox2 = new JComboBox<Object>();

		// 20-pixel margin on every side, with the sections stacked vertically in the order they
		// are added.
		setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		proxyArpPanel.setBorder(BorderFactory.createTitledBorder(ApGuiUtils.getBundleString("Proxy_ARP_Settings")));
		// Centered flow layout with no horizontal gap and a 5-pixel vertical gap between the label
		// and the buttons.
		proxyArpPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 5));

		jLabel6.setText(ApGuiUtils.getBundleString("Proxy_ARP:"));
		jPanel1.add(jLabel6);

		proxyArpPanel.add(jPanel1);

		proxyArpStatePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));

		// Neither proxy ARP button is selected at this point; initData picks one from the stored
		// state.
		buttonGroup1.add(enableRadioButton);
		enableRadioButton.setText(ApGuiUtils.getBundleString("Enable"));
		proxyArpStatePanel.add(enableRadioButton);

		buttonGroup1.add(disableRadioButton);
		disableRadioButton.setText(ApGuiUtils.getBundleString("Disable"));
		proxyArpStatePanel.add(disableRadioButton);

		proxyArpPanel.add(proxyArpStatePanel);

		add(proxyArpPanel);

		ntpClientSettingPanel.setBorder(BorderFactory.createTitledBorder(ApGuiUtils.getBundleString("NTP Client Settings")));
		ntpClientSettingPanel.setLayout(new GridBagLayout());

		ntpStatePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));

		buttonGroup2.add(ntpStateEnableRB);
		ntpStateEnableRB.setText(ApGuiUtils.getBundleString("Enable"));
		// Clicking either NTP button routes to a handler that enables or disables the timezone and
		// server controls.
		ntpStateEnableRB.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				ntpStateEnableRBActionPerformed(evt);
			}
		});
		ntpStatePanel.add(ntpStateEnableRB);

		buttonGroup2.add(ntpStateDisableRB);
		ntpStateDisableRB.setText(ApGuiUtils.getBundleString("Disable"));
		ntpStateDisableRB.setAutoscrolls(true);
		ntpStateDisableRB.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				ntpStateDisableRBActionPerformed(evt);
			}
		});
		ntpStatePanel.add(ntpStateDisableRB);

		// NTP grid: column 0 holds right-aligned labels, column 1 the controls; row 0 is state,
		// row 1 timezone and row 2 server URL.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		ntpClientSettingPanel.add(ntpStatePanel, gridBagConstraints);

		// Placeholder items, replaced by updateTimezoneCombobox from the constructor.
		timezoneCB.setModel(new DefaultComboBoxModel<Object>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		// Only the timezone combo has a horizontal weight, so it takes the spare width of column
		// 1.
		gridBagConstraints.weightx = 0.1;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		ntpClientSettingPanel.add(timezoneCB, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		ntpClientSettingPanel.add(serverURLTF, gridBagConstraints);

		timezoneLbl.setText(ApGuiUtils.getBundleString("Timezone:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		ntpClientSettingPanel.add(timezoneLbl, gridBagConstraints);

		serverURLLbl.setText(ApGuiUtils.getBundleString("Server_URL:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		ntpClientSettingPanel.add(serverURLLbl, gridBagConstraints);

		ntpStateLbl.setText(ApGuiUtils.getBundleString("NTP_Settings:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		ntpClientSettingPanel.add(ntpStateLbl, gridBagConstraints);

		add(ntpClientSettingPanel);

		// The IGMP title and button texts are read from this bundle directly; most other texts go
		// through ApGuiUtils.getBundleString.
		ResourceBundle bundle = ResourceBundle.getBundle("com/renrator/nms/ap/client/util/ApGuiResources");
		igmpSettingPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("IGMP_Settings")));
		igmpSettingPanel.setLayout(new GridBagLayout());

		jLabel1.setText(ApGuiUtils.getBundleString("IGMP_Snooping_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		igmpSettingPanel.add(jLabel1, gridBagConstraints);
		jLabel1.getAccessibleContext().setAccessibleName(ApGuiUtils.getBundleString("IGMP_Snooping_:"));
		igmpBtnGroup.add(igmpEnableRbtn);
		igmpEnableRbtn.setText(bundle.getString("Enable"));
		igmpEnableRbtn.setToolTipText(bundle.getString("IGMP_MSG"));
		igmpEnableRbtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				igmpEnableRbtnActionPerformed(evt);
			}
		});
		jPanel11.add(igmpEnableRbtn);

		igmpBtnGroup.add(igmpDisableRbtn);
		igmpDisableRbtn.setText(bundle.getString("Disable"));
		igmpDisableRbtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				igmpDisableRbtnActionPerformed(evt);
			}
		});
		jPanel11.add(igmpDisableRbtn);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		igmpSettingPanel.add(jPanel11, gridBagConstraints);

		jLabel13.setText(ApGuiUtils.getBundleString("Multicast_Aging_Timeout_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		igmpSettingPanel.add(jLabel13, gridBagConstraints);
		jLabel13.getAccessibleContext().setAccessibleName(ApGuiUtils.getBundleString("Multicast_Aging_Timeout :"));
		igmpTimeoutTextField.setColumns(3);
		jPanel12.add(igmpTimeoutTextField);

		// The field takes minutes; 300-900 seconds equals MULTICAST_AGING_TIMEOUT_MIN and MAX of 5
		// and 15 minutes.
		jLabel14.setText(ApGuiUtils.getBundleString("(300-900 Seconds)"));
		jPanel12.add(jLabel14);
		jLabel14.getAccessibleContext().setAccessibleName(ApGuiUtils.getBundleString("(300-900 Seconds)"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		igmpSettingPanel.add(jPanel12, gridBagConstraints);

		add(igmpSettingPanel);
		igmpSettingPanel.getAccessibleContext().setAccessibleName(ApGuiUtils.getBundleString("IGMP_Settings"));
		// Border layout so the tab pane fills the last section.
		jPanel2.setLayout(new BorderLayout());

		// Each radio tab stacks its rogue section above its extended range section.
		radio1Panel.setLayout(new BoxLayout(radio1Panel, BoxLayout.Y_AXIS));

		roguePanel1.setBorder(BorderFactory.createTitledBorder(ApGuiUtils.getBundleString("Rogue_AP_Detection")));
		// Rogue grid: labels in column 0, controls in column 1; rows are state, periodicity and
		// search level.
		roguePanel1.setLayout(new GridBagLayout());

		jLabel4.setText(ApGuiUtils.getBundleString("Rogue_AP_Detection_:"));
		jLabel4.setAlignmentX(Component.RIGHT_ALIGNMENT);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		roguePanel1.add(jLabel4, gridBagConstraints);

		jLabel8.setText(ApGuiUtils.getBundleString("Periodicity_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 0, 4, 4);
		roguePanel1.add(jLabel8, gridBagConstraints);

		jLabel9.setText(ApGuiUtils.getBundleString("Level_of_Neighborhood_Search_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 0, 4, 4);
		roguePanel1.add(jLabel9, gridBagConstraints);

		buttonGroup3.add(enableRapdRadioButton);
		enableRapdRadioButton.setText(ApGuiUtils.getBundleString("Enable"));
		// Only the enable button has an item listener. Selecting Disable deselects Enable through
		// the ButtonGroup, which fires this listener as well.
		enableRapdRadioButton.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				enableRapdRadioButtonenableRapdItemStateChanged(evt);
			}
		});
		jPanel5.add(enableRapdRadioButton);

		buttonGroup3.add(disableRapdRadioButton);
		disableRapdRadioButton.setText(ApGuiUtils.getBundleString("Disable"));
		jPanel5.add(disableRapdRadioButton);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		roguePanel1.add(jPanel5, gridBagConstraints);

		jPanel6.setLayout(new FlowLayout(FlowLayout.LEFT));

		// Two columns wide, matching the two-digit filter added later by addValidation.
		periodicityTextField.setColumns(2);
		periodicityTextField.setToolTipText("Enter the time interval at which the access point scans the neighborhood map for rogue APs");
		jPanel6.add(periodicityTextField);

		jLabel2.setText(ApGuiUtils.getBundleString("(1-60_minutes)"));
		jPanel6.add(jLabel2);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		roguePanel1.add(jPanel6, gridBagConstraints);

		// The three level buttons map to stored levels 0, 1 and 2 in both initData and doOk.
		buttonGroup4.add(lowLevelRadioButton);
		lowLevelRadioButton.setText(ApGuiUtils.getBundleString("Low"));
		lowLevelRadioButton.setToolTipText(rapdLevelToolTip);
		jPanel7.add(lowLevelRadioButton);

		buttonGroup4.add(mediumLevelRadioButton);
		mediumLevelRadioButton.setText(ApGuiUtils.getBundleString("Medium"));
		mediumLevelRadioButton.setToolTipText(rapdLevelToolTip);
		jPanel7.add(mediumLevelRadioButton);

		buttonGroup4.add(highLevelRadioButton);
		highLevelRadioButton.setText(ApGuiUtils.getBundleString("High"));
		highLevelRadioButton.setToolTipText(rapdLevelToolTip);
		jPanel7.add(highLevelRadioButton);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		roguePanel1.add(jPanel7, gridBagConstraints);

		radio1Panel.add(roguePanel1);

		exRangeRadio1Panel.setBorder(BorderFactory.createTitledBorder(ApGuiUtils.getBundleString("Extended_Range")));

		// This label text is looked up through Utils.getBundleString, not ApGuiUtils.
		jLabel5.setText(Utils.getBundleString("Extended_Range_Settings_(Radio_1):"));
		radio1RangePanel.add(jLabel5);

		radio1RangePanel.add(extendedRangeComboBox1);

		exRangeRadio1Panel.add(radio1RangePanel);

		radio1Panel.add(exRangeRadio1Panel);

		// Radio 1 is the first tab, the one selected when the pane opens.
		jTabbedPane1.addTab(ApGuiUtils.getBundleString("Radio_1"), radio1Panel);

		radio2Panel.setLayout(new BoxLayout(radio2Panel, BoxLayout.Y_AXIS));

		roguePanel2.setBorder(BorderFactory.createTitledBorder(ApGuiUtils.getBundleString("Rogue_AP_Detection")));
		roguePanel2.setLayout(new GridBagLayout());

		jLabel10.setText(ApGuiUtils.getBundleString("Rogue_AP_Detection_:"));
		jLabel10.setAlignmentX(Component.RIGHT_ALIGNMENT);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		roguePanel2.add(jLabel10, gridBagConstraints);

		jLabel11.setText(ApGuiUtils.getBundleString("Periodicity_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 0, 4, 4);
		roguePanel2.add(jLabel11, gridBagConstraints);

		jLabel12.setText(ApGuiUtils.getBundleString("Level_of_Neighborhood_Search_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 0, 4, 4);
		roguePanel2.add(jLabel12, gridBagConstraints);

		buttonGroup5.add(enableRapdRadioButton1);
		enableRapdRadioButton1.setText(ApGuiUtils.getBundleString("Enable"));
		// Same wiring as radio 1, but the handler passes index 1.
		enableRapdRadioButton1.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				enableRapdRadioButton1enableRapdItemStateChanged(evt);
			}
		});
		jPanel8.add(enableRapdRadioButton1);

		buttonGroup5.add(disableRapdRadioButton1);
		disableRapdRadioButton1.setText(ApGuiUtils.getBundleString("Disable"));
		jPanel8.add(disableRapdRadioButton1);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		roguePanel2.add(jPanel8, gridBagConstraints);

		jPanel9.setLayout(new FlowLayout(FlowLayout.LEFT));

		periodicityTextField1.setColumns(2);
		periodicityTextField1.setToolTipText("Enter the time interval at which the access point scans the neighborhood map for rogue APs");
		jPanel9.add(periodicityTextField1);

		jLabel3.setText(ApGuiUtils.getBundleString("(1-60_minutes)"));
		jPanel9.add(jLabel3);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		roguePanel2.add(jPanel9, gridBagConstraints);

		buttonGroup6.add(lowLevelRadioButton1);
		lowLevelRadioButton1.setText(ApGuiUtils.getBundleString("Low"));
		lowLevelRadioButton1.setToolTipText(rapdLevelToolTip);
		jPanel10.add(lowLevelRadioButton1);

		buttonGroup6.add(mediumLevelRadioButton1);
		mediumLevelRadioButton1.setText(ApGuiUtils.getBundleString("Medium"));
		mediumLevelRadioButton1.setToolTipText(rapdLevelToolTip);
		jPanel10.add(mediumLevelRadioButton1);

		buttonGroup6.add(highLevelRadioButton1);
		highLevelRadioButton1.setText(ApGuiUtils.getBundleString("High"));
		highLevelRadioButton1.setToolTipText(rapdLevelToolTip);
		jPanel10.add(highLevelRadioButton1);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		roguePanel2.add(jPanel10, gridBagConstraints);

		radio2Panel.add(roguePanel2);

		exRangeRadio2Panel.setBorder(BorderFactory.createTitledBorder(ApGuiUtils.getBundleString("Extended_Range")));

		jLabel7.setText(Utils.getBundleString("Extended_Range_Settings_(Radio_2):"));
		radio2RangePanel.add(jLabel7);

		radio2RangePanel.add(extendedRangeComboBox2);

		exRangeRadio2Panel.add(radio2RangePanel);

		radio2Panel.add(exRangeRadio2Panel);

		// Second tab; the constructor disables it when the AP reports one radio.
		jTabbedPane1.addTab(ApGuiUtils.getBundleString("Radio_2"), radio2Panel);

		jPanel2.add(jTabbedPane1, BorderLayout.CENTER);

		add(jPanel2);
	}

	/**
	 * Called on both selection and deselection of the radio 2 enable button. It reads the button's
	 * current state rather than the event, so both directions leave the fields matching the
	 * buttons.
	 */
	private void enableRapdRadioButton1enableRapdItemStateChanged(ItemEvent evt) {
		int radioIndex = 1;
		enableDisableRogueDetection(radioIndex);
	}

	/**
	 * Radio 1 counterpart; index 0 selects radio 1's controls in enableDisableRogueDetection.
	 */
	private void enableRapdRadioButtonenableRapdItemStateChanged(ItemEvent evt) {
		int radioIndex = 0;
		enableDisableRogueDetection(radioIndex);
	}

	/**
	 * Both NTP handlers read the enable button, since the action fires after the group has updated
	 * the selection.
	 */
	private void ntpStateEnableRBActionPerformed(ActionEvent evt) {
		// A click on Enable leaves it selected, so true is passed and the timezone and server
		// controls turn on.
		setEnableNTPComponents(ntpStateEnableRB.isSelected());
	}

	private void ntpStateDisableRBActionPerformed(ActionEvent evt) {
		// After a click on Disable the enable button is no longer selected, so false is passed.
		setEnableNTPComponents(ntpStateEnableRB.isSelected());
	}

	/**
	 * Enabling resets the timeout to 5 minutes, the lowest value doOk accepts, and discards any
	 * loaded value.
	 */
	private void igmpEnableRbtnActionPerformed(ActionEvent evt) {
		enableDisableIgmpSettings(true);
		igmpTimeoutTextField.setText("5");
	} 

	/**
	 * doOk ignores this field while IGMP is off and stores 0.
	 */
	private void igmpDisableRbtnActionPerformed(ActionEvent evt) {
		enableDisableIgmpSettings(false);

		// Clearing the text means a later re-enable always starts from the "5" written by the
		// enable handler.
		igmpTimeoutTextField.setText("");
	}

	/**
	 * Copies the stored configuration into the form. The range and timezone combos must be filled
	 * first.
	 */
	private void initData() {

		final String fn = "ApWideConfigPanel :: " + "initData() :";

		// Stored proxy ARP code; 1 means enabled.
		byte proxyArpState = awc.getProxyArpState();

		// Any value other than 1 shows as disabled.
		if (proxyArpState == 1) {
			enableRadioButton.setSelected(true);
		} else {
			// Example: a stored 0 or 2 selects Disable, which doOk then saves as 2.
			disableRadioButton.setSelected(true);
		}

		byte igmpState = awc.getIgmpSnoopState();

		// The IGMP buttons also react only to action events, so the timeout field state is set
		// here directly.
		if (igmpState == 1) {
			igmpEnableRbtn.setSelected(true);
			// The stored aging time is in seconds and shown in minutes by integer division: 600
			// shows 10, and 630 also shows 10 because the remainder is dropped.
			enableDisableIgmpSettings(true);
			// aging time is stored in seconds, shown in minutes
			igmpTimeoutTextField.setText(Integer.toString(awc.getMultiCastAgingTime() / 60));
		} else {
			igmpDisableRbtn.setSelected(true);
			enableDisableIgmpSettings(false);
			igmpTimeoutTextField.setText("");
		}

		for (byte idx = 0; idx < apNode.getApSysConfig().getNumRadios(); idx++) {
			// Radio configs in awc are looked up by interface number, the same number as the combo
			// slot.
			ApRadioConfig radioCfg = awc.getRadioConfigByIfnum(idx);
			// Selection matches by string, so the combo must already hold the six range texts from
			// updateExtendedRangeList.
			extendedComboBox[idx].setSelectedItem(getDisplayFromRange(radioCfg.getExtMode()));
			// Disabling the combo here leaves sendExtRange set, so doOk still writes back the
			// loaded value for this radio.
			if (radioCfg.validateTurboMode()) {
				extendedComboBox[idx].setEnabled(false);
			}
		}

		// True only when the applicable roaming mode is exactly 1.
		boolean controllerMode = false;

		// Standalone APs take the roaming mode from their own controller config; others take it
		// from nai. Mode 1 hides the proxy ARP section.
		if (nai instanceof StandaloneApInfo) {
			controllerMode = (apNode.getApSysConfig().getApControllerConfig().getApRoamingMode() == 1) ? true
					: false;

		} else {
			controllerMode = (nai.getNodeApControllerConfig().getApRoamingMode() == 1) ? true : false;

		}

		if (controllerMode) {
			// Hiding leaves the loaded selection in place, so doOk still saves the proxy ARP state
			// as 1 or 2 from these buttons.
			enableRadioButton.setVisible(false);
			disableRadioButton.setVisible(false);
			proxyArpPanel.setVisible(false);
			proxyArpPanel.setVisible(false);
			jLabel6.setVisible(false);
		}

		boolean ntpState = false;
		ApWideConfig config = apNode.getApSysConfig().getApWc();
		ntpState = config.getNtpState() == 1;

		// setSelected fires no action events, so the NTP fields are enabled directly rather than
		// through the button handlers.
		setEnableNTPComponents(ntpState);
		// When ntpState is false, the false given to the enable button is ignored by its
		// ButtonGroup; the disable button's setSelected(true) on the next line is what switches
		// the group.
		ntpStateEnableRB.setSelected(ntpState);
		ntpStateDisableRB.setSelected(!ntpState);
		// The stored timezone is a position in timezoneList. This only works once
		// updateTimezoneCombobox has replaced the placeholder items. An index past the end of the
		// list makes setSelectedIndex throw.
		timezoneCB.setSelectedIndex(config.getTimezone());
		// The stored URL is shown as is; its format is checked only when OK is pressed with NTP
		// enabled.
		serverURLTF.setText(config.getServerURL());

		for (byte idx = 0; idx < apNode.getApSysConfig().getNumRadios(); idx++) {

			// Entry idx of the radio config list belongs to radio idx.
			WlanRadioConfig wRadioCfg = apNode.getApSysConfig().getApAdvancedConfig().getRadioConfigList().get(idx);

			// Rogue detection flag; only 1 counts as enabled.
			byte rapdSetting = wRadioCfg.getRapdSetting();

			// Scan period in minutes, shown without range checks.
			int nmapPeriodicity = wRadioCfg.getNmapPeriodicity();

			// Neighborhood search level; 0, 1 and 2 map to Low, Medium and High.
			int cfopSetting = wRadioCfg.getCfopSetting();

			if (idx == 0) {

				// Only 1 counts as enabled.
				if (rapdSetting == 1) {
					// When the state changes, this selection fires the item listener, which
					// enables radio 1's periodicity and level fields.
					enableRapdRadioButton.setSelected(true);
					disableRapdRadioButton.setSelected(false);
				} else {
					enableRapdRadioButton.setSelected(false);
					disableRapdRadioButton.setSelected(true);
				}

				// Values outside 1-60 load without complaint and are rejected only at OK time
				// while detection is enabled.
				periodicityTextField.setText(Integer.toString(nmapPeriodicity));

				// Levels 0, 1 and 2 are low, medium and high. Any other value leaves the group
				// unselected, and doOk then saves it as 0.
				switch (cfopSetting) {
				case 0:
					lowLevelRadioButton.setSelected(true);
					break;
				case 1:
					mediumLevelRadioButton.setSelected(true);
					break;
				case 2:
					highLevelRadioButton.setSelected(true);
					break;
				default:
					break;
				}
			} else if (idx == 1) {
				// Radio 2 counterpart of the block above, using the controls with suffix 1.
				if (rapdSetting == 1) {
					enableRapdRadioButton1.setSelected(true);
					disableRapdRadioButton1.setSelected(false);
				} else {
					enableRapdRadioButton1.setSelected(false);
					disableRapdRadioButton1.setSelected(true);
				}

				periodicityTextField1.setText(Integer.toString(nmapPeriodicity));

				switch (cfopSetting) {
				case 0:
					lowLevelRadioButton1.setSelected(true);
					break;
				case 1:
					mediumLevelRadioButton1.setSelected(true);
					break;
				case 2:
					highLevelRadioButton1.setSelected(true);
					break;
				default:
					break;
				}
			}

		}
	}

	/**
	 * Codes outside 0-5 fall back to the half-mile text. Such a value is therefore saved back as 0
	 * when OK is pressed while sendExtRange is set.
	 */
	public static String getDisplayFromRange(byte extendedModeVal) {
		String displayRange = null;

		// Codes follow the order in which updateExtendedRangeList adds items; for example, code 2
		// gives "1 - 3 mile (1.6-4.8 km)".
		switch (extendedModeVal) {
		case 0x00:
			displayRange = RANGE_HALF_STRING;
			break;
		case 0x01:
			displayRange = RANGE_1_STRING;
			break;
		case 0x02:
			displayRange = RANGE_3_STRING;
			break;
		case 0x03:
			displayRange = RANGE_5_STRING;
			break;
		case 0x04:
			displayRange = RANGE_7_STRING;
			break;
		case 0x05:
			displayRange = RANGE_9_STRING;
			break;
		default:
			displayRange = RANGE_HALF_STRING;
			break;

		}
		return displayRange;
	}

	/**
	 * Inverse of getDisplayFromRange, matching by exact string. Any text that matches none of the
	 * other constants maps to 0. Example: "3 - 5 mile (4.8-8.0 km)" gives 3.
	 */
	private byte getRangeFromDisplay(String rangeString) {
		byte rangeValue;

		if (rangeString.equals(RANGE_1_STRING)) {
			rangeValue = 1;
		} else if (rangeString.equals(RANGE_3_STRING)) {
			rangeValue = 2;
		} else if (rangeString.equals(RANGE_5_STRING)) {
			rangeValue = 3;
		} else if (rangeString.equals(RANGE_7_STRING)) {
			rangeValue = 4;
		} else if (rangeString.equals(RANGE_9_STRING)) {
			rangeValue = 5;
		} else {
			// Also covers RANGE_HALF_STRING itself, which is code 0, so no separate branch is
			// needed for it.
			rangeValue = 0;
		}
		return rangeValue;
	}

	/**
	 * Refills the given combo with the six range texts; the constructor calls it once for each
	 * radio slot.
	 */
	private void updateExtendedRangeList(JComboBox comboBox) {
		try {
			// Clearing first means repeated calls do not pile up duplicate entries.
			comboBox.removeAllItems();
			// Adds the six texts in code order 0-5, the same set getRangeFromDisplay recognises.
			for (byte i = 0; i <= 5; i++) {
				comboBox.addItem(getDisplayFromRange(i));
			}
		} catch (Exception e) {
			// A failure is logged and the combo keeps whatever items were added before it.
			Debug.error(e);
		}
	}

	/**
	 * Replaces the four placeholder items from initComponents with every timezoneList name, in
	 * list order.
	 */
	private void updateTimezoneCombobox() {
		try {
			timezoneCB.removeAllItems();
			for (String timezone : timezoneList) {
				timezoneCB.addItem(timezone);
			}
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	/**
	 * Turns the timezone and server controls on or off together with their labels; the NTP buttons
	 * themselves stay active so the user can switch back.
	 */
	private void setEnableNTPComponents(boolean flag) {
		timezoneCB.setEnabled(flag);
		timezoneLbl.setEnabled(flag);
		serverURLTF.setEnabled(flag);
		serverURLLbl.setEnabled(flag);
	}
	
	/**
	 * Hides the rogue sections of both radios.
	 */
	private void showRogueDetectionFields(boolean flag) {
		// Each child is hidden along with its panel, so a call with true would restore every part.
		roguePanel1.setVisible(flag);
		enableRapdRadioButton.setVisible(flag);
		disableRapdRadioButton.setVisible(flag);
		periodicityTextField.setVisible(flag);
		lowLevelRadioButton.setVisible(flag);
		mediumLevelRadioButton.setVisible(flag);
		highLevelRadioButton.setVisible(flag);
		roguePanel2.setVisible(flag);
		enableRapdRadioButton1.setVisible(flag);
		disableRapdRadioButton1.setVisible(flag);
		periodicityTextField1.setVisible(flag);
		lowLevelRadioButton1.setVisible(flag);
		mediumLevelRadioButton1.setVisible(flag);
		highLevelRadioButton1.setVisible(flag);
	}

	/**
	 * idx 0 drives the radio 1 controls and 1 drives radio 2; other values do nothing. Periodicity
	 * and level are editable only while detection is enabled.
	 */
	private void enableDisableRogueDetection(int idx) {

		if (idx == 0) {

			if (enableRapdRadioButton.isSelected()) {
				periodicityTextField.setEnabled(true);
				lowLevelRadioButton.setEnabled(true);
				mediumLevelRadioButton.setEnabled(true);
				highLevelRadioButton.setEnabled(true);
			} else {
				periodicityTextField.setEnabled(false);
				lowLevelRadioButton.setEnabled(false);
				mediumLevelRadioButton.setEnabled(false);
				highLevelRadioButton.setEnabled(false);
			}
		} else if (idx == 1) {
			if (enableRapdRadioButton1.isSelected()) {
				periodicityTextField1.setEnabled(true);
				lowLevelRadioButton1.setEnabled(true);
				mediumLevelRadioButton1.setEnabled(true);
				highLevelRadioButton1.setEnabled(true);
			} else {
				periodicityTextField1.setEnabled(false);
				lowLevelRadioButton1.setEnabled(false);
				mediumLevelRadioButton1.setEnabled(false);
				highLevelRadioButton1.setEnabled(false);
			}
		}

	}

	/**
	 * Only the timeout field follows the IGMP state; its label and hint stay enabled.
	 */
	private void enableDisableIgmpSettings(boolean flag) {
		igmpTimeoutTextField.setEnabled(flag);
	}

	private String currentMode = "";

	/**
	 * Instance field initializers run before the constructor body, so this tooltip is already set
	 * when initComponents reads it, although it is declared further down.
	 */
	private String rapdLevelToolTip = "Select the level for the neighborhood search";

	private byte dapFromCache;

	private int maxTxPowerRange = 27;

	/**
	 * Cleared in the constructor for old-version turbo radios and never set back to true.
	 */
	private boolean sendExtRange = true;

	/**
	 * Attaches DocumentSizeFilter with a size of 2 and the pattern [0-9]+ to the two periodicity
	 * fields and the IGMP timeout field.
	 */
	private void addValidation() {

		AbstractDocument periodicityDoc = (AbstractDocument) periodicityTextField.getDocument();
		// Two characters cover the accepted periodicity of 1-60 and the timeout of 5-15.
		periodicityDoc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9]+"));

		AbstractDocument periodicityDoc1 = (AbstractDocument) periodicityTextField1.getDocument();
		periodicityDoc1.setDocumentFilter(new DocumentSizeFilter(2, "[0-9]+"));
		
		// The IGMP timeout field uses the same filter as the periodicity fields.
		AbstractDocument igmpDoc = (AbstractDocument) igmpTimeoutTextField.getDocument();
		igmpDoc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9]+"));

	}

	/**
	 * Nothing to undo: the form writes to the config objects only in doOk.
	 */
	@Override
	public void doCancel(Object o) {
	}

	/**
	 * Shows an error dialog and returns false at the first failing check.
	 */
	private boolean isValidInput() {

		// The -1 is always replaced by a successful parse; a failed parse returns before it is
		// read.
		int nmapPeriodicity = -1;

		// Radio 1 periodicity is parsed even when rogue detection is off, so an empty or
		// non-numeric field blocks OK either way. The 1-60 range applies only while detection is
		// enabled.
		try {
			String nmapPeriodicityString = periodicityTextField.getText();
			// Integer.valueOf throws NumberFormatException for empty text as well as for letters,
			// so "" and "ab" both show the Invalid_Periodicity error.
			nmapPeriodicity = Integer.valueOf(nmapPeriodicityString);
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Invalid_Periodicity"), ApGuiUtils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);

			return false;
		}

		if (enableRapdRadioButton.isSelected()) {
			// Example: 0 and 61 are rejected, while 1 and 60 pass.
			if (nmapPeriodicity < 1 || (nmapPeriodicity > 60)) {
				JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Periodicity_is_out_of_range"), ApGuiUtils.getBundleString("Input_Error"),
						JOptionPane.ERROR_MESSAGE);

				return false;
			}
		}

		// Radio 2 is checked only on two-radio APs, the only case in which doOk reads its field.
		if (apNode.getApSysConfig().getNumRadios() == 2) {
			// Same checks as radio 1, applied to the radio 2 field and enable button.
			int nmapPeriodicity1 = -1;

			try {
				String nmapPeriodicityString1 = periodicityTextField1.getText();
				nmapPeriodicity1 = Integer.valueOf(nmapPeriodicityString1);
			} catch (NumberFormatException e) {
				JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Invalid_Periodicity"), ApGuiUtils.getBundleString("Input_Error"),
						JOptionPane.ERROR_MESSAGE);

				return false;
			}

			if (enableRapdRadioButton1.isSelected()) {
				if (nmapPeriodicity1 < 1 || (nmapPeriodicity1 > 60)) {
					JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Periodicity_is_out_of_range"),
							ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);

					return false;
				}
			}
		}
		
		// The URL format is checked only while NTP is enabled.
		if(ntpStateEnableRB.isSelected()) {
			
			String ntpUrl = serverURLTF.getText();
			String urlPattern = "(^http(s{0,1})://|^)[a-zA-Z0-9_/\\-\\.]+\\.([A-Za-z/]{2,5})[a-zA-Z0-9_/\\&\\?\\=\\-\\.\\~\\%]*";
			Pattern url = Pattern.compile(urlPattern); 
			Matcher matcher = url.matcher(ntpUrl);
			// matches() requires the whole text to fit the pattern, so leading or trailing spaces
			// fail.
			if(!matcher.matches()) {
				JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Please_enter_a_valid_NTP_URL"), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}

		return true;
	}

	/**
	 * Returns false to keep the dialog open; otherwise writes the form into awc and the radio
	 * configs.
	 */
	@Override
	public boolean doOk(Object o) {

		// Each failed check has already shown its own dialog; returning false keeps the dialog
		// open with the user's input.
		if (!isValidInput()) {
			return false;
		}

		// Disabled is written as 2 here, while the IGMP, NTP and rogue flags use 0.
		byte proxyArpState = enableRadioButton.isSelected() ? (byte) 1 : (byte) 2;

		awc.setProxyArpState(proxyArpState);
		
		// IGMP snooping is saved as 1 for enabled and 0 for disabled.
		byte igmpState = igmpEnableRbtn.isSelected() ? (byte) 1 : (byte) 0;

		awc.setIgmpSnoopState(igmpState);

		if (igmpEnableRbtn.isSelected()) {

			// An empty timeout returns false with no dialog, so the dialog simply stays open.
			if (igmpTimeoutTextField.getText().toString().equals(""))
				return false;

			int multiCastAgingTime = Integer.valueOf(igmpTimeoutTextField.getText().toString());

			// Bounds are in minutes; for example, 10 is accepted and saved as 600 seconds.
			if (multiCastAgingTime < MULTICAST_AGING_TIMEOUT_MIN || multiCastAgingTime > MULTICAST_AGING_TIMEOUT_MAX) {
				JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Invalid_Multicast_Aging_Timeout"), ApGuiUtils.getBundleString("Input_Error"),
						JOptionPane.ERROR_MESSAGE);

				return false;
			}

			// entered in minutes, stored in seconds
			awc.setMultiCastAgingTime(multiCastAgingTime * 60);
		} else {
			// 0 is stored while snooping is off, matching the empty field that initData shows for
			// that state.
			awc.setMultiCastAgingTime(0);
		}

		// Skipped entirely when the constructor found an old-version turbo radio.
		if (sendExtRange) {
			// Writes a code 0-5 for every radio the AP reports, including combos that initData
			// disabled for turbo mode.
			for (byte idx = 0; idx < apNode.getApSysConfig().getNumRadios(); idx++) {
				ApRadioConfig radioCfg = awc.getRadioConfigByIfnum(idx);
				// Example: selecting "5 - 7 mile (8.0-11.3 km)" stores 4.
				byte extendedrange = getRangeFromDisplay((String) extendedComboBox[idx].getSelectedItem());
				radioCfg.setExtMode(extendedrange);
			}
		}

		for (byte idx = 0; idx < apNode.getApSysConfig().getNumRadios(); idx++) {

			// The same list entry that initData read for this radio.
			WlanRadioConfig wRadioCfg = apNode.getApSysConfig().getApAdvancedConfig().getRadioConfigList().get(idx);

			if (idx == 0) {

				// With rogue detection off, only the flag is written; periodicity and level keep
				// their earlier values.
				if (enableRapdRadioButton.isSelected()) {

					wRadioCfg.setRapdSetting((byte) 1);

					String nmapPeriodicityString = periodicityTextField.getText();

					// This text already passed the parse in isValidInput.
					wRadioCfg.setNmapPeriodicity(Integer.valueOf(nmapPeriodicityString));

					// High is checked first; with no button selected the level is saved as 0.
					if (highLevelRadioButton.isSelected()) {
						wRadioCfg.setCfopSetting(2);
					} else if (mediumLevelRadioButton.isSelected()) {
						wRadioCfg.setCfopSetting(1);
					} else {
						wRadioCfg.setCfopSetting(0);
					}
				} else {
					// 0 marks detection off; the stored periodicity and level are left as they
					// were.
					wRadioCfg.setRapdSetting((byte) 0);
				}
			} else if (idx == 1) {
				if (enableRapdRadioButton1.isSelected()) {
					wRadioCfg.setRapdSetting((byte) 1);

					String nmapPeriodicityString1 = periodicityTextField1.getText();

					wRadioCfg.setNmapPeriodicity(Integer.valueOf(nmapPeriodicityString1));

					if (highLevelRadioButton1.isSelected()) {
						wRadioCfg.setCfopSetting(2);
					} else if (mediumLevelRadioButton1.isSelected()) {
						wRadioCfg.setCfopSetting(1);
					} else {
						wRadioCfg.setCfopSetting(0);
					}
				} else {
					wRadioCfg.setRapdSetting((byte) 0);
				}
			}

		}

		// NTP is saved as 1 for enabled and 0 for disabled; the empty-URL check below applies only
		// when it is 1.
		byte ntpState = ntpStateEnableRB.isSelected() ? (byte) 1 : (byte) 0;
		if (ntpState == 1) {
			if (serverURLTF.getText().toString().equals("") || serverURLTF.getText().toString().equals(null)) {
				JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("NTP_Server_Url"), ApGuiUtils.getBundleString("Input_Error"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}

		// When the property useGlobalNtpSettings is true (default "false"), the NTP fields here
		// are not saved. A change only raises a warning, and OK still succeeds.
		String useGlobalNtpSettings = MrmConfigCollection.getInstance().getMrmProperty("useGlobalNtpSettings", "false");

		// parseBoolean gives true only for "true" in any letter case; any other value, including
		// the default "false", keeps NTP editing local.
		boolean useGlobalNtp = Boolean.parseBoolean(useGlobalNtpSettings);

		if (useGlobalNtp) {
			// The URL is compared ignoring case, so a change in case alone raises no warning.
			if (awc.getNtpState() != ntpState || awc.getTimezone() != timezoneCB.getSelectedIndex()
					|| !awc.getServerURL().equalsIgnoreCase(serverURLTF.getText())) {
				JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Global_NTP_Client_Settings_is_enabled"),
						ApGuiUtils.getBundleString("NTP_Settings_Warning"), JOptionPane.WARNING_MESSAGE);
			}
		} else {
			awc.setNtpState(ntpState);
			// Stores the list position, not the name; for example the first entry is saved as 0.
			awc.setTimezone(timezoneCB.getSelectedIndex());
			// Saved exactly as typed, after the URL pattern check in isValidInput.
			awc.setServerURL(serverURLTF.getText());
		}

		// Records the edited node and the mesh current at OK time, and passes the same node and
		// nai to ConfigTabbedPane.
		config = apNode;
		configMeshId = NmsView.getInstance().getCurrentMeshId();

		// Static calls on ConfigTabbedPane with the node that was just edited and the info it was
		// opened with.
		ConfigTabbedPane.setApNode(apNode);
		ConfigTabbedPane.setNodeApInfo(nai);

		// Reached only after every check has passed and all writes are done.
		return true;
	}

	/**
	 * Opens the panel in a modal dialog on the event thread with an empty NodeApInfo.
	 */
	public static void main(String args[]) {
		// invokeLater runs the dialog setup on the Swing event dispatch thread.
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				ConfigDialog cd = new ConfigDialog(new javax.swing.JFrame(), true, "AP wide Settings...", new ApWideAdvancedConfigPanel(new NodeApInfo()),
						null);

				cd.setVisible(true);
			}
		});
	}
}
