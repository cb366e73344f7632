package unnamed;

final class FrameHeader {
    byte kind;

    byte flags;
    short width;
    short height;


    private FrameHeader(byte kind) {
    }

    FrameHeader(){
        this((byte)0);
    }
}
