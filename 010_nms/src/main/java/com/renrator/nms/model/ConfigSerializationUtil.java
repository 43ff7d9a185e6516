/*
 * Converts configuration objects to and from files and XML text, using either Java object
 * serialization or java.beans XML. Every method is static, and each load/save pair uses matching
 * stream types, so a file can only be read back the way it was written. Stored configuration, AP
 * system configuration and generic objects pick XML or binary from the "configFileFormat" NMS
 * property, which defaults to "xml" and is read again on every call. Meshwide configs and gold
 * files always use binary serialization. objectToString and xmlDiffs encode objects to XML in
 * memory, and xmlDiffs compares the two encodings line by line with a longest-common-subsequence
 * table.
 */
package com.renrator.nms.model;

import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApSysConfig;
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
 * Declared abstract so it is never instantiated; every member is static and no state is shared
 * between calls.
 */
public abstract class ConfigSerializationUtil {

    /**
     * Load meshwide config The config object must be stored in binary format
     * 
     * @throws FileNotFoundException
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static MeshwideConfig loadMeshwideConfigFromFile(String fileName) throws IOException,
            ClassNotFoundException {
        File file = new File(fileName);

        // Checks before opening so the exception carries the caller's file name and a hint, rather
        // than only the message FileInputStream would give.
        if (!file.exists()) {
            throw new FileNotFoundException("Could not load " + fileName
                    + ". Please verify that the file Exists");
        }

        return loadMeshwideConfigFromFile(file);
    }

    /**
     * Always reads Java serialization, whatever configFileFormat says. A file holding some other
     * type fails the cast with an unchecked ClassCastException that is not in the throws list.
     */
    public static MeshwideConfig loadMeshwideConfigFromFile(File file) throws IOException,
            ClassNotFoundException {

        FileInputStream istream = null;
        ObjectInputStream is = null;
        try {
            istream = new FileInputStream(file);
            is = new ObjectInputStream(istream);
            return (MeshwideConfig) is.readObject();
        } finally {
            // Closing the object stream also closes the file stream beneath it. The second close
            // matters when the ObjectInputStream constructor throws on a bad stream header: is
            // stays null and only istream is open.
            if (is != null)
                is.close();

            if (istream != null)
                istream.close();
        }
    }

