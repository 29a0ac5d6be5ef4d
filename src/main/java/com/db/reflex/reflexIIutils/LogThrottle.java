/*
 * Logs a warning for a key only when no warning has been logged for that key yet, or more than
 * thresholdMillis have passed since the last one. A synchronized map holds each key's last logging
 * time, and isKeyEnabled applies the same test without recording anything.
 */
package com.db.reflex.reflexIIutils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/** Limits log.warn for a frequently occurring condition to once per threshold period for each key. */
public class LogThrottle {

    /**
     * Key to the time its last warning was logged; entries are never removed.
     */
    private Map keyToTimestamp;
    private Logger log;
    private long thresholdMillis;
    
    public LogThrottle(Logger log, long thresholdMillis) {
        keyToTimestamp = Collections.synchronizedMap(new HashMap());
        this.log = log;
        this.thresholdMillis = thresholdMillis;
    }
    
    public boolean isKeyEnabled (Object key) {
        long now = System.currentTimeMillis();
        Long prevTimestamp = (Long)keyToTimestamp.get(key);
        // Strictly greater: with threshold 1000 and a last log at 5000, a check at 6000 fails and
        // one at 6001 passes.
        return (prevTimestamp == null || (now - prevTimestamp.longValue() > thresholdMillis));
    }

    public void warn (Object key, Object msg) {
        long now = System.currentTimeMillis();
        Long prevTimestamp = (Long)keyToTimestamp.get(key);
        if (prevTimestamp == null || (now - prevTimestamp.longValue() > thresholdMillis)) {
            // Only logged calls update the stamp, so suppressed calls do not extend the quiet
            // period.
            keyToTimestamp.put(key, new Long(now));
            log.warn(msg);
        }
    }
    
    public void warn (String key, Object msg, Throwable t) {
        long now = System.currentTimeMillis();
        Long prevTimestamp = (Long)keyToTimestamp.get(key);
        if (prevTimestamp == null || (now - prevTimestamp.longValue() > thresholdMillis)) {
            keyToTimestamp.put(key, new Long(now));
            log.warn(msg, t);
        }
    }
    
}
