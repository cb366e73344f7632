package unnamed;

public final class SaveBlock
{
	public byte[] bytes = null;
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

    public final int size()
	{
        size = 0;
        size += innings.size;
        if(GameHost.gameMode != 0 && GameHost.gameMode != -1)
        {
            size += meta.byteSize;
        }
		return size;
	}
	
	final void load(int mode)
	{
		Reader.position = 0;
		
		if(bytes == null)
			bytes = Reader.openChunk(2);
		
		Reader.buffer = bytes;
		switch(mode)
		{
			case(0):
				Reader.position = slotOffsets[0];
				break;
			case(1):
				switch(GameHost.stage)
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
				GameHost.tossWinner = Reader.readInt();
				opponent.size += 4;
				
				opponent.scorecard.itemCount = Reader.readInt();
				opponent.scorecard.linkCount = Reader.readInt();
				opponent.scorecard.allocate(opponent.scorecard.itemCount, opponent.scorecard.linkCount);
				for(i = opponent.scorecard.itemCount - 1; i >= 0; i--)
				{
                    int j = (opponent.scorecard.itemCount - 1) - i;
					opponent.scorecard.batters[j].playerId = Reader.readInt();
					opponent.scorecard.batters[j].runs = Reader.readInt();
					opponent.scorecard.batters[j].balls = Reader.readInt();
					opponent.scorecard.batters[j].fours = Reader.readInt();
					opponent.scorecard.batters[j].sixes = Reader.readInt();
					opponent.scorecard.batters[j].status = Reader.readInt();
				}
				for(i = opponent.scorecard.linkCount - 1; i >= 0; i--)
				{
					int j = (opponent.scorecard.linkCount - 1) - i;
					opponent.scorecard.bowlers[j].playerId = Reader.readInt();
					opponent.scorecard.bowlers[j].balls = Reader.readInt();
					opponent.scorecard.bowlers[j].maidens = Reader.readInt();
					
					opponent.scorecard.bowlers[j].runs = Reader.readInt();
					opponent.scorecard.bowlers[j].wickets = Reader.readInt();
					opponent.scorecard.bowlers[j].fours = Reader.readInt();
					opponent.scorecard.bowlers[j].sixes = Reader.readInt();
					opponent.scorecard.bowlers[j].overs = Reader.readInt();
					
				}
				for(i = opponent.scorecard.linkCount - 1; i >= 0; i--)
				{
					int j = (opponent.scorecard.linkCount - 1) - i;
					opponent.scorecard.bowlerOrder[j] = Reader.readInt();
				}
				opponent.scorecard.total = Reader.readInt();
				opponent.scorecard.wickets = Reader.readInt();
				opponent.scorecard.balls = Reader.readInt();
				opponent.scorecard.extras = Reader.readInt();
				opponent.scorecard.wides = Reader.readInt();
				opponent.scorecard.noBalls = Reader.readInt();
				
				opponent.scorecard.strikerIndex = Reader.readInt();
				opponent.scorecard.nonStrikerIndex = Reader.readInt();
				opponent.scorecard.currentBowler = Reader.readInt();
				
				for(i = 15; i >= 0; i--)
				{
					opponent.battingOrder[i] = Reader.readInt();
				}
				
				opponent.playerTeam = Reader.readInt();
				opponent.opponentTeam = Reader.readInt();
				opponent.overs = Reader.readInt();
				opponent.teamA = Reader.readInt();
				opponent.teamB = Reader.readInt();
                GameHost.teamB = opponent.teamB;
				opponent.oversLeft = Reader.readInt();
				opponent.challengeTarget = Reader.readInt();
				opponent.overLimit = Reader.readInt();
				opponent.oversPlayed = Reader.readInt();
				opponent.leftTeam = Reader.readInt();
				opponent.leftIndex = Reader.readInt();
				opponent.rightTeam = Reader.readInt();
				opponent.rightIndex = Reader.readInt();
				
				opponent.rounds = Reader.readInt();
				opponent.ballsInOver = Reader.readInt();
				opponent.outcome = Reader.readInt();
				opponent.limit = Reader.readInt();
				opponent.leftLast = Reader.readInt();
				opponent.rightValue = Reader.readInt();
				opponent.rightLast = Reader.readInt();
				opponent.total = Reader.readInt();
				opponent.wickets = Reader.readInt();
				opponent.battingTeam = Reader.readInt();
				opponent.bowlingTeam = Reader.readInt();
				opponent.offset = Reader.readInt();
				opponent.outBatsman = Reader.readInt();
				opponent.striker = Reader.readInt();
				opponent.nonStriker = Reader.readInt();
				opponent.marker = Reader.readInt();
				opponent.lastStrikes = Reader.readInt();
				opponent.sinceReset = Reader.readInt();
				opponent.flagBits = Reader.readInt();
				
				opponent.inningsIndex = Reader.readInt();
				
				for(i = 0; i < (Constants.slotCount >> 1); i++)
				{
					opponent.slotsA[i] = Reader.readInt();
					opponent.slotsB[i] = Reader.readInt();
				}
				
				for(i = 0; i < Constants.slotCount; i++)
				{
					opponent.inningsDone[i] = Reader.readBoolean();
				}
				opponent.resultMask = Reader.readByte();
				opponent.active = Reader.readBoolean();
				opponent.ready = Reader.readBoolean();
				opponent.computed = Reader.readBoolean();
				opponent.locked = Reader.readBoolean();
				opponent.escaped = Reader.readBoolean();
				opponent.cleared = Reader.readBoolean();
				opponent.inCombo = Reader.readBoolean();
				opponent.flipped = Reader.readBoolean();
				
				if(mode != 0)
				{
					meta.clearNodes();
					meta.reset();
					meta.type = Reader.readInt();
					meta.setType(meta.type);
					meta.count = Reader.readInt();
					meta.extent = Reader.readInt();
                    meta.cursor = Reader.readInt();
                    if(meta.matches != null && meta.count > 0)
                    {
                        for(i = meta.matches.length - 1; i >= 0; i--)
                        {
                            meta.matches[i].x = Reader.readInt();
                            meta.matches[i].y = Reader.readInt();
                            meta.matches[i].width = Reader.readInt();
                            meta.matches[i].height = Reader.readInt();
                            meta.matches[i].u = Reader.readInt();
                            meta.matches[i].v = Reader.readInt();
                            meta.matches[i].tileX = Reader.readInt();
                            meta.matches[i].tileY = Reader.readInt();
                            meta.matches[i].tileZ = Reader.readInt();
                        }
                    }
				}
			}
		}
	}
}
