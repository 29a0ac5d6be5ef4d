package com.db.reflex.reflexIIutils.timer;

/**
 * A facility for delaying some task for a key after a milli-seconds delay. If another task for the 
 * key is submitted during the delay, then the previous task is cancelled, and only the most recent 
 * task is executed.
 * 
 */
public interface DelayedTaskExecutor {
    /**
     * Execute the tasks after the specified delay. If another task is submitted for the key before 
     * this delay elapses, then the previous task is cancelled.
     * 
     * @param key
     * @param delayMillis
     * @param task
     */
    public abstract void execute(String key, long delayMillis, DelayedTask task);
}
