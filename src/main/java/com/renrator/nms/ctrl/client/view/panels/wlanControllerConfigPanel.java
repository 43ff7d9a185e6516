/*
 * Lets the user edit the WLAN controller IP address stored in one controller node's system
 * configuration. initData copies the current integer-form address into the IP field. doOk checks
 * the field: a valid address is written back, and the node and its controller id go into the
 * inherited config and configMeshId fields. An invalid address shows an error dialog and returns
 * false, leaving the node unchanged. doCancel does nothing.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.client.util.RenratorIpAddressPanel;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.ctrl.model.ControllerNode;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class wlanControllerConfigPanel extends AbstractConfigPanel {

	private ControllerNode controllerNode;
    
    private JPanel jPanel1;
    private RenratorIpAddressPanel ipPanel;

    /**
     * controllerNode must not be null, because initData reads through its configuration chain at
     * once.
     */
    public wlanControllerConfigPanel(ControllerNode controllerNode) {

		this.controllerNode = controllerNode;
        initComponents();
        initData();
    }

    public void initData() {
      
        ipPanel.setIntIpAddress(controllerNode.getControllerSysConfig().getWlanControllerConfig().getWlanControllerIp());

       
    }

    public void doCancel(Object object) {
    }

    public boolean doOk(Object object) {
      

        boolean configSuccess = false;

        if (ipPanel.isIpValid()) {
            // The address goes back in integer form. The false flag is passed exactly as the
            // setter expects.
            controllerNode.getControllerSysConfig().getWlanControllerConfig().setWlanControllerIp(
            					ipPanel.getIntIpAddress(), false);
            // These inherited fields are set only when validation succeeds.
            this.config = controllerNode;
            configMeshId = controllerNode.getCtrlId();
            configSuccess = true;

        } else {

            JOptionPane
                    .showMessageDialog(
                            this,
                            "Invalid WLAN Controller IP Address", Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE); 
            configSuccess = false;
        }

        return configSuccess;
    }

    /** main method
     * 
     * @param args
     */
    public static void main(String args[]) {
        // The panel is built on the Swing event dispatch thread.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new wlanControllerConfigPanel(null).setVisible(true);
            }
        });
    }

    private void initComponents() {
        
        jPanel1 = new JPanel();

        setPreferredSize(new Dimension(320, 120));
        setLayout(new GridBagLayout());

        jPanel1.setLayout(new GridBagLayout());

        // The default constraints give no weights, so jPanel1 stays at its preferred size in the
        // centre.
        add(jPanel1, new GridBagConstraints());

        ipPanel = new RenratorIpAddressPanel(
                "WLAN Controller IP: ", 0, -1, "Enter WLAN controller IP");
        ipPanel.setVisible(true);
        jPanel1.add(ipPanel);
        
    }

}
