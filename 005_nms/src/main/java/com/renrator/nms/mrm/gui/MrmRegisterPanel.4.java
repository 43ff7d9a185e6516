package com.renrator.nms.mrm.gui;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.gui.StatusDialog;
import com.renrator.nms.license.LicenseInvalidException;
import com.renrator.nms.license.LicenseManager;
import com.renrator.nms.license.LicenseNotFoundException;
import com.renrator.nms.mrm.MrmMain;
import com.renrator.nms.rmi.FilePacket;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.rmi.RemoteException;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.plaf.basic.BasicFileChooserUI;

public class MrmRegisterPanel extends AbstractConfigPanel implements TlvConstants {

   private LicenseManager licenseManager = null;
   /**
    * Chooses between the remote object from NmsRmiUtil and the local licenseManager for every
    * license call.
    */
   private boolean useRmi = false;
   public JPanel statusPanel;
   public JLabel statusLabel;
   private JProgressBar progressBar;

   public void updateStatus(final int value) {
      // Queued on the event dispatch thread so worker threads may call this. While the bar is
      // indeterminate, the value is stored but not drawn.
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            progressBar.setValue(value);
         }
      });
   }

   public void createStatusPanel() {

      statusPanel = new JPanel();
      statusPanel.setLayout(new BoxLayout(statusPanel, BoxLayout.X_AXIS));
      statusPanel.setBackground(NmsLookandFeel.STATUS_PANEL_BACKGROUND);
      statusPanel.setForeground(NmsLookandFeel.STATUS_PANEL_FOREGROUND);

      progressBar = new JProgressBar();
      progressBar.setForeground(NmsLookandFeel.STATUS_PANEL_FOREGROUND);
      progressBar.setBackground(NmsLookandFeel.STATUS_PANEL_BACKGROUND);
      progressBar.setBorderPainted(false);
      // The bar starts indeterminate and hidden. Other code must show it.
      progressBar.setIndeterminate(true);

      statusLabel = new JLabel();

      // A fixed 25-pixel indent precedes the label. The trailing glue keeps label and bar packed
      // to the left.
      statusPanel.add(Box.createRigidArea(new Dimension(25, 0)));
      statusPanel.add(statusLabel);
      statusPanel.add(progressBar);
      statusPanel.add(Box.createHorizontalGlue());

      progressBar.setVisible(false);
  }

   private JLabel status2;
   private JCheckBox eulaCheckBox;

   private void eulaActionPerformed(ActionEvent e) {
      JPanel eulaPanel = new JPanel();
      eulaPanel.setLayout(new BorderLayout());
      JEditorPane pane = new JEditorPane();
      pane.setEditable(false);
      URL eulaUrl = null;
      try {
         // The path is absolute from the classpath root. getResource returns null when it is
         // absent, and the pane then stays empty.
         eulaUrl = this.getClass().getResource("/html/eula.htm");
      } catch (Exception ex) {
        Debug.error(ex);
      }
      if (eulaUrl != null) {
         try {
            pane.setPage(eulaUrl);
         } catch (IOException ioe) {
            // On a read failure the dialog still opens, showing an empty pane.
            Debug.print("Attempted to read a bad URL: " + eulaUrl);
         }
      }
      JScrollPane drScrollPane = new JScrollPane(pane);
      drScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      drScrollPane.setPreferredSize(new Dimension(500, 300));
      drScrollPane.setMinimumSize(new Dimension(250, 10));
      eulaPanel.add(drScrollPane, BorderLayout.CENTER);
      Frame frame = NmsclGuiUtils.getFrame(this);
      StatusDialog d = new StatusDialog(frame, true, MrmGuiUtils.getBundleString("Renrator_End_User_License_Agreement"), eulaPanel);
      d.setVisible(true);
      // The acceptance box becomes usable only after the agreement dialog has been shown.
      eulaCheckBox.setEnabled(true);
   }

   /*
    * Checks whether the activation keys in the table form a valid license request.
    *
    * @return true if the request may be sent, else false.
    */
   private boolean isKeysQuantityValidForRequest(){

     ArrayList activationKeys = ((ActivationKeyTableModel)this.activationKeyTable.getModel()).getActivationKeys();
     int inUsenodeKeyCount             = 0;
     int inUseWlanKeyCount             = 0;
     int inUseMobilityKeyCount         = 0;
     int inUseDualRadioKeyCount       = 0;
     int inUseWirelessNKeyCount = 0;

     int newNodeKeyCount               = 0;
     int newWlanKeyCount               = 0;
     int newMobilityKeyCount           = 0;
     int newDualRadioKeyCount         = 0;
     int newWirelessNKeyCount   = 0;
     int newMeshKeyCount               = 0;
     int totalNodeCount                = 0;
     int totalDRCount                  = 0;
     int totalWirelessNCount           = 0;
     int totalMeshCount                = 0;

    // Keys whose type matches none of the names below are skipped. Any status other than "NEW" is
    // counted as in use.
    int noOfActivationKeys = activationKeys.size();
    for (int i=0;i<noOfActivationKeys;i++){
          ActivationKey key = (ActivationKey)activationKeys.get(i);
          if("NODES".equals(key.getType())){
            if("NEW".equals((key.getStatus()))){
              newNodeKeyCount++;
            } else {
              inUsenodeKeyCount++;
              // A blank or whitespace-only quantity counts as 0. Any other non-numeric text makes
              // new Integer throw NumberFormatException, which this method does not catch.
              String temp  = key.getQty().trim().equals("") ? "0" : key.getQty();
              totalNodeCount += new Integer(temp).intValue();
            }
          } else if ("MOBILITY".equals(key.getType())){
            if("NEW".equals((key.getStatus()))){
              newMobilityKeyCount++;
            } else {
              inUseMobilityKeyCount++;
            }
          } else if ("WLAN".equals(key.getType())){
            if("NEW".equals((key.getStatus()))){
              newWlanKeyCount++;
            } else {
              inUseWlanKeyCount++;
            }
          } else if ("DUALRADIO".equals(key.getType())){
            if("NEW".equals((key.getStatus()))){
              newDualRadioKeyCount++;
            } else {
              inUseDualRadioKeyCount++;
              String temp  = key.getQty().trim().equals("") ? "0" : key.getQty();
              totalDRCount += new Integer(temp).intValue();
            }
          } else if ("WIRELESS-N".equals(key.getType())){
            if("NEW".equals((key.getStatus()))){
               newWirelessNKeyCount++;
            } else {
               inUseWirelessNKeyCount++;
               String temp  = key.getQty().trim().equals("") ? "0" : key.getQty();
               totalWirelessNCount += new Integer(temp).intValue();
            }
          } else if ("MESH".equals(key.getType()))  {
              if("NEW".equals((key.getStatus()))){
                newMeshKeyCount++;
              } else {
                // In-use MESH keys only add to the mesh total. No in-use MESH counter is kept,
                // because none of the checks below needs one.
                String temp  = key.getQty().trim().equals("") ? "0" : key.getQty();
                totalMeshCount += new Integer(temp).intValue();
              }
          }
    }
    /**
     * A request is allowed when new dual radio, Wireless-N or mesh keys are present whose
     * total quantity is below the purchased node quantity, and there are no new node keys.
     * A request without any new keys is rejected, as is one where WLAN keys are in use and
     * the number of new WLAN keys differs from the number of new node keys.
     */
   if (newDualRadioKeyCount > 0 && totalDRCount < totalNodeCount && newNodeKeyCount == 0){
        // Example: in-use NODES key with quantity 10, in-use DUALRADIO key with quantity 4, one
        // new DUALRADIO key and no new NODES key gives 4 < 10, so the request is accepted here.
        // These two accepting branches come before the WLAN rule below, so that rule is never
        // applied to requests they accept.
        return true;
    }else if(((newWirelessNKeyCount > 0 && totalWirelessNCount < totalNodeCount) || (newMeshKeyCount > 0 && totalMeshCount < totalNodeCount )) && newNodeKeyCount == 0){
        // Either feature alone can accept the request. Each is compared with the node total on its
        // own, not with the sum of Wireless-N and mesh quantities.
        return true;
    }else if(newNodeKeyCount == 0 && newMobilityKeyCount == 0 && newWlanKeyCount==0 && newDualRadioKeyCount == 0 && newWirelessNKeyCount == 0 && newMeshKeyCount==0){
        JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("MSG_No_New_Keys"),
                                         MrmGuiUtils.getBundleString("Invalid_Request"), JOptionPane.ERROR_MESSAGE);
        return false;
    }else if((inUseWlanKeyCount > 0 ) && newWlanKeyCount != newNodeKeyCount){
            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("MSG_Request_Contain_WLAN_Key"),
                                         MrmGuiUtils.getBundleString("Invalid_Request"), JOptionPane.ERROR_MESSAGE);
        return false;
    }
    // Reached when at least one new key exists and the WLAN rule is met, including new
    // MOBILITY-only requests.
    return true;
   }
   private void addKeyButtonActionPerformed(ActionEvent e) {
        addActivationKey();
   }

   private JPanel buttonPanel;
   private JTable activationKeyTable;

   private void ftNodeButtonActionPerformed(ActionEvent e) {
        // getSelectedRow returns -1 when no row is selected, and then nothing is done.
        int selectedRow = activationKeyTable.getSelectedRow();

        if(selectedRow>=0){
            // Column 0 holds the activation code and column 4 the hot port count. Integer.parseInt
            // throws if column 4 is not a plain integer.
            Object activationCode = activationKeyTable.getValueAt(selectedRow, 0);
            Object hotPorts       = activationKeyTable.getValueAt(selectedRow, 4);

            JFrame owner = new JFrame();
            owner.setIconImage(new ImageIcon(this.getClass().getResource("/images/logo16-A.gif")).getImage());
            String feature = RenratorUtil.FisGetFeatureSet(activationCode.toString());
            // Only the "MESH" feature set opens the mesh dialog. Any other value, including null,
            // opens the dual radio dialog.
            if(feature != null && "MESH".equals(feature)){
                MeshLicenseHotPortDialog mdlrd
                      = new MeshLicenseHotPortDialog(owner, activationCode.toString(), Integer.parseInt(
                          hotPorts.toString()), licenseManager,
                      useRmi, true);
                mdlrd.setVisible(true);
            }else{
                DualRadioHotPortDialog dlrd
                     = new DualRadioHotPortDialog(owner, activationCode.toString(), Integer.parseInt(
                         hotPorts.toString()), licenseManager,
                     useRmi, true);
                dlrd.setVisible(true);
            }
            // Reloading before initData lets the refreshed table show changes made in the dialog.
            // Reload failures are discarded and the table is still refreshed.
            try {
                  if (useRmi) {
                     NmsRmiUtil.getRmiRemoteObject().reloadLicenses();
                  } else {
                     MrmMain.getInstance().reloadLicenses();
                  }
               } catch (Exception evt) {
               }
            initData(true);
            // initData rebuilds the table, so the previous row index is selected again to keep the
            // same key in focus.
            activationKeyTable.setRowSelectionInterval(selectedRow,selectedRow);
            enableDRPanel();
        }

   }

   private void exportAnalyticButtonActionPerformed(ActionEvent e) {
        File softwareVersionFile = getExportXMLFile();
        // The table model's current keys are passed as the source of the analytics details.
        Map activationDetails = PermanentLicenseUtil.grabActivationDetailsForAnalytics(((ActivationKeyTableModel)this.activationKeyTable.getModel()).getActivationKeys());
        RenratorUtil.exportLicDetailXMLFileActionPerformed(softwareVersionFile,useRmi,activationDetails);
   }

   private void ftLicenseSummaryActionPerformed(ActionEvent e) {
       JFrame owner = new JFrame();
       owner.setIconImage(new ImageIcon(this.getClass().getResource("/images/logo16-A.gif")).getImage());
       LicenseDataDialog ldd
                 = new LicenseDataDialog(owner, licenseManager, useRmi, true);
        ldd.setVisible(true);
   }

   private void licenseReplacementActionPerformed(ActionEvent e) {
       JFrame owner = new JFrame();
       owner.setIconImage(new ImageIcon(this.getClass().getResource("/images/logo16-A.gif")).getImage());
       LicenseReplacementDialog lrd
                 = new LicenseReplacementDialog(owner, licenseManager, useRmi, true);
        lrd.setVisible(true);
   }

   private void exportSysInfoButtonActionPerformed(ActionEvent e) {
      JFileChooser jfc = new JFileChooser();    // Create a filechooser
      jfc.setFileFilter(new LicFilter());       // Restrict choices to *.lic files
      // Locale.US keeps English month abbreviations whatever the default locale is. Underscores
      // keep the default name free of characters like ':'.
      String format = "MMM_dd_yyyy_HH_mm_ss";
      SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
      String datestring = sdf.format(new Date());
      ((BasicFileChooserUI) jfc.getUI()).setFileName("Renrator_SysInfo " + datestring + ".lic"); // Make default filename more descriptive
      int returnVal = jfc.showSaveDialog(new JFrame());         // Display the dialog
      if (returnVal == JFileChooser.APPROVE_OPTION) {           // Did they pick a valid file?
         File file = jfc.getSelectedFile();                     // User picked a valid file. Grab the name
         String fileloc = "";
         try {
            // The canonical path is used both in the message and as the file that gets written.
            fileloc = file.getCanonicalFile().toString();       // Convert the filename to an absolute path
         } catch (IOException ioe) {
            JOptionPane.showMessageDialog(this, ioe, MrmGuiUtils.getBundleString("Error") +
                                                     "!  " + MrmGuiUtils.getBundleString("Cannot_find_path"), JOptionPane.ERROR_MESSAGE);
            return;
         }

         String renratorEmailAddress = NmsclGuiUtils.getRebrandingString("ToAddress");

         String userMessage = new String("<html>" + MrmGuiUtils.getBundleString("License_request_file_has_been_saved_to:") +
                                         "<br><i>" + fileloc + "</i><br><br>" +
                                         MrmGuiUtils.getBundleString("This_file_must_be_emailed_to") + " <i>" +
                                         renratorEmailAddress + "</i>.  " + "</html>");
         File checkFile = new File(fileloc);
         if (checkFile.exists()) {
            int result = JOptionPane.showConfirmDialog(this,
                                                       MrmGuiUtils.getBundleString("Filename_Already_Exists.__Do_you_want_to_overwrite_it?"),
                                                       MrmGuiUtils.getBundleString("Invalid_Filename!"),
                                                       JOptionPane.OK_CANCEL_OPTION,
                                                       JOptionPane.ERROR_MESSAGE);
            // Only an explicit Cancel stops the save. Any other result continues and overwrites
            // the file.
            if (result == JOptionPane.CANCEL_OPTION) {
               return;
            }
         }

         try {
            Properties securityDetails = null;
            NmsResult nmsRes = null;
            if (useRmi) {
               nmsRes = NmsRmiUtil.getRmiRemoteObject().getSysInfo();
            } else {
               nmsRes = licenseManager.getSysInfo();
            }
            // When the status is false, nothing is written and no message is shown.
            if(nmsRes.getReturnStatus()){
              securityDetails = (Properties)nmsRes.getValue();
              File f = new File(fileloc);
              FileOutputStream fos = new FileOutputStream(f);
              // Properties is written in XMLEncoder's bean format. close() flushes the buffered
              // stream.
              XMLEncoder xenc = new XMLEncoder(
                  new BufferedOutputStream(fos));
              xenc.writeObject(securityDetails);
              xenc.close();
              status2.setText(MrmGuiUtils.getBundleString("License_File_Saved"));
              JOptionPane.showMessageDialog(MrmRegisterPanel.this,
                                            userMessage,
                                            MrmGuiUtils.getBundleString("License_File_Saved"),
                                            JOptionPane.INFORMATION_MESSAGE);
            }
         } catch (RemoteException re) {
            // A LicenseInvalidException raised on the server arrives two causes deep inside the
            // RemoteException. Any other remote failure is only logged, with no dialog.
            if (re.getCause().getCause() instanceof LicenseInvalidException) {
               JOptionPane.showMessageDialog(this,
                                             MrmGuiUtils.getBundleString("License_Invalid") + ". " + ((LicenseInvalidException) re.getCause()
                   .getCause()).getMessage(), MrmGuiUtils.getBundleString("Error") +
                                             "!!  ", JOptionPane.ERROR_MESSAGE);
            }
            Debug.error(re);
            return;
         } catch (LicenseInvalidException lie) {
            JOptionPane.showMessageDialog(this,
                                          MrmGuiUtils.getBundleString("License_Invalid") + ". " + lie.getMessage(),
                                          MrmGuiUtils.getBundleString("Error") + "!!  ",
                                          JOptionPane.ERROR_MESSAGE);
            return;
         } catch (FileNotFoundException fnfe) {
            JOptionPane.showMessageDialog(this,
                                          fnfe.getMessage(),
                                          MrmGuiUtils.getBundleString("Error") +
                                          "!!  " + MrmGuiUtils.getBundleString("License_Invalid"),
                                          JOptionPane.ERROR_MESSAGE);
            return;
         }
      } else {
         JOptionPane.showMessageDialog(MrmRegisterPanel.this,
                                       MrmGuiUtils.getBundleString("You_have_not_saved_the_information_to_the_disc.\n") +
                                       MrmGuiUtils.getBundleString("To_send_request_for_permanent_license_you_need_to_either_send_it_through_mail_automatically,\n") +
                                       MrmGuiUtils.getBundleString("or_you_should_save_it_to_your_local_disc_and_send_it_later_to_Renrator."),
                                       MrmGuiUtils.getBundleString("Request_not_send"),
                                       JOptionPane.INFORMATION_MESSAGE);
      }
   }

   private void importButtonActionPerformed(ActionEvent e) {
       /**
        * If the current license is valid, no license file is imported.
        */
       if(licenseManager.isValid().getReturnStatus()){
           JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("License_restore_error"),
                                         MrmGuiUtils.getBundleString("Error") + "!!  ", JOptionPane.ERROR_MESSAGE);
           return;
       }

      NmsResult nmsRes=null;
      JFileChooser jfc = new JFileChooser();
      JFrame owner = new JFrame();
      String filename = "";
      try {
         int returnVal = jfc.showOpenDialog(owner);
         if (returnVal != JFileChooser.APPROVE_OPTION) {
            return;

         } else {
            filename = jfc.getSelectedFile().toString();
            FilePacket fp = new FilePacket(filename);
            // The file is read on this side first, so in RMI mode its contents, not its path,
            // reach the server.
            fp.readIn();
            if (useRmi) {
               nmsRes = NmsRmiUtil.getRmiRemoteObject().restoreLicense(fp);
            } else {
            nmsRes= licenseManager.restoreLicense(fp);
            }
            // Licenses are reloaded whatever restoreLicense returned, and before the result is
            // shown. A failed local reload is ignored. A failed remote reload goes to the
            // RemoteException handler, which reports the file as invalid.
            if (useRmi) {
               NmsRmiUtil.getRmiRemoteObject().reloadLicenses();
            } else {
               try {
                  MrmMain.getInstance().reloadLicenses();
               } catch (Exception e2) {}
            }

            /**
             * Reloading panels
             */
            initData(true);

            // The company name shown comes from the local licenseManager, including in RMI mode.
            if(nmsRes.getReturnStatus()){
                JOptionPane.showMessageDialog(this,
                                               MrmGuiUtils  .getBundleString("Permanent_license_successfully_activated.") +
                                               "\n" +
                                               MrmGuiUtils.getBundleString("This_software_is_registered_to") +
                                               " " + licenseManager.getFeature("Company") + ".");
            }else{
                    JOptionPane.showMessageDialog(this,
                    MrmGuiUtils.getBundleString("License_file_imported_is_invalid"),
                    MrmGuiUtils.getBundleString("License_file_invalid"),
                    JOptionPane.ERROR_MESSAGE);
            }

        }
      } catch (RemoteException e1){
      // As in the sysinfo export, the server-side message is taken from the cause of the cause.
      NmsLogManager.getLogger().info("Permanent License file Invalid -"+e1.getCause().getCause().getMessage());
          JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("License_file_imported_is_invalid"),
                                              MrmGuiUtils.getBundleString("License_file_invalid"), JOptionPane.ERROR_MESSAGE);
          e1.printStackTrace();
         return;
      } catch (LicenseInvalidException e1){
          NmsLogManager.getLogger().info("Permanent License file Invalid -"+e1.getMessage());
          JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("License_file_imported_is_invalid")+": "+e1.getMessage(),
                                              MrmGuiUtils.getBundleString("License_file_invalid"), JOptionPane.ERROR_MESSAGE);
          e1.printStackTrace();
          return;
      } catch (Exception e1){
          NmsLogManager.getLogger().info("Permanent License file Invalid");
          JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("License_file_imported_is_invalid"),
                                              MrmGuiUtils.getBundleString("License_file_invalid"), JOptionPane.ERROR_MESSAGE);
          e1.printStackTrace();
          return;
      }
   }

   private void exportButtonActionPerformed(ActionEvent e) {
      JFileChooser jfc = new JFileChooser();    // Create a filechooser
      jfc.setFileFilter(new LicFilter());       // Restrict choices to *.lic files
      String format = "MMM_dd_yyyy_HH_mm_ss";
      SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
      String datestring = sdf.format(new Date());
      ((BasicFileChooserUI) jfc.getUI()).setFileName(MrmGuiUtils.getBundleString("Renrator_RequestForTransfer") + " " + datestring + ".lic"); // Make default filename more descriptive
      int returnVal = jfc.showSaveDialog(new JFrame());         // Display the dialog
      if (returnVal == JFileChooser.APPROVE_OPTION) {           // Did they pick a valid file?
         File file = jfc.getSelectedFile();                     // User picked a valid file. Grab the name
         String fileloc = "";
         try {
            fileloc = file.getCanonicalFile().toString();       // Convert the filename to an absolute path
         } catch (IOException ioe) {
            JOptionPane.showMessageDialog(this, ioe, MrmGuiUtils.getBundleString("Error") +
                                                     "!  " + MrmGuiUtils.getBundleString("Cannot_find_path"), JOptionPane.ERROR_MESSAGE);
            return;
         }

         String renratorEmailAddress = NmsclGuiUtils.getRebrandingString("ToAddress");

         String userMessage = new String("<html>" + MrmGuiUtils.getBundleString("License_request_file_has_been_saved_to:") +
                                         "<br><i>" + fileloc + "</i><br><br>" +
                                         MrmGuiUtils.getBundleString("This_file_must_be_emailed_to") + " <i>" +
                                         renratorEmailAddress + "</i>.  " + "</html>");
         File checkFile = new File(fileloc);
         if (checkFile.exists()) {
            int result = JOptionPane.showConfirmDialog(this,
                                                       MrmGuiUtils.getBundleString("Filename_Already_Exists.__Do_you_want_to_overwrite_it?"),
                                                       MrmGuiUtils.getBundleString("Invalid_Filename!"),
                                                       JOptionPane.OK_CANCEL_OPTION,
                                                       JOptionPane.ERROR_MESSAGE);
            // As above, only Cancel aborts. Any other answer overwrites the existing file.
            if (result == JOptionPane.CANCEL_OPTION) {
               return;
            }
         }

         try {
            FilePacket fp = null;
            NmsResult nmsRes = null;
            if (useRmi) {
               nmsRes = NmsRmiUtil.getRmiRemoteObject().backupLicense();
            } else {
               nmsRes = licenseManager.backupLicense();
            }
            // A false status leaves the chosen file untouched and shows no message.
            if(nmsRes.getReturnStatus()){
              fp = (FilePacket)nmsRes.getValue();
              fp.writeTo(new FileOutputStream(fileloc));
              status2.setText(MrmGuiUtils.getBundleString("License_File_Saved"));
              JOptionPane.showMessageDialog(MrmRegisterPanel.this,
                                            userMessage,
                                            MrmGuiUtils.getBundleString("License_File_Saved"),
                                            JOptionPane.INFORMATION_MESSAGE);
            }
         } catch (RemoteException re) {
            JOptionPane.showMessageDialog(this,
                                          MrmGuiUtils.getBundleString("License_Invalid") + ". " + re.getMessage(),
                                          MrmGuiUtils.getBundleString("Error") + "!!  ",
                                          JOptionPane.ERROR_MESSAGE);
            return;
         } catch (GeneralSecurityException gse) {
            JOptionPane.showMessageDialog(this,
                                          MrmGuiUtils.getBundleString("License_Invalid") + ". " + gse.getMessage(),
                                          MrmGuiUtils.getBundleString("Error") + "!!  ",
                                          JOptionPane.ERROR_MESSAGE);
            return;
         } catch (LicenseNotFoundException lnfe) {
            JOptionPane.showMessageDialog(this,
                                          MrmGuiUtils.getBundleString("License_Invalid") + ". " + lnfe.getMessage(),
                                          MrmGuiUtils.getBundleString("Error") + "!!  ",
                                          JOptionPane.ERROR_MESSAGE);
            return;
         } catch (LicenseInvalidException lie) {
            JOptionPane.showMessageDialog(this,
                                          MrmGuiUtils.getBundleString("License_Invalid") + ". " + lie.getMessage(),
                                          MrmGuiUtils.getBundleString("Error") + "!!  ",
                                          JOptionPane.ERROR_MESSAGE);
            return;
         } catch (FileNotFoundException fnfe) {
            JOptionPane.showMessageDialog(this,
                                          fnfe.getMessage(),
                                          MrmGuiUtils.getBundleString("Error") +
                                          "!!  " + MrmGuiUtils.getBundleString("License_Invalid"),
                                          JOptionPane.ERROR_MESSAGE);
            return;
         }
      } else {
         JOptionPane.showMessageDialog(MrmRegisterPanel.this,
                                       MrmGuiUtils.getBundleString("You_have_not_saved_the_information_to_the_disc.\n") +
                                       MrmGuiUtils.getBundleString("To_send_request_for_permanent_license_you_need_to_either_send_it_through_mail_automatically,\n") +
                                       MrmGuiUtils.getBundleString("or_you_should_save_it_to_your_local_disc_and_send_it_later_to_Renrator."),
                                       MrmGuiUtils.getBundleString("Request_not_send"),
                                       JOptionPane.INFORMATION_MESSAGE);
      }
   }

    private void licenseTabbedPaneStateChanged(ChangeEvent e) {
        JTabbedPane pane=(JTabbedPane)e.getSource();
        int index=pane.getSelectedIndex();

        // Only the first tab shows the shared button panel. Tabs 1 to 3 hide it, and any other
        // index leaves it unchanged.
        if(index==0){
            buttonPanel.setVisible(true);
        }
        else if(index==3){
            buttonPanel.setVisible(false);
        }
        else if(index==1){
             buttonPanel.setVisible(false);
        }
        else if(index==2){
            buttonPanel.setVisible(false);
        }
    }
}
