/*
 * Builds a branching NetBeans wizard for adding a CPE, which can first create a VAP and configure
 * it. The constructor queries mesh 0 over RMI to set two flags that shape the first page.
 * getWizard starts an InitialBrancher whose options step either jumps to the CPE steps or enters
 * the New VAP steps; those lead into the Configure VAP steps, and the summary there leads into the
 * CPE steps. Each branch is a WizardPanelProvider subclass built lazily and cached in a field.
 * Pages inside a provider are kept in fields so that provider's summary step can wrap the earlier
 * ones.
 */
package com.renrator.nms.cpe.client.view.wizards;

import com.renrator.nms.ap.model.ApGroup;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.store.VapGroup;
import com.renrator.nms.ap.store.VapGroupMgr;
import com.renrator.nms.ap.tlv.data.ApWideConfig;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.CpeWizardInterface;
import com.renrator.nms.client.util.NodeWizardInterface;
import com.renrator.nms.cpe.client.util.ConfigCpeExecuteUtil;
import com.renrator.nms.policymgr.CPEConfig;
import com.renrator.nms.util.RenratorUtil;

import java.rmi.RemoteException;
import java.util.Map;

import javax.swing.JComponent;

import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardBranchController;
import org.netbeans.spi.wizard.WizardController;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelProvider;

public class CpeWizard {
    /**
     * Set when any AP belongs to a group whose access type is 2; passed to the first page.
     */
    private boolean apsPresent;
    /**
     * Set only during the VAP scan, when a VAP's config on the first AP of its group has CPE state
     * 1.
     */
    private boolean vapPresent;
    private CpeInitialSteps cpeInitialSteps;
    private CpeSteps addCpeSteps;
    private NewVapSteps newVapSteps;
    private EditVapSteps editVapSteps;
    private ConfigVapSteps configVapSteps;
    /**
     * Group name from the latest getWizard call, read only when the New VAP provider is first
     * built.
     */
    private String apGroupName;

    @SuppressWarnings("unchecked")
    public CpeWizard() {
        // Mesh 0 is the only mesh queried, here and in the Configure VAP basic step.
        int meshId = 0;
        try {
            ApNodeCollection apCollection = RenratorNMS
                    .getRemoteApCollection(meshId);
            ApGroupCollection apGroupCollection = RenratorNMS
                    .getRemoteApGroupCollection(meshId);
            // The group is looked up by the name held in each AP's system config; the loop stops
            // at the first match.
            for (ApNode apNode : apCollection.values()) {
                String apGroupName = apNode.getApSysConfig().getApGroupName();
                int access = apGroupCollection
                        .getAccessTypeForThisApGroup(apGroupName);
                if (access == 2) {
                    apsPresent = true;
                    break;
                }
            }

            // The VAP scan runs only when such an AP was found, so vapPresent can be true only if
            // apsPresent is.
            if (apsPresent) {
                VapGroupMgr vapGroupMgr = RenratorNMS
                        .getRemoteVapGroupMgr(meshId);
                // This loop variable shadows the apGroupName field, which is left untouched here.
                for (String apGroupName : vapGroupMgr.keySet()) {
                    VapGroup vapGroup = vapGroupMgr.getVapGroup(apGroupName);
                    for (String vapName : vapGroup.keySet()) {
                        // Only the first serial number in each VAP's AP group is examined, so each
                        // VAP's CPE state is read from that one AP.
                        int serialNo = vapGroup.getApGroup(vapName).get(0);
                        ApNode apNode = apCollection.getApNode(serialNo);
                        VapConfig vapConfig = apNode.getApSysConfig()
                                .getVapConfigList().get(vapName);
                        if (vapConfig.getVapCpeState() == 1) {
                            vapPresent = true;
                            // This break leaves only the inner loop over VAPs; the outer loop over
                            // groups goes on while the flag stays true.
                            break;
                        }
                    }
                }
            }
        } catch (RemoteException ex) {
            // The trace is printed and each flag keeps the value it had reached, so a failure on
            // the first call leaves both false.
            ex.printStackTrace();
        }
    }

    public Wizard getWizard(String groupName) {
        apGroupName = groupName;

        // The step providers are cached in fields. Any later wizard from this instance reuses
        // them, along with the group names they were first given. The Configure VAP provider is
        // rebuilt when its VAP or group name changes.
        CpeWizard.InitialBrancher initialBrancher = new CpeWizard.InitialBrancher();
        return initialBrancher.createWizard();
    }

