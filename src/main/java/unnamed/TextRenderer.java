/*
 * Draws and measures zero-terminated byte strings in FontSet bitmap fonts inside the current
 * Style's bounds. Control bytes act as the run goes: 1 and 2 open six-byte sequences that are only
 * skipped, 7 changes horizontal alignment, 9 is a tab, 10 and 11 break lines, 12 switches font, 31
 * inserts a gap and 13 is ignored. The measuring methods skip the same byte lengths so
 * layoutPosition can place each line before drawText paints it; draw bounds the run with findEnd
 * and restores the font afterwards.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Text renderer for byte strings with embedded control codes for
 * font switching, alignment, spacing and line breaks.
 */
public final class TextRenderer {
    public FontSet font;
    /**
     * Bounds given to the constructor; setStyle(null) copies them back into style.bounds.
     */
    private Rect defaults;
    public Style style;
    /**
     * Set by every setStyle call; the constructor clears it again, so a new renderer starts with
     * it false.
     */
    boolean dirty;
    /**
     * Extra pixels drawText adds to every space; extraFirstSpace is added only to the first space
     * after the start, a line break or an alignment change.
     */
    int extraSpace;
    int extraFirstSpace;

    public TextRenderer(Rect bounds) {
        this.defaults = new Rect();
        this.style = new Style();
        this.defaults.copyFrom(bounds);
        this.setStyle(null);
        this.font = FontSet.getInstance();
        this.dirty = false;
    }

    public final void copyStyle(Style target) {
        target.copyFrom(this.style);
    }

    /**
     * A null source restores the defaults: 1 pixel between characters and lines, tabs of 4 space
     * widths, 2 pixels of highlight padding, font 0, a background of 0 (so draw skips its fill)
     * and the constructor's bounds.
     */
    public final void setStyle(Style source) {
        if (source != null) {
            this.style.copyFrom(source);
        } else {
            this.style.charSpacing = 1;
            this.style.tabSize = 4;
            this.style.lineSpacing = 1;
            this.style.padding = 2;
            this.style.backgroundColor = 0;
            this.style.shadowColor = 0;
            this.style.color = -1;
            this.style.fontId = 0;
            this.style.bounds.copyFrom(this.defaults);
        }

        this.dirty = true;
    }

    public final int getFontId() {
        return this.style.fontId;
    }

    public final int getLineHeight() {
        return this.font.getLineHeight((byte)this.style.fontId);
    }

    public final int getLineHeight(byte fontId) {
        return this.font.getLineHeight(fontId);
    }

    // Returns the offset of the terminating zero or of the first malformed control code.
    public static int findEnd(byte[] text) {
        int i = 0;

        while (i < text.length) {
            if (text[i] == 0) {
                break;
            }

            // These lengths must match those the measuring and drawing loops skip: codes 1 and 2
            // span six bytes ending in a 61, codes 7, 11, 12 and 31 span three ending in a 61.
            switch(text[i] & 255) {
                case 1:
                case 2:
                    if ((text[i + 5] & 255) != 61) {
                        return i;
                    }

                    i += 6;
                    break;
                case 7:
                case 11:
                case 12:
                case 31:
                    if ((text[i + 2] & 255) != 61) {
                        return i;
                    }

                    i += 3;
                    break;
                default:
                    ++i;
            }
        }

        return i;
    }

