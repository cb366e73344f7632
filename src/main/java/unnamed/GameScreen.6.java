/*
 * Drives the cricket match screen through numbered modes. Each setMode call records the previous
 * mode, resets the shared text style, message bar and touch state, then configures the shared game
 * objects for the new mode: player control, batter and bowler views, the trail renderer, the shot
 * panel and the board sequencer. Some modes chain straight into another by calling setMode again:
 * 7 can lead to 11, 11 to 8, and 8 to 0. After the switch, the scene is invalidated and any
 * matchup text built for mode 1 is shown. playAnimation places the alt sequencer for the milestone
 * chosen in mode 11.
 */
package unnamed;

public final class GameScreen extends BaseScreen {
    /**
     * Instance used only to play cursor sounds in mode 7.
     */
    private CricketGame2 game;
    boolean active;
    public static boolean debugMode;
    /**
     * Checked in mode 6: together with the user's team bowling, it triggers the speed adjustment
     * on layoutU.
     */
    private static boolean failed;
    public static boolean fastForward;
    public static boolean debugMode2;
    /**
     * primaryLevel, scrollY and lastIndex hold the result of the milestone scan in mode 11. They
     * are reset to -1 at the start of that mode.
     */
    int primaryLevel;
    int scrollY;
    int lastIndex;
    private byte mode;
    /**
     * moved and pendingEvent are per-call flags for mode 1. They decide whether
     * handleTouchUp/advanceTimer2 and the status payload run after the common rebuild.
     */
    private boolean moved;
    private boolean pendingEvent;
    boolean busy;
    private boolean dirty2;
    /**
     * Both reset to -1 on every accepted mode change, and again in mode 11.
     */
    short headerMode = -1;
    short lastTouchY = -1;
    static Bounds assets;
    /**
     * Static game whose playerControl, batterControl, bowlerView and pitchView every mode reads
     * and drives, so all screen instances share it.
     */
    public static CricketGame game2;
    public static SizedImage fontLarge;
    SizedImage bannerImage;
    /**
     * Filled by mode 10 with a per-branch int table chosen by colCount, and cleared to null at the
     * start of that mode.
     */
    int[] rowIndices;
    int lastRow;
    int offsetY;
    /**
     * Chooses which branch of mode 10 runs. This method sets it only to 4 or 0 (in mode 0), while
     * mode 10 also handles 1–3 and 5–7.
     */
    int colCount;
    int counter;
    /**
     * Trajectory simulator whose state is reset and trail cleared in mode 1, and whose speed mode
     * 6 may adjust.
     */
    TrajectorySim layoutU;
    /**
     * Holds the ball trail launched in mode 2 and mode 10, and the shot trail selected in mode 4
     * and mode 10.
     */
    TrailRenderer layoutV;
    /**
     * Mode 8 falls back to mode 0 when this is non-null but has length zero.
     */
    private byte[] buffer;
    static Rect frame;
    long startTime;
    Sequencer board;
    int maxItems = 5;
    boolean cheatUsed = false;
    Sequencer alt;
    Sequencer overlay;
    int frameCount;
    /**
     * Sequencer played on channel 1 in mode 3 and channel 2 in mode 4. Its current channel-2 frame
     * feeds shot power in mode 5 and the lofted test in mode 6.
     */
    Sequencer board2;
    /**
     * Anchor position for every board2.play call.
     */
    Point pivot;
    /**
     * Static shot input passed to ShotState.directionFor in modes 4 and 5. It is set to 0 by the
     * ball-launching branches of mode 10.
     */
    public static int score;
    /**
     * Static; holds the mode most recently accepted by setMode. lastStage receives its old value.
     */
    public static int lastMode;
    int lastStage;
    int inningsIndex;
    /**
     * Shot state whose direction, power and angle are filled across modes 3–5 before resolve() and
     * game2.playShot use them.
     */
    ShotState panel;
    /**
     * Set to 0x5000 in modes 3 and 4 and to 0 in mode 10.
     */
    int delay;
    boolean hasExtra;
    private boolean active2;
    boolean finished;
    /**
     * While true, setMode returns before touching any state.
     */
    public static boolean autoMode;
    /**
     * Cleared by mode 8 when it falls back to mode 0 and playerControl reports the match finished.
     */
    public static boolean animating = true;
    /**
     * Starts at the screen width and is set back to it in mode 1 when the local player owns the
     * turn.
     */
    private int palette = CricketGame2.screenWidth;
    public static boolean autoScroll = false;
    /**
     * Cleared on entry to modes 1 and 3.
     */
    private static boolean hasSelection = false;
    /**
     * Reset to -1 on entry to mode 3.
     */
    private static int lastKeyCode = -1;

