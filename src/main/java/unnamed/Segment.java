package unnamed;

// A source rectangle in one of a Sequencer's images
public final class Segment {
    int sourceX;
    int sourceY;
    int width;
    int height;

    Segment(short sourceX, short sourceY, short width, short height) {
        this.sourceX = sourceX;
        this.sourceY = sourceY;
        this.width = width;
        this.height = height;
    }
}
