package com.db.reflex.reflexIIutils;

import java.awt.Component;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.SortedSet;
import java.util.TimeZone;
import java.util.TreeSet;

import javax.swing.JOptionPane;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/** Collection of static methods for general purpose use.
 *
 * It validates the running environment, sends mail, checks/trims/replaces text,
 * date and times, logs times (with a default threshold), builds strings,
 * prints application configuration properties and collection/array
 * manipulation routines.
 * 
 * It's recommended to call the following routines at application startup:
 * 
 * // Warns if anyone using old Java
 * Utils.checkJava();
 *
 * // Sets up Log4j logging (otherwise log messages are swallowed)
 * Utils.initLogging();
 *
 * NB Log4j is configured to use a file if it is specified on the command line using -DlogFile=...
 */
public class Utils {

  /**
   * getLogger reads logLevel from Configuration while this class is being initialised.
   */
  private static Logger log = getLogger(Utils.class);
  private static Logger settings = Logger.getLogger("settings");

  /**
   * This must be one of the two names accepted by getLogStyle.
   */
  private static final String defaultLogStyle = "SizeBased";

  /**
   * Constant to pass to sendMail to indicate that
   * we don't want to cc a mail.
   */
  public static final String NO_CC = "no_cc";

  private static DateFormat dateTimeFormat =
    DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

/** Amounts should be balanced within AMOUNT_TOLERANCE.
 */  
  public static final double AMOUNT_TOLERANCE = 1e-6;
  
  /** Two rate doubles should be considered "equal" if they're within this range. */
  public static final double RATE_TOLERANCE = 1E-10;
  
  /** Maps currencies to substitute currencies for value date calculations.
   * Each precious metal is mapped to GBP, which has the same value date calculation
   * characteristics.
   */
  private static Map ccyMappingForValueDateCalc = new HashMap();

  /**
   * Constant map entries, defining a substitute currency which has
   * the same value date calculation properties as the original. 
   */  
  static {
    // Each precious metal maps to GBP for value date purposes.
    ccyMappingForValueDateCalc.put("XAG", "GBP");
    ccyMappingForValueDateCalc.put("XAU", "GBP");
    ccyMappingForValueDateCalc.put("XPD", "GBP");
    ccyMappingForValueDateCalc.put("XPT", "GBP");
  }

  private static String mainLogFilename = null;
  
  /**
   * The constructor is private because all members are static.
   */
  private Utils() {
  }

  /** Checks if the users machine is running with a time zone
   * affected by DST problems and suggest to upgrade java to
   * the latest available version.
   */
  public static void checkUsDst(Component parent, String application, String user) {
    // Only default time zones whose ID starts with "America" are checked. Every other zone returns
    // without any dialog.
    if (TimeZone.getDefault().getID().startsWith("America")) {
      // The checks run in order. At 1.5.0_06 or above we return at once. A 1.5.0 build below _06
      // gets this warning, then passes the 1.4.2_11 check below and returns, so it sees only one
      // dialog.
      if (checkJava("1.5.0_06", false)) {
        // Ok
        return;
      } else if (checkJava("1.5.0", false)) {
        // Ok with warning
        JOptionPane.showMessageDialog(parent,
                                      "You have java version lower than 1.5.0 build 6\n" +
                                      "It's strongly recommended to upgrade java version to 1.5.0 build 6 or\n" +
                                      "higher which supports US DST changes to avoid any problems with time and date.",
                                      "Warning", JOptionPane.WARNING_MESSAGE);
        // The support mail goes out only when jmsEnv is "live", in any case.
        if ((Configuration.getProperty("jmsEnv").equalsIgnoreCase("live"))) {  // Only for the live environment
          sendMail(application + " user " + user + " needs upgrade of JDK to verions 1.5.0_06 or above due to US DST changes",
                   "It is required to avoid US DST change related issues",
                   "support@company.example", "developer@company.example");              
        }        
      }

      // This is reached only below 1.5.0_06. Versions under 1.4.2_11 get the second warning.
      if (checkJava("1.4.2_11", false)) {
        // Ok
        return;
      } else {
        // Warning
        JOptionPane.showMessageDialog(parent,
                                      "You have java version lower than 1.4.2 build 11\n" +
                                      "It's strongly recommended to upgrade java version to either 1.4.2 build 11 or\n" +
                                      "higher or to 1.5.0 build 6 or higher which support US DST changes to avoid\n" +
                                      "any problems with time and date." , "Warning", JOptionPane.WARNING_MESSAGE);
        if ((Configuration.getProperty("jmsEnv").equalsIgnoreCase("live"))) {  // Only for the live environment
          sendMail(application + " user " + user + " needs upgrade of JDK verions to either 1.4.2 build 11 or higher or to 1.5.0 build 6 or higher due to US DST changes", 
                   "It is required to avoid US DST change related issues",
                   "support@company.example", "developer@company.example");
        }
      }  
    }
  }

