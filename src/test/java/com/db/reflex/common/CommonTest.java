/*
 * Checks the shared value types and exceptions. A ccy pair and source pair must act as a hash map
 * key. The dashboard must keep one price per source. Each exception class must carry the expected
 * message and fields.
 */
package com.db.reflex.common;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.db.reflex.common.dashboard.SourcePrices;
import com.db.reflex.common.exception.BookException;
import com.db.reflex.common.exception.NoContextAttachedException;
import com.db.reflex.common.exception.NoPriceException;
import com.db.reflex.common.exception.ReflexException;
import com.db.reflex.common.exception.UncheckedReflexException;

public class CommonTest
{
    @Test
    public void ccyPairAndSourceAsAMapKey()
    {
        // The lookup below uses a new instance, so it only succeeds if CcyPairSourcePair compares
        // and hashes by value; the two puts differ only by source and must stay separate entries.
        Map prices = new HashMap();
        prices.put(new CcyPairSourcePair("EURUSD", "EBS"), "1.1702");
        prices.put(new CcyPairSourcePair("EURUSD", "Reuters"), "1.1703");
        assertEquals("1.1702", prices.get(new CcyPairSourcePair("EURUSD", "EBS")));
        // Comparing the pair with a plain String must give false, not a match on the ccy part and
        // not an exception.
        assertFalse(new CcyPairSourcePair("EURUSD", "EBS").equals("EURUSD"));
        assertTrue(new CcyPairSourcePair("EURUSD", "EBS").toString().contains("ccyPair=EURUSD"));

        SourcePrices dashboard = new SourcePrices("EURUSD");
        dashboard.putPrice("EBS", "1.1702");
        assertEquals("1.1702", dashboard.getSource2price().get("EBS"));
    }

    @Test
    public void exceptionFamily()
    {
        try
        {
            // The catch names ReflexException, so this only compiles if BookException is a checked
            // subclass of it.
            throw new BookException("no book FX1");
        }
        catch (ReflexException checked)
        {
            assertEquals("no book FX1", checked.getMessage());
        }
        NoPriceException noPrice = new NoPriceException("EURUSD", "EBS");
        assertTrue(noPrice instanceof UncheckedReflexException);
        assertEquals("No price for ccypair=EURUSD, source=EBS", noPrice.getMessage());
        assertEquals("EBS", noPrice.getSource());
        assertEquals("No context attached on class java.lang.String",
                     new NoContextAttachedException(String.class).getMessage());
        // The cast selects the Class constructor for null; the expected message then has no " on
        // ..." part.
        assertEquals("No context attached", new NoContextAttachedException((Class) null).getMessage());
    }
}
