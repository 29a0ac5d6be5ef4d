package com.db.reflex.reflexIIutils;

import static org.junit.Assert.*;

import java.io.StringWriter;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class UtilsTest
{
    private static final Comparator NATURAL = new Comparator()
    {
        public int compare(Object a, Object b)
        {
            return ((Comparable) a).compareTo(b);
        }
    };

    @Test
    public void text()
    {
        assertEquals("EUR USD", Utils.trim(" \t EUR USD \n\u0000"));
        assertEquals("", Utils.trim("   "));
        assertNull(Utils.trim(null));
        assertEquals("r", Utils.nvl("", "r"));
        assertEquals("r", Utils.nvl(null, "r"));
        assertEquals("v", Utils.nvl("v", "r"));
        assertEquals("EURUSD.SPOT", Utils.stripEnd("EURUSD.SPOT.x", ".x"));
        assertEquals(".x", Utils.stripEnd(".x", ".x"));
        assertEquals("a,b,\nc", Utils.setToCommaSeparatedList(new TreeSet(Arrays.asList(new String[] {"c", "a", "b"})), 2));
        assertEquals("[a, null]", Utils.toString(new Object[] {"a", null}));
        assertEquals("[]", Utils.toString(new Object[0]));
        assertEquals("null", Utils.toString(null));
        assertEquals("the beginning of time", Utils.formatDateTime(0));
        Date now = new Date();
        assertEquals(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(now),
                     Utils.formatDateTime(now.getTime()));
        try
        {
            Utils.setToCommaSeparatedList(new TreeSet(), 0);
            fail();
        }
        catch (IllegalArgumentException expected)
        {
        }
    }

    @Test
    public void numbers()
    {
        assertEquals(1.23, Utils.round(1.23456, 2), 0.0);
        assertEquals(3, Utils.round(2.5));
        assertEquals(0, Utils.round(Double.NaN));
        assertEquals(0, Utils.compareAmounts(1.0, 1.0 + 1e-7));
        assertEquals(-1, Utils.compareRates(1.0, 1.0 + 1e-7));
        assertEquals(1, Utils.compareDoubles(2, 1, 0.5));
        assertEquals(0, Utils.compareDoubles(1.2, 1, 0.5));
        assertEquals(4, Utils.getFwdPointsDecimals(0.01, 4, 6));      // pennies
        assertEquals(3, Utils.getFwdPointsDecimals(0.0001, 3, 6));    // pips
    }

    @Test
    public void arraysAndObjects()
    {
        Integer[] values = {new Integer(3), new Integer(1), new Integer(2)};
        assertEquals(new Integer(1), Utils.min(values, NATURAL));
        assertEquals(new Integer(3), Utils.max(values, NATURAL));
        assertNull(Utils.min(new Object[0], NATURAL));

        Object[] into = {"a", "c", "e"};
        assertEquals(Arrays.asList(new Object[] {"a", "c", "d", "e"}),
                     Arrays.asList(Utils.insert("d", into, new Object[4], NATURAL)));
        String c = new String("c");
        assertSame(into, Utils.insert(c, into, new Object[4], NATURAL));
        assertSame(c, into[1]);

        assertTrue(Utils.equals(null, null));
        assertFalse(Utils.equals(null, "a"));
        assertTrue(Utils.equals("a", new String("a")));
        assertEquals("GBP", Utils.findCcySubstitution("XAU"));
        assertEquals("EUR", Utils.findCcySubstitution("EUR"));
        assertEquals(0, Utils.arrayHash(null));
        assertEquals("a".hashCode() ^ "b".hashCode(), Utils.arrayHash(new Object[] {"a", "b"}));
    }

    @Test
    public void timingAssertionsAndClientId() throws Exception
    {
        StringWriter out = new StringWriter();
        WriterAppender appender = new WriterAppender(new SimpleLayout(), out);
        Logger.getLogger(Utils.class).addAppender(appender);
        try
        {
            long start = Utils.startTiming();
            Thread.sleep(30);
            assertTrue(Utils.endTiming("slow step", start, 10) >= 30);
            Utils.endTiming("fast step", Utils.time(), 100000);
        }
        finally
        {
            Logger.getLogger(Utils.class).removeAppender(appender);
        }
        assertTrue(out.toString().startsWith("WARN - slow step 0.0"));
        assertTrue(out.toString().trim().endsWith("s!"));
        assertFalse(out.toString().contains("fast step"));

        Utils.assertPropertyNotNull("x", "");
        Utils.assertPropertyNotZero("y", 1);
        try
        {
            Utils.assertPropertyNotNull("x", null);
            fail();
        }
        catch (IllegalArgumentException ex)
        {
            assertEquals("Property x must not be null", ex.getMessage());
        }
        try
        {
            Utils.assertPropertyNotZero("y", 0);
            fail();
        }
        catch (IllegalArgumentException ex)
        {
            assertEquals("Property y must not be zero", ex.getMessage());
        }

        String name = "com.db.appinfra.dbusjms.framework.client_ID";
        System.setProperty(name, "fx_gui_123");
        try
        {
            Utils.generateClientId();
            assertTrue(System.getProperty(name).matches("fx_gui_\\d{13}"));
        }
        finally
        {
            System.clearProperty(name);
        }
    }
}