    /**
     * Stops at the first byte 10, 11 or 7, so the result is the width of one line or of the text
     * before an alignment change, starting in font fontId.
     */
    public final int measureWidth(byte[] text, int fontId) {
        Glyph glyph = this.font.getGlyph(fontId);
        int length = text.length;
        if (glyph != null && length > 0) {
            int width = 0;
            int chars = 0;

            for(int i = 0; i < length && (text[i] & 255) != 10 && (text[i] & 255) != 11 && (text[i] & 255) != 7; ++i) {
                switch(text[i] & 255) {
                    case 1:
                    case 2:
                        i += 5;
                        break;
                    case 9:
                        width += this.style.tabSize * glyph.charWidth((byte)32);
                        break;
                    case 12:
                        glyph = this.font.getGlyph(text[i + 1] & 255);
                        i += 2;
                        break;
                    case 13:
                        break;
                    case 31:
                        if (text[i + 1] > 0) {
                            width += text[i + 1] - this.style.charSpacing;
                        }

                        i += 2;
                        break;
                    case 32:
                        width += glyph.charWidth((byte)32);
                        break;
                    default:
                        width += glyph.charWidth(text[i]);
                        ++chars;
                        break;
                }
            }

            // Spacing falls only between visible characters: widths 5 and 6 with charSpacing 1
            // give 5 + 6 + 1 = 12; spaces, tabs and gaps add none.
            return width + (chars > 0 ? (chars - 1) * this.style.charSpacing : 0);
        } else {
            return 0;
        }
    }

    /**
     * Same walk as measureWidth over count bytes from start, but starting in the style's current
     * font; layoutPosition uses it to align a line.
     */
    public final int measureWidthRange(byte[] text, int start, int count) {
        Glyph glyph;
        if ((glyph = this.font.getGlyph(this.style.fontId)) != null && count > 0) {
            int end = count + start;
            int width = 0;
            int chars = 0;

            for(int i = start; i < end && (text[i] & 255) != 10 && (text[i] & 255) != 11 && (text[i] & 255) != 7; ++i) {
                switch(text[i] & 255) {
                    case 1:
                    case 2:
                        i += 5;
                        break;
                    case 9:
                        width += this.style.tabSize * glyph.charWidth((byte)32);
                        break;
                    case 12:
                        glyph = this.font.getGlyph(text[i + 1] & 255);
                        i += 2;
                        break;
                    case 13:
                        break;
                    case 31:
                        if (text[i + 1] > 0) {
                            width += text[i + 1] - this.style.charSpacing;
                        }

                        i += 2;
                        break;
                    case 32:
                        width += glyph.charWidth((byte)32);
                        break;
                    default:
                        width += glyph.charWidth(text[i]);
                        ++chars;
                        break;
                }
            }

            return width + (chars > 0 ? (chars - 1) * this.style.charSpacing : 0);
        } else {
            return 0;
        }
    }

    /**
     * Each byte 10 adds lineSpacing plus the tallest font height on the finished line, each 11
     * adds its gap byte instead, and the last line's height is added at the end. Example: one
     * break, height 10 and lineSpacing 1 give 11 + 10 = 21.
     */
    public final int measureHeight(byte[] text, int start, int count) {
        Glyph glyph;
        if ((glyph = this.font.getGlyph(this.style.fontId)) != null && count > 0) {
            int offset = 0;
            int height = 0;
            short lineHeight = glyph.height;
            int end = count + start;

            for(int i = start; i < end; ++i) {
                switch(text[i] & 255) {
                    case 1:
                    case 2:
                        i += 5;
                        break;
                    case 7:
                        i += 2;
                        break;
                    case 10:
                        height += this.style.lineSpacing + lineHeight;
                        lineHeight = glyph.height;
                        break;
                    // The gap byte replaces both lineSpacing and line height for this break, as in
                    // drawText.
                    case 11:
                        lineHeight = glyph.height;
                        offset += text[i + 1] & 255;
                        i += 2;
                        break;
                    case 12:
                        glyph = this.font.getGlyph(text[i + 1] & 255);
                        lineHeight = lineHeight > glyph.height ? lineHeight : glyph.height;
                        i += 2;
                        break;
                    default:
                        break;
                }
            }

            return offset + height + lineHeight;
        } else {
            return 0;
        }
    }

