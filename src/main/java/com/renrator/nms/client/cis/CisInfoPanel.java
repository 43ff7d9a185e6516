/*
 * Shows a titled summary of CIS fields in an InfoPanel, in one of three layouts: a five-row node
 * summary, a four-row mesh summary or a three-row short summary. Each layout is built from three
 * parallel lists of row labels, blank initial values and row sizes. Each setValues overload
 * supplies values in the order and count of one layout. It must therefore be called on a panel
 * built with the matching constructor: CisNode with the no-argument constructor, CisMeshInfo with
 * isMeshInfo true, and CisStandbyRedundancyInfo with isMeshInfo false.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.config.CisStandbyRedundancyInfo;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.InfoPanel;
import com.renrator.nms.ctrl.tlv.data.CisMeshInfo;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * CIS Info Panel will display the CIS information like
 * name, id, serial number, ip, firmware version or mesh status
 * 
 */
public class CisInfoPanel  extends JPanel
{
    /**
     * Created by every constructor; the setValues methods replace its values row by row in label
     * order.
     */
    private InfoPanel  summaryPanel = null;
    /**
     * The last objects passed to the setValues overloads are kept here, one field per overload.
     */
    private CisNode controllerNode = null;
    private CisMeshInfo cisMeshInfo = null;
    private CisStandbyRedundancyInfo cisRedundantInfo = null;
    
	/**
	 * Builds the CIS summary panel
	 */
    public CisInfoPanel()
    {
                                             
        // The three lists must stay the same length, one entry per row; all rows start blank and
        // every size is 1 until setValues is called.
        ArrayList<String> myFields = new ArrayList<String>();                  //Header names
        ArrayList<String> myValues = new ArrayList<String>();                  //Values associated with header
        ArrayList<Integer> mySizes  = new ArrayList<Integer>();                //Size id of each row

        myFields.add(Utils.getBundleString("CIS_Name"));
        myValues.add("");
        mySizes.add(new Integer(1));
        
        myFields.add(Utils.getBundleString("CIS_ID"));
        myValues.add("");
        mySizes.add(new Integer(1));
        
        myFields.add(Utils.getBundleString("Serial_Number")); 
        myValues.add("");                                      
        mySizes.add(new Integer(1));                       
        
        myFields.add(Utils.getBundleString("CIS_IP_Address"));
        myValues.add("");
        mySizes.add(new Integer(1));
        
        myFields.add(Utils.getBundleString("Firmware_Version"));
        myValues.add("");
        mySizes.add(new Integer(1));
        
        // Display the panel
        summaryPanel = new InfoPanel(Utils.getBundleString("CIS_Summary"), myFields, myValues, mySizes);
        setLayout(new BorderLayout());
        
        add(summaryPanel, BorderLayout.CENTER);

    }
    /**
     * Builds either the CIS mesh summary panel or the short CIS summary panel
     */
    public CisInfoPanel(boolean isMeshInfo)
    {
    	// True builds the four mesh rows; false builds three rows (name, ID and serial number),
    	// matching setValues(CisStandbyRedundancyInfo).
    	if(isMeshInfo){
            ArrayList<String> myFields = new ArrayList<String>();                  //Header names
            ArrayList<String> myValues = new ArrayList<String>();                  //Values associated with header
            ArrayList<Integer> mySizes  = new ArrayList<Integer>();                //Size id of each row

            myFields.add(Utils.getBundleString("Mesh_ID"));                       
            myValues.add("");                                      
            mySizes.add(new Integer(1));                       
            
            myFields.add(Utils.getBundleString("Mesh_Name")); 
            myValues.add("");                                      
            mySizes.add(new Integer(1));                       
            
            myFields.add(Utils.getBundleString("IP_Address"));                
            myValues.add("");                                      
            mySizes.add(new Integer(1));                                       
            
            myFields.add(Utils.getBundleString("Status"));    
            myValues.add("");                                      
            mySizes.add(new Integer(1));                       
            
            // Display the panel
            summaryPanel = new InfoPanel(Utils.getBundleString("CIS_Mesh_Summary"), myFields, myValues, mySizes);
            setLayout(new BorderLayout());
            
            add(summaryPanel, BorderLayout.CENTER);

    	}else{

            ArrayList<String> myFields = new ArrayList<String>();                  //Header names
            ArrayList<String> myValues = new ArrayList<String>();                  //Values associated with header
            ArrayList<Integer> mySizes  = new ArrayList<Integer>();                //Size id of each row

            myFields.add(Utils.getBundleString("CIS_Name"));                    
            myValues.add("");                                      
            mySizes.add(new Integer(1));                       
            
            myFields.add(Utils.getBundleString("CIS_ID")); 
            myValues.add("");                                      
            mySizes.add(new Integer(1));                       
            
            myFields.add(Utils.getBundleString("Serial_Number")); 
            myValues.add("");                                      
            mySizes.add(new Integer(1));                       
            // Display the panel
            summaryPanel = new InfoPanel(Utils.getBundleString("CIS_Mesh_Summary"), myFields, myValues, mySizes);
            setLayout(new BorderLayout());
            
            add(summaryPanel, BorderLayout.CENTER);

    	}
    }
    
