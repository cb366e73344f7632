/*
 * Drives an aiming zone shown as a sprite: a rectangle placed below the batter's HUD area, an aim
 * point kept inside it, and a two-level grid that maps the aim to a two-digit value. Either
 * rollNumber draws the value first and slideToTarget eases the aim toward a random point in the
 * matching cell, or the aim is moved with moveTo and lockAnswer reads the value back from where it
 * stands. Locking switches the sprite from its aiming sequence 0 to sequence 1, and reset returns
 * to the unlocked state with value −1.
 */
package unnamed;

public final class NumberDial
{
    private CricketGame owner;
    // the aim sprite and point, as the screen names them
    Sequencer aimSprite;
    private Point centerPoint;
    Point aimPoint;
    private Point targetPoint;
    private Rect bounds;
    private Rect cellRect;
    /**
     * value is −1 until rolled or derived; the outer cell gives the tens digit and the inner cell
     * the units digit.
     */
    int value;
    /**
     * While locked, moveTo and slideToTarget ignore calls, and the sprite plays and draws sequence
     * 1.
     */
    boolean locked;

    public NumberDial(CricketGame owner)
    {
        this.owner = owner;
        this.aimSprite = new Sequencer();
        this.centerPoint = new Point();
        this.aimPoint = new Point();
        this.targetPoint = new Point();
        this.bounds = new Rect();
        this.cellRect = new Rect();
        // reset runs last because it reads the owner's bowler, striker and pitch views and needs
        // every point and rect already created.
        reset();
    }

    public final void updateAnimation(long dt)
    {
        // While unlocked, sequence 0 is centred on the aim point in screen space by adding the
        // pitch view origin and subtracting half the current frame's size.
        if (!this.locked) {
            this.aimSprite.advance(dt, 0);
            Rect frame = this.aimSprite.getFrameRect(0, this.aimSprite.getFrame(0));
            this.aimSprite.setOffsetXY(0, this.owner.pitchView.origin.x + this.aimPoint.x - (frame.width >> 1),
                                        this.owner.pitchView.origin.y + this.aimPoint.y - (frame.height >> 1));
        } else {
            // While locked, sequence 1 is not re-centred; its offset is shifted by pitchView.delta
            // on each call.
            this.aimSprite.advance(dt, 1);
            Point point = this.aimSprite.getOffset(1);
            point.add(this.owner.pitchView.delta);
            this.aimSprite.setOffset(1, point);
        }

        // Once sequence 0 has played to its end, the dial locks itself, even if slideToTarget
        // never reached the target.
        if (!this.locked && this.aimSprite.isFinished(0)) {
            lockAnswer();
        }
    }

    public final void reset()
    {
        this.locked = false;
        // bounds must be rebuilt before the centre is taken from it; an unready striker table
        // leaves the previous bounds in place.
        drawLabel(this.owner.bowlerView.bowlerType);
        this.cellRect.copyFrom(this.bounds);
        this.value = -1;
        this.centerPoint.set(this.bounds.x + (this.bounds.width >> 1), this.bounds.y + (this.bounds.height >> 1));
        moveTo(this.centerPoint);
        this.targetPoint.copyFrom(this.centerPoint);

        if (this.aimSprite.isReady()) {
            Rect frame = this.aimSprite.getFrameRect(0, 0);
            this.aimSprite.startWith(0, this.owner.pitchView.origin.x + this.centerPoint.x - (frame.width >> 1),
                                          this.owner.pitchView.origin.y + this.centerPoint.y - (frame.height >> 1), (byte)1);
        }
    }

    final void drawLabel(int category)
    {
        int paddedWidth = 0;
        int paddedHeight = 0;

        // Width is the batter rect width plus the table frame width, and height is 85% of that, so
        // 100 gives 100 by 85; both stay 0 while the table is not ready.
        if (this.owner.striker.table.isReady()) {
            Rect border = this.owner.striker.table.getFrameRect(0, 0);
            int width = this.owner.scoreHud.batterRect.width + border.width;
            paddedWidth = width;
            paddedHeight = (int)(width * 0.85f);
        }

        int labelWidth = paddedWidth;
        int labelHeight = paddedHeight;

        // Only mode 0 shrinks the zone by category: from 100 by 85, category 0 gives 70 by 80 and
        // category 1 gives 75 by 83; other modes and categories keep the full size.
        if (this.owner.mode == 0) {
            switch (category) {
                case 0:
                    labelWidth = (int)(paddedWidth * 0.7f);
                    labelHeight = (int)(paddedHeight * 0.95f);
                    break;
                case 1:
                    labelWidth = (int)(paddedWidth * 0.75f);
                    labelHeight = (int)(paddedHeight * 0.98f);
                    break;
                default:
                    labelWidth = paddedWidth;
                    labelHeight = paddedHeight;
                    break;
            }
        }

        if (this.owner.striker.table.isReady()) {
            Rect overlay = this.owner.striker.table.getFrameRect(0, 0);
            // The zone is centred horizontally on the batter rect and sits one table-frame height
            // below batterPos, both offset by the pitch view origin.
            this.bounds.set(this.owner.scoreHud.batterRect.x + (this.owner.scoreHud.batterRect.width >> 1) - (labelWidth >> 1) + this.owner.pitchView.origin.x,
                          this.owner.scoreHud.batterPos.y + overlay.height + this.owner.pitchView.origin.y,
                          labelWidth, labelHeight);
        }
    }

