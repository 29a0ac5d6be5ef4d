/*
 * StaticDataException subtype; both constructors only pass through to it.
 */
package com.db.reflex.common.exception;

public class BookException extends StaticDataException
{
	public BookException( String aMessage )
	{
		super(aMessage);
	}
	
	public BookException()
	{
		super();
	}
}