  public static void checkJava() {
    // The default minimum is 1.4.1, and the dialog is shown.
    checkJava("1.4.1");
  }

  /**
   * Warns if anyone is using an old/unsupported version of Java
   *
   * @return true if the Java version is ok, else false.
   */
  public static boolean checkJava(boolean showDialog) {
    return checkJava("1.4.1", showDialog);
  }

  /**
   * Warns if anyone is using an old/unsupported version of Java,
   * and presents a dialog to the user asking if they want to exit.
   *
   * @param requiredVersion the minimum required java version
   */
  public static void checkJava(String requiredVersion) {
    checkJava(requiredVersion, true);
  }

  /**
   * 
   * Custom Logging design. Checks that custom logging flag is enable or set to true in
   * vm options.
   * 
   * @return true if it is set
   */
  public static boolean isCustomDebugEnabled() {
    String debugLoggingEnabled = System.getProperty("DEBUG_LOGGING_ENABLED");
    // Only the exact lowercase "true" enables it.
    if (debugLoggingEnabled != null && debugLoggingEnabled.equals("true")) {
      return true;
    }
    return false;
  }

  /**
   * Warns if anyone is using an old/unsupported version of Java,
   * and presents a dialog to the user asking if they want to exit.
   *
   * @param requiredVersion the minimum required java version
   * @param showDialog if this is false, don't want to warn the user -
   * the caller just wants to know whether to fail gracefully.
   *
   * @return true if the Java version is ok, else false.
   */
  public static boolean checkJava(String requiredVersion, boolean showDialog) {
    Version required = new Version(requiredVersion);
    Version current = new Version(System.getProperty("java.version"));

    // Only a strictly newer required version fails, so an equal version passes.
    if (required.greaterThan(current))
    {
      log.warn("Running old version of Java (" + current + ") - " +
               "minimum version is " + requiredVersion);
      if (showDialog)
      {
        // 0 is the index of the Yes option, which exits with -1. No, or closing the dialog, lets
        // the caller continue, and the caller gets false.
        if (0 == JOptionPane.showOptionDialog(
                               null,
                               "You've got an old version of Java (" + current + ") - " +
                               "you probably don't want to continue as you may experience "  +
                               "problems such as incorrect rates!\n\n" +
                               "Ask your local support to install a newer version of Java " +
                               "(" + requiredVersion + " or higher) to fix this problem.\n\n" +
                               "Exit now?",
                               "Reflex - Java version problem",
                               JOptionPane.YES_NO_OPTION,
                               JOptionPane.WARNING_MESSAGE,
                               null, null, null))
        {
          System.exit(-1);
        }
      }
      return false;
    }

    return true;
  }

  /**
   * The class is loaded by name, so this compiles without that library. If it is absent, a warning
   * is logged and startup carries on.
   */
  private static void findTibcoPatch() {
    try {
      ClassLoader loader = Utils.class.getClassLoader();
      Class tibcoClass = loader.loadClass("com.tibco.tibjms.TibjmsMessage");
      // Logging the resource URL shows which jar actually supplies the class.
      URL jarLocation = tibcoClass.getClassLoader().getResource("com/tibco/tibjms/TibjmsMessage.class");
      log.info("Path to TibjmsMessage class: " + jarLocation);
    }
    catch (ClassNotFoundException ex) {
      log.warn("Not using TIBCO TTL hack", ex);
    }
  }

  /**
   * Removes leading and trailing whitespace (tabs, spaces, linefeeds, etc) from the specified String.
   */
  public static String trim(String str) {
    // Null and "" are returned as given.
    if((str == null) || (str.length() == 0)) {
      return str;
    }
    int start = 0;

    // Any char at or below the space character counts as whitespace, as do Unicode whitespace
    // chars.
    while ((start < str.length()) &&
           ((Character.isWhitespace(str.charAt(start))) || (str.charAt(start) <= ' '))) {
      start++;
    }
    int end = str.length() - 1;

    while ((end >= 0) &&
           ((Character.isWhitespace(str.charAt(end))) || (str.charAt(end) <= ' '))) {
      end--;
    }
    // start passes end only when every char is whitespace, giving "".
    if (start > end) {
      return "";
    }
    return str.substring(start, end + 1);
  }

