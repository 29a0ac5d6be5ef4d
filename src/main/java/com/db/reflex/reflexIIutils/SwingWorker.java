package com.db.reflex.reflexIIutils;

/**
 * Runs construct() on a background thread, so that the Swing thread stays
 * free (for example for a progress monitor) while the work is done.
 */
public abstract class SwingWorker
{
    /**
     * The work to do, run on the background thread.
     */
    public abstract Object construct();

    /**
     * Starts a new background thread which calls construct().
     */
    public void start()
    {
        Thread worker = new Thread(new Runnable()
        {
            public void run()
            {
                construct();
            }
        }, "SwingWorker");
        worker.start();
    }
}
