/*
 * Checks mesh type detection. A new NmsNodeCollection with no head node is not mixed, and a
 * MeshNodeInfo flagged both set900MHz and setLeoAceNode yields RENRATOR_MESH_MIXED from the static
 * getRenratorMeshType.
 */
package com.renrator.nms.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.renrator.nms.util.RenratorUtil;

import org.junit.Test;

public class NmsNodeCollectionMeshTypeTest {

	@Test
	public void meshWithoutHeadNodeHasNoMixedType() {
		assertFalse(new NmsNodeCollection().isMixedNodeMesh());
	}

	@Test
	public void meshOf900MHzAndLeoAceNodesIsMixed() {
		MeshNodeInfo info = new MeshNodeInfo();
		info.set900MHz(true);
		info.setLeoAceNode(true);
		assertEquals(RenratorUtil.RENRATOR_MESH_MIXED, NmsNodeCollection.getRenratorMeshType(info));
	}
}
