package com.renrator.nms.client.view;
import com.renrator.nms.ap.client.view.NmsNetworkApPanel;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.model.RenratorApGroup;
import com.renrator.nms.cis.model.RenratorCis;
import com.renrator.nms.client.cis.NmsCisPanel;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.imagemap.ApGraphPanel;
import com.renrator.nms.client.view.imagemap.ApGroupGraphPanel;
import com.renrator.nms.client.view.imagemap.CISGraphPanel;
import com.renrator.nms.client.view.imagemap.ControllerGraphPanel;
import com.renrator.nms.client.view.imagemap.GraphPanel;
import com.renrator.nms.client.view.imagemap.NetworkGraphPanel;
import com.renrator.nms.client.view.imagemap.NmsGraphPanel;
import com.renrator.nms.cpe.client.view.NmsNetworkCpePanel;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.model.RenratorController;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.Hashtable;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * this class displays graphical views of Mesh Topology and System Images Also
 * this provides various actions possible on Mesh Topology and System Images
 */
public class NmsMainPanel extends javax.swing.JPanel implements IModelUpdate {
    private JTabbedPane tabbedMeshPane;  // for multiple mesh
    private NmsMeshPanel curMeshPanel;
    private NmsControllerPanel curCtrlPanel;
    private NmsCisPanel curCisPanel;
    private NmsApPanel curApGrpPanel;
    private GraphPanel curGraphPanel;
    private RenratorToolBar renratorToolBar;
    /**
     * These three tables are static, so every instance of this class shares them. They are keyed
     * by the id as a decimal string, so mesh 7 is stored under "7". Lookups must build the key the
     * same way.
     */
    private static Hashtable<String, NmsMeshPanel> hiddenMeshPanel = new Hashtable<String, NmsMeshPanel>();
    private static Hashtable<String, NmsControllerPanel> hiddenCtrlPanel = new Hashtable<String, NmsControllerPanel>();
    private static Hashtable<String, NmsCisPanel> hiddenCisPanel = new Hashtable<String, NmsCisPanel>();
    private NmsNetworkPanel superMeshPanel;
    private NmsNetworkCpePanel networkCpePanel;

    /**
     * Keyed by the trimmed AP group name. It is read and written only while holding its own
     * monitor, in getNmsApGroupPanel.
     */
    private HashMap<String, NmsApPanel> apPanelMap = new HashMap<String, NmsApPanel>();

    /**
     * A panel without the read-write lock gets a read-only prefix. When no panel is passed, it is
     * looked up by id, including hidden panels. If none is found, the plain title is kept.
     */
    private String getTitleString(RenratorMesh ftMesh, NmsMeshPanel nmsMeshPanel, int curMeshId) {
        String titleString = ftMesh.toTitleString();
        if (nmsMeshPanel == null) nmsMeshPanel = getMeshPane(curMeshId);
        if (nmsMeshPanel != null) {
            if (!nmsMeshPanel.haveRwLock()) titleString = Utils.getBundleString("(Read_Only)_") + titleString;
        }
        return titleString;
    }

    private String getTitleString(RenratorController ftCtrl, NmsControllerPanel nmsCtrlPanel, int curCtrlId) {
        String titleString = ftCtrl.toTitleString();
        if (nmsCtrlPanel == null)
            nmsCtrlPanel = getControllerPane(curCtrlId);
        if (nmsCtrlPanel != null) {
            if (!nmsCtrlPanel.haveRwLock())
                titleString = Utils.getBundleString("(Read_Only)_") + titleString;
        }
        return titleString;
    }

    private String getTitleString(RenratorCis ftCtrl, NmsCisPanel nmsCtrlPanel, int curCtrlId) {
        String titleString = ftCtrl.toTitleString();
        if (nmsCtrlPanel == null)
            nmsCtrlPanel = getCisPane(curCtrlId);
        if (nmsCtrlPanel != null) {
            if (!nmsCtrlPanel.haveRwLock())
                titleString = Utils.getBundleString("(Read_Only)_") + titleString;
        }
        return titleString;
    }


    /**
     * The read-only prefix needs both conditions: no read-write lock, and group access equal to 1.
     * nmsApPanel must not be null because it supplies the name.
     */
    public String getTitleString(RenratorApGroup ftApGroup, NmsApPanel nmsApPanel) {
        String titleString = nmsApPanel.getApGroupName();
        if (!nmsApPanel.isHaveRwLock()) {
            if (ftApGroup.getAccess() == 1) {
                titleString = Utils.getBundleString("(Read_Only)_") + titleString;
            }
        }
        return titleString;
    }

