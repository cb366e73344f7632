/*
 * Plain holder for an item array with its count, size, duration and dx/dy offset.
 */
package unnamed;

public final class LayoutInfo
{
    int itemCount;
    int width;
    int height;
    int duration;
    int dx;
    int dy;
    Item[] items;
}
