package com.renrator.nms.util;

import com.renrator.nms.model.PersistenceManager;

import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Utility class that provides methods for creating zip files.
 */
public class FileArchiveUtil {

    /**
     * Copy buffer size in bytes for each zip entry.
     */
    public static int BUFFER_SIZE = 10240;
    private static String LOG_EXTENSION = ".xml";
    private static String ZIP_EXTENSION = ".zip";

    /**
     * Day, month, date, year, time and zone joined by underscores, in the default locale and time
     * zone, for use in file names.
     */
    public static String getTime() {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("EEE_MMM_dd_yyyy_HH_mm_ss_zzz");
        return formatter.format(date);
    }

    /**
     * Writes obj with XMLEncoder to ~/.renrator/core/<prefix>_<time>.xml. Every failure is
     * swallowed, so the returned File may not exist or may be incomplete.
     */
    public static File saveObjectToFile(String fileNamePrefix, Object obj) {
        FileOutputStream fos = null;
        File outputFile = null;

        try {
            String nmsHome =
                System.getProperty("user.home") + File.separator + ".renrator" + File.separator + "core";
            String fileName = nmsHome + File.separator + fileNamePrefix + '_' + getTime() + LOG_EXTENSION;
            File dir = new File(nmsHome);
            if (!dir.exists()) {
                // mkdir creates only the last level. If ~/.renrator is missing it fails, and the
                // write below then fails silently.
                dir.mkdir();
            }
            outputFile = new File(fileName);
            fos = null;
            fos = new FileOutputStream(outputFile);
            XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(fos));
            encoder.writeObject(obj);
            encoder.close();
        } catch (Exception e) {
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
            }
        }
        return outputFile;
    }

    public static void createArchiveFile(String fileNamePrefix, File[] files) {
        String nmsHome = System.getProperty("user.home") + File.separator +
            ".renrator" + File.separator + "core";
        // The coreDumpDirectory property overrides the default here. saveObjectToFile always uses
        // the default.
        nmsHome = PersistenceManager.getInstance().getNmsProperty("coreDumpDirectory", nmsHome);
        boolean archived = false;
        try {
            File dir = new File(nmsHome);
            if (!dir.exists()) {
                dir.mkdir();
            }
            String fileName = nmsHome + File.separator + fileNamePrefix + '_' + getTime() + ZIP_EXTENSION;

            File zipFile = new File(fileName);
            createZipArchive(zipFile, files);
            archived = true;

        } catch (Exception e) {
            Debug.error(e);
        } finally {
            // Source files are deleted only once the archive was written. Directories and
            // missing files are left.
            for (int i = 0; archived && i < files.length; i++) {
                if (files[i] != null) {
                    if (files[i].exists() && !files[i].isDirectory()) {
                        files[i].delete();
                    }
                }
            }
        }
    }

    /**
     * Deletes regular files only. Null entries and directories are skipped.
     */
    public static void cleanTempFiles(File[] files) {
        for (int i = 0; i < files.length; i++) {
            if (files[i] != null) {
                if (files[i].exists() && !files[i].isDirectory()) {
                    files[i].delete();
                }
            }
        }
    }

    /**
     * Adds each existing regular file as a flat entry named by its base name, keeping its modified
     * time. Two files with the same base name make putNextEntry throw, which ends the archive
     * there. Errors are logged and rethrown.
     */
    public static void createZipArchive(File zipFile, File[] files) {
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            FileOutputStream fos = new FileOutputStream(zipFile);
            ZipOutputStream zos = new ZipOutputStream(fos);

            for (int i = 0; i < files.length; i++) {
                if (files[i] != null) {
                    if (files[i].exists() && !files[i].isDirectory()) {
                        NmsLogManager.getLogger().info("Adding " + files[i].getName());
                        ZipEntry ze = new ZipEntry(files[i].getName());
                        ze.setTime(files[i].lastModified());
                        zos.putNextEntry(ze);

                        FileInputStream in = new FileInputStream(files[i]);
                        int len;
                        while ((len = in.read(buffer, 0, buffer.length)) > 0) {
                            zos.write(buffer, 0, len);
                        }
                        in.close();
                    }
                }
            }

            zos.close();
            fos.close();
            NmsLogManager.getLogger().info("Adding completed OK");
        } catch (Exception e) {
            NmsLogManager.getLogger().severe(e);
            throw new RuntimeException(e);
        }
    }
}
