/*
 * Builds the tabbed antenna alignment view inside a system management panel, with connection,
 * operation and configuration tabs. The configuration tab is preloaded from settings the server
 * holds. Only the connection tab starts enabled, and the others stay disabled here. The connection
 * and operation panels receive this panel as their owner, and the getters expose the owner and the
 * three tab panels.
 */
package com.renrator.smt.client.view.panels;

import com.renrator.smt.client.util.Utils;
import com.renrator.smt.common.FtSmtConfigInfo;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class AntennaAlignmentPanel extends JPanel {

  /**
   * Owner given to the constructor and returned by its getter.
   */
  private SyetemManagementPanel syetemManagementPanel;

  private JTabbedPane tabbedPane;

  private ConnectionPanel connectionPanel;

  private OperationPanel operationPanel;

  private ConfigurationPanel configurationPanel;

  /**
   * Tab order fixes the indices (0 connection, 1 operation, 2 configuration), and the disabling
   * loop below depends on them.
   */
  AntennaAlignmentPanel(SyetemManagementPanel parent, String ip) {
    syetemManagementPanel = parent;
    setLayout(new BorderLayout());
    tabbedPane = new JTabbedPane();

    //Connection Panel
    connectionPanel = new ConnectionPanel(this, ip);
    tabbedPane.addTab(Utils.getBundleString("Connection"), null, connectionPanel, Utils
    		.getBundleString("MSG_CONNECT_TIP"));

    //Operation Panel
    operationPanel = new OperationPanel(this);
    tabbedPane.addTab(Utils.getBundleString("Operation"), null, operationPanel, Utils
    		.getBundleString("MSG_OPERATION_TIP"));

    //Configuration Panel
    configurationPanel = new ConfigurationPanel();
    tabbedPane.addTab(Utils.getBundleString("Configuration"), null, configurationPanel, Utils
    		.getBundleString("MSG_CONFIGURATION_TIP"));

    // Update the Configuration Panel with saved settings from the server.
    FtSmtConfigInfo configInfo = SyetemManagementPanel.getServer().getSmtConfigInfo();
    if (configInfo != null) {
      configurationPanel.setSoundEnabled(configInfo.isSoundEnabled());
      configurationPanel.setGpsDecimalMode(configInfo.isGpsDecimalMode());
      configurationPanel.setMetricMode(configInfo.isMetricMode());
      configurationPanel.setUpdateInterval(configInfo.getUpdateInterval());
    }

    // Disable the tabs on the right
    for (int i = 1; i < tabbedPane.getTabCount(); i++) {
      tabbedPane.setEnabledAt(i, false);
    }

    add(tabbedPane, BorderLayout.CENTER);

  }

  public SyetemManagementPanel getSyetemManagementPanel() {
    return syetemManagementPanel;
  }

  /**
   * Return the connectionPanel panel
   */
  public ConnectionPanel getConnectionPanel() {
    return connectionPanel;
  }

  /**
   * Return the operationPanel panel
   */
  public OperationPanel getOperationPanel() {
    return operationPanel;
  }

  /**
   * Return the configurationPanel panel
   */
  public ConfigurationPanel getConfigurationPanel() {
    return configurationPanel;
  }

}
