/*
 * Holds a Reflex application's name and user, and on construction publishes the user and database
 * identifier into the shared Configuration properties for later readers.
 */
package com.db.reflex.reflexIIutils;

/**
 * The context within which a Reflex application runs.
 *  
 */
public class ReflexContextImpl implements ReflexContext
{
    private String	applicationUser;
    private String	applicationName;

    public ReflexContextImpl(String applicationName)
    {
        // The defaults come from Configuration, so the database value read here is written
        // straight back by the delegated constructor.
        this(applicationName, Configuration
                .getProperty("reflex.database.user"), Configuration
                .getProperty("database"));
    }

    public ReflexContextImpl(String applicationName,
            String applicationUser, String databaseSid)
    {
        this.applicationName = applicationName;
        this.applicationUser = applicationUser;
        // Stored under reflex.application.user, not the reflex.database.user key that the short
        // constructor reads.
        Configuration
                .setProperty("reflex.application.user", applicationUser);
        Configuration.setProperty("database", databaseSid);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.db.reflex.reflexIIutils.ReflexContext#getApplicationUser()
     */
    public String getApplicationUser()
    {
        return applicationUser;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.db.reflex.reflexIIutils.ReflexContext#getApplicationName()
     */
    public String getApplicationName()
    {
        return applicationName;
    }
}
