/*
 * Keeps one floatable vertical toolbar that shows a scrollable tabbed pane of summary panels for
 * whatever is selected in the client. The switchTo methods rebuild the tab set for a view mode:
 * they remove unwanted tabs by title and append the wanted wrapper panels. Each rebuild first
 * saves the selected tab index under the mode being left, then restores the index saved for the
 * new mode. The setValues overloads pass a selected node or mesh to the matching sub-panel. The
 * CPE filter panel also filters node collections for other callers.
 */
package com.renrator.nms.client.view.infodisplay;

import com.renrator.nms.ap.client.view.infodisplay.ApInfoPanel;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.client.cis.CisInfoPanel;
import com.renrator.nms.client.nt.NtMgrViewInfo;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.cpe.client.view.infodisplay.CpeInfoPanel;
import com.renrator.nms.cpe.client.view.panels.CpeFilterPanel;
import com.renrator.nms.cpe.config.CpeInfo;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.ctrl.client.infodisplay.ControllerInfoPanel;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.gui.RenratorTabbedPane;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Point;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.plaf.basic.BasicToolBarUI;

public class FloatableInfoBar extends JToolBar {
  /**
   * Tabs are found again by their title strings, so each title passed to add must match the one
   * later passed to indexOfTab.
   */
  private RenratorTabbedPane infoPanel = null;
  private NmsInfoPanel nodeInfoSubPanel = null;
  private MeshInfoPanel meshInfoSubPanel = null;
  private ControllerInfoPanel ctrlInfoPanel = null;
  private ApInfoPanel apInfoSubPanel = null;
  private CpeInfoPanel cpeInfoSubPanel = null;
  private CisInfoPanel cisInfoSubPanel = null;
  /**
   * Wrapper panels that become tabs, each holding a sub-panel in its center. cpeFilterPanel is
   * created as a CpeFilterPanel and is cast back to that type wherever its filter methods are
   * used.
   */
  private JPanel meshPanel, nodePanel, ctrlPanel, apPanel, cpeTabPanel,
      cpeFilterPanel,cisPanel;

  /**
   * The view mode the tab set was last built for; also the key of selectedIndexMap.
   */
  private enum State {
    NETWORK, MESH, AP, CONTROLLER, CPE,CIS
  };

  private State infoBarState = State.NETWORK;
  /**
   * Tab index that was selected when each mode was last left; modes never left have no entry.
   */
  private HashMap<State, Integer> selectedIndexMap = new HashMap<State, Integer>();
  /**
   * Read on every getInstance call, so a change to this flag shows or hides the shared bar on the
   * next call.
   */
  public static boolean showInfoPopup = true;
  public static FloatableInfoBar instance = null;

  /**
   * Creates the instance once under the class lock, then applies showInfoPopup to its visibility
   * on every call.
   */
  public static synchronized FloatableInfoBar getInstance() {
    if (instance == null) {
      instance = new FloatableInfoBar();
    }
    if (showInfoPopup) {
      instance.setVisible(true);
    } else {
      instance.setVisible(false);
    }
    return instance;
  }

  /**
   * Private, so instances come only from getInstance. The tabbed pane must exist before it is
   * wrapped in the scroll pane that is added to the toolbar.
   */
  private FloatableInfoBar() {
    super();
    setName("Context Information");
    setOrientation(JToolBar.VERTICAL);
    setFloatable(true);
    createInfoPanel();
    JScrollPane jScrollPane = new JScrollPane();
    jScrollPane.setViewportView(infoPanel);
    add(jScrollPane);
  }

  /**
   * Sets this toolbar to be undocked and sets its position for that state.
   * 
   * @param f
   *          true to float, else false
   * @param x
   *          x position when floating
   * @param y
   *          y position when floating
   */
  public void setFloating(boolean f, int x, int y) {
    try {
      // This assumes the installed UI is a BasicToolBarUI; any other UI causes a
      // ClassCastException, which is logged and leaves the bar unchanged.
      BasicToolBarUI tbui = (BasicToolBarUI) getUI();
      tbui.setFloating(f, new Point(x, y));
      tbui.setFloatingLocation(x, y);
    } catch (Exception ex) {
      Debug.error(ex);
    }
  }

  public void setValues(NmsNode selectedNode) {
    try {
      // With no node selected, the bar falls back to the mesh currently shown by NmsView, which
      // clears the node panel and loads the mesh summary.
      if (selectedNode == null) {
        int meshId = NmsView.getInstance().getCurrentMeshId();
        setValues(meshId);
      } else {
        // A selected node updates both the node summary and the mesh summary.
        nodeInfoSubPanel.setValues(selectedNode);
        meshInfoSubPanel.setValues(selectedNode);
      }
    } catch (Exception ex) {
      Debug.error(ex);
    }
  }

