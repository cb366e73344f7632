import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Builds the resource packs /RP&lt;chunk&gt;.rp from the readable sources in src/main/packs.
 * Usage: java PackBuilder.java SOURCE_DIR OUTPUT_DIR
 * manifest.txt lists one entry a line: "id kind source args", '#' starts a comment. Sources:
 * png W H RRGGBB (flat colour), text FILE, tsv FILE (lines end CR LF), anim FILE, font STYLE SIZE RRGGBB [PERCENT [RRGGBB]], midi.
 * Entry id = chunk &lt;&lt; 10 | index; indexes a chunk does not list are empty entries.
 */
public class PackBuilder {

	public static void main(String[] args) throws IOException {
		Path src = Path.of(args[0]);
		Path out = Path.of(args[1]);
		Map<Integer, TreeMap<Integer, byte[]>> data = new TreeMap<>();
		Map<Integer, TreeMap<Integer, Integer>> kinds = new TreeMap<>();
		for (String line : Files.readAllLines(src.resolve("manifest.txt"), StandardCharsets.ISO_8859_1)) {
			int hash = line.indexOf('#');
			String[] t = (hash < 0 ? line : line.substring(0, hash)).trim().split("\\s+");
			if (t[0].isEmpty())
				continue;
			int id = Integer.parseInt(t[0]);
			data.computeIfAbsent(id >> 10, c -> new TreeMap<>()).put(id & 0x3FF, content(src, t));
			kinds.computeIfAbsent(id >> 10, c -> new TreeMap<>()).put(id & 0x3FF, Integer.parseInt(t[1]));
		}
		Files.createDirectories(out);
		for (Map.Entry<Integer, TreeMap<Integer, byte[]>> chunk : data.entrySet())
			Files.write(out.resolve("RP" + chunk.getKey() + ".rp"), pack(chunk.getValue(), kinds.get(chunk.getKey())));
	}

	/** Pack layout as ResourcePack.readHeader reads it (big-endian). */
	static byte[] pack(TreeMap<Integer, byte[]> entries, TreeMap<Integer, Integer> kinds) throws IOException {
		int count = entries.lastKey() + 1;
		int total = 0;
		boolean wide = false;
		for (byte[] e : entries.values()) {
			total += e.length;
			wide |= e.length > 0xFFFF;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(wide ? 1 : 0);
		out.writeChar(count);
		for (int i = 0; i < count; i++) {
			int size = entries.containsKey(i) ? entries.get(i).length : 0;
			if (wide)
				out.writeInt(size);
			else
				out.writeShort(size);
		}
		for (int i = 0; i < count; i++)
			out.writeByte(kinds.getOrDefault(i, 0));
		out.writeInt(total);
		for (int i = 0; i < count; i++)
			if (entries.containsKey(i))
				out.write(entries.get(i));
		return bytes.toByteArray();
	}

	static byte[] content(Path src, String[] t) throws IOException {
		switch (t[2]) {
		case "png":
			return png(Integer.parseInt(t[3]), Integer.parseInt(t[4]), Integer.parseInt(t[5], 16));
		case "text":
			return Files.readAllBytes(src.resolve(t[3]));
		case "tsv":
			StringBuilder s = new StringBuilder();
			for (String row : Files.readAllLines(src.resolve(t[3]), StandardCharsets.ISO_8859_1))
				s.append(row).append("\r\n");
			return s.toString().getBytes(StandardCharsets.ISO_8859_1);
		case "anim":
			return anim(Files.readAllLines(src.resolve(t[3]), StandardCharsets.ISO_8859_1));
		case "font":
			return String.join(" ", List.of(t).subList(3, t.length)).getBytes(StandardCharsets.ISO_8859_1);
		case "midi":
			// header (format 0, 1 track, 96 ticks a quarter) and one track holding only its end
			return new byte[] { 'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 96,
					'M', 'T', 'r', 'k', 0, 0, 0, 4, 0, (byte) 0xFF, 0x2F, 0 };
		default:
			throw new IllegalArgumentException("unknown source " + t[2]);
		}
	}

	/** One-colour indexed PNG of w x h. */
	static byte[] png(int w, int h, int rgb) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(ihdr);
		d.writeInt(w);
		d.writeInt(h);
		d.write(new byte[] { 8, 3, 0, 0, 0 });
		chunk(out, "IHDR", ihdr.toByteArray());
		chunk(out, "PLTE", new byte[] { (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb });
		Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
		deflater.setInput(new byte[(w + 1) * h]);
		deflater.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!deflater.finished())
			z.write(buf, 0, deflater.deflate(buf));
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return bytes.toByteArray();
	}

