/*
 * Keeps an on-disk record database of background-image descriptors, plus a cache of their image
 * bytes, behind one lazily created shared instance. getInstance builds the object, opening or
 * creating the record file under the user's home folder, then loads every stored record into
 * ftBgInfoMap and reads each record's image file into bgImageMap under the same key.
 * saveIconInfoCollection takes an edited collection and brings this one in line with it. Keys that
 * are gone are removed, and keys that are kept are rewritten. New keys are inserted, and their
 * image bytes are written into the images directory.
 */
package com.renrator.nms.model;

import com.renrator.nms.filedb.RecordWriter;
import com.renrator.nms.filedb.RecordsFile;
import com.renrator.nms.filedb.RecordsFileException;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.tlv.BytesBuffer;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.ImageFileUtil;
import com.renrator.nms.util.NmsException;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

import javax.imageio.ImageIO;

/**
 * Both maps use the same string key, which is the record key in the file database, so the
 * descriptor and the image bytes for one background can be found together.
 */
public class FtBackgroundImageCollection implements Serializable, Cloneable {
    private static FtBackgroundImageCollection instance;

    private String backgroundInfoFileName = null;

    private static final String FT_BG_INFO_FILE_NAME = "ftBgImageInfo.db";

    private HashMap<String, FtBgInfo> ftBgInfoMap;       // all background info objects managed here, keyed by
    // the image's unique key
    private HashMap<String, BytesBuffer> bgImageMap;

    /**
     * Transient, so it is not serialized with the object; if opening fails in the constructor it
     * stays null, and later database calls throw, which the wrappers catch and log.
     */
    private transient RecordsFile fileObj = null;

    private static final int MAX_MAP_SIZE = 100;    // initial max map size.
    public static final int MAX_ROLE_ID = 12;

    /**
     * return image full path
     */
    private String getFullFileName(String fileName) {
        // A null name is returned unchanged; otherwise, for example, "sky.jpg" becomes the images
        // directory path, a separator, then "sky.jpg".
        if (fileName != null) {
            String imgDir = PersistenceManager.getInstance().getImagesDirectoryPath();
            fileName = imgDir + File.separator + fileName;
        }
        return fileName;

    }

    private FtBackgroundImageCollection() {
        ftBgInfoMap = new HashMap<String, FtBgInfo>();
        bgImageMap = new HashMap<String, BytesBuffer>();

        // Reopens the file in "rwd" mode when it already exists so earlier records are kept; only
        // a missing file is created fresh with MAX_MAP_SIZE as its starting capacity.
        File f = new File(getFileName());

        try {
            if (f.exists()) {
                fileObj = new RecordsFile(getFileName(), "rwd");
            } else {
                fileObj = new RecordsFile(getFileName(), MAX_MAP_SIZE);
            }
        } catch (Exception e) {
            Debug.printlnWithLocationInfo(e.getMessage(), true);
        }

    }

    private String getFileName() {
        // Computed once and cached: the user's home directory, then the default user directory,
        // then the database file name.
        if (backgroundInfoFileName == null) {
            String userPath = System.getProperty("user.home") + File.separator +
                    NmsclGuiUtils.getUserDefaultDirectory();
            File path = new File(userPath);
            if (path.exists() == false) {
                Debug.print("Creating directory " + path.getPath());
                // mkdir creates only the last directory level, so the file can be opened only if
                // the home directory already exists.
                path.mkdir();
            }
            backgroundInfoFileName = userPath + File.separator + FT_BG_INFO_FILE_NAME;
        }
        return backgroundInfoFileName;
    }

    public static FtBackgroundImageCollection getInstance() {
        if (instance == null) { 
            // Loading runs after construction, so fileObj is open (or null) before any record is
            // read.
            instance = new FtBackgroundImageCollection();		
            instance.loadIconInfoCollection();
        }
        return instance;
    }

    private void loadIconInfoCollection() {
        try {
            // Any failure is logged and swallowed; the maps then hold whatever was read before the
            // failure, possibly nothing.
            loadIconInfoCollectionFromFileDb();
        } catch (Exception e) {
            Debug.error(e);
        }
    }

    public HashMap<String, BytesBuffer> getBgImageMap() {
        return bgImageMap;
    }

    public void setBgImageMap(HashMap<String, BytesBuffer> iconImageMap) {
        this.bgImageMap = iconImageMap;
    }

