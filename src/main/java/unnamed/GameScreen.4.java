/*
 * Routes key presses and releases for the match screen and runs a few screen transitions and round
 * counters around a shared game2 object. When a menu row is open (currentMenu is not -1), keys
 * drive the static renderer menu; otherwise lastMode picks which gameplay handler runs.
 * consumeEnergy moves the animator rect left once per call to cover the screen, switches to a
 * pending mode, then moves it off again; setPending and reset arm and clear that transition. cellA
 * and cellC are sequencers that are started at computed positions and then advanced frame by
 * frame. resetRounds seeds the counters fxA, fxB and fxC; advanceRound steps the counter that
 * matches Level.currentLevel. Much of this state is static and is read by other classes, so the
 * order of calls matters.
 */
package unnamed;

public final class GameScreen extends BaseScreen {

    private CricketGame2 game;
    boolean active;
    public static boolean debugMode;
    public static boolean fastForward;
    public static boolean debugMode2;
    private byte mode;
    boolean busy;
    boolean alt;
    private boolean flashing;
    private boolean dirty2;
    boolean reopenMenu;
    short headerMode = -1;
    public static ListMenu renderer;
    static Game assets;
    /**
     * Rect for the covering transition: reset places it just past the right edge, consumeEnergy
     * moves it left, and renderFrame draws it.
     */
    private Rect animator;
    /**
     * reset copies CricketGame2.rect into this rect.
     */
    private Rect overlay2;
    public static CricketGame game2;
    private boolean dirty = false;
    int offsetY;
    int colCount;
    int counter;
    TrajectorySim trajectory;
    TrailRenderer trail;
    private byte[] buffer;
    static Rect frame;
    Sequencer board;
    int columnCount = 3;
    int marginLeft = 4;
    boolean cheatUsed = false;
    Sequencer cellA;
    Sequencer cellB;
    Sequencer cellC;
    private Position position;
    int frameCount;
    private Point markerPoint;
    /**
     * Selects which branch of onKeyPressed handles gameplay keys. consumeEnergy sets it to 0 while
     * the covering rect is in place and restores it from inningsIndex when the rect has moved
     * away.
     */
    public static int lastMode;
    int inningsIndex;
    /**
     * -1 means no menu row is open. Any other value indexes renderer.rows and picks the
     * menu-specific key handling in both key callbacks.
     */
    public static int currentMenu;
    int lastEvent;
    boolean hasExtra;
    private boolean active2;
    boolean finished;
    public static boolean autoMode;
    /**
     * While false, menu navigation keys on release return early, and in play only key 29 sets it
     * true again. Mode 10 clears it when key 29 calls setMode(1).
     */
    public static boolean animating = true;
    long idleTicks;
    private InputQueue input;
    public static boolean autoScroll = false;
    /**
     * Number of visible rows. The scroll helpers compare it with the list length.
     */
    private int rowCount;
    /**
     * Top visible row. It stays between 0 and the total rows minus rowCount, and it only moves
     * when more than one row is hidden.
     */
    private int scrollOffset;
    /**
     * Gives one retry per ending in stage 2 of matchType 1. It is cleared every time the ending
     * goes to runState(2).
     */
    private static boolean retryPending = false;
    /**
     * Set together with lastKeyCode on every gameplay key press and cleared on the next processed
     * release, so both describe the key currently held.
     */
    private static boolean hasSelection = false;
    private static int lastKeyCode = -1;
    private static int farRightY = defaultRightY;
    private boolean skipPrompt;

    private void setSlot(int index) {
        // frameCount is also the index that advanceTimer passes to cellC, so this call changes
        // which cellC entry is advanced and rendered.
        frameCount = index;
        cellA.start(frameCount, 0, markerPoint.x, markerPoint.y);
        // cellA is started at the marker point but left disabled.
        cellA.setEnabled(false);
    }

    private void resetLayer() {
        // Acts only when cellC is enabled. It both disables and stops cellC, undoing the two flags
        // that positionMenu sets.
        if (cellC.isEnabled()) {
            cellC.setEnabled(false);
            cellC.setRunning(false);
        }
    }

