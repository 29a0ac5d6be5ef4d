package com.db.reflex.reflexIIutils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A map holding a set of values per key. You can add an arbitrary number of objects against a single key. */
public class MultiMap implements Map {

    /**
     * Compound operations lock on this synchronized map itself. That is the monitor its own
     * methods use, so iteration and check-then-act steps stay consistent.
     */
    private final Map map = Collections.synchronizedMap(new HashMap());

    /** Returns the number of key-value mappings in this map. */
    public int size() {
        // Counts values, not keys. With a to {1,2} and b to {3}, size is 3 while keySet has 2
        // entries.
        synchronized (map) {
            int count = 0;
            for (Iterator i = map.values().iterator(); i.hasNext();) {
                Set s = (Set) i.next();
                count += s.size();
            }
            return count;
        }
    }

    /** Returns true if this map contains no key-value mappings. */
    public boolean isEmpty () {
        // Checks keys, so a key holding an empty set, left by put(k, null), makes this false even
        // though size is 0.
        return map.isEmpty();
    }

    /** Returns true if this map contains a mapping for the specified key. See Map.containsKey(Object). */
    public boolean containsKey (Object key) {
        return map.containsKey(key);
    }

    /** Returns true if this map maps one or more keys to the specified value. */
    public boolean containsValue (Object value) {
        synchronized (map) {
            Set s;
            for (Iterator i = map.values().iterator(); i.hasNext();) {
                s = (Set) i.next();
                if (s.contains(value)) return true;
            }
            return false;
        }
    }

    /** Returns true if this map maps the supplied key to the specified value. */
    public boolean contains (Object key, Object value) {
        synchronized (map) {
            Set s = (Set) map.get(key);
            return null != s && s.contains(value);
        }
    }

    /**
     * Returns the value to which this map maps the specified key. If more than one value is mapped to the supplied key, an arbitrary one of them is returned.
     * @return the value to which this map maps the specified key, or null if the map contains no mapping for this key.
     */
    public Object get (Object key) {
        synchronized (map) {
            Set s = (Set) map.get(key);
            if (s == null || s.isEmpty()) return null;
            // With several values, which one comes back follows HashSet iteration order.
            return s.iterator().next();
        }
    }

    /** Returns a Set view of the specified key. The backing map is returned and can be modified directly. */
    public Set getSet (Object key) {
        // Returns the live inner set, or null for an absent key. Writes to it change this map
        // directly, and no lock is taken here.
        return (Set) map.get(key);
    }

    /** Returns a Set containing a snapshot of the specified key mappings. The backing map is not returned and cannot be modified directly. */
    public Set getSetSnapshot (Object key) {
        synchronized (map) {
            Set s = (Set) map.get(key);
            // An absent key gives an empty set, never null.
            if (s == null) return new HashSet();
            return new HashSet(s);
        }
    }

    /** Associates the specified value with the specified key in this map. Null will be accepted. */
    public Object put (Object key, Object value) {
        synchronized (map) {
            // On an existing key the value, including null, joins its set. A new key with a null
            // value gets an empty set. This method always returns null.
            if (map.containsKey(key)) {
                Set s = (Set) map.get(key);
                s.add(value);
            } else {
                Set s;
                if (value != null) {
                    s = new HashSet(1);
                    s.add(value);
                } else {
                    s = new HashSet();
                }
                map.put(key, s);
            }
        }
        return null;
    }

    /** Removes the mapping for this key from this map if present. */
    public Object remove (Object key) {
        synchronized (map) {
            if ( !map.containsKey(key) ) return null;
            Set s = (Set) map.get(key);
            // Removes one arbitrary value. When the set is empty, o is null, nothing is removed,
            // and the empty key is dropped.
            Object o = s.isEmpty() ? null : s.iterator().next();
            s.remove(o);
            if (s.isEmpty()) map.remove(key);
            return o;
        }
    }

    /** Removes the specified mapping for this key from this map if present. */
    public Object removeItem (Object key, Object item) {
        synchronized (map) {
            if ( !map.containsKey(key) ) return null;
            Set s = (Set) map.get(key);
            if ( s.contains(item) ) {
                s.remove(item);
                // A key is dropped once its last value goes.
                if (s.isEmpty()) map.remove(key);
                return item;
            } else {
                return null;
            }
        }
    }

    /** Removes all the mappings for this key from this map if present. */
    public Set removeAll (Object key) {
        synchronized (map) {
            if ( !map.containsKey(key) ) return null;
            Set s = (Set) map.get(key);
            // The detached set is returned itself, not a copy.
            map.remove(key);
            return s;
        }
    }