  /**
   * Sends a mail with the provided subject and body.
   */
  public static void sendMail(String subject, String body)
  {
    // Both recipients are passed as null.
    sendMail(subject, body, null, null);
  }

  /**
   * Sends a mail with the provided subject and body.
   *
   * @param to optional additional recipient for this message.
   */
  public static void sendMail(String subject, String body, String to)
  {
    // NO_CC is passed rather than null to mark that no cc is wanted.
    sendMail(subject, body, to, NO_CC);
  }

  /**
   * Sends a mail with the provided subject and body.
   *
   * @param to optional additional recipient for this message.
   * @param cc optional cc address for this message.
   */
  public static void sendMail(String subject, String body, String to, String cc)
  {
    Mailer.sendMail(subject, body, to, cc, null);
  }

  /**
   * Sends a mail with the provided subject, body and attachment.
   */
  public static void sendMail(String subject, String body, String to, String cc, String fileName)
  {
    Mailer.sendMail(subject, body, to, cc, fileName);
  }

  /**
   * replaces null or empty values with the specified replacement.
   *
   * @param value the value to test for null
   * @param replacement the value to return if 'value' is null or empty
   *
   * @return value if value is not null or empty, else replacement
   */
  public static String nvl(String value, String replacement)
  {
    // An empty string is treated the same as null.
    if (isNull(value))
    {
      return replacement;
    }
    return value;
  }

  public static boolean isNull(String value)
  {
    if (null == value)
    {
      return true;
    }
    return 0 == value.length();
  }

  public static SimpleDateFormat createEnglishSimpleDateFormat(String format) {
    SimpleDateFormat df =
        new SimpleDateFormat(format, Locale.ENGLISH);
    // The English locale and GMT make the output independent of the user's locale and time zone.
    df.setTimeZone(TimeZone.getTimeZone("GMT"));

    return df;
  }

  /** Given a date, return a string containing a date-and-time in a human readable form.
   */
  public static String formatDateTime(long date) {
    // 0 is reported as a phrase rather than as the epoch date.
    if (0 == date)
      return "the beginning of time";
    return dateTimeFormat.format(new Date(date));
  }

  public static String getHostname() {
    String sentFrom;
    try {
      // On failure the text of the exception is returned, so callers always get a string.
      sentFrom = InetAddress.getLocalHost().getHostName();
    }
    catch (UnknownHostException ex) {
      log.warn("Unknown host", ex);
      sentFrom = "Unknown host: " + ex.toString();
    }

    return sentFrom;
  }

  /** Runs org.apache.log4j.PropertyConfigurator.configureAndWatch.
   *
   * @see org.apache.log4j.PropertyConfigurator#configureAndWatch
   */
  public static void initLogging(String propertiesFile, long delayBetweenChecks)
  {
    PropertyConfigurator.configureAndWatch(propertiesFile, delayBetweenChecks);
  }

  public static void initLogging() throws IOException {
    // Without a logFile setting, only the base and style configuration are used.
    String logfile = Configuration.getProperty("logFile");

    if (null != logfile) {
      initLoggingToFile(logfile);
    }
    else {
      initLogging(null, null);
    }
  }

  /**
   * Initializes logging and displays an error message and exits on failure.
   */
  public static void initLoggingNoThrow() {
    try {
      initLogging();
    }
    catch (IOException ex) {
      // The error goes to stderr, because logging failed to start.
      ex.printStackTrace();
      System.err.println("Failed to initialise logging: exiting.\n" + ex.getMessage());
      System.exit(-1);
    }
  }

  public static void initLogging(String overridingPropertiesFile) throws IOException {
    initLogging(overridingPropertiesFile, null);
  }

  public static void initLogging(Properties overridingProperties) throws IOException {
    initLogging(null, overridingProperties);
  }

