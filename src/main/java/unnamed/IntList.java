/*
 * A growable int list whose backing array is public. add doubles the array when it is full, equals
 * compares only the first size entries, and toString prints them in brackets.
 */
package unnamed;

public final class IntList {

    /**
     * Only the first size entries hold values; the rest is spare capacity left at whatever it
     * held.
     */
    public int items[];
    private int size;

    public IntList() {
        this(16, (byte)0);
    }

    /**
     * Capacity below 1 is raised to 1, so 0 or -5 gives a one-slot array that doubling can still
     * grow.
     */
    public IntList(int initialCapacity, byte dummy) {
        this(Math.max(1, initialCapacity));
    }

    private IntList(int initialCapacity) {
        if (initialCapacity < 0)
            throw new IllegalArgumentException("Illegal Capacity: " +
                    initialCapacity);

        items = new int[initialCapacity];
        size = 0;
    }

    public final void add(int value) {
        while (size >= items.length) {
            int minCapacity = size + 1;
            if (minCapacity > items.length) {
                // Doubling gives at least size + 1 slots, so the loop runs once per growth: the
                // 17th add turns 16 slots into 32, and all old values are copied.
                int capacity = items.length << 1;
                if (capacity < minCapacity)
                    capacity = minCapacity;
                int grown[] = new int[capacity];
                System.arraycopy(items, 0, grown, 0, Math.min(items.length, capacity));
                items = grown;
            }
        }
        items[size++] = value;
    }

    /**
     * Lists are equal when they share one array, or when sizes match and each stored value
     * matches. Spare capacity is ignored, so [1, 2] in 16 slots equals [1, 2] in 4. A null or a
     * non-IntList is never equal.
     */
    public final boolean equals(Object obj) {
        if (obj instanceof IntList) {
            IntList other = (IntList)obj;
            int comparison = 0;
            int otherItems[] = other.items;
            if(items == otherItems)
                comparison = 0;
            else if(items == null)
                comparison = -1;
            else if(otherItems == null)
                comparison = 1;
            else if((comparison = size - other.size) == 0) {
                int i = 0;
                do {
                    if(i >= size)
                        break;
                    if((comparison = items[i] - otherItems[i]) != 0) {
                        comparison = comparison < 0 ? -1 : 1;
                        break;
                    }
                    i++;
                } while(true);
            }
            if(comparison == 0)
                return true;
        }
        return false;
    }

    /**
     * Prints like [1, 2, 3], and [] when empty.
     */
    public final String toString() {
        if (size == 0)
            return "[]";

        StringBuffer sb = new StringBuffer();
        sb.append('[');
        int i;
        for (i = 0; i < size; i++) {
            if(i != 0)
                sb.append(", ");
            sb.append(items[i]);
        }

        sb.append(']');
        return sb.toString();
    }

}
