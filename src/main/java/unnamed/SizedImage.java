/*
 * Loads an image by resource index through ResourceLoader and keeps its width and height; a failed
 * load leaves the image null, both sizes zero, and returns false.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class SizedImage {
	public Image image;
	public int width;
	public int height;

	public SizedImage() {
        reset();
	}
	
	public final void reset() {
        image = null;
        width = 0;
        height = 0;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final boolean load(int resourceIndex) {
		reset();

		image = ResourceLoader.loadImage(resourceIndex);
		if (image != null) {					
			width = image.getWidth();
			height = image.getHeight();
			return true;
		}

		return false;
	}
}