    /**
     * Load stored configuration from the file.
     * 
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static StoredConfig loadStoredConfigFromFile(String fileName) throws IOException,
            ClassNotFoundException {
        File file = new File(fileName);

        if (!file.exists()) {
            throw new FileNotFoundException("Could not load " + fileName
                    + ". Please verify that the file Exists");
        }

        return loadStoredConfigFromFile(file);
    }

    /**
     * Load stored configuration from the file.
     * 
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static StoredConfig loadStoredConfigFromFile(File file) throws IOException,
            ClassNotFoundException {
        FileInputStream istream = null;
        ObjectInputStream is = null;
        StoredConfig stConfig = null;

        try {

            istream = new FileInputStream(file.getAbsolutePath());

            // The format property is compared case-insensitively against its "xml" default. Any
            // other value, for example "binary", selects Java serialization. The setting must
            // match the one in force when the file was saved.
            if (PersistenceManager.getInstance().getNmsProperty("configFileFormat", "xml")
                    .equalsIgnoreCase("xml")) {
                // Closing the decoder closes the buffered stream and the file. Because is stays
                // null on this branch, finally only closes istream again.
                XMLDecoder ds = new XMLDecoder(new BufferedInputStream(istream));
                stConfig = (StoredConfig) ds.readObject();
                ds.close();
            } else {
                is = new ObjectInputStream(istream);
                // Read from disk using ObjectInputStream
                stConfig = (StoredConfig) is.readObject();
            }

            return stConfig;

        } finally {
            if (is != null)
                is.close();

            if (istream != null)
                istream.close();
        }

    }

    /**
     * Write meshwide config to the file. The meshconfig must implement
     * Serializable otherwise the serialization behaviour is undesirable
     * 
     * @throws FileNotFoundException
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static boolean saveMeshwideConfigToFile(MeshwideConfig config, String fileName)
            throws IOException, ClassNotFoundException {
        return saveMeshwideConfigToFile(config, new File(fileName));
    }

    /**
     * Write meshwide config to the file. The meshconfig must implement
     * Serializable otherwise the serialization behaviour is undesirable
     * 
     * @throws FileNotFoundException
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static boolean saveMeshwideConfigToFile(MeshwideConfig config, File file)
            throws IOException, ClassNotFoundException {

        FileOutputStream ostream = null;
        ObjectOutputStream os = null;

        try {
            // Opening the FileOutputStream creates or truncates the file before anything is
            // written. If writeObject then throws, the file is left empty or partial.
            ostream = new FileOutputStream(file);
            os = new ObjectOutputStream(ostream);
            os.writeObject(config);
            // The return value is fixed before finally runs. If a close there throws IOException,
            // that exception replaces the return and reaches the caller.
            return true;
        } finally {
            if (os != null) {
                os.close();
            }
            if (ostream != null) {
                ostream.close();
            }
        }

    }

    /**
     * Write stored config to the file. The method also handles NmsNodeColection
     * serialization
     * 
     * @throws FileNotFoundException
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static boolean saveStoredConfigToFile(StoredConfig config, String fileName)
            throws IOException, ClassNotFoundException {
        return saveStoredConfigToFile(config, new File(fileName));

    }

    /**
     * Write stored config to the file. The method also handles NmsNodeColection
     * serialization
     * 
     * @throws FileNotFoundException
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static boolean saveStoredConfigToFile(Object config, File file) throws IOException,
            ClassNotFoundException {

        FileOutputStream ostream = null;
        ObjectOutputStream os = null;
        boolean result = false;

        try {
            // The file is opened, and so truncated, before the format property is read.
            ostream = new FileOutputStream(file.getAbsolutePath());
            String format = PersistenceManager.getInstance().getNmsProperty("configFileFormat",
                    "xml");

            // The instanceof test names the StoredConfig in the ctrl.model package, not the one in
            // this package. Objects of that type are always written in binary, even when the
            // format is "xml". Every other object goes to XML unless the format is something else.
            if (config instanceof com.renrator.nms.ctrl.model.StoredConfig
                    || !format.equalsIgnoreCase("xml")) {
                os = new ObjectOutputStream(ostream);
                os.writeObject(config);
                result = true;

            } else {
                // XMLEncoder.close flushes its buffer and closes the underlying file stream. os
                // stays null on this branch, so finally only repeats ostream.close.
                XMLEncoder e = new XMLEncoder(new BufferedOutputStream(ostream));
                e.writeObject(config);
                e.close();
                result = true;
            }

        } finally {
            if (os != null) {
                os.close();
            }
            if (ostream != null) {
                ostream.close();
            }
        }
        // Both branches set result to true, and this line is reached only when the try block
        // finishes normally. The method therefore returns true or throws; it never returns false.
        return result;

    }

    /**
     * When the argument's static type is NmsNodeCollection, Java picks this overload over the
     * Object one as more specific. It applies no ctrl.model exception: the format property alone
     * chooses XML or binary.
     */
    public static boolean saveStoredConfigToFile(NmsNodeCollection nodeCollection, File file)
            throws IOException, ClassNotFoundException {

        FileOutputStream ostream = null;
        ObjectOutputStream os = null;
        boolean result = false;

        try {
            ostream = new FileOutputStream(file.getAbsolutePath());
            String format = PersistenceManager.getInstance().getNmsProperty("configFileFormat",
                    "xml");

            if (!format.equalsIgnoreCase("xml")) {
                os = new ObjectOutputStream(ostream);
                os.writeObject(nodeCollection);
                result = true;

            } else {
                XMLEncoder e = new XMLEncoder(new BufferedOutputStream(ostream));
                e.writeObject(nodeCollection);
                e.close();
                result = true;
            }

        } finally {
            if (os != null) {
                os.close();
            }
            if (ostream != null) {
                ostream.close();
            }
        }
        return result;

    }

    /**
     * Always binary. NotSerializableException is an IOException, so an unserializable object, like
     * a missing directory, is reported on standard output and gives false. The streams are closed
     * only on the success path.
     */
    public static boolean saveObjectToFile(Object obj, File file) {
        FileOutputStream ostream = null;
        ObjectOutputStream os = null;

        boolean isSaved = false;
        try {
            ostream = new FileOutputStream(file);
            os = new ObjectOutputStream(ostream);
            os.writeObject(obj);
            os.close();
            ostream.close();
            isSaved = true;
        } catch (IOException e) {
            System.out.println("Error saving config file - " + file + " : " + e);
        }
        return isSaved;
    }

