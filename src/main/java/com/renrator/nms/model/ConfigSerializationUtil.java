/*
 * Reads and writes NMS configuration objects on disk, using Java object serialization or the
 * java.beans XML encoding. For StoredConfig, NmsNodeCollection and ApSysConfig, the format comes
 * from the configFileFormat property, which defaults to xml. Each String-path loader checks that
 * the file exists, then delegates to its File overload, which opens the stream, reads one object,
 * casts it and closes the streams in finally. Save methods mirror this and either return true or
 * throw. The helpers at the end render objects as XMLEncoder text, and xmlDiffs compares two such
 * texts line by line with a longest-common-subsequence table, naming each differing line after its
 * enclosing property via getXmlTag.
 */
package com.renrator.nms.model;

import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ctrl.model.LeoCtrlStoredConfig;
import com.renrator.nms.tlv.MeshwideConfig;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Some Serialization utils for the NMS stored Configuration Files
 *
 */
public abstract class ConfigSerializationUtil {
	
	public static MeshwideConfig loadMeshwideConfigFromFile(String filename) throws IOException, ClassNotFoundException 
	{
		File file = new File(filename);
		// The explicit check turns a missing path into a FileNotFoundException that names the
		// path, before any stream is opened.
		if (! file.exists())
			throw new FileNotFoundException("Could not load "+filename+". Please verify that the file Exists");

		return loadMeshwideConfigFromFile(file); 
	}
        
	public static MeshwideConfig loadMeshwideConfigFromFile(File file) throws IOException, ClassNotFoundException 
	{
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		
		try 
		{
			fis = new FileInputStream(file);
			// ObjectInputStream reads the serialization header while it is constructed, so an
			// empty or non-serialized file fails here rather than at readObject.
			ois = new ObjectInputStream(fis);
			
			//read from disk
			MeshwideConfig config = (MeshwideConfig) ois.readObject();
			
			return config;
		} 
		finally
		{
			// Closing ois also closes fis beneath it; the separate fis close covers the case where
			// constructing ObjectInputStream threw and ois stayed null.
			if (ois != null) ois.close();
			if (fis != null) fis.close();
		}		
	}
	
	
	public static StoredConfig loadStoredConfigFromFile(String filename) throws IOException, ClassNotFoundException 
	{
		File file = new File(filename);
		if (! file.exists())
			throw new FileNotFoundException("Could not load "+filename+". Please verify that the file Exists");
		
		return loadStoredConfigFromFile(file);          
	}   
        
    public static StoredConfig loadStoredConfigFromFile(File file) throws IOException, ClassNotFoundException
    {
    	FileInputStream fis = null;
    	ObjectInputStream ois = null;
        XMLDecoder decoder = null;
    	try
    	{
    		fis = new FileInputStream(file.getAbsolutePath());
                
    		// retrieve the configured format: xml or binary
    		String format = PersistenceManager.getInstance().getNmsProperty("configFileFormat", "xml");
			// The format is taken from the property at load time, not detected from the file, so
			// the file must have been written under the same setting; any value other than xml
			// (any case) selects binary.
			if (format.equalsIgnoreCase("xml"))
			{
				// read from disk in xml format
			    decoder = new XMLDecoder(new BufferedInputStream(fis));
			    // readObject returns the first object in the XML document; a different top-level
			    // type fails the cast with ClassCastException.
			    StoredConfig config = (StoredConfig)decoder.readObject();
			    // Closing the decoder closes the buffered stream and fis under it.
			    decoder.close();
			    return config;
			}
			else
			{
			   	// read from disk in binary format
	    		ois = new ObjectInputStream(fis);
	    		return (StoredConfig) ois.readObject();
			}
    		
    	}
    	finally
    	{
    		if (ois != null) ois.close();
    		if (fis != null) fis.close();
    	}
    }

	
	/**
	 * No existence check here: FileOutputStream creates the file or truncates an existing one.
	 */
	public static boolean saveMeshwideConfigToFile(MeshwideConfig config, String fileName) throws IOException, ClassNotFoundException
	{
		return saveMeshwideConfigToFile(config, new File(fileName));
	}

