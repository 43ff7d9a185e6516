/*
 * Shows a four-row summary for a mobile node from controller data: name, serial number, home mesh
 * ID and attachment type. The rows are fixed when the panel is built, and setValues replaces their
 * values in the same order.
 */
package com.renrator.nms.client.view.infodisplay;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.InfoPanel;
import com.renrator.nms.ctrl.tlv.data.ControllerMobileInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerNeighborInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JPanel;

public class ForeignMobileNodeInfoPanel extends JPanel{
    private InfoPanel summaryPanel = null;
    private ControllerMobileInfo controllerMobileInfo = null;
    private ControllerNeighborInfo controllerNeighborInfo = null;
    public ForeignMobileNodeInfoPanel(){
    	// Parallel lists, one entry per row: label, initial empty value and a size of 1.
    	ArrayList<String> myFields = new ArrayList<String>();
        ArrayList<String> myValues = new ArrayList<String>();
        ArrayList<Integer> mySizes = new ArrayList<Integer>( );
        myFields.add(Utils.getBundleString("HotPort_Name"));
        	myValues.add("");
        	mySizes.add(new Integer(1));
        myFields.add(Utils.getBundleString("Serial_Number"));
        	myValues.add("");
        	mySizes.add(new Integer(1));
        myFields.add(Utils.getBundleString("Home_Mesh_ID"));
        	myValues.add("");
        	mySizes.add(new Integer(1));
         	myFields.add(Utils.getBundleString("Attatchment_Type"));
         	myValues.add("");
         	mySizes.add(new Integer(1));
        summaryPanel = new InfoPanel(Utils.getBundleString("HotPort_Summary"), myFields, myValues, mySizes);	
        setLayout( new BorderLayout() );
        add( summaryPanel, "Center" );
    }
    /**
     * Values are added in the order of the constructor's fields, because the summary panel matches
     * values to rows by position.
     */
    public void setValues(ControllerMobileInfo ctrlMobileInfo) {  	      	 
        String fn = "[GUI]: ForeignMobileNodeInfoPanel :: setValues(ControllerMobileInfo cmi)";
        this.controllerMobileInfo = ctrlMobileInfo;
        ArrayList<String> myValues = new ArrayList<String>();
        if(controllerMobileInfo != null){
           	 myValues.add(controllerMobileInfo.getNodeName());
           	 myValues.add(controllerMobileInfo.getNodeSerialNo());
           	 myValues.add(""+controllerMobileInfo.getLocalMeshId());
           	 // An attach type of 1 shows as Direct; any other value, such as 2, shows as Indirect.
           	 myValues.add((ctrlMobileInfo.getStaticAttachType() == 1)?"Direct":"Indirect");
        }
        else {
	       	// With no info, four empty strings keep the row count equal to the field count and
	       	// blank the display.
	       	myValues.add("");
	       	myValues.add("");
	       	myValues.add("");
	       	myValues.add("");
        }
        	summaryPanel.setValues( myValues );
    }
    
    @Override
	public void setBackground(Color bg) {
		super.setBackground(bg);
		// The null check is needed because the JPanel constructor can call setBackground before
		// summaryPanel has been assigned.
		if( summaryPanel != null ) {
			summaryPanel.setBackground( bg );
		}
	}

}
