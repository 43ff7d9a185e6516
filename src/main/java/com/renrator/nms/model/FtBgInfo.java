/*
 * Holds one background image's serialized record: a unique key, used by
 * FtBackgroundImageCollection as both map key and file record key, an image path resolved against
 * the images directory, a type byte and an id.
 */
package com.renrator.nms.model;

import java.io.Serializable;

/**
 * Stored through default serialization with no fixed serialVersionUID, so changing the fields can
 * make records already in the file unreadable.
 */
public class FtBgInfo implements Serializable {

    /**
     * Only the key is set here, so imagePath starts null and imageId starts at 0.
     */
    public FtBgInfo(String imageUniqueKey) {
        setImageUniqueKey(imageUniqueKey);
    }

    public static byte DEFAULT_BG=0;
    public static byte AP_GROUP_BG=1;
    public static byte MESH_BG=2;
    private byte imageType;
    private String imageUniqueKey;
    private String imagePath;
    /**
     * addIconInfo overwrites this with a unique long id, or with a free role id below MAX_ROLE_ID
     * when that source returns -1.
     */
    private long imageId;

    public byte getImageType() {
        return imageType;
    }

    public void setImageType(byte imageType) {
        this.imageType = imageType;
    }

    public String getImageUniqueKey() {
        return imageUniqueKey;
    }

    public void setImageUniqueKey(String imageUniqueKey) {
        this.imageUniqueKey = imageUniqueKey;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public long getImageId() {
        return imageId;
    }

    public void setImageId(long imageId) {
        this.imageId = imageId;
    }
    

}
