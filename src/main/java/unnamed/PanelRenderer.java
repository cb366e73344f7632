/*
 * Lays out byte-coded text into lines and draws the visible ones in a padded box, optionally
 * translucent, with a border and scroll arrows. setText and setTheme both re-run layout, which
 * records each line's byte range, y offset, starting font and alignment flags. notifyScroll moves
 * topLine, and refresh draws from topLine. refresh changes the shared Style's fontId and bounds
 * while it draws and restores them afterwards.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A box of word-wrapped text drawn through a TextRenderer and scrolled a line at a time.
 */
public final class PanelRenderer {
    public TextRenderer textRenderer;
    private Theme theme;
    private byte[] text;
    int lineCount;
    int topLine;
    /**
     * Per-line data filled by layout: byte range start to end (exclusive), y offset from the first
     * line, font at the line's start and alignment flags; valid below lineCount.
     */
    int[] lineStart;
    int[] lineEnd;
    private int[] lineY;
    private int[] lineFont;
    private int[] lineFlags;

    public PanelRenderer(Rect bounds) {
        this.textRenderer = new TextRenderer(bounds);
        this.reset();
    }

    public final void reset() {
        this.theme = new Theme();
        this.text = null;
        this.lineCount = 0;
        this.topLine = 0;
    }

    public final void copyTheme(Theme target) {
        target.copyFrom(this.theme);
    }

    public final void setTheme(Theme source) {
        this.theme.copyFrom(source);
        this.layout();
    }

    public final void setText(byte[] text) {
        this.text = text;
        this.layout();
    }

    // 1 scrolls up a line, 2 down
    public final void notifyScroll(int direction) {
        if (direction == 1 && this.topLine > 0) {
            --this.topLine;
        } else if (direction == 2 && this.textHeight(this.topLine) > this.innerHeight()) {
            ++this.topLine;
        }
    }

    private int lineStep() {
        return this.lineStep(this.textRenderer.style.fontId);
    }

    private int lineStep(int font) {
        return Math.max(this.theme.lineHeight, this.textRenderer.getLineHeight((byte)font) + this.textRenderer.style.lineSpacing);
    }

    private int innerWidth() {
        return this.textRenderer.style.bounds.width - (this.theme.padding << 1);
    }

    private int innerHeight() {
        return this.textRenderer.style.bounds.height - (this.theme.padding << 1);
    }

    private int textHeight(int fromLine) {
        // Runs from the top of line fromLine to the bottom of the last line, using the step of the
        // current font; 0 when there are no lines.
        return this.lineCount == 0 ? 0 : this.lineY[this.lineCount - 1] + this.lineStep() - this.lineY[fromLine];
    }

    // Breaks the text into lines at newlines, line gaps and, with the wrap flag (128) where it is wider than the panel, at spaces
    private void layout() {
        this.lineCount = 0;
        this.topLine = 0;
        if (this.text == null) {
            return;
        }

        Style style = this.textRenderer.style;
        int savedFont = style.fontId;
        int width = this.innerWidth();
        int step = this.lineStep();
        int end = TextRenderer.findEnd(this.text);
        this.lineStart = new int[end + 1];
        this.lineEnd = new int[end + 1];
        this.lineY = new int[end + 1];
        this.lineFont = new int[end + 1];
        this.lineFlags = new int[end + 1];
        int font = savedFont;
        // Only the alignment bits 8, 16 and 32 are stored per line; the wrap bit 128 is read from
        // the theme each time.
        int flags = this.theme.textFlags & 56;
        int start = 0;
        int startFont = font;
        int startFlags = flags;
        int segment = 0;
        int segmentFont = font;
        int space = -1;
        int spaceFont = font;
        int y = 0;
        int i = 0;

        while (i <= end) {
            // Past the end, a newline (10) is substituted, so the last line is added on the same
            // path as the others.
            int c = i < end ? this.text[i] & 255 : 10;
            // Codes 1 and 2 span 6 bytes with their arguments, codes 7, 11, 12 and 31 span 3
            // bytes, and any other byte spans 1.
            int next = i + (c == 1 || c == 2 ? 6 : (c == 7 || c == 11 || c == 12 || c == 31 ? 3 : 1));
            boolean wrap = false;
            if (c == 10 || c == 11) {
                this.addLine(start, i, y, startFont, startFlags);
                // Code 11 moves down by its argument byte instead of a line step; for example, an
                // argument of 20 adds 20 pixels.
                y += c == 10 ? step : this.text[i + 1] & 255;
                step = this.lineStep(font);
                start = segment = next;
                startFont = segmentFont = font;
                startFlags = flags;
                space = -1;
            } else if (c == 7) {
                // The argument letter of code 7 sets the alignment: C or c centres (32), L or l
                // aligns left (8), R or r aligns right (16); any other letter keeps it.
                switch (this.text[i + 1] & 255) {
                    case 67:
                    case 99:
                        flags = 32;
                        break;
                    case 76:
                    case 108:
                        flags = 8;
                        break;
                    case 82:
                    case 114:
                        flags = 16;
                        break;
                    default:
                        break;
                }
                // Width measuring restarts after an alignment code, in the font that is active
                // there.
                segment = next;
                segmentFont = font;
            } else if (c == 12) {
                font = this.text[i + 1];
                // A font change within a line can only raise that line's step.
                step = Math.max(step, this.lineStep(font));
            } else {
                if (c == 32) {
                    space = i;
                    spaceFont = font;
                }
                style.fontId = segmentFont;
                // Wraps only with theme flag 128, a space after the line start, and text from
                // segment to this byte wider than the inner width.
                wrap = (this.theme.textFlags & 128) != 0 && space > start && this.textRenderer.measureWidthRange(this.text, segment, next - segment) > width;
            }

            if (wrap) {
                this.addLine(start, space, y, startFont, startFlags);
                y += step;
                // Scanning resumes after the space, in the font that was active at the space, so
                // the wrapped words are measured again on the new line.
                next = start = segment = space + 1;
                font = startFont = segmentFont = spaceFont;
                step = this.lineStep(font);
                startFlags = flags;
                space = -1;
            }
            i = next;
        }

        style.fontId = savedFont;
    }