    // The following getters lazily build the WizardPanelProviders used by the
    // inner branch controllers. Each provider specifies a unique branch
    // sequence.
    private WizardPanelProvider getInitialSequence() {
        // Built once, from the flags as they stood after the constructor.
        if (cpeInitialSteps == null) {
            cpeInitialSteps = new CpeInitialSteps(apsPresent, vapPresent);
        }
        return cpeInitialSteps;
    }

    private WizardPanelProvider getCpeSequence() {
        if (addCpeSteps == null) {
            // RMI is used only when the client id is nonzero and the server reports running; a
            // client id of 0 gives false even with the server up.
            boolean useRmi = false;
            long clientId = RenratorUtil.getClientId();
            if (clientId != 0 && RenratorUtil.isServerRunning()) {
                useRmi = true;
            }
            // One util with a fresh CPEConfig and operation code 1 is built here, and every CPE
            // page receives this same instance.
            ConfigCpeExecuteUtil cpeConfigUtil = new ConfigCpeExecuteUtil();
            cpeConfigUtil.setCpeConfigOperation(1);
            CPEConfig cpeConfig = new CPEConfig();
            cpeConfigUtil.setUseRmi(useRmi);
            cpeConfigUtil.setCpeConfig(cpeConfig);
            addCpeSteps = new CpeSteps(cpeConfigUtil, useRmi);
        }
        return addCpeSteps;
    }

    public WizardPanelProvider getNewVapSequence(String apGroupName) {
        // The group name matters only on the first call; later calls return the cached steps even
        // when given another name.
        if (newVapSteps == null) {
            newVapSteps = new NewVapSteps(apGroupName);
        }
        return newVapSteps;
    }

    public WizardPanelProvider getEditVapSequence(String apGroupName) {
        // The VAP name handed to the edit steps is always null from here.
        String cpeVapName = null;
        if (editVapSteps == null) {
            editVapSteps = new EditVapSteps(apGroupName, cpeVapName);
        }
        return editVapSteps;
    }

    /**
     * Reads "newVapName" and "apGroupName" from the wizard data on each call. The cached provider
     * is rebuilt when either name differs from the one it was built with.
     */
    public WizardPanelProvider getConfigVapSequence(Map data) {
        String newVapName = (String) data.get("newVapName");
        String apGroupName = (String) data.get("apGroupName");
        // String.valueOf turns null into "null", so a null name matches a cached null name. For
        // example, cached vapName "v1" against a new "v2" builds fresh steps, and the page fields
        // of the old provider are dropped with it.
        if (configVapSteps == null
                || !String.valueOf(newVapName).equals(String.valueOf(configVapSteps.vapName))
                || !String.valueOf(apGroupName).equals(String.valueOf(configVapSteps.apGroupName))) {
            configVapSteps = new ConfigVapSteps(apGroupName, newVapName);
        }
        return configVapSteps;
    }

    // WizardBranchController for selecting initial path through wizard.
    private class InitialBrancher extends WizardBranchController {
        /**
         * Starts from the cached initial provider, so every wizard from this instance shares the
         * flags it was built with.
         */
        InitialBrancher() {
            super(getInitialSequence());
        }

        @SuppressWarnings("unchecked")
        public Wizard getWizardForStep(String step, Map data) {
            // Only the options step branches. By then the settings map must hold a value under
            // skipRadioButton, which is compared with Boolean true.
            if ("Wizard Options Step".equals(step)) {
                if (data.get("skipRadioButton").equals(true)) { // Skip adding
                    // a VAP - go straight to the CPE steps.
                    return getCpeSequence().createWizard();
                } else { // Adding a VAP first.
                    NewVapBrancher newVapBrancher = new NewVapBrancher();
                    return newVapBrancher.createWizard();
                }
            }
            return null; // not branching for other steps
        }
    }

    private class EditVapBrancher extends WizardBranchController {
        /**
         * Runs the Edit VAP steps for the given group and, from their summary step, continues into
         * Configure VAP using the wizard data at that point.
         */
        EditVapBrancher(String apGroupName) {
            super(getEditVapSequence(apGroupName));
        }

        @SuppressWarnings("unchecked")
        public Wizard getWizardForStep(String step, Map data) {
            // Configure VAP takes its group and VAP names from this data, under apGroupName and
            // newVapName.
            if ("Edit VAP Summary Step".equals(step)) {
                ConfigVapBrancher configVapBrancher = new ConfigVapBrancher(
                        data);
                return configVapBrancher.createWizard();
            }
            return null; // not branching for other steps
        }
    }

    private class NewVapBrancher extends WizardBranchController {

        NewVapBrancher() {
            // Uses the apGroupName field, so getWizard must have run first; a cached provider
            // keeps the name it was first given.
            super(getNewVapSequence(apGroupName));
        }