    public final void moveTo(Point point)
    {
        if (!this.locked) {
            // The upper limits are inclusive, so the aim can sit on the right or bottom edge of
            // bounds.
            this.aimPoint.x = clamp(point.x, this.bounds.x, this.bounds.x + this.bounds.width);
            this.aimPoint.y = clamp(point.y, this.bounds.y, this.bounds.y + this.bounds.height);
        }
    }

    public final Point getOffset()
    {
        // Returns a copy, so callers cannot move the aim past the clamp in moveTo.
        Point copy = new Point();
        copy.copyFrom(this.aimPoint);
        return copy;
    }

    public final void rollNumber()
    {
        reset();
        int i = 0;
        Rect growthRect = new Rect();
        growthRect.set(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);

        // For a non-negative draw, the remainder 0–7 is folded so that 0, 6 and 7 become 1, 3 and
        // 4, leaving a tens digit from 1 to 5.
        int digitChoice = GameHost.randomBelow(79) % 8;
        if (digitChoice == 0) {
            digitChoice = 1;
        } else if (digitChoice == 6) {
            digitChoice = 3;
        } else if (digitChoice == 7) {
            digitChoice = 4;
        }

        int teamIndex = GameHost.resolveTeam(1, this.owner.mode);
        int style = GameHost.teamData.teams[teamIndex].players[GameScreen.match.scorecard.batters[GameScreen.match.scorecard.strikerIndex].playerId].count;

        // A count of 0 for the striker's player forces the tens digit to 5, and a count of 1 fixes
        // the units digit at 5; otherwise the units digit is another remainder from 0 to 7.
        if (style == 0) {
            digitChoice = 5;
        }

        this.value = digitChoice * 10;
        if (style == 1) {
            this.value += 5;
        } else {
            this.value += GameHost.randomBelow(79) % 8;
        }

        // Tens digit picks the quadrant, units digit the sub-quadrant inside it.
        while (i < 2) {
            int digit = -1;
            if (i == 0) {
                digit = this.value / 10;
            }
            if (i == 1) {
                digit = this.value % 10;
            }

            // Digits 0 and 1 take the top-right quarter, 2 the top-left, 3 and 6 the bottom-left,
            // 4 and 7 the bottom-right, and anything else (5) a centred cell of the same size;
            // with bounds 80 by 80 at the origin, value 25 gives (0,0,40,40) and then
            // (10,10,20,20).
            switch (digit) {
                case 0:
                case 1:
                    this.cellRect.x = growthRect.x + (growthRect.width >> 1);
                    this.cellRect.y = growthRect.y;
                    this.cellRect.width = growthRect.width >> 1;
                    this.cellRect.height = growthRect.height >> 1;
                    break;
                case 2:
                    this.cellRect.x = growthRect.x;
                    this.cellRect.y = growthRect.y;
                    this.cellRect.width = growthRect.width >> 1;
                    this.cellRect.height = growthRect.height >> 1;
                    break;
                case 3:
                case 6:
                    this.cellRect.x = growthRect.x;
                    this.cellRect.y = growthRect.y + (growthRect.height >> 1);
                    this.cellRect.width = growthRect.width >> 1;
                    this.cellRect.height = growthRect.height >> 1;
                    break;
                case 4:
                case 7:
                    this.cellRect.x = growthRect.x + (growthRect.width >> 1);
                    this.cellRect.y = growthRect.y + (growthRect.height >> 1);
                    this.cellRect.width = growthRect.width >> 1;
                    this.cellRect.height = growthRect.height >> 1;
                    break;
                default:
                    this.cellRect.x = growthRect.x + (growthRect.width >> 2);
                    this.cellRect.y = growthRect.y + (growthRect.height >> 2);
                    this.cellRect.width = growthRect.width >> 1;
                    this.cellRect.height = growthRect.height >> 1;
                    break;
            }

            i++;
            growthRect.set(this.cellRect.x, this.cellRect.y, this.cellRect.width, this.cellRect.height);
        }

        if (!this.locked) {
            // The target is a random point inside the final cell, while the aim starts from the
            // centre so slideToTarget can glide from there.
            this.targetPoint.x = GameHost.randomBetween(cellRect.x, cellRect.x + cellRect.width);
            this.targetPoint.y = GameHost.randomBetween(cellRect.y, cellRect.y + cellRect.height);
            moveTo(centerPoint);
        }
    }

    private static int clamp(int value, int min, int max)
    {
        // max is tested first, so if min exceeds max the result is max.
        if (value > max) {
            return max;
        }
        if (value < min) {
            return min;
        }
        return value;
    }

