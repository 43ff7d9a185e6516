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
 * Static helpers that write the NMS core files under the user's home directory, or under a
 * configured directory, and bundle files into zip archives.
 */
public class FileArchiveUtil
{
 public static int BUFFER_SIZE = 10*1024;// 10K
 private static String LOG_EXTENSION = ".xml";
 private static String  ZIP_EXTENSION = ".zip";
 /**
  * Get formatted date:EEE_MMM_dd_yyyy_HH_mm_ss_TimeZone
  * @return formatted date
  */
 public static String getTime()
 {
  Date d = new Date();
  java.text.DateFormat df =
   new java.text.SimpleDateFormat("EEE_MMM_dd_yyyy_HH_mm_ss_zzz");
  return df.format(d);
 }
 /**
  *
  * @param fName The file name prefix
  * @param obj The object to be stored to the file system
  * @return The file with the object data(stored as an XML)
  */
 public static File saveObjectToFile(String fName , Object obj)
 {
  FileOutputStream fout = null;
  File file = null;
  try
  {
   // Set the file name
   String fileName = fName+"_"+getTime()+LOG_EXTENSION;
   String lsDirPath = System.getProperty("user.home")+File.separator
   +".renrator"+File.separator+"core";
   String lsALFileName = lsDirPath + File.separator + fileName;

   // Make sure the path exists
   File logDir = new File(lsDirPath);
   if(!logDir.exists())
   {
    // mkdir creates only the last directory. If the parent is missing, nothing is created and the
    // write below fails into the catch.
    logDir.mkdir();
   }
   // Set the object to file
   file = new File(lsALFileName);
   fout = null ;

   fout = new FileOutputStream(file);
   XMLEncoder xme = new XMLEncoder(new BufferedOutputStream(fout));
   xme.writeObject(obj);
   // Closing the encoder flushes the buffered XML and closes the stream beneath it. The finally
   // block covers the paths where this line is not reached.
   xme.close();
  }//Try closes
  catch(Exception ex)
  {
   // Errors while saving are ignored
  }
  finally
  {
   try
   {
    if(fout != null)
    {
     fout.close();
    }
   }
   catch (Exception e)
   {
      //We just move on!!
   }
  }
  // Write errors are swallowed, so the returned File may not exist or may be partial. It is null
  // only if the failure came before the File was created.
  return file;
 }
//-----------------------------------------------------------------------------------------------

 public static void createArchiveFile(String fileName, File [] files)
 {
   String alFileName="";
  boolean archived = false;
  String lsDirPath = System.getProperty("user.home")+File.separator
                        +".renrator"+File.separator+"core";
  // The coreDumpDirectory property overrides the home-directory default.
  lsDirPath = PersistenceManager.getInstance().getNmsProperty("coreDumpDirectory",lsDirPath);
  try
  {
   File logDir = new File(lsDirPath);
   if(!logDir.exists())
   {
    logDir.mkdir();
   }

   String fileExtension = ZIP_EXTENSION;
   alFileName = lsDirPath + File.separator + fileName+"_"+getTime()+fileExtension;

   createZipArchive(new File(alFileName), files);
   archived = true;
  }//Try closes
  catch(Exception ex)
  {
     Debug.error(ex);
  }
  finally
  {
  	// Remove the source files once archived
  	for(int I=0;archived && I<files.length;I++)
	{
		if(files[I]!=null && files[I].exists() && !files[I].isDirectory())
		{
			files[I].delete();
		}
	}
  }

 }
//-----------------------------------------------------------------------------------------------
 public static void cleanTempFiles(File[] files)
 {
	for(int I=0;I<files.length;I++)
	{
		try
		{
			if(files[I]!=null && files[I].exists() && !files[I].isDirectory() && files[I].canWrite())
			{
				files[I].delete();
			}
		}
		catch(Exception ex)
		{
			NmsLogManager.getLogger().severe(ex);
		}
	}
 }
 public static File[] getTempFiles(String dirPath)
 {
	File [] files =null;
	try
	{
		File logDir = new File(dirPath);
		if(!logDir.exists())
		{
			logDir.mkdir();
		}
		// Returns null when the path is not a directory or cannot be listed; the catch also yields
		// null.
		files = logDir.listFiles();
	}
	catch(Exception ex)
	{
		Debug.error(ex);
	}
	return files;
 }

//-----------------------------------------------------------------------------------------------
 public static void createZipArchive(File f, File[] files)
 {
   try
    {
   		byte[] buf = new byte[BUFFER_SIZE];
   		// Create a ZipOutputStream to write the data as a zip file
      	FileOutputStream dest = new FileOutputStream(f);
      	ZipOutputStream out = new ZipOutputStream(dest);

      	for (int I=0; I<files.length; I++)
      	{
          // Null entries, missing files and directories are skipped. Entry names are bare file
          // names, so two files with the same name make putNextEntry throw and end the archive at
          // the catch.
          if(files[I]!=null && files[I].exists() && !files[I].isDirectory())
          {
         	 NmsLogManager.getLogger().info("Adding " + files[I].getName());

         	  // Add ZIP entry to output stream.
         	  ZipEntry ze = new ZipEntry(files[I].getName());
         	  ze.setTime(files[I].lastModified());
         	  out.putNextEntry(ze);
        	  FileInputStream in = new FileInputStream(files[I]);
         	  // Transfer bytes from the file to the ZIP file
         	  int len;
         	  while ((len = in.read(buf, 0, buf.length)) > 0)
         	  {
           		out.write(buf, 0, len);
         	  }
         	  // Complete the entry
         	  in.close();
                }
      	}
      	out.close();
      	dest.close();
      	NmsLogManager.getLogger().info("Adding completed OK");
     }
     catch (Exception e)
     {
       NmsLogManager.getLogger().severe(e);
       throw new RuntimeException(e);
     }
 }
 //-----------------------------------------------------------------------------------------------
}
