/*
 * Drives the placer's table, with host, count, phase, table and the other state inherited from
 * FielderPlacer. resetChannel uses position 1 when count is 1 and 0 otherwise, and starts the
 * table only if it is ready. setPlacement sets mode, count and phase, then places with a delta of
 * 0 for amount 0 and 1 otherwise. advance adds to level and steps the table; in state 1, a
 * finished table rewinds to lastIndex.
 */
package unnamed;

final class ToneChannel extends FielderPlacer
{
	public ToneChannel(GameHost game)
	{
        host = game;
		resetChannel();
	}
	
	public final void resetChannel() 
	{
		lastIndex = -1;
		
		releasable = true;
		state = 0;
		level = 0;
		if(count == 1)
			position = 1;
		else
			position = 0;
		
		if(table.isReady())
		{
			table.startWith(position, 0, 0, (byte)1);
			
			if(phase == 1)
				table.setFlags(position, (byte)2);
		}
	}

    public final void setPlacement(int amount, int up, Point point, int priority)
	{
		setMode(priority);
		if(amount >= 0)
            count = amount;
		
		setPhase(up);
		
		int delta = 0;
		
		if(amount == 0)
			delta = 0;
		else 
			delta = 1;
		
		setPlacement(0, delta, point);
	}

    public final void advance(int delta, long time)
	{
		level += delta;
		
		table.advance(time, position);
		
		switch(state)
		{
			case(0):
				break;
			case(1):
				// In state 0, the table plays on past its end without rewinding.
				if(table.isFinished(position))
					table.rewindTo(position, lastIndex);
				break;
		}
	}
}
