/*
 * Builds a read-only details view for one controller: its own tunnel settings and its mesh tunnel
 * settings, each shown as a titled InfoPanel of label/value rows. The two sections are stacked in
 * a scrolling column under a wrapping title header. All work happens in the constructor, which
 * reads the passed tunnel and mesh objects once, and the view is not changed afterwards.
 */
package com.renrator.nms.ctrl.client.infodisplay;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.WrappingLabel;
import com.renrator.nms.client.view.panels.InfoPanel;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.client.view.panels.ControllerMeshTunnelPanel;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshTunnelConfig;
import com.renrator.nms.ctrl.tlv.data.ControllerTunnelInfo;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class ControllerDetailsPanel extends JPanel implements ControllerTlvConstants
{
	private JScrollPane jScrollPane = null;

	private JPanel detailsPanel = null;

	private InfoPanel ctrlTunnelDetailsPanel = null;
	private InfoPanel meshTunnelDetailsPanel = null;

	/**
	 * ctrlMeshInfo, its mesh tunnel config and ctrlTunnelInfo are dereferenced without checks, so
	 * each must be non-null or construction ends in a NullPointerException.
	 */
	public ControllerDetailsPanel(ControllerMeshInfo ctrlMeshInfo, int ctrlId, ControllerTunnelInfo ctrlTunnelInfo, String title)
	{
		// Three parallel lists: each row adds its label, value and size together, so index i in
		// all three lists describes the same row.
		ArrayList<String> myFields = new ArrayList<String>();
		ArrayList<String> myValues = new ArrayList<String>();
		ArrayList<Integer> mySizes = new 	ArrayList<Integer>();
		
		String padding = "        ";
		
		// Adding parameters for Controller Tunnel Configuration Panel
		
		myFields.add(ControllerGuiUtils.getBundleString("Controller_ID"));
		// The controller ID comes from the ctrlId argument, not from the tunnel info; appending ""
		// turns the int into text, so 7 becomes "7".
		myValues.add(ctrlId+"");
		mySizes.add(new Integer(1));

		myFields.add(ControllerGuiUtils.getBundleString("IP_Address"));
		// IP fields are held in numeric form and turned into display strings by RenratorIpAddress.
		myValues.add(RenratorIpAddress.getIpAddressString(ctrlTunnelInfo.getLocalIpAddr()));
		mySizes.add(new Integer(1));

		myFields.add(ControllerGuiUtils.getBundleString("IP_Mask"));
		myValues.add(RenratorIpAddress.getIpAddressString(ctrlTunnelInfo.getSubNetMask()));
		mySizes.add(new Integer(1));
		
		myFields.add(ControllerGuiUtils.getBundleString("Default_Gateway"));
		myValues.add(RenratorIpAddress.getIpAddressString(ctrlTunnelInfo.getGatewayIpAddr()));
		mySizes.add(new Integer(1));
		
		myFields.add(ControllerGuiUtils.getBundleString("Controller_AES_KEY_Type"));
		// The key type text is derived from both the stored key and the type field, so both are
		// passed.
		myValues.add(ControllerMeshTunnelPanel.getDisplayAesKeyType(ctrlTunnelInfo.retrieveGwaySrvAesKey(), ctrlTunnelInfo.getGwaySrvAesType()));
		mySizes.add(new Integer(1));
		
		myFields.add(ControllerGuiUtils.getBundleString("Controller_AES_KEY"));
		myValues.add(Utils.getStarString(ctrlTunnelInfo.retrieveGwaySrvAesKey()));
		mySizes.add(new Integer(1));
		
		ctrlTunnelDetailsPanel = new InfoPanel(ControllerGuiUtils.getBundleString("Controller_Tunnel_Configuration"), myFields, myValues, mySizes);
		
		// The same lists are emptied and refilled with the mesh rows instead of new lists being
		// allocated.
		myFields.clear();
		myValues.clear();
		mySizes.clear();
		
		// Adding parameters for Mesh Tunnel Configuration Panel
		ControllerMeshTunnelConfig cmtConfig = ctrlMeshInfo.getCtrlMeshTunnelConfig();

		myFields.add(ControllerGuiUtils.getBundleString("Mesh_Id"));
		myValues.add(ctrlMeshInfo.getMeshId()+"");
		mySizes.add(new Integer(1));

		myFields.add(ControllerGuiUtils.getBundleString("Tunnel_IP_Address"));
		// The mesh section shows the remote address of the mesh tunnel, while the controller
		// section above shows the local address.
		myValues.add(RenratorIpAddress.getIpAddressString(cmtConfig.getRemoteIpAddr()));
		mySizes.add(new Integer(1));

		myFields.add(ControllerGuiUtils.getBundleString("Subnet_Mask"));
		myValues.add(RenratorIpAddress.getIpAddressString(cmtConfig.getSubNetMask()));
		mySizes.add(new Integer(1));

		myFields.add(ControllerGuiUtils.getBundleString("Default_Gateway"));
		myValues.add(RenratorIpAddress.getIpAddressString(cmtConfig.getGatewayIpAddr()));
		mySizes.add(new Integer(1));

		meshTunnelDetailsPanel = new InfoPanel(ControllerGuiUtils.getBundleString("Mesh_Tunnel_Configuration"), myFields, myValues, mySizes);

		
		setLayout(new BorderLayout(10, 20));

		jScrollPane = new JScrollPane();
		jScrollPane.setPreferredSize(new Dimension(500, 700));
		detailsPanel = new JPanel();
		setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));

		// Axis value 3 is BoxLayout.PAGE_AXIS, so the sections stack top to bottom.
		detailsPanel.setLayout(new BoxLayout(detailsPanel, 3));

		WrappingLabel header = new WrappingLabel(title, true);

		detailsPanel.add(ctrlTunnelDetailsPanel);
		// 20-pixel rigid gaps separate the sections, and one also follows the last section.
		detailsPanel.add(Box.createRigidArea(new Dimension(0, 20)));
		detailsPanel.add(meshTunnelDetailsPanel);
		detailsPanel.add(Box.createRigidArea(new Dimension(0, 20)));

		// Only detailsPanel scrolls; the header goes outside the scroll pane in the NORTH slot, so
		// it stays visible.
		jScrollPane.setViewportView(detailsPanel);

		add(header, BorderLayout.NORTH);
		add(jScrollPane, BorderLayout.CENTER);
	}
}
