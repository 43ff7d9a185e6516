/*
 * Defines a four-step mobility view wizard: configuration, static nodes, mobile nodes and a final
 * page. The constructor fetches the remote mesh and mobility view collections once. createPanel
 * hands the same MobilityViewConfig to every step's panel, so their edits collect in one object. A
 * null config means a new view is being added.
 */
package com.renrator.nms.client.view.mobility;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.NodeWizardInterface;
import com.renrator.nms.mob.view.MobilityViewCollection;
import com.renrator.nms.mob.view.MobilityViewConfig;
import com.renrator.nms.model.RenratorMeshCollection;

import java.awt.Rectangle;
import java.util.Map;

import javax.swing.JComponent;

import org.netbeans.api.wizard.WizardDisplayer;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardController;
import org.netbeans.spi.wizard.WizardException;
import org.netbeans.spi.wizard.WizardPanelProvider;

public class MobilityViewWizard extends WizardPanelProvider {

    private MobilityViewConfigPanel configPanel;
    private MobilityViewStaticPanel staticPanel;
    private MobilityViewMobilePanel mobilePanel;
    private MobilityViewFinalWizardPage mobViewFinalWizardPage;
    private Map settings;
    private WizardController controller;
    private MobilityViewConfig mobViewConfig;
    private boolean addOperation;
    private RenratorMeshCollection ftMeshCollection;
    private MobilityViewCollection mobViewCollection;
    
    public MobilityViewWizard(MobilityViewConfig mvc) {
        super("Mobility View Configuration",
                new String[] {"mobViewName", "mobStaticNodes", "mobMobileNodes", "mobView"},
                new String[] {"Mobility View Configuration", "Static Nodes", "Mobile Nodes", "Mobility View"});
        this.mobViewConfig = mvc;
        // Add mode is recorded here, before createPanel replaces a null config with a fresh one.
        this.addOperation = (mobViewConfig == null);
        try {
            ftMeshCollection = RenratorNMS.getRemoteMeshCollection();
            mobViewCollection = RenratorNMS.getRemoteMobilityViewCollection();
        } catch (Exception e) {
            NmsClientLogManager.getLogger().info("Error in Mobility View Static Panel");
            NmsClientLogManager.getLogger().warning(e);
        }
        
    }
    
    protected JComponent createPanel(WizardController controller, String id, Map settings) {

        this.settings = settings;
        this.controller = controller;
        // Created on the first panel request and shared by every step after that.
        if(mobViewConfig== null){
          mobViewConfig = new MobilityViewConfig();  
        }
        // indexOfStep gives the position in the step id array: mobStaticNodes is 1, mobMobileNodes
        // 2 and mobView 3. mobViewName and any unknown id fall through to default.
        switch (indexOfStep(id)) {
            case 1:
                staticPanel = new MobilityViewStaticPanel(mobViewConfig, ftMeshCollection);
                return staticPanel;
            case 2:
                mobilePanel = new MobilityViewMobilePanel(mobViewConfig, ftMeshCollection);
                return mobilePanel;
            case 3:
                // Uses the panels built for earlier steps; any step panel not yet created is null
                // in this array.
                NodeWizardInterface [] mobViewWizardInterfaces = new NodeWizardInterface[]{configPanel,staticPanel,mobilePanel};
                mobViewFinalWizardPage = new MobilityViewFinalWizardPage(mobViewWizardInterfaces, settings);
                return mobViewFinalWizardPage;
            default:
                configPanel = new MobilityViewConfigPanel(mobViewConfig,mobViewCollection);
                return configPanel;
        }
    }

    protected Object finish(Map settings) throws WizardException {
        System.out.println("--------------------Wizard Finish_______________________");
        if (addOperation) {
        }

        return "Finished";

    }


   /**
    * Opens the wizard in add mode in a 1000 by 600 window at position 20, 20, so it can run on its
    * own.
    */
   public static void main(String[] args) {
        MobilityViewWizard provider = new MobilityViewWizard(null);
        Wizard wizard = provider.createWizard();
        WizardDisplayer.showWizard(wizard, new Rectangle(20, 20, 1000, 600));
    }
}