  /** Initialise logging using either a properties file or some properties.
   *
   * If you don't supply either, you end up with the base configuration
   * from log4j.utils.properties.
   *
   * @param overridingPropertiesFile location of properties to override the
   * default configuration.
   * @param overridingProperties properties to to override the default
   * configuration.
   *
   * @throws IOException on failure to find the properties file (if provided).
   */
  public static void initLogging(String overridingPropertiesFile, Properties overridingProperties) throws IOException
  {
    // Start by loading in the base configuration from the utilities jar:
    Properties properties = new Properties();
    // Layers are applied in a fixed order: base file, then appender names, then the overriding
    // file, then the overriding properties. Each later putAll replaces earlier keys of the same
    // name.
    loadProperties(properties, "log4j.utils.properties");

    // Attach the log style appender to the reflex loggers:
    String logStyle = getLogStyle();
    // log4j logger values have the form "level, appender, ...". The chosen style is appended to
    // any existing value with ", ".
    addToProperty(properties, "log4j.logger.com.db.reflex", logStyle, ", ");
    addToProperty(properties, "log4j.logger.test.com.db.reflex", logStyle, ", ");

    // Allow overriding - could specify properties in a file and/or passed in directly:
    loadProperties(properties, overridingPropertiesFile);

    dumpConfiguration(overridingProperties, "Overriding configuration");
    if (null != overridingProperties)
    {
      properties.putAll(overridingProperties);
    }

    // Now the properties are constructed, log output locations are
    // placed within the log directory.
    reconfigureLogFileConfiguration(properties);
    // This is read after rebasing, so it holds the full path including the log directory.
    mainLogFilename = properties.getProperty("log4j.appender." + getLogStyle() + ".File");
    
    dumpConfiguration(properties, "log4j configuration");
    PropertyConfigurator.configure(properties);

    // This is done after configure so stderr output reaches the configured appenders. The previous
    // stream is handed to the wrapper.
    System.setErr(new LoggerStream(log, Level.ERROR, System.err, false, "stderr"));

    findTibcoPatch();
  }

  public static String getMainLogFilename() {
    return Utils.mainLogFilename;
  }
  
  public static void setMainLogFilename(String fileName) {
    Utils.mainLogFilename = fileName;
  }
  
  private static String getLogStyle() 
  {
    String logStyle = Configuration.getProperty("logStyle", defaultLogStyle);
    // The comparison is exact and case-sensitive, so "hourly" falls back to SizeBased.
    if (!logStyle.equals("SizeBased") && !logStyle.equals("Hourly")) {
      log.warn("logStyle must be one of SizeBased or Hourly.  " +
               "Case is important.  " +
               "Ignoring specified log style \"" + logStyle + "\" " +
               "- using " + defaultLogStyle);
      logStyle = defaultLogStyle;
    }
    return logStyle;
  }

  private static void addToProperty(Properties properties, String name, String value, String separator) 
  {
    String existing = properties.getProperty(name);
    if (isNull(existing)) {
      properties.setProperty(name, value);
    }
    else {
      properties.setProperty(name, existing + separator + value);
    }
  }

  public static void initLoggingToFile(String logFilename) throws IOException {
    Properties properties = new Properties();
    // The file name is keyed by the same style that initLogging attaches. A different style name
    // here would set a File for an appender that is not attached.
    properties.put("log4j.appender." + getLogStyle() + ".File", logFilename);

    String settingsLogFilename;
    // Example: "app.log" gives "app.Settings.log", and "app.txt" gives "app.txt.Settings.log".
    // Both are later placed under the log directory.
    if (logFilename.endsWith(".log")) {
      settingsLogFilename = logFilename.substring(0, logFilename.length() - ".log".length()) +
                            ".Settings.log";
    }
    else {
      settingsLogFilename = logFilename + ".Settings.log";
    }
    properties.put("log4j.appender.Settings.File", settingsLogFilename);

    initLogging(null, properties);
  }

  private static void reconfigureLogFileConfiguration(Properties properties) throws IOException
  {
    String logDirectory = getLogDirectory();

    // Every appender file (<appender>.File=...) is placed relative to the log directory,
    // creating the directories as needed.
    Iterator iter = properties.entrySet().iterator();
    while (iter.hasNext()) {
      Map.Entry item = (Map.Entry) iter.next();
      String key = ((String) item.getKey());

      // The suffix test ignores case, so any key ending in ".File" or ".file" is rebased.
      if (key.toLowerCase().endsWith(".file")) {
        String extra = (String) item.getValue();
       
          // Make sure the directory exists
          FileUtils.createDirTree(logDirectory + extra, false);

        // Only the value of an existing key changes, so the entry set iteration is not disturbed.
        // Adding new keys inside this loop would be.
        properties.setProperty(key, logDirectory + extra);
      }
    }
  }

