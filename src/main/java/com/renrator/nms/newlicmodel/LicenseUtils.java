/*
 * Manages the license files kept in the license directory: it builds license request objects,
 * signs and encrypts them to disk, and exchanges them with a licensing server over HTTP.
 * Registration and license application both follow the same order: sign the License, encrypt it to
 * a request file, post that file with sendRequestToLicServer, and write the reply to a response
 * file. The reply is then read either as a zip through the shared NewLicenseManagerImpl or as an
 * encrypted properties file through KeyStoreMgr. When a zip of approved licenses arrives, it
 * pushes per-node license maps to reachable mesh nodes. Helpers add client metadata such as build
 * version, OS, volume id and host name to each outgoing request.
 */
package com.renrator.nms.newlicmodel;

import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.license.KeyStoreMgr;
import com.renrator.nms.license.License;
import com.renrator.nms.license.LicenseInvalidException;
import com.renrator.nms.license.LicenseManager;
import com.renrator.nms.license.LicenseNotFoundException;
import com.renrator.nms.license.NewLicenseManagerImpl;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.tlv.RadioLicenseConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.plaf.basic.BasicFileChooserUI;

public class LicenseUtils {

    private static final String LINUX_OS = "linux";
    private static final String WINDOWS_OS = "windows";

    public static final String APPLY_LICENSE_LIST = "Apply_Lic_List";
    public static final String SAVE_LICENSE_INFO = "Save_license_Info";
    public static final String APPROVED_LICENSE_FILE = "Approved_Lic_File";

    public static final String LIC_ZIP = "License_zip";

    /**
     * Resolved once, when the class loads, from PersistenceManager; every default file path below
     * is built by joining this directory and one of the file-name constants with File.separator.
     */
    public static final String NEW_LIC_FILE_PATH = PersistenceManager.getInstance().getLicenseDirectoryPath();

    private static final String APPROVED_ZIP_FILE_NAME = "Approved.zip";
    public static final String LICENSE_INFO = "License_Key_Information";
    public static final String LICENSE_EULA = "eula";
    public static final String CUSTOMER_INFO_REQUEST = "Customer_Info_Request";
    public static final String CUSTOMER_INFO_RESPONSE = "Customer_Info_Response";
    public static final String OLDER_LICENSE_INFO = "Older_lic_Info";
    public static final String REFRESH_LIC_INFO_FILE_NAME_FROM_SERVER = "Refresh_Lic_Qty_Info";
    public static final String NODE_LIC_DETAIL_FILE_NAME = "Node_Lic_Info";
    public static final String LIC_SERVER_URL = "http://licensing.vendor.example";
    /**
     * Used as both the connect timeout and the read timeout, in milliseconds, so each phase of a
     * server exchange can wait up to 30 seconds.
     */
    public static final int LIC_SERVER_URL_TIMEOUT = 30000;
    /**
     * Negative status codes meant to be told apart from a server-supplied hash code; of these,
     * registerCustomer returns only LIC_OFFLINE_FILE_SAVED and LIC_ONLINE_REGISTRATION_FAIL.
     */
    public static final int LIC_REGISTRATION_MISMATCH = -4;
    public static final int LIC_OFFLINE_FILE_SAVED = -3;
    public static final int LIC_REGISTRATION_FILE_INVALID = -2;
    public static final int LIC_ONLINE_REGISTRATION_FAIL = -1;

    /**
     * Decides by decrypting the Older_lic_Info file in the license directory: a non-empty property
     * set means true. A missing or unreadable file makes decrypt throw, which is logged and
     * reported as false.
     */
    public static boolean isOldLicApplied() throws LicenseNotFoundException {
        try {
            String licFilePath = NEW_LIC_FILE_PATH + File.separator + LicenseUtils.OLDER_LICENSE_INFO;
            if (licFilePath == null) {
                return true;
            }
            Properties prop = KeyStoreMgr.getInstance().decrypt(licFilePath);
            if (prop.isEmpty() || prop == null) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            Debug.print("LicenseUtils ::: isOldLicApplied :" + e);
            return false;
        }
    }

    public static boolean isCustomerInfoPresent() throws LicenseNotFoundException {
        try {
            String licFilePath = NEW_LIC_FILE_PATH + File.separator + LicenseUtils.CUSTOMER_INFO_REQUEST;
            if (licFilePath == null) {
                return false;
            }
            Properties prop = KeyStoreMgr.getInstance().decrypt(licFilePath);
            if (prop.isEmpty() || prop == null) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            Debug.print("LicenseUtils ::: isOldLicApplied :" + e);
            return true;
        }
    }

