/*
 * Holds a map from source string to price string for one ccyPair, filled one entry at a time by
 * putPrice or replaced whole by setSource2price.
 */
package com.db.reflex.common.dashboard;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SourcePrices	implements Serializable
{
	private String ccyPair;
	//mapped source -> price
	private Map source2price = new HashMap();
	
	public SourcePrices( String aCcyPair )
	{
		setCcyPair( aCcyPair );
	}

	public void setCcyPair(String ccyPair)
	{
		this.ccyPair = ccyPair;
	}

	public String getCcyPair()
	{
		return ccyPair;
	}

	public void putPrice( String aSource, String aPrice )
	{
		// A repeated source overwrites its earlier price.
		source2price.put( aSource, aPrice);
	}
	
	public void setSource2price( Map source2price )
	{
		// Keeps the given map itself, so later putPrice calls write into the caller's map.
		this.source2price = source2price;
	}

	public Map getSource2price()
	{
		return source2price;
	}
}
