/*
 * Loads PNG images from numbered resource streams and can recolour them before decoding by
 * rewriting colour entries in the PLTE chunk. Each build method opens a resource and reads its
 * offset header. For palette types 0 to 3 it also builds a CRC table and queues pairs that map a
 * base colour to a variant colour. It then reads the bytes between the first two offsets, patches
 * matching palette entries and the chunk CRC, decodes the bytes into one public Image field, and
 * clears its state. The stream, offsets, position and queued pairs are shared fields, so one build
 * must finish before another starts.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Keeps per-build state in fields rather than locals, so openSection, readSectionBytes,
 * patchPalette and closeSection all work on the same open resource.
 */
public final class PaletteImages {
    
	/**
	 * Each public image stays null until its build method runs, and is replaced on every later
	 * build of that kind.
	 */
	public Image fontImage = null;
	public Image cursorImage = null;
	public Image frameImage = null;
	public Image iconImage = null;
	public Image backgroundImage = null;
	
	// 24-bit RGB palette colours
	private int[] palettePrimary = new int[] { 16777215, 7188, 76053, 1065268, 19768, 133894, 155966, 9325583, 11097117, 15833416, 7549954, 5721162, 34389, 16633228, 8750491, 10922671, 5921388, 11233835, 13268771, 150101, 15789806, 6641493, 1595708, 10882572, 5401, 3044143, 13027079, 1085536, 5607439, 3565954, 15132420, 3790592 };
	/**
	 * The four-variant groups below are parallel to a base array: variant[j] replaces base[j].
	 * Loops run to the base array's length, so each variant must be at least that long.
	 */
	private int[] paletteAlt = new int[] { 16777215, 9739435, 11056837, 12899049, 14609145, 8225162, 16316664, 9325583, 11097117, 15833416, 7549954, 5721162, 16777215, 16633228, 8750491, 10922671, 5921388, 11233835, 13268771, 150101, 15789806, 6641493, 1595708, 10882572, 5401, 14610937, 15922162, 1085536, 5607439, 3565954, 15132420, 16776958 };
	private int[] paletteDark = new int[] { 16777215, 789794, 1053489, 591927, 1777232, 395285, 2632814, 9325583, 11097117, 15833416, 7549954, 5721162, 3688378, 16633228, 8750491, 10922671, 5921388, 11233835, 13268771, 854579, 15789806, 6641493, 1973067, 10882572, 460068, 9409429, 2296354, 3551627, 6512033, 2630759, 7959474, 3213871 };
	private int[] paletteLight = new int[] { 16777215, 9739435, 11056837, 12899049, 14609145, 8225162, 16316664, 9325583, 11097117, 15833416, 7549954, 5721162, 16777215, 16633228, 8750491, 10922671, 5921388, 11233835, 13268771, 1972817, 15789806, 6641493, 4275323, 10882572, 5401, 14610937, 15922162, 6512033, 4735874, 5920147, 12039382, 16776958 };
	/**
	 * Base colours for the cursor build; paletteMuted, paletteCool and paletteBright hold its
	 * replacements for types 1, 2 and 3.
	 */
	private int[] paletteWarm = new int[] { 16777215, 76053, 19768, 155966, 1065268, 133894, 34389, 4076328, 2168847, 7549954, 11097117, 5721162, 13268771, 3044143, 6641493, 13027079, 5921388, 8750491, 16633228, 3790592, 7817984, 10922671, 15789806, 16638638 };
	private int[] paletteCool = new int[] { 16777215, 12174032, 12899049, 14609145, 9739435, 8751763, 16316664, 4076328, 2168847, 7549954, 11097117, 5721162, 13268771, 14610937, 6641493, 16776958, 5921388, 8750491, 16633228, 15922162, 7817984, 10922671, 15789806, 16638638 };
	private int[] paletteMuted = new int[] { 16777215, 1053489, 1777232, 2632814, 591415, 789794, 3688378, 4076328, 2168847, 7549954, 11097117, 5721162, 13268771, 9409429, 6641493, 2296354, 5921388, 8750491, 16633228, 3213871, 7817984, 10922671, 15789806, 16638638 };
	private int[] paletteBright = new int[] { 16777215, 12174032, 12899049, 14609145, 9739435, 8751763, 16316664, 4076328, 2168847, 7549954, 11097117, 5721162, 13268771, 14610937, 6641493, 16776958, 5921388, 8750491, 16633228, 15922162, 7817984, 10922671, 15789806, 16638638 };
	/**
	 * Base colours for the frame build; the three arrays after it hold the replacements.
	 */
	private int[] paletteSmall = new int[] { 16777215, 19768, 155966, 4279330, 76053, 11291136, 34389, 14840843, 2496784, 16760937, 13421772 };
	private int[] paletteSmallAlt = new int[] { 16777215, 11056837, 12899049, 4279330, 9739435, 11291136, 16316664, 14840843, 2496784, 16760937, 13421772 };
	private int[] paletteSmallDark = new int[] { 16777215, 1777232, 2632814, 4279330, 1053489, 11291136, 3688378, 14840843, 2496784, 16760937, 13421772 };
	private int[] paletteSmallLight = new int[] { 16777215, 11056837, 12899049, 4279330, 9739435, 11291136, 16316664, 14840843, 2496784, 16760937, 13421772 };
	/**
	 * Base colours for the icon build; the three arrays after it hold the replacements.
	 */
	private int[] paletteWide = new int[] { 16777215, 7188, 76053, 133894, 1065268, 19768, 5721162, 3044143, 5921388, 13027079, 6641493, 8750491, 10922671, 150101, 155966, 15789806, 1595708, 4616531, 3790592, 5401, 8867597, 5607439, 1085536, 13268773, 34389, 3565954, 13491176, 15132420, 16757599, 16580095 };
	private int[] paletteWideAlt = new int[] { 16777215, 9739435, 11056837, 8225162, 12899049, 14609145, 5721162, 15922162, 5921388, 16776958, 6641493, 8750491, 10922671, 150101, 16316664, 15789806, 1595708, 15859710, 14610937, 5401, 8867597, 5607439, 1085536, 13268773, 16777215, 3565954, 13491176, 15132420, 16757599, 16580095 };
	private int[] paletteWideDark = new int[] { 16777215, 789794, 1053489, 395285, 591927, 1777232, 5721162, 9409429, 5921388, 2296354, 6641493, 8750491, 10922671, 854579, 2632814, 15789806, 1973067, 4922697, 3213871, 460068, 8867597, 6512033, 3551627, 13268773, 3688378, 2630759, 13491176, 7959474, 16757599, 16580095 };
	private int[] paletteWideLight = new int[] { 16777215, 9739435, 11056837, 8225162, 12899049, 14609145, 5721162, 15922162, 5921388, 16776958, 6641493, 8750491, 10922671, 1972817, 16316664, 15789806, 4275323, 15859710, 14610937, 5401, 8867597, 4735874, 6512033, 13268773, 16777215, 5920147, 13491176, 12039382, 16757599, 16580095 };
	/**
	 * Base colours for the panel build; the three arrays after it hold the replacements.
	 */
	private int[] paletteNarrow = new int[] { 16777215, 155966, 1065268, 76053, 4279330, 150101, 11291136, 5607439, 34389, 14840843 };
	private int[] paletteNarrowAlt = new int[] { 16777215, 14609145, 11056837, 9739435, 4279330, 150101, 11291136, 6512033, 16316664, 14840843 };
	private int[] paletteNarrowDark = new int[] { 16777215, 2632814, 591927, 1053489, 4279330, 854579, 11291136, 6512033, 3688378, 14840843 };
	private int[] paletteNarrowLight = new int[] { 16777215, 14609145, 11056837, 9739435, 4279330, 1972817, 11291136, 6512033, 16316664, 14840843 };
    
