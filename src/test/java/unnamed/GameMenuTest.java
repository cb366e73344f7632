package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

import Default.CricketMidlet;

// The menus through the screen slots: GameHost loads as CricketCanvas's load steps make it, keys go in by TimedSequencer.pressKey.
public class GameMenuTest {
    private static TimedSequencer slots;
    private static CricketCanvas canvas;
    private static boolean destroyed;

    @BeforeClass
    public static void startHost() throws Exception {
        // a fresh start, also when an earlier test class started the host
        GameHost.loadingStep = 0;
        java.lang.reflect.Field loaded = CricketCanvas.class.getDeclaredField("loaded");
        loaded.setAccessible(true);
        loaded.setBoolean(null, false);
        final DisplayComponent component = new NoUiDisplayComponent();
        final InputMethod input = new J2SEInputMethod();
        final FontManager fonts = new J2SEFontManager();
        final DeviceDisplay[] display = new DeviceDisplay[1];
        EmulatorContext context = new EmulatorContext() {
            public DisplayComponent getDisplayComponent() { return component; }
            public InputMethod getDeviceInputMethod() { return input; }
            public DeviceDisplay getDeviceDisplay() { return display[0]; }
            public FontManager getDeviceFontManager() { return fonts; }
            public InputStream getResourceAsStream(String name) { return GameMenuTest.class.getResourceAsStream(name); }
            public boolean platformRequest(String url) { return false; }
        };
        display[0] = new J2SEDeviceDisplay(context);
        DeviceFactory.setDevice(DeviceImpl.create(context, GameMenuTest.class.getClassLoader(), DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class));
        final RecordStoreManager records = new MemoryRecordStoreManager();
        MIDletBridge.setMicroEmulator(new MicroEmulator() {
            public RecordStoreManager getRecordStoreManager() { return records; }
            public Launcher getLauncher() { return null; }
            public String getAppProperty(String key) { return key.startsWith("MIDlet-") ? "1" : key.equals("CLIENT-LOGO-ENABLE") ? "false" : null; }
            public InputStream getResourceAsStream(String name) { return GameMenuTest.class.getResourceAsStream(name); }
            public void notifyDestroyed(MIDletContext c) { destroyed = true; }
            public void destroyMIDletContext(MIDletContext c) { }
            public int checkPermission(String permission) { return 1; }
            public boolean platformRequest(String url) { return false; }
        });
        canvas = new CricketCanvas(new CricketMidlet());
        CricketMidlet.game = canvas;
        Default.CricketMidlet.clientLogoEnable = "false";
        SaveManager.quickMatchSaved = SaveManager.tournamentSaved = SaveManager.stage1Saved = SaveManager.stage2Saved = SaveManager.stage0Saved = SaveManager.matchToWrite = false;
        canvas.onStateChange(0);
        CricketCanvas.loadStep = 0;
        for (int step = 0; step < 10; step++) {
            canvas.tick();
        }
        canvas.paintScreen(Image.createImage(240, 400).getGraphics());
        slots = canvas.sceneManager;
    }

    @Before
    public void mainMenu() {
        MatchScreen.marker = 0;
        BaseScreen.switchScreen(1);
        slots.tick();
        frames();
    }

    private static void frames() {
        for (int i = 0; i < 8; i++) {
            slots.slots[1].restart();
        }
    }

    private static void press(int key, int index) {
        CricketCanvas.keyPressed = true;
        slots.pressKey(key, index);
        frames();
    }

    private static int menu() throws Exception {
        Field current = GameMenu.class.getDeclaredField("currentMenu");
        current.setAccessible(true);
        return current.getInt(null);
    }

    @Test
    public void mainMenuRowsOpenTheirMenusAndBackReturns() throws Exception {
        // Quick match goes on past menu 6 to team select when no match is saved
        int[] opened = {14, 8, 9, 5, 2, 4};
        for (int row = 0; row < opened.length; row++) {
            press(27, row);
            assertEquals(opened[row], menu());
            press(29, -1);
            assertEquals(0, menu());
        }
    }

    @Test
    public void optionToggleIsSaved() throws Exception {
        press(27, 3);
        press(27, 0);
        assertEquals(26, GameHost.switchLabel);
        GameHost.switchLabel = 25;
        GameHost.saveManager.loadState();
        assertEquals(26, GameHost.switchLabel);
    }

    @Test
    public void teamsAndOversGoToTheMatchSlot() throws Exception {
        press(27, 1);
        // A tap on the right half picks the second team
        CricketCanvas.touchX = GameHost.screenWidth / 2 + 10;
        press(27, 1);
        assertEquals(12, menu());
        press(5, -1);
        press(27, 3);
        assertEquals(13, menu());
        Thread.sleep(600);
        frames();
        assertEquals(2, slots.pendingIndex);
        assertEquals(1, GameHost.playerTeam);
        assertEquals(0, GameHost.opponentTeam);
        assertEquals(10, GameHost.overs);
        // the switcher hands on to the match screen: it loads, the loading banner goes, and a quick match opens with the toss
        slots.tick();
        Field active = TimedSequencer.class.getDeclaredField("activeIndex");
        active.setAccessible(true);
        assertEquals(2, active.getInt(slots));
        assertFalse(CricketCanvas.showLoading);
        slots.slots[2].restart();
        assertEquals(15, GameScreen.currentMenu);
    }

    @Test
    public void teamChosenByKeysIsPlayedAfterATapOnTheOtherHalf() throws Exception {
        // on the game's 240-px screen
        int width = GameHost.screenWidth;
        GameHost.screenWidth = 240;
        try {
            press(27, 1);
            press(5, -1);
            int chosen = GameHost.playerTeam;
            // the last tap, on an earlier screen, was on the other team's half
            CricketCanvas.touchX = chosen == 1 ? 60 : 180;
            press(8, -1);
            assertEquals(12, menu());
            assertEquals(chosen, GameHost.playerTeam);
        } finally {
            GameHost.screenWidth = width;
        }
    }

    // a quick match from the main menu to the match screen
    private static GameScreen match() throws Exception {
        press(27, 1);
        press(27, 1);
        return started();
    }

