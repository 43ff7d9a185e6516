/*
 * A titled Swing panel that starts and stops a coverage computation for one controller and shows
 * its step and total progress. Turning the toggle button on locks the current coverage panel's
 * settings, converts each AP's canvas position to platform units and sends a start message over
 * RMI. Turning it off unlocks the settings and sends a stop message. While a run is going,
 * setProgress redraws the bars from progress reports. setComplete paints the total bar full and
 * green, and clearSummaryPanel resets everything, including the button. Every lookup of the
 * coverage, graph and filter panels goes through the ApTpcView obtained for controllerNode.
 */
package com.renrator.nms.ap.client.tpc.view.panels;

import com.renrator.nms.ap.client.tpc.ApPowerCoveragePanel;
import com.renrator.nms.ap.client.tpc.ApTpcView;
import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.client.view.imagemap.CoverageGraphPanel;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.gui.SwingWorker;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tpc.ApCGDProgress;
import com.renrator.nms.tpc.ApCoverageInfo;
import com.renrator.nms.tpc.Point3D;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Color;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ApCoverageSummaryPanel extends JPanel {

   /**
    * Used to reach this controller's ApTpcView on every lookup and to supply the controller ids in
    * RMI messages.
    */
   private ControllerNode controllerNode;
   /**
    * Read and written only through isSaveFlag and setSaveFlag; the start path sets the coverage
    * panel's save flag, not this one.
    */
   private boolean saveFlag;

   /**
    * After construction only the labels, the total bar and the toggle button are visible. Nothing
    * in this class shows the step bar, the reach checkbox or the algorithm statistics again, and
    * the status area appears only while progress is drawn.
    */
   public ApCoverageSummaryPanel(ControllerNode controller) {
      this.controllerNode = controller;
      initComponents();
      reachCheckBox.setVisible(false);
      stepProgressBar.setVisible(false);
      algorithmPanel.setVisible(false);
      stepStatusScrollPane.setVisible(false);
      stepStatusTextArea.setVisible(false);
   }

   /**
    * Builds a padded center area and a bottom strip. The center area holds a vertical stack of
    * labels and bars with the algorithm statistics below it. The bottom strip holds the reach
    * checkbox above a toggle button fixed at 216x24. Every widget must exist before any other
    * method touches it, so the constructor calls this first.
    */
   private void initComponents() {

      jPanel1 = new javax.swing.JPanel();
      jPanel5 = new javax.swing.JPanel();
      stepLabel = new javax.swing.JLabel();
      stepStatusScrollPane = new javax.swing.JScrollPane();
      stepStatusTextArea = new javax.swing.JTextArea();
      stepProgressBar = new javax.swing.JProgressBar();
      totalLabel = new javax.swing.JLabel();
      totalProgressBar = new javax.swing.JProgressBar();
      algorithmPanel = new javax.swing.JPanel();
      jLabel12 = new javax.swing.JLabel();
      lastCCLabel = new javax.swing.JLabel();
      jPanel4 = new javax.swing.JPanel();
      reachCheckBox = new javax.swing.JCheckBox();
      jPanel8 = new javax.swing.JPanel();
      computeToggleButton = new javax.swing.JToggleButton();

      setBorder(javax.swing.BorderFactory.createTitledBorder(ControllerGuiUtils.getBundleString("Computation_Summary")));
      setPreferredSize(new java.awt.Dimension(451, 240));
      setLayout(new java.awt.BorderLayout());

      jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
      jPanel1.setLayout(new java.awt.BorderLayout());

      jPanel5.setLayout(new javax.swing.BoxLayout(jPanel5, javax.swing.BoxLayout.Y_AXIS));

      stepLabel.setText(ApGuiUtils.getBundleString("Step_Progress"));
      jPanel5.add(stepLabel);

      stepStatusTextArea.setColumns(8);
      stepStatusTextArea.setEditable(false);
      stepStatusTextArea.setLineWrap(true);
      stepStatusTextArea.setRows(2);
      stepStatusTextArea.setEnabled(false);
      stepStatusScrollPane.setViewportView(stepStatusTextArea);

      jPanel5.add(stepStatusScrollPane);

      stepProgressBar.setAlignmentX(0.0F);
      stepProgressBar.setStringPainted(true);
      jPanel5.add(stepProgressBar);

      totalLabel.setText(ApGuiUtils.getBundleString("Total_Progress"));
      jPanel5.add(totalLabel);

      totalProgressBar.setAlignmentX(0.0F);
      totalProgressBar.setStringPainted(true);
      jPanel5.add(totalProgressBar);

      jPanel1.add(jPanel5, java.awt.BorderLayout.CENTER);

      algorithmPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(ApGuiUtils.getBundleString("Algorithm_Statistics")));

      jLabel12.setText(ApGuiUtils.getBundleString("Last_Computation_Time:"));
      algorithmPanel.add(jLabel12);

      lastCCLabel.setText("4/18/08 7:16:45 PM");
      algorithmPanel.add(lastCCLabel);

      jPanel1.add(algorithmPanel, java.awt.BorderLayout.SOUTH);

      add(jPanel1, java.awt.BorderLayout.CENTER);

      jPanel4.setLayout(new java.awt.BorderLayout());

      reachCheckBox.setSelected(true);
      reachCheckBox.setText(ApGuiUtils.getBundleString("Collect_Reach_Information"));
      jPanel4.add(reachCheckBox, java.awt.BorderLayout.CENTER);

      computeToggleButton.setText(ApGuiUtils.getBundleString("Start_Coverage_Computation"));
      computeToggleButton.setToolTipText("Lock settings and Start to run computation and show results.");
      computeToggleButton.setMaximumSize(new java.awt.Dimension(216, 24));
      computeToggleButton.setMinimumSize(new java.awt.Dimension(216, 24));
      computeToggleButton.setPreferredSize(new java.awt.Dimension(216, 24));
      // Clicks are forwarded after the toggle has already flipped its selected state, so the
      // handler reads the new state.
      computeToggleButton.addActionListener(new java.awt.event.ActionListener() {

         public void actionPerformed(java.awt.event.ActionEvent evt) {
            computeToggleButtonActionPerformed(evt);
         }
      });
      jPanel8.add(computeToggleButton);

      jPanel4.add(jPanel8, java.awt.BorderLayout.SOUTH);

      add(jPanel4, java.awt.BorderLayout.SOUTH);
   }

   /**
    * One handler serves both start and stop: a selected button after the click means start, a
    * deselected one means stop. With no coverage panel shown, it shows an error and deselects the
    * button so the toggle does not stay in stop mode.
    */
   private void computeToggleButtonActionPerformed(java.awt.event.ActionEvent evt) {
      boolean selected = computeToggleButton.isSelected();

      ApPowerCoveragePanel coveragePanel = ApTpcView.getNewInstance(controllerNode)
         .getCurrentCoveragePanel();

      if (coveragePanel != null) {
         if (selected) {
            // Lock settings
            coveragePanel.setConfigLocked(true);
            // Switch the button to stop mode
            computeToggleButton.setText(ApGuiUtils.getBundleString("Stop_Coverage_Computation"));
            computeToggleButton
               .setToolTipText("Stop Coverage computation and lock to move APs and change settings.");

            ApTpcView.getNewInstance(controllerNode).getApTpcMainPanel().getCurrentFilterPanel()
               .clearApCoverageFilterInfo();
            ApTpcView.getNewInstance(controllerNode).getRunningSummaryPanel();
            reachCheckBox.isSelected();

            CoverageGraphPanel coverageGraphPanel = ApTpcView.getNewInstance(controllerNode)
               .getCurrentGraphPanel();
            HashMap<Integer, ApCoverageInfo> coverageInfo = coverageGraphPanel.getCoverageConfig()
               .getApMap();

            // Show error dialog for less than two aps selected to run coverage algorithm
            if (coverageInfo == null || coverageInfo.size() < 2) {
               JOptionPane
                  .showMessageDialog(
                     this,
                     "Cannot run coverage algorithm. Minimum Two AP must be used for CGD computation.",
                     "AP required to run Coverage Algorithm", JOptionPane.ERROR_MESSAGE);
               // clearSummaryPanel undoes the settings lock taken above and deselects the button,
               // so a rejected start, such as a map holding one AP, leaves the panel idle.
               clearSummaryPanel();
               return;
            }

            // construct advances both bars through five fixed steps by random amounts after random
            // pauses, posting every widget change to the event thread with invokeLater. finished
            // clears the graph results and the running-summary registration.
            new SwingWorker() {

               @Override
               public Object construct() {

                  // NUM_STEPS must equal the length of the steps array in the first Runnable, or
                  // steps[innerStep] throws ArrayIndexOutOfBoundsException. FUDGE bounds each
                  // increment to 0..9, so a step needs at least 12 increments to reach 100.
                  final int NUM_STEPS = 5;
                  final int FUDGE = 10;

                  Random random = new Random();

                  for (int step = 0; step < NUM_STEPS; step++) {
                     int percent = 0;
                     // Copied into a final local because the anonymous Runnables can capture only
                     // final values; innerPercent below is made the same way for the changing
                     // percent.
                     final int innerStep = step;

                     // New step
                     SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                           final String steps[] = {
                              "Collecting all neighbors", "Performing neighbor measurements",
                              "Restoring APs to original state", "Computing coverage",
                              "Detecting islands"};
                           stepLabel.setText("Step " + (innerStep + 1) + " of "
                              + (NUM_STEPS) + ": ");
                           stepStatusScrollPane.setVisible(true);
                           stepStatusTextArea.setVisible(true);
                           stepStatusTextArea.setText(steps[innerStep]);
                           stepProgressBar.setValue(0);
                        }
                     });
                     SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                           totalProgressBar.setForeground(Color.BLUE);
                           // At the start of a step the total shows only the finished steps: step
                           // index 2 gives 2*100/5 = 40.
                           totalProgressBar.setValue(innerStep * 100 / NUM_STEPS);
                        }
                     });

                     while (percent < 100) {
                        try {
                           // The pause is 0 to 999 ms. An interrupt is swallowed, so the loop
                           // keeps going until percent reaches 100.
                           int sleepTime = random.nextInt(1000);
                           Thread.sleep(sleepTime);
                        } catch (InterruptedException e) {
                           // ignored
                        }
                        percent += random.nextInt(FUDGE);

                        final int innerPercent = percent;

                        SwingUtilities.invokeLater(new Runnable() {

                           public void run() {
                              stepProgressBar.setValue(innerPercent);
                              totalProgressBar.setForeground(Color.BLUE);
                              // Adds a fifth of the step percent to the finished share: innerStep
                              // 2 with innerPercent 45 gives 40 + 9 = 49. Percent can overshoot to
                              // at most 108, and the bar's model clamps any value past its
                              // maximum.
                              totalProgressBar.setValue((innerStep * 100 / NUM_STEPS)
                                 + (innerPercent / NUM_STEPS));
                           }
                        });
                     }
                  }
                  return null;
               }

               // Drops the graph's coverage results and unregisters this panel as the running
               // summary, the same unregistering the stop branch does.
               public void finished() {
                  coverageGraphPanel.setCoverageResults(null);
                  ApTpcView.getNewInstance(controllerNode).clearRunningSummaryPanel();
               };
            };

            // Registers this panel with the view as the running summary before results display is
            // turned off and the start message is sent.
            ApTpcView.getNewInstance(controllerNode).setRunningSummaryPanel(this);
            coverageGraphPanel.setIsShowResults(false);

            // The list holds the map's own ApCoverageInfo objects, so the location and flag set
            // below also change the entries in the coverage config's AP map.
            ArrayList<ApCoverageInfo> infoArray = new ArrayList<ApCoverageInfo>(coverageInfo
               .values());
            for (int i = 0; i < infoArray.size(); i++) {
               ApCoverageInfo apcvinfo = infoArray.get(i);
               int locX = apcvinfo.getLocation().x;
               int locY = apcvinfo.getLocation().y;

               // Scales the canvas pixel position to the configured dimension: with locX 200, a
               // horizontal dimension of 50 and a canvas 500 wide, hLocation is 200*50/500 = 20.0.
               // The vertical position works the same way with the height.
               float hLocation = (float) (locX * coverageGraphPanel.getCoverageConfig()
                  .getHorizontalDimension())
                  / coverageGraphPanel.getCanvasWidth();
               float vLocation = (float) (locY * coverageGraphPanel.getCoverageConfig()
                  .getVerticalDimension())
                  / coverageGraphPanel.getCanvasHeight();

               apcvinfo.getLocation2D();
               // Convert the canvas location to platform units
               Point3D locationMtrs = new Point3D(coverageGraphPanel.getCoverageConfig()
                  .convertToPlatformUnits(hLocation), coverageGraphPanel.getCoverageConfig()
                  .convertToPlatformUnits(vLocation));

               infoArray.get(i).setLocationMtrs(locationMtrs);
               boolean flag = infoArray.get(i).getNewMeasureFlag();
               // The non-short-circuit OR keeps a flag that is already set and turns it on if the
               // graph reports new measurements or the coverage panel is new; nothing here clears
               // it.
               infoArray.get(i).setNewMeasureFlag(
                  flag | coverageGraphPanel.isMeasurementFlag() | coveragePanel.isNewPanelFlag());

            }

            // Get the group id and send the start message
            try {
               // The stop branch sends the same client, controller and group ids, without the AP
               // list.
               long clientId = RenratorUtil.getClientId();
               int groupId = coveragePanel.getGroupId();

               // A new coverage panel takes the controller's unique group id from its CGD info and
               // stores it back only when it differs, so the later stop message reuses that id.
               if (coveragePanel.isNewPanelFlag()) {
                  int grpId = controllerNode.getControllerSysConfig()
                     .getCgdInfo().getUniqueGroupId();
                  if (grpId != groupId) {
                     groupId = grpId;
                     coveragePanel.setGroupId(groupId);
                  }
               }
               // Set before the RMI call, so the coverage panel's save flag stays true even if the
               // start message fails.
               coveragePanel.setSaveFlag(true);
               NmsRmiUtil.getRmiRemoteObject().sendCGDStartMessage(clientId,
                  controllerNode.getCtrlId(), controllerNode.getCUniqueId(), groupId, infoArray);
            } catch (RemoteException ex) {
               // After this failure the button stays in stop mode and the settings stay locked;
               // toggling again sends the stop message and unlocks them.
               JOptionPane.showMessageDialog(this, "Start command failed: " + ex.getMessage(),
                  "Computation Error", JOptionPane.ERROR_MESSAGE);
            }

         } else {
            // Settings unlock before the stop message is sent, and the reset below runs whether or
            // not that call throws.
            coveragePanel.setConfigLocked(false);
            // Send the stop message, then reset all components
            try {
               long clientId = RenratorUtil.getClientId();
               int groupId = coveragePanel.getGroupId();
               NmsRmiUtil.getRmiRemoteObject().sendCGDStopMessage(clientId,
                  controllerNode.getCtrlId(), controllerNode.getCUniqueId(), groupId);
            } catch (RemoteException ex) {
               JOptionPane.showMessageDialog(this, "Cancel command failed: " + ex.getMessage(),
                  "Cancel Error", JOptionPane.ERROR_MESSAGE);
            }
            ApTpcView.getNewInstance(controllerNode).clearRunningSummaryPanel();
            computeToggleButton.setText(ApGuiUtils.getBundleString("Start_Coverage_Computation"));
            computeToggleButton
               .setToolTipText("Lock settings and Start to run computation and show results.");
            stepLabel.setText("Step Progress");
            stepStatusScrollPane.setVisible(false);
            stepStatusTextArea.setText("");
            stepProgressBar.setValue(0);
            totalProgressBar.setValue(0);
         }
      } else {
         JOptionPane.showMessageDialog(this,
            "No Computation items viewed. Load new Computation or \n"
               + "Open an existing computation to run coverage algorithm",
            "No Computation viewd", JOptionPane.ERROR_MESSAGE);
         // Deselecting in code fires no ActionEvent, so this does not re-enter the handler's stop
         // branch.
         computeToggleButton.setSelected(false);
      }
   }

   /**
    * The argument is milliseconds since the epoch. It is shown as a short date and medium time in
    * RenratorUtil.currentLocale. Any exception from formatting shows "Unknown".
    */
   public void setLastComputationTime(long date) {
      try {
         Date CCDate = new Date(date);
         DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.SHORT,
            DateFormat.MEDIUM, RenratorUtil.currentLocale);
         lastCCLabel.setText(formatter.format(CCDate));
      } catch (Exception e) {
         lastCCLabel.setText("Unknown");
      }
      repaint();
   }

   /**
    * Applies a progress report: run state 1 shows the current step and both bars, and any other
    * state resets them to idle. Steps here count from 1, so the finished share uses innerStep - 1:
    * step 3 of 5 at 40 percent gives 2*100/5 + 40/5 = 48. totalSteps must not be zero, or the
    * integer division throws ArithmeticException.
    */
   public void setProgress(ApCGDProgress progress) {

      if (progress.getRunState() == 1) {
         int innerStep = progress.getCurrentStep();
         String innerStepDesc = progress.getCurrentStepDesc();
         int innerPercentComplete = progress.getPercentComplete();
         int totalSteps = progress.getTotalSteps();
         stepLabel.setText("Step " + innerStep + " of " + totalSteps + ": ");
         stepStatusScrollPane.setVisible(true);
         stepStatusTextArea.setVisible(true);
         stepStatusTextArea.setText(innerStepDesc);
         stepProgressBar.setValue(innerPercentComplete);
         totalProgressBar.setForeground(Color.BLUE);
         totalProgressBar.setValue(((innerStep - 1) * 100 / totalSteps)
            + (innerPercentComplete / totalSteps));
      } else {
         stepLabel.setText("Step Progress");
         stepStatusScrollPane.setVisible(false);
         stepStatusTextArea.setVisible(false);
         stepStatusTextArea.setText("");
         stepProgressBar.setValue(0);
         totalProgressBar.setValue(0);
      }
      repaint();
   }

   /**
    * Shows a finished run with the total bar green and full and the step details cleared. Unlike
    * clearSummaryPanel, it leaves the toggle button and the settings lock as they are.
    */
   public void setComplete() {
      stepLabel.setText("Step Progress");
      stepStatusScrollPane.setVisible(false);
      stepStatusTextArea.setVisible(false);
      stepStatusTextArea.setText("");
      stepProgressBar.setValue(0);
      totalProgressBar.setForeground(Color.GREEN);
      totalProgressBar.setValue(100);
      repaint();
   }

   /**
    * Returns the whole panel to idle, unlocking the settings when a coverage panel is shown and
    * putting the button back in start mode. setSelected(false) fires no ActionEvent, so no stop
    * message is sent from here.
    */
   public void clearSummaryPanel() {
      ApPowerCoveragePanel coveragePanel = ApTpcView.getNewInstance(controllerNode)
         .getCurrentCoveragePanel();
      if (coveragePanel != null) {
         // Unlock the AP Config
         coveragePanel.setConfigLocked(false);
      }
      computeToggleButton.setText(ApGuiUtils.getBundleString("Start_Coverage_Computation"));
      computeToggleButton.setToolTipText("Lock settings and Start to run computation and show results.");
      computeToggleButton.setSelected(false);
      stepLabel.setText("Step Progress");
      stepStatusScrollPane.setVisible(false);
      stepStatusTextArea.setVisible(false);
      stepStatusTextArea.setText("");
      stepProgressBar.setValue(0);
      totalProgressBar.setValue(0);
   }

   // Variables declaration - do not modify
   private javax.swing.JPanel algorithmPanel;
   private javax.swing.JToggleButton computeToggleButton;
   private javax.swing.JLabel jLabel12;
   private javax.swing.JPanel jPanel1;
   private javax.swing.JPanel jPanel4;
   private javax.swing.JPanel jPanel5;
   private javax.swing.JPanel jPanel8;
   private javax.swing.JLabel lastCCLabel;
   private javax.swing.JCheckBox reachCheckBox;
   private javax.swing.JLabel stepLabel;
   private javax.swing.JProgressBar stepProgressBar;
   private javax.swing.JScrollPane stepStatusScrollPane;
   private javax.swing.JTextArea stepStatusTextArea;
   private javax.swing.JLabel totalLabel;
   private javax.swing.JProgressBar totalProgressBar;

   // End of variables declaration

   public boolean isSaveFlag() {
      return saveFlag;
   }
   public void setSaveFlag(boolean saveFlag) {
      this.saveFlag = saveFlag;
   }
}
