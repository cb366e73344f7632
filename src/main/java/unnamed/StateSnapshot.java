/*
 * Animation state record of time, frames, position and a flag byte; reset zeroes everything except
 * flags, which it sets to 1.
 */
package unnamed;

public final class StateSnapshot
{
    long time;

    int startFrame;

    int frame;

    int previousFrame;

    int x;

    int y;

    byte flags;

    StateSnapshot()
    {
        reset();
    }

    final void reset()
    {
        time = 0;
        startFrame = 0;
        frame = 0;
        previousFrame = 0;
        x = 0;
        y = 0;
        flags = 1;
    }
}
