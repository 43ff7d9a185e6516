/*
 * Checks that getClone, called through the ControllerSysDiagnostics type, returns a non-null
 * object of exactly LeoSapControllerSysDiagnostics with the same topology value.
 */
package com.renrator.nms.ctrl.tlv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class LeoSapControllerSysDiagnosticsTest {

	@Test
	public void cloneIsACopyOfTheSameKind() {
		LeoSapControllerSysDiagnostics diag = new LeoSapControllerSysDiagnostics(7);
		ControllerSysDiagnostics clone = ((ControllerSysDiagnostics) diag).getClone();
		assertNotNull(clone);
		assertEquals(LeoSapControllerSysDiagnostics.class, clone.getClass());
		assertEquals(diag.getTopo(), clone.getTopo());
	}
}