    // the first match of the Test cup, from the main menu to the match screen
    private static GameScreen testMatch() throws Exception {
        press(27, 0);
        press(27, 0);
        press(27, 0);
        return started();
    }

    // the setup's play row, then the match screen as the hand-off loads it
    private static GameScreen started() throws Exception {
        press(27, 3);
        return loaded();
    }

    private static GameScreen loaded() throws Exception {
        Thread.sleep(600);
        frames();
        GameScreen.lastMode = 0;
        slots.tick();
        return (GameScreen) slots.slots[2];
    }

    // the game's random numbers from a fixed seed, so a simulated stretch plays the same each run
    private static void seedRandom() throws Exception {
        Field random = GameHost.class.getDeclaredField("random");
        random.setAccessible(true);
        random.set(null, new java.util.Random(7));
    }

    private static void key(GameScreen match, int key) {
        CricketCanvas.keyReleased = true;
        match.keyPressed(key, -1);
        match.keyReleased(key, -1);
    }

    // the player has won the toss (state 16) and takes its first row, batting
    private static void wonTheTossAndChoseTheFirstRow(GameScreen match) {
        match.alt = true;
        match.runState(16, false);
        key(match, 27);
    }

    @Test
    public void pauseMenuOpensOnTheLeftSoftKeyAndItsFirstRowResumes() throws Exception {
        GameScreen match = match();
        GameScreen.currentMenu = -1;
        GameScreen.lastMode = 3;
        key(match, 27);
        assertEquals(0, GameScreen.currentMenu);
        key(match, 27);
        assertEquals(-1, GameScreen.currentMenu);
    }

    @Test
    public void savedTestMatchResumesFromContinueWithItsFixturesAfterARestart() throws Exception {
        testMatch();
        // the player's side bowls
        GameHost.teamA = GameHost.opponentTeam;
        GameHost.teamB = GameHost.playerTeam;
        GameScreen.engine.start();
        GameScreen.engine.innings.total = 17;
        java.lang.reflect.Method save = GameScreen.class.getDeclaredMethod("saveState");
        save.setAccessible(true);
        save.invoke(null);
        try {
            // a new start knows nothing of the Test's four innings
            Constants.slotCount = 2;
            GameScreen.engine.innings.total = 0;
            mainMenu();
            press(27, 0);
            press(27, 0);
            assertEquals(6, menu());
            press(27, 0);
            Thread.sleep(600);
            frames();
            slots.tick();
            // the match goes on from the saved ball, the engine on the restored card; the player's side bowls next,
            // so the bowler's choice (state 1) opens first
            assertEquals(17, GameScreen.engine.innings.total);
            assertEquals(5, GameHost.schedule.count);
            assertEquals(1, GameScreen.currentMenu);
            assertTrue(CricketGame.selection == GameScreen.match.scorecard);
        } finally {
            SaveManager.quickMatchSaved = SaveManager.tournamentSaved = SaveManager.matchToWrite = false;
        }
    }

    @Test
    public void lastFixtureLeadsToTheSeriesAwardTheStandingsAndTheTrophy() throws Exception {
        GameScreen match = match();
        GameScreen.engine.start();
        try {
            GameHost.gameMode = 1;
            GameHost.stage = 2;
            GameHost.schedule.changeType(2);
            // both fixtures played
            GameHost.schedule.nextOpponent();
            GameHost.schedule.nextOpponent();
            GameScreen.match.activeTeam = GameHost.playerTeam;
            GameScreen.match.activeIndex = 0;
            // the man of the match of the last fixture
            match.runState(12, true);
            key(match, 27);
            assertEquals(13, GameScreen.currentMenu);
            key(match, 27);
            assertEquals(32, GameScreen.currentMenu);
            assertEquals(3, GameHost.schedule.getType());
            key(match, 27);
            assertEquals(14, GameScreen.currentMenu);
        } finally {
            GameHost.gameMode = 0;
        }
    }

    @Test
    public void quittingTheMatchGoesBackToTheMenus() throws Exception {
        GameScreen match = match();
        match.runState(10, true);
        GameHost.frameTimer.reset();
        Thread.sleep(2100);
        slots.tick();
        slots.tick();
        Field active = TimedSequencer.class.getDeclaredField("activeIndex");
        active.setAccessible(true);
        assertEquals(1, active.getInt(slots));
    }

    @Test
    public void tossWinnersChoiceStartsTheMatchWithTheChosenSides() throws Exception {
        GameScreen match = match();
        GameHost.teamA = GameHost.teamB = -1;
        wonTheTossAndChoseTheFirstRow(match);
        // the first row (label 48) bats: the player's side first, and the engine has the player batting
        assertEquals(GameHost.playerTeam, GameHost.teamA);
        assertEquals(GameHost.opponentTeam, GameHost.teamB);
        assertEquals(0, GameScreen.engine.getMode());
    }

    @Test
    public void tournamentFormatOpensItsFixtures() throws Exception {
        press(27, 0);
        assertEquals(14, menu());
        press(27, 2);
        press(27, 0);
        press(27, 3);
        Thread.sleep(600);
        frames();
        slots.tick();
        slots.slots[2].restart();
        assertEquals(32, GameScreen.currentMenu);
        assertEquals(2, GameHost.schedule.count);
        assertEquals(1 - GameHost.playerTeam, GameHost.opponentTeam);
    }

    @Test
    public void simulatedInningsGoesOnToItsEndAndItsManOfTheMatch() throws Exception {
        GameScreen match = match();
        wonTheTossAndChoseTheFirstRow(match);
        GameScreen.currentMenu = -1;
        GameScreen.lastMode = 3;
        // pause menu, down to simulate, down twice to the whole innings
        key(match, 27);
        key(match, 6);
        key(match, 8);
        assertEquals(26, GameScreen.currentMenu);
        key(match, 6);
        key(match, 6);
        key(match, 8);
        assertTrue(GameScreen.engine.innings.hasFlag(0x800));
        // a milestone on the way asks to go on; either way the ball ends in mode 8
        if (GameScreen.currentMenu == 30) {
            key(match, 27);
        }
        assertEquals(8, GameScreen.lastMode);
        // fire takes the innings-end message away (and opens the save question)
        key(match, 8);
        match.runState(12, true);
        assertTrue(GameScreen.match.matchAwardPlayer >= 0);
    }