    private void loadIconInfoCollectionFromFileDb() throws RecordsFileException, IOException,
            ClassNotFoundException {

        FtBgInfo ftIconinfo = null;
        String strKey;

        Enumeration elements = fileObj.enumerateKeys();

        // emumerate all records
        while (elements.hasMoreElements()) {
            strKey = elements.nextElement().toString();
            // Each record holds one serialized FtBgInfo, stored under its unique key by
            // insertInfoIntoFileDb or updateInfoIntoFileDb.
            ftIconinfo = (FtBgInfo) fileObj.readRecord(strKey).readObject();
            getFtBgInfoMap().put(strKey, ftIconinfo);

            // put image into map as well
            byte[] imageBytes = ImageFileUtil.imageToBytes(getFullFileName(ftIconinfo.getImagePath()));
            // A descriptor whose image file cannot be read keeps its info entry but gets no byte
            // entry, so callers may find a key in one map only.
            if (imageBytes != null) {
                BytesBuffer bytesBuf = new BytesBuffer(imageBytes);
                getBgImageMap().put(strKey, bytesBuf);
            }
        }
    }

    public HashMap<String, FtBgInfo> getFtBgInfoMap() {
        return ftBgInfoMap;
    }

    public void setFtBgInfoMap(HashMap<String, FtBgInfo> ftBgInfoMap) {
        this.ftBgInfoMap = ftBgInfoMap;
    }

    // uses FtBgInfo objects to save data to disk and BytesBuffer objects to
    // hold image bytes.
    public void saveIconInfoCollection(FtBackgroundImageCollection iconCol) throws NmsException {
        FtBackgroundImageCollection ftIconCol = iconCol;

        FtBgInfo ftImageInfo, tmpImgInfo;
        // The deletion pass iterates over a copy, because deleteIconInfo and updateIconInfo change
        // ftBgInfoMap while the loop runs.
        HashMap tmpIconinfoMap = (HashMap) getFtBgInfoMap().clone();      // for deletion
        HashMap newIconInfoMap = ftIconCol.getFtBgInfoMap();  // for update and
        // add
        Iterator<String> itr = tmpIconinfoMap.keySet().iterator();

        // first take care of deletion
        String key;
        while (itr.hasNext()) {
            key = itr.next();
            ftImageInfo = (FtBgInfo) tmpIconinfoMap.get(key);

            // A key present here but absent from the incoming collection means the background was
            // removed: its record, image file and cached bytes are all dropped.
            if (newIconInfoMap.containsKey(key) == false) {

                deleteIconInfo(ftImageInfo, true);
                try {
                    File tmpFile = new File(getFullFileName(ftImageInfo.getImagePath()));
                    if (tmpFile.exists() && tmpFile.canWrite()) {
                        tmpFile.delete();
                    }

                    // delete in image map as well
                    getBgImageMap().remove(ftImageInfo.getImageUniqueKey());

                } catch (Exception ex) {
                    Debug.error(ex);
                }
            } else {  // update or add task - get the new one
                // Kept keys take the incoming descriptor, so edits made in the other collection
                // overwrite the stored record.
                tmpImgInfo = (FtBgInfo) newIconInfoMap.get(key);
                updateIconInfo(tmpImgInfo, true);

                BytesBuffer tmpBuffer = iconCol.getBgImageMap().get(tmpImgInfo.getImageUniqueKey());


                try {
                    // Without bytes in the incoming collection only the descriptor is updated, and
                    // the existing image file and cached bytes stay as they were.
                    if (tmpBuffer != null) {
                        ImageFileUtil.bytesToImage(tmpBuffer.getBuffer(), "jpg", getFullFileName(tmpImgInfo.getImagePath()), true);
                        // replace in image map as well
                        getBgImageMap().put(tmpImgInfo.getImageUniqueKey(), tmpBuffer);
                    }
                } catch (Exception ex) {
                    Debug.error(ex);
                }
            }
        }

        // also need to add new items as well
        itr = newIconInfoMap.keySet().iterator();
        while (itr.hasNext()) {
            key = itr.next();
            ftImageInfo = (FtBgInfo) newIconInfoMap.get(key);

            // Compared against the copy taken before the first pass, so keys handled there are not
            // added a second time.
            if (tmpIconinfoMap.containsKey(key) == false) {
                addIconInfo(ftImageInfo, true);

                // get image bytes from the given collection's image map
                BytesBuffer tmpBuffer = iconCol.getBgImageMap().get(ftImageInfo.getImageUniqueKey());
                try {
                    if (tmpBuffer != null) {
                        ImageFileUtil.bytesToImage(tmpBuffer.getBuffer(), "jpg", getFullFileName(ftImageInfo.getImagePath()), true);
                        // replace in image map as well
                        getBgImageMap().put(ftImageInfo.getImageUniqueKey(), tmpBuffer);
                    }
                } catch (Exception ex) {
                    Debug.error(ex);
                }
            }
        }
    }

