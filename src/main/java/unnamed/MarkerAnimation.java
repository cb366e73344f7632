/*
 * Marker built on the placer table: resetMarker restarts entry 0 and, in phase 1, also sets flag 2
 * on it; update adds delta to level, advances the entry to the given time and shifts its offset by
 * the given point; isLoaded reports whether the entry has finished.
 */
package unnamed;

final class MarkerAnimation extends FielderPlacer {

    public MarkerAnimation(GameHost host) {
        FielderPlacer.host = host;
        this.resetMarker();
    }

    public final void resetMarker() {
        this.lastIndex = -1;
        this.releasable = true;
        this.mode = 0;
        this.level = 0;
        this.position = 0;
        // Nothing is started while the table is not ready; the fields are still reset.
        if (table.isReady()) {
            table.startWith(this.position, 0, 0, (byte)1);
            if (this.phase == 1) {
                table.setFlags(this.position, (byte)2);
            }
        }

    }

    public final boolean isLoaded() {
        return table.isFinished(this.position);
    }

    public final void update(int delta, long time, Point offset) {
        this.level += delta;
        table.advance(time, this.position);
        Point current = table.getOffset(this.position);
        current.add(offset);
        table.setOffset(this.position, current);
    }
}
