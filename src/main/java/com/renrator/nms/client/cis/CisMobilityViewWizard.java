/*
 * A NetBeans wizard panel provider for a mobility view, with five steps: view name and config, FMC
 * meshes, static nodes, mobile nodes and a final page. The constructor records the config being
 * edited (null means a new view), stores the selected CIS node in a static field and fetches the
 * remote view collection. The wizard framework calls createPanel for each step. Every panel shares
 * one MobilityViewConfig and the settings map, and the final page is given the four panels built
 * before it. getViewName adds or removes a per-CIS prefix on view names.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.NodeWizardInterface;
import com.renrator.nms.client.view.infodisplay.InfoManager;
import com.renrator.nms.client.view.mobility.MobilityView;
import com.renrator.nms.client.view.mobility.MobilityViewConfigPanel;
import com.renrator.nms.mob.view.MobilityViewCollection;
import com.renrator.nms.mob.view.MobilityViewConfig;

import java.awt.Rectangle;
import java.util.Map;

import javax.swing.JComponent;

import org.netbeans.api.wizard.WizardDisplayer;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardController;
import org.netbeans.spi.wizard.WizardException;
import org.netbeans.spi.wizard.WizardPanelProvider;

public class CisMobilityViewWizard extends WizardPanelProvider {
    
    private MobilityViewConfigPanel configPanel;
    private CisMobilityViewMeshPanel meshPanel;
    private CisMobilityViewStaticPanel staticPanel;
    private CisMobilityViewMobilePanel mobilePanel;
    private CisMobilityViewFinalWizardPage mobViewFinalWizardPage;
    private Map settings;
    private WizardController controller;
    private MobilityViewConfig mobilityViewConfig;
    private boolean addOperation;
    private MobilityViewCollection mobViewCollection;
    /**
     * Static, so each new wizard overwrites it and all instances and panels built afterwards use
     * the latest selection.
     */
    private static CisNode cisNode;
    public static final String CIS_MOB_VIEW_NAME_PREFIX = "CIS";

    /**
     * Creates a new instance of mobility view wizard
     *
     * @param mvc mobility view config
     *
     */
    public CisMobilityViewWizard(MobilityViewConfig mvc) {
        // Step ids and titles are parallel arrays; indexOfStep in createPanel maps an id to its
        // position, 0 to 4.
        super("FMC Mobility View Configuration",
                new String[]{"cisMobViewName", "cisMobMeshList",
                "cisMobStaticNodes", "cisMobMobileNodes", "cisMobView"},
                new String[]{"FMC Mobility View Configuration",
                "FMC Meshes", "Static Nodes", "Mobile Nodes", "FMC Mobility View"});
        this.mobilityViewConfig = mvc;
        cisNode = InfoManager.getInstance().getSelectedCisNode();
        // addOperation is fixed here from the argument, before createPanel may replace a null
        // config with a blank one.
        addOperation = (mobilityViewConfig == null) ? true : false;
        try {
            // If this fails, mobViewCollection stays null and is still handed to the step-0 config
            // panel.
            mobViewCollection = RenratorNMS.getRemoteMobilityViewCollection();
        } catch (Exception e) {
            NmsClientLogManager.getLogger().info("Error in Cis Mobility View Wizard Panel");
            NmsClientLogManager.getLogger().warning(e);

        }
    }

    /**
     * Call to create panel code
     *
     * @return JComponent
     *
     */
    protected JComponent createPanel(WizardController controller, String id, Map settings) {
        this.settings = settings;
        this.controller = controller;
        // A blank config is created only once, so every step's panel edits the same object.
        if (mobilityViewConfig == null) {
            this.mobilityViewConfig = new MobilityViewConfig();
        }     
        switch (indexOfStep(id)) {
            case 1:
                meshPanel = new CisMobilityViewMeshPanel(mobilityViewConfig, cisNode);
                return meshPanel;
            case 2:
                staticPanel = new CisMobilityViewStaticPanel(mobilityViewConfig, cisNode, settings);
                return staticPanel;
            case 3:
                mobilePanel = new CisMobilityViewMobilePanel(mobilityViewConfig, cisNode, settings);
                return mobilePanel;
            case 4:
                // The final page gets whichever panels exist at this point; a step whose panel was
                // never created is passed as null.
                NodeWizardInterface[] mobViewWizardInterfaces = {configPanel, meshPanel, staticPanel, mobilePanel};
                mobViewFinalWizardPage = new CisMobilityViewFinalWizardPage(mobViewWizardInterfaces, settings);
                return mobViewFinalWizardPage;
            // The default branch covers step 0, the name and config page, and any id that
            // indexOfStep does not find.
            default: {
                configPanel = new MobilityViewConfigPanel(mobilityViewConfig, mobViewCollection, true);
                return configPanel;
            }
        }
    }

    protected Object finish(Map settings) throws WizardException {
        System.out.println("--------------------Wizard Finish_______________________");
        if (addOperation) {
        }
        // The wizard's result is the string "Finished"; nothing from the settings map is read
        // here.
        return "Finished";
        
    }

    /**
     * Launches a wizard for a new view, at x 20, y 20, sized 1000 by 600.
     */
    public static void main(String[] args) {
        CisMobilityViewWizard provider = new CisMobilityViewWizard(null);
        Wizard wizard = provider.createWizard();
        WizardDisplayer.showWizard(wizard,  new Rectangle(20, 20, 1000, 600));
    }
    
    /**
     * Builds the prefix "CIS_<cisId>_" from the selected node. With id 7, "North" and add true
     * gives "CIS_7_North", and "CIS_7_North" gives "North" whatever add is. Any other name is
     * returned unchanged, as is every name when the id is 0 or less.
     */
    public static String getViewName(String name, boolean add) {
        // A CIS node must be selected in the mobility view, or this dereference throws.
        int cUniqueId = MobilityView.getMobilityViewInstance().getSelectedCisNode().getCisId();
        if (cUniqueId <= 0) {
            NmsClientLogManager.getLogger().info("Bug 9212 : cUniqueId is invalid for name = " + name);
            return name;
        }
        String prefix = CIS_MOB_VIEW_NAME_PREFIX + "_" + cUniqueId + "_";
        NmsClientLogManager.getLogger().info("Bug 9212 : Prefix = " + prefix + " ," +
                "name = " + name + " ," +
                "add = " + add);
        if (name.indexOf(prefix) != -1) {
            return name.substring(prefix.length());
        } else if (add) {
            return prefix + name;
        } else {
            return name;
        }
    }
}