    private void positionMenu(int index) {
        Rect bounds = cellC.getBounds(index);
        int dx = 0;
        int dy = 0;
        // Per-index offsets from the centred, bottom-aligned spot. Indices 2 and 3 share one
        // offset, and any index above 3 gets none.
        switch (index) {
            case 0:
                dx = 70;
                dy = 0;
                break;
            case 1:
                dx = 21;
                dy = 44;
                break;
            case 2:
            case 3:
                dx = 0;
                dy = 34;
                break;
            default:
                break;
        }
        // pos is the same object as position, so the writes below are what startWith reads back
        // through position.x and position.y.
        Position pos = position;
        // Shift binds looser than minus, so this halves (screenWidth - bounds.width). Example:
        // width 240, bounds 100, index 0 gives (140 >> 1) + 70 = 140.
        int x = (CricketGame2.screenWidth - bounds.width >> 1) + dx;
        // Bottom-aligns the bounds and then pushes them down by dy + 4. Example: height 320,
        // bounds 60, index 1 gives 320 - 60 + 44 + 4 = 308.
        int y = CricketGame2.screenHeight - bounds.height + dy + 4;
        pos.x = x;
        pos.y = y;
        // startWith is given the position just written, and the sequence is then both run and
        // enabled so it advances and draws.
        cellC.startWith(index, position.x, position.y, (byte) 1);
        cellC.setRunning(true);
        cellC.setEnabled(true);
    }

    public final void advanceTimer(long time) {
        // In autoMode cellC is not advanced, but it is still rendered below. When the sequence at
        // frameCount finishes, active is cleared.
        if (!autoMode) {
            cellC.advance(time, frameCount);
            if (cellC.isFinished(frameCount)) {
                dirty = true;
                active = false;
            }
        }
        // dirty is set on every call, whether or not cellC advanced, so every tick marks the
        // screen for redraw.
        dirty = true;
        cellC.render(frameCount);
    }

    // Slides the overlay in, switches mode, then slides it out again.
    public final void consumeEnergy() {
        // Does nothing unless active2 is set. reset clears it, so the transition only runs once
        // active2 is set true.
        if (active2) {
            // First phase: move the rect's left edge from the right side toward 0.
            if (!hasExtra) {
                int step;
                // The step is x / 1024 with a floor of 20, so at normal screen widths it is always
                // 20. Example: x = 240 gives 240 >> 10 = 0, so the step is raised to 20 and the
                // rect reaches 0 after 12 calls.
                if ((step = animator.x >> 10) < 20) {
                    step = 20;
                }
                if (animator.x >= step) {
                    animator.x -= step;
                    return;
                }
                // Once the left edge is within one step of 0, the rect snaps to the full screen
                // rect and phase two begins. An inningsIndex of -1 means no mode change is
                // pending.
                animator.setTo(CricketGame2.rect);
                hasExtra = true;
                if (inningsIndex != -1) {
                    setMode(inningsIndex);
                }
                // Forced to 0 after setMode, so key 27 in onKeyPressed does not call runState(0)
                // while the screen is covered.
                lastMode = 0;
                return;
            }
            int step;
            // Second phase measures the right edge, (x + width) >> 10, with the same floor of 20.
            // Example: x = 0, width = 240 moves 20 per call until the right edge drops below 20.
            if ((step = animator.x + animator.width >> 10) < 20) {
                step = 20;
            }
            if (animator.x + animator.width >= step) {
                animator.x -= step;
                return;
            }
            // lastMode is restored before reset runs, because reset overwrites inningsIndex with
            // -1.
            lastMode = inningsIndex;
            reset();
            CricketGame2.messageBar.pending = true;
            CricketGame2.scene.clear();
        }
    }

    private void setPending(int index) {
        // reset must come first because it clears inningsIndex. Storing the index afterwards keeps
        // the pending mode for consumeEnergy.
        reset();
        this.inningsIndex = index;
    }

    private void reset() {
        active2 = false;
        hasExtra = false;
        inningsIndex = -1;
        // Places the rect one screen width to the right, fully off screen, which is where
        // consumeEnergy's first phase starts.
        animator.setBounds(CricketGame2.screenWidth, 0, CricketGame2.screenWidth, CricketGame2.screenHeight);
        overlay2.setTo(CricketGame2.rect);
    }

    public final void renderFrame() {
        // The covering rect is drawn filled, but only while playerControl holds flag 2048.
        if (game2.playerControl.hasKey(2048)) {
            CricketGame2.screen.drawRect(animator, -16777216, true);
        }
    }