	private DataInputStream dataStream;
	/**
	 * Absolute byte offsets from the resource header; only entries 0 and 1 are read, and they
	 * bound the PNG bytes.
	 */
	private int[] chunkOffsets = null;
	/**
	 * Position of the stream in bytes since it was opened, as tracked by these methods; it decides
	 * whether a read can skip forward or must reopen the resource.
	 */
	private int currentOffset;
	/**
	 * Kept so readSectionBytes can reopen the same resource when it has to move backwards.
	 */
	private int currentResource;
	
	/**
	 * pendingKeys[i] is an original RGB colour and pendingValues[i] its replacement. pendingCount
	 * counts the filled slots and doubles as the "patch needed" flag.
	 */
	private int[] pendingKeys;
	private int[] pendingValues;
	private int pendingCount = 0;
	/**
	 * Built by initCrcTable at the start of a build and dropped by clearPending, so it exists only
	 * while pairs are queued.
	 */
	private int[] crcTable = null;
	
	public PaletteImages() {
	}
	
	public final void buildPanelImage(int paletteType) {
		openSection(12289);
		
		// Load palette based on type
		switch(paletteType) {
			// Type 0 maps each colour to itself: the bytes stay the same, but the CRC is still
			// recomputed. Any type outside 0 to 3 queues nothing, so the PNG is decoded untouched.
			case 0:
				initCrcTable();
				for(int j = 0; j < paletteNarrow.length; j++)
					addPendingEntry(paletteNarrow.length, paletteNarrow[j], paletteNarrow[j]);
				break;
			case 1:
				initCrcTable();
				for(int j = 0; j < paletteNarrow.length; j++)
					addPendingEntry(paletteNarrow.length, paletteNarrow[j], paletteNarrowDark[j]);
				break;
			case 2:
				initCrcTable();
				for(int j = 0; j < paletteNarrow.length; j++)
					addPendingEntry(paletteNarrow.length, paletteNarrow[j], paletteNarrowAlt[j]);
				break;
			case 3:
				initCrcTable();
				for(int j = 0; j < paletteNarrow.length; j++)
					addPendingEntry(paletteNarrow.length, paletteNarrow[j], paletteNarrowLight[j]);
				break;
		}
		
		// Read PNG data
		byte[] pngData = new byte[chunkOffsets[1] - chunkOffsets[0]];
		// The buffer size is the gap between the first two offsets; for example, offsets 12 and
		// 512 give a 500-byte PNG.
		readSectionBytes(pngData);
		
		// Apply palette colors if needed
		if(pendingCount > 0)
			patchPalette(pngData);
		
		// Create final image
		backgroundImage = ResourceLoader.createImageFromBytes(pngData, 0, pngData.length);
		
		// Brief delay
		try {
			// Pauses ten milliseconds; an interruption is swallowed and the build goes on.
			Thread.sleep(10L);
		} catch(Exception e) {
			// Continue on interrupt
		}
		
		// Cleanup
		clearPending();
		// Runs after clearPending, so the queued pairs and the stream are both released before the
		// method returns.
		closeSection();
	}
	
