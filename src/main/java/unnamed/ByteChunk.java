package unnamed;

final class ByteChunk {
	byte[] data;
	int size;

	private ByteChunk(byte marker) {
	}

	ByteChunk() {
		this((byte)0);
	}
}