    public final void forwardInput(int keyCode, long time) {
        // Only queues the key with its time. Handling happens wherever input is drained.
        input.push(keyCode, time);
    }

    private void decreaseScroll() {
        // There are 11 rows unless menu 4 is open, which uses the list's item count.
        int rows = 11;
        if (currentMenu == 4) {
            rows = assets.list.itemCount;
        }
        // Scrolls up only when more than one row is hidden and the view is not already at the top.
        if (rows - rowCount > 1 && scrollOffset > 0) {
            scrollOffset--;
        }
    }

    private void increaseScroll() {
        int rows = 11;
        if (currentMenu == 4) {
            rows = assets.list.itemCount;
        }
        int limit;
        // limit is the largest top offset. Example: 11 rows with rowCount 8 give limit 3, so
        // scrollOffset can rise from 0 to 3.
        if ((limit = rows - rowCount) > 1 && scrollOffset < limit) {
            scrollOffset++;
        }
    }

    protected final void onKeyPressed(int keyCode, int value) {
        // With a menu open, a press only handles key 27: it stores value as the row selection, or
        // applies the AI level in menu 5. Every other case returns without running the gameplay
        // handling below.
        if (currentMenu != -1) {
            switch (keyCode) {
                case 27:
                    if (currentMenu == 5) {
                        // Item ids from 241 upward map to AI levels, for example id 243 gives
                        // level 2. The level is kept in CricketGame.tick so that a release of key
                        // 29 can restore it after horizontal moves change the level live.
                        CricketGame.tick = renderer.items[renderer.rows[currentMenu].selected].id - 241;
                        game2.aiController.setLevel(CricketGame.tick);
                        game2.resetFielders();
                        return;
                    }
                    renderer.rows[currentMenu].selected = value;
                    break;
                default:
                    break;
            }
            return;
        }
        // Key 27 outside menus returns to state 0, except in modes 0 and 10, while loading is
        // shown, or while buffer is set.
        if (currentMenu == -1 && !GameScreen2.showLoading && buffer == null && keyCode == 27) {
            switch (lastMode) {
                case 0:
                case 10:
                    break;
                default:
                    runState(0, true);
                    if (!animating) {
                        animating = true;
                        CricketGame.match.items[CricketGame.match.current].enabled = true;
                        idleTicks = 0L;
                    }
                    break;
            }
        }
        if (currentMenu == -1) {
            // While not animating, keys 21 and 8 are swallowed here and key 29 resumes, enabling
            // the current match item and resetting the idle count.
            if (!animating) {
                if (keyCode == 21 || keyCode == 8) {
                    return;
                }
                if (keyCode == 29) {
                    animating = true;
                    CricketGame.match.items[CricketGame.match.current].enabled = true;
                    idleTicks = 0L;
                }
            }
            hasSelection = true;
            lastKeyCode = keyCode;
            switch (lastMode) {
                case 1:
                    {
                        // Keys 8, 21 and 27 are excluded here because they confirm actions
                        // elsewhere in this mode.
                        if (game2.getMode() == 0 && !fastForward && keyCode != 8 && keyCode != 21 && keyCode != 27) {
                            game2.tryRunAdjust(keyCode);
                        }
                        NumberDial dial;
                        // The dial only moves in game mode 1, while animating, and before its
                        // answer is locked.
                        if (game2.getMode() == 1 && animating && !(dial = game2.batterControl).locked) {
                            Point point;
                            (point = new Point()).x = dial.offset.x;
                            point.y = dial.offset.y;
                            // Each direction moves by 5. Example: offset (40, 60) with key 5
                            // becomes (45, 60). Keys 8, 21 and 27 move the dial to the unchanged
                            // point and lock it.
                            switch (keyCode) {
                                case 1:
                                case 18:
                                    point.y -= 5;
                                    break;
                                case 2:
                                case 20:
                                    point.x -= 5;
                                    break;
                                case 5:
                                case 22:
                                    point.x += 5;
                                    break;
                                case 6:
                                case 24:
                                    point.y += 5;
                                    break;
                                case 8:
                                case 21:
                                case 27:
                                    dial.moveTo(point);
                                    dial.lockAnswer();
                                    break;
                                default:
                                    break;
                            }
                            dial.moveTo(point);
                        }
                        // Key 10 toggles pause only if pauseEnabled, and never in stage 0 of
                        // matchType 1. In that case break leaves the mode case and also skips
                        // layoutButtons.
                        if (keyCode == 10) {
                            if (CricketGame2.stage == 0 && CricketGame2.matchType == 1) {
                                break;
                            }
                            if (game2.playerControl.pauseEnabled) {
                                CricketGame2.paused = !CricketGame2.paused;
                            }
                        }
                        layoutButtons();
                        break;
                    }
                case 3:
                    if (game2.getMode() == 0 && !fastForward && keyCode != 8 && keyCode != 21 && keyCode != 27) {
                        game2.tryRunAdjust(keyCode);
                    }
                    switch (keyCode) {
                        case 8:
                        case 21:
                        case 27:
                            // Confirm keys move mode 3 on to mode 4 only in game mode 1 and when
                            // not paused.
                            if (game2.getMode() == 1 && !CricketGame2.paused) {
                                setMode(4);
                            }
                            break;
                        default:
                            break;
                    }
                    if (keyCode == 10) {
                        if (CricketGame2.stage == 0 && CricketGame2.matchType == 1) {
                            break;
                        }
                        if (game2.playerControl.pauseEnabled) {
                            CricketGame2.paused = !CricketGame2.paused;
                        }
                    }
                    layoutButtons();
                    break;
                case 4:
                    if (game2.getMode() == 0 && !fastForward && keyCode != 8 && keyCode != 21 && keyCode != 27) {
                        game2.tryRunAdjust(keyCode);
                    }
                    switch (keyCode) {
                        case 8:
                        case 21:
                        case 27:
                            // The same confirm keys move mode 4 on to mode 5. active is cleared
                            // even when no mode change happens.
                            if (game2.getMode() == 1 && !CricketGame2.paused) {
                                setMode(5);
                            }
                            if (active) {
                                active = false;
                            }
                            break;
                        default:
                            break;
                    }
                    if (keyCode == 10) {
                        if (CricketGame2.stage == 0 && CricketGame2.matchType == 1) {
                            break;
                        }
                        if (game2.playerControl.pauseEnabled) {
                            CricketGame2.paused = !CricketGame2.paused;
                        }
                    }
                    layoutButtons();
                    break;
                case 5:
                    // Unlike modes 1, 3 and 4, every key, including the confirm keys, goes to
                    // tryRunAdjust here.
                    if (game2.getMode() == 0 && !fastForward) {
                        game2.tryRunAdjust(keyCode);
                    }
                    if (keyCode == 10) {
                        if (CricketGame2.stage == 0 && CricketGame2.matchType == 1) {
                            break;
                        }
                        if (game2.playerControl.pauseEnabled) {
                            CricketGame2.paused = !CricketGame2.paused;
                        }
                    }
                    layoutButtons();
                    break;
                case 6:
                    if (!finished) {
                        switch (keyCode) {
                            case 8:
                            case 21:
                                // Keys 8 and 21 trigger the bowler check only in game mode 0 and
                                // when not finished or paused. The outer finished test makes the
                                // inner one redundant.
                                if (game2.mode == 0 && !finished && !CricketGame2.paused) {
                                    game2.checkBowlerHit();
                                    active = false;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // In fastForward only keys 21 and 8 reach handleInput. Otherwise every key
                    // does. Pause blocks both.
                    if (fastForward && (keyCode == 21 || keyCode == 8)) {
                        if (!CricketGame2.paused) {
                            game2.handleInput(keyCode);
                        }
                    } else if (!fastForward && !CricketGame2.paused) {
                        game2.handleInput(keyCode);
                    }
                    if (keyCode == 10) {
                        if (CricketGame2.stage == 0 && CricketGame2.matchType == 1) {
                            break;
                        }
                        if (game2.playerControl.pauseEnabled) {
                            CricketGame2.paused = !CricketGame2.paused;
                        }
                    }
                    layoutButtons();
                    break;
                case 10:
                    switch (keyCode) {
                        case 1:
                        case 18:
                            CricketGame2.panelRenderer.setPanel(1);
                            break;
                        case 6:
                        case 24:
                            CricketGame2.panelRenderer.setPanel(2);
                            break;
                        // Key 29 leaves mode 10 for mode 1 and clears animating, so play waits for
                        // another key 29 before it resumes.
                        case 29:
                            setMode(1);
                            idleTicks = 0L;
                            animating = false;
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
            // Keys 17 and 19 switch debugMode on and off, but only in modes up to 6 and when help
            // is enabled.
            if (lastMode <= 6 && CricketGame2.helpEnabled) {
                if (keyCode == 17) {
                    debugMode = true;
                    return;
                }
                if (keyCode == 19) {
                    debugMode = false;
                }
            }
        }
    }

    protected final void onKeyReleased(int keyCode, int value) {
        // A release is processed only when GameScreen2.keyReleased is set. The flag is cleared at
        // the end, so each release is handled at most once.
        if (GameScreen2.keyReleased) {
            hasSelection = false;
            lastKeyCode = -1;
            // While paused, keys 21 and 8 are dropped. Key 29 unpauses and then falls through to
            // the normal handling below.
            if (CricketGame2.paused) {
                if (keyCode == 21 || keyCode == 8) {
                    return;
                }
                if (keyCode == 29) {
                    CricketGame2.paused = false;
                }
            }
            // In mode 8 with no menu open, the confirm keys choose what comes next based on flags
            // held by playerControl.
            if (currentMenu == -1 && lastMode == 8) {
                switch (keyCode) {
                    case 8:
                    case 21:
                    case 27:
                        clearStatus();
                        if (game2.playerControl.hasKey(4096)) {
                            dirty2 = false;
                            if (CricketGame2.matchType == 2) {
                                GameScreen2.showLoading = true;
                                if (game2.playerControl.selectionState == 2) {
                                    // Layout 19 is the last one: it pauses and goes to state 36.
                                    // Otherwise marker is raised to at least layoutIndex + 1 and
                                    // layoutIndex advances, capped at 19. Example: index 5, marker
                                    // 5 gives marker 6, index 6, then state 35.
                                    if (MatchScreen.layoutIndex == 19) {
                                        MatchScreen.paused = true;
                                        CricketGame2.menu.update();
                                        runState(36, true);
                                    } else {
                                        if (MatchScreen.layoutIndex >= MatchScreen.marker) {
                                            MatchScreen.marker = (byte) (MatchScreen.layoutIndex + 1);
                                        }
                                        if (MatchScreen.layoutIndex < 19) {
                                            MatchScreen.layoutIndex++;
                                        }
                                        CricketGame2.menu.update();
                                        runState(35, true);
                                    }
                                } else {
                                    runState(33, true);
                                }
                            } else if (!retryPending && CricketGame2.stage == 2 && CricketGame2.matchType == 1) {
                                if (game2.playerControl.tryUse((short) 1)) {
                                    retryPending = true;
                                    setMode(8);
                                } else {
                                    retryPending = false;
                                    runState(2, true);
                                }
                            } else {
                                retryPending = false;
                                runState(2, true);
                            }
                        } else if (game2.playerControl.hasKey(1024) || game2.playerControl.hasKey(2048)) {
                            if (CricketGame2.matchType != 2) {
                                busy = false;
                                reopenMenu = true;
                                // Events 27 to 29 and menu 31 go straight to state 20 and clear
                                // reopenMenu. Otherwise skipPrompt is used once to do the same,
                                // and game mode picks between states 23 and 20.
                                if (lastEvent != 27 && lastEvent != 28 && lastEvent != 29 && currentMenu != 31) {
                                    if (skipPrompt) {
                                        skipPrompt = false;
                                        reopenMenu = false;
                                        runState(20, true);
                                    } else if (game2.getMode() == 1) {
                                        runState(23, true);
                                    } else {
                                        runState(20, true);
                                    }
                                } else {
                                    reopenMenu = false;
                                    runState(20, true);
                                }
                            } else {
                                resetRoundState();
                                setMode(0);
                            }
                        } else {
                            setMode(0);
                        }
                        // Runs after every confirm key in mode 8, whichever branch was taken.
                        resetMoveCounter();
                        break;
                    default:
                        break;
                }
            } else if (currentMenu != -1) {
                switch (keyCode) {
                    case 1:
                    case 18:
                        {
                            // Navigation is ignored while not animating. Menus 2 to 4 also scroll
                            // the view, and menu 15 blocks selection while the board is playing.
                            if (!animating) {
                                return;
                            }
                            int handled = 0;
                            switch (currentMenu) {
                                case 1:
                                case 8:
                                case 16:
                                    handled = 0;
                                    break;
                                case 2:
                                case 3:
                                case 4:
                                    decreaseScroll();
                                    break;
                                case 15:
                                    if (board.isPlaying()) {
                                        handled = 1;
                                        break;
                                    }
                                    handled = 0;
                                    break;
                                default:
                                    break;
                            }
                            if (handled == 0) {
                                renderer.selectPrevious(currentMenu);
                            }
                            if (handled == 0 && renderer.getShownCount() > 0) {
                            }
                            break;
                        }
                    case 2:
                    case 20:
                        {
                            if (!animating) {
                                return;
                            }
                            int handled = 0;
                            if (currentMenu == 15 && board.isPlaying()) {
                                handled = 1;
                            }
                            if (handled == 0) {
                                // In menu 5 a horizontal move applies the AI level at once without
                                // storing it in CricketGame.tick, so key 29 can undo it.
                                renderer.selectPreviousHorizontal(currentMenu);
                                if (currentMenu == 5) {
                                    int level = renderer.items[renderer.rows[currentMenu].selected].id - 241;
                                    game2.aiController.setLevel(level);
                                    game2.resetFielders();
                                }
                            }
                            break;
                        }
                    case 5:
                    case 22:
                        {
                            if (!animating) {
                                return;
                            }
                            int handled = 0;
                            if (currentMenu == 15 && board.isPlaying()) {
                                handled = 1;
                            }
                            if (handled == 0) {
                                renderer.selectNextHorizontal(currentMenu);
                                if (currentMenu == 5) {
                                    int level = renderer.items[renderer.rows[currentMenu].selected].id - 241;
                                    game2.aiController.setLevel(level);
                                    game2.resetFielders();
                                }
                            }
                            break;
                        }
                    case 6:
                    case 24:
                        {
                            if (!animating) {
                                return;
                            }
                            int handled = 0;
                            switch (currentMenu) {
                                case 1:
                                case 8:
                                case 16:
                                    handled = 0;
                                    break;
                                case 2:
                                case 3:
                                case 4:
                                    increaseScroll();
                                    break;
                                case 15:
                                    if (board.isPlaying()) {
                                        handled = 1;
                                        break;
                                    }
                                    handled = 0;
                                    break;
                                default:
                                    break;
                            }
                            if (handled == 0) {
                                renderer.selectNext(currentMenu);
                            }
                            if (handled == 0 && renderer.getShownCount() > 0) {
                            }
                            break;
                        }
                    case 8:
                    case 21:
                    case 27:
                        {
                            int handled = 0;
                            if (currentMenu == 0) {
                                // Item 28 in menu 0 switches shotSide between 0 and 1, closes the
                                // menu and returns to play mode 1. handled stops the generic
                                // navigation at the end.
                                switch (renderer.items[renderer.rows[currentMenu].selected].id) {
                                    case 28:
                                        switch (game2.shotSide) {
                                            case 0:
                                                game2.shotSide = 1;
                                                break;
                                            case 1:
                                                game2.shotSide = 0;
                                                break;
                                            default:
                                                break;
                                        }
                                        handled = 1;
                                        setAutoMode(false);
                                        CricketGame2.scene.clear();
                                        lastEvent = -1;
                                        currentMenu = -1;
                                        game2.playerControl.resetRequested = true;
                                        setMode(1);
                                        break;
                                    default:
                                        break;
                                }
                            } else if (currentMenu == 11) {
                                if (keyCode == 29) {
                                    CricketGame2.labels = null;
                                }
                            } else if (currentMenu == 6) {
                                int changed = 0;
                                // Each option id swaps its label to the paired id, so the next
                                // confirm flips it back. Only the option and display toggles
                                // refresh the menu.
                                switch (renderer.items[renderer.rows[currentMenu].selected].id) {
                                    case 23:
                                        CricketGame2.soundLabel = 24;
                                        SoundController.muted = false;
                                        game.cursor.hide();
                                        break;
                                    case 24:
                                        CricketGame2.soundLabel = 23;
                                        SoundController.muted = true;
                                        game.cursor.setShape((byte) 3);
                                        break;
                                    case 25:
                                        CricketGame2.optionLabel = 26;
                                        changed = 1;
                                        break;
                                    case 26:
                                        CricketGame2.optionLabel = 25;
                                        changed = 1;
                                        break;
                                    case 52:
                                        fastForward = false;
                                        CricketGame2.speedLabel = 53;
                                        break;
                                    case 53:
                                        fastForward = true;
                                        CricketGame2.speedLabel = 52;
                                        break;
                                    case 55:
                                        GameScreen2.firstFrame = false;
                                        CricketGame2.displayLabel = 56;
                                        changed = 1;
                                        break;
                                    case 56:
                                        GameScreen2.firstFrame = true;
                                        CricketGame2.displayLabel = 55;
                                        GameScreen2.getInstance().repaintAll();
                                        changed = 1;
                                        break;
                                    default:
                                        break;
                                }
                                if (changed != 0) {
                                    CricketGame2.menu.update();
                                }
                            } else if (currentMenu == 16 && alt) {
                                // Row 0 puts primary on the left and row 1 swaps the sides. The
                                // result goes to playerControl.
                                switch (renderer.rows[currentMenu].selected) {
                                    case 0:
                                        CricketGame2.leftSelection = CricketGame2.primary;
                                        CricketGame2.rightSelection = CricketGame2.secondary;
                                        break;
                                    case 1:
                                        CricketGame2.leftSelection = CricketGame2.secondary;
                                        CricketGame2.rightSelection = CricketGame2.primary;
                                        break;
                                    default:
                                        break;
                                }
                                game2.playerControl.setLeft(CricketGame2.leftSelection);
                                game2.playerControl.setRight(CricketGame2.rightSelection);
                            } else if (currentMenu == 30) {
                                // Key 27 locks both controls. Keys 21 and 8 leave them as they are
                                // and skip navigation.
                                if (keyCode == 21 || keyCode == 8) {
                                    handled = 1;
                                }
                                if (handled == 0) {
                                    game2.playerControl.lockA = true;
                                    game2.playerControl.lockB = true;
                                }
                            } else if (currentMenu == 20) {
                                // busy limits saveState to once per visit. The mode 8 ending
                                // clears busy again.
                                if (busy) {
                                    handled = 1;
                                }
                                if (keyCode == 21 || keyCode == 8) {
                                    handled = 1;
                                }
                                if (!busy && handled == 0) {
                                    busy = true;
                                    saveState();
                                }
                            } else if (currentMenu == 1) {
                                chooseNextPosition();
                            } else if (currentMenu == 31) {
                                // In stage 0 of matchType 1 a ball is used from the remaining
                                // count, but only if any remain.
                                if (CricketGame2.stage == 0 && CricketGame2.matchType == 1 && game2.playerControl.getRemaining() > 0) {
                                    CricketGame2.ballsLeft--;
                                    CricketGame2.ballsUsed++;
                                }
                                game2.playerControl.flagsMask |= 0x800;
                                game2.playerControl.resetFlags();
                                game2.playerControl.update(0L);
                                assets.setup(game2.playerControl.x, game2.playerControl.y, game2.playerControl.width, game2.playerControl.height);
                                game2.playerControl.refresh();
                                assets.setup(game2.playerControl.y, game2.playerControl.width, game2.playerControl.height);
                            } else if (currentMenu == 15) {
                                // Starts the board and sets handled, so the selection does not
                                // navigate away.
                                resetKeys();
                                cheatUsed = true;
                                handled = 1;
                                board.setEnabled(true);
                                board.setRunning(true);
                            } else if (currentMenu != 7 && currentMenu != 31 && currentMenu != 33 && currentMenu != 35) {
                                if (reopenMenu) {
                                    reopenMenu = false;
                                    runState(20, true);
                                    return;
                                }
                            } else if (keyCode == 21 || keyCode == 8) {
                                handled = 1;
                            }
                            // Navigation runs only when nothing above set handled and
                            // renderer.isEmpty returns true. flag is true when the target id
                            // differs from the open menu.
                            if (handled == 0 && renderer.isEmpty(currentMenu, value)) {
                                int next;
                                boolean flag;
                                if ((next = renderer.getItemId(currentMenu, value)) != currentMenu) {
                                    flag = true;
                                } else {
                                    flag = false;
                                }
                                layoutButtons();
                                runState(next, flag);
                            }
                            break;
                        }
                    case 29:
                        {
                            boolean flag = false;
                            // Key 29 goes back. From menu 20 the flag is passed only when no save
                            // is running, menu 30 unlocks both controls, and menu 5 restores the
                            // level saved in CricketGame.tick.
                            if (currentMenu == 20) {
                                if (!busy) {
                                    flag = true;
                                }
                            } else if (currentMenu == 30) {
                                game2.playerControl.lockA = false;
                                game2.playerControl.lockB = false;
                            } else if (currentMenu == 5) {
                                game2.aiController.setLevel(CricketGame.tick);
                                game2.resetFielders();
                            }
                            // The move happens only when the renderer reports the row as hidden,
                            // and it goes to the row's slot.
                            if (renderer.isRowHidden(currentMenu)) {
                                runState(renderer.getRowSlot(currentMenu), flag);
                            }
                            break;
                        }
                    default:
                        break;
                }
            }
            GameScreen2.keyReleased = false;
        }
    }

    private static void resetRounds() {
        // All three counters are reset and restarted with the same cell values before the level is
        // chosen.
        game2.fxA.reset();
        game2.fxB.reset();
        game2.fxC.reset();
        game2.fxA.start(CricketGame2.cellValues);
        game2.fxB.start(CricketGame2.cellValues);
        game2.fxC.start(CricketGame2.cellValues);
        // Stage 0 of matchType 1 starts at level 4. Otherwise the level is fxA's value, and fxA is
        // marked active to match.
        if (CricketGame2.stage == 0 && CricketGame2.matchType == 1) {
            Level.currentLevel = 4;
        } else {
            Level.currentLevel = game2.fxA.value;
        }
        game2.fxA.active = true;
        game2.aiController.setState(game2.fxA.value);
        game2.resetFielders();
    }

    private static void advanceRound() {
        // Only the counter that matches Level.currentLevel is advanced. A counter is marked done
        // only when its index equals its limit. Example: limit 6 with index 5 becomes 6 and is
        // done.
        if (CricketGame2.matchType == 1) {
            // In stage 2 only level 1 counts. Reaching the limit moves to level 4, sets AI state 4
            // only in game mode 0, and resets fielders once before the return below.
            if (CricketGame2.stage == 2) {
                switch (Level.currentLevel) {
                    case 1:
                        game2.fxA.index++;
                        if (game2.fxA.limit == game2.fxA.index) {
                            game2.fxA.done = true;
                            Level.currentLevel = 4;
                            if (game2.mode == 0) {
                                game2.aiController.setState(4);
                            }
                            game2.resetFielders();
                            break;
                        }
                        return;
                    default:
                        break;
                }
                return;
            }
            if (CricketGame2.stage != 1) {
                return;
            }
            // In stage 1, finishing fxA or fxB breaks out to the final resetFielders. fxC calls it
            // directly and returns, so each finish resets fielders once.
            switch (Level.currentLevel) {
                case 1:
                    game2.fxA.index++;
                    if (game2.fxA.limit == game2.fxA.index) {
                        game2.fxA.done = true;
                        break;
                    }
                    return;
                case 2:
                    game2.fxB.index++;
                    if (game2.fxB.limit == game2.fxB.index) {
                        game2.fxB.done = true;
                        break;
                    }
                    return;
                case 3:
                    game2.fxC.index++;
                    if (game2.fxC.limit == game2.fxC.index) {
                        game2.fxC.done = true;
                        game2.resetFielders();
                        return;
                    }
                    return;
                default:
                    return;
            }
        } else {
            // For matchType 0 the steps follow stage 2 of matchType 1, but the final resetFielders
            // runs after the break. Any other matchType changes nothing.
            if (CricketGame2.matchType != 0) {
                return;
            }
            switch (Level.currentLevel) {
                case 1:
                    game2.fxA.index++;
                    if (game2.fxA.limit == game2.fxA.index) {
                        game2.fxA.done = true;
                        Level.currentLevel = 4;
                        if (game2.mode == 0) {
                            game2.aiController.setState(4);
                        }
                        break;
                    }
                    return;
                default:
                    return;
            }
        }
        game2.resetFielders();
    }
}
