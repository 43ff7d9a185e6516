/*
 * Checked exception whose only state is the message handed to Exception.
 */
package com.renrator.nms.nt.mgr.exception;

public class ServerConfigException extends Exception
{
    public ServerConfigException(final String message)
    {
        super(message);
    }
}
