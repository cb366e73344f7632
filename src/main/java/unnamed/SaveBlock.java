package unnamed;

public final class SaveBlock
{
	public byte[] bytes = null;
	/** Same as bytes. */
	byte[] slotData = null;
    InningsState innings;
    LinkChain meta;
	private int size = 0;
	
	int[] slotOffsets =
	{
			2,
		    870,
            2014,
            3158,
            4302
    };
 	
	int maxSize = 5000;
	/** Same as maxSize. */
	int slotDataSize = maxSize;
	
	public SaveBlock()
	{
		innings = null;
		innings = new InningsState();
		meta = null;
		meta = new LinkChain();
		
		reset();
	}

	
	final void reset()
	{
		size = 0;
        if(innings != null)
        {
            innings.reset();
            size += innings.size;
        }
		if(meta != null)
		{
			meta.reset();
            size += meta.byteSize;
		}

	}

    /** Same as size. */
    public final int getSize() { return size(); }

    public final int size()
	{
        size = 0;
        size += innings.size;
        if(CricketGame2.gameMode != 0 && CricketGame2.gameMode != -1)
        {
            size += meta.byteSize;
        }
		return size;
	}
	
	final void load(int mode)
	{
		Reader.position = 0;
		
		if(bytes == null)
			bytes = Reader.loadResource(2);
		slotData = bytes;
		
		Reader.buffer = bytes;
		switch(mode)
		{
			case(0):
				Reader.position = slotOffsets[0];
				break;
			case(1):
				switch(CricketGame2.stage)
				{
					case(0):
						Reader.position = slotOffsets[3];
						break;
					case(1):
                        Reader.position = slotOffsets[2];
						break;
					case(2):
                        Reader.position = slotOffsets[1];
						break;
				}
				break;
			
		}
		
		if(Reader.buffer != null)
		{
			int i = 0;
			size = 0;
			InningsState opponent = innings;
			opponent.size = 0;
			
			{
				GameScreen.fastForward = Reader.readBoolean();
				opponent.size++;
				CricketGame2.tossWinner = Reader.readInt();
				opponent.size += 4;
				
				opponent.ball.itemCount = Reader.readInt();
				opponent.ball.linkCount = Reader.readInt();
				opponent.ball.allocate(opponent.ball.itemCount, opponent.ball.linkCount);
				for(i = opponent.ball.itemCount - 1; i >= 0; i--)
				{
                    int j = (opponent.ball.itemCount - 1) - i;
					opponent.ball.items[j].playerId = Reader.readInt();
					opponent.ball.items[j].runs = Reader.readInt();
					opponent.ball.items[j].balls = Reader.readInt();
					opponent.ball.items[j].fours = Reader.readInt();
					opponent.ball.items[j].deltaX = Reader.readInt();
					opponent.ball.items[j].status = Reader.readInt();
				}
				for(i = opponent.ball.linkCount - 1; i >= 0; i--)
				{
					int j = (opponent.ball.linkCount - 1) - i;
					opponent.ball.links[j].playerId = Reader.readInt();
					opponent.ball.links[j].balls = Reader.readInt();
					opponent.ball.links[j].maidens = Reader.readInt();
					
					opponent.ball.links[j].runs = Reader.readInt();
					opponent.ball.links[j].wickets = Reader.readInt();
					opponent.ball.links[j].velocityX = Reader.readInt();
					opponent.ball.links[j].velocityY = Reader.readInt();
					opponent.ball.links[j].overs = Reader.readInt();
					
				}
				for(i = opponent.ball.linkCount - 1; i >= 0; i--)
				{
					int j = (opponent.ball.linkCount - 1) - i;
					opponent.ball.linkValues[j] = Reader.readInt();
				}
				opponent.ball.value0 = Reader.readInt();
				opponent.ball.value1 = Reader.readInt();
				opponent.ball.value2 = Reader.readInt();
				opponent.ball.value3 = Reader.readInt();
				opponent.ball.value4 = Reader.readInt();
				opponent.ball.value5 = Reader.readInt();
				
				opponent.ball.strikerIndex = Reader.readInt();
				opponent.ball.nonStrikerIndex = Reader.readInt();
				opponent.ball.currentBowler = Reader.readInt();
				
				for(i = 15; i >= 0; i--)
				{
					opponent.order[i] = Reader.readInt();
				}
				
				opponent.slot0 = Reader.readInt();
				opponent.slot1 = Reader.readInt();
				opponent.slot2 = Reader.readInt();
				opponent.slot3 = Reader.readInt();
				opponent.slot4 = Reader.readInt();
                CricketGame2.teamB = opponent.slot4;
				opponent.slot5 = Reader.readInt();
				opponent.slot6 = Reader.readInt();
				opponent.slot7 = Reader.readInt();
				opponent.slot8 = Reader.readInt();
				opponent.slot9 = Reader.readInt();
				opponent.slot10 = Reader.readInt();
				opponent.slot11 = Reader.readInt();
				opponent.slot12 = Reader.readInt();
				
				opponent.rounds = Reader.readInt();
				opponent.strikes = Reader.readInt();
				opponent.streak = Reader.readInt();
				opponent.limit = Reader.readInt();
				opponent.bowler = Reader.readInt();
				opponent.bowlerOvers = Reader.readInt();
				opponent.strike = Reader.readInt();
				opponent.total = Reader.readInt();
				opponent.lineCount = Reader.readInt();
				opponent.kind = Reader.readInt();
				opponent.nextKind = Reader.readInt();
				opponent.offset = Reader.readInt();
				opponent.lane = Reader.readInt();
				opponent.primaryAlt = Reader.readInt();
				opponent.secondaryAlt = Reader.readInt();
				opponent.marker = Reader.readInt();
				opponent.lastStrikes = Reader.readInt();
				opponent.sinceReset = Reader.readInt();
				opponent.flagBits = Reader.readInt();
				
				opponent.index = Reader.readInt();
				
				for(i = 0; i < (Constants.slotCount >> 1); i++)
				{
					opponent.spots[i] = Reader.readInt();
					opponent.spotsAlt[i] = Reader.readInt();
				}
				
				for(i = 0; i < Constants.slotCount; i++)
				{
					opponent.marks[i] = Reader.readBoolean();
				}
				opponent.resultMask = Reader.readByte();
				opponent.active = Reader.readBoolean();
				opponent.ready = Reader.readBoolean();
				opponent.computed = Reader.readBoolean();
				opponent.locked = Reader.readBoolean();
				opponent.escaped = Reader.readBoolean();
				opponent.cleared = Reader.readBoolean();
				opponent.inCombo = Reader.readBoolean();
				opponent.activeAlt = Reader.readBoolean();
				
				if(mode != 0)
				{
					meta.release();
					meta.reset();
					meta.type = Reader.readInt();
					meta.allocate(meta.type);
					meta.count = Reader.readInt();
					meta.extent = Reader.readInt();
                    meta.cursor = Reader.readInt();
                    if(meta.nodes != null && meta.count > 0)
                    {
                        for(i = meta.nodes.length - 1; i >= 0; i--)
                        {
                            meta.nodes[i].x = Reader.readInt();
                            meta.nodes[i].y = Reader.readInt();
                            meta.nodes[i].width = Reader.readInt();
                            meta.nodes[i].height = Reader.readInt();
                            meta.nodes[i].u = Reader.readInt();
                            meta.nodes[i].v = Reader.readInt();
                            meta.nodes[i].tileX = Reader.readInt();
                            meta.nodes[i].tileY = Reader.readInt();
                            meta.nodes[i].tileZ = Reader.readInt();
                        }
                    }
				}
			}
		}
	}
}