    /**  Copies all the mappings from the specified map to this map. The effect of this call is equivalent to that of calling put(k, v) on this map once for each mapping from key k to value v in the specified map.  */
    public void putAll (Map t) {
        // put takes the same lock again, which Java monitors allow. If t is a MultiMap, its
        // entrySet yields every pair, so all values are copied.
        synchronized (map) {
            for (Iterator i = t.entrySet().iterator(); i.hasNext();) {
                Entry e = (Entry) i.next();
                put(e.getKey(), e.getValue());
            }
        }
    }

    /**
     * Associates all the specified values with the specified key in this map. Null will be accepted.
     * @param key the key to store the values against
     * @param values A Set containing the values you want to store against this key
     */
    public void putAll (Object key, Set values) {
        synchronized (map) {
            // Existing sets are extended in place. A new key stores a copy, so later changes to
            // the caller's set do not reach this map.
            Set s = getSet(key);

            if (s != null) // Key exists
                s.addAll(values);
            else
                // Key doesn't exist, add mappings for all items.
                this.map.put(key, new HashSet(values));
        }
    }

    /** Removes all mappings from this map. */
    public void clear () {
        this.map.clear();
    }

    /** A Set view of the keys contained in this map. The returned Set does not back the original, so you can modify it without it having adverse effects on the parent MultiMap. */
    public Set keySet () {
        synchronized (map) {
            // Returns a copy, so callers can iterate it without holding the lock.
            return new HashSet(this.map.keySet());
        }
    }

    /** A Collection view of the values contained in this map. Changes to the collection returned will not modify the parent MultiMap */
    public Collection values () {
        synchronized (map) {
            // Values shared by several keys appear once. With a to {1} and b to {1}, the result is
            // {1} while size is 2.
            Collection result = new HashSet();
            for (Iterator i = map.values().iterator(); i.hasNext();) {
                Set s = (Set) i.next();
                result.addAll(s);
            }
            return result;
        }
    }

    /** A Set view of the mappings contained in this map. The returned set will be a Set of MultiMapEntry which implement Map.Entry. */
    public Set entrySet () {
        // One entry per key-value pair. Setting a value on an entry changes only the snapshot.
        synchronized (map) {
            Set result = new HashSet();
            for (Iterator i = map.entrySet().iterator(); i.hasNext();) {
                Entry e = (Map.Entry) i.next();
                Set s = (Set) e.getValue();
                for (Iterator j = s.iterator(); j.hasNext();) {
                    result.add(new MultiMapEntry(e.getKey(), j.next()));
                }
            }
            return result;
        }
    }

    /** Two MultiMaps are equal when they hold the same key-value mappings. */
    public boolean equals (Object o) {
        if (!(o instanceof MultiMap)) return false;
        // Only one map's lock is held at a time, so a.equals(b) and b.equals(a) running in two
        // threads cannot deadlock.
        Set other = ( (MultiMap) o).entrySet();     // a snapshot taken under the other map's lock alone
        synchronized (map) {
            return entrySet().equals(other);
        }
    }

    public int hashCode () {
        // Hashes the inner map of key to value set.
        return this.map.hashCode();
    }

    public class MultiMapEntry implements Entry {

        private Object key, value;

        private MultiMapEntry(Object key, Object value) {
            this.key = key;
            this.value = value;
        }

        public int hashCode() {
            int result;
            result = (key != null ? key.hashCode() : 0);
            result = 31 * result + (value != null ? value.hashCode() : 0);
            return result;
        }

        public boolean equals (Object o) {
            Entry e1 = (Entry) o;
            return (e1.getKey() == null ? getKey() == null : e1.getKey().equals(getKey()))
                       && (e1.getValue() == null ? getValue() == null : e1.getValue().equals(getValue()));
        }

        public Object getKey () {
            return this.key;
        }

        public Object getValue () {
            return this.value;
        }

        public Object setValue (Object value) {
            Object old = this.value;
            this.value = value;
            return old;
        }

    }

    public static MultiMap buildMultiMap (List entries ){
        MultiMap m = new MultiMap();
        Iterator iter = entries.iterator();
        while ( iter.hasNext() ){
            Entry el = (Entry) iter.next();
            m.put(el.getKey(), el.getValue() );
        }
        return m;
    }

    /**
     * Copies one get result per key. When given a MultiMap, that is one arbitrary value per key,
     * not all of them.
     */
    public static MultiMap buildMultiMap (Map entries ){
        MultiMap m = new MultiMap();
        Iterator iter = entries.keySet().iterator();
        while ( iter.hasNext() ){
            Object key = iter.next();
            Object value = entries.get(key);
            m.put(key, value );
        }
        return m;
    }
}
