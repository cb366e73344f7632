/*
 * Static entry point for images and data: calls by resource id go to one shared ResourcePack,
 * while the stream and byte-array variants build an Image or DataInputStream directly. clearCache
 * empties that shared pack.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class ResourceLoader {
    private static final ResourcePack cache = new ResourcePack();

    private ResourceLoader() {
    }

    public static Image createImageFromStream(InputStream stream) throws IOException {
        return Image.createImage(stream);
    }

    public static Image createImageFromBytes(byte[] data, int offset, int length) {
        return Image.createImage(data, offset, length);
    }

    public static Image loadImage(int resId) {
        return cache.getImage(resId);
    }

    public static byte[] loadBytes(int resId) {
        return cache.readBytes(resId);
    }

    public static DataInputStream openStream(int resId) {
        DataInputStream stream = cache.openStream(resId);
        // Sets a mark at the stream's current start only where marking is supported; other streams
        // are returned unmarked.
        if (stream.markSupported()) {
            stream.mark(0);
        }
        return stream;
    }

    public static byte getKind(int resId) {
        return cache.getKind(resId);
    }

    public static void clearCache() {
        cache.clear();
    }

    public static DataInputStream openBytesStream(byte[] data, int offset, int length) {
        return new DataInputStream(new ByteArrayInputStream(data, offset, length));
    }
}
