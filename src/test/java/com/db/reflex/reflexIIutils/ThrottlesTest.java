/*
 * Checks three throttles by timing. IntervalVerifier and LogThrottle let a key through once per
 * interval and again once the interval has lapsed. DelayedTaskExecutor runs only the latest task
 * queued for a key. Each test sleeps past the configured interval or delay before asserting on
 * what got through or what was recorded.
 */
package com.db.reflex.reflexIIutils;

import static org.junit.Assert.*;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

import com.db.reflex.reflexIIutils.timer.DelayedTask;
import com.db.reflex.reflexIIutils.timer.DelayedTaskExecutor;
import com.db.reflex.reflexIIutils.timer.DelayedTaskExecutorImpl;

public class ThrottlesTest
{
    @Test
    public void intervalVerifierOncePerKeyAndInterval() throws Exception
    {
        IntervalVerifier v = new IntervalVerifier(200);
        assertTrue(v.isExpired("EBS", "EURUSD"));
        // The same key pair within 200 ms is refused, but a different second key on the next line
        // counts as a new key.
        assertFalse(v.isExpired("EBS", "EURUSD"));
        assertTrue(v.isExpired("EBS", "USDJPY"));
        // 250 ms exceeds the 200 ms interval, so the first key pair is let through again.
        Thread.sleep(250);
        assertTrue(v.isExpired("EBS", "EURUSD"));
    }

    @Test
    public void logThrottleWarnsOncePerKeyAndInterval() throws Exception
    {
        Logger log = Logger.getLogger("com.db.reflex.throttled");
        StringWriter out = new StringWriter();
        // SimpleLayout writes "LEVEL - message" lines, and the expected string below depends on
        // that form.
        log.addAppender(new WriterAppender(new SimpleLayout(), out));
        LogThrottle throttle = new LogThrottle(log, 200);
        throttle.warn("a", "first");
        throttle.warn("a", "second");
        throttle.warn("b", "other key", new RuntimeException("x"));
        assertFalse(throttle.isKeyEnabled("a"));
        Thread.sleep(250);
        assertTrue(throttle.isKeyEnabled("a"));
        throttle.warn("a", "third");
        // Stack frame lines are stripped so only the exception's own line remains; "second" is
        // absent because it fell inside the interval for key a.
        assertEquals("WARN - first\nWARN - other key\njava.lang.RuntimeException: x\nWARN - third\n",
                     out.toString().replaceAll("\tat .*\n", ""));
    }

    @Test
    public void onlyTheLastTaskForAKeyRuns() throws Exception
    {
        // Synchronized so that adds from task runs and the final read by the test don't race if
        // they happen on different threads.
        final List ran = Collections.synchronizedList(new ArrayList());
        DelayedTaskExecutor executor = new DelayedTaskExecutorImpl();
        executor.execute("EURUSD", 100, task(ran, "first"));
        executor.execute("EURUSD", 100, task(ran, "second"));
        executor.execute("USDJPY", 50, task(ran, "other"));
        Thread.sleep(400);
        // USDJPY's 50 ms delay ends before EURUSD's 100 ms, and the second EURUSD task replaced
        // the first, so "first" never runs.
        assertEquals(Arrays.asList(new String[] {"USDJPY:other", "EURUSD:second"}), ran);
    }

    /**
     * Builds a task that records the key it ran for joined to its own name, for example
     * "EURUSD:second".
     */
    private static DelayedTask task(final List ran, final String name)
    {
        return new DelayedTask()
        {
            public void run(String executedFor)
            {
                ran.add(executedFor + ":" + name);
            }
        };
    }
}
