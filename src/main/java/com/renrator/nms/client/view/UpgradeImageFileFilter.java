/*
 * Filters the file chooser for upgrade images: directories always pass so the user can browse, and
 * files pass by extension. Security level 1, or FIPS, allows only bin2; otherwise bin and bin2
 * both pass. The description follows the same split, but reads the level from the server on each
 * call.
 */
package com.renrator.nms.client.view;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class UpgradeImageFileFilter extends FileFilter {
    
	 /**
	  * Set only by the constructors; 1 selects signed-only mode in accept.
	  */
	 int securityLevel=0;
	 boolean fipsEnabled = false;
             
         public UpgradeImageFileFilter(int sl) {
       	  securityLevel = sl;
         }
         
         public UpgradeImageFileFilter(int sl,boolean fips) {
       	  securityLevel = sl;
       	  fipsEnabled = fips;
         }
                
         // Accept all directories; only signed (bin2) images when secure or FIPS mode is on.
         public boolean accept(File f) {
             if (f.isDirectory()) {
                 return true;
             }
     
             String extension = Utils.getExtension(f);
             // Files without an extension are rejected.
             if (extension != null) {
                 if(securityLevel == 1 || fipsEnabled){
               	      if (extension.equals("bin2")) {
                           return true;
                       } else {
                           return false;
                       }
                 }else{
	                  if (extension.equals("bin") ||
	                      extension.equals("bin2")) {
	                      return true;
	                  } else {
	                      return false;
	                  }
             }
         }
     
             return false;
         }
     
         //The description of this filter
         public String getDescription() {			    	  	
        	  // This local hides the field and is fetched with the client id; if that fails it
        	  // stays 0, so the text falls to the FIPS or generic wording.
        	  int securityLevel = 0;
        	  try {
					securityLevel = NmsRmiUtil.getRmiRemoteObject().getSecurityLevel(RenratorUtil.getClientId());
					
				} catch (Exception e) {
					Debug.error(e);
				}
        	  if(securityLevel == 1){
        		  return "Signed upgrade BIN Files (*.bin2)";
              }
              else 
            	  if (fipsEnabled) {    		  
            		  return "Upgrade FIPS Enabled BIN Files (*.bin2)";
              }
              else {
            	  return "Upgrade BIN Files (*.bin, *.bin2)";
              }
         
         } 

}