  public static String getLogDirectory()
  {
    // The literal "java.io.tmpdir" is a marker meaning "use the temp directory setting". That
    // setting falls back to "c:/temp".
    String logDirectory = Configuration.getProperty("logDirectory", "java.io.tmpdir");
    boolean tempDirectory = false;
    if (logDirectory.equalsIgnoreCase("java.io.tmpdir")) {
      tempDirectory = true;
      logDirectory = Configuration.getProperty("java.io.tmpdir", "c:/temp");
    }

    // Example: "C:\logs" becomes "C:/logs/". The temp default becomes "c:/temp/ReflexII/", and the
    // subfolder is added only in the temp case.
    logDirectory = logDirectory.replace('\\', '/');
    if (!logDirectory.endsWith("/")) {
      logDirectory += "/";
    }

    if (tempDirectory) {
      logDirectory += "ReflexII/";
    }

    return logDirectory;
  }

  /** Loads java properties from the provided file if it's non-null.
   * The file is looked up in the classpath first, then as a file.
   *
   * @param properties properties into which the new properties will be placed.
   * @param propertiesFile name of the properties file to read, or null
   * 
   * @throws IOException on failure to access an input file provided.
   */
  private static void loadProperties(Properties properties, String propertiesFile) throws IOException
  {
    if (null != propertiesFile)
    {
      ClassLoader classLoader = Utils.class.getClassLoader();

      // The classpath is searched first. Otherwise the name is opened as a file, and
      // FileInputStream throws an IOException if the file is missing.
      InputStream propertiesInputStream = classLoader.getResourceAsStream(propertiesFile);
      if (null == propertiesInputStream)
      {
        propertiesInputStream = new FileInputStream(propertiesFile);
        if (null == propertiesInputStream)
        {
          throw new IOException("Could not find \"" + propertiesFile +
                                "\" in classpath nor as a file: " +
                                System.getProperty("java.class.path"));
        }
      }
      Properties fileProperties = new Properties();
      try
      {
        fileProperties.load(propertiesInputStream);
      }
      finally
      {
        // The stream is closed even when load fails.
        propertiesInputStream.close();
      }
      dumpConfiguration(fileProperties, propertiesFile + " configuration");
      // Values from the file replace any keys already present.
      properties.putAll(fileProperties);
    }
  }

  /** NB method is intentionally empty.
   */
  private static void dumpConfiguration(Properties log4JProperties, String description)
  {
  }

  /**
   * Write to the 'settings' log category all of the configuration options.
   */
  public static void logConfiguration(String application)
  {
    // The TreeSet prints keys from all three sources once each, in sorted order. Each value is
    // looked up through Configuration, not taken from the source the key came from.
    SortedSet sortedProperties = new TreeSet();
    sortedProperties.addAll(System.getProperties().keySet());
    sortedProperties.addAll(Configuration.getConfigurationFileProperties().keySet());
    sortedProperties.addAll(Configuration.getConfigurationDatabaseProperties().keySet());

    settings.info("==== " + application + " settings. ====");
    settings.info("Build: " + BuildInfo.getFullBuildInfo());
    
    Iterator iter = sortedProperties.iterator();
    while (iter.hasNext()) {
      Object key = iter.next();
      Object value = Configuration.getProperty((String) key);
      
      settings.info(key + " = " + value);
    }
  }

  /** Returns a logger from log4j.  Creates the logger correctly if it does not
   * already exist.
   *
   * @param logClass class for which the provided logger should be used.
   *
   * @return Logger to be used for the provided class.
   */
  public static Logger getLogger(Class logClass)
  {
    Logger log = Logger.getLogger(logClass);
    setLogLevel(log);
    return log;
  }

  /** Returns a logger from log4j.  Creates the logger correctly if it does not
   * already exist.
   *
   * @param loggerName String name for which the provided logger should be used.
   *
   * @return Logger to be used with the provided name.
   */
  public static Logger getLogger(String loggerName)
  {
    Logger log = Logger.getLogger(loggerName);
    setLogLevel(log);
    return log;
  }
  
  public static Logger getKissLogger()
  {
      Logger log = Logger.getLogger("dbKissMon");
      setLogLevel(log);
      return log;
    }

