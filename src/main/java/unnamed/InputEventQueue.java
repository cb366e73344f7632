/*
 * Queues pointer events in a 20-slot ring of FrameHeader entries, and pollEvent hands them out one
 * at a time by copying the oldest into static fields that the getters read. dispatchPointer turns
 * screen coordinates into canvas-local ones using the offset stored by captureOffset, keeps only
 * points inside the area rectangle, and rewrites actions so presses and releases for pointer 0
 * stay paired. initialize must run before any dispatch, and setEnabled(true) before events are
 * stored. queueLock guards the ring and counters; boundsLock guards the rectangle.
 */
package unnamed;

// Fixed-size ring buffer of pointer events; actions 1 and 2 mean the pointer is down, 3 releases it.
public final class InputEventQueue {
    private static final Object queueLock = new Object();
    private static final Object boundsLock = new Object();
    private static boolean enabled;
    private static int originX;
    private static int originY;
    private static int areaWidth;
    private static int areaHeight;
    private static int requestedWidth;
    private static int requestedHeight;
    private static int readIndex;
    private static int writeIndex;
    private static FrameHeader[] entries;
    private static boolean[] pressedFlags;
    private static int[] pointerX;
    private static int[] pointerY;
    private static long[] pointerTimes;
    private static boolean paused;
    private static boolean suppressed;
    private static int offsetX;
    private static int offsetY;
    private static int queuedCount;
    private static int eventX;
    private static int eventY;
    private static byte eventType;
    private static byte eventPointer;

    private InputEventQueue() {
    }

