/*
 * Checks how Version parses text, including commas as separators, and how it orders versions:
 * parts compare as numbers and a missing update number equals _00. Also calls Utils.checkJava and
 * Utils.checkUsDst.
 */
package com.db.reflex.reflexIIutils;

import static org.junit.Assert.*;

import java.util.TimeZone;

import org.junit.Test;

public class VersionTest
{
    @Test
    public void versionsParsedAndCompared()
    {
        assertEquals("1.4.2_11", new Version("1.4.2_11").toString());
        assertEquals("1.5.0", new Version("1,5,0").toString());
        assertTrue(new Version("1.5.0_06").greaterThan(new Version("1.5.0")));
        assertFalse(new Version("1.5.0").greaterThan(new Version("1.5.0_00")));
        assertTrue(new Version("1.5.0").greaterThanOrEqual(new Version(1, 5, 0, 0)));
        // The comparison is numeric, not textual, so 10 beats 9 in the second part.
        assertTrue(new Version("1.10.0").greaterThan(new Version("1.9.9_99")));
        assertFalse(new Version("1.4.9").greaterThan(new Version("2.0.0")));
    }

    @Test
    public void oldJavaIsReported()
    {
        assertTrue(Utils.checkJava("1.4.1", false));
        assertFalse(Utils.checkJava("99.0.0", false));

        // The default time zone is process-wide, so it is restored in finally to keep other tests
        // unaffected.
        TimeZone zone = TimeZone.getDefault();
        try
        {
            // a current Java passes the US DST check without a dialog
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
            Utils.checkUsDst(null, "Blotter", "trader");
        }
        finally
        {
            TimeZone.setDefault(zone);
        }
    }
}
