package unnamed;

/**
 * Look of a PanelRenderer: box colours, border, padding, line step, wrap width and scroll arrows.
 */
public final class Theme {
    // Characters of the scroll arrows: up, down, and up/down when there is nothing more to scroll to
    public int upArrow;
    public int downArrow;
    public int upArrowEnd;
    public int downArrowEnd;
    public boolean outlined;
    public boolean shadowed;
    public boolean rounded;
    public boolean showTopArrow;
    public boolean showBottomArrow;
    public int highlightColor;
    public int shadowColor;
    public int backgroundColor;
    public int borderColor;
    public int borderWidth;
    public int alpha;
    public int lineHeight;
    public int padding;
    /**
     * The text's flags (the match screen's save question passes 162, its end-of-over figures 8): 128 wraps the lines
     * at the box's width, 8 / 16 / 32 put them left / right / centred.
     */
    public int textFlags;

    public final void copyFrom(Theme source) {
        this.upArrow = source.upArrow;
        this.downArrow = source.downArrow;
        this.upArrowEnd = source.upArrowEnd;
        this.downArrowEnd = source.downArrowEnd;
        this.showTopArrow = source.showTopArrow;
        this.showBottomArrow = source.showBottomArrow;
        this.backgroundColor = source.backgroundColor;
        this.borderColor = source.borderColor;
        this.borderWidth = source.borderWidth;
        this.alpha = source.alpha;
        this.lineHeight = source.lineHeight;
        this.padding = source.padding;
        this.textFlags = source.textFlags;
    }
}
