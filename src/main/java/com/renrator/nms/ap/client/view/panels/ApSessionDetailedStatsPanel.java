/*
 * Builds and fills a Swing panel that shows the detailed statistics of one station session on an
 * access point, either active (type 1) or completed (type 2). The constructor stores the session
 * key and AP node, builds the fixed layout in initComponents, and then calls initData. initData
 * fetches a SessionDetailedStats over RMI and writes it into the value labels. It also hides the
 * rows that do not apply to the session type. The Refresh button runs initData again through a
 * working dialog, so every refresh repeats the same remote fetch and the same label writes.
 * formatUptime turns a millisecond span into a days/hours/minutes string.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.ApDetailedStats;
import com.renrator.nms.ap.tlv.SessionDetailedStats;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorMacOui;
import com.renrator.nms.util.RenratorUtil;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Holds one session's identity as plain fields and the Swing components as generated fields. The
 * identity fields are set once in the constructor and only read after that, so a refresh always
 * asks for the same session of the same AP.
 */
public class ApSessionDetailedStatsPanel extends JPanel {

    /**
     * Session identifier passed unchanged to getApDetailedStats; together with sessionType it
     * selects which record the server returns.
     */
    private int sessionId;
    /**
     * Session kind: 1 means active, 2 means completed. initData branches on this value twice, once
     * to choose the remote query and once to choose which rows to show or fill. Any other value
     * matches neither branch.
     */
    private int sessionType;
    /**
     * Supplies the AP serial number used in the remote query and the AP boot time used to turn
     * session offsets into calendar dates.
     */
    private ApNode apNode;
    /**
     * Last reply from getApDetailedStats; it is replaced on every initData call that reaches the
     * remote query.
     */
    private ApDetailedStats apDetailedStats;
    /**
     * Session record taken from apDetailedStats, either the active or the completed variant; every
     * value label is read from it.
     */
    private SessionDetailedStats sds;
    /**
     * Session duration text given by the caller; it is copied into sesDurationLabel as is and
     * never computed here.
     */
    private String sesDur;

