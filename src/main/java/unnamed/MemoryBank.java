/*
 * Holds a byte buffer and sixteen ByteStore entries made once in the constructor. reset drops the
 * buffer, resets each entry and zeroes the four counters.
 */
package unnamed;

public final class MemoryBank 
{
	public byte[] data;
	
	public ByteStore[] players;

	public int 	offset,
				length,
				count,
				flags;
	
	public MemoryBank() 
	{
		players = new ByteStore[16];
		
		for(int i = 15; i >= 0; i--)
            players[i] = new ByteStore();
		reset();
	}
	
	public final void reset()
	{
		int i = 15;
		
		if(data != null)
			data = null;
		
		do
		{
			players[i].reset();
			i--;
		}while(i >= 0);
		
		offset = 0;
		length = 0;
		count = 0;
		flags = 0;
	}
}
