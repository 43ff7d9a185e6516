package com.renrator.nms.model;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class NmsNodeCollectionMeshTypeTest {

	@Test
	public void meshWithoutHeadNodeHasNoMixedType() {
		assertFalse(new NmsNodeCollection().isMixedNodeMesh());
	}
}