        @SuppressWarnings("unchecked")
        public Wizard getWizardForStep(String step, Map data) {
            // The names for Configure VAP are read from this data, so the New VAP pages supply
            // newVapName and apGroupName before this step.
            if ("New VAP Status Step".equals(step)) {
                ConfigVapBrancher configVapBrancher = new ConfigVapBrancher(
                        data);
                return configVapBrancher.createWizard();
            }
            return null; // not branching for other steps
        }
    }

    /**
     * Overrides getPanelProviderForStep rather than getWizardForStep, continuing into the cached
     * CPE provider after the VAP configuration summary.
     */
    private class ConfigVapBrancher extends WizardBranchController {

        ConfigVapBrancher(Map data) {
            super(getConfigVapSequence(data));
        }

        @SuppressWarnings("unchecked")
        public WizardPanelProvider getPanelProviderForStep(String step, Map data) {
            if ("VAP Configuration Summary Step".equals(step)) {
                return getCpeSequence();
            }
            return null; // not branching for other steps
        }
    }

    // WizardPanelProvider override for starter panel of initial branch wizard.
    private class CpeInitialSteps extends WizardPanelProvider {
        /**
         * Copies of the outer flags taken when this provider is built.
         */
        private boolean apsPresent;
        private boolean vapPresent;

        public CpeInitialSteps(boolean apsPresent, boolean vapPresent) {
            // Specify the title of the wizard and the names of the steps. //
            // Specify the titles and branch controllers for the steps
            // specific to the initial sequence.
            super("Add CPE Wizard", new String[] {
                "Wizard Options Step" }, new String[] {
                    InitialWizardPage.getDescription() });

            this.apsPresent = apsPresent;
            this.vapPresent = vapPresent;
        }

        protected JComponent createPanel(WizardController controller,
                String id, Map settings) {
            // With a single step, every id yields the options page built from the two flags.
            switch (indexOfStep(id)) {
            case 0:
            default:
                return new InitialWizardPage(apsPresent, vapPresent);
            }
        }
    }

    // WizardPanelProvider override for New VAP branch.
    private class NewVapSteps extends WizardPanelProvider {
        /**
         * Kept so step 1 can wrap the page that step 0 built.
         */
        private NewVapWizardPage newVapWizardPanel;
        private VapApFinalWizardPage vapApSummaryPanel;
        private NewVapStatusWizardPage newVapStatusPanel;
        private String apGroupName;

        public NewVapSteps(String apGroupName) {
            // Specify the title of the wizard and the names of the steps. //
            // Specify the titles and branch controllers for the steps
            // specific to NewVapSequence.
            super("New VAP", new String[] { "New VAP APs Step",
                "New VAP Summary Step", "New VAP Status Step" },
                    new String[] { NewVapWizardPage.getDescription(),
                        "New VAP: Summary",
                        NewVapStatusWizardPage.getDescription() });
            this.apGroupName = apGroupName;
        }

        @SuppressWarnings("unchecked")
        protected JComponent createPanel(WizardController controller,
                String id, Map settings) {
            // Any index not matched below falls to default, which shares case 0.
            switch (indexOfStep(id)) {
            case 0:
            default:
                newVapWizardPanel = new NewVapWizardPage(apGroupName);
                return newVapWizardPanel;

            case 1:
                // Relies on step 0 having built the page first; this summary wraps only that one
                // page.
                NodeWizardInterface[] vapApWizardInterfaces = {
                    newVapWizardPanel };

                vapApSummaryPanel = new VapApFinalWizardPage(
                        vapApWizardInterfaces);
                return vapApSummaryPanel;

            case 2:
                // The status page takes both names from the wizard settings, not from the
                // constructor; the local apGroupName shadows the field.
                String vapName = (String) settings.get("newVapName");
                String apGroupName = (String) settings.get("apGroupName");

                newVapStatusPanel = new NewVapStatusWizardPage(apGroupName,
                        vapName);
                return newVapStatusPanel;
            }
        }
    }

    // WizardPanelProvider override for Edit VAP branch.
    private class EditVapSteps extends WizardPanelProvider {
        /**
         * Always null when built through getEditVapSequence.
         */
        String cpeVapName;
        String apGroupName;
        EditVapWizardPage editVapWizardPanel;
        VapApFinalWizardPage vapApSummaryPanel;

        public EditVapSteps(String apGroupName, String cpeVapName) {
            // Specify the title of the wizard and the names of the steps. //
            // Specify the titles and branch controllers for the steps
            // specific to EditVapSequence.
            super("Edit CPE VAP",
                    new String[] { "Edit VAP APs Step",
                        "Edit VAP Summary Step" }, new String[] {
                        EditVapWizardPage.getDescription(), "Edit VAP: Summary" });
            this.cpeVapName = cpeVapName;
            this.apGroupName = apGroupName;
        }

