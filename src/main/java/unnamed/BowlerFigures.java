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


    public final void copyFrom(BowlerFigures valueStore){
        playerId = valueStore.playerId;
        balls = valueStore.balls;
        maidens = valueStore.maidens;
        runs = valueStore.runs;
        wickets = valueStore.wickets;
        fours = valueStore.fours;
        sixes = valueStore.sixes;
        overs = valueStore.overs;
        offset = valueStore.offset;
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
