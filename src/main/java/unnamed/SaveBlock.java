/*
 * Loads saved match state from a byte chunk into an InningsState and a LinkChain. load sets the
 * Reader position from mode and GameHost.stage, then reads fields in a fixed order: two statics,
 * the scorecard, the innings fields, and, unless mode is 0, the chain. size reports innings.size
 * plus the chain's byteSize, but the chain is counted only when GameHost.gameMode is neither 0 nor
 * -1.
 */
package unnamed;

public final class SaveBlock
{
	/**
	 * Opened from chunk 2 on the first load and reused by every later load.
	 */
	public byte[] bytes = null;
    InningsState innings;
    LinkChain meta;
	private int size = 0;
	
	/**
	 * Start positions in the buffer. Mode 0 reads from the first. Mode 1 reads from the fourth,
	 * third or second for stage 0, 1 or 2.
	 */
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

	
	/**
	 * Each part is reset, and size sums what each reports.
	 */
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

    /**
     * Recomputed on every call. For example, with gameMode 0 the result is innings.size alone.
     */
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
		// A mode other than 0 or 1, or stage outside 0 to 2 in mode 1, leaves reading at position
		// 0.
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
		
		// With a null buffer, no field is touched.
		if(Reader.buffer != null)
		{
			int i = 0;
			size = 0;
			innings.size = 0;
			
			{
				// The first two values go to statics rather than to innings.
				GameScreen.fastForward = Reader.readBoolean();
				innings.size++;
				GameHost.tossWinner = Reader.readInt();
				innings.size += 4;
				
				// Both counts are read before allocate, so the entry arrays match what follows.
				innings.scorecard.itemCount = Reader.readInt();
				innings.scorecard.linkCount = Reader.readInt();
				innings.scorecard.allocate(innings.scorecard.itemCount, innings.scorecard.linkCount);
				for(i = innings.scorecard.itemCount - 1; i >= 0; i--)
				{
                    // i counts down, but j counts up, so entries are read in order. For itemCount
                    // 3, i = 2, 1, 0 gives j = 0, 1, 2.
                    int j = (innings.scorecard.itemCount - 1) - i;
					innings.scorecard.batters[j].playerId = Reader.readInt();
					innings.scorecard.batters[j].runs = Reader.readInt();
					innings.scorecard.batters[j].balls = Reader.readInt();
					innings.scorecard.batters[j].fours = Reader.readInt();
					innings.scorecard.batters[j].sixes = Reader.readInt();
					innings.scorecard.batters[j].status = Reader.readInt();
				}
				// Eight ints per bowler, followed by the bowling order in its own pass.
				for(i = innings.scorecard.linkCount - 1; i >= 0; i--)
				{
					int j = (innings.scorecard.linkCount - 1) - i;
					innings.scorecard.bowlers[j].playerId = Reader.readInt();
					innings.scorecard.bowlers[j].balls = Reader.readInt();
					innings.scorecard.bowlers[j].maidens = Reader.readInt();
					
					innings.scorecard.bowlers[j].runs = Reader.readInt();
					innings.scorecard.bowlers[j].wickets = Reader.readInt();
					innings.scorecard.bowlers[j].fours = Reader.readInt();
					innings.scorecard.bowlers[j].sixes = Reader.readInt();
					innings.scorecard.bowlers[j].overs = Reader.readInt();
					
				}
				for(i = innings.scorecard.linkCount - 1; i >= 0; i--)
				{
					int j = (innings.scorecard.linkCount - 1) - i;
					innings.scorecard.bowlerOrder[j] = Reader.readInt();
				}
				innings.scorecard.total = Reader.readInt();
				innings.scorecard.wickets = Reader.readInt();
				innings.scorecard.balls = Reader.readInt();
				innings.scorecard.extras = Reader.readInt();
				innings.scorecard.wides = Reader.readInt();
				innings.scorecard.noBalls = Reader.readInt();
				
				innings.scorecard.strikerIndex = Reader.readInt();
				innings.scorecard.nonStrikerIndex = Reader.readInt();
				innings.scorecard.currentBowler = Reader.readInt();
				
				// This loop runs from 15 down to 0, so the first stored int lands in slot 15.
				for(i = 15; i >= 0; i--)
				{
					innings.battingOrder[i] = Reader.readInt();
				}
				
				innings.playerTeam = Reader.readInt();
				innings.opponentTeam = Reader.readInt();
				innings.overs = Reader.readInt();
				innings.teamA = Reader.readInt();
				innings.teamB = Reader.readInt();
                // teamB also reaches GameHost now, while the other fields wait for
                // InningsState.load.
                GameHost.teamB = innings.teamB;
				innings.oversLeft = Reader.readInt();
				innings.challengeTarget = Reader.readInt();
				innings.overLimit = Reader.readInt();
				innings.oversPlayed = Reader.readInt();
				innings.leftTeam = Reader.readInt();
				innings.leftIndex = Reader.readInt();
				innings.rightTeam = Reader.readInt();
				innings.rightIndex = Reader.readInt();
				
				innings.rounds = Reader.readInt();
				innings.ballsInOver = Reader.readInt();
				innings.outcome = Reader.readInt();
				innings.limit = Reader.readInt();
				innings.leftLast = Reader.readInt();
				innings.rightValue = Reader.readInt();
				innings.rightLast = Reader.readInt();
				innings.total = Reader.readInt();
				innings.wickets = Reader.readInt();
				innings.battingTeam = Reader.readInt();
				innings.bowlingTeam = Reader.readInt();
				innings.offset = Reader.readInt();
				innings.outBatsman = Reader.readInt();
				innings.striker = Reader.readInt();
				innings.nonStriker = Reader.readInt();
				innings.marker = Reader.readInt();
				innings.lastStrikes = Reader.readInt();
				innings.sinceReset = Reader.readInt();
				innings.flagBits = Reader.readInt();
				
				innings.inningsIndex = Reader.readInt();
				
				// A and B values alternate for each index.
				for(i = 0; i < (Constants.slotCount >> 1); i++)
				{
					innings.slotsA[i] = Reader.readInt();
					innings.slotsB[i] = Reader.readInt();
				}
				
				for(i = 0; i < Constants.slotCount; i++)
				{
					innings.inningsDone[i] = Reader.readBoolean();
				}
				// One byte, then eight flags in the same order InningsState declares and copies
				// them.
				innings.resultMask = Reader.readByte();
				innings.active = Reader.readBoolean();
				innings.ready = Reader.readBoolean();
				innings.computed = Reader.readBoolean();
				innings.locked = Reader.readBoolean();
				innings.escaped = Reader.readBoolean();
				innings.cleared = Reader.readBoolean();
				innings.inCombo = Reader.readBoolean();
				innings.flipped = Reader.readBoolean();
				
				if(mode != 0)
				{
					// The chain is cleared and reset before its type is applied, and only then are
					// its counters read.
					meta.clearNodes();
					meta.reset();
					meta.type = Reader.readInt();
					meta.setType(meta.type);
					meta.count = Reader.readInt();
					meta.extent = Reader.readInt();
                    meta.cursor = Reader.readInt();
                    // Nine ints are read for every entry of matches, in reverse index order,
                    // regardless of count. Nothing is read when count is 0 or matches is null.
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