	/**
	 * Follows the same steps as buildPanelImage, but uses the paletteWide group and fills
	 * iconImage.
	 */
	public final void buildIconImage(int paletteType) {
		openSection(8193);
		
		// Load palette based on type
		switch(paletteType) {
			case 0:
				initCrcTable();
				for(int j = 0; j < paletteWide.length; j++)
					addPendingEntry(paletteWide.length, paletteWide[j], paletteWide[j]);
				break;
			case 1:
				initCrcTable();
				for(int j = 0; j < paletteWide.length; j++)
					addPendingEntry(paletteWide.length, paletteWide[j], paletteWideDark[j]);
				break;
			case 2:
				initCrcTable();
				for(int j = 0; j < paletteWide.length; j++)
					addPendingEntry(paletteWide.length, paletteWide[j], paletteWideAlt[j]);
				break;
			case 3:
				initCrcTable();
				for(int j = 0; j < paletteWide.length; j++)
					addPendingEntry(paletteWide.length, paletteWide[j], paletteWideLight[j]);
				break;
		}
		
		// Read PNG data
		byte[] pngData = new byte[chunkOffsets[1] - chunkOffsets[0]];
		readSectionBytes(pngData);
		
		// Apply palette colors if needed
		if(pendingCount > 0)
			patchPalette(pngData);
		
		// Create final image
		iconImage = ResourceLoader.createImageFromBytes(pngData, 0, pngData.length);
		
		// Brief delay
		try {
			Thread.sleep(10L);
		} catch(Exception e) {
			// Continue on interrupt
		}
		
		// Cleanup
		clearPending();
		closeSection();
	}
	