    private void addLine(int start, int end, int y, int font, int flags) {
        this.lineStart[this.lineCount] = start;
        this.lineEnd[this.lineCount] = end;
        this.lineY[this.lineCount] = y;
        this.lineFont[this.lineCount] = font;
        this.lineFlags[this.lineCount] = flags;
        ++this.lineCount;
    }

    // Draws the box and the lines that fit in it from the scroll position on
    public final void refresh() {
        Graphics g = GameHost.graphics;
        if (this.lineCount == 0) {
            return;
        }

        Style style = this.textRenderer.style;
        Rect bounds = new Rect();
        bounds.copyFrom(style.bounds);
        int savedFont = style.fontId;
        int pad = this.theme.padding;
        int width = this.innerWidth();
        // The box shrinks to the text when the text is shorter than the inner height.
        int height = Math.min(this.textHeight(0), this.innerHeight());
        // Centres the box: for example, bounds x 0 and width 200 with inner width 180 and padding
        // 10 give boxX 10 - 10 = 0.
        int boxX = bounds.x + (bounds.width - width >> 1) - pad;
        int boxY = bounds.y + (bounds.height - height >> 1) - pad;
        int boxWidth = width + (pad << 1);
        int boxHeight = height + (pad << 1);
        g.setClip(0, 0, GameHost.screenWidth, GameHost.screenHeight);
        int fill = this.theme.backgroundColor;
        // A non-zero theme alpha replaces the colour's top byte, for example 128 over 0x000080
        // gives 0x80000080.
        if (this.theme.alpha != 0) {
            fill = this.theme.alpha << 24 | fill & 0xFFFFFF;
        }
        // Alpha 255 fills directly, alpha 0 draws no background, and anything between is drawn as
        // an image with per-pixel alpha.
        if (fill >>> 24 == 255) {
            g.setColor(fill);
            g.fillRect(boxX, boxY, boxWidth, boxHeight);
        } else if (fill >>> 24 != 0) {
            int[] pixels = new int[boxWidth * boxHeight];
            for (int i = pixels.length - 1; i >= 0; --i) {
                pixels[i] = fill;
            }
            // an image of the pixels, drawn over what is there: the emulator's drawRGB writes them without blending
            g.drawImage(Image.createRGBImage(pixels, boxWidth, boxHeight, true), boxX, boxY, Graphics.TOP | Graphics.LEFT);
        }

        if (this.theme.borderColor >>> 24 != 0) {
            g.setColor(this.theme.borderColor);
            for (int i = 1; i <= this.theme.borderWidth; ++i) {
                // Ring i lies i pixels outside the box; 1 is taken off because drawRect covers
                // width + 1 by height + 1 pixels.
                g.drawRect(boxX - i, boxY - i, boxWidth + (i << 1) - 1, boxHeight + (i << 1) - 1);
            }
        }

        style.bounds.set(boxX + pad, boxY + pad, width, height);
        int top = this.lineY[this.topLine];
        // Stops at the first line whose bottom would pass the box height, so partly visible lines
        // are not drawn.
        for (int i = this.topLine; i < this.lineCount && this.lineY[i] - top + this.textRenderer.getLineHeight((byte)this.lineFont[i]) <= height; ++i) {
            style.fontId = this.lineFont[i];
            this.textRenderer.drawText(g, 0, this.lineY[i] - top, this.text, this.lineStart[i], this.lineEnd[i] - this.lineStart[i], this.lineFlags[i]);
        }

        style.fontId = savedFont;
        style.bounds.set(boxX, boxY, boxWidth, boxHeight);
        if (this.theme.showTopArrow) {
            // Each arrow uses its end character when there is nothing more to scroll to in that
            // direction.
            this.drawArrow(g, this.topLine > 0 ? this.theme.upArrow : this.theme.upArrowEnd, pad, 16);
        }
        if (this.theme.showBottomArrow) {
            this.drawArrow(g, this.textHeight(this.topLine) > height ? this.theme.downArrow : this.theme.downArrowEnd, -pad, 20);
        }
        style.bounds.copyFrom(bounds);
    }

    // flags 16 puts the arrow at the right edge, 4 at the bottom
    private void drawArrow(Graphics g, int arrow, int top, int flags) {
        this.textRenderer.drawText(g, -this.theme.padding, top, new byte[]{(byte)arrow}, 0, 1, flags);
    }
}
