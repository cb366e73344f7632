package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class BaseCanvasTest {

    @Test
    public void phoneKeysMapToTheScreensKeyIds() {
        assertEquals(27, BaseCanvas.getKeyId(-6, 0));
        assertEquals(29, BaseCanvas.getKeyId(-7, 0));
        assertEquals(18, BaseCanvas.getKeyId(Canvas.KEY_NUM2, Canvas.UP));
        assertEquals(24, BaseCanvas.getKeyId(Canvas.KEY_NUM8, Canvas.DOWN));
        assertEquals(21, BaseCanvas.getKeyId(Canvas.KEY_NUM5, Canvas.FIRE));
        assertEquals(10, BaseCanvas.getKeyId(Canvas.KEY_STAR, 0));
        assertEquals(1, BaseCanvas.getKeyId(-1, Canvas.UP));
        assertEquals(6, BaseCanvas.getKeyId(-2, Canvas.DOWN));
        assertEquals(2, BaseCanvas.getKeyId(-3, Canvas.LEFT));
        assertEquals(5, BaseCanvas.getKeyId(-4, Canvas.RIGHT));
        assertEquals(8, BaseCanvas.getKeyId(-5, Canvas.FIRE));
        assertEquals(0, BaseCanvas.getKeyId(-8, 0));
        assertEquals(0, BaseCanvas.getKeyId(Canvas.KEY_POUND, Canvas.GAME_D));
    }

    @Test
    public void emptyFieldParsesAsZero() {
        assertEquals(0, BaseCanvas.parseInt(""));
        assertEquals(-12, BaseCanvas.parseInt("-12"));
    }
}
