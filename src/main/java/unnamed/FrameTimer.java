/*
 * Measures the time between update calls from the system clock. frameMillis keeps the raw
 * milliseconds of the last step, and delta is that step times the value FixedMath.parseFixed gives
 * for "0.001". totalMillis is the running sum of delta since reset.
 */
package unnamed;

public final class FrameTimer {
    private int resetThreshold;
    private int count;        // tick count
    private long lastResetTime;
    private long lastTickTime;
    private int defaultThreshold = 1000;
    public int frameMillis; // delta time since last tick
    private int delta;
    public int totalMillis;

    public FrameTimer() {
        resetThreshold = defaultThreshold;
        reset();
    }

    public final void reset() {
        count = 0;
        lastTickTime = System.currentTimeMillis();
        lastResetTime = lastTickTime;
        totalMillis = 0;
    }

    public final int getDelta() {
        return delta;
    }

    public final int getElapsed() {
        return frameMillis;
    }

    public final void update() {
        long currentTime = System.currentTimeMillis();
        count++;
        // count starts again from zero once more than resetThreshold milliseconds, 1000 by
        // default, have passed since the last restart.
        if (currentTime - lastResetTime > resetThreshold) {
            count = 0;
            lastResetTime = currentTime;
        }
        frameMillis = (int)(currentTime - lastTickTime);
        delta = frameMillis * FixedMath.parseFixed("0.001");
        lastTickTime = currentTime;
        totalMillis += delta;
    }

    public final int getTime() {
        return totalMillis;
    }

}
