/*
 * Holds one row of the icon role table: the role's IconInfo, the ImageIcon shown for it, and a
 * remove flag that IconInfoTableModel reports in its Remove column.
 */
package com.renrator.nms.client.view.mobility;

import com.renrator.nms.mob.view.IconInfo;

import javax.swing.ImageIcon;

class IconInfoParam {
    private ImageIcon image;
    private IconInfo iconInfo;
    /**
     * Defaults to false, and that value is what the Remove column reads.
     */
    private boolean remove;

    public IconInfoParam() {

    }


    public ImageIcon getImage() {
        return image;
    }

    public void setImage(ImageIcon image) {
        this.image = image;
    }

    public boolean isRemove() {
        return remove;
    }

    public void setRemove(boolean remove) {
        this.remove = remove;
    }

    public IconInfo getIconInfo() {
        return iconInfo;
    }

    public void setIconInfo(IconInfo iconInfo) {
        this.iconInfo = iconInfo;
    }
}