    /**
     * The title is always the same bundle string, whatever panel is passed.
     */
    private String getTitleString(NmsNetworkCpePanel nmsNetworkCpePanel) {
        String titleString = Utils.getBundleString("HotClient_View");
        return titleString;
    }

    /**
     * The loop starts at index 1, so the first tab is never recoloured. Every tab that is neither
     * a CPE nor an AP tab must be a JSplitPane, or the cast below throws ClassCastException.
     */
    public void setMeshPaneError(int meshId, boolean errorIsPresent) {
        int count = tabbedMeshPane.getTabCount();
        NmsClientLogManager.getLogger().fine("Mesh Pane Error presnt is " + errorIsPresent);
        for (int i = 1; i < count; i++) {
            Component componet = tabbedMeshPane.getComponentAt(i);
            if (componet instanceof NmsNetworkCpePanel) {
            } else if (componet instanceof NmsNetworkApPanel) {
            } else {
                JSplitPane splitPane = (JSplitPane) tabbedMeshPane.getComponentAt(i);
                if (splitPane instanceof NmsMeshPanel) {
                    NmsMeshPanel pane = (NmsMeshPanel) splitPane;
                    if (pane.getMeshId() == meshId) {
                        if (errorIsPresent) {
                            // Black on yellow marks a tab with an error. Clearing the error copies
                            // the tab pane's own colours back.
                            tabbedMeshPane.setBackgroundAt(i, Color.black);
                            tabbedMeshPane.setForegroundAt(i, Color.yellow);
                        } else {
                            tabbedMeshPane.setBackgroundAt(i, tabbedMeshPane.getBackground());
                            tabbedMeshPane.setForegroundAt(i, tabbedMeshPane.getForeground());
                        }
                    }
                }
            }
        }
    }

    /**
     * Same colour rule as setMeshPaneError, applied to every CPE tab from index 1 on.
     */
    public void setCpePaneError(boolean isError) {
        NmsClientLogManager.getLogger().fine("CPE Pane Error presnt is " + isError);
        int count = tabbedMeshPane.getTabCount();
        for (int i = 1; i < count; i++) {
            Component component = tabbedMeshPane.getComponentAt(i);
            if (component instanceof NmsNetworkCpePanel) {
                if (isError) {
                    tabbedMeshPane.setBackgroundAt(i, Color.black);
                    tabbedMeshPane.setForegroundAt(i, Color.yellow);
                } else {
                    tabbedMeshPane.setBackgroundAt(i, tabbedMeshPane.getBackground());
                    tabbedMeshPane.setForegroundAt(i, tabbedMeshPane.getForeground());
                }
            }
        }
    }


    /**
     * Checks visible tabs only, while getMeshPane also checks the hidden table. In HotviewLite
     * mode it returns the current mesh panel for any meshId.
     */
    public NmsMeshPanel getTabbedMeshPane(int meshId) {
        NmsMeshPanel pane = null;
        if (!RenratorUtil.isModeHotviewLite()) {
            if (tabbedMeshPane != null) {
                int count = tabbedMeshPane.getTabCount();
                for (int i = 0; i < count; i++) {
                    Component componet = tabbedMeshPane.getComponentAt(i);
                    if (componet instanceof NmsNetworkCpePanel)
                        continue;
                    else if (componet instanceof NmsNetworkApPanel)
                        continue;
                    else if (componet instanceof JSplitPane) {
                        JSplitPane splitPane = (JSplitPane) componet;
                        if (splitPane instanceof NmsMeshPanel) {
                            pane = (NmsMeshPanel) splitPane;
                            if (pane.getMeshId() == meshId)
                                return pane;
                        }
                    }
                }
            }
            return null;
        } else return curMeshPanel;
    }

