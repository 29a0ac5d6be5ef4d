/*
 * Covers three things. MultiMap must hold a set of values per key, with counts, lookups, removal
 * and bulk adds. Two MultiMaps compared from two threads in opposite order must finish within the
 * timeout. BlockingQueue must keep first-in first-out order while it grows, and dequeue must block
 * on an empty queue.
 */
package com.db.reflex.reflexIIutils;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class CollectionsTest
{
    /**
     * Builds a HashSet so that results compare without regard to order.
     */
    private static HashSet set(Object[] items)
    {
        return new HashSet(Arrays.asList(items));
    }

    @Test
    public void multiMapHoldsSeveralValuesPerKey()
    {
        MultiMap m = new MultiMap();
        m.put("EURUSD", "EBS");
        m.put("EURUSD", "Reuters");
        m.put("EURUSD", "EBS");
        m.put("USDJPY", "EBS");
        // size counts distinct key/value pairs: EURUSD holds {EBS, Reuters} (the repeated EBS adds
        // nothing) and USDJPY holds {EBS}, so 2 + 1 = 3.
        assertEquals(3, m.size());
        assertTrue(m.contains("EURUSD", "Reuters"));
        assertFalse(m.contains("USDJPY", "Reuters"));
        assertTrue(m.containsValue("Reuters"));
        assertEquals(set(new Object[] {"EBS", "Reuters"}), m.getSetSnapshot("EURUSD"));
        // values() is one set over all keys, so EBS, held under both keys, appears once.
        assertEquals(set(new Object[] {"EBS", "Reuters"}), m.values());
        assertEquals(3, m.entrySet().size());
        // Rebuilding from the list of entries must give an equal map, so entrySet holds one entry
        // per pair.
        assertEquals(m, MultiMap.buildMultiMap(Arrays.asList(m.entrySet().toArray())));

        // removeItem returns the value it removed, and null when the pair is already gone.
        assertEquals("Reuters", m.removeItem("EURUSD", "Reuters"));
        assertNull(m.removeItem("EURUSD", "Reuters"));
        // Only EBS is left under EURUSD, so remove returns that value and drops the key.
        assertEquals("EBS", m.remove("EURUSD"));
        assertFalse(m.containsKey("EURUSD"));
        assertNull(m.get("EURUSD"));

        m.putAll("USDJPY", set(new Object[] {"Reuters", "Currenex"}));
        // removeAll returns the whole set for the key: EBS from earlier plus the two just added.
        assertEquals(set(new Object[] {"EBS", "Reuters", "Currenex"}), m.removeAll("USDJPY"));
        assertTrue(m.isEmpty());
        assertNull(m.removeAll("USDJPY"));

        // A null value is accepted; remove then returns null and the key is gone.
        m.put("GBPUSD", null);
        assertNull(m.remove("GBPUSD"));
        assertFalse(m.containsKey("GBPUSD"));
    }

    /**
     * Each thread compares the maps with receiver and argument swapped, 20000 times each. Any
     * locking of both maps in call order would have many chances to deadlock here. The timeout
     * turns such a hang into a failure.
     */
    @Test(timeout = 10000)
    public void comparingTwoMapsBothWaysAtOnceDoesNotDeadlock() throws Exception
    {
        final MultiMap a = new MultiMap();
        final MultiMap b = new MultiMap();
        a.put("EURUSD", "EBS");
        b.put("EURUSD", "EBS");
        Thread other = new Thread()
        {
            public void run()
            {
                for (int i = 0; i < 20000; i++)
                    b.equals(a);
            }
        };
        // A daemon thread cannot keep the JVM alive if it stays stuck after a failure.
        other.setDaemon(true);
        other.start();
        for (int i = 0; i < 20000; i++)
            assertTrue(a.equals(b));
        other.join();
    }

    @Test
    public void queueIsFirstInFirstOutAndGrows()
    {
        BlockingQueue q = new BlockingQueue();
        for (int i = 0; i < 100; i++)
            q.enqueue(new Integer(i));
        for (int i = 0; i < 60; i++)
            assertEquals(new Integer(i), q.dequeue());
        // wraps round the end of the buffer, then grows past 128
        for (int i = 100; i < 400; i++)
            q.enqueue(new Integer(i));
        // 100 enqueued less 60 dequeued leaves 40, and 300 more gives 340; getMaxSize must read
        // 340 too, the most the queue has held here.
        assertEquals(340, q.getSize());
        assertEquals(340, q.getMaxSize());
        // Values 60 to 399 must come out in order across the wrap and the growth.
        for (int i = 60; i < 400; i++)
            assertEquals(new Integer(i), q.dequeue());
        assertEquals(0, q.getSize());
    }

    @Test
    public void dequeueWaitsForAnItem() throws Exception
    {
        final BlockingQueue q = new BlockingQueue();
        final Object[] got = new Object[1];
        Thread consumer = new Thread()
        {
            public void run()
            {
                got[0] = q.dequeue();
            }
        };
        consumer.start();
        // The pause lets the consumer reach dequeue; if it is still alive, it is blocked on the
        // empty queue rather than having returned.
        Thread.sleep(100);
        assertTrue(consumer.isAlive());
        q.enqueue("deal");
        // The join has a bound, so a wakeup that never comes fails the assert instead of hanging
        // the run.
        consumer.join(5000);
        assertEquals("deal", got[0]);
    }
}
