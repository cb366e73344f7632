/*
 * Holds one player's batting figures, a status, a count and an active flag, and copyFrom
 * duplicates every field, previousRuns included. reset clears the figures, sets playerId to -1 and
 * status to 142, and leaves active false.
 */
package unnamed;

public final class MoveState {
    int playerId;
    int runs, balls;
    int width, fours;
    int sixes;
    int status;
    int count;
    boolean active;
    /** Runs before the last ball recorded (Game.recordBall). */
    int previousRuns;


    public MoveState() {
        reset();
    }

    public final void copyFrom(MoveState src) {
        playerId = src.playerId;
        runs = src.runs;
        balls = src.balls;
        width = src.width;
        fours = src.fours;
        sixes = src.sixes;
        status = src.status;
        count = src.count;
        active = src.active;
        previousRuns = src.previousRuns;
    }

    public final void reset() {
        // count ends at 28, after seven additions of 4.
        count = 0;
        playerId = -1;
        count += 4;
        runs = 0;
        count += 4;
        balls = 0;
        count += 4;
        width = 0;
        count += 4;
        fours = 0;
        count += 4;
        sixes = 0;
        count += 4;
        status = 142;
        count += 4;
        active = false;
        previousRuns = 0;
    }
}
