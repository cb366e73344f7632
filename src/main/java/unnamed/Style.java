package unnamed;

/**
 * Text settings of a TextRenderer: spacing, colours, font and the bounds text is drawn in.
 */
public final class Style {
    public int charSpacing;
    public int tabSize;
    public int lineSpacing;
    public int padding;
    public int backgroundColor;
    public int shadowColor;
    public int color;
    public int fontId;
    public Rect bounds = new Rect();

    public final void copyFrom(Style source) {
        this.charSpacing = source.charSpacing;
        this.tabSize = source.tabSize;
        this.lineSpacing = source.lineSpacing;
        this.padding = source.padding;
        this.backgroundColor = source.backgroundColor;
        this.color = source.color;
        this.fontId = source.fontId;
        this.bounds.copyFrom(source.bounds);
    }
}
