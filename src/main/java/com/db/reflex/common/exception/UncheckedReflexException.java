/*
 * Base RuntimeException here, so subclasses need no throws declarations.
 */
package com.db.reflex.common.exception;

public class UncheckedReflexException	extends RuntimeException
{
	public UncheckedReflexException( String reason )
	{
		super(reason); 
	}
}
