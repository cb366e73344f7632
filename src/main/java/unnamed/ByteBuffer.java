/*
 * Byte array plus position fields; clear, which the constructor also runs, drops the array, sets
 * start and end to -1 and the rest to 0.
 */
package unnamed;

public final class ByteBuffer {
    public byte[]data = null;
    public int offset;
    public int start;
    public int end;
    public int flags;
    public int count;
    public ByteBuffer() {
        clear();
    }
    public final void clear() {
        if(data != null)
            data = null;
        offset = 0;
        start = -1;
        end = -1;
        flags = 0;
        count = 0;
    }
}