  /**
   * A null or unrecognised logLevel leaves the logger's level unchanged. Names are matched
   * ignoring case.
   */
  private static void setLogLevel(Logger log)
  {
    String logLevel = Configuration.getProperty("logLevel");
    if (null == logLevel)
    {
      return;
    }

    if (0 == logLevel.compareToIgnoreCase("off"))
    {
      log.setLevel(Level.OFF);
    }
    else if (0 == logLevel.compareToIgnoreCase("fatal"))
    {
      log.setLevel(Level.FATAL);
    }
    else if (0 == logLevel.compareToIgnoreCase("error"))
    {
      log.setLevel(Level.ERROR);
    }
    else if (0 == logLevel.compareToIgnoreCase("warn"))
    {
      log.setLevel(Level.WARN);
    }
    else if (0 == logLevel.compareToIgnoreCase("info"))
    {
      log.setLevel(Level.INFO);
    }
    else if (0 == logLevel.compareToIgnoreCase("debug"))
    {
      log.setLevel(Level.DEBUG);
    }
    else if (0 == logLevel.compareToIgnoreCase("all"))
    {
      log.setLevel(Level.ALL);
    }
  }

  /** Returns the current time in milliseconds.
   */
  public static long time() {
    // NB No conversion is performed
    return System.currentTimeMillis();
  }

  /**
   * Returns the provided time unchanged.
   *
   * @param millis number of elapsed milliseconds.
   * @return number of elapsed milliseconds.
   */
  public static double convertToMillis(double millis)
  {
    // NB No conversion is performed
    return millis;
  }

  /**
   * Returns the provided time unchanged, as a double.
   *
   * @param millis number of elapsed milliseconds.
   * @return number of elapsed milliseconds.
   */
  public static double convertToMillis(long millis)
  {
    // NB No conversion is performed
    return convertToMillis((double) millis);
  }

  /**
   * Returns the provided time unchanged.
   *
   * @param millis number of elapsed milliseconds.
   * @return number of elapsed milliseconds.
   */
  public static double convertFromMillis(double millis)
  {
    // NB No conversion is performed
    return millis;
  }

  /**
   * Returns the provided time unchanged, as a double.
   *
   * @param millis number of elapsed milliseconds.
   * @return number of elapsed milliseconds.
   */
  public static double convertFromMillis(long millis)
  {
    // NB No conversion is performed
    return convertFromMillis((double) millis);
  }

  /** Rounds a number so that it is held to a specified number of decimal places.
   *
   * @param number number to round
   * @param precision number of decimal places to return.
   *
   * @return number, rounded to the requested number of decimal places (precision) decimal places.
   */
  public static double round(double number, int precision) {
    double correction = Math.pow(10, precision);    // e.g. 1000 for 3dps
    // Example: round(1.23456, 3) scales to 1234.56, rounds to 1235 and returns 1.235. A negative
    // precision rounds to tens, hundreds and so on.
    return round(number * correction) / correction;
  }

  /** Returns the long value nearest to a provided double, but handling NaNs.
   */
  public static long round(double num) {
    // NaN gives 0. Otherwise Math.round rounds halves upward, so -2.5 gives -2.
    if (Double.isNaN(num)) {
      return 0;
    }
    else {
      return Math.round(num);
    }
  }

  /**
   * Records the start time of our time interval
   */
  public static synchronized long startTiming() {
    return Utils.time();
  }

  /**
   * Returns the part of the string before the last occurrence of the provided portion.
   *
   * @param end trailing chars that shouldn't be present in returned string.
   *
   * @return value, stripped from the last occurrence of end (if present after the first char).
   */
  public static String stripEnd(String value, String end)
  {
    // The value is unchanged when 'end' is absent or found only at index 0. For example,
    // stripEnd("a.log.log", ".log") gives "a.log".
    int endPos = value.lastIndexOf(end);
    if (endPos > 0)
    {
      value = value.substring(0, endPos);
    }
    return value;
  }

  /**
   * Compare two double values allowing a tolerance for equality.
   * Use for amount tolerances
   */
  public static int compareAmounts(double afirst, double asecond) {
    return compareDoubles(afirst, asecond, AMOUNT_TOLERANCE);
  }

  /**
   * Compare two double values allowing a tolerance for equality.
   * Use for rates or prices tolerance
   */

  public static int compareRates(double rate1, double rate2) {
    return compareDoubles(rate1, rate2, RATE_TOLERANCE);
  }

  /**
   * Compare two double values allowing a tolerance for equality.
   * Returns -1, 0 or 1
   */
  public static int compareDoubles(double rate1, double rate2, double tolerance) {

    double testTolerance = rate1 - rate2;

    // The difference must be strictly inside the tolerance: with tolerance 1e-6, a difference of
    // exactly 1e-6 is not equal. A NaN difference gives -1.
    if (Math.abs(testTolerance)  < tolerance )
      return 0;
    else
      if ( testTolerance > 0.0) {
        return 1;
      }
      else return -1;
  }


