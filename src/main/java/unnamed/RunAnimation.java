/*
 * Runner animation on the shared placer table: setBounds stores the runner's point and entry and
 * sets the mode, start restarts the entry in mode 1 at that point, and tick advances it, placing
 * the runner at getPlacement's point on every tick once the entry has finished.
 */
package unnamed;

final class RunAnimation extends FielderPlacer {

    Point position2;
    Point target;

    public int width = 12;
    public int height = 20;
    public int frame = 0;
    /**
     * Static, so shared by every RunAnimation.
     */
    public static int frameCount = 0;
    public int offset = 0;
    public static int lastFrame = 0;
    public static boolean paused = false;
    public static int speed = 25;

    public RunAnimation(GameHost host) {
        // host is a static field of FielderPlacer, so each new instance replaces it for all
        // placers.
        FielderPlacer.host = host;
        this.position2 = new Point();
        this.target = new Point();
    }

    public final void setBounds(int x, int y, int mode, int index) {
        this.position2.x = x;
        this.position2.y = y;
        this.target.x = x;
        this.target.y = y;
        this.frame = 0;
        this.mode = mode;
        this.position = index;
        this.releasable = true;
    }

    public final void start(int index) {
        this.mode = 1;
        this.position = index;
        table.start(1, index, this.position2.x, this.position2.y);
        this.frame = 0;
        this.offset = 0;
    }

    /** After the scoreboard drew the sprite elsewhere: back to the runner's place between the creases. */
    public final void refresh() {
        table.setOffsetXY(this.frame, this.position2.x, this.position2.y);
    }

    public final void tick(long time) {
        table.advance(time, this.position);
        if (table.isFinished(this.position)) {
            this.placeAt(this.mode, this.position, this.getPlacement().x, this.getPlacement().y);
        }
    }
}