    @Test
    public void testMatchSideInTheLeadDeclaresFromThePauseMenu() throws Exception {
        GameScreen match = match();
        wonTheTossAndChoseTheFirstRow(match);
        int stage = GameHost.stage;
        try {
            // a Test of the tournament, past a tenth of its overs, the batting side ahead
            GameHost.stage = 0;
            GameHost.gameMode = 1;
            TurnState innings = GameScreen.engine.innings;
            innings.overs = GameHost.overs;
            innings.slotsA[0] = 100;
            GameScreen.currentMenu = -1;
            GameScreen.lastMode = 6;
            // in the batting view, as each delivery (mode 1) sets it: the pause menu keeps its field-setting row
            match.finished = true;
            key(match, 27);
            for (int i = 0; i < 6; i++) {
                key(match, 6);
            }
            key(match, 8);
            assertEquals(31, GameScreen.currentMenu);
            key(match, 27);
            assertTrue(innings.hasFlag(0x800));
        } finally {
            GameHost.stage = stage;
            GameHost.gameMode = 0;
        }
    }

    // At the match's end mode 8 shows the result naming the side that won (the player's side batted first)
    @Test
    public void matchResultMessageNamesTheWinner() throws Exception {
        GameScreen match = match();
        GameHost.teamA = GameHost.playerTeam;
        GameHost.teamB = GameHost.opponentTeam;
        Field buffer = GameScreen.class.getDeclaredField("buffer");
        buffer.setAccessible(true);
        // mask 4: the side whose innings TurnState keeps in slotsA (the other side) outscored the player's; mask 2: the player's won
        for (int mask = 2; mask <= 4; mask += 2) {
            GameScreen.currentMenu = -1;
            GameScreen.autoMode = false;
            GameScreen.engine.innings.flagBits = 0x1000;
            GameScreen.engine.innings.resultMask = (byte) mask;
            match.setMode(8);
            String winner = GameHost.labelsA[221 + (mask == 2 ? GameHost.playerTeam : GameHost.opponentTeam)];
            assertTrue(new String((byte[]) buffer.get(match)).indexOf(winner + "\f\u0004= Won by") > 0);
            // fire takes the message away
            key(match, 8);
        }
    }

    // The save question (state 20) at an innings' end: yes saves, no doesn't, and no keeps it answered
    @Test
    public void saveQuestionSavesOnYesOnlyAndNoKeepsItAnswered() throws Exception {
        GameScreen match = match();
        GameScreen.engine.start();
        // the player's side bats: no shot chart before the question
        GameScreen.engine.setMode(1);
        try {
            for (int yes = 0; yes < 2; yes++) {
                SaveManager.quickMatchSaved = false;
                GameScreen.engine.innings.flagBits = 0x800;
                GameScreen.currentMenu = -1;
                GameScreen.lastMode = 8;
                key(match, 8);
                assertEquals(20, GameScreen.currentMenu);
                key(match, yes == 1 ? 27 : 29);
                assertEquals(yes == 1, SaveManager.quickMatchSaved);
                if (yes == 0) {
                    // no goes on to the batting card, and a pick there does not ask again
                    assertEquals(2, GameScreen.currentMenu);
                    key(match, 8);
                    assertTrue(GameScreen.currentMenu != 20);
                }
            }
        } finally {
            SaveManager.quickMatchSaved = SaveManager.matchToWrite = false;
        }
    }

    @Test
    public void milestoneQuestionsYesKeepsTheNextBallsSetUpAndNoLetsItRun() throws Exception {
        GameScreen match = match();
        wonTheTossAndChoseTheFirstRow(match);
        // at an innings' start the next ball's set-up forgets the saved menu positions
        for (int yes = 1; yes >= 0; yes--) {
            GameHost.savedSelection = 3;
            // asked from the simulate rows of the pause menu
            GameScreen.currentMenu = -1;
            GameScreen.lastMode = 3;
            key(match, 27);
            key(match, 6);
            key(match, 8);
            match.runState(30, true);
            key(match, yes == 1 ? 27 : 29);
            match.setMode(1);
            assertEquals(yes == 1 ? 3 : -1, GameHost.savedSelection);
        }
    }

    @Test
    public void challengeWonUnlocksTheNextAndLostOffersARetry() throws Exception {
        GameScreen match = match();
        try {
            GameHost.gameMode = 2;
            MatchScreen.layoutIndex = 3;
            MatchScreen.marker = 3;
            // the record store as EXIT writes it
            GameHost.saveManager.close();
            TurnState innings = GameScreen.engine.innings;
            for (int result = 2; result <= 4; result += 2) {
                innings.flagBits = 0x1000;
                innings.resultMask = (byte) result;
                GameScreen.currentMenu = -1;
                GameScreen.lastMode = 8;
                key(match, 8);
                assertEquals(result == 2 ? 35 : 33, GameScreen.currentMenu);
            }
            // the pass moved on to the next challenge and saved it: a restart's load step reads it back over EXIT's older record
            assertEquals(4, MatchScreen.layoutIndex);
            MatchScreen.marker = 0;
            Field loaded = CricketCanvas.class.getDeclaredField("loaded");
            loaded.setAccessible(true);
            loaded.setBoolean(null, false);
            int step = CricketCanvas.loadStep;
            CricketCanvas.loadStep = 0;
            GameHost.loadingStep = 7;
            canvas.tick();
            loaded.setBoolean(null, true);
            CricketCanvas.loadStep = step;
            assertEquals(4, MatchScreen.marker);
        } finally {
            GameHost.gameMode = 0;
        }
    }

