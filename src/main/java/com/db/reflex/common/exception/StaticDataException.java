/*
 * ReflexException subtype with an optional message, parent of BookException.
 */
package com.db.reflex.common.exception;

public class StaticDataException extends ReflexException
{
	public StaticDataException( String aMessage )
	{
		super(aMessage);
	}
	
	public StaticDataException()
	{
		super();
	}
}
