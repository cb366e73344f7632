package unnamed;

/**
 * The loaded bitmap fonts, one Glyph per font slot.
 */
public final class Font2 {
    private static Font2 instance;
    private Glyph[] glyphs = new Glyph[11];

    private Font2() {
    }

    public static Font2 getInstance() {
        if (instance == null) {
            instance = new Font2();
        }
        return instance;
    }

    public final void setGlyph(int slot, Glyph glyph) {
        this.glyphs[slot] = glyph;
    }

    public final Glyph getGlyph(int slot) {
        return this.glyphs[slot];
    }

    // Line height of a font
    public final int getLineHeight(byte slot) {
        return this.getGlyph(slot).height;
    }
}
