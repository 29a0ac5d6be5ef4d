package com.db.reflex.reflexIIutils;

/**
 * A 'client' interface that objects can implement in order to execute code on
 * server shutdown.
 *  
 */
public interface ShutdownHookClient
{
    public void doShutdown();
}
