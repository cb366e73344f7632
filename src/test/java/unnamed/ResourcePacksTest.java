package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The packs the build makes, read through the game's own loaders. */
public class ResourcePacksTest {

    // the packs load through the phone as the game starts it
    @BeforeClass
    public static void startHost() throws Exception {
        GameMenuTest.startHost();
    }

    @Test
    public void imageEntryDecodesAtItsSize() {
        Image row = ResourceLoader.loadImage(21508);
        assertEquals(230, row.getWidth());
        assertEquals(22, row.getHeight());
        assertEquals(24, ResourceLoader.loadImage(24576).getHeight());
    }

    @Test
    public void challengeGridHoldsTwentyPlayableRows() {
        int[][] grid = CricketGame2.loadGrid(-1);
        assertEquals(20, grid.length);
        for (int i = 0; i < 20; i++) {
            int[] row = grid[i];
            assertTrue("row " + i, row[0] >= row[1] && row[2] < 10 && row[3] < 20 && row[4] < 6);
        }
    }

    @Test
    public void teamTableParsesWithNamesOfSixteenPlayersATeam() {
        InputState table = new InputState();
        assertTrue(table.openResource(22528));
        byte[] name = (byte[]) table.getCell(2, 12 * 16 - 1);
        assertEquals("PLAYER 16", new String(name, 0, name.length - 1));
        assertEquals("11", new String((byte[]) table.getCell(0, 12 * 16 - 1), 0, 2));
    }

    @Test
    public void animationsHaveTheTracksAndFramesTheirCallersStepThrough() {
        Sequencer board = new Sequencer();
        board.readData(4097);
        assertTrue(board.getFrameCount(5) > 0);
        Sequencer meter = new Sequencer();
        meter.readData(3072);
        assertTrue(meter.getFrameCount(2) > 14);
        // the pace meter is as wide as its "NN KPH" line, so the two leave the screen together
        assertEquals(55, meter.getPoint(2, 0).width);
    }
}
