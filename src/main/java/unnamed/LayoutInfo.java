package unnamed;

public final class LayoutInfo
{
    int x;
    int y;
    int width;
    int height;
    int padding;
    int spacing;
    Item[] items;
}
