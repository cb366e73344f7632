/*
 * Builds a two-track sequence as little-endian 16-bit values and single bytes, stores it with
 * ResourcePackTest.writePack, and loads it through Sequencer.readData. The tests check the counts,
 * bounds, rects and durations read back, and how advance steps frames by elapsed time and moves
 * the offset by each frame's anchor. They also check that looping wraps to frame 0 and that
 * rewindTo restores a skipped frame's anchor and timing. The last test checks that releasing a
 * copy leaves the source's tracks and images usable.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class SequencerTest {
    /**
     * JUnit makes a new instance for each test method, so each test's one call to read() starts
     * from an empty buffer; a second call in the same test would append a second copy.
     */
    private final ByteArrayOutputStream data = new ByteArrayOutputStream();

    /**
     * ByteArrayOutputStream.write keeps only the low eight bits, so each value becomes two bytes
     * with the low byte first; -2 becomes 0xFE, 0xFF.
     */
    private void s16(int... values) {
        for (int i = 0; i < values.length; ++i) {
            data.write(values[i]);
            data.write(values[i] >> 8);
        }
    }

    // Track 0: 3 frames of 50, 100 and 50 ms, anchors (0, 0), (3, -2), (4, -2); track 1: 1 frame
    private Sequencer read() throws Exception {
        data.write(1);                  // one layer
        // The leading 16 is the byte length of the eight values after it.
        s16(16, 0, 0, 4, 4, 4, 0, 4, 4); // two segments (16 bytes)
        s16(2);                         // two tracks
        s16(3, 30, 20);                 // track 0: 3 frames, bounds 30 x 20
        // The 5 reads back as 50 ms and frame 1's 10 as 100 ms, so durations are stored in tens of
        // milliseconds; 10 and 12 come back as the frame rect's width and height.
        s16(1, 10, 12, 5, 0, 0);        // frame 0: one item, 50 ms
        s16(1, 2, 1);                   // item: x 1, y 2, segment 1, mirrored, layer 0
        data.write(4);
        data.write(0);
        s16(0, 10, 12, 10, 3, -2);      // frame 1: 100 ms, anchor moves by (3, -2)
        s16(0, 10, 12, 5, 4, -2);       // frame 2: 50 ms
        s16(1, 8, 8, 1, 0, 0, 0, 0, 0); // track 1: 1 frame with 1 item
        s16(0, 0, 0);
        data.write(0);
        data.write(0);
        ResourcePackTest.writePack(63, false, new byte[][]{data.toByteArray()}, new byte[1]);

        Sequencer sequencer = new Sequencer();
        // Passes the same 63 given to writePack, shifted left by ten bits, so the reader finds the
        // pack just written.
        sequencer.readData(63 << 10);
        return sequencer;
    }

    @Test
    public void readsTracksAndStepsFramesOverTime() throws Exception {
        Sequencer sequencer = read();
        assertEquals(3, sequencer.getFrameCount(0));
        assertEquals(1, sequencer.getFrameCount(1));
        assertEquals(30, sequencer.getBounds(0).width);
        assertEquals(20, sequencer.getBounds(0).height);
        assertEquals(3, sequencer.getFrameRect(0, 1).x);
        assertEquals(12, sequencer.getFrameRect(0, 2).height);
        assertEquals(50, sequencer.getFrameDuration(0, 0));
        assertEquals(100, sequencer.getFrameDuration(0, 1));
        assertEquals(50, sequencer.getFrameDuration(0, 2));

        // Track 0's frames end at 50, 150 and 200 ms. 40 ms stays in frame 0, and the next 20
        // reaches 60 ms and steps to frame 1, which moves the offset from (100, 50) by (3, -2) to
        // (103, 48).
        sequencer.startWith(0, 100, 50, (byte)1);
        assertFalse(sequencer.advance(40, 0));
        assertEquals(0, sequencer.getFrame(0));
        assertTrue(sequencer.advance(20, 0));
        assertEquals(1, sequencer.getFrame(0));
        assertEquals(103, sequencer.getOffset(0).x);
        assertEquals(48, sequencer.getOffset(0).y);
        // 160 ms is past 150, so this lands on frame 2 at x 100 + 4. The next 60 ms reaches 220,
        // past the 200 ms end, and with mode 1 the track finishes.
        sequencer.advance(100, 0);
        assertEquals(2, sequencer.getFrame(0));
        assertEquals(104, sequencer.getOffset(0).x);
        assertFalse(sequencer.isFinished(0));
        sequencer.advance(60, 0);
        assertTrue(sequencer.isFinished(0));

        // Looping starts over at the first frame once the last one has run
        sequencer.startWith(0, 0, 0, (byte)8);
        // 210 ms stops on the last frame rather than wrapping inside one call; the next 60 ms
        // wraps to frame 0 and reports a change.
        sequencer.advance(210, 0);
        assertEquals(2, sequencer.getFrame(0));
        assertTrue(sequencer.advance(60, 0));
        assertEquals(0, sequencer.getFrame(0));
    }

    @Test
    public void rewindsIntoTheFramesOneStepSkipped() throws Exception {
        Sequencer sequencer = read();
        // One step from frame 0 to frame 2; back to frame 0, then to frame 1, each from the anchor of frame 0
        sequencer.startWith(0, 100, 50, (byte)1);
        // 200 ms passes frame 1's end at 150 ms, so one call lands on frame 2.
        sequencer.advance(200, 0);
        assertEquals(2, sequencer.getFrame(0));
        sequencer.rewindTo(0, 0);
        assertEquals(0, sequencer.getFrame(0));
        assertEquals(100, sequencer.getOffset(0).x);
        assertEquals(50, sequencer.getOffset(0).y);
        sequencer.startWith(0, 100, 50, (byte)1);
        sequencer.advance(200, 0);
        // 200 ms had elapsed, beyond frame 1's end, yet the 1 ms advance below does not step, so
        // rewinding also resets the elapsed time to frame 1's start.
        sequencer.rewindTo(0, 1);
        assertEquals(103, sequencer.getOffset(0).x);
        assertEquals(48, sequencer.getOffset(0).y);
        assertFalse(sequencer.advance(1, 0));
        assertEquals(1, sequencer.getFrame(0));
    }

    @Test
    public void releasingACopyLeavesTheSourcesTracksAndImages() throws Exception {
        Sequencer source = read();
        Sequencer copy = new Sequencer();
        // Releasing the copy must leave the source with 3 frames that still step at 60 ms.
        copy.copyFrom(source);
        copy.release();
        assertEquals(3, source.getFrameCount(0));
        source.startWith(0, 0, 0, (byte)1);
        assertTrue(source.advance(60, 0));
        assertEquals(1, source.getFrame(0));

        SizedImage sheet = new SizedImage();
        sheet.width = 32;
        source.images = new SizedImage[]{sheet};
        // The copy uses the source's images; releaseImages on it must leave the same sheet object
        // in the source with its width unchanged.
        copy.shareFrom(source);
        copy.releaseImages();
        assertEquals(sheet, source.images[0]);
        assertEquals(32, sheet.width);
    }
}
