package com.renrator.nms.mob.view;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * The icon records live in a record file under user.home, which is pointed at a temp folder here.
 */
public class IconInfoCollectionTest {

	@Test
	public void firstStartStoresAllThreeDefaultRoles() throws Exception {
		File home = Files.createTempDirectory("iconinfo").toFile();
		System.setProperty("user.home", home.getAbsolutePath());

		Set<Integer> roles = new HashSet<Integer>();
		for (IconInfo info : IconInfoCollection.getInstance().getIconInfoMap().values()) {
			roles.add(info.getRoleId());
		}
		assertEquals(Set.of(0, 1, 2), roles);
	}
}
