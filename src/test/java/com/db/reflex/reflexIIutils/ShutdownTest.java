/*
 * Runs small main classes in a child JVM on the same class path and checks their merged output and
 * exit code. A shutdown hook and a fatal exit both end the JVM, so neither can be watched from
 * inside the running tests.
 */
package com.db.reflex.reflexIIutils;

import static org.junit.Assert.*;

import java.io.File;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;
import org.junit.Test;

import com.db.reflex.reflexIIutils.exceptionhandler.ExceptionHandler;

public class ShutdownTest
{
    /** Child JVM: registers a shutdown client, then ends. */
    public static class HookMain
    {
        public static void main(String[] args)
        {
            // The expected output puts "client shut down" after "main done", so doShutdown must
            // only run as the JVM ends.
            new ServerShutdownHook(new ShutdownHookClient()
            {
                public void doShutdown()
                {
                    System.out.println("client shut down");
                }
            }).initialise();
            System.out.println("main done");
        }
    }

    /** Child JVM: meets a fatal error. */
    public static class FatalMain
    {
        public static void main(String[] args)
        {
            // BasicConfigurator logs to the console, so the log lines show up in the captured
            // output.
            BasicConfigurator.configure();
            Logger log = Logger.getLogger(FatalMain.class);
            ExceptionHandler.logNonFatalException(log, "bad price", new IllegalStateException("stale"));
            // The fatal call must log and then end the JVM with code 1, so "still running" must
            // never print.
            ExceptionHandler.logFatalException(log, "lost the database", new IllegalStateException("gone"));
            System.out.println("still running");
        }
    }

    private static String run(Class main, int exitCode) throws Exception
    {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // redirectErrorStream merges standard error into standard output, so lines from either
        // stream land in one string.
        Process p = new ProcessBuilder(new String[] {java, "-cp", System.getProperty("java.class.path"), main.getName()})
            .redirectErrorStream(true).start();
        // All output is read before waitFor, so the child cannot stall on a full pipe.
        String out = IOUtils.toString(p.getInputStream(), "UTF-8");
        // The output is the assert message, so a wrong exit code shows what the child printed.
        assertEquals(out, exitCode, p.waitFor());
        return out;
    }

    @Test
    public void clientShutsDownWhenTheJvmEnds() throws Exception
    {
        assertTrue(run(HookMain.class, 0).endsWith("main done\nclient shut down\n"));
    }

    @Test
    public void fatalErrorIsLoggedAndEndsTheJvm() throws Exception
    {
        String out = run(FatalMain.class, 1);
        // The non-fatal call logs at ERROR too but lets main carry on to the fatal call.
        assertTrue(out.contains("ERROR " + FatalMain.class.getName() + "  - bad price"));
        assertTrue(out.contains("ERROR " + FatalMain.class.getName() + "  - lost the database"));
        assertTrue(out.contains("java.lang.IllegalStateException: gone"));
        assertFalse(out.contains("still running"));
    }
}
