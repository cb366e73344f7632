package unnamed;

public final class MemoryBank 
{
	public byte[] data;
	
	public ByteStore[] slots;
	/** Same as slots. */
	public ByteStore[] players, sets, items;

	public int 	offset,
				length,
				count,
				flags;
	
	public MemoryBank() 
	{
		slots = new ByteStore[16];
		players = sets = items = slots;
		
		for(int i = 15; i >= 0; i--)
            slots[i] = new ByteStore();
		reset();
	}
	
	public final void reset()
	{
		int i = 15;
		
		if(data != null)
			data = null;
		
		do
		{
			slots[i].reset();
			i--;
		}while(i >= 0);
		
		offset = 0;
		length = 0;
		count = 0;
		flags = 0;
	}
}
