package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class TextRendererTest {
    private TextRenderer renderer;

    // A font whose glyphs are all `width` wide and `height` high
    private static Glyph font(int width, int height) {
        Glyph glyph = new Glyph();
        glyph.height = (short)height;
        glyph.frames = new Frame[]{new Frame()};
        glyph.frames[0].width = width;
        return glyph;
    }

    @Before
    public void setUp() {
        FontSet.getInstance().setGlyph(0, font(5, 10));
        FontSet.getInstance().setGlyph(1, font(7, 14));
        Rect bounds = new Rect();
        bounds.set(0, 0, 240, 400);
        renderer = new TextRenderer(bounds);
    }

    @Test
    public void measuresAcrossControlCodes() {
        // "ab", font 1, "c", a tab (4 spaces of font 1), a 6-byte code, "d"; the newline ends the measure
        byte[] text = "ab\f\u0001=c\t\u0001wxyz=d\nignored".getBytes();
        assertEquals(5 + 5 + 7 + 4 * 7 + 7 + 3, renderer.measureWidth(text, 0));
        // Two lines of font 0, a line gap of 20 and a last line in font 1
        byte[] lines = "a\nb\u000b\u0014=c\f\u0001=d".getBytes();
        assertEquals(10 + 1 + 20 + 14, renderer.measureHeight(lines, 0, lines.length));
        assertEquals(2, TextRenderer.findEnd("ab\u0007Cx".getBytes()));
    }
}
