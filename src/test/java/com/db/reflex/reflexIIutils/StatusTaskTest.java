/*
 * Checks that StatusTask.go runs newActualTask off the Swing thread. StatusTaskTimerListener must
 * call back once the task reports done, by which point the last progress count and message are
 * visible.
 */
package com.db.reflex.reflexIIutils;

import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class StatusTaskTest
{
    @Test
    public void taskRunsOffTheSwingThreadAndReportsWhenFinished() throws Exception
    {
        // Starts true, so the assert fails if the task body never ran.
        final boolean[] onSwingThread = {true};
        final StatusTask task = new StatusTask(3)
        {
            protected Object newActualTask()
            {
                onSwingThread[0] = SwingUtilities.isEventDispatchThread();
                progress("one");
                progress("two");
                progress("three");
                done(true);
                return null;
            }
        };
        final CountDownLatch finished = new CountDownLatch(1);
        final Object[] seen = new Object[2];
        // go and the listener are set up on the Swing thread. invokeAndWait returns before the
        // task ends, so the latch does the waiting.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                task.go();
                // The listener is not kept anywhere; it must still call statusTaskFinished once
                // done(true) has been called.
                new StatusTaskTimerListener(null, "Loading", task, new StatusTaskFinished()
                {
                    public void statusTaskFinished()
                    {
                        // Three progress calls give a progress of 3, and the message is the last
                        // text, "three".
                        seen[0] = new Integer(task.getProgress());
                        seen[1] = task.getMessage();
                        finished.countDown();
                    }
                });
            }
        });
        assertTrue(finished.await(10, TimeUnit.SECONDS));
        assertFalse(onSwingThread[0]);
        assertEquals(new Integer(3), seen[0]);
        assertEquals("three", seen[1]);
        assertTrue(task.isSuccess());
    }
}
