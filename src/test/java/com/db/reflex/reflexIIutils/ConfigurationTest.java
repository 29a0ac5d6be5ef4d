/*
 * Checks the order in which Configuration looks up a name: system-level property first, then the
 * database map, then the file map. Also covers the typed getters with their defaults, the
 * exception for a required missing name, and the database user settings. Configuration state is
 * static. tearDown deletes each name in SET and clears both maps, so one test never sees another's
 * values.
 */
package com.db.reflex.reflexIIutils;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class ConfigurationTest
{
    /**
     * Each name that a test here sets through setProperty, directly or through UnitTstUtils, must
     * be listed so tearDown removes it.
     */
    private static final String[] SET = {"c", "d", "reflex.database.gui.user", "reflex.database.owner",
        "reflex.database.user", "reflex.database.password", "database", "reflex.application.user"};

    @After
    public void tearDown()
    {
        for (int i = 0; i < SET.length; i++)
            Configuration.deleteProperty(SET[i]);
        Configuration.getConfigurationDatabaseProperties().clear();
        Configuration.getConfigurationFileProperties().clear();
    }

    @Test
    public void systemThenDatabaseThenFile() throws Exception
    {
        // The asserts below expect this file to supply a=file, number=42, ratio=2.5 and a true
        // flag.
        Configuration.loadFromFile("reflex.test.properties");
        Configuration.getConfigurationDatabaseProperties().put("b", "db");
        Configuration.getConfigurationDatabaseProperties().put("c", "db");
        // c now exists in both the database map and as a system-level property; the system-level
        // value must win.
        Configuration.setProperty("c", "system");
        assertEquals("file", Configuration.getProperty("a"));
        assertEquals("db", Configuration.getProperty("b"));
        assertEquals("system", Configuration.getProperty("c"));
        // The first name is missing, so the value comes from the second name, found in the
        // database map.
        assertEquals("db", Configuration.getPropertyFromTwo("missing", "b"));

        // The database map still holds c=db, so the null below means deleteProperty must clear c
        // there as well.
        Configuration.deleteProperty("c");
        assertNull(Configuration.getProperty("c"));

        // The type of the default picks the overload; an int default gives the value parsed as
        // int.
        assertEquals(42, Configuration.getProperty("number", 0));
        assertEquals(42L, Configuration.getPropertyAsLong("number", true));
        assertEquals(42, Configuration.getPropertyAsInt("number", 1));
        assertEquals(2.5, Configuration.getProperty("ratio", 0.0), 0.0);
        assertTrue(Configuration.getPropertyAsBoolean("flag"));
        // a holds "file", not a true value, so the result is false even with true as default; the
        // default only applies when the name is missing.
        assertFalse(Configuration.getPropertyAsBoolean("a", true));
    }

    @Test
    public void defaultsAndMissingValues() throws Exception
    {
        assertEquals(7, Configuration.getProperty("missing", 7));
        assertEquals(7L, Configuration.getPropertyAsLong("missing", 7L));
        // With false a missing name is allowed and gives 0; with true, as below, a missing name
        // throws.
        assertEquals(0, Configuration.getPropertyAsInt("missing", false));
        assertEquals(1.5, Configuration.getProperty("missing", 1.5), 0.0);
        assertTrue(Configuration.getPropertyAsBoolean("missing", true));
        assertEquals("dflt", Configuration.getProperty("missing", "dflt"));
        // A name set to null must behave as absent, so the default is returned.
        Configuration.setProperty("d", null);
        assertEquals("dflt", Configuration.getProperty("d", "dflt"));
        try
        {
            Configuration.getProperty("missing", true);
            fail();
        }
        catch (ConfigurationException ex)
        {
            assertEquals("Property \"missing\" not found in configuration.", ex.getMessage());
        }
        try
        {
            // A missing file must raise ConfigurationException rather than pass an I/O exception
            // through.
            Configuration.loadFromFile("no/such/reflex.properties");
            fail();
        }
        catch (ConfigurationException expected)
        {
        }
    }

    @Test
    public void databaseSettingsAndContext()
    {
        // With nothing set, the defaults are reflex_user and REFLEX_OWNER.
        assertEquals("reflex_user", Configuration.getReflexDatabaseGuiUser());
        assertEquals("REFLEX_OWNER", Configuration.getSchemaOwner());
        Configuration.setProperty("reflex.database.gui.user", "gui");
        Configuration.setProperty("reflex.database.owner", "fx_owner");
        assertEquals("gui", Configuration.getReflexDatabaseGuiUser());
        // The owner comes back in upper case: fx_owner gives FX_OWNER.
        assertEquals("FX_OWNER", Configuration.getSchemaOwner());
        assertNotNull(Configuration.getReflexDatabaseGuiPassword());

        // This sets reflex.application.user and database, both listed in SET so tearDown removes
        // them.
        UnitTstUtils.setupUnitTestDatabaseParameters();
        ReflexContext context = new ReflexContextImpl("Blotter");
        assertEquals("Blotter", context.getApplicationName());
        assertEquals("reflex_user", context.getApplicationUser());
        assertEquals("reflex_user", Configuration.getProperty("reflex.application.user"));
        assertEquals("armdev1", Configuration.getProperty("database"));
    }
}