        @SuppressWarnings("unchecked")
        protected JComponent createPanel(WizardController controller,
                String id, Map settings) {
            // Step 1 wraps the edit page built here, so this step must run first.
            switch (indexOfStep(id)) {
            case 0:
            default:
                editVapWizardPanel = new EditVapWizardPage(apGroupName,
                        cpeVapName);
                return editVapWizardPanel;

            case 1:
                NodeWizardInterface[] vapApWizardInterfaces = {
                    editVapWizardPanel };

                vapApSummaryPanel = new VapApFinalWizardPage(
                        vapApWizardInterfaces);
                return vapApSummaryPanel;
            }
        }
    }

    // WizardPanelProvider override for Configure VAP branch.
    private class ConfigVapSteps extends WizardPanelProvider {
        private String apGroupName;
        private String vapName;
        /**
         * Filled by step 0 from the first AP of the VAP's group and passed to the later pages;
         * they stay null on a first build when no VAP group is found.
         */
        private VapConfig vapConfig;
        private ApNode apNode;
        private ApWideConfig apWideConfig;
        // Determined on the basic settings step, used by the security step.
        private boolean isThinAp = false;
        /**
         * Set together with isThinAp from the same AP, true when that AP's controller roaming mode
         * is nonzero.
         */
        private boolean isControllerMode = false;
        private ConfigVapBasicWizardPage configVapBasicWizardPanel;
        private ConfigVapSecurityWizardPage configVapSecurityWizardPanel;
        private ConfigVapAcsWizardPage configVapAcsWizardPanel;
        private ConfigVapAdvancedWizardPage configVapAdvancedWizardPanel;
        private ConfigVapFinalWizardPage vapConfigSummaryPanel;

        public ConfigVapSteps(String apGroupName, String vapName) {
            // Specify the title of the wizard and the names of the steps. //
            // Specify the titles and branch controllers for the steps
            // specific to ConfigVapSequence.
            super("Configure CPE VAP", new String[] { "VAP Basic Settings Step",
                    "VAP Security Step", "VAP ACS Step", "VAP Advanced Step",
                "VAP Configuration Summary Step" }, new String[] {
                    ConfigVapBasicWizardPage.getDescription(),
                    ConfigVapSecurityWizardPage.getDescription(),
                    ConfigVapAcsWizardPage.getDescription(),
                    ConfigVapAdvancedWizardPage.getDescription(),
                    ConfigVapFinalWizardPage.getDescription() });

            this.vapName = vapName;
            this.apGroupName = apGroupName;
        }

        @SuppressWarnings("unchecked")
        protected JComponent createPanel(WizardController controller,
                String id, Map settings) {
            // Steps 1 to 4 read fields set by step 0, so step 0 must be created before them.
            switch (indexOfStep(id)) {
            case 1:
                configVapSecurityWizardPanel = new ConfigVapSecurityWizardPage(
                        apGroupName, vapConfig, isControllerMode, isThinAp);
                return configVapSecurityWizardPanel;

            case 2:
                configVapAcsWizardPanel = new ConfigVapAcsWizardPage(
                        apGroupName, vapConfig);
                configVapAcsWizardPanel = new ConfigVapAcsWizardPage(
                        apGroupName, vapConfig);
                return configVapAcsWizardPanel;

            case 3:
                configVapAdvancedWizardPanel = new ConfigVapAdvancedWizardPage(
                        apGroupName, vapConfig);
                return configVapAdvancedWizardPanel;

            case 4:

                // Gathers the four earlier pages in step order; a step not yet built contributes
                // null.
                NodeWizardInterface[] vapConfigWizardInterfaces = {
                    configVapBasicWizardPanel,
                    configVapSecurityWizardPanel,
                    configVapAcsWizardPanel,
                    configVapAdvancedWizardPanel };

                vapConfigSummaryPanel = new ConfigVapFinalWizardPage(
                        vapConfigWizardInterfaces);
                return vapConfigSummaryPanel;

            case 0:
            default:
                // Index 0 picks the first serial in the VAP's AP group as the source of the VAP
                // and AP-wide config.
                int index = 0;
                int meshId = 0;
                try {
                    ApNodeCollection apCollection = RenratorNMS
                            .getRemoteApCollection(meshId);
                    VapGroupMgr vapGroupMgr = RenratorNMS
                            .getRemoteVapGroupMgr(meshId);
                    VapGroup vapGroup = vapGroupMgr.getVapGroup(apGroupName);
                    // Without a VAP group, apNode, vapConfig and apWideConfig keep their previous
                    // values, null on a first build, and the basic page is still built from them.
                    if (vapGroup != null) {
                        ApGroup apGroup = vapGroup.getApGroup(vapName);
                        int serialNo = apGroup.get(index);
                        apNode = apCollection.getApNode(serialNo);
                        vapConfig = apNode.getApSysConfig().getVapConfigList()
                                .get(vapName);
                        apWideConfig = apNode.getApSysConfig().getApWc();
                        // Find the first thin AP in the group, if any.
                        for (Integer sno : apGroup) {
                            ApNode node = apCollection.getApNode(sno);
                            // Serial numbers with no node in the collection are skipped.
                            if (node == null)
                                continue;
                            // Only the first AP with node type 1 sets the two flags; if none
                            // matches, both stay false.
                            if (node.getApSysConfig().getApNodeType() == 1) {
                                isThinAp = true;
                                isControllerMode = (node.getApSysConfig()
                                        .getApControllerConfig().getApRoamingMode() != 0);
                                break;
                            }
                        }
                    }
                } catch (RemoteException ex) {
                    // The trace is printed and the basic page below is still built from whatever
                    // fields were set before the failure.
                    ex.printStackTrace();
                }
                configVapBasicWizardPanel = new ConfigVapBasicWizardPage(
                        apGroupName, vapConfig, apNode, apWideConfig);
                return configVapBasicWizardPanel;
            }
        }
    }

