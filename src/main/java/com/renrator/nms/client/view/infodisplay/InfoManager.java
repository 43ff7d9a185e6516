/*
 * Keeps one shared record of what the user has selected in the network view (a generic node, AP,
 * controller, CIS or CPE node, a mesh id, or an AP-group entry) and pushes each selection into the
 * floating info bar. Every selection setter stores its value, hands it to
 * FloatableInfoBar.setValues and then sets the bar's visibility from the showInfoToolBar flag. The
 * show/hide toggles add or remove the info bar and the fault bar in NmsMainPanel when that panel
 * exists. View switching and CPE filtering are passed straight through to the info bar, so both
 * objects share that state.
 */
package com.renrator.nms.client.view.infodisplay;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.client.nt.NtMgrViewInfo;
import com.renrator.nms.client.view.NmsMainPanel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.cpe.config.CpeInfo;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.model.NmsNode;

import java.awt.Point;
import java.util.Collection;

import javax.swing.plaf.basic.BasicToolBarUI;

/**
 * Holds one field per node kind, so a new selection of one kind leaves the other kinds' previous
 * selections in place.
 */
public class InfoManager {

    private NmsNode selectedNode = null;
    private ApNode selectedApNode = null;
    private ControllerNode selectedCtrlNode = null;
    private CisNode selectedCisNode = null;
    private CpeNode selectedCpeNode = null;
    private boolean showInfoPopupFrame = false;
    /**
     * Read by every setSelected* method, so a hidden info bar stays hidden when selections change
     * even though its contents are updated.
     */
    private boolean showInfoToolBar = false;
    private boolean showFaultToolBar = false;
    private FloatableInfoBar floatableInfoBar = null;
    private FloatableFaultBar floatableFaultBar = null;
    public static InfoManager instance = null;
    private NtMgrViewInfo selectedNtMgrViewInfo = null;

    /**
     * Synchronized so that concurrent first calls cannot build two managers, each of which would
     * toggle the shared bars in its constructor.
     */
    public static synchronized InfoManager getInstance() {
        if (instance == null)
            instance = new InfoManager();
        return instance;
    }

    private InfoManager() {
        // The bars must be assigned before the two setShow calls below, because those calls
        // dereference them whenever the main panel exists.
        floatableInfoBar = FloatableInfoBar.getInstance();
        floatableFaultBar = FloatableFaultBar.getInstance();
        // Passes the field defaults (false), so building the manager hides and detaches both bars
        // if the main panel already exists; if it does not, only the flags are stored.
        setShowInfoToolBar(showInfoToolBar);
        setShowFaultToolBar(showFaultToolBar);
    }

    public NmsNode getSelectedNode() {
        return (selectedNode);
    }

    public ApNode getSelectedApNode() {
        return selectedApNode;
    }

    public ControllerNode getSelectedCtrlNode() {
        return selectedCtrlNode;
    }
    public CisNode getSelectedCisNode() {
        return selectedCisNode;
    }

    public CpeNode getSelectedCpeNode() {
        return selectedCpeNode;
    }

    public void setSelectedMesh(int meshId) {
        // Clears only the generic node selection; the AP, controller, CIS and CPE selections are
        // left as they were.
        selectedNode = null;
        floatableInfoBar.setValues(meshId);
        floatableInfoBar.setVisible(showInfoToolBar);
    }

    public void setSelectedNode(NmsNode selectedNode) {
        this.selectedNode = selectedNode;
        String title = (selectedNode == null ? "No node selected" : selectedNode.toString());
        floatableInfoBar.setValues(selectedNode);
        floatableInfoBar.setVisible(showInfoToolBar);
    }

    public void setSelectedCtrlNode(ControllerNode selectedNode) {
        this.selectedCtrlNode = selectedNode;
        String title = (selectedCtrlNode == null ? "No node selected" : selectedNode.toString());
        floatableInfoBar.setValues(selectedCtrlNode);
        floatableInfoBar.setVisible(showInfoToolBar);
    }

    public void setSelectedCisNode(CisNode selectedNode) {
        this.selectedCisNode = selectedNode;
        String title = (selectedCisNode == null ? "No node selected" : selectedNode.toString());
        floatableInfoBar.setValues(selectedCisNode);
        floatableInfoBar.setVisible(showInfoToolBar);
    }

