/*
 * Saves and restores objects in a core directory under the user's home, either as XML through the
 * java.beans encoder or as Java serialization bytes, and builds and unpacks zip archives of log
 * and core files. File names get a timestamp from getTime, so repeated saves of one prefix land in
 * separate files unless they fall in the same second. createArchiveFile and createLogArchive both
 * collect files and hand them to createZipArchive. getFileInArchive and extractZipFiles unpack
 * entries only where isInsideDirectory confirms the target stays within the chosen directory.
 */
package com.renrator.nms.util;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.PersistenceManager;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Utility to archive log files
 *
 */
public class FileArchiveUtil { 
  
  /**
   * Size of the copy buffer used by getFileInArchive and createZipArchive; extractZipFiles uses
   * its own 1024-byte buffer instead.
   */
  public static int BUFFER_SIZE = 20480;
  /**
   * Extension of the XML files written by saveObjectToFile.
   */
  public static String LOG_EXTENSION = ".xml";
  /**
   * Used both to name new archives and, in createLogArchive, to keep existing archives out of the
   * next one.
   */
  public static String ZIP_EXTENSION = ".zip";
  
  public static String getTime() {
    // The pattern uses only underscores and letters as separators, so the result can go straight
    // into a file name; it has second resolution.
    Date d = new Date();
    SimpleDateFormat format = new SimpleDateFormat(
        "EEE_MMM_dd_yyyy_HH_mm_ss_zzz");
    return format.format(d);
  }
  
  /** 
   * reads an object from a file 
   * @param f
   * @return Object 
   */
  public static Object readObjectFromFile(File f) {
    FileInputStream fout = null;
    Object ST = null;
    // Any failure, including a missing file or malformed XML, is swallowed and leaves ST null, so
    // null is the only failure signal.
    try {
      fout = new FileInputStream(f);
      XMLDecoder encoder = new XMLDecoder(fout);
      ST = encoder.readObject();      
      encoder.close();
    } catch (Exception e) {

    } finally {
      // Closing the raw stream here also covers the case where the decoder was never created or
      // threw before its own close.
      try {
        if (fout != null) fout.close();
      } catch (Exception exp) {

      }
    }
    return ST;
  }
  
