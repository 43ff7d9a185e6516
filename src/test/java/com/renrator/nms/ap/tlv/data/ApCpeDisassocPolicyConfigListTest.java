/*
 * Tests how ApCpeDisassocPolicyConfigList handles a policy that is removed and then added again
 * under the same name, first directly on the list and then through ApPolicyConfigPanel's OK step.
 * In both cases the re-added object must be in the list after the change status is reset. The
 * panel test fills the panel's private fields by reflection and points NmsRmiUtil at a proxy
 * remote whose every call returns null, so doOk runs without a server.
 */
package com.renrator.nms.ap.tlv.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.renrator.nms.ap.client.model.ApPolicyConfigTableModel;
import com.renrator.nms.ap.client.view.panels.ApPolicyConfigPanel;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.mrm.ServerTestSupport;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsRmiUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

public class ApCpeDisassocPolicyConfigListTest {

	private static ApCpeDisassocPolicyConfig policy(String name) {
		ApCpeDisassocPolicyConfig policy = new ApCpeDisassocPolicyConfig();
		policy.setPolicyName(name);
		return policy;
	}

	/**
	 * Writes a private field by reflection; a null owner writes a static field.
	 */
	private static void set(Object owner, Class<?> type, String name, Object value) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		f.set(owner, value);
	}

	@Test
	public void policyRemovedAndAddedAgainBeforeTheSendIsKept() {
		ApCpeDisassocPolicyConfigList list = new ApCpeDisassocPolicyConfigList();
		list.addPolicy(policy("idle"));
		list.resetChgStatus();
		// The id given on the first add, which the re-added policy must reuse.
		int id = list.getDissocPolicyList().get("idle").getPolicyId();

		list.removePolicy("idle");
		ApCpeDisassocPolicyConfig again = policy("idle");
		list.addPolicy(again);
		// Resetting after a remove and re-add must keep the new object rather than drop the name
		// as removed.
		list.resetChgStatus();

		assertSame(again, list.getDissocPolicyList().get("idle"));
		assertEquals(id, again.getPolicyId());
	}

	/** The policy dialog opened again after a remove: the name it offers again is added. */
	@Test
	public void policyAddedAgainInTheNextDialogReachesTheList() throws Exception {
		ApCpeDisassocPolicyConfigList list = new ApCpeDisassocPolicyConfigList();
		list.addPolicy(policy("idle"));
		list.resetChgStatus();
		list.removePolicy("idle");
		ApNode node = new ApNode();
		node.setApSysConfig(new ApSysConfig());
		node.getApSysConfig().setApCpeDissocPolicyCfgList(list);

		ApCpeDisassocPolicyConfig again = policy("idle");
		HashMap<String, ApCpeDisassocPolicyConfig> added = new HashMap<String, ApCpeDisassocPolicyConfig>();
		added.put("idle", again);
		// The fields doOk reads are set by reflection below.
		ApPolicyConfigPanel panel = ServerTestSupport.unbuilt(ApPolicyConfigPanel.class);
		set(panel, ApPolicyConfigPanel.class, "panelNode", node);
		set(panel, ApPolicyConfigPanel.class, "originalConfigMap", list.getDissocPolicyList());
		set(panel, ApPolicyConfigPanel.class, "newConfigMap", added);
		set(panel, ApPolicyConfigPanel.class, "apPolicyConfigTableModel", new ApPolicyConfigTableModel(new ArrayList<Object>()));
		set(null, NmsRmiUtil.class, "iNmsConfigRemote", Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { INmsConfigRemote.class }, (proxy, method, args) -> null));
		// The static remote is cleared in finally so that later tests do not get the proxy.
		try {
			panel.doOk(null);
		} finally {
			set(null, NmsRmiUtil.class, "iNmsConfigRemote", null);
		}

		assertSame(again, list.getDissocPolicyList().get("idle"));
		// 1 is the operation type doOk gives the re-added policy.
		assertEquals(1, again.getOperationType());
	}
}
