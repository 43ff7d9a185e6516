package com.renrator.nms.util;

/** Standard exception for the NMS project, it simply adds a few
 *  different constructors to the java.lang.Exception class
 */

public class NmsException extends Exception
{
    public NmsException()
    {
        super();
        return;
    }

    public NmsException(String message)
    {
        super(message);
        return;
    }

    /**
     * Takes the cause's stack trace, so logs point to the original failure. cause must be
     * non-null.
     */
    public NmsException(String message, Throwable cause)
    {
        super(message, cause);
        setStackTrace(cause.getStackTrace());
        return;
    }

    /**
     * Same stack trace rule as above; a null cause throws.
     */
    public NmsException(Throwable cause)
    {
        super(cause);
        setStackTrace(cause.getStackTrace());
        return;
    }
}
