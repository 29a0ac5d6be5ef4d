package com.db.reflex.reflexIIutils;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;

/**
 * Accept arbitrary numbers and allow shortcuts like 'm' ( for millions ).	
 * Set current small value to 1e6 respectively
 */
public class AmountFormat extends NumberFormat
{
	/**
	 * Formatting delegates to the default-locale number instance, so output is not scaled back
	 * down by the shortcut factors used in parsing.
	 */
	NumberFormat nf = NumberFormat.getNumberInstance( );

	public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos)
	{
	    return nf.format( number, toAppendTo, pos );
	}

	public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos)
	{
	    return nf.format( number, toAppendTo, pos );
	}

	public Number parse( String source, ParsePosition parsePosition )
	{
		// accept empty value as null
		if( null == source || source.equals( "" ) )
		{
			// Moving the index off 0 keeps Format.parseObject(String) from reporting an error, so
			// an empty entry parses to null.
			parsePosition.setIndex( 1 );
			return null;
		}
		
		Number n = nf.parse( source, parsePosition );
		if( null == n )
		{
			return null;
		}
		// number must be >=0
		double d = n.doubleValue();
		if( d<0 )
		{
			return null;
		}
		// following allow shortcuts to create millions of 
		// the small digits
		if( parsePosition.getIndex() < source.length() )
		{
			// The suffix is read where number parsing stopped: "2.5m" gives 2,500,000 and "3t"
			// gives 3000. Other trailing characters leave the value unscaled.
			switch( source.charAt( parsePosition.getIndex() ) )
			{
				case 'B':
				case 'b':
					d *= 1e9;
					break;
				case 'M':
				case 'm':
					d *= 1e6;
					break;
				case 'T':
				case 't':
					d *= 1e3;
					break;
			}
		}
		else
		{
			// small numbers are millions
			if( Math.abs( d ) < 1000 )
			{
				d *= 1e6;
			}
		}
		return new Double( d );
	}
}
