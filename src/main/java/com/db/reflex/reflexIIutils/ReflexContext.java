package com.db.reflex.reflexIIutils;

/**
 * The context within which a Reflex application runs.
 *  
 */
public interface ReflexContext
{
    public String getApplicationUser();

    public String getApplicationName();
}
