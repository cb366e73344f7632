/*
 * Holds nine int fields plus size. The constructor sets each of the nine to -1 and adds 4 to size
 * per field, so size ends at 36. copyFrom copies all ten fields, size included. reset writes only
 * x and y, setting them to 0 and 1, and leaves the others unchanged.
 */
package unnamed;

public final class ScoreState {
    public int size;
    public int x;
    public int y;
    public int width;
    public int height;
    public int u;
    public int v;
    public int tileX;
    public int tileY;
    public int tileZ;

    public ScoreState(){
        this.size = 0;
        this.x = -1;
        this.size += 4;
        this.y = -1;
        this.size += 4;
        this.width = -1;
        this.size += 4;
        this.height = -1;
        this.size += 4;
        this.u = -1;
        this.size += 4;
        this.v = -1;
        this.size += 4;
        this.tileX = -1;
        this.size += 4;
        this.tileY = -1;
        this.size += 4;
        this.tileZ = -1;
        this.size += 4;
    }

    public final void copyFrom(ScoreState newState) {
        x = newState.x;
        y = newState.y;
        width = newState.width;
        height = newState.height;
        u = newState.u;
        v = newState.v;
        tileX = newState.tileX;
        tileY = newState.tileY;
        tileZ = newState.tileZ;
        size = newState.size;
    }

    public final void reset() {
        x = 0;
        y = 1;
    }
}