  public void setValues(ControllerNode selectedNode) {
    String fn = "[GUI] FloatableInfoBar :: setValues(ControllerNode ctrlNode)";
    try {
      ctrlInfoPanel.setValues(selectedNode);
    } catch (Exception ex) {
      // Only the exception message is printed; the panel keeps its previous values.
      Debug.print(fn + " < " + ex.getMessage() + " >");
    }
  }
  
  
  public void setValues(CisNode selectedNode) {
    String fn = "[GUI] FloatableInfoBar :: setValues(CisNode ctrlNode)";
    try {
      cisInfoSubPanel.setValues(selectedNode);
    } catch (Exception ex) {
      Debug.print(fn + " < " + ex.getMessage() + " >");
    }
  }

  public void setValues(CpeNode selectedNode, int serialNumber) {
    String fn = "[GUI] FloatableInfoBar :: setValues(CpeNode selectedNode)";
    try {
      cpeInfoSubPanel.setValues(selectedNode, serialNumber);
    } catch (Exception ex) {
      Debug.print(fn + " < " + ex.getMessage() + " >");
    }

  }

  public void setValues(ApNode selectedNode) {
    String fn = "[GUI] FloatableInfoBar :: setValues(ApNode " + selectedNode
        + ")";
    try {
      apInfoSubPanel.setValues(selectedNode);
    } catch (Exception ex) {
      Debug.print(fn + " < " + ex.getMessage() + " >");
    }
  }

  public void setValues(int meshId) {
    try {
      // Passing null clears the node summary, so it cannot show a node from another mesh.
      nodeInfoSubPanel.setValues(null);
      meshInfoSubPanel.setValues(meshId);
    } catch (Exception ex) {
    }
  }

  public void setValues(NtMgrViewInfo ntMgrViewInfo) {
    String fn = "[GUI] FloatableInfoBar :: setValues(NtMgrViewInfo "
        + ntMgrViewInfo + ")";
  }

  /**
   * Returns the info panel
   * 
   * @return JTabbedPane
   */
  public RenratorTabbedPane getInfoPanel() {
    return infoPanel;
  }

  public void setInfoPanel(RenratorTabbedPane infoPanel) {
    this.infoPanel = infoPanel;
  }

  /**
   * Builds every wrapper and sub-panel once and adds the first tab set: Mesh, Node, Controller,
   * CIS and AP, with the state left at NETWORK. The CPE panels are built here but become tabs only
   * in switchToCpe.
   */
  public void createInfoPanel() {
    infoPanel = new RenratorTabbedPane();
    meshPanel = new JPanel();
    meshPanel.setLayout(new BorderLayout());
    meshInfoSubPanel = new MeshInfoPanel();
    meshPanel.add(meshInfoSubPanel, "Center");

    nodePanel = new JPanel();
    nodePanel.setLayout(new BorderLayout());
    nodeInfoSubPanel = new NmsInfoPanel();
    nodePanel.add(nodeInfoSubPanel, "Center");

    ctrlPanel = new JPanel();
    ctrlPanel.setLayout(new BorderLayout());
    ctrlInfoPanel = new ControllerInfoPanel();
    ctrlPanel.add(ctrlInfoPanel, "Center");
    
    cisPanel = new JPanel();
    cisPanel.setLayout(new BorderLayout());
    cisInfoSubPanel = new CisInfoPanel();
    cisPanel.add(cisInfoSubPanel, BorderLayout.CENTER);

    apPanel = new JPanel();
    apPanel.setLayout(new BorderLayout());
    apInfoSubPanel = new ApInfoPanel();
    apPanel.add(apInfoSubPanel, "Center");

    cpeTabPanel = new JPanel();
    cpeTabPanel.setLayout(new BorderLayout());
    cpeInfoSubPanel = new CpeInfoPanel(false);
    cpeTabPanel.add(cpeInfoSubPanel, "Center");
    cpeFilterPanel = new CpeFilterPanel();

    infoPanel.add(Utils.getBundleString("Mesh_Summary"), meshPanel);
    infoPanel.add(Utils.getBundleString("Node_Summary"), nodePanel);
    infoPanel.add(Utils.getBundleString("Controller_Summary"), ctrlPanel);
    infoPanel.add(Utils.getBundleString("CIS_Summary"), cisPanel);
    if (RenratorUtil.isModeStatic()) {
      // The controller tab can only be disabled by position, so its index is looked up after it
      // has been added.
      int index = infoPanel.indexOfComponent(ctrlPanel);
      infoPanel.setEnabledAt(index, false);
    }
    infoPanel.add(Utils.getBundleString("AP_Summary"), apPanel);
  }