    /**
     * Acts only when the state changes: enabling allocates fresh entries and resets the indices,
     * disabling drops the array and count. The result is always true.
     */
    public static boolean setEnabled(boolean enable) {
        boolean ok = true;
        synchronized (queueLock) {
            if (InputEventQueue.enabled != enable) {
                InputEventQueue.enabled = enable;
                if (enable) {
                    // The size 20 must match the literal modulus in pollEvent and enqueue and the
                    // 19 set in clearQueue.
                    entries = new FrameHeader[20];
                    for (int i = entries.length - 1; i >= 0; i--) {
                        entries[i] = new FrameHeader();
                    }
                    clearQueue();
                } else {
                    entries = null;
                    queuedCount = 0;
                }
            }
        }
        return ok;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Refreshes the area before storing the canvas origin that dispatchPointer subtracts from
     * every raw coordinate.
     */
    public static void captureOffset() {
        if (requestedWidth < 0 || requestedHeight < 0) {
            // Area follows the display size when no explicit size was set.
            setBounds(originX, originY, requestedWidth, requestedHeight);
        }
        offsetX = BaseCanvas.display.getCanvasX();
        offsetY = BaseCanvas.display.getCanvasY();
    }

    /**
     * A negative width or height is replaced by the current canvas dimension, while the requested
     * value is kept so captureOffset can redo this later; always returns true.
     */
    private static boolean setBounds(int x, int y, int width, int height) {
        synchronized (boundsLock) {
            boolean ok = true;
            requestedWidth = width;
            requestedHeight = height;
            originX = x;
            originY = y;
            if (width < 0) {
                areaWidth = BaseCanvas.display.getCanvasWidth();
            } else {
                areaWidth = width;
            }
            if (height < 0) {
                areaHeight = BaseCanvas.display.getCanvasHeight();
            } else {
                areaHeight = height;
            }
            return ok;
        }
    }

    /**
     * The unlocked test is only a quick exit; enabled and the count are checked again under the
     * lock, since entries is null while disabled. readIndex wraps, so slot 19 is followed by 0.
     */
    public static boolean pollEvent() {
        boolean had = false;
        // While paused, events stay queued rather than being dropped.
        if ((queuedCount > 0) && (!paused)) {
            synchronized (queueLock) {
                if (enabled && queuedCount > 0) {
                    had = true;
                    FrameHeader entry = entries[readIndex];
                    eventX = entry.x;
                    eventY = entry.y;
                    eventType = entry.action;
                    eventPointer = entry.pointer;
                    queuedCount--;
                    readIndex = (readIndex + 1) % 20;
                }
            }
        }
        return had;
    }

    public static void clearQueue() {
        synchronized (queueLock) {
            queuedCount = 0;
            // Starting at 19 works because enqueue increments before writing, so the first event
            // lands in slot 0 where readIndex points.
            writeIndex = 19;
            readIndex = 0;
            eventX = 0;
            eventY = 0;
            eventType = 0;
        }
    }

    public static int getEventX() {
        return eventX;
    }

    public static int getEventY() {
        return eventY;
    }

    public static byte getEventType() {
        return eventType;
    }

    public static byte getEventPointer() {
        return eventPointer;
    }

    /**
     * Defaults to a canvas-sized area and sizes the per-pointer arrays for pointer 0 alone;
     * BaseCanvas.display must already be set.
     */
    public static void initialize() {
        requestedWidth = -1;
        requestedHeight = -1;
        areaWidth = BaseCanvas.display.getCanvasWidth();
        areaHeight = BaseCanvas.display.getCanvasHeight();
        pointerX = new int[1];
        pointerY = new int[1];
        pointerTimes = new long[1];
        pressedFlags = new boolean[1];
    }

    /**
     * The area test is inclusive at the origin and exclusive at origin plus size.
     */
    public static void dispatchPointer(int x, int y, byte action) {
        if (suppressed) {
            return;
        }
        int localX = x - offsetX;
        int localY = y - offsetY;
        boolean inArea;
        synchronized (boundsLock) {
            inArea = (localX >= originX)
                && (localY >= originY)
                && (localX < originX + areaWidth)
                && (localY < originY + areaHeight);
            if (!inArea && pressedFlags[0]) {
                // A drag leaving the area becomes a release at the nearest edge.
                inArea = true;
                action = 3;
                // Clamps to the last inside pixel, e.g. originX 0, areaWidth 240 and localX 300
                // give 239.
                if (localX < originX) {
                    localX = originX;
                } else if (localX >= originX + areaWidth) {
                    localX = (originX + areaWidth) - 1;
                }
                if (localY < originY) {
                    localY = originY;
                } else if (localY >= originY + areaHeight) {
                    localY = (originY + areaHeight) - 1;
                }
            }
        }
        if (inArea) {
            // With nothing pressed, a release is ignored and a move (2) becomes a press (1), so
            // this path queues a press before any release.
            if (!pressedFlags[0]) {
                if (action == 3) {
                    return;
                }
                if (action == 2) {
                    action = 1;
                }
            }
            // A press while already down first queues a release at the last stored position and
            // time, closing the earlier press.
            if ((action == 1) && pressedFlags[0]) {
                enqueue((byte) 0, pointerX[0], pointerY[0], (byte) 3, pointerTimes[0]);
            }
            enqueue((byte) 0, localX, localY, action, 0L);
        }
    }

    public static void setPaused(boolean pause) {
        paused = pause;
    }

    /**
     * Queues a release stamped with the current time for each pointer still down; enqueue then
     * clears its flag, so a second call adds nothing.
     */
    public static void resendPressed() {
        long now = System.currentTimeMillis();
        for (int i = 0; i < pressedFlags.length; i++) {
            if (pressedFlags[i]) {
                enqueue((byte) i, pointerX[i], pointerY[i], (byte) 3, now);
            }
        }
    }

    /**
     * Unlike paused, this discards incoming events in dispatchPointer instead of holding queued
     * ones.
     */
    public static void setSuppressed(boolean suppress) {
        suppressed = suppress;
    }

    /**
     * The pointer state at the end is updated outside the lock and even while disabled, so press
     * tracking continues without a queue.
     */
    private static void enqueue(byte pointer, int x, int y, byte action, long timestamp) {
        synchronized (queueLock) {
            if (enabled) {
                int dropCount;
                boolean startsWithRelease;
                boolean hasPressFirst;
                int nextIndex;
                FrameHeader entry;
                writeIndex = (writeIndex + 1) % 20;
                if (queuedCount > 0 && writeIndex == readIndex) {
                    // Queue full: drop the oldest events while keeping press/release pairs intact.
                    dropCount = 1;
                    // Traced from readIndex r: [release, press, release] drops the press and one
                    // release; [release, press, other] keeps release then press and drops the
                    // other; [press, other] drops the other; any other first entry is dropped
                    // alone. A leading release is always kept.
                    int oldStart = readIndex;
                    startsWithRelease = entries[oldStart].action == 3;
                    if (startsWithRelease) {
                        oldStart = (oldStart + 1) % 20;
                    }
                    hasPressFirst = entries[oldStart].action == 1;
                    if (hasPressFirst) {
                        nextIndex = (oldStart + 1) % 20;
                        if (entries[nextIndex].action == 3) {
                            dropCount = 2;
                        } else {
                            swapEntries(oldStart, nextIndex);
                        }
                    }
                    if (startsWithRelease) {
                        if (dropCount == 2) {
                            oldStart = (oldStart + 1) % 20;
                        }
                        swapEntries(readIndex, oldStart);
                    }
                    readIndex = (readIndex + dropCount) % 20;
                    queuedCount -= dropCount;
                }
                queuedCount++;
                entry = entries[writeIndex];
                // Coordinates are narrowed to short, so values beyond -32768..32767 wrap.
                entry.x = (short) x;
                entry.y = (short) y;
                entry.action = action;
                entry.pointer = pointer;
            }
        }
        pressedFlags[pointer] = action == 1 || action == 2;
        pointerX[pointer] = x;
        pointerY[pointer] = y;
        pointerTimes[pointer] = timestamp;
    }

    private static void swapEntries(int first, int second) {
        FrameHeader tmp = entries[first];
        entries[first] = entries[second];
        entries[second] = tmp;
    }
}