    /**
     * Visible tabs are searched before the hidden table, so a tab wins over a hidden entry with
     * the same id. Returns null when neither holds the mesh.
     */
    public NmsMeshPanel getMeshPane(int meshId) {
        NmsMeshPanel pane = null;
        if (!RenratorUtil.isModeHotviewLite()) {
            if (tabbedMeshPane != null) {
                int count = tabbedMeshPane.getTabCount();
                for (int i = 0; i < count; i++) {
                    Component componet = tabbedMeshPane.getComponentAt(i);
                    if (componet instanceof NmsNetworkCpePanel)
                        continue;
                    else if (componet instanceof NmsNetworkApPanel)
                        continue;

                    // Tabs that get past the two type checks are assumed to be JSplitPanes.
                    JSplitPane splitPane = (JSplitPane) tabbedMeshPane.getComponentAt(i);
                    if (splitPane instanceof NmsMeshPanel) {
                        pane = (NmsMeshPanel) splitPane;
                        if (pane.getMeshId() == meshId)
                            return pane;
                    }
                }
            }
            if (hiddenMeshPanel != null) {
                JSplitPane splitPane = hiddenMeshPanel.get("" + meshId);
                if (splitPane instanceof NmsMeshPanel) {
                    pane = (NmsMeshPanel) splitPane;
                    // The id is checked again, so an entry stored under the wrong key is not
                    // returned.
                    if (pane.getMeshId() == meshId)
                        return pane;
                }
            }
            return null;
        } else return curMeshPanel;
    }

    /**
     * Visible tabs only. getControllerPane also checks the hidden table.
     */
    public NmsControllerPanel getTabbedControllerPane(int ctrlId) {
        NmsControllerPanel pane = null;
        if (!RenratorUtil.isModeHotviewLite()) {
            if (tabbedMeshPane != null) {
                int count = tabbedMeshPane.getTabCount();
                for (int i = 0; i < count; i++) {
                    Component componet = tabbedMeshPane.getComponentAt(i);
                    if (componet instanceof NmsNetworkCpePanel)
                        continue;
                    else if (componet instanceof NmsNetworkApPanel)
                        continue;

                    JSplitPane splitPane = (JSplitPane) tabbedMeshPane.getComponentAt(i);
                    if (splitPane instanceof NmsControllerPanel) {
                        pane = (NmsControllerPanel) splitPane;
                        if (pane.getCurrentCtrlId() == ctrlId)
                            return pane;
                    }
                }
            }
            return null;
        } else return curCtrlPanel;
    }

    /**
     * Visible tabs only. getCisPane also checks the hidden table.
     */
    public NmsCisPanel getTabbedCisPane(int ctrlId) {
        NmsCisPanel pane = null;
        if (!RenratorUtil.isModeHotviewLite()) {
            if (tabbedMeshPane != null) {
                int count = tabbedMeshPane.getTabCount();
                for (int i = 0; i < count; i++) {
                    Component componet = tabbedMeshPane.getComponentAt(i);
                    if (componet instanceof NmsNetworkCpePanel)
                        continue;
                    else if (componet instanceof NmsNetworkApPanel)
                        continue;

                    JSplitPane splitPane = (JSplitPane) tabbedMeshPane.getComponentAt(i);
                    if (splitPane instanceof NmsCisPanel) {
                        pane = (NmsCisPanel) splitPane;
                        if (pane.getCurrentCisId() == ctrlId)
                            return pane;
                    }
                }
            }
            return null;
        } else return curCisPanel;
    }

    public NmsControllerPanel getControllerPane(int ctrlId) {
        NmsControllerPanel pane = null;
        if (!RenratorUtil.isModeHotviewLite()) {
            if (tabbedMeshPane != null) {
                int count = tabbedMeshPane.getTabCount();
                for (int i = 0; i < count; i++) {
                    Component componet = tabbedMeshPane.getComponentAt(i);
                    if (componet instanceof NmsNetworkCpePanel)
                        continue;
                    else if (componet instanceof NmsNetworkApPanel)
                        continue;

                    JSplitPane splitPane = (JSplitPane) tabbedMeshPane.getComponentAt(i);
                    if (splitPane instanceof NmsControllerPanel) {
                        pane = (NmsControllerPanel) splitPane;
                        if (pane.getCurrentCtrlId() == ctrlId)
                            return pane;
                    }
                }
            }
            if (hiddenCtrlPanel != null) {
                JSplitPane splitPane = hiddenCtrlPanel.get("" + ctrlId);
                if (splitPane instanceof NmsControllerPanel) {
                    pane = (NmsControllerPanel) splitPane;
                    if (pane.getCurrentCtrlId() == ctrlId)
                        return pane;
                }
            }
            return null;
        } else return curCtrlPanel;
    }

