/*
 * Drives the cricket game on the BaseCanvas loop. The first tick starts the loop; until loading
 * ends, each tick runs one of ten loading steps while paintScreen draws a loading screen. The
 * steps cover the screen size, the string tables, the TimedSequencer with its three screens, sound
 * and saved data. After that, each tick advances the sequencer unless paused, keeps sound in step
 * with visibility, and turns one queued pointer event into a press or release of the item under
 * it. A change of width pauses play behind a notice, and states 1 and 2 drive the pause and the
 * resume that paintScreen completes.
 */
package unnamed;

import Default.CricketMidlet;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class CricketCanvas extends BaseCanvas {

    /**
     * The last canvas constructed, returned by getInstance.
     */
    private static CricketCanvas instance = null;
    /**
     * Created on state 0 before loading begins; null until then.
     */
    private GameHost gameState;

    public TimedSequencer sceneManager;
    /**
     * Set when the canvas is hidden after loading, unless a resize pause is on. While it is set,
     * keys and pointer presses are ignored; paintScreen clears it on resume.
     */
    private boolean transitioning;
    private static boolean loaded;
    private static boolean resized;
    public static boolean showLoading;
    private static boolean loadingDone;
    /**
     * Set while the width differs from the one captured at loading. It stops the sequencer tick
     * and key handling until paintScreen clears it after the resume.
     */
    private static boolean paused;
    /**
     * Stays -1 until the first tick starts the loop, then 0. paintScreen draws the full-screen
     * loading view only at 0.
     */
    public static int loadStep;
    public static boolean firstFrame;
    public static boolean ready;
    public static boolean restoring;
    /** Set once the match's start screen (menu 10) has shown: the intro countdown is drawn only before it. */
    public static boolean started;

    /**
     * Position of the last pointer event handled by tick.
     */
    public static int touchX;
    private static int touchY;
    /**
     * Pointer of the current event, used to index pointerKeys. Only ids 0 and 1 fit there; higher
     * ones throw inside the caught blocks.
     */
    private byte pointerId;
    /**
     * Item under each pointer at its last press, drag or release, or -1 when none. pointerCell
     * holds the matching index from findIndexAt.
     */
    private int[] pointerKeys;
    private int pointerCell;

    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);

    /**
     * Set by onKey or by a pointer press or release. tick clears both after its second updateKeys,
     * so flags set by a pointer event stay on into the next tick's sequencer update unless a key
     * overwrites them.
     */
    public static boolean keyPressed;
    public static boolean keyReleased;

    public CricketCanvas(final CricketMidlet midlet) {
        super(midlet);

        CricketCanvas.instance = this;
        this.transitioning = false;
        CricketCanvas.loadingDone = false;
        CricketCanvas.paused = false;
        CricketCanvas.showLoading = true;
        // -1 makes the first tick start the loop instead of loading.
        CricketCanvas.loadStep = -1;
        GameHost.loadingStep = 0;
        this.pointerKeys = new int[2];
    }

    public static CricketCanvas getInstance() {
        return CricketCanvas.instance;
    }

    public static boolean isPaused() {
        return CricketCanvas.paused;
    }

    public final void repaintAll() {
        this.requestRepaint();
        this.flushRepaint();
    }

    @Override
    public final void onStateChange(final int state) {
        // State 0, posted by the BaseCanvas constructor, is drained by the loop thread before its
        // first tick, so gameState exists when loading step 0 calls initialize.
        if (state == 0) {
            if (!CricketCanvas.loaded) {
                this.gameState = new GameHost();
            }
        } else if (state == 1) {
            // State 1 after loading: a plain hide marks a transition, but a resize pause does not.
            // Either way sound stops and the sequencer starts its animation.
            if (CricketCanvas.loaded) {
                if (!CricketCanvas.paused) {
                    this.transitioning = true;
                }
                this.gameState.sound.silence();
                this.sceneManager.startAnim();
            }
        } else if (state == 2 && CricketCanvas.loaded) {
            // State 2 after loading sets loadingDone, which paintScreen turns into finishAnim and
            // the clearing of the pause flags.
            CricketCanvas.loadingDone = true;
        }
        super.onStateChange(state);
    }

    /**
     * Handles drags and releases alike. It looks up the item and cell under the touch, sets
     * TouchPad.touched when there is no item, and for pointer 0 releases that item.
     */
    private void handlePointer() {
        try {
            // Set to -1 first so that, if the lookup throws, the entry is left empty rather than
            // stale.
            this.pointerKeys[this.pointerId] = -1;
            this.pointerKeys[this.pointerId] = this.sceneManager.findItemAt(CricketCanvas.touchX, CricketCanvas.touchY);
            this.pointerCell = this.sceneManager.findIndexAt(CricketCanvas.touchX, CricketCanvas.touchY);
            if (this.pointerKeys[this.pointerId] == -1) {
                TouchPad.touched = true;
                return;
            }
            switch (this.pointerId) {
                case 0: {
                    this.sceneManager.releaseKey(this.pointerKeys[0], this.pointerCell);
                }
            }
            return;
        } catch (Exception ex) {
            return;
        }
    }

    protected final void onKey(final int key, final boolean pressed) {
        // Keys count only after loading, and only while nothing is paused, transitioning or
        // showing the loading screen.
        if (CricketCanvas.loaded && !CricketCanvas.paused && !this.transitioning && !CricketCanvas.showLoading) {
            CricketCanvas.keyPressed = pressed;
            CricketCanvas.keyReleased = !pressed;
            if (pressed) {
                this.sceneManager.pressKey(key, -1);
            } else {
                this.sceneManager.releaseKey(key, -1);
            }
        }
    }

    public final void tick() {
        try {
            super.updateKeys();
            if (!loaded) {
                // Runs one step per tick so that paintScreen can redraw the loading dots between
                // steps.
                if (loadStep == 0 && !loaded) {
                    // One loading step per tick.
                    switch (GameHost.loadingStep++) {
                        case 0: {
                            // The width captured here is what later ticks compare against to
                            // detect a resize.
                            GameHost.screenWidth = this.getWidth();
                            GameHost.screenHeight = this.getHeight();
                            ready = true;
                            firstFrame = true;
                            this.gameState.initialize();
                            return;
                        }
                        case 1: {
                            GameHost.saveManager = SaveManager.getInstance();
                            // Player and team names take the MIDlet-Name and MIDlet-Version
                            // properties, which are null when not declared.
                            this.gameState.playerName = this.midlet.getAppProperty("MIDlet-Name");
                            this.gameState.teamName = this.midlet.getAppProperty("MIDlet-Version");
                            break;
                        }
                        case 2: {
                            break;
                        }
                        case 3: {
                            InputEventQueue.setEnabled(true);
                            this.sceneManager = new TimedSequencer();

                            // The BaseScreen statics and the three slots are set up only when the
                            // sequencer has no slots yet.
                            if (this.sceneManager.slots == null) {
                                BaseScreen.sink = this.sceneManager;
                                BaseScreen.host = this.gameState;
                                this.sceneManager.slots = new BaseScreen[3];
                            }

                            // The title screen in slot 0 loops at a 30 ms interval and is disposed
                            // when left; the game screen and the menu follow in slots 2 and 1 on
                            // the next two ticks.
                            final Options options = new Options();
                            options.loop = true;

                            options.disposeOnLeave = true;
                            options.interval = 30L;

                            this.sceneManager.setSlot(0, new TitleScreen(), options);
                            return;
                        }
                        case 4: {
                            this.sceneManager.setSlot(2, new GameScreen(), null);
                            return;
                        }
                        case 5: {
                            this.sceneManager.setSlot(1, new GameMenu(), null);
                            return;
                        }
                        case 6: {
                            // Sound and saved data load in steps 6 and 7, after the screens exist.
                            this.gameState.sound.loadAll();
                            return;
                        }
                        case 7: {
                            GameHost.saveManager.loadOptions();
                            GameHost.saveManager.loadState();
                            return;
                        }
                        case 8: {
                            // -1 means step 7 loaded no volume, so it defaults to 25.
                            if (GameHost.volumeLevel == -1) {
                                GameHost.volumeLevel = 25;
                            }
                            this.sceneManager.pendingIndex = 0;
                            this.sceneManager.restartOnEnd = true;
                            GameHost.setFontColor(GameHost.textRenderer, -1);
                            return;
                        }
                        case 9: {
                            // From the next tick on, loaded skips this branch, and showLoading
                            // false lets keys through.
                            this.transitioning = false;
                            CricketCanvas.loaded = true;
                            CricketCanvas.showLoading = false;
                            CricketCanvas.loadStep = 0;
                            return;
                        }
                        default: {
                            return;
                        }
                    }
                    // Steps 1 and 2 both load the string tables.
                    GameHost.stringIndex = 0;
                    // Each table is sized by counting its lines before it is read into;
                    // stringIndex is reset before the first load.
                    GameHost.labelsA = new String[GameHost.countLines(40960)];
                    GameHost.loadStrings(40960, GameHost.labelsA);
                    GameHost.labelsB = new String[GameHost.countLines(39937)];
                    GameHost.loadStrings(39937, GameHost.labelsB);
                    // Opens resource 22528 in inputState, whose cells Controller.selectTeam reads.
                    this.gameState.inputState.openResource(22528);
                    return;
                }
                // On the first tick, which BaseCanvas.showNotify makes before any loop thread
                // exists, this starts the loop that then does the loading.
                if (loadStep == -1 && !loaded) {
                    loadStep = 0;
                    super.startLoop();
                }
                return;
            }

            // A width other than the one captured at loading posts state 1 once and keeps the game
            // paused. When the width comes back, state 2 is posted, and paintScreen finishes that
            // resume.
            if (this.getWidth() != GameHost.screenWidth) {
                if (!CricketCanvas.resized) {
                    // paused is set before posting, so onStateChange treats this as a resize pause
                    // and leaves transitioning off.
                    CricketCanvas.paused = true;
                    super.postStateChange(1);
                }
                CricketCanvas.resized = true;
                CricketCanvas.paused = true;
            } else {
                if (CricketCanvas.resized) {
                    super.postStateChange(2);
                }
                CricketCanvas.resized = false;
            }
            if (!CricketCanvas.showLoading) {
                try {
                    // A 1 ms sleep per tick once loading is over leaves time to other threads.
                    Thread.sleep(1L);
                } catch (Exception ex) {
                }
            }
            if (loaded) {
                if (!CricketCanvas.paused) {
                    this.sceneManager.tick();
                }
                final Displayable current;
                if ((current = CricketMidlet.display.getCurrent()) != null) {
                    if (current.isShown() && !CricketCanvas.resized) {
                        // play(currentChannel) is called only when the canvas is current, shown
                        // and not resized, the layout mode is not 2, nothing is transitioning or
                        // loading, SoundController.muted is set, the channel is neither -1 nor 3,
                        // and a player exists. When the canvas is hidden or resized, sound is
                        // silenced if muted is set.
                        if (this.sceneManager.getLayoutMode() != 2 && !this.transitioning && !CricketCanvas.showLoading && SoundController.muted && SoundController.currentChannel != -1 && SoundController.currentChannel != 3 && this.gameState.sound.player != null) {
                            this.gameState.sound.play(SoundController.currentChannel);
                        }
                    } else if (SoundController.muted) {
                        this.gameState.sound.silence();
                    }
                }
            }
            // A second pass picks up keys that came in during the sequencer update, before both
            // key flags are cleared.
            super.updateKeys();
            CricketCanvas.keyPressed = false;
            CricketCanvas.keyReleased = false;
            // At most one pointer event is handled per tick.
            if (!InputEventQueue.pollEvent()) {
                return;
            }

            this.pointerId = InputEventQueue.getEventPointer();

            // Event types follow the BaseCanvas dispatch: 1 press, 2 drag, 3 release. Drags and
            // releases both go through handlePointer and so release the item under the touch.
            switch (InputEventQueue.getEventType()) {
                case 2: {
                    CricketCanvas.touchX = InputEventQueue.getEventX();
                    CricketCanvas.touchY = InputEventQueue.getEventY();
                    this.handlePointer();
                    break;
                }
                case 1: {
                    CricketCanvas.touchX = InputEventQueue.getEventX();
                    CricketCanvas.touchY = InputEventQueue.getEventY();
                    CricketCanvas.keyPressed = true;
                    CricketCanvas.keyReleased = false;
                    try {
                        // On a press, the item and cell under the touch are recorded and pointer 0
                        // presses that item. Presses during a transition or loading leave the
                        // entry at -1.
                        this.pointerKeys[this.pointerId] = -1;
                        if (!this.transitioning && !CricketCanvas.showLoading) {
                            this.pointerKeys[this.pointerId] = this.sceneManager.findItemAt(CricketCanvas.touchX, CricketCanvas.touchY);
                            this.pointerCell = this.sceneManager.findIndexAt(CricketCanvas.touchX, CricketCanvas.touchY);
                            System.out.println("keyCode[eventID]   :  " + this.pointerKeys[this.pointerId] + " curX  " + CricketCanvas.touchX + "  curY  " + CricketCanvas.touchY);
                            if (this.pointerKeys[this.pointerId] == -1) {
                                return;
                            }
                            switch (this.pointerId) {
                                case 0: {
                                    this.sceneManager.pressKey(this.pointerKeys[0], this.pointerCell);
                                }
                            }
                        }
                    } catch (Exception ex2) {
                    }
                    break;
                }
                case 3: {
                    CricketCanvas.touchX = InputEventQueue.getEventX();
                    CricketCanvas.touchY = InputEventQueue.getEventY();
                    CricketCanvas.keyPressed = false;
                    CricketCanvas.keyReleased = true;
                    this.handlePointer();
                    break;
                }
                default: {
                    break;
                }
            }
        } catch (Exception ex3) {
        }
    }

    public final void paintScreen(final Graphics graphics) {
        GameHost.graphics = graphics;
        if (loaded && CricketCanvas.resized) {
            final int width = this.getWidth();
            final int height = this.getHeight();
            // Clip and fill use the canvas size rather than the buffer's. Both notice lines are
            // anchored HCENTER | BASELINE (65), at mid-height and one line below it.
            graphics.setClip(0, 0, width, height);
            graphics.setFont(this.font);
            final int lineHeight = this.font.getHeight() + 1;
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0, 0, width, height);
            graphics.setColor(0);
            graphics.drawString(GameHost.labelsA[128], width >> 1, height >> 1, 65);
            graphics.drawString(GameHost.labelsA[129], width >> 1, (height >> 1) + lineHeight, 65);
        }
        // While resized, only the notice is drawn; the loading view and the resume below wait
        // until the width returns.
        if (!CricketCanvas.resized) {
            if (CricketCanvas.showLoading) {
                final int canvasWidth = this.getCanvasWidth();
                final int canvasHeight = this.getCanvasHeight();
                // At loadStep 0 the whole canvas is filled; any other value draws only a band
                // around mid-height.
                if (CricketCanvas.loadStep == 0) {
                    graphics.setFont(this.font);
                    graphics.setColor(-6737152);
                    graphics.fillRect(0, 0, canvasWidth, canvasHeight);
                    graphics.setColor(255, 255, 255);
                    String dots = null;
                    // Dots cycle with the loading step: steps 0, 3 and 6 show three, steps 1, 4
                    // and 7 show four, and steps 2, 5, 8 and 9 show five.
                    switch (GameHost.loadingStep) {
                        case 0:
                        case 3:
                        case 6: {
                            dots = "...";
                            break;
                        }
                        case 1:
                        case 4:
                        case 7: {
                            dots = "....";
                            break;
                        }
                        case 8:
                        case 9:
                        case 2:
                        case 5: {
                            dots = ".....";
                            break;
                        }
                        default: {
                            dots = ".....";
                            break;
                        }
                    }
                    // The label is anchored HCENTER | TOP (17) at the centre. The dots are
                    // anchored LEFT | TOP (20) half the label width right of centre, which is the
                    // label's right edge.
                    graphics.drawString("Loading ", canvasWidth >> 1, canvasHeight >> 1, 17);
                    graphics.drawString(new StringBuffer().append(dots).toString(), (canvasWidth >> 1) + (graphics.getFont().stringWidth("Loading ") >> 1), canvasHeight >> 1, 20);
                } else {
                    graphics.setFont(this.font);
                    graphics.setColor(-6737152);
                    // The band starts (height - fontHeight) >> 1 down and is two font heights
                    // tall; for example, height 320 and font height 20 give a band from 150 to
                    // 190.
                    graphics.fillRect(0, this.getCanvasHeight() - this.font.getHeight() >> 1, this.getCanvasWidth(), this.font.getHeight() << 1);
                    graphics.setColor(255, 255, 255);
                    String dots = null;
                    // Increments the shared loadingStep and takes it modulo the value
                    // GameHost.randomBetween(1, 10) returns. Remainders 0 to 9 map to two, three
                    // or four dots.
                    switch (++GameHost.loadingStep % GameHost.randomBetween(1, 10)) {
                        case 0:
                        case 3:
                        case 6: {
                            dots = "..";
                            break;
                        }
                        case 1:
                        case 4:
                        case 7: {
                            dots = "...";
                            break;
                        }
                        case 2:
                        case 5:
                        case 8:
                        case 9: {
                            dots = "....";
                            break;
                        }
                        default: {
                            dots = ".....";
                            break;
                        }
                    }
                    graphics.drawString("Loading ", this.getCanvasWidth() >> 1, this.getCanvasHeight() >> 1, 17);
                    graphics.drawString(new StringBuffer().append(dots).toString(), (this.getCanvasWidth() >> 1) + (graphics.getFont().stringWidth("Loading ") >> 1), canvasHeight >> 1, 20);
                }
                // Once state 2 has set loadingDone, the loading view is dropped and the next paint
                // completes the resume.
                if (CricketCanvas.loadingDone) {
                    CricketCanvas.showLoading = false;
                }
            } else if (CricketCanvas.loadingDone) {
                this.sceneManager.finishAnim();
                // Clears paused, loadingDone, showLoading and transitioning together, letting
                // ticks and keys run again.
                this.transitioning = (CricketCanvas.showLoading = (CricketCanvas.loadingDone = (CricketCanvas.paused = false)));
            }
        }
    }
}