	static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
		byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(body);
		out.writeInt(body.length);
		out.write(typeBytes);
		out.write(body);
		out.writeInt((int) crc.getValue());
	}

	/**
	 * Animation data as Sequencer.readData reads it (shorts little-endian). Text lines:
	 * "layer x,y,w,h ..." one per image, its segments;
	 * "track W H" starts a track of bounds W x H;
	 * "frame [*N] W H TIME DX DY x,y,seg,flags,image ..." adds a frame (N copies) to the track,
	 * TIME in 10 ms units, DX/DY the frame's anchor offset.
	 */
	static byte[] anim(List<String> lines) {
		List<List<int[]>> layers = new ArrayList<>();
		List<List<int[]>> tracks = new ArrayList<>();
		List<int[]> bounds = new ArrayList<>();
		for (String line : lines) {
			int hash = line.indexOf('#');
			String[] t = (hash < 0 ? line : line.substring(0, hash)).trim().split("\\s+");
			if (t[0].isEmpty())
				continue;
			int at = 1, copies = 1;
			switch (t[0]) {
			case "layer":
				List<int[]> segments = new ArrayList<>();
				for (int i = 1; i < t.length; i++)
					segments.add(numbers(t[i], 4));
				layers.add(segments);
				break;
			case "track":
				bounds.add(new int[] { Integer.parseInt(t[1]), Integer.parseInt(t[2]) });
				tracks.add(new ArrayList<>());
				break;
			case "frame":
				if (t[1].startsWith("*")) {
					copies = Integer.parseInt(t[1].substring(1));
					at = 2;
				}
				int[] frame = new int[5 + (t.length - at - 5) * 5];
				for (int i = 0; i < 5; i++)
					frame[i] = Integer.parseInt(t[at + i]);
				for (int i = at + 5, k = 5; i < t.length; i++, k += 5)
					System.arraycopy(numbers(t[i], 5), 0, frame, k, 5);
				for (int i = 0; i < copies; i++)
					tracks.get(tracks.size() - 1).add(frame);
				break;
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(layers.size());
		for (List<int[]> segments : layers) {
			le(out, segments.size() * 8);
			for (int[] s : segments)
				for (int v : s)
					le(out, v);
		}
		le(out, tracks.size());
		for (int k = 0; k < tracks.size(); k++) {
			le(out, tracks.get(k).size());
			le(out, bounds.get(k)[0]);
			le(out, bounds.get(k)[1]);
			for (int[] f : tracks.get(k)) {
				le(out, (f.length - 5) / 5);
				for (int i = 0; i < 5; i++)
					le(out, f[i]);
				for (int i = 5; i < f.length; i += 5) {
					le(out, f[i]);
					le(out, f[i + 1]);
					le(out, f[i + 2]);
					out.write(f[i + 3]);
					out.write(f[i + 4]);
				}
			}
		}
		return out.toByteArray();
	}

	static int[] numbers(String s, int n) {
		String[] p = s.split(",");
		int[] v = new int[n];
		for (int i = 0; i < n; i++)
			v[i] = Integer.parseInt(p[i]);
		return v;
	}

	static void le(ByteArrayOutputStream out, int v) {
		out.write(v);
		out.write(v >> 8);
	}
}
