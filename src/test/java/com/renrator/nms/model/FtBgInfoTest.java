/*
 * Checks that FtBgInfo's group and mesh image type constants differ from each other and from
 * DEFAULT_BG, so each kind of background can be recognized by its type alone.
 */
package com.renrator.nms.model;

import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class FtBgInfoTest {

    @Test
    public void groupAndMeshBackgroundsAreToldApartFromTheDefault() {
        FtBgInfo group = new FtBgInfo("group");
        group.setImageType(FtBgInfo.AP_GROUP_BG);
        FtBgInfo mesh = new FtBgInfo("mesh");
        mesh.setImageType(FtBgInfo.MESH_BG);

        assertNotEquals(FtBgInfo.DEFAULT_BG, group.getImageType());
        assertNotEquals(FtBgInfo.DEFAULT_BG, mesh.getImageType());
        assertNotEquals(group.getImageType(), mesh.getImageType());
    }
}