  /** 
   * writes the object to the core directory under the user's home. 
   * uses java XML persistence framework 
   * @param ClassName 
   * @param ST 
   */
  public static File saveObjectToFile(String ClassName, Object ST) {
   
    FileOutputStream fout = null;
    File f = null;
    try {
      String CoreFile = System.getProperty("user.home") + File.separator + NmsclGuiUtils.getUserDefaultDirectory() + File.separator + "core";
      String FileName = CoreFile + File.separator + ClassName +"_" + FileArchiveUtil.getTime() + LOG_EXTENSION;
      final File CoreFileDir = new File(CoreFile);
      if (!CoreFileDir.exists()) {
        // mkdir creates only the last directory, so this works only when the user default
        // directory already exists under the home directory.
        CoreFileDir.mkdir();
      }
      // f is assigned before the stream opens, so the caller gets this File even if a later step
      // throws.
      f = new File(FileName);
      fout = new FileOutputStream(f);
      XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(fout));
      encoder.writeObject(ST);
      encoder.close();
    } catch (Exception e) {

    } finally {
      try {
        if (fout != null) fout.close();
      } catch (Exception exp) {

      }
    }
    return f;
  }
  
  /**
   * Writes the object with Java serialization (no XML encoding) to the core directory under the
   * user's home; the name is the prefix and the current time. Returns null when writing fails.
   */
  public static File saveObjectToFileWithoutEncoding(String prefix, Object obj) {
    File f = null;
    String coreDir = System.getProperty("user.home") + File.separator + NmsclGuiUtils.getUserDefaultDirectory() + File.separator + "core";
    File dir = new File(coreDir);
    if (!dir.exists()) {
      // Unlike saveObjectToFile, mkdirs also creates any missing parent directories.
      dir.mkdirs();
    }
    f = new File(coreDir + File.separator + prefix + "_" + FileArchiveUtil.getTime() + ".dat");
    try (FileOutputStream fout = new FileOutputStream(f)) {
      // convertObjectToByteArr returns null on failure; writing null throws, which lands in the
      // catch and yields null.
      fout.write((byte[]) convertObjectToByteArr(obj));
    } catch (Exception e) {
      Debug.error(e);
      return null;
    }
    return f;
  }

  /**
   * Reads an object written by saveObjectToFileWithoutEncoding; null when it cannot be read.
   */
  public static Object readObjectFromFileWithoutDecoding(File f) {
    try (FileInputStream fin = new FileInputStream(f)) {
      return convertByteArrToObject(fin.readAllBytes());
    } catch (Exception e) {
      Debug.error(e);
      return null;
    }
  }

  /**
   * The Java serialization bytes (a byte[]) of the object; null when it cannot be serialized.
   */
  public static Object convertObjectToByteArr(Object obj) {
    java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
    // The try-with-resources closes and flushes the object stream before toByteArray runs, so the
    // returned bytes are complete.
    try (java.io.ObjectOutputStream oos = new java.io.ObjectOutputStream(bos)) {
      oos.writeObject(obj);
    } catch (IOException e) {
      Debug.error(e);
      return null;
    }
    return bos.toByteArray();
  }

  /**
   * The object serialized in the bytes; null when they do not hold one.
   */
  public static Object convertByteArrToObject(byte[] bytes) {
    try (java.io.ObjectInputStream ois = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes))) {
      return ois.readObject();
    } catch (Exception e) {
      Debug.error(e);
      return null;
    }
  }

  /**
   * creates an archive file with the current date appended to its name 
   * @param filename
   */
  public static void createArchiveFile(String filename, File[] archivedFiles) {
    String defaultDirectory = System.getProperty("user.home") + File.separator + NmsclGuiUtils.getUserDefaultDirectory()+ File.separator + "core";
    // The coreDumpDirectory property overrides the core directory under the user's home.
    String outputDirectory = PersistenceManager.getInstance().getNmsProperty("coreDumpDirectory", defaultDirectory);
    boolean archived = false;
    try {
      File outputDir = new File(outputDirectory);
      if(!outputDir.exists()) {
        outputDir.mkdir();
      }
      String zipFile = outputDirectory + File.separator + filename + "_" + FileArchiveUtil.getTime() + ZIP_EXTENSION;
      createZipArchive(new File(zipFile), archivedFiles);
      // Only reached when createZipArchive returned normally; it throws RuntimeException on
      // failure, so originals are kept when zipping fails.
      archived = true;
    } catch (Exception exp) {
      Debug.error(exp);      
    }  finally {
      // The archived flag makes this loop a no-op after a failure; after success each regular
      // source file is deleted, while null entries and directories are skipped.
      for (int i = 0; archived && i < archivedFiles.length; i++) {
        if (archivedFiles[i] != null && archivedFiles[i].exists() && !archivedFiles[i].isDirectory()) {
          archivedFiles[i].delete();
        }
      }
    }
  }
  
  public static void cleanTempFiles(File[] tempfiles) {
     
     for (int i = 0; i < tempfiles.length; i++) {
       // Each file has its own try, so one failed delete is logged and the remaining files are
       // still processed.
       try {
         if (tempfiles[i] != null && tempfiles[i].exists() && !tempfiles[i].isDirectory() && tempfiles[i].canWrite()) {
           tempfiles[i].delete();
         }
       } catch (Exception exp) {
         NmsLogManager.getLogger().severe(exp);
       }
     }
     
  }
  
  /**
   * Deletes the files last modified before the cutoff time (ms since 1970).
   */
  public static void cleanTempLogFiles(File[] logFiles, long cutoffTime) {
    for (int i = 0; i < logFiles.length; i++) {
      try {
        // isFile excludes directories and missing files; for example, with a cutoff of now minus
        // 86400000 ms, only files untouched for over a day are removed.
        if (logFiles[i] != null && logFiles[i].isFile() && logFiles[i].lastModified() < cutoffTime) {
          logFiles[i].delete();
        }
      } catch (Exception exp) {
        NmsLogManager.getLogger().severe(exp);
      }
    }
  }

  /**
   * Returns the list of temp files 
   * @param tempfileDirectory
   */
  public static File[] getTempFiles(String tempfileDirectory) {
    File[] tempfiles = null;
    try {
      File outputDir = new File(tempfileDirectory);
      if(!outputDir.exists()) {
        outputDir.mkdir();
      }
      // listFiles gives null when the path is not a readable directory, and callers must check for
      // that.
      tempfiles = outputDir.listFiles();
    } catch (Exception exp) {
      Debug.error(exp);
    }
    
    return tempfiles;
  }
  
  public static void createLogArchive(long lastReportingTimestamp) {
    try {
      // A zero or negative timestamp means nothing has been reported yet, so no archive is made.
      if (lastReportingTimestamp <= 0) {
        return ;
      }
      String logDirectory = System.getProperty("user.home")+ File.separator + NmsclGuiUtils.getUserDefaultDirectory() + File.separator + "logs";
      String tmpDir = PersistenceManager.getInstance().getNmsProperty("logsDirectory", logDirectory); 
      ArrayList<File> archiveFiles = new ArrayList<File>();
      File[] tmpFiles = FileArchiveUtil.getTempFiles(tmpDir);
      if (tmpFiles != null) {
        for (int i = 0; i < tmpFiles.length; i++) {
          File f = tmpFiles[i];
          if (!f.isFile()) {
            continue;
          }
          long ts = f.lastModified();
          String fileName = f.getName();
          // With no dot, lastIndexOf gives -1, so the extension is the whole name.
          String extension = fileName.substring(fileName.lastIndexOf('.') + 1,fileName.length());
          // The extension test asks whether ".zip" contains the extension: "a.zip" gives "zip" and
          // is skipped, "a.log" gives "log" and is kept, and a name ending in a dot gives "" which
          // is always contained and skipped.
          if (ts >= lastReportingTimestamp && !fileName.contains("lck") && !FileArchiveUtil.ZIP_EXTENSION.contains(extension)) {            
            archiveFiles.add(f);
          }
        }
      }
      if (archiveFiles.size() > 0) {
        File[] archivedFiles = archiveFiles.toArray(new File[archiveFiles.size()]);
        String filename = "hotview_logs";
        // The archive is written into the same directory it reads; the extension test keeps it out
        // of later runs, and unlike createArchiveFile the source logs are not deleted.
        String zipFile = tmpDir + File.separator + filename + FileArchiveUtil.getTime() + FileArchiveUtil.ZIP_EXTENSION;
        FileArchiveUtil.createZipArchive(new File(zipFile), archivedFiles);
      }
    } catch (Exception exp) {
      NmsLogManager.getLogger().severe(exp);
    }
  }
  
  /**
   * returns the list of files in a given archive file
   * @param file
   */
  public static File[] getFileInArchive(File file) {       
    File[] files = null;
    ArrayList<File> filesInZip = new ArrayList<File>();
    try {
      FileInputStream fis = new FileInputStream(file);
      ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
      ZipEntry entry;
      while ((entry = zis.getNextEntry()) != null) {
        // Entries are written to the core directory under the user's home regardless of where the
        // zip itself lies.
        System.out.println("Unzipping: " + entry.getName());
        byte[] data = new byte[BUFFER_SIZE];
        String coreFile = System.getProperty("user.home")+ File.separator + NmsclGuiUtils.getUserDefaultDirectory() + File.separator + "core";
        File destFile = new File(coreFile + File.separator + entry.getName());
        // Entries whose names resolve outside the core directory, for example "../x", are skipped
        // rather than written.
        if (!isInsideDirectory(new File(coreFile), destFile)) {
          NmsLogManager.getLogger().info("Skipping entry outside the core directory: " + entry.getName());
          continue;
        }
        FileOutputStream fos = new FileOutputStream(destFile);
        BufferedOutputStream dest = new BufferedOutputStream(fos, data.length);
        int count;
        // read returns -1 at the end of the current entry, not the whole archive, so this loop
        // copies exactly one entry.
        while ((count = zis.read(data, 0, data.length)) != -1) {
          dest.write(data, 0, count);
        }
        dest.flush();
        dest.close();
        filesInZip.add(destFile); 
      }
      zis.close();
      fis.close();
    } catch (Exception exp) {
      NmsLogManager.getLogger().severe(exp);
    }
    // Returns null rather than an empty array when nothing was extracted; after an exception,
    // files extracted so far are still returned.
    if (filesInZip.size() > 0) {
      files = filesInZip.toArray(new File[filesInZip.size()]);
    }
    return files;
  }
  
  private static boolean isInsideDirectory(File dir, File f) throws IOException {
    // Canonical paths resolve ".." and symbolic links before the comparison.
    String base = dir.getCanonicalPath();
    // The trailing separator stops a sibling with a shared prefix from matching, so with base
    // "/home/u/core" the file "/home/u/core2/x" is rejected.
    if (!base.endsWith(File.separator)) {
      base = base + File.separator;
    }
    return f.getCanonicalPath().startsWith(base);
  }
  
  public static void createZipArchive(File outputFile, File[] archivedFiles) {
    try {
      byte[] data = new byte[BUFFER_SIZE];
      FileOutputStream dest = new FileOutputStream(outputFile);
      ZipOutputStream out = new ZipOutputStream(dest);
      for (int i = 0; i < archivedFiles.length; i++) {
        if (archivedFiles[i] != null && archivedFiles[i].exists() && !archivedFiles[i].isDirectory()) {
          NmsLogManager.getLogger().info("Adding " + archivedFiles[i].getName());
          // Only the file name is stored, so directory structure is flattened and two inputs
          // sharing a name make putNextEntry throw a duplicate-entry ZipException.
          ZipEntry fileEntry = new ZipEntry(archivedFiles[i].getName());
          // Keeping the modification time preserves the timestamps that createLogArchive selects
          // files by.
          fileEntry.setTime(archivedFiles[i].lastModified());
          out.putNextEntry(fileEntry);
          FileInputStream fi = new FileInputStream(archivedFiles[i]);
          int count;
          while ((count = fi.read(data, 0, data.length)) > 0) {
            out.write(data, 0, count);
          }
          fi.close();
        }
      }
      out.close();
      dest.close();
      NmsLogManager.getLogger().info("Adding completed OK");   
    } catch (Exception exp) {
      NmsLogManager.getLogger().severe(exp);
      // Rethrowing lets createArchiveFile tell failure from success and keep the source files.
      throw new RuntimeException(exp);
    }
  }
  
  /**
   * Extracts a zip files with the given name
   * @param zipName The name of the zip file
   */
  /**
   * Extracts the zip (a file on disk, else a resource in the jar) into the directory and returns
   * the files written; the list is empty when nothing could be extracted.
   */
  public static java.util.List<File> extractZipFiles(String zipName, String outputZipDirectory) {
    java.util.List<File> extracted = new ArrayList<File>();
    try {
      byte[] buf = new byte[1024];
      ZipInputStream zipinputstream = null;
      ZipEntry zipentry;    
      // A path naming an existing file is read from disk; otherwise the name is looked up as a
      // resource relative to this class.
      zipinputstream = new ZipInputStream(new File(zipName).isFile() ? new FileInputStream(zipName)
          : FileArchiveUtil.class.getResourceAsStream(zipName));
      zipentry = zipinputstream.getNextEntry();
      while (zipentry != null) {
        String entryName = zipentry.getName();
        System.out.println("entryname " + entryName);
        File temp = new File(entryName);
        // The check uses a path relative to the working directory: a top-level entry name that
        // exists there as a directory ends extraction of all later entries.
        if(temp.getParent() == null && temp.isDirectory())
          break;
        // outputZipDirectory is joined to the entry name with no separator added, so the caller
        // must pass it with a trailing separator.
        if (!isInsideDirectory(new File(outputZipDirectory), new File(outputZipDirectory + entryName))) {
          NmsLogManager.getLogger().info("Skipping entry outside the output directory: " + entryName);
          zipinputstream.closeEntry();
          zipentry = zipinputstream.getNextEntry();
          continue;
        }
        int n;
        FileOutputStream fileoutputstream;
        fileoutputstream = new FileOutputStream(outputZipDirectory + entryName);
        // read returns -1 at the end of the current entry, so each output file gets exactly that
        // entry's bytes.
        while ((n = zipinputstream.read(buf, 0, 1024)) > -1) {
          fileoutputstream.write(buf, 0, n);
        }

        fileoutputstream.close();
        extracted.add(new File(outputZipDirectory + entryName));
        zipinputstream.closeEntry();
        zipentry = zipinputstream.getNextEntry();

      }

      zipinputstream.close();       
    } catch (Exception exp) {
      NmsLogManager.getLogger().severe(exp);
    }
    // An exception stops extraction early, and the files written up to that point are still
    // returned.
    return extracted;
  }
}
