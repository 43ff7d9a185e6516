/*
 * Shows the AP power-coverage graph for one controller inside a BorderLayout panel and carries the
 * group id, name and state flags for it. Each constructor either builds a PowerCoverageConfig
 * (from a CGD result or from a list of AP info) or receives one. Every path runs initComponents,
 * which creates the CoverageGraphPanel and passes the same config to the current filter panel of
 * the controller's ApTpcView. Constructors that take an ApCGDResult then give the result and its
 * sphere list to the graph panel. They also replace the generated "Group-<id>" defaults with the
 * result's group id and name. The save and new-panel flags are only stored and returned here.
 */
package com.renrator.nms.ap.client.tpc;

import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.imagemap.CoverageGraphPanel;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.data.ControllerApInfo;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.tpc.ApCGDResult;
import com.renrator.nms.tpc.ApSphereInfo;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * This panel will be used as user desktop for adding AP for coverage
 * computation
 */
public class ApPowerCoveragePanel extends JPanel implements IModelUpdate {

	private Font plainFont;

	private Font boldFont;

	/**
	 * Defaults to the controller's CGD unique group id and is overwritten by the result's id when
	 * built from a CGD result.
	 */
	private int groupId;

	private String groupName;

	/**
	 * Starts false in every constructor.
	 */
	private boolean saveFlag;

	private boolean isNmsSaveFlag;

	private CoverageGraphPanel apCoverageGraphPanel;

	private ControllerNode controllerNode;

	private boolean configLocked;

	/**
	 * Set to true by the base constructors, then replaced by the caller's value in those that take
	 * a newPanelFlag argument.
	 */
	private boolean newPanelFlag;

	public ApPowerCoveragePanel(ControllerNode controllerNode,
			ApCGDResult apCGDResult, boolean newPanelFlag) {

		// Delegates to the config constructor first, so apCoverageGraphPanel already exists when
		// the result is applied below.
		this(controllerNode, PowerCoverageConfig.getPowerCoverageConfig(
				controllerNode.getControllerSysConfig()
						.getControllerSpecificConfig().getCtrlIpAddr(),
				apCGDResult));
		ArrayList<ApSphereInfo> coverageInfo = apCGDResult.getApSphereInfoList();
		apCoverageGraphPanel.setApCGDResult(apCGDResult);
		apCoverageGraphPanel.setCoverageResults(coverageInfo);
		this.newPanelFlag = newPanelFlag;
		this.groupId = apCGDResult.getGroupId();
		this.groupName = apCGDResult.getGroupName();

	}

	public ApPowerCoveragePanel(ControllerNode controllerNode,
			ArrayList<ControllerApInfo> apArray) {

		// Builds the config from the AP list and the controller's IP address; this factory takes
		// its arguments in the opposite order from the result-based one.
		this(controllerNode, PowerCoverageConfig.getPowerCoverageConfig(apArray,
				controllerNode.getControllerSysConfig()
						.getControllerSpecificConfig().getCtrlIpAddr()));

	}

