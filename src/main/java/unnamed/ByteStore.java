/*
 * Record of a byte-array name with flag, offset, length and count fields; hasFlag is true only
 * when every bit of the mask is set, and reset clears them all.
 */
package unnamed;

public final class ByteStore
{
    public byte[] name;
    public int flags;
    public int offset;
    public int length;
    public int count;

    public ByteStore() {
        reset();
    }

    public final boolean hasFlag(int mask)
    {
        return ((this.flags & mask) == mask) ? true : false;
    }

    public final void reset()
    {
        this.name = null;
        this.flags = 0;
        this.offset = 0;
        this.length = 0;
        this.count = 0;
    }
}