    public void setValues(CisNode selectedNode)
    {
        // Five values in label order: name, ID, serial number, IP address as text, and firmware
        // version.
        controllerNode = selectedNode;        
        ArrayList<String> myValues = new ArrayList<String>();                  //Values associated with header
        
        if(controllerNode != null){
        	myValues.add(controllerNode.getCisSysConfig().getCisSpecificConfig().getCisName());           
        	myValues.add(""+controllerNode.getCisId());  
        	myValues.add(controllerNode.getSerialNo());                 
        	myValues.add(RenratorIpAddress.getIpAddressString(controllerNode.getCisSysConfig().getCisSpecificConfig().getCisIpAddr()));
        	// The software version is shown after a literal "C".
        	myValues.add("C"+controllerNode.getCisSysConfig().getCisMiscConfig().getSwVersion());
        }else{
        	// A null node blanks all five rows instead of leaving the previous node's values
        	// shown.
        	myValues.add("");     
        	myValues.add("");  
        	myValues.add("");     
        	myValues.add("");
        	myValues.add("");
        }
        summaryPanel.setValues(myValues);
    }
    
    public void setValues(CisStandbyRedundancyInfo cisRedundantInfo)
    {
		this.cisRedundantInfo = cisRedundantInfo;   
        ArrayList<String> myValues = new ArrayList<String>();                  //Values associated with header
        
        // Three values for the short layout; null blanks all three.
        if(cisRedundantInfo != null){
        	myValues.add(cisRedundantInfo.getCisName());    
        	myValues.add(""+cisRedundantInfo.getCisId());
        	myValues.add(cisRedundantInfo.getSerialNo());
        }else{
        	myValues.add("");
        	myValues.add("");
        	myValues.add("");
        }
        summaryPanel.setValues(myValues);
    }
    
    public void setValues(CisMeshInfo cisMeshInfo)
    {
		this.cisMeshInfo = cisMeshInfo;   
        ArrayList<String> myValues = new ArrayList<String>();                  //Values associated with header
        
        if(cisMeshInfo != null){
        	// Mesh ID and name are turned into text by string concatenation, so a null name shows
        	// as "null".
        	myValues.add(""+cisMeshInfo.getMeshId());    
        	myValues.add(""+cisMeshInfo.getMeshName());
        	myValues.add(RenratorIpAddress.getIpAddressString(cisMeshInfo.getIpAddress()));
        	// A mesh info value of 1 shows " UP "; any other value shows " DOWN".
        	myValues.add(cisMeshInfo.getMeshInfo() == 1? " UP " : " DOWN");
        }else{
        	myValues.add("");     
        	myValues.add("");
        	myValues.add("");  
        	myValues.add("");
        }
        summaryPanel.setValues(myValues);
    }
    
    public void setBackground(Color bg)
    { 
       super.setBackground(bg);
       // Swing can call setBackground while the look-and-feel installs default colors during
       // JPanel construction, before summaryPanel is assigned, so the null check covers that call.
       if(summaryPanel != null)
            summaryPanel.setBackground(bg);
    }
    
}