    /**
     * Returns an offset inside style.bounds without the origin; callers add it. Flag 2 centres and
     * 4 bottom-aligns vertically; unless 8 is set, 32 centres and 16 right-aligns horizontally,
     * otherwise x stays 0.
     */
    private void layoutPosition(Point pos, byte[] text, int start, int count, int flags) {
        pos.x = 0;
        pos.y = 0;
        if (flags > 0) {
            if ((flags & 2) > 0) {
                pos.y = this.style.bounds.height - this.measureHeight(text, start, count) >> 1;
            } else if ((flags & 4) > 0) {
                pos.y = this.style.bounds.height - this.measureHeight(text, start, count);
            }

            if ((flags & 8) == 0) {
                if ((flags & 32) != 0) {
                    // Shift binds after subtraction, so this is half the spare width: bounds width
                    // 100 and a line of 40 give x = 30.
                    pos.x = this.style.bounds.width - this.measureWidthRange(text, start, count) >> 1;
                } else if ((flags & 16) != 0) {
                    pos.x = this.style.bounds.width - this.measureWidthRange(text, start, count);
                }

            }
        }
    }

    /**
     * Walks count bytes from start, painting glyphs from left/top plus the bounds origin; the
     * first position comes from layoutPosition, and each line break or alignment code re-runs it
     * on the remaining bytes to place the next piece.
     */
    final void drawText(Graphics g, int left, int top, byte[] text, int start, int count, int flags) {
        Glyph glyph;
        if ((glyph = this.font.getGlyph(this.style.fontId)) == null) {
            return;
        }

        Point pos = new Point();
        int drawn = 0;
        int spaces = 0;
        Rect box = new Rect();
        // Flag 256 paints a box behind each character, space and tab in the Graphics colour
        // already set.
        boolean highlight = (flags & 256) != 0;
        int originX = left + this.style.bounds.x;
        int originY = top + this.style.bounds.y;
        short lineHeight = glyph.height;
        this.layoutPosition(pos, text, start, count, flags);
        // Vertical bits are dropped for the later re-layouts; pos.y is saved and restored around
        // each one anyway, so only x is taken from them.
        int align = flags & ~7;
        pos.x += originX;
        pos.y += originY;
        int end = count + start;

        for(int i = start; i < end; ++i) {
            // The clip is reset before every byte because each glyph narrows it with clipRect.
            g.setClip(this.style.bounds.x, this.style.bounds.y, this.style.bounds.width, this.style.bounds.height);
            switch(text[i] & 255) {
                case 1:
                    i += 5;
                    break;
                case 2:
                    i += 5;
                    break;
                case 7: {
                    int mode = 0;
                    switch(text[i + 1] & 255) {
                        case 67:
                        case 99:
                            mode = 32;
                            break;
                        case 76:
                        case 108:
                            mode = 8;
                            break;
                        case 82:
                        case 114:
                            mode = 16;
                            break;
                        default:
                            break;
                    }

                    i += 2;
                    if (mode != 0) {
                        // Replaces the horizontal bits 8, 16 and 32 with the new mode; i now
                        // points at the sequence's last byte, so the rest is laid out from i + 1
                        // and x restarts there on the same line.
                        align = align & ~0x38 | mode;
                        int lineY = pos.y;
                        this.layoutPosition(pos, text, i + 1, end - i - 1, align);
                        pos.y = lineY;
                        pos.x += originX;
                        drawn = 0;
                        spaces = 0;
                    }
                    break;
                }
                case 9: {
                    int width = this.style.tabSize * glyph.charWidth((byte)32);
                    if (highlight) {
                        box.x = pos.x - (drawn > 0 ? this.style.charSpacing : this.style.padding);
                        box.y = pos.y - 1;
                        box.width = width + (drawn > 0 ? this.style.padding + this.style.charSpacing : this.style.padding << 1);
                        box.height = lineHeight + 2;
                        g.fillRect(box.x, box.y, box.width, box.height);
                    }

                    pos.x += width;
                    break;
                }
                case 10: {
                    int lineY = pos.y;
                    this.layoutPosition(pos, text, i + 1, end - i - 1, align);
                    pos.y = lineY;
                    pos.x += originX;
                    // Moves down by the finished line's tallest height plus lineSpacing, then
                    // restarts the height from the current font.
                    pos.y += this.style.lineSpacing + lineHeight;
                    drawn = 0;
                    spaces = 0;
                    lineHeight = glyph.height;
                    break;
                }
                case 11: {
                    int lineY = pos.y;
                    this.layoutPosition(pos, text, i + 3, end - i - 3, align);
                    pos.y = lineY;
                    pos.x += originX;
                    pos.y += text[i + 1] & 255;
                    drawn = 0;
                    spaces = 0;
                    lineHeight = glyph.height;
                    i += 2;
                    break;
                }
                case 12:
                    // Changes style.fontId itself; draw puts the caller's font back after the run.
                    this.style.fontId = text[i + 1];
                    glyph = this.font.getGlyph(this.style.fontId);
                    lineHeight = lineHeight > glyph.height ? lineHeight : glyph.height;
                    i += 2;
                    break;
                case 13:
                    break;
                case 31:
                    if (text[i + 1] > 0) {
                        pos.x += text[i + 1] - this.style.charSpacing;
                    }

                    i += 2;
                    break;
                case 32: {
                    // Example: space width 3, extraSpace 1 and extraFirstSpace 2 make the first
                    // space after a line break 6 pixels and each later one 4.
                    int width = glyph.charWidth((byte)32) + this.extraSpace + (spaces > 0 ? 0 : this.extraFirstSpace);
                    if (highlight) {
                        box.x = pos.x - (drawn > 0 ? this.style.charSpacing : this.style.padding);
                        box.y = pos.y - 1;
                        box.width = width + (drawn > 0 ? this.style.padding + this.style.charSpacing : this.style.padding << 1);
                        box.height = lineHeight + 2;
                        g.fillRect(box.x, box.y, box.width, box.height);
                    }

                    pos.x += width;
                    ++spaces;
                    break;
                }
                default: {
                    if (highlight) {
                        // The box reaches padding left of the first highlighted character and
                        // charSpacing left of later ones: with padding 2, charSpacing 1 and
                        // 5-pixel glyphs the first box starts at pos.x - 2 and spans 9 pixels, the
                        // next starts at pos.x - 1 and spans 8.
                        box.x = pos.x - (drawn > 0 ? this.style.charSpacing : this.style.padding);
                        box.y = pos.y - 1;
                        box.width = glyph.charWidth(text[i]) + (drawn > 0 ? this.style.padding + this.style.charSpacing : this.style.padding << 1);
                        box.height = lineHeight + 2;
                        g.fillRect(box.x, box.y, box.width, box.height);
                        ++drawn;
                    }

                    byte ch = text[i];
                    int charX = pos.x;
                    int charY = pos.y;

                    // Each glyph is a frame in one font image: the clip is narrowed to the frame's
                    // width and the font height, and the whole image is drawn shifted so the frame
                    // lands at the pen; anchor 20 is TOP | LEFT.
                    Frame frame = glyph.frames[glyph.charMap[ch & 255]];
                    g.clipRect(charX, charY, frame.width, glyph.height);
                    g.drawImage(glyph.image, charX - frame.x, charY - frame.y, 20);
                    pos.x += glyph.charWidth(text[i]) + this.style.charSpacing;
                    break;
                }
            }
        }

    }

    /**
     * Draws the whole string through the shared GameHost graphics, stopping at the first zero or
     * malformed control sequence that findEnd finds.
     */
    public final void draw(int left, int top, byte[] text, int flags) {
        Graphics g = GameHost.graphics;
        int fontId = this.style.fontId;
        boolean highlight = (flags & 256) != 0;
        // The bounds are filled only when highlighting and backgroundColor has bits above the low
        // 24 set, so the default of 0 fills nothing; that colour then stays set for drawText's
        // highlight boxes.
        if (highlight && (this.style.backgroundColor & ~0xffffff) != 0) {
            g.setColor(this.style.backgroundColor);
            g.fillRect(this.style.bounds.x, this.style.bounds.y, this.style.bounds.width, this.style.bounds.height);
        }

        this.drawText(g, left, top, text, 0, findEnd(text), flags);
        this.style.fontId = fontId;
    }

}
