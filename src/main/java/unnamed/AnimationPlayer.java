package unnamed;

/**
 * Draws a filled box with a line of text that scrolls to the left.
 */
public final class AnimationPlayer {
    public Rect position;
    /** Same as position. */
    public Rect font;
    private Rect drawnPosition;
    private byte[] frames;
    private long elapsedTime;
    private int frameOffset;
    int frameIndex;
    byte phase;
    private boolean playing;
    boolean visible;
    private boolean finished;
    private boolean loop;


    public AnimationPlayer() {
        this.position = new Rect();
        this.font = this.position;
        this.drawnPosition = new Rect();
        this.reset();
        this.phase = 0;
        this.frameIndex = 0;
    }

    public final void reset() {
        if(this.frames != null) {
            this.frames = null;
        }
        this.elapsedTime = 0L;
        this.frameOffset = 0;
        this.finished = false;
        this.loop = false;
        this.playing = true;
        this.visible = true;
    }

    /** Same as reset. */
    public final void clear() {
        this.reset();
    }

    private void updateDrawPosition() {
        if(this.frames != null) {
            this.drawnPosition.x = this.position.x + this.position.width;
            this.drawnPosition.y = this.position.y;
            this.drawnPosition.width = CricketGame2.textRenderer.measureWidth(this.frames, this.phase);
            this.drawnPosition.width += this.frameOffset;
            this.drawnPosition.height = this.position.height;
        }
    }

    public final void setPosition(int x, int y, int levelType) {
        this.position.set(0, x, y, levelType);
        this.drawnPosition.y = this.position.y;
        this.drawnPosition.height = this.position.height;
    }

    /** Same as setPosition. */
    public final void layout(int x, int y, int levelType) {
        this.setPosition(x, y, levelType);
    }

    public final void setFrames(byte[] frames, boolean repeat) {
        if(frames != null) {
            if(this.finished) {
                return;
            }

            if(this.frames != null) {
                this.frames = null;
            }

            this.frames = frames;
            this.loop = repeat;
            byte[] step = new byte[]{(byte)87};
            this.frameOffset = CricketGame2.textRenderer.measureWidth(step, this.phase);
            this.updateDrawPosition();
        }
    }

    /** Same as setFrames. */
    public final void show(byte[] frames, boolean repeat) {
        this.setFrames(frames, repeat);
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Shows the box, its text in font phase. */
    public final void show(int phase) {
        this.phase = (byte)phase;
        this.setVisible(true);
    }

    /** Hides the box. */
    public final void hide() {
        this.setVisible(false);
    }

    /** Same as setVisible. */
    public final void advance(boolean visible) {
        this.setVisible(visible);
    }

    public final void update(long elapsedTime) {
        if(this.visible) {
            CricketGame2.screen.fillRect(this.position, this.frameIndex, true);
            if(this.frames != null) {
                if(this.playing) {
                    this.elapsedTime += elapsedTime;
                    if(this.elapsedTime >= 100L) {
                        this.elapsedTime = 0L;
                        if(this.drawnPosition.x > this.position.x - this.drawnPosition.width) {
                            this.drawnPosition.x -= this.frameOffset;
                        } else {
                            this.finished = true;
                            this.playing = false;
                            if(this.loop) {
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
                    CricketGame2.selectFont(CricketGame2.textRenderer, 4);
                    CricketGame2.setTextArea(CricketGame2.textRenderer, this.drawnPosition);
                    CricketGame2.textRenderer.draw(0, 0, this.frames, 10);
                }

            }
        }
    }
}
