/*
 * Tests ResourceLoader against pack files written beside the test classes, reading entries back by
 * id. Each id puts a chunk number above bit 10 and an entry index below it. Chunks 61 and 62 cover
 * both 4-byte and 2-byte size formats.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

public class ResourcePackTest {

    // Writes /RP<chunk>.rp next to the test classes: flag (bit 0: 4-byte sizes), count, sizes, kinds, data length, data
    static void writePack(int chunk, boolean wide, byte[][] entries, byte[] kinds) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(wide ? 1 : 0);
        // writeChar stores the entry count as an unsigned 16-bit value, so counts range over 0 to
        // 65535.
        out.writeChar(entries.length);
        int length = 0;
        for (int i = 0; i < entries.length; ++i) {
            if (wide) {
                out.writeInt(entries[i].length);
            } else {
                // Narrow packs keep each size in 2 bytes, so only sizes up to 65535 fit.
                out.writeShort(entries[i].length);
            }
            length += entries[i].length;
        }
        out.write(kinds);
        // The total is the sum of entry sizes; for chunk 61 it is 3 + 0 + 2 = 5.
        out.writeInt(length);
        for (int i = 0; i < entries.length; ++i) {
            out.write(entries[i]);
        }
        File dir = new File(ResourcePackTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        FileOutputStream file = new FileOutputStream(new File(dir, "RP" + chunk + ".rp"));
        file.write(bytes.toByteArray());
        file.close();
        ResourceLoader.clearCache();
    }

    @Test
    public void readsEntriesAndSizes() throws Exception {
        writePack(61, true, new byte[][]{{1, 2, 3}, {}, {4, 5}}, new byte[]{7, 0, 9});
        writePack(62, false, new byte[][]{{6}, {7, 8, 9, 10}}, new byte[]{0, 3});
        // 61 << 10 is 62464, entry 0 of chunk 61; adding 2 selects {4, 5}.
        int id = 61 << 10;
        assertArrayEquals(new byte[]{4, 5}, ResourceLoader.loadBytes(id + 2));
        assertArrayEquals(new byte[0], ResourceLoader.loadBytes(id + 1));
        // Another chunk replaces the cached one; 2-byte sizes
        assertArrayEquals(new byte[]{7, 8, 9, 10}, ResourceLoader.loadBytes((62 << 10) + 1));
        // Entry 0 is {1, 2, 3}: after one byte is read and two are skipped, the stream is at its
        // end and read returns -1.
        DataInputStream in = ResourceLoader.openStream(id);
        assertEquals(1, in.readByte());
        in.skip(2);
        assertEquals(-1, in.read());
    }
}
