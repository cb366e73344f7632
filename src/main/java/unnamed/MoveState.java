package unnamed;

public final class MoveState {
    int slot;
    int x, y;
    int width, height;
    int deltaX;
    int speed;
    int count;
    boolean active;
    /** Runs (x) before the last ball recorded (Game.recordBall). */
    int previousRuns;


    public MoveState() {
        reset();
    }

    public final void copyFrom(MoveState src) {
        slot = src.slot;
        x = src.x;
        y = src.y;
        width = src.width;
        height = src.height;
        deltaX = src.deltaX;
        speed = src.speed;
        count = src.count;
        previousRuns = src.previousRuns;
    }

    public final void reset() {
        count = 0;
        slot = -1;
        count += 4;
        x = 0;
        count += 4;
        y = 0;
        count += 4;
        width = 0;
        count += 4;
        height = 0;
        count += 4;
        deltaX = 0;
        count += 4;
        speed = 142;
        count += 4;
        active = false;
        previousRuns = 0;
    }
}
