package unnamed;

import Default.CricketMidlet;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class GameScreen2 extends BaseCanvas {

    private static GameScreen2 instance = null;
    private CricketGame2 gameState;

    public TimedSequencer sceneManager;
    private boolean transitioning;
    private static boolean loaded;
    private static boolean resized;
    public static boolean showLoading;
    private static boolean loadingDone;
    private static boolean paused;
    public static int loadStep;
    public static boolean firstFrame;
    public static boolean ready;
    public static boolean restoring;
    /** Set once the match's start screen (menu 10) has shown: the intro countdown is drawn only before it. */
    public static boolean started;

    public static int touchX;
    private static int touchY;
    private byte pointerId;
    private int[] pointerKeys;
    private int pointerCell;

    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);

    public static boolean keyPressed;
    public static boolean keyReleased;

    public GameScreen2(final CricketMidlet midlet) {
        super(midlet);

        GameScreen2.instance = this;
        this.transitioning = false;
        GameScreen2.loadingDone = false;
        GameScreen2.paused = false;
        GameScreen2.showLoading = true;
        GameScreen2.loadStep = -1;
        CricketGame2.loadingStep = 0;
        this.pointerKeys = new int[2];
    }

    public static GameScreen2 getInstance() {
        return GameScreen2.instance;
    }

    public static boolean isPaused() {
        return GameScreen2.paused;
    }

    public final void repaintAll() {
        this.requestRepaint();
        this.flushRepaint();
    }

    @Override
    public final void onStateChange(final int n) {
        if (n == 0) {
            if (!GameScreen2.loaded) {
                this.gameState = new CricketGame2();
            }
        } else if (n == 1) {
            if (GameScreen2.loaded) {
                if (!GameScreen2.paused) {
                    this.transitioning = true;
                }
                this.gameState.sound.silence();
                this.sceneManager.startAnim();
            }
        } else if (n == 2 && GameScreen2.loaded) {
            GameScreen2.loadingDone = true;
        }
        super.onStateChange(n);
    }

    private void handlePointer() {
        try {
            this.pointerKeys[this.pointerId] = -1;
            this.pointerKeys[this.pointerId] = this.sceneManager.findItemAt(GameScreen2.touchX, GameScreen2.touchY);
            this.pointerCell = this.sceneManager.findIndexAt(GameScreen2.touchX, GameScreen2.touchY);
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
        if (GameScreen2.loaded && !GameScreen2.paused && !this.transitioning && !GameScreen2.showLoading) {
            GameScreen2.keyPressed = pressed;
            GameScreen2.keyReleased = !pressed;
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
                if (loadStep == 0 && !loaded) {
                    // One loading step per tick.
                    switch (CricketGame2.loadingStep++) {
                        case 0: {
                            CricketGame2.screenWidth = this.getWidth();
                            CricketGame2.screenHeight = this.getHeight();
                            ready = true;
                            firstFrame = true;
                            this.gameState.initialize();
                            return;
                        }
                        case 1: {
                            CricketGame2.saveManager = SaveManager.getInstance();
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

                            final TimedSequencer sceneManager = this.sceneManager;
                            final CricketGame2 gameState = this.gameState;
                            TimedSequencer slots = sceneManager;
                            if (slots.slots == null) {
                                BaseScreen.sink = slots;
                                BaseScreen.host = gameState;
                                slots.slots = new BaseScreen[3];
                            }

                            final Options options = new Options();
                            options.loop = true;

                            options.disposeOnLeave = true;
                            options.interval = 30L;

                            this.sceneManager.setSlot(0, new GameScreen3(), options);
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
                            this.gameState.sound.loadAll();
                            return;
                        }
                        case 7: {
                            CricketGame2.saveManager.loadOptions();
                            CricketGame2.saveManager.loadState();
                            return;
                        }
                        case 8: {
                            if (CricketGame2.volumeLevel == -1) {
                                CricketGame2.volumeLevel = 25;
                            }
                            this.sceneManager.pendingIndex = 0;
                            this.sceneManager.restartOnEnd = true;
                            CricketGame2.setFontColor(CricketGame2.textRenderer, -1);
                            return;
                        }
                        case 9: {
                            this.transitioning = false;
                            GameScreen2.loaded = true;
                            GameScreen2.showLoading = false;
                            GameScreen2.loadStep = 0;
                            return;
                        }
                        default: {
                            return;
                        }
                    }
                    // Steps 1 and 2 both load the string tables.
                    CricketGame2.stringIndex = 0;
                    CricketGame2.labelsA = new String[CricketGame2.countLines(40960)];
                    CricketGame2.loadStrings(40960, CricketGame2.labelsA);
                    CricketGame2.labelsB = new String[CricketGame2.countLines(39937)];
                    CricketGame2.loadStrings(39937, CricketGame2.labelsB);
                    this.gameState.inputState.openResource(22528);
                    return;
                }
                if (loadStep == -1 && !loaded) {
                    loadStep = 0;
                    super.startLoop();
                }
                return;
            }

            if (this.getWidth() != CricketGame2.screenWidth) {
                if (!GameScreen2.resized) {
                    GameScreen2.paused = true;
                    super.postStateChange(1);
                }
                GameScreen2.resized = true;
                GameScreen2.paused = true;
            } else {
                if (GameScreen2.resized) {
                    super.postStateChange(2);
                }
                GameScreen2.resized = false;
            }
            if (!GameScreen2.showLoading) {
                try {
                    Thread.sleep(1L);
                } catch (Exception ex) {
                }
            }
            if (loaded) {
                if (!GameScreen2.paused) {
                    this.sceneManager.tick();
                }
                final Displayable current;
                if ((current = CricketMidlet.display.getCurrent()) != null) {
                    if (current.isShown() && !GameScreen2.resized) {
                        if (this.sceneManager.getLayoutMode() != 2 && !this.transitioning && !GameScreen2.showLoading && SoundController.muted && SoundController.currentChannel != -1 && SoundController.currentChannel != 3 && this.gameState.sound.player != null) {
                            this.gameState.sound.play(SoundController.currentChannel);
                        }
                    } else if (SoundController.muted) {
                        this.gameState.sound.silence();
                    }
                }
            }
            super.updateKeys();
            GameScreen2.keyPressed = false;
            GameScreen2.keyReleased = false;
            if (!InputEventQueue.pollEvent()) {
                return;
            }

            this.pointerId = InputEventQueue.getEventPointer();

            switch (InputEventQueue.getEventType()) {
                case 2: {
                    GameScreen2.touchX = InputEventQueue.getEventX();
                    GameScreen2.touchY = InputEventQueue.getEventY();
                    this.handlePointer();
                    break;
                }
                case 1: {
                    GameScreen2.touchX = InputEventQueue.getEventX();
                    GameScreen2.touchY = InputEventQueue.getEventY();
                    GameScreen2.keyPressed = true;
                    GameScreen2.keyReleased = false;
                    try {
                        this.pointerKeys[this.pointerId] = -1;
                        if (!this.transitioning && !GameScreen2.showLoading) {
                            this.pointerKeys[this.pointerId] = this.sceneManager.findItemAt(GameScreen2.touchX, GameScreen2.touchY);
                            this.pointerCell = this.sceneManager.findIndexAt(GameScreen2.touchX, GameScreen2.touchY);
                            System.out.println("keyCode[eventID]   :  " + this.pointerKeys[this.pointerId] + " curX  " + GameScreen2.touchX + "  curY  " + GameScreen2.touchY);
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
                    GameScreen2.touchX = InputEventQueue.getEventX();
                    GameScreen2.touchY = InputEventQueue.getEventY();
                    GameScreen2.keyPressed = false;
                    GameScreen2.keyReleased = true;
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
        CricketGame2.graphics = graphics;
        if (loaded && GameScreen2.resized) {
            final int w1 = this.getWidth();
            final int h1 = this.getHeight();
            graphics.setClip(0, 0, w1, h1);
            graphics.setFont(this.font);
            final int lineHeight = this.font.getHeight() + 1;
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0, 0, w1, h1);
            graphics.setColor(0);
            graphics.drawString(CricketGame2.labelsA[128], w1 >> 1, h1 >> 1, 65);
            graphics.drawString(CricketGame2.labelsA[129], w1 >> 1, (h1 >> 1) + lineHeight, 65);
        }
        if (!GameScreen2.resized) {
            if (GameScreen2.showLoading) {
                final int canvasWidth = this.getCanvasWidth();
                final int canvasHeight = this.getCanvasHeight();
                if (GameScreen2.loadStep == 0) {
                    graphics.setFont(this.font);
                    graphics.setColor(-6737152);
                    graphics.fillRect(0, 0, canvasWidth, canvasHeight);
                    graphics.setColor(255, 255, 255);
                    String s = null;
                    switch (CricketGame2.loadingStep) {
                        case 0:
                        case 3:
                        case 6: {
                            s = "...";
                            break;
                        }
                        case 1:
                        case 4:
                        case 7: {
                            s = "....";
                            break;
                        }
                        case 8:
                        case 9:
                        case 2:
                        case 5: {
                            s = ".....";
                            break;
                        }
                        default: {
                            s = ".....";
                            break;
                        }
                    }
                    graphics.drawString("Loading ", canvasWidth >> 1, canvasHeight >> 1, 17);
                    graphics.drawString(new StringBuffer().append(s).toString(), (canvasWidth >> 1) + (graphics.getFont().stringWidth("Loading ") >> 1), canvasHeight >> 1, 20);
                } else {
                    graphics.setFont(this.font);
                    graphics.setColor(-6737152);
                    graphics.fillRect(0, this.getCanvasHeight() - this.font.getHeight() >> 1, this.getCanvasWidth(), this.font.getHeight() << 1);
                    graphics.setColor(255, 255, 255);
                    String s2 = null;
                    switch (++CricketGame2.loadingStep % CricketGame2.randomBetween(1, 10)) {
                        case 0:
                        case 3:
                        case 6: {
                            s2 = "..";
                            break;
                        }
                        case 1:
                        case 4:
                        case 7: {
                            s2 = "...";
                            break;
                        }
                        case 2:
                        case 5:
                        case 8:
                        case 9: {
                            s2 = "....";
                            break;
                        }
                        default: {
                            s2 = ".....";
                            break;
                        }
                    }
                    graphics.drawString("Loading ", this.getCanvasWidth() >> 1, this.getCanvasHeight() >> 1, 17);
                    graphics.drawString(new StringBuffer().append(s2).toString(), (this.getCanvasWidth() >> 1) + (graphics.getFont().stringWidth("Loading ") >> 1), canvasHeight >> 1, 20);
                }
                if (GameScreen2.loadingDone) {
                    GameScreen2.showLoading = false;
                }
            } else if (GameScreen2.loadingDone) {
                this.sceneManager.finishAnim();
                this.transitioning = (GameScreen2.showLoading = (GameScreen2.loadingDone = (GameScreen2.paused = false)));
            }
        }
    }
}
