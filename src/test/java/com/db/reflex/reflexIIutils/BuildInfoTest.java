/*
 * Checks that the build's version and time reach BuildInfo and the window title suffix.
 */
package com.db.reflex.reflexIIutils;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class BuildInfoTest
{
    @After
    public void tearDown()
    {
        Configuration.deleteProperty("jmsEnv");
    }

    @Test
    public void versionAndBuildTimeComeFromTheBuild()
    {
        // project.version must be passed to the run as a system property, or this assert fails
        // first.
        String version = System.getProperty("project.version");
        assertNotNull(version);
        assertEquals(version, BuildInfo.getVersion());
        assertTrue(BuildInfo.getFullBuildInfo().matches(
            java.util.regex.Pattern.quote(version) + " \\(\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\\)"));

        Configuration.setProperty("jmsEnv", "Dev");
        // The expected suffix has both names in lower case and jmsEnv Dev shown as uk/dev.
        assertEquals(" (trader on fxdb via uk/dev) v" + version, GUIUtils.getTitleSuffix("Trader", "FXDB"));
    }
}
