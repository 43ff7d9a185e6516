/*
 * Shows a read-only summary of what the mobility view wizard has collected, reading the name,
 * description and the static and mobile node maps from the wizard map shared with the other pages.
 * The constructor builds the widgets, fills them and then records itself in a static field, so
 * another page can call updateData after changing its selection. Next and Finish both go through
 * allowNext, which runs executeAtFinish on each page in array order and stops at the first
 * failure. Only when every page succeeds is the configuration from the first page saved.
 */
package com.renrator.nms.client.view.mobility;

import com.renrator.nms.client.util.NodeWizardInterface;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.mob.view.MobilityViewConfig;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

/**
 * Summary page of the mesh mobility view wizard: the view name, description and the chosen
 * static and mobile nodes from the shared wizard map. Next or Finish runs every page's
 * executeAtFinish and then saves the view.
 */
public class MobilityViewFinalWizardPage extends WizardPage {

    /**
     * Only read here; the keys "viewName" and "desc" must hold Strings, and "staticNodes" and
     * "mobileNodes" must hold HashMaps of NodeInfoParam.
     */
    private Map wizardMap;
    /**
     * Must not be empty, because allowNext reads index 0. That first page's getConfig must return
     * a MobilityViewConfig.
     */
    private NodeWizardInterface[] wizardPages;

    /**
     * The most recently built page, so the node pages can refresh it after a selection change.
     */
    private static MobilityViewFinalWizardPage instance;

    public MobilityViewFinalWizardPage(NodeWizardInterface[] panels, Map wizardMap) {
        this.wizardPages = panels;
        this.wizardMap = wizardMap;
        // initData writes into the label, text area and list models, so they must be created
        // first.
        initComponents();
        initData();
        // Set last so getInstance never hands out a half-built page; building a new page replaces
        // the previous one.
        instance = this;
    }

    public static MobilityViewFinalWizardPage getInstance() {
        // Returns null until a page has been constructed.
        return instance;
    }

    public static String getDescription() {
        return "Mobility View Configuration: Summary";
    }

    private void initComponents() {
        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setLayout(new BorderLayout(10, 10));
        add(new JLabel("<html>The wizard has collected all the required information for the Mobility View Creation.<p><p>Please verify the information and click \"Finish\".</html>"),
                BorderLayout.NORTH);

        JPanel centerPanel = new JPanel(new BorderLayout(10, 10));
        JPanel namePanel = new JPanel(new BorderLayout(10, 0));
        namePanel.add(new JLabel(Utils.getBundleString("Mobility_View_Name_:")), BorderLayout.WEST);
        nameLabel = new JLabel();
        namePanel.add(nameLabel, BorderLayout.CENTER);
        descTextArea = new JTextArea(2, 30);
        descTextArea.setLineWrap(true);
        descTextArea.setEditable(false);
        JPanel descPanel = new JPanel(new BorderLayout(10, 0));
        descPanel.add(new JLabel(Utils.getBundleString("Description_:")), BorderLayout.WEST);
        descPanel.add(new JScrollPane(descTextArea), BorderLayout.CENTER);
        JPanel topPanel = new JPanel(new BorderLayout());
        topPanel.add(namePanel, BorderLayout.NORTH);
        topPanel.add(descPanel, BorderLayout.CENTER);
        centerPanel.add(topPanel, BorderLayout.NORTH);

        JPanel listsPanel = new JPanel(new GridLayout(1, 0, 10, 0));
        staticListModel = new DefaultListModel();
        JScrollPane staticScrollPane = new JScrollPane(new JList(staticListModel));
        staticScrollPane.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("Selected_Static_Nodes")));
        listsPanel.add(staticScrollPane);
        mobileListModel = new DefaultListModel();
        JScrollPane mobileScrollPane = new JScrollPane(new JList(mobileListModel));
        mobileScrollPane.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("Selected_Mobile_Nodes")));
        listsPanel.add(mobileScrollPane);
        centerPanel.add(listsPanel, BorderLayout.CENTER);
        add(centerPanel, BorderLayout.CENTER);
    }

    private void initData() {
        // A missing key leaves the label empty, while a value that is not a String throws
        // ClassCastException.
        nameLabel.setText((String) wizardMap.get("viewName"));
        descTextArea.setText((String) wizardMap.get("desc"));
        // The cast is unchecked; a missing map leaves that list empty through fillList's null
        // check.
        fillList(staticListModel, (HashMap<String, NodeInfoParam>) wizardMap.get("staticNodes"));
        fillList(mobileListModel, (HashMap<String, NodeInfoParam>) wizardMap.get("mobileNodes"));
    }

    private static void fillList(DefaultListModel listModel, HashMap<String, NodeInfoParam> nodes) {
        // Clearing first keeps repeated updateData calls from duplicating entries.
        listModel.clear();
        if (nodes != null) {
            for (NodeInfoParam node : nodes.values()) {
                // Entries follow HashMap iteration order, not selection order; for example, name
                // "AP1" with serial "S1" shows as "AP1 (S1)".
                listModel.addElement(node.getNodeName() + " (" + node.getSerialStr() + ")");
            }
        }
    }

    /**
     * Re-reads the wizard map after an earlier page changed its selection.
     */
    public void updateData() {
        initData();
        // Lets the layout pick up the refilled components.
        revalidate();
    }

    protected String validateContents(Component component, Object event) {
        // Returning null reports no problem, so this page never blocks navigation on its contents.
        return null;
    }

    /**
     * The first page whose executeAtFinish fails keeps the wizard here; otherwise the view
     * configuration of the first page is saved.
     */
    public WizardPanelNavResult allowNext(String stepName, Map settings, Wizard wizard) {
        for (NodeWizardInterface panel : wizardPages) {
            // Pages earlier in the array have already run executeAtFinish by this point, and
            // nothing here undoes that work when a later page fails.
            if (!panel.executeAtFinish()) {
                return WizardPanelNavResult.REMAIN_ON_PAGE;
            }
        }
        MobilityViewConfig viewConfig = (MobilityViewConfig) wizardPages[0].getConfig();
        // Reached only after every page has succeeded.
        MobilityActionListenerCollection.saveMobilityViewConfig(viewConfig, false);
        return WizardPanelNavResult.PROCEED;
    }

    public WizardPanelNavResult allowFinish(String stepName, Map settings, Wizard wizard) {
        // Finish applies the same checks and the same save as Next.
        return allowNext(stepName, settings, wizard);
    }

    private JLabel nameLabel;
    private JTextArea descTextArea;
    private DefaultListModel staticListModel;
    private DefaultListModel mobileListModel;
}