    /**
     * Creates new ApSessionDetailedStatsPanel
     */
    public ApSessionDetailedStatsPanel(int type, int id, ApNode node, String sesDur) {
        // The fields are assigned before any component exists, because initData, called next,
        // reads sessionType, sessionId and apNode.
        this.sessionId = id;
        this.sessionType = type;
        this.apNode = node;
        this.sesDur = sesDur;

        // initComponents must run before initData: the label fields stay null until it creates
        // them, and initData writes their text and visibility.
        initComponents();
        this.initData();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
        jPanel1 = new javax.swing.JPanel();
        // Each jLabelN is a caption with a bundle string, each *Label (and disassocTime) holds a
        // value, and each colonLabelN is the ":" between them.
        jLabel5 = new javax.swing.JLabel();
        apSerialNoLabel = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        bssidLabel = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        sesDurationLabel = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        apRadioModeLabel = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        channelLabel = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        disassocTime = new javax.swing.JLabel();
        jLabel17 = new javax.swing.JLabel();
        snrLabel = new javax.swing.JLabel();
        jLabel19 = new javax.swing.JLabel();
        avgDataRateLabel = new javax.swing.JLabel();
        assocIdLabel = new javax.swing.JLabel();
        jLabel22 = new javax.swing.JLabel();
        clientIndexLabel = new javax.swing.JLabel();
        jLabel24 = new javax.swing.JLabel();
        assocTimeLabel = new javax.swing.JLabel();
        jLabel26 = new javax.swing.JLabel();
        authTimeLabel = new javax.swing.JLabel();
        jLabel28 = new javax.swing.JLabel();
        ssidLabel = new javax.swing.JLabel();
        jLabel30 = new javax.swing.JLabel();
        avgRssiLabel = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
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
        jLabel6 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        inputBytesLabel = new javax.swing.JLabel();
        outputBytesLabel = new javax.swing.JLabel();
        inputPacketsLabel = new javax.swing.JLabel();
        outputPacketsLabel = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        staMacAddrLabel = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        vapNameLabel = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        refreshBtn = new javax.swing.JButton();

        // The outer panel uses a BorderLayout with a 5-pixel vertical gap: the station MAC and VAP
        // header goes NORTH, the statistics grid CENTER and the refresh button SOUTH.
        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setMinimumSize(new java.awt.Dimension(167, 500));
        setPreferredSize(new java.awt.Dimension(500, 500));
        setLayout(new java.awt.BorderLayout(0, 5));

        // The statistics grid has three columns: captions in column 0 anchored EAST, colons in
        // column 1 and values in column 2 anchored WEST. Each caption shares its gridy with its
        // value.
        jPanel1.setBorder(BorderFactory.createTitledBorder(ApGuiUtils.getBundleString("Detailed_Statistics")));
        jPanel1.setMinimumSize(new java.awt.Dimension(122, 300));
        jPanel1.setPreferredSize(new java.awt.Dimension(122, 300));
        jPanel1.setLayout(new GridBagLayout());

        // Grid rows are 0 index, 1 association ID, 2 association time, 3 authentication time, 4
        // session duration, 5 SSID, 6 BSSID, 7 AP serial, 8 radio mode, 9 channel, 10
        // disassociation time, 11 average data rate, 12 SNR, 13 average RSSI, and 14 to 17 input
        // bytes, output bytes, input packets and output packets.
        this.jLabel5.setText(ApGuiUtils.getBundleString("BSSID"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        jPanel1.add(jLabel5, gridBagConstraints);

        // A separate constraints object is used for value cells. Reusing the caption object
        // without resetting gridx and anchor would put the value into the caption column.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(apSerialNoLabel, gridBagConstraints1);

        this.jLabel7.setText(ApGuiUtils.getBundleString("AP_Serial_Number"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        jPanel1.add(jLabel7, gridBagConstraints);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(bssidLabel, gridBagConstraints1);

        this.jLabel9.setText(ApGuiUtils.getBundleString("Session_Duration"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        jPanel1.add(jLabel9, gridBagConstraints);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(sesDurationLabel, gridBagConstraints1);

        this.jLabel11.setText(ApGuiUtils.getBundleString("AP_Radio_Mode"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        jPanel1.add(jLabel11, gridBagConstraints);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(apRadioModeLabel, gridBagConstraints1);

        this.jLabel13.setText(ApGuiUtils.getBundleString("Disassociation_Time"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        jPanel1.add(jLabel13, gridBagConstraints);

        // Components are added out of row order: channelLabel goes to row 9 here, right after the
        // row 10 caption. When moving a row, match on gridy and not on where the add call sits.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 9;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(channelLabel, gridBagConstraints1);

        this.jLabel15.setText(ApGuiUtils.getBundleString("Channel"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        jPanel1.add(jLabel15, gridBagConstraints);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 10;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(disassocTime, gridBagConstraints1);

        this.jLabel17.setText(ApGuiUtils.getBundleString("Signal_to_Noise_Ratio"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        jPanel1.add(jLabel17, gridBagConstraints);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 12;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(snrLabel, gridBagConstraints1);

        this.jLabel19.setText(ApGuiUtils.getBundleString("Average_Data_Rate"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        jPanel1.add(jLabel19, gridBagConstraints);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 11;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(avgDataRateLabel, gridBagConstraints1);

        // The association ID value sits in row 1 and the client index value in row 0. Their
        // captions jLabel22 and jLabel24 follow the same rows.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(assocIdLabel, gridBagConstraints1);

        this.jLabel22.setText(ApGuiUtils.getBundleString("Association_ID"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        jPanel1.add(jLabel22, gridBagConstraints);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(clientIndexLabel, gridBagConstraints1);

        this.jLabel24.setText(ApGuiUtils.getBundleString("Index"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        jPanel1.add(jLabel24, gridBagConstraints);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(assocTimeLabel, gridBagConstraints1);

        this.jLabel26.setText(ApGuiUtils.getBundleString("Authentication_Time"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        jPanel1.add(jLabel26, gridBagConstraints);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(authTimeLabel, gridBagConstraints1);

        this.jLabel28.setText(ApGuiUtils.getBundleString("Association_Time"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        jPanel1.add(jLabel28, gridBagConstraints);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(ssidLabel, gridBagConstraints1);

        this.jLabel30.setText(ApGuiUtils.getBundleString("SSID"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        jPanel1.add(jLabel30, gridBagConstraints);

        // Average RSSI sits in row 13, between the completed-only SNR row 12 and the byte counters
        // in row 14, and it is shown for both session types.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 13;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(avgRssiLabel, gridBagConstraints1);

        this.jLabel2.setText(ApGuiUtils.getBundleString("Average_RSSI"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        jPanel1.add(jLabel2, gridBagConstraints);

        // This colon keeps the default RELATIVE gridx and gridy, unlike all the other colons,
        // which set their cell explicitly.
        colonLabel.setText(":");
        gridBagConstraints = new GridBagConstraints();
        // The 4-pixel left and right insets are the only spacing between captions and values,
        // because the caption and value cells set no insets.
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel1.add(colonLabel, gridBagConstraints);

        // Colon numbers do not follow row order: colonLabel1 to 4 are rows 7 to 10, 5 is row 6, 6
        // is row 5, 7 is row 12, 8 to 10 are rows 2 to 4, 11 is row 11, 12 is row 13, 13 is row
        // 14, 14 is row 1, and 15 to 17 are rows 15 to 17.
        colonLabel1.setText(":");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel1.add(colonLabel1, gridBagConstraints);

        colonLabel2.setText(":");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel1.add(colonLabel2, gridBagConstraints);

        colonLabel3.setText(":");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel1.add(colonLabel3, gridBagConstraints);

        colonLabel4.setText(":");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel1.add(colonLabel4, gridBagConstraints);

        colonLabel5.setText(":");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel1.add(colonLabel5, gridBagConstraints);

        colonLabel6.setText(":");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel1.add(colonLabel6, gridBagConstraints);

        colonLabel7.setText(":");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel1.add(colonLabel7, gridBagConstraints);

        colonLabel8.setText(":");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel1.add(colonLabel8, gridBagConstraints);

        colonLabel9.setText(":");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel1.add(colonLabel9, gridBagConstraints);

        colonLabel10.setText(":");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel1.add(colonLabel10, gridBagConstraints);

        colonLabel11.setText(":");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel1.add(colonLabel11, gridBagConstraints);

        colonLabel12.setText(":");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel1.add(colonLabel12, gridBagConstraints);

        colonLabel13.setText(":");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 14;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel1.add(colonLabel13, gridBagConstraints);

        colonLabel14.setText(":");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel1.add(colonLabel14, gridBagConstraints);

        colonLabel15.setText(":");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 15;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel1.add(colonLabel15, gridBagConstraints);

        colonLabel16.setText(":");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 16;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel1.add(colonLabel16, gridBagConstraints);

        colonLabel17.setText(":");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 17;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel1.add(colonLabel17, gridBagConstraints);

        // The four traffic captions take rows 14 to 17. initData hides all of them, with their
        // colons and values, for active sessions.
        this.jLabel6.setText(ApGuiUtils.getBundleString("Output_Bytes"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 15;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        jPanel1.add(jLabel6, gridBagConstraints);

        this.jLabel8.setText(ApGuiUtils.getBundleString("Input_Packets"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 16;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        jPanel1.add(jLabel8, gridBagConstraints);

        this.jLabel10.setText(ApGuiUtils.getBundleString("Output_Packets"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 17;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        jPanel1.add(jLabel10, gridBagConstraints);

        this.jLabel12.setText(ApGuiUtils.getBundleString("Input_Bytes"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 14;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        jPanel1.add(jLabel12, gridBagConstraints);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 14;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(inputBytesLabel, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 15;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(outputBytesLabel, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 16;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(inputPacketsLabel, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 17;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(outputPacketsLabel, gridBagConstraints1);

        // Only the grid is given the CENTER area, so it takes the extra space when the panel is
        // resized, and the header and button keep their preferred heights.
        add(jPanel1, java.awt.BorderLayout.CENTER);

        // The header stacks two left-aligned FlowLayout rows vertically: station MAC above VAP
        // name.
        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));

        jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT));

        // The header captions come from bundle keys that already end in a colon, so these rows
        // have no separate colon labels.
        this.jLabel1.setText(ApGuiUtils.getBundleString("Station_MAC_Address_:"));
        jPanel3.add(jLabel1);

        jPanel3.add(staMacAddrLabel);

        jPanel2.add(jPanel3);

        jPanel4.setLayout(new FlowLayout(FlowLayout.LEFT));

        this.jLabel3.setText(ApGuiUtils.getBundleString("VAP_Name_:"));
        jPanel4.add(jLabel3);

        jPanel4.add(vapNameLabel);

        jPanel2.add(jPanel4);

        add(jPanel2, java.awt.BorderLayout.NORTH);

        refreshBtn.setText(ApGuiUtils.getBundleString("Refresh_Statistics"));
        // The anonymous listener only delegates to refreshBtnActionPerformed and keeps no state of
        // its own.
        refreshBtn.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ApSessionDetailedStatsPanel.this.refreshBtnActionPerformed(evt);
            }
        });

        jPanel5.add(refreshBtn);

        add(jPanel5, java.awt.BorderLayout.SOUTH);

    }//GEN-END:initComponents

    /**
     * Reloads the statistics by wrapping initData in a Runnable. The event itself is ignored; only
     * the click matters.
     */
    private void refreshBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_refreshBtnActionPerformed
        Runnable r = new Runnable() {

            public void run() {
                initData();
            }
        };
        // The reload is handed to showWorkingDialogAndDoOperation with the current mesh ID and a
        // "Refreshing ... Please wait..." message built from bundle strings. Any thread or dialog
        // handling is left to that helper.
        RenratorActionListenerCollection.showWorkingDialogAndDoOperation(NmsView.getInstance().getCurrentMeshId(), r, "Refreshing " + Utils.getBundleString("from_server.") + "\n" + Utils.getBundleString("Please_wait") + "...");
    }//GEN-LAST:event_refreshBtnActionPerformed

    /**
     * Fetches the session record for sessionType and sessionId and writes every field into its
     * label. It also sets row visibility for the session type. Any exception thrown anywhere
     * inside is logged, and labels already written keep their new text while later ones keep their
     * old text.
     */
    private void initData() {

        // Prefix for the debug messages below, so they can be traced to this method.
        String fn = "ApSessionDetailedStatsPanel::initData: ";

        try {


            // Passed as the VAP name argument of both remote queries.
            String vapName = new String("");

            long duration = 0;

            // 1 = active session, 2 = completed session
            if (this.sessionType == 1) {
                // Active sessions are requested with a different request code than completed ones.
                // The serial number comes from the AP node's system config.
                this.apDetailedStats = NmsRmiUtil.getRmiRemoteObject().getApDetailedStats(RenratorUtil.getClientId(), this.apNode.getApSysConfig().getSerialNo(), 8, this.sessionId, vapName);

                this.sds = this.apDetailedStats.getActiveSessionDetailed();

                // An active session has no disassociation time yet, so its caption, colon and
                // value in grid row 10 are hidden.
                this.jLabel13.setVisible(false);
                this.disassocTime.setVisible(false);
                this.colonLabel4.setVisible(false);

            } 
            else if (this.sessionType == 2) {
                // Completed sessions use the completed-session record; the disassociation row
                // keeps its default visibility.
                this.apDetailedStats = NmsRmiUtil.getRmiRemoteObject().getApDetailedStats(RenratorUtil.getClientId(), this.apNode.getApSysConfig().getSerialNo(), 16, this.sessionId, vapName);

                this.sds = this.apDetailedStats.getCompletedSessionDetailed();

            }

            // Time since AP boot, taken as the gap between the client clock and the AP boot time;
            // it is treated as epoch milliseconds.
            long uptime = System.currentTimeMillis() - this.apNode.getApSysConfig().getApMc().getApBootupTime();

            // Each session time is scaled by 1000 and passed through getTimeInMillis. The result
            // is used later as an offset added to the AP boot time.
            long assocTime = RenratorUtil.getTimeInMillis(this.sds.getAssocTime() * 1000);
            long authTime = RenratorUtil.getTimeInMillis(this.sds.getAuthenticationTime() * 1000);
            long dissocTime = RenratorUtil.getTimeInMillis(this.sds.getDissocTime() * 1000);

            // Set Station MAC
            String value;
            // The raw station MAC is shown even if the vendor lookup below fails.
            value = this.sds.getMacAddress();

            Debug.D2_AP(fn + "STA MAC=[" + value + "]");

            // The lookup has its own try so that its failure is only logged and does not abort the
            // rest of initData.
            try {
                String value2 = RenratorMacOui.getInstance().getVendorName(value);
                if (value2 != null) {
                    // A known vendor is appended after two spaces in parentheses, giving "<mac>
                    // (<vendor>)". A null result leaves the MAC alone.
                    value += "  (" + value2 + ")";
                }
                Debug.D2_AP(fn + "New STA MAC=[" + value + "]");
            } catch (Exception e) {
                Debug.D1_AP(e.getMessage());
            }

            // The header label gets the MAC, with the vendor added when the lookup found one.
            this.staMacAddrLabel.setText(value);

            // Set VAP Name
            this.vapNameLabel.setText(sds.getVap());

            // Set Client Index
            this.clientIndexLabel.setText("" + this.sds.getClientIndex());

            //Set Association ID
            this.assocIdLabel.setText("" + this.sds.getAssocId());

            // Set Association Time
            DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG, RenratorUtil.currentLocale);
            // Times are rendered in the client's default zone and RenratorUtil.currentLocale,
            // using a medium date style and a long time style.
            formatter.setTimeZone(TimeZone.getDefault());
            // now minus uptime is the AP boot time, so the shown date is boot time plus the
            // offset. Example: now 1,000,000 ms and boot 400,000 ms give uptime 600,000 ms, and an
            // offset of 5,000 ms shows 405,000 ms. Each date reads the clock again, so the result
            // can drift by the few milliseconds between reads.
            value = formatter.format(new Date(System.currentTimeMillis() - uptime + assocTime));
            this.assocTimeLabel.setText(value);


            // Set Authentication Time
            value = formatter.format(new Date(System.currentTimeMillis() - uptime + authTime));
            this.authTimeLabel.setText(value);

            // Set Disassiciation Time
            value = formatter.format(new Date(System.currentTimeMillis() - uptime + dissocTime));
            // The disassociation time is formatted for both types; for active sessions the row was
            // hidden earlier, so the text is not seen.
            this.disassocTime.setText(value);

            //Set Session Duration
            this.sesDurationLabel.setText(this.sesDur);

            //Set SSID
            this.ssidLabel.setText(this.sds.getSsid());

            // Set BSSID
            this.bssidLabel.setText(this.sds.getBssid());

            //Set AP Serial No
            this.apSerialNoLabel.setText(this.sds.getApSerialNo());

            //Set AP Radio Mode
            this.apRadioModeLabel.setText(this.sds.getApRadioMode());

            // Set Channel
            this.channelLabel.setText("" + this.sds.getChannel());

            //Set Average Rssi
            this.avgRssiLabel.setText("" + this.sds.getAvgRssi() + " dBm");


            // Active sessions hide six rows, each with its caption, colon and value: average data
            // rate (row 11), SNR (12), input bytes (14), output bytes (15), input packets (16) and
            // output packets (17). Average RSSI stays visible.
            if (this.sessionType == 1) {


                // Caption, value and colon must be hidden together; hiding only some of them
                // leaves a stray ":" or an unlabeled value in the grid.
                this.jLabel19.setVisible(false);
                this.avgDataRateLabel.setVisible(false);
                this.colonLabel11.setVisible(false);

                this.jLabel17.setVisible(false);
                this.snrLabel.setVisible(false);
                this.colonLabel7.setVisible(false);


                this.jLabel12.setVisible(false);
                this.inputBytesLabel.setVisible(false);
                this.colonLabel13.setVisible(false);


                this.jLabel6.setVisible(false);
                this.outputBytesLabel.setVisible(false);
                this.colonLabel15.setVisible(false);


                this.jLabel8.setVisible(false);
                this.inputPacketsLabel.setVisible(false);
                this.colonLabel16.setVisible(false);


                this.jLabel10.setVisible(false);
                this.outputPacketsLabel.setVisible(false);
                this.colonLabel17.setVisible(false);

            } 
            else if (this.sessionType == 2) {


                // Set Average Data Rate
                this.avgDataRateLabel.setText("" + (float) this.sds.getAvgDataRate() / 1000 + " Mbps");

                //Set Signal to Noise Ratio
                this.snrLabel.setText("" + this.sds.getSignalNoiseRatio());

                // The rate set above casts to float before dividing by 1000, so 54000 gives "54.0
                // Mbps", where integer division would drop the fraction. This row is made visible
                // again explicitly; the SNR and traffic rows rely on their default visibility for
                // completed sessions.
                this.jLabel19.setVisible(true);
                this.avgDataRateLabel.setVisible(true);
                this.colonLabel11.setVisible(true);


                //Set InputBytes
                this.inputBytesLabel.setText("" + this.sds.getRxBytes());

                //Set OutputBytes
                this.outputBytesLabel.setText("" + this.sds.getTxBytes());

                // Set Input Packets
                this.inputPacketsLabel.setText("" + this.sds.getRxPackets());


                // Set Output Packets
                this.outputPacketsLabel.setText("" + this.sds.getTxPackets());


            }


        } catch (Exception e) {
            // Failures from the remote call, a missing session record or label updates end up here
            // and are only logged, so the panel shows whatever was written before the failure.
            Debug.error(e);
        }
    }

    /**
     * Turns a millisecond span into "<days> days, <hours> hours, <mins> mins" by formatting it as
     * a GMT date since the epoch. The day-of-year field is used as the day count.
     */
    private String formatUptime(long time) {

        // The seconds formatter is created and given GMT like the others, but it is never used in
        // the returned text.
        SimpleDateFormat timeFormatterSecs = new SimpleDateFormat("s");
        SimpleDateFormat timeFormatterMins = new SimpleDateFormat("mm");
        SimpleDateFormat timeFormatterHours = new SimpleDateFormat("HH");
        SimpleDateFormat timeFormatterDays = new SimpleDateFormat("DD");

        // GMT keeps the local zone offset out of a span measured from the epoch. Otherwise, for
        // example, 0 ms would not show as 00 hours.
        timeFormatterSecs.setTimeZone(TimeZone.getTimeZone("GMT"));
        timeFormatterMins.setTimeZone(TimeZone.getTimeZone("GMT"));
        timeFormatterHours.setTimeZone(TimeZone.getTimeZone("GMT"));
        timeFormatterDays.setTimeZone(TimeZone.getTimeZone("GMT"));

        Date upDate = new Date(time);
        StringBuffer formattedString;

        // One day in milliseconds: 1000 × 60 × 60 × 24 = 86,400,000.
        long oneDay = 1000 * 60 * 60 * 24;


        // Below one day, the day field is the literal "00". Example: 3 h 25 min gives "00 days, 03
        // hours, 25 mins".
        if (time < oneDay) {
            formattedString = new StringBuffer("00" + " " + Utils.getBundleString("days") + ", ");
        } else {
            // One day is subtracted because the epoch date is day 1 of the year. Example: 1.5 days
            // becomes 0.5 day, which is Jan 1, 12:00 GMT, so DD is "01" and the text is "01 days,
            // 12 hours, 00 mins".
            upDate = new Date(time - oneDay);
            formattedString = new StringBuffer(timeFormatterDays.format(upDate) + " " + Utils.getBundleString("days") + ", ");
        }

        // Hours and minutes come from upDate, which is the shifted date only in the multi-day
        // branch; the hour of day is the same either way.
        formattedString.append(timeFormatterHours.format(upDate) + " " + Utils.getBundleString("hours") + ", " + timeFormatterMins.format(upDate) + " " + Utils.getBundleString("mins"));

        return formattedString.toString();
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel apRadioModeLabel;
    /**
     * Value labels are filled by initData; the matching captions are the jLabelN fields below.
     */
    private javax.swing.JLabel apSerialNoLabel;
    private javax.swing.JLabel assocIdLabel;
    private javax.swing.JLabel assocTimeLabel;
    private javax.swing.JLabel authTimeLabel;
    private javax.swing.JLabel avgDataRateLabel;
    private javax.swing.JLabel avgRssiLabel;
    private javax.swing.JLabel bssidLabel;
    private javax.swing.JLabel channelLabel;
    private javax.swing.JLabel clientIndexLabel;
    /**
     * Colon separators; see the row mapping in initComponents for which colon belongs to which
     * row.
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
    private javax.swing.JLabel colonLabel2;
    private javax.swing.JLabel colonLabel3;
    private javax.swing.JLabel colonLabel4;
    private javax.swing.JLabel colonLabel5;
    private javax.swing.JLabel colonLabel6;
    private javax.swing.JLabel colonLabel7;
    private javax.swing.JLabel colonLabel8;
    private javax.swing.JLabel colonLabel9;
    /**
     * Disassociation value label; unlike the other value fields its name has no Label suffix. It
     * is hidden for active sessions.
     */
    private javax.swing.JLabel disassocTime;
    private javax.swing.JLabel inputBytesLabel;
    private javax.swing.JLabel inputPacketsLabel;
    /**
     * Captions take their text from bundle strings once in initComponents, and only their
     * visibility changes afterwards.
     */
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel26;
    private javax.swing.JLabel jLabel28;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel30;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    /**
     * jPanel1 is the statistics grid, jPanel2 the header stack made of jPanel3 (MAC row) and
     * jPanel4 (VAP row), and jPanel5 holds the refresh button.
     */
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JLabel outputBytesLabel;
    private javax.swing.JLabel outputPacketsLabel;
    /**
     * Its only listener triggers the full reload through refreshBtnActionPerformed.
     */
    private javax.swing.JButton refreshBtn;
    private javax.swing.JLabel sesDurationLabel;
    private javax.swing.JLabel snrLabel;
    private javax.swing.JLabel ssidLabel;
    private javax.swing.JLabel staMacAddrLabel;
    private javax.swing.JLabel vapNameLabel;
    // End of variables declaration//GEN-END:variables
}