	/**
	 * Follows the same steps as buildPanelImage, but uses the paletteSmall group and fills
	 * frameImage.
	 */
	public final void buildFrameImage(int paletteType) {
		openSection(5121);
		
		// Load palette based on type
		switch(paletteType) {
			case 0:
				initCrcTable();
				for(int j = 0; j < paletteSmall.length; j++)
					addPendingEntry(paletteSmall.length, paletteSmall[j], paletteSmall[j]);
				break;
			case 1:
				initCrcTable();
				for(int j = 0; j < paletteSmall.length; j++)
					addPendingEntry(paletteSmall.length, paletteSmall[j], paletteSmallDark[j]);
				break;
			case 2:
				initCrcTable();
				for(int j = 0; j < paletteSmall.length; j++)
					addPendingEntry(paletteSmall.length, paletteSmall[j], paletteSmallAlt[j]);
				break;
			case 3:
				initCrcTable();
				for(int j = 0; j < paletteSmall.length; j++)
					addPendingEntry(paletteSmall.length, paletteSmall[j], paletteSmallLight[j]);
				break;
		}
		
		// Read PNG data
		byte[] pngData = new byte[chunkOffsets[1] - chunkOffsets[0]];
		readSectionBytes(pngData);
		
		// Apply palette colors if needed
		if(pendingCount > 0)
			patchPalette(pngData);
		
		// Create final image
		frameImage = ResourceLoader.createImageFromBytes(pngData, 0, pngData.length);
		
		// Brief delay
		try {
			Thread.sleep(10L);
		} catch(Exception e) {
			// Continue on interrupt
		}
		
		// Cleanup
		clearPending();
		closeSection();
	}
	
	/**
	 * Unlike the other builds, the resource number comes from the caller. It uses the
	 * palettePrimary group and fills fontImage.
	 */
	public final void buildFontImage(int resourceId, int paletteType) {
		openSection(resourceId);
		
		// Load palette based on type
		switch(paletteType) {
			case 0:
				initCrcTable();
				for(int j = 0; j < palettePrimary.length; j++)
					addPendingEntry(palettePrimary.length, palettePrimary[j], palettePrimary[j]);
				break;
			case 1:
				initCrcTable();
				for(int j = 0; j < palettePrimary.length; j++)
					addPendingEntry(palettePrimary.length, palettePrimary[j], paletteDark[j]);
				break;
			case 2:
				initCrcTable();
				for(int j = 0; j < palettePrimary.length; j++)
					addPendingEntry(palettePrimary.length, palettePrimary[j], paletteAlt[j]);
				break;
			case 3:
				initCrcTable();
				for(int j = 0; j < palettePrimary.length; j++)
					addPendingEntry(palettePrimary.length, palettePrimary[j], paletteLight[j]);
				break;
		}
		
		// Read PNG data
		byte[] pngData = new byte[chunkOffsets[1] - chunkOffsets[0]];
		readSectionBytes(pngData);
		
		// Apply palette colors if needed
		if(pendingCount > 0)
			patchPalette(pngData);
		
		// Create final image
		fontImage = ResourceLoader.createImageFromBytes(pngData, 0, pngData.length);
		
		// Brief delay
		try {
			Thread.sleep(10L);
		} catch(Exception e) {
			// Continue on interrupt
		}
		
		// Cleanup
		clearPending();
		closeSection();
	}
	
	/**
	 * Follows the same steps as buildPanelImage, but uses the paletteWarm group and fills
	 * cursorImage.
	 */
	public final void buildCursorImage(int paletteType) {
		openSection(2050);
		
		// Load palette based on type
		switch(paletteType) {
			case 0:
				initCrcTable();
				for(int j = 0; j < paletteWarm.length; j++)
					addPendingEntry(paletteWarm.length, paletteWarm[j], paletteWarm[j]);
				break;
			case 1:
				initCrcTable();
				for(int j = 0; j < paletteWarm.length; j++)
					addPendingEntry(paletteWarm.length, paletteWarm[j], paletteMuted[j]);
				break;
			case 2:
				initCrcTable();
				for(int j = 0; j < paletteWarm.length; j++)
					addPendingEntry(paletteWarm.length, paletteWarm[j], paletteCool[j]);
				break;
			case 3:
				initCrcTable();
				for(int j = 0; j < paletteWarm.length; j++)
					addPendingEntry(paletteWarm.length, paletteWarm[j], paletteBright[j]);
				break;
		}
		
		// Read PNG data
		byte[] pngData = new byte[chunkOffsets[1] - chunkOffsets[0]];
		readSectionBytes(pngData);
		
		// Apply palette colors if needed
		if(pendingCount > 0)
			patchPalette(pngData);
		
		// Create final image
		cursorImage = ResourceLoader.createImageFromBytes(pngData, 0, pngData.length);
		
		// Brief delay
		try {
			Thread.sleep(10L);
		} catch(Exception e) {
			// Continue on interrupt
		}
		
		// Cleanup
		clearPending();
		closeSection();
	}
	
