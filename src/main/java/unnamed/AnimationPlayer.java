/*
 * Keeps a filled box and a strip of text that scrolls across it. setText stores the text, measures
 * a one-character scroll step and places the strip just past the box's right edge. Each update
 * call fills the box, moves the strip left by one step once at least 100 ms have accumulated, and
 * draws the strip. When the strip has passed the box's left edge, scrolling stops; with loop set
 * it restarts from the right edge instead. Once a pass ends without loop, the finished flag makes
 * setText ignore new text until reset clears it.
 */
package unnamed;

/**
 * Draws a filled box with a line of text that scrolls to the left.
 */
public final class AnimationPlayer {
    public Rect position;
    private Rect textArea;
    private byte[] text;
    private long elapsedTime;
    private int scrollStep;
    int color;
    byte fontId;
    private boolean playing;
    boolean visible;
    private boolean finished;
    private boolean loop;


    public AnimationPlayer() {
        this.position = new Rect();
        this.textArea = new Rect();
        this.reset();
        this.fontId = 0;
        this.color = 0;
    }

    /**
     * Clears the text and all playback flags but leaves position, font and color as they are.
     */
    public final void reset() {
        if(this.text != null) {
            this.text = null;
        }
        this.elapsedTime = 0L;
        this.scrollStep = 0;
        this.finished = false;
        this.loop = false;
        this.playing = true;
        this.visible = true;
    }

    /**
     * Does nothing while no text is set.
     */
    private void updateDrawPosition() {
        if(this.text != null) {
            this.textArea.x = this.position.x + this.position.width;
            this.textArea.y = this.position.y;
            this.textArea.width = GameHost.textRenderer.measureWidth(this.text, this.fontId);
            // The strip is one step wider than the text, so it must travel that extra step before
            // it counts as past the box.
            this.textArea.width += this.scrollStep;
            this.textArea.height = this.position.height;
        }
    }

    /**
     * Only the strip's y and height follow the new box; its x is not updated until the next
     * setText or loop restart.
     */
    public final void setPosition(int top, int width, int height) {
        this.position.set(0, top, width, height);
        this.textArea.y = this.position.y;
        this.textArea.height = this.position.height;
    }

    public final void setText(byte[] text, boolean repeat) {
        if(text != null) {
            if(this.finished) {
                return;
            }

            if(this.text != null) {
                this.text = null;
            }

            this.text = text;
            this.loop = repeat;
            // The step is the measured width of the single byte 87 in the current fontId, so the
            // font must be set before setText.
            byte[] step = new byte[]{87};
            this.scrollStep = GameHost.textRenderer.measureWidth(step, this.fontId);
            this.updateDrawPosition();
        }
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Shows the box, its text in font fontId. */
    public final void show(int fontId) {
        this.fontId = (byte)fontId;
        this.setVisible(true);
    }

    /** Hides the box. */
    public final void hide() {
        this.setVisible(false);
    }

    public final void update(long elapsedTime) {
        if(this.visible) {
            GameHost.screen.fillRect(this.position, this.color, true);
            if(this.text != null) {
                if(this.playing) {
                    this.elapsedTime += elapsedTime;
                    // Time beyond 100 ms is discarded on each tick, so the strip moves at most one
                    // step per update call.
                    if(this.elapsedTime >= 100L) {
                        this.elapsedTime = 0L;
                        // With the box at x 0 and width 100, text width 50 and step 8, the strip
                        // starts at x 100 with width 58; after 20 moves x is -60, no longer above
                        // -58, so the next tick ends the pass.
                        if(this.textArea.x > this.position.x - this.textArea.width) {
                            this.textArea.x -= this.scrollStep;
                        } else {
                            this.finished = true;
                            this.playing = false;
                            if(this.loop) {
                                // A loop restart puts the strip back at the box's right edge and
                                // re-enables playback and visibility.
                                this.updateDrawPosition();
                                this.elapsedTime = 0L;
                                this.finished = false;
                                this.playing = true;
                                this.visible = true;
                            }
                        }
                    }
                }

                if(this.visible) {
                    GameHost.selectFont(GameHost.textRenderer, 4);
                    GameHost.setTextArea(GameHost.textRenderer, this.textArea);
                    GameHost.textRenderer.draw(0, 0, this.text, 10);
                }

            }
        }
    }
}
