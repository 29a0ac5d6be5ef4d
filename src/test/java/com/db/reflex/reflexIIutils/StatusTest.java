/*
 * Checks the Status window. init opens a window titled with the first argument and shows the
 * status in a label. pushStatus nests the next text under the current one, joined by " - ", and
 * popStatus returns to the outer step. A step that ran long is logged at WARN, and finished closes
 * the window. The appender collects what the Status logger writes.
 */
package com.db.reflex.reflexIIutils;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.io.StringWriter;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Test;

public class StatusTest
{
    /**
     * SimpleLayout writes "LEVEL - message" lines; tearDown removes the appender so it gathers
     * nothing from later tests.
     */
    private final WriterAppender appender = new WriterAppender(new SimpleLayout(), new StringWriter());

    @After
    public void tearDown()
    {
        Logger.getLogger(Status.class).removeAppender(appender);
        Configuration.deleteProperty("allowStatusWindow");
    }

    /**
     * Gives the visible frame with this title, or null once it is hidden or disposed.
     */
    private static JFrame window(String title)
    {
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++)
            if (title.equals(frames[i].getTitle()) && frames[i].isVisible())
                return (JFrame) frames[i];
        return null;
    }

    private static String text(String title)
    {
        // The status text is in the second component of the content pane.
        return ((JLabel) window(title).getContentPane().getComponent(1)).getText();
    }

    @Test
    public void windowShowsTheNestedStatusAndSlowSteps() throws Exception
    {
        StringWriter out = new StringWriter();
        appender.setWriter(out);
        // The WARN threshold keeps only the slow-step warnings.
        appender.setThreshold(Level.WARN);
        Logger.getLogger(Status.class).addAppender(appender);
        Configuration.setProperty("allowStatusWindow", "true");

        Status.init("Loading deals", "Connecting");
        assertEquals("Connecting", text("Loading deals"));
        // Reading is the one step the log is expected to warn about, after the sleep below.
        Status.set("Reading", 1);
        Status.pushStatus();
        Status.set("book FX1");
        assertEquals("Reading - book FX1", text("Loading deals"));
        Status.popStatus();
        // The sleep makes Reading last at least 20 ms before the next set ends it.
        Thread.sleep(20);
        Status.set("Done");
        assertEquals("Done", text("Loading deals"));
        // Exactly one warning line is allowed, with the time as a whole number of milliseconds
        // followed by ".0".
        assertTrue(out.toString(), out.toString().matches("WARN - Reading took \\d+\\.0ms\\.\n"));

        Status.finished();
        assertNull(window("Loading deals"));
    }

    @Test
    public void worksOnAnEventThreadOfAnotherName() throws Exception
    {
        Configuration.setProperty("allowStatusWindow", "true");
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                String name = Thread.currentThread().getName();
                // Status must still work when called on the event thread itself under another
                // name. finally restores the real name for later tests.
                Thread.currentThread().setName("AWT-EventQueue-1");    // as after the event thread was restarted
                try
                {
                    Status.init("Booking", "Checking limits");
                    Status.set("Sending");
                    assertEquals("Sending", text("Booking"));
                    Status.finished();
                }
                finally
                {
                    Thread.currentThread().setName(name);
                }
            }
        });
        // finished, called on the event thread, must have closed the window by the time
        // invokeAndWait returns.
        assertNull(window("Booking"));
    }
}