  public void switchToNetwork() {
    // Must run before infoBarState changes, so the current tab index is saved under the mode being
    // left.
    setCurrentIndex();
    int tabIndex = infoPanel.indexOfTab(Utils.getBundleString("Node_Summary"));
    if (tabIndex != -1) {
      infoPanel.removeTabAt(tabIndex);
    }

    tabIndex = infoPanel
        .indexOfTab(Utils.getBundleString("Controller_Summary"));
    if (tabIndex != -1) {
      infoPanel.removeTabAt(tabIndex);
    }

    tabIndex = infoPanel.indexOfTab(Utils.getBundleString("AP_Summary"));
    if (tabIndex != -1) {
      infoPanel.removeTabAt(tabIndex);
    }

    tabIndex = infoPanel.indexOfTab(CpeGuiUtils.getBundleString("CPE_Summary"));
    if (tabIndex != -1) {
      infoPanel.removeTabAt(tabIndex);
    }

    // The filter tab is found by the same literal title that switchToCpe gives it.
    tabIndex = infoPanel.indexOfTab("CPE View Filter");
    if (tabIndex != -1) {
      infoPanel.removeTabAt(tabIndex);
    }

    // JTabbedPane's add moves a component that is already a tab to the end instead of adding it
    // twice. Re-adding the mesh panel therefore leaves a single Mesh tab.
    infoPanel.add(Utils.getBundleString("Mesh_Summary"), meshPanel);
    infoBarState = State.NETWORK;
    goToSavedIndex();
  }

  public void switchToMesh() {
    // From the first tab set [Mesh, Node, Controller, CIS, AP], removing Controller gives [Mesh,
    // Node, CIS, AP]. Re-adding Mesh, then Node, then AP moves each to the end, which gives [CIS,
    // Mesh, Node, AP].
    setCurrentIndex();
    int tabIndex = infoPanel
        .indexOfTab(Utils.getBundleString("Controller_Summary"));
    if (tabIndex != -1) {
      infoPanel.removeTabAt(tabIndex);
    }

    tabIndex = infoPanel.indexOfTab(CpeGuiUtils.getBundleString("CPE_Summary"));
    if (tabIndex != -1) {
      infoPanel.removeTabAt(tabIndex);
    }

    tabIndex = infoPanel.indexOfTab("CPE View Filter");
    if (tabIndex != -1) {
      infoPanel.removeTabAt(tabIndex);
    }

    infoPanel.add(Utils.getBundleString("Mesh_Summary"), meshPanel);
    infoPanel.add(Utils.getBundleString("Node_Summary"), nodePanel);
    infoPanel.add(Utils.getBundleString("AP_Summary"), apPanel);
    infoBarState = State.MESH;
    goToSavedIndex();
  }

  public void switchToAp() {
    setCurrentIndex();
    int tabIndex = infoPanel.indexOfTab(Utils.getBundleString("Mesh_Summary"));
    if (tabIndex != -1) {
      infoPanel.removeTabAt(tabIndex);
    }

    tabIndex = infoPanel.indexOfTab(Utils.getBundleString("Node_Summary"));
    if (tabIndex != -1) {
      infoPanel.removeTabAt(tabIndex);
    }

    tabIndex = infoPanel
        .indexOfTab(Utils.getBundleString("Controller_Summary"));
    if (tabIndex != -1) {
      infoPanel.removeTabAt(tabIndex);
    }

    tabIndex = infoPanel.indexOfTab(CpeGuiUtils.getBundleString("CPE_Summary"));
    if (tabIndex != -1) {
      infoPanel.removeTabAt(tabIndex);
    }
    tabIndex = infoPanel.indexOfTab("CPE View Filter");
    if (tabIndex != -1) {
      infoPanel.removeTabAt(tabIndex);
    }
    // The AP tab is appended last. If it is already present, JTabbedPane moves it rather than
    // adding it a second time.
    infoPanel.add(Utils.getBundleString("AP_Summary"), apPanel);
    infoBarState = State.AP;
    goToSavedIndex();
  }

  public void switchToController() {
    setCurrentIndex();
    int tabIndex = infoPanel.indexOfTab(Utils.getBundleString("Mesh_Summary"));
    if (tabIndex != -1) {
      infoPanel.removeTabAt(tabIndex);
    }

    tabIndex = infoPanel.indexOfTab(Utils.getBundleString("Node_Summary"));
    if (tabIndex != -1) {
      infoPanel.removeTabAt(tabIndex);
    }

    tabIndex = infoPanel.indexOfTab(Utils.getBundleString("AP_Summary"));
    if (tabIndex != -1) {
      infoPanel.removeTabAt(tabIndex);
    }

    tabIndex = infoPanel.indexOfTab(CpeGuiUtils.getBundleString("CPE_Summary"));
    if (tabIndex != -1) {
      infoPanel.removeTabAt(tabIndex);
    }

    tabIndex = infoPanel.indexOfTab("CPE View Filter");
    if (tabIndex != -1) {
      infoPanel.removeTabAt(tabIndex);
    }

    // Only the Controller tab is added. Any tab not removed above stays in the pane.
    infoPanel.add(Utils.getBundleString("Controller_Summary"), ctrlPanel);
    infoBarState = State.CONTROLLER;
    goToSavedIndex();
  }
  