  /**
   * 
   * Replaces any suffix after the last '_' of the client id with the current time
   * and sets it again.
   * 
   */
  public static void generateClientId() {
    String clientID = System.getProperty("com.db.appinfra.dbusjms.framework.client_ID");
    if (clientID != null) {
        // Cutting at the last '_' and appending a fresh "_<millis>" replaces the earlier suffix,
        // so repeated calls do not pile up suffixes. A '_' at index 0 is kept.
        int idx = clientID.lastIndexOf('_');
        if (idx > 0) {
        clientID = clientID.substring(0, idx);
        }
 }
    clientID = clientID + "_" + System.currentTimeMillis();
    System.setProperty("com.db.appinfra.dbusjms.framework.client_ID",clientID);
  }
 
  /**
   * Asserts that Property does not have a null value otherwise throws IllegalArgumentException.
   * 
   * @param name the name of the property
   * @param propertyValue the value of the property
   */
  public static void assertPropertyNotNull(String name, Object propertyValue) {
    if (propertyValue == null)
      throw new IllegalArgumentException("Property " + name + " must not be null");
  }

  /**
   * Asserts that Property does not have a zero value otherwise throws IllegalArgumentException.
   *
   * @param name the name of the property
   * @param propertyValue the value of the property
   */
  public static void assertPropertyNotZero(String name, long propertyValue) {
    if (propertyValue == 0)
      throw new IllegalArgumentException("Property " + name + " must not be zero");
  }

  public static int getFwdPointsDecimals(double forwardTickSize,
                                   int displayDecimals, int fwdDecimals) {

    // The tick size is turned into a count of decimal places, -log10(size) rounded to the nearest
    // whole number. For example, 0.0001 gives 4 and 0.01 gives 2.
    int tickSize = (int)round(-1.0* Math.log(forwardTickSize) / Math.log(10));
    int pointsDecimals;

    // Example: with fwdDecimals 6 and tick 0.0001 (tickSize 4), displayDecimals 5 gives 6-4=2, and
    // displayDecimals 4 takes the else branch and also gives 6-4=2.
    if (displayDecimals > tickSize ) {
          // i.e. using pennies ticks and pennies points
        pointsDecimals = fwdDecimals-tickSize;
    } else {
        pointsDecimals = fwdDecimals - displayDecimals; // i.e. using pips
    }

    return pointsDecimals;
  }
  /**
   * Completes logging of the timing information.
   *
   * @param text Timing output message.
   * @param time start time of our time interval
   * @param warnTime threshold above which the timing is logged; negative logs as info
   *
   * return Interval in milliseconds
   */
  public static long endTiming(String text, long time, long warnTime) {

    long result = time() - time;
    // The comparison is strict. A negative warnTime means every interval is logged, at info level.
    if (result > warnTime) {
      if (warnTime < 0) {
        // Elapsed milliseconds are shown as seconds to 4 places, so 1234 ms prints as 1.234s.
        log.info(text + " " + round(result / 1000.0, 4) + "s.");
      }
      else {
        int precision = Math.max(0, 4 - (int)Math.log(warnTime));
        log.warn(text + " " + Utils.round(result / 1000.0, precision) + "s!");
      }
    }
    return result;
  }

  /**
   * returns the minimum of the set of objects passed in. It is assumed that
   * the objects can be compared using the specified comparator.
   *
   * @return The identity of the minimum, or null if no objects were passed in.
   */
  public static Object min(Object[] objects, Comparator comparator) {
    if (objects.length == 0)
      return null;

    Object result = objects[0];
    for (int i = 0; i < objects.length; i++) {
      // The comparison is strict, so among equal elements the earliest one is kept. Comparing
      // objects[0] with itself changes nothing.
      if (comparator.compare(result, objects[i]) > 0)
        result = objects[i];
    }
    return result;
  }

  /**
   * returns the maximum of the set of objects passed in. It is assumed that
   * the objects can be compared using the specified comparator.
   *
   * @return The identity of the maximum, or null if no objects were passed in.
   */
  public static Object max(Object[] objects, Comparator comparator) {
    if (objects.length == 0)
      return null;

    Object result = objects[0];
    for (int i = 0; i < objects.length; i++) {
      // The comparison is strict, so among equal elements the earliest one is kept.
      if (comparator.compare(result, objects[i]) < 0)
        result = objects[i];
    }
    return result;
  }

