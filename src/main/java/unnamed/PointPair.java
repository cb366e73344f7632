/*
 * Pair of points reset at construction, with both indices -1 until assigned.
 */
package unnamed;

public final class PointPair {
    public Point start = new Point();
    public Point second = new Point();

    public int firstIndex;
    public int secondIndex;

    public PointPair() {
        start.reset();
        second.reset();
        firstIndex = -1;
        secondIndex = -1;
    }
}