  public void switchToCis() {
    setCurrentIndex();
    int tabIndex = infoPanel.indexOfTab(Utils.getBundleString("Mesh_Summary"));
    if (tabIndex != -1) {
      infoPanel.removeTabAt(tabIndex);
    }

    tabIndex = infoPanel.indexOfTab(Utils.getBundleString("Node_Summary"));
    if (tabIndex != -1) {
      infoPanel.removeTabAt(tabIndex);
    }

    tabIndex = infoPanel.indexOfTab(Utils.getBundleString("AP_Summary"));
    if (tabIndex != -1) {
      infoPanel.removeTabAt(tabIndex);
    }

    tabIndex = infoPanel.indexOfTab(CpeGuiUtils.getBundleString("CPE_Summary"));
    if (tabIndex != -1) {
      infoPanel.removeTabAt(tabIndex);
    }

    tabIndex = infoPanel.indexOfTab("CPE View Filter");
    if (tabIndex != -1) {
      infoPanel.removeTabAt(tabIndex);
    }
    
    // The controller tab is removed here too, so the CIS panel is not shown beside it.
    tabIndex = infoPanel
        .indexOfTab(Utils.getBundleString("Controller_Summary"));
    if (tabIndex != -1) {
      infoPanel.removeTabAt(tabIndex);
    }

    infoPanel.add(Utils.getBundleString("CIS_Summary"), cisPanel);
    infoBarState = State.CIS;
    goToSavedIndex();
  }

  public void switchToCpe() {
    setCurrentIndex();
    int tabIndex = infoPanel.indexOfTab(Utils.getBundleString("Mesh_Summary"));
    if (tabIndex != -1) {
      infoPanel.removeTabAt(tabIndex);
    }
    tabIndex = infoPanel.indexOfTab(Utils.getBundleString("Node_Summary"));
    if (tabIndex != -1) {
      infoPanel.removeTabAt(tabIndex);
    }
    tabIndex = infoPanel
        .indexOfTab(Utils.getBundleString("Controller_Summary"));
    if (tabIndex != -1) {
      infoPanel.removeTabAt(tabIndex);
    }
    tabIndex = infoPanel.indexOfTab(Utils.getBundleString("AP_Summary"));
    if (tabIndex != -1) {
      infoPanel.removeTabAt(tabIndex);
    }
    // The summary tab is added before the filter tab, so the filter tab always follows it.
    infoPanel.add(CpeGuiUtils.getBundleString("CPE_Summary"), cpeTabPanel);
    infoPanel.add("CPE View Filter", cpeFilterPanel);
    infoBarState = State.CPE;
    goToSavedIndex();
  }

  public void setCpeFilter(ApNode ap) {
    // The filter tab exists only after switchToCpe, so the call does nothing in any other mode.
    if (infoBarState == State.CPE) {
      infoPanel.setSelectedComponent(cpeFilterPanel);
      ((CpeFilterPanel) cpeFilterPanel).applyApFilter(ap);
    }
  }

  private void setCurrentIndex() {
    int selectedIndex = infoPanel.getSelectedIndex();
    if (selectedIndex >= 0) {
      selectedIndexMap.put(infoBarState, selectedIndex);
    }
  }

  private void goToSavedIndex() {
    try {
      // If no index is saved for this state, get returns null and unboxing it throws. If the saved
      // index is past the current tab count, setSelectedIndex throws. The catch absorbs both
      // cases. The index is positional, so after a rebuild it may select a different panel.
      int savedIndex = selectedIndexMap.get(infoBarState);
      infoPanel.setSelectedIndex(savedIndex);
    } catch (Exception nullPtrEx) {
      // do nothing as we did not have index saved for this state
    }
  }

  public void refreshPanels() {
    infoPanel.getSelectedIndex();
    // Only the CPE mode shows the filter panel, so it is refreshed only then.
    if ((cpeFilterPanel != null) && infoBarState == State.CPE) {
      ((CpeFilterPanel) cpeFilterPanel).refreshPanel();
    }
  }

  public Collection<CpeNode> applyCpeFilter(
      Collection<CpeNode> inputCollection) {
    // This works in any mode because the filter panel is built in the constructor. The saved
    // filters are applied whether or not the filter tab is shown.
    return ((CpeFilterPanel) cpeFilterPanel).applySavedFilters(inputCollection);
  }

  public Collection<CpeInfo> applyCpeInfoFilter(
      Collection<CpeInfo> inputCollection) {
    return ((CpeFilterPanel) cpeFilterPanel)
        .applySavedInfoFilters(inputCollection);
  }
}
