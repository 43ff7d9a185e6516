/*
 * Builds a Swing panel that shows one station's statistics from an access point and reloads them
 * on request. The constructor fetches the station's record from the server over RMI, builds the
 * components, casts the two table panels and then copies the record into the value labels, in that
 * order. updateDataCollection and initData share state through apDetailedStats and csd. The first
 * replaces them when a fetch succeeds and the second reads csd, so a failed fetch leaves the last
 * values in place. Two table models, one keyed by station id and one by MAC, feed the detailed and
 * bucket tables. The refresh button re-queries both models and the station record inside a working
 * dialog, and posts the label update to the event dispatch thread.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.model.ApStationBucketStatsTableModel;
import com.renrator.nms.ap.client.model.DetailedStationStatisticsTableModel;
import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.ApDetailedStats;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.ClientsStatsDetailed;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorMacOui;
import com.renrator.nms.util.RenratorUtil;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.JTabbedPane;

/**
 * Read-only view of one wireless station's statistics on an AP node. It shows a header with the
 * station MAC and type, a "General" tab with a field grid above a detailed table, a
 * bucket-statistics tab and a refresh button.
 */
public class APStationStatiscsPanel extends javax.swing.JPanel implements ApTlvConstants {

    /**
     * Display names returned by getDisplayFromAuthType, one for each authentication code from 0
     * ("None") up to 10 ("WPA-AUTO-PSK").
     */
    private static String AUTHNONE = "None";
    private static String AUTHOPEN = "Open";
    private static String AUTHSHARED = "Shared-Key";
    private static String AUTHAUTO = "Auto";
    private static String AUTH8021X = "802.1x";
    private static String AUTHWPA = "WPA";
    private static String AUTHWPAPSK = "WPA-PSK";
    private static String AUTHWPA2 = "WPA2";
    private static String AUTHWPA2PSK = "WPA2-PSK";
    private static String AUTHWPAAUTO = "WPA-AUTO";
    private static String AUTHWPAAUTOPSK = "WPA-AUTO-PSK";

    /**
     * Client type values double as indexes into clientTypeString. getDisplayFromClientType returns
     * the CPE entries by these names when a regular client turns out to have a CPE config state.
     */
    private final static int CLIENT_TYPE_UNKNOWN = 0;
    private final static int CLIENT_TYPE_REGULAR = 1;
    private final static int CLIENT_TYPE_HI_PRIO_REGULAR = 2;
    private final static int CLIENT_TYPE_PRE_CONFIG_CPE = 3;
    private final static int CLIENT_TYPE_AUTO_CONFIG_CPE = 4;
    private final static int CLIENT_TYPE_PRE_CONFIG_STATIC_CPE = 5;
    private final static int CLIENT_TYPE_PRE_CONFIG_DYNAMIC_CPE = 6;
    /**
     * The largest type value, 7, is also the last valid index of clientTypeString, so adding a
     * type means adding both a constant and an array entry at that index.
     */
    private final static int CLIENT_TYPE_PRE_CONFIG_MULTI_CPE = 7;
    /**
     * Indexed directly by the numeric client type, so the order of entries must match the type
     * values, from index 0 ("Unknown") to index 7.
     */
    private static String[] clientTypeString = new String[]{
        "Unknown", "Regular Client", "High Priority Client", "Pre-Config CPE", "Auto-Config CPE", "Pre-Config Static Client CPE",
        "Pre-Config Dynamic Client CPE",
        "Pre-Config Multi Client CPE"
    };

    /**
     * Supplies the serial number for the server fetch, the boot time for the timestamp arithmetic
     * and the node type that decides whether the bucket tab stays.
     */
    private ApNode apNode;
    /**
     * Sent with every server fetch and used as the key of the detailed table model, both at
     * construction and on refresh.
     */
    private int stationId;
    /**
     * Keys the bucket table model and the remote CPE lookup. It comes from the constructor
     * argument, not from the fetched record, so it stays fixed even if the server reports a
     * different MAC.
     */
    private String stationMacAddress;
    /**
     * Typed references to the two table panels, filled by initializeTable once initComponents has
     * created them.
     */
    private RenratorJTablePanel castGeneralPanel;
    private RenratorJTablePanel castBucketPanel;

    /**
     * Holds the last server reply whose assignment succeeded. A null reply is stored here before
     * the next line throws, so this field can be null while csd still holds an older record.
     */
    private ApDetailedStats apDetailedStats;
    /**
     * Both models are created in the constructor before initComponents and are never replaced.
     * Refresh calls their own updateDataCollection instead.
     */
    private DetailedStationStatisticsTableModel detailedStatsTableModel;
    private ApStationBucketStatsTableModel bucketStatsTableModel;
    /**
     * The record initData reads. It is null until the first successful fetch, and each later
     * successful fetch replaces it.
     */
    private ClientsStatsDetailed csd;
    /**
     * Set to an empty string in the constructor and not reassigned anywhere in this class, so
     * every fetch sends the same value.
     */
    private String vapName;

