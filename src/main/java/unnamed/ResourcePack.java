/*
 * Serves resource entries out of packed files, one file per chunk: an id's bits from bit 10 up
 * pick the chunk, and its low ten bits pick the entry. loadChunk reads that chunk's header, which
 * holds the entry sizes, the entry kinds and, when streaming is set, all the entry bytes, and it
 * does so only when the chunk changes. getImage, readBytes and openStream then slice one entry out
 * of the loaded bytes, starting at the sum of the sizes of the entries before it.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class ResourcePack {

	public final Image getImage(final int id) {
		loadChunk(id);
		// The low ten bits index the entry, so a chunk holds at most 1024 entries; for example, id
		// 0x0405 is entry 5 of chunk 1.
		final int pos = id & 0x3FF;
		return ResourceLoader.createImageFromBytes(getChunkData(pos), getOffset(pos), sizes[pos]);
	}

	public final byte[] readBytes(final int id) {
		loadChunk(id);
		final int pos = id & 0x3FF;
		final byte[] b = new byte[sizes[pos]];
		// When the whole chunk is in memory, the entry is copied from data. Otherwise it is read
		// from a separate per-entry resource, built from the loaded chunk and the entry index.
		if (inMemory) {
			System.arraycopy(data, getOffset(pos), b, 0, b.length);
		} else {
			DataInputStream stream = openResource(buildResourcePath(loadedChunk, pos));
			try {
				stream.readFully(b, 0, b.length);
			} catch (Exception e) {
				throw new RuntimeException(e.toString());
			} finally {
				try {
					stream.close();
				} catch (Exception e2) {
				}
			}
		}
		return b;
	}

	public final DataInputStream openStream(final int id) {
		loadChunk(id);
		final int pos = id & 0x3FF;
		return ResourceLoader.openBytesStream(getChunkData(pos), getOffset(pos), sizes[pos]);
	}

	/**
	 * When the chunk is in memory, the offset is the sum of the sizes of all earlier entries: with
	 * sizes {10, 20, 5}, entry 2 starts at 30. Otherwise the offset is 0, because the bytes come
	 * from the entry's own resource.
	 */
	private int getOffset(final int pos) {
		loadChunk(pos);
		int id = pos & 0x3FF;
		int offset = 0;
		if (inMemory) {
			while (--id >= 0) {
				offset += sizes[id];
			}
			return offset;
		}
		return offset;
	}

	public final byte getKind(final int id) {
		loadChunk(id);
		return kinds[id & 0x3FF];
	}

	private byte[] getChunkData(final int id) {
		loadChunk(id);
		if (inMemory) {
			return data;
		}
		return readBytes(id);
	}

	private void loadChunk(final int id) {
		int chunk;
		// Chunk 0 never triggers a load, and neither does the chunk already loaded, so repeated
		// calls on the same chunk reuse the header.
		if ((chunk = id >> 0x0A) != 0 && chunk != loadedChunk) {
			clear();
			if (chunk > 0) {
				try {
					inMemory = true;
					streaming = true;
					DataInputStream is;
					if ((is = openResource(buildResourcePath(chunk, -1))) != null) {
						readHeader(is);
						is.close();
					}
				} catch (Exception e) {
				}
				// loadedChunk is recorded even when the resource is missing or fails to read; in
				// that case sizes and kinds stay null after clear().
				loadedChunk = chunk;
			}
		}
	}

	private boolean readHeader(final DataInputStream is) {
		clear();
		loadedChunk = 0;
		try {
			// The shift applies after the addition, so a low bit of 0 gives 2 bytes per size and a
			// low bit of 1 gives 4 bytes.
			final int bytes = 1 + (is.read() & 1) << 1;
			final char entries;
			final byte[] table = new byte[bytes * (entries = is.readChar())];
			is.readFully(table);

			sizes = new int[entries];
			int p = 0, i, j;
			for (i = 0; i < entries; i++) {
				for (j = bytes - 1; j >= 0; j--) {
					// Each size is read big-endian: with 2 bytes {0x01, 0x2C}, the value is
					// 0x012C, which is 300.
					sizes[i] |= (table[p++] & 0xFF) << (j << 3);
				}
			}

			kinds = new byte[entries];
			is.readFully(kinds);

			// Only in streaming mode does the header carry the entry bytes themselves, behind a
			// 4-byte length.
			if (streaming) {
				data = new byte[is.readInt()];
				is.readFully(data);
			}

			return true;

		} catch (Exception e) {
			clear();
		}
		return false;
	}

	public final void clear() {
		sizes = null;
		kinds = null;
		data = null;
		loadedChunk = -1;
	}

	private DataInputStream openResource(final String resource) {
		InputStream is;
		if ((is = getClass().getResourceAsStream(resource)) != null) {
			return new DataInputStream(is);
		}
		return null;
	}

	/**
	 * The path has the form "/RP" + chunk, then "part" + index when an entry part is wanted, then
	 * ".rp"; for example, chunk 2, part 7 gives "/RP2part7.rp". It reuses one static buffer.
	 */
	private static String buildResourcePath(final int chunk, final int part) {
		nameBuffer.setLength(0);
		nameBuffer.append('/').append("RP");
		GameHost.appendInt(nameBuffer, chunk);
		if (part != -1) {
			nameBuffer.append("part");
			GameHost.appendInt(nameBuffer, part);
		}
		nameBuffer.append('.').append("rp");
		return nameBuffer.toString();
	}

	private static int loadedChunk = -1;
	private boolean streaming, inMemory;

	private int[] sizes; // entry sizes
	private byte[] data;
	private byte[] kinds;

	private static StringBuffer nameBuffer = new StringBuffer(8);
}
