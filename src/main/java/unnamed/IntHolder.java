package unnamed;

public final class IntHolder
{
    int[] values = null;

    public IntHolder(int[] inttt)
    {
        values = inttt;
    }
}
