/*
 * Keeps a batter badge and a bowler badge, each a Sequencer entry, over the owner's pitch view:
 * reset puts them at fixed pitch coordinates plus the view origin, update advances both and shifts
 * them by the view's delta so they move with it, and draw renders them.
 */
package unnamed;

/**
 * Batter and bowler badges positioned on the pitch.
 */
public final class ScorePanel
{
    public Sequencer batterBox;
    public Sequencer bowlerBox;

    public Point batterPos;
    public Point bowlerPos;

    public Rect batterRect;
    public Rect bowlerRect;

    /**
     * Entry indices used by update and draw; reset sets them to 0 for the batter and 1 for the
     * bowler, matching the entries it starts.
     */
    public int activeIndex;
    private int nextIndex;

    public boolean visible;

    private CricketGame owner;

    public ScorePanel(CricketGame owner)
    {
        this.owner = owner;
        batterBox = new Sequencer();
        bowlerBox = new Sequencer();
        batterPos = new Point();
        bowlerPos = new Point();
        batterRect = new Rect();
        bowlerRect = new Rect();
        reset();
    }

    public final void reset()
    {
        visible = false;
        batterPos.set(119, 57);
        bowlerPos.set(115, 210);
        activeIndex = 0;
        nextIndex = 1;

        if (batterBox.isReady())
        {
            Rect r = batterBox.getFrameRect(0, 0);
            // Example: batterPos (119, 57) with the view origin at (10, 20) puts the badge and its
            // hit rectangle at (129, 77), sized by the entry's first frame.
            batterRect.set(owner.pitchView.origin.x + batterPos.x,
                          owner.pitchView.origin.y + batterPos.y, r.width, r.height);
            batterBox.startWith(0, owner.pitchView.origin.x + batterPos.x,
                                   owner.pitchView.origin.y + batterPos.y, (byte) 8);
        }
        if (bowlerBox.isReady())
        {
            Rect r = bowlerBox.getFrameRect(1, 0);
            bowlerRect.set(owner.pitchView.origin.x + bowlerPos.x,
                          owner.pitchView.origin.y + bowlerPos.y, r.width, r.height);
            bowlerBox.startWith(1, owner.pitchView.origin.x + bowlerPos.x,
                                   owner.pitchView.origin.y + bowlerPos.y, (byte) 8);
        }
    }

    /** Tests whether the given rectangle overlaps the batter badge. */
    public final boolean hitTest(Rect area)
    {
        // batterRect is set only in reset, so the test uses the position from then, not the one
        // update has shifted to; visible keeps the latest result.
        visible = GameHost.intersects(batterRect, area);
        return visible;
    }

    public final boolean isBatterActive()
    {
        return batterBox.isFinished(activeIndex);
    }

    public final void update(long time)
    {
        batterBox.advance(time, activeIndex);
        bowlerBox.advance(time, nextIndex);

        Point pos = batterBox.getOffset(activeIndex);
        pos.add(owner.pitchView.delta);
        batterBox.setOffset(activeIndex, pos);

        pos = bowlerBox.getOffset(nextIndex);
        pos.add(owner.pitchView.delta);
        bowlerBox.setOffset(nextIndex, pos);
    }

    public final void draw()
    {
        batterBox.render(activeIndex);
        bowlerBox.render(nextIndex);
    }
}