    /**
     * The serial number is passed only to the info bar and is not stored here.
     */
    public void setSelectedCpeNode(CpeNode selectedNode, int serialNumber) {
         this.selectedCpeNode = selectedNode;
        String title = (selectedCpeNode == null ? "No node selected" : selectedNode.toString());
        floatableInfoBar.setValues(selectedCpeNode, serialNumber);
        floatableInfoBar.setVisible(showInfoToolBar);
    }

    public void setSelectedApNode(ApNode selectedApNode) {
        this.selectedApNode = selectedApNode;
        String title = (selectedApNode == null ? "No AP node selected" : selectedApNode.toString());
        floatableInfoBar.setValues(selectedApNode);
        floatableInfoBar.setVisible(showInfoToolBar);
    }

    public boolean isShowInfoPopupFrame() {
        return showInfoPopupFrame;
    }

    public boolean isShowInfoToolBar() {
        return showInfoToolBar;
    }

    /**
     * The flag is stored even when the main panel is null, so later selection calls still use it
     * for the bar's visibility.
     */
    public void setShowInfoToolBar(boolean aShowInfoToolBar) {
        showInfoToolBar = aShowInfoToolBar;
        NmsMainPanel mainPanel = NmsView.getInstance().getNmsMainPanel();
        if (mainPanel != null) {
            if (showInfoToolBar) {
                floatableInfoBar.setVisible(true);
                mainPanel.addInfoToolBar(this.floatableInfoBar);
            }
            else {
                // the floatable bar has title bar & separate window frame if floating.
                // floatable and floating is different. floating is when its inside its own frame.
                // in swing, floatability is automatically applied, but floating is false.
                BasicToolBarUI ui = (BasicToolBarUI)floatableInfoBar.getUI();
                if (ui.isFloating()) {
                    // Docks a torn-off bar back into its parent before hiding it. A floating Swing
                    // toolbar sits inside its own window, so removing it from the main panel alone
                    // would leave that window open.
                    ui.setFloating(false, new Point(0,0));
               }

                floatableInfoBar.setVisible(false);
                mainPanel.removeInfoToolBar(this.floatableInfoBar);
            }
        }
    }
    /**
     * Unlike the info bar, the fault bar is hidden and removed without first being docked.
     */
    public void setShowFaultToolBar(boolean aShowFaultToolBar) {
        showFaultToolBar = aShowFaultToolBar;
        NmsMainPanel mainPanel = NmsView.getInstance().getNmsMainPanel();
        if (mainPanel != null) {
            if (aShowFaultToolBar) {
                floatableFaultBar.setVisible(true);
                mainPanel.addFaultToolBar(this.floatableFaultBar);
            }
            else {
                floatableFaultBar.setVisible(false);
                mainPanel.removeFaultToolBar(this.floatableFaultBar);
            }
        }
    }
    public void switchToNetwork() {
        floatableInfoBar.switchToNetwork();
    }
    public void switchToMesh() {
        floatableInfoBar.switchToMesh();
    }
    public void switchToAp() {
        floatableInfoBar.switchToAp();
    }
    public void switchToController() {
        floatableInfoBar.switchToController();
    }
    public void switchToCis() {
        floatableInfoBar.switchToController();
    }
    public void switchToCpe() {
        floatableInfoBar.switchToCpe();
    }
    /**
     * Stores the AP in the info bar; applyCpeFilter and applyCpeInfoFilter below then use that
     * same filter.
     */
    public void filterCpesByAp(ApNode ap) {
        floatableInfoBar.setCpeFilter(ap);
    }
    public void refreshInfoBar() {
        this.floatableInfoBar.refreshPanels();
    }

    /**
     * Filtering is done by the info bar, so the result depends on the AP last given to
     * filterCpesByAp.
     */
    public Collection<CpeNode> applyCpeFilter(Collection<CpeNode> inputCollection)
    {
        return floatableInfoBar.applyCpeFilter(inputCollection);
    }
    public Collection<CpeInfo> applyCpeInfoFilter(Collection<CpeInfo> inputCollection)
    {
        return floatableInfoBar.applyCpeInfoFilter(inputCollection);
    }
    public NtMgrViewInfo getSelectedNtMgrViewInfo() {
        return selectedNtMgrViewInfo;
    }
    public void setSelectedNtMgrViewInfo(NtMgrViewInfo selectedNtMgrViewInfo) {
        this.selectedNtMgrViewInfo = selectedNtMgrViewInfo;
        String title = (selectedNtMgrViewInfo == null ? "No AP Group node selected" : selectedNtMgrViewInfo.toString());
        floatableInfoBar.setValues(selectedNtMgrViewInfo);
        floatableInfoBar.setVisible(showInfoToolBar);
    }
}
