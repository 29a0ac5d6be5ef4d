package com.db.reflex.reflexIIutils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * A PrintStream that hands each line written to it to a logger, for example
 * to send standard error into the log.
 */
public class LoggerStream extends PrintStream
{
    private Logger log;
    private Level level;
    private PrintStream replaced;
    private boolean echo;
    private String name;
    private ByteArrayOutputStream line = new ByteArrayOutputStream();

    // set while this thread logs: what the logging itself writes here goes to the replaced stream
    private ThreadLocal logging = new ThreadLocal();

    /**
     * @param log logger that receives each line
     * @param level level at which the lines are logged
     * @param replaced the stream this one replaces
     * @param echo whether each line is still written to the replaced stream too
     * @param name which stream the lines came from, shown in the log line
     */
    public LoggerStream(Logger log, Level level, PrintStream replaced, boolean echo, String name)
    {
        super(replaced, true);
        this.log = log;
        this.level = level;
        this.replaced = replaced;
        this.echo = echo;
        this.name = name;
    }

    public void write(int b)
    {
        write(new byte[] {(byte) b}, 0, 1);
    }

    public void write(byte[] buf, int off, int len)
    {
        boolean fromTheLogging = null != logging.get();
        if (echo || fromTheLogging)
            replaced.write(buf, off, len);
        if (fromTheLogging)
            return;    // not fed back into the log

        List lines = new ArrayList();
        synchronized (line)
        {
            for (int i = off; i < off + len; i++)
            {
                if (buf[i] == '\n')
                {
                    lines.add(line.toString());
                    line.reset();
                }
                else if (buf[i] != '\r')
                {
                    line.write(buf[i]);
                }
            }
        }

        logging.set(Boolean.TRUE);
        try
        {
            for (Iterator iter = lines.iterator(); iter.hasNext();)
            {
                log.log(level, name + ": " + iter.next());
            }
        }
        finally
        {
            logging.set(null);
        }
    }
}
