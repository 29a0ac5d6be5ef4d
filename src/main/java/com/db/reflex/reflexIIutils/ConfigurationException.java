/*
 * Checked exception built from either a message or a wrapped SQLException cause.
 */
package com.db.reflex.reflexIIutils;

import java.sql.SQLException;

public class ConfigurationException extends Exception
{
    public ConfigurationException( String message )
    {
        super( message );
    }

	 public ConfigurationException( SQLException ex )
	 {
		 super(ex);
	 }
}
