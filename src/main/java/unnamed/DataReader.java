/*
 * Static helpers that read one signed byte or one little-endian 16-bit value from a stream,
 * returning 0 when any read fails.
 */
package unnamed;

import java.io.DataInputStream;

public final class DataReader {

    public static byte readByte(DataInputStream is) {
        try { return is.readByte(); } catch (Exception e) { return 0; }
    }

    public static short readShort(DataInputStream is) {
        try {
            byte lo = is.readByte();
            byte hi = is.readByte();
            return (short) (((hi & 0xFF) << 8) | (lo & 0xFF));
        } catch (Exception e) { return 0; }
    }
}
