package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Common;
import org.microemu.util.MemoryRecordStoreManager;

public class SaveManagerTest {
    // the match screen needs the host as the game starts it
    @BeforeClass
    public static void startHost() throws Exception {
        GameMenuTest.startHost();
    }


    @Before
    public void freshRecordStore() {
        new Common(null).setRecordStoreManager(new MemoryRecordStoreManager());
        CricketGame2.gameMode = -1;
        SaveManager.flagF = false;
    }

    private static SaveManager newManager() throws Exception {
        Constructor<SaveManager> c = SaveManager.class.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    private static SaveBlock block(SaveManager m) throws Exception {
        Field f = SaveManager.class.getDeclaredField("stateBuffer");
        f.setAccessible(true);
        return (SaveBlock) f.get(m);
    }

    @Test
    public void optionsAndChallengeProgressComeBack() throws Exception {
        CricketGame2.switchLabel = 26;
        CricketGame2.displayLabel = 56;
        CricketGame2.cheatsEnabled = true;
        MatchScreen.marker = 7;
        MatchScreen.paused = true;
        SaveManager.flagA = true;
        SaveManager.flagC = false;
        SaveManager.flagD = true;
        SaveManager.flagE = true;
        SaveManager saver = newManager();
        saver.saveState();
        saver.saveOptions();

        CricketGame2.switchLabel = 25;
        CricketGame2.displayLabel = 55;
        CricketGame2.cheatsEnabled = false;
        MatchScreen.marker = 0;
        MatchScreen.paused = false;
        SaveManager.flagA = SaveManager.flagD = SaveManager.flagE = false;
        SaveManager.flagC = true;
        SaveManager loader = newManager();
        loader.loadState();
        assertEquals(26, CricketGame2.switchLabel);
        assertEquals(56, CricketGame2.displayLabel);
        assertEquals(7, MatchScreen.marker);
        MatchScreen.marker = 0;
        loader.loadOptions();
        assertTrue(CricketGame2.cheatsEnabled);
        assertEquals(7, MatchScreen.marker);
        assertTrue(MatchScreen.paused);
        assertTrue(SaveManager.flagA && SaveManager.flagD && SaveManager.flagE);
        assertFalse(SaveManager.flagC);
    }

    @Test
    public void tournamentMatchComesBackFromRecord2() throws Exception {
        CricketGame2.gameMode = 1;
        CricketGame2.stage = 1;
        CricketGame2.tossWinner = 1;
        GameScreen.fastForward = true;
        SaveManager saver = newManager();
        InningsState in = block(saver).innings;
        for (int i = 0; i < 11; i++) {
            in.ball.items[i].playerId = 10 + i;
            in.ball.items[i].status = 142 + i;
        }
        in.ball.links[8].overs = 3;
        in.ball.linkValues[2] = 5;
        in.ball.currentBowler = 4;
        in.order[0] = 15;
        in.slot12 = 99;
        in.total = 187;
        in.index = 1;
        in.spots[0] = 160;
        in.marks[1] = true;
        in.resultMask = 4;
        in.activeAlt = true;
        LinkChain chain = block(saver).meta;
        chain.setType(1);
        chain.nodes[6].x = 2;
        chain.nodes[6].tileZ = 8;
        chain.cursor = 3;
        SaveManager.flagF = true;
        saver.saveOptions();

        GameScreen.fastForward = false;
        CricketGame2.tossWinner = 0;
        SaveBlock loaded = block(newManager());
        loaded.load(1);
        InningsState back = loaded.innings;
        assertTrue(GameScreen.fastForward);
        assertEquals(1, CricketGame2.tossWinner);
        assertEquals(11, back.ball.itemCount);
        assertEquals(20, back.ball.items[10].playerId);
        assertEquals(152, back.ball.items[10].status);
        assertEquals(3, back.ball.links[8].overs);
        assertEquals(5, back.ball.linkValues[2]);
        assertEquals(4, back.ball.currentBowler);
        assertEquals(15, back.order[0]);
        assertEquals(99, back.slot12);
        assertEquals(187, back.total);
        assertEquals(1, back.index);
        assertArrayEquals(in.spots, back.spots);
        assertTrue(back.marks[1]);
        assertEquals(4, back.resultMask);
        assertTrue(back.activeAlt);
        assertEquals(1, loaded.meta.type);
        assertEquals(7, loaded.meta.count);
        assertEquals(3, loaded.meta.cursor);
        assertEquals(2, loaded.meta.nodes[6].x);
        assertEquals(8, loaded.meta.nodes[6].tileZ);
    }
}
