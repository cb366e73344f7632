package unnamed;

public final class Offset
{
	public int x = 0,
				y = 0;
	
	public Offset()
	{
        Offset me = this;
		x = 0;
        me.y = 0;
	}
}
