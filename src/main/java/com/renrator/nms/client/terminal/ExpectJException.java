package com.renrator.nms.client.terminal;

import java.io.PrintStream;
import java.io.PrintWriter;

public class ExpectJException extends Exception
{
	/**
	 * Wrapped cause, kept apart from Throwable's own cause; the printStackTrace overrides print it
	 * explicitly.
	 */
	private Throwable	previousException = null;
	
	/**
	 * Contains the message of the exception at the top level.
	 */
	protected String	message = null;

	private Throwable nextException;

	/**
	 * Debugger used to log the creation of this exception.
	 */
	Debugger debug = new Debugger("ExpectJException", true );
	
	ExpectJException()
	{
		super();
	}

	/**
	 * The message passed to this constructor will be used as the message of the exception.
	 */
	ExpectJException( String msg)
	{
		super( msg );
		this.message = msg;
		debug.print("Exception Created:" + msg );
	}

	/**
	 * The message passed to this constructor will be used as the message of the exception
	 * if none are already set.
	 */
	ExpectJException(String msg, Throwable previousException )
	{
		super( msg );
		// message is still null at this point, so msg is always stored.
		if( previousException instanceof ExpectJException || message == null)
			this.message = msg;
		this.previousException = previousException;
		debug.print("Exception Created: " + msg );
		debug.writeException( this );
	}

	
	
	Throwable getPreviousException()
	{
		return previousException;
	}

	public void printStackTrace()
	{
		super.printStackTrace();
		if( previousException != null )
		{
			System.err.println("Caused by Prev: ");
			previousException.printStackTrace();
		}
		if( nextException != null )
		{
			System.err.println("Caused by Next: ");
			nextException.printStackTrace();
		}
	}
	
	public void printStackTrace( PrintStream s )
	{
		// A null stream falls back to System.err instead of throwing.
		if( s == null )
		{
			System.err.println( "PrintStream passed to printStackTrace method is null." );
			printStackTrace();
			return;
		}
		super.printStackTrace( s );
		if( previousException != null )
		{
			s.println("Caused by:");
			previousException.printStackTrace( s );
		}
	}
	
	/**
	 * Returns the part of the message before the first ':' or null if there is none.
	 */
	public String getMessageId()
	{
		if(message == null)
			return null;
		int index = message.indexOf(":");
		int len = message.length();
		// A colon at position 0 also gives null. For example "E12: bad" gives "E12".
		if(index <= 0)
			return null;
		return message.substring(0, index);
	}
	
	/**
	 * Returns the message id of the innermost ExpectJException in the chain.
	 */
	String getRootMessageId()
	{
		ExpectJException currExJ = null;
		Throwable curr = this;

		// Follows previousException links to the deepest ExpectJException; a cause of any other
		// type ends the walk.
		while( curr != null && curr instanceof ExpectJException)
		{
			currExJ = ((ExpectJException)curr);
			curr = currExJ.previousException;
		}

		if( currExJ == null )
			return null;
		String tmp = currExJ.message;
		if( tmp == null )
			return null;
		int index = tmp.indexOf(":");
		int len = tmp.length();
		if(index <= 0)
			return null;
		return tmp.substring(0, index);	
	}

	public void printStackTrace( PrintWriter s )
	{
		if( s == null )
		{
			System.err.println( "PrintWriter passed to printStackTrace method is null." );
			printStackTrace();
			return;
		}
		super.printStackTrace( s );
		if( previousException != null )
		{
			s.println("Caused by:");
			previousException.printStackTrace( s );
		}
	}
}