	public static boolean saveMeshwideConfigToFile(MeshwideConfig config, File file) throws IOException, ClassNotFoundException
	{
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		// Every failure leaves through an exception, so callers see either true or a thrown
		// IOException.
		boolean result = false;

		try
		{
			fos = new FileOutputStream(file);
			oos = new ObjectOutputStream (fos);
			
			oos.writeObject(config);
			result = true;
		}
		
		finally
		{
			if (oos != null)
				oos.close();

			if (fos != null)
				fos.close();
		}
	
		return result;
	}	
	
	
	
	public static boolean saveStoredConfigToFile(StoredConfig nmsConfig, String fileName) throws IOException, ClassNotFoundException
	{
		// Overload resolution at compile time picks the most specific File overload that accepts a
		// StoredConfig.
		return saveStoredConfigToFile(nmsConfig, new File(fileName));               
	}

    public static boolean saveStoredConfigToFile(Object nmsConfig, File file) throws IOException, ClassNotFoundException
    {
       FileOutputStream fos = null;
       ObjectOutputStream oos = null;
       XMLEncoder encoder = null;
       boolean result = false;
       
       try
       {
          fos = new FileOutputStream(file.getAbsolutePath());
          
          // retrieve the configured format: xml or binary
          String format = PersistenceManager.getInstance().getNmsProperty("configFileFormat", "xml");
		  // A LeoCtrlStoredConfig is written in binary even when the property says xml; every
		  // other object follows the property.
		  if ((!(nmsConfig instanceof LeoCtrlStoredConfig)) &&
			  format.equalsIgnoreCase("xml"))
		  {
			  // write in xml format
			  encoder = new XMLEncoder(new BufferedOutputStream(fos));
			  encoder.writeObject(nmsConfig);
			  encoder.close();
			  result = true;
		  }
		  else
		  {
			  // write in binary
	          oos = new ObjectOutputStream (fos);
	          oos.writeObject(nmsConfig);	  
	          result = true;
		  }
       }
       finally
       {
          // oos is null on the xml branch, so only the binary branch closes here; oos goes first
          // so its buffered bytes reach fos.
          if (oos != null)
             oos.close();

          if (fos != null)
             fos.close();
       }

       return result;
   }
    
    /**
     * Unlike the Object overload there is no LeoCtrlStoredConfig case; the format depends on the
     * property alone.
     */
    public static boolean saveStoredConfigToFile(NmsNodeCollection nmsConfig, File file) throws IOException, ClassNotFoundException
    {
       FileOutputStream fos = null;
       ObjectOutputStream oos = null;
       XMLEncoder encoder = null;
       boolean result = false;
       
       try
       {
          fos = new FileOutputStream(file.getAbsolutePath());
          
          // retrieve the configured format: xml or binary
    	  String format = PersistenceManager.getInstance().getNmsProperty("configFileFormat", "xml");
      	  if (format.equalsIgnoreCase("xml"))
  	      {
  		    // write in xml format
  		    encoder = new XMLEncoder(new BufferedOutputStream(fos));
  		    encoder.writeObject(nmsConfig);
  		    encoder.close();
  		    result = true;
  	      }
	      else
	      {
	    	// write in binary
		    oos = new ObjectOutputStream (fos);
		    oos.writeObject(nmsConfig);	  
		    result = true;
	      }
       }
       finally
       {
          if (oos != null)
             oos.close();

          if (fos != null)
             fos.close();
       }

       return result;
    }    
    
    /**
     * Always binary, whatever the property says; any exception is printed to standard output and
     * rethrown, so the method returns true or throws.
     */
    public static boolean saveObjectToFile(Object obj, File file) throws Exception
    {
       boolean result = false;
       FileOutputStream fos = null;
       ObjectOutputStream oos = null;

       try
       {
          fos = new FileOutputStream(file);
          oos = new ObjectOutputStream (fos);

		  oos.writeObject(obj);
          
          // oos is closed before fos so that its buffered bytes are flushed into the file.
          oos.close();
          fos.close();

          // return result
          result = true;
       }
       catch (Exception ex)
       {
          System.out.println("Error saving config file - " + file + " : " + ex);
          throw ex;
       }

       return result;
    }

