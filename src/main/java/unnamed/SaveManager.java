package unnamed;

public final class SaveManager {
    private static SaveManager instance;
    /** Constants under the name the match writer uses. */
    static Constants MatchRules;
    
    private String header = "";
    private boolean needsDefaults = true;
    private int firstValue;
    private int secondValue;
    private boolean storedFlag;
    private SaveBlock stateBuffer;
    private byte byteValue;
    private boolean boolValue;
    private int offset = 0;
    private int headerSize = 2 + "JUMP GAMES".length();
    
    // Persistence flags
    public static boolean flagA = false;
    public static boolean flagB = false;
    public static boolean flagC = false;
    public static boolean flagD = false;
    public static boolean flagE = false;
    public static boolean flagF = false;

    private SaveManager() {
        offset += headerSize;
        firstValue = -1;
        offset += 4;
        secondValue = -1;
        offset += 4;
        storedFlag = false;
        offset++;
        stateBuffer = new SaveBlock();
        offset += stateBuffer.getSize();
    }
    
    public static boolean isEnabled() {
        boolean z = false;
        if (CricketGame2.gameMode == 0) {
            z = flagA;
        }
        else if (CricketGame2.gameMode == 1) {
            switch (CricketGame2.stage) {
                case 0:
                    z = flagE;
                    break;
                case 1:
                    z = flagC;
                    break;
                case 2:
                    z = flagD;
                    break;
                default:
                    break;
            }
        }
        
        return z;
    }

    public static synchronized SaveManager getInstance() {
        if (instance == null) {
            instance = new SaveManager();
        }
        return instance;
    }

    public final synchronized void loadState() {
        Reader.position = 0;
        Reader.buffer = Reader.openChunk(0);
        if (Reader.buffer != null) {
            offset = 0;
            header = Reader.readString();
            if (header.compareTo("JUMP GAMES") == 0) {
                offset += headerSize;
                firstValue = Reader.readInt();
                CricketGame2.switchLabel = firstValue;
                offset += 4;
                secondValue = Reader.readInt();
                CricketGame2.displayLabel = secondValue;
                offset += 4;
                byteValue = Reader.readByte();
                MatchScreen.marker = byteValue;
                offset++;
                boolValue = Reader.readBoolean();
                MatchScreen.paused = boolValue;
                offset++;
                needsDefaults = false;
                offset += stateBuffer.getSize();
            }
        }
    }

    /** Same as saveState. */
    public final void save() {
        this.saveState();
    }

    /** Same as saveState. */
    public final void update() {
        this.saveState();
    }

    /** Same as saveOptions. */
    public final void commit() {
        this.saveOptions();
    }

    /** Writes the options and the progress, as the MIDlet ends. */
    public final void close() {
        this.saveState();
        this.saveOptions();
    }

    public final synchronized void saveState() {
        offset = 0;
        offset += headerSize;
        offset += 4;
        offset += 1;
        offset += stateBuffer.getSize();
        Reader.tag = 0;
        Reader.buffer = new byte[40];
        Reader.writeString("JUMP GAMES");
        firstValue = CricketGame2.switchLabel;
        Reader.writeInt(firstValue);
        secondValue = CricketGame2.displayLabel;
        Reader.writeInt(secondValue);
        byteValue = MatchScreen.marker;
        Reader.writeByte(byteValue);
        boolValue = MatchScreen.paused;
        Reader.writeBoolean(boolValue);
        Reader.writeChunk(0, Reader.buffer);
    }

