/*
 * Saves a fault severity and a fault-to-action rule through their shared collection instances,
 * reads them back from file, and checks that the fields survive. Each saved entry is found by its
 * own key, category 5 or identifier 42, instead of by its position, because the loaded lists can
 * hold other entries.
 */
package com.renrator.nms.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.renrator.nms.alarm.data.ActionInfo;
import com.renrator.nms.alarm.data.FaultEventActionInfo;
import com.renrator.nms.alarm.data.FaultEventInfo;
import com.renrator.nms.alarm.data.FaultSeverityInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Without the main database the fault severities and the fault-to-action rules are kept in XML
 * files in the user directory; what is saved must come back when read.
 */
public class AlarmSettingsRoundTripTest {

	@BeforeClass
	public static void useTempHome() throws Exception {
		// Points user.home at a new empty temporary folder before either test runs, so anything
		// read or written under the home folder starts from nothing.
		File home = Files.createTempDirectory("alarmcfg").toFile();
		System.setProperty("user.home", home.getAbsolutePath());
	}

	@Test
	public void faultSeveritySavedAndReadBack() {
		FaultSeverityCollection severities = FaultSeverityCollection.getInstance();
		severities.addFaultSeverity(new FaultSeverityInfo(5, "Site", "Site specific faults"));
		severities.saveFaultSeverity(false);

		FaultSeverityInfo custom = null;
		for (FaultSeverityInfo info : severities.loadFaultSeverityFromFile()) {
			// If several entries match, the loop keeps the last one.
			if (info.getCategoryType() == 5) {
				custom = info;
			}
		}
		assertNotNull(custom);
		assertEquals("Site", custom.getCategoryStr());
		assertEquals("Site specific faults", custom.getDescription());
	}

	@Test
	public void alarmActionsSavedAndReadBack() {
		ArrayList<Integer> faults = new ArrayList<Integer>();
		faults.add(7);
		ArrayList<ActionInfo> actions = new ArrayList<ActionInfo>();
		actions.add(new ActionInfo(1, "ops@example.com", "Link down"));
		// The second action has an empty value, which must also come back.
		actions.add(new ActionInfo(3, "", "beep"));

		FaultEventActionCollection rules = FaultEventActionCollection.getInstance();
		rules.addFaultEventAction(new FaultEventActionInfo(42L, new FaultEventInfo("Link down", 1, 0, 1, faults), actions));
		rules.saveFaultEventAction(false);

		FaultEventActionInfo rule = null;
		for (FaultEventActionInfo info : rules.loadFaultEventActionFromFile()) {
			if (info.getFaultIdentifier() == 42L) {
				rule = info;
			}
		}
		assertNotNull(rule);
		assertEquals("Link down", rule.getFaults().getFaultName());
		// Both actions must come back in the order they were added, with the first one at index 0.
		assertEquals(2, rule.getActions().size());
		ActionInfo email = rule.getActions().get(0);
		assertEquals(1, email.getActionType());
		assertEquals("ops@example.com", email.getValue());
		assertEquals("Link down", email.getSecondValue());
		assertEquals(3, rule.getActions().get(1).getActionType());
	}
}
