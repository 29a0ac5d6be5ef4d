/*
 * Holds configuration in static state made of three sources: JVM system properties, a map intended
 * for values read from the database, and Properties loaded from a file. getProperty(String) checks
 * these sources in that order and returns the first non-null value. Every typed accessor is built
 * on that lookup and turns a missing value into a default, zero or a ConfigurationException.
 * setProperty writes to system properties, so a value set this way shadows the other two sources.
 * File values only become visible after loadFromFile has run.
 */
package com.db.reflex.reflexIIutils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Singleton to hold the configuration. This configuration uses system
 * properties, database properties and a properties file.
 */
public class Configuration
{
	/**
	 * The instance itself carries no fields; all configuration is held in the static maps below.
	 */
	private static Configuration config = null;
	/**
	 * Callers fill this map through getConfigurationDatabaseProperties. Its values are cast to
	 * String on lookup, so a non-String value causes a ClassCastException in getProperty.
	 */
	private static HashMap configurationDatabaseProperties = null;
	private static Properties configurationFileProperties = null;

	private static final String REFLEX_DATABASE_USER	= "reflex_user";
	private static final String REFLEX_DATABASE_PASSWORD	= "<db-password>";

	/**
	 * Method getInstance. Returns the singleton instance.
	 * @return Configuration
	 */
	public static synchronized Configuration getInstance()
	{
		if ( null == config )
		{
			// Create a new Configuration
			config = new Configuration();
		}
		return config;
	}

	/**
	 * Method getConfigurationDatabaseProperties.
	 * @return the configuration properties read from the database
	 */
	public static synchronized HashMap getConfigurationDatabaseProperties()
	{
		// The map is created on first use, and the same map is returned on every later call, so
		// callers can add entries to it directly.
		if ( configurationDatabaseProperties == null )
		{
			configurationDatabaseProperties = new HashMap();
		}
		return configurationDatabaseProperties;
	}

	/**
	 * Method getConfigurationFileProperties.
	 * @return Properties the configuration properties read from the configuration file
	 */
	public static synchronized Properties getConfigurationFileProperties()
	{
		if ( null == configurationFileProperties )
		{
			configurationFileProperties = new Properties();
		}
		return configurationFileProperties;
	}

	/**
	 * Method loadFromFile.
	 * @param configFile
	 */
	public static synchronized void loadFromFile( String configFile ) throws ConfigurationException
	{
		try
		{
			// A null file name is ignored and nothing is loaded.
			if ( null != configFile )
			{
				// The classpath is searched first. If the resource is not found there, the name is
				// opened as a file path. A missing file makes FileInputStream throw
				// FileNotFoundException, which the catch below turns into a
				// ConfigurationException.
				InputStream propsStream = Configuration.class.getClassLoader().getResourceAsStream( configFile );
				if ( null == propsStream )
				{
					propsStream = new FileInputStream( configFile );
					if ( null == propsStream )
					{
						throw new ConfigurationException( "Could not find \"" + configFile + "\" in classpath nor as a file.\nClasspath=" + System.getProperty( "java.class.path" ) );
					}
				}
				try
				{
					// Loading merges into the existing Properties, so a key read from a later file
					// overwrites the same key read from an earlier one.
					getConfigurationFileProperties().load( propsStream );
				}
				finally
				{
					propsStream.close();
				}
			}
		}
		catch ( IOException ex )
		{
			ex.printStackTrace();
			throw new ConfigurationException( "Could't load file: " + configFile );
		}
	}


	public static synchronized void setProperty( final String propertyName, final String propertyValue )
	{
		if (null == propertyName)
		{
		    return;
		}			
		// A null value is stored as an empty string. Because system properties are checked first,
		// that empty string hides any database or file value with the same name.
		System.setProperty( propertyName, Utils.nvl( propertyValue, "" ) );
	}

	/**
	 * The long result is narrowed to int, so values outside the int range wrap around.
	 */
	public static int getProperty(final String propertyName, int defaultValue)
	{
		return (int)getProperty(propertyName, (long)defaultValue);
	}
	
	public static long getProperty(final String propertyName, long defaultValue)
	{
		String number = getProperty(propertyName);
		if (null == number)
		{
			return defaultValue;
		}
		// Text that is present but not numeric throws NumberFormatException rather than returning
		// the default.
		Long property = new Long(number);
		if (null == property)
		{
			return defaultValue;
		}
		return property.longValue();
	}

	public static double getProperty(final String propertyName, double defaultValue)
	{
		String number = getProperty(propertyName);
		if (null == number)
		{
			return defaultValue;
		}
		// As in the long overload, non-numeric text throws NumberFormatException instead of
		// falling back to the default.
		Double property = new Double(number);
		if (null == property)
		{
			return defaultValue;
		}
		return property.doubleValue();
	}
	
	public static String getProperty(final String propertyName, String defaultValue)
	{
		return Utils.nvl(getProperty(propertyName), defaultValue);
	}
	
	public static String getPropertyFromTwo(final String propertyName1, final String propertyName2)
	{
		return Utils.nvl(getProperty(propertyName1), getProperty(propertyName2));
	}