    public static Object readObjectFromFile(File file) {
        FileInputStream istream = null;
        ObjectInputStream is = null;
        try {
            // Every exception lands in one catch: a missing file, a corrupt stream or an unknown
            // class. Each gives null, as does a file in which null itself was serialized, so a
            // caller cannot tell these cases apart.
            istream = new FileInputStream(file);
            is = new ObjectInputStream(istream);

            Object obj = is.readObject();
            is.close();
            istream.close();
            return obj;
        } catch (Exception e) {
            System.out.println("Error reading config file - " + file + " : " + e);
            return null;
        }
    }

    /**
     * Gold files ignore configFileFormat and always use Java serialization, matching saveGoldFile.
     */
    public static NmsNodeCollection loadGoldFile(String fileName) throws IOException,
            ClassNotFoundException {
        File file = new File(fileName);

        if (!file.exists()) {
            throw new FileNotFoundException("Could not load " + fileName
                    + ". Please verify that the file Exists");
        }

        return loadGoldFile(file);
    }

    public static NmsNodeCollection loadGoldFile(File file) throws IOException,
            ClassNotFoundException {

        FileInputStream istream = null;
        ObjectInputStream is = null;
        try {
            istream = new FileInputStream(file);
            is = new ObjectInputStream(istream);
            // Same close order and cast rule as the meshwide loader: a file with another type
            // throws ClassCastException.
            return (NmsNodeCollection) is.readObject();
        } finally {
            if (is != null)
                is.close();

            if (istream != null)
                istream.close();
        }
    }

    /**
     * Load the Ap Gold file from the location specified.
     * 
     * @param fileName
     *            The file name of the gold file.
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static ApNodeCollection loadApGoldFile(String fileName) throws IOException,
            ClassNotFoundException {
        File file = new File(fileName);

        if (!file.exists()) {
            throw new FileNotFoundException("Could not load " + fileName
                    + ". Please verify that the file Exists");
        }

        return loadApGoldFile(file);
    }

    /**
     * Load the Ap Gold file from the location specified.
     * 
     * @param file
     *            The gold file
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static ApNodeCollection loadApGoldFile(File file) throws IOException,
            ClassNotFoundException {

        FileInputStream istream = null;
        ObjectInputStream is = null;
        try {
            istream = new FileInputStream(file);
            is = new ObjectInputStream(istream);
            // ApNodeCollection files are binary only and must come from saveApGoldFile.
            return (ApNodeCollection) is.readObject();
        } finally {
            if (is != null)
                is.close();

            if (istream != null)
                istream.close();
        }
    }

    public static boolean saveGoldFile(NmsNodeCollection config, String fileName)
            throws IOException, ClassNotFoundException {
        return saveGoldFile(config, new File(fileName));
    }

    /**
     * Same write pattern as saveMeshwideConfigToFile: the target is truncated on open, and true is
     * returned unless an exception propagates.
     */
    public static boolean saveGoldFile(NmsNodeCollection config, File file) throws IOException,
            ClassNotFoundException {

        FileOutputStream ostream = null;
        ObjectOutputStream os = null;

        try {
            ostream = new FileOutputStream(file);
            os = new ObjectOutputStream(ostream);
            os.writeObject(config);
            return true;
        } finally {
            if (os != null) {
                os.close();
            }
            if (ostream != null) {
                ostream.close();
            }
        }

    }

    public static boolean saveApGoldFile(ApNodeCollection config, String fileName)
            throws IOException, ClassNotFoundException {
        return saveApGoldFile(config, new File(fileName));
    }

    /**
     * Produces the binary form that loadApGoldFile expects.
     */
    public static boolean saveApGoldFile(ApNodeCollection config, File file) throws IOException,
            ClassNotFoundException {

        FileOutputStream ostream = null;
        ObjectOutputStream os = null;

        try {
            ostream = new FileOutputStream(file);
            os = new ObjectOutputStream(ostream);
            os.writeObject(config);
            return true;
        } finally {
            if (os != null) {
                os.close();
            }
            if (ostream != null) {
                ostream.close();
            }
        }

    }