    //Send request to Licensing server to get the response with option of Customer Registration Request or Apply New License
    private static boolean sendRequestToLicServer(String reqFilePath,
            String resFilePath) {
        // Caps a single read-and-write chunk of the request file at 1 MiB.
        final int sz = 1024 * 1024;
        String urlhost = "http://licensing.vendor.example";
        // The configured host and servlet path override the built-in defaults only when they are
        // non-null, not blank, and do not start with '#'. A commented-out entry such as "#host"
        // therefore keeps the default.
        String hostURLFromConf = getURLFromConf();
        if (hostURLFromConf != null && !hostURLFromConf.trim().equals("") && !hostURLFromConf.startsWith("#")) {
            urlhost = hostURLFromConf;
        }
        String urlservlet = "/LicenseDataProcessingService.srl";
        String servletURLFromConf = getServletURLFromConf();
        if (servletURLFromConf != null && !servletURLFromConf.trim().equals("") && !servletURLFromConf.startsWith("#")) {
            urlservlet = servletURLFromConf;
        }
        // The final URL is plain concatenation, so the servlet part must begin with '/' or the
        // host must end with one.
        String completeUrl = urlhost + urlservlet;

        HttpURLConnection connection = null;
        DataOutputStream outStream = null;
        DataOutputStream dos = null;

        try {
            FileInputStream fis = new FileInputStream(reqFilePath);
            URL url = new URL(completeUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(LIC_SERVER_URL_TIMEOUT);
            connection.setReadTimeout(LIC_SERVER_URL_TIMEOUT);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Content-Type", "multipart/form-data");

            //Post the request File
            dos = new DataOutputStream(connection.getOutputStream());
            // Each chunk is sized by what the stream reports as available, up to sz. The loop ends
            // when a read returns 0 or less.
            int bytesAvailable = Math.min(fis.available(), sz);
            byte[] reqBuffer = new byte[bytesAvailable];
            int bytesRead = fis.read(reqBuffer, 0, bytesAvailable);
            while (bytesRead > 0) {
                dos.write(reqBuffer, 0, bytesAvailable);
                bytesAvailable = Math.min(fis.available(), sz);
                bytesRead = fis.read(reqBuffer, 0, bytesAvailable);
            }

            // Closing the output stream finishes the POST body. The response can be read only
            // after that, which is why the request and the response are handled in separate try
            // blocks.
            fis.close();
            dos.flush();
            dos.close();
        } catch (MalformedURLException ex) {
            System.out.println("From ServletCom CLIENT REQUEST:" + ex);
            return false;
        } catch (IOException ioe) {
            System.out.println("From ServletCom CLIENT REQUEST:" + ioe);
            return false;
        }

        // Second phase: the whole response body is copied into resFilePath in 8 KiB chunks until
        // the stream reports end of data.
        try {
            //Read the Response File
            byte[] resBuffer = new byte[8 * 1024];
            int bytesRead2;
            InputStream inStream2 = connection.getInputStream();

            outStream = new DataOutputStream(new FileOutputStream(resFilePath));
            while ((bytesRead2 = inStream2.read(resBuffer)) >= 0) {
                outStream.write(resBuffer, 0, bytesRead2);
            }
            outStream.close();
            return true;
        } catch (SocketTimeoutException ste) {
            closeStream(outStream);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        } finally {
            closeStream(outStream);
        }
    }

    /**
     * Closes quietly, ignoring null and any close failure, so it can run both in a catch block and
     * again in finally without harm.
     */
    private static void closeStream(DataOutputStream stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * The response path is the request path with the current time appended in
     * month-day-year-hour-minute-second form. Requests from the same path made in different
     * seconds therefore write to different files. The response file is decrypted and then deleted;
     * null is returned when the exchange fails.
     */
    private static Properties licenseDataOnline(String filePath) throws LicenseNotFoundException {
        Properties prop = null;
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy-HH-mm-ss");
        Calendar cal = Calendar.getInstance();
        String resFilePath = filePath + sdf.format(cal.getTime());

        // Send the request to license server
        if (sendRequestToLicServer(filePath, resFilePath) == true) {
            prop = LicenseUtils.getLicenseInfo(resFilePath);
            File resFile = new File(resFilePath);
            boolean delete = resFile.delete();
        }

        return prop;
    }

    /**
     * Thin wrapper over KeyStoreMgr decryption. Callers use it to read both locally saved request
     * files and encrypted server responses.
     */
    public static Properties getLicenseInfo(String filePath) throws LicenseNotFoundException {
        return KeyStoreMgr.getInstance().decrypt(filePath);
    }

    /**
     * Writes the signed, encrypted registration request first, so an offline copy exists whatever
     * happens next. With forceToSave it stops there and returns LIC_OFFLINE_FILE_SAVED. Otherwise
     * it posts the file and returns the server's CustomerDetailsHashcode. It returns
     * LIC_ONLINE_REGISTRATION_FAIL when the exchange fails, or when a zip reply yields no
     * properties.
     */
    public static int registerCustomer(License license, String customerRegFinalFilePath, final boolean forceToSave) throws LicenseInvalidException, LicenseNotFoundException {
        if (customerRegFinalFilePath == null) {
            customerRegFinalFilePath = PersistenceManager.getInstance().getLicenseDirectoryPath() + File.separator
                    + LicenseUtils.CUSTOMER_INFO_REQUEST;
        }
        license.signData();
        KeyStoreMgr.getInstance().encrypt(license, customerRegFinalFilePath);
        if (forceToSave) {
            return LicenseUtils.LIC_OFFLINE_FILE_SAVED;
        } else {
            String resFilePath = LicenseUtils.NEW_LIC_FILE_PATH + File.separator + LicenseUtils.CUSTOMER_INFO_RESPONSE;
            NewLicenseManagerImpl newLicImpl = LicenseManager.getInstance().getNewLicMgrImpl();
            if (sendRequestToLicServer(customerRegFinalFilePath, resFilePath) == true) {
                // readZipLicense returning false means the reply is not a zip license bundle, so
                // it is decrypted directly as a properties file. A true result means the manager
                // has already parsed the zip, and getPropertiesFromLicServer supplies the values.
                if (newLicImpl.readZipLicense(resFilePath) == false) {
                    Properties prop = LicenseUtils.getLicenseInfo(resFilePath);
                    if (prop != null) {
                        // Integer.parseInt throws NumberFormatException if CustomerDetailsHashcode
                        // is missing or not numeric, and that exception reaches the caller.
                        int hashCode = Integer.parseInt(prop.getProperty("CustomerDetailsHashcode"));
                        return hashCode;
                    } else {
                        return 0;
                    }
                } else {
                    Properties prop = newLicImpl.getPropertiesFromLicServer();
                    if (prop != null) {
                        int hashCode = Integer.parseInt(prop.getProperty("CustomerDetailsHashcode"));
                        return hashCode;
                    }
                }
            } else {
                return LicenseUtils.LIC_ONLINE_REGISTRATION_FAIL;
            }
        }
        return LicenseUtils.LIC_ONLINE_REGISTRATION_FAIL;
    }

    /**
     * Signs and encrypts the license request, posts it, and stores the reply as Approved.zip in
     * the license directory. It returns true whenever the exchange itself succeeds, whatever the
     * reply contains; false means the request could not be sent or the response could not be read.
     */
    public static boolean applyLicense(License licObj, String applyLicFinalFilePath) throws LicenseInvalidException, LicenseNotFoundException {
        if (applyLicFinalFilePath == null) {
            applyLicFinalFilePath = PersistenceManager.getInstance().getLicenseDirectoryPath() + File.separator
                    + LicenseUtils.APPLY_LICENSE_LIST;
        }
        licObj.signData();
        KeyStoreMgr.getInstance().encrypt(licObj, applyLicFinalFilePath);
        String resFilePath = LicenseUtils.NEW_LIC_FILE_PATH + File.separator + LicenseUtils.APPROVED_ZIP_FILE_NAME;
        if (sendRequestToLicServer(applyLicFinalFilePath, resFilePath) == true) {
            Properties prop;
            int hashCodeNew = 0;
            NewLicenseManagerImpl newLicImpl = LicenseManager.getInstance().getNewLicMgrImpl();
            // A non-zip reply is an encrypted status file. It is decrypted and then deleted, so
            // Approved.zip is not left holding a non-zip payload.
            if (newLicImpl.readZipLicense(resFilePath) == false) {
                prop = LicenseUtils.getLicenseInfo(resFilePath);
                File resFile = new File(resFilePath);
                boolean delete = resFile.delete();
                if (prop != null) {
                    hashCodeNew = Integer.parseInt(prop.getProperty("LicenseProcessErrorCode"));
                }
            } else {
                // A zip reply means licenses were approved. The client id selects this client's
                // meshes over RMI, and the approved licenses are then pushed to matching nodes.
                long appId = RenratorUtil.getClientId();
                try {
                    Map<String, RenratorMesh> renratorMeshMap = NmsRmiUtil.getRmiRemoteObject().getRenratorMeshCollection(appId);
                    Iterator renratorMeshItr = renratorMeshMap.values().iterator();
                    while (renratorMeshItr.hasNext()) {
                        RenratorMesh renratorMesh = (RenratorMesh) renratorMeshItr.next();
                        NmsNodeCollection nmsNodeCollection = (NmsNodeCollection) renratorMesh.getNmsNodeCollection();

                        Map<String, RadioLicenseConfig> nodeLicMap = newLicImpl.getAllNodeLicMap();
                        // The license map is keyed by node serial number, so each entry is matched
                        // against the nodes of the current mesh. Entries whose serial is not in
                        // that mesh are skipped, and the outer loop gives each mesh its own chance
                        // to match.
                        for (Map.Entry nodeLicEntry : nodeLicMap.entrySet()) {
                            NmsNode nmsNode = getNmsNodeBySerial(nmsNodeCollection, (String) nodeLicEntry.getKey());
                            if (nmsNode != null) {
                                try {
                                    Map<String, RadioLicenseConfig> radioConfigLicMap = newLicImpl.getNodeLicMap(nmsNode.getNodeSysConfig().getNmc().getSerNo().toString());
                                    // A message is sent only when the node has a non-empty license
                                    // map and checkLicApplyReq reports that the config stored
                                    // under the node's own serial needs applying. Nodes already in
                                    // step are not messaged.
                                    if (radioConfigLicMap != null && !radioConfigLicMap.isEmpty() && NewLicenseManagerImpl.checkLicApplyReq(nmsNode, radioConfigLicMap.get(nmsNode.getNodeSysConfig().getNmc().getSerNo().toString()))) {
                                        NodeDataCollection.sendMessageToNode(nmsNode.getNodeIp(), radioConfigLicMap, null, 0x2b, 0x0, 0x0, null);
                                    }
                                } catch (Exception e) {
                                    Debug.error(e);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Debug.error(e);
                }
            }
            return true;
        }
        return false;
    }

    // the license maps are keyed by node serial number
    private static NmsNode getNmsNodeBySerial(NmsNodeCollection nmsNodeCollection, String serial) {
        for (NmsNode node : nmsNodeCollection.values()) {
            if (serial.equals(node.getNodeSysConfig().getNmc().getSerNo().toString())) {
                return node;
            }
        }
        return null;
    }

    /**
     * Any exception from signing or encrypting is logged and swallowed, so callers see no failure
     * even though the method declares LicenseInvalidException.
     */
    private static void saveApplyLicListInfoToFile(License licObj, String applyLicFinalFilePath) throws LicenseInvalidException {
        try {
            licObj.signData();
            KeyStoreMgr.getInstance().encrypt(licObj, applyLicFinalFilePath);
        } catch (Exception e) {
            Debug.error(e);
        }
    }

    /**
     * Same sign-then-encrypt sequence as the other save helpers. The file at File_Path is written
     * by KeyStoreMgr, and errors are only logged.
     */
    public static void saveLicenseInformation(License license, String File_Path) throws LicenseInvalidException {
        try {
            license.signData();
            KeyStoreMgr.getInstance().encrypt(license, File_Path);
        } catch (Exception e) {
            Debug.error(e);
        }
    }

    public static void saveEula(License license, String File_Path) throws LicenseInvalidException {
        try {
            license.signData();
            KeyStoreMgr.getInstance().encrypt(license, File_Path);
        } catch (Exception e) {
            Debug.error(e);
        }
    }

    /**
     * A null path defaults to the Customer_Info_Request file, the same file that
     * getNewLicenseFileForClient later reads purchaser details from.
     */
    public static void saveCustomerInformation(License license, String customerFilePath) throws LicenseInvalidException {
        try {
            if (customerFilePath == null) {
                customerFilePath = PersistenceManager.getInstance().getLicenseDirectoryPath() + File.separator
                        + LicenseUtils.CUSTOMER_INFO_REQUEST;
            }
            license.signData();
            KeyStoreMgr.getInstance().encrypt(license, customerFilePath);
        } catch (Exception e) {
            Debug.error(e);
        }
    }

    private static void updatePurchaserInfoToFile(License license, String customerFilePath) throws LicenseInvalidException {
        try {
            license.signData();
            KeyStoreMgr.getInstance().encrypt(license, customerFilePath);
        } catch (Exception ex) {
            Debug.error(ex);
        }
    }

    /**
     * Builds a machine identifier from an OS command. On Linux it concatenates every output line
     * of hostid. On Windows it runs "vol" and keeps the last space-separated token of the line
     * containing "serial number", so "Volume Serial Number is ABCD-1234" yields "ABCD-1234". On
     * any other OS, or if the command fails, the result is empty or partial.
     */
    public static String getVolumeId() {
        Runtime r = Runtime.getRuntime();
        Process p;
        BufferedReader in;
        String volumeId = "";

        String osName = System.getProperty("os.name", "not specified");
        if (osName.toLowerCase().contains(LicenseUtils.LINUX_OS)) {
            in = null;
            try {
                p = r.exec("hostid");
                in = new BufferedReader(new InputStreamReader(p.getInputStream()));
                String line = null;
                while ((line = in.readLine()) != null) {
                    volumeId += line;
                }
            } catch (Exception e) {
                System.out.println("Cannot get sysId -" + e.getMessage());
            }
        } else if (osName.toLowerCase().contains(LicenseUtils.WINDOWS_OS)) {
            in = null;
            try {
                String[] command = {"cmd.exe", "/C", "vol"};
                p = r.exec(command);
                in = new BufferedReader(new InputStreamReader(p.getInputStream()));
                String line = null;
                while ((line = in.readLine()) != null) {
                    if (line.toLowerCase().contains("serial number")) {
                        volumeId = line.substring(line.lastIndexOf(" ") + 1);
                    }
                }
            } catch (Exception e) {
                System.out.println("Cannot get sysId -" + e.getMessage());
            }
        }

        System.out.println("Executed result for sysId=" + volumeId);
        return volumeId;
    }

    /**
     * Reads License_Server_URL from the MRM configuration, falling back to the resource bundle
     * value of the same key. sendRequestToLicServer then screens out blank or '#'-prefixed values.
     */
    private static String getURLFromConf() {
        String val = MrmConfigCollection.getInstance().getMrmProperty("License_Server_URL", NmsclGuiUtils.getBundleString("License_Server_URL"));
        return val;
    }

    private static String getServletURLFromConf() {
        String val = MrmConfigCollection.getInstance().getMrmProperty("LIC_Servlet_URL", NmsclGuiUtils.getBundleString("LIC_Servlet_URL"));
        return val;
    }

    /**
     * propFileName is a bare file name resolved inside the license directory. A missing or
     * undecryptable file surfaces as the exception declared by decrypt.
     */
    public static Properties getLicProperties(String propFileName) throws LicenseNotFoundException {
        String LicFilePath = LicenseUtils.NEW_LIC_FILE_PATH + File.separator + propFileName;
        return KeyStoreMgr.getInstance().decrypt(LicFilePath);
    }

    /**
     * Shows a save dialog pre-filled with "RegisterHotView_" plus a US-locale timestamp. It
     * returns the canonical path chosen, an empty string if the dialog is cancelled, and null if
     * the path cannot be resolved.
     */
    private static String choosePath() {
        JFileChooser fc2 = new JFileChooser();
        SimpleDateFormat sdf = new SimpleDateFormat("MMM_dd_yyyy_HH_mm_ss", Locale.US);
        ((BasicFileChooserUI) fc2.getUI()).setFileName("RegisterHotView_" + sdf.format(new Date()));
        JFrame frame = new JFrame();
        int returnVal = fc2.showSaveDialog(frame);
        String path = "";
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc2.getSelectedFile();
            try {
                path = file.getCanonicalFile().toString();
            } catch (IOException e) {
                JOptionPane.showMessageDialog(frame, e, NmsclGuiUtils.getBundleString("Error") + "!  " + NmsclGuiUtils.getBundleString("Cannot_find_path"), JOptionPane.ERROR_MESSAGE);
                return null;
            }

            if (new File(path).exists()) {
                // Only an explicit Cancel re-prompts. OK, or closing the confirmation window,
                // keeps the existing path, and the file is overwritten.
                int choose = JOptionPane.showConfirmDialog(frame, NmsclGuiUtils.getBundleString("Filename_Already_Exists.__Do_you_want_to_overwrite_it?"), NmsclGuiUtils.getBundleString("Invalid_Filename!"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE);
                // declining the overwrite lets the user pick another file
                if (choose == JOptionPane.CANCEL_OPTION) {
                    return choosePath();
                }
            }
        }
        return path;
    }

    /**
     * The new License is bound to the Customer_Info_Request path. It carries the node sync info
     * written by the license manager; if that step fails, the feature is left out and the error is
     * only logged. The standard client metadata is added last.
     */
    public static License getNewCustomerLicenseFileForClient() {
        License l = License.newLicense(PersistenceManager.getInstance().getLicenseDirectoryPath() + File.separator + LicenseUtils.CUSTOMER_INFO_REQUEST);
        try {
            l.setFeature("NodeLicSyncInfo", ((NewLicenseManagerImpl) LicenseManager.getInstance().getNewLicMgrImpl()).saveNodeSyncLicInfoFile());
        } catch (Exception e) {
            Debug.error(e);
        }
        sendDefaultProperties(l);
        return l;
    }

    /**
     * Stamps every outgoing request with fixed format and type markers, a generation time, and a
     * fresh random UUID, so each generated request is distinguishable even when the other fields
     * match.
     */
    private static void sendDefaultProperties(License licObj) {
        String mgmtSwVer = "";
        try {
            ResourceBundle bundle = ResourceBundle.getBundle("com/renrator/nms/client/BuildInfo");
            mgmtSwVer = bundle.getString("build.version");
        } catch (Exception ex) {
            mgmtSwVer = "0.0.0.0";
        }
        String time = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z").format(new Date());
        licObj.setFeature("LicenseFileVersionNo", "2.0");
        licObj.setFeature("Type", "LicenseRequest");
        licObj.setFeature("FileGenerationTime", time);
        licObj.setFeature("FileUniqueId", UUID.randomUUID().toString());

        if (mgmtSwVer.length() > 15) {
            licObj.setFeature("MgmtSoftwareVersion", "0.0.0.0");
        } else {
            licObj.setFeature("MgmtSoftwareVersion", mgmtSwVer);
        }
        licObj.setFeature("MgmtDeviceOSVersion", System.getProperty("os.name", "not specified"));
        licObj.setFeature("MgmtSysVolumeID", getVolumeId());
        licObj.setFeature("MgmtJavaVersion", System.getProperty("java.version"));
        try {
            // If the local host name cannot be resolved, the error is logged and MgmtDeviceName is
            // simply not set. The remaining features are still present.
            licObj.setFeature("MgmtDeviceName", InetAddress.getLocalHost().getHostName());
        } catch (UnknownHostException ex) {
            Logger.getLogger(LicenseUtils.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * The License is bound to the Apply_Lic_List path. It carries the node sync info and the
     * purchaser fields copied from the saved customer registration request, followed by the
     * standard client metadata.
     */
    public static License getNewLicenseFileForClient() {

        License l = License.newLicense(PersistenceManager.getInstance().getLicenseDirectoryPath() + File.separator + LicenseUtils.APPLY_LICENSE_LIST);
        try {
            l.setFeature("NodeLicSyncInfo", ((NewLicenseManagerImpl) LicenseManager.getInstance().getNewLicMgrImpl()).saveNodeSyncLicInfoFile());
        } catch (Exception e) {
            Debug.error(e);
        }
        String fileName = PersistenceManager.getInstance().getLicenseDirectoryPath() + File.separator + CUSTOMER_INFO_REQUEST;
        if (fileName != null) {
            Properties prop = null;
            try {
                // If the registration file is missing or cannot be decrypted, the exception is
                // logged and the request goes out without purchaser fields.
                prop = LicenseUtils.getLicProperties(LicenseUtils.CUSTOMER_INFO_REQUEST);
                if (prop != null) {
                    l.setFeature("PurchaserName", prop.getProperty("PurchaserName"));
                    l.setFeature("CompanyName", prop.getProperty("CompanyName"));
                    l.setFeature("CustomerAddress", prop.getProperty("CustomerAddress"));
                    l.setFeature("CustomerState", prop.getProperty("CustomerState"));
                    l.setFeature("CustomerCity", prop.getProperty("CustomerCity"));
                    l.setFeature("CustomerZip", prop.getProperty("CustomerZip"));
                    l.setFeature("CustomerCountry", prop.getProperty("CustomerCountry"));
                    l.setFeature("CustomerPhone", prop.getProperty("CustomerPhone"));
                    l.setFeature("CustomerFax", prop.getProperty("CustomerFax"));
                    l.setFeature("CustomerEmail", prop.getProperty("CustomerEmail"));
                    l.setFeature("CustomerPurchasedDate", prop.getProperty("CustomerPurchasedDate"));
                    l.setFeature("CustomerPurchasedFrom", prop.getProperty("CustomerPurchasedFrom"));
                }
            } catch (Exception e) {
                Debug.error(e);
            }
        }
        sendDefaultProperties(l);
        return l;
    }

    /**
     * Reads a license file the user selected, first trying it as a zip bundle and otherwise
     * decrypting it. Every failure, including an I/O or decrypt error, is turned into a
     * LicenseInvalidException after logging.
     */
    public static Properties getCustomerLicProperies(File LicFile) throws LicenseInvalidException {
        Properties prop = null;
        try {
            NewLicenseManagerImpl impl = (NewLicenseManagerImpl) LicenseManager.getInstance().getNewLicMgrImpl();
            if (!impl.readZipLicense(LicFile.getAbsolutePath())) {
                prop = KeyStoreMgr.getInstance().decrypt(LicFile.getAbsolutePath());
            } else {
                prop = impl.getPropertiesFromLicServer();
            }
            return prop;
        } catch (Exception e) {
            Debug.error(e);
            throw new LicenseInvalidException();
        }
    }

    /**
     * Saves registration response properties to the Customer_Info_Response file, the default file
     * that getCustomerResponseHashCode reads.
     */
    public static void saveCustomerRegPropeties(Properties prop) {
        try {
            String customerFilePath = LicenseUtils.NEW_LIC_FILE_PATH + File.separator + LicenseUtils.CUSTOMER_INFO_RESPONSE;
            KeyStoreMgr.getInstance().encrypt(prop, customerFilePath);
        } catch (Exception e) {
            Debug.error(e);
        }
    }

    /**
     * A null argument selects the saved Customer_Info_Response file. The value is read through the
     * same zip-or-encrypted branch as registerCustomer. Any failure, including a missing or
     * non-numeric CustomerDetailsHashcode, is logged and returns 0.
     */
    public static int getCustomerResponseHashCode(String custResPropFile) {
        try {
            if (custResPropFile == null) {
                custResPropFile = LicenseUtils.NEW_LIC_FILE_PATH + File.separator + LicenseUtils.CUSTOMER_INFO_RESPONSE;
            }
            NewLicenseManagerImpl newLicImpl = (NewLicenseManagerImpl) LicenseManager.getInstance().getNewLicMgrImpl();
            Properties prop;
            if (newLicImpl.readZipLicense(custResPropFile) == false) {
                prop = LicenseUtils.getLicenseInfo(custResPropFile);
                if (prop != null) {
                    int hashCode = Integer.parseInt(prop.getProperty("CustomerDetailsHashcode"));
                    return hashCode;
                }
            } else {
                prop = newLicImpl.getPropertiesFromLicServer();
                if (prop != null) {
                    int hashCode = Integer.parseInt(prop.getProperty("CustomerDetailsHashcode"));
                    return hashCode;
                }
            }
        } catch (Exception e) {
            Debug.error(e);
        }
        return 0;
    }

    /**
     * Delegates to the license manager's reload and logs any failure, so callers continue with
     * whatever licenses were loaded before.
     */
    public static void reloadNewLicenses() {
        try {
            ((NewLicenseManagerImpl) LicenseManager.getInstance().getNewLicMgrImpl()).reloadLicenses();
        } catch (Exception e) {
            Debug.error(e);
        }
    }

    /**
     * Diagnostic entry point that decrypts one fixed file path and prints each key and value. Any
     * error is silently ignored.
     */
    public static void main(String[] args) {
        try {
            String filename = "E:\\HotPort\\Bugs\\17096\\bkp\\ProcessingStatus_Dec-10-2015-11-00-47.enctxt";
            Properties prop = LicenseUtils.getLicenseInfo(filename);
            for (Map.Entry entry : prop.entrySet()) {
                System.out.println(entry.getKey() + ": " + entry.getValue());
            }
        } catch (Exception ex) {

        }
    }
}
