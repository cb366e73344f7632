package unnamed;

final class MarkerAnimation extends FielderPlacer {

    public MarkerAnimation(CricketGame2 host) {
        FielderPlacer.host = host;
        this.reset3();
    }

    public final void reset3() {
        this.slot = -1;
        this.active = true;
        this.mode = 0;
        this.elapsed = 0;
        this.index = 0;
        if (table.isReady()) {
            table.startWith(this.index, 0, 0, (byte)1);
            if (this.phase == 1) {
                table.setMode(this.index, (byte)2);
            }
        }

    }

    public final boolean isLoaded() {
        return table.isFinished(this.index);
    }

    public final void update(int delta, long time, Point offset) {
        this.elapsed += delta;
        table.advance(time, this.index);
        Point current = table.getOffset(this.index);
        current.add(offset);
        table.setOffset(this.index, current);
    }
}
