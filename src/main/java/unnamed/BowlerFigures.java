/*
 * Holds one bowler's figures for an innings. reset zeroes every count, sets playerId to -1 and
 * leaves offset at 32, four bytes for each of the eight counters, which Ball.allocate adds to its
 * byte size. copyFrom copies every field except styleText.
 */
package unnamed;

public final class BowlerFigures {
    int playerId;
    int balls, maidens;
    int runs, wickets;
    int fours, sixes;
    int overs;
    int offset;
    /** The label (GameHost.labelsA) of the bowler's style on the bowling card. */
    int styleText;


    public BowlerFigures() {
        reset();
    }


    public final void copyFrom(BowlerFigures figures){
        playerId = figures.playerId;
        balls = figures.balls;
        maidens = figures.maidens;
        runs = figures.runs;
        wickets = figures.wickets;
        fours = figures.fours;
        sixes = figures.sixes;
        overs = figures.overs;
        offset = figures.offset;
    }

    public final void reset(){
        offset = 0;
        playerId = -1;
        offset += 4;
        balls = 0;
        offset += 4;
        maidens = 0;
        offset += 4;
        runs = 0;
        offset += 4;
        wickets = 0;
        offset += 4;
        fours = 0;
        offset += 4;
        sixes = 0;
        offset += 4;
        overs = 0;
        offset += 4;
    }
}