    // the innings-start panel of the side that bowls (mode 10 from stage 4), its frames drawn until it ends or the time is up
    private static GameScreen bowlingPanel(boolean toItsEnd) throws Exception {
        GameScreen match = match();
        // the player has won the toss and bowls (its second row); fire on the match intro starts the panel
        match.alt = true;
        match.runState(16, false);
        key(match, 6);
        key(match, 27);
        key(match, 8);
        for (long end = System.currentTimeMillis() + 20000; GameScreen.lastMode == 10 && System.currentTimeMillis() < end
                && (toItsEnd || !GameScreen.engine.pitchTarget.locked); Thread.sleep(2)) {
            slots.slots[2].restart();
        }
        return match;
    }

    @Test
    public void inningsStartPanelEndsByItself() throws Exception {
        bowlingPanel(true);
        assertEquals(1, GameScreen.lastMode);
    }

    @Test
    public void pitchTargetLockedByThePanelIsFreeForThePlayersBall() throws Exception {
        GameScreen match = bowlingPanel(false);
        NumberDial target = GameScreen.engine.pitchTarget;
        assertTrue(target.locked);
        // the right soft key skips the panel, then takes the controls card away; down moves the target
        key(match, 29);
        key(match, 29);
        int y = target.aimPoint.y;
        key(match, 6);
        assertEquals(y + 5, target.aimPoint.y);
    }

