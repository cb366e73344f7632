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
        assertEquals(220, row.getWidth());
        assertEquals(24, row.getHeight());
        assertEquals(24, ResourceLoader.loadImage(24576).getHeight());
    }

    @Test
    public void labelTableHoldsEveryIndexTheCodeReads() {
        String[] labels = new String[CricketGame2.countLines(40960)];
        CricketGame2.loadStrings(40960, labels);
        assertTrue(labels.length > 297);
        assertEquals("EXIT", labels[22]);
        assertEquals("SOUND ON", labels[23]);
        assertEquals("SOUND OFF", labels[24]);
        assertEquals("TEAM 1", labels[207]);
        assertEquals("TEAM 12", labels[218]);
        assertEquals("THIS DELETES THE\nSAVED GAME.\nCONTINUE?", labels[135]);
        for (int i = 0; i < 298; i++) {
            assertTrue(i + " is empty", labels[i].length() > 0);
        }
        String[] help = new String[CricketGame2.countLines(43008)];
        CricketGame2.loadStrings(43008, help);
        assertTrue(help[1].length() > 0);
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
        assertEquals(32, meter.getPoint(2, 0).width);
    }
}
