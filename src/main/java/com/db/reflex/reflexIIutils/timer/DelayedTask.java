package com.db.reflex.reflexIIutils.timer;

/**
 * A task that is to be executed for a given key after some delay. 
 * 
 */
public interface DelayedTask {
    /**
     * Run the task.
     * 
     * @param executedFor the key the task was submitted for
     */
    public void run(String executedFor);
}