    /**
     * Order matters here. updateDataCollection reads stationId, apNode and vapName, so those are
     * set before it runs. The two table models must exist before initComponents passes them to the
     * RenratorJTablePanel constructors. initializeTable casts panels that initComponents creates.
     * initData fills the labels and may remove a tab, so it comes last.
     */
    public APStationStatiscsPanel(int stationId, String stationMacAddress, ApNode apNode) {


        // Assigned before the first fetch because updateDataCollection passes it to the server
        // call.
        vapName = new String("");
        this.stationId = stationId;
        this.apNode = apNode;
        // If this fetch fails, csd stays null. initData's first access then drops into its outer
        // catch, so the panel opens with empty value labels instead of failing to construct.
        this.updateDataCollection();
        // Set after the first fetch, which does not read it, but before initData. initData's
        // client-type lookup keys the CPE collection on this MAC.
        this.stationMacAddress = stationMacAddress;
        // The detailed model is keyed by station id and the bucket model by MAC; the refresh
        // passes the same keys.
        this.detailedStatsTableModel = new DetailedStationStatisticsTableModel(stationId, apNode);
        // Built from the constructor argument, which is the same value just stored in
        // stationMacAddress. The refresh passes the field, so both calls use one key.
        this.bucketStatsTableModel = new ApStationBucketStatsTableModel(stationMacAddress, apNode);
        // Uses the two models created above, so moving this call earlier would hand null models to
        // the table panels.
        initComponents();
        initializeTable();
        initData();


    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Every component is created first and laid out afterwards, so no add call below can meet
        // a null field.
        jPanel1 = new javax.swing.JPanel();
        statTabbedPane = new javax.swing.JTabbedPane();
        generalPanel = new javax.swing.JPanel();
        jPanel11 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        jLabel16 = new javax.swing.JLabel();
        frequencyLabel = new javax.swing.JLabel();
        channelLabel = new javax.swing.JLabel();
        txPowerLabel = new javax.swing.JLabel();
        assocTimeLabel = new javax.swing.JLabel();
        authTimeLabel = new javax.swing.JLabel();
        apNameLabel = new javax.swing.JLabel();
        cipherTypeLabel = new javax.swing.JLabel();
        authLabel = new javax.swing.JLabel();
        radioModeLabel = new javax.swing.JLabel();
        dataRateLabel = new javax.swing.JLabel();
        avgDataRateLabel = new javax.swing.JLabel();
        avgRssiLabel = new javax.swing.JLabel();
        vlanTagLabel = new javax.swing.JLabel();
        jLabel17 = new javax.swing.JLabel();
        stationIdLabel = new javax.swing.JLabel();
        jLabel19 = new javax.swing.JLabel();
        signalLevelLabel = new javax.swing.JLabel();
        jLabel21 = new javax.swing.JLabel();
        noiseLevelLabel = new javax.swing.JLabel();
        snrLabel = new javax.swing.JLabel();
        jLabel24 = new javax.swing.JLabel();
        jLabel27 = new javax.swing.JLabel();
        ssidLabel = new javax.swing.JLabel();
        jLabel29 = new javax.swing.JLabel();
        ipAddrLabel = new javax.swing.JLabel();
        bssidLabel = new javax.swing.JLabel();
        jLabel32 = new javax.swing.JLabel();
        rssiLabel = new javax.swing.JLabel();
        jLabel34 = new javax.swing.JLabel();
        colonLabel = new javax.swing.JLabel();
        colonLabel1 = new javax.swing.JLabel();
        colonLabel2 = new javax.swing.JLabel();
        colonLabel3 = new javax.swing.JLabel();
        colonLabel4 = new javax.swing.JLabel();
        colonLabel5 = new javax.swing.JLabel();
        colonLabel6 = new javax.swing.JLabel();
        colonLabel7 = new javax.swing.JLabel();
        colonLabel8 = new javax.swing.JLabel();
        colonLabel9 = new javax.swing.JLabel();
        colonLabel10 = new javax.swing.JLabel();
        colonLabel11 = new javax.swing.JLabel();
        colonLabel12 = new javax.swing.JLabel();
        colonLabel13 = new javax.swing.JLabel();
        colonLabel14 = new javax.swing.JLabel();
        colonLabel15 = new javax.swing.JLabel();
        colonLabel16 = new javax.swing.JLabel();
        colonLabel17 = new javax.swing.JLabel();
        colonLabel18 = new javax.swing.JLabel();
        colonLabel19 = new javax.swing.JLabel();
        colonLabel20 = new javax.swing.JLabel();
        // Declared as a plain JPanel but created as RenratorJTablePanel bound to the detailed
        // model. initializeTable depends on this runtime type for its cast.
        generalTablePanel = new RenratorJTablePanel(this.detailedStatsTableModel);
        bucketStatsPanel = new javax.swing.JPanel();
        // Same pattern for the bucket table, bound to the MAC-keyed model.
        bucketStatsTablePanel = new RenratorJTablePanel(this.bucketStatsTableModel);
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        stationMacLabel = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        stationTypeLabel = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        refreshBtn = new javax.swing.JButton();

        // 10-pixel empty border. The 5-pixel vertical gap separates the header (NORTH), the tabs
        // (CENTER) and the refresh button (SOUTH).
        setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // The preferred size is 650 by 681 pixels. Whatever window holds the panel can use this
        // size when it is packed.
        setPreferredSize(new java.awt.Dimension(650, 681));
        setLayout(new java.awt.BorderLayout(0, 5));

        // Wraps the tabbed pane so that the tabs fill the center region of the outer BorderLayout.
        jPanel1.setLayout(new java.awt.BorderLayout());

        // Each change of the selected tab is forwarded to statTabbedPaneStateChanged.
        statTabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                statTabbedPaneStateChanged(evt);
            }
        });

        // The field grid goes in NORTH and keeps its preferred height. The detailed table goes in
        // CENTER and takes any extra height.
        generalPanel.setLayout(new java.awt.BorderLayout());

        // Field grid layout. Column 0 holds right-anchored captions, column 2 the ":" separators
        // with 4-pixel side insets, and column 3 the value labels. Rows run from 0 to 20: station
        // ID, SSID, IP, BSSID, frequency, channel, Tx power, assoc time, auth time, AP name,
        // cipher, authentication, radio mode, data rate, average data rate, average RSSI, VLAN
        // tag, RSSI, signal, noise, SNR. A new field needs all three cells on the same gridy.
        jPanel11.setLayout(new java.awt.GridBagLayout());

        // Each caption text comes from the resource bundle through ApGuiUtils.getBundleString and
        // sits in column 0. Only gridy differs from caption to caption.
        jLabel2.setText(ApGuiUtils.getBundleString("Frequency :"));
        // Each component gets a new constraints object here, so setting one component's row cannot
        // shift another component's cell.
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        jPanel11.add(jLabel2, gridBagConstraints1);

        jLabel4.setText(ApGuiUtils.getBundleString("Channel"));
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 5;
        gridBagConstraints3.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.EAST;
        jPanel11.add(jLabel4, gridBagConstraints3);

        jLabel5.setText(ApGuiUtils.getBundleString("TxPower"));
        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 6;
        gridBagConstraints4.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints4.anchor = java.awt.GridBagConstraints.EAST;
        jPanel11.add(jLabel5, gridBagConstraints4);

        jLabel7.setText(ApGuiUtils.getBundleString("Association_Time"));
        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 7;
        gridBagConstraints6.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints6.anchor = java.awt.GridBagConstraints.EAST;
        jPanel11.add(jLabel7, gridBagConstraints6);

        jLabel8.setText(ApGuiUtils.getBundleString("Authentication_Time"));
        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 8;
        gridBagConstraints7.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints7.anchor = java.awt.GridBagConstraints.EAST;
        jPanel11.add(jLabel8, gridBagConstraints7);

        jLabel9.setText(ApGuiUtils.getBundleString("AP_Name"));
        java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 9;
        gridBagConstraints8.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints8.anchor = java.awt.GridBagConstraints.EAST;
        jPanel11.add(jLabel9, gridBagConstraints8);

        jLabel10.setText(ApGuiUtils.getBundleString("Cipher_Type"));
        java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 10;
        gridBagConstraints9.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints9.anchor = java.awt.GridBagConstraints.EAST;
        jPanel11.add(jLabel10, gridBagConstraints9);

        jLabel11.setText(ApGuiUtils.getBundleString("Authentication"));
        java.awt.GridBagConstraints gridBagConstraints10 = new java.awt.GridBagConstraints();
        gridBagConstraints10.gridx = 0;
        gridBagConstraints10.gridy = 11;
        gridBagConstraints10.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints10.anchor = java.awt.GridBagConstraints.EAST;
        jPanel11.add(jLabel11, gridBagConstraints10);

        jLabel12.setText(ApGuiUtils.getBundleString("Radio_Mode"));
        java.awt.GridBagConstraints gridBagConstraints11 = new java.awt.GridBagConstraints();
        gridBagConstraints11.gridx = 0;
        gridBagConstraints11.gridy = 12;
        gridBagConstraints11.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints11.anchor = java.awt.GridBagConstraints.EAST;
        jPanel11.add(jLabel12, gridBagConstraints11);

        jLabel13.setText(ApGuiUtils.getBundleString("Data_Rate"));
        java.awt.GridBagConstraints gridBagConstraints12 = new java.awt.GridBagConstraints();
        gridBagConstraints12.gridx = 0;
        gridBagConstraints12.gridy = 13;
        gridBagConstraints12.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints12.anchor = java.awt.GridBagConstraints.EAST;
        jPanel11.add(jLabel13, gridBagConstraints12);

        jLabel14.setText(ApGuiUtils.getBundleString("Average_Data_Rate"));
        java.awt.GridBagConstraints gridBagConstraints13 = new java.awt.GridBagConstraints();
        gridBagConstraints13.gridx = 0;
        gridBagConstraints13.gridy = 14;
        gridBagConstraints13.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints13.anchor = java.awt.GridBagConstraints.EAST;
        jPanel11.add(jLabel14, gridBagConstraints13);

        jLabel15.setText(ApGuiUtils.getBundleString("Average_RSSI"));
        java.awt.GridBagConstraints gridBagConstraints14 = new java.awt.GridBagConstraints();
        gridBagConstraints14.gridx = 0;
        gridBagConstraints14.gridy = 15;
        gridBagConstraints14.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints14.anchor = java.awt.GridBagConstraints.EAST;
        jPanel11.add(jLabel15, gridBagConstraints14);

        jLabel16.setText(ApGuiUtils.getBundleString("VLAN_TAG"));
        java.awt.GridBagConstraints gridBagConstraints15 = new java.awt.GridBagConstraints();
        gridBagConstraints15.gridx = 0;
        gridBagConstraints15.gridy = 16;
        gridBagConstraints15.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints15.anchor = java.awt.GridBagConstraints.EAST;
        jPanel11.add(jLabel16, gridBagConstraints15);

        // Value labels sit in column 3. No component uses column 1, so GridBagLayout gives it no
        // width and the colon column sits right beside the captions.
        java.awt.GridBagConstraints gridBagConstraints16 = new java.awt.GridBagConstraints();
        gridBagConstraints16.gridx = 3;
        gridBagConstraints16.gridy = 4;
        gridBagConstraints16.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints16.anchor = java.awt.GridBagConstraints.WEST;
        // Value labels are created with no text. They stay blank until initData sets them, and
        // they remain blank if initData fails before reaching them.
        jPanel11.add(frequencyLabel, gridBagConstraints16);

        java.awt.GridBagConstraints gridBagConstraints17 = new java.awt.GridBagConstraints();
        gridBagConstraints17.gridx = 3;
        gridBagConstraints17.gridy = 5;
        gridBagConstraints17.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints17.anchor = java.awt.GridBagConstraints.WEST;
        jPanel11.add(channelLabel, gridBagConstraints17);

        java.awt.GridBagConstraints gridBagConstraints18 = new java.awt.GridBagConstraints();
        gridBagConstraints18.gridx = 3;
        gridBagConstraints18.gridy = 6;
        gridBagConstraints18.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints18.anchor = java.awt.GridBagConstraints.WEST;
        jPanel11.add(txPowerLabel, gridBagConstraints18);

        java.awt.GridBagConstraints gridBagConstraints19 = new java.awt.GridBagConstraints();
        gridBagConstraints19.gridx = 3;
        gridBagConstraints19.gridy = 7;
        gridBagConstraints19.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints19.anchor = java.awt.GridBagConstraints.WEST;
        jPanel11.add(assocTimeLabel, gridBagConstraints19);

        java.awt.GridBagConstraints gridBagConstraints20 = new java.awt.GridBagConstraints();
        gridBagConstraints20.gridx = 3;
        gridBagConstraints20.gridy = 8;
        gridBagConstraints20.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints20.anchor = java.awt.GridBagConstraints.WEST;
        jPanel11.add(authTimeLabel, gridBagConstraints20);

        java.awt.GridBagConstraints gridBagConstraints21 = new java.awt.GridBagConstraints();
        gridBagConstraints21.gridx = 3;
        gridBagConstraints21.gridy = 9;
        gridBagConstraints21.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints21.anchor = java.awt.GridBagConstraints.WEST;
        jPanel11.add(apNameLabel, gridBagConstraints21);

        java.awt.GridBagConstraints gridBagConstraints22 = new java.awt.GridBagConstraints();
        gridBagConstraints22.gridx = 3;
        gridBagConstraints22.gridy = 10;
        gridBagConstraints22.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints22.anchor = java.awt.GridBagConstraints.WEST;
        jPanel11.add(cipherTypeLabel, gridBagConstraints22);

        java.awt.GridBagConstraints gridBagConstraints23 = new java.awt.GridBagConstraints();
        gridBagConstraints23.gridx = 3;
        gridBagConstraints23.gridy = 11;
        gridBagConstraints23.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints23.anchor = java.awt.GridBagConstraints.WEST;
        jPanel11.add(authLabel, gridBagConstraints23);

        java.awt.GridBagConstraints gridBagConstraints24 = new java.awt.GridBagConstraints();
        gridBagConstraints24.gridx = 3;
        gridBagConstraints24.gridy = 12;
        gridBagConstraints24.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints24.anchor = java.awt.GridBagConstraints.WEST;
        jPanel11.add(radioModeLabel, gridBagConstraints24);

        java.awt.GridBagConstraints gridBagConstraints25 = new java.awt.GridBagConstraints();
        gridBagConstraints25.gridx = 3;
        gridBagConstraints25.gridy = 13;
        gridBagConstraints25.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints25.anchor = java.awt.GridBagConstraints.WEST;
        jPanel11.add(dataRateLabel, gridBagConstraints25);

        java.awt.GridBagConstraints gridBagConstraints26 = new java.awt.GridBagConstraints();
        gridBagConstraints26.gridx = 3;
        gridBagConstraints26.gridy = 14;
        gridBagConstraints26.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints26.anchor = java.awt.GridBagConstraints.WEST;
        jPanel11.add(avgDataRateLabel, gridBagConstraints26);

        java.awt.GridBagConstraints gridBagConstraints27 = new java.awt.GridBagConstraints();
        gridBagConstraints27.gridx = 3;
        gridBagConstraints27.gridy = 15;
        gridBagConstraints27.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints27.anchor = java.awt.GridBagConstraints.WEST;
        jPanel11.add(avgRssiLabel, gridBagConstraints27);

        java.awt.GridBagConstraints gridBagConstraints28 = new java.awt.GridBagConstraints();
        gridBagConstraints28.gridx = 3;
        gridBagConstraints28.gridy = 16;
        gridBagConstraints28.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints28.anchor = java.awt.GridBagConstraints.WEST;
        jPanel11.add(vlanTagLabel, gridBagConstraints28);

        // Components are added out of row order, for example row 0 after row 16. GridBagLayout
        // places them by gridx and gridy alone, so add order does not matter.
        jLabel17.setText(ApGuiUtils.getBundleString("Station_ID"));
        java.awt.GridBagConstraints gridBagConstraints29 = new java.awt.GridBagConstraints();
        gridBagConstraints29.gridx = 0;
        gridBagConstraints29.gridy = 0;
        gridBagConstraints29.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints29.anchor = java.awt.GridBagConstraints.EAST;
        jPanel11.add(jLabel17, gridBagConstraints29);

        java.awt.GridBagConstraints gridBagConstraints30 = new java.awt.GridBagConstraints();
        gridBagConstraints30.gridx = 3;
        gridBagConstraints30.gridy = 0;
        gridBagConstraints30.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints30.anchor = java.awt.GridBagConstraints.WEST;
        jPanel11.add(stationIdLabel, gridBagConstraints30);

        jLabel19.setText(ApGuiUtils.getBundleString("Signal_Level"));
        // Reassigning a constraints variable after use is harmless. GridBagLayout copies the
        // constraints when a component is added, so later changes to the object do not move
        // components already placed.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        // Row 18. The RSSI pair at row 17 is added further down but still appears above this row.
        gridBagConstraints1.gridy = 18;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        jPanel11.add(jLabel19, gridBagConstraints1);

        java.awt.GridBagConstraints gridBagConstraints31 = new java.awt.GridBagConstraints();
        gridBagConstraints31.gridx = 3;
        gridBagConstraints31.gridy = 18;
        gridBagConstraints31.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints31.anchor = java.awt.GridBagConstraints.WEST;
        jPanel11.add(signalLevelLabel, gridBagConstraints31);

        jLabel21.setText(ApGuiUtils.getBundleString("Noise_Level"));
        gridBagConstraints29 = new java.awt.GridBagConstraints();
        gridBagConstraints29.gridx = 0;
        gridBagConstraints29.gridy = 19;
        gridBagConstraints29.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints29.anchor = java.awt.GridBagConstraints.EAST;
        jPanel11.add(jLabel21, gridBagConstraints29);

        java.awt.GridBagConstraints gridBagConstraints32 = new java.awt.GridBagConstraints();
        gridBagConstraints32.gridx = 3;
        gridBagConstraints32.gridy = 19;
        gridBagConstraints32.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints32.anchor = java.awt.GridBagConstraints.WEST;
        jPanel11.add(noiseLevelLabel, gridBagConstraints32);

        // The SNR value is added before its caption. Both share row 20, the last row of the grid.
        java.awt.GridBagConstraints gridBagConstraints33 = new java.awt.GridBagConstraints();
        gridBagConstraints33.gridx = 3;
        gridBagConstraints33.gridy = 20;
        gridBagConstraints33.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints33.anchor = java.awt.GridBagConstraints.WEST;
        jPanel11.add(snrLabel, gridBagConstraints33);

        jLabel24.setText(ApGuiUtils.getBundleString("Signal_to_Noise_Ratio"));
        gridBagConstraints33 = new java.awt.GridBagConstraints();
        gridBagConstraints33.gridx = 0;
        gridBagConstraints33.gridy = 20;
        gridBagConstraints33.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints33.anchor = java.awt.GridBagConstraints.EAST;
        jPanel11.add(jLabel24, gridBagConstraints33);

        jLabel27.setText(ApGuiUtils.getBundleString("SSID"));
        java.awt.GridBagConstraints gridBagConstraints34 = new java.awt.GridBagConstraints();
        gridBagConstraints34.gridx = 0;
        gridBagConstraints34.gridy = 1;
        gridBagConstraints34.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints34.anchor = java.awt.GridBagConstraints.EAST;
        jPanel11.add(jLabel27, gridBagConstraints34);

        java.awt.GridBagConstraints gridBagConstraints35 = new java.awt.GridBagConstraints();
        gridBagConstraints35.gridx = 3;
        gridBagConstraints35.gridy = 1;
        gridBagConstraints35.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints35.anchor = java.awt.GridBagConstraints.WEST;
        jPanel11.add(ssidLabel, gridBagConstraints35);

        jLabel29.setText(ApGuiUtils.getBundleString("IP_Address"));
        java.awt.GridBagConstraints gridBagConstraints36 = new java.awt.GridBagConstraints();
        gridBagConstraints36.gridx = 0;
        gridBagConstraints36.gridy = 2;
        gridBagConstraints36.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints36.anchor = java.awt.GridBagConstraints.EAST;
        jPanel11.add(jLabel29, gridBagConstraints36);

        java.awt.GridBagConstraints gridBagConstraints37 = new java.awt.GridBagConstraints();
        gridBagConstraints37.gridx = 3;
        gridBagConstraints37.gridy = 2;
        gridBagConstraints37.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints37.anchor = java.awt.GridBagConstraints.WEST;
        jPanel11.add(ipAddrLabel, gridBagConstraints37);

        // The BSSID value is added before its caption. Both land on row 3, between the IP address
        // and the frequency.
        java.awt.GridBagConstraints gridBagConstraints38 = new java.awt.GridBagConstraints();
        gridBagConstraints38.gridx = 3;
        gridBagConstraints38.gridy = 3;
        gridBagConstraints38.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints38.anchor = java.awt.GridBagConstraints.WEST;
        jPanel11.add(bssidLabel, gridBagConstraints38);

        jLabel32.setText(ApGuiUtils.getBundleString("BSSID"));
        java.awt.GridBagConstraints gridBagConstraints39 = new java.awt.GridBagConstraints();
        gridBagConstraints39.gridx = 0;
        gridBagConstraints39.gridy = 3;
        gridBagConstraints39.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints39.anchor = java.awt.GridBagConstraints.EAST;
        jPanel11.add(jLabel32, gridBagConstraints39);

        // RSSI uses row 17, between the VLAN tag at 16 and the signal level at 18.
        java.awt.GridBagConstraints gridBagConstraints40 = new java.awt.GridBagConstraints();
        gridBagConstraints40.gridx = 3;
        gridBagConstraints40.gridy = 17;
        gridBagConstraints40.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints40.anchor = java.awt.GridBagConstraints.WEST;
        jPanel11.add(rssiLabel, gridBagConstraints40);

        jLabel34.setText(ApGuiUtils.getBundleString("RSSI"));
        java.awt.GridBagConstraints gridBagConstraints41 = new java.awt.GridBagConstraints();
        gridBagConstraints41.gridx = 0;
        gridBagConstraints41.gridy = 17;
        gridBagConstraints41.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints41.anchor = java.awt.GridBagConstraints.EAST;
        jPanel11.add(jLabel34, gridBagConstraints41);

        // Colon labels use gridx 2 with no fill, so each keeps its preferred size and sits at the
        // default centre anchor of its cell. The 21 colons cover rows 0 to 20 once each, but the
        // suffix does not follow the row: colonLabel sits on row 9 and colonLabel10 on row 0.
        colonLabel.setText(":");
        java.awt.GridBagConstraints gridBagConstraints42 = new java.awt.GridBagConstraints();
        gridBagConstraints42.gridx = 2;
        gridBagConstraints42.gridy = 9;
        gridBagConstraints42.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel11.add(colonLabel, gridBagConstraints42);

        colonLabel1.setText(":");
        java.awt.GridBagConstraints gridBagConstraints43 = new java.awt.GridBagConstraints();
        gridBagConstraints43.gridx = 2;
        gridBagConstraints43.gridy = 12;
        gridBagConstraints43.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel11.add(colonLabel1, gridBagConstraints43);

        colonLabel2.setText(":");
        java.awt.GridBagConstraints gridBagConstraints44 = new java.awt.GridBagConstraints();
        gridBagConstraints44.gridx = 2;
        gridBagConstraints44.gridy = 8;
        gridBagConstraints44.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel11.add(colonLabel2, gridBagConstraints44);

        colonLabel3.setText(":");
        java.awt.GridBagConstraints gridBagConstraints45 = new java.awt.GridBagConstraints();
        gridBagConstraints45.gridx = 2;
        gridBagConstraints45.gridy = 11;
        gridBagConstraints45.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel11.add(colonLabel3, gridBagConstraints45);

        colonLabel4.setText(":");
        java.awt.GridBagConstraints gridBagConstraints46 = new java.awt.GridBagConstraints();
        gridBagConstraints46.gridx = 2;
        gridBagConstraints46.gridy = 10;
        gridBagConstraints46.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel11.add(colonLabel4, gridBagConstraints46);

        colonLabel5.setText(":");
        java.awt.GridBagConstraints gridBagConstraints47 = new java.awt.GridBagConstraints();
        gridBagConstraints47.gridx = 2;
        gridBagConstraints47.gridy = 15;
        gridBagConstraints47.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel11.add(colonLabel5, gridBagConstraints47);

        colonLabel6.setText(":");
        java.awt.GridBagConstraints gridBagConstraints48 = new java.awt.GridBagConstraints();
        gridBagConstraints48.gridx = 2;
        gridBagConstraints48.gridy = 13;
        gridBagConstraints48.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel11.add(colonLabel6, gridBagConstraints48);

        colonLabel7.setText(":");
        java.awt.GridBagConstraints gridBagConstraints49 = new java.awt.GridBagConstraints();
        gridBagConstraints49.gridx = 2;
        gridBagConstraints49.gridy = 14;
        gridBagConstraints49.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel11.add(colonLabel7, gridBagConstraints49);

        colonLabel8.setText(":");
        java.awt.GridBagConstraints gridBagConstraints50 = new java.awt.GridBagConstraints();
        gridBagConstraints50.gridx = 2;
        gridBagConstraints50.gridy = 1;
        gridBagConstraints50.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel11.add(colonLabel8, gridBagConstraints50);

        colonLabel9.setText(":");
        java.awt.GridBagConstraints gridBagConstraints51 = new java.awt.GridBagConstraints();
        gridBagConstraints51.gridx = 2;
        gridBagConstraints51.gridy = 2;
        gridBagConstraints51.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel11.add(colonLabel9, gridBagConstraints51);

        colonLabel10.setText(":");
        java.awt.GridBagConstraints gridBagConstraints52 = new java.awt.GridBagConstraints();
        gridBagConstraints52.gridx = 2;
        gridBagConstraints52.gridy = 0;
        gridBagConstraints52.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel11.add(colonLabel10, gridBagConstraints52);

        colonLabel11.setText(":");
        java.awt.GridBagConstraints gridBagConstraints53 = new java.awt.GridBagConstraints();
        gridBagConstraints53.gridx = 2;
        gridBagConstraints53.gridy = 18;
        gridBagConstraints53.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel11.add(colonLabel11, gridBagConstraints53);

        colonLabel12.setText(":");
        java.awt.GridBagConstraints gridBagConstraints54 = new java.awt.GridBagConstraints();
        gridBagConstraints54.gridx = 2;
        gridBagConstraints54.gridy = 19;
        gridBagConstraints54.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel11.add(colonLabel12, gridBagConstraints54);

        colonLabel13.setText(":");
        java.awt.GridBagConstraints gridBagConstraints55 = new java.awt.GridBagConstraints();
        gridBagConstraints55.gridx = 2;
        gridBagConstraints55.gridy = 17;
        gridBagConstraints55.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel11.add(colonLabel13, gridBagConstraints55);

        colonLabel14.setText(":");
        java.awt.GridBagConstraints gridBagConstraints56 = new java.awt.GridBagConstraints();
        gridBagConstraints56.gridx = 2;
        gridBagConstraints56.gridy = 20;
        gridBagConstraints56.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel11.add(colonLabel14, gridBagConstraints56);

        colonLabel15.setText(":");
        java.awt.GridBagConstraints gridBagConstraints57 = new java.awt.GridBagConstraints();
        gridBagConstraints57.gridx = 2;
        gridBagConstraints57.gridy = 16;
        gridBagConstraints57.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel11.add(colonLabel15, gridBagConstraints57);

        colonLabel16.setText(":");
        java.awt.GridBagConstraints gridBagConstraints58 = new java.awt.GridBagConstraints();
        gridBagConstraints58.gridx = 2;
        gridBagConstraints58.gridy = 6;
        gridBagConstraints58.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel11.add(colonLabel16, gridBagConstraints58);

        colonLabel17.setText(":");
        java.awt.GridBagConstraints gridBagConstraints59 = new java.awt.GridBagConstraints();
        gridBagConstraints59.gridx = 2;
        gridBagConstraints59.gridy = 3;
        gridBagConstraints59.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel11.add(colonLabel17, gridBagConstraints59);

        colonLabel18.setText(":");
        java.awt.GridBagConstraints gridBagConstraints60 = new java.awt.GridBagConstraints();
        gridBagConstraints60.gridx = 2;
        gridBagConstraints60.gridy = 7;
        gridBagConstraints60.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel11.add(colonLabel18, gridBagConstraints60);

        colonLabel19.setText(":");
        java.awt.GridBagConstraints gridBagConstraints61 = new java.awt.GridBagConstraints();
        gridBagConstraints61.gridx = 2;
        gridBagConstraints61.gridy = 4;
        gridBagConstraints61.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel11.add(colonLabel19, gridBagConstraints61);

        colonLabel20.setText(":");
        java.awt.GridBagConstraints gridBagConstraints62 = new java.awt.GridBagConstraints();
        gridBagConstraints62.gridx = 2;
        gridBagConstraints62.gridy = 5;
        gridBagConstraints62.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel11.add(colonLabel20, gridBagConstraints62);

        // The finished field grid sits above the detailed table inside the General tab.
        generalPanel.add(jPanel11, java.awt.BorderLayout.NORTH);

        generalPanel.add(generalTablePanel, java.awt.BorderLayout.CENTER);

        // Before any removal the General tab has index 0 and the bucket tab index 1. The tab title
        // here is a fixed literal, while the bucket tab title comes from the bundle.
        statTabbedPane.addTab("General", generalPanel);

        bucketStatsPanel.setLayout(new java.awt.BorderLayout());

        bucketStatsPanel.add(bucketStatsTablePanel, java.awt.BorderLayout.CENTER);

        // initData may later remove this tab for one node type. It finds the tab by component, not
        // by a fixed index.
        statTabbedPane.addTab(ApGuiUtils.getBundleString("Bucket_Statistics"), bucketStatsPanel);

        // The tabbed pane becomes the only child of jPanel1.
        jPanel1.add(statTabbedPane, java.awt.BorderLayout.CENTER);

        // The tabs fill the center of the outer layout, so they take the space left by the header
        // and the button row.
        add(jPanel1, java.awt.BorderLayout.CENTER);

        // The header stacks two rows vertically, the MAC row above the station type row.
        jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.Y_AXIS));

        // A left-aligned FlowLayout keeps each caption and its value side by side at the left
        // edge.
        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel1.setText(ApGuiUtils.getBundleString("Station_MAC_:"));
        jPanel4.add(jLabel1);

        // The text is filled by initData, with a vendor suffix when the lookup finds one.
        jPanel4.add(stationMacLabel);

        jPanel2.add(jPanel4);

        jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel3.setText(ApGuiUtils.getBundleString("Station_Type_:"));
        jPanel5.add(jLabel3);

        // Filled by initData through getDisplayFromClientType, which can involve a remote CPE
        // lookup for regular clients.
        jPanel5.add(stationTypeLabel);

        jPanel2.add(jPanel5);

        // The header takes the north region of the outer BorderLayout, above the tabs.
        add(jPanel2, java.awt.BorderLayout.NORTH);

        refreshBtn.setText(ApGuiUtils.getBundleString("Refresh_Statistics"));
        // Each click runs refreshBtnActionPerformed.
        refreshBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refreshBtnActionPerformed(evt);
            }
        });

        jPanel3.add(refreshBtn);

        // A new JPanel defaults to a centered FlowLayout, so the button appears centered in the
        // south region.
        add(jPanel3, java.awt.BorderLayout.SOUTH);

    }

    /**
     * Re-fetches this panel's own record first, then the detailed and bucket table models, all
     * inside the working dialog.
     */
    private void refreshBtnActionPerformed(java.awt.event.ActionEvent evt) {

        // The operation is handed to the working dialog helper. All label changes are posted with
        // invokeLater, so they run on the event dispatch thread whichever thread runs this
        // operation.
        Runnable operation = new Runnable() {

            @Override
            public void run() {
                // On success this replaces apDetailedStats and csd. On failure it only logs, and
                // the initData posted next redraws the previous record.
                APStationStatiscsPanel.this.updateDataCollection();
                // Posted after the fetch so that initData sees the new csd. Because it is only
                // queued, it can run while the two model updates below are still in progress.
                javax.swing.SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        APStationStatiscsPanel.this.initData();
                    }
                });
                // The detailed model is re-queried with the same station id and node the
                // constructor used.
                APStationStatiscsPanel.this.detailedStatsTableModel.updateDataCollection(APStationStatiscsPanel.this.stationId,
                        APStationStatiscsPanel.this.apNode);
                // The bucket model is re-queried by MAC. This happens even when initData has
                // removed the bucket tab for node type 1.
                APStationStatiscsPanel.this.bucketStatsTableModel.updateDataCollection(APStationStatiscsPanel.this.stationMacAddress, APStationStatiscsPanel.this.apNode);
            }
        };
        // The dialog is tied to the mesh currently selected in NmsView. Its message is built from
        // bundle strings after a fixed "Refreshing " prefix.
        RenratorActionListenerCollection.showWorkingDialogAndDoOperation(NmsView.getInstance().getCurrentMeshId(),
                operation, "Refreshing "
                + Utils.getBundleString("from_server.") + "\n"
                + Utils.getBundleString("Please_wait")
                + "...");
    }

    /**
     * The listener is registered only on statTabbedPane, so the event source is always that pane
     * and the cast holds.
     */
    private void statTabbedPaneStateChanged(javax.swing.event.ChangeEvent evt) {
        JTabbedPane tabSource = (JTabbedPane) evt.getSource();
        int index = tabSource.getSelectedIndex();
    }

    /**
     * Must run after initComponents. The two table panels are declared as JPanel but created there
     * as RenratorJTablePanel, which is what lets these casts succeed. Both tables are set to
     * refresh automatically.
     */
    private void initializeTable() {
        this.castGeneralPanel = ((RenratorJTablePanel) this.generalTablePanel);
        this.castGeneralPanel.setAutoRefresh(true);
        // Applied to the general table after auto-refresh is turned on.
        this.castGeneralPanel.setColumnWidthAndTooltips();

        // The same two steps for the bucket table. They are done even if initData later removes
        // the bucket tab, and a removed tab keeps this setup.
        this.castBucketPanel = ((RenratorJTablePanel) this.bucketStatsTablePanel);
        this.castBucketPanel.setAutoRefresh(true);
        this.castBucketPanel.setColumnWidthAndTooltips();
    }

    /**
     * Fetches this station's detailed stats from the server and keeps its client record in csd.
     * Any failure is logged and swallowed. The fields then keep whatever the previous successful
     * call left, which is null on the first call.
     */
    private void updateDataCollection() {
        try {
            // The arguments are the client id, the AP's serial number, the fixed value 4, the
            // station id and vapName, in that order. A null apNode or missing system config throws
            // here and is caught below, leaving both fields unchanged.
            this.apDetailedStats = NmsRmiUtil.getRmiRemoteObject().getApDetailedStats(RenratorUtil.getClientId(),
                    this.apNode.getApSysConfig().getSerialNo(),
                    4,
                    stationId, vapName);
            // csd changes only when both the server call and this getter succeed. If the reply is
            // null, apDetailedStats is set to null and this line throws, so csd keeps its old
            // value.
            csd = apDetailedStats.getClientsStatsDetailedList();

        } catch (Exception e) {
            // Logs the exception and continues. Callers get no sign of the failure apart from data
            // that stays the same.
            Debug.error(e);
        }
    }

    /**
     * Copies csd into the labels. Everything sits in a single try, so the first exception
     * stops the remaining labels and the node-type tab check, and is only logged. Such an
     * exception can come from a null csd, a null cipher string or an out-of-range client type.
     */
    private void initData() {
        try {
            // This is the first access to csd, so a null record throws before any label is
            // touched. On the first run every value label then stays blank.
            String macAddr = csd.getMacAddress();
            try {
                // The vendor suffix is optional. If the OUI lookup throws or returns null, the
                // bare MAC is still shown. With a vendor the label reads "<mac>  (<vendor>)", with
                // two spaces before the parenthesis.
                String oui = RenratorMacOui.getInstance().getVendorName(macAddr);
                if (oui != null) {
                    macAddr = macAddr + "  (" + oui + ")";
                }
            } catch (Exception e) {
                Debug.error(e);
            }
            // The MAC label is set even when the vendor lookup failed, because that failure is
            // caught by the inner try above.
            this.stationMacLabel.setText(macAddr);
            // For a regular client this call makes the remote CPE lookup, so on a refresh that
            // lookup runs on the event dispatch thread. A type outside 0 to 7 throws here, and the
            // labels below keep their previous text.
            this.stationTypeLabel.setText(getDisplayFromClientType(csd.getClientType()));

            // Concatenating with "" turns the numeric id into text, for example 12 becomes "12".
            this.stationIdLabel.setText("" + csd.getStationId());
            this.ssidLabel.setText(csd.getSsid());
            // An address of 0 is shown as the localized N/A text and is never passed to the
            // address formatter.
            if (csd.getIpAddress() == 0) {
                this.ipAddrLabel.setText(Utils.getBundleString("N/A"));
            } else {
                this.ipAddrLabel.setText(RenratorIpAddress.getIpAddressString(csd.getIpAddress()));
            }
            this.bssidLabel.setText(csd.getBssid());
            this.rssiLabel.setText("" + csd.getRssi() + " dBm");
            // The cast to float comes before the division, so the fraction is kept. A frequency of
            // 2412 displays as "2.412 GHz" and 5180 as "5.18 GHz", where integer division would
            // give 2 and 5.
            this.frequencyLabel.setText("" + (float) csd.getFreq() / 1000 + " GHz");
            // The channel is shown as a bare number with no unit.
            this.channelLabel.setText("" + csd.getChannel());
            this.txPowerLabel.setText("" + csd.getTxPower() + " dBm");
                        
            // Wall-clock time minus boot time gives the AP uptime. In the lines below, now -
            // uptime + offset reduces to bootupTime + offset. The arithmetic therefore treats the
            // bootup time as epoch milliseconds on this client's clock, and the converted assoc
            // and auth times as offsets from AP boot. Each currentTimeMillis call is separate, so
            // results can differ by the few milliseconds between calls.
            long apUptimeMillis = System.currentTimeMillis() - apNode.getApSysConfig().getApMc().getApBootupTime();
            
            // Converted to milliseconds so they can be added directly to the epoch arithmetic
            // below.
            long assocTime = RenratorUtil.getTimeInMillis(csd.getAssocTime());
            // Converted the same way as the association time so that both can be added to the same
            // base.
            long authTime = RenratorUtil.getTimeInMillis(csd.getAuthenticationTime());
            DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                    DateFormat.LONG,
                    RenratorUtil.currentLocale);
            dateFormat.setTimeZone(java.util.TimeZone.getDefault());
            // Example: a boot at epoch 1,000,000 ms with an assoc offset of 60,000 ms gives a
            // displayed instant of 1,060,000 ms. It is formatted with a medium date and a long
            // time in RenratorUtil.currentLocale, using the JVM default time zone.
            String assocTimeStr = dateFormat.format(new Date(System.currentTimeMillis() - apUptimeMillis + assocTime));
            this.assocTimeLabel.setText(assocTimeStr);
            // Uses the same base as the association time. For example, an auth offset of 62,000 ms
            // on a boot at 1,000,000 ms gives 1,062,000 ms, two seconds after an association at
            // 60,000 ms.
            String authTimeStr = dateFormat.format(new Date(System.currentTimeMillis() - apUptimeMillis + authTime));
            this.authTimeLabel.setText(authTimeStr);


            // The AP name is shown exactly as the record holds it.
            this.apNameLabel.setText(csd.getApName());
            // Only "none", in any letter case, is shown capitalized; every other cipher name is
            // shown fully upper-case. A null cipher type throws here and skips the rest of
            // initData.
            if (csd.getCipherType().toUpperCase().equals("NONE")) {
                this.cipherTypeLabel.setText(RenratorUtil.capitalize(csd.getCipherType()));
            } else {
                this.cipherTypeLabel.setText(csd.getCipherType().toUpperCase());
            }

            // An authentication code outside 0 to 10 leaves this label empty, because
            // getDisplayFromAuthType returns "" for it.
            this.authLabel.setText(getDisplayFromAuthType(csd.getAuthentication()));
            this.radioModeLabel.setText(csd.getRadioMode());
            // The raw data rate is shown unscaled with a Mbps suffix, while the average rate below
            // is divided by 1000 first.
            this.dataRateLabel.setText("" + csd.getDataRate() + " Mbps");
            // Same float-first division as the frequency: 54000 displays as "54.0 Mbps" and 5500
            // as "5.5 Mbps".
            this.avgDataRateLabel.setText("" + (float) csd.getAvgDataRate() / 1000 + " Mbps");
            this.avgRssiLabel.setText("" + csd.getAvgRssi() + " dBm");
            // The VLAN tag is printed as a plain number with no unit.
            this.vlanTagLabel.setText("" + csd.getVlanTag());
            this.signalLevelLabel.setText("" + csd.getSignalLevel() + " dBm");
            this.noiseLevelLabel.setText("" + csd.getNoiseLevel() + " dBm");
            // The SNR is printed as a plain number with no unit.
            this.snrLabel.setText("" + csd.getSignalNoiseRatio());
            // This runs from the constructor and again on each refresh. indexOfComponent returns
            // -1 once the panel is no longer a tab, and the removal is then skipped.
            if (apNode.getApSysConfig().getApNodeType() == 1) {
                // Node type 1 gets no Bucket Statistics tab
                int index = statTabbedPane.indexOfComponent(bucketStatsPanel);
                if (index >= 0) {
                    statTabbedPane.removeTabAt(index);
                }
            }
        } catch (Exception e) {
            // Labels set before the failing statement keep their new text, and the rest keep what
            // they showed before, which is blank on the first run.
            Debug.error(e);
        }
    }

    /**
     * Maps the client type to its display string. Only CLIENT_TYPE_REGULAR is refined: the station
     * MAC is looked up in the remote CPE collection, and a known config state replaces the label
     * with a CPE label. Any other type indexes clientTypeString directly. A value below 0 or above
     * 7 therefore throws ArrayIndexOutOfBoundsException to the caller.
     */
    public String getDisplayFromClientType(int type) {
        if (type == CLIENT_TYPE_REGULAR) {
            // Starts as null so that a failed lookup falls through to the plain regular-client
            // label.
            CpeNode cpeNode = null;
            // A failed lookup is only logged and treated like a missing CPE entry, so the regular
            // label is returned.
            try {
                // Keyed on the MAC passed to the constructor, which is why the constructor assigns
                // stationMacAddress before initData runs.
                cpeNode = RenratorNMS.getRemoteCpeNodeCollection().getCpeNode(stationMacAddress);
            } catch (Exception e) {
                // Only the exception message is logged, so no stack trace is recorded for this
                // lookup.
                Debug.D0_AP(e.getMessage());
            }
            // Basic info is checked for null before its config state is read, so a CPE entry
            // without basic info counts as a plain regular client.
            if (cpeNode != null && cpeNode.getBasicCpeInfo() != null) {
                // Config states map as follows: 1 to Auto-Config CPE, 2 to Pre-Config CPE, 3 to
                // Static, 4 to Dynamic and 5 to Multi Client CPE. For example, state 4 returns
                // index 6, "Pre-Config Dynamic Client CPE".
                if (cpeNode.getBasicCpeInfo().getCpeConfigState() == 2) {
                    return clientTypeString[CLIENT_TYPE_PRE_CONFIG_CPE];
                } else if (cpeNode.getBasicCpeInfo().getCpeConfigState() == 3) {
                    return clientTypeString[CLIENT_TYPE_PRE_CONFIG_STATIC_CPE];
                } else if (cpeNode.getBasicCpeInfo().getCpeConfigState() == 4) {
                    return clientTypeString[CLIENT_TYPE_PRE_CONFIG_DYNAMIC_CPE];
                } else if (cpeNode.getBasicCpeInfo().getCpeConfigState() == 5) {
                    return clientTypeString[CLIENT_TYPE_PRE_CONFIG_MULTI_CPE];
                } else if (cpeNode.getBasicCpeInfo().getCpeConfigState() == 1) {
                    return clientTypeString[CLIENT_TYPE_AUTO_CONFIG_CPE];
                }
            }
        }
        // Also reached for a regular client with no CPE entry, no basic info, or a config state
        // not tested above.
        return clientTypeString[type];
    }

    /**
     * Maps the authentication byte to a display name for values 0 to 10. Any other value,
     * including negatives from the signed byte, gives an empty string. It is static, so it can be
     * used without a panel instance.
     */
    public static String getDisplayFromAuthType(byte authType) {

        // Starts empty, and the switch has no default branch, so an unmatched code returns "".
        String returnStr = "";
        // The byte is widened to int for the switch. Code 6 gives "WPA-PSK", and a byte of -1
        // matches no case.
        switch (authType) {
            case 0:
                returnStr = AUTHNONE;
                break;
            case 1:
                returnStr = AUTHOPEN;
                break;
            case 2:
                returnStr = AUTHSHARED;
                break;
            case 3:
                returnStr = AUTHAUTO;
                break;
            case 4:
                returnStr = AUTH8021X;
                break;
            case 5:
                returnStr = AUTHWPA;
                break;
            case 6:
                returnStr = AUTHWPAPSK;
                break;
            case 7:
                returnStr = AUTHWPA2;
                break;
            case 8:
                returnStr = AUTHWPA2PSK;
                break;
            case 9:
                returnStr = AUTHWPAAUTO;
                break;
            case 10:
                returnStr = AUTHWPAAUTOPSK;
                break;
        }

        // The result is always one of the eleven display strings or "".
        return returnStr;

    }
    // Variables declaration
    private javax.swing.JLabel assocTimeLabel;
    private javax.swing.JLabel authTimeLabel;
    private javax.swing.JLabel authLabel;
    private javax.swing.JLabel cipherTypeLabel;
    private javax.swing.JLabel apNameLabel;
    /**
     * The content of the bucket tab. initData looks this panel up by identity when it removes the
     * tab.
     */
    private javax.swing.JPanel bucketStatsPanel;
    /**
     * Holds a RenratorJTablePanel at runtime, which castBucketPanel refers to after
     * initializeTable.
     */
    private javax.swing.JPanel bucketStatsTablePanel;
    private javax.swing.JLabel bssidLabel;
    private javax.swing.JLabel channelLabel;
    /**
     * Each colon label shows ":" in column 2 of the field grid, one for each row.
     */
    private javax.swing.JLabel colonLabel;
    private javax.swing.JLabel colonLabel1;
    private javax.swing.JLabel colonLabel10;
    private javax.swing.JLabel colonLabel11;
    private javax.swing.JLabel colonLabel12;
    private javax.swing.JLabel colonLabel13;
    private javax.swing.JLabel colonLabel14;
    private javax.swing.JLabel colonLabel15;
    private javax.swing.JLabel colonLabel16;
    private javax.swing.JLabel colonLabel17;
    private javax.swing.JLabel colonLabel18;
    private javax.swing.JLabel colonLabel19;
    private javax.swing.JLabel colonLabel2;
    private javax.swing.JLabel colonLabel20;
    private javax.swing.JLabel colonLabel3;
    private javax.swing.JLabel colonLabel4;
    private javax.swing.JLabel colonLabel5;
    private javax.swing.JLabel colonLabel6;
    private javax.swing.JLabel colonLabel7;
    private javax.swing.JLabel colonLabel8;
    private javax.swing.JLabel colonLabel9;
    private javax.swing.JLabel dataRateLabel;
    private javax.swing.JLabel avgDataRateLabel;
    private javax.swing.JLabel avgRssiLabel;
    private javax.swing.JLabel frequencyLabel;
    /**
     * The content of the General tab, with the field grid above the detailed table.
     */
    private javax.swing.JPanel generalPanel;
    /**
     * Holds a RenratorJTablePanel at runtime, which castGeneralPanel refers to after
     * initializeTable.
     */
    private javax.swing.JPanel generalTablePanel;
    private javax.swing.JLabel ipAddrLabel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel27;
    private javax.swing.JLabel jLabel29;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel32;
    private javax.swing.JLabel jLabel34;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    /**
     * Holds the tabbed pane in the center of the outer layout.
     */
    private javax.swing.JPanel jPanel1;
    /**
     * The GridBagLayout panel that holds the 21 caption, colon and value rows.
     */
    private javax.swing.JPanel jPanel11;
    /**
     * The header panel that stacks the MAC row and the station type row.
     */
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JLabel noiseLevelLabel;
    private javax.swing.JLabel radioModeLabel;
    private javax.swing.JButton refreshBtn;
    private javax.swing.JLabel rssiLabel;
    private javax.swing.JLabel signalLevelLabel;
    private javax.swing.JLabel snrLabel;
    private javax.swing.JLabel ssidLabel;
    /**
     * Starts with two tabs; initData removes the bucket tab for node type 1.
     */
    private javax.swing.JTabbedPane statTabbedPane;
    private javax.swing.JLabel stationIdLabel;
    /**
     * Shows the MAC, followed by "  (<vendor>)" when the OUI lookup returns a name.
     */
    private javax.swing.JLabel stationMacLabel;
    /**
     * Shows the text from getDisplayFromClientType, which can switch to a CPE label for regular
     * clients.
     */
    private javax.swing.JLabel stationTypeLabel;
    private javax.swing.JLabel txPowerLabel;
    private javax.swing.JLabel vlanTagLabel;
}