    /**
     * Apply a new game mode: tear down parts of the previous mode,
     * initialize state for the new mode, and setup any preview/animation objects.
     */
    final void setMode(int newMode) {
        // Mode changes are ignored while autoMode is set
        if (autoMode) {
            return;
        }
        // -1 means no change; returning here keeps lastMode and lastStage untouched.
        if (newMode == -1) {
            return;
        }

        // Only mode 1 fills this; it is shown in the message bar after the switch.
        byte[] playerNames = null;
        // Mode 1 sets this to false before building playerNames, so the show() call after the
        // switch always receives false from this method.
        boolean hasAnnouncement = true;
        // Must run before lastMode is overwritten so that lastStage keeps the mode being left.
        lastStage = lastMode;
        lastMode = newMode;

        // UI resets shared by every mode
        CricketGame2.textRenderer.copyStyleTo(CricketGame2.textStyle);
        CricketGame2.textStyle.color = 0xFF000000;
        CricketGame2.textRenderer.applyStyle(CricketGame2.textStyle);
        // The bar bounds come from the screen height minus the bottom bar height, the screen width
        // and the bar height, so the bar always docks under the play area.
        CricketGame2.messageBar.setBounds(CricketGame2.screenHeight - CricketGame2.bottomBarHeight(), CricketGame2.screenWidth, CricketGame2.bottomBarHeight());
        CricketGame2.messageBar.setVisible(true);
        CricketGame2.scene.invalidate();

        headerMode = -1;
        lastTouchY = -1;
        setAutoMode(false);

        switch (newMode) {
            case 0:
                clearStatus();
                // The column choice and pending step run only while inningsIndex is -1.
                if (inningsIndex == -1) {
                    if (game2.playerControl.hasFlag(0x800)) {
                        // In match type 0 with game mode 1, the swapped flag inverts the test.
                        // Unswapped, colCount is 4 when the user's team bats. Swapped, it is 4
                        // when the user's team does not bat. Otherwise it is 0.
                        if (CricketGame2.matchType == 0 && CricketGame2.gameMode == 1) {
                            if (!game2.playerControl.swapped) {
                                if (game2.playerControl.battingTeam == CricketGame2.userTeam) {
                                    colCount = 4;
                                } else {
                                    colCount = 0;
                                }
                            } else if (game2.playerControl.battingTeam != CricketGame2.userTeam) {
                                colCount = 4;
                            } else {
                                colCount = 0;
                            }
                        } else if (game2.playerControl.battingTeam == CricketGame2.userTeam) {
                            colCount = 4;
                        } else {
                            colCount = 0;
                        }
                        // With flag 0x800 the counter restarts and pending step 10 is queued;
                        // without the flag, step 1 is queued instead.
                        counter = 0;
                        setPending(10);
                    } else {
                        setPending(1);
                    }
                }
                active2 = true;
                break;

            case 1:
                hasSelection = false;
                debugMode2 = false;
                moved = false;
                pendingEvent = false;

                // skipSetup bypasses the whole innings-setup block for one entry only, because it
                // is cleared again before this case ends.
                if (!game2.playerControl.skipSetup) {
                    // No balls, overs or wickets yet marks the start of an innings.
                    if (game2.playerControl.ballsBowled == 0 && game2.playerControl.oversBowled == 0 && game2.playerControl.wicketsFallen == 0) {
                        // Without flag 0x800 the saved menu positions and all previous/next player
                        // slots are wiped to -1; with the flag they survive into the new innings.
                        if (!game2.playerControl.hasFlag(0x800)) {
                            CricketGame2.savedSelection = -1;
                            CricketGame2.savedScroll = -1;
                            CricketGame2.savedFocus = -1;
                            CricketGame2.savedPage = -1;
                            assets.previousBatsman = -1;
                            assets.previousBowler = -1;
                            assets.previousStriker = -1;
                            assets.previousNonStriker = -1;
                            assets.nextBatsman = -1;
                            assets.nextBowler = -1;
                            assets.nextStriker = -1;
                            assets.nextNonStriker = -1;
                        }
                        // Teams are passed batting-then-bowling here, but reversed in the 0x800
                        // branch below, and drawBounds follows the same order.
                        assets.setTeams(game2.playerControl.battingTeam, game2.playerControl.bowlingTeam);
                        drawBounds(game2.playerControl.battingTeam, game2.playerControl.bowlingTeam);
                        if (CricketGame2.matchType == 0 && CricketGame2.gameMode == 1) {
                            advanceTimer2();
                        }
                        moved = true;
                    } else if (game2.playerControl.hasFlag(0x800)) {
                        assets.setTeams(game2.playerControl.bowlingTeam, game2.playerControl.battingTeam);
                        resetLayout();
                        game2.shotSide = -1;
                        if (!game2.playerControl.swapped) {
                            drawBounds(game2.playerControl.bowlingTeam, game2.playerControl.battingTeam);
                        }
                        // In memory mode 2 the large font is reloaded and the resource cache
                        // cleared.
                        if (CricketGame2.memoryMode == 2) {
                            fontLarge.load(0x6C02);
                            ResourceLoader.clearCache();
                        }
                        ScoreboardScreen.clearQueues();
                        moved = true;
                    } else if (game2.playerControl.hasFlag(0x400)) {
                        handleTouchUp();
                        advanceTimer2();
                        pendingEvent = true;
                        ScoreboardScreen.clearQueues();
                        game2.shotSide = -1;
                    }
                }

                // Rebuild rendering state
                CricketGame2.resetText(CricketGame2.textRenderer);
                CricketGame2.resetPanel(CricketGame2.panelRenderer);
                dirty2 = true;
                busy = false;
                assets.needsRefresh = false;
                resetLayout2();
                clearPayload2();
                finished = true;
                layoutV.reset();
                panel.reset();
                game2.resetRound();
                game2.batterControl.setStance(game2.bowlerView.getPace());
                // Fixed frame delay applied every time a delivery is set up.
                Options.frameDelay = 8;
                game2.prepareFielders();

                // Runs only for the two setup branches that set moved, after the renderer, trail
                // and fielder resets above, so timers advance on a freshly reset round.
                if (moved && !pendingEvent) {
                    handleTouchUp();
                    advanceTimer2();
                }

                game2.prepareBatsmen();
                layoutU.reset();
                layoutU.clearTrail();

                // The aim is reset only in the first innings.
                if (game2.currentInnings() == 0) {
                    game2.batterControl.resetAim();
                }

                // Both players and the ball are hidden in modes 1–5. Mode 6 is where player 1 and
                // the ball become visible.
                game2.setPlayerVisible(0, false);
                game2.setPlayerVisible(1, false);
                game2.setBallVisible(false);
                game2.playerControl.setState(5);
                panel.initialize();
                clearPayload();

                if (CricketGame2.matchType == 0 && CricketGame2.gameMode == 1 && CricketGame2.turnOwner == CricketGame2.localPlayerId) {
                    palette = CricketGame2.screenWidth;
                }

                // Both this and the moved block clear the payload before setting it, so when both
                // apply, the status bytes set last are what remain.
                if (game2.playerControl.hasPendingMessage) {
                    clearStatus();
                    clearPayload();
                    setPayload(game2.playerControl.getMessage(0x8000));
                }

                if (moved) {
                    clearStatus();
                    clearPayload();
                    setPayload(buildStatusBytes2());
                }

                hasAnnouncement = false;
                // Announce the matchup as "<bowler> TO <batsman>"
                if (game2.playerControl.battingTeam == CricketGame2.userTeam) {
                    CricketGame2.clearBytes(playerNames = new byte[CricketGame2.teamData.teams[1].players[assets.innings.bowlers[assets.innings.currentBowler].playerId].name.length
                            + CricketGame2.teamData.teams[0].players[assets.innings.batsmen[assets.innings.currentBatsman].playerId].name.length + 4]);
                    CricketGame2.copyBytes(playerNames, CricketGame2.teamData.teams[1].players[assets.innings.bowlers[assets.innings.currentBowler].playerId].name, 0);
                    int pos = 0 + CricketGame2.teamData.teams[1].players[assets.innings.bowlers[assets.innings.currentBowler].playerId].name.length;
                    playerNames[pos++] = 32;
                    playerNames[pos++] = 84;
                    playerNames[pos++] = 79;
                    playerNames[pos++] = 32;
                    CricketGame2.copyBytes(playerNames, CricketGame2.teamData.teams[0].players[assets.innings.batsmen[assets.innings.currentBatsman].playerId].name, pos);
                } else {
                    CricketGame2.clearBytes(playerNames = new byte[CricketGame2.teamData.teams[0].players[assets.innings.bowlers[assets.innings.currentBowler].playerId].name.length
                            + CricketGame2.teamData.teams[1].players[assets.innings.batsmen[assets.innings.currentBatsman].playerId].name.length + 4]);
                    CricketGame2.copyBytes(playerNames, CricketGame2.teamData.teams[0].players[assets.innings.bowlers[assets.innings.currentBowler].playerId].name, 0);
                    int pos = 0 + CricketGame2.teamData.teams[0].players[assets.innings.bowlers[assets.innings.currentBowler].playerId].name.length;
                    playerNames[pos++] = 32;
                    playerNames[pos++] = 84;
                    playerNames[pos++] = 79;
                    playerNames[pos++] = 32;
                    CricketGame2.copyBytes(playerNames, CricketGame2.teamData.teams[1].players[assets.innings.batsmen[assets.innings.currentBatsman].playerId].name, pos);
                }

                // Clearing here makes skipSetup a one-shot flag.
                game2.playerControl.skipSetup = false;
                layoutButtons();
                break;

            case 2: {
                // The ball starts at the batter's aim point. The second point sits below the field
                // position by the bowler's current frame height and is passed to launch() first.
                Point startPos = game2.batterControl.getAimPoint();
                clearPayload2();
                Point endPos = new Point();
                Point aimPos = new Point();
                Rect rect1 = game2.bowlerView.sprite.getFrameBounds(game2.bowlerView.getFrame(), 0);
                endPos.set(CricketGame.fieldPos.x, CricketGame.fieldPos.y + rect1.height);
                aimPos.set(startPos.x, startPos.y);
                game2.batterView.sprite.getFrameBounds(0, 0);

                // The camera follows the new ball, and the trail renderer launches it with a depth
                // limit taken from the deep line minus the pitch offset.
                BallState ball1 = game2.createBall(startPos, game2.bowlerView.getBowlerType());
                game2.camera.follow(ball1);
                layoutV.launch(endPos, aimPos, panel, ball1, CricketGame.deepLine.start.y - game2.pitchView.offset.y);
                layoutV.ballTrail.restart();
                layoutV.ballTrail.setActive(true);
                game2.setPlayerVisible(0, false);
                game2.setPlayerVisible(1, false);
                game2.setBallVisible(false);
                layoutButtons();
                break;
            }

            case 3:
                hasSelection = false;
                lastKeyCode = -1;
                // Channel 1 of the board starts at frame 0 at the pivot.
                board2.play(1, 0, pivot.x, pivot.y);
                delay = 0x5000;
                // In the first innings the shot direction is randomised here rather than taken
                // from input.
                if (game2.currentInnings() == 0) {
                    panel.direction = CricketGame2.randomRange(0, 4);
                }
                game2.setPlayerVisible(0, false);
                game2.setPlayerVisible(1, false);
                game2.setBallVisible(false);
                layoutButtons();
                break;

            case 4:
                // Direction is recomputed from score and bowler type, replacing any random value
                // set in mode 3.
                panel.direction = ShotState.directionFor(score, game2.bowlerView.getBowlerType());
                board2.play(2, 0, pivot.x, pivot.y);
                delay = 0x5000;
                if (game2.currentInnings() == 0) {
                    int offset1;
                    // In the first innings, power is a random board frame. Values of 14 or more
                    // are pulled down by a first random draw (0–3) and then by 4, 6, 2 or 0 from a
                    // second, separate draw. For example, 16 with draws 1 and 1 becomes 16 − 1 − 6
                    // = 9. The lowest value this branch can produce is 14 − 3 − 6 = 5.
                    if ((offset1 = CricketGame2.randomRange(0, board2.getFrameCount(2))) >= 14) {
                        offset1 -= CricketGame2.random(79) % 4;
                        switch (CricketGame2.random(79) % 4) {
                            case 0:
                                offset1 -= 4;
                                break;
                            case 1:
                                offset1 -= 6;
                                break;
                            case 2:
                                offset1 -= 2;
                                break;
                        }
                    }
                    panel.power = offset1;
                }
                // The shot trail is selected and restarted so mode 5 can read it.
                layoutV.select(layoutV.shotTrail);
                layoutV.shotTrail.restart();
                layoutV.shotTrail.setActive(true);
                game2.setPlayerVisible(0, false);
                game2.setPlayerVisible(1, false);
                game2.setBallVisible(false);
                layoutButtons();
                break;

            case 5:
                // All panel fields must be filled before resolve(), and resolve() must run before
                // playShot uses the panel. startDelivery follows the shot.
                panel.direction = ShotState.directionFor(score, game2.bowlerView.getBowlerType());
                // Power comes from the current frame of board channel 2, which mode 4 started.
                panel.power = ShotState.powerFor(board2.getCurrentFrame(2), game2.bowlerView.getBowlerType());
                panel.angle = ShotState.angleFor(game2.batterControl.getAimAngle(), game2.batterControl.getAimPoint().y, game2.bowlerView.getBowlerType());
                panel.shotType = ShotState.typeForAngle(panel.angle);
                panel.resolve();
                game2.playShot(panel);
                game2.startDelivery();
                game2.setPlayerVisible(0, false);
                game2.setPlayerVisible(1, false);
                game2.setBallVisible(false);
                layoutButtons();
                break;

            case 6:
                clearPayload();
                dirty2 = true;
                hasExtra = false;
                assets.needsRefresh = false;
                layoutV.reset();
                CricketGame2.textRenderer.copyStyleTo(CricketGame2.textStyle);
                CricketGame2.textStyle.color = 0xFF000000;
                CricketGame2.textRenderer.applyStyle(CricketGame2.textStyle);
                game2.playerControl.setState(0);

                // Frames above 13 count as a lofted, aerial shot. The release point copy is raised
                // by 3 per frame over 13, so frame 16 lifts it by 9. Copying leaves the bowler's
                // own release point unchanged.
                if (board2.getCurrentFrame(2) > 13) {
                    Point startPos2;
                    (startPos2 = new Point()).copyFrom(game2.bowlerView.getReleasePoint());
                    game2.playerControl.lofted = true;
                    game2.playerControl.aerial = true;
                    startPos2.y -= 3 * (board2.getCurrentFrame(2) - 13);
                    game2.bowlerView.setPosition(1, game2.bowlerView.getFrame(), startPos2);
                } else {
                    game2.bowlerView.setPosition(1, game2.bowlerView.getFrame(), CricketGame.fieldPos);
                }

                // Only when failed is set and the user's team bowls. The adjustment starts as 3
                // minus the bowler's pace. Below a speed of 24576 it is negated and scaled by
                // FixedMath.mul(5325, 1024). For example, pace 1 at speed 30000 gives 30002.
                if (failed && game2.playerControl.bowlingTeam == CricketGame2.userTeam) {
                    int t1 = layoutU.getSpeed();
                    int t2 = 3 - game2.bowlerView.getPace();
                    if (t1 < 24576) {
                        t2 = -(t2 * FixedMath.mul(5325, 1024));
                    }
                    layoutU.setSpeed(t1 + t2);
                }

                game2.setPlayerVisible(0, false);
                // Player 1 and the ball are shown here for the first time since mode 1 hid them.
                game2.setPlayerVisible(1, true);
                game2.setBallVisible(true);
                layoutButtons();
                break;

            case 7:
                clearResult();
                resetLayer();
                // Flags are tested in priority order 0x100, 0x200, 0x04, 0x08, each mapping to
                // slot and menu index 0–3. The first match wins.
                if (game2.playerControl.hasFlag(0x100)) {
                    setSlot(0);
                    positionMenu(0);
                    if (SoundController.muted) {
                        game.cursor.play((byte) 1);
                    }
                } else if (game2.playerControl.hasFlag(0x200)) {
                    setSlot(1);
                    positionMenu(1);
                    if (SoundController.muted) {
                        game.cursor.play((byte) 1);
                    }
                } else if (game2.playerControl.hasFlag(0x04)) {
                    setSlot(2);
                    positionMenu(2);
                    // For the last two flags the cursor sound id depends on the innings: 2 in the
                    // first innings and 1 in the second.
                    if (game2.currentInnings() == 0 && SoundController.muted) {
                        game.cursor.play((byte) 2);
                    }
                    if (game2.currentInnings() == 1 && SoundController.muted) {
                        game.cursor.play((byte) 1);
                    }
                } else if (game2.playerControl.hasFlag(0x08)) {
                    setSlot(3);
                    positionMenu(3);
                    if (game2.currentInnings() == 0 && SoundController.muted) {
                        game.cursor.play((byte) 2);
                    }
                    if (game2.currentInnings() == 1 && SoundController.muted) {
                        game.cursor.play((byte) 1);
                    }
                } else {
                    // With no flag matched, this recurses into mode 11, which records 7 as
                    // lastStage.
                    setMode(11);
                }
                break;

            case 8:
                // The game stays paused for every outcome of this mode.
                game2.setPaused(true);
                if (game2.playerControl.hasFlag(0x1000)) {
                    // In game mode 1 the result is recorded as choice 0 for shot type 4, choice 1
                    // for shot type 1, and choice 2 otherwise.
                    if (CricketGame2.gameMode == 1) {
                        int choice;
                        if (game2.playerControl.isShotType((short) 4)) {
                            choice = 0;
                        } else if (game2.playerControl.isShotType((short) 1)) {
                            choice = 1;
                        } else {
                            choice = 2;
                        }
                        CricketGame2.statsStore.recordResult(CricketGame2.userTeam, CricketGame2.opponentTeam, choice);
                    }
                    clearSelection();
                    clearPayload();
                    setPayload(game2.playerControl.getMessage(8192));
                } else if (game2.playerControl.hasFlag(0x40000) || game2.playerControl.hasFlag(0x400) || game2.playerControl.hasFlag(0x800)) {
                    clearSelection();
                    clearPayload();
                    setPayload(game2.playerControl.getMessage(8192));
                } else {
                    // The recursive call fully applies mode 0 first, so lastMode is already 0 when
                    // the lines after it run.
                    setMode(0);
                    if (game2.playerControl.isFinished()) {
                        animating = false;
                    }
                }
                // This test runs after the branches above, so an empty non-null buffer sends the
                // screen to mode 0 unless flag 0x1000 is set.
                if (!game2.playerControl.hasFlag(0x1000) && buffer != null && buffer.length == 0) {
                    setMode(0);
                }
                layoutButtons();
                break;

            case 10:
                game2.resetView();
                CricketGame2.messageBar.clear();
                game2.pitchView.reset();
                // colCount values 4–7 skip the pitch origin and anchor reset and the stumps
                // animation; the same set skips the HUD panels below.
                if (colCount != 4 && colCount != 5 && colCount != 6 && colCount != 7) {
                    game2.pitchView.origin.copyFrom(game2.pitchView.offset);
                    game2.pitchView.anchor.copyFrom(game2.pitchView.offset);
                    game2.pitchView.stumps.play(0, game2.pitchView.stumps.getFrameCount(0), game2.pitchView.stumpsPos.x + game2.pitchView.offset.x, game2.pitchView.stumpsPos.y + game2.pitchView.offset.y);
                }
                game2.batterControl.reset();
                game2.scoreHud.reset();
                if (colCount != 4 && colCount != 5 && colCount != 6 && colCount != 7) {
                    game2.scoreHud.leftPanel.show(0, game2.scoreHud.leftPos.x + game2.pitchView.offset.x, game2.scoreHud.leftPos.y + game2.pitchView.offset.y, (byte) 8);
                    game2.scoreHud.rightPanel.show(1, game2.scoreHud.rightPos.x + game2.pitchView.offset.x, game2.scoreHud.rightPos.y + game2.pitchView.offset.y, (byte) 8);
                }
                // Layer 2 is loaded before layer 1.
                game2.loadLayer(2);
                game2.loadLayer(1);
                // The camera origin x is the left HUD position plus a quarter of the HUD area
                // width; y is fixed at 31.
                CricketGame.cameraOrigin.set(game2.scoreHud.leftPos.x + (game2.scoreHud.area.width >> 2), 31);
                CricketGame2.setTextMode(CricketGame2.textRenderer, 4);
                delay = 0;
                offsetY = -1;
                lastRow = 0;
                rowIndices = null;
                Rect rect2 = new Rect();
                // The text box starts at 3/10 of the banner width plus 5, with three banner
                // heights of height, and sits above the bottom bar. It is then nudged down by a
                // quarter of its height, shortened by a sixteenth, and moved up 15. With a 100x20
                // banner, a 320-high screen and a 40-high bar, x is 35, height goes from 60 to 57,
                // and y goes 220 → 235 → 220.
                rect2.set(bannerImage.getWidth() / 10 * 3 + 5, 0, 0, bannerImage.getHeight() * 3);
                rect2.y = CricketGame2.screenHeight - CricketGame2.bottomBarHeight() - rect2.height;
                rect2.width = CricketGame2.screenWidth - rect2.x;
                rect2.y += rect2.height >> 2;
                rect2.height -= rect2.height >> 4;
                rect2.y -= 15;
                // Same copy-modify-apply pattern as the text style, used here for the panel text
                // layer and then for the panel frame theme.
                CricketGame2.panelRenderer.textLayer.copyStyleTo(CricketGame2.textStyle);
                CricketGame2.textStyle.alignment = 4;
                CricketGame2.textStyle.color = -1;
                CricketGame2.textStyle.shadowColor = 0;
                CricketGame2.textStyle.spacing = 2;
                CricketGame2.textStyle.bounds.copyFrom(rect2);
                CricketGame2.panelRenderer.textLayer.applyStyle(CricketGame2.textStyle);
                CricketGame2.panelRenderer.copyFrameTo(CricketGame2.theme);
                CricketGame2.theme.alpha = 0x88;
                CricketGame2.theme.borderWidth = 0;
                CricketGame2.theme.fillColor = -1973791;
                CricketGame2.theme.borderColor = 0;
                CricketGame2.theme.rounded = false;
                CricketGame2.theme.shadowed = false;
                CricketGame2.panelRenderer.applyFrame(CricketGame2.theme);
                counter = 0;

                // drawBounds uses the same team order as mode 1, bowling team first under flag
                // 0x800, and is skipped when the sides are swapped.
                if (!game2.playerControl.swapped) {
                    if (game2.playerControl.hasFlag(0x800)) {
                        drawBounds(game2.playerControl.bowlingTeam, game2.playerControl.battingTeam);
                    } else {
                        drawBounds(game2.playerControl.battingTeam, game2.playerControl.bowlingTeam);
                    }
                }

                byte[] bytes = null;

                switch (colCount) {
                    case 0:
                        bytes = CricketGame2.labelsA[255].getBytes();
                        // fastForward swaps in a different label for this branch.
                        if (fastForward) {
                            bytes = CricketGame2.labelsA[261].getBytes();
                        }
                        {
                            int[] tmp = new int[4];
                            tmp[1] = 11;
                            tmp[3] = 10;
                            rowIndices = tmp;
                        }
                        break;

                    case 1:
                    case 2:
                    case 3: {
                        clearPayload2();
                        layoutV.reset();
                        panel.reset();
                        game2.batterControl.setStance(game2.bowlerView.getPace());

                        Point startPos = new Point();
                        Point endPos = new Point();
                        Point aimPos = new Point();
                        int x1;
                        int y1;

                        // The aim point is placed at a fixed fraction of the screen, offset by the
                        // pitch origin. For branch 1 on a 240x320 screen, x1 = 240*49/100 = 117
                        // and y1 = (320<<5)/100 = 102. Branches 2 and 3 differ in their fractions
                        // and in direction 0 versus 4; power is always 6.
                        if (colCount == 1) {
                            x1 = (CricketGame2.screenWidth * 49) / 100;
                            y1 = (CricketGame2.screenHeight << 5) / 100;
                            aimPos.set(x1 + game2.pitchView.origin.x, y1 + game2.pitchView.origin.y);
                            panel.direction = 4;
                            panel.power = 6;
                        } else if (colCount == 2) {
                            x1 = (CricketGame2.screenWidth * 48) / 100;
                            y1 = (CricketGame2.screenHeight * 34) / 100;
                            aimPos.set(x1 + game2.pitchView.origin.x, y1 + game2.pitchView.origin.y);
                            panel.direction = 4;
                            panel.power = 6;
                        } else {
                            x1 = (CricketGame2.screenWidth * 46) / 100;
                            y1 = (CricketGame2.screenHeight * 34) / 100;
                            aimPos.set(x1 + game2.pitchView.origin.x, y1 + game2.pitchView.origin.y);
                            panel.direction = 0;
                            panel.power = 6;
                        }

                        game2.batterControl.aimPoint.copyFrom(aimPos);
                        Rect rect1 = game2.batterControl.aimSprite.getFrameBounds(1, 0);
                        // The aim sprite is centred on the aim point by subtracting half its frame
                        // width and height.
                        game2.batterControl.aimSprite.play(1, 0, game2.batterControl.aimPoint.x - (rect1.width >> 1), game2.batterControl.aimPoint.y - (rect1.height >> 1));
                        Rect rect3 = game2.bowlerView.sprite.getFrameBounds(game2.bowlerView.getFrame(), 0);
                        // The start point here includes the pitch offset, and launch() below gets
                        // the deep line y without subtracting the offset, unlike mode 2.
                        startPos.set(CricketGame.fieldPos.x + game2.pitchView.offset.x, CricketGame.fieldPos.y + game2.pitchView.offset.y + rect3.height);
                        endPos.set(aimPos.x, aimPos.y);

                        BallState ball1 = game2.createBall(aimPos, game2.bowlerView.getBowlerType());
                        game2.camera.follow(ball1);
                        score = 0;
                        layoutV.launch(startPos, endPos, panel, ball1, CricketGame.deepLine.start.y);
                        layoutV.ballTrail.restart();
                        layoutV.ballTrail.setActive(true);
                        bytes = CricketGame2.labelsA[257].getBytes();

                        if (colCount == 1) {
                            int[] tmp = new int[21];
                            tmp[3] = 6;
                            tmp[5] = 11;
                            tmp[6] = 3;
                            tmp[8] = 11;
                            tmp[9] = 11;
                            tmp[10] = 9;
                            tmp[12] = 1;
                            tmp[14] = 10;
                            tmp[15] = 10;
                            tmp[16] = 5;
                            tmp[18] = 11;
                            tmp[19] = 11;
                            tmp[20] = 4;
                            rowIndices = tmp;
                        } else if (colCount == 2) {
                            int[] tmp = new int[4];
                            tmp[1] = 10;
                            tmp[2] = 10;
                            tmp[3] = 8;
                            rowIndices = tmp;
                        } else {
                            int[] tmp = new int[5];
                            tmp[1] = 11;
                            tmp[2] = 11;
                            tmp[3] = 2;
                            rowIndices = tmp;
                        }

                        // This branch lays out buttons here, and again after the switch.
                        layoutButtons();
                        break;
                    }

                    case 4:
                        bytes = CricketGame2.labelsA[258].getBytes();
                        rowIndices = new int[]{-1, -1, 1, 1, 2, 2, 5, 5, 5, 6, 6, 8, 8, 8};
                        break;

                    case 5: {
                        clearPayload2();
                        layoutV.reset();
                        panel.reset();
                        game2.batterControl.setStance(game2.bowlerView.getPace());
                        Point startPos = new Point();
                        Point endPos = new Point();
                        // Same launch as mode 2 but reusing the live aim point. The board then
                        // starts channel 1 as in mode 3.
                        Point aimPos = game2.batterControl.getAimPoint();
                        Rect rect1 = game2.bowlerView.sprite.getFrameBounds(game2.bowlerView.getFrame(), 0);
                        startPos.set(CricketGame.fieldPos.x, CricketGame.fieldPos.y + rect1.height);
                        endPos.set(aimPos.x, aimPos.y);
                        BallState ball1 = game2.createBall(aimPos, game2.bowlerView.getBowlerType());
                        game2.camera.follow(ball1);
                        layoutV.launch(startPos, endPos, panel, ball1, CricketGame.deepLine.start.y - game2.pitchView.offset.y);
                        layoutV.ballTrail.restart();
                        layoutV.ballTrail.setActive(true);
                        score = 0;
                        board2.play(1, 0, pivot.x, pivot.y);
                        bytes = CricketGame2.labelsA[259].getBytes();
                        rowIndices = new int[]{-1, 8};
                        break;
                    }

                    // Mirrors mode 4: board channel 2 plus a restarted shot trail.
                    case 6:
                        board2.play(2, 0, pivot.x, pivot.y);
                        layoutV.select(layoutV.shotTrail);
                        layoutV.shotTrail.restart();
                        layoutV.shotTrail.setActive(true);

                        bytes = CricketGame2.labelsA[260].getBytes();
                        rowIndices = new int[]{-1, 8};
                        break;

                    case 7:
                        layoutV.select(layoutV.shotTrail);
                        // No label is set here, so the guard below leaves the panel text
                        // unchanged.
                        layoutV.shotTrail.setState(-1);
                        rowIndices = new int[]{-1, 8};
                        break;
                }

                if (bytes != null) {
                    CricketGame2.panelRenderer.setText(bytes);
                }

                // The batter is placed at the camera origin shifted by the pitch offset.
                Point camPos = new Point();
                camPos.copyFrom(CricketGame.cameraOrigin);
                camPos.add(game2.pitchView.offset);
                game2.batterView.place(0, camPos, 0, 0, 0);
                layoutButtons();
                CricketGame2.scene.invalidate();
                break;

            case 11:
                headerMode = -1;
                lastTouchY = -1;
                primaryLevel = -1;
                scrollY = -1;
                lastIndex = -1;
                // Standings are updated only when flag 0x800 or 0x1000 is set.
                if (game2.playerControl.hasFlag(0x800) || game2.playerControl.hasFlag(0x1000)) {
                    updateStandings();
                }
                // Look for 50-run milestones just passed by the team or the striker
                for (int i2 = 11; i2 > 0; i2--) {
                    int i3 = i2 * 50;
                    if (assets.innings.previousRuns < i3 && assets.innings.runs >= i3) {
                        primaryLevel = i2;
                    }
                    if (assets.strikerIndex != -1 && assets.innings.batsmen[assets.strikerIndex].previousRuns < i3 && assets.innings.batsmen[assets.strikerIndex].runs >= i3) {
                        if (primaryLevel == -1) {
                            primaryLevel = i2;
                        } else {
                            scrollY = i2;
                        }
                        lastIndex = assets.strikerIndex;
                    }
                }
                // Flag 0x4000 adds level 0, taking primaryLevel if it is free, otherwise scrollY.
                if (game2.playerControl.hasFlag(0x4000)) {
                    if (primaryLevel == -1) {
                        primaryLevel = 0;
                    } else {
                        scrollY = 0;
                    }
                }
                if (primaryLevel > 11) {
                    primaryLevel = -1;
                    lastIndex = -1;
                }
                // A found milestone plays its animation. Otherwise a finished match forwards input
                // 21, and an unfinished one recurses into mode 8.
                if (primaryLevel != -1) {
                    playAnimation(primaryLevel);
                } else if (game2.playerControl.isFinished()) {
                    forwardInput(21, true);
                } else {
                    setMode(8);
                }
                break;

            default:
                break;
        }

        // Runs after any recursive setMode as well, so the scene is invalidated again once the
        // chained mode returns.
        CricketGame2.scene.invalidate();
        if (playerNames != null && playerNames.length > 0) {
            CricketGame2.messageBar.clear();
            CricketGame2.messageBar.show(playerNames, hasAnnouncement);
        }
    }

    /**
     * Plays alt's sequence for the given index once, unhidden. The y position parses as
     * (screenHeight - frame height) >> 1, which centres it vertically: with a 320-high screen and
     * a 100-high frame, y is 110. Index 0 is placed with half its width past the right edge; other
     * indices sit flush against it.
     */
    public final void playAnimation(int index) {
        Rect rect1 = alt.getFrameBounds(index, 0);
        System.out.println(" animation index " + index + " " + rect1.width);
        if (index == 0) {
            alt.play(index, 0, CricketGame2.screenWidth - (rect1.width >> 1), CricketGame2.screenHeight - rect1.height >> 1);
        } else {
            alt.play(index, 0, CricketGame2.screenWidth - rect1.width, CricketGame2.screenHeight - rect1.height >> 1);
        }
        alt.setLooping(false);
        alt.setHidden(false);
    }
}
