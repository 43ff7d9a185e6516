/*
 * Builds a scrollable report of settings that differ between the controllers of a ControllerGroup:
 * controller ID, controller IP address and the controller-to-controller tunnel encryption key. For
 * each setting it asks ControllerExecuteConfigUtil for a map from value to node names, and for a
 * conflict flag. Only a conflicting setting becomes an InfoPanel, whose rows pair each value with
 * its comma-joined list of nodes. All the work happens in the constructor, and sections with no
 * rows are left out of the stacked layout.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.InfoPanel;
import com.renrator.nms.ctrl.client.util.ControllerExecuteConfigUtil;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerGroup;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ControllerGroupDiffPanel extends JPanel implements ControllerTlvConstants {

    private JScrollPane jScrollPane = null;

    private JPanel detailsPanel = null;
    /**
     * Added at the top of the report with a 40-pixel gap below it; the constructor gives it a
     * one-row grid but adds no children to it.
     */
    private JPanel nodesPanel = new JPanel();
 
    private JPanel controllerIdConfigPanel = new JPanel();
    private JPanel controllerIpConfigPanel = new JPanel();
    private JPanel tunnelEncrypConfigPanel = new JPanel();

    public ControllerGroupDiffPanel(ControllerGroup ctrlGroup) {
     
        // GridLayout(1, 0, 40, 0) means one row, as many columns as there are children, and 40
        // pixels between them; each section panel uses the same layout.
        nodesPanel.setLayout(new GridLayout(1, 0, 40, 0));

        controllerIdConfigPanel.setLayout(new GridLayout(1,0,40,0));
        // Each show flag stays false unless its section builds a table with at least one row, and
        // it decides whether that section is added to the report.
        boolean showCtrlIdConfigPanel = false;

        controllerIpConfigPanel.setLayout(new GridLayout(1,0,40,0));
        boolean showCtrlIpConfigPanel = false;
       
        tunnelEncrypConfigPanel.setLayout(new GridLayout(1,0,40,0));
        boolean showTunnelEncrypConfigPanel = false;

     
        // Maps a controller ID string to the names of the nodes using it; it becomes rows only
        // when the conflict check reports a clash.
        HashMap<String, ArrayList<String>> ctrlIdAndNodesMap = ControllerExecuteConfigUtil.getCtrlIdComparisonHash(ctrlGroup);
        boolean idConflict = ControllerExecuteConfigUtil.isControllerIdConflicted(ctrlGroup);
        if (idConflict) {

            ArrayList fieldArray = new ArrayList();
            ArrayList valueArray = new ArrayList();

            // There is one row per distinct value, in HashMap iteration order, so the rows are not
            // sorted.
            for (String ctrlIdStr : ctrlIdAndNodesMap.keySet()) {
                ArrayList<String> nodesArry = ctrlIdAndNodesMap.get(ctrlIdStr);

                fieldArray.add(ctrlIdStr);

                // A comma and space go only between names, so nodes a, b and c give "a, b, c", and
                // a single node gives just its name.
                StringBuffer sb = new StringBuffer();
                Iterator<String> nodeIter = nodesArry.iterator();
                while (nodeIter.hasNext()) {
                    String nodeName = nodeIter.next();
                    sb.append(nodeName);
                    if (nodeIter.hasNext()) {
                        sb.append(", ");
                    }
                }
                valueArray.add(sb.toString());
            }

            if (valueArray.size() > 0) {
                showCtrlIdConfigPanel = true;

                JPanel subCtrlIdConfigPanel = new InfoPanel(ControllerGuiUtils.getBundleString("Controller_ID"),
                        fieldArray, valueArray);
                controllerIdConfigPanel.add(subCtrlIdConfigPanel);
            }
        }

        HashMap<Integer, ArrayList<String>> ctrlIpAndNodesMap = ControllerExecuteConfigUtil.getCtrlIpComparisonHash(ctrlGroup);
        boolean ipConflict = ControllerExecuteConfigUtil.isControllerIPConflicted(ctrlGroup);
        if (ipConflict) {

            ArrayList fieldArray = new ArrayList();
            ArrayList valueArray = new ArrayList();

            for (Integer ipAddress : ctrlIpAndNodesMap.keySet()) {
                ArrayList<String> nodesArry = ctrlIpAndNodesMap.get(ipAddress);

               
                // IP keys are held as Integer and turned into display text by RenratorIpAddress
                // before becoming the row label.
                fieldArray.add(RenratorIpAddress.getIpAddressString(ipAddress));

                StringBuffer sb = new StringBuffer();
                Iterator<String> nodeIter = nodesArry.iterator();
                while (nodeIter.hasNext()) {
                    String nodeName = nodeIter.next();
                    sb.append(nodeName);
                    if (nodeIter.hasNext()) {
                        sb.append(", ");
                    }
                }
                valueArray.add(sb.toString());
            }

            if (valueArray.size() > 0) {
                showCtrlIpConfigPanel = true;

                JPanel subCtrlIpConfigPanel = new InfoPanel(ControllerGuiUtils.getBundleString("Controller_IP_Address"),
                        fieldArray, valueArray);
                controllerIpConfigPanel.add(subCtrlIpConfigPanel);
            }
        }


        // check for controller tunnel encrytion code

        HashMap<String, ArrayList<String>> ctrlTunnelEncrypAndNodesMap = ControllerExecuteConfigUtil.getCtrlTunEncryComparisonHash(ctrlGroup);
        boolean encryptConflict = ControllerExecuteConfigUtil.isCtrlTunnEncrypConflicted(ctrlGroup);
        if (encryptConflict) {

            ArrayList fieldArray = new ArrayList();
            ArrayList valueArray = new ArrayList();

            for (String ctrlTunlAesKey : ctrlTunnelEncrypAndNodesMap.keySet()) {
                ArrayList<String> nodesArry = ctrlTunnelEncrypAndNodesMap.get(ctrlTunlAesKey);

                StringBuffer key = new StringBuffer();
                // Label rules: a blank or whitespace-only key reads Disabled, a 32-character key
                // gets (128-bit) appended, and a 64-character key gets (256-bit). The length test
                // uses the untrimmed key, and any other length leaves the buffer empty.
                if(ctrlTunlAesKey.trim().equals("")){
                	key.append("Disabled");                	
                }else if(ctrlTunlAesKey.length() == 32){
                	key.append(ctrlTunlAesKey + "(128-bit)");                	
                }
                else if(ctrlTunlAesKey.length() == 64){
                	key.append(ctrlTunlAesKey + "(256-bit)");                	
                }                

                String starKey = Utils.getStarString(key.toString());                
                fieldArray.add(starKey);

                StringBuffer sb = new StringBuffer();
                Iterator<String> nodeIter = nodesArry.iterator();
                while (nodeIter.hasNext()) {
                    String nodeName = nodeIter.next();
                    sb.append(nodeName);
                    if (nodeIter.hasNext()) {
                        sb.append(", ");
                    }
                }
                valueArray.add(sb.toString());
            }

            if (valueArray.size() > 0) {
                showTunnelEncrypConfigPanel = true;

                JPanel subConfigPanel = new InfoPanel(ControllerGuiUtils.getBundleString("Controller-Controller_Tunnel_Encrytion_key"),
                        fieldArray, valueArray);
                tunnelEncrypConfigPanel.add(subConfigPanel);
            }
        }
        
        
     
        // A vertical box stacks the node panel, then each shown section, with 40 pixels after the
        // node panel and 20 after each section. The glue added last takes up the leftover height,
        // so the sections stay at the top.
        detailsPanel = new JPanel();
        detailsPanel.setLayout(new BoxLayout(detailsPanel, BoxLayout.PAGE_AXIS));

        

        detailsPanel.add(nodesPanel);
        detailsPanel.add(Box.createRigidArea(new Dimension(0, 40)));

        if (showCtrlIdConfigPanel) {
            detailsPanel.add(controllerIdConfigPanel);
            detailsPanel.add(Box.createRigidArea(new Dimension(0, 20)));
        }

        if (showCtrlIpConfigPanel) {
            detailsPanel.add(controllerIpConfigPanel);
            detailsPanel.add(Box.createRigidArea(new Dimension(0, 20)));
        }

        if (showTunnelEncrypConfigPanel) {
            detailsPanel.add(tunnelEncrypConfigPanel);
            detailsPanel.add(Box.createRigidArea(new Dimension(0, 20)));
        }
      
        detailsPanel.add(Box.createVerticalGlue());

        setLayout(new BorderLayout(10, 20));
        jScrollPane = new JScrollPane();

        // The scroll pane asks for the screen size less 100 pixels of width and 150 of height; on
        // a 1920 by 1080 screen that is 1820 by 930.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        jScrollPane.setPreferredSize(new Dimension(
                screenSize.width - 100, screenSize.height - 150));

        jScrollPane.setViewportView(detailsPanel);
        add(jScrollPane, BorderLayout.CENTER);
    }
}