    /**
     * Unlike the stored-config writer, the XML branch writes through the file stream with no
     * buffering. The matching loader at loadApSysConfigFromFile also decodes unbuffered. As with
     * the other format-driven writers, the result is true or an exception.
     */
    public static boolean saveApSysConfigToFile(ApSysConfig config, File file) throws IOException,
            ClassNotFoundException {

        FileOutputStream ostream = null;
        ObjectOutputStream os = null;
        boolean result = false;

        try {
            ostream = new FileOutputStream(file.getAbsolutePath());
            String format = PersistenceManager.getInstance().getNmsProperty("configFileFormat",
                    "xml");

            if (!format.equalsIgnoreCase("xml")) {
                os = new ObjectOutputStream(ostream);
                os.writeObject(config);
                result = true;

            } else {
                XMLEncoder e = new XMLEncoder(ostream);
                e.writeObject(config);
                e.close();
                result = true;
            }

        } finally {
            if (os != null) {
                os.close();
            }
            if (ostream != null) {
                ostream.close();
            }
        }
        return result;
    }

    /**
     * Load Ap system configuration from the file.
     * 
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static ApSysConfig loadApSysConfigFromFile(String fileName) throws IOException,
            ClassNotFoundException {
        File file = new File(fileName);

        if (!file.exists()) {
            throw new FileNotFoundException("Could not load " + fileName
                    + ". Please verify that the file Exists");
        }

        return loadApSysConfigFromFile(file);
    }

    /**
     * Load Ap system configuration from the file.
     * 
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static ApSysConfig loadApSysConfigFromFile(File file) throws IOException,
            ClassNotFoundException {
        FileInputStream istream = null;
        ObjectInputStream is = null;
        ApSysConfig config = null;

        try {

            istream = new FileInputStream(file.getAbsolutePath());

            // Must see the same configFileFormat value that saveApSysConfigToFile saw. A binary
            // file read while the property is "xml" goes to the XML decoder.
            if (PersistenceManager.getInstance().getNmsProperty("configFileFormat", "xml")
                    .equalsIgnoreCase("xml")) {
                XMLDecoder ds = new XMLDecoder(istream);
                config = (ApSysConfig) ds.readObject();
                ds.close();
            } else {
                is = new ObjectInputStream(istream);
                config = (ApSysConfig) is.readObject();
            }

            return config;

        } finally {
            if (is != null)
                is.close();

            if (istream != null)
                istream.close();
        }

    }

    /**
     * Encodes to XML in memory only, and turns the bytes into a String with the platform default
     * charset. Any exception yields a message built from the object's own toString instead of XML.
     */
    public static String objectToString(Object config) {
        try {

            ByteArrayOutputStream stringData = new ByteArrayOutputStream();
            XMLEncoder e = new XMLEncoder(stringData);
            e.writeObject(config);
            e.close();
            return stringData.toString();
        } catch (Exception e) {
            return "Could not write object " + config;
        }

    }

