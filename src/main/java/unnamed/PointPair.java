package unnamed;

public final class PointPair {
    public Point first = new Point();
    public Point second = new Point();

    public int firstIndex;
    public int secondIndex;

    public PointPair() {
        first.reset();
        second.reset();
        firstIndex = -1;
        secondIndex = -1;
    }
}
