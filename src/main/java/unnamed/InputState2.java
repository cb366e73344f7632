/*
 * Groups five Frame slots, a Point and a Vector3 with eight index fields. The constructor builds
 * the contained objects before calling reset, which resets each of them and sets all eight index
 * fields to -1.
 */
package unnamed;

public final class InputState2 {
    Frame[] slots;
    Point listener;
    Vector3 renderer;
    int pressedIndex;
    int lastX, lastY;
    int selectedRow, selectedCol;
    int focusIndex, scrollOffset;
    int dragIndex;

    public InputState2(){
        slots = new Frame[5];

        // The loop bound 4 must match the array length of 5.
        for(int i = 4; i >= 0; --i) {
            slots[i] = new Frame();
        }

        listener = new Point();
        renderer = new Vector3();
        reset();
     }

    public final void reset(){
        for(int i = 4; i >= 0; --i) {
            this.slots[i].reset();
        }

        this.listener.reset();
        this.renderer.reset();
        this.pressedIndex = this.lastX = this.lastY = this.selectedRow = this.selectedCol = this.focusIndex = this.scrollOffset = this.dragIndex = -1;
    }
}
