package unnamed;

/**
 * A chained hash map that rejects null keys and values.
 */
public class ObjectMap
{
    /**
     * The table of buckets.
     */
    HashNode[] buckets;

    /**
     * Load factor (size / bucket count) expressed as percent.
     */
    private final int loadPercent;

    /**
     * Number of entries in the hash map.
     */
    int size;

    /**
     * Whether bucket count is a power of two.
     */
    private final boolean powerOfTwo;

    public ObjectMap()
    {
        this(16, 75);
    }

    public ObjectMap(int initCap, int loadPercent)
    {
        if (initCap <= 0) throw new IllegalArgumentException();
        // Capacity is scaled by the load factor with integer division: (16, 75) gives 21 buckets.
        // loadPercent must be non-zero.
        initCap = initCap * 100 / loadPercent;
        int cap = 1;
        while (initCap > cap) cap <<= 1;
        // Masking is used only when the scaled capacity is exactly a power of two. For example,
        // (16, 100) gives 16 buckets, while 21 uses modulo.
        powerOfTwo = (cap == initCap);

        buckets = new HashNode[initCap];
        this.loadPercent = loadPercent;
    }

    /**
     * Maps the given key to the given value.
     * @param key   hash table key.
     * @param value value to be associated with the key.
     * @return previous value for the key or null if no such value existed.
     */
    public Object put(Object key, Object value)
    {
        if (key == null || value == null)
            throw new IllegalArgumentException("HashMap cannot accept null key [" + key + "] or value [" + value + "].");

        // Checked before every put, including replacements. With 21 buckets at 75%, the map
        // rehashes when a put finds 16 entries (1600/21 = 76).
        if (size * 100 / buckets.length > loadPercent) rehash();

        int hash = key.hashCode();
        int i;
        if (powerOfTwo)
            i = (hash & ~0x80000000) & (buckets.length - 1);
        else
            i = (hash & ~0x80000000) % buckets.length;

        HashNode bucket = buckets[i];
        if (bucket == null)
        {
            buckets[i] = new HashNode(hash, key, value);
            ++size;
            return null;
        }

        HashNode previous = bucket;
        do
        {
            // An existing key keeps its node and the size is unchanged. A new key is appended at
            // the end of the chain.
            if (bucket.key.equals(key))
            {
                Object old = bucket.value;
                bucket.value = value;
                return old;
            }
            previous = bucket;
            bucket = bucket.next;
        }
        while (bucket != null);

        previous.next = new HashNode(hash, key, value);
        ++size;
        return null;
    }

    /**
     * Returns the value mapped from the given key.
     * @param key hashtable key whose mapped value to lookup, cannot be <code>null</code>.
     * @return the value to which this map maps the specified key, or <code>null</code> if the map contains no mapping for this key.
     */
    public Object get(Object key)
    {
        // Null keys are rejected here just as in put.
        if (key == null) throw new IllegalArgumentException();

        int i;
        if (powerOfTwo)
            i = (key.hashCode() & ~0x80000000) & (buckets.length - 1);
        else
            i = (key.hashCode() & ~0x80000000) % buckets.length;

        HashNode bucket = buckets[i];
        if (bucket == null) return null;
        do
        {
            if (bucket.key.equals(key)) return bucket.value;
            bucket = bucket.next;
        }
        while (bucket != null);

        return null;
    }

    /** Removes all the mappings from this map. */
    public void clear()
    {
        for (int i = 0; i < buckets.length; i++)
        {
            // The bucket array keeps its current length.
            buckets[i] = null;
        }
        size = 0;
    }

    /**
     * Returns a new array containing the values of this hashtable.
     * The array has elements in no particular order and a length equal to the number of entries.
     * @return an array containing the hashtable values.
     */
    public Object[] values()
    {
        return fillValues(new Object[size]);
    }

    /**
     * A variant of <code>values()</code> method that enables the user to pass his own array of values.
     * The array must be large enough to hold all the values.
     * @param array the array object to be filled with the values
     * @return the passed array filled with the collection values
     * @see #values()
     */
    public Object[] fillValues(Object[] array)
    {
        int k = 0;
        for (int i = 0, len = buckets.length; i < len; i++)
        {
            HashNode bucket = buckets[i];
            while (bucket != null)
            {
                // Throws ArrayIndexOutOfBoundsException if the array is shorter than size. The
                // order follows the buckets, then each chain.
                array[k++] = bucket.value;
                bucket = bucket.next;
            }
        }
        return array;
    }

    /**
     * Returns a new array containing the keys of this hashtable. Each key occupies one array element.
     * The array has no particular order and a length equal to the number of entries.
     */
    public Object[] keys()
    {
        return fillKeys(new Object[size]);
    }

    /**
     * A variant of the keys() method that enables the user to pass his own array.
     * The array must be large enough to hold all the keys.
     * @param array the provided array to be filled with the keys
     * @return the passed array.
     * @see #keys()
     */
    public Object[] fillKeys(Object[] array)
    {
        int k = 0;
        for (int i = 0, len = buckets.length; i < len; i++)
        {
            HashNode bucket = buckets[i];
            while (bucket != null)
            {
                array[k++] = bucket.key;
                bucket = bucket.next;
            }
        }
        return array;
    }

    public String toString()
    {
        // The initial capacity is a rough guess of 23 characters per entry.
        StringBuffer sb = new StringBuffer(size * 23);
        sb.append(super.toString()).append("{\n");
        Object[] vals = values();
        for (int i = 0; i < vals.length; i++)
        {
            sb.append(vals[i]).append('\n');
        }
        sb.append('}');
        return sb.toString();
    }

    /**
     * Rehashes the elements of this map. Called internally when the load factor of the hash table is exceeded.
     */
    private void rehash()
    {
        final int newLen;
        // Doubling keeps a power of two a power of two (16 to 32). Other lengths become 2n-1 (21
        // to 41).
        if (powerOfTwo)
            newLen = buckets.length << 1;
        else
            newLen = (buckets.length << 1) - 1;
        HashNode[] temp = new HashNode[newLen];
        for (int j = 0; j < buckets.length; j++)
        {
            HashNode e = buckets[j];
            while (e != null)
            {
                final int i;
                if (powerOfTwo)
                    i = (e.hash & ~0x80000000) & (newLen - 1);
                else
                    i = (e.hash & ~0x80000000) % newLen;
                // Each node is appended to the tail of its new chain, so the relative order within
                // a chain is preserved.
                HashNode tail = temp[i];
                if (tail == null)
                {
                    temp[i] = e;
                }
                else
                {
                    while (tail.next != null)
                    {
                        tail = tail.next;
                    }
                    tail.next = e;
                }
                // e.next still points into the old chain here. It must be read before it is
                // cleared.
                HashNode next = e.next;
                e.next = null;
                e = next;
            }
        }
        buckets = temp;
    }

}
