/*
 * Value object pairing a ccyPair string with a source string; equals and hashCode both use the two
 * fields, so it can serve as a map or set key.
 */
package com.db.reflex.common;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;

public class CcyPairSourcePair
{
	private String ccyPair;
	private String source;

	public CcyPairSourcePair( String aCcyPair, String aSource )
	{
		setCcyPair( aCcyPair );
		setSource( aSource );
	}
	
	public void setCcyPair( String aCcyPair )
	{
		ccyPair = aCcyPair;
	}

	public String getCcyPair()
	{
		return ccyPair;
	}

	public void setSource( String aSource )
	{
		source = aSource;
	}

	public String getSource()
	{
		return source;
	}

	@Override
	public int hashCode()
	{
		// Hashes the joined text, so ("AB","C") and ("A","BC") share a hash code yet stay unequal;
		// a null field appends the text null.
		return new StringBuffer().append(ccyPair).append(source).toString().hashCode();
	}

	@Override
	public boolean equals( Object o )
	{
		if( !(o instanceof CcyPairSourcePair) )
		{
			return false;
		}
		CcyPairSourcePair other = (CcyPairSourcePair) o;
		return other.getCcyPair().equals( ccyPair )
			&& other.getSource().equals( source ); 
	}

	public String toString()
	{
		return new ReflectionToStringBuilder(this).toString();
	}

}
