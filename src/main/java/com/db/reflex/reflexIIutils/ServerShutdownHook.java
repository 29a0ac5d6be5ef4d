package com.db.reflex.reflexIIutils;

/**
 * This is a class that can be used to monitor server shutdowns (i.e. SIGINT
 * terminations - ctrl-c for example.) An official 'client' of this monitor
 * implements the ShutdownHookClient interface and passes itself to the
 * ServerShutdownHook - when the server stops the polite way, the client's
 * 'doShutdown' method is called.
 *  
 */
public class ServerShutdownHook
{
    protected ShutdownHookClient	client	= null;

    public ServerShutdownHook(ShutdownHookClient client)
    {
        this.client = client;
    }

    public void initialise()
    {
        Thread hook = new Thread(new Runnable()
        {
            public void run()
            {
                if (client != null)
                    client.doShutdown();
            }
        });
        Runtime.getRuntime().addShutdownHook(hook);
    }
}
