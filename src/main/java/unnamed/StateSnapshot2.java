package unnamed;

public final class StateSnapshot2 {
    int playerId;
    int balls, maidens;
    int runs, wickets;
    int velocityX, velocityY;
    int overs;
    int offset;
    /** The label (CricketGame2.labelsA) of the bowler's style on the bowling card. */
    int styleText;


    public StateSnapshot2() {
        reset();
    }


    public final void copyFrom(StateSnapshot2 valueStore){
        playerId = valueStore.playerId;
        balls = valueStore.balls;
        maidens = valueStore.maidens;
        runs = valueStore.runs;
        wickets = valueStore.wickets;
        velocityX = valueStore.velocityX;
        velocityY = valueStore.velocityY;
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
        velocityX = 0;
        offset += 4;
        velocityY = 0;
        offset += 4;
        overs = 0;
        offset += 4;
    }
}
