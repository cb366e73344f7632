/*
 * Holds pointer, action and x and y values, each starting at zero.
 */
package unnamed;

final class FrameHeader {
    byte pointer;

    byte action;
    short x;
    short y;


    private FrameHeader(byte kind) {
    }

    FrameHeader(){
        this((byte)0);
    }
}
