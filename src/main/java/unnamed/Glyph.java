package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One bitmap font. Its resource is the text "STYLE SIZE RRGGBB [PERCENT [RRGGBB]]" (javax.microedition.lcdui.Font
 * style and size, glyph colour, the width the glyphs are narrowed to, the colour of their shadow); the
 * glyphs are drawn from the phone's font when it loads.
 */
public final class Glyph {
    public Image image;
    public short height;
    public int[] charMap = new int[256];
    public Frame[] frames;

    public final void load(int resId) {
        String[] fields = {null, null, null, "100", null};
        String spec = new String(ResourceLoader.loadBytes(resId)).trim();
        for (int i = 0; spec.length() > 0; ++i) {
            int end = spec.indexOf(' ') < 0 ? spec.length() : spec.indexOf(' ');
            fields[i] = spec.substring(0, end);
            spec = spec.substring(end).trim();
        }
        int narrow = Integer.parseInt(fields[3]);
        Font font = Font.getFont(Font.FACE_SYSTEM, Integer.parseInt(fields[0]), Integer.parseInt(fields[1]));
        int color = Integer.parseInt(fields[2], 16) & 0xFFFFFF;

        // Characters 32-126 and 160-255, 16 to a row; every other byte shows as a space.
        // 0xB1-0xB4 are the game's arrows: up, down, left, right.
        this.frames = new Frame[191];
        int cell = 0;
        for (int c = 32; c < 256; ++c) {
            cell = Math.max(cell, font.charWidth(shown(c)) + 1);
        }
        this.height = (short)font.getHeight();
        int width = cell << 4;
        int narrowCell = (cell * narrow + 99) / 100;
        int rows = (this.frames.length + 15) >> 4;
        Image canvas = Image.createImage(width, rows * this.height);
        Graphics g = canvas.getGraphics();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, width, rows * this.height);
        g.setColor(0);
        g.setFont(font);
        int n = 0;
        for (int c = 32; c < 256; ++c) {
            if (c > 126 && c < 160) {
                continue;
            }
            Frame frame = new Frame();
            frame.x = (n & 15) * cell;
            frame.y = (n >> 4) * this.height;
            frame.width = font.charWidth(shown(c));
            g.drawChar(shown(c), frame.x, frame.y, Graphics.TOP | Graphics.LEFT);
            frame.width = (frame.width * narrow + 50) / 100;
            frame.x = (n & 15) * narrowCell;
            this.frames[n] = frame;
            this.charMap[c] = n++;
        }

        // Dark pixels become the glyph colour, their darkness its opacity; a narrowed font keeps
        // the darkest of a glyph's columns that fall on one
        int[] rgb = new int[width * rows * this.height];
        canvas.getRGB(rgb, 0, width, 0, 0, width, rows * this.height);
        int narrowWidth = narrowCell << 4;
        int[] narrowed = new int[narrowWidth * rows * this.height];
        for (int i = 0; i < rgb.length; ++i) {
            int alpha = 255 - (rgb[i] >> 8 & 255);
            int at = i / width * narrowWidth + i % width / cell * narrowCell + i % width % cell * narrow / 100;
            narrowed[at] = Math.max(narrowed[at] >>> 24, alpha) << 24 | color;
        }
        // A shadow: each glyph pixel casts one of the second colour a pixel right and below (in its row of the sheet)
        int[] glyphs = narrowed.clone();
        int shade = fields[4] == null ? 0 : Integer.parseInt(fields[4], 16);
        for (int i = 0; fields[4] != null && i < glyphs.length; ++i) {
            int under = i % narrowWidth > 0 && i / narrowWidth % this.height > 0 ? glyphs[i - narrowWidth - 1] >>> 24 : 0;
            int alpha = glyphs[i] >>> 24;
            int mix = 0;
            for (int shift = 0; shift < 24; shift += 8) {
                mix |= ((color >> shift & 255) * alpha + (shade >> shift & 255) * (255 - alpha)) / 255 << shift;
            }
            narrowed[i] = Math.max(alpha, under) << 24 | mix;
        }
        this.image = Image.createRGBImage(narrowed, narrowWidth, rows * this.height, true);
    }

    private static char shown(int c) {
        return c > 0xB0 && c < 0xB5 ? "\u2191\u2193\u2190\u2192".charAt(c - 0xB1) : (char)c;
    }

    public final int charWidth(byte c) {
        return this.frames[this.charMap[c & 255]].width;
    }
}
