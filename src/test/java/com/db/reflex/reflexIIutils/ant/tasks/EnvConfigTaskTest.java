/*
 * Runs targets of a test Ant build file found on the classpath, with its output folder set to a
 * fresh temporary directory. It then checks what the environment config task wrote: a wrapper.conf
 * per environment, a JNLP file per environment, and a build failure when a wrapper.java.additional
 * index skips a number.
 */
package com.db.reflex.reflexIIutils.ant.tasks;

import static org.junit.Assert.*;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EnvConfigTaskTest
{
    /**
     * Each test gets its own empty root, deleted afterwards, so counts of written files can't
     * include output from other tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private void ant(String target) throws Exception
    {
        Project project = new Project();
        // Set as a user property before init and parsing, so properties in the build file can't
        // override it; the build writes under this folder.
        project.setUserProperty("out", tmp.getRoot().getPath());
        project.init();
        File buildFile = new File(getClass().getResource("/ant/build.xml").toURI());
        // Relative paths in the build file then resolve against the file's own folder, not the
        // working directory.
        project.setBasedir(buildFile.getParent());    // as ant -f does
        ProjectHelper.configureProject(project, buildFile);
        project.executeTarget(target);
    }

    private String read(String path) throws Exception
    {
        return FileUtils.readFileToString(new File(tmp.getRoot(), path), "UTF-8");
    }

    @Test
    public void srvWritesOneCopyPerEnvironment() throws Exception
    {
        ant("srv");
        // The expected text shows the stripquotes line following additional.1 and the spaced "key
        // = value" form kept for additional.2.
        assertEquals("db.host=localhost\nenvironment=dev\nwrapper.java.additional.1=-Xmx256m\n"
                     + "wrapper.java.additional.1.stripquotes=TRUE\nwrapper.java.additional.2 = -Ddb.host=localhost\n",
                     read("srv/dev/wrapper.conf"));
        assertTrue(read("srv/prd/wrapper.conf").startsWith("db.host=prddb\nenvironment=prd\n"));
        assertEquals(2, new File(tmp.getRoot(), "srv").list().length);    // uat dropped by the local file
    }

    @Test
    public void webWritesOneJnlpPerEnvironment() throws Exception
    {
        ant("web");
        assertEquals("<jnlp codebase=\"http://prd.test.example/blotter\" href=\"blotter-prd.jnlp\">\n"
                     + "  <property name=\"env\" value=\"prd\"/>\n</jnlp>\n", read("web/blotter-prd.jnlp"));
        assertTrue(read("web/blotter-dev.jnlp").contains("href=\"blotter-dev.jnlp\""));
        assertEquals(2, new File(tmp.getRoot(), "web").list().length);
    }

    @Test
    public void wrongJavaAdditionalOrderFailsTheBuild() throws Exception
    {
        try
        {
            ant("bad");
            fail();
        }
        catch (BuildException ex)
        {
            assertTrue(ex.getMessage().contains("Parameter wrapper.java.additional.3 has wrong index. Should be '2'."));
        }
    }
}
