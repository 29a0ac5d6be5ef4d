package com.db.reflex.reflexIIutils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ProgressMonitor;
import javax.swing.Timer;

import org.apache.log4j.Logger;

public class StatusTaskTimerListener implements ActionListener
{
    private static Logger log = Utils.getLogger(StatusTaskTimerListener.class);
    
    private StatusTask task;
    private StatusTaskFinished taskFinished;
    private Timer timer;
    private ProgressMonitor progressMonitor;

    public StatusTaskTimerListener(Component parent, String taskTitle,
            StatusTask task, StatusTaskFinished taskFinished)
    {
        // Remember the task to monitor and who to tell when it finishes.
        this.task = task;
        this.taskFinished = taskFinished;

        // The maximum is lengthOfTask, and progress counts progress() calls, so the length should
        // equal the expected number of calls.
        progressMonitor = new ProgressMonitor(parent, taskTitle, "", 0, 
                task.getLengthOfTask());

        progressMonitor.setMillisToPopup(1); // show the progress bar almost
                                                // immediately, don't wait
        progressMonitor.setMillisToDecideToPopup(1);
        
        // Start a timer that fires every quarter of a second.
        timer = new Timer(250, this);
        // The timer starts here and stops only once the task reports done.
        timer.start();
    }

    public void actionPerformed(ActionEvent evt)
    {
        // Invoked by the timer every 250ms. See if the task has
        // made any progress since the last time this method was called.
        progressMonitor.setProgress(task.getProgress());
        String message = task.getMessage();
        // A null message keeps the previous note. An unchanged message is logged again on every
        // tick.
        if (message != null)
        {
            log.info("Progress: "+message);
            progressMonitor.setNote(message);
        }
        // Cancelling only sets flags; the task must check isCancelled to stop its work.
        // cancelled() also sets done, so the same tick closes the monitor.
        if (progressMonitor.isCanceled())
            task.cancelled();
        if (task.isDone())
        {
            // Stop the timer (otherwise it will keep firing, calling this
            // method).
            progressMonitor.close();
            timer.stop();
            // The callback is optional and runs on the timer's event thread after the monitor
            // closes.
            if (null != taskFinished)
                taskFinished.statusTaskFinished();
        }
    }
}