    public NmsCisPanel getCisPane(int ctrlId) {
        NmsCisPanel pane = null;
        if (!RenratorUtil.isModeHotviewLite()) {
            if (tabbedMeshPane != null) {
                int count = tabbedMeshPane.getTabCount();
                for (int i = 0; i < count; i++) {
                    Component componet = tabbedMeshPane.getComponentAt(i);
                    if (componet instanceof NmsNetworkCpePanel)
                        continue;
                    else if (componet instanceof NmsNetworkApPanel)
                        continue;

                    JSplitPane splitPane = (JSplitPane) tabbedMeshPane.getComponentAt(i);
                    if (splitPane instanceof NmsCisPanel) {
                        pane = (NmsCisPanel) splitPane;
                        if (pane.getCurrentCisId() == ctrlId)
                            return pane;
                    }
                }
            }
            if (hiddenCisPanel != null) {
                JSplitPane splitPane = hiddenCisPanel.get("" + ctrlId);
                if (splitPane instanceof NmsCisPanel) {
                    pane = (NmsCisPanel) splitPane;
                    if (pane.getCurrentCisId() == ctrlId)
                        return pane;
                }
            }
            return null;
        } else return curCisPanel;
    }


    public NmsNetworkPanel getSuperMeshPanel() {
        return superMeshPanel;
    }

    /**
     * to provide access to NmsNetworkCpePanel
     *
     * @return NmsNetworkCpePanel
     */
    public NmsNetworkCpePanel getNetworkCpePanel() {
        return networkCpePanel;
    }

    /**
     * Searches the visible tabs in order. If a CPE tab comes before the AP tab, the search ends
     * there with null, so tab order decides the result. A name match is tried first, then a lookup
     * by serial number, where -1 means no serial. A null groupName never matches, because
     * String.equals(null) is false. In HotviewLite mode the current AP group panel is returned
     * whatever the arguments.
     */
    public NmsApPanel getTabbedApGroupPanel(int serialNo, String groupName) {
        NmsApPanel apPanel = null;
        if (!RenratorUtil.isModeHotviewLite()) {
            int count = tabbedMeshPane.getTabCount();
            for (int i = 0; i < count; i++) {
                Component componet = tabbedMeshPane.getComponentAt(i);
                if (componet instanceof NmsNetworkCpePanel)
                    return null;
                else if (componet instanceof NmsNetworkApPanel) {
                    NmsNetworkApPanel apGroupPane = (NmsNetworkApPanel) componet;
                    for (int index = 0; index < apGroupPane.getTabCount(); index++) {
                        Component c = apGroupPane.getComponentAt(index);
                        if (c instanceof NmsNtMgrApPanel)
                            continue;
                        // Every AP sub-tab other than the NmsNtMgrApPanel must be a JSplitPane, or
                        // this cast throws ClassCastException.
                        JSplitPane spane = (JSplitPane) c;
                        if (spane instanceof NmsApPanel) {
                            apPanel = (NmsApPanel) spane;
                            if (groupName != null && apPanel.getApGroupName().equals(groupName)) {
                                return apPanel;
                            } else if (serialNo != -1 && !apPanel.getApGroupName(serialNo).equals("") &&
                                    apPanel.getApGroupName(serialNo).equals(groupName)) {
                                return apPanel;
                            }
                        }
                    }
                }
            }
            return null;
        } else return getCurApGrpPanel();
    }

    /**
     * The lock makes check-then-create atomic, so each trimmed name gets one panel and one tab.
     * Names that differ only by surrounding spaces share a panel. groupName must not be null.
     */
    private NmsApPanel getNmsApGroupPanel(String groupName, boolean haveRwLock) {
        synchronized (apPanelMap) {
            NmsApPanel apPanel = apPanelMap.get(groupName.trim());
            if (apPanel == null) {
                apPanel = new NmsApPanel(groupName, haveRwLock);
                apPanelMap.put(groupName.trim(), apPanel);
                getApGroupTabbedPane().add(groupName.trim(), apPanel);
            }
            return apPanel;
        }
    }

