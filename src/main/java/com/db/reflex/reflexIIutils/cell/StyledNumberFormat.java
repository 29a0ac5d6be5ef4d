/*
 * Formats numbers wrapped in a StyledObjectHolder with exactly the holder's number of decimals,
 * and parses text back to a plain Number, all through one shared NumberFormat.
 */
package com.db.reflex.reflexIIutils.cell;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParsePosition;

/**
 * A formatting class that can take note of a StyledObjectHolder and
 * format the wrapped number and subsequently parse string containing that number
 */
public class StyledNumberFormat extends Format
{
    private NumberFormat nf;


    public StyledNumberFormat() {
        // Groups thousands and shows up to 11 fraction digits until a holder's decimals replaces
        // that limit.
        nf = new DecimalFormat("###,###.###########");
    }

    public StyledNumberFormat(NumberFormat nf)
    {
        this.nf = nf;
    }

    /**
     * Unwrap (if necessary) the number and format it
     */
    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos)
    {
        if (obj instanceof StyledObjectHolder)
        {
            StyledObjectHolder hold = (StyledObjectHolder)obj;
            if (hold.o instanceof Number) {
                // Setting minimum and maximum to the same value fixes the digit count; with
                // English symbols, decimals 2 turns 1234.5 into 1,234.50. The setting stays on nf
                // for later double and long calls.
                nf.setMaximumFractionDigits(hold.decimals);
                nf.setMinimumFractionDigits(hold.decimals);
                return nf.format(hold.o, toAppendTo, pos);
            }
        }
        // Anything other than a holder wrapping a Number appends nothing.
        return toAppendTo;
    }


    public Number parse(String source, ParsePosition pos)
    {
        return nf.parse(source, pos);
    }


    public Object parseObject(String source, ParsePosition pos) {
        return nf.parse(source, pos);
    }


    public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos) {
        return nf.format(number, toAppendTo, pos);
    }


    public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos) {
        return nf.format(number, toAppendTo, pos);
    }

}
