/*
 * Reads bytes from a source chosen by sourceType: an in-memory ByteChunk, an InputStream, or
 * another StreamReader it delegates to. openResource and openBytes set up an in-memory source,
 * record its length and return the result of onOpened, so a subclass can check or parse the data
 * there. available, read and seek dispatch on the type, following nested readers to the end of the
 * chain, and readShort builds little-endian values from readByte. openBytes closes any previous
 * source first, while openResource overwrites the fields without closing.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class StreamReader {
    /**
     * 0 means closed, 1 a ByteChunk, 2 an InputStream and 3 a nested StreamReader.
     */
    private byte sourceType = 0;
    private Object source = null;
    /**
     * Byte count of the opened data; seek treats it as the end position for both byte and stream
     * sources.
     */
    int length = 0;

    public final boolean openResource(int resourceId) {
        byte[] data;
        // A missing or empty resource returns false and leaves the current source in place.
        if((data = GameHost.loadResource(resourceId)) != null && data.length > 0) {
            this.source = new ByteChunk();
            ((ByteChunk)this.source).data = data;
            ((ByteChunk)this.source).position = 0;
            this.sourceType = 1;
            this.length = data.length;
            GameHost.collectGarbage();
            return this.onOpened();
        } else {
            return false;
        }
    }

    public final boolean openBytes(byte[] sourceBytes){
        this.close();
        if(sourceBytes != null && sourceBytes.length > 0) {
            this.source = new ByteChunk();
            ((ByteChunk)this.source).data = sourceBytes;
            ((ByteChunk)this.source).position = 0;
            this.sourceType = 1;
            this.length = sourceBytes.length;
            return this.onOpened();
        } else {
            return false;
        }
    }

    /**
     * Walks nested readers in a loop instead of recursing; with 10 bytes and position 4 it returns
     * 6, and a closed reader returns 0.
     */
    public final int available() {
        try {
            StreamReader reader = this;

            while(true) {
                switch (reader.sourceType) {
                    case 1:
                        return ((ByteChunk) reader.source).data.length - ((ByteChunk) reader.source).position;
                    case 2:
                        return ((InputStream) reader.source).available();
                    case 3:
                        reader = (StreamReader) reader.source;
                        break;
                    default:
                        return 0;
                }
            }
        } catch(Throwable thrown) {
            // Checked exceptions from the stream are rethrown unchecked.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Only the data reference of a byte chunk is dropped; if closing a stream throws an
     * IOException, it is printed and the reader is still marked closed with length 0.
     */
    public final void close() {
        try {
            switch(this.sourceType) {
                case 1:
                    ((ByteChunk)this.source).data = null;
                    break;
                case 2:
                    ((InputStream)this.source).close();
            }
        } catch(IOException e) {
            e.printStackTrace();
        }

        this.sourceType = 0;
        this.source = null;
        this.length = 0;
    }

    protected boolean onOpened() {
        return true;
    }

    /**
     * Copies into buffer from index 0 and returns the count copied; a stream source returns the
     * stream's own result, which is -1 at its end, and a closed reader returns 0.
     */
    public final int read(byte[] buffer, int count) {
        int readCount = 0;
        switch(this.sourceType) {
            case 1:
                // With 10 bytes at position 7 and count 5, readCount is 3, count is trimmed to 3,
                // and position moves to 10.
                if((readCount = ((ByteChunk)this.source).data.length - ((ByteChunk)this.source).position) > count) {
                    readCount = count;
                } else {
                    count = readCount;
                }

                System.arraycopy(((ByteChunk)this.source).data, ((ByteChunk)this.source).position, buffer, 0, count);
                if(readCount > 0) {
                    ((ByteChunk)this.source).position += readCount;
                }
                break;
            case 2:
                try {
                    readCount = ((InputStream)this.source).read(buffer, 0, count);
                } catch(IOException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                readCount = ((StreamReader)this.source).read(buffer, count);
        }

        return readCount;
    }

    /**
     * Mode 0 seeks from the start, mode 1 from the end and mode 2 from the current position, and
     * byte positions are capped at length. With length 10, seek(1, -3) gives 7, while seek(1, 0)
     * or an offset reaching past the start gives 10; from 7, seek(2, 5) gives 10.
     */
    public final void seek(int mode, int offset) {
        try {
            StreamReader reader = this;

            while(true) {
                switch(reader.sourceType) {
                    case 1:
                        switch(mode) {
                            case 0:
                                ((ByteChunk)reader.source).position = reader.length > offset?offset:reader.length;
                                return;
                            case 1:
                                if(offset >= 0 || -offset >= reader.length) {
                                    ((ByteChunk)reader.source).position = reader.length;
                                    return;
                                }

                                ((ByteChunk)reader.source).position = reader.length + offset;
                                return;
                            case 2:
                                ((ByteChunk)reader.source).position = reader.length > ((ByteChunk)reader.source).position + offset?((ByteChunk)reader.source).position + offset:reader.length;
                            default:
                                return;
                        }
                    case 2:
                        switch(mode) {
                            case 0:
                                // Without mark support, mode 0 does nothing on a stream.
                                if(((InputStream)reader.source).markSupported()) {
                                    ((InputStream)reader.source).reset();
                                    ((InputStream)reader.source).skip(offset);
                                }
                                return;
                            case 1:
                                ((InputStream)reader.source).reset();
                                if(offset >= 0 || -offset >= reader.length) {
                                    ((InputStream)reader.source).skip(reader.length);
                                    return;
                                }

                                ((InputStream)reader.source).skip(reader.length + offset);
                                return;
                            case 2:
                                // A backward move becomes a rewind plus an absolute skip: with
                                // length 100 and 40 bytes available the position is 60, so offset
                                // -10 becomes 50 before the skip.
                                if(offset < 0) {
                                    offset += reader.length - ((InputStream)reader.source).available();
                                    ((InputStream)reader.source).reset();
                                }

                                ((InputStream)reader.source).skip(offset);
                            default:
                                return;
                        }
                    case 3:
                        reader = (StreamReader)reader.source;
                        break;
                    default:
                        return;
                }
            }
        } catch(Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * When no byte is left, read copies nothing and the new buffer's 0 is returned.
     */
    public final byte readByte() {
        byte[] buffer = new byte[1];
        this.read(buffer, 1);
        return buffer[0];
    }

    /**
     * The low byte comes first and & 255 stops sign extension, so bytes 52 then 18 give 4660;
     * results from 32768 upward turn negative in the short.
     */
    public final short readShort() {
        short value = 0;
        value = (short)(value | this.readByte() & 255);
        value = (short)(value | (this.readByte() & 255) << 8);
        return value;
    }

    // rethrows checked stream exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // It never returns normally; the RuntimeException return type only lets callers write
        // throw in front of the call.
        throw (T) thrown;
    }
}