    // WizardPanelProvider override for Add CPE branch.
    private class CpeSteps extends WizardPanelProvider {
        /**
         * The util built in getCpeSequence, passed to every page this provider creates.
         */
        private ConfigCpeExecuteUtil cpeConfigUtil;
        private boolean useRmi;
        private CpeIdentityWizardPage identityWizardPanel;
        private CpeMacWizardPage macWizardPanel;
        private CpeApWizardPage apWizardPanel;
        private CpeSlaWizardPage slaWizardPanel;

        public CpeSteps(ConfigCpeExecuteUtil cpeConfigUtil, boolean useRmi) {
            // Specify the title of the wizard and the names of the steps. //
            // Specify the titles and branch controllers for the steps
            // specific to NewCpeSequence.
            super("Add CPE",
                    new String[] { "CPE Identity Step", "CPE MAC Filters Step",
                        "CPE AP Settings Step", "CPE SLA Settings Step",
                        "CPE Config Summary Step" }, new String[] {
                            CpeIdentityWizardPage.getDescription(),
                            CpeMacWizardPage.getDescription(),
                            CpeApWizardPage.getDescription(),
                            CpeSlaWizardPage.getDescription(),
                            CpeFinalWizardPage.getDescription() });

            this.cpeConfigUtil = cpeConfigUtil;
            this.useRmi = useRmi;
        }

        @SuppressWarnings("unchecked")
        protected JComponent createPanel(WizardController controller,
                String id, Map settings) {
            // Any index not matched below falls to default, building the identity page.
            switch (indexOfStep(id)) {
            case 0:
            default:
                identityWizardPanel = new CpeIdentityWizardPage(cpeConfigUtil,
                        useRmi);
                return identityWizardPanel;
            case 1:
                macWizardPanel = new CpeMacWizardPage(cpeConfigUtil);
                return macWizardPanel;
            case 2:
                apWizardPanel = new CpeApWizardPage(cpeConfigUtil, useRmi);
                return apWizardPanel;
            case 3:
                slaWizardPanel = new CpeSlaWizardPage(cpeConfigUtil, useRmi);
                return slaWizardPanel;
            case 4:
                // Wraps the four earlier pages in step order, so it depends on steps 0 to 3 having
                // been created first.
                CpeWizardInterface[] cpeWizardInterfaces = {
                    identityWizardPanel,
                    macWizardPanel,
                    apWizardPanel,
                    slaWizardPanel };

                CpeFinalWizardPage finalPanel = new CpeFinalWizardPage(
                        cpeWizardInterfaces);
                return finalPanel;
            }
        }
    }

    // Convenience method for WizardPage array concatenation.
    WizardPage[] concatArrays(WizardPage[] array1, WizardPage[] array2) {
        // Sized for both arrays, with array2 placed right after array1; lengths 2 and 3 give 5,
        // and array2 starts at index 2.
        WizardPage[] combinedArray = new WizardPage[array1.length
                + array2.length];
        System.arraycopy(array1, 0, combinedArray, 0, array1.length);
        System.arraycopy(array2, 0, combinedArray, array1.length, array2.length);
        return combinedArray;
    }

}
