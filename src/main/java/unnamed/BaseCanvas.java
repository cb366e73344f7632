/*
 * Runs a MIDlet canvas on one loop thread. Other threads post state changes and key events into
 * small locked arrays. Each loop pass hands queued states to onStateChange, calls tick, paints
 * through paintScreen into an off-screen image the size of the canvas, then forces paint to show
 * it centred. The constructor publishes the instance and posts state 0, but nothing is processed
 * until startLoop runs. Pointer events go to InputEventQueue instead of the key queue.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

// Canvas that runs the game loop: posted state changes, tick(), then paintScreen() into an off-screen image that paint() shows.
public abstract class BaseCanvas extends Canvas implements Runnable {
    /**
     * Set by each canvas as it is constructed, so it holds the latest one.
     */
    static BaseCanvas display;

    protected final MIDlet midlet;
    private Thread thread;
    private volatile boolean running;
    private int appState;

    /**
     * Holds at most eight pending states; further posts are dropped until nextState frees room.
     */
    private final int[] states = new int[8];
    private int stateCount;
    /**
     * The last state accepted. It is not cleared when a state is consumed, so the same state
     * posted twice in a row queues once even if the first was already handled. Starting at -1 lets
     * the constructor's state 0 through.
     */
    private int lastState = -1;

    // Key ids, negative for a release.
    private final int[] keys = new int[16];
    private int keyCount;

    /**
     * Off-screen frame, created by the loop on its first pass and recreated whenever the canvas
     * size changes.
     */
    private Image buffer;
    private Graphics bufferGraphics;
    /**
     * Top-left corner where paint last drew the buffer, reported by getCanvasX and getCanvasY.
     */
    private int bufferX;
    private int bufferY;

    protected BaseCanvas(final MIDlet midlet) {
        this.midlet = midlet;
        this.setFullScreenMode(true);
        BaseCanvas.display = this;
        InputEventQueue.initialize();
        this.postStateChange(0);
    }

    public abstract void tick();

    public abstract void paintScreen(Graphics g);

    // A key id from the screens' set (see getKeyId) was pressed or released.
    protected abstract void onKey(int key, boolean pressed);

    public void onStateChange(final int state) {
    }

    public final void postStateChange(final int state) {
        synchronized (this.states) {
            if (state != this.lastState && this.stateCount < this.states.length) {
                this.states[this.stateCount++] = state;
                this.lastState = state;
            }
        }
    }

    // 1 paused, 2 active, 3 ended (the MIDlet is destroyed).
    public final void setAppState(final int state) {
        // Ended is final: once state 3 is set, later calls do nothing.
        if (this.appState == 3) {
            return;
        }
        this.appState = state;
        if (state == 3) {
            this.running = false;
        } else {
            this.postStateChange(state);
        }
        // Wakes the loop if it is waiting in the paused state, so it sees the new state or that
        // running went false.
        synchronized (this.states) {
            this.states.notifyAll();
        }
        if (state == 3) {
            this.midlet.notifyDestroyed();
        }
    }

    /**
     * Before startLoop has run, calls tick once on the calling thread, which lets a subclass start
     * the loop from tick.
     */
    public void showNotify() {
        this.postStateChange(2);
        InputEventQueue.setPaused(false);
        InputEventQueue.captureOffset();
        if (this.thread == null) {
            this.tick();
        }
    }

    public void hideNotify() {
        this.postStateChange(1);
        InputEventQueue.resendPressed();
        InputEventQueue.setPaused(true);
    }

    public final void startLoop() {
        // Only the first call creates the thread; later calls do nothing.
        if (this.thread == null) {
            this.running = true;
            this.thread = new Thread(this);
            this.thread.start();
        }
    }

    public final void run() {
        while (this.running) {
            int state;
            while ((state = this.nextState()) >= 0) {
                this.onStateChange(state);
            }
            synchronized (this.states) {
                // While paused with nothing queued, the loop waits until setAppState notifies.
                // postStateChange does not notify, so states posted meanwhile wait for that
                // wake-up. The continue re-checks running.
                if (this.appState == 1 && this.stateCount == 0) {
                    try {
                        this.states.wait();
                    } catch (InterruptedException ex) {
                    }
                    continue;
                }
            }
            this.tick();
            // tick can end the loop through setAppState(3); this check skips painting that last
            // frame.
            if (!this.running) {
                break;
            }
            if (this.buffer == null || this.buffer.getWidth() != this.getWidth() || this.buffer.getHeight() != this.getHeight()) {
                this.buffer = Image.createImage(this.getWidth(), this.getHeight());
                this.bufferGraphics = this.buffer.getGraphics();
            }
            // each frame starts with the whole buffer to draw on, as a phone's paint does
            this.bufferGraphics.setClip(0, 0, this.buffer.getWidth(), this.buffer.getHeight());
            this.paintScreen(this.bufferGraphics);
            // serviceRepaints waits for the pending paint, so the buffer is shown before the next
            // pass draws into it again.
            this.requestRepaint();
            this.flushRepaint();
            Thread.yield();
        }
    }

    private int nextState() {
        synchronized (this.states) {
            if (this.stateCount == 0) {
                return -1;
            }
            // Takes the front state and shifts the rest down, which keeps states in the order they
            // were posted.
            final int state = this.states[0];
            this.stateCount--;
            System.arraycopy(this.states, 1, this.states, 0, this.stateCount);
            return state;
        }
    }

    protected void paint(final Graphics g) {
        if (this.buffer != null) {
            // Subtraction binds before the shift. A 250-pixel canvas showing a 240-pixel buffer
            // puts it at (250 - 240) >> 1 = 5; equal sizes give 0.
            this.bufferX = this.getWidth() - this.buffer.getWidth() >> 1;
            this.bufferY = this.getHeight() - this.buffer.getHeight() >> 1;
            g.drawImage(this.buffer, this.bufferX, this.bufferY, Graphics.TOP | Graphics.LEFT);
        }
    }

    public final void requestRepaint() {
        this.repaint();
    }

    public final void flushRepaint() {
        this.serviceRepaints();
    }

    /**
     * Returns the buffer size once a frame has been drawn, and the canvas size before that.
     */
    public final int getCanvasWidth() {
        return this.buffer != null ? this.buffer.getWidth() : this.getWidth();
    }

    public final int getCanvasHeight() {
        return this.buffer != null ? this.buffer.getHeight() : this.getHeight();
    }

    final int getCanvasX() {
        return this.bufferX;
    }

    final int getCanvasY() {
        return this.bufferY;
    }

    protected void keyPressed(final int keyCode) {
        // A release is queued as the negated id; every id getKeyId returns is zero or positive, so
        // the sign is free to mark a release.
        this.queueKey(getKeyId(keyCode, this.getGameAction(keyCode)));
    }

    protected void keyReleased(final int keyCode) {
        this.queueKey(-getKeyId(keyCode, this.getGameAction(keyCode)));
    }

    private void queueKey(final int key) {
        synchronized (this.keys) {
            // Id 0, for keys with no mapping, is dropped, as is any key beyond sixteen pending.
            if (key != 0 && this.keyCount < this.keys.length) {
                this.keys[this.keyCount++] = key;
            }
        }
    }

    // Hands the keys pressed and released since the last call to onKey, on the loop thread.
    public final void updateKeys() {
        int[] pending;
        // Copies and empties the queue under the lock, then calls onKey outside it. Key events
        // arriving during the handlers are therefore not blocked; they wait for the next call.
        synchronized (this.keys) {
            if (this.keyCount == 0) {
                return;
            }
            pending = new int[this.keyCount];
            System.arraycopy(this.keys, 0, pending, 0, this.keyCount);
            this.keyCount = 0;
        }
        for (int i = 0; i < pending.length; i++) {
            this.onKey(pending[i] > 0 ? pending[i] : -pending[i], pending[i] > 0);
        }
    }

    // Soft keys (MicroEmulator's -6/-7) are 27/29, number keys and '*' are keyCode - 32 (16..25, 10),
    // the game actions UP, DOWN, LEFT, RIGHT and FIRE keep their values (1, 6, 2, 5, 8); 0 for other keys.
    static int getKeyId(final int keyCode, final int gameAction) {
        if (keyCode == -6) {
            return 27;
        }
        if (keyCode == -7) {
            return 29;
        }
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9 || keyCode == KEY_STAR) {
            return keyCode - 32;
        }
        switch (gameAction) {
            case UP:
            case DOWN:
            case LEFT:
            case RIGHT:
            case FIRE:
                return gameAction;
        }
        return 0;
    }

    protected void pointerPressed(final int x, final int y) {
        // Pointer events carry type 1 for a press, 2 for a drag and 3 for a release;
        // CricketCanvas.tick reads them back by these numbers.
        InputEventQueue.dispatchPointer(x, y, (byte) 1);
    }

    protected void pointerDragged(final int x, final int y) {
        InputEventQueue.dispatchPointer(x, y, (byte) 2);
    }

    protected void pointerReleased(final int x, final int y) {
        InputEventQueue.dispatchPointer(x, y, (byte) 3);
    }

    public static int parseInt(final String s) {
        // An empty string gives 0; any other text that is not a number throws
        // NumberFormatException.
        if (s.length() == 0) {
            return 0;
        }
        return Integer.parseInt(s);
    }

    public static void drawRect(final Graphics g, final int x, final int y, final int width, final int height) {
        g.drawRect(x, y, width, height);
    }
}
