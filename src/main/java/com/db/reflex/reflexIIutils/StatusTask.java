/*
 * Holds progress state for a long job that a subclass supplies in newActualTask; go runs it
 * through a SwingWorker while other code polls the volatile fields, and the subclass reports steps
 * with progress and ends with done or cancelled.
 */
package com.db.reflex.reflexIIutils;

import org.apache.log4j.Logger;

public class StatusTask
{
    private Logger log = Utils.getLogger(StatusTask.class);

    /**
     * Upper bound for progress; with 4 and two progress calls made, progress stands at 2 of 4.
     */
    private int lengthOfTask = 1;
    protected volatile int progress = 0;
    protected volatile String message = null;
    protected volatile boolean done = false;
    protected volatile boolean success = false;
    protected volatile boolean cancelled = false;

    public StatusTask(int lengthOfTask)
    {
        this.lengthOfTask = lengthOfTask;
    }

    public void go()
    {
        SwingWorker worker = new SwingWorker()
        {
            public Object construct()
            {
                // Only progress, done and message are reset; success and cancelled keep earlier
                // values until done or cancelled runs again.
                progress = 0;
                done = false;
                message = null;
                return newActualTask();
            }
        };
        worker.start();
    }

    protected Object newActualTask()
    {
        // override me!
        log.error("newActualTask() must be overridden by subclass of StatusTask!");
        // Marks the task finished and unsuccessful so a polling monitor stops.
        done(false);
        return null;
    }

    public int getLengthOfTask()
    {
        return lengthOfTask;
    }

    // Reports how much progress has been made.
    public int getProgress()
    {
        return progress;
    }

    public String getMessage()
    {
        return message;
    }

    public boolean isDone()
    {
        return done;
    }

    public boolean isSuccess()
    {
        return success;
    }

    public boolean isCancelled()
    {
        return cancelled;
    }

    // sub-classes should call this when progress is made
    //
    public void progress(String message)
    {
        this.message = message;
        this.progress++;
    }

    public void cancelled()
    {
        cancelled = true;
        success = false;
        done = true;
    }
    
    // sub-classes should call this when finished
    //
    public void done(boolean success)
    {
        cancelled = false;
        this.success = success;
        // done is written last, so under volatile semantics a reader that sees done as true also
        // sees success and cancelled.
        done = true;
    }
}
