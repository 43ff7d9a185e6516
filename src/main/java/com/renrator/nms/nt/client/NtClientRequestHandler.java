/*
 * Defines how an object is published as a client event; an implementation may throw any exception.
 */
package com.renrator.nms.nt.client;

public interface NtClientRequestHandler {

    public void publishClientEvent(Object object) throws Exception;

}
