/*
 * Reads and writes a shared static byte buffer in big-endian binary and stores whole buffers as
 * records of the RMS store "save". Chunk n is kept in record n + 1, because record IDs start at 1.
 * openChunk returns null when the store or the record is missing, and writeChunk adds empty
 * records until the one it needs exists. The read methods advance position and the write methods
 * advance writePosition, so callers must set buffer and its cursors before use.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

public final class Reader {
    public static byte[] buffer;
    public static int position;
    /** Write cursor of the write methods. */
    public static int writePosition;

    private static final String STORE = "save";

    private Reader() {
    }

    public static byte[] openChunk(int record) {
        byte[] data = null;
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, false);
            // getNextRecordID is one past the highest ID assigned, so this checks that the record
            // exists.
            if (record + 1 < store.getNextRecordID()) {
                data = store.getRecord(record + 1);
            }
            store.closeRecordStore();
        } catch (Exception e) {
        }
        return data;
    }

    public static void writeChunk(int record, byte[] data) {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            while (store.getNextRecordID() <= record + 1) {
                store.addRecord(null, 0, 0);
            }
            store.setRecord(record + 1, data, 0, data.length);
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    public static String readString() {
        // Each string carries a two-byte big-endian length before its bytes, which are decoded in
        // the platform's default encoding.
        int length = ((buffer[position] & 0xFF) << 8) | (buffer[position + 1] & 0xFF);
        position += 2;
        String s = new String(buffer, position, length);
        position += length;
        return s;
    }

    public static int readInt() {
        int value = ((buffer[position] & 0xFF) << 24) | ((buffer[position + 1] & 0xFF) << 16)
                | ((buffer[position + 2] & 0xFF) << 8) | (buffer[position + 3] & 0xFF);
        position += 4;
        return value;
    }

    public static byte readByte() {
        return buffer[position++];
    }

    public static boolean readBoolean() {
        return buffer[position++] != 0;
    }

    public static void writeString(String s) {
        byte[] bytes = s.getBytes();
        buffer[writePosition++] = (byte) (bytes.length >> 8);
        buffer[writePosition++] = (byte) bytes.length;
        System.arraycopy(bytes, 0, buffer, writePosition, bytes.length);
        writePosition += bytes.length;
    }

    public static void writeInt(int value) {
        buffer[writePosition++] = (byte) (value >> 24);
        buffer[writePosition++] = (byte) (value >> 16);
        buffer[writePosition++] = (byte) (value >> 8);
        buffer[writePosition++] = (byte) value;
    }

    public static void writeByte(byte value) {
        buffer[writePosition++] = value;
    }

    public static void writeBoolean(boolean value) {
        buffer[writePosition++] = (byte) (value ? 1 : 0);
    }
}
