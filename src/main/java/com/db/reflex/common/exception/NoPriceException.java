/*
 * Unchecked exception that can carry the ccyPair and source whose price was missing; the
 * reason-only constructor leaves both null.
 */
package com.db.reflex.common.exception;

public class NoPriceException extends UncheckedReflexException
{
	private String ccyPair;
	private String source;
	
	public NoPriceException( String ccyPair, String source )
	{
		// For ("EURUSD","X") the message is "No price for ccypair=EURUSD, source=X".
		super( "No price for ccypair="+ccyPair+", source="+source);

		setCcyPair( ccyPair );
		setSource( source );
	}
	
	public NoPriceException( String reason )
	{
		super( reason); 
	}

	public void setCcyPair(String ccyPair)
	{
		this.ccyPair = ccyPair;
	}

	public String getCcyPair()
	{
		return ccyPair;
	}

	public void setSource(String source)
	{
		this.source = source;
	}

	public String getSource()
	{
		return source;
	}
}
