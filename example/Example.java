/*
 * Shows a minimal start-up of the utilities: it sets configuration properties, starts logging,
 * writes one log line, then prints the log file name, build information, a parsed amount and a
 * parsed date.
 */
import java.util.Date;

import org.apache.log4j.Logger;

import com.db.reflex.reflexIIutils.AmountFormat;
import com.db.reflex.reflexIIutils.BuildInfo;
import com.db.reflex.reflexIIutils.Configuration;
import com.db.reflex.reflexIIutils.MultiDateFormat;
import com.db.reflex.reflexIIutils.Utils;

/** The library's short example: how an application starts with reflexIIutils. */
public class Example
{
    public static void main(String[] args) throws Exception
    {
        Configuration.setProperty("logDirectory", "target/example-logs");
        Configuration.setProperty("logLevel", "info");
        Configuration.setProperty("jmsEnv", "dev");

        // Called only after the properties above have been set.
        Utils.initLogging();
        Logger log = Utils.getLogger("com.db.reflex.example");
        log.info("Example started");
        System.out.println("Log file: " + Utils.getMainLogFilename());

        System.out.println("Build: " + BuildInfo.getFullBuildInfo());
        System.out.println("2.5m = " + new AmountFormat().parse("2.5m"));
        Date date = MultiDateFormat.simpleDateFormats().parse("Dec 10, 2026");
        // Date.toString shows the parsed value in the JVM's default time zone.
        System.out.println("Dec 10, 2026 = " + date);
    }
}
