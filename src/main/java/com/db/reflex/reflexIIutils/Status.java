/*
 * Drives one static, user-uncloseable status frame whose text joins a stack of nested step
 * messages with " - ", and logs a warning when a step outlasts its expected time. init reads the
 * allowStatusWindow setting, resets the stacks and opens the window; set replaces the current
 * level's message; pushStatus and popStatus open and close levels; finished reports the remaining
 * timings and disposes the window. Window work runs directly on the event dispatch thread, or is
 * handed to it and awaited.
 */
package com.db.reflex.reflexIIutils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.Stack;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class Status extends JFrame
{ 
    private static Logger log = Utils.getLogger(Status.class);
    
    private static boolean allowStatusWindow = false; 
    private static Status statusWindow = null;
    /**
     * One entry per nesting level, top being the current step; a null entry is a level opened by
     * pushStatus whose message has not been set yet.
     */
    private static Stack statuses = new Stack();
    /**
     * Start times and expected maximum durations, in milliseconds, of the open steps, popped in
     * pairs by reportTiming; a maximum of 0 turns the warning off for that step.
     */
    private static Stack startTimes = new Stack();
    private static Stack expectedMaxTimes = new Stack();
    private JLabel status = new JLabel();
    private JLabel gap = new JLabel();
     
    /**
     * Must run on the event dispatch thread, which init arranges; the frame is shown as soon as it
     * is built.
     */
    private Status(String title)
    {
        // Use a frame for the results
        super(title);
        
        // override the normal behaviour - this status window should not be
        // closable manually!
        //
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        jbInit();

        GUIUtils.centreWindow(this);

        toFront();

        // display initializing message
        setVisible(true);
    }

    private void jbInit()
    {
        // Fixed 760 by 80 frame; the 10-pixel label on the west side serves as a left margin for
        // the message.
        this.setSize(760, 80);
        this.setResizable(false);
        status.setPreferredSize(new Dimension(760, 60));
        status.setText("Initializing...");
        status.setAlignmentX(RIGHT_ALIGNMENT);
        this.getContentPane().setLayout(new BorderLayout());
        gap.setPreferredSize(new Dimension(10, 60));
        this.getContentPane().add(gap, BorderLayout.WEST);
        this.getContentPane().add(status, BorderLayout.CENTER);
    }

    public static void init(final String title, final String message)
    {
        init(title, message, 0);
    }

    public static void init(final String title, final String message,
            final long expectedMaxTimeMillis)
    {
        allowStatusWindow = Configuration.getPropertyAsBoolean(
                "allowStatusWindow", allowStatusWindow);
        if (allowStatusWindow)
        {
            if (log.isDebugEnabled())
                log.debug("Status: init for \"" + title + "\"; " + message);

            // ensure no previous initialisation
            //
            reset(true, expectedMaxTimeMillis);

            // if this is the Swing thread, just do it otherwise use the thread
            //
            if (isSwingThread())
            {
                statusWindow = new Status(title);
                set(message);
                // Already on the event dispatch thread, so the frame is painted now; a queued
                // repaint would wait until this call returns.
                statusWindow.paint(statusWindow.getGraphics());
            }
            else
            {
                // invokeAndWait blocks until the runnable finishes, so statusWindow is set before
                // init returns unless the call fails.
                swingIt(new Runnable()
                {
                    public void run()
                    {
                        statusWindow = new Status(title);
                        set(message);
                    }
                });
            }
        }
    }

    public static void set(String message)
    {
        set(message, 0);
    }

    public static void set(final String message,
            final long expectedMaxTimeMillis)
    {
        // With no window, either because it is disabled or because init has not run or finished
        // has already run, the message is dropped.
        if (null == statusWindow)
        {
            if (allowStatusWindow)
                log.warn("Failed to set status (null status window): "
                        + message);
            return;
        }

        // replace the message at the current level of the status field
        //
        synchronized (statuses)
        {
            if (!statuses.empty())
            {
                // A non-null top is a finished step, so its timing is checked before it is
                // replaced; a null top from pushStatus has no start time and is just discarded.
                if (null != statuses.peek())
                {
                    reportTiming();
                }
                statuses.pop();
            }
            statuses.push(message);
        }
        synchronized (startTimes)
        {
            // Each set starts a timing entry, closed by the next set, popStatus or finished.
            startTimes.push(new Long(Utils.time()));
        }
        synchronized (expectedMaxTimes)
        {
            expectedMaxTimes.push(new Long(expectedMaxTimeMillis));
        }

        // if this is the Swing thread, just do it otherwise use the thread
        //
        if (isSwingThread())
        {
            if (log.isDebugEnabled())
                log.debug("Status: " + getStatus());

            statusWindow.status.setText(getStatus());
            statusWindow.paint(statusWindow.getGraphics());

        }
        else
        {
            swingIt(new Runnable()
            {
                public void run()
                {
                    if (log.isDebugEnabled())
                        log.debug("Status: " + getStatus());
                    statusWindow.status.setText(getStatus());
                }
            });
        }
    }

    private static String getStatus()
    {
        String status = new String();
        synchronized (statuses)
        {
            // Example: statuses ["Loading", "Trades"] give "Loading - Trades"; null levels add
            // nothing, though a null on top leaves a trailing " - ".
            for (Iterator iter = statuses.iterator(); iter.hasNext();)
            {
                String item = (String) iter.next();
                if (null != item)
                    if (iter.hasNext())
                        status += item + " - ";
                    else
                        status += item;
            }
        }
        return status;
    }

    public static void pushStatus()
    {
        if (allowStatusWindow)
        {
            synchronized (statuses)
            {
                // Only a placeholder is pushed, with no start time; the next set replaces it and
                // starts that level's timing.
                statuses.push(null);
            }
        }
    }

    public static void popStatus()
    {
        if (allowStatusWindow)
        {
            String oldStatus = null;
            synchronized (statuses)
            {
                // The popped message goes to reportTiming as a suffix, since getStatus now shows
                // only the enclosing levels; a popped null level is not timed.
                if (!statuses.isEmpty())
                    oldStatus = (String) statuses.pop();
            }
            if (null != oldStatus)
                reportTiming(oldStatus);
        }
    }

    private static void reportTiming()
    {
        reportTiming(null);
    }

    private static void reportTiming(String message)
    {
        if (!statuses.empty())
        {
            long finishTime = Utils.time();

            long startTime = 0;
            synchronized (startTimes)
            {
                if (!startTimes.empty())
                    startTime = ((Long) startTimes.pop()).longValue();
            }
            // A start time of 0 means no entry was available, and the threshold is then left in
            // its stack.
            if (startTime > 0)
            {
                long expectedMaxTime = 0;
                synchronized (expectedMaxTimes)
                {
                    if (!expectedMaxTimes.empty())
                        expectedMaxTime = ((Long) expectedMaxTimes.pop())
                                .longValue();
                }
                if (expectedMaxTime > 0)
                {
                    double timeTakenMillis = Utils
                            .convertToMillis(finishTime - startTime);
                    // Example: with a 500 ms threshold, a step measured at 812 ms is logged with
                    // the status text; one at 400 ms is not.
                    if (timeTakenMillis > expectedMaxTime)
                        log.warn(getStatus()
                                + ((Utils.isNull(message)) ? "" : " - "
                                        + message) + " took "
                                + Utils.round(timeTakenMillis, 0) + "ms.");
                }
            }
        }
    }

    private static void swingIt(Runnable runnable)
    {
        try
        {
            // invokeAndWait throws when called on the event dispatch thread, hence the
            // isSwingThread checks in callers; failures are only logged at debug level.
            SwingUtilities.invokeAndWait(runnable);
        }
        catch (Exception ex)
        {
            log.debug("invokeAndWait failed", ex);
        }
    }

    private static boolean isSwingThread()
    {
        return SwingUtilities.isEventDispatchThread();
    }

    public static void finished()
    {
        reportTiming();

        if (log.isDebugEnabled())
        {
            dumpStack("startTimes", startTimes);
            dumpStack("expectedMaxTimes", expectedMaxTimes);
            dumpStack("statuses", statuses);
        }

        if (allowStatusWindow)
        {
            // have we been left an unreported time?
            //
            if ((!startTimes.empty()) && (null != statusWindow))
            {
                long startTime = ((Long) startTimes.pop()).longValue();
                if (startTime > 0)
                {
                    double timeTaken = Utils
                            .convertToMillis(Utils.time() - startTime);
                    long expectedMaxTimeMillis = 0;
                    if (!expectedMaxTimes.empty())
                        expectedMaxTimeMillis = ((Long) expectedMaxTimes.pop())
                                .longValue();
                    if ((timeTaken > expectedMaxTimeMillis)
                            && (expectedMaxTimeMillis > 0))
                        log.warn(statusWindow.getTitle() + " took "
                                + Utils.round(timeTaken, 0) + "ms");
                }
            }
        }
        reset(false, 0);

        if (allowStatusWindow)
            log.debug("Status: finished.");
    }

    private static void dumpStack(String stackName, Stack stack)
    {
        if (log.isDebugEnabled())
        {
            log.debug(stackName);
            for (Iterator iter = stack.iterator(); iter.hasNext();)
            {
                Object item = iter.next();
                log.debug("    " + item);
            }
        }
    }

    /**
     * With initialiseTimes, a run-level start time and threshold are pushed after clearing; init
     * uses this and finished does not.
     */
    private static void reset(boolean initialiseTimes, long expectedMaxTimeMillis)
    {
        synchronized (statuses)
        {
            statuses.clear();
        }
        synchronized (startTimes)
        {
            startTimes.clear();
            if (initialiseTimes)
                startTimes.push(new Long(Utils.time()));
        }
        synchronized (expectedMaxTimes)
        {
            expectedMaxTimes.clear();
            if (initialiseTimes)
                expectedMaxTimes.push(new Long(expectedMaxTimeMillis));
        }
        if (null != statusWindow)
        {
            statusWindow.dispose();
            statusWindow = null;
        }
    }
}
