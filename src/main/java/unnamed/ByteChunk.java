/*
 * Pairs a byte array with an int position, both left at defaults.
 */
package unnamed;

final class ByteChunk {
	byte[] data;
	int position;

	private ByteChunk(byte marker) {
	}

	ByteChunk() {
		this((byte)0);
	}
}
