/*
 * A modal dialog lets the user pick one radio analysis session of a mobile node and export its
 * footprint records into a zip archive. On construction it builds the widgets and asks the server
 * for the node's sessions. It then maps each short session id to the full appended id the server
 * returned and fills a sorted combo model with the short ids. Export looks up the appended id and
 * fetches the footprints filtered by it. It serializes and LZW-compresses them, prefixes a version
 * and length header, saves the bytes to a file and zips that file into the archive the user chose.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.gui.SortedComboBoxModel;
import com.renrator.nms.tlv.BytesBuffer;
import com.renrator.nms.tlv.RadioAnalysisToolConfig;
import com.renrator.nms.tlv.data.RatFootPrint;
import com.renrator.nms.tlv.data.RatMobileNodeData;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.FileArchiveUtil;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.compress.CodeOutputPacker;
import com.renrator.nms.util.compress.LZWDataCompression;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The is panel is dialog used for Radio Analysis tool.
 * 
 */
public class RadioAnalysisExportPanel extends JDialog {

    // The data used in the table
    private List<RatFootPrint> ratListForTable; 
    /**
     * Holds the appended session ids exactly as the server returned them; it is replaced on each
     * session query.
     */
    private List<String> sessionList;
    /**
     * Keys are short ids shown in the combo box and values are appended ids sent to the server; if
     * two appended ids give the same short id, the later one overwrites the earlier, so only one
     * entry appears.
     */
    private HashMap<String,String> sIdAndAppenedSIdMap;
    /**
     * Set at the end of the constructor and cleared by doClose, so it refers to the dialog only
     * while it is open.
     */
    private static RadioAnalysisExportPanel instance;
    /**
     * Placeholder item; export refuses to run while it is selected.
     */
    private static String CHOOSE_ANY_STR = "Choose any one";
    
    private RatMobileNodeData mobileNodeData;
    
    
    /**
     * Shared criteria for both server queries: it is still empty for the session query, and export
     * clears it and puts only SESSIONID before fetching footprints.
     */
    private Properties filters;
    private JButton exportButton;
    private JPanel exportPanel;
    private JLabel session;
    private JComboBox sessionComboBox;
    private SortedComboBoxModel sortedSessionComboBoxModel;
    /**
     * Creates new form RadioAnalysisExportPanel
     * @param parent the parent frame for this dialog.
     * @param mobData the mobile node whose sessions are exported.
     */
    public RadioAnalysisExportPanel(Frame parent,RatMobileNodeData mobData) {
        super(parent, true);
        mobileNodeData = mobData;
        setIconImage(ImageCollectionManager.getImage(1));
        filters = new Properties();
        
        sortedSessionComboBoxModel = new SortedComboBoxModel();
        // The placeholder stays only when the server returns no sessions, because
        // updateSessionIdComboBox clears the model only for a non-empty list.
        sortedSessionComboBoxModel.addElement(CHOOSE_ANY_STR);
        
        // initComponents must run first because initTable fills sessionComboBox and reads its
        // selection.
        initComponents();
        initTable();
        // Replaces the size that pack chose in initTable, then the dialog is centred on the
        // parent.
        setSize(new Dimension(450,100));
        setLocationRelativeTo(parent);
        this.requestFocus();
        instance = this;
    }

    public static RadioAnalysisExportPanel getInstance() {
        return instance;
    }

