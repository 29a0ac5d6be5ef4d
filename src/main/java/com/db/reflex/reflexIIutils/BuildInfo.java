/*
 * Reads the version numbers and build time once from the classpath resource "ReflexII.Build.Info"
 * into a lazily created single instance, then formats them as text. If the resource is missing or
 * cannot be read, the instance holds zeros and an error message as the build time. The static
 * getVersion and getFullBuildInfo methods call getInstance for every value they need, so the
 * resource is only read by whichever call comes first.
 */
package com.db.reflex.reflexIIutils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

public class BuildInfo
{
	private static Logger log = Utils.getLogger( BuildInfo.class );

	private int majorVersion;
	private int minorVersion;
	private int buildNumber;
	private String buildTime;
	
	private static BuildInfo instance = null;
	
	public static BuildInfo getInstance()
	{
		if( null == instance )
		{
			// The lookup uses the class loader of Utils; a null stream means the resource is not
			// on the classpath.
			InputStream buildInfoInputStream = Utils.class.getClassLoader().getResourceAsStream( "ReflexII.Build.Info" );
			if( null == buildInfoInputStream )
			{
				log.warn( "Failed to open build info properties file ReflexII.Build.Info" );
				// Set default info data
				instance = new BuildInfo( "0", "0", "0", "Failed to read build info properties" );
			}
			else
			{
				Properties buildInfoProperties = new Properties();
				try
				{
					buildInfoProperties.load( buildInfoInputStream );
					// Each version property is parsed as an integer by the constructor, so an
					// absent or non-numeric key throws NumberFormatException out of getInstance
					// and leaves instance null.
					instance = new BuildInfo(
						buildInfoProperties.getProperty( "majorVersion" ),
						buildInfoProperties.getProperty( "minorVersion" ),
						buildInfoProperties.getProperty( "buildNumber" ),
						buildInfoProperties.getProperty( "buildTime" )
					);
				}
				catch (IOException ex)
				{
					log.warn( "Failed to read build info properties file ReflexII.Build.Info", ex );
					// Set default info data
					instance = new BuildInfo( "0", "0", "0", "Failed to read build info properties" );
				}
				finally
				{
					// The stream is closed on both the success path and the IOException path.
					IOUtils.closeQuietly( buildInfoInputStream );
				}
			}
		}
		return instance;
	}
	
	private BuildInfo( String majorVersion, String minorVersion, String buildNumber, String buildTime )
	{
		this.majorVersion = new Integer( majorVersion ).intValue();
		this.minorVersion = new Integer( minorVersion ).intValue();
		this.buildNumber	= new Integer( buildNumber ).intValue();
		this.buildTime = buildTime;
	}

	/**
	 * For example, major 2, minor 5 and build 31 give "2.5.31".
	 */
	public static String getVersion()
	{
		return 
			new StringBuffer()
				.append( getInstance().getMajorVersion() )
				.append( "." )
				.append( getInstance().getMinorVersion() )
				.append( "." )
				.append( getInstance().getBuildNumber() )
			.toString();
	}
	
	/**
	 * Using the same numbers, this gives "2.5.31 (" followed by the build time and ")".
	 */
	public static String getFullBuildInfo()
	{
		return
			new StringBuffer()
				.append( getVersion() )
				.append( " (" )
				.append( getInstance().getBuildTime() )
				.append( ")" )
			.toString();
	}
	
	private int getMajorVersion()
	{
		return majorVersion;
	}

	private int getMinorVersion()
	{
		return minorVersion;
	}

	private int getBuildNumber()
	{
		return buildNumber;
	}

	private String getBuildTime()
	{
		return buildTime;
	}
}
