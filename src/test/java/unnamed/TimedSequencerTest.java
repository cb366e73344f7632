/*
 * Drives TimedSequencer with two logging screens and checks the order of callbacks.
 * BaseScreen.switchScreen only marks a slot as pending, and the next tick pauses the old screen,
 * disposes it when its options say so, and resumes and restarts the new one. Timed ticks run
 * onTimer, restarting only a looping screen, while startAnim pauses the screen and stops the timer
 * until finishAnim. Touch lookup returns the first enabled button whose rect holds the point.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;

public class TimedSequencerTest {

    /**
     * Records each callback as a token, so call order can be compared as one string; take()
     * returns the log and clears it, so each assertion sees only calls since the last take.
     */
    static final class Screen extends BaseScreen {
        final StringBuffer log = new StringBuffer();

        protected void keyPressed(int id, int index) { log.append("k" + id + "/" + index + " "); }
        protected void pause(boolean keep) { log.append("pause" + keep + " "); }
        protected void resume(boolean keep) { log.append("resume" + keep + " "); }
        protected void restart() { log.append("restart "); }
        protected void onTimer() { log.append("timer "); }
        public void dispose() { log.append("dispose "); }

        String take() { String s = log.toString().trim(); log.setLength(0); return s; }
    }

    private TimedSequencer seq;
    private Screen a, b;

    @Before
    public void setUp() {
        seq = new TimedSequencer();
        seq.slots = new BaseScreen[2];
        // switchScreen is static and reaches the sequencer through this static sink, so the sink
        // must be set before switching.
        BaseScreen.sink = seq;
        a = new Screen();
        b = new Screen();
        Options conf = new Options();
        conf.loop = true;
        conf.disposeOnLeave = true;
        conf.interval = 1;
        seq.setSlot(0, a, conf);
        seq.setSlot(1, b, null);
        BaseScreen.switchScreen(0);
        // This tick turns the pending slot 0 into the active one, which logs resume and restart on
        // a.
        seq.tick();
    }

    private void waitAndTick() throws InterruptedException {
        // Lets time pass since the last tick, so that a timer with interval 1 is due.
        Thread.sleep(5);
        seq.tick();
    }

    @Test
    public void pendingSlotBecomesActiveAndTheLeftScreenIsDisposed() {
        assertEquals(0, seq.getLayoutMode());
        assertEquals("resumefalse restart", a.take());
        seq.pressKey(21, 3);
        assertEquals("k21/3", a.take());

        BaseScreen.switchScreen(1);
        // Pressed while the switch to slot 1 is still pending, so neither a nor b logs it.
        seq.pressKey(21, 0);
        seq.tick();
        assertEquals("pausefalse dispose", a.take());
        assertNull(seq.slots[0]);
        assertEquals(1, seq.getLayoutMode());
        assertEquals("resumefalse restart", b.take());
    }

    @Test
    public void timerLoopsOnlyWhenTimingSaysSo() throws InterruptedException {
        a.take();
        waitAndTick();
        waitAndTick();
        // With loop set, each due tick runs the timer and then restarts a.
        assertEquals("timer restart timer restart", a.take());

        BaseScreen.switchScreen(1);
        seq.tick();
        b.take();
        waitAndTick();
        waitAndTick();
        waitAndTick();
        // b has null options, so it runs its timer once across three ticks and never restarts.
        assertEquals("timer", b.take());
    }

    @Test
    public void hiddenAppPausesTheScreenAndStopsTheTimerUntilShown() throws InterruptedException {
        a.take();
        seq.startAnim();
        // The tick after startAnim pauses a with true, and no timer runs while hidden.
        waitAndTick();
        assertEquals("pausetrue", a.take());
        seq.finishAnim();
        // finishAnim resumes and restarts a at once, without waiting for a tick.
        assertEquals("resumetrue restart", a.take());
        waitAndTick();
        assertEquals("timer restart", a.take());
    }

    @Test
    public void touchFindsTheEnabledRegionUnderThePoint() {
        a.options.buttonCount = 3;
        a.addButton(0, 370, 75, 30, 27);
        a.addButton(165, 370, 75, 30, 29);
        a.addButton(165, 370, 75, 30, 21);
        // Buttons 1 and 2 share the rect from (165, 370) to (240, 400); both its far corner and
        // (0, 370) hit, so all four edges count. On overlap the first enabled region wins, and
        // (100, 380) falls in the gap between x 75 and 165.
        assertEquals(29, seq.findItemAt(240, 400));
        assertEquals(1, seq.findIndexAt(240, 400));
        assertEquals(27, seq.findItemAt(0, 370));
        assertEquals(-1, seq.findItemAt(100, 380));
        a.getRegion(1).enabled = false;
        // With region 1 disabled, the overlapping region 2 is found.
        assertEquals(21, seq.findItemAt(200, 380));
        assertEquals(2, seq.findIndexAt(200, 380));
        a.clearButtons();
        assertEquals(-1, seq.findIndexAt(0, 370));
    }
}
