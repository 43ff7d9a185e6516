package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.model.ApLicenseDetailsModel;
import com.renrator.nms.tableutil.RenratorJTablePanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class ApLicenseDetailsPanel extends JPanel {

    private JPanel apLicenseTablePanel;
    private ApLicenseDetailsModel apLicenseDetailsModel = new ApLicenseDetailsModel();
    private RenratorJTablePanel castPanel;

    /**
     * The cast only holds because initComponents always stores a RenratorJTablePanel in
     * apLicenseTablePanel. initComponents must therefore run first.
     */
    public ApLicenseDetailsPanel() {
        initComponents();
        castPanel = (RenratorJTablePanel) apLicenseTablePanel;
        castPanel.setAutoRefresh(true);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        apLicenseTablePanel = new RenratorJTablePanel(apLicenseDetailsModel);

        setLayout(new BorderLayout());

        add(apLicenseTablePanel, BorderLayout.CENTER);
    }
}
