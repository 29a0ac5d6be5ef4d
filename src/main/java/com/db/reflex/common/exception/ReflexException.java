/*
 * A checked exception type for the application, with or without a message.
 */
package com.db.reflex.common.exception;

public class ReflexException extends Exception
{
	public ReflexException( String aMessage )
	{
		super(aMessage);
	}
	
	public ReflexException()
	{
		super();
	}
}
