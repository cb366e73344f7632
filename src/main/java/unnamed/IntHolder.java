/*
 * Wraps an int array; the constructor keeps the given reference, not a copy.
 */
package unnamed;

public final class IntHolder
{
    int[] ids = null;

    public IntHolder(int[] values)
    {
        ids = values;
    }
}
