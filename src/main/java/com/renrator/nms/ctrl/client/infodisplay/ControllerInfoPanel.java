/*
 * Shows a controller summary as one InfoPanel whose row labels are fixed at construction and whose
 * values are filled in later. The no-argument constructor makes six rows for a managed controller
 * node and pairs with setValues(ControllerNode). The boolean constructor makes three rows for a
 * neighbor controller and pairs with setValues(ControllerNeighborInfo). Each setValues builds a
 * fresh value list in the same row order as its constructor, so the two must be kept in step when
 * rows change.
 */
package com.renrator.nms.ctrl.client.infodisplay;

import com.renrator.nms.client.view.panels.InfoPanel;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.client.view.panels.ApChannelAllocationPanel;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.data.ControllerNeighborInfo;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JPanel;

public class ControllerInfoPanel extends JPanel 
{
	private InfoPanel summaryPanel = null;
	private ControllerNode controllerNode = null;
	private ControllerNeighborInfo controllerNeighborInfo = null;
	
	public ControllerInfoPanel()
	{
		// Values start empty, so only the labels show until setValues runs.
		ArrayList<String> myFields = new ArrayList<String>();
		ArrayList<String> myValues = new ArrayList<String>();
		ArrayList<Integer> mySizes = new 	ArrayList<Integer>();
		
		myFields.add(ControllerGuiUtils.getBundleString("Controller_Name"));
		myValues.add("");
		mySizes.add(new Integer(1));
		
		myFields.add(ControllerGuiUtils.getBundleString("Controller_ID"));
		myValues.add("");
		mySizes.add(new Integer(1));
		
		myFields.add(ControllerGuiUtils.getBundleString("Serial_Number"));
		myValues.add("");
		mySizes.add(new Integer(1));
		
		myFields.add(ControllerGuiUtils.getBundleString("Network_IP_Address"));
		myValues.add("");
		mySizes.add(new Integer(1));
		
		myFields.add("Channel Assignment Status");
		myValues.add("");
		mySizes.add(new Integer(1));

		myFields.add(ControllerGuiUtils.getBundleString("Firmware_Version"));
		myValues.add("");
		mySizes.add(new Integer(1));

		summaryPanel = new InfoPanel(ControllerGuiUtils.getBundleString("Controller_Summary"), myFields, myValues, mySizes);
		
		setLayout(new BorderLayout());
		add(summaryPanel, BorderLayout.CENTER);
		
	}

	public ControllerInfoPanel(boolean isNetworkView)
	{
		ArrayList<String> myFields = new ArrayList<String>();
		ArrayList<String> myValues = new ArrayList<String>();
		ArrayList<Integer> mySizes = new 	ArrayList<Integer>();
		
		myFields.add(ControllerGuiUtils.getBundleString("Controller_ID"));
		myValues.add("");
		mySizes.add(new Integer(1));
		
		myFields.add(ControllerGuiUtils.getBundleString("Tunnel_IP_Address"));
		myValues.add("");
		mySizes.add(new Integer(1));
		
		myFields.add(ControllerGuiUtils.getBundleString("Tunnel_Status"));
		myValues.add("");
		mySizes.add(new Integer(1));
		
		summaryPanel = new InfoPanel(ControllerGuiUtils.getBundleString("Controller_Summary"), myFields, myValues, mySizes);
		
		setLayout(new BorderLayout());
		add(summaryPanel, BorderLayout.CENTER);
		
	}
	
	/**
	 * Fills the six rows in label order: name, ID, serial number, network IP, channel assignment
	 * status and firmware. A null node fills six empty strings, which clears the panel without
	 * changing its row count.
	 */
	public void setValues(ControllerNode selectedNode)
	{
		controllerNode = selectedNode;
		
		ArrayList<String> myValues = new ArrayList<String>();
		
		if (controllerNode != null)
		{
			myValues.add(controllerNode.getControllerSysConfig().getControllerSpecificConfig().getCtrlName());
			myValues.add(controllerNode.getCtrlId()+"");
			myValues.add(controllerNode.getSerialNo());
			myValues.add(RenratorIpAddress.getIpAddressString(controllerNode.getControllerSysConfig().getControllerSpecificConfig().getCtrlIpAddr()));
			
			// Gateway and stand-alone AP mobility controllers show "N/A" for channel assignment;
			// every other controller gets its text from the channel allocation panel.
			if(controllerNode.getControllerSysConfig().isLeoGatewayController() || controllerNode.getControllerSysConfig().isLeoStandAloneApMobilityController())
			{
				myValues.add("N/A");
			}
			else
			{
				myValues.add(ApChannelAllocationPanel.getDisplayFromCaStatus(controllerNode));
			}

			// Firmware is shown with a "C" prefix, so version "2.1" displays as "C2.1".
			myValues.add("C"+controllerNode.getControllerSysConfig().getControllerMiscConfig().getSwVersion());
		}
		else
		{
			myValues.add("");
			myValues.add("");
			myValues.add("");
			myValues.add("");
			myValues.add("");
			myValues.add("");
		}
		summaryPanel.setValues(myValues);
	}
	
	public void setValues(ControllerNeighborInfo ctrlNbrInfo)
	{
		controllerNeighborInfo = ctrlNbrInfo;
		
		ArrayList<String> myValues = new ArrayList<String>();
		
		if (controllerNeighborInfo != null)
		{			
			myValues.add(controllerNeighborInfo.getCtrlId()+"");
			myValues.add(RenratorIpAddress.getIpAddressString(controllerNeighborInfo.getCtrlTunnelConfig().getRemoteIpAddr()));
			// Status 1 shows " UP "; any other value, including 0, shows " DOWN".
			myValues.add(controllerNeighborInfo.getCtrlTunnelConfig().getTunnelStatus()==1 ? " UP " : " DOWN");
		}
		else
		{
			myValues.add("");
			myValues.add("");
			myValues.add("");
		}
		summaryPanel.setValues(myValues);
	}
	
	/**
	 * The null check matters because JPanel's own constructor can call setBackground before
	 * summaryPanel is assigned; after that, the colour is passed on to the inner panel as well.
	 */
	public void setBackground(Color bg)
	{
	  super.setBackground(bg);
	  if (summaryPanel != null)
	    summaryPanel.setBackground(bg);
	}
}
