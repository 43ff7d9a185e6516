/*
 * Supplies the GUI's localized strings and feature switches, and runs blocking work behind a
 * progress dialog. A static initializer loads the resource bundle once, first as a properties file
 * from the install directory and, if that yields nothing, from the classpath. getBundleString then
 * looks keys up and passes the result through rebranding. The is...Support checks read rebranding
 * flags, and showWorkingDialogAndDoOperation runs a Runnable on a SwingWorker while the mesh's
 * modal progress dialog is shown.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.gui.SwingWorker;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;

import java.awt.Cursor;
import java.awt.Frame;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class MrmGuiUtils {

    public static final String FT_BUNDLE_FILE = "com/renrator/nms/mrm/gui/MrmGuiResources";
    
    /**
     * Keeps only the part after the last slash, i.e. "MrmGuiResources", the file name looked up in
     * the install directory.
     */
    private static final String RES_FILE_NAME = FT_BUNDLE_FILE.substring(FT_BUNDLE_FILE.lastIndexOf('/')+1);
    private static ResourceBundle ftResourceBundle = null;

    static { loadResourceBundle(); }
    private static void loadResourceBundle() {
        loadResourceBundleFromInstallDir();
        if (ftResourceBundle == null) {
            Debug.print("Loading "+RES_FILE_NAME+" from jar");
            loadResourceBundleFromJar();
        }
    }
    
    /**
     * When RenratorUtil reports a path, reads it as a properties file. A read failure is logged
     * and leaves the bundle null, so the classpath copy is tried.
     */
    private static void loadResourceBundleFromInstallDir() {
        String bundleFileName = RenratorUtil.getResourcePath(RES_FILE_NAME);
        if (bundleFileName != null) {
            try {
                FileInputStream is = new FileInputStream(bundleFileName);
                ftResourceBundle = new PropertyResourceBundle(is);
            } catch (Exception e) {
                Debug.error(e);
            }
        }
    }
    
    /**
     * ResourceBundle.getBundle throws MissingResourceException instead of returning null. So the
     * second lookup runs only when no current locale is set, and a missing bundle makes class
     * initialization fail.
     */
    private static void loadResourceBundleFromJar() {
        if (RenratorUtil.currentLocale != null) {
            ftResourceBundle = ResourceBundle.getBundle(FT_BUNDLE_FILE, RenratorUtil.currentLocale);
        }
        if (ftResourceBundle == null) {
            ftResourceBundle = ResourceBundle.getBundle(FT_BUNDLE_FILE);
        }
    }
    
    /**
     * Falls back to the key itself. With no bundle or an empty value, the key is returned
     * unchanged. A missing key is logged and the key is still passed through rebranding, e.g. an
     * absent "Login" yields the rebranded form of "Login".
     */
    public static String getBundleString(String bundleStringName) {
        String str = bundleStringName;
        try {
            if (ftResourceBundle == null) {
                return str;
            }
            str = ftResourceBundle.getString(bundleStringName);
            if(str.isEmpty()) {
                return bundleStringName;
            }
        } catch (Exception e) {
            Debug.error(e);
        }
        return NmsclGuiUtils.rebrandedString(str);
    }

	/**
	 * Each of these flags is on only when the rebranding value equals "true" exactly, case
	 * included.
	 */
	public static boolean isApSupport() {
	    return NmsclGuiUtils.getMrmRebrandingString("FT_AP_SUPPORT").equals("true");
	}
	
	public static boolean isCpeSupport() {
	    return NmsclGuiUtils.getMrmRebrandingString("FT_CPE_SUPPORT").equals("true");
	}
	
	public static boolean isCtrlSupport() {
        return NmsclGuiUtils.getMrmRebrandingString("FT_CTRL_SUPPORT").equals("true");
    }

	public static boolean isLeoHotViewLiteFreeSupport() {
        return NmsclGuiUtils.getMrmRebrandingString("FT_HOTVIEW_LITE_FREE_SUPPORT").equals("true");
    }

	public static boolean isMobilitySupport() {
        return NmsclGuiUtils.getMrmRebrandingString("FT_MOBILITY_SUPPORT").equals("true");
    }
	
	/**
	 * Always returns null; the caller learns of completion only when this method returns. The
	 * modal dialog's setVisible(true) blocks until finished() hides it, unless the work was
	 * already done when the flag was checked.
	 */
	public static NmsResult showWorkingDialogAndDoOperation(final int parentMeshId, final Runnable run, final String workingMessage) {
        // Serves as a completion flag that the anonymous worker can set, since captured locals
        // must be effectively final.
        final ArrayList operationCompletedFlagContainer = new ArrayList();

        Frame parent = new Frame();

        // Note: this dialog will only be visible when the operation isn't done.
        // This means the dialog may never be set visible.
        final MrmGuiProgressDialog dialog = MrmGuiProgressDialog.getInstance(parentMeshId,true);
        // Title, cursor and message are reapplied on each call because the dialog is reused for
        // each mesh id.
        dialog.setTitle(MrmGuiUtils.getBundleString("Sending_Request_..."));
        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        dialog.setMessageString(workingMessage);

        SwingWorker worker = new SwingWorker() {

                    public Object construct() {
                        run.run();
                        return null;
                    }

                    // Here's where we know it's gone.
                    public void finished() {
                        Debug.print("&&& Setting dialog invisible");
                        operationCompletedFlagContainer.add(new Boolean(true));
                        dialog.setVisible(false);
                        // Clears the wait cursor so the reused dialog starts with the default
                        // cursor next time.
                        dialog.setCursor(null);
                    }
                };
        worker.start();
        NmsLogManager.getLogger().info("&&& Setting dialog visible");
        Debug.print("&&& Setting dialog visible");
        // If processing finished before setting visible, don't bother.
        if (operationCompletedFlagContainer.size() == 0) dialog.setVisible(true);
        
        return null;

    }
}
