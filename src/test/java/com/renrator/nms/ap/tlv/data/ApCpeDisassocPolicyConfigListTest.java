package com.renrator.nms.ap.tlv.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ApCpeDisassocPolicyConfigListTest {

	private static ApCpeDisassocPolicyConfig policy(String name) {
		ApCpeDisassocPolicyConfig policy = new ApCpeDisassocPolicyConfig();
		policy.setPolicyName(name);
		return policy;
	}

	@Test
	public void policyRemovedAndAddedAgainBeforeTheSendIsKept() {
		ApCpeDisassocPolicyConfigList list = new ApCpeDisassocPolicyConfigList();
		list.addPolicy(policy("idle"));
		list.resetChgStatus();
		int id = list.getDissocPolicyList().get("idle").getPolicyId();

		list.removePolicy("idle");
		ApCpeDisassocPolicyConfig again = policy("idle");
		list.addPolicy(again);
		list.resetChgStatus();

		assertSame(again, list.getDissocPolicyList().get("idle"));
		assertEquals(id, again.getPolicyId());
	}
}
