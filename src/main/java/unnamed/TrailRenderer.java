package unnamed;

/**
 * Draws ball trajectory curves between a start and an end point.
 */
final class TrailRenderer
{
    TrajectorySim ballTrail;
    TrajectorySim shotTrail;
    private Settings renderState;
    private Point startPoint;
    private Point endPoint;
    private int speed;
    private int progress;
    int lineY;
    private boolean visible;
    private GameScreen owner;

    public TrailRenderer(GameScreen owner)
    {
        this.owner = owner;
        ballTrail = new TrajectorySim();
        shotTrail = new TrajectorySim();
        renderState = new Settings();
        startPoint = new Point();
        endPoint = new Point();
        reset();
    }

    public final void reset()
    {
        ballTrail.reset();
        shotTrail.reset();
        speed = 0;
        progress = 0;
        visible = true;
    }

    /**
     * Builds the render settings from the current game state.
     */
    private void configure()
    {
        renderState.offset = Settings.directionFor(GameScreen.score, GameScreen.engine.bowlerView.getBowlerType());
        renderState.frequency = Settings.powerFor(owner.meters.getFrame(2), GameScreen.engine.bowlerView.getBowlerType());
        renderState.angle = Settings.angleFor(GameScreen.engine.pitchTarget.getBounds(),
                                            GameScreen.engine.pitchTarget.getOffset().y,
                                            GameScreen.engine.bowlerView.getBowlerType());
        renderState.volume = Settings.getTimeScale(renderState.angle);
        renderState.dirty = true;
    }

    /**
     * Launches the given simulation from the start point towards the ball's position.
     */
    public final void draw(TrajectorySim sim)
    {
        configure();

        Point target = GameScreen.engine.pitchTarget.getOffset();

        endPoint.copyFrom(target);

        sim.setAim(startPoint.x, startPoint.y);
        int distance = TrajectorySim.distance3(TrajectorySim.toVector3(startPoint), TrajectorySim.toVector3(endPoint));
        int angle = TrajectorySim.angleBetween3(TrajectorySim.toVector3(startPoint), TrajectorySim.toVector3(endPoint));
        sim.launchFrom(startPoint, TrajectorySim.speedFromAngle(distance, speed), speed, angle, 0, renderState);

        sim.setSpeed(progress);
        sim.visible = true;
        sim.startRunning();
    }

    /**
     * Initializes the trail with start/end points and ball trajectory.
     */
    public final void launch(Point start, Point end, Settings state,
                               BallState ball, int limitY)
    {
        startPoint.copyFrom(start);
        endPoint.copyFrom(end);
        lineY = limitY;
        // the screen's scroller runs the shot trail (its content) to this line
        owner.scroller.limit = lineY;
        renderState.copyFrom(state);

        ballTrail.setSize(2, 2);
        speed = ball.target.y;
        progress = ball.pace;
        draw(ballTrail);

        shotTrail.setSize(3, 3);
        draw(shotTrail);
        shotTrail.setStrokeColor(-16776961);

        if (GameScreen.currentMenu != 27
                && GameScreen.currentMenu != 28
                && GameScreen.currentMenu != 29
                && GameScreen.currentMenu != 31
                && GameScreen.lastMode != 10)
        {
            if (GameHost.gameMode != 2)
            {
                // Jitter the end point while it duplicates a queued entry
                for (int i = 0; i < ScoreboardScreen.queuedEntries.size(); i += 4)
                {
                    Point existingEnd = (Point)
                        ScoreboardScreen.queuedEntries.elementAt(i + 1);
                    Point existingStart = (Point)
                        ScoreboardScreen.queuedEntries.elementAt(i);

                    if (existingEnd.x == end.x
                            && existingEnd.y == end.y
                            && existingStart.x == start.x
                            && existingStart.y == start.y)
                    {
                        int rx = GameHost.randomBetween(-2, 2);
                        int ry = GameHost.randomBetween(-2, 2);
                        end.x += rx;
                        end.y += ry;
                        i = -4;
                    }
                }

                // Add new trail entry to queue
                ScoreboardScreen.queuedEntries.addElement(start);
                ScoreboardScreen.queuedEntries.addElement(end);
                ScoreboardScreen.queuedEntries.addElement(new Integer(speed));
                ScoreboardScreen.queuedEntries.addElement(new Integer(-10));
                owner.scoreBoard.selectedIndex = GameScreen.match.scorecard.currentBowler;
            }
        }
    }

    /**
     * Per-frame update of both trails.
     */
    public final void update()
    {
        configure();

        if (visible)
        {
            draw(ballTrail);

            // fast-forwards the trail to the line while each step brings it nearer: a ball that stops short of it, or a
            // frame that took no time, leaves it for the next frame
            for (int last = Integer.MAX_VALUE; ballTrail.outerRect.y > lineY && ballTrail.outerRect.y < last; )
            {
                last = ballTrail.outerRect.y;
                ballTrail.applyGravity(410);
                ballTrail.step(GameHost.frameTimer.getDelta());
            }
        }

        shotTrail.setSpeed(renderState.frequency);
        if (!owner.hasExtra)
        {
            shotTrail.applyGravity(410);
        }
        shotTrail.step(GameHost.frameTimer.getDelta());

        if (shotTrail.outerRect.y < lineY)
        {
            draw(shotTrail);
        }
    }
}
