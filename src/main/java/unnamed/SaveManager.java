/*
 * Persists game data in three chunks through the static Reader. Chunk 0 holds two GameHost labels
 * and two MatchScreen settings, chunk 1 holds the options and one flag per saved-match slot, and
 * chunk 2 holds one in-progress match per slot. Each chunk starts with the "JUMP GAMES" string,
 * and a load takes values only when that string reads back. Fields are read in exactly the order
 * they were written, so a change to one writer needs the same change in its reader. The save and
 * restore methods move a match between live objects and stateBuffer, and saveOptions writes
 * stateBuffer to chunk 2.
 */
package unnamed;

public final class SaveManager {
    private static SaveManager instance;
    
    private String header = "";
    private boolean needsDefaults = true;
    private SaveBlock stateBuffer;
    private int offset = 0;
    /**
     * This is 12, the 10-character header plus two bytes. offset sums such widths, and saveOptions
     * sizes its write buffer from that sum.
     */
    private int headerSize = 2 + "JUMP GAMES".length();
    
    // Saved-match flags: a quick match, a tournament, a tournament per stage; a match to write with the options
    public static boolean quickMatchSaved = false;
    public static boolean tournamentSaved = false;
    public static boolean stage1Saved = false;
    public static boolean stage2Saved = false;
    public static boolean stage0Saved = false;
    public static boolean matchToWrite = false;

    /**
     * Creates the one SaveBlock that every match save and restore in this class shares.
     */
    private SaveManager() {
        offset += headerSize;
        offset += 4;
        offset += 4;
        offset++;
        stateBuffer = new SaveBlock();
        offset += stateBuffer.size();
    }
    
    /**
     * In game mode 0 the quick-match flag decides. In mode 1 the flag of the current stage, 0 to
     * 2, decides, and any other stage gives false. Every other mode gives false, and
     * tournamentSaved takes no part.
     */
    public static boolean isEnabled() {
        boolean enabled = false;
        if (GameHost.gameMode == 0) {
            enabled = quickMatchSaved;
        }
        else if (GameHost.gameMode == 1) {
            switch (GameHost.stage) {
                case 0:
                    enabled = stage0Saved;
                    break;
                case 1:
                    enabled = stage1Saved;
                    break;
                case 2:
                    enabled = stage2Saved;
                    break;
                default:
                    break;
            }
        }
        
        return enabled;
    }

    /**
     * Built on the first call; synchronized so two threads cannot each build one.
     */
    public static synchronized SaveManager getInstance() {
        if (instance == null) {
            instance = new SaveManager();
        }
        return instance;
    }

    /**
     * A missing chunk or a wrong header leaves every target value untouched. Otherwise the reads
     * follow saveState: two ints into switchLabel and displayLabel, then marker, then paused.
     */
    public final synchronized void loadState() {
        Reader.position = 0;
        Reader.buffer = Reader.openChunk(0);
        if (Reader.buffer != null) {
            offset = 0;
            header = Reader.readString();
            if (header.compareTo("JUMP GAMES") == 0) {
                offset += headerSize;
                GameHost.switchLabel = Reader.readInt();
                offset += 4;
                GameHost.displayLabel = Reader.readInt();
                offset += 4;
                MatchScreen.marker = Reader.readByte();
                offset++;
                MatchScreen.paused = Reader.readBoolean();
                offset++;
                needsDefaults = false;
                offset += stateBuffer.size();
            }
        }
    }

    /** Writes the options and the progress, as the MIDlet ends. */
    public final void close() {
        this.saveState();
        this.saveOptions();
    }

    /**
     * Writes chunk 0 in the order loadState reads it, into a fresh 40-byte buffer.
     */
    public final synchronized void saveState() {
        offset = 0;
        offset += headerSize;
        offset += 4;
        offset += 1;
        offset += stateBuffer.size();
        Reader.writePosition = 0;
        Reader.buffer = new byte[40];
        Reader.writeString("JUMP GAMES");
        Reader.writeInt(GameHost.switchLabel);
        Reader.writeInt(GameHost.displayLabel);
        Reader.writeByte(MatchScreen.marker);
        Reader.writeBoolean(MatchScreen.paused);
        Reader.writeChunk(0, Reader.buffer);
    }