  /**
   * Null-safe object comparator.
   */
  public static boolean equals(Object first, Object second)
  {
    // Two nulls are equal, and null is never equal to a non-null value. Otherwise first.equals
    // decides.
    if (first == null && second == null)
    {
      return true;
    }
    else if ((first == null) != (second == null))
    {
      return false;
    }
    else
    {
      return first.equals(second);
    }
  }

  /**
   * Given item 'insert' perform an ordered insert into array 'into', storing the result in
   * array 'space'. If an equal item is already present, it is replaced in 'into'.
   *
   * @param insert item to insert into 'into' array.
   * @param into sorted array of Objects into which we'll try to insert the item
   * @param space array of Objects into which we'll insert the item (and it must have
   * 1 more spaces than 'into')
   * @param comp comparator defining the order of 'into'.
   *
   * @return 'into' or 'space' - one of the provided arrays
   */
  public static Object[] insert(Object insert, Object[] into, Object[] space, Comparator comp)
  {
    int pos = Arrays.binarySearch(into, insert, comp);
    if (pos >= 0)
    {
      // An equal item is overwritten in place and 'space' is left untouched. Callers must always
      // use the returned array.
      into[pos] = insert;
      return into;
    }

    // For a missing key, binarySearch returns -(insertion point)-1, so pos -3 gives insertPoint 2.
    // 'into' must already be sorted by comp, and 'space' needs at least into.length+1 slots.
    int insertPoint = -pos - 1;
    System.arraycopy(into,  0, space,      0,               insertPoint);
    space[insertPoint] = insert;
    // This copies the tail one slot to the right. For example, into [a,c] with b gives space
    // [a,b,c].
    System.arraycopy(into, insertPoint, space, insertPoint + 1, into.length - insertPoint);

    return space;
  }

  /**
   * Return a substitute currency for the supplied currency for value date calculation
   * purposes if it is necessary. Precious metals are substituted with GBP.
   *
   * @param ccy the currency to check
   * @return either the provided ccy, or its substitute
   */
  public static String findCcySubstitution(String ccy) {
    // Unmapped currencies, including null, are returned unchanged.
    if (ccyMappingForValueDateCalc.containsKey(ccy)) {
      String replacementCcy = (String) ccyMappingForValueDateCalc.get(ccy);
      log.info("Returning " + replacementCcy + " as a substitute for " + ccy);
      return replacementCcy;
    }

    return ccy;
  }

  /**
   * Computes a hash code for the provided array of Objects by XOR-ing the
   * hash codes of its elements. A null array gives 0.
   */
  public static int arrayHash(Object[] o) {
    int result = 0;
    if (o == null)
      return 0;

    for (int i = 0; i < o.length; i++)
      result = result ^ o[i].hashCode();
    return result;
  }
  
  /**
   * Construct a string representation of a set.
   * @param s The set to format.
   * @param itemsInLine The maximum number of items in a single line.
   * @return String representation of the set.
   */
  public static String setToCommaSeparatedList(Set s, int itemsInLine)
  {
    // This is checked before iterating, because the modulus below needs a positive divisor.
    if (itemsInLine <= 0)
      throw new IllegalArgumentException("'itemsInLine' argument should be greater than zero, but the value supplied is " +
                                         itemsInLine);
    int c = 0;
    StringBuffer result = new StringBuffer();
    for (Iterator i = s.iterator(); i.hasNext(); )
    {
      result.append(i.next().toString());
      if (i.hasNext())
      {
        result.append(',');
        c++;
        // A newline follows every itemsInLine-th comma and never ends the text. For example,
        // {a,b,c,d} with 2 gives "a,b,\nc,d".
        if (c % itemsInLine == 0)
          result.append('\n');
      }
    }

    return result.toString();
  }

  /**
   * Formats the specified object array as a String.
   *
   * @param o An array of objects to be represented as a String
   * @return A String representation of the specified object array
   *
   * Example: if o = new Object[]{"Hablo", "Espa\u00F1ol"}, the result is:<br>
   * [Hablo, Espa\u00F1ol]
   */
  public static String toString(Object [] o)
  {
    if ( o == null )
      return "null";
    else if ( o.length == 0 )
      return "[]";
    else
    {
      StringBuffer buf = new StringBuffer();

      for ( int i = 0; i < o.length; i++ )
      {
        if ( i == 0 )
          buf.append('[');
        else
          buf.append(", ");
        // String.valueOf prints a null element as "null".
        buf.append(String.valueOf(o[i]));
      }
      buf.append("]");

      return buf.toString();
    }
  }
}