	/**
	 * The header is a little-endian count N followed by N + 1 little-endian offsets. For example,
	 * a leading 2 makes it read three offsets.
	 */
	private void openSection(int resourceId) {
		currentResource = resourceId;
		
		// Load resource index
		try {
			dataStream = ResourceLoader.openStream(currentResource);
			int entryCount = readInt() + 1;
			chunkOffsets = new int[entryCount];
			
			// Read the chunk offsets
			for (int i = 0; i < entryCount; i++) {
				// If reading fails here, the error is swallowed and the offsets read so far stay
				// in place.
				chunkOffsets[i] = readInt();
			}
		} catch (Exception error) {
			// Silently handle resource loading errors
		}
		
		// Initialize position to first chunk
		currentOffset = chunkOffsets[0];
	}
	
	/**
	 * Positions the stream at chunkOffsets[0] and fills the buffer completely. If the stream is
	 * already past that point, it reopens the resource, since the stream is only read forward.
	 */
	private void readSectionBytes(byte[] resultBuffer) {
		try {
			if (currentOffset <= chunkOffsets[0]) {
				// Equal positions need no skip; a smaller position skips only the gap.
				if (currentOffset < chunkOffsets[0]) {
					// Need to skip forward to chunkOffsets[0]
					int skipAmount = chunkOffsets[0] - currentOffset;
					skipBytes(skipAmount);
				}
			} else {
				// Need to reopen and seek
				dataStream.close();
				// After reopening, the position is zero, so the skip below counts from the start
				// of the resource.
				dataStream = ResourceLoader.openStream(currentResource);
				skipBytes(chunkOffsets[0]);
			}
			
			// Read the data
			dataStream.readFully(resultBuffer);
			
			// Update position to end of current chunk
			currentOffset = chunkOffsets[1];
		} catch (Exception error) {
			// Silently handle errors
		}
	}
	
	/**
	 * Moves forward by reading into a scratch buffer up to 1000 bytes at a time. For example, 2500
	 * bytes are read as 1000, 1000 and 500. A read error ends the skip early without telling the
	 * caller.
	 */
	private void skipBytes(int amount) {
		byte[] buffer = new byte[1000];
		int remaining = amount;
		
		try {
			while (remaining > 0) {
				int chunkSize = remaining > 1000 ? 1000 : remaining;
				dataStream.readFully(buffer, 0, chunkSize);
				remaining -= chunkSize;
			}
		} catch (Exception error) {
			// Silently handle skip errors
		}
	}
	
	/**
	 * Clears any earlier pairs first, then builds the 256-entry lookup table for the reflected
	 * CRC-32 polynomial 0xEDB88320 used for PNG chunk CRCs. It must run before addPendingEntry,
	 * because the clear would otherwise discard queued pairs.
	 */
	private void initCrcTable() {
		clearPending();
		crcTable = new int[256];
		for (int n = 0; n < 256; n++) {
			int c = n;
			for (int k = 0; k < 8; k++) {
				if ((c & 1) == 1) {
					c = 0xEDB88320 ^ (c >>> 1);
				} else {
					c = c >>> 1;
				}
			}
			crcTable[n] = c;
		}
	}
	
	/**
	 * The arrays are sized on the first call from the size argument and never grow, so a build
	 * queues at most that many pairs.
	 */
	private void addPendingEntry(int size, int original, int replacement) {
		if (pendingKeys == null) {
			pendingKeys = new int[size];
			pendingValues = new int[size];
		}
		pendingKeys[pendingCount] = original;
		pendingValues[pendingCount++] = replacement;
	}
	
	/**
	 * Drops the CRC table too, which is why initCrcTable calls it before building a new table.
	 */
	private void clearPending() {
		pendingKeys = null;
		pendingValues = null;
		pendingCount = 0;
		crcTable = null;
	}
	