    /**
     * Reads in the order saveOptions writes: header, cheats, marker and paused, then the
     * quick-match, tournament, stage 2, stage 1 and stage 0 flags. A missing chunk or a wrong
     * header keeps the current flags and calls stateBuffer.reset() instead.
     */
    public final synchronized void loadOptions() {
        Reader.position = 0;
        Reader.buffer = Reader.openChunk(1);
        if (Reader.buffer != null) {
            offset = 0;
            header = Reader.readString();
            if (header.compareTo("JUMP GAMES") == 0) {
                offset += headerSize;
                GameHost.cheatsEnabled = Reader.readBoolean();
                offset++;
                MatchScreen.marker = Reader.readByte();
                offset++;
                MatchScreen.paused = Reader.readBoolean();
                offset++;
                quickMatchSaved = Reader.readBoolean();
                offset++;
                tournamentSaved = Reader.readBoolean();
                offset++;
                stage2Saved = Reader.readBoolean();
                offset++;
                stage1Saved = Reader.readBoolean();
                offset++;
                stage0Saved = Reader.readBoolean();
                offset++;
                needsDefaults = false;
            }
            else {
                needsDefaults = true;
            }
        }
        else {
            needsDefaults = true;
        }
        if (needsDefaults) {
            offset = 0;
            offset += headerSize;
            offset += 4;
            stateBuffer.reset();
            offset += stateBuffer.size();
        }
    }