	public ApPowerCoveragePanel(ControllerNode controllerNode,
			PowerCoverageConfig powerCoverageConfig) {

		this.controllerNode = controllerNode;
		this.saveFlag = false;
		this.newPanelFlag = true;

		// The English locale uses Helvetica 12; other locales use RenratorUtil's font at the same
		// size.
		if (RenratorUtil.isEnglish()) {
			plainFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 12);
			boldFont = RenratorUtil.getEnglishFont("Helvetica", Font.BOLD, 12);
		} else {
			plainFont = RenratorUtil.getFont(Font.PLAIN, 12);
			boldFont = RenratorUtil.getFont(Font.BOLD, 12);
		}
		// The name is derived from the id, for example id 7 gives "Group-7".
		this.groupId = controllerNode.getControllerSysConfig().getCgdInfo()
				.getUniqueGroupId();
		this.groupName = "Group-" + groupId;
		initComponents(powerCoverageConfig);
	}

	/**
	 * Builds the config from the result, then copies background image, horizontal and vertical
	 * dimensions and spacing, and grid unit from upConfig before the graph panel is made. This
	 * lets the graph start with that layout; a null upConfig keeps the result's values.
	 */
	public ApPowerCoveragePanel(ControllerNode controllerNode,
			ApCGDResult apCGDResult, boolean newPanelFlag,
			PowerCoverageConfig upConfig) {

		PowerCoverageConfig coverageConfig = PowerCoverageConfig
				.getPowerCoverageConfig(controllerNode
						.getControllerSysConfig()
						.getControllerSpecificConfig().getCtrlIpAddr(),
						apCGDResult);
		this.controllerNode = controllerNode;
		this.saveFlag = false;
		this.newPanelFlag = true;

		if (RenratorUtil.isEnglish()) {
			plainFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 12);
			boldFont = RenratorUtil.getEnglishFont("Helvetica", Font.BOLD, 12);
		} else {
			plainFont = RenratorUtil.getFont(Font.PLAIN, 12);
			boldFont = RenratorUtil.getFont(Font.BOLD, 12);
		}
		this.groupId = controllerNode.getControllerSysConfig().getCgdInfo()
				.getUniqueGroupId();
		this.groupName = "Group-" + groupId;
		if (upConfig != null) {
			coverageConfig.setBackgroundImage(upConfig.getBackgroundImage());
			coverageConfig.setHorizontalDimension(upConfig
					.getHorizontalDimension());
			coverageConfig
					.setHorizontalSpacing(upConfig.getHorizontalSpacing());
			coverageConfig.setVerticalDimension(upConfig
					.getVerticalDimension());
			coverageConfig.setVerticalSpacing(upConfig.getVerticalSpacing());
			coverageConfig.setGridUnit(upConfig.getGridUnit());
		}
		initComponents(coverageConfig);
		// Must follow initComponents, because apCoverageGraphPanel is null until then.
		ArrayList<ApSphereInfo> coverageInfo = apCGDResult.getApSphereInfoList();
		apCoverageGraphPanel.setApCGDResult(apCGDResult);
		apCoverageGraphPanel.setCoverageResults(coverageInfo);
		this.newPanelFlag = newPanelFlag;
		this.groupId = apCGDResult.getGroupId();
		this.groupName = apCGDResult.getGroupName();

	}

	/**
	 * Creates the graph panel from the config, registers it as this panel's key listener so key
	 * events reach it, and fills the controller's current filter panel from the same config.
	 */
	public void initComponents(PowerCoverageConfig powerCoverageConfig) {

		this.setLayout(new BorderLayout());
		apCoverageGraphPanel = new CoverageGraphPanel(controllerNode,
				powerCoverageConfig);
		apCoverageGraphPanel.setLayout(new BorderLayout());
		addKeyListener(apCoverageGraphPanel);
		add(apCoverageGraphPanel, BorderLayout.CENTER);
		setBackground(NmsLookandFeel.BACKGROUND);
		setVisible(true);
		setAutoscrolls(true);
		ApTpcView apTpcView = ApTpcView.getNewInstance(controllerNode);
		apTpcView.getApTpcMainPanel()
				.getCurrentFilterPanel().initApCoverageFilterInfo(powerCoverageConfig);
		
	}

	/**
	 * Model updates have no effect on this panel.
	 */
	public void modelUpdated() {

	}

	public CoverageGraphPanel getGraphPanel() {
		return apCoverageGraphPanel;
	}

	/**
	 * Undoes the key-listener registration made in initComponents before disposing the graph
	 * panel.
	 */
	public void dispose() {
		removeKeyListener(apCoverageGraphPanel);
		apCoverageGraphPanel.dispose();
	}

	/**
	 * @return Returns the configLocked.
	 */
	public boolean isConfigLocked() {
		return configLocked;
	}

	/**
	 * @param configLocked
	 *            The configLocked to set.
	 */
	public void setConfigLocked(boolean configLocked) {
		this.configLocked = configLocked;
		// The lock state is pushed to the graph panel as well, keeping both in step.
		apCoverageGraphPanel.setConfigLocked(configLocked);
	}

	public boolean isSaveFlag() {
		return saveFlag;
	}

	public void setSaveFlag(boolean saveFlag) {
		this.saveFlag = saveFlag;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * @return the newPanelFlag
	 */
	public boolean isNewPanelFlag() {
		return newPanelFlag;
	}

	/**
	 * @param newPanelFlag
	 *            the newPanelFlag to set
	 */
	public void setNewPanelFlag(boolean newPanelFlag) {
		this.newPanelFlag = newPanelFlag;
	}

	/**
	 * @return the nmsSaveFlag
	 */
	public boolean isNmsSaveFlag() {
		return isNmsSaveFlag;
	}

	/**
	 * @param nmsSaveFlag
	 *            the nmsSaveFlag to set
	 */
	public void setNmsSaveFlag(boolean nmsSaveFlag) {
		this.isNmsSaveFlag = nmsSaveFlag;
	}

}