    /**
     * Counterpart of saveObjectToFile: reads one serialized object of any type, leaves the cast to
     * the caller, and prints then rethrows any error.
     */
    public static Object readObjectFromFile(File file) throws Exception
    {
       FileInputStream fis = null;
       ObjectInputStream ois = null;
       Object obj = null;

       try
       {
          fis = new FileInputStream(file);

	  ois = new ObjectInputStream(fis);
	     
	  //read from disk
	  obj = ois.readObject();

	  ois.close();
	  fis.close();
       }
       catch (Exception ex)
       {
          System.out.println("Error reading config file - " + file + " : " + ex);
          throw ex;
       }

       return obj;
    }
	
	public static NmsNodeCollection loadGoldFile(String fileName) throws IOException, ClassNotFoundException
	{
		File file = new File(fileName);
		if (! file.exists())
			throw new FileNotFoundException("Could not load "+fileName+". Please verify that the file Exists");

		return loadGoldFile(file);
	}
	
	/**
	 * Gold files use Java serialization only; the configFileFormat property plays no part here.
	 */
	public static NmsNodeCollection loadGoldFile(File file) throws IOException, ClassNotFoundException
    {
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		NmsNodeCollection nmsNodes;
		
		try
		{
			fis = new FileInputStream(file);
	
			ois = new ObjectInputStream(fis);
		
			//read from disk
			nmsNodes = (NmsNodeCollection) ois.readObject();
			
		}
		finally
		{
	       if (ois != null) ois.close();
	  	   if (fis != null) fis.close();
		}	
        // nmsNodes is assigned only when readObject returned, since any exception skips this
        // return.
        return nmsNodes;
    }
	
	public static ApNodeCollection loadApGoldFile(String fileName) throws IOException, ClassNotFoundException
	{
		File file = new File(fileName);
		if (! file.exists())
			throw new FileNotFoundException("Could not load "+fileName+". Please verify that the file Exists");

		return loadApGoldFile(file);
	}
	
	/**
	 * Same sequence as loadGoldFile(File) but casts to ApNodeCollection, so each gold file must be
	 * loaded by the method matching the type it was saved as.
	 */
	public static ApNodeCollection loadApGoldFile(File file) throws IOException, ClassNotFoundException
    {
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		ApNodeCollection apNodes;
		
		try
		{
			fis = new FileInputStream(file);
	
			ois = new ObjectInputStream(fis);
		
			//read from disk
			apNodes = (ApNodeCollection) ois.readObject();
			
		}
		finally
		{
	       if (ois != null) ois.close();
	  	   if (fis != null) fis.close();
		}	
        return apNodes;
    }
	
	public static boolean saveGoldFile(NmsNodeCollection nodes, String fileName) throws IOException, ClassNotFoundException
	{
		return saveGoldFile(nodes, new File(fileName));
	}
	
	/**
	 * Always binary, the format loadGoldFile expects.
	 */
	public static boolean saveGoldFile(NmsNodeCollection nodes, File file) throws IOException, ClassNotFoundException
	{
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		boolean result = false;
		
		try
		{
			fos = new FileOutputStream(file);
			oos = new ObjectOutputStream (fos);

			oos.writeObject(nodes);
			result = true;
		}
		
		finally
		{
			if (oos != null)
				oos.close();

			if (fos != null)
				fos.close();
		}
	
		return result;
	}
	public static boolean saveApGoldFile(ApNodeCollection nodes, String fileName) throws IOException, ClassNotFoundException
	{
		return saveApGoldFile(nodes, new File(fileName));
	}
	
	public static boolean saveApGoldFile(ApNodeCollection nodes, File file) throws IOException, ClassNotFoundException
	{
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		boolean result = false;
		
		try
		{
			fos = new FileOutputStream(file);
			oos = new ObjectOutputStream (fos);

			oos.writeObject(nodes);
			result = true;
		}
		
		finally
		{
			if (oos != null)
				oos.close();

			if (fos != null)
				fos.close();
		}
	
		return result;
	}
    
