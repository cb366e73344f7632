/*
 * Checks GameHost's help-text loader, challenge-grid loader and resolveTeam, comparing the loaders
 * against the pack files read line by line from src/main/packs.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Vector;

import org.junit.Test;

public class GameHostTest {

    private static Vector sourceLines(String name) throws Exception {
        Vector lines = new Vector();
        // The path is relative to the working directory, so these tests only find the packs when
        // run from the project root.
        BufferedReader in = new BufferedReader(new FileReader("src/main/packs/" + name));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            lines.addElement(line);
        }
        in.close();
        return lines;
    }

    // Help text (43008): one entry a line, '~' becomes a line break, the '#' line ends the table
    @Test
    public void loadStringsSplitsLinesAndBreaksAtTilde() throws Exception {
        Vector src = sourceLines("help.txt");
        // The index of the "#" terminator line is also the number of entries before it.
        int entries = src.indexOf("#");
        int breaks = entries;
        for (int i = 0; i < entries; i++) {
            String line = (String) src.elementAt(i);
            // Each '~' adds one line to its entry's count; for example, "A~B" counts as 2.
            breaks += line.length() - line.replace("~", "").length();
        }
        assertEquals(breaks, GameHost.countLines(43008));

        String[] out = new String[GameHost.countLines(43008)];
        GameHost.loadStrings(43008, out);
        for (int i = 0; i < entries; i++) {
            assertEquals(((String) src.elementAt(i)).replace('~', '\n'), out[i]);
        }
        // Entries come first in the array, so the slot after the last entry is expected to stay
        // unset.
        assertNull(out[entries]);
    }

    // Challenge grid (39936): rows of five numbers; only the asked row is read, the others stay 0
    @Test
    public void loadGridReadsOneRow() throws Exception {
        Vector src = sourceLines("challenges.txt");
        int[][] grid = GameHost.loadGrid(3);
        // The grid has one row for each line before the "$" terminator.
        assertEquals(src.indexOf("$"), grid.length);
        String[] cells = ((String) src.elementAt(3)).split(",");
        for (int c = 0; c < 5; c++) {
            assertEquals(Integer.parseInt(cells[c].trim()), grid[3][c]);
        }
        assertArrayEquals(new int[5], grid[2]);
    }

    // Which team index a side stands for in innings 1 and 3 (side 0 → 1) and innings 2 (side 1 → 1)
    @Test
    public void resolveTeamForEachInnings() {
        // The rows are innings 0 to 4 and the columns are sides 0 and 1; -1 marks innings 0 and 4,
        // where no team applies.
        int[][] expected = {{-1, -1}, {1, 0}, {0, 1}, {1, 0}, {-1, -1}};
        for (int innings = 0; innings < expected.length; innings++) {
            for (int side = 0; side < 2; side++) {
                assertEquals(expected[innings][side], GameHost.resolveTeam(innings, side));
            }
        }
    }
}
