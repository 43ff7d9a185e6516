package com.renrator.nms.cis.tlv.data;

import com.renrator.nms.tlv.NodeUserManagement;

/**
 * Root, kepolo and CLI accounts and the telnet/ssh access of a CIS node; the same settings as a
 * mesh node's.
 */
public class CisNodeUserManagement extends NodeUserManagement {
}