    /**
     * The xml branch writes straight into fos without a BufferedOutputStream; closing the encoder
     * flushes and closes fos.
     */
    public static boolean saveApSysConfigToFile(ApSysConfig nmsConfig, File file) throws IOException, ClassNotFoundException
    {
       FileOutputStream fos = null;
       ObjectOutputStream oos = null;
       XMLEncoder encoder = null;
       boolean result = false;
       
       try
       {
          fos = new FileOutputStream(file.getAbsolutePath());
          
          // retrieve the configured format: xml or binary
    	  String format = PersistenceManager.getInstance().getNmsProperty("configFileFormat", "xml");
      	  if (format.equalsIgnoreCase("xml"))
  	      {
  		    // write in xml format
  		    encoder = new XMLEncoder(fos);
  		    encoder.writeObject(nmsConfig);
  		    encoder.close();
  		    result = true;
  	      }
	      else
	      {
	    	// write in binary
		    oos = new ObjectOutputStream (fos);
		    oos.writeObject(nmsConfig);	  
		    result = true;
	      }
       }
       finally
       {
          if (oos != null)
             oos.close();

          if (fos != null)
             fos.close();
       }

       return result;
    }
	public static ApSysConfig loadApSysConfigFromFile(String filename) throws IOException, ClassNotFoundException 
	{
		File file = new File(filename);
		if (! file.exists())
			throw new FileNotFoundException("Could not load "+filename+". Please verify that the file Exists");
		
		return loadApSysConfigFromFile(file);          
	}       
    public static ApSysConfig loadApSysConfigFromFile(File file) throws IOException, ClassNotFoundException
    {
    	FileInputStream fis = null;
    	ObjectInputStream ois = null;
    	XMLDecoder decoder = null;
    	try
    	{
    		fis = new FileInputStream(file.getAbsolutePath());
                
    		// retrieve the configured format: xml or binary
    		String format = PersistenceManager.getInstance().getNmsProperty("configFileFormat", "xml");
			// Same rule as for StoredConfig: the property, not the file, decides which decoder
			// reads it.
			if (format.equalsIgnoreCase("xml"))
			{
				// read from disk in xml format
			    decoder = new XMLDecoder(fis);
			    ApSysConfig config = (ApSysConfig)decoder.readObject();
			    decoder.close();
			    return config;
			}
			else
			{
			   	// read from disk in binary format
	    		ois = new ObjectInputStream(fis);
	    		
	    		//read from disk
    		
	    		return (ApSysConfig)ois.readObject();
			}
    		
    	}
    	finally
    	{
    		if (ois != null) ois.close();
    		if (fis != null) fis.close();
    	}
    }

     // return string representing object in xml format
    public static String objectToString(Object obj)
    {
         try
         {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            XMLEncoder encoder = new XMLEncoder(bos);
            encoder.writeObject(obj);
            encoder.close();

            // toString decodes the encoder's bytes with the platform default charset.
            return bos.toString();
         }
         catch (Exception e)
         {
         }

         // Reached only when encoding threw; the exception is swallowed and this text, built with
         // obj's toString, stands in for the XML.
         return "Could not write object "+obj;
    }

    // function to split a string in stringbuffers using the delimiter
    public static StringBuffer[] splitString(String input, String delimiter)
    {
         // The delimiter is a regular expression; xmlDiffs passes the regex for a newline.
         // String.split drops trailing empty pieces, and each piece is trimmed, so indentation
         // plays no part in line comparison.
         String[] sBuffer = input.split(delimiter);
         StringBuffer[] sbBuffer = new StringBuffer[sBuffer.length];

         for (int i=0; i< sBuffer.length; i++)
            sbBuffer[i] = new StringBuffer(sBuffer[i].trim().toString());

         return sbBuffer;
    }

    // return the XML encoding of an object
    public static String getObjectXmlString(Object obj)
    {
        String outputString = "unknown";

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        XMLEncoder encoder = new XMLEncoder(outputStream);
        encoder.writeObject(obj);
        encoder.close();

        // Same encoding as objectToString but with no catch, so a thrown exception reaches the
        // caller, here xmlDiffs.
        outputString = outputStream.toString();

        return outputString;
    }