    // frames run until the match reaches the mode, or the time is up
    private static void toMode(int mode) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; GameScreen.lastMode != mode && System.currentTimeMillis() < end; Thread.sleep(2)) {
            slots.slots[2].restart();
        }
        assertEquals(mode, GameScreen.lastMode);
    }

    @Test
    public void playersBallIsAimedThenFireStopsTheDirectionAndPaceMetersAndItIsBowled() throws Exception {
        GameScreen match = bowlingPanel(true);
        NumberDial target = GameScreen.engine.pitchTarget;
        // the right soft key takes the controls card away; down moves the target and fire locks it
        key(match, 29);
        int y = target.aimPoint.y;
        key(match, 6);
        key(match, 8);
        assertEquals(y + 5, target.aimPoint.y);
        assertTrue(target.locked);
        toMode(3);
        key(match, 8);
        assertEquals(4, GameScreen.lastMode);
        key(match, 8);
        assertEquals(5, GameScreen.lastMode);
        toMode(6);
    }

    @Test
    public void nextBowlerIsOfferedOnlyToTheSideThatBowls() throws Exception {
        GameScreen match = match();
        GameScreen.engine.start();
        for (int bats = 0; bats < 2; bats++) {
            GameScreen.engine.setMode(bats);
            // the save question at the end of an over: its right soft key goes on without saving
            match.runState(20, true);
            key(match, 29);
            assertEquals(bats == 0, GameScreen.currentMenu == 1);
        }
    }

    // the computer bowls: the over's end (in play and in the simulated overs) brings on another bowler, none above the cap
    @Test
    public void computerBringsOnAnotherBowlerEachOverUnderTheCap() throws Exception {
        GameScreen match = match();
        wonTheTossAndChoseTheFirstRow(match);
        seedRandom();
        Ball card = GameScreen.match.scorecard;
        int first = card.currentBowler;
        // fire at the over's end asks to save
        GameScreen.engine.innings.flagBits = 0x400;
        GameScreen.currentMenu = -1;
        GameScreen.lastMode = 8;
        key(match, 8);
        assertEquals(20, GameScreen.currentMenu);
        assertTrue(card.currentBowler != first);
        // SIMULATE INNINGS
        match.runState(26, true);
        match.runState(29, true);
        for (int i = 0; i < card.linkCount; i++) {
            assertTrue(card.bowlers[i].balls <= GameHost.overs * 2 / 10 * GameScreen.engine.innings.ballsPerOver);
        }
        key(match, 8);
    }

    // the player bowls: after SIMULATE A FEW BALLS ends inside an over, the bowler he picks in NEXT BOWLER bowls
    @Test
    public void playersNextBowlerStandsAfterASimulatedStretch() throws Exception {
        GameScreen match = bowlingPanel(true);
        seedRandom();
        match.runState(26, true);
        match.runState(28, true);
        assertFalse(GameScreen.engine.innings.hasFlag(0x400));
        // the right soft key goes on from the stretch; fire on NEXT BOWLER's first row: the card's second bowler
        key(match, 29);
        match.runState(1, true);
        key(match, 8);
        assertEquals(1, GameScreen.match.scorecard.currentBowler);
    }

    @Test
    public void starKeyShowsWhatTheChaseNeedsUntilTheRightSoftKey() throws Exception {
        GameScreen match = match();
        wonTheTossAndChoseTheFirstRow(match);
        key(match, 27);
        key(match, 29);
        // 120 to pass in 5 overs: 30 for 2 after 2.3, so 91 needed off 15 balls
        GameHost.overs = 5;
        TurnState chase = GameScreen.engine.innings;
        chase.advanced = true;
        chase.slotsA[0] = 120;
        chase.total = 30;
        chase.wickets = 2;
        chase.overs = 2;
        chase.ballsInOver = 3;
        GameScreen.lastMode = 3;
        key(match, 10);
        Image shown = Image.createImage(240, 400);
        canvas.paintScreen(shown.getGraphics());
        slots.slots[2].restart();
        // the panel below its "TO WIN" header holds these lines, as the text renderer writes them on its colour
        Image expected = Image.createImage(240, 400);
        GameHost.graphics = expected.getGraphics();
        GameHost.screen.fillArea(0, 0, 240, 400, -1709845, true);
        int[] panel = new int[400];
        expected.getRGB(panel, 0, 1, 0, 0, 1, 1);
        shown.getRGB(panel, 1, 1, 1, 0, 1, 399);
        int top = 1;
        while (panel[top] != panel[0]) {
            top++;
        }
        String[] lines = {"RUNS REQUIRED: 91", "BALLS REMAINING: 15", "WICKETS IN HAND: 8", "CURRENT RUN RATE: 12.00", "REQUIRED RUN RATE: 36.40"};
        GameHost.setFontAndColor(GameHost.textRenderer, ListMenu.theme, -16777216);
        int step = 2 + GameHost.textRenderer.getLineHeight(ListMenu.theme);
        for (int i = 0; i < lines.length; i++) {
            GameHost.textRenderer.draw(5, top + 1 + step * i, lines[i].getBytes(), 8);
        }
        int width = GameHost.screenWidth;
        int[] want = new int[width * step * 5];
        int[] got = new int[want.length];
        expected.getRGB(want, 0, width, 0, top - 1, width, step * 5);
        shown.getRGB(got, 0, width, 0, top - 1, width, step * 5);
        org.junit.Assert.assertArrayEquals(want, got);
        key(match, 29);
        assertFalse(GameHost.paused);
    }

    private static boolean canvasFlag(String name) throws Exception {
        Field flag = CricketCanvas.class.getDeclaredField(name);
        flag.setAccessible(true);
        return flag.getBoolean(null);
    }

    @Test
    public void screenSizeChangePausesTheGameUntilRestored() throws Exception {
        int width = GameHost.screenWidth;
        Image screen = Image.createImage(240, 400);
        try {
            // the canvas no longer has the width the game started with
            GameHost.screenWidth = canvas.getWidth() + 100;
            canvas.tick();
            assertTrue(canvasFlag("resized") && canvasFlag("paused"));
        } finally {
            GameHost.screenWidth = width;
        }
        canvas.tick();
        canvas.onStateChange(2);
        canvas.paintScreen(screen.getGraphics());
        assertFalse(canvasFlag("resized") || canvasFlag("paused"));
    }

    // The score strip: two-digit overs with balls end before the place where the chase's target is drawn
    @Test
    public void scoreStripShowsTheOversBesideTheTarget() throws Exception {
        GameScreen match = match();
        wonTheTossAndChoseTheFirstRow(match);
        key(match, 27);
        GameScreen.engine.innings.overs = 12;
        GameScreen.engine.innings.ballsInOver = 3;
        Field dirty = GameScreen.class.getDeclaredField("stripDirty");
        dirty.setAccessible(true);
        // the target is drawn 65 past the left edge of a centred "OVER: 99.9"
        int targetX = (240 - GameHost.textRenderer.measureWidth("OVER: 99.9".getBytes(), 0) >> 1) + 65;
        int[][] text = new int[2][240];
        for (int innings = 0; innings < 2; innings++) {
            GameScreen.engine.innings.inningsIndex = innings;
            GameScreen.engine.innings.inningsDone[Constants.slotCount - 2] = innings > 0;
            dirty.setBoolean(match, true);
            Image screen = Image.createImage(240, 400);
            GameHost.graphics = screen.getGraphics();
            // on the game's 240-px screen
            int width = GameHost.screenWidth;
            GameHost.screenWidth = 240;
            try {
                match.drawFrame(0L);
            } finally {
                GameHost.screenWidth = width;
            }
            int[] strip = new int[240 * GameScreen.statusBar.height];
            screen.getRGB(strip, 0, 240, 0, GameScreen.statusBar.y, 240, GameScreen.statusBar.height);
            for (int i = 0; i < strip.length; i++) {
                text[innings][i % 240] += strip[i] != -14152703 ? 1 : 0;
            }
        }
        // the overs alone: their last column (left of where this test screen's 176-px fill ends)
        int last = 175;
        while (text[0][last] == 0) {
            last--;
        }
        assertTrue(last > targetX - 20 && last < targetX - 2 && text[0][targetX + 1] == 0 && text[1][targetX + 1] > 0);
    }

    @Test
    public void battingCardWritesEachBatsmansRow() throws Exception {
        GameScreen match = match();
        GameScreen.engine.start();
        match.runState(2, true);
        Image screen = Image.createImage(240, 400);
        canvas.paintScreen(screen.getGraphics());
        slots.slots[2].restart();
        Field top = GameScreen.class.getDeclaredField("rowsTop");
        top.setAccessible(true);
        // the first row left of its status column: the opener's name in white on the row's colour
        int[] row = new int[60 * 19];
        screen.getRGB(row, 0, 60, 10, top.getInt(match), 60, 19);
        int white = 0;
        for (int pixel : row) {
            white += (pixel & 0xFFFFFF) == 0xFFFFFF ? 1 : 0;
        }
        assertTrue(white > 10);
    }

    // The scorecard menu's rows open the cards their labels name, which Down scrolls to their last rows: the eleventh
    // batsman on the boundaries card, the ninth bowler on the bowling card; the shot map draws a ball in its outcome's colour
    @Test
    public void scorecardRowsOpenTheirCardsAndTheShotMapDrawsTheBallInItsColour() throws Exception {
        GameScreen match = match();
        GameScreen.engine.start();
        // a ball as the trail queues it (start, end, speed, a colour to come), for the shot map at the end
        ScoreboardScreen.queuedEntries.removeAllElements();
        GameScreen.autoMode = false;
        match.setMode(2);
        assertEquals(4, ScoreboardScreen.queuedEntries.size());
        Image screen = Image.createImage(240, 400);
        int[] pixel = new int[1];
        for (int row = 1; row < 3; row++) {
            match.runState(8, true);
            CricketCanvas.keyReleased = true;
            match.keyReleased(27, row);
            for (int i = 0; i < 12; i++) {
                canvas.paintScreen(screen.getGraphics());
                slots.slots[2].restart();
                key(match, 6);
            }
            int first = field(match, "topRow"), shown = field(match, "rowCount");
            assertEquals(row == 1 ? 11 : 9, first + shown);
            assertTrue(first > 0);
            // the last row drawn, not the card's orange
            screen.getRGB(pixel, 0, 1, 10, field(match, "rowsTop") + (shown - 1) * 21 + 1, 1, 1);
            assertFalse((pixel[0] & 0xFFFFFF) == (-5882623 & 0xFFFFFF));
        }
        GameScreen.lastMode = 0;
        match.runState(23, true);
        int legend = runColoured(screen);
        // recorded as a run, it draws in the run's colour
        GameScreen.match.recordBall(1);
        assertTrue(runColoured(screen) > legend + 10);
    }

    private static int field(GameScreen match, String name) throws Exception {
        Field field = GameScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(match);
    }

    private static int runColoured(Image screen) {
        canvas.paintScreen(screen.getGraphics());
        slots.slots[2].restart();
        int[] pixels = new int[240 * 400];
        screen.getRGB(pixels, 0, 240, 0, 0, 240, 400);
        int run = 0;
        for (int p : pixels) {
            run += p == -16773889 ? 1 : 0;
        }
        return run;
    }

    @Test
    public void fieldSettingCentresItsPictureInThePausePanel() throws Exception {
        GameScreen match = match();
        GameScreen.engine.start();
        match.runState(5, true);
        Image screen = Image.createImage(240, 400);
        canvas.paintScreen(screen.getGraphics());
        slots.slots[2].restart();
        // the middle of the panel under the title shows the field picture
        Rect panel = GameScreen.menus.getArea();
        int[] pixel = new int[2];
        screen.getRGB(pixel, 0, 1, GameHost.screenWidth / 2, panel.y + panel.height / 2, 1, 1);
        GameScreen.engine.pitchImage.image.getRGB(pixel, 1, 1, 0, 0, 1, 1);
        assertEquals(pixel[1], pixel[0]);
    }

    private static String fielders() {
        StringBuffer spots = new StringBuffer();
        for (Point spot : GameScreen.engine.fielderPos) {
            spots.append(spot.x).append(',').append(spot.y).append(' ');
        }
        return spots.toString();
    }

    // SET on a field, then the field setting opened again (on the first field) and BACK: the fielders stand as the field set
    @Test
    public void backInFieldSettingKeepsTheFieldThatWasSet() throws Exception {
        GameScreen match = match();
        GameScreen.engine.start();
        match.runState(5, true);
        key(match, 5);
        key(match, 27);
        String set = fielders();
        match.runState(5, true);
        assertFalse(set.equals(fielders()));
        key(match, 29);
        assertEquals(set, fielders());
    }

    @Test
    public void exitConfirmedEndsTheMidlet() throws Exception {
        press(27, 5);
        assertEquals(4, menu());
        assertFalse(destroyed);
        press(27, 0);
        assertTrue(destroyed);
    }

    @Test
    public void matchIntroLeadsIntoTheFirstInnings() throws Exception {
        GameScreen match = match();
        wonTheTossAndChoseTheFirstRow(match);
        assertEquals(17, GameScreen.currentMenu);
        key(match, 27);
        assertEquals(-1, GameScreen.currentMenu);
        assertEquals(10, GameScreen.lastMode);
    }

    private static String label(int id) {
        return id < 0 ? "" : GameHost.labelsA[id] + "|";
    }

    // what the match draws from the label table is words, none the placeholder "TEXT n": the intro's ground (111 + a
    // random 0-4) and conditions (181, 182/183 and 184/185 by a random 0-1), the innings-start panel's text and its batting
    // prompts (266 + the demo's track), and the titles, rows and soft keys of the pause menu and the menus it opens
    @Test
    public void matchScreensDrawWordsNotPlaceholders() throws Exception {
        GameScreen match = match();
        wonTheTossAndChoseTheFirstRow(match);
        key(match, 27);
        StringBuffer drawn = new StringBuffer(label(111) + label(112) + label(113) + label(114) + label(115));
        for (int id = 181; id < 186; id++) {
            drawn.append(label(id));
        }
        Field text = PanelRenderer.class.getDeclaredField("text");
        text.setAccessible(true);
        for (int stage = -1; stage < 7; stage++) {
            GameScreen.fastForward = stage < 0;
            match.colCount = Math.max(stage, 0);
            match.setMode(10);
            drawn.append(new String((byte[]) text.get(GameHost.panelRenderer)) + "|");
            for (int key : match.tutorialKeys) {
                drawn.append(stage > 0 && stage < 4 && key != 0 ? label(266 + key) : "");
            }
        }
        GameScreen.lastMode = 3;
        for (int state : new int[] {0, 5, 6, 8, 26}) {
            match.runState(state, true);
            RowState row = GameScreen.menus.rows[state];
            drawn.append(label(row.headerId) + label(row.leftSoftKey) + label(row.rightSoftKey));
            for (int i = 0; i < row.count; i++) {
                drawn.append(label(GameScreen.menus.items[i].start));
            }
        }
        assertFalse(drawn.toString(), drawn.toString().matches("(?s).*TEXT \\d.*"));
    }

    // the order set before the match is the order the player's side bats in: its card's first and third slots swapped
    @Test
    public void battingOrderSwapsTheMarkedPlayerWithTheChosenOneAndThePlayersSideBatsInIt() throws Exception {
        press(27, 1);
        press(27, 1);
        press(27, 2);
        assertEquals(15, menu());
        try {
            press(21, -1);
            press(6, -1);
            press(6, -1);
            press(21, -1);
            assertEquals(2, GameHost.battingOrder[0]);
            assertEquals(0, GameHost.battingOrder[2]);
            press(8, -1);
            GameScreen match = loaded();
            wonTheTossAndChoseTheFirstRow(match);
            key(match, 27);
            key(match, 29);
            Ball card = GameScreen.match.scorecard;
            assertEquals(2, card.batters[0].playerId);
            assertEquals(1, card.batters[1].playerId);
            assertEquals(0, card.batters[2].playerId);
        } finally {
            GameHost.swapCells(GameHost.battingOrder, 0, 2);
        }
    }

    @Test
    public void retriedChallengeStartsAgainFromItsScenarioWithThePlayerInTheBriefedRole() throws Exception {
        GameScreen match = match();
        try {
            GameHost.gameMode = 2;
            for (byte challenge = 0; challenge < 2; challenge++) {
                MatchScreen.layoutIndex = challenge;
                GameScreen.engine.innings.total = 300;
                match.runState(34, true);
                int[] scenario = GameHost.loadGrid(challenge)[challenge];
                assertEquals(scenario[1], GameScreen.engine.innings.total);
                // the briefing's side needing the runs (kind) is the player's in even challenges: the player bats
                TurnState innings = GameScreen.engine.innings;
                assertEquals(challenge == 0, innings.battingTeam == GameHost.playerTeam);
                assertEquals(challenge == 0 ? 0 : 1, GameScreen.engine.getMode());
            }
        } finally {
            GameHost.gameMode = 0;
        }
    }

    // a challenge chosen after a quit Test of the tournament plays its own innings: at its end comes its pass or fail
    @Test
    public void challengeAfterATestEndsInItsPassOrFail() throws Exception {
        testMatch();
        GameScreen.engine.start();
        try {
            mainMenu();
            press(27, 2);
            press(8, -1);
            press(8, -1);
            Thread.sleep(600);
            frames();
            slots.tick();
            GameScreen match = (GameScreen) slots.slots[2];
            key(match, 27);
            // the pause menu's key, then the innings played out by the simulate rows (the pause menu shows none in a challenge)
            key(match, 27);
            match.runState(26, true);
            key(match, 6);
            key(match, 6);
            key(match, 8);
            if (GameScreen.currentMenu == 30) {
                key(match, 27);
            }
            key(match, 8);
            assertTrue(GameScreen.currentMenu == 33 || GameScreen.currentMenu == 35);
        } finally {
            GameHost.gameMode = 0;
        }
    }

    @Test
    public void lockedChallengesCannotBeChosen() throws Exception {
        MatchScreen.marker = 2;
        press(27, 2);
        int rows = 0;
        for (int i = 0; i < slots.slots[1].buttonIndex; i++) {
            rows += slots.slots[1].getRegion(i).id == 27 ? 1 : 0;
        }
        assertEquals(3, rows);
        press(8, -1);
        for (int i = 0; i < 3; i++) {
            press(6, -1);
        }
        assertEquals(0, GameHost.savedSelection);
        press(1, -1);
        press(8, -1);
        assertEquals(2, MatchScreen.layoutIndex);
        assertEquals(13, menu());
    }

    @Test
    public void cheatOnAboutUnlocksAllChallenges() throws Exception {
        press(29, -1);
        assertEquals(3, menu());
        for (int i = 0; i < 3; i++) {
            press(2, -1);
        }
        assertEquals(19, MatchScreen.marker);
    }

    @Test
    public void logosShowThreeSecondsEachTheClientsOnlyWhenTheJadAsks() throws Exception {
        Field state = TitleScreen.class.getDeclaredField("state");
        state.setAccessible(true);
        Field elapsed = TitleScreen.class.getDeclaredField("elapsedTime");
        elapsed.setAccessible(true);
        try {
            for (String enabled : new String[] {"true", "false"}) {
                Default.CricketMidlet.clientLogoEnable = enabled;
                TitleScreen logos = new TitleScreen();
                logos.resume(true);
                int first = enabled.equals("true") ? 0 : 1;
                for (int shown = first; shown < 2; shown++) {
                    assertEquals(shown, state.getInt(null));
                    logos.restart();
                    logos.onTimer();
                    assertEquals(shown, state.getInt(null));
                    elapsed.setLong(logos, 3000);
                    logos.restart();
                    logos.onTimer();
                }
                // then the sound prompt
                assertEquals(2, state.getInt(null));
            }
        } finally {
            Default.CricketMidlet.clientLogoEnable = "false";
        }
    }

    @Test
    public void mainMenuMusicPlaysOnlyWithSoundOn() throws Exception {
        boolean sound = SoundController.muted;
        try {
            for (boolean on : new boolean[] {true, false}) {
                // muted is the game's "sound on" flag (the sound prompt's left soft key sets it)
                SoundController.muted = on;
                press(27, 4);
                assertEquals(-1, SoundController.currentChannel);
                press(29, -1);
                assertEquals(on ? 0 : -1, SoundController.currentChannel);
            }
        } finally {
            SoundController.muted = sound;
        }
    }

    @Test
    public void soundPromptSoftKeysSetSound() throws Exception {
        Field state = TitleScreen.class.getDeclaredField("state");
        state.setAccessible(true);
        slots.setSlot(0, new TitleScreen(), null);
        BaseScreen.switchScreen(0);
        slots.tick();
        state.setInt(null, 2);
        CricketCanvas.keyPressed = true;
        slots.pressKey(27, 0);
        assertTrue(SoundController.muted);
        assertEquals(23, GameHost.soundLabel);
        state.setInt(null, 2);
        slots.pressKey(29, 1);
        assertFalse(SoundController.muted);
        assertEquals(24, GameHost.soundLabel);
    }

    @Test
    public void startLoadsTheTablesAndTheScreensThenOpensTheLogos() throws Exception {
        GameHost.labelsA = null;
        startHost();
        // the ten load steps: the string tables, the save manager, the three screens in their slots, then the logos
        assertTrue(GameHost.labelsA.length > 297);
        assertTrue(GameHost.saveManager == SaveManager.getInstance());
        assertTrue(slots.slots[0] instanceof TitleScreen && slots.slots[1] instanceof GameMenu && slots.slots[2] instanceof GameScreen);
        assertEquals(0, slots.pendingIndex);
        assertFalse(CricketCanvas.showLoading);
    }

    @Test
    public void pausedMidletStopsTheLoopAndTheSoundUntilItStartsAgain() throws Exception {
        // a canvas whose MIDlet has not ended (exit ends it for good)
        startHost();
        mainMenu();
        SoundController sound = ((GameHost) BaseScreen.host).sound;
        SoundPlayer player = sound.player;
        final boolean[] playing = {true};
        sound.player = new SoundPlayer() {
            public void setup(byte channel, int resId) { }
            public void load(byte channel) { }
            public void start() { playing[0] = true; }
            public void stop() { playing[0] = false; }
            public boolean isBusy(int channel) { return false; }
        };
        Field running = BaseCanvas.class.getDeclaredField("running");
        running.setAccessible(true);
        Field thread = BaseCanvas.class.getDeclaredField("thread");
        thread.setAccessible(true);
        canvas.startLoop();
        Thread loop = (Thread) thread.get(canvas);
        try {
            CricketMidlet.getInstance().pauseApp();
            for (int t = 0; t < 50 && loop.getState() != Thread.State.WAITING; t++) {
                Thread.sleep(100);
            }
            assertEquals(Thread.State.WAITING, loop.getState());
            assertFalse(playing[0]);
            CricketMidlet.getInstance().startApp();
            Thread.sleep(1000);
            // the loop hands keys to the menus again: the right soft key opens About
            canvas.keyPressed(-7);
            for (int t = 0; t < 50 && menu() != 3; t++) {
                Thread.sleep(100);
            }
            assertEquals(3, menu());
        } finally {
            running.setBoolean(canvas, false);
            canvas.setAppState(2);
            loop.join(5000);
            sound.player = player;
        }
    }

    @Test
    public void helpTextScrollsWithUpAndDown() throws Exception {
        Image screen = Image.createImage(240, 400);
        canvas.paintScreen(screen.getGraphics());
        press(27, 4);
        assertEquals(2, menu());
        int[] first = new int[240 * 400];
        int[] down = new int[first.length];
        int[] up = new int[first.length];
        screen.getRGB(first, 0, 240, 0, 0, 240, 400);
        press(6, -1);
        screen.getRGB(down, 0, 240, 0, 0, 240, 400);
        press(1, -1);
        screen.getRGB(up, 0, 240, 0, 0, 240, 400);
        assertFalse(java.util.Arrays.equals(first, down));
        org.junit.Assert.assertArrayEquals(first, up);
    }

    @Test
    public void newOverASavedMatchAsksBeforeItDropsTheSave() throws Exception {
        SaveManager.quickMatchSaved = true;
        try {
            press(27, 1);
            assertEquals(6, menu());
            // new (43) asks; no goes back with the save kept, yes drops it and goes on to team select
            press(27, 1);
            assertEquals(16, menu());
            press(29, -1);
            assertEquals(6, menu());
            assertTrue(SaveManager.quickMatchSaved);
            press(27, 1);
            press(27, -1);
            assertFalse(SaveManager.quickMatchSaved);
            assertEquals(8, menu());
        } finally {
            SaveManager.quickMatchSaved = false;
        }
    }

    // the ball is over and its frame runs, in the field view
    private static void ballOver(GameScreen match) {
        GameScreen.engine.innings.ready = true;
        match.finished = false;
        GameScreen.lastMode = 6;
        slots.slots[2].restart();
    }

    @Test
    public void foursSixesAndWicketsCelebrateAndFiftiesPlayTheirMilestone() throws Exception {
        GameScreen match = match();
        wonTheTossAndChoseTheFirstRow(match);
        key(match, 27);
        TurnState ball = GameScreen.engine.innings;
        // a four, a six, a catch, a run-out: mode 7 with its own celebration
        int[] flags = {0x100, 0x200, 0x04, 0x08};
        for (int i = 0; i < flags.length; i++) {
            ball.flagBits = flags[i];
            ballOver(match);
            assertEquals(7, GameScreen.lastMode);
            assertEquals(i, match.frameCount);
        }
        // a single that takes the striker to 50, then to 100: mode 11 plays its milestone
        Ball card = GameScreen.match.scorecard;
        for (int level = 1; level <= 2; level++) {
            ball.flagBits = 0;
            card.batters[card.strikerIndex].runs = 50 * level - 1;
            GameScreen.match.recordBall(1);
            ballOver(match);
            assertEquals(11, GameScreen.lastMode);
            assertEquals(level, match.primaryLevel);
        }
    }

    @Test
    public void simulatedInningsCardTotalHoldsTheExtras() throws Exception {
        GameScreen match = match();
        wonTheTossAndChoseTheFirstRow(match);
        seedRandom();
        // SIMULATE INNINGS from the pause menu's simulate rows
        match.runState(26, true);
        match.runState(29, true);
        Ball card = GameScreen.match.scorecard;
        int batsmen = 0, bowlers = 0;
        for (int i = 0; i < card.itemCount; i++) batsmen += card.batters[i].runs;
        for (int i = 0; i < card.linkCount; i++) bowlers += card.bowlers[i].runs;
        // the card's TOTAL (TurnState's) is the batsmen's runs and the extras, and what the bowlers gave away
        int total = GameScreen.engine.innings.total;
        assertTrue(card.extras > 0);
        assertEquals(total, batsmen + card.extras);
        assertEquals(total, bowlers);
        // fire takes the innings-end message away, as the player does
        key(match, 8);
    }

    @Test
    public void overEndShowsTheBowlersFiguresThenTheNextBowlersChoice() throws Exception {
        GameScreen match = bowlingPanel(true);
        // the player's side bowls an over (SIMULATE OVER), then the over's end shows its bowler's figures
        match.runState(26, true);
        match.runState(27, true);
        match.runState(21, true);
        PanelRenderer panel = GameHost.panelRenderer;
        Field field = PanelRenderer.class.getDeclaredField("text");
        field.setAccessible(true);
        byte[] text = (byte[]) field.get(panel);
        BowlerFigures bowler = GameScreen.match.scorecard.bowlers[GameScreen.engine.innings.currentBowler()];
        // O M R W over the style and the figures, the columns as wide in both rows
        assertEquals(3, panel.lineCount);
        String figures = new String(text, panel.lineStart[2], panel.lineEnd[2] - panel.lineStart[2]);
        assertEquals(bowler.overs + "\u001F", figures.substring(0, figures.indexOf('\u001F') + 1));
        int width = GameHost.textRenderer.measureWidthRange(text, panel.lineStart[0], panel.lineEnd[0] - panel.lineStart[0]);
        assertEquals(width, GameHost.textRenderer.measureWidthRange(text, panel.lineStart[2], panel.lineEnd[2] - panel.lineStart[2]));
        // and the box (its text flags 8: left, no wrap) holds them
        java.lang.reflect.Method inner = PanelRenderer.class.getDeclaredMethod("innerWidth");
        inner.setAccessible(true);
        assertTrue(width <= ((Integer) inner.invoke(panel)).intValue());
        // its OK, then fire at the over's end asks to save; no goes on to the next bowler's choice
        key(match, 27);
        key(match, 8);
        assertEquals(20, GameScreen.currentMenu);
        key(match, 29);
        assertEquals(1, GameScreen.currentMenu);
    }
}
