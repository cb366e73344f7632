package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class CricketGameTest {
    // the match screen needs the host as the game starts it
    @BeforeClass
    public static void startHost() throws Exception {
        GameMenuTest.startHost();
    }

    private CricketGame game;
    private GameScreen screen;
    private boolean noBall;
    // when the batsman swings, in ms from the ball's arrival at the crease
    private int swingAt = -5;

    // the player's side (0) bats first unless a test says otherwise; 1 over an innings
    private void newMatch(int firstBowler, int overs) {
        screen = new GameScreen();
        GameHost.playerTeam = 0;
        GameHost.teamA = 1 - firstBowler;
        GameHost.teamB = firstBowler;
        GameHost.overs = overs;
        GameScreen.match = new Game();
        game = new CricketGame(new GameHost());
        GameScreen.engine = game;
        game.setup(screen.trajectory, GameScreen.match.scorecard);
        game.start();
    }

    @Before
    public void setUp() {
        GameHost.gameMode = 0;
        GameHost.stage = 1;
        newMatch(1, 1);
    }

    /**
     * One ball as GameScreen plays it: the pitch target, the meters, the release, then the batsman (shot key, a swing on time).
     * The field stands far off; with `fielder` one fielder stands where the hit comes down, and `run` calls a run at once.
     */
    private void ball(int aimX, int aimY, int elevation, int shotKey, boolean swing, boolean fielder, boolean run) {
        game.resetRound();
        // the bowler overstepped: TurnState's foot count is past the crease
        if (noBall)
            game.innings.phase = 15;
        noBall = false;
        game.resetFielders();
        game.prepareBatsmen();
        game.scoreHud.batterRect.set(116, 57, 9, 24);
        for (int i = 0; i < game.fielderPos.length; i++)
            game.fielderPos[i].set(40, 700);
        game.pitchTarget.aimPoint.set(aimX, aimY);
        Settings meters = new Settings();
        meters.offset = Settings.directionFor(2, 0);
        meters.frequency = Settings.powerFor(20, 0);
        meters.angle = elevation;
        meters.volume = Settings.getTimeScale(elevation);
        game.playShot(meters);
        game.startDelivery();
        if (shotKey >= 0)
            game.handleInput(shotKey);
        for (int t = 0; t < 30000 && !game.innings.isReady(); t += 10) {
            if (swing && !game.isBallHit() && game.ballTime >= game.arriveTime + swingAt)
                game.handleInput(8);
            // the match screen sends the hit into the field, as its frame does in mode 6
            if (game.innings.active)
                screen.updateFielding();
            if (game.isBallHit() && fielder) {
                game.fielderPos[0].set(game.flight.copyStart().x, game.flight.copyStart().y);
                fielder = false;
                if (run)
                    game.checkBowlerHit();
            }
            game.advance(0, 10, 41);
        }
        assertTrue(game.innings.isReady());
    }

    private void dot() {
        ball(100, 100, 30, -1, false, false, false);
    }

    @Test
    public void loftedOverTheRopeIsSixAndAlongTheGroundFour() {
        newMatch(1, 5);
        // a lofted swing 35 ms off the ball's arrival still clears the rope
        swingAt = 35;
        ball(120, 100, 30, 1, true, false, false);
        assertTrue(game.innings.hasFlag(0x200));
        assertEquals(6, game.innings.getScore());
        ball(120, 100, 30, 2, true, false, false);
        assertTrue(game.innings.hasFlag(0x100));
        assertEquals(10, game.innings.getScore());
        Ball card = GameScreen.match.scorecard;
        assertEquals(10, card.batters[0].runs);
        assertEquals(1, card.batters[0].fours);
        assertEquals(1, card.batters[0].sixes);
        assertEquals(10, card.bowlers[0].runs);
    }

    @Test
    public void aSwingMeetsTheBallOnBothSidesOfItsArrival() {
        // 100 ms early or late, inside the window of 150 ms either side of the ball's arrival
        for (swingAt = -100; swingAt <= 100; swingAt += 200) {
            ball(120, 100, 30, 6, true, false, false);
            assertTrue(game.isBallHit());
        }
    }

    @Test
    public void fielderUnderTheBallCatchesIt() {
        ball(120, 100, 30, 2, true, true, false);
        assertTrue(CricketGame.catchMade);
        assertTrue(game.innings.hasFlag(0x04));
        assertEquals(1, game.innings.getWickets());
        assertEquals(0, game.innings.getScore());
    }

    @Test
    public void runCalledToAFielderNextToTheBallIsRunOut() {
        ball(120, 100, 30, 6, true, true, true);
        assertTrue(game.innings.hasFlag(0x08));
        assertEquals(1, game.innings.getWickets());
    }

    @Test
    public void sixLegalBallsEndTheOverAndChangeTheStrike() {
        newMatch(1, 5);
        for (int i = 0; i < 5; i++) {
            dot();
            assertFalse(game.innings.hasFlag(0x400));
        }
        assertEquals(0, game.innings.striker);
        dot();
        assertTrue(game.innings.hasFlag(0x400));
        assertEquals(1, game.innings.getOvers());
        game.resetRound();
        assertEquals(1, game.innings.striker);
    }

    @Test
    public void wideAndNoBallScoreARunAndAreBowledAgain() {
        ball(60, 100, 30, -1, false, false, false);
        assertTrue(game.innings.hasFlag(0x80));
        assertEquals(1, game.innings.getScore());
        assertEquals(0, game.innings.getBallsInOver());
        noBall = true;
        ball(120, 100, 30, -1, false, false, false);
        assertTrue(game.innings.hasFlag(0x40));
        assertFalse(game.innings.hasFlag(0x02));
        assertEquals(2, game.innings.getScore());
        assertEquals(0, game.innings.getBallsInOver());
        Ball card = GameScreen.match.scorecard;
        assertEquals(1, card.wides);
        assertEquals(1, card.noBalls);
        assertEquals(0, card.bowlers[0].balls);
    }

    @Test
    public void unplayedBallsOnTheStumpsBowlTheSideOutOrTheOversLimitEndsTheInnings() {
        newMatch(1, 5);
        ball(120, 100, 30, -1, false, false, false);
        assertTrue(game.innings.hasFlag(0x02));
        assertEquals(1, game.innings.getWickets());
        assertEquals(0, game.innings.getOutBatsman());
        Ball card = GameScreen.match.scorecard;
        assertEquals(143, card.batters[0].status);
        assertEquals(2, card.strikerIndex);
        assertEquals(1, card.bowlers[0].wickets);
        for (int i = 1; i < 10; i++) {
            assertFalse(game.innings.hasFlag(0x800));
            ball(120, 100, 30, -1, false, false, false);
        }
        assertTrue(game.innings.hasFlag(0x800));
        newMatch(1, 1);
        for (int i = 0; i < 6; i++)
            dot();
        assertTrue(game.innings.hasFlag(0x800));
        game.resetRound();
        assertEquals(1, game.getMode());
    }

    // player scores 6 in one over, then bowls: `wides` wides and bouncers to the end of the over
    private void chase(int wides) {
        newMatch(1, 1);
        ball(120, 100, 30, 1, true, false, false);
        for (int i = 0; i < 5; i++)
            dot();
        for (int i = 0; i < wides + 6 && !game.innings.hasFlag(0x1000); i++) {
            if (i < wides)
                ball(60, 100, 30, -1, false, false, false);
            else
                ball(120, 161, 75, -1, false, false, false);
        }
    }

    @Test
    public void resultIsWinTieOrLossAndATestDraw() {
        // the other side ends short of 7 (the player's side wins, 2), level (a tie, 1), past it at once with no legal ball (4)
        short[] results = {2, 1, 4};
        for (int runs = 5; runs <= 7; runs++) {
            chase(runs);
            assertTrue(game.innings.hasFlag(0x1000));
            assertTrue(game.innings.hasMask(results[runs - 5]));
        }
        assertEquals(7, game.innings.slotsA[0]);
        assertEquals(0, game.innings.getBallsInOver());
        GameHost.stage = 0;
        GameHost.gameMode = 1;
        GameHost.challengeTarget = 1;
        GameHost.oversPlayed = 0;
        GameHost.oversLeft = 90;
        newMatch(1, 5);
        for (int i = 0; i < 6; i++)
            dot();
        assertTrue(game.innings.hasFlag(0x1000));
        assertTrue(game.innings.hasMask((short) 1));
    }
}
