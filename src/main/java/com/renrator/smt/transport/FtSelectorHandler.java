package com.renrator.smt.transport;

/*
 * Handler for select operations on a selectable channel.
 */
public interface FtSelectorHandler {

}
