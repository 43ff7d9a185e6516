/*
 * Holds RMI connection settings in a Properties object loaded from a file under the user's home
 * directory. getInstance keeps one shared instance, created on first use. Lookups return the
 * stored value or store and return the caller's default, and saveRmiConfigCollection writes the
 * whole map, including such defaults, back to the file.
 */
package com.renrator.nms.rmi;

import com.renrator.common.logging.FtDebug;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class FtRmiConfigCollection {

    private static FtRmiConfigCollection instance = null;
    private String rmiPropertiesFileName = null;
    private Properties rmiProperties = null;
    private static final String RMI_PROPERTIES_FILE_NAME = "FtRMIProperties.ftb";

    public synchronized static FtRmiConfigCollection getInstance() {
        if (instance == null) {
            instance = new FtRmiConfigCollection();
        }
        return instance;
    }

    public FtRmiConfigCollection() {
        try {
            // The directory and an empty file are created when missing, so the first run loads an
            // empty map and every lookup falls back to its default.
            String dirName = System.getProperty("user.home") + File.separator + NmsclGuiUtils.getUserDefaultDirectory();

            File configDir = new File(dirName);
            if (!configDir.exists()) {
                FtDebug.print("Creating directory " + configDir.getPath());
                configDir.mkdir();
            }
            rmiPropertiesFileName = dirName + File.separator + RMI_PROPERTIES_FILE_NAME;
            rmiProperties = new Properties();

            File file = new File(rmiPropertiesFileName);
            if (!(file.exists())) {
                FtDebug.print("Creating file " + file.getPath());
                file.createNewFile();
            }
            // If creating or reading the file throws IOException, the map created just above stays
            // empty and defaults are used.
            rmiProperties.load(new FileInputStream(rmiPropertiesFileName));
            FtDebug.print("Loaded RMI properties file " + rmiPropertiesFileName);
        } catch (IOException ex) {
            FtDebug.print("RMI Properties file was not found! Using defaults.");
        }
    }

    public String getRmiProperty(final String key, final String defaultValue) {
        // A missing key stores the default in memory, for example an absent NT_MGR_RMI_PORT keeps
        // the bundle value, which the next save then writes to the file.
        String value = (String) rmiProperties.get(key);
        if (value == null) {
            value = defaultValue;
            rmiProperties.put(key, value);
        }
        return value;
    }

    public void saveRmiConfigCollection(final boolean isUserCustomized) {
        try {
            FileOutputStream out = new FileOutputStream(getFileName());

            rmiProperties.store(out, null);
        } catch (IOException ioe) {
            Debug.error(ioe);
            NmsLogManager.getLogger().info("Could not load MrmProperties from " + getFileName());
        }
        // After a save, getInstance returns this object, even when it was built with the public
        // constructor.
        instance = this;
    }

    private String getFileName() {
        // The install-directory path is used only when the constructor never set a file name.
        if (rmiPropertiesFileName == null) {
            String dirName = RenratorUtil.getMrmInstallDir() + File.separator + ".config";

            File configDir = new File(dirName);
            if (!configDir.exists()) {
                Debug.print("Creating directory " + configDir.getPath());
                configDir.mkdir();
            }
            rmiPropertiesFileName = dirName + File.separator + RMI_PROPERTIES_FILE_NAME;
        }
        return rmiPropertiesFileName;
    }
}