	/**
	 * Method getPropertyAsInt.
	 * @param propertyName
	 * @param throwIfNotFound
	 * @return int
	 * @throws ConfigurationException
	 */
	public static int getPropertyAsInt( final String propertyName, final boolean throwIfNotFound )
		throws ConfigurationException
	{
		// When throwIfNotFound is false, a missing property yields 0.
		String property = getProperty( propertyName, throwIfNotFound );
		if ( null == property )
		{
			return 0;
		}
		return Integer.parseInt( property );
	}

	/**
	 * Method getPropertyAsLong.
	 * @param propertyName
	 * @return property as long
	 * @throws ConfigurationException
	 */
	public static long getPropertyAsLong( final String propertyName, final boolean throwIfNotFound )
		throws ConfigurationException
	{
		String property = getProperty( propertyName, throwIfNotFound );
		if ( null == property )
		{
			return 0;
		}
		return Long.parseLong( property );
	}

	/**
	 * Method getPropertyAsInt.
	 * @param propertyName
	 * @param defaultValue
	 * @return int
	 */
	public static int getPropertyAsInt( final String propertyName, final int defaultValue )
	{
		// The default is used only when the property is absent; a present but malformed value
		// still throws NumberFormatException.
		String property = getProperty( propertyName );
		if ( null == property )
		{
			return defaultValue;
		}
		return Integer.parseInt( property );
	}

	/**
	 * Method getPropertyAsLong.
	 * @param propertyName
	 * @return property as long
	 */
	public static long getPropertyAsLong( final String propertyName, final long defaultValue )
	{
		String property = getProperty( propertyName );
		if ( null == property )
		{
			return defaultValue;
		}
		return Long.parseLong( property );
	}

	/**
	 * Method getPropertyAsBoolean.
	 * @param propertyName
	 * @return boolean
	 */
	public static boolean getPropertyAsBoolean( final String propertyName )
	{
		return getPropertyAsBoolean( propertyName, false );
	}


	public static boolean getPropertyAsBoolean( final String propertyName, final boolean defaultValue )
	{
		String property = getProperty( propertyName );
		if ( null == property )
		{
			return defaultValue;
		}
		// The comparison ignores case, so "Yes" and "1" give true, while "on", "false" or any
		// other text give false.
		return ( property.equalsIgnoreCase( "true" )
			|| property.equalsIgnoreCase( "yes" )
			|| property.equalsIgnoreCase( "y" )
			|| property.equalsIgnoreCase( "1" ) );
	}


	/**
	 * Method getProperty.
	 * @param propertyName
	 * @param throwIfNotFound
	 * @return property
	 * @throws ConfigurationException
	 */
	public static String getProperty( final String propertyName, final boolean throwIfNotFound )
		throws ConfigurationException
	{
		String property = getProperty( propertyName );
		if ( throwIfNotFound )
		{
			if ( null == property )
			{
				throw new ConfigurationException( 
					"Property \"" + propertyName + "\" not found in configuration." );
			}
		}
		return property;
	}


	/**
	 * Method getProperty.
	 * @param propertyName
	 * @return property
	 */
	public static String getProperty( final String propertyName )
	{
		// This call never throws. A property set to an empty string is returned as-is and does not
		// fall through to the next source.
		String property = System.getProperty( propertyName );
		if ( null == property )
		{
			// first try to find property from database ...
			property = (String)getConfigurationDatabaseProperties().get( propertyName );
			if ( null == property )
			{
				// ... second try from file
				property = getConfigurationFileProperties().getProperty( propertyName );
			}
		}
		return property;
	}

	/**
	 * Method deleteProperty.
	 * @param propertyName
	 */
	public static void deleteProperty( final String propertyName )
	{
		// The fields are read directly rather than through the lazy getters, so a map that was
		// never created is skipped and not created here.
		deleteProperty( System.getProperties(), propertyName );
		deleteProperty( configurationDatabaseProperties, propertyName );
		deleteProperty( configurationFileProperties, propertyName );
	}

	private static void deleteProperty(Map properties, String propertyName)
	{
		if ( null != properties )
		{
			if ( properties.containsKey( propertyName ) )
			{
				properties.remove( propertyName );
			}
		}
	}

	/**
	 *  Get REFLEX GUI user id
	 */
	public static String getReflexDatabaseGuiUser()
	{
		String user = getProperty("reflex.database.gui.user");
		// An empty string is treated the same as an absent property and falls back to the built-in
		// user name.
		if ((user == null) || user.equals("")) 
		{
			user = REFLEX_DATABASE_USER;
		}
		return user;
	}

	/**
	 *  Get REFLEX GUI user password
	 */
	public static String getReflexDatabaseGuiPassword()
	{
		// As with the user, a blank or absent property falls back to the built-in constant.
		String password = getProperty("reflex.database.gui.password");
		if ((password == null) || password.equals("")) 
		{
			password = REFLEX_DATABASE_PASSWORD;
		}
		return password;
	}

	/**
	 * The result is always upper case; for example, "reflex_owner" becomes "REFLEX_OWNER".
	 */
	public static String getSchemaOwner()
	{
		// default schema owner
		return Utils.nvl( getProperty( "reflex.database.owner" ),
			"REFLEX_OWNER" ).toUpperCase();
	}

}
