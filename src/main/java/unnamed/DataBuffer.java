/*
 * Holds a byte array and its length; release nulls and zeroes both.
 */
package unnamed;

public final class DataBuffer {
	public int length;
	public byte[] bytes;

	public DataBuffer() {
        release();
	}

	public final void release() {
        bytes = null;
        length = 0;
	}
}
