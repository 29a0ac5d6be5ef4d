package com.db.reflex.reflexIIutils;

import java.util.HashMap;
import java.util.Map;

/** Ensures functions or codeblocks only get run at a particular rate, tracked separately per key. */
public class IntervalVerifier {
    private Map intervals = new HashMap();
    private long interval;

    /** Constructor specifies the maximum runtime rate of the objects that use this. */
    public IntervalVerifier(long interval) {
        this.interval = interval;
    }

    /** Is the interval expired?<br>
     * If the interval has passed, take the current time as the new benchmark interval date and return true.
     * @param source identifier for one of the places calling this.
     * @param ccyPair Identifier for the particular within this.<br>
     *  This way we can ensure each point is called at least once, even if it changes.
     * @return Whether the interval has passed since we last ran and returned true. */
    public synchronized boolean isExpired(String source, String ccyPair) {
        long time = System.currentTimeMillis();
        // Source and pair are joined with a dot, one timestamp per combination; a null part is
        // appended as "null".
        String key = new StringBuffer().append(source).append(".").append(ccyPair).toString();
        Long last = (Long) intervals.get(key);
        // A key not seen before counts from 0, so its first call returns true.
        long lastTime = 0L;
        if (null != last) {
            lastTime = last.longValue();
        }
        // With interval 1000 and a last run at 5000, a call at 5999 gives false. A call at 6000
        // gives true and stores 6000.
        if (time - lastTime >= interval) {
            intervals.put(key, new Long(time));
            return true;
        }
        return false;
    }
}