    public final void slideToTarget()
    {
        if (!this.locked) {
            Point delta = new Point();
            Point current = getOffset();
            delta.x = this.targetPoint.x - current.x;
            delta.y = this.targetPoint.y - current.y;

            // Each call covers a quarter of the remaining gap, so 40 shrinks to 30 and then 23; an
            // axis within 4 snaps, but the snap lives only in the copy, so the target is applied
            // and the dial locked only when both axes have snapped.
            current.x += delta.x >> 2;
            current.y += delta.y >> 2;
            moveTo(current);

            if (MathUtil.abs(delta.x) <= 4) {
                current.x = this.targetPoint.x;
            }
            if (MathUtil.abs(delta.y) <= 4) {
                current.y = this.targetPoint.y;
            }

            if (current.x == this.targetPoint.x && current.y == this.targetPoint.y) {
                current.copyFrom(this.targetPoint);
                delta.x = 0;
                delta.y = 0;
                moveTo(current);
                lockAnswer();
            }
        }
    }

    public final void lockAnswer()
    {
        this.locked = true;
        if (this.locked) {
            // The lock sequence starts centred on the aim point in screen space, the same way
            // updateAnimation places sequence 0.
            Rect frame = this.aimSprite.getFrameRect(1, 0);
            this.aimSprite.start(1, 0, this.owner.pitchView.origin.x + this.aimPoint.x - (frame.width >> 1),
                              this.owner.pitchView.origin.y + this.aimPoint.y - (frame.height >> 1));

            // No value rolled yet: derive it from the cells that contain the current offset.
            if (this.value == -1) {
                Rect area = new Rect();
                Rect selectionRect = new Rect();
                area.set(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
                Point center = getOffset();
                selectionRect.set(center.x - 2, center.y - 2, 4, 4);

                this.value = 0;
                // At each of two levels, cells are tried in the order 1 to 5, and the first for
                // which GameHost.intersects holds with the 4 by 4 box appends its number, so a box
                // on a quadrant edge takes the lower number; with bounds (0,0,80,80) and aim
                // (60,20), the box (58,18,4,4) overlaps cell (40,0,40,40) and then (60,0,20,20),
                // which are cell 1 both times.
                for (int i = 0; i < 2; i++) {
                    for (int j = 1; j <= 5; j++) {
                        switch (j) {
                            case 1:
                                this.cellRect.x = area.x + (area.width >> 1);
                                this.cellRect.y = area.y;
                                this.cellRect.width = area.width >> 1;
                                this.cellRect.height = area.height >> 1;
                                break;
                            case 2:
                                this.cellRect.x = area.x;
                                this.cellRect.y = area.y;
                                this.cellRect.width = area.width >> 1;
                                this.cellRect.height = area.height >> 1;
                                break;
                            case 3:
                                this.cellRect.x = area.x;
                                this.cellRect.y = area.y + (area.height >> 1);
                                this.cellRect.width = area.width >> 1;
                                this.cellRect.height = area.height >> 1;
                                break;
                            case 4:
                                this.cellRect.x = area.x + (area.width >> 1);
                                this.cellRect.y = area.y + (area.height >> 1);
                                this.cellRect.width = area.width >> 1;
                                this.cellRect.height = area.height >> 1;
                                break;
                            default:
                                this.cellRect.x = area.x + (area.width >> 2);
                                this.cellRect.y = area.y + (area.height >> 2);
                                this.cellRect.width = area.width >> 1;
                                this.cellRect.height = area.height >> 1;
                                break;
                        }

                        if (GameHost.intersects(this.cellRect, selectionRect)) {
                            this.value = (this.value * 10) + j;
                            break;
                        }
                    }

                    // If no cell matched, no digit is added for that level and area narrows into
                    // the centre cell left in cellRect.
                    area.set(this.cellRect.x, this.cellRect.y, this.cellRect.width, this.cellRect.height);
                }
            }
        } else {
            reset();
        }
    }

    public final Rect getBounds()
    {
        Rect copy = new Rect();
        copy.copyFrom(this.bounds);
        return copy;
    }

    public final Point getAimPoint()
    {
        return getOffset();
    }

    /** The aim rectangle (Settings.angleFor takes the bounce from the aim's place in it). */
    public final Rect getAimAngle()
    {
        return getBounds();
    }

    public final void resetAim()
    {
        reset();
    }

    /** The aim rectangle for the bowler's pace type. */
    public final void setStance(int category)
    {
        drawLabel(category);
    }

    final boolean isLocked()
    {
        return this.locked;
    }

    /**
     * The aim is set: locked by the bowling player, or, when the AI bowls, as soon as the batting player's
     * controls hint is over (the screen keeps the dial at its centre then).
     */
    public final boolean isDone()
    {
        return isLocked() || this.owner.mode == 0 && GameScreen.animating;
    }

    public final void showFrame()
    {
        if (!this.locked) {
            // Only the current sequence is drawn: 0 while aiming, 1 after the lock.
            this.aimSprite.render(0);
        } else {
            this.aimSprite.render(1);
        }
    }
}