    /**
     * Unlike getTabbedApGroupPanel, this has no HotviewLite shortcut, and a CPE tab does not stop
     * the search. tabbedMeshPane must already exist.
     */
    public NmsApPanel getApGroupPanel(int serialNo, String groupName) {
        NmsApPanel apPanel = null;
        int count = tabbedMeshPane.getTabCount();
        for (int i = 0; i < count; i++) {
            Component componet = tabbedMeshPane.getComponentAt(i);
            if (componet instanceof NmsNetworkApPanel) {
                NmsNetworkApPanel apGroupPane = (NmsNetworkApPanel) componet;
                for (int index = 0; index < apGroupPane.getTabCount(); index++) {
                    Component c = apGroupPane.getComponentAt(index);
                    if (c instanceof NmsNtMgrApPanel)
                        continue;
                    JSplitPane spane = (JSplitPane) c;
                    if (spane instanceof NmsApPanel) {
                        apPanel = (NmsApPanel) spane;
                        if (groupName != null && apPanel.getApGroupName().equals(groupName)) {
                            return apPanel;
                        } else if (serialNo != -1 && !apPanel.getApGroupName(serialNo).equals("") &&
                                apPanel.getApGroupName(serialNo).equals(groupName)) {
                            return apPanel;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * get the ApGroupGraphPanel of the AP group view panel
     *
     * @return ApGroupGraphPanel
     */
    public ApGroupGraphPanel getApGroupGraphPanel() {
        NmsApPanel apPanel = null;
        int count = tabbedMeshPane.getTabCount();
        for (int i = 0; i < count; i++) {
            Component componet = tabbedMeshPane.getComponentAt(i);
            if (componet instanceof NmsNetworkApPanel) {
                NmsNetworkApPanel apGroupPane = (NmsNetworkApPanel) componet;
                for (int index = 0; index < apGroupPane.getTabCount(); index++) {
                    Component c = apGroupPane.getComponentAt(index);
                    if (c instanceof NmsNtMgrApPanel) {
                        NmsNtMgrApPanel panel = (NmsNtMgrApPanel) c;
                        return panel.getApGraphPanel();
                    }
                }
            }
        }
        return null;
    }

    /**
     * this method used to get the complete AP Group view panel
     *
     * @return NmsNtMgrApPanel
     */
    public NmsNtMgrApPanel getApGroupViewPanel() {
        int count = tabbedMeshPane.getTabCount();
        for (int i = 0; i < count; i++) {
            Component componet = tabbedMeshPane.getComponentAt(i);
            if (componet instanceof NmsNetworkApPanel) {
                NmsNetworkApPanel apGroupPane = (NmsNetworkApPanel) componet;
                for (int index = 0; index < apGroupPane.getTabCount(); index++) {
                    Component c = apGroupPane.getComponentAt(index);
                    if (c instanceof NmsNtMgrApPanel) {
                        NmsNtMgrApPanel panel = (NmsNtMgrApPanel) c;
                        return panel;
                    }
                }
            }
        }
        return null;
    }


    /**
     * Returns the AP group tabbed pane only while an NmsNetworkApPanel tab is present in the main
     * tab pane.
     */
    public NmsNetworkApPanel getStandaloneApTab() {
        int count = tabbedMeshPane.getTabCount();
        for (int i = 0; i < count; i++) {
            Component componet = tabbedMeshPane.getComponentAt(i);
            if (componet instanceof NmsNetworkApPanel) {
                if (getApGroupTabbedPane() != null)
                    return getApGroupTabbedPane();
            }
        }
        return null;
    }

    public NmsControllerPanel getNmsControllerPanel() {
        return curCtrlPanel;
    }

    public NmsCisPanel getNmsCisPanel() {
        return curCisPanel;
    }

    /**
     * A mesh panel takes priority. With no mesh panel, 0 means an AP group panel is current and -1
     * means neither.
     */
    public int getCurMeshId() {
        if (curMeshPanel != null)
            return curMeshPanel.getMeshId();
        else {
            if (RenratorUtil.isModeHotviewLite())
                NmsClientLogManager.getLogger().fine("Debug for bug 269: curMeshPanel is null");
            if (getCurApGrpPanel() != null)
                return 0;
        }
        return -1;
    }

    public String getCurApGroupName() {
        if (getCurApGrpPanel() != null)
            return getCurApGrpPanel().getApGroupName();
        return "";
    }

    /**
     * Order of precedence: mesh id, then 0 for an AP group, then controller id, then CIS id, then
     * -1. The number alone does not tell which kind of panel it came from.
     */
    public int getCurPanelId() {
        if (curMeshPanel != null)
            return curMeshPanel.getMeshId();
        else {
            if (RenratorUtil.isModeHotviewLite()) Debug.print("Debug for bug 269: curMeshPanel is null");
            if (curApGrpPanel != null)
                return 0;

            if (curCtrlPanel != null)
                return curCtrlPanel.getCurrentCtrlId();
            else if (curCisPanel != null)
                return curCisPanel.getCurrentCisId();

        }
        return -1;
    }

    public int getCurCtrlId() {
        if (curCtrlPanel != null)
            return curCtrlPanel.getCurrentCtrlId();
        return -1;
    }

    public int getCurCisId() {
        if (curCisPanel != null)
            return curCisPanel.getCurrentCisId();
        return -1;
    }

    /**
     * JTabbedPane.setSelectedComponent throws IllegalArgumentException for a component that is not
     * a tab. The mesh therefore needs a visible tab, not just a hidden entry or none.
     */
    public void setCurMeshPane(int meshId) {
        tabbedMeshPane.setSelectedComponent(getMeshPane(meshId));
    }

    /**
     * Same rule as setCurMeshPane: the controller must have a visible tab.
     */
    public void setCurControllerPane(int ctrlId) {
        tabbedMeshPane.setSelectedComponent(getControllerPane(ctrlId));
    }

    /**
     * Same rule as setCurMeshPane: the CIS must have a visible tab.
     */
    public void setCurCisPane(int ctrlId) {
        tabbedMeshPane.setSelectedComponent(getCisPane(ctrlId));
    }

    public RenratorToolBar getRenratorToolBar() {
        return renratorToolBar;
    }

    /**
     * Access NetworkGraphPanel of the super mesh panel
     *
     * @return NetworkGraphPanel for superMesh
     */
    public NetworkGraphPanel getNetworkGraphPanel() {
        // superMeshPanel must be set before this is called.
        return superMeshPanel.getNetworkGraphPanel();
    }

    /**
     * access graph panels
     *
     * @param meshId id of the mesh
     * @return NmsGraphPanel of a mesh
     */
    public NmsGraphPanel getNmsGraphPanel(int meshId) {
        NmsGraphPanel graphPanel = null;
        NmsMeshPanel meshPanel = getMeshPane(meshId);
        if (meshPanel != null) {
            graphPanel = meshPanel.getNmsGraphPanel();
        }
        return graphPanel;
    }

    public ControllerGraphPanel getCtrlGraphPanel(int ctrlId) {
        ControllerGraphPanel graphPanel = null;
        NmsControllerPanel ctrlPanel = getControllerPane(ctrlId);
        if (ctrlPanel != null) {
            graphPanel = ctrlPanel.getControllerGraphPanel();
        }
        return graphPanel;
    }

    public CISGraphPanel getCisGraphPanel(int cisId) {
        CISGraphPanel graphPanel = null;
        NmsCisPanel cisPanel = getCisPane(cisId);
        if (cisPanel != null) {
            graphPanel = cisPanel.getCISGraphPanel();
        }
        return graphPanel;
    }

    /**
     * Resolves the group through getApGroupPanel, so the same name-then-serial matching applies.
     */
    public ApGraphPanel getApGraphPanel(int serialNo, String groupName) {
        ApGraphPanel apGrpGraphPanel = null;
        NmsApPanel apGrpPanel = getApGroupPanel(serialNo, groupName);
        if (apGrpPanel != null) {
            apGrpGraphPanel = apGrpPanel.getApGraphPanel();
        }
        return apGrpGraphPanel;
    }

    public GraphPanel getGraphPanel() {
        return curGraphPanel;
    }

    public Component getCurrentPanel() {
        return tabbedMeshPane.getSelectedComponent();
    }

    /**
     * Any node rename triggers a refresh of every view, not just the view holding the node.
     */
    public void nodeNameChanged(NmsNode nmsNode) {
        refreshAllViews();
    }

    public void apNodeNameChanged(ApNode apNode) {
        refreshAllViews();
    }

    public void ctrlNodeNameChanged(ControllerNode ctrlNode) {
        refreshAllViews();
    }


    public void clearSelectableRegion() {
    }

    /**
     * repaints the current graph panel when a node reports up
     *
     * @param n node
     */

    public void nodeReportedUp(NmsNode n) {
        // curGraphPanel must be set before node events arrive.
        curGraphPanel.repaint();
    }

    public void refreshFaults() {
        // The current graph is repainted first, then the whole main panel.
        curGraphPanel.repaint();
        repaint();
    }
}
