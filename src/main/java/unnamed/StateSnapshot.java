package unnamed;

public final class StateSnapshot
{
    long time;

    int score;

    int wickets;

    int overs;

    int balls;

    int extras;

    byte status;

    StateSnapshot()
    {
        reset();
    }

    final void reset()
    {
        time = 0;
        score = 0;
        wickets = 0;
        overs = 0;
        balls = 0;
        extras = 0;
        status = 1;
    }
}
