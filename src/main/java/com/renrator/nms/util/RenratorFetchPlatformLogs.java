package com.renrator.nms.util;

import com.renrator.nms.gui.NmsclGuiUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

//Copies the bundled platform log scripts into the user's log script folder.
public class RenratorFetchPlatformLogs {
    
    private static final String RESET_REASON_FOLDER = "reset_reason_scripts";
    private static final String STATISTICS_FOLDER = "statistics_scripts";
    private static final String RUNTIME_FOLDER = "runtime_logs_scripts";
    private static final String FMC_STATISTICS_FOLDER = "fmc_statistics_scripts";
    private static final String GENERAL_LOG_SCRIPT = "collect_logs.sh";
    private static final String RESET_REASON_COLLECT = "collect_reset_reason.sh";
    private static final String STATISTICS_COLLECT = "collect_stats.sh";
    private static final String RUNTIME_COLLECT = "collect_ram_logs.sh";
    private static final String FMC_STATISTICS_COLLECT = "collect_fmc_stats.sh";
    private static final String RESET_REASON_CLEAR = "clear_reset_reason.sh";
    private static final String STATISTICS_CLEAR = "clear_stats.sh";
    private static final String RUNTIME_CLEAR = "clear_ram_logs.sh";
    private static final String FMC_STATISTICS_CLEAR = "clear_fmc_stats.sh";
    private static final String LOGFILE_DIR = System.getProperty("user.home") + File.separator + 
    												NmsclGuiUtils.getUserDefaultDirectory() + File.separator + 
    												"logScript";
    
    private static final String SRC_RESET_REASON_LOG_DIR = "/files/reset_reason_scripts/";
    private static final String SRC_STATISTICS_LOG_DIR = "/files/statistics_scripts/";
    private static final String SRC_RUNTIME_LOG_DIR = "/files/runtime_logs_scripts/";
    private static final String SRC_FMC_STATISTICS_LOG_DIR = "/files/fmc_statistics_scripts/";
    private static final String LOGGER_CONFIG_FOLDER = "logScript";
    private static final String SRC_GENERAL_LOG_SCRIPT_FILE_PATH = "/files/";

	
    public static void renratorFetchPlatformLogsInitMethod(){
    	//Copy each bundled script that is not present yet
    	creatingPlatformScriptsFiles(RESET_REASON_COLLECT, SRC_RESET_REASON_LOG_DIR, RESET_REASON_FOLDER);
    	creatingPlatformScriptsFiles(RESET_REASON_CLEAR, SRC_RESET_REASON_LOG_DIR, RESET_REASON_FOLDER);
    	
    	creatingPlatformScriptsFiles(STATISTICS_COLLECT, SRC_STATISTICS_LOG_DIR, STATISTICS_FOLDER);
    	creatingPlatformScriptsFiles(STATISTICS_CLEAR, SRC_STATISTICS_LOG_DIR, STATISTICS_FOLDER);
    	
    	creatingPlatformScriptsFiles(RUNTIME_COLLECT, SRC_RUNTIME_LOG_DIR, RUNTIME_FOLDER);
    	creatingPlatformScriptsFiles(RUNTIME_CLEAR, SRC_RUNTIME_LOG_DIR, RUNTIME_FOLDER);
    	
    	creatingPlatformScriptsFiles(FMC_STATISTICS_COLLECT, SRC_FMC_STATISTICS_LOG_DIR, FMC_STATISTICS_FOLDER);
    	creatingPlatformScriptsFiles(FMC_STATISTICS_CLEAR, SRC_FMC_STATISTICS_LOG_DIR, FMC_STATISTICS_FOLDER);
    	
    	creatingPlatformScriptsFiles(GENERAL_LOG_SCRIPT, SRC_GENERAL_LOG_SCRIPT_FILE_PATH);
    }
    //Creating Platform Scripts files to Log Script folder.
    public static void creatingPlatformScriptsFiles(String FILE_NAME, String SRC_FILE_PATH) { 
    	
    	String filePath = System.getProperty("user.home") + File.separator + NmsclGuiUtils.getUserDefaultDirectory()
    			+ File.separator + "logScript" + File.separator + FILE_NAME;
		File filePathObj = new File(filePath);
		if (!filePathObj.exists()) {
		    InputStream inStream = null;
		    OutputStream outStream = null;
		    
		    try {
		    	if(filePathObj.getParentFile().mkdirs()){
		    		filePathObj.createNewFile();
		    	}
		    	inStream = RenratorFetchPlatformLogs.class.getResourceAsStream(SRC_FILE_PATH+FILE_NAME);
			    outStream = new FileOutputStream(filePathObj);
				byte[] buffer = new byte[1024];
				int length = 0;
			    while ((length = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, length);
			    }
			    
				outStream.flush();
				
			} catch (IOException ex) {
				Logger.getLogger(DebugLogManager.class.getName()).log(Level.SEVERE, null, ex);
			} finally {
				if (inStream != null) {
					try {
					    inStream.close();
					} catch (IOException ex) {
					    Logger.getLogger(DebugLogManager.class.getName()).log(Level.SEVERE, null, ex);
					}
				    }
				    
				    if (outStream != null) {
					try {
					    outStream.close();
					} catch (IOException ex) {
					    Logger.getLogger(DebugLogManager.class.getName()).log(Level.SEVERE, null, ex);
					}
				    }
			}
		}
	}
    
    //Creating Platform Scripts files to Log Script folder. Overloaded function.
    public static void creatingPlatformScriptsFiles(String FILE_NAME, String SRC_FILE_PATH, String FOLDER_NAME) { 
    	
    	String filePath = System.getProperty("user.home") + File.separator + NmsclGuiUtils.getUserDefaultDirectory()
    			+ File.separator + "logScript" + File.separator +FOLDER_NAME+File.separator + FILE_NAME;
		File filePathObj = new File(filePath);
		if (!filePathObj.exists()) {
		    InputStream inStream = null;
		    OutputStream outStream = null;
		    
		    try {
		    	
		    	if(filePathObj.getParentFile().mkdirs()){
		    		filePathObj.createNewFile();
		    	}
		    	inStream = RenratorFetchPlatformLogs.class.getResourceAsStream(SRC_FILE_PATH+FILE_NAME);
			    outStream = new FileOutputStream(filePathObj);
				byte[] buffer = new byte[1024];
				int length = 0;
			    while ((length = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, length);
			    }
			    outStream.flush();
				
			} catch (IOException ex) {
				Logger.getLogger(DebugLogManager.class.getName()).log(Level.SEVERE, null, ex);
			} finally {
				if (inStream != null) {
					try {
					    inStream.close();
					} catch (IOException ex) {
					    Logger.getLogger(DebugLogManager.class.getName()).log(Level.SEVERE, null, ex);
					}
				    }
				    
				    if (outStream != null) {
					try {
					    outStream.close();
					} catch (IOException ex) {
					    Logger.getLogger(DebugLogManager.class.getName()).log(Level.SEVERE, null, ex);
					}
				    }
			}
		}
	}

	public static void main (String[] args){
		
	}
}