    // function comparing the xml representation of two objects and returning the differences in a stringbuffer
    public static String xmlDiffs(Object from, Object to)
    {
         StringBuffer sb = new StringBuffer();

         try
         {
             // write object in xml format
             String x = getObjectXmlString(from);
             String y = getObjectXmlString(to);

             // split the strings in string arrays on new lines
             StringBuffer[] X = splitString(x, "\\n");
             // Each element is one trimmed line of XMLEncoder output, so lines are compared as
             // whole strings.
             StringBuffer[] Y = splitString(y, "\\n");

             short m = (short)X.length;
             short n = (short)Y.length;

             // don't do if not enought memory
             Runtime rt = Runtime.getRuntime();
             // Available heap is estimated as free memory plus the room the heap may still grow
             // (max minus total). The short table needs about m*n*2 bytes; for example 1000 by
             // 1000 lines need 2,000,000 bytes, and with less available a message is returned
             // instead of a diff.
             if ( (rt.freeMemory() + rt.maxMemory() - rt.totalMemory()) < (m*n*2))
                return ("Not enought Memory: Please increase Java Heap Space");

             // allocate matrix table
             short[][] c = new short[m+1][n+1];

             // calculate longest common sequence algorithm
             for (short i = (short)(m-1); i >= 0; i--)
             {
                // c[i][j] is the length of the longest common subsequence of X[i..] and Y[j..];
                // row m and column n stay zero as the base case, so the table is filled from the
                // bottom-right corner.
                for (short j = (short)(n-1); j >= 0; j--)
                {
                    if (X[i].equals(Y[j]))
                        c[i][j] = (short)(c[i+1][j+1] + 1);
                    else
                        c[i][j] = (short)Math.max(c[i+1][j], c[i][j+1]);
                }
            }

            int i=0;
            int j=0;

            // Equal lines advance both sides; otherwise the side whose step keeps the longer
            // common subsequence is reported and advanced. Example: X = a,b,c and Y = a,c. The a
            // lines match; at b against c, c[2][1]=1 and c[1][2]=0, so b is reported as an old
            // setting; then c matches c.
            while ((i< m) && (j < n))
            {
               if (X[i].equals(Y[j]))
               {
                  ++i;
                  ++j;
               }
               else
               {
                  // A tie goes to the old side, so for a changed line the old setting is listed
                  // before the new one.
                  if (c[i+1][j] >= c[i][j+1])
                  {
                     String key = getXmlTag(X, i);
                     sb.append(key + " old setting: " + X[i++] + "\n");
                  }
                  else
                  {
                     String key = getXmlTag(Y, j);
                     sb.append(key + " new setting: " + Y[j++] +  "\n");
                  }
               }
            }

            // Once one list is used up, the rest of the other is reported: with i == m only new
            // settings remain, and with j == n only old ones.
            while ((i < m) || (j < n))
            {
               if (i == m)
               {
                  String key = getXmlTag(Y, j);
                  sb.append(key + " new setting: " + Y[j++]);
               }
               else if (j == n)
               {
                  String key = getXmlTag(X, i);
                  sb.append(key + " old setting: " + X[i++]);
               }
            }
         }
         catch (Exception e)
         {
            // Any exception from encoding or diffing collapses into this fixed message.
            return ("Could not write objects");
         }

         // An empty buffer means every line matched, and the message names the target by its
         // toString.
         if (sb.length() == 0)
            sb.append("No Change in "+to);

         return sb.toString();
    }

    /**
     * Walks back from buffer[length] to the nearest line that contains property=" and whose first
     * '<' is at or left of the starting line's, and returns the quoted name; for example, a line
     * <void property="port"> yields port. Returns unknown tag when no such line lies at or above
     * the start.
     */
    private static String getXmlTag(Object[] buffer, int length)
    {
        String tag = "property=\"";
        // splitString has trimmed the lines, so for a line starting with '<' this is 0, and any
        // earlier property line that also starts with '<' passes the column test below.
        int previousOpenTagBracket = buffer[length].toString().indexOf('<');
        
        for (int i = length; i>=0; i--)
        {
            if (buffer[i].toString().contains(tag) && // find <property=..> tag
                (buffer[i].toString().indexOf('<') <= previousOpenTagBracket) // that opens at or before the bracket of the line we started at 
               )  
            {
                // tagEnd is the last quote on the line and tagBegin the first character after the
                // last property=" before it, so the substring is the property name.
                int tagEnd = buffer[i].toString().lastIndexOf('"');
                int tagBegin = buffer[i].toString().lastIndexOf(tag, tagEnd)+tag.length();

                return buffer[i].toString().substring(tagBegin, tagEnd);
            }
        }
        return "unknown tag";
    }

}
