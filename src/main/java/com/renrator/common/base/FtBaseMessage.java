package com.renrator.common.base;

import com.renrator.common.util.FtUtilClass;

public class FtBaseMessage
{
    public static final int MSG_TYPE_BASE = 0;
    public static final int MSG_TYPE_EVENT = 1;
    
    // Instance vars
    private String sourceName;
    private int msgType;
    private int timeout;
    private Object value = null;
    
    /**
     * Starting number.
     */
    private static int MinID = 10;
    private static int MaxID = 99999999;    
    
    /**
     * Shared by all messages, events included. The first id is 11, and after 99999999 the next is
     * 10.
     */
    private static int CurrentID = MinID;
    public static int getNextUniqueId()
    {
        ++CurrentID;
        if (CurrentID > MaxID)
        {
            CurrentID = MinID;
        }
        
        return CurrentID;
    }
    
    private int uniqueId;
    
    // Constructors
    private FtBaseMessage()
    {
        sourceName = "";
        msgType = MSG_TYPE_BASE;
        timeout = 0;
        uniqueId = getNextUniqueId();
        value = null;
    }
    
    public FtBaseMessage(String sourceName, int msgType)
    {
        this.sourceName = sourceName;
        this.msgType = msgType;
        timeout = 0;
        uniqueId = getNextUniqueId();
        value = null;
    }
    
    public int getMsgType()
    { return msgType; }
    
    public void setMsgType(int aType)
    { msgType = aType; }
    
    // Returns name of source
    public String getSourceName()
    { return sourceName; }
    
    // Returns time out value for this msg
    public int getTimeout()
    { return timeout; }
    
    // Sets time out value to aValue
    public void setTimeout(int aValue)
    { timeout = aValue; }
    
    public Object getValue()
    { return value; }
    
    public void setValue(Object obj)
    { value = obj; }
    
    /**
     * Get unique ID assigned to this message at construction.
     * @return Unique message ID
     */
    public int getUniqueID() { return uniqueId; }


    /**
     * Class name of the object
     */
    public String getClassName()
    { return FtUtilClass.getClassName(FtBaseMessage.class); }
    
    /**
     * Empty hook, called once per message by notifyMessageListeners before delivery.
     */
    public void dump()
    {
        
    }
    
    /**
     * return string content of message
     */
    public String toString()
    {
        String content = "";
        
        content += getClassName();
        content += "[";
        content += "uniqueId=" + uniqueId + ",source=" + sourceName + ",type=" + msgType;
        content += "]";
        
        return(content);
    }
}