    // get defeault Role Id
    private int getFreeRoleId() {

        // Returns the lowest id from 1 to 11 that no current descriptor uses. For example, with
        // ids {1, 2, 4} it returns 3, and when all of 1 to 11 are taken it returns -1.
        int roleId = 1;
        int i;
        long[] roleIdArray = new long[ftBgInfoMap.size()];
        Iterator itr = getFtBgInfoMap().values().iterator();

        // get all current defined icon role ids
        i = 0;
        while (itr.hasNext()) {
            FtBgInfo tmpIconInfo = (FtBgInfo) itr.next();
            roleIdArray[i] = tmpIconInfo.getImageId();
            i++;
        }


        // MAX_ROLE_ID is exclusive, so 12 itself is never handed out.
        for (roleId = 1; roleId < MAX_ROLE_ID; roleId++) {

            boolean roleIdFree = true;
            // check if roleid is free or not
            for (int j = 0; j < roleIdArray.length; j++) {
                if (roleId == roleIdArray[j]) {
                    roleIdFree = false;
                }
            }

            if (roleIdFree == true) {
                return roleId;
            }
        }

        return -1;

    }

    public void addIconInfo(FtBgInfo iconinfo, boolean updateDatabase) throws NmsException {
        // imageId is unique in the icon info collection
        iconinfo.setImageId(RenratorUtil.getUniqueLongId());

        if (iconinfo.getImageId() == -1L && getFreeRoleId() != -1) {
            iconinfo.setImageId(getFreeRoleId());
        }

        // Passing false changes only the in-memory map, so nothing reaches disk until a later call
        // writes the record.
        if (updateDatabase == true) {
            insertInfo(iconinfo);
        }

        // Added to the map even when the database insert failed, because insertInfo swallows the
        // error.
        ftBgInfoMap.put(iconinfo.getImageUniqueKey(), iconinfo);

    }

    public void deleteIconInfo(FtBgInfo iconinfo, boolean updateDatabase) throws NmsException {

        if (updateDatabase == true) {
            deleteInfo(iconinfo);
        }

        ftBgInfoMap.remove(iconinfo.getImageUniqueKey());
    }

    private void updateIconInfo(FtBgInfo iconinfo, boolean updateDatabase) throws NmsException {
        if (updateDatabase == true) {
            updateInfo(iconinfo);
        }

        ftBgInfoMap.put(iconinfo.getImageUniqueKey(), iconinfo);
    }

    /**
     * The three wrappers log database errors instead of throwing, so callers cannot tell whether
     * the record file changed.
     */
    private void insertInfo(FtBgInfo iconinfo) {
        try {
            insertInfoIntoFileDb(iconinfo);
        } catch (Exception ex) {
            Debug.error(ex);
        }
    }

    private void updateInfo(FtBgInfo iconinfo) {
        try {
            updateInfoIntoFileDb(iconinfo);
        } catch (Exception ex) {
            Debug.error(ex);
        }
    }

    private void deleteInfo(FtBgInfo iconinfo) {
        try {
            deleteInfoFromFileDb(iconinfo);
        } catch (Exception ex) {
            Debug.error(ex);
        }
    }

    private void insertInfoIntoFileDb(FtBgInfo iconinfo) throws RecordsFileException,
            IOException {

        Debug.print("adding a Backgroup image record..." + iconinfo.getImageUniqueKey());
        // The record key is the image's unique key, which is the same key
        // loadIconInfoCollectionFromFileDb uses for both maps.
        RecordWriter writer = new RecordWriter(iconinfo.getImageUniqueKey());
        writer.writeObject(iconinfo);             // save icon info into database
        fileObj.insertRecord(writer);

    }

    private void updateInfoIntoFileDb(FtBgInfo iconinfo) throws RecordsFileException,
            IOException {

        Debug.print("update a Icon Info record... ");
        RecordWriter writer = new RecordWriter(iconinfo.getImageUniqueKey());
        writer.writeObject(iconinfo);
        fileObj.updateRecord(writer);

    }

    private void deleteInfoFromFileDb(FtBgInfo iconinfo) throws RecordsFileException,
            IOException {

        Debug.print("deleting a Icon Info record...." + iconinfo.getImageUniqueKey());
        fileObj.deleteRecord(iconinfo.getImageUniqueKey());
    }

    /**
     * Copies an image into the images directory under its own file name by decoding it and
     * encoding it again in fileType. It returns false when ImageIO has no writer for that type, or
     * when reading or writing fails. An unreadable source gives a null image, which makes write
     * throw, so it also returns false.
     */
    public static boolean saveImageFile(String fileName, String fileType) {
        boolean saved = false;
        File sourceFile = new File(fileName);
        File destFile = new File(PersistenceManager.getInstance().getImagesDirectoryPath()
                + File.separator + sourceFile.getName());
        try {
            saved = ImageIO.write(ImageIO.read(sourceFile), fileType, destFile);
        } catch (Exception ex) {
            Debug.print("Write image error for " + destFile.getPath());
            Debug.error(ex);
        }

        return saved;
    }
}
