/*
 * Schedules one-shot delayed tasks on a single java.util.Timer and keeps the latest task per key
 * in a map, so calling execute again with the same key cancels the earlier task before scheduling
 * its replacement. Each task checks its cancelled flag under the executor's lock before running.
 * Any throwable the task throws is logged instead of reaching the timer thread.
 */
package com.db.reflex.reflexIIutils.timer;

import com.db.reflex.reflexIIutils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.apache.log4j.Logger;

/**
 * Usage of timers to run delayed tasks.
 */
public class DelayedTaskExecutorImpl implements DelayedTaskExecutor {
    private static final Logger log = Utils.getLogger(DelayedTaskExecutorImpl.class);
    /**
     * Key to the most recently scheduled TimerTask; execute reads and writes it under this
     * executor's monitor.
     */
    private final Map timerTaskByKey = new HashMap();
    private final Timer timer;
    
    public DelayedTaskExecutorImpl(final Timer timer) {
        this.timer = timer;
    }
    
    /**
     * Default constructor. Creates internally a daemon thread.
     */
    public DelayedTaskExecutorImpl() {
        this(new Timer(true));
    }
 
    public synchronized void execute(final String key, final long delayMillis, final DelayedTask task) {
        TimerTask timerTask = (TimerTask) this.timerTaskByKey.get(key);
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = new TimerTask(key, task);
        this.timer.schedule(timerTask, delayMillis);
        this.timerTaskByKey.put(key, timerTask);
    }

    Map getTimerTaskByKey() {
        return this.timerTaskByKey;
    }
    
    /**
     * A one-shot timer task running the delayed task for its key unless cancelled.
     */
   class TimerTask extends java.util.TimerTask {

        private final String key;
        private final DelayedTask task;
        private boolean cancelled = false;

        public TimerTask(final String key, final DelayedTask task) {
            this.key = key;
            this.task = task;
        }

        public void run() {
            synchronized (DelayedTaskExecutorImpl.this) {
                if (cancelled) {
                    return;
                }
            }
            try {
                task.run(key);
            } catch (Throwable t) {
                log.error(new StringBuffer("Exception in task for ").append(key).toString(), t);
            }
        }

        public boolean cancel() {
            synchronized (DelayedTaskExecutorImpl.this) {
                // Setting the flag under the same lock that run checks also stops a task the timer
                // has already dispatched but not yet started.
                cancelled = true;
                return super.cancel();
            }
        }

        public String getKey() {
            return this.key;
        }

        public DelayedTask getTask() {
            return this.task;
        }
        
        public boolean isCancelled() {
            return cancelled;
        }
    }
}