    public static void releaseInstance() {
        instance = null;
    }
    /**
     * This method sets the dialog title, loads the session list into the
     * combo box and positions the dialog.
     */
    private void initTable() {
        String title = "";
        title = mobileNodeData.getDispName();
        sIdAndAppenedSIdMap = new HashMap<String,String>();
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                doClose();
            }
        });
        setTitle(Utils.getBundleString("Radio_Analysis_Export_Tool") + " - " + title);

        // At this point filters is empty, so the node IP is the only criterion.
        getRatSessionId(filters);
        updateSessionIdComboBox();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centring uses the size at this moment; the full-screen size set next is overridden by
        // pack and again by the constructor.
        setLocation(screenSize.width / 2 - getWidth() / 2, screenSize.height / 2 - getHeight() / 2);
        setSize(new Dimension(screenSize.width, screenSize.height));
        setFocusableWindowState(true);
        pack();
    }

    /**
     * This method will get the Session Id list from server and it will update the same.
     * 
     * @param criteria
     */
    private void getRatSessionId(Properties criteria) {

        int mobileIp = -1;
        
        mobileIp = mobileNodeData.getNodeIp();
        // The list must not be null, since updateSessionIdComboBox iterates it.
        sessionList = RenratorActionListenerCollection.getRadioAnalysisSessionList(mobileIp, criteria);
        
    }

    /**
     * This method initializes all the components.
     */
    private void initComponents() {

        exportPanel = new JPanel();
        session = new JLabel();
        sessionComboBox = new JComboBox();
        exportButton = new JButton();
                
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setBackground(new Color(255, 255, 255));
        setMinimumSize(new Dimension(200,30));
        
        exportPanel.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("Radio_Analysis_Session_Export_Tool")));
        exportPanel.setMaximumSize(new Dimension(418, 63));
        exportPanel.setMinimumSize(new Dimension(409, 56));
        exportPanel.setPreferredSize(new Dimension(409, 56));
        exportPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        session.setText(Utils.getBundleString("Session_ID") + " : ");
        exportPanel.add(session);
        
        sessionComboBox.setModel(sortedSessionComboBoxModel);
        exportPanel.add(sessionComboBox);

        exportButton.setText(Utils.getBundleString("Export"));
        exportButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                exportButtonActionPerformed(evt);
            }
        });
        exportPanel.add(exportButton);

        getContentPane().add(exportPanel, BorderLayout.CENTER);

        exportPanel.getAccessibleContext().setAccessibleName("Radio Analysis Session Export Tool");
        exportPanel.getAccessibleContext().setAccessibleDescription("");
    }

    /**
     * Runs the whole export for the selected session on the event thread, closing the dialog
     * afterwards except when the user cancels the file chooser or declines to overwrite.
     */
    private void exportButtonActionPerformed(ActionEvent evt) {
       
        
        Object selectedObject = sortedSessionComboBoxModel.getSelectedItem();
        
        // A null selection or the placeholder takes the warning branch below.
        if(selectedObject != null && !selectedObject.equals(CHOOSE_ANY_STR))
        {
            
            filters.clear();
            String appendedId = sIdAndAppenedSIdMap.get(selectedObject.toString());
            // The value is quoted with a trailing space, e.g. appended id X becomes 'X' followed
            // by a space; the same string later builds the file name.
            String sessionId = "'"+appendedId+"' ";
            filters.put("SESSIONID", sessionId);
            
            JFileChooser fc = new JFileChooser();
            int returnVal = fc.showSaveDialog(RadioAnalysisExportPanel.this);
            try{
                
                
                if (returnVal != JFileChooser.APPROVE_OPTION) {
                    // Returning here skips the doClose at the end, so the dialog stays open for
                    // another choice.
                    return;
                }
                File archiveFile = fc.getSelectedFile();
                if (archiveFile.exists()) {
                    int result = JOptionPane.showConfirmDialog(RadioAnalysisExportPanel.this, Utils.getBundleString("A_file_with_that_name_already_exists.__Do_you_want_to_overwrite_it?"), Utils.getBundleString("Export_Warning"), JOptionPane.OK_CANCEL_OPTION,
                            JOptionPane.WARNING_MESSAGE);
                    if (result != JOptionPane.OK_OPTION) {
                        // Declining the overwrite also returns early and keeps the dialog open.
                        return;
                    }
                }
                File file = null;
                ArrayList<File> fileList = new ArrayList<File>();
                
                // Footprints are fetched only after the target file is confirmed.
                getRatFootPrints(filters);

                // A null or empty result writes no file and no archive, and the dialog then closes
                // without a message.
                if (ratListForTable!= null && ratListForTable.size() > 0) {

                    // Serializes a copy of the list as an ArrayList.
                    byte[] fd = (byte[]) FileArchiveUtil.convertObjectToByteArr(new ArrayList<RatFootPrint>(ratListForTable));

                    // Version header holding the value 1, written first in the output.
                    byte[] cfgArr = RenratorUtil.convert(1);
                    ByteArrayInputStream bais = new ByteArrayInputStream(fd);

                    //set coded-output stream to the original buffer length
                    CodeOutputPacker baos = new CodeOutputPacker(fd.length);

                    //call the LZW compression algorithm
                    int lzwLength = LZWDataCompression.Compress(bais, baos);

                    // a result length different from the input length is treated as a failure
                    if (lzwLength != fd.length) {
                        // On this failure path the dialog shows a warning, closes and returns.
                        JOptionPane.showMessageDialog(RadioAnalysisExportPanel.this, Utils.getBundleString("Unable_to_export_Data_to_file"), Utils.getBundleString("Export_Warning"), JOptionPane.WARNING_MESSAGE);
                        doClose();
                        return;
                    }

                    //convert to byte array
                    byte[] arr = baos.toByteArray();
                    // The length header stores the size of the compressed data, not of the
                    // serialized input.
                    byte[] lenArr = RenratorUtil.convert(arr.length);

                    // Layout is version, length, data; for example, with 4-byte headers and 100
                    // data bytes the output is 108 bytes and the data starts at offset 8.
                    byte[] output = new byte[cfgArr.length + lenArr.length + arr.length];

                    //copy the packet version
                    System.arraycopy(cfgArr, 0, output, 0, cfgArr.length);

                    //add length of DATA field before adding it
                    System.arraycopy(lenArr, 0, output, cfgArr.length, lenArr.length);
                    //finally copy the DATA
                    System.arraycopy(arr, 0, output, cfgArr.length + lenArr.length, arr.length);

                    //set the file name and save
                    
                    sessionId = sessionId.replaceAll(":", "_");
                    // Colons become underscores but the quotes and trailing space remain, e.g.
                    // 'A:B' followed by a space becomes 'A_B', a space, an underscore and the
                    // serial number.
                    String filePrefix = ""+sessionId+"_"+mobileNodeData.getSerialNo();
                    file =  FileArchiveUtil.saveObjectToFileWithoutEncoding(filePrefix, new BytesBuffer(output));
                    fileList.add(file);
                    
                  
                    
                }
                // The archive is written only when a file was saved above.
                if (fileList.size() > 0) {
                    File[] fileZip = new File[fileList.size()];
                    fileZip = fileList.toArray(fileZip);
                    FileArchiveUtil.createZipArchive(archiveFile,fileZip);
                }
                    
                    }catch(Exception e){
                        // Any exception in saving or zipping is logged and shown as a warning,
                        // after which the dialog closes.
                        Debug.error(e);
                        JOptionPane.showMessageDialog(RadioAnalysisExportPanel.this, Utils.getBundleString("Unable_to_export_Data_to_file"), Utils.getBundleString("Export_Warning"), JOptionPane.WARNING_MESSAGE);
                    }
            }else{
                JOptionPane.showMessageDialog(this, Utils.getBundleString("Please_select_a_valid_Session"), Utils.getBundleString("Export_Warning"), JOptionPane.WARNING_MESSAGE);
                }
        // Reached after success, an empty result, a caught exception or an invalid selection.
        doClose();        
    }
    
    /**
     * Hides the dialog without disposing it and clears the static instance; hiding a modal dialog
     * returns control to the code that showed it.
     */
    private void doClose() {
        releaseInstance();
        setVisible(false);
    }

   /**
    * This method update the session id combo box values from the new sessionLists
    */ 
    private void updateSessionIdComboBox() {
        // The selection is read before the model is cleared so it can be restored afterwards.
        Object selectedSession = sessionComboBox.getSelectedItem();
        Iterator<String> iter = sessionList.iterator();
        // Clearing only for a non-empty list keeps the placeholder when the server returns
        // nothing.
        if(sessionList.size() > 0){
            sortedSessionComboBoxModel.removeAllElements();
        }
        sIdAndAppenedSIdMap.clear();
        while(iter.hasNext()) {
           String sessionId = iter.next();
            if(sessionId != null) {
                // Null entries are skipped; each appended id is reduced to the short id shown to
                // the user.
                String sId = RadioAnalysisToolConfig.getSessionIdFromAppendedId(sessionId);
                sIdAndAppenedSIdMap.put(sId, sessionId);
            }
        }
        // Items are added in HashMap key order, which is unspecified, so any ordering comes from
        // the model.
        for(String sId:sIdAndAppenedSIdMap.keySet()){
            sortedSessionComboBoxModel.addElement(sId);
        }
        // The old selection comes back only when it is not the placeholder and appears verbatim in
        // sessionList; on the first call the placeholder is selected, so nothing is restored.
        if(!selectedSession.equals(CHOOSE_ANY_STR)&& sessionList.contains(selectedSession.toString()) ){
            sessionComboBox.setSelectedItem(selectedSession);
        }
        
    }
    
    /**
     * This method will get the Footprint data collection on different filters.
     * 
     * @param criteria
     */
    private void getRatFootPrints(Properties criteria) {

        int mobileIp = -1;
        
        mobileIp = mobileNodeData.getNodeIp();
        // The result may be null or empty; the export checks both before building the file.
        ratListForTable = RenratorActionListenerCollection.getRadioAnalysisData(mobileIp, criteria, null, null);
    }
}
