/*
 * Groups a frame count, width, height and LayoutInfo frame array.
 */
package unnamed;

public final class SceneData {
	int frameCount;
	int width;
	int height;
	LayoutInfo[] frames;
}