    /**
     * Encodes both objects to XML and compares the results line by line. Each line only in the old
     * encoding is reported as "<property> old setting: <line>", and each line only in the new one
     * as "<property> new setting: <line>".
     */
    public static String xmlDiffs(Object oldConfig, Object newConfig) {

        StringBuffer sBuff = new StringBuffer();
        try {

            ByteArrayOutputStream oStringData = new ByteArrayOutputStream();
            ByteArrayOutputStream nStringData = new ByteArrayOutputStream();
            XMLEncoder e = new XMLEncoder(oStringData);
            e.writeObject(oldConfig);
            e.close();
            String oObjectData = oStringData.toString();

            e = new XMLEncoder(nStringData);
            e.writeObject(newConfig);
            e.close();
            String newObjectData = nStringData.toString();

            // Splits on a newline regex. Trailing empty strings are dropped by String.split, so a
            // final newline adds no empty line to compare.
            String[] oldObjectLines = oObjectData.split("\\n");
            String[] newObjectLines = newObjectData.split("\\n");
            int oldLinesUsed = oldObjectLines.length;
            int newLinesUsed = newObjectLines.length;
            // lcsLength[i][j] holds the length of the longest common subsequence of old lines from
            // i and new lines from j. The extra last row and column stay zero as the base case
            // past either end. The table holds (m+1)*(n+1) ints, for example about 6 million for
            // 2000 by 3000 lines.
            int[][] lcsLength = new int[oldLinesUsed + 1][newLinesUsed + 1];
            // build up longest common subsequence map
            for (int i = oldLinesUsed - 1; i >= 0; i--) {
                for (int j = newLinesUsed - 1; j >= 0; j--) {
                    // Equal lines extend the diagonal result by one. Otherwise the better of
                    // skipping an old line or a new line is kept. Filling from the bottom-right
                    // guarantees both neighbours are already computed.
                    if (oldObjectLines[i].equals(newObjectLines[j])) {
                        lcsLength[i][j] = lcsLength[i + 1][j + 1] + 1;
                    } else {
                        lcsLength[i][j] = Math.max(lcsLength[i + 1][j], lcsLength[i][j + 1]);
                    }
                }
            }
            // Walks the table from the top-left, matching lines where they are equal and reporting
            // a line whenever the walk leaves one side out.
            int oldStart = 0;
            int newStart = 0;
            // using the lcs weights, trace the path of longest length
            // as we progress we build up a buffer containing all differences
            while (oldStart < oldLinesUsed && newStart < newLinesUsed) {
                if (oldObjectLines[oldStart].equals(newObjectLines[newStart])) {
                    oldStart++;
                    newStart++;
                } else if (lcsLength[oldStart + 1][newStart] >= lcsLength[oldStart][newStart + 1]) {

                    // On a tie the old line is reported first. Example: old [a,b,c] and new
                    // [a,x,c] reach b versus x with both neighbours at 1, so b is reported as old.
                    // Then c versus x compares 0 with 1 and reports x as new, and c matches c.
                    String startProperty = getXmlTag(oldObjectLines, oldStart);
                    sBuff.append(startProperty + " old setting: " + oldObjectLines[oldStart++]
                            + "\n");
                } else {
                    String startProperty = getXmlTag(newObjectLines, newStart);
                    sBuff.append(startProperty + " new setting: " + newObjectLines[newStart++]
                            + "\n");
                }
            }

            // you have reached the end of one file so print out the rest of the other
            while (oldStart < oldLinesUsed || newStart < newLinesUsed) {
                // Once one side is used up, the rest of the other side is reported. Unlike the
                // first loop, these appends add no newline between entries.
                if (oldStart == oldLinesUsed) {

                    String startProperty = getXmlTag(newObjectLines, newStart);
                    sBuff.append(startProperty + " new setting: " + newObjectLines[newStart++]);
                } else if (newStart == newLinesUsed) {
                    String startProperty = getXmlTag(oldObjectLines, oldStart);
                    sBuff.append(startProperty + " old setting: " + oldObjectLines[oldStart++]);

                }
            }

        } catch (Exception e) {
            return "Could not write objects";
        }

        // An empty buffer means every line matched, so the answer names the new object via its
        // toString.
        if (sBuff.length() == 0)
            return "No Change in " + newConfig;
        else
            return sBuff.toString();

    }

    // Walks back from the given line to the nearest less-indented line naming a property
    // and returns that property name.
    private static String getXmlTag(String[] objectLines, int oldStart) {
        // The marker ends with the opening quote, so its length is the offset from the match to
        // the first letter of the property name.
        String propertyNameOffset = "property=\"";
        // The column of '<' acts as the line's indentation depth. If the line has no '<', begin is
        // -1, no line can be shallower, and the result is "unknown tag".
        int begin = objectLines[oldStart].indexOf('<');
        // Starts at the line itself, but that line's '<' column equals begin and so never passes
        // the strictly-less test below. In effect the search finds the nearest earlier, shallower
        // line.
        for (int i = oldStart; i >= 0; i--) {
            if (objectLines[i].contains(propertyNameOffset)) {
                if (objectLines[i].indexOf('<') < begin) {
                    // Takes the text between the last quote on the line and the last property
                    // marker before it. For <void property="name"> this returns name.
                    int propertyNameEnd = objectLines[i].lastIndexOf('"');
                    int propertyNameStart = objectLines[i].lastIndexOf(propertyNameOffset,
                            propertyNameEnd)
                            + propertyNameOffset.length();
                    return objectLines[i].substring(propertyNameStart, propertyNameEnd);
                }

            }
        }
        // didnt find any start property
        return "unknown tag";
    }

}