    public final synchronized void saveOptions() {
        offset = 0;
        offset += headerSize;
        // The buffer is headerSize plus 23, so 35 bytes, which leaves room for the header and the
        // eight one-byte fields below.
        offset += 12;
        offset += 3;
        offset += 8;
        Reader.writePosition = 0;
        Reader.buffer = new byte[offset];
        Reader.writeString("JUMP GAMES");
        Reader.writeBoolean(GameHost.cheatsEnabled);
        Reader.writeByte(MatchScreen.marker);
        Reader.writeBoolean(MatchScreen.paused);
        Reader.writeBoolean(quickMatchSaved);
        Reader.writeBoolean(tournamentSaved);
        Reader.writeBoolean(stage2Saved);
        Reader.writeBoolean(stage1Saved);
        Reader.writeBoolean(stage0Saved);
        Reader.writeChunk(1, Reader.buffer);
        // A match goes to chunk 2 only when matchToWrite is set and gameMode is not -1.
        if (GameHost.gameMode != -1 && matchToWrite) {
            int slot = GameHost.gameMode;
            Reader.writePosition = 0;
            // Chunk 2 is read once and then kept in stateBuffer.bytes, so writing one slot keeps
            // the bytes of the others. A new buffer of maxSize is made only when no chunk exists
            // yet.
            if (stateBuffer.bytes == null) {
                stateBuffer.bytes = Reader.openChunk(2);
                if (stateBuffer.bytes == null) {
                    stateBuffer.bytes = new byte[stateBuffer.maxSize];
                }
            }
            // each game type writes its match at its own offset inside chunk 2
            switch (slot) {
                case 0:
                    Reader.writePosition = stateBuffer.slotOffsets[0];
                    break;
                case 1:
                    // Tournament stages map in reverse: stage 0 uses slotOffsets[3], stage 1 uses
                    // [2] and stage 2 uses [1]. Any other stage or mode writes from position 0.
                    switch (GameHost.stage) {
                        case 0:
                            Reader.writePosition = stateBuffer.slotOffsets[3];
                            break;
                        case 1:
                            Reader.writePosition = stateBuffer.slotOffsets[2];
                            break;
                        case 2:
                            Reader.writePosition = stateBuffer.slotOffsets[1];
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
            Reader.buffer = stateBuffer.bytes;
            InningsState innings = stateBuffer.innings;
            Reader.writeBoolean(GameScreen.fastForward);
            Reader.writeInt(GameHost.tossWinner);
            Reader.writeInt(innings.scorecard.itemCount);
            Reader.writeInt(innings.scorecard.linkCount);
            if (innings.scorecard.batters != null) {
                // i counts down but j counts up, so batters go out from index 0 to itemCount - 1.
                // The bowlers and bowlerOrder loops below follow the same scheme.
                for (int i = innings.scorecard.itemCount - 1; i >= 0; i--) {
                    int j = innings.scorecard.itemCount - 1 - i;
                    Reader.writeInt(innings.scorecard.batters[j].playerId);
                    Reader.writeInt(innings.scorecard.batters[j].runs);
                    Reader.writeInt(innings.scorecard.batters[j].balls);
                    Reader.writeInt(innings.scorecard.batters[j].fours);
                    Reader.writeInt(innings.scorecard.batters[j].sixes);
                    Reader.writeInt(innings.scorecard.batters[j].status);
                }
            }
            if (innings.scorecard.bowlers != null) {
                for (int i = innings.scorecard.linkCount - 1; i >= 0; i--) {
                    int j = innings.scorecard.linkCount - 1 - i;
                    Reader.writeInt(innings.scorecard.bowlers[j].playerId);
                    Reader.writeInt(innings.scorecard.bowlers[j].balls);
                    Reader.writeInt(innings.scorecard.bowlers[j].maidens);
                    Reader.writeInt(innings.scorecard.bowlers[j].runs);
                    Reader.writeInt(innings.scorecard.bowlers[j].wickets);
                    Reader.writeInt(innings.scorecard.bowlers[j].fours);
                    Reader.writeInt(innings.scorecard.bowlers[j].sixes);
                    Reader.writeInt(innings.scorecard.bowlers[j].overs);
                }
            }
            for (int i = innings.scorecard.linkCount - 1; i >= 0; i--) {
                int j = innings.scorecard.linkCount - 1 - i;
                Reader.writeInt(innings.scorecard.bowlerOrder[j]);
            }
            Reader.writeInt(innings.scorecard.total);
            Reader.writeInt(innings.scorecard.wickets);
            Reader.writeInt(innings.scorecard.balls);
            Reader.writeInt(innings.scorecard.extras);
            Reader.writeInt(innings.scorecard.wides);
            Reader.writeInt(innings.scorecard.noBalls);
            Reader.writeInt(innings.scorecard.strikerIndex);
            Reader.writeInt(innings.scorecard.nonStrikerIndex);
            Reader.writeInt(innings.scorecard.currentBowler);
            // battingOrder goes out from index 15 down to 0, the reverse of the scorecard arrays.
            for (int i = 15; i >= 0; i--) {
                Reader.writeInt(innings.battingOrder[i]);
            }
            Reader.writeInt(innings.playerTeam);
            Reader.writeInt(innings.opponentTeam);
            Reader.writeInt(innings.overs);
            Reader.writeInt(innings.teamA);
            Reader.writeInt(innings.teamB);
            Reader.writeInt(innings.oversLeft);
            Reader.writeInt(innings.challengeTarget);
            Reader.writeInt(innings.overLimit);
            Reader.writeInt(innings.oversPlayed);
            Reader.writeInt(innings.leftTeam);
            Reader.writeInt(innings.leftIndex);
            Reader.writeInt(innings.rightTeam);
            Reader.writeInt(innings.rightIndex);
            Reader.writeInt(innings.rounds);
            Reader.writeInt(innings.ballsInOver);
            Reader.writeInt(innings.outcome);
            Reader.writeInt(innings.limit);
            Reader.writeInt(innings.leftLast);
            Reader.writeInt(innings.rightValue);
            Reader.writeInt(innings.rightLast);
            Reader.writeInt(innings.total);
            Reader.writeInt(innings.wickets);
            Reader.writeInt(innings.battingTeam);
            Reader.writeInt(innings.bowlingTeam);
            Reader.writeInt(innings.offset);
            Reader.writeInt(innings.outBatsman);
            Reader.writeInt(innings.striker);
            Reader.writeInt(innings.nonStriker);
            Reader.writeInt(innings.marker);
            Reader.writeInt(innings.lastStrikes);
            Reader.writeInt(innings.sinceReset);
            Reader.writeInt(innings.flagBits);
            Reader.writeInt(innings.inningsIndex);
            // slotsA and slotsB are interleaved pair by pair for half of Constants.slotCount each,
            // and then inningsDone follows for all slotCount entries.
            for (int i = 0; i < Constants.slotCount >> 1; i++) {
                Reader.writeInt(innings.slotsA[i]);
                Reader.writeInt(innings.slotsB[i]);
            }
            for (int i = 0; i < Constants.slotCount; i++) {
                Reader.writeBoolean(innings.inningsDone[i]);
            }
            Reader.writeByte(innings.resultMask);
            Reader.writeBoolean(innings.active);
            Reader.writeBoolean(innings.ready);
            Reader.writeBoolean(innings.computed);
            Reader.writeBoolean(innings.locked);
            Reader.writeBoolean(innings.escaped);
            Reader.writeBoolean(innings.cleared);
            Reader.writeBoolean(innings.inCombo);
            Reader.writeBoolean(innings.flipped);
            // Only non-zero modes write the progress block: the link chain's type, count, extent
            // and cursor, then its matches from the last index down to 0. The block holds every
            // entry of matches.length, not just count, and the matches are written only when count
            // is above 0.
            if (slot != 0) {
                Reader.writeInt(stateBuffer.meta.type);
                Reader.writeInt(stateBuffer.meta.count);
                Reader.writeInt(stateBuffer.meta.extent);
                Reader.writeInt(stateBuffer.meta.cursor);
                if (stateBuffer.meta.matches != null && stateBuffer.meta.count > 0) {
                    for (int i = stateBuffer.meta.matches.length - 1; i >= 0; i--) {
                        Reader.writeInt(stateBuffer.meta.matches[i].x);
                        Reader.writeInt(stateBuffer.meta.matches[i].y);
                        Reader.writeInt(stateBuffer.meta.matches[i].width);
                        Reader.writeInt(stateBuffer.meta.matches[i].height);
                        Reader.writeInt(stateBuffer.meta.matches[i].u);
                        Reader.writeInt(stateBuffer.meta.matches[i].v);
                        Reader.writeInt(stateBuffer.meta.matches[i].tileX);
                        Reader.writeInt(stateBuffer.meta.matches[i].tileY);
                        Reader.writeInt(stateBuffer.meta.matches[i].tileZ);
                    }
                }
            }
            Reader.writeChunk(2, Reader.buffer);
        }
    }

    /**
     * save and restoreSnapshot both copy the ball and turn state into stateBuffer's innings.
     */
    final void save(Ball ball, TurnState context) {
        stateBuffer.innings.save(ball, context);
    }

    final void restoreSnapshot(Ball ball, TurnState context) {
        stateBuffer.innings.save(ball, context);
    }

    /**
     * The innings is cleared first, then the slot for the current gameMode is loaded into
     * stateBuffer, and only then is the innings copied out to the ball and turn state.
     */
    final void restore(Ball ball, TurnState context) {
        stateBuffer.innings.reset();
        stateBuffer.load(GameHost.gameMode);
        stateBuffer.innings.load(ball, context);
    }

    /**
     * byteSize is rebuilt from zero: 4 for each of six scalar steps plus the size of each copied
     * match, so two matches of size 36 give 24 + 72 = 96. Only the first count matches are copied,
     * each into the same index.
     */
    final void saveWithProgress(Ball ball, TurnState context, LinkChain sourceMeta) {
        stateBuffer.innings.save(ball, context);
        
        LinkChain targetMeta = stateBuffer.meta;
        
        targetMeta.byteSize = 0;
        
        targetMeta.setType(sourceMeta.type);
        targetMeta.byteSize += 4;
        targetMeta.type = sourceMeta.type;
        targetMeta.byteSize += 4;
        
        targetMeta.count = sourceMeta.count;
        targetMeta.byteSize += 4;
        targetMeta.extent = sourceMeta.extent;
        targetMeta.byteSize += 4;
        targetMeta.exhausted = sourceMeta.exhausted;
        targetMeta.byteSize += 4;
        
        for (int i = sourceMeta.count - 1; i >= 0; i--) {
            int j = sourceMeta.count - 1 - i;
            targetMeta.matches[j].copyFrom(sourceMeta.matches[j]);
            targetMeta.byteSize += targetMeta.matches[j].size;
        }
        
        targetMeta.cursor = sourceMeta.cursor;
        targetMeta.byteSize += 4;
    }

    /**
     * Reverses saveWithProgress: after the same steps as restore, the stored link chain is copied
     * into targetMeta, and byteSize is taken as stored rather than recomputed.
     */
    final void restoreWithProgress(Ball ball, TurnState context, LinkChain targetMeta) {
        stateBuffer.innings.reset();
        stateBuffer.load(GameHost.gameMode);
        stateBuffer.innings.load(ball, context);
        
        LinkChain sourceMeta = stateBuffer.meta;
        
        targetMeta.setType(sourceMeta.type);
        targetMeta.type = sourceMeta.type;
        targetMeta.count = sourceMeta.count;
        targetMeta.extent = sourceMeta.extent;
        
        for (int i = sourceMeta.count - 1; i >= 0; i--) {
            int j = sourceMeta.count - 1 - i;
            targetMeta.matches[j].copyFrom(sourceMeta.matches[j]);
        }
        
        targetMeta.exhausted = sourceMeta.exhausted;
        targetMeta.cursor = sourceMeta.cursor;
        targetMeta.byteSize = sourceMeta.byteSize;
    }
}
