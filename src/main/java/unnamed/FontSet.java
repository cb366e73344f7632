package unnamed;

/**
 * The loaded bitmap fonts, one Glyph per font slot.
 */
public final class FontSet {
    private static FontSet instance;
    private Glyph[] glyphs = new Glyph[11];

    private FontSet() {
    }

    public static FontSet getInstance() {
        if (instance == null) {
            instance = new FontSet();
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