    public final synchronized void loadOptions() {
        Reader.position = 0;
        Reader.buffer = Reader.openChunk(1);
        if (Reader.buffer != null) {
            offset = 0;
            header = Reader.readString();
            if (header.compareTo("JUMP GAMES") == 0) {
                offset += headerSize;
                storedFlag = Reader.readBoolean();
                CricketGame2.cheatsEnabled = storedFlag;
                offset++;
                byteValue = Reader.readByte();
                MatchScreen.marker = byteValue;
                offset++;
                boolValue = Reader.readBoolean();
                MatchScreen.paused = boolValue;
                offset++;
                flagA = Reader.readBoolean();
                offset++;
                flagB = Reader.readBoolean();
                offset++;
                flagD = Reader.readBoolean();
                offset++;
                flagC = Reader.readBoolean();
                offset++;
                flagE = Reader.readBoolean();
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
            offset += stateBuffer.getSize();
        }
    }

    public final synchronized void saveOptions() {
        offset = 0;
        offset += headerSize;
        offset += 12;
        offset += 3;
        offset += 8;
        Reader.tag = 0;
        Reader.buffer = new byte[offset];
        Reader.writeString("JUMP GAMES");
        storedFlag = CricketGame2.cheatsEnabled;
        Reader.writeBoolean(storedFlag);
        byteValue = MatchScreen.marker;
        Reader.writeByte(byteValue);
        boolValue = MatchScreen.paused;
        Reader.writeBoolean(boolValue);
        Reader.writeBoolean(flagA);
        Reader.writeBoolean(flagB);
        Reader.writeBoolean(flagD);
        Reader.writeBoolean(flagC);
        Reader.writeBoolean(flagE);
        Reader.writeChunk(1, Reader.buffer);
        if (CricketGame2.gameMode != -1 && flagF) {
            SaveBlock saveBlock = stateBuffer;
            int slot = CricketGame2.gameMode;
            Reader.tag = 0;
            if (saveBlock.slotData == null) {
                saveBlock.slotData = Reader.openChunk(2);
                if (saveBlock.slotData == null) {
                    saveBlock.slotData = new byte[saveBlock.slotDataSize];
                }
            }
            saveBlock.bytes = saveBlock.slotData;
            // each game type writes its match at its own offset inside chunk 2
            switch (slot) {
                case 0:
                    Reader.tag = saveBlock.slotOffsets[0];
                    break;
                case 1:
                    switch (CricketGame2.stage) {
                        case 0:
                            Reader.tag = saveBlock.slotOffsets[3];
                            break;
                        case 1:
                            Reader.tag = saveBlock.slotOffsets[2];
                            break;
                        case 2:
                            Reader.tag = saveBlock.slotOffsets[1];
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
            Reader.buffer = saveBlock.slotData;
            InningsState innings = saveBlock.innings;
            Reader.writeBoolean(GameScreen.fastForward);
            Reader.writeInt(CricketGame2.tossWinner);
            Reader.writeInt(innings.ball.itemCount);
            Reader.writeInt(innings.ball.linkCount);
            if (innings.scorecard.batters != null) {
                for (int i = innings.ball.itemCount - 1; i >= 0; i--) {
                    int j = innings.ball.itemCount - 1 - i;
                    Reader.writeInt(innings.ball.items[j].playerId);
                    Reader.writeInt(innings.ball.items[j].runs);
                    Reader.writeInt(innings.ball.items[j].balls);
                    Reader.writeInt(innings.ball.items[j].fours);
                    Reader.writeInt(innings.ball.items[j].deltaX);
                    Reader.writeInt(innings.ball.items[j].status);
                }
            }
            if (innings.scorecard.bowlers != null) {
                for (int i = innings.ball.linkCount - 1; i >= 0; i--) {
                    int j = innings.ball.linkCount - 1 - i;
                    Reader.writeInt(innings.ball.links[j].playerId);
                    Reader.writeInt(innings.ball.links[j].balls);
                    Reader.writeInt(innings.ball.links[j].maidens);
                    Reader.writeInt(innings.ball.links[j].runs);
                    Reader.writeInt(innings.ball.links[j].wickets);
                    Reader.writeInt(innings.ball.links[j].velocityX);
                    Reader.writeInt(innings.ball.links[j].velocityY);
                    Reader.writeInt(innings.ball.links[j].overs);
                }
            }
            for (int i = innings.ball.linkCount - 1; i >= 0; i--) {
                int j = innings.ball.linkCount - 1 - i;
                Reader.writeInt(innings.scorecard.bowlerOrder[j]);
            }
            Reader.writeInt(innings.ball.value0);
            Reader.writeInt(innings.ball.value1);
            Reader.writeInt(innings.ball.value2);
            Reader.writeInt(innings.ball.value3);
            Reader.writeInt(innings.ball.value4);
            Reader.writeInt(innings.ball.value5);
            Reader.writeInt(innings.ball.strikerIndex);
            Reader.writeInt(innings.ball.nonStrikerIndex);
            Reader.writeInt(innings.ball.currentBowler);
            for (int i = 15; i >= 0; i--) {
                Reader.writeInt(innings.battingOrder[i]);
            }
            Reader.writeInt(innings.slot0);
            Reader.writeInt(innings.slot1);
            Reader.writeInt(innings.slot2);
            Reader.writeInt(innings.slot3);
            Reader.writeInt(innings.slot4);
            Reader.writeInt(innings.slot5);
            Reader.writeInt(innings.slot6);
            Reader.writeInt(innings.slot7);
            Reader.writeInt(innings.slot8);
            Reader.writeInt(innings.slot9);
            Reader.writeInt(innings.slot10);
            Reader.writeInt(innings.slot11);
            Reader.writeInt(innings.slot12);
            Reader.writeInt(innings.rounds);
            Reader.writeInt(innings.strikes);
            Reader.writeInt(innings.streak);
            Reader.writeInt(innings.limit);
            Reader.writeInt(innings.bowler);
            Reader.writeInt(innings.bowlerOvers);
            Reader.writeInt(innings.strike);
            Reader.writeInt(innings.total);
            Reader.writeInt(innings.lineCount);
            Reader.writeInt(innings.kind);
            Reader.writeInt(innings.nextKind);
            Reader.writeInt(innings.offset);
            Reader.writeInt(innings.lane);
            Reader.writeInt(innings.primaryAlt);
            Reader.writeInt(innings.secondaryAlt);
            Reader.writeInt(innings.marker);
            Reader.writeInt(innings.lastStrikes);
            Reader.writeInt(innings.sinceReset);
            Reader.writeInt(innings.flagBits);
            Reader.writeInt(innings.index);
            for (int i = 0; i < MatchRules.slotCount >> 1; i++) {
                Reader.writeInt(innings.overRuns[i]);
                Reader.writeInt(innings.overWickets[i]);
            }
            for (int i = 0; i < MatchRules.slotCount; i++) {
                Reader.writeBoolean(innings.ballFlags[i]);
            }
            Reader.writeByte(innings.resultMask);
            Reader.writeBoolean(innings.active);
            Reader.writeBoolean(innings.ready);
            Reader.writeBoolean(innings.computed);
            Reader.writeBoolean(innings.locked);
            Reader.writeBoolean(innings.escaped);
            Reader.writeBoolean(innings.cleared);
            Reader.writeBoolean(innings.inCombo);
            Reader.writeBoolean(innings.activeAlt);
            if (slot != 0) {
                Reader.writeInt(saveBlock.meta.type);
                Reader.writeInt(saveBlock.meta.count);
                Reader.writeInt(saveBlock.meta.extent);
                Reader.writeInt(saveBlock.meta.cursor);
                if (saveBlock.meta.nodes != null && saveBlock.meta.count > 0) {
                    for (int i = saveBlock.meta.nodes.length - 1; i >= 0; i--) {
                        Reader.writeInt(saveBlock.meta.nodes[i].x);
                        Reader.writeInt(saveBlock.meta.nodes[i].y);
                        Reader.writeInt(saveBlock.meta.nodes[i].width);
                        Reader.writeInt(saveBlock.meta.nodes[i].height);
                        Reader.writeInt(saveBlock.meta.nodes[i].u);
                        Reader.writeInt(saveBlock.meta.nodes[i].v);
                        Reader.writeInt(saveBlock.meta.nodes[i].tileX);
                        Reader.writeInt(saveBlock.meta.nodes[i].tileY);
                        Reader.writeInt(saveBlock.meta.nodes[i].tileZ);
                    }
                }
            }
            Reader.writeChunk(2, Reader.buffer);
        }
    }

    final void save(Ball ball, TurnState context) {
        stateBuffer.innings.save(ball, context);
    }

    final void restoreSnapshot(Ball ball, TurnState context) {
        stateBuffer.innings.save(ball, context);
    }

    final void restore(Ball ball, TurnState context) {
        stateBuffer.innings.reset();
        stateBuffer.load(CricketGame2.gameMode);
        stateBuffer.innings.load(ball, context);
    }

    /** Same as restore (a quick match's save, gameMode 0). */
    final void setupQuickMatch(Ball ball, TurnState context) {
        restore(ball, context);
    }

    /** Same as restoreWithProgress (a tournament's save with its fixtures, gameMode 1). */
    final void setupTournamentMatch(Ball ball, TurnState context, LinkChain meta) {
        restoreWithProgress(ball, context, meta);
    }

    final void saveWithProgress(Ball ball, TurnState context, LinkChain meta) {
        stateBuffer.innings.save(ball, context);
        
        LinkChain targetMeta = stateBuffer.meta;
        LinkChain sourceMeta = meta;
        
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
            targetMeta.nodes[j].copyFrom(sourceMeta.nodes[j]);
            targetMeta.byteSize += targetMeta.nodes[j].byteSize;
        }
        
        targetMeta.cursor = sourceMeta.cursor;
        targetMeta.byteSize += 4;
    }

    final void restoreWithProgress(Ball ball, TurnState context, LinkChain meta) {
        stateBuffer.innings.reset();
        stateBuffer.load(CricketGame2.gameMode);
        stateBuffer.innings.store(ball, context);
        
        LinkChain targetMeta = meta;
        LinkChain sourceMeta = stateBuffer.meta;
        
        targetMeta.setType(sourceMeta.type);
        targetMeta.type = sourceMeta.type;
        targetMeta.count = sourceMeta.count;
        targetMeta.extent = sourceMeta.extent;
        
        for (int i = sourceMeta.count - 1; i >= 0; i--) {
            int j = sourceMeta.count - 1 - i;
            targetMeta.nodes[j].copyFrom(sourceMeta.nodes[j]);
        }
        
        targetMeta.exhausted = sourceMeta.exhausted;
        targetMeta.cursor = sourceMeta.cursor;
        targetMeta.byteSize = sourceMeta.byteSize;
    }
}
