package unnamed;

public final class DataBuffer {
	public int length;
	public byte[] bytes;

	public DataBuffer() {
        reset();
	}

	public final void reset() {
        bytes = null;
        length = 0;
	}
}
