/*
 * Checks how Utils sets up logging. Files go in the directory named by logDirectory. Lines and
 * standard error reach the main log, and settings go to their own file. A named log file and the
 * Hourly style must work, and so must logLevel. tearDown puts System.err back, resets log4j and
 * deletes the directory, so each test starts with no appenders and no files.
 */
package com.db.reflex.reflexIIutils;

import static org.junit.Assert.*;

import java.io.File;
import java.io.PrintStream;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LoggingTest
{
    private PrintStream err;
    private File dir;

    @Before
    public void setUp() throws Exception
    {
        err = System.err;
        // createTempFile yields a unique name; deleting the file leaves that path free for the
        // logging to use as its directory.
        dir = File.createTempFile("logs", "");
        dir.delete();
        Configuration.setProperty("logDirectory", dir.getPath());
    }

    @After
    public void tearDown()
    {
        // initLogging replaces System.err; restoring it keeps later tests' error output out of
        // this log.
        System.setErr(err);
        Configuration.deleteProperty("logDirectory");
        Configuration.deleteProperty("logStyle");
        Configuration.deleteProperty("logLevel");
        // Dropping all appenders stops the next test writing into this test's files.
        LogManager.resetConfiguration();
        com.db.reflex.reflexIIutils.FileUtils.delete(dir);
    }

    private String read(String name) throws Exception
    {
        return FileUtils.readFileToString(new File(dir, name), "UTF-8");
    }

    @Test
    public void linesAndStandardErrorLandInTheSizeBasedFile() throws Exception
    {
        Utils.initLogging();
        Utils.getLogger(LoggingTest.class).info("hello log");
        System.err.println("oops on stderr");

        String log = read("ReflexII.log");
        assertTrue(log.contains("INFO  [main] " + LoggingTest.class.getName() + " - hello log"));
        // Standard error must arrive at ERROR under the Utils logger, each line prefixed "stderr:
        // ".
        assertTrue(log.contains("ERROR [main] " + Utils.class.getName() + " - stderr: oops on stderr"));
        assertEquals(new File(dir, "ReflexII.log").getPath(), new File(Utils.getMainLogFilename()).getPath());

        Utils.logConfiguration("x");
        String settings = read("ReflexII.Settings.log");
        assertTrue(settings.contains("==== x settings. ===="));
        assertTrue(settings.contains("Build: " + BuildInfo.getFullBuildInfo()));
        assertTrue(settings.contains("logDirectory = " + dir.getPath()));
        // Settings lines must land only in the settings file.
        assertFalse(read("ReflexII.log").contains("settings."));
    }

    @Test
    public void logFileAndHourlyStyle() throws Exception
    {
        // The settings file name is built from the given name: a.log gives a.Settings.log.
        Utils.initLoggingToFile("a.log");
        Utils.getLogger("com.db.reflex.a").info("to a");
        Utils.logConfiguration("a");
        assertTrue(read("a.log").contains("to a"));
        assertTrue(read("a.Settings.log").contains("==== a settings. ===="));

        Configuration.setProperty("logStyle", "Hourly");
        Utils.initLogging();
        // With the Hourly style, lines from a logger under test.com.db.reflex must reach
        // ReflexII.Hourly.log.
        Utils.getLogger("test.com.db.reflex.b").info("hourly line");
        assertTrue(read("ReflexII.Hourly.log").contains("hourly line"));
    }

    @Test
    public void logLevelSetsTheLoggersLevel()
    {
        // The level word is read regardless of case, and getLogger must apply the current logLevel
        // on each call.
        Configuration.setProperty("logLevel", "warn");
        assertEquals(Level.WARN, Utils.getLogger("com.db.reflex.level").getLevel());
        Configuration.setProperty("logLevel", "Debug");
        assertEquals(Level.DEBUG, Utils.getLogger("com.db.reflex.level").getLevel());
    }
}
