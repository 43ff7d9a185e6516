package com.renrator.common.base;

import com.renrator.common.util.FtUtilClass;

public class FtBaseEvent extends FtBaseMessage
{
    public static final int EVENT_CLASS_NOTIFICATION = 1;    // Event class = Notification
    public static final int EVENT_CLASS_FAULT = 2;            // Event class = Fault
    public static final int EVENT_CLASS_REQUEST = 3;        // Event class = Request
    public static final int EVENT_CLASS_RESPONSE = 4;        // Event class = Response

    // Instance Variables
    protected int eventID;                // Unique identifier for this event
    /**
     * Notification unless a constructor sets the class.
     */
    protected int eventClass  = EVENT_CLASS_NOTIFICATION;
    protected int type;                
    protected int subType;                    // To determine what operation is pending 
    protected Object secondValue;
    
    private static int MinID = 10;            // Starting number.
    private static int MaxID = 99999999;    
    /**
     * Shared by all events and separate from FtBaseMessage's counter, so eventID and uniqueId
     * advance independently.
     */
    private static int CurrentID = MinID;    
    
    /**
     * 0 until set; response waits match on this value.
     */
    private int transactionID = 0;
    
    private FtBaseResult result = null;
    
    // Constructors
    public FtBaseEvent(String sourceName)
    {
        super (sourceName, MSG_TYPE_EVENT);
        
        eventClass = EVENT_CLASS_NOTIFICATION;
        eventID = getNextEventId();
        secondValue = null;
        result = null;
    }
    
    public FtBaseEvent(String sourceName, FtBaseResult result)
    {
        super (sourceName, MSG_TYPE_EVENT);
        
        eventClass = EVENT_CLASS_NOTIFICATION;
        eventID = getNextEventId();
        secondValue = null;
        this.result = result;
    }

    public FtBaseEvent(String sourceName, int eventClass)
    {
        super (sourceName, MSG_TYPE_EVENT);
        
        this.eventClass = eventClass;
        eventID = getNextEventId();
        secondValue = null;
        result = null;
    }
    
    public FtBaseEvent(String sourceName, Object value, int eventClass)
    {
        super (sourceName, MSG_TYPE_EVENT);
        
        this.eventClass = eventClass;
        eventID = getNextEventId();
        setValue(value);
        secondValue = null;
    }
    
    public FtBaseEvent(String sourceName, Object value, int eventClass, FtBaseResult result)
    {
        super (sourceName, MSG_TYPE_EVENT);
        
        this.eventClass = eventClass;
        eventID = getNextEventId();
        setValue(value);
        secondValue = null;
        this.result = result;
    }
    
    public FtBaseEvent(String sourceName, Object value, int eventClass, int eventID)
    {
        super (sourceName, MSG_TYPE_EVENT);

        this.eventClass = eventClass;
        // Accepted only from 11 to 99999999. Anything else, such as 5 or 0, takes the message
        // unique id already assigned by the super constructor.
        if (eventID > MinID && eventID <= MaxID)
        {
            this.eventID = eventID;
        }
        else
        {
            this.eventID = getUniqueID();
        }
        setValue(value);
        secondValue = null;
        result = null;
    }

    /**
     * <p>Get the next unique event ID.</p>
     * 
     * <p>IDs wrap around to "MinID" after "MaxID".</p>
     * 
     * @return Unique event ID
     */
    public static int getNextEventId()
    {
        // Pre-increment: the first id is 11, and after 99999999 the next is 10, so 10 appears only
        // after a wrap.
        ++CurrentID;
        if (CurrentID > MaxID)
        {
            CurrentID = MinID;
        }
        
        return CurrentID;
    }

    /**
     * Event class : REQUEST, RESPONSE, NOTIFICATION, FAULT
     */
    public int getEventClass() { return eventClass; }
    
    public void setEventClass(int eventClass) { this.eventClass = eventClass; }
    
    /**
     * Type can be anything, defined by the user if needed.
     */
    public int getType() { return type; }
    
    public void setType(int type) { this.type = type; }
    
    /**
     * Subtype can be anything, defined by the user if needed.
     */
    public int getSubType() { return subType; }
    
    public void setSubType(int subType) { this.subType = subType; }
    
    /**
     * Second value to be passed by the derived class => the base class implementation NEVER checks for the content.
     */
    public Object getSecondValue() { return secondValue; }
	
	public void setSecondValue(Object secondValue) { this.secondValue = secondValue; }
	
	public int getEventID() { return eventID; }
	
	public void setEventID(int eventID) { this.eventID = eventID; }
	
	public int getTransactionID() { return transactionID; }
	
	/**
	 * Transaction ID identifies the transaction, so that a response can be matched with its request.
	 */
	public void setTransactionID(int transactionID) { this.transactionID = transactionID; } 
	
	public FtBaseResult getResult() { return result; }

	public void setResult(FtBaseResult result) { this.result = result; }

// Methods
	public String getClassName() { return FtUtilClass.getClassName(FtBaseEvent.class); }
	
	/**
	 * Empty; notifyMessageListeners calls it before each delivery.
	 */
	public void dump()
	{
	    
	}
	
	public String toString()
	{
	    String content = "";
	    
	    content += getClassName();
	    content += "[";
	    content += super.toString();
	    // The "type" label shows eventClass, not the type field.
	    content += " eventID=" + eventID + ",type=" + eventClass + ",transID=" + transactionID + ",result=" + (result==null?"null":result.getReturnStatus());
	    content += "]";
	    
	    return(content);
	}
}
