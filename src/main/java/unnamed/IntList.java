package unnamed;

public final class IntList {

    public int items[];
    private int size;

    public IntList() {
        this(16, (byte)0);
    }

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
            int i = size + 1;
            if (i > items.length) {
                int j = items.length << 1;
                if (j < i)
                    j = i;
                int ai[] = new int[j];
                System.arraycopy(items, 0, ai, 0, Math.min(items.length, j));
                items = ai;
            }
        }
        items[size++] = value;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof IntList) {
            IntList intlist = (IntList)obj;
            int comparison = 0;
            int ai[] = items;
            int aci[] = intlist.items;
            if(ai == aci)
                comparison = 0;
            else if(ai == null)
                comparison = -1;
            else if(aci == null)
                comparison = 1;
            else if((comparison = size - intlist.size) == 0) {
                int i = 0;
                do {
                    if(i >= size)
                        break;
                    if((comparison = ai[i] - aci[i]) != 0) {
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
