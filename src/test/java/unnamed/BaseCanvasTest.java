/*
 * Tests how BaseCanvas.getKeyId turns phone key codes and game actions into key ids.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class BaseCanvasTest {

    @Test
    public void phoneKeysMapToTheScreensKeyIds() {
        // Soft keys -6 and -7 give 27 and 29, the ids TitleScreen treats as its left and right
        // buttons.
        assertEquals(27, BaseCanvas.getKeyId(-6, 0));
        assertEquals(29, BaseCanvas.getKeyId(-7, 0));
        assertEquals(21, BaseCanvas.getKeyId(Canvas.KEY_NUM5, Canvas.FIRE));
        assertEquals(8, BaseCanvas.getKeyId(-5, Canvas.FIRE));
        assertEquals(0, BaseCanvas.getKeyId(Canvas.KEY_POUND, Canvas.GAME_D));
    }
}
