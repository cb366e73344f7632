package unnamed;

// Where one picture (a glyph) lies in its image
public final class Frame {
    public int x;
    public int y;
    public int width;

    public final void reset() {
        this.x = 0;
        this.y = 0;
        this.width = 0;
    }
}
