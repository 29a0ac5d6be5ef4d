/*
 * Unchecked; given class a.B the message reads "No context attached on class a.B", given null just
 * "No context attached".
 */
package com.db.reflex.common.exception;

public class NoContextAttachedException extends UncheckedReflexException
{
	public NoContextAttachedException( Class clazz)
	{
		super( "No context attached" + ( clazz != null ? " on class "+clazz.getName():"" ) );
	}
	
	public NoContextAttachedException( String reason )
	{
		super( reason); 
	}
}