	/**
	 * Rewrites matching palette colours in place and then rewrites the chunk CRC. A PNG chunk is a
	 * 4-byte big-endian length, a 4-byte type, the data, and a 4-byte CRC over the type and data.
	 */
	private void patchPalette(byte[] data) {
		// Find "PLTE" section
		int paletteStart = -1;
		boolean found;
		// The search takes the first place in the buffer where these four ASCII bytes appear.
		byte[] plteSignature = "PLTE".getBytes();
		
		for (int i = 0; i < data.length; i++) {
			found = true;
			for (int j = 0; j < plteSignature.length; j++) {
				if (data[i + j] != plteSignature[j]) {
					found = false;
					break;
				}
			}
			if (found) {
				paletteStart = i;
				break;
			}
		}
		
		// The length field sits in the four bytes just before the type bytes.
		int offset = paletteStart;
		
		// Get palette chunk size (big-endian)
		int size = ((data[offset - 4] & 0xFF) << 24)
				 + ((data[offset - 3] & 0xFF) << 16)
				 + ((data[offset - 2] & 0xFF) << 8)
				 + (data[offset - 1] & 0xFF);
		
		// Each entry is three bytes, so a length of 30 gives 10 entries.
		size /= 3;  // Convert to palette entry count
		offset += 4;  // Skip "PLTE" marker
		
		// Process each palette entry
		for (int j = 0; j < size; j++) {
			// Read RGB value from the top three bytes
			int rgb = (((data[offset] & 0xFF) << 24)
					 + ((data[offset + 1] & 0xFF) << 16)
					 + ((data[offset + 2] & 0xFF) << 8)
					 + (data[offset + 3] & 0xFF)) >>> 8;
			
			// Check if there's a replacement
			for (int p = 0; p < pendingCount; p++) {
				// Four bytes are combined and shifted right by 8, so only the entry's three RGB
				// bytes remain; for example, bytes 12 34 56 xx give 0x123456. The first matching
				// key wins.
				if (rgb == pendingKeys[p]) {
					// Apply replacement
					data[offset]   = (byte)(pendingValues[p] >>> 16);
					data[offset+1] = (byte)(pendingValues[p] >>> 8);
					data[offset+2] = (byte)(pendingValues[p]);
					break;
				}
			}
			// Steps to the next 3-byte entry; the matching loop reads one byte ahead, which for
			// the last entry is the first CRC byte.
			offset += 3;
		}
		
		// Recalculate CRC for the modified palette section
		int chunkSize = (size * 3) + 4;  // Type field + data
		int crc = 0xFFFFFFFF;
		
		for (int n = 0; n < chunkSize; n++) {
			// Masking with 0xFF removes sign extension from the byte, so the index stays within 0
			// to 255.
			int lookupIndex = (crc ^ data[paletteStart + n]) & 0xFF;
			crc = crcTable[lookupIndex] ^ (crc >>> 8);
		}
		// The final inversion completes the PNG form of CRC-32, matching the all-ones starting
		// value.
		crc ^= 0xFFFFFFFF;
		
		// Write new CRC back to the data
		offset = paletteStart + (size * 3) + 4;
		// The CRC follows the palette data and is stored big-endian, high byte first.
		data[offset + 3] = (byte)crc;
		data[offset + 2] = (byte)(crc >> 8);
		data[offset + 1] = (byte)(crc >> 16);
		data[offset + 0] = (byte)(crc >> 24);
	}
	
	// Reads a little-endian int from the current stream
	private int readInt() throws IOException {
		byte[] bytes = new byte[4];
		dataStream.readFully(bytes);
		// The lowest byte comes first; for example, bytes 10 00 00 00 hex give 16.
		return (bytes[0] & 0xFF) + ((bytes[1] & 0xFF) << 8) + ((bytes[2] & 0xFF) << 16) + ((bytes[3] & 0xFF) << 24);
	}
	
	/**
	 * Errors on close are ignored, and the stream field keeps pointing at the closed stream until
	 * the next openSection.
	 */
	private void closeSection() {
		chunkOffsets = null;
		try {
			dataStream.close();
		} catch (Exception e) {
			// Silently handle close errors
		}
	}
}
